/*
 * Fetches the news list for the stored follower and shows it in a vertical RecyclerView with a
 * staggered fade-in. onCreate loads the tokens, then intilize binds the views, sends the list
 * request when online, and schedules a 5-second check that shows the empty placeholder if no items
 * have arrived. The response handler appends each parsed item to arrayList and passes it to
 * Set_news, which installs a new adapter. Both the timer and the response handler set the
 * placeholder, so whichever runs later decides what is shown.
 */
package com.zaldenia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.Setter_Getter.News;
import com.zaldenia.adapter.News_Adapter;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {
    String TAG = " NewsActivity";
    RecyclerView rec_news;
    LinearLayout no_news;
    Shaved_shared_preferences shaved_shared_preferences;
    LinearLayoutManager layoutManager;
    ImageView menu_back;
    /**
     * This list is shared by the response handler, which fills it, and the delayed check, which
     * tests its size.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    String EncryptedSessionToken = "", EncryptedFollowerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        arrayList = new ArrayList<>();
        arrayList.clear();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        intilize();
    }

    private void intilize() {
        rec_news = findViewById(R.id.rec_news);
        no_news = findViewById(R.id.no_news);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        // When offline, a toast is shown and no request is sent. The delayed check below still
        // runs and shows the placeholder after 5 seconds.
        if (AppController.getInstance().isOnline()) {
            SEND_NEWS_SERVER();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }
        //HANDLER IS FOR NO INTERNET DATA HIT
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (arrayList.size() == 0) {

                    no_news.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
    }

    private void SEND_NEWS_SERVER() {
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-app.example/apis/1/user/newslist",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "_Response_newss", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // These locals are declared outside the loop, so a key missing from an
                            // item keeps the previous item's value. For the first item it stays
                            // "".
                            String NewsId = "";
                            String Title = "";
                            String ImagePath = "";
                            String PublishDate = "";
                            String PublishTime = "";
                            String Content = "";
                            if (user_data.has("ReturnCode")) {

                                ReturnCode = user_data.getString("ReturnCode");


                            }
                            if (user_data.has("ReturnMessage")) {

                                ReturnMessage = user_data.getString("ReturnMessage");

                            }

                            // ReturnCode "1" and "2" are both treated as success. Any other code
                            // leaves the list and placeholder as they are, closes the dialog and
                            // shows the server message.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // If "newsApiModel" is absent, getJSONArray throws JSONException.
                                // The catch then closes the dialog and shows the request_failed
                                // toast.
                                JSONArray jsonArray = user_data.getJSONArray("newsApiModel");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("NewsId")) {

                                            NewsId = jsonObject.getString("NewsId");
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


                                        News news = new News();
                                        news.setNewsId(NewsId);
                                        news.setTitle(Title);
                                        // The ImagePath returned by the server is relative and is
                                        // prefixed with the service's base address. For example,
                                        // "news/1.jpg" becomes that base followed by "news/1.jpg".
                                        news.setImagePath("https://campaign-app.example/" + ImagePath);
                                        news.setPublishDate(PublishDate);
                                        news.setPublishTime(PublishTime);
                                        news.setContent(Content);
                                        arrayList.add(news);

                                    }
                                    stopProgressDialog();
                                    // Set_news receives the whole list, even when the array was
                                    // empty.
                                    Set_news(arrayList);
                                }
                                // A success code with an empty array shows the placeholder at
                                // once, without waiting for the delayed check.
                                if (arrayList.size() > 0) {
                                    no_news.setVisibility(View.GONE);
                                } else {
                                    no_news.setVisibility(View.VISIBLE);
                                }
                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            // The dialog is closed again on every path that does not throw,
                            // whether or not it was already closed above.
                            stopProgressDialog();
                        } catch (JSONException e) {
                            // On a parse failure, the list and placeholder are left as they were.
                            // The user sees a generic failure toast instead of the server message.
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog. The delayed check still decides whether
                // the placeholder appears.
                String message = error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<String, String>();
                // Unlike the fields set in onCreate, the tokens are read from preferences again
                // when the body is built. The request always asks for index range 1 to 100, and
                // nothing here fetches beyond it.
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("StartIndex", "" + 1);
                prms.put("EndIndex", "" + 100);
                return prms;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * The parameter shadows the field. Each call builds a new layout manager and a new adapter
     * around the given list.
     */
    private void Set_news(ArrayList<News> arrayList) {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_news.setLayoutManager(layoutManager);
        News_Adapter news_adapter = new News_Adapter(arrayList, this);
        rec_news.setAdapter(news_adapter);
        // The pre-draw listener removes itself first, so the fade runs only once, and only on
        // children laid out in that first frame. Child i waits i*50 ms and then fades in over 500
        // ms; for example, i=4 starts at 200 ms and ends at 700 ms. Returning true lets the frame
        // draw.
        rec_news.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rec_news.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < rec_news.getChildCount(); i++) {
                    View v = rec_news.getChildAt(i);
                    v.setAlpha(0.0f);
                    v.animate().alpha(1.0f)
                            .setDuration(500)
                            .setStartDelay(i * 50)
                            .start();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here. Clicks from any other view fall through the switch
        // and do nothing.
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
