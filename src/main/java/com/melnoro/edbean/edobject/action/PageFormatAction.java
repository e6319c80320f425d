/*
 * Saves a page's fill and format mask and swaps them with the page's current ones on each call, so
 * redo is the same as undo. It keeps no layout or selection snapshot, and after the swap it posts
 * document event 12.
 */
package com.melnoro.edbean.edobject.action;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.view.DocAider;

public class PageFormatAction extends EDOpeAction{
    EDPaint mPageFormat;
    int mFormatMask;

    public PageFormatAction(EDPage page, String actName) {
        super(page, actName);
        if (mPage == null) return;

        // An empty name is replaced by the page-background edit name.
        if (TextUtils.isEmpty(mActName)) mActName = ActionManager.getUndoString(UndoPageBkgnd);
        this.mPageFormat = mPage.getFill().clone();
        this.mFormatMask = mPage.getFormat().getFmtMask();
    }

    @Override
    public void clearPage(){
        // After clearPage the page is null, so undo returns false before it reads mPageFormat.
        if (mPageFormat != null){
            mPageFormat.reset2();
            mPageFormat = null;
        }
        super.clearPage();
    }

    @Override
    public boolean redo() {
        return undo();
    }

    @Override
    public boolean undo() {
        if (this.mPage == null) return false;
        DocAider aider = this.mPage.getDocument().getDocAider();
        if (aider == null) return false;
        // The current fill is cloned before setFill installs the saved one, and the clone becomes
        // the saved state for the next call.
        EDPaint aFormat = this.mPage.getFill().clone();
        int nFormatMask = this.mPage.getFormat().getFmtMask();
        this.mPage.setFill(this.mPageFormat);
        this.mPage.getFormat().setFmtMask(this.mFormatMask);
        mPageFormat = aFormat;
        mFormatMask = nFormatMask;
        aider.postDocEvent(12);
        return true;
    }
}
