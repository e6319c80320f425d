/*
 * Fling callback taking two events and velocities, and returning a boolean.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
