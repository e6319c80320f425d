/*
 * Handles the active item for an IEDView.
 */
package com.melnoro.edbean.view.controller;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.view.edview2.IEDView;

public interface EDViewController {
    void handleItem(IEDView iedView, EDItem activeAtom);
}
