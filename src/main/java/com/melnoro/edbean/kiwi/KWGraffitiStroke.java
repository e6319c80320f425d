/*
 * Data holder for one stroke: a color, a point array, a path type and a stroke width, all
 * nullable. Path type and width have boxed underscore accessors and primitive getters that return
 * -1 or -1f when unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWGraffitiStroke extends KiwiBaseObject {

    public Color color;
    /**
     * Path type.
     */
    public Integer pathType;
    public Point[] points;
    public Float strokeWidth;

    public final Integer _getPathType() {
        return this.pathType;
    }

    public final Float _getStrokeWidth() {
        return this.strokeWidth;
    }

    public final Color getColor() {
        return this.color;
    }

    public final int getPathType() {
        Integer num = this.pathType;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Returns the stored array reference, not a copy, so the caller and this object share it; null
     * if never set.
     */
    public final Point[] getPoints() {
        return this.points;
    }

    public final float getStrokeWidth() {
        Float f = this.strokeWidth;
        return f != null ? f.floatValue() : -1f;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final void setPathType(int value) {
        this.pathType = value;
    }

    public final void setPoints(Point[] points) {
        this.points = points;
    }

    public final void setStrokeWidth(float value) {
        this.strokeWidth = value;
    }
}
