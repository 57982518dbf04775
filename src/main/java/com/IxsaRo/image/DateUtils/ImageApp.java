package com.IxsaRo.image.DateUtils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Front of the app's image requests: the request manager of a Context, which the app's Glide
 * module makes an ImageRequestManager.
 */
public final class ImageApp {

    public static ImageRequestManager root(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
