/*
 * Changes a channel login view in three ways: its own layout, a QR size scaled from 290 height
 * units, and a feature flag that can stop the background from being cleared.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.app.live.utils.FeatureFlags;

public class LxChannelLoginView extends ChannelLoginView {

    public LxChannelLoginView(Context context) {
        super(context);
    }

    public LxChannelLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LxChannelLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_login_maincontent_lx;
    }

    @Override
    public int getQrSize() {
        return ScaleSizeUtil.getInstance().scaleHeight(290);
    }

    @Override
    public boolean shouldClearBackground() {
        // When the background-hidden flag is set this returns false whatever the parent decides;
        // otherwise the parent's answer stands.
        if (FeatureFlags.isBackgroundHidden()) return false;
        return super.shouldClearBackground();
    }


}
