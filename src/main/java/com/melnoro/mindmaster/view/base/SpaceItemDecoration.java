/*
 * Adds grid spacing to RecyclerView items. It puts outer margins on the grid's edges and divider
 * gaps between cells, working each from the item's position, the column count and the total item
 * count.
 */
package com.melnoro.mindmaster.view.base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Outer margins in the order left, top, right, bottom; the array needs at least four entries.
     */
    private final int[] space;
    private final int spanCount;
    private final int hDivider;
    private final int vDivider;
    /**
     * Item count fixed at construction; it sets which row counts as last and does not follow the
     * adapter.
     */
    private final int size;

    public SpaceItemDecoration(int size, int spanCount, int[] space, int hDivider, int vDivider) {

        this.size = size;
        this.spanCount = spanCount;
        this.space = space;
        this.hDivider = hDivider;
        this.vDivider = vDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        // spanCount must be non-zero, or the modulo throws ArithmeticException.
        if (itemPosition % spanCount == 0) {
            outRect.left = space[0];
        } else {
            outRect.left = hDivider;
        }

        if ((itemPosition % spanCount + 1)==spanCount) {
            final int right = space[2];
            outRect.right = right;
        }

        // Example: size 10 and spanCount 3 give row 3, so only position 9 gets space[3] below it;
        // position 5, the last column, gets space[2] on its right.
        int row = (size - 1) /spanCount;
        if (itemPosition <= (spanCount - 1)) {
            outRect.top = space[1];
        } else {
            outRect.top = vDivider;
        }
        if (itemPosition >= spanCount * row) {
            outRect.bottom = space[3];
        }
    }

}
