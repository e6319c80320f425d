package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: a rounded track in the bg color, the done part in the progress color
 * and, unless setHasProgressText(false), the percentage written after the done part.
 */
public class NumberProgressBar extends View {

    private int maxProgress = 100;
    private int progress;
    private int bgColor = 0xFFF3F3F3;
    private int progressColor = 0xFF00C5A1;
    private boolean hasProgressText = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        if (maxProgress > 0) {
            this.maxProgress = maxProgress;
            progress = Math.min(progress, maxProgress);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setHasProgressText(boolean hasProgressText) {
        this.hasProgressText = hasProgressText;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (6 * getResources().getDisplayMetrics().density);
        if (hasProgressText) {
            def = Math.max(def, (int) Math.ceil(paint.descent() - paint.ascent()));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        String text = (int) (progress * 100f / maxProgress) + "%";
        float textWidth = hasProgressText ? paint.measureText(text) + 8 : 0;
        float barRight = right - textWidth;
        float radius = (bottom - top) / 2f;
        paint.setColor(bgColor);
        rect.set(left, top, barRight, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float doneRight = left + (barRight - left) * progress / maxProgress;
        if (progress > 0) {
            paint.setColor(progressColor);
            rect.set(left, top, doneRight, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (hasProgressText) {
            paint.setColor(progressColor);
            float y = (top + bottom) / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, barRight + 4, y, paint);
        }
    }
}
