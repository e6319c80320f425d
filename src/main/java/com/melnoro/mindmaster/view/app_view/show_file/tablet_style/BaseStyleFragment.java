/*
 * Abstract base for style pages that adds screen-width and dark-mode fields to the menu fragment
 * and keeps its listener setup unchanged.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import com.melnoro.mindmaster.view.app_view.show_file.menu.BaseMenuFragment;

public abstract class BaseStyleFragment extends BaseMenuFragment {
    protected int screenWidth;
    protected boolean isDarkMode;


    @Override
    public void initListeners() {
        super.initListeners();
    }
}
