/*
 * moveTo has an empty body, so move requests made through this layout shape change nothing.
 */
package com.melnoro.edbean.edobject;

public class EDLayoutAnyShape extends EDLayoutShape {
    public EDLayoutAnyShape(EDMMShape mmshape) {
        super(mmshape);
    }

    @Override
    public void moveTo(float left, float top) {
        // intentionally does nothing
    }
}
