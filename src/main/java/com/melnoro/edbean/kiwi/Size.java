/*
 * Keeps a width and height as nullable Floats; getWidth and getHeight fall back to -1.0F when
 * unset, while _getWidth and _getHeight expose null, so a -1.0 from a plain getter may mean either
 * case.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class Size extends KiwiBaseObject {
    public Float height;

    public Float width;

    public final Float _getHeight() {
        return this.height;
    }

    public final Float _getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height != null ? this.height : -1.0F;
    }

    public final float getWidth() {
        return this.width != null ? this.width : -1.0F;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    public final void setWidth(float value) {
        this.width = value;
    }
}
