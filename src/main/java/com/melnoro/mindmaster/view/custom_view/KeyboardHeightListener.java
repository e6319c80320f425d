package com.melnoro.mindmaster.view.custom_view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melnoro.util.DeviceInfoUtils;

/**
 * Derives the keyboard height from the decor view's visible frame on every global layout. Screen
 * metrics are read only in the constructor, so call readScreenMetrics again if they change.
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final int FLAG_REMOVE = 0;
    public static final int FLAG_ADD = 1;
    public static final int FLAG_ADD_FORCE = 2;
    public static final int FLAG_REMOVE_FORCE = 3;

    private final View view;
    private final Activity activity;
    private KeyboardHeightObserver observer;
    private int height;
    private boolean isInit = false;

    private int bottomDiff;
    private int screenHeight;
    private int statusBarHeight;
    private int navigationBarHeight;
    private int screenHeightWithNV;

    public KeyboardHeightListener(Activity activity) {
        this(activity.getWindow().getDecorView(), activity);
    }

    public KeyboardHeightListener(View view, Activity activity) {
        this.view = view;
        this.activity = activity;

        readScreenMetrics();
    }

    public void register() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregister() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void readScreenMetrics() {
        screenHeight = DeviceInfoUtils.getScreenHeight(activity);
        navigationBarHeight = DeviceInfoUtils.getNavigationBarHeight(activity);
        screenHeightWithNV = DeviceInfoUtils.getScreenHeightWithNavBar(activity);
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(activity);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Track the offset between the visible frame bottom and the screen height
        if (rect.height() == screenHeight) {
            bottomDiff = screenHeight - rect.bottom;
        } else if (screenHeight == rect.bottom) {
            bottomDiff = 0;
        } else if (rect.height() < screenHeight && rect.bottom > screenHeight) {
            bottomDiff = screenHeight - rect.bottom;
        }

        if (isInit) {
            // Ensure that the listener is executed for only once
            unregister();
            isInit = false;
            return;
        }

        // If the view plus the status bar fills the full height including the navigation bar, the
        // bar lies in the gap below the frame. Its height is then counted, unless the frame ends
        // exactly at screenHeight.
        int navBarOffset = view.getHeight() + statusBarHeight == screenHeightWithNV ? navigationBarHeight : 0;
        int diffScreenHeight = (screenHeight == rect.bottom) ? 0 : navBarOffset;
        // Calculate the keyboard height
        int keyboardHeight = screenHeight - rect.bottom;
        keyboardHeight += bottomDiff < 0 ? Math.abs(bottomDiff) : diffScreenHeight;
        if (observer != null && keyboardHeight >= 0) {
            // A repeated nonzero height is reported only once. A height of 0 is reported every
            // time.
            boolean isHideKeyboard = height == keyboardHeight && keyboardHeight != 0;
            if (!isHideKeyboard) {
                observer.onKeyboardHeightChanged(keyboardHeight);
                height = keyboardHeight;
            }
        }
    }

    public interface KeyboardHeightObserver {

        /**
         * Called when the keyboard height has changed, 0 means keyboard is closed,
         * >0  means keyboard is showed.
         * Note as the keyboard height may contain the navigation bar's, the change
         * value is not confident enough to resize the contentView's height.
         *
         * @param height The height of keyboard in pixel.
         */
        void onKeyboardHeightChanged(int height);
    }
}
