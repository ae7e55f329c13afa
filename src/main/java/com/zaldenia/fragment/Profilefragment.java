/*
 * Shows and edits the signed-in user's profile. onCreateView copies the stored values from
 * Shaved_shared_preferences into fields, and initilize binds the views, fills the form, builds the
 * month and day lists and starts two network reads: country and state data, and, when a zip code
 * is stored, its coordinates. The country response fills parallel in-memory lists and writes every
 * country/state pair into DateSet, and later state lists are read back from DateSet by country id.
 * Tapping a picker row opens a hidden MaterialSpinner1 whose adapter writes the chosen value into
 * both its text view and the matching field. A cropped photo is uploaded on a background task, and
 * the returned path is posted with the other fields when the user saves; on success the values are
 * written back to preferences and HomeActivity opens.
 */
package com.zaldenia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zaldenia.activity.DashBord_Activity;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.MaterialSpinner1;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.database.DateSet;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile values live in String fields that start empty, are filled in onCreateView, are changed
 * by the picker adapters and UPDATE_ACCOUNT, and are read again when the update request builds its
 * form body.
 */
public class Profilefragment extends BaseFragment {

    /**
     * Appended to the tags of several log lines so their output can be filtered together.
     */
    String TAG = "MyProfile_Activity";

    private ImageView camer_open;
    private CircleImageView img_profile_pic;
    TextView update_profile,delete_account;
    EditText ed_first_name,ed_Mi,ed_last_name,ed_email,ed_mobile,ed_add1,ed_add2,ed_city,ed_zip,ed_Occ,ed_Emp;
    MaterialSpinner1 sp_country_code,sp_country_list,sp_state_list,sp_month_list,sp_day_list,sp_dob;
    ProgressBar loading;
    LinearLayout ln_contry_list,ln_state_list,ln_contry_code,ln_month_list,ln_day_list;
    /**
     * Each of these is posted as a form field by UPDATE_ACCOUNT_SERVER and saved again on success.
     * The session token, follower id, the notify flags, IsSkip and IsEmailVerified are not edited
     * on this screen; they pass from preferences to the request and back unchanged. Country and
     * State are not read from preferences and are filled only when FETCH_COMMON_DATA finds the
     * stored ids.
     */
    String FirstName ="",MI ="",LastName ="",MobileNumber ="",CountryId="",Country="",State="",StateId="",CityName="",AddressLine1="",AddressLine2="",Zipcode="",EncryptedSessionToken="",EncryptedFollowerId="",IsHeadlineNotify="",IsNewsNotify="",IsEventNotify="",IsSkip="",ISDCODE="",IsEmailVerified="",BirthMonth="",BirthDayName="",Occupation="",Employer="";
    /**
     * Latitude and Longitude start from preferences and are replaced by GET_LAT_LNG when the
     * geocoding call succeeds; AddressId passes through unchanged.
     */
    String Longitude ="",Latitude="",AddressId="";
    Shaved_shared_preferences shaved_shared_preferences;
    boolean IsEditable;
    /**
     * arraylist (ISD codes), counry_list (names) and counry_listID (ids) are parallel lists in the
     * order of the server's Countries array, so a row position in either country adapter picks the
     * matching id. arrayList_state and arrayList_stateId are swapped for fresh lists from DateSet
     * whenever a country's states load, and the state adapter relies on both having the same
     * order.
     */
    ArrayList<String> arraylist,counry_list,counry_listID,arrayList_stateId,arrayList_state,month_list,day_list;
    /**
     * Local table of country/state rows, emptied and refilled by FETCH_COMMON_DATA and queried by
     * country id in the set_state methods.
     */
    DateSet dateSet;
    String Email ="",PROFILE="";
    /**
     * Last line of the upload response body; written on the background thread in upload and parsed
     * on the main thread in AsyncSender.onPostExecute.
     */
    private String UploadedImageResponse="";
    /**
     * Set to true once a cropped image has been decoded and shown.
     */
    Boolean isProfilePicChanged = false;
    /**
     * Base64 text of the PNG made from the 100 px preview bitmap.
     */
    private String profilePicBase64 = "";
    /**
     * selectedPicPath starts as the stored picture path, so saving without a new upload resends
     * the old one; after a successful upload it becomes the server's FilePath followed by
     * selectedFileName, the last segment of the uploaded file path.
     */
    private String selectedPicPath = "",selectedFileName = "";
    /**
     * Filesystem path resolved from the crop result Uri and handed to upload.
     */
    private String picturePath = "";
    Boolean  VALIDATION = false;
    /**
     * One debounce shared by every picker tap: a tap less than or equal to 1000 ms after the last
     * accepted tap on any picker is ignored. Example: accepted at 5000 ms, tap at 5800 ignored
     * (800 is not greater than 1000), tap at 6100 accepted.
     */
    long TAP_DELAY = 1000;
    private long lastTappedTimeInMillis = 0;

