/*
 * reset calls markUnused on the path; isValid returns false for null and otherwise returns the
 * path's own isInUse result.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.pool.EDPool;

public class EDPainterPathValidator implements EDPool.Validator<PainterPath> {
    @Override
    public void reset(PainterPath painterPath) {
        painterPath.markUnused();
    }

    @Override
    public boolean isValid(PainterPath painterPath) {
        if (painterPath == null) {
            return false;
        }
        return painterPath.isInUse();
    }
}
