package com.melnoro.edbean.edobject;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Colour helpers of the engine: parsing colour texts ("#RGB", "#RRGGBB", "#AARRGGBB", with or
 * without '#', and "rgb(r, g, b)" / "rgba(r, g, b, a)"), writing them, tints and shades, and the
 * brightness tests that pick a dark or light text colour (first component compared with 180 on
 * a 0..255 scale).
 */
public class ColorUtil {
    /** Selection highlight of reference shapes, as int and as SVG text. */
    public static final int sSelectMMRefShape = Color.rgb(0, 122, 255);
    public static final int sSelectMMRefShapeColor = sSelectMMRefShape;
    public static final String sSelectMMRefShapeStr = "rgb(0, 122, 255)";
    /** Hover outline of a topic. */
    public static final int sHoverMMShapeColor = Color.rgb(130, 190, 255);
    public static final String sHoverMMShapeStr = "rgb(130, 190, 255)";
    /** Hover insertion mark: line, and its fill. */
    public static final int sHoverMarkLineColor = Color.rgb(0, 122, 255);
    public static final String sHoverMarkLineStr = "rgb(0, 122, 255)";
    public static final int sHoverMarkLineColor2 = Color.rgb(210, 230, 255);
    public static final String sHoverMarkLineStr2 = "rgb(210, 230, 255)";
    /** Scale reference outline. */
    public static final int sScaleRefShapeColor = Color.rgb(255, 128, 0);
    public static final String sScaleRefShapeStr = "rgb(255, 128, 0)";
    /** Rubber-band (reversible) pen and virtual connection line. */
    public static final int sReversible = Color.rgb(128, 128, 128);
    public static final int sVirLine = Color.rgb(120, 200, 0);

