/*
 * Exposes download records by file id on top of DownloadRecordDao. update works as an upsert, and
 * the modify flag is stored as a timestamp rather than a boolean.
 */
package com.melnoro.eddata2.dao;

import com.melnoro.eddata2.DownloadRecordSource;
import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.dao.request.ModifyFile;
import com.melnoro.eddata2.entity.DownloadRecord;

import java.util.List;

public class LocalRecordSource implements DownloadRecordSource {

    private final DownloadRecordDao recordDao;

    public LocalRecordSource(DownloadRecordDao dao) {
        this.recordDao = dao;
    }

    @Override
    public DownloadRecord findByFileId(int fileId) {
        return recordDao.findByFileId(fileId);
    }

    @Override
    public void insert(DownloadRecord record) {
        recordDao.insert(record);
    }

    @Override
    public List<DownloadRecord> findByFileIds(List fileIds) {
        return recordDao.findByFileIds(fileIds);
    }


    /**
     * The DAO updates by row id, so the stored row's downloadId is copied onto the passed record
     * first, which changes the caller's object. When no row exists for the file id, the record is
     * inserted instead.
     */
    @Override
    public void update(DownloadRecord record) {
        DownloadRecord dbRecord = findByFileId(record.getFileId());
        if (dbRecord != null) {
            record.setDownloadId(dbRecord.downloadId);
            recordDao.update(record);
        } else {
            recordDao.insert(record);
        }
    }

    @Override
    public void delete(int fileId) {
        recordDao.delete(new DelFile(fileId));
    }

    @Override
    public void updateModifyFlag(int fileId, boolean isModify) {
        DownloadRecord downloadRecord = recordDao.findByFileId(fileId);
        if (downloadRecord != null) {
            // The flag becomes the current time in milliseconds when isModify is true and 0
            // otherwise. A file id with no record is skipped silently.
            recordDao.updateModifyFlag(new ModifyFile(downloadRecord.getDownloadId(), fileId, isModify ? System.currentTimeMillis() : 0L));
        }
    }
}
