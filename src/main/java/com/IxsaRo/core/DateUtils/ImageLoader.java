/*
 * Loads images with Glide, either into an ImageView or as a View background. The Context entry
 * points return early on a null context or a finishing Activity, and otherwise get a
 * RequestManager from Glide.with. load turns LoadOptions into RequestOptions, and doLoad posts the
 * Glide request to the view's queue. Loads without LoadOptions apply the static defaultOptions, so
 * init has to run before them. loadIntoView sets the result as the view's background and falls
 * back to a gradient when the load fails.
 */
package com.IxsaRo.core.DateUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.norrovex.base.R;

import com.app.live.utils.GradientUtils;

public class ImageLoader {
    /**
     * This is null until init runs. doLoad applies it whenever a call passes no RequestOptions of
     * its own.
     */
    public static com.bumptech.glide.request.RequestOptions defaultOptions;

    /**
     * The options a load without LoadOptions applies; the Application sets them at start-up.
     */
    public static void init() {
        defaultOptions = new com.bumptech.glide.request.RequestOptions();
        // These calls change the fresh instance in place, so their return values need not be kept.
        // If one of them throws, defaultOptions stays assigned but only partly configured.
        try {
            defaultOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            defaultOptions.dontAnimate();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Every per-call option set turns animation off and takes its disk cache strategy from
     * loadOptions. A null loadOptions skips this step and falls back to the shared defaults.
     */
    public static void load(com.bumptech.glide.RequestManager requestManager, final String url, final ImageView imageView, final LoadOptions loadOptions, final ImageLoadListener loadListener) {
        if (loadOptions == null) {
            doLoad(requestManager, null, url, imageView, loadListener);
            return;
        }

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .dontAnimate().diskCacheStrategy(loadOptions.diskCacheStrategy);

        // The format is set only when it differs from DEFAULT. LoadOptions starts from
        // BitmapConfigs.bitmapConfig, so on an old device PREFER_RGB_565 is applied here.
        if (loadOptions.decodeFormat != com.bumptech.glide.load.DecodeFormat.DEFAULT) {
            options.format(loadOptions.decodeFormat);
        }

        if (loadOptions.transformations != null) {
            options.transform(loadOptions.transformations);
        }

        if (loadOptions.error != null) {
            options.error(loadOptions.error);
        }

        // The placeholder resource is also used as the fallback, which Glide shows when the url is
        // null.
        if (loadOptions.placeholder != null) {
            options.placeholder(loadOptions.placeholder);
            options.fallback(loadOptions.placeholder);
        }

        doLoad(requestManager, options, url, imageView, loadListener);
    }

    /**
     * onStart fires before any check. If requestManager or imageView is null, the listener gets
     * onStart and then onLoadFailed with all-null arguments.
     */
    public static void doLoad(final com.bumptech.glide.RequestManager requestManager, final com.bumptech.glide.request.RequestOptions options, final String url, final ImageView imageView, final ImageLoadListener loadListener) {
        if (loadListener != null) {
            loadListener.onStart();
        }

        if (requestManager == null || imageView == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(null, null, null, false);
            }
            return;
        }

        // The request is only queued here. setVisibility below runs before the Runnable, so the
        // view is already visible when Glide starts.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no loadListener, no Glide listener is attached. The wrapper returns
                    // false from both callbacks so Glide still puts the image or error drawable on
                    // the view, and anything thrown while building the request is swallowed.
                    requestManager.load(url)
                            .listener(loadListener == null ? null : new com.bumptech.glide.request.RequestListener<Drawable>() {

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    if (loadListener != null) {
                                        loadListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    if (loadListener != null) {
                                        loadListener.onLoadFailed(e, model, target, isFirstResource);
                                    }
                                    return false;
                                }
                            })
                            .apply(options == null ? getDefaultOptions() : options)
                            .into(imageView);
                } catch (Throwable ignored) {
                }
            }
        });

        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Anything Glide.with throws is swallowed before onStart is called, so the listener then
     * receives no callback at all.
     */
    public static void loadWithListener(final Context context, final String url, final ImageView imageView, final LoadOptions loadOptions, final ImageLoadListener loadListener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
            return;
        try {
            load(Glide.with(context), url, imageView, loadOptions, loadListener);
        } catch (Throwable ignored) {
        }
    }

    /**
     * This passes a null listener, so doLoad attaches no Glide RequestListener.
     */
    public static void loadNoListener(final Context context, final String url, final ImageView imageView, LoadOptions loadOptions) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
            return;
        loadWithListener(context, url, imageView, loadOptions, null);
    }

    /**
     * Returns the shared instance itself, which is null before init.
     */
    public static com.bumptech.glide.request.RequestOptions getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Unlike doLoad, an empty url returns before onStart, and only dontAnimate is applied;
     * defaultOptions and LoadOptions are not used. A CustomTarget receives the drawable, so the
     * view's background changes rather than an ImageView source.
     */
    public static void loadIntoView(final Context context, final String url, int placeholderCode, final View view, final ImageLoadListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()) || view == null)
            return;
        if (TextUtils.isEmpty(url)) return;

        if (listener != null) {
            listener.onStart();
        }

        // Posting defers the Glide call until the view's queue runs. Any exception it throws is
        // swallowed.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(context)
                            .load(url)
                            .listener(listener == null ? null : new com.bumptech.glide.request.RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    listener.onLoadFailed(e, model, target, isFirstResource);
                                    return false;
                                }
                            })
                            .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate()
                            )
                            .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                    try {
                                        // A tag whose toString is non-empty marks the background
                                        // as owned by an animation, so the loaded drawable is
                                        // dropped.
                                        Object animation = view.getTag(R.id.tag_animation_background);
                                        if (animation != null && !TextUtils.isEmpty(animation.toString())) {
                                            return;
                                        }
                                        view.setBackground(resource);
                                    } catch (Throwable ignored) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }


                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // This runs after the listener's onLoadFailed, because that
                                    // callback returns false. The view then gets a default
                                    // gradient chosen by placeholderCode.
                                    super.onLoadFailed(errorDrawable);
                                    GradientUtils.applyDefaultBackground(context, placeholderCode, view);
                                }
                            });
                } catch (Throwable ignored) {
                }
            }
        });
    }

}
