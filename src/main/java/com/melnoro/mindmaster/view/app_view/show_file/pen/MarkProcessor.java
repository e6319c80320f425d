/*
 * Draws highlighter marks with a 15 px stroke in the selected color at alpha 220. It then asks the
 * attached page to highlight text under the mark's path inside the bounding box of the stroke
 * points. Until onPageAttached supplies a page, canProcessPath returns false.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.melnoro.edbean.edobject.EDPage;

import java.util.List;

public class MarkProcessor extends TrackProcessor {

    private int strokeWidth = 15;
    /**
     * SRC writes the stroke's pixels, alpha included, instead of blending them. SRC_OVER is
     * restored afterwards so later drawing with the same paint blends normally.
     */
    private PorterDuffXfermode src = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode src_over = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private int selectColor;
    private EDPage page;

    @Override
    public void recordMark(MotionEvent event, int pageId, PointF offset) {
        super.recordMark(event, pageId, offset);
    }


    @Override
    public void drawTrack(MotionEvent event, Paint paint, Canvas drawCanvas, int defaultStroke) {
        paint.setXfermode(src);
        super.drawTrack(event, paint, drawCanvas, defaultStroke);
        paint.setXfermode(src_over);
    }


    @Override
    public void initPaint(Paint paint) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(selectColor);
        // Set after setColor, because setColor also replaces the alpha.
        paint.setAlpha(220);
    }


    @Override
    public boolean canProcessPath(List<PointF> originPoints, Path userMark) {
        if (page == null) {
            return false;
        }
        // Starts inverted so the first point sets left and top. Points (10,40) and (30,20) give
        // the rect (10,20,30,40).
        RectF pathRect = new RectF(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        for (PointF point : originPoints) {
            if (point.x < pathRect.left) {
                pathRect.left = point.x;
            }
            if (point.x > pathRect.right) {
                pathRect.right = point.x;
            }
            if (point.y < pathRect.top) {
                pathRect.top = point.y;
            }
            if (point.y > pathRect.bottom) {
                pathRect.bottom = point.y;
            }
        }
        return page.highlightTextInPath(userMark, pathRect, selectColor);
    }

    @Override
    public void onPageAttached(EDPage activePage) {
        this.page = activePage;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }
}
