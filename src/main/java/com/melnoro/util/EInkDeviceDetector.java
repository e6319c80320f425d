package com.melnoro.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Tells e-ink readers apart by maker: these screens redraw slowly, so drawing views turn off
 * effects on them.
 */
public final class EInkDeviceDetector {
    private static final String[] EINK_MAKERS = {"onyx", "boox", "hanvon", "boyue", "likebook", "meebook", "dasung", "bigme", "remarkable", "kobo", "pocketbook"};

    private EInkDeviceDetector() {
    }

    public static boolean isEInkDevice(Context context) {
        String id = (Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL).toLowerCase(Locale.ROOT);
        for (String maker : EINK_MAKERS) {
            if (id.contains(maker)) {
                return true;
            }
        }
        return false;
    }
}
