/*
 * Data holder for line formatting: begin and end arrow, index, cap, pattern, stroke width and a
 * nested KWPaint. Scalar fields are boxed and nullable; underscore accessors return them raw,
 * while plain getters return -1 or -1f when unset. The paint object has only a plain getter and
 * setter and carries no default.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWLineFormat extends KiwiBaseObject {

    public Integer beginArrow;
    public Integer endArrow;
    public Long idx;
    /**
     * The field name starts with a capital letter, unlike the other fields, but its accessors are
     * still named getLineCap and setLineCap.
     */
    public Integer LineCap;
    /**
     * Line pattern.
     */
    public Long LinePattern;
    /**
     * Paint.
     */
    public KWPaint paint;
    /**
     * The stroke width.
     */
    public Float strokeWidth;

    public final Integer _getBeginArrow() {
        return this.beginArrow;
    }

    public final Integer _getEndArrow() {
        return this.endArrow;
    }

    public final Long _getIdx() {
        return this.idx;
    }

    public final Integer _getLineCap() {
        return this.LineCap;
    }

    public final Long _getLinePattern() {
        return this.LinePattern;
    }

    public final Float _getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * Returns -1 when no begin arrow is set; an explicit -1 is indistinguishable here, so use
     * _getBeginArrow for that check.
     */
    public final int getBeginArrow() {
        Integer num = this.beginArrow;
        return num != null ? num.intValue() : -1;
    }

    public final int getEndArrow() {
        Integer num = this.endArrow;
        return num != null ? num.intValue() : -1;
    }

    public final long getIdx() {
        Long l = this.idx;
        return l != null ? l.longValue() : -1;
    }

    public final int getLineCap() {
        Integer num = this.LineCap;
        return num != null ? num.intValue() : -1;
    }

    public final long getLinePattern() {
        Long l = this.LinePattern;
        return l != null ? l.longValue() : -1;
    }

    /**
     * No fallback: returns null when no paint has been set.
     */
    public final KWPaint getPaint() {
        return this.paint;
    }

    /**
     * Returns -1f for an unset width.
     */
    public final float getStrokeWidth() {
        Float f = this.strokeWidth;
        return f != null ? f.floatValue() : -1f;
    }

    public final void setBeginArrow(int value) {
        this.beginArrow = value;
    }

    public final void setEndArrow(int value) {
        this.endArrow = value;
    }

    public final void setIdx(long value) {
        this.idx = value;
    }

    public final void setLineCap(int value) {
        this.LineCap = value;
    }

    public final void setLinePattern(long value) {
        this.LinePattern = value;
    }

    public final void setPaint(KWPaint paint) {
        this.paint = paint;
    }

    public final void setStrokeWidth(float value) {
        this.strokeWidth = value;
    }
}
