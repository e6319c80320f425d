/*
 * A touch-driven drawing view that turns one-finger gestures into strokes on an EDGraffiti model
 * and two-finger gestures into panning. It has two coordinate modes. With a background bitmap,
 * touches inside the fitted image rectangle are mapped back into bitmap pixels. Without one,
 * touches are shifted by a content offset, so strokes live in a content space that can grow past
 * the view. onSizeChanged drives layout: it refits the background, resizes the graffiti canvas,
 * then grows or recenters the content bounds, steered by the needUpdateCanvasSize and isFirstInit
 * flags. Stroke ends, undo, redo, clearing and tool changes are reported through
 * OnGraffitiChangeListener.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.image_graffiti.EDGraffiti;
import com.melnoro.edbean.edobject.image_graffiti.GraffitiType;
import com.melnoro.edbean.edobject.image_graffiti.PathType;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

/**
 * 涂鸦视图 - 用于绘制和编辑手写涂鸦内容
 * 
 * <p>该类提供了完整的涂鸦绘制功能，包括：
 * 
 * <ul>
 *   <li>手写涂鸦绘制和编辑</li>
 *   <li>支持纯涂鸦和图片+涂鸦两种模式</li>
 *   <li>多点触控手势支持（平移）</li>
 *   <li>撤销/重做功能</li>
 *   <li>颜色和画笔类型设置</li>
 *   <li>背景图片加载和显示</li>
 *   <li>内容边界自动扩展和调整</li>
 *   <li>涂鸦内容的保存和加载</li>
 * </ul>
 * 
 * <p>该类继承自View，可用于在画布中实现涂鸦功能。
 * 
 * @see EDGraffiti
 * @see GraffitiType
 * @see PathType
 */
public class EDGraffitiView extends View {

    private static final String TAG = "EDGraffitiView";

    // 当前涂鸦对象
    private EDGraffiti graffiti = new EDGraffiti();
    // 正在绘制的状态
    private boolean isDrawing = false;
    // 笔记内容的缩放比例
    private float contentScale = 1f;
    // 笔记内容的X轴偏移
    private float contentOffsetX = 0f;
    // 笔记内容的Y轴偏移
    private float contentOffsetY = 0f;
    // 内容的实际宽高
    private RectF contentBounds = new RectF();

    /**
     * Set to true only for the duration of onSizeChanged, or through the setter. While true,
     * expandContentBounds recenters strokes horizontally even when nothing overflows.
     */
    private boolean needUpdateCanvasSize = false;

    /**
     * Stays true until the first onSizeChanged finishes. It makes expandContentBounds center the
     * strokes vertically and lets onSizeChanged notify the listener once.
     */
    private boolean isFirstInit = true;

    // 添加变量保存原始背景尺寸
    private float initBGWidth;


    /**
     * Together with initBGWidth, this is the background size the stored points were recorded
     * against. updateBackgroundLayout and onDraw divide by or multiply with these values, so both
     * must be set before the bitmap is laid out; a zero here gives an infinite float factor.
     */
    private float initBGHeight;

    
    // 手势相关成员变量
    private boolean isDragging = false;
    /**
     * Padding kept around strokes when the content grows: 50 scaled by the DPI factor, e.g. 100 px
     * at a factor of 2.
     */
    private float contentMargin = 50 * UnitUtil.getDpiScale();   // 内容边界与预设边界之间的间距
    /**
     * View-space rectangle of the fitted bitmap; in image mode, touches outside it add no points.
     */
    private RectF backgroundBounds = new RectF();
    
    /**
     * Last positions of both fingers, used as the baseline for pan deltas; the second pair stays 0
     * while only one pointer is down.
     */
    private float lastTouchX1, lastTouchY1;
    private float lastTouchX2, lastTouchY2;
    
    private OnGraffitiChangeListener changeListener;
    private String imagePath;


