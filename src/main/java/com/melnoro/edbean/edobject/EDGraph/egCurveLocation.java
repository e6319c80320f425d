/*
 * Records a position on a path as a curve, a time parameter along that curve and a point, and
 * caches the distance from the path start. It also links to a partner location (m_intersection)
 * and to neighbour locations (m_next and m_previous). setCurve stores the owning path's version.
 * When that version changes, getCurve drops the cached curve, time and offset, then finds the
 * curve again from the remembered segments using the stored point. Nearly every getter goes
 * through getCurve, so a read can recompute cached state. insertSorted keeps lists ordered by path
 * id and then by curve index plus time.
 */
package com.melnoro.edbean.edobject.EDGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class will provide all information about the internal location of object in Path.
 */
public class egCurveLocation {
    public egCurve m_curve;
    /**
     * Parameter along m_curve; -100 means unknown, and getTime recomputes it from m_point.
     */
    public float m_time;
    public egPoint m_point;
    /**
     * -1 means not computed yet; getOffset fills it and getCurve clears it on a version change.
     */
    public float m_offset;
    public float m_distance;
    public egCurveLocation m_intersection;
    public boolean m_overlap;
    public egCurveLocation m_next;
    public egCurveLocation m_previous;
    public egPath m_path;
    /**
     * Path version captured by setCurve; a mismatch with m_path.m_version invalidates the cached
     * curve, time and offset.
     */
    public int m_version;
    public egSegment m_segment;
    public egSegment m_segment1;
    public egSegment m_segment2;

    /**
     * A time above 0.9999996 moves to time 0 of the next curve, if there is one, so an end point
     * is stored as the start of the following curve. This happens before setCurve so that the
     * segments of the chosen curve are recorded.
     */
    public egCurveLocation(egCurve curve, float time) {
        if (time > 0.9999996) {
            egCurve next = curve.getNext();
            if (next != null) {
                curve = next;
                time = 0;
            }
        }

        m_overlap = false;
        m_version = 0;

        setCurve(curve);

        m_offset = -1;
        m_time = time;
        m_distance = 0;
        egPoint pt = curve.getPointAtTime(time);
        m_point = new egPoint(pt);
    }

    /**
     * Same time adjustment as the other constructor; a NaN point means the point is evaluated on
     * the curve at the adjusted time.
     */
    public egCurveLocation(egCurve curve, float time, egPoint point, boolean overlap, float distance) {
        if (time > 0.9999996) {
            egCurve next = curve.getNext();
            if (next != null) {
                time = 0;
                curve = next;
            }
        }

        m_overlap = overlap;
        m_version = 0;

        setCurve(curve);

        m_offset = -1;
        m_time = time;
        m_distance = distance;
        if (point.isNaN()) {
            egPoint pt = curve.getPointAtTime(time);
            m_point = new egPoint(pt);
        } else {
            m_point = new egPoint(point);
        }
    }

    /**
     * Shallow-clones the list, then inserts the intersection of each location, last to first,
     * without merging. The insertion relies on the list already being in insertSorted order.
     */
    public static ArrayList copyWithIntersections(ArrayList locations) {
        ArrayList list = (ArrayList) locations.clone();
        for (int i = locations.size() - 1; i >= 0; i--) {
            egCurveLocation inter = ((egCurveLocation) locations.get(i)).m_intersection;
            insertSorted(list, inter, false);

        }
        return list;
    }

