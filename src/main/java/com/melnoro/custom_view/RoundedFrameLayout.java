/*
 * Clips every child of this frame layout to a rounded rectangle. onSizeChanged rebuilds a shared
 * rounded path from the new size and the current radius, and dispatchDraw clips the canvas to that
 * path while children draw. setCornerRadius converts its argument from dp to pixels and rebuilds
 * the same path from the rectangle of the last size change.
 */
package com.melnoro.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;

public class RoundedFrameLayout extends FrameLayout {

    /**
     * Defaults to 30dp, converted to pixels with the application context rather than this view's
     * context.
     */
    private float cornerRadius = DensityUtil.dpToPx(ApplicationHolder.getAppContext(), 30.0F);
    private Path path;
    private RectF rect;

    public RoundedFrameLayout(Context context) {
        super(context);
        init();
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        path = new Path();
        rect = new RectF();
        setWillNotDraw(false); // 确保onDraw会被调用
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle covers the whole view; for example, a 200x100 px view at density 2 gets 60
        // px corners from the default radius.
        rect.set(0, 0, w, h);
        path.reset();
        // 结合所有角的半径来圆角
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // 关闭路径
        path.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving and restoring to this count limits the clip to child drawing, so anything drawn
        // on the canvas afterwards is not clipped.
        int sc = canvas.save(); // 保存画布状态
        canvas.clipPath(path); // 应用路径裁剪
        super.dispatchDraw(canvas);// 绘制子视图
        canvas.restoreToCount(sc); // 恢复到保存的状态
    }

    public void setCornerRadius(float cornerRadius) {
        // The argument is in dp. The path is rebuilt from the last rectangle set by onSizeChanged,
        // which is empty before the first size change; the next size change rebuilds it.
        this.cornerRadius = DensityUtil.dpToPx(ApplicationHolder.getAppContext(), cornerRadius);
        // 需要重新计算路径和区域
        path.reset();
        path.addRoundRect(rect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        path.close();
        invalidate(); // 请求重新绘制
    }
}
