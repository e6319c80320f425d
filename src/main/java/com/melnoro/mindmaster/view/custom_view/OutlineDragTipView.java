/*
 * Draws a fixed-height badge: a filled grey dot on the left, followed by a pill-shaped label that
 * holds a white count. setNum builds the label text and measures it with the shared paint. From
 * that it derives the pill's cap radius and the view's width, then requests a redraw. onDraw
 * reuses those measured values, and onMeasure reports the width they produced. Each constructor
 * calls initPaint, so the paint and rectangle exist before setNum or onDraw use them.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.R;

public class OutlineDragTipView extends View {

    /**
     * Not final because setNum recomputes it from the measured text; 200 applies until then.
     */
    private int WIDTH = 200;

    private final int HEIGHT = 100;

    private final int RADIUS = 10;

    int GAP = 10;

    String content = "";

    Paint paint;

    RectF arcRectF;

    int circleColor;

    int textColor;

    float textRadius;

    float textWidth;

    float textHeight;

    public OutlineDragTipView(Context context) {
        super(context);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(circleColor);
        canvas.drawCircle(RADIUS, HEIGHT / 2, RADIUS, paint);

        // The pill starts after the dot's diameter plus two gaps: with RADIUS 10 and GAP 10, left
        // is 40.
        float left = RADIUS + RADIUS + GAP * 2;
        float top = HEIGHT / 2 - textRadius;
        float right = left + textRadius * 2;
        float bottom = HEIGHT / 2 + textRadius;


        arcRectF.set(left,
                top,
                right,
                bottom);
        // With FILL style and useCenter false, a 180-degree sweep starting at 90 degrees fills the
        // left half-disc that forms the pill's rounded start.
        canvas.drawArc(arcRectF, 90, 180, false, paint);
        // The text and the middle rectangle begin at the centre of the left cap, so the cap and
        // the rectangle overlap by half a cap.
        left += textRadius;
        right = left + textWidth;
        arcRectF.set(left,
                top,
                right,
                bottom);
        canvas.drawRect(arcRectF, paint);

        paint.setColor(textColor);
        canvas.drawText(content, left, HEIGHT / 2 + textHeight /2, paint);

        paint.setColor(circleColor);
        // The right cap is centred on the rectangle's right edge, which mirrors the left cap.
        left = right - textRadius;
        right = left + textRadius * 2;
        arcRectF.set(left,
                top,
                right,
                bottom);
        canvas.drawArc(arcRectF, 270, 180, false, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(WIDTH, HEIGHT);
    }

    public OutlineDragTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OutlineDragTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        arcRectF = new RectF();
        circleColor = ContextCompat.getColor(getContext(), R.color.fill_color_8d8d8d);
        textColor = Color.WHITE;
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(25);
        paint.setFakeBoldText(true);
    }

    public void clear() {
        content = "";
    }

    public void setNum(int num) {
        // Counts above 99 are shown as "99+", so the pill's width stays bounded.
        content = num <= 99 ? String.valueOf(num) : "99+";
        textWidth = paint.measureText(content);
        Rect rect = new Rect();
        paint.getTextBounds(content, 0, content.length(), rect);
        textHeight = rect.height();
        // The cap radius is half the text height plus GAP, which leaves GAP pixels of fill above
        // and below the text bounds.
        textRadius = textHeight * 0.5f + GAP;
        // The width is the dot's diameter, two gaps, both cap halves and the text width, rounded
        // up to whole pixels.
        WIDTH = (int) Math.ceil(RADIUS * 2 + GAP * 2 + textRadius * 2 + textWidth);
        measure(WIDTH, HEIGHT);

        invalidate();
    }
}
