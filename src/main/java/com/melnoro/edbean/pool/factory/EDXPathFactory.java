/*
 * Creates a new XPath on each call to create, for use as a pool's object factory.
 */
package com.melnoro.edbean.pool.factory;

import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.pool.ObjectFactory;

public class EDXPathFactory implements ObjectFactory<XPath> {

    @Override
    public XPath create() {
        return new XPath();
    }
}
