/*
 * Shows a volunteer sign-up form, fills it from a saved record or cached profile values, and
 * submits it to a server through Volley. onCreateView first copies the cached profile from
 * Shaved_shared_preferences into the String fields. If get_Skip is "false" it requests the saved
 * record by email, and that reply leads through set_data to FETCH_COMMON_DATA; otherwise
 * FETCH_COMMON_DATA runs directly. FETCH_COMMON_DATA builds the country lists and dateSet rows
 * that the three spinner adapters use. Taps on the picker views open those spinners, and row
 * clicks write the choice back into the fields. INVOLVED validates the inputs and INVOLVED_SERVER
 * posts the same fields, which work as the single store shared by every request and adapter.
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
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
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

/**
 * This fragment is registered as the click listener of its own views through
 * setOnClickListener(this), so every picker tap and the submit button reach onClick below.
 */
public class Involvedfragment extends BaseFragment {

    /**
     * ISD codes from the common data, kept index-aligned with counry_listID and counry_list: entry
     * i of all three comes from the same country object in FETCH_COMMON_DATA.
     */
    ArrayList<String> arraylist;
    ArrayList<String> counry_list;
    /**
     * State names and ids for the chosen country. set_state and set_state_ always replace the two
     * together. The state adapter's click reads arrayList_stateId at the clicked row's position,
     * so both lists must come from the same country query.
     */
    ArrayList<String> arrayList_state;
    ArrayList<String> counry_listID;
    ArrayList<String> arrayList_stateId;

    String TAG = "Involvedfragment";
    TextView involved_text;
    /**
     * Local store that FETCH_COMMON_DATA fills with one record per country/state pair; set_state
     * and set_state_ query it by country id to build the state spinner.
     */
    DateSet dateSet;
    LinearLayout ln_contry_code,ln_contry_list,ln_state_list;
    TextView ed_country_list, ed_state_list,ed_country_code;
    EditText ed_first_name, ed_Mi, ed_last_name, ed_email, ed_mobile, ed_add1, ed_add2, ed_city, ed_zip;
    String Email;
    boolean IsEditable;
    TextView update_involved;

    LinearLayout involved_update, involved_linear;

    /**
     * Form values shared by all requests. getParams reads them when Volley builds the request
     * body, so they must hold the final values before INVOLVED_SERVER is queued. onCreateView
     * loads every one of them from the preferences except Country and State.
     */
    String FirstName = "";
    String MI = "";
    String LastName = "";
    String MobileNumber = "";
    String CountryId = "";
    String Country = "";
    String State = "";
    String StateId = "";
    String CityName = "";
    String AddressLine1 = "";
    String AddressLine2 = "";
    String Zipcode = "";
    /**
     * Sent as SessionToken and FollowerId by both POST requests, the load and the submit.
     */
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    String IsHeadlineNotify = "";
    String IsNewsNotify = "";
    String IsEventNotify = "";
    String IsSkip = "";
    /**
     * Dialing code sent as ISDCode. initilize sets it to "+1" when the cached value is "." or
     * empty, and INVOLVED clears it when no mobile number is entered.
     */
    String ISDCODE = "";
    String IsEmailVerified = "";
    String AddressId = "";
    String Latitude = "";
    String Longitude = "";

    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * These spinners are opened only through performClick in onClick. Their adapters handle row
     * clicks themselves and do not use the spinner's selection callback.
     */
    MaterialSpinner1 sp_country_code,sp_country_list,sp_state_list;

