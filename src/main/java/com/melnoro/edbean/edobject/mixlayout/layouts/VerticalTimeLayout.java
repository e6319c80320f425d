/*
 * Lays out a shape's children as a vertical timeline that grows down for OLyt_TimeBottom and up
 * otherwise. onGroupItems gives each child a left or right map mode, alternating group by group,
 * and files all children under one direction key. adjustLayouts wraps the children covered by a
 * boundary or summary in a pair of linked space layouts. onGroupsReady then stacks children and
 * spaces along the axis from the parent's outline, centres summaries beside their runs, closes up
 * slack and grows this layout's size and base offsets. tryAdsorb finds an insertion spot for a
 * dragged shape, and the connector methods draw straight links between siblings or to the parent.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutItem;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;
import com.melnoro.edbean.edobject.mixlayout.LayoutCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most methods below choose their direction by testing mType against OLyt_TimeTop or
 * OLyt_TimeBottom, and they share the spacing held in mHorizontalSpace and mVerticalSpace.
 */
public class VerticalTimeLayout extends VerticalLayout
{
    private static Set<LayoutCategory> s_layoutCategories = new HashSet<>(Arrays.asList(LayoutCategory.elcLogic, LayoutCategory.elcMindMap));

    public VerticalTimeLayout(LayoutMode type)
    {
        super(type);
    }

    /**
     * Runs the base setup first, then sets spacing and growth direction from the shape. Both gaps
     * come from the page's horizontal spacing scaled by TimeLine_Rate, so they are equal. A shape
     * carrying flag 256, or one without a page, gets no spacing change here.
     */
    @Override
    public void setShape(EDMMShape mmShape) {
        super.setShape(mmShape);
        if (!mmShape.hasFlag(256)) {
            EDPage page = mmShape.getPage();
            if (page != null) {
                setHorizontalSpace(page.mHSpacing * EDConst.TimeLine_Rate);
                setVerticalSpace(page.mHSpacing * EDConst.TimeLine_Rate);
            }
        }

        // OLyt_TimeTop grows upward; every other layout2 value, including OLyt_TimeBottom, grows
        // downward.
        if (mmShape.getLayout2() == LayoutMode.OLyt_TimeTop) {
            setLayoutDirection(LayoutDirection.ldUp);
        } else {
            setLayoutDirection(LayoutDirection.ldDown);
        }
    }

    /**
     * Empty body: calling it on this layout does nothing, whatever the shape's layout type.
     */
    @Override
    public void applyLayoutType(EDMMShape shape) {}

