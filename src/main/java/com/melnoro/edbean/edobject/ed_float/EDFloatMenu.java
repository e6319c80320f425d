/*
 * Tracks a floating menu for a shape: its box, its item indexes and a row layout type, and maps a
 * touch point to the row under it. The constructor calls reset, so a new menu starts with no
 * shape, no items, an empty box and type 2.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDShape;

import java.util.Vector;

/**
 * 浮动菜单的辅助工具。
 * Floating menu bean
 */

public class EDFloatMenu {
    final RectF box;
    int mTaskID;
    @Nullable
    EDShape shape;
    // 菜单子项列表
    // Menu item indexes
    final Vector<Integer> indexes;
    int mType;

    public EDFloatMenu() {
        indexes = new Vector<>();
        box = new RectF();
        reset();
    }

    public void reset() {
        shape = null;
        box.set(0, 0, 0, 0);
        mTaskID = 0;
        mType = 2;
        indexes.clear();
    }

    public Vector<Integer> getIndexes() {
        return indexes;
    }

    /**
     * @param pointF 点击点，Click point
     * @return 子菜单索引值加50，未命中时为-1，item index plus 50, or -1
     */
    public int indexAt(PointF pointF) {
        if (indexes.size() == 0) {
            return -1;
        }
        // The accepted area is a little larger than the box: 8 beyond the left and right sides, 1
        // above and 5 below.
        if (pointF.x < box.left - 8
                || pointF.x > box.left + box.width() + 8
                || pointF.y < box.top - 1
                || pointF.y > box.top + box.height() + 5) {
            return -1;
        }
        // Rows are 36 tall for type 2 and 22 otherwise; e.g. in type 2 a touch 80 below box.top
        // gives row 2.
        float cellHeight = mType == 2 ? 36 : 22;
        int index = (int) ((pointF.y - box.top) / cellHeight);
        // The box height need not match the item count, so a row past the last item, or one
        // reached through the 5-pixel bottom margin, still returns -1.
        if (index < 0 || index >= indexes.size()) {
            return -1;
        }
        return index + EDConst.eHover_Menu;
    }

    public EDShape getShape() {
        return shape;
    }

    public int getType() {
        return mType;
    }
}
