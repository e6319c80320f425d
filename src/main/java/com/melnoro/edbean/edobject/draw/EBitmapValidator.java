/*
 * Tells the pool to clear an EBitmap through its own reset, and counts a holder as valid only
 * while its inUse flag is set.
 */
package com.melnoro.edbean.edobject.draw;

import com.melnoro.edbean.pool.EDPool;

public class EBitmapValidator implements EDPool.Validator<EBitmap> {

    @Override
    public void reset(EBitmap obj) {
        obj.reset();
    }

    @Override
    public boolean isValid(EBitmap object) {
        if (object == null) {
            return false;
        }

        return object.isInUse();
    }
}
