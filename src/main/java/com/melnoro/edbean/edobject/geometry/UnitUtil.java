/*
 * Converts lengths between pixels and EDUnit units through static per-unit factors, and keeps
 * display density values in shared static fields. The factors derive from sLogicalDpi = 96, and
 * the methods here never change them. init and initDisplayMetrics overwrite density, sPixelRatio
 * and sDpiScale from DensityUtil; until one of them runs, getDensity returns 144 and getDpiScale
 * returns 1.0. The screen size helpers pass straight through to DeviceInfoUtils.
 */
package com.melnoro.edbean.edobject.geometry;

import android.content.Context;

import com.melnoro.edbean.edobject.Enum.EDUnit;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

public class UnitUtil {
    public static float density = 144;
    /**
     * 96 / 25.4 = 3.7795277 pixels per millimetre, sPixPerPt is 96 / 72, and sPixPerMile is 96 ×
     * 63360 = 6082560. None of these is recomputed, so they match sLogicalDpi only while it stays
     * 96.
     */
    public static float sPixPerMM = 3.7795277f;
    public static float sLogicalDpi = 96.0f;
    public static float sPixPerMile = 6.08256E6f;
    public static float sPixPerDidot = 1.4173229f;
    public static float sPixPerPt = 1.3333334f;
    public static float sPixelRatio = 1.0f;
    public static float sDpiScale = 1.0f;

    public UnitUtil() {
    }

    public static int[] getGridCellCounts(Context context) {
        int deviceWidth = getDeviceWidth(context);
        int deviceHeight = getDeviceHeight(context);
        // Each dimension is scaled by 30 and rounded, e.g. a 1080 by 2340 screen gives {32400,
        // 70200}.
        return new int[]{Math.round((float) deviceWidth * 30.0F), Math.round((float) deviceHeight * 30.0F)};
    }

    public static float getDpiScale() {
        return sDpiScale;
    }

    public static int getDeviceHeight(Context context) {
        return DeviceInfoUtils.getScreenHeight(context);
    }

    public static int getDeviceWidth(Context context) {
        return DeviceInfoUtils.getDeviceWidth(context);
    }

    public static void initDisplayMetrics(Context context) {
        // Only sPixelRatio is replaced by 1 when DensityUtil returns 0; sDpiScale and density keep
        // whatever value comes back.
        sDpiScale = DensityUtil.getDensity(context);
        sPixelRatio = DensityUtil.getDensity(context);
        if (sPixelRatio == 0.0F) {
            sPixelRatio = 1.0F;
        }

        density = DensityUtil.getDensity(context);
    }

    public static float pixelsToUnit(float pixels, EDUnit unitEnum) {
        // A null unitEnum throws NullPointerException from the switch, and any constant not listed
        // returns its input unchanged.
        switch (unitEnum) {
            case EU_Centimeter:
                // Centimetres reuse the millimetre division after scaling by 0.1: 37.795277 px ×
                // 0.1 = 3.7795277, and 3.7795277 / 3.7795277 = 1 cm.
                pixels *= 0.1f;
                // falls through to the millimeter conversion
            case EU_Millimeter:
                return pixels / sPixPerMM;
            case EU_Didot:
                return pixels / sPixPerDidot;
            case EU_Cicero:
                return pixels / (sPixPerDidot * 12.0f);
            case EU_Inche:
                return pixels / sLogicalDpi;
            case EU_Feet:
            case EU_FeetInche:
                // EU_FeetInche converts as plain feet, giving one float with no separate inch
                // part.
                return pixels / (sLogicalDpi * 12.0f);
            case EU_Meter:
                return pixels * 0.001f / sPixPerMM;
            case EU_Points:
                return pixels / sPixPerPt;
            case EU_Kilometer:
                return pixels * 1e-6f / sPixPerMM;
            case EU_Mile:
                return pixels / sPixPerMile;
            case EU_Pica:
                return pixels / (sPixPerPt * 12.0f);
            case EU_Yard:
                return pixels / (sLogicalDpi * 36.0f);
            default:
                return pixels;
        }


    }

    /**
     * Each case multiplies by the factor that pixelsToUnit divides by, so the two are inverses up
     * to float rounding: 1 cm gives 3.7795277 × 10 = 37.795277 px, which converts back to 1.
     */
    public static float unitToPixels(float units, EDUnit unitEnum) {
        switch (unitEnum) {
            case EU_Centimeter:
                return units * sPixPerMM * 10.0f;
            case EU_Millimeter:
                return units * sPixPerMM;
            case EU_Didot:
                return units * sPixPerDidot;
            case EU_Cicero:
                return units * sPixPerDidot * 12.0f;
            case EU_Inche:
                return units * sLogicalDpi;
            case EU_Feet:
            case EU_FeetInche:
                return units * sLogicalDpi * 12.0f;
            case EU_Meter:
                return units * sPixPerMM * 1000.0f;
            case EU_Points:
                return units * sPixPerPt;
            case EU_Kilometer:
                return units * sPixPerMM * 1000000.0f;
            case EU_Mile:
                return units * sPixPerMile;
            case EU_Pica:
                return units * sPixPerPt * 12.0f;
            case EU_Yard:
                return units * sLogicalDpi * 36.0f;
            default:
                return units;
        }
    }

    public static float getDensity() {
        return density;
    }

    /** Device width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        return new int[]{getDeviceWidth(context), getDeviceHeight(context)};
    }

    /**
     * Refreshes the three density statics from ApplicationHolder's context; it must run before
     * getDensity or getDpiScale can return device values.
     */
    public static void init() {
        initDisplayMetrics(ApplicationHolder.getContext());
    }
}
