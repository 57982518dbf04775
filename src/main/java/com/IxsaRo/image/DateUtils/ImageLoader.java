package com.IxsaRo.image.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vendor.image.RequestManagers;
import com.vendor.image.load.Priority;
import com.vendor.image.load.engine.Intervals;
import com.vendor.image.load.engine.LoadException;
import com.vendor.image.load.resource.bitmap.CornerRadius;

/**
 * Static helpers. A failure is either reported through ImageListener.onFailed or printed and
 * dropped; none is thrown to the caller.
 */
public class ImageLoader {

    public static final com.vendor.image.request.ApiEndpoint centerCropOptions = new com.vendor.image.request.ApiEndpoint()
            .setTransformation(Intervals.okInterval);

    public static final com.vendor.image.request.ApiEndpoint fitCenterOptions = new com.vendor.image.request.ApiEndpoint()
            .setTransformation(Intervals.maxInterval);

    /**
     * Stays null until initDefaultRequest runs. loadInto applies it whenever no explicit options
     * are given.
     */
    public static com.vendor.image.request.ApiEndpoint defaultRequestBuilder;

    /**
     * With null options, validation is left to loadInto, which calls onStart first. With options
     * set but a null argument, onFailed is reported without a preceding onStart.
     */
    public static void loadWithOptions(com.vendor.image.AppContext requestManager, Integer resId, ImageView view, LoadOptions options, ImageListener listener) {
        if (options == null) {
            loadInto(requestManager, resId, view, null, listener);
        } else if (requestManager == null || view == null || resId == null) {
            if (listener != null) {
                listener.onFailed(null, null, null, false);
            }
        } else {
            com.vendor.image.request.ApiEndpoint requestBuilder = new com.vendor.image.request.ApiEndpoint()
                    .optionalCenterCrop()
                    .setTransformation(options.requestFactory);
            // Priority is set only when it differs from DEFAULT.
            if (options.diskCacheStrategy != Priority.DEFAULT) {
                requestBuilder.setPriority(options.diskCacheStrategy);
            }
            // A null value keeps the transformation set just above.
            if (options.transformations != null) {
                requestBuilder.setTransforms(options.transformations);
            }
            loadInto(requestManager, resId, view, requestBuilder, listener);
        }
    }

    public static void loadInto(final com.vendor.image.AppContext requestManager, final Integer resId, final ImageView view, final com.vendor.image.request.ApiEndpoint requestBuilder, final ImageListener listener) {
        // onStart fires before validation. For null inputs the listener therefore sees onStart,
        // then onFailed with null exception, model and target and false.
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
                    try {
                        requestManager.loadResourceId(resId)
                                .listener(listener == null ? null : new com.vendor.image.request.Call<Drawable>() {
                                    @Override
                                    public boolean onReady(Drawable resource, Object model, com.vendor.image.request.Target.Slot<Drawable> target, com.vendor.image.load.DataSource dataSource, boolean isSlotFirstResource) {
                                        if (listener != null) {
                                            listener.onReady(resource, model, target, dataSource, isSlotFirstResource);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onFailed(@Nullable LoadException e, Object model, com.vendor.image.request.Target.Slot<Drawable> target, boolean isFirstResource) {
                                        if (listener != null) {
                                            listener.onFailed(e, model, target, isFirstResource);
                                        }
                                        return false;
                                    }
                                })
                                .apply(requestBuilder == null ? defaultRequestBuilder : requestBuilder)
                                .into(view);
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    public static void loadWithContext(Context context, int resId, ImageView imageView, LoadOptions options, ImageListener listener) {
        if (context == null) {
            // A null context becomes a null manager, so the listener gets onStart, then onFailed.
            loadInto(null, resId, imageView, null, listener);
        } else {
            com.vendor.image.AppContext requestManager = null;
            // If the manager cannot be obtained it stays null, and loadWithOptions reports
            // onFailed.
            try {
                requestManager = RequestManagers.get(context);
            } catch (Exception e) {
            }
            loadWithOptions(requestManager, resId, imageView, options, listener);
        }
    }

    public static void load(Context context, int resId, ImageView imageView, LoadOptions options) {
        loadWithContext(context, resId, imageView, options, null);
    }

    public static com.vendor.image.request.ApiEndpoint getDefaultRequestBuilder() {
        return defaultRequestBuilder;
    }

    public static void loadResourceInto(ImageView view, int resId) {
        if (view == null) {
            return;
        }
        // Id 0 is handed to the view directly instead of starting a load.
        if (resId == 0) {
            view.setImageResource(resId);
        } else {
            load(view.getContext(), resId, view, null);
        }
    }

    public static void loadUrlWithPlaceholder(Context context, String imageUrl, int defaultRes, ImageView targetView) {
        try {
            // clone() is called first, so dontAnimate is applied to the clone and not to the
            // shared static options.
            com.vendor.image.request.ApiEndpoint dl = fitCenterOptions.clone().dontAnimate();
            Drawable placeholder = ContextCompat.getDrawable(context, defaultRes);
            ImageApp.root(context).loadUrl(imageUrl).placeholder(placeholder)
                    .apply(dl)
                    .into(targetView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmapInto(Context context, Bitmap bitmap, ImageView targetView) {
        try {

            // A null or recycled bitmap is skipped, and the view keeps its current image.
            if(bitmap != null && !bitmap.isRecycled()) {
                ImageApp.root(context)
                        .loadBitmap(bitmap)
                        .dontTransition()
                        .apply(new com.vendor.image.request.ApiEndpoint()
                                .setTransformation(Intervals.okInterval))
                        .into(targetView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadResource(ImageView view, int resId) {
        loadResourceWithPlaceholder(view, resId, 0);
    }

    // The last value is passed on as the corner radius, without a placeholder
    public static void loadResourceWithPlaceholder(ImageView view, int resId, int radius) {
        loadResourceWithPlaceholderAndRadius(view, resId, 0, radius);
    }

    /**
     * The placeholder and the corner radius each take effect only when above 0, giving four
     * request shapes. A null view fails inside the try and is only printed.
     */
    public static void loadResourceWithPlaceholderAndRadius(ImageView view, int resId, int phResId, int radius) {
        try {

            Context context = view.getContext();

            if(phResId > 0) {
                Drawable placeholder = ContextCompat.getDrawable(context, phResId);
                if(radius > 0) {
                    ImageApp.root(context)
                            .loadResourceId(resId)
                            .placeholder(placeholder)
                            .apply(centerCropOptions.transform(new CornerRadius(radius)))
                            .into(view);
                }
                else {
                    ImageApp.root(context)
                            .loadResourceId(resId)
                            .placeholder(placeholder)
                            .apply(centerCropOptions)
                            .into(view);
                }
            }
            else {
                if(radius > 0) {
                    ImageApp.root(context)
                            .loadResourceId(resId)
                            .apply(centerCropOptions.transform(new CornerRadius(radius)))
                            .into(view);
                }
                else {
                    ImageApp.root(context)
                            .loadResourceId(resId)
                            .apply(centerCropOptions)
                            .into(view);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Call this before any loadInto without explicit options. Until then those calls apply null
     * options.
     */
    public static void initDefaultRequest() {
        defaultRequestBuilder = new com.vendor.image.request.ApiEndpoint()
                .setTransformation(Intervals.okInterval)
                .optionalCenterCrop();
    }
}
