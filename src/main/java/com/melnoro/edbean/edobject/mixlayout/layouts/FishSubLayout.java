/*
 * Lays out the children of one fishbone branch: they stack in a column that starts one spacing
 * past the host shape's outline, and each is pushed sideways to follow a bone slanted 20 degrees
 * from vertical. setShape fixes the spacing, slant, direction and starting mBaseX from the shape's
 * fishbone mode. onGroupItems files every child under that one direction, onLayoutChildren gives
 * each child an x offset, and onGroupsReady stacks, slides and measures them, growing mBaseX,
 * mBaseY, mWidth and mHeight and setting mHCrossSpan. getBoneX holds the slant formula that
 * unionBounds and tryAdsorb share.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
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
import java.util.Vector;

/**
 * Keeps VerticalLayout's fields and column machinery and adds slant handling for the four
 * OLyt_Fish corner modes in mType. Left or right picks the sign of every sideways offset, and up
 * or down picks which outline edge the column grows from. Other modes fall to default branches or
 * are ignored.
 */
public class FishSubLayout extends VerticalLayout {
    /**
     * Bone slant in degrees. setShape turns it into mTangentVal, tan(20°) ≈ 0.364, so each unit of
     * vertical distance from the host moves the bone about 0.364 sideways.
     */
    private static final float FISHBONE_ANGLE = 20;
    /**
     * Scale applied to the page spacing for sub-branches: a page mHSpacing of 40 gives a
     * horizontal space of 32.
     */
    private static final float SUB_RATE = 0.8f;
    /**
     * Categories whose requested type applyLayoutType keeps, mirrored to the branch's side when
     * needed. Any other category is replaced by the first entry of that side's sub-layout list.
     */
    private static final Set<LayoutCategory> LAYOUT_CATEGORIES = new HashSet<>(Arrays.asList(
            LayoutCategory.elcLogic,
            LayoutCategory.elcTree,
            LayoutCategory.elcOrganization,
            LayoutCategory.elcFishBone,
            LayoutCategory.elcTreeTable,
            LayoutCategory.elcTimeLine,
            LayoutCategory.elcBracket,
            LayoutCategory.elcMatrix
    ));

    /**
     * Bone angle in degrees, reset on every setShape call and read through getAngle.
     */
    private float mAngle;

    /**
     * Tangent of the bone angle, used as the dx-per-dy factor in getBoneX, onLayoutChildren and
     * onGroupsReady. It stays 0 until setShape runs.
     */
    private float mTangentVal;

    /**
     * How far the bone's x at the far end of the stacked column reaches past the children's
     * horizontal extent, clamped at 0. onGroupsReady overwrites it for each group it processes.
     */
    private float mHCrossSpan = 0;

    public FishSubLayout(LayoutMode type) {
        super(type);
    }

    /**
     * Branch format style flag 256, or a shape with no host page, keeps whatever spacing the
     * superclass set. Otherwise both spacings come from the page's horizontal spacing times
     * SUB_RATE, and the vertical one first goes through EDConst.adjustVerticalSpacing. Example:
     * mHSpacing 40 gives a horizontal space of 32.
     */
    @Override
    public void setShape(EDMMShape shape) {
        super.setShape(shape);

        if(!shape.getBranchFormat().hasStyleFlag(256)) {
            EDPage page = shape.getHostPage();

            if (page != null) {
                setHorizontalSpace(page.mHSpacing * SUB_RATE);
                setVerticalSpace(EDConst.adjustVerticalSpacing(page.mHSpacing) * SUB_RATE);
            }
        }

        // The angle does not depend on the shape, so every call sets the same slant and tangent.
        mAngle = FISHBONE_ANGLE;
        mTangentVal = (float) Math.tan(Math.toRadians(FISHBONE_ANGLE));

        // Modes other than the four fishbone corners leave the layout direction as the superclass
        // set it.
        switch (shape.getLayout2()) {
            case OLyt_FishLeftUp:
                setLayoutDirection(LayoutDirection.ldLeftUp);
                break;
            case OLyt_FishLeftDown:
                setLayoutDirection(LayoutDirection.ldLeftDown);
                break;
            case OLyt_FishRightUp:
                setLayoutDirection(LayoutDirection.ldRightUp);
                break;
            case OLyt_FishRightDown:
                setLayoutDirection(LayoutDirection.ldRightDown);
                break;
        }

        // Left-facing modes anchor mBaseX near the right end of the outline. Example: outline
        // width 120 and getWidth2 80 give 120 - 40 = 80.
        if(shape.getLayout2() == LayoutMode.OLyt_FishLeftUp || shape.getLayout2() == LayoutMode.OLyt_FishLeftDown) {
            mBaseX = mOutline.width() - shape.getWidth2() * 0.5f;
        }
    }

    /**
     * Returns the bone's x at height y. It starts from mAimPos x and moves by mTangentVal per unit
     * of distance from the outline edge on the branch's side: the bottom for up modes, the top for
     * down modes. For OLyt_FishLeftUp, a y that lies 100 past mOutline.bottom gives aim x + 36.4.
     * Right-facing modes subtract the same amount, and any other mode returns the aim x unchanged.
     */
    public float getBoneX(float y) {
        switch (mType) {
            case OLyt_FishLeftUp:
                return mAimPos.getX() + (y - mOutline.bottom) * mTangentVal;
            case OLyt_FishLeftDown:
                return mAimPos.getX() + (mOutline.top - y) * mTangentVal;
            case OLyt_FishRightUp:
                return mAimPos.getX() - (y - mOutline.bottom) * mTangentVal;
            case OLyt_FishRightDown:
                return mAimPos.getX() - (mOutline.top - y) * mTangentVal;
        }

        return mAimPos.getX();
    }

    public float getAngle() {
        return mAngle;
    }

    /**
     * Stays 0 until onGroupsReady has set it.
     */
    public float getHCrossSpan() {
        return mHCrossSpan;
    }

