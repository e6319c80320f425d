/*
 * Room-mapped partial row that copies a MapFile's id, cloud path and display name and pairs them
 * with a delete flag.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

import com.melnoro.eddata2.entity.MapFile;

public class LogicDelFile {
    @ColumnInfo
    public int fileId;
    @ColumnInfo
    public String fileCloudPath;
    @ColumnInfo
    public String fileDisplayName;
    @ColumnInfo
    public boolean delFlag;
    public LogicDelFile(MapFile file, boolean delFlag) {
        this.fileId = file.fileId;
        this.fileCloudPath = file.fileCloudPath;
        // The display name comes through the getter, while the other two are read straight from
        // the fields.
        this.fileDisplayName = file.getFileDisplayName();
        this.delFlag = delFlag;
    }
}
