/*
 * Lays out a parent topic's children as a single vertical column on one side, left or right, and
 * draws bracket-style connectors that join the parent to its first and last child. onGroupItems
 * puts the whole item list into one group keyed by direction. onGroupsReady then takes the
 * starting point from computeAnchorPoint, lets placeLayoutItems position the spacer items, and
 * walks the list to move each child layout while growing the parent's own width, height and base
 * offsets. adjustLayouts wraps the children covered by a boundary in a pair of linked spacers, so
 * onGroupsReady can center the linked layout between them. buildConnectorPath and buildLinkPath
 * turn begin and end points into path segments, and applyWrapperSizes trims the horizontal run.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutItem;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;
import com.melnoro.edbean.edobject.mixlayout.FloatWrapper;
import com.melnoro.edbean.edobject.mixlayout.LayoutCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BracketLayout extends MapLayout {
    public BracketLayout(LayoutMode mode) {
        super(mode);
    }

    @Override
    public void setShape(EDMMShape shape) {
        super.setShape(shape);
        // Style flag 256 on the branch format leaves the spacing as the superclass set it.
        // Otherwise the spacing is taken from the host page, and a shape with no page also keeps
        // its previous spacing.
        if (!shape.getBranchFormat().hasStyleFlag(256)) {
            EDPage page = shape.getHostPage();
            if (page != null) {
                if (shape.isMainIdea()) {
                    // A main idea gets the page spacing scaled by the main-idea rates, with 2
                    // extra units across. Any other shape gets 62% of that horizontal value and
                    // 60% of the adjusted vertical page spacing.
                    setHorizontalSpace(page.mHSpacing * EDConst.MainIdea_HRate + 2);
                    setVerticalSpace(page.mVSpacing * EDConst.MainIdea_VRate);
                } else {
                    setHorizontalSpace(page.mHSpacing * EDConst.MainIdea_HRate * 0.62f);
                    setVerticalSpace(EDConst.adjustVerticalSpacing(page.mVSpacing) * 0.6f);
                }
            }
        }

        // Only the left bracket layout grows leftward; every other layout value falls back to
        // rightward.
        switch (shape.getLayout2()) {
            case OLyt_BracketLeft:
                setLayoutDirection(EDLayout.LayoutDirection.ldLeft);
                // With no children yet, the base point is placed half the shape's width in from
                // the right edge, so a left-growing bracket keeps its anchor on the right.
                if (getItemCount() == 0) {
                    mBaseX = mWidth - mShape.getWidth2() * 0.5f;
                }
                break;
            default:
                setLayoutDirection(EDLayout.LayoutDirection.ldRight);
                break;
        }
    }

    @Override
    public void setSubLayoutDirection(EDLayout.LayoutDirection dir, EDMMShape shape) {
        if (shape == null) return;
        // Gives the child the bracket sub-layout set and a direction flag (1 for right, 0 for
        // left) that match the side it sits on, before its layout mode is picked.
        shape.setExtLayout(dir == EDLayout.LayoutDirection.ldRight ? EDLayoutManager.rightBracketSubLayouts : EDLayoutManager.leftBracketSubLayouts);
        shape.setLayoutDir(dir == EDLayout.LayoutDirection.ldRight ? 1 : 0);
        LayoutMode layoutSet = shape.getLayoutSet();
        // The child's chosen layout survives only when it is not automatic, its category is listed
        // in s_layoutCategories, and the shape supports the directional form from
        // resolveDirectionalMode. Every other path falls back to the plain bracket for this side.
        if (layoutSet != LayoutMode.OLyt_Auto) {
            LayoutCategory category = EDLayoutManager.getLayoutCategory(layoutSet);
            if (!s_layoutCategories.contains(category)) {
                shape.setLayoutMode(dir == EDLayout.LayoutDirection.ldRight ? LayoutMode.OLyt_BracketRight : LayoutMode.OLyt_BracketLeft, false);
            } else {
                LayoutMode target = resolveDirectionalMode(dir, layoutSet);
                if (!shape.supportsLayout(target)) {
                    shape.setLayoutMode(dir == EDLayout.LayoutDirection.ldRight ? LayoutMode.OLyt_BracketRight : LayoutMode.OLyt_BracketLeft, false);
                } else {
                    shape.setLayoutMode(target, false);
                }
            }
        } else {
            shape.setLayoutMode(dir == EDLayout.LayoutDirection.ldRight ? LayoutMode.OLyt_BracketRight : LayoutMode.OLyt_BracketLeft, false);
        }
    }

    @Override
    public void placeLayoutItems(EDLayout.LayoutDirection dir, PointF startPt, List itemList) {
        // With fewer than three entries nothing is placed here; onGroupsReady still moves the
        // shape layouts itself.
        if (itemList.size() < 3) {
            return;
        }

        // The second element of each pair is the list index of the first or last shape layout;
        // these indices bound both passes below.
        Pair pair = EDLayout.findFirstShapeLayout(itemList);
        int first = (int) pair.second;

        pair = EDLayout.findLastShapeLayout(itemList);
        int last = (int) pair.second;

        float firstHeight = 0;
        // Walks backward from the first shape, so items before it stack upward above startPt.
        // firstHeight starts as the first shape's part above its base and grows by each placed
        // item's height, so each item's bottom edge meets the top of the one below it. Example:
        // startPt.y 100, first base 10, preceding item height 20 and base 5 give aim y 100 - 10 -
        // 15 = 75, spanning 70 to 90.
        for (int i = first; i >= 0; i--) {
            EDLayout source = (EDLayout) itemList.get(i);
            if (i == first) {
                firstHeight = source.mBaseY;
            } else {
                source.mAimPos.setY(startPt.y - firstHeight - (source.mHeight - source.mBaseY));
                if (dir == EDLayout.LayoutDirection.ldRight) {
                    source.mAimPos.setX(startPt.x + source.mBaseX);
                } else {
                    source.mAimPos.setX(startPt.x - (source.mWidth - source.mBaseX));
                }
                firstHeight += source.mHeight;
            }
        }

        // The second pass moves a cursor down from the first shape's bottom edge. Only spacers get
        // an aim position here. Shapes just advance the cursor by their height plus the vertical
        // gap, with no gap after the last shape, and are moved later in onGroupsReady.
        PointF aimPt = new PointF(startPt);

        for (int i = first; i < itemList.size(); i++) {
            EDLayout source = (EDLayout) itemList.get(i);
            if (i == first) {
                aimPt.y += source.mHeight - source.mBaseY;
                if (i != last) {
                    aimPt.y += mVerticalSpace;
                }
            } else {
                if (source.isSpace()) {
                    if (dir == EDLayout.LayoutDirection.ldRight) {
                        source.mAimPos.setX(source.mBaseX + aimPt.x);
                    } else {
                        source.mAimPos.setX(aimPt.x - (source.mWidth - source.mBaseX));
                    }
                    // The spacer's top edge lands on the cursor, and its x follows the same side
                    // rule as the first pass.
                    source.mAimPos.setY(source.mBaseY + aimPt.y);

                    aimPt.y += source.mHeight;
                } else {
                    if (i != last) {
                        aimPt.y += source.mHeight + mVerticalSpace;
                    } else {
                        aimPt.y += source.mHeight;
                    }
                }
            }
        }
    }

    @Override
    public PointF computeAnchorPoint(EDLayout.LayoutDirection dir, List itemList) {
        PointF aimPoint = new PointF();
        Pair first = EDLayout.findFirstShapeLayout(itemList);
        Pair last = EDLayout.findLastShapeLayout(itemList);
        int fi = (int) first.second;
        int li = (int) last.second;
        // totalHeight measures from the first shape's base line to the last shape's base line. The
        // first shape adds its part below its base plus a gap, middle shapes add their full height
        // plus a gap, spacers add their height alone, and the last shape adds its part above its
        // base. Example: first height 40 and base 20, gap 10, last base 20 give 20 + 10 + 20 = 50.
        float totalHeight = 0;
        for (int i = fi; i <= li; i++) {
            EDLayout layout = (EDLayout) itemList.get(i);
            if (i == fi) {
                totalHeight += layout.mHeight - layout.mBaseY + mVerticalSpace;
            } else {
                if (i == li) {
                    totalHeight += layout.mBaseY;
                } else {
                    if (layout.isSpace()) {
                        totalHeight += layout.mHeight;
                    } else {
                        totalHeight += layout.mHeight + mVerticalSpace;
                    }
                }
            }
        }
        // With a single shape only the first branch runs, so the trailing gap is removed; that
        // total goes unused below because fi equals li.
        if (fi == li) totalHeight -= mVerticalSpace;

        // The anchor y is where the first shape's base line should sit: half the span above the
        // parent's y, which centers the column on the parent. For a compact branch the center
        // moves down by half the parent's raw height. In the example above, the anchor y is
        // parentY - 25.
        if (mShape.usesCompactBranch() && fi != li) {
            if (li > fi) {
                aimPoint.y = mAimPos.getY() + mShape.getRawHeight() * 0.5f - totalHeight * 0.5f;
            } else {
                aimPoint.y = mAimPos.getY() + mShape.getRawHeight() * 0.5f;
            }
        } else {
            if (li > fi) {
                aimPoint.y = mAimPos.getY() - totalHeight * 0.5f;
            } else {
                aimPoint.y = mAimPos.getY();
            }
        }

        // x lies one horizontal gap outside the parent's outline on the growing side, and the
        // summed boundary spacing of the items pushes it further out.
        if (dir == EDLayout.LayoutDirection.ldLeft) {
            aimPoint.x = mOutline.left - mHorizontalSpace;
        } else {
            aimPoint.x = mOutline.right + mHorizontalSpace;
        }
        float adjust = EDLayout.sumBoundarySpacing(itemList);
        if (dir == EDLayout.LayoutDirection.ldLeft) {
            aimPoint.x -= adjust;
        } else {
            aimPoint.x += adjust;
        }

        return aimPoint;
    }

    // Splits the horizontal length into a fixed start gap and the remaining end gap.
    public final void applyWrapperSizes(float totalLength, float topicRatio, float summaryRatio, FloatWrapper firstWrapper, FloatWrapper secondWrapper) {
        // p, the part kept for the curve, is the given cap limited to 54% of the length for a main
        // idea or 37.5% otherwise. The start gap is 15 or 12, and the end gap is whatever remains.
        // Example: length 100, main idea, cap 30 give p 30, first 15, second 100 - 15 - 30 = 55.
        // For length 20 on a main idea the second value is 20 - 15 - 10.8 = -5.8.
        if (mShape.isMainIdea()) {
            float p = Math.min(topicRatio, totalLength * 0.54f);
            firstWrapper.setValue(15);
            secondWrapper.setValue(totalLength - firstWrapper.getValue() - p);
        } else {
            float p = Math.min(summaryRatio, totalLength * 0.375f);
            firstWrapper.setValue(12);
            secondWrapper.setValue(totalLength - firstWrapper.getValue() - p);
        }
    }

    @Override
    public List adjustLayouts(EDLayout.LayoutDirection dir, List itemList, EDBoundary drawingBoundary, EDLayout layout) {
        // The input list is never modified; a copy receives the spacers. The original is returned
        // when there is no boundary, no top shapes, or the group cannot be found.
        if (drawingBoundary == null) return itemList;

        List layouts = new ArrayList(itemList);

        Vector vec = drawingBoundary.getTopShapes();
        if (vec != null && !vec.isEmpty()) {

            // fi and li bound the run of layouts covered by the boundary's first and last top
            // shapes. If the first top shape sits later in the list than the last, the ends are
            // swapped so fi is the start.
            int fi = EDLayout.findGroupStart(layouts, (EDMMShape) vec.firstElement());
            int li = EDLayout.findGroupEnd(layouts, (EDMMShape) vec.lastElement());
            if (indexOfShape(layouts, (EDMMShape) vec.firstElement()) > indexOfShape(layouts, (EDMMShape) vec.lastElement())) {
                fi = EDLayout.findGroupStart(layouts, (EDMMShape) vec.lastElement());
                li = EDLayout.findGroupEnd(layouts, (EDMMShape) vec.firstElement());
            }
            if (fi < 0 || li < 0) return itemList;

            Vector holdedLayouts = new Vector();
            float totalHeight = 0;
            float maxWidth = 0;
            // Sums the heights of the covered items in [fi, li), adds a gap after each shape, and
            // collects the shapes into holdedLayouts. One gap is subtracted after the loop.
            // maxWidth is the widest covered item.
            for (int i = fi; i < li; i++) {
                EDLayout layout1 = (EDLayout) layouts.get(i);
                if (layout1.isSpace()) {
                    totalHeight += layout1.mHeight;
                } else {
                    totalHeight += layout1.mHeight + mVerticalSpace;
                    holdedLayouts.add(layout1);
                }
                maxWidth = Math.max(layout1.mWidth, maxWidth);
            }
            totalHeight -= mVerticalSpace;

            RectF leftRect = new RectF();
            RectF rightRect = new RectF();
            float delta = drawingBoundary.getBoundMargin(false);
            // Each spacer is as wide as the group plus the boundary margin, plus the offset and
            // the linked layout's width when a linked layout exists. Its height is the part of the
            // linked layout above (left) or below (right) its base that extends past half the
            // group height: at least the margin for a boundary, at least 0 otherwise. Example:
            // linked height 60 and base 30 with a group height of 40 give a left height of max(30
            // - 20, delta).
            if (layout != null) {
                if (drawingBoundary.getType() == ID_Schema4.ID4_Boundary) {
                    TransplantUtils.setRectWidth(leftRect, maxWidth + delta + EDConst.Boundary_Offset + layout.mWidth);
                    TransplantUtils.setRectWidth(rightRect, maxWidth + delta + EDConst.Boundary_Offset + layout.mWidth);
                    TransplantUtils.setRectHeight(leftRect, Math.max(layout.mBaseY - totalHeight * 0.5f, delta));
                    TransplantUtils.setRectHeight(rightRect, Math.max(layout.mHeight - layout.mBaseY - totalHeight * 0.5f, delta));
                } else {
                    TransplantUtils.setRectWidth(leftRect, maxWidth + delta + EDConst.Summary_Offset + layout.mWidth);
                    TransplantUtils.setRectWidth(rightRect, maxWidth + delta + EDConst.Summary_Offset + layout.mWidth);
                    TransplantUtils.setRectHeight(leftRect, Math.max(layout.mBaseY - totalHeight * 0.5f, 0));
                    TransplantUtils.setRectHeight(rightRect, Math.max(layout.mHeight - layout.mBaseY - totalHeight * 0.5f, 0));
                }
            } else {
                // Without a linked layout, both spacer heights are the margin for a boundary and 0
                // for any other type.
                if (drawingBoundary.getType() == ID_Schema4.ID4_Boundary) {
                    TransplantUtils.setRectWidth(leftRect, maxWidth + delta);
                    TransplantUtils.setRectWidth(rightRect, maxWidth + delta);
                    TransplantUtils.setRectHeight(leftRect, delta);
                    TransplantUtils.setRectHeight(rightRect, delta);
                } else {
                    TransplantUtils.setRectWidth(leftRect, maxWidth + delta);
                    TransplantUtils.setRectWidth(rightRect, maxWidth + delta);
                    TransplantUtils.setRectHeight(leftRect, 0);
                    TransplantUtils.setRectHeight(rightRect, 0);
                }
            }

            // Space after the group.
            EDLayoutSpace rightSpace = getLayoutManager().createLayoutSpace(rightRect);
            // A right spacer at least one margin high puts its base half a margin below its top.
            if (rightSpace.mHeight >= delta) {
                rightSpace.mBaseY = delta * 0.5f;
            }
            rightSpace.mLinkLayout = layout;
            rightSpace.mBoundary = drawingBoundary;
            rightSpace.mHoldedItems = holdedLayouts;
            rightSpace.mBoundWidth = rightSpace.mWidth;

            // The right spacer is inserted at li before the left spacer goes in at fi, because
            // inserting at fi first would shift the group's end by one. When li is at or past the
            // end of the list, the spacer is appended instead.
            if (layouts.size() <= li) {
                layouts.add(rightSpace);
            } else {
                layouts.add(li, rightSpace);
            }
            // Space before the group.
            EDLayoutSpace leftSpace = getLayoutManager().createLayoutSpace(leftRect);
            // The left spacer's base sits half a margin above its bottom.
            if (leftSpace.mHeight >= delta) {
                leftSpace.mBaseY = leftRect.height() - delta * 0.5f;
            }
            layouts.add(fi, leftSpace);

            //Relink
            leftSpace.mNextItem = rightSpace;
            rightSpace.mPreItem = leftSpace;

            return layouts;
        }
        return itemList;
    }

    /**
     * Builds one connector arm from startPt to endPt in the given style. Each style first pulls
     * both ends inward by the widths from applyWrapperSizes and then draws between the trimmed
     * points. rightFlag and topFlag mirror the offsets so the same fractions work in all four
     * quadrants.
     */
    public final EDPath buildLinkPath(PointF startPt, PointF endPt, int style) {
        EDPath path = null;
        // rightFlag is set when the end lies more than 0.1 to the right. topFlag is set when the
        // end is above the start or less than 0.1 below it, since Android's y grows downward.
        boolean rightFlag = endPt.x - startPt.x > 0.1;
        boolean topFlag = endPt.y - startPt.y < 0.1;
        float designSegment, aimSegment;
        designSegment = Math.abs(endPt.x - startPt.x);
        aimSegment = Math.abs(endPt.y - startPt.y);

        FloatWrapper fs = new FloatWrapper(0);
        FloatWrapper ss = new FloatWrapper(0);

        // This first call uses caps 30 and 15 and serves styles 12, 17 and 16; ss gets the fixed
        // start gap and fs the remainder. Styles 14 and 15 and the default call it again with caps
        // 34 and 16.
        applyWrapperSizes(designSegment, 30, 15, ss, fs);

        PointF beginPt, endHaltPt;

        switch (style) {
            // Style 12 draws three cubic segments whose control points are fixed fractions of the
            // trimmed horizontal and vertical spans, measured from beginPt. The last segment ends
            // at endHaltPt.
            case 12:
                path = EDPath.obtain();

                beginPt = new PointF(startPt.x, startPt.y);
                beginPt.x = rightFlag ? beginPt.x + ss.getValue() : beginPt.x - ss.getValue();
                endHaltPt = new PointF(endPt.x, endPt.y);
                endHaltPt.x = rightFlag ? endHaltPt.x - fs.getValue() : endHaltPt.x + fs.getValue();

                // The spans are recomputed between the trimmed points, so the fractions apply to
                // the distance actually drawn.
                designSegment = Math.abs(endHaltPt.x - beginPt.x);
                aimSegment = Math.abs(endHaltPt.y - beginPt.y);

                float seg1X, seg1Y;
                float seg2X, seg2Y;
                PointF beginCPt, endCPt;
                PointF aimCpt, aimEndCPt;
                seg1X = 0.512326f * designSegment;
                seg1Y = 0.213333f * aimSegment;
                seg2X = 0.4447f * designSegment;
                seg2Y = 0.774547f * aimSegment;
                aimCpt = new PointF();
                aimEndCPt = new PointF();
                aimCpt.x = rightFlag ? beginPt.x + seg1X : beginPt.x - seg1X;
                aimCpt.y = topFlag ? beginPt.y - seg1Y : beginPt.y + seg1Y;
                aimEndCPt.x = rightFlag ? beginPt.x + seg2X : beginPt.x - seg2X;
                aimEndCPt.y = topFlag ? beginPt.y - seg2Y : beginPt.y + seg2Y;

                path.moveToPoint(beginPt);
                beginCPt = new PointF();
                endCPt = new PointF();
                beginCPt.x = beginPt.x;
                beginCPt.y = beginPt.y;
                endCPt.x = rightFlag ? beginPt.x + 0.415473f * designSegment : beginPt.x - 0.415473f * designSegment;
                endCPt.y = topFlag ? beginPt.y - 0.041995f * aimSegment : beginPt.y + 0.041995f * aimSegment;
                path.cubicTo(beginCPt, endCPt, aimCpt);
                beginCPt.x = rightFlag ? beginPt.x + 0.60918f * designSegment : beginPt.x - 0.60918f * designSegment;
                beginCPt.y = topFlag ? beginPt.y - 0.402488f * aimSegment : beginPt.y + 0.402488f * aimSegment;
                endCPt.x = rightFlag ? beginPt.x + 0.335541f * designSegment : beginPt.x - 0.335541f * designSegment;
                endCPt.y = topFlag ? beginPt.y - 0.545997f * aimSegment : beginPt.y + 0.545997f * aimSegment;
                path.cubicTo(beginCPt, endCPt, aimEndCPt);

                float dx, dy;

                dx = 0.563399f * designSegment;
                dy = 1.00258f * aimSegment;
                beginCPt.x = rightFlag ? beginPt.x + dx : beginPt.x - dx;
                beginCPt.y = topFlag ? beginPt.y - dy : beginPt.y + dy;
                endCPt.x = endHaltPt.x;
                endCPt.y = endHaltPt.y;
                path.cubicTo(beginCPt, endCPt, endHaltPt);

                break;
            // Style 17 runs straight for 40% of the span at the start height, then draws one cubic
            // to the end. Both controls share that x, and the first sits a quarter of the vertical
            // span toward the end.
            case 17:
                path = EDPath.obtain();

                beginPt = new PointF(startPt.x, startPt.y);
                beginPt.x = rightFlag ? beginPt.x + ss.getValue() : beginPt.x - ss.getValue();
                endHaltPt = new PointF(endPt.x, endPt.y);
                endHaltPt.x = rightFlag ? endHaltPt.x - fs.getValue() : endHaltPt.x + fs.getValue();

                designSegment = Math.abs(endHaltPt.x - beginPt.x);
                aimSegment = Math.abs(endHaltPt.y - beginPt.y);

                path.moveToPoint(beginPt);
                beginCPt = new PointF();
                endCPt = new PointF();
                aimCpt = new PointF();
                endCPt.x = rightFlag ? beginPt.x + designSegment * 0.4f : beginPt.x - designSegment * 0.4f;
                endCPt.y = beginPt.y;
                beginCPt.x = endCPt.x;
                beginCPt.y = topFlag ? beginPt.y - aimSegment * 0.25f : beginPt.y + aimSegment * 0.25f;
                aimCpt.x = endCPt.x;
                aimCpt.y = endHaltPt.y;

                path.lineToPoint(endCPt);
                path.cubicTo(beginCPt, aimCpt, endHaltPt);
                break;
            // Style 16 is a single straight segment between the trimmed points.
            case 16:
                path = EDPath.obtain();
                beginPt = new PointF(startPt.x, startPt.y);
                beginPt.x = rightFlag ? beginPt.x + ss.getValue() : beginPt.x - ss.getValue();
                endHaltPt = new PointF(endPt.x, endPt.y);
                endHaltPt.x = rightFlag ? endHaltPt.x - fs.getValue() : endHaltPt.x + fs.getValue();

                path.moveToPoint(beginPt);
                path.lineToPoint(endHaltPt);
                break;
            // Style 14 is a three-segment polyline. It goes diagonally to the horizontal midpoint
            // offset seg2BaseX toward the end, runs vertically to seg2BaseY short of the end
            // height, then goes diagonally into endHaltPt.
            case 14:
                path = EDPath.obtain();
                designSegment = Math.abs(endPt.x - startPt.x);
                aimSegment = Math.abs(endPt.y - startPt.y);

                applyWrapperSizes(designSegment, 34, 16, ss, fs);
                beginPt = new PointF(startPt.x, startPt.y);
                beginPt.x = rightFlag ? beginPt.x + ss.getValue() : beginPt.x - ss.getValue();
                endHaltPt = new PointF(endPt.x, endPt.y);
                endHaltPt.x = rightFlag ? endHaltPt.x - fs.getValue() : endHaltPt.x + fs.getValue();

                designSegment = Math.abs(endHaltPt.x - beginPt.x);
                aimSegment = Math.abs(endHaltPt.y - beginPt.y);
                path.moveToPoint(beginPt);

                float seg2BaseX, seg2BaseY;
                float enumXOffset, beginFlexPadding;
                // The corner offsets are 7% and 8% of the vertical span, capped at 9.809 for a
                // main idea and 4.616 otherwise. Spans under 25 use 20% and 13% instead, with no
                // cap. Example: a span of 200 on a main idea gives 9.809 for both; a span of 20
                // gives 4 and 2.6.
                if (mShape.isMainIdea()) {
                    seg2BaseX = Math.min(9.809f, aimSegment * 0.07f);
                    seg2BaseY = Math.min(9.809f, aimSegment * 0.08f);
                } else {
                    seg2BaseX = Math.min(4.616f, aimSegment * 0.07f);
                    seg2BaseY = Math.min(4.616f, aimSegment * 0.08f);
                }
                if (aimSegment < 25) {
                    seg2BaseX = aimSegment * 0.2f;
                    seg2BaseY = aimSegment * 0.13f;
                }

                beginCPt = new PointF();
                endCPt = new PointF();
                enumXOffset = beginPt.x;

                beginFlexPadding = designSegment * 0.5f;
                enumXOffset = rightFlag ? enumXOffset + beginFlexPadding : enumXOffset - beginFlexPadding;

                beginCPt.x = enumXOffset;
                if (topFlag) {
                    beginCPt.y = beginPt.y - seg2BaseX;
                    endCPt.x = enumXOffset;
                    endCPt.y = endHaltPt.y + seg2BaseY;
                } else {
                    beginCPt.y = beginPt.y + seg2BaseX;
                    endCPt.x = enumXOffset;
                    endCPt.y = endHaltPt.y - seg2BaseY;
                }

                path.lineToPoint(beginCPt);
                path.lineToPoint(endCPt);
                path.lineToPoint(endHaltPt);

                break;
            // Style 15 matches style 14, except the vertical run reaches the end height exactly,
            // so the last segment is horizontal.
            case 15:
                path = EDPath.obtain();
                designSegment = Math.abs(endPt.x - startPt.x);
                aimSegment = Math.abs(endPt.y - startPt.y);

                applyWrapperSizes(designSegment, 34, 16, ss, fs);
                beginPt = new PointF(startPt.x, startPt.y);
                beginPt.x = rightFlag ? beginPt.x + ss.getValue() : beginPt.x - ss.getValue();
                endHaltPt = new PointF(endPt.x, endPt.y);
                endHaltPt.x = rightFlag ? endHaltPt.x - fs.getValue() : endHaltPt.x + fs.getValue();

                designSegment = Math.abs(endHaltPt.x - beginPt.x);
                aimSegment = Math.abs(endHaltPt.y - beginPt.y);
                path.moveToPoint(beginPt);

                if (mShape.isMainIdea()) {
                    seg2BaseX = Math.min(9.809f, aimSegment * 0.07f);
                } else {
                    seg2BaseX = Math.min(4.616f, aimSegment * 0.07f);
                }
                if (aimSegment < 25) {
                    seg2BaseX = aimSegment * 0.2f;
                }
                beginCPt = new PointF();
                endCPt = new PointF();
                enumXOffset = beginPt.x;
                beginFlexPadding = designSegment * 0.5f;
                enumXOffset = rightFlag ? enumXOffset + beginFlexPadding : enumXOffset - beginFlexPadding;

                beginCPt.x = enumXOffset;
                if (topFlag) {
                    beginCPt.y = beginPt.y - seg2BaseX;
                    endCPt.x = enumXOffset;
                    endCPt.y = endHaltPt.y;
                } else {
                    beginCPt.y = beginPt.y + seg2BaseX;
                    endCPt.x = enumXOffset;
                    endCPt.y = endHaltPt.y;
                }

                path.lineToPoint(beginCPt);
                path.lineToPoint(endCPt);
                path.lineToPoint(endHaltPt);
                break;
            // Every other style draws a rounded bracket. A cubic runs from the start to the
            // midpoint x, offset seg2BaseX vertically; a straight vertical run goes to seg2BaseY
            // short of the end height; a second cubic turns into endHaltPt.
            default:
                path = EDPath.obtain();
                designSegment = Math.abs(endPt.x - startPt.x);
                aimSegment = Math.abs(endPt.y - startPt.y);
                applyWrapperSizes(designSegment, 34, 16, ss, fs);
                beginPt = new PointF(startPt.x, startPt.y);
                beginPt.x = rightFlag ? beginPt.x + ss.getValue() : beginPt.x - ss.getValue();
                endHaltPt = new PointF(endPt.x, endPt.y);
                endHaltPt.x = rightFlag ? endHaltPt.x - fs.getValue() : endHaltPt.x + fs.getValue();

                designSegment = Math.abs(endHaltPt.x - beginPt.x);
                aimSegment = Math.abs(endHaltPt.y - beginPt.y);
                dx = 0.5f * designSegment;

                path.moveToPoint(beginPt);
                beginCPt = new PointF();
                endCPt = new PointF();
                aimCpt = new PointF();
                // The offsets are 12.6% and 10.8% of the vertical span, capped at 17 for a main
                // idea and 8 otherwise. Spans under 25 use a third of the span for both.
                if (mShape.isMainIdea()) {
                    seg2BaseX = Math.min(17, aimSegment * 0.126f);
                    seg2BaseY = Math.min(17, aimSegment * 0.108f);
                } else {
                    seg2BaseX = Math.min(8, aimSegment * 0.126f);
                    seg2BaseY = Math.min(8, aimSegment * 0.108f);
                }
                if (aimSegment < 25) {
                    seg2BaseY = seg2BaseX = aimSegment * 0.33f;
                }

                if (rightFlag) {
                    endCPt.x = beginPt.x + dx;
                    endCPt.y = beginPt.y;
                    aimCpt.x = beginPt.x + dx;
                    if (topFlag) {
                        aimCpt.y = beginPt.y - seg2BaseX;
                        beginCPt.x = beginPt.x + dx;
                        beginCPt.y = beginPt.y - seg2BaseX;
                    } else {
                        aimCpt.y = beginPt.y + seg2BaseX;
                        beginCPt.x = beginPt.x + dx;
                        beginCPt.y = beginPt.y + seg2BaseX;
                    }
                } else {
                    endCPt.x = beginPt.x - dx;
                    endCPt.y = beginPt.y;
                    aimCpt.x = beginPt.x - dx;
                    if (topFlag) {
                        aimCpt.y = beginPt.y - seg2BaseX;
                        beginCPt.x = beginPt.x - dx;
                        beginCPt.y = beginPt.y - seg2BaseX;
                    } else {
                        aimCpt.y = beginPt.y + seg2BaseX;
                        beginCPt.x = beginPt.x - dx;
                        beginCPt.y = beginPt.y + seg2BaseX;
                    }
                }

                // The first control is level with the start at the midpoint x, and the second
                // equals the corner point. The curve therefore leaves the start horizontally and
                // reaches the corner heading vertically.
                path.cubicTo(endCPt, aimCpt, beginCPt);
                PointF lastCPointF = new PointF(beginCPt.x, beginCPt.y);
                if (topFlag) {
                    lastCPointF.y = endHaltPt.y + seg2BaseY;
                } else {
                    lastCPointF.y = endHaltPt.y - seg2BaseY;
                }
                path.lineToPoint(lastCPointF);
                aimCpt.x = endHaltPt.x;
                aimCpt.y = endHaltPt.y;

                endCPt.x = lastCPointF.x;
                endCPt.y = endHaltPt.y;
                // The closing cubic takes the vertical run's x at the end height as its first
                // control and the end point as its second, turning from vertical to horizontal.
                path.cubicTo(endCPt, aimCpt, endHaltPt);

                break;
        }
        return path;
    }

    @Override
    public void applyLayoutType(EDMMShape parent) {
        // Passes this layout's side to the parent's children through setSubLayoutDirection; only
        // the left bracket type maps to leftward.
        switch (mType) {
            case OLyt_BracketLeft:
                setSubLayoutDirection(EDLayout.LayoutDirection.ldLeft, parent);
                break;
            default:
                setSubLayoutDirection(EDLayout.LayoutDirection.ldRight, parent);
                break;
        }
    }

    @Override
    public RectF unionBounds(RectF viewBounds) {
        RectF resultBounds = new RectF();
        RectF rectF = mShape.getOutlineRect(true);
        float hf = rectF.width() * 0.5f;
        // vSpaces is half the vertical gap less 6, and calloutPadding is the gap less 2; both pad
        // the top and bottom of a childless shape. hw and hh are half the view bounds' width and
        // height.
        float topSpace = 2;
        float vSpaces = mVerticalSpace * 0.5f - 6;
        float calloutPadding;
        calloutPadding = mVerticalSpace - topSpace;
        float hw = viewBounds.width() * 0.5f;
        float hh = viewBounds.height() * 0.5f;

        // For a left bracket, a childless shape is padded according to its type, with extra room
        // on the left where children would go. With children, the box runs from the layout's left
        // edge minus a gap to its aim x and extends a gap plus half the view height above and
        // below. The result is then unioned with the superclass's bounds.
        if (mType == LayoutMode.OLyt_BracketLeft) {
            if (mItems.isEmpty()) {
                switch (mShape.getType()) {
                    case ID4_Floating:
                        resultBounds.left = rectF.left - mHorizontalSpace * 2;
                        resultBounds.right = rectF.right;
                        resultBounds.top = rectF.top - vSpaces;
                        resultBounds.bottom = rectF.bottom + vSpaces;
                        break;
                    case ID4_MainIdea:
                        resultBounds.left = rectF.left - mHorizontalSpace * 2 - hw;
                        resultBounds.right = rectF.right + hw + mHorizontalSpace;
                        resultBounds.top = rectF.top - calloutPadding;
                        resultBounds.bottom = rectF.bottom + calloutPadding;
                        break;
                    case ID4_SummaryTopic:
                    case ID4_Callout:
                        resultBounds.left = rectF.left - mHorizontalSpace;
                        resultBounds.right = rectF.right;
                        resultBounds.top = rectF.top - vSpaces;
                        resultBounds.bottom = rectF.bottom + vSpaces;
                        break;
                    case ID4_MainTopic:
                        resultBounds.left = rectF.left - mHorizontalSpace * 2 - hw;
                        resultBounds.right = rectF.right - hf;
                        resultBounds.top = rectF.top - vSpaces;
                        resultBounds.bottom = rectF.bottom + vSpaces;
                        break;
                    case ID4_SubTopic:
                        resultBounds.left = rectF.left - mHorizontalSpace * 2;
                        resultBounds.right = rectF.right - hf;
                        resultBounds.top = rectF.top - vSpaces;
                        resultBounds.bottom = rectF.bottom + vSpaces;
                        break;
                    default:
                        resultBounds.set(mOutline);
                        break;
                }
            } else {
                resultBounds.left = mAimPos.getX() - mBaseX - mHorizontalSpace;
                resultBounds.right = mAimPos.getX();
                resultBounds.top = mAimPos.getY() - mBaseY - mVerticalSpace - hh;
                resultBounds.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + hh;
            }
            resultBounds.union(super.unionBounds(viewBounds));
            return resultBounds;
        }

        // The right bracket mirrors this: padding grows on the right, and with children the box
        // runs from the aim x to the layout's right edge plus a gap.
        if (mItems.isEmpty()) {
            switch (mShape.getType()) {
                case ID4_Floating:
                    resultBounds.left = rectF.left;
                    resultBounds.right = rectF.right + mHorizontalSpace * 2;
                    resultBounds.top = rectF.top - vSpaces;
                    resultBounds.bottom = rectF.bottom + vSpaces;
                    break;
                case ID4_MainIdea:
                    resultBounds.left = rectF.left - mHorizontalSpace - hw;
                    resultBounds.right = rectF.right + hw + mHorizontalSpace * 2;
                    resultBounds.top = rectF.top - calloutPadding;
                    resultBounds.bottom = rectF.bottom + calloutPadding;
                    break;
                case ID4_SummaryTopic:
                case ID4_Callout:
                    resultBounds.left = rectF.left;
                    resultBounds.right = rectF.right + mHorizontalSpace;
                    resultBounds.top = rectF.top - vSpaces;
                    resultBounds.bottom = rectF.bottom + vSpaces;
                    break;
                case ID4_MainTopic:
                    resultBounds.left = rectF.left + hf;
                    resultBounds.right = rectF.right + mHorizontalSpace * 2 + hw;
                    resultBounds.top = rectF.top - vSpaces;
                    resultBounds.bottom = rectF.bottom + vSpaces;
                    break;
                case ID4_SubTopic:
                    resultBounds.left = rectF.left + hf;
                    resultBounds.right = rectF.right + mHorizontalSpace * 2;
                    resultBounds.top = rectF.top - vSpaces;
                    resultBounds.bottom = rectF.bottom + vSpaces;
                    break;
                default:
                    resultBounds.set(mOutline);
                    break;
            }
        } else {
            resultBounds.left = mAimPos.getX();
            resultBounds.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace;
            resultBounds.top = mAimPos.getY() - mBaseY - mVerticalSpace - hh;
            resultBounds.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + hh;
        }
        resultBounds.union(super.unionBounds(viewBounds));
        return resultBounds;
    }

    @Override
    public EDPath buildConnectorPath(EDMMShape shape, EDMMConnector connector, int style) {
        // A missing shape or connector yields an empty path, and so does any child other than the
        // first or last, so only the bracket's outer arms are drawn.
        if (shape == null || connector == null) return EDPath.obtain();

        EDMMShape firstMS = mShape.getFirstSubMMShape(false);
        EDMMShape lastMS = mShape.getLastSubMMShape(false);
        if (shape != lastMS & shape != firstMS) {
            return EDPath.obtain();
        }
        EDPath path = EDPath.obtain();
        // With a single child, the connector's begin y is set to the middle of the child's box.
        // Two arms are built from there to the child's top and bottom corners on the side facing
        // the parent, forming a bracket around that one child.
        if (firstMS == lastMS) {
            PointF startPointF = connector.getBeginPt();
            RectF boundaryRect = shape.getOutlineRect(true);
            EDLayout shapeLayout = mManager.getLayoutOf(shape);
            // Table layouts use another rectangle: the layout's bounds for a left tree table and
            // the manager's table item rect for a top tree table.
            if (shape.getLayout2() == LayoutMode.OLyt_TreeTableLeft) {
                if (shapeLayout != null) {
                    boundaryRect = shapeLayout.getBounds();
                }
            } else {
                if (shape.getLayout2() == LayoutMode.OLyt_TreeTableTop) {
                    boundaryRect = mManager.getTableItemRect(shape);
                }
            }
            PointF tAnchorPt = new PointF(),
                    bAnchorPt;
            // When the parent's center is right of the child's, the arms end on the child's right
            // side, with x replaced by the layout's aim right when a layout exists. Otherwise they
            // end on its left side.
            if (mShape.getCenterPointRef().getX() > shape.getCenterPointRef().getX()) {
                tAnchorPt = new PointF(boundaryRect.right, boundaryRect.top);
                bAnchorPt = new PointF(boundaryRect.right, boundaryRect.bottom);
                if (shapeLayout != null) {
                    tAnchorPt.x = shapeLayout.getAimRight();
                    bAnchorPt.x = shapeLayout.getAimRight();
                }
            } else {
                tAnchorPt = new PointF(boundaryRect.left, boundaryRect.top);
                bAnchorPt = new PointF(boundaryRect.left, boundaryRect.bottom);
                if (shapeLayout != null) {
                    tAnchorPt.x = shapeLayout.getAimLeft();
                    bAnchorPt.x = shapeLayout.getAimLeft();
                }
            }
            startPointF.y = (tAnchorPt.y + bAnchorPt.y) * 0.5f;
            EDPath beginPath = buildLinkPath(startPointF, tAnchorPt, style);
            EDPath endPath = buildLinkPath(startPointF, bAnchorPt, style);
            path.append(beginPath);
            path.append(endPath);
        } else {
            // With several children, the first and last child each get one arm from the
            // connector's begin point to its end point.
            path = buildLinkPath(connector.getBeginPt(), connector.getEndPt(), style);
        }
        return path;
    }

    @Override
    public void computeEdgePoints(EDMMShape shape, PointF sp, PointF ep) {
        RectF selfRectF = mShape.getBounds(true);
        RectF rectF = shape.getBounds(true);
        EDLayout shapeLayout = mManager.getLayoutOf(shape);
        // sp goes on the parent's side facing the child and ep on the child's side facing the
        // parent, at the bottom edge for a compact branch and at mid height otherwise. The x
        // values are then replaced by the parent's outline edge and, when the child has a layout,
        // by its aim edge.
        if (shape.getCenterPointRef().getX() < selfRectF.centerX()) {
            if (mShape.usesCompactBranch()) {
                sp.set(selfRectF.left, selfRectF.bottom);
            } else {
                sp.set(selfRectF.left, selfRectF.top + selfRectF.height() * 0.5f);
            }
            sp.x = mShape.getOutlineRect(true).left;

            if (shape.usesCompactBranch()) {
                ep.set(rectF.right, rectF.bottom);
            } else {
                ep.set(rectF.right, rectF.top + rectF.height() * 0.5f);
            }
            if (shapeLayout != null) {
                ep.x = shapeLayout.getAimRight();
            }
        } else {
            if (mShape.usesCompactBranch()) {
                sp.set(selfRectF.right, selfRectF.bottom);
            } else {
                sp.set(selfRectF.right, selfRectF.top + selfRectF.height() * 0.5f);
            }
            sp.x = mShape.getOutlineRect(true).right;

            if (shape.usesCompactBranch()) {
                ep.set(rectF.left, rectF.bottom);
            } else {
                ep.set(rectF.left, rectF.top + rectF.height() * 0.5f);
            }
            if (shapeLayout != null) {
                ep.x = shapeLayout.getAimLeft();
            }
        }
    }

    @Override
    public void onGroupItems(List itemList, Map groups) {
        // All items form one group keyed by this layout's single side, so onGroupsReady sees one
        // entry.
        if (mType == LayoutMode.OLyt_BracketLeft) {
            groups.put(EDLayout.LayoutDirection.ldLeft, itemList);
        } else {
            groups.put(EDLayout.LayoutDirection.ldRight, itemList);
        }
    }

    @Override
    public void onGroupsReady(Map layoutsGroups) {
        float s_left, s_right;

        // The four edges start at the parent's outline and grow to cover every placed item; at the
        // end they set the new base offsets and size.
        s_left = mOutline.left;
        s_right = mOutline.right;
        float s_top = mOutline.top;
        float s_bottom = mOutline.bottom;

        EDLayout layout;
        EDLayout lastLayout;
        List layouts;

        for (Object o : layoutsGroups.entrySet()) {
            Map.Entry ity = (Map.Entry) o;
            layouts = (List) ity.getValue();
            int index = -1;
            // Only the first relayoutable layout is removed, and the group's list is changed in
            // place.
            for (int i = 0; i < layouts.size(); i++) {
                layout = (EDLayout) layouts.get(i);
                if (layout.isRelayoutable()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                layouts.remove(index);
            }

            if (layouts.isEmpty()) continue;

            lastLayout = (EDLayout) EDLayout.findLastShapeLayout(layouts).first;
            EDLayout firstLayout = (EDLayout) EDLayout.findFirstShapeLayout(layouts).first;

            EDLayout.LayoutDirection dir = (EDLayout.LayoutDirection) ity.getKey();
            // computeAnchorPoint gives the first shape's base position and placeLayoutItems
            // positions the spacers. From here on, startPt acts as a cursor moving down the column
            // as shapes are moved.
            PointF startPt = computeAnchorPoint(dir, layouts);
            placeLayoutItems(dir, startPt, layouts);
            EDLayout old = null;
            EDLayout layout1;
            float posX, posY;
            for (int i = 0; i < layouts.size(); i++) {
                posY = posX = 0;
                layout1 = (EDLayout) layouts.get(i);
                if (layout1.isSpace()) {
                    EDLayoutSpace space = (EDLayoutSpace) layout1;
                    // Spacers before the first shape were already placed above the anchor, so the
                    // cursor advances only for spacers that come after a shape.
                    if (old != null) {
                        startPt.y += layout1.mHeight;
                    }
                    // A spacer with no next item is the right spacer from adjustLayouts. Its
                    // linked layout is centered between the bottom of the left spacer and the top
                    // of this one.
                    if (space.mNextItem == null) {
                        EDLayoutItem start = space.mPreItem;
                        EDLayout end = space.mLinkLayout;
                        if (end != null) {
                            float midY;
                            if (dir == EDLayout.LayoutDirection.ldRight) {
                                // The linked layout's x puts its far edge at the spacer's bound
                                // width from the column start, and that edge also widens the
                                // bounds on the growing side.
                                posX = startPt.x + space.mBoundWidth - (end.mWidth - end.mBaseX);
                                s_right = Math.max(s_right, startPt.x + space.mBoundWidth);
                            } else {
                                posX = startPt.x - space.mBoundWidth + end.mBaseX;
                                s_left = Math.min(s_left, startPt.x - space.mBoundWidth);
                            }

                            float startVAxis, endVAxis;
                            startVAxis = start.mAimPos.getY() + (start.mHeight - start.mBaseY);
                            endVAxis = space.mAimPos.getY() - space.mBaseY;
                            // When the shape before this spacer is not the last shape, one gap is
                            // taken off the lower limit. Example: left spacer aim y 100, height
                            // 30, base 25 gives 105; right spacer aim y 200, base 5 gives 195,
                            // minus a gap of 10 gives 185, so midY is 145.
                            if (old != null && old != lastLayout) {
                                endVAxis -= mVerticalSpace;
                            }
                            midY = (startVAxis + endVAxis) * 0.5f;
                            // A rotated linked layout is raised by half its raw height.
                            if (end.isRotated()) {
                                midY -= end.mShape.getRawHeight() * 0.5f;
                            }
                            end.moveTo(posX, midY);

                        } else {
                            if (dir == EDLayout.LayoutDirection.ldRight) {
                                s_right = Math.max(s_right, startPt.x + space.mBoundWidth);
                            } else {
                                s_left = Math.min(s_left, startPt.x - space.mBoundWidth);
                            }
                        }
                    }
                } else {
                    // Growing right, a shape's base goes at startPt.x plus its base offset.
                    // Growing left, its right edge goes on startPt.x.
                    if (dir == EDLayout.LayoutDirection.ldRight) {
                        posX = startPt.x + layout1.mBaseX;
                        s_right = Math.max(s_right, startPt.x + layout1.mWidth);
                    } else {
                        posX = startPt.x - (layout1.mWidth - layout1.mBaseX);
                        s_left = Math.min(s_left, startPt.x - layout1.mWidth);
                    }
                    // The first shape's base sits on the anchor, and the cursor then moves to its
                    // bottom plus a gap. If it is also the last shape, the cursor is set straight
                    // to its bottom. Later shapes put their base at the cursor plus their base
                    // offset and advance the cursor by their height.
                    if (layout1 == firstLayout) {
                        posY = startPt.y;
                        if (firstLayout != lastLayout) {
                            // A compact-branch shape is raised by half its raw height.
                            if (layout1.mShape.usesCompactBranch()) {
                                posY -= layout1.mShape.getRawHeight() * 0.5f;
                            }
                            startPt.y += layout1.mHeight - layout1.mBaseY + mVerticalSpace;
                        } else {
                            startPt.y = layout1.mHeight - layout1.mBaseY + posY;
                        }
                    } else {
                        posY = startPt.y + layout1.mBaseY;
                        if (layout1.mShape.usesCompactBranch()) {
                            posY -= layout1.mShape.getRawHeight() * 0.5f;
                        }
                        startPt.y += layout1.mHeight;
                    }
                    // Middle shapes add a gap after themselves; the first has already added its
                    // gap and the last adds none.
                    if (layout1 != lastLayout & layout1 != firstLayout) {
                        startPt.y += mVerticalSpace;
                    }
                    // Relayoutable layouts are not moved here.
                    if (!layout1.isRelayoutable()) {
                        layout1.moveTo(posX, posY);
                    }
                    old = layout1;
                }
            }
            // The first and last items extend the top and bottom bounds. For a compact-branch
            // shape, both of its edges are taken half its raw height lower.
            EDLayout l1 = (EDLayout) layouts.get(0);
            EDLayout l2 = (EDLayout) layouts.get(layouts.size() - 1);
            if (l1.isSpace() || !l1.mShape.usesCompactBranch()) {
                s_top = Math.min(l1.mAimPos.getY() - l1.mBaseY, s_top);
            } else {
                s_top = Math.min(l1.mAimPos.getY() - l1.mBaseY + l1.mShape.getRawHeight() * 0.5f, s_top);
            }

            if (l2.isSpace() || !l2.mShape.usesCompactBranch()) {
                s_bottom = Math.max(l2.mAimPos.getY() + (l2.mHeight - l2.mBaseY), s_bottom);
            } else {
                s_bottom = Math.max(l2.mAimPos.getY() + l2.mShape.getRawHeight() * 0.5f + (l2.mHeight - l2.mBaseY), s_bottom);
            }
        }
        // Recalculate the boundary.
        mBaseX = mAimPos.getX() - s_left;
        if (mShape.usesCompactBranch()) {
            mBaseY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - s_top;
        } else {
            mBaseY = mAimPos.getY() - s_top;
        }
        mHeight = Math.max(s_bottom - s_top, mHeight);
        mWidth = Math.max(mWidth, s_right - s_left);
    }
}
