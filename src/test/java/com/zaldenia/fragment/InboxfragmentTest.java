/*
 * Tests the Inbox page and the message detail screen opened from it. The list is read through the
 * SectionScreens helpers, and a row's title style shows whether a message is read. One test
 * searches, opens a message, checks that the backend records it as opened and counts a share,
 * follows the donate link, and reopens the inbox to see the message shown as read.
 */
package com.zaldenia.fragment;

import static com.zaldenia.StandIn.waitFor;
import static com.zaldenia.fragment.SectionScreens.row;
import static com.zaldenia.fragment.SectionScreens.rows;
import static com.zaldenia.fragment.SectionScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.activity.Message_Detail_Activity;
import com.zaldenia.activity.WebActivity;
import com.zaldenia.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Inbox list and search; a message opened, marked, refreshed, shared and its donate link. */
@RunWith(RobolectricTestRunner.class)
public class InboxfragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * A row counts as bold only when its title has a typeface with the BOLD bit set; a null
     * typeface counts as not bold.
     */
    private static boolean bold(RecyclerView list, int position) {
        Typeface t = ((TextView) row(list, position).findViewById(R.id.tv_inbox_title)).getTypeface();
        return t != null && (t.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void unreadMessageOpensIsMarkedSharedAndLinksToDonating() {
        Backend backend = StandIn.backend();
        HomeActivity home = SectionScreens.memberHome("inbox@example.org");
        String fid = StandIn.prefs().get_EncryptedFollowerId();
        Inboxfragment page = SectionScreens.open(home, R.id.ll_inbox);
        RecyclerView list = rows(page.getView(), R.id.rec_inbox);
        assertEquals(3, list.getAdapter().getItemCount());
        // All three messages start out unread, so every title is bold.
        assertTrue(bold(list, 0) && bold(list, 1) && bold(list, 2));

        ((EditText) page.getView().findViewById(R.id.search)).setText("goal");
        SectionScreens.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.ln_inbox).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Message_Detail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("302", open.getStringExtra("ID"));

        // The detail screen is built from the same intent the list started, so it receives the ID
        // 302 extra.
        Message_Detail_Activity detail = Robolectric.buildActivity(Message_Detail_Activity.class, open).setup().get();
        assertEquals("Help us reach our March goal", text(detail.getWindow().getDecorView(), R.id.msg_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ln_dnt).getVisibility());
        // The wait ends once the backend records message 302 as opened by this follower and the
        // loading dialog has closed.
        waitFor(() -> backend.opened("302", fid) && !ShadowDialog.getLatestDialog().isShowing());

        // The share count is read before sharing, so the wait below can expect exactly one more.
        int shares = backend.item("messages", "302").optInt("ShareCount");
        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is carried by the intent wrapped inside the chooser: the title, a blank
        // line, then the content.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Help us reach our March goal\n\nContent: We are close"));
        waitFor(() -> backend.item("messages", "302").optInt("ShareCount") == shares + 1);

        detail.findViewById(R.id.tv_donate_now_msg).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The donate link adds the message reference, the follower id, the session token and
        // Is=login as query values.
        assertEquals("https://web.example/donate?ref=message-302&fid=" + fid + "&sid="
                + StandIn.prefs().get_EncryptedSessionToken() + "&Is=login", web.getStringExtra("DonateURL"));

        // the stand-in kept the mark: the inbox opened again shows the message as read
        list = rows(SectionScreens.open(home, R.id.ll_inbox).getView(), R.id.rec_inbox);
        assertEquals("Help us reach our March goal", text(row(list, 1), R.id.tv_inbox_title));
        // Only message 302, now at position 1, is no longer bold.
        assertTrue(bold(list, 0) && !bold(list, 1) && bold(list, 2));
    }
}
