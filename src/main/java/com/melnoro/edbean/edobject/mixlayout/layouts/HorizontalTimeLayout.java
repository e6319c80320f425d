/*
 * Lays out a shape's child topics as a horizontal timeline that runs right or left from the host,
 * in one row along the host's centre line. onGroupItems gives each child a branch mode: group
 * heads alternate between downward and upward trees, and the rest of each group follows its head's
 * side. It then files the whole list under one direction key. adjustLayouts frames a boundary's
 * run of items with two space items; the later space carries the linked layout, its height and the
 * items it holds, for onGroupsReady to read. onGroupsReady moves a pen along the line to place
 * items and spaces and to centre linked layouts over their run, and grows this layout's width,
 * height and base point. unionBounds, computeEdgePoints, buildConnectorPath and tryAdsorb work
 * from the placed positions to report bounds, connector end points and paths, and drop targets.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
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
import java.util.Vector;

/**
 *横向有向的时间线布局
 */
public class HorizontalTimeLayout extends HorizontalLayout
{
    /**
     * Layout categories whose group heads keep their own layout. In onGroupItems only elcTree
     * layouts are mirrored toward the timeline direction, while elcOrganization layouts reach the
     * candidate check unchanged.
     */
    private static Set<LayoutCategory> s_layoutCategories = new HashSet<>(Arrays.asList(LayoutCategory.elcTree, LayoutCategory.elcOrganization));

    public HorizontalTimeLayout(LayoutMode t)
    {
        super(t);
    }

    /**
     * Runs the parent's setup first, so anything set here replaces it. Spacing is reset only when
     * style flag 256 is clear and a host page exists. Direction is remapped only for the two
     * timeline modes.
     */
    @Override
    public void setShape(EDMMShape shape)
    {
        super.setShape(shape);

        EDPage page;

        // With flag 256 set, the spacing that super.setShape produced is kept as is.
        if (!shape.getBranchFormat().hasStyleFlag(256))
        {
            page = shape.getHostPage();

            if (page != null)
            {
                // Both axes take the page's horizontal spacing times EDConst.TimeLine_Rate, so a
                // page spacing of 20 and a rate r give 20r for horizontal and vertical alike.
                setHorizontalSpace(page.mHSpacing * EDConst.TimeLine_Rate);
                setVerticalSpace(page.mHSpacing * EDConst.TimeLine_Rate);
            }
        }

        /// 映射布局方向.
        switch (shape.getLayout2())
        {
            case OLyt_TimeLeft:
                setLayoutDirection(EDLayout.LayoutDirection.ldLeft);
                break;

            case OLyt_TimeRight:
                setLayoutDirection(EDLayout.LayoutDirection.ldRight);
                break;

            // Any other layout keeps the direction the parent set.
            default:break;
        }
    }

    /**
     *调整子主题所在文本对象的边界框为当前同一布局的子主题外边框.
     * @param ld 方向
     * @param items 要调整边界大小的布局项目
     * @param subBoundary 对应边界框
     * @param linkedOrganizationLayout 边界框的父级边界框中表示为关联子主题的项目
     */
    @Override
    public List adjustLayouts(EDLayout.LayoutDirection ld, List items, EDBoundary subBoundary, EDLayout linkedOrganizationLayout)
    {
        // With no boundary the list is returned as passed in, with no spaces inserted.
        if (null == subBoundary)
        {
            return items;
        }

        // The boundary's first and last top shapes mark the run of items to frame, so the list is
        // expected to hold at least one shape.
        List boundaryShapes = subBoundary.getTopShapes();

        // The loop below stops before endIndex, and rightSpace is later inserted at endIndex, so
        // endIndex works as one past the run's last item.
        int startIndex = EDLayout.findGroupStart(items, (EDMMShape) boundaryShapes.get(0));
        int endIndex = EDLayout.findGroupEnd(items, (EDMMShape) boundaryShapes.get(boundaryShapes.size() - 1));

        // Either shape not being found in items leaves the list unchanged.
        if (startIndex < 0 || endIndex < 0)
        {
            return items;
        }

        // Holds the non-space layouts of the run. They are handed to the trailing space as its
        // held items.
        List<EDLayout> holdedItems = new ArrayList<>();
        int i;
        float totalWidth = 0, maxHeight = 0;

        // totalWidth adds each real item's width plus one gap, while spaces add only their width.
        // For items of width 40 and 60 with a gap of 10, the loop gives 50 + 70 = 120, and the
        // subtraction after the loop brings it to 110 = 40 + 10 + 60.
        for (i = startIndex; i < endIndex; ++i)
        {
            EDLayout layoutItem = (EDLayout) items.get(i);

            /// 考虑基线错位: maxHeight = Math.max(paraHeight - (paraHeight - baseY), otherHeight - (otherHeight - baseY), ...)
            if (layoutItem.isSpace())  /// 修齐空间.
            {
                totalWidth += layoutItem.mWidth;
            }
            else
            {
                totalWidth += layoutItem.mWidth + mHorizontalSpace;
                holdedItems.add(layoutItem);
            }

            // For each item, counts only the reach on the item's own side of the line. A space
            // counts its full height, an upward layout counts mBaseY (the part above its base),
            // and any other layout counts mHeight - mBaseY. A downward item of height 50 with base
            // 20 contributes 30.
            maxHeight = Math.max((layoutItem.isSpace()? layoutItem.mHeight : ( EDConst.isUpwardLayout(layoutItem.getType()) ? layoutItem.mBaseY : (layoutItem.mHeight - layoutItem.mBaseY)) ), maxHeight);
        }

        // Removes the gap added after the last real item, so the width covers only the gaps
        // between items.
        totalWidth -= mHorizontalSpace;

        RectF spaceRect0 = new RectF(),
                spaceRect1 = new RectF();

        // Both rects start at the origin, so adding to right and bottom sets their width and
        // height.
        float margin = subBoundary.getBoundMargin(false);

        // With a linked layout, the two spaces split the linked layout's width around its base X,
        // less half the run's width, which centres the linked layout over the run. For a right
        // timeline with linked width 200, base X 80, run width 100 and margin 10, the leading rect
        // gets max(80 - 50, 10) = 30 and the trailing rect gets max(200 - 80 - 50, 10) = 70. A
        // left timeline swaps the two because its items run the other way.
        if (null != linkedOrganizationLayout)
        {
            if (subBoundary.getType() == ID_Schema4.ID4_Boundary)
            {
                if (mType == LayoutMode.OLyt_TimeRight)
                {
                    // For ID4_Boundary each side is at least margin wide.
                    spaceRect0.right += Math.max(linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, margin);
                    spaceRect1.right += Math.max(linkedOrganizationLayout.mWidth - linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, margin);
                }
                else
                {
                    spaceRect1.right += Math.max(linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, margin);
                    spaceRect0.right += Math.max(linkedOrganizationLayout.mWidth - linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, margin);
                }

                // Space height covers the run's reach, the margin, the boundary offset and the
                // linked layout's own height, so the linked layout fits beyond the run.
                spaceRect0.bottom += maxHeight + margin + EDConst.Boundary_Offset + linkedOrganizationLayout.mHeight;
                spaceRect1.bottom += maxHeight + margin + EDConst.Boundary_Offset + linkedOrganizationLayout.mHeight;
            }
            else
            {
                // For other boundary types a side may shrink to zero width, and the height uses
                // EDConst.Summary_Offset instead of EDConst.Boundary_Offset.
                if (mType == LayoutMode.OLyt_TimeRight)
                {
                    spaceRect0.right += Math.max(linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, 0);
                    spaceRect1.right += Math.max(linkedOrganizationLayout.mWidth - linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, 0);
                }
                else
                {
                    spaceRect1.right += Math.max(linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, 0);
                    spaceRect0.right += Math.max(linkedOrganizationLayout.mWidth - linkedOrganizationLayout.mBaseX - 0.5f * totalWidth, 0);
                }

                spaceRect0.bottom += maxHeight + margin + EDConst.Summary_Offset + linkedOrganizationLayout.mHeight;
                spaceRect1.bottom += maxHeight + margin + EDConst.Summary_Offset + linkedOrganizationLayout.mHeight;
            }
        }
        else
        {
            // Without a linked layout both spaces are margin wide and maxHeight + margin tall.
            spaceRect0.bottom += maxHeight + margin;
            spaceRect0.right += margin;
            spaceRect1.bottom += maxHeight + margin;
            spaceRect1.right += margin;
        }

        EDLayoutSpace rightSpace, leftSpace;

        /// 添加右部空间填补长度.
        {
            // spaceRect1 becomes the trailing space placed after the run. It is built and inserted
            // first, so startIndex still points at the run's start when the leading space goes in.
            rightSpace = getLayoutManager().createLayoutSpace(spaceRect1);

            // When wide enough, the base sits half a margin in from the space's left edge.
            // Otherwise it stays as createLayoutSpace set it.
            if (rightSpace.mWidth >= margin)
            {
                rightSpace.mBaseX = 0.5f * margin;
            }

            // onGroupsReady reads these fields from the trailing space: mLinkLayout to move the
            // linked layout, and mBoundHeight to place it vertically and to widen the branch's min
            // and max Y.
            rightSpace.mLinkLayout = linkedOrganizationLayout;
            rightSpace.mBoundary = subBoundary;
            rightSpace.mHoldedItems = holdedItems;
            rightSpace.mBoundHeight = rightSpace.mHeight;

            // An endIndex at or past the list end appends the space; otherwise it is inserted just
            // before the item at endIndex, right after the run.
            if (items.size() <= endIndex)
            {
                items.add(rightSpace);
            }
            else
            {
                items.add(endIndex, rightSpace);
            }
        }

        /// 添加左部空间填补长度.
        {
            // The leading space is built from spaceRect0 and goes before the run.
            leftSpace = getLayoutManager().createLayoutSpace(spaceRect0);

            if (leftSpace.mWidth >= margin)
            {
                // The base sits half a margin in from the right edge, beside the run, mirroring
                // the trailing space.
                leftSpace.mBaseX = spaceRect0.width() - 0.5f * margin;
            }

            // Inserting at startIndex shifts the run and the trailing space one place later.
            items.add(startIndex, leftSpace);

            /// 设置后向和前向点.
            leftSpace.mNextItem = rightSpace;
            // Only the leading space gets mNextItem. onGroupsReady treats a space with a null
            // mNextItem as the trailing space, and reaches the leading one through its mPreItem.
            rightSpace.mPreItem = leftSpace;
        }

        return items;
    }

