package com.zaldenia.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Full-screen dialog with the image at a URL. The tapped image shows until the full one has loaded;
 * a tap closes the dialog.
 */
public class ImageOpen {
    Activity activity;

    public ImageOpen(Activity activity) {
        this.activity = activity;
    }

    public void showDiag(ImageView source, String imageUrl) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        imageView.setImageDrawable(source.getDrawable());
        Picasso.with(activity).load(imageUrl).noPlaceholder().into(imageView);
        dialog.show();
    }
}
