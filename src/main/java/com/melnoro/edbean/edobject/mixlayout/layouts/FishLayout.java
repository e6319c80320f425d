/*
 * Lays out a mind-map shape's child branches as a fishbone: the children become ribs placed above
 * or below a horizontal backbone that runs left or right from the shape. setShape picks spacing
 * from the page and the direction from the shape's layout mode. onGroupItems then tags each child
 * with an up or down fish mode and buckets the children by direction. onGroupsReady packs each
 * bucket into FishLayoutItem runs through groupLayoutItems, places the runs one after another
 * along the backbone, and stretches the backbone with adjustFishLayout to cover them. tryAdsorb
 * and placeFloatingShape find a drop slot between bones and build a preview shape whose straight,
 * slanted connector comes from computeEdgePoints and buildConnectorPath.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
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
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Left or Right Fish-bone layout
 *
 */

public class FishLayout extends HorizontalLayout {

    public FishLayout(LayoutMode type) {
        super(type);
    }

    /**
     * Extra backbone length added beyond the children's span. setShape sets it to
     * FishFirst_Offset, or to 0.6 of that for a shape that is not the main idea. onGroupsReady may
     * add to it when the shape carries marks or task info, and it is passed to adjustFishLayout.
     */
    private float mExtWidth = 0f;

    /**
     * set main main shape of the layout,
     * that is the backbone~~
     * @param shape
     */
    @Override
    public void setShape(EDMMShape shape) {
        // Base setup runs first, so the spacing and direction set below replace whatever values it
        // chose.
        super.setShape(shape);

        // When the branch format has style flag 256 set, the spacing is left as it is. Otherwise
        // it is derived from the page's horizontal spacing.
        if (!shape.getBranchFormat().hasStyleFlag(256)) {
            EDPage page = shape.getHostPage();
            if (null != page) {
                // A main idea gets wider spacing than a sub-bone. For example, if mHSpacing *
                // MainIdea_HRate is 50, the horizontal space is 40 for a main idea and 24
                // otherwise. The vertical space adds 10 to the full rate for a main idea, and adds
                // 6 to 0.6 of it otherwise.
                if (shape.isMainIdea()) {
                    setHorizontalSpace(page.mHSpacing * EDConst.MainIdea_HRate * 0.8f);
                    setVerticalSpace(page.mHSpacing * EDConst.MainIdea_VRate + 10f);
                } else {
                    setHorizontalSpace(page.mHSpacing * EDConst.MainIdea_HRate * 0.48f);
                    setVerticalSpace(page.mHSpacing * EDConst.MainIdea_VRate * 0.6f + 6f);
                }
            }
        }

        // Only the two backbone modes set a direction here; any other mode leaves the current
        // direction unchanged.
        switch (shape.getLayout2()) {
            case OLyt_FishLeft:
                setLayoutDirection(EDLayout.LayoutDirection.ldLeft);
                break;
            case OLyt_FishRight:
                setLayoutDirection(EDLayout.LayoutDirection.ldRight);
                break;
        }

        mExtWidth = shape.isMainIdea() ? EDConst.FishFirst_Offset : EDConst.FishFirst_Offset * 0.6f;
        // With no sub shapes, onGroupsReady has nothing to lay out, so the backbone is sized here
        // instead. Its fixed length is 97 plus mExtWidth for a main idea and 67 plus mExtWidth
        // otherwise.
        Vector<EDMMShape> mmShapes = new Vector<>();
        shape.collectSubShapes3(mmShapes, false);
        if (mmShapes.isEmpty()) {
            shape.adjustFishLayout((shape.isMainIdea() ? 67f + 30f : 57f + 10f) + mExtWidth);
            shape.updateOutline(false);
            RectF oline = shape.getOutline();
            // The width and base offset come from the refreshed outline. mBaseX is the distance
            // from the outline's left edge to the aim x; for example, an aim x of 300 with a left
            // edge of 250 gives 50.
            mWidth = oline.width();
            mBaseX = mAimPos.getX() - oline.left;
        }
    }

