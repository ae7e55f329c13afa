/*
 * Tests the Events page opened from a member's HomeActivity. The list is read from its
 * RecyclerView through the SectionScreens helpers. The main test checks which events near the
 * stored location are listed and in what order, how the days-left label reads, and how the search
 * box filters and restores the list. A second test makes the events request fail and checks the
 * error toast and the closed dialog.
 */
package com.zaldenia.fragment;

import static com.zaldenia.fragment.SectionScreens.row;
import static com.zaldenia.fragment.SectionScreens.rows;
import static com.zaldenia.fragment.SectionScreens.text;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Events near the stored location, narrowed by the search box. */
@RunWith(RobolectricTestRunner.class)
public class EventfragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    @Test
    public void listsUpcomingEventsNearTheStoredLocationAndSearchNarrowsThem() {
        HomeActivity home = SectionScreens.memberHome("events@example.org");
        Eventfragment page = SectionScreens.open(home, R.id.licon_event);
        // rows returns the page's RecyclerView so that the rows can be read through row and text.
        RecyclerView list = rows(page.getView(), R.id.rec_event);

        // New York: the two upcoming New York events, soonest first; far and past events are left out
        assertEquals(2, list.getAdapter().getItemCount());
        // The soonest event comes first.
        assertEquals("Location: Union Square, New York, NY", text(row(list, 0), R.id.event_location));
        // An event taking place today shows "Today", and the separate dayleft label is hidden.
        assertEquals("Today", text(row(list, 0), R.id.day_left));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.dayleft).getVisibility());
        assertEquals("Volunteer training", text(row(list, 1), R.id.tv_event_title));
        // A later event shows a plain day count, here 5.
        assertEquals("5", text(row(list, 1), R.id.day_left));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.event_linear).getVisibility());

        ((EditText) page.getView().findViewById(R.id.search)).setText("RALLY");
        // The list is laid out again so that row 0 is rebound to the filtered item before its
        // title is read.
        SectionScreens.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Neighbourhood rally", text(row(list, 0), R.id.tv_event_title));
        ((EditText) page.getView().findViewById(R.id.search)).setText("");
        // Clearing the search restores both events; only the adapter count is checked, so no
        // layout is needed.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadClosesTheDialogAndSaysSo() {
        HomeActivity home = SectionScreens.memberHome("events-failed@example.org");
        // The events request fails with 500 before the page is opened, so the first toast comes
        // from that failure.
        StandIn.fault("getevents", "500");
        SectionScreens.open(home, R.id.licon_event);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
