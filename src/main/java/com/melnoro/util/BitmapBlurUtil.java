/*
 * Declares only constants: a private cache flag and a public SCALE of 8.
 */
package com.melnoro.util;

public class BitmapBlurUtil {


    private static final boolean quick_cache = true;

    public static final int SCALE = 8;
}
