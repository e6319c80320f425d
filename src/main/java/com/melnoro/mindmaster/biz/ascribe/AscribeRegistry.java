/*
 * Static hooks the services call: release does nothing and getAscribeKey returns a fixed constant.
 */
package com.melnoro.mindmaster.biz.ascribe;

public abstract class AscribeRegistry {
    public static void release(IAscribeService service){}

    public static String getAscribeKey(IAscribeService service){return "";}
}
