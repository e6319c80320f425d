/*
 * Saves and restores page-level view state for an undoable edit: scroll point, pin point, page
 * size, spacing, layout mode, four page flags and the ids of the selected items. Every restore is
 * a swap that stores the page's current value in place of the one applied, so undo and redo can be
 * the same call. initState captures the state, restorePageState swaps it onto the page, and
 * applyLayout reselects the saved items and relays out the page; LayoutAction calls
 * restorePageState and then applyLayout.
 */
package com.melnoro.edbean.edobject.action;

import android.graphics.PointF;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.DocAider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public abstract class PageAction extends EDOpeAction{
    private int mToolType;
    private final PointF mScrollPt = new PointF();
    private final PointF mPin = new PointF();
    private final float[] mPageSize = new float[2];
    private int mPageHSpace, mPageVSpace;
    private int mLayout;
    private boolean m_isAlignWidth = false;
    private boolean m_isOverlap = false;
    private boolean m_isFreeFloating = false;
    private boolean m_isLayoutAny = false;
    protected boolean m_isNeedLayout = false;
    /**
     * Id of the reference item in a multi-selection, the one carrying flag 4, or 0 for a single
     * selection.
     */
    private int mRefObjID;
    /**
     * Ids of the selection to restore; applyLayout replaces them with the ids of the selection
     * current at that moment.
     */
    private Vector<Integer> mActObjIDs = new Vector<>();
    /**
     * saveState appends the page's boundary ids here through collectBoundaryIds, which does not
     * clear the vector first.
     */
    protected final Vector<Integer> mBoundaryIds = new Vector<>();
    private List<EDObject> mOrderObjs = new ArrayList<>(); // hold a copy of objects storage

    public PageAction(EDPage aPage, String actName) {
        super(aPage, actName);
        // Without a page nothing is captured, and applyLayout then returns false.
        if (this.mPage == null) return;
        mRefObjID = 0;
        initState();
    }

    /**
     * Nulls the id and order lists; applyLayout never reaches them afterwards because the page
     * reference is null too.
     */
    public void clearPage(){
        if (mActObjIDs != null) {
            mActObjIDs.clear();
            mActObjIDs = null;
        }
        mBoundaryIds.clear();
        if (mOrderObjs != null){
            mOrderObjs.clear();
            mOrderObjs = null;
        }
        super.clearPage();
    }


    @Override
    public boolean redo() {
        return undo();
    }

    @Override
    public boolean undo() {
        return this.applyLayout();
    }

    public final boolean relayoutShape(){
        // Nothing to do when align width is off both on the page and in the saved flag. In
        // applyLayout this runs after restorePageState swapped m_isAlignWidth, so it compares the
        // new setting with the previous one: going from on to off resets topic text, and any case
        // that ends on applies layer widths.
        if (!mPage.isAlignWidth() && mPage.isAlignWidth() == m_isAlignWidth) return false;
        EDMMShape shape = mPage.getRootTopic(true);
        if (shape != null){
            if (mPage.isAlignWidth()){
                mPage.fillShapeMap(shape, mPage.getLayerWidths());
                mPage.applyLayerWidths(shape, mPage.getLayerWidths());
                return true;
            }else {
                shape.resetTextRecursive();
                return true;
            }
        }
        return false;
    }

    public void collectBoundaryIds(EDPage aPage, Vector aIds){
        List<EDBoundary> ebBoundaries = new ArrayList<>();
        aPage.getBoundaries(ebBoundaries);
        for (int i = 0; i < ebBoundaries.size(); i++) {
            aIds.add(ebBoundaries.get(i).getObjectId());
        }
    }

    /**
     * aIdVec is reset and stays empty when there is no DocAider or no active item. For a
     * multi-selection, mRefObjID takes the id of the last item with flag 4 and otherwise keeps its
     * earlier value; a single selection sets it to 0.
     */
    public void collectActiveObjIds(Vector aIdVec){
        aIdVec.clear();
        DocAider aider = mPage.getDocument2().getDocAider();
        if (aider == null) return;
        EDObject actObj = aider.getActiveItem();
        if (actObj == null) return;
        EDMultiSel multiSel = actObj.asMultiSel();
        EDItem item;
        if (multiSel != null){
            multiSel = actObj.asMultiSel();
            for (int i=0; i < multiSel.getItemCount(); i++){
                item = (EDItem) multiSel.getObjects().get(i);
                if (item != null){
                    aIdVec.add(item.getObjectId());
                    if (item.hasFlag(4)){
                        mRefObjID = item.getObjectId();
                    }
                }
            }
        }else {
            aIdVec.add(actObj.getObjectId());
            mRefObjID = 0;
        }
    }

    /**
     * Copies the page's current values into the fields that restorePageState swaps later.
     */
    public void saveState(EDPage aPage){
        mScrollPt.set(aPage.getScrollPoint());
        mPin.set(aPage.getCenterPoint().toPointF());
        mPageSize[0] = aPage.getWidth2();
        mPageSize[1] = aPage.getHeight2();
        mPageHSpace = aPage.mHSpacing;
        mPageVSpace = aPage.mVSpacing;
        mLayout = aPage.getLayout3().getLayout();
        m_isOverlap = aPage.isOverlap();
        m_isFreeFloating = aPage.isFreeFloating();
        m_isAlignWidth = aPage.isAlignWidth();
        m_isLayoutAny = aPage.isLayoutAnyMode();
        collectBoundaryIds(aPage, mBoundaryIds);
    }

    /**
     * Needs both a page and a DocAider; otherwise it returns false without changing anything.
     */
    public boolean applyLayout(){
        if (this.mPage == null) return false;
        DocAider aider = this.mPage.getDocument().getDocAider();
        if (aider == null) return false;
        Vector arrs = new Vector(this.mPage.getChildren());
        // When mOrderObjs holds as many objects as the page has children, the child list is
        // replaced by it and the current order is kept for the next call.
        if (mOrderObjs.size() > 0 && arrs.size() == mOrderObjs.size()){
            this.mPage.getChildren().clear();
            for (int i = 0; i < arrs.size(); i++) {
                if (i < mOrderObjs.size()){
                    this.mPage.getChildren().add(mOrderObjs.get(i));
                }else{
                    this.mPage.getChildren().add((EDObject) arrs.get(i));
                }
            }
            mOrderObjs = arrs;
        }
        Vector aSel = new Vector<>();
        // Copied first, because collectActiveObjIds below overwrites mRefObjID with the current
        // selection's reference.
        int aRefObjID = mRefObjID;
        collectActiveObjIds(aSel);
        Vector aSelObj = new Vector();
        for (int i=0; i < mActObjIDs.size(); i++){
            EDItem item = mPage.getItem(mActObjIDs.get(i));
            // Hidden or vanished items are not reselected, and the saved reference item gets flag
            // 4 back.
            if (item != null && !item.isHiddenFlag(false)){
                aSelObj.add(item);
                if (item.getObjectId() == aRefObjID){
                    item.addOpeFlags(4, false);
                }
            }
        }
        // The selection from before this call becomes the one the next call restores.
        mActObjIDs = aSel;
        // Actions that asked for it get a full relayout. Otherwise only a textured page background
        // area is repainted, and relayout runs only if relayoutShape changed topics.
        if (m_isNeedLayout){
            relayoutShape();
            EDLayoutMindmap.relayoutPage(mPage);
            if (mPage.getTheme().hasLineEffect()) {
                mPage.applyLineEffect(mPage.getTheme().getEffect(), false);
            }
        }else {
            if (!TextUtils.isEmpty(mPage.getFormat().getFill().getResPath())){
                mPage.addDirtyRect(mPage.getBoundsWithMargin(true, -50));
            }
            if (relayoutShape()){
                EDLayoutMindmap.relayoutPage(mPage);
            }
        }
        aider.selectItems(aSelObj);
        aider.postDocEvent(0);
        aider.updateSelectTool();
        return true;
    }

    /**
     * Captures the tool type, then the selection ids, then the page state, and returns early if
     * there is no page or no DocAider.
     */
    public void initState(){
        if (this.mPage == null || this.mPage.getDocument().getDocAider() == null) return;
        DocAider aider = this.mPage.getDocument().getDocAider();
        if (aider != null && aider.getSelectTool() != null){
            mToolType = aider.getSelectTool().getType();
        }
        collectActiveObjIds(mActObjIDs);
        if (aider != null){
            saveState(this.mPage);
        }
    }

    public void restorePageState(){
        // Pin point, size, spacing, layout and scroll are swapped on the document's active page,
        // while the four flags are swapped on mPage. The page and its DocAider must not be null.
        final EDPage aCurPage = this.mPage.getDocument().getDocAider().getActivePage();

        PointF aviewTl = aCurPage.getScrollPoint();
        PointF pinPt = aCurPage.getCenterPoint().toPointF();
        aCurPage.setPinPoint(mPin);
        mPin.set(pinPt);

        // The size counts as changed only when it differs by more than 1 in either dimension. For
        // example, a saved 800×600 against a current 800.5×600 is no resize, and the saved size is
        // then kept unswapped.
        boolean isResize = Math.abs(mPageSize[0] - aCurPage.getWidth2()) > 1
                || Math.abs(mPageSize[1] - aCurPage.getHeight2()) > 1;

        if (isResize){
            float[] aValue = new float[]{aCurPage.getWidth2(), aCurPage.getHeight2()};
            aCurPage.setPageSize(mPageSize);
            mPageSize[0] = aValue[0];
            mPageSize[1] = aValue[1];
            if (mPage.getDocument().getDocAider() != null){
                mPage.getDocument().getDocAider().postDocEvent(13);
            }
        }

        boolean isSpacingChanged = aCurPage.mHSpacing != mPageHSpace ||
                                   aCurPage.mVSpacing != mPageVSpace;

        // Spacing and layout are swapped whether or not they differ; event 12 below is posted only
        // when the spacing did differ.
        int ph = aCurPage.mHSpacing;
        aCurPage.mHSpacing = mPageHSpace;
        mPageHSpace = ph;
        int pv = aCurPage.mVSpacing;
        aCurPage.mVSpacing = mPageVSpace;
        mPageVSpace = pv;
        LayoutMode aLayoutMode = aCurPage.getLayout3();
        aCurPage.setLayout(LayoutMode.getLayout(mLayout));
        mLayout = aLayoutMode.getLayout();

        // Each flag is swapped through isSave: the page's value is read, the saved value is
        // applied, and the read value is stored.
        boolean isSave = mPage.isLayoutAnyMode();
        mPage.setLayoutAny(m_isLayoutAny);
        m_isLayoutAny = isSave;
        isSave = mPage.isFreeFloating();
        mPage.setFreeFloating(m_isFreeFloating);
        m_isFreeFloating = isSave;
        isSave = mPage.isAlignWidth();
        mPage.setAlignWidth(m_isAlignWidth);
        m_isAlignWidth = isSave;
        isSave = mPage.isOverlap();
        mPage.setOverlap(m_isOverlap);
        m_isOverlap = isSave;

        if (isSpacingChanged){
            if (mPage.getDocument().getDocAider() != null){
                mPage.getDocument().getDocAider().postDocEvent(12);
            }

        }

        // The scroll point is restored last, after the size and layout changes, and the previous
        // point is kept for the next swap.
        aCurPage.setScrollPoint(mScrollPt, true);
        mScrollPt.set(aviewTl);

    }

}
