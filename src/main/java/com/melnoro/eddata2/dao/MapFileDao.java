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

/**
 * Room DAO for map file rows, called through LocalFileDataSource.
 */
@Dao
public interface MapFileDao {

    void saveAll(List<RecentExtState> files);

    void save(MapFile mapFile);

    void updateFlags(int fileId, int lastOpenTime);

    /**
     * Takes the parent id first, then the user id.
     */
    List<MapFile> listPage(int parentId, int userId);

    /**
     * LocalFileDataSource splits lists longer than 300 into chunks of 100 before calling, and may
     * pass one empty list.
     */
    List<MapFile> queryByIds(List<String> cloudIds, List<String> cloudPaths);


    long insertFile(MapFile file);

    void insertFiles(List<MapFile> files);


    void updateStatusByPath(String filePath, int curPageType);

    Single<List<MapFile>> observeByIds(List<String> cloudIds,List<String> cloudPaths);

    List<MapFile> listByState(int userId, int parentId);

    MapFile findByPath(String fileCloudPath);

    MapFile findById(int fileId);

    Single<List<MapFile>> observeById(int userId);

    void updateRecentStates(List<RecentState> files);

    void removeById(int fileId);

    Single<List<MapFile>> observePage(int userId, int parentId);

    void removeByPath(String cloudId);

    void clearById(int fileId);

    void setFlagByPath(String oldCloudId, int state);

    void deleteFile(DelFile file);

    void updateFiles(List<MapFile> files);

    List<MapFile> listRecentByPath(String path);

    void logicDeleteFiles(List<LogicDelFile> logicDelFiles);

    /**
     * Takes the old cloud path first, then the replacement path.
     */
    void updatePath(String oldPathPrefix, String newPathSuffix);

    void insertRecycle(RecycleFile file);
}
