package com.zaldenia.fragment;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.pick;
import static com.zaldenia.StandIn.typeCard;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.SplashScreen;
import com.zaldenia.StandIn;
import com.zaldenia.activity.DashBord_Activity;
import com.zaldenia.database.DateSet;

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

/** A guest donates with a new card, a tier and a recurring duration. */
@RunWith(RobolectricTestRunner.class)
public class SkipDonatefragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * First start as the app runs it (splash loads the countries, the dashboard's skip makes a guest),
     * then Donate with its donation page loaded.
     */
    private static SkipUserHome guestOnDonate() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        DateSet db = new DateSet(RuntimeEnvironment.getApplication());
        // Waits until the database holds rows under the state key "2" that the splash's load
        // fills, so the country and state pickers have data later.
        waitFor(() -> db.getState("2").size() > 0);
        // Moves the clock past the splash's wait so that it has started the dashboard before the
        // intent is read.
        advance(3000);
        DashBord_Activity dash = Robolectric.buildActivity(DashBord_Activity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        dash.findViewById(R.id.skip).performClick();
        // Skip creates a guest on the backend; the follower id is stored only when that call
        // returns.
        waitFor(() -> !StandIn.prefs().get_EncryptedFollowerId().isEmpty());
        advance(500);
        // The intent the dashboard started is reused and openDonate is added, so the guest home
        // opens on its Donate section.
        Intent open = shadowOf(dash).getNextStartedActivity().putExtra("openDonate", "donate");
        SkipUserHome home = Robolectric.buildActivity(SkipUserHome.class, open).setup().get();
        // Finishes loading the web view's page so the donation page counts as loaded before the
        // tests use it.
        StandIn.finishPage(home.findViewById(R.id.webview));
        return home;
    }

    private static void type(SkipUserHome home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** A new card with its holder's Canadian billing address. */
    private static void fillCard(SkipUserHome home) {
        // typeCard fills the card widget with number, expiry and security code; the remaining
        // fields are the holder's name, email and address.
        typeCard(home.findViewById(R.id.card_input_widget), "4242424242424242", "1230", "123");
        type(home, R.id.card_name, "Sam Guest");
        type(home, R.id.Email_skip, "sam.guest@example.org");
        pick(home.findViewById(R.id.ed_country_list), "Canada");
        pick(home.findViewById(R.id.ed_state_list), "Ontario");
        type(home, R.id.ed_add1, "5 King St");
        type(home, R.id.ed_city, "Toronto");
        type(home, R.id.ed_zip, "M5V 2T6");
    }

    @Test
    public void guestSavesTheCardAndDonatesWithIt() throws Exception {
        SkipUserHome home = guestOnDonate();
        // The expected page is the seed's donationURL followed by the guest's follower id and
        // session token and Is=skip; members get Is=login instead.
        String page = StandIn.backend().seed.getString("donationURL") + "&fid=" + StandIn.prefs().get_EncryptedFollowerId()
                + "&sid=" + StandIn.prefs().get_EncryptedSessionToken() + "&Is=skip";
        assertEquals(page, shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        fillCard(home);
        home.findViewById(R.id.ironman).performClick();
        // The tier button fills in its fixed amount, here 250.
        assertEquals("250", ((EditText) home.findViewById(R.id.amount)).getText().toString());
        pick(home.findViewById(R.id.option), "YES");
        pick(home.findViewById(R.id.duration), "Monthly");
        type(home, R.id.occ, "Teacher");
        type(home, R.id.emp, "School");
        JSONArray donations = StandIn.backend().donations;
        // Recording the count first lets the wait below detect exactly one new donation and find
        // it at index before.
        int before = donations.length();
        home.findViewById(R.id.donate_button).performClick();

        waitFor(() -> donations.length() == before + 1);
        String fid = StandIn.prefs().get_EncryptedFollowerId();
        // The card saved on the donate click is the guest's first and only card, so it is at index
        // 0.
        JSONObject card = StandIn.backend().cardsOf(fid).getJSONObject(0);
        // Joining the fields with slashes compares them in one assertion and shows every field
        // when it fails.
        assertEquals("Sam Guest/sam.guest@example.org/2/6/M5V 2T6", card.getString("CardHolderName") + "/" + card.getString("Email")
                + "/" + card.getString("CountryId") + "/" + card.getString("StateId") + "/" + card.getString("Zipcode"));
        JSONObject d = donations.getJSONObject(before);
        // The donation points at the card just saved, so the card must be stored before the
        // donation request is made.
        assertEquals(card.getString("PaymentMethodId"), d.getString("PaymentMethodId"));
        assertEquals("250/" + fid, d.getString("Amount") + "/" + d.getString("FollowerId"));
        assertEquals("4/true/1", d.getString("DonationTypeId") + "/" + d.getString("IsRecurring") + "/" + d.getString("RecurringTypeId"));   // Ironman, Monthly

        // Waits for the dialog that has close_donation, because the latest dialog can first be the
        // progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close_donation) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_donation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Closing the thank-you dialog starts the guest home again without openDonate and finishes
        // the current one.
        assertEquals(SkipUserHome.class.getName(), next.getComponent().getClassName());
        assertEquals(null, next.getStringExtra("openDonate"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void failuresCloseTheDialogAndSaySo() {
        SkipUserHome home = guestOnDonate();
        // Read once so that each wait below compares against the same request_failed text.
        String failed = home.getString(R.string.request_failed);
        fillCard(home);
        type(home, R.id.amount, "20");
        type(home, R.id.occ, "Teacher");
        type(home, R.id.emp, "School");
        // The next donate call answers with a server error.
        StandIn.fault("donate", "500");
        home.findViewById(R.id.donate_button).performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Whatever the failure, the progress dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the server refuses the card (the guest's session has ended): its message shows
        StandIn.call("logout", "SessionToken", StandIn.prefs().get_EncryptedSessionToken(), "FollowerId", StandIn.prefs().get_EncryptedFollowerId());
        // The session was ended on the backend just before, so this click is refused, and the
        // server's message is what the toast shows.
        home.findViewById(R.id.donate_button).performClick();
        waitFor(() -> "Your session has ended, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // This time the common data load fails, while a new guest home opens on Donate.
        StandIn.fault("getcommondata", "500");
        Robolectric.buildActivity(SkipUserHome.class, new Intent(home, SkipUserHome.class).putExtra("openDonate", "donate")).setup();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCardAddressAndDonationChecksStopTheForm() {
        SkipUserHome home = guestOnDonate();
        home.findViewById(R.id.donate_button).performClick();
        // An empty form fails the card check first; showedToast searches every toast shown, not
        // only the latest.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.invalid_card)));
        typeCard(home.findViewById(R.id.card_input_widget), "4242424242424242", "1230", "123");
        type(home, R.id.card_name, "Sam Guest");
        home.findViewById(R.id.donate_button).performClick();
        // With a valid card but no country picked, the next check to fail is the country.
        assertEquals(home.getString(R.string.select_country), ShadowToast.getTextOfLatestToast());

        pick(home.findViewById(R.id.ed_country_list), "United States");
        pick(home.findViewById(R.id.ed_state_list), "Texas");
        type(home, R.id.ed_add1, "9 Elm St");
        type(home, R.id.ed_city, "Austin");
        type(home, R.id.ed_zip, "73301");
        type(home, R.id.Email_skip, "not-an-email");
        home.findViewById(R.id.donate_button).performClick();
        // A malformed email is reported as an error on its field, not as a toast.
        assertEquals(home.getString(R.string.invalid_email), ((EditText) home.findViewById(R.id.Email_skip)).getError().toString());
        type(home, R.id.Email_skip, "sam.guest@example.org");
        home.findViewById(R.id.donate_button).performClick();
        // With every other field valid and no amount entered, the amount check stops the form.
        assertEquals(home.getString(R.string.amount), ShadowToast.getTextOfLatestToast());
        advance(1000);
        // After the clock has moved on, the guest still has no saved cards, so none of the stopped
        // submissions reached the backend.
        assertEquals(0, StandIn.backend().cardsOf(StandIn.prefs().get_EncryptedFollowerId()).length());
    }
}
