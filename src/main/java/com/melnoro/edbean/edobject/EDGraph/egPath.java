package com.melnoro.edbean.edobject.EDGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * One contour of an XPath: segments (points with relative handles) joined by egCurves, open or
 * closed. Its curves are built on demand and kept in step when a curve is split, so that curve
 * objects held by locations stay valid while XPath splits them.
 */
public class egPath {

    /**
     * Orientation flags: set once the orientation has been fixed by setClockwise.
     */
    public static final int eClockwise = 1;
    public static final int eAntiClockwise = 2;
    /**
     * Boolean-operation flags: the path only overlaps the other operand, and such an overlap is
     * still valid for the result.
     */
    public static final int eOverlapsOnly = 4;
    public static final int eValidOverlap = 8;

    private static int s_nextId = 1;

    /**
     * Winding number at a point, and whether the point lies on a contour.
     */
    public static class egWinding {
        public int winding;
        public boolean contour;

        public egWinding() {
        }

        public egWinding(int winding, boolean contour) {
            this.winding = winding;
            this.contour = contour;
        }
    }

    /**
     * A piece of curve that is monotone in y, with its direction (-1 up, 1 down, 0 horizontal).
     * The first piece of a contour holds its last piece in last.
     */
    public static class egMono {
        public Vector<Float> values;
        public int winding;
        public egMono last;

        public egMono(Vector<Float> values, int winding) {
            this.values = values;
            this.winding = winding;
        }
    }

    public Vector<egSegment> m_segments = new Vector<>();
    public boolean m_closed;
    public int m_index = -1;
    public XPath m_parent;
    public int m_id;
    /**
     * Bumped on every change of the segments; egCurveLocation compares it.
     */
    public int m_version;
    int m_flags;
    private ArrayList<egCurve> m_curves;

    public egPath(XPath parent) {
        m_parent = parent;
        m_id = s_nextId++;
    }

    // ---- flags

    public boolean hasFlag(int flag) {
        return (m_flags & flag) != 0;
    }

    public void setFlag(int flag) {
        m_flags |= flag;
    }

    public void clearFlag(int flag) {
        m_flags &= ~flag;
    }

    // ---- segments

    public boolean isEmpty() {
        return m_segments.isEmpty();
    }

    public boolean isClosed() {
        return m_closed;
    }

    public egSegment getFirstSegment() {
        return m_segments.isEmpty() ? null : m_segments.firstElement();
    }

    public egSegment getLastSegment() {
        return m_segments.isEmpty() ? null : m_segments.lastElement();
    }

    public boolean isSegmentSelected(int index) {
        return false;
    }

    public void addSegment(egSegment segment) {
        insertSegment(m_segments.size(), segment);
    }

    /**
     * Inserts segment at index. A segment inserted inside a curve splits that curve: the curve
     * ends at the new segment and a new curve runs from it to the next segment.
     */
    void insertSegment(int index, egSegment segment) {
        segment.m_path = this;
        m_segments.add(index, segment);
        int n = m_segments.size();
        for (int i = index; i < n; i++) {
            m_segments.get(i).m_index = i;
        }
        if (m_curves != null) {
            egSegment prev = index > 0 ? m_segments.get(index - 1) : (m_closed ? m_segments.get(n - 1) : null);
            egSegment next = index < n - 1 ? m_segments.get(index + 1) : (m_closed ? m_segments.get(0) : null);
            egCurve split = null;
            for (egCurve curve : m_curves) {
                if (curve.m_segment1 == prev) {
                    split = curve;
                    break;
                }
            }
            if (prev != null && next != null && split != null) {
                split.m_segment2 = segment;
                m_curves.add(Math.min(index, m_curves.size()), new egCurve(this, segment, next));
            } else {
                m_curves = null;
            }
        }
        m_version++;
    }

    void insertSegments(int index, List<egSegment> segments) {
        for (int i = 0; i < segments.size(); i++) {
            egSegment segment = segments.get(i);
            segment.m_path = this;
            m_segments.add(index + i, segment);
        }
        changed();
    }

