/*
 * Draws a row of circular page dots for a banner indicator, with the current page's dot in the
 * selected color and width, optionally over a rounded background. onMeasure derives the dot radii
 * and the view size from the shared indicator config, and onDraw lays the dots out from left to
 * right with those values, so drawing relies on an earlier measure pass. The setters only store
 * values, which are read on the next measure or draw.
 */
package com.melnoro.mindmaster.view.custom_view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class CustomCircleIndicator extends BaseIndicator {

    private boolean hasBgColor = false;
    private int bgRadius;
    private int bgColor;

    /**
     * 填充
     */
    private int paddingH;
    /**
     * 填充
     */
    private int paddingV;

    public CustomCircleIndicator(Context context) {
        this(context, null);
    }

    public CustomCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radii are halved widths using integer division, so a width of 15 gives 7; onMeasure
        // computes them again from the current config.
        mNormalRadius = config.getNormalWidth() / 2;
        mSelectedRadius = config.getSelectedWidth() / 2;
    }

    private int mNormalRadius;
    private int mSelectedRadius;

    // normal 和 selected 半径中的较大值
    private int maxRadius;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        if (hasBgColor && getWidth() > 0) {
            mPaint.setColor(bgColor);
            RectF oval = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(oval, bgRadius, bgRadius, mPaint);
        }

        // Each dot begins at the running left edge and is centred vertically on paddingV +
        // maxRadius, and maxRadius is set only in onMeasure. With 3 dots, current page 1, normal
        // 10, selected 20, space 10 and paddingH 5, the centres fall at 10, 35 and 60.
        float left = paddingH;
        for (int i = 0; i < count; i++) {
            //因为考虑到 normal 和 selected 的 Radius 可能不同
            float radius;
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            int width = (config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth());
            radius = config.getCurrentPosition() == i ? mSelectedRadius : mNormalRadius;
            canvas.drawCircle(left + radius, paddingV + maxRadius, radius, mPaint);
            left += width + config.getIndicatorSpace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        mNormalRadius = config.getNormalWidth() / 2;
        mSelectedRadius = config.getSelectedWidth() / 2;
        maxRadius = Math.max(mSelectedRadius, mNormalRadius);
        // The width is the gaps plus one selected dot plus normal dots for the rest: 3 dots, space
        // 10, normal 10 and selected 20 give 20 + 20 + 20 = 60, or 70 with paddingH 5, so the last
        // dot ends 5 short of the edge.
        int w = (count - 1) * config.getIndicatorSpace()
                + (count - 1) * config.getNormalWidth()
                + config.getSelectedWidth();
        int h = Math.max(config.getSelectedWidth(), config.getNormalWidth());

        if (paddingH > 0) w += 2 * paddingH;
        if (paddingV > 0) h += 2 * paddingV;

        setMeasuredDimension(w, h);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        hasBgColor = true;
    }

    public void setBgRadius(int bgRadius) {
        this.bgRadius = bgRadius;
    }

    public void setPaddingH(int paddingH) {
        this.paddingH = paddingH;
    }

    public void setPaddingV(int paddingV) {
        this.paddingV = paddingV;
    }
}
