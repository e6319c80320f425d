/*
 * Arranges the visible children in a grid of fixed-size cells over a flat light-gray background.
 * computeGrid decides how many children each row holds from the visible count, the cell width and
 * 70% of the screen width. onMeasure and onLayout both call it, so sizing and placement agree.
 * Cell sizes start at zero, so they should be set through the setters, each of which requests a
 * new layout.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.util.DeviceInfoUtils;

public class MoreInsertGroup extends ViewGroup {
    /**
     * Cell size in pixels; each visible child is centered in one cell of this size.
     */
    private int mCellHeight;
    private int mCellWidth;
    /**
     * Last size set in onMeasure.
     */
    private int rectWidth, rectHeight;
    private float cornerRadius;

    public MoreInsertGroup(Context context) {
        super(context);
        initDefaults();
    }

    public MoreInsertGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public MoreInsertGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    public final void initDefaults() {
        cornerRadius = 10f;
    }

    // Splits the visible children into rows that fit 70% of the screen width;
    // the first row takes any remainder.
    public final int[][] computeGrid() {
        int length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }

            length++;
        }

        float screenWidth = DeviceInfoUtils.getScreenWidth(getContext()) * 0.7f;
        int line;
        // Stays on one row unless the total overflows by more than one cell; e.g. cell 100 and
        // screen 1000 give a 700 limit, so 8 children (800) stay on one row but 10 (1000) make
        // ceil(1000/700) = 2 rows.
        if (length * mCellWidth - screenWidth > mCellWidth) {
            float componentWidth = length * mCellWidth;
            line = (int) Math.ceil(componentWidth / screenWidth);
        } else {
            line = 1;
        }

        int[][] result = new int[line][1];
        // With no visible children this is 0 on a single row.
        int rowNum = length / line;
        for (int row = 0; row < line; row++) {
            result[row][0] = rowNum;
        }
        // The first row absorbs the remainder; e.g. 11 children on 2 rows give 5 per row, then the
        // first row becomes 11 - 5 = 6.
        if (length % line != 0) {
            result[0][0] = length - (line - 1) * rowNum;
        }
        return result;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        EDPaint.EPaint ePaint = EDPaint.EPaint.obtain();
        ePaint.setStyle(Paint.Style.FILL);
        ePaint.setColor(Color.parseColor("#eeeeee"));
        ePaint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, width, height);
        PainterPath path = PainterPath.obtain();
        // Zero radii give square corners, filling the whole view bounds.
        path.addRoundRect(rect, 0, 0, Path.Direction.CW);
        canvas.drawPath(path, ePaint);
        // Paint and path come from pools, so they are returned once drawing is done.
        ePaint.recycle();
        path.recycle();
        // Called after the background so children are drawn on top of it.
        super.dispatchDraw(canvas);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[][] grid = computeGrid();

        int childLeft = 0;
        int childTop = 0;
        int lineIndex = 0;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int cellLeft = (mCellWidth - childWidth) / 2 + childLeft;
            // Coordinates are relative to this group; a child smaller than its cell is centered in
            // it.
            int cellTop = (mCellHeight - childHeight) / 2 + childTop;
            child.layout(cellLeft, cellTop, cellLeft + childWidth, cellTop + childHeight);
            lineIndex++;
            // Once a row holds its count from grid, the next child starts at the left of the next
            // row down.
            if (lineIndex < grid[index][0]) {
                childLeft += mCellWidth;
            } else {
                index++;
                childTop += mCellHeight;
                childLeft = 0;
                lineIndex = 0;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int cellModelWidthSpec = MeasureSpec.makeMeasureSpec(
                mCellWidth, MeasureSpec.AT_MOST);
        final int cellModelHeightSpec = MeasureSpec.makeMeasureSpec(
                mCellHeight, MeasureSpec.AT_MOST);
        int[][] grid = computeGrid();
        int totalRow = 0;
        for (int i = 0; i < grid.length; i++) {
            // Despite its name this is the widest row's child count, which sets the measured
            // width.
            totalRow = Math.max(grid[i][0], totalRow);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // Children may be at most one cell in each direction.
            child.measure(cellModelWidthSpec, cellModelHeightSpec);
        }
        rectWidth = resolveSize(mCellWidth * totalRow, widthMeasureSpec);
        int line = grid.length;
        rectHeight = resolveSize(mCellHeight * line, heightMeasureSpec);
        setMeasuredDimension(rectWidth, rectHeight);
    }

    public void setmCellHeight(int mCellHeight) {
        this.mCellHeight = mCellHeight;
        // Cell size feeds both the grid and measurement, so a full re-layout is needed.
        requestLayout();
    }

    public void setmCellWidth(int mCellWidth) {
        this.mCellWidth = mCellWidth;
        requestLayout();
    }
}
