/*
 * Builds a layout undo action for a format change on a set of shapes. It chooses which items to
 * record, and with which mask, from the format type. All shapes are assumed to sit on the page of
 * the first shape. That page is set before initState runs, and only then are items recorded. The
 * addUndoItem override makes every recorded group pull in its children as well.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;

import java.util.Vector;

public class ShapeFormatAction extends LayoutAction {
    public ShapeFormatAction(Vector<EDItem> vShape, int nFormatType, String szActName) {
        super(null, szActName);
        // An empty selection, or a first shape with no host page, leaves the action with no page
        // and nothing recorded.
        if (vShape.size() == 0)
            return;
        EDPage opePage = vShape.firstElement().getHostPage();

        if (opePage == null)
            return;

        setPage(opePage);

        initState();

        // Type 101 triggers a relayout, so every item on the page is recorded, not only the
        // selection.
        if (nFormatType == 101) {
            m_isNeedLayout = true;

            for (int i = 0; i < opePage.getChildCount(); ++i) {
                EDObject pItem = opePage.getChild(i);
                EDItem pTempShape = (pItem != null) ? pItem.asItem() : null;
                if (pTempShape != null) {
                    if (pTempShape.isImageLike())
                    {
                        addUndoItem(pTempShape, 2);
                    } else {
                        int nMask = 2;
                        // Selected non-image items get a wider mask, and MM shapes get a different
                        // one (8706 instead of 514). Connectors, boundaries and callouts also get
                        // bit 4 OR-ed in, so a selected connector ends up with 514 | 4 = 518.
                        if (vShape.contains(pTempShape))
                            nMask = pTempShape.asMMShape() != null ? 8706 : 514;
                        if (pTempShape.asConnector() != null || pTempShape.asBoundary() != null || pTempShape.asCallout() != null)
                            nMask |= 4;
                        addUndoItem(pTempShape, nMask);
                    }
                }
            }

            return;
        }

        // Ranges are tested in order, and 256 is the fallback. For example, type 25 falls in 20–98
        // and gives 1024, and type 450 matches nothing and keeps 256. Type 101 never reaches this
        // point.
        int nMask = 256;
        if (nFormatType >= 100 && nFormatType <= 430) {
            nMask = 768;
        } else if (nFormatType >= 500 && nFormatType < 899)
        {
            nMask = 128;
        } else if (nFormatType == 9) {
            nMask = 4104;
        } else if (nFormatType == 10) {
            nMask = 131088;
        } else if (nFormatType >= 20 && nFormatType < 99)
        {
            nMask = 1024;
        }


        // Outside type 101, only the passed shapes (and their group children) are recorded.
        for (int i = 0; i < vShape.size(); ++i) {
            addUndoItem(vShape.get(i), nMask);
        }
    }

    @Override
    public void addUndoItem(EDItem pShape, int nMask) {
        super.addUndoItem(pShape, nMask);

        // Recursion covers nested groups to any depth, and every descendant is recorded with the
        // parent's mask.
        if (pShape.asGroup() != null) {
            for (int i = 0; i < pShape.getChildCount(); ++i) {
                EDItem pChild = pShape.getChild(i).asItem();
                if (pChild != null) {
                    addUndoItem(pChild, nMask);
                }
            }
        }
    }
}
