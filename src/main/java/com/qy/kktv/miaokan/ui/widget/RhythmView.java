package com.qy.kktv.miaokan.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The "now playing" mark of a channel or program row: three bars that rise and fall while the
 * animation is open. setColor gives the bars a drawable (the row's focus or VIP look).
 */
public class RhythmView extends FrameLayout {
    public final View[] bars = new View[3];
    public ValueAnimator animator;
    public boolean openAnimation = false;

    public RhythmView(Context context) {
        this(context, null);
    }

    public RhythmView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhythmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new View(context);
            addView(bars[i]);
        }
    }

    public void setColor(int drawableRes) {
        for (View bar : bars) {
            bar.setBackgroundResource(drawableRes);
        }
    }

    /**
     * Starts the bars moving while the view is attached, or stops them.
     */
    public void setOpenAnimation(boolean open) {
        openAnimation = open;
        if (open && isAttachedToWindow()) {
            start();
        } else if (!open) {
            stop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutBars(animator == null ? 1f : (float) animator.getAnimatedValue());
    }

    /**
     * Bar i stands at a height that follows the phase, each a third of a cycle after the one before.
     */
    public final void layoutBars(float phase) {
        int width = getWidth();
        int height = getHeight();
        int barWidth = width / (bars.length * 2 - 1);
        for (int i = 0; i < bars.length; i++) {
            float level = (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f)));
            int barHeight = Math.max(1, (int) (height * (0.3f + 0.7f * level)));
            int left = i * barWidth * 2;
            bars[i].layout(left, height - barHeight, left + barWidth, height);
        }
    }

    public final void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> layoutBars((float) a.getAnimatedValue()));
        animator.start();
    }

    public final void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        layoutBars(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (openAnimation) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
