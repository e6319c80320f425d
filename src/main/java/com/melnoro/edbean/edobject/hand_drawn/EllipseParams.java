/*
 * Holds three package-visible floats, rx, ry and increment; the no-argument constructor leaves all
 * three at 0.
 */
package com.melnoro.edbean.edobject.hand_drawn;

public class EllipseParams {
    float rx;
    float ry;
    float increment;

    public EllipseParams() {
    }

    public EllipseParams(float rx, float ry, float increment) {
        this.rx = rx;
        this.ry = ry;
        this.increment = increment;
    }
}
