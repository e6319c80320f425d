/*
 * Holds the screen rectangle of one floating button attached to an EDShape and answers whether a
 * touch point falls on it. The caller fills the rectangle through setBox; until then the box is
 * empty and a point can at most match its single corner.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.melnoro.edbean.edobject.EDShape;

/**
 * 图形上的浮动按钮。
 * Floating button of a shape
 */

public class EDFloatButton {
    private final RectF box;
    @NonNull
    private final EDShape shape;

    int type;
    float mDist;

    public EDFloatButton(@NonNull EDShape shape) {
        this.shape = shape;
        box = new RectF();
        type = 2;
        mDist = 1000;
    }

    public boolean hitTest(PointF pointF) {
        // types 8 and 7 get a larger hit area
        if (type == EDFloat.FBT_Toggle || type == EDFloat.FBT_StopToggle) {
            // Works on a copy so the stored box keeps its size; inset by -6 grows each side
            // outward by 6, e.g. a box from 10 to 30 is tested from 4 to 36.
            RectF rectF = new RectF(box);
            rectF.inset(-6, -6);
            return rectF.contains(pointF.x, pointF.y);
        }
        return box.contains(pointF.x, pointF.y);
    }

    /**
     * range box
     */
    public RectF getBox() {
        return box;
    }

    public EDShape getShape() {
        return shape;
    }

    public int getType() {
        return EDFloat.clampButtonType(type);
    }

    public void setBox(float left, float top, float right, float bottom) {
        box.set(left, top, right, bottom);
    }
}
