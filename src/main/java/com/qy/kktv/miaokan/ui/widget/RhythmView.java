package com.qy.kktv.miaokan.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * "Now playing" mark of a channel or program row: three bars drawn with one drawable, which bounce
 * while the open animation is on.
 */
public class RhythmView extends FrameLayout {
    public static final int BAR_COUNT = 3;

    public final View[] bars = new View[BAR_COUNT];
    public final ObjectAnimator[] animators = new ObjectAnimator[BAR_COUNT];
    public boolean openAnimation;

    public RhythmView(Context context) {
        this(context, null);
    }

    public RhythmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < BAR_COUNT; i++) {
            View bar = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = i == 0 ? 0 : 2;
            bar.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.setPivotY(b - t));
            row.addView(bar, lp);
            bars[i] = bar;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws every bar with the given drawable (a colour or a selector following the row's state).
     */
    public void setColor(int drawableRes) {
        for (View bar : bars) {
            bar.setBackgroundResource(drawableRes);
        }
    }

    public void setOpenAnimation(boolean open) {
        openAnimation = open;
        updateAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Bars bounce only while the animation is open, the view shows and it is in a window.
     */
    public final void updateAnimation() {
        if (!openAnimation || getVisibility() != VISIBLE || !isAttachedToWindow()) {
            stopAnimation();
            return;
        }
        for (int i = 0; i < BAR_COUNT; i++) {
            if (animators[i] != null) {
                continue;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(bars[i], "scaleY", 1f, 0.3f, 1f);
            animator.setDuration(500 + 150L * i);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            animators[i] = animator;
        }
    }

    public final void stopAnimation() {
        if (animators == null) {
            return;
        }
        for (int i = 0; i < BAR_COUNT; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
            }
            if (bars[i] != null) {
                bars[i].setScaleY(1f);
            }
        }
    }
}
