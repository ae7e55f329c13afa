/*
 * Launch screen that, when online, waits a fixed delay and then routes the user, while fetching
 * country and state data into the local database in parallel. Login state is read from preferences
 * once in onCreate. After the delay, a logged-in user goes to HomeActivity, with an extra asking
 * for the profile when any address field is empty, and everyone else goes to DashBord_Activity.
 * The timer does not wait for the network request, so navigation can happen before, after or
 * without a response. When offline, only a toast is shown and the screen stays open.
 */
package com.zaldenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.activity.DashBord_Activity;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.database.DateSet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity {
    DateSet dataset;
    Shaved_shared_preferences shaved_shared_preferences;
    String TAG = SplashScreen.class.getName();
    /**
     * Delay before navigation, in milliseconds (3000 means 3 seconds).
     */
    int SPLASH_TIME = 3000;
    /**
     * Only the value 1 counts as logged in; any other value routes to the dashboard.
     */
    int login = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        login = shaved_shared_preferences.get_user_login();
        // Resets the skip flag to "false" on every launch, before any routing.
        shaved_shared_preferences.set_Skip("false");
        dataset = new DateSet(getApplicationContext());
        OPEN_APP();
    }

    private void OPEN_APP() {
        // Offline launches neither schedule navigation nor fetch data, and no retry follows in
        // this class.
        if (AppController.getInstance().isOnline()) {
            // A Handler created without arguments binds to the calling thread's looper, so run()
            // executes on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (login == 1) {
                        String CityName = shaved_shared_preferences.get_CityName();
                        String AddressLine1 = shaved_shared_preferences.get_AddressLine1();
                        String Zipcode = shaved_shared_preferences.get_Zipcode();
                        // Each preference getter must return a non-null string here, since
                        // equalsIgnoreCase is called on it. One empty field out of the three is
                        // enough to take the profile route.
                        if (AddressLine1.equalsIgnoreCase("") || CityName.equalsIgnoreCase("") || Zipcode.equalsIgnoreCase("")) {
                            Intent intentProfile = new Intent(getApplicationContext(), HomeActivity.class);
                            // The extra key openProfile1 is what marks this incomplete-address
                            // case for HomeActivity.
                            intentProfile.putExtra("openProfile1", "openProfile");
                            startActivity(intentProfile);
                            finish();
                            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                            return;
                        }
                        Intent intentHome = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intentHome);
                        finish();
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                        return;
                    }
                    Intent intentDashboard = new Intent(getApplicationContext(), DashBord_Activity.class);
                    startActivity(intentDashboard);
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    finish();
                }
            }, SPLASH_TIME);
            // The fetch starts right after the timer is scheduled, so both run during the delay.
            // Its callbacks may still fire after this activity has finished.
            FETCH_COMMON_DATA();
            return;
        }
        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    private void FETCH_COMMON_DATA() {
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app.example/apis/1/user/getcommondata", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm_common" + TAG + "-Response", response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    // Defaults mean a response without ReturnCode falls into the toast branch, and
                    // a missing ReturnMessage shows an empty toast.
                    String ReturnCode = "";
                    String ReturnMessage = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    if (ReturnCode.equalsIgnoreCase("1")) {
                        if (user_data.has("Countries")) {
                            // Old rows are deleted only when Countries is present. A JSONException
                            // partway through therefore leaves the earlier rows gone and only the
                            // states parsed so far stored.
                            dataset.delall();
                            JSONArray contries = user_data.getJSONArray("Countries");
                            if (contries != null) {
                                for (int i = 0; i < contries.length(); i++) {
                                    JSONObject countryobject = contries.getJSONObject(i);
                                    String CountryName = countryobject.getString("CountryName");
                                    String ISDCode = countryobject.getString("ISDCode");
                                    String CountryId_ = countryobject.getString("CountryId");
                                    JSONArray states = countryobject.getJSONArray("States");
                                    if (states != null) {
                                        for (int j = 0; j < states.length(); j++) {
                                            JSONObject StateObject = states.getJSONObject(j);
                                            String StateName = StateObject.getString("StateName");
                                            String StateId = StateObject.getString("StateId");
                                            Log.e("asm" + TAG, "CountryName " + CountryName + "--StateName " + StateName);
                                            // One row per state, repeating the country fields. A
                                            // country with 3 states gives 3 rows; a country with
                                            // an empty States array gives none.
                                            dataset.insertRecord(CountryId_, CountryName, StateId, StateName, ISDCode);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                    stopProgressDialog();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Reached on both the success and the JSON-error paths, so the dialog is dismissed
                // even when parsing fails.
                stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // One retry after the first attempt. With a backoff multiplier of 1.0, Volley grows the
        // timeout by its full current value, so the retry gets twice the first timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
