/*
 * reset calls clearInUse on the path; isValid returns false for null and otherwise returns the
 * path's isInUse result.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.pool.EDPool;

public class EDPathValidator implements EDPool.Validator<EDPath> {
    @Override
    public void reset(EDPath edPath) {
        edPath.clearInUse();
    }

    @Override
    public boolean isValid(EDPath edPath) {
        if (edPath == null) {
            return false;
        }
        return edPath.isInUse();
    }
}