    // 移动校验
    public final boolean canScroll(float dx, float dy) {
        // 检查内容边界是否有效、以及画布尺寸是否合法
        if (contentBounds == null || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        // 计算内容的实际大小（宽度和高度）
        float contentWidth = contentBounds.width();
        float contentHeight = contentBounds.height();
        // 获取画布的宽度和高度
        float canvasWidth = getWidth();
        float canvasHeight = getHeight();
        // 检查水平移动范围
        if (dx > 0) { // 向右移动
            // -contentOffsetX is the content x shown at the view's left edge. A rightward move is
            // refused when that value plus dx drops below the left bound, e.g. offset 20, left 0,
            // dx 10 gives -10 < 0, so the move is refused.
            if (-contentOffsetX + dx < contentBounds.left) {
                return false; // 移动后内容的左边界超出容器
            }
        } else if (dx < 0) { // 向左移动
            // A leftward move is refused when the right view edge would pass the right bound, e.g.
            // offset -100, width 1080, right 1200, dx -30 gives 100 - 30 + 1080 = 1150, so it is
            // allowed.
            if (-contentOffsetX + dx + canvasWidth > contentBounds.right) {
                return false; // 移动后内容的右边界超出容器
            }
        }
        // 检查垂直移动范围
        if (dy > 0) { // 向下移动
            if (-contentOffsetY + dy < contentBounds.top) {
                return false; // 移动后内容的上边界超出容器
            }
        } else if (dy < 0) { // 向上移动
            if (-contentOffsetY + dy + canvasHeight > contentBounds.bottom) {
                return false; // 移动后内容的下边界超出容器
            }
        }
        // 在边界范围内，允许移动
        return true;
    }

    /**
     * All three constructors end in initView, so the transparent background is applied whichever
     * inflation path is used.
     */
    public EDGraffitiView(Context context) {
        super(context);
        initView();
    }

    public EDGraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EDGraffitiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Caps the fit scale so a small image is never enlarged more than threefold. The scale and
     * offsets below map bitmap pixels to view pixels; updateBackgroundLayout writes them and
     * recycleBackground resets them.
     */
    private float backgroundMaxScale = 3.f;
    private float backgroundScale = 1.f;
    private float backgroundOffsetX = 0f;
    private float backgroundOffsetY = 0f;
    public final void initView(){
        setBackgroundColor(Color.TRANSPARENT);
    }

    private Bitmap backgroundBitmap;
    /**
     * One-shot guard so stored points are rescaled from the initial background size to bitmap
     * pixels only on the first layout; setting it to true beforehand skips the rescale.
     */
    private boolean initBackgroundScale = false;
    /**
     * The old bitmap is recycled before loading. If loading throws, the exception is only logged
     * and the view is left with no background. Layout runs only once the view has a size;
     * otherwise onSizeChanged does it later.
     */
    public final void loadBackgroundImage(String path) {
        try {
            // 释放旧图片
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            // 加载新图片
            backgroundBitmap = BitmapUtil.loadBitmap(path);
            if (backgroundBitmap != null) {
                // 更新背景布局
                updateBackgroundLayout();
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "加载背景图片异常: " + e.getMessage());
        }
    }

    // 更新背景布局参数
    public final void updateBackgroundLayout() {
        // Before measurement there is nothing to fit; onSizeChanged calls this again once a size
        // exists.
        if (backgroundBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // 获取背景图片尺寸
        float imageWidth = backgroundBitmap.getWidth();
        float imageHeight = backgroundBitmap.getHeight();
        // 获取画布尺寸
        float canvasWidth = getWidth();
        float canvasHeight = getHeight();
        //初始化的 point 缩放比例与图片尺寸的比例
        if (!initBackgroundScale){
            initBackgroundScale = true;
            // E.g. points recorded on an 800x600 background with a 1600x1200 bitmap are scaled by
            // 2 on both axes, landing in bitmap pixels.
            float scaleX = imageWidth / initBGWidth;
            float scaleY = imageHeight / initBGHeight;
            graffiti.scalePoints(scaleX, scaleY);            // 缩放大小
        }
        // 判断最佳缩放比例（宽方向缩放或高方向缩放）
        backgroundScale = Math.min(canvasWidth / imageWidth, canvasHeight / imageHeight);
        // 最大缩放比例（保持图片不失真）
        if (backgroundScale> backgroundMaxScale){
            backgroundScale = backgroundMaxScale;
        }

        // 计算缩放后的尺寸
        float scaledWidth = imageWidth * backgroundScale;
        float scaledHeight = imageHeight * backgroundScale;
        // 居中计算偏移量
        backgroundOffsetX = (canvasWidth - scaledWidth) / 2f;
        // Centering the example above gives offsets 0 and (1920 - 540) / 2 = 690.
        backgroundOffsetY = (canvasHeight - scaledHeight) / 2f;
        // 更新背景边界
        backgroundBounds = new RectF(backgroundOffsetX, backgroundOffsetY,backgroundOffsetX + scaledWidth,backgroundOffsetY + scaledHeight);

        //更新绘制
        if (graffiti == null){
            graffiti =  new EDGraffiti();
        }
        // Puts the model in image mode with the view size as its canvas. In onSizeChanged,
        // updateGraffitiSize runs right after and replaces that size with the bitmap's pixel size.
        graffiti.setImageWithGraffiti();
        graffiti.setCanvasSize(canvasWidth,canvasHeight);

        graffiti.setDirty(true);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap and the strokes get the same translate and scale, so points stored in bitmap
        // pixels line up with the image.
        if (backgroundBitmap != null){
            // 应用背景变换
            canvas.save();
            canvas.translate(backgroundOffsetX, backgroundOffsetY);
            canvas.scale(backgroundScale, backgroundScale);
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.restore();
        }
        if (graffiti != null){
            //绘制涂鸦
            if (backgroundBitmap != null){
                canvas.save();
                // 应用背景变换
                canvas.translate(backgroundOffsetX, backgroundOffsetY);
                canvas.scale(backgroundScale, backgroundScale);

                //以背景缩放比 1、DPI 比     2、俩边取最小
                float viewScaleX = (initBGWidth * UnitUtil.getDpiScale())  / graffiti.getCanvasWidth() ;
                float viewScaleY = (initBGHeight * UnitUtil.getDpiScale())  / graffiti.getCanvasHeight();
                float finalScale = Math.min(viewScaleX, viewScaleY);

                graffiti.drawScaled(canvas,finalScale);

                canvas.restore();
            }else {
                canvas.save();
                // 直接绘制原始尺寸的涂鸦对象
                graffiti.drawTranslated(canvas,contentScale, contentOffsetX, contentOffsetY);
                canvas.restore();
            }

            // 添加画板移动时当前点位
            if (isTouch && graffiti.isEraser()) {
                if (currentPaint == null){
                    currentPaint = graffiti.createPaint();
                }
                // 绘制当前触摸位置的指示圆圈
                float radius = 10 * contentScale;
                currentPaint.setStrokeWidth(2);
                currentPaint.setColor(Color.GRAY);
                canvas.save();
                canvas.drawCircle(currX, currY, radius, currentPaint);
                canvas.restore();
            }
        }
    }

    // 在onDetachedFromWindow中释放资源
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the bitmap is recycled and backgroundBitmap is null, so a background
        // only shows again after a new setImagePath.
        release();
    }

    // 释放背景图片和涂鸦资源
    public void release() {
        recycleBackground();
        if (graffiti != null) {
            graffiti.release();
        }
    }

    private boolean isTouch = false;
    private float currX, currY;
    private Paint currentPaint;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // One finger draws only when no pan is active. Once isDragging is set, even a single
        // remaining finger keeps panning until ACTION_UP. With two fingers the in-progress stroke
        // is cleared on every event, dropping a stroke begun by the first finger.
        if (pointerCount == 1 && !isDragging) {
            return handleSingleTouch(event);
        } else if (pointerCount == 2 || isDragging) {
            // 取消绘制
            graffiti.clearCurrentStroke();
            // 多指操作处理
            return handleMultiTouch(event);
        }
        // Three or more fingers with no pan active fall through to the default handling.
        return super.onTouchEvent(event);
    }

