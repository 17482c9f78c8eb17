/*
 * A Glide helper that pairs a poster view with a separate logo view, which covers the poster while
 * it loads.
 */
package com.pellatro.androidtv.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoaderJava {

    /**
     * Loads url into imageView. logoView shows the placeholder until the image is there, and
     * again when the url is missing or fails to load.
     */
    public static void imageLoadUrlWithVodHolder(Context context, ImageView imageView, String url, int placeholder, ImageView logoView) {
        // Shown before the request starts, so a slow load shows the placeholder rather than a
        // blank view.
        logoView.setImageResource(placeholder);
        logoView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                logoView.setVisibility(View.VISIBLE);
                // Returning false lets Glide go on with its own failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Hidden only once a drawable arrives; when the views are reused for another url,
                // the next call shows the logo again.
                logoView.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
