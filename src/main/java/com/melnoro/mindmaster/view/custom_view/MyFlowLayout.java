/*
 * onMeasure measures each visible child with its margins and adds it to the current row until the
 * next one would pass the width left after padding, counting rows and stopping at the row cap.
 * onLayout applies the same wrap test to the measured sizes to place each child, so a change to
 * the test in one method needs the same change in the other. Children must carry
 * MarginLayoutParams, which the generate and check overrides ensure.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.R;

/**
 * Lays its children out in rows, wrapping to a new row when one is full (flFlow false keeps a
 * single row). flChildSpacing and flRowSpacing give the gaps, flMaxRows caps the rows, flRtl lays
 * each row out from the right.
 */
public class MyFlowLayout extends ViewGroup {

    private boolean flow;
    private int childSpacing;
    private int rowSpacing;
    private int maxRows;
    private boolean rtl;

    public MyFlowLayout(Context context) {
        this(context, null);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyFlowLayout, defStyleAttr, 0);
        flow = ta.getBoolean(R.styleable.MyFlowLayout_flFlow, true);
        childSpacing = dimension(ta, R.styleable.MyFlowLayout_flChildSpacing);
        rowSpacing = dimension(ta, R.styleable.MyFlowLayout_flRowSpacing);
        // Integer.MAX_VALUE means no row cap.
        maxRows = ta.getInt(R.styleable.MyFlowLayout_flMaxRows, Integer.MAX_VALUE);
        rtl = ta.getBoolean(R.styleable.MyFlowLayout_flRtl, false);
        ta.recycle();
    }

    /** A dimension attr; other values (such as the "auto" spacing) count as 0. */
    private static int dimension(TypedArray ta, int index) {
        TypedValue value = ta.peekValue(index);
        return value != null && value.type == TypedValue.TYPE_DIMENSION ? ta.getDimensionPixelSize(index, 0) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps, since no row can pass Integer.MAX_VALUE.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Measured against the whole parent spec with no width used, so a child may be as wide
            // as the layout; such a child still gets a row of its own, because wrapping needs
            // rowWidth > 0.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: maxWidth 300, spacing 10, children 120 wide: the rows reach 120, then 250,
            // then 250 + 10 + 120 = 380 > 300, so the third child starts row two.
            if (flow && rowWidth > 0 && rowWidth + childSpacing + w > maxWidth) {
                rows++;
                // rows counts finished rows; with flMaxRows 2 the break comes as a third row would
                // start. The second row's height is not added yet, but the lines after the loop
                // add it, so both kept rows count.
                if (rows >= maxRows) break;
                height += rowHeight + rowSpacing;
                widest = Math.max(widest, rowWidth);
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? childSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight;
        widest = Math.max(widest, rowWidth);
        // EXACTLY takes the given width; otherwise the widest row plus padding, capped by the
        // AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure, with x as the width already used in the row.
            if (flow && x > 0 && x + childSpacing + w > maxWidth) {
                rows++;
                y += rowHeight + rowSpacing;
                x = 0;
                rowHeight = 0;
            }
            // Children past the row cap get a zero-size frame at the origin, so they take no room
            // and are not seen; unlike onMeasure the loop carries on over them.
            if (rows >= maxRows) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (x > 0) x += childSpacing;
            // In rtl, x counts from the right edge inside the padding: with width 300, no padding,
            // x 0, w 100 and no margins, left is 300 - 0 - 100 = 200.
            int left = rtl ? r - l - getPaddingRight() - x - w + lp.leftMargin : getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Params that fail this check are converted by generateLayoutParams(LayoutParams), so the
     * casts in onMeasure and onLayout find MarginLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
