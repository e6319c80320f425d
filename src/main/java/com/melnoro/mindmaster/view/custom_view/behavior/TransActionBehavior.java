/*
 * Hides a view by scaling it to zero when a vertical nested scroll starts in the enclosing
 * CoordinatorLayout. It scales the view back 1000 ms after scrolling stops, unless newer scroll
 * input has arrived. isShow records the target visibility so that repeated hide or show calls
 * start no duplicate animation. lastInputTime is stamped at each scroll start and stop, which lets
 * the delayed check in onStopNestedScroll tell whether input has happened since.
 */
package com.melnoro.mindmaster.view.custom_view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TransActionBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Becomes true once a show begins and false once a hide begins. It is set before the animation
     * runs, not when it ends.
     */
    private final AtomicBoolean isShow = new AtomicBoolean(true);
    private final AtomicLong lastInputTime = new AtomicLong(0);
    /**
     * A value in milliseconds, used both as the post delay and as the minimum quiet time before
     * the view is shown.
     */
    private static final int DELAY = 1000;
    private Interpolator interpolator;

    public TransActionBehavior() {
        super();
        initInterpolator();
    }

    public TransActionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolator();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only an axes value that is exactly vertical is accepted. A scroll that reports both axes
        // returns false, and CoordinatorLayout then sends this behavior no stop callback for it.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            hideView(child);
            lastInputTime.set(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * 停止滚动
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Each stop refreshes the time, so a runnable posted by an earlier stop finds fewer than
        // DELAY ms elapsed and does nothing. With stops at 0 and 600, the run at 1000 sees 400 ms and skips,
        // and the run at 1600 sees 1000 ms and shows.
        lastInputTime.set(System.currentTimeMillis());
        child.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions are checked when the runnable runs, not when it is posted. A
                // scroll start in between resets the time and so cancels the show.
                if (!isShow.get() && System.currentTimeMillis() - lastInputTime.get() >= DELAY) {
                    showView(child);
                }
            }
        }, DELAY);
    }

    /**
     * 隐藏
     */
    public final void hideView(View view) {
        if (!isShow.get()) {
            return;
        }
        isShow.set(false);
        // Scales the view to zero over 400 ms, then marks it INVISIBLE when the animation ends so
        // that it no longer draws.
        ViewCompat.animate(view)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setDuration(400)
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }
                }).start();
    }

    /**
     * 初始化插值器
     */
    public final void initInterpolator() {
        // Both constructors call this, so interpolator is non-null before any animation starts; a
        // linear interpolator makes the scale change at a constant rate.
        interpolator = new LinearInterpolator();
    }

    /**
     * 显示
     */
    public final void showView(View view) {
        if (isShow.get()) {
            return;
        }
        isShow.set(true);
        // Scales the view back to full size over 400 ms, and makes it VISIBLE at animation start
        // to undo the INVISIBLE set at the end of a hide.
        ViewCompat.animate(view).scaleX(1).scaleY(1).setDuration(400)
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationStart(View view) {
                        view.setVisibility(View.VISIBLE);
                    }
                }).start();
    }
}
