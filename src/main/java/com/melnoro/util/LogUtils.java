/*
 * Keeps a process-wide tag and debug switch in static fields that configure overwrites. When
 * debugging is on, logWithMethodName looks up the name of the calling method from the current
 * thread's stack trace.
 */
package com.melnoro.util;

import android.content.Context;

public class LogUtils {

    private LogUtils() {
        
    }

    /**
     * Starts true, so the caller lookup runs until configure passes false.
     */
    private static boolean DEBUG = true;
    private static String TAG = "MindMaster";
    private static boolean SHOW_MORE_INFO = false;
    private static final int STACK_TRACE_INDEX = 3;

    public static String getTag() {
        return TAG;
    }

    public static void configure(Context context, String tag, boolean debug) {
        TAG = tag;
        DEBUG = debug;
    }

    public static void logWithMethodName(String message) {
        if (DEBUG) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // Index 3 is taken as the caller's frame; the frames before it belong to the
            // stack-trace call and this method. Calling through an extra wrapper would therefore
            // report the wrapper's name instead.
            StackTraceElement stackTraceElement = stackTraceElements[STACK_TRACE_INDEX];
            String callerMethodName = stackTraceElement.getMethodName();
            new StringBuilder().append(callerMethodName).append(" ").append(message);
        }
    }

    public static void logVerbose(String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logFatal(String message) {
    }

    public static void logTrace(String tag, String message) {
    }
}
