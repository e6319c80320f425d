/*
 * Carries four boolean options (stroke, fill, internal, handle) as one value; the no-argument
 * constructor sets all four false.
 */
package com.melnoro.edbean.edobject.EDGraph;

public class egBoundOpt {
    public boolean _fill;
    public boolean _handle;
    public boolean _internal;
    public boolean _stroke;

    public egBoundOpt() {
        this._handle = false;
        this._stroke = false;
        this._fill = false;
        this._internal = false;
    }

    /**
     * Arguments come in the order stroke, fill, internal, handle, not the order the fields are
     * declared.
     */
    public egBoundOpt(boolean stroke, boolean fill, boolean internal, boolean handle) {
        this._handle = handle;
        this._stroke = stroke;
        this._fill = fill;
        this._internal = internal;
    }
}