    /**
     * On an empty list the location is simply added. Otherwise an optional merge check runs first,
     * then a binary search finds the insertion index.
     */
    public static egCurveLocation insertSorted(ArrayList locations, egCurveLocation location, boolean merge) {
        int length = locations.size(), l = 0, r = length - 1;
        if (length == 0) {
            locations.add(0, location);
            return location;
        }

        if (merge) {
            egCurveLocation found = null;
            // Every entry whose point lies within 2e-07 of the new point is checked. Entries that
            // differ are skipped.
            for (int i = 0; i < length; i++) {
                egCurveLocation loc = (egCurveLocation) locations.get(i);
                if (!location.getPoint().isWithin(loc.getPoint(), 2e-07F)) {
                    continue;
                }

                // The loop does not break, so when several entries match, the last one in list
                // order wins.
                if (location.isSameLocation(loc, false)) {
                    found = loc;
                }
            }

            // A merged location is not inserted. If it overlaps, both the existing entry and that
            // entry's intersection are marked as overlapping.
            if (found != null) {
                if (location.m_overlap) {
                    found.m_intersection.m_overlap = true;
                    found.m_overlap = true;
                }
                return found;
            }
        }

        while (l <= r) {
            int m = (l + r) >> 1;
            egCurveLocation tmp = (egCurveLocation) locations.get(m);

            egPath path1 = location.getPath(),

            path2 = tmp.getPath();

            float diff;

            // Same path: e.g. curve 2 at time 0.25 gives key 2.25 against 2.5, so diff is -0.25
            // and the search goes left. A diff of 0 goes right, so a new entry lands after equal
            // keys.
            diff = path1 == path2 ? (location.getCurveIndex() + location.getTime())
                    - (tmp.getCurveIndex() + tmp.getTime()) : path1.m_id - path2.m_id;
            if (diff < 0) {
                r = m - 1;
            } else {
                l = m + 1;
            }
        }

        locations.add(l, location);

        return location;
    }

    public void setSegment(egSegment mSegment) {
        this.m_segment = mSegment;
    }

    /**
     * Uses the curve that ends at this segment. Time is 0 if the segment is that curve's first
     * segment, otherwise 1.
     */
    public void moveToSegment(egSegment segment) {
        setCurve(segment.getPreviousCurve());
        // Must follow setCurve, which resets m_segment to null; the m_segment1 comparison below
        // also depends on setCurve having refreshed m_segment1.
        setSegment(segment);
        m_time = segment == m_segment1 ? 0 : 1;
        m_point.copyFrom(segment.m_point);
    }

    public egPath getPathAtTime() {
        egCurve cur = getCurve();
        return cur != null ? cur.splitAt(getTime()) : null;

    }

    /**
     * Assigns m_time even on failure; -100 from getTimeOf means the stored point is not on this
     * curve. On success setCurve also refreshes m_version, which makes the cache valid again.
     */
    public egCurve findCurve(egSegment segment) {
        egCurve curve = segment != null ? segment.getCurve() : null;
        if (curve != null && (m_time = curve.getTimeOf(m_point)) != -100) {
            setCurve(curve);
            setSegment(segment);
            return curve;
        }
        return null;
    }

    /**
     * True for the same object, or for the same path with points within 2e-07 and any of three
     * conditions. The first is curve index plus time within 4e-07. Here a last curve compared with
     * a first curve counts as index -1, so time 1 on the last curve (key 0) meets time 0 on the
     * first (key 0). The second is offsets within 2e-07. The third is offsets differing by about
     * the path length. The intersections must then both be null or match each other; ignoreOther
     * stops that check after one level.
     */
    public boolean isSameLocation(egCurveLocation l, boolean ignoreOther) {
        boolean res = this == l;
        if (!res && getPath() == l.getPath() && getPoint().isWithin(l.getPoint(), 2e-07F)) {
            egCurve c1 = getCurve(), c2 = l.getCurve();

            if (Math.abs(
                    (c1.isLast() && c2.isFirst() ? -1 : c1.getIndex()) + getTime()
                            - ((c2.isLast() && c1.isFirst() ? -1 : c2.getIndex()) + l.getTime()))
                    < 4e-07
                    || (Math.abs(getOffset() - l.getOffset())) < 2e-07F
                    || Math.abs(getPath().getLength() - Math.abs(getOffset() - l.getOffset())) < 2e-07F) {
                res = ignoreOther
                        || ((m_intersection == null && l.m_intersection == null)
                        || (m_intersection != null && l.m_intersection != null
                        && m_intersection.isSameLocation(l.m_intersection, true)));
            }
        }
        return res;
    }

    /**
     * Checks the version first so stale state is cleared before any lookup. The lookup then tries
     * m_segment, then m_segment1, then the segment before m_segment2. If all three fail, m_version
     * stays stale and the next call clears again.
     */
    public egCurve getCurve() {
        egPath path = m_path;
        if (path != null && m_path.m_version != m_version) {
            m_time = -100;
            m_curve = null;
            m_offset = -1;
        }

        egCurve curve = m_curve;
        if (curve == null) {
            curve = findCurve(m_segment);

            if (curve == null) {
                curve = findCurve(m_segment1);
                if (curve == null) {
                    curve = findCurve(m_segment2.getPrevious());
                }
            }
        }

        return curve;
    }

