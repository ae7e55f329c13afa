/*
 * Robolectric tests of SplashScreen: on start it fills the local database with countries and
 * states, and after a wait of 3000 it starts the next screen chosen by the stored login. With no
 * login stored the dashboard opens; with a member stored, HomeActivity opens.
 */
package com.zaldenia;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldenia.activity.DashBord_Activity;
import com.zaldenia.database.DateSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher loads countries and states, then routes by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    private Intent startAndRoute() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return routed(splash);
    }

    private Intent routed(SplashScreen splash) {
        advance(3000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartLoadsCountriesAndStatesAndOpensTheDashboard() {
        DateSet db = new DateSet(RuntimeEnvironment.getApplication());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Polls, so the check does not depend on whether loading completes before setup returns.
        waitFor(() -> db.getState("1").size() > 0);
        assertEquals("United States", db.getCountryName("1"));
        // State names and state ids come back as two lists that must line up one to one.
        assertEquals(db.getState("1").size(), db.getStateId_("1").size());

        Intent next = routed(splash);
        assertEquals(DashBord_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedLoginGoesHomeAndAsksForTheProfileOnlyWhenTheAddressIsMissing() {
        StandIn.member("splash-noaddr@example.org", false);
        Intent next = startAndRoute();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A member stored with false as the second argument lands on Home with openProfile1 set to
        // "openProfile"; with true the extra is absent.
        assertEquals("openProfile", next.getStringExtra("openProfile1"));

        StandIn.member("splash-addr@example.org", true);
        next = startAndRoute();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("openProfile1"));
    }
}
