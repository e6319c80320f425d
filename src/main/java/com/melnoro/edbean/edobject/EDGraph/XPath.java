/*
 * Combines compound paths with boolean operations and cleans up self-overlapping compound paths. A
 * boolean operation first copies and reduces both operands. It then finds where their curves cross
 * or overlap, splits the curves there and links the meeting locations. Each chain of segments
 * between crossings gets a winding number by counting where a ray through the chain's midpoint
 * meets the monotone chains of both operands. collectResultPaths then walks the segments that
 * isSegmentUsable accepts for the operation code, jumping at linked locations to the segment
 * across the crossing, and appends each closed loop to the target. The static m_param carries the
 * operation code, the start markers and the overlap/crossing flags between these static methods,
 * and the static pool must be created by initPool before obtain, recycle or shutdownPool run.
 */
package com.melnoro.edbean.edobject.EDGraph;

import com.melnoro.edbean.pool.EDPool;
import com.melnoro.edbean.pool.PoolFactory;
import com.melnoro.edbean.pool.factory.EDXPathFactory;
import com.melnoro.edbean.pool.factory.EDXPathValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Children follow one orientation convention: a child without an orientation flag is made
 * clockwise at index 0 and anticlockwise elsewhere, and the remove methods also reset any child
 * whose flag disagrees with that rule.
 */
public class XPath {

    /**
     * Backs obtain and recycle; it stays null until initPool runs.
     */
    private static EDPool<XPath> pool;

    /**
     * Cleared by release and read by isInUse; nothing in this class sets it to true.
     */
    boolean inUse;
    /**
     * Fill rule: true selects even-odd and false non-zero, and unionChildren uses it for interior
     * points and containment tests. The constructor sets true but recycle sets false, so an
     * instance from obtain may carry either value.
     */
    public boolean m_evenodd;
    /**
     * The add and remove methods keep each child's m_index, m_parent and orientation flag in step
     * with its position, so edit this vector through them.
     */
    public Vector<egPath> m_children;
    /**
     * Copied by copyFrom and cleared by recycle; computeBounds builds a fresh rectangle and does
     * not write here.
     */
    public egRect m_bounds;

    /**
     * A new instance starts with no children, an empty bounds rectangle and the even-odd rule.
     */
    public XPath() {
        m_evenodd = true;
        m_children = new Vector<>();
        m_bounds = new egRect();
    }

    /**
     * Works on a clone, so the boolean operation changes the copy rather than the operand. The
     * clone is reduced and its empty children are dropped; with copyReduced its self-crossings and
     * overlaps are also resolved by unionChildren.
     */
    public static XPath prepareCopy(XPath path, boolean copyReduced) {
        XPath newPath = path.clone();
        newPath.normalizeChildren(true);
        if (copyReduced) {
            newPath.unionChildren();
        }

        return newPath;
    }

    /**
     * Gives one chain of segments a single winding. The chain runs from segment along getNext and
     * stops before the next segment that carries an intersection, at the end of an open path, or
     * on returning to segment. The winding is measured at the point halfway along the chain's
     * total curve length and is written to every segment of the chain.
     */
    public static void assignWinding(egSegment segment, XPath a, XPath b, ArrayList mono, int operation) {
        Vector<chainElem> chain = new Vector<chainElem>();
        float length = 0f;
        egPath.egWinding winding = new egPath.egWinding();

        egSegment seg = segment;

        // computes length of the chain
        do {
            egCurve curve = seg.getCurve();
            if (curve != null) {
                float cLength = curve.getLength();
                chain.add(new chainElem(seg, curve, cLength));
                length += cLength;
            }
            // The do-while always takes segment itself even when it carries an intersection; a
            // later segment that has one ends the chain because it starts a chain of its own.
            seg = seg.getNext();
        } while (seg != null && seg.getIntersection() == null && seg != segment);

        // Halving gives the target length, and the loop below subtracts the length of each curve
        // it passes. Example: curves of length 4, 6 and 10 give a total of 20 and a target of 10.
        // Since 4 < 10 the target drops to 6, and the second curve has 6 >= 6, so the point lies
        // at length 6 on it, which is its end.
        length /= 2f;
        int size = chain.size();
        for (int index = 0; index < size; ++index) {
            chainElem nodo = chain.get(index);
            float len = nodo.length;
            if (len >= length) {
                egCurve curve = nodo.curve;
                XPath parent = curve.m_path.m_parent;
                // Converts the remaining length into a time on this curve, so the sample point
                // lies on the chain itself.
                float param2 = curve.getTimeAt(length);
                egPoint handle = curve.getPointAtTime(param2);
                // A tangent with |y| below 0.001 makes a horizontal ray run along the curve, so
                // computeWinding is told to probe along the vertical line through the point
                // instead.
                boolean horizontal = Math.abs(curve.getTangentAtTime(param2).m_y) < 0.001;

                // with operation 3, chains selected by the winding of their midpoint in the other path get no winding
                boolean closedAdjustment = (operation == 3 && b != null) &&
                        ((parent == a && b.getWinding(handle, horizontal) != 0) ||
                                (parent == b && a.getWinding(handle, horizontal) == 0));
                // mono holds the monotone chains of both operands. A chain that operation 3
                // selects gets winding 0 with contour false, which isSegmentUsable rejects for
                // that operation, so its segments never join a result loop.
                winding = !closedAdjustment ? computeWinding(handle, mono, horizontal) : new egPath.egWinding(0, false);
                break;
            } else {
                // The midpoint lies beyond this curve, so its length is consumed and the search
                // moves on.
                length -= len;
            }
        }

        // assigning winding to all segment of the chain
        for (int index = chain.size() - 1; index >= 0; --index) {
            // Every segment of the chain gets the same winding and contour flag, which
            // collectResultPaths later tests through isSegmentUsable.
            seg = chain.get(index).seg;
            seg.m_winding = winding.winding;
            seg.m_contour = winding.contour;
        }
    }

    public static void shutdownPool() {
        pool.shutdown();
    }

