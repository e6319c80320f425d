/*
 * Applies one chosen start and end arrowhead to every selected shape as a single undoable step. It
 * returns early if there is no active page, no active item or no selection. It then pushes a
 * format action over the selected shapes, sets both arrow ids on each shape's line format and
 * reapplies that format. Finally it posts event 21 on the document bus and dismisses the view
 * listener.
 */
package com.melnoro.edbean.view;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.ShapeFormatAction;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

class ArrowStyleRunnable implements Runnable {
    final DocAider aider;
    final int arrowHeadId;
    final int arrowEndId;

    public ArrowStyleRunnable(DocAider aider, int arrowHeadId, int arrowEndId) {
        this.aider = aider;
        this.arrowHeadId = arrowHeadId;
        this.arrowEndId = arrowEndId;
    }

    @Override
    public void run() {
        if (aider.getActivePage() == null || aider.getActiveItem() == null) {
            return;
        }

        Vector<EDItem> vDestShapes = new Vector<>();
        EDObject pObjMain = aider.getSelectedShape(vDestShapes);
        if (pObjMain == null || vDestShapes.size() == 0) {
            return;
        }

        ShapeFormatAction act = new ShapeFormatAction(
                vDestShapes, 110, ActionManager.getUndoString(42));
        // The action is pushed before any shape is edited, so it is built while the shapes still
        // hold their old arrowheads.
        aider.getActionManager().pushUndo(act);

        for (int i = 0; i < vDestShapes.size(); i++) {
            EDItem pItem = vDestShapes.get(i);
            pItem.getLineFormat().getStrokeStartHead().setArrowID(arrowHeadId);
            pItem.getLineFormat().getStrokeEndHead().setArrowID(arrowEndId);
            // Reapplies with mask 110, the same mask given to the undo action above.
            pItem.applyLineFormat(pItem.getLineFormat(),110);
            pItem.clearOpeFlags(32);
        }

        LiveDataBus.get().with("bus_key_doc_event", Integer.class)
                .post(21);

        if (aider.viewListener != null) {
            aider.viewListener.onDismiss();
        }
    }
}
