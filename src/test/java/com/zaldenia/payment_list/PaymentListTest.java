package com.zaldenia.payment_list;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.standin.Backend;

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

/** The saved cards, the star that makes one primary, and deleting. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    /** The row showing a card number ending in these digits, after the list has drawn. */
    private static View row(ListView list, String last4) {
        // Lets the list lay out its rows first; only rows already drawn are children and can be
        // found.
        advance(20);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The number is shown masked, so the row is matched by how its number ends.
            if (((TextView) row.findViewById(R.id.card_number)).getText().toString().endsWith(last4)) return row;
        }
        throw new AssertionError("no card " + last4);
    }

    private static JSONObject stored(JSONArray cards, String id) {
        // Returns an empty object when no card has the id, so a missing card reads as "" from
        // optString instead of throwing.
        for (int i = 0; i < cards.length(); i++) if (cards.optJSONObject(i).optString("PaymentMethodId").equals(id)) return cards.optJSONObject(i);
        return new JSONObject();
    }

    @Test
    public void listsTheCardsMakesAnotherPrimaryAndDeletesOnlyWhatIsNotPrimary() throws Exception {
        JSONObject user = StandIn.member("cards-list@example.org", true);
        // savedCard returns the new card's payment method id, which the tests use to find it again
        // in the backend's array.
        String visa = StandIn.savedCard(user, "4242424242424242", "Visa");
        String master = StandIn.savedCard(user, "5555555555554444", "MasterCard");
        JSONArray cards = StandIn.backend().cardsOf(user.getString("EncryptedFollowerId"));
        PaymentList screen = Robolectric.buildActivity(PaymentList.class).setup().get();
        ListView list = screen.findViewById(R.id.rec__payment_list);
        // The adapter is set only after the cards load in the background, so the wait checks both
        // that it exists and that it holds 2 cards.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.payment_linear).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_payment).getVisibility());
        // The number shows as three masked groups followed by the last four digits.
        assertEquals("XXXX XXXX XXXX 4242", ((TextView) row(list, "4242").findViewById(R.id.card_number)).getText().toString());

        row(list, "4444").findViewById(R.id.select_card).performClick();
        // The star on the second card makes it primary on the backend, and the first card is set
        // to "false".
        waitFor(() -> "true".equals(stored(cards, master).optString("IsPrimary")));
        assertEquals("false", stored(cards, visa).getString("IsPrimary"));
        // The adapter's item at position 1, the second card, shows the change too.
        assertEquals("true", ((Item) list.getAdapter().getItem(1)).getIsPrimary());

        // Deleting the primary card only shows a dialog with an OK button; OK closes it and no
        // card is removed.
        row(list, "4444").findViewById(R.id.delete_card).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        explain.findViewById(R.id.btn_ok).performClick();
        assertFalse(explain.isShowing());

        row(list, "4242").findViewById(R.id.delete_card).performClick();
        // A non-primary card asks for confirmation, and yes deletes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        advance(500);
        // Only the primary card remains, both on the backend and in the list.
        waitFor(() -> cards.length() == 1);
        assertEquals(master, cards.getJSONObject(0).getString("PaymentMethodId"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void withoutCardsShowsTheEmptyPanel() {
        StandIn.member("cards-none@example.org", true);
        PaymentList screen = Robolectric.buildActivity(PaymentList.class).setup().get();
        View empty = screen.findViewById(R.id.no_payment);
        // The empty panel appears once the load finds no cards, and the list panel stays hidden.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.payment_linear).getVisibility());
    }

    @Test
    public void aBadListOrAFailedPrimaryIsToldAndOfflineTheStarKeepsThePrimary() throws Exception {
        JSONObject user = StandIn.member("cards-fail@example.org", true);
        StandIn.savedCard(user, "4242424242424242", "Visa");
        StandIn.savedCard(user, "5555555555554444", "MasterCard");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.request_failed);
        // The card list reply is plain text instead of JSON, so the screen toasts request_failed
        // and closes its dialog.
        StandIn.fault("getpaymentmethods", "text");
        Robolectric.buildActivity(PaymentList.class).setup();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Only the previous screen's load was faulted, so this screen lists both cards normally.
        PaymentList screen = Robolectric.buildActivity(PaymentList.class).setup().get();
        ListView list = screen.findViewById(R.id.rec__payment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        row(list, "4444").findViewById(R.id.select_card).performClick();
        // Offline, the star click leaves the second card not primary.
        assertEquals("false", ((Item) list.getAdapter().getItem(1)).getIsPrimary());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, a server error on the primary change gives the request_failed toast.
        StandIn.fault("paymentmethodsetprimary", "500");
        ShadowToast.reset();
        row(list, "4444").findViewById(R.id.select_card).performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }
}
