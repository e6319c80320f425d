// Stand-in for Stetho's LogUtil (com.facebook.stetho:stetho; its artifact file is not served):
// only the (tag, message[, throwable]) calls the app makes, written to android.util.Log under that tag.
package com.facebook.stetho.common;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
