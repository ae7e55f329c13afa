/*
 * Tests the Contact Us form reached from HomeActivity. openContact builds a member's home screen,
 * opens the page and waits until the country-code spinner has its adapter. sent counts the
 * backend's contacts array before a submit and waits for the new entry. One test sends a prefilled
 * form with a picked code; the other walks through the field checks. In every rejected submit
 * nothing reaches the backend, and in the guest-style submit empty fields get defaults.
 */
package com.zaldenia.fragment;

import static com.zaldenia.StandIn.waitFor;
import static com.zaldenia.fragment.SectionScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contact the campaign. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsfragmentTest {

    /**
     * Set by openContact and shared by the helpers, so openContact must run before field or any
     * page lookup.
     */
    private HomeActivity home;
    private View page;

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * The spinner adapter is assigned only once the country codes have loaded, so waiting on it
     * means the prefilled fields and code list are ready.
     */
    private void openContact(String email) {
        home = SectionScreens.memberHome(email);
        page = SectionScreens.open(home, R.id.ll_contact).getView();
        waitFor(() -> ((Spinner) page.findViewById(R.id.sp_country_code)).getAdapter() != null);
    }

    private EditText field(int id) {
        return page.findViewById(id);
    }

    /**
     * Waits until the contacts array grows beyond its earlier length, then returns the entry at
     * index before, which is the first contact sent after the count was taken.
     */
    private JSONObject sent(int before) {
        JSONArray contacts = StandIn.backend().contacts;
        waitFor(() -> contacts.length() > before);
        return contacts.optJSONObject(before);
    }

    @Test
    public void memberSendsAPrefilledMessageWithAPickedCodeAndIsThanked() {
        openContact("contact@example.org");
        assertEquals("Pat", field(R.id.ed_first_name).getText().toString());
        assertEquals("contact@example.org", field(R.id.ed_email).getText().toString());
        assertEquals("(555) 123-4567", field(R.id.ed_mobile).getText().toString());
        assertEquals("+1", text(page, R.id.ed_country_code));

        // Picking +44 in the spinner copies it into the country-code text field.
        SectionScreens.pick(page, R.id.ed_country_code, R.id.sp_country_code, "+44");
        assertEquals("+44", text(page, R.id.ed_country_code));
        field(R.id.ed_Mi).setText("Q");
        field(R.id.ed_message).setText("When is the next rally?");
        // This check click is what makes IsEmailRespnse true below; the second test never clicks
        // it and sends false.
        page.findViewById(R.id.img_check_contact).performClick();
        int before = StandIn.backend().contacts.length();
        page.findViewById(R.id.submit_contact).performClick();

        JSONObject c = sent(before);
        assertEquals("contact@example.org", c.optString("Email"));
        assertEquals("Pat/Q", c.optString("FirstName") + "/" + c.optString("MI"));
        // The formatted mobile "(555) 123-4567" is sent as its ten digits only, with the brackets,
        // space and dash removed.
        assertEquals("5551234567", c.optString("Mobile"));
        assertEquals("+44", c.optString("IsdCode"));
        assertEquals("true", c.optString("IsEmailRespnse"));
        assertEquals("When is the next rally?", c.optString("Message"));
        assertEquals(StandIn.prefs().get_EncryptedFollowerId(), c.optString("FollowerId"));

        // The close button appears only in the dialog shown after the server's reply, so waiting
        // for it means the reply has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_donation) != null);   // the reply came
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.close_donation).performClick();
        // Closing the thanks dialog starts a new HomeActivity and finishes the current one.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void checksGuardTheFormAndAnEmptyMobileIsSentWithoutACode() {
        openContact("contact-checks@example.org");
        int before = StandIn.backend().contacts.length();
        field(R.id.ed_email).setText("");
        field(R.id.ed_mobile).setText("");
        // Using append rather than setText goes through the mask as typing would, so the five
        // digits 55512 display as "(555) 12".
        field(R.id.ed_mobile).append("55512");   // typed: the mask shows it
        page.findViewById(R.id.submit_contact).performClick();
        assertEquals("Please enter your email", String.valueOf(field(R.id.ed_email).getError()));
        assertEquals("Please enter your message", String.valueOf(field(R.id.ed_message).getError()));
        assertEquals("(555) 12", field(R.id.ed_mobile).getText().toString());
        // Only five digits were entered, so the ten-digit mobile check fails alongside the empty
        // email and message.
        assertEquals("Please enter a valid 10-digit mobile number", String.valueOf(field(R.id.ed_mobile).getError()));

        // An address without a dot in its domain still fails the format check.
        field(R.id.ed_email).setText("pat@nowhere");
        page.findViewById(R.id.submit_contact).performClick();
        assertEquals("Please enter a valid email", String.valueOf(field(R.id.ed_email).getError()));

        // A digit in the first name is refused: the field keeps its earlier value and shows an
        // error.
        field(R.id.ed_first_name).setText("Pat3");
        assertEquals("Pat", field(R.id.ed_first_name).getText().toString());
        assertEquals("Invalid Character", String.valueOf(field(R.id.ed_first_name).getError()));
        // None of the rejected submits above added a contact.
        assertEquals(before, StandIn.backend().contacts.length());

        // An empty first name is sent as Guest, and an empty mobile is sent with an empty ISD code
        // rather than the field's code.
        field(R.id.ed_first_name).setText("");
        field(R.id.ed_email).setText("pat@example.org");
        field(R.id.ed_mobile).setText("");
        field(R.id.ed_message).setText("Please call me back.");
        page.findViewById(R.id.submit_contact).performClick();
        JSONObject c = sent(before);
        assertEquals("Guest", c.optString("FirstName"));
        assertEquals("", c.optString("Mobile"));
        assertEquals("", c.optString("IsdCode"));
        assertEquals("false", c.optString("IsEmailRespnse"));
    }
}
