package com.melnoro.edbean.view.edview2.gesture;

import android.view.View;

/**
 * Single callback for a single tap at a position on a view.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive notifications of single-tap event.
     *
     * @param view the view that was tapped
     * @param x the X position of the touch event
     * @param y the Y position of the touch event
     */
    void onViewTap(View view, float x, float y);
}
