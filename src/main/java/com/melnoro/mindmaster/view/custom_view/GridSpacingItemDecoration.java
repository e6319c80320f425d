/*
 * Sets grid item offsets from a four-value spacing array. The first and last columns get no outer
 * offset and carry both side values on their inner side, while middle columns get left and right
 * as given. The first row gets no top offset, and every item gets the bottom value.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spanCount;
    private int[] spacing;

    /**
     * @param spacing  左，上，右，下
     */
    public GridSpacingItemDecoration(int spanCount, int[] spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int row = position / spanCount;

        // With one span every item is column 0 and takes this branch. Example with spacing
        // {4,8,6,2}: column 0 gets right 10, a middle column gets 4 and 6, and the last column
        // gets left 10.
        if (column==0){
            outRect.left=0;
            outRect.right=spacing[2]+spacing[0];
        }else if (column==spanCount-1){
            outRect.left=spacing[0]+spacing[2];
            outRect.right=0;
        }else{
            outRect.left=spacing[0];
            outRect.right=spacing[2];
        }

        if (row==0){
            outRect.top=0;
        }else {
            outRect.top=spacing[1];
        }
        outRect.bottom=spacing[3];
    }

}
