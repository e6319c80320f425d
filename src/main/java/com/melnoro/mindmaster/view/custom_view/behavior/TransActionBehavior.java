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

/**
 * Hides child when A is called with the vertical axis. It shows child again once input has been
 * quiet for at least DELAY ms after C.
 */
public class TransActionBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Starts true, since child is taken as visible at first. It keeps repeated hide or show calls
     * from starting duplicate animations.
     */
    private final AtomicBoolean isShow = new AtomicBoolean(true);
    private final AtomicLong lastInputTime = new AtomicLong(0);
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
    public boolean A(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Exact equality, so axes with both vertical and horizontal bits set return false.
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
    public void C(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        super.C(coordinatorLayout, child, target, type);
        // Each C refreshes the time, so a runnable posted by an earlier C finds fewer than DELAY
        // ms elapsed and does nothing. With C at 0 and 600, the run at 1000 sees 400 ms and skips,
        // and the run at 1600 sees 1000 ms and shows.
        lastInputTime.set(System.currentTimeMillis());
        child.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions are checked when the runnable runs, not when it is posted. An A
                // call in between resets the time and so cancels the show.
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
        // The flag flips before the animation starts, so a showView during a running hide is not
        // blocked.
        isShow.set(false);
        ViewCompat.e(view)
                .f(0.0f)
                .g(0.0f)
                .h(400)
                .i(interpolator)
                .j(new ViewPropertyAnimatorListener() {
                    @Override
                    public void a(View view) {

                    }

                    @Override
                    public void b(View view) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void c(View view) {

                    }
                }).n();
    }

    /**
     * 初始化插值器
     */
    public final void initInterpolator() {
        // Both constructors call this, so interpolator is set before any animation.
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
        ViewCompat.e(view).f(1).g(1).h(400)
                .i(interpolator)
                .j(new ViewPropertyAnimatorListener() {
                    @Override
                    public void a(View view) {

                    }

                    @Override
                    public void b(View view) {

                    }

                    @Override
                    public void c(View view) {
                        view.setVisibility(View.VISIBLE);
                    }
                }).n();
    }
}
