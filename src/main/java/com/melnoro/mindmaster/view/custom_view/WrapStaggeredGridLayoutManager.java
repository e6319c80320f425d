package com.melnoro.mindmaster.view.custom_view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that survives an adapter changed without a matching notify: the
 * "Inconsistency detected" IndexOutOfBoundsException of a layout pass is caught.
 */
public class WrapStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("WrapStaggeredGridLM", "layout skipped", e);
        }
    }
}
