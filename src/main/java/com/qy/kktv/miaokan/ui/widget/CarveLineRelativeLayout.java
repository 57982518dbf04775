/*
 * A RelativeLayout that clears its background to transparent and draws a GradientUtils gradient
 * after its own content. Both decisions go through overridable methods, so subclasses can change
 * them.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.app.live.utils.FeatureFlags;
import com.app.live.utils.GradientUtils;

public class CarveLineRelativeLayout extends RelativeLayout {
    public Paint paint = null;

    public CarveLineRelativeLayout(Context context) {
        this(context, null);
    }

    public CarveLineRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarveLineRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialised.
        if (shouldClearBackground()) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        initPaint();
    }

    /**
     * Checks only the carve-disabled flag, not the carve-hidden flag that the frame layout also
     * checks.
     */
    public boolean shouldSkipCarve() {
        return FeatureFlags.isCarveDisabled();
    }

    public boolean shouldClearBackground() {
        return !FeatureFlags.isTimeShiftEnabled() && !FeatureFlags.isNotSupported();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shouldSkipCarve()) {
            return;
        }
        GradientUtils.drawGradient(this, canvas, paint);
    }
}
