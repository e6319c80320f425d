/*
 * Turns cloud listing data into CloudMapFileVO entries, or writes it into an existing MapFile. The
 * sources are CloudFileData, AwsCloudFileData, recycle-bin items, recent-file data and Dropbox
 * metadata. Files are built with fileType 0, and folders with fileType 1 and cloud id "-1".
 * Converters that take an existing MapFile start from builderFrom(existingMap) and then set the
 * listed fields. The download-state helpers look up each entry's DownloadRecord by fileId and set
 * progress codes -2 or -3.
 */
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

public class FileDataConverters {

    /**
     * Each call yields a new path: the per-account map directory, a fresh random id from
     * MapFileUtil and the SupportFileType.MindMaster suffix.
     */
    public static String buildMindMasterFilePath(int cloudType) {
        return getLocalMapFileDir(cloudType) + MapFileUtil.generateRandomId() + SupportFileType.MindMaster.suffix();
    }

    /**
     * Non-null data gives a recent file entry (type 0, recent flag set) built from its cloud info.
     * Null data instead gives a folder entry whose cloud path and display name come from gId and
     * whose owner is the logged-in user.
     */
    public static CloudMapFileVO buildRecentFileVO(int parentId, String gId, RecentFileData data) {
        return data != null ?
                CloudMapFileVO.builder().withParentId(parentId).withFileCloudId(data.fileCloudId).withFileCloudPath(data.cloudFileInfoData.fileCloudPath)
                        .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.cloudFileInfoData.fileCloudPath)).withFileCloudSize(data.cloudFileInfoData.fileCloudSize).withFileType(0)
                        .withUserId(data.userId).withRecentFlag(true).withRecycleFlag(false).withOpenedAt(data.openedAt).withRecentId(data.recentId).build()
                : CloudMapFileVO.builder().withParentId(parentId).withFileCloudId("-1").withFileCloudPath(gId)
                    .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(gId)).withFileCloudSize(0).withFileType(1).withEncrypt(0)
                    .withUserId(LoginConst.getInstance().getUserId()).withRecycleFlag(false).build();
    }

    /**
     * The name comes from fileCloudPath first, then from prefix, which folder entries use as their
     * path. It is "" when both are blank or data is null.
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
     * Uses the same fallback as getAwsFileName, for CloudFileData.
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
     * Cuts at the last dot, so "plan.v2.txt" gives "plan.v2". A name with no dot is returned
     * whole, and null gives "".
     */
    public static String stripExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf(".");
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /**
     * Other cloud types use the logged-in username as the directory root. The result always ends
     * with a separator, so a file name can be appended directly, as buildMindMasterFilePath does.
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
     * Root entry with file id and parent id 0, shown under the localized mine-file title.
     */
    public static CloudMapFileVO buildMineFileVO(String gId) {
        return CloudMapFileVO.builder().withFileId(0).withParentId(0).withFileCloudId("-1").withFileCloudPath(gId).withFileDisplayName(AppConfig.getLocalizedString(R.string.tip_mine_file)).withFileCloudSize(0).withFileType(1).withEncrypt(0)
                .withUserId(LoginConst.getInstance().getUserId()).withRecycleFlag(false).build();
    }

    public static CloudMapFileVO toCloudMapFileVO(MapFile mapFile) {
        return CloudMapFileVO.builderFrom(mapFile).build();
    }

    /**
     * With an empty record map, every entry is marked -3.
     */
    public static List<CloudMapFileVO> toCloudMapFiles(List<MapFile> mapFiles) {
        return toCloudMapFilesWithRecords(mapFiles, new HashMap<>());
    }

    /**
     * Converts each MapFile and sets its progress from the record found under its fileId. Progress
     * is -2 when the record has a non-zero modifyFlag. It is -3 when there is no record, when the
     * MapFile ETag differs from the record's (case ignored), or when downloadState is not 100.
     * Otherwise the progress builderFrom produced is kept. A null input list yields an empty list.
     */
    public static List<CloudMapFileVO> toCloudMapFilesWithRecords(List<MapFile> mapFiles,
                                                                   Map<?, DownloadRecord> records) {
        List<CloudMapFileVO> fileVOS = new ArrayList<>();
        if (mapFiles != null) {
            for (MapFile mapFile : mapFiles) {
                CloudMapFileVO fileVO = toCloudMapFileVO(mapFile);
                DownloadRecord record = records.get(fileVO.fileId);
                if (record != null) {
                    // modifyFlag is checked first, so such a record shows -2 even when the ETag
                    // also differs; a null MapFile ETag leaves downloadState alone to decide.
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
     * FileMetadata becomes a file entry, with the content hash as ETag and the server modification
     * time. Any other metadata is cast to FolderMetadata and becomes a folder entry. A non-empty
     * local path from existingMap is kept; otherwise a new cloud type 2 path is generated. Null
     * metadata returns null.
     */
    public static CloudMapFileVO fromDropboxMetadata(MapFile existingMap, Metadata metadata, int parentFileId) {
        if (metadata == null) return null;
        if (metadata instanceof FileMetadata) {
            FileMetadata fm = (FileMetadata) metadata;
            return CloudMapFileVO.builderFrom(existingMap)
                    .withParentId(parentFileId).withFileCloudId(fm.getId()).withFileCloudPath(fm.getPathDisplay()).withFileDisplayName(stripExtension(fm.getName())).withFileCloudSize(fm.getSize()).withFileType(0)
                    .withETag(fm.getContentHash()).withUserId(LoginConst.getInstance().getUserId())
                    .withModifyTime(fm.getServerModified().getTime())
                    .withFileLocalPath(existingMap != null && !TextUtils.isEmpty(existingMap.getFileLocalPath())
                            ? existingMap.getFileLocalPath()
                            : buildMindMasterFilePath(2))
                    .withCloudType(2).build();
        } else {
            FolderMetadata fm = (FolderMetadata) metadata;
            return CloudMapFileVO.builderFrom(existingMap)
                    .withParentId(parentFileId).withFileCloudId("-1").withFileCloudPath(fm.getPathDisplay()).withFileDisplayName(stripExtension(fm.getName())).withFileCloudSize(0L).withFileType(1)
                    .withUserId(LoginConst.getInstance().getUserId()).withCloudType(2).build();
        }
    }

    /**
     * Returns null for null data or for a file without info. For files the later modification time
     * wins: local 2000 against cloud 1500 keeps 2000 and the local encrypt flag. Equal times keep
     * the cloud flag unless the local file is encrypted, in which case 1 is used. A later cloud
     * time takes the cloud values. Folders take their path from prefix.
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
                    .withParentId(parentFileId).withFileCloudId(aw.info.getFileId()).withFileCloudPath(aw.fileCloudPath)
                    .withFileDisplayName(getAwsFileName(aw)).withFileCloudSize(aw.getFileCloudSize()).withFileType(0).withEncrypt(enc)
                    .withETag(aw.eTag).withUserId(aw.info.getUserId()).withRecycleFlag(false).withDelFlag(false)
                    .withModifyTime(modTime)
                    .withPublish(aw.publish == null ? "" : aw.publish.getStatus())
                    .withWorkId(aw.publish == null ? 0 : aw.publish.getWorkId())
                    .withPrice(aw.price)
                    .withFileLocalPath(buildMindMasterFilePath(0))
                    .withCloudType(cloudType).build();
        } else {
            return CloudMapFileVO.builderFrom(existingMap)
                    .withParentId(parentFileId).withFileCloudId("-1").withFileCloudPath(aw.prefix).withFileDisplayName(getAwsFileName(aw)).withFileCloudSize(0L).withFileType(1).withEncrypt(0)
                    .withUserId(LoginConst.getInstance().getUserId()).withRecycleFlag(false).withCloudType(cloudType).build();
        }
    }

    /**
     * Follows the same rules as fromAwsData, reading the id, owner, publish status and work id
     * directly from CloudFileData fields.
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
                    .withParentId(parentFileId).withFileCloudId(aw.info.fileCloudId).withFileCloudPath(aw.fileCloudPath)
                    .withFileDisplayName(getCloudFileName(aw)).withFileCloudSize(aw.fileCloudSize).withFileType(0).withEncrypt(enc)
                    .withETag(aw.eTag).withUserId(aw.info.userId).withRecycleFlag(false).withDelFlag(false)
                    .withModifyTime(modTime)
                    .withPublish(aw.publish)
                    .withWorkId(aw.work_id)
                    .withPrice(aw.price)
                    .withFileLocalPath(buildMindMasterFilePath(0))
                    .withCloudType(cloudType).build();
        } else {
            return CloudMapFileVO.builderFrom(existingMap)
                    .withParentId(parentFileId).withFileCloudId("-1").withFileCloudPath(aw.prefix).withFileDisplayName(getCloudFileName(aw)).withFileCloudSize(0L).withFileType(1).withEncrypt(0)
                    .withUserId(LoginConst.getInstance().getUserId()).withRecycleFlag(false).withCloudType(cloudType).build();
        }
    }

    /**
     * Builds each entry from scratch rather than from a stored MapFile, and sets the recycle flag
     * together with the recycle id and deletion time. Every item that is not a file is treated as
     * a folder. The file's cloud id passes through String.valueOf.
     */
    public static CloudMapFileVO fromRecycleBinData(RecycleBinFileListData.RecycleBinFileData data, int cloudType) {
        if (data == null) return null;
        if (data.isFile()) {
            return CloudMapFileVO.builder()
                    .withFileCloudId(String.valueOf(data.info.fileCloudId)).withFileCloudPath(data.fileCloudPath)
                    .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath)).withFileCloudSize(data.fileCloudSize).withFileType(0)
                    .withETag(data.eTag).withUserId(data.userId).withRecycleFlag(true)
                    .withModifyTime(MapFileUtil.parseDateToMillis(data.lastModified))
                    .withRecycleId(data.recycleId).withDeleteAt(data.deletedAt).withCloudType(cloudType).build();
        } else {
            return CloudMapFileVO.builder()
                    .withFileCloudId("-1").withFileCloudPath(data.fileCloudPath).withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath))
                    .withFileCloudSize(0L).withFileType(1).withEncrypt(0)
                    .withUserId(LoginConst.getInstance().getUserId()).withRecycleFlag(true)
                    .withRecycleId(data.recycleId).withDeleteAt(data.deletedAt).withCloudType(cloudType).build();
        }
    }

    /**
     * Skips null items and items that are neither folder nor file, so fromRecycleBinData is never
     * handed null here. Null or empty input gives an empty list.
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
     * Applies the same -2/-3 rules as toCloudMapFilesWithRecords to existing entries, comparing
     * each entry's own ETag with its record. A null files list is ignored.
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
     * Writes Dropbox metadata into the given MapFile in place, as fromDropboxMetadata does for new
     * entries. A file keeps a non-empty local path and otherwise gets a new one, while the folder
     * branch leaves ETag and modify time as they were.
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
