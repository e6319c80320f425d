/*
 * A two-segment toggle: a rounded white track with a light pill that covers either the left or
 * right half, and two centered labels, where the label on the selected side is bold and
 * accent-colored. onMeasure fixes the size, then rebuilds the geometry through initRects and
 * builds the four text layouts. onDraw paints everything from frontRect_left and isOpen, so it
 * needs a measure pass first. onTouchEvent drags the pill, and on release animateSwitch moves it
 * to one end, then updates isOpen and notifies the SlideListener. setState jumps straight to an
 * end without animating.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melnoro.edbean.R;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;

/**
 * 滑动开关
 */
public class SlideSwitchCommunity extends View {

    /**
     * backRect spans the whole view once initRects runs. frontRect is the pill in integer pixels
     * and is recomputed on every draw.
     */
    private Rect backRect;
    private Rect frontRect;
    // 开关打开状态，需要展示渐变动画，并且矩形停留在最右端
    private boolean isOpen = false;
    // 滑动开关是否可点击
    private boolean slideable = true;
    // 矩形左边到view的距离
    private int frontRect_left;
    //未滑动时返回正确矩形区域的位置
    private int frontRect_left_begin = RIM_SIZE;
    // 最小左边边距
    private int min_left;
    // 最大左边边距
    private int max_left;
    // 手指残留距离
    private int diffX = 0;

    /**
     * Follows the pill position: 0 at min_left and 255 at max_left, floored in between.
     */
    private int alpha;
    // 手指第一次触摸的x坐标点
    private int eventStartX;
    // 手指最后一次触摸的x坐标点
    private int eventLastX;

    // 进行滑动渐变的圆角矩形
    private RectF frontCircleRect;
    /**
     * Reused on each draw as backRect inset by 1dp, and as the float copy of frontRect.
     */
    private RectF backCircleRect;
    // 背景画笔
    private Paint backgroundPaint;
    // 前景画笔
    private Paint forePaint;
    // 边距
    private static final int RIM_SIZE = 8;

    /**
     * 自定义属性相关参数
     */
    private int color_theme;

    /**
     * May be null; both setState and the animation-end callback check it before calling.
     */
    private SlideListener listener = null;

    /**
     * Regular (#333333) and bold accent layouts for each label, built in onMeasure. onDraw reads
     * them without a null check, so drawing before the first measure would fail.
     */
    Layout normalLeftLayout;
    Layout selectLeftLayout;
    Layout normalRightLayout;
    Layout selectRightLayout;

    private TextPaint normalTextPaint;
    private TextPaint selectTextPaint;
    String leftText;
    String rightText;

    private boolean isDark; //是否是黑色模式

    public SlideSwitchCommunity(Context context) {
        this(context, null);
    }

    public SlideSwitchCommunity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are only forwarded to super; the colors and the 13sp text size are fixed here.
     */
    public SlideSwitchCommunity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        color_theme = Color.parseColor("#ffffff");
        isOpen = false;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(color_theme);
        backgroundPaint.setStrokeWidth(DensityUtil.dpToPx(context, 0.5f));

        forePaint = new Paint();
        forePaint.setAntiAlias(true);
        forePaint.setColor(Color.parseColor("#E6FAF6"));

        normalTextPaint = new TextPaint();
        normalTextPaint.setAntiAlias(true);
        normalTextPaint.setTypeface(Typeface.DEFAULT);
        normalTextPaint.setTextSize(DensityUtil.sp2px(context, 13f));

