package com.zaldenia.fragment;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.prefs;
import static com.zaldenia.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SplashScreen;
import com.zaldenia.StandIn;
import com.zaldenia.activity.DashBord_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The profile screen (opened in HomeActivity as after log-in) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfilefragmentTest {

    @Before
    public void backend() {
        StandIn.backend();
    }

    /** HomeActivity as the app opens it for the profile, once the countries have come. */
    private HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("openProfile1", "openProfile")).setup().get();
        advance(400);
        waitFor(() -> ((Spinner) home.findViewById(R.id.sp_country_list)).getAdapter() != null);
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error, rather than failing on the toString call.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * The wall-clock time of the last picker tap. It is static, so the spacing holds across tests
     * in one run. It starts at 0, so the first tap never waits.
     */
    private static long lastTap;

    /** Taps a picker row and the dropdown's row with this label, a second after the last tap (the pickers' shared delay). */
    private static void pick(Activity a, int row, String label) throws InterruptedException {
        tap(a, row);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Builds each dropdown row's view in turn until its tv_id text equals the label exactly,
        // so a code row has to be named in full, for example "+44 United Kingdom".
        int position = 0;
        while (!label.equals(rowText(list.getAdapter().getView(position, null, list)))) position++;
        // Scrolls to the row and advances 10 ms so it gets laid out. The child index is the
        // adapter position minus the first visible position. The assert confirms that this child
        // is the wanted row before it is clicked.
        list.setSelection(position);
        advance(10);
        View rowView = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(label, rowText(rowView));
        rowView.performClick();
    }

    private static String rowText(View rowView) {
        return ((TextView) rowView.findViewById(R.id.tv_id)).getText().toString();
    }

    private static void tap(Activity a, int row) throws InterruptedException {
        // Sleeps for whatever is left of 1050 ms since the last tap, measured in real time.
        // Example: a tap 300 ms after the previous one sleeps 750 ms, and one that comes 2000 ms
        // later does not sleep.
        Thread.sleep(Math.max(0, lastTap + 1050 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        a.findViewById(row).performClick();
        advance(10);
    }

    /** Saves and waits until the screen opens HomeActivity. */
    private static void save(HomeActivity home) {
        home.findViewById(R.id.update_profile).performClick();
        ShadowActivity shadow = shadowOf(home);
        // getNextStartedActivity consumes each intent it returns, so polling skips past any other
        // started activity until one targets HomeActivity.
        waitFor(() -> {
            Intent next = shadow.getNextStartedActivity();
            return next != null && next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static JSONObject followerInfo(JSONObject user) throws Exception {
        // getfollowerinfo takes SessionToken and FollowerId, while profileupdate above is called
        // with EncryptedSessionToken and EncryptedFollowerId.
        return StandIn.call("getfollowerinfo", "SessionToken", user.getString("EncryptedSessionToken"),
                "FollowerId", user.getString("EncryptedFollowerId")).getJSONObject("UserDetail");
    }

    @Test
    public void editAndSaveStoresTheProfileWithTheZipLocationAndKeepsThePicture() throws Exception {
        JSONObject user = StandIn.member("profile-save@example.org", true);
        // An existing picture path is set on the server and in the preferences, so the test can
        // show that saving without a new picture keeps it.
        StandIn.call("profileupdate", "EncryptedSessionToken", user.getString("EncryptedSessionToken"),
                "EncryptedFollowerId", user.getString("EncryptedFollowerId"), "ProfilePic", "uploads/old/me.jpg");
        prefs().set_Profile("uploads/old/me.jpg");
        // The 0.00 is replaced once zip 10001 is geocoded. In the checks test, by contrast, 12.5
        // stays because that zip is not found.
        prefs().set_Latitude("0.00");
        HomeActivity home = open();
        assertEquals("Pat", text(home, R.id.ed_first_name));
        assertEquals("(555) 123-4567", text(home, R.id.ed_mobile));
        assertEquals("United States", text(home, R.id.ed_country_list));
        assertEquals("New York", text(home, R.id.ed_state_list));
        assertEquals("+1", text(home, R.id.ed_country_code));
        assertEquals(View.VISIBLE, home.findViewById(R.id.delete_account).getVisibility());
        waitFor(() -> prefs().get_Latitude().equals("40.7506"));   // zip 10001 from the geocoding call

        // The new country empties the state, so Ontario is picked afterwards.
        pick(home, R.id.ln_contry_list, "Canada");
        assertEquals("", text(home, R.id.ed_state_list));
        pick(home, R.id.ln_state_list, "Ontario");
        pick(home, R.id.ln_contry_code, "+44 United Kingdom");
        pick(home, R.id.ln_Month_list, "February");
        // February gives 29 day rows, so the day list follows the month and still allows the 29th.
        assertEquals(29, ((Spinner) home.findViewById(R.id.sp_day_list)).getAdapter().getCount());
        pick(home, R.id.ln_day_list, "29");
        type(home, R.id.ed_first_name, "Robin");
        type(home, R.id.ed_city, "Toronto");
        type(home, R.id.ed_Occ, "Teacher");

        save(home);
        assertTrue(home.isFinishing());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject stored = followerInfo(user);
        // The expected ids 2 and 6 are those for Canada and Ontario. The mobile is stored as
        // digits only, the coordinates come from the zip lookup, and the old picture path is kept.
        String[][] expected = {{"FirstName", "Robin"}, {"CityName", "Toronto"}, {"CountryId", "2"}, {"StateId", "6"},
                {"ISDCode", "+44"}, {"MobileNumber", "5551234567"}, {"BirthMonth", "February"}, {"BirthDayName", "29"},
                {"Accupation", "Teacher"}, {"Latitude", "40.7506"}, {"Longitude", "-73.9972"}, {"ProfilePic", "uploads/old/me.jpg"}};
        for (String[] e : expected) assertEquals(e[0], e[1], stored.getString(e[0]));
        assertEquals("Robin", prefs().get_FirstName());
        assertEquals("6", prefs().get_StateId());
        assertEquals("uploads/old/me.jpg", prefs().get_Profile());
    }

    @Test
    public void checksStopTheSaveInOrderAndAFailedUpdateKeepsTheScreen() throws Exception {
        StandIn.member("profile-taken@example.org", false);
        JSONObject user = StandIn.member("profile-checks@example.org", false);
        prefs().set_Zipcode("99999");   // not in the zip table: no location found, the stored one stays
        prefs().set_Latitude("12.5");
        HomeActivity home = open();
        assertEquals(View.GONE, home.findViewById(R.id.delete_account).getVisibility());
        assertEquals("", text(home, R.id.ed_country_list));

        // The typed value is rejected as a whole: the field keeps Pat and an Invalid Character
        // toast is shown.
        type(home, R.id.ed_first_name, "Pa t2");
        assertEquals("Pat", text(home, R.id.ed_first_name));
        assertEquals("Invalid Character", ShadowToast.getTextOfLatestToast());

        type(home, R.id.ed_email, "");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.email), error(home, R.id.ed_email));
        type(home, R.id.ed_email, "profile-checks@example");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.invalid_email), error(home, R.id.ed_email));
        type(home, R.id.ed_email, "profile-taken@example.org");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.select_country), ShadowToast.getTextOfLatestToast());
        // The state picker will not open before a country is picked; it shows a toast instead.
        tap(home, R.id.ln_state_list);
        assertEquals("Select Country First", ShadowToast.getTextOfLatestToast());
        pick(home, R.id.ln_contry_list, "United States");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.state_error), ShadowToast.getTextOfLatestToast());
        pick(home, R.id.ln_state_list, "Texas");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.address), error(home, R.id.ed_add1));
        type(home, R.id.ed_add1, "5 Oak Rd");
        type(home, R.id.ed_first_name, "");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.first_name_error), error(home, R.id.ed_first_name));
        type(home, R.id.ed_first_name, "Pat");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.enter_city), error(home, R.id.ed_city));
        type(home, R.id.ed_city, "Austin");
        type(home, R.id.ed_zip, "");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.enter_zipcode), error(home, R.id.ed_zip));
        type(home, R.id.ed_zip, "99999");
        type(home, R.id.ed_mobile, "55512");
        home.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.invalid_mobile), error(home, R.id.ed_mobile));

        // With every local check passing, the server refuses the e-mail. No HomeActivity is
        // started and CityName is still empty on the server.
        type(home, R.id.ed_mobile, "");
        home.findViewById(R.id.update_profile).performClick();   // the e-mail belongs to another member
        waitFor(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("", followerInfo(user).getString("CityName"));

        type(home, R.id.ed_email, "profile-checks@example.org");
        save(home);
        JSONObject stored = followerInfo(user);
        assertEquals("Austin", stored.getString("CityName"));
        // 4 is the id the test expects for Texas. Latitude stays 12.5 because the zip was not
        // found.
        assertEquals("4", stored.getString("StateId"));
        assertEquals("", stored.getString("MobileNumber"));
        assertEquals("", stored.getString("ISDCode"));   // no number, no country code
        assertEquals("12.5", stored.getString("Latitude"));
    }

    @Test
    public void pickedPictureIsCroppedUploadedSavedAndShownFromTheServer() throws Exception {
        JSONObject user = StandIn.member("profile-picture@example.org", true);
        HomeActivity home = open();
        // The camera button starts the cropper for a result. The test then runs the cropper
        // itself, answers its content picker with a 300 by 200 blue PNG, and hands the cropper's
        // result back to home.
        home.findViewById(R.id.camer_open).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        // The host's picker answers with an image file.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(cropper.isFinishing());
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        waitFor(() -> "Picture uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The cropped file's uri is read from CROP_IMAGE_URI. The upload must sit at uploads/
        // followed by the follower id and the file name, with bytes equal to the cropped file's.
        File file = new File(((Uri) cropped.getParcelableExtra("CROP_IMAGE_URI")).getPath());
        String path = "uploads/" + user.getString("EncryptedFollowerId") + "/" + file.getName();
        assertArrayEquals(Files.readAllBytes(file.toPath()), StandIn.backend().files.get(path));
        // Saving after the upload stores that path as ProfilePic on the server and in the
        // preferences.
        save(home);
        assertEquals(path, followerInfo(user).getString("ProfilePic"));
        assertEquals(path, prefs().get_Profile());

        // The screen is opened anew, so the picture has to be loaded from the saved path.
        HomeActivity again = open();
        ImageView picture = again.findViewById(R.id.img_profile_pic);
        waitFor(() -> {
            advance(50);   // Picasso hands its results over in 200 ms batches on the looper clock
            return picture.getDrawable() instanceof BitmapDrawable   // the 200 x 200 crop, not the 96 px placeholder
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 200;
        });
    }

    @Test
    public void failedRequestsCloseTheDialogAndSaySo() throws Exception {
        StandIn.member("profile-failures@example.org", true);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.request_failed);
        // With the countries call failing, the activity is built directly instead of through open,
        // because open waits for the country adapter.
        StandIn.fault("getcommondata", "500");
        Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("openProfile1", "openProfile")).setup();
        advance(400);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        HomeActivity home = open();
        // A failed update toasts, dismisses the dialog and starts no HomeActivity.
        StandIn.fault("profileupdate", "500");
        home.findViewById(R.id.update_profile).performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ShadowToast.reset();
        StandIn.fault("deleteaccount", "500");
        // Deleting goes through a confirmation dialog. A failure after btn_yes also toasts and
        // leaves no dialog showing.
        home.findViewById(R.id.delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAccountRemovesTheFollowerAndOpensTheDashboard() throws Exception {
        StandIn.member("profile-delete@example.org", true);
        HomeActivity home = open();
        // After a confirmed delete the success toast shows. 1000 ms later the dashboard starts and
        // home finishes. The follower is gone, logging in returns ReturnCode 0, and a fresh
        // SplashScreen opens the dashboard after 3000 ms.
        home.findViewById(R.id.delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> "Your account has been deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        advance(1000);
        assertEquals(DashBord_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(StandIn.backend().follower("profile-delete@example.org"));
        assertEquals("0", StandIn.call("login", "Email", "profile-delete@example.org", "Password", "secret123").getString("ReturnCode"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        advance(3000);
        assertEquals(DashBord_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