    /**
     * Removes the segments from index from up to to (excluded) and returns them.
     */
    List<egSegment> removeSegments(int from, int to) {
        List<egSegment> removed = new ArrayList<>(m_segments.subList(from, to));
        m_segments.subList(from, to).clear();
        changed();
        return removed;
    }

    private void changed() {
        for (int i = 0; i < m_segments.size(); i++) {
            m_segments.get(i).m_index = i;
        }
        m_curves = null;
        m_version++;
    }

    public void setClosed(boolean closed) {
        if (m_closed != closed) {
            m_closed = closed;
            m_curves = null;
            m_version++;
        }
    }

    public void moveTo(float x, float y) {
        if (m_segments.size() == 1) {
            m_segments.get(0).m_point.setXY(x, y);
            m_version++;
        } else if (m_segments.isEmpty()) {
            addSegment(new egSegment(x, y));
        }
    }

    public void lineTo(float x, float y) {
        addSegment(new egSegment(x, y));
    }

    public void cubicTo(egPoint handle1, egPoint handle2, egPoint to) {
        egSegment current = getLastSegment();
        if (current == null) {
            return;
        }
        current.setHandleOut(handle1.subtract(current.m_point));
        addSegment(new egSegment(to, handle2.subtract(to), new egPoint()));
    }

    /**
     * Closes the path. A last point within tolerance of the first is merged into it, its handle
     * in passing to the first segment.
     */
    public void closeAt(float tolerance) {
        int n = m_segments.size();
        if (n > 1) {
            egSegment first = m_segments.firstElement(), last = m_segments.lastElement();
            if (first.m_point.isWithin(last.m_point, tolerance)) {
                first.setHandleIn(last.m_handleIn);
                removeSegments(n - 1, n);
            }
        }
        setClosed(true);
    }

    public void reverse() {
        Collections.reverse(m_segments);
        for (egSegment segment : m_segments) {
            egPoint handleIn = segment.m_handleIn;
            segment.m_handleIn = segment.m_handleOut;
            segment.m_handleOut = handleIn;
        }
        if (hasFlag(eClockwise | eAntiClockwise)) {
            m_flags ^= eClockwise | eAntiClockwise;
        }
        changed();
    }

    /**
     * Smooths the handles of the segments from from to to (-1 for the last) with egSegment.smooth
     * of the given type; the first and last keep their outer handle.
     */
    public void smooth(int type, float factor, int from, int to) {
        int n = m_segments.size();
        if (n == 0) {
            return;
        }
        from = Math.min(from < 0 ? from + n : from, n - 1);
        to = Math.min(to < 0 ? to + n : to, n - 1);
        if (from > to) {
            int tmp = from;
            from = to;
            to = tmp;
        }
        for (int i = from; i <= to; i++) {
            m_segments.get(i).smooth(i == from, i == to, type, factor);
        }
        m_version++;
    }

    public egPath clone() {
        egPath path = new egPath(null);
        for (egSegment segment : m_segments) {
            path.addSegment(segment.clone());
        }
        path.m_closed = m_closed;
        path.m_flags = m_flags;
        return path;
    }

    public void remove() {
        if (m_parent != null) {
            m_parent.removeChild(this);
        }
    }

    /**
     * Removes curves of no length; with simplify, also joins straight curves that run on in line.
     */
    public egPath reduce(boolean simplify) {
        for (int i = getCurves().size() - 1; i >= 0; i--) {
            ArrayList<egCurve> curves = getCurves();
            if (i >= curves.size() || m_segments.size() < 2) {
                continue;
            }
            egCurve curve = curves.get(i);
            egCurve next = curve.getNext();
            boolean remove = !curve.hasHandles() && (curve.getLength() <= (simplify ? 1e-7f : 0f)
                    || simplify && next != null && next != curve && curve.isStraight() && next.isStraight()
                    && curve.getEndPoint().subtract(curve.getStartPoint()).isParallelTo(next.getEndPoint().subtract(next.getStartPoint())));
            if (remove) {
                egSegment segment2 = curve.m_segment2;
                curve.m_segment1.setHandleOut(segment2.m_handleOut);
                removeSegments(segment2.m_index, segment2.m_index + 1);
            }
        }
        return this;
    }

