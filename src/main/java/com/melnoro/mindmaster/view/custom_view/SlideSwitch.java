package com.melnoro.mindmaster.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.melnoro.mindmaster.R;

/**
 * On/off switch: a track (gradient between the open or close colors) with a round thumb. A tap
 * flips it, reports open() or close() to its SlideListener and slides the thumb across.
 */
public class SlideSwitch extends View {

    /** shape attr: rounded track with a round thumb. */
    public static final int SHAPE_CIRCLE = 2;

    public interface SlideListener {
        void open();

        void close();
    }

    private boolean isOpen;
    private boolean slideable = true;
    private boolean isDark;
    private int themeColor;
    private int openStartColor;
    private int openEndColor;
    private int closeStartColor;
    private int closeEndColor;
    private int shape;
    private float slideRadius;
    // Thumb position from 0 (left, closed) to 1 (right, open).
    private float position;
    private ValueAnimator animator;
    private SlideListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.slideswitch, defStyleAttr, 0);
        themeColor = ta.getColor(R.styleable.slideswitch_themeColor, 0xFF00C5A1);
        isOpen = ta.getBoolean(R.styleable.slideswitch_isOpen, false);
        shape = ta.getInt(R.styleable.slideswitch_shape, SHAPE_CIRCLE);
        slideRadius = ta.getDimension(R.styleable.slideswitch_slide_radius, -1f);
        openStartColor = ta.getColor(R.styleable.slideswitch_open_start_color, themeColor);
        openEndColor = ta.getColor(R.styleable.slideswitch_open_end_color, themeColor);
        closeStartColor = ta.getColor(R.styleable.slideswitch_close_start_color, 0xFFE5E5E5);
        closeEndColor = ta.getColor(R.styleable.slideswitch_close_end_color, 0xFFE5E5E5);
        ta.recycle();
        position = isOpen ? 1f : 0f;
        setClickable(true);
    }

    public boolean getState() {
        return isOpen;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setDark(boolean dark) {
        isDark = dark;
        invalidate();
    }

    /** Sets the state and reports it to the listener. */
    public void setState(boolean open) {
        setStateOnly(open);
        notifyListener();
    }

    /** Sets the state without telling the listener. */
    public void setStateOnly(boolean open) {
        if (animator != null) animator.cancel();
        isOpen = open;
        position = open ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (slideable) {
            isOpen = !isOpen;
            animateThumb();
            notifyListener();
        }
        return super.performClick();
    }

    private void notifyListener() {
        if (listener == null) return;
        if (isOpen) {
            listener.open();
        } else {
            listener.close();
        }
    }

    private void animateThumb() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(position, isOpen ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        float radius = shape == SHAPE_CIRCLE ? h / 2f : (slideRadius >= 0 ? slideRadius : h / 8f);
        int start = ColorUtils.blendARGB(isDark ? 0xFF4D4D4D : closeStartColor, openStartColor, position);
        int end = ColorUtils.blendARGB(isDark ? 0xFF4D4D4D : closeEndColor, openEndColor, position);
        paint.setShader(new LinearGradient(0, 0, w, 0, start, end, Shader.TileMode.CLAMP));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);

        float inset = h / 12f;
        float thumb = h - 2 * inset;
        float left = inset + (w - 2 * inset - thumb) * position;
        rect.set(left, inset, left + thumb, inset + thumb);
        float thumbRadius = shape == SHAPE_CIRCLE ? thumb / 2f : Math.max(0, radius - inset);
        paint.setColor(isDark ? 0xFFD9D9D9 : Color.WHITE);
        canvas.drawRoundRect(rect, thumbRadius, thumbRadius, paint);
    }
}
