package com.melnoro.edbean.view.edview2.gesture;

/**
 * Single callback reporting each drag step as x and y changes.
 */
public interface OnViewDragListener {

    /**
     * Callback for a drag event.
     *
     * @param dx the change in the x direction
     * @param dy the change in the y direction
     */
    void onViewDrag(float dx, float dy);
}