    /**
     * Wraps the run of layouts covered by a boundary's top shapes in two linked space layouts, one
     * inserted before the run and one after it. It changes the given list in place and returns
     * that same list. The spaces reserve room before and after the run for the boundary margin or
     * for the summary, and onGroupsReady later uses them to centre the summary beside the run.
     */
    @Override
    public List adjustLayouts(LayoutDirection side, List layouts, EDBoundary boundary, EDLayout summary) {
        // Without a boundary there is nothing to wrap.
        if (boundary == null) {
            return layouts;
        }

        // Reads the first and last top shapes, so it expects at least one. The loop below treats
        // begin as inclusive and end as exclusive.
        List<EDMMShape> shapes = boundary.getTopShapes();
        int begin = EDLayout.findGroupStart(layouts, shapes.get(0));
        int end = EDLayout.findGroupEnd(layouts, shapes.get(shapes.size() - 1));

        // A negative begin or end leaves the list unchanged.
        if (begin < 0 || end < 0) {
            return layouts;
        }

        List<EDLayout> holds = new ArrayList<EDLayout>();
        float totalHeight = 0, maxWidth = 0;
        EDLayout layout;
        // Spaces add only their own height. Each real layout adds its height plus one vertical gap
        // and is recorded in holds, the items the boundary encloses.
        for (int i = begin; i < end; i++) {
            layout = (EDLayout) layouts.get(i);
            if (layout.isSpace()) {
                totalHeight += layout.mHeight;
            } else {
                totalHeight += layout.mHeight + mVerticalSpace;
                holds.add(layout);
            }
            // This is the width the run needs on one side of the axis. A space counts its full
            // width. A rightward or map-type layout counts the part right of mBaseX, and any other
            // layout counts mBaseX itself.
            maxWidth = Math.max(layout.isSpace() ? layout.mWidth : (layout.isRightward() || layout.getType() == LayoutMode.OLyt_Map || layout.getType() == LayoutMode.OLyt_MapACW || layout.getType() == LayoutMode.OLyt_MapDown ? layout.mWidth - layout.mBaseX : layout.mBaseX), maxWidth);
        }

        // Removes the gap counted after the last real layout. E.g. heights 40 and 30 with a gap of
        // 20 give 60 + 50 - 20 = 90.
        totalHeight -= mVerticalSpace;

        // Both rectangles start at the origin, so their right and bottom become the width and
        // height of the spaces built from them.
        RectF rcHead = new RectF();
        RectF rcTail = new RectF();
        float margin = boundary.getBoundMargin(false);
        // With a summary, each space covers the summary's overhang beyond the run on its side.
        // That overhang is the summary's part on one side of its base line minus half of
        // totalHeight. The summary's width plus an offset is added to the width.
        if (summary != null) {
            if (boundary.getType() == ID_Schema4.ID4_Boundary) {
                if (mType == LayoutMode.OLyt_TimeBottom) {
                    // A boundary keeps at least the margin. E.g. margin 10, summary mBaseY 40 and
                    // mHeight 60, totalHeight 30: rcHead gets max(40-15, 10) = 25 and rcTail gets
                    // max(60-40-15, 10) = 10. Other mType values swap the two.
                    rcHead.bottom += Math.max(summary.mBaseY - totalHeight * 0.5f, margin);
                    rcTail.bottom += Math.max(summary.mHeight - summary.mBaseY - totalHeight * 0.5f, margin);
                } else {
                    rcTail.bottom += Math.max(summary.mBaseY - totalHeight * 0.5f, margin);
                    rcHead.bottom += Math.max(summary.mHeight - summary.mBaseY - totalHeight * 0.5f, margin);
                }

                rcHead.right += margin + EDConst.Boundary_Offset + maxWidth + summary.mWidth;
                rcTail.right += EDConst.Boundary_Offset + maxWidth + margin + summary.mWidth;
            } else {
                // A plain summary uses Summary_Offset and floors each height at 0 instead of at
                // the margin.
                if (mType == LayoutMode.OLyt_TimeBottom) {
                    rcHead.bottom += Math.max(summary.mBaseY - totalHeight * 0.5f, 0);
                    rcTail.bottom += Math.max(summary.mHeight - summary.mBaseY - totalHeight * 0.5f, 0);
                } else {
                    rcTail.bottom += Math.max(summary.mBaseY - totalHeight * 0.5f, 0);
                    rcHead.bottom += Math.max(summary.mHeight - summary.mBaseY - totalHeight * 0.5f, 0);
                }

                rcHead.right += margin + EDConst.Summary_Offset + maxWidth + summary.mWidth;
                rcTail.right += EDConst.Summary_Offset + maxWidth + margin + summary.mWidth;
            }
        } else {
            // Without a summary both spaces are one margin tall and as wide as the margin plus the
            // run; the two branches set the same values.
            if (boundary.getType() == ID_Schema4.ID4_Boundary) {
                rcHead.right += margin + maxWidth;
                rcTail.right += margin + maxWidth ;
            } else {
                rcHead.right += margin + maxWidth;
                rcTail.right += margin + maxWidth;
            }

            rcHead.bottom += margin;
            rcTail.bottom += margin;
        }

        // The space built from rcTail is named layoutHead and goes after the run. The one built
        // from rcHead is named layoutTail and goes before it.
        EDLayoutSpace layoutHead = getLayoutManager().createLayoutSpace(rcTail);

        // Its base line sits half a margin below its top when it is at least a margin tall.
        // Otherwise mBaseY stays as createLayoutSpace set it.
        if (layoutHead.mHeight >= margin) {
            layoutHead.mBaseY = margin * 0.5f;
        }

        // This closing space carries what onGroupsReady needs to place the summary: the summary
        // layout, the boundary, the held items and the width reserved beside the run.
        layoutHead.mLinkLayout = summary;
        layoutHead.mBoundary = boundary;
        layoutHead.mHoldedItems = holds;
        layoutHead.mBoundWidth = layoutHead.mWidth;

        // This space is inserted at end before anything goes in at begin, so end still points just
        // past the run. List.add accepts an index up to the size, and appending covers an end at
        // or beyond it.
        if (layouts.size() <= end) {
            layouts.add(layoutHead);
        } else {
            layouts.add(end, layoutHead);
        }

        EDLayoutSpace layoutTail = getLayoutManager().createLayoutSpace(rcHead);

        // Mirrors the closing space, with its base line half a margin above its bottom.
        if (layoutTail.mHeight >= margin) {
            layoutTail.mBaseY = rcHead.height() - margin * 0.5f;
        }

        // Inserting at begin shifts the run and the closing space one place later.
        layouts.add(begin, layoutTail);
        // The pair is linked both ways. onGroupsReady takes the space with no next item as the
        // closing one that places the summary.
        layoutTail.mNextItem = layoutHead;
        layoutHead.mPreItem = layoutTail;

        return layouts;
    }

    /**
     * Returns this layout's own box unioned with the base result for refreshBox. The box is
     * widened by one vertical gap toward the side children grow.
     */
    @Override
    public RectF unionBounds(RectF refreshBox) {
        RectF bounds = new RectF();

        // With no children, the box is the outline padded horizontally by the gap plus 20 on each
        // side. Vertically it is padded by the gap, plus an extra 16 on the growing side.
        if(mItems.isEmpty()) {
            if(mType == LayoutMode.OLyt_TimeTop) {
                bounds.bottom = mOutline.bottom + mVerticalSpace;
                bounds.top = mOutline.top - mVerticalSpace - 16f;
            } else {
                bounds.bottom = mOutline.bottom + mVerticalSpace + 16f;
                bounds.top = mOutline.top - mVerticalSpace;
            }

            bounds.left = mOutline.left - mHorizontalSpace - 20f;
            bounds.right = mOutline.right + mHorizontalSpace + 20f;
        } else {
            // With children, the box comes from the aim position and base offsets, extended by one
            // gap toward the growing side.
            if(mType == LayoutMode.OLyt_TimeTop) {
                bounds.top = mAimPos.getY() - mBaseY - mVerticalSpace;
                bounds.bottom = mAimPos.getY() + mHeight - mBaseY;
            } else {
                bounds.top = mAimPos.getY() - mBaseY;
                bounds.bottom = mAimPos.getY() + mHeight - mBaseY + mVerticalSpace;
            }

            bounds.left = mAimPos.getX() - mBaseX;
            bounds.right = mAimPos.getX() + mWidth - mBaseX;
        }

        bounds.union(super.unionBounds(refreshBox));

        return bounds;
    }

