/*
 * Scale callbacks covering the factor with its focus, the zoomIn start flag, and the end.
 */
package com.melnoro.edbean.view.edview2.gesture;

public interface OnScaleChangedListener {
    void onScale(float scaleFactor, float focusX, float focusY);
    void onScaleStart(boolean zoomIn);
    void onScaleEnd();
}
