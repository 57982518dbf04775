/*
 * Wraps Glide to load drawable resources, URLs and bitmaps into ImageViews using a few fixed sets
 * of request options. The listener path runs from load or loadResourceInto through loadWithContext
 * and loadWithOptions to loadInto. Along that path, LoadOptions become Glide RequestOptions, and
 * the request is posted to the view before it starts. Missing inputs on that path are reported
 * through ImageListener.onFailed instead of starting a request. The other helpers go through
 * ImageApp.root and print any Throwable. defaultOptions is shared static state that
 * initDefaultRequest sets and loadInto uses when it is given no options.
 */
package com.IxsaRo.image.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.IxsaRo.core.DateUtils.LoadOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {

    /**
     * Shared across calls, so the rounded-corner paths clone it before adding a transform and this
     * instance keeps only the disk cache setting.
     */
    public static final com.bumptech.glide.request.RequestOptions cacheAllOptions = new com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public static final com.bumptech.glide.request.RequestOptions cacheAutomaticOptions = new com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Null until initDefaultRequest runs; loadInto applies it whenever no RequestOptions are
     * passed, as for every call whose LoadOptions is null.
     */
    public static com.bumptech.glide.request.RequestOptions defaultOptions;

    public static void loadWithOptions(com.bumptech.glide.RequestManager requestManager, Integer resId, ImageView view, LoadOptions options, ImageListener listener) {
        // No RequestOptions are built here, so loadInto falls back to defaultOptions and still
        // runs its own null checks and onStart call.
        if (options == null) {
            loadInto(requestManager, resId, view, null, listener);
        } else if (requestManager == null || view == null || resId == null) {
            if (listener != null) {
                // On this branch onFailed arrives without a preceding onStart, unlike the
                // null-options branch, which reaches loadInto first.
                listener.onFailed(null, null, null, false);
            }
        } else {
            // optionalCenterCrop skips resource types the crop cannot handle instead of failing
            // the load; the disk cache strategy always comes from LoadOptions.
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .optionalCenterCrop()
                    .diskCacheStrategy(options.diskCacheStrategy);
            // The decode format is set only when it differs from DEFAULT.
            if (options.decodeFormat != DecodeFormat.DEFAULT) {
                requestOptions.format(options.decodeFormat);
            }
            if (options.transformations != null) {
                // When transformations is null, only the center crop set above stays in place.
                requestOptions.transform(options.transformations);
            }
            loadInto(requestManager, resId, view, requestOptions, listener);
        }
    }

    /**
     * onStart fires before any check, so with a missing input the listener sees onStart then
     * onFailed; otherwise success or failure comes later from Glide.
     */
    public static void loadInto(final com.bumptech.glide.RequestManager requestManager, final Integer resId, final ImageView view, final com.bumptech.glide.request.RequestOptions requestOptions, final ImageListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (requestManager == null || view == null || resId == null) {
            if (listener != null) {
                listener.onFailed(null, null, null, false);
            }
        } else {
            // The request is started on the view's message queue
            view.post(new Runnable() {
                @Override
                public void run() {
                    // A Throwable while building or starting the request is discarded and the
                    // listener is not told, so onStart may be followed by no other callback.
                    try {
                        requestManager.load(resId)
                                .listener(listener == null ? null : new com.bumptech.glide.request.RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        if (listener != null) {
                                            listener.onReady(resource, model, target, dataSource, isFirstResource);
                                        }
                                        // Returning false lets Glide go on to set the drawable on
                                        // the view itself.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                        if (listener != null) {
                                            listener.onFailed(e, model, target, isFirstResource);
                                        }
                                        // Returning false leaves the failure to Glide's usual
                                        // handling on the target.
                                        return false;
                                    }
                                })
                                .apply(requestOptions == null ? defaultOptions : requestOptions)
                                .into(view);
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    /**
     * A null context skips Glide.with and goes straight to loadInto, so the listener gets onStart
     * and onFailed; the boxed resId is never null downstream.
     */
    public static void loadWithContext(Context context, int resId, ImageView imageView, LoadOptions options, ImageListener listener) {
        if (context == null) {
            loadInto(null, resId, imageView, null, listener);
        } else {
            com.bumptech.glide.RequestManager requestManager = null;
            try {
                // If Glide.with throws, requestManager stays null, and loadWithOptions reports the
                // failure through the listener instead of throwing.
                requestManager = Glide.with(context);
            } catch (Exception e) {
            }
            loadWithOptions(requestManager, resId, imageView, options, listener);
        }
    }

    public static void load(Context context, int resId, ImageView imageView, LoadOptions options) {
        // Same flow with no listener, so failures are not reported anywhere.
        loadWithContext(context, resId, imageView, options, null);
    }

    public static com.bumptech.glide.request.RequestOptions getDefaultOptions() {
        return defaultOptions;
    }

    public static void loadResourceInto(ImageView view, int resId) {
        if (view == null) {
            return;
        }
        // Zero bypasses Glide and goes straight to setImageResource; any other id is loaded with
        // default options from the view's own context.
        if (resId == 0) {
            view.setImageResource(resId);
        } else {
            load(view.getContext(), resId, view, null);
        }
    }

    public static void loadUrlWithPlaceholder(Context context, String imageUrl, int defaultRes, ImageView targetView) {
        try {
            // Cloned so dontAnimate leaves the shared instance unchanged.
            com.bumptech.glide.request.RequestOptions options = cacheAutomaticOptions.clone().dontAnimate();
            // An unknown defaultRes throws here, and the catch below prints it before any request
            // starts.
            Drawable placeholder = ContextCompat.getDrawable(context, defaultRes);
            ImageApp.root(context).load(imageUrl).placeholder(placeholder)
                    .apply(options)
                    .into(targetView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmapInto(Context context, Bitmap bitmap, ImageView targetView) {
        try {

            // Recycled bitmaps are skipped without touching the view, since a recycled bitmap can
            // no longer be drawn.
            if(bitmap != null && !bitmap.isRecycled()) {
                ImageApp.root(context)
                        .loadBitmap(bitmap)
                        .dontTransition()
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(targetView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadResource(ImageView view, int resId) {
        // Radius 0 means the image loads with cacheAllOptions alone: no placeholder and no rounded
        // corners.
        loadResourceWithPlaceholder(view, resId, 0);
    }

    // The last value is passed on as the corner radius, without a placeholder
    public static void loadResourceWithPlaceholder(ImageView view, int resId, int radius) {
        loadResourceWithPlaceholderAndRadius(view, resId, 0, radius);
    }

    /**
     * phResId above zero adds a placeholder, and radius above zero adds RoundedCorners on a clone
     * of cacheAllOptions. For example, phResId 0 with radius 8 loads with 8-pixel corners and no
     * placeholder. A null view throws at getContext, and the catch prints it.
     */
    public static void loadResourceWithPlaceholderAndRadius(ImageView view, int resId, int phResId, int radius) {
        try {

            Context context = view.getContext();

            if(phResId > 0) {
                Drawable placeholder = ContextCompat.getDrawable(context, phResId);
                if(radius > 0) {
                    ImageApp.root(context)
                            .load(resId)
                            .placeholder(placeholder)
                            .apply(cacheAllOptions.clone().transform(new RoundedCorners(radius)))
                            .into(view);
                }
                else {
                    ImageApp.root(context)
                            .load(resId)
                            .placeholder(placeholder)
                            .apply(cacheAllOptions)
                            .into(view);
                }
            }
            else {
                if(radius > 0) {
                    ImageApp.root(context)
                            .load(resId)
                            .apply(cacheAllOptions.clone().transform(new RoundedCorners(radius)))
                            .into(view);
                }
                else {
                    ImageApp.root(context)
                            .load(resId)
                            .apply(cacheAllOptions)
                            .into(view);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before any loadInto call that falls back to defaultOptions; each call replaces the
     * stored instance with a new one.
     */
    public static void initDefaultRequest() {
        defaultOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .optionalCenterCrop();
    }
}
