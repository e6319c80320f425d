/*
 * Sets grid spacing for a RecyclerView by splitting each item's adapter position into a row and a
 * column. The space array holds left, top, right and bottom in that order. The horizontal values
 * are halved on the sides that face inner columns.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NormalItemDecoration extends RecyclerView.ItemDecoration {
 
    private int[] space;
    private int spanCount;

    /**
     * @param space 为分割前item的left，top，right，bottom距离
     * @param spanCount 为列数（横向排列）
     */
    public NormalItemDecoration(int[] space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }
 
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int  itemPosition = parent.getChildAdapterPosition(view);
        int  column = itemPosition % spanCount;
        int  row = itemPosition / spanCount;
        // With spanCount 3 and space {20, 10, 20, 8}, position 4 is row 1, column 1, so left is
        // 10, right is 10, top is 0 and bottom is 8.
        if (column == 0){//grid第一列
            outRect.left = space[0];
            outRect.right = outRect.left/2;
        }else if (column == spanCount - 1){//grid最后一列
            outRect.left = space[0]/2;
            outRect.right = space[2];
        }else {
            outRect.left = space[0]/2;
            outRect.right = space[2]/2;
        }

        if(row == 0){
            outRect.top = space[1];
        }else{
            outRect.top = 0;
        }

        outRect.bottom = space[3];
    }
}
