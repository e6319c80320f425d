/*
 * Records a change to the page theme's rainbow value, together with snapshots of affected items,
 * and reverses it by swapping. The constructor saves the current rainbow value. Callers add item
 * snapshots through addShapeData before altering the items. undo then exchanges both the saved
 * value and each snapshot with the page's current state, so redo simply runs the same swap again.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.view.DocAider;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

public class RainbowAction extends EDOpeAction {
    /**
     * One snapshot per recorded item; undo replaces each one with the state it displaced, keeping
     * the original mask.
     */
    private final Vector<UndoItemData> mShapeDatas = new Vector<>();
    /**
     * Rainbow value to install on the next swap; it holds the page value taken at construction, or
     * stays 0 when there is no page.
     */
    int mBackupRainbow;

    public RainbowAction(EDPage page) {
        super(page, ActionManager.getUndoString(56));
        if (mPage == null)
            return;
        mBackupRainbow = mPage.getTheme().getRainbow();
    }

    @Override
    public void clearPage() {
        // Each snapshot's vectors are emptied before the list itself is cleared.
        for (UndoItemData undoShapeData : mShapeDatas) {
            undoShapeData.clearData();
        }
        mShapeDatas.clear();
        super.clearPage();
    }

    @Override
    public boolean redo() {

        return undo();
    }

    @Override
    public boolean undo() {
        // Without a page or a DocAider nothing is swapped and false is returned, so the action's
        // state stays unchanged.
        if (mPage == null)
            return false;
        DocAider docAider = mPage.getDocument().getDocAider();
        if (docAider == null)
            return false;

        int iRainBow = mPage.getTheme().getRainbow();
        mPage.getTheme().setRainbow(mBackupRainbow);
        LiveDataBus.get().with("bus_key_doc_rainbow_change")
                .post(mBackupRainbow);

        // Keeping the displaced value lets the next call restore it; for example, backup 2 and
        // page 5 become page 2 and backup 5.
        mBackupRainbow = iRainBow;

        for (int iloop = 0; iloop < mShapeDatas.size(); iloop++) {
            EDItem shape = mPage.getItem(mShapeDatas.get(iloop).mId);
            // Items no longer found by id are skipped, and their snapshot stays in place for a
            // later swap.
            if (shape != null) {
                // The outline is marked dirty both before and after the snapshot is applied, so
                // both the old and the new extents are repainted.
                mPage.addDirtyRect(shape.getOutlineCopy(15));
                // The current state is captured with the same mask before the stored snapshot is
                // passed to recordUndoDefault, and then the capture takes its slot.
                UndoItemData data = new UndoItemData();
                data.mMask = mShapeDatas.get(iloop).mMask;
                shape.fillUndoData(data);
                shape.recordUndoDefault(mShapeDatas.get(iloop));
                mShapeDatas.set(iloop, data);
                mPage.addDirtyRect(shape.getOutlineCopy(15));
            }
        }
        docAider.postDocEvent(21);
        return true;
    }

    /**
     * Null items are ignored; the mask is stored with the snapshot and reused whenever undo
     * recaptures that item.
     */
    public void addShapeData(EDItem item, int mask) {
        if (item != null) {
            UndoItemData data = new UndoItemData();
            data.mMask = mask;
            item.fillUndoData(data);
            mShapeDatas.add(data);
        }
    }
}
