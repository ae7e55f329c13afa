/*
 * Fetches the signed-in follower's exclusive headlines from the server and shows them in a
 * vertical RecyclerView. onCreate reads the encrypted session token and follower id from
 * Shaved_shared_preferences and binds the views through intilize. It then queues a Volley POST, or
 * only shows a toast when AppController reports no connection. The response listener turns each
 * HeadlineList entry into an Excusive, appends it to arrayList and hands that list to an
 * Exclusive_headlines_Adapter. A progress dialog opened before the request is closed in the
 * success, server-error, parse-failure and network-error branches.
 */
package com.zaldenia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Excusive;
import com.zaldenia.adapter.Exclusive_headlines_Adapter;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exclusive_Headlines_Activity extends BaseActivity {
    Shaved_shared_preferences shaved_shared_preferences;
    String TAG = getClass().getSimpleName();
    ImageView menu_back;
    String EncryptedSessionToken = "", EncryptedFollowerId = "";
    Exclusive_headlines_Adapter headlines_adapter;
    RecyclerView rec_exclusive_head;
    LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter; it is created empty in intilize, so intilize must run before
     * the response listener adds to it.
     */
    ArrayList<Excusive> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_headlines_);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();



        // intilize has to run first because it creates arrayList and finds rec_exclusive_head, and
        // the response listener uses both.
        intilize();
        if (AppController.getInstance().isOnline())
        {
            SEND_HEADLINES_SERVER();
        }else
        {
            Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }


    }

    private void intilize() {
        rec_exclusive_head=findViewById(R.id.rec_exclusive_head);
        arrayList = new ArrayList<>();
        arrayList.clear();

        menu_back=findViewById(R.id.menu_back);





        // Taps on the back arrow go to this activity's onClick.
        menu_back.setOnClickListener(this);

    }
    private void SEND_HEADLINES_SERVER() {
        startProgressDialog();
        // Volley delivers this listener on the main thread, so it can update the RecyclerView and
        // show toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/exclusiveheadlines", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm"+TAG+"_exc_Response", response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode="",
                    ReturnMessage="",

                            HeadlineId = "",
                            Title = "",
                            ImagePath = "",
                            PublishDate = "",
                            PublishTime = "",
                            Content = "",
                            IsUpdated ="";

                    // Both keys are optional; a missing key leaves the empty default, so an absent
                    // ReturnCode falls into the failure branch below.
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");

                    }if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");

                    }








        // Codes 1 and 2 both count as success; any other value shows the server's ReturnMessage as
        // a toast.
        if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {



            // getJSONArray throws JSONException when HeadlineList is absent or not an array, which
            // lands in the catch block and shows request_failed.
            JSONArray jsonArray = user_data.getJSONArray("HeadlineList");
            if (jsonArray != null) {



                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    if (jsonObject.has("HeadlineId")) {
                        HeadlineId = jsonObject.getString("HeadlineId");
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



                    Excusive exc = new Excusive();
                    exc.setHeadlineId(HeadlineId);
                    exc.setTitle(Title);
                    exc.setContent(Content);
                    exc.setImagePath("https://api.example/"+ImagePath);
                    exc.setPublishDate(PublishDate);
                    // IsUpdated is compared as a string, ignoring case; for IsUpdated "TRUE" and
                    // PublishTime "10:30" the shown time is "10:30 updated".
                    if(IsUpdated.equalsIgnoreCase("true"))
                    {
                        exc.setPublishTime(PublishTime+" updated");
                    }else
                    {
                        exc.setPublishTime(PublishTime);
                    }






                    arrayList.add(exc);


                layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rec_exclusive_head.setLayoutManager(layoutManager);
                // The adapter receives arrayList itself, with the activity as its context.
                headlines_adapter = new Exclusive_headlines_Adapter(arrayList,Exclusive_Headlines_Activity.this);
                rec_exclusive_head.setAdapter(headlines_adapter);


                } }
        }else{
                    stopProgressDialog();
                Toast.makeText(getApplicationContext(),""+ReturnMessage,Toast.LENGTH_LONG).show();

                }



                    stopProgressDialog();

                } catch (JSONException e) {
                    // A malformed body closes the dialog and shows the generic request_failed
                    // message instead of the server text.
                    e.printStackTrace();
                    stopProgressDialog();
                    Toast.makeText(getApplicationContext(),getString(R.string.request_failed),Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                Toast.makeText(getApplicationContext(),getString(R.string.request_failed),Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it builds the form-encoded body, so the follower id and
            // session token are read from preferences again at that moment; StartIndex 1 and
            // EndIndex 100 are fixed.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("StartIndex", "" + "1");
                prms.put("EndIndex", "" + "100");

                return prms;
            }
        };
        // The timeout comes from AppController.TIMEOUT_MS, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
    @Override
    public void onClick(View v) {
        // menu_back is the only view handled here.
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
