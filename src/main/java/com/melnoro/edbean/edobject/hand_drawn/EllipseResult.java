/*
 * Pairs a RoughOpSet with a Vector of points, both created empty so neither field starts null.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.graphics.PointF;

import java.util.Vector;

public class EllipseResult {
    RoughOpSet opset;
    Vector<PointF> estimatedPoints;

    public EllipseResult() {
        opset = new RoughOpSet();
        estimatedPoints = new Vector<>();

    }


}
