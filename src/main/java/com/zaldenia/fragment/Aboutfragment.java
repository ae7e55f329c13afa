/*
 * Shows an about page fetched from the server. onCreateView binds the views, reads the encrypted
 * follower id and session token from shared preferences, and posts them with Volley when the
 * device is online. The response handler fills the text view with the returned Content and loads
 * the returned image with Picasso into the image view. ImagePath is shared between that handler
 * and the image's click listener, which opens the image in an ImageOpen dialog once a path is
 * known.
 */
package com.zaldenia.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.ImageOpen;
import com.zaldenia.common.Shaved_shared_preferences;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Aboutfragment extends BaseFragment {

    TextView about_us;
    Shaved_shared_preferences shaved_shared_preferences;
    String TAG = "ABOUT_US";
    ImageView about_image;
    /**
     * Stays "" until a successful response sets it; the click listener reads it to decide whether
     * to open the image.
     */
    String ImagePath = "";
    LinearLayout progress_layout;
    /**
     * Read once in onCreateView; getParams sends whatever these hold when Volley builds the
     * request body.
     */
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_about, container, false);

        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        progress_layout= v.findViewById(R.id.progress_layout);
        about_us= v.findViewById(R.id.about_us);
        about_image= v.findViewById(R.id.about_image);

        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

       // When offline only a toast is shown and nothing retries the fetch later, so the page keeps
       // its layout defaults until the fragment is recreated.
       if(AppController.getInstance().isOnline())
        {
            GET_ABOUT();
        }
        else
        {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();

        }

        about_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a successful response ImagePath is empty, so tapping shows the toast;
                // afterwards it holds the server prefix plus the returned path.
                if(!ImagePath.equalsIgnoreCase(""))
                {
                    ImageOpen imageOpen=new ImageOpen(getActivity());
                    imageOpen.showDiag(about_image,ImagePath);
                }
                else
                    {
                    Toast.makeText(getActivity(),"Image Not Available",Toast.LENGTH_LONG).show();
                }

            }
        });


        return v;
    }

    /**
     * The "text" argument is stored, but nothing in this class reads it back.
     */
    public static Aboutfragment newInstance(String text) {

        Aboutfragment f = new Aboutfragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

    private void GET_ABOUT() {

        // Started before the request is queued; both listeners stop it, whatever the outcome.
        baseActivity.startProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/getaboutdetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG+"--ABOUT--", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            String Content = "";

                            // The has checks leave the "" defaults in place, so a response without
                            // ReturnCode takes the failure branch and shows an empty toast.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Return codes 1 and 2 both count as success. Any other code shows the
                            // server's message and leaves the text view as it was.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // Throws JSONException when aboutApiModel is missing; the catch
                                // below logs it and the text view keeps its previous content.
                                JSONObject jsonObject = user_data.getJSONObject("aboutApiModel");

                                if (jsonObject != null) {
                                    if (jsonObject.has("UserId")) {
                                        String UserId = jsonObject.getString("UserId");
                                    }

                                    if (jsonObject.has("ImagePath")) {
                                       ImagePath = jsonObject.getString("ImagePath");
                                    }
                                    if (jsonObject.has("Content")) {
                                        Content = jsonObject.getString("Content");
                                    }

                                    // the server returns a path relative to its root
                                    ImagePath = "https://api.example/" + ImagePath;

                                    Log.e("ccccc", "--" + ImagePath);
                                    if (!ImagePath.equalsIgnoreCase("") && !ImagePath.equalsIgnoreCase("null")) {

                                        // The progress layout is shown while Picasso downloads;
                                        // both callbacks hide it, and a failed load hides the
                                        // image view too.
                                        progress_layout.setVisibility(View.VISIBLE);

                                        Picasso.with(baseActivity).load(ImagePath).into(about_image, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progress_layout.setVisibility(View.GONE);
                                                about_image.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError() {
                                                progress_layout.setVisibility(View.GONE);
                                                about_image.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                    // Content defaults to "", so a model without it clears the
                                    // text view.
                                    about_us.setText("" + Content);
                                    baseActivity.stopProgressDialog();
                                }
                            }
                            else
                            {
                                baseActivity.stopProgressDialog();
                                Toast.makeText(baseActivity,""+ReturnMessage,Toast.LENGTH_LONG).show();
                            }

                            baseActivity.stopProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSONException, so the dialog is dismissed even when
                        // parsing fails.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the url
                Map<String, String> prms = new HashMap<>();
                // Concatenating with "" turns a null preference value into the text "null" rather
                // than omitting the field.
                prms.put("FollowerId", "" + EncryptedFollowerId);
                prms.put("SessionToken", "" + EncryptedSessionToken);

                return prms;
            }
        };

        // One retry with a backoff multiplier of 1.0, so the retry uses the same timeout and the
        // POST can reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
