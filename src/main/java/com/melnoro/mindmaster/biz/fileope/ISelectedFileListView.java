/*
 * Receiver of operation results that also supplies the lifecycle owner for observers.
 */
package com.melnoro.mindmaster.biz.fileope;

import androidx.lifecycle.LifecycleOwner;

public interface ISelectedFileListView {

    LifecycleOwner getLifecycleOwner();

    void onOperationResult(int type, boolean succ);

}
