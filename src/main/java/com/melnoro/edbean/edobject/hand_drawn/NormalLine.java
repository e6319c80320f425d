/*
 * Holds a segment's two endpoints; the two-argument constructor keeps the given PointF references
 * instead of copying them.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.graphics.PointF;

  public class NormalLine {
    PointF startPoint, endPoint;

    public NormalLine() {
        startPoint = new PointF();
        endPoint = new PointF();
    }

    public NormalLine(PointF sPoint, PointF ePoint) {
        startPoint = sPoint;
        endPoint = ePoint;
    }
}
