/*
 * Declares the MapFile storage operations that LocalFileDataSource calls. They cover lookups by
 * id, path, parent and path prefix, Single-returning variants of some queries, and bulk changes to
 * paths, share and work ids, and recent and recycle flags.
 */
package com.melnoro.eddata2.dao;

import androidx.room.Dao;

import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.dao.request.LogicDelFile;
import com.melnoro.eddata2.dao.request.RecentExtState;
import com.melnoro.eddata2.dao.request.RecentState;
import com.melnoro.eddata2.dao.request.RecycleFile;
import com.melnoro.eddata2.entity.MapFile;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface MapFileDao {

    void updateRecentExtStates(List<RecentExtState> files);

    void updateFile(MapFile mapFile);

    void replaceShareId(int oldShareId, int newShareId);

    /**
     * Takes parentId before userId, the reverse of listByParent, and callers must pass the
     * arguments in this order.
     */
    List<MapFile> listAllByParent(int parentId, int userId);

    List<MapFile> queryByIds(List<String> cloudIds, List<String> cloudPaths);


    /**
     * Returns the new row id as a long, which saveFileGetId narrows to int.
     */
    long insertFile(MapFile file);

    void insertFiles(List<MapFile> files);


    void updateWorkId(String cloudPath, int workId);

    Single<List<MapFile>> observeByIds(List<String> cloudIds,List<String> cloudPaths);

    List<MapFile> listByParent(int userId, int parentId);

    MapFile findByPath(String fileCloudPath);

    MapFile findById(int fileId);

    Single<List<MapFile>> observeRecent(int userId);

    void updateRecentStates(List<RecentState> files);

    void clearWorkId(int workId);

    Single<List<MapFile>> observeByParent(int userId, int parentId);

    void recycleByPath(String cloudPath);

    void clearRecentFlags(int userId);

    void updateShareId(String cloudPath, int shareId);

    void deleteFile(DelFile file);

    void updateFiles(List<MapFile> files);

    /**
     * markRecentStates passes a folder's cloud path here to gather the files stored under it.
     */
    List<MapFile> listByPathPrefix(String path);

    void logicDeleteFiles(List<LogicDelFile> logicDelFiles);

    /**
     * Called with an entry's current cloud path and a new path ending in the file separator.
     */
    void updatePath(String oldPathPrefix, String newPathPrefix);

    void updateRecycleFlag(RecycleFile file);
}
