/*
 * Abstract base holding from and to shapes, both null until initShapes sets them for subclasses.
 */
package com.melnoro.edbean.edobject.mixlayout;

import com.melnoro.edbean.edobject.EDMMShape;

public abstract class ILinePathStrategy {
    protected EDMMShape mToShape;
    protected EDMMShape mFromShape;

    public void initShapes(EDMMShape fromShape, EDMMShape toShape) {
        mFromShape = fromShape;
        mToShape = toShape;
    }
}