    /**
     * Traces result loops through segments that must already be split at linked intersections and
     * carry windings. Each usable segment can begin a walk that follows getNext and jumps to the
     * segment of a linked location when that segment is usable or is where the walk began. A walk
     * that returns to its start becomes a closed path of copied points and handles; a walk that
     * stops anywhere else is dropped.
     */
    public static Vector collectResultPaths(ArrayList segments, int operation) {
        Vector result = new Vector();
        egSegment segment, nextSegment, startSegment;
        // Sets the shared state that isSegmentUsable, isStartSegment and findNextLocation read
        // during this call.
        m_param.operation = operation;
        m_param.start = null;
        m_param.otherStart = null;
        int size = segments.size();
        for (int index = 0; index < size; ++index) {
            segment = (egSegment) segments.get(index);
            egCurveLocation location = segment.getIntersection();
            // Incoming handle for the segment copied next; each copy is built before its successor
            // is known, so this point carries that successor's handle-in forward one step.
            egPoint nextHandleIn = new egPoint();

            // check whether it is a totally overlapping path
            if (!segment.m_visited && segment.m_path.hasFlag(egPath.eOverlapsOnly)) {
                // A path flagged as only overlapping has no true crossing; if its segment list
                // equals that of the path it overlaps, the two outlines coincide.
                egPath path0 = segment.m_path, path1 = location.getSegment().m_path;
                ArrayList list1 = new ArrayList(path0.m_segments);
                ArrayList list2 = new ArrayList(path1.m_segments);
                boolean identicalPath = egSegment.segmentListsEqual(list1, list2);

                if (identicalPath) {
                    // Coinciding outlines are kept once for operations 1 and 2 when they enclose
                    // area, and all their segments are then marked visited so neither is traced
                    // again below.
                    if ((m_param.operation == 2 || m_param.operation == 1) && path0.getArea() != 0f) {
                        result.add(path0.clone());
                    }
                    for (int i = 0, length = list1.size(); i < length; ++i) {
                        ((egSegment) list1.get(i)).m_visited = true;
                        ((egSegment) list2.get(i)).m_visited = true;
                    }
                }
            }

            // traverses all crossings and overlap crossings
            if (isSegmentUsable(segment, true) && (segment.m_path.hasFlag(egPath.eValidOverlap) || location == null || !location.m_overlap)) {
                // Clears the markers so that isStartSegment cannot match segments of an earlier
                // loop.
                m_param.start = m_param.otherStart = null;

                egPath path = null;
                boolean closed = false;

                while (true) {
                    // if the location has linked locations, pick the one suited for traversing
                    egCurveLocation nextLocation = location != null ? findNextLocation(location, segment) : null;
                    // When findNextLocation finds no suitable linked location, the walk keeps the
                    // original location.
                    if (nextLocation != null) {
                        location = nextLocation;
                    }
                    // The segment across the crossing, or null when the current segment has no
                    // intersection.
                    startSegment = location != null ? location.getSegment() : null;

                    // Reaching either start marker, directly or by jumping to it, closes the loop.
                    // Otherwise the walk jumps to startSegment only when that segment is usable.
                    // The usability of the current segment is passed along, so for operation 2 a
                    // contour segment is accepted only as a way out of an unusable one.
                    if (!isStartSegment(segment)) {
                        if (startSegment != null) {
                            if (!isStartSegment(startSegment)) {
                                if (isSegmentUsable(startSegment, isSegmentUsable(segment, true))) {
                                    // Operations 1 and 3 mark the segment left behind as visited,
                                    // so no later walk starts from it.
                                    if (m_param.operation == 1 || m_param.operation == 3) {
                                        segment.m_visited = true;
                                    }
                                    segment = startSegment;
                                }
                            } else {
                                segment = startSegment;
                                closed = true;
                            }
                        }
                    } else closed = true;

                    // A closed loop, or a visited segment reached without closing, ends the walk;
                    // in the second case the path stays open and is dropped below.
                    if (closed || segment.m_visited) {
                        segment.m_visited = true;
                        break;
                    }

                    // On a path still flagged eValidOverlap the walk stops at its first unusable
                    // segment, and the unfinished path is discarded.
                    if (segment.m_path.hasFlag(egPath.eValidOverlap) && !isSegmentUsable(segment, false)) break;
                    // The first segment actually copied and the segment across its crossing become
                    // the start markers that close the loop.
                    if (path == null) {
                        path = new egPath(null);
                        m_param.start = segment;
                        m_param.otherStart = startSegment;
                    }

                    nextSegment = segment.getNext();
                    // The copy takes the original point, the handle-in carried from the previous
                    // step, and the original handle-out, or a new point when there is no next
                    // segment.
                    path.addSegment(new egSegment(segment.m_point, nextHandleIn,
                            nextSegment != null ? segment.m_handleOut : new egPoint()));
                    segment.m_visited = true;
                    // At the end of an open path the walk wraps to its first segment and leaves
                    // nextHandleIn unchanged.
                    segment = nextSegment != null ? nextSegment : segment.m_path.getFirstSegment();
                    if (nextSegment != null)
                        nextHandleIn.copyFrom(nextSegment.m_handleIn);
                    location = segment.getIntersection();
                }

                // The handle-in carried from the final step belongs to the segment the loop
                // returns to, which is the first copied segment.
                if (closed) {
                    if (path != null) {
                        path.getFirstSegment().setHandleIn(nextHandleIn);
                        path.setClosed(true);
                    }
                } else {
                    if (path != null) path = null;
                }

                // A path is kept only when it has more than 8 segments or an area not near zero,
                // so a 3-segment loop with an area near zero is discarded.
                if (path != null && (path.m_segments.size() > 8 || !egNumeric.isNearZero(path.getArea()))) {
                    result.add(path);
                }
            }
        }

        return result;
    }

