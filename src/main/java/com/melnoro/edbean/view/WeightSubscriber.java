/*
 * Sets one stroke width on every selected shape, as an RxJava subscription that emits the active
 * item when done. The width is written both to the shape's line format and to its format's line.
 * Items with asMMShape also refresh their content layout, and each edited item goes to
 * StyleFollowUtil.recordLastId. The page is relaid out and refreshed and the undo step committed
 * even when every width already matched.
 */
package com.melnoro.edbean.view;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.action.ActionManager;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Vector;

class WeightSubscriber implements ObservableOnSubscribe<EDItem> {
    final DocAider aider;
    final float weight;

    public WeightSubscriber(DocAider aider, float weight) {
        this.aider = aider;
        this.weight = weight;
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
                pObjMain.getHostPage(), 41);

        for (int i = 0; i < vDestShapes.size(); i++) {
            EDItem pItem = (EDItem) vDestShapes.get(i);
            // Null items and items without asShape are skipped silently and are neither changed
            // nor recorded.
            if (pItem != null && pItem.asShape() != null) {
                pItem.asShape().getLineFormat().setStrokeWidth(weight);
                pItem.asShape().getFormat().getLine().setStrokeWidth(this.weight);

                if (pItem.asMMShape() != null) {
                    pItem.asMMShape().refreshContentLayout();
                }

                StyleFollowUtil.recordLastId(pItem);
            }
        }

        EDLayoutMindmap.relayoutPage(aider.getActivePage());
        aider.getActivePage().refreshView();
        aider.updateSelectToolState();
        // The commit comes after relayout and refresh here and has no unchanged-case branch,
        // unlike the letter spacing path.
        ActionManager.commitUndoAction();

        if (aider.viewListener != null) {
            aider.viewListener.onDismiss();
        }

        // Only this path emits; the early returns above complete without emitting anything.
        emitter.onNext(aider.getActiveItem());
    }
}
