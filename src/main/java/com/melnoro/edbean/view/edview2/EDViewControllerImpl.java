/*
 * Implements refreshItem by passing only the view to TextShowWithSvg.saveEditContent, and declares
 * two public constants.
 */
package com.melnoro.edbean.view.edview2;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;

public class EDViewControllerImpl implements EDViewController {

    public static final boolean CAN_SWAP_PAGE_SET = true;
    public static final float MIN_SCALE = 0.1f;

    @Override
    public void refreshItem(IEDView view, EDItem edItem) {
        TextShowWithSvg.saveEditContent(view);
    }
}
