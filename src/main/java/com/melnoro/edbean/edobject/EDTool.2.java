package com.melnoro.edbean.edobject;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import java.util.List;
import java.util.Vector;

public class EDTool
{
    protected int mOperateState;	// 操作状态
    protected int mTempOperateState;	//	记录上一次的操作状态，有时，它与mOperateState同值。有时，它保存了旧的mOperateState。
    private boolean mShowOpeSizePts;
    private boolean mShowConnectPts;
    protected int mType;
    protected int mHitResult;	//	当前点中何处

    protected @Nullable
    EDPage activePage;

    protected @Nullable EDItem mActiveObj;	//	被操作的对象

    private final Vector<EDHandlePoint> mListControls; //	Handle points for the curve object
    protected final EDHandlePoint mRectCtrlCpts[];
    private final EDHandlePoint mBeginCpt;
    private final EDHandlePoint mEndCpt;

    protected final PointF nowPt;

    protected final List<EDPair<EDMMShape, RectF>> mEdgeAreas;
    protected final EDPair<EDItem, RectF> mBoundaryArea;

    @Nullable protected EDItem mCurrentObj;
    @Nullable protected EDItem mCurScaleItem;

    public void selectItems(Vector selected)
    {
        EDPage pPage = getActivePage();
        if(pPage == null)
            return;
        if(activePage.getDocument().getDocAider() == null)
            return;

        EDItem pItemData = null;
        EDMultiSel pMultiSel;
        int j;

        // In this branch the handles are not reset, but the current object is still cleared below.
        if(selected.size() < 1)
        {
            // Nothing selected: drop the current selection.
            if(mActiveObj != null)
            {
                if(mActiveObj.asMultiSel() != null)
                    mActiveObj.asMultiSel().clearSelectedFlag();
                else
                    mActiveObj.clearOpeFlags(1);
                mActiveObj = null;
            }

        }
        else
        {
            if(mActiveObj != null)
            {
                if(mActiveObj.asMultiSel() != null)
                {
                    // The active object is already a multi-selection.
                    pMultiSel = mActiveObj.asMultiSel();
                    pItemData = pMultiSel;
                    // && binds tighter than ||. Start over when the current multi-selection and
                    // the first newly selected item differ in kind, pairing image-like,
                    // attached-to-shape and in-group.
                    if(pMultiSel.isImageLike() && (((EDItem) selected.firstElement()).isAttachedToShape() || ((EDItem) selected.firstElement()).isInGroup()) || pMultiSel.isAttachedToShape() && (((EDItem) selected.firstElement()).isImageLike() || ((EDItem) selected.firstElement()).isInGroup()) || pMultiSel.isInGroup() && (((EDItem) selected.firstElement()).isImageLike() || ((EDItem) selected.firstElement()).isAttachedToShape()))
                    {
                        // The new selection is of another kind: start over.
                        pMultiSel.clearSelectedFlag();
                        pMultiSel.release();
                        if(selected.size() > 1)
                        {                            pMultiSel = new EDMultiSel(pPage, false);
                            pItemData = pMultiSel;
                            pMultiSel.setParent(pPage);
                        }
                        else
                        {
                            pMultiSel = null;
                            pItemData = null;
                        }
                    }
                    else if(pMultiSel.getItemCount() == selected.size())
                        return;
                    if(pMultiSel != null)
                    {						if(pMultiSel.getItemCount() > selected.size())
                    {
                        // Remove the members that are no longer selected.
                        Vector vSubItem = pMultiSel.getObjects();
                        EDItem pRemaining = null;
                        // Walked from the end so the index stays valid if removing a member
                        // shrinks this same vector.
                        for(j = vSubItem.size()-1; j >= 0; j--)
                        {
                            if(! selected.contains(vSubItem.get(j)))
                            {
                                if(pMultiSel != null)
                                    pRemaining = pMultiSel.removeItem((EDItem) vSubItem.get(j), null);
                                else
                                    pRemaining = null;
                                // A non-null result is taken as the single item left. The
                                // multi-selection is then released and that item becomes the
                                // selection instead.
                                if(pRemaining != null)
                                {                                    pMultiSel.clearSelectedFlag();
                                    pMultiSel.release();
                                    pMultiSel = null;
                                    pItemData = null;
                                }
                            }
                        }
                        if(pRemaining != null)
                            pItemData = pRemaining;
                    }
                    else
                    {  // More items selected than the multi-selection holds: add the missing ones.
                        for(j = selected.size()-1; j >= 0; j--)
                        {
                            if(! pMultiSel.containsItem((EDItem) selected.get(j)))
                                pMultiSel.addItem((EDItem) selected.get(j));
                        }
                    }
                    }
                }
                else
                {  // A single object is active.
                    if(selected.size() == 1)
                    {
                        if(selected.firstElement() == mActiveObj)
                            return;
                        mActiveObj.clearOpeFlags(1);
                        pItemData = (EDItem) selected.firstElement();
                    }
                    else
                    {
                        pMultiSel = new EDMultiSel(pPage, false);
                        pItemData = pMultiSel;
                        pMultiSel.setParent(pPage);

                        // The flag item is the first selected item other than the active one.
                        // There are at least two selected items here, so index 1 exists.
                        EDItem pFlagItem = (EDItem) selected.firstElement();
                        if(pFlagItem == mActiveObj)
                            pFlagItem = (EDItem) selected.get(1);

                        // The active object goes in first and is skipped in the loop below, so it
                        // is never added twice.
                        pMultiSel.addItem(mActiveObj);

                        //// combine them.
                        for(j = 0; j < selected.size(); j++)
                        {
                            if(mActiveObj != selected.elementAt(j))
                                pMultiSel.addItem((EDItem) selected.get(j));
                        }
                        pMultiSel.flagAllMembers(pFlagItem);
                    }
                }
            }
            else
            {  // Nothing active yet.
                if(selected.size() == 1)
                    pItemData = (EDItem) selected.firstElement();
                else if(selected.size() > 1)
                {                    pMultiSel = new EDMultiSel(pPage, false);
                    pItemData = pMultiSel;
                    pMultiSel.setParent(pPage);
                    for(j = selected.size()-1; j >= 0; j--)
                        pMultiSel.addItem((EDItem) selected.get(j));
                }
            }
            // The opening flag set here pairs with clearOpeFlags(1) when the item is deselected.
            if(pItemData != null)
            {
                mActiveObj = pItemData;
                pItemData.addOpeFlags(1, false);
                if(mActiveObj != null && mActiveObj.isImageLike())
                    updateRectCtrlPoints(true);
            }
            else
                mActiveObj = null;
            // All handles are cleared and then rebuilt with reset on, so every handle kind matches
            // the new selection.
            resetHandles();
            updateControls(true);
        }
        setCurrentObj(mActiveObj);
    }

