/*
 * Room-mapped partial row linking a download id to a file id and a modify flag.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

public class ModifyFile {
    @ColumnInfo
    public int downloadId;
    /**
     * Declared long here, while the other request rows keep fileId as int.
     */
    @ColumnInfo
    public long fileId;
    @ColumnInfo
    public long modifyFlag;

    public ModifyFile(int downloadId, long fileId, long modifyFlag) {
        this.downloadId = downloadId;
        this.fileId = fileId;
        this.modifyFlag = modifyFlag;
    }
}
