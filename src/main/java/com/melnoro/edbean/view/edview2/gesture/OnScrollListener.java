/*
 * Scroll callback taking two events and distances, and returning a boolean.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.view.MotionEvent;

public interface OnScrollListener {
    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
