/*
 * Shows a fixed layout and does nothing else when created; there is no logic, state or input
 * handling here.
 */
package com.zaldenia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaldenia.R;

public class Notification_Reciver_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification__reciver_);
    }
}
