/*
 * Mutable int counter changeable through a shared reference; increment and decrement wrap on
 * overflow as Java int arithmetic does.
 */
package com.melnoro.edbean.edobject.mixlayout;

public class IntWrapper {
    private int value;

    public IntWrapper(int value) {
        this.value = value;
    }

    public void decrement() {
        --value;
    }

    public int getValue() {
        return value;
    }

    public void increment() {
        ++value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
