/*
 * Subclasses build the bar view and find its parent with findSuitableParent before constructing.
 * show() adds the view once, at full width with the chosen gravity, and schedules dismiss().
 * dismiss() cancels that timer and removes the view from whatever parent holds it, so calling it
 * again, or before show(), does nothing.
 */
package com.melnoro.mindmaster.view.custom_view.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * What the app's snackbars share: the bar view is laid over the nearest frame of the given view
 * (at its top or bottom) and taken away after its duration (LENGTH_SHORT -1, LENGTH_LONG 0,
 * LENGTH_INDEFINITE -2 stays until dismiss()).
 */
abstract class BaseSnackbar {

    static final int LENGTH_INDEFINITE = -2;
    static final int LENGTH_SHORT = -1;
    static final int LENGTH_LONG = 0;

    final ViewGroup parent;
    final View view;
    final int duration;
    private final int gravity;
    private final Runnable dismissRunnable = this::dismiss;

    BaseSnackbar(ViewGroup parent, View view, int duration, int gravity) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
        this.gravity = gravity;
    }

    /** The nearest FrameLayout or CoordinatorLayout at or above {@code view}. */
    static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        // A CoordinatorLayout or the window's content frame ends the walk at once; otherwise the
        // innermost FrameLayout is kept as a fallback. If neither is found, the result is null.
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                if (fallback == null) {
                    fallback = (ViewGroup) view;
                }
            }
            // The walk stops when the parent is not a View, as at the root of the window.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public void show() {
        // Nothing happens if there is no parent or if the view is already attached, so calling
        // show() twice does not add the bar twice.
        if (parent == null || view.getParent() != null) return;
        ViewGroup.LayoutParams lp;
        // The layout params must match the parent's type for the gravity to be applied.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams clp = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.gravity = gravity;
            lp = clp;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        }
        parent.addView(view, lp);
        if (duration != LENGTH_INDEFINITE) {
            // LENGTH_LONG waits 2750 ms and LENGTH_SHORT waits 1500 ms; any other value except
            // LENGTH_INDEFINITE is taken as milliseconds, so 4000 waits 4 s.
            view.postDelayed(dismissRunnable, duration == LENGTH_LONG ? 2750 : duration == LENGTH_SHORT ? 1500 : duration);
        }
    }

    public void dismiss() {
        // The timer is cancelled first, so an early dismiss does not leave a pending call behind.
        view.removeCallbacks(dismissRunnable);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static int topOrBottom(boolean top) {
        // Both choices are centred horizontally: true gives TOP | CENTER_HORIZONTAL.
        return (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
    }
}
