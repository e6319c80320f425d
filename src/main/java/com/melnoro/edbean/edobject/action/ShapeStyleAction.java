/*
 * Builds a layout undo action for applying a shape style to one shape or to every shape of a
 * multi-selection. When all affected shapes are relat connectors or boundaries without sub-shapes,
 * only those shapes are recorded and no layout is requested. Otherwise every item on the host page
 * is recorded, with a mask that depends on its kind and on whether it is selected.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;

import java.util.Vector;

public class ShapeStyleAction extends LayoutAction {
    public ShapeStyleAction(EDItem _pItem) {
        super(null, ActionManager.getUndoString(34));
        // A null item, an empty selection or a missing host page returns early with nothing
        // recorded.
        if (_pItem == null)
            return;
        Vector<EDShape> vShape = new Vector<>();

        if (_pItem.asShape() != null) {
            EDShape pShape = _pItem.asShape();
            vShape.add(pShape);
        } else if (_pItem.asMultiSel() != null) {
            _pItem.asMultiSel().collectShapes(vShape);
        }

        if (vShape.size() == 0)
            return;


        EDPage opePage = vShape.firstElement().getHostPage();


        if (opePage == null)
            return;

        setPage(opePage);

        initState();

        boolean isShapeAll = true;
        for (int i = 0; i < vShape.size(); ++i) {
            // A shape keeps isShapeAll true only if it is a relat connector, or a boundary whose
            // sub-shape count is 0; any other shape forces the full-page path.
            if (vShape.get(i).asRelatConnector() == null && (vShape.get(i).asBoundary() == null || vShape.get(i).getSubShapeCount() != 0)) {
                isShapeAll = false;
                break;
            }
        }

        if (isShapeAll) {
            for (int i = 0; i < vShape.size(); i++) {
                int nMask = 518;
                addUndoItem(vShape.get(i), nMask);
            }

            return;
        }

        //直接把所有Shape标识为记录数据。
        m_isNeedLayout = true;
        for (int i = 0; i < opePage.getChildCount(); ++i) {
            EDItem pTempShape = opePage.getChild(i).asItem();
            if (pTempShape != null) {
                if (pTempShape.isImageLike())
                {
                    addUndoItem(pTempShape, 2);
                } else {
                    if (pTempShape.asConnector() != null || pTempShape.asBoundary() != null) {
                        // asShape() returns null for non-shapes, and contains(null) is false, so
                        // such items take the unselected branch.
                        if (vShape.contains(pTempShape.asShape())) {
                            addUndoItem(pTempShape, 518);
                        } else {
                            addUndoItem(pTempShape, 6);
                        }
                    } else {
                        // A selected ordinary shape gets 8710, which is the connector mask 518
                        // plus bit 8192. Unselected callouts get 6 and all other unselected items
                        // get 2.
                        if (vShape.contains(pTempShape.asShape())) {
                            int nMask = 8710;
                            addUndoItem(pTempShape, nMask);
                        } else {
                            if (pTempShape.asCallout() != null)
                            {
                                addUndoItem(pTempShape, 6);
                            } else {
                                addUndoItem(pTempShape, 2);
                            }
                        }
                    }
                }
            }
        }
    }
}
