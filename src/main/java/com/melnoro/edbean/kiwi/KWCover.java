/*
 * Data holder for a cover entry, with nullable boxed fields for type, status, start and end index,
 * line style, id and parent id, plus a color object. Each numeric field has two readers: the
 * underscore-prefixed accessor returns the boxed value, null included, while the plain getter
 * unboxes it and substitutes -1 when unset. Setters take primitives and autobox them, so they
 * cannot reset a field to null, though the public fields can still be assigned directly.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWCover extends KiwiBaseObject {

    public Integer type;
    public Color color;
    public Integer status;
    /**
     * Start index.
     */
    public Integer startIndex;
    /**
     * End index.
     */
    public Integer endIndex;
    public Long parentId;
    public Long id;
    /**
     * Line style
     */
    public Integer lineStyle;

    /**
     * Raw accessor: returns null for an unset end index, which is the only way to tell absence
     * from a stored -1.
     */
    public final Integer _getEndIndex() {
        return this.endIndex;
    }

    public final Long _getId() {
        return this.id;
    }

    public final Integer _getLineStyle() {
        return this.lineStyle;
    }

    public final Long _getParentId() {
        return this.parentId;
    }

    public final Integer _getStartIndex() {
        return this.startIndex;
    }

    public final Integer _getStatus() {
        return this.status;
    }

    public final Integer _getType() {
        return this.type;
    }

    public final Color getColor() {
        return this.color;
    }

    /**
     * Returns -1 when the end index is unset, so an unset field and an explicit -1 look the same
     * here; startIndex, status and type follow the same rule.
     */
    public final int getEndIndex() {
        Integer num = this.endIndex;
        return num != null ? num.intValue() : -1;
    }

    /**
     * The long ids use the same -1 fallback, widened to long.
     */
    public final long getId() {
        Long l = this.id;
        return l != null ? l.longValue() : -1;
    }

    public final int getLineStyle() {
        Integer num = this.lineStyle;
        return num != null ? num.intValue() : -1;
    }

    public final long getParentId() {
        Long l = this.parentId;
        return l != null ? l.longValue() : -1;
    }

    public final int getStartIndex() {
        Integer num = this.startIndex;
        return num != null ? num.intValue() : -1;
    }

    public final int getStatus() {
        Integer num = this.status;
        return num != null ? num.intValue() : -1;
    }

    public final int getType() {
        Integer num = this.type;
        return num != null ? num.intValue() : -1;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final void setEndIndex(int value) {
        this.endIndex = value;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final void setLineStyle(int value) {
        this.lineStyle = value;
    }

    public final void setParentId(long value) {
        this.parentId = value;
    }

    public final void setStartIndex(int value) {
        this.startIndex = value;
    }

    public final void setStatus(int value) {
        this.status = value;
    }

    public final void setType(int value) {
        this.type = value;
    }
}
