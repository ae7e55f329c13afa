/*
 * Tests the home page shared by HomeActivity and SkipUserHome. For a member, the profile is
 * fetched and written to Shaved_shared_preferences, and the headline pager and news list are
 * filled and open their detail screens. For a guest, the same content appears but the stored name
 * is not replaced. loaded waits for both adapters before any assertion. The last test faults
 * requests and relies on a delayed retry that runs when the clock advances.
 */
package com.zaldenia.fragment;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.StandIn;
import com.zaldenia.activity.Exclusive_Detail_Activity;
import com.zaldenia.activity.Exclusive_Headlines_Activity;
import com.zaldenia.activity.NewsActivity;
import com.zaldenia.activity.NewsDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home page of the member and guest screens. */
@RunWith(RobolectricTestRunner.class)
public class HomefragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * The pager and the news list get their adapters only when their data arrives, so both must be
     * set. The extra 100 ms lets their child views be laid out before rows are read.
     */
    private static void loaded(Activity a) {
        ViewPager pager = a.findViewById(R.id.sider_pager);
        RecyclerView news = a.findViewById(R.id.rcv_news);
        waitFor(() -> pager.getAdapter() != null && news.getAdapter() != null);
        advance(100);
    }

    /**
     * Returns the class name of the activity most recently started from a, and takes it from the
     * shadow's queue.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeStoresTheProfileShowsHeadlinesAndNewsAndOpensThem() throws Exception {
        JSONObject user = StandIn.member("home-member@example.org", true);
        // The profile is changed on the backend before the activity starts, so the fetch at
        // start-up returns the new first name and employer.
        StandIn.call("profileupdate", "EncryptedSessionToken", user.getString("EncryptedSessionToken"),
                "EncryptedFollowerId", user.getString("EncryptedFollowerId"), "FirstName", "Patricia", "Employer", "Acme");
        // On a smaller default screen, the news rows could fall below the pager and never be laid
        // out as children.
        RuntimeEnvironment.setQualifiers("w360dp-h740dp");   // a phone's screen: room for the news rows under the pager
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The employer only changes once the fetched profile is saved, so this wait means the
        // whole profile has been stored.
        waitFor(() -> StandIn.prefs().get_Employer().equals("Acme"));
        assertEquals("Patricia", StandIn.prefs().get_FirstName());
        // The mobile number is kept in the preferences in its formatted form.
        assertEquals("(555) 123-4567", StandIn.prefs().get_MobileNumber());
        assertEquals(user.getString("EncryptedSessionToken"), StandIn.prefs().get_EncryptedSessionToken());

        loaded(home);
        ViewPager pager = home.findViewById(R.id.sider_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // With three headlines, lnr is hidden and one indicator dot shows for each slide.
        assertEquals(View.GONE, home.findViewById(R.id.lnr).getVisibility());
        for (int dot : new int[]{R.id.view_item1, R.id.view_item2, R.id.view_item3}) {
            assertEquals(View.VISIBLE, home.findViewById(dot).getVisibility());
        }
        // The slide is found by its title rather than by index, because the order of the pager's
        // children is not asserted.
        View slide = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.textbanner);
            if (title.getText().toString().equals("Campaign opens twelve new field offices")) slide = pager.getChildAt(i);
        }
        // Tapping a slide opens Exclusive_Detail_Activity with the headline's ID as an extra.
        slide.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(Exclusive_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("ID"));

        RecyclerView news = home.findViewById(R.id.rcv_news);
        assertEquals(3, news.getAdapter().getItemCount());
        View row = news.getChildAt(0);
        assertEquals("Town hall tour announced", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        // The news row's detail view passes both the item's ID and its image URL to
        // NewsDetailActivity.
        row.findViewById(R.id.detail).performClick();
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("201", item.getStringExtra("ID"));
        assertEquals("https://portal.example/images/news-201.png", item.getStringExtra("IMAGE"));

        home.findViewById(R.id.exclusive_headlines).performClick();
        assertEquals(Exclusive_Headlines_Activity.class.getName(), started(home));
        home.findViewById(R.id.exclusive_news).performClick();
        assertEquals(NewsActivity.class.getName(), started(home));
    }

    @Test
    public void guestHomeShowsTheContentButFetchesNoProfile() throws Exception {
        // A signup with IsSkip true creates a guest account. Its token, follower id and first name
        // are stored by hand, as the app would do before opening SkipUserHome.
        JSONObject user = StandIn.call("signup", "IsSkip", "true", "DeviceType", "Android").getJSONObject("UserDetail");
        StandIn.prefs().set_EncryptedSessionToken(user.getString("EncryptedSessionToken"));
        StandIn.prefs().set_EncryptedFollowerId(user.getString("EncryptedFollowerId"));
        StandIn.prefs().set_FirstName("Guest");
        SkipUserHome skip = Robolectric.buildActivity(SkipUserHome.class).setup().get();
        loaded(skip);
        assertEquals(3, ((ViewPager) skip.findViewById(R.id.sider_pager)).getAdapter().getCount());
        // The first name is still Guest, which shows that no profile fetch overwrote it.
        assertEquals("Guest", StandIn.prefs().get_FirstName());
        skip.findViewById(R.id.exclusive_news).performClick();
        assertEquals(NewsActivity.class.getName(), started(skip));
    }

    @Test
    public void failedHomeRequestsCloseTheDialogAndSaySo() {
        StandIn.member("home-failures@example.org", true);
        StandIn.fault("getfollowerinfo", "500");
        StandIn.fault("exclusiveheadlines", "500");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Two toasts are expected because both the follower-info fetch and the headlines fetch
        // fail.
        waitFor(() -> ShadowToast.shownToastCount() == 2);   // the profile's and the headlines' failures
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The news list is made to fail before the clock moves, so the retried round loads the
        // headlines but not the news.
        StandIn.fault("newslist", "500");
        advance(10000);   // the delayed check asks again: the headlines load, the news fails
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
