package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutItem;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;
import com.melnoro.edbean.edobject.mixlayout.LayoutCategory;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A vertical layout whose mType decides the sides: OLyt_LeftMap and OLyt_RightMap put every child
 * on one side, while OLyt_Map, OLyt_MapDown and OLyt_MapACW split the children between left and
 * right.
 */
public class MapLayout extends VerticalLayout {
    // 作为子布局时可保留自身布局的类别
    protected static final Set<LayoutCategory> s_layoutCategories = new HashSet<>(Arrays.asList(LayoutCategory.elcLogic,
            LayoutCategory.elcTree, LayoutCategory.elcOrganization, LayoutCategory.elcTimeLine,
            LayoutCategory.elcFishBone, LayoutCategory.elcTreeTable, LayoutCategory.elcBracket,
            LayoutCategory.elcMatrix));

    public MapLayout(LayoutMode type) {
        super(type);
    }

    // 按枚举序号把布局换成指定方向上的对应布局
    public static LayoutMode resolveDirectionalMode(EDLayout.LayoutDirection direction, LayoutMode type) {
        // Maps a mode by its enum ordinal rather than by name. For a right direction, ordinals 4,
        // 13, 7, 23, 36 and 42 become the right variants; any other ordinal is returned unchanged.
        // The result therefore depends on the declaration order of LayoutMode, and reordering that
        // enum changes what this returns.
        if (direction == EDLayout.LayoutDirection.ldRight) {
            switch (type.ordinal()) {
                case 4:
                    type = LayoutMode.OLyt_RightTree;
                    break;
                case 13:
                    type = LayoutMode.OLyt_RightTreeUp;
                    break;
                case 7:
                    type = LayoutMode.OLyt_RightMap;
                    break;
                case 23:
                    type = LayoutMode.OLyt_FishRight;
                    break;
                case 36:
                    type = LayoutMode.OLyt_TimeRight;
                    break;
                case 42:
                    type = LayoutMode.OLyt_BracketRight;
                    break;
            }
        } else {
            // Left (and any other non-right) direction: ordinals 17 and 18 both map to
            // OLyt_TimeLeft, and ordinals not listed fall through unchanged.
            switch (type.ordinal()) {
                case 5:
                    type = LayoutMode.OLyt_LeftTree;
                    break;
                case 14:
                    type = LayoutMode.OLyt_LeftTreeUp;
                    break;
                case 6:
                    type = LayoutMode.OLyt_LeftMap;
                    break;
                case 24:
                    type = LayoutMode.OLyt_FishLeft;
                    break;
                case 17:
                case 18:
                    type = LayoutMode.OLyt_TimeLeft;
                    break;
                case 41:
                    type = LayoutMode.OLyt_BracketLeft;
                    break;
            }
        }

        return type;
    }

    /**
     * Orders layouts top to bottom by a vertical key. Space entries use their aim position and
     * shape layouts use their shape's centre y. expandBounds sorts the left-side children with
     * this.
     */
    public static int compareLeftLayoutsByY(EDLayout o1, EDLayout o2) {
        return Float.compare((o1.isSpace() ? o1.mAimPos : o1.mShape.getCenterPoint()).getY(),
                (o2.isSpace() ? o2.mAimPos : o2.mShape.getCenterPoint()).getY());
    }

    /**
     * Same vertical key as the left comparator; expandBounds uses it to sort the right-side
     * children top to bottom before shifting them.
     */
    public static int compareRightLayoutsByY(EDLayout o1, EDLayout o2) {
        return Float.compare((o1.isSpace() ? o1.mAimPos : o1.mShape.getCenterPoint()).getY(),
                (o2.isSpace() ? o2.mAimPos : o2.mShape.getCenterPoint()).getY());
    }

    /**
     * Orders by the sort index of each layout's boundary, so both layouts must carry a boundary.
     * positionSummaryLayouts sorts with this so that summaries on earlier boundaries are placed
     * before later ones.
     */
    public static int compareByBoundaryOrder(EDLayout o1, EDLayout o2) {
        return Integer.compare(o1.getBoundary().getSortIndex(), o2.getBoundary().getSortIndex());
    }

    @Override
    public void setShape(EDMMShape aShape) {
        // The parent setup runs first, and the spacing below overrides it only when the branch
        // format lacks style flag 256 and the shape has a page. Otherwise the spacing set by the
        // parent class stays in place.
        super.setShape(aShape);

        // 间距
        if (!aShape.getBranchFormat().hasStyleFlag(256)) {
            // The main idea scales the page spacings by the main-idea rates. Other shapes pass
            // them through EDConst's adjusters, and the vertical value is also multiplied by
            // Sub_Rate.
            EDPage page = aShape.getPage();
            if (page != null) {
                if (aShape.isMainIdea()) {
                    setHorizontalSpace((EDConst.MainIdea_HRate) * page.mHSpacing);
                    setVerticalSpace((EDConst.MainIdea_VRate) * page.mVSpacing);
                } else {
                    setHorizontalSpace(EDConst.adjustHorizontalSpacing(page.mHSpacing));
                    setVerticalSpace(EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate);
                }

                // For a main idea in one of the three both-side map modes whose sector level syncs
                // to 10, the horizontal gap gets 20 more units on top of the value just computed.
                LayoutMode layoutMode = aShape.getLayout2();
                if ((layoutMode == LayoutMode.OLyt_Map || layoutMode == LayoutMode.OLyt_MapDown || layoutMode == LayoutMode.OLyt_MapACW)
                        && aShape.isMainIdea() && aShape.syncSectorLevel() == 10) {
                    setHorizontalSpace(getHorizontalSpace() + 20);
                }
            }
        }

        // Maps the mode to a side: OLyt_LeftMap means left only, the three both-side map modes
        // mean left and right, and every other mode defaults to right.
        switch (aShape.getLayout2()) {
            case OLyt_LeftMap:
                setLayoutDirection(EDLayout.LayoutDirection.ldLeft);
                // For a left map the anchor x is measured from the outline's left edge to half a
                // raw width in from its right edge. For example, an outline width of 120 and a raw
                // width of 100 give mBaseX = 70.
                mBaseX = mOutline.width() - aShape.getRawWidth() * 0.5f;
                break;
            case OLyt_Map:
            case OLyt_MapDown:
            case OLyt_MapACW:
                setLayoutDirection(EDLayout.LayoutDirection.ldLeftAndRight);
                break;

            default:
                setLayoutDirection(EDLayout.LayoutDirection.ldRight);
                break;
        }
    }

    public void setSubLayoutDirection(EDLayout.LayoutDirection direction, EDMMShape shape) {
        // A null shape is ignored, so callers may pass a child that has no shape.
        if (shape == null) {
            return;
        }

        // Stores the side twice: as the left or right sub-layout set, and as the int layout dir (1
        // for right, 0 for left) that applyLayoutType and onGroupItems read back later.
        shape.setExtLayout(direction == EDLayout.LayoutDirection.ldRight ? EDLayoutManager.rightSubLayouts : EDLayoutManager.leftSubLayouts);
        shape.setLayoutDir(direction == EDLayout.LayoutDirection.ldRight ? 1 : 0);

        // Chooses the child's mode. OLyt_Auto, or any category outside s_layoutCategories, gets
        // the plain OLyt_RightMap or OLyt_LeftMap. A kept category is turned to the requested side
        // by resolveDirectionalMode, and falls back to the plain map mode if the shape does not
        // support that variant.
        LayoutMode currentLayout = shape.getLayoutSet();
        if (currentLayout != LayoutMode.OLyt_Auto) {
            LayoutCategory lc = EDLayoutManager.getLayoutCategory(currentLayout);
            if (!s_layoutCategories.contains(lc)) {
                shape.setLayoutMode(direction == EDLayout.LayoutDirection.ldRight ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_LeftMap, false);
            } else {
                LayoutMode type = resolveDirectionalMode(direction, currentLayout);
                if (!shape.supportsLayout(type)) {
                    shape.setLayoutMode(direction == EDLayout.LayoutDirection.ldRight ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_LeftMap, false);
                } else {
                    shape.setLayoutMode(type, false);
                }
            }
        } else {
            shape.setLayoutMode(direction == EDLayout.LayoutDirection.ldRight ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_LeftMap, false);
        }
    }

    public void placeLayoutItems(EDLayout.LayoutDirection leftOrRight, PointF startPoint,
                                 List<EDLayout> layouts) {
        // Lists with fewer than three entries are left as they are, so their space entries keep
        // whatever aim positions they already had.
        if (layouts.size() < 3) {
            return;
        }

        // 快速定位最上、最下棋盒
        int firstBox = (Integer) EDLayout.findFirstShapeLayout(layouts).second;
        // Indices of the first and last shape entries, taken from the second element of the pairs
        // EDLayout returns. Entries before firstBox are stacked upward from the start point, and
        // the rest are walked downward.
        int lastBox = (Integer) EDLayout.findLastShapeLayout(layouts).second;

        // baseY starts as the first shape's mBaseY and then accumulates the heights of the entries
        // placed above it. Each entry is stacked flush on the one below it, with no vertical
        // spacing between them.
        float baseY = 0;
        // 处理上边
        for (int i = firstBox; i >= 0; i--) {
            EDLayout layout = layouts.get(i);

            if (i == firstBox) {
                baseY = layout.mBaseY;
            } else {
                // Puts the entry's bottom at the top of the stack so far. Example: start y 100,
                // first shape mBaseY 20, entry height 30 with mBaseY 10 give y = 100 - 20 - 20 =
                // 60, so the entry's bottom (60 + 20 = 80) meets the first shape's top at 100 -
                // 20.
                layout.mAimPos.setY(startPoint.y - baseY - (layout.mHeight - layout.mBaseY));

                if (leftOrRight == EDLayout.LayoutDirection.ldRight) {
                    // On the right the entry's left edge sits at the start x; on the left its
                    // right edge sits there.
                    layout.mAimPos.setX(startPoint.x + layout.mBaseX);
                } else {
                    layout.mAimPos.setX(startPoint.x - (layout.mWidth - layout.mBaseX));
                }

                // 累加高度
                baseY += layout.mHeight;
            }
        }

        // Downward pass from the first shape's anchor. Only space entries receive an aim position
        // here; shape entries just advance y so that later spaces land in the right place, and
        // onGroupsReady positions the shapes themselves.
        float x = startPoint.x;
        float y = startPoint.y;

        for (int i = firstBox; i < layouts.size(); i++) {
            EDLayout layout = layouts.get(i);

            // 第一个
            if (i == firstBox) {
                // The first shape moves y from its anchor to its bottom and adds one vertical gap
                // unless it is also the last shape.
                y += layout.mHeight - layout.mBaseY;

                if (i != lastBox) {
                    y += mVerticalSpace;
                }

                continue;
            }

            // A space entry is shifted outward by the xOffset field and sits directly under the
            // running y, with no gap added after it.
            if (layout.isSpace()) {
                if (leftOrRight == EDLayout.LayoutDirection.ldRight) {
                    layout.mAimPos.setX(x + layout.mBaseX + xOffset);
                } else {
                    layout.mAimPos.setX(x - (layout.mWidth - layout.mBaseX) - xOffset);
                }

                layout.mAimPos.setY(y + layout.mBaseY);
                y += layout.mHeight;
            } else {
                // A shape entry consumes its full height plus one vertical gap, except for the
                // last shape, which has nothing below it to separate from.
                y += layout.mHeight;

                if (i != lastBox) {
                    y += mVerticalSpace;
                }
            }
        }
    }

