/*
 * Turns a hex colour string into an int array of red, green and blue. parseHexColor trims the
 * input, drops one leading '#', and checks it with isValidHexColor (6 or 8 hex digits). Null,
 * blank or invalid input falls back to grey 125, 125, 125.
 */
package com.melnoro.util;

/**
 * 十六进制 颜色解析
 */
public class ColorParser {
    /**
     * hexColor must be non-null. The length test runs before the regex, so any length other than 6
     * or 8 returns false at once.
     */
    public static boolean isValidHexColor(String hexColor) {
        // 检查长度是否为6或8
        if (hexColor.length() == 6 || hexColor.length() == 8) {
            // 检查是否包含非十六进制字符
            return hexColor.matches("^[0-9A-Fa-f]+$");
        }
        return false;
    }

    public static int[] parseHexColor(String hexColor) {
        int red;
        int green;
        int blue;
        int[] rgb = new int[3];
        // 检查空字符串
        if (hexColor == null || hexColor.trim().isEmpty()) {
            red = 125;
            green = 125;
            blue = 125;
        } else {
            hexColor = hexColor.trim();
            if (hexColor.startsWith("#")) {
                hexColor = hexColor.substring(1);
            }
            if (!isValidHexColor(hexColor)) {
                // 无效颜色代码
                red = 125;
                green = 125;
                blue = 125;
            } else if (hexColor.length() == 6) {
                red = Integer.parseInt(hexColor.substring(0, 2), 16);
                green = Integer.parseInt(hexColor.substring(2, 4), 16);
                blue = Integer.parseInt(hexColor.substring(4, 6), 16);
            } else if (hexColor.length() == 8) {
                // In the 8-digit form the first two digits are skipped. Example: "80FF0000"
                // ignores "80" and gives 255, 0, 0.
                red = Integer.parseInt(hexColor.substring(2, 4), 16);
                green = Integer.parseInt(hexColor.substring(4, 6), 16);
                blue = Integer.parseInt(hexColor.substring(6, 8), 16);
            } else {
                // 处理未知长度的十六进制颜色代码
                red = 125;
                green = 125;
                blue = 125;
            }
        }
        // The parsed channels are printed to standard output on every call, including the grey
        // fallback.
        System.out.println("R: " + red + ", G: " + green + ", B: " + blue);
        rgb[0] = red;
        rgb[1] = green;
        rgb[2] = blue;
        return rgb;
    }
}
