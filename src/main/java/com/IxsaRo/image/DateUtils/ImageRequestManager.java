package com.IxsaRo.image.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.vendor.image.manager.ManagerNode;

/**
 * Request manager whose builders are always ImageRequestBuilder, so callers of the overrides below
 * get the typed builder without casting.
 */
public class ImageRequestManager extends com.vendor.image.AppContext {

    public ImageRequestManager(@NonNull com.vendor.image.RequestManagers managers,
                               @NonNull com.vendor.image.manager.Lifecycle lifecycle,
                               @NonNull ManagerNode reqManagerTreeNode,
                               @NonNull Context context) {
        super(managers, lifecycle, reqManagerTreeNode, context);
    }

    @Override
    public void applyTarget(@NonNull com.vendor.image.request.ApiEndpoint target) {
        // Plain options are wrapped so the stored options are always ImageOptions
        if (target instanceof ImageOptions) {
            super.applyTarget(target);
        } else {
            super.applyTarget(new ImageOptions().applyBaseOptions(target));
        }
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here carries this manager's prefs and context. The casts in the
        // overrides below hold only while the superclass creates its builders through this method.
        return new ImageRequestBuilder<>(prefs, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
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
    public ImageRequestBuilder<Drawable> loadUrl(@Nullable String url) {
        return (ImageRequestBuilder<Drawable>) super.loadUrl(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> loadResourceId(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.loadResourceId(resourceId);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap model) {
        // Has no superclass counterpart by this name. It forwards to fromBitmap and narrows the
        // result like the overrides.
        return (ImageRequestBuilder<Drawable>) super.fromBitmap(model);
    }
}
