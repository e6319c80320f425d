/*
 * A Room-mapped row holding only the id of one file.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

public class DelFile {
    @ColumnInfo
    public int fileId;
    public DelFile(int fileId) {
        this.fileId = fileId;
    }
}
