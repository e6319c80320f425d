/*
 * Five static level methods share one ENABLE switch and a TAG string, and each method checks the
 * switch before doing anything with its message.
 */
package com.melnoro.ednet.retrofit.service.websocket;

public class Logger {
    private static boolean ENABLE = true;
    private static String  TAG = "RxWebSocket";

    public static void d(String msg) {
        if (ENABLE) {
        }
    }

    public static void i(String msg) {
        if (ENABLE) {
        }
    }

    public static void e(String msg) {
        if (ENABLE) {
        }
    }

    public static void w(String msg) {
        if (ENABLE) {
        }
    }

    public static void v(String msg) {
        if (ENABLE) {
        }
    }
}
