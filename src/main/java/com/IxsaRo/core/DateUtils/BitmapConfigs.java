/*
 * Holds the Glide decode format that new LoadOptions start from. updateConfig sets it to
 * PREFER_RGB_565 when DeviceInfo.isOldAndroid returns true, and to DEFAULT otherwise.
 */
package com.IxsaRo.core.DateUtils;

import com.app.live.utils.DeviceInfo;

public class BitmapConfigs {

    public static com.bumptech.glide.load.DecodeFormat bitmapConfig = com.bumptech.glide.load.DecodeFormat.DEFAULT;

    public static void updateConfig() {
        if (DeviceInfo.isOldAndroid()) {
            bitmapConfig = com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565;
        } else {
            bitmapConfig = com.bumptech.glide.load.DecodeFormat.DEFAULT;
        }
    }

}
