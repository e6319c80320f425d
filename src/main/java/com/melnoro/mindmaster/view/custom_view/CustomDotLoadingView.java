/*
 * Draws a row of filled dots and highlights them in turn, redrawing itself on a timer to animate.
 * The constructor reads colors, count, interval and sizes from XML. onMeasure fits the diameter
 * and spacing to the padded content box and works out where the row starts, and onDraw paints the
 * dots and moves the highlight.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnoro.edbase.R;
import com.melnoro.util.DensityUtil;

public class CustomDotLoadingView extends View {
    int selectColor;
    int normalColor;
    int dotCount = 3;
    int interval;
    int dotDiameter;
    int dotPadding;
    int attrDotDiameter;
    int attrDotPadding;
    Paint paint;
    int selectIndex = 0;

    public CustomDotLoadingView(Context context) {
        this(context, null);
    }

    public CustomDotLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDotLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomDotLoadingView, defStyleAttr, 0);
        selectColor = typedArray.getColor(R.styleable.CustomDotLoadingView_selectColor, Color.parseColor("#919191"));
        normalColor = typedArray.getColor(R.styleable.CustomDotLoadingView_normalColor, Color.parseColor("#cccccc"));
        // With no XML value, three dots advance every 300 ms.
        dotCount = typedArray.getColor(R.styleable.CustomDotLoadingView_dotCount, 3);
        interval = typedArray.getColor(R.styleable.CustomDotLoadingView_interval, 300);
        dotDiameter = typedArray.getDimensionPixelSize(R.styleable.CustomDotLoadingView_dotDiameter, DensityUtil.dpToPx(getContext(), 0));
        dotPadding = typedArray.getDimensionPixelSize(R.styleable.CustomDotLoadingView_dotPadding, DensityUtil.dpToPx(getContext(), 0));
        // These keep the XML values, because onMeasure shrinks dotDiameter and dotPadding and has
        // to start again from the requested sizes on each pass.
        attrDotDiameter = dotDiameter;
        attrDotPadding = dotPadding;
        initPaint();
        typedArray.recycle();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = dotLeft;
        int radius = dotDiameter / 2;
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == selectIndex ? selectColor : normalColor);
            canvas.drawCircle(left + radius,
                    dotTop + radius,
                    radius, paint);
            left += dotPadding + dotDiameter;
        }
        // Moves the highlight one dot right and wraps to 0. The dotCount check avoids a modulo by
        // zero.
        selectIndex = dotCount > 0 ? (++selectIndex) % dotCount : 0;
        // Each frame schedules the next, so the animation keeps running for as long as the view is
        // drawn.
        postInvalidateDelayed(interval);
    }

    int dotTop = 0;
    int dotLeft = 0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int top = getPaddingTop();
        int left = getPaddingStart();

        int w = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        dotDiameter = attrDotDiameter;
        dotPadding = attrDotPadding;
        //限制dotDiameter 不能大于view的高度
        if (dotDiameter <= 0) {
            dotDiameter = h;
        } else {
            dotDiameter = Math.min(dotDiameter, h);
        }
        if (dotCount > 0) {
            // If the row overflows, dots and gaps become equal. For example, w = 100 with three 40
            // px dots and 10 px gaps needs 140, so the diameter and padding both become 100 / 5 =
            // 20.
            if (dotCount * dotDiameter + (dotCount - 1) * dotPadding > w) {
                //更改dotDiameter
                dotDiameter = w / (dotCount * 2 - 1);
                dotPadding = dotDiameter;
            }
        } else if (dotDiameter > 0) {
            //通过dotDiameter计算dotCount
            dotCount = (w / dotDiameter + 1) / 2;
        }

        if (dotCount > 0) {
            // Centres the row in the padded box. In the 100 px example the row is exactly 100
            // wide, so dotLeft equals the start padding.
            dotTop = (h - dotDiameter) / 2 + top;
            dotLeft = left + (w - dotDiameter * dotCount - dotPadding * (dotCount - 1)) / 2;
        }
    }
}
