/*
 * Data holder for four hand-drawn-style settings: angle, gap and width as Integer, and type as
 * Long. Each has a boxed underscore accessor that may return null and a primitive getter that
 * returns -1 when the field is unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWHandDrawn extends KiwiBaseObject {

    /**
     * Hand-drawn-style angle
     */
    public Integer angle;
    /**
     * Hand-drawn-style gap.
     */
    public Integer gap;
    /**
     * Hand-drawn-style type.
     */
    public Long type;
    /**
     * Hand-drawn-style width.
     */
    public Integer width;

    public final Integer _getAngle() {
        return this.angle;
    }

    public final Integer _getGap() {
        return this.gap;
    }

    public final Long _getType() {
        return this.type;
    }

    public final Integer _getWidth() {
        return this.width;
    }

    public final int getAngle() {
        Integer num = this.angle;
        return num != null ? num.intValue() : -1;
    }

    public final int getGap() {
        Integer num = this.gap;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Unlike the other three fields, type is a Long, so it is read and written as long; the -1
     * fallback applies the same way.
     */
    public final long getType() {
        Long l = this.type;
        return l != null ? l.longValue() : -1;
    }

    public final int getWidth() {
        Integer num = this.width;
        return num != null ? num.intValue() : -1;
    }

    public final void setAngle(int value) {
        this.angle = value;
    }

    public final void setGap(int value) {
        this.gap = value;
    }

    public final void setType(long value) {
        this.type = value;
    }

    public final void setWidth(int value) {
        this.width = value;
    }
}
