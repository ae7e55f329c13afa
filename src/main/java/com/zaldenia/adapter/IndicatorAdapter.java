/*
 * Colours a row of small indicator items. Each row inflates card_view, and onBindViewHolder paints
 * its view_item red when the item's getColor value is "1" and gray for any other value. The list
 * passed to the constructor is used as it is, so getItemCount follows its current size.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenia.R;

import java.util.ArrayList;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.MyViewHolder> {
    Activity activity;
    private ArrayList<Indicate> dataSet;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View view_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view_item = itemView.findViewById(R.id.view_item);
        }
    }

    public IndicatorAdapter(ArrayList<Indicate> data, Activity activity) {
        this.activity = activity;
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        final View view_item = holder.view_item;
        // The colour flag is text and is compared to "1" rather than parsed as a number, so a
        // value such as "01" falls through to gray.
        if (dataSet.get(listPosition).getColor().equalsIgnoreCase("1")) {
            view_item.setBackgroundColor(activity.getResources().getColor(R.color.red));
        } else {
            view_item.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
