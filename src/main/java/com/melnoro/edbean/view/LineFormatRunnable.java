/*
 * Applies a caller-supplied line format to the active item under a mask, as one undoable step. Its
 * targets come from addSelectable on the active item rather than from the current selection. No
 * relayout or bus event follows.
 */
package com.melnoro.edbean.view;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.ShapeFormatAction;

import java.util.Vector;

class LineFormatRunnable implements Runnable {
    final DocAider aider;
    final int mask;
    final EDLineFormat lineFormat;

    public LineFormatRunnable(DocAider aider, int mask, EDLineFormat lineFormat) {
        this.aider = aider;
        this.mask = mask;
        this.lineFormat = lineFormat;
    }

    @Override
    public void run() {
        if (aider.getActivePage() == null || aider.getActiveItem() == null) {
            return;
        }

        Vector<EDItem> vDestShapes = new Vector<>();
        EDItem pObjMain = aider.getActiveItem();
        if (pObjMain == null) {
            return;
        }

        pObjMain.addSelectable(vDestShapes, true);
        ShapeFormatAction act = new ShapeFormatAction(
                vDestShapes, mask, ActionManager.getUndoString(41));
        aider.getActionManager().pushUndo(act);

        // For masks 107 and 109 the incoming format takes over the item's current end or start
        // head. Applying it therefore leaves that head unchanged. Note that this writes into the
        // caller's lineFormat object.
        if (mask == 107) {
            lineFormat.setStrokeEndHead(pObjMain.getLineFormat().getStrokeEndHead());
        } else if (mask == 109) {
            lineFormat.setStrokeStartHead(pObjMain.getLineFormat().getStrokeStartHead());
        }

        pObjMain.applyLineFormat(this.lineFormat, mask);
        pObjMain.clearOpeFlags(32);

        if (aider.viewListener != null) {
            aider.viewListener.onDismiss();
        }
    }
}