    /**
     * Length from the start of the curve up to this time, or 0 when the time or the curve is
     * unknown.
     */
    public float getCurveLength() {
        egCurve cur = getCurve();
        float time = getTime();
        return time != -100 && cur != null ? cur.getPartLength(0, time) : 0;
    }

    public int getCurveIndex() {
        egCurve cur = getCurve();
        return cur != null ? cur.getIndex() : -1;
    }

    public egPoint getPointOnCurve() {
        egCurve crv = getCurve();
        float time = getTime();
        if (time != -100 && crv != null) {
            return crv.getPointAt(time, true);
        }
        return egNumeric.INV_PT;
    }

    /**
     * Adds up the lengths of all curves before this one, then the partial length. For example,
     * curves of length 10 and 20 with a location on index 1 at partial length 5 give 15. Without a
     * path or index, only the partial length (0 when no curve) is used.
     */
    public float getOffset() {
        float offset = m_offset;
        if (offset == -1) {
            egPath path = getPath();
            int index = getCurveIndex();

            offset = 0;
            if (path != null && index != -1) {
                List curves = path.getCurves();
                for (int i = 0; i < index; i++) {
                    offset += ((egCurve) curves.get(i)).getLength();
                }
            }

            offset += getCurveLength();
            m_offset = offset;
        }
        return offset;
    }

    public egPath getPath() {
        egCurve curve = getCurve();
        return curve != null ? curve.m_path : null;
    }

    public egPoint getPoint() {
        return new egPoint(m_point);
    }

    public egPoint getTangent() {
        egCurve p = getCurve();
        float time = getTime();
        if (time != -100 && p != null) {
            return p.getTangentAt(time, true);
        }
        return egNumeric.INV_PT;
    }

    /**
     * The unit normal of the curve at this location: the tangent turned by -90 degrees.
     */
    public egPoint getNormal() {
        egCurve p = getCurve();
        float time = getTime();
        if (time != -100 && p != null) {
            return p.getNormalAtTime(time);
        }
        return egNumeric.INV_PT;
    }

    /**
     * getCurve runs before m_time is read, because it may clear m_time or set it through
     * findCurve.
     */
    public float getTime() {
        egCurve crv = getCurve();
        float time = m_time;
        if (crv != null) {
            if (time == -100) {
                time = crv.getTimeOf(m_point);
                m_time = time;
            }
        }
        return time;
    }

    public egCurveLocation getIntersection() {
        return m_intersection;
    }