    /**
     * Applies the operation code to path and other and appends the result paths to result. A path
     * with one open child goes to performSimpleOp. Otherwise reduced copies are split at their
     * crossings, windings are assigned chain by chain, and collectResultPaths traces the loops
     * whose segments suit the code. With other null or equal to path, only path's copy takes part.
     */
    public static void performBooleanOp(XPath path, XPath other, XPath result, int operation) {
        int length, index;
        egPath child;
        ArrayList locations;
        // A single open child encloses no area, so it is cut by the other path instead of being
        // traced as loops.
        if (path.m_children.size() == 1 && !path.m_children.get(0).m_closed) {
            performSimpleOp(path, other, result, operation);
            return;
        }

        XPath path1, path2;
        path1 = prepareCopy(path, true);
        path2 = null;
        if (other != null && path != other)
            path2 = prepareCopy(other, true);

        // match clockwise direction
        if (path2 != null) {
            // Operations 3 and 4 need opposite orientations and the others need equal ones.
            // Example: for operation 2 with path1 clockwise and path2 anticlockwise, reverse is
            // false while the orientations differ, so path2 is reversed to clockwise.
            boolean reverse = operation == 3 || operation == 4;
            if (reverse != (path2.isClockwise() != path1.isClockwise())) path2.reverseChildren();
        }

        ArrayList list1;
        list1 = egCurveLocation.copyWithIntersections(path1.findCrossings(path2));
        // Type 0 splits at every location and, since only the filtering types build their own
        // list, returns the same list.
        locations = splitCurveLocations(list1, 0);

        // collect all segments and monotone chains, and flag every path as overlapping only
        list1 = new ArrayList();
        ArrayList mono = new ArrayList();

        for (index = 0, length = path1.m_children.size(); index < length; ++index) {
            child = path1.m_children.get(index);
            list1.addAll(child.m_segments);
            mono.addAll(child.getMonoChains());
            // Both flags are set on every child here. The loop below clears eOverlapsOnly from any
            // child that has a segment without an overlap intersection, so it survives only on
            // children touching the other path purely by overlap.
            child.setFlag(egPath.eOverlapsOnly | egPath.eValidOverlap);
        }

        if (path2 != null)
            for (index = 0, length = path2.m_children.size(); index < length; ++index) {
                child = path2.m_children.get(index);
                list1.addAll(child.m_segments);
                mono.addAll(child.getMonoChains());
                child.setFlag(egPath.eOverlapsOnly | egPath.eValidOverlap);
            }

        // assign winding to each chain of segments starting at an intersection
        for (index = 0, length = locations.size(); index < length; ++index) {
            egCurveLocation location = (egCurveLocation) locations.get(index);
            // Chains that start at intersections get their windings first; the loop below handles
            // the segments that none of these chains reached.
            assignWinding(location.getSegment(), path1, path2, mono, operation);
        }

        for (index = 0, length = list1.size(); index < length; ++index) {
            egSegment segment = (egSegment) list1.get(index);
            egCurveLocation intersection = segment.getIntersection();

            // A winding of -1 marks a segment that no chain above reached.
            if (segment.m_winding == -1) assignWinding(segment, path1, path2, mono, operation);
            // A segment with no intersection or with a true crossing shows that its child is not
            // purely overlapping. If that segment is also usable for the operation (winding 1 for
            // codes above 1, winding 2 for code 1), the child loses eValidOverlap and its walks no
            // longer stop at unusable segments.
            if (intersection == null || !intersection.m_overlap) {
                egPath crossedPath = segment.m_path;

                crossedPath.clearFlag(egPath.eOverlapsOnly);
                if ((segment.m_winding == 1 && operation > 1) || (operation == 1 && segment.m_winding == 2)) {
                    crossedPath.clearFlag(egPath.eValidOverlap);
                }
            }
        }

        Vector res = collectResultPaths(list1, operation);

        locations.clear();

        // finishOp takes its target last, so the traced paths are appended to result and then
        // reduced.
        finishOp(res, true, path, other, result);
    }

    /**
     * Cuts the single open child of path by other and keeps pieces according to where their
     * midpoints lie under other's fill rule. Only operations 1 and 3 are handled, and only when
     * other is not itself a single open child; otherwise nothing is added to result. With
     * operation 3 the pieces whose midpoint is outside other are kept, and with operation 1 the
     * pieces inside it.
     */
    public static void performSimpleOp(XPath path, XPath other, XPath result, int operation) {
        if (other == null)
            return;

        int childrenNum = other.m_children.size();
        if ((childrenNum != 1 || other.m_children.get(0).m_closed) && (operation == 3 || operation == 1)) {
            XPath p1 = prepareCopy(path, false);
            XPath p2 = prepareCopy(other, false);
            ArrayList list = p1.findCrossings(p2);
            boolean intersect = operation == 3;
            Vector res = new Vector();
            egPath pp1 = p1.m_children.get(0);
            // Locations are read from the last one back, and each kept piece is pushed to the
            // front, so kept pieces stay in location order.
            for (int index = list.size() - 1; index >= 0; --index) {
                egPath p3 = ((egCurveLocation) list.get(index)).getPathAtTime();
                if (p3 != null) {
                    int added = 0;
                    egStyle style = new egStyle();
                    style.evenodd = p2.m_evenodd;
                    if (p2.contains(p3.getPointAtLength(p3.getLength() / 2f), style) != intersect) {
                        res.add(0, p3);
                        ++added;
                    }

                    // A kept piece gets a zero handle-in, and pp1's last handle-out is zeroed
                    // after every piece, so the cut ends carry no handles.
                    if (added > 0)
                        p3.getFirstSegment().setHandleIn(new egPoint(0f, 0f));
                    pp1.getLastSegment().setHandleOut(new egPoint(0f, 0f));
                }
            }

            egStyle style = new egStyle();
            style.evenodd = p2.m_evenodd;
            // pp1, the first child of p1, goes through the same midpoint test and, if kept, goes
            // before all other pieces.
            if (p2.contains(pp1.getPointAtLength(pp1.getLength() / 2f), style) != intersect) {
                res.add(0, pp1);
            }

            finishOp(res, false, path, other, result);
        }
    }

    /**
     * Appends the paths in result to the last argument and normalizes it when reduceResult is set;
     * performBooleanOp and performSimpleOp pass their target XPath in that position.
     */
    public static void finishOp(Vector result, boolean reduceResult, XPath logicResult, XPath path, XPath other) {
        other.addChildren(result, -1);
        if (reduceResult) {
            other.normalizeChildren(true);
        }
    }

