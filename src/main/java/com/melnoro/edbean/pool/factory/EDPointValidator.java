/*
 * reset calls markFree on the point; isValid returns false for null and otherwise returns the
 * point's own isInUse result.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.pool.EDPool;

public class EDPointValidator implements EDPool.Validator<EDPoint> {
    @Override
    public void reset(EDPoint edPoint) {
        edPoint.markFree();
    }

    @Override
    public boolean isValid(EDPoint edPoint) {
        if (edPoint == null) {
            return false;
        }
        return edPoint.isInUse();
    }
}
