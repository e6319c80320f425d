/*
 * Draws a vertical timeline beside each RecyclerView row: an icon per row, line segments above and
 * below it, and a horizontal divider under the row. getItemOffsets reserves width on the left for
 * the timeline and dividerHeight at the bottom for the divider, and onDraw paints into that space.
 * All geometry comes from the constructor or setters, and the single Paint is set up again for
 * each row.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TimelineDecoration extends RecyclerView.ItemDecoration {
    private int width;
    private int marginTop;
    private int marginLeft;
    private int iconWidth;
    private Drawable goingDrawable;
    private int dividerHeight;
    private int lintColor = 0xff999999;
    float[] intervals;
    float margin = 10f;
    private int dashColor = 0xff999999;
    private Paint mPaint;

    public TimelineDecoration(int paddingLeft, int marginLeft, int marginTop, Drawable drawable, int iconWidth, int dividerHeight) {
        this.width = paddingLeft;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.iconWidth = iconWidth;
        this.goingDrawable = drawable;
        this.dividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public TimelineDecoration() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setGoingDrawable(Drawable drawable) {
        this.goingDrawable = drawable;
    }

    public void setIconWidth(int width) {
        this.iconWidth = width;
    }

    public void setMarginTop(int margin) {
        this.marginTop = margin;
    }

    public void setMarginLeft(int margin) {
        this.marginLeft = margin;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setLintColor(int lintColor) {
        this.lintColor = lintColor;
    }

    public void setIntervals(float[] intervals) {
        this.intervals = intervals;
    }

    public void setDashColor(int dashColor) {
        this.dashColor = dashColor;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(width, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int top = view.getTop();
            int bottom = view.getBottom();
            // The paint is set up again for every row because mPaint.reset() further down clears
            // the dash effect, stroke width, cap, color and style. With intervals left null the
            // line is solid.
            if (intervals != null) {
                mPaint.setPathEffect(new DashPathEffect(intervals, 0f));
            }
            mPaint.setStrokeWidth(2f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(dashColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // First and last here mean the first and last attached child, not adapter positions.
            // The upper segment stops margin px above the icon and the lower one starts margin px
            // below it; with marginLeft 20 and iconWidth 24 both run at x = 32.
            if (i != 0) {
                canvas.drawLine(marginLeft + iconWidth / 2f, top, marginLeft + iconWidth / 2f, top + marginTop - margin, mPaint);
            }

            if (i != childCount - 1) {
                canvas.drawLine(marginLeft + iconWidth / 2f, top + marginTop + iconWidth + margin, marginLeft + iconWidth / 2f, bottom, mPaint);
            }

            mPaint.reset();

            // goingDrawable has to be set before drawing, because the no-argument constructor
            // leaves it null. It is drawn as an iconWidth square starting marginTop below the row
            // top.
            goingDrawable.setBounds(marginLeft, top + marginTop, marginLeft + iconWidth, top + marginTop + iconWidth);

            goingDrawable.draw(canvas);

            // A lintColor of 0 turns the divider off; the default is a non-zero gray, so the
            // divider is drawn unless that is cleared. It fills the bottom offset, from the left
            // padding plus width to the parent's right padding.
            if (lintColor != 0) {
                mPaint.setColor(lintColor);
                canvas.drawRect(parent.getPaddingLeft() + width, bottom, parent.getWidth() - parent.getPaddingRight(), bottom + dividerHeight, mPaint);
            }
        }
    }
}
