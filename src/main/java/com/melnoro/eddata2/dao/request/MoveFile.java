/*
 * Room-mapped partial row that carries a file's new parent id and cloud path together as one set
 * of values.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

public class MoveFile {
    @ColumnInfo
    public int fileId;
    @ColumnInfo
    public int parentId;
    @ColumnInfo
    public String fileCloudPath;

    public MoveFile(int fileId, int parentId, String fileCloudPath) {
        this.fileId = fileId;
        this.parentId = parentId;
        this.fileCloudPath = fileCloudPath;
    }
}
