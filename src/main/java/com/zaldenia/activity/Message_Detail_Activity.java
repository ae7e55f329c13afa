/*
 * Shows one inbox message that arrives in intent extras, then refreshes it from the server and
 * reports opens and shares. onCreate fills the views from the extras at once and sends the open
 * request. When an ID is present it also sends the detail request, whose success handler
 * overwrites the shared string fields, rebuilds the donate address and redraws the views. onClick
 * reads those same fields, so the share text and the donate check use whatever values the last
 * successful refresh left. Each request posts the encrypted follower ID and session token loaded
 * in onCreate, plus the message ID.
 */
package com.zaldenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_Detail_Activity extends BaseActivity {

    ImageView menu_back,  share;
    TextView msg_date, msg_title, msg_time, msg_content;
    LinearLayout ln_dnt;
    /**
     * Message fields start as the intent extras. A successful detail reply overwrites TITLE,
     * CONTENT, DATE, TIME and DONATE and sets UPDATED. UPDATE only ever comes from the extra.
     * DonateURL gains its fid, sid and Is parameters only when the reply's MessageId matches ID.
     */
    String ID = "", TITLE = "", DATE = "", TIME = "", CONTENT = "", DONATE = "", UPDATE = "", DonateURL = "", UPDATED = "";
    Shaved_shared_preferences shaved_shared_preferences;
    String EncryptedSessionToken = "", EncryptedFollowerId = "";
    TextView tv_donate_now_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__deatail_);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // The tokens are loaded before any request is queued, because each getParams reads these
        // fields when Volley builds the body.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        Intent intent = getIntent();

        // Until a refresh succeeds, the screen shows exactly these extras.
        ID = intent.getStringExtra("ID");
        TITLE = intent.getStringExtra("TITLE");
        DATE = intent.getStringExtra("DATE");
        TIME = intent.getStringExtra("TIME");
        CONTENT = intent.getStringExtra("CONTENT");
        DONATE = intent.getStringExtra("DONATE");
        UPDATE = intent.getStringExtra("UPDATE");
        DonateURL = intent.getStringExtra("DonateURL");

        menu_back = findViewById(R.id.menu_back);
        share = findViewById(R.id.share);
        // Clicks on share, the donate text and back all reach onClick below, which switches on the
        // view ID.
        share.setOnClickListener(this);
        ln_dnt = findViewById(R.id.ln_dnt);
        msg_date = findViewById(R.id.msg_date);
        msg_title = findViewById(R.id.msg_title);
        msg_time = findViewById(R.id.msg_time);
        msg_content = findViewById(R.id.msg_content);
        tv_donate_now_msg = findViewById(R.id.tv_donate_now_msg);
        tv_donate_now_msg.setOnClickListener(this);
        Log.e("DONATEDONATE", "--" + DONATE + "-----" + DonateURL);

        menu_back.setOnClickListener(this);
        msg_title.setText(TITLE);
        msg_date.setText(DATE);
        msg_time.setText(TIME);
        msg_content.setText(CONTENT);

        // At this stage only the UPDATE extra decides the suffix, and case is ignored. For
        // example, TIME "10:30" with UPDATE "TRUE" shows "10:30 (updated)".
        if (UPDATE.equalsIgnoreCase("true")) {
            msg_time.setText(TIME + " (updated)");
        }

        // Here only "true", in any case, shows the donate row. After a refresh, the row is hidden
        // only for "false". So IsDonate "yes" is hidden now and shown after a successful refresh.
        if (DONATE.equalsIgnoreCase("true")) {
            ln_dnt.setVisibility(View.VISIBLE);
        } else {
            ln_dnt.setVisibility(View.GONE);

        }
        // The open mark is sent without waiting for the detail call. GET_MESSAGE_DETAIL sends it again
        // after a successful refresh.
        if (AppController.getInstance().isOnline()) {
            OPEN_MSG();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        //IF MESSAGE ID NOT EMPTY CALL FOR API
        if (!ID.equalsIgnoreCase("")) {
            if (AppController.getInstance().isOnline()) {
                GET_MESSAGE_DETAIL();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

            }
        }
    }

    //-------------GET MESSAGE DETAIL FROM SERVER FOR RESPONSE-----///

    private void GET_MESSAGE_DETAIL() {
        Log.e("Inbox_details", "--" + ID);
        // The dialog is closed after the try block, which also runs after a parse error, and in
        // the error listener.
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-app.example/apis/1/user/getmessagedetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Inbox_details", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnMessage = "", MessageId = "";
                            String ReturnCode = "";
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }
                            // Success depends only on ReturnMessage containing the lowercase text
                            // "success", a case-sensitive match. ReturnCode is read but takes no
                            // part in the decision. Any other message leaves the screen unchanged
                            // and shows nothing.
                            if (ReturnMessage.contains("success")) {
                                    // getJSONObject and getString throw JSONException when a key
                                    // is absent. Fields assigned before the missing key keep their
                                    // new values while the views stay as they were. The catch only
                                    // prints the trace, and the dialog is closed after it.
                                    JSONObject user_data = jsonObject.getJSONObject("MessageDetail");
                                  MessageId = user_data.getString("MessageId");
                                   // These fields are assigned before the ID check, so a reply for
                                   // a different message still changes what share sends and what
                                   // the donate click tests.
                                   TITLE = user_data.getString("Title");
                                    CONTENT = user_data.getString("Content");
                                    DATE = user_data.getString("PublishedDate");
                                    TIME = user_data.getString("PublishedTime");
                                    DONATE = user_data.getString("IsDonate");
                                    UPDATED = user_data.getString("IsUpdated");
                                    String  IS_OPEN = user_data.getString("IsOpen");

                                    // The donate address and the views change only when the
                                    // server's MessageId equals this screen's ID, ignoring case.
                                    if (ID.equalsIgnoreCase(MessageId)) {
                                        DonateURL = user_data.getString("DonateURL");
                                        // Example: a server URL ending "?m=7" with get_IsSkip
                                        // "true" becomes "?m=7&fid=F&sid=S&Is=skip", where F and S
                                        // are the stored encrypted IDs. Any other get_IsSkip value
                                        // gives "Is=login".
                                        if (shaved_shared_preferences.get_IsSkip().equalsIgnoreCase("true")) {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=skip";
                                        } else {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=login";
                                        }
                                        msg_title.setText(TITLE);
                                        msg_date.setText(DATE);
                                        msg_time.setText(TIME);
                                        msg_content.setText(CONTENT);
                                        if (UPDATED.equalsIgnoreCase("true")) {
                                            msg_time.setText(TIME + " (updated)");
                                        }
                                        if (DONATE.equalsIgnoreCase("false")) {
                                            ln_dnt.setVisibility(View.GONE);
                                        } else {
                                            ln_dnt.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The open mark is re-sent on every successful reply, even
                                    // when the IDs did not match.
                                    OPEN_MSG();
                                }
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, so ID and the tokens are read
                // as they are at that moment. A HashMap keeps one value per key, so the body has
                // three fields.
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + EncryptedFollowerId);
                prms.put("SessionToken", "" + EncryptedSessionToken);
                prms.put("SessionToken", "" + EncryptedSessionToken);
                prms.put("MessageId", "" + ID);
                return prms;
            }

        };
        // Timeout AppController.TIMEOUT_MS, one retry, backoff multiplier 1.0. The same policy is
        // used for all three requests on this screen.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share:
                // The text has the title, a blank line, the content, the published date and time,
                // and the app link. It uses the fields as the last refresh left them.
                String sharebody = TITLE + "\n\nContent: " + CONTENT + "\n\nPublished On: " + DATE + " " + TIME + "\n\nApp Link: https://campaign-app.example/about/Download";

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Jordan Avery");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody);

                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));

                //CALLING SERVER FOR SHARE COUNT
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
                break;
            case R.id.tv_donate_now_msg:
                if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")) {
                    // WebActivity opens for any DONATE value except "false". DonateURL carries
                    // fid, sid and Is only after GET_MESSAGE_DETAIL matched this ID. Otherwise it is the
                    // raw intent extra.
                    if (!DONATE.equalsIgnoreCase("false")) {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("DonateURL", "" + DonateURL);
                        startActivity(intent);
                    }
                } else {
                    if (!DONATE.equalsIgnoreCase("false")) {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("DonateURL", "" + DonateURL);
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    /**
     * Marks the message as opened on the server. The reply is logged under the same tag as the
     * share reply and parsed into locals. A parse error only prints a trace, a network error does
     * nothing, and no dialog is shown.
     */
    private void OPEN_MSG() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-app.example/apis/1/user/openinboxmessage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_share-", response);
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

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("MessageId", "" + ID);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the same three fields as OPEN_MSG to the share-count endpoint. The reply handling is
     * also the same: logged, parsed, and a parse error printed, with no dialog and nothing shown
     * to the user.
     */
    private void SHARE_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-app.example/apis/1/user/sharemessagecount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_share-", response);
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

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("MessageId", "" + ID);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen.
        hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * A static helper that any activity can call. It takes the window token from the focused view,
     * or from a new View when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