    /**
     * A time in (4e-07, 0.9999996) is inside its curve. If both times are inside, the curves cross
     * unless they are separated.
     */
    public boolean isCrossing() {
        final egCurveLocation inter = m_intersection;
        if (inter == null) {
            return false;
        }

        float t1 = getTime();
        float t2 = inter.getTime();

        boolean t1Inside = t1 > 4e-07F && t1 < 0.9999996F;
        boolean t2Inside = t2 > 4e-07F && t2 < 0.9999996F;

        if (t1Inside && t2Inside) {
            return !isSeparated();
        }

        // At a curve start the previous curve supplies the incoming side.
        egCurve c1 = getCurve();
        egCurve c1Prev = c1;
        if (t1 <= 4e-07F) {
            c1Prev = c1.getPrevious();
        }

        egCurve c2 = inter.getCurve();
        egCurve c2Prev = c2;
        if (t2 <= 4e-07F) {
            c2Prev = c2.getPrevious();
        }

        // At the end of a curve, continue on the following curve.
        egCurve c1Next = t1 >= 0.9999996F ? c1.getNext() : c1;
        egCurve c2Next = t2 >= 0.9999996F ? c2.getNext() : c2;

        // If any neighbouring curve is missing, as at an open path end, the result is false.
        if (c1Prev != null && c1Next != null && c2Prev != null && c2Next != null) {
            Vector curves = new Vector();
            if (!t1Inside) {
                curves.add(c1Prev.getLength());
                curves.add(c1Next.getLength());
            }
            if (!t2Inside) {
                curves.add(c2Prev.getLength());
                curves.add(c2Next.getLength());
            }
            // At least one time lies at an end here, so the list holds two or four lengths.
            float min = (Float) curves.elementAt(0);
            for (int i = 1; i < curves.size(); i++) {
                min = Math.min(min, (Float) curves.elementAt(i));
            }
            // The sample step is 1/64 of the shortest curve involved; e.g. a shortest length of 32
            // gives 0.5.
            float tMin = min / 64;
            egPoint pt = getPoint();
            // Each of n1 to n4 is a direction leaving the point. An inside time uses the tangent
            // and its negation. An end time uses sample points tMin ahead on the next curve and
            // tMin back on the previous curve.
            egPoint n1 = t1Inside ? c1Next.getTangentAtTime(t1) : c1Next.getPointAtLength(tMin, false).subtract(pt);
            egPoint n2 = t1Inside ? n1.negate() : c1Prev.getPointAtLength(-tMin, false).subtract(pt);
            egPoint n3 = t2Inside ? c2Next.getTangentAtTime(t2) : c2Next.getPointAtLength(tMin, false).subtract(pt);
            egPoint n4 = t2Inside ? n3.negate() : c2Prev.getPointAtLength(-tMin, false).subtract(pt);
            float a1 = n1.angleDegrees();
            float a2 = n2.angleDegrees();
            float a3 = n3.angleDegrees();
            float a4 = n4.angleDegrees();
            // It is a crossing when one curve's two directions fall on opposite sides of the other
            // curve's pair of directions, tested both ways around.
            if (t1Inside) {
                return isBetween(a1, a3, a4) != isBetween(a2, a3, a4)
                        && isBetween(a1, a4, a3) != isBetween(a2, a4, a3);
            } else {
                return isBetween(a3, a1, a2) != isBetween(a4, a1, a2)
                        && isBetween(a3, a2, a1) != isBetween(a4, a2, a1);
            }
        }
        return false;
    }

    /**
     * Strict test on increasing angles. When start >= end the range wraps; e.g. start 170 and end
     * -170 accept 175 and -175.
     */
    public boolean isBetween(float angle, float start, float end) {
        if (start < end) {
            return angle > start && angle < end;
        } else {
            return angle > start || angle < end;
        }
    }

    /**
     * True when the tangents are parallel and either curve is curved, or when both curves are
     * straight and their lines give a NaN intersection.
     */
    public boolean isSeparated() {
        egCurveLocation inter = m_intersection;
        return inter != null && getTangent().isParallelTo(inter.getTangent())
                && (!getCurve().isStraight() || !inter.getCurve().isStraight()
                || getCurve().getLine().intersect(inter.getCurve().getLine()).isNaN());
    }

    public egCurveLocation getNext() {
        return m_next;
    }

    public egCurveLocation getPrevious() {
        return m_previous;
    }

    public egSegment getSegment() {
        return m_segment;
    }

    /**
     * A null curve leaves everything unchanged. m_time and m_point are not touched, so callers set
     * them.
     */
    public void setCurve(egCurve curve) {
        if (curve == null) {
            return;
        }
        egPath path = curve.m_path;
        m_path = path;
        m_version = path != null ? path.m_version : 0;
        m_curve = curve;
        setSegment(null);
        setSegment1(curve.getSegment1());
        setSegment2(curve.getSegment2());
    }

    public void setIntersection(egCurveLocation intersection) {
        this.m_intersection = intersection;
    }

    public void setNext(egCurveLocation next) {
        this.m_next = next;
    }

    public void setPrevious(egCurveLocation previous) {
        this.m_previous = previous;
    }

    /**
     * Uses the segment's own curve, so time is 0 when the segment is that curve's first segment,
     * otherwise 1.
     */
    public void moveToSegmentCurve(egSegment segment) {
        setCurve(segment.getCurve());
        setSegment(segment);
        m_time = segment == m_segment1 ? 0 : 1;
        m_point.copyFrom(segment.m_point);
    }

    public void setSegment1(egSegment segment1) {
        this.m_segment1 = segment1;
    }

    public void setSegment2(egSegment segment2) {
        this.m_segment2 = segment2;
    }
}
