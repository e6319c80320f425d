/*
 * Cubic Bezier helpers that approximate arcs of an ellipse. buildArc lays out the four
 * quarter-ellipse cubics of a rectangle, picks the quarters the sweep crosses, trims the first and
 * last ones with subCurve, and appends three points per cubic. angleToParameter turns angles
 * within a quarter into curve parameters for that trimming, and arcCurves wraps the result as
 * Android PointF values for PainterPath. splitInto subdivides in place, which is why subCurve and
 * buildArc always work on copies or fresh curves.
 */
package com.melnoro.edbean.edobject.EDGraph;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Vector;

public class egBezier {
    /**
     * (x1,y1) is the start, (x2,y2) and (x3,y3) the control points, (x4,y4) the end, as fromPoints
     * and the getters use them.
     */
    public float x1;
    public float x2;
    public float x3;
    public float x4;
    public float y1;
    public float y2;
    public float y3;
    public float y4;

    public egBezier(egBezier bezier) {
        this.x1 = bezier.x1;
        this.y1 = bezier.y1;
        this.x2 = bezier.x2;
        this.y2 = bezier.y2;
        this.x3 = bezier.x3;
        this.y3 = bezier.y3;
        this.x4 = bezier.x4;
        this.y4 = bezier.y4;
    }

    public egBezier() {
    }

    /**
     * Maps an angle in degrees inside one quarter arc to the parameter of the quarter-circle cubic
     * that reaches it. The refinement starts from t = angle / 90, so 45 starts at 0.5. Exact 0 and
     * 90 (within tolerance) short-circuit to 0 and 1.
     */
    public static float angleToParameter(float angle) {
        if (Math.abs(angle) <= 1.0E-5f) {
            return 0.0f;
        }
        // Relative tolerance: |angle - 90| must be within one hundred-thousandth of the smaller of
        // |angle| and 90.
        if (Math.abs(angle - 90.0f) * 100000.0f <= Math.min(Math.abs(angle), 90.0f)) {
            return 1.0f;
        }
        double rangle = (double) ((float) ((((double) angle) * Math.PI) / 180.0d));
        float c = (float) Math.cos(rangle);
        float s = (float) Math.sin(rangle);
        double t = angle / 90.0f;
        // Two Newton steps against the cosine polynomial, one more against the sine polynomial, then the average
        double t1 = (float) (t - ((t * 0.3431457505100002d + -1.3431457505100002d) * t * t + 1.0d - c)
                / ((t * 1.02943725153d + -2.6862915010200004d) * t));
        float t2 = (float) (t1 - ((0.3431457505100002d * t1 + -1.3431457505100002d) * t1 * t1 + 1.0d - c)
                / ((1.02943725153d * t1 + -2.6862915010200004d) * t1));
        double t3 = (float) (t2 - (((t2 * -0.3431457505100002d - 3.3137084989799996d + 3.0d) * t2 + 1.6568542494899998d)
                * t2 - s) / ((t2 * -1.02943725153d + 6.627416997959999d - 6.0d) * t2 + 1.6568542494899998d));
        return (float) ((t2 + (float) (t3 - (((-0.3431457505100002d * t3 - 3.3137084989799996d + 3.0d) * t3
                + 1.6568542494899998d) * t3 - s)
                / ((-1.02943725153d * t3 + 6.627416997959999d - 6.0d) * t3 + 1.6568542494899998d))) * 0.5d);
    }

    /**
     * Angles are in degrees; the RectF becomes an egRect of left, top, width and height. cp
     * receives three points per cubic and the return value is the arc's start point.
     */
    public static PointF arcCurves(RectF ellipse, float startAngle, float angle, Vector<PointF> cp) {
        Vector<egPoint> cpts = new Vector();
        egPoint startPoint = buildArc(new egRect(ellipse.left, ellipse.top, ellipse.width(), ellipse.height()), startAngle, angle, cpts);
        for (int i = 0; i < cpts.size(); i++) {
            cp.add(cpts.elementAt(i).toPointF());
        }
        return startPoint.toPointF();
    }