    // 计算子布局排列的起始点
    public PointF computeAnchorPoint(EDLayout.LayoutDirection left_right, List<EDLayout> layouts) {
        // Finds the y where the first child shape's anchor should go so that all the anchors on
        // this side are centred on the parent, and the x where that side's column begins.
        PointF anchorPoint = new PointF();
        Pair<EDLayout, Integer> firstPair = EDLayout.findFirstShapeLayout(layouts);
        Pair<EDLayout, Integer> lastPair = EDLayout.findLastShapeLayout(layouts);

        int firstBox = firstPair.second;
        int lastBox = lastPair.second;

        // Sums the distance from the first shape's anchor to the last shape's anchor: the part of
        // the first shape below its anchor plus a gap, the middle entries (spaces without a gap),
        // and the part of the last shape above its anchor. Example: first height 40 with base 20,
        // gap 10, one middle shape of height 30, last base 15 gives 20 + 10 + 40 + 15 = 85.
        float layoutHeight = 0;
        for (int i = firstBox; i <= lastBox; i++) {
            EDLayout layout = layouts.get(i);

            if (i == firstBox) {
                layoutHeight += layout.mHeight - layout.mBaseY + mVerticalSpace;
            } else if (i == lastBox) {
                layoutHeight += layout.mBaseY;
            } else {
                if (layout.isSpace()) {
                    layoutHeight += layout.mHeight;
                } else {
                    layoutHeight += layout.mHeight + mVerticalSpace;
                }
            }
        }

        // With a single shape the loop reaches only the firstBox branch, so the extra gap is
        // removed here; the anchor then falls back to the parent's own y below.
        if (firstBox == lastBox) {
            layoutHeight -= mVerticalSpace;
        }

        // Compact branches centre on a point half a raw height below the aim position. With the
        // height of 85 from above, the first anchor lands 42.5 above that centre, and
        // onGroupsReady's stepping places the last anchor 42.5 below it.
        if (mShape.usesCompactBranch()) {
            if (lastBox > firstBox) {
                anchorPoint.y = mAimPos.getY() + mShape.getRawHeight() * 0.5f - layoutHeight * 0.5f;
            } else {
                anchorPoint.y = mAimPos.getY() + mShape.getRawHeight() * 0.5f;
            }
        } else {
            if (lastBox > firstBox) {
                anchorPoint.y = mAimPos.getY() - layoutHeight * 0.5f;
            } else {
                anchorPoint.y = mAimPos.getY();
            }
        }

        // The column starts one horizontal gap outside the parent outline on the requested side.
        if (left_right == EDLayout.LayoutDirection.ldLeft) {
            anchorPoint.x = mOutline.left - mHorizontalSpace;
        } else {
            anchorPoint.x = mOutline.right + mHorizontalSpace;
        }

        // A non-main parent pushes the column further out by a fraction of the horizontal gap
        // chosen by sector level: none for levels 3 and 4, 0.6 for 6 and 11, 1.3 for 10, and 0.3
        // otherwise. Example: a gap of 40 at level 10 on the right adds 52.
        if (!mShape.isMainIdea()) {
            int secLevel = mShape.syncSectorLevel();
            boolean rBranch = left_right == EDLayout.LayoutDirection.ldRight;
            if (secLevel != 3 && secLevel != 4) {
                if (secLevel == 6 || secLevel == 11) {
                    anchorPoint.x += (rBranch ? mHorizontalSpace : -mHorizontalSpace) * 0.6f;
                } else if (secLevel == 10) {
                    anchorPoint.x += (rBranch ? mHorizontalSpace : -mHorizontalSpace) * 1.3f;
                } else {
                    anchorPoint.x += (rBranch ? mHorizontalSpace : -mHorizontalSpace) * 0.3f;
                }
            }
        }

        // Adds the space that boundaries on these layouts need, moving the column further away
        // from the parent on either side.
        double xOffset = EDLayout.sumBoundarySpacing(layouts);

        if (left_right == EDLayout.LayoutDirection.ldLeft) {
            anchorPoint.x = (float) (anchorPoint.x - xOffset);
        } else {
            anchorPoint.x = (float) (anchorPoint.x + xOffset);
        }

        return anchorPoint;
    }

    /**
     * 移动布局并返回新的边界
     */
    public RectF shiftLayoutsAndGetBounds(Vector<EDLayout> layouts, EDMMShape subMMShape, EDLayout.LayoutDirection lDir) {
        // Picks the pivot rows to spread around. These are the rows whose shape is the given focus
        // shape, or, if there are none, every collapsed row. Only the first pivot found is used
        // below, and the list must already be sorted top to bottom.
        Vector<Integer> collapseLayouts = new Vector<>();

        if (subMMShape != null) {
            for (int j = 0; j < layouts.size(); j++) {
                EDLayout layout = layouts.get(j);
                if (layout.mShape == subMMShape) {
                    collapseLayouts.add(j);
                }
            }
        }

        // The fallback to collapsed rows runs only when no focus shape was given or its row is not
        // on this side.
        if (collapseLayouts.isEmpty()) {
            // 查找收起的分支
            for (int i = 0; i < layouts.size(); i++) {
                EDLayout layout = layouts.get(i);
                if (!layout.isCollapsed()) {
                    continue;
                }

                collapseLayouts.add(i);
            }
        }

        // 从上到下
        if (collapseLayouts.size() > 0) {
            // 同一层级展开
            int collapseLayoutIndex = collapseLayouts.get(0);

            // Walks upward from the pivot, comparing each row with the row just below it, which
            // may itself have moved in an earlier step.
            if (collapseLayoutIndex > 0) {
                // 向上展开
                for (int i = collapseLayoutIndex - 1; i >= 0; i--) {
                    EDLayout preLayout = layouts.get(i);
                    RectF preBounds = preLayout.getBounds();

                    EDLayout nextLayout = layouts.get(i + 1);
                    RectF nextBounds = nextLayout.getBounds();

                    // More than 0.1 of overlap between the upper row's bottom and the lower row's
                    // top counts; fMove is then negative, so rows move up.
                    if (preBounds.bottom - nextBounds.top > 0.1) {
                        // 需要向上移动
                        float fMove = nextBounds.top - preBounds.bottom;

                        // Moves row i and the rows above it. The bounds of row i are captured
                        // before any move, so the skip test compares against its original top.
                        for (int j = i; j >= 0; j--) {
                            EDLayout aLayout = layouts.get(j);

                            // Rows above i whose bottom is more than 0.1 above row i's original
                            // top are already clear of it and keep their position.
                            if (j < i && aLayout.getBounds().bottom - preBounds.top < 0.1) {
                                continue;
                            }

                            PointF aLayoutPoint = new PointF();
                            aLayoutPoint.x = aLayout.mAimPos.getX();

                            if (aLayout.isSpace()) {
                                aLayoutPoint.y = aLayout.mAimPos.getY() + fMove;
                            } else {
                                // Shape rows move an extra vertical gap upward to leave spacing;
                                // space rows move only by the overlap. Example: upper bottom 110,
                                // lower top 100, gap 20 gives fMove -10, so the shape moves up 30.
                                aLayoutPoint.y = aLayout.mAimPos.getY() + fMove - mVerticalSpace;
                            }

                            aLayout.moveTo(aLayoutPoint.x, aLayoutPoint.y);

                            if (!aLayout.isSpace()) {
                                LogUtils.logDebug("layout", "layout: " + aLayout.mShape.getObjectId() + " move up to " + aLayoutPoint + " , move distance : " + fMove);
                            }
                        }
                    }
                }
            }

            // Downward pass from the pivot, comparing each row with the row just above it after
            // any earlier moves.
            if (collapseLayoutIndex < layouts.size() - 1) {
                for (int i = collapseLayoutIndex + 1; i < layouts.size(); i++) {
                    EDLayout aLayout = layouts.get(i);
                    RectF aBounds = aLayout.getBounds();

                    EDLayout preLayout = layouts.get(i - 1);
                    RectF preBounds = preLayout.getBounds();

                    // Unlike the upward test, this one also fires when rows merely touch or are
                    // less than 0.1 apart, because fMove is preBounds.bottom - aBounds.top, which
                    // can be slightly negative or zero.
                    if (aBounds.top - preBounds.bottom < 0.1) {
                        // 需要向下移动
                        float fMove = preBounds.bottom - aBounds.top;

                        // Row i and later rows whose top is within 0.1 below row i's original
                        // bottom move together. Shapes get an extra gap: a previous bottom of 200,
                        // a top of 190 and a gap of 20 move the shape down by 30.
                        for (int j = i; j < layouts.size(); j++) {
                            aLayout = layouts.get(j);
                            if (j > i && aLayout.getBounds().top - aBounds.bottom > 0.1)
                                continue;

                            PointF aLayoutPoint = new PointF();
                            aLayoutPoint.x = aLayout.mAimPos.getX();

                            if (aLayout.isSpace()) {
                                aLayoutPoint.y = aLayout.mAimPos.getY() + fMove;
                            } else {
                                aLayoutPoint.y = aLayout.mAimPos.getY() + fMove + mVerticalSpace;
                            }

                            aLayout.moveTo(aLayoutPoint.x, aLayoutPoint.y);

                            if (!aLayout.isSpace()) {
                                LogUtils.logDebug("layout", "layout: " + aLayout.mShape.getObjectId() + " move down to " + aLayoutPoint + " , move distance : " + fMove);
                            }
                        }
                    }
                }
            }
        }

        // 展开 + 摘要等
        Vector<EDLayout> expandBoundLayouts = new Vector<>();
        // Keeps only summary layouts lying on the side being processed (judged by aim x against
        // the parent) whose boundary exists and is not hidden.
        for (int i = 0; i < mSummaryLayouts.size(); i++) {
            EDLayout layout = mSummaryLayouts.get(i);
            boolean needMoveY = (lDir == EDLayout.LayoutDirection.ldRight) ? (layout.mAimPos.getX() > mAimPos.getX()) : (layout.mAimPos.getX() < mAimPos.getX());

            if (needMoveY) {
                EDBoundary b = layout.getBoundary();
                if (b == null || b.isHidden()) {
                    continue;
                }

                expandBoundLayouts.add(layout);
            }
        }

        // 调用摘要的移动
        for (int i = 0; i < expandBoundLayouts.size(); i++) {
            // Re-centres each kept summary vertically on the combined bounds of its boundary's top
            // shapes and leaves its x unchanged.
            EDLayout layout = expandBoundLayouts.get(i);
            Vector<EDMMShape> shapes = layout.getBoundary().getTopShapes();

            // The range is seeded only when j is 0. Later shapes widen it with min and max, and if
            // no layout is found for any shape the range stays at 0 to 0.
            float boundTop = 0;
            float boundBottom = 0;

            for (int j = 0; j < shapes.size(); j++) {
                EDMMShape boundSubShape = shapes.get(j);
                // 查找分支对应的 Layout
                EDLayout boundSubShapeLayout = getLayoutManager().getLayoutOf(boundSubShape);
                if (boundSubShapeLayout != null) {
                    RectF bounds = boundSubShapeLayout.getBounds();
                    if (j == 0) {
                        boundTop = bounds.top;
                        boundBottom = bounds.bottom;
                    } else {
                        boundTop = Math.min(bounds.top, boundTop);
                        boundBottom = Math.max(bounds.bottom, boundBottom);
                    }
                }
            }

            // Example: top shapes spanning 120 to 220 put the summary's anchor at y = 170.
            float newAnchorY = (boundTop + boundBottom) * 0.5f;
            PointF newEndPoint = new PointF();
            newEndPoint.x = layout.mAimPos.getX();
            newEndPoint.y = newAnchorY;

            // 移动摘要
            layout.moveTo(newEndPoint.x, newEndPoint.y);
        }

        // The returned box starts from the parent outline and grows to cover every row and every
        // moved summary.
        float l, r, t, b;
        l = mOutline.left;
        r = mOutline.right;
        t = mOutline.top;
        b = mOutline.bottom;

        // 调整 bounds
        for (int i = 0; i < layouts.size(); i++) {
            EDLayout layout = layouts.get(i);
            RectF layoutRect = layout.getBounds();
            l = Math.min(layoutRect.left, l);
            r = Math.max(layoutRect.right, r);
            t = Math.min(layoutRect.top, t);
            b = Math.max(layoutRect.bottom, b);
        }

        // 摘要
        for (int i = 0; i < expandBoundLayouts.size(); i++) {
            EDLayout layout = expandBoundLayouts.get(i);
            RectF layoutRect = layout.getBounds();

            l = Math.min(layoutRect.left, l);
            r = Math.max(layoutRect.right, r);
            t = Math.min(layoutRect.top, t);
            b = Math.max(layoutRect.bottom, b);
        }

        return new RectF(l, t, r, b);
    }

