/*
 * Shows the device's phone contacts in a list filtered by a search box and sends one SMS invite to
 * every ticked number. onCreate wires the list to a RecyclerAdapter over arrayList and the search
 * box to the adapter's filter, then either loads contacts at once or asks for the contacts
 * permission, whose granted result loads them later. The invite button walks arrayList for ticked
 * entries and hands their numbers to the messaging app.
 */
package com.zaldenia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Contacts;
import com.zaldenia.adapter.RecyclerAdapter;
import com.zaldenia.base.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the phone's contacts with a search box; the ticked ones are invited in one SMS.
 */
public class Invite_Friends_activity extends BaseActivity {
    private static final int READ_CONTACTS_REQUEST = 1;
    /**
     * Shared with the adapter: loadContacts appends to this same list and the invite button reads
     * the ticks from it.
     */
    ArrayList<Contacts> arrayList = new ArrayList<>();
    RecyclerAdapter adapter;
    EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        findViewById(R.id.menu_back).setOnClickListener(this);
        findViewById(R.id.btn_invite).setOnClickListener(this);
        RecyclerView rec_contacts = findViewById(R.id.rec_contacts);
        rec_contacts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter(getLayoutInflater(), arrayList);
        rec_contacts.setAdapter(adapter);
        // With no item animator, rows redraw at once when the filter or a tick changes them.
        rec_contacts.setItemAnimator(null);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the list is refiltered on each keystroke.
                adapter.filter(s.toString());
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission request is ever made here, so the request code is not checked; an
        // empty result, as when the prompt is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            Toast.makeText(getApplicationContext(), "Contacts permission denied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One row per phone number, sorted by name.
     */
    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the display name and column 1 the number, in the projection's order;
                // a null column becomes the text "null" through string concatenation.
                arrayList.add(new Contacts("" + cursor.getString(0), "" + cursor.getString(1)));
            }
            cursor.close();
        }
        // Refilters with whatever is already in the search box, so text typed before the
        // permission was granted still applies to the loaded rows.
        adapter.filter(et_search.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.btn_invite:
                ArrayList<String> numbers = new ArrayList<>();
                for (Contacts contact : arrayList) {
                    if (contact.isSelected()) {
                        numbers.add(contact.getPhone());
                    }
                }
                if (numbers.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Select at least one contact", Toast.LENGTH_LONG).show();
                } else {
                    // Numbers are joined with semicolons into one smsto URI, e.g. ticked 555 and
                    // 777 give smsto:555;777, opening one message to all of them.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
                    intent.putExtra("sms_body", "Join me on " + getString(R.string.app_name) + "!");
                    startActivity(intent);
                }
                break;
        }
    }
}
