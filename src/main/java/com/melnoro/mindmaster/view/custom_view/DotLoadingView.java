/*
 * Animates three grey dots, one darker at a time, by redrawing itself every 150 ms. onMeasure
 * splits the width into three square cells and stores an inset rect for each cell. onDraw paints a
 * circle at the centre of each stored rect and advances the highlight.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DotLoadingView extends View {
    Paint paint;

    public DotLoadingView(Context context) {
        super(context);
        initPaint();
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        selectColor = Color.parseColor("#919191");
        normalColor = Color.parseColor("#cccccc");
    }

    int selectColor, normalColor;
    int count = 3;
    /**
     * Index of the highlighted dot, advanced by one on each draw.
     */
    int index;
    List<RectF> rectList = new ArrayList<>();
    float radius;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? selectColor : normalColor);
            // rectList is filled only in onMeasure, so drawing relies on a measure pass having run
            // first.
            RectF rectF = rectList.get(i);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
        }
        index++;
        if (index >= count) {
            index = 0;
        }
        postInvalidateDelayed(150);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();
        // Each cell is a square no larger than a third of the width or the full height. For w =
        // 300 and h = 60 this gives a cell of 60, top 0, left (300 - 180) / 2 = 60, and a radius
        // of (60 - 18) / 2 = 21.
        float roundWidth = Math.min(w / 3, h);
        float left;
        float top = (h - roundWidth) / 2;
        rectList.clear();

        left = (w - 3 * roundWidth) / 2;
        radius = (roundWidth - roundWidth * 0.3f) / 2;
        for (int i = 0; i < count; i++) {
            RectF rectF = new RectF(left, top, left + roundWidth, top + roundWidth);
            // Insetting keeps the rect's centre where it was, and only that centre is used for
            // drawing.
            rectF.inset(roundWidth * 0.3f, roundWidth * 0.3f);
            rectList.add(rectF);
            left += roundWidth;
        }
    }
}