    /**
     * creates the floating preview shape and its connector at the given center
     * @param center
     * @param attachInfo
     */
    @Override
    public void placeFloatingShape(PointF center, AdsorbedShape attachInfo) {
        // Without a host page nothing can be created, so attachInfo is left unchanged.
        EDPage page = getLayoutManager().getPage();
        if (null == page) {
            return;
        }

        // Centers the drop rectangle on the given point. For example, an 80x40 rect centered at
        // (200,100) gets its top-left corner at (160,80).
        TransplantUtils.moveRectTo(attachInfo.mRect, new PointF(center.x - attachInfo.mRect.width() * 0.5f, center.y - attachInfo.mRect.height() * 0.5f));
        attachInfo.mTarget = mShape;

        RectF rect = attachInfo.mRect;
        if (!TransplantUtils.isNearZero(0f)) {
            rect.left *= 1f;
            rect.top *= 1f;
            rect.right *= 1f;
            rect.bottom *= 1f;
        }

        EDMMShape floating = page.createObjectInPage(ID_Schema4.ID4_Floating, false).asMMShape();
        floating.setCenterPoint(new PointF(rect.centerX() / 1f, rect.centerY() / 1f));
        // The preview's up or down mode depends on whether the drop center is above the backbone's
        // aim y, where a smaller y means higher on screen. Right fish layouts use the right
        // variants and every other type uses the left ones.
        if (mType == LayoutMode.OLyt_FishRight) {
            if (center.y < mAimPos.getY()) {
                floating.setLayoutMode(LayoutMode.OLyt_FishRightUp, true);
            }else {
                floating.setLayoutMode(LayoutMode.OLyt_FishRightDown, true);
            }
        }else if (center.y < mAimPos.getY()) {
            floating.setLayoutMode(LayoutMode.OLyt_FishLeftUp, true);
        }else {
            floating.setLayoutMode(LayoutMode.OLyt_FishLeftDown, true);
        }
        floating.setWidth(rect.width() / 1f);
        floating.setHeight(rect.height() / 1f);
        floating.getBranchFormat().clearStyleFlags(1);
        floating.setOutline(new RectF(rect.centerX() / 1f, rect.centerY() / 1f, rect.width() / 1f, rect.height() / 1f));
        floating.updateOutline(false);

        // This must run after the layout mode is set, because computeEdgePoints reads that mode to
        // choose the top or bottom edge for the end point.
        computeEdgePoints(floating, attachInfo.mBeginPt, attachInfo.mEndPt);

        // The connector belongs to this layout's shape through setSuperID. The built path is
        // stored in attachInfo for drawing the preview.
        EDMMConnector connector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, false).asMMConnector();
        connector.setConnStyle(mShape.getConnectorStyle());
        connector.updateReadyState();
        connector.setBeginPt(attachInfo.mBeginPt);
        connector.setEndPt(attachInfo.mEndPt);
        connector.setSuperID(mShape.getObjectId());
        attachInfo.mConnectPath = buildConnectorPath(floating, connector, mShape.getConnectorStyle());
    }

    /**
     * packs the sub layouts into fish layout items,
     * each sub layout gets a space of its own size in front of it
     * @param layouts
     * @param itemGroup
     */
    public void groupLayoutItems(List layouts, List itemGroup) {
        // Walks the list once. A space with a linked mNextItem opens a run that ends at that next
        // item, and the whole run becomes one item. Each shape layout inside the run is preceded
        // by a new space sized to it. A shape layout outside any run becomes its own item made of
        // one such space followed by the layout. Each item is created with its index in itemGroup
        // and the current horizontal space.
        itemGroup.clear();
        int idx = 0;
        while (idx < layouts.size()) {
            EDLayout layout = (EDLayout) layouts.get(idx);
            if (layout.isSpace()) {
                EDLayoutSpace nextItem = ((EDLayoutSpace) layout).mNextItem;
                if (null != nextItem) {
                    // The run ends at the next item's position, inclusive; after the run, idx
                    // jumps past it.
                    int endIdx = layouts.indexOf(nextItem);
                    FishLayoutItem layoutItem = FishLayoutItem.create(itemGroup.size(), mHorizontalSpace);
                    for (; idx <= endIdx; idx++) {
                        if (!((EDLayout) layouts.get(idx)).isSpace()) {
                            // Every non-space entry must be a FishSubLayout, or this cast throws
                            // ClassCastException.
                            FishSubLayout subLayout = (FishSubLayout) layouts.get(idx);
                            float width = subLayout.mWidth;
                            RectF spaceRect = new RectF();
                            TransplantUtils.setRectWidth(spaceRect, width);
                            TransplantUtils.setRectHeight(spaceRect, subLayout.mHeight);
                            // The space rect copies the sub layout's width and height, placed at
                            // its aim-left x and top-inset y.
                            TransplantUtils.moveRectTo(spaceRect, new PointF(subLayout.getAimLeft(), subLayout.getTopInset()));
                            EDLayoutSpace space = getLayoutManager().createLayoutSpace(spaceRect);
                            layoutItem.mItems.add(space);
                        }
                        layoutItem.mItems.add((EDLayout) layouts.get(idx));
                    }
                    itemGroup.add(layoutItem);
                    idx = endIdx + 1;
                }
                continue;
            }

            // A standalone sub layout becomes a two-entry item: its space, then the layout itself.
            FishLayoutItem layoutItem = FishLayoutItem.create(itemGroup.size(), mHorizontalSpace);
            FishSubLayout subLayout = (FishSubLayout) layout;
            float width = subLayout.mWidth;
            RectF spaceRect = new RectF();
            TransplantUtils.setRectWidth(spaceRect, width);
            TransplantUtils.setRectHeight(spaceRect, subLayout.mHeight);
            TransplantUtils.moveRectTo(spaceRect, new PointF(layout.getAimLeft(), layout.getTopInset()));
            EDLayoutSpace space = getLayoutManager().createLayoutSpace(spaceRect);
            layoutItem.mItems.add(space);
            layoutItem.mItems.add(layout);
            itemGroup.add(layoutItem);
            idx++;
        }
    }

    /**
     * The empty body means the base class's layout-type handling never runs for fishbone shapes.
     */
    @Override
    public void applyLayoutType(EDMMShape shape) {
    }

    /**
     * override from Super class
     * @param oRect
     * @return
     */
    @Override
    public RectF unionBounds(RectF oRect) {
        // Returns this layout's extent grown by half of oRect's size. The extent grows vertically
        // on both sides but horizontally only on the tail side. For example, a 100x60 oRect gives
        // hHalf 50 and vHalf 30, so an empty left fish spans outline.left-50 to outline.right and
        // outline.top-30 to outline.bottom+30.
        RectF bets = new RectF();

        float hHalf = oRect.width() * 0.5f;
        float vHalf = oRect.height() * 0.5f;
        if (mItems.isEmpty()) {
            if (mType == LayoutMode.OLyt_FishLeft) {
                bets.left = mOutline.left - hHalf;
                bets.right = mOutline.right;
                bets.top = mOutline.top - vHalf;
                bets.bottom = mOutline.bottom + vHalf;
            } else {
                bets.left = mOutline.left;
                bets.right = mOutline.right + hHalf;
                bets.top = mOutline.top - vHalf;
                bets.bottom = mOutline.bottom + vHalf;
            }
        }else {
            // With items, the extent runs from the aim x back through mBaseX plus one horizontal
            // space. Vertically it spans the laid-out height, measured from the aim y using
            // mBaseY. Any type other than FishLeft is treated as the right variant.
            if (mType == LayoutMode.OLyt_FishLeft) {
                bets.left = mAimPos.getX() - mBaseX - mHorizontalSpace - hHalf;
                bets.right = mAimPos.getX();

                bets.top = mAimPos.getY() - mBaseY - vHalf;
                bets.bottom = mAimPos.getY() + mHeight - mBaseY + vHalf;
            }else {
                bets.left = mAimPos.getX();
                bets.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + hHalf;

                bets.top = mAimPos.getY() - mBaseY - vHalf;
                bets.bottom = mAimPos.getY() + mHeight - mBaseY + vHalf;
            }
        }

        return bets;
    }

    /**
     * create path for connector
     * @param shape
     * @param connector
     * @param level
     * @return
     */
    @Override
    public EDPath buildConnectorPath(EDMMShape shape, EDMMConnector connector, int level) {

        // Forces connector style 7 and returns a single straight segment from the connector's
        // begin point to its end point, so each rib is drawn as one line.
        connector.setConnStyle(7);

        EDPath path = new EDPath();
        path.moveToPoint(connector.getBeginPt());
        path.lineToPoint(connector.getEndPt());
        return path;
    }

    /**
     * calculate connector points
     * @param shape
     * @param beginPt
     * @param endPt
     */
    @Override
    public void computeEdgePoints(EDMMShape shape, PointF beginPt, PointF endPt) {
        // The end point sits at the shape's center x on the edge facing the backbone: the bottom
        // for an up shape and the top otherwise. The offset is the vertical gap between that edge
        // and the parent's center y. Multiplying the gap by the tangent of Fishbone_Radion gives
        // the horizontal run of the slanted rib, and the begin point lies on the backbone. Layout
        // types other than the two listed leave both points unchanged.
        EDOpeObject parent = mShape;
        RectF bRect = shape.getBounds(true);

        float offset;

        switch (mType) {
            case OLyt_FishLeft:
                endPt.x = shape.getCenterPointRef().getX();
                endPt.y = bRect.bottom;

                if (EDConst.isUpFishLayout(shape.getLayout2())) {
                    offset = parent.getCenterPointRef().getY() - bRect.bottom;
                    endPt.y = bRect.bottom;
                }else {
                    offset = bRect.top - parent.getCenterPointRef().getY();
                    endPt.y = bRect.top;
                }

                // Worked example: a backbone at y 200 and an up shape whose bottom is at 150 give
                // an offset of 50. If the tangent were 0.5, the run would be 25.
                offset = (float)(offset * Math.tan(EDConst.Fishbone_Radion));

                beginPt.x = shape.getCenterPointRef().getX() + offset;
                beginPt.y = parent.getCenterPointRef().getY();
                break;
            case OLyt_FishRight:
                endPt.x = shape.getCenterPointRef().getX();
                endPt.y = bRect.bottom;

                if (EDConst.isUpFishLayout(shape.getLayout2())) {
                    offset = parent.getCenterPointRef().getY() - bRect.bottom;
                    endPt.y = bRect.bottom;
                }else {
                    offset = bRect.top - parent.getCenterPointRef().getY();
                    endPt.y = bRect.top;
                }

                offset = (float)(offset * Math.tan(EDConst.Fishbone_Radion));

                // For a right fish the begin point moves left of the shape's center, toward the
                // parent shape. The left case moves it right by the same amount.
                beginPt.x = shape.getCenterPointRef().getX() - offset;
                beginPt.y = parent.getCenterPointRef().getY();
                break;
        }
    }

    @Override
    public void onGroupItems(List shapes, Map groups) {
        // An empty list adds nothing to groups.
        if (shapes.isEmpty()) return;
        int mask[];

        // Under a parent that is itself a fish layout with an up or down mode, every child
        // inherits the parent's mode. The whole list is then filed under right or left to match
        // that mode.
        if (null != mParent && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
            LayoutMode subLayout = mParent.mShape.getLayout2();
            switch (subLayout) {
                case OLyt_FishRightUp:
                case OLyt_FishRightDown:
                case OLyt_FishLeftUp:
                case OLyt_FishLeftDown:
                    for (EDMMShape item : (List<EDMMShape>) shapes) {
                        item.setLayoutMode(mParent.mShape.getLayout2(), false);
                    }


                    if (subLayout == LayoutMode.OLyt_FishRightUp || subLayout == LayoutMode.OLyt_FishRightDown) {
                        groups.put(EDLayout.LayoutDirection.ldRight, shapes);
                    } else {
                        groups.put(EDLayout.LayoutDirection.ldLeft, shapes);
                    }
                    break;
            }

        }else {
            // fillGroupIndex fills one mask entry per shape. Each time mask[idx] equals idx the
            // side flag flips, so children switch sides at those indices and keep the same side in
            // between. For example, a mask of [0,0,2,2] puts shapes 0 and 1 up and shapes 2 and 3
            // down.
            mask = new int[shapes.size()];
            EDLayout.fillGroupIndex(shapes, mask);
            boolean index = false;

            for (int idx = 0; idx < shapes.size(); idx++) {
                if (idx == mask[idx]) {
                    index = !index;
                }

                // Both the extra layout list and the layout mode are set, so the chosen side is
                // kept on the shape itself.
                if (index) {
                    if (mType == LayoutMode.OLyt_FishRight) {
                        ((EDMMShape) shapes.get(idx)).setExtLayout(Arrays.asList(LayoutMode.OLyt_FishRightUp));
                        ((EDMMShape) shapes.get(idx)).setLayoutMode(LayoutMode.OLyt_FishRightUp, false);
                    }else {
                        ((EDMMShape) shapes.get(idx)).setExtLayout(Arrays.asList(LayoutMode.OLyt_FishLeftUp));
                        ((EDMMShape) shapes.get(idx)).setLayoutMode(LayoutMode.OLyt_FishLeftUp, false);
                    }
                }else {
                    if (mType == LayoutMode.OLyt_FishRight) {
                        ((EDMMShape) shapes.get(idx)).setExtLayout(Arrays.asList(LayoutMode.OLyt_FishRightDown));
                        ((EDMMShape) shapes.get(idx)).setLayoutMode(LayoutMode.OLyt_FishRightDown, false);
                    }else {
                        ((EDMMShape) shapes.get(idx)).setExtLayout(Arrays.asList(LayoutMode.OLyt_FishLeftDown));
                        ((EDMMShape) shapes.get(idx)).setLayoutMode(LayoutMode.OLyt_FishLeftDown, false);
                    }
                }
            }

            // The whole list goes under one direction key, chosen by this layout's type.
            if (mType == LayoutMode.OLyt_FishRight) {
                groups.put(EDLayout.LayoutDirection.ldRight, shapes);
            }else {
                groups.put(EDLayout.LayoutDirection.ldLeft, shapes);
            }
        }
    }

    /**
     * tries to adsorb the dragged shape into this layout
     * @param aPt
     * @param attachInfo
     * @return whether the shape was adsorbed
     */
    @Override
    public boolean tryAdsorb(PointF aPt, AdsorbedShape attachInfo) {
        // Makes up to three attempts to place the drop point. First it checks whether the point
        // falls within an existing rib's horizontal range. Next it checks the gaps between bones.
        // If the layout is empty, it places the preview beyond the backbone's tail. A successful
        // attempt fills mIndex with the insertion anchor and builds the preview at the chosen
        // position.
        boolean doAppend = false;
        float doAppendX = 0f;
        float doAppendY = 0f;

        if (!mItems.isEmpty()) {
            List<EDLayout> localItems = mItems;
            float boundL, boundR, topY;

            Set otherShapes = new HashSet<>();
            // Only items whose shape is among those collected from attachInfo.mSource are matched
            // in the first pass.
            EDLayoutManager.collectItemShapes(attachInfo.mSource, otherShapes);

            for (int idx = 0; idx < localItems.size(); idx++) {
                FishSubLayout layoutItem = (FishSubLayout)localItems.get(idx);

                // For a rib above the backbone the point must not be above the rib's outline top.
                // For a rib below, it must not be below the rib's outline bottom. Otherwise the
                // rib is skipped.
                boolean upPart = layoutItem.mAimPos.getY() < mAimPos.getY();
                if (upPart) {
                    // up part, check top
                    if (aPt.y < layoutItem.mOutline.top) {
                        continue;
                    }
                }else {
                    if (aPt.y > layoutItem.mOutline.bottom) {
                        continue;
                    }
                }

                if (!otherShapes.contains(layoutItem.mShape)) {
                    continue;
                }

                // The rib's horizontal range runs from the previous rib's bone at the backbone y,
                // or from the aim x for the first rib. It extends to the farther of the next rib's
                // bone and this rib's own outer edge. The left fish mirrors this.
                if (mType == LayoutMode.OLyt_FishRight) {
                    boundL = idx - 1 >= 0 ? ((FishSubLayout)localItems.get(idx - 1)).getBoneX(mAimPos.getY()) : mAimPos.getX();
                    boundR = idx + 1 < localItems.size() ? Math.max(((FishSubLayout)localItems.get(idx + 1)).getBoneX(mAimPos.getY()), layoutItem.getAimRight()) : layoutItem.getAimRight();
                }else {
                    boundL = idx + 1 < localItems.size() ? Math.min(((FishSubLayout)localItems.get(idx + 1)).getBoneX(mAimPos.getY()), layoutItem.getAimLeft()) : layoutItem.getAimLeft();
                    boundR = idx - 1 >= 0 ? ((FishSubLayout)localItems.get(idx - 1)).getBoneX(mAimPos.getY()) : mAimPos.getX();
                }

                if (aPt.x > boundL && aPt.x < boundR) {
                    doAppend = true;
                    // A hit places the preview at the matched rib's own aim position. The
                    // insertion anchor is the sub shape that precedes the rib's shape.
                    doAppendX = layoutItem.mAimPos.getX();
                    doAppendY = layoutItem.mAimPos.getY();
                    attachInfo.mIndex = mShape.getPrevSubShapeId(layoutItem.mShape.getObjectId());
                    break;
                }
            }


            // The second pass looks at the gaps between bones. topY holds a bone's x on the
            // backbone, not a y value.
            if (!doAppend) {
                for (int idx = 0; idx < localItems.size(); idx++) {
                    FishSubLayout layoutItem = (FishSubLayout)localItems.get(idx);

                    boolean upPart = layoutItem.mAimPos.getY() < mAimPos.getY();
                    if (upPart) {
                        // up part, check top
                        if (aPt.y < layoutItem.mOutline.top) {
                            continue;
                        }
                    }else {
                        if (aPt.y > layoutItem.mOutline.bottom) {
                            continue;
                        }
                    }

                    topY = layoutItem.getBoneX(mAimPos.getY());

                    if (mType == LayoutMode.OLyt_FishRight) {
                        if (aPt.x < topY) {
                            if (idx - 1 >= 0) {
                                FishSubLayout prevItem = (FishSubLayout)localItems.get(idx - 1);
                                if (aPt.x > prevItem.getBoneX(mAimPos.getY())) {
                                    doAppend = true;
                                    // Between two bones the preview goes at their midpoint,
                                    // shifted along the slope by mVerticalSpace divided by the
                                    // tangent of the rib's angle. For example, bones at 100 and
                                    // 200 with mVerticalSpace 20 and a tangent of 1 give an x of
                                    // 170.
                                    float midX = (topY + prevItem.getBoneX(mAimPos.getY())) * 0.5f;
                                    doAppendX = midX + (float)(mVerticalSpace / Math.tan(layoutItem.getAngle()));

                                    // Under a fish parent the preview stays on this rib's side.
                                    // Otherwise it goes opposite the previous rib, keeping the up
                                    // and down alternation.
                                    if (mParent != null && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                                        if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                            doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                        }else {
                                            doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                        }
                                    }else {
                                        if (prevItem.mAimPos.getY() < mAimPos.getY()) {
                                            doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                        }else {
                                            doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                        }
                                    }

                                    attachInfo.mIndex = mShape.getPrevSubShapeId(layoutItem.mShape.getObjectId());
                                    break;
                                }
                            }
                            else if (aPt.x > mAimPos.getX()) {
                                doAppend = true;
                                float leftX = mShape.getOutlineRect(true).right;

                                float midX = (topY + leftX) * 0.5f;
                                doAppendX = midX + mVerticalSpace / (float) Math.tan(layoutItem.getAngle());

                                if (mParent != null && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                                    if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                        doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                    }else {
                                        doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                    }
                                }
                                else {
                                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                }

                                attachInfo.mIndex = 0;
                                break;
                            }
                        }
                        else if (idx + 1 == localItems.size() && aPt.x < topY + attachInfo.mRect.width()) {
                            doAppend = true;

                            doAppendX = topY + mHorizontalSpace + attachInfo.mRect.width() * 0.5f;
                            if (mParent != null && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                                if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                }else {
                                    doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                }
                            }
                            else {
                                if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                    doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                }else {
                                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                }
                            }

                            attachInfo.mIndex = layoutItem.mShape.getObjectId();
                            break;
                        }
                    }
                    else {
                        // Mirror of the right case: x values decrease away from the head, so the
                        // comparisons and offsets are reversed.
                        if (aPt.x > topY) {
                            if (idx - 1 >= 0) {
                                FishSubLayout prevItem = (FishSubLayout)localItems.get(idx - 1);
                                if (aPt.x < prevItem.getBoneX(mAimPos.getY())) {
                                    doAppend = true;
                                    float midX = (topY + prevItem.getBoneX(mAimPos.getY())) * 0.5f;
                                    doAppendX = midX - mVerticalSpace / (float) Math.tan(layoutItem.getAngle());
                                    if (mParent != null && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                                        if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                            doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                        }else {
                                            doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                        }
                                    }else {
                                        if (prevItem.mAimPos.getY() < mAimPos.getY()) {
                                            doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                        }else {
                                            doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                        }
                                    }

                                    attachInfo.mIndex = mShape.getPrevSubShapeId(layoutItem.mShape.getObjectId());
                                    break;
                                }
                            }
                            else if (aPt.x < mAimPos.getX()) {
                                doAppend = true;
                                float leftX = mShape.getOutlineRect(true).left;

                                float midX = (topY + leftX) * 0.5f;
                                doAppendX = midX - mVerticalSpace / (float) Math.tan(layoutItem.getAngle());
                                if (mParent != null && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                                    if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                        doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                    }else {
                                        doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                    }
                                }
                                else {
                                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                }

                                attachInfo.mIndex = 0;
                                break;
                            }
                        }
                        else if (idx + 1 == localItems.size() && aPt.x > topY - mHorizontalSpace - attachInfo.mRect.width()) {
                            doAppend = true;
                            doAppendX = topY - mHorizontalSpace - attachInfo.mRect.width() * 0.5f;
                            if (mParent != null && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                                if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                }else {
                                    doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                }
                            }
                            else {
                                if (layoutItem.mAimPos.getY() < mAimPos.getY()) {
                                    doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                                }else {
                                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                                }
                            }

                            attachInfo.mIndex = layoutItem.mShape.getObjectId();
                            break;
                        }
                    }
                }
            }
        }else {
            // With no ribs, the preview goes one horizontal space plus half its width beyond the
            // outline on the tail side. Under a fish parent it goes toward the parent's backbone;
            // otherwise it goes above.
            doAppend = true;
            if (mType == LayoutMode.OLyt_FishLeft) {
                doAppendX = mOutline.left - mHorizontalSpace - attachInfo.mRect.width() * 0.5f;
            }else {
                doAppendX = mOutline.right + mHorizontalSpace + attachInfo.mRect.width() * 0.5f;
            }
            if (mParent != null && EDConst.isFishLayout(mParent.getType())) {
                if (mAimPos.getY() > mParent.mAimPos.getY()) {
                    doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
                } else {
                    doAppendY = mAimPos.getY() + mVerticalSpace + attachInfo.mRect.height() * 0.5f;
                }
            } else {
                doAppendY = mAimPos.getY() - mVerticalSpace - attachInfo.mRect.height() * 0.5f;
            }

            attachInfo.mIndex = 0;
        }


        if (doAppend) {
            PointF place = new PointF(doAppendX, doAppendY);
            placeFloatingShape(place, attachInfo);
            // Euclidean distance from the drop point to the chosen spot. For example, a preview at
            // (170,80) and a point at (160,100) give about 22.36.
            attachInfo.mDistance = (float)Math.sqrt(Math.pow(doAppendX - aPt.x, 2f) + Math.pow(doAppendY - aPt.y, 2f));
        }
        return doAppend;
    }




    /**
     * groups are ready, do layout them~~~
     * @param groups
     */
    @Override
    public void onGroupsReady(Map groups) {
        //分组后， 对子分组执行相对布局动作
        for (Map.Entry item : (Set<Map.Entry>) groups.entrySet()) {
            EDLayout.LayoutDirection mKey = (EDLayout.LayoutDirection) item.getKey();
            List mValue = (List) item.getValue();
            if (mValue.isEmpty()) {
                continue;
            }

            // The bounds for each direction bucket start from the shape's own outline and grow to
            // cover every placed item.
            float left = mOutline.left, right = mOutline.right, top = mOutline.top, buttom = mOutline.bottom;
            PointF origin = new PointF();

            // The first item's anchor is one horizontal space beyond the outline on the bucket's
            // side, level with the backbone.
            if (mKey == EDLayout.LayoutDirection.ldRight) {
                origin.x = mOutline.right + mHorizontalSpace;
            }else {
                origin.x = mOutline.left - mHorizontalSpace;
            }
            origin.y = mAimPos.getY();

            // In a left fish, a space with no next item trades places with its previous space. It
            // hands over its link, held items and bound size, and reverses the two links. sObj
            // takes tObj's slot and now points forward to tObj, which is the link groupLayoutItems
            // uses to find a run.
            if (mType == LayoutMode.OLyt_FishLeft) {
                for (int idx = 0; idx < mValue.size(); idx++) {
                    EDLayout layout = (EDLayout) mValue.get(idx);
                    if (layout.isSpace()) {
                        EDLayoutSpace sObj = (EDLayoutSpace)layout;
                        if (null == sObj.mNextItem) {
                            EDLayoutSpace tObj = sObj.mPreItem;

                            tObj.mLinkLayout = sObj.mLinkLayout;
                            tObj.mHoldedItems = sObj.mHoldedItems;
                            tObj.mBoundHeight = sObj.mBoundHeight;
                            tObj.mBoundWidth = sObj.mBoundWidth;

                            tObj.mNextItem = null;
                            tObj.mPreItem = sObj;
                            sObj.mNextItem = tObj;
                            sObj.mPreItem = null;

                            mValue.set(mValue.indexOf(tObj), sObj);
                            mValue.set(idx, tObj);
                        }
                    }
                }
            }
            List<FishLayoutItem> itemGroup = new ArrayList<>();
            groupLayoutItems(mValue, itemGroup);

            for (int idx = 0; idx < itemGroup.size(); idx++) {
                FishLayoutItem layoutItem = itemGroup.get(idx);

                // Under a fish parent every item follows the parent's direction. Otherwise items
                // alternate, with even indices up and odd indices down; for example, items 0, 1
                // and 2 go up, down and up.
                if (null != mParent && EDConst.isFishLayout(mParent.getType())) {
                    layoutItem.mDirect = mParent.getLayoutDirection();
                }else if (mKey == EDLayout.LayoutDirection.ldRight) {
                    layoutItem.mDirect = (idx % 2 == 0) ? EDLayout.LayoutDirection.ldRightUp : EDLayout.LayoutDirection.ldRightDown;
                } else {
                    layoutItem.mDirect = (idx % 2 == 0) ? EDLayout.LayoutDirection.ldLeftUp : EDLayout.LayoutDirection.ldLeftDown;
                }

                // Each item hangs one vertical space above or below the backbone, depending on its
                // direction.
                PointF parent = new PointF(origin.x, origin.y);
                if (layoutItem.mDirect == EDLayout.LayoutDirection.ldRightUp || layoutItem.mDirect == EDLayout.LayoutDirection.ldLeftUp) {
                    parent.y -= mVerticalSpace;
                }else {
                    parent.y += mVerticalSpace;
                }

                if (idx == 0) {
                    layoutItem.layoutItems(parent, mKey == EDLayout.LayoutDirection.ldRight);
                }
                else if (idx == 1) {
                    FishLayoutItem prev = itemGroup.get(idx - 1);
                    if (null != mParent && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                        if (mKey == EDLayout.LayoutDirection.ldRight) {
                            parent.x = prev.getHorizontalEnd() + mHorizontalSpace;
                        }else {
                            parent.x = prev.getHorizontalSpan() - mHorizontalSpace;
                        }
                    }else {
                        if (mKey == EDLayout.LayoutDirection.ldRight) {
                            parent.x = prev.getTailOffset(mAimPos.getY()) + mHorizontalSpace;
                        }else {
                            parent.x = prev.getTailOffset(mAimPos.getY()) - mHorizontalSpace;
                        }
                    }

                    layoutItem.layoutItems(parent, mKey == EDLayout.LayoutDirection.ldRight);
                }
                else {
                    // From the third item on, the item two back is on the same side because the
                    // indices alternate. Taking the farther of its extent and the previous item's
                    // tail keeps ribs on the same side from overlapping.
                    FishLayoutItem prev = itemGroup.get(idx - 1);
                    FishLayoutItem prevPrev = itemGroup.get(idx - 2);
                    if (null != mParent && EDConst.isFishLayout(mParent.mShape.getLayout2())) {
                        if (mKey == EDLayout.LayoutDirection.ldRight) {
                            parent.x = prev.getHorizontalEnd() + mHorizontalSpace;
                        }else {
                            parent.x = prev.getHorizontalSpan() - mHorizontalSpace;
                        }
                    }else {
                        if (mKey == EDLayout.LayoutDirection.ldRight) {
                            parent.x = Math.max(prevPrev.getHorizontalEnd(), prev.getTailOffset(mAimPos.getY())) + mHorizontalSpace;
                        }else {
                            parent.x = Math.min(prevPrev.getHorizontalSpan(), prev.getTailOffset(mAimPos.getY())) - mHorizontalSpace;
                        }
                    }

                    layoutItem.layoutItems(parent, mKey == EDLayout.LayoutDirection.ldRight);
                }

                // Grows the bucket bounds to cover the placed item.
                left = Math.min(left, layoutItem.getHorizontalSpan());
                right = Math.max(right, layoutItem.getHorizontalEnd());

                top = Math.min(top, layoutItem.getMinTop());
                buttom = Math.max(buttom, layoutItem.getMaxTop());
            }
            itemGroup.clear();

            // mBaseY is the distance from the top of the bounds to the aim y. The width computed
            // here is replaced below by the adjusted outline's width.
            mBaseY = mAimPos.getY() - top;
            mWidth = right - left;
            mHeight = buttom - top;

            // When the shape carries marks or task info and is narrower than its outline, the
            // difference is added to mExtWidth, which setShape resets.
            if (mShape.collectMarks(new java.util.Vector<>()) || mShape.hasTaskInfo()) {
                float shapeWidth = mShape.getWidth2();
                if (shapeWidth < mOutline.width()) {
                    mExtWidth += mOutline.width() - shapeWidth;
                }
            }

            // Stretches the backbone from the outline edge to the farthest item on the tail side,
            // plus mExtWidth. For example, an outline right of 300, an item end of 700 and an
            // mExtWidth of 40 give 440.
            if (mType == LayoutMode.OLyt_FishLeft) {
                mShape.adjustFishLayout(mOutline.left - left + mExtWidth);
            }else {
                mShape.adjustFishLayout(right - mOutline.right + mExtWidth);
            }
            // The refreshed outline gives the final mWidth and mBaseX, just as in setShape.
            mShape.updateOutline(false);
            RectF oline = mShape.getOutline();
            mWidth = oline.width();
            mBaseX = mAimPos.getX() - oline.left;
        }
    }
}
