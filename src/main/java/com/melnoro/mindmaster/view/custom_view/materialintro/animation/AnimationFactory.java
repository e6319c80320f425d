/*
 * Static helpers that animate views. fadeIn, fadeOut and pulseScale use property animators on
 * alpha and scale. The MaterialIntroImageView effects run a view Animation and use its
 * interpolator, called on each frame, to set the view's padding and invalidate it. The
 * interpolator's return value only drives the alpha. breatheImage and breatheView alternate the
 * padding around the value captured at start, expandView and expandAndFade grow it, and
 * shrinkImage reduces it to 10 and then starts breatheImage. The static extraInput is shared by
 * every running breatheImage interpolator.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.melnoro.mindmaster.view.custom_view.materialintro.animation.AnimationListener.OnAnimationEndListener;
import com.melnoro.mindmaster.view.custom_view.materialintro.animation.AnimationListener.OnAnimationStartListener;
import com.melnoro.mindmaster.view.custom_view.materialintro.view.MaterialIntroImageView;

public class AnimationFactory {
    
    
    /**
     * Fade animation, from 0 to 1.
     * @param viewToFade            view to do the animation on.
     * @param millisecondsToLive    animation duration
     * @param onAnimationStartListener  animation listener.
     */
    public static void fadeIn(final View viewToFade, long millisecondsToLive, final OnAnimationStartListener onAnimationStartListener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(viewToFade, "alpha", 0f, 1f);
        anim.setDuration(millisecondsToLive);
        // Forwards start and end to the optional listener. A cancelled animator also reaches
        // onAnimationEnd, so onEnd runs then too.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onAnimationStartListener != null) {
                    onAnimationStartListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationStartListener != null) {
                    onAnimationStartListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Fade animation, from 1 to 0.
     * @param viewToFade            view to do the animation on.
     * @param millisecondsToLive    animation duration
     * @param onAnimationEndListener  animation listener.
     */
    public static void fadeOut(final View viewToFade, long millisecondsToLive, final OnAnimationEndListener onAnimationEndListener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(viewToFade, "alpha", 1f, 0f);
        anim.setDuration(millisecondsToLive);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }


    /**
     * Scale animation to 0.6 on X & Y, repeated in reverse.
     * @param viewToScale   view to perform the animation on.
     */
    public static void pulseScale(final View viewToScale) {
        AnimatorSet set = new AnimatorSet();
        // A single target value means each scale animates from its current value to 0.6. INFINITE
        // repeats with REVERSE make it go down and back every second without ending.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewToScale, View.SCALE_X, 0.6f);
        scaleX.setRepeatCount(-1);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setDuration(1000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewToScale, View.SCALE_Y, 0.6f);
        scaleY.setRepeatCount(-1);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setDuration(1000);
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    /**
     * Offset added to the eased factor in every breatheImage interpolator, read on each frame. For
     * example, 0.2 moves the range from 0–1 to 0.2–1.2 of the captured padding.
     */
    public static float extraInput = 0;
    /**
     * Scale animation changes the padding with the get padding method from the image view.
     * @param v  MaterialIntro Image view.
     */
    public static void breatheImage(final MaterialIntroImageView v) {
        // Alpha runs from 1 to 1, so the view never fades and the animation only acts as a
        // repeating 400 ms frame timer.
        Animation anim = new AlphaAnimation(1f, 1f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(400);
        // Captured once, so each frame scales the starting padding and not the last value set.
        final int padding = v.getPadding();
        anim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (v != null && !v.wasShown()) {
                    // Ease-out curve 1-(1-t)². With t=0.5 this gives 0.75, so with padding 40 and
                    // extraInput 0 the new padding is 30. Once wasShown is true, the padding stops
                    // changing.
                    input = 1.0f - (1.0f - input) * (1.0f - input);
                    input = input + extraInput;
                    int newPadding = (int) (padding * input);
                    v.setPadding(newPadding);
                    v.postInvalidate();
                }
                return input;
            }
        });
        // With REVERSE repeats, input runs 0→1 and then 1→0, so the padding grows and shrinks in
        // turn.
        anim.setRepeatCount(Animation.INFINITE);
        v.startAnimation(anim);
    }

    /**
     * Scale animation changes the padding with the get padding method from the view.
     * @param v  MaterialIntro view.
     */
    public static void breatheView(final MaterialIntroImageView v) {
        Animation anim = new AlphaAnimation(1f, 1f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(400);
        final int padding = v.getPadding();
        anim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Changes the padding only while isReady is true.
                if (v.isReady()) {
                    input = 1.0f - (1.0f - input) * (1.0f - input);
                    // Shifts the eased factor into 0.8–1.8. With padding 40, t=0 gives 32 and t=1
                    // gives 72.
                    input = 0.8f + input;
                    int newPadding = (int) (padding * input);
                    v.setPadding(newPadding);
                    v.postInvalidate();
                }
                return input;
            }
        });
        anim.setRepeatCount(Animation.INFINITE);
        v.startAnimation(anim);
    }

    /**
     * Fade animation combined with expanding the view.
     * @param v                     MaterialIntro Image view.
     * @param onAnimationEndListener animation end listener.
     */
    public static void expandAndFade(final MaterialIntroImageView v, final OnAnimationEndListener onAnimationEndListener) {
        // Fades from opaque to transparent over 580 ms while the interpolator grows the padding.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(580);
        // One-element array, so the interpolator can update the count from its inner class.
        final float[] counter = {0};
        alphaAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (v != null) {
                    counter[0] += 1;
                    // Adds 64 px on each interpolator call, growing from the current padding.
                    // After 21 calls it has grown by 1344 px and the animation is cancelled.
                    int newPadding = v.getPadding() + 64;
                    v.setPadding(newPadding);
                    v.postInvalidate();
                    if (counter[0] > 20) {
                        // Cancelling a started view animation fires onAnimationEnd, so the end
                        // listener runs here as well as after the 21 cycles of repeatCount 20.
                        alphaAnimation.cancel();
                    }
                }
                return input;
            }
        });
        alphaAnimation.setRepeatCount(20);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only onEnd is reported, and the listener's onStart is never called.
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(alphaAnimation);
    }

    /**
     * Expand the view with a delta based on the padding.
     * @param v MaterialIntro view.
     */
    public static void expandView(final MaterialIntroImageView v) {
        Animation anim = new AlphaAnimation(1f, 1f);
        anim.setDuration(300);
        // Captured once, so each call adds twice the starting padding. Starting at 30, each call
        // adds 60.
        final int padding = v.getPadding();
        anim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Growth happens only while the view is not ready. The animation runs up to 101
                // cycles of 300 ms.
                if (!v.isReady()) {
                    int delta = padding * 2;
                    int newPadding = v.getPadding() + delta;
                    v.setPadding(newPadding);
                    v.postInvalidate();
                }
                return input;
            }
        });
        anim.setRepeatCount(100);
        v.startAnimation(anim);
    }


    /**
     * Shrink the image view's padding, then start breathing.
     * @param v MaterialIntro image view.
     */
    public static void shrinkImage(final MaterialIntroImageView v) {
        // Alpha 0 to 1 over 1200 ms, with the interpolator stepping the padding down on each call.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1200);
        final float[] counter = {0};
        alphaAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (v != null) {
                    counter[0] += 1;
                    // Subtracts 50 on each call. For example, 120 becomes 70, then 20, then -30,
                    // which is clamped to 10 and ends the animation.
                    int padding = v.getPadding() - 50;
                    v.setPadding(padding);
                    v.postInvalidate();
                    if (padding < 10) {
                        v.setPadding(10);
                        alphaAnimation.cancel();
                    }
                }
                return input;
            }
        });
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The padding is set to 10 however the animation ended, so breatheImage always
                // captures 10 as its base padding.
                v.setPadding(10);
                breatheImage(v);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(alphaAnimation);
    }
}
