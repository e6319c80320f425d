/*
 * Two-finger scroll callbacks; unlike OnGestureListener's void versions, the start and move
 * methods here return a boolean.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.view.MotionEvent;

public interface OnTwoFingerScrollListener {
    
    boolean onTwoFingerScrollStart(MotionEvent firstEvent, MotionEvent currentEvent);
    
    void onTwoFingerScrollEnd();

    boolean onTwoFingerScroll(MotionEvent firstEvent, MotionEvent secondEvent, float deltaX, float deltaY, float centerX, float centerY);
}
