package com.zaldenia.fragment;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static com.zaldenia.fragment.SectionScreens.pick;
import static com.zaldenia.fragment.SectionScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.StandIn;
import com.zaldenia.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Get involved, looked up by e-mail, else registered through the form. */
@RunWith(RobolectricTestRunner.class)
public class InvolvedfragmentTest {

    /**
     * Set by each openInvolved call; field, submitted and the picks read from it, so it must be
     * set before any of them runs.
     */
    private View page;

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * The country spinner only gets an adapter once the countries have come, so the wait marks the
     * page as loaded; the 600 ms advance then moves the looper clock on before the caller reads
     * the form.
     */
    private void openInvolved(BaseActivity home) {
        page = SectionScreens.open(home, R.id.ll_involved).getView();
        waitFor(() -> ((Spinner) page.findViewById(R.id.spinner_country)).getAdapter() != null);
        advance(600);
    }

    private EditText field(int id) {
        return page.findViewById(id);
    }

    /**
     * Scans the volunteers in order for an exact, case-sensitive Email match and returns the first
     * one, or null. The guest test uses the null to show that nothing was sent.
     */
    private static JSONObject volunteer(String email) {
        JSONArray all = StandIn.backend().volunteers;
        for (int i = 0; i < all.length(); i++) if (email.equals(all.optJSONObject(i).optString("Email"))) return all.optJSONObject(i);
        return null;
    }

    /**
     * The wait needs both conditions together: the record must exist and the latest dialog must
     * hold close_donation. An earlier dialog without that button does not end the wait.
     */
    private Dialog submitted(String email) {
        page.findViewById(R.id.update_involved).performClick();
        waitFor(() -> volunteer(email) != null && ShadowDialog.getLatestDialog().findViewById(R.id.close_donation) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberRegistersFromTheFilledFormAndIsThankedNextTime() {
        HomeActivity home = SectionScreens.memberHome("involved@example.org");
        openInvolved(home);
        // A member with no volunteer record sees the form, and the thank-you panel stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.involved_linear).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.involved_update).getVisibility());
        // First name, mobile, country and state are filled from the member's profile. The mobile
        // is shown formatted but is stored as the digits 5551234567.
        assertEquals("Pat", field(R.id.ed_first_name).getText().toString());
        assertEquals("(555) 123-4567", field(R.id.ed_mobile).getText().toString());
        assertEquals("United States", text(page, R.id.ed_country));
        assertEquals("New York", text(page, R.id.ed_state));

        pick(page, R.id.ed_state, R.id.spinner_state, "California");   // the restored country's states
        assertEquals("California", text(page, R.id.ed_state));
        // Changing the country empties the state, so a state from the new country's list has to be
        // picked again.
        pick(page, R.id.ed_country, R.id.spinner_country, "Canada");
        assertEquals("", text(page, R.id.ed_state));
        pick(page, R.id.ed_state, R.id.spinner_state, "Quebec");
        pick(page, R.id.ln_contry_code, R.id.sp_country_code, "+44");
        field(R.id.ed_city).setText("Montreal");
        Dialog thanks = submitted("involved@example.org");

        // Countryid 2 and Stateid 7 are the ids the test expects for Canada and Quebec. The
        // address line and zip were never typed and come from the prefilled profile.
        JSONObject v = volunteer("involved@example.org");
        assertEquals("Pat", v.optString("FirstName"));
        assertEquals("5551234567", v.optString("Mobile"));
        assertEquals("+44", v.optString("ISDCode"));
        assertEquals("2", v.optString("Countryid"));
        assertEquals("7", v.optString("Stateid"));
        assertEquals("Montreal", v.optString("CityName"));
        assertEquals("1 Main St", v.optString("AddressLine1"));
        assertEquals("10001", v.optString("ZipCode"));
        // Closing the thank-you dialog swaps the form for the thank-you panel on the same page.
        thanks.findViewById(R.id.close_donation).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.involved_update).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.involved_linear).getVisibility());