    public static egPoint buildArc(egRect rect, float startAngle, float angle, Vector<egPoint> pointList) {
        // NaN inputs or an empty rectangle return a default point and add nothing to pointList.
        if (Float.isNaN(rect.m_x) || Float.isNaN(rect.m_y) || Float.isNaN(rect.m_width) || Float.isNaN(rect.m_height) || Float.isNaN(startAngle) || Float.isNaN(angle)) {
            return new egPoint();
        }
        if (rect.isEmpty()) {
            return new egPoint();
        }
        int index;
        float left = rect.m_x;
        float top = rect.m_y;
        float width = rect.m_width;
        float xc = left + (width / 2.0f);
        // Distance from the axis midpoints to the neighbouring control points, scaled by
        // egNumeric.EgKappa.
        float halfWidth = (float) (((double) (width / 2.0f)) * egNumeric.EgKappa);
        float height = rect.m_height;
        float yc = top + (height / 2.0f);
        float halfHeight = (float) (((double) (height / 2.0f)) * egNumeric.EgKappa);
        // Bezier points of the four quarter arcs around the ellipse
        egPoint[] pt = new egPoint[16];
        // pt[0] to pt[12] walk right, bottom, left, top, right; each quarter k uses pt[3k] to
        // pt[3k+3], with pt[12] repeating pt[0].
        pt[0] = new egPoint(left + width, yc);
        pt[1] = new egPoint(left + width, yc + halfHeight);
        pt[2] = new egPoint(xc + halfWidth, top + height);
        pt[3] = new egPoint(xc, top + height);
        pt[4] = new egPoint(xc - halfWidth, top + height);
        pt[5] = new egPoint(left, yc + halfHeight);
        pt[6] = new egPoint(left, yc);
        pt[7] = new egPoint(left, yc - halfHeight);
        pt[8] = new egPoint(xc - halfWidth, top);
        pt[9] = new egPoint(xc, top);
        pt[10] = new egPoint(xc + halfWidth, top);
        pt[11] = new egPoint(left + width, yc - halfHeight);
        pt[12] = new egPoint(left + width, yc);
        // Sweeps beyond one full turn are clamped to plus or minus 360.
        if (angle > 360.0f) {
            angle = 360.0f;
        } else if (angle < -360.0f) {
            angle = -360.0f;
        }
        // Full ellipse from 0: a sweep of +360 adds pt[11] down to pt[0] and starts at pt[12],
        // while -360 adds pt[1] to pt[12] and starts at pt[0].
        if (startAngle == 0.0d) {
            double d = (double) angle;
            if (d == 360.0d) {
                for (index = 11; index >= 0; index--) {
                    pointList.add(pt[index]);
                }
                return pt[12];
            } else if (d == -360.0d) {
                for (index = 1; index <= 12; index++) {
                    pointList.add(pt[index]);
                }
                return pt[0];
            }
        }
        // si and ei are the quarter indices of the start and end angles, and sRel and eRel are
        // fractions into those quarters. Start 30 with sweep 100 gives end 130, si = 0, ei = 1,
        // sRel = 1/3, eRel = 40/90.
        int si = (int) Math.floor(startAngle / 90.0f);
        float eangle = startAngle + angle;
        int ei = (int) Math.floor(eangle / 90.0f);
        float sRel = (startAngle - si * 90) / 90.0f;
        float eRel = (eangle - ei * 90) / 90.0f;
        int delta = angle > 0.0f ? 1 : -1;
        // For a negative sweep the fractions are measured from the other end of each quarter.
        if (delta < 0) {
            sRel = 1.0f - sRel;
            eRel = 1.0f - eRel;
        }
        // A start at the very end of a quarter moves to the next one, and an end at a quarter
        // boundary stays in the previous one. Start 0 with sweep 90 gives ei = 1, eRel = 0, which
        // becomes ei = 0, eRel = 1.
        if (Math.abs(sRel - 1.0f) <= 1.0E-5f) {
            si += delta;
            sRel = 0.0f;
        }
        if (Math.abs(eRel) <= 1.0E-5f) {
            ei -= delta;
            eRel = 1.0f;
        }
        sRel = angleToParameter(sRel * 90.0f);
        float eRel2 = angleToParameter(eRel * 90.0f);
        // s_s and s_e say whether the first and last quarters need trimming at all.
        boolean s_s = !(Math.abs(sRel) <= 1.0E-5f);
        boolean s_e = !(Math.abs(eRel2 - 1.0f) <= 1.0E-5f);
        int loopEnd = ei + delta;
        // The range is empty after snapping. Start 0 with sweep 0 gives delta -1, sRel snaps from
        // 1 so si becomes -1, which equals loopEnd; ((-1 % 4) + 4) % 4 = 3 selects block 0, so
        // pt[0] is returned and nothing is added.
        if (si == loopEnd) {
            int si2 = (3 - (((si % 4) + 4) % 4)) * 3;
            if (delta > 0) {
                index = si2 + 3;
            } else {
                index = si2;
            }
            return pt[index];
        }
        // ep overwrites the last appended end point after the loop.
        egPoint startPoint = egNumeric.ellipsePointAt(rect, -startAngle);
        egPoint ep = egNumeric.ellipsePointAt(rect, (-startAngle) - angle);
        for (int i = si; i != loopEnd; i += delta) {
            // Quarter i uses block 3 - (i mod 4), with the mod kept non-negative; quarter 0 is
            // pt[9] to pt[12], traversed from pt[12] for a positive sweep and from pt[9] for a
            // negative one.
            int si2 = (3 - (((i % 4) + 4) % 4)) * 3;
            egBezier bez = delta > 0 ? fromPoints(pt[si2 + 3], pt[si2 + 2], pt[si2 + 1], pt[si2]) : fromPoints(pt[si2], pt[si2 + 1], pt[si2 + 2], pt[si2 + 3]);
            // A single quarter whose start and end parameters match within relative tolerance
            // yields just the start point, with nothing added.
            if (si == ei && Math.abs(sRel - eRel2) * 100000.0f <= Math.min(Math.abs(sRel), Math.abs(eRel2))) {
                return startPoint;
            }
            // The first quarter is cut from sRel and the last up to eRel2, and a single quarter is
            // cut to both; interior quarters are used whole.
            if (i == si) {
                if (i == ei && s_e) {
                    bez = bez.subCurve(sRel, eRel2);
                } else if (s_s) {
                    bez = bez.subCurve(sRel, 1.0f);
                }
            } else if (i == ei && s_e) {
                bez = bez.subCurve(0.0f, eRel2);
            }
            pointList.add(bez.getControl1());
            pointList.add(bez.getControl2());
            pointList.add(bez.getEndPoint());
        }
        // Replaces the final end point with ep.
        if (pointList.size() > 0) {
            pointList.setElementAt(ep, pointList.size() - 1);
        }
        return startPoint;
    }

