/*
 * reset calls release on the path; isValid returns false for null and otherwise returns the path's
 * isInUse result.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.pool.EDPool;

public class EDXPathValidator implements EDPool.Validator<XPath> {
    @Override
    public void reset(XPath pPath) {
        pPath.release();
    }

    @Override
    public boolean isValid(XPath pPath) {
        if (pPath == null) {
            return false;
        }
        return pPath.isInUse();
    }
}
