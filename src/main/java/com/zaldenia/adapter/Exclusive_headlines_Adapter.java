/*
 * Lists exclusive headlines with a title, publish date, time and image, and opens a detail screen
 * when a row is tapped. onCreateViewHolder inflates the row and caches its views in MyViewHolder.
 * onBindViewHolder fills those views from the item at the position and attaches a click handler
 * that passes the headline id to Exclusive_Detail_Activity. The activity given to the constructor
 * serves both as the Picasso context and as the launcher of the detail screen.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Excusive;
import com.zaldenia.activity.Exclusive_Detail_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Exclusive_headlines_Adapter extends RecyclerView.Adapter<Exclusive_headlines_Adapter.MyViewHolder> {
    Context context;
    private ArrayList<Excusive> arrayList = new ArrayList<>();
    Activity activity = (Activity) context;

    public Exclusive_headlines_Adapter(ArrayList<Excusive> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detail_exclusive;
        TextView textViewName, date, time;
        ImageView myImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.detail_exclusive = itemView.findViewById(R.id.detail_exclusive);
            this.textViewName = itemView.findViewById(R.id.tv_exclusive_head_title);
            this.date = itemView.findViewById(R.id.date);
            this.time = itemView.findViewById(R.id.time);
            this.myImage = itemView.findViewById(R.id.myImage);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.exclusive_head_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        final TextView set_text = holder.textViewName;
        final ImageView set_myImage = holder.myImage;
        final TextView set_date = holder.date;
        final TextView set_time = holder.time;
        set_text.setText(arrayList.get(listPosition).getTitle());
        set_date.setText(arrayList.get(listPosition).getPublishDate());
        set_time.setText(arrayList.get(listPosition).getPublishTime());
        // An image path that is empty or the literal text "null" counts as missing. Any other
        // value is loaded through Picasso, scaled to the view with a centre crop, with the banner
        // drawable shown while loading and on failure.
        if (!arrayList.get(listPosition).getImagePath().equalsIgnoreCase("") && !arrayList.get(listPosition).getImagePath().equalsIgnoreCase("null")) {
            Picasso.with(activity).load(arrayList.get(listPosition).getImagePath())
                    .fit().centerCrop().placeholder(R.drawable.headline_banner)
                    .error(R.drawable.headline_banner).into(set_myImage);
        } else {
            // Rows are recycled, so a load still pending from an earlier binding of this view is
            // cancelled first. Otherwise it could finish later and replace the banner with another
            // item's image.
            Picasso.with(activity).cancelRequest(set_myImage);
            set_myImage.setImageResource(R.drawable.headline_banner);
        }

        LinearLayout ln = holder.detail_exclusive;
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string extra under "ID", and listPosition is the position
                // that was fixed when this row was bound.
                Intent intent = new Intent(activity, Exclusive_Detail_Activity.class);
                intent.putExtra("ID", "" + arrayList.get(listPosition).getHeadlineId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
