/*
 * Makes every request builder from this Glide request manager an ImageRequestBuilder and keeps its
 * stored default options as ImageOptions. The superclass builds asBitmap, asDrawable and load
 * requests through as, so overriding as is what makes the narrowing casts in the other overrides
 * hold. Callers can then chain ImageRequestBuilder methods directly on load results.
 */
package com.IxsaRo.image.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.IxsaRo.core.DateUtils.ImageOptions;
import com.IxsaRo.core.DateUtils.ImageRequestBuilder;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    public ImageRequestManager(@NonNull com.bumptech.glide.Glide glide,
                               @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Plain options are wrapped so the stored options are always ImageOptions
        if (options instanceof ImageOptions) {
            super.setRequestOptions(options);
        } else {
            // apply merges the plain options into a fresh ImageOptions, so the caller's instance
            // is not the one stored.
            super.setRequestOptions(new ImageOptions().apply(options));
        }
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call creates a new builder tied to this manager, using the superclass's protected
        // glide and context fields.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because the superclass builds this request through the as override above.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap model) {
        // Has no superclass counterpart by this name. It forwards to load(Bitmap) and narrows the
        // result like the overrides.
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }
}
