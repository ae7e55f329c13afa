/*
 * Drives the forgot-password screen under Robolectric. Before each test it obtains the backend
 * from StandIn, opens the log-in screen and clicks its forgot link. It then builds ForgetPassword
 * from the intent that click started, so the screen gets whatever extras log-in puts there. Each
 * test types an address and presses send, then checks errors, toasts, the next started activity
 * and the mails the backend recorded.
 */
package com.zaldenia.activity;

import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, reached from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * Rebuilt for every test by open(), so no screen or field state carries over between tests.
     */
    private ForgetPassword screen;
    private EditText email;

    @Before
    public void open() {
        StandIn.backend();
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.tv_forget_span).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks on the log-in
        // shadow would not see this one again.
        screen = Robolectric.buildActivity(ForgetPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        email = screen.findViewById(R.id.ed_email);
    }

    /**
     * Only fills and clicks; it returns before any reply, so callers wait on a toast when a
     * request is expected.
     */
    private void send(String address) {
        email.setText(address);
        screen.findViewById(R.id.send_forget_btn).performClick();
    }

    @Test
    public void aKnownEmailGetsTheResetMailAndGoesBackToLogIn() throws Exception {
        StandIn.member("forgot-ok@example.org", false);
        send("forgot-ok@example.org");
        // The reply does not come back within the click, so the toast is polled for before its
        // text is read.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password reset instructions sent successfully to your e-mail", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // mails grows in order, so index length - 1 is the newest mail, the one this send
        // produced.
        assertEquals("forgot-ok@example.org", StandIn.backend().mails.getJSONObject(StandIn.backend().mails.length() - 1).getString("To"));
    }

    @Test
    public void anUnknownEmailFailsWithTheServersMessageAndBadEntriesAreNotSent() {
        // An empty field is caught on the screen with the "required" message, and a malformed one
        // below with the invalid message.
        send("");
        assertEquals(screen.getString(R.string.email), String.valueOf(email.getError()));
        send("forgot@bad");
        assertEquals(screen.getString(R.string.invalid_email), String.valueOf(email.getError()));
        // No toast yet means neither bad entry reached the backend.
        assertNull(ShadowToast.getTextOfLatestToast());

        send("forgot-nobody@example.org");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account found for this e-mail", ShadowToast.getTextOfLatestToast());
        // On a failed lookup the user stays on this screen, so no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aServerErrorClosesTheDialogAndSaysSo() {
        // The fault is set before the click so that the forgotpassword call fails.
        StandIn.fault("forgotpassword", "500");
        send("forgot-fail@example.org");
        waitFor(() -> screen.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the request must be dismissed on failure, not left over
        // the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
