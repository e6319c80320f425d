/*
 * Stores a line as an origin (m_px, m_py) and a direction vector (m_vx, m_vy). Constructors treat
 * the second point as an end point and store its difference from the origin, unless isVector is
 * true. The static helpers work on raw coordinates with the same end-point-or-vector choice. The
 * instance methods pass the stored origin and vector with isVector true.
 */
package com.melnoro.edbean.edobject.EDGraph;

public class egLine {
    public float m_px, m_py;
    public float m_vx, m_vy;

    /**
     * For example, (1,1) and (4,5) give the vector (3,4).
     */
    public egLine(float px, float py, float vx, float vy) {
        m_px = px;
        m_py = py;
        m_vx = vx - px;
        m_vy = vy - py;
    }

    public egLine(float px, float py, float vx, float vy, boolean isVector) {
        m_px = px;
        m_py = py;
        m_vx = vx;
        m_vy = vy;
        if (!isVector) {
            m_vx = vx - px;
            m_vy = vy - py;
        }
    }

    public egLine(egPoint pt, egPoint vec) {
        m_px = pt.m_x;
        m_py = pt.m_y;
        m_vx = vec.m_x - m_px;
        m_vy = vec.m_y - m_py;
    }

    public egLine(egPoint pt, egPoint vec, boolean isVector) {
        m_px = pt.m_x;
        m_py = pt.m_y;
        m_vx = vec.m_x;
        m_vy = vec.m_y;
        if (!isVector) {
            m_vx = vec.m_x - m_px;
            m_vy = vec.m_y - m_py;
        }
    }

    /**
     * Returns the sign of the cross product of (p - a) and the vector. For a collinear point when
     * not strict, the projection parameter decides instead: 0 within [0,1], 1 beyond the end (e.g.
     * 2), -1 before the start. A zero vector gives NaN there, which yields 0.
     */
    public static int sideOfLine(float ax, float ay, float bx, float by, float px, float py, boolean isVector,
                                 boolean isStrict) {
        if (!isVector) {
            bx -= ax;
            by -= ay;
        }

        px -= ax;
        py -= ay;
        float det = px * by - py * bx;
        if (det == 0 && !isStrict) {
            det = (px * bx + py * by) / (bx * bx + by * by);
            if (det >= 0 && det <= 1) {
                det = 0.0f;
            }
        }

        return det < 0 ? -1 : det > 0 ? 1 : 0;
    }

    /**
     * Here b is an end point. Axis-aligned lines skip the square root; e.g. a (0,0), b (0,5), p
     * (3,0) gives 3, the same as the general formula (15 / 5).
     */
    public static float signedDistance(float ax, float ay, float bx, float by, float px, float py) {
        bx -= ax;
        by -= ay;
        if (bx == 0) {
            return by > 0 ? px - ax : ax - px;
        } else if (by == 0) {
            return bx < 0 ? py - ay : ay - py;
        } else {
            return ((px - ax) * by - (py - ay) * bx) / (float) Math.sqrt(bx * bx + by * by);
        }

    }

    /**
     * Same as signedDistance, except that b may already be a vector.
     */
    public static float signedDistanceRelative(float ax, float ay, float bx, float by, float px, float py,
                                               boolean isVector) {
        if (!isVector) {
            bx -= ax;
            by -= ay;
        }

        if (bx == 0) {
            return by > 0 ? px - ax : ax - px;
        } else if (by == 0) {
            return bx < 0 ? py - ay : ay - py;
        } else {
            return ((px - ax) * by - (py - ay) * bx) / (float) Math.sqrt(bx * bx + by * by);
        }

    }

    /**
     * det is the cross product of the two directions; near zero means parallel, which returns
     * INV_PT. p1 and p2 are the parameters along each line. Non-strict mode requires both within
     * [-0.001, 1.001] and clamps p1 to [0,1]. Example: (0,0)-(2,0) against (1,-1)-(1,1) gives det
     * 4, p1 = p2 = 0.5 and the point (1,0).
     */
    public static egPoint intersectLines(float ax, float ay, float bx, float by, float cx, float cy, float dx,
                                         float dy, boolean isVector, boolean isStrict) {
        if (!isVector) {
            bx -= ax;
            by -= ay;
            dx -= cx;
            dy -= cy;
        }

        float det = (bx * dy) - (by * dx);
        if (!egNumeric.isNearZero(det)) {
            float x = ax - cx;
            float y = ay - cy;
            float p1 = (dx * y - dy * x) / det;
            float p2 = (y * bx - x * by) / det;

            if (isStrict || (-0.001 < p1 && p1 < 1.001) && (-0.001 < p2 && p2 < 1.001)) {
                if (!isStrict) {
                    if (p1 <= 0) {
                        p1 = 0;
                    } else if (p1 >= 1) {
                        p1 = 1;
                    }
                }
                return new egPoint(ax + p1 * bx, ay + p1 * by);
            }
        }
        return egNumeric.INV_PT;
    }

    public boolean isParallel(egLine line) {
        return egPoint.areParallel(m_vx, m_vy, line.m_vx, line.m_vy);
    }

    public float distanceTo(egPoint pt) {
        return Math.abs(signedDistanceRelative(m_px, m_py, m_vx, m_vy, pt.m_x, pt.m_y, true));
    }

    public int sideOf(egPoint pt, boolean isStrict) {
        return sideOfLine(m_px, m_py, m_vx, m_vy, pt.m_x, pt.m_y, true, isStrict);
    }

    public egPoint getVector() {
        return new egPoint(m_vx, m_vy);
    }

    /**
     * Non-strict, so only the spans from each origin to origin plus vector can meet.
     */
    public egPoint intersect(egLine line) {
        return intersectLines(m_px, m_py, m_vx, m_vy, line.m_px, line.m_py, line.m_vx, line.m_vy,
                true, false);
    }

    public egPoint intersectWith(egLine line, boolean isStrict) {
        return intersectLines(m_px, m_py, m_vx, m_vy, line.m_px, line.m_py, line.m_vx, line.m_vy,
                true, isStrict);
    }
}
