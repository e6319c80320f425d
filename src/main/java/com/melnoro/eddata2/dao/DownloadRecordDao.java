/*
 * Declares the Room operations on the LocalFileRecord table: lookup of one or many records by
 * file_id, a full-row update, an insert that replaces on conflict, and a delete and a flag update
 * driven by the DelFile and ModifyFile request objects mapped onto DownloadRecord columns.
 */
package com.melnoro.eddata2.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.dao.request.ModifyFile;
import com.melnoro.eddata2.entity.DownloadRecord;

import java.util.List;

@Dao
public interface DownloadRecordDao {
    @Query("SELECT * FROM LocalFileRecord WHERE file_id =:fileId")
    DownloadRecord findByFileId(int fileId);

    @Update
    void update(DownloadRecord record);

    @Query("SELECT * FROM LocalFileRecord WHERE file_id in (:deleteFileList)")
    List<DownloadRecord> findByFileIds(List<Integer> deleteFileList);

    /**
     * Only DelFile's fields are bound; they are matched against DownloadRecord's columns.
     */
    @Delete(entity = DownloadRecord.class)
    void delete(DelFile data);

    @Update(entity = DownloadRecord.class)
    void updateModifyFlag(ModifyFile data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadRecord... records);
}
