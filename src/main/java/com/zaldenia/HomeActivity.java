/*
 * Hosts the app's main screen: a content frame whose page is swapped between fragments, a left
 * navigation drawer of rows, and a bottom bar of tabs. Drawer taps go through onClick. It calls
 * set_data to mark a bottom tab, then set_click to highlight the row, set the bottom bar's
 * visibility and close the drawer after 250 ms, and 400 ms after the tap it swaps the page or
 * starts another activity. Bottom-bar taps swap the page at once with commit(). onCreate picks the
 * first page from intent extras and reads the session values that LOGOUT_ACCOUNT_SERVER later
 * posts. Logout goes through a confirmation dialog that sends a server request when online, and in
 * both branches clears the local login flag and moves to DashBord_Activity 300 ms later.
 */
package com.zaldenia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.activity.DashBord_Activity;
import com.zaldenia.activity.Invite_Friends_activity;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.fragment.Aboutfragment;
import com.zaldenia.fragment.ContactUsfragment;
import com.zaldenia.fragment.Donatefragment;
import com.zaldenia.fragment.Eventfragment;
import com.zaldenia.fragment.Homefragment;
import com.zaldenia.fragment.Inboxfragment;
import com.zaldenia.fragment.Involvedfragment;
import com.zaldenia.fragment.OfficeLocationfragment;
import com.zaldenia.fragment.Profilefragment;
import com.zaldenia.fragment.Settingsfragment;
import com.zaldenia.payment_list.PaymentList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every drawer row and the two drawer buttons register this activity with
 * setOnClickListener(this), and onClick is an override with no implements clause here. So
 * BaseActivity must make this class a View.OnClickListener, and all those taps arrive in the one
 * onClick switch below.
 */
public class HomeActivity extends BaseActivity
{
    /**
     * Public, so code holding this activity can reach the drawer directly. openDrawer and
     * closedDrawer act on the rlNavigation panel inside it, while onBackPressed checks and closes
     * the START-edge drawer by gravity instead.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * rlNavigation is the panel passed to openDrawer and closeDrawer. fl_menu_btn is the tap
     * target that opens the drawer, and onCreate hides it on the profile path when the stored
     * address is incomplete.
     */
    FrameLayout rlNavigation,frameL,fl_menu_btn;
    /**
     * Drawer row labels. set_click paints the selected row's label black and every other label
     * border_dark_grey, so at most one label is black after each call.
     */
    TextView invite,contact,profile,settings,inbox,location,involved,donation,home,payment_method,logout;
    TextView homeTV;
    /**
     * ll_* are the drawer rows that set_click highlights with colorSeparator. bottom_linear is the
     * bottom bar that set_click shows for positions 0 and 10 only. licon_* are the bottom-bar tap
     * targets wired up in onCreate.
     */
    LinearLayout ll_home,ll_donation,ll_involved,ll_location,ll_inbox,ll_settings,ll_profile,ll_contact,ll_invite,ll_payment,ll_logout,bottom_linear,
    licon_home,licon_event,licon_legislation,licon_donate,licon_about;
    /**
     * icon_* are the bottom-bar images that set_data switches between plain and bold drawables.
     * The *_icon fields are the drawer row images that set_click switches between blue and red
     * variants.
     */
    ImageView menu_action,icon_home,icon_event,icon_legislation,icon_donate,icon_about,
    home_icon,profile_icon,settings_icon,invite_icon,inbox_icon,payment_method_icon,contact_icon,
    logout_icon,involved_icon,donation_icon,location_icon;

    /**
     * Log tag, combined with a prefix in the logout response log.
     */
    String TAG="HomeActivity";

