/*
 * Shows one news item. Title, date, time, body and banner come first from the launching intent.
 * When online, the screen then posts the item id, follower id and session token to the server's
 * news detail endpoint, and the reply overwrites the banner, donate visibility, share text and an
 * image pager. Parsing that reply fills shareBody, DonateURL, DONATE and the image list as fields
 * that onClick reads later, so share and donate taps made before the reply arrives use their empty
 * defaults. A reply that parses without a JSON error then triggers a view-count request, and each
 * share tap sends a share-count request.
 */
package com.zaldenia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import com.zaldenia.adapter.Indicate;
import com.zaldenia.adapter.IndicatorAdapter;
import com.zaldenia.adapter.MyAdapter;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;
import com.squareup.picasso.Picasso;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {
    /**
     * Values from the launching intent; any extra that is not supplied is null. TIME is also
     * reused for the "(updated)" time label.
     */
    String ID, TITLE, CONTENT, IMAGE, DATE, TIME;
    ImageView img_share, news_img, menu_back;
    TextView tv_news_title, content, date, time, tv_donate_now_msg;
    LinearLayout ln_dnt, ll_view, pager_linear;
    View view_item1,view_item2,view_item3,view_item4,view_item5;
    RecyclerView indicator_rcv;
    String TAG = "NewsDetailActivity";
    /**
     * Filled from the detail reply. Each keeps "" when its key is absent, and the share text is
     * built from them.
     */
    String Title = "", ImagePath = "", PublishDate = "", PublishTime = "", Content = "", ShareLink = "", IsUpdated = "";
    /**
     * Absolute image URLs for the pager, at most five, appended while parsing the detail reply.
     * The same list object is handed to the pager adapter.
     */
    private ArrayList<String> newsImageArray = new ArrayList<>();
    ViewPager mPager;
    /**
     * shareBody, DONATE and DonateURL stay "" until the detail reply is parsed. The two encrypted
     * values are read from preferences once in onCreate and reused by the count requests.
     */
    String shareBody = "", EncryptedSessionToken = "", EncryptedFollowerId = "", DONATE = "", DonateURL = "";
    private File pictureFile;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Cancelled in onStop and onDestroy. Timer.cancel discards any scheduled tasks, and a second
     * call has no effect.
     */
    Timer swipeTimer = new Timer();
    private static int currentPage = 0;
    ArrayList<Indicate> arrayList_indicator;
    IndicatorAdapter indicatorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);

        // Session values are cached here. The detail request's getParams reads the preferences
        // again when Volley builds the body, while VIEW_NEWS and SHARE_SERVER send these cached
        // copies.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        ll_view = findViewById(R.id.llview);
        indicator_rcv = findViewById(R.id.indicator_rcv);
        pager_linear = findViewById(R.id.pager_linear);
        ln_dnt = findViewById(R.id.ln_dnt);
        tv_donate_now_msg = findViewById(R.id.tv_donate_now_msg);
        // Passing this as the listener routes taps on the donate label, share icon and back icon
        // to onClick below, which switches on the view id.
        tv_donate_now_msg.setOnClickListener(this);
        // Five indicator bars, one for each possible pager page. The detail reply hides bars
        // beyond the image count, and the page listener colours the bar for the current page.
        view_item1=findViewById(R.id.view_item1);
        view_item2=findViewById(R.id.view_item2);
        view_item3=findViewById(R.id.view_item3);
        view_item4=findViewById(R.id.view_item4);
        view_item5=findViewById(R.id.view_item5);
        news_img = findViewById(R.id.news_img);
        tv_news_title = findViewById(R.id.tv_news_title);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        img_share = findViewById(R.id.share);
        img_share.setOnClickListener(this);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        arrayList_indicator = new ArrayList<Indicate>();
        arrayList_indicator.clear();

        // Keys must match the ones the launching screen puts. A missing key yields null, which
        // setText shows as empty text.
        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        TITLE = intent.getStringExtra("TITLE");
        CONTENT = intent.getStringExtra("CONTENT");
        IMAGE = intent.getStringExtra("IMAGE");
        DATE = intent.getStringExtra("DATE");
        TIME = intent.getStringExtra("TIME");
        Log.e("DATA_DET_news", "-" + ID);
        Log.e("DATA_DET_news", "-" + TITLE);

        // The pager is only looked up here; init gives it an adapter once the detail reply lists
        // images.
        mPager = findViewById(R.id.sider_pager);

        tv_news_title.setText(TITLE);
        date.setText(DATE);
        time.setText(TIME);
        content.setText(CONTENT);
        // An empty IMAGE skips the load, so the layout's own image stays until the server reply
        // may supply ImagePath.
        if (!IMAGE.equalsIgnoreCase("")) {
            Picasso.with(getApplicationContext()).load(IMAGE).placeholder(R.drawable.news_banner).error(R.drawable.news_banner).into(news_img);
        }
        // Offline, no request is sent. The screen keeps only the intent data, no view is counted,
        // and the donate and share fields stay empty.
        if (AppController.getInstance().isOnline()) {
            SEND_NEWS_SERVER_DETAIL();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void SEND_NEWS_SERVER_DETAIL() {
        // POSTs the form fields from getParams below. The listener expects a JSON body with
        // ReturnCode, ReturnMessage and a newsApiDetailModel object.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-news.example/apis/1/user/newsdetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "_news_details", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // Absent keys leave "", so a reply without ReturnCode falls to the
                            // else branch and shows an empty toast.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Both "1" and "2" count as success. Any other value, including "",
                            // takes the toast branch.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // getJSONObject throws JSONException when the key is missing or is
                                // not an object. The catch below then skips stopProgressDialog and
                                // VIEW_NEWS entirely.
                                JSONObject jsonObject = user_data.getJSONObject("newsApiDetailModel");
                                if (jsonObject != null) {
                                    if (jsonObject.has("NewsId")) {
                                        String NewsId = jsonObject.getString("NewsId");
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
                                    if (jsonObject.has("IsDonate")) {
                                        DONATE = jsonObject.getString("IsDonate");
                                    }
                                    if (jsonObject.has("IsUpdated")) {
                                        IsUpdated = jsonObject.getString("IsUpdated");
                                    }
                                    if (jsonObject.has("ShareLink")) {
                                        ShareLink = jsonObject.getString("ShareLink");
                                    }
                                    // DonateURL is only set when the key exists. Otherwise it
                                    // stays "", and a donate tap opens WebActivity with an empty
                                    // URL.
                                    if (jsonObject.has("DonateURL")) {
                                        DonateURL = jsonObject.getString("DonateURL");

                                        // Parameters are joined with "&", so a server value such
                                        // as pay?c=9 becomes pay?c=9&fid=F&sid=S&Is=login when
                                        // IsSkip is not "true", and ends in Is=skip when it is.
                                        if (shaved_shared_preferences.get_IsSkip().equalsIgnoreCase("true")) {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=skip";
                                        } else {
                                            DonateURL = DonateURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=login";
                                        }
                                    }
                                    // The label uses the intent's TIME, not PublishTime, so the
                                    // displayed time stays what the launching screen passed in.
                                    if (IsUpdated.equalsIgnoreCase("true")) {
                                        time.setText(TIME + " (updated)");
                                    }
                                    // ImagePath is relative and is prefixed with the server root.
                                    // When present it replaces the banner loaded from IMAGE, using
                                    // the same placeholder and error drawable.
                                    if (!ImagePath.equalsIgnoreCase("")) {
                                        Picasso.with(getApplicationContext()).load("https://campaign-news.example/" + ImagePath).placeholder(R.drawable.news_banner).error(R.drawable.news_banner).into(news_img);
                                    }
                                    // Only the text "false", in any case, hides the donate block.
                                    // A missing IsDonate leaves DONATE as "" and the block
                                    // visible.
                                    if (DONATE.equalsIgnoreCase("false")) {
                                        ln_dnt.setVisibility(View.GONE);
                                    } else {
                                        ln_dnt.setVisibility(View.VISIBLE);
                                    }
                                    // Built only here from the server fields, so a share before
                                    // this point sends "" as text. The intent's TITLE and CONTENT
                                    // are not used.
                                    shareBody = Title + "\n\nContent: " + Content + "\n\nPublished On: " + PublishDate + " " + PublishTime + "\n\nShare Link: " + ShareLink + "\n\n" + "App Link: https://campaign-news.example/about/Download";

                                    // Without newsImageList, init is not called and pager_linear
                                    // keeps its layout visibility.
                                    if (jsonObject.has("newsImageList")) {
                                        JSONArray jsonArray1 = jsonObject.getJSONArray("newsImageList");
                                        if (jsonArray1 != null) {
                                            int size_ = jsonArray1.length();
                                            // Caps the count at five to match the five indicator
                                            // bars. For seven images, k runs 0 to 4 and the last
                                            // two are ignored.
                                            if (size_ > 5) {
                                                size_ = 5;
                                            }
                                            for (int k = 0; k < size_; k++) {
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(k);
                                                // getString throws if an entry lacks ImagePath. That
                                                // aborts the rest of this reply through the catch
                                                // below, including VIEW_NEWS.
                                                String ImagePath_ = jsonObject1.getString("ImagePath");
                                                newsImageArray.add("https://campaign-news.example/" + ImagePath_);
                                                Log.e("ImagePath__size", "--" + "https://campaign-news.example/" + ImagePath_);
                                            }
                                            Log.e("ImagePath__size", "--" + newsImageArray.size());
                                            // Two to five images show that many bars. A single
                                            // image hides every bar, and an empty list leaves the
                                            // bars as they are.
                                            if(newsImageArray.size()>0){
                                                if(newsImageArray.size()==1){
                                                    view_item1.setVisibility(View.GONE);
                                                    view_item2.setVisibility(View.GONE);
                                                    view_item3.setVisibility(View.GONE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                }else if(newsImageArray.size()==2){
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.GONE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                }else if(newsImageArray.size()==3){
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                }else if(newsImageArray.size()==4){
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.VISIBLE);
                                                    view_item5.setVisibility(View.GONE);
                                                }else if(newsImageArray.size()==5){
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.VISIBLE);
                                                    view_item5.setVisibility(View.VISIBLE);
                                                }

                                            }

                                            // Called even for an empty list, which gives the pager
                                            // an adapter with no pages; the container is then
                                            // hidden.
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
                                // stopProgressDialog runs again just below, and the error branch
                                // still continues to VIEW_NEWS.
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();
                            // The view is only counted after a reply parses without JSONException.
                            // A network error or an unparsable detail reply records no view.
                            VIEW_NEWS();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts end here. The message is read but nothing is shown,
                // and the screen keeps the intent data.
                error.getMessage();
            }
        }) {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the form-encoded body. The "" + prefix turns a
                // null value into the text "null", so a missing ID is sent as NewsId=null.
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("NewsId", "" + ID);
                Log.e("_news_detailsparaaa", "--" + prms.get("NewsId"));
                return prms;
            }
        };
        // Volley gets an initial timeout of AppController.TIMEOUT_MS, one retry and a backoff
        // multiplier of 1.0. The same policy is used for all three requests in this class.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void init() {
        // Each call installs a new adapter over the shared newsImageArray list.
        mPager.setAdapter(new MyAdapter(this, newsImageArray));

        // Highlights the indicator view matching the current page position
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // ViewPager passes the index of the leftmost visible page. Dragging from page 0
                // toward 1 keeps the first bar red until page 1 settles, while dragging back from
                // 1 toward 0 turns the first bar red at once. Indices above 4 do not arrive
                // because the list holds at most five images.
                if (i == 0) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 1) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 2) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 3) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 4) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs on the main looper 300 ms after any started activity returns. The share
        // intents use request code 1 and land here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED. The
                // share icon is used only to supply this window's token.
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(img_share.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same effect as the hardware back button, since onBackPressed below only delegates to
            // the superclass.
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share:
                // With no intent image the share is text only, and shareBody may still be "" if
                // the detail reply has not been parsed.
                if (IMAGE.equalsIgnoreCase("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Campaign News");
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivityForResult(intent, 1);
                } else {
                    try {
                        // The bitmap is whatever news_img is drawing at tap time. That can be the
                        // placeholder while Picasso is loading or after a failed load. The save
                        // name is built from the current milliseconds.
                        news_img.buildDrawingCache();
                        Bitmap image = news_img.getDrawingCache();
                        SaveAndShare.save(this, image, System.currentTimeMillis() + "_newsimage", "Campaign News", shareBody);
                    } catch (Exception e) {
                        e.getMessage();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Campaign News");
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(intent, 1);
                    }
                }
                // The share count is posted when the chooser is launched, not when the user
                // finishes, so a cancelled share is still counted.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
                break;
            case R.id.tv_donate_now_msg:
                // Whichever value the Skip flag holds, a DONATE other than "false" opens
                // WebActivity with DonateURL. A tap before the reply arrives passes "", because
                // DONATE and DonateURL are still empty.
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
            default:
                break;
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Before layout the width or
     * height is 0, and Bitmap.createBitmap throws IllegalArgumentException.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void storeImage2(Bitmap image) {
        Log.e("String_shareBody", "-" + shareBody);
        pictureFile = getOutputMediaFile();
        // A null file means the folder could not be created; the share is then skipped and only a
        // log line is written.
        if (pictureFile == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = null;
            fos = new FileOutputStream(pictureFile);

            // PNG is lossless, so the quality value 90 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Uri uri = Uri.fromFile(pictureFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Campaign News");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivityForResult(intent, 1);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }


    /**
     * Builds a timestamped path under Android/data/<package>/Files on external storage, creating
     * the folder on first use. Returns null only when mkdirs fails; the file itself is created
     * later by the FileOutputStream.
     */
    private File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp has one-second resolution. Two calls within the same second get the same
        // name, and the later write truncates and overwrites the earlier file.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        String mImageName = "MI_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    @Override
    public void onStop() {
        swipeTimer.cancel();
        super.onStop();
    }


    /**
     * Reports a view of this news item. Only the raw reply is logged, ReturnCode is not acted on,
     * and network errors are ignored, so a failed count never changes the screen.
     */
    private void VIEW_NEWS() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-news.example/apis/1/user/newsviewercount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_view_nw-", response);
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams() {
                // Uses the copies cached in onCreate, so a token changed in preferences after
                // launch is not picked up by this request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("NewsId", "" + ID);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reports a share of this item with the same three parameters as VIEW_NEWS. As there, the
     * reply is only logged and errors leave the screen unchanged.
     */
    private void SHARE_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-news.example/apis/1/user/newssharecount",
                new Response.Listener<String>() {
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("NewsId", "" + ID);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    protected void onResume() {
        Log.e("zzzzzzzzzzzz", "--");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Calls the base class's hideSoftKeyboard before the framework start, on every start,
        // including the return from a share chooser; onRestart calls it as well.
        hideSoftKeyboard();
        Log.e("zzzzzzzzzzzz", "-onStart-");
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        Log.e("zzzzzzzzzzzz", "-onPostResume-");
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        hideSoftKeyboard();
        Log.e("zzzzzzzzzzzz", "-onRestart-");
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // If onStop already cancelled the Timer, this second cancel has no effect.
        swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
