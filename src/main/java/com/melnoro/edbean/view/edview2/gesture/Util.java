package com.melnoro.edbean.view.edview2.gesture;

import android.view.MotionEvent;

/**
 * Touch-event helpers of the gesture detector.
 */
class Util {
    /** The pointer index that a pointer-up or pointer-down action carries. */
    static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