    // ---- curves and measures

    public ArrayList<egCurve> getCurves() {
        if (m_curves == null) {
            m_curves = new ArrayList<>();
            int n = m_segments.size();
            int count = m_closed ? n : n - 1;
            for (int i = 0; i < count; i++) {
                m_curves.add(new egCurve(this, m_segments.get(i), m_segments.get(i + 1 < n ? i + 1 : 0)));
            }
        }
        return m_curves;
    }

    public List<egCurve> getCurveList() {
        return getCurves();
    }

    public float getLength() {
        float length = 0;
        for (egCurve curve : getCurves()) {
            length += curve.getLength();
        }
        return length;
    }

    public float getPathLength() {
        return getLength();
    }

    /**
     * Signed area, positive when the path runs clockwise on screen; an open path is closed by a
     * straight line for this.
     */
    public float getArea() {
        int n = m_segments.size();
        float area = 0;
        // Measured from the first point: at page coordinates (about 25000) the float terms of a
        // straight open line would not cancel, and its zero area would get a random sign.
        float ox = n > 0 ? m_segments.get(0).m_point.m_x : 0, oy = n > 0 ? m_segments.get(0).m_point.m_y : 0;
        for (int i = 0; i < n; i++) {
            boolean last = i + 1 == n;
            egSegment s1 = m_segments.get(i), s2 = m_segments.get(last ? 0 : i + 1);
            boolean straight = last && !m_closed;
            float p1x = s1.m_point.m_x - ox, p1y = s1.m_point.m_y - oy, p2x = s2.m_point.m_x - ox, p2y = s2.m_point.m_y - oy;
            float c1x = straight ? p1x : p1x + s1.m_handleOut.m_x, c1y = straight ? p1y : p1y + s1.m_handleOut.m_y;
            float c2x = straight ? p2x : p2x + s2.m_handleIn.m_x, c2y = straight ? p2y : p2y + s2.m_handleIn.m_y;
            area += 3 * ((p2y - p1y) * (c1x + c2x) - (p2x - p1x) * (c1y + c2y)
                    + c1y * (p1x - c2x) - c1x * (p1y - c2y)
                    + p2y * (c2x + p1x / 3) - p2x * (c2y + p1y / 3)) / 20;
        }
        return area;
    }

    /**
     * True when the path runs clockwise on screen (positive area).
     */
    public boolean hasArea() {
        return getArea() > 0;
    }

    public boolean isClockwise() {
        if (hasFlag(eClockwise)) {
            return true;
        }
        if (hasFlag(eAntiClockwise)) {
            return false;
        }
        return getArea() >= 0;
    }

    public void setClockwise(boolean clockwise) {
        if (!m_closed) {
            return; // an open path (a branch) has no inside: it keeps the direction it was drawn in
        }
        if (isClockwise() != clockwise) {
            reverse();
        }
        clearFlag(eClockwise | eAntiClockwise);
        setFlag(clockwise ? eClockwise : eAntiClockwise);
    }

    public egCurveLocation getLocationAt(float offset) {
        ArrayList<egCurve> curves = getCurves();
        float length = 0;
        for (egCurve curve : curves) {
            float start = length;
            length += curve.getLength();
            if (length > offset) {
                return new egCurveLocation(curve, curve.getTimeAt(offset - start));
            }
        }
        if (!curves.isEmpty() && offset <= length) {
            return new egCurveLocation(curves.get(curves.size() - 1), 1);
        }
        return null;
    }

    public egPoint getPointAtLength(float offset) {
        egCurveLocation loc = getLocationAt(offset);
        return loc != null ? loc.getPoint() : null;
    }