    /**
     * Filled once in onCreate from shared preferences and later read by LOGOUT_ACCOUNT_SERVER's
     * getParams. A value that changes in preferences after onCreate is not seen here until the
     * activity is created again.
     */
    String EncryptedSessionToken="",EncryptedFollowerId = "";
    /**
     * Preferences wrapper built in onCreate. Session values, address parts and the login flag are
     * read or written through it.
     */
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * Binds every view, wires the drawer and the click handlers, then chooses the first page from
     * the intent extras. All listeners must be in place before the extras branch, because that
     * branch fires clicks programmatically with performClick and callOnClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        homeTV=findViewById(R.id.homeTV);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // Written as "false" on every creation of this activity, before anything else reads
        // preferences here.
        shaved_shared_preferences.set_Skip("false");

        // Both values are copied into fields now, so the logout request later posts the values
        // held at creation time.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        menu_action = findViewById(R.id.menu_action);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        bottom_linear = findViewById(R.id.bottom_linear);

        ll_home = findViewById(R.id.ll_home);
        ll_donation= findViewById(R.id.ll_donation);
        ll_involved = findViewById(R.id.ll_involved);
        ll_location = findViewById(R.id.ll_location);
        ll_inbox = findViewById(R.id.ll_inbox);
        ll_settings = findViewById(R.id.ll_settings);
        ll_profile = findViewById(R.id.ll_profile);
        ll_contact = findViewById(R.id.ll_contact);
        ll_invite= findViewById(R.id.ll_invite);
        ll_payment= findViewById(R.id.ll_payment_method);
        ll_logout = findViewById(R.id.ll_logout);

        home_icon = findViewById(R.id.home_icon);
        donation_icon = findViewById(R.id.donation_icon);
        involved_icon = findViewById(R.id.involved_icon);
        location_icon = findViewById(R.id.location_icon);
        inbox_icon = findViewById(R.id.inbox_icon);
        settings_icon = findViewById(R.id.settings_icon);
        profile_icon = findViewById(R.id.profile_icon);
        contact_icon = findViewById(R.id.contact_icon);
        invite_icon= findViewById(R.id.invite_icon);
        payment_method_icon= findViewById(R.id.payment_method_icon);
        logout_icon= findViewById(R.id.logout_icon);

        home = findViewById(R.id.home);
        donation= findViewById(R.id.donation);
        involved= findViewById(R.id.involved);
        location= findViewById(R.id.location);
        inbox= findViewById(R.id.inbox);
        settings = findViewById(R.id.setting);
        profile = findViewById(R.id.profile);
        contact= findViewById(R.id.contact);
        invite= findViewById(R.id.invite);
        payment_method= findViewById(R.id.payment_method);
        logout = findViewById(R.id.logout);

        licon_home = findViewById(R.id.licon_home);
        licon_event = findViewById(R.id.licon_event);
        licon_legislation = findViewById(R.id.licon_legislation);
        licon_donate = findViewById(R.id.licon_donate);
        licon_about = findViewById(R.id.licon_about);

        icon_home = findViewById(R.id.icon_home);
        icon_event = findViewById(R.id.icon_event);
        icon_legislation = findViewById(R.id.icon_legislation);
        icon_donate = findViewById(R.id.icon_donate);
        icon_about = findViewById(R.id.icon_about);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is built without a toolbar, registered as the drawer's listener, and synced
        // so its indicator state matches whether the drawer is open when the activity starts.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // This panel is the child view that openDrawer and closedDrawer pass to the DrawerLayout.
        rlNavigation = findViewById(R.id.rl_drawer);

        frameL = findViewById(R.id.content_frame);
        fl_menu_btn = findViewById(R.id.fl_menu_btn);

        frameL.setOnClickListener(this);
        fl_menu_btn.setOnClickListener(this);
        // These rows all land in onClick, where each case pairs a set_data index with a set_click
        // position. Donation is registered last but is handled the same way as the other rows.
        ll_home.setOnClickListener(this);
        ll_involved.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_inbox.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_payment.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_donation.setOnClickListener(this);
        menu_action.setOnClickListener(this);

