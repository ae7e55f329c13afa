/*
 * Checks the office-locations page on a member home: the order and text of its rows, the fax line
 * of a recycled row, and a reply that is not JSON. Rows are read through SectionScreens.rows and
 * row, which wait for the adapter and lay the list out so view holders exist.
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

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.adapter.Office_Loc_Adapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The campaign's offices with their opening hours. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLocationfragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    @Test
    public void listsOfficesWithOpeningHoursAndHidesAMissingFax() {
        HomeActivity home = SectionScreens.memberHome("offices@example.org");
        OfficeLocationfragment page = SectionScreens.open(home, R.id.ll_location);
        RecyclerView list = rows(page.getView(), R.id.rec_office_loc);
        // Three rows, one per office in the reply.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.location_linear).getVisibility());

        View west = row(list, 0);   // the last office of the reply comes first
        assertEquals("West Coast office", text(west, R.id.loc_title));
        // Each opening-hours entry is shown as a leading space, the days, then the hours in
        // parentheses, with entries joined by newlines. The address has the street, a line break,
        // then city, state and zip joined by a comma and a hyphen.
        assertEquals(" Tue-Fri (10:00 AM-7:00 PM)\n Sat (11:00 AM-4:00 PM)", text(west, R.id.timings));
        assertEquals("101 Market Street \nSan Francisco, California-94105", text(west, R.id.address));
        // West Coast has an empty FaxNumber, so its fax line is hidden; Headquarters has one and
        // shows it.
        assertEquals(View.GONE, west.findViewById(R.id.fax_).getVisibility());

        View hq = row(list, 2);
        assertEquals("Headquarters", text(hq, R.id.loc_title));
        assertEquals("(212) 555-0100", text(hq, R.id.phone));
        assertEquals(View.VISIBLE, hq.findViewById(R.id.fax_).getVisibility());
        assertEquals("(212) 555-0101", text(hq, R.id.fax));
    }

    @Test
    public void aRowRecycledFromAnOfficeWithoutFaxShowsTheNextOfficesFax() {
        HomeActivity home = SectionScreens.memberHome("offices-recycled@example.org");
        OfficeLocationfragment page = SectionScreens.open(home, R.id.ll_location);
        RecyclerView list = rows(page.getView(), R.id.rec_office_loc);
        // The holder at position 0 had its fax line hidden. Rebinding it to position 2 must make
        // the line visible again, not only hide it when a fax is missing.
        Office_Loc_Adapter.MyViewHolder west = (Office_Loc_Adapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        ((Office_Loc_Adapter) list.getAdapter()).onBindViewHolder(west, 2);   // the row reused for Headquarters
        assertEquals(View.VISIBLE, west.itemView.findViewById(R.id.fax_).getVisibility());
        assertEquals("(212) 555-0101", text(west.itemView, R.id.fax));
    }

    @Test
    public void aReplyThatIsNotJsonSaysSoAndAnOfficeWithoutAFaxKeyShowsNoFax() throws Exception {
        HomeActivity home = SectionScreens.memberHome("offices-failed@example.org");
        // The "text" fault makes the locations reply unparseable. The page must toast
        // request_failed and dismiss its dialog.
        StandIn.fault("getcampaignlocations", "text");
        SectionScreens.open(home, R.id.ll_location);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Seed index 2 is the West Coast office, which the page lists first. The key is removed
        // while holding the backend object's lock, and the finally block puts it back as an empty
        // string so later tests see the seed as before.
        JSONObject west = StandIn.backend().seed.getJSONArray("offices").getJSONObject(2);
        synchronized (StandIn.backend()) { west.remove("FaxNumber"); }
        try {
            OfficeLocationfragment page = SectionScreens.open(home, R.id.ll_location);
            View row = row(rows(page.getView(), R.id.rec_office_loc), 0);
            assertEquals("West Coast office", text(row, R.id.loc_title));
            // With no FaxNumber key at all, the fax line is hidden, just as it is for an empty
            // value.
            assertEquals(View.GONE, row.findViewById(R.id.fax_).getVisibility());
        } finally {
            synchronized (StandIn.backend()) { west.put("FaxNumber", ""); }
        }
    }
}
