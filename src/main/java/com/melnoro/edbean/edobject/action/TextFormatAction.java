/*
 * Builds a layout undo action for a text format change on a set of shapes, and always requests a
 * relayout. Format types 64, 32 and 16 record every item on the host page. Any other type records
 * only the passed shapes with one fixed mask. The page is set from the first shape before
 * initState and before any recording.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;

import java.util.Vector;

public class TextFormatAction extends LayoutAction {
    public TextFormatAction(Vector<EDItem> vShape, int nFormatType, String szActName) {
        super(null, szActName);
        if (vShape.size() == 0)
            return;
        EDPage opePage = vShape.firstElement().getHostPage();
        if (opePage == null)
            return;

        setPage(opePage);

        initState();

        m_isNeedLayout = true;

        // For these three types, every page item is recorded. Selected items get 2066, or 10258
        // for MM shapes, and connectors, boundaries and callouts add bit 4.
        if (nFormatType == 64 || nFormatType == 32 || nFormatType == 16) {
            for (int i = 0; i < opePage.getChildCount(); ++i) {
                EDItem pTempShape = opePage.getChild(i).asItem();
                if (pTempShape != null) {
                    if (pTempShape.isImageLike())
                    {
                        addUndoItem(pTempShape, 2);
                    } else {
                        int nMask = 2;
                        if (vShape.contains(pTempShape))
                            nMask = pTempShape.asMMShape() != null ? 10258 : 2066;
                        if (pTempShape.asConnector() != null || pTempShape.asBoundary() != null || pTempShape.asCallout() != null)
                            nMask |= 4;
                        addUndoItem(pTempShape, nMask);
                    }
                }
            }
        } else {
            for (int i = 0; i < vShape.size(); ++i) {
                EDItem ptrItem = vShape.get(i);
                // 10262 equals 2066 | 0x2000 | 4, the widest of the masks above, and it is used
                // for every passed item regardless of kind.
                int nMask = 10262;
                addUndoItem(ptrItem, nMask);
            }
        }
    }

    @Override
    public boolean undo() {
        return super.undo();
    }
}
