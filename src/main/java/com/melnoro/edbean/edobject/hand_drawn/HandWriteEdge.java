/*
 * Stores four floats, ymin, ymax, xi and dx, for one edge record. The copy constructor copies each
 * value, so later changes to either object leave the other untouched.
 */
package com.melnoro.edbean.edobject.hand_drawn;

  public class HandWriteEdge {
    float ymin;
    float ymax;
    float xi;
    float dx;

    public HandWriteEdge() {
        ymin = 0;
        ymax = 0;
        xi = 0;
        dx = 0;
    }

    public HandWriteEdge(float ymin, float ymax, float xi, float dx) {
        this.ymin = ymin;
        this.ymax = ymax;
        this.xi = xi;
        this.dx = dx;
    }

    public HandWriteEdge(HandWriteEdge ets) {
        this.ymin = ets.ymin;
        this.ymax = ets.ymax;
        this.xi = ets.xi;
        this.dx = ets.dx;
    }
}
