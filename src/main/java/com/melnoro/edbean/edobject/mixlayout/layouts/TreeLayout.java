/*
 * Positions the child branches of a mind-map shape as tree columns that hang below or above it,
 * either on one side or split across both, and draws the connectors to them. setShape fixes the
 * spacing and the column direction from the host page and the layout type. onGroupItems splits the
 * children into direction groups, onGroupsReady stacks each group as a column starting at the X
 * that getSideX gives, and expandBounds later pulls children back to that X and resolves overlaps
 * through arrangeSideLayouts. applyLayoutType chooses each child's side and sub-layout,
 * buildConnectorPath and computeEdgePoints shape the parent-to-child lines, and tryAdsorb works
 * out where a dragged shape would drop. They share the inherited position state: mAimPos,
 * mOutline, mBaseX, mBaseY, mWidth, mHeight and the two spacing values.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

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
import com.melnoro.edbean.edobject.layout.TreeLayoutManager;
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
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Reuses VerticalLayout's state and its connector drawing for the line types not handled here;
 * most methods branch on mType or getType() to tell the two-sided trees (Tree, TreeUp) apart from
 * the one-sided and time-tree variants.
 */
public class TreeLayout extends VerticalLayout{

    /**
     * Categories whose layout a child may keep in applyLayoutType, converted to the child's side
     * by toSideMode; a child set to a layout in any other category is reset to a plain left or
     * right tree. Shared by all instances and never modified here.
     */
    private static Set<LayoutCategory> s_layoutCategories = new HashSet<>(Arrays.asList(
            LayoutCategory.elcLogic, LayoutCategory.elcTree, LayoutCategory.elcOrganization, LayoutCategory.elcFishBone,
            LayoutCategory.elcTimeLine, LayoutCategory.elcTreeTable, LayoutCategory.elcBracket, LayoutCategory.elcMatrix));

    public TreeLayout(LayoutMode mode){
        super(mode);
    }

    /**
     * Binds the shape, then recomputes both spacings from the host page's mHSpacing unless style
     * flag 256 is set on the branch format; with no host page the spacings stay as they are. The
     * column direction is then taken from the layout type, and left trees get a base X near the
     * right end of the outline.
     */
    @Override
    public void setShape(EDMMShape shape) {
        super.setShape(shape);
        if(!shape.getBranchFormat().hasStyleFlag(256)) {
            EDPage page = shape.getHostPage();
            if (page != null) {
                // Time trees take their spacing from the parent shape: directly under the main
                // idea both spacings are equal, while deeper down the horizontal one is a fixed
                // offset.
                if (shape.getLayout2() == LayoutMode.OLyt_TimeTreeUp
                        || shape.getLayout2() == LayoutMode.OLyt_TimeTreeDown) {
                    final EDMMShape mainIdea = shape.getSuperMMShape();
                    if (mainIdea.isMainIdea()) {
                        // Same value on both axes, e.g. mHSpacing 30 gives 30 × TimeLine_Rate for
                        // each.
                        setHorizontalSpace(page.mHSpacing * EDConst.TimeLine_Rate);
                        setVerticalSpace(page.mHSpacing * EDConst.TimeLine_Rate);
                    } else {
                        // Below a main-topic parent the horizontal space is TimeLine_Offset, below
                        // any other parent type 60% of it; the vertical space is the adjusted
                        // vertical spacing times 1.5 either way.
                        ID_Schema4 type = mainIdea.getType();
                        setHorizontalSpace(type == ID_Schema4.ID4_MainTopic ?
                                EDConst.TimeLine_Offset : EDConst.TimeLine_Offset * 0.6f);
                        setVerticalSpace(EDConst.adjustVerticalSpacing(page.mHSpacing) * 1.5f);
                    }
                } else {
                    // Non-time trees: the main idea gets 0.8 × MainIdea_HRate × mHSpacing
                    // horizontally and MainIdea_VRate × mHSpacing vertically; a sub shape uses 70%
                    // of the adjusted horizontal spacing and the adjusted vertical spacing times
                    // Sub_Rate × 1.5.
                    if (shape.isMainIdea()) {
                        setHorizontalSpace(EDConst.MainIdea_HRate * page.mHSpacing * 0.8f);
                        setVerticalSpace(EDConst.MainIdea_VRate * page.mHSpacing);
                    } else {
                        setHorizontalSpace(EDConst.adjustHorizontalSpacing(page.mHSpacing) * 0.7f);
                        setVerticalSpace(EDConst.adjustVerticalSpacing(page.mHSpacing)
                                * EDConst.Sub_Rate * 1.5f);
                    }
                }
            }
        }
        // Direction of the child column: the plain tree grows down and TreeUp up, each one-sided
        // tree toward its own side, and the time trees as right-side trees (TimeTreeDown down,
        // TimeTreeUp up). Any other type keeps the direction it already had.
        switch (getType()){
            case OLyt_Tree:
                setLayoutDirection(LayoutDirection.ldDown);
                break;
            case OLyt_TreeUp:
                setLayoutDirection(LayoutDirection.ldUp);
                break;
            case OLyt_RightTree:
            case OLyt_TimeTreeDown:
                setLayoutDirection(LayoutDirection.ldRightDown);
                break;
            case OLyt_LeftTree:
                setLayoutDirection(LayoutDirection.ldLeftDown);
                break;
            case OLyt_RightTreeUp:
            case OLyt_TimeTreeUp:
                setLayoutDirection(LayoutDirection.ldRightUp);
                break;
            case OLyt_LeftTreeUp:
                setLayoutDirection(LayoutDirection.ldLeftUp);
                break;
            default:
                break;
        }
        // A left tree anchors its shape at the right end of the outline, half the shape width in
        // from the right edge; e.g. outline width 240 and shape width 80 give mBaseX 200. The test
        // reads the shape's getLayout2(), not mType.
        if (shape.getLayout2() == LayoutMode.OLyt_LeftTree
                || shape.getLayout2() == LayoutMode.OLyt_LeftTreeUp) {
            mBaseX = mOutline.width() - shape.getWidth2() * 0.5f;
        }
    }

    // Maps the mode, by its ordinal, to the variant on the requested side.
    public final LayoutMode toSideMode(boolean side, LayoutMode mode) {
        // Only the listed ordinals change; every other mode comes back as passed in. With side
        // true, ordinals 4, 13, 7, 36, 23 and 42 become the right tree, right tree-up, right map,
        // right time, right fish and right bracket modes; with side false, 5, 14, 6, 24 and 41
        // become the left counterparts and both 17 and 18 become OLyt_TimeLeft. Because the match
        // is on ordinals, inserting or reordering LayoutMode constants silently changes this
        // mapping.
        int ordinal = mode.ordinal();
        if (side) {
            switch (ordinal) {
                case 4:
                    mode = LayoutMode.OLyt_RightTree;
                    break;
                case 13:
                    mode = LayoutMode.OLyt_RightTreeUp;
                    break;
                case 7:
                    mode = LayoutMode.OLyt_RightMap;
                    break;
                case 36:
                    mode = LayoutMode.OLyt_TimeRight;
                    break;
                case 23:
                    mode = LayoutMode.OLyt_FishRight;
                    break;
                case 42:
                    mode = LayoutMode.OLyt_BracketRight;
                    break;
                default:
                    break;
            }
        } else {
            switch (ordinal) {
                case 5:
                    mode = LayoutMode.OLyt_LeftTree;
                    break;
                case 14:
                    mode = LayoutMode.OLyt_LeftTreeUp;
                    break;
                case 6:
                    mode = LayoutMode.OLyt_LeftMap;
                    break;
                case 17:
                case 18:
                    mode = LayoutMode.OLyt_TimeLeft;
                    break;
                case 24:
                    mode = LayoutMode.OLyt_FishLeft;
                    break;
                case 41:
                    mode = LayoutMode.OLyt_BracketLeft;
                    break;
                default:
                    break;
            }
        }
        return mode;
    }

    /**
     * X at which a connector trunk leaves the shape. One-sided and time trees place it off the
     * outline center by offsetFromCenter, near the edge away from the children; every other type
     * returns the aim X unchanged.
     */
    public float getTreeOffset() {
        switch (this.mType) {
            case OLyt_LeftTree:
            case OLyt_RightTree:
            case OLyt_TimeTreeDown:
            case OLyt_LeftTreeUp:
            case OLyt_TimeTreeUp:
            case OLyt_RightTreeUp: {
                RectF shapeRect = this.mShape.getOutlineRect(true);
                LayoutMode mType = this.mType;
                // True when the children lie to the right: the right trees and both time trees.
                boolean flag = mType == LayoutMode.OLyt_RightTree || mType == LayoutMode.OLyt_RightTreeUp
                        || mType == LayoutMode.OLyt_TimeTreeUp || mType == LayoutMode.OLyt_TimeTreeDown;
                return offsetFromCenter(shapeRect.centerX(), this.mShape.getWidth2(), flag);
            }
            default:
                return this.mAimPos.getX();
        }
    }

