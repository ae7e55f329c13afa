package com.zaldenia.payment_list;

import android.support.v7.widget.RecyclerView;

/**
 * Holds the callback a screen implements to hear that a card row was swiped away.
 */
public class RecyclerItemTouchHelper {

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
