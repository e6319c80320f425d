// Stand-in for Umeng analytics (com.umeng.umsdk:common / asms), which no Maven registry reachable here serves.
// Analytics calls are no-ops: nothing is collected or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Every method here has an empty body, so nothing is recorded, unlike Umeng's agent, which records
 * sessions, pages and events for upload.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void setFirstLaunchEvent(Context context, List<String> pages) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
