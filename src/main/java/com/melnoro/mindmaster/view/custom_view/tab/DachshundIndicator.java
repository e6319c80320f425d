/*
 * Draws a rounded bar along the bottom of the tab layout whose left and right x come from two
 * ValueAnimators that are never started but scrubbed. setIntValues loads each edge's start and end
 * x and picks which edge eases in and which eases out. setCurrentPlayTime moves both animators to
 * the same play time, and each update copies their values into leftX and rightX and schedules a
 * redraw, where draw builds the bar from those fields. The centre x passed in only sets the
 * direction.
 */
package com.melnoro.mindmaster.view.custom_view.tab;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;

/**
 * Indicator that stretches like a dachshund between tabs: its leading edge runs ahead
 * (decelerating) while its trailing edge follows (accelerating), then it shrinks back under the new
 * tab. A rounded bar along the bottom of the tab layout.
 */
public class DachshundIndicator implements AnimatedIndicatorInterface, ValueAnimator.AnimatorUpdateListener {

    /**
     * The host view: its height places the bar at the bottom, and it is invalidated on each
     * update.
     */
    private final View tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Both animators share this object as listener, so one setCurrentPlayTime gives two update
     * calls; the first may still read the right animator's previous value, and the second sees
     * both fresh.
     */
    private final ValueAnimator animatorLeft = new ValueAnimator();
    private final ValueAnimator animatorRight = new ValueAnimator();
    private final AccelerateInterpolator accelerate = new AccelerateInterpolator();
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator();
    /**
     * Bar thickness in px; half of it is the corner radius, so the ends are semicircles.
     */
    private int height;
    private int[] lineColors;
    /**
     * Last animated edges; they stay 0 until the first update, so the bar has no width before
     * then.
     */
    private int leftX;
    private int rightX;

    public DachshundIndicator(View tabLayout) {
        this.tabLayout = tabLayout;
        animatorLeft.setDuration(DEFAULT_DURATION);
        animatorLeft.addUpdateListener(this);
        animatorRight.setDuration(DEFAULT_DURATION);
        animatorRight.addUpdateListener(this);
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        // Dropping the gradient colors and the shader makes draw fall back to the plain color.
        lineColors = null;
        paint.setShader(null);
        paint.setColor(color);
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        this.height = height;
    }

    @Override
    public void setLineColors(int[] colors) {
        // draw uses these only when there are two or more; a later setSelectedTabIndicatorColor
        // clears them.
        lineColors = colors;
    }

    @Override
    public void setIntValues(int startXLeft, int endXLeft, int startXCenter, int endXCenter, int startXRight, int endXRight) {
        // Moving right, the right edge leads; moving left, the left edge does.
        boolean toRight = endXCenter >= startXCenter;
        // Example moving right: the trailing left edge accelerates and lags early while the
        // leading right edge decelerates and runs ahead, so the bar stretches mid-way and shrinks
        // back at the end. Equal centres count as moving right.
        animatorLeft.setInterpolator(toRight ? accelerate : decelerate);
        animatorRight.setInterpolator(toRight ? decelerate : accelerate);
        animatorLeft.setIntValues(startXLeft, endXLeft);
        animatorRight.setIntValues(startXRight, endXRight);
    }

    @Override
    public void setCurrentPlayTime(long currentPlayTime) {
        // The play time is out of getDuration(); both animators get the same value so the two
        // edges stay in step.
        animatorLeft.setCurrentPlayTime(currentPlayTime);
        animatorRight.setCurrentPlayTime(currentPlayTime);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue is null until setIntValues has given values, so nothing is read or
        // redrawn before both animators are set.
        if (animatorLeft.getAnimatedValue() == null || animatorRight.getAnimatedValue() == null) return;
        // The casts rely on setIntValues having given int values.
        leftX = (int) animatorLeft.getAnimatedValue();
        rightX = (int) animatorRight.getAnimatedValue();
        // Schedules a redraw on the next animation frame instead of drawing here; the layout's
        // drawing then calls draw.
        ViewCompat.postInvalidateOnAnimation(tabLayout);
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilt on each draw from leftX and rightX so the bar follows the latest update.
        rect.set(leftX, tabLayout.getHeight() - height, rightX, tabLayout.getHeight());
        if (lineColors != null && lineColors.length > 1) {
            // A new gradient spans exactly the bar's current width, so the colors stretch with it;
            // null positions space them evenly from rect.left to rect.right.
            paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, lineColors, null, Shader.TileMode.CLAMP));
        }
        // A radius of half the height rounds the ends, e.g. height 6 gives radius 3.
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public long getDuration() {
        // Both animators get DEFAULT_DURATION in the constructor, so the left one stands for both.
        return animatorLeft.getDuration();
    }
}
