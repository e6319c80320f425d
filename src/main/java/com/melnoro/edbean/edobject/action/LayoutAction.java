/*
 * Extends the page snapshot with per-item undo data: each UndoItemData records one item's id and a
 * bit mask that is set before the item fills in its data. Undo and redo both restore the page
 * state, swap every recorded item's data with its current state and then run applyLayout, so each
 * call reverses the previous one.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

public class LayoutAction extends PageAction{

    private final Vector<UndoItemData> mShapeDatas = new Vector<>();

    public LayoutAction(EDPage aPage, String actName) {
        super(aPage, actName);
    }

    @Override
    public void clearPage() {
        for (UndoItemData itemData : mShapeDatas) itemData.clearData();
        mShapeDatas.clear();
        super.clearPage();
    }

    @Override
    public boolean redo(){
        return undo();
    }

    @Override
    public boolean undo(){
        if (this.mPage == null) return false;
        restorePageState();
        swapItemData();
        return super.applyLayout();
    }

    /**
     * Null items are ignored; the mask is set on the data before fillUndoData is called with it.
     */
    public void addUndoItem(EDItem aItem, int aMask){
        if (aItem == null) return;
        UndoItemData data = new UndoItemData();
        data.mMask = aMask;
        aItem.fillUndoData(data);
        mShapeDatas.add(data);
    }

    public void collectUndoItems(int aMask){
        if (this.mPage == null) return;
        // Makes applyLayout take the full relayout branch.
        this.m_isNeedLayout = true;

        // Bit 2 is always added, and 0x1a0 is added too when the theme has a line effect. For
        // example, aMask 0 with a line effect gives 0x1a2, a connector then gets 0x1a6, and
        // image-like items get only 2.
        int defMask = aMask | 2;
        if (mPage.getTheme().hasLineEffect()) defMask |= 0x1a0;

        for (int i=0;i< mPage.getChildCount(); i++){
            EDItem item = this.mPage.getChild(i).asItem();
            if (item == null) continue;
            if (item.isImageLike()){
                addUndoItem(item, 2);
                continue;
            }
            if (item.asConnector() != null || item.asBoundary() != null ||
                item.asCallout() != null){
                addUndoItem(item, defMask | 4);
                continue;
            }
            addUndoItem(item, defMask);
        }
    }

    public void swapItemData(){
        for (int i=0; i < mShapeDatas.size(); i++) {
            EDItem item = mPage.getItem(mShapeDatas.get(i).mId);
            if (item != null){
                // The outline is marked dirty both before and after the swap, so the old area and
                // the new area are both repainted.
                mPage.addDirtyRect(item.getOutlineCopy(15));
                UndoItemData aData = new UndoItemData();
                aData.mMask = mShapeDatas.get(i).mMask;
                item.fillUndoData(aData);
                // Order matters: the item's current state is captured into aData before
                // recordUndoDefault applies the saved data, and aData then replaces the slot so
                // the next call swaps back. Items no longer on the page keep their old slot.
                item.recordUndoDefault(mShapeDatas.get(i));
                mShapeDatas.set(i, aData);
                mPage.addDirtyRect(item.getOutlineCopy(15));
            }
        }

        LiveDataBus.get().with("bus_key_doc_active_shape_change").post(mPage.getDocument().getDocAider().getActiveItem());
    }

}
