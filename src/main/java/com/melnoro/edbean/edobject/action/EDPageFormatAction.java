/*
 * Toggles a page's overlap setting as an undoable edit, adding a before and after page format to
 * the layout snapshot inherited from LayoutAction. Each direction writes the chosen format's
 * align-width, overlap and free-floating flags onto the page, stores a clone of that format in the
 * format manager's map under the page id, and announces the change on the overlap bus key.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.format.EDPageFormat;
import com.example.livedata_bus.LiveDataBus;

public class EDPageFormatAction extends LayoutAction {
    private EDPageFormat preEdPageFormat,nextEdPageFormat;
    public EDPageFormatAction(EDPage aPage, String actName) {
        super(aPage, actName);
        // mPage is dereferenced without a check, so the page must not be null.
        preEdPageFormat = mPage.getDocument().getDocAider().getPageFormat();
        nextEdPageFormat = preEdPageFormat.clone();
        // (overlap + 1) % 2 maps 0 to 1 and 1 to 0.
        nextEdPageFormat.setOverLap((nextEdPageFormat.getOverLap()+1)%2);//切换
    }

    @Override
    public boolean redo() {
        // Redo runs the inherited restore and layout first and then writes the new flags, while
        // undo below writes the old flags before its inherited restore.
        boolean b =super.redo();
        mPage.setAlignWidth2(nextEdPageFormat.getAlignWidth() == 1);
        mPage.setOverlap(nextEdPageFormat.getOverLap() == 1);
        mPage.setFreeFloating(nextEdPageFormat.getFreeFloating()==1);
        // A clone goes into the map, so the map entry and the format held here are separate
        // objects.
        mPage.getDocument().getFormatManager().getPageFormatMap().put(mPage.getPageId(),nextEdPageFormat.clone());
        LiveDataBus.get().with("bus_key_set_overlap").post(true);
        return b;
    }

    @Override
    public boolean undo() {
        mPage.setAlignWidth2(preEdPageFormat.getAlignWidth() == 1);
        mPage.setOverlap(preEdPageFormat.getOverLap() == 1);
        mPage.setFreeFloating(preEdPageFormat.getFreeFloating() ==1);
        mPage.getDocument().getFormatManager().getPageFormatMap().put(mPage.getPageId(),preEdPageFormat.clone());
        LiveDataBus.get().with("bus_key_set_overlap").post(true);
        return super.undo();
    }
}
