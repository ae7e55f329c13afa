/*
 * Covers the news list and NewsDetailActivity, reading counters and items from the backend
 * returned by StandIn. open() builds a detail screen from an intent and waits until that item's
 * ViewCount has risen by one, so every opening is known to have sent its view update before any
 * assertion. The tests follow the list row into the detail. They check the gallery pager, its dots
 * and its full-screen dialog, sharing, the donate link, failure messages, the image taken from the
 * response, and that repeated openings add no Volley dispatcher threads.
 */
package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The news list and a news item's detail with its gallery. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * The five gallery indicator dots; dotsShown counts how many of them are visible.
     */
    private static final int[] DOTS = {R.id.view_item1, R.id.view_item2, R.id.view_item3, R.id.view_item4, R.id.view_item5};

    @Before
    public void backend() {
        StandIn.backend();
    }

    private static int count(String id, String field) {
        // optInt gives 0 when the item lacks the field, so a missing counter reads as 0 rather
        // than throwing.
        return StandIn.backend().item("news", id).optInt(field);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static NewsDetailActivity open(Intent intent) {
        // The view count is read before the screen is built, so the wait below sees exactly this
        // opening's increment.
        String id = intent.getStringExtra("ID");
        int views = count(id, "ViewCount");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> count(id, "ViewCount") == views + 1);
        return a;
    }

    /**
     * Builds the extras a detail screen reads, with empty content, date and time and an image link
     * derived from the id.
     */
    private static Intent item(String id, String title) {
        return new Intent().putExtra("ID", id).putExtra("TITLE", title).putExtra("CONTENT", "").putExtra("DATE", "")
                .putExtra("TIME", "").putExtra("IMAGE", "https://campaign-app.example/images/news-" + id + ".png");
    }

    private static int dotsShown(Activity a) {
        int n = 0;
        for (int dot : DOTS) if (a.findViewById(dot).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    @Test
    public void listOpensANewsItemWithGalleryCountsShareAndDonateLink() throws Exception {
        JSONObject user = StandIn.member("news@example.org", true);
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rec_news);
        // The list loads asynchronously; the adapter only appears once the reply has arrived, and
        // it must then hold 4 items.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // Gives the list time to lay out its rows so getChildAt below finds them.
        advance(100);
        assertEquals(View.GONE, list.findViewById(R.id.no_news).getVisibility());
        // The second row is item 202, the one opened below.
        View row = rows.getChildAt(1);
        assertEquals("New endorsement from teachers' union", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        row.findViewById(R.id.detail).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("ID"));
        assertEquals("https://campaign-app.example/images/news-202.png", next.getStringExtra("IMAGE"));

        NewsDetailActivity detail = open(next);
        assertEquals("New endorsement from teachers' union", text(detail, R.id.tv_news_title));
        assertEquals("Mar 09, 2025", text(detail, R.id.date));
        assertEquals("02:20 PM (updated)", text(detail, R.id.time));
        assertTrue(text(detail, R.id.content).startsWith("The state teachers' union"));

        ViewPager gallery = detail.findViewById(R.id.sider_pager);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pager_linear).getVisibility());
        // Two gallery images give a two-page pager and two visible dots.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(2, dotsShown(detail));
        // Tapping a page opens a dialog whose content view's first child is a second pager over
        // the same two images.
        gallery.getChildAt(0).findViewById(R.id.image_).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ViewPager pages = (ViewPager) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        shown.dismiss();

        // Read before the click, so the wait below sees exactly the one increment this share
        // causes.
        int shares = count("202", "ShareCount");
        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals("Campaign News", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text carries a link built from the item's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Share Link: https://web.example/news/202"));
        waitFor(() -> count("202", "ShareCount") == shares + 1);

        detail.findViewById(R.id.tv_donate_now_msg).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The donate URL is the news referral followed by the member's follower id, session token
        // and the login mark, in that order.
        assertEquals("https://web.example/donate?ref=news-202&fid=" + user.getString("EncryptedFollowerId")
                + "&sid=" + user.getString("EncryptedSessionToken") + "&Is=login", web.getStringExtra("DonateURL"));
    }

    /**
     * Each started Volley RequestQueue runs its own NetworkDispatcher threads, so this count grows
     * if a screen creates a new queue.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void failuresAreShownTheResponsesImageIsUsedAndNoQueueIsAddedPerOpening() {
        StandIn.member("news-fail@example.org", true);
        StandIn.fault("newslist", "text");
        // showsFailure is shared with Exclusive_Detail_ActivityTest; here it checks that a failing
        // newslist call shows request_failed.
        Exclusive_Detail_ActivityTest.showsFailure(NewsActivity.class, new Intent(),
                RuntimeEnvironment.getApplication().getString(R.string.request_failed));

        // An empty IMAGE extra makes the detail take its image from the response.
        ImageView image = open(item("203", "Debate schedule confirmed").putExtra("IMAGE", "")).findViewById(R.id.news_img);
        // advance runs inside the poll so image loading can finish; a width of 120 px tells that
        // image apart from the layout's banner.
        waitFor(() -> {   // the stand-in's 120 px image, not the layout's banner
            advance(50);
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120;
        });

        // Counted before the two openings below, so equality afterwards means neither opening
        // added a queue.
        long threads = volleyThreads();
        // An unknown token makes both the list and the detail request end with the session-ended
        // message.
        StandIn.prefs().set_EncryptedSessionToken("expired");
        Exclusive_Detail_ActivityTest.showsFailure(NewsActivity.class, new Intent(), "Your session has ended, please log in again");
        Exclusive_Detail_ActivityTest.showsFailure(NewsDetailActivity.class, item("202", ""), "Your session has ended, please log in again");
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void oneImageHidesTheDotsNoImageHidesTheGalleryAndNoDonationHidesTheLink() {
        StandIn.member("news-gallery@example.org", true);
        // Item 203 has one image: the gallery shows but no dots, and it has no donation, so the
        // donate row is hidden.
        NewsDetailActivity single = open(item("203", "Debate schedule confirmed"));
        assertEquals(View.VISIBLE, single.findViewById(R.id.pager_linear).getVisibility());
        assertEquals(0, dotsShown(single));
        assertEquals(View.GONE, single.findViewById(R.id.ln_dnt).getVisibility());
        single.findViewById(R.id.tv_donate_now_msg).performClick();
        // With the donate row hidden, its link starts nothing when clicked.
        assertNull(shadowOf(single).getNextStartedActivity());

        // Item 204 has no image, so the whole gallery is hidden, while its donation shows the
        // donate row.
        NewsDetailActivity none = open(item("204", "Campaign app reaches new supporters"));
        assertEquals(View.GONE, none.findViewById(R.id.pager_linear).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.ln_dnt).getVisibility());
    }
}