    /**
     * Sets the connector style to 7 and returns a straight segment from the connector's begin
     * point to its end point. The path does not depend on shape or index.
     */
    @Override
    public EDPath buildConnectorPath(EDMMShape shape, EDMMConnector connector, int index) {
        connector.setConnStyle(7);
        EDPath freeDraw = new EDPath();
        freeDraw.moveToPoint(connector.getBeginPt());
        freeDraw.lineToPoint(connector.getEndPt());

        return freeDraw;
    }

    /**
     * Puts ptTarget on the parent's vertical axis and ptMe at the child's centre top or bottom.
     * When the child has a previous sibling, ptTarget sits on that sibling's nearer edge, so
     * children chain one after another along the axis. The first child links to the parent's edge
     * instead. Larger y lies lower, so a larger centre y on the other shape means it is below the
     * child.
     */
    @Override
    public void computeEdgePoints(EDMMShape target, PointF ptTarget, PointF ptMe) {
        EDMMShape subShape = mShape;
        RectF rcTarget = target.getBounds(true);
        RectF rcSubShape = subShape.getBounds(true);

        // For a callout, the parent rectangle is rebuilt from its centre, getWidth2 and raw
        // height. Only the branch with no previous sibling uses it.
        if(subShape.getType() == ID_Schema4.ID4_Callout) {
            PointF ptLeft = new PointF(subShape.getCenterPointRef().getX() - subShape.getWidth2() * 0.5f, subShape.getCenterPointRef().getY() - subShape.getRawHeight() * 0.5f);
            rcSubShape = new RectF(ptLeft.x, ptLeft.y, ptLeft.x + subShape.getWidth2(), ptLeft.y + subShape.getRawHeight());
        }

        EDOpeObject neighborShape = subShape.findPrevSubMMShape(target.getObjectId(), false);
        if(neighborShape != null) {
            // If the sibling lies below the child, its top is joined to the child's bottom;
            // otherwise its bottom is joined to the child's top.
            if(neighborShape.getCenterPointRef().getY() > target.getCenterPointRef().getY()) {
                ptTarget.set(subShape.getCenterPointRef().getX(), neighborShape.getBounds(true).top);
                ptMe.set(target.getCenterPointRef().getX(), rcTarget.bottom);
            } else {
                ptTarget.set(subShape.getCenterPointRef().getX(), neighborShape.getBounds(true).bottom);
                ptMe.set(target.getCenterPointRef().getX(), rcTarget.top);
            }
        } else {
            if(mShape.getCenterPointRef().getY() > target.getCenterPointRef().getY()) {
                ptTarget.set(subShape.getCenterPointRef().getX(), rcSubShape.top);
                ptMe.set(target.getCenterPointRef().getX(), rcTarget.bottom);
            } else {
                ptTarget.set(subShape.getCenterPointRef().getX(), rcSubShape.bottom);
                ptMe.set(target.getCenterPointRef().getX(), rcTarget.top);
            }
        }
    }

    /**
     * Assigns each child a map layout mode whose side alternates group by group. It then files
     * every child under a single key in layoutDir: ldDown for OLyt_TimeBottom, ldUp otherwise.
     */
    @Override
    public void onGroupItems(List mmShapes, Map layoutDir) {
        if(mmShapes.isEmpty()) return;

        // fillGroupIndex writes one entry per shape. A shape whose entry equals its own index
        // opens a group.
        int[] groupIndex = new int[mmShapes.size()];

        EDLayout.fillGroupIndex(mmShapes, groupIndex);

        boolean bLeftSide = false;
        boolean bInverse = false;

        for (int i = 0; i < mmShapes.size(); i++) {
            EDMMShape shape = (EDMMShape) mmShapes.get(i);

            // An explicit layout setting wins; OLyt_Auto falls back to layout2.
            LayoutMode oMode;
            if(shape.getLayoutSet() == LayoutMode.OLyt_Auto) {
                oMode = shape.getLayout2();
            } else {
                oMode = shape.getLayoutSet();
            }

            // Every child gets the same list of five map modes.
            shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Map, LayoutMode.OLyt_MapACW, LayoutMode.OLyt_MapDown));

