/*
 * Creates a new PainterPath on each call to create, for use as a pool's object factory.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.pool.ObjectFactory;

public class EDPainterPathFactory implements ObjectFactory<PainterPath> {

    @Override
    public PainterPath create() {
        return new PainterPath();
    }
}
