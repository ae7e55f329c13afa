package com.zaldenia.notification;

import static com.zaldenia.StandIn.backend;
import static com.zaldenia.StandIn.prefs;
import static com.zaldenia.StandIn.push;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.SplashScreen;
import com.zaldenia.StandIn;
import com.zaldenia.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A push message → the notification → the news, headline, message or events screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void standIn() {
        StandIn.backend();
    }

    /** Taps the notification: the router runs on its intent; returns the screen it starts. */
    private static Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent records the started activity on the application, where it is
        // read next.
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // The router is built on the intent from the notification; it must finish itself and start
        // exactly the screen returned below.
        Activity router = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent next) {
        // Checks the router chose this screen before building it, so a wrong route fails here with
        // a clear message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(String list, String id, String field) {
        // optInt gives 0 when the field is missing, so a missing counter reads as zero rather than
        // throwing.
        return backend().item(list, id).optInt(field);
    }

    /** Opens a detail screen whose endpoint's next call fails so; the user is told and no dialog stays. */
    private static void saysLoadingFailed(Class<? extends Activity> screen, String endpoint, String kind, String id) {
        // Clears earlier toasts, so that the wait below only sees the one caused by this screen's
        // failed load.
        ShadowToast.reset();
        StandIn.fault(endpoint, kind);
        Robolectric.buildActivity(screen, new Intent().putExtra("ID", id)).setup();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message names the screen and fault kind so a failing case among the several calls
        // can be told apart.
        assertFalse(screen.getSimpleName() + " " + kind, dialog != null && dialog.isShowing());
    }

    /** A guest as DashBord_Activity's "skip" leaves it: tokens stored, login 0, no address. */

    /** Checks the share chooser and count, the donate page's URL and the way back. */
    private static void shareDonateBack(Activity screen, String list, String id, String shareText, String donateURL,
                                        Class<?> home) {
        // The share count is read before the click; the wait below expects exactly one more.
        int shares = count(list, id, "ShareCount");
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the shared text starts with the title
        // and may carry more after it.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith(shareText));
        waitFor(() -> count(list, id, "ShareCount") == shares + 1);

        // The donate message opens WebActivity with the donate link passed as the DonateURL extra.
        screen.findViewById(R.id.tv_donate_now_msg).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(donateURL, web.getStringExtra("DonateURL"));

        // Back starts the home screen passed in, which differs for members and guests, and
        // finishes the detail screen.
        screen.findViewById(R.id.menu_back).performClick();
        assertEquals(home.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newsPushOpensTheNewsItemForAMember() throws Exception {
        // The boolean is true here; in the router test a member made with false is sent to the
        // profile instead.
        JSONObject user = StandIn.member("push-news@example.org", true);
        JSONObject item = backend().item("news", "202");
        int views = count("news", "202", "ViewCount");

        // push takes alternating keys and values; this message uses lower-case keys.
        Notification n = push("title", "Town hall tour", "body", "Ten cities in two months", "id", "202", "type", "news");
        assertEquals("com.exampleapp.ANDROID", n.getChannelId());
        assertEquals("Town hall tour", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten cities in two months", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        NewsNotification screen = open(NewsNotification.class, tap(n));

        // Opening the news item registers one view on the backend.
        waitFor(() -> count("news", "202", "ViewCount") == views + 1);
        assertEquals(item.getString("Title"), text(screen, R.id.tv_news_title));
        assertEquals(item.getString("Content"), text(screen, R.id.content));
        // The screen shows the publish time with " (updated)" after it.
        assertEquals(item.getString("PublishTime") + " (updated)", text(screen, R.id.time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pager_linear).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_item2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view_item3).getVisibility());
        // The member's donate link carries their follower id, session token and Is=login.
        shareDonateBack(screen, "news", "202", item.getString("Title"), item.getString("DonateURL") + "&fid="
                + user.getString("EncryptedFollowerId") + "&sid=" + user.getString("EncryptedSessionToken") + "&Is=login",
                HomeActivity.class);
    }

    @Test
    public void headlinePushOpensTheUpdatedHeadlineForAGuest() throws Exception {
        JSONObject user = StandIn.guest();
        JSONObject item = backend().item("headlines", "102");
        int views = count("headlines", "102", "ViewCount");

        HeadlinesNotification screen = open(HeadlinesNotification.class,
                tap(push("title", "Headline", "body", "Read it", "id", "102", "type", "headlines")));

        waitFor(() -> count("headlines", "102", "ViewCount") == views + 1);
        assertEquals(item.getString("Title"), text(screen, R.id.detail_title));
        assertEquals(item.getString("PublishTime") + " (updated)", text(screen, R.id.detail_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ln_dnt).getVisibility());
        // The guest's donate link ends in Is=skip, and back leads to SkipUserHome.
        shareDonateBack(screen, "headlines", "102", item.getString("Title"), item.getString("DonateURL") + "&fid="
                + user.getString("EncryptedFollowerId") + "&sid=" + user.getString("EncryptedSessionToken") + "&Is=skip",
                SkipUserHome.class);
        // Opening a pushed item as a guest leaves the login flag at 0.
        assertEquals(0, prefs().get_user_login());
    }

    @Test
    public void messagePushOpensTheMessageAndMarksItOpened() throws Exception {
        JSONObject user = StandIn.member("push-message@example.org", true);
        String fid = user.getString("EncryptedFollowerId");
        JSONObject item = backend().item("messages", "302");

        MessageNotification screen = open(MessageNotification.class,
                tap(push("title", "A message", "body", "From the campaign", "id", "302", "type", "message")));

        // Opening a message marks it opened for this follower on the backend.
        waitFor(() -> backend().opened("302", fid));
        assertEquals(item.getString("Title"), text(screen, R.id.msg_title));
        assertEquals(item.getString("Content"), text(screen, R.id.msg_content));
        assertEquals(View.GONE, screen.findViewById(R.id.no_msg).getVisibility());
        shareDonateBack(screen, "messages", "302", item.getString("Title"), item.getString("DonateURL") + "&fid=" + fid
                + "&sid=" + user.getString("EncryptedSessionToken") + "&Is=login", HomeActivity.class);
    }

    @Test
    public void eventPushOpensTheEventsTabOfTheMembersOrTheGuestsHome() throws Exception {
        StandIn.member("push-event@example.org", true);
        // The type "events" leads a member to HomeActivity on its Events tab.
        HomeActivity home = open(HomeActivity.class, tap(push("title", "Rally", "body", "Saturday", "id", "7", "type", "events")));
        assertEquals("Events", text(home, R.id.homeTV));

        StandIn.guest();
        // The singular "event" also routes to the Events tab, here on the guest home.
        SkipUserHome skip = open(SkipUserHome.class, tap(push("title", "Rally", "body", "Saturday", "id", "7", "type", "event")));
        assertEquals("Events", text(skip, R.id.homeTV));
        assertEquals("true", prefs().get_Skip());
    }

    @Test
    public void routerSendsStrangersUnknownTypesAndIncompleteProfilesElsewhere() throws Exception {
        // With no member or guest set up, even a known type is routed to the splash screen and the
        // skip flag stays "false"; this test's pushes use capitalised keys.
        Intent next = tap(push("Title", "News", "Body", "b", "Id", "201", "Type", "news"));
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("false", prefs().get_Skip());

        StandIn.member("push-noaddress@example.org", false);
        next = tap(push("Title", "News", "Body", "b", "Id", "201", "Type", "news"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A member whose profile is incomplete goes to HomeActivity with an extra that opens the
        // profile.
        assertEquals("openProfile", next.getStringExtra("openProfile1"));

        StandIn.member("push-poll@example.org", true);
        push("Title", "News", "Body", "b", "Id", "201", "Type", "news");
        // The type poll is not among the routed types, so even a complete member goes to the
        // splash screen.
        next = tap(push("Title", "Poll", "Body", "b", "Id", "9", "Type", "poll"));
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());

        // A message push with no id still opens the message screen, which shows its empty panel.
        MessageNotification screen = open(MessageNotification.class, tap(push("Title", "Hi", "Type", "message")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_msg).getVisibility());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the router goes to the splash screen and shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        next = tap(push("Title", "News", "Body", "b", "Id", "201", "Type", "news"));
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushAlsoCarryingTheServiceMessageIdOpensItsOwnItem() throws Exception {
        StandIn.member("push-ids@example.org", true);
        Intent next = tap(push("title", "Debate", "body", "b", "id", "203", "type", "news",
                "google.message_id", "0:1718000000000000%31bd1c9631bd1c96"));
        // The ID extra comes from the message's own id field while the google.message_id key is
        // also present.
        assertEquals("203", next.getStringExtra("ID"));
    }

    @Test
    public void detailScreensSurviveMissingPartsAndSayWhenLoadingFails() throws Exception {
        StandIn.member("push-faults@example.org", true);
        // Built with no intent extras, the message screen shows its empty panel instead of
        // failing.
        MessageNotification bare = Robolectric.buildActivity(MessageNotification.class).setup().get();
        assertEquals(View.VISIBLE, bare.findViewById(R.id.no_msg).getVisibility());

        JSONObject item = backend().item("news", "204");
        // The item's image path is removed to check the news screen still shows the title, and is
        // put back in finally even if the assertions fail.
        Object image = item.remove("ImagePath");
        try {
            NewsNotification news = Robolectric.buildActivity(NewsNotification.class, new Intent().putExtra("ID", "204")).setup().get();
            waitFor(() -> text(news, R.id.tv_news_title).length() > 0);
            assertEquals(item.getString("Title"), text(news, R.id.tv_news_title));
        } finally {
            item.put("ImagePath", image);
        }

        Robolectric.buildActivity(HeadlinesNotification.class, new Intent().putExtra("ID", "999")).setup();
        // An id the backend does not have gives a not-found toast on each detail screen.
        waitFor(() -> "Headline not found".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(NewsNotification.class, new Intent().putExtra("ID", "999")).setup();
        waitFor(() -> "News not found".equals(ShadowToast.getTextOfLatestToast()));

        // Each line injects one fault, a non-JSON reply or a server error, into the next call of
        // that screen's detail endpoint.
        saysLoadingFailed(HeadlinesNotification.class, "headlinedetail", "text", "102");
        saysLoadingFailed(HeadlinesNotification.class, "headlinedetail", "500", "102");
        saysLoadingFailed(MessageNotification.class, "getmessagedetail", "500", "302");
        saysLoadingFailed(NewsNotification.class, "newsdetail", "500", "202");
    }
}
