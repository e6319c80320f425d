/*
 * Saves one topic shape's hyperlink sheet along with the inherited page and item snapshot, and on
 * undo or redo swaps the saved sheet with the shape's current one. The shape is looked up again by
 * object id, so the action keeps only the id.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;

public class HyperlinkAction extends LayoutAction{
    private EDHyperlinkSheet mHyperlinks;
    private int mShapeId;

    public HyperlinkAction(EDMMShape aShape, String actName) {
        super(aShape!=null ? aShape.getHostPage() : null, actName);
        // With no shape or no host page the action stays empty; mPage is then null and undo
        // returns false before it touches mHyperlinks.
        if (aShape == null) return;
        if (this.mPage == null) return;
        initState();
        mHyperlinks = new EDHyperlinkSheet();
        mShapeId = aShape.getObjectId();
        mHyperlinks.copyFrom(aShape.getHyperlinkSheets());
    }

    @Override
    public void clearPage(){
        if (mHyperlinks != null){
            mHyperlinks.clearLinks();
            mHyperlinks = null;
        }
        super.clearPage();
    }

    @Override
    public boolean undo(){
        if (mPage == null) return false;
        super.undo();
        if (mPage != null){
            EDObject obj = mPage.getObjectById(mShapeId);
            EDMMShape shape = obj != null ? obj.asMMShape():null;
            // Three-way swap through newLinks: the current links go into a temporary copy, the
            // saved links go onto the shape, and the copy becomes the saved state for the next
            // call. If the shape is gone, the saved links are kept.
            if (shape != null){
                EDHyperlinkSheet newLinks = new EDHyperlinkSheet();
                newLinks.copyFrom(shape.getHyperlinkSheets());
                shape.getHyperlinkSheets().copyFrom(mHyperlinks);
                mHyperlinks.copyFrom(newLinks);
            }
        }
        // applyLayout runs again here after the swap; super.undo already ran it once before the
        // links changed.
        return super.applyLayout();
    }
}
