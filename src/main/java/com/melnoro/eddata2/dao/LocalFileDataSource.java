/*
 * Serves file metadata from a local MapFileDao. Most methods pass straight through; a few add
 * guards, path rewriting or batching. Removing entries from the recent list spreads from folders
 * to every file found under their path prefix through markRecentStates. recycleByPath reuses that
 * same step after it recycles. Rename, move and logical delete rewrite the cloud path and name on
 * the passed objects before saving them. Large id lookups are split into chunks of 100.
 */
package com.melnoro.eddata2.dao;

import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.dao.request.LogicDelFile;
import com.melnoro.eddata2.dao.request.RecentState;
import com.melnoro.eddata2.dao.request.RecycleFile;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalFileDataSource implements FileDataSource {

    private final String TAG = getClass().getName();
    /**
     * The only store this class reads and writes; no state other than this reference is kept
     * between calls.
     */
    private final MapFileDao fileDao;

    public LocalFileDataSource(MapFileDao mapFileDao) {
        this.fileDao = mapFileDao;
    }


    /**
     * Acts only on a non-folder with a non-blank cloud path, and a newPath that ends with the
     * separator and lies under "<first segment>/Personal/". Any exception is dropped, so the
     * caller sees no difference between a skipped call and a failed one.
     */
    @Override
    public void updateCloudFileRecord(CloudMapFileVO file, String newPath) {
        try {
            if (file == null) return;
            if (file.isMapFile()) return;
            if (StringUtils.isBlank(newPath)) return;
            if (StringUtils.isBlank(file.getFileCloudPath())) return;
            if (!newPath.endsWith(File.separator)) return;
            // For example, if the first path segment of the cloud path is "u1", newPath must start
            // with "u1/Personal/" for the update to happen.
            String firstPathSegment = MapFileUtil.getFirstPathSegment(file.getFileCloudPath()) + "/" + "Personal" + "/";
            if (!newPath.startsWith(firstPathSegment)) return;
            // Passes the folder's current cloud path and the new one to the DAO, which rewrites
            // the stored paths.
            fileDao.updatePath(file.getFileCloudPath(),newPath);
        } catch (Exception e) {
        }
    }

    /**
     * sourceFilePath must be non-null, while removeFiles may be null. Every file found under each
     * path prefix gets a RecentState(id, false) appended to removeFiles, which changes the
     * caller's list. All states are then written in one call. For example, two folders holding 3
     * and 2 files plus one entry already passed in give 6 states.
     */
    public void markRecentStates(List<String> sourceFilePath,List<RecentState> removeFiles) {
        if(removeFiles == null){
            removeFiles = new ArrayList<>();
        }
        for (String t : sourceFilePath) {
            List<MapFile> list = fileDao.listByPathPrefix(t);
            if (list != null) {
                for (MapFile file : list) {
                    removeFiles.add(new RecentState(file.getFileId(), false));
                }
            }
        }
        updateRecentStates(removeFiles);
    }


    @Override
    public void updateRecentExtStates(List states) {
        fileDao.updateRecentExtStates(states);

    }

    @Override
    public void insertFile(MapFile file) {
        fileDao.insertFile(file);
    }

    @Override
    public void replaceShareId(int oldShareId, int newShareId) {
        fileDao.replaceShareId(oldShareId,newShareId);
    }

    /**
     * listAllByParent takes parentId first, unlike listByParent, so the arguments are swapped here
     * to match it.
     */
    @Override
    public List<MapFile> queryAllByParent(int userId, int parentId) {

        return fileDao.listAllByParent(parentId, userId);
    }

    @Override
    public List<MapFile> queryByIds(List cloudIds, List cloudPaths) {
        // Past 300 entries in either list, ids are sent in chunks of 100 taken at the same offsets
        // of both lists. For example, 350 cloud ids and 50 paths make 4 calls: the first pairs
        // ids 0–99 with paths 0–49, and the later ones carry an empty path list. Both lists
        // must be non-null.
        if (cloudIds.size() > 300 || cloudPaths.size() > 300) {
            int startIndex = 0;
            List<MapFile> result = new ArrayList<>();
            while (startIndex < cloudIds.size() || startIndex < cloudPaths.size()) {
                List<String> currentCloudIds = new ArrayList<>();
                List<String> currentCloudPaths = new ArrayList<>();

                if (startIndex < cloudIds.size()) {
                    int endIndex = Math.min(startIndex + 100, cloudIds.size());
                    if (startIndex != endIndex) {
                        // subList returns a view backed by the caller's list, so that list must
                        // not change structurally while the loop runs.
                        currentCloudIds = cloudIds.subList(startIndex, endIndex);
                    }
                }
                if (startIndex < cloudPaths.size()) {
                    int endIndex = Math.min(startIndex + 100, cloudPaths.size());
                    if (startIndex != endIndex) {
                        currentCloudPaths = cloudPaths.subList(startIndex, endIndex);
                    }
                }
                List<MapFile> list = fileDao.queryByIds(currentCloudIds, currentCloudPaths);
                result.addAll(list);
                // Both lists advance by the same step, so each chunk pairs ids and paths taken
                // from the same offsets.
                startIndex += 100;
            }
            return result;
        }
        // When both lists hold at most 300 entries, they go to the DAO in a single query.
        return fileDao.queryByIds(cloudIds, cloudPaths);
    }

    @Override
    public int saveFileGetId(MapFile file) {
        // The DAO returns the new row id as a long. It is narrowed to int, which keeps the value
        // unchanged only up to Integer.MAX_VALUE.
        long rowId = fileDao.insertFile(file);
        return (int) rowId;
    }

    @Override
    public void insertFiles(List root) {
        if (root != null) {
            // A null list is ignored. Otherwise a copy of the raw list is passed, so every element
            // must be a MapFile.
            fileDao.insertFiles(new ArrayList<>(root));
        }
    }

    @Override
    public void updateWorkId(String cloudPath, int workId) {
        fileDao.updateWorkId(cloudPath,workId);
    }

    @Override
    public Single<List<MapFile>> queryByIdsRx(List cloudIds, List cloudPaths) {
        return fileDao.observeByIds(cloudIds,cloudPaths);
    }

    @Override
    public List<MapFile> queryByParent(int userId, int parentId) {
        return fileDao.listByParent(userId, parentId);
    }

    @Override
    public MapFile getFileByPath(String fileCloudPath) {
        return fileDao.findByPath(fileCloudPath);
    }

    @Override
    public MapFile getFileById(int fileId) {
        return fileDao.findById(fileId);
    }

    @Override
    public Single<List<MapFile>> queryRecentRx(int userId) {
        return fileDao.observeRecent(userId);
    }

    @Override
    public void updateRecentStates(List states) {
        fileDao.updateRecentStates(states);
    }

    @Override
    public void clearWorkId(int workId) {
        fileDao.clearWorkId(workId);
    }

    @Override
    public Single<List<MapFile>> queryByParentRx(int userId, int parentId) {
        return fileDao.observeByParent(userId,parentId);
    }

    @Override
    public void recycleByPath(String cloudPath) {
        // Recycles first, then removes every file under the same path from the recent list through
        // markRecentStates.
        fileDao.recycleByPath(cloudPath);
        markRecentStates(Arrays.asList(cloudPath),null);
    }

    @Override
    public void clearRecentFlags(int userId) {
        fileDao.clearRecentFlags(userId);
    }

    @Override
    public void updateShareId(String cloudPath, int shareId) {
        fileDao.updateShareId(cloudPath, shareId);
    }

    /**
     * Map files only (isMapFile() is true for them); fileName comes without the extension. The passed
     * object's path and display name are rewritten to the new name before it is saved.
     */
    @Override
    public void renameFileRecord(CloudMapFileVO file, String fileName) {
        if (file == null) return;
        if (!file.isMapFile()) return;
        if (StringUtils.isBlank(fileName)) return;
        if (StringUtils.isBlank(file.getFileCloudPath())) return;
        // If getFileParentPath gives "a/b/" and fileName is "plan", the new path is "a/b/plan"
        // followed by the MindMaster suffix.
        String newParentPath = MapFileUtil.getFileParentPath(file) + fileName + SupportFileType.MindMaster.suffix();
        file.setFileCloudPath(newParentPath);
        file.setFileDisplayName(MapFileUtil.getFileNameWithoutExtension(newParentPath));
        fileDao.updateFile(file);
    }

    /**
     * Each MapFile gets a random name in its current directory, used for both its path and its
     * display name. It is then flagged with LogicDelFile(file, true), and all files are saved in
     * one DAO call. The passed objects are changed in place. Elements that are not MapFile throw
     * ClassCastException.
     */
    @Override
    public void logicDeleteFiles(List values) {
        if (values != null) {
            List<LogicDelFile> logicDelFiles = new ArrayList<>();
            for (MapFile file : (List<MapFile>) values) {
                String newName = MapFileUtil.generateRandomId();
                String newParentPath = MapFileUtil.getParentDirectory(file.fileCloudPath) + newName;
                file.setFileCloudPath(newParentPath);
                file.setFileDisplayName(newName);
                logicDelFiles.add(new LogicDelFile(file, true));
            }
            fileDao.logicDeleteFiles(logicDelFiles);
        }
    }

    @Override
    public void markRecycled(int fileId) {
        // Sets the recycle flag to true for the single file with this id.
        fileDao.updateRecycleFlag(new RecycleFile(fileId,true));
    }

    @Override
    public void deleteFile(int fileId) {
        // Removes the file row with this id through the DAO.
        fileDao.deleteFile(new DelFile(fileId));
    }

    @Override
    public void updateFiles(List files) {
        fileDao.updateFiles(files);
    }

    /**
     * Map files are removed from the recent list by id directly. Other entries are collected by
     * cloud path and expanded in markRecentStates to every file under them. Elements must be
     * CloudMapFileVO.
     */
    @Override
    public void removeFromRecent(List root) {
        if (root != null) {
            List<String> sourcerFilePath = new ArrayList<>();
            List<RecentState> removeFiles = new ArrayList<>();
            for (CloudMapFileVO t : (List<CloudMapFileVO>) root) {
                if (t.isMapFile()) {
                   removeFiles.add(new RecentState(t.fileId,false));
                } else {
                    sourcerFilePath.add(t.getFileCloudPath());
                }
            }
            markRecentStates(sourcerFilePath,removeFiles);
        }
    }


    /**
     * Moves a non-map entry to a sibling path named fileName. If getFileParentPath gives "a/" and
     * fileName is "docs", the new path is "a/docs" plus the separator. Unlike
     * updateCloudFileRecord, the new path is not checked against the Personal prefix.
     */
    @Override
    public void replaceCloudFileRecord(CloudMapFileVO file, String fileName) {
        if (file == null) return;
        if (file.isMapFile()) return;
        if (StringUtils.isBlank(fileName)) return;
        if (StringUtils.isBlank(file.getFileCloudPath())) return;
        String firstPathSegment = MapFileUtil.getFileParentPath(file) + fileName + File.separator;
        fileDao.updatePath(file.getFileCloudPath(), firstPathSegment);
    }

}
