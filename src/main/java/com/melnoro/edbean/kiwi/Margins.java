/*
 * Keeps the four inner margins as boxed longs so an unset side stays null, while getLeft, getTop,
 * getRight and getBottom turn null into -1.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * Inner margins of a shape. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class Margins extends KiwiBaseObject {
    public Long left;

    public Long top;

    public Long right;

    public Long bottom;

    public final Long _getLeft() {
        return this.left;
    }

    public final Long _getTop() {
        return this.top;
    }

    public final Long _getRight() {
        return this.right;
    }

    public final Long _getBottom() {
        return this.bottom;
    }

    /**
     * A side stored as -1 and an unset side both make getLeft return -1; only _getLeft, which
     * returns null for the unset one, tells them apart.
     */
    public final long getLeft() {
        return this.left != null ? this.left : -1;
    }

    public final long getTop() {
        return this.top != null ? this.top : -1;
    }

    public final long getRight() {
        return this.right != null ? this.right : -1;
    }

    public final long getBottom() {
        return this.bottom != null ? this.bottom : -1;
    }

    /**
     * The setters take long, so none of them can unset a side again.
     */
    public final void setLeft(long value) {
        this.left = value;
    }

    public final void setTop(long value) {
        this.top = value;
    }

    public final void setRight(long value) {
        this.right = value;
    }

    public final void setBottom(long value) {
        this.bottom = value;
    }
}