    @Override
    public void applyLayoutType(EDMMShape mmShape)
    {
    }

    /**
     * 覆写实现特定布局的边界框.
     */
    @Override
    public RectF unionBounds(RectF hostBounds)
    {
        // The result is this layout's own box united with the parent's, so it never comes out
        // smaller than the parent's bounds.
        RectF bounds = new RectF();

        //left-right mBaseX
        if (mItems.isEmpty())
        {
            // With no child items the outline is padded by the spacing on both sides, plus 20 more
            // on the side the timeline runs toward (left for OLyt_TimeLeft, right otherwise).
            if (mType == LayoutMode.OLyt_TimeLeft)
            {
                bounds.left = mOutline.left - mHorizontalSpace - 20f;
                bounds.right = mOutline.right + mHorizontalSpace;
            }
            else
            {
                bounds.left = mOutline.left - mHorizontalSpace;
                bounds.right = mOutline.right + mHorizontalSpace + 20f;
            }

            // The vertical pad is the vertical spacing plus 16, top and bottom alike.
            bounds.bottom = mOutline.bottom + mVerticalSpace + 16f;
            bounds.top = mOutline.top - mVerticalSpace - 16f;
        }
        else
        {
            // With items, the box comes from the aim position and base point. One horizontal gap
            // is added on the timeline's side. For a right timeline with aim X 100, base X 30,
            // width 200 and gap 10, the box spans 70 to 280.
            if (mType == LayoutMode.OLyt_TimeLeft)
            {
                bounds.left = mAimPos.getX() - mBaseX - mHorizontalSpace;
                bounds.right = mAimPos.getX() + mWidth - mBaseX;
            }
            else
            {
                bounds.left = mAimPos.getX() - mBaseX;
                bounds.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace;
            }

            //top-bottom mBaseY
            bounds.top = mAimPos.getY() - mBaseY - mVerticalSpace;
            // The vertical extent always gets one vertical gap added above and below.
            bounds.bottom = mAimPos.getY() + mHeight - mBaseY + mVerticalSpace;
        }

        // union widens bounds in place to include the parent's result.
        bounds.union(super.unionBounds(hostBounds));

        return bounds;
    }