    /**
     * Uses the layout type set on the shape, or the shape's current getLayout2 value when the
     * setting is OLyt_Auto. The category of that type decides what the shape ends up with. The
     * side's sub-layout list is installed as the shape's extra layouts before its mode is changed.
     */
    @Override
    public void applyLayoutType(EDMMShape shape) {
        LayoutMode layoutType;
        if(shape.getLayoutSet() == LayoutMode.OLyt_Auto) {
            layoutType = shape.getLayout2();
        } else {
            layoutType = shape.getLayoutSet();
        }

        LayoutCategory category = EDLayoutManager.getLayoutCategory(layoutType);

        // Only the four fishbone corner modes touch the shape; in any other mode the shape is left
        // as it was.
        switch (mType) {
            case OLyt_FishLeftUp:
            case OLyt_FishLeftDown:{
                List<LayoutMode> leftLayouts = EDLayoutManager.leftSubLayouts;
                shape.setExtLayout(leftLayouts);
                if (LAYOUT_CATEGORIES.contains(category)) {
                    // Mirror right-facing sub layouts to their left-facing counterparts
                    LayoutMode subLayoutType = layoutType;
                    switch (category){
                        case elcLogic:
                            if(layoutType == LayoutMode.OLyt_RightMap) {
                                subLayoutType = LayoutMode.OLyt_LeftMap;
                            }
                            break;
                        case elcTree:
                            if(layoutType == LayoutMode.OLyt_RightTree) {
                                subLayoutType = LayoutMode.OLyt_LeftTree;
                            } else if(layoutType == LayoutMode.OLyt_RightTreeUp) {
                                subLayoutType = LayoutMode.OLyt_LeftTreeUp;
                            }
                            break;
                        case elcTimeLine:
                            if(layoutType == LayoutMode.OLyt_TimeRight || layoutType == LayoutMode.OLyt_TimeRightTurn) {
                                subLayoutType = LayoutMode.OLyt_TimeLeft;
                            }
                            break;
                        case elcFishBone:
                            if(layoutType == LayoutMode.OLyt_FishRight) {
                                subLayoutType = LayoutMode.OLyt_FishLeft;
                            }
                            break;
                    }

                    // A mirrored type always reaches the else branch, because layoutType then
                    // differs from subLayoutType. An unmirrored type is kept only when
                    // shape.getLayoutSet() is itself in leftLayouts; otherwise the first left sub
                    // layout replaces it.
                    if (!leftLayouts.contains(shape.getLayoutSet()) && layoutType == subLayoutType) {
                        shape.setLayoutMode(leftLayouts.get(0), false);
                    } else {
                        shape.setLayoutMode(subLayoutType, false);
                    }
                } else {
                    // Categories outside LAYOUT_CATEGORIES, such as a table or free layout, always
                    // fall back to the first left sub layout.
                    shape.setLayoutMode(leftLayouts.get(0), false);
                }

                break;
            }
            case OLyt_FishRightUp:
            case OLyt_FishRightDown:{
                List<LayoutMode> rightLayouts = EDLayoutManager.rightSubLayouts;
                shape.setExtLayout(rightLayouts);
                // Same category test as the left side, with the mirroring reversed.
                if (LAYOUT_CATEGORIES.contains(category)) {
                    // Mirror left-facing sub layouts to their right-facing counterparts
                    LayoutMode subLayoutType = layoutType;
                    switch (category) {
                        case elcLogic:
                            if (layoutType == LayoutMode.OLyt_LeftMap) {
                                subLayoutType = LayoutMode.OLyt_RightMap;
                            }
                            break;
                        case elcTree:
                            if (layoutType == LayoutMode.OLyt_LeftTree) {
                                subLayoutType = LayoutMode.OLyt_RightTree;
                            } else if (layoutType == LayoutMode.OLyt_LeftTreeUp) {
                                subLayoutType = LayoutMode.OLyt_RightTreeUp;
                            }
                            break;
                        case elcTimeLine:
                            if (layoutType == LayoutMode.OLyt_TimeLeft) {
                                subLayoutType = LayoutMode.OLyt_TimeRight;
                            }
                            break;
                        case elcFishBone:
                            if (layoutType == LayoutMode.OLyt_FishLeft) {
                                subLayoutType = LayoutMode.OLyt_FishRight;
                            }
                            break;
                    }

                    // Same rule as the left side: an unmirrored type is kept only when
                    // shape.getLayoutSet() is in rightLayouts.
                    if (!rightLayouts.contains(shape.getLayoutSet()) && layoutType == subLayoutType) {
                        shape.setLayoutMode(rightLayouts.get(0), false);
                    } else {
                        shape.setLayoutMode(subLayoutType, false);
                    }
                } else {
                    // Categories outside LAYOUT_CATEGORIES fall back to the first right sub
                    // layout.
                    shape.setLayoutMode(rightLayouts.get(0), false);
                }

                break;
            }
        }
    }

