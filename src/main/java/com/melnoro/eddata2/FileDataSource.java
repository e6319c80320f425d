/*
 * Persistence contract for map file rows: queries by user and parent, by single id or path, or by
 * lists of ids and paths, plus batch inserts, updates, recycling, recent-list clearing and share
 * or work id changes. The three methods ending in Rx return RxJava Single values, so their results
 * reach a subscriber rather than the caller's return value.
 */
package com.melnoro.eddata2;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface FileDataSource {

    List<MapFile> queryAllByParent(int userId, int parentId);

    /**
     * Returns an int for the saved file, unlike insertFile, which returns nothing.
     */
    int saveFileGetId(MapFile file);

    void insertFile(MapFile file);

    void updateRecentExtStates(List states);

    void updateFiles(List files);

    void clearWorkId(int workId);

    void insertFiles(List files);

    void updateRecentStates(List states);
    void logicDeleteFiles(List files);

    void replaceShareId(int oldShareId, int newShareId);

    MapFile getFileById(int id);

    MapFile getFileByPath(String path);

    /**
     * Marks the rows at this cloud path recycled, then clears the recent flag of every row whose
     * path starts with it.
     */
    void recycleByPath(String cloudPath);

    void markRecycled(int id);

    void removeFromRecent(List files);

    void deleteFile(int id);


    List<MapFile> queryByParent(int userId, int parentId);

    void clearRecentFlags(int userId);

    void updateWorkId(String cloudPath, int workId);

    /**
     * Takes two filters, cloud ids and cloud paths, as raw lists, so this signature does not fix
     * their element types.
     */
    List<MapFile> queryByIds(List cloudIds, List cloudPaths);

    void renameFileRecord(CloudMapFileVO file, String fileName);

    void updateCloudFileRecord(CloudMapFileVO file, String newPath);
    void updateShareId(String cloudPath, int shareId);

    void replaceCloudFileRecord(CloudMapFileVO file, String fileName);

    Single<List<MapFile>> queryByIdsRx(List cloudIds, List cloudPaths);

    Single<List<MapFile>> queryByParentRx(int userId, int parentId);

    Single<List<MapFile>> queryRecentRx(int userId);

}
