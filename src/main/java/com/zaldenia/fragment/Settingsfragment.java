/*
 * Shows a settings screen with three notification switches and a change-password link, and keeps
 * the switch states in step with a server and with local preferences. onCreateView copies the
 * stored flags, held as "true"/"false" strings, from Shaved_shared_preferences into fields.
 * initilize then restores the switches through save_change before it attaches their listeners.
 * Each toggle rewrites one field and calls SAVE, which posts all three flags together. The new
 * values reach preferences only after the server answers with an accepted return code, so the
 * fields are the state shared by the listeners, the request parameters and the response handler.
 */
package com.zaldenia.fragment;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.activity.Notification_Reciver_Activity;
import com.zaldenia.activity.Update_Password;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.Shaved_shared_preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is registered as the click listener for change_password, and it uses the
 * inherited baseActivity to show and hide the progress dialog around each save request.
 */
public class Settingsfragment extends BaseFragment {

    TextView change_password;
    Switch top_story, top_new_update, events;

    String TAG = "SETTINGS";
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * Filled from preferences when the view is created. The request parameters read the follower
     * id and session token from preferences again when they are built, rather than from these
     * fields.
     */
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    /**
     * Holds "true" or "false" once a switch has been toggled, because each listener stores the
     * boolean as a string. Before that it holds whatever preferences returned. A value other than
     * those two words makes save_change match no branch.
     */
    String IsHeadlineNotify = "";
    String IsNewsNotify = "";
    String IsEventNotify = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are read before initilize runs, because save_change relies on these fields
        // to set the initial switch states.
        View v = inflater.inflate(R.layout.activity_settings, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        initilize(v);
        return v;
    }

