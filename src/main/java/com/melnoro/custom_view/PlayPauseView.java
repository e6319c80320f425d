/*
 * Draws a round play/pause button: a stroked outer ring, a filled inner circle and a white icon
 * that cross-fades between a play shape and a pause shape. The icon shapes are built once from
 * path strings through StringUtils.parsePathString. They are then scaled and centred into target
 * paths on each size change, and onDraw only uses those target paths. State is held in isPlaying
 * and in progress, which runs from 0 (play) to 1 (pause). setPlaying changes that state at once or
 * through a 300 ms ValueAnimator, and a press toggles it through the click listener.
 */
package com.melnoro.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.melnoro.util.StringUtils;

public class PlayPauseView extends View {

    private static final int OUTER_COLOR = 0xff00c5a1;
    private static final int INNER_COLOR = 0xff00c5a1;
    private static final int ICON_COLOR = Color.WHITE;

    // 外圆描边宽度占视图最小尺寸的比例
    private static final float OUTER_STROKE_RATIO = 0.057692353f;
    // 外圆半径占视图最小尺寸的比例
    private static final float OUTER_RADIUS_RATIO = 0.47115445f;
    // 内圆半径占视图最小尺寸的比例
    private static final float INNER_RADIUS_RATIO = 0.40384558f;


    private Paint bgPaint;    // 用于绘制外圆和内圆背景的画笔
    private Paint iconPaint;  // 用于绘制图标的画笔

    private boolean isPlaying = false; // 初始状态为暂停

    private float progress = 0f; // 动画进度：0表示完全是Play图标，1表示完全是Pause图标

    private ValueAnimator animator;
    private Path srcPlayPath;
    private Path srcPausePath;
    private Path targetPlayPath;
    private Path targetPausePath;

    // 播放图标的路径数据
    private String playPathString = "M 38 27.5718 C 43.3333 30.651 46 32.1906 46 34.5 C 46 36.8094 43.3333 38.349 38 41.4282 C 32.6667 44.5074 30 46.047 28 44.8923 C 26 43.7376 26 40.6584 26 34.5 C 26 28.3416 26 25.2624 28 24.1077 C 30 22.953 32.6667 24.4926 38 27.5718 Z";
    // 暂停图标的路径数据
    private String pausePathString = "M 25.4502 22.5 C 27.3554 22.5001 28.9003 24.045 28.9004 25.9502 L 28.9004 43.0498 C 28.9004 44.9551 27.3555 46.4999 25.4502 46.5 C 23.5448 46.5 22 44.9552 22 43.0498 L 22 25.9502 C 22.0001 24.0449 23.5449 22.5 25.4502 22.5 Z M 41.5498 22.5 C 43.4551 22.5 44.9999 24.0449 45 25.9502 L 45 43.0498 C 45 44.9552 43.4552 46.5 41.5498 46.5 C 39.6446 46.4998 38.1006 44.9551 38.1006 43.0498 L 38.1006 25.9502 C 38.1007 24.045 39.6446 22.5002 41.5498 22.5 Z";


    public PlayPauseView(Context context) {
        super(context);
        initPaints();
    }

    public PlayPauseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PlayPauseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(INNER_COLOR);
        bgPaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(ICON_COLOR);
        iconPaint.setStyle(Paint.Style.FILL);