    /**
     * Splits curves at the given locations, moves each location onto the segment at its split
     * point, and links that segment's intersection with the location's partner. Locations are
     * expected to be grouped by curve in increasing time, because they are walked from the end and
     * the rescaling below relies on that order. typeSplit 0 processes every location; types 1 and
     * 2 filter first and split only the locations they keep.
     */
    public static ArrayList splitCurveLocations(ArrayList locations, int typeSplit) {
        ArrayList result = new ArrayList();
        ArrayList changedCurves = new ArrayList();
        int index = locations.size() - 1;
        int length;
        egCurveLocation loc, lastSplitLoc = null;
        egCurve lastCurve = null, appendedCurve;
        egSegment segment;
        float offset, curveLocation, lastTime = 0f;
        boolean flip = false;
        for (; index >= 0; --index) {
            loc = (egCurveLocation) locations.get(index);
            // Filter the locations depending on the split type.
            if (typeSplit != 0) {
                // Type 1 keeps only overlaps. Type 2 keeps only locations whose curve and the
                // curve they meet both have a path, and detaches the others from their segment.
                // Type 0 keeps everything.
                if (typeSplit == 1) {
                    if (!loc.m_overlap)
                        continue;
                } else if (typeSplit == 2) {
                    egCurve curve = loc.getCurve();
                    egCurve other = loc.getIntersection() != null ? loc
                            .getIntersection().m_curve : null;
                    egSegment locSegment = loc.getSegment();

                    if (curve == null || other == null
                            || curve.m_path == null || other.m_path == null) {
                        if (locSegment != null) {
                            locSegment.setIntersection(null);
                        }
                        continue;
                    }
                }

                result.add(0, loc);
            }

            appendedCurve = loc.m_curve;
            curveLocation = loc.m_time;
            // A new curve resets the split state, and a curve without handles sets flip so its
            // pieces can have their handles cleared at the end.
            if (appendedCurve != lastCurve) {
                flip = !appendedCurve.hasHandles();
                lastSplitLoc = null;
                offset = curveLocation;
            } else if (lastTime >= 4e-07F
                    && lastTime <= 0.9999996F)
                offset = curveLocation / lastTime;
            else offset = curveLocation;
            // After a split at lastTime, the same curve object holds only the part up to lastTime,
            // so a later, smaller time is rescaled: a split at 0.6 followed by a location at 0.3
            // gives an offset of 0.5. Offsets within 4e-07 of 0 or 1 snap to the existing end
            // segment instead of splitting.
            if (offset < 4e-07F) {
                segment = appendedCurve.getStartSegment();
                loc.moveToSegmentCurve(segment);
            } else if (offset > 0.9999996F) {
                segment = appendedCurve.getEndSegment();
                loc.moveToSegmentCurve(segment);
            } else {
                if (lastSplitLoc != null && lastSplitLoc.m_time == 1f) {
                    // The previous location was moved to the end of this curve:
                    // split again and move it to the end of the new part.
                    egCurve split = appendedCurve.splitAtTime(offset, true);
                    // Only curves that had no handles are recorded, so clearHandles at the end
                    // returns their pieces to having none.
                    if (flip) {
                        changedCurves.add(appendedCurve);
                        changedCurves.add(split);
                    }
                    lastSplitLoc.moveToSegmentCurve(split.getEndSegment());
                    segment = appendedCurve.getEndSegment();
                    loc.moveToSegment(segment);
                } else {
                    // Split the curve at the given position and move the
                    // location to the start of the new part.
                    egCurve split = appendedCurve.splitAtTime(offset, true);
                    if (flip) {
                        changedCurves.add(appendedCurve);
                        changedCurves.add(split);
                    }
                    segment = split.getStartSegment();
                    loc.moveToSegmentCurve(segment);
                }
            }

            // Link the intersections already on the segment with the one of this location.
            egCurveLocation nextLoc = segment.getIntersection(), curLoc = loc.getIntersection();

            // The segment already has an intersection from an earlier location. The two chains of
            // linked locations are joined, and then the partner of each location in the segment's
            // chain is linked with nextLoc's chain.
            if (nextLoc != null) {
                linkLocations(nextLoc, curLoc);

                for (egCurveLocation link = nextLoc; link != null; link = link.getNext())
                    linkLocations(link.getIntersection(), nextLoc);

            } else
                segment.setIntersection(curLoc);

            // Remembered so that the next, earlier location on the same curve can rescale its time
            // and, when this one ended up at time 1, move it onto the end of the new piece.
            lastSplitLoc = loc;
            lastCurve = appendedCurve;
            lastTime = curveLocation;
        }

        for (index = 0, length = changedCurves.size(); index < length; ++index) {
            egCurve curve = (egCurve) changedCurves.get(index);
            curve.clearHandles();
        }

        // Types 1 and 2 return their kept locations in input order; type 0, or a filter that kept
        // nothing, returns the input list.
        return result.isEmpty() ? locations : result;
    }

    /**
     * Among the locations linked after {@code location}, finds the first one suited for
     * continuing the traversal from {@code segment}.
     *
     * @param location the location to start from
     * @param segment  the segment currently traversed
     * @return the chosen location, or null if none fits
     */
    public static egCurveLocation findNextLocation(egCurveLocation location, egSegment segment) {
        // A location with no successor is returned as it is, even when it matches segment.
        // Otherwise the walk starts with location itself and returns the first linked location
        // whose segment differs from segment and either has a start marker at or right after it,
        // or leads through unvisited segments to a segment usable for the current operation.
        if (location.getNext() == null) return location;
        while (location != null) {
            egCurveLocation next = null;
            egSegment locSegment = location.getSegment();
            egSegment next1 = locSegment.getNext();
            if (next1 != null) {
                next = next1.getIntersection();
            }

            // For operation 0 any unvisited pair qualifies; otherwise the location's segment must
            // be usable, and so must either its successor or the segment across the successor's
            // intersection.
            if (locSegment != segment &&
                    (isStartSegment(locSegment) || isStartSegment(next1) ||
                    (!locSegment.m_visited && !next1.m_visited &&
                            (m_param.operation == 0 ||
                                    (isSegmentUsable(locSegment, false) && (isSegmentUsable(next1, false) ||
                                            (next != null && isSegmentUsable(next.getSegment(), false)))))))) {
                return location;
            } else location = location.getNext();
        }

        return null;
    }

