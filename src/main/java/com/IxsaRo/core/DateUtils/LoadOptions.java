/*
 * Holds mutable, chainable per-load Glide settings that ImageLoader.load turns into
 * RequestOptions. A null placeholder, error or transformations leaves the matching option unset.
 */
package com.IxsaRo.core.DateUtils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;

public class LoadOptions {

    public com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
    public Integer placeholder = null;
    public Integer error = null;
    public Drawable fallbackDrawable = null;
    public Transformation[] transformations = null;
    public com.bumptech.glide.load.DecodeFormat decodeFormat;
    /**
     * Both formats capture BitmapConfigs.bitmapConfig when the object is built. A later
     * updateConfig therefore affects only LoadOptions created after it.
     */
    public com.bumptech.glide.load.DecodeFormat defaultDecodeFormat = decodeFormat = BitmapConfigs.bitmapConfig;

    public LoadOptions setPlaceholder(Integer placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * A call with no arguments stores an empty array, not null, so load still calls transform.
     */
    public LoadOptions setTransformations(Transformation... transformations) {
        this.transformations = transformations;
        return this;
    }
}
