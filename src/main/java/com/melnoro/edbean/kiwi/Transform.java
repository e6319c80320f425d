/*
 * Holds angle, width, height, pinX and pinY as nullable Floats along with an outline Rect. The
 * float getters return -1.0F for null, which overlaps a stored angle of -1.0, so _getAngle is the
 * way to tell an unset angle. The outline is kept by reference, and nothing here derives it from
 * the other fields or keeps them in step.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class Transform extends KiwiBaseObject {
    public Float angle;

    public Float height;

    public Rect outline;

    public Float pinX;

    public Float pinY;

    public Float width;

    public final Float _getAngle() {
        return this.angle;
    }

    public final Float _getHeight() {
        return this.height;
    }

    public final Float _getPinX() {
        return this.pinX;
    }

    public final Float _getPinY() {
        return this.pinY;
    }

    public final Float _getWidth() {
        return this.width;
    }

    public final float getAngle() {
        return this.angle != null ? this.angle : -1.0F;
    }

    public final float getHeight() {
        return this.height != null ? this.height : -1.0F;
    }

    public final Rect getOutline() {
        return this.outline;
    }

    public final float getPinX() {
        return this.pinX != null ? this.pinX : -1.0F;
    }

    public final float getPinY() {
        return this.pinY != null ? this.pinY : -1.0F;
    }

    public final float getWidth() {
        return this.width != null ? this.width : -1.0F;
    }

    public final void setAngle(float value) {
        this.angle = value;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    /**
     * Stores the Rect reference given; later changes to that Rect are seen through getOutline.
     */
    public final void setOutline(Rect value) {
        this.outline = value;
    }

    public final void setPinX(float value) {
        this.pinX = value;
    }

    public final void setPinY(float value) {
        this.pinY = value;
    }

    public final void setWidth(float value) {
        this.width = value;
    }
}
