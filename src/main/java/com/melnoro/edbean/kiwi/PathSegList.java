/*
 * Holds a path's closed, no-fill and no-line flags plus an array of PathSeg values. Each flag is a
 * nullable Boolean. The _get accessors return it raw, so null means it was never set, while the
 * plain get accessors turn null into false. Setters take primitive booleans, so a set flag can go
 * back to null only by writing the public field.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class PathSegList extends KiwiBaseObject {
    public Boolean isClosed;

    public Boolean isNoFill;

    public Boolean isNoLine;

    public PathSeg[] pathSegs;

    public final Boolean _getIsClosed() {
        return this.isClosed;
    }

    public final Boolean _getIsNoFill() {
        return this.isNoFill;
    }

    public final Boolean _getIsNoLine() {
        return this.isNoLine;
    }

    public final boolean getIsClosed() {
        return this.isClosed != null ? this.isClosed : false;
    }

    public final boolean getIsNoFill() {
        return this.isNoFill != null ? this.isNoFill : false;
    }

    public final boolean getIsNoLine() {
        return this.isNoLine != null ? this.isNoLine : false;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements show in this object;
     * null until a segment array is set.
     */
    public final PathSeg[] getPathSegs() {
        return this.pathSegs;
    }

    public final void setIsClosed(boolean value) {
        this.isClosed = value;
    }

    public final void setIsNoFill(boolean value) {
        this.isNoFill = value;
    }

    public final void setIsNoLine(boolean value) {
        this.isNoLine = value;
    }

    public final void setPathSegs(PathSeg[] value) {
        this.pathSegs = value;
    }
}
