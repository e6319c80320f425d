/*
 * Creates a new EDPoint on each call to create, for use as a pool's object factory.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.pool.ObjectFactory;

public class EDPointFactory implements ObjectFactory<EDPoint> {

    @Override
    public EDPoint create() {
        return new EDPoint();
    }
}