    /**
     * 用子主题项目的前向或后向点创建用于连接两子主题的连接线路径.
     */
    @Override
    public EDPath buildConnectorPath(EDMMShape shape, EDMMConnector connector, int direct)
    {
        // Builds a path from the connector's begin point to its end point. It is a straight line
        // unless this shape conflicts in position with its previous sibling; then it becomes a
        // loop that bulges to the right or left of both shapes.
        EDMMShape subShape = shape,  //p2 - may be current.
                preShape,  //p1 - prev sub.
                lastShape, checkShape;
        EDShape hostRef = this.mShape;
        EDPath path = new EDPath();
        PointF pGlobalA, pGlobalB;
        float fOffsetA, fOffsetB, fControl, fMax;
        int conCtx;

        // A null shape yields an empty path.
        if (null == subShape)
        {
            return path;
        }

        path.clearSegments();
        pGlobalA = connector.getBeginPt();
        pGlobalB = connector.getEndPt();

        // With no previous sibling there is nothing to loop around, so the path is a straight
        // line.
        preShape = hostRef.findPrevSubMMShape(subShape.getObjectId(), false);
        if (null == preShape)
        {
            path.moveToPoint(pGlobalA);
            path.lineToPoint(pGlobalB);

            return path;
        }

        // The conflict count starts with the shape and its previous sibling, which are known to
        // conflict here, so conCtx is at least 1. It then walks the whole chain of earlier
        // siblings without stopping at the first pair that doesn't conflict.
        if (subShape.isPositionConflict(preShape))
        {
            /// Checking Real Conflict.
            lastShape = subShape;
            checkShape = hostRef.findPrevSubMMShape(subShape.getObjectId(), false);
            conCtx = 0;
            while (null != checkShape)
            {
                if (lastShape.isPositionConflict(checkShape))
                {
                    ++conCtx;
                }

                lastShape = checkShape;
                checkShape = hostRef.findPrevSubMMShape(checkShape.getObjectId(), false);
            }

            // An odd count bulges right and an even count bulges left. computeEdgePoints makes the
            // same choice, so the end points sit on the sides the loop passes. A conflict only
            // with the previous sibling gives 1 (right); another one between the previous sibling
            // and the one before it gives 2 (left).
            if (0 != (conCtx % 2))
            {
                //odd.
                fControl = 10 + 0.6f * Math.abs(subShape.getCenterPointRef().getY() - preShape.getCenterPointRef().getY());
                // fControl is how far the curve reaches past fMax: 10 plus 0.6 of the vertical
                // distance between centres, so 50 units apart gives 40.
                fOffsetA = preShape.getOutlineRect(true).width();
                fOffsetA = preShape.getBoundingRect(true, false).width() - fOffsetA + 0.2f * (fOffsetA - preShape.getWidth2());

                // The offset is the bounding width less the outline width, plus a fifth of the
                // outline width less width2. Bottom and TopBottom layouts use half of the bounding
                // width less width2 instead. For bounding 120, outline 100 and width2 80 the
                // offset is 20 + 4 = 24.
                if (preShape.getLayout2() == LayoutMode.OLyt_Bottom || preShape.getLayout2() == LayoutMode.OLyt_TopBottom)
                {
                    fOffsetA = 0.5f * (preShape.getBoundingRect(true, false).width() - preShape.getWidth2());
                }

                // 0.6 of the offset is added to the begin point's X, so 24 past an X of 300 gives
                // 314.4.
                fOffsetA = pGlobalA.x + 0.6f * fOffsetA;

                fOffsetB = subShape.getOutlineRect(true).width();
                fOffsetB = subShape.getBoundingRect(true, false).width() - fOffsetB + 0.2f * (fOffsetB - subShape.getWidth2());

                if (subShape.getLayout2() == LayoutMode.OLyt_Bottom || subShape.getLayout2() == LayoutMode.OLyt_TopBottom)
                {
                    fOffsetB = 0.5f * (subShape.getBoundingRect(true, false).width() - subShape.getWidth2());
                }
                // The leading plus is unary, so fOffsetB is just 0.6 of the offset. It is added to
                // the end point's X in the max that follows.
                fOffsetB = +0.6f * fOffsetB;

                // The loop turns at whichever point lies farther right, so it clears both shapes.
                fMax = Math.max(fOffsetA, pGlobalB.x + fOffsetB);

                // Under a tree-table parent the loop becomes square: out 8 units past fMax, a
                // 4-unit rounded turn toward the end point's Y, a straight vertical run, a turn
                // back, and a line into the end point.
                if (mShape.getSuperMMShape() != null && EDConst.isTreeTableLayout(mShape.getSuperMMShape().getLayout2()))
                {
                    path.moveToPoint(pGlobalA);
                    path.lineToPoint(new PointF(fMax + 8, pGlobalA.y));
                    path.cubicTo(new PointF(fMax + 8 + 2, pGlobalA.y), new PointF(fMax + 8 + 4, pGlobalA.y + 2), new PointF(fMax + 8 + 4, pGlobalA.y + 4));
                    path.lineToPoint(new PointF(fMax + 8 + 4, pGlobalB.y - 4));
                    path.cubicTo(new PointF(fMax + 8 + 4, pGlobalB.y - 2), new PointF(fMax + 8 + 2, pGlobalB.y), new PointF(fMax + 8, pGlobalB.y));
                    path.lineToPoint(pGlobalB);
                }
                else
                {
                    // Otherwise a single cubic bulge, with both control points fControl right of
                    // fMax at the begin and end heights.
                    path.moveToPoint(pGlobalA);
                    path.lineToPoint(new PointF(fMax, pGlobalA.y));
                    path.cubicTo(new PointF(fMax + fControl, pGlobalA.y), new PointF(fMax + fControl, pGlobalB.y), new PointF(fMax, pGlobalB.y));
                    path.lineToPoint(pGlobalB);
                }
            }
            else
            {
                // The left-side loop uses the same control reach as the right-side one.
                fControl = 10 + 0.6f * Math.abs(subShape.getCenterPointRef().getY() - preShape.getCenterPointRef().getY());
                fOffsetA = preShape.getOutlineRect(true).width();
                // Only Bottom and TopBottom layouts shift the turn point: by 0.6 of half the
                // bounding width less the outline width. Other layouts turn right at the end
                // point's X.
                fOffsetA = (preShape.getLayout2() == LayoutMode.OLyt_Bottom ||  preShape.getLayout2() == LayoutMode.OLyt_TopBottom ? 0.5f * (preShape.getBoundingRect(true, false).width() - fOffsetA) : 0 );
                fOffsetA = pGlobalA.x - 0.6f * fOffsetA;

                fOffsetB = subShape.getOutlineRect(true).width();
                fOffsetB = (subShape.getLayout2() == LayoutMode.OLyt_Bottom ||  subShape.getLayout2() == LayoutMode.OLyt_TopBottom ? 0.5f * (subShape.getBoundingRect(true, false).width() - fOffsetB) : 0 );
                fOffsetB = pGlobalB.x - 0.6f * fOffsetB;

                // fMax holds the smaller X here, so the loop passes left of both shapes.
                fMax = Math.min(fOffsetA, fOffsetB);

                // The square-corner variant again, mirrored to the left.
                if (mShape.getSuperMMShape() != null && EDConst.isTreeTableLayout(mShape.getSuperMMShape().getLayout2()))
                {
                    path.moveToPoint(pGlobalA);
                    path.lineToPoint(new PointF(fMax - 8, pGlobalA.y));
                    path.cubicTo(new PointF(fMax - 8 - 2, pGlobalA.y), new PointF(fMax - 8 - 4, pGlobalA.y + 2), new PointF(fMax - 8 - 4, pGlobalA.y + 4));
                    path.lineToPoint(new PointF(fMax - 8 - 4, pGlobalB.y - 4));
                    path.cubicTo(new PointF(fMax - 8 - 4, pGlobalB.y - 2), new PointF(fMax - 8 - 2, pGlobalB.y), new PointF(fMax - 8, pGlobalB.y));
                    path.lineToPoint(pGlobalB);
                }
                else
                {
                    // A single cubic bulge, with control points fControl left of the turn point.
                    path.moveToPoint(pGlobalA);
                    path.lineToPoint(new PointF(fMax, pGlobalA.y));
                    path.cubicTo(new PointF(fMax - fControl, pGlobalA.y), new PointF(fMax - fControl, pGlobalB.y), new PointF(fMax, pGlobalB.y));
                    path.lineToPoint(pGlobalB);
                }
            }
        }
        else
        {
            //normal link.
            path.moveToPoint(pGlobalA);
            // No conflict: a straight line from begin to end.
            path.lineToPoint(pGlobalB);
        }

        return path;
    }