    /**
     * Returns the winding at handle from the monotone chains in mono, whose values are read at
     * indices 0, 1, 6 and 7 as start x, start y, end x and end y, together with each chain's
     * winding sign. A horizontal ray counts signed crossings on the left and right; with
     * horizontal set, the vertical line through handle is probed instead. The result is the larger
     * magnitude of the two sides, with contour set when exactly one side is zero.
     */
    public static egPath.egWinding computeWinding(egPoint handle, ArrayList mono, boolean horizontal) {
        int windingL, windingR;
        float x = handle.m_x, y = handle.m_y;
        float epsilon = 0.002F;
        int length = mono.size();
        Vector roots = new Vector();

        egPath.egMono chain;
        if (horizontal) {
            float y0 = y - epsilon, y1 = y + epsilon;
            float yTrfUp = Float.NEGATIVE_INFINITY, yTrfDw = Float.POSITIVE_INFINITY;
            for (int index = 0; index < length; ++index) {
                chain = (egPath.egMono) mono.get(index);
                Vector list = new Vector(chain.values);
                // solveCubic on coordinate 0 finds the times where the chain reaches x. The y of
                // each crossing outside the band y ± 0.002 is compared to keep the nearest
                // crossing with a smaller y and the nearest with a larger y.
                for (int a = egCurve.solveCubic(list, 0, x, roots, 0f, 1f) - 1; a >= 0; --a) {
                    float r = egCurve.evaluatePoint(list, (Float) roots.get(a)).m_y;
                    if (r < y0 && r > yTrfUp) {
                        yTrfUp = r;
                    } else if (r > y1 && r < yTrfDw) {
                        yTrfDw = r;
                    }
                }
            }

            // compute the winding at the midpoints between y and the nearest crossings on both sides
            float yTrf = (yTrfUp + y) / 2f;
            // When a side has no crossing its bound stays infinite, so the midpoint is infinite
            // and that side counts as winding 0. Example: y = 10 with nearest crossings at 4 and
            // 20 gives probes at 7 and 15, each measured with a horizontal ray.
            float yTrfDown = (yTrfDw + y) / 2f;
            windingL = yTrf > Float.NEGATIVE_INFINITY
                    ? computeWinding(new egPoint(x, yTrf), mono, false).winding
                    : 0;
            windingR = yTrfDown < Float.POSITIVE_INFINITY
                    ? computeWinding(new egPoint(x, yTrfDown), mono, false).winding
                    : 0;
        } else {
            float x0 = x - epsilon, x1 = x + epsilon;
            boolean onPath = false;
            int windingLast = 0;
            float xLast = 0f;
            int crossRight = 0;
            int crossLeft = 0;
            windingR = 0;
            windingL = 0;
            Vector values;
            for (int index = 0; index < length; ++index) {
                chain = (egPath.egMono) mono.get(index);
                int winding = chain.winding;
                values = (Vector) chain.values.clone();

                // y range of the monotone chain
                float y0 = (Float) values.get(1), y1 = (Float) values.get(7);

                // A chain whose last is set begins a new group, as the end-of-loop check also
                // assumes. windingLast and xLast are primed from that referenced chain, and the
                // on-path flag is reset.
                if (chain.last != null) {
                    windingLast = chain.last.winding;
                    xLast = chain.last.values.get(6).floatValue();
                    onPath = false;
                }
                // Only chains whose y range contains y, in either direction, can meet the ray.
                if (y >= y0 && y <= y1 || y >= y1 && y <= y0) {
                    if (winding != 0) {
                        float xPrev;
                        // Finds the crossing's x: the start or end x when y hits an endpoint
                        // exactly, otherwise the single root of the cubic in y. Zero or several
                        // roots give NaN, and the chain is then ignored.
                        if (y == y0) {
                            xPrev = (Float) values.get(0);
                        } else if (y != y1) {
                            if (egCurve.solveCubic(values, 1, y, roots, 0f, 1f) == 1) {
                                xPrev = egCurve.evaluatePoint(values, (Float) roots.get(0)).m_x;
                            } else {
                                xPrev = Float.NaN;
                            }
                        } else {
                            xPrev = (Float) values.get(6);
                        }

                        if (!Float.isNaN(xPrev)) {
                            // A crossing within 0.002 of x puts the point on the outline rather
                            // than on one side of it.
                            if (xPrev >= x0 && xPrev <= x1) {
                                onPath = true;
                            } else if (y != y0 || winding != windingLast) {
                                if (y != y0 || !(((x - xPrev) * (x - xLast)) < 0)) {
                                    if (xPrev < x0) {
                                        crossLeft += winding;
                                    } else if (xPrev > x1) {
                                        crossRight += winding;
                                    }
                                }
                            }
                        }
                        // This chain's end and winding become the reference for the next chain's
                        // start.
                        xLast = (Float) values.get(6);
                        windingLast = winding;
                    } else {
                        // horizontal chain: check whether x lies within its x range
                        if ((x - (Float) values.get(0)) * (x - (Float) values.get(6)) <= 0) {
                            onPath = true;
                        }
                    }
                }
                // At the last chain of a group, a point on its outline adds one to the left count
                // and subtracts one from the right, giving a winding of at least 1 unless real
                // crossings override it below.
                if (onPath && (index >= length - 1 || ((egPath.egMono) mono.get(index + 1)).last != null)) {
                    windingL++;
                    windingR--;
                }
            }
            // Crossing counts replace the on-path adjustment when either side saw a crossing.
            // Example: one crossing of winding 1 on the left and one of -1 on the right give a
            // winding of 1 with contour false.
            if (crossLeft != 0 || crossRight != 0) {
                windingR = crossRight;
                windingL = crossLeft;
            }
        }

        return new egPath.egWinding(
                Math.max(Math.abs(windingL), Math.abs(windingR)), (windingL == 0) != (windingR == 0));
    }

    public static void initPool() {
        pool = PoolFactory.createPool(20, new EDXPathFactory(), new EDXPathValidator());
    }

    /**
     * True for either start marker of the loop that collectResultPaths is tracing; a null segment
     * also matches while the markers are still null.
     */
    public static boolean isStartSegment(egSegment segment) {
        return segment == m_param.start || segment == m_param.otherStart;
    }

    /**
     * The usability rules apply in order. A null or visited segment is never usable, code 0
     * accepts everything, code 1 needs winding 2, and codes above 1 need winding 1. Failing those,
     * only code 2 accepts a contour segment, and only when other is false.
     */
    public static boolean isSegmentUsable(egSegment segment, boolean other) {
        return segment == null || segment.m_visited ? false
                : m_param.operation == 0 ? true
                : m_param.operation == 1 && segment.m_winding == 2 ? true
                : m_param.operation > 1 && segment.m_winding == 1 ? true
                : !other && m_param.operation == 2
                && segment.m_contour;
    }

    /**
     * Joins the doubly linked chains of here and there. Nothing changes if there is here or one of
     * its predecessors, or if there already follows somewhere after here. Otherwise the head of
     * there's chain is attached after the tail of here's chain.
     */
    public static void linkLocations(egCurveLocation here, egCurveLocation there) {
        egCurveLocation loc = here;
        while (loc != null) {
            if (loc == there)
                return;
            loc = loc.getPrevious();
        }

        loc = here;
        egCurveLocation other = there;
        while (loc.getNext() != null && loc.getNext() != there) {
            loc = loc.getNext();
        }
        if (loc.getNext() == null) {
            while (other.getPrevious() != null) {
                other = other.getPrevious();
            }
            loc.setNext(other);
            other.setPrevious(loc);
        }
    }

