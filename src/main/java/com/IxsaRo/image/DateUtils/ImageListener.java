/*
 * Callbacks that mirror Glide's request listener so ImageLoader callers can observe a load's
 * start, success and failure.
 */
package com.IxsaRo.image.DateUtils;

import android.graphics.drawable.Drawable;

public interface ImageListener {
    void onStart();

    /**
     * ImageLoader ignores the booleans returned by onReady and onFailed.
     */
    boolean onReady(
            Drawable resource,
            Object model,
            com.bumptech.glide.request.target.Target<Drawable> target,
            com.bumptech.glide.load.DataSource dataSource,
            boolean isFirstResource);

    /**
     * Also called with all nulls and false when a load cannot start because an input is missing.
     */
    boolean onFailed(
            Exception e,
            Object model,
            com.bumptech.glide.request.target.Target<Drawable> target,
            boolean isFirstResource);
}
