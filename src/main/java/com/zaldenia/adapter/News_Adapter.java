/*
 * Binds a list of News items to recycler rows, each showing title, publish date, time and a
 * Picasso-loaded image, and opens the news detail screen when a row is tapped. Rows are inflated
 * in onCreateViewHolder, their child views are looked up once in MyViewHolder, and
 * onBindViewHolder fills them from the list entry at the given position. The Activity passed to
 * the constructor is used both to load images and to start the detail screen with a fade
 * transition.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.News;
import com.zaldenia.activity.NewsDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class News_Adapter extends RecyclerView.Adapter<News_Adapter.MyViewHolder> {
    Context context;
   Activity activity = (Activity) context;
    private ArrayList<News> arrayList = new ArrayList<News>();


    /**
     * Keeps the caller's list directly; getItemCount and every bind read from it.
     */
    public News_Adapter(ArrayList<News> arrayList, Activity activity) {

        this.arrayList = arrayList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View v = layoutInflater.inflate(R.layout.news_adp_view, parent, false);
        MyViewHolder pvh = new MyViewHolder(v);
        return pvh;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        ImageView imageView;
        TextView Date;
        TextView Time;
        LinearLayout detail;


        /**
         * Finds the row's child views once per inflated row so that binds don't search the view
         * tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            detail = itemView.findViewById(R.id.detail);
            textViewName = itemView.findViewById(R.id.tv_news_title);
            Date = itemView.findViewById(R.id.date);
            Time = itemView.findViewById(R.id.time);
            imageView = itemView.findViewById(R.id.imageView);

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        TextView set_text = holder.textViewName;
        TextView set_date  =holder.Date;
        TextView set_time  =holder.Time;
        ImageView setimage  =holder.imageView;

        String imageUri;

        set_text.setText(arrayList.get(listPosition).getTitle());
        set_date.setText(arrayList.get(listPosition).getPublishDate());
        set_time.setText(arrayList.get(listPosition).getPublishTime());

        set_text.setText(arrayList.get(listPosition).getTitle());
        imageUri=(arrayList.get(listPosition).getImagePath());

        Log.e("imageUriimageUri","--"+imageUri);
        // An empty path shows the banner directly without a request; a null path fails here, since
        // equalsIgnoreCase is called on it.
        if (!imageUri.equalsIgnoreCase("")) {
            Picasso.with(activity)
                    .load(imageUri)
                    .placeholder(R.drawable.news_banner)
                    .error(R.drawable.news_banner)
                    .into(setimage);
        } else {
            // Cancels any load still pending for this recycled row's previous item, so that image
            // cannot arrive later and replace the banner.
            Picasso.with(activity).cancelRequest(setimage);
            setimage.setImageResource(R.drawable.news_banner);
        }


        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);

                // Every extra is a string: the empty-string prefix turns the id, and even a null
                // field, into text, e.g. a null title arrives as "null".
                intent.putExtra("ID",""+ arrayList.get(listPosition).getNewsId());
                intent.putExtra("TITLE",""+ arrayList.get(listPosition).getTitle());
                intent.putExtra("CONTENT",""+ arrayList.get(listPosition).getContent());
                intent.putExtra("IMAGE",""+ arrayList.get(listPosition).getImagePath());
                intent.putExtra("DATE",""+ arrayList.get(listPosition).getPublishDate());
                intent.putExtra("TIME",""+ arrayList.get(listPosition).getPublishTime());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Comes after startActivity so the fade animations apply to that transition.
                activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();

    }
}
