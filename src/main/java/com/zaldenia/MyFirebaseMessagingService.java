/*
 * Shows a system notification for each incoming cloud message by overriding handleIntent, which
 * receives the raw message intent, instead of using onMessageReceived. handleIntent flattens the
 * intent's extras into four strings (title, body, id and type) and passes them to
 * sendNotification. sendNotification builds a notification that opens NotificationActivity with
 * the id, type and body as extras. On Android O and later the notification is routed through a
 * notification channel; on older versions it sets the sound itself. Every notification uses the
 * same notification id and PendingIntent request code, so a newer message replaces the one already
 * shown.
 */
package com.zaldenia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldenia.notification.NotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static SharedPreferences Shared = null;
    public static String Status = "0";
    private static final String TAG = "MyFirebaseMsgService";
    public static Intent intent = null;
    public static String noti_id = null;
    public static String noti_image = null;
    public static String noti_message = null;
    public static String type = null;
    public static String user_Id = null;
    String login_user;
    /**
     * Field initializer capturing the service itself; sendNotification reads resources through it.
     */
    Context context = this;

    /**
     * Left empty; handleIntent below does not call super, so messages are handled there and not
     * dispatched to this callback.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void handleIntent(Intent intent) {
        String TITLE = "";
        String BODY = "";
        String ID = "";
        String TYPE = "";
        Log.e("response_", "handleIntent " + intent);
        Log.d("response_", "handleIntent");
        // With no extras the loop is skipped and a notification with empty title and body is still
        // posted.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Keys match by substring with no regard to case, and a later matching key overwrites
            // an earlier one. The id is the exception: only the key "id" itself, in any case, lands
            // in ID, so service keys such as "google.message_id" do not. A field with no matching
            // key stays "".
            for (String KEY : bundle.keySet()) {
                // A key mapped to null becomes the text "null" through the string concatenation
                // below.
                Object value = bundle.get(KEY);
                Log.e("response_", "Key: " + KEY + " Value: " + value);
                String key = KEY.toLowerCase();
                // Which of two matching keys counts as later depends on the bundle's keySet
                // iteration order, which this loop does not control.
                if (KEY.contains("Title")) {
                    TITLE = "" + value;
                } else if (key.contains("title")) {
                    TITLE = "" + value;
                }
                if (KEY.contains("Body")) {
                    BODY = "" + value;
                } else if (key.contains("body")) {
                    BODY = "" + value;
                }
                if (KEY.equals("Id")) {
                    ID = "" + value;
                } else if (key.equals("id")) {
                    ID = "" + value;
                }
                if (KEY.contains("Type")) {
                    TYPE = "" + value;
                } else if (key.contains("type")) {
                    TYPE = "" + value;
                }
            }
        }
        sendNotification(TITLE, BODY, ID, TYPE);
    }

    private void sendNotification(String Title, String body, String Id, String Type) {
        Log.e("Newheadlinexx_Title", "--" + Title);
        Log.e("Newheadlinexx_body", "--" + body);
        Log.e("Newheadlinexx_Id", "--" + Id);
        Log.e("Newheadlinexx_Type", "--" + Type);
        // Only id, type and body travel to NotificationActivity; the title appears only in the
        // notification itself.
        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
        intent.putExtra("ID", "" + Id);
        intent.putExtra("TYPE", "" + Type);
        intent.putExtra("BODY", "" + body);
        // Opening the notification clears the existing task and starts NotificationActivity as the
        // root of a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashScreen.class);
        stackBuilder.addNextIntent(intent);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 plus FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are overwritten by the newest message. FLAG_ONE_SHOT lets it be sent only
        // once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorGray);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_logo);
        // Channels are required from API 26; creating a channel whose id already exists does not
        // add a duplicate, so repeating this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("Newheadlinexx", "-1-" + body);
            String CHANNEL_ID = "com.exampleapp.ANDROID";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
            // Fixed id 1 replaces any notification this service posted earlier. The sound comes
            // from the high-importance channel rather than from the builder.
            mNotificationManager.notify(1, new NotificationCompat.Builder(this, CHANNEL_ID).setColor(color).setSmallIcon(R.drawable.ic_notifications).setLargeIcon(largeIcon).setChannelId(CHANNEL_ID).setContentTitle("" + Title).setAutoCancel(true).setContentIntent(resultPendingIntent).setNumber(1).setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setWhen(System.currentTimeMillis()).build());
            return;
        }
        Log.e("Newheadlinexx", "-2-" + body);
        // Older versions have no channel, so the default notification sound is set on the builder
        // directly.
        mNotificationManager.notify(1, new NotificationCompat.Builder(this).setColor(color).setSmallIcon(R.drawable.ic_notifications).setLargeIcon(largeIcon).setContentTitle("" + Title).setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(resultPendingIntent).build());
    }
}
