/*
 * Lets a signed-in user change their password. Three masked fields are checked on the device, then
 * the new password is posted to the server along with the stored follower id and session token.
 * onCreate reads those values from Shaved_shared_preferences and routes every click to onClick.
 * onClick sends the update button to UPDATE_PASS and the three eye icons to per-field visibility
 * toggles. UPDATE_PASS validates all fields before calling SEND_SERVER_PASSWORD_UPDATE. Only a
 * server reply with ReturnCode 1 clears the fields and writes the new password back to
 * preferences.
 */
package com.zaldenia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_Password extends BaseActivity {

    String TAG = "Update_Password";
    ImageView menu_back, img_show_old, img_show_new, img_show_cnfrm;
    TextView btn_update_password;
    /**
     * NEW_PASS is filled by UPDATE_PASS and read later by the request's getParams and success
     * handler, so it must be set before SEND_SERVER_PASSWORD_UPDATE runs; the two Encrypted values
     * are copied from preferences once in onCreate and sent with every request.
     */
    String NEW_PASS = "", OLD_PASS = "", CONFIRM_PASS = "", STORE_PASS = "", EncryptedSessionToken = "", EncryptedFollowerId = "";
    EditText ed_old_psw, ed_new_psw, ed_cnfrm_psw;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * True means the matching field is currently masked, so the next tap on its eye icon reveals
     * the text; each tap flips the flag.
     */
    Boolean bulOpass = true, bulNpass = true, bulCpass = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update__password);
        // Password, token and follower id are read once at creation and kept in fields for the
        // lifetime of the activity.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        STORE_PASS = shaved_shared_preferences.get_Password();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        btn_update_password = findViewById(R.id.btn_update_password);
        btn_update_password.setOnClickListener(this);
        ed_old_psw = findViewById(R.id.ed_old_psw);
        ed_new_psw = findViewById(R.id.ed_new_psw);
        ed_cnfrm_psw = findViewById(R.id.ed_cnfrm_psw);
        img_show_cnfrm = findViewById(R.id.img_hide_cnfrm_psw);
        img_show_new = findViewById(R.id.img_hide_eye_new);
        img_show_old = findViewById(R.id.img_hide_eye_old);

        // Attaches the keyboard-hiding watchers and the Done-key shortcut; masking itself is
        // switched by the eye icons in onClick.
        hide_fields();
        img_show_old.setOnClickListener(this);
        img_show_new.setOnClickListener(this);
        img_show_cnfrm.setOnClickListener(this);
    }

    private void hide_fields() {
        // Each of the three watchers hides the soft keyboard as soon as its field becomes empty,
        // for example after the last character is deleted; lowercasing does not change the length,
        // so only emptiness matters.
        ed_old_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String filterText = ed_old_psw.getText().toString().toLowerCase(Locale.getDefault());
                if (filterText.length() == 0) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_old_psw.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String filterText = ed_new_psw.getText().toString().toLowerCase(Locale.getDefault());
                if (filterText.length() == 0) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_new_psw.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_cnfrm_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String filterText = ed_cnfrm_psw.getText().toString().toLowerCase(Locale.getDefault());
                if (filterText.length() == 0) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_cnfrm_psw.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Pressing Done in the confirm field fires the update button's click, which reaches
        // onClick and UPDATE_PASS; returning true consumes the action, and any other action falls
        // through to default handling.
        ed_cnfrm_psw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_update_password.callOnClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every listener registered in onCreate is this activity, so all clicks arrive here and
        // are told apart by view id.
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.btn_update_password:
                UPDATE_PASS();
                break;
            case R.id.img_hide_eye_old:
                // HideReturnsTransformationMethod shows the text plainly; setSelection at the text
                // length keeps the cursor at the end after the transformation changes, then the
                // icon and flag are flipped.
                if (bulOpass) {
                    ed_old_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_old_psw.setSelection(ed_old_psw.getText().length());
                    img_show_old.setImageResource(R.drawable.hide_view);
                    bulOpass = false;
                } else {
                    ed_old_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_old_psw.setSelection(ed_old_psw.getText().length());
                    img_show_old.setImageResource(R.drawable.eye);
                    bulOpass = true;
                }
                break;
            case R.id.img_hide_eye_new:
                // Same toggle as for the old password, applied to the new-password field.
                if (bulNpass) {
                    ed_new_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_new_psw.setSelection(ed_new_psw.getText().length());
                    img_show_new.setImageResource(R.drawable.hide_view);
                    bulNpass = false;
                } else {
                    ed_new_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_new_psw.setSelection(ed_new_psw.getText().length());
                    img_show_new.setImageResource(R.drawable.eye);
                    bulNpass = true;
                }
                break;
            case R.id.img_hide_cnfrm_psw:
                // Same toggle again, for the confirm field.
                if (bulCpass) {
                    ed_cnfrm_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_cnfrm_psw.setSelection(ed_cnfrm_psw.getText().length());
                    img_show_cnfrm.setImageResource(R.drawable.hide_view);
                    bulCpass = false;
                } else {
                    ed_cnfrm_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_cnfrm_psw.setSelection(ed_cnfrm_psw.getText().length());
                    img_show_cnfrm.setImageResource(R.drawable.eye);
                    bulCpass = true;
                }
                break;
        }
    }

    /**
     * Checks all three fields without stopping at the first problem, so every faulty field shows
     * its own error at once, and hasError collects the outcome. Example: old empty, new "abc",
     * confirm "abd" gives three errors: missing old password, too short, and mismatch.
     */
    private void UPDATE_PASS() {
        Boolean hasError = false;
        OLD_PASS = ed_old_psw.getText().toString();
        NEW_PASS = ed_new_psw.getText().toString();
        CONFIRM_PASS = ed_cnfrm_psw.getText().toString();
        if (OLD_PASS.equalsIgnoreCase("")) {
            ed_old_psw.setError(getString(R.string.opass));
            hasError = true;
        } else if (!shaved_shared_preferences.check_Password(OLD_PASS)) {
            ed_old_psw.setError(getString(R.string.wrong));
            hasError = true;
        }

        if (NEW_PASS.equalsIgnoreCase("")) {
            ed_new_psw.setError(getString(R.string.npass));
            hasError = true;
        } else if (NEW_PASS.length() < 8) {
            ed_new_psw.setError(getString(R.string.invalid_pass));
            hasError = true;
        }
        if (CONFIRM_PASS.equalsIgnoreCase("")) {
            ed_cnfrm_psw.setError(getString(R.string.cpass));
            hasError = true;
        } else if (!CONFIRM_PASS.equals(NEW_PASS)) {
            ed_cnfrm_psw.setError(getString(R.string.match_pass));
            hasError = true;
        }
        // The request is sent only when no field has an error and AppController reports the device
        // online; when offline, a toast is shown instead.
        if (!hasError) {
            if (AppController.getInstance().isOnline()) {
                SEND_SERVER_PASSWORD_UPDATE();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the progress dialog and queues a POST with the follower id, session token and new
     * password; the response and error listeners both close the dialog.
     */
    private void SEND_SERVER_PASSWORD_UPDATE() {
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/changepassword",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "-Response-", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            // Missing keys leave both values empty, so a reply without ReturnCode
                            // counts as failure and the toast shows an empty message.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Only ReturnCode "1" counts as success; the new password is then
                            // saved to preferences and mirrored in STORE_PASS.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();
                                // Emptying each field fires its TextWatcher, which also hides the
                                // soft keyboard.
                                ed_old_psw.setText("");
                                ed_new_psw.setText("");
                                ed_cnfrm_psw.setText("");
                                shaved_shared_preferences.set_Password(NEW_PASS);
                                STORE_PASS = NEW_PASS;
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            } else {
                                stopProgressDialog();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged: the user sees no
                            // toast, but the dialog is still closed below.
                            e.printStackTrace();
                        }
                        // Reached after both branches and after a JSON failure, so the dialog is
                        // closed whatever the reply contained.
                        stopProgressDialog();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts only close the dialog; no message is shown
                        // to the user.
                        stopProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("EncryptedFollowerId", "" + EncryptedFollowerId);
                params.put("EncryptedSessionToken", "" + EncryptedSessionToken);
                params.put("Password", "" + NEW_PASS);
                return params;
            }
        };
        // The timeout comes from AppController.TIMEOUT_MS, while the retry count and backoff are
        // Volley's defaults; a retry resends the same POST.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppController.TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // hideSoftKeyboard from BaseActivity runs before the default back handling closes the
        // screen.
        hideSoftKeyboard();
        super.onBackPressed();
    }
}
