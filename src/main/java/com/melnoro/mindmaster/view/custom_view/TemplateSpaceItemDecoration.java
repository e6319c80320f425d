package com.melnoro.mindmaster.view.custom_view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a template grid of {@code spanCount} columns: {@code spaces} gives the left, top,
 * right and bottom gap in dp. Inner gaps are split between neighbours, so every column gets the
 * same width; items in the first row get the top gap too.
 */
public class TemplateSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int spanCount;

    public TemplateSpaceItemDecoration(int[] spaces, int spanCount) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        left = Math.round(spaces[0] * density);
        top = Math.round(spaces[1] * density);
        right = Math.round(spaces[2] * density);
        bottom = Math.round(spaces[3] * density);
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        int gap = (left + right) / 2;
        // Each column takes the same share of the outer and inner gaps.
        outRect.left = left - column * gap / spanCount;
        outRect.right = (column + 1) * gap / spanCount + (right - gap);
        outRect.top = position < spanCount ? top : 0;
        outRect.bottom = bottom;
    }
}
