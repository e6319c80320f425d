/*
 * Static helpers for views: hiding and showing the soft keyboard through InputMethodManager,
 * telling physical from virtual key input by the event's device, and painting a text gradient onto
 * a TextView's paint. The methods are independent of each other and keep no state.
 */
package com.melnoro.edbase;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melnoro.util.DensityUtil;
import com.melnoro.util.LogUtils;

public class EDViewUtils {

    public static void hideKeyboard(View view) {
        // A view with no window token is not attached to a window, so there is nothing to hide and
        // the call returns quietly.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    public static void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flags 0 asks for the keyboard with no extra behaviour.
                imm.showSoftInput(view, 0);
            }
        }
    }

    public static boolean isPhysicalKeyboardEvent(KeyEvent event) {
        // An event whose device is null counts as not physical; a device counts as virtual when
        // the platform says so or its name contains "virtual" in any letter case.
        InputDevice device = event.getDevice();
        if (device != null) {
            if (device.isVirtual() || device.getName().toLowerCase().contains("virtual")) {
                LogUtils.logInfo("Keyboard","软键盘输入: " + event);
                return false;
            } else {
                LogUtils.logInfo("Keyboard","物理键盘输入: " + event);
                return true;
            }
        }
        return false;
    }


    public static void applyTextGradient(TextView textView ,int[] colors, float[] positions, boolean isVertical) {
        LinearGradient gradient;
        if (isVertical) {
            // Before layout the height is 0, so at least 35dp is used and the gradient still spans
            // a visible height.
            float height = (float) Math.max(textView.getHeight(), DensityUtil.dpToPx(textView.getContext(), 35));
            gradient = new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.CLAMP);
        } else {
            // The width is an estimate of text size times character count, e.g. 40px text with 5
            // characters gives a 200px gradient; CLAMP repeats the edge colours past either end.
            float width = textView.getPaint().getTextSize() * textView.getText().length();
            gradient = new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP);
        }
        // The shader stays on the view's paint until replaced; invalidate redraws the text with
        // it.
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

}