    /**
     * Returns a pooled instance when the pool has one, else a new one; recycle returns instances
     * to the pool.
     */
    public static XPath obtain() {
        XPath o = pool.get();
        if (o == null) return new XPath();
        else return o;
    }

    /**
     * Empties the instance before handing it back to the pool, so the caller must stop using it
     * afterwards.
     */
    public void recycle() {
        m_evenodd = false;
        m_children.clear();
        m_bounds.clear();
        pool.release(this);
    }

    /**
     * Reduces each child and removes the ones that end up empty; running from the end keeps the
     * indices still to be visited valid when a child is removed.
     */
    public XPath normalizeChildren(boolean reduce) {
        egPath child;
        for (int i = m_children.size() - 1; i >= 0; --i) {
            child = m_children.get(i);
            child = child.reduce(reduce);

            if (child.isEmpty()) {
                child.remove();
            }
        }
        return this;
    }

    public void release() {
        inUse = false;
    }

    /**
     * Removes path, renumbers the rest, and makes index 0 clockwise and every other child
     * anticlockwise when a child has no orientation flag or one that disagrees. Example: removing
     * the first of three children moves the old second child to index 0 and makes it clockwise.
     */
    public void removeChild(egPath path) {
        m_children.remove(path);
        for (int index = 0; index < m_children.size(); ++index) {
            m_children.get(index).m_index = index;
            if (!m_children.get(index).hasFlag(egPath.eClockwise | egPath.eAntiClockwise)
                    || m_children.get(index).hasFlag(egPath.eClockwise) != (m_children.get(index).m_index == 0))
                m_children.get(index).setClockwise(m_children.get(index).m_index == 0);
        }
    }

    /**
     * Removes the children from index from up to but not including to, where -1 means the end;
     * removing backwards keeps the lower indices valid. Example: from 1 and to 3 on five children
     * removes indices 2 and then 1, after which the rest are renumbered and reoriented as in
     * removeChild.
     */
    public void removeChildRange(int from, int to) {
        int index = to == -1 ? m_children.size() : to;
        for (index--; index >= from; index--) {
            m_children.remove(index);
        }

        for (index = 0; index < m_children.size(); ++index) {
            m_children.get(index).m_index = index;
            if (!m_children.get(index).hasFlag(egPath.eClockwise | egPath.eAntiClockwise)
                    || m_children.get(index).hasFlag(egPath.eClockwise) != (m_children.get(index).m_index == 0))
                m_children.get(index).setClockwise(m_children.get(index).m_index == 0);
        }
    }

    /**
     * Resolves self-overlaps and self-crossings among the children. Overlapping parts are split
     * first, then crossings are split and traced with operation 0. When more than one path
     * remains, nested paths get orientations that alternate with depth, and under the non-zero
     * rule a path nested in a container of the same orientation is dropped. The children are
     * replaced when several paths remain or tracing took place.
     */
    public XPath unionChildren() {
        // Holds the current child paths; collectResultPaths below is fed the segments these paths
        // hold after the splits.
        Vector child = (Vector) m_children.clone();
        egSegment segment, previous, next;
        ArrayList list;
        int index, length;
        boolean reduced;
        boolean replace = true;

        // Reset here because Include1 only ever sets these flags.
        m_param.hasOverlaps = m_param.hasCrossings = false;
        ArrayList locations = computeCurveIntersections(null, new Include1(), false);
        locations = egCurveLocation.copyWithIntersections(locations);

        if (m_param.hasOverlaps) {
            list = splitCurveLocations(locations, 1);
            for (index = list.size() - 1; index >= 0; index--) {
                segment = ((egCurveLocation) list.get(index)).getSegment();
                previous = segment.getPrevious();
                next = segment.getNext();
                if (segment.m_path != null && isOverlapSegment(previous) && isOverlapSegment(next)) {
                    segment.isSelected();
                    previous.m_handleOut.setXY(0f, 0f);
                    next.m_handleIn.setXY(0f, 0f);
                    egCurve curve = previous.getCurve();
                    if (curve.isStraight() && curve.getLength() == 0f)
                        previous.isSelected();
                }
            }
        }

        if (m_param.hasCrossings) {
            int type;

            // When overlaps were already split, type 2 is used: it skips locations whose curve or
            // partner curve has no path and clears their segment's intersection.
            if (!m_param.hasOverlaps)
                type = 0;
            else type = 2;

            splitCurveLocations(locations, type);
            list = new ArrayList();
            for (index = 0; index < child.size(); index++) {
                list.addAll(((egPath) child.get(index)).m_segments);
            }

            // Operation 0 makes every unvisited segment usable, so the tracer follows all
            // crossings and returns the resulting loops.
            child = collectResultPaths(list, 0);

            reduced = true;
        } else {
            reduced = false;
        }

        length = child.size();
        Vector unit = (Vector) child.clone();
        if (length > 1) {
            // Paths are sorted by bounds area, largest first. Each later path is tested against
            // earlier ones, nearest first, using an interior point.
            Collections.sort(child, new PathSort());

            // mergePath, the largest by bounds area, is always kept with its own orientation.
            egPath mergePath = (egPath) child.get(0);
            Vector keptPaths = new Vector();
            keptPaths.add(mergePath);

            Vector fields = new Vector();
            Vector<Integer> orientation = new Vector<Integer>();
            // orientation starts at +1 for clockwise and -1 otherwise and is summed with a
            // container's value under the non-zero rule; fields marks the paths that were
            // excluded.
            for (int i = 0; i < child.size(); ++i) {
                orientation.add((((egPath) child.get(i)).isClockwise() ? 1 : -1));
                fields.add(Boolean.FALSE);
            }

            for (index = 1; index < length; index++) {
                egPath path = (egPath) child.get(index);
                egPoint point = new egPoint(path.getInteriorPoint(m_evenodd));
                egPath lastPath = null;
                boolean doSplit = false;
                boolean excluded = false;
                // Searches the larger paths from the nearest one back and stops at the first
                // containing path that was not excluded.
                for (int a = index - 1; a >= 0 && lastPath == null; --a) {
                    egStyle style = new egStyle();
                    style.evenodd = m_evenodd;
                    if (((egPath) child.get(a)).contains(point, style)) {
                        // Under the non-zero rule the first container's orientation is added to
                        // this path's. Example: a clockwise path inside a clockwise one gives 1 +
                        // 1 = 2, and since both values are non-zero the inner path adds nothing to
                        // the fill and is excluded; an anticlockwise one gives -1 + 1 = 0 and is
                        // kept.
                        if (!m_evenodd && !doSplit) {
                            int reorient = orientation.get(index);
                            reorient += orientation.get(a);
                            orientation.set(index, reorient);
                            if (orientation.get(index) != 0 && orientation.get(a) != 0) {
                                fields.set(index, Boolean.TRUE);
                                excluded = true;
                                break;
                            }
                        }

                        if (!(Boolean) fields.get(a))
                            lastPath = (egPath) child.get(a);
                        else
                            lastPath = null;

                        doSplit = true;
                    }
                }

                if (!excluded) {
                    // A kept path takes the opposite orientation of its nearest non-excluded
                    // container, or mergePath's orientation when nothing contains it.
                    path.setClockwise(lastPath != null ? !lastPath.isClockwise() : mergePath.isClockwise());
                    keptPaths.add(path);
                }
            }

            keptPaths.size();
            child = keptPaths;
        } else {
            // A single path replaces the children only when crossings were traced.
            replace = reduced;
        }

        if (replace) {
            replaceChildren(child);
        }

        return this;
    }

