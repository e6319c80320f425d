package com.melnoro.edbean.view;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.text.EDText;

/**
 * Style checks and resets for items, used by the bubble menu, paste and the style panels. An item
 * has its own style when its branch format carries style flags, or, with withText, when its text
 * has its own format.
 */
public class StyleUtil {

    /**
     * True when the item, or one of its direct children, shows an image.
     */
    public static boolean isStyled(EDItem item) {
        return item != null && item.hasImageInTree();
    }

    public static boolean hasStyleFlag(EDItem item, boolean withText) {
        if (item == null) {
            return false;
        }
        EDMMShape shape = item.asMMShape();
        if (shape != null && shape.getBranchFormat().getStyleMask() != 0) {
            return true;
        }
        EDText text = item.getText();
        return withText && text != null && text.getTextBlock().hasCustomFormat();
    }

    public static boolean hasCustomStyle(EDItem item, boolean withText) {
        return hasStyleFlag(item, withText);
    }

    public static boolean canResetStyle(EDItem item, boolean withText) {
        return hasStyleFlag(item, withText);
    }

    /**
     * Drops the active item's own text format, then gives it the theme's style again (fill, line,
     * branch and text, as EDItem.applyTheme does as default), as one undo step ("Reset Topic
     * Style"), and lays the map out again for the item's new size.
     */
    public static void resetStyle() {
        EDItem item = getActiveItem();
        if (item == null) {
            return;
        }
        ActionManager.recordPageAction(item.getHostPage(), 64);
        ActionManager.recordItemChangeAll(item);
        resetTextFormat();
        if (item.asMMShape() != null) {
            item.applyTheme(item.getHostPage().getTheme(), true);
        }
        ActionManager.commitUndoAction();
        item.onDetached();
    }

    /**
     * Drops the own text format of the active item and returns the item, or null without one.
     */
    public static EDItem resetTextFormat() {
        EDItem item = getActiveItem();
        if (item == null || item.getText() == null) {
            return item;
        }
        item.getText().getTextBlock().resetFormatting();
        if (item.getHostPage() != null) {
            item.getHostPage().refreshView();
        }
        return item;
    }

    /**
     * Nothing is cached here: each check reads the item itself, so there is nothing to drop.
     */
    public static void resetStyleCache() {
    }

    private static EDItem getActiveItem() {
        EDDocument doc = DocManager.getActiveDocument();
        return doc != null && doc.getDocAider() != null ? doc.getDocAider().getActiveItem() : null;
    }
}
