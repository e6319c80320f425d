package com.melnoro.edbean.edobject.EDGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The cubic span of an egPath from one segment to the next, with the cubic math that XPath's
 * boolean operations and EDPath's measures use. Curve values are the 8 absolute coordinates of
 * point 1, handle 1, handle 2 and point 2, stored as Float.
 */
public class egCurve {

    /**
     * Filter for the locations found by the intersection search.
     */
    public interface Include {
        boolean include(egCurveLocation location);
    }

    /**
     * Options of one intersection search. excludeStart drops a meeting at the start of the first
     * curve with the end of the second (the two curves are joined there), excludeEnd the reverse.
     */
    public static class opParam {
        public Include opInclude;
        public boolean excludeStart;
        public boolean excludeEnd;
    }

    static final float TIME_EPSILON = 4e-07F;
    /**
     * Size under which a piece of curve counts as flat during the intersection search.
     */
    private static final float FLAT_TOLERANCE = 0.01F;
    private static final int MAX_DEPTH = 40;

    public egPath m_path;
    public egSegment m_segment1;
    public egSegment m_segment2;

    public egCurve(egPath path, egSegment segment1, egSegment segment2) {
        m_path = path;
        m_segment1 = segment1;
        m_segment2 = segment2;
    }

    public egPath getPath() {
        return m_path;
    }

    public egSegment getSegment1() {
        return m_segment1;
    }

    public egSegment getSegment2() {
        return m_segment2;
    }

    public egSegment getFirstSegment() {
        return m_segment1;
    }

    public egSegment getStartSegment() {
        return m_segment1;
    }

    public egSegment getEndSegment() {
        return m_segment2;
    }

    public egPoint getStartPoint() {
        return new egPoint(m_segment1.m_point);
    }

    public egPoint getEndPoint() {
        return new egPoint(m_segment2.m_point);
    }

    public int getIndex() {
        return m_segment1.m_index;
    }

    public boolean isFirst() {
        return getIndex() == 0;
    }

    public boolean isLast() {
        return m_path == null || getIndex() == m_path.getCurves().size() - 1;
    }

    /**
     * The following curve; a closed path wraps to its first curve.
     */
    public egCurve getNext() {
        if (m_path == null) {
            return null;
        }
        ArrayList curves = m_path.getCurves();
        int index = getIndex();
        if (index + 1 < curves.size()) {
            return (egCurve) curves.get(index + 1);
        }
        return m_path.m_closed && curves.size() > 0 ? (egCurve) curves.get(0) : null;
    }

    public egCurve getPrevious() {
        if (m_path == null) {
            return null;
        }
        ArrayList curves = m_path.getCurves();
        int index = getIndex();
        if (index > 0 && index - 1 < curves.size()) {
            return (egCurve) curves.get(index - 1);
        }
        return m_path.m_closed && curves.size() > 0 ? (egCurve) curves.get(curves.size() - 1) : null;
    }

    public Vector<Float> getValues() {
        return toVector(getArray());
    }

    final float[] getArray() {
        egPoint p1 = m_segment1.m_point, p2 = m_segment2.m_point;
        egPoint h1 = m_segment1.m_handleOut, h2 = m_segment2.m_handleIn;
        return new float[]{p1.m_x, p1.m_y, p1.m_x + h1.m_x, p1.m_y + h1.m_y,
                p2.m_x + h2.m_x, p2.m_y + h2.m_y, p2.m_x, p2.m_y};
    }

    static float[] toArray(Vector v) {
        float[] a = new float[8];
        for (int i = 0; i < 8; i++) {
            a[i] = ((Number) v.get(i)).floatValue();
        }
        return a;
    }

    static Vector<Float> toVector(float[] a) {
        Vector<Float> v = new Vector<>(8);
        for (int i = 0; i < 8; i++) {
            v.add(a[i]);
        }
        return v;
    }

    public boolean hasHandles() {
        return !m_segment1.m_handleOut.isZero() || !m_segment2.m_handleIn.isZero();
    }

    public void clearHandles() {
        m_segment1.m_handleOut.setXY(0f, 0f);
        m_segment2.m_handleIn.setXY(0f, 0f);
    }