            // the first shape of each group alternates sides
            if(i == groupIndex[i]) {
                bInverse = !bInverse;

                // A group leader whose mode isn't allowed is forced to a side. bInverse starts
                // false and flips at each leader, so leaders one, three, five get OLyt_RightMap
                // and leaders two, four get OLyt_LeftMap.
                if(!shape.isLayoutAllowed(oMode)) {
                    shape.setLayoutMode(bInverse ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_LeftMap, false);
                } else {
                    shape.setLayoutMode(oMode, false);
                }

                // bLeftSide holds for the rest of the group. It is true when isRightLayout accepts
                // the leader's resulting mode, or when the leader's own mode is a map mode.
                bLeftSide = EDConst.isRightLayout(shape.getLayout2());

                if(oMode == LayoutMode.OLyt_MapDown || oMode == LayoutMode.OLyt_Map || oMode == LayoutMode.OLyt_MapACW) {
                    bLeftSide = true;
                }
            } else {
                // With bLeftSide, OLyt_LeftMap and unlisted modes become OLyt_RightMap, while map
                // modes keep theirs. Without it, every follower becomes OLyt_LeftMap.
                if(bLeftSide) {
                    switch (oMode) {
                        case OLyt_LeftMap:
                            shape.setLayoutMode(LayoutMode.OLyt_RightMap, false);
                            break;
                        case OLyt_Map:
                        case OLyt_MapACW:
                        case OLyt_MapDown:
                            // Map-mode followers are also queued in the static sReBalanceIDs of
                            // EDLayoutNormal.
                            EDLayoutNormal.sReBalanceIDs.add(shape.getObjectId());
                            shape.setLayoutMode(oMode, false);
                            break;
                        default:
                            shape.setLayoutMode(LayoutMode.OLyt_RightMap, false);
                            break;
                    }
                } else {
                    shape.setLayoutMode(LayoutMode.OLyt_LeftMap, false);
                }

                // Only followers get a layout direction here; leaders are left as they were.
                shape.setLayoutDir(bLeftSide ? 1 : 0);
            }
        }

        if(mType == LayoutMode.OLyt_TimeBottom) {
            layoutDir.put(LayoutDirection.ldDown, mmShapes);
        } else {
            layoutDir.put(LayoutDirection.ldUp, mmShapes);
        }
    }

    /**
     * Finds where a dragged shape would land among this layout's children and, if a spot is found,
     * creates the adsorbed connector aimed at it. mIndex gets a child's object id, what
     * getPrevSubShapeId returns for a child, or 0, depending on the case. mDistance gets how far
     * the drop centre lies from the chosen y. Returns whether a spot was found; with no children
     * one always is.
     */
    @Override
    public boolean tryAdsorb(PointF dropCenterPos, AdsorbedShape adsorbedShape) {
        boolean bUp = false;
        if (mType == LayoutMode.OLyt_TimeTop) {
            bUp = true;
        }

        float x = 0f, y = 0f;
        boolean bFind = false;

        // Space layouts are skipped, so neighbour lookups by index see only real children.
        List items = new ArrayList();
        for (EDLayout layout : mItems) {
            if (null != layout && !layout.isSpace()) {
                items.add(layout);
            }
        }

        if (!items.isEmpty()) {
            // Only children whose shape is in this set, which collectItemShapes fills from the
            // dragged source, can take the drop directly.
            Set<EDMMShape> mayLinkShapes = new HashSet<EDMMShape>();
            EDLayoutManager.collectItemShapes(adsorbedShape.mSource, mayLinkShapes);

            // first try to drop directly onto a linkable item
            for (int i = 0; i < items.size(); i++) {
                EDLayout layout = (EDLayout) items.get(i);

                // The column test is widened by one horizontal gap on each side. x snaps to the
                // parent's axis even if this child is then skipped.
                if (dropCenterPos.x >= layout.mOutline.left - mHorizontalSpace && dropCenterPos.x <= layout.mOutline.right + mHorizontalSpace) {
                    x = mAimPos.getX();

                    if (!mayLinkShapes.contains(layout.mShape)) {
                        continue;
                    }

                    // start and end bound the child's slot along the axis, using the neighbours' y
                    // or, past the last child, its far edge plus a gap. Going up, y falls with
                    // distance from the parent, so start is the larger bound in both directions.
                    float start = 0f;
                    float end = 0f;
                    if (bUp) {
                        if (i - 1 >= 0) {
                            start = ((EDLayout) items.get(i - 1)).mAimPos.getY();
                        } else {
                            start = mAimPos.getY();
                        }

                        if (i + 1 < items.size()) {
                            end = ((EDLayout) items.get(i + 1)).mAimPos.getY();
                        } else {
                            end = layout.getTopInset() - mVerticalSpace;
                        }
                    } else {
                        if (i - 1 >= 0) {
                            end = ((EDLayout) items.get(i - 1)).mAimPos.getY();
                        } else {
                            end = mAimPos.getY();
                        }

                        if (i + 1 < items.size()) {
                            start = ((EDLayout) items.get(i + 1)).mAimPos.getY();
                        } else {
                            start = layout.getAimBottom() + mVerticalSpace;
                        }
                    }

                    // A drop strictly inside the slot lands on the child itself, at distance 0.
                    if (dropCenterPos.y > end && dropCenterPos.y < start) {
                        bFind = true;
                        y = layout.mAimPos.getY();
                        adsorbedShape.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                        adsorbedShape.mDistance = 0;
                        break;
                    }
                }
            }

            // otherwise insert between neighbouring items
            if(!bFind) {
                // In this second pass the drop must fall inside a child's unpadded outline
                // horizontally. Its y then picks the gap on the parent side of that child or on
                // the far side.
                x = mAimPos.getX();

                for (int i = 0; i < items.size(); i++) {
                    EDLayout layout = (EDLayout) items.get(i);

                    if(dropCenterPos.x < layout.mOutline.left || dropCenterPos.x > layout.mOutline.right) {
                        continue;
                    }

                    // Going up, a y larger than the child's means the drop lies between the child
                    // and the parent side.
                    if(bUp) {
                        if(dropCenterPos.y > layout.mAimPos.getY()) {
                            if (i - 1 >= 0) {
                                if(dropCenterPos.y < ((EDLayout) items.get(i - 1)).mAimPos.getY()) {
                                    // The snap point is halfway between this child's bottom and
                                    // the previous child's top, e.g. 200 and 240 give 220.
                                    // mDistance is the drop's distance from it.
                                    y = (layout.mOutline.bottom + ((EDLayout) items.get(i - 1)).mOutline.top) * 0.5f;
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                    adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                    bFind = true;
                                    break;
                                } else {
                                    continue;
                                }
                            }

                            // For the first child, a drop between it and the parent's centre snaps
                            // halfway between the child's top and the parent's outline bottom,
                            // with mIndex 0.
                            if(dropCenterPos.y < mAimPos.getY()) {
                                y = (layout.mOutline.top + mOutline.bottom) * 0.5f;
                                adsorbedShape.mIndex = 0;
                                adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                bFind = true;
                                break;
                            } else {
                                continue;
                            }
                        } else {
                            // A drop beyond the child, away from the parent, takes the gap to the
                            // next child once it passes that child's y.
                            if(i + 1 < items.size()) {
                                if(dropCenterPos.y > ((EDLayout)items.get(i + 1)).mAimPos.getY()) {
                                    y = (layout.mOutline.top + ((EDLayout)items.get(i + 1)).mOutline.bottom) * 0.5f;
                                    adsorbedShape.mIndex = layout.mShape.getObjectId();
                                    adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                    bFind = true;
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                // After the last child, a drop whose y exceeds getTopInset() minus
                                // half a gap snaps to getTopInset() minus a full gap minus half
                                // the dragged height.
                                if(dropCenterPos.y > layout.getTopInset() - mVerticalSpace * 0.5f) {
                                    y = layout.getTopInset() - mVerticalSpace - adsorbedShape.mRect.height() * 0.5f;
                                    adsorbedShape.mIndex = layout.mShape.getObjectId();
                                    adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                    bFind = true;
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    } else {
                        // Going down mirrors the upward branch: a y past the child's points to the
                        // gap after it, and one nearer the parent points to the gap before it.
                        if(dropCenterPos.y > layout.mAimPos.getY()) {
                            if (i + 1 < items.size()) {
                                if(dropCenterPos.y < ((EDLayout)items.get(i + 1)).mAimPos.getY()) {
                                    y = (layout.mOutline.bottom + ((EDLayout)items.get(i + 1)).mOutline.top) * 0.5f;
                                    adsorbedShape.mIndex = layout.mShape.getObjectId();
                                    adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                    bFind = true;
                                    break;
                                } else {
                                    continue;
                                }
                            }

                            // After the last child, the band reaches one gap plus the dragged
                            // height past the child's bottom. The snap point is one gap plus half
                            // that height past it. E.g. bottom 300, gap 20, height 40: drops below
                            // 360 snap to 340.
                            if(dropCenterPos.y < layout.getAimBottom() + mVerticalSpace + adsorbedShape.mRect.height()) {
                                y = layout.getAimBottom() + mVerticalSpace + adsorbedShape.mRect.height() * 0.5f;
                                adsorbedShape.mIndex = layout.mShape.getObjectId();
                                adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                bFind = true;
                                break;
                            } else {
                                continue;
                            }
                        } else {
                            // A drop on the parent side takes the gap to the previous child once
                            // it passes that child's y.
                            if(i - 1 >= 0) {
                                if(dropCenterPos.y > ((EDLayout) items.get(i - 1)).mAimPos.getY()) {
                                    y = (layout.mOutline.top + ((EDLayout) items.get(i - 1)).mOutline.bottom) * 0.5f;
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                    adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                    bFind = true;
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                // For the first child, a drop below the parent's centre snaps
                                // halfway between the child's top and the parent's outline bottom.
                                if(dropCenterPos.y > mAimPos.getY()) {
                                    y = (layout.mOutline.top + mOutline.bottom) * 0.5f;
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                    adsorbedShape.mDistance = Math.abs(dropCenterPos.y - y);
                                    bFind = true;
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no children, the spot lies one gap plus half the dragged height beyond the
            // parent's outline on the growing side, with mIndex 0.
            if (bUp) {
                y = mOutline.top - mVerticalSpace - adsorbedShape.mRect.height() * 0.5f;
            } else {
                y = mOutline.bottom + mVerticalSpace + adsorbedShape.mRect.height() * 0.5f;
            }

            x = mAimPos.getX();
            adsorbedShape.mIndex = 0;

            // mDistance is 0 inside the outline. Otherwise it is the drop's distance past the
            // outline edge on the side of the parent's centre where it falls.
            if(mOutline.contains(dropCenterPos.x, dropCenterPos.y)) {
                adsorbedShape.mDistance = 0;
            } else if(dropCenterPos.y > mAimPos.getY()) {
                adsorbedShape.mDistance = dropCenterPos.y - mOutline.bottom;
            } else {
                adsorbedShape.mDistance = mOutline.top - dropCenterPos.y;
            }

            bFind = true;
        }

        if (bFind) {
            createAdsorbedConnector(new PointF(x, y), adsorbedShape);
        }

        return bFind;
    }

    /**
     * Places item to the right of this layout, centred on it vertically. It then grows this
     * layout's width, height and base line to take the item in. Returns at once if either argument
     * is null.
     */
    @Override
    public void onSummaryAttached(EDLayout item, EDBoundary bound) {
        if (null == item || null == bound) {
            return;
        }

        // The horizontal gap is the boundary margin plus an offset that depends on whether bound
        // is a boundary or a summary.
        float hGap = bound.getBoundMargin(false);
        if(bound.getType() == ID_Schema4.ID4_Boundary) {
            hGap += EDConst.Boundary_Offset;
        } else {
            hGap += EDConst.Summary_Offset;
        }

        // x puts the item's left edge hGap past this layout's right edge. E.g. aim x 100, mWidth
        // 80, mBaseX 30, hGap 20, item.mBaseX 10 give 100 + 50 + 20 + 10 = 180. The item then
        // starts at 170, while this layout ends at 150.
        float x = mAimPos.getX() + (mWidth - mBaseX) + hGap + item.mBaseX, y;
        // y is the vertical middle of this layout's extent. A rotated layout shifts it down by
        // half its raw shape height, and a rotated item is lifted by half of its own.
        if (isRotated()) {
            y = mAimPos.getY() + mShape.getRawHeight() * 0.5f - mBaseY + mHeight * 0.5f;
        } else {
            y = mAimPos.getY() - mBaseY + mHeight * 0.5f;
        }

        if (item.isRotated()) {
            y -= item.mShape.getRawHeight() * 0.5f;
        }

        item.moveTo(x, y);

        // Width grows by the whole gap plus the item's width, which matches x placing the item
        // entirely past the current right edge.
        mWidth += hGap + item.mWidth;

        float top = Math.min(item.mAimPos.getY() - item.mBaseY, mAimPos.getY() - mBaseY);
        float bottom = Math.max(item.mAimPos.getY() + (item.mHeight - item.mBaseY), mAimPos.getY() + (mHeight - mBaseY));

        // Height and base line only grow. top and bottom span both boxes, and mBaseY becomes the
        // distance from the aim y to the higher top.
        mHeight = Math.max(mHeight, bottom - top);
        mBaseY = Math.max(mBaseY, mAimPos.getY() - top);
    }

    /**
     * Stacks each group's children and spaces along the axis from the parent's outline, centres
     * summaries beside their runs, and pulls children closer where their extents leave slack. It
     * then resizes this layout to the covered area. It reads the mNextItem, mPreItem, mLinkLayout,
     * mHoldedItems and mBoundWidth fields that adjustLayouts sets on its spaces.
     */
    @Override
    public void onGroupsReady(Map layoutGroups) {
        for (Map.Entry entry : (Set<Map.Entry>) layoutGroups.entrySet()) {
            List subItems = (List) entry.getValue();
            if (subItems.isEmpty()) {
                continue;
            }
            LayoutDirection clockFace = (LayoutDirection) entry.getKey();

            // tailItem is the last real layout in the group. No gap follows it, and the final
            // growing edge is measured from it.
            EDLayout tailItem = (EDLayout) EDLayout.findLastShapeLayout(subItems).first;

            measureItems(LayoutDirection.ldRight, subItems);

            // pointOffset is the running cursor. Its x stays on the parent's axis, and its y
            // starts one gap beyond the outline and moves by each item's height, plus a gap after
            // real items.
            float y = 0f;
            PointF pointOffset = new PointF();
            pointOffset.x = mAimPos.getX();
            if(clockFace == LayoutDirection.ldDown) {
                pointOffset.y = mOutline.bottom + mVerticalSpace;
            } else {
                pointOffset.y = mOutline.top - mVerticalSpace;
            }

            // The bounds start as the parent's outline and widen with every item placed.
            float top = mOutline.top;
            float bottom = mOutline.bottom;
            float left = mOutline.left;
            float right = mOutline.right;

            EDLayout lastLayout = null;

            for (int i = 0; i < subItems.size(); i++) {
                EDLayout layout = (EDLayout) subItems.get(i);
                if (layout.isSpace()) {
                    EDLayoutSpace spaceLayout = (EDLayoutSpace) layout;
                    // A space's span starts at the cursor. Going down, its base line lies mBaseY
                    // past the cursor; going up, it lies mHeight - mBaseY before it.
                    if(LayoutDirection.ldDown == clockFace) {
                        y = pointOffset.y + spaceLayout.mBaseY;
                    } else {
                        y = pointOffset.y - (spaceLayout.mHeight - spaceLayout.mBaseY);
                    }

                    float x = pointOffset.x;

                    spaceLayout.mAimPos.setX(x);
                    spaceLayout.mAimPos.setY(y);

                    // the closing space of a boundary places its summary
                    if(spaceLayout.mNextItem == null) {
                        EDLayoutItem preItem = spaceLayout.mPreItem;
                        EDLayout itemLink = spaceLayout.mLinkLayout;
                        float cx, cy, cyEnd;

                        // The summary sits at the outer edge of the reserved width. A rightward
                        // summary ends at cursor x plus mBoundWidth; any other starts at cursor x
                        // minus it.
                        if(null != itemLink) {
                            if(itemLink.isRightward()) {
                                cx = pointOffset.x + spaceLayout.mBoundWidth - (itemLink.mWidth - itemLink.mBaseX);
                            } else {
                                cx = pointOffset.x - spaceLayout.mBoundWidth + itemLink.mBaseX;
                            }

                            // cy starts at the opening space's inner edge and cyEnd at this
                            // closing space's inner edge. Their midpoint centres the summary on
                            // the held run.
                            if(clockFace == LayoutDirection.ldDown) {
                                cy = preItem.mAimPos.getY() + (preItem.mHeight - preItem.mBaseY);
                                cyEnd = spaceLayout.mAimPos.getY() - spaceLayout.mBaseY;
                                // After a non-tail item the cursor already holds a trailing gap,
                                // which is taken back so cyEnd meets the last held item's edge.
                                if(lastLayout != null && lastLayout != tailItem) {
                                    cyEnd -= mVerticalSpace;
                                }
                            } else {
                                cy = preItem.mAimPos.getY() - preItem.mBaseY;
                                cyEnd = spaceLayout.mAimPos.getY() + (spaceLayout.mHeight - spaceLayout.mBaseY);
                                if(lastLayout != null && lastLayout != tailItem) {
                                    cyEnd += mVerticalSpace;
                                }
                            }

                            // E.g. inner edges at 100 and 180 give cy 140.
                            cy = (cy + cyEnd) * 0.5f;

                            if(itemLink.isRotated()) {
                                cy -= itemLink.mShape.getRawHeight() * 0.5f;
                            }

                            itemLink.moveTo(cx, cy);

                            // The reserved width between the axis and the summary widens the
                            // horizontal bounds.
                            if(itemLink.isRightward()) {
                                left = Math.min(left, pointOffset.x);
                                right = Math.max(right, pointOffset.x + spaceLayout.mBoundWidth);
                            } else {
                                left = Math.min(left, pointOffset.x - spaceLayout.mBoundWidth);
                                right = Math.max(right, pointOffset.x);
                            }
                        }
                    }

                    if(clockFace == LayoutDirection.ldDown) {
                        pointOffset.y += layout.mHeight;
                    } else {
                        pointOffset.y -= layout.mHeight;
                    }
                } else {
                    // A real item is placed like a space, with its base line offset from the
                    // cursor. A rotated item is lifted by half its raw height.
                    if (LayoutDirection.ldDown == clockFace) {
                        y = pointOffset.y + layout.mBaseY;
                        if (layout.isRotated()) {
                            y -= layout.mShape.getRawHeight() * 0.5f;
                        }

                        pointOffset.y += layout.mHeight;
                    } else {
                        y = pointOffset.y - (layout.mHeight - layout.mBaseY);
                        if (layout.isRotated()) {
                            y -= layout.mShape.getRawHeight() * 0.5f;
                        }

                        pointOffset.y -= layout.mHeight;
                    }

                    float x = pointOffset.x;
                    float width = layout.mWidth;
                    float offset = layout.mBaseX;

                    // This is the item's horizontal extent around the axis x.
                    left = Math.min(left, x - offset);
                    right = Math.max(right, width - offset + x);

                    // Every real item except the tail is followed by one gap.
                    if(layout != tailItem) {
                        if(clockFace == LayoutDirection.ldDown) {
                            pointOffset.y += mVerticalSpace;
                        } else {
                            pointOffset.y -= mVerticalSpace;
                        }
                    }

                    layout.moveTo(x, y);
                    lastLayout = layout;
                }
            }

            // Only real items take part in the compaction below; spaces and summaries are not
            // moved by it.
            List allShapes = new ArrayList();
            for (EDLayout layout : (List<EDLayout>)subItems) {
                if(!layout.isSpace()) {
                    allShapes.add(layout);
                }
            }

            // pull items closer where their sub trees leave empty room
            float dropMatches = 0;
            // shift comes from the page spacing and is held back from each reduction, so at most
            // mVerticalSpace - shift is removed per gap.
            float shift = EDConst.adjustVerticalSpacing(getLayoutManager().getPage().mHSpacing);

            for (int i = 0; i < allShapes.size(); i++) {
                EDLayout layout = (EDLayout) allShapes.get(i);
                dropMatches = 0;

                // The first item is measured against the parent. Its slack is how far its extent
                // reaches past its shape body toward the parent: beyond half the raw height from
                // the base line, or beyond the whole raw height when rotated going down.
                if (i == 0) {
                    if(clockFace == LayoutDirection.ldDown) {
                        if (layout.isRotated()) {
                            if(layout.mBaseY > layout.mShape.getRawHeight()) {
                                dropMatches = layout.mBaseY - layout.mShape.getRawHeight();
                            }
                        } else {
                            if(layout.mBaseY > layout.mShape.getRawHeight() * 0.5f) {
                                dropMatches = layout.mBaseY - layout.mShape.getRawHeight() * 0.5f;
                            }
                        }

                        // The slack is capped at mVerticalSpace - shift. E.g. gap 20, shift 5 and
                        // slack 12 give 12, while slack 30 gives 15.
                        if (dropMatches > 0) {
                            if(dropMatches > mVerticalSpace) {
                                dropMatches = mVerticalSpace - shift;
                            } else {
                                dropMatches = Math.min(mVerticalSpace - shift, dropMatches);
                            }
                        }
                    } else {
                        if (layout.isRotated()) {
                            if(layout.mHeight > layout.mBaseY) {
                                dropMatches = layout.mHeight - layout.mBaseY;
                            }
                        } else {
                            if(layout.mHeight - layout.mBaseY > layout.mShape.getRawHeight() * 0.5f) {
                                dropMatches = layout.mHeight - layout.mBaseY - layout.mShape.getRawHeight() * 0.5f;
                            }
                        }

                        if (dropMatches > 0) {
                            if(dropMatches > mVerticalSpace) {
                                dropMatches = mVerticalSpace - shift;
                            } else {
                                dropMatches = Math.min(mVerticalSpace - shift, dropMatches);
                            }
                        }
                    }
                } else {
                    // Each later item adds the previous item's slack on its far side to its own
                    // slack on the near side, then caps the sum the same way.
                    EDLayout preLayout = (EDLayout) allShapes.get(i - 1);

                    if(clockFace == LayoutDirection.ldDown) {
                        if (preLayout.isRotated()) {
                            if(preLayout.mHeight > preLayout.mBaseY) {
                                dropMatches = preLayout.mHeight - preLayout.mBaseY;
                            }
                        } else {
                            if(preLayout.mHeight - preLayout.mBaseY > preLayout.mShape.getRawHeight() * 0.5f) {
                                dropMatches = preLayout.mHeight - preLayout.mBaseY - preLayout.mShape.getRawHeight() * 0.5f;
                            }
                        }

                        if (layout.isRotated()) {
                            if(layout.mBaseY > layout.mShape.getRawHeight()) {
                                dropMatches += layout.mBaseY - layout.mShape.getRawHeight();
                            }
                        } else {
                            if(layout.mBaseY > layout.mShape.getRawHeight() * 0.5f) {
                                dropMatches += layout.mBaseY - layout.mShape.getRawHeight() * 0.5f;
                            }
                        }

                        if (dropMatches > 0) {
                            if(dropMatches > mVerticalSpace) {
                                dropMatches = mVerticalSpace - shift;
                            } else {
                                dropMatches = Math.min(mVerticalSpace - shift, dropMatches);
                            }
                        }
                    } else {
                        if (preLayout.isRotated()) {
                            if(preLayout.mBaseY > preLayout.mShape.getRawHeight()) {
                                dropMatches = preLayout.mBaseY - preLayout.mShape.getRawHeight();
                            }
                        } else {
                            if(preLayout.mBaseY > preLayout.mShape.getRawHeight() * 0.5f) {
                                dropMatches = preLayout.mBaseY - preLayout.mShape.getRawHeight() * 0.5f;
                            }
                        }

                        if (layout.isRotated()) {
                            if(layout.mHeight > layout.mBaseY) {
                                dropMatches += layout.mHeight - layout.mBaseY;
                            }
                        } else {
                            if(layout.mHeight - layout.mBaseY > layout.mShape.getRawHeight() * 0.5f) {
                                dropMatches += layout.mHeight - layout.mBaseY - layout.mShape.getRawHeight() * 0.5f;
                            }
                        }

                        if (dropMatches > 0) {
                            if(dropMatches > mVerticalSpace) {
                                dropMatches = mVerticalSpace - shift;
                            } else {
                                dropMatches = Math.min(mVerticalSpace - shift, dropMatches);
                            }
                        }
                    }
                }

                // The reduction moves this item and all items after it toward the parent, so
                // reductions add up along the group. Each moved item also adds the amount to its Y
                // offset.
                for (int j = i; j < allShapes.size(); j++) {
                    layout = (EDLayout) allShapes.get(j);

                    layout.setYOffset(layout.getYOffset() + dropMatches);
                    if (clockFace == LayoutDirection.ldDown) {
                        layout.moveTo(layout.mAimPos.getX(), layout.mAimPos.getY() - dropMatches);
                    } else {
                        layout.moveTo(layout.mAimPos.getX(), layout.mAimPos.getY() + dropMatches);
                    }
                }
            }

            // Each closing space's summary moves by the average of the Y offsets of its first and
            // last held items, so it stays centred on the compacted run.
            for (int i = 0; i < subItems.size(); i++) {
                EDLayout layout = (EDLayout) subItems.get(i);

                if(layout.isSpace()) {
                    EDLayoutSpace spaceLayout = (EDLayoutSpace)layout;
                    if(spaceLayout.mPreItem != null && spaceLayout.mNextItem == null) {
                        EDLayout itemLink = spaceLayout.mLinkLayout;
                        if(null != itemLink) {
                            y = (spaceLayout.mHoldedItems.get(0).getYOffset() + spaceLayout.mHoldedItems.get(spaceLayout.mHoldedItems.size() - 1).getYOffset()) * 0.5f;
                            if(clockFace == LayoutDirection.ldDown) {
                                itemLink.moveTo(itemLink.mAimPos.getX(), itemLink.mAimPos.getY() - y);
                            } else {
                                itemLink.moveTo(itemLink.mAimPos.getX(), itemLink.mAimPos.getY() + y);
                            }

                            // Moved summaries may reach past the current bounds, so they widen top
                            // and bottom.
                            top = Math.min(itemLink.mAimPos.getY() - itemLink.mBaseY, top);
                            bottom = Math.max(itemLink.mAimPos.getY() + (itemLink.mHeight - itemLink.mBaseY), bottom);
                        }
                    }
                }
            }

            // The growing edge comes from the tail item after compaction, plus the heights of any
            // layouts after it in the group. Those layouts, such as closing spaces, were not
            // compacted.
            if(clockFace == LayoutDirection.ldDown) {
                float edge;
                if(tailItem.isRotated()) {
                    edge = tailItem.mAimPos.getY() + (tailItem.mHeight - tailItem.mBaseY) + tailItem.mShape.getRawHeight() * 0.5f;
                } else {
                    edge = tailItem.mAimPos.getY() + (tailItem.mHeight - tailItem.mBaseY);
                }

                int pos = subItems.indexOf(tailItem);
                if (tailItem != subItems.get(subItems.size() - 1)) {
                    for (int i = pos + 1; i < subItems.size(); i++) {
                        edge += ((EDLayout)subItems.get(i)).mHeight;
                    }
                }

                bottom = Math.max(edge, bottom);
            } else {
                float edge;
                if(tailItem.isRotated()) {
                    edge = tailItem.mAimPos.getY() + tailItem.mShape.getRawHeight() * 0.5f - tailItem.mBaseY;
                } else {
                    edge = tailItem.mAimPos.getY() - tailItem.mBaseY;
                }

                int pos = subItems.indexOf(tailItem);
                if (tailItem != subItems.get(subItems.size() - 1)) {
                    for (int i = pos + 1; i < subItems.size(); i++) {
                        edge -= ((EDLayout)subItems.get(i)).mHeight;
                    }
                }

                top = Math.min(edge, top);
            }

            // Base x and width only grow here.
            mBaseX = Math.max(mBaseX, mAimPos.getX() - left);

            mWidth = Math.max(mWidth, right - left);

            // mBaseY is recomputed only for the upward group, as the distance from the aim y to
            // the new top, plus half the raw height when rotated.
            if (clockFace == LayoutDirection.ldUp) {
                if (isRotated()) {
                    mBaseY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - top;
                } else {
                    mBaseY = mAimPos.getY() - top;
                }
            }

            // Height is assigned, not maxed, so the last group processed sets it.
            mHeight = bottom - top;
        }
    }
}
