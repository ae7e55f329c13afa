/*
 * Shows a contact form filled in from the stored user profile, checks what the user typed and
 * posts it to the server. onCreateView copies profile values from shared preferences into fields,
 * and initilize then binds the views, fills them, starts the country list download and attaches
 * the name and phone watchers. The country list reply fills parallel lists that back the ISD code
 * spinner, and a click on a spinner row writes the chosen code back into ISDCode. A submit click
 * runs SEND_CONTACT, which validates and normalizes the input before calling SEND_CONTACT_SERVER;
 * a successful reply opens CustomDialog, whose close button moves on to one of two home screens.
 */
package com.zaldenia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.zaldenia.App.AppController;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.MaterialSpinner1;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.database.DateSet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsfragment extends BaseFragment {
    String TAG = "Contact_us";
    /**
     * Form inputs; SEND_CONTACT reads their text again at submit time, so what the user edits wins
     * over the stored profile values.
     */
    EditText ed_first_name, ed_Mi, ed_last_name, ed_email, ed_mobile, ed_message;
    TextView submit_contact, ed_country_list, update_involved, ed_country_code;
    String FirstName = "";
    String MI = "";
    String LastName = "";
    String MobileNumber = "";
    String CountryId = "";
    String Country = "";
    String FollowerId = "";
    String SessionToken = "";
    String State = "";
    String StateId = "";
    String CityName = "";
    String AddressLine1 = "";
    String AddressLine2 = "";
    String Zipcode = "";
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    String IsHeadlineNotify = "";
    String IsNewsNotify = "";
    String IsEventNotify = "";
    String Message = "";
    String IsSkip = "";
    String ISDCode = "";
    String Email;
    String IsEmailVerified = "";
    /**
     * Sent as the IsEmailRespnse parameter; the checkbox click switches it between "true" and
     * "false".
     */
    String isEmailResponce = "false";
    Shaved_shared_preferences shaved_shared_preferences;
    DateSet dateSet;
    ImageView img_check_contact;
    /**
     * counry_listID, counry_list and arraylist are filled in parallel by FETCH_COMMON_DATA, so the
     * same index refers to the same country in each list.
     */
    ArrayList<String> counry_listID;
    ArrayList<String> arrayList_stateId;
    MaterialSpinner1 sp_country_list, sp_state_list, sp_country_code;
    ArrayList<String> counry_list;
    ArrayList<String> arrayList_state;
    ArrayList<String> arraylist;
    boolean IsEditable;
    /**
     * Minimum gap in milliseconds between two taps on the country code box that open the spinner.
     */
    long TAP_DELAY = 1000;
    private long lastTappedTimeInMillis = 0;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";
    /**
     * Tracks the checkbox state: true means unchecked; initilize sets it to true.
     */
    boolean check;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The profile fields must be loaded before initilize runs, because initilize copies them
        // straight into the views.
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        dateSet = new DateSet(getActivity());
        FirstName = shaved_shared_preferences.get_FirstName();
        MI = shaved_shared_preferences.get_MName();
        LastName = shaved_shared_preferences.get_LastName();
        MobileNumber = shaved_shared_preferences.get_MobileNumber();
        Email = shaved_shared_preferences.get_Email();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        IsSkip = shaved_shared_preferences.get_IsSkip();
        ISDCode = shaved_shared_preferences.get_ISDCode();
        IsEmailVerified = shaved_shared_preferences.get_IsEmailVerified();
        initilize(v);
        return v;
    }


    private void initilize(View v) {
        // Starts the checkbox as unchecked, which matches isEmailResponce being "false".
        check = true;
        ed_first_name = v.findViewById(R.id.ed_first_name);
        ed_Mi = v.findViewById(R.id.ed_Mi);
        ed_last_name = v.findViewById(R.id.ed_last_name);
        ed_email = v.findViewById(R.id.ed_email);
        ed_mobile = v.findViewById(R.id.ed_mobile);
        ed_message = v.findViewById(R.id.ed_message);

        submit_contact = v.findViewById(R.id.submit_contact);
        // The fragment itself is the click listener, and onClick sorts the clicks by view id.
        submit_contact.setOnClickListener(this);
        img_check_contact = v.findViewById(R.id.img_check_contact);
        img_check_contact.setOnClickListener(this);
        ed_country_code = v.findViewById(R.id.ed_country_code);
        ed_country_code.setOnClickListener(this);
        sp_country_code = v.findViewById(R.id.sp_country_code);

        Log.e("ISDCodeISDCode", "--" + ISDCode);
        ed_first_name.setText(FirstName);
        ed_Mi.setText(MI);
        ed_last_name.setText(LastName);
        ed_mobile.setText(MobileNumber);
        // These setText calls happen before set_mobile_format attaches its watcher, so the prefill
        // does not trigger the live formatting.
        ed_email.setText(Email);

        // With no stored code, the box shows "+1", and SEND_CONTACT sends that value unless the
        // mobile is left empty.
        if (ISDCode.equalsIgnoreCase("")) {
            ISDCode = "+1";
        }
        if (!MobileNumber.equalsIgnoreCase("")) {

            // A stored ten-digit number is shown in the same mask the watcher produces:
            // "5551234567" becomes "(555) 123-4567", which is 14 characters, the length
            // SEND_CONTACT expects.
            if (MobileNumber.length() == 10) {
                MobileNumber = "(" + MobileNumber.substring(0, 3) + ") " + MobileNumber.substring(3, 6) + "-" + MobileNumber.substring(6);
                ed_mobile.setText(MobileNumber);
            }
        }
        ed_country_code.setText(ISDCode);

        arraylist = new ArrayList<String>();
        counry_listID = new ArrayList<String>();
        arrayList_stateId = new ArrayList<String>();
        arrayList_state = new ArrayList<String>();
        counry_list = new ArrayList<String>();
        arraylist.clear();
        counry_listID.clear();
        arrayList_stateId.clear();
        arrayList_state.clear();
        counry_list.clear();

        // The spinner gets its items only from this download, so offline the code box keeps its
        // default text and the spinner stays empty.
        if (AppController.getInstance().isOnline()) {
            FETCH_COMMON_DATA();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        validation();
        set_mobile_format();
    }

    /**
     * Attaches a watcher that masks the mobile number as "(ddd) ddd-dddd" while the user types.
     */
    private void set_mobile_format() {


        // All three callbacks are overridden without calling super, so only the masking written
        // below runs.
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {

            // Distance from the cursor to the end of the text before the edit, used to put the
            // cursor back at the same distance from the end after the text is rewritten.
            private int cursorComplement;
            private boolean backspacingFlag = false;
            // Set just before this watcher calls setText itself; the nested afterTextChanged that
            // setText triggers sees it, clears it and does nothing else, which stops the watcher
            // from reformatting its own output forever.
            private boolean editedFlag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                //we check if we are in a backspacing state to pass that state to the class'
                cursorComplement = s.length() - ed_mobile.getSelectionStart();

                // More characters removed than inserted means a deletion; while deleting, the mask
                // is not applied again, so the user can remove the brackets and the dash.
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
                // Only the digits are kept, so the mask is always rebuilt from scratch: "(555)
                // 1234" gives "5551234".
                String phone = s.toString().replaceAll("[^\\d]", "");

                if (!editedFlag) {
                    // At six or more digits the dash is added, and the rest follows it: "5551234"
                    // becomes "(555) 123-4", and exactly six digits give "(555) 123-".
                    if (phone.length() >= 6 && !backspacingFlag) {

                        //sets the flag to indicate we are already applying mask to our text
                        editedFlag = true;

                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
                        ed_mobile.setText(ans);

                        //moves the cursor position to its correct place
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);

                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3);
                        ed_mobile.setText(ans);
                        //moves the cursor position to its correct place
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                    }
                } else {
                    // Reached in the nested call caused by the setText above; clearing the flag
                    // lets the next real keystroke be formatted again.
                    editedFlag = false;
                }
            }
        });
    }

    /**
     * Downloads the country table and fills the ISD code spinner from it, with a progress dialog
     * open until a reply or an error arrives.
     */
    private void FETCH_COMMON_DATA() {

        baseActivity.startProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://contact-app.example/apis/1/user/getcommondata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("cntus", response);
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

                            // Only ReturnCode "1" is treated as success; any other code, including
                            // a missing one, shows the server's message as a toast.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                if (user_data.has("Countries")) {
                                    JSONArray Countries = user_data.getJSONArray("Countries");
                                    if (Countries != null) {
                                        // Each entry must carry CountryName, ISDCode and
                                        // CountryId; a missing key makes getString throw, the
                                        // catch below ends the loop, and the entries added up to
                                        // that point stay in the lists.
                                        for (int i = 0; i < Countries.length(); i++) {
                                            JSONObject jsonObject = Countries.getJSONObject(i);
                                            String CountryName = jsonObject.getString("CountryName");
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String CountryId = jsonObject.getString("CountryId");

                                            // The local CountryId shadows the field, so the field
                                            // has to be reached through ContactUsfragment.this.
                                            if (ContactUsfragment.this.CountryId.equalsIgnoreCase(CountryId)) {
                                                ed_country_list.setText("" + CountryName);

                                            }

                                            arraylist.add("" + ISDCode);
                                            counry_listID.add(CountryId);
                                            counry_list.add(CountryName);
                                            // The adapter is rebuilt after every entry, so once
                                            // the loop ends the spinner shows the full lists.
                                            sp_country_code.setAdapter(new CustomSpinnerAdapter1(getActivity(), 1, R.layout.list_item_textview, arraylist, counry_list));

                                        }

                                    }

                                }

                            } else {

                                Toast.makeText(getActivity(), "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            }
                            baseActivity.stopProgressDialog();


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Runs after both the normal path and the JSON error path, so the progress
                        // dialog is closed even when parsing fails.
                        baseActivity.stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // The map is empty, so no form fields are added to this GET.
                return params;
            }
        };
        // The initial timeout is AppController.TIMEOUT_MS. Volley hands it to the connection.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Sets word capitalization on the three name fields and attaches watchers that remove spaces
     * and reject characters that are not letters.
     */
    private void validation() {
        ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_Mi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_last_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);


        ed_first_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();

                // Removing the spaces calls setText, which runs this watcher again on the cleaned
                // text, where the letter check below then applies.
                if (str.length() > 0 && str.contains(" ")) {
                    ed_first_name.setError("Space not allowed");
                    ed_first_name.setText(str.replace(" ", ""));
                    ed_first_name.setSelection(ed_first_name.getText().length());

                } else if (str.length() > 0) {
                    ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    // Because the branch above removes spaces first, a space never reaches this
                    // pattern, so in practice it allows letters only.
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (!bs) {
                        ed_first_name.setError("Invalid Character");
                        // Drops the last character, assuming the invalid one was just typed;
                        // setText runs the watcher again, so "A1b" pasted in turns into "A1" and
                        // then "A", until the text matches or becomes empty.
                        ed_first_name.setText(str.substring(0, str.length() - 1));
                        ed_first_name.setSelection(ed_first_name.getText().length());
                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rules as the first name watcher, applied to the middle initial field.
        ed_Mi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();

                if (str.length() > 0 && str.contains(" ")) {
                    ed_Mi.setError("Space not allowed");
                    ed_Mi.setText(str.replace(" ", ""));

                } else if (str.length() > 0) {

                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (!bs) {
                        ed_Mi.setError("Invalid Character");
                        ed_Mi.setText(str.substring(0, str.length() - 1));
                        ed_Mi.setSelection(ed_Mi.getText().length());
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rules as the first name watcher, applied to the last name field.
        ed_last_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();

                if (str.length() > 0 && str.contains(" ")) {
                    ed_last_name.setError("Space not allowed");
                    ed_last_name.setText(str.replace(" ", ""));

                } else if (str.length() > 0) {
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (!bs) {
                        ed_last_name.setError("Invalid Character");
                        ed_last_name.setText(str.substring(0, str.length() - 1));
                        ed_last_name.setSelection(ed_last_name.getText().length());
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Handles the three views registered in initilize: the country code box, the email reply
     * checkbox and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ed_country_code:
                // IsEditable is only set here; nothing in this class reads it.
                IsEditable = true;
                // Debounce: a tap less than TAP_DELAY (1000 ms) after the last accepted one is
                // ignored, so two quick taps open the spinner only once.
                if ((System.currentTimeMillis() - lastTappedTimeInMillis) > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    // The spinner is opened through a short 5 ms post on the main thread, not
                    // inside this click callback.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sp_country_code.performClick();
                        }
                    }, 5);

                }
                break;
            case R.id.img_check_contact:
                // Each tap flips the image, isEmailResponce and check together, so the three
                // always agree.
                if (check) {
                    img_check_contact.setImageResource(R.drawable.scheck);
                    isEmailResponce = "true";
                    check = false;
                } else {
                    img_check_contact.setImageResource(R.drawable.ucheck);
                    isEmailResponce = "false";
                    check = true;
                }

                break;
            case R.id.submit_contact:
                SEND_CONTACT();
                break;
        }
    }

    /**
     * Reads every input, flags each invalid one with setError and only sends when none failed; all
     * the rules are checked, so the user sees every error at once.
     */
    private void SEND_CONTACT() {
        Boolean hasError = false;
        FirstName = ed_first_name.getText().toString();
        MI = ed_Mi.getText().toString();
        LastName = ed_last_name.getText().toString();
        MobileNumber = ed_mobile.getText().toString().trim();
        Message = ed_message.getText().toString().trim();
        Email = ed_email.getText().toString().trim();

        // Email is required, and the pattern is only tested when something was typed, so an empty
        // box shows just the "required" error.
        if (Email.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            hasError = true;
        }

        else if (!Email.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;
        }

        if (Message.equalsIgnoreCase("")) {
            ed_message.setError(getString(R.string.message_error));
            hasError = true;
        }

        // Mobile is optional, but when present it must be at least 14 characters, the length of
        // the full "(555) 123-4567" mask; "(555) 123-45" is rejected.
        if (!MobileNumber.equalsIgnoreCase("")) {
            if (MobileNumber.length() < 14) {
                ed_mobile.setError(getString(R.string.invalid_mobile));
                hasError = true;
            }
        }
        if (!hasError) {
            if (!MobileNumber.equalsIgnoreCase("")) {

                // Only a 14-character value is stripped to digits, so "(555) 123-4567" is sent as
                // "5551234567"; longer text is sent as typed.
                if (MobileNumber.length() == 14) {
                    MobileNumber = MobileNumber.replace("(", "");
                    MobileNumber = MobileNumber.replace(")", "");
                    MobileNumber = MobileNumber.replace("-", "");
                    MobileNumber = MobileNumber.replace(" ", "");
                }
            }
            // With no mobile number, the ISD code is cleared so that no code is sent without a
            // number.
            if (MobileNumber.equalsIgnoreCase("")) {
                ISDCode = "";
            }

            // A blank first name is sent as "Guest"; middle initial and last name may stay empty.
            if (FirstName.equalsIgnoreCase("")) {
                FirstName = "Guest";
            }
            Log.e("asm" + TAG, "-FirstName-" + FirstName);
            Log.e("asm" + TAG, "-MI-" + MI);
            Log.e("asm" + TAG, "-LastName-" + LastName);
            Log.e("asm" + TAG, "-Email-" + Email);
            Log.e("asm" + TAG, "-MobileNumber-" + MobileNumber);
            Log.e("asm" + TAG, "---" + CountryId);
            Log.e("asm" + TAG, "---" + Country);
            Log.e("asm" + TAG, "---" + StateId);
            Log.e("asm" + TAG, "---" + State);
            Log.e("asm" + TAG, "---" + CityName);
            Log.e("asm" + TAG, "---" + AddressLine1);
            Log.e("asm" + TAG, "---" + AddressLine2);
            Log.e("asm" + TAG, "---" + Zipcode);
            Log.e("asm" + TAG, "-EncryptedFollowerId-" + EncryptedFollowerId);
            Log.e("asm" + TAG, "-IsHeadlineNotify-" + IsHeadlineNotify);
            Log.e("asm" + TAG, "-IsNewsNotify-" + IsNewsNotify);
            Log.e("asm" + TAG, "-IsEventNotify-" + IsEventNotify);
            Log.e("asm" + TAG, "-IsSkip-" + IsSkip);
            Log.e("asm" + TAG, "-ISDCode-" + ISDCode);
            Log.e("asm" + TAG, "-IsEmailVerified-" + IsEmailVerified);


            if (AppController.getInstance().isOnline()) {
                SEND_CONTACT_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts the form to the contact endpoint; the request parameters are read from the fields when
     * Volley builds the body, after SEND_CONTACT has normalized them.
     */
    private void SEND_CONTACT_SERVER() {
        baseActivity.startProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://contact-app.example/apis/1/user/contactus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.e("cnts", response);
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


                            // Any of these counts as success: "success" anywhere in the message,
                            // or ReturnCode 1, 2, 11 or 12.
                            if (ReturnMessage.contains("success") || ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnCode.equalsIgnoreCase("11") || ReturnCode.equalsIgnoreCase("12")) {
                                baseActivity.stopProgressDialog();
                                CustomDialog cdd = new CustomDialog(getActivity());
                                // The dialog can't be dismissed with back or an outside touch, so
                                // its close button is the only way on to the home screen.
                                cdd.setCancelable(false);
                                cdd.show();
                            } else {
                                baseActivity.stopProgressDialog();
                                Toast.makeText(getActivity(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Closes the progress dialog on the JSON error path too; on the other
                        // paths it has already been closed above.
                        baseActivity.stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();


                // Every value is prefixed with "" so that a null field is sent as the text "null"
                // instead of failing when the map is built.
                params.put("FirstName", "" + FirstName);
                params.put("MI", "" + MI);
                params.put("LastName", "" + LastName);
                params.put("Email", "" + Email);
                params.put("Mobile", "" + MobileNumber);
                params.put("IsdCode", "" + ISDCode);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("IsEmailRespnse", "" + isEmailResponce);
                params.put("Message", "" + Message);


                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);


    }


    //-----------------------------------------setting data from db------------------------
    private void set_data() {
        if (dateSet.COUNTRYID().size() == 0) {

            if (AppController.getInstance().isOnline()) {
                FETCH_COMMON_DATA(); //---------------------FETCH COMMON DATA FROM SERVER----------------------------------------
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {

            ArrayList<String> arrayList_countryId = new ArrayList<String>();
            arrayList_countryId.clear();
            ArrayList<String> arrayList_countryCode = new ArrayList<String>();
            arrayList_countryCode.clear();

            arrayList_countryCode = dateSet.CODE();
            arrayList_countryId = dateSet.COUNTRYID();

            // Values already present in the target lists are skipped, so calling this again does
            // not add duplicates.
            if (arrayList_countryCode.size() > 0 && arrayList_countryId.size() > 0) {

                for (String n : arrayList_countryCode) {
                    if (!arraylist.contains(n)) {
                        arraylist.add(n);
                    }
                }
                for (String n : arrayList_countryId) {
                    if (!counry_listID.contains(n)) {
                        counry_listID.add(n);
                    }
                }
                sp_country_code.setAdapter(new CustomSpinnerAdapter1(getActivity(), 1, R.layout.list_item_textview, arraylist, counry_list));

            } else {
                // If one of the two cached lists is empty while the ID list is not, the cache is
                // cleared and the data is fetched again.
                dateSet.delall();
                if (AppController.getInstance().isOnline()) {
                    FETCH_COMMON_DATA(); //---------------------FETCH COMMON DATA FROM SERVER----------------------------------------
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            }

        }

    }

    /**
     * Spinner adapter over the ISD codes that shows each code next to the country name at the same
     * index; countryNames must be at least as long as the code list or getCustomView throws.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {
        /**
         * Picks the click behaviour in getCustomView; only 1 does anything, and it is the value
         * FETCH_COMMON_DATA and set_data pass.
         */
        int _id;
        Context _context;
        ArrayList<String> _objects;
        ArrayList<String> countryNames;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId, ArrayList<String> objects, ArrayList<String> countryNames) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            this.countryNames = countryNames;
            _id = id;
        }

        /**
         * The closed spinner and its drop-down list share one row layout.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            // Row text is the code and the name, e.g. "+44 United Kingdom".
            tvLabel.setText(_objects.get(position) + " " + countryNames.get(position));
            // The row handles its own click, so choosing a code updates ed_country_code and
            // ISDCode here, and the popup has to be closed by hand below.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:
                            ed_country_code.setText(_objects.get(position));
                            ISDCode = _objects.get(position);
                            try {

                                Log.e("ISDCode_select", "--" + ISDCode);
                                // closes the spinner popup through the hidden detach method
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }
            });

            return mContentView;
        }

    }

    /**
     * Success dialog without a title; its close button sends the user to a home screen and
     * finishes the host activity.
     */
    class CustomDialog extends Dialog {
        public Activity c;
        public Dialog d;
        public Button btn_close;

        public CustomDialog(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialogs);

            btn_close = findViewById(R.id.close_donation);

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // The stored skip flag decides the destination: "true" opens SkipUserHome, and
                    // any other value opens HomeActivity.
                    if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(getActivity(), SkipUserHome.class);
                        startActivity(intent);
                        // Finishing the host activity removes the contact screen from the back
                        // stack, so back does not return to the sent form.
                        baseActivity.finish();
                    } else {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        baseActivity.finish();
                    }
                }
            });

        }
    }

    /**
     * Builds the fragment with the given text stored under the argument key "text".
     */
    public static ContactUsfragment newInstance(String text) {

        ContactUsfragment f = new ContactUsfragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

}
