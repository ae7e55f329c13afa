package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

/** The exclusive headlines list and a headline's detail. */
@RunWith(RobolectricTestRunner.class)
public class Exclusive_Detail_ActivityTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    private static int count(String id, String field) {
        return StandIn.backend().item("headlines", id).optInt(field);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Exclusive_Detail_Activity open(String id) {
        int views = count(id, "ViewCount");
        Exclusive_Detail_Activity a = Robolectric.buildActivity(Exclusive_Detail_Activity.class,
                new Intent().putExtra("ID", id)).setup().get();
        waitFor(() -> count(id, "ViewCount") == views + 1);
        return a;
    }

    @Test
    public void listOpensAHeadlineThatIsCountedEnlargedSharedAndDonatedTo() throws Exception {
        JSONObject user = StandIn.member("headlines@example.org", true);
        Exclusive_Headlines_Activity list = Robolectric.buildActivity(Exclusive_Headlines_Activity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rec_exclusive_head);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        advance(100);
        View row = rows.getChildAt(1);
        assertEquals("Supporters raise record sums in small gifts", ((TextView) row.findViewById(R.id.tv_exclusive_head_title)).getText().toString());
        // The list shows the time as "04:15 PM updated"; the detail shows the same headline as
        // "04:15 PM (updated)", and headline 103, later, shows a bare "11:00 AM".
        assertEquals("04:15 PM updated", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row.findViewById(R.id.detail_exclusive).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Exclusive_Detail_Activity.class.getName(), next.getComponent().getClassName());
        // Row 1 carries headline id 102, passed to the detail as the "ID" extra.
        assertEquals("102", next.getStringExtra("ID"));

        Exclusive_Detail_Activity detail = open(next.getStringExtra("ID"));
        assertEquals("Supporters raise record sums in small gifts", text(detail, R.id.detail_title));
        assertEquals("Mar 10, 2025", text(detail, R.id.detail_date));
        assertEquals("04:15 PM (updated)", text(detail, R.id.detail_time));
        assertTrue(text(detail, R.id.detail_).startsWith("More than forty thousand supporters"));

        // Tapping the image shows a dialog, which is dismissed before sharing.
        detail.findViewById(R.id.detail_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The share count is read first so the wait below sees exactly one increment from the
        // share tap.
        int shares = count("102", "ShareCount");
        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT: a JPEG stream, plus a subject
        // and a text made of title, content and share link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        assertEquals("Alex Example", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Supporters raise record sums in small gifts\n\nContent: More"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Share Link: https://web.example/headlines/102"));
        waitFor(() -> count("102", "ShareCount") == shares + 1);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.ln_dnt).getVisibility());
        detail.findViewById(R.id.tv_donate_now_msg).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The donate link adds the member's follower id and session token and ends in Is=login;
        // the guest test expects Is=skip instead.
        assertEquals("https://web.example/donate?ref=headline-102&fid=" + user.getString("EncryptedFollowerId")
                + "&sid=" + user.getString("EncryptedSessionToken") + "&Is=login", web.getStringExtra("DonateURL"));
    }

    /** Opens the screen and waits for the toast; the progress dialog must be gone. */
    static void showsFailure(Class<? extends Activity> screen, Intent intent, String message) {
        // Clearing toasts first keeps a toast from an earlier screen with the same message from
        // ending the wait at once.
        ShadowToast.reset();
        Robolectric.buildActivity(screen, intent).setup();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedOrRefusedLoadClosesTheDialogAndSaysSo() {
        StandIn.member("headlines-fail@example.org", true);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.request_failed);
        StandIn.fault("exclusiveheadlines", "500");
        showsFailure(Exclusive_Headlines_Activity.class, new Intent(), failed);
        StandIn.fault("exclusiveheadlines", "text");
        showsFailure(Exclusive_Headlines_Activity.class, new Intent(), failed);
        StandIn.fault("headlinedetail", "500");
        showsFailure(Exclusive_Detail_Activity.class, new Intent().putExtra("ID", "102"), failed);
        // No fault is set here: the stored token is replaced with one that is not the member's
        // session, and both screens must show the session-ended message.
        StandIn.prefs().set_EncryptedSessionToken("expired");
        showsFailure(Exclusive_Headlines_Activity.class, new Intent(), "Your session has ended, please log in again");
        showsFailure(Exclusive_Detail_Activity.class, new Intent().putExtra("ID", "102"), "Your session has ended, please log in again");
    }

    @Test
    public void headlineWithoutDonationHidesTheDonateRowAndOpensNoPage() {
        StandIn.member("headline-nodonate@example.org", true);
        // Headline 103 has no donation, so the donate row is gone and tapping its message starts
        // no activity.
        Exclusive_Detail_Activity detail = open("103");
        assertEquals("11:00 AM", text(detail, R.id.detail_time));
        assertEquals(View.GONE, detail.findViewById(R.id.ln_dnt).getVisibility());
        detail.findViewById(R.id.tv_donate_now_msg).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void guestDonateLinkIsMarkedSkip() throws Exception {
        // The guest is signed up directly and stores only session, follower id and IsSkip, unlike
        // guest(), which also stores the notify flags and coordinates.
        JSONObject user = StandIn.call("signup", "IsSkip", "true", "DeviceType", "Android").getJSONObject("UserDetail");
        StandIn.prefs().set_EncryptedSessionToken(user.getString("EncryptedSessionToken"));
        StandIn.prefs().set_EncryptedFollowerId(user.getString("EncryptedFollowerId"));
        StandIn.prefs().set_IsSkip("true");
        Exclusive_Detail_Activity detail = open("104");
        detail.findViewById(R.id.tv_donate_now_msg).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("DonateURL")
                .endsWith("&sid=" + user.getString("EncryptedSessionToken") + "&Is=skip"));
    }
}
