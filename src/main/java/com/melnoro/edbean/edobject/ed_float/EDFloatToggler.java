/*
 * Stores a toggler's rectangle and integer type; the constructor and reset both leave the type at
 * -1 and the box empty.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.RectF;

/**
 * Toggler辅助工具。
 * Toggler info helper
 */

public class EDFloatToggler implements Cloneable {

    RectF box;
    int type;

    public EDFloatToggler() {
        type = -1;
        box = new RectF();
    }

    public void copyFrom(EDFloatToggler edFloatToggler) {
        setBox(edFloatToggler.box);
        setType(edFloatToggler.type);
    }

    public void reset() {
        box.setEmpty();
        type = -1;
    }

    @Override
    public EDFloatToggler clone() {
        EDFloatToggler edFloatToggler = new EDFloatToggler();
        edFloatToggler.setBox(this.box);
        edFloatToggler.setType(this.type);
        return edFloatToggler;
    }

    public RectF getBox() {
        return this.box;
    }

    public int getType() {
        return this.type;
    }

    public void setBox(float left, float top, float right, float bottom) {
        this.box.set(left, top, right, bottom);
    }

    /**
     * Copies the four coordinates into the existing box instead of keeping the passed rect, so
     * copyFrom and clone never make two togglers share one RectF.
     */
    public void setBox(RectF rectF) {
        this.box.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public void setType(int i) {
        this.type = i;
    }
}
