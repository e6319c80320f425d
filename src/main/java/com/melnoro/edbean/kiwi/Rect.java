/*
 * Stores a rectangle's x, y, width and height as nullable Floats, read either raw through the _get
 * accessors or through get accessors that substitute -1.0F for null. For example, a Rect with only
 * width set to 10 reports getWidth() 10.0, getHeight() -1.0 and _getHeight() null. Setters box
 * their float argument, so they cannot unset a field.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class Rect extends KiwiBaseObject {
    public Float height;

    public Float width;

    public Float x;

    public Float y;

    public final Float _getHeight() {
        return this.height;
    }

    public final Float _getWidth() {
        return this.width;
    }

    public final Float _getX() {
        return this.x;
    }

    public final Float _getY() {
        return this.y;
    }

    public final float getHeight() {
        return this.height != null ? this.height : -1.0F;
    }

    public final float getWidth() {
        return this.width != null ? this.width : -1.0F;
    }

    public final float getX() {
        return this.x != null ? this.x : -1.0F;
    }

    public final float getY() {
        return this.y != null ? this.y : -1.0F;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    public final void setX(float value) {
        this.x = value;
    }

    public final void setY(float value) {
        this.y = value;
    }
}
