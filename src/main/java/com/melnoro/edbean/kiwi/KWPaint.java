/*
 * Data holder for a paint: color index, RGB reference, tint and index as boxed numbers, plus a
 * Color value. Numeric fields have underscore accessors that may return null and primitive getters
 * that fall back to -1; the Color has no fallback.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWPaint extends KiwiBaseObject {

    /**
     * Color index.
     */
    public Integer clrIndex;
    /**
     * Color instance.
     */
    public Color clrVal;
    public Long idx;
    public Integer refRGB;
    public Integer tint;

    public final Integer _getClrIndex() {
        return this.clrIndex;
    }

    public final Long _getIdx() {
        return this.idx;
    }

    public final Integer _getRefRGB() {
        return this.refRGB;
    }

    public final Integer _getTint() {
        return this.tint;
    }

    public final int getClrIndex() {
        Integer num = this.clrIndex;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Returns the stored Color or null; nothing here derives it from clrIndex or refRGB.
     */
    public final Color getClrVal() {
        return this.clrVal;
    }

    public final long getIdx() {
        Long l = this.idx;
        return l != null ? l.longValue() : -1;
    }

    /**
     * Returns -1 when unset, which matches a stored value of -1, so check _getRefRGB when the
     * difference matters.
     */
    public final int getRefRGB() {
        Integer num = this.refRGB;
        return num != null ? num.intValue() : -1;
    }

    public final int getTint() {
        Integer num = this.tint;
        return num != null ? num.intValue() : -1;
    }

    public final void setClrIndex(int value) {
        this.clrIndex = value;
    }

    public final void setClrVal(Color clr) {
        this.clrVal = clr;
    }

    public final void setIdx(long value) {
        this.idx = value;
    }

    public final void setRefRGB(int value) {
        this.refRGB = value;
    }

    public final void setTint(int value) {
        this.tint = value;
    }
}
