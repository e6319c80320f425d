/*
 * Static helpers for placing topics and for finding where connectors meet them. getStartPoint
 * picks the edge point of a topic on the side of its parent, and getEndPoint mirrors that point
 * across the topic's center to the far edge. isRightSide compares that end point with the center
 * to tell which side a topic lies on. Callouts and summary topics take their side from the shape
 * they hang from instead. placeTopic and alignTo set a topic's position and ideal position, and
 * relayout picks between a full layout from the root and alignTo.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;

import java.util.Vector;

public class EDLayoutAny {
    /**
     * placeTopic moves a topic down by this many units for each overlap it finds.
     */
    public static int Adjust_steps = 15;
    /**
     * placeTopic leaves exactly this gap between the parent's right edge and the pasted topic's
     * left edge, because it adds half the topic width to the center.
     */
    public static int Middle_space = 90;
    public static boolean firstActiveShape = false;

    public static PointF getStartPoint(EDMMShape mmshape) {
        // A topic with no parent, such as the root, uses its own center.
        EDOpeObject parent_ope = mmshape.getSuperMMShape();
        if (parent_ope != null) {
            // A topic right of its parent's center connects at its left edge; otherwise, including
            // equal x, it connects at its right edge. Connector style 5 uses the bottom edge, and
            // other styles use the vertical center.
            if (mmshape.getCenterPoint().getX() > parent_ope.getCenterPoint().getX()){
                if ( mmshape.getBranchFormat().getConnStyle() == 5)
                {
                    return new PointF(mmshape.getOutline().left, mmshape.getOutline().bottom);

                }
                else
                return new PointF(mmshape.getOutline().left, mmshape.getCenterPoint().getY());
            }

            else {
                if ( mmshape.getBranchFormat().getConnStyle() == 5)
                {
                    return new PointF(mmshape.getOutline().right, mmshape.getOutline().bottom);
                }
                else
                return new PointF(mmshape.getOutline().right, mmshape.getCenterPoint().getY());
            }
        } else {
            return mmshape.getCenterPoint().toPointF();
        }
    }

    static public PointF getEndPoint(EDMMShape mmshape) {
        // A null shape gives the point (0, 0).
        if (mmshape == null) return new PointF();
        if (mmshape.getType() == ID_Schema4.ID4_Callout) {
            EDObject pCallout = mmshape.asShape();
            if (pCallout == null) return new PointF();
            // follow the chain of callouts to the object they are attached to
            while (pCallout.getType() == ID_Schema4.ID4_Callout) {
                pCallout = pCallout.asCallout().getFromShape();
            }
            // A callout ends at its own right edge when the shape at the end of its chain is on
            // the right side, and at its left edge otherwise, always at its vertical center. For a
            // boundary, the side of its first top shape decides.
            if (pCallout.asMMShape() != null) {
                if (isRightSide(pCallout.asMMShape()))
                    return new PointF(mmshape.getOutlineRect(false).right, mmshape.getOutlineRect(false).centerY());
                else
                    return new PointF(mmshape.getOutlineRect(false).left, mmshape.getOutlineRect(false).centerY());
            } else if (pCallout.asBoundary() != null) {
                if (isRightSide(pCallout.asBoundary().getFirstTopShape()))
                    return new PointF(mmshape.getOutlineRect(false).right, mmshape.getOutlineRect(false).centerY());
                else
                    return new PointF(mmshape.getOutlineRect(false).left, mmshape.getOutlineRect(false).centerY());
            } else return new PointF();
        }
        if (mmshape.getType() == ID_Schema4.ID4_SummaryTopic) {
            // A summary topic takes its side from the first top shape of its boundary, and
            // connector style 5 moves the point to the bottom edge.
            if (isRightSide(mmshape.getSuperBoundary().getFirstTopShape())) {

                if (mmshape.getBranchFormat().getConnStyle() == 5) {
                    return new PointF(mmshape.getOutlineRect(false).right, mmshape.getOutlineRect(false).bottom);
                } else
                    return new PointF(mmshape.getOutlineRect(false).right, mmshape.getOutlineRect(false).centerY());

            } else {

                if (mmshape.getBranchFormat().getConnStyle() == 5) {
                    return new PointF(mmshape.getOutlineRect(false).left, mmshape.getOutlineRect(false).bottom);
                } else
                    return new PointF(mmshape.getOutlineRect(false).left, mmshape.getOutlineRect(false).centerY());
            }
        }


        // Example: a start of (100, 50) and a center of (160, 50) give an end of (220, 50), the
        // opposite edge of a topic 120 wide. The start y is dropped and the center y is used.
        PointF startpt = getStartPoint(mmshape);

        PointF centerpt = mmshape.getCenterPoint().toPointF();
        // With style 5, the end y becomes the center y plus half the outline height.
        if (mmshape.getBranchFormat().getConnStyle() == 5)
            centerpt.y += mmshape.getOutline().height() / 2;

        // mirror the start point around the center
        return new PointF(centerpt.x * 2 - startpt.x, centerpt.y);

    }

    public static boolean isRightSide(EDMMShape mmshape) {
        // A null shape counts as left side.
        if (mmshape == null) return false;
        if (mmshape.getType() == ID_Schema4.ID4_Callout) {
            EDObject pCallout = mmshape.asShape();
            while (pCallout.getType() == ID_Schema4.ID4_Callout) {
                pCallout = pCallout.asCallout().getFromShape();
            }
            if (pCallout.asMMShape() != null)
                return isRightSide(pCallout.asMMShape());
            else if (pCallout.asBoundary() != null)
                return isRightSide(pCallout.asBoundary().getFirstTopShape());
            else return false;
        }

        if (mmshape.getType() == ID_Schema4.ID4_SummaryTopic) {
            return isRightSide(mmshape.getSuperBoundary().getFirstTopShape());
        }

        // A root topic has its center as both start and end point, so its end x equals its center
        // x and it counts as right side.
        PointF endpt = getEndPoint(mmshape);
        if (endpt.x >= mmshape.getCenterPoint().getX()) {
            return true;
        }

        return false;
    }

    /**
     * Lays the branch of root out again after topic was added to it. Without a layout root the
     * topic is only aligned under its parent.
     */
    public static void relayout(EDMMShape root, EDMMShape topic) {
        // A non-null root always takes priority over topic, and if both are null nothing moves.
        if (root != null) {
            EDLayoutNormal.layoutFromShape(root, true);
        } else if (topic != null) {
            alignTo(topic.getSuperMMShape(), topic);
        }
    }

    /**
     * Puts a topic pasted under parent Middle_space to the right of it, level with it, then moves
     * it down Adjust_steps at a time until it clears the parent's other subtopics. The place is
     * kept as its ideal position.
     */
    public static void placeTopic(EDMMShape parent, EDMMShape topic) {
        if (parent == null || topic == null) return;
        // The topic's box is sized from getWidth2 and getRawHeight.
        float halfW = topic.getWidth2() * 0.5f;
        float halfH = topic.getRawHeight() * 0.5f;
        PointF pos = new PointF(parent.getOutlineRect(false).right + Middle_space + halfW, parent.getCenterPoint().getY());
        Vector subShapes = new Vector();
        parent.collectSubShapes(subShapes, false);
        RectF rect = new RectF();
        boolean overlaps = true;
        // Each pass rebuilds the box at pos and moves down one step on the first overlap, so the
        // loop ends at the first position clear of every subtopic. The topic itself is skipped so
        // it cannot block itself. RectF.intersects is strict, so touching edges do not count.
        // Example: with steps of 15, a box top at 10 and a sibling bottom at 40 take two steps, to
        // tops of 25 and then 40.
        while (overlaps) {
            rect.set(pos.x - halfW, pos.y - halfH, pos.x + halfW, pos.y + halfH);
            overlaps = false;
            for (Object sub : subShapes) {
                // Every collected element must be an EDMMShape, or the cast throws
                // ClassCastException.
                if (sub != topic && RectF.intersects(rect, ((EDMMShape) sub).getOutlineRect(false))) {
                    overlaps = true;
                    pos.y += Adjust_steps;
                    break;
                }
            }
        }
        topic.moveCenterTo(pos);
        topic.setIdealPos(pos.x, pos.y);
    }

    /**
     * Puts CenterIdeal at leftTopicReal's x, lowered by half of leftTopicReal's height with its
     * subtopics, and stores that as the ideal position. Example: a center of (200, 100) with a
     * height of 80 gives (200, 140).
     */
    public static void alignTo(EDMMShape leftTopicReal, EDMMShape CenterIdeal) {
        if (leftTopicReal == null || CenterIdeal == null) return;
        PointF leftCenterPoint = leftTopicReal.getCenterPointRef().toPointF();
        leftCenterPoint.y += leftTopicReal.getHeightWithSub() * 0.5f;
        CenterIdeal.moveCenterTo(leftCenterPoint);

        //set ideal position
        CenterIdeal.setIdealPos(leftCenterPoint.x, leftCenterPoint.y);
    }
}