    /**
     * Returns the area this branch claims, including its bone, given the union of the host's own
     * bounds. On the bone side, the rectangle stops at getBoneX evaluated at the parent's aim y,
     * so it reaches to where the bone meets the parent's level.
     */
    @Override
    public RectF unionBounds(RectF selfUnion) {
        RectF result = new RectF();
        // Half the given union's width and height pad the outer side of the result in both cases
        // below.
        float subWidth = selfUnion.width() * 0.5f;
        float subHeight = selfUnion.height() * 0.5f;

        // With no children, room for a first child is reserved past the outline. Vertically that
        // is one spacing plus half the union's height. On the outer side it is one spacing plus
        // half the union's width on the right, or a quarter of it on the left. Example: a union of
        // 80 by 40 with horizontal space 32 pads a right branch by 72 and a left branch by 52.
        if(mItems.isEmpty()) {
            switch (mType) {
                case OLyt_FishLeftUp:{
                    result.left = mOutline.left - mHorizontalSpace - subWidth * 0.5f;
                    result.right = getBoneX(mParent.mAimPos.getY());
                    result.top = mOutline.top;
                    result.bottom = mOutline.bottom + mVerticalSpace + subHeight;
                    break;
                }
                case OLyt_FishLeftDown:{
                    result.left = mOutline.left - mHorizontalSpace - subWidth * 0.5f;
                    result.right = getBoneX(mParent.mAimPos.getY());
                    result.top = mOutline.top - mVerticalSpace - subHeight;
                    result.bottom = mOutline.bottom;
                    break;
                }
                case OLyt_FishRightUp:{
                    result.left = getBoneX(mParent.mAimPos.getY());
                    result.right = mOutline.right + mHorizontalSpace + subWidth;
                    result.top = mOutline.top;
                    result.bottom = mOutline.bottom + mVerticalSpace + subHeight;
                    break;
                }
                case OLyt_FishRightDown:{
                    result.left = getBoneX(mParent.mAimPos.getY());
                    result.right = mOutline.right + mHorizontalSpace + subWidth;
                    result.top = mOutline.top - mVerticalSpace - subHeight;
                    result.bottom = mOutline.bottom;
                    break;
                }
                // Non-fishbone modes return a copy of the outline.
                default:
                    result = new RectF(mOutline);
                    break;
            }
        } else {
            // With children, the vertical span runs between this layout's aim y and the parent's
            // aim y. The outer x edge comes from mAimPos, mBaseX and mWidth, plus the same padding
            // as the empty case.
            switch (mType) {
                case OLyt_FishLeftUp: {
                    result.left = mAimPos.getX() - mBaseX - mHorizontalSpace - subWidth * 0.5f;
                    result.right = getBoneX(mParent.mAimPos.getY());
                    result.top = mAimPos.getY();
                    result.bottom = mParent.mAimPos.getY();
                    break;
                }
                case OLyt_FishLeftDown: {
                    result.left = mAimPos.getX() - mBaseX - mHorizontalSpace - subWidth * 0.5f;
                    result.right = getBoneX(mParent.mAimPos.getY());
                    result.top = mParent.mAimPos.getY();
                    result.bottom = mAimPos.getY();
                    break;
                }
                case OLyt_FishRightUp: {
                    result.left = getBoneX(mParent.mAimPos.getY());
                    result.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + subWidth;
                    result.top = mAimPos.getY();
                    result.bottom = mParent.mAimPos.getY();
                    break;
                }
                case OLyt_FishRightDown: {
                    result.left = getBoneX(mParent.mAimPos.getY());
                    result.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + subWidth;
                    result.top = mParent.mAimPos.getY();
                    result.bottom = mAimPos.getY();
                    break;
                }
                // Any other mode returns the plain box around mAimPos built from mBaseX, mBaseY,
                // mWidth and mHeight.
                default:
                    result.left = mAimPos.getX() - mBaseX;
                    result.right = mAimPos.getX() + mWidth - mBaseX;
                    result.top = mAimPos.getY() - mBaseY;
                    result.bottom = mAimPos.getY() + mHeight - mBaseY;
                    break;
            }
        }

        return result;
    }

    /**
     * Every connector this layout draws is switched to connector style 7 and becomes one straight
     * segment from its begin point to its end point. The index argument does not affect the path.
     */
    @Override
    public EDPath buildConnectorPath(EDMMShape shape, EDMMConnector connector, int index) {
        connector.setConnStyle(7);

        EDPath path = new EDPath();

        path.moveToPoint(connector.getBeginPt());
        path.lineToPoint(connector.getEndPt());

        return path;
    }

    /**
     * Puts endPoint on the edge of shape that faces the bone and startPoint on the bone at the
     * same height, so the resulting segment is horizontal. mShape supplies the bone's origin
     * through its center and bounds; shape supplies the target edge.
     */
    @Override
    public void computeEdgePoints(EDMMShape shape, PointF startPoint, PointF endPoint) {
        EDOpeObject hostShape = mShape;
        RectF parentShapeBounds = shape.getBounds(true);
        RectF thisShapeBounds = hostShape.getBounds(true);

        // For tree-table and matrix layouts, the target edge comes from the layout's bounds or the
        // manager's rectangle when one exists, instead of the shape's own bounds. The matrix check
        // runs second, so it wins if both apply.
        if(EDConst.isTreeTableLayout(shape.getLayout2())) {
            EDLayout treeTableLayout = getLayoutManager().getLayoutOf(shape);
            if(treeTableLayout != null) {
                parentShapeBounds = treeTableLayout.getBounds();
            }
        }

        if(EDConst.isMatrixLayout(shape.getLayout2())) {
            RectF matrixBound = mManager.getShapeRect(shape);
            if(matrixBound != null) {
                parentShapeBounds = matrixBound;
            }
        }

        switch (mType) {
            case OLyt_FishLeftUp:{
                // Left-facing branches end on the right edge of the target bounds, at the target
                // shape's center y.
                endPoint.set(parentShapeBounds.right, shape.getCenterPointRef().getY());

                // A compact branch attaches at the bottom of the target bounds instead of its
                // center.
                if (shape.usesCompactBranch()) {
                    endPoint.y = parentShapeBounds.bottom;
                }

                startPoint.y = endPoint.y;
                // Start x follows the bone from the host's center, using EDConst.Fishbone_Radion
                // instead of mTangentVal. A start y lying 50 past thisShapeBounds.bottom moves x
                // right by 50 times that angle's tangent.
                startPoint.x = hostShape.getCenterPointRef().getX() + ((float) ((startPoint.y - thisShapeBounds.bottom) * Math.tan(EDConst.Fishbone_Radion)));
                break;
            }
            case OLyt_FishLeftDown:{
                endPoint.set(parentShapeBounds.right, shape.getCenterPointRef().getY());

                if (shape.usesCompactBranch()) {
                    endPoint.y = parentShapeBounds.bottom;
                }

                startPoint.y = endPoint.y;
                // Down modes measure from the host's top edge as top minus y, so x grows as y
                // decreases from that top.
                startPoint.x = hostShape.getCenterPointRef().getX() + ((float) ((thisShapeBounds.top - startPoint.y) * Math.tan(EDConst.Fishbone_Radion)));
                break;
            }
            case OLyt_FishRightUp:{
                // Right-facing branches end on the left edge of the target bounds and subtract the
                // bone offset instead of adding it.
                endPoint.set(parentShapeBounds.left, shape.getCenterPointRef().getY());

                if (shape.usesCompactBranch()) {
                    endPoint.y = parentShapeBounds.bottom;
                }

                startPoint.y = endPoint.y;
                startPoint.x = hostShape.getCenterPointRef().getX() - ((float) ((startPoint.y - thisShapeBounds.bottom) * Math.tan(EDConst.Fishbone_Radion)));
                break;
            }
            case OLyt_FishRightDown:{
                endPoint.set(parentShapeBounds.left, shape.getCenterPointRef().getY());

                if (shape.usesCompactBranch()) {
                    endPoint.y = parentShapeBounds.bottom;
                }

                startPoint.y = endPoint.y;
                startPoint.x = hostShape.getCenterPointRef().getX() - ((float) ((thisShapeBounds.top - startPoint.y) * Math.tan(EDConst.Fishbone_Radion)));
                break;
            }
        }
    }

