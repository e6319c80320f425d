/*
 * A pen processor for cover strokes, which draws masking strokes on the page or erases existing
 * covers. recordMark and drawTrack both note whether the gesture moved, and on touch-down they
 * announce an eraser press. drawTrack paints in SRC mode, using a transparent color while the
 * eraser is on. When the stroke ends, canProcessPath builds the stroke's bounding box, then either
 * posts an upgrade hint, marks covers on the page directly in the default mind mode, or posts a
 * CoverAddParams on the LiveDataBus for other modes.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;

public class CoverProcessor extends TrackProcessor {
    private int strokeWidth = 15;
    private EDPage page;
    /**
     * Cleared on touch-down, set on move, and consumed in canProcessPath, so a tap without
     * movement does nothing and each stroke is handled once.
     */
    private boolean hasMoveEvent = false;
    private PorterDuffXfermode src = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode src_over = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    /**
     * The cover color; initPaint overrides its alpha to 204 for the live stroke, while the page
     * and the bus receive the value unchanged.
     */
    private int selectColor = 0xFFCDF5E1;

    @Override
    public void recordMark(MotionEvent event, int index, PointF data) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasMoveEvent = false;
            // Posts the cover-down event only while the eraser is on.
            notifyEraserDown();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            hasMoveEvent = true;
        }
        super.recordMark(event, index, data);
    }

    @Override
    public void drawTrack(MotionEvent event, Paint mPaint, Canvas mCanvas, int index) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasMoveEvent = false;
            notifyEraserDown();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            hasMoveEvent = true;
        }

        // SRC writes the paint's color and alpha straight into the canvas, so a transparent eraser
        // stroke clears pixels instead of drawing nothing.
        mPaint.setXfermode(src);

        if (CoverManager.getInstance().isEraserStatus()) {
            mPaint.setColor(Color.TRANSPARENT);
        }

        super.drawTrack(event, mPaint, mCanvas, index);

        // Restored so that later drawing with the same shared paint blends normally again.
        mPaint.setXfermode(src_over);
    }

    @Override
    public void initPaint(Paint mPaint) {
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(selectColor);
        // 204 of 255, which makes the live cover stroke about 80% opaque.
        mPaint.setAlpha(204);
    }

    @Override
    public boolean canProcessPath(List<PointF> trackPoints, Path mPath) {
        if (page != null && hasMoveEvent) {
            hasMoveEvent = false;
            // The same bounding-box approach as the boundary pen: left and top start large and
            // right and bottom at 0, and the loop widens them to the stroke.
            RectF trackRect = new RectF(2.1474836E9f, 2.1474836E9f, 0, 0);
            for (PointF pointF : trackPoints) {
                if (pointF.x < trackRect.left) {
                    trackRect.left = pointF.x;
                }
                if (pointF.x > trackRect.right) {
                    trackRect.right = pointF.x;
                }
                if (pointF.y < trackRect.top) {
                    trackRect.top = pointF.y;
                }

                if (pointF.y > trackRect.bottom) {
                    trackRect.bottom = pointF.y;
                }
            }

            //未订阅且遮盖数量已达3个时，发出提示事件
            if (!CoverManager.getInstance().isEraserStatus()
                    && ((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0)) <= 0
                    && EDPage.getCoverNums() >= 3) {
                // Eraser mode skips this limit, and a missing subscription preference counts as 0.
                // The hint value 33 goes to the outline key outside the default mind mode, and
                // true is returned with no cover added.
                if (!EditModeConst.isMindModeDefault()) {
                    LiveDataBus.getInstance().with("bus_key_insert_other_outline").post(33);
                } else {
                    LiveDataBus.getInstance().with("bus_key_insert_other").post(33);
                }
                return true;
            } else {
                if (EditModeConst.isMindModeDefault()) {

                    // A non-null result means covers changed, so listeners are told to refresh the
                    // count; a null result shows the move-canvas guide and returns false.
                    if (page.markCoversOnPath(mPath, trackRect, selectColor, CoverManager.getInstance().isEraserStatus()) != null) {
                        LiveDataBus.getInstance().with("bus_key_cover_nums_changed").post(true);
                        return true;
                    }

                    else {
                        CoverManager.getInstance().showMoveCanvasGuide();
                    }
                    return false;
                }

                // Outside the default mind mode the page is not touched here; the path, box, color
                // and eraser flag are posted on the bus, and true is returned whatever the
                // receiver does.
                CoverAddParams coverAddParams = new CoverAddParams();
                coverAddParams.path = mPath;
                coverAddParams.trackRect = trackRect;
                coverAddParams.selectColor = selectColor;
                coverAddParams.isEraser = CoverManager.getInstance().isEraserStatus();
                LiveDataBus.getInstance().with("bus_key_cover_add_params").post(coverAddParams);

                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageAttached(EDPage page) {
        this.page = page;
    }

    public final void notifyEraserDown() {
        if (CoverManager.getInstance().isEraserStatus()) {
            LiveDataBus.getInstance().with("bus_key_cover_process_down").post(true);
        }
    }


    public static class CoverAddParams {
        public RectF trackRect;
        public Path path;
        public int selectColor;
        public boolean isEraser;
    }
}
