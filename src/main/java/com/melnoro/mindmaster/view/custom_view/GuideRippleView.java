/*
 * Draws two concentric rings in the square that fits the view's smaller side: a fixed centre ring
 * and a wider ring that breathes outward and back. onSizeChanged works out the radii and starts an
 * endlessly repeating animator. Each frame widens the spread ring toward the maximum radius and
 * asks for a redraw, and onDraw paints both rings. Detaching cancels the animator and attaching
 * again restarts it.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnoro.mindmaster.R;

public class GuideRippleView extends View {
    private float centerX;
    private float centerY;
    private Paint centerPaint;
    private Paint spreadPaint;
    private int distance = 5;
    private float spreadRadius;
    private float centerRadius = 0f;
    private float maxRadius = 0f;
    private float spreadStrokeWidth;
    ValueAnimator valueAnimator;
    int centerBorderColor, spreadColor;

    public GuideRippleView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public GuideRippleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public GuideRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the two colours and the distance from the GuideRippleView styleable, using the given
     * defaults when they are absent, then builds both stroke paints. The centre stroke width is
     * set in onSizeChanged and the spread stroke width is set on every frame.
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuideRippleView, defStyleAttr, 0);
        centerBorderColor = array.getColor(
                R.styleable.GuideRippleView_spread_center_color,
                ContextCompat.getColor(context, com.melnoro.edbean.R.color.fill_color_00C5A1));

        spreadColor = array.getColor(
                R.styleable.GuideRippleView_spread_spread_color,
                Color.parseColor("#e0f8f4"));

        distance = array.getInt(R.styleable.GuideRippleView_spread_distance, distance);
        array.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerBorderColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.STROKE);

        spreadPaint = new Paint();
        spreadPaint.setStyle(Paint.Style.STROKE);
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadColor);
    }

    /**
     * Cancels any earlier animator first, so only one drives the ring when onSizeChanged runs
     * again. Each 800 ms cycle sets spreadRadius = centerRadius + (maxRadius - centerRadius) * v,
     * where v is the interpolated fraction, and sets the stroke to spreadRadius - centerRadius.
     * Example for a 200 px square: centre 73 and max 100; at v = 0.5 the radius is 86.5 and the
     * stroke is 13.5.
     */
    public final void startBreathingAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                setSpreadRadius(GuideRippleView.this, getCenterRadius(GuideRippleView.this)
                        + ((getMaxRadius(GuideRippleView.this) - getCenterRadius(GuideRippleView.this)) * value));
                setSpreadStrokeWidth(GuideRippleView.this,
                        getSpreadRadius(GuideRippleView.this) - getCenterRadius(GuideRippleView.this));
                getSpreadPaint(GuideRippleView.this).setStrokeWidth(getSpreadStrokeWidth(GuideRippleView.this));
                postInvalidate();
            }
        });

        valueAnimator.setInterpolator(new BreatheInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    /**
     * 呼吸效果插值器
     */
    public class BreatheInterpolator implements TimeInterpolator {

        @Override

        public float getInterpolation(float t) {
            // Splits the cycle at one third. For t below 1/3, sin(pi/2 * (6t - 1)) * 0.5 + 0.5
            // rises from 0 at t = 0 through 0.5 at t = 1/6 to 1 at t = 1/3.
            float animationStep = 6f;
            if (t * animationStep >= 0 * animationStep && t * animationStep < (1 - 0.6666666f) * animationStep) {
                double i = Math.sin(3.1416f / (animationStep * 0.33333334f) * (t * animationStep - (animationStep * 0.33333334f) / 2 - (0 * animationStep))) * 0.5 + 0.5;
                return (float) (i);
            } else if (t * animationStep >= (1 - 0.6666666f) * animationStep && t * animationStep < animationStep) {
                // Over the remaining two thirds, sin(pi/4 * (6t - 8)) * 0.5 + 0.5 falls from 1 to
                // 0 and is then squared. That gives 1 at t = 1/3, 0.25 at t = 2/3 and 0 at t = 1,
                // so the ring pulls back faster at first.
                double i = Math.sin(3.1416f / (0.6666666f * animationStep) * (t * animationStep - 2.6666667f * animationStep / 2 - (0 * animationStep))) * 0.5 + 0.5;
                return (float) (Math.pow(i, 2));
            } else {
                // Reached for t = 1 or for values outside 0..1, which puts the ring back at the
                // centre radius.
                return 0;
            }
        }
    }

    public static float getSpreadRadius(GuideRippleView someclass) {
        return someclass.spreadRadius;
    }

    public static float setSpreadRadius(GuideRippleView someclass, float value) {
        someclass.spreadRadius = value;
        return value;
    }

    public static float getCenterRadius(GuideRippleView someclass) {
        return someclass.centerRadius;
    }

    public static float getMaxRadius(GuideRippleView someclass) {
        return someclass.maxRadius;
    }

    public static float getSpreadStrokeWidth(GuideRippleView someclass) {
        return someclass.spreadStrokeWidth;
    }

    public static float setSpreadStrokeWidth(GuideRippleView someclass, float value) {
        someclass.spreadStrokeWidth = value;
        return value;
    }

    public static Paint getSpreadPaint(GuideRippleView someclass) {
        return someclass.spreadPaint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing at spreadRadius minus half the stroke makes the band run from centerRadius out
        // to spreadRadius. For example, radius 79.75 with stroke 13.5 covers 73 to 86.5. The
        // centre ring is drawn afterwards, on top.
        canvas.drawCircle(centerX, centerY, spreadRadius - spreadStrokeWidth * 0.5f, spreadPaint);
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = Math.min(w, h) / 2.0f;
        centerY = Math.min(w, h) / 2.0f;
        // Uses the centre radius from before this update, which is 0 on the first size change; the
        // animator replaces the value on its first frame.
        spreadRadius = centerRadius;

        int size = (int) (Math.min(w, h) / 2.0f);
        maxRadius = size;
        // The centre ring sits at 73% of the half side with a stroke of 6.5% of it, and the spread
        // ring grows from there out to the full half side.
        centerRadius = 0.73f * size;
        centerPaint.setStrokeWidth(0.065f * size);
        startBreathingAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator exists only after a size change, so the first attach does nothing here. A
        // later re-attach restarts the animator that onDetachedFromWindow cancelled.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
