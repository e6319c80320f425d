/*
 * The builder collects settings and create() turns them into a window whose dismiss always passes
 * through its own onDismiss, which then forwards to the caller's listener. A show through
 * showAsDropDown or showAtLocation first dims the host activity's window when dimming is on and
 * remembers that window in darkWindow. onDismiss restores it from there before telling the
 * listener, so each show is to be matched by one dismiss.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow made by a PopupWindowBuilder: content view, size, focus and touch settings, an
 * optional dimmed background (enableBackgroundDark) restored on dismiss, and a dismiss listener.
 * onDismiss() / dismissWindow() close it from code.
 */
public class EDrawPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Window alpha while dimmed; onDismiss sets it back to 1.
     */
    private static final float DARK_ALPHA = 0.7f;

    private final Context context;
    private boolean backgroundDark;
    /**
     * The activity window dimmed by the last show, or null when nothing is dimmed; onDismiss
     * clears it so the restore runs once.
     */
    private Window darkWindow;
    private PopupWindow.OnDismissListener dismissListener;

    private EDrawPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        // Calls super directly, because the override below would store a listener and this window
        // itself must be the one registered.
        super.setOnDismissListener(this);
    }

    /**
     * The caller's listener is kept aside while this window stays registered, so the dim is lifted
     * before the caller hears of the dismiss.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        super.setOnDismissListener(this);
    }

    public EDrawPopupWindow show(View anchor, int xOff, int yOff, int gravity) {
        showAsDropDown(anchor, xOff, yOff, gravity);
        return this;
    }

    /**
     * Same as show; both end in showAsDropDown and its dim.
     */
    public EDrawPopupWindow showAtAnchor(View anchor, int xOff, int yOff, int gravity) {
        return show(anchor, xOff, yOff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Dims first, while isShowing is still false, since dimBackground does nothing for a
        // window that already shows.
        dimBackground();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dimBackground();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Goes through onDismiss: a shown window is dismissed, and a hidden one goes straight to the
     * restore and listener steps.
     */
    public void dismissWindow() {
        onDismiss();
    }

    /** Closes the window if it shows; once closed, lifts the dim and tells the listener. */
    @Override
    public void onDismiss() {
        if (isShowing()) {
            // dismiss() comes back here once the window is gone.
            dismiss();
            return;
        }
        // Restores full alpha and removes the dim flag added in dimBackground; setting darkWindow
        // to null makes a later pass skip this.
        if (darkWindow != null) {
            WindowManager.LayoutParams lp = darkWindow.getAttributes();
            lp.alpha = 1f;
            darkWindow.setAttributes(lp);
            darkWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            darkWindow = null;
        }
        // Reached on the pass after the window is gone, and also when dismissWindow is called on a
        // window that is not showing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void dimBackground() {
        // Skips when dimming is off or the window already shows, so a second show neither dims
        // again nor replaces darkWindow.
        if (!backgroundDark || isShowing()) return;
        Activity activity = findActivity(context);
        // A context that leads to no activity leaves the background undimmed and darkWindow null.
        if (activity == null) return;
        darkWindow = activity.getWindow();
        WindowManager.LayoutParams lp = darkWindow.getAttributes();
        lp.alpha = DARK_ALPHA;
        darkWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        darkWindow.setAttributes(lp);
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around an activity, until an Activity
     * appears; reaching a context that is not a wrapper returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        /**
         * Used only when contentView is null; each setView clears the other field, so the last
         * call wins.
         */
        private int layoutId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private boolean touchable = true;
        private boolean clippingEnabled = true;
        private boolean backgroundDark;
        /**
         * Combined with outsideTouchable in create: both must be true for a touch outside to close
         * the window.
         */
        private boolean outsideDismiss = true;
        private boolean touchInterceptable;
        private boolean animated = true;
        private Drawable background;
        private PopupWindow.OnDismissListener onDismissListener;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setSize(int width, int height) {
            return size(width, height);
        }

        public PopupWindowBuilder setView(View view) {
            contentView = view;
            layoutId = 0;
            return this;
        }

        public PopupWindowBuilder setView(int layoutId) {
            this.layoutId = layoutId;
            contentView = null;
            return this;
        }

        public PopupWindowBuilder setContentView(View view) {
            return setView(view);
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean enabled) {
            clippingEnabled = enabled;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean enabled) {
            return setClippingEnable(enabled);
        }

        /** Dims the activity behind the window while it shows. */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            backgroundDark = dark;
            return this;
        }

        /** Whether a touch outside the window closes it. */
        public PopupWindowBuilder enableOutsideTouchableDismiss(boolean dismiss) {
            outsideDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder enableOutsideDismiss(boolean dismiss) {
            return enableOutsideTouchableDismiss(dismiss);
        }

        /** Closes the window on a touch outside it, whatever the focus settings. */
        public PopupWindowBuilder setTouchInterceptable(boolean interceptable) {
            touchInterceptable = interceptable;
            return this;
        }

        /** Whether the window fades in and out (the system's popup animation) or just appears. */
        public PopupWindowBuilder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public PopupWindowBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public EDrawPopupWindow create() {
            // With neither setView called, layoutId is 0 and there is no layout to inflate, so one
            // of the setView calls must come before create.
            View view = contentView != null ? contentView
                    : LayoutInflater.from(context).inflate(layoutId, null);
            final EDrawPopupWindow window = new EDrawPopupWindow(context, view, width, height);
            // Set on the field before any show, so dimBackground sees it on the first show.
            window.backgroundDark = backgroundDark;
            window.setFocusable(focusable);
            window.setTouchable(touchable);
            window.setClippingEnabled(clippingEnabled);
            window.setOutsideTouchable(outsideTouchable && outsideDismiss);
            // An explicit background wins; otherwise a transparent drawable is used when outside
            // touches should dismiss, and none when they should not.
            window.setBackgroundDrawable(background != null ? background
                    : outsideDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
            if (!animated) {
                // Animation style 0 turns the window animation off.
                window.setAnimationStyle(0);
            }
            if (touchInterceptable) {
                window.setTouchInterceptor((v, event) -> {
                    // Only outside touches close the window here; every other event returns false
                    // and is handled as usual.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        window.dismiss();
                        return true;
                    }
                    return false;
                });
            }
            // Assigned to the field rather than through setOnDismissListener, which keeps this
            // window registered so the dim is still lifted.
            window.dismissListener = onDismissListener;
            return window;
        }

        public EDrawPopupWindow build() {
            return create();
        }
    }
}
