/*
 * Draws freehand pen and eraser strokes over a pannable, zoomable view from one shared instance.
 * The touch handlers build the live path in unscaled touch coordinates. Touch up copies that path
 * into the list of finished strokes and marks the cache dirty. draw scales the finished strokes by
 * the current scale and renders them into an offscreen bitmap twice the display size, centered on
 * the view. It re-renders that bitmap only when it is dirty, resized, zoomed, or panned too near
 * its edge; otherwise it just blits it at the pan offset. clear, draw, the touch handlers and the
 * offset, mode and scale setters do nothing until start(), and reset() stops them again.
 */
package com.melnoro.edbean.paintboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaintboardRenderer {
    private static final String TAG = "PaintboardRenderer";

    private static PaintboardRenderer instance;
    private final List<CachePath> cachePaths = new ArrayList<>();
    private PainterPath currentPath = null;
    /**
     * One Paint is shared by all strokes and the eraser cursor. applyPaintStyle resets its width,
     * color and transfer mode before each stroke because the other uses change them.
     */
    private Paint currentPaint = null;
    private int color = Color.RED;
    private float strokeWidth = 1.5f;

    /**
     * Pan offset in scaled view pixels: paths are multiplied by scale first and only then shifted,
     * so offsets and cache origin share that space.
     */
    private float offsetX = 0.0f;

    private float offsetY = 0.0f;

    private float scale = 1.0f;

    /**
     * Offscreen cache. Its pixel (0, 0) corresponds to (cacheOffsetX, cacheOffsetY) in scaled view
     * space.
     */
    private Bitmap paintBitmap = null;

    private Canvas paintCanvas = null;

    /**
     * Set by clear and onTouchUp. It forces the next draw to re-render the cache and is then
     * cleared.
     */
    private boolean isDirty = true;
    
    private float cacheOffsetX = 0.0f;
    private float cacheOffsetY = 0.0f;
    private float cacheScale = 1.0f;
    private int cacheBitmapWidth = 0;
    private int cacheBitmapHeight = 0;

    /**
     * The cache is this many times the display in each dimension, so a 1000 by 800 canvas gets a
     * 2000 by 1600 bitmap.
     */
    private static final float CACHE_MARGIN_RATIO = 2.0f;



    private boolean started = false;

    private boolean isTouch = false;

    private DrawMode mode = DrawMode.NONE;

    /**
     * Cursor position for the eraser circle. It is set only through setEventPosition, not by the
     * touch handlers.
     */
    private float eventX;

    private float eventY;

    public static synchronized PaintboardRenderer getInstance() {
        if (instance == null) {
            instance = new PaintboardRenderer();
        }
        return instance;
    }

    public void clear() {
        LogUtils.logInfo(TAG, "clear");
        // Ignored before start(). reset calls this while still started and only afterwards sets
        // started to false.
        if (!started) {
            return;
        }
        cachePaths.clear();
        currentPath = null;
        currentPaint = null;
        isDirty = true;
    }

    public final Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        applyPaintStyle(paint, strokeWidth, false);
        return paint;
    }

    public void draw(Canvas canvas) {
        LogUtils.logInfo(TAG, "drawAll");
        if (!started) {
            return;
        }
        if (currentPaint == null) {
            currentPaint = createPaint();
        }
        
        int displayWidth = canvas.getWidth();
        int displayHeight = canvas.getHeight();
        
        boolean needRebuild = false;
        // Any change in canvas size changes these values, which recycles and reallocates the
        // bitmap and forces a full redraw.
        int requiredWidth = (int) (displayWidth * CACHE_MARGIN_RATIO);
        int requiredHeight = (int) (displayHeight * CACHE_MARGIN_RATIO);
        if (paintBitmap == null || cacheBitmapWidth != requiredWidth || cacheBitmapHeight != requiredHeight) {
            LogUtils.logInfo(TAG, "rebuild paintBitmap, size changed");
            if (paintBitmap != null) {
                paintBitmap.recycle();
            }
            // ARGB_4444 has an alpha channel, so unpainted and erased areas stay see-through when
            // the bitmap is blitted.
            paintBitmap = Bitmap.createBitmap(requiredWidth, requiredHeight, Bitmap.Config.ARGB_4444);
            paintCanvas = new Canvas(paintBitmap);
            cacheBitmapWidth = requiredWidth;
            cacheBitmapHeight = requiredHeight;
            needRebuild = true;
        }

        if (needRebuild || !isInCacheRange(offsetX, offsetY, scale, displayWidth, displayHeight) || isDirty) {
            LogUtils.logInfo(TAG, "full redraw, offsetX=" + offsetX + ", offsetY=" + offsetY + ", scale=" + scale + ", needRebuild=" + needRebuild + ", isDirty=" + isDirty);
            cacheScale = scale;

            // The cache is re-centered on the view center. Example: offset (0, 0) on a 1000 by 800
            // canvas gives center (500, 400) and cache origin (-500, -400). The cache then covers
            // [-500, -400, 1500, 1200].
            float displayCenterX = offsetX + displayWidth / 2.0f;
            float displayCenterY = offsetY + displayHeight / 2.0f;
            cacheOffsetX = displayCenterX - cacheBitmapWidth / 2.0f;
            cacheOffsetY = displayCenterY - cacheBitmapHeight / 2.0f;
            LogUtils.logInfo(TAG, "缓存重建 - 显示中心: (" + displayCenterX + ", " + displayCenterY + "), 缓存范围: [" + cacheOffsetX + ", " + cacheOffsetY + ", " + (cacheOffsetX + cacheBitmapWidth) + ", " + (cacheOffsetY + cacheBitmapHeight) + "]");

            // Everything is replayed from cachePaths, so earlier pixels are discarded, including
            // those the live stroke left on previous frames.
            paintBitmap.eraseColor(Color.TRANSPARENT);

            paintCanvas.save();
            paintCanvas.translate(-cacheOffsetX, -cacheOffsetY);

            Matrix matrix = new Matrix();
            matrix.setScale(cacheScale, cacheScale);

            for (CachePath cachePath : cachePaths) {
                // Copies keep the stored strokes in unscaled coordinates, so each redraw applies
                // the current scale once instead of compounding it.
                PainterPath path = cachePath.path.copy();
                path.transform(matrix);
                // Eraser strokes use CLEAR, which removes pen pixels drawn earlier in this same
                // loop.
                applyPaintStyle(currentPaint, strokeWidth, cachePath.isEraser);
                paintCanvas.drawPath(path, currentPaint);
            }
            paintCanvas.restore();
            
            isDirty = false;
        }



        // The live stroke is drawn into the cache bitmap, not onto canvas. Its pixels stay there
        // until the next full redraw, which touch up forces through isDirty.
        if(currentPath != null && currentPaint != null)
        {
            applyPaintStyle(currentPaint, strokeWidth, isEraserMode());

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            PainterPath path = currentPath.copy();
            path.transform(matrix);

            LogUtils.logInfo(TAG, "绘制当前Path - cacheOffsetX=" + cacheOffsetX + ", cacheOffsetY=" + cacheOffsetY + ", scale=" + scale);
            paintCanvas.save();
            paintCanvas.translate(-cacheOffsetX, -cacheOffsetY);
            paintCanvas.drawPath(path, currentPaint);
            paintCanvas.restore();
        }

        // Gives where the view origin sits inside the bitmap. In the example this is (500, 400),
        // so the bitmap is drawn at (-500, -400) and its pixel 500 lands at screen x 0.
        float bitmapOffsetX = offsetX - cacheOffsetX;
        float bitmapOffsetY = offsetY - cacheOffsetY;
        LogUtils.logInfo(TAG, "drawBitmap at (" + bitmapOffsetX + ", " + bitmapOffsetY + ") - offsetX=" + offsetX + ", offsetY=" + offsetY + ", cacheOffsetX=" + cacheOffsetX + ", cacheOffsetY=" + cacheOffsetY);
        canvas.drawBitmap(paintBitmap, -bitmapOffsetX, -bitmapOffsetY, null);

        if (isTouch && isEraserMode()) {
            // Half the eraser stroke width set by applyPaintStyle (width × scale × 4), so the
            // outline matches the erased band. Width 1.5 at scale 1 gives a 6 pixel stroke and a 3
            // pixel radius.
            float radius = strokeWidth * scale * 2.0f;
            // Overwrites the shared paint; the next stroke goes through applyPaintStyle, which
            // sets width, mode and color again.
            currentPaint.setStrokeWidth(2);
            currentPaint.setXfermode(null);
            currentPaint.setColor(Color.GRAY);
            canvas.save();
            canvas.drawCircle(eventX, eventY, radius, currentPaint);
            canvas.restore();
        }
    }

    public boolean isEraserMode() {
        return mode == DrawMode.ERASER;
    }

    public enum DrawMode {
        NONE, PEN, ERASER;

        public static DrawMode[] getModes() {
            return new DrawMode[]{NONE, PEN, ERASER};
        }
    }

    public final boolean isInCacheRange(float displayOffsetX, float displayOffsetY, float currentScale, int displayWidth, int displayHeight) {
        float displayRight = displayOffsetX + displayWidth;
        float displayBottom = displayOffsetY + displayHeight;

        float cacheRight = cacheOffsetX + cacheBitmapWidth;
        float cacheBottom = cacheOffsetY + cacheBitmapHeight;

        // A band of one tenth of the shorter display side must stay inside the cache. For 1000 by
        // 800 this is 80, so from a centered cache the view can pan 420 pixels right or left and
        // 320 down or up before a rebuild.
        float margin = Math.min(displayWidth, displayHeight) * 0.1f;
        boolean allVisible = displayOffsetX >= cacheOffsetX + margin &&
                displayOffsetY >= cacheOffsetY + margin &&
                displayRight <= cacheRight - margin &&
                displayBottom <= cacheBottom - margin;

        // Any zoom change beyond this tolerance forces a rebuild, because the cached strokes were
        // rasterized at cacheScale.
        boolean scaleMatch = Math.abs(currentScale - cacheScale) < 0.001;

        boolean inRange = allVisible && scaleMatch;
        LogUtils.logInfo(TAG, "isInCacheRange: " + inRange +
                ", display[" + displayOffsetX + "," + displayOffsetY + "," + displayRight + "," + displayBottom + "]" +
                ", cache[" + cacheOffsetX + "," + cacheOffsetY + "," + cacheRight + "," + cacheBottom + "]" +
                ", scale=" + currentScale + ", cacheScale=" + cacheScale);
        return inRange;
    }

    public boolean isNoneMode() {
        return mode == DrawMode.NONE;
    }

    public boolean isPenMode() {
        return mode == DrawMode.PEN;
    }

    public void onTouchDown(PointF pointF) {
        LogUtils.logInfo(TAG, "onTouchDown: (" + pointF.x + ", " + pointF.y + ") - offsetX=" + offsetX + ", offsetY=" + offsetY + ", scale=" + scale);
        if (!started) {
            return;
        }
        if (mode == DrawMode.NONE) {
            return;
        }
        isTouch = true;

        // Touch points are stored as given. draw later multiplies them by scale and shifts them by
        // the cache origin.
        currentPath = new PainterPath();
        currentPath.moveTo(pointF.x, pointF.y);
    }

    public void onTouchMove(PointF pointF) {
        if (!started) {
            return;
        }
        if (mode == DrawMode.NONE) {
            return;
        }
        isTouch = true;

        // A move with no path, such as one whose down arrived while mode was NONE, is ignored.
        if (currentPath != null) {
            currentPath.lineTo(pointF.x, pointF.y);
        }
    }

    public void onTouchUp(PointF pointF) {
        LogUtils.logInfo(TAG, "onTouchUp: (" + pointF.x + ", " + pointF.y + ")");
        if (!started) {
            return;
        }
        if (mode == DrawMode.NONE) {
            return;
        }
        isTouch = false;
        isDirty = true;

        if (currentPath != null) {
            // The end point is added, then the path is stored with the mode at release time, so
            // that mode decides how the whole stroke replays.
            currentPath.lineTo(pointF.x,pointF.y);
            final CachePath cachePath = new CachePath(currentPath, isEraserMode());
            cachePaths.add(cachePath);
            currentPath = null;
        }
    }

    public void reset() {
        LogUtils.logInfo(TAG, "reset");
        clear();
        this.color = Color.RED;
        this.strokeWidth = 1.5f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        started = false;
        mode = DrawMode.NONE;
    }

    public void setCanvasOffset(float offsetX, float offsetY) {
        LogUtils.logInfo(TAG, "setCanvasOffset: " + offsetX + ", " + offsetY);
        if (!started) {
            return;
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setEventPosition(float x, float y) {
        this.eventX = x;
        this.eventY = y;
    }

    public void setMode(DrawMode mode) {
        LogUtils.logInfo(TAG, "setMode: " + mode);
        if (!started) {
            return;
        }
        this.mode = mode;
    }

    public final void applyPaintStyle(Paint paint, float pathWidth, boolean isEraser) {
        // The eraser is four times the pen width, and both follow the current scale. Width 1.5 at
        // scale 2 gives 3 for the pen and 12 for the eraser.
        paint.setStrokeWidth(pathWidth * scale * (isEraser ? 4 : 1));
        if (isEraser) {
            // CLEAR zeroes the destination pixels under the stroke, so on the transparent cache
            // the eraser removes ink.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(Color.TRANSPARENT);
        } else {
            paint.setXfermode(null);
            paint.setColor(color);
        }
    }

    public void setScale(float scale) {
        LogUtils.logInfo(TAG, "setScale: " + scale);
        if (!started) {
            return;
        }
        // An unchanged scale is skipped. A real change reaches draw through the scale check in
        // isInCacheRange, not through isDirty.
        if (StringUtils.floatEquals(this.scale, scale)) {
            return;
        }
        this.scale = scale;
    }

    public void start() {
        LogUtils.logInfo(TAG, "start");
        started = true;
    }

       public static class CachePath {
        public PainterPath path = new PainterPath();
        public final boolean isEraser;

        public CachePath(PainterPath path, boolean isEraser) {
            // Copied so the stored stroke shares no state with the caller's path; this replaces
            // the field's initial empty path.
            this.path = path.copy();
            this.isEraser = isEraser;
        }
    }
}
