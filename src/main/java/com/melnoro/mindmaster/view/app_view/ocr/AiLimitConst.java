/*
 * Decides whether the AI usage limit applies and exposes its toast texts, reading static values
 * held by RecognizeConfigPresenter.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import com.melnoro.util.Device;

public class AiLimitConst {

    /**
     * Global packages are never limited; otherwise a positive isActive, for example 1, turns the
     * limit on, and 0 leaves it off.
     */
    public static boolean isLimitActive() {
        if (Device.getInstance().isGlobalPackage()) {
            return false;
        }
        return RecognizeConfigPresenter.isActive > 0;
    }

    public static String getFreeToast() {
        return RecognizeConfigPresenter.freeToast;
    }

    public static String getVipToast() {
        return RecognizeConfigPresenter.vipToast;
    }
}
