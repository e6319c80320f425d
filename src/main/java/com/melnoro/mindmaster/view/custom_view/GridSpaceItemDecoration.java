/*
 * Gives each item in a GridLayoutManager grid side offsets that add up to one spacing gap between
 * neighbouring columns, with none at the outer edges, and gives every row below the first a top
 * offset.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpaceItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int spanCount = gridLayoutManager.getSpanCount();
        // The column is the adapter position modulo the span count, which is the grid column when
        // each item takes one span. Example with 3 spans and spacing 30: column 0 gets right 20,
        // column 1 gets left 10 and right 10, and column 2 gets left 20.
        int column = childPosition % spanCount;

        // Every item gives up the same total width, split so neighbours end up a full gap apart
        // and the outer edges get nothing.
        if (column > 0) {
            outRect.left = column * horizontalSpacing / spanCount;
        }
        if (column < spanCount - 1) {
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }

        if (childPosition >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
