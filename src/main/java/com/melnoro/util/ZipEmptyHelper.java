/*
 * Abstract holder of one static method whose body does nothing.
 */
package com.melnoro.util;

public abstract class ZipEmptyHelper {

    public static void doNothing() {}
}
