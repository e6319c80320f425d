/*
 * Draws a row of rounded bars that rise from the bottom of the view and fill its width. While
 * animating, each frame sets every bar's height from a sine of elapsed time. Each bar has its own
 * random speed, phase and time scale, and its sine is scaled by a target level that is re-picked
 * at each wave peak, plus a little jitter. The frame then posts another redraw 16 ms later on the
 * main thread. When stopped, the bars rest at random levels that are re-rolled on each stop.
 * initBars rebuilds the per-bar arrays whenever the count, duration or size changes, so they
 * always match barCount.
 */
package com.melnoro.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.util.Random;

public class AudioVisualizerView extends View {
    /**
     * Amplitude levels, as fractions of the min-to-max height range, from which targets and
     * resting heights are picked at random; every level lies between 0.5 and 0.9.
     */
    private static final float[] TARGET_LEVELS = {0.5f,0.55f,0.6f, 0.6f,0.65f,0.7f, 0.7f,0.75f,0.8f, 0.8f,0.85f,0.9f};// 离散目标值
    /**
     * Delay in milliseconds between posted redraws while animating, about 60 frames per second.
     */
    private static final int FRAME_DELAY=16;//刷新的帧率
    private int barCount = 4;// 条的数量
    private int barColor = Color.parseColor("#00C5A1");  // 条的颜色
    /**
     * Both limits are overwritten by onSizeChanged with 15% of the view height and the full
     * height.
     */
    private int minBarHeight = 10;  // 最小条高度
    private int maxBarHeight = 100; // 最大条高度
    private float barSpaceRatio = 0.4f;// 条的间隔比例，默认为0.4
    private Paint barPaint;// 条的画笔
    private float[] barHeights;// 条的实时高度
    private ValueAnimator[] animators; // 独立动画器数组
    /**
     * Main-thread handler that carries the self-repeating invalidate posts from onDraw;
     * stopAnimation clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isAnimating = false;
    private float[] barPhaseOffsets;
    private float[] barSpeeds;
    /**
     * Per-bar time scale in ms: elapsed time is divided by this before it enters the sine.
     */
    private float[] barDurations;
    private long animationStartTime = 0;
    private float[] barMaxFactors;
    private Random random = new Random();
    /**
     * Previous frame's normalised sine value per bar, used to detect the upward crossing of 0.99
     * that counts as a peak.
     */
    private float[] lastSinValues;
    private float[] barTargetFactors; // 每个条独立的目标振幅因子
    private float minBarSpeed = 0.7f; // 最小条速度
    private float maxBarSpeed = 1.3f;  // 最大条速度
    private float randomStrength = 0.15f; // 随机强度
    private int animationDuration = 120;  // 默认动画时长（毫秒）

    private int[] barTargetIndex; // 每个条的当前目标索引
    private float[][] barTargetQueues; // 每个条的独立目标队列
    private float[] barStaticFactors; // 静态时的随机因子
    public AudioVisualizerView(Context context) {
        super(context);
        initView(null);
    }

    public AudioVisualizerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public AudioVisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
    /**
     * Stores the animator's current value as this bar's height and schedules a redraw, once per
     * animation frame of that bar's animator.
     */
    private void updateBarHeight(int barIndex, ValueAnimator animation) {
        barHeights[barIndex] = (float) animation.getAnimatedValue();// 更新当前高度
        invalidate();
    }

