package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.prefs;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.StandIn;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.standin.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Skip" signs up an anonymous guest and opens the guest home. */
@RunWith(RobolectricTestRunner.class)
public class DashBord_ActivityTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    @Test
    public void skipCreatesAGuestWithItsOwnSessionAndOpensSkipUserHome() {
        DashBord_Activity dash = Robolectric.buildActivity(DashBord_Activity.class).setup().get();
        dash.findViewById(R.id.skip).performClick();
        Shaved_shared_preferences p = prefs();
        // The stored session token becomes non-empty once the sign-up reply has been handled.
        waitFor(() -> !p.get_EncryptedSessionToken().isEmpty());
        // Lets the looper clock run half a second so delayed handlers fire before the started
        // activity is read.
        advance(500);

        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(SkipUserHome.class.getName(), next.getComponent().getClassName());
        Backend b = StandIn.backend();
        assertTrue(b.sessionActive(p.get_EncryptedSessionToken()));
        JSONObject guest = b.followers.optJSONObject(p.get_EncryptedFollowerId());
        assertEquals("true", guest.optString("IsSkip"));
        assertEquals("", guest.optString("Email"));
        assertEquals("true", p.get_IsSkip());
        assertEquals("true", p.get_Skip());
        assertEquals(0, p.get_user_login());
    }
}
