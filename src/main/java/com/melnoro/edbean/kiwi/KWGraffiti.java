/*
 * Data holder for a graffiti mark: a color, an array of points, a type and a width, all nullable.
 * Type and width have boxed underscore accessors and primitive getters that fall back to -1 or -1f
 * when unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWGraffiti extends KiwiBaseObject {

    public Color graffitiColor;
    public Point[] graffitiPoints;
    public Integer graffitiType;
    public Float graffitiWidth;

    public final Integer _getGraffitiType() {
        return this.graffitiType;
    }

    public final Float _getGraffitiWidth() {
        return this.graffitiWidth;
    }

    public final Color getGraffitiColor() {
        return this.graffitiColor;
    }

    /**
     * Hands back the stored array reference itself, so changes made through it show up in this
     * object; may be null.
     */
    public final Point[] getGraffitiPoints() {
        return this.graffitiPoints;
    }

    public final int getGraffitiType() {
        Integer num = this.graffitiType;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Falls back to -1f when the width is unset; use _getGraffitiWidth to tell that apart from a
     * stored -1f.
     */
    public final float getGraffitiWidth() {
        Float f = this.graffitiWidth;
        return f != null ? f.floatValue() : -1f;
    }

    public final void setGraffitiColor(Color color) {
        this.graffitiColor = color;
    }

    public final void setGraffitiPoints(Point[] points) {
        this.graffitiPoints = points;
    }

    public final void setGraffitiType(int value) {
        this.graffitiType = value;
    }

    public final void setGraffitiWidth(float value) {
        this.graffitiWidth = value;
    }
}
