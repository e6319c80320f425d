/*
 * Sets one letter spacing on the text of each selected item whose asMMShape is non-null, as an
 * RxJava subscription that emits the active item when done. A page action is recorded first. Only
 * items whose spacing differs are recorded, changed and relaid out. If anything changed, the undo
 * step is committed and the page is relaid out and refreshed; otherwise the pending undo step is
 * cleared. The early returns exit without emitting, so a subscriber then receives no item.
 */
package com.melnoro.edbean.view;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Vector;

class LetterSpacingSubscriber implements ObservableOnSubscribe<EDItem> {
    final DocAider aider;
    final float letterSpacing;

    public LetterSpacingSubscriber(DocAider aider, float letterSpacing) {
        this.aider = aider;
        this.letterSpacing = letterSpacing;
    }

    @Override
    public void subscribe(ObservableEmitter<EDItem> emitter) {
        if (aider.getActivePage() == null || aider.getActiveItem() == null) {
            return;
        }

        Vector<EDItem> vDestShapes = new Vector<>();
        EDObject pObjMain = aider.getSelectedShape(vDestShapes);
        if (pObjMain == null || vDestShapes.size() == 0) {
            return;
        }

        ActionManager.recordPageAction(
                pObjMain.getHostPage(), 72);

        boolean bChanged = false;
        for (int i = 0; i < vDestShapes.size(); i++) {
            EDItem pItem = (EDItem) vDestShapes.get(i);
            if (pItem != null && pItem.asMMShape() != null) {
                EDItem pSubShape = pItem.asMMShape();
                // A float comparison with tolerance keeps a repeat of the current value from
                // counting as a change. Choosing the spacing a shape already has leaves bChanged
                // false.
                if (!StringUtils.floatEquals(pSubShape.getOrCreateText().getTextBlock().getLetterSpacing(), letterSpacing)) {
                    ActionManager.recordItemChange(pItem, 8210);
                    pSubShape.getOrCreateText().getTextBlock().setLetterSpacing(letterSpacing);
                    pSubShape.getOrCreateText().relayout();
                    bChanged = true;
                }
            }
        }

        if (bChanged) {
            ActionManager.commitUndoAction();
            EDLayoutMindmap.relayoutPage(aider.getActivePage());
            aider.getActivePage().refreshView();
            aider.updateSelectToolState();
        } else {
            // Drops the page action recorded above when no shape needed a change, so no empty undo
            // entry remains.
            ActionManager.clearUndoAction();
        }

        if (aider.viewListener != null) {
            aider.viewListener.onDismiss();
        }

        // This is reached on both the changed and unchanged paths.
        emitter.onNext(aider.getActiveItem());
    }
}
