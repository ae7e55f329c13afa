/*
 * Shows one headline whose ID comes from the launching intent. onCreate reads the encrypted
 * follower and session values and the ID, then intilize binds the views and, when online, posts a
 * detail request. The reply fills the shared fields (Title, Content, ImagePath, DONATE, DonateURL,
 * ShareLink and others), which the image tap, share and donate handlers read later. Once the
 * detail reply is handled, a second post records a view, and each share tap while online posts a
 * share count. Back finishes this screen and opens one of two home screens, chosen by the stored
 * skip flag.
 */
package com.zaldenia.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.zaldenia.common.ImageOpen;
import com.zaldenia.common.Shaved_shared_preferences;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlinesNotification extends BaseActivity {
    /**
     * Every text field starts as "" so handlers tapped before the detail reply arrives see empty
     * values: an image tap shows "Image Not Available" and share skips the chooser.
     */
    String ID = "", Title = "", Content = "", TAG = " Exclusive_Detail_Activity", ImagePath = "", PublishDate = "", PublishTime = "", IsUpdated = "", DONATE = "", DonateURL = "", ShareLink = "",
            EncryptedSessionToken = "", EncryptedFollowerId = "";
    ImageView detail_image, img_share, menu_back;
    TextView detail_date, detail_time, detail_title, detail_, tv_donate_now_msg;
    LinearLayout ln_dnt;
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive__detail_);
        // The two tokens are cached once here; VIEW_HEADLINE and SHARE_SERVER send these cached
        // copies, while the detail request's getParams reads the preferences again at send time.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        // getStringExtra gives null when the intent has no "ID" extra, and the requests then send
        // the text "null" through their "" + ID concatenation.
        ID = getIntent().getStringExtra("ID");
        // Must follow setContentView, since intilize looks up views in that layout.
        intilize();
    }

    private void intilize() {
        ln_dnt = findViewById(R.id.ln_dnt);
        detail_image = findViewById(R.id.detail_image);
        detail_date = findViewById(R.id.detail_date);
        detail_time = findViewById(R.id.detail_time);
        detail_title = findViewById(R.id.detail_title);
        detail_ = findViewById(R.id.detail_);
        img_share = findViewById(R.id.share);
        // The activity itself is the listener, so share, donate and back taps all arrive in
        // onClick below.
        img_share.setOnClickListener(this);
        tv_donate_now_msg = findViewById(R.id.tv_donate_now_msg);
        tv_donate_now_msg.setOnClickListener(this);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        // When offline no request is queued and no progress dialog opens, so the screen keeps its
        // layout defaults and the fields stay empty.
        if (AppController.getInstance().isOnline()) {
            SEND_HEADLINES_DETAIL();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        detail_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImagePath is relative and is appended to the site root, the same way as when the
                // image is loaded into the view.
                String imageUri = "https://news-portal.example/" + ImagePath;
                // Both an empty path and the literal text "null" count as no image, matching the
                // check used before loading and sharing.
                if (!ImagePath.equalsIgnoreCase("") && !ImagePath.equalsIgnoreCase("null")) {
                    ImageOpen imageOpen = new ImageOpen(HeadlinesNotification.this);
                    imageOpen.showDiag(detail_image, imageUri);
                } else {
                    Toast.makeText(getApplicationContext(), "Image Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads the headline for ID, fills the screen, and then records a view. The progress dialog
     * shown here is closed on success, on an unreadable reply and on network error.
     */
    private void SEND_HEADLINES_DETAIL() {
        // Opened before queueing; every outcome of the listeners below closes it again.
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://news-portal.example/apis/1/user/headlinedetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the whole raw reply before it is parsed.
                        Log.e("asm" + TAG + "_exc_Details", response);
                        try {
                            JSONObject user_data = new JSONObject(response);

                            // Keys missing from the reply leave these as "", so a reply without
                            // ReturnCode takes the failure branch and shows an empty toast.
                            String ReturnCode = "", ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Codes "1" and "2" are both treated as success. Any other code leaves
                            // the screen empty and shows the server's message.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {

                                // getJSONObject throws when HeadlineDetail is absent. That jumps
                                // to the catch, which closes the dialog and shows a failure toast.
                                JSONObject jsonObject = user_data.getJSONObject("HeadlineDetail");

                                if (jsonObject != null) {
                                    if (jsonObject.has("HeadlineId")) {
                                        // The value is read and then discarded; the activity keeps
                                        // the ID it got from the intent.
                                        jsonObject.getString("HeadlineId");
                                    }
                                    if (jsonObject.has("Title")) {
                                        Title = jsonObject.getString("Title");
                                    }
                                    if (jsonObject.has("ImagePath")) {
                                        ImagePath = jsonObject.getString("ImagePath");
                                    }
                                    if (jsonObject.has("PublishDate")) {
                                        PublishDate = jsonObject.getString("PublishDate");
                                    }
                                    if (jsonObject.has("PublishTime")) {
                                        PublishTime = jsonObject.getString("PublishTime");
                                    }
                                    if (jsonObject.has("Content")) {
                                        Content = jsonObject.getString("Content");
                                    }
                                    if (jsonObject.has("IsUpdated")) {
                                        IsUpdated = jsonObject.getString("IsUpdated");
                                    }
                                    if (jsonObject.has("IsDonate")) {
                                        DONATE = jsonObject.getString("IsDonate");
                                    }
                                    if (jsonObject.has("ShareLink")) {
                                        ShareLink = jsonObject.getString("ShareLink");
                                    }
                                    // The pairs are appended with "&", so the server's URL is
                                    // expected to already carry a query part. For example,
                                    // ".../donate?c=5" becomes
                                    // ".../donate?c=5&fid=F&sid=S&Is=login" when the skip flag is
                                    // not "true".
                                    if (jsonObject.has("DonateURL")) {
                                        DonateURL = jsonObject.getString("DonateURL");
                                        if (shaved_shared_preferences.get_IsSkip().equalsIgnoreCase("true")) {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=skip";
                                        } else {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=login";
                                        }
                                    }
                                    // The comparison ignores case, so "True" also adds the marker,
                                    // giving for example "10:30 AM (updated)".
                                    if (IsUpdated.equalsIgnoreCase("true")) {
                                        detail_time.setText(PublishTime + " (updated)");
                                    } else {
                                        detail_time.setText(PublishTime);
                                    }
                                    // Only the text "false" hides the donate row; a missing
                                    // IsDonate leaves DONATE as "" and the row is shown.
                                    if (DONATE.equalsIgnoreCase("false")) {
                                        ln_dnt.setVisibility(View.GONE);
                                    } else {
                                        ln_dnt.setVisibility(View.VISIBLE);
                                    }
                                    detail_date.setText(PublishDate);
                                    detail_title.setText(Title);
                                    detail_.setText(Content);
                                    if (DONATE.equalsIgnoreCase("false")) {
                                        ln_dnt.setVisibility(View.GONE);
                                    } else {
                                        ln_dnt.setVisibility(View.VISIBLE);
                                    }
                                    // With no usable path the view keeps whatever image the layout
                                    // gives it; otherwise the banner placeholder shows until
                                    // Picasso finishes loading.
                                    if (!ImagePath.equalsIgnoreCase("") && !ImagePath.equalsIgnoreCase("null")) {
                                        Picasso.with(getApplicationContext())
                                                .load("https://news-portal.example/" + ImagePath)
                                                .placeholder(R.drawable.headline_banner)
                                                .into(detail_image);
                                    }
                                    stopProgressDialog();
                                }
                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            // Runs after either branch, so every reply that parses ends with the
                            // dialog closed, whatever its code.
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                        }
                        // Sits outside the try, so a view is recorded for any reply that arrives,
                        // including error codes and unparseable text; only a network error skips
                        // it.
                        VIEW_HEADLINE();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text is read and dropped; the user sees only the generic failure
                // message.
                error.getMessage();
                stopProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("HeadlineId", "" + ID);
                return prms;
            }
        };
        // The timeout is shared app-wide through AppController; retry count and backoff are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, //time out (0 would wait for ever)
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views registered in intilize; any other view id does nothing.
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share:
                // The chooser opens only when the headline had an image, although the text shared
                // never includes the image itself.
                if (!ImagePath.equalsIgnoreCase("") && !ImagePath.equalsIgnoreCase("null")) {
                    String IMAGE_URL = "https://news-portal.example/" + ImagePath;
                    Log.e("downloaddd", "--" + IMAGE_URL);
                    // Builds the shared message from the title, content, date and time, share link
                    // and app link, with a blank line between each part.
                    String shareBody = Title + "\n\nContent: " + Content + "\n\nPublished On: " + PublishDate + " " + PublishTime + "\n\nShare Link: " + ShareLink + "\n\nApp Link: https://news-portal.example/about/Download";
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Campaign");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                }
                // Runs even when no chooser was shown, so every share tap while online is counted
                // on the server.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
                break;
            case R.id.tv_donate_now_msg:
                // Both branches of the skip check behave the same way: unless DONATE is "false",
                // they open WebActivity with the DonateURL built from the detail reply.
                if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")) {
                    if (!DONATE.equalsIgnoreCase("false")) {
                        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("DonateURL", "" + DonateURL);
                        startActivity(intent);
                    }
                } else {
                    if (!DONATE.equalsIgnoreCase("false")) {
                        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("DonateURL", "" + DonateURL);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Posts the headline and both cached tokens to the viewer-count endpoint. The reply's fields
     * are read and discarded and network errors are ignored, so this call shows no dialog and
     * leaves the screen unchanged.
     */
    private void VIEW_HEADLINE() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://news-portal.example/apis/1/user/headlineviewercount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_headline-", response);

                        try {
                            JSONObject user_data = new JSONObject(response);
                            if (user_data.has("ReturnCode")) {
                                user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                user_data.getString("ReturnMessage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("HeadlineId", "" + ID);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, //time out (0 would wait for ever)
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Posts the same three parameters as VIEW_HEADLINE, to the share-count endpoint. Its reply is
     * only logged and parsed, and failures are silent.
     */
    private void SHARE_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://news-portal.example/apis/1/user/headlinesharecount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_headline-", response);

                        try {
                            JSONObject user_data = new JSONObject(response);
                            if (user_data.has("ReturnCode")) {
                                user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                user_data.getString("ReturnMessage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("HeadlineId", "" + ID);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, //time out (0 would wait for ever)
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // Only the text "false" counts as a logged-in user; any other stored value, including "",
        // resets the login flag to 0 and goes to SkipUserHome.
        if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("false")) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            // finish removes this screen from the back stack, so returning from HomeActivity does
            // not reopen the headline.
            finish();
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        } else {
            // Clears the stored login state before the skip-user home screen is opened.
            shaved_shared_preferences.set_user_login(0);
            Intent intent = new Intent(getApplicationContext(), SkipUserHome.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            finish();
        }
    }

}
