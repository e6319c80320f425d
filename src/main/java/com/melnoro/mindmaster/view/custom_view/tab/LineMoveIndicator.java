/*
 * Draws a rounded bar under the tabs that slides at constant speed. setIntValues loads the left,
 * right and centre x of the old and new tab into three ValueAnimators, and setCurrentPlayTime
 * scrubs all three to one play time. The centre animator's update turns their values into the bar
 * rect: either the tab's edges pulled in by indicatorPadding, or a span of fixWidth around the
 * centre. Because the rect is computed in the update and not in draw, padding or width changes
 * show only after the next update, which also schedules the redraw.
 */
package com.melnoro.mindmaster.view.custom_view.tab;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

/**
 * Indicator line that slides under the tabs: as wide as the tab less the indicator padding on each
 * side, or a fixed width centred under it.
 */
public class LineMoveIndicator implements AnimatedIndicatorInterface, ValueAnimator.AnimatorUpdateListener {

    private final View tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ValueAnimator animatorLeft = new ValueAnimator();
    private final ValueAnimator animatorRight = new ValueAnimator();
    /**
     * Only this animator has the listener, and setCurrentPlayTime scrubs it last, so when its
     * update runs the left and right animators already hold values for the same time.
     */
    private final ValueAnimator animatorCenter = new ValueAnimator();
    private int height;
    private int[] lineColors;
    private int indicatorPadding;
    /**
     * -1, or any value of 0 or less, means no fixed width, and the bar then follows the tab edges.
     */
    private int fixWidth = -1;

    public LineMoveIndicator(View tabLayout) {
        this.tabLayout = tabLayout;
        // The same duration and linear timing for all three keep left, right and centre moving in
        // proportion.
        for (ValueAnimator animator : new ValueAnimator[]{animatorLeft, animatorRight, animatorCenter}) {
            animator.setDuration(DEFAULT_DURATION);
            animator.setInterpolator(new LinearInterpolator());
        }
        animatorCenter.addUpdateListener(this);
    }

    public void setIndicatorPadding(int padding) {
        indicatorPadding = padding;
    }

    public void setFixWidth(int width) {
        fixWidth = width;
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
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
        lineColors = colors;
    }

    @Override
    public void setIntValues(int startXLeft, int endXLeft, int startXCenter, int endXCenter, int startXRight, int endXRight) {
        animatorLeft.setIntValues(startXLeft, endXLeft);
        animatorRight.setIntValues(startXRight, endXRight);
        // The centre values are used only when fixWidth is set; otherwise only the edges count.
        animatorCenter.setIntValues(startXCenter, endXCenter);
    }

    @Override
    public void setCurrentPlayTime(long currentPlayTime) {
        animatorLeft.setCurrentPlayTime(currentPlayTime);
        animatorRight.setCurrentPlayTime(currentPlayTime);
        animatorCenter.setCurrentPlayTime(currentPlayTime);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both values are null until setIntValues has run; right is not checked because it is set
        // in the same call as left.
        if (animatorLeft.getAnimatedValue() == null || animatorCenter.getAnimatedValue() == null) return;
        int left = (int) animatorLeft.getAnimatedValue();
        int right = (int) animatorRight.getAnimatedValue();
        int center = (int) animatorCenter.getAnimatedValue();
        // Example: centre 300 and fixWidth 40 give 280..320; an odd width loses 1 px because
        // fixWidth / 2 is integer division.
        if (fixWidth > 0) {
            left = center - fixWidth / 2;
            right = center + fixWidth / 2;
        } else {
            // Example: edges 100..200 with padding 10 give a bar from 110 to 190.
            left += indicatorPadding;
            right -= indicatorPadding;
        }
        // The bar is the bottom height px of the layout between the computed edges.
        rect.set(left, tabLayout.getHeight() - height, right, tabLayout.getHeight());
        ViewCompat.postInvalidateOnAnimation(tabLayout);
    }

    @Override
    public void draw(Canvas canvas) {
        if (lineColors != null && lineColors.length > 1) {
            // A new gradient spans exactly the bar's width; null positions space the colors evenly
            // across it.
            paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, lineColors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public long getDuration() {
        // All three animators share DEFAULT_DURATION, so the centre's stands for them.
        return animatorCenter.getDuration();
    }
}
