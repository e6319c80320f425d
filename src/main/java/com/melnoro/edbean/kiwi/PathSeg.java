/*
 * Holds one path segment: a boxed type, read through getType with a -1 fallback, and eight
 * coordinates kept as KWReal objects that have no fallback and read null until set.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * One path segment: its type, end point, curve control points and ellipse radii. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class PathSeg extends KiwiBaseObject {
    public Long type;

    /**
     * Unlike type, the coordinate setters take objects, so passing null to setEndPtX or any of the
     * others makes that coordinate unset again.
     */
    public KWReal endPtX;

    public KWReal endPtY;

    public KWReal firstCtrlPtX;

    public KWReal firstCtrlPtY;

    public KWReal secondCtrlPtX;

    public KWReal secondCtrlPtY;

    public KWReal radiusPtX;

    public KWReal radiusPtY;

    /**
     * Only type has an underscore getter, since it is the only field whose fallback must be told
     * apart from a stored value.
     */
    public final Long _getType() {
        return this.type;
    }

    /**
     * Example: with type null, getType gives -1 and _getType gives null; after setType(2) both
     * give 2.
     */
    public final long getType() {
        return this.type != null ? this.type : -1;
    }

    public final KWReal getEndPtX() {
        return this.endPtX;
    }

    public final KWReal getEndPtY() {
        return this.endPtY;
    }

    public final KWReal getFirstCtrlPtX() {
        return this.firstCtrlPtX;
    }

    public final KWReal getFirstCtrlPtY() {
        return this.firstCtrlPtY;
    }

    public final KWReal getSecondCtrlPtX() {
        return this.secondCtrlPtX;
    }

    public final KWReal getSecondCtrlPtY() {
        return this.secondCtrlPtY;
    }

    public final KWReal getRadiusPtX() {
        return this.radiusPtX;
    }

    public final KWReal getRadiusPtY() {
        return this.radiusPtY;
    }

    /**
     * setType takes a long, so it cannot make the type unset.
     */
    public final void setType(long value) {
        this.type = value;
    }

    public final void setEndPtX(KWReal value) {
        this.endPtX = value;
    }

    public final void setEndPtY(KWReal value) {
        this.endPtY = value;
    }

    public final void setFirstCtrlPtX(KWReal value) {
        this.firstCtrlPtX = value;
    }

    public final void setFirstCtrlPtY(KWReal value) {
        this.firstCtrlPtY = value;
    }

    public final void setSecondCtrlPtX(KWReal value) {
        this.secondCtrlPtX = value;
    }

    public final void setSecondCtrlPtY(KWReal value) {
        this.secondCtrlPtY = value;
    }

    public final void setRadiusPtX(KWReal value) {
        this.radiusPtX = value;
    }

    public final void setRadiusPtY(KWReal value) {
        this.radiusPtY = value;
    }
}