    // 调整摘要布局位置
    public void positionSummaryLayouts() {
        // Works on a copy, so sorting by boundary order does not reorder mSummaryLayouts itself.
        List<EDLayout> summaryLayouts = new ArrayList<>(mSummaryLayouts);

        // 按边界顺序排序
        Collections.sort(summaryLayouts,
                (v1, v2) -> compareByBoundaryOrder(v1, v2));

        // Maps each boundary to its summary. Entries are added at the top of each iteration, so a
        // lookup only finds summaries already handled earlier in sorted order.
        Map<EDBoundary, EDLayout> aMap = new HashMap<>();

        for (EDLayout layout : summaryLayouts) {
            // The entry is stored before the null check, so a summary with no boundary is still
            // mapped under a null key.
            aMap.put(layout.getBoundary(), layout);

            EDBoundary bd = layout.getBoundary();

            if (bd == null) {
                continue;
            }

            List<EDLayout> shapeLayouts = new ArrayList<>();
            RectF totalRect = new RectF();

            // 收集所有相关的布局
            for (EDMMShape shape : (Vector<EDMMShape>) bd.getTopShapes()) {
                // Looks up the child shape's position in mItems; shapes without a layout there
                // return a negative index and are skipped.
                int index = indexOfShape(mItems, shape);
                if (index >= 0) {
                    EDLayout aLayout = mItems.get(index);
                    shapeLayouts.add(aLayout);

                    Vector<EDBoundary> boundaries = new Vector<>();
                    // Gathers the boundaries held by the child shape so that any summary placed
                    // earlier on one of them can be added to the covered area; the new summary is
                    // then placed beyond it.
                    aLayout.mShape.collectBoundaries(boundaries);

                    // 处理相交的边界
                    for (EDBoundary intersect : boundaries) {
                        // Only earlier summaries are added: the same summary is excluded, and the
                        // index comparison rejects anything later in the sorted order.
                        if (aMap.get(intersect) != null) {
                            EDLayout intersectedLayout = aMap.get(intersect);

                            if (intersectedLayout != layout
                                    && summaryLayouts.indexOf(intersectedLayout) < summaryLayouts.indexOf(layout)) {
                                shapeLayouts.add(intersectedLayout);
                            }
                        }
                    }
                }
            }

            // 计算包围盒
            for (EDLayout shapeLayout : shapeLayouts) {
                // Android's RectF.union replaces an empty rect with the argument, so the first
                // bounds set the box and later ones widen it. With no covered layouts the box
                // stays empty at the origin.
                totalRect.union(shapeLayout.getBounds());
            }

            // The distance from the covered area to the summary is the boundary's margin plus a
            // constant chosen by type: Summary_Offset for summaries and Boundary_Offset for other
            // boundaries.
            float boundSpacing = bd.getBoundMargin(false);
            float spacing = (bd.getType() == ID_Schema4.ID4_Summary) ? EDConst.Summary_Offset : EDConst.Boundary_Offset;
            float justify = spacing + boundSpacing;

            float x = layout.mAimPos.getX(), y = layout.mAimPos.getY();
            // Modes not listed leave the summary at its current aim position; it is still moved to
            // that position and applied below.
            switch (mType) {
                case OLyt_LeftMap: {
                    x = totalRect.left - justify - (layout.mWidth - layout.mBaseX);
                    y = totalRect.centerY();
                }
                break;

                case OLyt_Map:
                case OLyt_MapDown:
                case OLyt_MapACW: {
                    // In the both-side modes the summary goes on whichever side of the parent's
                    // centre the covered area lies. Example: box right 300, justify 30 and mBaseX
                    // 10 give x = 340, so the summary's left edge is 30 clear.
                    if (totalRect.centerX() > mShape.getCenterPoint().getX()) {
                        x = totalRect.right + justify + layout.mBaseX;
                        y = totalRect.centerY();
                    } else {
                        x = totalRect.left - justify - (layout.mWidth - layout.mBaseX);
                        y = totalRect.centerY();
                    }
                }
                break;

                case OLyt_RightMap: {
                    x = totalRect.right + justify + layout.mBaseX;
                    y = totalRect.centerY();
                }
                break;
            }

            // The position is applied immediately so the summary's bounds are up to date before
            // later summaries read them in the intersection step.
            layout.moveTo(x, y);
            layout.applyPosition();
        }
    }

    @Override
    public void applyLayoutType(EDMMShape shape) {
        // Gives a child the side implied by this layout's mode. The both-side modes reuse the side
        // stored on the child (0 means left, anything else right), and other modes leave the child
        // unchanged.
        LayoutMode layoutType = getType();

        switch (layoutType) {
            case OLyt_LeftMap: {
                setSubLayoutDirection(EDLayout.LayoutDirection.ldLeft, shape);
            }
            break;

            case OLyt_Map:
            case OLyt_MapDown:
            case OLyt_MapACW: {
                if (shape.getLayoutDir() == 0) {
                    setSubLayoutDirection(EDLayout.LayoutDirection.ldLeft, shape);
                } else {
                    setSubLayoutDirection(EDLayout.LayoutDirection.ldRight, shape);
                }
            }
            break;

            case OLyt_RightMap: {
                setSubLayoutDirection(EDLayout.LayoutDirection.ldRight, shape);
            }
            break;
        }
    }

    @Override
    public EDPath buildConnectorPath(EDMMShape shape, EDMMConnector connector, int connectorType) {
        // 确定子Layout的方向
        float boundsDiff = Math.max(mShape.getOutlineRect(true).width() - mShape.getRawWidth(), 0);
        // boundsDiff is how much wider the parent outline is than its raw shape, clamped to zero.
        // lDir is true when the end point lies more than 0.1 to the right of the begin point.
        boolean lDir = connector.getEndPoint().x - connector.getBeginPoint().x > 0.1f; // 是否在右边

        PointF begPt = connector.getBeginPoint();
        PointF endPt = connector.getEndPoint();

        EDPath path = new EDPath();

        // Connector styles are chosen by number. Types 7 and 12 and above are not listed and
        // return an empty path.
        switch (connectorType) {
            case 0: {
                // If either shape has style 4, the connector is a single straight segment. It
                // starts at the parent's centre if the parent has that style and ends at the
                // child's centre if the child has it; otherwise the connector's own points are
                // used.
                if (shape.getBranchFormat().getShapeStyle() == 4 || mShape.getBranchFormat().getShapeStyle() == 4) {
                    if (mShape.getBranchFormat().getShapeStyle() == 4) {
                        path.moveToPoint(mShape.getCenterPoint().toPointF());
                    } else {
                        path.moveToPoint(connector.getBeginPoint());
                    }

                    if (shape.getBranchFormat().getShapeStyle() == 4) {
                        path.lineToPoint(shape.getCenterPoint().toPointF());
                    } else {
                        path.lineToPoint(connector.getEndPoint());
                    }
                } else {
                    // Main idea, not compact: the begin point is pushed outward by 0.36 of the raw
                    // width, scaled down for children far above or below. Compact main ideas start
                    // at the connector's begin point unchanged.
                    if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                        // 主题
                        if (!mShape.usesCompactBranch()) {
                            float yDiff = Math.abs(connector.getEndPoint().y - mShape.getCenterPoint().getY());

                            float vOffset = mShape.getRawWidth() * 0.36f;
                            float hOffset = 1;

                            // In areaRate r1 cancels, leaving about 58.1 / yDiff, so the push
                            // shrinks only once yDiff exceeds about 58. Example: yDiff 116 gives a
                            // factor of 0.5, so a raw width of 100 pushes the begin point 18
                            // instead of 36.
                            if (yDiff > 1 && !TransplantUtils.isNearZero(vOffset)) {
                                float r1 = vOffset;
                                float r2 = yDiff;

                                // A形面积 / A正方形面积 x A正方形面积 / S矩形面积
                                float areaRate = (float) (r1 / Math.sqrt(r2 * r2 * 2) * (90.0 / Math.sqrt(r1 * r1 * 1.2)));
                                hOffset = Math.min(1, areaRate);
                            }

                            vOffset = connector.getEndPoint().x > connector.getBeginPoint().x ? vOffset * hOffset : -vOffset * hOffset;

                            PointF begPt1 = new PointF(connector.getBeginPt().x, connector.getBeginPt().y);
                            begPt1.x += vOffset;
                            // The shifted begin point is written back onto the connector before
                            // the path reads it.
                            connector.setBeginPt(begPt1);
                        }

                        path.moveToPoint(connector.getBeginPoint());
                    } else {
                        // Other parents draw a short horizontal stub first. The stub is shifted by
                        // boundsDiff (on the right side, or on the left only in OLyt_LeftMap) and
                        // then extended by max(0.38 * sSubDistX, 11); for example sSubDistX 40
                        // gives 15.2.
                        PointF childPt = new PointF(connector.getBeginPoint().x, connector.getBeginPoint().y);

                        // 子主题页框 != 逻辑图页框
                        if (boundsDiff > 0.1f) {
                            if (lDir) {
                                childPt.x += boundsDiff;
                            } else if (mType == LayoutMode.OLyt_LeftMap) {
                                childPt.x -= boundsDiff;
                            }
                        }

                        float childOffset = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 11);
                        childPt.x += childOffset * (lDir ? 1 : -1);
                        path.moveToPoint(begPt);
                        path.lineToPoint(childPt);
                    }
                    path.lineToPoint(connector.getEndPoint());
                }
            }
            break;

            // Types 1 and 9: a start point or stub, then one cubic curve to the end point.
            case 1:
            case 9: {
                PointF childPt = new PointF(connector.getBeginPoint().x, connector.getBeginPoint().y);

                // A compact main idea draws an 11-unit stub. A non-compact one starts the curve
                // directly at a point pushed out by the same scaled 0.36-width offset as type 0,
                // with no stub segment.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题
                    if (mShape.usesCompactBranch()) {
                        path.moveToPoint(connector.getBeginPoint());
                        childPt.x += 11 * (lDir ? 1 : -1);
                        path.lineToPoint(childPt);
                    } else {
                        float yDiff = Math.abs(endPt.y - mShape.getCenterPoint().getY());

                        float vOffset = mShape.getRawWidth() * 0.36f;
                        float hOffset = 1;

                        if (yDiff > 1 && !TransplantUtils.isNearZero(vOffset)) {
                            float r1 = vOffset;
                            float r2 = yDiff;

                            // A形面积 / A正方形面积 x A正方形面积 / S矩形面积
                            float areaRate = (float) (r1 / Math.sqrt(r2 * r2 * 2) * (90.0 / Math.sqrt(r1 * r1 * 1.2)));
                            hOffset = Math.min(1, areaRate);
                        }

                        vOffset = lDir ? vOffset * hOffset : -vOffset * hOffset;
                        childPt.x += vOffset;
                        path.moveToPoint(childPt);
                    }
                } else {
                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1f) {
                        if (lDir) {
                            childPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            childPt.x -= boundsDiff;
                        }
                    }