    /**
     * X where a column of children starts on the given side, used by onGroupsReady, expandBounds
     * and tryAdsorb. A one-sided tree under a time-line parent measures a fixed inset from its own
     * outline edge; all other cases step mHorizontalSpace out from the aim X, and types other than
     * the two-sided trees also add dw and pass through TreeLayoutManager.computeTranslateX.
     */
    public float getSideX(LayoutDirection direction) {
        if (mShape.getSuperMMShape() != null) {
            LayoutMode mode = mShape.getSuperMMShape().getLayout2();
            // Time-line parents (TimeRight, TimeLeft, TimeRightTurn) give a fixed inset:
            // TimeLine_Offset for a main topic, 60% of it for any other shape type.
            if (mode == LayoutMode.OLyt_TimeRight
                    || mode == LayoutMode.OLyt_TimeLeft
                    || mode == LayoutMode.OLyt_TimeRightTurn) {
                float value = mShape.getType() == ID_Schema4.ID4_MainTopic ?
                        EDConst.TimeLine_Offset : EDConst.TimeLine_Offset * 0.6f;
                // The inset is trimmed only when it exceeds half the shape width and the shape
                // style is 28, 29 or 30, by the amount the time-tree offset passes that half
                // width. E.g. inset 60, shape width 80 and a time-tree offset of 50 give
                // extraSpace 10 and an inset of 50; a negative extraSpace leaves the inset
                // unchanged.
                if (value > mShape.getWidth2() * 0.5f) {
                    int shapeStyle = mShape.getShapeStyle();
                    switch (shapeStyle) {
                        case 28:
                        case 29:
                        case 30:
                            float extraSpace = (mShape.getType() == ID_Schema4.ID4_MainTopic ?
                                    EDConst.TimeTree_Offset : EDConst.TimeTree_SubOffset)
                                    - mShape.getWidth2() * 0.5f;
                            value -= extraSpace > 0 ? extraSpace : 0;
                            break;
                        default:
                            break;
                    }
                }
                // Only the right and left one-sided trees return the inset X here; other types
                // fall through to the general rule below even under a time-line parent.
                switch (mType) {
                    case OLyt_RightTree:
                    case OLyt_RightTreeUp:
                        return mOutline.left + value;
                    case OLyt_LeftTree:
                    case OLyt_LeftTreeUp:
                        return mOutline.right - value;
                    default:
                        break;
                }
            }
        }

        // Half of how much the layout's width exceeds the shape's own width, never negative:
        // mWidth 300 with shape width 100 gives 100, mWidth 80 with shape width 100 gives 0.
        float dw = Math.max(mWidth * 0.5f - mShape.getWidth2() * 0.5f, 0);
        // Directions other than the four diagonal ones, including ldLeft and ldRight, return the
        // aim X itself. The two-sided trees use just the aim X minus or plus mHorizontalSpace.
        switch (direction) {
            case ldLeftDown:
            case ldLeftUp:
                switch (mType) {
                    case OLyt_Tree:
                    case OLyt_TreeUp:
                        return mAimPos.getX() - mHorizontalSpace;
                    default:
                        // Other types also push out by dw, and the value then goes through
                        // TreeLayoutManager.computeTranslateX with mWidth and false for the left
                        // side (true on the right).
                        return TreeLayoutManager.computeTranslateX(mAimPos.getX() - mHorizontalSpace - dw, mWidth, false);
                }

            case ldRightDown:
            case ldRightUp:
                switch (mType) {
                    case OLyt_Tree:
                    case OLyt_TreeUp:
                        return mAimPos.getX() + mHorizontalSpace;
                    default:
                        return TreeLayoutManager.computeTranslateX(mAimPos.getX() + mHorizontalSpace + dw, mWidth, true);
                }
            default:
                return mAimPos.getX();
        }
    }

