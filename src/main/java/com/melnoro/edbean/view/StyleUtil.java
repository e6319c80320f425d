package com.melnoro.edbean.view;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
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
     * branch and text, as EDItem.applyTheme does as default).
     */
    public static void resetStyle() {
        reset(true);
    }

    /**
     * Drops the own text format of the active item and gives its text the theme's text style, and
     * returns the item, or null without one.
     */
    public static EDItem resetTextFormat() {
        return reset(false);
    }

    /**
     * Both resets, as one undo step ("Reset Topic Style"); the map is laid out again for the
     * item's new size.
     */
    private static EDItem reset(boolean withShape) {
        EDItem item = getActiveItem();
        if (item == null || item.getText() == null && !withShape) {
            return item;
        }
        EDPage page = item.getHostPage();
        ActionManager.recordPageAction(page, 64);
        ActionManager.recordItemChangeAll(item);
        EDShape shape = item.asShape();
        if (item.getText() != null) {
            item.getText().getTextBlock().resetFormatting();
            if (shape != null) {
                page.getTheme().applyTextStyle(page.getDocument().getThemeManager(), item.getText().getTextFormat(),
                        shape.getType(), shape.getLevelDepth(), shape.getLevelIndex(page.getTheme().getRainbow()), true);
            }
        }
        if (withShape && item.asMMShape() != null) {
            item.applyTheme(page.getTheme(), true);
        }
        ActionManager.commitUndoAction();
        item.onDetached();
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
