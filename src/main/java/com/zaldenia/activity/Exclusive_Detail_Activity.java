/*
 * Shows the detail screen for one headline, whose id arrives as the "ID" intent extra, and records
 * views and shares of it on the server. onCreate reads the encrypted follower id and session token
 * from stored preferences, then intilize binds the views and, when online, posts the id to the
 * headline detail endpoint. The Volley response fills the shared String fields (title, image path,
 * share text, donate URL and flag) and the views, and then triggers the viewer-count request. The
 * click handlers read those same fields, so a share or donate click before the response arrives
 * sees the empty defaults. A share click shares either plain text or the shown image, then posts
 * the share count.
 */
package com.zaldenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.zaldenia.common.ImageOpen;
import com.zaldenia.common.Shaved_shared_preferences;
import com.squareup.picasso.Picasso;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one headline; it passes itself to setOnClickListener and overrides onClick, so
 * clicks on share, back and donate all land in the switch in onClick.
 */
public class Exclusive_Detail_Activity extends BaseActivity {

    TextView detail_title, detail_, detail_date, detail_time, tv_donate_now_msg;
    LinearLayout ll_view, ln_dnt;
    ImageView detail_image, img_share, menu_back;
    /**
     * The empty-string defaults matter: until the detail response arrives, ImagePath is "", so a
     * share click takes the text-only branch with an empty shareBody.
     */
    String ID = "", Title = "", ShareLink = "", Content = "", TAG = " Exclusive_Detail_Activity", ImagePath = "", PublishDate = "", PublishTime = "", IsUpdated = "";
    /**
     * DONATE holds the raw IsDonate value; only "false" (any case) hides the donate row and blocks
     * the donate click, so any other value, including the empty default, counts as enabled.
     */
    String DONATE = "", DonateURL = "";
    /**
     * Set by storeImage2 to the file it writes before that file is shared.
     */
    private File pictureFile;
    /**
     * Read once in onCreate; used by the viewer-count and share-count requests and appended to
     * DonateURL.
     */
    String EncryptedSessionToken = "", EncryptedFollowerId = "";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Built only in the detail response listener from the parsed fields, and used as the text of
     * every share intent.
     */
    String shareBody = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive__detail_);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        // If the extra is absent, ID is null and every request sends the text "null" as
        // HeadlineId, since "" + null yields "null".
        ID = getIntent().getStringExtra("ID");
        Log.e("DATA_DET_exc", "-" + ID);

        // Must run after setContentView, because intilize looks up views in that layout.
        intilize();
    }

    private void intilize() {

        ll_view = findViewById(R.id.ll_view);
        ln_dnt = findViewById(R.id.ln_dnt);
        detail_image = findViewById(R.id.detail_image);
        detail_date = findViewById(R.id.detail_date);
        detail_time = findViewById(R.id.detail_time);
        detail_title = findViewById(R.id.detail_title);
        detail_ = findViewById(R.id.detail_);

        img_share = findViewById(R.id.share);
        img_share.setOnClickListener(this);

        tv_donate_now_msg = findViewById(R.id.tv_donate_now_msg);
        tv_donate_now_msg.setOnClickListener(this);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        // Offline, no detail request is sent, and so the viewer-count request never runs either,
        // because it is started only from the detail response listener.
        if (AppController.getInstance().isOnline()) {
            SEND_HEADLINES_DETAIL();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        detail_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The URL is built at click time from the current ImagePath, so it reflects the
                // loaded headline; before the response it is just the host root.
                String imageUri = "https://app-host.example/" + ImagePath;

                if (!imageUri.equalsIgnoreCase("")) {
                    ImageOpen imageOpen = new ImageOpen(Exclusive_Detail_Activity.this);
                    imageOpen.showDiag(detail_image, imageUri);
                } else {
                    Toast.makeText(getApplicationContext(), "Image Not Available", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    private void SEND_HEADLINES_DETAIL() {

        // Each path through the listener and the error listener dismisses this dialog, so it
        // cannot stay on screen after a reply or a failure.
        startProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app-host.example/apis/1/user/headlinedetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("asm" + TAG + "_exc_Details", response);

                        try {
                            // A body that is not valid JSON throws into the catch, which dismisses
                            // the dialog and shows request_failed; VIEW_HEADLINE still runs, since
                            // it follows the try/catch.
                            JSONObject user_data = new JSONObject(response);

                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // Missing keys leave the empty strings, so a reply without ReturnCode
                            // takes the else branch and shows an empty toast.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Both return codes 1 and 2 fill the screen from HeadlineDetail. Any
                            // other code dismisses the progress dialog and shows the server message.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // getJSONObject throws JSONException when HeadlineDetail is
                                // missing, which sends control to the catch block rather than past
                                // the null check.
                                JSONObject jsonObject = user_data.getJSONObject("HeadlineDetail");

                                if (jsonObject != null) {

                                    if (jsonObject.has("HeadlineId")) {
                                        // Read into a local only; every request keeps using the ID
                                        // from the intent.
                                        String HeadlineId = jsonObject.getString("HeadlineId");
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
                                    if (jsonObject.has("DonateURL")) {
                                        DonateURL = jsonObject.getString("DonateURL");

                                        // Is=skip is sent only when the stored IsSkip value equals
                                        // "true" ignoring case; any other value, including a
                                        // logged-in session, gives Is=login.
                                        if(shaved_shared_preferences.get_IsSkip().equalsIgnoreCase("true")){
                                            DonateURL = DonateURL+"&fid="+EncryptedFollowerId+"&sid="+EncryptedSessionToken+"&Is=skip";
                                        }else{
                                            DonateURL = DonateURL+"&fid="+EncryptedFollowerId+"&sid="+EncryptedSessionToken+"&Is=login";
                                        }

                                    }
                                    if (jsonObject.has("IsDonate")) {
                                        DONATE = jsonObject.getString("IsDonate");
                                    }
                                    if (jsonObject.has("ShareLink")) {
                                        ShareLink = jsonObject.getString("ShareLink");
                                    }

                                    // IsUpdated "true" (any case) appends " (updated)" to the
                                    // time, e.g. "10:30 AM" becomes "10:30 AM (updated)".
                                    if (IsUpdated.equalsIgnoreCase("true")) {
                                        detail_time.setText(PublishTime + " (updated)");
                                    } else {
                                        detail_time.setText(PublishTime);
                                    }
                                    detail_date.setText(PublishDate);

                                    detail_title.setText(Title);

                                    detail_.setText(Content);

                                    // Built here, after all fields are parsed, so the share text
                                    // always matches what the screen shows; missing keys
                                    // contribute empty strings.
                                    shareBody = Title + "\n\n" + "Content: " + Content + "\n\n" + "Published On: " + PublishDate + " " + PublishTime + "\n\n" + "Share Link: " + ShareLink + "\n\n" + "App Link: https://app-host.example/about/Download";

                                    if (DONATE.equalsIgnoreCase("false")) {
                                        ln_dnt.setVisibility(View.GONE);
                                    } else {
                                        ln_dnt.setVisibility(View.VISIBLE);
                                    }

                                    // Both "" and the literal text "null" skip loading, leaving
                                    // the image view with whatever the layout set.
                                    if (ImagePath.equalsIgnoreCase("") || ImagePath.equalsIgnoreCase("null")) {
                                    } else {
                                        // Picasso loads asynchronously and shows headline_banner
                                        // until the image arrives, so a share click in between
                                        // captures the placeholder.
                                        Picasso.with(getApplicationContext()).load("https://app-host.example/" + ImagePath).placeholder(R.drawable.headline_banner).into(detail_image);
                                    }

                                    stopProgressDialog();

                                }
                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                        }

                        // Runs after both a parsed reply and a JSON failure, but not after a
                        // network error, because the error listener does not call it.
                        VIEW_HEADLINE();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Volley sends these as form-encoded fields in the POST body.
                Map<String, String> prms = new HashMap<String, String>();

                // The preferences are read again at send time instead of using the fields cached
                // in onCreate.
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("HeadlineId", "" + ID);

                return prms;
            }

        };

        // Initial timeout AppController.TIMEOUT_MS, one retry, backoff multiplier 1.0, so the retry
        // uses the same timeout as the first attempt. The same policy is used for all three
        // requests in this class.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppController.TIMEOUT_MS,
                1,
                1.0f));

        // The request is asynchronous; Volley delivers the listeners on the main thread, which is
        // why they can touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any request code, including 1 from the share intents, and hides the keyboard
        // 300 ms later using the share icon's window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)    getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(img_share.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.menu_back:
                onBackPressed();
                break;

            case R.id.share:

                // An empty ImagePath selects a text-only share; any other value, even one that
                // failed to load, takes the image branch.
                if (ImagePath.equalsIgnoreCase("")) {

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Alex Example");

                    i.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivityForResult(i, 1);

                } else {
                    try {

                        // The bitmap comes from the view's drawing cache, so it is whatever the
                        // view currently shows, placeholder included.
                        detail_image.buildDrawingCache();
                        Bitmap image = detail_image.getDrawingCache();
                        // The file name is the current time in milliseconds plus a suffix, so
                        // repeated shares get distinct names.
                        SaveAndShare.save(this, image, String.valueOf(System.currentTimeMillis()) + "_fansfolio", "Alex Example", shareBody);

                    } catch (Exception e) {
                        // Any failure while capturing or saving drops back to sharing the same
                        // text with no image.
                        String errorMessage = e.getMessage();

                        // Fall back to sharing text only
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Alex Example");

                        i.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(i, 1);
                    }

                }

                // The share count is posted on every click, before and regardless of whether the
                // user completes the share, but only when online.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }

                break;

            case R.id.tv_donate_now_msg:

                if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")) {

                    // DonateURL already carries the fid, sid and Is parameters added in the detail
                    // response; before that response it is empty.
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
     * Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, because createBitmap throws IllegalArgumentException for a zero width or height.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to the file from getOutputMediaFile and shares it with shareBody as text;
     * for PNG the quality value 90 is ignored, since PNG is lossless.
     */
    private void storeImage2(Bitmap image) {

        Log.e("String_shareBody", "-" + shareBody);

        // A null result means the storage directory could not be created, so nothing is written or
        // shared.
        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                // The stream is closed only on success; an exception in compress skips the close
                // and lands in a catch that just logs.
                fos.close();

                Uri uriUrl = Uri.fromFile(pictureFile);
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_SUBJECT, "Alex Example");
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                i.putExtra(Intent.EXTRA_STREAM, uriUrl);
                startActivityForResult(i, 1);

            } catch (FileNotFoundException e) {
                Log.d(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, "Error accessing file: " + e.getMessage());
            }
        }

    }

    /**
     * Builds a path in the app's folder under external storage, creating the folders if needed,
     * and returns null only when mkdirs fails.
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

        // The pattern keeps only day, month, year, hour and minute, so two files made within the
        // same minute get the same name and the later write replaces the earlier one.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());

        File mediaFile;
        String mImageName = "MI_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);
        return mediaFile;
    }

    /**
     * Records one view of the headline; the reply is parsed, but its code and message are not
     * used, and network errors are ignored.
     */
    private void VIEW_HEADLINE() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app-host.example/apis/1/user/headlineviewercount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("-Response_view-", response);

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

                // Uses the values cached in onCreate rather than reading the preferences again.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("HeadlineId", "" + ID);

                return params;
            }

        };

        // Same retry policy as the detail request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppController.TIMEOUT_MS,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Records one share of the headline, with the same parameters and the same silent handling of
     * replies and errors as VIEW_HEADLINE.
     */
    private void SHARE_SERVER() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app-host.example/apis/1/user/headlinesharecount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("-Response_headline-", response);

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
                params.put("HeadlineId", "" + ID);

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppController.TIMEOUT_MS,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Only calls the default back handling, which finishes this activity.
        super.onBackPressed();
    }

}
