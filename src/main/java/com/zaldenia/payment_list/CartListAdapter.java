/*
 * Shows the user's saved payment cards in a RecyclerView and deletes a card through the backend.
 * Binding writes each card's number and type and shows a filled star for the primary card.
 * removeItem copies the chosen card's ids into adapter fields and refuses primary cards. When
 * online, it hands off to DELETE_CARD_SERVER, which posts those ids with the session token and
 * follower id read in onCreateViewHolder. Only a ReturnCode of "1" removes the row and notifies
 * the view. restoreItem puts an item back at a given position.
 */
package com.zaldenia.payment_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***** This is RecyclerView adapter class of ADD_&_PAYMENT_LIST ****/
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder> {

    String TAG = CartListAdapter.class.getSimpleName();
    private Context context;
    /**
     * Held by reference. The server reply and restoreItem change this list directly and notify the
     * adapter.
     */
    private List<Item> cartList;
    RecyclerView recyclerView;
    /**
     * Set by removeItem from the chosen card just before a delete request is built. They hold the
     * values of the last card removeItem looked at.
     */
    String CustomerProfileId="";
    String CustomerPaymentProfileId="";
    /**
     * Empty until onCreateViewHolder first runs. A delete must therefore come after at least one
     * row view has been created, or these go out as empty strings.
     */
    String SessionToken="";
    String FollowerId="";
    String PaymentMethodId="";
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * Holds the row views. viewBackground and viewForeground are looked up here but are not
     * changed by binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, type, description;
        public ImageView thumbnail;
        public RelativeLayout viewBackground, viewForeground;
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            type = view.findViewById(R.id.type);
            thumbnail = view.findViewById(R.id.thumbnail);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public CartListAdapter(Context context, List<Item> cartList, RecyclerView recyclerView) {
        this.context = context;
        this.cartList = cartList;
        this.recyclerView = recyclerView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reloaded on every new view holder, so a token saved later is picked up when the next row
        // view is inflated.
        shaved_shared_preferences= new Shaved_shared_preferences(context);
        SessionToken=  shaved_shared_preferences.get_EncryptedSessionToken();
        FollowerId=  shaved_shared_preferences.get_EncryptedFollowerId();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    // Bindview holder for the list
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only name, type and the star are bound. The description view is left as inflated.
        Item card = cartList.get(position);
        holder.name.setText(card.getCardNumber());
        holder.type.setText(card.getCardType());
        Log.e("primary","--"+card.getCardType());
        // IsPrimary is text, and any case of "true" marks the primary card. Every other value,
        // including "false" and "", shows the unselected star.
        if(card.getIsPrimary().equalsIgnoreCase("true")){
            Glide.with(context).load(R.drawable.star_selected).into(holder.thumbnail);
        }else{
            Glide.with(context).load(R.drawable.star_unselected).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * A primary card or an offline attempt leaves cartList unchanged and only shows a toast. Only
     * a successful server reply removes the row.
     */
    public void removeItem(int position) {
        // Copied into fields because both request builders read the ids from these fields, not
        // from the Item.
        CustomerProfileId = cartList.get(position).getCustomerProfileId();
        CustomerPaymentProfileId = cartList.get(position).getCustomerPaymentProfileId();
        PaymentMethodId = cartList.get(position).getPaymentMethodId();
        // A primary card never reaches the server. This test runs before the online check, so it
        // also applies offline.
        if(cartList.get(position).getIsPrimary().equalsIgnoreCase("true")){
            Toast.makeText(context, "Primary Card can't be Deleted", Toast.LENGTH_LONG).show();
        }else{
            Log.e("delete_", "--"+CustomerProfileId);
            Log.e("delete_", "--"+CustomerPaymentProfileId);
            Log.e("delete_", "-PaymentMethodId-"+PaymentMethodId);
            Log.e("delete_", "-FollowerId-"+FollowerId);
            if(AppController.getInstance().isOnline()){
                DELETE_CARD_SERVER(position);
            }else{
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    public void restoreItem(Item item, int position) {
        // List.add accepts a position from 0 to size inclusive. notifyItemInserted then animates
        // the row in at that place.
        cartList.add(position, item);
        notifyItemInserted(position);
    }

    // This will delete the card
    private  void DELETE_CARD_SERVER_(final int position){
        // Sends the same ids as form fields. Volley calls getParams when it builds the body, so
        // the fields are read then, not when this method runs.
        final Item card = cartList.get(position);
        String url = "https://backend.example/apis/1/user/paymentmethoddelete";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_card_remove-", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // A missing ReturnCode stays "" and counts as failure. For example,
                            // {"ReturnMessage":"Invalid"} shows the toast "Invalid" and keeps the
                            // row.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                // indexOf uses equals, which Item does not override, so this finds
                                // the same Item object wherever it now sits in the list.
                                int index = cartList.indexOf(card);
                                cartList.remove(index);
                                notifyItemRemoved(index);
                                Toast.makeText(context, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(context, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        }catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("CustomerProfileId", ""+CustomerProfileId);
                params.put("CustomerPaymentProfileId",""+CustomerPaymentProfileId);
                params.put("SessionToken", ""+SessionToken);
                params.put("FollowerId",  ""+FollowerId);
                params.put("PaymentMethodId",  ""+PaymentMethodId);
                return params;
            }
        };
        // The timeout comes from AppController.TIMEOUT_MS, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // Call the deleting server
    private void DELETE_CARD_SERVER(final int position) {
        // Posts the ids as a JSON body on the AppController queue.
        int method = Request.Method.POST;
        // The body is built and the card taken now, so a later removeItem cannot change a request
        // already sent or the row its reply removes.
        final Item card = cartList.get(position);
        // Every value is concatenated with "", so a null id is sent as the text "null" rather than
        // being left out of the body.
        JSONObject obj = new JSONObject();
        try {
            obj.put("CustomerProfileId", ""+CustomerProfileId);
            obj.put("CustomerPaymentProfileId",""+CustomerPaymentProfileId);
            obj.put("SessionToken", ""+SessionToken);
            obj.put("FollowerId",  ""+FollowerId);
            obj.put("PaymentMethodId",  ""+PaymentMethodId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = "https://backend.example/apis/1/user/paymentmethoddelete";
        // No retry policy is set here, so this request uses Volley's default timeout and retries.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (method, url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response_api", "--" + response);
                        Log.e("asm" + TAG + "-Response_card_add-", response.toString());

                        try {
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // Same rule as the form variant: a missing key leaves "", so only an
                            // explicit "1" counts as success.
                            if (response.has("ReturnCode")) {
                                ReturnCode = response.getString("ReturnCode");
                            }
                            if (response.has("ReturnMessage")) {
                                ReturnMessage = response.getString("ReturnMessage");
                            }
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                // The card's row is looked up now, as rows may have shifted since
                                // the request was sent.
                                int index = cartList.indexOf(card);
                                cartList.remove(index);
                                notifyItemRemoved(index);
                                Toast.makeText(context, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(context, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        }catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error is only logged. The row stays and the user sees
                        // no message.
                        Log.e("response_error", "--" + error);
                    }
                });
        // The request runs on AppController's shared queue, and the listeners above are called
        // back on the main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
