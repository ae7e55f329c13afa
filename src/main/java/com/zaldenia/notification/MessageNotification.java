/*
 * Shows one inbox message, picked by the "ID" intent extra, and lets the user share it or open its
 * donation page. onCreate reads the encrypted session token and follower id from preferences,
 * wires the click handlers, and, when the ID is set and the device is online, calls
 * GET_MESSAGE_DETAIL. That POST fills the views and the TITLE, CONTENT, DATE, TIME, DONATE and
 * DonateURL fields, then reports the open through OPEN_MSG. onClick reads those same fields for
 * the share text and the donate link, so it sees empty strings until a successful response
 * arrives. Back navigation chooses HomeActivity or SkipUserHome from the Skip preference.
 */
package com.zaldenia.notification;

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
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.activity.WebActivity;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotification extends BaseActivity
{
    String TAG = "MessageNotification";
    ImageView menu_back;
    TextView msg_date, msg_time, msg_title, msg_content, tv_donate_now_msg;
    ImageView share;
    LinearLayout ln_dnt, no_msg;
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * ID comes from the intent and is null when the extra is absent. The other message fields
     * start empty and change only in the detail response handler.
     */
    String ID = "";
    String TITLE = "";
    String DATE = "";
    String TIME = "";
    String CONTENT = "";
    String DONATE = "";
    String UPDATED = "";
    String DonateURL = "";

    /**
     * Both are read once in onCreate, sent with all three requests and appended to DonateURL.
     */
    String EncryptedSessionToken = "", EncryptedFollowerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());

        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        // getStringExtra returns null for a missing extra, and the check below treats that like an
        // empty ID.
        ID = getIntent().getStringExtra("ID");

        menu_back = findViewById(R.id.menu_back);

        share = findViewById(R.id.share);
        // The activity is its own listener; each clickable view is dispatched by id in onClick.
        share.setOnClickListener(this);

        ln_dnt = findViewById(R.id.ln_dnt);
        no_msg = findViewById(R.id.no_msg);

        msg_date = findViewById(R.id.msg_date);
        msg_title = findViewById(R.id.msg_title);
        msg_time = findViewById(R.id.msg_time);
        msg_content = findViewById(R.id.msg_content);
        tv_donate_now_msg = findViewById(R.id.tv_donate_now_msg);
        tv_donate_now_msg.setOnClickListener(this);

        menu_back.setOnClickListener(this);

        // A missing or empty ID shows the no-message panel and sends no request.
        if (ID != null && !ID.equalsIgnoreCase(""))
        {
            no_msg.setVisibility(View.GONE);

            if (AppController.getInstance().isOnline())
            {
                GET_MESSAGE_DETAIL();
            }
            else
            {
                // When offline nothing is requested and there is no later retry, so the views stay
                // blank and the no-message panel stays hidden.
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            no_msg.setVisibility(View.VISIBLE);
        }
    }

    private void GET_MESSAGE_DETAIL()
    {
        Log.e("Inbox_details", "--" + ID);

        // Both the response and the error listener close this dialog.
        startProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/getmessagedetail",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("Inbox_details", response);

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);

                            String ReturnCode = "", ReturnMessage = "";

                            if (jsonObject.has("ReturnCode"))
                            {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage"))
                            {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }

                            // SUCCESS CALL
                            if (ReturnMessage.contains("success"))
                            {
                                // Any missing key makes getJSONObject or getString throw, which
                                // jumps to the catch. Fields assigned before the throw keep their
                                // new values.
                                JSONObject user_data = jsonObject.getJSONObject("MessageDetail");

                                String MessageId = user_data.getString("MessageId");
                                TITLE = user_data.getString("Title");
                                CONTENT = user_data.getString("Content");
                                DATE = user_data.getString("PublishedDate");
                                TIME = user_data.getString("PublishedTime");
                                DONATE = user_data.getString("IsDonate");
                                UPDATED = user_data.getString("IsUpdated");
                                String IsOpen = user_data.getString("IsOpen");

                                // TITLE, CONTENT, DATE, TIME, DONATE and UPDATED are already
                                // overwritten before this test. If the returned MessageId differs
                                // from ID, the share text changes but the views and DonateURL do
                                // not. OPEN_MSG below runs in either case.
                                if (ID.equalsIgnoreCase(MessageId))
                                {
                                    DonateURL = user_data.getString("DonateURL");

                                    if (shaved_shared_preferences.get_IsSkip().equalsIgnoreCase("true"))
                                    {
                                        DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=skip";

                                    }
                                    else
                                    {
                                        DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=login";
                                    }

                                    msg_title.setText(TITLE);
                                    msg_date.setText(DATE);
                                    msg_time.setText(TIME);
                                    msg_content.setText(CONTENT);


                                    // The comparison ignores case. For example, a TIME of "10:30"
                                    // with IsUpdated "true" shows "10:30 (updated)".
                                    if (UPDATED.equalsIgnoreCase("true"))
                                    {
                                        msg_time.setText(TIME + " (updated)");
                                    }

                                    // Only the text "false", in any case, hides the donate panel;
                                    // any other value, including an empty one, shows it.
                                    if (DONATE.equalsIgnoreCase("false"))
                                    {
                                        ln_dnt.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        ln_dnt.setVisibility(View.VISIBLE);
                                    }
                                }

                                OPEN_MSG();
                            }

                            // On success stopProgressDialog runs here and again after the catch.
                            // After a JSONException only the later call runs.
                            stopProgressDialog();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        error.getMessage();
                        stopProgressDialog();
                        // A failed request changes no field or view; only the toast reports it.
                        Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // The "" + prefix turns a null field into the text "null" rather than throwing.
                // Repeating the SessionToken key replaces the entry with the same value, so the
                // map holds three entries.
                Map<String, String> prms = new HashMap<>();

                prms.put("FollowerId", "" + EncryptedFollowerId);
                prms.put("SessionToken", "" + EncryptedSessionToken);
                prms.put("SessionToken", "" + EncryptedSessionToken);
                prms.put("MessageId", "" + ID);

                return prms;
            }
        };
        // Timeout AppController.TIMEOUT_MS, at most one retry, and a backoff multiplier of 1.0, so
        // a retry gets twice the timeout. OPEN_MSG and SHARE_SERVER use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_back:

                onBackPressed();
                break;

            case R.id.share:

                // The text is built from whatever the fields hold now. Before the detail response
                // they are empty, so the body starts with two line breaks and then "Content: ".
                String shareBody = TITLE + "\n\nContent: " + CONTENT + "\n\nPublished On: " + DATE + " " + TIME + "\n\nApp Link: https://api.example/about/Download";

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Jordan Avery");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));

                // The share count is reported as soon as the chooser opens, whether or not the
                // user finishes sharing. It is skipped when offline.
                if (AppController.getInstance().isOnline())
                {
                    SHARE_SERVER();
                }

                break;

            case R.id.tv_donate_now_msg:

                // Both Skip branches do the same thing: open WebActivity with DonateURL unless
                // DONATE is "false". Before the detail response DONATE is empty, so the activity
                // opens with an empty URL.
                if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true"))
                {
                    if (!DONATE.equalsIgnoreCase("false"))
                    {
                        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("DonateURL", "" + DonateURL);
                        startActivity(intent);
                    }
                }
                else
                {
                    if (!DONATE.equalsIgnoreCase("false"))
                    {
                        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("DonateURL", "" + DonateURL);
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    private void OPEN_MSG()
    {
        // Reports that the message was opened. It shows no progress dialog, and the parsed
        // ReturnCode and ReturnMessage are never acted on. Errors are dropped silently by the
        // empty listener.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/openinboxmessage",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("-Response_share-", response);
                        try
                        {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            if (user_data.has("ReturnCode"))
                            {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage"))
                            {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // It sends the same three keys as the detail request, with the same null-to-"null"
                // conversion.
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

    private void SHARE_SERVER()
    {
        // It has the same shape as OPEN_MSG and posts the same three parameters to the share-count
        // endpoint. Its response is only logged and parsed, and its errors are ignored.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/sharemessagecount",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("-Response_share-", response);
                        try
                        {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            if (user_data.has("ReturnCode"))
                            {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage"))
                            {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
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
     * It is static so any activity can call it. It hides the soft keyboard attached to that
     * activity's window.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null)
        {
            view = new View(activity);
        }
        // A flags value of 0 requests no special hide behaviour. A view created just above is not
        // attached to a window, so its token may be null.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed()
    {
        // This runs first so the keyboard does not stay open over the next screen.
        hideKeyboard(MessageNotification.this);

        // Only the exact text "false", in any case, goes to HomeActivity. Any other value, such as
        // "true", takes the skip path. super.onBackPressed is not called; each branch finishes the
        // activity explicitly.
        if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("false"))
        {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
            // overridePendingTransition is called after startActivity and finish, so the fade
            // animations replace the default transition. The other branch calls it before finish.
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        }
        else
        {
            // It stores 0 through set_user_login before opening SkipUserHome. HomeActivity is
            // opened without this write.
            shaved_shared_preferences.set_user_login(0);

            Intent intent = new Intent(getApplicationContext(), SkipUserHome.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            finish();
        }
    }
}
