/*
 * Uploads one mind-map file for a cloud sync task, either to OSS (cloud type 0) or to AWS-style
 * storage, and records the result locally. The chain starts in onFileInfoLoaded, which fixes the
 * cloud path and then asks the matching service for the file's cloud info. compareUploadRecord
 * then picks conflict handling, upload or immediate finish. An upload first requests signed upload
 * data, then builds the target URL and sends the file through putFile; finishUpload then updates
 * the download record and file row, clears the persisted task entry and notifies listeners. All
 * steps share the inherited ossTask, downloadRecordMap and data sources, and network callbacks run
 * on the RxJava io scheduler.
 */
package com.melnoro.mindmaster.biz.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileUploadData;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileRequest;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ACache;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.MD5;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Uses fileDataSource, downloadRecordSource, downloadRecordMap, ossTask, ossTaskObserver and
 * context inherited from CloudBaseTaskExecutor. Each step calls setTaskStep first, so the current
 * step shows how far a task got before it failed.
 */
class CloudUploadTaskExecutor extends CloudBaseTaskExecutor {
    private static final String TAG = "OssUploadTaskExecutor";

    /**
     * Format template for OSS signed URLs, filled in by buildOssUploadUrl.
     */
    private static String ossFileUpOrDownUrl;

    /**
     * Format template for AWS-style signed URLs, filled in by buildAwsUploadUrl.
     */
    private static String awsFileUpOrDownUrl;

    static {
        awsFileUpOrDownUrl = "%s://%s%s?%s";
        // Host and cloud path are separated by a slash, then the access id, expiry and signature
        // follow as query parameters. Expires uses %d, so exp must be an integral type or
        // String.format throws.
        ossFileUpOrDownUrl = "%s/%s?OSSAccessKeyId=%s&Expires=%d&Signature=%s";
    }

    @NonNull
    protected final OssCloudFileApiService ossCloudFileApiService;
    protected final AwsCloudFileApiService awsCloudFileApiService;


