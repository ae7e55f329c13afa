/*
 * Lists upcoming events fetched from the server and lets the user filter them by typing.
 * onCreateView reads the session credentials and the stored latitude and longitude from shared
 * preferences, stamps the current time, and hands off to intilize. intilize binds the views,
 * starts the fetch when online, and wires the search box and a one-time fade-in. GET_EVENT posts
 * those values with Volley, turns each entry of eventApiModel into an Events object in arrayList,
 * reverses the list and gives it to a new Event_Adapter, or shows the empty-state layout when
 * nothing arrived. The search box filters through that adapter, so it has effect only after a
 * response has created one.
 */
package com.zaldenia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Events;
import com.zaldenia.adapter.Event_Adapter;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.Shaved_shared_preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Eventfragment extends BaseFragment {
    EditText search;
    RecyclerView rec_event;
    Shaved_shared_preferences shaved_shared_preferences;
    Event_Adapter event_adapter;
    LinearLayoutManager layoutManager;
    /**
     * Created fresh in each onCreateView and filled only by the response handler; the adapter is
     * built on this same list.
     */
    ArrayList<Events> arrayList;
    String CURRENT_DATE = "";
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    String Latitude = "";
    String Longitude = "";
    LinearLayout no_events;
    LinearLayout event_linear;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_event, container, false);

        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());

        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        Latitude = shaved_shared_preferences.get_Latitude();
        Longitude = shaved_shared_preferences.get_Longitude();

        Log.e("events_get_lat", "-" + Latitude);
        Log.e("events_get_lng", "-" + Longitude);

        arrayList = new ArrayList<>();
        arrayList.clear();

        // Captured once when the view is created, as month-day-year with a 12-hour clock and AM/PM
        // marker in the device locale; the request sends this value, not the time it is actually
        // sent.
        CURRENT_DATE = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault()).format(new Date());
        intilize(v);
        return v;
    }

    private void intilize(View v) {

        search = v.findViewById(R.id.search);
        rec_event = v.findViewById(R.id.rec_event);
        event_linear = v.findViewById(R.id.event_linear);
        no_events = v.findViewById(R.id.no_events);


        // Offline, no request is made, so the adapter stays null and neither no_events nor
        // event_linear is toggled.
        if (AppController.getInstance().isOnline()) {
            GET_EVENT();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard; returning false for
                // other actions lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // When user changed the Text
                String text = search.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // The adapter is null until a response with events arrives, so typing earlier
                // filters nothing; the text is lowercased in the device locale before filtering.
                if (event_adapter != null) {
                    event_adapter.filter(text);
                }
                // Clearing the box, for example by deleting the last character, also hides the
                // keyboard.
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Removes itself on the first pre-draw so the fade runs only once. Child i starts after i
        // * 50 ms and fades over 500 ms, so the fourth child (i = 3) begins at 150 ms and is
        // opaque at 650 ms. If that first draw comes before the adapter is set, there are no
        // children to fade.
        rec_event.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                rec_event.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < rec_event.getChildCount(); i++) {
                    View v = rec_event.getChildAt(i);
                    v.setAlpha(0.0f);
                    v.animate().alpha(1.0f)
                            .setDuration(500)
                            .setStartDelay(i * 50)
                            .start();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    private void GET_EVENT() {


        baseActivity.startProgressDialog();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/getevents",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("events_get_", response);
                        try {
                            JSONObject user_data = new JSONObject(response);

                            String ReturnMessage = "";

                            if (user_data.has("ReturnCode")) {
                                String ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Success is judged by the message, not ReturnCode, and contains is
                            // case-sensitive: "success" or "Login success" passes, while "Success"
                            // does not.
                            if (ReturnMessage.contains("success")) {
                                if (user_data.has("eventApiModel")) {
                                    JSONArray event_list = user_data.getJSONArray("eventApiModel");
                                    if (event_list != null) {
                                        for (int i = 0; i < event_list.length(); i++) {
                                            JSONObject jsonObject = event_list.getJSONObject(i);

                                            // getString throws when any of these keys is missing;
                                            // the catch then skips the visibility and adapter
                                            // steps below, so no list is shown even for entries
                                            // already parsed.
                                            String EventId = jsonObject.getString("EventId");
                                            String Title = jsonObject.getString("Title");
                                            String Content = jsonObject.getString("Content");
                                            String Location = jsonObject.getString("Location");
                                            String EventDate = jsonObject.getString("EventDate");
                                            String EventTime = jsonObject.getString("EventTime");
                                            String InvitationType = jsonObject.getString("InvitationType");
                                            String EventDayLeft = jsonObject.getString("EventDayLeft");



                                            Events events = new Events();
                                            events.setEventId(EventId);
                                            events.setTitle(Title);
                                            events.setContent(Content);
                                            events.setLocation(Location);
                                            events.setEventDate(EventDate);
                                            events.setEventTime(EventTime);
                                            events.setInvitationType(InvitationType);
                                            events.setEventDayLeft(EventDayLeft);

                                            arrayList.add(events);
                                        }
                                    }
                                    // Reverses the server's order, so [A, B, C] is displayed as C,
                                    // B, A.
                                    Collections.reverse(arrayList);

                                    // A layout manager is attached only in this branch, and
                                    // arrayList only gains entries here too, so the adapter below
                                    // is never set without one.
                                    layoutManager = new LinearLayoutManager(getActivity());
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rec_event.setLayoutManager(layoutManager);
                                    baseActivity.stopProgressDialog();
                                }
                            }

                            // An empty list, whether from a non-success message, a missing array
                            // or zero entries, shows the no_events layout instead.
                            if (arrayList.size()>0)
                            {
                                no_events.setVisibility(View.GONE);
                                event_linear.setVisibility(View.VISIBLE);
                                // A new adapter per response; the search listener filters
                                // whichever instance this field last held.
                                event_adapter = new Event_Adapter(arrayList, getActivity());
                                rec_event.setAdapter(event_adapter);

                            }
                            else
                                {
                                no_events.setVisibility(View.VISIBLE);
                                event_linear.setVisibility(View.GONE);

                            }
                            baseActivity.stopProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSONException, so the dialog is dismissed even when
                        // parsing fails.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the url
                Map<String, String> prms = new HashMap<>();
                prms.put("FollowerId", "" + EncryptedFollowerId);
                prms.put("SessionToken", "" + EncryptedSessionToken);
                // Latitude and Longitude are sent as the strings stored in preferences; a null
                // value becomes the text "null" through the concatenation.
                prms.put("RequestDate", "" + CURRENT_DATE);
                prms.put("Latitude", "" + Latitude);
                prms.put("Longitude", "" + Longitude);
                Log.e("evebtssss", "--" + prms);

                return prms;
            }
        };

        // One retry at the same timeout, since the backoff multiplier is 1.0, so the POST can
        // reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stores a "text" argument that this class never reads.
     */
    public static Eventfragment newInstance(String text) {

        Eventfragment f = new Eventfragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

}
