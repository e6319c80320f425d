/*
 * Persistence contract for download records keyed by an int file id, covering lookup, insert,
 * update, deletion and the modify flag.
 */
package com.melnoro.eddata2;

import com.melnoro.eddata2.entity.DownloadRecord;

import java.util.List;

public interface DownloadRecordSource {
    DownloadRecord findByFileId(int fileId);

    void insert(DownloadRecord record);

    void update(DownloadRecord record);
    List findByFileIds(List fileIds);

    void delete(int fileId);


    void updateModifyFlag(int fileId,boolean flag);
}
