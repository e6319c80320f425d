/*
 * Declares the operations an editor for shape text exposes: setting the edit mode, confirming,
 * cancelling, committing or stopping an edit, moving the cursor, inserting and styling text, undo
 * and redo, clipboard actions, and access to the current EditItem and edit bounds.
 */
package com.melnoro.edbean.view.edview2.editview;

import android.graphics.RectF;
import android.text.SpannableString;

import com.example.livedata_bus.BusEvent;

/**
 * 编辑控制器
 */
public interface IEDShapeEditController {

    void setEditMode(int editMode);

    boolean isEditing();

    void confirmEdit();

    void cancelEdit();

    void setScale(float scaleFactor);

    void setEditPoint(float x, float y);

    void insertText(CharSequence text);

    void moveCursor(int moveBy);
    void setCursorIndex(int index);
    BusEvent.EditCursorState getCursorState();

    void setTextStyle(int style);

    void undo();
    void redo();

    void commitEdit();
    /**
     * 停止编辑
     */
    void stopEditing();

    void reset();

    /** Lays the edit view out again while an edit is open; refreshBounds also recomputes its bounds. */
    void refreshEditViewState(boolean refreshBounds);

    RectF getEditBounds();

    EditItem getEditItem();

    /**
     * An EditItem carries either a plain item or a table and cell as the edit target.
     */
    void setEditItem(EditItem item);

    void deleteSelection();

    void copyText();

    void pasteText();

    void applyStyledText(boolean textStyleApply, SpannableString spannableString);
}
