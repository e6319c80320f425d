/*
 * A transparent drawing surface. A pen touch builds a live path, which is drawn over the stored
 * bitmap until the finger lifts and it is committed. An eraser touch punches transparent circles
 * straight into the bitmap. Each handled touch marks the view dirty and grows a rectangle around
 * the touched points; invalidateDirty then redraws that rectangle, throttled to one redraw per 16
 * ms in e-ink mode, or otherwise the whole view. The e-ink flag must be set before initPaints and
 * createCanvasBitmap, since both read it.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.util.EInkDeviceDetector;

/**
 * 墨水屏优化的PaintboardView
 * 主要优化点：
 * 1. 使用dirty rect机制减少局部刷新区域
 * 2. 禁用抗锯齿和平滑处理
 * 3. 使用ARGB_4444 Bitmap格式减少内存占用
 * 4. 减少invalidate调用频率
 */
public class PaintboardView extends View {

    // 画布
    private Path drawPath;
    private Paint drawPaint, canvasPaint, eraserPaint, circlePaint;
    /**
     * drawCanvas writes into canvasBitmap, which alone holds committed strokes and erasures and is
     * recreated empty on every size change.
     */
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;

    // 笔刷属性
    private int paintColor = 0xFF000000;
    private boolean isErasing = false;
    private float brushSize = 20;
    private float eraserSize = 20;

    // 触摸坐标
    private float touchX, touchY, lastX, lastY;
    
    // 墨水屏优化：使用dirty rect机制
    private boolean isEInkOptimized = false;
    private Rect invalidateRect = new Rect();
    private RectF tempRectF = new RectF();
    
    /**
     * Reset to 0 on lift and cancel so the last redraw of a gesture always passes the throttle.
     */
    private long lastInvalidateTime = 0;
    private static final long MIN_INVALIDATE_INTERVAL = 16; // 约60fps
    /**
     * Stays true while an e-ink redraw is held back, and the rectangle keeps growing until one is
     * issued.
     */
    private boolean isDirty = false;
    
    // 墨水屏优化参数
    private static final int INVALIDATE_BUFFER = 10; // 影响区域缓冲（像素）