    /**
     * Puts the whole child list under the single direction that matches mType, so onGroupsReady
     * sees one group. An empty list or a non-fishbone mode adds nothing. The raw parameters are
     * cast to typed views, and the map is filled in place.
     */
    @Override
    public void onGroupItems(List childrenLayoutList, Map groupMap) {
        List<EDLayout> childrenLayouts = childrenLayoutList;
        Map<LayoutDirection, List<EDLayout>> groups = groupMap;
        if(childrenLayouts.isEmpty()) return;

        switch (mType) {
            case OLyt_FishLeftUp:{
                groups.put(LayoutDirection.ldLeftUp, childrenLayouts);
                break;
            }
            case OLyt_FishLeftDown:{
                groups.put(LayoutDirection.ldLeftDown, childrenLayouts);
                break;
            }
            case OLyt_FishRightUp:{
                groups.put(LayoutDirection.ldRightUp, childrenLayouts);
                break;
            }
            case OLyt_FishRightDown:{
                groups.put(LayoutDirection.ldRightDown, childrenLayouts);
                break;
            }
        }
    }

    /**
     * Finds where a dragged shape would drop on this branch: its own current slot, a gap between
     * two children, either end of the column, or the first slot when there are no children. On
     * success it sets adsorbedShape.mIndex to the sibling id to insert against, builds the preview
     * connector and stores the distance from outPoint. It returns whether any spot was found.
     */
    @Override
    public boolean tryAdsorb(PointF outPoint, AdsorbedShape adsorbedShape) {
        int index = -1;
        int size = 0;
        float adsorbedX = 0;
        float adsorbedY = 0;
        // In onGroupsReady, up modes stack from mOutline.bottom toward larger y. Right modes place
        // children right of the bone, so their x terms add where left modes subtract.
        boolean isUp = mType == LayoutMode.OLyt_FishLeftUp || mType == LayoutMode.OLyt_FishRightUp;
        boolean isRight = mType == LayoutMode.OLyt_FishRightUp || mType == LayoutMode.OLyt_FishRightDown;
        boolean shouldAdsorb = false;

        if(!mItems.isEmpty()) {
            List<EDLayout> orderedChildren = null;

            size = mItems.size();
            // Down modes walk the children in reverse list order. Both passes below treat entry i
            // - 1 as the smaller-y bound and entry i + 1 as the larger-y bound of the current
            // child.
            if(isUp) {
                orderedChildren = mItems;
            } else {
                orderedChildren = new ArrayList<>();

                for(int i = 0; i < size; ++i) {
                    orderedChildren.add(i, mItems.get(size - 1 - i));
                }
            }

            // A child whose shape is in this set belongs to what is being dragged.
            Set<EDMMShape> excludedShapes = new HashSet<>();

            EDLayoutManager.collectItemShapes(adsorbedShape.mSource, excludedShapes);

            for(int i = 0; i < orderedChildren.size(); ++i) {
                EDLayout currentLayout = orderedChildren.get(i);

                // Skips children whose outer edge, widened by one horizontal spacing, does not
                // reach outPoint: on the left when the point lies left of outline.left minus the
                // spacing, on the right when it lies past outline.right plus the spacing.
                if(!isRight &&  outPoint.x < currentLayout.mOutline.left - mHorizontalSpace ||
                   isRight && outPoint.x > currentLayout.mOutline.right + mHorizontalSpace) {
                    continue;
                }

                // Aligns the dragged rectangle's left edge with the child's left edge on the right
                // side, or the two right edges on the left side.
                if(isRight) {
                    adsorbedX = currentLayout.mOutline.left + adsorbedShape.mRect.width() * 0.5f;
                } else {
                    adsorbedX = currentLayout.mOutline.right - adsorbedShape.mRect.width() * 0.5f;
                }

                // Hovering between the dragged child's neighbours keeps the child where it is. At
                // the ends, the bounds are this layout's aim y and the parent's aim y, in an order
                // that depends on up or down. y then snaps to the child's own aim y, and the index
                // comes from getPrevSubShapeId for that child.
                if(excludedShapes.contains(currentLayout.mShape)) {
                    float topBound, bottomBound;

                    if(i - 1 >= 0) {
                        topBound = orderedChildren.get(i - 1).mAimPos.getY();
                    } else {
                        topBound = isUp ? mAimPos.getY() : mParent.mAimPos.getY();
                    }

                    if(i + 1 < orderedChildren.size()) {
                        bottomBound = orderedChildren.get(i + 1).mAimPos.getY();
                    } else {
                        bottomBound = isUp ? mParent.mAimPos.getY() : mAimPos.getY();
                    }

                    if(outPoint.y > topBound && outPoint.y < bottomBound) {
                        adsorbedY = currentLayout.mAimPos.getY();
                        adsorbedShape.mIndex = mShape.getPrevSubShapeId(currentLayout.mShape.getObjectId());
                        shouldAdsorb = true;
                        break;
                    }
                }
            }

            // The second pass looks for the gap that outPoint falls into. A point before child i's
            // aim y is paired with child i - 1, and a point at or after it with child i + 1; the
            // first and last children are paired with the column ends instead. A match falls
            // through to the break, and a point outside the pair's range continues to the next
            // child.
            if(!shouldAdsorb) {
                for(index = 0; index < orderedChildren.size(); ++index) {
                    EDLayout child = orderedChildren.get(index);

                    if (isRight && outPoint.x > child.mOutline.right + mHorizontalSpace) continue;
                    if (!isRight && outPoint.x < child.mOutline.left - mHorizontalSpace) continue;

                    if (outPoint.y < child.mAimPos.getY()) {
                        if (index - 1 >= 0) {
                            if (outPoint.y > orderedChildren.get(index - 1).mAimPos.getY()) {
                                // Gap y is the midpoint between the child's layout top and the
                                // previous child's layout bottom: 200 and 160 give 180. x then
                                // sits on the bone at that y, pushed out by one spacing and half
                                // the dragged width.
                                adsorbedY = (EDLayout.getLayoutTop(child) + EDLayout.getLayoutBottom(orderedChildren.get(index - 1))) * 0.5f;

                                if(isRight) {
                                    adsorbedX = getBoneX(adsorbedY) + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
                                } else {
                                    adsorbedX = getBoneX(adsorbedY) - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
                                }

                                // Up modes record getPrevSubShapeId for the child, and down modes
                                // the child's own id. In the after-child cases below the pairing
                                // flips, matching the reversed walk order in down modes.
                                if(isUp) {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(child.mShape.getObjectId());
                                } else {
                                    adsorbedShape.mIndex = child.mShape.getObjectId();
                                }

                                shouldAdsorb = true;
                            } else {
                                continue;
                            }
                        } else {
                            // Before the first child, the gap runs back to the column's start:
                            // past mAimPos y for up modes, or past the parent's aim y for down
                            // modes. Snap y halves the distance between the child's top and
                            // mOutline.bottom or the parent's aim y.
                            if((isUp && outPoint.y > mAimPos.getY()) || (!isUp && outPoint.y > mParent.mAimPos.getY())) {
                                if (isUp) {
                                    adsorbedY = (EDLayout.getLayoutTop(child) + mOutline.bottom) * 0.5f;
                                } else {
                                    adsorbedY = (EDLayout.getLayoutTop(child) + mParent.mAimPos.getY()) * 0.5f;
                                }
                                if (isRight) {
                                    adsorbedX = getBoneX(adsorbedY) + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
                                } else {
                                    adsorbedX = getBoneX(adsorbedY) - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
                                }

                                if (isUp) {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(child.mShape.getObjectId());
                                } else {
                                    adsorbedShape.mIndex = child.mShape.getObjectId();
                                }

                                shouldAdsorb = true;
                            } else {
                                continue;
                            }
                        }
                    } else {
                        // After the child, the gap is paired with the next entry, using the
                        // child's layout bottom and the next entry's layout top.
                        if (index + 1 < orderedChildren.size()) {
                            if(outPoint.y < orderedChildren.get(index + 1).mAimPos.getY()) {
                                adsorbedY = (EDLayout.getLayoutBottom(child) + EDLayout.getLayoutTop(orderedChildren.get(index + 1))) * 0.5f;

                                if (isRight) {
                                    adsorbedX = getBoneX(adsorbedY) + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
                                } else {
                                    adsorbedX = getBoneX(adsorbedY) - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
                                }

                                if (isUp) {
                                    adsorbedShape.mIndex = child.mShape.getObjectId();
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(child.mShape.getObjectId());
                                }

                                shouldAdsorb = true;
                            } else {
                                continue;
                            }
                        } else {
                            // After the last child, the range ends at the parent's aim y for up
                            // modes or this layout's aim y for down modes. Snap y uses the
                            // parent's aim y or mOutline.top as the far side.
                            if((isUp && outPoint.y < mParent.mAimPos.getY()) || (!isUp && outPoint.y < mAimPos.getY())) {
                                if (isUp) {
                                    adsorbedY = (EDLayout.getLayoutBottom(child) + mParent.mAimPos.getY()) * 0.5f;
                                } else {
                                    adsorbedY = (EDLayout.getLayoutBottom(child) + mOutline.top) * 0.5f;
                                }
                                if (isRight) {
                                    adsorbedX = getBoneX(adsorbedY) + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
                                } else {
                                    adsorbedX = getBoneX(adsorbedY) - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
                                }

                                if (isUp) {
                                    adsorbedShape.mIndex = child.mShape.getObjectId();
                                } else {
                                    adsorbedShape.mIndex = mShape.getPrevSubShapeId(child.mShape.getObjectId());
                                }

                                shouldAdsorb = true;
                            } else {
                                continue;
                            }
                        }
                    }

                    // Reached only after a match, because every branch without one continues
                    // instead.
                    break;
                }
            }
        } else {
            // With no children, the drop always snaps to the first slot. That slot is one vertical
            // spacing plus half the dragged height past the outline on the branch's side, beside
            // the bone, with index 0. Example: outline bottom 100, spacing 16 and dragged height
            // 30 give y 131 in up modes.
            shouldAdsorb = true;

            if(isUp) {
                adsorbedY = mOutline.bottom + mVerticalSpace + adsorbedShape.mRect.height() * 0.5f;
            } else {
                adsorbedY = mOutline.top - mVerticalSpace - adsorbedShape.mRect.height() * 0.5f;
            }

            if(isRight) {
                adsorbedX = getBoneX(adsorbedY) + mHorizontalSpace + adsorbedShape.mRect.width() * 0.5f;
            } else {
                adsorbedX = getBoneX(adsorbedY) - mHorizontalSpace - adsorbedShape.mRect.width() * 0.5f;
            }

            adsorbedShape.mIndex = 0;
        }

        if(shouldAdsorb) {
            createAdsorbedConnector(new PointF(adsorbedX, adsorbedY), adsorbedShape);

            // Euclidean distance from the pointer to the snap point: a snap at (100, 50) and a
            // pointer at (103, 54) give 5.
            adsorbedShape.mDistance = (float) Math.sqrt(Math.pow(adsorbedX - outPoint.x, 2) + Math.pow(adsorbedY - outPoint.y, 2));
        }

        return shouldAdsorb;
    }

