/*
 * Room-mapped partial row holding one file id and the recent flag to set on it.
 */
package com.melnoro.eddata2.dao.request;

import androidx.room.ColumnInfo;

public class RecentState {
    @ColumnInfo
    public long fileId;
    @ColumnInfo
    public boolean recentFlag;

    public RecentState(long fileId, boolean recentFlag) {
        this.fileId = fileId;
        this.recentFlag = recentFlag;
    }
}
