/*
 * Applies a color picked for the outline node being edited. Type 1 recolors the selected text and
 * uses the item's border color as its default. Type 2 recolors the selection's background and uses
 * the item's fill color as its default. The styled Spannable is then committed through the
 * fragment adapter's updateNodeText. The logic matches
 * PhoneOutlineFragment.applyTextColorToSelection, and it reads the fragment's adapter and
 * dark-mode state.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.text.Spannable;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.mindmaster.view.app_view.show_file.PickColorDialog;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;

/**
 * 颜色选择回调
 */
class PhoneOutlineColorSelectListener implements PickColorDialog.OnColorSelectListener {

    /**
     * Host fragment whose adapter, context and theme every callback reads.
     */
    PhoneOutlineFragment outline;

    public PhoneOutlineColorSelectListener(PhoneOutlineFragment outline) {
        this.outline = outline;
    }

    @Override
    public void onColorSelected(int color, int type, boolean save) {
        OutlineNode outlineNode = outline.adapter.getEditNode();
        EDDocument doc = DocManager.getActiveDocument();
        // Without an edit node or an active document, nothing is applied.
        if (outlineNode == null || doc == null) return;
        EDItem item = doc.getDocAider().getItemById(outlineNode.getShapeID());
        if (item == null) return;

        DocAider docAider = doc.getDocAider();
        int secColor;
        if (type == 1) {
            //前景色
            secColor = docAider.getItemBorderColor(item);
        } else {
            //背景色
            secColor = docAider.getItemFillColor(item);
        }
        // A color of 0 means "use the item's own color". For example, type 2 with color 0 applies
        // getItemFillColor(item), while a non-zero color is used as is.
        int pickedColor = color == 0 ? secColor : color;

        Spannable spannable = null;
        // Only types 1 and 2 build a Spannable. Any other type leaves it null, so nothing is
        // committed.
        if (type == 1) {
            spannable = outline.adapter.applyStyleToSelection(item.getText().getTextBlock(), 1024, pickedColor);

        } else if (type == 2) {
            spannable = outline.adapter.applyStyleToSelection(null, 2048, pickedColor);

        }
        if (spannable != null) {
            outline.adapter.getOption().updateNodeText(outline.requireContext(), spannable,
                    outline.isDarkMode() ? "#eef0f2" : "#313131"
            ).subscribe();
        }
    }

}
