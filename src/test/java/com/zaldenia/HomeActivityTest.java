/*
 * Robolectric tests of the drawer rows and bottom tabs on the member screen HomeActivity and the
 * guest screen SkipUserHome. Each test stores a member or guest through StandIn, builds the
 * activity, taps views and then checks which fragment sits in content_frame, the homeTV title,
 * whether bottom_linear shows and the drawer label colours. Small helpers wrap the tap-and-wait
 * step and each check, so assertions read one per line.
 */
package com.zaldenia;

import static com.zaldenia.StandIn.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.fragment.Aboutfragment;
import com.zaldenia.fragment.Eventfragment;
import com.zaldenia.fragment.Homefragment;
import com.zaldenia.fragment.Inboxfragment;
import com.zaldenia.fragment.SkipDonatefragment;
import com.zaldenia.fragment.SkipSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Drawer rows and bottom tabs of the member and guest home screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Expected ARGB text colours of a drawer label: BLACK for the chosen row, GREY for every other
     * one.
     */
    private static final int BLACK = 0xFF000000, GREY = 0xFF757575;
    // drawer rows and their labels; the logout row is left out
    private static final int[] ROWS = {R.id.ll_home, R.id.ll_donation, R.id.ll_involved, R.id.ll_location, R.id.ll_inbox,
            R.id.ll_settings, R.id.ll_profile, R.id.ll_contact, R.id.ll_invite, R.id.ll_payment_method};
    /**
     * Parallel to ROWS: LABELS[i] is the label inside ROWS[i], and the colour test relies on that
     * pairing by index.
     */
    private static final int[] LABELS = {R.id.home, R.id.donation, R.id.involved, R.id.location, R.id.inbox,
            R.id.setting, R.id.profile, R.id.contact, R.id.invite, R.id.payment_method};

    @Before
    public void backend() {
        StandIn.backend();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every tap that is followed by a fragment or title check goes through this wait of 400
        // before asserting.
        advance(400);
    }

    private static void shows(FragmentActivity a, Class<?> fragment, String title) {
        assertSame(fragment, a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals(title, ((TextView) a.findViewById(R.id.homeTV)).getText().toString());
    }

    private static int bottomBar(Activity a) {
        return a.findViewById(R.id.bottom_linear).getVisibility();
    }

    private static int colour(Activity a, int label) {
        return ((TextView) a.findViewById(label)).getCurrentTextColor();
    }


    @Test
    public void drawerRowsAndTabsOpenTheirSectionsWithTitleAndHighlight() {
        StandIn.member("nav-member@example.org", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shows(home, Homefragment.class, "Home");

        tap(home, R.id.ll_inbox);
        shows(home, Inboxfragment.class, "Inbox");
        // Opening Inbox from the drawer hides the bottom tab bar and blackens its label; returning
        // Home shows the bar again and greys the label.
        assertEquals(View.GONE, bottomBar(home));
        assertEquals(BLACK, colour(home, R.id.inbox));

        tap(home, R.id.ll_home);
        shows(home, Homefragment.class, "Home");
        assertEquals(View.VISIBLE, bottomBar(home));
        assertEquals(GREY, colour(home, R.id.inbox));
        tap(home, R.id.licon_event);
        shows(home, Eventfragment.class, "Events");
        // The event tab's icon must now come from the clockbold drawable, checked by the resource
        // id Robolectric recorded when the drawable was made.
        assertEquals(R.drawable.clockbold, shadowOf(((ImageView) home.findViewById(R.id.icon_event)).getDrawable()).getCreatedFromResId());
        tap(home, R.id.licon_about);
        shows(home, Aboutfragment.class, "About");
    }

    @Test
    public void guestDrawerAndTabsOpenTheGuestSections() throws Exception {
        StandIn.guest();
        SkipUserHome skip = Robolectric.buildActivity(SkipUserHome.class).setup().get();
        shows(skip, Homefragment.class, "Home");

        tap(skip, R.id.ll_settings);
        shows(skip, SkipSettings.class, "Settings");
        assertEquals(View.GONE, bottomBar(skip));
        tap(skip, R.id.ll_donation);
        shows(skip, SkipDonatefragment.class, "Donate");
        assertEquals(View.VISIBLE, bottomBar(skip));
        tap(skip, R.id.licon_about);
        shows(skip, Aboutfragment.class, "About");
    }

    @Test
    public void afterAnyRowOnlyTheChosenLabelIsBlack() {
        StandIn.member("nav-labels@example.org", true);
        for (Activity a : new Activity[]{Robolectric.buildActivity(HomeActivity.class).setup().get(),
                Robolectric.buildActivity(SkipUserHome.class).setup().get()}) {
            for (int from : ROWS) {
                for (int i = 0; i < ROWS.length; i++) {
                    // Clicks come without the tap wait, since only colours are checked. Each pass
                    // clicks the from row, then row i, so every ordered pair of the ten rows is
                    // tried: 10 × 10 = 100 pairs per screen, each checking all ten labels.
                    a.findViewById(from).performClick();
                    a.findViewById(ROWS[i]).performClick();
                    for (int j = 0; j < LABELS.length; j++) {
                        // The message names the screen, row and label, so a failure points at the
                        // exact pair.
                        assertEquals(a.getClass().getSimpleName() + " row " + i + " label " + j,
                                i == j ? BLACK : GREY, colour(a, LABELS[j]));
                    }
                }
            }
        }
    }

    @Test
    public void aRowTappedJustBeforeTheAppGoesToTheBackgroundOpensOnReturn() {
        StandIn.member("nav-background@example.org", true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.ll_inbox).performClick();
        // The row is clicked, then the activity pauses, stops and saves its state before any wait
        // runs, so whatever the click leads to must survive a saved state.
        home.pause().stop().saveInstanceState(new Bundle());
        advance(400);
        home.start().resume();
        // After start and resume the Inbox must be showing, so the tap was not lost.
        shows(home.get(), Inboxfragment.class, "Inbox");

        StandIn.guest();
        ActivityController<SkipUserHome> skip = Robolectric.buildActivity(SkipUserHome.class).setup();
        skip.get().findViewById(R.id.ll_settings).performClick();
        skip.pause().stop().saveInstanceState(new Bundle());
        advance(400);
        skip.start().resume();
        shows(skip.get(), SkipSettings.class, "Settings");
    }
}
