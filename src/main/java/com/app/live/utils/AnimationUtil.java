/*
 * Plays focus effects on views: XML animations, a single scale through the view's property
 * animator, a two-stage scale sequence, and a two-hop vertical bounce. The two-stage sequence and
 * the bounce mark the view with the tag_animation_surprise tag while they run. Each sequence start
 * cancels every set still held in the static runningAnimations list. Listeners remove a set from
 * that list when it ends or is cancelled. Both of those paths do nothing when DeviceInfo reports
 * an old Android.
 */
package com.app.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norrovex.base.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtil {


    /**
     * Holds sets started by playScaleSequence until they end or are cancelled.
     * getRunningAnimations hands out this same list object, not a copy.
     */
    public static final List<AnimatorSet> runningAnimations = new ArrayList<>();

    public static void playAnimation(View v, int animationId) {
        if (v == null) {
            return;
        }
        // Only VISIBLE views animate. clearAnimation stops any earlier XML animation so the new
        // one starts from its beginning.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(v.getContext(), animationId);
        v.startAnimation(animation);
    }


    /**
     * Does nothing for a null view or when DeviceInfo.isLmvDisabled() is true. Scales both axes to
     * the target over 250 ms.
     */
    public static void scaleView(final View view, float scale) {
        if (view != null && !DeviceInfo.isLmvDisabled()) {
            try {
                if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {

                    Log.e("AnimationUtil", "view is invisible,No need to execute animate");
                } else {
                    // Cancelling first makes the new scale start from the view's current scale
                    // instead of queueing behind a running one.
                    view.animate().cancel();
                    view.setVisibility(View.VISIBLE);
                    view.animate()
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(250);

                }

            } catch (IllegalArgumentException e) {

                // On this exception the view is snapped back to its normal scale of 1.
                Log.e("AnimationUtil", "illegalArgumentException :" + e.getMessage());
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }
    }

    public static void playScaleSequence(View target, boolean isFocus, float scaleOne,
                                         float scaleTwo, long durationOne, long durationTwo) {
        if (null == target) {

            return;
        }

        if (DeviceInfo.isOldAndroid()) {

            return;
        }
        // The tag stays true until onAnimationEnd. The cancel callback only drops the set from the
        // list.
        target.setTag(R.id.tag_animation_surprise,true);
        try {
            target.clearAnimation();
        } catch (Exception e) {
        }

        // Iterate over a copy: cancelling a set removes it from the list in its listener.
        for (AnimatorSet animatorSet :
                new ArrayList<>(runningAnimations)) {
            try {
                if (null != animatorSet) {

                    animatorSet.cancel();

                }
            } catch (Exception e) {

            }
        }

        // Focus runs 1 → scaleOne over durationOne, then scaleOne → scaleTwo over durationTwo. The
        // start value is fixed at 1, so a view scaled mid-animation jumps to 1 first. With
        // playDefaultScale this is 1 → 1.16 in 200 ms, then 1.16 → 1.1 in 200 ms, 400 ms in all.
        if (isFocus) {

            ObjectAnimator sxAnimatorOne =
                    ObjectAnimator.ofFloat(target, "scaleX", 1f, scaleOne);
            sxAnimatorOne.setDuration(durationOne);
            ObjectAnimator syAnimatorOne =
                    ObjectAnimator.ofFloat(target, "scaleY", 1f, scaleOne);
            syAnimatorOne.setDuration(durationOne);
            AnimatorSet scaleOneAnimatorSet = new AnimatorSet();
            scaleOneAnimatorSet.playTogether(sxAnimatorOne, syAnimatorOne);


            ObjectAnimator sxAnimatorTwo = null;
            ObjectAnimator syAnimatorTwo = null;
                sxAnimatorTwo = ObjectAnimator.ofFloat(target, "scaleX", scaleOne, scaleTwo);
                sxAnimatorTwo.setDuration(durationTwo);
                syAnimatorTwo = ObjectAnimator.ofFloat(target, "scaleY", scaleOne, scaleTwo);
                syAnimatorTwo.setDuration(durationTwo);


            AnimatorSet scaleTwoAnimatorSet = new AnimatorSet();
            scaleTwoAnimatorSet.playTogether(sxAnimatorTwo, syAnimatorTwo);


            AnimatorSet animatorSet = new AnimatorSet();
            // The outer set runs the grow stage to completion before the settle stage begins.
            animatorSet.playSequentially(scaleOneAnimatorSet, scaleTwoAnimatorSet);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    target.setTag(R.id.tag_animation_surprise,false);
                    try {
                        // The listener removes the exact outer set captured above, matching the
                        // instance added after start.
                        runningAnimations.remove(animatorSet);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    try {
                        runningAnimations.remove(animatorSet);
                    } catch (Exception e) {
                    }
                }
            });

            animatorSet.start();

            runningAnimations.add(animatorSet);
        } else {

            // Unfocus goes through scaleView: 250 ms back to 1, not tracked in runningAnimations,
            // and skipped for GONE or INVISIBLE views.
            scaleView(target, 1f);
        }

    }


    public static void playDefaultScale(View target, boolean focus) {
        playScaleSequence(target, focus, 1.16f,
                1.1f, 200, 200);
    }

    /**
     * Returns the raw, live list, so callers that change it change the set tracking used above.
     */
    public static List getRunningAnimations() {
        return runningAnimations;
    }

    public static void playSurpriseAnimation(final View target, boolean focus) {

        if (null == target) {

            return;
        }

        if (DeviceInfo.isOldAndroid()) {

            return;
        }
        target.setTag(R.id.tag_animation_surprise,true);
        // This cancels only the view property animator. Sets started by playScaleSequence keep
        // running.
        target.animate().cancel();

        if (focus) {

            // Negative offset moves the view up by 15 units scaled for the screen. The four legs
            // go up 150 ms, down 150 ms, up 150 ms, down 200 ms, so the bounce takes 650 ms and
            // ends at translationY 0.
            int offset = -ScaleSizeUtil.getInstance().scaleHeight(15);

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "translationY", 0, offset);
            animator1.setDuration(150);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "translationY", offset, 0);
            animator2.setDuration(150);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(target, "translationY", 0, offset);
            animator3.setDuration(150);

            ObjectAnimator animator4 = ObjectAnimator.ofFloat(target, "translationY", offset, 0);
            animator4.setDuration(200);
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playSequentially(animator1, animator2, animator3, animator4);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    target.setTag(R.id.tag_animation_surprise,false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    target.setTag(R.id.tag_animation_surprise,false);
                }
            });

            animatorSet.start();
        }
    }

}
