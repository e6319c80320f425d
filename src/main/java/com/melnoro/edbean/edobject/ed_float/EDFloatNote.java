/*
 * Keeps the rectangle of a note box beside an EDMMShape and splits it into regions for touch
 * tests. These are the body, a 16-wide strip on the right and a square handle at the bottom right
 * sized by the note's lock button width. With a null shape the handle test fails and the note
 * counts as empty.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.EDMMShape;

/**
 * {@link EDMMShape}的备注框。
 * Note box of an {@link EDMMShape}
 */
public class EDFloatNote {

    @Nullable
    private EDMMShape shape;
    private RectF box;

    public EDFloatNote(@Nullable EDMMShape shape) {
        this.shape = shape;
        this.box = new RectF();
    }

    public void copyFrom(EDFloatNote edFloatNote) {
        this.shape = edFloatNote.shape;
        this.box.set(edFloatNote.box);
    }

    public void resetBox() {
        box.set(0, 0, 0, 0);
    }

    /**
     * Comparisons are strict, so a point exactly margin away from an edge is outside; a negative
     * margin shrinks the area.
     */
    public boolean hitTestMargin(PointF point, float margin) {
        if (this.box.left - margin < point.x
                && this.box.right + margin > point.x
                && this.box.top - margin < point.y
                && this.box.bottom + margin > point.y) {
            return true;
        } else{
            return false;
        }
    }

    public boolean hitTestBody(PointF point) {
        RectF rectF = new RectF(this.box);
        // The body excludes the right 16 and the bottom 28. For example, box 0,0,200,100 gives
        // body 0,0,184,72, and hitTestCorner tests 184,0,200,72.
        rectF.right -= 16;
        rectF.bottom -= 28;
        return rectF.contains(point.x, point.y);
    }

    public boolean contains(PointF point) {
        return this.box.contains(point.x, point.y);
    }





    public boolean hitTestCorner(PointF point) {
        RectF rectF = new RectF(this.box);
        rectF.left = rectF.right - 16;
        rectF.bottom -= 28;
        return rectF.contains(point.x, point.y);
    }



    public boolean hitTestHandle(PointF point) {
        if (this.shape == null) {
            return false;
        }
        RectF rectF = new RectF(this.box);
        rectF.left = rectF.right - this.shape.getNote().getLockBtnWidth();
        rectF.top = rectF.bottom - this.shape.getNote().getLockBtnWidth();
        return rectF.contains(point.x, point.y);
    }

    public RectF getBox() {
        return this.box;
    }

    public EDMMShape getShape() {
        return this.shape;
    }

    public boolean isShapeEmpty() {
        return this.shape == null || this.shape.getNote().isTextEmpty();
    }

    /**
     * Keeps the given rect itself rather than copying its values as copyFrom does, so later
     * changes to that rect move this box.
     */
    public void setBox(RectF rectF) {
        this.box = rectF;
    }

    public void setShape(EDMMShape shape) {
        this.shape = shape;
    }
}
