/*
 * Room-mapped partial row that adds an opened-at string and recycle and delete flags to the recent
 * flag of one file.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

public class RecentExtState {
    @ColumnInfo
    public long fileId;
    @ColumnInfo
    public boolean recentFlag;
    @ColumnInfo
    public String openedAt;

    /**
     * Both flags default to false, so the three-argument constructor always leaves them false.
     */
    @ColumnInfo
    public boolean recycleFlag = false;
    @ColumnInfo
    public boolean delFlag = false;

    public RecentExtState(long fileId, boolean recentFlag, String openedAt) {
        this.fileId = fileId;
        this.recentFlag = recentFlag;
        this.openedAt = openedAt;
    }

    /**
     * Use this form when the recycle or delete flag must be true.
     */
    public RecentExtState(long fileId, boolean recentFlag, String openedAt, boolean recycleFlag, boolean delFlag) {
        this.fileId = fileId;
        this.recentFlag = recentFlag;
        this.openedAt = openedAt;
        this.recycleFlag = recycleFlag;
        this.delFlag = delFlag;
    }
}
