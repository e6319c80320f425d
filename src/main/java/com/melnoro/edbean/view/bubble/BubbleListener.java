/*
 * Declares the callbacks a bubble menu raises: shape selection, change, move and deletion; item
 * selection, copy and ungrouping; copy, cut and paste; undo, redo and edit-state updates;
 * alignment, grouping, select-all, zoom reset, menu opening, menu type changes and dismissal.
 */
package com.melnoro.edbean.view.bubble;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;

public interface BubbleListener {
    void onShapeChanged(EDMMShape mmShape);

    void onItemSelected(EDItem edItem);

    void onBubbleDismissed();

    void onShapeSelected(EDMMShape mmShape);

    void onEditStateChanged(boolean HaveEdit, boolean HaveRedo);

    void onMenuTypeChanged(int menuType);

    void onOpenMenu();

    void onAlignLeft();

    void onAlignCenter();

    void onAlignRight();

    void onCopy();

    void onCut();

    void onPaste();

    void onShapeMoved(EDMMShape mmShape);

    void onRedo();

    void onUndo();

    void onItemCopied(EDItem edItem);

    void onItemUngrouped(EDItem edItem);

    void onShapeDeleted(EDMMShape mmShape);

    void onGroup();

    void onSelectAll();

    void onZoomReset();
}
