/*
 * Callbacks for personal-file operations: folder creation, uploads, moves, copies, soft deletes,
 * two-way links and the recycle bin. Each method receives its own EPersonal event type, and the
 * interface carries the NetListener annotation.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EPersonal;
import com.example.annotation.NetListener;

@NetListener
public interface ShowListener {

    void onCreateFolder(EPersonal.EDCreateFolderEvent event);

    void onUploadFile(EPersonal.EDUploadFileEvent event);

    void onUploadFinish(EPersonal.EDUploadFinishEvent event);

    void onMoveFile(EPersonal.EDMoveFileEvent event);

    void onCopyFile(EPersonal.EDCopyFileEvent event);

    void onMoveFolder(EPersonal.EDMoveFolderEvent event);

    void onUploadShareFile(EPersonal.EDUploadShareFileEvent event);

    void onRestoreFromRecycleBin(EPersonal.EDRestoreFromRecycleBinEvent event);

    void onSoftDelete(EPersonal.EDSoftDeleteEvent event);

    void onTwoWayLink(EPersonal.EDTwoWayLinkEvent event);

    /**
     * Two recycle-bin list callbacks exist, one taking EDRecycleBinFileListEvent and one taking
     * EDRecycleBinFileListEventV2.
     */
    void onRecycleBinFileList(EPersonal.EDRecycleBinFileListEvent event);

    void onRecycleBinFileListV2(EPersonal.EDRecycleBinFileListEventV2 event);

    void onDeleteFromRecycleBin(EPersonal.EDDeleteFromRecycleBinEvent event);

    void onDeleteToRecycleBin(EPersonal.EDDeleteToRecycleBinEvent event);

}
