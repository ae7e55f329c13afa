/*
 * Feeds a ViewPager with one image page per URL string in arrayList, loading each image with
 * Picasso and a banner placeholder. Tapping a page with a non-empty string opens GalleryClass's
 * dialog with the whole list and the tapped URL. Pages are inflated when the pager asks for them
 * and removed in destroyItem, with the page view itself serving as the key object.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldenia.R;
import com.zaldenia.common.GalleryClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<String> arrayList;

    public MyAdapter(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int listPosition) {
        View myImageLayout = inflater.inflate(R.layout.slides, view, false);
        final ImageView myImage = myImageLayout.findViewById(R.id.image_);

        // The text "null", in any case, is treated like an empty string and the image is hidden.
        if (arrayList.get(listPosition).equalsIgnoreCase("")||arrayList.get(listPosition).equalsIgnoreCase("null"))
        {
            myImage.setVisibility(View.GONE);
        }
        else
        {
            Log.e("imaaaaa","--"+arrayList.get(listPosition));

            // The placeholder shows while loading, and the same banner is shown if the load fails.
            Picasso.with(activity)
                    .load(arrayList.get(listPosition))
                    .placeholder(R.drawable.news_banner)
                    .error(R.drawable.news_banner)
                    .into(myImage);

        }
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String IMAGE=arrayList.get(listPosition);
                Log.e("IMAGE_pager","--"+IMAGE);
                // Only an empty string is checked here. A "null" entry's image is GONE, so it
                // cannot be tapped anyway.
                if (!IMAGE.equalsIgnoreCase("")) {
                    GalleryClass galleryClass = new GalleryClass(activity);
                    galleryClass.showDiag(myImage, arrayList, IMAGE);
                }

            }
        });

        // The returned view is the key that isViewFromObject later compares and destroyItem
        // removes.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
