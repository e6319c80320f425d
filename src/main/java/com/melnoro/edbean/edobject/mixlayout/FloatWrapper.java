/*
 * Mutable float holder, so a value can be changed through a shared reference.
 */
package com.melnoro.edbean.edobject.mixlayout;

public class FloatWrapper {
    private float value;

    public FloatWrapper(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
