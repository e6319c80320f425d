/*
 * Contract for refreshing one item's display within a given view.
 */
package com.melnoro.edbean.view.edview2;

import com.melnoro.edbean.edobject.EDItem;

public interface EDViewController {
    void refreshItem(IEDView view, EDItem edItem);
}
