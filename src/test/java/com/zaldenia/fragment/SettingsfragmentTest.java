package com.zaldenia.fragment;

import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.StandIn;
import com.zaldenia.common.Shaved_shared_preferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notification choices, member (Settingsfragment) and guest (SkipSettings). */
@RunWith(RobolectricTestRunner.class)
public class SettingsfragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    private static Switch sw(android.support.v4.app.Fragment page, int id) {
        // Searches the fragment's inflated view, so the page must already be open through
        // SectionScreens.open or getView() has nothing to search.
        return page.getView().findViewById(id);
    }

    @Test
    public void memberTurnsNewsOffAndTheScreenShowsItAgain() {
        HomeActivity home = SectionScreens.memberHome("settings@example.org");
        Shaved_shared_preferences prefs = StandIn.prefs();
        JSONObject stored = StandIn.backend().follower("settings@example.org");
        Settingsfragment page = SectionScreens.open(home, R.id.ll_settings);
        // A new member starts with all three choices on; the later checks rely on this starting
        // state.
        assertTrue(sw(page, R.id.top_story).isChecked() && sw(page, R.id.top_new_update).isChecked() && sw(page, R.id.events).isChecked());

        // The click flips the switch and starts the save, which completes off the main thread.
        sw(page, R.id.top_new_update).performClick();
        // The preference is written once the save has gone through, so waiting for it orders the
        // backend checks below after the reply.
        waitFor(() -> "false".equals(prefs.get_IsNewsNotify()));
        // Only the clicked choice becomes "false"; the follower's other two flags stay "true".
        assertEquals("false", stored.optString("IsNewsNotify"));
        assertEquals("true", stored.optString("IsHeadlineNotify"));
        assertEquals("true", stored.optString("IsEventNotify"));
        assertEquals("true", prefs.get_IsHeadlineNotify());

        // Opening the section again gives a fresh fragment, so the switch states below come from
        // saved values and not from the old views.
        page = SectionScreens.open(home, R.id.ll_settings);
        assertTrue(sw(page, R.id.top_story).isChecked());
        assertFalse(sw(page, R.id.top_new_update).isChecked());
        assertTrue(sw(page, R.id.events).isChecked());
    }

    @Test
    public void guestTurnsHeadlinesAndEventsOffAndTheScreenShowsItAgain() {
        SkipUserHome home = SectionScreens.guestHome();
        Shaved_shared_preferences prefs = StandIn.prefs();
        // A guest has no email, so its follower record is found by the encrypted follower id kept
        // in the preferences.
        JSONObject stored = StandIn.backend().followers.optJSONObject(prefs.get_EncryptedFollowerId());
        SkipSettings page = SectionScreens.open(home, R.id.ll_settings);
        sw(page, R.id.top_story).performClick();
        // Waiting after each click keeps the two saves in sequence, so the second click acts on a
        // settled screen.
        waitFor(() -> "false".equals(prefs.get_IsHeadlineNotify()));
        sw(page, R.id.events).performClick();
        waitFor(() -> "false".equals(prefs.get_IsEventNotify()));
        assertEquals("false", stored.optString("IsHeadlineNotify"));
        assertEquals("true", stored.optString("IsNewsNotify"));
        assertEquals("false", stored.optString("IsEventNotify"));

        page = SectionScreens.open(home, R.id.ll_settings);
        assertFalse(sw(page, R.id.top_story).isChecked());
        assertTrue(sw(page, R.id.top_new_update).isChecked());
        assertFalse(sw(page, R.id.events).isChecked());
    }

    @Test
    public void aRefusedSaveToastsAndKeepsTheStoredChoices() {
        HomeActivity home = SectionScreens.memberHome("settings-ended@example.org");
        // Ending the session directly on the backend leaves the app holding a token the server no
        // longer accepts, so the next save is refused.
        StandIn.call("logout", "SessionToken", StandIn.prefs().get_EncryptedSessionToken(),
                "FollowerId", StandIn.prefs().get_EncryptedFollowerId());   // the session ended elsewhere
        Settingsfragment page = SectionScreens.open(home, R.id.ll_settings);
        sw(page, R.id.events).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the local event choice at "true".
        assertEquals("true", StandIn.prefs().get_IsEventNotify());
    }

    @Test
    public void memberSaveFailuresCloseTheDialogAndToastAfterLeavingToo() {
        HomeActivity home = SectionScreens.memberHome("settings-failed@example.org");
        Settingsfragment page = SectionScreens.open(home, R.id.ll_settings);
        // The next notificationsetting reply is plain text instead of JSON, which the screen must
        // treat as a failed request.
        StandIn.fault("notificationsetting", "text");
        sw(page, R.id.events).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // The progress dialog shown for the save must be dismissed on failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        StandIn.call("logout", "SessionToken", StandIn.prefs().get_EncryptedSessionToken(),
                "FollowerId", StandIn.prefs().get_EncryptedFollowerId());   // the session ended elsewhere
        // Clears earlier toasts so the wait below can only be satisfied by the reply to the new
        // click.
        ShadowToast.reset();
        // The click and the reopen both run while the backend object is locked, and the toast must
        // still appear once the fragment that sent the request has been replaced.
        synchronized (StandIn.backend()) {   // the refusal comes once the member has left the screen
            sw(page, R.id.top_story).performClick();
            SectionScreens.open(home, R.id.ll_settings);
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestSaveWithAReplyThatIsNotJsonClosesTheDialogAndSaysSo() {
        SkipUserHome home = SectionScreens.guestHome();
        SkipSettings page = SectionScreens.open(home, R.id.ll_settings);
        // The guest screen goes through the same path: a non-JSON reply gives request_failed and a
        // closed dialog.
        StandIn.fault("notificationsetting", "text");
        sw(page, R.id.top_story).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
