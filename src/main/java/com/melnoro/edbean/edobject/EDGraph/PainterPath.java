/*
 * Extends the Android Path so that moveTo, lineTo, cubicTo, addRect, addOval and close also append
 * typed points to the segments list, and copy, transform and reset keep that list in step with the
 * native geometry. A cubic is stored as one CurveToElement holding the first control point, then
 * two CurveToDataElement entries for the second control point and the end point. Pooled instances
 * come from a static pool that is null until initPool runs, so initPool must precede obtain,
 * recycle and releasePool; recycle empties the path before returning it.
 */
package com.melnoro.edbean.edobject.EDGraph;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.pool.EDPool;
import com.melnoro.edbean.pool.PoolFactory;
import com.melnoro.edbean.pool.factory.EDPainterPathFactory;
import com.melnoro.edbean.pool.factory.EDPainterPathValidator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.Vector;

/**
 * Path that also records its segments as a list of elements.
 */
public class PainterPath extends Path {
    /**
     * Type codes stored in Element.type; a curve always spans three consecutive entries, starting
     * with a CurveToElement.
     */
    public static final int CurveToDataElement = 3;
    public static final int CurveToElement = 2;
    public static final int LineToElement = 1;
    public static final int MoveToElement = 0;
    private static EDPool<PainterPath> pool;
    /**
     * Public and edited in place by transform, so callers holding Elements see those points
     * change.
     */
    public Vector<Element> segments;
    /**
     * Only markUnused writes this field in this class; it is never set to true here.
     */
    boolean inUse;

    public PainterPath() {
        this.segments = new Vector();
    }

    public static void initPool() {
        pool = PoolFactory.createPool(30, new EDPainterPathFactory(), new EDPainterPathValidator());
    }

    public static PainterPath obtain() {
        return pool.get();
    }

    public static void releasePool() {
        pool.shutdown();
    }

    /**
     * New Element objects are built so the copy shares no points with this path; set(this) then
     * copies the native geometry.
     */
    public PainterPath copy() {
        PainterPath p = new PainterPath();
        Iterator it = this.segments.iterator();
        while (it.hasNext()) {
            Element e = (Element) it.next();
            p.segments.add(new Element(e.x, e.y, e.type));
        }
        p.set(this);
        return p;
    }

    public void addOval(float left, float top, float right, float bottom, Direction dir) {
        Vector<PointF> curves = new Vector();
        // Starting at angle 0 with a sweep of -360 takes buildArc's full-ellipse branch. That
        // branch returns the right midpoint and adds twelve points, three for each of four quarter
        // cubics, which the fixed indices 0 to 11 below rely on. The rectangle must be non-empty
        // and free of NaN, or the list stays empty and elementAt(0) throws.
        PointF startPoint = egBezier.arcCurves(new RectF(left, top, right, bottom), 0.0f, -360.0f, curves);
        this.segments.add(new Element(startPoint.x, startPoint.y, MoveToElement));
        this.segments.add(new Element(curves.elementAt(0).x, curves.elementAt(0).y, CurveToElement));
        this.segments.add(new Element(curves.elementAt(1).x, curves.elementAt(1).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(2).x, curves.elementAt(2).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(3).x, curves.elementAt(3).y, CurveToElement));
        this.segments.add(new Element(curves.elementAt(4).x, curves.elementAt(4).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(5).x, curves.elementAt(5).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(6).x, curves.elementAt(6).y, CurveToElement));
        this.segments.add(new Element(curves.elementAt(7).x, curves.elementAt(7).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(8).x, curves.elementAt(8).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(9).x, curves.elementAt(9).y, CurveToElement));
        this.segments.add(new Element(curves.elementAt(10).x, curves.elementAt(10).y, CurveToDataElement));
        this.segments.add(new Element(curves.elementAt(11).x, curves.elementAt(11).y, CurveToDataElement));
        // The recorded points follow the same order whatever dir is; only the native oval uses the
        // direction.
        super.addOval(left, top, right, bottom, dir);
    }

    public void addRect(float left, float top, float right, float bottom, Direction dir) {
        super.addRect(left, top, right, bottom, dir);
        // Records a closed outline in the order top-left, top-right, bottom-right, bottom-left,
        // back to top-left, regardless of dir.
        this.segments.add(new Element(left, top, MoveToElement));
        this.segments.add(new Element(right, top, LineToElement));
        this.segments.add(new Element(right, bottom, LineToElement));
        this.segments.add(new Element(left, bottom, LineToElement));
        this.segments.add(new Element(left, top, LineToElement));
    }

    public boolean isInUse() {
        return this.inUse;
    }

    public void close() {
        // Scans back to the most recent MoveToElement and records a line to it, so the list shows
        // the closing edge explicitly; with no move recorded only the native path is closed.
        for (int i = this.segments.size() - 1; i >= 0; i--) {
            Element e = this.segments.elementAt(i);
            if (e.type == MoveToElement) {
                this.segments.add(new Element(e.x, e.y, LineToElement));
                super.close();
                return;
            }
        }
        super.close();
    }

    public void cubicTo(float c1x, float c1y, float c2x, float c2y, float ex, float ey) {
        this.segments.add(new Element(c1x, c1y, CurveToElement));
        this.segments.add(new Element(c2x, c2y, CurveToDataElement));
        this.segments.add(new Element(ex, ey, CurveToDataElement));
        super.cubicTo(c1x, c1y, c2x, c2y, ex, ey);
    }

    public int getSegmentCount() {
        return this.segments.size();
    }

    public PointF getPointAt(float percent) {
        // percent is a fraction of the first contour's length, with forceClosed false: 0.5 on a
        // 200-unit contour samples the point at distance 100. getPosTan pins distances outside 0
        // to length.
        PathMeasure measure = new PathMeasure(this, false);
        float length = measure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(percent * length, pos, tan);
        return new PointF(pos[0], pos[1]);
    }

    public void recycle() {
        // Cleared first so the pool always hands back an empty path and list.
        reset();
        pool.release(this);
    }

    public void markUnused() {
        this.inUse = false;
    }

    public void lineTo(float x, float y) {
        this.segments.add(new Element(x, y, LineToElement));
        super.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        this.segments.add(new Element(x, y, MoveToElement));
        super.moveTo(x, y);
    }

    public void reset() {
        super.reset();
        this.segments.clear();
    }

    public void transform(Matrix matrix) {
        // Maps each recorded point with the same matrix as the native path, keeping both
        // representations aligned.
        for (int i = 0; i < this.segments.size(); i++) {
            Element e = this.segments.elementAt(i);
            float[] pt = new float[]{e.x, e.y};
            matrix.mapPoints(pt);
            e.x = pt[0];
            e.y = pt[1];
        }
        super.transform(matrix);
    }

    /**
     * Inner, not static, so each Element needs an enclosing PainterPath instance to be created.
     */
    public class Element {
        public int type;
        public float x;
        public float y;

        public Element() {
            this.type = MoveToElement;
        }

        public Element(float x, float y, int type) {
            this.x = x;
            this.y = y;
            this.type = type;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ElemType {}
}
