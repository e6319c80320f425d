/*
 * Snapshots every item on a page for a numbering change, with the same type split as
 * LayoutAction.collectUndoItems but a fixed mask of 40962 (0xA002). Unlike collectUndoItems it
 * leaves m_isNeedLayout false, so applyLayout relayouts only when relayoutShape reports a change.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;

public class NumberingAction extends LayoutAction{
    public NumberingAction(EDPage page, String actName) {
        super(page, actName);
        if (page == null) return;
        int mask = 40962;
        EDObject obj; EDItem item;
        for (int i=0; i < page.getChildCount(); i++){
            obj = page.getChild(i);
            item = obj != null ? obj.asItem() : null;
            if (item == null) continue;
            if (item.isImageLike()){
                addUndoItem(item, 2);
                continue;
            }

            if (item.asConnector() != null || item.asBoundary() != null || item.asCallout() != null){
                addUndoItem(item, mask | 4);
                continue;
            }

            addUndoItem(item, mask);
        }

    }
}
