/*
 * Builds ColorStateLists that map the pressed, focused, enabled and disabled states to the given
 * colors. The tint and get methods only pass through to createColorStateList.
 */
package com.melnoro.mindmaster.view.custom_view.color_picker;

import android.content.res.ColorStateList;

/**
 * Color state lists for tinting (progress bars, palette swatches): one color each for the
 * pressed, focused, default and disabled states.
 */
public final class ColorPalette {

    private ColorPalette() {
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // ColorStateList uses the first row that matches, so pressed wins over focused, and both
        // need the view to be enabled. The empty row is the fallback.
        int[][] states = new int[][]{
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_focused, android.R.attr.state_enabled},
                {android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, focused, normal, unable, normal});
    }

    public static ColorStateList createTintList(int normal, int pressed, int focused, int unable) {
        return createColorStateList(normal, pressed, focused, unable);
    }

    public static ColorStateList getColorStateList(int normal, int pressed, int focused, int unable) {
        return createColorStateList(normal, pressed, focused, unable);
    }
}