    /**
     * Gives each child an x offset equal to the bone's sideways shift across the part of the child
     * between its host-side edge and its reference point. That part is mBaseY for up directions
     * and mHeight - mBaseY for down directions, matching how onGroupsReady sets y. Example: mBaseY
     * 30 gives 30 × 0.364 ≈ 10.9. Null entries are skipped.
     */
    @Override
    public void onLayoutChildren(LayoutDirection direction, List searchLayoutList) {
        List<EDLayout> searchLayouts = searchLayoutList;
        int count = searchLayouts.size();
        EDLayout tempLayout = null;

        for(int i = 0; i < count; ++i) {
            tempLayout = searchLayouts.get(i);

            if(tempLayout == null) continue;

            if(direction == LayoutDirection.ldRightUp || direction == LayoutDirection.ldLeftUp) {
                tempLayout.setXOffset(tempLayout.mBaseY * mTangentVal);
            } else {
                tempLayout.setXOffset((tempLayout.mHeight - tempLayout.mBaseY) * mTangentVal);
            }
        }
    }

    /**
     * For each direction group, stacks the children away from the host outline, places spacer link
     * layouts and slides every shape along the bone. It then measures the result, grows mBaseX,
     * mBaseY, mWidth and mHeight, and sets mHCrossSpan. Each group handled adds its height to
     * mHeight.
     */
    @Override
    public void onGroupsReady(Map groupMap) {
        Map<LayoutDirection, List<EDLayout>> groups = groupMap;
        Set<Map.Entry<LayoutDirection, List<EDLayout>>> entrySet = groups.entrySet();
        LayoutDirection direction;
        List<EDLayout> branchLayouts;

        for(Map.Entry<LayoutDirection, List<EDLayout>> entry : entrySet) {
            direction = entry.getKey();
            branchLayouts = entry.getValue();

            int count = branchLayouts.size();

            if (count == 0) continue;

            // Last non-space layout placed so far
            EDLayout prevShapeLayout = null;

            if (direction == LayoutDirection.ldRightDown || direction == LayoutDirection.ldLeftDown) {
                EDLayout layoutItem;

                // Downward groups: a trailing space trades places and link data with its preceding item
                for(int i = 0; i < branchLayouts.size(); ++i) {
                    layoutItem = branchLayouts.get(i);

                    if(layoutItem.isSpace()) {
                        EDLayoutSpace space = (EDLayoutSpace)layoutItem;

                        // A space with no next item hands its link layout, held items, bound size
                        // and boundary to its previous item. The two then swap chain roles and
                        // list slots, so the former previous item ends the chain with a null
                        // mNextItem and carries the link data.
                        if(space.mNextItem == null) {
                            EDLayoutSpace item = space.mPreItem;

                            item.mLinkLayout = space.mLinkLayout;
                            item.mHoldedItems = space.mHoldedItems;
                            item.mBoundHeight = space.mBoundHeight;
                            item.mBoundWidth = space.mBoundWidth;
                            item.mBoundary = space.mBoundary;
                            item.mNextItem = null;
                            item.mPreItem = space;
                            space.mNextItem = item;
                            space.mPreItem = null;

                            // indexOf runs before the second set, while the list still holds item
                            // in its old slot.
                            branchLayouts.set(branchLayouts.indexOf(item), space);
                            branchLayouts.set(i, item);
                        }
                    }
                }
            }

            EDLayout tempLayout = null;
            // The last shape layout gets no trailing vertical spacing when the column is stacked.
            EDLayout lastShapeLayout = (EDLayout) EDLayout.findLastShapeLayout(branchLayouts).first;
            float totalHeight = 0;
            RectF boundsRect;

            switch (direction) {
                case ldLeftUp:
                case ldLeftDown: {
                    // Only the height of the measured bounds is used, as the column's total height
                    // for spacing, mHeight and mHCrossSpan.
                    boundsRect = measureItems(LayoutDirection.ldLeft, branchLayouts);
                    totalHeight = boundsRect.height();

                    PointF origin = new PointF();

                    origin.x = mAimPos.getX();

                    // Stacking starts one vertical spacing past the outline: from mOutline.bottom
                    // toward larger y in up groups, from mOutline.top toward smaller y in down
                    // groups.
                    if (direction == LayoutDirection.ldLeftUp) {
                        origin.y = mOutline.bottom + mVerticalSpace;
                    } else {
                        origin.y = mOutline.top - mVerticalSpace;
                    }

                    // The group's summed boundary spacing moves the start x outward: left here,
                    // right in the right-facing case.
                    float boundarySpacing = EDLayout.sumBoundarySpacing(branchLayouts);
                    origin.x -= boundarySpacing;

                    float minX = mOutline.left;
                    float maxX = mOutline.right;

                    for (int i = 0; i < branchLayouts.size(); ++i) {
                        tempLayout = branchLayouts.get(i);

                        float x = origin.x;
                        // Places the child's reference point so that the child's host-side edge
                        // sits on origin.y. Example: origin.y 116, mHeight 50 and mBaseY 20 give y
                        // 136 going up and 86 going down.
                        float y = direction == LayoutDirection.ldLeftUp ? origin.y + tempLayout.mBaseY : origin.y - (tempLayout.mHeight - tempLayout.mBaseY);

                        if (tempLayout.isSpace()) {
                            EDLayoutSpace space = (EDLayoutSpace) tempLayout;

                            // The space's right edge lands one horizontal spacing left of origin
                            // x.
                            x -= mHorizontalSpace + (space.mWidth - space.mBaseX);

                            space.mAimPos.setX(x);
                            space.mAimPos.setY(y);

                            // Only the space that ends a chain positions the link layout. x puts
                            // the link's left edge boundWidth left of the space's right edge. y is
                            // the midpoint between mPreItem's edge away from the host and this
                            // space's edge toward the host.
                            if (space.mNextItem == null) {
                                EDLayoutItem next = space.mPreItem;
                                EDLayout link = space.mLinkLayout;
                                float boundWidth = space.mBoundWidth;
                                float xCenter = 0, yCenter = 0;

                                if (link != null) {
                                    xCenter = x + (space.mWidth - space.mBaseX) - (boundWidth - link.mBaseX);

                                    float top, bottom;
                                    if (direction == LayoutDirection.ldLeftUp) {
                                        top = next.mAimPos.getY() + (next.mHeight - next.mBaseY);
                                        bottom = space.mAimPos.getY() - space.mBaseY;
                                    } else {
                                        top = next.mAimPos.getY() - next.mBaseY;
                                        bottom = space.mAimPos.getY() + (space.mHeight - space.mBaseY);
                                    }

                                    // If a shape has already been placed and it is not the last
                                    // shape, that edge is pulled back by the vertical spacing the
                                    // shape left after itself.
                                    if (prevShapeLayout != null && prevShapeLayout != lastShapeLayout) {
                                        if (direction == LayoutDirection.ldLeftUp) {
                                            bottom -= mVerticalSpace;
                                        } else {
                                            bottom += mVerticalSpace;
                                        }
                                    }

                                    yCenter = (top + bottom) * 0.5f;

                                    // Rotated links lower their y by half their raw height, the
                                    // same as rotated shapes below.
                                    if (link.isRotated()) {
                                        yCenter -= link.mShape.getRawHeight() * 0.5f;
                                    }

                                    link.moveTo(xCenter, yCenter);
                                }
                            }

                            // Spaces advance the column by their height only, with no vertical
                            // spacing after them.
                            if (direction == LayoutDirection.ldLeftUp) {
                                origin.y += tempLayout.mHeight;
                            } else {
                                origin.y -= tempLayout.mHeight;
                            }
                        } else {
                            // Shapes also step out by their getXOffset, then put their right edge
                            // at the resulting x.
                            x -= mHorizontalSpace + tempLayout.getXOffset() + (tempLayout.mWidth - tempLayout.mBaseX);

                            if (tempLayout.isRotated()) {
                                y -= tempLayout.mShape.getRawHeight() * 0.5f;
                            }

                            tempLayout.moveTo(x, y);

                            if (direction == LayoutDirection.ldLeftUp) {
                                origin.y += tempLayout.mHeight;

                                // Every shape except the last one adds one vertical spacing after
                                // itself.
                                if (tempLayout != lastShapeLayout) {
                                    origin.y += mVerticalSpace;
                                }
                            } else {
                                origin.y -= tempLayout.mHeight;

                                if (tempLayout != lastShapeLayout) {
                                    origin.y -= mVerticalSpace;
                                }
                            }

                            prevShapeLayout = tempLayout;
                        }
                    }

                    // The second pass slides each shape along the bone by mTangentVal times its
                    // aim y distance from the outline and records that shift as the shape's x
                    // offset. Example: an aim y 100 past mOutline.bottom moves x right by about
                    // 36.4. Spaces are not moved here.
                    for (int i = 0; i < branchLayouts.size(); ++i) {
                        EDLayout curLayout = branchLayouts.get(i);

                        if (!curLayout.isSpace()) {
                            float top;
                            float bottom;

                            if (direction == LayoutDirection.ldLeftUp) {
                                top = curLayout.mAimPos.getY();
                                bottom = mOutline.bottom;
                            } else {
                                top = mOutline.top;
                                bottom = curLayout.mAimPos.getY();
                            }

                            // Positive in both cases: aim y minus the outline bottom going up, the
                            // outline top minus aim y going down.
                            float clientSpacing = top - bottom;
                            curLayout.moveTo(curLayout.mAimPos.getX() + mTangentVal * clientSpacing, curLayout.mAimPos.getY());

                            minX = Math.min(minX, curLayout.mAimPos.getX() - curLayout.mBaseX);
                            maxX = Math.max(maxX, curLayout.mAimPos.getX() + (curLayout.mWidth - curLayout.mBaseX));

                            curLayout.setXOffset(clientSpacing * mTangentVal);
                        }
                    }

                    // FishSubLayoutItem works on the group after both passes, so the extent pass
                    // below reads positions as they are after it runs.
                    FishSubLayoutItem helper = new FishSubLayoutItem();

                    helper.initLayouts(branchLayouts, direction);
                    helper.adjustSpacing();

                    for (int i = 0; i < branchLayouts.size(); ++i) {
                        EDLayout l = branchLayouts.get(i);

                        // For extents, a chain-ending space counts its link layout's full span, or
                        // only its own left edge when it has no link.
                        if (l.isSpace()) {
                            EDLayoutSpace spaceItem = (EDLayoutSpace) l;

                            if (spaceItem.mNextItem == null) {
                                EDLayoutItem link = spaceItem.mLinkLayout;

                                if (link != null) {
                                    minX = Math.min(minX, link.mAimPos.getX() - link.mBaseX);
                                    maxX = Math.max(maxX, link.mAimPos.getX() + (link.mWidth - link.mBaseX));
                                } else {
                                    minX = Math.min(minX, spaceItem.mAimPos.getX() - spaceItem.mBaseX);
                                }
                            }
                        } else {
                            // Shapes widen maxX by the summed margins of their ID4_Boundary
                            // boundaries; null entries and other types add nothing.
                            Vector<EDBoundary> boundaries = new Vector<>();
                            l.mShape.collectBoundaries(boundaries);
                            int n = boundaries.size();
                            float boundaryMargin = 0;

                            for (int j = 0; j < n; ++j) {
                                EDBoundary curBoundary = boundaries.get(j);

                                if (curBoundary != null && curBoundary.getType() == ID_Schema4.ID4_Boundary) {
                                    boundaryMargin += curBoundary.getBoundMargin(false);
                                }
                            }

                            maxX = Math.max(maxX, l.mAimPos.getX() + (l.mWidth - l.mBaseX) + boundaryMargin);
                        }
                    }

                    // The bone's x at the column's far end, one spacing plus the total height from
                    // the outline, minus the rightmost extent. Example: aim x 0, spacing 20 and
                    // height 180 give 200 × 0.364 ≈ 72.8; with maxX 50 the cross span is 22.8.
                    mHCrossSpan = Math.max(mAimPos.getX() + (mVerticalSpace + totalHeight) * mTangentVal - maxX, 0);
                    // mBaseX only grows, so a larger value from setShape or an earlier group is
                    // kept.
                    mBaseX = Math.max(mAimPos.getX() - minX, mBaseX);

                    // Down groups extend toward smaller y, so the reference point's distance from
                    // that side grows by the added height. Up groups leave mBaseY alone.
                    if (direction == LayoutDirection.ldLeftDown) {
                        mBaseY += mVerticalSpace + totalHeight;
                    }
                    mWidth = Math.max(mWidth, maxX - minX);
                    mHeight += mVerticalSpace + totalHeight;

                    break;
                }
                case ldRightUp:
                case ldRightDown: {
                    // Mirrors the left case. Offsets are added to x, spaces align by their left
                    // edge, and link layouts put their right edge boundWidth right of the space's
                    // left edge.
                    boundsRect = measureItems(LayoutDirection.ldRight, branchLayouts);
                    totalHeight = boundsRect.height();

                    PointF origin = new PointF();

                    origin.x = mAimPos.getX();

                    if (direction == LayoutDirection.ldRightUp) {
                        origin.y = mOutline.bottom + mVerticalSpace;
                    } else {
                        origin.y = mOutline.top - mVerticalSpace;
                    }

                    float boundarySpacing = EDLayout.sumBoundarySpacing(branchLayouts);
                    origin.x += boundarySpacing;

                    float minX = mOutline.left;
                    float maxX = mOutline.right;

                    for (int i = 0; i < branchLayouts.size(); ++i) {
                        tempLayout = branchLayouts.get(i);

                        float x = origin.x;
                        float y = direction == LayoutDirection.ldRightUp ? (origin.y + tempLayout.mBaseY) : (origin.y - (tempLayout.mHeight - tempLayout.mBaseY));

                        if (tempLayout.isSpace()) {
                            EDLayoutSpace space = (EDLayoutSpace) tempLayout;

                            // The space's left edge lands one horizontal spacing right of origin
                            // x.
                            x += mHorizontalSpace + space.mBaseX;

                            space.mAimPos.setX(x);
                            space.mAimPos.setY(y);

                            if (space.mNextItem == null) {
                                EDLayoutItem next = space.mPreItem;
                                EDLayout link = space.mLinkLayout;
                                float boundWidth = space.mBoundWidth;
                                float linkCenterY = 0;

                                if (link != null) {
                                    float linkCenterX = x - space.mBaseX + (boundWidth - (link.mWidth - link.mBaseX));
                                    float top, bottom;

                                    if (direction == LayoutDirection.ldRightUp) {
                                        top = next.mAimPos.getY() + (next.mHeight - next.mBaseY);
                                        bottom = space.mAimPos.getY() - space.mBaseY;
                                    } else {
                                        top = next.mAimPos.getY() - next.mBaseY;
                                        bottom = space.mAimPos.getY() + (space.mHeight - space.mBaseY);
                                    }

                                    if (prevShapeLayout != null && prevShapeLayout != lastShapeLayout) {
                                        if (direction == LayoutDirection.ldRightUp) {
                                            bottom -= mVerticalSpace;
                                        } else {
                                            bottom += mVerticalSpace;
                                        }
                                    }

                                    linkCenterY = (top + bottom) * 0.5f;

                                    if (link.isRotated()) {
                                        linkCenterY -= link.mShape.getRawHeight() * 0.5f;
                                    }

                                    link.moveTo(linkCenterX, linkCenterY);
                                }
                            }

                            if (direction == LayoutDirection.ldRightUp) {
                                origin.y += tempLayout.mHeight;
                            } else {
                                origin.y -= tempLayout.mHeight;
                            }
                        } else {
                            // x puts the shape's left edge one spacing plus its x offset right of
                            // origin x.
                            x += mHorizontalSpace + tempLayout.getXOffset() + tempLayout.mBaseX;

                            if (tempLayout.isRotated()) {
                                y -= tempLayout.mShape.getRawHeight() * 0.5f;
                            }

                            tempLayout.moveTo(x, y);

                            if (direction == LayoutDirection.ldRightUp) {
                                origin.y += tempLayout.mHeight;

                                if (tempLayout != lastShapeLayout) {
                                    origin.y += mVerticalSpace;
                                }
                            } else {
                                origin.y -= tempLayout.mHeight;

                                if (tempLayout != lastShapeLayout) {
                                    origin.y -= mVerticalSpace;
                                }
                            }

                            prevShapeLayout = tempLayout;
                        }
                    }

                    for (int i = 0; i < branchLayouts.size(); ++i) {
                        EDLayout curLayout = branchLayouts.get(i);

                        if (!curLayout.isSpace()) {
                            float top;
                            float bottom;

                            if (direction == LayoutDirection.ldRightUp) {
                                top = curLayout.mAimPos.getY();
                                bottom = mOutline.bottom;
                            } else {
                                top = mOutline.top;
                                bottom = curLayout.mAimPos.getY();
                            }

                            float clientSpacing = top - bottom;
                            // Sliding goes left here, matching the subtraction getBoneX uses for
                            // right-facing modes.
                            curLayout.moveTo(curLayout.mAimPos.getX() - mTangentVal * clientSpacing, curLayout.mAimPos.getY());

                            curLayout.setXOffset(clientSpacing * mTangentVal);

                            maxX = Math.max(maxX, curLayout.mAimPos.getX() + (curLayout.mWidth - curLayout.mBaseX));
                            minX = Math.min(minX, curLayout.mAimPos.getX() - curLayout.mBaseX);
                        }
                    }

                    FishSubLayoutItem helper = new FishSubLayoutItem();

                    helper.initLayouts(branchLayouts, direction);
                    helper.adjustSpacing();

                    for (int i = 0; i < branchLayouts.size(); ++i) {
                        EDLayout currentLayout = branchLayouts.get(i);

                        if (currentLayout.isSpace()) {
                            EDLayoutSpace spaceItem = (EDLayoutSpace) currentLayout;

                            if (spaceItem.mNextItem == null) {
                                EDLayoutItem linkItem = spaceItem.mLinkLayout;

                                if (linkItem != null) {
                                    minX = Math.min(minX, linkItem.mAimPos.getX() - linkItem.mBaseX);
                                    maxX = Math.max(maxX, linkItem.mAimPos.getX() + (linkItem.mWidth - linkItem.mBaseX));
                                } else {
                                    // A space without a link widens maxX by its own right edge on
                                    // this side.
                                    maxX = Math.max(maxX, spaceItem.mAimPos.getX() + (spaceItem.mWidth - spaceItem.mBaseX));
                                }
                            }
                        } else {
                            Vector<EDBoundary> boundaries = new Vector<>();
                            currentLayout.mShape.collectBoundaries(boundaries);
                            int n = boundaries.size();
                            float boundaryMargin = 0;

                            for (int j = 0; j < n; ++j) {
                                EDBoundary curBoundary = boundaries.get(j);

                                if (curBoundary != null && curBoundary.getType() == ID_Schema4.ID4_Boundary) {
                                    boundaryMargin += curBoundary.getBoundMargin(false);
                                }
                            }

                            // Boundary margins widen minX here, where the left-facing case widens
                            // maxX instead.
                            minX = Math.min(minX, currentLayout.mAimPos.getX() - currentLayout.mBaseX - boundaryMargin);
                        }
                    }

                    // How far the leftmost extent lies right of the bone's x at the column's far
                    // end, clamped at 0. Example: aim x 0 and a far-end bone x of -72.8 with minX
                    // -50 give 22.8.
                    mHCrossSpan = Math.max(minX - (mAimPos.getX() - (totalHeight + mVerticalSpace) * mTangentVal), 0);
                    mBaseX = Math.max(mAimPos.getX() - minX, mBaseX);
                    if (direction == LayoutDirection.ldRightDown) {
                        // Same rule as the left side: only down groups shift mBaseY by the added
                        // height.
                        mBaseY += mVerticalSpace + totalHeight;
                    }
                    mWidth = Math.max(mWidth, maxX - minX);
                    mHeight += totalHeight + mVerticalSpace;

                    break;
                }
            }
        }
    }
}
