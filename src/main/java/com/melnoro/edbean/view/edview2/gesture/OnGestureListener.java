/*
 * Callbacks driven by CustomGestureDetector for drags, pinch scaling with focus movement, flings,
 * and the start, progress and end of a two-finger scroll.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.view.MotionEvent;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY, float deltaFocusX, float deltaFocusY);

    void onScaleStart(boolean zoomIn);

    void onScaleEnd();

    /**
     * The velocities arrive negated, in pixels per second, and the start point is where the finger
     * lifted.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onZoom(float scaleFactor, float pivotX, float pivotY);


    void onTwoFingerScrollStart(MotionEvent firstEvent, MotionEvent currentEvent);

    void onTwoFingerScrollEnd();

    /**
     * firstEvent is recycled once the scroll ends.
     */
    void onTwoFingerScroll(MotionEvent firstEvent, MotionEvent secondEvent, float deltaX, float deltaY, float centerX, float centerY);
}
