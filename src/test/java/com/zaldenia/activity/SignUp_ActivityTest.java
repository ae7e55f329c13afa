/*
 * Fills the sign-up form field by field and checks what the backend and the preferences hold
 * afterwards. The @Before waits for the country-code spinner to get its adapter, which comes
 * asynchronously, before any test uses it. Valid entries with the terms ticked send one request,
 * after which a validation mail is recorded and the screen moves on to HomeActivity's profile. Bad
 * entries stop on field errors or a toast before anything is sent, and a server fault closes the
 * progress dialog.
 */
package com.zaldenia.activity;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.prefs;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;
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

/** Sign up with the form's checks, then e-mail validation and the profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUp_ActivityTest {
    private SignUp_Activity screen;

    @Before
    public void open() {
        StandIn.backend();
        screen = Robolectric.buildActivity(SignUp_Activity.class).setup().get();
        Spinner codes = screen.findViewById(R.id.spinner_code);
        // Country codes arrive after setup, so tests that pick a code would fail on a null adapter
        // without this wait.
        waitFor(() -> codes.getAdapter() != null);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * Overwrites all five fields, so each call starts a fresh attempt without leftover text from
     * the previous one.
     */
    private void fill(String first, String email, String mobile, String pass, String confirm) {
        field(R.id.fname).setText(first);
        field(R.id.email).setText(email);
        field(R.id.mobile).setText(mobile);
        field(R.id.pass).setText(pass);
        field(R.id.cpass).setText(confirm);
    }

    @Test
    public void signUpStoresTheMemberWithTheChosenCodeValidatesTheEmailAndAsksForTheProfile() throws Exception {
        Spinner codes = screen.findViewById(R.id.spinner_code);
        // The row views from the spinner's adapter handle the click themselves; the row at
        // position 2 puts "+44" in the code field.
        codes.getAdapter().getView(2, null, codes).performClick();
        assertEquals("+44", field(R.id.code).getText().toString());
        fill("Ann", "signup-ok@example.org", "", "secret123", "secret123");
        // Only digits go into the mobile field; the chosen code stays in its own field and is
        // stored separately.
        field(R.id.mobile).append("2071234567");
        // Without this tick the terms toast stops the sign-up, as the last test shows.
        screen.findViewById(R.id.img_check_tc).performClick();
        screen.findViewById(R.id.btn_create).performClick();

        String sent = "Validation e-mail sent successfully, please check your inbox";
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, time is advanced so the screen's next step can run and start
        // HomeActivity.
        advance(500);
        Backend b = StandIn.backend();
        assertTrue(b.mails.toString().contains("signup-ok@example.org"));
        JSONObject member = b.follower("signup-ok@example.org");
        assertEquals("+44", member.getString("ISDCode"));
        assertEquals("2071234567", member.getString("MobileNumber"));
        assertTrue(b.passwordMatches("signup-ok@example.org", "secret123"));
        Shaved_shared_preferences p = prefs();
        // Sign-up signs the member in: the preferences get the new follower id, a live session
        // token and the e-mail.
        assertEquals(member.getString("EncryptedFollowerId"), p.get_EncryptedFollowerId());
        assertTrue(b.sessionActive(p.get_EncryptedSessionToken()));
        assertEquals("signup-ok@example.org", p.get_Email());
        // There is no "remember me" on this form, so the flag stays 0.
        assertEquals(0, p.get_user_login());

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("openProfile", next.getStringExtra("openProfile1"));
        // Only one activity is started; a second started activity would show up here.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aServerErrorClosesTheDialogAndSaysSo() {
        StandIn.fault("signup", "500");
        fill("Ann", "signup-fail@example.org", "", "secret123", "secret123");
        screen.findViewById(R.id.img_check_tc).performClick();
        screen.findViewById(R.id.btn_create).performClick();
        waitFor(() -> screen.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private void assertError(int id, int message) {
        assertEquals(screen.getString(message), String.valueOf(field(id).getError()));
    }

    @Test
    public void theFormsChecksStopTheSignUp() {
        // With all fields empty, first name, e-mail and both passwords report "required", while an
        // empty mobile is allowed.
        fill("", "", "", "", "");
        screen.findViewById(R.id.btn_create).performClick();
        assertError(R.id.fname, R.string.first);
        assertError(R.id.email, R.string.email);
        assertError(R.id.pass, R.string.pass);
        assertError(R.id.cpass, R.string.cpass);

        // The invalid messages take over once fields are filled: e-mail without a domain suffix, a
        // five-digit mobile and a five-letter password.
        fill("Ann", "signup-bad@example", "55512", "short", "short");
        screen.findViewById(R.id.btn_create).performClick();
        assertError(R.id.email, R.string.invalid_email);
        assertError(R.id.mobile, R.string.invalid_mobile);
        assertError(R.id.pass, R.string.invalid_pass);

        // Everything else is valid, so only the differing confirmation is reported.
        fill("Ann", "signup-terms@example.org", "", "secret123", "secret124");
        screen.findViewById(R.id.btn_create).performClick();
        assertError(R.id.cpass, R.string.match_pass);

        field(R.id.cpass).setText("secret123");
        // The form is now valid but the terms box was never ticked, so only the toast appears.
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Please Agree to Terms and Condition.", ShadowToast.getTextOfLatestToast());
        // A null follower proves no sign-up request reached the backend.
        assertNull(StandIn.backend().follower("signup-terms@example.org"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
