/*
 * Arranges a selected tree of shapes as nested circles, with each shape's children packed inside
 * it. layoutShapes wraps every selected shape in an EDCircle keyed by object id. For each circle
 * not yet positioned, computeRadius sizes the children first, then places them around the origin
 * and sizes the parent from their enclosing circle. offsetChildren then turns those
 * origin-relative pins into absolute ones. mSpacing, set per page in initShapes, is the gap unit
 * used throughout.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.EDThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EDLayoutCircle extends EDLayoutSpecial {

    public EDLayoutCircle() {
        // Default gap, kept only when the first selected shape has no host page.
        mSpacing = 2;
    }

    @Override
    public void layoutShapes(Vector selShapes) {
        // initShapes must run first, because every later step looks children up through
        // mIdObjectMap.
        initShapes(selShapes);

        for (EDSpecialShape s : mShapes) {
            // A circle already marked found was sized and placed inside an earlier circle's
            // recursion, so it is skipped here.
            if (s != null && !((EDCircle) s).isFindPos()) {
                arrangeCircle((EDCircle) s);
            }
        }

        applyResults(selShapes);
        clearShapes();
    }

    public void initShapes(Vector selShapes) {
        mShapes.clear();
        mIdObjectMap.clear();

        if (selShapes.size() > 0) {
            EDPage sPage = ((EDMMShape) selShapes.firstElement()).getHostPage();
            if (sPage != null) {
                // The gap scales with the page's horizontal spacing: mHSpacing 30 gives round(2.0)
                // = 2. Below Min_HSpacing + 2, the gap is just the excess over Min_HSpacing.
                mSpacing = Math.round(sPage.mHSpacing / 15.0f);
                if (sPage.mHSpacing < EDConst.Min_HSpacing + 2)
                    mSpacing = sPage.mHSpacing - EDConst.Min_HSpacing;
            }

            // Circles are added in selection order, because applyResults pairs element n of
            // selShapes with element n of mShapes.
            Iterator it = selShapes.iterator();
            while (it.hasNext()) {
                EDMMShape shape = (EDMMShape) it.next();
                EDCircle circle = new EDCircle(shape, this);
                mShapes.add(circle);
                mIdObjectMap.put(shape.getObjectId(), circle);

                shape.setLayout(LayoutMode.OLyt_Circle);
            }
        }
    }

    public void arrangeCircle(EDCircle aCircle) {
        computeRadius(aCircle);
        offsetChildren(aCircle);
    }

    /**
     * Returns the smallest circle enclosing all the given circles. Whenever a circle lies outside
     * the current enclosure a, extendChain adds it to the support chain c and the enclosure is
     * rebuilt from c. The scan finishes once a full pass finds every circle inside. An empty list
     * returns null, and shuffle reorders the caller's list in place.
     */
    public EDCircle packCircles(List circles) {
        int n = circles.size();
        List c = new ArrayList();
        EDCircle a = null, b = null;

        circles = shuffle(circles);

        for (int i = 0; i < n; ) {
            EDCircle p = (EDCircle) circles.get(i);
            p = new EDCircle(p);
            if (a == null || !isInside(a, p)) {
                c = extendChain(c, p);
                a = enclosingOf(c);
                // Restarting from 0 re-checks circles that were accepted under the old, smaller
                // enclosure.
                i = 0;
            } else {
                i++;
            }
        }
        b = a;

        return b;
    }

    /**
     * Only chains of one, two or three circles have an enclosure; any other size, or a null list,
     * yields null.
     */
    public EDCircle enclosingOf(List c) {
        EDCircle r = null;

        if (c == null)
            return null;

        switch (c.size()) {
            case 1:
                r = copyCircle((EDCircle) c.get(0));
                break;
            case 2:
                r = circleFromTwo((EDCircle) c.get(0), (EDCircle) c.get(1));
                break;
            case 3:
                r = circleFromThree((EDCircle) c.get(0), (EDCircle) c.get(1), (EDCircle) c.get(2));
        }
        return r;
    }

    public EDCircle copyCircle(EDCircle src) {
        return new EDCircle(src);
    }

    /**
     * Both circles fit inside when the diameter runs along the centre line from a's far edge to
     * b's far edge. Example: a at (0,0) with radius 1 and b at (4,0) with radius 3 give l = 4,
     * centre (0 + 4 + 2) / 2 = 3, radius (4 + 1 + 3) / 2 = 4, spanning -1 to 7.
     */
    public EDCircle circleFromTwo(EDCircle a, EDCircle b) {
        float x1 = a.getPin().x;
        float y1 = a.getPin().y;
        float r1 = a.getRadius();
        float x2 = b.getPin().x;
        float y2 = b.getPin().y;
        float r2 = b.getRadius();
        float x21 = x2 - x1;
        float y21 = y2 - y1;
        float r21 = r2 - r1;
        float l = (float) Math.sqrt(x21 * x21 + y21 * y21);
        EDCircle rCircle = new EDCircle();

        rCircle.setPin(new PointF((x1 + x2 + x21 / l * r21) * 0.5f, (y1 + y2 + y21 / l * r21) * 0.5f));
        rCircle.setRadius(0.5f * (l + r1 + r2));

        return rCircle;
    }

    /**
     * Finds the circle that touches all three circles from outside them. Subtracting the tangency
     * equations from the first expresses the centre as (x1 + xa + xb * r, y1 + ya + yb * r).
     * Substituting that into the first equation gives A r² + B r + C = 0, solved by the quadratic
     * formula, or as -C / B when A is exactly zero.
     */
    public EDCircle circleFromThree(EDCircle a, EDCircle b, EDCircle c) {
        float x1 = a.getPin().x;
        float y1 = a.getPin().y;
        float r1 = a.getRadius();
        float x2 = b.getPin().x;
        float y2 = b.getPin().y;
        float r2 = b.getRadius();
        float x3 = c.getPin().x;
        float y3 = c.getPin().y;
        float r3 = c.getRadius();
        float a2 = x1 - x2;
        float a3 = x1 - x3;
        float b2 = y1 - y2;
        float b3 = y1 - y3;
        float c2 = r2 - r1;
        float c3 = r3 - r1;
        float d1 = x1 * x1 + y1 * y1 - r1 * r1;
        float d2 = d1 - x2 * x2 - y2 * y2 + r2 * r2;
        float d3 = d1 - x3 * x3 - y3 * y3 + r3 * r3;
        float ab = a3 * b2 - a2 * b3;
        float xa = (b2 * d3 - b3 * d2) / (ab * 2) - x1;
        float xb = (b3 * c2 - b2 * c3) / ab;
        float ya = (a3 * d2 - a2 * d3) / (ab * 2) - y1;
        float yb = (a2 * c3 - a3 * c2) / ab;
        float A = xb * xb + yb * yb - 1;
        float B = 2 * (r1 + xa * xb + ya * yb);
        float C = xa * xa + ya * ya - r1 * r1;
        float r = (float) -(0 != A ? (B + Math.sqrt(B * B - 4 * A * C)) / (A * 2.0) : C / B);

        EDCircle rCircle = new EDCircle();

        rCircle.setPin(new PointF(x1 + xa + xb * r, y1 + ya + yb * r));
        rCircle.setRadius(r);

        return rCircle;
    }

    /**
     * True when b is not contained in a: either a is the smaller circle, or the centre distance
     * exceeds the radius difference. Example: a of radius 5 at the origin and b of radius 2 at
     * (1,0) give dr = 3, and 9 < 1 fails, so the result is false.
     */
    public boolean crosses(EDCircle a, EDCircle b) {
        float dr = a.getRadius() - b.getRadius();
        float x1 = b.getPin().x - a.getPin().x;
        float y1 = b.getPin().y - a.getPin().y;

        return dr < 0 || dr * dr < x1 * x1 + y1 * y1;
    }


    /**
     * True when b lies within a, letting b's edge stick out by up to 0.01 so float error at a
     * shared edge is tolerated.
     */
    public boolean isInside(EDCircle a, EDCircle b) {
        float drToler = 0.01f;
        float dr = a.getRadius() - b.getRadius() + drToler;
        float x1 = b.getPin().x - a.getPin().x;
        float y1 = b.getPin().y - a.getPin().y;

        return dr > 0 && dr * dr > x1 * x1 + y1 * y1;
    }

    /**
     * A null or empty list counts as enclosed, so extendChain then returns p alone.
     */
    public boolean isInsideAll(EDCircle a, List b) {
        for (int i = 0; b != null && i < b.size(); ++i) {
            if (!isInside(a, (EDCircle) b.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the new support chain once p is found outside the enclosure. The result is p alone if
     * p already encloses c, otherwise the first (member, p) pair whose enclosure covers c. Failing
     * that, it is the first (member, member, p) triple whose enclosure covers c and needs all
     * three. p is in every non-null result.
     */
    public List extendChain(List c, EDCircle p) {
        if (this.isInsideAll(p, c)) {
            List nc = new ArrayList();
            nc.add(p);
            return nc;
        }

        int start = 0, end;

        for (end = 0; end < c.size(); ++end) {
            if (crosses(p, (EDCircle) c.get(end))
                    && isInsideAll(circleFromTwo((EDCircle) c.get(end), p), c)) {
                List cs = new ArrayList();
                cs.add((EDCircle) c.get(end));
                cs.add(p);

                return cs;
            }
        }
        end = 0;
        while (end < c.size() - 1) {
            start = end + 1;
            for (; start < c.size(); ++start) {
                // bool1 to bool3 accept a triple only when no pair's enclosure already contains
                // the third circle.
                boolean bool1 = crosses(circleFromTwo((EDCircle) c.get(end),
                        (EDCircle) c.get(start)), p);
                boolean bool2 = crosses(circleFromTwo((EDCircle) c.get(end), p),
                        (EDCircle) c.get(start));
                boolean bool3 = crosses(circleFromTwo((EDCircle) c.get(start), p),
                        (EDCircle) c.get(end));
                boolean bool4 = isInsideAll(circleFromThree((EDCircle) c.get(end), (EDCircle) c.get(start), p), c);

                if (bool1 && bool2 && bool3 && bool4) {
                    List js = new ArrayList();
                    js.add((EDCircle) c.get(end));
                    js.add((EDCircle) c.get(start));
                    js.add(p);
                    return js;
                }
            }
            ++end;
        }

        return null;
    }


    @Override
    public EDCircle getShapeById(int aID) {
        return (EDCircle) super.getShapeById(aID);
    }

    /**
     * True when the circles intersect by more than 1e-6, so circles that only touch do not count.
     */
    public boolean overlaps(EDCircle a, EDCircle b) {
        float drToler = 1e-6f;
        float dr = a.getRadius() + b.getRadius() - drToler;
        float x1 = b.getPin().x - a.getPin().x;
        float y1 = b.getPin().y - a.getPin().y;

        return dr > 0 && dr * dr > x1 * x1 + y1 * y1;
    }


    /**
     * Recursively sizes aCircle and places its children with pins relative to aCircle's centre at
     * the origin, marking aCircle found. A failed child lookup breaks out of the do-while(false)
     * and leaves the radius unchanged. A leaf gets half its width and is not marked found.
     */
    public float computeRadius(EDCircle aCircle) {
        float gr = 0;
        int size = aCircle.getSubShapeIds().size();
        EDCircle a = null;
        EDCircle b = null;
        EDCircle c = null;
        EDCircle k = null;
        EDCircle s = null;

        do {
            if (size == 0) {
                aCircle.setRadius(aCircle.getWidth() * 0.5f);
                return aCircle.getRadius();
            }

            a = getShapeById((Integer) aCircle.getSubShapeIds().get(0));
            if (a == null) {
                break;
            }
            if (a.getSubShapeIds().size() > 0) {
                gr = computeRadius(a);
                a.setRadius(gr);
            }
            a.setPin(new PointF());

            if (size == 1) {
                // A lone child sits at the centre; the parent's radius is the larger of its own
                // half-width and the child's radius plus 25.
                aCircle.setRadius(Math.max(a.getRadius() + 25f, aCircle.getWidth() * 0.5f));
                aCircle.setWidth(aCircle.getRadius() * 2f);
                aCircle.setHeight(aCircle.getRadius() * 2f);
                aCircle.setFindPos(true);
                return aCircle.getRadius();
            }

            b = getShapeById((Integer) aCircle.getSubShapeIds().get(1));
            if (b == null) {
                break;
            }
            if (b.getSubShapeIds().size() > 0) {
                gr = computeRadius(b);
                b.setRadius(gr);
            }
            // The pair sits on the x axis with edges 2 * mSpacing apart.
            a.setPin(new PointF(-(b.getRadius() + mSpacing), 0));
            b.setPin(new PointF(a.getRadius() + mSpacing, 0));

            if (size == 2) {
                // The pair reaches ra + rb + s from the origin, so this leaves a 2 * mSpacing
                // margin. Example: radii 10 and 6 with spacing 2 give 10 + 2 + 6 + 4 = 22.
                aCircle.setRadius(a.getRadius() + mSpacing + b.getRadius() + mSpacing * 2f);
                aCircle.setWidth(aCircle.getRadius() * 2f);
                aCircle.setHeight(aCircle.getRadius() * 2f);
                aCircle.setFindPos(true);
                return aCircle.getRadius();
            }

            // Bubble sort by radius, largest first, so the three biggest children seed the chain.
            // Unfound nested children are sized first because their radius is only known after
            // recursion.
            for (int i = 0; i < aCircle.getSubShapeIds().size() - 1; ++i) {
                for (int j = aCircle.getSubShapeIds().size() - 1; j > i; --j) {
                    EDCircle s1 = getShapeById((Integer) aCircle.getSubShapeIds().get(j - 1));
                    EDCircle s2 = getShapeById((Integer) aCircle.getSubShapeIds().get(j));

                    if (s1 == null || s2 == null) {
                        continue;
                    }

                    try {
                        if (s1.getSubShapeIds().size() > 0 && !s1.isFindPos()) {
                            gr = computeRadius(s1);
                            s1.setRadius(gr);
                        }
                        if (s2.getSubShapeIds().size() > 0 && !s2.isFindPos()) {
                            gr = computeRadius(s2);
                            s2.setRadius(gr);
                        }
                    } finally {
                    }
                    if (s1.getRadius() < s2.getRadius()) {
                        aCircle.swapSubShapes(j, j - 1);
                    }
                }
            }

            a = getShapeById((Integer) aCircle.getSubShapeIds().get(0));
            b = getShapeById((Integer) aCircle.getSubShapeIds().get(1));
            c = getShapeById((Integer) aCircle.getSubShapeIds().get(2));
            if (a == null || b == null || c == null) {
                break;
            }

            a.setPin(new PointF(-(b.getRadius() + mSpacing), 0));
            b.setPin(new PointF(a.getRadius() + mSpacing, 0));
            if (c.getSubShapeIds().size() > 0) {
                gr = computeRadius(c);
                c.setRadius(gr);
            }
            // c is placed touching a and b, and the front chain is closed into the cycle a, b, c
            // and back to a through next and previous links.
            placeTangent(b, a, c);
            a.setNext(b);
            c.setPrevious(b);
            b.setNext(c);
            a.setPrevious(c);
            c.setNext(a);
            b.setPrevious(a);

            // Each remaining child is placed touching the pair a and b. The chain is then searched
            // from both ends, advancing the side with the smaller summed radius, for a circle the
            // child overlaps. On overlap, the links between are cut out, a or b moves there, and
            // the --i then ++i retries the same child. If the two ends meet, the child is inserted
            // between a and b.
            int i = 3;
            while (i < size) {
                c = getShapeById((Integer) aCircle.getSubShapeIds().get(i));
                if (c == null) {
                    ++i;
                    continue;
                }
                placeTangent(a, b, c);
                k = b.getNext();
                s = a.getPrevious();
                float sja = b.getRadius();
                float sba = a.getRadius();

                boolean brk;
                for (; ; ) {
                    if (sja <= sba) {
                        if (overlaps(k, c)) {
                            a.setNext(k);
                            k.setPrevious(a);
                            --i;
                            brk = true;
                            b = k;
                            break;
                        }
                        sja += k.getRadius();
                        k = k.getNext();
                    } else {
                        if (overlaps(s, c)) {
                            s.setNext(b);
                            b.setPrevious(s);
                            --i;
                            brk = true;
                            a = s;
                            break;
                        }
                        sba += s.getRadius();
                        s = s.getPrevious();
                    }

                    // The two search ends have met without finding an overlap.
                    if (k == s.getNext()) {
                        brk = false;
                        break;
                    }
                }

                if (brk) {
                    ++i;
                    continue;
                }

                c.setPrevious(a);
                c.setNext(b);
                a.setNext(c);
                b.setPrevious(c);
                s = c;
                // The next pair starts at the link whose chainCost is lowest; a link must beat the
                // current best by 1e-6 to replace it.
                float srch = chainCost(a);
                do {
                    s = s.getNext();
                    if (s == c) {
                        break;
                    }
                    float sc2 = chainCost(s);
                    if (sc2 < srch - 1e-6) {
                        a = s;
                        srch = sc2;
                    }
                } while (true);

                b = a.getNext();
                ++i;
            }

            // tangent circles chain.
            List ct = new ArrayList();
            // Only circles still on the front chain are handed to packCircles.
            ct.add(b);
            for (c = b.getNext(); c != b; c = c.getNext()) {
                ct.add(c);
            }

            c = packCircles(ct);
            // The enclosure plus a 2 * mSpacing margin becomes the parent's radius. Children are
            // then shifted by the enclosure's centre so the group is centred on the origin.
            aCircle.setRadius(c.getRadius() + mSpacing * 2f);
            aCircle.setWidth(aCircle.getRadius() * 2f);
            aCircle.setHeight(aCircle.getRadius() * 2f);

            // offset the children.
            for (i = 0; i < size; ++i) {
                EDSpecialShape es = getShapeById((Integer) aCircle.getSubShapeIds().get(i));
                if (es == null) {
                    continue;
                }
                es.setPin(new PointF(es.getPin().x - c.getPin().x, es.getPin().y - c.getPin().y));
            }
            aCircle.setFindPos(true);
            return aCircle.getRadius();

        } while (false);

        // Reached only after a failed child lookup; the radius is returned unchanged.
        return aCircle.getRadius();
    }

    /**
     * Moves c so it sits rc + 2 * mSpacing beyond the edges of both a and b. The law of cosines
     * places c from whichever of a or b it lies nearer to. Example with spacing 0 and all radii 1:
     * b at (0,0) and a at (2,0) give l = 4, x = 0.5, y ≈ 0.866 and c at (1, 1.732), 2 from each.
     * If a and b coincide, c goes beside b.
     */
    public void placeTangent(EDCircle a, EDCircle b, EDCircle c) {
        float x1 = a.getPin().x - b.getPin().x;
        float y1 = a.getPin().y - b.getPin().y;
        float l = x1 * x1 + y1 * y1;
        float a2, b2;

        if (Math.abs(l) > 0.01f) {
            a2 = b.getRadius() + mSpacing + c.getRadius() + mSpacing;
            a2 = a2 * a2;
            b2 = a.getRadius() + mSpacing + c.getRadius() + mSpacing;
            b2 = b2 * b2;
            if (a2 > b2) {
                float x = (l + b2 - a2) / (2 * l);
                float y = (float) Math.sqrt(Math.max(0, b2 / l - x * x));
                c.setPin(new PointF(a.getPin().x - x * x1 - y * y1, a.getPin().y - x * y1 + y * x1));
            } else {
                float x = (l + a2 - b2) / (2 * l);
                float y = (float) Math.sqrt(Math.max(0, a2 / l - x * x));
                c.setPin(new PointF(b.getPin().x + x * x1 - y * y1, b.getPin().y + x * y1 + y * x1));
            }
        } else {
            c.setPin(new PointF(b.getPin().x + c.getRadius(), b.getPin().y));
        }
    }

    /**
     * Adds rCircle's absolute pin to each child's relative pin, then recurses with the child's new
     * pin. It must run once per subtree, because a second pass would shift the subtree again.
     */
    public void offsetChildren(EDCircle rCircle) {
        EDCircle c;
        Iterator i = rCircle.getSubShapeIds().iterator();
        while (i.hasNext()) {
            c = getShapeById((Integer) i.next());
            if (c == null) {
                continue;
            }
            c.setPin(new PointF(c.getPin().x + rCircle.getPin().x, c.getPin().y + rCircle.getPin().y));

            if (c.getSubShapeIds().size() > 0) {
                offsetChildren(c);
            }
        }
    }

    /**
     * Squared origin distance of the point between aCircle and its next link, each pin weighted by
     * the other's radius. Example: radii 1 and 3 at (0,0) and (4,0) give x = 4 / 4 = 1, so the
     * cost is 1.
     */
    public float chainCost(EDCircle aCircle) {
        EDCircle b = aCircle.getNext();
        float r = aCircle.getRadius() + b.getRadius(), x, y;

        x = (aCircle.getPin().x * b.getRadius() + b.getPin().x * aCircle.getRadius()) / r;
        y = (aCircle.getPin().y * b.getRadius() + b.getPin().y * aCircle.getRadius()) / r;

        return x * x + y * y;
    }


    /**
     * Swaps each slot, from the end down, with an index taken from the clock modulo the remaining
     * count, reordering aList in place.
     */
    public List shuffle(List aList) {
        EDCircle tmp = null;
        int m = aList.size(), i;

        while (m > 0) {
            i = (int) (System.currentTimeMillis() % m--);
            tmp = (EDCircle) aList.get(i);
            aList.set(i, (EDCircle) aList.get(m));
            aList.set(m, tmp);
        }

        return aList;
    }

    /**
     * Shapes with visible children or text take the system theme's geometry for index 4 and the
     * circle's size. Every shape moves to its circle's pin.
     */
    public void applyResults(Vector selShapes) {
        EDMMShape mmShape;
        EDSpecialShape cShape;
        int n = 0;
        for (Object selShape : selShapes) {
            mmShape = (EDMMShape) selShape;
            cShape = (EDCircle) mShapes.get(n);

            if (mmShape.getVisibleSubShapeCount(true) > 0 || mmShape.hasText()) {
                EDThemeGeometry tg = new EDThemeGeometry();
                EDThemeManager.getSystemShapeThemes().fillGeometry(4, tg);
                if (tg.getSegListCount() > 0) {
                    mmShape.replaceGeometries(tg.getSegLists());
                    tg.clearSegLists();
                }

                mmShape.setWidth(cShape.getWidth());
                mmShape.setHeight(cShape.getHeight());
                mmShape.refreshContentLayout();
            }

            mmShape.setPosition(cShape.getPin());
            mmShape.refresh();
            mmShape.setDirty(true);

            ++n;
        }
    }

}
