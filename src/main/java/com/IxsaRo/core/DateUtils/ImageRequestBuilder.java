/*
 * Extends Glide's request builder so that every configuration and load call returns an
 * ImageRequestBuilder with the same transcode type, which keeps a chain typed from start to
 * finish. Each method forwards to the superclass and casts what it returns, and there are no
 * fields, so all state lives in the base builder. The casts rely on the base returning this
 * builder or a clone of it, whose runtime class stays ImageRequestBuilder. The load overloads pick
 * the model that the builder will fetch.
 */
package com.IxsaRo.core.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request builder whose methods return {@link ImageRequestBuilder}, so that calls can be chained.
 *
 * @see ImageOptions
 */
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {


    /**
     * Hands the Glide instance, the owning request manager, the result class and the context
     * straight to the base builder; TranscodeType fixes the type the request yields and its
     * listeners receive.
     */
    public ImageRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.RequestManager requestManager,
        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimation) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Sets the listener told of this request's success or failure, replacing any listener set
        // before; null leaves the request without one.
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> apply(
        @NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder, with values set in the argument overriding
        // those already here, so an ImageOptions built elsewhere can be applied this way.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Copies the builder along with its options, so one configured builder can start several
        // requests with different changes; the runtime class is kept, so the cast holds.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }



    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> error(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(resId);
    }

    /**
     * Calls through to the base builder and returns the result as this type.
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> dontTransition() {
        // Adds a method of its own rather than overriding one: it switches on the base dontAnimate
        // option and recasts the result to this builder type.
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Takes an in-memory bitmap as the model; overload resolution picks this method only when
        // the argument's static type is Bitmap.
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> fallback(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // An Integer argument selects this overload for a drawable or raw resource id; a primitive
        // int also lands here through boxing, since there is no int overload.
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Serves as the fallback for arguments that none of the typed overloads match; a bare null
        // literal does not compile without a cast, because the String, Integer and Bitmap
        // overloads are equally specific.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> autoClone() {
        // Locks the builder so that later calls act on a clone; the caller must then use the
        // returned builder, because the receiver keeps its old settings.
        return (ImageRequestBuilder<TranscodeType>) super.autoClone();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        // Uses the string as the model; this overload wins over load(Object) whenever the
        // argument's static type is String.
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> dontTransform() {
        return (ImageRequestBuilder<TranscodeType>) super.dontTransform();
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Pins the requested size; for example, override(300, 300) decodes for 300 by 300 pixels
        // regardless of the target's measured size.
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(signature);
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Multiplies the target dimensions by a value from 0 to 1; for a 400 by 400 target, 0.25
        // loads at 100 by 100.
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }


}
