/*
 * Routes single-pointer touch events from a canvas view to an OnProcessStylusEventListener and
 * holds the pen stroke's bitmap for drawing. Two flags steer it: isPenEditing turns on once the
 * listener accepts an event in handleEvent, and canProcess is the permission passed to the
 * listener, cleared by onMove, by clear mid-stroke and by extra pointers, and set again by onUp,
 * by recycle when idle, or by handleTouch. drawBitmap stores the bitmap and paint and invalidates
 * whichever of the EDCanvasView or attached StylusTrackView is set, and drawTrack then paints that
 * bitmap, or an eraser circle at the last touch point. mapPoint turns screen coordinates into page
 * coordinates from the canvas's scroll and zoom.
 */
package com.melnoro.edbean.view.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.LogUtils;

public class StylusTrackViewImpl implements IStylusTrackView {
    private EDCanvasView edCanvasView;
    private StylusTrackView stylusTrackView;
    /**
     * Last touch position in view pixels, set by handleTouch and onDown; onUp parks it at -1000 so
     * the eraser circle drawn by drawTrack lands far off the top-left.
     */
    private float eventX;
    private float eventY;

    /**
     * 是否正在编辑笔
     */
    private boolean isPenEditing = false;
    /**
     * 手指和画笔事件的处理逻辑
     */
    private OnProcessStylusEventListener onProcessStylusEventListener;
    /**
     * Permission flag passed to the listener with each event; hasTrack reports it as is.
     */
    private boolean canProcess = true;
    private Bitmap penTrackBitmap;
    private Paint penPaint;

    public StylusTrackViewImpl(EDCanvasView edCanvasView) {
        this.edCanvasView = edCanvasView;
    }

    public StylusTrackViewImpl() {
    }

    @Override
    public void clear() {
        // Only acts mid-stroke: it ends pen editing and denies further processing, and leaves an
        // idle state untouched.
        if (isPenEditing) {
            canProcess = false;
            isPenEditing = false;
        }
    }

    @Override
    public boolean isTracking() {
        return isPenEditing;
    }

    @Override
    public PointF mapPoint(float x, float y) {
        // With no views set the result stays (0, 0); with only the attached StylusTrackView the
        // point is returned unchanged. A zoom of 0 gives infinite or NaN coordinates, not an
        // exception.
        PointF onLinePoint = new PointF();
        if (edCanvasView != null) {
            // The page's scroll offset wins over the view's own scroll. Example: x = 100, offset x
            // = 50, zoom 2 gives (100 + 50) / 2 = 75.
            if (edCanvasView.getCurrentPage() != null) {
                PointF pointF = edCanvasView.getCurrentPage().getScrollOffset();
                onLinePoint.x = (x + pointF.x) / edCanvasView.getZoom();
                onLinePoint.y = (y + pointF.y) / edCanvasView.getZoom();
            } else {
                onLinePoint.x = (x + edCanvasView.getMScrollX()) / edCanvasView.getZoom();
                onLinePoint.y = (y + edCanvasView.getMScrollY()) / edCanvasView.getZoom();
            }
        } else if (stylusTrackView != null) {
            onLinePoint.set(x, y);
        }
        return onLinePoint;
    }

    /**
     * One-shot latch: set by onUp after a pen stroke and by isDrawing while editing, consumed by
     * isDrawing.
     */
    private boolean noFling;

