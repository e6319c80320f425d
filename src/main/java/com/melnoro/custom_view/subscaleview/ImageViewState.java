package com.melnoro.custom_view.subscaleview;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Simple class that holds the scale, center and orientation of an image view. It is serializable so it can be
 * persisted, for example over orientation change.
 */
public class ImageViewState implements Serializable {

    /**
     * The center is kept as two floats rather than a PointF so that this class holds only
     * serializable primitive fields.
     */
    private final float scale;
    private final float centerX;
    private final float centerY;
    private final int orientation;

    /**
     * Create a new instance from the current scale, center and orientation.
     * @param scale the current scale.
     * @param center the current center point.
     * @param orientation the current orientation.
     */
    public ImageViewState(float scale, @NonNull PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    /**
     * Get the scale saved in this object.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Get the center point saved in this object.
     */
    public PointF getCenter() {
        // A new PointF is built on every call, so callers may change the returned point without
        // altering this saved state.
        return new PointF(centerX, centerY);
    }

    /**
     * Get the orientation saved in this object.
     */
    public int getOrientation() {
        return orientation;
    }
}