    /**
     * Straight when both handles lie on the chord, within the span.
     */
    public boolean isStraight() {
        egPoint h1 = m_segment1.m_handleOut, h2 = m_segment2.m_handleIn;
        if (h1.isZero() && h2.isZero()) {
            return true;
        }
        egPoint v = m_segment2.m_point.subtract(m_segment1.m_point);
        if (v.isZero()) {
            return false;
        }
        if (v.isParallelTo(h1) && v.isParallelTo(h2)) {
            float div = v.dot(v), s1 = v.dot(h1) / div, s2 = v.dot(h2) / div;
            return s1 >= 0 && s1 <= 1 && s2 <= 0 && s2 >= -1;
        }
        return false;
    }

    /**
     * Linear in its parameter: no handles, or handles at a third of the chord from each end.
     */
    public boolean isLinear() {
        if (!hasHandles()) {
            return true;
        }
        egPoint third = m_segment2.m_point.subtract(m_segment1.m_point).scale(1f / 3f);
        return m_segment1.m_handleOut.approxEquals(third) && m_segment2.m_handleIn.negate().approxEquals(third);
    }

    public egLine getLine() {
        return new egLine(m_segment1.m_point, m_segment2.m_point);
    }

    // ---- evaluation

    /**
     * type 0 gives the point at t, 1 the derivative, 2 the normal (derivative turned by -90
     * degrees). Derivatives are normalized when asked.
     */
    static egPoint evaluate(float[] v, float t, int type, boolean normalized) {
        float p1x = v[0], p1y = v[1], c1x = v[2], c1y = v[3], c2x = v[4], c2y = v[5], p2x = v[6], p2y = v[7];
        if (egNumeric.isNearZero(c1x - p1x) && egNumeric.isNearZero(c1y - p1y)) {
            c1x = p1x;
            c1y = p1y;
        }
        if (egNumeric.isNearZero(c2x - p2x) && egNumeric.isNearZero(c2y - p2y)) {
            c2x = p2x;
            c2y = p2y;
        }
        float cx = 3 * (c1x - p1x), bx = 3 * (c2x - c1x) - cx, ax = p2x - p1x - cx - bx;
        float cy = 3 * (c1y - p1y), by = 3 * (c2y - c1y) - cy, ay = p2y - p1y - cy - by;
        float x, y;
        if (type == 0) {
            x = t == 0 ? p1x : t == 1 ? p2x : ((ax * t + bx) * t + cx) * t + p1x;
            y = t == 0 ? p1y : t == 1 ? p2y : ((ay * t + by) * t + cy) * t + p1y;
        } else {
            float tMin = 1e-8f, tMax = 1 - tMin;
            if (t < tMin) {
                x = cx;
                y = cy;
            } else if (t > tMax) {
                x = 3 * (p2x - c2x);
                y = 3 * (p2y - c2y);
            } else {
                x = (3 * ax * t + 2 * bx) * t + cx;
                y = (3 * ay * t + 2 * by) * t + cy;
            }
            if (normalized) {
                if (x == 0 && y == 0 && (t < tMin || t > tMax)) {
                    x = c2x - c1x;
                    y = c2y - c1y;
                }
                float len = (float) Math.sqrt(x * x + y * y);
                if (len != 0) {
                    x /= len;
                    y /= len;
                }
            }
        }
        return type == 2 ? new egPoint(y, -x) : new egPoint(x, y);
    }

    public static egPoint evaluatePoint(Vector v, Float t) {
        return evaluate(toArray(v), t, 0, false);
    }

    public egPoint getPointAtTime(float t) {
        return evaluate(getArray(), t, 0, false);
    }

    /**
     * The unit tangent at t.
     */
    public egPoint getTangentAtTime(float t) {
        return evaluate(getArray(), t, 1, true);
    }

    public egPoint getNormalAtTime(float t) {
        return evaluate(getArray(), t, 2, true);
    }

    /**
     * isTime tells whether value is a curve time or a length along the curve.
     */
    public egPoint getPointAt(float value, boolean isTime) {
        return getPointAtTime(isTime ? value : getTimeAt(value));
    }