        // the next look-up finds the record: thank-you panel, form filled from it, its country's states
        openInvolved(home);
        assertEquals(View.VISIBLE, page.findViewById(R.id.involved_update).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.involved_linear).getVisibility());
        assertEquals("Canada", text(page, R.id.ed_country));
        assertEquals("Quebec", text(page, R.id.ed_state));
        assertEquals("+44", text(page, R.id.ed_country_code));
        assertEquals("Montreal", field(R.id.ed_city).getText().toString());
        // The state spinner holds 3 entries, the count this test expects for the stored country,
        // Canada.
        assertEquals(3, ((Spinner) page.findViewById(R.id.spinner_state)).getAdapter().getCount());
    }

    @Test
    public void failuresCloseTheDialogAndSaySoAndARecordComingAfterLeavingFillsThePickers() {
        HomeActivity home = SectionScreens.memberHome("involved-failures@example.org");
        String failed = home.getString(R.string.request_failed);
        // Each endpoint fails with status 500 in turn. For both, the page must show the
        // request_failed toast and dismiss its dialog. The reset stops the previous round's toast
        // from ending the next wait.
        for (String endpoint : new String[]{"getinvolvebyemail", "getcommondata"}) {
            ShadowToast.reset();
            StandIn.fault(endpoint, "500");
            SectionScreens.open(home, R.id.ll_involved);
            waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(endpoint, ShadowDialog.getLatestDialog().isShowing());
        }
        ShadowToast.reset();
        openInvolved(home);
        // This time the page has loaded normally, so it is the submit path that must toast and
        // close the dialog when the add call fails.
        StandIn.fault("getinvolvedadd", "500");
        page.findViewById(R.id.update_involved).performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the user leaves before the look-up and the countries come
        Involvedfragment left = new Involvedfragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, left).commitNow();
        View view = left.getView();
        // The fragment is removed before the replies arrive. The wait passes only if the late
        // reply still fills the picker on the detached view.
        home.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        waitFor(() -> ((Spinner) view.findViewById(R.id.spinner_country)).getAdapter() != null);
    }

    @Test
    public void checksGuardTheGuestFormAndAnEmptyMobileIsSentWithoutACode() {
        SkipUserHome home = SectionScreens.guestHome();
        openInvolved(home);
        // Tapping the state label before any country is picked shows a toast. The 1100 ms advance
        // clears the pickers' tap guard before the next tap.
        page.findViewById(R.id.ed_state).performClick();
        advance(5);
        assertEquals("Select Country First", ShadowToast.getTextOfLatestToast());
        advance(1100);

        // A single tap on an empty form sets an error on every text field and shows both picker
        // toasts, so these checks do not stop at the first failure.
        page.findViewById(R.id.update_involved).performClick();
        assertEquals("Please enter a valid email", String.valueOf(field(R.id.ed_email).getError()));
        assertEquals("Please enter address line 1", String.valueOf(field(R.id.ed_add1).getError()));
        assertEquals("Please enter your city", String.valueOf(field(R.id.ed_city).getError()));
        assertEquals("Please enter your zip code", String.valueOf(field(R.id.ed_zip).getError()));
        assertEquals("Please enter your first name", String.valueOf(field(R.id.ed_first_name).getError()));
        assertTrue(ShadowToast.showedToast("Please select a state") && ShadowToast.showedToast("Please select a country"));

        field(R.id.ed_first_name).setText("Sam");
        field(R.id.ed_email).setText("sam-volunteer@example.org");
        field(R.id.ed_add1).setText("10 Downing St");
        field(R.id.ed_city).setText("London");
        field(R.id.ed_zip).setText("SW1A");
        pick(page, R.id.ed_country, R.id.spinner_country, "United Kingdom");
        pick(page, R.id.ed_state, R.id.spinner_state, "England");
        // append leaves the field with only five digits, so the 10-digit check fails. After
        // advancing 1000 ms there is still no record, which shows that nothing was sent.
        field(R.id.ed_mobile).append("55512");
        page.findViewById(R.id.update_involved).performClick();
        assertEquals("Please enter a valid 10-digit mobile number", String.valueOf(field(R.id.ed_mobile).getError()));
        advance(1000);
        assertNull(volunteer("sam-volunteer@example.org"));

        // With the mobile empty, both Mobile and ISDCode are sent empty, so no country code is
        // sent without a number.
        field(R.id.ed_mobile).setText("");
        Dialog thanks = submitted("sam-volunteer@example.org");
        JSONObject v = volunteer("sam-volunteer@example.org");
        assertEquals("", v.optString("Mobile"));
        assertEquals("", v.optString("ISDCode"));
        // 3 and 9 are the ids the test expects for United Kingdom and England.
        assertEquals("3", v.optString("Countryid"));
        assertEquals("9", v.optString("Stateid"));
        // For a guest, closing the dialog starts SkipUserHome again and finishes the current one.
        thanks.findViewById(R.id.close_donation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SkipUserHome.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
