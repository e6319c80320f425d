/*
 * Callback that handles a stylus MotionEvent, with a flag for whether it is a down event, and
 * reports whether it is enabled.
 */
package com.melnoro.edbean.view.controller;

import android.view.MotionEvent;

public interface OnProcessStylusEventListener {
    boolean onProcessEvent(MotionEvent event, boolean isDown);

    boolean isEnabled();
}