    @Override
    public void computeEdgePoints(EDMMShape shape, PointF prevPt, PointF subPt)
    {
        // Writes the connector's end points into the caller's prevPt and subPt. Each goes on the
        // left or right edge of a shape's bounds, at its centre Y, or at centre Y plus half the
        // raw height for shapes whose style is 5.
        EDMMShape subShape = shape,  //p2.
                preShape,  //p1.
                lastShape, checkShape;
        EDMMShape hostRef = this.mShape;
        int subStyle, hostStyle, preStyle;
        RectF subRect, hostRect, preRect;

        // With a null shape or host, both points keep their incoming values.
        if (null == subShape || null == hostRef)
        {
            return;
        }

        subStyle = subShape.getShapeStyle();
        hostStyle = hostRef.getShapeStyle();

        subRect = subShape.getBounds(true);
        hostRect = hostRef.getBounds(true);

        // For a callout host, the rect is rebuilt around the centre from width2 and the raw height
        // instead of taken from getBounds.
        if (hostRef.getType() == ID_Schema4.ID4_Callout)
        {
            PointF hostTopLeft = new PointF(hostRef.getCenterPointRef().getX() - 0.5f * hostRef.getWidth2(), hostRef.getCenterPointRef().getY() - 0.5f * hostRef.getRawHeight());
            hostRect = new RectF(hostTopLeft.x, hostTopLeft.y, hostTopLeft.x + hostRef.getWidth2(), hostTopLeft.y + hostRef.getRawHeight());
        }

        // The previous sibling decides what the sub shape connects to: the host when there is
        // none, otherwise that sibling.
        preShape = hostRef.findPrevSubMMShape(subShape.getObjectId(), false);

        if (null == preShape)
        {
            // 没有前一个子主题时连接到中心主题.
            if (hostRef.getCenterPointRef().getX() > subShape.getCenterPointRef().getX())
            {
                // With no previous sibling the host and sub connect on their facing sides. A host
                // right of the sub uses the host's left edge and the sub's right edge, and the
                // other branch mirrors this.
                if (hostStyle == 5)
                {
                    prevPt.set(hostRect.left, hostRef.getCenterPointRef().getY() + 0.5f * hostRef.getRawHeight());
                }
                else
                {
                    prevPt.set(hostRect.left, hostRef.getCenterPointRef().getY());
                }

                if (subStyle == 5)
                {
                    subPt.set(subRect.right, subShape.getCenterPointRef().getY() + 0.5f * subShape.getRawHeight());
                }
                else
                {
                    subPt.set(subRect.right, subShape.getCenterPointRef().getY());
                }
            }
            else
            {
                if (hostStyle == 5)
                {
                    prevPt.set(hostRect.right, hostRef.getCenterPointRef().getY() + 0.5f * hostRef.getRawHeight());
                }
                else
                {
                    prevPt.set(hostRect.right, hostRef.getCenterPointRef().getY());
                }

                if (subStyle == 5)
                {
                    subPt.set(subRect.left, subShape.getCenterPointRef().getY() + 0.5f * subShape.getRawHeight());
                }
                else
                {
                    subPt.set(subRect.left, subShape.getCenterPointRef().getY());
                }
            }

            return;
        }

        // Style and bounds of the previous sibling, which now serves as the start of the link.
        preStyle = preShape.getShapeStyle();
        preRect = preShape.getBounds(true);

        /// 确定时间线方向
        if (subShape.isPositionConflict(preShape))
        {
            // if conflict, then detects whether need alternative display sides.

            /// Checking Real Conflict.
            lastShape = subShape;
            // Same conflict count as buildConnectorPath, starting from the sub and previous pair.
            checkShape = hostRef.findPrevSubMMShape(subShape.getObjectId(), false);
            int conCtx = 0;

            while (null != checkShape)
            {
                if (lastShape.isPositionConflict(checkShape))
                {
                    ++conCtx;
                }

                lastShape = checkShape;
                checkShape = hostRef.findPrevSubMMShape(checkShape.getObjectId(), false);
            }

            // An even count attaches both points on the left edges and an odd count on the right
            // edges, matching the side buildConnectorPath's loop bulges to.
            if (0 == (conCtx % 2))
            {
                //even.
                if (preStyle == 5)
                {
                    prevPt.set(preRect.left, preShape.getCenterPointRef().getY() + 0.5f * preShape.getRawHeight());
                }
                else
                {
                    prevPt.set(preRect.left, preShape.getCenterPointRef().getY());
                }

                if (subStyle == 5)
                {
                    subPt.set(subRect.left, subShape.getCenterPointRef().getY() + 0.5f * subShape.getRawHeight());
                }
                else
                {
                    subPt.set(subRect.left, subShape.getCenterPointRef().getY());
                }
            }
            else
            {
                if (preStyle == 5)
                {
                    prevPt.set(preRect.right, preShape.getCenterPointRef().getY() + 0.5f * preShape.getRawHeight());
                }
                else
                {
                    prevPt.set(preRect.right, preShape.getCenterPointRef().getY());
                }

                if (subStyle == 5)
                {
                    subPt.set(subRect.right, subShape.getCenterPointRef().getY() + 0.5f * subShape.getRawHeight());
                }
                else
                {
                    subPt.set(subRect.right, subShape.getCenterPointRef().getY());
                }
            }
        }
        else
        {
            //normal display order.
            if (preShape.getCenterPointRef().getX() > subShape.getCenterPointRef().getX())
            {
                // Without a conflict the previous and sub shapes connect on their facing sides,
                // judged by their centre X order.
                if (preStyle == 5)
                {
                    prevPt.set(preRect.left, preShape.getCenterPointRef().getY() + 0.5f * preShape.getRawHeight());
                }
                else
                {
                    prevPt.set(preRect.left, preShape.getCenterPointRef().getY());
                }

                if (subStyle == 5)
                {
                    subPt.set(subRect.right, subShape.getCenterPointRef().getY() + 0.5f * subShape.getRawHeight());
                }
                else
                {
                    subPt.set(subRect.right, subShape.getCenterPointRef().getY());
                }
            }
            else
            {
                if (preStyle == 5)
                {
                    prevPt.set(preRect.right, preShape.getCenterPointRef().getY() + 0.5f * preShape.getRawHeight());
                }
                else
                {
                    prevPt.set(preRect.right, preShape.getCenterPointRef().getY());
                }

                if (subStyle == 5)
                {
                    subPt.set(subRect.left, subShape.getCenterPointRef().getY() + 0.5f * subShape.getRawHeight());
                }
                else
                {
                    subPt.set(subRect.left, subShape.getCenterPointRef().getY());
                }
            }
        }
    }

