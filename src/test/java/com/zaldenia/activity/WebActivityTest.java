package com.zaldenia.activity;

import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The donation page from getcommondata, in Donate's web view and in WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    /**
     * WebActivity reads the page address from the "DonateURL" extra.
     */
    private static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("DonateURL", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void theDonationPageCarriesTheFollowerSessionAndLoginMark() throws Exception {
        JSONObject user = StandIn.member("donate-page@example.org", true);
        StandIn.savedCard(user, "4242424242424242", "Visa");
        // The expected URL appends fid, sid and Is=login, in that order, to the seed's
        // donationURL.
        String url = StandIn.backend().seed.getString("donationURL") + "&fid=" + user.getString("EncryptedFollowerId")
                + "&sid=" + user.getString("EncryptedSessionToken") + "&Is=login";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("openDonate", "donate");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        WebView web = home.findViewById(R.id.webview);
        // The page loads after the common data arrives, so the test polls for the last loaded URL.
        waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, web.getVisibility());
        // Home saves the same URL, so other screens can open it later.
        assertEquals(url, StandIn.prefs().get_user_donationURL());

        WebActivity page = open(StandIn.prefs().get_user_donationURL());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_donate)).getLastLoadedUrl());
        page.findViewById(R.id.menu_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals("https://web.example/donate?campaign=1",
                shadowOf((WebView) open("web.example/donate?campaign=1").findViewById(R.id.web_donate)).getLastLoadedUrl());
    }
}
