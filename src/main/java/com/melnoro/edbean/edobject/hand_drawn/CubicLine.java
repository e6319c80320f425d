/*
 * Stores a cubic segment as a start point, an end point and two control points. The no-argument
 * constructor makes four separate points at (0, 0). The other constructor keeps the passed
 * references, so later changes to those points show through.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.graphics.PointF;

public class CubicLine {

    PointF startPoint, endPoint, ctrlPointA, ctrlPointB;

    public CubicLine() {
        startPoint = new PointF();
        endPoint = new PointF();
        ctrlPointA = new PointF();
        ctrlPointB = new PointF();
    }

    public CubicLine(PointF startPoint, PointF endPoint, PointF ctrlPointA, PointF ctrlPointB) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.ctrlPointA = ctrlPointA;
        this.ctrlPointB = ctrlPointB;
    }
}
