/*
 * A FrameLayout that sets a transparent background at construction unless the time-shift or
 * not-supported flag is on. After its normal drawing, it paints a gradient through
 * GradientUtils.drawGradient using one anti-aliased paint kept for the view's life.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.app.live.utils.FeatureFlags;
import com.app.live.utils.GradientUtils;

/**
 * FrameLayout that draws a carve line through GradientUtils.
 */
public class CarveLineLFrameLayout extends FrameLayout {
    public Paint paint = null;

    public CarveLineLFrameLayout(Context context) {
        this(context, null);
    }

    public CarveLineLFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarveLineLFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!FeatureFlags.isTimeShiftEnabled() && !FeatureFlags.isNotSupported()) {
            // Setting any non-null background, even a transparent one, also clears a ViewGroup's
            // default will-not-draw state, so onDraw runs.
            setBackgroundColor(Color.TRANSPARENT);
        }
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Either flag skips the gradient; the base drawing has already run by this point.
        if (FeatureFlags.isCarveDisabled() || FeatureFlags.isCarveHidden()) {
            return;
        }
        GradientUtils.drawGradient(this, canvas, paint);
    }
}