    /**
     * Takes one side's children, sorted by Y, and moves them so that items next to any
     * relayoutable item stop overlapping, then shifts the whole column clear of the parent outline
     * and recenters the summaries on that side. Returns the union of mOutline, the items' bounds
     * and those summaries' bounds, which expandBounds merges into the layout size. Every item must
     * be an EDLayout and the list must be non-empty, since firstElement() is read.
     */
    public RectF arrangeSideLayouts(Vector items, EDMMShape parentShape, LayoutDirection direction) {
        // Indexes of the relayoutable items; only these act as anchors, and with none of them the
        // pairwise pass below does nothing.
        Vector<Integer> relayoutablePositions = new Vector<>();
        if(relayoutablePositions.isEmpty()){
            for (int i = 0; i < items.size(); i++) {
                if(((EDLayout) items.get(i)).isRelayoutable()){
                    relayoutablePositions.add(i);
                }
            }
        }

        for (int i = 0; i < relayoutablePositions.size(); i++) {
            int index = relayoutablePositions.get(i);
            // items above a relayoutable one that overlap are pushed upward
            if (index > 0) {
                // Walks upward comparing item j with the item below it. A real overlap, the bottom
                // of j more than 0.1 below the top of j+1, gives a negative distance, and j plus
                // earlier items overlapping it move up by that amount. E.g. j bottom 120 and j+1
                // top 100 give distance -20, so a shape at Y 110 moves to 90 minus mVerticalSpace.
                for (int j = index - 1; j >= 0; j--) {
                    RectF shapeRect = ((EDLayout) items.get(j)).getBounds();
                    RectF beforeShapeRect = ((EDLayout) items.get(j + 1)).getBounds();
                    if (shapeRect.bottom - beforeShapeRect.top > 0.1) {
                        float distance = beforeShapeRect.top - shapeRect.bottom;
                        for (int k = j; k >= 0; k--) {
                            EDLayout layout = (EDLayout) items.get(k);
                            // Item j always moves; an earlier item moves only if its bottom
                            // reaches at least 0.1 below the top held in shapeRect, so items
                            // already clear of j stay put.
                            if (k >= j || !(layout.getBounds().bottom - shapeRect.top < 0.1)) {
                                PointF position = new PointF();
                                position.x = layout.mAimPos.getX();
                                if (layout.isSpace()) {
                                    position.y = layout.mAimPos.getY() + distance;
                                } else {
                                    // Shapes move an extra mVerticalSpace to keep the usual gap;
                                    // space items move by exactly the distance.
                                    position.y = layout.mAimPos.getY() + distance - mVerticalSpace;
                                }
                                layout.moveTo(position.x, position.y);
                                if (!layout.isSpace()) {
                                    LogUtils.logDebug("layout", "layout: " + layout.mShape.getObjectId()
                                            + " move up" + " to " + position + " , move distance : " + distance);
                                }
                            }
                        }
                    }
                }
            }
            // items below a relayoutable one that overlap are pushed downward
            if (index < items.size() - 1) {
                // Downward mirror: item m is pushed when its top is less than 0.1 below the bottom
                // of m-1, so touching items move as well as overlapping ones. The distance is
                // positive here, e.g. m-1 bottom 150 and m top 140 give 10.
                for (int m = index + 1; m < items.size(); m++) {
                    RectF shapeRect = ((EDLayout) items.get(m)).getBounds();
                    RectF beforeShapeRect = ((EDLayout) items.get(m - 1)).getBounds();
                    if (shapeRect.top - beforeShapeRect.bottom < 0.1) {
                        float distance = beforeShapeRect.bottom - shapeRect.top;
                        for (int n = m; n < items.size(); n++) {
                            EDLayout backlayout = (EDLayout) items.get(n);
                            // Item m always moves; a later item moves unless its top lies more
                            // than 0.1 below the bottom held in shapeRect.
                            if (n <= m || !(backlayout.getBounds().top - shapeRect.bottom > 0.1)) {
                                PointF position2 = new PointF();
                                position2.x = backlayout.mAimPos.getX();
                                if (backlayout.isSpace()) {
                                    position2.y = backlayout.mAimPos.getY() +  distance;
                                } else {
                                    // Shapes again get mVerticalSpace added so the restored gap
                                    // matches the normal column spacing; space items move by the
                                    // bare distance.
                                    position2.y = backlayout.mAimPos.getY() +  distance + mVerticalSpace;
                                }
                                backlayout.moveTo(position2.x, position2.y);
                                if (!backlayout.isSpace()) {
                                    LogUtils.logDebug("layout", "layout: " + backlayout.mShape.getObjectId()
                                            + " move up" + " to " + position2 + " , move distance : " + distance);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Keeps the column off the parent. Downward types move every item down when the topmost
        // top is not at least 0.1 below mOutline.bottom, by the overlap plus mVerticalSpace:
        // outline bottom 200 and topmost top 190 move all items by 10 + mVerticalSpace. Every
        // other type moves items up when the lowest bottom passes more than 0.1 below
        // mOutline.top.
        switch (mType) {
            case OLyt_Tree:
            case OLyt_RightTree:
            case OLyt_LeftTree:
            case OLyt_TimeTreeDown: {
                float bottom = mOutline.bottom;
                // Seeded with the first item's aim Y, so the value compared can be no larger than
                // that.
                float top = ((EDLayout) items.firstElement()).mAimPos.getY();
                for (int i = 0; i < items.size(); i++) {
                    top = Math.min(((EDLayout) items.get(i)).getBounds().top, top);
                }
                if (top - bottom < 0.1) {
                    float distance = bottom - top + mVerticalSpace;
                    for (int i = 0; i < items.size(); i++) {
                        PointF position = new PointF();
                        position.x = ((EDLayout) items.get(i)).mAimPos.getX();
                        position.y = ((EDLayout) items.get(i)).mAimPos.getY() + distance;
                        ((EDLayout) items.get(i)).moveTo(position.x, position.y);
                    }
                }
                break;
            }
            default: {
                float top2 = mOutline.top;
                float bottom2 = ((EDLayout) items.firstElement()).mAimPos.getY();
                for (int i = 0; i < items.size(); i++) {
                    bottom2 = Math.max(((EDLayout) items.get(i)).getBounds().bottom, bottom2);
                }
                // A positive distance means the column reaches below the top of the parent
                // outline; e.g. outline top 100 and lowest bottom 130 lift every item by 30 +
                // mVerticalSpace.
                float distance = bottom2 - top2;
                if (distance > 0.1) {
                    distance = distance + mVerticalSpace;
                    for (int i = 0; i < items.size(); i++) {
                        PointF position = new PointF();
                        position.x = ((EDLayout) items.get(i)).mAimPos.getX();
                        position.y = ((EDLayout) items.get(i)).mAimPos.getY() - distance;
                        ((EDLayout) items.get(i)).moveTo(position.x, position.y);
                    }
                }
                break;
            }
        }
        // Summaries belong to this side when their aim X is right of this layout's aim X for
        // ldRight, and left of it for any other direction. Only those with a boundary for which
        // anyTopShapeMatches() is false are recentered.
        Vector linkedSummaryLayouts = new Vector();
        for (int i = 0; i < mSummaryLayouts.size(); i++) {
            EDLayout summaryLayout = mSummaryLayouts.get(i);
            boolean linked = false;
            if (direction == LayoutDirection.ldRight) {
                linked = summaryLayout.mAimPos.getX() > mAimPos.getX();
            } else {
                linked = summaryLayout.mAimPos.getX() < mAimPos.getX();
            }
            if (linked) {
                EDBoundary bound = summaryLayout.getBoundary();
                if (bound != null && !bound.anyTopShapeMatches()) {
                    linkedSummaryLayouts.add(summaryLayout);
                }
            }
        }
        // Each chosen summary keeps its X and moves to the vertical middle of the span covered by
        // the layouts of its boundary's top shapes; top shapes with no layout are skipped. E.g.
        // top shapes spanning 100 to 180 put the summary at Y 140.
        for (int i = 0; i < linkedSummaryLayouts.size(); i++) {
            EDLayout summaryLayout = (EDLayout) linkedSummaryLayouts.get(i);
            List topShapes = summaryLayout.getBoundary().getTopShapes();
            float top = 0.0f;
            float bottom = 0.0f;
            for (int j = 0; j < topShapes.size(); j++) {
                EDMMShape topShape = (EDMMShape) topShapes.get(j);
                EDLayout layout = getManager().getLayoutOf(topShape);
                if (layout != null) {
                    RectF shapeRect = layout.getBounds();
                    // The first top shape seeds the span; later ones only widen it.
                    if (j == 0) {
                        top = shapeRect.top;
                        bottom = shapeRect.bottom;
                    } else {
                        top = Math.min(shapeRect.top, top);
                        bottom = Math.max(shapeRect.bottom, bottom);
                    }
                }
            }
            float centerY = (top + bottom) * 0.5f;
            PointF position = new PointF();
            position.x = summaryLayout.mAimPos.getX();
            position.y = centerY;
            summaryLayout.moveTo(position.x, position.y);
        }
        // Starting from mOutline means the returned rect always contains the parent's own outline.
        float left = mOutline.left;
        float right = mOutline.right;
        float top = mOutline.top;
        float bottom = mOutline.bottom;
        for (int i = 0; i < items.size(); i++) {
            RectF shapeRect = ((EDLayout) items.get(i)).getBounds();
            left = Math.min(shapeRect.left, left);
            right = Math.max(shapeRect.right, right);
            top = Math.min(shapeRect.top, top);
            bottom = Math.max(shapeRect.bottom, bottom);
        }
        for (int i = 0; i < linkedSummaryLayouts.size(); i++) {
            RectF shapeRect = ((EDLayout) linkedSummaryLayouts.get(i)).getBounds();
            left = Math.min(shapeRect.left, left);
            right = Math.max(shapeRect.right, right);
            top = Math.min(shapeRect.top, top);
            bottom = Math.max(shapeRect.bottom, bottom);
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * X offset from a shape's center toward one edge: for the right side it lands 35 in from the
     * left edge, for the left side 35 in from the right edge, or on the center when the shape is
     * 70 wide or less. E.g. center 100 and width 120: maxStart 60, minStart 35, and the right side
     * gives 100 - 25 = 75, the left edge 40 plus 35; width 50 gives minStart 25 and the center
     * itself.
     */
    public final float offsetFromCenter(float centerX, float width, boolean rightSide) {
        float maxStart = width * 0.5F;
        float minStart = Math.min(35, maxStart);
        int sideSign = rightSide ? -1 : 1;
        return centerX + (maxStart - minStart) * sideSign;
    }

    /**
     * Sets the child's side, its sub-layout set and its layout mode from this tree's type. Right
     * and time trees put the child on the right, left trees on the left, and the plain trees keep
     * the child's layout direction, with any value other than 1 written back as 0. The child's own
     * layout is kept, moved to its side with toSideMode, only when it is not Auto, falls in
     * s_layoutCategories and the child supports the side variant; otherwise it becomes the default
     * tree for its side.
     */
    @Override
    public void applyLayoutType(EDMMShape shape) {
        boolean rightSide = false;
        switch (getType()) {
            case OLyt_RightTree:
            case OLyt_RightTreeUp:
            case OLyt_TimeTreeUp:
            case OLyt_TimeTreeDown:
                rightSide = true;
                break;
            case OLyt_Tree:
            case OLyt_TreeUp:
                rightSide = shape.getLayoutDir() == 1;
                break;
            default:
                rightSide = false;
                break;
        }
        // Sub-layout set: the downward right set for RightTree, Tree and TimeTreeDown, the upward
        // right set for the other right-side types; on the left, the downward set for LeftTree and
        // Tree and the upward set otherwise.
        if (rightSide) {
            if (mType != LayoutMode.OLyt_RightTree && mType != LayoutMode.OLyt_Tree
                    && mType != LayoutMode.OLyt_TimeTreeDown) {
                shape.setExtLayout(EDLayoutManager.rightTreeUpSubLayouts);
            } else {
                shape.setExtLayout(EDLayoutManager.rightTreeDownSubLayouts);
            }
        } else {
            if (mType != LayoutMode.OLyt_LeftTree && mType != LayoutMode.OLyt_Tree) {
                shape.setExtLayout(EDLayoutManager.leftTreeUpSubLayouts);
            } else {
                shape.setExtLayout(EDLayoutManager.leftTreeDownSubLayouts);
            }
        }

        shape.setLayoutDir(rightSide ? 1 : 0);
        // Default tree for the side: RightTree or LeftTree when this layout is that tree or the
        // plain Tree, otherwise the matching tree-up mode. The two fallback branches below repeat
        // the same choice.
        if (shape.getLayoutSet() == LayoutMode.OLyt_Auto) {
            if (rightSide) {
                if (mType == LayoutMode.OLyt_RightTree
                        || mType == LayoutMode.OLyt_Tree) {
                    shape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                } else {
                    shape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                }
            } else {
                if (mType == LayoutMode.OLyt_LeftTree
                        || mType == LayoutMode.OLyt_Tree) {
                    shape.setLayoutMode(LayoutMode.OLyt_LeftTree, false);
                } else {
                    shape.setLayoutMode(LayoutMode.OLyt_LeftTreeUp, false);
                }
            }
        } else {
            LayoutMode layoutMode = shape.getLayoutSet();
            LayoutCategory category = EDLayoutManager.getLayoutCategory(layoutMode);
            if (!s_layoutCategories.contains(category)) {
                if (rightSide) {
                    if (mType == LayoutMode.OLyt_RightTree
                            || mType == LayoutMode.OLyt_Tree) {
                        shape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                    }
                } else {
                    if (mType == LayoutMode.OLyt_LeftTree
                            || mType == LayoutMode.OLyt_Tree) {
                        shape.setLayoutMode(LayoutMode.OLyt_LeftTree, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_LeftTreeUp, false);
                    }
                }
            } else {
                // A supported category is first mapped to its side variant; a child that cannot
                // use that variant falls back to the default tree for its side.
                LayoutMode sideMode = toSideMode(rightSide, layoutMode);
                if (shape.supportsLayout(sideMode)) {
                    shape.setLayoutMode(sideMode, false);
                } else {
                    if (rightSide) {
                        if (mType == LayoutMode.OLyt_RightTree
                                || mType == LayoutMode.OLyt_Tree) {
                            shape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                        }
                    } else {
                        if (mType == LayoutMode.OLyt_LeftTree
                                || mType == LayoutMode.OLyt_Tree) {
                            shape.setLayoutMode(LayoutMode.OLyt_LeftTree, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_LeftTreeUp, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the path from this shape to a child along the given connector for one line type: null
     * when either argument is null, a fresh empty path for unknown types, and VerticalLayout's
     * path for types 1, 2, 3, 5, 7, 8, 9 and 10. diffY is how much taller the outline is than the
     * raw shape, used to drop the start point when the line runs downward.
     */
    @Override
    public EDPath buildConnectorPath(EDMMShape mmShape, EDMMConnector connector, int lineType) {
        if(mmShape == null || connector == null){
            return null;
        }
        float diffY = Math.max(mShape.getOutlineRect(true).height() - mShape.getRawHeight(), 0);
        // The direction tests need a difference above 0.1, so a purely vertical line counts as not
        // rightward and a level one as not downward.
        boolean rightward = connector.getEndPt().x - connector.getBeginPt().x > 0.1f;
        boolean downward = connector.getEndPt().y - connector.getBeginPt().y > 0.1f;

        int index = 0;
        PointF beginPt = connector.getBeginPt();
        PointF endPt = connector.getEndPt();
        for (; index < mItems.size(); index++) {
            if (mItems.get(index).mShape == mmShape) {
                break;
            }
        }
        EDPath path = EDPath.obtain();
        switch (lineType) {
            // Straight polyline: begin, then begin lowered by diffY when running downward with
            // diffY above 0.1, then end. E.g. an outline 60 tall over a raw height of 40 gives
            // diffY 20, so a downward line from (100, 50) goes to (100, 70) before the end point.
            case 0: {
                PointF point = new PointF(beginPt.x, beginPt.y);
                path.moveToPoint(beginPt);
                if (diffY > 0.1f && downward) {
                    point.y += diffY;
                }
                path.lineToPoint(point);
                path.lineToPoint(endPt);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                path = super.buildConnectorPath(mmShape, connector, lineType);
                break;
            // Vertical trunk ending in a rounded corner of radius up to 6 that turns toward the
            // end point. The radii are clipped to the remaining distances and signed toward the
            // end; 0.448 puts each control point 0.552 of the radius from its curve end, the usual
            // cubic approximation of a quarter circle.
            case 4: {
                PointF point = new PointF(beginPt.x, beginPt.y);
                PointF point2 = new PointF();
                PointF point3 = new PointF();
                // Only shapes other than the main idea lower the start by diffY.
                if (mShape.getType() != ID_Schema4.ID4_MainIdea) {
                    point.y += downward ? diffY : 0.0f;
                }
                path.moveToPoint(beginPt);
                path.lineToPoint(point);
                float distX = Math.abs(endPt.x - point.x);
                float distY = Math.abs(endPt.y - point.y);
                float offset = Math.min(6, distX);
                float offset2 = Math.min(6, distY);
                offset = endPt.x < point.x ? -offset : offset;
                offset2 = endPt.y < point.y ? -offset2 : offset2;
                // E.g. begin (0, 0) and end (50, 40): both radii are 6, the trunk runs to (0, 34),
                // the curve uses (0, 37.312) and (2.688, 40) to reach (6, 40), and a line finishes
                // at (50, 40). When the horizontal radius already covers the whole distance, the
                // curve ends at the end point itself.
                if (offset2 < distY) {
                    path.lineTo(point.x, endPt.y - offset2);
                }
                point2.x = point.x;
                point2.y = endPt.y - offset2 * 0.448f;
                point3.x = point.x + offset * 0.448f;
                point3.y = endPt.y;
                if (offset < distX) {
                    path.cubicTo(point2, point3, new PointF(point.x + offset, endPt.y));
                    path.lineToPoint(endPt);
                } else {
                    path.cubicTo(point2, point3, endPt);
                }
                break;
            }
            // Elbow with a short straight lead into the end. The main idea draws from begin
            // directly to a point set back from the end by min(40, max(20, half the horizontal
            // gap)), or min(40, max(10, 30% of it)) with a compact branch; e.g. a 100-wide gap
            // without compact branch gives 40. Other shapes set back by a fixed 11.
            case 6: {
                PointF point10 = new PointF(beginPt.x, beginPt.y);
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                } else {
                    if (endPt.y - beginPt.y < 0) {
                        isUpward();
                    }
                    path.moveToPoint(beginPt);
                    path.lineToPoint(point10);
                }
                PointF point11 = new PointF(endPt.x, endPt.y);
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    float offset = Math.min(40, mShape.usesCompactBranch() ?
                            Math.max(10, Math.abs((endPt.x - point10.x) * 0.3f)) :
                            Math.max(20, Math.abs((endPt.x - point10.x) * 0.5f)));
                    point11.x -= rightward ? offset : -offset;
                } else {
                    point11.x -= rightward ? 11 : -11;
                }
                path.lineToPoint(point11);
                path.lineToPoint(endPt);
                break;
            }
            // Like type 4 but with larger radii and a set-back corner. For a shape other than the
            // main idea whose outline exceeds the raw height while isDownward() holds, the trunk
            // is drawn down to 16 above the end point's Y.
            case 11: {
                PointF point6 = new PointF(beginPt.x, beginPt.y);
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                } else {
                    path.moveToPoint(beginPt);
                    if (diffY > 0.1 && isDownward()) {
                        float shiftedY = point6.y + diffY;
                        point6.y = shiftedY;
                        point6.y = shiftedY + (endPt.y - shiftedY - 16);
                    }
                    path.lineToPoint(point6);
                }
                PointF point7 = new PointF(endPt.x, endPt.y);
                PointF point8 = new PointF();
                PointF point9 = new PointF();
                ID_Schema4 schemaType = mShape.getType();
                if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                    // The main idea sets the corner back from the end by min(50, max(25, 60% of
                    // the horizontal gap)), or min(50, max(10, 30% of it)) with a compact branch;
                    // e.g. a gap of 60 gives 36.
                    float mainOffset = Math.min(50, mShape.usesCompactBranch() ? Math.max(10, Math.abs(endPt.x - point6.x) * 0.3f) : Math.max(25, Math.abs(endPt.x - point6.x) * 0.6f));
                    point7.x -= rightward ? mainOffset : -mainOffset;
                } else {
                    // Other shapes set back by 14, but when that would put the corner past the
                    // trunk's X the corner goes halfway between trunk and end instead; e.g. trunk
                    // at 0 and end at 10 rightward give 10 - 14 = -4, which is replaced by 5.
                    float subOffset = 14;
                    point7.x -= rightward ? subOffset : -subOffset;
                    if (rightward) {
                        if (point7.x < point6.x) {
                            float halfX = Math.abs(endPt.x - point6.x) / 2.0f;
                            point7.x = endPt.x - halfX;
                        }
                    } else if (point7.x > point6.x) {
                        float halfX = Math.abs(endPt.x - point6.x) / 2.0f;
                        point7.x = endPt.x + halfX;
                    }
                }
                float distX = Math.abs(endPt.x - point7.x);
                float distY = Math.abs(endPt.y - point7.y);
                float offset;
                float offset2;
                // The corner radius is capped at 18 for the main idea and 12 otherwise, still
                // clipped to the remaining distances.
                if (schemaType == ID_Schema4.ID4_MainIdea) {
                    offset = Math.min(18, distX);
                    offset2 = Math.min(18, distY);
                } else {
                    offset = Math.min(12, distX);
                    offset2 = Math.min(12, distY);
                }
                offset = endPt.x < point7.x ? -offset : offset;
                offset2 = endPt.y < point7.y ? -offset2 : offset2;
                if (offset2 < distY) {
                    path.lineTo(point7.x, endPt.y - offset2);
                }
                // The first control point uses the full horizontal radius for the main idea and
                // 0.448 of it otherwise; the second always uses 0.448.
                if (schemaType == ID_Schema4.ID4_MainIdea) {
                    point8.x = point7.x - offset;
                } else {
                    point8.x = point7.x - offset * 0.448f;
                }
                point8.y = endPt.y - offset2 * 0.448f;
                point9.x = point7.x - offset * 0.448f;
                point9.y = endPt.y;
                if (offset < distX) {
                    path.cubicTo(point8, point9, new PointF(point7.x + offset, endPt.y));
                    path.lineToPoint(endPt);
                } else {
                    path.cubicTo(point8, point9, endPt);
                }
                break;
            }
            default:
                path = new EDPath();
                break;
        }
        return path;
    }

    /**
     * Fills srcPos with the point on this shape where the connector to otherShape starts and
     * dstPos with where it ends on the child. The rects are adjusted first: a callout uses a rect
     * of its raw size around its center, a tree-table child the bounds of its layout, and a matrix
     * child the manager's rect for it, each only when one is available.
     */
    @Override
    public void computeEdgePoints(EDMMShape otherShape, PointF srcPos, PointF dstPos) {
        RectF shape1Rect = mShape.getOutlineRect(true);
        RectF shape2Rect = otherShape.getOutlineRect(true);
        if (mShape.getType() == ID_Schema4.ID4_Callout) {
            PointF point = new PointF(mShape.getCenterPointRef().getX() - mShape.getWidth2() * 0.5f,
                    mShape.getCenterPointRef().getY() - mShape.getRawHeight() * 0.5f);
            shape1Rect = new RectF(point.x, point.y,
                    mShape.getWidth2() + point.x, point.y + mShape.getRawHeight());
        }
        if (EDConst.isTreeTableLayout(otherShape.getLayout2())) {
            EDLayout layout = getLayoutManager().getLayoutOf(otherShape);
            if (layout != null) {
                shape2Rect = layout.getBounds();
            }
        }
        if (EDConst.isMatrixLayout(otherShape.getLayout2())) {
            RectF shapeRect = mManager.getShapeRect(otherShape);
            if (shapeRect != null) {
                shape2Rect = shapeRect;
            }
        }
        // Special case: a one-sided tree whose parent is a time line (TimeLeft, TimeRight,
        // TimeRightTurn). The start sits a time-tree offset in from the shape's edge on the side
        // away from the children; shape styles 1, 2, 5, 6 and 8 place it on the bottom or top edge
        // directly, and other styles find it by intersecting with the outline.
        EDMMShape parentShape = mShape.getSuperMMShape();
        boolean intersect = false;
        if (parentShape != null && (parentShape.getLayout2() == LayoutMode.OLyt_TimeLeft
                || parentShape.getLayout2() == LayoutMode.OLyt_TimeRight
                || parentShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
                && (mType == LayoutMode.OLyt_RightTreeUp || mType == LayoutMode.OLyt_RightTree
                || mType == LayoutMode.OLyt_LeftTree || mType == LayoutMode.OLyt_LeftTreeUp)) {
            int shapeStyle = mShape.getShapeStyle();
            float offset = mShape.getType() == ID_Schema4.ID4_MainTopic ?
                    EDConst.TimeTree_Offset : EDConst.TimeTree_SubOffset;
            // Styles 28, 29 and 30 clamp the offset to half the shape width, which puts the start
            // at the center X on the edge; when the offset already fits, they use the intersection
            // instead.
            if (shapeStyle != 28 && shapeStyle != 29 && shapeStyle != 30) {
                if (shapeStyle == 1 || shapeStyle == 2 || shapeStyle == 5 || shapeStyle == 6 || shapeStyle == 8) {
                    switch (mType) {
                        case OLyt_LeftTree:
                            // Down trees start on the bottom edge (center Y plus half the rect
                            // height), up trees on the top edge.
                            srcPos.set(shape1Rect.right - offset, mShape.getCenterPointRef().getY() + shape1Rect.height() * 0.5f);
                            break;
                        case OLyt_RightTree:
                            srcPos.set(shape1Rect.left + offset, mShape.getCenterPointRef().getY() + shape1Rect.height() * 0.5f);
                            break;
                        case OLyt_LeftTreeUp:
                            srcPos.set(shape1Rect.right - offset, mShape.getCenterPointRef().getY() - shape1Rect.height() * 0.5f);
                            break;
                        case OLyt_RightTreeUp:
                            srcPos.set(shape1Rect.left + offset, mShape.getCenterPointRef().getY() - shape1Rect.height() * 0.5f);
                            break;
                        default:
                            break;
                    }
                } else {
                    intersect = true;
                }
            } else if (offset > mShape.getWidth2() * 0.5f) {
                offset = mShape.getWidth2() * 0.5f;
                switch (mType) {
                    case OLyt_LeftTree:
                        srcPos.set(shape1Rect.right - offset, mShape.getCenterPointRef().getY() + shape1Rect.height() * 0.5f);
                        break;
                    case OLyt_RightTree:
                        srcPos.set(shape1Rect.left + offset, mShape.getCenterPointRef().getY() + shape1Rect.height() * 0.5f);
                        break;
                    case OLyt_LeftTreeUp:
                        srcPos.set(shape1Rect.right - offset, mShape.getCenterPointRef().getY() - shape1Rect.height() * 0.5f);
                        break;
                    case OLyt_RightTreeUp:
                        srcPos.set(shape1Rect.left + offset, mShape.getCenterPointRef().getY() - shape1Rect.height() * 0.5f);
                        break;
                    default:
                        break;
                }
            } else {
                intersect = true;
            }
            // The child end is on the child's near side, its left edge for right trees and right
            // edge for left trees, at the bottom corner for a compact branch and at mid height
            // otherwise.
            if (otherShape.usesCompactBranch()) {
                switch (mType) {
                    case OLyt_RightTree:
                    case OLyt_RightTreeUp:
                        dstPos.set(shape2Rect.left, shape2Rect.bottom);
                        break;
                    case OLyt_LeftTree:
                    case OLyt_LeftTreeUp:
                        dstPos.set(shape2Rect.right, shape2Rect.bottom);
                        break;
                    default:
                        break;
                }
            } else {
                switch (mType) {
                    case OLyt_RightTree:
                    case OLyt_RightTreeUp:
                        dstPos.set(shape2Rect.left, shape2Rect.top + shape2Rect.height() * 0.5f);
                        break;
                    case OLyt_LeftTree:
                    case OLyt_LeftTreeUp:
                        dstPos.set(shape2Rect.right, shape2Rect.top + shape2Rect.height() * 0.5f);
                        break;
                    default:
                        break;
                }
            }
            // A vertical segment from the inset X at center height to the child's Y is intersected
            // with the shape outline, and the last intersection returned becomes the start. With
            // none, the start falls back to the bottom edge at the inset X.
            if (intersect) {
                if (mType == LayoutMode.OLyt_RightTree || mType == LayoutMode.OLyt_RightTreeUp) {
                    srcPos.set(shape1Rect.left + offset, mShape.getCenterPointRef().getY());
                } else {
                    srcPos.set(shape1Rect.right - offset, mShape.getCenterPointRef().getY());
                }
                PointF point2 = new PointF(srcPos.x, dstPos.y);
                EDPath linePath = new EDPath();
                linePath.addSegmentPoints(srcPos, point2);
                EDPath shapePath = new EDPath();
                mShape.buildOutline(shapePath, true);
                List intersections = linePath.findIntersections(shapePath);
                if (!intersections.isEmpty()) {
                    srcPos.set((PointF) intersections.get(intersections.size() - 1));
                } else {
                    switch (mType) {
                        case OLyt_LeftTree:
                        case OLyt_LeftTreeUp:
                            srcPos.set(shape1Rect.right - offset, mShape.getCenterPointRef().getY() + shape1Rect.height() * 0.5f);
                            break;
                        case OLyt_RightTree:
                        case OLyt_RightTreeUp:
                            srcPos.set(shape1Rect.left + offset, mShape.getCenterPointRef().getY() + shape1Rect.height() * 0.5f);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // General case. One-sided and time trees start at the trunk X from offsetFromCenter,
            // on the bottom edge for down trees and the top edge for up trees, then cast a ray one
            // rect height back across the shape and move the start to the first intersection
            // returned with the shape's fill path, so the start can lie on the filled shape inside
            // its rect.
            switch (mType) {
                case OLyt_RightTree:
                case OLyt_RightTreeUp:
                case OLyt_LeftTree:
                case OLyt_LeftTreeUp:
                case OLyt_TimeTreeDown:
                case OLyt_TimeTreeUp: {
                    EDMMShape layoutShape = mShape;
                    boolean compact = otherShape.usesCompactBranch();
                    // Side and direction here come from the shape's getLayout2(), not mType; a
                    // mode outside the listed ones leaves srcPos where it was and the ray empty.
                    LayoutMode layoutMode = layoutShape.getLayout2();
                    float shapeWidth = shape1Rect.width();
                    boolean right = layoutMode == LayoutMode.OLyt_RightTree || layoutMode == LayoutMode.OLyt_RightTreeUp
                            || layoutMode == LayoutMode.OLyt_TimeTreeUp || layoutMode == LayoutMode.OLyt_TimeTreeDown;
                    EDPath rayPath = new EDPath();
                    switch (layoutMode) {
                        case OLyt_RightTree:
                        case OLyt_LeftTree:
                        case OLyt_TimeTreeDown:
                            srcPos.x = offsetFromCenter(shape1Rect.centerX(), shapeWidth, right);
                            srcPos.y = shape1Rect.bottom;
                            rayPath.moveToPoint(srcPos);
                            rayPath.lineTo(srcPos.x, srcPos.y - shape1Rect.height());
                            break;
                        case OLyt_RightTreeUp:
                        case OLyt_LeftTreeUp:
                        case OLyt_TimeTreeUp:
                            srcPos.x = offsetFromCenter(shape1Rect.centerX(), shapeWidth, right);
                            srcPos.y = shape1Rect.top;
                            rayPath.moveToPoint(srcPos);
                            rayPath.lineTo(srcPos.x, srcPos.y + shape1Rect.height());
                            break;
                        default:
                            break;
                    }
                    EDPath shapePath = new EDPath();
                    layoutShape.fillPath(shapePath);
                    List intersects = rayPath.findIntersections(shapePath);
                    if (!intersects.isEmpty()) {
                        srcPos.set((PointF) intersects.get(0));
                    }
                    // The child end is on its near side: the left edge for right-side trees and
                    // the right edge otherwise, at the bottom for a compact branch and at mid
                    // height otherwise.
                    dstPos.x = right ? shape2Rect.left : shape2Rect.right;
                    dstPos.y = compact ? shape2Rect.bottom : shape2Rect.top + shape2Rect.height() * 0.5f;
                    break;
                }
                // TreeUp starts at the top center of the shape; the child end is on the child's
                // right edge when the child's center is left of this shape's center, else on its
                // left edge, again at the bottom or mid height.
                case OLyt_TreeUp:
                    if (otherShape.getCenterPointRef().getX() < mShape.getCenterPointRef().getX()) {
                        srcPos.set(mShape.getCenterPointRef().getX(), mShape.getCenterPointRef().getY() - shape1Rect.height() * 0.5f);
                        if (otherShape.usesCompactBranch()) {
                            dstPos.set(shape2Rect.right, shape2Rect.bottom);
                        } else {
                            dstPos.set(shape2Rect.right, shape2Rect.top + shape2Rect.height() * 0.5f);
                        }
                    } else {
                        srcPos.set(mShape.getCenterPointRef().getX(), mShape.getCenterPointRef().getY() - shape1Rect.height() * 0.5f);
                        if (otherShape.usesCompactBranch()) {
                            dstPos.set(shape2Rect.left, shape2Rect.bottom);
                        } else {
                            dstPos.set(shape2Rect.left, shape2Rect.top + shape2Rect.height() * 0.5f);
                        }
                    }
                    break;
                // The plain tree starts at the bottom center of the outline and compares the child
                // with the outline's center X rather than the shape's center point.
                case OLyt_Tree:
                    if (otherShape.getCenterPointRef().getX() < shape1Rect.centerX()) {
                        srcPos.set(shape1Rect.centerX(), shape1Rect.bottom);
                        if (otherShape.usesCompactBranch()) {
                            dstPos.set(shape2Rect.right, shape2Rect.bottom);
                        } else {
                            dstPos.set(shape2Rect.right, shape2Rect.top + shape2Rect.height() * 0.5f);
                        }
                    } else {
                        srcPos.set(shape1Rect.centerX(), shape1Rect.bottom);
                        if (otherShape.usesCompactBranch()) {
                            dstPos.set(shape2Rect.left, shape2Rect.bottom);
                        } else {
                            dstPos.set(shape2Rect.left, shape2Rect.top + shape2Rect.height() * 0.5f);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Splits the child shapes into direction groups. One-sided and time trees put the whole list
     * under their single direction; the plain trees build a left and a right list, record each
     * shape's side with setLayoutDir and add only non-empty lists. Other types add nothing.
     */
    @Override
    public void onGroupItems(List shapes, Map groups) {
        List<EDMMShape> leftItems = new ArrayList<>();
        List<EDMMShape> rightItems = new ArrayList<>();
        switch (getType()) {
            case OLyt_TreeUp:
            case OLyt_Tree: {
                int count = shapes.size();
                boolean right = false;
                for (int i = 0; i < count; i++) {
                    EDMMShape shape = (EDMMShape) shapes.get(i);
                    // When this shape's id is in sReBalanceIDs the children are redistributed by
                    // list position, the first half going right; otherwise each keeps the side
                    // stored in its layout direction, 1 meaning right.
                    if(EDLayoutNormal.sReBalanceIDs.contains(mShape.getObjectId())){
                        // The split point is round(count / 2 + 0.1): 5 children give 3, so indexes
                        // 0 to 2 go right and 3 and 4 left; 4 children give 2.
                        boolean firstHalf = i < Math.round(count * 0.5f + 0.1f);
                        // keep the previous side while the shape stays grouped with its predecessor
                        if (i <= 0 || firstHalf == right || !shape.sharesBoundaryWith((EDMMShape) shapes.get(i - 1))) {
                            right = firstHalf;
                        }
                    } else if(shape.getLayoutDir() == 1){
                        right = true;
                    }else {
                        right = false;
                    }
                    // TreeUp prepends to the right list and Tree to the left list, so those lists
                    // end up in reverse input order while the other list keeps input order.
                    if (mType == LayoutMode.OLyt_TreeUp) {
                        if (right) {
                            rightItems.add(0, shape);
                            shape.setLayoutDir(1);
                        } else {
                            leftItems.add(shape);
                            shape.setLayoutDir(0);
                        }
                    } else {
                        if (right) {
                            rightItems.add(shape);
                            shape.setLayoutDir(1);
                        } else {
                            leftItems.add(0, shape);
                            shape.setLayoutDir(0);
                        }
                    }
                }
                if (mType == LayoutMode.OLyt_Tree) {
                    if (!leftItems.isEmpty()) {
                        groups.put(LayoutDirection.ldLeftDown, leftItems);
                    }
                    if (!rightItems.isEmpty()) {
                        groups.put(LayoutDirection.ldRightDown, rightItems);
                    }
                    break;
                } else {
                    if (!leftItems.isEmpty()) {
                        groups.put(LayoutDirection.ldLeftUp, leftItems);
                    }
                    if (!rightItems.isEmpty()) {
                        groups.put(LayoutDirection.ldRightUp, rightItems);
                    }
                    break;
                }
            }
            case OLyt_LeftTree:
                groups.put(LayoutDirection.ldLeftDown, shapes);
                break;
            case OLyt_LeftTreeUp:
                groups.put(LayoutDirection.ldLeftUp, shapes);
                break;
            case OLyt_RightTree:
            case OLyt_TimeTreeDown:
                groups.put(LayoutDirection.ldRightDown, shapes);
                break;
            case OLyt_RightTreeUp:
            case OLyt_TimeTreeUp:
                groups.put(LayoutDirection.ldRightUp, shapes);
                break;
            default:
                break;
        }
    }

    /**
     * Decides where a dragged shape held at point would attach as a child. On success it fills
     * adsorbedShape with an id taken from a neighbouring sibling, or 0, in mIndex and a distance
     * in mDistance, builds the preview connector with createAdsorbedConnector, and returns true;
     * false means no slot matched.
     */
    @Override
    public boolean tryAdsorb(PointF point, AdsorbedShape adsorbedShape) {
        boolean isHorizontal = false;
        boolean isUpside = false;
        // isHorizontal is true when the drop goes to the right side and isUpside when the column
        // grows upward. The plain trees take the side from where the point lies against the aim X;
        // the default branch treats RightTreeUp, TimeTreeUp and any other type as right and
        // upward.
        switch (mType) {
            case OLyt_RightTree:
            case OLyt_TimeTreeDown:
                isHorizontal = true;
                isUpside = false;
                break;
            case OLyt_LeftTree:
                isHorizontal = false;
                isUpside = false;
                break;
            case OLyt_LeftTreeUp:
                isHorizontal = false;
                isUpside = true;
                break;
            case OLyt_Tree:
                isHorizontal = point.x > mAimPos.getX();
                isUpside = false;
                break;
            case OLyt_TreeUp:
                isHorizontal = point.x > mAimPos.getX();
                isUpside = true;
                break;
            default:
                isHorizontal = true;
                isUpside = true;
                break;
        }
        float targetX = 0.0f;
        float targetY = 0.0f;
        boolean found = false;
        Vector alternatives = new Vector();
        if (!mItems.isEmpty()) {
            // Candidates are the non-space items on the chosen side: every item for a one-sided or
            // time tree, and for the plain trees only those whose aim X lies on that side of this
            // layout's aim X.
            for (EDLayout layout : mItems) {
                if (layout != null && !layout.isSpace()) {
                    if (isHorizontal) {
                        if (isUpside) {
                            if (mType == LayoutMode.OLyt_RightTreeUp || mType == LayoutMode.OLyt_TimeTreeUp) {
                                alternatives.add(layout);
                            } else if (mType == LayoutMode.OLyt_TreeUp) {
                                if (layout.mAimPos.getX() > mAimPos.getX()) {
                                    alternatives.add(layout);
                                }
                            }
                        } else {
                            if (mType == LayoutMode.OLyt_RightTree || mType == LayoutMode.OLyt_TimeTreeDown) {
                                alternatives.add(layout);
                            } else if (mType == LayoutMode.OLyt_Tree) {
                                if (layout.mAimPos.getX() > mAimPos.getX()) {
                                    alternatives.add(layout);
                                }
                            }
                        }
                    } else {
                        if (isUpside) {
                            if (mType == LayoutMode.OLyt_LeftTreeUp) {
                                alternatives.add(layout);
                            } else if (mType == LayoutMode.OLyt_TreeUp) {
                                if (layout.mAimPos.getX() < mAimPos.getX()) {
                                    alternatives.add(layout);
                                }
                            }
                        } else {
                            if (mType == LayoutMode.OLyt_LeftTree) {
                                alternatives.add(layout);
                            } else if (mType == LayoutMode.OLyt_Tree) {
                                if (layout.mAimPos.getX() < mAimPos.getX()) {
                                    alternatives.add(layout);
                                }
                            }
                        }
                    }
                }
            }
            // isSingle marks the right side of TreeUp and the left side of Tree, the same lists
            // onGroupItems fills by prepending; on these sides the id stored in mIndex is taken
            // from the opposite neighbour.
            boolean isSingle = (isHorizontal && mType == LayoutMode.OLyt_TreeUp) || (!isHorizontal && mType == LayoutMode.OLyt_Tree);
            // Shapes of the dragged source; the first pass only accepts candidates among them.
            Set sourceSet = new HashSet<>();
            EDLayoutManager.collectItemShapes(adsorbedShape.mSource, sourceSet);
            // First pass: a candidate that is part of the dragged source matches when the point
            // lies between the aim Ys of its neighbours, or, for the first or last candidate,
            // within half a vertical space past its outer edge or back to the parent's aim Y on
            // the parent's side. The target is then that candidate's own slot, lowered by half its
            // raw height for a compact branch.
            for (int i = 0; i < alternatives.size(); i++) {
                EDLayout item = (EDLayout) alternatives.get(i);
                RectF rect = item.getBounds();
                // The point must not lie beyond the candidate's outer edge: right of its bounds on
                // the right side, left of them on the left.
                if (isHorizontal && point.x > rect.right) {
                    continue;
                }
                if (!isHorizontal && point.x < rect.left) {
                    continue;
                }
                if (isHorizontal) {
                    // Target X puts the dragged shape's near edge on the candidate's outline edge,
                    // e.g. outline left 300 and dragged width 80 give 340; tree-table candidates
                    // use their full bounds instead.
                    targetX = item.mOutline.left + adsorbedShape.mRect.width() * 0.5f;
                    if (EDConst.isTreeTableLayout(item.mShape.getLayout2())) {
                        targetX = rect.left + adsorbedShape.mRect.width() * 0.5f;
                    }
                } else {
                    targetX = item.mOutline.right - adsorbedShape.mRect.width() * 0.5f;
                    if (EDConst.isTreeTableLayout(item.mShape.getLayout2())) {
                        targetX = rect.right - adsorbedShape.mRect.width() * 0.5f;
                    }
                }
                if (!sourceSet.contains(item.mShape)) {
                    continue;
                }
                float topBound = (i - 1 >= 0) ? ((EDLayout) alternatives.get(i - 1)).mAimPos.getY() :
                        (isUpside ? (rect.top - mVerticalSpace * 0.5f) : mAimPos.getY());
                float bottomBound = (i + 1 < alternatives.size()) ? ((EDLayout) alternatives.get(i + 1)).mAimPos.getY() :
                        (isUpside ? mAimPos.getY() : (rect.bottom + mVerticalSpace * 0.5f));
                if (point.y > topBound && point.y < bottomBound) {
                    targetY = item.mAimPos.getY();
                    if (item.mShape.usesCompactBranch()) {
                        targetY += item.mShape.getRawHeight() * 0.5f;
                    }
                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(item.mShape.getObjectId());
                    found = true;
                    break;
                }
            }
            // No candidates on this side: the target is one horizontal space out from the aim X
            // and one vertical space past the outline's top or bottom, and mIndex takes the id of
            // the shape's last sub shape.
            if (!found && alternatives.isEmpty()) {
                if (isHorizontal) {
                    targetX = mAimPos.getX() + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
                } else {
                    targetX = mAimPos.getX() - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
                }
                targetY = isUpside ? (mOutline.top - mVerticalSpace - adsorbedShape.mRect.height() * 0.5f) :
                        (mOutline.bottom + mVerticalSpace + adsorbedShape.mRect.height() * 0.5f);
                adsorbedShape.mIndex = mShape.getLastSubMMShape(false).getObjectId();
                found = true;
            } else if (!found) {
                // Second pass over all candidates with a looser X test, allowing the point up to
                // one horizontal space plus half the dragged width past each candidate's outline.
                // A point above a candidate's aim Y falls into the gap above it and a point below
                // into the gap below; the first and last candidates also accept points up to one
                // vertical space beyond them or back toward the parent's aim Y.
                for (int i = 0; i < alternatives.size(); i++) {
                    EDLayout item = (EDLayout) alternatives.get(i);
                    if (isHorizontal && point.x > item.mOutline.right + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5) {
                        continue;
                    }
                    if (!isHorizontal && point.x < item.mOutline.left - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5) {
                        continue;
                    }
                    if (isHorizontal) {
                        targetX = item.mOutline.left + adsorbedShape.mRect.width() * 0.5f;
                        if (EDConst.isTreeTableLayout(item.mShape.getLayout2())) {
                            targetX = item.getBounds().left + adsorbedShape.mRect.width() * 0.5f;
                        }
                    } else {
                        targetX = item.mOutline.right - adsorbedShape.mRect.width() * 0.5f;
                        if (EDConst.isTreeTableLayout(item.mShape.getLayout2())) {
                            targetX = item.getBounds().right - adsorbedShape.mRect.width() * 0.5f;
                        }
                    }
                    RectF rect = item.getBounds();
                    if (point.y < item.mAimPos.getY()) {
                        if (i - 1 >= 0) {
                            if (point.y > ((EDLayout) alternatives.get(i - 1)).mAimPos.getY()) {
                                // Between two candidates the target Y is the middle of the gap,
                                // e.g. previous bottom 200 and this top 240 give 220.
                                targetY = (EDLayout.getLayoutTop(item) + EDLayout.getLayoutBottom((EDLayout) alternatives.get(i - 1))) * 0.5f;
                                if (isSingle) {
                                    adsorbedShape.mIndex = item.mShape.getObjectId();
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(item.mShape.getObjectId());
                                }
                                found = true;
                                break;
                            } else {
                                continue;
                            }
                        } else if ((isUpside && point.y > rect.top - mVerticalSpace) ||
                                (!isUpside && point.y > mAimPos.getY())) {
                            // Above the first candidate an upward column aims half a vertical
                            // space above its bounds, moved back by half a space when its outline
                            // top sits below its bounds top; a downward column aims midway between
                            // the candidate's top and the parent outline's bottom.
                            targetY = isUpside ? (rect.top - mVerticalSpace * 0.5f) : ((rect.top + mOutline.bottom) * 0.5f);
                            if (item.mOutline.top > rect.top && isUpside) {
                                targetY += mVerticalSpace * 0.5f;
                            }
                            if (isSingle) {
                                adsorbedShape.mIndex = item.mShape.getObjectId();
                            } else {
                                // When the sibling before this candidate is part of the dragged
                                // source, the id is taken one step further back, skipping a shape
                                // that is itself being dragged.
                                EDObject prev = mShape.findPrevSubMMShape(item.mShape.getObjectId(), false);
                                if (prev == null || !sourceSet.contains(prev)) {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(item.mShape.getObjectId());
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(prev.getObjectId());
                                }
                            }
                            found = true;
                            break;
                        }
                    } else {
                        if (i + 1 < alternatives.size()) {
                            if (point.y < ((EDLayout) alternatives.get(i + 1)).mAimPos.getY()) {
                                targetY = (EDLayout.getLayoutBottom(item) + EDLayout.getLayoutTop((EDLayout) alternatives.get(i + 1))) * 0.5f;
                                if (isSingle) {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(item.mShape.getObjectId());
                                } else {
                                    adsorbedShape.mIndex = ((EDLayout) alternatives.get(i)).mShape.getObjectId();
                                }
                                found = true;
                                break;
                            } else {
                                continue;
                            }
                        } else if ((!isUpside && point.y < rect.bottom + mVerticalSpace) ||
                                (isUpside && point.y < mAimPos.getY())) {
                            // Below the last candidate an upward column aims midway between its
                            // bottom and the parent outline's top; a downward one aims half a
                            // vertical space below its bounds, less half a space when the bounds
                            // reach below its outline.
                            if (isUpside) {
                                targetY = (rect.bottom + mOutline.top) * 0.5f;
                            } else {
                                targetY = mVerticalSpace * 0.5f + rect.bottom;
                                if (rect.bottom > item.mOutline.bottom) {
                                    targetY -= mVerticalSpace * 0.5f;
                                }
                            }
                            if (isSingle) {
                                EDObject prev = mShape.findPrevSubMMShape(item.mShape.getObjectId(), false);
                                if (prev == null || !sourceSet.contains(prev)) {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(item.mShape.getObjectId());
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(prev.getObjectId());
                                }
                            } else {
                                adsorbedShape.mIndex = item.mShape.getObjectId();
                            }
                            found = true;
                            break;
                        }
                    }
                }
            }
        } else {
            // No children at all: the target is one horizontal space out from the aim X for the
            // plain trees, or from getSideX for other types, and one vertical space past the
            // outline edge; mIndex is 0.
            if (isHorizontal) {
                if (mType == LayoutMode.OLyt_Tree || mType == LayoutMode.OLyt_TreeUp) {
                    targetX = mAimPos.getX() + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
                } else {
                    targetX = getSideX(getLayoutDirection()) + adsorbedShape.mRect.width() * 0.5f;
                }
            } else {
                if (mType == LayoutMode.OLyt_Tree || mType == LayoutMode.OLyt_TreeUp) {
                    targetX = mAimPos.getX() - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
                } else {
                    targetX = getSideX(getLayoutDirection()) - adsorbedShape.mRect.width() * 0.5f;
                }
            }
            if (isUpside) {
                targetY = mOutline.top - mVerticalSpace - adsorbedShape.mRect.height() * 0.5f;
            } else {
                targetY = mOutline.bottom + mVerticalSpace + adsorbedShape.mRect.height() * 0.5f;
            }
            adsorbedShape.mIndex = 0;
            found = true;
        }
        if (found) {
            createAdsorbedConnector(new PointF(targetX, targetY), adsorbedShape);
            // Without children the distance is horizontal only, measured from the column start X
            // for one-sided and time trees and from the aim X otherwise; with children it is the
            // straight-line distance to the target, e.g. target (100, 100) and point (103, 104)
            // give 5.
            if (mItems.isEmpty()) {
                switch (mType) {
                    case OLyt_LeftTree:
                    case OLyt_LeftTreeUp:
                        adsorbedShape.mDistance = Math.abs(getSideX(getLayoutDirection()) - point.x);
                        break;
                    case OLyt_RightTree:
                    case OLyt_RightTreeUp:
                    case OLyt_TimeTreeUp:
                    case OLyt_TimeTreeDown:
                        adsorbedShape.mDistance = Math.abs(point.x - getSideX(getLayoutDirection()));
                        break;
                    default:
                        adsorbedShape.mDistance = Math.abs(point.x - mAimPos.getX());
                        break;
                }
            } else {
                adsorbedShape.mDistance = (float) Math.sqrt(Math.pow(targetX - point.x, 2) + Math.pow(targetY - point.y, 2));
            }
            // A point over the parent's own outline gets distance 0, the smallest value this can
            // produce.
            if (mOutline.contains(point.x, point.y)) {
                adsorbedShape.mDistance = 0.0f;
            }
        }
        return found;
    }

    /**
     * Corrects children after layout: pulls each non-space child outward so it doesn't cross the
     * column start X from getSideX, then splits the children by aim X, orders each side by Y,
     * resolves overlaps with arrangeSideLayouts and grows mWidth, mHeight and the base point to
     * cover the result. Without an active document it returns before changing anything.
     */
    @Override
    public void expandBounds(Vector subLayouts) {
        Vector<EDLayout> leftLayouts = new Vector();
        Vector<EDLayout> rightLayouts = new Vector();
        EDMMShape markSheet;
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        // The active shape is passed on only while it is being dragged; otherwise null is passed.
        markSheet = doc.getDocAider().getActiveShape();
        if (markSheet != null && !markSheet.isDragged()) {
            markSheet = null;
        }
        for (int i = 0;i < mItems.size();i++) {
            EDLayout subLayout = mItems.get(i);
            if (!subLayout.isSpace()) {
                float minX, maxX;
                PointF pos = new PointF();
                RectF rect = subLayout.getBounds();
                // Left trees shift a child left by however far its right edge passes the column
                // start; right trees shift it right by how far its left edge falls short. E.g.
                // column start 300 and child left 280 move the child 20 to the right. Other types
                // decide per child from its aim X against this layout's aim X.
                switch (mType) {
                    case OLyt_LeftTree:
                    case OLyt_LeftTreeUp: {
                        maxX = getSideX(LayoutDirection.ldLeftUp);
                        if (rect.right > maxX) {
                            float xDelta = rect.right - maxX;
                            pos.y = subLayout.mAimPos.getY();
                            pos.x = subLayout.mAimPos.getX() - xDelta;
                            subLayout.moveTo(pos.x, pos.y);
                        }
                        break;
                    }
                    case OLyt_RightTree:
                    case OLyt_RightTreeUp: {
                        minX = getSideX(LayoutDirection.ldRightUp);
                        if (rect.left < minX) {
                            float xDelta = minX - rect.left;
                            pos.y = subLayout.mAimPos.getY();
                            pos.x = subLayout.mAimPos.getX() + xDelta;
                            subLayout.moveTo(pos.x, pos.y);
                        }
                        break;
                    }
                    default: {
                        if (subLayout.mAimPos.getX() > mAimPos.getX()) {
                            minX = getSideX(LayoutDirection.ldRightUp);
                            if (rect.left < minX) {
                                float xDelta = minX - rect.left;
                                pos.y = subLayout.mAimPos.getY();
                                pos.x = subLayout.mAimPos.getX() + xDelta;
                                subLayout.moveTo(pos.x, pos.y);
                            }
                        } else {
                            minX = getSideX(LayoutDirection.ldLeftUp);
                            if (rect.right > minX) {
                                float xDelta = rect.right - minX;
                                pos.y = subLayout.mAimPos.getY();
                                pos.x = subLayout.mAimPos.getX() - xDelta;
                                subLayout.moveTo(pos.x, pos.y);
                            }
                        }
                        break;
                    }
                }
            }
        }
        // A child with the same aim X as this layout counts as left.
        for (EDLayout subLayout : mItems) {
            if (subLayout.mAimPos.getX() > mAimPos.getX()) {
                rightLayouts.add(subLayout);
            } else {
                leftLayouts.add(subLayout);
            }
        }
        RectF outlineRect = mOutline;
        float minX = outlineRect.left;
        float maxX = outlineRect.right;
        float minY = outlineRect.top;
        float maxY = outlineRect.bottom;
        if (!leftLayouts.isEmpty()) {
            // Sorted by the shape's center Y, or the aim Y for space items, because
            // arrangeSideLayouts compares each item with its neighbours in list order.
            Collections.sort(leftLayouts, new Comparator<EDLayout>() {
                @Override
                public int compare(EDLayout layout1, EDLayout layout2) {
                    return Float.compare((layout1.isSpace() ? layout1.mAimPos : layout1.mShape.getCenterPointRef()).getY(),
                            (layout2.isSpace() ? layout2.mAimPos : layout2.mShape.getCenterPointRef()).getY());
                }
            });
            RectF boundsLeft = arrangeSideLayouts(leftLayouts, markSheet, LayoutDirection.ldLeft);

            minX = Math.min(boundsLeft.left, minX);
            maxX = Math.max(boundsLeft.right, maxX);
            minY = Math.min(boundsLeft.top, minY);
            maxY = Math.max(boundsLeft.bottom, maxY);
        }
        if (!rightLayouts.isEmpty()) {
            Collections.sort(rightLayouts, new Comparator<EDLayout>() {
                @Override
                public int compare(EDLayout layout1, EDLayout layout2) {
                    return Float.compare((layout1.isSpace() ? layout1.mAimPos : layout1.mShape.getCenterPointRef()).getY(),
                            (layout2.isSpace() ? layout2.mAimPos : layout2.mShape.getCenterPointRef()).getY());
                }
            });
            RectF boundsRight = arrangeSideLayouts(rightLayouts, markSheet, LayoutDirection.ldRight);

            minX = Math.min(boundsRight.left, minX);
            maxX = Math.max(boundsRight.right, maxX);
            minY = Math.min(boundsRight.top, minY);
            maxY = Math.max(boundsRight.bottom, maxY);
        }
        // The base point is the aim position measured from the top-left of the grown box, shifted
        // down by half the raw height for a compact branch; width and height only ever grow here.
        mBaseX = mAimPos.getX() - minX;
        if (mShape.usesCompactBranch()) {
            mBaseY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - minY;
        } else {
            mBaseY = mAimPos.getY() - minY;
        }
        mHeight = Math.max(maxY - minY, mHeight);
        mWidth = Math.max(mWidth, maxX - minX);
    }

    /**
     * Places each direction group as a column once grouping is done. Items are stacked from one
     * vertical space past the outline's bottom, or for up groups starting a full group height
     * higher above the top, aligned against the column start X from getSideX. The box spanned by
     * the outline and all columns then sets mBaseX, mBaseY, mWidth and mHeight.
     */
    @Override
    public void onGroupsReady(Map layoutGroups) {
        RectF outlineRect = mOutline;
        float left = outlineRect.left;
        float right = outlineRect.right;
        float top = outlineRect.top;
        float bottom = outlineRect.bottom;
        for (Map.Entry entry : (Set<Map.Entry>) layoutGroups.entrySet()) {
            float bottomPadding, topPadding;
            List<EDLayout> groupLayouts = (List<EDLayout>) entry.getValue();
            int relayoutStartIndex = -1;
            for (int i = 0; i < groupLayouts.size(); i++) {
                if (groupLayouts.get(i).isRelayoutable()) {
                    relayoutStartIndex = i;
                    break;
                }
            }
            // Only the first relayoutable item is removed, and it is removed from the list held in
            // the map; a group left empty is skipped.
            if (relayoutStartIndex != -1) {
                groupLayouts.remove(relayoutStartIndex);
            }
            if (groupLayouts.isEmpty()) {
                continue;
            }
            // The layout returned by EDLayout.findLastShapeLayout gets no vertical space after it,
            // so the column ends flush with its height.
            EDLayout lastBranchLayout = (EDLayout) EDLayout.findLastShapeLayout(groupLayouts).first;
            EDLayout lastProcessedLayout = null;
            switch ((LayoutDirection) entry.getKey()) {
                case ldLeftUp:
                case ldLeftDown: {
                    float utilizedAreaWidth;
                    RectF bounds = measureItems(LayoutDirection.ldLeft, groupLayouts);
                    utilizedAreaWidth = bounds.width();
                    PointF pos = new PointF();
                    LayoutDirection direction = (LayoutDirection) entry.getKey();
                    // An up group starts so its full measured height ends one vertical space above
                    // the outline: outline top 0, space 20 and group height 100 give a start Y of
                    // -120.
                    if (direction == LayoutDirection.ldLeftUp) {
                        pos.y = mOutline.top - mVerticalSpace - bounds.height();
                    } else {
                        pos.y = mOutline.bottom + mVerticalSpace;
                    }
                    pos.x = getSideX(direction);
                    // The column start moves further out by the group's summed boundary spacing.
                    pos.x -= EDLayout.sumBoundarySpacing(groupLayouts);
                    for (int i = 0; i < groupLayouts.size(); i++) {
                        EDLayout layout = groupLayouts.get(i);
                        float x, y;
                        if (layout.isSpace()) {
                            EDLayoutSpace spaceLayout = (EDLayoutSpace) layout;
                            // Space items are right-aligned to the column start like shapes but
                            // add no vertical gap after themselves.
                            x = pos.x - (spaceLayout.mWidth - spaceLayout.mBaseX);
                            y = pos.y + spaceLayout.mBaseY;
                            spaceLayout.mAimPos.setX(x);
                            spaceLayout.mAimPos.setY(y);
                            // At the end of a space chain its linked layout is placed at the outer
                            // side of the boundary width and centered vertically between the
                            // previous item's bottom and this space's top, less one vertical space
                            // when the last shape placed is not the group's last shape layout.
                            if (spaceLayout.mNextItem == null) {
                                EDLayoutItem prevItem = spaceLayout.mPreItem;
                                EDLayout linkedLayout = spaceLayout.mLinkLayout;
                                if (linkedLayout != null) {
                                    x = pos.x - spaceLayout.mBoundWidth + linkedLayout.mBaseX;
                                    topPadding = prevItem.mAimPos.getY() + (prevItem.mHeight - prevItem.mBaseY);
                                    bottomPadding = spaceLayout.mAimPos.getY() - spaceLayout.mBaseY;
                                    if (lastProcessedLayout != null && lastProcessedLayout != lastBranchLayout) {
                                        bottomPadding -= mVerticalSpace;
                                    }
                                    y = (topPadding + bottomPadding) * 0.5f;
                                    if (linkedLayout.isRotated()) {
                                        y -= linkedLayout.mShape.getRawHeight() * 0.5f;
                                    }
                                    linkedLayout.moveTo(x, y);
                                    utilizedAreaWidth = Math.max(spaceLayout.mBoundWidth, utilizedAreaWidth);
                                    left = Math.min(left, pos.x - spaceLayout.mBoundWidth);
                                } else {
                                    left = Math.min(left, pos.x - spaceLayout.mBoundWidth);
                                }
                            }
                            pos.y += layout.mHeight;
                        } else {
                            // A shape's right edge lands on the column start minus its X offset; y
                            // puts its base point at the running Y, raised by half the raw height
                            // when rotated.
                            x = pos.x - (layout.mWidth - layout.mBaseX) - layout.getXOffset();
                            y = pos.y + layout.mBaseY;
                            if (layout.isRotated()) {
                                y -= layout.mShape.getRawHeight() * 0.5f;
                            }
                            pos.y += layout.mHeight;
                            if (lastBranchLayout != layout) {
                                pos.y += mVerticalSpace;
                            }
                            // left tracks the furthest left edge reached, including X offsets and
                            // boundary widths.
                            left = Math.min(left, pos.x - layout.mWidth - layout.getXOffset());
                            layout.moveTo(x, y);
                            lastProcessedLayout = layout;
                        }
                    }
                    // The vertical extent grows by the group's measured height plus one vertical
                    // space on the side the group grows toward.
                    if (direction == LayoutDirection.ldLeftUp) {
                        top = Math.min(top, mOutline.top - mVerticalSpace - bounds.height());
                    } else {
                        bottom = Math.max(bottom, mOutline.bottom + mVerticalSpace + bounds.height());
                    }
                    break;
                }
                case ldRightUp:
                case ldRightDown: {
                    float utilizedAreaWidth;
                    RectF bounds = measureItems(LayoutDirection.ldRight, groupLayouts);
                    utilizedAreaWidth = bounds.width();
                    PointF pos = new PointF();
                    LayoutDirection direction = (LayoutDirection) entry.getKey();
                    if (direction == LayoutDirection.ldRightUp) {
                        pos.y = mOutline.top - mVerticalSpace - bounds.height();
                    } else {
                        pos.y = mOutline.bottom + mVerticalSpace;
                    }
                    pos.x = getSideX(direction);
                    pos.x += EDLayout.sumBoundarySpacing(groupLayouts);
                    for (int i = 0; i < groupLayouts.size(); i++) {
                        EDLayout layout = groupLayouts.get(i);
                        float x, y;
                        if (layout.isSpace()) {
                            EDLayoutSpace spaceLayout = (EDLayoutSpace) layout;
                            // Right groups mirror the left ones: items are left-aligned to the
                            // column start and right tracks the furthest right edge.
                            x = pos.x + spaceLayout.mBaseX;
                            y = pos.y + spaceLayout.mBaseY;
                            spaceLayout.mAimPos.setX(x);
                            spaceLayout.mAimPos.setY(y);
                            if (spaceLayout.mNextItem == null) {
                                EDLayoutItem prevItem = spaceLayout.mPreItem;
                                EDLayout nextLayout = spaceLayout.mLinkLayout;
                                if (nextLayout != null) {
                                    x = pos.x + spaceLayout.mBoundWidth - (nextLayout.mWidth - nextLayout.mBaseX);
                                    topPadding = prevItem.mAimPos.getY() + (prevItem.mHeight - prevItem.mBaseY);
                                    bottomPadding = spaceLayout.mAimPos.getY() - spaceLayout.mBaseY;
                                    if (lastProcessedLayout != null && lastProcessedLayout != lastBranchLayout) {
                                        bottomPadding -= mVerticalSpace;
                                    }
                                    y = (topPadding + bottomPadding) * 0.5f;
                                    if (nextLayout.isRotated()) {
                                        y -= nextLayout.mShape.getRawHeight() * 0.5f;
                                    }
                                    nextLayout.moveTo(x, y);
                                    utilizedAreaWidth = Math.max(utilizedAreaWidth, spaceLayout.mBoundWidth);
                                    right = Math.max(right, pos.x + spaceLayout.mBoundWidth);
                                } else {
                                    right = Math.max(right, pos.x + spaceLayout.mBoundWidth);
                                }
                            }
                            pos.y += layout.mHeight;
                        } else {
                            x = pos.x + layout.mBaseX + layout.getXOffset();
                            y = pos.y + layout.mBaseY;
                            if (layout.isRotated()) {
                                y -= layout.mShape.getRawHeight() * 0.5f;
                            }
                            pos.y += layout.mHeight;
                            if (lastBranchLayout != layout) {
                                pos.y += mVerticalSpace;
                            }
                            right = Math.max(right, pos.x + layout.mWidth + layout.getXOffset());
                            // A relayoutable layout still in the group counts toward the stacking
                            // and extents but is not moved.
                            if (!layout.isRelayoutable()) {
                                layout.moveTo(x, y);
                            }
                            lastProcessedLayout = layout;
                        }
                    }
                    if (direction == LayoutDirection.ldRightUp) {
                        top = Math.min(top, mOutline.top - mVerticalSpace - bounds.height());
                    } else {
                        bottom = Math.max(bottom, mOutline.bottom + mVerticalSpace + bounds.height());
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // mBaseY is the aim Y measured from the top of the new box, moved down by half the raw
        // height when this layout is rotated; e.g. aim Y 50 and top -120 give 170 unrotated.
        if (isRotated()) {
            mBaseY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - top;
        } else {
            mBaseY = mAimPos.getY() - top;
        }
        mBaseX = mAimPos.getX() - left;
        mWidth = right - left;
        mHeight = bottom - top;
    }
}
