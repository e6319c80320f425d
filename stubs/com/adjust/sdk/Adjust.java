// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which no Maven registry reachable here serves.
// Nothing is tracked or sent; with no Adjust backend no adid ever arrives.
package com.adjust.sdk;

public class Adjust {
    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void getAdid(OnAdidReadListener listener) {
    }
}
