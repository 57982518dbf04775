/*
 * Base vertical grid for the app's lists that adapts itself to a low-device setting when it is
 * built. The setting is read only once, in the constructor, so changing it later affects only
 * grids created afterward.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import app.tv.live.settings.SettingsManager;

public class CompatVerticalGridView extends VerticalGridView {
    public CompatVerticalGridView(Context context) {
        this(context, null);
    }

    public CompatVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Use software rendering and drop item animations when the setting asks for it
        if (SettingsManager.getInstance().isLowDeviceFlag()) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // A null item animator makes inserts, removals and moves apply at once without
            // animation.
            this.setItemAnimator(null);
        }
    }
}