        selectTextPaint = new TextPaint();
        selectTextPaint.setAntiAlias(true);
        selectTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectTextPaint.setTextSize(DensityUtil.sp2px(context, 13f));
    }

    /**
     * 返回开关打开状态
     *
     * @return
     */
    public boolean getState() {
        return isOpen;
    }

    /**
     * 滑动监听
     *
     * @param listener
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 设置开关打开状态
     *
     * @param newState
     */
    public void setState(boolean newState) {
        // The listener is called on every call, even when newState equals the current state. The
        // pill position is re-derived from the measured width, so calling this before measure
        // places the pill against zero width.
        isOpen = newState;
        initRects();
        invalidateSafely();
        if (listener != null) {
            if (isOpen) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }


    /**
     * 初始化矩形区域
     */
    public void initRects() {
        // Recreates all rect objects on each call. For example, width 210 gives min_left 8 and
        // max_left 8 + 105 = 113.
        int left = 0;
        int top = 0;
        int right = getMeasuredWidth();
        int bottom = getMeasuredHeight();

        // 背景矩形区域
        backCircleRect = new RectF();
        frontCircleRect = new RectF();

        frontRect = new Rect();
        backRect = new Rect(left, top, right, bottom);

        min_left = RIM_SIZE;
        max_left = RIM_SIZE + getMeasuredWidth() / 2;

        if (isOpen) {
            frontRect_left = max_left;
            alpha = 255;
        } else {
            frontRect_left = RIM_SIZE;
            alpha = 0;
        }
        // Later drags measure their offset from this resting position.
        frontRect_left_begin = frontRect_left;
    }

    /**
     * 线程安全的重绘控件
     */
    public final void invalidateSafely() {
        // invalidate may only run on the main thread; other threads go through postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 测量宽高
     *
     * @param defaultValue
     * @param measureSpec
     * @return
     */
    public int measureDimension(int defaultValue, int measureSpec) {

        // For example, default 210 under AT_MOST 150 gives 150; UNSPECIFIED gives 210; EXACTLY 300
        // gives 300.
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // 精确测量
            result = specSize;
        } else {
            // 非精确测量
            result = defaultValue;
            if (specMode == MeasureSpec.AT_MOST) {
                // at most
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /*
     切换动画
    */
    public void animateSwitch(final boolean toRight) {
        // Animates from wherever the pill currently is to max_left or min_left over 300ms.
        ValueAnimator animator = ValueAnimator.ofInt(frontRect_left, toRight ? max_left : min_left);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frontRect_left = (Integer) animation.getAnimatedValue();

                // 更改颜色不透明度
                float temp = 1.0f * (frontRect_left - RIM_SIZE) / (max_left - RIM_SIZE);

                // 向下取整
                alpha = (int) Math.floor(temp * 255);
                // 刷新
                invalidateSafely();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 设置开关打开状态
                if (toRight) {
                    isOpen = true;
                    if (listener != null) {
                        listener.onOpened();
                    }
                    // Resets the drag origin to the end reached, so the next drag starts from
                    // there. isOpen only changes here, so the labels swap style only once the
                    // animation ends.
                    frontRect_left_begin = max_left;
                } else {
                    isOpen = false;
                    if (listener != null) {
                        listener.onClosed();
                    }
                    frontRect_left_begin = min_left;
                }
            }
        });
    }

    // 滑动开关打开或关闭的监听接口
    public interface SlideListener {
        /**
         * Called from setState and at the end of animateSwitch, on whichever thread ran them.
         */
        void onOpened();

        void onClosed();
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    @Override
    public void onDraw(Canvas canvas) {

        //绘制背景
        int backRadius = backRect.height() / 2;
        // A radius of half the height makes both ends semicircles. The 1dp inset keeps the 0.5dp
        // stroke inside the view.
        backCircleRect.set(backRect);
        backCircleRect.inset(DensityUtil.dpToPx(getContext(), 1f), DensityUtil.dpToPx(getContext(), 1f));
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(backCircleRect, backRadius, backRadius, backgroundPaint);

        // Draws the same shape a second time as an outline in translucent black, over the white
        // fill.
        backgroundPaint.setColor(Color.parseColor("#1A000000"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(backCircleRect, backRadius, backRadius, backgroundPaint);


        //绘制前景滑动区域
        frontRect.set(frontRect_left, RIM_SIZE, frontRect_left + backRect.width() / 2 - RIM_SIZE * 2, backRect.height() - RIM_SIZE);
        // The pill spans half the width minus two rims. With 210×40 and left 8, it runs from 8 to
        // 97 horizontally and from 8 to 32 vertically. At max_left 113 its right edge is 202,
        // leaving an 8px gap.
        frontCircleRect.set(frontRect);
        canvas.drawRoundRect(frontCircleRect, backRadius, backRadius, forePaint);


        //绘制垂直居中的文本
        canvas.save();
        // Each label is vertically centered by shifting the canvas by half the spare height. The
        // left label is bold while closed; the right label is bold while open.
        if (!isOpen) {
            canvas.translate(0, (getHeight() - selectLeftLayout.getHeight()) / 2f);
            selectLeftLayout.draw(canvas);
        } else {
            canvas.translate(0, (getHeight() - normalLeftLayout.getHeight()) / 2f);
            normalLeftLayout.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        if (isOpen) {
            // The right layout is width/2 wide and centered, so shifting it by width/2 plus
            // RIM_SIZE moves its center 8px right of the right half's center.
            canvas.translate((getWidth() / 2f) + RIM_SIZE * 1f, (getHeight() - selectRightLayout.getHeight()) / 2f);
            selectRightLayout.draw(canvas);
        } else {
            canvas.translate((getWidth() / 2f) + RIM_SIZE * 1f, (getHeight() - normalRightLayout.getHeight()) / 2f);
            normalRightLayout.draw(canvas);
        }
        canvas.restore();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The defaults are raw pixels, not dp. A 40px height with a narrower width gives width =
        // 40 × 4.5 = 180.
        int width = measureDimension(210, widthMeasureSpec);
        int height = measureDimension(40, heightMeasureSpec);
        if (width < height) {//如果宽<高，默认宽为高的4.5倍
            width = (int) (height * 4.5f);
        }
        setMeasuredDimension(width, height);

        // Must come after setMeasuredDimension so initRects sees the new size. Each measure pass
        // puts the pill back at the end matching isOpen.
        initRects();
        leftText = getContext().getString(R.string.tip_community_mind);
        rightText = getContext().getString(R.string.tip_community_outline);
        normalLeftLayout = new StaticLayout(leftText, normalTextPaint, width / 2, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
        normalRightLayout = new StaticLayout(rightText, normalTextPaint, width / 2, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
        selectLeftLayout = new StaticLayout(leftText, selectTextPaint, width / 2, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
        selectRightLayout = new StaticLayout(rightText, selectTextPaint, width / 2, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);

        // Each layout returns the TextPaint it was built with, so these calls set the colors of
        // the shared normalTextPaint and selectTextPaint.
        normalLeftLayout.getPaint().setColor(Color.parseColor("#333333"));
        normalRightLayout.getPaint().setColor(Color.parseColor("#333333"));
        selectLeftLayout.getPaint().setColor(Color.parseColor("#00C4A1"));
        selectRightLayout.getPaint().setColor(Color.parseColor("#00C4A1"));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only isOpen is restored here; the pill position follows it the next time initRects runs.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isOpen = bundle.getBoolean("isOpen");
            Parcelable instanceState = bundle.getParcelable("instanceState");
            state = instanceState;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", isOpen);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not slideable, touches get the default View handling and the switch never moves.
        if (!slideable) return super.onTouchEvent(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                eventStartX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                eventLastX = (int) event.getX();
                diffX = eventLastX - eventStartX;
                // Clamps the dragged position into [min_left, max_left]. From a begin of 8 with
                // max 113: +50 gives 58, +200 gives 113, and −20 gives 8.
                int left = Math.max(Math.min(diffX + frontRect_left_begin, max_left), min_left);
                //滑动的区域
                if (left <= max_left) {
                    frontRect_left = left;
                    // 更改颜色透明度
                    float temp = 1.0f * (frontRect_left - RIM_SIZE) / (max_left - RIM_SIZE);

                    // 向下取整
                    alpha = (int) Math.floor(temp * 255);
                    // 刷新
                    invalidateSafely();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指没有滑动距离就点击的情况
                int dragWidth = (int) Math.floor(event.getX() - eventStartX);
                frontRect_left_begin = frontRect_left;
                // Decides the side by whether the pill is past the halfway point. With max_left
                // 113, the integer threshold is 56.
                boolean toRight = (frontRect_left_begin >= max_left / 2);
                // 触发开关，执行动画
                animateSwitch(Math.abs(dragWidth) < DensityUtil.dpToPx(ApplicationHolder.getApplication(), 15f) ? !toRight : toRight);
                break;
        }
        // Returning true keeps MOVE and UP events coming after DOWN.
        return true;
    }

    /**
     * Only checked at the start of onTouchEvent, so an animation already running still completes.
     */
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }
}
