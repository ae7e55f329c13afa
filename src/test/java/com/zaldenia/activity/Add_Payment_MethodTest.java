package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.pick;
import static com.zaldenia.StandIn.typeCard;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.database.DateSet;
import com.zaldenia.payment_list.PaymentList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a card from the payment list. */
@RunWith(RobolectricTestRunner.class)
public class Add_Payment_MethodTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    private static void type(Add_Payment_Method screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addsATypedCardWithItsAddressAndReturnsToTheList() throws Exception {
        // No stored address, so every address field here is typed or picked by the test.
        JSONObject user = StandIn.member("card-add@example.org", false);
        StandIn.prefs().set_MobileNumber("");
        PaymentList list = Robolectric.buildActivity(PaymentList.class).setup().get();
        list.findViewById(R.id.img_add_payment_method).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Add_Payment_Method.class.getName(), next.getComponent().getClassName());

        Add_Payment_Method screen = Robolectric.buildActivity(Add_Payment_Method.class, next).setup().get();
        Spinner countries = screen.findViewById(R.id.sp_country_list);
        waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 4);
        typeCard(screen.findViewById(R.id.card_input_widget), "4242424242424242", "1230", "123");
        type(screen, R.id.card_name, "Pat Lee");
        pick(screen.findViewById(R.id.ed_country_list), "United States");
        // pick waits until a second has passed since the last pick's tap, because the screens
        // ignore quicker taps; this state pick therefore sleeps about a second after the country
        // pick.
        pick(screen.findViewById(R.id.ed_state_list), "New York");
        type(screen, R.id.ed_add1, "1 Main St");
        type(screen, R.id.ed_city, "New York");
        type(screen, R.id.ed_zip, "10001");
        screen.findViewById(R.id.add_card).performClick();

        String fid = user.getString("EncryptedFollowerId");
        waitFor(() -> StandIn.backend().cardsOf(fid).length() == 1);
        JSONObject card = StandIn.backend().cardsOf(fid).getJSONObject(0);
        assertEquals("XXXX XXXX XXXX 4242", card.getString("CardNumber"));
        assertEquals("Visa", card.getString("CardType"));
        assertEquals("12/2030", card.getString("ExpiryMonth") + "/" + card.getString("ExpiryYear"));
        assertEquals("Pat Lee", card.getString("CardHolderName"));
        // The email was never typed: it is the one member() stored in preferences.
        assertEquals("card-add@example.org", card.getString("Email"));
        // United States and New York, as picked, are stored as country id 1 and state id 1.
        assertEquals("1/1/New York/1 Main St", card.getString("CountryId") + "/" + card.getString("StateId") + "/"
                + card.getString("City") + "/" + card.getString("Address1"));
        assertEquals("10001", card.getString("Zipcode"));

        waitFor(screen::isFinishing);
        assertEquals("Payment method added successfully", ShadowToast.getTextOfLatestToast());
        // After saving, the screen starts PaymentList again; a fresh instance built from that
        // intent must list the one card.
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentList.class.getName(), next.getComponent().getClassName());
        ListView rows = Robolectric.buildActivity(PaymentList.class, next).setup().get().findViewById(R.id.rec__payment_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
    }

    @Test
    public void prefillsTheStoredAddressFromDateSetAndStopsAtEachCheck() throws Exception {
        // member with an address stores CountryId 1, StateId 1 and zip 10001; the DateSet rows
        // below give ids 1 and 1 the names United States and New York, which the screen shows.
        JSONObject user = StandIn.member("card-checks@example.org", true);
        DateSet db = new DateSet(RuntimeEnvironment.getApplication());
        db.insertRecord("1", "United States", "1", "New York", "+1");
        db.insertRecord("1", "United States", "2", "California", "+1");
        Add_Payment_Method screen = Robolectric.buildActivity(Add_Payment_Method.class).setup().get();
        // Runs the looper clock half a second so the screen's delayed handlers fire before the
        // fields are read.
        advance(500);
        assertEquals("United States", ((TextView) screen.findViewById(R.id.ed_country_list)).getText().toString());
        assertEquals("New York", ((TextView) screen.findViewById(R.id.ed_state_list)).getText().toString());
        assertEquals("10001", ((TextView) screen.findViewById(R.id.ed_zip)).getText().toString());

        // With no card typed, the save stops at the card check and toasts invalid_card.
        screen.findViewById(R.id.add_card).performClick();
        assertEquals(screen.getString(R.string.invalid_card), ShadowToast.getTextOfLatestToast());

        typeCard(screen.findViewById(R.id.card_input_widget), "4242424242424242", "1230", "123");
        // The card is now valid but the zip is empty, so the zip field gets the enter_zipcode
        // error instead.
        type(screen, R.id.ed_zip, "");
        screen.findViewById(R.id.add_card).performClick();
        assertEquals(screen.getString(R.string.enter_zipcode), ((EditText) screen.findViewById(R.id.ed_zip)).getError().toString());
        advance(1000);
        assertEquals(0, StandIn.backend().cardsOf(user.getString("EncryptedFollowerId")).length());
        assertTrue(!screen.isFinishing());
    }
}
