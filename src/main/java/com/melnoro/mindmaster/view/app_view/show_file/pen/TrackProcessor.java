/*
 * Turns stylus touch events into drawn strokes and reduces point lists. drawTrack keeps a sliding
 * window of three points and draws each new piece as a quadratic curve through their midpoints.
 * recordMark adds to a polyline. simplifyRange keeps only points that lie far from the chord
 * between two kept points. reset clears both paths and every point. drawTrack expects an
 * ACTION_DOWN before the MOVE events, so that pointA holds the stroke start. The hook methods
 * initPaint, onPageAttached, isSmoothable and canProcessPath do nothing or return false here.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.geometry.EDMath;

import java.util.List;

/**
 * 墨迹智能处理控制
 */
public abstract class TrackProcessor {
    /**
     * Threshold for simplifyRange; points farther than this from the chord are kept.
     */
    protected float maxDist = StylusPenController.D_MAX;
    /**
     * Holds only the latest drawn piece: a line while pc is 2, then one quadratic curve rebuilt on
     * each move.
     */
    protected Path path;
    /**
     * Sliding window of the last three touch points. The midpoints of AB and BC are the curve
     * ends, and B is the control point.
     */
    protected PointF pointA, pointB, pointC;
    /**
     * Built up by recordMark over every stroke until reset, because ACTION_DOWN starts a new
     * subpath without clearing it.
     */
    protected Path markPath;
    protected PointF preMarkPoint;

    public TrackProcessor() {
        path = new Path();
        pointA = new PointF();
        pointB = new PointF();
        pointC = new PointF();

        markPath = new Path();
        preMarkPoint = new PointF();
    }

    public void initPaint(Paint paint) {

    }

    public void reset() {
        path.reset();
        pointA.set(0, 0);
        pointB.set(0, 0);
        pointC.set(0, 0);

        markPath.reset();
        preMarkPoint.set(0, 0);
    }

    public void onPageAttached(EDPage page) {

    }

    /**
     * Distance from (x, y) to the line y = kx + b, computed as |kx - y + b| / sqrt(k² + 1). For
     * example, k = 0, b = 0 and point (3, 4) give 4.
     */
    public float pointLineDistance(float k, float b, float x, float y) {
        return Math.abs(x * k - y + b) / (float) Math.sqrt(k * k + 1);
    }

    public boolean isSmoothable(List<PointF> points) {
        return false;
    }

    public boolean canProcessPath(List<PointF> points, Path path) {
        return false;
    }

    /**
     * 平滑
     */
    public void simplifyRange(int start, int end, List<PointF> indexs, List<PointF> points) {

        // Chord through the two end points, written as slope k and intercept b. Every inner point
        // is measured against this line.
        float k = EDMath.slope(points.get(start).x, points.get(start).y, points.get(end).x, points.get(end).y);
        float b = points.get(start).y - k * points.get(start).x;
        int keep = -1;
        //点到直线的距离
        float dist;
        // Starting at maxDist means only points strictly farther than the threshold can be kept.
        // Among those, the farthest wins.
        float best = maxDist;
        for (int i = start + 1; i < end; i++) {
            dist = pointLineDistance(k, b, points.get(i).x, points.get(i).y);
            if (dist > best) {
                best = dist;
                keep = i;
            }
        }
        if (keep == -1) {
            //这里表示start,end是相邻的自然段，保持原样连接即可
            return;
        }
        // Recursing left, then adding keep, then recursing right puts kept points into indexs in
        // ascending index order. The start and end points are never added here. For points 0..4
        // where only point 2 is past the threshold, indexs receives just point 2.
        simplifyRange(start, keep, indexs, points);
        indexs.add(points.get(keep));
        simplifyRange(keep, end, indexs, points);
    }

    public void recordMark(MotionEvent event, int minDistance, PointF point) {
        // ACTION_DOWN moves the pen without drawing. MOVE and UP both extend the mark with a
        // straight segment.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            preMarkPoint.set(point);
            markPath.moveTo(point.x, point.y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            markPath.lineTo(point.x, point.y);
            preMarkPoint.set(point);
        }
    }

    /**
     * Draws only on ACTION_MOVE; UP and other actions leave the canvas untouched. pc selects the
     * case. At 2 a straight line is drawn. At 3 the window fills without shifting. Above 3 the
     * window slides by one point.
     */
    public void drawTrack(MotionEvent event, Paint paint, Canvas c, int pc) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.reset();
            pointA.set(event.getX(), event.getY());
            path.moveTo(pointA.x, pointA.y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (pc == 2) {
                pointB.set(event.getX(), event.getY());
                path.lineTo(pointB.x, pointB.y);
            } else {
                if (pc > 3) {
                    pointA.set(pointB);
                    pointB.set(pointC);
                }
                // Example with pc = 3, A = (0, 0), B = (10, 0) and C = (10, 10): the curve goes
                // from (5, 0) to (10, 5) with control point (10, 0).
                pointC.set(event.getX(), event.getY());
                path.reset();
                path.moveTo((pointA.x + pointB.x) * 0.5f, (pointA.y + pointB.y) * 0.5f);
                path.quadTo(pointB.x, pointB.y, (pointC.x + pointB.x) * 0.5f, (pointC.y + pointB.y) * 0.5f);
            }
            c.drawPath(path, paint);
        }
    }
}
