package com.zaldenia.activity;

import static com.zaldenia.StandIn.pick;
import static com.zaldenia.StandIn.typeCard;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From Donate: the card picker's "Add new payment method" row adds a card and returns. */
@RunWith(RobolectricTestRunner.class)
public class AddPayment_DonationTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    @Test
    public void addsACardFromDonatesPickerAndDonateListsIt() throws Exception {
        JSONObject user = StandIn.member("donate-addcard@example.org", true);
        StandIn.prefs().set_MobileNumber("");
        StandIn.savedCard(user, "4242424242424242", "Visa");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("openDonate", "donate");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, open).setup();
        TextView pay = home.get().findViewById(R.id.pay);
        waitFor(() -> pay.getText().length() > 0);
        // Reports the Donate WebView's page as finished, which closes its progress dialog before
        // the picker is tapped.
        StandIn.finishPage(home.get().findViewById(R.id.webview));

        pick(pay, "Add new payment method");
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AddPayment_Donation.class.getName(), next.getComponent().getClassName());
        AddPayment_Donation screen = Robolectric.buildActivity(AddPayment_Donation.class, next).setup().get();
        TextView state = screen.findViewById(R.id.ed_state_list);
        waitFor(() -> state.getText().toString().equals("New York"));
        assertEquals("United States", ((TextView) screen.findViewById(R.id.ed_country_list)).getText().toString());
        // Expiry "0131" is MMYY, so it is stored as month 1 and year 2031, as checked below; only
        // the last four digits, 4444, come back in the masked number.
        typeCard(screen.findViewById(R.id.card_input_widget), "5555555555554444", "0131", "321");
        screen.findViewById(R.id.add_card).performClick();

        String fid = user.getString("EncryptedFollowerId");
        waitFor(() -> StandIn.backend().cardsOf(fid).length() == 2);
        JSONObject card = StandIn.backend().cardsOf(fid).getJSONObject(1);
        assertEquals("XXXX XXXX XXXX 4444/MasterCard/1/2031", card.getString("CardNumber") + "/" + card.getString("CardType")
                + "/" + card.getString("ExpiryMonth") + "/" + card.getString("ExpiryYear"));
        // No address was typed on this screen: country, state and zip are the member's stored
        // address (ids 1 and 1, zip 10001).
        assertEquals("1/1/10001", card.getString("CountryId") + "/" + card.getString("StateId") + "/" + card.getString("Zipcode"));
        waitFor(screen::isFinishing);
        assertEquals("Payment method added successfully", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming HomeActivity stands for the return from the add-card screen; the
        // test then waits for the picker to hold 3 rows.
        home.pause().resume();
        Spinner cards = home.get().findViewById(R.id.spinner_pay);
        waitFor(() -> cards.getAdapter().getCount() == 3);
        assertEquals("XXXX XXXX XXXX 4444", cards.getAdapter().getItem(1));
    }

    @Test
    public void aFailedCountryLoadClosesTheDialogAndSaysSo() {
        StandIn.member("donate-addcard-fail@example.org", true);
        StandIn.fault("getcommondata", "500");
        AddPayment_Donation screen = Robolectric.buildActivity(AddPayment_Donation.class).setup().get();
        waitFor(() -> screen.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