    /**
     * The box of the curves (their handles too with opt's handle flag), grown by half the style's
     * stroke width when it strokes, so a straight horizontal or vertical line has a height or
     * width (XPath.computeBounds' union drops a box without one).
     */
    public egRect getBounds(egBoundOpt opt, egStyle style, egMatrix matrix) {
        float[] box = null;
        for (egCurve curve : getCurves()) {
            Vector<Float> values = curve.getValues();
            if (matrix != null) {
                matrix.transformPoints(values, 4);
            }
            float[] v = egCurve.toArray(values);
            box = include(box, v[0], v[1]);
            box = include(box, v[6], v[7]);
            if (opt != null && opt._handle) {
                box = include(box, v[2], v[3]);
                box = include(box, v[4], v[5]);
            }
            for (int coord = 0; coord < 2; coord++) {
                float p0 = v[coord], c1 = v[coord + 2], c2 = v[coord + 4], p3 = v[coord + 6];
                Vector roots = new Vector();
                int count = egNumeric.solveQuadratic(3 * (-p0 + 3 * c1 - 3 * c2 + p3), 6 * (p0 - 2 * c1 + c2),
                        3 * (c1 - p0), roots, 0, 1);
                for (int i = 0; i < count; i++) {
                    egPoint p = egCurve.evaluate(v, ((Number) roots.get(i)).floatValue(), 0, false);
                    box = include(box, p.m_x, p.m_y);
                }
            }
        }
        if (box == null && !m_segments.isEmpty()) {
            egPoint p = m_segments.firstElement().m_point.transform(matrix);
            box = include(null, p.m_x, p.m_y);
        }
        float pad = box != null && style != null && style.stroke ? style.strokeWidth * 0.5f : 0;
        return box == null ? new egRect() : new egRect(box[0] - pad, box[1] - pad, box[2] - box[0] + 2 * pad, box[3] - box[1] + 2 * pad);
    }

    private static float[] include(float[] box, float x, float y) {
        if (box == null) {
            return new float[]{x, y, x, y};
        }
        box[0] = Math.min(box[0], x);
        box[1] = Math.min(box[1], y);
        box[2] = Math.max(box[2], x);
        box[3] = Math.max(box[3], y);
        return box;
    }

    public boolean contains(egPoint point, egStyle style) {
        int winding = point.isInside(getBounds(new egBoundOpt(), style, null))
                ? XPath.computeWinding(point, getMonoChains(), false).winding : 0;
        return style.evenodd ? (winding & 1) != 0 : winding != 0;
    }

    /**
     * A point inside the path: the centre of its bounds, or when that lies outside, the middle of
     * the first two crossings of the horizontal line through it.
     */
    public egPoint getInteriorPoint(boolean evenodd) {
        egStyle style = new egStyle();
        style.evenodd = evenodd;
        egPoint point = getBounds(new egBoundOpt(), style, null).center();
        if (!contains(point, style)) {
            float y = point.m_y;
            ArrayList<Float> intercepts = new ArrayList<>();
            Vector roots = new Vector();
            for (egMono mono : getMonoChains()) {
                float[] v = egCurve.toArray(mono.values);
                float y0 = v[1], y3 = v[7];
                if (y0 != y3 && (y >= y0 && y <= y3 || y >= y3 && y <= y0)) {
                    float x = y == y0 ? v[0] : y == y3 ? v[6]
                            : egCurve.solveCubic(mono.values, 1, y, roots, 0, 1) == 1
                            ? egCurve.evaluate(v, ((Number) roots.get(0)).floatValue(), 0, false).m_x
                            : (v[0] + v[6]) / 2;
                    intercepts.add(x);
                }
            }
            if (intercepts.size() > 1) {
                Collections.sort(intercepts);
                point.m_x = (intercepts.get(0) + intercepts.get(1)) / 2;
            }
        }
        return point;
    }