    public final boolean handleSingleTouch(MotionEvent event) {
        // Kept in fields so onDraw can place the eraser ring.
        currX = event.getX();
        currY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                startStroke(currX, currY);
                return true;
                
            case MotionEvent.ACTION_MOVE:
                continueStroke(currX, currY);
                return true;
                
            case MotionEvent.ACTION_UP:
                isTouch = false;
                finishStroke(currX, currY);
                //扩充 bounds
                expandContentBounds(getWidth(),getHeight());
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 扩展内容边界的逻辑
     * 
     * <p>该方法用于在涂鸦内容超出当前边界时，扩展内容边界以适应新的涂鸦内容。
     * 它会计算内容边界的变化，并相应地调整涂鸦对象的位置和画布的偏移量。
     * 
     * @param viewWidth 视图的宽度
     * @param viewHeight 视图的高度
     */
    public void expandContentBounds(int viewWidth,int viewHeight) {
        if (graffiti == null || contentBounds == null) return;
        // Content growth applies only in pure mode; image mode is bounded by the bitmap.
        if (graffiti.isImageWithGraffiti()) return;

        // 获取涂鸦的实际边界
        RectF graffitiBounds = graffiti.getBounds();

        // 计算要扩展的边界
        boolean needExpandRight = graffitiBounds.width() + contentMargin * 2 > viewWidth;
        // E.g. strokes 1000 wide with a 100 margin in a 1080 view give 1200 > 1080, so the right
        // edge grows to 1200.
        boolean needExpandBottom = graffitiBounds.height() + contentMargin * 2 > getHeight();

        // 如果不需要扩充边界，则直接返回
        if (!needUpdateCanvasSize && !needExpandRight && !needExpandBottom) {
            return;
        }

        float newRight = viewWidth;
        float newBottom = viewHeight;
        float offsetX = 0f;
        float offsetY = 0f;

        //按照内容边际扩充画布大小
        if(needExpandRight){
            newRight = graffitiBounds.width() + contentMargin * 2;  //扩充画布大小
            // Shifts strokes so they start at the margin, e.g. a left of 30 and a margin of 100
            // give offsetX 70.
            offsetX = contentMargin - graffitiBounds.left;          //调整内容位置
        }
        //自适应画布大小更新
        else if (needUpdateCanvasSize){
            // Horizontal recenter, e.g. view 1080, strokes 600 wide starting at 200 give (480 *
            // 0.5) - 200 = 40.
            offsetX = (viewWidth - graffitiBounds.width() ) * 0.5f - graffitiBounds.left;   //调整内容位置
            newRight = viewWidth;
        }

        if (needExpandBottom) {
            newBottom = graffitiBounds.height() + contentMargin * 2;
            offsetY = contentMargin - graffitiBounds.top;
        }else if (isFirstInit){
            //第一次初始化位置在画布中提居中位置显示
            offsetY = (newBottom - graffitiBounds.height() ) * 0.5f - graffitiBounds.top;   //调整内容位置
        }

        // 内容边界与目标边界不一致时，才会重新计算边界
        boolean contentBoundsHasChanged =
               StringUtils.floatEquals(0,contentBounds.left) &&
               StringUtils.floatEquals(0,contentBounds.top) &&
               StringUtils.floatEquals(newRight,contentBounds.right) &&
               StringUtils.floatEquals(newBottom,contentBounds.bottom);

        // After the negation, the flag is true when the current bounds differ from (0, 0,
        // newRight, newBottom).
        contentBoundsHasChanged = !contentBoundsHasChanged;

        if (contentBoundsHasChanged){
            // With no strokes and empty bounds, the content is brand new, and the view offset is
            // left alone.
            boolean isInitContent = contentBounds.isEmpty() && graffiti.isPureGraffiti()&&graffiti.isStrokesEmpty();
            boolean isAdjustHorizontally = !isInitContent && needExpandRight && graffitiBounds.left < contentMargin;
            boolean isAdjustVertically = !isInitContent && needExpandBottom && graffitiBounds.top < contentMargin;

            // 更新偏移量
            if (isAdjustHorizontally){
                // 内容偏移
                contentOffsetX  -= offsetX;
            }
            // The view offset changes only when growth was caused by strokes crossing the margin
            // on that axis.
            if (isAdjustVertically){
                // 内容偏移
                contentOffsetY -= offsetY;
            }

            // 非自适应调整，所有内容整体调整
            if ((needUpdateCanvasSize || isAdjustHorizontally) && Math.abs(offsetX) > 0) {
                offsetX = offsetX;
            } else {
                offsetX = 0;
            }
            // 非自适应调整，所有内容整体调整
            if ((needUpdateCanvasSize || isAdjustVertically) && Math.abs(offsetY)> 0) {
                offsetY = offsetY;
            } else {
                offsetY = 0;
            }
            // contentBounds and the graffiti canvas size are updated only together with a nonzero
            // point shift.
            if (!StringUtils.floatEquals(offsetX,0) || !StringUtils.floatEquals(offsetY,0)){
                // 更新涂鸦对象中的点坐标
                graffiti.offsetPoints(offsetX, offsetY);
                // 更新内容边界
                contentBounds.set(0, 0, newRight, newBottom);
                // 更新绘制画布尺寸(用于缩放)
                graffiti.setCanvasSize(viewWidth,viewHeight);
                // 标记需要重绘
                graffiti.setDirty(true);

                invalidate();
            }
        }else {
            LogUtils.logInfo(TAG,"内容边界无需扩展");
        }
    }

    private float lastX, lastY;

    /**
     * 开始新的涂鸦线条
     * <p>创建新的涂鸦对象或复用现有对象，并在指定位置开始绘制</p>
     * 
     * @param x X坐标
     * @param y Y坐标
     */
    public final void startStroke(float x, float y) {
        // isDrawing is set even when an image-mode touch misses the bitmap, so later moves still
        // reach continueStroke. A null model is recreated lazily.
        isDrawing = true;
        lastX = x;
        lastY = y;
        if (graffiti == null) {
            graffiti = new EDGraffiti();
            if (backgroundBitmap != null) {
                graffiti.setImageWithGraffiti();
            }
        }

        if (graffiti.isImageWithGraffiti()) {
            // A touch outside the fitted image starts no stroke.
            if (backgroundBounds.contains(x, y)) {
                // 将触摸点转换为背景坐标系
                float bgX = (x - backgroundOffsetX) / backgroundScale;
                float bgY = (y - backgroundOffsetY) / backgroundScale;
                graffiti.beginStroke(bgX, bgY);
            }
        } else {
            // 内容坐标系
            graffiti.beginStroke(x - contentOffsetX, y - contentOffsetY);
        }
        invalidate();
    }

    /**
     * 继续涂鸦线条
     * 
     * @param x X坐标
     * @param y Y坐标
     */
    public final void continueStroke(float x, float y) {
        if (!isDrawing) return;
        
        if (graffiti.isImageWithGraffiti()) {
            // Leaving the image rectangle ends the current stroke instead of clamping the point.
            if (backgroundBounds.contains(x, y)) {
                // 反向映射为原始点坐标
                float bgX = (x - backgroundOffsetX) / backgroundScale;
                float bgY = (y - backgroundOffsetY) / backgroundScale;
                graffiti.addPoint(bgX, bgY);
            }else {
                // 落点在背景图外，结束当前线条
                graffiti.finishStroke();
            }
        } else {
            // 内容坐标系
            graffiti.addPoint(x - contentOffsetX, y - contentOffsetY);
        }

        lastX = x;
        lastY = y;
        invalidate();
    }

    /**
     * 完成涂鸦线条
     * 
     * @param x X坐标
     * @param y Y坐标
     */
    public final void finishStroke(float x, float y) {
        // Ignored unless a stroke was started. The listener is told after every stroke end,
        // including one that finished outside the image.
        if (!isDrawing) return;

        // 坐标系映射
        if (graffiti.isImageWithGraffiti()) {
            if (backgroundBounds.contains(x, y)) {
                float bgX = (x - backgroundOffsetX) / backgroundScale;
                float bgY = (y - backgroundOffsetY) / backgroundScale;
                graffiti.endStroke(bgX, bgY);
            }else {
                // 落点在背景图外，结束当前线条
                graffiti.finishStroke();
            }
        } else {
            // 内容坐标系
            graffiti.endStroke(x - contentOffsetX,y - contentOffsetY);
        }

        // 通知监听器
        if (changeListener != null) {
            changeListener.onGraffitiChanged(graffiti);
        }
        // Cleared last, so any further moves are ignored until the next ACTION_DOWN.
        isDrawing = false;
        invalidate();
    }

    /**
     * 清空所有涂鸦内容
     * <p>清除当前所有的涂鸦内容，并重置相关状态</p>
     */
    public void clearAll() {
        // Offsets and bounds go back to zero and empty; the next expandContentBounds rebuilds them
        // from the strokes.
        if (graffiti != null) {
            // 清空线条数组
            graffiti.clearStrokes();
        }
        isDrawing = false;
        // 重置内容边界和偏移
        contentBounds.setEmpty();
        contentOffsetX = 0;
        contentOffsetY = 0;
        invalidate();

        if (changeListener != null) {
            changeListener.onGraffitiChanged(graffiti);
        }

    }

    /**
     * 更新涂鸦对象的尺寸
     * <p>根据传入的宽度和高度更新涂鸦对象的画布尺寸</p>
     * 
     * @param width 视图宽度
     * @param height 视图高度
     */
    public void updateGraffitiSize(int width, int height) {
        // Non-positive sizes are ignored.
        if (graffiti != null && width > 0 && height > 0) {
            //背景涂鸦
            if (graffiti.isImageWithGraffiti()){
                // Image mode sizes the graffiti to bitmap pixels, not the view. Without a bitmap
                // the graffiti keeps its size.
                if (backgroundBitmap == null) return;
                // E.g. a 1600x1200 bitmap makes the graffiti canvas 1600x1200 whatever the view
                // size is.
                width = backgroundBitmap.getWidth();
                height = backgroundBitmap.getHeight();
            }

            // 设置新尺寸
            graffiti.setCanvasSize(width,height);
            invalidate();
        }
    }



    /**
     * 执行重做操作
     */
    public  void redo(){
        // A null model only logs; otherwise the view redraws and the listener is notified.
        if (graffiti != null){
            graffiti.redo();
            invalidate();
            if (changeListener != null) {
                changeListener.onGraffitiChanged(graffiti);
            }
        } else {
            LogUtils.logTrace(TAG, "撤销失败 - 涂鸦对象为空");
        }
    }

    /**
     * 执行撤销操作
     */
    public  void undo(){
        // Same flow as redo, applied backwards.
        if (graffiti != null){
            graffiti.undo();
            invalidate();
            if (changeListener != null) {
                changeListener.onGraffitiChanged(graffiti);
            }
        } else {
            LogUtils.logTrace(TAG, "撤销失败 - 涂鸦对象为空");
        }
    }

    // 多指操作处理
    public final boolean handleMultiTouch(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        // With one pointer, the second pair reads as 0 and is used only as a baseline.
        float x2 = event.getPointerCount() > 1 ? event.getX(1) : 0;
        float y2 = event.getPointerCount() > 1 ? event.getY(1) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger going down starts a pan and records the baseline, so a
                // third finger changes nothing.
                if (event.getActionIndex() == 1) {
                    lastTouchX1 = x1;
                    lastTouchY1 = y1;
                    lastTouchX2 = x2;
                    lastTouchY2 = y2;
                    isDragging = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    float deltaX,deltaY;
                    // With one finger left, its own movement is the pan delta.
                    if (event.getPointerCount() == 1){
                        deltaX = x1 - lastTouchX1;
                        deltaY = y1 - lastTouchY1;
                    }else {
                        // 计算平均移动距离（双指中点移动）
                        float dx1 = x1 - lastTouchX1;
                        float dy1 = y1 - lastTouchY1;
                        float dx2 = x2 - lastTouchX2;
                        float dy2 = y2 - lastTouchY2;

                        // The pan follows the midpoint, e.g. finger moves of +10 and +20 give 15.
                        deltaX = (dx1 + dx2) / 2;
                        deltaY = (dy1 + dy2) / 2;
                    }

                    // 校验移动范围
                    if (canScroll(deltaX,deltaY)){
                        // 更新偏移量
                        contentOffsetX += deltaX;
                        // The pan offset starts at 0, so content never moves right of or below its
                        // origin.
                        contentOffsetY += deltaY;
                        // 获取画布尺寸
                        float totalWidth = getWidth();
                        float totalHeight = getHeight();
                        // 边界检查
                        if (deltaX > 0 && contentOffsetX > 0) {
                            contentOffsetX = 0; // 不允许向右无限移动
                        } else if (deltaX < 0 && -contentOffsetX + totalWidth > contentBounds.right) {
                            // E.g. width 1080 and right 1500 keep the offset at or above -420.
                            contentOffsetX = totalWidth - contentBounds.right;
                        }
                        if (deltaY > 0 && contentOffsetY > 0) {
                            contentOffsetY = 0; // 不允许向下无限移动
                        } else if (deltaY < 0 && -contentOffsetY + totalHeight > contentBounds.bottom) {
                            contentOffsetY = totalHeight - contentBounds.bottom;
                        }
                        graffiti.setDirty(true);
                        invalidate();
                    }

                    // 更新最后触摸点
                    lastTouchX1 = x1;
                    // Baselines update even when canScroll refuses the move, so refused deltas are
                    // dropped rather than accumulated.
                    lastTouchY1 = y1;
                    lastTouchX2 = x2;
                    lastTouchY2 = y2;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Only lifting the first finger ends the pan; lifting the second keeps panning
                // with the finger that remains.
                if (event.getActionIndex() == 0) {
                    // 第一个手指抬起
                    isDragging = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 在视图尺寸变化时更新背景
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The order matters: the background is refit first, then the graffiti is resized, which
        // lets bitmap size win in image mode; then bounds are grown while needUpdateCanvasSize is
        // true.
        super.onSizeChanged(w, h, oldw, oldh);
        //打印日志
        LogUtils.logInfo(TAG, "画布尺寸变化: " + oldw + "x" + oldh + " -> " + w + "x" + h);

        //设置了背景图片，及图片显示区域
        if (backgroundBitmap != null) {
            updateBackgroundLayout();
        }
        // 标志位：按新的画布尺寸调整内容边界
        needUpdateCanvasSize = true;
        //更新涂鸦大小
        updateGraffitiSize(w,h);
        //更新内容边界
        expandContentBounds(w,h);
        //更新状态：非初次加载画布
        needUpdateCanvasSize = false;
        // The listener is notified only on the first layout.
        if (isFirstInit && changeListener != null) {
            changeListener.onGraffitiChanged(graffiti);
        }
        // 请求重新绘制
        invalidate();
        // 标记首次加载完成
        isFirstInit = false;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        
        // A null or empty path drops the background but does not switch the model out of image
        // mode.
        if (imagePath != null && !imagePath.isEmpty()) {
            loadBackgroundImage(imagePath);
        } else {
            recycleBackground();
        }
        invalidate();
    }

    public void setOnGraffitiChangeListener(OnGraffitiChangeListener listener) {
        this.changeListener = listener;
    }


    public interface OnGraffitiChangeListener {
        void onGraffitiChanged(EDGraffiti graffiti);
    }

    /**
     * With strokes, the result is their bounds clamped to a non-negative left and top; otherwise
     * it is the view rectangle.
     */
    public RectF getContentBoundsForSaving() {
        if (graffiti != null && !graffiti.isStrokesEmpty()) {
            return clampBoundsToOrigin(graffiti.getBounds(), true);
        }
        //使用画布大小
        return new RectF(0,0,getWidth(),getHeight());
    }

    //重置偏移量至零点
    public void resetGraffitiBounds(){
        // Applies only in pure mode; it shifts the points by the stroke bounds' top-left with unit
        // factors.
        if (graffiti.isImageWithGraffiti()) return;

        RectF bounds = graffiti.getBounds();
        graffiti.transformPoints(bounds.left, bounds.top,0,0,1,1);
    }

    public final RectF clampBoundsToOrigin(RectF bounds, boolean forcePureGraffiti) {
        // A null input gives the view rectangle. Otherwise left and top are clamped at 0 and right
        // and bottom are kept, e.g. (-10, 5, 300, 400) becomes (0, 5, 300, 400); both flag values
        // give the same result.
        if (bounds == null) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        if (!forcePureGraffiti) {
            return new RectF(Math.max(0f, bounds.left), Math.max(0f, bounds.top), bounds.right, bounds.bottom);
        }
        return new RectF(Math.max(0f, bounds.left), Math.max(0f, bounds.top), bounds.right, bounds.bottom);
    }

    /**
     * 设置涂鸦类型
     * 
     * @param type 涂鸦类型
     */
    public void setGraffitiType(GraffitiType type) {
        if (graffiti != null) {
            graffiti.setGraffitiType(type);
            invalidate();
        }
    }

    /**
     * 获取涂鸦类型
     * 
     * @return 涂鸦类型
     */
    public GraffitiType getGraffitiType() {
        // A null model reports pure graffiti.
        return graffiti != null ? graffiti.getGraffitiType() : GraffitiType.PURE_GRAFFITI;
    }

    /**
     * 设置路径类型（画笔或橡皮）
     * 
     * @param type 路径类型
     */
    public void setPathType(PathType type) {
        // The listener is notified even when the model is null, and it then receives null.
        if (graffiti != null) {
            graffiti.setCurrentPathType(type);
        }
        if (changeListener != null) {
            changeListener.onGraffitiChanged(graffiti);
        }
    }

    //设置颜色
    public void setCurrentColor(String color){
        if (graffiti != null) {
            // An empty or null color selects the eraser with a transparent color; any other value
            // selects the line tool with that color.
            if (TextUtils.isEmpty(color)){
                graffiti.setCurrentPathType(PathType.ERASER);
                graffiti.setCurrentColor("#00000000");  //以透明色处理
            }else {
                graffiti.setCurrentPathType(PathType.Line);
                graffiti.setCurrentColor(color);
            }
        }
        if (changeListener != null) {
            changeListener.onGraffitiChanged(graffiti);
        }
    }

    public EDGraffiti getGraffiti() {
        return graffiti;
    }

    /**
     * Replaces the model as given; no redraw is requested here.
     */
    public void setGraffiti(EDGraffiti graffiti){
        this.graffiti = graffiti;
    }

    public void setInitBGHeight(float initBGHeight) {
        this.initBGHeight = initBGHeight;
    }

    public void setInitBGWidth(float initBGWidth) {
        this.initBGWidth = initBGWidth;
    }

    /**
     * Setting this to true skips the one-time rescale of stored points in updateBackgroundLayout.
     */
    public void setInitBackgroundScale(boolean initBackgroundScale) {
        this.initBackgroundScale = initBackgroundScale;
    }

    /**
     * Lets a caller force horizontal recentering on the next expandContentBounds; onSizeChanged
     * resets it to false.
     */
    public void setNeedUpdateCanvasSize(boolean needUpdateCanvasSize) {
        this.needUpdateCanvasSize = needUpdateCanvasSize;
    }

    public final void recycleBackground() {
        if (backgroundBitmap != null) {
            // Recycling releases the pixels right away, so the field is cleared before anything
            // can draw it.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // backgroundBounds stays empty, so no touch falls in it, until updateBackgroundLayout
        // builds it again.
        backgroundBounds = new RectF();
        backgroundScale = 1f;
        backgroundOffsetX = 0f;
        backgroundOffsetY = 0f;
    }

}
