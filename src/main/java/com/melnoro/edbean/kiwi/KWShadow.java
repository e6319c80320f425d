/*
 * Data holder for shadow settings: angle, blur, color, index, mode, X and Y offsets and scale. All
 * fields except the color are boxed and nullable, with underscore accessors returning them raw and
 * plain getters falling back to -1 for integers and longs and -1f for floats. The color has no
 * fallback and returns null when unset. Setters take primitives, so they always store a non-null
 * value.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWShadow extends KiwiBaseObject {

    /**
     * shadow Angle
     */
    public Integer angle;
    public Float blur;
    /**
     * shadow color.
     */
    public Color color;
    public Long idx;
    /**
     * shadow mode.
     */
    public Integer mode;
    /**
     * Shadow offset in the X direction.
     */
    public Float offsetX;
    /**
     * Shadow offset in the Y direction.
     */
    public Float offsetY;
    public Integer scale;

    public final Integer _getAngle() {
        return this.angle;
    }

    public final Float _getBlur() {
        return this.blur;
    }

    public final Long _getIdx() {
        return this.idx;
    }

    public final Integer _getMode() {
        return this.mode;
    }

    public final Float _getOffsetX() {
        return this.offsetX;
    }

    public final Float _getOffsetY() {
        return this.offsetY;
    }

    public final Integer _getScale() {
        return this.scale;
    }

    public final int getAngle() {
        Integer num = this.angle;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Returns -1f for an unset blur, which matches a stored -1f.
     */
    public final float getBlur() {
        Float f = this.blur;
        return f != null ? f.floatValue() : -1f;
    }

    public final Color getColor() {
        return this.color;
    }

    public final long getIdx() {
        Long l = this.idx;
        return l != null ? l.longValue() : -1;
    }

    public final int getMode() {
        Integer num = this.mode;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Falls back to -1f when unset, so an offset of exactly -1 cannot be told from a missing one
     * here; read _getOffsetX instead.
     */
    public final float getOffsetX() {
        Float f = this.offsetX;
        return f != null ? f.floatValue() : -1f;
    }

    public final float getOffsetY() {
        Float f = this.offsetY;
        return f != null ? f.floatValue() : -1f;
    }

    /**
     * Returns -1 when the scale is unset.
     */
    public final int getScale() {
        Integer num = this.scale;
        return num != null ? num.intValue() : -1;
    }

    public final void setAngle(int value) {
        this.angle = value;
    }

    public final void setBlur(float value) {
        this.blur = value;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final void setIdx(long value) {
        this.idx = value;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final void setOffsetX(float value) {
        this.offsetX = value;
    }

    public final void setOffsetY(float value) {
        this.offsetY = value;
    }

    public final void setScale(int value) {
        this.scale = value;
    }
}
