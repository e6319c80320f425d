/*
 * reset calls markUnused on the paint; isValid returns false for null and otherwise returns the
 * paint's own isInUse result.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.pool.EDPool;

public class EPaintValidator implements EDPool.Validator<EDPaint.EPaint> {
    @Override
    public void reset(EDPaint.EPaint ePaint) {
        ePaint.markUnused();
    }

    @Override
    public boolean isValid(EDPaint.EPaint ePaint) {
        if (ePaint == null) {
            return false;
        }
        return ePaint.isInUse();
    }
}
