/*
 * Describes the target of an edit: either a plain item or, when a special image holding a table is
 * touched, one cell of that table. The constructor picks the case from the item and touch point
 * and records it in editFlag, and the is/has queries read that flag together with the fields set
 * with it. getItemPoint supplies the item position used to turn the touch point into table
 * coordinates and, for plain items, the text edit position.
 */
package com.melnoro.edbean.view.edview2.editview;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.table.EDTable;

/**
 * 编辑Item，可以是普通对象、特殊Image：表格的单元格
 */
public class EditItem implements Cloneable {

    EDItem edItem;
    EDTable edTable;

    EDTable.EDTableCell edTableCell;

    /**
     * The touch point, in the same coordinates as getItemPoint; it is null when the edit was not
     * started by a touch.
     */
    PointF actionPoint;
    /**
     * 0 ：普通编辑项
     * 1 ：表格内编辑项
     */
    int editFlag;

    public EditItem(EDItem edItem, PointF actionPoint) {
        this.actionPoint = actionPoint;
        // Table mode needs both a special image and a touch point; a null item or a null point
        // falls through to plain mode.
        if (edItem != null && edItem.isSpecialImage() && actionPoint != null) {
            this.editFlag = 1;
            this.edItem = edItem;
            EDTable table = edItem.asImage().getTable();
            edTable = table;
            // edItem must already be assigned because getItemPoint reads it; the touch point minus
            // this position gives the table-local point passed to findCellAt.
            PointF pointF = getItemPoint();
            edTableCell = edTable.findCellAt(new PointF(actionPoint.x - pointF.x, actionPoint.y - pointF.y), null);
            // When no cell is hit, the edit moves to the parent shape only if that shape contains
            // the point; otherwise editFlag stays 1 with a null cell, so isTableCellEdit and
            // isPlainItem both return false.
            if (edTableCell == null) {
                if (edItem.getParent() != null && edItem.getParent().asShape() != null) {
                    EDItem parentItem = edItem.getParent().asMMShape();
                    if (parentItem.containsPoint(actionPoint)) {
                        this.edItem = parentItem;
                        this.edTable = null;
                        this.editFlag = 0;
                    }
                }
            }
        } else {
            this.editFlag = 0;
            this.edItem = edItem;
        }
    }

    public EditItem(EDItem edItem) {
        this(edItem, null);
    }

    @Override
    public EditItem clone() {
        // The one-argument constructor takes the plain path with no cell lookup; the fields copied
        // afterwards let the clone keep the table state.
        EditItem editItem = new EditItem(this.edItem);
        editItem.editFlag = this.editFlag;
        editItem.edTable = this.edTable;
        editItem.edTableCell = this.edTableCell;
        editItem.actionPoint = this.actionPoint;
        return editItem;
    }

    public PointF getActionPoint() {
        return actionPoint;
    }

    public EDItem getEditItem() {
        return edItem;
    }

    public EDTable getEditTable() {
        return edTable;
    }

    public EDTable.EDTableCell getEditTableCell() {
        return edTableCell;
    }

    public PointF getItemPoint() {
        PointF pointF = new PointF();
        if (edItem != null && edItem.isSpecialImage()) {
            if (edItem.getParent() != null && edItem.getParent().asMMShape() != null) {
                // A child image's bottom-left is treated as relative to its parent shape and added
                // to the parent's bottom-left.
                pointF = edItem.getParent().asMMShape().getBottomLeft();

                PointF up = edItem.getBottomLeft();
                pointF.offset(up.x, up.y);
            } else {
                pointF = edItem.getBottomLeft();
            }
        } else if (isPlainItem()) {
            pointF = edItem.getText().getEditPosition();
        }
        return pointF;
    }

    public boolean hasParentTarget() {
        return editFlag == 0 && edItem != null && edItem.asMMShape() != null;
    }

    public boolean hasParentAnchor() {
        return editFlag == 0 && edItem != null && edItem.asRelatConnector() != null;
    }

    public boolean isPlainItem() {
        return editFlag == 0 && edItem != null;
    }

    public boolean isTableCellEdit() {
        return editFlag == 1 && edTable != null && edTableCell != null;
    }
}
