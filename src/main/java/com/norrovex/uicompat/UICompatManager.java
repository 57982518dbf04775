package com.norrovex.uicompat;

import android.content.Context;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Sets up the UI scaling of the app: layouts are designed for a 1920x1080 screen and scaled to the
 * display of the device.
 */
public class UICompatManager {

    public static UICompatManager init(Context context) {
        ScaleSizeUtil.getInstance().init(context);
        return new UICompatManager();
    }

    /**
     * Turns the scaling on; until then sizes are used as designed.
     */
    public UICompatManager useAutoScale() {
        ScaleSizeUtil.getInstance().setEnabled(true);
        return this;
    }
}
