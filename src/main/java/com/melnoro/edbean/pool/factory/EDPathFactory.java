/*
 * Creates a new EDPath on each call to create, for use as a pool's object factory.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.pool.ObjectFactory;

public class EDPathFactory implements ObjectFactory<EDPath> {

    @Override
    public EDPath create() {
        return new EDPath();
    }
}
