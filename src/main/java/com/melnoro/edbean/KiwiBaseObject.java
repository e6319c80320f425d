/*
 * Gives subclasses shared sentinel defaults: -1 for byte, float and int, and false for boolean.
 */
package com.melnoro.edbean;

public class KiwiBaseObject {
    protected static final byte DEFAULT_BYTE = -1;
    protected static final boolean DEFAULT_BOOLEAN = false;
    protected static final float DEFAULT_FLOAT = -1f;
    protected static final int DEFAULT_INT = -1;
}