    @Override
    public boolean isDrawing() {
        // Returns true on every call while pen editing; once editing is off, a latch left by onUp
        // yields true exactly one more time and then false.
        if (isPenEditing) {
            noFling = true;
        }
        if (noFling) {
            noFling = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean handleEvent(MotionEvent controllerEvent) {
        // Multi-pointer events are never passed on and return false; the listener's answer alone
        // decides whether pen editing starts.
        if (controllerEvent.getPointerCount() == 1) {
            if (onProcessStylusEventListener != null) {
                if (onProcessStylusEventListener.onProcessEvent(controllerEvent, canProcess)) {
                    isPenEditing = true;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void attach(StylusTrackView stylusTrackView) {
        this.stylusTrackView = stylusTrackView;
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Paint paint) {
        LogUtils.logInfo("DOKIT", "render2.0 stylus invalidate");
        this.penTrackBitmap = bitmap;
        this.penPaint = paint;
        // Both views are invalidated when both are set.
        if (edCanvasView != null) {
            edCanvasView.invalidate();
        }
        if (stylusTrackView != null) {
            stylusTrackView.invalidate();
        }
    }

    @Override
    public boolean handleTouch(MotionEvent controllerEvent) {
        // Position is recorded before the listener check, so the eraser circle follows the touch
        // even with no listener.
        eventX = controllerEvent.getX();
        eventY = controllerEvent.getY();
        if (onProcessStylusEventListener == null) {
            return false;
        }
        // While editing, permission is recomputed per event: more than one pointer, or a finger
        // while the listener is disabled, denies it; a single stylus or an enabled finger grants
        // it.
        if (isPenEditing) {
            if (controllerEvent.getPointerCount() > 1) {
                canProcess = false;
            } else if (controllerEvent.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && !onProcessStylusEventListener.isEnabled()) {
                canProcess = false;
            } else {
                canProcess = true;
            }
            LogUtils.logInfo("DOKIT", "render2.0 stylus actionMove");
            return onProcessStylusEventListener.onProcessEvent(controllerEvent, canProcess);
        }
        // When not editing, single-pointer events are consumed only while permission is off, e.g.
        // after onMove cleared it; with permission on this returns false.
        return !canProcess && controllerEvent.getPointerCount() == 1;
    }

    @Override
    public void setEventListener(OnProcessStylusEventListener listener) {
        onProcessStylusEventListener = listener;
    }

    @Override
    public void recycle() {
        // Permission is restored only when no stroke is in progress, so an active stroke keeps a
        // denial.
        if (!isPenEditing) {
            canProcess = true;
        }
    }

    @Override
    public void drawTrack(Canvas canvas, float offsetX, float offsetY) {
        // Eraser mode draws only a circle of 8 dp (converted to pixels) at the last touch point
        // and ignores the stroke bitmap.
        if (CoverManager.getInstance().isEraserStatus()) {
            float radius = DensityUtil.dp2px(ApplicationHolder.getContext(), 8.0f);
            canvas.save();
            // A default paint is created once and kept in penPaint for later draws.
            if (penPaint == null) {
                penPaint = new Paint();
            }
            // The copy takes the eraser color so the stored pen paint keeps its own.
            Paint eraserPaint = new Paint(penPaint);
            eraserPaint.setColor(0xA6CDF5E1);
            canvas.drawCircle(eventX, eventY, radius, eraserPaint);
            canvas.restore();
        } else {
            if (penTrackBitmap != null) {
                LogUtils.logInfo("DOKIT", "render2.0 stylus onDraw");
                canvas.save();
                if (penPaint == null) {
                    penPaint = new Paint();
                }
                // The bitmap's top-left corner is placed at the given offsets.
                canvas.drawBitmap(penTrackBitmap, offsetX, offsetY,
                        penPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean hasTrack() {
        return canProcess;
    }

    @Override
    public void onDown(MotionEvent controllerEvent) {
        eventX = controllerEvent.getX();
        eventY = controllerEvent.getY();
        if (onProcessStylusEventListener != null) {
            if (controllerEvent.getPointerCount() == 1) {
                LogUtils.logInfo("DOKIT", "render2.0 stylus onDown");
                // The listener's answer is ignored here; a down event never starts pen editing by
                // itself.
                onProcessStylusEventListener.onProcessEvent(controllerEvent, canProcess);
            }
        }
    }

    @Override
    public void onUp(MotionEvent controllerEvent) {
        eventX = -1000;
        eventY = -1000;
        if (onProcessStylusEventListener != null) {
            if (controllerEvent.getPointerCount() == 1) {
                LogUtils.logInfo("DOKIT", "render2.0 stylus actionUp");
                // The up event counts as processable only if a stroke was in progress and still
                // permitted.
                onProcessStylusEventListener.onProcessEvent(controllerEvent, isPenEditing && canProcess);
                if (isPenEditing) {
                    noFling = true;
                }
            }
        }
        // Reset for every up, whatever the pointer count or listener, so the next gesture starts
        // permitted.
        canProcess = true;
    }

    @Override
    public void onMove(MotionEvent controllerEvent) {
        if (isPenEditing) {
            if (onProcessStylusEventListener != null) {
                LogUtils.logInfo("DOKIT", "render2.0 stylus actionPointerDown");
                // During a stroke the move is forwarded with permission denied.
                onProcessStylusEventListener.onProcessEvent(controllerEvent, false);
            }
        }
        // From here on, handleTouch outside a stroke consumes single-pointer events until onUp or
        // recycle restores permission.
        canProcess = false;
    }

    @Override
    public void setPenEditing(boolean penEditing) {
        this.isPenEditing = penEditing;
    }
}
