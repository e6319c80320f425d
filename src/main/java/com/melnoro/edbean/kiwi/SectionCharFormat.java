/*
 * Holds three nullable Integer values: index, start and length. The int getters return -1 for any
 * value never set, so a caller that must tell unset from a stored -1 has to use the _get
 * accessors, which return null in that case. Setters box their int argument and cannot clear a
 * value.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class SectionCharFormat extends KiwiBaseObject {
    public Integer index;

    public Integer length;

    public Integer start;

    public final Integer _getIndex() {
        return this.index;
    }

    public final Integer _getLength() {
        return this.length;
    }

    public final Integer _getStart() {
        return this.start;
    }

    public final int getIndex() {
        return this.index != null ? this.index : -1;
    }

    public final int getLength() {
        return this.length != null ? this.length : -1;
    }

    public final int getStart() {
        return this.start != null ? this.start : -1;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final void setStart(int value) {
        this.start = value;
    }
}
