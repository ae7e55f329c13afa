/*
 * Shows the events notification screen by inflating its layout when the activity is created,
 * holding no other state or behaviour.
 */
package com.zaldenia.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaldenia.R;

public class EventsNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_notification);
    }
}
