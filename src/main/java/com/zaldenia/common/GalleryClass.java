/*
 * Opens a full-screen dialog holding a ViewPager with one page per image URL, positioned at the
 * selected URL. The pager's adapter builds each page's ImageView on demand, loads it with Picasso,
 * and removes it again when the pager lets it go; a tap on any page dismisses the dialog.
 */
package com.zaldenia.common;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen dialog that pages through the image URLs, opened at the tapped one; a tap on an
 * image closes it.
 */
public class GalleryClass {
    Activity activity;

    public GalleryClass(Activity activity) {
        this.activity = activity;
    }

    public void showDiag(ImageView source, final ArrayList<String> imageUrls, String selectedUrl) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        // The adapter is set before setCurrentItem, since a ViewPager with no adapter ignores the
        // requested position.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso refuses an empty path, so such a page stays blank.
                if (!imageUrls.get(position).equals("")) {
                    Picasso.with(activity).load(imageUrls.get(position)).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }
        });
        // indexOf gives the first match, so duplicate URLs open at the earliest one; a URL not in
        // the list gives -1, which ViewPager clamps to page 0. For URLs a, b, c and selected b the
        // dialog opens on page 1.
        pager.setCurrentItem(imageUrls.indexOf(selectedUrl));
        dialog.setContentView(pager);
        dialog.show();
    }
}