        // 设置点击监听
        setOnClickListener(view -> {
            onViewClicked(view);
        });
    }

    public void setPlaying(boolean playing, boolean animate) {
        // Returning early when the state is unchanged means repeated calls neither restart nor
        // cancel a running animation.
        if (isPlaying == playing) return;

        isPlaying = playing;
        float targetProgress = isPlaying ? 1f : 0f;

        if (animate) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // Starting from the current progress lets a reversal mid-animation continue from where
            // it is. For example, at progress 0.4 a switch back to paused animates from 0.4 to 0.
            animator = ValueAnimator.ofFloat(progress, targetProgress);
            animator.setDuration(300); // 动画时长
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animation -> updateProgress( animation));
            animator.start();
        } else {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            progress = targetProgress; // 直接更新进度
            invalidate(); // 重绘视图
        }
    }

    public void togglePlaying() {
        setPlaying(!isPlaying, true);
    }

    private void onViewClicked(View view) {
        togglePlaying(); // 点击时切换播放/暂停状态
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate(); // 动画进度更新时重绘视图
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        float centerX = width / 2f;
        float centerY = height / 2f;

        // 计算参考尺寸，通常使用视图的较小边以适应正方形绘制
        float minDimension = Math.min(width, height);

        // 定义外圆和内圆的绘制尺寸
        float outerStrokeWidth = minDimension * OUTER_STROKE_RATIO;
        float outerRadius = minDimension * OUTER_RADIUS_RATIO;

        // The stroke is centred on outerRadius. In a 200 px square view the stroke is about 11.5
        // px and the radius about 94.2 px, so the ring spans roughly 88.5 to 100 px from the
        // centre. The inner circle of about 80.8 px sits inside it with a gap.
        Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setColor(OUTER_COLOR);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(outerStrokeWidth);
        canvas.drawCircle(centerX, centerY, outerRadius, paintStroke);

        float innerRadius = minDimension * INNER_RADIUS_RATIO;
        canvas.drawCircle(centerX, centerY, innerRadius, bgPaint);

        // 绘制图标
        // 根据动画进度，混合绘制 Play 和 Pause 图标
        // 当 progress 为 0 时，显示 Play 图标
        // 当 progress 为 1 时，显示 Pause 图标
        // 介于两者之间时，进行透明度过渡

        if (progress == 0f) { // 完全是 Play 图标
            // The resting values 0 and 1 draw a single icon at the paint's full alpha. This branch
            // relies on onSizeChanged having built the target paths.
            canvas.drawPath(targetPlayPath, iconPaint);
        } else if (progress == 1f) { // 完全是 Pause 图标
            canvas.drawPath(targetPausePath, iconPaint);
        } else { // 动画过渡中
            // Play 图标逐渐消失 (alpha 从 255 到 0)
            iconPaint.setAlpha((int) ((1f - progress) * 255));
            // Both icons share one paint, so alpha is set per path. At progress 0.25 play draws at
            // alpha 191 and pause at 63, and alpha is then reset to 255 for the resting branches.
            canvas.drawPath(targetPlayPath, iconPaint);


            // Pause 图标逐渐显现 (alpha 从 0 到 255)
            iconPaint.setAlpha((int) (progress * 255));
            canvas.drawPath(targetPausePath, iconPaint);

            // 恢复画笔透明度
            iconPaint.setAlpha(255);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != w || oldh != h) {
            // 对图标路径进行缩放和平移，使其居中并适配视图尺寸
            float cx = w / 2f;
            float cy = h / 2f;
            float iconSize = Math.min(w, h) * OUTER_RADIUS_RATIO; // 图标大小，与外圆半径一致

            // The source paths are parsed once and kept unscaled. Each size change rebuilds the
            // target paths from them, so scaling never accumulates.
            if (srcPlayPath == null) {
                srcPlayPath = new Path();
                StringUtils.parsePathString(playPathString, srcPlayPath);
            }

            if (srcPausePath == null) {
                srcPausePath = new Path();
                StringUtils.parsePathString(pausePathString, srcPausePath);
            }

            // A span of 68 path units scaled by targetScale becomes 2 × iconSize, and offsetting
            // by half of that from the centre centres the icon. For 200 x 200: iconSize ≈ 94.2,
            // scale ≈ 2.77, drawn size ≈ 188.5, offset ≈ 5.8.
            float targetScale = iconSize * 2 / 68;
            float iconDrawableSize = 68 * targetScale; // 实际绘制尺寸
            float translateX = cx - iconDrawableSize / 2;
            float translateY = cy - iconDrawableSize / 2;

            Matrix matrix = new Matrix();
            // The path is scaled about the origin before it is moved, so the offsets are in view
            // pixels.
            matrix.setScale(targetScale, targetScale);
            matrix.postTranslate(translateX, translateY);

            // Resetting the target paths, rather than replacing them, clears the old geometry
            // before addPath appends the new one.
            if (targetPlayPath == null) {
                targetPlayPath = new Path();
            } else {
                targetPlayPath.reset();
            }
            if (targetPausePath == null) {
                targetPausePath = new Path();
            } else {
                targetPausePath.reset();
            }

            targetPlayPath.addPath(srcPlayPath, matrix);
            targetPausePath.addPath(srcPausePath, matrix);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The click fires on the press itself and that event is consumed. Other actions get the
        // default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performClick(); // 处理点击事件
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // 调用 super.performClick() 来处理无障碍服务和标准点击行为
        return super.performClick();
    }
}
