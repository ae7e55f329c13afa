/*
 * Shows the signed-in user's saved payment methods. onCreate loads the encrypted session token and
 * follower id from shared preferences, sends taps on the back and add buttons to onClick, and,
 * when online, calls GET_PAYMENT. That method posts both values through the app-wide Volley queue;
 * its response listener turns each PaymentMethods entry into an Item, appends it to cartList,
 * binds a ListViewAdapter to the ListView and switches between the list layout and the empty-state
 * layout. A delayed check in onCreate shows the empty state one second later if cartList is still
 * empty, which covers an offline start and a failed request.
 */
package com.zaldenia.payment_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.activity.Add_Payment_Method;
import com.zaldenia.adapter.ListViewAdapter;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists payment methods, and also receives swipe callbacks for a RecyclerView item
 * touch helper.
 */
public class PaymentList extends BaseActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private static final String TAG = PaymentList.class.getSimpleName();
    ListViewAdapter adapter;

    /**
     * Start as empty strings and are filled from shared preferences in onCreate before any request
     * is built.
     */
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";

    ImageView menu_back, img_add_payment_method;
    Shaved_shared_preferences shaved_shared_preferences;
    ListView rec_payment_list;
    LinearLayout payment_linear, no_payment;
    /**
     * Single backing list for the screen: the response listener appends to it, the adapter
     * displays it, and the delayed check and visibility toggle read its size.
     */
    private ArrayList<Item> cartList;
    private CartListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        payment_linear = findViewById(R.id.payment_linear);
        no_payment = findViewById(R.id.no_payment);
        rec_payment_list = findViewById(R.id.rec__payment_list);
        cartList = new ArrayList<>();



        menu_back = findViewById(R.id.menu_back);
        // Both buttons use this activity as their listener, so taps arrive in onClick below, which
        // tells them apart by view id.
        menu_back.setOnClickListener(this);
        img_add_payment_method = findViewById(R.id.img_add_payment_method);
        img_add_payment_method.setOnClickListener(this);

        // When offline, no request is queued and no progress dialog opens, so only the delayed
        // check below changes the screen.
        if (AppController.getInstance().isOnline()) {
            GET_PAYMENT();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // show the empty state if nothing has been loaded after a second
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs one second after onCreate. If the response comes later and holds items, the
                // response listener hides no_payment again, so the empty state only flashes.
                if (cartList.size() == 0)
                {
                    no_payment.setVisibility(View.VISIBLE);
                }

            }
        }, 1000);

    }

    /* get payment methods */
    private void GET_PAYMENT() {
        // Shown before the request is queued. Every path through the success, parse-failure and
        // error listeners calls stopProgressDialog.
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://payments.example/apis/1/user/getpaymentmethods", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("cool_payment_Response", response);
                JSONObject user_data;

                try {
                    user_data = new JSONObject(response);
                    // Declared once, outside the entry loop, so a key missing from one entry keeps
                    // the value read from the previous entry. For example, if the second card has
                    // no IsPrimary, it gets the first card's IsPrimary.
                    String ReturnCode = "", ReturnMessage = "", PaymentMethodId = "", CardNumber = "", CardType = "", ExpiryMonth = "", CustomerPaymentProfileId = "", CustomerProfileId = "",IsPrimary = "",ExpiryYear="";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    // Only return codes 1 and 2 lead to parsing. Any other code, or a response
                    // without ReturnCode (left as an empty string), skips to the visibility toggle
                    // with cartList unchanged, so the empty state is shown.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                        // getJSONArray throws JSONException when PaymentMethods is missing or is
                        // not an array, which sends control to the catch block.
                        JSONArray jsonArray = user_data.getJSONArray("PaymentMethods");

                        if (jsonArray != null) {

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                if (jsonObject.has("PaymentMethodId")) {
                                    PaymentMethodId = jsonObject.getString("PaymentMethodId");
                                }
                                if (jsonObject.has("CardNumber")) {
                                    CardNumber = jsonObject.getString("CardNumber");
                                }
                                if (jsonObject.has("CardType")) {
                                    CardType = jsonObject.getString("CardType");
                                }
                                if (jsonObject.has("ExpiryYear")) {
                                    ExpiryYear = jsonObject.getString("ExpiryYear");
                                }
                                if (jsonObject.has("ExpiryMonth")) {
                                    ExpiryMonth = jsonObject.getString("ExpiryMonth");
                                }
                                if (jsonObject.has("CustomerProfileId")) {
                                    CustomerProfileId = jsonObject.getString("CustomerProfileId");
                                }
                                if (jsonObject.has("CustomerPaymentProfileId")) {
                                    CustomerPaymentProfileId = jsonObject.getString("CustomerPaymentProfileId");
                                }
                                if (jsonObject.has("IsPrimary")) {
                                    IsPrimary = jsonObject.getString("IsPrimary");
                                }
                                // Builds one Item per array entry from the eight values gathered
                                // above, in array order.
                                Item item = new Item();
                                item.setPaymentMethodId(PaymentMethodId);
                                item.setCustomerProfileId(CustomerProfileId);
                                item.setCardNumber(CardNumber);
                                item.setCardType(CardType);
                                item.setIsPrimary(IsPrimary);
                                item.setCustomerPaymentProfileId(CustomerPaymentProfileId);
                                item.setExpiryYear(ExpiryYear);
                                item.setExpiryMonth(ExpiryMonth);
                                cartList.add(item);

                                Log.e("CardNumberCardNumber","--"+CardNumber);
                            }
                            // The adapter is created once, after the loop, over the whole
                            // cartList, and is also given the ListView it fills.
                            adapter = new ListViewAdapter(PaymentList.this, R.layout.item_listview,
                                    cartList, rec_payment_list);
                            rec_payment_list.setAdapter(adapter);
                        }
                        else {
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                        // Runs for both the parsed and the unparsed return codes. Exactly one of
                        // the two layouts is left visible, chosen by whether any item was added.
                        stopProgressDialog();
                        if (cartList.size() > 0) {
                            payment_linear.setVisibility(View.VISIBLE);
                            no_payment.setVisibility(View.GONE);
                        } else {
                            payment_linear.setVisibility(View.GONE);
                            no_payment.setVisibility(View.VISIBLE);
                        }



                }
                catch (JSONException e) {
                    // A malformed response skips the visibility toggle. Entries parsed before the
                    // failure stay in cartList but are never attached to an adapter.
                    e.printStackTrace();
                    stopProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog and tells of the failure. An empty list is then revealed
                // solely by the delayed check in onCreate.
                error.getMessage();
                stopProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request sends these as POST form fields. Both values are read again from
                // preferences when the request is built, not taken from the fields set in
                // onCreate.
                Map<String, String> prms = new HashMap<String, String>();
             /*Creating the Hashmap Parameters here*/
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                return prms;
            }
        };


        // Initial timeout of AppController.TIMEOUT_MS, one retry, and Volley's default backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppController.TIMEOUT_MS,
                1 ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queuing returns at once. The listeners above run later, when the response arrives or
        // both timed attempts fail.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof CartListAdapter.MyViewHolder) {
            mAdapter.removeItem(viewHolder.getAdapterPosition());

        }
    }

    @Override
    public void onClick(View v) {
        // Each button starts its target screen and then finishes this one, so this screen is not
        // left underneath it in the back stack.
        switch (v.getId())
        {
            case R.id.menu_back:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_add_payment_method:

                // Leaves to the add-payment screen. A new instance of this screen fetches the list
                // again in its own onCreate.
                Intent addPaymentIntent = new Intent(this, Add_Payment_Method.class);
                startActivity(addPaymentIntent);
                finish();
                break;
            default:
                break;
        }

    }

}
