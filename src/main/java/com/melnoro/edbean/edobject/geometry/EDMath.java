package com.melnoro.edbean.edobject.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A mathematical tools class
 *
 */
public class EDMath {

    public static float EDZeroSize = 0.1f;

    /**
     * Calculate the distance of the two points
     * @param point1 The point 1 position
     * @param point2 The point 2 position
     * @return distance
     */
    public static float distance(PointF point1, PointF point2) {
        // For example, (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(((point1.x - point2.x) * (point1.x - point2.x)) + ((point1.y - point2.y) * (point1.y - point2.y)));
    }

    /**
     * see on which side of the line p2-p3 the point p1 lies
     *
     * @param point1 p1
     * @param point2 p2
     * @param point3 p3
     * @return
     *         1: cross product positive
     *         2: cross product negative
     *         3: nearly collinear, p3.x between p2.x and p1.x
     *         4: nearly collinear otherwise
     */
    public static int sideOfLine(PointF point1, PointF point2, PointF point3) {
        // This is the cross product of p1-p3 and p2-p3, computed in float before widening.
        double result = ((point1.x - point3.x) * (point2.y - point3.y)) - (((point1.y - point3.y) * (point2.x - point3.x)));
        // Results within 1 of zero count as collinear. The limit is absolute and does not scale
        // with the points.
        if (result >= 1.0d || result <= -1.0d) {
            if (result > 0.0d) {
                return 1;
            }
            return 2;
        } else if (inRange(point3.x, point2.x, point1.x)) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Calculates the rect spanned by the two points
     *
     * @param point1 given point1
     * @param point2 given point2
     * @return the rect between the two points
     */
    public static RectF rectBetween(PointF point1, PointF point2) {
        // For example, (5,8) and (2,3) give the rect 2,3,5,8.
        RectF rectF = new RectF();
        rectF.offset(Math.min(point1.x, point2.x), 0.0f);
        rectF.offset(0.0f, Math.min(point1.y, point2.y));
        rectF.right = rectF.left + Math.abs(point1.x - point2.x);
        rectF.bottom = rectF.top + Math.abs(point1.y - point2.y);
        return rectF;
    }

    /**
     * Figure out if two points are close, give it the radius
     *
     * @param point       target point
     * @param point2      given point
     * @param offset allowed distance on each axis
     * @return Whether two point are close
     */
    public static boolean isNear(PointF point, PointF point2, float offset) {
        // This is a square test with inclusive edges. Diagonal points up to offset times the
        // square root of 2 away still count.
        return inRange(point.x, point2.x - offset, point2.x + offset) && inRange(point.y, point2.y - offset, point2.y + offset);
    }

    public static boolean inRange(float vel, float min, float max) {
        // Both ends are inclusive. When min is greater than max the result is always false.
        return vel >= min && vel <= max;
    }

    public static float slope(float x, float y, float x1, float y1) {
        // For a vertical line, the rise is divided by the tangent of a fixed angle instead of by
        // zero, so the result stays finite.
        return x == x1 ? (y1 - y) / ((float) Math.tan(1.5533430342749535d)) : (y1 - y) / (x1 - x);
    }

    /**
     * Figure out if two rects are vertically close and not too far apart horizontally
     *
     * @param shapeRect1 rect 1
     * @param shapeRect2 rect 2
     * @param adI2       maximum gap
     * @return whether two rects are close
     */
    public static boolean areAdjacent(RectF shapeRect1, RectF shapeRect2, int adI2) {
        PointF pt1 = new PointF(shapeRect1.centerX(), shapeRect1.centerY());
        PointF pt2 = new PointF(shapeRect2.centerX(), shapeRect2.centerY());
        // This rejects rect1 when it lies to the right of rect2 by more than adI2.
        if (shapeRect1.left > shapeRect2.right && ((float) adI2) - (shapeRect1.left - shapeRect2.right) < 0.0f) {
            return false;
        }
        // A horizontal gap of up to adI2, inclusive, passes, but the facing vertical edges must be
        // strictly closer than adI2. With adI2 10, 0,0,10,10 and 15,12,25,22 have a gap of 5 and
        // an edge distance of 2, so the result is true.
        if (shapeRect1.right >= shapeRect2.left || ((float) adI2) - (shapeRect2.left - shapeRect1.right) >= 0.0f) {
            return pt1.y > pt2.y ? Math.abs(shapeRect1.top - shapeRect2.bottom) < adI2 : Math.abs(shapeRect1.bottom - shapeRect2.top) < adI2;
        }
        return false;
    }

}
