/*
 * Groups the formats a shape uses: a fill paint, a line format, a shadow and a hand-drawn style as
 * nested objects, plus Long fields for fill, line and shadow ids and a quick mask. The nested
 * objects are returned as stored and may be null. The Long fields have raw underscore accessors
 * and primitive getters that fall back to -1. Nothing in this class links an id to its matching
 * nested format object.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWShapeFormat extends KiwiBaseObject {

    /**
     * Fill paint.
     */
    public KWPaint fillFmt;
    public Long fillID;
    public KWHandDrawn hdStyle;
    public KWLineFormat lineFmt;
    public Long lineID;
    public Long quickMask;
    public KWShadow shadowFmt;
    public Long shadowID;

    public final Long _getFillID() {
        return this.fillID;
    }

    public final Long _getLineID() {
        return this.lineID;
    }

    public final Long _getQuickMask() {
        return this.quickMask;
    }

    public final Long _getShadowID() {
        return this.shadowID;
    }

    /**
     * Returns the fill paint or null; it is not looked up from fillID.
     */
    public final KWPaint getFillFmt() {
        return this.fillFmt;
    }

    /**
     * Returns -1 when fillID is unset; lineID, shadowID and quickMask use the same fallback.
     */
    public final long getFillID() {
        Long l = this.fillID;
        return l != null ? l.longValue() : -1;
    }

    public final KWHandDrawn getHdStyle() {
        return this.hdStyle;
    }

    public final KWLineFormat getLineFmt() {
        return this.lineFmt;
    }

    public final long getLineID() {
        Long l = this.lineID;
        return l != null ? l.longValue() : -1;
    }

    public final long getQuickMask() {
        Long l = this.quickMask;
        return l != null ? l.longValue() : -1;
    }

    public final KWShadow getShadowFmt() {
        return this.shadowFmt;
    }

    public final long getShadowID() {
        Long l = this.shadowID;
        return l != null ? l.longValue() : -1;
    }

    public final void setFillFmt(KWPaint fillFmt) {
        this.fillFmt = fillFmt;
    }

    public final void setFillID(long value) {
        this.fillID = value;
    }

    public final void setHdStyle(KWHandDrawn value) {
        this.hdStyle = value;
    }

    public final void setLineFmt(KWLineFormat value) {
        this.lineFmt = value;
    }

    public final void setLineID(long value) {
        this.lineID = value;
    }

    public final void setQuickMask(long value) {
        this.quickMask = value;
    }

    public final void setShadowFmt(KWShadow value) {
        this.shadowFmt = value;
    }

    public final void setShadowID(long value) {
        this.shadowID = value;
    }
}
