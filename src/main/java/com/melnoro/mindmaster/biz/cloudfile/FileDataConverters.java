package com.melnoro.mindmaster.biz.cloudfile;

import android.text.TextUtils;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.RecentFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.RecycleBinFileListData;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds CloudMapFileVO items and local paths from each cloud source's data. In every builder,
 * fileType 0 marks a file and 1 a folder, and folders carry fileCloudId "-1" and size 0.
 */
public class FileDataConverters {

    public static String buildMindMasterFilePath(int cloudType) {
        // Each call yields a new random name under the account's mapfile directory, ending in the
        // MindMaster suffix.
        return getLocalMapFileDir(cloudType) + MapFileUtil.generateRandomId() + SupportFileType.MindMaster.suffix();
    }

    /**
     * With data, builds a recent-file entry. With null data, builds a folder entry for the current
     * user, taking its path and name from gId.
     */
    public static CloudMapFileVO buildRecentFileVO(int parentId, String gId, RecentFileData data) {
        return data != null ?
                CloudMapFileVO.builder().parentId(parentId).fileCloudId(data.fileCloudId).fileCloudPath(data.cloudFileInfoData.fileCloudPath)
                        .fileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.cloudFileInfoData.fileCloudPath)).fileCloudSize(data.cloudFileInfoData.fileCloudSize).fileType(0)
                        .userId(data.userId).recent(true).recycled(false).selected(false).openedAt(data.openedAt).recentId(data.recentId).build()
                : CloudMapFileVO.builder().parentId(parentId).fileCloudId("-1").fileCloudPath(gId)
                    .fileDisplayName(MapFileUtil.getFileNameWithoutExtension(gId)).fileCloudSize(0).fileType(1).encrypt(0)
                    .userId(LoginConst.getInstance().getUserId()).recycled(false).selected(false).build();
    }

    /**
     * The name comes from fileCloudPath, otherwise from prefix, otherwise it is "". Null data also
     * gives "".
     */
    public static String getAwsFileName(AwsCloudFileData data) {
        if (data == null)
            return "";
        if (!StringUtils.isBlank(data.fileCloudPath)) {
            return MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath);
        }
        if (!StringUtils.isBlank(data.prefix)) {
            return MapFileUtil.getFileNameWithoutExtension(data.prefix);
        }
        return "";
    }

    /**
     * Uses the same fallback order as getAwsFileName.
     */
    public static String getCloudFileName(CloudFileData data) {
        if (data == null)
            return "";
        if (!StringUtils.isBlank(data.fileCloudPath)) {
            return MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath);
        }
        if (!StringUtils.isBlank(data.prefix)) {
            return MapFileUtil.getFileNameWithoutExtension(data.prefix);
        }
        return "";
    }

    /**
     * Removes only the last extension: "a.b.emmx" becomes "a.b", and ".x" becomes "". A name with
     * no dot is returned unchanged, and null gives "".
     */
    public static String stripExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf(".");
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /**
     * The result ends with a separator, so callers append a file name directly.
     */
    public static String getLocalMapFileDir(int cloudType) {
        String rootDir = AppConfig.getInstance().getUsername();
        // Dropbox files are stored under the Dropbox account id
        if (cloudType == 2) {
            rootDir = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                    "dropbox_account_id", "");
        }
        return FileManage.getUserDir(rootDir) + "mapfile" + File.separator;
    }

    /**
     * The root entry has fileId 0 and parentId 0, and its display name is a localized string.
     */
    public static CloudMapFileVO buildMineFileVO(String gId) {
        return CloudMapFileVO.builder().fileId(0).parentId(0).fileCloudId("-1").fileCloudPath(gId).fileDisplayName(AppConfig.getLocalizedString(R.string.tip_mine_file)).fileCloudSize(0).fileType(1).encrypt(0)
                .userId(LoginConst.getInstance().getUserId()).recycled(false).selected(false).build();
    }

    public static CloudMapFileVO toCloudMapFileVO(MapFile mapFile) {
        return CloudMapFileVO.builderFrom(mapFile).build();
    }

    public static List<CloudMapFileVO> toCloudMapFiles(List<MapFile> mapFiles) {
        return toCloudMapFilesWithRecords(mapFiles, new HashMap<>());
    }

    /**
     * Records are looked up by fileVO.fileId, so the map keys must have the same boxed type as
     * that field. An empty map gives every file -3.
     */
    public static List<CloudMapFileVO> toCloudMapFilesWithRecords(List<MapFile> mapFiles,
                                                                   Map<?, DownloadRecord> records) {
        List<CloudMapFileVO> fileVOS = new ArrayList<>();
        if (mapFiles != null) {
            for (MapFile mapFile : mapFiles) {
                CloudMapFileVO fileVO = toCloudMapFileVO(mapFile);
                DownloadRecord record = records.get(fileVO.fileId);
                if (record != null) {
                    // modifyFlag is checked first, so a record with a nonzero flag gets -2 even if
                    // its ETag or download state differ.
                    if (record.modifyFlag != 0L) {
                        fileVO.setProgress(-2);
                    } else if ((mapFile.getETag() != null && !mapFile.getETag().equalsIgnoreCase(record.getETag()))
                            || record.downloadState != 100) {
                        fileVO.setProgress(-3);
                    }
                } else {
                    fileVO.setProgress(-3);
                }
                fileVOS.add(fileVO);
            }
        }
        return fileVOS;
    }

    /**
     * Null metadata gives null. Anything that is not FileMetadata is cast to FolderMetadata. For
     * files, a non-empty existing local path is kept; otherwise a new one is built in the
     * cloudType 2 directory.
     */
    public static CloudMapFileVO fromDropboxMetadata(MapFile existingMap, Metadata metadata, int parentFileId) {
        if (metadata == null) return null;
        if (metadata instanceof FileMetadata) {
            FileMetadata fm = (FileMetadata) metadata;
            return CloudMapFileVO.builderFrom(existingMap)
                    .parentId(parentFileId).fileCloudId(fm.getId()).fileCloudPath(fm.getPathDisplay()).fileDisplayName(stripExtension(fm.getName())).fileCloudSize(fm.getSize()).fileType(0)
                    .eTag(fm.getContentHash()).userId(LoginConst.getInstance().getUserId())
                    .modifyTime(fm.getServerModified().getTime())
                    .fileLocalPath(existingMap != null && !TextUtils.isEmpty(existingMap.getFileLocalPath())
                            ? existingMap.getFileLocalPath()
                            : buildMindMasterFilePath(2))
                    .cloudType(2).build();
        } else {
            FolderMetadata fm = (FolderMetadata) metadata;
            return CloudMapFileVO.builderFrom(existingMap)
                    .parentId(parentFileId).fileCloudId("-1").fileCloudPath(fm.getPathDisplay()).fileDisplayName(stripExtension(fm.getName())).fileCloudSize(0L).fileType(1)
                    .userId(LoginConst.getInstance().getUserId()).cloudType(2).build();
        }
    }

    /**
     * For files, null info gives null. A newer local modifyTime wins, and then the local encrypt
     * flag wins too. For example, server 1000 and local 1500 give 1500 with the local encrypt
     * value. When the times are equal, a locally encrypted map forces encrypt 1.
     */
    public static CloudMapFileVO fromAwsData(MapFile existingMap, AwsCloudFileData aw,
                                              int parentFileId, boolean isFile, int cloudType) {
        if (aw == null) return null;
        if (isFile) {
            if (aw.info == null) return null;
            long modTime = MapFileUtil.parseDateToMillis(aw.lastModified);
            int enc = aw.info.encrypt;
            if (existingMap != null && existingMap.modifyTime > modTime) {
                modTime = existingMap.modifyTime;
                enc = existingMap.encrypt;
            } else if (existingMap != null && existingMap.modifyTime == modTime
                    && MapFileUtil.isEncrypted(existingMap)) {
                enc = 1;
            }
            return CloudMapFileVO.builderFrom(existingMap)
                    .parentId(parentFileId).fileCloudId(aw.info.getFileId()).fileCloudPath(aw.fileCloudPath)
                    .fileDisplayName(getAwsFileName(aw)).fileCloudSize(aw.getFileCloudSize()).fileType(0).encrypt(enc)
                    .eTag(aw.eTag).userId(aw.info.getUserId()).recycled(false).selected(false)
                    .modifyTime(modTime)
                    .publishStatus(aw.publish == null ? "" : aw.publish.getStatus())
                    .workId(aw.publish == null ? 0 : aw.publish.getWorkId())
                    .price(aw.price)
                    .fileLocalPath(buildMindMasterFilePath(0))
                    .cloudType(cloudType).build();
        } else {
            return CloudMapFileVO.builderFrom(existingMap)
                    .parentId(parentFileId).fileCloudId("-1").fileCloudPath(aw.prefix).fileDisplayName(getAwsFileName(aw)).fileCloudSize(0L).fileType(1).encrypt(0)
                    .userId(LoginConst.getInstance().getUserId()).recycled(false).selected(false).cloudType(cloudType).build();
        }
    }

    /**
     * Follows the same time and encrypt merge rules as fromAwsData, using CloudFileData fields.
     */
    public static CloudMapFileVO fromCloudFileData(MapFile existingMap, CloudFileData aw,
                                                    int parentFileId, boolean isFile, int cloudType) {
        if (aw == null) return null;
        if (isFile) {
            if (aw.info == null) return null;
            long modTime = MapFileUtil.parseDateToMillis(aw.lastModified);
            int enc = aw.info.encrypt;
            if (existingMap != null && existingMap.modifyTime > modTime) {
                modTime = existingMap.modifyTime;
                enc = existingMap.encrypt;
            } else if (existingMap != null && existingMap.modifyTime == modTime
                    && MapFileUtil.isEncrypted(existingMap)) {
                enc = 1;
            }
            return CloudMapFileVO.builderFrom(existingMap)
                    .parentId(parentFileId).fileCloudId(aw.info.fileCloudId).fileCloudPath(aw.fileCloudPath)
                    .fileDisplayName(getCloudFileName(aw)).fileCloudSize(aw.fileCloudSize).fileType(0).encrypt(enc)
                    .eTag(aw.eTag).userId(aw.info.userId).recycled(false).selected(false)
                    .modifyTime(modTime)
                    .publishStatus(aw.publish)
                    .workId(aw.work_id)
                    .price(aw.price)
                    .fileLocalPath(buildMindMasterFilePath(0))
                    .cloudType(cloudType).build();
        } else {
            return CloudMapFileVO.builderFrom(existingMap)
                    .parentId(parentFileId).fileCloudId("-1").fileCloudPath(aw.prefix).fileDisplayName(getCloudFileName(aw)).fileCloudSize(0L).fileType(1).encrypt(0)
                    .userId(LoginConst.getInstance().getUserId()).recycled(false).selected(false).cloudType(cloudType).build();
        }
    }

    /**
     * Both branches mark the item as recycled. Files take modifyTime from lastModified. Folders
     * get no modifyTime and use the current user id.
     */
    public static CloudMapFileVO fromRecycleBinData(RecycleBinFileListData.RecycleBinFileData data, int cloudType) {
        if (data == null) return null;
        if (data.isFile()) {
            return CloudMapFileVO.builder()
                    .fileCloudId(String.valueOf(data.info.fileCloudId)).fileCloudPath(data.fileCloudPath)
                    .fileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath)).fileCloudSize(data.fileCloudSize).fileType(0)
                    .eTag(data.eTag).userId(data.userId).recycled(true).selected(false)
                    .modifyTime(MapFileUtil.parseDateToMillis(data.lastModified))
                    .recycleId(data.recycleId).deletedAt(data.deletedAt).cloudType(cloudType).build();
        } else {
            return CloudMapFileVO.builder()
                    .fileCloudId("-1").fileCloudPath(data.fileCloudPath).fileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath))
                    .fileCloudSize(0L).fileType(1).encrypt(0)
                    .userId(LoginConst.getInstance().getUserId()).recycled(true).selected(false)
                    .recycleId(data.recycleId).deletedAt(data.deletedAt).cloudType(cloudType).build();
        }
    }

    /**
     * Skips null items and items that are neither file nor folder. Null or empty input gives an
     * empty list.
     */
    public static List<CloudMapFileVO> fromRecycleBinList(List<RecycleBinFileListData.RecycleBinFileData> items, int cloudType) {
        List<CloudMapFileVO> result = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (RecycleBinFileListData.RecycleBinFileData item : items) {
                if (item != null && (item.isFolder() || item.isFile())) {
                    result.add(fromRecycleBinData(item, cloudType));
                }
            }
        }
        return result;
    }

    /**
     * Follows the same rules as toCloudMapFilesWithRecords, but compares against each item's own
     * ETag and updates the items in place. records must not be null.
     */
    public static void markDownloadStates(List<CloudMapFileVO> files,
                                           Map<?, DownloadRecord> records) {
        if (files == null) return;
        for (CloudMapFileVO vo : files) {
            DownloadRecord record = records.get(vo.fileId);
            if (record != null) {
                if (record.modifyFlag != 0L) {
                    vo.setProgress(-2);
                } else if ((vo.getETag() != null && !vo.getETag().equalsIgnoreCase(record.getETag()))
                        || record.downloadState != 100) {
                    vo.setProgress(-3);
                }
            } else {
                vo.setProgress(-3);
            }
        }
    }

    /**
     * Updates file in place as a Dropbox entry (cloudType 2). Null metadata changes nothing. A
     * non-empty local path is kept. The folder branch leaves modifyTime and eTag unchanged.
     */
    public static void fillMapFileFromMetadata(MapFile file, Metadata metadata) {
        if (metadata == null) return;
        if (metadata instanceof FileMetadata) {
            FileMetadata fm = (FileMetadata) metadata;
            file.setFileCloudId(fm.getId());
            file.setFileCloudPath(fm.getPathDisplay());
            file.setFileDisplayName(stripExtension(fm.getName()));
            file.setFileCloudSize(fm.getSize());
            file.setFileType(0);
            file.setETag(fm.getContentHash());
            file.setUserId(LoginConst.getInstance().getUserId());
            file.setModifyTime(fm.getServerModified().getTime());
            if (TextUtils.isEmpty(file.getFileLocalPath())) {
                file.setFileLocalPath(buildMindMasterFilePath(2));
            }
            file.setCloudType(2);
        } else {
            FolderMetadata fm = (FolderMetadata) metadata;
            file.setFileCloudId("-1");
            file.setFileCloudPath(fm.getPathDisplay());
            file.setFileDisplayName(stripExtension(fm.getName()));
            file.setFileCloudSize(0);
            file.setFileType(1);
            file.setUserId(LoginConst.getInstance().getUserId());
            file.setCloudType(2);
        }
    }
}
