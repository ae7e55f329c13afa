/*
 * Drives the About tab of HomeActivity against the StandIn backend. The helper about() builds the
 * activity, taps the tab and polls until the text is filled and the progress layout is gone. The
 * tests then check the loaded image and its enlarged dialog, an image that fails to load, and two
 * failed loads: a server error and a refused session. The missing-image test edits the backend's
 * seed data and puts it back in a finally block, so later tests see the original image path.
 */
package com.zaldenia.fragment;

import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The about page, reached by its bottom tab. */
@RunWith(RobolectricTestRunner.class)
public class AboutfragmentTest {

    /**
     * Runs StandIn.backend() before every test so the backend that requests reach exists before
     * any activity is built.
     */
    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * Always returns true so it can lead an && chain inside a waitFor condition. Each poll moves
     * the clock 50 ms before the view checks run, which lets batched image results reach the
     * views.
     */
    private static boolean advance(long millis) {
        StandIn.advance(millis);
        return true;
    }

    /**
     * Waits for three things: the about_us view exists, its text is non-empty, and progress_layout
     * is GONE. Returning only then means the text and image views have been filled when the caller
     * asserts on them.
     */
    private static HomeActivity about() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.licon_about).performClick();
        // Picasso hands its results over in 200 ms batches on the looper clock
        waitFor(() -> advance(50) && home.findViewById(R.id.about_us) != null && ((TextView) home.findViewById(R.id.about_us)).length() > 0
                && home.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        return home;
    }

    @Test
    public void aboutShowsTheTextAndAnImageThatOpensEnlarged() {
        StandIn.member("about@example.org", true);
        HomeActivity home = about();
        assertTrue(((TextView) home.findViewById(R.id.about_us)).getText().toString().startsWith("We are a people-powered campaign"));
        ImageView image = home.findViewById(R.id.about_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getDrawable() != null);
        image.performClick();
        // The dialog only opens because the image loaded; the next test shows that a failed load
        // hides the image instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anImageThatFailsToLoadIsHidden() throws Exception {
        StandIn.member("about-noimage@example.org", true);
        JSONObject seed = StandIn.backend().seed.getJSONObject("about");
        String path = seed.getString("ImagePath");
        // Both the edit and the restore below lock on the backend object while changing the seed.
        // The finally block puts the original path back even if an assertion fails.
        synchronized (StandIn.backend()) { seed.put("ImagePath", "images/gone.png"); }
        try {
            HomeActivity home = about();
            assertEquals(View.GONE, home.findViewById(R.id.about_image).getVisibility());
        } finally {
            synchronized (StandIn.backend()) { seed.put("ImagePath", path); }
        }
    }

    @Test
    public void aFailedLoadClosesTheDialogAndSaysSo() {
        HomeActivity home = SectionScreens.memberHome("about-failed@example.org");
        // The about request is made to fail with status 500 before the tab is opened.
        StandIn.fault("getaboutdetail", "500");
        SectionScreens.open(home, R.id.licon_about);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the progress dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the session token changed to this value, the backend refuses the request. The toast
        // then carries the server's message instead of request_failed, and a count of 2 means both
        // failures showed a toast.
        StandIn.prefs().set_EncryptedSessionToken("ended");   // a refusal shows the server's message
        SectionScreens.open(home, R.id.licon_about);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
