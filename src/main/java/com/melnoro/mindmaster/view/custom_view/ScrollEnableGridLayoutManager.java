package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be turned off (for a grid nested in another scrolling
 * list): setScrollEnabled(false) makes it refuse both scroll directions.
 */
public class ScrollEnableGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollEnableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
