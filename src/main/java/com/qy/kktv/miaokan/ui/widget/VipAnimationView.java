/*
 * Plays a one-shot VIP overlay inside a given container. show() rebuilds three child views (mask,
 * hidden tag, frame image) and plays 24 drawable frames on the frame image. The end of that
 * animation starts startSlideOut(). It hides the frames, tints the mask and slides it off to the
 * left. When the slide ends, release() clears the animations and detaches this view from the
 * container through GradientUtils.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.app.live.utils.GradientUtils;

/**
 * As a Runnable, run() starts the slide-out; clearAnimations() removes any posting of it from
 * frameView.
 */
public class VipAnimationView extends FrameLayout implements Runnable {
    public View maskView;
    public AnimatorListenerAdapter listenerAdapter;
    public ValueAnimator animator;
    public FrameLayout container;
    public ImageView tagView;

    public VipAnimationView(@NonNull Context context) {
        super(context);
    }

    public VipAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called when the slide-out ends; nulling container stops a second call from detaching again.
     */
    public void release() {
        clearAnimations();
        if (container != null) {
            GradientUtils.detachView(this, container);
            container = null;
        }
    }

    /**
     * buildViews must run before clearAnimations, because clearAnimations dereferences maskView
     * and tagView.
     */
    public void show(FrameLayout container) {
        removeAllViews();
        setVisibility(View.VISIBLE);
        this.container = container;
        buildViews();
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        clearAnimations();
        startFrameAnimation();
    }

    public ImageView frameView;

    public final void startFrameAnimation() {
        // Values 0 to 23 index the 24 drawables below; 1440 ms over 24 frames with a linear
        // interpolator gives 60 ms per frame.
        animator = ValueAnimator.ofInt(0, 23);
        animator.setDuration(1440);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        int[] images = {
                R.drawable.vip_animapint_1,
                R.drawable.vip_animapint_2,
                R.drawable.vip_animapint_3,
                R.drawable.vip_animapint_4,
                R.drawable.vip_animapint_5,
                R.drawable.vip_animapint_6,
                R.drawable.vip_animapint_7,
                R.drawable.vip_animapint_8,
                R.drawable.vip_animapint_9,
                R.drawable.vip_animapint_10,
                R.drawable.vip_animapint_11,
                R.drawable.vip_animapint_12,
                R.drawable.vip_animapint_13,
                R.drawable.vip_animapint_14,
                R.drawable.vip_animapint_15,
                R.drawable.vip_animapint_16,
                R.drawable.vip_animapint_17,
                R.drawable.vip_animapint_18,
                R.drawable.vip_animapint_19,
                R.drawable.vip_animapint_20,
                R.drawable.vip_animapint_21,
                R.drawable.vip_animapint_22,
                R.drawable.vip_animapint_23,
                R.drawable.vip_animapint_24
        };

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = (Integer) animation.getAnimatedValue();
                // The animated value is used directly as the array index, so ofInt(0, 23) keeps it
                // within the 24 entries.
                frameView.setImageResource(images[index]);
            }
        });
        // Both end overloads start the slide-out, so it runs whichever one the platform calls. The
        // two-argument one does not call super, so it does not also reach the one-argument one.
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startSlideOut();
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                startSlideOut();
            }
        });

        animator.start();

    }

    /**
     * Listeners are removed before cancel because cancel dispatches the end callback, which would
     * otherwise start the slide-out. Before the first buildViews, maskView is null, and the
     * exception is swallowed before the animator is reached.
     */
    public final void clearAnimations() {
        try {
            maskView.clearAnimation();
            tagView.clearAnimation();
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
            if (frameView != null) {
                frameView.clearAnimation();
                frameView.removeCallbacks(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hiding frameView uncovers the mask, tinted black_70. It then moves left by the full screen
     * width over 1500 ms until it is off screen.
     */
    public final void startSlideOut() {
        maskView.clearAnimation();
        tagView.clearAnimation();
        int color = getResources().getColor(R.color.black_70);
        maskView.setBackgroundColor(color);
        frameView.setVisibility(GONE);
        int width = (int) ScaleSizeUtil.getInstance().getScreenWidth();
        ObjectAnimator translateAni = ObjectAnimator.ofFloat(maskView, "translationX", 0, -width);
        translateAni.setDuration(1500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAni);
        // release() is reached from the two-argument end callback.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                super.onAnimationEnd(animator, isReverse);
                // remove view
                release();
            }
        });
        animatorSet.start();
    }

    /**
     * Children added later draw on top, so the frame image covers the tag, which covers the mask.
     */
    public final void buildViews() {
        //背景遮幕
        maskView = new View(getContext());
        addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //没有 尝试中图标
        tagView = new ImageView(getContext());
        tagView.setImageResource(R.drawable.ic_try_ani_tag);
        tagView.setVisibility(View.GONE);
        // The tag is one screen wide with a left margin of one screen width, so it sits just past
        // the right edge, and it stays GONE.
        LayoutParams lp = new FrameLayout.LayoutParams((int) ScaleSizeUtil.getInstance().getScreenWidth(), (int) ScaleSizeUtil.getInstance().getScreenHeight());
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.setMargins((int) ScaleSizeUtil.getInstance().getScreenWidth(), 0, 0, 0);
        addView(tagView, lp);

        //帧动画
        frameView = new ImageView(getContext());
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void run() {
        startSlideOut();
    }

    public void setListenerAdapter(AnimatorListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }
}
