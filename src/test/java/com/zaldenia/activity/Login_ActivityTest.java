/*
 * Exercises log-in against accounts created through StandIn.call("signup", ...), without going
 * through the sign-up screen. logIn builds a fresh screen, fills both fields, optionally ticks
 * "remember me" and clicks log in. Callers wait for the toast that marks the reply. Results are
 * read from the next started activity, the saved preferences and the backend's session check, and
 * a second screen checks whether the e-mail is prefilled.
 */
package com.zaldenia.activity;

import static com.zaldenia.StandIn.prefs;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;
import com.zaldenia.common.Shaved_shared_preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in against the accounts the stand-in stored, with "remember me". */
@RunWith(RobolectricTestRunner.class)
public class Login_ActivityTest {

    /**
     * Runs before each test, so the backend exists before any account is created or screen built.
     */
    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * The arguments are alternating key and value strings; every account made here has the
     * password "secret123" and mobile 5551234567 with code +1.
     */
    private static void signUp(String email) {
        StandIn.call("signup", "FirstName", "Pat", "Email", email, "Password", "secret123", "IsSkip", "false",
                "MobileNumber", "5551234567", "ISDCode", "+1");
    }

    /**
     * Returns right after the click, before any reply, so the caller decides what to wait for.
     */
    private static Login_Activity logIn(String email, String password, boolean remember) {
        Login_Activity screen = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_email)).setText(email);
        ((EditText) screen.findViewById(R.id.ed_psw)).setText(password);
        // The box toggles on each click; on a screen with no remembered e-mail it starts unticked,
        // so one click ticks it.
        if (remember) screen.findViewById(R.id.img_check_Rem).performClick();
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void rememberedLogInOpensHomeAndPrefillsTheEmailNextTime() {
        signUp("login-ok@example.org");
        Login_Activity screen = logIn("login-ok@example.org", "secret123", true);
        waitFor(() -> "Logged in successfully".equals(ShadowToast.getTextOfLatestToast()));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity is told to open the profile through the "openProfile1" extra.
        assertEquals("openProfile", next.getStringExtra("openProfile1"));
        Shaved_shared_preferences p = prefs();
        // get_user_login is 1 after a remembered log-in and 0 without one, as the second test
        // shows.
        assertEquals(1, p.get_user_login());
        assertEquals("login-ok@example.org", p.get_Remember());
        // The number is stored formatted: 5551234567 becomes "(555) 123-4567".
        assertEquals("(555) 123-4567", p.get_MobileNumber());
        // The token saved on the device must be one the backend still treats as a live session.
        assertTrue(StandIn.backend().sessionActive(p.get_EncryptedSessionToken()));

        // A new log-in screen reads the remembered e-mail and prefills the field with it.
        Login_Activity again = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertEquals("login-ok@example.org", ((EditText) again.findViewById(R.id.ed_email)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndWithoutRememberMeNothingIsRemembered() {
        signUp("login-forget@example.org");
        Login_Activity screen = logIn("login-forget@example.org", "wrongpass1", false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid e-mail or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A remembered e-mail makes the next screen start with the box ticked, so the click below
        // unticks it.
        prefs().set_Remember("someone@example.org");
        screen = Robolectric.buildActivity(Login_Activity.class).setup().get();
        screen.findViewById(R.id.img_check_Rem).performClick();   // the prefilled box is ticked: untick it
        ((EditText) screen.findViewById(R.id.ed_email)).setText("login-forget@example.org");
        ((EditText) screen.findViewById(R.id.ed_psw)).setText("secret123");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Logged in successfully".equals(ShadowToast.getTextOfLatestToast()));
        // An unticked log-in clears the earlier state: the flag goes to 0 and the remembered
        // e-mail to an empty string.
        assertEquals(0, prefs().get_user_login());
        assertEquals("", prefs().get_Remember());
    }

    @Test
    public void emptyBadOrShortEntriesAreNotSent() {
        // Both fields empty give the "required" messages, not the invalid ones.
        Login_Activity screen = logIn("", "", false);
        EditText email = screen.findViewById(R.id.ed_email), psw = screen.findViewById(R.id.ed_psw);
        assertEquals(screen.getString(R.string.email), String.valueOf(email.getError()));
        assertEquals(screen.getString(R.string.pass), String.valueOf(psw.getError()));

        // Neither "login@bad" (no domain suffix) nor the five-letter "short" passes the checks, so
        // each field shows its invalid message.
        email.setText("login@bad");
        psw.setText("short");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.invalid_email), String.valueOf(email.getError()));
        assertEquals(screen.getString(R.string.invalid_pass), String.valueOf(psw.getError()));
        // No toast and no started activity show that no request was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
