/*
 * Signs a user in by checking the email and password on the device, then posting them with device
 * identifiers to a login endpoint through the app-wide Volley queue. On a success code, it copies
 * the returned profile into Shaved_shared_preferences and opens HomeActivity. onCreate reads the
 * device id and push token, then intilize binds the views and restores a remembered email. The
 * login button, or the keyboard Done action, runs LOGIN_SERVER, which calls SEND_SERVER_LOGIN only
 * when validation passes and the device is online. EMAIL and PASS are set in LOGIN_SERVER and read
 * later by the request body and the response handler, so they must be filled before the request is
 * queued.
 */
package com.zaldenia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zaldenia.App.AppController;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity {
    /**
     * Used as a suffix in log tags, so log lines from this screen can be filtered together.
     */
    String TAG = Login_Activity.class.getName();
    TextView tv_forget_span, btn_login;
    ImageView menu_back, img_check_rem;
    EditText ed_email, ed_psw;
    /**
     * bultc true means the remember box is unticked and false means ticked; the success handler
     * reads it to decide whether to keep the email. bulpsw true means the password is currently
     * masked.
     */
    Boolean bultc, bulpsw;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";
    ImageView img_show_psw;
    /**
     * Snapshots taken when login is tapped; getParams and the success handler read these rather
     * than the text fields, so edits made while the request is running change neither what is sent
     * nor what is stored.
     */
    String EMAIL = "", PASS = "";
    /**
     * Stays empty if the token lookup below throws; if the lookup returns null instead, the "" +
     * prefix in getParams sends the text null.
     */
    String DeviceToken = "";
    String DeviceType = "Android";
    String DeviceId = "";
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        // Created before intilize runs, because intilize reads get_Remember from it straight away.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // The platform ANDROID_ID is what the login request sends as DeviceId.
        DeviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("DeviceId", "--" + DeviceId);
        // The exception is caught so the screen still opens without a push token; DeviceToken then
        // keeps its empty default.
        try {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after setContentView, because every findViewById call in it needs the inflated
        // layout.
        intilize();
    }

    private void intilize() {
        // Starting state is remember unticked and password masked; the remembered-email block
        // below may flip bultc.
        bultc = true;
        bulpsw = true;
        tv_forget_span = findViewById(R.id.tv_forget_span);
        menu_back = findViewById(R.id.menu_back);

        btn_login = findViewById(R.id.btn_login);
        img_check_rem = findViewById(R.id.img_check_Rem);
        ed_psw = findViewById(R.id.ed_psw);
        ed_email = findViewById(R.id.ed_email);
        img_show_psw = findViewById(R.id.img_show_psw);
        // Passing this sends these three clicks to onClick below, while the eye icon and the
        // checkbox get their own anonymous listeners further down.
        menu_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget_span.setOnClickListener(this);

        // A non-empty remembered email fills the field and moves the cursor to its end. It also
        // shows the box as ticked and sets bultc false, so the next successful login keeps
        // remembering unless the user unticks it.
        if (!shaved_shared_preferences.get_Remember().equalsIgnoreCase("")) {
            String email = shaved_shared_preferences.get_Remember();
            ed_email.setText(email);
            ed_email.setSelection(ed_email.getText().length());
            img_check_rem.setImageResource(R.drawable.checkbox_selected);
            bultc = false;
        }

        // Done on the password keyboard runs the same path as the button through callOnClick.
        // Returning true consumes that action; any other action returns false so the default
        // handling still runs.
        ed_psw.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_login.callOnClick();
                    handled = true;
                }
                return handled;
            }


        });

        // Underlines through the paint flag; the text is also replaced further down with a fully
        // underlined span.
        tv_forget_span.setPaintFlags(tv_forget_span.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        img_show_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the transformation method resets the cursor, so each branch calls
                // setSelection to move it back to the end of the text. The icon and flag are
                // swapped together so the next tap reverses the change.
                if (bulpsw) {
                    ed_psw.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ed_psw.setSelection(ed_psw.getText().length());
                    img_show_psw.setImageResource(R.drawable.eye);
                    bulpsw = false;
                } else {
                    ed_psw.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ed_psw.setSelection(ed_psw.getText().length());
                    img_show_psw.setImageResource(R.drawable.hide_view);
                    bulpsw = true;

                }
            }
        });

        img_check_rem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only the icon and bultc; nothing is saved until a login succeeds.
                if (bultc) {
                    img_check_rem.setImageResource(R.drawable.checkbox_selected);
                    bultc = false;
                } else {
                    img_check_rem.setImageResource(R.drawable.uncheck);
                    bultc = true;
                }
            }
        });

        // The span runs from 0 to the full length, so the whole label is underlined and the
        // layout's own text is overwritten.
        SpannableString content = new SpannableString("Forgot Password?");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_forget_span.setText(content);

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; ids that are not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                LOGIN_SERVER();
                break;
            case R.id.tv_forget_span:
                // Forgot-password and the menu back icon both finish this activity, so it does not
                // stay on the back stack. overridePendingTransition comes after startActivity and
                // finish so their transition uses the custom animation.
                Intent intent_forget = new Intent(getApplicationContext(), ForgetPassword.class);
                startActivity(intent_forget);
                finish();
                overridePendingTransition(R.anim.down, R.anim.down_);
                break;

            case R.id.menu_back:
                Intent intent_back = new Intent(getApplicationContext(), DashBord_Activity.class);
                startActivity(intent_back);
                finish();
                overridePendingTransition(R.anim.down, R.anim.down_);
                break;
        }
    }

    private void LOGIN_SERVER() {
        // Every check runs before deciding, so both fields can show an error at the same time
        // instead of stopping at the first one.
        Boolean hasError = false;
        // The email is trimmed but the password is not, so leading or trailing spaces count toward
        // the password length.
        EMAIL = ed_email.getText().toString().trim();
        PASS = ed_psw.getText().toString();
        if (EMAIL.equalsIgnoreCase("")) {
            ed_email.setError("" + getString(R.string.email));
            hasError = true;
        } else if (!EMAIL.matches(emailPattern)) {
            ed_email.setError("" + getString(R.string.invalid_email));
            hasError = true;
        }

        if (PASS.equalsIgnoreCase("")) {
            ed_psw.setError("" + getString(R.string.pass));
            hasError = true;
        } else if (PASS.length() < 8) {
            ed_psw.setError("" + getString(R.string.invalid_pass));
            hasError = true;
        }
        if (!hasError) {
            Log.e("asm" + TAG, "---" + EMAIL);
            // Connectivity is checked first, so no request is queued while offline; the user only
            // gets the toast.
            if (AppController.getInstance().isOnline()) {
                SEND_SERVER_LOGIN();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void SEND_SERVER_LOGIN() {
        // The dialog opens before queueing. The success path, the failure path, the code after the
        // parse try and the error listener each close it.
        startProgressDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST,
                "https://login-service.example/apis/1/user/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_login" + TAG + "-Response-", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            // Every field starts empty, so a key missing from the response is
                            // stored as an empty string rather than left unchanged in preferences.
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            String FirstName = "";
                            String MI = "";
                            String LastName = "";
                            String MobileNumber = "";
                            String CountryId = "";
                            String StateId = "";
                            String CityName = "";
                            String AddressLine1 = "";
                            String Zipcode = "";
                            String AddressLine2 = "";
                            String EncryptedSessionToken = "";
                            String EncryptedFollowerId = "";
                            String IsHeadlineNotify = "";
                            String IsNewsNotify = "";
                            String IsEventNotify = "";
                            String IsSkip = "";
                            String ISDCode = "";
                            String IsEmailVerified = "";
                            String BirthMonth = "";
                            String BirthDayName = "";
                            String Accupation = "";
                            String Employer = "";
                            String AddressId = "", Latitude = "", Longitude = "";
                            String ProfilePic = "";

                            // ReturnCode is compared as text against "1". A missing code stays
                            // empty and takes the failure branch, which toasts whatever
                            // ReturnMessage held.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();
                                // getJSONObject throws when UserDetail is absent. The catch below
                                // then only logs it, the dialog closes at the end, and the user
                                // stays on this screen.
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
                                // A first name that arrives as two literal quote characters is
                                // treated as empty.
                                if (FirstName.equalsIgnoreCase("\"\"")) {
                                    FirstName = "";
                                }
                                try {
                                    // Only a 10-digit number is reformatted, for example
                                    // "5551234567" becomes "(555) 123-4567". Any other length is
                                    // stored exactly as received.
                                    if (!MobileNumber.equalsIgnoreCase("")) {
                                        if (MobileNumber.length() == 10) {
                                            MobileNumber = "(" + MobileNumber.substring(0, 3) + ") " + MobileNumber.substring(3, 6) + "-" + MobileNumber.substring(6, 10);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                                // Everything is written before navigating, so HomeActivity can
                                // read the profile from preferences. The typed EMAIL and PASS are
                                // stored, not values from the response.
                                shaved_shared_preferences.set_Profile(ProfilePic);
                                shaved_shared_preferences.set_Email(EMAIL);
                                shaved_shared_preferences.set_Password(PASS);
                                shaved_shared_preferences.set_FirstName(FirstName);
                                shaved_shared_preferences.set_MName(MI);
                                shaved_shared_preferences.set_LastName(LastName);
                                shaved_shared_preferences.set_MobileNumber(MobileNumber);
                                shaved_shared_preferences.set_CountryId(CountryId);
                                shaved_shared_preferences.set_StateId(StateId);
                                shaved_shared_preferences.set_CityName(CityName);
                                shaved_shared_preferences.set_AddressLine1(AddressLine1);
                                shaved_shared_preferences.set_AddressLine2(AddressLine2);
                                shaved_shared_preferences.set_Zipcode(Zipcode);
                                shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                                shaved_shared_preferences.set_EncryptedFollowerId(EncryptedFollowerId);
                                shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                                shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                                shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                                shaved_shared_preferences.set_IsSkip(IsSkip);
                                shaved_shared_preferences.set_ISDCode(ISDCode);
                                shaved_shared_preferences.set_IsEmailVerified(IsEmailVerified);
                                shaved_shared_preferences.set_BirthMonth(BirthMonth);
                                shaved_shared_preferences.set_BirthDayName(BirthDayName);
                                shaved_shared_preferences.set_Accupation(Accupation);
                                shaved_shared_preferences.set_Employer(Employer);
                                shaved_shared_preferences.set_AddressId(AddressId);
                                shaved_shared_preferences.set_Latitude(Latitude);
                                shaved_shared_preferences.set_Longitude(Longitude);

                                // A JSON null comes back from getString as the text null, so the
                                // coordinate stored just above is overwritten with "0.00". The
                                // check ignores case.
                                if (Latitude.equalsIgnoreCase("null")) {
                                    shaved_shared_preferences.set_Latitude("0.00");
                                }
                                if (Longitude.equalsIgnoreCase("null")) {
                                    shaved_shared_preferences.set_Longitude("0.00");
                                }
                                // A ticked box (bultc false) keeps the email for prefill and sets
                                // user_login to 1. An unticked box clears the remembered email and
                                // sets it to 0.
                                if (!bultc) {
                                    shaved_shared_preferences.set_Remember(EMAIL);
                                    shaved_shared_preferences.set_user_login(1);
                                } else {
                                    shaved_shared_preferences.set_Remember("");
                                    shaved_shared_preferences.set_user_login(0);
                                }

                                // If any of AddressLine1, CityName or Zipcode is empty,
                                // HomeActivity gets the openProfile1 extra; otherwise it opens
                                // without extras.
                                if (AddressLine1.equalsIgnoreCase("") || CityName.equalsIgnoreCase("") || Zipcode.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    intent.putExtra("openProfile1", "openProfile");
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);

                                } else {
                                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);

                                }
                                // Uses the application context, so the toast still shows after
                                // this activity has finished.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a JSONException, so a malformed response still closes
                        // the dialog. On the other paths it closes it a second time.
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No message is shown to the user on a network or server error; the only
                        // visible effect is the dialog closing.
                        error.getMessage();
                        stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", "" + EMAIL);
                params.put("Password", "" + PASS);
                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);
                return params;
            }
        };
        // Timeout comes from AppController.TIMEOUT_MS, with Volley's default retry count and
        // backoff multiplier; each retry resends the same POST body.
        int socketTimeout = AppController.TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postReq);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), DashBord_Activity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.outside, R.anim.outside_);
    }
}