    private void initilize(View view) {
        change_password = view.findViewById(R.id.change_password);
        change_password.setOnClickListener(this);

        top_story = view.findViewById(R.id.top_story);
        top_new_update = view.findViewById(R.id.top_new_update);
        events = view.findViewById(R.id.events);

        // This must run before the listeners are attached. Otherwise each setChecked call made
        // while restoring state would fire a listener and send a save request on every screen
        // open.
        save_change();

        // Both branches store the new state and call SAVE; only the track tint differs, green when
        // on and gray when off. The switch moves at once, even if the later save fails, so the
        // screen can differ from the stored value until it is created again.
        top_story.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                Log.e("ischecked", "-" + ischecked);
                if (buttonView.isChecked()) {
                    top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsHeadlineNotify = ischecked + "";
                    SAVE();
                } else if (!buttonView.isChecked()) {
                    top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsHeadlineNotify = ischecked + "";
                    SAVE();
                }
            }
        });

        // Same pattern as the headline switch, applied to the news flag. The request still carries
        // all three current flags.
        top_new_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                if (buttonView.isChecked()) {
                    top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsNewsNotify = ischecked + "";
                    SAVE();
                } else if (!buttonView.isChecked()) {
                    top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsNewsNotify = ischecked + "";
                    SAVE();
                }
            }
        });

        // Same pattern again, for the event flag. A quick run of toggles sends one request per
        // change, each with the field values as they stand when its parameters are built.
        events.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                if (buttonView.isChecked()) {
                    events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsEventNotify = ischecked + "";
                    SAVE();
                } else if (!buttonView.isChecked()) {
                    events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsEventNotify = ischecked + "";
                    SAVE();
                }
            }
        });
    }

    /**
     * Posts a fixed test notification under id 0, so a second call replaces the first one rather
     * than adding another. Tapping it opens Notification_Reciver_Activity. FLAG_UPDATE_CURRENT
     * makes request code 0 reuse one PendingIntent and refresh its extras.
     */
    private void addNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle("Notifications Example")
                .setContentText("This is a test notification");

        Intent notificationIntent = new Intent(getActivity(), Notification_Reciver_Activity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        NotificationManager manager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
    }

    /**
     * When offline, no request is sent and preferences are left alone. The field keeps the toggled
     * value, so the next successful save also carries this change.
     */
    private void SAVE() {
        if (AppController.getInstance().isOnline()) {
            SAVE_SETTINGS();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void SAVE_SETTINGS() {
        Log.e("save__IsHeadlineNotify", "--" + IsHeadlineNotify);
        Log.e("save__IsNewsNotify", "--" + IsNewsNotify);
        Log.e("save__IsEventNotify", "--" + IsEventNotify);
        // The dialog is dismissed on every path out of this request: an accepted code, a rejected
        // code, bad JSON, or a Volley error.
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/notificationsetting", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm" + TAG + "_Response_settings", response);
                try {
                    // A body that is not a JSON object throws JSONException and ends in the
                    // generic request_failed toast.
                    JSONObject user_data = new JSONObject(response);

                    String ReturnCode = "";
                    String ReturnMessage = "";

                    // Missing keys leave these as empty strings. A response without ReturnCode
                    // therefore counts as rejected and shows a toast with an empty message.
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    // Codes "1", "2" and "12" are all treated as success, compared without regard
                    // to case. Only then are all three flags written to preferences, using the
                    // field values as they are when the response arrives.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnCode.equalsIgnoreCase("12")) {
                        shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                        shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                        shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                        baseActivity.stopProgressDialog();
                    } else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                    baseActivity.stopProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    baseActivity.stopProgressDialog();
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error's message is fetched but not shown; the user sees the generic
                // request_failed text.
                error.getMessage();
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<String, String>();
                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                prms.put("IsHeadLineNotify", "" + IsHeadlineNotify);
                prms.put("IsnewsNotify", "" + IsNewsNotify);
                prms.put("IsEventNotify", "" + IsEventNotify);
                return prms;
            }
        };
        // Initial timeout is AppController.TIMEOUT_MS, at most one retry is allowed, and backoff
        // uses Volley's default multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppController.TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously on the app-wide queue, so this method returns before the
        // response handlers run.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Only change_password uses this fragment as its listener, so only that id is handled.
        switch (v.getId()) {
            case R.id.change_password:
                Intent intent = new Intent(getActivity(), Update_Password.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps the three stored flag strings onto the switches, covering each of the eight true/false
     * combinations in its own branch. Matching ignores case, so "TRUE" counts as checked. An empty
     * or other value in any flag, for example when nothing was saved yet, matches no branch and
     * leaves all three switches as the layout defines them.
     */
    private void save_change() {
        Log.e("saved__IsHeadlineNotify", "--" + IsHeadlineNotify);
        Log.e("saved__IsNewsNotify", "--" + IsNewsNotify);
        Log.e("saved__IsEventNotify", "--" + IsEventNotify);

        // Example: headline "true", news "true", event "false" fails this test and the next one,
        // then matches the third branch, which checks the first two switches and tints events
        // gray.
        if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("true") &&
                IsEventNotify.equalsIgnoreCase("true")) {
            Log.e("saved__IsHeadline true", "--" + IsHeadlineNotify);
            top_story.setChecked(true);
            top_new_update.setChecked(true);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("false") &&
                IsEventNotify.equalsIgnoreCase("false")) {
            top_story.setChecked(false);
            top_new_update.setChecked(false);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("true") &&
                IsEventNotify.equalsIgnoreCase("false")) {
            Log.e("saved__IsHeadline true", "--" + IsHeadlineNotify);
            top_story.setChecked(true);
            top_new_update.setChecked(true);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("false") &&
                IsEventNotify.equalsIgnoreCase("true")) {
            top_story.setChecked(true);
            top_new_update.setChecked(false);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("true") &&
                IsEventNotify.equalsIgnoreCase("true")) {
            top_story.setChecked(false);
            top_new_update.setChecked(true);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("false") &&
                IsEventNotify.equalsIgnoreCase("false")) {
            top_story.setChecked(true);
            top_new_update.setChecked(false);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("true") &&
                IsEventNotify.equalsIgnoreCase("false")) {
            top_story.setChecked(false);
            top_new_update.setChecked(true);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("false") &&
                IsEventNotify.equalsIgnoreCase("true")) {
            top_story.setChecked(false);
            top_new_update.setChecked(false);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
        }
    }
}
