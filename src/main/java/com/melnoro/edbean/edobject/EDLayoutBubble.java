/*
 * Arranges shapes in a radial bubble layout. Each shape is wrapped in an EDBubble, and the first
 * bubble is laid out as the root. Each bubble's pin is then copied back to its shape by index, so
 * buildBubbles, the layout and applyBubbleLayout must run in that order on the same list. Around
 * each bubble, children without children are packed as leaves, each set tangent to two placed
 * bubbles, over a full circle for a bubble whose super id is 0 and over a 2PI/3 sector facing away
 * from the parent otherwise. Children with children get equal angular slots, lay out their own
 * children recursively, and are slid in from far out until close to the parent without colliding.
 * A per-call list of placed bubbles feeds every overlap test, and moveTo and moveCenterTo carry
 * each bubble's descendants along.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

//气泡布置
public class EDLayoutBubble extends EDLayoutSpecial 

{
    final int First_Method = 0;
    /**
     * Float radians, matching angleBetween's convention, where 0 points up the screen and angles
     * grow clockwise.
     */
    final float PI = 3.14159265f;
    final float TwoPI = 2*PI;
    /**
     * Width of the sector, 2PI/3 (120 degrees), that a non-root bubble's children fill, centred on
     * the direction away from its parent.
     */
    final float Sub_Angle = PI * 2 / 3;
    final int Sub_Space = 20;
    /**
     * Distance along a subtree's slot angle where it is first put before being stepped back toward
     * its parent.
     */
    final int Max_Dist = 10000;

    /**
     * Copies each bubble's pin onto the shape at the same index, which holds because buildBubbles
     * added one bubble per shape in order. After the move, updateMatrix and updateOutline(true)
     * are called on the shape.
     */
    public void applyBubbleLayout(Vector shapes)
    {
        for(int i = 0; i < shapes.size(); i++)
        {
            EDMMShape var = (EDMMShape)shapes.get(i);

            EDSpecialShape shape = mShapes.get(i);
            var.moveTo(shape.getPin());

            var.updateMatrix();
            var.updateOutline(true);

        }
    }

    @Override
    public void layoutShapes(Vector shapes)
    {
        // Bubbles must exist first, because layoutFromRoot and applyBubbleLayout both read
        // mShapes.
        buildBubbles(shapes);

        EDSpecialShape root = null;

        // The first bubble is taken as the root; with no shapes nothing is laid out and
        // applyBubbleLayout loops zero times.
        if(mShapes.size() > 0)
            root = mShapes.get(0);

        if(root != null)
            layoutFromRoot((EDBubble)root, ((EDMMShape)shapes.get(0)).getSuperMMShape());

        applyBubbleLayout(shapes);

        // Runs only after the pins are copied back, since applyBubbleLayout reads mShapes by
        // index.
        clearShapes();
    }

    //	气泡布置
    public void buildBubbles(Vector shapes)
    {
        // Both collections are reset so a repeated call does not keep bubbles from an earlier
        // pass.
        mShapes.clear();
        mIdObjectMap.clear();

        int count = shapes.size();
        if(count > 0)
        {
            EDPage page = ((EDMMShape)shapes.get(0)).getHostPage();
            // Spacing is a third of the page's vertical spacing, rounded: 30 gives 10, and a shape
            // with no page also gets 10. Every gap and overlap margin below scales with it.
            mSpacing = page != null ? Math.round(page.mVSpacing / 3.0) : 10;
            for(int i = 0; i < count; i++)
            {
                EDMMShape var = (EDMMShape)shapes.get(i);
                EDBubble shape = new EDBubble(var, this);
                mShapes.add(shape);
                mIdObjectMap.put(var.getObjectId(), shape);

                var.setLayout(LayoutMode.OLyt_Bubble);

            }
        }
    }

    // A subtopic laid out from itself (the page's pass takes every radial shape) turns its
    // children away from its parent, as the parent's pass placed them.
    public void layoutFromRoot(EDBubble root, EDMMShape rootSuper)
    {
        // The angle points from the parent's center toward this bubble's pin, so a shape straight
        // below its parent gets PI; with no parent it is 0.
        layoutSubtree(root, rootSuper == null ? 0 : angleBetween(root.getPin(), rootSuper.getCenterPointRef().toPointF()));
    }

    //	气泡布置
    public void layoutSubtree(EDBubble current, float angle)
    {
        // Lays out current's children around it, with angle as the direction away from its parent.
        if(current == null)
            return;

        // bubble the next leaf is placed against; moves along the already placed leaves
        EDBubble pivot = current;

        // Children are split into leaves, which are packed around current directly, and subtrees,
        // which recurse and are then slid in; child ids with no bubble are skipped.
        Vector leaves = new Vector();
        Vector subtrees = new Vector();

        // Collects every bubble already placed in this call; each later placement is tested
        // against it for overlap.
        Vector updatedShapes = new Vector();

        for(Object o : current.getSubShapeIds()
             )
        {
            EDBubble var = getShapeById((int)o);
            if(var != null)
            {
                if(var.getSubShapeCount() > 0)
                    subtrees.add(var);
                else
                    leaves.add(var);

            }
        }

        // Root children may use the full circle, while other bubbles keep a 2PI/3 sector centred
        // on angle: angle PI gives about 2.09 to 4.19. The bounds are not wrapped into 0..2PI, and
        // isAngleInRange copes with values outside it.
        float start = current.getSuperId() == 0 ? 0 : (angle - Sub_Angle / 2);
        float end = current.getSuperId() == 0 ? TwoPI : (angle + Sub_Angle / 2);

        if(leaves.size() > 0)
        {
            EDBubble s2 = (EDBubble)leaves.get(0);
            if(s2 == null)
                return;

            // The first leaf sits along angle; when current is the root, placeAtAngle adds 1.2
            // spacing to the radius and turns it back by PI/8.
            placeAtAngle(current, s2, angle, true);

            updatedShapes.add(current);
            updatedShapes.add(s2);

            // Queues placed leaves in placement order; its head becomes the next pivot once the
            // current pivot has no room left.
            List t_shapes = new ArrayList();

            // Full-circle case, met by the root's 0..2PI range. Each leaf is set tangent to the
            // pivot and the previously placed leaf, so leaves wind around the pivot and then
            // around earlier leaves.
            if(start == 0 && end - TwoPI < 0.001f)
            {
                for(int i = 1; i < leaves.size(); i++)
                {
                    EDBubble s1 = (EDBubble)leaves.get(i);
                    if(s1 != null)
                    {
                        // Keeps the queue as it was before pivots are consumed, so the fallback
                        // below can retry from earlier leaves.
                        List ct_shapes = new ArrayList(t_shapes);
                        while(!placeTangent(pivot, s2, s1, updatedShapes))
                        {
                            if(t_shapes.size() > 0)
                            {
                                pivot = (EDBubble)t_shapes.get(0);
                                t_shapes.remove(0);
                            }
                            else
                                break;
                        }

                        // When the first search left s1 clear, the consumed queue is kept instead.
                        if(!overlapsAny(s1, updatedShapes))
                            ct_shapes = t_shapes;

                        // Fallback: pair the earliest queued leaf as pivot with the latest as
                        // neighbour, dropping the latest each round and advancing the pivot, until
                        // s1 fits or fewer than two candidates remain.
                        while(overlapsAny(s1, updatedShapes))
                        {
                            if(ct_shapes.size() >= 2)
                            {
                                pivot = (EDBubble)ct_shapes.get(0);
                                s2 = (EDBubble)ct_shapes.get(ct_shapes.size() - 1);
                                ct_shapes.remove(ct_shapes.size() - 1);
                                while(pivot != s2 && !placeTangent(pivot, s2, s1, updatedShapes))
                                {
                                    if(ct_shapes.size() > 0)
                                    {
                                        pivot = (EDBubble)ct_shapes.get(0);
                                        ct_shapes.remove(0);
                                    }
                                    else
                                        break;
                                }
                            }
                            else
                            {
                                break;
                            }
                        }
                        // Only a leaf that ended clear is recorded; it becomes the next neighbour
                        // and the old neighbour joins the queue. A leaf that still overlaps stays
                        // at its last tried spot and is not checked against later leaves.
                        if(!overlapsAny(s1, updatedShapes))
                        {
                            updatedShapes.add(s1);
                            ct_shapes.add(s2);
                            s2 = s1;
                        }
                        t_shapes = ct_shapes;
                    }
                }

            }
            else
            {
                // Sector case with more than one leaf; a single leaf keeps its spot along angle.
                // Leaves form rings: t_shapes holds the pivots for the current ring and pe_shapes
                // the leaves of the ring being built.
                if(leaves.size() > 1)
                {
                    // The first leaf is moved to the sector's start edge, so later leaves fill
                    // toward end.
                    placeChild(current, s2, start);
                    List pe_shapes = new ArrayList();
                    t_shapes.add(current);
                    pe_shapes.add(s2);

                    // Stays true only if every leaf fit into the first ring; then that ring is
                    // rotated to centre it in the sector.
                    boolean valid = true;
                    for(int i = 1; i < leaves.size(); i++)
                    {
                        EDBubble s1 = (EDBubble)leaves.get(i);
                        if(s1 != null)
                        {
                            List ct_shapes = new ArrayList(t_shapes);
                            List cpe_shapes = new ArrayList(pe_shapes);
                            // Retries with the next pivot until s1 is clear and its direction from
                            // current falls inside the widened sector. When the pivot queue runs
                            // dry, it is refilled and the neighbour steps back one leaf in the
                            // ring.
                            while(!placeTangent(pivot, s2, s1, updatedShapes)
                                    || !isAngleInRange(angleBetween(s1.getPin(), current.getPin()), start, end))
                            {
                                if(ct_shapes.size() > 0 && cpe_shapes.size() > 0)	//如果移动到开头了，就停下来
                                {
                                    if(t_shapes.size() == 0)
                                    {
                                        t_shapes.addAll(ct_shapes);
                                        s2 = (EDBubble)cpe_shapes.get(cpe_shapes.size() - 1);
                                        cpe_shapes.remove(cpe_shapes.size() - 1);
                                    }
                                    pivot = (EDBubble)t_shapes.get(0);
                                    t_shapes.remove(0);

                                }
                                else
                                    break;
                            }

                            //如果重叠了或者角度超出了范围，都要重新调整一下
                            if(overlapsAny(s1, updatedShapes) ||
                                    (i != 1 && !isAngleInRange(angleBetween(s1.getPin(), current.getPin()), start, end)))
                            {
                                // Start a new ring. s1 goes at the start angle beyond the first
                                // leaf of the ring, and if that spot collides, it is tried tangent
                                // to that leaf and each later ring leaf in turn. The second leaf
                                // (i == 1) skips the angle test and starts a ring only on overlap.
                                pivot = (EDBubble)pe_shapes.get(0);
                                placeChild(pivot, s1, start);
                                ct_shapes = new ArrayList(pe_shapes);
                                s2 = (EDBubble)ct_shapes.get(0);
                                ct_shapes.remove(0);
                                if(overlapsAny(s1, updatedShapes))
                                {
                                    while(!placeTangent(pivot, s2, s1, updatedShapes)
                                            || !isAngleInRange(angleBetween(s1.getPin(), current.getPin()), start, end))
                                    {
                                        if(ct_shapes.size() > 0)
                                        {
                                            s2 = (EDBubble)ct_shapes.get(0);
                                            ct_shapes.remove(0);
                                        }
                                        else
                                            break;

                                    }
                                }

                                // s1 is recorded even if it still overlaps; the finished ring
                                // becomes the pivot queue and s1 starts the next ring.
                                updatedShapes.add(s1);
                                t_shapes.clear();
                                t_shapes.addAll(pe_shapes);

                                pe_shapes.clear();
                                pe_shapes.add(s1);
                                s2 = s1;
                                valid = false;
                                continue;
                            }
                            else
                            {
                                updatedShapes.add(s1);

                                pe_shapes.add(s1);
                                s2 = s1;
                            }
                        }
                    }

                    if(valid)
                    {
                        // Rotates the single ring so the unused part of the sector is split evenly
                        // at both ends. For a sector of 2.09..4.19 with the last leaf at 3.50,
                        // 0.69 is left, so every leaf turns 0.34 about current. If the sector
                        // wraps past 0, inc is negative, and adding PI to its half gives half of
                        // inc + 2PI: end 0.5 and last 6.0 give 0.39.
                        EDBubble last = (EDBubble)pe_shapes.get(pe_shapes.size() - 1);
                        float lastAngle = angleBetween(last.getPin(), current.getPin());
                        float inc = end - lastAngle;
                        if(inc > TwoPI)
                            inc -= TwoPI;
                        float delta = inc;

                        if(delta < -0.01f)
                            delta = inc * 0.5f + PI;
                        else
                            delta = inc * 0.5f;
                        for(int i = 0; i < pe_shapes.size(); i++)
                            placeRelativeTo((EDBubble)pe_shapes.get(i), delta);
                    }
                }

            }
        }

        // Subtrees get equal slots across the range, starting half a slot in: angle PI with two
        // subtrees gives slots of PI/3 centred at 5PI/6 and 7PI/6.
        float divisions = subtrees.size() == 0 ? 0 : (end - start) / subtrees.size();
        float sub_angle = angle - (end - start) / 2 + divisions / 2;

        if(current.getSuperId() == 0)
        {
            // The root uses at least 3 slots starting straight down, opposite its leaves, which
            // wrap from the top: one subtree sits at PI, two at PI and 5PI/3.
            divisions = subtrees.size() < 3 ? 3 : subtrees.size();
            divisions = (end - start) / divisions;
            sub_angle = PI;
        }
        // current must be in the check list so that sliding subtrees stop before touching it.
        if(updatedShapes.indexOf(current) < 0)
            updatedShapes.add(current);

        for(Iterator i = subtrees.iterator(); i.hasNext();)
        {
            EDBubble s = (EDBubble)i.next();
            if(s != null)
            {
                // Each subtree lays out its own children around its position at this point, and
                // then the whole group is moved together, since moveTo carries descendants along.
                s.setStartAngle(sub_angle);
                layoutSubtree(s, sub_angle);

                // Starts Max_Dist away along the slot, in the same clockwise-from-up direction, so
                // the approach begins well away from everything already placed.
                PointF pt = new PointF((float)(current.getPin().x + Math.sin(sub_angle) * Max_Dist), (float)(current.getPin().y + Math.cos(sub_angle) * (-Max_Dist)));

                moveTo(s, new PointF(pt.x, pt.y));
                sub_angle += divisions;
                // Each step covers 1/step of the remaining pin distance to the parent: step 2
                // halves it, so 10000 becomes 5000 and then 2500. A step that would collide is
                // undone and step grows, giving shorter moves; past 20 the approach stops where it
                // is.
                int step = 2;
                double gap = edgeGap(current, s);

                // move toward the parent step by step, using smaller steps when the subtree collides
                while(gap > mSpacing * 2.2)
                {
                    PointF stPin = new PointF(s.getPin().x, s.getPin().y);
                    PointF dir = new PointF(stPin.x - current.getPin().x, stPin.y - current.getPin().y);
                    dir.x /= step;
                    dir.y /= step;

                    moveTo(s, new PointF(stPin.x - dir.x, stPin.y - dir.y));
                    if(overlapsSubtree(s, updatedShapes))
                    {
                        moveTo(s, stPin);
                        if(step > 20)
                        {
                            break;
                        }
                        else
                            step = step + 1;
                    }
                    gap = edgeGap(current, s);
                }

                // If the last step went past the target, the subtree is pushed out along the same
                // line. mdist equals the current pin distance and wt the wanted one, half the
                // scopes plus 2.2 spacing, so the result lies wt from current and the gap becomes
                // exactly 2.2 spacing.
                if(gap < mSpacing * 2.2)
                {
                    PointF sub_pt = new PointF(current.getPin().x - s.getPin().x, current.getPin().y - s.getPin().y);
                    double mdist = (current.getScope() + s.getScope()) * 0.5f + gap;
                    double wt = mSpacing * 2.2f + mdist - gap;
                    float dx = (float)(sub_pt.x - sub_pt.x * wt / mdist + s.getPin().x);
                    float dy = (float)(sub_pt.y - sub_pt.y * wt / mdist + s.getPin().y);

                    moveTo(s, new PointF(dx, dy));
                }

                // The subtree and all its descendants join the check list so later siblings keep
                // clear of them.
                updatedShapes.add(s);

                Vector cd_shapes;
                cd_shapes = collectDescendants(s);

                updatedShapes.addAll(cd_shapes);
            }
        }
    }

    /**
     * Gathers every bubble below s, depth first, with each child followed by its own descendants.
     * s itself is not included, and an id without a bubble is skipped along with its branch.
     */
    public Vector collectDescendants(EDBubble s)
    {
        Vector vec = new Vector();

        for(Iterator i = s.getSubShapeIds().iterator(); i.hasNext();)
        {
            EDBubble var = getShapeById((int)i.next());
            if(var == null)
                continue;
            vec.add(var);

            Vector subs = collectDescendants(var);
            vec.addAll(subs);
        }

        return vec;
    }

    /**
     * Direction from p2 to p1 in 0..2PI, with 0 pointing up the screen (negative y) and growing
     * clockwise. atan2 is turned by PI/2, so a point to the right gives PI/2, below gives PI, left
     * gives 3PI/2, and straight up reaches 2PI and folds back to 0.
     */
    public float angleBetween(PointF p1, PointF p2)
    {
        PointF pt = new PointF(p1.x - p2.x, p1.y - p2.y);
        float angle = (float)Math.atan2(pt.y, pt.x);

        if(angle >= 0)
            angle += PI / 2;
        else
        {
            angle += TwoPI + PI / 2;
            if(!(angle < TwoPI))
                angle -= TwoPI;
        }

        return angle;
    }

    /**
     * Measured between center pins; positionDistance and edgeGap use plain pins instead.
     */
    public double centerDistance(EDBubble s1, EDBubble s2)
    {
        PointF pt = new PointF(s1.getCenterPin().x - s2.getCenterPin().x, s1.getCenterPin().y - s2.getCenterPin().y);
        return Math.sqrt(pt.x * pt.x + pt.y * pt.y);
    }

    public double positionDistance(EDBubble s1, EDBubble s2)
    {
        PointF pt = new PointF(s1.getPin().x - s2.getPin().x, s1.getPin().y - s2.getPin().y);
        return Math.sqrt(pt.x * pt.x + pt.y * pt.y);
    }

    public double distance(PointF s1, PointF s2)
    {
        PointF pt = new PointF(s1.x - s2.x, s1.y - s2.y);
        return Math.sqrt(pt.x * pt.x + pt.y * pt.y);

    }

    @Override
    public EDBubble getShapeById(int id)
    {
        return (EDBubble)super.getShapeById(id);
    }

    /**
     * Treats each scope as a diameter: pins 100 apart with scopes 40 and 60 leave a gap of 50.
     */
    public double edgeGap(EDBubble s1, EDBubble s2)
    {
        PointF pt = new PointF(s1.getPin().x - s2.getPin().x, s1.getPin().y - s2.getPin().y);
        return Math.sqrt(pt.x * pt.x + pt.y * pt.y) - s1.getScope() * 0.5f - s2.getScope() * 0.5f;
    }

    /**
     * Both bounds widen by 0.05. A range that wraps past 2PI, with min above max, is unrolled by
     * adding 2PI to max, and the angle is also tried one turn up: min 5.5 and max 0.8 become
     * 5.45..7.13, so 0.3 passes as 6.58.
     */
    public boolean isAngleInRange(float angle, float min, float max)
    {
        float min_f = (float)(min - 0.05);
        float max_f = (float)(max + 0.05);

        if(!(min_f < max_f))
            max_f += TwoPI;

        if(angle >= min_f && angle <= max_f)
            return true;

        if(angle < min_f)
            angle += TwoPI;

        if(angle >= min_f && angle <= max_f)
            return true;

        if(angle > max_f)
            angle -= TwoPI;

        return (angle >= min_f && angle <= max_f);
    }

    /**
     * Overlap means the center distance is below the two half scopes plus half the spacing. Null
     * entries and shape itself are ignored, and a null shape never overlaps.
     */
    public boolean overlapsAny(EDBubble shape, Vector shapesToCheck)
    {
        if(shape != null)
        {
            for(Iterator i = shapesToCheck.iterator(); i.hasNext();)
            {
                EDBubble s = (EDBubble)i.next();
                if(s != null && s != shape && centerDistance(s, shape) < s.getScope() * 0.5 + shape.getScope() * 0.5 + mSpacing * 0.5)
                    return true;
            }
        }

        return false;
    }

    /**
     * Shifts the pin by the same offset as the center, recentres the outline's box on the new pin,
     * and moves every child bubble by that offset, recursively.
     */
    public void moveCenterTo(EDBubble shape, PointF pt)
    {
        float dx = pt.x - shape.getCenterPin().x;
        float dy = pt.y - shape.getCenterPin().y;
        shape.setPin(new PointF(shape.getPin().x + dx, shape.getPin().y + dy));
        shape.setCenterPin(pt);

        RectF box = shape.getOutline();
        box.offsetTo(shape.getPin().x - box.width() / 2, shape.getPin().y - box.height() / 2);
        shape.setOutline(box);

        for(Iterator i = shape.getSubShapeIds().iterator(); i.hasNext();)
        {
            EDBubble sub = getShapeById((int)i.next());
            if(sub != null)
            {
                moveCenterTo(sub, new PointF(sub.getCenterPin().x + dx, sub.getCenterPin().y + dy));
            }
        }

    }

    /**
     * Keyed on the pin rather than the center and leaves the outline untouched; the whole subtree
     * moves by the pin's offset.
     */
    public void moveTo(EDBubble shape, PointF pt)
    {
        float dx = pt.x - shape.getPin().x;
        float dy = pt.y - shape.getPin().y;
        shape.setPin(pt);
        shape.setCenterPin(new PointF(shape.getCenterPin().x + dx, shape.getCenterPin().y + dy));

        for(Iterator i = shape.getSubShapeIds().iterator(); i.hasNext();)
        {
            EDBubble sub = getShapeById((int)i.next());
            if(sub != null)
            {
                moveTo(sub, new PointF(sub.getPin().x + dx, sub.getPin().y + dy));
            }
        }

    }

    /**
     * Stricter than overlapsAny: it compares pins, not centers, requires twice the spacing, and
     * tests shape together with all its descendants against each listed bubble.
     */
    public boolean overlapsSubtree(EDBubble shape, Vector shapesToCheck)
    {
        if(shape == null)
            return false;

        Vector shapes = collectDescendants(shape);
        shapes.add(shape);

        for(Iterator thisIter = shapes.iterator(); thisIter.hasNext();)
        {
            EDBubble rhs = (EDBubble)thisIter.next();
            for(Iterator lhsIter = shapesToCheck.iterator(); lhsIter.hasNext();)
            {
                EDBubble lhs = (EDBubble)lhsIter.next();
                if(positionDistance(rhs, lhs) < rhs.getScope() * 0.5 + lhs.getScope() * 0.5f + mSpacing * 2)
                    return true;
            }
        }

        return false;
    }

    /**
     * Places s3 touching both s1 (pivot) and s2 (neighbour) by intersecting two circles around
     * their centers. The wanted distances are the half scopes plus spacing, with 2.2 spacing from
     * a root pivot and extra room from s1 when s3 has children.
     */
    public boolean placeTangent(EDBubble s1, EDBubble s2, EDBubble s3, Vector shapesToCheck)
    {
        if(s1 == null || s2 == null || s3 == null || s1 == s2)
            return false;

        PointF pt1, pt2;
        double dist1, dwt;
        dist1 = dwt = 0;
        pt1 = new PointF(s1.getCenterPin().x, s1.getCenterPin().y);
        pt2 = new PointF(s2.getCenterPin().x, s2.getCenterPin().y);
        dist1 = s1.getScope() * 0.5f + s3.getScope() * 0.5f + (s1.getSuperId() == 0 ? mSpacing * 2.2f : mSpacing);
        float dist2 = s2.getScope() * 0.5f + s3.getScope() * 0.5f + mSpacing;

        if(s3.getSubShapeCount() > 0)
        {
            dwt = (s1.getScope() - s1.getScope()) * 0.5f;
            float level = mSpacing * 3;
            dist1 += (level - (dwt < level ? dwt * 0.6 : mSpacing * 2));
        }

        double dist_12 = distance(pt1, pt2);
        // target_dist is how far along the s1-s2 line the point lies, and target_angle is its
        // offset across that line. With both distances 50 and centers 60 apart, these are 30 and
        // 40. When the circles do not meet, the offset is set to zero and s3 lands on the line.
        double target_dist = (dist1 * dist1 - dist2 * dist2 + dist_12 * dist_12) / (2 * dist_12);
        double target_angle = 0;
        if(dist1 * dist1 - target_dist * target_dist < 0)
        {
            dist1 = target_dist;
        }
        target_angle = Math.sqrt(dist1 * dist1 - target_dist * target_dist);
        moveCenterTo(s3, new PointF((float)(pt1.x + (pt2.x - pt1.x) * (target_dist / dist_12) - (pt2.y - pt1.y) * (target_angle / dist_12)), (float)(pt1.y + (pt2.y - pt1.y) * (target_dist / dist_12) - (pt1.x - pt2.x) * (target_angle / dist_12))));

        // The first try takes one side of the line; on overlap the mirror point is used, and the
        // result reports whether that final spot is clear.
        if(overlapsAny(s3, shapesToCheck))
        {
            moveCenterTo(s3, new PointF((float)(pt1.x + (pt2.x - pt1.x) * (target_dist / dist_12) + (pt2.y - pt1.y) * (target_angle / dist_12)), (float)(pt1.y + (pt2.y - pt1.y) * (target_dist / dist_12) + (pt1.x - pt2.x) * (target_angle / dist_12))));
        }

        return !overlapsAny(s3, shapesToCheck);
    }

    /**
     * Same placement without the root's extra radius and PI/8 turn.
     */
    public void placeChild(EDBubble parent, EDBubble child, float angle)
    {
        placeAtAngle(parent, child, angle, false);
    }

    /**
     * Puts child's center at radius from parent's center in direction angle (0 up, clockwise),
     * with radius being the half scopes plus spacing; a child with its own children takes its
     * radius from the level term instead.
     */
    public void placeAtAngle(EDBubble parent, EDBubble child, float angle, boolean is_root_sub)
    {
        if(parent == null || child == null)
            return;

        float radius = (parent.getScope() + child.getScope()) * 0.5f + mSpacing;

        if(child.getSubShapeCount() > 0)
        {
            float dwt = (parent.getScope() - parent.getScope()) * 0.5f;
            float level = mSpacing * 3;
            radius = (float)(dwt + (level - (dwt < level ? dwt * 0.6 : mSpacing * 2)));

        }
        if(is_root_sub && parent.getSuperId() == 0)
        {
            radius = (float)(radius + mSpacing * 1.2);
            angle = angle - (PI / 8);
        }

        PointF inc_pt = new PointF((float)(radius * Math.sin(angle)), (float)(radius * -Math.cos(angle)));
        moveCenterTo(child, new PointF(parent.getCenterPin().x + inc_pt.x, parent.getCenterPin().y + inc_pt.y));
    }

    /**
     * Rotates object about its parent's pin by delta_angle, keeping the pin distance. The center
     * pin is set equal to the pin and children are not moved. Does nothing when object or its
     * parent bubble is missing.
     */
    public void placeRelativeTo(EDBubble object, float delta_angle)
    {
        EDBubble object_super = null;
        if(object != null)
            object_super = getShapeById(object.getSuperId());

        if(object_super == null)
            return;

        float angle = angleBetween(object.getPin(), object_super.getPin()) + delta_angle;
        double dist = positionDistance(object, object_super);

        object.setPin((float)(object_super.getPin().x + Math.sin(angle) * dist), (float)(object_super.getPin().y - Math.cos(angle) * dist));
        object.setCenterPin(object.getPin());
    }
}
