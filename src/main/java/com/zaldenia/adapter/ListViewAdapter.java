/*
 * Shows a list of saved payment cards, each row with a card number, a brand icon, a star marking
 * the primary card and a delete button. getView binds each row and attaches its click handlers.
 * Tapping a non-primary star, or confirming a delete, builds a fresh copy of the list with the
 * change applied, empties the current list, installs a new adapter on the same ListView and then
 * posts the change to the server with Volley. The request methods read ids and session values from
 * this adapter's fields, so those fields must be set before a request is built. A reply with
 * ReturnCode "1" is silent, other codes and network errors show a toast, and the callbacks leave
 * the list as already shown.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.payment_list.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter extends ArrayAdapter<Item> {
    Context context;
    /**
     * Recreated on every getView call; it is only used to read the session token and follower id.
     */
    Shaved_shared_preferences shaved_shared_preferences;
    private List<Item> cards;
    /**
     * Scratch list that receives the rebuilt copy handed to the replacement adapter.
     */
    private List<Item> newCards;
    private Activity activity = (Activity) context;
    ListView listView;
    // Position of the primary card.
    private int selectedPosition = -1;
    /**
     * Filled by the delete button handler for the tapped card and read later by
     * DELETE_CARD_SERVER, so they hold the last card whose delete button was tapped. The star
     * handler does not change them.
     */
    String CustomerProfileId="";
    String CustomerPaymentProfileId="";
    /**
     * SessionToken and FollowerId are reloaded from preferences each time a row is bound, so they
     * are set once any row has been drawn.
     */
    String SessionToken="";
    String FollowerId="";
    /**
     * Shared by both requests. The delete handler and the star handler each overwrite it just
     * before their request is sent.
     */
    String PaymentMethodId="";


    /**
     * The same list object is kept here and handed to ArrayAdapter, so clearing cards also
     * empties what this adapter shows.
     */
    public ListViewAdapter(final Activity activity, int resource, List<Item> cards, ListView listView) {
        super(activity, resource, cards);
        this.activity = activity;
        this.cards = cards;
        this.listView = listView;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Read on each bind, so the request fields follow whatever is currently stored in
        // preferences.
        shaved_shared_preferences = new Shaved_shared_preferences(activity);
        SessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        FollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // When view is not null, we can reuse it directly, there is no need
        // to re-inflate it.
        // We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview, parent, false);

            // The holder looks up the row's child views once, and the tag lets a recycled row
            // reuse them without further findViewById calls.
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set star drawable depending on whether the card is primary or not
        if (getItem(position).getIsPrimary().equalsIgnoreCase("true")) {
            // Only changes when a primary row is bound, so a primary card that is never drawn does
            // not set it.
            selectedPosition=position;
            // Both branches load a drawable, so a recycled row never keeps the star of the card it
            // showed before.
            Glide.with(activity)
                    .load(R.drawable.star_selected)
                    .into(holder.select_card);
        } else {

            Glide.with(activity)
                    .load(R.drawable.star_unselected)
                    .into(holder.select_card);

        }

        holder.card_number.setText(getItem(position).getCardNumber());

        // The brand is found by substring in lower case, tested in the order below, so the first
        // match wins. For example "American Express" becomes "american express" and gets the amex
        // icon, and a text holding both "mastercard" and "visa" gets mastercard. Anything matching
        // none of them gets unknown_card, and a null card type throws here.
        String CARD_TYPE = getItem(position).getCardType().toLowerCase();
        Log.e("card_type","--"+CARD_TYPE);
        if (CARD_TYPE.contains("amex")||CARD_TYPE.contains("american")) {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.amex));
        } else if (CARD_TYPE.contains("diners")) {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.diners_club));
        } else if (CARD_TYPE.contains("discover")) {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.discover));
        } else if (CARD_TYPE.contains("jcb")) {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.jcb));
        } else if (CARD_TYPE.contains("mastercard")) {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.mastercard));
        } else if (CARD_TYPE.contains("visa")) {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.visa));
        } else {
            holder.visa_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.unknown_card));
        }

        // A new listener is set on every bind, so a recycled row's button always refers to the
        // position it is currently showing.
        holder.delete_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The primary card is not deleted. A dialog with only an OK button is shown
                // instead.
                if (getItem(position).getIsPrimary().equalsIgnoreCase("true"))
                {
                    CustomDialogDeletePrimary cdd = new CustomDialogDeletePrimary(activity);

                    cdd.show();
                }
                else
                {
                    // Copied into adapter fields now, because the dialog and the delayed request
                    // read them later rather than the row.
                    CustomerProfileId=getItem(position).getCustomerProfileId();
                    CustomerPaymentProfileId=getItem(position).getCustomerPaymentProfileId();
                    PaymentMethodId=getItem(position).getPaymentMethodId();

                    CustomDialogDelete cdd = new CustomDialogDelete(activity,position);

                    cdd.show();

                }

            }
        });

        holder.select_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("selectedPosition","-"+position);

                // Tapping the star of the card that is already primary does nothing.
                if (cards.get(position).getIsPrimary().equalsIgnoreCase("false"))
                {
                    // Offline, the list is left as the server has it and no request is sent.
                    if (!AppController.getInstance().isOnline()) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Set before the loop, so the copy marks exactly this row as primary.
                    selectedPosition=position;
                    Log.e("selectedPosition_set","-"+selectedPosition);
                    Log.e("selectedPosition_set","-"+cards.size());
                    // Rebuilds every card as a new Item with the same fields, forcing the flag to
                    // "true" only at the tapped index. For example, with three cards and position
                    // 2 tapped, the copy gets the flags false, false, true, whatever the old flags
                    // were.
                    newCards=new ArrayList<>();
                    newCards.clear();
                    for (int i = 0; i < cards.size(); i++)
                    {

                        Item item=new Item();
                        item.setPaymentMethodId(cards.get(i).getPaymentMethodId());
                        item.setCustomerProfileId(cards.get(i).getCustomerProfileId());
                        item.setCardNumber(cards.get(i).getCardNumber());
                        item.setCardType(cards.get(i).getCardType());
                        if (selectedPosition==i)
                        {
                            item.setIsPrimary("true");
                            // Takes the id of the tapped card, which PRIMARY_CARD_SERVER sends.
                            PaymentMethodId=cards.get(i).getPaymentMethodId();
                        }
                        else
                        {
                            item.setIsPrimary("false");
                        }

                        item.setCustomerPaymentProfileId(cards.get(i).getCustomerPaymentProfileId());
                        item.setExpiryYear(cards.get(i).getExpiryYear());
                        item.setExpiryMonth(cards.get(i).getExpiryMonth());

                        newCards.add(item);

                    }

                    // This must run after the copy loop, which reads cards. It empties the
                    // list backing this adapter before the copy is shown through a new adapter.
                    cards.clear();

                    // The replacement adapter holds newCards, so the list redraws from the copy
                    // with the new primary star.
                    listView.setAdapter(new ListViewAdapter(activity, R.layout.item_listview, newCards,listView));

                    newCards=cards;

                    Log.e("delete_", "--" +CustomerProfileId);
                    Log.e("delete_", "--" +CustomerPaymentProfileId);
                    Log.e("delete_", "-PaymentMethodId-" +PaymentMethodId);
                    Log.e("delete_", "-FollowerId-" +FollowerId);

                    // Sent after the list has already been redrawn. Only the session token,
                    // follower id and PaymentMethodId set in the loop go to the server.
                    PRIMARY_CARD_SERVER();

                }

            }
        });

        return convertView;
    }

    /**
     * Returns a listener that makes position the selected row when the box is checked, or resets
     * it to -1 when unchecked, and then redraws every row.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {
        return new View.OnClickListener() {

            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }
                notifyDataSetChanged();

            }

        };
    }
    /**
     * Confirmation dialog for deleting the non-primary card at pos. The ids it sends were put into
     * the adapter fields by the delete button handler before it was shown.
     */
    class CustomDialogDelete extends Dialog {

        public Activity activity;
        public Dialog dialog;
        public TextView yes, no;
        int pos=0;
        public CustomDialogDelete(Activity activity,int pos) {
            super(activity);
            this.activity = activity;
            this.pos=pos;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.delete_box);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("delete_", "--" +CustomerProfileId);
                    Log.e("delete_", "--" +CustomerPaymentProfileId);
                    Log.e("delete_", "-PaymentMethodId-" +PaymentMethodId);
                    Log.e("delete_", "-FollowerId-" +FollowerId);

                    // Offline, the dialog only shows a toast and closes, and the list is left
                    // unchanged.
                    if (AppController.getInstance().isOnline()) {

                        // Copies every card except index pos, keeping each card's own primary
                        // flag. For example, cards at 0, 1 and 2 with pos 1 leave a copy of cards
                        // 0 and 2.
                        newCards=new ArrayList<>();
                        newCards.clear();
                        for (int i = 0; i < cards.size(); i++)
                        {
                            if (pos!=i)
                            {

                                Item item=new Item();
                                item.setPaymentMethodId(cards.get(i).getPaymentMethodId());
                                item.setCustomerProfileId(cards.get(i).getCustomerProfileId());
                                item.setCardNumber(cards.get(i).getCardNumber());
                                item.setIsPrimary(cards.get(i).getIsPrimary());
                                item.setCardType(cards.get(i).getCardType());
                                item.setCustomerPaymentProfileId(cards.get(i).getCustomerPaymentProfileId());
                                item.setExpiryYear(cards.get(i).getExpiryYear());
                                item.setExpiryMonth(cards.get(i).getExpiryMonth());

                                newCards.add(item);

                            }


                        }

                        // Runs after the copy loop has read cards, and empties the list this
                        // adapter shows before the copy takes over.
                        cards.clear();

                        listView.setAdapter(new ListViewAdapter(activity, R.layout.item_listview, newCards,listView));

                        newCards=cards;

                        // The request is posted 500 ms later on a Handler bound to the thread
                        // running onClick, the main thread, so the callback runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                DELETE_CARD_SERVER();
                            }
                        }, 500);

                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    // Closes the dialog in both the online and the offline branch.
                    dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
    /**
     * Dialog shown instead of a delete when the card is primary. Its single button only closes it.
     */
    class CustomDialogDeletePrimary extends Dialog {

        public Activity activity;
        public Dialog dialog;
        public TextView yes;
        public CustomDialogDeletePrimary(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.primary_delete);
            yes = findViewById(R.id.btn_ok);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });

        }
    }

    /**
     * Static, so it holds no reference to the adapter. It only keeps the four child views of one
     * row.
     */
    private static class ViewHolder {
        private ImageView select_card,delete_card,visa_type;
        private TextView card_number;

        public ViewHolder(View v) {
            select_card = v.findViewById(R.id.select_card);
            delete_card = v.findViewById(R.id.delete_card);
            card_number= v.findViewById(R.id.card_number);
            visa_type= v.findViewById(R.id.visa_type);
        }
    }
    /**
     * Sends the delete as a JSON body built from the five adapter fields. The "" prefix turns a
     * null field into the text "null". A JSONException from put is only logged, and the request is
     * still sent.
     */
    private void DELETE_CARD_SERVER() {
        JSONObject params = new JSONObject();
        try {
            params.put("CustomerProfileId", ""+CustomerProfileId);
            params.put("CustomerPaymentProfileId", ""+CustomerPaymentProfileId);
            params.put("SessionToken",  "" + SessionToken);
            params.put("FollowerId",  "" + FollowerId);
            params.put("PaymentMethodId",  "" + PaymentMethodId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String delete_url = "https://service.example/apis/1/user/paymentmethoddelete";
         // No retry policy is set on this request, so Volley's default policy applies.
         JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, delete_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response_api", "--" + response);

                        try {

                            String ReturnCode="";
                            String ReturnMessage="";
                            if (response.has("ReturnCode")) {
                                ReturnCode = response.getString("ReturnCode");
                            }

                            if (response.has("ReturnMessage")) {
                                ReturnMessage = response.getString("ReturnMessage");
                            }

                            // "1" means success and nothing is shown. Any other value, including a
                            // missing code left as "", shows ReturnMessage, which may be an empty
                            // string.
                            if (ReturnCode.equalsIgnoreCase("1")) {

                            }
                            else
                            {
                                Toast.makeText(activity, "" +ReturnMessage,Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The list already shows the card removed, so a network or HTTP error
                        // is told to the user.
                        Log.e("response_error", "--" + error);
                        Toast.makeText(activity, activity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the shared queue held by AppController, and the callbacks arrive on the main
        // thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * The same delete call as DELETE_CARD_SERVER, but sent as form parameters through getParams,
     * with the reply parsed from a string and the retry policy set explicitly.
     */
    private void DELETE_CARD_SERVER_() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://service.example/apis/1/user/paymentmethoddelete", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("-Response_card_remove-", response);
                try {

                    // A body that is not valid JSON throws JSONException, which is only logged
                    // here, so no toast appears.
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode="";
                    String ReturnMessage="";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }

                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    if (ReturnCode.equalsIgnoreCase("1")) {

                    }
                    else
                    {
                        Toast.makeText(activity, "" +ReturnMessage,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(activity, activity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();

            }
        }) {
            // Volley calls this when it builds the form body, so the fields are read at send time,
            // not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                //Creating Map String Params
                Map<String, String> params = new HashMap<String, String>();
                //Adding All values to Params
                params.put("CustomerProfileId", ""+CustomerProfileId);
                params.put("CustomerPaymentProfileId", ""+CustomerPaymentProfileId);
                params.put("SessionToken",  "" + SessionToken);
                params.put("FollowerId",  "" + FollowerId);
                params.put("PaymentMethodId",  "" + PaymentMethodId);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Asks the server to make PaymentMethodId the primary card. The star handler has already
     * redrawn the list by the time this runs.
     */
    private void PRIMARY_CARD_SERVER() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://service.example/apis/1/user/paymentmethodsetprimary", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("-Response_card_primary-", response);
                try {

                    // Unlike the delete calls, a reply that cannot be parsed here also shows the
                    // failure toast.
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode="";
                    String ReturnMessage="";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }

                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    if (ReturnCode.equalsIgnoreCase("1")) {

                    }
                    else
                    {
                        Toast.makeText(activity, "" +ReturnMessage,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(activity, activity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();

            }
        }) {
            // Only three fields are sent here. The customer profile ids are not part of this call.
            @Override
            protected Map<String, String> getParams() {
                //Creating Map String Params
                Map<String, String> params = new HashMap<String, String>();
                //Adding All values to Params
                params.put("SessionToken",  "" + SessionToken);
                params.put("FollowerId",  "" + FollowerId);
                params.put("PaymentMethodId",  "" + PaymentMethodId);

                return params;
            }
        };
        // Initial timeout AppController.TIMEOUT_MS, the default retry count, and a backoff
        // multiplier of 1, so a retry does not lengthen the timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