    /**
     * Builds both API services no matter which cloud type the task uses, so either branch can be
     * taken later without extra setup.
     */
    public CloudUploadTaskExecutor(Context context, CloudTaskManager.OssTask ossTask, CloudTaskObserver ossTaskObserver) {
        super(context, ossTask, ossTaskObserver);

        fileDataSource = Injection.createFileData(context);
        downloadRecordSource = Injection.createDownloadRecord(context);

        ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
        awsCloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Static helper so the anonymous observers can start the file transfer on the enclosing
     * executor.
     */
    public static void delegateUploadFile(
            CloudUploadTaskExecutor executor,
            CloudMapFileVO mapFile, CloudFileUploadData cloudUploadData) {
        executor.uploadFileToCloud(mapFile, cloudUploadData);
    }

    /**
     * Static helper used by the progress listener to finish the task on the enclosing executor.
     */
    public static void delegateFinishUpload(CloudUploadTaskExecutor executor, CloudMapFileVO mapFile) {
        executor.finishUpload(mapFile);
    }

    /**
     * Returns a Pair whose first value (Boolean) tells whether a usable local file exists and
     * whose second is a log message. When the cache directory is newer than the local file, the
     * directory is zipped and copied over the local file. For example, local lastModified 2000 and
     * cache 3000 trigger compression, while 3000 and 3000 return "no compression needed".
     */
    public final Pair compressCacheFile(CloudMapFileVO mindMapFile) {
        String cacheRecordInfoPath = MapFileUtil.getFileBasePath(mindMapFile);
        File cacheRecordInfoDir = new File(cacheRecordInfoPath);

        boolean isLocalFileExist = false;
        long localLastModify = 0;
        String localFilePath = mindMapFile.fileLocalPath;
        // fileLocalPath must not be null, since new File(null) throws NullPointerException before
        // any check runs.
        File localFilePathFile = new File(localFilePath);
        if (localFilePathFile.exists()) {
            isLocalFileExist = true;
            localLastModify = localFilePathFile.lastModified();
        }

        if (cacheRecordInfoDir.exists() && cacheRecordInfoDir.isDirectory()) {
            long lastModify = MapFileUtil.getDocumentLastModified(mindMapFile);
            // A non-positive cache timestamp is treated as having no cache. The result then
            // depends only on whether the local file exists.
            if (lastModify <= 0) {
                return new Pair(isLocalFileExist, "不存在缓存文件");
            }

            // 判断数据是否需要更新，若需要更新则压缩文件，不需要更新则无需进行任何操作
            if (localLastModify >= lastModify) {
                return new Pair(isLocalFileExist, "无需压缩缓存");
            }

            // A random id gives each compression its own temporary zip name under the user
            // directory.
            String tempLocalZipFilePath = FileManage.getUserDir(AppConfig.getInstance().getUsername()) + MapFileUtil.generateRandomId() + ".zip";
            try {
                FileOpeManager fileManage = new FileOpeManager();
                boolean result = fileManage.zipAndVerify(cacheRecordInfoPath, tempLocalZipFilePath);//压缩
                File zipFile = new File(tempLocalZipFilePath);
                // Both the verify result and the zip file's presence are required. Otherwise
                // control falls through to the FALSE result below.
                if (result && zipFile.exists()) {

                    fileManage.checkPath(mindMapFile.getFileLocalPath());
                    //覆盖文件
                    fileManage.copyFileRecordingError(tempLocalZipFilePath, mindMapFile.getFileLocalPath());
                    fileManage.checkPath(tempLocalZipFilePath);
                    LogUtils.logInfo("CopyFile", "zipMindFile success");

                    // Returns TRUE even if no local file existed before, because the copy has just
                    // created it.
                    return new Pair(Boolean.TRUE, "压缩文件成功");
                }
            } catch (Exception e) {
                // Any exception while zipping or copying fails the check, so checkMapFile stops
                // the upload.
                return new Pair(Boolean.FALSE, "文件压缩打包失败");
            }


            return new Pair(Boolean.FALSE, "文件压缩打包失败");
        }
        return new Pair(isLocalFileExist, "不存在缓存文件");
    }

    /**
     * Renames the file only when a row already uses its cloud path. Map-file siblings under the
     * same parent decide the new name, for example "Plan" with siblings "Plan" and "Plan(1)"
     * becomes "Plan(2)". Returns true on every path.
     */
    public final boolean resolveDuplicateName(CloudMapFileVO mapFile) {

        String fileCloudPath = mapFile.getFileCloudPath();
        MapFile mapFile1 = fileDataSource.getFileByPath(fileCloudPath);
        if (mapFile1 != null) {
            // Sibling names come from the local database for the logged-in user and the file's
            // parentId, not from the cloud.
            List<MapFile> nodes = fileDataSource.queryByParent(LoginConst.getInstance().getUserId(), mapFile.parentId);

            List<String> mapFileNames = new ArrayList<>();
            if (nodes != null) {
                for (MapFile mapFile2 : nodes) {
                    if (mapFile2.isMapFile()) {
                        mapFileNames.add(mapFile2.getFileDisplayName());
                    }
                }
            }

            String displayName = mapFile.getFileDisplayName();
            // The counter suffix is added to the cleaned name, so illegal characters never come
            // back in the numbered variants.
            String baseName = StringUtils.removeIllegalFileChars(displayName);
            displayName = baseName;
            int time = 1;
            while (mapFileNames.contains(displayName)) {
                displayName = baseName + "(" + time + ")";
                ++time;
            }

            String fileParentPath = MapFileUtil.getFileParentPath(mapFile);
            // Rebuilds the cloud path from the parent path, the unique name and the MindMaster
            // suffix, so path and display name stay in step.
            String newCloudPath = fileParentPath + displayName + SupportFileType.MindMaster.suffix();

            mapFile.setFileCloudPath(newCloudPath);
            mapFile.setFileDisplayName(displayName);
            mapFile.modifyTime = System.currentTimeMillis();

            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_rename) + ":" + displayName);

        }

