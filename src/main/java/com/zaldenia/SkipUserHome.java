/*
 * Runs a home screen with a navigation drawer of text rows and a bottom bar of icon tabs; both
 * kinds of control swap a fragment into the content_frame container and set the header text in
 * homeTV. onCreate binds every view, wires the drawer toggle and the click listeners, and then
 * picks the first fragment from the "openDonate" intent extra. Drawer rows go through onClick,
 * which calls set_data to restyle the bottom bar and set_click to restyle the drawer rows and
 * schedule the drawer to close at 250 ms; it then replaces the fragment or starts an activity at
 * 400 ms. Logging out queues a Volley POST carrying the encrypted session token and follower id,
 * and 300 ms later opens the login screen and finishes the task whatever the server answers.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.activity.Invite_Friends_activity;
import com.zaldenia.activity.Login_Activity;
import com.zaldenia.base.BaseActivity;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.fragment.Aboutfragment;
import com.zaldenia.fragment.ContactUsfragment;
import com.zaldenia.fragment.Eventfragment;
import com.zaldenia.fragment.Homefragment;
import com.zaldenia.fragment.Inboxfragment;
import com.zaldenia.fragment.Involvedfragment;
import com.zaldenia.fragment.OfficeLocationfragment;
import com.zaldenia.fragment.Profilefragment;
import com.zaldenia.fragment.SkipDonatefragment;
import com.zaldenia.fragment.SkipSettings;
import com.zaldenia.payment_list.PaymentList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipUserHome extends BaseActivity{
    /**
     * The DrawerLayout that openDrawer, closedDrawer and onBackPressed act on. It is public, so
     * code outside this class can also reach it.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Drawer rows, one per destination. bottom_linear is the bottom bar container, which set_click
     * keeps visible only for the home row (0) and the donation row (10).
     */
    LinearLayout ll_home, ll_donation, ll_involved, ll_location, ll_inbox, ll_settings, ll_profile, ll_contact,
            ll_invite, ll_payment, ll_logout,bottom_linear;
    /**
     * Icons inside the drawer rows. set_click gives the selected row its _red drawable and every
     * other row its _blue drawable. menu_action sits in the drawer, and onClick closes the drawer
     * when it is tapped.
     */
    ImageView home_icon, donation_icon, involved_icon, location_icon, inbox_icon, settings_icon,
            profile_icon, contact_icon, invite_icon, payment_method_icon, logout_icon,menu_action;

    /**
     * Bottom bar tab containers. Home, event, donate and about get listeners in onCreate;
     * licon_legislation is bound here but gets no listener.
     */
    LinearLayout licon_home, licon_event, licon_legislation, licon_donate, licon_about;
    /**
     * Images inside the bottom tabs. set_data resets all five and plays zoom_in on the one being
     * selected.
     */
    ImageView icon_home, icon_event, icon_legislation, icon_donate, icon_about;

    /**
     * rlNavigation is the drawer panel that openDrawer and closedDrawer pass to mDrawerLayout.
     * fl_menu_btn is the control that opens it.
     */
    FrameLayout rlNavigation,fl_menu_btn;
    /**
     * The container whose contents every fragment transaction in this class replaces, so only one
     * of these fragments is shown at a time.
     */
    FrameLayout frameL;
    /**
     * Drawer row labels, painted black for the selected row and border_dark_grey for the rest.
     * homeTV is the header, and every navigation path sets its text to name the screen being
     * shown.
     */
    TextView home, donation, involved, location, inbox, settings,homeTV,
            profile, contact, invite, payment_method, logout;
    /**
     * Preferences wrapper, created in onCreate. It supplies the skip flag write and the two
     * encrypted values read below.
     */
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Used only inside the log tag written when the logout response arrives.
     */
    String TAG = "SkipUserHome";
    /**
     * Copied from preferences once in onCreate. The logout request sends these captured copies, so
     * a stored value that changes after onCreate is not seen by this activity.
     */
    String EncryptedSessionToken = "", EncryptedFollowerId = "";

    /**
     * Binds all views, wires the drawer and the listeners, then shows the first screen. The intent
     * handling comes last because it may trigger listeners through callOnClick, which only runs a
     * listener that is already attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; otherwise every lookup
        // returns null and the first setOnClickListener throws.
        setContentView(R.layout.activity_skip_user);


        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // Writes "true" through set_Skip each time this screen is created, before the encrypted
        // values are read.
        shaved_shared_preferences.set_Skip("true");

        // Both values are read here once and kept in fields for LOGOUT_ACCOUNT_SERVER.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();

        menu_action = findViewById(R.id.menu_action);
        homeTV = findViewById(R.id.homeTV);

        // Every id below must exist in activity_skip_user. A missing id gives null, which throws
        // later when a listener, colour or drawable is set on that view.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        bottom_linear = findViewById(R.id.bottom_linear);
        ll_home = findViewById(R.id.ll_home);
        ll_donation = findViewById(R.id.ll_donation);
        ll_involved = findViewById(R.id.ll_involved);
        ll_location = findViewById(R.id.ll_location);
        ll_inbox = findViewById(R.id.ll_inbox);
        ll_settings = findViewById(R.id.ll_settings);
        ll_profile = findViewById(R.id.ll_profile);
        ll_contact = findViewById(R.id.ll_contact);
        ll_invite = findViewById(R.id.ll_invite);
        ll_payment = findViewById(R.id.ll_payment_method);
        ll_logout = findViewById(R.id.ll_logout);


        home_icon = findViewById(R.id.home_icon);
        donation_icon = findViewById(R.id.donation_icon);
        involved_icon = findViewById(R.id.involved_icon);
        location_icon = findViewById(R.id.location_icon);
        inbox_icon = findViewById(R.id.inbox_icon);
        settings_icon = findViewById(R.id.settings_icon);
        profile_icon = findViewById(R.id.profile_icon);
        contact_icon = findViewById(R.id.contact_icon);
        invite_icon = findViewById(R.id.invite_icon);
        payment_method_icon = findViewById(R.id.payment_method_icon);
        logout_icon = findViewById(R.id.logout_icon);


        home = findViewById(R.id.home);
        donation = findViewById(R.id.donation);
        involved = findViewById(R.id.involved);
        location = findViewById(R.id.location);
        inbox = findViewById(R.id.inbox);
        settings = findViewById(R.id.setting);
        profile = findViewById(R.id.profile);
        contact = findViewById(R.id.contact);
        invite = findViewById(R.id.invite);
        payment_method = findViewById(R.id.payment_method);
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
        // The toggle links drawer open and close events to the two accessibility strings.
        // setDrawerListener replaces any listener already set on the layout, and syncState matches
        // the toggle's indicator to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        rlNavigation = findViewById(R.id.rl_drawer);
        frameL = findViewById(R.id.content_frame);
        fl_menu_btn = findViewById(R.id.fl_menu_btn);

        // Each of these views routes to onClick(View) below, which switches on v.getId(). Adding a
        // drawer row therefore needs both a registration here and a matching case in that switch.
        frameL.setOnClickListener(this);
        fl_menu_btn.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_involved.setOnClickListener(this);
        ll_donation.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_inbox.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_payment.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        menu_action.setOnClickListener(this);


        // Unlike the drawer rows, a tab acts at once: set_data restyles the bar, the header is
        // set, and the fragment is replaced with a plain commit and no delay. Tabs never call
        // set_click, so the drawer row highlight and the bottom bar visibility stay as they were.
        licon_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_data(1);
                homeTV.setText("Home");
                Homefragment homefragment = new Homefragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commit();

            }
        });

        // Event tab, marked with set_data(2). It is also where a non-null openDonate extra other
        // than "donate" or "involve" leads.
        licon_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_data(2);
                homeTV.setText("Events");
                Eventfragment eventfragment = new Eventfragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, eventfragment).commit();

            }
        });


        // Donate tab. It shows the same SkipDonatefragment as the drawer's donation row and as the
        // "donate" intent extra, so all three routes show the same screen.
        licon_donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_data(3);
                homeTV.setText("Donate");
                SkipDonatefragment donatefragment = new SkipDonatefragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, donatefragment).commit();

            }
        });

        // About tab, set_data(4), which plays the zoom on icon_about and resets the other four
        // icons.
        licon_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_data(4);
                homeTV.setText("About");
                Aboutfragment aboutfragment = new Aboutfragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aboutfragment).commit();

            }
        });


        // The extra is matched case-insensitively. For example "DONATE" takes the first branch,
        // "Involve" fires the drawer's involved row, "events" or any other non-null text fires the
        // event tab, and a missing extra shows Home.
        String donate = getIntent().getStringExtra("openDonate");
        if (donate != null) {
            if (donate.equalsIgnoreCase("donate")) {
                homeTV.setText("Donate");
                SkipDonatefragment donatefragment = new SkipDonatefragment();
                // A plain commit is fine here because onCreate runs before the activity can have
                // saved its state. set_data runs after the commit, but it only restyles icons, so
                // the order has no effect on what is shown.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, donatefragment).commit();
                set_data(3);
            } else if (donate.equalsIgnoreCase("involve")) {
                Log.e("eventevent", "--" + donate);
                // callOnClick runs onClick(this) with ll_involved. That calls set_click(1), which
                // hides the bottom bar, and the Involved fragment only appears after the 400 ms
                // delay, so content_frame stays empty until then.
                ll_involved.callOnClick();
            } else {
                Log.e("eventevent", "--" + donate);
                // Runs the event tab's listener synchronously, so set_data(2), the header text and
                // the fragment commit all happen before onCreate returns.
                licon_event.callOnClick();
            }
        } else {
            // Default path when no extra was given: Home is shown and the home tab is marked.
            homeTV.setText("Home");
            Homefragment homefragment = new Homefragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commit();
            set_data(1);
        }


        // Reads the follower id from preferences again rather than from the field, though both
        // come from the same getter.
        Log.e("data_user", "--" + shaved_shared_preferences.get_EncryptedFollowerId());


    }


    /**
     * Restyles the bottom bar for position 1 (home), 2 (event), 3 (donate) or 4 (about); any other
     * value changes nothing. Each branch loads a fresh zoom_in animation, starts it on the chosen
     * tab's image, and then sets drawables on all five icons, so the result does not depend on
     * which tab was marked before. Example: set_data(2) animates icon_event, gives it clockbold,
     * and puts icon_home back to the plain home drawable.
     */
    private void set_data(int position) {

        if (position == 1) {
            // loadAnimation inflates a new Animation on every call, so a repeated tap restarts the
            // zoom from the beginning instead of reusing a running one.
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_home.startAnimation(aniSlide);

            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.homebold));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clock));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donate));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));
        } else if (position == 2) {
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_event.startAnimation(aniSlide);

            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clockbold));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donate));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));
        } else if (position == 3) {
            Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_donate.startAnimation(aniSlide);

            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_event.setImageDrawable(getResources().getDrawable(R.drawable.clock));
            icon_legislation.setImageDrawable(getResources().getDrawable(R.drawable.legislation));
            icon_donate.setImageDrawable(getResources().getDrawable(R.drawable.donatebold));
            icon_about.setImageDrawable(getResources().getDrawable(R.drawable.user));
        } else if (position == 4) {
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
     * Hides the soft keyboard first, then slides rlNavigation open. DrawerLayout.openDrawer(View)
     * requires the view to be a drawer child of the layout, so rlNavigation has to stay a drawer
     * panel inside drawer_layout.
     */
    public void openDrawer() {
        hideKeyboard(this);
        mDrawerLayout.openDrawer(rlNavigation);
    }

    /**
     * Same keyboard handling as openDrawer. menu_action calls it directly, and set_click posts it
     * 250 ms after restyling the rows.
     */
    public void closedDrawer() {
        hideKeyboard(this);
        mDrawerLayout.closeDrawer(rlNavigation);
    }

    /**
     * With the drawer open, Back only closes it. Otherwise finish() and finishAffinity() follow,
     * so Back closes this activity and every activity beneath it in the task.
     */
    @Override
    public void onBackPressed() {

        // Checks the drawer on the layout's start edge. Returning here keeps the super call and
        // the finish calls below from running while that drawer is open.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        } else
            super.onBackPressed();

        mDrawerLayout.closeDrawers();

        finish();
        finishAffinity();

    }

    /**
     * Handles drawer rows and the two drawer buttons. Each row calls set_data and set_click at
     * once, and set_click posts closedDrawer at 250 ms; the row's own action is posted at 400 ms,
     * so the drawer starts closing before the content changes. Every tap creates a new Handler on
     * the main thread and nothing cancels earlier posts, so two quick taps both run, and the
     * fragment from the later tap is the one that remains.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the drawer only; it does not restyle any row or tab.
            case R.id.fl_menu_btn:
                openDrawer();
                break;

            // Home row: set_data(1) marks the home tab, and set_click(0) highlights this row and
            // keeps the bottom bar visible.
            case R.id.ll_home:
                set_data(1);
                set_click(0);
                // commitAllowingStateLoss is used because the runnable fires 400 ms after the tap
                // and the activity may have saved its state by then. In that case commit() would
                // throw IllegalStateException; this call goes ahead, at the cost that the
                // transaction can be missing if the state is restored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Home");
                        Homefragment homefragment = new Homefragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;

            case R.id.ll_involved:
                // This row and the others below that lack a bottom tab mark the home tab with
                // set_data(1). set_click then hides the bottom bar anyway, because only positions
                // 0 and 10 keep it.
                set_data(1);
                set_click(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Get Involved");
                        Involvedfragment involvedfragment = new Involvedfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, involvedfragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;
            // Location row: set_click(2) highlights it. The header reads "Campaign Locations" once
            // the fragment is swapped in.
            case R.id.ll_location:
                set_data(1);
                set_click(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Campaign Locations");
                        OfficeLocationfragment officeLocationfragment = new OfficeLocationfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, officeLocationfragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;

            // Inbox row: set_click(3), then the Inbox fragment is shown after the 400 ms delay.
            case R.id.ll_inbox:
                set_data(1);
                set_click(3);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Inbox");
                        Inboxfragment inboxfragment = new Inboxfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, inboxfragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;

            // Settings row: set_click(4) highlights it, and the screen shown is SkipSettings.
            case R.id.ll_settings:
                set_data(1);
                set_click(4);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Settings");
                        SkipSettings settingsfragment = new SkipSettings();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, settingsfragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;

            // Profile row: set_click(5), then Profilefragment after the delay.
            case R.id.ll_profile:
                set_data(1);
                set_click(5);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("My Profile");
                        Profilefragment profilefragment = new Profilefragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, profilefragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;

            // Contact row: set_click(6), then ContactUsfragment after the delay.
            case R.id.ll_contact:
                set_data(1);
                set_click(6);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Contact Us");
                        ContactUsfragment contactUsfragment = new ContactUsfragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contactUsfragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;

            // Invite row: it starts Invite_Friends_activity instead of swapping a fragment, so
            // this activity stays under it in the task and is shown again on Back.
            // overridePendingTransition must come right after startActivity to replace the default
            // transition with the fades.
            case R.id.ll_invite:
                set_data(1);
                set_click(7);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), Invite_Friends_activity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    }
                }, 400);
                break;

            // Payment row: it starts PaymentList the same way as the invite row, with the same
            // fade transition.
            case R.id.ll_payment_method:
                set_data(1);
                set_click(8);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), PaymentList.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    }
                }, 400);
                break;

            // Donation row: besides the home row, it is the only row whose set_click position (10)
            // keeps the bottom bar visible. set_data(3) marks the donate tab, so the bar and the
            // drawer agree on the current screen.
            case R.id.ll_donation:
                set_data(3);
                set_click(10);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Donate");
                        SkipDonatefragment skipDonatefragment = new SkipDonatefragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, skipDonatefragment).commitAllowingStateLoss();

                    }
                }, 400);
                break;
            // Logout row: the online check decides only whether the POST is queued or a toast is
            // shown. In both cases logout_app runs 300 ms later, so the server's reply never
            // changes where the user ends up, and that reply can arrive after this activity has
            // finished.
            case R.id.ll_logout:
                set_data(1);
                set_click(9);
                if (AppController.getInstance().isOnline()) {
                    // CALL LOGOUT API...
                    LOGOUT_ACCOUNT_SERVER();
                } else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logout_app();
                    }
                }, 300);
                break;

            // Closes the drawer without changing which row or tab is marked.
            case R.id.menu_action:
                closedDrawer();
                break;

        }


    }

    /**
     * Restyles the drawer rows. The positions are 0 home, 1 involved, 2 location, 3 inbox, 4
     * settings, 5 profile, 6 contact, 7 invite, 8 payment, 9 logout and 10 donation. Each branch
     * gives the chosen row a colorSeparator background, black text and a _red icon, and gives all
     * eleven others white, border_dark_grey and _blue. A value outside 0 to 10 restyles no row,
     * but it still hides the bottom bar and still closes the drawer.
     */
    private void set_click(int position) {
        // Example: set_click(10) for the donation row keeps the bar VISIBLE, while set_click(3)
        // for inbox makes it GONE. GONE, unlike INVISIBLE, also removes the bar's space from the
        // layout.
        if(position == 0 || position == 10){
            bottom_linear.setVisibility(View.VISIBLE);
        }else{
            bottom_linear.setVisibility(View.GONE);
        }
        // Every branch writes all eleven backgrounds, labels and icons, so an earlier highlight
        // never survives a later call.
        if (position == 0) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_red));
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
        } else if (position == 1) {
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
            home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            donation.setTextColor(getResources().getColor(R.color.border_dark_grey));
            involved.setTextColor(getResources().getColor(R.color.black));
            location.setTextColor(getResources().getColor(R.color.border_dark_grey));
            inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            settings.setTextColor(getResources().getColor(R.color.border_dark_grey));
            profile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            invite.setTextColor(getResources().getColor(R.color.border_dark_grey));
            payment_method.setTextColor(getResources().getColor(R.color.border_dark_grey));
            logout.setTextColor(getResources().getColor(R.color.border_dark_grey));

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 2) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 3) {
            ll_home.setBackgroundColor(getResources().getColor(R.color.white));
            ll_involved.setBackgroundColor(getResources().getColor(R.color.white));
            ll_donation.setBackgroundColor(getResources().getColor(R.color.white));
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 4) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 5) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 6) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 7) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 8) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 9) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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
        } else if (position == 10) {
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

            home_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_blue));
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

        // Posted rather than called, so the drawer starts to close 250 ms after the restyle. That
        // is 150 ms before onClick's 400 ms navigation, and 50 ms before logout_app runs on the
        // logout path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closedDrawer();
            }
        }, 250);

    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * a new View is created so the call still has a view to read from; such a view is not attached
     * to any window, so its window token is null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A non-static inner Dialog, so its handlers can reach this activity's LOGOUT_ACCOUNT_SERVER
     * and logout_app. Its getApplicationContext and getResources calls also resolve to the
     * activity, because Dialog declares neither. Dialog.onCreate runs when the dialog is first
     * shown, so the buttons are bound only after show().
     */
    class CustomDialogLogout extends Dialog {

        public Activity activity;
        public Dialog dialog;
        public TextView yes, no;

        /**
         * The activity is passed to Dialog as its context and also kept in the public field.
         */
        public CustomDialogLogout(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature must be requested before setContentView; requesting it afterwards
            // throws an AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_logout);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            // Yes button: the same steps as the drawer's logout row. It queues the POST when
            // online or shows a toast when offline, then after 300 ms dismisses the dialog and
            // runs logout_app whether or not the request was sent.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    if (AppController.getInstance().isOnline()) {
                        // CALL LOGOUT API...
                        LOGOUT_ACCOUNT_SERVER();
                    } else
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            logout_app();
                        }
                    }, 300);


                }
            });
            // No button: repaints itself and dismisses the dialog, with no other change to state.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    CustomDialogLogout.this.dismiss();
                }
            });
        }
    }

    /**
     * Opens the login screen with the fade transition. finishAffinity then closes this activity
     * and every activity beneath it in the task, so Back from the login screen cannot return to
     * these screens.
     */
    private void logout_app() {
        Intent i = new Intent(getApplicationContext(), Login_Activity.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        finish();
        finishAffinity();
    }

    /**
     * Builds the logout POST and hands it to the app-wide Volley queue; the caller does not wait
     * for it. Its listeners only parse and log the reply, and navigation is handled separately by
     * the 300 ms logout_app post in the callers.
     */
    private void LOGOUT_ACCOUNT_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://campaign-api.example/apis/1/user/logout", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm" + TAG + "-Response-", response);
                try {
                    // A body that is not valid JSON throws JSONException here, which the catch
                    // below prints; nothing else happens in that case.
                    JSONObject user_data = new JSONObject(response);
                    // Defaults to an empty string, so a reply without a ReturnCode key fails the
                    // "1" comparison below instead of throwing.
                    String ReturnCode = "";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        String ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    if (ReturnCode.equalsIgnoreCase("1")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 1000);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when it builds the request body and sends the map
            // form-encoded. The values come from the fields captured in onCreate.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                return params;
            }
        };
        // Initial timeout AppController.TIMEOUT_MS (0 would wait without limit). Each retry adds
        // timeout × multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request joins the shared queue held by AppController. Volley delivers both listeners
        // on the main thread, and it does so even if this activity has already finished.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
