package com.zaldenia.fragment;

import static com.zaldenia.StandIn.advance;
import static com.zaldenia.StandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.StandIn;
import com.zaldenia.base.BaseActivity;

import org.robolectric.Robolectric;

/** Test support for the section screens: a home screen loaded from the stand-in, drawer rows, list rows. */
final class SectionScreens {
    private SectionScreens() {}

    /** A signed-up member (New York address) on HomeActivity, once its home page and profile have loaded. */
    static HomeActivity memberHome(String email) {
        StandIn.member(email, true);
        HomeActivity home = loaded(Robolectric.buildActivity(HomeActivity.class).setup().get());
        waitFor(() -> !StandIn.prefs().get_IsHeadlineNotify().isEmpty());   // the profile's reply is stored too
        return home;
    }

    /** A guest, stored as DashBord_Activity stores an anonymous sign-up, on SkipUserHome. */
    static SkipUserHome guestHome() {
        StandIn.guest();
        return loaded(Robolectric.buildActivity(SkipUserHome.class).setup().get());
    }

    private static <A extends BaseActivity> A loaded(A home) {
        // the news list gets its adapter once the headlines and then the news have come
        waitFor(() -> home.findViewById(R.id.rcv_news) != null && ((RecyclerView) home.findViewById(R.id.rcv_news)).getAdapter() != null);
        return home;
    }

    /** Taps a drawer row or bottom tab and returns the page that replaces the content. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F open(BaseActivity home, int row) {
        home.findViewById(row).performClick();
        advance(400);
        return (F) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The rows of a list as laid out on screen, once its adapter is set. */
    static RecyclerView rows(View page, int list) {
        RecyclerView rv = page.findViewById(list);
        waitFor(() -> rv.getAdapter() != null);
        layout(rv);
        return rv;
    }

    static void layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the picker's label, then the popup row that starts with the given text. */
    static void pick(View page, int label, int spinner, String row) {
        page.findViewById(label).performClick();
        advance(5);
        android.widget.Spinner s = page.findViewById(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            View v = s.getAdapter().getDropDownView(i, null, s);
            if (text(v, R.id.tv_id).startsWith(row)) {
                v.performClick();
                advance(1100);   // past the pickers' tap guard
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
