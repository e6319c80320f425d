/*
 * Holds one trace's points, type, pen width and pen colour.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.Vector;

public class EDTrace {
    Vector<PointF> mTracePts = new Vector<>();
    int mType;
    int mPenWidth;
    int mPenColor;

    public EDTrace(int type) {
        mType  = type;
        mPenWidth = 2;
       // The pen defaults to width 2 and red.
       mPenColor =  Color.parseColor("#ff0000");
    }
}