    public void reverseChildren() {
        for (int index = 0; index < m_children.size(); index++) {
            m_children.get(index).reverse();
        }
    }

    /**
     * Removes all children, then appends paths with parents, indices and default orientations set.
     */
    public void replaceChildren(Vector paths) {
        removeChildRange(0, -1);
        addChildren(paths, -1);
    }

    /**
     * Runs egPath.smooth with flag and the fixed arguments 0.5f, 0 and -1 on every child.
     */
    public void setChildrenFlag(int flag) {
        int num = m_children.size();
        for (int index = 0; index < num; ++index) {
            m_children.get(index).smooth(flag, 0.5f, 0, -1);
        }
    }

    /**
     * Splits the child found at a distance along the whole compound path, where a negative length
     * counts back from the end. Example: with children of length 10 and 5, a length of 12 passes
     * the first child and splits the second at 2, while a length of -7 passes the last child (5)
     * and splits the first at 15 - 7 = 8. Returns null when the distance reaches or passes the
     * total length.
     */
    public egPath getChildAtLength(float length) {
        float step = 0f;
        if (length < 0f) {
            float value = - length;
            for (int index = m_children.size() - 1; index >= 0; --index) {
                step += m_children.get(index).getLength();
                if (value < step)
                    return m_children.get(index).splitAtLength(step - value);
            }
        } else
            for (int index = 0; index < m_children.size(); ++index) {
                float val = step + m_children.get(index).getLength();
                if (length < val)
                    return m_children.get(index).splitAtLength(length - step);
                step = val;
            }

        return null;
    }

    /**
     * Runs performBooleanOp with code 2 on this and path and appends the result paths to child.
     */
    public void intersectWith(XPath path, XPath child) {
        performBooleanOp(this, path, child, 2);
    }

    /**
     * Inserts path at index, or appends it when index is -1, makes this its parent and renumbers
     * every child; an orientation is set only when path has none yet.
     */
    public void addChild(egPath path, int index) {
        if (path == null)
            return;

        index = index == -1 ? m_children.size() : index;
        path.m_parent = this;
        m_children.add(index, path);
        for (int i = 0; i < m_children.size(); ++i) {
            m_children.get(i).m_index = i;
        }

        if (!path.hasFlag(egPath.eClockwise | egPath.eAntiClockwise))
            path.setClockwise(path.m_index == 0);
    }

    /**
     * Inserting from the last path to the first at one index keeps their given order: paths A and
     * B at index 2 end up as A at 2 and B at 3. Default orientations are applied only to inserted
     * paths without a flag.
     */
    public void addChildren(Vector paths, int index) {
        if (index == -1) index = m_children.size();
        for (int cursor = paths.size() - 1; cursor >= 0; --cursor) {
            ((egPath) paths.get(cursor)).m_parent = this;
            m_children.add(index, (egPath) paths.get(cursor));
        }
        for (int i = 0; i < m_children.size(); ++i) {
            m_children.get(i).m_index = i;
        }
        for (int i = 0; i < paths.size(); ++i) {
            if (!((egPath) paths.get(i)).hasFlag(egPath.eClockwise | egPath.eAntiClockwise))
                ((egPath) paths.get(i)).setClockwise(((egPath) paths.get(i)).m_index == 0);
        }
    }

    /**
     * Copies the fill rule and bounds and appends a clone of each source child while keeping
     * existing children; m_index takes the source position, which matches the real position only
     * when this instance starts empty, as in clone.
     */
    public void copyFrom(XPath source) {
        m_evenodd = source.m_evenodd;
        m_bounds.copyFrom(source.m_bounds);

        for (int index = 0; index < source.m_children.size(); index++) {
            egPath path = source.m_children.get(index).clone();
            path.m_parent = this;
            path.m_index = index;
            m_children.add(path);
        }
    }

    @Override
    public XPath clone() {
        XPath path = new XPath();
        path.copyFrom(this);
        return path;
    }

    /**
     * A point outside the bounds computed here gets winding 0 without any count; otherwise the
     * fill rule decides, so a winding of 2 is outside under even-odd and inside under non-zero.
     */
    public boolean contains(egPoint point, egStyle style) {
        int winding = point.isInside(computeBounds(new egBoundOpt(false, false, true, true), style, null)) ?
                getWinding(point, false) : 0;

        // even-odd or non-zero fill rule
        return style.evenodd ? (winding & 1) != 0 : winding != 0;
    }

    /**
     * Union of all children's bounds under opt, style and matrix.
     */
    public egRect computeBounds(egBoundOpt opt, egStyle style, egMatrix matrix) {
        egRect bound = new egRect();
        for (int index = 0; index < m_children.size(); index++) {
            bound = bound.union(m_children.get(index).getBounds(opt, style, matrix));
        }

        return bound;
    }

    /**
     * Finds crossings and overlaps with other without touching the flags that Include1 records in
     * m_param.
     */
    public ArrayList findCrossings(XPath other) {
        return computeCurveIntersections(other, new Include2(), false);
    }

    public ArrayList getCurves() {
        ArrayList curves = new ArrayList();
        for (int i = 0; i < m_children.size(); i++) {
            curves.addAll(m_children.get(i).getCurves());
        }
        return curves;
    }