    public egPoint getTangentAt(float value, boolean isTime) {
        return getTangentAtTime(isTime ? value : getTimeAt(value));
    }

    public egPoint getPointAtLength(float value, boolean isTime) {
        return getPointAt(value, isTime);
    }

    /**
     * Roots in [min, max] of the coordinate coord (0 x, 1 y) of the curve values v equal to val.
     */
    public static int solveCubic(Vector v, int coord, float val, Vector roots, float min, float max) {
        float[] a = toArray(v);
        float p1 = a[coord], c1 = a[coord + 2], c2 = a[coord + 4], p2 = a[coord + 6];
        if (p1 < val && p2 < val && c1 < val && c2 < val || p1 > val && p2 > val && c1 > val && c2 > val) {
            return 0;
        }
        float c = 3 * (c1 - p1), b = 3 * (c2 - c1) - c, aa = p2 - p1 - c - b;
        return egNumeric.solveCubic(aa, b, c, p1 - val, roots, min, max);
    }

    // ---- lengths

    static egNumeric.Function lengthIntegrand(float[] v) {
        float p1x = v[0], p1y = v[1], c1x = v[2], c1y = v[3], c2x = v[4], c2y = v[5], p2x = v[6], p2y = v[7];
        final float ax = 9 * (c1x - c2x) + 3 * (p2x - p1x), bx = 6 * (p1x + c2x) - 12 * c1x, cx = 3 * (c1x - p1x);
        final float ay = 9 * (c1y - c2y) + 3 * (p2y - p1y), by = 6 * (p1y + c2y) - 12 * c1y, cy = 3 * (c1y - p1y);
        return t -> {
            float dx = (ax * t + bx) * t + cx, dy = (ay * t + by) * t + cy;
            return (float) Math.sqrt(dx * dx + dy * dy);
        };
    }

    static int iterations(float a, float b) {
        return Math.max(2, Math.min(16, (int) Math.ceil(Math.abs(b - a) * 32)));
    }

    static float length(float[] v, float a, float b) {
        if (a == b) {
            return 0;
        }
        boolean noHandles = v[0] == v[2] && v[1] == v[3] && v[4] == v[6] && v[5] == v[7];
        if (noHandles) {
            // A straight span: the distance between the points at a and b.
            return evaluate(v, a, 0, false).distanceTo(evaluate(v, b, 0, false));
        }
        return egNumeric.gaussQuadrature(lengthIntegrand(v), a, b, iterations(a, b));
    }

    public float getLength() {
        return length(getArray(), 0, 1);
    }

    public float getPartLength(float from, float to) {
        return length(getArray(), from, to);
    }

    public float lengthBetween(float from, float to) {
        return getPartLength(from, to);
    }

    /**
     * The time at the given length from the start; a negative length counts back from the end.
     * Lengths past the curve give its far end.
     */
    public float getTimeAt(float offset) {
        float[] v = getArray();
        boolean forward = offset >= 0;
        float target = Math.abs(offset);
        if (target == 0) {
            return forward ? 0 : 1;
        }
        float total = length(v, 0, 1);
        if (target >= total) {
            return forward ? 1 : 0;
        }
        float lo = 0, hi = 1;
        for (int i = 0; i < 32; i++) {
            float mid = (lo + hi) * 0.5f;
            float len = forward ? length(v, 0, mid) : length(v, mid, 1);
            if ((len < target) == forward) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) * 0.5f;
    }

    /**
     * The time of a point on the curve, or -100 when the point is not on it.
     */
    public float getTimeOf(egPoint point) {
        float[] v = getArray();
        float epsilon = 1e-3f;
        egPoint p0 = new egPoint(v[0], v[1]), p3 = new egPoint(v[6], v[7]);
        if (point.isWithin(p0, 1e-6f)) {
            return 0;
        }
        if (point.isWithin(p3, 1e-6f)) {
            return 1;
        }
        Vector values = toVector(v);
        float[] coords = {point.m_x, point.m_y};
        Vector roots = new Vector();
        for (int c = 0; c < 2; c++) {
            int count = solveCubic(values, c, coords[c], roots, 0, 1);
            for (int i = 0; i < count; i++) {
                float u = ((Number) roots.get(i)).floatValue();
                if (point.isWithin(evaluate(v, u, 0, false), epsilon)) {
                    return u;
                }
            }
        }
        return point.isWithin(p0, epsilon) ? 0 : point.isWithin(p3, epsilon) ? 1 : egNumeric.INV_TIME;
    }

