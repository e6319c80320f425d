/*
 * Registers the three file adapters with the Logger library and offers shortcuts that set a
 * one-time tag, so only the adapter whose isLoggable matches that tag writes the message.
 */
package com.melnoro.log;

import com.orhanobut.logger.Logger;

public class LoggerUtils {

    /**
     * When false, init and every log method return at once.
     */
    static boolean enableLog = true;

    /**
     * Each call registers three new adapters and starts three new writer threads, so calling it
     * twice writes every line twice; log calls made before it reach no file.
     */
    public static void init() {
        if (!enableLog)
            return;
        Logger.addLogAdapter(new CustomDiskLogAdapter());
        Logger.addLogAdapter(new WebViewDiskLogAdapter());
        Logger.addLogAdapter(new CloudSyncDiskLogAdapter());
    }

    public static void logCloudSyncInfo(String message, Object... args) {
        if (!enableLog)
            return;

        Logger.t(CloudSyncDiskLogAdapter.LOG).i(message, args);
    }

    public static void logCloudSyncDebug(String message, Object... args) {
        if (!enableLog)
            return;

        Logger.t(CloudSyncDiskLogAdapter.LOG).d(message, args);
    }

    public static void logCloudSyncError(String message, Object... args) {
        if (!enableLog)
            return;

        Logger.t(CloudSyncDiskLogAdapter.LOG).e(message, args);
    }

    public static void logCloudSyncVerbose(String message, Object... args) {
        if (!enableLog)
            return;

        Logger.t(CloudSyncDiskLogAdapter.LOG).v(message, args);
    }

    public static void logWebView(String message) {
        if (!enableLog)
            return;

        Logger.t(WebViewDiskLogAdapter.LOG).i(message);
    }

}
