/*
 * Room-mapped partial row holding one file id and the recycle flag to set on it.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

public class RecycleFile {
    @ColumnInfo
    public int fileId;
    @ColumnInfo
    public boolean recycleFlag;

    public RecycleFile(int fileId, boolean recycleFlag) {
        this.fileId = fileId;
        this.recycleFlag = recycleFlag;
    }
}
