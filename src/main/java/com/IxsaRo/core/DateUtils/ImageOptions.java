/*
 * Wraps Glide's request options so that every setter hands back an ImageOptions instead of the
 * base type, which lets callers chain calls without casting. Each override passes its arguments
 * unchanged to the same superclass method and casts the result. The class adds no state of its
 * own. The casts hold because the base methods return this instance or, once autoClone is in
 * force, a clone, and Object.clone keeps the runtime class ImageOptions.
 */
package com.IxsaRo.core.DateUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose methods return {@link ImageOptions}, so that calls can be chained.
 */
public final class ImageOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions apply(
        @NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the settings of the given options into this one, and values set in the argument
        // win over those already here, so the order of apply calls matters.
        return (ImageOptions) super.apply(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @Override
    public ImageOptions clone() {
        // Returns a separate copy whose later changes leave this object alone; autoClone relies on
        // this copy, and since it keeps the runtime class, the cast holds.
        return (ImageOptions) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ImageOptions lock() {
        // Makes these options immutable, so a setter called afterwards fails unless autoClone was
        // used; lock a shared instance only after it is fully configured.
        return (ImageOptions) super.lock();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions error(@DrawableRes int resId) {
        return (ImageOptions) super.error(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions fallback(@DrawableRes int resId) {
        return (ImageOptions) super.fallback(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions placeholder(@Nullable Drawable drawable) {
        return (ImageOptions) super.placeholder(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions format(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        return (ImageOptions) super.format(format);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ImageOptions autoClone() {
        // Locks the options and makes each later setter work on a clone, so the receiver stays
        // unchanged and only the returned value carries the new setting; ignoring the result loses
        // the change, which @CheckResult warns about.
        return (ImageOptions) super.autoClone();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions override(int width, int height) {
        // Fixes the decoded size instead of taking it from the target; for example, override(100,
        // 200) asks for a 100 by 200 pixel result whatever size the view has.
        return (ImageOptions) super.override(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions placeholder(@DrawableRes int resId) {
        return (ImageOptions) super.placeholder(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageOptions) super.set(option, value);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions signature(@NonNull com.bumptech.glide.load.Key signature) {
        return (ImageOptions) super.signature(signature);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions useAnimationPool(boolean useAnimation) {
        return (ImageOptions) super.useAnimationPool(useAnimation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size by a factor between 0 and 1; with 0.5 and a 200 by 100 target,
        // the image loads at 100 by 50.
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * {@inheritDoc}
     */
    @SafeVarargs
    @NonNull
    @CheckResult
    @Override
    public final ImageOptions transform(@NonNull Transformation<Bitmap>... transforms) {
        // @SafeVarargs is allowed only on methods that cannot be overridden, hence final; the
        // whole array of transformations goes to the base method in one call.
        return (ImageOptions) super.transform(transforms);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions skipMemoryCache(boolean skip) {
        return (ImageOptions) super.skipMemoryCache(skip);
    }


}
