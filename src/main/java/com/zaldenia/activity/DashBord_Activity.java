/*
 * Starting screen that offers three ways in: skipping registration, signing up, or logging in. On
 * creation it reads the device's Android ID and a Firebase messaging token into fields, then wires
 * the three buttons to onClick. Skipping posts a signup to the server through the app's Volley
 * queue, with blank identity fields, IsSkip set to true and the device details. A success reply
 * clears the stored profile, saves the session token and notification flags the server returned,
 * and opens the skip-user home screen. The sign-up and login buttons replace this screen with
 * their own activities.
 */
package com.zaldenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three buttons; the device fields below are filled once in
 * onCreate and read later by the request built in SEND_SERVER_REGISTER.
 */
public class DashBord_Activity extends BaseActivity {
    String TAG = "DashBord_Activity";
    TextView skip, btn_sign_up, btn_login, text;
    String ISDCode = "+1";
    /**
     * Sent as the IsSkip parameter of the skip request; the reply handler declares a local
     * variable of the same name, which does not touch this field.
     */
    String IsSkip = "true";
    /**
     * Stays empty if fetching the token throws; if the fetch returns null, the request later sends
     * the text null, since "" + null concatenates to that.
     */
    String DeviceToken = "";
    /**
     * Sent unchanged as the DeviceType parameter.
     */
    String DeviceType = "Android";
    String DeviceId = "";
    /**
     * Preferences wrapper created in onCreate; the response handler writes the guest session into
     * it before leaving this screen.
     */
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_bord_);
        // Must exist before any click, because the skip reply writes into it.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // ***************** GET DeviceId **************************
        DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ***************** GET Token **************************
        try {
            // Wrapped so that a failure in Firebase setup leaves DeviceToken empty instead of
            // stopping the screen from opening.
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("SETDeviceId", "--" + DeviceId);
        Log.e("SETDeviceToken", "--" + DeviceToken);
        // Runs last, so the device fields are set before any button can start a request.
        intialize();
    }

    private void intialize() {
        skip = findViewById(R.id.skip);
        text = findViewById(R.id.text);
        btn_sign_up = findViewById(R.id.btn_sign_up);
        btn_login = findViewById(R.id.btn_login);
        text.setText("\"Jane Example\"");
        // Each listener is this activity, so all three taps end up in onClick, which switches on
        // the view id.
        skip.setOnClickListener(this);
        btn_sign_up.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip: {
                // Only the skip and sign-up paths check connectivity; offline, they show a toast
                // and stay on this screen.
                if (AppController.getInstance().isOnline()) {
                    SEND_SERVER_REGISTER();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.btn_sign_up: {
                if (AppController.getInstance().isOnline()) {
                    Intent intent = new Intent(getApplicationContext(), SignUp_Activity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so pressing back from
                    // sign-up does not return here; the transition override follows startActivity
                    // so it applies to this switch.
                    finish();
                    overridePendingTransition(R.anim.up, R.anim.up_);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.btn_login: {
                // Login opens without a connectivity check, unlike the two cases above.
                Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.up, R.anim.up_);
            }
            break;
            default:
                break;
        }
    }

    // *************************************  SIGN_UP__SERVICE *******************************
    private void SEND_SERVER_REGISTER() {
        // The dialog opened here is dismissed on every path below: success, server rejection, JSON
        // error and network error.
        startProgressDialog();
        // Volley delivers both listeners on the main thread, which is why the handler can touch
        // views and preferences and start activities directly.
        StringRequest registration = new StringRequest(Request.Method.POST, "https://signup-service.example/apis/1/user/signup", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject user_data;
                try {
                    user_data = new JSONObject(response);
                    String ReturnCode = "", ReturnMessage = "";
                    // Every field starts as an empty string so that a key missing from UserDetail
                    // leaves a blank value rather than null; only a few of them are later stored.
                    String FirstName = "", MI = "", LastName = "", Email = "", Password = "", MobileNumber = "", CountryId = "",
                            StateId = "", CityName = "", AddressLine1 = "", AddressLine2 = "", Zipcode = "",
                            EncryptedSessionToken = "", EncryptedFollowerId = "", IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "", IsSkip = "",
                            ISDCode = "", IsEmailVerified = "", BirthMonth = "", BirthDayName = "", Accupation = "", Employer = "", AddressId = "", Latitude = "",
                            Longitude = "", ProfilePic = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    // A missing ReturnCode stays empty and so takes the else branch, as does any
                    // code other than 1, compared without regard to case.
                    if (ReturnCode.equalsIgnoreCase("1")) {
                        stopProgressDialog();
                        // getJSONObject throws if UserDetail is absent; the catch below then skips
                        // storing and navigation, leaving the user here with the dialog closed.
                        JSONObject jsonObject = user_data.getJSONObject("UserDetail");
                        if (jsonObject.has("FirstName")) {
                            FirstName = jsonObject.getString("FirstName");
                        }
                        if (jsonObject.has("MI")) {
                            MI = jsonObject.getString("MI");
                        }
                        if (jsonObject.has("LastName")) {
                            LastName = jsonObject.getString("LastName");
                        }
                        if (jsonObject.has("MobileNumber")) {
                            MobileNumber = jsonObject.getString("MobileNumber");
                        }
                        if (jsonObject.has("CountryId")) {
                            CountryId = jsonObject.getString("CountryId");
                        }
                        if (jsonObject.has("StateId")) {
                            StateId = jsonObject.getString("StateId");
                        }
                        if (jsonObject.has("CityName")) {
                            CityName = jsonObject.getString("CityName");
                        }
                        if (jsonObject.has("AddressLine1")) {
                            AddressLine1 = jsonObject.getString("AddressLine1");
                        }
                        if (jsonObject.has("AddressLine2")) {
                            AddressLine2 = jsonObject.getString("AddressLine2");
                        }
                        if (jsonObject.has("Zipcode")) {
                            Zipcode = jsonObject.getString("Zipcode");
                        }
                        if (jsonObject.has("EncryptedSessionToken")) {
                            EncryptedSessionToken = jsonObject.getString("EncryptedSessionToken");
                        }
                        if (jsonObject.has("EncryptedFollowerId")) {
                            EncryptedFollowerId = jsonObject.getString("EncryptedFollowerId");
                        }
                        if (jsonObject.has("IsHeadlineNotify")) {
                            IsHeadlineNotify = jsonObject.getString("IsHeadlineNotify");
                        }
                        if (jsonObject.has("IsNewsNotify")) {
                            IsNewsNotify = jsonObject.getString("IsNewsNotify");
                        }
                        if (jsonObject.has("IsEventNotify")) {
                            IsEventNotify = jsonObject.getString("IsEventNotify");
                        }
                        if (jsonObject.has("IsSkip")) {
                            IsSkip = jsonObject.getString("IsSkip");
                        }
                        if (jsonObject.has("ISDCode")) {
                            ISDCode = jsonObject.getString("ISDCode");
                        }
                        if (jsonObject.has("IsEmailVerified")) {
                            IsEmailVerified = jsonObject.getString("IsEmailVerified");
                        }
                        if (jsonObject.has("BirthMonth")) {
                            BirthMonth = jsonObject.getString("BirthMonth");
                        }
                        if (jsonObject.has("BirthDayName")) {
                            BirthDayName = jsonObject.getString("BirthDayName");
                        }
                        if (jsonObject.has("Accupation")) {
                            Accupation = jsonObject.getString("Accupation");
                        }
                        if (jsonObject.has("Employer")) {
                            Employer = jsonObject.getString("Employer");
                        }
                        if (jsonObject.has("AddressId")) {
                            AddressId = jsonObject.getString("AddressId");
                        }
                        if (jsonObject.has("Latitude")) {
                            Latitude = jsonObject.getString("Latitude");
                        }
                        if (jsonObject.has("Longitude")) {
                            Longitude = jsonObject.getString("Longitude");
                        }
                        if (jsonObject.has("ProfilePic")) {
                            ProfilePic = jsonObject.getString("ProfilePic");
                        }
                        // The guest session is stored as logged out with the skip flag set;
                        // personal fields are cleared rather than copied from the reply, even
                        // where they were parsed above.
                        shaved_shared_preferences.set_user_login(0);
                        shaved_shared_preferences.set_Skip("true");
                        shaved_shared_preferences.set_Profile("");
                        shaved_shared_preferences.set_Email("");
                        shaved_shared_preferences.set_Password("");
                        shaved_shared_preferences.set_FirstName("");
                        shaved_shared_preferences.set_MName("");
                        shaved_shared_preferences.set_LastName("");
                        shaved_shared_preferences.set_MobileNumber("");

                        shaved_shared_preferences.set_CountryId("");
                        shaved_shared_preferences.set_StateId("");
                        shaved_shared_preferences.set_CityName("");
                        shaved_shared_preferences.set_AddressLine1("");
                        shaved_shared_preferences.set_AddressLine2("");
                        shaved_shared_preferences.set_Zipcode("");

                        // Only these server values are kept: the session token, follower id, the
                        // three notification flags, IsSkip and IsEmailVerified.
                        shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                        shaved_shared_preferences.set_EncryptedFollowerId(EncryptedFollowerId);
                        shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                        shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                        shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                        shaved_shared_preferences.set_IsSkip(IsSkip);
                        shaved_shared_preferences.set_ISDCode("");
                        shaved_shared_preferences.set_IsEmailVerified(IsEmailVerified);

                        shaved_shared_preferences.set_BirthMonth("");
                        shaved_shared_preferences.set_BirthDayName("");
                        shaved_shared_preferences.set_Accupation("");
                        shaved_shared_preferences.set_Employer("");
                        shaved_shared_preferences.set_AddressId("");
                        // Coordinates are first cleared, then replaced below when the reply's
                        // value reads as the text null.
                        shaved_shared_preferences.set_Latitude("");
                        shaved_shared_preferences.set_Longitude("");
                        shaved_shared_preferences.set_Remember("");

                        // For example, a reply with Latitude set to JSON null yields the string
                        // null from getString, so the stored latitude becomes 0.00; any other
                        // value, including an absent key, leaves it empty.
                        if (Latitude.equalsIgnoreCase("null")) {
                            shaved_shared_preferences.set_Latitude("0.00");
                        }
                        if (Longitude.equalsIgnoreCase("null")) {
                            shaved_shared_preferences.set_Longitude("0.00");
                        }

                        // The handler is created on the main thread, so the activity switch runs
                        // there after a 500 millisecond delay, once the preferences above are
                        // written.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), SkipUserHome.class);
                                startActivity(intent);
                                // Finishing here means the back button from the home screen does
                                // not come back to this screen.
                                finish();
                                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                            }
                        }, 500);
                    } else {
                        stopProgressDialog();
                        // Concatenating with an empty string shows the server message as text even
                        // when it is blank.
                        Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no toast is shown, and the dismissal after
                    // the try still runs.
                    e.printStackTrace();
                }
                // To dismiss the dialog
                stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts, after Volley's retries, only close the dialog;
                // the user stays here without a message.
                stopProgressDialog();
            }
        }) {
            // Volley calls this when it builds the POST body, so the device fields are read at
            // send time; StringRequest's default body encodes these pairs as a URL-encoded form.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", "");
                params.put("MI", "");
                params.put("LastName", "");
                params.put("Email", "");
                params.put("Password", "");
                // IsSkip here is the activity field, which is true wherever the shown code sets
                // it, marking the request as a skip signup; identity fields are sent blank.
                params.put("IsSkip", "" + IsSkip);
                params.put("MobileNumber", "");
                params.put("ISDCode", "");
                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);
                Log.e("DashResponse_params-", "----" + params);
                return params;
            }
        };
        // Initial timeout AppController.TIMEOUT_MS with Volley's default retry count and backoff
        // multiplier.
        registration.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the app singleton; the listeners above run only once the request
        // completes or fails.
        AppController.getInstance().addToRequestQueue(registration);
    }
    // ***************************** END SIGN UP***********************************
}
