/*
 * Holds a family string with a size, an idx, a resIdx and a width and height. Numeric members are
 * nullable and their plain getters substitute a sentinel by type: Integer idx and size give -1,
 * Long resIdx gives -1L, Float width and height give -1.0F. getFamily has no such fallback and
 * returns null when unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class TextImageFormat extends KiwiBaseObject {
    public String family;

    public Float height;

    public Integer idx;

    public Long resIdx;

    public Integer size;

    public Float width;

    public final Float _getHeight() {
        return this.height;
    }

    public final Integer _getIdx() {
        return this.idx;
    }

    public final Long _getResIdx() {
        return this.resIdx;
    }

    public final Integer _getSize() {
        return this.size;
    }

    public final Float _getWidth() {
        return this.width;
    }

    public final String getFamily() {
        return this.family;
    }

    public final float getHeight() {
        return this.height != null ? this.height : -1.0F;
    }

    public final int getIdx() {
        return this.idx != null ? this.idx : -1;
    }

    /**
     * Unlike idx, resIdx is held as a Long, so values beyond int range are kept; an unset resIdx
     * reads as -1L.
     */
    public final long getResIdx() {
        return this.resIdx != null ? this.resIdx : -1L;
    }

    public final int getSize() {
        return this.size != null ? this.size : -1;
    }

    public final float getWidth() {
        return this.width != null ? this.width : -1.0F;
    }

    public final void setFamily(String value) {
        this.family = value;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    public final void setIdx(int value) {
        this.idx = value;
    }

    public final void setResIdx(long value) {
        this.resIdx = value;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final void setWidth(float value) {
        this.width = value;
    }
}
