package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A text format: its mask and the indexes of its colour, character and paragraph formats. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class KWTextFormat extends KiwiBaseObject {
    public Long mask;

    public Long colorIdx;

    public Long charIdx;

    public Long paraIdx;

    public final Long _getMask() {
        return this.mask;
    }

    public final Long _getColorIdx() {
        return this.colorIdx;
    }

    public final Long _getCharIdx() {
        return this.charIdx;
    }

    public final Long _getParaIdx() {
        return this.paraIdx;
    }

    public final long getMask() {
        return this.mask != null ? this.mask : -1;
    }

    public final long getColorIdx() {
        return this.colorIdx != null ? this.colorIdx : -1;
    }

    public final long getCharIdx() {
        return this.charIdx != null ? this.charIdx : -1;
    }

    public final long getParaIdx() {
        return this.paraIdx != null ? this.paraIdx : -1;
    }

    public final void setMask(long value) {
        this.mask = value;
    }

    public final void setColorIdx(long value) {
        this.colorIdx = value;
    }

    public final void setCharIdx(long value) {
        this.charIdx = value;
    }

    public final void setParaIdx(long value) {
        this.paraIdx = value;
    }
}