    public boolean setIdleState()
    {
        // Both the current and the saved state go to 1, so nothing is left to restore. Always
        // returns true.
        mOperateState = 1;
        mTempOperateState = 1;
        return true;
    }

    public void setCurScaleItem(@Nullable EDItem curScaleItem) {
        this.mCurScaleItem = curScaleItem;
    }

    public void setCurrentObj(@Nullable EDItem currentObj) {
        this.mCurrentObj = currentObj;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Expects mActiveObj to be non-null; updateControls checks that before calling.
     */
    public void updateConnectorControls(boolean resetCtrls)
    {
        if(mActiveObj.asConnector() == null)
            return;

        if(resetCtrls)
        {
            mBeginCpt.changeFlags(0, 3);
            mEndCpt.changeFlags(0, 3);
            mShowConnectPts = true;

        }

        if(mShowConnectPts)
        {
            mBeginCpt.changeFlags(0, 4);
            mEndCpt.changeFlags(0, 4);

            mBeginCpt.setPoint(mActiveObj.asConnector().getBeginPt());
            mEndCpt.setPoint(mActiveObj.asConnector().getEndPt());
        }

        // 选中连接时只显示线
        if(mActiveObj.asMMConnector() != null) {
            if (EDConfig.getInstance().isAppFlag(128))
                resetHandles();
            else {
                mBeginCpt.changeFlags(4, 0);
                mEndCpt.changeFlags(4, 0);
            }
        }
    }

    public void updateCurveControlPoints(boolean resetCtrls)
    {
        if(getActivePage() == null) {
            return;
        }
        // Passing false empties the list first; the two control points are then appended.
        if(!resetCtrls)
        {
            clearControlPoints();
            resetCtrls = true;
        }
        if(mActiveObj == null)
            return;

        EDRelatConnector pEdge = mActiveObj.asRelatConnector();
        // Only for a connector linked at both ends.
        if(pEdge != null && pEdge.getFromShapeID() > 0 && pEdge.getToShapeID() > 0) {
            Matrix m = new Matrix();
            mActiveObj.computeLocalMatrix(m);
            EDPathSegList pSegList = pEdge.getPathSegList(0);
            if(pSegList == null)return;
            // Segment 1 must be a curve; otherwise no control handles are made.
            EDPathSeg pSeg = pSegList.getSeg(1);
            if(pSeg == null || pSeg.asCurveTo() == null)
                return;
            PointF ptCtrlPt1 = pSeg.asCurveTo().getCtrlPt1();
            PointF ptCtrlPt2 = pSeg.asCurveTo().getCtrlPt2();

            if(resetCtrls)
            {
                EDHandlePoint pCPts = new EDHandlePoint(ptCtrlPt1, 21, 1024);
                pCPts.transform(m);
                mListControls.add(pCPts);
                EDHandlePoint pCPts2 = new EDHandlePoint(ptCtrlPt2, 21, 1024);
                pCPts2.transform(m);
                mListControls.add(pCPts2);

            }
            else
            {
                for(int j = 0; j < mListControls.size(); j++)
                {
                    EDHandlePoint pts = (EDHandlePoint) mListControls.get(j);
                    pts.changeFlags(0, 2051);
                    pts.setPoint(j == 0 ? ptCtrlPt1 : ptCtrlPt2);
                    pts.transform(m);
                }
            }
        }
    }

    public void updateRectCtrlPoints(boolean resetCtrls)
    {
        // A scale item set through setCurScaleItem takes precedence over the active object. Only
        // image-like or text-only items get size handles.
        EDItem curScaleItem = (mCurScaleItem != null) ? mCurScaleItem : mActiveObj;
        if(curScaleItem == null)
            return;
        if(! curScaleItem.isImageLike() && ! curScaleItem.isTextOnly())
            return;

        if(resetCtrls)
        {
            for(int j = 0; j < 8; j++)
                mRectCtrlCpts[j].changeFlags(0, 3);
            mShowOpeSizePts = true;
        }

        if(mShowOpeSizePts)
        {
            EDPage pPage = getActivePage();
            if(pPage == null)
                return;

            float fWidth = curScaleItem.getWidth2();
            float fHeight = curScaleItem.getRawHeight();
            // Handles run clockwise from the top-left corner in the item's own frame, corners on
            // even indexes and mid-edges on odd ones. Example: width 100, height 40 puts handle 3
            // at (100, 20) before the local matrix is applied.
            mRectCtrlCpts[0].setPos(0, 0);
            mRectCtrlCpts[1].setPos(0.5f * fWidth, 0);
            mRectCtrlCpts[2].setPos(fWidth, 0);
            mRectCtrlCpts[3].setPos(fWidth, 0.5f * fHeight);
            mRectCtrlCpts[4].setPos(fWidth, fHeight);
            mRectCtrlCpts[5].setPos(fWidth * 0.5f, fHeight);
            mRectCtrlCpts[6].setPos(0, fHeight);
            mRectCtrlCpts[7].setPos(0, 0.5f * fHeight);

            Matrix m = new Matrix();
            curScaleItem.computeLocalMatrix(m);
            for(int i = 0; i < 8; i++)
                mRectCtrlCpts[i].transform(m);

            // Too small: the middle handles are switched off.
            if(fWidth < pPage.getAlignScale(2) || fHeight < pPage.getAlignScale(2))
            {
                mRectCtrlCpts[1].changeFlags(3, 0);
                mRectCtrlCpts[3].changeFlags(3, 0);
                mRectCtrlCpts[5].changeFlags(3, 0);
                mRectCtrlCpts[7].changeFlags(3, 0);
            }
            else
            {
                mRectCtrlCpts[1].changeFlags(0, 3);
                mRectCtrlCpts[3].changeFlags(0, 3);
                mRectCtrlCpts[5].changeFlags(0, 3);
                mRectCtrlCpts[7].changeFlags(0, 3);
            }
        }
    }

    public void updateControls(boolean b)
    {
        if(mActiveObj != null)
        {
            if(mActiveObj.asConnector() != null)
                updateConnectorControls(b);
            else
                updateRectCtrlPoints(b);

            updateCurveControlPoints(b);
        }
    }

    /**
     * An empty vector is filled in place with candidate shapes from the page, so the caller sees
     * them afterwards.
     */
    public void updateEdgeAreas(Vector tempObjs)
    {
        EDPage page = getActivePage();
        if(page == null)
            return;

        if(tempObjs.isEmpty())
        {
            Vector vShapes = new Vector();
            page.collectShapes(vShapes);
            for (int i = 0; i < vShapes.size(); i++)
            {
                // 考虑到存在旋转
                if (Math.abs(((EDMMShape) vShapes.get(i)).getAngle()) > 0.01)
                    continue;

                if(((EDMMShape) vShapes.get(i)).getLayout2() == LayoutMode.OLyt_Circle)
                    if(((EDMMShape) vShapes.get(i)).getVisibleSubShapeCount(true) > 0)
                        continue;
                // 考虑到存在扇形
                if (((EDMMShape) vShapes.get(i)).getLayout2() == LayoutMode.OLyt_Sector)
                    continue;
                tempObjs.add((EDMMShape) vShapes.get(i));
            }
        }
        mEdgeAreas.clear();
        for(int i = 0; i < tempObjs.size(); i++)
        {
            // The angle is checked again because a caller-supplied vector is not filtered above.
            if(Math.abs(((EDMMShape) tempObjs.get(i)).angle) < 0.01)
            {
                RectF rectShape = ((EDMMShape) tempObjs.get(i)).getBoundingBox();
                EDPair<EDMMShape, RectF> pair = new EDPair<>();
                pair.setFirst((EDMMShape) tempObjs.get(i));
                float h = 7;
                // A zero-width strip on the right edge that stops 7 above the bottom. Example:
                // right 200, top 50, bottom 90 gives (200, 50, 200, 83).
                pair.setSecond(new RectF(rectShape.right - 0f, rectShape.top, rectShape.right + 0f, rectShape.bottom - h));
                mEdgeAreas.add(pair);
            }
        }
    }

    // Returns the boundary rect adjusted to the given shapes and the hit side.
    public RectF calcBoundaryRect(EDMMShape pMovingShape, EDBoundary pBoundary, Vector tempObjs)
    {
        // Null arguments or no shapes give an empty rect.
        if(pMovingShape == null || pBoundary == null || tempObjs.size() == 0)
            return new RectF();

        EDMMShape pRefShape = pBoundary.findTopShape2(false);
        if(pRefShape == null)
            return new RectF();
        Vector vTopShapes = pBoundary.getTopShapes();
        // A copy, so adjusting the edges below leaves the rect stored in mBoundaryArea unchanged.
        RectF rectBoundary = new RectF(mBoundaryArea.getSecond());

        // Margins are 8 and 4 around a sub-topic reference and 14 and 9 otherwise. For a fish
        // layout whose first shape has an odd layout, both are negated, which flips the side they
        // push towards.
        float fRateOfWidth = pRefShape.getType() == ID_Schema4.ID4_SubTopic ? 8f : 14f;
        float fRateOfHeight = pRefShape.getType() == ID_Schema4.ID4_SubTopic ? 4f : 9f;
        if(EDConst.isFishLayout(pMovingShape.getLayout2()) && ((EDMMShape) tempObjs.firstElement()).isLayoutOdd())
        {
            fRateOfWidth = - fRateOfWidth;
            fRateOfHeight = -fRateOfHeight;
        }
        //			上方，
        float test;
        // Hit code 30 moves the top edge. If the reference shape is not a parent, the top becomes
        // the smaller of the reference top minus fRateOfHeight and the shapes' top minus
        // fRateOfWidth, the latter floored at the stored top. Example: ref center y 100, height
        // 40, rate 9 gives 71; shapes top 60, rate 14 gives 46, above a stored top of 30, so the
        // result is 46.
        if(mHitResult == 30)
        {
            // The reference becomes whichever end of the top shapes lies lower, that is, with the
            // larger center y.
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getY() ? (EDMMShape) vTopShapes.lastElement() : (EDMMShape) vTopShapes.firstElement();
            float fShapeWidth2 = ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).top;
            // A right-turn timeline takes the topmost edge of all shapes. Other layouts take the
            // top of whichever end shape lies higher.
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {                for(int i = 0; i < tempObjs.size(); i++)
                fShapeWidth2 = Math.min(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).top, fShapeWidth2);
            }
            else
                fShapeWidth2 = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getY() ? ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).top : ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).top;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.y;
            // When the reference shape is a parent, the edge just follows the current pointer
            // position.
            if(! bIsParent)
            {                test = fShapeWidth2  - fRateOfWidth;
                test = Math.max(rectBoundary.top, test);
                fAlign = pRefShape.getCenterPointRef().getY() - pRefShape.getRawHeight() * 0.5f - fRateOfHeight;
                fAlign = Math.min(fAlign, test);
            }
            rectBoundary.top = fAlign;
        }
        //			下方，
        else if(mHitResult == 31)
        {
            // Mirror of the top case: the reference is the higher end shape, and the edge is
            // pushed down by the margins.
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getY() ? (EDMMShape) vTopShapes.firstElement() : (EDMMShape) vTopShapes.lastElement();
            float fShapeBottom = 0f;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {
                for(int i = 0; i < tempObjs.size(); i++)
                    fShapeBottom = Math.max(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).bottom, fShapeBottom);
            }
            else
                fShapeBottom = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getY() ? ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).bottom : ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).bottom;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.y;
            if(! bIsParent)
            {                test = fShapeBottom  + fRateOfWidth;
                test = Math.min(rectBoundary.bottom, test);
                fAlign = pRefShape.getCenterPointRef().getY() + pRefShape.getRawHeight() * 0.5f + fRateOfHeight;
                fAlign = Math.max(fAlign, test);
            }
            rectBoundary.bottom = fAlign;

        }
        // Left side.
        else if(mHitResult == 32)
        {
            // Same scheme as the top case, on x, using width instead of height.
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getX() ? (EDMMShape) vTopShapes.lastElement() : (EDMMShape) vTopShapes.firstElement();
            float fShapeLeft = ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).left;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {
                for(int i = 0; i < tempObjs.size(); i++)
                    fShapeLeft = Math.min(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).left, fShapeLeft);
            }
            else
                fShapeLeft = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getX() ? ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).left : ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).left;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.x;
            if(! bIsParent)
            {                test = fShapeLeft  - fRateOfWidth;
                test = Math.max(rectBoundary.left, test);
                fAlign = pRefShape.getCenterPointRef().getX() - pRefShape.getWidth2() * 0.5f - fRateOfHeight;
                fAlign = Math.min(fAlign, test);
            }
            rectBoundary.left = fAlign;
        }
        // Right side.
        else if(mHitResult == 33)
        {
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getX() ? (EDMMShape) vTopShapes.firstElement() : (EDMMShape) vTopShapes.lastElement();
            float fShapeRight = 0f;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {
                for(int i = 0; i < tempObjs.size(); i++)
                    fShapeRight = Math.max(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).right, fShapeRight);
            }
            else
                fShapeRight = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getX() ? ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).right : ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).right;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.x;
            if(! bIsParent)
            {                test = fShapeRight  + fRateOfWidth;
                test = Math.min(rectBoundary.right, test);
                fAlign = pRefShape.getCenterPointRef().getX() + pRefShape.getWidth2() * 0.5f + fRateOfHeight;
                fAlign = Math.max(fAlign, test);
            }
            rectBoundary.right = fAlign;
        }

        // Fish layouts then widen the result so it covers every moved shape's outline. It is
        // widened vertically with a margin of 10 for left and right fish, and horizontally with no
        // margin for the diagonal fish kinds.
        switch (pMovingShape.getLayout2())
        {
            case OLyt_FishLeft:
            case OLyt_FishRight:
                for(int i = 0; i < tempObjs.size(); i++)
                {
                    rectBoundary.bottom = Math.max(rectBoundary.bottom, ((EDMMShape) tempObjs.get(i)).getOutline().bottom + 10);
                    rectBoundary.top = Math.min(rectBoundary.top, ((EDMMShape) tempObjs.get(i)).getOutline().top - 10);
                }
                break;
            case OLyt_FishLeftUp:
            case OLyt_FishLeftDown:
            case OLyt_FishRightUp:
            case OLyt_FishRightDown:
                for(int i = 0; i < tempObjs.size(); i++)
                {
                    rectBoundary.right = Math.max(rectBoundary.right, ((EDMMShape) tempObjs.get(i)).getOutline().right);
                    rectBoundary.left = Math.min(rectBoundary.left, ((EDMMShape) tempObjs.get(i)).getOutline().left);
                }
                break;
        }
        return rectBoundary;
    }

    public @Nullable EDMMShape getActiveShape()
    {

        if(mActiveObj != null)
        {
            // Falls back to the shape of the wrapped item when the active object is not a shape
            // itself.
            EDMMShape shape = mActiveObj.asMMShape();
            if(shape == null && mActiveObj.getItem() != null)
                shape = mActiveObj.getItem().asMMShape();
            return shape;
        }
        return null;
    }

    public @Nullable EDPage getActivePage()
    {
        return activePage;
    }

    public void clearActiveObj()
    {
        mActiveObj = null;
    }

    public void clearControlPoints()
    {
        if(mListControls.size() > 0)
            mListControls.clear();
    }

    //  Reset the flags of the rect and connector handles and drop the curve control points.
    public void resetHandles()
    {
        // Rect and connector handles get flags 3 and 628 changed, the curve points are dropped,
        // and both show flags turn off until the next reset.
        for(int i = 0; i < 8; i++)
            mRectCtrlCpts[i].changeFlags(3, 628);

        mBeginCpt.changeFlags(3, 628);
        mEndCpt.changeFlags(3, 628);

        clearControlPoints();
        mShowOpeSizePts = false;
        mShowConnectPts = false;

    }

    public EDDocument getDocument()
    {
        // Null when no page is active.
        EDPage pPage = getActivePage();
        return (pPage != null) ? pPage.getDocument() : null;
    }
}