    Boolean showDel = true;
    /**
     * Text views that show the chosen month, day, ISD code, country and state; UPDATE_ACCOUNT
     * checks the country and state text views rather than the id fields.
     */
    TextView ed_month_list,ed_day_list,ed_country_code,ed_country_list,ed_state_list;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    /**
     * Creates the fragment with an argument bundle holding the given title under the key "text".
     */
    public static Profilefragment newInstance(String title) {
        Profilefragment fragment = new Profilefragment();
        Bundle args = new Bundle();
        args.putString("text", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences and DateSet are created before initilize runs, because initilize and the
        // network callbacks use both.
        View v = inflater.inflate( R.layout.fragment_my_profile, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        dateSet = new DateSet(getActivity());

        PROFILE = shaved_shared_preferences.get_Profile();
        // Starting from the stored path lets an update that has no new upload keep sending the
        // current picture.
        selectedPicPath = PROFILE;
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
        // Trimmed so the equalsIgnoreCase checks against month names in initilize still match a
        // value saved with stray spaces.
        BirthMonth = shaved_shared_preferences.get_BirthMonth().trim();
        BirthDayName = shaved_shared_preferences.get_BirthDayName();

        // With no stored code, "+1" is shown until FETCH_COMMON_DATA finds the stored country and
        // replaces it with that country's code.
        if (ISDCODE.equalsIgnoreCase("")){ISDCODE="+1";}

        // A stored ten-digit number is shown in the same shape the input watcher builds:
        // "5551234567" becomes "(555) 123-4567", 14 characters, which is the length UPDATE_ACCOUNT
        // accepts and strips. Any other length is shown as stored.
        if (!MobileNumber.equalsIgnoreCase("")){
            if (MobileNumber.length() == 10){
                MobileNumber = "("+MobileNumber.substring(0,3)+") "+ MobileNumber.substring(3,6) +"-"+ MobileNumber.substring(6);
            }
        }

        Log.e("xxxBirthMonth", "==" + ISDCODE);

        Log.e("xxxBirthMonth", "==" + BirthMonth);
        Log.e("xxxBirthDayName", "==" + BirthDayName);
        Log.e("xxxMobileNumber", "==" + MobileNumber);

        Log.e("xxxPROFILE", "==" + PROFILE);

        Log.e("asm_StateId", "==" + StateId);

        Occupation = shaved_shared_preferences.get_Accupation();
        Employer = shaved_shared_preferences.get_Employer();
        AddressId = shaved_shared_preferences.get_AddressId();
        Latitude = shaved_shared_preferences.get_Latitude();
        Longitude = shaved_shared_preferences.get_Longitude();

        // Runs last, because it fills the views from the fields read above.
        initilize(v);

        return v;
    }

    /**
     * Binds views and listeners, fills the form and starts loading. The order matters: the text is
     * set before set_mobile_format adds its watcher, so the stored number is not reformatted, and
     * the lists are created before FETCH_COMMON_DATA is queued, since its response writes into
     * them.
     */
    private void initilize(View view) {
        loading = view.findViewById(R.id.loading);

        camer_open = view.findViewById(R.id.camer_open);
        img_profile_pic = view.findViewById(R.id.img_profile_pic);
        // Every clickable view here routes to this fragment's onClick, which switches on the view
        // id.
        camer_open.setOnClickListener(this);

        update_profile = view.findViewById(R.id.update_profile);
        update_profile.setOnClickListener(this);
        delete_account = view.findViewById(R.id.delete_account);
        delete_account.setOnClickListener(this);
        ln_contry_list = view.findViewById(R.id.ln_contry_list);
        ln_state_list = view.findViewById(R.id.ln_state_list);
        ln_contry_list.setOnClickListener(this);
        ln_state_list.setOnClickListener(this);
        ln_contry_code = view.findViewById(R.id.ln_contry_code);
        ln_contry_code.setOnClickListener(this);

        ln_month_list = view.findViewById(R.id.ln_Month_list);
        ln_month_list.setOnClickListener(this);
        ln_day_list = view.findViewById(R.id.ln_day_list);
        ln_day_list.setOnClickListener(this);

        ed_first_name = view.findViewById(R.id.ed_first_name);
        ed_Mi = view.findViewById(R.id.ed_Mi);
        ed_last_name = view.findViewById(R.id.ed_last_name);
        ed_email = view.findViewById(R.id.ed_email);
        ed_mobile = view.findViewById(R.id.ed_mobile);
        ed_add1 = view.findViewById(R.id.ed_add1);
        ed_add2 = view.findViewById(R.id.ed_add2);
        ed_city = view.findViewById(R.id.ed_city);
        ed_zip = view.findViewById(R.id.ed_zip);
        ed_Occ = view.findViewById(R.id.ed_Occ);
        ed_Emp = view.findViewById(R.id.ed_Emp);

        ed_country_code = view.findViewById(R.id.ed_country_code);
        ed_country_code.setOnClickListener(this);
        ed_country_list = view.findViewById(R.id.ed_country_list);
        ed_country_list.setOnClickListener(this);
        ed_state_list = view.findViewById(R.id.ed_state_list);
        ed_state_list.setOnClickListener(this);
        ed_month_list = view.findViewById(R.id.ed_month_list);
        ed_day_list = view.findViewById(R.id.ed_day_list);
        sp_country_code =  view.findViewById(R.id.sp_country_code);
        sp_country_list = view.findViewById(R.id.sp_country_list);
        sp_state_list = view.findViewById(R.id.sp_state_list);
        sp_month_list = view.findViewById(R.id.sp_month_list);
        sp_day_list = view.findViewById(R.id.sp_day_list);

        if (AddressLine1.equalsIgnoreCase("") || CityName.equalsIgnoreCase("") || Zipcode.equalsIgnoreCase("")){
            delete_account.setVisibility(View.GONE);
        }


        ed_first_name.setText(FirstName);
        ed_Mi.setText(MI);
        ed_last_name.setText(LastName);
        ed_mobile.setText(MobileNumber);
        ed_email.setText(Email);
        ed_add1.setText(AddressLine1);
        ed_add2.setText(AddressLine2);
        ed_city.setText(CityName);
        ed_zip.setText(Zipcode);
        ed_Occ.setText(Occupation);
        ed_Emp.setText(Employer);

        // Loads the stored picture; a failed load shows the default drawable.
        set_image(PROFILE);

        ed_day_list.setOnClickListener(this);
        ed_month_list.setOnClickListener(this);

        arraylist = new ArrayList<>();
        counry_listID = new ArrayList<>();
        counry_list = new ArrayList<>();
        arrayList_stateId = new ArrayList<>();
        arrayList_state = new ArrayList<>();
        month_list = new ArrayList<>();
        day_list = new ArrayList<>();

        arraylist.clear();
        counry_listID.clear();
        counry_list.clear();
        arrayList_stateId.clear();
        arrayList_state.clear();
        month_list.clear();
        day_list.clear();
        // These exact spellings are what the day-count checks compare against and what is posted
        // as BirthMonth.
        month_list.add("January");
        month_list.add("February");
        month_list.add("March");
        month_list.add("April");
        month_list.add("May");
        month_list.add("June");
        month_list.add("July");
        month_list.add("August");
        month_list.add("September");
        month_list.add("October");
        month_list.add("November");
        month_list.add("December");

        // The id argument 1 selects the only case the adapter's click switch handles; any other id
        // would make a row click do nothing.
        CustomSpinnerMonthListAdapter monthListAdapter = new CustomSpinnerMonthListAdapter(getActivity(), 1,R.layout.list_item_textview,month_list);
        sp_month_list.setAdapter(monthListAdapter);

        // With a stored month, the day list is sized to it while keeping the stored day: February
        // gives 29 days (kind 0), the seven 31-day months give kind 2, and the other four give 30
        // (kind 1). Without a stored month the day list stays empty until a month is picked.
        if (!BirthMonth.equalsIgnoreCase("")){
            ed_month_list.setText(BirthMonth);

            if (BirthMonth.equalsIgnoreCase("February")){
                set_day_first(0);
            }else if (BirthMonth.equalsIgnoreCase("January") || BirthMonth.equalsIgnoreCase("March") || BirthMonth.equalsIgnoreCase("May") || BirthMonth.equalsIgnoreCase("July") || BirthMonth.equalsIgnoreCase("August") || BirthMonth.equalsIgnoreCase("October") || BirthMonth.equalsIgnoreCase("December")){
                set_day_first(2);
            }else{
                set_day_first(1);
            }

        }



        Log.e("ZipcodeZipcode","--"+Zipcode);
        // Coordinates are looked up only when a zip code is stored and the device reports a
        // connection.
        if (!Zipcode.equalsIgnoreCase("")){

            if (AppController.getInstance().isOnline()){
                GET_LAT_LNG();
            }else {
                Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
            }

        }

        // Country and state data are requested on every view creation, independent of the zip
        // lookup.
        if (AppController.getInstance().isOnline()){
            FETCH_COMMON_DATA();

        }else {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }

        // Adds the name-field watchers; the form has already been filled, so the stored names are
        // not checked by them.
        validation();

        set_mobile_format();

    }

    /**
     * Looks up the stored zip code with the geocoding JSON service and keeps the first result's
     * geometry.location lat and lng as strings, in both the fields and preferences. An empty or
     * missing results array makes the getJSON calls throw JSONException, which is caught, so the
     * old coordinates stay and the dialog is still stopped.
     */
    private void GET_LAT_LNG(){

        baseActivity.startProgressDialog();
        // The zip code is URL-encoded into the query string, because this GET carries no body.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://maps.google.com/maps/api/geocode/json?sensor=false&address="+Uri.encode(Zipcode)+"&key=YOUR_GOOGLE_MAPS_API_KEY", new Response.Listener<String>() {
            @Override
            public void onResponse(String response){

                Log.e("asm_lat_lng_response", response);
                try {

                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.getJSONArray("results");

                    if (jsonArray!=null)
                    {
                        // Only the first match is used, even if the service returns several places
                        // for the zip.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JSONObject geo = jsonObject.getJSONObject("geometry");
                        JSONObject loc = geo.getJSONObject("location");
                        Latitude = loc.getString("lat");
                        Longitude = loc.getString("lng");

                        shaved_shared_preferences.set_Latitude(Latitude);
                        shaved_shared_preferences.set_Longitude(Longitude);

                        Log.e("location_latlng", "-"+Latitude);
                        Log.e("location_latlng", "-"+Longitude);

                    }

                    baseActivity.stopProgressDialog();

                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Runs after both the success path and a caught parse error, so the dialog does
                // not stay open when the JSON is malformed.
                baseActivity.stopProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // Network failures and timeouts, after the one retry, end here with a generic
                // message.
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // One retry is allowed, with backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,1,1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Builds the full picture address by putting the server base in front of the stored relative
     * path. Picasso's cached copy is invalidated and the load uses NO_CACHE, so a picture replaced
     * under the same path shows its new content. The default drawable is shown while loading and
     * on error, and both callbacks hide the progress bar.
     */
    private void set_image(String PROFILE) {
        Log.e("ImageResponse_got", "-"+PROFILE);
        String Complete_pic = "https://app-server.example/"+PROFILE;
        Log.e("ImageResponse_got", "-"+Complete_pic);
        if (!Complete_pic.equalsIgnoreCase("")){
            loading.setVisibility(View.GONE);
            Picasso.with(getActivity()).invalidate(Complete_pic);
            Picasso.with(img_profile_pic.getContext()).load(Complete_pic).error(R.drawable.user_default).placeholder(R.drawable.user_default).networkPolicy(NetworkPolicy.NO_CACHE).into(img_profile_pic, new Callback() {
                @Override
                public void onSuccess() {
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fills day_list with "1".."29" for kind 0, "1".."30" for kind 1 and "1".."31" for any other
     * value, then attaches a new day adapter. It keeps BirthDayName and shows it, so it suits the
     * initial load of a stored date.
     */
    private void set_day_first(int monthKind) {
        day_list.clear();

        if (!BirthDayName.equalsIgnoreCase("")){
            ed_day_list.setText(BirthDayName);
        }

        // The three branches differ only in the upper bound of the loop; each ends by creating a
        // fresh adapter over the same day_list object.
        if (monthKind == 0){
            for (int i=1;i<=29;i++){
                day_list.add(""+i);
            }

            CustomSpinnerDayListAdapter dayListAdapter = new CustomSpinnerDayListAdapter(getActivity(), 1,R.layout.list_item_textview,day_list);
            sp_day_list.setAdapter(dayListAdapter);
        }else if(monthKind == 1){
            for (int i=1;i<=30;i++){
                day_list.add(""+i);
            }

            CustomSpinnerDayListAdapter dayListAdapter = new CustomSpinnerDayListAdapter(getActivity(), 1,R.layout.list_item_textview,day_list);
            sp_day_list.setAdapter(dayListAdapter);
        }else {
            for (int i=1;i<=31;i++){
                day_list.add(""+i);
            }

            CustomSpinnerDayListAdapter dayListAdapter = new CustomSpinnerDayListAdapter(getActivity(), 1,R.layout.list_item_textview,day_list);
            sp_day_list.setAdapter(dayListAdapter);
        }
    }

    /**
     * Same day counts as set_day_first, but it clears the shown day and BirthDayName first. A new
     * month can make the old day invalid: switching from January 31 to February clears the day, so
     * "31" is not posted with February.
     */
    private void set_days(int monthKind) {
        day_list.clear();
        ed_day_list.setText("");
        BirthDayName = "";

        if (monthKind == 0){
            for (int i=1;i<=29;i++){
                day_list.add(""+i);
            }

            CustomSpinnerDayListAdapter dayListAdapter = new CustomSpinnerDayListAdapter(getActivity(), 1,R.layout.list_item_textview,day_list);
            sp_day_list.setAdapter(dayListAdapter);
        }else if(monthKind == 1){
            for (int i=1;i<=30;i++){
                day_list.add(""+i);
            }

            CustomSpinnerDayListAdapter dayListAdapter = new CustomSpinnerDayListAdapter(getActivity(), 1,R.layout.list_item_textview,day_list);
            sp_day_list.setAdapter(dayListAdapter);
        }else {
            for (int i=1;i<=31;i++){
                day_list.add(""+i);
            }

            CustomSpinnerDayListAdapter dayListAdapter = new CustomSpinnerDayListAdapter(getActivity(), 1,R.layout.list_item_textview,day_list);
            sp_day_list.setAdapter(dayListAdapter);
        }
    }

    /**
     * Formats the phone field as the user types: digits only, then "(ddd) ddd-rest" once 6 or more
     * digits exist, or "(ddd) rest" for 3 to 5 digits. All three callbacks are overridden without
     * calling super, so the platform's own number formatting logic does not run.
     */
    private void set_mobile_format() {
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Records how many characters sit after the cursor, so the cursor can be put back
                // at the same distance from the end after the text is rebuilt.
                cursorComplement = s.length() - ed_mobile.getSelectionStart();

                // Removing more characters than are added counts as backspacing, and deletes are
                // left unformatted so the user can erase the punctuation.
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
                // Every non-digit is dropped before rebuilding. Example: typing a fourth digit
                // into "(555) " gives "5551", which becomes "(555) 1"; at ten digits "5551234567"
                // becomes "(555) 123-4567".
                String phone = s.toString().replaceAll("[^\\d]", "");
                String ans;

                // setText below fires this watcher again; editedFlag makes that nested call only
                // reset the flag, which stops endless reformatting.
                if (!editedFlag) {
                    if (phone.length() >= 6 && !backspacingFlag) {
                        editedFlag = true;
                        ans = "(" + phone.substring(0, 3) + ") " +
                                phone.substring(3, 6) + "-" +
                                phone.substring(6);
                        ed_mobile.setText(ans);
                        // With the cursor at the end, cursorComplement is 0 and the cursor lands
                        // at the new end.
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);

                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        ans = "(" + phone.substring(0, 3) + ") " +
                                phone.substring(3);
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
     * Loads country and state data. On ReturnCode "1" with a Countries array it clears the lists
     * and empties DateSet. For each country it appends its ISD code, id and name to the parallel
     * lists, and it inserts one DateSet row per state. It fills Country, ISDCODE and State by
     * matching the stored ids, then attaches the country-code and country adapters. If a CountryId
     * is known, it shows the code and name and loads that country's states with set_state_default,
     * which keeps the stored StateId.
     */
    private void FETCH_COMMON_DATA() {

        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://app-server.example/apis/1/user/getcommondata", new Response.Listener<String>() {
            @Override
            public void onResponse(String response){
                Log.e("asm_common"+TAG + "-Response", response);
                try {

                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode ="",ReturnMessage ="";
                    if (user_data.has("ReturnCode"))
                    {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage"))
                    {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    // The ReturnCode check is case-insensitive on a string; any other value, or a
                    // missing key (left as ""), shows the server message.
                    if (ReturnCode.equalsIgnoreCase("1")){

                        arraylist.clear();
                        counry_listID.clear();
                        counry_list.clear();
                        arrayList_stateId.clear();
                        arrayList_state.clear();

                        if (user_data.has("Countries")) {
                            JSONArray Countries = user_data.getJSONArray("Countries");
                            if (Countries != null) {
                                // DateSet is emptied only when a Countries array arrived, so a
                                // failed or empty response keeps the previous rows.
                                dateSet.delall();
                                for (int i = 0; i < Countries.length(); i++) {
                                    JSONObject jsonObject = Countries.getJSONObject(i);
                                    String CountryName_ = jsonObject.getString("CountryName");
                                    String ISDCode = jsonObject.getString("ISDCode");
                                    String CountryId_ = jsonObject.getString("CountryId");

                                    arraylist.add(""+ISDCode);
                                    counry_listID.add(CountryId_);
                                    counry_list.add(CountryName_);

                                    if (ISDCODE.equalsIgnoreCase("") || ISDCODE.equalsIgnoreCase("+1")){
                                        Log.e("zzzzzzzX","--"+ISDCode);
                                        Log.e("zzzzzzzX","--"+CountryName_);
                                    }

                                    // When the stored country appears, its name and ISD code
                                    // replace the current values, so the "+1" default gives way to
                                    // the real code. A stored id with no match leaves Country
                                    // empty.
                                    if (CountryId.equalsIgnoreCase(CountryId_)){
                                        Log.e("zzzzzzzYff","--"+CountryId);
                                        Country = CountryName_;
                                        CountryId = CountryId_;
                                        ISDCODE = ISDCode;
                                    }

                                    // getJSONArray throws when a country has no States key; the
                                    // catch below then skips the remaining countries and the
                                    // adapter setup for this response.
                                    JSONArray States = jsonObject.getJSONArray("States");
                                    if (States != null) {
                                        for (int j = 0; j < States.length(); j++) {
                                            JSONObject stateObject = States.getJSONObject(j);
                                            String StateName_ = stateObject.getString("StateName");
                                            String StateId_ = stateObject.getString("StateId");
                                            Log.e("asmtrtyrty", StateId_ + "---->" + StateId);
                                            Log.e("asmtrtyrty", StateName_ + "---->" + State);

                                            // The shown state text is set during parsing, before
                                            // any state adapter exists.
                                            if (StateId.equalsIgnoreCase(StateId_)){
                                                State = StateName_;
                                                ed_state_list.setText(""+State);
                                            }

                                            // States are looked up later by country id through
                                            // DateSet, so these rows must be written before
                                            // set_state_default runs below.
                                            dateSet.insertRecord(CountryId_,CountryName_, StateId_, StateName_,ISDCode);
                                            Log.e("asm"+TAG, "CountryName " + CountryName_ + "--StateName " + StateName_);

                                        }
                                    }
                                }
                            }

                            // Rows show the ISD code and the country name at the same index, which
                            // requires the two lists to stay equal in length.
                            CustomSpinnerAdapter1 spinnerAdapter = new CustomSpinnerAdapter1(baseActivity, 1, R.layout.list_item_textview,arraylist,counry_list);
                            sp_country_code.setAdapter(spinnerAdapter);

                            CustomSpinnerCountryListAdapter spinnerCountryListAdapter = new CustomSpinnerCountryListAdapter(baseActivity, 1, R.layout.list_item_textview,counry_list);
                            sp_country_list.setAdapter(spinnerCountryListAdapter);


                            // With no stored country, the code and country text views keep their
                            // initial values and no states are loaded.
                            if (!CountryId.equalsIgnoreCase("")){
                                Log.e("zzzzzzzYt","--"+CountryId);
                                ed_country_code.setText(ISDCODE);
                                ed_country_list.setText(""+Country);

                                set_state_default(CountryId);
                            }
                        }
                    }else {
                        Toast.makeText(baseActivity, ""+ReturnMessage,Toast.LENGTH_LONG).show();
                    }
                    baseActivity.stopProgressDialog();

                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Reached after success, a non-"1" code, or a caught parse error, so the dialog is
                // dismissed in each case.
                baseActivity.stopProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,1,1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Loads the states for countryId from DateSet into a new adapter, then writes STATE into the
     * state text view 500 ms later, after the adapter has been attached. It leaves StateId
     * unchanged and shows the given name.
     */
    private void set_state_(String countryId, final String STATE){
        // clear empties the old list objects; the fields then point to new lists from DateSet,
        // whose names and ids must come back in the same order for the state adapter's position
        // lookup.
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);

        CustomSpinnerStateListAdapter spinnerStateListAdapter = new CustomSpinnerStateListAdapter(getActivity(), 1,R.layout.list_item_textview,arrayList_state);
        sp_state_list.setAdapter(spinnerStateListAdapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("set_data_value_n","--"+STATE);
                ed_state_list.setText(""+STATE);
            }
        },500);

    }

    /**
     * Same loading as set_state but keeps StateId and State, for the first load after
     * FETCH_COMMON_DATA has matched the stored ids.
     */
    private void set_state_default(String countryId){
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);

        CustomSpinnerStateListAdapter spinnerStateListAdapter = new CustomSpinnerStateListAdapter(baseActivity, 1,R.layout.list_item_textview,arrayList_state);
        sp_state_list.setAdapter(spinnerStateListAdapter);
    }

    /**
     * Called when the user picks a country: the old state cannot belong to the new country, so
     * StateId, State and the shown text are cleared. Until a new state is picked, UPDATE_ACCOUNT
     * stops at the state check.
     */
    private void set_state(String countryId) {
        StateId = "";
        ed_state_list.setText("");
        State = "";
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);

        CustomSpinnerStateListAdapter spinnerStateListAdapter = new CustomSpinnerStateListAdapter(getActivity(), 1,R.layout.list_item_textview,arrayList_state);
        sp_state_list.setAdapter(spinnerStateListAdapter);
    }

    /**
     * Dispatches taps by view id. Each picker row and text view opens its hidden spinner through
     * performClick posted 5 ms later, behind the shared TAP_DELAY debounce. The two state pickers
     * check CountryId when the posted task runs and show a prompt instead of the list while no
     * country is chosen.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.delete_account:
                // The dialog's yes button starts the delete request; the dialog itself is not
                // dismissed by that path.
                CustomDialogDelete cdd = new CustomDialogDelete(getActivity());
                cdd.show();
                break;
            case R.id.update_profile:
                UPDATE_ACCOUNT();
                break;

            case R.id.camer_open:
                // Started against this fragment, so the crop result arrives in this fragment's
                // onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(),this);
                break;

            case R.id.ln_contry_list:
                IsEditable = true;
                // The timestamp is updated only for accepted taps, so a burst of rapid taps opens
                // the picker once.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_list.performClick();
                        }
                    },5);
                }

                break;
            case R.id.ln_day_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_day_list.performClick();
                        }
                    },5);
                }

                break;
            case R.id.ln_state_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Read when the task runs, 5 ms after the tap, so it sees the
                            // CountryId current at that moment.
                            if (CountryId.equalsIgnoreCase("")){
                                Toast.makeText(getActivity(),"Select Country First",Toast.LENGTH_LONG).show();
                            }else {
                                sp_state_list.performClick();
                            }
                        }
                    },5);
                }


                break;
            case R.id.ln_contry_code:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_code.performClick();
                        }
                    },5);
                }


                break;
            case R.id.ln_Month_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_month_list.performClick();
                        }
                    },5);
                }


                break;

            case R.id.ed_month_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_month_list.performClick();
                        }
                    },5);
                }


                break;

            case R.id.ed_day_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_day_list.performClick();
                        }
                    },5);
                }

                break;

            case R.id.ed_country_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_list.performClick();
                        }
                    },5);
                }

                break;
            case R.id.ed_state_list:
                IsEditable = true;
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY){
                    lastTappedTimeInMillis = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CountryId.equalsIgnoreCase("")){
                                Toast.makeText(getActivity(),"Select Country First",Toast.LENGTH_LONG).show();
                            }else {
                                sp_state_list.performClick();
                            }
                        }
                    },5);
                }


                break;

        }
    }

    /**
     * On a successful crop: resolves a file path, decodes the full bitmap, shows a preview scaled
     * to 100 px on its long side, Base64-encodes that preview, starts the progress dialog and
     * uploads the file at picturePath on AsyncSender. The dialog is stopped in
     * AsyncSender.onPostExecute. Any exception before the upload starts is caught and printed,
     * leaving the old preview and no dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        // Only the crop request code is handled here. Results for any other code go only to super.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The file path, not the Uri, is what upload reads from disk; it comes from
                    // getRealPathFromURI and can be the Uri's own path.
                    picturePath = getRealPathFromURI(resultUri);
                    Log.e("picturePath", "--"+picturePath);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    img_profile_pic.setImageBitmap(getResizedBitmap(bitmap, 100));
                    isProfilePicChanged = true;
                    // getResizedBitmap runs a second time here, producing a separate scaled bitmap
                    // for encoding.
                    profilePicBase64 = encodeTobase64(getResizedBitmap(bitmap, 100));
                    baseActivity.startProgressDialog();
                    new AsyncSender().execute(picturePath);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Queries the content resolver for the Uri. A null cursor means the Uri is not a content Uri,
     * and its path is returned as-is. Otherwise the first row's MediaStore DATA column is read and
     * the cursor closed.
     */
    private String getRealPathFromURI (Uri contentURI) {
        String result;
        Cursor cursor = getActivity().getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Scales so the longer side becomes maxSize and the aspect ratio is kept, truncating the other
     * side. Example: 400x300 has ratio 1.333, giving 100x75; 300x400 has ratio 0.75, giving
     * 75x100; a square has ratio 1 and takes the else branch, giving 100x100.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses to PNG, which is lossless, so Android ignores the quality value 90, then encodes
     * with Base64.DEFAULT, which puts line breaks in the output. The whole encoded string is
     * written to the debug log.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);

        String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Confirmation dialog with no title bar and the custom_delete layout. Yes tints its button
     * and, when online, sends the delete request; No tints its button and dismisses.
     */
    class CustomDialogDelete extends Dialog {

        public Activity activity;
        public Dialog dialog;
        public TextView yes, no;

        public CustomDialogDelete(Activity context) {
            super(context);
            this.activity = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView; the platform rejects it once
            // content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_delete);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));

                    // With no connection only a toast is shown, and the dialog stays open.
                    if (AppController.getInstance().isOnline()){
                        DELETE_ACCOUNT_SERVER();
                    }else {
                        Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                    }


                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();

                }
            });

        }
    }

    /**
     * Runs on the AsyncSender background thread. It sends the file as a hand-built multipart POST
     * with one part named "file" and the follower id in the query, then reads the response line by
     * line, keeping the last line in UploadedImageResponse. Errors are logged or swallowed without
     * rethrowing; if no response is read, UploadedImageResponse keeps its previous value, which
     * starts as "".
     */
    public void upload(String selectedPath) throws IOException {
        try {
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;
            DataInputStream inputStream = null;

            String pathToOurFile = selectedPath;
            String urlServer = "https://app-server.example/apis/1/user/profilepicupload?FollowerId="+EncryptedFollowerId;
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";

            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            // The file is copied in chunks of at most 1024 bytes.
            int maxBufferSize = 1024;

            //extract the file name
            int index = selectedPath.lastIndexOf("/");
            // Everything after the last "/" is the file name: a path ending "/crop.jpg" gives
            // "crop.jpg". It is saved for building selectedPicPath after the server replies.
            String fileName = selectedPath.substring(index+1);
            selectedFileName = fileName;
            int fileindx = fileName.lastIndexOf(".");
            String fileExtension = fileName.substring(fileindx+1);

            //send the file as multipart form data
            try
            {
                FileInputStream fileInputStream = new FileInputStream(pathToOurFile);
                URL url = new URL(urlServer);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                // The boundary in this header must equal the one written in the body: the part
                // opens with "--*****" and CRLF, and the body ends with CRLF, "--*****--" and
                // CRLF.
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""+fileName+"\"" + lineEnd);
                outputStream.writeBytes(lineEnd);

                // Chunk size is the smaller of available() and 1024, recomputed on each pass;
                // reading stops once read returns 0 or less.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];

                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                while (bytesRead > 0){
                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }

                // The closing boundary line has two extra hyphens, marking the end of the
                // multipart body.
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                fileInputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            catch (MalformedURLException ex)
            {
                Log.e("Debug", "error: " + ex.getMessage(), ex);
            }
            catch (IOException ioe)
            {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
            }

            //read the server response
            try {
                // Getting the input stream completes the request and waits for the server's reply.
                inputStream = new DataInputStream(connection.getInputStream());
            } catch (IOException ioex) {
                Log.e("Debug", "error: " + ioex.getMessage(), ioex);
            }
            try {
                String str;
                // Only the last line survives the loop, so a reply spread over several lines keeps
                // just its final line.
                while ((str = inputStream.readLine()) != null){
                    UploadedImageResponse = str;
                    Log.e("Debug", "Server Response "+str);
                }

                try {
                    // Parsed only to log the text; the JSON is read again in
                    // AsyncSender.onPostExecute.
                    JSONObject jsonObject = new JSONObject(UploadedImageResponse);

                    Log.e("UploadedImageResponse","-"+UploadedImageResponse);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                inputStream.close();
            }
            catch (IOException ioex){
                Log.e("Debug", "error: " + ioex.getMessage(), ioex);
            }
            catch (Exception e) {

            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the session token, follower id, IsDelete "true", first name and email as form fields.
     * On ReturnCode "1" it clears the login flag and shows the server message, then after 1 s opens
     * DashBord_Activity and finishes the current activity.
     */
    private void DELETE_ACCOUNT_SERVER() {

        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://app-server.example/apis/1/user/deleteaccount", new Response.Listener<String>() {
            @Override
            public void onResponse(String response){
                Log.e("asm"+TAG + "-Response-", response);
                try {

                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode ="",ReturnMessage ="";
                    if (user_data.has("ReturnCode"))
                    {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage"))
                    {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    if (ReturnCode.equalsIgnoreCase("1")){
                        baseActivity.stopProgressDialog();
                        // The login flag is cleared as soon as the server confirms, before the
                        // delayed navigation.
                        shaved_shared_preferences.set_user_login(0);

                        // The toast below appears at once while the switch to DashBord_Activity
                        // waits 1000 ms; finish removes the current activity from the back stack.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(baseActivity, DashBord_Activity.class);
                                baseActivity.startActivity(intent);
                                baseActivity.overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);

                                baseActivity.finish();
                            }
                        }, 1000);

                        Toast.makeText(baseActivity,""+ReturnMessage,Toast.LENGTH_LONG).show();
                    }else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity,""+ReturnMessage,Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Reached after every branch and after a caught parse error, so the dialog cannot
                // stay open.
                baseActivity.stopProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The values are read when Volley builds the body, so they reflect the fields at
                // send time.
                params.put("SessionToken", ""+EncryptedSessionToken);
                params.put("FollowerId", ""+EncryptedFollowerId);
                params.put("IsDelete", "true");
                params.put("FirstName", ""+FirstName);
                params.put("Email", ""+Email);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,1,1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    private void UPDATE_ACCOUNT() {

        Log.e("ImageResponse_updating", "--"+selectedPicPath);

        // hasError becomes true once any check fails, and then nothing is sent.
        Boolean hasError = false;
        FirstName = ed_first_name.getText().toString();
        MI = ed_Mi.getText().toString();
        LastName = ed_last_name.getText().toString();
        MobileNumber = ed_mobile.getText().toString().trim();
        Email = ed_email.getText().toString().trim();
        AddressLine1 = ed_add1.getText().toString().trim();
        AddressLine2 = ed_add2.getText().toString().trim();
        CityName = ed_city.getText().toString().trim();
        Zipcode = ed_zip.getText().toString().trim();
        Occupation = ed_Occ.getText().toString().trim();
        Employer = ed_Emp.getText().toString().trim();

        // Email is checked first, so a form with several problems reports only the email until it
        // is fixed.
        if (Email.equalsIgnoreCase("")){
            ed_email.setError(getString(R.string.email));
            hasError = true;
        }else if (!Email.matches(emailPattern)){
            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;
        }else if (ed_country_list.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),""+getString(R.string.select_country),Toast.LENGTH_SHORT).show();
            hasError = true;
        }else if (ed_state_list.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),""+getString(R.string.state_error),Toast.LENGTH_SHORT).show();
            hasError = true;
        }else if (AddressLine1.equalsIgnoreCase("")){
            ed_add1.setError(getString(R.string.address));
            hasError = true;
        }else if (ed_first_name.getText().toString().length() <= 0){
            ed_first_name.setError(getString(R.string.first_name_error));
            hasError = true;
        }else if (CityName.equalsIgnoreCase("")){
            ed_city.setError(getString(R.string.enter_city));
            hasError = true;
        }else if (Zipcode.equalsIgnoreCase("")){
            ed_zip.setError(getString(R.string.enter_zipcode));
            hasError = true;
        }else if (!MobileNumber.equalsIgnoreCase("")){
            // A mobile number may be empty, but a non-empty one must be at least 14 characters,
            // the length of "(ddd) ddd-dddd". "(555) 123-456" has 13 and is rejected.
            if (MobileNumber.length()<14){
                ed_mobile.setError(getString(R.string.invalid_mobile));
                hasError = true;
            }
        }

        if (!hasError){
            if (!MobileNumber.equalsIgnoreCase("")){
                // Only a 14-character number is reduced to digits: "(555) 123-4567" becomes
                // "5551234567". A longer one passes validation and is sent with its punctuation.
                if (MobileNumber.length() == 14){
                    MobileNumber = MobileNumber.replace("(","");
                    MobileNumber = MobileNumber.replace(")","");
                    MobileNumber = MobileNumber.replace("-","");
                    MobileNumber = MobileNumber.replace(" ","");
                }
            }

            // Without a number the ISD code is cleared too, and that empty code is what gets
            // posted and saved.
            if (MobileNumber.equalsIgnoreCase("")){
                ISDCODE = "";
            }

            Log.e("asm"+TAG, "-FirstName-" + FirstName);
            Log.e("asm"+TAG, "-MI-" + MI);
            Log.e("asm"+TAG, "-LastName-" + LastName);
            Log.e("asm"+TAG, "-Email-" + Email);
            Log.e("asm"+TAG, "-MobileNumber-" + MobileNumber);
            Log.e("asm"+TAG, "---" + BirthMonth);
            Log.e("asm"+TAG, "---" + BirthDayName);
            Log.e("asm"+TAG, "---" + CountryId);
            Log.e("asm"+TAG, "---" + Country);
            Log.e("asm"+TAG, "-stateiddd-" + StateId);
            Log.e("asm"+TAG, "---" + State);
            Log.e("asm"+TAG, "---" + CityName);
            Log.e("asm"+TAG, "---" + AddressLine1);
            Log.e("asm"+TAG, "---" + AddressLine2);
            Log.e("asm"+TAG, "---" + Zipcode);
            Log.e("asm"+TAG, "---" + Occupation);
            Log.e("asm"+TAG, "---" + Employer);
            Log.e("asm"+TAG, "-EncryptedFollowerId-" + EncryptedFollowerId);
            Log.e("asm"+TAG, "-IsHeadlineNotify-" + IsHeadlineNotify);
            Log.e("asm"+TAG, "-IsNewsNotify-" + IsNewsNotify);
            Log.e("asm"+TAG, "-IsEventNotify-" + IsEventNotify);
            Log.e("asm"+TAG, "-IsSkip-" + IsSkip);
            Log.e("asm"+TAG, "-ISDCode-" + ISDCODE);
            Log.e("asm"+TAG, "-IsEmailVerified-" + IsEmailVerified);
            Log.e("asm"+TAG, "-AddressId-" + AddressId);
            Log.e("asm"+TAG, "-Latitude-" + Latitude);
            Log.e("asm"+TAG, "-Longitude-" + Longitude);
            Log.e("asm"+TAG, "-selectedPicPath-" + selectedPicPath);

            // The fields above have already been overwritten, so going offline here still leaves
            // the edited values in memory.
            if (AppController.getInstance().isOnline()){
                UPDATE_ACCOUNT_SERVER();
            }else {
                Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts every profile field plus ProfilePic, which is selectedPicPath. It counts as success
     * when ReturnCode is "1" or ReturnMessage equals "success", ignoring case, and then saves all
     * fields to preferences and restarts HomeActivity. Any other reply only shows the server
     * message and leaves preferences unchanged.
     */
    private void UPDATE_ACCOUNT_SERVER(){

        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://app-server.example/apis/1/user/profileupdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response){
                Log.e("asm"+TAG + "-Response_profile-", response);
                try {

                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode ="",ReturnMessage ="";
                    if (user_data.has("ReturnCode"))
                    {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage"))
                    {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    if (ReturnCode.equalsIgnoreCase("1") || (ReturnMessage.equalsIgnoreCase("success"))){
                        baseActivity.stopProgressDialog();

                        Log.e("selectedPicPath", "-https://app-server.example/"+selectedPicPath);
                        Log.e("ImageResponse_final", "--https://app-server.example/"+selectedPicPath);

                        // A first name made of exactly two double-quote characters is saved as
                        // empty, though it was already posted as typed.
                        String emptyQuotes = "\"\"";
                        if (FirstName.equalsIgnoreCase(emptyQuotes)){
                            FirstName = "";
                        }

                        Log.e("asm_StateId_set", "==" + StateId);

                        // Every field is written back from the values just sent, so preferences
                        // mirror the request. The picture path saved is selectedPicPath: the stored
                        // one, or the path of an upload in this fragment that succeeded.
                        shaved_shared_preferences.set_Profile(selectedPicPath);
                        shaved_shared_preferences.set_Email(Email);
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
                        shaved_shared_preferences.set_ISDCode(ISDCODE);
                        shaved_shared_preferences.set_IsEmailVerified(IsEmailVerified);
                        shaved_shared_preferences.set_BirthMonth(BirthMonth);
                        shaved_shared_preferences.set_BirthDayName(BirthDayName);
                        shaved_shared_preferences.set_Accupation(Occupation);
                        shaved_shared_preferences.set_Employer(Employer);

                        shaved_shared_preferences.set_AddressId(AddressId);
                        shaved_shared_preferences.set_Latitude(Latitude);
                        shaved_shared_preferences.set_Longitude(Longitude);

                        // The raw values are saved first; a literal "null" is then overwritten
                        // with "0.00" in preferences only, while the fields keep "null".
                        if (Latitude.equalsIgnoreCase("null")){shaved_shared_preferences.set_Latitude("0.00");}
                        if (Longitude.equalsIgnoreCase("null")){shaved_shared_preferences.set_Longitude("0.00");}

                        // Finishing after startActivity replaces the current activity, so Back
                        // does not return to the old form.
                        Intent intent = new Intent(baseActivity, HomeActivity.class);
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                        baseActivity.overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                        Toast.makeText(baseActivity,""+ReturnMessage,Toast.LENGTH_LONG).show();
                    }else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity,""+ReturnMessage,Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Runs after success, failure and parse errors alike, dismissing the dialog.
                baseActivity.stopProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the values are read then,
                // after UPDATE_ACCOUNT has prepared them.
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", ""+FirstName);
                params.put("MI", ""+MI);
                params.put("LastName", ""+LastName);
                params.put("Email", ""+Email);
                params.put("MobileNumber", ""+MobileNumber);
                params.put("CountryId", ""+CountryId);
                params.put("StateId", ""+StateId);
                params.put("CityName", ""+CityName);
                params.put("AddressLine1", ""+AddressLine1);
                params.put("AddressLine2", ""+AddressLine2);
                params.put("Zipcode", ""+Zipcode);
                params.put("EncryptedSessionToken", ""+EncryptedSessionToken);
                params.put("EncryptedFollowerId", ""+EncryptedFollowerId);
                params.put("IsHeadlineNotify", ""+IsHeadlineNotify);
                params.put("IsNewsNotify", ""+IsNewsNotify);
                params.put("IsEventNotify", ""+IsEventNotify);
                params.put("IsSkip", ""+IsSkip);
                params.put("ISDCode", ""+ISDCODE);
                params.put("IsEmailVerified", ""+IsEmailVerified);
                params.put("BirthMonth", ""+BirthMonth);
                params.put("BirthDayName", ""+BirthDayName);
                params.put("Accupation", ""+Occupation);
                params.put("Employer", ""+Employer);
                params.put("AddressId", ""+AddressId);
                params.put("Latitude", ""+Latitude);
                params.put("Longitude", ""+Longitude);
                params.put("ProfilePic", ""+selectedPicPath);

                Log.e("paraamms","--"+params.keySet());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,1,1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    //upload image
    private class AsyncSender extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            try
            {

                // upload catches its own exceptions, so this catch only covers what its declared
                // IOException allows.
                upload(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            try
            {
                super.onPostExecute(results);
                // onPostExecute already runs on the main thread, so runOnUiThread runs this task
                // immediately.
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog started in onActivityResult is stopped before parsing, so
                        // even an unreadable reply dismisses it.
                        baseActivity.stopProgressDialog();
                        try
                        {
                            // A reply that is not JSON, or lacks ReturnMessage or ReturnCode,
                            // throws here; the empty catch then leaves selectedPicPath unchanged
                            // and shows nothing.
                            JSONObject jsonObject = new JSONObject(UploadedImageResponse);
                            Log.e("ImageResponse_upload", "--"+UploadedImageResponse);
                            String ReturnMessage = jsonObject.getString("ReturnMessage");

                            if (jsonObject.getString("ReturnCode").equalsIgnoreCase("1"))
                            {
                                // This path, not the local file path, is what
                                // UPDATE_ACCOUNT_SERVER posts as ProfilePic and saves on success.
                                selectedPicPath = jsonObject.getString("FilePath") + selectedFileName;

                                Log.e("ImageResponse_selected", "--"+selectedPicPath);

                                Toast.makeText(baseActivity, "" + ReturnMessage,Toast.LENGTH_LONG).show();

                            } else
                            {

                                Toast.makeText(baseActivity, "" + ReturnMessage,Toast.LENGTH_LONG).show();

                                // Reloading the stored picture drops the local preview, matching
                                // selectedPicPath, which still holds the old path.
                                set_image(PROFILE);

                            }

                        }catch (JSONException e)
                        {

                        }
                    }
                });
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Sets word capitalisation on the three name fields and adds a watcher to each. A space is
     * removed with a toast; any other text that is not all letters loses its final character. Each
     * setText re-runs the watcher on the new text, so the cuts repeat until the text passes.
     * Example: "Fred1" becomes "Fred", while "F1red" shrinks through "F1re", "F1r" and "F1" to
     * "F".
     */
    private void validation() {
        ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_Mi.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_last_name.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        ed_first_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();

                // Checked before the letter test, so the pattern's allowance for spaces is never
                // reached with a space present.
                if(str.length()>0 && str.contains(" ")){
                    Toast.makeText(getActivity(), "Space not allowed", Toast.LENGTH_LONG).show();

                    ed_first_name.setText(str.replace(" ", ""));
                    // Only the first-name watcher moves the cursor to the end after removing
                    // spaces.
                    ed_first_name.setSelection(ed_first_name.getText().length());

                }
                else if(str.length()>0){

                    ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (bs == false)
                    {
                        // The final character is removed whichever character failed the check, and
                        // the nested watcher call repeats the test on the shorter text.
                        ed_first_name.setText(str.substring(0, str.length()-1));
                        ed_first_name.setSelection(ed_first_name.getText().length());
                        Toast.makeText(getActivity(), "Invalid Character", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        ed_Mi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();

                if(str.length()>0 && str.contains(" ")){
                    Toast.makeText(getActivity(), "Space not allowed", Toast.LENGTH_LONG).show();

                    // After this setText the nested watcher call sees the text without spaces and
                    // applies the letter check.
                    ed_Mi.setText(str.replace(" ", ""));
                }
                else if(str.length()>0){
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (bs == false)
                    {
                        ed_Mi.setText(str.substring(0, str.length()-1));
                        ed_Mi.setSelection(ed_Mi.getText().length());
                        Toast.makeText(getActivity(), "Invalid Character", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        ed_last_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();

                if(str.length()>0 && str.contains(" ")){
                    Toast.makeText(getActivity(), "Space not allowed", Toast.LENGTH_LONG).show();

                    ed_last_name.setText(str.replace(" ", ""));
                }
                else if(str.length()>0){
                    Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher ms = ps.matcher(str);
                    boolean bs = ms.matches();
                    if (bs == false)
                    {
                        // The toast comes before the setText here, the opposite order from the
                        // other two watchers; the text result is the same.
                        Toast.makeText(getActivity(), "Invalid Character", Toast.LENGTH_LONG).show();
                        ed_last_name.setText(str.substring(0, str.length()-1));
                        ed_last_name.setSelection(ed_last_name.getText().length());
                    }
                }
            }
        });
    }

    /**
     * Adapter for the ISD code picker. Each row shows the ISD code and the country name at the
     * same index; tapping a row sets the shown code and ISDCODE and closes the dropdown. It leaves
     * CountryId and the state untouched. A fresh row view is inflated on every call and
     * convertView is ignored.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String>{

        Context _context;
        ArrayList<String> _objects,countryNames;

        int _id;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId, ArrayList<String> objects,ArrayList<String> countryNames) {
            super(context, textViewResourceId, objects);

            _context = context;
            _objects = objects;
            this.countryNames = countryNames;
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

            final 	TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            // The label is the ISD code, a space and the country name, for example "+1" followed
            // by the name at that index.
            tvLabel.setText(_objects.get(position)+" "+countryNames.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Only id 1 is handled, and every adapter here is created with 1.
                    switch(_id) {

                        case 1:

                            ed_country_code.setText(_objects.get(position));
                            ISDCODE = _objects.get(position);

                            try {
                                Log.e("ISDCode_select","--"+ISDCODE);
                                // closes the spinner's dropdown
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_code);
                            }
                            catch(Exception e){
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
     * Adapter for the country picker. Tapping a row sets the shown name, Country and CountryId,
     * taken from counry_listID at the same index, closes the dropdown and resets the state through
     * set_state.
     */
    public class CustomSpinnerCountryListAdapter extends ArrayAdapter<String>{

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

            final 	TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    switch(_id) {

                        case 1:

                            ed_country_list.setText(_objects.get(position));
                            Country = _objects.get(position);
                            // The id comes from the parallel id list by row position, so the names
                            // and ids must stay in the same order.
                            CountryId =  counry_listID.get(position);

                            try {
                                Log.e("COUNTRYID","--"+CountryId);
                                Log.e("COUNTRY","--"+Country);
                                // Calls the hidden onDetachedFromWindow on the spinner through
                                // reflection to close the open dropdown; if the method cannot be
                                // found, the exception is printed and the state reset below still
                                // runs.
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_list);
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }

                            // Runs after the new CountryId is set, so the state list loads for the
                            // country just picked, and the previous StateId is cleared.
                            set_state(CountryId);

                            break;

                    }
                }
            });

            return mContentView;
        }

    }

    /**
     * Adapter for the birth month picker. Tapping a row sets the shown month and BirthMonth,
     * closes the dropdown and rebuilds the day list with set_days, which also clears the chosen
     * day.
     */
    public class CustomSpinnerMonthListAdapter extends ArrayAdapter<String>{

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
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);

            final 	TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    switch(_id) {

                        case 1:

                            ed_month_list.setText(_objects.get(position));
                            BirthMonth = _objects.get(position);

                            try {
                                Log.e("MONTH_sett","--"+BirthMonth);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_month_list);
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }

                            // Same month-to-day-count mapping as initilize: February gives 29
                            // days, the seven 31-day months give 31, all other months give 30.
                            if (BirthMonth.equalsIgnoreCase("February")){
                                set_days(0);
                            }else if (BirthMonth.equalsIgnoreCase("January") || BirthMonth.equalsIgnoreCase("March") || BirthMonth.equalsIgnoreCase("May") || BirthMonth.equalsIgnoreCase("July") || BirthMonth.equalsIgnoreCase("August") || BirthMonth.equalsIgnoreCase("October") || BirthMonth.equalsIgnoreCase("December")){
                                set_days(2);
                            }else{
                                set_days(1);
                            }



                            break;

                    }
                }
            });

            return mContentView;
        }

    }

    /**
     * Adapter for the birth day picker. Tapping a row sets the shown day and BirthDayName from the
     * row text, for example "15", and closes the dropdown.
     */
    public class CustomSpinnerDayListAdapter extends ArrayAdapter<String>{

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
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);

            final 	TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    switch(_id) {

                        case 1:

                            ed_day_list.setText(_objects.get(position));
                            BirthDayName = _objects.get(position);

                            try {
                                Log.e("DAY","--"+BirthDayName);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_day_list);
                            }
                            catch(Exception e){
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
     * Adapter for the state picker. Tapping a row sets the shown name and State, closes the
     * dropdown, then sets StateId from arrayList_stateId at the same index.
     */
    public class CustomSpinnerStateListAdapter extends ArrayAdapter<String>{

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

            final 	TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));

            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    switch(_id) {


                        case 1:

                            ed_state_list.setText(_objects.get(position));
                            State = _objects.get(position);

                            Log.e("asmdaaaaa","--"+State);
                            try {

                                Log.e("asm_STATE_select","--"+State);

                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_state_list);
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }

                            // Reads the field at tap time; set_state and its variants replace this
                            // field together with the adapter, so the ids line up with the rows
                            // shown.
                            StateId = arrayList_stateId.get(position);

                            Log.e("asm.............daaaaa","--"+StateId);

                            break;

                    }
                }
            });

            return mContentView;
        }

    }

    /**
     * Empties DateSet before requesting the data again, so stale rows are gone even if the
     * response carries no Countries array.
     */
    private void set_data(){

        if (AppController.getInstance().isOnline()){
            dateSet.delall();
            FETCH_COMMON_DATA();
        }else {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }

    }


}
