/*
 * Routes a tap on a push notification to the right screen, based on the saved session and the
 * "TYPE" extra. onCreate reads the login flag and both encrypted tokens from
 * Shaved_shared_preferences, takes the ID, TYPE and BODY extras, and then calls OPEN_APP. OPEN_APP
 * picks one destination, starts it and finishes this activity. Offline goes to the splash screen.
 * A logged-in user with an incomplete address goes to the profile on HomeActivity. A logged-in
 * user with an address, or a skip user with both tokens, goes to the screen for the notification
 * type. Anything else goes to the splash screen.
 */
package com.zaldenia.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zaldenia.App.AppController;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.SplashScreen;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;

// This is for the notification management
public class NotificationActivity extends BaseActivity {

    String TAG = NotificationActivity.class.getName();
    /**
     * Only the value 1 counts as logged in when OPEN_APP picks a branch.
     */
    int login = 0;
    /**
     * Filled from the intent extras in onCreate. Each is null if the extra is absent, so these ""
     * defaults do not survive a missing extra.
     */
    String ID = "";
    String TYPE = "";
    String BODY = "";
    /**
     * Both must be non-empty for any notification-specific route. Either one being empty sends the
     * user to the splash screen.
     */
    String EncryptedSessionToken="";
    String EncryptedFollowerId="";
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout is reused, so the user sees the splash screen for the short time
        // before routing finishes this activity.
        setContentView(R.layout.activity_splash_screen);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        login = shaved_shared_preferences.get_user_login();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        Intent in = getIntent();
        ID = in.getStringExtra("ID");
        TYPE = in.getStringExtra("TYPE");
        BODY = in.getStringExtra("BODY");
        Log.e("data_set","--"+ID+"-"+TYPE+"-"+BODY);
        // Called from onCreate because every branch starts another activity and finishes this one.
        // Nothing here waits for user input.
        OPEN_APP();
    }
    /**
     * Checks are made in this order: online, then logged in with tokens, then tokens alone. The
     * first match wins, and each branch ends in exactly one startActivity and finish.
     */
    private void OPEN_APP() {
        if (AppController.getInstance().isOnline()) {
            // A logged-in user needs login == 1 and both tokens. When login is not 1 but both
            // tokens exist, control falls to the skip-user branch below.
            if(login==1 && EncryptedFollowerId.length()>0 && EncryptedSessionToken.length()>0){
                // Marks the session as a full login before any screen that reads the skip flag is
                // opened.
                shaved_shared_preferences.set_Skip("false");
                String CityName = shaved_shared_preferences.get_CityName();
                String AddressLine1 = shaved_shared_preferences.get_AddressLine1();
                String Zipcode = shaved_shared_preferences.get_Zipcode();
                // equalsIgnoreCase("") is true only for an empty string, so any one blank field
                // sends the user to complete the profile first, ignoring the notification.
                if(AddressLine1.equalsIgnoreCase("") || CityName.equalsIgnoreCase("") || Zipcode.equalsIgnoreCase("")){
                    Intent in = new Intent(getApplicationContext(), HomeActivity.class);
                    in.putExtra("openProfile1","openProfile");
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);

                }else {
                    Log.e("data_set1", "--" + ID + "-" + TYPE);
                    // The match is case-insensitive only for the whole word. For example, "NEWS"
                    // matches through equalsIgnoreCase, but "NEWS_ALERT" fails both tests, because
                    // contains is case-sensitive. "breaking_news" matches through contains. News
                    // is tested first, so a TYPE containing both "news" and "head" opens the news
                    // screen.
                    if (TYPE.equalsIgnoreCase("news") || TYPE.contains("news")) {
                        Log.e("data_setX1", "--" + ID + "-" + TYPE);
                        Intent in = new Intent(getApplicationContext(), NewsNotification.class);
                        // Concatenating with "" turns a null ID into the text "null" instead of
                        // leaving the extra null.
                        in.putExtra("ID", "" + ID);
                        startActivity(in);
                        finish();
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    } else if (TYPE.equalsIgnoreCase("headlines") || TYPE.contains("head")) {
                        Log.e("data_setY1", "--" + ID + "-" + TYPE);
                        Intent in = new Intent(getApplicationContext(), HeadlinesNotification.class);
                        in.putExtra("ID", "" + ID);
                        startActivity(in);
                        finish();
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    } else if (TYPE.equalsIgnoreCase("messages") || TYPE.contains("message")) {
                        Log.e("data_setz1", "--" + ID + "-" + TYPE);
                        Intent in = new Intent(getApplicationContext(), MessageNotification.class);
                        in.putExtra("ID", "" + ID);
                        startActivity(in);
                        finish();
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    } else if (TYPE.equalsIgnoreCase("events") || TYPE.contains("event")) {
                        Log.e("data_setzz1", "--" + ID + "-" + TYPE);
                        // Events open on HomeActivity with openDonate set to "event", instead of
                        // on a dedicated notification screen.
                        Intent in = new Intent(getApplicationContext(), HomeActivity.class);
                        in.putExtra("openDonate","event");
                        startActivity(in);
                        finish();
                        // finishAffinity also closes the activities below this one in the task, so
                        // Back from the events screen leaves the app rather than returning to
                        // earlier screens.
                        finishAffinity();
                    } else {
                        // An unrecognised TYPE falls back to the normal splash flow.
                        Intent in = new Intent(getApplicationContext(), SplashScreen.class);
                        startActivity(in);
                        finish();
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    }
                }
            }else if(EncryptedFollowerId.length()>0 && EncryptedSessionToken.length()>0){
                // The skip-user path stores "true" and routes by the same TYPE rules, but without
                // the address check.
                shaved_shared_preferences.set_Skip("true");
                Log.e("data_setT","--"+ID+"-"+TYPE);
                if (TYPE.equalsIgnoreCase("news") || TYPE.contains("news")) {
                    Log.e("data_setTX","--"+ID+"-"+TYPE);
                    Intent in = new Intent(getApplicationContext(), NewsNotification.class);
                    in.putExtra("ID", "" + ID);
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                } else if (TYPE.equalsIgnoreCase("headlines") || TYPE.contains("head")) {
                    Log.e("data_setTY","--"+ID+"-"+TYPE);
                    Intent in = new Intent(getApplicationContext(), HeadlinesNotification.class);
                    in.putExtra("ID", "" + ID);
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                } else if (TYPE.equalsIgnoreCase("messages") || TYPE.contains("message")) {
                    Log.e("data_setTz","--"+ID+"-"+TYPE);
                    Intent in = new Intent(getApplicationContext(), MessageNotification.class);
                    in.putExtra("ID", "" + ID);
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                } else if (TYPE.equalsIgnoreCase("events") || TYPE.contains("event")) {
                    Log.e("data_setTzz","--"+ID+"-"+TYPE);
                    // Skip users get events on SkipUserHome instead of HomeActivity, with the same
                    // openDonate extra and the same finishAffinity.
                    Intent in = new Intent(getApplicationContext(), SkipUserHome.class);
                    in.putExtra("openDonate","event");
                    startActivity(in);
                    finish();
                    finishAffinity();
                } else {
                    Intent in = new Intent(getApplicationContext(), SplashScreen.class);
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                }
            }else{
                // Reached with no usable tokens. The skip flag is reset to "false" and the splash
                // screen decides what comes next.
                shaved_shared_preferences.set_Skip("false");
                Intent in = new Intent(getApplicationContext(), SplashScreen.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            }

        } else {
            // Offline, no token or type check is done. The notification's ID and TYPE are dropped,
            // and the splash screen opens.
            Intent in = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(in);
            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            finish();
            // The toast uses the application context, so it still shows after this activity has
            // finished.
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}
