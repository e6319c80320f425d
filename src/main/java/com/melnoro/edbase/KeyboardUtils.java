/*
 * Keyboard helpers keyed to an Activity or Context: hiding the soft keyboard from the focused
 * view, checking the configuration for a hardware keyboard, and judging whether the soft keyboard
 * is showing from how much of the window is covered.
 */
package com.melnoro.edbase;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnoro.util.LogUtils;

public class KeyboardUtils {
    // 隐藏键盘
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        // Only the focused view's window token is used, so with nothing focused the call does
        // nothing.
        View view = activity.getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    // 检测键盘是否连接（物理键盘）
    public static boolean isHardKeyboardAvailable(Context context) {
        int keyboardState = context.getResources().getConfiguration().keyboard;
        // Any keyboard type other than "no keys", including the undefined value, counts as
        // available.
        return keyboardState != Configuration.KEYBOARD_NOKEYS;
    }

    public static boolean isKeyboardVisible(Activity activity) {
         if(activity == null) return false;
        final View rootView = activity.getWindow().getDecorView(); // 获取根布局
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: a root height of 2000px with a visible bottom of 1200px gives an 800px
        // difference, above the 500px threshold, so the keyboard counts as visible.
        int heightDiff = rootView.getHeight() - r.bottom;
        LogUtils.logError("KeyboardUtils","isKeyboardLikelyVisible: " + (heightDiff > rootView.getHeight() * 0.25));
        return heightDiff > rootView.getHeight() * 0.25; // 高度差大于根布局高度的 25%
    }
}