                    float childOffset = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 11);
                    childPt.x += childOffset * (lDir ? 1 : -1);
                    path.moveToPoint(begPt);
                    path.lineToPoint(childPt);
                }

                // Control points pull the curve from the stub toward the end. Example for a
                // non-main parent, stub at (0,0) and end at (100,50): cp1 = (0,20) and cp2 =
                // (40,50). A main idea uses 0.07 of x and 0.38 of y for cp1, and 0.65 of x for
                // cp2.
                PointF controlPt1 = new PointF(childPt.x, childPt.y);
                PointF controlPt2 = new PointF(endPt.x, endPt.y);

                float xOffset = connector.getEndPoint().x - childPt.x;
                float yOffset = connector.getEndPoint().y - childPt.y;

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    controlPt1.x += xOffset * 0.07f;
                    controlPt1.y += 0.38f * yOffset;
                    controlPt2.x -= xOffset * 0.65f;
                } else {
                    controlPt1.y += 0.4f * yOffset;
                    controlPt2.x -= xOffset * 0.6f;
                }

                path.cubicTo(controlPt1, controlPt2, connector.getEndPoint());
            }
            break;

            // Type 2: a cubic curve whose bend depends on how steep the connector is.
            case 2: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);
                // aBegPt was copied before this adjustment, so only the path start moves; the
                // control points still come from the unadjusted point. Example: width 100 and a
                // vertical gap of 300 give 10 - 3 = 7 units of pull back toward the shape.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题
                    if (!mShape.usesCompactBranch()) {
                        float w = mShape.getRawWidth();
                        float maxOffsetX = w * 0.1f;
                        float fAdjX = Math.min(w * 0.15f, Math.abs(endPt.y - begPt.y) * 0.01f);
                        if (endPt.x - begPt.x > 0) {
                            begPt.x -= maxOffsetX - fAdjX;
                        } else {
                            begPt.x += maxOffsetX - fAdjX;
                        }
                    }

                    path.moveToPoint(begPt);
                } else {
                    // For a non-main parent a horizontal segment is drawn only when the outline is
                    // wider than the raw shape; otherwise the curve starts at the begin point.
                    path.moveToPoint(begPt);

                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1f) {
                        if (lDir) {
                            aBegPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            aBegPt.x -= boundsDiff;
                        }

                        path.lineToPoint(aBegPt);
                    }
                }

                PointF controlPt1 = new PointF(aBegPt.x, aBegPt.y);
                PointF controlPt2 = new PointF(endPt.x, endPt.y);

                float lRate = 0.40f;
                float rRate = 0.30f;

                float xOffset = endPt.x - aBegPt.x;
                float yOffset = endPt.y - aBegPt.y;
                // Steepness is |dy / dx|, and when |dx| is 1 or less the defaults 0.40 and 0.30
                // stay. Example: a ratio of 2 gives sin 0.785, about 0.707, so lRate is about
                // 0.612 and rRate about 0.795; at a ratio of 4 the sine reaches 1, which matches
                // the fixed 0.7 and 1.0.
                if (Math.abs(xOffset) > 1) {
                    float fRate = Math.abs(yOffset / xOffset);

                    if (fRate >= 4) {
                        lRate = 0.7f;
                        rRate = 1.0f;
                    } else if (fRate < 0.1f) {
                        lRate = 0.4f;
                        rRate = 0.3f;
                    } else {
                        float fSin = (float) Math.sin(fRate * 0.39269876f);
                        lRate = 0.4f + fSin * 0.3f;
                        rRate = fSin * 0.7f + 0.3f;
                    }
                }

                controlPt1.x += lRate * xOffset;
                controlPt2.x -= rRate * xOffset;
                path.cubicTo(controlPt1, controlPt2, endPt);
            }
            break;

            // Types 3 and 8: right-angled path made of a stub out of the parent, a vertical run to
            // the end's y, then a horizontal run to the end.
            case 3:
            case 8: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    float yChildExt = 11;
                    path.moveToPoint(begPt);

                    // For a non-compact main idea the stub starts from the shape edge, half the
                    // raw width from the begin point, plus boundsDiff on the right side only. The
                    // stub is 11 long and is then nudged halfway toward the end, at most 10.
                    // Example: begin x 0, width 100 and end x 200 give 61 and then 71.
                    float hOffset = mShape.usesCompactBranch() ? 0 : mShape.getRawWidth() * 0.5f;

                    // 子主题页框 != 逻辑图页框
                    if (lDir) {
                        hOffset += boundsDiff;
                    }

                    aBegPt.x += lDir ? hOffset : -hOffset;
                    aBegPt.x += lDir ? yChildExt : -yChildExt;

                    float fAdjust = 0; // 横向调节，使得连线好看不凌乱
                    if (endPt.x > aBegPt.x) {
                        fAdjust = Math.min((endPt.x - aBegPt.x) * 0.5f, yChildExt - 1);
                    } else {
                        fAdjust = Math.max((endPt.x - aBegPt.x) * 0.5f, -(yChildExt - 1));
                    }

                    aBegPt.x += fAdjust;
                    path.lineToPoint(aBegPt);
                    path.lineTo(aBegPt.x, endPt.y);
                } else {
                    // Other parents use a stub of 5 + 6 = 11 after the boundsDiff shift, with a
                    // nudge capped at 5 units.
                    float yChildExt = 5;
                    PointF childPt = new PointF(aBegPt.x, aBegPt.y);

                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1f) {
                        if (lDir) {
                            childPt.x += boundsDiff;
                            aBegPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            childPt.x -= boundsDiff;
                            aBegPt.x -= boundsDiff;
                        }
                    }

                    yChildExt += 6;
                    childPt.x += yChildExt * (lDir ? 1 : -1);
                    aBegPt.x += yChildExt * (lDir ? 1 : -1);

                    float fAdjust = 0; // 横向调节，使得连线好看不凌乱
                    if (endPt.x > aBegPt.x) {
                        fAdjust = Math.min((endPt.x - aBegPt.x) * 0.5f, 5);
                    } else {
                        fAdjust = Math.max((endPt.x - aBegPt.x) * 0.5f, -5);
                    }

                    childPt.x += fAdjust;
                    path.moveToPoint(begPt);
                    path.lineToPoint(childPt);
                    path.lineTo(childPt.x, endPt.y);
                }

                path.lineToPoint(endPt);
            }
            break;

            // Type 4: like the right-angled path, but the turn into the end is rounded by a corner
            // at most 6 units in each direction.
            case 4: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);
                PointF childPt = new PointF();
                PointF cornerTopPt = new PointF();

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    float yChildExt = 11;
                    path.moveToPoint(begPt);

                    float hOffset = mShape.usesCompactBranch() ? 0 : mShape.getRawWidth() * 0.5f;

                    // 子主题页框 != 逻辑图页框
                    if (lDir) {
                        hOffset += boundsDiff;
                    }

                    aBegPt.x += lDir ? hOffset : -hOffset;
                    aBegPt.x += lDir ? yChildExt : -yChildExt;

                    float fAdjust = 0; // 横向调节，使得连线好看不凌乱
                    if (endPt.x > aBegPt.x) {
                        fAdjust = Math.min((endPt.x - aBegPt.x) * 0.5f, yChildExt - 1);
                    } else {
                        fAdjust = Math.max((endPt.x - aBegPt.x) * 0.5f, -(yChildExt - 1));
                    }

                    aBegPt.x += fAdjust;
                    path.lineToPoint(aBegPt);
                    childPt = aBegPt;
                } else {
                    float yChildExt = 5;
                    childPt = new PointF(aBegPt.x, aBegPt.y);

                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1f) {
                        if (lDir) {
                            childPt.x += boundsDiff;
                            aBegPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            childPt.x -= boundsDiff;
                            aBegPt.x -= boundsDiff;
                        }
                    }

                    yChildExt += 6;
                    childPt.x += yChildExt * (lDir ? 1 : -1);
                    aBegPt.x += yChildExt * (lDir ? 1 : -1);

                    float fAdjust = 0; // 横向调节，使得连线好看不凌乱
                    if (endPt.x > aBegPt.x) {
                        fAdjust = Math.min((endPt.x - aBegPt.x) * 0.5f, 5);
                    } else {
                        fAdjust = Math.max((endPt.x - aBegPt.x) * 0.5f, -5);
                    }

                    childPt.x += fAdjust;
                    path.moveToPoint(begPt);
                    path.lineToPoint(childPt);
                }

                // The corner size is the distance to the end in each axis, capped at 6, and signed
                // toward the end point.
                float changePt1 = Math.abs(endPt.x - childPt.x);
                float changePt2 = Math.abs(endPt.y - childPt.y);

                float uChangePt1 = Math.min(6, changePt1);
                float uChangePt2 = Math.min(6, changePt2);

                if (endPt.x < childPt.x)
                    uChangePt1 *= -1;
                if (endPt.y < childPt.y)
                    uChangePt2 *= -1;

                // 变化较小时不出转角
                if (uChangePt2 < changePt2) {
                    // The vertical run is drawn only when the vertical distance exceeds the corner
                    // size, and it stops the corner size short of the end's y.
                    path.lineTo(childPt.x, endPt.y - uChangePt2);
                }

                // Example: stub at (0,0) and end at (50,30) give a line to (0,24), control points
                // (0, 27.312) and (2.688, 30), a curve to (6,30) and then a line to (50,30).
                cornerTopPt.x = childPt.x;
                cornerTopPt.y = endPt.y - uChangePt2 * 0.448f;

                PointF controlPt1 = new PointF(cornerTopPt.x, cornerTopPt.y);
                PointF controlPt2 = new PointF(cornerTopPt.x + uChangePt1 * 0.448f, endPt.y);

                // When the end is farther than the corner size horizontally, the curve ends at the
                // corner and a straight line finishes the path; otherwise the curve goes straight
                // to the end.
                if (uChangePt1 < changePt1) {
                    // uChangePt1 变化较大，出另外一个转角
                    PointF cornerTopPt2 = new PointF(cornerTopPt.x + uChangePt1, endPt.y);
                    path.cubicTo(controlPt1, controlPt2, cornerTopPt2);
                    path.lineToPoint(endPt);
                } else {
                    path.cubicTo(controlPt1, controlPt2, endPt);
                }
            }
            break;

            // Type 5: a single cubic curve. A main idea starts it from a point pushed out by 0.25
            // of the raw width (scaled as in type 0) plus 0.16 of the width, or by just 1 unit
            // when compact.
            case 5: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);
                PointF childPt = new PointF(aBegPt.x, aBegPt.y);

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题
                    if (!mShape.usesCompactBranch()) {
                        float yDiff = Math.abs(endPt.y - mShape.getCenterPoint().getY());

                        float vOffset = mShape.getRawWidth() * 0.25f;
                        float hOffset = 1;

                        if (yDiff > 1 && !TransplantUtils.isNearZero(vOffset)) {
                            float r1 = vOffset;
                            float r2 = yDiff;

                            // A形面积 / A正方形面积 x A正方形面积 / S矩形面积
                            float areaRate = (float) (r1 / Math.sqrt(r2 * r2 * 2) * (90.0 / Math.sqrt(r1 * r1 * 1.2)));
                            hOffset = Math.min(1, areaRate);
                        }

                        if (lDir) {
                            childPt.x += vOffset * hOffset;
                        } else {
                            childPt.x -= vOffset * hOffset;
                        }
                    }

                    if (!mShape.usesCompactBranch()) {
                        childPt.x += lDir ? (mShape.getRawWidth() * 0.16f) : -(mShape.getRawWidth() * 0.16f);
                    } else {
                        childPt.x += lDir ? 1 : -1;
                    }

                    path.moveToPoint(childPt);
                } else {
                    path.moveToPoint(begPt);

                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1) {
                        if (lDir) {
                            childPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            childPt.x -= boundsDiff;
                        }
                    }

                    float childOffset = Math.max((EDLayoutNormal.sSubDistX * 0.38f), 11);
                    childPt.x += childOffset * (lDir ? 1 : -1);
                    path.lineToPoint(childPt);
                }

                PointF controlPt1 = new PointF(childPt.x, childPt.y);
                PointF controlPt2 = new PointF(endPt.x, endPt.y);

                float xOffset = endPt.x - childPt.x; // 子连线水平向长度
                float yOffset = endPt.y - childPt.y; // 子连线垂直向长度

                // A main idea bends harder: cp1 takes 30% of the vertical span and cp2 60% of the
                // horizontal one. Other parents use 20% and 25%, which gives a flatter curve.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题
                    controlPt1.y += yOffset * 0.30f;
                    controlPt2.x -= xOffset * 0.6f;
                } else {
                    controlPt1.y += yOffset * 0.2f;
                    controlPt2.x -= xOffset * 0.25f;
                }

                path.cubicTo(controlPt1, controlPt2, endPt);
            }
            break;

            // Type 6: straight segments with a horizontal lead-in just before the end point.
            case 6: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);
                PointF childPt = new PointF(aBegPt.x, aBegPt.y);

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题
                    if (mShape.usesCompactBranch()) {
                        path.moveToPoint(connector.getBeginPoint());

                        float childOffset = 11 * (lDir ? 1 : -1);
                        childPt.x += childOffset;

                        path.lineToPoint(childPt);
                    } else {
                        float yDiff = Math.abs(endPt.y - mShape.getCenterPoint().getY());

                        float vOffset = mShape.getRawWidth() * 0.36f;
                        float hOffset = 1;

                        if (yDiff > 1 && !TransplantUtils.isNearZero(vOffset)) {
                            float r1 = vOffset;
                            float r2 = yDiff;

                            // A形面积 / A正方形面积 x A正方形面积 / S矩形面积
                            float areaRate = (float) (r1 / Math.sqrt(r2 * r2 * 2) * (90.0 / Math.sqrt(r1 * r1 * 1.2)));
                            hOffset = Math.min(1, areaRate);
                        }

                        if (lDir) {
                            childPt.x += vOffset * hOffset;
                        } else {
                            childPt.x -= vOffset * hOffset;
                        }

                        // The path starts 2 units back from the pushed point. childPt is then
                        // reset to the shape edge plus boundsDiff on the right; it is not drawn,
                        // and it only sets the horizontal span used for the lead-in length below.
                        float xChildExt = -2 * (lDir ? 1 : -1);
                        childPt.x += xChildExt;

                        path.moveToPoint(childPt);

                        float hOffset1 = mShape.getRawWidth() * 0.5f;
                        childPt.x = begPt.x + (lDir ? boundsDiff + hOffset1 : -hOffset1);
                    }
                } else {
                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1) {
                        if (lDir) {
                            childPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            childPt.x -= boundsDiff;
                        }
                    }

                    float childOffset = Math.max((EDLayoutNormal.sSubDistX * 0.38f), 11);
                    childPt.x += childOffset * (lDir ? 1 : -1);
                    path.moveToPoint(begPt);
                    path.lineToPoint(childPt);
                }

                // 计算 endPt
                PointF endPt1 = new PointF(endPt.x, endPt.y);

                // A main idea's lead-in is min(40, compact ? max(10, 0.3·|dx|) : max(20,
                // 0.5·|dx|)). Example: a non-compact parent with |dx| 60 gives 30. Other parents
                // use a fixed 11.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    float xMaxChildExt = 40;
                    float xChildExt = 0;

                    xMaxChildExt = Math.min(xMaxChildExt,
                            mShape.usesCompactBranch() ? Math.max(10, Math.abs((endPt.x - childPt.x) * 0.3f)) : Math.max(20, Math.abs((endPt.x - childPt.x) * 0.5f)));
                    xChildExt = xMaxChildExt;
                    xChildExt *= lDir ? 1 : -1;

                    endPt1.x -= xChildExt;
                } else {
                    float xChildExt = 0;
                    xChildExt = 11;
                    xChildExt *= lDir ? 1 : -1;

                    endPt1.x -= xChildExt;
                }

                // A diagonal runs to the start of the lead-in, then a horizontal segment reaches
                // the end.
                path.lineToPoint(endPt1);
                path.lineToPoint(endPt);
            }
            break;

            // Type 10: always starts at the begin point, then runs a straight segment to a launch
            // point, then a cubic curve using the same steepness rates as type 2.
            case 10: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);
                PointF fChildPt = new PointF();

                path.moveToPoint(begPt);

                PointF childPt = new PointF(aBegPt.x, aBegPt.y);

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题

                    float yChildExt = Math.max((EDLayoutNormal.sSubDistX * 0.38f), 11);
                    // For a main idea the launch point starts at the shape edge (plus boundsDiff
                    // on the right) and moves 20% of the remaining horizontal distance toward the
                    // end.
                    float hOffset = mShape.usesCompactBranch() ? 0 : mShape.getRawWidth() * 0.5f;
                    hOffset += (lDir ? boundsDiff : 0);

                    aBegPt.x += lDir ? hOffset : -hOffset;
                    fChildPt.x += aBegPt.x;
                    fChildPt.y += aBegPt.y;

                    fChildPt.x += (endPt.x - fChildPt.x) * 0.2f;

                    path.lineToPoint(fChildPt);
                } else {
                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1f) {
                        if (lDir) {
                            childPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            childPt.x -= boundsDiff;
                        }

                        path.lineToPoint(childPt);
                    }

                    // A non-main parent may first draw the boundsDiff segment and then always
                    // draws the max(0.38 * sSubDistX, 11) stub; the stub's end becomes the curve's
                    // launch point.
                    float yChildExt = Math.max((EDLayoutNormal.sSubDistX * 0.38f), 11);
                    childPt.x += yChildExt * (lDir ? 1 : -1);
                    path.lineToPoint(childPt);
                    fChildPt = childPt;
                }

                PointF controlPt1 = new PointF(fChildPt.x, fChildPt.y);
                PointF controlPt2 = new PointF(endPt.x, endPt.y);

                float lRate = 0.40f; // 标准子连接线起始端的调节系数（此线为沿子连线水平向的控制点距右节点的距离与子连线水平长度之比，与子连线倾斜程度控制)。
                float rRate = 0.30f; // 标准子连接线末端的调节系数（此线为沿子连线水平向的控制点距左节点的距离与子连线水平长度之比，与子连线倾斜程度控制)。

                float xOffset = endPt.x - fChildPt.x; // 子连线水平向长度
                float yOffset = endPt.y - fChildPt.y; // 子连线垂直向长度

                // 以下的参数决定子连线向父（左节点）的弯曲程度
                if (Math.abs(xOffset) > 1) {
                    float fRate = Math.abs(yOffset / xOffset); // 子连线倾斜的程度

                    if (fRate >= 4) {
                        // 子连线倾斜程度更大
                        lRate = 0.70f;
                        rRate = 1.00f;
                    } else if (fRate < 0.1f) {
                        // 子连线水平（默认值）
                        lRate = 0.40f;
                        rRate = 0.30f;
                    } else {
                        // 介于两者之间的用正弦函数映射
                        float fSin = (float) Math.sin(fRate * 0.39269876f);
                        lRate = 0.40f + fSin * 0.3f;
                        rRate = fSin * 0.7f + 0.3f;
                    }
                }

                controlPt1.x += lRate * xOffset;
                controlPt2.x -= rRate * xOffset;

                path.cubicTo(controlPt1, controlPt2, endPt);
            }
            break;

            // Type 11: like type 6, but the lead-in meets the end's row through a rounded corner
            // instead of a sharp diagonal.
            case 11: {
                PointF aBegPt = new PointF(begPt.x, begPt.y);

                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // 主题
                    if (mShape.usesCompactBranch()) {
                        path.moveToPoint(connector.getBeginPoint());

                        float childOffset = 11 * (lDir ? 1 : -1);
                        aBegPt.x += childOffset;

                        path.lineToPoint(aBegPt);
                    } else {
                        float yDiff = Math.abs(endPt.y - mShape.getCenterPoint().getY());

                        float vOffset = mShape.getRawWidth() * 0.36f;
                        float hOffset = 1;

                        if (yDiff > 1 && !TransplantUtils.isNearZero(vOffset)) {
                            float r1 = vOffset;
                            float r2 = yDiff;

                            // A形面积 / A正方形面积 x A正方形面积 / S矩形面积
                            float areaRate = (float) (r1 / Math.sqrt(r2 * r2 * 2) * (90.0 / Math.sqrt(r1 * r1 * 1.2f)));
                            hOffset = Math.min(1, areaRate);
                        }

                        if (lDir) {
                            aBegPt.x += vOffset * hOffset;
                        } else {
                            aBegPt.x -= vOffset * hOffset;
                        }

                        float xChildExt = -2 * (lDir ? 1 : -1);
                        aBegPt.x += xChildExt;

                        path.moveToPoint(aBegPt);

                        float hOffset1 = mShape.getRawWidth() * 0.5f;
                        aBegPt.x = begPt.x + (lDir ? boundsDiff + hOffset1 : -hOffset1);
                    }
                } else {
                    // 子主题页框 != 逻辑图页框
                    if (boundsDiff > 0.1) {
                        if (lDir) {
                            aBegPt.x += boundsDiff;
                        } else if (mType == LayoutMode.OLyt_LeftMap) {
                            aBegPt.x -= boundsDiff;
                        }
                    }

                    float childOffset = Math.max((EDLayoutNormal.sSubDistX * 0.38f), 11);
                    aBegPt.x += childOffset * (lDir ? 1 : -1);
                    path.moveToPoint(begPt);
                    path.lineToPoint(aBegPt);
                }
                // 计算 endPt
                PointF endPt1 = new PointF(endPt.x, endPt.y);
                PointF controlPt1 = new PointF();
                PointF controlPt2 = new PointF();

                // A main idea's lead-in is min(50, compact ? max(10, 0.3·|dx|) : max(25,
                // 0.6·|dx|)), measured from the stub end; other parents use 11.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    float xMaxChildExt = 50;
                    float xChildExt = 0;

                    xMaxChildExt = Math.min(xMaxChildExt,
                            mShape.usesCompactBranch() ? Math.max(10, Math.abs((endPt.x - aBegPt.x) * 0.3f)) : Math.max(xMaxChildExt / 2, Math.abs((endPt.x - aBegPt.x) * 0.6f)));
                    xChildExt = xMaxChildExt;
                    xChildExt *= lDir ? 1 : -1;
                    endPt1.x -= xChildExt;
                } else {
                    float xChildExt = 0;
                    xChildExt = 11;
                    xChildExt *= lDir ? 1 : -1;

                    endPt1.x -= xChildExt;
                }

                float aChangePt1 = Math.abs(endPt.x - endPt1.x);
                float aChangePt2 = Math.abs(endPt.y - endPt1.y);

                float vChangePt1 = 0;
                float vChangePt2 = 0;

                // The corner size is the distance from the lead-in start to the end in each axis,
                // capped at 18 for a main idea and 12 otherwise, and signed toward the end.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    vChangePt1 = Math.min(18, aChangePt1);
                    vChangePt2 = Math.min(18, aChangePt2);
                } else {
                    vChangePt1 = Math.min(12, aChangePt1);
                    vChangePt2 = Math.min(12, aChangePt2);
                }

                if (endPt.x < endPt1.x)
                    vChangePt1 *= -1;
                if (endPt.y < endPt1.y)
                    vChangePt2 *= -1;

                // 变化较小时不出转角
                if (vChangePt2 < aChangePt2) {
                    // The vertical run toward the end's row is drawn only when the vertical
                    // distance exceeds the corner size, and it stops that far short.
                    path.lineTo(endPt1.x, endPt.y - vChangePt2);
                }

                // A main idea's first control point sits a full corner size back from the lead-in
                // x; other parents use 0.448 of it, matching the second control point.
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    controlPt1.x = endPt1.x - vChangePt1;
                } else {
                    controlPt1.x = endPt1.x - vChangePt1 * 0.448f;
                }

                controlPt1.y = endPt.y - vChangePt2 * 0.448f;
                controlPt2.x = endPt1.x - 0.448f * vChangePt1;
                controlPt2.y = endPt.y;

                // If the lead-in is longer than the corner, the curve ends at the corner and a
                // straight line completes the horizontal run.
                if (vChangePt1 < aChangePt1) {
                    PointF cornerPt = new PointF(endPt1.x + vChangePt1, endPt.y);
                    path.cubicTo(controlPt1, controlPt2, cornerPt);
                    path.lineToPoint(endPt);
                } else {
                    path.cubicTo(controlPt1, controlPt2, endPt);
                }
            }
            break;
        }

        return path;
    }

    /**
     * 计算父子间的连接点
     */
    @Override
    public void computeEdgePoints(EDMMShape shape, PointF beginPt, PointF endPt) {
        // Writes into the caller's beginPt and endPt. The parent point lies on the side facing the
        // child, and the child point lies on the child's facing edge.
        ID_Schema4 type = mShape.getType();
        RectF pRect = mShape.getBounds(true); // 父框
        RectF cRect = shape.getBounds(true); // 子框

        // A callout parent uses a rect built from getWidth2 and the raw height, centred on its
        // centre point, instead of its bounds.
        if (mShape.getType() == ID_Schema4.ID4_Callout) {
            PointF pt = new PointF(mShape.getCenterPoint().getX() - mShape.getWidth2() * 0.5f,
                    mShape.getCenterPoint().getY() - mShape.getRawHeight() * 0.5f);

            pRect = new RectF(pt.x, pt.y, pt.x + mShape.getWidth2(), pt.y + mShape.getRawHeight());
        }

        // 表格布局取整个布局的范围
        if (EDConst.isTreeTableLayout(shape.getLayout2())) {
            // Tree-table children connect to the bounds of their whole layout when the manager has
            // one, so the line reaches the table edge.
            EDLayout layout = getLayoutManager().getLayoutOf(shape);
            if (layout != null) {
                cRect = layout.getBounds();
            }
        }

        // Matrix children use the rect the manager keeps for the shape, if any.
        if (EDConst.isMatrixLayout(shape.getLayout2())) {
            RectF layoutRect = mManager.getShapeRect(shape);
            if (layoutRect != null) {
                cRect = layoutRect;
            }
        }

        // 根据子点的位置，确定父的点
        if (shape.getCenterPoint().getX() < pRect.centerX()) {
            // 左节点
            if (type == ID_Schema4.ID4_MainIdea) {
                // A child whose centre is left of the parent's centre: a non-compact main idea
                // starts from its centre, compact parents from the bottom-left corner, and other
                // parents from the middle of the left edge.
                if (mShape.usesCompactBranch()) {
                    beginPt.set(pRect.left, pRect.bottom);
                } else {
                    beginPt.set(mShape.getCenterPoint().toPointF());
                }
            } else {
                if (mShape.usesCompactBranch()) {
                    beginPt.set(pRect.left, pRect.bottom);
                } else {
                    beginPt.set(pRect.left, pRect.top + pRect.height() * 0.5f);
                }
            }

            // The child end is the middle of its right edge, or the bottom-right corner for a
            // compact branch.
            if (shape.usesCompactBranch()) {
                endPt.set(cRect.right, cRect.bottom);
            } else {
                endPt.set(cRect.right, cRect.top + cRect.height() * 0.5f);
            }
        } else {
            // 右节点
            if (type == ID_Schema4.ID4_MainIdea) {
                // Mirror case for a child on the right: right-edge points instead of left.
                if (mShape.usesCompactBranch()) {
                    beginPt.set(pRect.right, pRect.bottom);
                } else {
                    beginPt.set(mShape.getCenterPoint().toPointF());
                }
            } else {
                if (mShape.usesCompactBranch()) {
                    beginPt.set(pRect.right, pRect.bottom);
                } else {
                    beginPt.set(pRect.right, pRect.top + pRect.height() * 0.5f);
                }
            }

            if (shape.usesCompactBranch()) {
                endPt.set(cRect.left, cRect.bottom);
            } else {
                endPt.set(cRect.left, cRect.top + cRect.height() * 0.5f);
            }
        }
    }

    @Override
    public void onGroupItems(List subShapeList, Map subOrientMap) {
        // Unchecked casts. The lists must hold EDMMShape and the map must be keyed by direction,
        // or a ClassCastException appears later when elements are read.
        List<EDMMShape> subShapes = subShapeList;
        Map<EDLayout.LayoutDirection, List<EDMMShape>> subOrients = subOrientMap;
        List<EDMMShape> rightShapes = new ArrayList<>();
        List<EDMMShape> leftShapes = new ArrayList<>();

        int itemsCount = subShapes.size();

        // 居中
        boolean bCentered = mShape.isMainIdea() && mShape.getHostPage().isFreeLayout();

        // Single-side modes put every child on their side and store no layout dir, keeping the
        // given order.
        if (mType == LayoutMode.OLyt_LeftMap) {
            leftShapes.addAll(subShapes);
        } else if (mType == LayoutMode.OLyt_RightMap) {
            rightShapes.addAll(subShapes);
        } else {
            // 方向沿用上一个分支的结果
            boolean bRight = false;

            // For the both-side modes each child's side comes either from its stored dir or from a
            // half split. bRight carries over between iterations so that grouped children can keep
            // the previous child's side.
            for (int i = 0; i < subShapes.size(); i++) {
                EDMMShape aSubShape = subShapes.get(i);

                // Map: a child goes right when its stored dir is 1, or, on a free-layout main
                // idea, when it lies right of the centre.
                if (!EDLayoutNormal.sReBalanceIDs.contains(mShape.getObjectId()) && mType != LayoutMode.OLyt_MapDown) {
                    if (mType == LayoutMode.OLyt_Map) {
                        bRight = aSubShape.getLayoutDir() == 1 || (bCentered && aSubShape.getCenterPoint().getX() > mShape.getCenterPoint().getX());
                    } else {
                        // For OLyt_MapACW the flag means the child's dir is 0 or it lies left of a
                        // free-layout centre; the branch further down then sends such children to
                        // the left list. Other modes reaching here get false.
                        bRight = mType == LayoutMode.OLyt_MapACW
                                && (aSubShape.getLayoutDir() == 0 || (bCentered && aSubShape.getCenterPoint().getX() < mShape.getCenterPoint().getX()));
                    }
                } else {
                    // 重新平衡或向下导图：前一半放右边
                    int count = Math.round(itemsCount * 0.5f + 0.1f);
                    // The first count children go to the first group. Example: 5 children give
                    // round(2.6) = 3, and 4 give round(2.1) = 2; a single child always goes to the
                    // first group.
                    boolean bHalfRight = i < count || itemsCount < 2;

                    // 与前一个分支成组时保持在同一侧
                    if (i <= 0 || bHalfRight == bRight || !aSubShape.sharesBoundaryWith(subShapes.get(i - 1))) {
                        // The half split is overridden when a child shares a boundary with the
                        // previous child, so bounded groups are not torn across sides.
                        bRight = bHalfRight;
                    }

                    // On a free-layout MapDown parent a dragged child stays on the side of the
                    // centre where it was dropped.
                    if (mType == LayoutMode.OLyt_MapDown && bCentered && aSubShape.isDragged()) {
                        bRight = aSubShape.getCenterPoint().getX() > mShape.getCenterPoint().getX();
                    }
                }

                // Map prepends to the left list, so the left column runs in reverse child order
                // from top to bottom, while the right column keeps child order. Each child's dir
                // is updated to match.
                if (mType == LayoutMode.OLyt_Map) {
                    if (bRight) {
                        rightShapes.add(aSubShape);
                        aSubShape.setLayoutDir(1);
                    } else {
                        leftShapes.add(0, aSubShape);
                        aSubShape.setLayoutDir(0);
                    }
                } else if (mType == LayoutMode.OLyt_MapACW) {
                    // MapACW mirrors Map: flagged children are appended to the left list, and the
                    // others are prepended to the right list, so the right column runs in reverse
                    // order. MapDown appends to both lists.
                    if (bRight) {
                        leftShapes.add(aSubShape);
                        aSubShape.setLayoutDir(0);
                    } else {
                        rightShapes.add(0, aSubShape);
                        aSubShape.setLayoutDir(1);
                    }
                } else if (mType == LayoutMode.OLyt_MapDown) {
                    if (bRight) {
                        rightShapes.add(aSubShape);
                        aSubShape.setLayoutDir(1);
                    } else {
                        leftShapes.add(aSubShape);
                        aSubShape.setLayoutDir(0);
                    }
                }
            }
        }

        // Only non-empty sides are written, so an existing entry for an empty side is not cleared
        // by this method.
        if (!rightShapes.isEmpty()) {
            subOrients.put(EDLayout.LayoutDirection.ldRight, rightShapes);
        }

        if (!leftShapes.isEmpty()) {
            subOrients.put(EDLayout.LayoutDirection.ldLeft, leftShapes);
        }
    }

    @Override
    public boolean tryAdsorb(PointF ptInChart, AdsorbedShape adsorbedShape) {
        // Decides where a dragged shape would attach. The result is a target aim point plus an
        // insertion index and a distance written into adsorbedShape, and the return value tells
        // whether a target was found.
        boolean isRight = false;
        boolean isHitting = false;

        // 判断方向
        switch (mType) {
            case OLyt_LeftMap:
            case OLyt_BracketLeft:
                isRight = false;
                break;

            case OLyt_RightMap:
            case OLyt_BracketRight:
                isRight = true;
                break;

            default:
                isRight = ptInChart.x > mAimPos.getX();
                break;
        }

        // 与子框对比
        // 正向查找
        float newAimX = 0, newAimY = 0;

        // Collects the non-space children on the chosen side in mItems order; the neighbour checks
        // below assume this order runs top to bottom.
        List<EDLayout> sameSideLayouts = new ArrayList<>();
        boolean orderedByDir = false;
        Set<EDMMShape> collections = new HashSet<>();

        if (!mItems.isEmpty()) {
            for (EDLayout aLayout : mItems) {
                if (aLayout == null || aLayout.isSpace()) {
                    continue;
                }

                if ((isRight && aLayout.mAimPos.getX() > mAimPos.getX()) || (!isRight && aLayout.mAimPos.getX() < mAimPos.getX())) {
                    sameSideLayouts.add(aLayout);
                }
            }

            // Flags the sides that onGroupItems fills by prepending, where screen order runs
            // opposite to child order; the index choices below swap before and after on those
            // sides.
            orderedByDir = (isRight && mType == LayoutMode.OLyt_MapACW) // 逆时针
                    || (!isRight && mType == LayoutMode.OLyt_Map); // 顺时针

            // 拖拽中的收集
            EDLayoutManager.collectItemShapes(adsorbedShape.mSource, collections);

            // First pass: looks for a child the pointer has reached horizontally that belongs to
            // the dragged source set, and accepts it when the pointer lies vertically between its
            // neighbours.
            for (int i = 0; i < sameSideLayouts.size(); i++) {
                EDLayout aLayout = sameSideLayouts.get(i);
                RectF rect = aLayout.getBounds();

                if ((isRight && ptInChart.x <= rect.right) || (!isRight && ptInChart.x >= rect.left)) {
                    if (isRight) {
                        newAimX = aLayout.mOutline.left + adsorbedShape.mRect.width() * 0.5f;
                        if (EDConst.isTreeTableLayout(aLayout.mShape.getLayout2())) { // 表格上的关系线直接落在表格上
                            newAimX = rect.left + adsorbedShape.mRect.width() * 0.5f;
                        }
                    } else {
                        newAimX = aLayout.mOutline.right - adsorbedShape.mRect.width() * 0.5f;
                        if (EDConst.isTreeTableLayout(aLayout.mShape.getLayout2())) {
                            newAimX = rect.right - adsorbedShape.mRect.width() * 0.5f;
                        }
                    }

                    // Only children in the dragged source set, as collected from mSource, qualify
                    // in this pass. newAimX may already be overwritten for a skipped child, but a
                    // later hit or fallback sets it again.
                    if (!collections.contains(aLayout.mShape)) {
                        // 只以拖拽中的子为准
                        continue;
                    }

                    // The accepted vertical band runs from the previous sibling's aim y to the
                    // next sibling's aim y. At the ends it runs from one gap above the child's top
                    // or to one gap below its bottom.
                    float maxY = rect.top - mVerticalSpace;
                    int preIndex1 = i - 1;
                    if (preIndex1 >= 0) {
                        EDLayout preLayout = sameSideLayouts.get(preIndex1);
                        maxY = preLayout.mAimPos.getY();
                    }

                    float minY = rect.bottom + mVerticalSpace;
                    int nextIndex1 = i + 1;
                    if (nextIndex1 < sameSideLayouts.size()) {
                        EDLayout nextLayout = sameSideLayouts.get(nextIndex1);
                        minY = nextLayout.mAimPos.getY();
                    }

                    if (!(ptInChart.y > maxY && ptInChart.y < minY)) {
                        continue;
                    }

                    // The target takes the child's own anchor, moved down half a raw height for a
                    // compact branch. The distance of 0 is overwritten once a hit is scored at the
                    // end.
                    newAimY = aLayout.mAimPos.getY();
                    if (aLayout.isCompactBranch()) {
                        newAimY += aLayout.mShape.getRawHeight() * 0.5f;
                    }

                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(aLayout.mShape.getObjectId());
                    adsorbedShape.mDistance = 0;
                    isHitting = true;
                    break;
                }
            }
        } else {
            // With no children at all the target is one gap outside the outline, level with the
            // parent, and inserted at index 0.
            if (isRight) {
                newAimX = mOutline.right + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
            } else {
                newAimX = mOutline.left - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
            }
            newAimY = mAimPos.getY();
            adsorbedShape.mIndex = 0;
            isHitting = true;
        }


        // Second pass: looks for a gap above or below a child on the chosen side. Children that
        // the pointer lies beyond, by more than one horizontal gap past their outer edge, are
        // skipped.
        if (!isHitting) {
            // 上下
            for (int i = 0; i < sameSideLayouts.size(); i++) {
                EDLayout aLayout = sameSideLayouts.get(i);
                if ((isRight && ptInChart.x > aLayout.mOutline.right + mHorizontalSpace) || (!isRight && ptInChart.x < aLayout.mOutline.left - mHorizontalSpace)) {
                    continue;
                }

                RectF rect = aLayout.getBounds();

                if (isRight) {
                    newAimX = aLayout.mOutline.left + adsorbedShape.mRect.width() * 0.5f;
                    if (EDConst.isTreeTableLayout(aLayout.mShape.getLayout2())) { // 表格上的关系线直接落在表格上
                        newAimX = rect.left + adsorbedShape.mRect.width() * 0.5f;
                    }
                } else {
                    newAimX = aLayout.mOutline.right - adsorbedShape.mRect.width() * 0.5f;
                    if (EDConst.isTreeTableLayout(aLayout.mShape.getLayout2())) {
                        newAimX = rect.right - adsorbedShape.mRect.width() * 0.5f;
                    }
                }

                // Above a child: a hit needs the pointer below the previous sibling's anchor. The
                // target is then midway between the previous sibling's bottom and this child's
                // top.
                if (ptInChart.y < aLayout.mAimPos.getY()) {
                    // 上方
                    int miningIndex = i - 1;
                    if (miningIndex >= 0) {
                        EDLayout miningLayout = sameSideLayouts.get(miningIndex);
                        if (ptInChart.y > miningLayout.mAimPos.getY()) {
                            newAimY = (EDLayout.getLayoutTop(aLayout) + EDLayout.getLayoutBottom(miningLayout)) * 0.5f;
                            if (orderedByDir) {
                                adsorbedShape.mIndex = aLayout.mShape.getObjectId();
                            } else {
                                adsorbedShape.mIndex = mShape.getPrevSubShapeId(aLayout.mShape.getObjectId()); // logic是优选插入子主题的【前】
                            }
                            isHitting = true;
                            break;
                        }
                    } else {
                        // 首个
                        float firstY = rect.top;
                        // Above the first child: the pointer must be within half a gap of its top.
                        // Example: top 100 and gap 20 accept y > 90 and target 90, or 100 when the
                        // bounds already reach above the outline.
                        if (ptInChart.y > firstY - mVerticalSpace * 0.5f) {
                            // 调整
                            firstY -= mVerticalSpace * 0.5f;
                            if (rect.top < aLayout.mOutline.top) {
                                firstY += mVerticalSpace * 0.5f;
                            }
                            newAimY = firstY;

                            if (orderedByDir) {
                                adsorbedShape.mIndex = aLayout.mShape.getObjectId();
                            } else {
                                // If the shape before this child is part of the dragged set,
                                // insertion moves to before that shape instead.
                                EDObject prevObject = mShape.findPrevSubMMShape(aLayout.mShape.getObjectId(), false);
                                if (prevObject != null && collections.contains(prevObject)) {
                                    // 如果前个是拖拽到分支，那么则放到分支前面
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(prevObject.getObjectId());
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(aLayout.mShape.getObjectId()); // logic是优选插入子主题的【前】
                                }
                            }
                            isHitting = true;
                            break;
                        }
                    }
                } else {
                    // 下方
                    int miningIndex = i + 1;
                    if (miningIndex < sameSideLayouts.size()) {
                        EDLayout miningLayout = sameSideLayouts.get(miningIndex);
                        if (ptInChart.y < miningLayout.mAimPos.getY()) {
                            // Below a child with a next sibling: the target y is midway between
                            // the two anchors, and the pointer must be above the next sibling's
                            // anchor.
                            newAimY = (aLayout.mAimPos.getY() + miningLayout.mAimPos.getY()) * 0.5f;

                            if (orderedByDir) {
                                adsorbedShape.mIndex = mShape.getPrevSubShapeId(aLayout.mShape.getObjectId());
                            } else {
                                adsorbedShape.mIndex = sameSideLayouts.get(i).mShape.getObjectId(); // logic是优选插入子主题的【后】
                            }
                            isHitting = true;
                            break;
                        }
                    } else {
                        // 末尾
                        float lastY = rect.bottom;
                        // Below the last child: the pointer must be within half a gap of its
                        // bottom. The target sits half a gap lower, unless the bounds already
                        // extend below the outline.
                        if (ptInChart.y < lastY + mVerticalSpace * 0.5f) {
                            lastY += mVerticalSpace * 0.5f;

                            if (rect.bottom > aLayout.mOutline.bottom) {
                                lastY -= mVerticalSpace * 0.5f;
                            }

                            newAimY = lastY;

                            if (orderedByDir) {
                                EDObject nextObject = mShape.findPrevSubMMShape(aLayout.mShape.getObjectId(), false);
                                if (nextObject != null && collections.contains(nextObject)) {
                                    adsorbedShape.mIndex = mShape.findPrevSubShapeId(nextObject.getObjectId(), false);
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(aLayout.mShape.getObjectId());
                                }
                            } else {
                                adsorbedShape.mIndex = aLayout.mShape.getObjectId(); // logic是优选插入子主题的【后】
                            }
                            isHitting = true;
                            break;
                        }
                    }
                }
            }
        }

        // With no hit, the method gives up when this side already has children or the layout is
        // not a mind-map category; otherwise the dragged shape becomes the first child on the
        // empty side.
        if (!isHitting) {
            if (!sameSideLayouts.isEmpty() || EDLayoutManager.getLayoutCategory(mType) != LayoutCategory.elcMindMap) {
                return isHitting;
            }

            // 导图：排列首个子
            if (isRight) {
                newAimX = mOutline.right + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
            } else {
                newAimX = mOutline.left - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
            }

            newAimY = mAimPos.getY();
            isHitting = true;

            // The index depends on the mode's order. In Map and MapDown the right side starts at
            // index 0 and the left side goes after the last sub shape; MapACW swaps the two sides.
            switch (mType) {
                case OLyt_MapDown:
                case OLyt_Map: {
                    if (isRight) {
                        adsorbedShape.mIndex = 0;
                    } else {
                        adsorbedShape.mIndex = mShape.getLastSubMMShape(false).getObjectId();
                    }
                }
                break;

                case OLyt_MapACW: {

                    if (isRight) {
                        adsorbedShape.mIndex = mShape.getLastSubMMShape(false).getObjectId();
                    } else {
                        adsorbedShape.mIndex = 0;
                    }
                }
                break;
            }
        }

        if (isHitting) {
            // 返回落点
            PointF targetPt = new PointF(newAimX, newAimY);
            // The connector is created before scoring. The distance is 0 inside the outline; with
            // no children it is the horizontal gap to the nearest outline edge; otherwise it is
            // straight-line, so a target at (300,200) and a pointer at (330,240) give 50.
            createAdsorbedConnector(targetPt, adsorbedShape);

            // 计算命中值
            if (mOutline.contains(ptInChart.x, ptInChart.y)) {
                adsorbedShape.mDistance = 0;
            } else {
                if (mItems.isEmpty()) {
                    if (ptInChart.x > mAimPos.getX()) {
                        adsorbedShape.mDistance = Math.abs(ptInChart.x - mOutline.right);
                    } else {
                        adsorbedShape.mDistance = Math.abs(mOutline.left - ptInChart.x);
                    }
                } else {
                    adsorbedShape.mDistance = (float) Math.sqrt(Math.pow(newAimX - ptInChart.x, 2) + Math.pow(newAimY - ptInChart.y, 2));
                }
            }
        }

        return isHitting;
    }

    @Override
    public void expandBounds(Vector layoutVector) {
        // Unchecked cast; the vector must hold EDLayout. The parameter itself is not read after
        // this line, since the rows come from mItems.
        Vector<EDLayout> layouts = layoutVector;
        Vector<EDLayout> leftLayouts = new Vector<>();
        Vector<EDLayout> rightLayouts = new Vector<>();
        EDDocument document = DocManager.getActiveDocument();
        // Without an active document nothing is moved and the size fields stay unchanged.
        if (document == null) {
            return;
        }

        // 只有自由放置的焦点分支才作为展开基准
        EDMMShape focusShape = document.getDocAider().getActiveShape();
        // The active shape serves as the spreading pivot only while it is being dragged; otherwise
        // the collapsed rows are used.
        if (focusShape != null && !focusShape.isDragged()) {
            focusShape = null;
        }

        // 把与父框重叠的子布局推到父框外侧
        for (int i = 0; i < mItems.size(); i++) {
            // Pushes a child that touches or overlaps the parent outline to one horizontal gap
            // outside it. Example: outline right 200, child left 190 and gap 30 move the child 40
            // to the right.
            EDLayout layout = mItems.get(i);
            if (!layout.isSpace()) {
                RectF rect = layout.getBounds();
                if (mType == LayoutMode.OLyt_LeftMap) {
                    if (rect.right >= mOutline.left) {
                        float fMove = rect.right - mOutline.left + mHorizontalSpace;
                        PointF newPos = new PointF();
                        newPos.y = layout.mAimPos.getY();
                        newPos.x = layout.mAimPos.getX() - fMove;
                        layout.moveTo(newPos.x, newPos.y);
                    }
                } else if (mType == LayoutMode.OLyt_RightMap) {
                    if (rect.left <= mOutline.right) {
                        float fMove = mOutline.right - rect.left + mHorizontalSpace;
                        PointF newPos = new PointF();
                        newPos.y = layout.mAimPos.getY();
                        newPos.x = layout.mAimPos.getX() + fMove;
                        layout.moveTo(newPos.x, newPos.y);
                    }
                } else if (layout.mAimPos.getX() > mAimPos.getX()) {
                    if (rect.left <= mOutline.right) {
                        float fMove = mOutline.right - rect.left + mHorizontalSpace;
                        PointF newPos = new PointF();
                        newPos.y = layout.mAimPos.getY();
                        newPos.x = layout.mAimPos.getX() + fMove;
                        layout.moveTo(newPos.x, newPos.y);
                    }
                } else {
                    if (rect.right >= mOutline.left) {
                        float fMove = rect.right - mOutline.left + mHorizontalSpace;
                        PointF newPos = new PointF();
                        newPos.y = layout.mAimPos.getY();
                        newPos.x = layout.mAimPos.getX() - fMove;
                        layout.moveTo(newPos.x, newPos.y);
                    }
                }
            }
        }

        int size = mItems.size();
        // Children are split by aim x, and a child exactly level with the parent's x counts as
        // left.
        for (int i = 0; i < size; i++) {
            EDLayout layout = mItems.get(i);
            if (layout.mAimPos.getX() > mAimPos.getX()) {
                rightLayouts.add(layout);
            } else {
                leftLayouts.add(layout);
            }
        }

        // The new extent starts from the parent outline and grows with each side's result.
        float l, r, t, b;
        l = mOutline.left;
        r = mOutline.right;
        t = mOutline.top;
        b = mOutline.bottom;

        if (!leftLayouts.isEmpty()) {
            // Each side is sorted top to bottom before shifting, because shiftLayoutsAndGetBounds
            // compares adjacent rows.
            Collections.sort(leftLayouts, (v1, v2) -> compareLeftLayoutsByY(v1, v2));
            RectF bounds = shiftLayoutsAndGetBounds(leftLayouts, focusShape, EDLayout.LayoutDirection.ldLeft);
            l = Math.min(bounds.left, l);
            r = Math.max(bounds.right, r);
            t = Math.min(bounds.top, t);
            b = Math.max(bounds.bottom, b);
        }

        if (!rightLayouts.isEmpty()) {
            Collections.sort(rightLayouts, (v1, v2) -> compareRightLayoutsByY(v1, v2));
            RectF bounds = shiftLayoutsAndGetBounds(rightLayouts, focusShape, EDLayout.LayoutDirection.ldRight);
            l = Math.min(bounds.left, l);
            r = Math.max(bounds.right, r);
            t = Math.min(bounds.top, t);
            b = Math.max(bounds.bottom, b);
        }

        // The base measures from the new extent's top-left to the parent's aim point (its centre,
        // or half a raw height lower for a compact branch). The size fields only grow here, never
        // shrink.
        mBaseX = mAimPos.getX() - l;
        if (mShape.usesCompactBranch()) {
            mBaseY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - t;
        } else {
            mBaseY = mAimPos.getY() - t;
        }
        mHeight = Math.max(b - t, mHeight);
        mWidth = Math.max(mWidth, r - l);
    }

    @Override
    public void applyPosition() {
        // After the parent's own positioning, a free-layout main idea repositions its summaries so
        // they follow the children's applied positions.
        super.applyPosition();
        if (mShape.isMainIdea() && mShape.getHostPage().isFreeLayout()) {
            positionSummaryLayouts();
        }
    }

    @Override
    public void onGroupsReady(Map subOrientMap) {
        // Unchecked cast; the map values must be EDLayout lists, and each list is edited in place
        // below.
        Map<EDLayout.LayoutDirection, List<EDLayout>> subOrients = subOrientMap;
        float l, r, t, b;
        l = mOutline.left;
        r = mOutline.right;
        t = mOutline.top;
        b = mOutline.bottom;

        for (Map.Entry<EDLayout.LayoutDirection, List<EDLayout>> children : subOrients.entrySet()) {
            // 刨折叠的
            List<EDLayout> itemLayouts = children.getValue();

            // Finds the first collapsed entry and removes it from the caller's list; any later
            // collapsed entries stay in the list.
            int i = 0;
            int j = -1;

            for (; i < itemLayouts.size(); i++) {
                EDLayout aLayout = itemLayouts.get(i);
                if (aLayout.isCollapsed()) {
                    j = i;
                    break;
                }
            }

            if (j != -1) {
                itemLayouts.remove(j);
            }

            // 若只有折叠的则不需要排序
            if (itemLayouts.isEmpty()) {
                // A side whose only entry was the collapsed one is skipped, so it adds nothing to
                // the extent.
                continue;
            }

            // The first and last shape entries decide where the vertical gaps go: the first gets
            // its gap when it is advanced, the middle ones get theirs afterwards, and the last
            // gets none.
            EDLayout lastLayout = (EDLayout) EDLayout.findLastShapeLayout(itemLayouts).first;
            EDLayout yPosFirstLayout = (EDLayout) EDLayout.findFirstShapeLayout(itemLayouts).first;

            EDLayout.LayoutDirection layoutDir = children.getKey();
            // The anchor y is where the first shape's aim goes; the stepping below reproduces
            // computeAnchorPoint's span, so the anchors end up centred on the parent.
            PointF beginPt = computeAnchorPoint(layoutDir, itemLayouts);

            // Space entries are positioned first. beginPt is only read there, and the loop below
            // then advances it.
            placeLayoutItems(layoutDir, beginPt, itemLayouts);

            EDLayout preLayout = null;

            // 依次放置子布局
            for (int j1 = 0; j1 < itemLayouts.size(); j1++) {
                EDLayout aLayout = itemLayouts.get(j1);

                // Space entries add their height only after a shape has been placed; spaces before
                // the first shape were stacked upward by placeLayoutItems.
                if (aLayout.isSpace()) {
                    EDLayoutSpace sLayout = (EDLayoutSpace) aLayout;

                    if (preLayout != null) {
                        beginPt.y += aLayout.mHeight;
                    }

                    // Only a space with no next item places its linked layout and widens the
                    // extent, so a run of chained spaces is handled once, at its end.
                    if (sLayout.mNextItem != null) {
                        continue;
                    }

                    EDLayoutItem preLayout1 = sLayout.mPreItem;
                    EDLayout linkLayout = sLayout.mLinkLayout;

                    if (linkLayout != null) {
                        // 计算位置
                        float x = 0, y = 0;

                        if (layoutDir == EDLayout.LayoutDirection.ldRight) {
                            // The linked layout's outer edge is aligned with the space's bound
                            // width beyond the column start, on either side.
                            x = beginPt.x + sLayout.mBoundWidth - (linkLayout.mWidth - linkLayout.mBaseX);
                            r = Math.max(r, beginPt.x + sLayout.mBoundWidth);
                        } else {
                            x = beginPt.x - sLayout.mBoundWidth + linkLayout.mBaseX;
                            l = Math.min(l, beginPt.x - sLayout.mBoundWidth);
                        }

                        // Centres the linked layout between the previous item's bottom and this
                        // space's top. Example: previous aim 100, height 40, base 10 gives 130;
                        // space aim 200, base 20 gives 180, minus a gap of 10 gives 170, so y =
                        // 150.
                        float preTop = preLayout1.mAimPos.getY() + (preLayout1.mHeight - preLayout1.mBaseY);
                        float nextBottom = sLayout.mAimPos.getY() - sLayout.mBaseY;

                        // The extra gap is taken off only when a shape came before this space and
                        // that shape was not the last one, because that shape's trailing gap is
                        // already counted in the space's aim.
                        if (preLayout != null && preLayout != lastLayout) {
                            nextBottom -= mVerticalSpace;
                        }

                        y = (preTop + nextBottom) * 0.5f;

                        if (linkLayout.isCompactBranch()) {
                            y -= linkLayout.mShape.getRawHeight() * 0.5f;
                        }

                        linkLayout.moveTo(x, y);
                    } else {
                        if (layoutDir == EDLayout.LayoutDirection.ldRight) {
                            r = Math.max(r, beginPt.x + sLayout.mBoundWidth);
                        } else {
                            l = Math.min(l, beginPt.x - sLayout.mBoundWidth);
                        }
                    }
                } else {
                    float aimX, aimY;

                    // The column's inner edge sits at the start x plus the layout's boundary
                    // offset, and the extent grows to its outer edge.
                    if (layoutDir == EDLayout.LayoutDirection.ldRight) {
                        aimX = beginPt.x + aLayout.mBaseX + aLayout.getBoundaryOffset();
                        r = Math.max(r, beginPt.x + aLayout.mWidth + aLayout.getBoundaryOffset());
                    } else {
                        aimX = beginPt.x - (aLayout.mWidth - aLayout.mBaseX) - aLayout.getBoundaryOffset();
                        l = Math.min(l, beginPt.x - aLayout.mWidth - aLayout.getBoundaryOffset());
                    }

                    // The first shape's anchor goes exactly at the start y; y then moves to its
                    // bottom plus one gap, with no gap when it is the only shape.
                    if (aLayout == yPosFirstLayout) {
                        aimY = beginPt.y;

                        if (aLayout.isCompactBranch()) {
                            aimY -= aLayout.mShape.getRawHeight() * 0.5f;
                        }

                        if (yPosFirstLayout != lastLayout) {
                            beginPt.y += aLayout.mHeight - aLayout.mBaseY + mVerticalSpace;
                        } else {
                            beginPt.y += aLayout.mHeight - aLayout.mBaseY;
                        }
                    } else {
                        // Other shapes hang from the running y by their mBaseY, and y moves past
                        // their full height; compact branches shift up by half a raw height.
                        aimY = beginPt.y + aLayout.mBaseY;

                        if (aLayout.isCompactBranch()) {
                            aimY -= aLayout.mShape.getRawHeight() * 0.5f;
                        }

                        beginPt.y += aLayout.mHeight;
                    }

                    if (aLayout != lastLayout && aLayout != yPosFirstLayout) {
                        beginPt.y += mVerticalSpace;
                    }

                    // A collapsed entry still advances y, but its position is left as it was.
                    if (!aLayout.isCollapsed()) {
                        aLayout.moveTo(aimX, aimY);
                    }

                    preLayout = aLayout;
                }
            }

            // The top and bottom of the extent come from the first and last list entries, which
            // may be spaces. A compact first or last shape adjusts the bound by half a raw height.
            EDLayout frontLayout = itemLayouts.get(0);
            EDLayout backLayout = itemLayouts.get(itemLayouts.size() - 1);

            if (!frontLayout.isSpace() && frontLayout.mShape.usesCompactBranch()) {
                // 压缩分支的紧密父的Top
                t = Math.min(frontLayout.mAimPos.getY() - frontLayout.mBaseY + frontLayout.mShape.getRawHeight() * 0.5f, t);
            } else {
                t = Math.min(frontLayout.mAimPos.getY() - frontLayout.mBaseY, t);
            }

            if (!backLayout.isSpace() && backLayout.mShape.usesCompactBranch()) {
                // 压缩分支的紧密父的Bottom
                b = Math.max(backLayout.mAimPos.getY() + backLayout.mShape.getRawHeight() * 0.5f + (backLayout.mHeight - backLayout.mBaseY), b);
            } else {
                b = Math.max(backLayout.mAimPos.getY() + (backLayout.mHeight - backLayout.mBaseY), b);
            }
        }

        // Same finish as expandBounds: the base is measured from the extent's top-left to the
        // parent's aim point, and the size only grows.
        mBaseX = mAimPos.getX() - l;
        if (mShape.usesCompactBranch()) {
            mBaseY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - t;
        } else {
            mBaseY = mAimPos.getY() - t;
        }
        mHeight = Math.max(b - t, mHeight);
        mWidth = Math.max(mWidth, r - l);
    }
}
