/*
 * Shows the signed-in follower's inbox messages in a vertical list, with a search box that filters
 * them. When the view is created, the saved encrypted follower id and session token are read, and
 * initilize binds the views. It then starts GET_INBOX when online and schedules a one-second check
 * that reveals the empty-state panel if nothing has arrived. GET_INBOX posts the two values as
 * form parameters, turns each InboxApiModel entry into an Inbox_List in the shared arrayList and
 * attaches an Inbox_Adapter over it; the search listener later filters through that adapter. The
 * hosting activity's progress dialog is shown before the request and dismissed on a response or an
 * error.
 */
package com.zaldenia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Inbox_List;
import com.zaldenia.adapter.Inbox_Adapter;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inboxfragment extends BaseFragment {


    String TAG = "Inboxfragment";

    /**
     * msg_linear wraps the message list and no_msg is the empty-state view. Once a response
     * containing InboxApiModel is parsed, exactly one of the two is left visible.
     */
    LinearLayout msg_linear,no_msg;
    EditText search;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Copied from the shared preferences in onCreateView before initilize runs, so getParams sends
     * the values present when the view was created.
     */
    String EncryptedSessionToken = "", EncryptedFollowerId = "";
    /**
     * Shared by GET_INBOX, which appends parsed messages; by the delayed empty check, which reads
     * its size; and by the adapter, which is handed this same list.
     */
    ArrayList<Inbox_List> arrayList;
    RecyclerView rec_inbox;
    LinearLayoutManager layoutManager;
    /**
     * Stays null until a response yields at least one message, which is why the search listener
     * checks it before filtering.
     */
    Inbox_Adapter inbox_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_inbox, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        // A fresh list on every view creation, so a rebuilt view does not show messages appended
        // by an earlier one.
        arrayList = new ArrayList<Inbox_List>();
        arrayList.clear();
        initilize(v);
        return v;
    }

    private void initilize(View view) {

        msg_linear = view.findViewById(R.id.msg_linear);
        no_msg = view.findViewById(R.id.no_msg);
        search = view.findViewById(R.id.search);
        rec_inbox = view.findViewById(R.id.rec_inbox);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        rec_inbox.setLayoutManager(layoutManager);

        if (AppController.getInstance().isOnline()) {
            GET_INBOX();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // After 1000 ms, shows the empty-state panel if nothing has been added yet. It only ever
        // shows the panel, so when the response arrives later, GET_INBOX decides which panel stays
        // visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (arrayList.size()==0){
                    no_msg.setVisibility(View.VISIBLE);
                }
            }
        },1000);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercased with the default locale before being handed to the adapter, e.g.
                // "Vote" becomes "vote".
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                if (inbox_adapter != null) {
                    inbox_adapter.filter(text);
                }
                // Clearing the box also closes the soft keyboard.
                if ((text.length()==0)){
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Posts the follower id and session token, builds one Inbox_List per returned message and
     * shows the list, or the empty panel when the array is empty.
     */
    private void GET_INBOX() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://campaign-api.example/apis/1/user/getinboxmessages", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("" + TAG, response);
                Log.e("Inbox_statement",response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode = "", ReturnMessage = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    // Without an InboxApiModel key neither panel changes here, so the delayed
                    // check is the only way the empty state appears.
                    if (user_data.has("InboxApiModel")) {
                        JSONArray message_list = user_data.getJSONArray("InboxApiModel");
                        if (message_list != null) {
                            for (int i = 0; i < message_list.length(); i++) {
                                JSONObject jsonObject = message_list.getJSONObject(i);
                                // Every field is read with getString, so an entry lacking any of
                                // these keys throws JSONException. The loop stops there; entries
                                // already added stay in arrayList, but no adapter is attached.
                                String MessageId = jsonObject.getString("MessageId");
                                String Title = jsonObject.getString("Title");
                                String Content = jsonObject.getString("Content");
                                String PublishedDate = jsonObject.getString("PublishedDate");
                                String PublishedTime = jsonObject.getString("PublishedTime");
                                String IsDonate = jsonObject.getString("IsDonate");
                                String IsOpen = jsonObject.getString("IsOpen");
                                String IsUpdated = jsonObject.getString("IsUpdated");
                                String DonateURL = jsonObject.getString("DonateURL");
                                Inbox_List inbox_list = new Inbox_List();
                                inbox_list.setMessageId(MessageId);
                                inbox_list.setTitle(Title);
                                inbox_list.setContent(Content);
                                inbox_list.setPublishedDate(PublishedDate);
                                inbox_list.setPublishedTime(PublishedTime);
                                inbox_list.setIsDonate(IsDonate);
                                inbox_list.setIsOpen(IsOpen);
                                inbox_list.setIsUpdated(IsUpdated);
                                inbox_list.setDonateURL(DonateURL);
                                arrayList.add(inbox_list);
                            }
                            if (arrayList.size()>0) {
                                inbox_adapter = new Inbox_Adapter(arrayList, getActivity());
                                rec_inbox.setAdapter(inbox_adapter);
                                msg_linear.setVisibility(View.VISIBLE);
                                no_msg.setVisibility(View.GONE);
                                // Fade the visible rows in one after another on first draw
                                rec_inbox.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // Removed first so the fade runs only once, on the first
                                        // frame after the adapter is set, and not on every redraw.
                                        rec_inbox.getViewTreeObserver().removeOnPreDrawListener(this);
                                        for (int i = 0; i < rec_inbox.getChildCount(); i++) {
                                            View v = rec_inbox.getChildAt(i);
                                            v.setAlpha(0.0f);
                                            // Each visible row fades in over 500 ms, starting 50
                                            // ms after the row above it; the fourth row (i = 3)
                                            // starts at 150 ms.
                                            v.animate().alpha(1.0f)
                                                    .setDuration(500)
                                                    .setStartDelay(i * 50)
                                                    .start();
                                        }

                                        // Returning true lets this frame draw, with the rows
                                        // starting at alpha 0.
                                        return true;
                                    }
                                });
                            } else {
                                msg_linear.setVisibility(View.GONE);
                                no_msg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    baseActivity.stopProgressDialog();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // Reached after the try both when parsing succeeds and when JSONException is
                // caught, so the dialog also closes on a malformed response.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                // A network or server error only closes the dialog; no message is shown and the
                // list stays as it was.
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded body of the POST.
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + (EncryptedFollowerId));
                prms.put("SessionToken", "" + (EncryptedSessionToken));
                Log.e("Inbox_statement_prms", "--" + prms.keySet());
                return prms;
            }
        };
        // An initial timeout of AppController.TIMEOUT_MS is handed to the connection. The retry
        // count and backoff keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