    /**
     * Winding at point measured by computeWinding over the monotone chains of all children.
     */
    public int getWinding(egPoint point, boolean horizontal) {
        ArrayList list = getSegments();
        return computeWinding(point, list, horizontal).winding;
    }

    /**
     * Finds all intersections between the curves of this path and those of {@code other}. Only
     * intersections accepted by {@code opt} are included in the result. If {@code other} is null
     * or this path, self-intersections are found. If {@code stopFirstIntersection} is set, the
     * locations of the first curve are returned as soon as its pairing starts.
     */
    public ArrayList computeCurveIntersections(XPath other, egCurve.Include opt, boolean stopFirstIntersection) {
        // With other null or equal to this, the curves are compared with themselves; otherwise
        // disjoint bounds return an empty list at once.
        boolean doubleContains = this == other || other == null;
        egPath lastPath = null;
        boolean overlap = !doubleContains
                ? computeBounds(new egBoundOpt(), new egStyle(), null).intersects(other.computeBounds(new egBoundOpt(), new egStyle(), null))
                : false;

        if (!doubleContains && !overlap) return new ArrayList();

        ArrayList curves1 = getCurves();
        ArrayList curves2 = doubleContains ? (ArrayList) curves1.clone() : other.getCurves();
        int length1 = curves1.size();
        int length2 = doubleContains ? length1 : curves2.size();
        Vector values1;
        int index, i;
        egCurve curve1, curve2;
        Vector values2 = new Vector();
        ArrayList locations = new ArrayList();

        for (index = 0; index < length2; ++index) {
            values2.add(((egCurve) curves2.get(index)).getValues());
        }

        for (i = 0; i < length1; i++) {
            curve1 = (egCurve) curves1.get(i);
            // In self mode values1 is a copy of the values already computed for the same curve.
            values1 = doubleContains ? (Vector) ((Vector) values2.get(i)).clone() : curve1.getValues();
            egPath path = curve1.getPath();

            // Locations are grouped in one list per run of curves from the same path and flattened
            // at the end.
            if (path != lastPath) {
                locations.add(new ArrayList());
                lastPath = path;
            }
            if (doubleContains) {
                egCurve.opParam opParam = new egCurve.opParam();
                opParam.opInclude = opt;
                // A lone curve whose ends meet is closed on itself, so its start is excluded from
                // its self-intersections.
                opParam.excludeStart = length1 == 1 && curve1.getStartPoint().approxEquals(curve1.getEndPoint());
                egCurve.addSelfIntersections(values1, curve1, (ArrayList) locations.get(locations.size() - 1), opParam);
            }
            // In self mode each pair is compared only once, against later curves, and adjacent
            // curves exclude their shared end so the joint is not reported.
            for (index = doubleContains ? i + 1 : 0; index < length2; index++) {
                // Returns the current path's list before any pair is compared, so it holds only
                // what was added earlier, such as self-intersections.
                if (stopFirstIntersection) {
                    return (ArrayList) locations.get(locations.size() - 1);
                }

                curve2 = (egCurve) curves2.get(index);
                egCurve.opParam opParam = new egCurve.opParam();
                opParam.opInclude = opt;
                opParam.excludeStart = doubleContains && curve1.getPrevious() == curve2;
                opParam.excludeEnd = doubleContains && curve1.getNext() == curve2;
                egCurve.addCurveIntersections(values1, (Vector) values2.get(index), curve1, curve2,
                        (ArrayList) locations.get(locations.size() - 1), opParam);
            }
        }

        ArrayList res = new ArrayList();
        for (index = 0; index < locations.size(); index++) {
            res.addAll((Collection) locations.get(index));
        }

        return res;
    }

    /**
     * @return the monotone chains of all children of this path
     */
    public ArrayList getSegments() {
        ArrayList segments = new ArrayList();
        for (int i = 0, l = m_children.size(); i < l; i++) {
            segments.addAll(m_children.get(i).getMonoChains());
        }

        return segments;
    }

    public egPath getFirstChild() {
        return m_children.size() > 0 ? m_children.get(0) : null;
    }

    /**
     * True only when segment is non-null and its intersection is an overlap.
     */
    public boolean isOverlapSegment(egSegment segment) {
        egCurveLocation intersection;
        intersection = segment != null ? segment.getIntersection() : null;
        return intersection != null ? intersection.m_overlap : false;
    }

    /**
     * Takes the orientation of the first child, or false when there are no children.
     */
    public boolean isClockwise() {
        egPath child = getFirstChild();
        return child != null ? child.isClockwise() : false;
    }

    public boolean isInUse() {
        return inUse;
    }

    /**
     * Holds the traversal and detection state shared through m_param.
     */
    public static class XPathParam {
        public int operation;
        public boolean hasOverlaps, hasCrossings;
        public egSegment start, otherStart;
    }

    /**
     * A single instance for the whole class, written by collectResultPaths and unionChildren and
     * read by the traversal helpers; each call overwrites what an earlier call left.
     */
    public static XPathParam m_param = new XPathParam();

    /**
     * Accepts overlaps and crossings like Include2 and also records in m_param which kind was
     * seen; unionChildren resets both flags before using it.
     */
    public static class Include1 implements egCurve.Include {
        @Override
        public boolean include(egCurveLocation location) {
            if (location.m_overlap) m_param.hasOverlaps = true;
            boolean crossing = location.isCrossing();
            if (crossing) m_param.hasCrossings = true;

            return location.m_overlap || crossing;
        }
    }

    public static class Include2 implements egCurve.Include {
        @Override
        public boolean include(egCurveLocation location) {
            return location.m_overlap || location.isCrossing();
        }
    }

    /**
     * One curve of a chain in assignWinding, with the segment it starts at and its curve length.
     */
    public static class chainElem {
        public egSegment seg;
        public egCurve curve;
        public float length;

        public chainElem(egSegment segment, egCurve crv, float len) {
            seg = segment;
            curve = crv;
            length = len;
        }

        public chainElem() {
            seg = null;
            curve = null;
            length = 0f;
        }
    }

    /**
     * Orders paths by the area of their bounds, descending.
     */
    public static class PathSort implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // The areas are compared in reverse, so larger bounds sort first, and equal areas
            // compare as 0.
            egRect a1 = ((egPath) lhs).getBounds(new egBoundOpt(), new egStyle(), null);
            egRect a2 = ((egPath) rhs).getBounds(new egBoundOpt(), new egStyle(), null);
            Float area1 = new Float(a1.area());
            Float area2 = new Float(a2.area());
            return area2.compareTo(area1);
        }
    }
}
