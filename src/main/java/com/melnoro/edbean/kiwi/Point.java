/*
 * Stores an x,y pair as nullable Floats; getX and getY return -1.0F for an unset coordinate, so a
 * point stored at exactly -1.0 looks the same unless checked with _getX or _getY.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class Point extends KiwiBaseObject {
    public Float x;

    public Float y;

    public final Float _getX() {
        return this.x;
    }

    public final Float _getY() {
        return this.y;
    }

    public final float getX() {
        return this.x != null ? this.x : -1.0F;
    }

    public final float getY() {
        return this.y != null ? this.y : -1.0F;
    }

    public final void setX(float value) {
        this.x = value;
    }

    public final void setY(float value) {
        this.y = value;
    }
}
