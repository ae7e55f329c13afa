/*
 * Tests the Donate page, which HomeActivity opens when its intent carries openDonate set to
 * donate. Each test registers a member through StandIn, may add saved cards, builds the activity
 * and waits for the pay field to fill. The tests cover the path from a picked card and tier to the
 * donation the backend records and the thanks dialog. They also cover the order of the form's
 * checks, failed requests, a reply that arrives after the page is removed, and a member with no
 * card.
 */
package com.zaldenia.fragment;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.pick;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.activity.Add_Payment_Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member donates with a saved card, a tier and a recurring duration. */
@RunWith(RobolectricTestRunner.class)
public class DonatefragmentTest {

    /**
     * Runs StandIn.backend() before every test so the backend that the donation and card requests
     * reach exists first.
     */
    @Before
    public void backend() {
        StandIn.backend();
    }

    /** HomeActivity opened on Donate, as the app does for openDonate="donate". */
    static HomeActivity donate() {
        // The openDonate extra with the value donate makes HomeActivity start on the Donate page
        // instead of Home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("openDonate", "donate");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Sets the text directly, without typing, on the EditText with the given id.
     */
    private static void type(HomeActivity home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    @Test
    public void donatesWithTheChosenCardAndSendsAVolunteerToGetInvolved() throws Exception {
        JSONObject user = StandIn.member("donate-member@example.org", true);
        StandIn.savedCard(user, "4242424242424242", "Visa");
        String master = StandIn.savedCard(user, "5555555555554444", "MasterCard");
        HomeActivity home = donate();
        TextView pay = home.findViewById(R.id.pay);
        // The card saved first is shown by default, masked to its last four digits with two
        // leading spaces.
        waitFor(() -> pay.getText().toString().equals("  XXXX XXXX XXXX 4242"));
        StandIn.finishPage(home.findViewById(R.id.webview));

        // pick chooses the second card by its masked label, which replaces the default;
        // PaymentMethodId below proves the choice was sent.
        pick(pay, "XXXX XXXX XXXX 4444");
        assertEquals("  XXXX XXXX XXXX 4444", pay.getText().toString());
        // The champion tier fills in an amount of 50.
        home.findViewById(R.id.champion).performClick();
        assertEquals("50", ((EditText) home.findViewById(R.id.amount)).getText().toString());
        pick(home.findViewById(R.id.option), "YES");
        pick(home.findViewById(R.id.duration), "Yearly");
        type(home, R.id.occ, "Engineer");
        type(home, R.id.emp, "Acme");
        home.findViewById(R.id.tvv).performClick();
        JSONArray donations = StandIn.backend().donations;
        int before = donations.length();
        // Counting the donations before the click lets the wait below spot the one new record.
        home.findViewById(R.id.donate_button).performClick();

        waitFor(() -> donations.length() == before + 1);
        JSONObject d = donations.getJSONObject(before);
        // The id returned when the MasterCard was saved must match, not the first card's id.
        assertEquals(master, d.getString("PaymentMethodId"));
        assertEquals(user.getString("EncryptedFollowerId"), d.getString("FollowerId"));
        assertEquals("50/Engineer/Acme/true/true", d.getString("Amount") + "/" + d.getString("Accupation") + "/"
                + d.getString("Employer") + "/" + d.getString("IsVolunteer") + "/" + d.getString("IsRecurring"));
        // Champion gives type 2, and Yearly gives recurring type 3.
        assertEquals("2/3", d.getString("DonationTypeId") + "/" + d.getString("RecurringTypeId"));   // Champion, Yearly

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close_donation) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_donation).performClick();
        // Closing the thanks starts HomeActivity again with openDonate set to involve, so the
        // member lands on Get Involved, and the current activity finishes.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("involve", next.getStringExtra("openDonate"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void checksStopTheDonation() throws Exception {
        JSONObject user = StandIn.member("donate-checks@example.org", true);
        StandIn.savedCard(user, "4242424242424242", "Visa");
        HomeActivity home = donate();
        TextView pay = home.findViewById(R.id.pay);
        waitFor(() -> pay.getText().length() > 0);
        StandIn.finishPage(home.findViewById(R.id.webview));
        int before = StandIn.backend().donations.length();

        // Each click stops at the first failing check, in this order: empty amount, zero amount,
        // occupation, employer, and then a duration once the option is YES.
        home.findViewById(R.id.donate_button).performClick();
        assertEquals(home.getString(R.string.amount), ShadowToast.getTextOfLatestToast());
        type(home, R.id.amount, "0.0");
        home.findViewById(R.id.donate_button).performClick();
        assertEquals(home.getString(R.string.invalid_amount), ShadowToast.getTextOfLatestToast());
        type(home, R.id.amount, "10");
        home.findViewById(R.id.donate_button).performClick();
        assertEquals("Enter Occupation", ((EditText) home.findViewById(R.id.occ)).getError().toString());
        type(home, R.id.occ, "Engineer");
        home.findViewById(R.id.donate_button).performClick();
        assertEquals("Enter Employer", ((EditText) home.findViewById(R.id.emp)).getError().toString());
        type(home, R.id.emp, "Acme");
        pick(home.findViewById(R.id.option), "YES");
        home.findViewById(R.id.donate_button).performClick();
        assertEquals(home.getString(R.string.select_duration), ShadowToast.getTextOfLatestToast());
        // Moving the clock 1000 ms gives any stray request time to land before checking that no
        // donation was recorded.
        advance(1000);
        assertEquals(before, StandIn.backend().donations.length());
    }

    @Test
    public void failuresCloseTheDialogWithAMessageAndAReplyAfterLeavingStillThanks() throws Exception {
        JSONObject user = StandIn.member("donate-failures@example.org", true);
        StandIn.savedCard(user, "4242424242424242", "Visa");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.request_failed);
        // The payment-method fetch fails, so the first Donate screen shows request_failed and
        // closes its dialog.
        StandIn.fault("getpaymentmethods", "500");
        donate();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The toast record is cleared so that each wait below can only match a toast raised after
        // it.
        ShadowToast.reset();
        // This time the common-data fetch fails on a fresh Donate screen.
        StandIn.fault("getcommondata", "500");
        HomeActivity home = donate();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        type(home, R.id.amount, "10");
        type(home, R.id.occ, "Engineer");
        type(home, R.id.emp, "Acme");
        // The fault covers one donate call only: the second click below gets a reply.
        StandIn.fault("donate", "500");
        home.findViewById(R.id.donate_button).performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the user leaves Donate before the donation's reply: the thanks still show and lead on
        home.findViewById(R.id.donate_button).performClick();
        // The fragment is removed with commitNow before the reply arrives. The thanks dialog must
        // still show, and closing it must still start HomeActivity.
        home.getSupportFragmentManager().beginTransaction()
                .remove(home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).commitNow();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_donation) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_donation).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A member with no saved card sees the no_payment view and a dialog whose btn_add opens
     * Add_Payment_Method.
     */
    @Test
    public void withoutACardOffersToAddOne() {
        StandIn.member("donate-nocard@example.org", true);
        HomeActivity home = donate();
        waitFor(() -> home.findViewById(R.id.no_payment).isShown());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_add).performClick();
        assertEquals(Add_Payment_Method.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
