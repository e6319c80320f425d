/*
 * Records a theme change on a page so it can be swapped back. The constructor clones the page's
 * theme and fill, keeps its format mask, and records page items with a mask chosen by the change
 * type. undo installs clones of those snapshots, keeps the displaced page values as the new
 * snapshots, restores the recorded page and item data, posts a document event, and returns the
 * result of rerunning the layout.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.view.DocAider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThemeAction extends LayoutAction {
    /**
     * Change types accepted by the constructor; any other value takes the TA_Theme label.
     */
    public static final int TA_Theme = 0;
    public static final int TA_ThemeColor = 1;
    public static final int TA_ThemeEffect = 2;
    public static final int TA_ThemeShape = 3;
    public static final int TA_ThemeText = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeActionType {
    }

    /**
     * Change type given at construction; it selects the label and the recording masks.
     */
    private int mType;
    private EDTheme mTheme;
    /**
     * Page fill and format mask to install on the next undo; each undo replaces them with the
     * values it displaced.
     */
    private EDPaint mPageFormat;
    private int mFormatMask;

    public ThemeAction(EDPage page, @ThemeActionType int type) {
        super(page, "");
        if (mPage == null || page == null)
            return;


        // TA_ThemeEffect and TA_ThemeShape share the same label string (51).
        if (type == TA_ThemeColor) {
            mActName = ActionManager.getUndoString(52);
        } else if (type == TA_ThemeText) {
            mActName = ActionManager.getUndoString(53);
        } else if (type == TA_ThemeEffect) {
            mActName = ActionManager.getUndoString(51);
        } else if (type == TA_ThemeShape) {
            mActName = ActionManager.getUndoString(51);
        } else {
            mActName = ActionManager.getUndoString(50);
        }

        mType = type;

        mTheme = page.getTheme().clone();
        mPageFormat = page.getFill().clone();
        mFormatMask = page.getFormat().getFmtMask();


        // A color-only change records each item with 1920, requests no layout and returns before
        // the masks below.
        if (mType == TA_ThemeColor) {
            for (int i = 0; i < page.getChildCount(); ++i) {
                EDObject pItem = page.getChild(i);
                EDItem pTempShape = (pItem != null) ? pItem.asItem() : null;
                if (pTempShape != null)
                    addUndoItem(pTempShape, 1920);
            }

            return;
        }

        m_isNeedLayout = true;


        // An unknown type keeps 0 here, so its non-image items record only the bits added below.
        int nMask = 0;
        if (mType == TA_ThemeText)
            nMask = 2066;
        else if (mType == TA_ThemeEffect)
            nMask = 1938;
        else if (mType == TA_ThemeShape)
            nMask = 2101254;
        else if (mType == TA_Theme)
            nMask = 2105238;

        for (int i = 0; i < page.getChildCount(); ++i) {
            EDObject pItem = page.getChild(i);
            EDItem pTempShape = (pItem != null) ? pItem.asItem() : null;
            if (pTempShape != null) {
                if (pTempShape.isImageLike())
                {
                    addUndoItem(pTempShape, 2);
                    continue;
                }

                // For example, a TA_ThemeText MM connector gets 2066 | 0x2000 | 4 = 10262.
                // Image-like items always get 2 and skip these additions.
                int nItemMask = nMask;
                if (pTempShape.asMMShape() != null)
                    nItemMask |= 0x2000;
                if (pTempShape.asConnector() != null || pTempShape.asBoundary() != null || pTempShape.asCallout() != null)
                    nItemMask |= 4;
                addUndoItem(pTempShape, nItemMask);
            }
        }
    }

    @Override
    public void clearPage() {
        mTheme = null;
        if (null != mPageFormat) {
            mPageFormat.reset2();
            mPageFormat = null;
        }
        // Snapshots are dropped before the base class clears its own state.
        super.clearPage();
    }

    @Override
    public boolean undo() {
        if (mPage == null)
            return false;
        DocAider docAider = mPage.getDocument().getDocAider();
        if (mPage == null || docAider == null)
            return false;

        EDPaint pageFormat = mPage.getFill();
        int format = mPage.getFormat().getFmtMask();
        EDTheme theme = mPage.getTheme();

        // Clones are installed, so the page never holds the stored snapshot objects themselves;
        // the displaced page objects become the next snapshots.
        mPage.setFill(mPageFormat.clone());
        mPage.getFormat().setFmtMask(mFormatMask);
        mPage.setTheme(mTheme.clone());

        mPageFormat = pageFormat;
        mFormatMask = format;
        mTheme = theme;

        // Page and item data are restored only after the theme and fill are swapped, and the
        // layout is rerun last.
        restorePageState();
        swapItemData();

        docAider.postDocEvent(12);

        return super.applyLayout();
    }
}
