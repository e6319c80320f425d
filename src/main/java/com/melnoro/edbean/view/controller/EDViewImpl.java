/*
 * When the active item changes, this either commits or saves the view's editing, depending on
 * device type. On tablets it needs a page listener: with an item it commits the edit, and with no
 * item it reports that the selection was cleared. On other devices it saves the edit content
 * through TextShowWithSvg whatever the item is.
 */
package com.melnoro.edbean.view.controller;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.Device;

public class EDViewImpl implements EDViewController {
    public static final float MIN_SCALE = 0.1f;

    public static final boolean CAN_SWAP_PAGE_SET = true;

    @Override
    public void handleItem(IEDView iedView, EDItem activeAtom) {
        if(Device.getInstance().isTablet()) {
            if(iedView.getPageListener()!=null) {
                if (activeAtom != null) {
                    iedView.commitEdit();
                } else {
                    iedView.getPageListener().onSelectionCleared();
                }
            }
        }else{
            TextShowWithSvg.saveEditContent(iedView);
        }
    }
}