    public static egBezier fromPoints(egPoint start, egPoint c1, egPoint c2, egPoint end) {
        egBezier b = new egBezier();
        b.x1 = start.m_x;
        b.y1 = start.m_y;
        b.x2 = c1.m_x;
        b.y2 = c1.m_y;
        b.x3 = c2.m_x;
        b.y3 = c2.m_y;
        b.x4 = end.m_x;
        b.y4 = end.m_y;
        return b;
    }

    /**
     * Returns the piece over [0,t1] when both parameters are near 0. Otherwise the first split
     * leaves [t0,1] in curve, so t1 is rescaled into it: t0 = 0.25, t1 = 0.75 gives 0.5 / 0.75 =
     * 2/3.
     */
    public egBezier subCurve(float t0, float t1) {
        if (Math.abs(t0) < 1.0E-4f && Math.abs(t1) < 1.0E-4f) {
            egBezier piece = new egBezier();
            new egBezier(this).splitInto(t1, piece);
            return piece;
        }
        egBezier curve = new egBezier(this);
        egBezier tmp = new egBezier();
        // tmp first receives the discarded [0,t0] piece; the next split overwrites it with the
        // result.
        curve.splitInto(t0, tmp);
        curve.splitInto((t1 - t0) / (1.0f - t0), tmp);
        return tmp;
    }

    /**
     * De Casteljau split at t: into receives the [0,t] piece and this becomes [t,1]. For x values
     * 0,1,2,3 at t = 0.5, into gets 0, 0.5, 1, 1.5 and this keeps 1.5, 2, 2.5, 3.
     */
    public void splitInto(float t, egBezier into) {
        into.x1 = this.x1;
        into.y1 = this.y1;
        into.x2 = this.x1 + ((this.x2 - this.x1) * t);
        into.y2 = this.y1 + ((this.y2 - this.y1) * t);
        float x12 = this.x2 + ((this.x3 - this.x2) * t);
        float y12 = this.y2 + ((this.y3 - this.y2) * t);
        // x3 is updated before x2 reads it, and x12 holds the old midpoint before x2 is
        // overwritten; reordering these lines breaks the split.
        this.x3 += (this.x4 - this.x3) * t;
        this.y3 += (this.y4 - this.y3) * t;
        this.x2 = x12 + ((this.x3 - x12) * t);
        this.y2 = y12 + ((this.y3 - y12) * t);
        into.x3 = into.x2 + ((x12 - into.x2) * t);
        into.y3 = into.y2 + ((y12 - into.y2) * t);
        into.x4 = into.x3 + ((this.x2 - into.x3) * t);
        into.y4 = into.y3 + (t * (this.y2 - into.y3));
        this.x1 = into.x4;
        this.y1 = into.y4;
    }

    public egPoint getControl1() {
        return new egPoint(this.x2, this.y2);
    }

    public egPoint getControl2() {
        return new egPoint(this.x3, this.y3);
    }

    public egPoint getEndPoint() {
        return new egPoint(this.x4, this.y4);
    }
}
