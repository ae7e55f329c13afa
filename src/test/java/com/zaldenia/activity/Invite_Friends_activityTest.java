/*
 * Serves three fixed contacts through a provider registered under the contacts authority and
 * grants READ_CONTACTS, so Invite_Friends_activity lists them during setup. The tests then type
 * into the search box, lay out the RecyclerView so its row views exist, and tick rows by clicking.
 * They check the SMS intent built from the ticked numbers, and that ticks and filtered rows behave
 * correctly after the search text changes.
 */
package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The device's contacts are listed, the search narrows them, the ticked ones get one SMS and leave no row behind. */
@RunWith(RobolectricTestRunner.class)
public class Invite_Friends_activityTest {

    /** The device's contacts, as the contacts provider gives them. */
    public static class Phones extends ContentProvider {
        /**
         * Returning true marks the provider as ready; it holds no state to set up.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and sort order and always returns the same three rows in this
         * order. MatrixCursor.addRow throws unless the row length equals the projection length, so
         * the activity must ask for exactly two columns, the name first and then the number.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Ann Ray", "+1 555 0101"});
            c.addRow(new Object[]{"Bob Stone", "+1 555 0202"});
            c.addRow(new Object[]{"Joanne Lin", "+1 555 0303"});
            return c;
        }
        /**
         * Only query is used here; the other provider operations do nothing and report no change.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void searchNarrowsTheContactsAndTheTickedOnesGetOneSms() {
        // Registration and the permission grant must come before the activity is built, because
        // setup is when the contacts are read.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Phones());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Invite_Friends_activity activity = Robolectric.buildActivity(Invite_Friends_activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rec_contacts);
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("ann");
        // The filter is a case-insensitive substring match: "ann" keeps "Ann Ray" and "Joanne
        // Lin", which are 2 rows, and drops "Bob Stone".
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out, and 480 by 800 is
        // enough room for both filtered rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).findViewById(R.id.img_check_invite).performClick();
        }
        assertEquals("Joanne Lin", ((TextView) list.getChildAt(1).findViewById(R.id.tv_contact_name)).getText().toString());

        activity.findViewById(R.id.btn_invite).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The ticked numbers are joined with ";" in list order, Ann's first and then Joanne's,
        // behind the smsto: scheme.
        assertEquals("smsto:+1 555 0101;+1 555 0303", sms.getData().toString());

        // Without this time passing, rows kept only for their change animation would still be
        // counted as children below.
        advance(1000);   // frames pass: the ticked rows' change animations run out
        ((EditText) activity.findViewById(R.id.et_search)).setText("nobody");
        advance(1000);
        // With no contact matching, the adapter is empty and, once the removal animations have
        // run, no row views remain.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aTickedContactStillShowsItsTickAfterTheSearchChanges() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Phones());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Invite_Friends_activity activity = Robolectric.buildActivity(Invite_Friends_activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rec_contacts);
        // Lays out the full, unfiltered list, so child 0 is Ann Ray.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.img_check_invite).performClick();   // Ann Ray

        ((EditText) activity.findViewById(R.id.et_search)).setText("ann");
        advance(1000);
        // The filter replaced the rows, so the list is laid out again to get fresh row views
        // before reading the tick.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ImageView tick = list.getChildAt(0).findViewById(R.id.img_check_invite);
        // The tick must survive the adapter being refiltered; the drawable's source resource shows
        // which image is set.
        assertEquals(R.drawable.checkbox_selected, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }
}
