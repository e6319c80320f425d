/*
 * Drops clicks that arrive within 1000 ms of the last accepted one and forwards the rest to
 * onMultiClick. lastClickTime is static, so every listener of this type shares one window.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * 上一次点击时间
     */
    private static long lastClickTime;
    /**
     * 间隔时间
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged: clicks at 5000, 5600 and 6000 ms run, are
        // dropped, and run.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
