package com.IxsaRo.core.DateUtils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * Callbacks of an ImageLoader request: onStart when it is queued, then Glide's ready or failed.
 */
public interface ImageLoadListener {
    void onStart();

    boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);

    boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource);
}
