package com.melnoro.edbean.view.edview2.gesture;

import android.view.View;

/**
 * Single callback for a double tap at a position on a view.
 */
public interface OnViewDoubleTapListener {

    /**
     * A callback to receive notifications of double-tap event.
     *
     * @param v the view
     * @param x the X position of the touch event
     * @param y the Y position of the touch event
     */
    void onViewDoubleTap(View v, float x, float y);
}