    public PaintboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 检测墨水屏设备
        try {
            // Runs before initPaints: the paints are still null, so disablePaintSmoothing skips
            // them, and initPaints then builds them from the flag. If detection throws, e-ink mode
            // stays off.
            setEInkOptimized(EInkDeviceDetector.isEInkDevice(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPaints();
    }

    /**
     * 初始化画笔和画布，根据墨水屏优化调整
     */
    public final void initPaints() {
        // 初始化路径和画笔
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(!isEInkOptimized);
        drawPaint.setStrokeWidth(brushSize);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        
        // 墨水屏优化：禁用抗锯齿和平滑
        if (isEInkOptimized) {
            drawPaint.setDither(false);
            drawPaint.setFilterBitmap(false);
        }

        // 默认画布画笔
        // 墨水屏不启用抖动（传0），普通屏幕启用抖动（传4）
        canvasPaint = new Paint(isEInkOptimized ? 0 : Paint.DITHER_FLAG);

        // 橡皮擦画笔
        eraserPaint = new Paint();
        // CLEAR with FILL makes each drawn circle fully transparent pixels instead of a colour.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStrokeWidth(eraserSize);
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setAntiAlias(!isEInkOptimized);

        // 橡皮预览圆圈
        circlePaint = new Paint();
        circlePaint.setColor(Color.GRAY);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setAntiAlias(!isEInkOptimized);

        // 背景透明，不绘制背景色
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 根据View大小创建透明Bitmap和画布
     * 墨水屏优化：使用ARGB_4444减少内存占用（每像素2字节 vs 4字节）
     */
    public final void createCanvasBitmap(int w, int h) {
        // The format is fixed from the flag at creation time. Bitmap.createBitmap rejects a zero
        // or negative width or height.
        if (isEInkOptimized) {
            // 墨水屏使用低精度Bitmap，减少内存占用
            // ARGB_4444: 每像素2字节，比ARGB_8888节省50%内存
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            drawCanvas = new Canvas(canvasBitmap);
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(canvasBitmap);
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recycling discards everything drawn; the new bitmap starts transparent.
        if (canvasBitmap != null) canvasBitmap.recycle();
        createCanvasBitmap(w, h);
    }

    /**
     * 墨水屏优化：扩展dirty rect区域
     */
    public final void expandInvalidateRect(float x, float y, float radius) {
        // Example: x=100, y=50, radius=20 gives 70,20 to 130,80, which is the radius plus the 10
        // px buffer on each side. The int casts truncate toward zero.
        tempRectF.set(x - radius - INVALIDATE_BUFFER, 
                      y - radius - INVALIDATE_BUFFER,
                      x + radius + INVALIDATE_BUFFER, 
                      y + radius + INVALIDATE_BUFFER);
        
        // The first area after a flush starts the rectangle; later areas are united in.
        if (invalidateRect.isEmpty()) {
            invalidateRect.set((int)tempRectF.left, (int)tempRectF.top, 
                             (int)tempRectF.right, (int)tempRectF.bottom);
        } else {
            invalidateRect.union((int)tempRectF.left, (int)tempRectF.top,
                               (int)tempRectF.right, (int)tempRectF.bottom);
        }
    }

    /**
     * 墨水屏优化：智能刷新调度
     * 墨水屏使用局部刷新减少闪烁
     */
    public final void invalidateDirty() {
        if (!isDirty) return;
        
        long now = System.currentTimeMillis();
        if (isEInkOptimized) {
            // 限制刷新频率
            if (now - lastInvalidateTime >= MIN_INVALIDATE_INTERVAL) {
                // Reached only 16 ms or more after the previous e-ink redraw. Earlier calls keep
                // isDirty and the rectangle, and a later touch event draws them.
                if (!invalidateRect.isEmpty()) {
                    invalidate(invalidateRect); // 使用dirty rect
                    invalidateRect.setEmpty();
                } else {
                    invalidate(); // 全量刷新
                }
                lastInvalidateTime = now;
                isDirty = false;
            }
        } else {
            invalidate();
            isDirty = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvasBitmap == null) createCanvasBitmap(getWidth(), getHeight());

        // 绘制已画内容
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);

        // 绘制当前笔触或橡皮预览
        if (isErasing) {
            // The eraser preview follows the last touch point with eraserSize as its radius. In
            // pen mode the uncommitted path is drawn, and it is empty between strokes.
            canvas.drawCircle(touchX, touchY, eraserSize, circlePaint);
        } else {
            canvas.drawPath(drawPath, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();

        // Multi-pointer actions fall to default and return false without any redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = touchX;
                lastY = touchY;
                // Erasing changes the bitmap at once, while a pen touch only starts the path.
                // setInvalidateRect replaces any leftover area.
                if (isErasing) {
                    drawCanvas.drawCircle(touchX, touchY, eraserSize, eraserPaint);
                    setInvalidateRect(touchX, touchY, eraserSize);
                } else {
                    drawPath.moveTo(touchX, touchY);
                    setInvalidateRect(touchX, touchY, brushSize);
                }
                isDirty = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (isErasing) {
                    // 橡皮擦插值：使用圆形连续绘制
                    eraseStroke();
                } else {
                    // The path stays outside the bitmap until lift, so onDraw draws the whole path
                    // each time.
                    drawPath.lineTo(touchX, touchY);
                    expandInvalidateRect(touchX, touchY, brushSize);
                }
                // Updated after eraseStroke, which interpolates from the previous point to this
                // one.
                lastX = touchX;
                lastY = touchY;
                isDirty = true;
                break;

            case MotionEvent.ACTION_UP:
                if (isErasing) {
                    drawCanvas.drawCircle(touchX, touchY, eraserSize, eraserPaint);
                    expandInvalidateRect(touchX, touchY, eraserSize);
                } else {
                    // Commits with drawPaint's current colour and width, then clears the path so
                    // onDraw stops drawing it separately.
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();
                }
                isDirty = true;
                lastInvalidateTime = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Drops only the uncommitted pen path; circles already erased stay in the bitmap.
                // With the rectangle empty, e-ink mode redraws the whole view.
                drawPath.reset();
                invalidateRect.setEmpty();
                isDirty = true;
                lastInvalidateTime = 0;
                break;

            default:
                return false;
        }

        // 墨水屏优化：智能刷新调度
        invalidateDirty();
        return true;
    }

    /**
     * 橡皮擦插值绘制（墨水屏优化）
     */
    public final void eraseStroke() {
        if (isEInkOptimized) {
            // 墨水屏：使用较稀疏的插值点（间隔为橡皮擦半径）
            float dx = Math.abs(touchX - lastX);
            float dy = Math.abs(touchY - lastY);
            float dist = (float)Math.sqrt(dx * dx + dy * dy);
            
            if (dist > eraserSize) {
                // Example: a 100 px move with eraserSize 20 gives 5 steps, so circles at 20, 40,
                // 60 and 80 px plus the end point. A move of eraserSize or less draws only the end
                // circle.
                int steps = (int)(dist / (eraserSize * 1.0f));
                for (int i = 1; i < steps; i++) {
                    float x = lastX + (touchX - lastX) * i / steps;
                    float y = lastY + (touchY - lastY) * i / steps;
                    drawCanvas.drawCircle(x, y, eraserSize, eraserPaint);
                }
            }
            drawCanvas.drawCircle(touchX, touchY, eraserSize, eraserPaint);
            expandInvalidateRect(touchX, touchY, eraserSize);
        } else {
            // 普通屏幕：标准插值
            float dx = Math.abs(touchX - lastX);
            float dy = Math.abs(touchY - lastY);
            float dist = (float)Math.sqrt(dx * dx + dy * dy);
            if (dist > eraserSize) {
                // This uses half the e-ink spacing: the same 100 px move gives 10 steps, a circle
                // every 10 px.
                int steps = (int)(dist / (eraserSize * 0.5f));
                for (int i = 1; i < steps; i++) {
                    float x = lastX + (touchX - lastX) * i / steps;
                    float y = lastY + (touchY - lastY) * i / steps;
                    drawCanvas.drawCircle(x, y, eraserSize, eraserPaint);
                }
            }
            drawCanvas.drawCircle(touchX, touchY, eraserSize, eraserPaint);
            expandInvalidateRect(touchX, touchY, eraserSize);
        }
    }

    // 设置笔刷大小
    public void setBrushSize(float size) {
        // This also affects a stroke in progress, since onDraw and the commit on lift both use
        // drawPaint as it is at that moment.
        brushSize = size;
        drawPaint.setStrokeWidth(size);
    }

    // 设置橡皮擦大小
    public void setEraserSize(float size) {
        eraserSize = size;
        eraserPaint.setStrokeWidth(size);
    }

    // 设置笔颜色
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. Choosing a
        // colour also leaves eraser mode.
        paintColor = Color.parseColor(color);
        drawPaint.setColor(paintColor);
        isErasing = false;
        invalidate();
    }

    // 禁用抗锯齿和平滑处理（墨水屏优化）
    public final void disablePaintSmoothing() {
        // The null checks allow this call from the constructor before initPaints. Nothing here
        // turns smoothing back on.
        if (drawPaint != null) {
            drawPaint.setAntiAlias(false);
            drawPaint.setDither(false);
            drawPaint.setFilterBitmap(false);
        }
        if (eraserPaint != null) {
            eraserPaint.setAntiAlias(false);
        }
        if (circlePaint != null) {
            circlePaint.setAntiAlias(false);
        }
        if (canvasPaint != null) {
            canvasPaint.setDither(false);
            canvasPaint.setFilterBitmap(false);
        }
    }
    
    /**
     * 设置是否启用墨水屏优化模式
     * @param enabled true启用墨水屏优化，false禁用
     */
    public void setEInkOptimized(boolean enabled) {
        // Passing false only clears the flag: disabled smoothing stays off until initPaints runs
        // again, and the bitmap format changes only when the bitmap is recreated.
        this.isEInkOptimized = enabled;
        if (enabled) {
            disablePaintSmoothing();
        }
    }

    // 设置刷新区域
    public final void setInvalidateRect(float x, float y, float size) {
        // Unlike expandInvalidateRect, this replaces the rectangle instead of growing it.
        invalidateRect.set((int)(x - size - INVALIDATE_BUFFER), 
                          (int)(y - size - INVALIDATE_BUFFER), 
                          (int)(x + size + INVALIDATE_BUFFER), 
                          (int)(y + size + INVALIDATE_BUFFER));
    }
}
