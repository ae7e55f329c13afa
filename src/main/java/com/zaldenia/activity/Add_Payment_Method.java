/*
 * Collects a payment card and billing details and posts them to the backend, then opens
 * PaymentList on success. onCreate loads stored profile values into fields, initilize binds the
 * views and prefills them, and set_data fills the country list from the local DateSet cache, or
 * from the network through FETCH_COMMON_DATA when the cache is empty. Tapping the country, state,
 * month or day text fields opens a spinner whose custom adapter writes the chosen text and id back
 * into the shared String fields. ADD_CARD reads the card widget and the form, validates them, and
 * then ADD_CARD_ sends every field as one JSON body.
 */
package com.zaldenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.MaterialSpinner1;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.database.DateSet;
import com.zaldenia.payment_list.PaymentList;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields that are shared by the view setup, the spinner adapters and
 * the request builders. Clicks from views registered with setOnClickListener(this) arrive in
 * onClick below.
 */
public class Add_Payment_Method extends BaseActivity {

    /**
     * Card data is taken from this widget, not from card_number. ADD_CARD reads the number, CVC,
     * expiry and type from it through getCard().
     */
    CardInputWidget mCardInputWidget;

    EditText card_name;
    EditText card_number;

    TextView add_card;

    EditText ed_email;
    EditText ed_add1;
    EditText ed_add2;
    EditText ed_city;
    EditText ed_zip;
    EditText ed_country_list;
    EditText ed_state_list;

    TextView ed_month_list;
    TextView ed_day_list;

    MaterialSpinner1 sp_country_code;
    MaterialSpinner1 sp_country_list;
    MaterialSpinner1 sp_state_list;
    MaterialSpinner1 sp_month_list;
    MaterialSpinner1 sp_year_list;
    MaterialSpinner1 sp_dob;


    /**
     * counry_list and counry_listID are parallel lists. Index i of the country spinner's list must
     * name the same country as index i of the id list, because a row click looks up the id by that
     * position.
     */
    ArrayList<String> counry_list;
    ArrayList<String> counry_listID;
    ArrayList<String> year_list;
    ArrayList<String> month_list;
    /**
     * These hold the states of the selected country, again as parallel name and id lists. The
     * state adapter reads arrayList_stateId at click time, using the position of the row that was
     * clicked.
     */
    ArrayList<String> arrayList_state;
    ArrayList<String> arrayList_stateId;

    Shaved_shared_preferences shaved_shared_preferences;

    String TAG = "Add_Payment_Method";
    String Email;

    DateSet dateSet;

    /**
     * These values are first loaded from shared preferences in onCreate. The form inputs and
     * spinner picks then overwrite some of them, and the request methods send them all as strings.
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
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    String IsHeadlineNotify ="";
    String IsNewsNotify ="";
    String IsEventNotify ="";
    String IsSkip ="";
    String ISDCode ="";
    String IsEmailVerified ="";
    String Month ="";
    String Year ="";
    String CustomerProfileId ="";
    String CustomerPaymentProfileId ="";
    String Latitude = "";
    String Longitude = "";
    String PROFILE = "";
    String RefId = "";
    String PaymentMethodId= "";
    String CardNumber= "";
    String CardType= "";
    String ResultCode= "";
    String MessageCode= "";
    String MessageText= "";
    String CardSecurity= "";
    String CardHolderName= "";
    /**
     * These are set from the Stripe card in ADD_CARD. They are sent as decimal strings, so a month
     * of 7 becomes "7".
     */
    int ExpiryMonth=0;
    int ExpiryYear=0;

    /**
     * This is a tap window in milliseconds. One lastTappedTimeInMillis is shared by all four
     * picker fields, so a tap on any picker less than 1000 ms after the last accepted tap is
     * ignored. For example, a country tap at 5000 and a state tap at 5600 give 600, which is not
     * greater than 1000, so the second tap is dropped; a state tap at 6100 gives 1100 and opens
     * the list.
     */
    long TAP_DELAY = 1000;//block_btn_tap
    /**
     * Every tap on a picker field sets this to true.
     */
    boolean IsEditable;

