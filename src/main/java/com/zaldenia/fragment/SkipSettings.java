/*
 * Shows three notification switches, restores them from shared preferences and posts every toggle
 * to a notification-settings endpoint, writing the values back to preferences only when the server
 * answers with a success code. onCreateView reads the three flag strings into fields, and
 * initilize then wires the views, applies those flags through save_change and only afterwards
 * attaches the switch listeners. Each listener updates its own field and calls SAVE, which checks
 * connectivity before SAVE_SETTINGS queues a Volley POST carrying all three fields. The fields are
 * the state shared by the listeners, the request parameters and the response handler. A text view
 * also opens the password-update screen through onClick.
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
import com.android.volley.RetryPolicy;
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
 * Fragment whose three String fields mirror the switch states as "true"/"false" text, because that
 * is the form both the preferences getters and the request parameters use.
 */
public class SkipSettings extends BaseFragment {
    String TAG = "SETTINGS";
    Switch top_story, top_new_update, events;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Cached at view creation, but getParams reads the token and follower id from preferences
     * again, so these copies are not what gets sent.
     */
    String EncryptedSessionToken = "";
    String EncryptedFollowerId = "";
    /**
     * Start empty and are replaced from preferences in onCreateView; a value other than "true" or
     * "false" (case-insensitive) leaves save_change without a matching branch.
     */
    String IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "";
    TextView change_password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_skip_settings, container, false);

        // Preferences must be read before initilize, because save_change inside it decides the
        // switch positions from these fields.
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
        // Passing this works because the fragment is itself the click listener, and its onClick
        // switches on the view id.
        change_password.setOnClickListener(this);

        top_story = view.findViewById(R.id.top_story);
        top_new_update = view.findViewById(R.id.top_new_update);
        events = view.findViewById(R.id.events);

        // Runs before any listener is attached, so the setChecked calls inside it restore the UI
        // without firing onCheckedChanged and without sending a save request per switch.
        save_change();

        /** listners*/
        top_story.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("ischecked", "-" + isChecked);

                // buttonView.isChecked() equals the isChecked argument here, so the else-if is
                // simply the unchecked case; both branches tint the track green or gray with
                // SRC_IN and store the state.
                if (buttonView.isChecked()) {
                    top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);

                    // Concatenating the boolean gives the string "true" or "false", the same form
                    // save_change compares against. The field changes before the server replies,
                    // so if the save fails it still holds the new value while preferences keep the
                    // old one.
                    IsHeadlineNotify = "" + isChecked;
                    // Sends all three current flags, not just this one, so the server receives the
                    // whole settings set on every toggle.
                    SAVE();

                } else if (!buttonView.isChecked()) {
                    top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);

                    IsHeadlineNotify = "" + isChecked;
                    SAVE();


                }

            }
        });


        // Same pattern as the headline switch, driving IsNewsNotify.
        top_new_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsNewsNotify = "" + isChecked;
                    SAVE();

                } else if (!buttonView.isChecked()) {
                    top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsNewsNotify = "" + isChecked;
                    SAVE();

                }
            }
        });

        // Same pattern again, driving IsEventNotify.
        events.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsEventNotify = "" + isChecked;
                    SAVE();

                } else if (!buttonView.isChecked()) {
                    events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsEventNotify = "" + isChecked;
                    SAVE();

                }
            }
        });

    }

    /**
     * Posts a local notification whose tap opens Notification_Reciver_Activity. Notification id 0
     * means a later call replaces the earlier notification instead of stacking, and request code 0
     * with FLAG_UPDATE_CURRENT reuses the same PendingIntent slot, updating its extras.
     */
    private void addNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.app_logo)
                        .setContentTitle("Notifications Example")
                        .setContentText("This is a test notification");

        Intent notificationIntent = new Intent(getActivity(), Notification_Reciver_Activity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());

    }


    /**
     * Gate before the network call: when AppController reports offline, only a toast is shown, no
     * request is queued and preferences are untouched, though the switch stays in its new
     * position.
     */
    private void SAVE() {
        if (AppController.getInstance().isOnline()) {
            SAVE_SETTINGS();


        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Save notification settings
     */
    private void SAVE_SETTINGS() {
        // Logs the values about to be sent, which are the fields as set by the latest listener.
        Log.e("save__IsHeadlineNotify", "--" + IsHeadlineNotify);
        Log.e("save__IsNewsNotify", "--" + IsNewsNotify);
        Log.e("save__IsEventNotify", "--" + IsEventNotify);


        // The progress dialog opened here is closed in every handled path: the success and failure
        // branches, the JSON catch and the Volley error listener.
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/apis/1/user/notificationsetting",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so touching views,
                        // toasts and preferences here is allowed.
                        Log.e("asm" + TAG + "_Response_settings", response);

                        try {

                            JSONObject user_data = new JSONObject(response);
                            // Both default to empty, so a response without ReturnCode falls into
                            // the failure branch, and one without ReturnMessage shows an empty
                            // toast.
                            String ReturnCode = "";
                            String ReturnMessage = "";

                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }

                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Codes "1", "2" and "12" count as success; any other value, e.g. "0",
                            // skips the preference writes and shows the server message instead.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnCode.equalsIgnoreCase("12")) {


                                // Persisting only after a success code keeps preferences at the
                                // last server-accepted values, and they are what save_change
                                // applies the next time the view is created.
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
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the dialog is closed, a failure toast is shown,
                        // and preferences keep their previous values.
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
                // Server keys differ in case from the field names ("IsHeadLineNotify",
                // "IsnewsNotify"), so any rename here must match what the endpoint expects.
                prms.put("IsHeadLineNotify", "" + IsHeadlineNotify);
                prms.put("IsnewsNotify", "" + IsNewsNotify);
                prms.put("IsEventNotify", "" + IsEventNotify);
                return prms;
            }

        };
        // The initial timeout is AppController.TIMEOUT_MS, and a backoff of 1.0 doubles it for the
        // single retry. One retry means at most two attempts per save.
        int socketTimeout = AppController.TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        // Queued on the shared application request queue; with a slow network, several quick
        // toggles can be in flight at once, each carrying the fields as they were when its params
        // were built.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.change_password:

                // Starts the password-update activity on top of the current one; this fragment
                // keeps its state underneath.
                Intent intent = new Intent(getActivity(), Update_Password.class);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * Apply the stored settings to the switches
     */
    private void save_change() {

        Log.e("saved__IsHeadlineNotify", "--" + IsHeadlineNotify);
        Log.e("saved__IsNewsNotify", "--" + IsNewsNotify);
        Log.e("saved__IsEventNotify", "--" + IsEventNotify);

        // Example: headline "true", news "TRUE", event "true" all match here, so all three
        // switches are checked and tinted light green.
        if (IsHeadlineNotify.equalsIgnoreCase("true") &&
                IsNewsNotify.equalsIgnoreCase("true") &&
                IsEventNotify.equalsIgnoreCase("true")) {
            Log.e("saved__IsHeadline true", "--" + IsHeadlineNotify);

            top_story.setChecked(true);
            top_new_update.setChecked(true);
            events.setChecked(true);

            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("false")) {

            top_story.setChecked(false);
            top_new_update.setChecked(false);
            events.setChecked(false);

            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("false")) {

            Log.e("saved__IsHeadline true", "--" + IsHeadlineNotify);

            top_story.setChecked(true);
            top_new_update.setChecked(true);
            events.setChecked(false);

            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("true")) {

            top_story.setChecked(true);
            top_new_update.setChecked(false);
            events.setChecked(true);


            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("true")) {

            top_story.setChecked(false);
            top_new_update.setChecked(true);
            events.setChecked(true);


            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("false")) {

            top_story.setChecked(true);
            top_new_update.setChecked(false);
            events.setChecked(false);

            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("false")) {

            top_story.setChecked(false);
            top_new_update.setChecked(true);
            events.setChecked(false);

            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);

        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("true")) {

            top_story.setChecked(false);
            top_new_update.setChecked(false);
            events.setChecked(true);


            top_story.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter( ContextCompat.getColor(getActivity(),R.color.light_green), PorterDuff.Mode.SRC_IN);

        }

    }
}