    /**
     * The time of a point on the curve, 0 when the point is not on it.
     */
    public float findParamAt(egPoint point) {
        float t = getTimeOf(point);
        return t == egNumeric.INV_TIME ? 0 : t;
    }

    /**
     * The location of the curve point nearest to point, with its distance in m_distance.
     */
    public egCurveLocation nearestPoint(egPoint point) {
        float[] v = getArray();
        float t = nearestTime(v, point);
        egPoint pt = evaluate(v, t, 0, false);
        return new egCurveLocation(this, t, pt, false, point.distanceTo(pt));
    }

    static float nearestTime(float[] v, egPoint point) {
        int count = 100;
        float minDist = Float.POSITIVE_INFINITY, minT = 0;
        for (int i = 0; i <= count; i++) {
            float t = (float) i / count;
            float dist = point.distanceOrSquared(evaluate(v, t, 0, false), true);
            if (dist < minDist) {
                minDist = dist;
                minT = t;
            }
        }
        float step = 1f / (count * 2);
        while (step > 1e-7f) {
            boolean moved = false;
            for (float t : new float[]{minT - step, minT + step}) {
                if (t >= 0 && t <= 1) {
                    float dist = point.distanceOrSquared(evaluate(v, t, 0, false), true);
                    if (dist < minDist) {
                        minDist = dist;
                        minT = t;
                        moved = true;
                        break;
                    }
                }
            }
            if (!moved) {
                step /= 2;
            }
        }
        return minT;
    }

    // ---- splitting

    static float[][] subdivide(float[] v, float t) {
        float p1x = v[0], p1y = v[1], c1x = v[2], c1y = v[3], c2x = v[4], c2y = v[5], p2x = v[6], p2y = v[7];
        float u = 1 - t;
        float p3x = u * p1x + t * c1x, p3y = u * p1y + t * c1y;
        float p4x = u * c1x + t * c2x, p4y = u * c1y + t * c2y;
        float p5x = u * c2x + t * p2x, p5y = u * c2y + t * p2y;
        float p6x = u * p3x + t * p4x, p6y = u * p3y + t * p4y;
        float p7x = u * p4x + t * p5x, p7y = u * p4y + t * p5y;
        float p8x = u * p6x + t * p7x, p8y = u * p6y + t * p7y;
        return new float[][]{{p1x, p1y, p3x, p3y, p6x, p6y, p8x, p8y}, {p8x, p8y, p7x, p7y, p5x, p5y, p2x, p2y}};
    }

    /**
     * Splits this curve at time t by inserting a segment into its path. This curve keeps the part
     * up to t and the returned curve is the rest; null when t is at either end. Handles are set
     * when asked or when the curve has any.
     */
    public egCurve splitAtTime(float t, boolean setHandles) {
        if (t < TIME_EPSILON || t > 1 - TIME_EPSILON) {
            return null;
        }
        float[][] parts = subdivide(getArray(), t);
        float[] left = parts[0], right = parts[1];
        setHandles = setHandles || hasHandles();
        egSegment seg1 = m_segment1, seg2 = m_segment2;
        if (setHandles) {
            seg1.m_handleOut.setXY(left[2] - left[0], left[3] - left[1]);
            seg2.m_handleIn.setXY(right[4] - right[6], right[5] - right[7]);
        }
        float x = left[6], y = left[7];
        egSegment segment = new egSegment(new egPoint(x, y),
                setHandles ? new egPoint(left[4] - x, left[5] - y) : new egPoint(),
                setHandles ? new egPoint(right[2] - x, right[3] - y) : new egPoint());
        if (m_path != null) {
            m_path.insertSegment(seg1.m_index + 1, segment);
            return getNext();
        }
        m_segment2 = segment;
        return new egCurve(null, segment, seg2);
    }

    /**
     * Splits the path of this curve at time t, see egPath.splitAtCurve.
     */
    public egPath splitAt(float t) {
        return m_path != null ? m_path.splitAtCurve(getIndex(), t) : null;
    }

