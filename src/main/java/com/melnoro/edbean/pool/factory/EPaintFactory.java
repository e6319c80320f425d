/*
 * Creates a new EDPaint.EPaint on each call to create, for use as a pool's object factory.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.pool.ObjectFactory;

public class EPaintFactory implements ObjectFactory<EDPaint.EPaint> {

    @Override
    public EDPaint.EPaint create() {
        return new EDPaint.EPaint();
    }
}