        return true;
    }

    /**
     * Handles a cloud copy whose eTag differs from the local record. uploadConflictFlag 0 reports
     * error 10001 and stops, 2 uploads over the cloud copy, and any other value keeps both. To
     * keep both, the existing entry gets a copy of the local file and a cleared modify flag, while
     * the local edits are uploaded as a new, renamed file. Any exception reports error -3.
     */
    public final void resolveConflict(CloudMapFileVO oldRequest) {

        try {
            LogUtils.logInfo("CrashTwoFiles", "conflictResolution " + oldRequest.getFileCloudPath());
            setTaskStep(TaskStep.E_STEP_CR);
            if (ossTask.uploadConflictFlag == 0) {
                ossTaskObserver.onTaskError(ossTask, 10001, AppConfig.getLocalizedString(R.string.tip_cloud_conflict, oldRequest.getFileDisplayName()));
            } else if (ossTask.uploadConflictFlag == 2) {
                requestUploadSignature(oldRequest);
            } else {

                String oldLocalFilePath = oldRequest.fileLocalPath;
                // The existing file entry moves to this new local copy. The original local path,
                // which holds the edits, goes to the new file entry below.
                String newLocalFilePath = FileDataConverters.buildMindMasterFilePath(0);
                FileManage.copyFile(oldRequest.fileLocalPath, newLocalFilePath);

                oldRequest.fileLocalPath = newLocalFilePath;
                fileDataSource.insertFile(oldRequest);
                // Looks in the in-memory map first and falls back to the database, so an existing
                // record is updated rather than left pointing at the old path.
                DownloadRecord oldDownloadRecord = downloadRecordMap.get(oldRequest.fileId);
                if (oldDownloadRecord == null) {
                    oldDownloadRecord = downloadRecordSource.findByFileId(oldRequest.fileId);
                }
                if (oldDownloadRecord != null) {
                    oldDownloadRecord.fileLocalPath = newLocalFilePath;
                    // A modifyFlag of 0 makes a later compareUploadRecord finish this entry
                    // instead of uploading it again, as long as its eTag matches.
                    oldDownloadRecord.modifyFlag = 0;
                    downloadRecordSource.update(oldDownloadRecord);
                }

                List<MapFile> nodes = fileDataSource.queryByParent(LoginConst.getInstance().getUserId(), oldRequest.parentId);
                List<String> mapFileNames = new ArrayList<>();
                if (nodes != null) {
                    for (MapFile mapFile2 : nodes) {
                        if (mapFile2.isMapFile()) {
                            mapFileNames.add(mapFile2.getFileDisplayName());
                        }
                    }
                }

                String deviceModel = DeviceInfoUtils.getDeviceModel();
                deviceModel = deviceModel.replace(" ", "");
                String displayName = oldRequest.getFileDisplayName();
                // The new name is the old display name, the device model without spaces, and the
                // current month, day, hour and minute as eight digits, joined with hyphens. A
                // "(n)" suffix is added only if that still clashes.
                String baseName = displayName + "-" + deviceModel + "-" + StringUtils.formatNow("MMddHHmm");
                baseName = StringUtils.removeIllegalFileChars(baseName);
                displayName = baseName;
                int time = 1;
                while (mapFileNames.contains(displayName)) {
                    displayName = baseName + "(" + time + ")";
                    ++time;
                }

                String fileParentPath = MapFileUtil.getFileParentPath(oldRequest);
                String newCloudPath = fileParentPath + displayName + SupportFileType.MindMaster.suffix();

                CloudMapFileVO mapFile = oldRequest.clone();
                mapFile.fileCloudPath = newCloudPath;
                mapFile.fileDisplayName = displayName;
                mapFile.fileLocalPath = oldLocalFilePath;
                // Resetting fileId and fileCloudId makes the clone a new file. saveFileGetId
                // assigns the local id, and the upload response later fills the cloud id.
                mapFile.fileId = 0;
                mapFile.fileCloudId = null;
                mapFile.modifyTime = System.currentTimeMillis();
                mapFile.eTag = MapFileUtil.getFileMd5(mapFile);
                mapFile.fileId = fileDataSource.saveFileGetId(mapFile);

                // The new record starts with modifyFlag 1, so a rerun of compareUploadRecord for
                // this file still uploads it.
                DownloadRecord needInsert = DownloadRecord.builder().withFileId(mapFile.fileId).withFileLocalPath(mapFile.fileLocalPath).withFileTotalSize(MapFileUtil.getLocalFileSize(mapFile)).withDownloadState(0).withModifyFlag(1L).build();
                downloadRecordSource.insert(needInsert);
                downloadRecordMap.put(needInsert.fileId, needInsert);

                CloudTaskManager.OssTask newOssTask = new CloudTaskManager.OssTask(mapFile, 2);
                // Keeps the replaced request so finishUpload can also remove the cache entry keyed
                // by the old cloud path.
                newOssTask.oldRequest = oldRequest;

                // At this point ossTask is still the old task, so getTaskCacheKey is derived from
                // the old task's cloud path. This line must stay before the reassignment below.
                ACache.get(new File(getTaskCacheDir())).put(getTaskCacheKey(), GsonParser.toJson(newOssTask));

                CloudTaskManager.getInstance().transferTask(ossTask, newOssTask);

                // From here on, progress, errors and finishUpload report the replacement task
                // rather than the original one.
                ossTask = newOssTask;
                requestUploadSignature(mapFile);
            }
        } catch (Exception e) {
            ossTaskObserver.onTaskError(ossTask, -3, "冲突处理失败！");
        }
    }

    /**
     * Returns null if formatting throws.
     */
    public final String buildAwsUploadUrl(CloudFileUploadData cloudUploadData) {
        try {
            return String.format(awsFileUpOrDownUrl, cloudUploadData.scheme, cloudUploadData.host, cloudUploadData.path, cloudUploadData.query);
        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * The signature is URL-encoded as UTF-8 because it goes into the query string. A null sign or
     * a non-integral exp throws, and the method returns null.
     */
    public final String buildOssUploadUrl(CloudFileUploadData cloudUploadData) {
        try {
            return String.format(ossFileUpOrDownUrl, cloudUploadData.host, cloudUploadData.fileCloudPath, cloudUploadData.accessId, cloudUploadData.exp, URLEncoder.encode(cloudUploadData.sign, "utf-8"));
        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * Directory for persisted task entries: the user cache root, then the temp cache dir and the
     * KV cache subdirectory, each followed by a separator.
     */
    public final String getTaskCacheDir() {
        return FileManage.getUserCacheRoot(AppConfig.getInstance().getUsername()) + CloudTaskManager.OSS_TASK_TEMP_CACHE_DIR + File.separator + CloudTaskManager.OSS_TASK_KV_CACHE + File.separator;
    }

    /**
     * Picks the next step from the local download record and the cloud eTag: no record creates one
     * and uploads; differing eTags on a file that has a cloud id go to conflict handling; a set
     * modifyFlag uploads; otherwise the task finishes without uploading. needCheckCompress is only
     * logged.
     */
    public void compareUploadRecord(CloudMapFileVO cloudMapFile, boolean needCheckCompress) {
        setTaskStep(TaskStep.E_STEP_CMP);

        LoggerUtils.logCloudSyncInfo("[%s] 开始上传数据比对: fileId=%d, hasUpdate=%s, cloudETag=%s",
                ossTask.taskId, cloudMapFile.fileId, needCheckCompress, cloudMapFile.eTag);

        DownloadRecord downloadRecord = downloadRecordMap.get(cloudMapFile.fileId);
        String eTag = cloudMapFile.eTag;

        LoggerUtils.logCloudSyncDebug("[%s] 上传记录状态: %s",
                ossTask.taskId,
                downloadRecord != null ?
                        String.format("存在记录, state=%d, eTag=%s, modifyFlag=%d",
                                downloadRecord.downloadState, downloadRecord.eTag, downloadRecord.modifyFlag)
                        : "无记录");

        //修复size为0的问题
        long localFileSize = MapFileUtil.getLocalFileSize(cloudMapFile);
        // Fills a missing or zero cloud size from the local file and saves the row, so the stored
        // size is never 0 while the local file has data.
        if (cloudMapFile.fileCloudSize <= 0 && localFileSize > 0) {
            cloudMapFile.fileCloudSize = localFileSize;
            fileDataSource.insertFile(cloudMapFile);
        }

        // With no record yet, one is inserted with modifyFlag 1. If eTag is empty, the local MD5
        // wrapped in double quotes is used instead. The upload is then requested.
        if (downloadRecord == null) {
            LoggerUtils.logCloudSyncInfo("[%s] 无下载记录，创建新记录: fileId=%d", ossTask.taskId, cloudMapFile.fileId);

            String useETag = TextUtils.isEmpty(eTag) ? "\"" + MapFileUtil.getFileMd5(cloudMapFile) + "\"" : eTag;
            DownloadRecord needInsert = DownloadRecord.builder().withFileId(cloudMapFile.fileId).withFileLocalPath(cloudMapFile.fileLocalPath).withFileTotalSize(localFileSize).withETag(useETag).withDownloadState(100).withModifyFlag(1L).build();
            downloadRecordSource.insert(needInsert);
            downloadRecordMap.put(needInsert.getFileId(), needInsert);

            LoggerUtils.logCloudSyncDebug("[%s] 创建下载记录完成: fileId=%d, modifyFlag=%d",
                    ossTask.taskId, needInsert.fileId, needInsert.modifyFlag);
            requestUploadSignature(cloudMapFile);
        } else if (!Objects.equals(downloadRecord.getETag(), eTag) && !(downloadRecord.getETag() != null && downloadRecord.getETag().equalsIgnoreCase(eTag)) && cloudMapFile.fileCloudId != null) {

            LoggerUtils.logCloudSyncVerbose("[%s] 检测到文件冲突: fileId=%d, localETag=%s, cloudETag=%s",
                    ossTask.taskId, cloudMapFile.fileId, downloadRecord.eTag, eTag);
            resolveConflict(cloudMapFile);
        } else if (downloadRecord.modifyFlag != 0L) {
            LoggerUtils.logCloudSyncInfo("[%s] ETag匹配且文件已修改，开始上传: fileId=%d", ossTask.taskId, cloudMapFile.fileId);
            requestUploadSignature(cloudMapFile);
        } else {
            LoggerUtils.logCloudSyncInfo("[%s] ETag匹配且文件未修改，上传完成: fileId=%d", ossTask.taskId, cloudMapFile.fileId);
            finishUpload(cloudMapFile);
        }
    }

    /**
     * On success the file is converted from the AWS data, saved and announced on the bus if it
     * changed, and becomes the task's originRequest before comparison. On failure the comparison
     * still runs, without the cloud data.
     */
    public final void checkAwsCloudFile(CloudMapFileVO mapFile) {

        awsCloudFileApiService.getCloudFileInfo(mapFile.userId, mapFile.fileCloudPath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<AwsCloudFileData>>() {
                    @Override
                    public void onSuccess(BaseResponse<AwsCloudFileData> response) {

                        boolean isUpdate = true;
                        MapFile mapFile1 = mapFile;
                        CloudMapFileVO mapFileVo = FileDataConverters.fromAwsData(mapFile1, response.data, mapFile1.parentId, isUpdate, 1);

                        if (!mapFile.equals(mapFileVo)) {
                            fileDataSource.saveFileGetId(mapFileVo);
                            LiveDataBus.getInstance().with("bus_key_file_info_update", CloudMapFileVO.class).post(mapFile);
                        }

                        ossTask.originRequest = mapFileVo;

                        compareUploadRecord(mapFileVo, true);
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // 增加无网络时离线编辑也能保存
                        if (!NetUtil.isNetworkAvailable(context) && (response.status == null)) {
                            compareUploadRecord(mapFile, false);
                        } else {
                            // For task type 2 the cloud id is cleared. compareUploadRecord then
                            // skips conflict handling, and the upload response supplies a fresh
                            // fileCloudId.
                            if (ossTask.taskType == 2) {
                                mapFile.fileCloudId = null;
                                fileDataSource.saveFileGetId(mapFile);
                            }
                            compareUploadRecord(mapFile, false);
                        }

                    }
                });
    }

    /**
     * Requests signed upload data for the file. On success, a missing fileCloudId is taken from
     * the response before the file is sent. Failures map to error -1 with one of three messages:
     * no space left (403 with matching text), too many files, or a generic failure.
     */
    public final void uploadAwsCloudFile(CloudMapFileVO originReq, CloudFileRequest request) {
        awsCloudFileApiService.putCloudFile(originReq.userId, request.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileUploadData>>() {
                    @Override
                    public void onSuccess(BaseResponse<CloudFileUploadData> response) {
                        CloudFileUploadData cloudFileUploadData = response.data;
                        if (originReq.fileCloudId == null) {
                            originReq.fileCloudId = cloudFileUploadData.fileCloudId;
                        }
                        delegateUploadFile(CloudUploadTaskExecutor.this, originReq, cloudFileUploadData);
                    }

                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // The 403 space check only applies when data is a String. Other bodies
                        // fall through to the message checks below.
                        if (baseResponse != null && baseResponse.httpCode == 403) {
                            Object data = baseResponse.data;
                            if (data instanceof String) {
                                if (((String) data).contains("You do not have enough space.")) {
                                    ossTaskObserver.onTaskError(ossTask, -1, AppConfig.getLocalizedString(R.string.tip_sync_upload_fail));
                                    return;
                                }
                            }
                        }
                        if (baseResponse != null && baseResponse.getMsg() != null && baseResponse.getMsg().contains("file num is over limit")) {
                            ossTaskObserver.onTaskError(ossTask, -1, AppConfig.getLocalizedString(R.string.tip_free_file_over_count));
                        } else {
                            ossTaskObserver.onTaskError(ossTask, -1, "请求文件上传信息失败！");
                        }
                    }
                })
        ;
    }

    /**
     * OSS counterpart of checkAwsCloudFile with the same success and failure branches. The cloud
     * data is converted by fromCloudFileData with a final argument of 0 instead of 1.
     */
    public final void checkOssCloudFile(CloudMapFileVO mapFile) {

        ossCloudFileApiService.getCloudFileInfo(mapFile.userId, mapFile.fileCloudPath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileData>>() {
                    @Override
                    public void onSuccess(BaseResponse<CloudFileData> response) {

                        boolean isUpdate = true;
                        MapFile mapFileIn = mapFile;
                        CloudMapFileVO mapFileVo = FileDataConverters.fromCloudFileData(mapFileIn, response.data, mapFileIn.parentId, isUpdate, 0);

                        if (!mapFile.equals(mapFileVo)) {
                            fileDataSource.saveFileGetId(mapFileVo);
                            LiveDataBus.getInstance().with("bus_key_file_info_update", CloudMapFileVO.class).post(mapFile);
                        }

                        ossTask.originRequest = mapFileVo;
                        compareUploadRecord(mapFileVo, true);
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // 增加无网络时离线编辑也能保存
                        if (!NetUtil.isNetworkAvailable(context) && (response.status == null)) {
                            compareUploadRecord(mapFile, false);
                        } else {
                            if (ossTask.taskType == 2) {
                                mapFile.fileCloudId = null;
                                fileDataSource.saveFileGetId(mapFile);
                            }
                            compareUploadRecord(mapFile, false);
                        }

                    }
                });
    }

    /**
     * OSS counterpart of uploadAwsCloudFile, with the same handling of the fileCloudId and of
     * errors.
     */
    public final void uploadOssCloudFile(CloudMapFileVO originReq, CloudFileRequest request) {
        ossCloudFileApiService.putCloudFile(originReq.userId, request.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileUploadData>>() {
                    @Override
                    public void onSuccess(BaseResponse<CloudFileUploadData> response) {
                        CloudFileUploadData cloudFileUploadData = response.data;
                        if (originReq.fileCloudId == null) {
                            originReq.fileCloudId = cloudFileUploadData.fileCloudId;
                        }
                        delegateUploadFile(CloudUploadTaskExecutor.this, originReq, cloudFileUploadData);
                    }

                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        if (baseResponse != null && baseResponse.httpCode == 403) {
                            Object data = baseResponse.data;
                            if (data instanceof String) {
                                if (((String) data).contains("You do not have enough space.")) {
                                    ossTaskObserver.onTaskError(ossTask, -1, AppConfig.getLocalizedString(R.string.tip_sync_upload_fail));
                                    return;
                                }
                            }
                        }
                        if (baseResponse != null && baseResponse.getMsg() != null && baseResponse.getMsg().contains("file num is over limit")) {
                            ossTaskObserver.onTaskError(ossTask, -1, AppConfig.getLocalizedString(R.string.tip_free_file_over_count));
                        } else {
                            ossTaskObserver.onTaskError(ossTask, -1, "请求文件上传信息失败！");
                        }
                    }
                })
        ;
    }

    /**
     * Builds the upload request from the current local file size, the cloud path without its
     * personal prefix, the encrypt flag and the platform "mobile". Cloud type 0 goes to OSS and
     * every other type goes to AWS.
     */
    public final void requestUploadSignature(CloudMapFileVO mapFile) {

        setTaskStep(TaskStep.E_STEP_SIGN);

        CloudFileRequest request = CloudFileRequest.newBuilder().withSize(MapFileUtil.getLocalFileSize(mapFile)).withCloudFilePathWithoutPersonal(MapFileUtil.trimPersonalPrefix(mapFile.fileCloudPath, mapFile.getCloudType())).withEncrypt(mapFile.encrypt).withPalatform("mobile").build();

        if (mapFile.getCloudType() == 0) {
            uploadOssCloudFile(mapFile, request);
        } else {
            uploadAwsCloudFile(mapFile, request);
        }
    }

    /**
     * Chooses the URL template by cloud type, where 1 builds an AWS URL and any other value an OSS
     * one, then streams the local file to it. Progress is forwarded to the observer. When a
     * progress callback reports done, the md5 it carries becomes the file's eTag and the task
     * finishes.
     */
    public final void uploadFileToCloud(CloudMapFileVO originReq, CloudFileUploadData cloudUploadData) {
        LogUtils.logInfo("CrashTwoFiles", "uploadFile " + originReq.getFileCloudPath());
        setTaskStep(TaskStep.E_STEP_OSS);

        String uploadUrl = originReq.getCloudType() == 1 ? buildAwsUploadUrl(cloudUploadData) : buildOssUploadUrl(cloudUploadData);

        putFile(uploadUrl, originReq.fileLocalPath, new ProgressRequestListener() {
            @Override
            public void onUploadProgressDetailed(long currentBytes, long contentLength, boolean done, String md5, int fileId) {

            }

            @Override
            public void onFinished() {
                // onFinished is handled as an upload failure and reports error -2; the successful
                // path completes through onUploadProgress with done set.
                ossTaskObserver.onTaskError(ossTask, -2, "上传文件失败！");
            }

            @Override
            public void onUploadProgress(long currentBytes, long contentLength, boolean done, String md5) {
                ossTaskObserver.onTaskProgress(ossTask, currentBytes, contentLength);
                if (done) {
                    originReq.setETag(md5);
                    delegateFinishUpload(CloudUploadTaskExecutor.this, originReq);
                }
            }
        });
    }

    /**
     * Commits a finished upload. The file gets a local id if it has none, and its download record
     * is created or reset to state 100 with modifyFlag 0. The task's originRequest receives the
     * new eTag, size and modify time and is saved. Then the persisted task entries are removed, a
     * success event is posted on the bus and the observer is told the task is complete.
     */
    public final void finishUpload(CloudMapFileVO mapFileVO) {
        LoggerUtils.logCloudSyncInfo("[%s] 上传完成: fileId=%d, fileName=%s, cloudPath=%s",
                ossTask.taskId, mapFileVO.fileId, mapFileVO.getFileDisplayName(), mapFileVO.getFileCloudPath());

        LogUtils.logInfo("CrashTwoFiles", "uploadFinish " + mapFileVO.getFileCloudPath());
        setTaskStep(TaskStep.E_STEP_FIN);

        if (mapFileVO.fileId <= 0) {
            fileDataSource.saveFileGetId(mapFileVO);
            // The row saved just above must be findable by fileCloudPath; getFileByPath returning
            // null here would throw.
            mapFileVO.fileId = fileDataSource.getFileByPath(mapFileVO.fileCloudPath).fileId;
        }

        DownloadRecord downloadRecord = downloadRecordMap.get(mapFileVO.fileId);
        if (downloadRecord == null) {
            LoggerUtils.logCloudSyncDebug("[%s] 创建新的下载记录: fileId=%d", ossTask.taskId, mapFileVO.fileId);

            downloadRecord = DownloadRecord.builder().withFileId(mapFileVO.fileId).withFileLocalPath(mapFileVO.fileLocalPath).withFileTotalSize(MapFileUtil.getLocalFileSize(mapFileVO)).withETag("\"" + MapFileUtil.getFileMd5(mapFileVO) + "\"").withDownloadState(100).build();
        } else {
            LoggerUtils.logCloudSyncDebug("[%s] 更新现有下载记录: fileId=%d, 清除修改标志", ossTask.taskId, mapFileVO.fileId);

            downloadRecord.modifyFlag = 0L;
            downloadRecord.downloadState = 100;
            if (TextUtils.isEmpty(downloadRecord.eTag)) {
                downloadRecord.eTag = "\"" + MapFileUtil.getFileMd5(mapFileVO) + "\"";
            } else {
                downloadRecord.eTag = mapFileVO.eTag;
            }
            downloadRecord.fileTotalSize = MapFileUtil.getLocalFileSize(mapFileVO);
        }

        if (!StringUtils.isBlank(mapFileVO.eTag)) downloadRecord.eTag = mapFileVO.eTag;
        downloadRecordSource.insert(downloadRecord);
        // The eTag and size are written to ossTask.originRequest, not to mapFileVO, so
        // originRequest must be set before this point.
        ossTask.originRequest.eTag = downloadRecord.eTag;
        ossTask.originRequest.fileCloudSize = downloadRecord.fileTotalSize;

        // 记录修改时间
        ossTask.originRequest.modifyTime = System.currentTimeMillis();

        fileDataSource.insertFile(ossTask.originRequest);
        LoggerUtils.logCloudSyncDebug("[%s] 更新文件信息: eTag=%s, size=%d, modifyTime=%d",
                ossTask.taskId, downloadRecord.eTag, downloadRecord.fileTotalSize,
                ossTask.originRequest.modifyTime);

        // Removes the task entry persisted under this key and, after a keep-both conflict, the
        // one resolveConflict wrote under the old path's key.
        ACache.get(new File(getTaskCacheDir())).remove(getTaskCacheKey());
        if (ossTask.oldRequest != null) {
            ACache.get(new File(getTaskCacheDir())).remove(MD5.getShortMd5(ossTask.oldRequest.fileCloudPath));
        }
        LoggerUtils.logCloudSyncDebug("[%s] 清理上传缓存: key=%s", ossTask.taskId, getTaskCacheKey());

        LiveDataBus.getInstance().with("bus_key_file_upload_success", CloudTaskManager.OssTask.class).post(ossTask);

        LoggerUtils.logCloudSyncInfo("[%s] 上传任务完成: fileId=%d, 发送完成通知",
                ossTask.taskId, mapFileVO.fileId);
        ossTaskObserver.onTaskComplete(ossTask);
    }

    /**
     * Derived from the current task's cloud path, so the key changes once resolveConflict swaps in
     * the new task.
     */
    public final String getTaskCacheKey() {
        return MD5.getShortMd5(ossTask.fileCloudPath);
    }

    /**
     * Passes only if the base check passes, compressCacheFile reports a usable local file, and the
     * local file size is above zero. Each failure logs the file's details and returns false, so
     * the upload does not start.
     */
    @Override
    public boolean checkMapFile(CloudMapFileVO mapFileVO) {

        LoggerUtils.logCloudSyncDebug("[%s] 开始检查上传文件: fileId=%d, fileName=%s",
                ossTask.taskId, mapFileVO.fileId, mapFileVO.getFileDisplayName());

        if (super.checkMapFile(mapFileVO)) {
            LoggerUtils.logCloudSyncDebug("[%s] 基础文件检查通过，开始检查缓存",
                    ossTask.taskId);

            Pair cachePair = compressCacheFile(mapFileVO);
            LoggerUtils.logCloudSyncDebug("[%s] 缓存检查结果: %s, %s",
                    ossTask.taskId, cachePair.first, cachePair.second);

            // The Pair is raw, so its first value is cast back to boolean. That value is always a
            // Boolean set by compressCacheFile.
            if (!((boolean) cachePair.first)) {
                // 检查失败，打印完整信息
                LoggerUtils.logCloudSyncError("[%s] 上传文件检查失败: 缓存检查不通过 - fileId=%d, fileName=%s, cloudPath=%s, localPath=%s, fileSize=%d, cacheResult=%s",
                        ossTask.taskId,
                        mapFileVO.fileId,
                        mapFileVO.getFileDisplayName(),
                        mapFileVO.getFileCloudPath(),
                        mapFileVO.getFileLocalPath(),
                        MapFileUtil.getLocalFileSize(mapFileVO),
                        cachePair.second
                );
                return false;
            } else {
                long localFileSize = MapFileUtil.getLocalFileSize(mapFileVO);
                LoggerUtils.logCloudSyncDebug("[%s] 本地文件大小: %d", ossTask.taskId, localFileSize);

                if (localFileSize <= 0) {
                    // 检查失败，打印完整信息
                    LoggerUtils.logCloudSyncError("[%s] 上传文件检查失败: 本地文件大小为0 - fileId=%d, fileName=%s, cloudPath=%s, localPath=%s, eTag=%s",
                            ossTask.taskId,
                            mapFileVO.fileId,
                            mapFileVO.getFileDisplayName(),
                            mapFileVO.getFileCloudPath(),
                            mapFileVO.getFileLocalPath(),
                            mapFileVO.getETag()
                    );
                    return false;
                } else {
                    LoggerUtils.logCloudSyncDebug("[%s] 上传文件检查通过: size=%d", ossTask.taskId, localFileSize);
                    return true;
                }
            }
        } else {
            // 检查失败，打印完整信息
            LoggerUtils.logCloudSyncError("[%s] 上传文件检查失败: 基础检查不通过 - fileId=%d, fileName=%s, cloudPath=%s, localPath=%s, fileSize=%d, eTag=%s",
                    ossTask.taskId,
                    mapFileVO.fileId,
                    mapFileVO.getFileDisplayName(),
                    mapFileVO.getFileCloudPath(),
                    mapFileVO.getFileLocalPath(),
                    MapFileUtil.getLocalFileSize(mapFileVO),
                    mapFileVO.getETag()
            );
            return false;
        }
    }

    /**
     * Adds the ".emmx" suffix when it is missing and, only in that case, resolves name clashes.
     * For example, "/a/Plan" becomes "/a/Plan.emmx". The cloud query then runs for cloud type 0 or
     * 1; for any other type nothing further happens.
     */
    @Override
    public void onFileInfoLoaded(CloudMapFileVO mapFile) {
        setTaskStep(TaskStep.E_STEP_INFO);

        String fileCloudPath = mapFile.getFileCloudPath();
        if (!fileCloudPath.endsWith(".emmx")) {
            mapFile.setFileCloudPath(fileCloudPath + ".emmx");
            if (!resolveDuplicateName(mapFile)) {
                ossTaskObserver.onTaskError(ossTask, 10000, "mapFile check fileCloudPath fail");
                return;
            }
        }

        // For task type 2, a fileCloudId that is null or not a number, for which Long.parseLong
        // throws, is cleared. The cloud query is skipped and the local comparison runs directly.
        if (ossTask.taskType == 2) {
            Long tempId = null;
            try {
                tempId = Long.parseLong(mapFile.fileCloudId);
            } catch (Exception ignored) {
            }
            if (tempId == null) {
                mapFile.fileCloudId = null;
                compareUploadRecord(mapFile, false);
                return;
            }
        }

        if (mapFile.getCloudType() == 0) {
            checkOssCloudFile(mapFile);
        } else if (mapFile.getCloudType() == 1) {
            checkAwsCloudFile(mapFile);
        }
    }

}
