/*
 * Lays out children in rows from left to right, starting a new row when the running width reaches
 * the available width. onMeasure measures each child unconstrained, computes its box and stores it
 * in map, and sets the height to the bottom of the last row it placed. onLayout then reads map, so
 * it depends on the preceding measure pass. Children with no entry, those beyond the lines limit,
 * are set GONE. Spacing between children is childPadding when positive, otherwise an 8-pixel gap
 * computed by computeChildLeft.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNewLineLinearLayout extends LinearLayout {

    private int mLeft, mRight, mTop, mBottom;
    /**
     * Maps each child View to its Position; cleared and refilled on every onMeasure.
     */
    private Hashtable map = new Hashtable();
    private int childPadding;

    /**
     * Maximum number of rows to place; any negative value, the default -1, means no limit.
     */
    int lines = -1;
    public AutoNewLineLinearLayout(Context context) {
        super(context);
    }

    public AutoNewLineLinearLayout(Context context, int i, int i1) {
        super(context);
    }

    public AutoNewLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recursive: the left edge of child index is the previous child's left plus its width plus 8,
     * going back accumulate children to the padding. Example: accumulate 2, index 5, children 3
     * and 4 widths 40 and 60 → padding + 48 + 68 = padding + 116.
     */
    public int computeChildLeft(int accumulate, int index) {
        if (accumulate > 0) {
            return computeChildLeft(accumulate - 1, index - 1) + getChildAt(index - 1).getMeasuredWidth() + 8;
        } else {
            return getPaddingLeft();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        View child;
        Position pos;
        int i;
        for (i = 0; i < cCount; i++){
            child = getChildAt(i);
            pos = (Position)map.get(child);
            if (pos != null){
                child.setVisibility(View.VISIBLE);
                child.layout(pos.left, pos.top, pos.right, pos.bottom);
            }else{
                child.setVisibility(View.GONE);
            }
        }
    }

    // Places children left to right, wrapping to a new row when the width is exceeded.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the spec is used; the mode is ignored and the measured width is always
        // this size.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int cCount = getChildCount();
        View child;
        mLeft = 0;
        mRight = 0;
        mTop = 5;
        mBottom = 0;
        map.clear();
        int accuLine = 0;
        int accuWidth = 0;
        int accuHeight = 0;
        int l = 1;
        for (int i = 0; i < cCount; i++){
            child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its preferred size
            // whatever the parent width.
            child.measure(0, 0);
            int cwidth = child.getMeasuredWidth();
            int cheight = child.getMeasuredHeight();
            accuWidth += cwidth;
            Position position = new Position();
            if (childPadding > 0){
                if (i != 0){
                    mLeft += childPadding;
                }
                int deltaTemp = (i == 0) ? 0 : childPadding;
                accuWidth += deltaTemp;
            } else {
                // Example, no childPadding and width 300: children of width 120, 120 and 100 get
                // accuWidth 120, then 120 + 120 + 8 gap = 248, then 348 ≥ 300, so the third child
                // wraps.
                int leftTemp = computeChildLeft(i - accuLine, i);
                mLeft = leftTemp;
                int edge = mRight;
                int td = 0;
                if (leftTemp > edge){
                    td = leftTemp - edge;
                }
                accuWidth += td;
            }
            mRight = mLeft + child.getMeasuredWidth();
            // On wrap, the child starts the new row at x 0 and top = previous top + this child's
            // height + 10, and the row's width restarts at its own width.
            if (accuWidth >= width) {
                l++;
                mLeft = 0;
                mRight = 0 + child.getMeasuredWidth();
                mTop = accuHeight + cheight + 10;
                accuLine = i;
                accuWidth = cwidth;
            }
            // mBottom stops advancing once the row count exceeds the limit, so the measured height
            // ends at the last allowed row; with no children it stays 0.
            if (lines < 0 || lines >= l){
                mBottom = mTop + child.getMeasuredHeight();
            }
            accuHeight = mTop;

            position.left = mLeft;
            position.top = accuHeight + 3;
            position.right = mRight;
            position.bottom = mBottom;
            if (lines < 0 || lines >= l) {
                map.put(child, position);
            }
            mLeft = mRight;
        }
        int realWidth = width;
        int realHeight = mBottom;
        setMeasuredDimension(realWidth, realHeight);
    }

    public void setChildPadding(int padding){
        childPadding = padding;
    }

    public class Position {
        int left, top, right, bottom;

        private Position() {}
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Default params are 1x1; actual sizes come from the unconstrained measure in onMeasure.
        return new LayoutParams(1,1);
    }

    public void setLines(int lines){
        this.lines = lines;
    }
}