    /**
     * Builds the anti-aliased fill paint in the current bar colour before the per-bar state, since
     * setBarColor and onDraw use the paint.
     */
    public final void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[0]);
            typedArray.recycle();
        }
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        initBars();
    }

    /**
     * Reallocates every per-bar array at barCount length and re-rolls all random per-bar values;
     * onDraw indexes these arrays up to barCount, so this must run after any count change.
     */
    public final void initBars() {
        barHeights = new float[barCount];
        animators = new ValueAnimator[barCount]; // 初始化动画器数组
        barPhaseOffsets = new float[barCount];// 初始化相位偏移数组
        barSpeeds = new float[barCount];// 初始化速度数组
        barDurations = new float[barCount];// 初始化动画时长数组
        barMaxFactors = new float[barCount];// 初始化最大因子数组

        lastSinValues = new float[barCount]; // 初始化数组
        barTargetFactors = new float[barCount]; // 初始化目标因子数组
        barStaticFactors = new float[barCount]; // 静态随机因子
        barTargetQueues = new float[barCount][]; // 初始化目标队列数组
        barTargetIndex = new int[barCount]; // 初始化目标索引数组

        // 初始化所有条的动画
        for (int i = 0; i < barCount; i++) {
            // 动画器
            ValueAnimator animator = ValueAnimator.ofFloat(minBarHeight, maxBarHeight);
            animator.setDuration(animationDuration);// 动画时长（单位：毫秒）
            animator.setRepeatCount(ValueAnimator.INFINITE);  // 无限循环
            animator.setRepeatMode(ValueAnimator.REVERSE); // 往返模式
            animator.setInterpolator(new LinearInterpolator());// 线性插值器（匀速变化）
            // 设置动画更新监听器
            final int barIndex = i;// Lambda表达式需要final变量
            animator.addUpdateListener(animation -> updateBarHeight(barIndex, animation));

            animators[i] = animator;
            barHeights[i] = minBarHeight; // 初始高度为最小高度
            barPhaseOffsets[i] = (float) (random.nextFloat() * 2 * Math.PI); // 随机初始相位
            // Speed falls in [0.7, 1.3) with the default limits.
            barSpeeds[i] = minBarSpeed + random.nextFloat() * (maxBarSpeed - minBarSpeed); // 随机速度
            // 动画时长有一定的随机成分
            barDurations[i] = animationDuration * (0.7f + random.nextFloat() * 0.3f); // 30%随机偏差
            barMaxFactors[i] = 0.5f + random.nextFloat() * 0.35f; //   随机偏差
            lastSinValues[i] = 0f; // 初始化上次正弦值
            barTargetFactors[i] = TARGET_LEVELS[random.nextInt(TARGET_LEVELS.length)]; // 随机初始目标振幅因子
            barStaticFactors[i] = TARGET_LEVELS[random.nextInt(TARGET_LEVELS.length)]; // 静态随机因子
            // Cloned so each bar shuffles its own copy without reordering the shared constant.
            barTargetQueues[i] = TARGET_LEVELS.clone(); // 初始化每个条的独立目标队列
            shuffle(barTargetQueues[i]); // 打乱队列
            barTargetIndex[i] = 0; // 初始化目标索引
        }

        invalidate();
    }


    // Fisher-Yates 洗牌算法确保随机分布
    public final void shuffle(float[] array) {
        // Walks from the end, swapping each slot with a random index at or below it, so every
        // permutation is equally likely; arrays of length 0 or 1 are left unchanged.
        for (int i = array.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            float temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }
    /**
     * 开始动画
     */
    public void startAnimation() {
        // Guard so a second call neither resets the start time nor starts a second redraw chain.
        if (isAnimating) return;
        isAnimating = true;
        // Elapsed time from this moment drives every bar's sine phase in onDraw.
        animationStartTime = System.currentTimeMillis(); // 记录动画开始时间
        invalidate(); // 强制初始绘制
    }
    /**
     * 停止动画
     */

    public void stopAnimation() {
        isAnimating = false;
        // Drops the pending invalidate post, which ends the redraw chain started in onDraw.
        handler.removeCallbacksAndMessages(null);

        // 当停止动画时更新静态随机因子
        if (barStaticFactors != null) {
            for (int i = 0; i < barStaticFactors.length; i++) {
                // Re-rolls each resting level so every stop shows a fresh static pattern.
                barStaticFactors[i] = TARGET_LEVELS[random.nextInt(TARGET_LEVELS.length)];
            }
            invalidate(); // 重绘视图
        }
    }

    public int getBarCount() {
        return barCount;
    }








    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(); // 在视图从窗口分离时停止动画
    }
