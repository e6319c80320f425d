/*
 * Undrills a chain of shapes as one command: from fromShape up the super chain, each shape is
 * undrilled with undrillShapeOrdered until the one whose object id matches toShape, which stays
 * drilled. One undo action is opened first when none is pending, and afterwards the page is relaid
 * out, refreshed and announced.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbean.edobject.action.ActionManager;
import com.example.livedata_bus.LiveDataBus;

class UndrillRangeTask implements Runnable {

    final EDMMShape fromShape;
    final EDMMShape toShape;

    public UndrillRangeTask(EDMMShape fromShape, EDMMShape toShape) {
        this.fromShape = fromShape;
        this.toShape = toShape;
    }

    @Override
    public void run() {
        EDMMShape shapeFrom = fromShape;
        EDMMShape shapeTo = toShape;
        if (shapeFrom == null || !shapeFrom.isDriller()) {
            return;
        }
        EDPage page = shapeFrom.getPage();
        if (page == null) {
            return;
        }
        EDDocument document = page.getDocument();
        if (document == null) {
            return;
        }

        if (ActionManager.sUndoAction == null) {
            ActionManager.beginItemChange(page, ActionManager.getUndoString(33));
            ActionManager.recordStateChange(3);
            ActionManager.commitUndoAction();
        }
        if (shapeFrom != shapeTo) {
            // Shapes on the path that are not drilled are passed over by undrillShapeOrdered
            // itself. If toShape is never met, the walk ends only when getSuperMMShape returns
            // null. Example: from C, whose super is B, whose super is A, to A undrills C and B.
            while (shapeFrom != null) {
                if (shapeFrom.getObjectId() == shapeTo.getObjectId()) {
                    break;
                }
                EDToggleDrill.undrillShapeOrdered(shapeFrom);
                shapeFrom = shapeFrom.getSuperMMShape();
            }
        } else {
            EDToggleDrill.undrillShapeOrdered(shapeFrom);
        }

        EDLayoutMindmap.relayoutPage(page);
        EDItem itemSel = document.getDocAider().getActiveItem();
        EDTool tool = document.getDocAider().getSelectTool();
        if (itemSel != null && tool != null) {
            if (itemSel.asMultiSel() != null) {
                itemSel.asMultiSel().fitBounds();
            }
            tool.updateControls(false);
        }

        page.refreshView();
        document.getDocAider().postDocEvent(15);

        LiveDataBus.get().with("bus_key_doc_change_drill", Boolean.class).postValue(Boolean.TRUE);
    }
}
