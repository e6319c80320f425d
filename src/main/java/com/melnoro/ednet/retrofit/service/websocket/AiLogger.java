/*
 * Static logging methods, one per level, each taking a message; the bodies are empty, so calls
 * produce no output.
 */
package com.melnoro.ednet.retrofit.service.websocket;

public class AiLogger {

    private static String TAG = "RxWebSocket";
    private static boolean ENABLE = true;

    public static void v(String msg) {
    }

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
    }

}
