/*
 * Draws a two-state toggle as a track drawable with a round thumb on top. Two fields are shared:
 * isOpen, the logical state, and position, the thumb's place from 0 (left, closed) to 1 (right,
 * open). The state setters jump both at once. performClick instead flips isOpen at once, animates
 * position towards it and tells the listener before the thumb arrives. onDraw reads only position,
 * isDark and the sizes, so it can repaint on any frame of the slide.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.melnoro.mindmaster.R;

/**
 * Switch whose track is the bgOpen / bgClose drawable and whose thumb is a circle of shapeColor
 * (shapeSize across, shapePadding from the edge). A tap flips it and reports open() or close().
 */
public class SlideSwitchPro extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    /**
     * Changes the moment a tap is handled; position lags behind it while the animation runs.
     */
    private boolean isOpen;
    private boolean slideable = true;
    /**
     * When set, only the closed track is dimmed, to alpha 128 in onDraw.
     */
    private boolean isDark;
    private Drawable bgOpen;
    private Drawable bgClose;
    private int shapeColor;
    private float shapePadding;
    /**
     * A value of zero or less (the default is -1) makes onDraw derive the thumb's diameter from
     * the view height.
     */
    private float shapeSize;
    private float position;
    private ValueAnimator animator;
    private SlideListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideSwitchPro(Context context) {
        this(context, null);
    }

    public SlideSwitchPro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.slideSwitchPro, defStyleAttr, 0);
        bgOpen = ta.getDrawable(R.styleable.slideSwitchPro_bgOpen);
        bgClose = ta.getDrawable(R.styleable.slideSwitchPro_bgClose);
        isOpen = ta.getBoolean(R.styleable.slideSwitchPro_isOpen, false);
        shapeColor = ta.getColor(R.styleable.slideSwitchPro_shapeColor, Color.WHITE);
        // The default is 2dp, so a density of 3 gives 6px.
        shapePadding = ta.getDimension(R.styleable.slideSwitchPro_shapePadding, 2 * density);
        shapeSize = ta.getDimension(R.styleable.slideSwitchPro_shapeSize, -1f);
        ta.recycle();
        if (bgOpen == null) bgOpen = new ColorDrawable(0xFF00C5A1);
        if (bgClose == null) bgClose = new ColorDrawable(0xFFE5E5E5);
        // mutate() stops the setAlpha in onDraw from changing other drawables that share this
        // one's constant state.
        bgOpen = bgOpen.mutate();
        bgClose = bgClose.mutate();
        // The thumb starts at the end that matches the XML state, so the first draw shows no
        // slide.
        position = isOpen ? 1f : 0f;
        // Makes sure a tap reaches performClick even when the layout does not set clickable.
        setClickable(true);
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

    /**
     * A null Boolean counts as not dark.
     */
    public void setDark(Boolean dark) {
        setDark(dark != null && dark);
    }

    /** Sets the state and reports it to the listener. */
    public void setState(boolean open) {
        // The listener is told even when the new state equals the old one.
        setStateOnly(open);
        notifyListener();
    }

    /** Sets the state without telling the listener. */
    public void setStateOnly(boolean open) {
        // Cancelling first stops a running tap animation from moving the thumb after this jump.
        if (animator != null) animator.cancel();
        isOpen = open;
        position = open ? 1f : 0f;
        invalidate();
    }

    /** Sets the state; the listener hears of it only when {@code notify} is true. */
    public void setChecked(boolean open, boolean notify) {
        if (notify) {
            setState(open);
        } else {
            setStateOnly(open);
        }
    }

    @Override
    public boolean performClick() {
        // With slideable off, a tap leaves the state alone, but super.performClick below still
        // runs, so click listeners still fire.
        if (slideable) {
            isOpen = !isOpen;
            if (animator != null) animator.cancel();
            // Starts from the current position, so a second tap in mid-slide reverses from where
            // the thumb is now.
            animator = ValueAnimator.ofFloat(position, isOpen ? 1f : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                position = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 40 x 22 dp; resolveSize keeps an exact size and caps the request at an at-most
        // size.
        setMeasuredDimension(resolveSize((int) (40 * density), widthMeasureSpec),
                resolveSize((int) (22 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        // The track switches at the halfway point of the slide, not at its end.
        Drawable bg = position >= 0.5f ? bgOpen : bgClose;
        bg.setBounds(0, 0, w, h);
        bg.setAlpha(isDark && position < 0.5f ? 128 : 255);
        bg.draw(canvas);
        // For example, a height of 66 with a padding of 6 gives a diameter of 54.
        float size = shapeSize > 0 ? shapeSize : h - 2 * shapePadding;
        // With a width of 120, a padding of 6 and a diameter of 54, the centre runs from 33 at
        // position 0 to 33 + 54 = 87 at position 1, so the thumb's right edge lands at 114, 6px
        // inside the track.
        float cx = shapePadding + size / 2f + (w - 2 * shapePadding - size) * position;
        paint.setColor(shapeColor);
        canvas.drawCircle(cx, h / 2f, size / 2f, paint);
    }
}
