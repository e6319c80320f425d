package com.melnoro.eddata2;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Access to stored map files, including local, recent, recycled and cloud-backed entries.
 */
public interface FileDataSource {

    List<MapFile> queryPagedFiles(int page, int pageSize);

    /**
     * Unlike insertFile, this returns the integer id of the saved file.
     */
    int saveFileGetId(MapFile file);

    void insertFile(MapFile file);

    void insertFiles(List files);

    void updateFiles(List files);

    void deleteFileById(int id);

    void deleteFiles(List files);

    void removeFiles(List files);
    void clearRecent(List files);

    void updateRecentFlag(int id, int flag);

    MapFile getFileById(int id);

    MapFile getFileByPath(String path);

    /**
     * Deletes by cloud id string rather than by the local integer id.
     */
    void deleteFileByCloudId(String cloudId);

    void markRecycled(int id);

    void removeFilesFromRecycle(List files);

    void restoreFile(int id);


    List<MapFile> queryRecentFiles(int page, int pageSize);

    void markDeleted(int id);

    void updateFilePath(String path, int id);

    List<MapFile> queryByIds(List ids, List whitelist);

    void insertCloudFileRecord(CloudMapFileVO fileRecord, String mime);

    void updateCloudFileRecord(CloudMapFileVO fileRecord, String mime);
    /**
     * Finds the file by uuid, not by its integer id, and sets its sync flag.
     */
    void updateSyncState(String uuid,int syncFlag);

    void replaceCloudFileRecord(CloudMapFileVO r, String servePath);

    Single<List<MapFile>> saveFilesRx(List files, List whitelist);

    Single<List<MapFile>> queryFilesRx(int page, int pageSize);

    Single<List<MapFile>> loadFileRx(int id);

}
