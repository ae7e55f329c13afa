/*
 * Shows news items with a title, publish date, time and image, hides a per-row progress view once
 * the image is settled, and opens a detail screen on tap. onBindViewHolder fills the cached views
 * of MyViewHolder from the item at the position. The image goes through Picasso with a callback,
 * or straight to a local banner when there is no path. The tap handler copies the item's id,
 * title, content, image path, date and time into the intent, so NewsDetailActivity receives them
 * as extras.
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
import com.zaldenia.Setter_Getter.News;
import com.zaldenia.activity.NewsDetailActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    Context context;
    private ArrayList<News> arrayList = new ArrayList<>();
    Activity activity = (Activity) context;

    public HomeAdapter(ArrayList<News> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detail, progress_layout;
        TextView textViewName, Date, Time;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.detail = itemView.findViewById(R.id.detail);
            this.textViewName = itemView.findViewById(R.id.tv_news_title);
            this.Date = itemView.findViewById(R.id.date);
            this.Time = itemView.findViewById(R.id.time);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.progress_layout = itemView.findViewById(R.id.progresslayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.news_adp_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final TextView set_text = holder.textViewName;
        final TextView set_date = holder.Date;
        final TextView set_time = holder.Time;
        final ImageView setimage = holder.imageView;
        final LinearLayout progress_layout = holder.progress_layout;
        set_text.setText(arrayList.get(listPosition).getTitle());
        set_date.setText(arrayList.get(listPosition).getPublishDate());
        set_time.setText(arrayList.get(listPosition).getPublishTime());

        String imageUri = arrayList.get(listPosition).getImagePath();
        // Only an empty string counts as no image here. Any other path, including the text "null",
        // is handed to Picasso, whose error drawable then covers failed loads.
        if (!imageUri.equalsIgnoreCase("")) {
            Picasso.with(activity).load(imageUri).placeholder(R.drawable.headline_banner)
                    .error(R.drawable.headline_banner).into(setimage, new Callback() {
                // Both callbacks hide the progress view and show the image, so the row leaves its
                // loading state whether the download succeeds or the error banner is used instead.
                @Override
                public void onSuccess() {
                    holder.progress_layout.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.progress_layout.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Cancelling stops a pending load from a previous binding of this recycled view from
            // overwriting the local banner. The progress view is hidden straight away because
            // nothing is loading.
            Picasso.with(activity).cancelRequest(setimage);
            setimage.setImageResource(R.drawable.news_banner);
            holder.progress_layout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // Every extra is prefixed with an empty string, so each one arrives as a String,
                // and a null field arrives as "null".
                intent.putExtra("ID", "" + arrayList.get(listPosition).getNewsId());
                intent.putExtra("TITLE", "" + arrayList.get(listPosition).getTitle());
                intent.putExtra("CONTENT", "" + arrayList.get(listPosition).getContent());
                intent.putExtra("IMAGE", "" + arrayList.get(listPosition).getImagePath());
                intent.putExtra("DATE", "" + arrayList.get(listPosition).getPublishDate());
                intent.putExtra("TIME", "" + arrayList.get(listPosition).getPublishTime());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Replaces the default transition with a fade-in for the new screen and a fade-out
                // for the current one.
                activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