    /**
     * The curves of the path cut into pieces monotone in y, the closing line of an open path
     * included.
     */
    public ArrayList<egMono> getMonoChains() {
        ArrayList<egMono> monos = new ArrayList<>();
        for (egCurve curve : getCurves()) {
            addMono(monos, curve.getArray());
        }
        int n = m_segments.size();
        if (!m_closed && n > 1) {
            egPoint p1 = m_segments.lastElement().m_point, p2 = m_segments.firstElement().m_point;
            addMono(monos, new float[]{p1.m_x, p1.m_y, p1.m_x, p1.m_y, p2.m_x, p2.m_y, p2.m_x, p2.m_y});
        }
        if (!monos.isEmpty()) {
            monos.get(0).last = monos.get(monos.size() - 1);
        }
        return monos;
    }

    private static void addMono(List<egMono> monos, float[] v) {
        if (v[0] == v[6] && v[1] == v[7] && v[0] == v[2] && v[1] == v[3] && v[0] == v[4] && v[1] == v[5]) {
            return;
        }
        float y0 = v[1], y1 = v[3], y2 = v[5], y3 = v[7];
        float tMin = egCurve.TIME_EPSILON, tMax = 1 - tMin;
        Vector roots = new Vector();
        int count = egNumeric.solveQuadratic(3 * (y1 - y2) - y0 + y3, 2 * (y0 + y2) - 4 * y1, y1 - y0, roots, tMin, tMax);
        if (count <= 0) {
            insertMono(monos, v);
            return;
        }
        float[] ts = new float[count];
        for (int i = 0; i < count; i++) {
            ts[i] = ((Number) roots.get(i)).floatValue();
        }
        java.util.Arrays.sort(ts);
        float t = ts[0];
        float[][] parts = egCurve.subdivide(v, t);
        insertMono(monos, parts[0]);
        if (count > 1 && ts[1] > t) {
            parts = egCurve.subdivide(parts[1], (ts[1] - t) / (1 - t));
            insertMono(monos, parts[0]);
        }
        insertMono(monos, parts[1]);
    }

    private static void insertMono(List<egMono> monos, float[] v) {
        float y0 = v[1], y1 = v[7];
        int winding = Math.abs((y0 - y1) / (v[0] - v[6])) < 1e-7f ? 0 : y0 > y1 ? -1 : 1;
        monos.add(new egMono(egCurve.toVector(v), winding));
    }

    // ---- splitting

    public egPath splitAtLength(float offset) {
        egCurveLocation loc = getLocationAt(offset);
        return loc != null ? splitAtLocation(loc) : null;
    }

    public egPath splitAtLocation(egCurveLocation location) {
        return splitAtCurve(location.getCurveIndex(), location.getTime());
    }

    /**
     * Splits the path at time on curve index. This path keeps the part before, ending on a copy of
     * the split point, and the part after is returned: a new path, or for a closed path this path
     * itself, opened there.
     */
    public egPath splitAtCurve(int index, float time) {
        if (time > 1 - egCurve.TIME_EPSILON) {
            index++;
            time = 0;
        }
        ArrayList<egCurve> curves = getCurves();
        if (index < 0 || index >= curves.size()) {
            return null;
        }
        if (time >= egCurve.TIME_EPSILON) {
            curves.get(index++).splitAtTime(time, false);
        }
        List<egSegment> segs = removeSegments(index, m_segments.size());
        egPath path;
        if (m_closed) {
            setClosed(false);
            path = this;
        } else {
            path = new egPath(m_parent);
            // The new part goes right after this path in the parent, as XPath.getChildAtLength
            // and EDPath.trimByDistances expect.
            if (m_parent != null) {
                int at = m_parent.m_children.indexOf(this) + 1;
                m_parent.m_children.add(at, path);
                for (int i = 0; i < m_parent.m_children.size(); i++) {
                    m_parent.m_children.get(i).m_index = i;
                }
            }
        }
        path.insertSegments(0, segs);
        addSegment(segs.get(0).clone());
        return path;
    }
}
