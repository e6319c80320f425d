package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The theme-color swatch of a page-set list item (pageset_item_theme_color). Nothing calls a
 * member of its own: the layout gives its look.
 */
public class ThemeColorsView extends View {

    public ThemeColorsView(Context context) {
        super(context);
    }

    public ThemeColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
