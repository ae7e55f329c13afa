/*
 * Opens the change-password screen the way a member does: a signed-in HomeActivity, its settings
 * entry, then the change-password item. The screen is built from the intent that item starts. Each
 * test fills the old, new and confirm fields and clicks update. It then checks the field errors
 * or, on success, the toast, the cleared fields, the password saved on the device and which
 * password the backend now accepts.
 */
package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password, opened from Settings in the member's drawer. */
@RunWith(RobolectricTestRunner.class)
public class Update_PasswordTest {
    private Update_Password screen;

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * StandIn.member with true sets up a signed-in member before HomeActivity is built.
     */
    private void open(String email) {
        StandIn.member(email, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_settings).performClick();
        // Time must pass after opening settings before its change_password item can take the
        // click.
        advance(400);
        home.findViewById(R.id.change_password).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(Update_Password.class, next).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * The same screen is reused across calls, so each call overwrites all three fields before
     * clicking.
     */
    private void update(String old, String fresh, String confirm) {
        field(R.id.ed_old_psw).setText(old);
        field(R.id.ed_new_psw).setText(fresh);
        field(R.id.ed_cnfrm_psw).setText(confirm);
        screen.findViewById(R.id.btn_update_password).performClick();
    }

    @Test
    public void changingThePasswordMakesTheNextLogInNeedTheNewOne() {
        open("chpw-ok@example.org");
        update("secret123", "newsecret1", "newsecret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // A successful change empties the fields.
        assertEquals("", field(R.id.ed_old_psw).getText().toString());
        // The device keeps the new password in a form check_Password accepts, but not as plain
        // text.
        assertTrue(StandIn.prefs().check_Password("newsecret1"));
        assertFalse(StandIn.prefs().get_Password().contains("newsecret1"));
        Backend b = StandIn.backend();
        assertTrue(b.passwordMatches("chpw-ok@example.org", "newsecret1"));
        // The backend now accepts only the new password, so the next log-in needs it.
        assertFalse(b.passwordMatches("chpw-ok@example.org", "secret123"));
    }

    @Test
    public void emptyWrongShortOrMismatchedEntriesAreNotSent() {
        open("chpw-checks@example.org");
        // All three fields empty give three "required" messages.
        update("", "", "");
        assertEquals(screen.getString(R.string.opass), String.valueOf(field(R.id.ed_old_psw).getError()));
        assertEquals(screen.getString(R.string.npass), String.valueOf(field(R.id.ed_new_psw).getError()));
        assertEquals(screen.getString(R.string.cpass), String.valueOf(field(R.id.ed_cnfrm_psw).getError()));

        // Every check runs on the same click: a wrong old password, a five-letter new one and a
        // differing confirmation each get an error.
        update("notmypass", "short", "other");
        assertEquals(screen.getString(R.string.wrong), String.valueOf(field(R.id.ed_old_psw).getError()));
        assertEquals(screen.getString(R.string.invalid_pass), String.valueOf(field(R.id.ed_new_psw).getError()));
        assertEquals(screen.getString(R.string.match_pass), String.valueOf(field(R.id.ed_cnfrm_psw).getError()));
        // No toast shows that no request was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOldAndTheConfirmedPasswordMustMatchInLetterCase() {
        open("chpw-case@example.org");
        // Comparisons are exact: "SECRET123" does not match the stored "secret123", and
        // "NEWSECRET1" does not confirm "newsecret1".
        update("SECRET123", "newsecret1", "NEWSECRET1");
        assertEquals(screen.getString(R.string.wrong), String.valueOf(field(R.id.ed_old_psw).getError()));
        assertEquals(screen.getString(R.string.match_pass), String.valueOf(field(R.id.ed_cnfrm_psw).getError()));
    }
}
