/*
 * Holds a point as two KWReal coordinates; both are nullable and have no defaults, and neither has
 * an underscore accessor.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWPoint extends KiwiBaseObject {

    /**
     * X-axis Coordinates.
     */
    public KWReal x;
    /**
     * Y-axis Coordinates.
     */
    public KWReal y;

    public final KWReal getX() {
        return this.x;
    }

    public final KWReal getY() {
        return this.y;
    }

    public final void setX(KWReal x) {
        this.x = x;
    }

    public final void setY(KWReal real) {
        this.y = real;
    }
}
