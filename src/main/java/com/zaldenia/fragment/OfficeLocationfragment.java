/*
 * Lists office locations with their address, contact numbers and weekly opening hours.
 * onCreateView reads the saved encrypted session token and follower id and calls initilize.
 * initilize sets up the vertical list, adds a one-shot fade listener, schedules a five-second
 * empty-state check and, when online, calls GET_LOCATION. GET_LOCATION posts the follower id and
 * session token and processes only certain return codes. It flattens each office and its day list
 * into an OfficeLocation, reverses the collected list and shows it through an Office_Loc_Adapter
 * with a staggered fade-in. The hosting activity's progress dialog spans the request.
 */
package com.zaldenia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.Setter_Getter.OfficeLocation;
import com.zaldenia.adapter.Office_Loc_Adapter;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficeLocationfragment extends BaseFragment {


    String TAG="OfficeLocationfragment";

    /**
     * location_linear wraps the list and no_location is the empty-state view; a parsed
     * officeLocationModel array leaves exactly one of them visible.
     */
    LinearLayout location_linear,no_location;
    LinearLayoutManager layoutManager;
    RecyclerView rec_office_loc;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Created here and again in onCreateView, so each new view starts with an empty list.
     * GET_LOCATION appends to it, and the adapter is handed this same list.
     */
    ArrayList<OfficeLocation>arrayList=new ArrayList<OfficeLocation>();
    /**
     * Filled in onCreateView, although getParams reads the preferences again when the request body
     * is built.
     */
    String EncryptedSessionToken="",EncryptedFollowerId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_office_location, container, false);
        shaved_shared_preferences= new Shaved_shared_preferences(getActivity());
        arrayList=new ArrayList<OfficeLocation>();
        arrayList.clear();

        EncryptedSessionToken=shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId=shaved_shared_preferences.get_EncryptedFollowerId();
        initilize(v);
        return v;
    }

    private void initilize(View view) {

        location_linear=view.findViewById(R.id.location_linear);
        no_location=view.findViewById(R.id.no_location);
        rec_office_loc=view.findViewById(R.id.rec_office_loc);
        layoutManager=new LinearLayoutManager(getActivity());
        // GridLayoutManager.VERTICAL is the constant GridLayoutManager inherits from
        // LinearLayoutManager, so this is an ordinary vertical list.
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rec_office_loc.setLayoutManager(layoutManager);


        // Fade the visible rows in one after another on first draw
        rec_office_loc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself before doing anything, so it fires only on the first
                // draw after initilize. If no response has attached an adapter by then, the list
                // has no children and the loop does nothing; the second listener in GET_LOCATION
                // then fades in the loaded rows.
                rec_office_loc.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < rec_office_loc.getChildCount(); i++) {
                    View v = rec_office_loc.getChildAt(i);
                    v.setAlpha(0.0f);
                    v.animate().alpha(1.0f)
                            .setDuration(500)
                            .setStartDelay(i*50)
                            .start();
                }

                return true;
            }
        });
        // After 5000 ms, shows the empty-state panel if nothing has been added yet. It only ever
        // shows the panel, so a slower response still decides which panel stays visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (arrayList.size()==0){
                    no_location.setVisibility(View.VISIBLE);
                }
            }
        },5000);


        // When offline only the toast appears, and the five-second check later reveals the empty
        // panel because the list stays empty.
        if (AppController.getInstance().isOnline()) {
            GET_LOCATION();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Requests the office list and builds one OfficeLocation per entry, joining its opening days
     * into a single DayOpen string before showing the reversed list.
     */
    private void GET_LOCATION() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://campaign-api.example/apis/1/user/getcampaignlocations", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm"+TAG+"_Response_location", response);
                try {
                    JSONObject user_data = new JSONObject(response);
                    String ReturnCode="",ReturnMessage="";
                    // Cleared for each office below, so an entry missing a key gets "" for that
                    // field instead of the previous office's value.
                    String OfficeId = "";
                    String Title = "";
                    String AddressLine1 ="";
                    String AddressLine2 = "";
                    String ZipCode = "";
                    String PhoneNumber = "";
                    String FaxNumber = "";
                    String CreateDate = "";
                    String StateName = "";
                    String CityName = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    // Only return codes 1, 2 and 12 (compared ignoring case) are processed. Any
                    // other code, including a response with no ReturnCode key, closes the dialog
                    // and toasts ReturnMessage.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") ||  ReturnCode.equalsIgnoreCase("12"))  {
                        // Without officeLocationModel neither panel changes, and only the
                        // five-second check can reveal the empty state.
                        if (user_data.has("officeLocationModel")) {
                            JSONArray office_list = user_data.getJSONArray("officeLocationModel");
                            if (office_list != null) {
                                for (int i = 0; i < office_list.length(); i++) {
                                    JSONObject jsonObject = office_list.getJSONObject(i);
                                    OfficeId = Title = AddressLine1 = AddressLine2 = ZipCode = PhoneNumber = FaxNumber = CreateDate = StateName = CityName = "";

                                        // Each key is checked with has before getString, so a
                                        // missing key leaves that field empty instead of throwing.
                                        // Only a wrongly shaped entry, such as one that is not an
                                        // object, reaches the catch below.
                                        if (jsonObject.has("OfficeId")) {
                                            OfficeId = jsonObject.getString("OfficeId");
                                        }
                                        if (jsonObject.has("Title")) {
                                        Title = jsonObject.getString("Title");
                                    }
                                    if (jsonObject.has("AddressLine1")) {
                                        AddressLine1 = jsonObject.getString("AddressLine1");
                                    }
                                    if (jsonObject.has("AddressLine2")) {
                                        AddressLine2 = jsonObject.getString("AddressLine2");
                                    }
                                    if (jsonObject.has("ZipCode")) {
                                        ZipCode = jsonObject.getString("ZipCode");
                                    }
                                    if (jsonObject.has("PhoneNumber")) {
                                        PhoneNumber = jsonObject.getString("PhoneNumber");
                                    }
                                    if (jsonObject.has("FaxNumber")) {
                                        FaxNumber = jsonObject.getString("FaxNumber");
                                    }
                                    if (jsonObject.has("CreateDate")) {
                                        CreateDate = jsonObject.getString("CreateDate");
                                    }
                                    if (jsonObject.has("StateName")) {
                                        StateName = jsonObject.getString("StateName");
                                    }
                                    if (jsonObject.has("CityName")) {
                                        CityName = jsonObject.getString("CityName");

                                    }
                                    // DayOpen is reset for each office, and the day fields for
                                    // each day, so hours never carry over.
                                    String DayTitle = "", TimeFrom = "", TimeTo = "", DayOpen = "";

                                    // An office without officeLocationDayList keeps DayOpen empty.
                                    if (jsonObject.has("officeLocationDayList")) {
                                        JSONArray officeLocationDayList = jsonObject.getJSONArray("officeLocationDayList");
                                        if (officeLocationDayList != null) {
                                            for (int j = 0; j < officeLocationDayList.length(); j++) {
                                                JSONObject jsonObject1 = officeLocationDayList.getJSONObject(j);
                                                DayTitle = TimeFrom = TimeTo = "";
                                                if (jsonObject1.has("DayTitle")) {
                                                    DayTitle = jsonObject1.getString("DayTitle");
                                                }
                                                if (jsonObject1.has("TimeFrom")) {
                                                    TimeFrom = jsonObject1.getString("TimeFrom");
                                                }
                                                if (jsonObject1.has("TimeTo")) {
                                                    TimeTo = jsonObject1.getString("TimeTo");
                                                }
                                                // Days are joined in response order, each as " Title
                                                // (From-To)", with a newline before every day after
                                                // the first. For example, Mon 09:00–17:00 then Tue
                                                // 10:00–16:00 gives " Mon (09:00-17:00)\n Tue
                                                // (10:00-16:00)". A day missing TimeTo gives " Mon
                                                // (09:00-)".
                                                if (!DayOpen.equalsIgnoreCase("")) {
                                                    DayOpen = DayOpen + "\n " + DayTitle + " (" + TimeFrom + "-" + TimeTo + ")";
                                                } else {
                                                    DayOpen = " " + DayTitle + " (" + TimeFrom + "-" + TimeTo + ")";
                                                }
                                            }
                                        }

                                    }

                                    // Every field is set, using the per-office values, which are
                                    // empty where the response lacked a key.
                                    OfficeLocation officeLocation=new OfficeLocation();

                                    officeLocation.setOfficeId(OfficeId);
                                    officeLocation.setTitle(Title);
                                    officeLocation.setAddressLine1(AddressLine1);
                                    officeLocation.setAddressLine2(AddressLine2);
                                    officeLocation.setZipCode(ZipCode);
                                   officeLocation.setPhoneNumber(PhoneNumber);
                                    officeLocation.setFaxNumber(FaxNumber);
                                    officeLocation.setCreateDate(CreateDate);
                                    officeLocation.setStateName(StateName);
                                    officeLocation.setCityName(CityName);
                                    officeLocation.setDayOpen(DayOpen);
                                    arrayList.add(officeLocation);
                                }


                            }

                            if (arrayList.size()>0){
                                // Reversed in place before the adapter gets it, so the last office
                                // in the response is shown first: offices A, B, C are listed C, B,
                                // A.
                                Collections.reverse(arrayList);
                                Office_Loc_Adapter office_loc_adapter=new Office_Loc_Adapter(arrayList,getActivity());
                                rec_office_loc.setAdapter(office_loc_adapter);
                                location_linear.setVisibility(View.VISIBLE);
                                no_location.setVisibility(View.GONE);
                                // The same one-shot staggered fade as in initilize, added again
                                // because that listener has already removed itself. Row i starts i
                                // × 50 ms late and runs 500 ms, so the third row (i = 2) finishes
                                // at 600 ms.
                                rec_office_loc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        rec_office_loc.getViewTreeObserver().removeOnPreDrawListener(this);
                                        for (int i = 0; i < rec_office_loc.getChildCount(); i++) {
                                            View v = rec_office_loc.getChildAt(i);
                                            v.setAlpha(0.0f);
                                            v.animate().alpha(1.0f)
                                                    .setDuration(500)
                                                    .setStartDelay(i*50)
                                                    .start();
                                        }

                                        return true;
                                    }
                                });
                            }else {
                                // An officeLocationModel array with no entries shows the empty
                                // panel at once, without waiting for the delayed check.
                                location_linear.setVisibility(View.GONE);
                                no_location.setVisibility(View.VISIBLE);

                            }
                        }
                        baseActivity.stopProgressDialog();
                    }
                    else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(getActivity(), ""+ReturnMessage, Toast.LENGTH_LONG).show();
                    }

                    baseActivity.stopProgressDialog();
                } catch (JSONException e1) {
                    // Input that is not valid JSON, or whose arrays or entries have the wrong
                    // type, closes the dialog and shows the request_failed string. Offices parsed
                    // before the failure stay in arrayList without an adapter.
                    e1.printStackTrace();
                    baseActivity.stopProgressDialog();
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only close the dialog and show no toast, unlike the
                // return-code and JSON failures above.
                String message = error.getMessage();
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read from the preferences when Volley builds the POST body, so the values sent
                // are those stored at send time; Volley form-encodes this map.
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId",""+(shaved_shared_preferences.get_EncryptedFollowerId()));
                prms.put("SessionToken", ""+(shaved_shared_preferences.get_EncryptedSessionToken()));
                return prms;
            }
        };
        // An initial timeout of AppController.TIMEOUT_MS is handed to the connection. The retry
        // count and backoff keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