    private long lastTappedTimeInMillis = 0;
    int year = 2019;

    ImageView menu_back;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";


    /**
     * The profile values must be loaded before initilize runs. initilize prefills the text fields
     * from them, and set_data compares CountryId and StateId against the cached lists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__payment__method);
        // Both helpers are built with the application context. They stay bound to this activity
        // for its lifetime and are used by every later step.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        dateSet = new DateSet(getApplicationContext());
        PROFILE = shaved_shared_preferences.get_Profile();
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
        ISDCode = shaved_shared_preferences.get_ISDCode();
        IsEmailVerified = shaved_shared_preferences.get_IsEmailVerified();
        Latitude = shaved_shared_preferences.get_Latitude();
        Longitude = shaved_shared_preferences.get_Longitude();


        Log.e("xxxMobileNumber", "==" + MobileNumber);
        Log.e("xxxPROFILE", "==" + PROFILE);


        // This step binds the views, prefills them and fills the country data. It depends on the
        // fields loaded above.
        initilize();

    }

    /**
     * Binds every view and registers this activity as the click handler for the back button, the
     * add-card button and the four picker text fields. It then installs the card-number watcher,
     * prefills the form and creates the lists. set_data is called last because it adds to those
     * lists and sets adapters on the bound spinners.
     */
    private void initilize() {
        mCardInputWidget = findViewById(R.id.card_input_widget);

        // Back and add-card clicks go to onClick. The back case calls the overridden
        // onBackPressed.
        menu_back=findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        add_card = findViewById(R.id.add_card);
        add_card.setOnClickListener(this);

        card_name = findViewById(R.id.card_name);
        card_number = findViewById(R.id.card_number);


        ed_email = findViewById(R.id.ed_email);
        ed_add1 = findViewById(R.id.ed_add1);
        ed_add2 = findViewById(R.id.ed_add2);
        ed_city = findViewById(R.id.ed_city);
        ed_zip = findViewById(R.id.ed_zip);
        ed_country_list = findViewById(R.id.ed_country_list);
        ed_country_list.setOnClickListener(this);
        ed_state_list = findViewById(R.id.ed_state_list);
        ed_state_list.setOnClickListener(this);

        // These TextViews show the month and year picks. The year pick is shown in ed_day_list.
        ed_month_list = findViewById(R.id.ed_month_list);
        ed_day_list = findViewById(R.id.ed_day_list);

        sp_country_code = findViewById(R.id.sp_country_code);
        sp_country_list = findViewById(R.id.sp_country_list);
        sp_state_list = findViewById(R.id.sp_state_list);
        sp_month_list = findViewById(R.id.sp_month_list);
        sp_year_list = findViewById(R.id.sp_year_list);

//card number: digits only, spaces removed
        validation();

        // The card-holder name is prefilled from FirstName only. The middle and last names are not
        // put into this field.
        card_name.setText(FirstName);
        ed_email.setText(Email);
        ed_add1.setText(AddressLine1);
        ed_add2.setText(AddressLine2);
        ed_city.setText(CityName);
        ed_zip.setText(Zipcode);

        ed_day_list.setOnClickListener(this);
        ed_month_list.setOnClickListener(this);

        // The lists must exist before set_data or FETCH_COMMON_DATA append to them. They start out
        // empty here.
        counry_listID = new ArrayList<>();
        counry_list = new ArrayList<>();
        arrayList_state = new ArrayList<>();
        arrayList_stateId = new ArrayList<>();
        month_list = new ArrayList<>();
        year_list = new ArrayList<>();

        counry_listID.clear();
        counry_list.clear();
        arrayList_state.clear();
        arrayList_stateId.clear();
        month_list.clear();
        year_list.clear();

        set_data();


    }




