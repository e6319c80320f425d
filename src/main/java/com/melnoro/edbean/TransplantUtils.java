/*
 * Static helpers that shift, resize, scale and move Android rectangles and points. The void
 * methods change the RectF passed in, while raiseRectTop, extendRectVertically, subtractPoints and
 * copyOffsetScaledRect build new objects and leave their inputs alone.
 */
package com.melnoro.edbean;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class TransplantUtils {

    /**
     * Each delta is added to its own edge, so a negative left with a positive right widens the
     * rect on both sides.
     */
    public static void adjustRectEdges(RectF rect, float left, float top, float right, float bottom) {
        rect.left += left;
        rect.top += top;
        rect.right += right;
        rect.bottom += bottom;
    }

    public static void moveRectTo(RectF rect, PointF point) {
        rect.offsetTo(point.x, point.y);
    }

    public static PointF subtractPoints(PointF p1, PointF p2) {
        return new PointF(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * The tolerance is inclusive, so exactly 0.00001 counts as near zero.
     */
    public static boolean isNearZero(float value) {
        return Math.abs(value) <= 0.00001f;
    }

    public static Rect raiseRectTop(Rect dstRect, int lineHeight) {
        return new Rect(dstRect.left, dstRect.top - lineHeight, dstRect.right, dstRect.bottom);
    }

    /**
     * Top rises by lineHeight and bottom drops by lineHeight times 1.6, truncated; lineHeight 10
     * on (0,20,50,40) gives (0,10,50,56).
     */
    public static Rect extendRectVertically(Rect rect, int lineHeight) {
        return new Rect(rect.left, rect.top - lineHeight, rect.right, rect.bottom + (int) (lineHeight * 1.6));
    }

    public static void scaleRect(RectF rect, float scale) {
        // Scaling is about the origin, not the centre: (10,10,20,20) scaled by 2 becomes
        // (20,20,40,40).
        if (scale != 1.0f) {
            rect.left *= scale;
            rect.top *= scale;
            rect.right *= scale;
            rect.bottom *= scale;
        }
    }

    public static void setRectHeight(RectF rect, float height) {
        rect.bottom = rect.top + height;
    }

    public static void setRectWidth(RectF rect, float width) {
        rect.right = rect.left + width;
    }

    public static RectF copyOffsetScaledRect(RectF rect, PointF offset, float scale) {
        // Offsets the copy first and then divides by scale; rect (0,0,10,10) with offset (10,0)
        // and scale 2 gives (5,0,10,5).
        RectF newRect = new RectF(rect);
        newRect.offset(offset.x, offset.y);
        scaleRect(newRect, 1.0f / scale);
        return newRect;
    }

    public static void offsetRect(RectF rect, float offsetX, float offsetY) {
        rect.offset(offsetX, offsetY);
    }
}
