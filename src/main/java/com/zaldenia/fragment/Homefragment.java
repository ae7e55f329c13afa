/*
 * Builds a home screen that shows up to three exclusive headlines in a ViewPager above a vertical
 * list of news items, both loaded from the server with Volley POST requests. On creation it reads
 * the stored session token and follower id, binds the views and the two header links, and, when
 * online, queues the headlines request, plus a profile request unless the stored skip flag is
 * "true". Each headlines response, whatever its code and even when parsing fails, ends by
 * requesting the news, so news normally loads right after headlines. Ten seconds after setup a
 * check requests again whichever list is still empty, giving the headlines priority. The two list
 * fields are shared by the response callbacks, the header links and that delayed check.
 */
package com.zaldenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zaldenia.Setter_Getter.Excusive;
import com.zaldenia.Setter_Getter.News;
import com.zaldenia.activity.Exclusive_Headlines_Activity;
import com.zaldenia.activity.NewsActivity;
import com.zaldenia.adapter.HomeAdapter;
import com.zaldenia.adapter.MyAdapterr;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homefragment extends BaseFragment {

    /**
     * Used only as the suffix of the log tag in the profile response.
     */
    String TAG = " Homefragment";
    /**
     * Three indicator bars under the pager, one per headline slot; the pager listener paints the
     * current one red and the headlines response hides the bars that have no headline.
     */
    View view_item1, view_item2, view_item3;
    /**
     * linear_pager wraps the pager and linear_dots the bars; lnr is hidden once a headlines
     * response succeeds, and no_news replaces the list when no news item is held.
     */
    LinearLayout linear_pager, linear_dots, no_news, lnr;
    RecyclerView rcv_news;
    ViewPager mPager;
    LinearLayoutManager layoutManager;
    HomeAdapter homeAdapter;
    TextView exclusive_headlines, exclusive_news;
    RecyclerView indicator_rcv;
    private static int currentPage = 0;
    /**
     * News items from the latest successful news response; its size gates the news link and the
     * delayed retry. onCreateView replaces this instance with a new empty list.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    /**
     * Headlines from the latest successful headlines response; created in onCreateView, so it is
     * null until then.
     */
    ArrayList<Excusive> arrayList_exculsive;
    /**
     * Created once with the fragment and cancelled in onStop and onDestroy; a cancelled
     * java.util.Timer accepts no further tasks.
     */
    Timer swipeTimer = new Timer();
    /**
     * Copies of the stored credentials taken in onCreateView and sent only by the profile request;
     * the headlines and news requests read the preferences again when their bodies are built.
     */
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    /**
     * Built from the hosting activity in onCreateView; init, every request and the profile
     * callback use it, so it has to exist before init runs.
     */
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * The credentials are read and the lists are recreated before init, because init can queue
     * requests at once and the header links test the lists' sizes, so a recreated view starts with
     * both links doing nothing until data arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        arrayList_exculsive = new ArrayList<>();
        arrayList_exculsive.clear();
        arrayList = new ArrayList<>();
        arrayList.clear();
        init(v);
        return v;
    }

    /**
     * Binds every view before any request is queued, since the response callbacks write straight
     * into those views. It then wires the links, starts the loads, schedules the delayed check and
     * attaches the pager listener.
     */
    private void init(View view) {
        linear_pager = view.findViewById(R.id.linear_pager);
        linear_dots = view.findViewById(R.id.linear_dots);
        lnr = view.findViewById(R.id.lnr);
        no_news = view.findViewById(R.id.no_news);
        mPager = view.findViewById(R.id.sider_pager);
        rcv_news = view.findViewById(R.id.rcv_news);
        exclusive_headlines = view.findViewById(R.id.exclusive_headlines);
        exclusive_news = view.findViewById(R.id.exclusive_news);
        view_item1 = view.findViewById(R.id.view_item1);
        view_item2 = view.findViewById(R.id.view_item2);
        view_item3 = view.findViewById(R.id.view_item3);
        indicator_rcv = view.findViewById(R.id.indicator_rcv);
        exclusive_headlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no headline loaded, a tap does nothing; the link works only after a
                // successful headlines response has added at least one item.
                if (arrayList_exculsive.size() > 0) {
                    Intent intent = new Intent(getActivity(), Exclusive_Headlines_Activity.class);
                    startActivity(intent);
                    // Runs after startActivity so the fade pair replaces the default transition of
                    // the new screen.
                    getActivity().overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                }
            }
        });
        exclusive_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate for news: the list screen opens only when at least one news item is
                // held.
                if (arrayList.size() > 0) {
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                }

            }
        });

        // Runs before any request is queued on each setup of the view.
        AppController.deleteCache(getActivity());
        // A stored skip value of "true", in any letter case, loads headlines only; any other value
        // also queues the profile request. The two requests run side by side, so their responses
        // may arrive in either order. Offline, only a toast is shown and nothing is queued, which
        // leaves both lists empty for the delayed check.
        if (shaved_shared_preferences.get_Skip().equalsIgnoreCase("true")) {
            if (AppController.getInstance().isOnline()) {
                SEND_HEADLINES_SERVER();
            } else
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            if (AppController.getInstance().isOnline()) {
                USER_INFO();
                SEND_HEADLINES_SERVER();
            } else
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Retry loading whatever is still empty after 10 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                check_data_found();
            }
        }, 10000);

        // Colours the bars from onPageScrolled, where position is the index of the leftmost
        // visible page. While dragging from page 0 toward page 1 the position stays 0, so the
        // first bar stays red until the second page fully takes over.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: position 1 paints the second bar red and the other two gray; position 2
                // or any higher value falls to the last branch and paints the third bar red.
                if (position == 0) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (position == 1) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.red));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Tests only one list per run. Sizes 0 and 5 request headlines, whose response also refreshes
     * news; sizes 3 and 0 request news alone; when both lists hold items, nothing is sent. The
     * offline toast uses baseActivity rather than getActivity.
     */
    private void check_data_found() {
        Log.e("check_", "--" + arrayList_exculsive.size() + "-" + arrayList.size());
        if (arrayList_exculsive.size() == 0) {
            if (AppController.getInstance().isOnline()) {
                SEND_HEADLINES_SERVER();
            } else
                Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        } else if (arrayList.size() == 0) {
            if (AppController.getInstance().isOnline()) {
                SEND_NEWS_SERVER();
            } else
                Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the follower's profile and, only on ReturnCode "1", copies every field into the
     * preferences. A progress dialog is shown on start and stopped after each response or error.
     */
    private void USER_INFO() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/apis/1/user/getfollowerinfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs only the body's length, not its content.
                        Log.e("asm_userinfo_" + TAG, "length " + response.length());
                        try {
                            JSONObject user_data = new JSONObject(response);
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
                            String AddressLine2 = "";
                            String Zipcode = "";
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
                            String AddressId = "";
                            String Latitude = "";
                            String Longitude = "";
                            String ProfilePic = "";
                            String Email = "";

                            // A body without ReturnCode leaves the code empty, so nothing is
                            // stored and the dialog is closed further down.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Any code other than "1" stores nothing and shows no message.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                baseActivity.stopProgressDialog();
                                // getJSONObject throws JSONException when UserDetail is absent or
                                // not an object; the catch below skips all storing, and the dialog
                                // is still stopped afterwards.
                                JSONObject jsonObject = user_data.getJSONObject("UserDetail");
                                // Each field stays "" when its key is absent. getString turns
                                // non-string values into text, so a JSON null arrives as the
                                // four-letter string "null".
                                if (jsonObject.has("FirstName")) {
                                    FirstName = jsonObject.getString("FirstName");
                                }
                                if (jsonObject.has("MI")) {
                                    MI = jsonObject.getString("MI");
                                }
                                if (jsonObject.has("LastName")) {
                                    LastName = jsonObject.getString("LastName");
                                }
                                if (jsonObject.has("Email")) {
                                    Email = jsonObject.getString("Email");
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
                                // Only the two birthday fields are trimmed; every other field is
                                // stored exactly as sent.
                                if (jsonObject.has("BirthMonth")) {
                                    BirthMonth = jsonObject.getString("BirthMonth").trim();
                                }
                                if (jsonObject.has("BirthDayName")) {
                                    BirthDayName = jsonObject.getString("BirthDayName").trim();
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

                                // A first name that is literally two double-quote characters is
                                // stored as an empty name.
                                if (FirstName.equalsIgnoreCase("\"\"")) {
                                    FirstName = "";
                                }
                                // Format a 10-digit number as (XXX) XXX-XXXX
                                try {
                                    // Example: "1234567890" has length 10 and becomes "(123)
                                    // 456-7890"; an empty number or any other length is stored
                                    // unchanged.
                                    if (!MobileNumber.equalsIgnoreCase("")) {
                                        if (MobileNumber.length() == 10) {
                                            MobileNumber = "(" + MobileNumber.substring(0, 3) + ") " + MobileNumber.substring(3, 6) + "-" + MobileNumber.substring(6, 10);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                }

                                // Every field is written, including blanks for absent keys, so
                                // values from an earlier profile are overwritten rather than kept.
                                shaved_shared_preferences.set_Profile(ProfilePic);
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
                                // These locals shadow the fragment fields of the same names; the
                                // fields keep the values read in onCreateView, while later
                                // headlines and news requests read these newly stored values from
                                // the preferences.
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

                                // Runs after the plain writes above, so a JSON null coordinate,
                                // which reads as "null", ends up stored as "0.00", while an absent
                                // key stays "".
                                if (Latitude.equalsIgnoreCase("null")) {
                                    shaved_shared_preferences.set_Latitude("0.00");
                                }
                                if (Longitude.equalsIgnoreCase("null")) {
                                    shaved_shared_preferences.set_Longitude("0.00");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after every response, whether parsed or not; on code "1" the
                        // dialog has already been stopped once above.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    // Called when the request fails or times out after the one retry set below;
                    // nothing is stored and a generic failure message is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the body, and it sends the fragment fields set in
            // onCreateView. The "" + prefix turns a null value into the text "null".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FollowerId", "" + EncryptedFollowerId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }
        };
        // Initial timeout AppController.TIMEOUT_MS, one retry and backoff multiplier 1, the same
        // policy used by all three requests here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1));
        // Responses and errors from the shared queue are delivered on the main thread, which is
        // what lets the callbacks touch views.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requests headlines 1 through 3 and rebuilds the pager from the reply, then always requests
     * the news once a response arrives.
     */
    private void SEND_HEADLINES_SERVER() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/apis/1/user/exclusiveheadlines",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the full response body.
                        Log.e("prmsprms_exc_Response", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            String HeadlineId = "";
                            String Title = "";
                            String ImagePath = "";
                            String PublishDate = "";
                            String PublishTime = "";
                            String Content = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Only codes "1" and "2" refresh the pager. Any other code shows the
                            // server's message and leaves the current list and views as they were,
                            // and news is still requested below.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // The list is cleared before parsing, so a successful reply
                                // replaces the old headlines instead of appending to them.
                                arrayList_exculsive.clear();
                                // A missing or non-array HeadlineList throws JSONException, which
                                // skips the pager update and goes to the catch; the news request
                                // at the end still runs.
                                JSONArray jsonArray = user_data.getJSONArray("HeadlineList");
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        if (jsonObject.has("HeadlineId")) {
                                            HeadlineId = jsonObject.getString("HeadlineId");
                                        }
                                        if (jsonObject.has("Title")) {
                                            Title = jsonObject.getString("Title");
                                        }
                                        if (jsonObject.has("ImagePath")) {
                                            ImagePath = jsonObject.getString("ImagePath");
                                        }
                                        if (jsonObject.has("PublishDate")) {
                                            PublishDate = jsonObject.getString("PublishDate");
                                        }
                                        if (jsonObject.has("PublishTime")) {
                                            PublishTime = jsonObject.getString("PublishTime");
                                        }
                                        if (jsonObject.has("Content")) {
                                            Content = jsonObject.getString("Content");
                                        }

                                        Excusive excusive = new Excusive();
                                        excusive.setHeadlineId(HeadlineId);
                                        excusive.setTitle(Title);
                                        excusive.setContent(Content);
                                        // The relative image path from the server is appended to
                                        // the server's base address.
                                        excusive.setImagePath("https://portal.example/" + ImagePath);
                                        excusive.setPublishDate(PublishDate);
                                        excusive.setPublishTime(PublishTime);
                                        arrayList_exculsive.add(excusive);
                                    }
                                    // A new MyAdapterr over the shared list is set on every
                                    // successful response; any exception it throws is swallowed,
                                    // and the visibility updates below still run.
                                    try {
                                        mPager.setAdapter(new MyAdapterr(getActivity(), arrayList_exculsive));
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                    // Example: two headlines show bars 1 and 2 and hide bar 3; a
                                    // single headline hides all three bars. A count above three
                                    // matches no branch and leaves the bars as they were.
                                    if (arrayList_exculsive.size() > 0) {
                                        linear_pager.setVisibility(View.VISIBLE);
                                        lnr.setVisibility(View.GONE);
                                        linear_dots.setVisibility(View.VISIBLE);
                                        if (arrayList_exculsive.size() == 1) {
                                            view_item1.setVisibility(View.GONE);
                                            view_item2.setVisibility(View.GONE);
                                            view_item3.setVisibility(View.GONE);
                                        } else if (arrayList_exculsive.size() == 2) {
                                            view_item1.setVisibility(View.VISIBLE);
                                            view_item2.setVisibility(View.VISIBLE);
                                            view_item3.setVisibility(View.GONE);
                                        } else if (arrayList_exculsive.size() == 3) {
                                            view_item1.setVisibility(View.VISIBLE);
                                            view_item2.setVisibility(View.VISIBLE);
                                            view_item3.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // With an empty list the pager area is still shown and lnr
                                        // hidden, but the dots row keeps its earlier visibility.
                                        linear_pager.setVisibility(View.VISIBLE);
                                        lnr.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Shows the server's own message; the list and the views keep
                                // their previous state.
                                baseActivity.stopProgressDialog();
                                Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success, after a failure code and after a parse error alike,
                        // so each headlines response is followed by a news request.
                        baseActivity.stopProgressDialog();
                        SEND_NEWS_SERVER();
                    }

                },
                new Response.ErrorListener() {
                    // On a network error no news request follows; news is then only requested by
                    // the delayed check when the headlines list already holds items.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // The credentials are read from the preferences when the body is built, so a token the
            // profile response has stored by then is the one sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                // Asks for the window from index 1 to 3, which matches the three indicator bars.
                prms.put("StartIndex", "1");
                prms.put("EndIndex", "3");
                Log.e("prmsprms_h", "--" + prms.keySet());
                return prms;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requests news items 1 through 3 and fills the list. A reply counts as successful with code
     * "1" or "2", or when its message contains the lowercase word "success".
     */
    private void SEND_NEWS_SERVER() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/apis/1/user/newslist",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("prmsprms_Response_news", response);
                        try {
                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            String HeadlineId = "";
                            String Title = "";
                            String ImagePath = "";
                            String PublishDate = "";
                            String PublishTime = "";
                            String Content = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Example: a reply with code "0" and the message "success" is still
                            // parsed, because the message test alone is enough; contains is
                            // case-sensitive, so "Success" does not match.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnMessage.contains("success")) {
                                arrayList.clear();
                                // A missing newsApiModel array throws JSONException and jumps to
                                // the catch, leaving the list cleared and so showing the empty
                                // view.
                                JSONArray jsonArray = user_data.getJSONArray("newsApiModel");
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        if (jsonObject.has("NewsId")) {
                                            // The news id goes into the HeadlineId local that the
                                            // headlines above use too.
                                            HeadlineId = jsonObject.getString("NewsId");
                                        }
                                        if (jsonObject.has("Title")) {
                                            Title = jsonObject.getString("Title");
                                        }
                                        if (jsonObject.has("ImagePath")) {
                                            ImagePath = jsonObject.getString("ImagePath");
                                        }
                                        if (jsonObject.has("PublishDate")) {
                                            PublishDate = jsonObject.getString("PublishDate");
                                        }
                                        if (jsonObject.has("PublishTime")) {
                                            PublishTime = jsonObject.getString("PublishTime");
                                        }
                                        if (jsonObject.has("Content")) {
                                            Content = jsonObject.getString("Content");
                                        }

                                        News news = new News();
                                        news.setNewsId(HeadlineId);
                                        news.setTitle(Title);
                                        // Same base-address prefix as the headline images.
                                        news.setImagePath("https://portal.example/" + ImagePath);
                                        news.setPublishDate(PublishDate);
                                        news.setPublishTime(PublishTime);
                                        news.setContent(Content);
                                        // Every news item built here gets zoom set to true.
                                        news.setZoom(true);
                                        arrayList.add(news);
                                    }
                                    // Decides visibility right after parsing; the same test runs
                                    // again after the try so that a parse failure also settles the
                                    // views.
                                    if (arrayList.size() > 0) {
                                        rcv_news.setVisibility(View.VISIBLE);
                                        no_news.setVisibility(View.GONE);
                                    } else {
                                        rcv_news.setVisibility(View.GONE);
                                        no_news.setVisibility(View.VISIBLE);
                                    }
                                    // Installs a new layout manager and adapter on every
                                    // successful response.
                                    Set_news(arrayList);

                                }

                            } else {
                                // Shows the server's message and keeps the items already held.
                                baseActivity.stopProgressDialog();
                                Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            baseActivity.stopProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every response, including a parse failure. Example: a failure
                        // after clear() leaves the list empty, which hides the list and shows
                        // no_news.
                        if (arrayList.size() > 0) {
                            rcv_news.setVisibility(View.VISIBLE);
                            no_news.setVisibility(View.GONE);
                        } else {
                            rcv_news.setVisibility(View.GONE);
                            no_news.setVisibility(View.VISIBLE);
                        }
                        // Also reached after the two stops above; stopping again closes the dialog
                        // in whichever path ran.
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Same credentials and the same 1 to 3 window as the headlines request, read from
                // the preferences at send time.
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("StartIndex", "1");
                prms.put("EndIndex", "3");
                Log.e("prmsprms_n", "--" + prms.keySet());
                return prms;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The parameter shadows the field of the same name; the caller passes the field, so the
     * adapter holds the very list that the news response clears and refills.
     */
    private void Set_news(ArrayList<News> arrayList) {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_news.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(arrayList, getActivity());
        rcv_news.setAdapter(homeAdapter);

        // Fade the list items in one after another on first draw
        rcv_news.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                rcv_news.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < rcv_news.getChildCount(); i++) {
                    View v = rcv_news.getChildAt(i);
                    v.setAlpha(0.0f);
                    v.animate().alpha(1.0f)
                            .setDuration(500)
                            .setStartDelay(i * 50)
                            .start();
                }
                return true;
            }
        });
    }

    /**
     * Puts text under the key "text" in the arguments bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static Homefragment newInstance(String text) {
        Homefragment f = new Homefragment();
        Bundle b = new Bundle();
        b.putString("text", text);
        f.setArguments(b);
        return f;
    }

    /**
     * The timer is cancelled again in onDestroy; cancelling a java.util.Timer a second time has no
     * effect.
     */
    @Override
    public void onStop() {
        swipeTimer.cancel();
        Log.e("call_stop", "-can-");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        swipeTimer.cancel();
        Log.e("call_stop", "-des-");
        super.onDestroy();
    }

}
