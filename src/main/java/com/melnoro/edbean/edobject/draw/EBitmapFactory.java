/*
 * Supplies the pool with new, empty EBitmap holders whenever it needs one.
 */
package com.melnoro.edbean.edobject.draw;

import com.melnoro.edbean.pool.ObjectFactory;

public class EBitmapFactory implements ObjectFactory<EBitmap> {
    @Override
    public EBitmap create() {
        return new EBitmap();
    }
}
