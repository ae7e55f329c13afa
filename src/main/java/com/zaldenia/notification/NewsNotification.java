/*
 * Shows one news item that the server supplies by ID and records that it was viewed or shared.
 * onCreate binds the views, takes the news ID from the launching intent and, when online, posts
 * the detail request. The reply fills the title, date, time, text, main image and donate section,
 * and loads up to five slider images into a pager with one indicator bar per image. After any
 * parsed reply, a viewer-count request follows. The share icon opens a text share chooser and
 * posts a share count. Back chooses one of two home screens from a stored flag.
 */
package com.zaldenia.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import com.zaldenia.adapter.Indicate;
import com.zaldenia.adapter.IndicatorAdapter;
import com.zaldenia.adapter.MyAdapter;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setOnClickListener(this) and stopProgressDialog are not declared in this class, so the listener
 * interface and the dialog helper come from BaseActivity or its parents; clicks on the back arrow,
 * donate message and share icon all arrive at onClick below.
 */
public class NewsNotification extends BaseActivity {
    String TAG = "NewsDetailActivity";
    TextView date, time, tv_news_title, content, tv_donate_now_msg, exclusive_headlines;
    ImageView img_share;
    ImageView news_img;
    /**
     * ID starts as the intent extra and can be replaced by the server's NewsId. The other fields
     * stay null until a reply with ReturnCode "1" or "2" fills them, and onClick reads them as
     * they stand at click time.
     */
    String ID, TITLE, IMAGE, DATE, TIME, CONTENT;
    Shaved_shared_preferences shaved_shared_preferences;
    private static int currentPage = 0;
    ViewPager mPager;
    LinearLayout ln_dnt, pager_linear;
    ImageView menu_back;
    View view_item1, view_item2, view_item3, view_item4, view_item5;
    /**
     * Absolute image URLs in pager order, at most five per reply, handed to MyAdapter by init.
     */
    private ArrayList<String> newsImageArray = new ArrayList<String>();
    RecyclerView indicator_rcv;
    IndicatorAdapter indicatorAdapter;
    ArrayList<Indicate> arrayList_indicator;
    /**
     * Read once in onCreate; appended to DonateURL and sent by the viewer and share count
     * requests.
     */
    String EncryptedSessionToken = "", EncryptedFollowerId = "";
    /**
     * Cancelled in both onStop and onDestroy; a second cancel on a java.util.Timer has no effect.
     */
    Timer swipeTimer = new Timer();
    /**
     * DONATE starts empty, and only the value "false" in any case hides the donate section or
     * blocks the donate click.
     */
    String DONATE = "", DonateURL = "", ShareLink = "";
    /**
     * The value "true" in any case adds " (updated)" after the publish time.
     */
    String IsUpdated = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_new_detail);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // These cached values feed DonateURL and the count requests, while the detail request
        // reads preferences again in its getParams.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        indicator_rcv = findViewById(R.id.indicator_rcv);
        pager_linear = findViewById(R.id.pager_linear);
        ln_dnt = findViewById(R.id.ln_dnt);
        view_item1 = findViewById(R.id.view_item1);
        view_item2 = findViewById(R.id.view_item2);
        view_item3 = findViewById(R.id.view_item3);
        view_item4 = findViewById(R.id.view_item4);
        view_item5 = findViewById(R.id.view_item5);
        tv_donate_now_msg = findViewById(R.id.tv_donate_now_msg);
        tv_donate_now_msg.setOnClickListener(this);
        news_img = findViewById(R.id.news_img);
        tv_news_title = findViewById(R.id.tv_news_title);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        img_share = findViewById(R.id.share);
        img_share.setOnClickListener(this);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        arrayList_indicator = new ArrayList<>();
        arrayList_indicator.clear();
        // A missing extra leaves ID null, and the request then sends the text "null" as NewsId,
        // because ID + "" turns null into that string.
        ID = getIntent().getStringExtra("ID");
        mPager = findViewById(R.id.sider_pager);
        // Offline, only a toast appears: no detail request runs, so VIEW_NEWS, which runs only
        // from the detail reply, never runs either.
        if (AppController.getInstance().isOnline()) {
            SEND_NEWS_SERVER_DETAIL();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * POSTs FollowerId, SessionToken and NewsId. It fills the screen only for ReturnCode "1" or
     * "2". Any parsed reply, whatever its code, then closes the progress dialog and calls
     * VIEW_NEWS. A JSONException does neither; a network error shows a failure toast.
     */
    private void SEND_NEWS_SERVER_DETAIL() {

        // Volley delivers both listeners on the main thread, which lets the callbacks below change
        // views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://news-app.example/apis/1/user/newsdetail",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "_news_details", "" + response);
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

                            // A missing ReturnCode stays "" and matches neither code. The views
                            // then keep their layout defaults, the server's message is shown, and
                            // the code falls through to the calls below the block.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // newsApiDetailModel is required. A missing or non-object value
                                // throws and lands in the catch, so none of the optional keys
                                // below are read.
                                JSONObject jsonObject = user_data.getJSONObject("newsApiDetailModel");
                                if (jsonObject != null) {
                                    // Each optional key overwrites its field only when present; an
                                    // absent key leaves the earlier value, for ID the intent
                                    // extra.
                                    if (jsonObject.has("NewsId")) {
                                        ID = jsonObject.getString("NewsId");
                                    }
                                    if (jsonObject.has("Title")) {
                                        TITLE = jsonObject.getString("Title");
                                    }
                                    if (jsonObject.has("ImagePath")) {
                                        IMAGE = jsonObject.getString("ImagePath");
                                    }
                                    if (jsonObject.has("PublishDate")) {
                                        DATE = jsonObject.getString("PublishDate");
                                    }
                                    if (jsonObject.has("PublishTime")) {
                                        TIME = jsonObject.getString("PublishTime");
                                    }
                                    if (jsonObject.has("Content")) {
                                        CONTENT = jsonObject.getString("Content");
                                    }
                                    if (jsonObject.has("IsUpdated")) {
                                        IsUpdated = jsonObject.getString("IsUpdated");
                                    }
                                    if (jsonObject.has("ShareLink")) {
                                        ShareLink = jsonObject.getString("ShareLink");
                                    }
                                    if (jsonObject.has("IsDonate")) {
                                        DONATE = jsonObject.getString("IsDonate");
                                    }
                                    // The suffix begins with "&", so it expects DonateURL to carry
                                    // a query already: "…?n=7" becomes "…?n=7&fid=F&sid=S&Is=skip"
                                    // when get_IsSkip is "true", and ends in "Is=login" for any
                                    // other value.
                                    if (jsonObject.has("DonateURL")) {
                                        DonateURL = jsonObject.getString("DonateURL");
                                        if (shaved_shared_preferences.get_IsSkip().equalsIgnoreCase("true")) {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=skip";
                                        } else {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=login";
                                        }
                                    }
                                    // ImagePath is relative to the site root. A missing or empty
                                    // path leaves the layout's own image in place.
                                    if (IMAGE != null && !IMAGE.equalsIgnoreCase("")) {
                                        Picasso.with(getApplicationContext())
                                                .load("https://news-app.example/" + IMAGE)
                                                .fit()
                                                .placeholder(R.drawable.news)
                                                .error(R.drawable.news)
                                                .into(news_img);
                                    }
                                    // A missing IsDonate leaves DONATE empty, which counts as not
                                    // "false", so the section is shown.
                                    if (DONATE.equalsIgnoreCase("false")) {
                                        ln_dnt.setVisibility(View.GONE);
                                    } else {
                                        ln_dnt.setVisibility(View.VISIBLE);
                                    }

                                    // Keys absent from the reply leave these fields null, which
                                    // TextView shows as empty text.
                                    tv_news_title.setText(TITLE);
                                    date.setText(DATE);
                                    content.setText(CONTENT);
                                    // Example: PublishTime "10:30" with IsUpdated "TRUE" displays
                                    // "10:30 (updated)".
                                    if (IsUpdated.equalsIgnoreCase("true")) {
                                        time.setText(TIME + " (updated)");
                                    } else {
                                        time.setText(TIME);
                                    }

                                    // The list is cut to five because the layout has five
                                    // indicator bars; a reply with 7 entries loads only the first
                                    // 5. Each entry must have ImagePath, or getString throws and
                                    // the rest of the reply is skipped.
                                    if (jsonObject.has("newsImageList")) {
                                        JSONArray jsonArray1 = jsonObject.getJSONArray("newsImageList");
                                        if (jsonArray1 != null) {
                                            int Size = jsonArray1.length();
                                            if (Size > 5) {
                                                Size = 5;
                                            }
                                            for (int k = 0; k < Size; k++) {
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(k);
                                                String ImagePath_ = jsonObject1.getString("ImagePath");
                                                // Prefixes the site root; entries keep their list
                                                // order, which becomes the page order in the pager.
                                                newsImageArray.add("https://news-app.example/" + ImagePath_);
                                                Log.e("ImagePath__size", "--https://news-app.example/" + ImagePath_);
                                            }
                                            Log.e("ImagePath__size", "--" + newsImageArray.size());
                                            // A single image hides every bar; with n images from 2
                                            // to 5 the first n bars show and the rest are gone.
                                            // Example: 3 images show bars 1 to 3 and hide bars 4
                                            // and 5. An empty list leaves the bars as the layout
                                            // has them.
                                            if (newsImageArray.size() > 0) {
                                                if (newsImageArray.size() == 1) {
                                                    view_item1.setVisibility(View.GONE);
                                                    view_item2.setVisibility(View.GONE);
                                                    view_item3.setVisibility(View.GONE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (newsImageArray.size() == 2) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.GONE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (newsImageArray.size() == 3) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (newsImageArray.size() == 4) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.VISIBLE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (newsImageArray.size() == 5) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.VISIBLE);
                                                    view_item5.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // The adapter is attached even when the list is empty;
                                            // the whole pager block is then hidden just below.
                                            init();
                                            if (newsImageArray.size() > 0) {
                                                pager_linear.setVisibility(View.VISIBLE);
                                            } else {
                                                pager_linear.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();
                            // Runs for any parsed reply, whatever its ReturnCode, and sends ID as
                            // the reply may have updated it, so the view is counted at most once
                            // per detail reply.
                            VIEW_NEWS();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        // On a network failure, the progress dialog closes and a toast shows; no
                        // viewer count is sent.
                        stopProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("NewsId", ID + "");
                return prms;
            }
        };
        // Sets an AppController.TIMEOUT_MS timeout, one retry and a backoff multiplier of 1.0.
        // Volley grows the timeout by timeout × multiplier, so a retry gets twice as long.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (AppController.TIMEOUT_MS, 1, 1.0f));
        // Queuing returns at once; the reply arrives later through the listeners above, after
        // onCreate has finished.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Binds the pager to newsImageArray through MyAdapter and turns the indicator bar of the
     * current page red; it is called only after the image list has been filled.
     */
    private void init() {
        mPager.setAdapter(new MyAdapter(NewsNotification.this, newsImageArray));

        // Pager listener over indicator
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page here, so on a forward swipe from
                // page 0 the red bar stays on bar 1 until page 1 settles, while on a backward
                // swipe from page 1 it moves to bar 1 as soon as the drag starts. Pages 0 to 4 map
                // to bars 1 to 5, and exactly one is red.
                if (pos == 0) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (pos == 1) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (pos == 2) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (pos == 3) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (pos == 4) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;

            // Opens WebActivity with the DonateURL extra unless DONATE is "false". The URL carries
            // the fid, sid and Is suffix only if the detail reply contained DonateURL; before any
            // reply it is empty.
            case R.id.tv_donate_now_msg:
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
            case R.id.share:
                // The chooser opens only after a reply has supplied a real image path; org.json
                // returns a JSON null as the text "null", which is why that string is also
                // rejected.
                if (IMAGE != null && !IMAGE.equalsIgnoreCase("") && !IMAGE.equalsIgnoreCase("null")) {
                    String IMAGE_URL = "https://news-app.example/" + IMAGE;
                    Log.e("downloaddd", "--" + IMAGE_URL);
                    // Built as title, blank line, "Content: …", "Published On: date time", share
                    // link and app link, each separated by a blank line; fields that are still
                    // null print as "null".
                    String shareBody = TITLE + "\n\nContent: " + CONTENT + "\n\nPublished On: " + DATE + " " + TIME
                            + "\n\nShare Link: " + ShareLink + "" + "\n\nApp Link: https://news-app.example/about/Download";
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The subject is a fixed string, not taken from the news item.
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Jordan Ellis");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                }
                // The share count is posted whenever the device is online, even if the chooser did
                // not open or the user cancels it.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
                break;
        }

    }

    @Override
    public void onStop() {
        // Runs each time the screen stops, not only when it closes.
        swipeTimer.cancel();
        super.onStop();
    }

    /**
     * Posts a viewer count for ID. The reply is parsed only into locals that are discarded, and
     * errors are ignored, so a failed count has no effect on the screen.
     */
    private void VIEW_NEWS() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://news-app.example/apis/1/user/newsviewercount",

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This reply and the share-count reply log under the same tag.
                        Log.e("-Response_share-", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            if (user_data.has("ReturnCode")) {
                                String ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                String ReturnMessage = user_data.getString("ReturnMessage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the values cached in onCreate and ID as the detail reply left it, read when
                // Volley builds the request.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("NewsId", "" + ID);
                return params;
            }
        };
        // Uses the same timeout, one retry and 1.0 multiplier as the detail request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Posts a share count for ID in the same way as VIEW_NEWS; its reply is discarded and errors
     * are ignored.
     */
    private void SHARE_SERVER() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://news-app.example/apis/1/user/newssharecount",

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_share-", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            if (user_data.has("ReturnCode")) {
                                String ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                String ReturnMessage = user_data.getString("ReturnMessage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("NewsId", "" + ID);
                return params;
            }
        };
        // Same timeout, one retry and 1.0 multiplier as the other two requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onDestroy() {
        // Cancels the same Timer as onStop, since the screen can be destroyed with or without
        // another stop first.
        swipeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Also reached from the back arrow in onClick. Each branch starts a home screen and finishes
     * this one, so this screen does not remain behind it.
     */
    @Override
    public void onBackPressed() {
        // Only "false" in any case goes to HomeActivity; every other value, including an empty
        // one, sets the login state to 0 and goes to SkipUserHome.
        if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("false")) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        } else {
            shaved_shared_preferences.set_user_login(0);
            Intent intent = new Intent(getApplicationContext(), SkipUserHome.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            finish();
        }
    }


}
