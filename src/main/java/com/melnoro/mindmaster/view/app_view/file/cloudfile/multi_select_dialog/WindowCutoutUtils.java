/*
 * Sets the display cutout mode field of the given window layout params to the mode passed in.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import android.view.WindowManager;

// 设置窗口的刘海屏显示模式
public abstract class WindowCutoutUtils {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
