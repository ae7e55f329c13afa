package com.zaldenia;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): brings up the backend stand-in, starts the launcher activity as the
 * host does, lets the splash route, then prints the screen reached and saves a screenshot of it.
 * With -Dpush.type (and push.id, push.title, push.body; push.member signs a member in first) it then
 * plays the push server: the message is delivered, its notification tapped and routed.
 * Not part of the test run (surefire picks up *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.backend();
        if (System.getProperty("push.member") != null) StandIn.member(System.getProperty("push.member"), true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        advance(3000);
        Activity screen = open(shadowOf(splash).getNextStartedActivity());
        if (System.getProperty("push.type") != null) {
            Notification n = StandIn.push("title", System.getProperty("push.title", ""), "body", System.getProperty("push.body", ""),
                    "id", System.getProperty("push.id", ""), "type", System.getProperty("push.type"));
            System.out.println("Notification posted: " + n.extras.getString(Notification.EXTRA_TITLE));
            n.contentIntent.send();   // the tap
            screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        long settle = System.currentTimeMillis() + 3000;   // the screen's own requests
        waitFor(() -> System.currentTimeMillis() > settle);

        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (screenshot: target/start-screen.png)");
    }

    /** Starts the activity the intent names, following screens that route on and finish. */
    private static Activity open(Intent next) throws Exception {
        Activity screen = null;
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            next = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
        }
        return screen;
    }
}