    @Override
    public void onGroupItems(List items, Map branches)
    {
        // An empty list returns before anything is put into branches.
        if (items.isEmpty())
        {
            return;
        }

        // groups[i] names the group each item belongs to, and an item is a group head when the
        // entry equals its own index.
        int[] groups = new int[items.size()];
        EDLayout.fillGroupIndex(items, groups);
        // Set from each group head and read by every later non-head item until the next head.
        boolean lastUpBranch = false;  /// 指示前一个组是否为上分支.
        LayoutCategory layoutType;
        // Flips after each group head. The first head gets the downward tree (0), the second the
        // upward one, the third the downward one again.
        int upToggle = 0;  /// 组首交替上下分支.

        for (int i = 0; i < items.size(); ++i)
        {
            // Every item is cast to EDMMShape, so the list must hold only shapes.
            EDMMShape mmShape = (EDMMShape) items.get(i);
            LayoutMode bestLayout;
            //复合候选项添加：左右方向+树类 = 仅仅是本方向树类时。
            List candidates = null;

            // The allowed extra layouts depend on the timeline direction. They are set before
            // collectLayouts fills candidates.
            if (mType == LayoutMode.OLyt_TimeRight)
            {
                mmShape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightTreeUp, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_Top, LayoutMode.OLyt_Bottom, LayoutMode.OLyt_TopBottom));
            }
            else
            {
                mmShape.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_Top, LayoutMode.OLyt_Bottom, LayoutMode.OLyt_TopBottom));
            }

            candidates = new Vector();
            /// 收集候选项.
            mmShape.collectLayouts((Vector<LayoutMode>) candidates);

            /// 确定布局.
            bestLayout = (mmShape.getLayoutSet() == LayoutMode.OLyt_Auto ? mmShape.getLayout2() : mmShape.getLayoutSet() );

            // bestLayout is the shape's chosen layout, or its current one when the choice is
            // OLyt_Auto. Its category decides the group-head handling below.
            layoutType = EDLayoutManager.getLayoutCategory(bestLayout);

            // Group heads only: tree and organization layouts may keep their own choice, and
            // anything else gets the toggled tree for this direction.
            if (i == groups[i])
            {
                /// 布局属于树或组织范畴时.
                if (s_layoutCategories.contains(layoutType))
                {
                    // Tree layouts are mirrored to this side. Left and right trees swap,
                    // undirected trees take the toggled up or down form, and the time-tree
                    // variants map to the up or down tree. An organization layout goes through
                    // unchanged.
                    switch (layoutType)
                    {
                        case elcTree:
                            /// 将所有树朝向列出.
                            if (mType == LayoutMode.OLyt_TimeRight)
                            {
                                if (bestLayout == LayoutMode.OLyt_LeftTree)  //left
                                {
                                    bestLayout = LayoutMode.OLyt_RightTree;
                                }
                                else if (bestLayout == LayoutMode.OLyt_LeftTreeUp) //leftUp
                                {
                                    bestLayout = LayoutMode.OLyt_RightTreeUp;
                                }
                                else if (bestLayout == LayoutMode.OLyt_Tree || bestLayout == LayoutMode.OLyt_TreeUp)
                                {
                                    // The same toggle as the fallback, so an undirected tree
                                    // alternates just like a forced one.
                                    bestLayout = (upToggle != 0 ? LayoutMode.OLyt_RightTreeUp : LayoutMode.OLyt_RightTree);
                                }
                                else if (bestLayout == LayoutMode.OLyt_TimeTreeUp)
                                {
                                    bestLayout = LayoutMode.OLyt_RightTreeUp;  //Right and Up
                                }
                                else if (bestLayout == LayoutMode.OLyt_TimeTreeDown)
                                {
                                    bestLayout = LayoutMode.OLyt_RightTree;  //Right and Down
                                }
                            }
                            else
                            {
                                if (bestLayout == LayoutMode.OLyt_RightTree)  //Right
                                {
                                    bestLayout = LayoutMode.OLyt_LeftTree;
                                }
                                else if (bestLayout == LayoutMode.OLyt_RightTreeUp) //RightUp
                                {
                                    bestLayout = LayoutMode.OLyt_LeftTreeUp;
                                }
                                else if (bestLayout == LayoutMode.OLyt_Tree || bestLayout == LayoutMode.OLyt_TreeUp)
                                {
                                    bestLayout = (upToggle != 0 ? LayoutMode.OLyt_LeftTreeUp : LayoutMode.OLyt_LeftTree);
                                }
                                else if (bestLayout == LayoutMode.OLyt_TimeTreeUp)
                                {
                                    bestLayout = LayoutMode.OLyt_LeftTreeUp;  //Left and Up
                                }
                                else if (bestLayout == LayoutMode.OLyt_TimeTreeDown)
                                {
                                    bestLayout = LayoutMode.OLyt_LeftTree;  //Left and Down
                                }
                            }
                            break;

                        default:
                            break;
                    }

                    // A layout missing from the collected candidates falls back to the toggled
                    // tree for this direction.
                    if (!candidates.contains(bestLayout))
                    {
                        if (mType == LayoutMode.OLyt_TimeRight)
                        {
                            mmShape.setLayoutMode(upToggle != 0 ? LayoutMode.OLyt_RightTreeUp : LayoutMode.OLyt_RightTree, false);
                        }
                        else
                        {
                            mmShape.setLayoutMode(upToggle != 0 ? LayoutMode.OLyt_LeftTreeUp : LayoutMode.OLyt_LeftTree, false);
                        }
                    }
                    else
                    {
                        mmShape.setLayoutMode(bestLayout, false);
                    }
                }
                else
                {
                    // A category other than tree or organization always gets the toggled tree.
                    if (mType == LayoutMode.OLyt_TimeRight)
                    {
                        mmShape.setLayoutMode(upToggle != 0 ? LayoutMode.OLyt_RightTreeUp : LayoutMode.OLyt_RightTree, false);
                    }
                    else
                    {
                        mmShape.setLayoutMode(upToggle != 0 ? LayoutMode.OLyt_LeftTreeUp : LayoutMode.OLyt_LeftTree, false);
                    }
                }

                // Flipping only on heads makes the heads alternate, whatever the size of each
                // group.
                upToggle ^= 1;
                // Read back from the head after its mode is set, so the head's final side decides
                // how its followers are placed.
                lastUpBranch = EDConst.isUpwardLayout(mmShape.getLayout2());
            }
            else  //非组首
            {
                /**
                 * 要求: 时间线的顶部是不允许分布布局和下分支布局的.
                 */
                if (lastUpBranch)
                {
                    /// 调整布局.
                    if (mType == LayoutMode.OLyt_TimeLeft)
                    {
                        // A follower of an upward head stays on top. Top is kept, the down tree
                        // and Bottom are turned upward, and anything else, TopBottom included,
                        // becomes the upward tree.
                        switch (bestLayout)
                        {
                            case OLyt_Top:  //norm.
                                mmShape.setLayoutMode(bestLayout, false);
                                break;

                            case OLyt_LeftTree:
                                mmShape.setLayoutMode(LayoutMode.OLyt_LeftTreeUp, false);
                                break;

                            case OLyt_Bottom:
                                mmShape.setLayoutMode(LayoutMode.OLyt_Top, false);
                                break;

                            default:
                                mmShape.setLayoutMode(LayoutMode.OLyt_LeftTreeUp, false);
                                break;
                        }
                    }
                    else
                    {
                        switch (bestLayout)
                        {
                            case OLyt_Top:  //norm.
                                mmShape.setLayoutMode(bestLayout, false);
                                break;

                            case OLyt_RightTree:
                                mmShape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                                break;

                            case OLyt_Bottom:
                                mmShape.setLayoutMode(LayoutMode.OLyt_Top, false);
                                break;

                            default:
                                mmShape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                                break;
                        }
                    }
                }
                else
                {
                    // A follower of a downward head stays below. Top becomes Bottom, Bottom and
                    // TopBottom are kept, and anything else becomes the downward tree.
                    if (mType == LayoutMode.OLyt_TimeLeft)
                    {
                        switch (bestLayout)
                        {
                            case OLyt_Top:
                                mmShape.setLayoutMode(LayoutMode.OLyt_Bottom, false);
                                break;

                            case OLyt_TopBottom:
                            case OLyt_Bottom:  //norm.
                                mmShape.setLayoutMode(bestLayout, false);
                                break;

                            case OLyt_LeftTreeUp:
                                mmShape.setLayoutMode(LayoutMode.OLyt_LeftTree, false);
                                break;

                            default:
                                mmShape.setLayoutMode(LayoutMode.OLyt_LeftTree, false);
                                break;
                        }
                    }
                    else
                    {
                        switch (bestLayout)
                        {
                            case OLyt_Top:
                                mmShape.setLayoutMode(LayoutMode.OLyt_Bottom, false);
                                break;

                            case OLyt_TopBottom:
                            case OLyt_Bottom:  //norm.
                                mmShape.setLayoutMode(bestLayout, false);
                                break;

                            case OLyt_RightTreeUp:
                                mmShape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                                break;

                            default:
                                mmShape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                                break;
                        }
                    }
                }  //第一个为非UP组.
            }
        }  //for.

        // The whole list goes under the one direction key, replacing any list already stored
        // there.
        if (mType == LayoutMode.OLyt_TimeRight)
        {
            branches.put(EDLayout.LayoutDirection.ldRight, items);
        }
        else
        {
            branches.put(EDLayout.LayoutDirection.ldLeft, items);
        }
    }

    @Override
    public boolean tryAdsorb(PointF droppedPos, AdsorbedShape result)
    {
        // Finds where a dragged shape would land. It checks first whether the drop sits over the
        // slot of one of the source's own shapes, then looks for a gap between children or past
        // the end children, and falls back to the host when there are no children. resultAlignY is
        // the host's aim Y on every path.
        float resultCenter = 0.0f, resultAlignY = 0.0f;
        List<EDLayout> levelLayouts;
        boolean bFind = false;
        boolean isRight = mType == LayoutMode.OLyt_TimeRight;

        // === 1 ===
        levelLayouts = new ArrayList<>();
        // Only real child layouts take part, in mItems order; nulls and spaces are skipped.
        for (EDLayout item : mItems)
        {
            if (item != null && !item.isSpace())
            {
                levelLayouts.add(item);
            }
        }

        if (!levelLayouts.isEmpty())
        {
            // === 2 ===
            // 检测是否在某两个子主题之间.
            EDLayout subLay;
            float fPrevCenterX, fNextCenterY;
            // Shapes gathered from result.mSource. Step 2 matches only children whose shape is
            // among them.
            Set src = new HashSet<>();
            // 收集TimeLine来源源头布局.
            EDLayoutManager.collectItemShapes(result.mSource, src);

            for (int i = 0; i < levelLayouts.size(); ++i)
            {
                subLay = levelLayouts.get(i);

                // A child is considered only when the drop's Y lies within its outline's vertical
                // range.
                if (droppedPos.y < (subLay.mOutline.top) || droppedPos.y > (subLay.mOutline.bottom))
                {
                    continue;
                }

                // Set before the source check, so it holds even when no child matches.
                resultAlignY = this.mAimPos.getY();

                if (!src.contains(subLay.mShape))
                {
                    continue;
                }

                // The test range runs from the neighbour's aim X on the timeline's start side to
                // the neighbour's aim X on its far side. At the ends it uses the host's aim X, or
                // one gap past the child's edge. fNextCenterY holds an X value despite its name.
                if (isRight)
                {
                    fPrevCenterX = i - 1 >= 0 ? levelLayouts.get(i - 1).mAimPos.getX() : this.mAimPos.getX();
                    fNextCenterY = i + 1 < levelLayouts.size() ? levelLayouts.get(i + 1).mAimPos.getX() : subLay.getAimRight() + mHorizontalSpace;
                }
                else
                {
                    fNextCenterY = i - 1 >= 0 ? levelLayouts.get(i - 1).mAimPos.getX() : this.mAimPos.getX();
                    fPrevCenterX = i + 1 < levelLayouts.size() ? levelLayouts.get(i + 1).mAimPos.getX() : subLay.getAimLeft() - mHorizontalSpace;
                }

                // A drop inside that range targets the child's own spot, with distance 0 and the
                // child's previous sibling's id as the index.
                if (droppedPos.x > fPrevCenterX && droppedPos.x < fNextCenterY)
                {
                    resultCenter = subLay.mAimPos.getX();
                    result.mIndex = mShape.getPrevSubShapeId(subLay.mShape.getObjectId());
                    result.mDistance = 0;

                    bFind = true;

                    break;
                }
            }
            // === 2 ===

            // === 3 ===
            // 当前不处于子主题之间，则检测是否靠近某个子主题的边缘.
            if (!bFind)
            {
                // Step 3 scans children with the same vertical filter. It stops at the first gap
                // or end region that contains the drop's X.
                resultAlignY = this.mAimPos.getY();

                for (int i = 0; i < levelLayouts.size(); ++i)
                {
                    subLay = levelLayouts.get(i);

                    if (droppedPos.y < subLay.mOutline.top || droppedPos.y > subLay.mOutline.bottom)
                    {
                        continue;
                    }

                    // Right timeline: a drop left of a child's aim X tests the gap before it, and
                    // a drop at or right of it tests the gap after it.
                    if (isRight)
                    {
                        if (droppedPos.x < subLay.mAimPos.getX())
                        {
                            if (i - 1 >= 0)
                            {
                                /// 有前级的子主题.
                                if (droppedPos.x > levelLayouts.get(i - 1).mAimPos.getX())
                                {
                                    // The target centre is halfway between the two outlines. With
                                    // a previous outline right of 200 and a child left of 240 the
                                    // centre is 220, and a drop at 230 gives a distance of 10.
                                    resultCenter = ((subLay.mOutline.left + levelLayouts.get(i - 1).mOutline.right) * (0.5f));
                                    result.mIndex = mShape.getPrevSubShapeId(subLay.mShape.getObjectId());
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                            else
                            {
                                /// 第一个子主题的左边缘.
                                if (droppedPos.x > this.mAimPos.getX())
                                {
                                    // Before the first child, the centre is halfway between the
                                    // host outline and the child, and index 0 marks the first
                                    // slot.
                                    resultCenter = ((subLay.mOutline.left + this.mOutline.right) * (0.5f));
                                    result.mIndex = 0;
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            if (i + 1 < levelLayouts.size())
                            {
                                /// 有后级的子主题.
                                if (droppedPos.x < levelLayouts.get(i + 1).mAimPos.getX())
                                {
                                    // Inserting after this child uses the child's own id as the
                                    // index.
                                    resultCenter = ((subLay.mOutline.right + levelLayouts.get(i + 1).mOutline.left) * (0.5f));
                                    result.mIndex = subLay.mShape.getObjectId();
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                            else
                            {
                                /// 最后一个子主题的右边缘.
                                /**
                                 * 最后一个子主题右边的外边距内就可以吸附.
                                 */
                                if (droppedPos.x < subLay.getAimRight() + mHorizontalSpace * 0.5f)
                                {
                                    // Past the last child the drop is accepted within half a gap
                                    // of its right edge. The centre is one gap beyond that edge
                                    // plus half the dragged rect's width.
                                    resultCenter = (subLay.getAimRight() + mHorizontalSpace + result.mRect.width() * (0.5f));
                                    result.mIndex = subLay.mShape.getObjectId();
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // Left timeline: mirrored, so the next child lies to the left and the gap
                        // before a child lies to its right.
                        if (droppedPos.x < subLay.mAimPos.getX())
                        {
                            if (i + 1 < levelLayouts.size())
                            {
                                /// 有后级的子主题.
                                if (droppedPos.x > levelLayouts.get(i + 1).mAimPos.getX())
                                {
                                    resultCenter = ((subLay.mOutline.left + levelLayouts.get(i + 1).mOutline.right) * (0.5f));
                                    result.mIndex = subLay.mShape.getObjectId();
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                            else
                            {
                                /// 最后一个子主题的左边缘.
                                if (droppedPos.x > subLay.getAimLeft() - mHorizontalSpace * 0.5f)
                                {
                                    // Past the last child on the left, the centre is one gap and
                                    // half the dragged width beyond its left edge.
                                    resultCenter = (subLay.getAimLeft() - mHorizontalSpace - result.mRect.width() * (0.5f));
                                    result.mIndex = subLay.mShape.getObjectId();
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            if (i - 1 >= 0)
                            {
                                /// 有前级的子主题.
                                if (droppedPos.x < levelLayouts.get(i - 1).mAimPos.getX())
                                {
                                    // The gap between this child and the previous one on its
                                    // right; the index is the previous sibling's id.
                                    resultCenter = ((subLay.mOutline.right + levelLayouts.get(i - 1).mOutline.left) * (0.5f));
                                    result.mIndex = mShape.getPrevSubShapeId(subLay.mShape.getObjectId());
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                            else
                            {
                                /// 第一个子主题的右边缘.
                                if (droppedPos.x < this.mAimPos.getX())
                                {
                                    // Before the first child, the centre is halfway between the
                                    // child and the host outline. This side uses the
                                    // previous-sibling id as the index, where the right timeline
                                    // uses 0.
                                    resultCenter = ((subLay.mOutline.right + this.mOutline.left) * (0.5f));
                                    result.mIndex = mShape.getPrevSubShapeId(subLay.mShape.getObjectId());
                                    result.mDistance = Math.abs(droppedPos.x - resultCenter);
                                    bFind = true;
                                    break;
                                }
                            }
                        }  /// 在子主题的右侧.
                    }  //left or right.
                }  //for.
            }  //no-check.
            // === 3 ===
        }
        else  // no levels.
        {
            // find by root.
            if (isRight)
            {
                // With no children, the target is one gap beyond the host outline on the timeline
                // side, offset by half the dragged width.
                resultCenter = (this.mOutline.right + mHorizontalSpace + result.mRect.width() * (0.5f));
            }
            else
            {
                resultCenter = (this.mOutline.left - mHorizontalSpace - result.mRect.width() * (0.5f));
            }

            resultAlignY = this.mAimPos.getY();

            bFind = true;
            result.mIndex = 0;
            // Distance is 0 inside the host outline; otherwise it is the horizontal gap from the
            // outline edge on the drop's side.
            if (this.mOutline.contains(droppedPos.x, droppedPos.y))
            {
                result.mDistance = 0;
            }
            else
            {
                if (droppedPos.x > this.mAimPos.getX())
                {
                    result.mDistance = (droppedPos.x - this.mOutline.right);
                }
                else
                {
                    result.mDistance = (this.mOutline.left - droppedPos.x);
                }
            }
        }

        // The floating shape is placed only when a target was found, at the target centre and the
        // host's aim Y.
        if (bFind)
        {
            placeFloatingShape(new PointF(resultCenter, resultAlignY), result);
        }

        return bFind;
    }

    /**
     * 对布局项目组的子项目布局划分结果的具体布局方法的实现覆写,
     * 若此文本布局能够描述布局的完成构造周期，则实现本接口，
     * 并能在布局结束前完成所有边界框的关联映射.
     */
    @Override
    public void onGroupsReady(Map branches)
    {
        // For each branch a pen starts one gap beyond the host outline on the branch side. The pen
        // steps through the items, placing each one and tracking the branch's top and bottom.
        // Those extents and the measured union width then grow this layout's base, height and
        // width.
        Set<Map.Entry<EDLayout.LayoutDirection,List>> branchesEntrySet = branches.entrySet();
        EDLayout.LayoutDirection branchDir;
        List branchItems;
        PointF top_pen = new PointF();
        EDLayout.LayoutDirection ld; //记录当前的布局方向.
        EDLayout preItem;  //记录迭代器中的前向项目.
        RectF unionRect;  /// 存储分支边界框合集.
        float minY, maxY;  /// 记录当前分支中边界框最高点.
        EDLayout targetLastItem;

        for (Map.Entry<EDLayout.LayoutDirection,List> entry : branchesEntrySet)
        {
            branchDir = entry.getKey();
            branchItems = entry.getValue();

            // Empty branches are skipped and add nothing to width or height.
            if (branchItems.isEmpty())
            {
                continue;
            }

            /// 查找最后的布局项目.
            targetLastItem = (EDLayout) EDLayout.findLastShapeLayout(branchItems).first;

            // The last shape layout gets no gap after it. unionRect's width is added to this
            // layout's width after the loop.
            unionRect = measureItems(LayoutDirection.ldUp, branchItems);  //区域面积.

            /// 获取相对布局的起点位置.
            top_pen.set(0, 0);
            // The pen starts one gap past the host outline, on the side the branch runs toward.
            if (branchDir == EDLayout.LayoutDirection.ldRight)
            {
                top_pen.x = this.mOutline.right + mHorizontalSpace;
            }
            else
            {
                top_pen.x = this.mOutline.left - mHorizontalSpace;
            }
            top_pen.y = this.mAimPos.getY();

            // A rotated host moves the line down by half its raw height.
            if (this.isRotated())
            {
                top_pen.y += 0.5f * this.mShape.getRawHeight();
            }

            ld = branchDir;
            preItem = null;
            // Extents start at the host outline, so the height covers the host even for a short
            // branch.
            minY = this.mOutline.top;
            maxY = this.mOutline.bottom;

            for (int i = 0; i < branchItems.size(); i++)
            {
                EDLayout oneLayoutItem = (EDLayout) branchItems.get(i);

                // A space is placed by its base like any item, but only moves the pen by its
                // width, with no gap added.
                if (oneLayoutItem.isSpace())
                {
                    EDLayoutSpace sp = (EDLayoutSpace) oneLayoutItem;
                    float xOffset, yOffset;

                    if (ld == LayoutDirection.ldRight)
                    {
                        xOffset = top_pen.x + sp.mBaseX;
                        yOffset = top_pen.y;
                    }
                    else
                    {
                        xOffset = top_pen.x - (sp.mWidth - sp.mBaseX);
                        yOffset = top_pen.y;
                    }

                    sp.mAimPos.setX(xOffset);
                    sp.mAimPos.setY(yOffset);

                    /// 支持 mLinkLayout 修齐.
                    if (sp.mNextItem == null)
                    {

                        /// 移动到补齐的线.
                        EDLayoutItem preLayout = sp.mPreItem;
                        // Only the trailing space from adjustLayouts reaches here. Its mPreItem is
                        // the leading space, which the loop has already placed, so its aim
                        // position is current.
                        EDLayout linkedLayout = sp.mLinkLayout;

                        if (linkedLayout != null)
                        {
                            float rawOffset;
                            float rawY;

                            // An upward linked layout has its top at the line minus mBoundHeight,
                            // plus its base Y; a downward one has its bottom at the line plus
                            // mBoundHeight. With the line at 100, mBoundHeight 80 and base Y 20,
                            // an upward layout gets 100 - 80 + 20 = 40.
                            if (EDConst.isUpwardLayout(linkedLayout.getType()))
                            {
                                rawOffset = top_pen.y - sp.mBoundHeight;
                                rawY = rawOffset + linkedLayout.mBaseY;
                            }
                            else
                            {
                                rawOffset = top_pen.y + sp.mBoundHeight;
                                rawY = rawOffset - (linkedLayout.mHeight - linkedLayout.mBaseY);
                            }

                            float fBestLeft, fBestRight;

                            // The run lies between the leading space's far edge and the trailing
                            // space's near edge, taken on the side the branch runs toward.
                            if (ld == LayoutDirection.ldRight)
                            {
                                fBestLeft = preLayout.mAimPos.getX() + (preLayout.mWidth - preLayout.mBaseX);
                                fBestRight = sp.mAimPos.getX() - sp.mBaseX;
                            }
                            else
                            {
                                fBestLeft = preLayout.mAimPos.getX() - preLayout.mBaseX;
                                fBestRight = sp.mAimPos.getX() + (sp.mWidth - sp.mBaseX);
                            }

                            //品字布局.
                            if (preItem != null && preItem != targetLastItem)
                            {
                                // Unless the last item placed was the branch's final shape, the
                                // pen added a gap after it. That gap is removed so the midpoint is
                                // that of the run itself.
                                if (ld == LayoutDirection.ldRight)
                                {
                                    fBestRight -= mHorizontalSpace;
                                }
                                else
                                {
                                    fBestRight += mHorizontalSpace;
                                }
                            }

                            // Rotated linked layouts are lifted by half their raw height, as
                            // rotated items are below.
                            if (linkedLayout.isRotated())
                            {
                                rawY -= 0.5f * linkedLayout.mShape.getRawHeight();
                            }

                            // The linked layout is centred over the run at the computed Y.
                            linkedLayout.moveTo((fBestLeft + fBestRight) * 0.5f, rawY);

                            // The branch's extents grow to cover the space's whole reach, on the
                            // side the linked layout faces.
                            if (EDConst.isUpwardLayout(linkedLayout.getType()))
                            {
                                minY = Math.min(minY, top_pen.y - sp.mBoundHeight);
                                maxY = Math.max(maxY, top_pen.y);
                            }
                            else
                            {
                                minY = Math.min(minY, top_pen.y);
                                maxY = Math.max(maxY, top_pen.y + sp.mBoundHeight);
                            }
                        }
                    }

                    // The pen moves by the space's full width, in the branch direction.
                    if (ld == LayoutDirection.ldRight)
                    {
                        top_pen.x += oneLayoutItem.mWidth;
                    }
                    else
                    {
                        top_pen.x -= oneLayoutItem.mWidth;
                    }
                }
                else
                {
                    float xOffset, yOffset;

                    // Items are positioned by their base X: at pen plus base X going right, or pen
                    // minus the part right of the base going left. The pen then moves by the
                    // item's width.
                    if (ld == LayoutDirection.ldRight)
                    {
                        xOffset = top_pen.x + oneLayoutItem.mBaseX;
                        top_pen.x += oneLayoutItem.mWidth;
                    }
                    else
                    {
                        xOffset = top_pen.x - (oneLayoutItem.mWidth - oneLayoutItem.mBaseX);
                        top_pen.x -= oneLayoutItem.mWidth;
                    }

                    yOffset = top_pen.y;
                    // The branch's extents cover each item's reach above and below its base on the
                    // line.
                    minY = Math.min(minY, yOffset - oneLayoutItem.mBaseY);
                    maxY = Math.max(maxY, yOffset + (oneLayoutItem.mHeight - oneLayoutItem.mBaseY));

                    // Rotated items are placed half their raw height higher. The extents are taken
                    // again from the shifted Y plus that same half height.
                    if (oneLayoutItem.isRotated())
                    {
                        yOffset -= 0.5f * oneLayoutItem.mShape.getRawHeight();
                        minY = Math.min(minY, yOffset + 0.5f * oneLayoutItem.mShape.getRawHeight() - oneLayoutItem.mBaseY);
                        maxY = Math.max(maxY, yOffset + 0.5f * oneLayoutItem.mShape.getRawHeight() + (oneLayoutItem.mHeight - oneLayoutItem.mBaseY));
                    }

                    // A gap follows every item except the branch's last shape layout, so no gap
                    // trails the branch.
                    if (oneLayoutItem != targetLastItem)
                    {
                        if (ld == LayoutDirection.ldRight)
                        {
                            top_pen.x += mHorizontalSpace;
                        }
                        else
                        {
                            top_pen.x -= mHorizontalSpace;
                        }
                    }

                    // The item is moved after its extents are recorded; preItem then lets the next
                    // trailing space tell whether a gap follows.
                    oneLayoutItem.moveTo(xOffset, yOffset);
                    preItem = oneLayoutItem;
                }
            }

            // The base Y grows to the distance from the host's line down from the branch's top.
            // With aim Y 100 and minY 30 that is 70. Compact branches measure from half a raw
            // height lower.
            if (mShape.usesCompactBranch())
            {
                mBaseY = Math.max(mBaseY, this.mAimPos.getY() + 0.5f * this.mShape.getRawHeight() - minY);
            }
            else
            {
                mBaseY = Math.max(mBaseY, this.mAimPos.getY() - minY);
            }

            // A left branch pushes the base X right by its width, so the host keeps its place to
            // the right of it.
            if (branchDir == EDLayout.LayoutDirection.ldLeft)
            {
                mBaseX += mHorizontalSpace + unionRect.width();
            }

            // Height is the largest branch span, not a sum.
            mHeight = Math.max(mHeight, maxY - minY);

            // Width grows by one gap plus the branch's measured width for each branch that has
            // items.
            this.mWidth += mHorizontalSpace + unionRect.width();
        }
    }

}