    /**
     * Makes the card_number field numeric and strips out any spaces while the user types.
     */
    private void validation() {
        card_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText inside onTextChanged calls this listener again. The new text has no
                // spaces, so the branch is skipped on that call and the loop stops after one pass.
                String str = s.toString();
                if (str.length() > 0 && str.contains(" ")) {
                    card_number.setError("Space not allowed");
                    // For example, "4242 4242" becomes "42424242". The cursor is then moved to
                    // position 8, the end of the text, so typing continues after the last digit.
                    card_number.setText(str.replace(" ", ""));
                    card_number.setSelection(card_number.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


    }

    /**
     * Fills the country spinner, and the saved country and state names, from the DateSet cache. If
     * the cache has no country ids, it fetches from the network when online and shows a toast
     * otherwise.
     */
    private void set_data() {
        if (dateSet.COUNTRYID().size() == 0) {
            if (AppController.getInstance().isOnline()) {
                FETCH_COMMON_DATA();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }

        } else {
            // The clear calls act on freshly created empty lists. Each variable is then replaced
            // by the list that DateSet returns.
            ArrayList<String> arrayList_countryId = new ArrayList<>();
            arrayList_countryId.clear();
            ArrayList<String> arrayList_countryCode = new ArrayList<>();
            arrayList_countryCode.clear();
            ArrayList<String> arrayList_country = new ArrayList<>();
            arrayList_country.clear();

            ArrayList<String> arrayList_stateIdd = new ArrayList<>();
            arrayList_stateIdd.clear();
            ArrayList<String> arrayList_statee = new ArrayList<>();
            arrayList_statee.clear();


            arrayList_countryCode = dateSet.CODE();
            arrayList_countryId = dateSet.COUNTRYID();
            arrayList_country = dateSet.COUNTRY();

            arrayList_stateIdd = dateSet.STATEID();
            arrayList_statee = dateSet.STATE();


            // All three country lists must be non-empty. Otherwise the cache is treated as broken:
            // it is wiped and fetched again in the else branch.
            if (arrayList_countryCode.size() > 0 && arrayList_countryId.size() > 0 && arrayList_country.size() > 0) {
                // The contains checks drop repeated entries so each name and id appears once in
                // the spinner lists. For example, raw ids [1,1,2] with names [A,A,B] become [1,2]
                // and [A,B].
                for (String n : arrayList_country) {
                    if (!counry_list.contains(n)) {
                        counry_list.add(n);
                    }
                }
                for (String n : arrayList_countryId) {
                    if (!counry_listID.contains(n)) {
                        counry_listID.add(n);

                        // The name comes from the raw list at the first raw index of the id. With
                        // the raw ids [1,1,2] and a saved CountryId of "2", indexOf gives 2 and
                        // the name is B. The comparison ignores case.
                        if (CountryId.equalsIgnoreCase(n)) {
                            Country = arrayList_country.get(arrayList_countryId.indexOf(n));
                            ed_country_list.setText("" + Country);
                        }
                    }
                }

                // The id argument 1 selects the only case that the adapter's click handler
                // handles.
                sp_country_list.setAdapter(new CustomSpinnerCountryListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, counry_list));

                // This finds the name of the saved StateId across all cached states. If no id
                // matches, State keeps its previous value, which starts as "".
                for (String n : arrayList_stateIdd) {
                    if (StateId.equalsIgnoreCase(n)) {

                        State = arrayList_statee.get(arrayList_stateIdd.indexOf(n));
                        ed_state_list.setText("" + State);
                        Log.e("set_data_value", "--" + StateId);
                        Log.e("set_data_value", "--" + State);
                    }
                }
                // The saved country's states are only loaded when a country id is stored in the
                // profile.
                if (!CountryId.equalsIgnoreCase("")) {
                    set_state_(CountryId, State);
                }


            } else {
                // delall clears the cache before the refetch. FETCH_COMMON_DATA also clears it
                // again before inserting.
                dateSet.delall();
                if (AppController.getInstance().isOnline()) {
                    FETCH_COMMON_DATA();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            }

        }


    }

    /**
     * Loads the states of countryId into the state spinner. It then rewrites the saved state name
     * into ed_state_list after a delay.
     */
    private void set_state_(String countryId, final String STATE) {

        // The clear calls empty the old lists. The fields are then pointed at new lists from
        // dateSet, so names and ids line up by position for the state adapter.
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, arrayList_state));
        // The Runnable runs 500 ms later on this thread's Looper. It overwrites whatever
        // ed_state_list holds at that moment with STATE, which is "" when no saved state was
        // matched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("set_data_value_n", "--" + STATE);
                ed_state_list.setText("" + STATE);
            }
        }, 500);


    }


    /**
     * Downloads all countries and their states, refreshes the DateSet cache, appends to the
     * country spinner lists and prefills the saved country and state names. A progress dialog is
     * shown for the duration of the request.
     */
    private void FETCH_COMMON_DATA() {
        startProgressDialog();


        // Volley delivers both callbacks on the main thread, so the view updates inside them run
        // on the UI thread.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://backend.example/" + "apis/1/user/getcommondata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_common" + TAG + "-Response", response);
                        try {

                            JSONObject user_data = new JSONObject(response);


                            String ReturnCode = "";
                            String ReturnMessage = "";

                            // A missing key leaves ReturnCode as "". That counts as failure and
                            // shows ReturnMessage, which may also be "".
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");

                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");


                            }

                            if (ReturnCode.equalsIgnoreCase("1")) {

                                if (user_data.has("Countries")) {
                                    // The cache is wiped only after a successful return code and a
                                    // present Countries key. A failed response keeps the old
                                    // cache.
                                    dateSet.delall();

                                    JSONArray Countries = user_data.getJSONArray("Countries");
                                    if (Countries != null) {
                                        for (int i = 0; i < Countries.length(); i++) {
                                            JSONObject jsonObject = Countries.getJSONObject(i);
                                            // getString throws JSONException when a key is absent.
                                            // The catch below then abandons the rest of the loop,
                                            // leaving the cache and lists only partly filled, and
                                            // the progress dialog is still stopped.
                                            String CountryName_ = jsonObject.getString("CountryName");
                                            // This local ISDCode shadows the field of the same
                                            // name, so the profile's ISDCode field is not changed
                                            // by this loop.
                                            String ISDCode = jsonObject.getString("ISDCode");
                                            String CountryId_ = jsonObject.getString("CountryId");

                                            // The name of the saved country is found during the
                                            // download, the same way set_data finds it from the
                                            // cache.
                                            if (CountryId.equalsIgnoreCase(CountryId_)) {
                                                ed_country_list.setText("" + CountryName_);
                                                Country = CountryName_;
                                            }


                                            // Appended without duplicate checks, so the id and
                                            // name lists stay aligned index by index. A new
                                            // adapter is set after each country.
                                            counry_listID.add(CountryId_);
                                            counry_list.add(CountryName_);
                                            sp_country_list.setAdapter(new CustomSpinnerCountryListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, counry_list));

                                            JSONArray States = jsonObject.getJSONArray("States");


                                            if (States != null) {
                                                for (int j = 0; j < States.length(); j++) {
                                                    JSONObject jsonObject1 = States.getJSONObject(j);
                                                    String StateName_ = jsonObject1.getString("StateName");
                                                    String StateId_ = jsonObject1.getString("StateId");


                                                    if (StateId.equalsIgnoreCase(StateId_)) {
                                                        ed_state_list.setText("" + StateName_);
                                                        State = StateName_;
                                                    }
                                                    // One cache row is written per state, carrying the
                                                    // country's id, name and ISD code. A country with an
                                                    // empty States array therefore gets no row in the
                                                    // cache.
                                                    dateSet.insertRecord(CountryId_, CountryName_, StateId_, StateName_, ISDCode);
                                                    Log.e("asm" + TAG, "CountryName " + CountryName_ + "--StateName " + StateName_);
                                                }


                                            }

                                        }
                                    }

                                }


                            } else {
                                // Any ReturnCode other than "1", compared without regard to case,
                                // shows the server message.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is stopped on every path, including after a JSONException,
                        // because this line follows the try/catch.
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };

        // The request uses the app's timeout, one retry and a backoff multiplier of 1.0, so the
        // retry waits with the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Adapter for the country spinner. Each row handles its own click to record the chosen country
     * and reload that country's states.
     */
    public class CustomSpinnerCountryListAdapter extends ArrayAdapter<String> {

        Context _context;
        ArrayList<String> _objects;
        int _id;

        /**
         * The id picks the branch in the row click handler. Only the value 1 is handled.
         */
        public CustomSpinnerCountryListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            _id = id;
        }

        /**
         * The closed spinner and its dropdown both use getCustomView, so they look the same.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A new row is inflated on every call and convertView is not reused. The row carries its
         * own click listener, which handles the pick instead of the spinner's item selection.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The switch only acts when _id is 1. Any other id makes the click do nothing.
                    switch (_id) {

                        case 1:
                            ed_country_list.setText(_objects.get(position));

                            Country = _objects.get(position);
                            // The position of the clicked row indexes counry_listID directly. This
                            // is why the name list and id list must stay aligned.
                            CountryId = counry_listID.get(position);

                            try {
                                Log.e("COUNTRYID", "--" + CountryId);

                                Log.e("COUNTRY", "--" + Country);

                                // This calls Spinner's non-public onDetachedFromWindow through
                                // reflection on the country spinner. In the platform Spinner that
                                // call dismisses the open popup, which closes the list after a
                                // pick. Any failure is caught and only printed.
                                java.lang.reflect.Method method;
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_list);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The state is reset for the newly chosen country, so no state from
                            // another country stays selected.
                            set_state(CountryId);
                            break;
                    }
                }
            });

            return mContentView;
        }


    }

    /**
     * Clears the chosen state, both the id and the name, and empties the state field. It then
     * loads the states of countryId into fresh parallel lists and a new adapter.
     */
    private void set_state(String countryId) {
        // Resetting these values means that, until a new state is picked, ADD_CARD_ sends empty
        // StateId and State.
        StateId = "";
        ed_state_list.setText("");
        State = "";
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(getApplicationContext(), 1, R.layout.list_item_textview, arrayList_state));
    }

    /**
     * Dispatches clicks by view id. The four picker fields open their spinners, add_card starts
     * validation and submit, and menu_back leaves the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card:
                ADD_CARD();
                break;


            case R.id.ed_country_list:
                IsEditable = true;

                // Taps within TAP_DELAY of the last accepted picker tap are ignored. Only an
                // accepted tap updates the shared timestamp.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    // performClick opens the spinner's list. It is posted 5 ms later on the main
                    // Looper rather than run inside this click.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // action performed after delay
                            sp_country_list.performClick();


                        }
                    }, 5);
                }
                break;
            // The state list opens only once a country id is known, either from the profile or
            // from a pick. Otherwise a toast asks for a country.
            case R.id.ed_state_list:
                IsEditable = true;

                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // action performed after delay

                            if (CountryId.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Select Country First", Toast.LENGTH_LONG).show();
                            } else {
                                sp_state_list.performClick();

                            }
                        }
                    }, 5);
                }

                break;

            // Opens the month spinner. Its adapter, when one is set, writes the pick into
            // ed_month_list and Month.
            case R.id.ed_month_list:
                IsEditable = true;


                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // action performed after delay
                            sp_month_list.performClick();

                        }
                    }, 5);
                }


                break;

            // The day field opens the year spinner. CustomSpinnerDayListAdapter writes a pick into
            // ed_day_list and Year.
            case R.id.ed_day_list:
                IsEditable = true;

                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // action performed after delay
                            sp_year_list.performClick();

                        }
                    }, 5);
                }
                break;

            // onBackPressed is overridden below to open PaymentList.
            case R.id.menu_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Row adapter for the year spinner. A row click stores the text in ed_day_list and Year, then
     * closes sp_year_list.
     */
    public class CustomSpinnerDayListAdapter extends ArrayAdapter<String> {

        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerDayListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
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

        /**
         * Works like the country adapter's getCustomView, but inflates the spinner_text layout.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.spinner_text, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {

                        case 1:
                            ed_day_list.setText(_objects.get(position));

                            Year = _objects.get(position);

                            try {
                                Log.e("YEAR", "--" + Year);
                                java.lang.reflect.Method method;
                                // This uses the same reflective popup dismissal as the country
                                // adapter, applied to sp_year_list.
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_year_list);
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
     * Row adapter for the month spinner. A row click stores the text in ed_month_list and Month,
     * then closes sp_month_list.
     */
    public class CustomSpinnerMonthListAdapter extends ArrayAdapter<String> {

        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerMonthListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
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
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.spinner_text, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {

                        case 1:
                            // Month keeps the row's text exactly as shown in the list.
                            ed_month_list.setText(_objects.get(position));

                            Month = _objects.get(position);

                            try {
                                Log.e("MONTH_sett", "--" + Month);
                                java.lang.reflect.Method method;
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_month_list);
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
     * Adapter for the state spinner. A row click records the chosen state's name and its id.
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

        /**
         * Like the other adapters, every row is freshly inflated and handles its own click.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {

                        case 1:
                            // _objects is the name list that was passed in when the adapter was
                            // built, which is arrayList_state at that time.
                            ed_state_list.setText(_objects.get(position));
                            State = _objects.get(position);

                            Log.e("asm.............daaaaa", "--" + State);

                            try {

                                Log.e("asm_STATE_select", "--" + State);
                                // The popup is closed before StateId is set. A reflection failure
                                // is caught, so StateId is still assigned afterwards.
                                java.lang.reflect.Method method;
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_state_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The arrayList_stateId field is read at click time. set_state and
                            // set_state_ always replace it together with the adapter's name list,
                            // so the two stay index-aligned.
                            StateId = arrayList_stateId.get(position);
                            Log.e("asm.............daaaaa", "--" + StateId);

                            break;

                    }
                }
            });

            return mContentView;
        }


    }


    /**
     * Reads the card and form into the fields, then validates them. It submits only when there is
     * no error and the device is online.
     */
    @SuppressLint("WrongConstant")
    private void ADD_CARD() {
        // The card check and the form checks set this flag separately. An invalid card and a blank
        // name therefore show both the toast and the name error.
        Boolean hasError = false;

        CardHolderName = card_name.getText().toString();


        //card number expiration and type.
        Card cardToSave = mCardInputWidget.getCard();
        // CardInputWidget.getCard returns null when the card input is incomplete or invalid. In
        // that case the card fields keep their earlier values and the flag stops the submit.
        if (cardToSave == null) {
            hasError = true;
            Toast.makeText(getApplicationContext(), "" + getString(R.string.invalid_card), Toast.LENGTH_SHORT).show();
        } else {
            // getExpYear and getExpMonth are unboxed into the int fields.
            CardNumber = cardToSave.getNumber();
            CardSecurity = cardToSave.getCVC();
            ExpiryYear = cardToSave.getExpYear();
            ExpiryMonth = cardToSave.getExpMonth();
            CardType = cardToSave.getType();
        }


        // FirstName is overwritten with the card-holder name, so that text is sent as both
        // CardHolderName and FirstName.
        FirstName = card_name.getText().toString();
        Email = ed_email.getText().toString().trim();
        AddressLine1 = ed_add1.getText().toString().trim();
        AddressLine2 = ed_add2.getText().toString().trim();
        CityName = ed_city.getText().toString().trim();
        Zipcode = ed_zip.getText().toString().trim();



        // The checks form one else-if chain, so only the first failing field shows an error. For
        // example, a blank email and a blank city show only the email error. AddressLine2 and the
        // state are not checked.
        if (CardHolderName.equalsIgnoreCase("")) {
            card_name.setError(getString(R.string.cardholder));
            hasError = true;
        } else

        if (Email.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            hasError = true;
        }else
        if(!Email.matches(emailPattern)){
            ed_email.setError(getString(R.string.invalid_email));

            hasError =true;
        } else
        if (CountryId.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "" + getString(R.string.select_country), Toast.LENGTH_SHORT).show();
            hasError = true;
        } else if (AddressLine1.equalsIgnoreCase("")) {
            ed_add1.setError(getString(R.string.address));
            hasError = true;
        } else if (CityName.equalsIgnoreCase("")) {
            ed_city.setError(getString(R.string.enter_city));
            hasError = true;
        } else if (Zipcode.equalsIgnoreCase("")) {
            ed_zip.setError(getString(R.string.enter_zipcode));
            hasError = true;
        }


        // The request is only built when every check above passed.
        if (!hasError) {



            Log.e("asm" + TAG, "-FirstName-" + FirstName);
            Log.e("asm" + TAG, "-MI-" + MI);
            Log.e("asm" + TAG, "-LastName-" + LastName);
            Log.e("asm" + TAG, "-Email-" + Email);
            Log.e("asm" + TAG, "-MobileNumber-" + MobileNumber);
            Log.e("asm" + TAG, "-ExpiryYear-" + ExpiryYear);
            Log.e("asm" + TAG, "-ExpiryMonth-" + ExpiryMonth);
            Log.e("asm" + TAG, "-CardType-" + CardType);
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
            Log.e("asm" + TAG, "-AddressId-" + CustomerProfileId);
            Log.e("asm" + TAG, "-Latitude-" + Latitude);
            Log.e("asm" + TAG, "-Longitude-" + Longitude);


            // The submit is skipped with a toast when AppController reports the device is offline.
            if (AppController.getInstance().isOnline()) {
                ADD_CARD_();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts all card, profile and address fields as one JSON object. On success it replaces this
     * screen with PaymentList.
     */
    private void ADD_CARD_() {
        startProgressDialog();
        // Every value is added as a string with "" +, so the server receives "12" and not 12 for
        // the numeric fields.
        JSONObject params = new JSONObject();
        try {
            params.put("CustomerProfileId", "" + CustomerProfileId);
            params.put("CustomerPaymentProfileId", "" + CustomerPaymentProfileId);
            params.put("SessionToken", "" + EncryptedSessionToken);
            params.put("FollowerId", "" + EncryptedFollowerId);
            params.put("RefId", "" + RefId);

            params.put("PaymentMethodId", "" + PaymentMethodId);
            params.put("CardNumber", "" + CardNumber);
            params.put("CardType", "" + CardType);
            params.put("ResultCode", "" + ResultCode);
            params.put("MessageCode", "" + MessageCode);
            params.put("MessageText", "" + MessageText);
            params.put("ExpiryMonth", "" + ExpiryMonth);
            params.put("ExpiryYear", "" + ExpiryYear);
            params.put("Email", "" + Email);
            params.put("CardSecurity", "" + CardSecurity);
            params.put("CardHolderName", "" + CardHolderName);


            params.put("FirstName", "" + FirstName);
            params.put("LastName", "" + LastName);
            // put replaces the earlier Email entry with the same value, so the body holds one
            // Email key.
            params.put("Email", "" + Email);
            params.put("Mobile", "" + MobileNumber);
            params.put("CountryId", "" + CountryId);
            params.put("Country", "" + Country);
            params.put("StateId", "" + StateId);
            params.put("State", "" + State);
            params.put("City", "" + CityName);
            params.put("Address1", "" + AddressLine1);
            params.put("Address2", "" + AddressLine2);
            params.put("Zipcode", "" + Zipcode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://backend.example/" + "apis/1/user/paymentmethodinsert";

        // No retry policy is set, so Volley's default policy applies, unlike the other two
        // requests.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url, params,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response_api", "--" + response);
                        Log.e("asm" + TAG + "-Response_card_add-", response.toString());
                        try {

                            String ReturnCode = "";
                            String ReturnMessage = "";

                            if (response.has("ReturnCode")) {
                                ReturnCode = response.getString("ReturnCode");

                            }
                            if (response.has("ReturnMessage")) {
                                ReturnMessage = response.getString("ReturnMessage");

                            }

                            // Only a ReturnCode of "1", compared without regard to case, counts as
                            // success. The new screen starts, this activity finishes, and the
                            // toast uses the application context so it still shows after finish.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                stopProgressDialog();

                                Intent intent = new Intent(getApplicationContext(), PaymentList.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                                finish();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // On a failure code the server message is shown and the form stays
                                // as it is, ready for another try.
                                stopProgressDialog();

                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();

                    }
                }, new Response.ErrorListener() {
            // Network errors are logged and close the dialog. No toast is shown to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response_error", "--" + error);
                stopProgressDialog();
            }
        }
        );


        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends the same fields as ADD_CARD_, but as form parameters on a POST StringRequest. It
     * handles the response the same way, and on a network error it also shows a request_failed
     * toast.
     */
    private void ADD_CARD_SERVER() {
        startProgressDialog();


        // The raw response string is parsed into a JSONObject before the ReturnCode check. A body
        // that is not JSON lands in the catch block.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/" + "apis/1/user/paymentmethodinsert",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "-Response_card_add-", response);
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
                                stopProgressDialog();

                                Intent intent = new Intent(getApplicationContext(), PaymentList.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                                finish();
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            } else {
                                stopProgressDialog();

                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();

                    }
                }, new Response.ErrorListener() {
            // Unlike ADD_CARD_, this error path tells the user the request failed.
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls getParams when it builds the POST body, so the values are read from the
            // fields at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("CustomerProfileId", "" + CustomerProfileId);
                params.put("CustomerPaymentProfileId", "" + CustomerPaymentProfileId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("RefId", "" + RefId);

                params.put("PaymentMethodId", "" + PaymentMethodId);
                params.put("CardNumber", "" + CardNumber);
                params.put("CardType", "" + CardType);
                params.put("ResultCode", "" + ResultCode);
                params.put("MessageCode", "" + MessageCode);
                params.put("MessageText", "" + MessageText);
                params.put("ExpiryMonth", "" + ExpiryMonth);
                params.put("ExpiryYear", "" + ExpiryYear);
                params.put("Email", "" + Email);
                params.put("CardSecurity", "" + CardSecurity);
                params.put("CardHolderName", "" + CardHolderName);


                params.put("FirstName", "" + FirstName);
                params.put("LastName", "" + LastName);
                params.put("Email", "" + Email);
                params.put("Mobile", "" + MobileNumber);
                params.put("CountryId", "" + CountryId);
                params.put("Country", "" + Country);
                params.put("StateId", "" + StateId);
                params.put("State", "" + State);
                params.put("City", "" + CityName);
                params.put("Address1", "" + AddressLine1);
                params.put("Address2", "" + AddressLine2);
                params.put("Zipcode", "" + Zipcode);

                return params;
            }

        };


        // The request uses one retry with the same timeout, as the common-data fetch does.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Back never returns to the previous screen. It always starts PaymentList with a fade
     * transition and finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), PaymentList.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        finish();
    }
}
