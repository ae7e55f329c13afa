/*
 * Runs the sign-up screen. It collects a name, an email, an optional US-style mobile number and a
 * password, checks them on the device, and posts them to a signup endpoint. On success it stores
 * the returned profile in shared preferences, starts an email-validation request and, after a
 * short delay, opens HomeActivity. Country ISD codes for the code spinner come from the local
 * DateSet table or, when that is empty, from a common-data endpoint that also fills the table. The
 * uppercase String fields carry the form values from REGISTER_SERVER to the request body built
 * later by Volley.
 */
package com.zaldenia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zaldenia.App.AppController;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.MaterialSpinner1;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.database.DateSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button and back-arrow clicks are routed to onClick through BaseActivity's hierarchy.
 * BaseActivity also supplies the progress dialog that each request shows and hides.
 */
public class SignUp_Activity extends BaseActivity {
    String TAG = SignUp_Activity.class.getName();

    MaterialSpinner1 spinner_code;
    EditText code, fname, mname, lname, email, mobile, password, cpassword;
    TextView btn_create,tv_tc;
    ImageView img_check_tc, img_show_psw, img_show_cpsw, menu_back;
    /**
     * bulpsw and bulpsww are true while their password field is masked. bultc is true while the
     * terms box is NOT ticked, so a fresh screen starts unticked.
     */
    Boolean bulpsw, bulpsww, bultc;
    DateSet dateSet;
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * REGISTER_SERVER fills these from the form, and getParams reads them when the request body is
     * built. COUNTRY_CODE is set from the first fetched country, from a spinner pick, or cleared
     * when the mobile is blank. The request sends COUNTRY_CODE as its ISDCode value, not this
     * ISDCode field.
     */
    String FNAME = "", MNAME = "", LNAME = "", EMAIL = "", MOBILE = "", PASSWORD = "", CPASSWORD = "", ISDCode = "+1", IsSkip = "false", COUNTRY_CODE = "";
    /**
     * ISD codes shown in the spinner. set_data fills it from the database without duplicates;
     * FETCH_COMMON_DATA adds one entry per country.
     */
    ArrayList<String> arraylist;
    private long lastTappedTimeInMillis;
    /**
     * Together with lastTappedTimeInMillis, a tap on the code field within 1000 ms of the last
     * accepted tap is ignored.
     */
    long TAP_DELAY = 1000;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    /**
     * Sent with every signup; DeviceId is filled in onCreate from the secure ANDROID_ID setting.
     */
    String DeviceToken = "", DeviceType = "Android", DeviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_);
        // The token lookup is wrapped so that any exception only gets logged; DeviceToken then
        // keeps its "" value and sign-up still goes ahead.
        try {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        dateSet = new DateSet(getApplicationContext());
        // Clears the local country/state records before set_data checks dateSet.CODE() to decide
        // whether to fetch them.
        dateSet.delall();
        DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("DeviceId", "--" + DeviceId);
        arraylist = new ArrayList<>();
        arraylist.clear();
        // intilize must run before set_data, because set_data sets an adapter on spinner_code,
        // which intilize looks up.
        intilize();
        set_data();
    }

    /**
     * Looks up the views and wires the eye toggles, the terms checkbox, the linked terms text and
     * the tap-to-open code field.
     */
    private void intilize() {
        bultc = true;
        bulpsw = true;
        bulpsww = true;

        spinner_code = findViewById(R.id.spinner_code);
        code = findViewById(R.id.code);

        img_show_psw = findViewById(R.id.img_show_psw);
        img_show_cpsw = findViewById(R.id.img_show_cpsw);

        btn_create = findViewById(R.id.btn_create);
        menu_back = findViewById(R.id.menu_back);

        fname = findViewById(R.id.fname);
        mname = findViewById(R.id.mname);
        lname = findViewById(R.id.lname);

        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.pass);
        cpassword = findViewById(R.id.cpass);
        // Must come after fname, mname and lname are found, since it attaches watchers to them.
        validation();

        btn_create.setOnClickListener(this);
        menu_back.setOnClickListener(this);
        tv_tc = findViewById(R.id.tv_tc);
        img_check_tc = findViewById(R.id.img_check_tc);
        // Needs mobile to be assigned already; it adds the formatting watcher to that field.
        set_mobile_format();
        img_check_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows the tick and sets bultc to false; REGISTER_SERVER only
                // submits while bultc is false.
                if (bultc) {
                    img_check_tc.setImageResource(R.drawable.checkbox_selected);
                    bultc = false;
                } else {
                    img_check_tc.setImageResource(R.drawable.uncheck);
                    bultc = true;
                }
            }
        });
        img_show_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the typed text; the setSelection call
                // keeps the cursor at the end of the text after the switch.
                if (bulpsw) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.getText().length());
                    img_show_psw.setImageResource(R.drawable.eye);
                    bulpsw = false;
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().length());
                    img_show_psw.setImageResource(R.drawable.hide_view);
                    bulpsw = true;
                }
            }
        });

        img_show_cpsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the password eye, but for the confirm field, with its own flag.
                if (bulpsww) {
                    cpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    cpassword.setSelection(cpassword.getText().length());
                    img_show_cpsw.setImageResource(R.drawable.eye);
                    bulpsww = false;
                } else {
                    cpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cpassword.setSelection(cpassword.getText().length());
                    img_show_cpsw.setImageResource(R.drawable.hide_view);
                    bulpsww = true;
                }
            }
        });

        // The decoded sentence is 55 characters long. "Terms & Conditions" takes indexes 17 to 34,
        // "Privacy Policy" takes 40 to 53, and the period is at 54; the span offsets below depend
        // on this exact text.
        SpannableString ss = new SpannableString(Html.fromHtml("I agree to app's Terms &amp; Conditions and Privacy Policy."));
        Log.e("Length", "-----" + ss.length());

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.example/about/termsandcondition"));
                startActivity(browserIntent);
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.example/about/privacypolicy"));
                startActivity(browserIntent);
            }
        };

        // span1 covers 16 up to 35 (exclusive), so the space before "Terms" is tappable too; span2
        // covers 40 up to 54, exactly "Privacy Policy".
        ss.setSpan(span1, 16, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span2, 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The end offsets come from the length: 55 - 20 = 35 and 55 - 1 = 54, which line the blue
        // colour and underline up with the two link texts. Changing the sentence means recomputing
        // every offset here and in setSpan above.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 17, ss.length() - 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 17, ss.length() - 20, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 40, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 40, ss.length() - 1, 0);

        tv_tc.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tv_tc.setMovementMethod(LinkMovementMethod.getInstance());

        // A tap on the code text field opens the spinner's drop-down, so the field acts as the
        // visible face of the spinner.
        code.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    // performClick runs from the Handler about 5 ms later, on a later pass of the
                    // looper, rather than inside this click handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinner_code.performClick();
                        }
                    }, 5);
                }

            }
        });
    }

    /**
     * Adds a watcher that masks the mobile field as "(123) 456-7890" while the user types.
     */
    private void set_mobile_format() {
        // All three callbacks are overridden without calling super, so the base class's own number
        // formatting never runs; only the mask below applies.
        mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            private int cursorComplement;
            private boolean backspacingFlag = false;
            /** set while this watcher rewrites the text itself, so the rewrite is not formatted again */
            private boolean editedFlag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The count of characters after the cursor. For example, with "(123) 45" and the
                // cursor at the end, this is 8 - 8 = 0; it is used later to restore the cursor.
                cursorComplement = s.length() - mobile.getSelectionStart();
                /** characters are being removed, so no mask is added **/
                if (count > after) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps only the digits, so mask characters already present are not counted;
                // "(123) 456-7" becomes "1234567".
                String phone = s.toString().replaceAll("[^\\d]", "");

                if (!editedFlag) {
                    /**
                     * we start verifying the worst case, many characters mask need to be added
                     * example: 999999999 <- 6+ digits already typed
                     * masked: (999) 999-999
                     */
                    if (phone.length() >= 6 && !backspacingFlag) {
                        editedFlag = true;
                        // For example, "1234567" becomes "(123) 456-7", and ten digits become
                        // "(123) 456-7890", which is 14 characters: the length REGISTER_SERVER
                        // checks for.
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
                        // setText calls afterTextChanged again right away with editedFlag already
                        // true; that call only resets the flag, so the masked text is not
                        // formatted a second time.
                        mobile.setText(ans);
                        // Subtracting cursorComplement keeps the cursor the same distance from the
                        // end as it was before the rewrite.
                        mobile.setSelection(mobile.getText().length() - cursorComplement);
                        /**
                         * only the area code is masked
                         * example: 99999 <- 3+ digits already typed
                         * masked: (999) 99
                         */
                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        // Three to five digits get only the area-code mask; for example, "12345"
                        // becomes "(123) 45".
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3);
                        mobile.setText(ans);
                        mobile.setSelection(mobile.getText().length() - cursorComplement);
                    }

                    /**
                     * if editedFlag is true, this avoids the algorithn to be ran again on afterChange
                     * */
                } else {
                    // Reached by the nested call from setText above; it clears the flag so the
                    // next real keystroke is formatted again.
                    editedFlag = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                REGISTER_SERVER();
                break;
            case R.id.menu_back:
                // The back arrow goes to DashBord_Activity and closes this screen with the "down"
                // animation pair.
                Intent intent = new Intent(getApplicationContext(), DashBord_Activity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.down, R.anim.down_);
                break;
        }
    }

    /**
     * Checks every field before deciding, so each invalid field shows its own error at the same
     * time; the request is only sent if no check failed.
     */
    private void REGISTER_SERVER() {
        Boolean hasError = false;
        FNAME = fname.getText().toString();
        MNAME = mname.getText().toString();
        LNAME = lname.getText().toString();
        MOBILE = mobile.getText().toString().trim();
        EMAIL = email.getText().toString().trim();
        PASSWORD = password.getText().toString();
        CPASSWORD = cpassword.getText().toString();

        if (FNAME.equalsIgnoreCase("")) {
            fname.setError(getString(R.string.first));
            hasError = true;
        }

        if (EMAIL.equalsIgnoreCase("")) {
            email.setError(getString(R.string.email));
            hasError = true;
        } else if (!EMAIL.matches(emailPattern)) {
            email.setError(getString(R.string.invalid_email));
            hasError = true;
        }

        // The mobile number is optional. When it is given, it must be at least 14 characters,
        // which is the fully masked "(123) 456-7890" form.
        if (!MOBILE.equalsIgnoreCase("")) {
            if (MOBILE.length() < 14) {
                mobile.setError(getString(R.string.invalid_mobile));
                hasError = true;
            }
        }

        if (PASSWORD.equalsIgnoreCase("")) {
            password.setError(getString(R.string.pass));
            hasError = true;
        } else if (PASSWORD.length() < 8) {
            password.setError(getString(R.string.invalid_pass));
            hasError = true;
        }

        if (CPASSWORD.equalsIgnoreCase("")) {
            cpassword.setError(getString(R.string.cpass));
            hasError = true;
        } else if (fname.getText().toString().length()<=0) {
            fname.setError(getString(R.string.first_name_error));
            hasError = true;
        }
        else if (!CPASSWORD.equalsIgnoreCase(PASSWORD)){
            cpassword.setError(getString(R.string.match_pass));
            hasError = true;
        }

        if (!hasError) {
            if (!MOBILE.equalsIgnoreCase("")) {
                // A 14-character masked number is reduced to its digits: "(123) 456-7890" becomes
                // "1234567890".
                if (MOBILE.length() == 14) {
                    MOBILE = MOBILE.replace("(", "");
                    MOBILE = MOBILE.replace(")", "");
                    MOBILE = MOBILE.replace("-", "");
                    MOBILE = MOBILE.replace(" ", "");
                }
            }

            Log.e("asm"+TAG, "---" + FNAME);
            Log.e("asm"+TAG, "---" + MNAME);
            Log.e("asm"+TAG, "---" + LNAME);
            Log.e("asm"+TAG, "---" + EMAIL);
            Log.e("asm"+TAG, "---" + MOBILE);

            // With no mobile number, an empty ISD code is sent instead of the spinner's code.
            if (MOBILE.equalsIgnoreCase("")) {
                COUNTRY_CODE = "";
            }

            // The request is only sent once the terms box is ticked (bultc false) and
            // AppController reports the device online; otherwise a toast explains why.
            if(!bultc){
                if (AppController.getInstance().isOnline()) {
                    SEND_SERVER_REGISTER();
                } else {
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),"Please Agree to Terms and Condition.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the form to the signup endpoint. On ReturnCode "1" it saves the profile, starts email
     * validation and moves to HomeActivity; any other code shows the server's message.
     */
    private void SEND_SERVER_REGISTER() {
        // The dialog opened here is closed on every path: success, failure code, JSON error and
        // network error.
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/signup",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject user_data = new JSONObject(response);

                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // These locals hide the activity's IsSkip and ISDCode fields, so the
                            // response never changes the values the activity holds.
                            String FirstName = "", MI = "", LastName = "", MobileNumber = "", CountryId = "", StateId = "", CityName = "", AddressLine1 = "", AddressLine2 = "", Zipcode = "", EncryptedSessionToken = "", EncryptedFollowerId = "", IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "", IsSkip = "", ISDCode = "", IsEmailVerified = "", BirthMonth = "", BirthDayName = "", Accupation = "", Employer = "", AddressId = "", Latitude = "", Longitude = "", ProfilePic = "";

                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Only the text "1" counts as success. A missing ReturnCode stays ""
                            // and falls to the else branch, which toasts ReturnMessage.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();
                                // getJSONObject throws JSONException when "UserDetail" is absent.
                                // That is caught below, so nothing is stored and no navigation
                                // happens.
                                JSONObject jsonObject = user_data.getJSONObject("UserDetail");

                                // Each key is optional; a missing key leaves its local as "", and
                                // that "" is what gets stored.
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

                                shaved_shared_preferences.set_Profile("" + ProfilePic);

                                // Email and password are stored from what the user typed, not from
                                // the response.
                                shaved_shared_preferences.set_Email(EMAIL);
                                shaved_shared_preferences.set_Password(PASSWORD);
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
                                shaved_shared_preferences.set_Remember("");
                                // A JSON null read through getString arrives as the text "null";
                                // here it is replaced with "0.00", overwriting the value stored
                                // just above.
                                if(Latitude.equalsIgnoreCase("null")){
                                    shaved_shared_preferences.set_Latitude("0.00");
                                }
                                if(Longitude.equalsIgnoreCase("null")){
                                    shaved_shared_preferences.set_Longitude("0.00");
                                }

                                shaved_shared_preferences.set_user_login(0);
                                // Starts the email-validation request with the session token and
                                // follower id from this response; its result toast may appear
                                // after this screen has closed.
                                SEND_SERVER_VERIFICATION(EncryptedSessionToken, EncryptedFollowerId);

                                // Waits 500 ms, then opens HomeActivity with the "openProfile1"
                                // extra and finishes; the validation request is not awaited.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                        intent.putExtra("openProfile1","openProfile");
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                                    }
                                }, 500);
                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs on every path of the listener, including after a JSONException, so
                        // the dialog does not stay open when parsing fails.
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("FirstName", "" + FNAME);
                params.put("MI", "" + MNAME);
                params.put("LastName", "" + LNAME);
                params.put("Email", "" + EMAIL);
                params.put("Password", "" + PASSWORD);
                params.put("IsSkip", "" + IsSkip);
                params.put("MobileNumber", "" + MOBILE);
                params.put("ISDCode", "" + COUNTRY_CODE);

                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);
                return params;
            }

        }; //End of StringRequest
        // Uses AppController's timeout with one retry and a backoff multiplier of 1.0, so the
        // retry gets the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the session token and follower id from the signup response to the email-validation
     * endpoint and shows the server's ReturnMessage as a toast.
     */
    private void SEND_SERVER_VERIFICATION(final String EncryptedSessionToken, final String EncryptedFollowerId) {
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/validateemail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject user_data = new JSONObject(response);
                            stopProgressDialog();

                            String ReturnCode = "", ReturnMessage = "";

                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Both outcomes show the same toast; only ReturnMessage tells the user
                            // what happened.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                return params;
            }

        }; //End of StringRequest
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the country list: each country's ISD code goes into the spinner list, and each of its
     * states becomes a DateSet row. It runs only when set_data finds no stored codes and the
     * device is online.
     */
    private void FETCH_COMMON_DATA() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/apis/1/user/getcommondata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_common"+TAG + "-Response", response);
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
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                if (user_data.has("Countries")) {
                                    JSONArray Countries = user_data.getJSONArray("Countries");
                                    if (Countries != null) {
                                        for (int i = 0; i < Countries.length(); i++) {
                                            JSONObject jsonObject = Countries.getJSONObject(i);
                                            String CountryName = jsonObject.getString("CountryName");
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String CountryId = jsonObject.getString("CountryId");
                                            // Reassigned on every pass, but always to the first
                                            // country's code, which also becomes the default text
                                            // of the code field.
                                            COUNTRY_CODE = Countries.getJSONObject(0).getString("ISDCode");
                                            code.setText("" + COUNTRY_CODE);
                                            // One entry per country with no duplicate check,
                                            // unlike set_data; two countries sharing a code would
                                            // both appear.
                                            arraylist.add("" + ISDCode);
                                            // getJSONArray and getString throw when a key is
                                            // missing. The JSONException ends the loop early: rows
                                            // already inserted stay, and the adapter is not set.
                                            JSONArray States = jsonObject.getJSONArray("States");
                                            if (States != null) {
                                                for (int j = 0; j < States.length(); j++) {
                                                    JSONObject jsonObject1 = States.getJSONObject(j);
                                                    String StateName = jsonObject1.getString("StateName");
                                                    String StateId = jsonObject1.getString("StateId");
                                                    Log.e("asm"+TAG, "CountryName " + CountryName + "--StateName " + StateName);
                                                    // Each row carries its country's id, name and ISD
                                                    // code, so a country with no states adds no row,
                                                    // although its code is still in the spinner list.
                                                    dateSet.insertRecord(CountryId, CountryName, StateId, StateName, ISDCode);
                                                } //end of States
                                            }
                                        } //end of Country
                                        // Adapter id 1 selects the click branch that writes the
                                        // picked code into the code field and COUNTRY_CODE.
                                        spinner_code.setAdapter(new CustomSpinnerAdapter1(getApplicationContext(), 1, R.layout.list_item_textview, arraylist));
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

        }; //End of StringRequest
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sets sentence capitalisation on the three name fields and adds the same character rules to
     * each through its own watcher.
     */
    private void validation() {
        fname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        lname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                // Removes all spaces and moves the cursor to the end. setText calls this watcher
                // again with the cleaned text, which then goes through the letter check.
                if (str.length() > 0 && str.contains(" ")) {
                    fname.setError("Space not allowed");
                    fname.setText(str.replace(" ", ""));
                    fname.setSelection(fname.getText().length());
                } else if (str.length() > 0) {
                    fname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    // Spaces never reach this point, so in effect only ASCII letters are allowed.
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();

                    if (bs == false) {
                        fname.setError("Invalid Character");
                        // Drops only the last character, treating it as the bad one. For example,
                        // typing "Ann3" leaves "Ann"; setText runs this watcher again on the
                        // shorter text.
                        fname.setText(str.substring(0, str.length() - 1));
                        fname.setSelection(fname.getText().length());
                    }
                }
                // clear the error after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fname.setError(null);
                    }
                }, 3000);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same space and letter rules as fname, but without resetting the input type on each valid
        // change.
        mname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (str.length() > 0 && str.contains(" ")) {
                    mname.setError("Space not allowed");
                    mname.setText(str.replace(" ", ""));
                    mname.setSelection(mname.getText().length());
                } else if (str.length() > 0) {
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();

                    if (bs == false) {
                        mname.setError("Invalid Character");
                        mname.setText(str.substring(0, str.length() - 1));
                        mname.setSelection(mname.getText().length());
                    }
                }
                // clear the error after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mname.setError(null);
                    }
                }, 3000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rules as mname, applied to the last name.
        lname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (str.length() > 0 && str.contains(" ")) {
                    lname.setError("Space not allowed");
                    lname.setText(str.replace(" ", ""));
                    lname.setSelection(lname.getText().length());
                } else if (str.length() > 0) {
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();

                    if (bs == false) {
                        lname.setError("Invalid Character");
                        lname.setText(str.substring(0, str.length() - 1));
                        lname.setSelection(lname.getText().length());
                    }
                }
                // clear the error after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lname.setError(null);
                    }
                }, 3000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fills the ISD code spinner: from DateSet when it holds codes, otherwise from
     * FETCH_COMMON_DATA when the device is online.
     */
    private void set_data() {
        if (dateSet.CODE().size() == 0) {
            if(AppController.getInstance().isOnline()) {
                FETCH_COMMON_DATA();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.clear();

            // Copies each distinct code from dateSet.CODE() into the activity's arraylist; the
            // local arrayList above is not used.
            for (String n : dateSet.CODE()) {
                if (!arraylist.contains(n)) {
                    arraylist.add(n);
                }
            }

            // The adapter is only set when at least one code exists, so an empty table leaves the
            // spinner without items.
            if (arraylist.size() > 0) {
                spinner_code.setAdapter(new CustomSpinnerAdapter1(getApplicationContext(), 1, R.layout.list_item_textview, arraylist));
            }
        }
    }

    /**
     * The system back key also returns to DashBord_Activity, but with the "outside" animation pair
     * rather than the one the back arrow uses.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), DashBord_Activity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.outside, R.anim.outside_);
    }

    /**
     * Adapter for the ISD code spinner. It draws the same single-label row for both the closed
     * spinner and its drop-down, and a row click acts according to _id.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        /**
         * Picks what a row click does; only 1 has an action, and other values make rows do
         * nothing.
         */
        int _id;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
            // Keeps the list passed in, which is the activity's arraylist in both places the
            // adapter is created.
            _objects = objects;
            _id = id;
        }
        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and never reuses convertView.
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            // For _id 1, a row click writes the chosen code into the code field and COUNTRY_CODE,
            // which SEND_SERVER_REGISTER sends as ISDCode unless the mobile is blank.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:
                            code.setText(_objects.get(position));
                            COUNTRY_CODE = _objects.get(position);
                            try {
                                Log.e("COUNTRY_CODE","--"+COUNTRY_CODE);
                                // closes the open drop-down through the spinner's hidden detach handler
                                java.lang.reflect.Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                // setAccessible is needed because the method is not public. Any
                                // reflection failure is caught and logged, leaving the drop-down
                                // open while the choice is still applied.
                                method.setAccessible(true);
                                method.invoke(spinner_code);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return mContentView;
        }
    }
}
