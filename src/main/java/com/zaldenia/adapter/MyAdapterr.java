/*
 * Supplies the pages of a swipeable pager, one per Excusive item, each showing the item's title
 * and, when it has a usable image path, an image loaded by Picasso. The pager calls
 * instantiateItem to inflate and attach a page, isViewFromObject to match a view to its key, and
 * destroyItem to detach it again, with the page view itself serving as the key object. Tapping a
 * page opens the detail screen for that item's headline id.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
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

public class MyAdapterr extends PagerAdapter {

    private ArrayList<Excusive> arrayList;
    private LayoutInflater inflater;
    Context context;
    Activity activity = (Activity) context;


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to it show up in
     * getCount.
     */
    public MyAdapterr(Context context, ArrayList<Excusive> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A view and its key are the same object because instantiateItem returns the inflated view
        // itself.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Not attached here because the view is added explicitly at index 0 below.
        View myImageLayout = inflater.inflate(R.layout.slide, view, false);
        TextView textView = myImageLayout.findViewById(R.id.textbanner);
        LinearLayout ln = myImageLayout.findViewById(R.id.lnr);
        ImageView myImage = myImageLayout.findViewById(R.id.image);

        textView.setText(arrayList.get(position).getTitle());

        // Loading is skipped when the path is empty or the literal text null in any case, leaving
        // the layout's own image; the path must not be null, since equalsIgnoreCase is called on
        // it.
        if (!arrayList.get(position).getImagePath().equalsIgnoreCase("")  && !arrayList.get(position).getImagePath().equalsIgnoreCase("null") ) {

            Picasso.with(context)
                    .load(arrayList.get(position).getImagePath())
                    .placeholder(R.drawable.headline_banner)
                    .into(myImage);
        }

        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Exclusive_Detail_Activity.class);
                // The id travels as a string, e.g. headline id 42 is sent as "42".
                intent.putExtra("ID",""+arrayList.get(position).getHeadlineId());
                // NEW_TASK lets startActivity succeed when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });


        view.addView(myImageLayout, 0);


        return myImageLayout;
    }


}