    /**
     * Minimum gap in milliseconds between picker taps that onClick acts on. All five picker cases
     * share one timestamp, so a tap on the state picker 400 ms after a tap on the country picker
     * is ignored.
     */
    long TAP_DELAY = 1000;
    private long lastTappedTimeInMillis = 0;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    /**
     * Inflates the layout, copies the cached profile into the fields, wires the views, then starts
     * the network chain. The fields are loaded before initilize because initilize formats
     * MobileNumber and picks the default ISDCODE from them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_involved, container, false);

        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        dateSet = new DateSet(getActivity());


        FirstName = shaved_shared_preferences.get_FirstName();
        MI = shaved_shared_preferences.get_MName();
        LastName = shaved_shared_preferences.get_LastName();
        MobileNumber = shaved_shared_preferences.get_MobileNumber();
        Email = shaved_shared_preferences.get_Email();
        CountryId = shaved_shared_preferences.get_CountryId();
        StateId = shaved_shared_preferences.get_StateId();
        CityName = shaved_shared_preferences.get_CityName();
        AddressLine1 = shaved_shared_preferences.get_AddressLine1();
        AddressLine2 = shaved_shared_preferences.get_AddressLine2();
        Zipcode = shaved_shared_preferences.get_Zipcode();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();

        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        IsSkip = shaved_shared_preferences.get_IsSkip();
        ISDCODE = shaved_shared_preferences.get_ISDCode();
        IsEmailVerified = shaved_shared_preferences.get_IsEmailVerified();
        AddressId = shaved_shared_preferences.get_AddressId();
        Latitude = shaved_shared_preferences.get_Latitude();
        Longitude = shaved_shared_preferences.get_Longitude();

        initilize(v);
        // A get_Skip value of "false" requests the saved record first, and FETCH_COMMON_DATA
        // follows after that reply. Any other value loads the country data directly. When offline
        // nothing is fetched and the spinners get no adapters.
        if(shaved_shared_preferences.get_Skip().equalsIgnoreCase("false")) {
            if (AppController.getInstance().isOnline()) {
                GET_INVOLVED_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }else{
            if (AppController.getInstance().isOnline()) {
                FETCH_COMMON_DATA();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
        return v;
    }


    /**
     * Binds the views and makes this fragment the click listener of the picker views and the
     * submit button. It then adjusts the cached values, attaches the input watchers and builds the
     * clickable message.
     */
    private void initilize(View view) {

        involved_text = view.findViewById(R.id.involved_text);
        involved_update = view.findViewById(R.id.involved_update);
        involved_linear = view.findViewById(R.id.involved_linear);
        update_involved = view.findViewById(R.id.update_involved);
        update_involved.setOnClickListener(this);

        ed_first_name = view.findViewById(R.id.ed_first_name);
        ed_Mi = view.findViewById(R.id.ed_Mi);
        ed_last_name = view.findViewById(R.id.ed_last_name);
        ed_email = view.findViewById(R.id.ed_email);
        ed_mobile = view.findViewById(R.id.ed_mobile);
        ed_add1 = view.findViewById(R.id.ed_add1);
        ed_add2 = view.findViewById(R.id.ed_add2);
        ln_contry_list=view.findViewById(R.id.ln_contry_list);
        ln_state_list=view.findViewById(R.id.ln_state_list);
        ln_contry_list.setOnClickListener(this);
        ln_state_list.setOnClickListener(this);
        ln_contry_code=view.findViewById(R.id.ln_contry_code);
        ln_contry_code.setOnClickListener(this);
        ed_city = view.findViewById(R.id.ed_city);
        ed_zip = view.findViewById(R.id.ed_zip);
        ed_country_code=view.findViewById(R.id.ed_country_code);
        ed_country_code.setOnClickListener(this);
        ed_country_list = view.findViewById(R.id.ed_country);
        ed_country_list.setOnClickListener(this);
        ed_state_list = view.findViewById(R.id.ed_state);
        ed_state_list.setOnClickListener(this);

        sp_country_code = view.findViewById(R.id.sp_country_code);
        sp_country_list=view.findViewById(R.id.spinner_country);
        sp_state_list=view.findViewById(R.id.spinner_state);

        // A cached code of "." or an empty code is replaced by "+1" in both the field and the code
        // view.
        if(ISDCODE.equalsIgnoreCase(".")||ISDCODE.equalsIgnoreCase("")){
            ISDCODE=  "+1";
            ed_country_code.setText("+1");
        }

        // A cached "5551234567" becomes "(555) 123-4567", the 14-character form that INVOLVED
        // accepts. Only the field changes here; the value reaches ed_mobile later through
        // set_default. Numbers of any other length are kept as stored.
        if(!MobileNumber.equalsIgnoreCase("")) {
            if (MobileNumber.length() == 10) {
                MobileNumber = "(" + MobileNumber.substring(0, 3) + ") " + MobileNumber.substring(3, 6) + "-" + MobileNumber.substring(6);
            }
        }

        validation();

        // The lists are created here, before any request is queued, because the response handlers
        // and adapters write into them.
        arraylist=new ArrayList<>();
        counry_listID=new ArrayList<>();
        arrayList_stateId=new ArrayList<>();
        arrayList_state=new ArrayList<>();
        counry_list=new ArrayList<>();

        arraylist.clear();
        counry_listID.clear();
        arrayList_stateId.clear();
        arrayList_state.clear();
        counry_list.clear();


        // Attached after validation; each watcher affects only its own field, so the order between
        // the two does not matter.
        set_mobile_format();

        SpannableString ss = new SpannableString(Html.fromHtml("Thank you for registering as a volunteer, if you would like to update your information then, please click here"));

        Log.e("Length","-----"+ss.length());
        // Clicking "click here" hides the summary panel involved_update and shows the editable
        // form involved_linear. A successful load and the dialog's close button do the reverse.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                involved_update.setVisibility(View.GONE);
                involved_linear.setVisibility(View.VISIBLE);

            }
        };
        // The span covers offsets 100 to 110 of the 110-character message, which is exactly "click
        // here". Any change to the message text must move these offsets, and a message shorter
        // than 110 characters makes setSpan throw.
        ss.setSpan(span, 100, 110, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        involved_text.setText(ss);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the span
        // is drawn but cannot be clicked.
        involved_text.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * Attaches one watcher to each name field. Each watcher rewrites the text inside
     * onTextChanged, and setText fires the same watcher again, so every rewrite is checked again
     * on the next pass.
     */
    private void validation() {
        ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        ed_Mi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        ed_last_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        ed_first_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

                String str = s.toString();
                // Removes spaces from anywhere in the text, so "Ann Marie" becomes "AnnMarie",
                // then puts the cursor at the end.
                if ((str.length() > 0) && (str.contains(" "))) {
                    ed_first_name.setError("Space not allowed");
                    ed_first_name.setText(str.replace(" ", ""));
                    ed_first_name.setSelection(ed_first_name.getText().length());
                } else if (str.length() > 0){
                    ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    // If any character other than A-Z or a-z remains, only the last character is
                    // removed, so typing "Jo3" leaves "Jo". Because each rewrite is checked again,
                    // "J3o" loses one character per pass until it matches and ends as "J".
                    String regex = "^[a-zA-Z ]+$";
                    Pattern ps = Pattern.compile(regex);
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if(!bs) {
                        ed_first_name.setError("Invalid Character");
                        ed_first_name.setText(str.substring(0, str.length() - 1));
                        ed_first_name.setSelection(ed_first_name.getText().length());
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // Applies the same rules as the first-name watcher, except that the space branch does not
        // call setSelection.
        ed_Mi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

                String str = s.toString();
                if ((str.length() > 0) && (str.contains(" "))) {
                    ed_Mi.setError("Space not allowed");
                    ed_Mi.setText(str.replace(" ", ""));
                } else if (str.length() > 0){
                    String regex = "^[a-zA-Z ]+$";
                    Pattern ps = Pattern.compile(regex);
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if(!bs) {
                        ed_Mi.setError("Invalid Character");
                        ed_Mi.setText(str.substring(0, str.length() - 1));
                        ed_Mi.setSelection(ed_Mi.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Applies the same rules as the first-name watcher, except that the space branch does not
        // call setSelection.
        ed_last_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

                String str = s.toString();
                if ((str.length() > 0) && (str.contains(" "))) {
                    ed_last_name.setError("Space not allowed");
                    ed_last_name.setText(str.replace(" ", ""));
                } else if (str.length() > 0){
                    String regex = "^[a-zA-Z ]+$";
                    Pattern ps = Pattern.compile(regex);
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if(!bs) {
                        ed_last_name.setError("Invalid Character");
                        ed_last_name.setText(str.substring(0, str.length() - 1));
                        ed_last_name.setSelection(ed_last_name.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * Formats ed_mobile as "(XXX) XXX-XXXX" while the user types. All three callbacks of
     * PhoneNumberFormattingTextWatcher are overridden without calling super, so only the
     * formatting written here runs.
     */
    private void set_mobile_format() {
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores how far the cursor is from the end before the edit, so the cursor can be
                // put back the same distance from the end after reformatting. Typing at the end
                // gives 0, and the cursor stays at the end.
                cursorComplement = s.length() - ed_mobile.getSelectionStart();
                // When more characters are removed than added the edit is a deletion, and no
                // formatting is applied. This lets the user delete past the brackets and the
                // hyphen.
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
                // Keeps only the digits, so an already formatted "(555) 123-4" is reformatted from
                // "5551234".
                String phone = s.toString().replaceAll("[^\\d]", "");
                // setText below fires this watcher again. editedFlag makes that nested call only
                // reset the flag instead of formatting a second time.
                if (!editedFlag) {
                    // Six or more digits: "555123" gives "(555) 123-" and "5551234567" gives
                    // "(555) 123-4567". Any digits past the tenth are added after the hyphen
                    // unchanged.
                    if (phone.length() >= 6 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-"
                                + phone.substring(6);
                        ed_mobile.setText(ans);
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3);
                        ed_mobile.setText(ans);
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                    }
                } else {
                    editedFlag = false;
                }
            }
        });
    }


    /**
     * GETs the common data and rebuilds the three country lists and the dateSet rows. It shows the
     * country and state names that match the stored CountryId and StateId, then sets the adapters
     * of the code and country spinners.
     */
    private void FETCH_COMMON_DATA() {
        baseActivity.startProgressDialog();
        // Only the country lists are cleared here; set_state_ or set_state replace the state lists
        // later.
        arraylist.clear();
        counry_listID.clear();
        counry_list.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.volunteer-portal.example/apis/1/user/getcommondata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("asm_common" + TAG + "-Response", response);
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


                            // Only ReturnCode "1" counts as success here, while the load and
                            // submit calls also accept other codes and a "success" message.
                            if (ReturnCode.equalsIgnoreCase("1")) {

                                if (user_data.has("Countries")) {
                                    JSONArray Countries = user_data.getJSONArray("Countries");
                                    if (Countries != null) {
                                        // dateSet.delall() is called right before the loop that
                                        // inserts rows, and only when a Countries array is
                                        // present.
                                        dateSet.delall();
                                        for (int i = 0; i < Countries.length(); i++) {

                                            // Each key read with getString or getJSONArray must be
                                            // present. A missing key throws JSONException, which
                                            // skips the rest of the loop and the adapter setup;
                                            // the progress dialog is then stopped after the catch.
                                            JSONObject jsonObject = Countries.getJSONObject(i);
                                            String CountryName_ = jsonObject.getString("CountryName");
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String CountryId_ = jsonObject.getString("CountryId");

                                            // Ids are compared as strings, ignoring case. When a
                                            // country matches, its name is shown in the country
                                            // field.
                                            if(CountryId.equalsIgnoreCase(CountryId_))
                                                ed_country_list.setText(""+CountryName_);


                                            // These three add calls keep index i aligned across
                                            // arraylist, counry_listID and counry_list, and both
                                            // country adapters depend on that alignment.
                                            arraylist.add(""+ISDCode);
                                            counry_listID.add( CountryId_);
                                            counry_list.add(  CountryName_);

                                            Log.e("zzzzzzz","--"+ISDCODE);
                                            Log.e("zzzzzzz","--"+ISDCode);

                                            if(ISDCODE.equalsIgnoreCase("")||ISDCODE.equalsIgnoreCase("+1")){
                                                Log.e("zzzzzzzX","--"+ISDCode);
                                                Log.e("zzzzzzzX","--"+CountryName_);
                                            }

                                            // Each country must carry a States array, even an
                                            // empty one, for parsing to go on.
                                            JSONArray States = jsonObject.getJSONArray("States");
                                            if (States != null) {

                                                for (int j = 0; j < States.length(); j++) {
                                                    JSONObject stateObject = States.getJSONObject(j);
                                                    String StateName_= stateObject.getString("StateName");
                                                    String StateId_ = stateObject.getString("StateId");

                                                    // Every country's states are checked against
                                                    // StateId, so if the same id appears under two
                                                    // countries the later one's name is shown.
                                                    if(StateId.equalsIgnoreCase(StateId_)){

                                                        ed_state_list.setText(""+StateName_);

                                                    }


                                                    // Writes one row per state. A country with an empty
                                                    // States array still appears in the spinners but
                                                    // gets no dateSet row, so its state list will be
                                                    // empty.
                                                    dateSet.insertRecord(CountryId_,CountryName_,StateId_,StateName_,ISDCode);

                                                    Log.e("asm" + TAG, "CountryName " + CountryName_ + "--" + "StateName " + StateName_);


                                                }
                                            }

                                        }
                                    }


                                    // Fills the state spinner only when a CountryId is known. It
                                    // passes the state name just resolved above so set_state_ can
                                    // show it again.
                                    if(!CountryId.equalsIgnoreCase("")) set_state_(CountryId, ed_state_list.getText().toString());
                                    // Both adapters share the same counry_list object; the code
                                    // spinner shows each code next to its country name.
                                    sp_country_code.setAdapter(new CustomSpinnerAdapter1(baseActivity, 1,R.layout.list_item_textview, arraylist,counry_list));
                                    sp_country_list.setAdapter(new CustomSpinnerCountryListAdapter(baseActivity, 1,R.layout.list_item_textview, counry_list));

                                }


                            } else {
                                // Shows the server's ReturnMessage, which is empty text when the
                                // key is missing.
                                Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                            baseActivity.stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        baseActivity.stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Returns no parameters, so the GET sends nothing beyond the URL.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Times out after AppController.TIMEOUT_MS, using Volley's default retry count and backoff
        // multiplier; the other two requests use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Runs when a country is picked. It clears the previous state choice, meaning StateId, State
     * and the shown name, so a state from the old country cannot pass validation or be sent. It
     * then loads the new country's states from dateSet and rebuilds the state spinner.
     */
    private void set_state(String countryId) {

        StateId="";

        ed_state_list.setText("");
        State = "" ;

        // clear empties the lists the old adapter still holds, then the fields point to the new
        // lists that dateSet returns.
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state=dateSet.getState(countryId);
        arrayList_stateId=dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(getActivity(), 1,R.layout.list_item_textview, arrayList_state));


    }

    /**
     * Handles taps on this fragment's views. Each picker tap passes the TAP_DELAY check and then
     * opens its spinner 5 ms later through a Handler post instead of opening it directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_country:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_list.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.ed_state:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Checked when the posted task runs, not at tap time. CountryId is
                            // non-empty when it came from the preferences or the server, or after
                            // a country is picked.
                            if(CountryId.equalsIgnoreCase("")){
                                Toast.makeText(getActivity(), "Select Country First", Toast.LENGTH_LONG).show();
                            }else {
                                sp_state_list.performClick();
                            }


                        }
                    },5);
                }
                break;

            case R.id.ln_contry_code:
                IsEditable=true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_code.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.ln_contry_list:
                IsEditable=true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_list.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.ln_state_list:
                IsEditable=true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(CountryId.equalsIgnoreCase("")){
                                Toast.makeText(getActivity(), "Select Country First", Toast.LENGTH_LONG).show();
                            }else {
                                sp_state_list.performClick();
                            }
                        }
                    }, 5);
                }
                break;

            // The submit button is not debounced, so each tap runs a full validation and can queue
            // another request.
            case R.id.update_involved:
                INVOLVED();
                break;

            default:
                break;
        }
    }

    /**
     * Reads every input into the fields and validates them. It then reduces the mobile number to
     * digits and, only if no check failed and the device is online, sends the form.
     */
    private void INVOLVED() {
        Boolean hasError = false;
        // The three name fields are read without trimming, while all the other inputs are trimmed.
        FirstName = ed_first_name.getText().toString();
        MI = ed_Mi.getText().toString();
        LastName = ed_last_name.getText().toString();
          MobileNumber = ed_mobile.getText().toString().trim();
        Email = ed_email.getText().toString().trim();
        AddressLine1 = ed_add1.getText().toString().trim();
        AddressLine2 = ed_add2.getText().toString().trim();
        CityName = ed_city.getText().toString().trim();
        Zipcode = ed_zip.getText().toString().trim();

        // Every check runs without returning early, so all failing fields are marked at once.
        // hasError records whether any check failed.
        if (Email.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            hasError = true;
        }

        if (ed_add1.getText().toString().length() <= 0) {
            ed_add1.setError(getString(R.string.address1));
            hasError = true;
        }

        // Country and state are checked by the shown text, not by CountryId or StateId. Because
        // set_state clears the state text, changing the country forces a new state pick.
        if (ed_state_list.getText().toString().length() <= 0) {
            Toast.makeText(getActivity(), ""+getString(R.string.state_error), Toast.LENGTH_SHORT).show();
            hasError = true;
        }

        if (ed_country_list.getText().toString().length() <= 0) {
            Toast.makeText(getActivity(), ""+getString(R.string.country_error), Toast.LENGTH_SHORT).show();
            hasError = true;
        }

        if (ed_city.getText().toString().length() <= 0) {
            ed_city.setError(getString(R.string.city_error));
            hasError = true;
        }

        if (ed_zip.getText().toString().length() <= 0) {
            ed_zip.setError(getString(R.string.zip_error));
            hasError = true;
        }

        if (ed_first_name.getText().toString().length() <= 0) {
            ed_first_name.setError(getString(R.string.first_name_error));
            hasError = true;
        }

        // An empty email also fails this pattern, so this message replaces the R.string.email
        // error set above.
        if (!Email.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;
        }


        // The mobile number is optional. If one is entered it needs at least 14 characters, the
        // length of "(555) 123-4567", so "(555) 123-" is rejected.
        if (!MobileNumber.equalsIgnoreCase("") && MobileNumber.length() < 14) {
            ed_mobile.setError(getString(R.string.invalid_mobile));
            hasError = true;
        }
        if (!hasError) {
            // Only the full 14-character form is reduced to 10 digits; a longer value is sent as
            // typed.
            if (!MobileNumber.equalsIgnoreCase("")&& MobileNumber.length() == 14) {
                // strip the "(XXX) XXX-XXXX" formatting down to digits
                MobileNumber=  MobileNumber.replace("(", "");
                MobileNumber=MobileNumber.replace(")", "");
                MobileNumber=MobileNumber.replace("-", "");
                MobileNumber=MobileNumber.replace(" ", "");
            }


            // No dialing code is sent without a mobile number.
            if(MobileNumber.equalsIgnoreCase("")){
                ISDCODE="";
            }


            Log.e("asm" + TAG, "-FirstName-" + FirstName);
            Log.e("asm" + TAG, "-MI-" + MI);
            Log.e("asm" + TAG, "-LastName-" + LastName);
            Log.e("asm" + TAG, "-Email-" + Email);

            Log.e("asm_mob" + TAG, "-MobileNumber__" + MobileNumber);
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
            Log.e("asm" + TAG, "-ISDCode-" + ISDCODE);
            Log.e("asm" + TAG, "-IsEmailVerified-" + IsEmailVerified);
            Log.e("asm" + TAG, "-AddressId-" + AddressId);
            Log.e("asm" + TAG, "-Latitude-" + Latitude);
            Log.e("asm" + TAG, "-Longitude-" + Longitude);

            if (AppController.getInstance().isOnline()) {
                INVOLVED_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * POSTs the form fields. A success reply shows the confirmation dialog; any other reply shows
     * the server's ReturnMessage as a toast.
     */
    private void INVOLVED_SERVER() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.volunteer-portal.example/apis/1/user/getinvolvedadd",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("asm" + TAG + "-Response-", response);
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


                            // Counts as success when ReturnMessage contains the lowercase
                            // "success" or ReturnCode is 1, 2, 11 or 12.
                            if (ReturnMessage.contains("success") || ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnCode.equalsIgnoreCase("11") || ReturnCode.equalsIgnoreCase("12")) {
                                baseActivity.stopProgressDialog();
                                CustomDialog cdd = new CustomDialog(baseActivity);
                                // Not cancelable, so the close button, which runs the navigation
                                // in CustomDialog, is the only way to leave it.
                                cdd.setCancelable(false);
                                cdd.show();

                            } else {
                                baseActivity.stopProgressDialog();
                                Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        baseActivity.stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley prepares the body, from the field values INVOLVED set. The ""
                // + concatenation sends an empty field as an empty string and a null field as
                // "null".
                Map<String, String> params = new HashMap<String, String>();

                params.put("FirstName", "" + FirstName);
                params.put("MI", "" + MI);
                params.put("LastName", "" + LastName);
                params.put("Email", "" + Email);
                params.put("Mobile", "" + MobileNumber);
                params.put("ISDCode", "" + ISDCODE);
                params.put("Countryid", "" + CountryId);
                params.put("Stateid", "" + StateId);
                params.put("CityName", "" + CityName);
                params.put("AddressLine1", "" + AddressLine1);
                params.put("AddressLine2", "" + AddressLine2);
                params.put("ZipCode", "" + Zipcode);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Confirmation dialog shown after a successful submit. As an inner class it reads the
     * fragment's preferences and views in its close handler.
     */
    class CustomDialog extends Dialog {

        public Activity activity;
        public Dialog dialog;
        public Button btn_close;


        public CustomDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, which is why the title is
            // removed first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialogss);


            btn_close = findViewById(R.id.close_donation);
            btn_close.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // A get_Skip value of "true" opens SkipUserHome and finishes the host
                    // activity. Any other value returns to the summary panel and hides the form.
                    if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")) {

                        Intent intent = new Intent(baseActivity, SkipUserHome.class);
                        baseActivity.startActivity(intent);
                        baseActivity.finish();

                    } else {
                        involved_update.setVisibility(View.VISIBLE);
                        involved_linear.setVisibility(View.GONE);
                    }


                }
            });


        }
    }

    /**
     * POSTs the email and tokens to fetch the saved sign-up. On success it overwrites the fields
     * with the server's values, shows the summary panel and fills the form. On any other reply
     * set_default fills the form from the cached values, and set_data then loads the country data.
     */
    private void GET_INVOLVED_SERVER() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.volunteer-portal.example/apis/1/user/getinvolvebyemail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("asm" + TAG + "-GETResponse-", response);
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


                            if (ReturnMessage.contains("success") || ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnCode.equalsIgnoreCase("11") || ReturnCode.equalsIgnoreCase("12")) {
                                baseActivity.stopProgressDialog();

                                // Every key below is read with getString, including InvolvedId,
                                // CreateDate, stateName and Status, so the reply must contain all
                                // of them. One missing key throws and leaves the later fields and
                                // every view unchanged.
                                JSONObject jsonObject = user_data.getJSONObject("involvedApiModel");

                                FirstName = jsonObject.getString("FirstName");
                                String InvolvedId = jsonObject.getString("InvolvedId");
                                MI = jsonObject.getString("MI");
                                LastName = jsonObject.getString("LastName");
                                Email = jsonObject.getString("Email");

                                ISDCODE=jsonObject.getString("ISDCode");
                                MobileNumber = jsonObject.getString("Mobile");
                                Country = jsonObject.getString("CountryName");
                                CountryId = jsonObject.getString("Countryid");
                                AddressLine1 = jsonObject.getString("AddressLine1");
                                AddressLine2 = jsonObject.getString("AddressLine2");
                                CityName = jsonObject.getString("CityName");
                                String CreateDate = jsonObject.getString("CreateDate");
                                StateId = jsonObject.getString("Stateid");
                                Zipcode = jsonObject.getString("ZipCode");
                                String stateName = jsonObject.getString("stateName");
                                String Status = jsonObject.getString("Status");

                                involved_update.setVisibility(View.VISIBLE);
                                involved_linear.setVisibility(View.GONE);


                                ed_first_name.setText(FirstName);
                                ed_Mi.setText(MI);
                                ed_last_name.setText(LastName);
                                ed_email.setText(Email);
                                // setText runs the phone watcher, so a stored "5551234567" is
                                // shown as "(555) 123-4567".
                                ed_mobile.setText(MobileNumber);
                                ed_add1.setText(AddressLine1);
                                ed_add2.setText(AddressLine2);
                                // The country name comes from this reply. The state name is filled
                                // later by FETCH_COMMON_DATA from StateId.
                                ed_country_list.setText(Country);
                                ed_city.setText(CityName);
                                ed_country_code.setText(ISDCODE);
                                ed_zip.setText(Zipcode);



                            } else {
                                baseActivity.stopProgressDialog();

                                set_default();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after a success, a failure reply or a JSON error, but not after
                        // a network error, which goes to the error listener and so never loads the
                        // country data.
                        set_data();
                        baseActivity.stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Email", "" + Email);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Fills the form from the values loaded in onCreateView, and only when get_Skip is "false".
     * Country is not among those values; FETCH_COMMON_DATA writes the country name when a country
     * matches CountryId.
     */
    private void set_default() {
        if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("false")) {
            ed_first_name.setText(FirstName);
            ed_Mi.setText(MI);
            ed_last_name.setText(LastName);
            ed_email.setText(Email);
            // A cached 10-digit mobile was already formatted by initilize, so it passes through
            // the phone watcher unchanged.
            ed_mobile.setText(MobileNumber);
            ed_add1.setText(AddressLine1);
            ed_add2.setText(AddressLine2);
            ed_country_list.setText(Country);
            ed_city.setText(CityName);
            ed_country_code.setText(ISDCODE);
            ed_zip.setText(Zipcode);



        }
    }




    /**
     * Adapter for the dialing-code spinner. Each row shows "code name", and a row click writes the
     * code directly instead of relying on the spinner's selection.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        ArrayList<String> countryNames;
        int _id;

        /**
         * The id argument picks the click behaviour. Only 1 is handled, and the fragment always
         * passes 1.
         */
        public CustomSpinnerAdapter1( Context context, int id, int textViewResourceId,  ArrayList<String> objects ,ArrayList<String> countryNames) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            this.countryNames=countryNames;
            _id = id;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call, and convertView is never reused.
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            // _objects holds the ISD codes and countryNames the names. Both must have the same
            // length and order, because each row shows the code followed by the name at the same
            // index.
            tvLabel.setText(_objects.get(position)+" "+countryNames.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:

                            // Sets both the visible code and ISDCODE, the value that
                            // INVOLVED_SERVER sends.
                            ed_country_code.setText(_objects.get(position));
                            ISDCODE= _objects.get(position);
                            // Any exception from the reflective lookup or call is caught and
                            // printed. The choice has already been stored above by then.
                            try {
                                Log.e("ISD","--"+ISDCODE);
                                // close the dropdown through the spinner's hidden onDetachedFromWindow
                                Method method;
                                method = Spinner.class
                                        .getDeclaredMethod("onDetachedFromWindow");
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
     * Adapter for the country spinner over counry_list. A row click sets the country name and id,
     * then reloads the states.
     */
    public class CustomSpinnerCountryListAdapter extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;

        int _id;

        public CustomSpinnerCountryListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            // Logs once for each row view created, which happens every time a row is drawn.
            Log.e("datacountry_lsit","--"+ _objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:

                            ed_country_list.setText(_objects.get(position));
                            Country= _objects.get(position);
                            // Takes the id from counry_listID at the row's position, relying on
                            // the index alignment built in FETCH_COMMON_DATA.
                            CountryId= counry_listID.get(position);

                            try {
                                Log.e("COUNTRYID","--"+CountryId);
                                Log.e("COUNTRY","--"+Country);
                                // close the dropdown through the spinner's hidden onDetachedFromWindow
                                Method method;
                                method = Spinner.class
                                        .getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Runs after the dropdown is closed. It resets any state choice
                            // because that state belongs to the previous country.
                            set_state(CountryId);

                            break;
                    }


                }
            });

            return mContentView;
        }
    }


    /**
     * Adapter for the state spinner over the list that set_state or set_state_ passed in. A row
     * click sets the state name and its id.
     */
    public class CustomSpinnerStateListAdapter extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerStateListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:

                            ed_state_list.setText(_objects.get(position));
                            State= _objects.get(position);
                            Log.e("asm.............daaaaa","--"+State);
                            try {
                                Log.e("asm_STATE_select","--"+State);
                                // close the dropdown through the spinner's hidden onDetachedFromWindow
                                Method method;
                                method = Spinner.class
                                        .getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_state_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Read from the field list at click time; set_state or set_state_
                            // filled it from the same country as the rows shown.
                            StateId= arrayList_stateId.get(position);
                            Log.e("asm.............daaaaa","--"+StateId);
                            break;
                    }


                }
            });

            return mContentView;
        }
    }


    /**
     * Version of set_state for showing a saved choice: it loads the states for countryId but keeps
     * StateId and shows the given state name instead of clearing them, so a restored choice can be
     * submitted without picking again.
     */
    private void set_state_(String countryId,final String STATE) {

        arrayList_state.clear();
        arrayList_stateId.clear();

        arrayList_state=dateSet.getState(countryId);
        arrayList_stateId=dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(baseActivity, 1,R.layout.list_item_textview, arrayList_state));


        // Writes the name back 500 ms later through a Handler post, after the state adapter has
        // been replaced.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("set_data_value_n","--"+STATE);
                ed_state_list.setText(""+STATE);
            }
        },500);

    }

    /**
     * Reloads the country data when online. dateSet.delall() runs here and again inside
     * FETCH_COMMON_DATA before rows are inserted.
     */
    private void set_data() {
        if (AppController.getInstance().isOnline()) {
            dateSet.delall();
            FETCH_COMMON_DATA();
        } else {
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a Profilefragment and stores text under the argument key "text".
     */
    public static Profilefragment newInstance(String text) {
       Profilefragment f = new Profilefragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

}
