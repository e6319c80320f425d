/*
 * Holds one mutable global flag, isShowTopicId, which defaults to true.
 */
package com.melnoro.util;

public class DebugConst {
    public static boolean isShowTopicId =true;
}
