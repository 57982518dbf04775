/*
 * A LinearLayout built the same way as the other carve-line layouts: it gets a transparent
 * background unless the time-shift or not-supported flag is on, and it holds an anti-aliased
 * paint.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.app.live.utils.FeatureFlags;

public class CarveLineLinearLayout extends LinearLayout {
    public Paint paint = null;

    public CarveLineLinearLayout(Context context) {
        this(context, null);
    }

    public CarveLineLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarveLineLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!FeatureFlags.isTimeShiftEnabled() && !FeatureFlags.isNotSupported()) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Only delegates to LinearLayout, so no gradient is drawn here, unlike in the frame and
     * relative variants.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
