package com.zaldenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.standin.Backend;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test support: the backend stand-in, the main looper while Volley works, and a signed-up member. */
public final class StandIn {
    private StandIn() {}

    /** The running stand-in (started once per JVM). */
    public static Backend backend() {
        return Backend.start();
    }

    /**
     * The next call of this endpoint fails: "500" answers HTTP 500, "text" a page that is not JSON.
     * Calls still under way (late replies of this or an earlier test's screens) are let finish first.
     */
    public static void fault(String endpoint, String kind) {
        Backend b = backend();
        waitFor(() -> System.currentTimeMillis() - b.lastCall > 300);
        b.faults.put(endpoint, kind);
    }

    /** Runs the main looper (and Volley's threads) until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        backend();
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, firing the app's delayed handlers. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Shaved_shared_preferences prefs() {
        return new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
    }

    /** POSTs a form to the stand-in as the app does and returns its JSON reply. */
    public static JSONObject call(String endpoint, String... keysAndValues) {
        backend();
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.example/apis/1/user/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Signs a member up at the stand-in and stores what Login_Activity stores after a remembered
     * log-in, with a filled address when asked (else the app asks for the profile). Returns the
     * UserDetail.
     */
    public static JSONObject member(String email, boolean withAddress) {
        try {
            JSONObject user = call("signup", "FirstName", "Pat", "MI", "", "LastName", "Lee", "Email", email,
                    "Password", "secret123", "IsSkip", "false", "MobileNumber", "5551234567", "ISDCode", "+1",
                    "DeviceToken", "", "DeviceType", "Android", "DeviceId", "test").getJSONObject("UserDetail");
            Shaved_shared_preferences p = prefs();
            p.set_EncryptedSessionToken(user.getString("EncryptedSessionToken"));
            p.set_EncryptedFollowerId(user.getString("EncryptedFollowerId"));
            p.set_Email(email);
            p.set_Password("secret123");
            p.set_FirstName("Pat");
            p.set_LastName("Lee");
            p.set_MobileNumber("(555) 123-4567");
            p.set_ISDCode("+1");
            p.set_IsSkip("false");
            p.set_Skip("false");
            p.set_user_login(1);
            if (withAddress) {
                call("profileupdate", "EncryptedSessionToken", user.getString("EncryptedSessionToken"),
                        "EncryptedFollowerId", user.getString("EncryptedFollowerId"), "AddressLine1", "1 Main St",
                        "CityName", "New York", "Zipcode", "10001", "CountryId", "1", "StateId", "1",
                        "Latitude", "40.75", "Longitude", "-73.99");
                p.set_AddressLine1("1 Main St");
                p.set_CityName("New York");
                p.set_Zipcode("10001");
                p.set_CountryId("1");
                p.set_StateId("1");
                p.set_Latitude("40.75");
                p.set_Longitude("-73.99");
            }
            return user;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** An anonymous sign-up at the stand-in, stored as DashBord_Activity stores it. Returns the UserDetail. */
    public static JSONObject guest() {
        try {
            JSONObject user = call("signup", "IsSkip", "true", "DeviceToken", "", "DeviceType", "Android",
                    "DeviceId", "test").getJSONObject("UserDetail");
            Shaved_shared_preferences p = prefs();
            p.set_user_login(0);
            p.set_Skip("true");
            p.set_EncryptedSessionToken(user.getString("EncryptedSessionToken"));
            p.set_EncryptedFollowerId(user.getString("EncryptedFollowerId"));
            p.set_IsHeadlineNotify(user.getString("IsHeadlineNotify"));
            p.set_IsNewsNotify(user.getString("IsNewsNotify"));
            p.set_IsEventNotify(user.getString("IsEventNotify"));
            p.set_IsSkip(user.getString("IsSkip"));
            p.set_Latitude("0.00");
            p.set_Longitude("0.00");
            return user;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Plays the push server: delivers a message with these data extras (title, body, id, type) to
     * the app's MyFirebaseMessagingService through the Firebase stand-in, and returns the notification
     * it posts. Tapping it starts shadowOf(n.contentIntent).getSavedIntent().
     */
    public static android.app.Notification push(String... keysAndValues) {
        android.content.Intent message = new android.content.Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < keysAndValues.length; i += 2) message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        org.robolectric.Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .getNotification(1);
    }

    /** Types a card into Stripe's widget field by field: number, expiry as MMYY, CVC. */
    public static void typeCard(com.stripe.android.view.CardInputWidget widget, String number, String mmyy, String cvc) {
        ((android.widget.EditText) widget.findViewById(com.stripe.android.R.id.et_card_number)).setText(number);
        ((android.widget.EditText) widget.findViewById(com.stripe.android.R.id.et_expiry_date)).setText(mmyy);
        ((android.widget.EditText) widget.findViewById(com.stripe.android.R.id.et_cvc_number)).setText(cvc);
    }

    private static long lastPick;

    /**
     * Taps a picker's field, which opens its spinner's drop-down 5 ms later, then taps the row showing
     * this text. The screens ignore a tap within a second of the last one (wall-clock time), so it
     * waits that out first.
     */
    public static void pick(android.view.View field, String row) {
        try {
            Thread.sleep(Math.max(0, lastPick + 1001 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        advance(20);
        field.requestRectangleOnScreen(new android.graphics.Rect(0, 0, field.getWidth(), field.getHeight() * 2), true);
        field.performClick();
        lastPick = System.currentTimeMillis();
        advance(5);
        android.widget.ListView list = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(R.id.tv_id);
            if (text.getText().toString().trim().equals(row)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /**
     * Plays the web engine for a screen's WebView: waits until the screen loads a page, reports that
     * page finished (which closes the screen's progress dialog) and returns its URL.
     */
    public static String finishPage(android.webkit.WebView web) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return url;
    }

    /** Saves a card for a member at the stand-in (as the add-card screens send it); returns its PaymentMethodId. */
    public static String savedCard(JSONObject member, String number, String type) {
        try {
            return call("paymentmethodinsert", "SessionToken", member.getString("EncryptedSessionToken"),
                    "FollowerId", member.getString("EncryptedFollowerId"), "CardNumber", number, "CardType", type,
                    "ExpiryMonth", "12", "ExpiryYear", "2030", "CardSecurity", "123", "CardHolderName", "Pat Lee",
                    "Zipcode", "10001").getJSONObject("PaymentMethodInfo").getString("PaymentMethodId");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
