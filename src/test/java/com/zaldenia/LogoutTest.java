/*
 * Robolectric tests of logging out from the drawer. The member path must pass a yes/no dialog,
 * after which the dashboard opens; the guest path logs out on one tap and opens the login screen.
 * Both end by checking through assertSessionEnded that the backend no longer treats the old token
 * as active.
 */
package com.zaldenia;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.zaldenia.activity.DashBord_Activity;
import com.zaldenia.activity.Login_Activity;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.standin.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log out from the drawer, the member after confirming, the guest at once; the session ends. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    private static void assertSessionEnded(String token, String followerId) throws Exception {
        // Waits until the backend marks the token inactive, then asks for the follower's info with
        // the old token and expects ReturnCode "0".
        waitFor(() -> !StandIn.backend().sessionActive(token));
        JSONObject later = StandIn.call("getfollowerinfo", "SessionToken", token, "FollowerId", followerId);
        assertEquals("0", later.getString("ReturnCode"));
    }

    @Test
    public void theMemberConfirmsAndReturnsToTheDashboard() throws Exception {
        JSONObject user = StandIn.member("logout-member@example.org", true);
        String token = user.getString("EncryptedSessionToken");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the home page has loaded (news comes after the headlines) before the member logs out
        waitFor(() -> ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.rcv_news)).getAdapter() != null);

        home.findViewById(R.id.ll_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answering No must close the dialog and leave the session active.
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(StandIn.backend().sessionActive(token));

        home.findViewById(R.id.ll_logout).performClick();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_yes).performClick();
        // After Yes and a wait of 300 the dashboard must be the next activity, home must be
        // finishing and the stored login flag must be 0.
        advance(300);
        assertEquals(DashBord_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(0, StandIn.prefs().get_user_login());
        assertSessionEnded(token, user.getString("EncryptedFollowerId"));
        // Waited for rather than read at once, so the check does not depend on when the toast is
        // posted.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuestsRowEndsTheSessionAndOpensLogIn() throws Exception {
        // A guest account is made through the signup call with IsSkip "true", and its token,
        // follower id and skip flag are written to preferences so SkipUserHome starts as that
        // guest.
        JSONObject guest = StandIn.call("signup", "IsSkip", "true").getJSONObject("UserDetail");
        Shaved_shared_preferences p = StandIn.prefs();
        p.set_EncryptedSessionToken(guest.getString("EncryptedSessionToken"));
        p.set_EncryptedFollowerId(guest.getString("EncryptedFollowerId"));
        p.set_IsSkip("true");
        SkipUserHome home = Robolectric.buildActivity(SkipUserHome.class).setup().get();

        // No dialog is answered here: the single tap on the logout row is enough.
        home.findViewById(R.id.ll_logout).performClick();
        advance(300);
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertSessionEnded(guest.getString("EncryptedSessionToken"), guest.getString("EncryptedFollowerId"));
    }
}