    // ---- intersections

    static boolean isFlat(float[] v) {
        egLine line = new egLine(v[0], v[1], v[6], v[7]);
        if (line.m_vx == 0 && line.m_vy == 0) {
            return Math.abs(v[2] - v[0]) + Math.abs(v[3] - v[1]) + Math.abs(v[4] - v[0]) + Math.abs(v[5] - v[1])
                    <= FLAT_TOLERANCE;
        }
        return Math.abs(line.distanceTo(new egPoint(v[2], v[3]))) <= FLAT_TOLERANCE
                && Math.abs(line.distanceTo(new egPoint(v[4], v[5]))) <= FLAT_TOLERANCE;
    }

    static boolean boundsMeet(float[] a, float[] b) {
        float e = FLAT_TOLERANCE;
        float aMinX = Math.min(Math.min(a[0], a[2]), Math.min(a[4], a[6])), aMaxX = Math.max(Math.max(a[0], a[2]), Math.max(a[4], a[6]));
        float aMinY = Math.min(Math.min(a[1], a[3]), Math.min(a[5], a[7])), aMaxY = Math.max(Math.max(a[1], a[3]), Math.max(a[5], a[7]));
        float bMinX = Math.min(Math.min(b[0], b[2]), Math.min(b[4], b[6])), bMaxX = Math.max(Math.max(b[0], b[2]), Math.max(b[4], b[6]));
        float bMinY = Math.min(Math.min(b[1], b[3]), Math.min(b[5], b[7])), bMaxY = Math.max(Math.max(b[1], b[3]), Math.max(b[5], b[7]));
        return aMaxX + e >= bMinX && bMaxX + e >= aMinX && aMaxY + e >= bMinY && bMaxY + e >= aMinY;
    }

    /**
     * Finds the crossings of the pieces v1 (times t1a..t1b) and v2 (t2a..t2b) by subdividing them
     * until they are flat, then crossing their chords. Each result is {time1, time2, x, y}: the
     * times are estimates along the chords, x and y the crossing point.
     */
    static void intersect(float[] v1, float t1a, float t1b, float[] v2, float t2a, float t2b, int depth, List<float[]> found) {
        if (!boundsMeet(v1, v2)) {
            return;
        }
        boolean flat1 = isFlat(v1), flat2 = isFlat(v2);
        if (depth >= MAX_DEPTH || flat1 && flat2) {
            float rx = v1[6] - v1[0], ry = v1[7] - v1[1], sx = v2[6] - v2[0], sy = v2[7] - v2[1];
            float denom = rx * sy - ry * sx;
            if (Math.abs(denom) < 1e-12f) {
                return;
            }
            float qx = v2[0] - v1[0], qy = v2[1] - v1[1];
            float u = (qx * sy - qy * sx) / denom, w = (qx * ry - qy * rx) / denom;
            float e = 1e-4f;
            if (u < -e || u > 1 + e || w < -e || w > 1 + e) {
                return;
            }
            u = egNumeric.clamp(u, 0, 1);
            w = egNumeric.clamp(w, 0, 1);
            float t1 = t1a + u * (t1b - t1a), t2 = t2a + w * (t2b - t2a);
            float px = v1[0] + u * rx, py = v1[1] + u * ry;
            for (float[] f : found) {
                if (Math.abs(f[0] - t1) < 1e-3f && Math.abs(f[1] - t2) < 1e-3f
                        || Math.abs(f[2] - px) < 1e-3f && Math.abs(f[3] - py) < 1e-3f) {
                    return;
                }
            }
            found.add(new float[]{t1, t2, px, py});
            return;
        }
        if (flat1 || !flat2 && depth % 2 == 1) {
            float[][] p2 = subdivide(v2, 0.5f);
            float tm = (t2a + t2b) * 0.5f;
            intersect(v1, t1a, t1b, p2[0], t2a, tm, depth + 1, found);
            intersect(v1, t1a, t1b, p2[1], tm, t2b, depth + 1, found);
        } else {
            float[][] p1 = subdivide(v1, 0.5f);
            float tm = (t1a + t1b) * 0.5f;
            intersect(p1[0], t1a, tm, v2, t2a, t2b, depth + 1, found);
            intersect(p1[1], tm, t1b, v2, t2a, t2b, depth + 1, found);
        }
    }