//动画绘制核心
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();// 视图宽度
        int height = getHeight();// 视图高度
        if (barCount <= 0) return;

        // 动态计算最优条间距
        float availableSpace = width * barSpaceRatio; // 可用空间总量
        // Gaps total barCount-1 full spacings plus barSpaceRatio. For example, width 100, 4 bars
        // and ratio 0.4 give available 40, gaps 3.4 and spacing about 11.76; the 3 gaps then use
        // 35.29 and each bar is 16.18 wide, filling exactly 100.
        float gaps = barCount - 1 + barSpaceRatio;    // 有效间隙 实际上是间距的间距数
        float barSpacing = availableSpace / gaps; // 间隙

        // 根据动态间距计算条宽度
        float totalSpacing = (barCount - 1) * barSpacing; // 总间距
        float effectiveWidth = width - totalSpacing; // 有效宽度
        float barWidth = effectiveWidth / barCount; // 条宽度


        // 基于条宽计算圆角半径
        float cornerRadius = (barWidth / 2f); // 使用条宽的一半作为半径
        // One timestamp per frame, so all bars are computed at the same instant.
        long currentTime = System.currentTimeMillis();// 当前时间

        // 绘制所有条   for循环的过程中，根据条的数量，在x轴上分别绘制每一个矩形
        for (int i = 0; i < barCount; i++) {
            float barHeight;

            if (isAnimating) {
                // 动画运行时的高度计算
                // 1. 计算正弦振幅因子
                float timeFactor = (float)(currentTime - animationStartTime) / barDurations[i];//动画周期因子（计算相对于动画总时长的进度）
                double rawSin = Math.sin(timeFactor * barSpeeds[i] + barPhaseOffsets[i]);//正弦值
                float baseAmplitude01 = (float) ((rawSin + 1) / 2); // 归一化到[0,1]  基础振幅（0-1）
                // 在正弦波到达峰值时更新目标值
                if (lastSinValues[i] < 0.99f && baseAmplitude01 >= 0.99f) {
                    // Only the upward crossing of 0.99 counts, so a new target is picked once per
                    // peak rather than on every frame near it.
                    this.barTargetFactors[i] = TARGET_LEVELS[random.nextInt(TARGET_LEVELS.length)];
                }
                lastSinValues[i] = baseAmplitude01; // 更新上次值
                // For example, 0.5 becomes about 0.354, so bars stay low longer and climb sharply
                // near the peak.
                float sinHeightRatio01 = (float) Math.pow(baseAmplitude01, 1.5); // 非对称过渡（快起慢落）应用幂函数（非线性变换）
                // 2. 计算基础振幅因子，乘以每个条的目标因子
                float currentAmplitudeFactor = sinHeightRatio01 * this.barTargetFactors[i];

                // 3. 计算相对位置因子（限制在0-1范围）
                float heightRatio = currentAmplitudeFactor;
                // Maps the amplitude from [0.15, 1] onto [0, 1]; lower amplitudes map to 0, so
                // short bars get no jitter.
                float posFactor = Math.min(1.0f, Math.max(0.0f, (heightRatio - 0.15f) / 0.85f));// 归一化修正计算

                // 4. 计算随机因子（0.85-1.15）
                float randomFactor = 0.85f + random.nextFloat() * 0.3f;
                // Blends the wave value with jitter, weighted by randomStrength·posFactor. For
                // example, amplitude 0.6 and strength 0.15 give posFactor ≈ 0.529 and weight ≈
                // 0.079, so the fraction is ≈ 0.552 plus up to 0.024 of jitter; with min 15 and
                // max 100 the height lands at about 62 to 64.
                barHeight = minBarHeight + (maxBarHeight - minBarHeight) * (
                        currentAmplitudeFactor * (1f - randomStrength * posFactor) +
                                (randomFactor - 0.85f) * randomStrength * posFactor
                );
            } else {
                // 静态状态使用存储的随机高度
                float staticFactor = barStaticFactors[i];
                // A resting factor is at least 0.5, so a resting bar fills at least half the
                // range; for example, 0.7 with min 15 and max 100 gives 74.5.
                barHeight = minBarHeight + (maxBarHeight - minBarHeight) * staticFactor;
            }

            // 计算条的位置
            float left = i * (barWidth + barSpacing);//准确定位每个条栏的横坐标  i * (barWidth + barSpacing)
            float right = left + barWidth;
            // Bars grow up from the bottom edge; heights at or above the view height are clipped
            // to the top.
            float top = (barHeight >= height) ? 0 : height - barHeight;
            float bottom = height;

            // 绘制圆角矩形
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, barPaint);
        }
        // 如果仍在动画状态，继续请求重绘
        if (isAnimating) {
            // Each frame posts the next, which forms the animation loop; stopAnimation removes the
            // pending post.
            handler.postDelayed(this::invalidate, FRAME_DELAY); // 约60fps
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Heights follow the new view height, for example h 200 gives max 200 and min 30; initBars
        // then re-rolls all random per-bar state.
        maxBarHeight=h;
        minBarHeight = (int) (h * 0.15f);

        // 重新初始化所有动画
        initBars();
    }





    // 设置动画时长
    public void setAnimationDuration(int duration) {
        // Values of 200 ms or less are ignored.
        if (duration > 200) {
            this.animationDuration = duration;
            // 重新初始化所有条
            initBars();
        }
    }

    // 设置条颜色
    public void setBarColor(int color) {
        this.barColor = color;
        barPaint.setColor(color);
        invalidate();
    }

    // 设置条数量
    public void setBarCount(int count) {
        // Non-positive or unchanged counts are ignored.
        if (count > 0 && count != barCount) {
            this.barCount = count;
            initBars();
            requestLayout();
            invalidate();
        }
    }
    // 设置条间隔占比
    public void setBarSpaceRatio(float ratio) {
        // Only ratios strictly between 0 and 1 are accepted.
        if (ratio > 0 && ratio < 1) {
            this.barSpaceRatio = ratio;
            invalidate();
        }
    }


    // 设置随机强度
    public void setRandomStrength(float strength) {
        // Out-of-range values are ignored; no redraw is requested, so the new strength applies
        // from the next animated frame.
        if (strength >= 0 && strength <= 0.5f) { // 限制最大50%
            this.randomStrength = strength;
        }
    }









}