    /** Parses a colour text; an unreadable or empty text gives 0 (transparent). */
    public static int parseColorString(String s) {
        if (s == null) return 0;
        s = s.trim();
        if (s.isEmpty()) return 0;
        try {
            String low = s.toLowerCase(Locale.ROOT);
            if (low.startsWith("rgb")) {
                String[] p = low.substring(low.indexOf('(') + 1, low.lastIndexOf(')')).split(",");
                int a = 255;
                if (p.length > 3) {
                    float f = Float.parseFloat(p[3].trim());
                    a = f <= 1f ? Math.round(f * 255) : Math.round(f);
                }
                return Color.argb(a, Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            }
            String h = s.startsWith("#") ? s.substring(1) : s;
            if (h.length() == 3) {
                h = "" + h.charAt(0) + h.charAt(0) + h.charAt(1) + h.charAt(1) + h.charAt(2) + h.charAt(2);
            }
            if (h.length() == 6) return 0xFF000000 | Integer.parseInt(h, 16);
            if (h.length() == 8) return (int) Long.parseLong(h, 16);
        } catch (RuntimeException e) {
            return 0;
        }
        return 0;
    }

    public static int parseColor(String s) {
        return parseColorString(s);
    }

    public static int toColorInt(String s) {
        return parseColorString(s);
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** "#RRGGBB". */
    public static String toHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public static String toHexString(int color) {
        return toHex(color);
    }

    /** "#RRGGBB", or black for 0 (no colour). */
    public static String toHexRgbOrBlack(int color) {
        return color == 0 ? "#000000" : toHex(color);
    }

    /** "#RRGGBB", or white for 0 (no colour). */
    public static String toHexRgbOrWhite(int color) {
        return color == 0 ? "#FFFFFF" : toHex(color);
    }

    /** "#AARRGGBB". */
    public static String toHexArgb(int color) {
        return String.format("#%08X", color);
    }

    public static String toHexArgbRaw(int color) {
        return toHexArgb(color);
    }

    public static String colorToString(int color) {
        return toHexArgb(color);
    }

    public static String formatColor(int color) {
        return toHexArgb(color);
    }

    /** "#RRGGBB" for an opaque colour, else "#AARRGGBB". */
    public static String toColorString(int color) {
        return Color.alpha(color) == 255 ? toHex(color) : toHexArgb(color);
    }

    /** "rgba(r, g, b, a)" with a from 0 to 1. */
    public static String toRgbaString(int color) {
        return String.format(Locale.ROOT, "rgba(%d, %d, %d, %.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }

    /** Upper-case colour text with a leading '#'; "#FFRRGGBB" loses its opaque alpha. */
    public static String normalizeHexColor(String s) {
        if (TextUtils.isEmpty(s) || s.toLowerCase(Locale.ROOT).startsWith("rgb")) return s;
        String h = (s.startsWith("#") ? s : "#" + s).toUpperCase(Locale.ROOT);
        return stripOpaqueAlpha(h);
    }

    /** "#FFRRGGBB" becomes "#RRGGBB"; other texts stay; null gives "". */
    public static String stripOpaqueAlpha(String s) {
        if (s == null) return "";
        if (s.length() == 9 && s.startsWith("#") && s.substring(1, 3).equalsIgnoreCase("FF")) {
            return "#" + s.substring(3);
        }
        return s;
    }

    public static String kiwiColorToHex(com.melnoro.edbean.kiwi.Color c) {
        if (c == null) return null;
        return toColorString(Color.argb(c._getAlpha() != null ? c.getAlpha() : 255, Math.max(c.getRed(), 0), Math.max(c.getGreen(), 0), Math.max(c.getBlue(), 0)));
    }

    public static com.melnoro.edbean.kiwi.Color parseKiwiColor(String s) {
        if (TextUtils.isEmpty(s)) return null;
        return new com.melnoro.edbean.kiwi.Color(parseColorString(s));
    }

    /** Moves each channel the fraction f of the way to white. */
    public static int mixWithWhite(int color, float f) {
        return Color.argb(Color.alpha(color), mix(Color.red(color), 255, f), mix(Color.green(color), 255, f), mix(Color.blue(color), 255, f));
    }

    /** Moves each channel the fraction f of the way to black. */
    public static int darkenColor(int color, float f) {
        return Color.argb(Color.alpha(color), mix(Color.red(color), 0, f), mix(Color.green(color), 0, f), mix(Color.blue(color), 0, f));
    }

    public static int lighten(int color, float f) {
        return mixWithWhite(color, f);
    }

    public static int darken(int color, float f) {
        return darkenColor(color, f);
    }

    /** A shade 20% of the way to black, for the ring drawn around a colour swatch. */
    public static int darken(int color) {
        return darkenColor(color, 0.2f);
    }

    /** Inverse of mixWithWhite: the colour that mixWithWhite(result, f) turns into color. */
    public static int unmixWhite(int color, float f) {
        if (f >= 1f) return color;
        return Color.argb(Color.alpha(color), unmix(Color.red(color), 255, f), unmix(Color.green(color), 255, f), unmix(Color.blue(color), 255, f));
    }

    /** Inverse of darkenColor. */
    public static int undarkenColor(int color, float f) {
        if (f >= 1f) return color;
        return Color.argb(Color.alpha(color), unmix(Color.red(color), 0, f), unmix(Color.green(color), 0, f), unmix(Color.blue(color), 0, f));
    }

    private static int mix(int c, int to, float f) {
        return clamp(Math.round(c + (to - c) * f));
    }

    private static int unmix(int c, int to, float f) {
        return clamp(Math.round((c - to * f) / (1f - f)));
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    /**
     * YIQ components of the colour: out[0] the luma from 0 to 255 (callers take above 180 as a
     * light colour), out[1] and out[2] the chroma.
     */
    public static void toYiq(int color, double[] out) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        out[0] = 0.299 * r + 0.587 * g + 0.114 * b;
        out[1] = 0.596 * r - 0.274 * g - 0.322 * b;
        out[2] = 0.211 * r - 0.523 * g + 0.312 * b;
    }

    public static void hexToYiq(String color, double[] out) {
        toYiq(parseColorString(color), out);
    }

    /** Same components as toYiq: callers compare out[0], the brightness, with 180. */
    public static void toHsl(int color, double[] out) {
        toYiq(color, out);
    }

    public static void colorToHsl(String color, double[] out) {
        toYiq(parseColorString(color), out);
    }

    public static void toComponents(int color, double[] out) {
        toYiq(color, out);
    }

    /** A colour whose luma is at most 180 is dark. */
    public static boolean isDarkColor(String color) {
        double[] yiq = new double[3];
        hexToYiq(color, yiq);
        return yiq[0] <= 180;
    }
}