    /**
     * Snaps a time whose point lies at either end of the curve onto that end.
     */
    static float snapToEnds(float[] v, float t) {
        egPoint p = evaluate(v, t, 0, false);
        if (t < 1e-5f || p.isWithin(new egPoint(v[0], v[1]), 1e-3f)) {
            return 0;
        }
        if (t > 1 - 1e-5f || p.isWithin(new egPoint(v[6], v[7]), 1e-3f)) {
            return 1;
        }
        return t;
    }

    /**
     * The time near estimate t (within 0.1) whose point is nearest to (x, y); a self crossing has
     * two such times, so the search stays near the estimate.
     */
    static float refineTime(float[] v, float t, float x, float y) {
        egPoint p = new egPoint(x, y);
        float best = t, minDist = p.distanceOrSquared(evaluate(v, t, 0, false), true);
        float step = 0.01f;
        while (step > 1e-7f) {
            boolean moved = false;
            for (float c : new float[]{best - step, best + step}) {
                if (c >= 0 && c <= 1 && Math.abs(c - t) <= 0.1f) {
                    float dist = p.distanceOrSquared(evaluate(v, c, 0, false), true);
                    if (dist < minDist) {
                        minDist = dist;
                        best = c;
                        moved = true;
                        break;
                    }
                }
            }
            if (!moved) {
                step /= 2;
            }
        }
        return best;
    }

    static void addLocation(ArrayList locations, opParam param, egCurve c1, float t1, egCurve c2, float t2) {
        boolean excludeStart = param != null && param.excludeStart;
        boolean excludeEnd = param != null && param.excludeEnd;
        float tMin = TIME_EPSILON, tMax = 1 - tMin;
        if (t1 >= (excludeStart ? tMin : 0) && t1 <= (excludeEnd ? tMax : 1)
                && t2 >= (excludeEnd ? tMin : 0) && t2 <= (excludeStart ? tMax : 1)) {
            egCurveLocation loc1 = new egCurveLocation(c1, t1);
            egCurveLocation loc2 = new egCurveLocation(c2, t2);
            loc1.m_intersection = loc2;
            loc2.m_intersection = loc1;
            if (param == null || param.opInclude == null || param.opInclude.include(loc1)) {
                egCurveLocation.insertSorted(locations, loc1, true);
            }
        }
    }

    /**
     * Adds to locations the crossings of curve c1 (values v1) with curve c2 (values v2).
     */
    public static void addCurveIntersections(Vector v1, Vector v2, egCurve c1, egCurve c2, ArrayList locations, opParam param) {
        float[] a = toArray(v1), b = toArray(v2);
        List<float[]> found = new ArrayList<>();
        intersect(a, 0, 1, b, 0, 1, 0, found);
        for (float[] f : found) {
            egPoint p = new egPoint(f[2], f[3]);
            addLocation(locations, param, c1, snapToEnds(a, nearestTime(a, p)), c2, snapToEnds(b, nearestTime(b, p)));
        }
    }

    /**
     * Adds to locations the point where curve c1 (values v1) crosses itself, found between its
     * two halves; the joint of the halves is not a crossing.
     */
    public static void addSelfIntersections(Vector v1, egCurve c1, ArrayList locations, opParam param) {
        float[] v = toArray(v1);
        if (isFlat(v)) {
            return;
        }
        float[][] parts = subdivide(v, 0.5f);
        List<float[]> found = new ArrayList<>();
        intersect(parts[0], 0, 0.5f, parts[1], 0.5f, 1, 0, found);
        for (float[] f : found) {
            if (Math.abs(f[0] - 0.5f) < 1e-3f && Math.abs(f[1] - 0.5f) < 1e-3f || f[1] - f[0] < 1e-3f) {
                continue;
            }
            addLocation(locations, param, c1, snapToEnds(v, refineTime(v, f[0], f[2], f[3])), c1, snapToEnds(v, refineTime(v, f[1], f[2], f[3])));
        }
    }
}
