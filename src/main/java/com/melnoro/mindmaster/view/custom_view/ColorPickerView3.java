package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * Slider over a color gradient (one per RGB channel in the custom color panel): the pointer's
 * place gives the progress (0 to 1) and the gradient's color there. Dragging moves the pointer and
 * reports the color; start and stop of a drag are reported too.
 */
public class ColorPickerView3 extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView3 picker, int color);

        void onStartTrackingTouch(ColorPickerView3 picker);

        void onStopTrackingTouch(ColorPickerView3 picker);
    }

    private int[] colors = {Color.BLACK, Color.WHITE};
    private float progress;
    private OnColorPickerChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ColorPickerView3(Context context) {
        this(context, null);
    }

    public ColorPickerView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length >= 2) {
            this.colors = colors.clone();
        }
        invalidate();
    }

    /** Where the pointer stands, 0 (left end) to 1 (right end). */
    public float getProgress() {
        return progress;
    }

    /** Moves the pointer to x (y is kept at the band's middle). */
    public void setPointerPosition(int x, int y) {
        progress = toProgress(x);
        invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float toProgress(float x) {
        float left = radius();
        float width = getWidth() - 2 * radius();
        return width <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - left) / width));
    }

    /** The gradient's color at the pointer. */
    private int currentColor() {
        float scaled = progress * (colors.length - 1);
        int i = Math.min((int) scaled, colors.length - 2);
        return ColorUtils.blendARGB(colors[i], colors[i + 1], scaled - i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through: the touch point is picked at once
            case MotionEvent.ACTION_MOVE:
                progress = toProgress(event.getX());
                invalidate();
                if (listener != null) listener.onColorChanged(this, currentColor());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float band = getHeight() / 3f;
        rect.set(r, (getHeight() - band) / 2f, getWidth() - r, (getHeight() + band) / 2f);
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, band / 2f, band / 2f, paint);
        paint.setShader(null);
        float cx = rect.left + rect.width() * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, getHeight() / 2f, r - 1, paint);
        paint.setColor(currentColor());
        canvas.drawCircle(cx, getHeight() / 2f, r * 0.7f, paint);
    }
}