        // Bottom-bar tabs skip onClick and the drawer delay. They swap the page straight away with
        // commit(), because no drawer close needs to finish first. Each one marks its tab with
        // set_data and sets the title first.
        licon_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 makes the home image bold and zooms it in. The other bar images go back
                // to their plain drawables.
                set_data(1);
                homeTV.setText("Home");
                Homefragment homefragment = new Homefragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commit();
            }
        });

        // Events tab: index 2 bolds the clock image. The listener is also invoked by onCreate for
        // unrecognised openDonate values.
        licon_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(2);
                homeTV.setText("Events");
                Eventfragment eventfragment = new Eventfragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, eventfragment).commit();
            }
        });

        // Donate tab: index 3 bolds the donate image. The same three steps are repeated inline by
        // onCreate when openDonate is "donate".
        licon_donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(3);
                homeTV.setText("Donate");
                Donatefragment donatefragment = new Donatefragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, donatefragment).commit();
            }
        });

        // About tab: index 4 zooms the about image. set_data's case 4 assigns plain drawables to
        // all five images.
        licon_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(4);
                homeTV.setText("About");
                Aboutfragment aboutfragment = new Aboutfragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aboutfragment).commit();
            }
        });

        // The first page is picked from two string extras. openProfile1 wins whenever it is
        // present, whatever its value. openDonate is only checked when openProfile1 is absent, and
        // Home is the fallback when neither is present.
        Intent intent = getIntent();
        String prof   = intent.getStringExtra("openProfile1");
        String donate   = intent.getStringExtra("openDonate");
        if(prof!=null){

            // This runs the drawer's profile case in onClick. set_click(5) hides the bottom bar
            // and schedules a drawer close at 250 ms, and the Profilefragment is committed 400 ms
            // later. Until then this branch commits no fragment.
            ll_profile.performClick();

            // The three address parts read here only decide whether the menu button can be tapped
            // on this path.
            String CityName = shaved_shared_preferences.get_CityName();
            String AddressLine1 = shaved_shared_preferences.get_AddressLine1();
            String Zipcode = shaved_shared_preferences.get_Zipcode();

            // The menu button stays visible only when all three parts are non-empty. For example,
            // a saved street and city with an empty zip code hide fl_menu_btn, so the user cannot
            // open the drawer with it from the profile page.
            if(!AddressLine1.equalsIgnoreCase("") && !CityName.equalsIgnoreCase("") && !Zipcode.equalsIgnoreCase("")){
                fl_menu_btn.setVisibility(View.VISIBLE);
            }else {
                fl_menu_btn.setVisibility(View.GONE);
            }

        }
        else  if(donate!=null){

            // The donate page is committed right away, as the bottom-bar tab does, and set_data(3)
            // runs after the commit to mark the donate tab.
            if (donate.equalsIgnoreCase("donate")) {
                homeTV.setText("Donate");
                Donatefragment donatefragment = new Donatefragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, donatefragment).commit();
                set_data(3);

            }else {

                // "involve" runs the drawer's involved case. set_click(1) hides the bottom bar,
                // and the page appears after the 400 ms delay.
                if (donate.equalsIgnoreCase("involve")) {

                    Log.e("eventevent","--"+donate);
                    ll_involved.callOnClick();
                }else {
                    Log.e("eventevent","--"+donate);
                    // Any other non-null value opens Events through the bottom-bar listener, with
                    // an immediate commit and set_data(2).
                    licon_event.callOnClick();
                }
            }

        }else
        {
            // With no relevant extras the app starts on Home, committed at once, with the home tab
            // bold.
            homeTV.setText("Home");
            Homefragment homefragment = new Homefragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commit();
            set_data(1);
        }

        // Logs the stored follower id read fresh from preferences, not the EncryptedFollowerId
        // field.
        Log.e("data_user","--"+shaved_shared_preferences.get_EncryptedFollowerId());

    }

    /**
     * Marks one bottom-bar tab: 1 home, 2 events, 3 donate, 4 about. Any other index only logs.
     * Every drawer row passes 1 except donation, which passes 3. So after a drawer tap the hidden
     * or visible bar still shows Home or Donate as the current tab.
     */
    private void set_data(int position){
        Log.e("set_value","--"+position);

        if (position==1) {

            // The zoom_in animation starts on the chosen image before the images are reassigned,
            // so the animation runs on the view that then receives the bold drawable.
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_home.startAnimation(aniSlide);

            // Each case sets all five images, not only the changed one. So whatever was bold
            // before goes back to plain without the method tracking the previous index. The
            // legislation image is set to the same plain drawable in every case.
            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.homebold));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clock));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donate));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));

        }else if (position==2) {
            // Index 2: events animates and shows clockbold, and home returns to the plain home
            // drawable.
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_event.startAnimation(aniSlide);

            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clockbold));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donate));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));

        }else if (position==3) {
            // Index 3: donate animates and shows donatebold. Reached from the donation row, the
            // Donate tab and the openDonate "donate" path.
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_donate.startAnimation(aniSlide);

            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clock));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donatebold));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));

        }else if (position==4) {

            // Index 4 animates the about image, and all five images receive the plain drawables
            // used for unselected tabs.
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_about.startAnimation(aniSlide);

            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clock));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donate));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));
        }

    }


    /**
     * Hides the soft keyboard first so it does not stay over the page while the drawer slides in.
     * Called only from the fl_menu_btn case.
     */
    public void openDrawer() {

        hideKeyboard(HomeActivity.this);
        mDrawerLayout.openDrawer(rlNavigation);
    }

    /**
     * Called by the menu_action case and by the 250 ms task that set_click posts. It also hides
     * the keyboard, so any drawer navigation leaves the keyboard closed.
     */
    public void closedDrawer() {

        hideKeyboard(HomeActivity.this);
        mDrawerLayout.closeDrawer(rlNavigation);
    }

    /**
     * Static and takes any activity, so other screens can call it without an instance of this one.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused there is no view whose window token can be used. A new View stands
        // in, so the call does not dereference null.
        if (view == null)
            view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Checks and closes by gravity, so this acts on whichever drawer sits at the START edge,
        // not explicitly on rlNavigation.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        } else {
            super.onBackPressed();
        }
        mDrawerLayout.closeDrawers();
        // A back press that only closed the drawer returned above. Otherwise these two calls
        // finish this activity and every activity beneath it in the task with the same affinity.
        finish();
        finishAffinity();
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the tapped view's id. Drawer rows follow one pattern: set_data for the
        // bar, set_click for the row, then a Handler task 400 ms later that swaps the page or
        // starts an activity.
        switch (view.getId()){

            // menu_action only closes the drawer. set_click also calls closedDrawer, through its
            // 250 ms task.
            case R.id.menu_action: {
                closedDrawer();
            }break;

            // Opens the drawer. This is the only path in this class that opens it.
            case R.id.fl_menu_btn: {
                openDrawer();
            }break;

            case R.id.ll_home: {

                // Position 0 keeps the bottom bar visible, so returning Home from the drawer
                // restores the bar that other rows hide.
                set_data(1);
                set_click(0);

                // The page swap runs 400 ms after the tap, after the drawer close that set_click
                // schedules at 250 ms. The app may have gone to the background by then, when
                // commit() would throw IllegalStateException, so every row's delayed swap uses
                // commitAllowingStateLoss().
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Home");
                        Homefragment homefragment = new Homefragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commitAllowingStateLoss();
                    }
                }, 400);
            }break;

            case R.id.ll_donation:{

                // Donation is the one drawer row that marks the donate tab (3), and set_click(10)
                // keeps the bottom bar visible, as Home does.
                set_data(3);
                set_click(10);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Donate");
                        Donatefragment donatefragment = new Donatefragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, donatefragment).commitAllowingStateLoss();
                    }
                }, 400);

            }break;

            case R.id.ll_involved: {
                // Involved and the rows below pass 1 to set_data, so the home tab is marked even
                // though set_click hides the bar for them. Example: tap Get Involved, set_click(1)
                // highlights the row and hides the bar, the drawer closes at 250 ms, and at 400 ms
                // the title reads "Get Involved" and Involvedfragment replaces the content.
                set_data(1);
                set_click(1);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Get Involved");
                        Involvedfragment involvedfragment = new Involvedfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, involvedfragment).commitAllowingStateLoss();
                    }
                }, 400);

            }break;

            case R.id.ll_location: {
                // Position 2 highlights the locations row. The page titled "Campaign Locations" is
                // OfficeLocationfragment.
                set_data(1);
                set_click(2);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Campaign Locations");
                        OfficeLocationfragment officeLocationfragment = new OfficeLocationfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, officeLocationfragment).commitAllowingStateLoss();
                    }
                }, 400);
            }break;

            case R.id.ll_inbox: {
                // Position 3 highlights the inbox row and hides the bottom bar before
                // Inboxfragment arrives.
                set_data(1);
                set_click(3);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Inbox");
                        Inboxfragment inboxfragment = new Inboxfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, inboxfragment).commitAllowingStateLoss();
                    }
                }, 400);
            }break;

            case R.id.ll_settings: {
                // Position 4 highlights settings. For example, the settings label turns black and
                // setting_red replaces setting_blue, while all other rows go white with grey text.
                set_data(1);
                set_click(4);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Settings");
                        Settingsfragment settingsfragment = new Settingsfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, settingsfragment).commitAllowingStateLoss();
                    }
                }, 400);
            }break;

            case R.id.ll_profile: {
                // Position 5 highlights profile. onCreate also reaches this case through
                // performClick when openProfile1 is present.
                set_data(1);
                set_click(5);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("My Profile");
                        Profilefragment profilefragment = new Profilefragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, profilefragment).commitAllowingStateLoss();
                    }
                }, 400);
            }break;

            case R.id.ll_contact: {
                // Position 6 highlights contact and hides the bar. The page title becomes "Contact
                // Us".
                set_data(1);
                set_click(6);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        homeTV.setText("Contact Us");
                        ContactUsfragment contactUsfragment = new ContactUsfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contactUsfragment).commitAllowingStateLoss();
                    }
                }, 400);

            }break;

            // Invite opens a separate activity instead of a fragment, so this activity stays
            // underneath it. The content frame keeps its previous page, and the invite row stays
            // highlighted on return.
            case R.id.ll_invite: {

                set_data(1);
                set_click(7);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), Invite_Friends_activity.class);
                        startActivity(intent);
                        // Replaces the default activity transition with fade animations. It has to
                        // run right after startActivity to apply to that transition.
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    }
                }, 400);

            }break;

            // Payment methods also open as their own activity, 400 ms after the tap, with the same
            // fade pair as the invite row.
            case R.id.ll_payment_method: {

                set_data(1);
                set_click(8);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), PaymentList.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    }
                }, 400);

            }break;

            case R.id.ll_logout: {

                // The logout row highlights itself and schedules the drawer close through
                // set_click(9), then shows the dialog right away with no delay. If the user picks
                // "no", the row stays highlighted and the bar stays hidden.
                set_data(1);
                set_click(9);

                // The dialog is an inner class, so its buttons call this activity's logout methods
                // directly.
                CustomDialogLogout cdd =new CustomDialogLogout(HomeActivity.this);
                cdd.show();

            }break;

            // Taps on any other registered view end here and change nothing.
            default:break;
        }
    }

    /**
     * Highlights one drawer row and hides or shows the bottom bar: 0 home, 1 involved, 2 location,
     * 3 inbox, 4 settings, 5 profile, 6 contact, 7 invite, 8 payment, 9 logout, 10 donation. Each
     * case repaints all eleven rows, so no earlier selection needs to be cleared. Any other value
     * changes no row, but still hides the bar and closes the drawer.
     */
    private void set_click(int position){

        // Only Home (0) and Donation (10) keep the bottom bar. Every other position, including
        // values outside 0 to 10, hides it.
        if(position==0 || position==10){
            bottom_linear.setVisibility(View.VISIBLE);
        }else {
            bottom_linear.setVisibility(View.GONE);
        }

        if(position==0) {

            // Selected row pattern: colorSeparator background, black label, red icon. Unselected
            // rows get white, border_dark_grey and blue.
            ll_home.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.black));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            // Home's red variant is home_new_red. The other cases use home_new, not a blue-named
            // drawable, for the unselected home icon.
            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new_red));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==1) {

            // Position 1 selects the involved row, using involvedicon_red for its icon.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            involved.setTextColor(getResources().getColor(R.color.black));
            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_red));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==2) {

            // Position 2 selects the location row.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.black));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_red));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==3) {

            // Position 3 selects the inbox row, with messagebox_red as its icon.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.black));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_red));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==4) {

            // Position 4 selects the settings row.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.black));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_red));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==5) {

            // Position 5 selects the profile row.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.black));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_red));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==6) {

            // Position 6 selects the contact row.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.black));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_red));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==7) {

            // Position 7 selects the invite row.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.black));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_red));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==8) {

            // Position 8 selects the payment row, whose label field is payment_method.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.black));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_red));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==9) {

            // Position 9 selects the logout row while its confirmation dialog is showing.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.colorSeparator));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.black));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_red));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_blue));

        }else if(position==10) {

            // Position 10 selects donation. Its index differs from the row's place in the if chain
            // because 0 to 9 were assigned first.
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_location.setBackgroundColor(getResources().getColor(R.color.white));
            ll_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ll_settings.setBackgroundColor(getResources().getColor(R.color.white));
            ll_profile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_contact.setBackgroundColor(getResources().getColor(R.color.white));
            ll_invite.setBackgroundColor(getResources().getColor(R.color.white));
            ll_payment.setBackgroundColor(getResources().getColor(R.color.white));
            ll_logout.setBackgroundColor(getResources().getColor(R.color.white));

            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.black));
            involved.setTextColor(getResources().getColor(R.color.border_dark_grey));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_new));
            involved_icon.setImageDrawable(getResources().getDrawable(R.drawable.involvedicon_blue));
            location_icon.setImageDrawable(getResources().getDrawable(R.drawable.location_blue));
            inbox_icon.setImageDrawable(getResources().getDrawable(R.drawable.messagebox_blue));
            settings_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_blue));
            profile_icon.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.contact_blue));
            invite_icon.setImageDrawable(getResources().getDrawable(R.drawable.invite_blue));
            payment_method_icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_blue));
            logout_icon.setImageDrawable(getResources().getDrawable(R.drawable.logout_blue));
            donation_icon.setImageDrawable(getResources().getDrawable(R.drawable.donate_red));

        }

        // The close is posted 250 ms later, after the new highlight has been drawn, and before the
        // 400 ms page swap that onClick schedules. It runs for every position, so the logout
        // dialog appears while the drawer slides shut.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                closedDrawer();
            }
        }, 250);
    }

    /**
     * Local logout. It clears the stored login flag, opens DashBord_Activity with the fade
     * transition, and then ends this activity along with the activities below it in the task that
     * share its affinity. It does not wait for LOGOUT_ACCOUNT_SERVER.
     */
    private void logout_app(){

        // The flag is written before the new activity starts, so DashBord_Activity reads the
        // logged-out value if it checks the flag.
        shaved_shared_preferences.set_user_login(0);
        Intent intent = new Intent(getApplicationContext(), DashBord_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // finishAffinity after finish also removes earlier screens, so Back from DashBord_Activity
        // cannot return to them.
        finish();
        finishAffinity();
    }

    /**
     * Tells the server to end the session. The request is queued and returns at once. Its outcome
     * changes nothing the user sees except a toast on success, because the dialog logs out locally
     * after 300 ms either way.
     */
    private void LOGOUT_ACCOUNT_SERVER() {

        String urls = "https://api.example/apis/1/user/logout";
        // A POST StringRequest. Volley delivers both listeners on the main thread, so the toast
        // and Handler calls inside them run on the UI thread.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, urls,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Logs the raw body before parsing, so the body is recorded even when it
                        // is not valid JSON.
                        Log.e("asm"+TAG+"-Response-",response);
                        try{

                            // A body that is not a JSON object throws JSONException. The catch
                            // below only prints the stack trace, so no toast appears and the
                            // preference is not touched.
                            JSONObject user_data = new JSONObject(response);

                            String ReturnCode = "";
                            String ReturnMessage = "";

                            // Missing keys leave the empty defaults. A reply without ReturnCode
                            // therefore fails the "1" check below quietly.
                            if (user_data.has("ReturnCode")){ ReturnCode = user_data.getString("ReturnCode"); }
                            if (user_data.has("ReturnMessage")) { ReturnMessage = user_data.getString("ReturnMessage"); }

                            // Only a ReturnCode of "1" counts as success. Any other code gets no
                            // toast, whatever ReturnMessage says.
                            if (ReturnCode.equalsIgnoreCase("1"))
                            {

                                // The ""+ prefix means an empty ReturnMessage still shows an empty
                                // toast rather than throwing.
                                Toast.makeText(getApplicationContext(),""+ReturnMessage, Toast.LENGTH_LONG).show();

                                // Sets the login flag to 0 again one second later. logout_app,
                                // triggered at 300 ms, has normally already written 0, so the two
                                // writes agree.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        shaved_shared_preferences.set_user_login(0);
                                    }
                                }, 1000);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network and HTTP errors are dropped without a message. The local logout in
                    // the dialog still goes ahead.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                })
        {
            // Volley calls getParams when it builds the POST body and sends these as form fields,
            // so the values are read from the fields then, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // String concatenation turns a null field into the text "null", so both parameters
                // are always present in the body.
                params.put("SessionToken",""+EncryptedSessionToken);
                params.put("FollowerId",""+EncryptedFollowerId);
                return params;
            }
        };

        // Initial timeout AppController.TIMEOUT_MS, one retry, backoff multiplier 1.0, so the
        // retry gets twice the first attempt's timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 1, 1.0f));
        // The app's one queue. The request is not bound to this activity's lifecycle, so its
        // listeners can still run after the activity has finished.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * A non-static inner class, so its listeners can call the enclosing activity's
     * LOGOUT_ACCOUNT_SERVER, logout_app and getApplicationContext.
     */
    class CustomDialogLogout extends Dialog {

        /**
         * Stores the activity passed to the constructor, which the superclass also uses as the
         * dialog's context.
         */
        public Activity activity;
        public Dialog dialog;
        public TextView yes, no;

        public CustomDialogLogout(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView. Called afterwards,
            // requestWindowFeature fails, so these two calls cannot be swapped.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_logout);
            // Both buttons come from custom_logout. A layout without btn_yes or btn_no would make
            // the setOnClickListener calls below fail with a NullPointerException.
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Switches the button's background to edge_btn_red as tap feedback. The dialog
                    // is dismissed 300 ms later, so this shows only briefly.
                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));

                    // The server request is sent only when online. Offline, the user sees a toast,
                    // and the local logout below still runs.
                    if (AppController.getInstance().isOnline())
                    {
                        LOGOUT_ACCOUNT_SERVER();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                    // Runs 300 ms after the tap in both branches. Dismissing before logout_app
                    // ends this activity keeps the dialog from outliving its window.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dismiss();
                            logout_app();
                        }
                    }, 300);
                }
            });

            // "No" restyles the button and closes the dialog. It does not restore the previous
            // drawer row highlight or the bottom bar's visibility.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();
                }
            });
        }
    }

}
