/*
 * Holds process-wide dark-mode switches and a set of day and night colour ints. isDarkMode only
 * reports dark when display support is on and dark mode is set, and resetDarkMode restores the
 * default switch values. All fields are public, static and writable by any caller.
 */
package com.melnoro.mindmaster.view.edconst;

import android.content.Context;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.AppConfig;

public class DarkConst {

    /**
     * 是否处于深色模式
     */
    public static boolean IS_DARK_MODE = false;

    /**
     * Cleared together with IS_DARK_MODE by resetDarkMode; nothing else in this class reads it.
     */
    public static boolean PRE_IS_DARK = false;
    /**
     * 是否支持深色模式显示
     */
    public static boolean CAN_DARK_MODE = true;
    /**
     * 是否处于：深色模式大纲
     */
    public static boolean IS_OUTLINE_DARK = false;


    public static boolean getCanDarkMode() {
        return CAN_DARK_MODE;
    }


    /**
     * 重置深色模式
     */
    public static void resetDarkMode(Context context) {
        // The context argument is not used, and IS_OUTLINE_DARK is left as it is.
        IS_DARK_MODE = false;
        PRE_IS_DARK = false;
        CAN_DARK_MODE = true;

    }

    /**
     * 读取深色模式
     */
    public static boolean isDarkMode() {
        // Example: with CAN_DARK_MODE false and IS_DARK_MODE true, this returns false.
        return getCanDarkMode() && IS_DARK_MODE;
    }

    /**
     * The colours are resolved once, when the class is first loaded, so AppConfig must already be
     * able to read resources by then. Later theme or resource changes do not update these stored
     * values.
     */
    public static int DayBackgroundColor = AppConfig.getColor(R.color.fill_color_ffffff);
    public static int NightBackgroundColor = AppConfig.getColor(R.color.fill_color_1c1c1c);
    public static int NightBackgroundColorAlpha = AppConfig.getColor(R.color.fill_color_1c1c1c_alpha_5f);
    public static int NightHintTextColor = AppConfig.getColor(R.color.fill_color_2e2e2e);

    public static int DayHintTextColor = AppConfig.getColor(R.color.fill_color_b5b5b5);
    public static int DayTextColor = AppConfig.getColor(R.color.fill_color_888888);
    public static int NightDefaultColor = AppConfig.getColor(R.color.fill_color_default_dark);

    public static int DayDefaultColor = AppConfig.getColor(R.color.fill_color_default);

    public static int NightWhiteColor = AppConfig.getColor(R.color.fill_color_777676);
    public static int DayWhiteColor = AppConfig.getColor(R.color.fill_color_ffffff);
    public static int DayWhiteColorAlpha = AppConfig.getColor(R.color.white_alpha_half_5f);
    public static int DarkTabTextColor = AppConfig.getColor(R.color.fill_color_tab_text);

    public static int DarkLineColor = AppConfig.getColor(R.color.fill_color_dark_line);

    public static int DayLineColor = AppConfig.getColor(R.color.fill_color_f1f1f1);
}
