/*
 * Receives the results of sharing operations, with one method per EPersonal event type: share
 * signs and their global variants, share links, the shared file list and deleting a shared file.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EPersonal;
import com.example.annotation.NetListener;

@NetListener
public interface ShareListener {

    void onShareSign(EPersonal.EDShareSignEvent fileEvent);

    void onShareFileDelete(EPersonal.EDShareFileDeleteEvent event);

    void onShareSignGlobal(EPersonal.EDShareSignGlobalEvent event);

    void onUpdateShareSign(EPersonal.EDUpdateShareSignEvent fileEvent);

    void onUpdateShareSignGlobal(EPersonal.EDUpdateShareSignGlobalEvent event);

    void onShareLink(EPersonal.EDShareLinkEvent event);

    void onShareFileList(EPersonal.EDShareFileListEvent fileEvent);
}
