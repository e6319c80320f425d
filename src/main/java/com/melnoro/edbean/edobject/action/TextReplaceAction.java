/*
 * Builds a layout undo action for replacing text, recording every item on the given page and
 * requesting a relayout. Images get mask 2. Items in the passed list get 18, or 8210 for MM
 * shapes. Connectors, boundaries and callouts add bit 4.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;

import java.util.List;

public class TextReplaceAction extends LayoutAction {
    public TextReplaceAction(EDPage opePage, List<EDItem> vShape, String szActName) {
        super(opePage, szActName);

        // A null page leaves nothing recorded and no layout requested.
        if (opePage == null)
            return;

        m_isNeedLayout = true;

        for (int i = 0; i < opePage.getChildCount(); ++i) {
            EDItem pTempShape = opePage.getChild(i).asItem();
            if (pTempShape != null) {
                if (pTempShape.isImageLike())
                {
                    addUndoItem(pTempShape, 2);
                } else {
                    int nMask = 2;
                    // Membership is tested with the list's equals-based contains, so an item
                    // counts as changed only if it appears in vShape.
                    if (vShape.contains(pTempShape))
                        nMask = pTempShape.asMMShape() != null ? 8210 : 18;
                    if (pTempShape.asConnector() != null || pTempShape.asBoundary() != null || pTempShape.asCallout() != null)
                        nMask |= 4;
                    addUndoItem(pTempShape, nMask);
                }
            }
        }
    }
}
