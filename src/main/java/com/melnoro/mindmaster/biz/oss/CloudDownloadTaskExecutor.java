/*
 * Runs one cloud download task from the loaded file info through to a verified local copy.
 * onFileInfoLoaded asks OSS or AWS for current metadata. compareWithRecord weighs that metadata
 * against the in-memory download record to reuse the local file, upload local edits first, or
 * download again. A download fetches signed link data, resets the record and the target path in
 * prepareAndStartDownload, and hands the transfer to the presenter, whose notifyDownload callbacks
 * lead to onDownloadComplete and finishTask. Progress, completion and errors (-1, -4, -5) go to
 * ossTaskObserver, and the record map and ossTask.originRequest carry state between these
 * asynchronous steps.
 */
package com.melnoro.mindmaster.biz.oss;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileDownloadData;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.presenter.DownloadFileListener;
import com.melnoro.mindmaster.presenter.DownloadFilePresenter;
import com.melnoro.mindmaster.presenter.DownloadFilePresenterImpl;
import com.melnoro.util.FileManage;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.Objects;

/**
 * Each executor serves the single ossTask given to its constructor, and it is the listener the
 * presenter reports transfer events back to.
 */
class CloudDownloadTaskExecutor extends CloudBaseTaskExecutor implements DownloadFileListener {

    private static final String TAG = "OssDownloadPresenter";

    /**
     * Does the actual transfer: downloadFile is used for cloud type 0 and downloadFileRaw for
     * cloud type 1.
     */
    @NonNull
    private final DownloadFilePresenter downloadFilePresenter;

    /**
     * Used when the file's cloud type is 0, both for metadata and for signed download data.
     */
    @NonNull
    protected final OssCloudFileApiService ossCloudFileApiService;
    /**
     * Used when the file's cloud type is 1 for metadata and download data, and for any type other
     * than 0 in fetchDownloadInfo.
     */
    protected final AwsCloudFileApiService awsCloudFileApiService;

    /**
     * Joins scheme, host, path and query. The path is appended directly after the host, so it must
     * carry its own leading slash.
     */
    private static String awsFileUpOrDownUrl = "%s://%s%s?%s";
    /**
     * Puts a slash between host and path. Expires uses %d, so an exp value that is not an integer
     * makes String.format throw, and buildOssDownloadUrl then returns null.
     */
    private static String ossFileUpOrDownUrl = "%s/%s?OSSAccessKeyId=%s&Expires=%d&Signature=%s";

    /**
     * Sets the inherited data sources before any task method can run. Passing this to the
     * presenter routes every transfer event to notifyDownload.
     */
    public CloudDownloadTaskExecutor(Context context, CloudTaskManager.OssTask ossTask, CloudTaskObserver ossTaskObserver) {
        super(context, ossTask, ossTaskObserver);
        fileDataSource = Injection.createFileData(context);
        downloadRecordSource = Injection.createDownloadRecord(context);
        downloadFilePresenter = new DownloadFilePresenterImpl(this);

        ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
        awsCloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
    }

    /**
     * 校验本地文件是否存在且大小大于0
     * 
     * @param fileInfo 云文件信息
     * @return true-文件校验通过，false-文件不存在或大小异常
     */
    public final boolean verifyLocalFile(CloudMapFileVO fileInfo) {
        // Only a positive size is required. The cloud size is logged for comparison but is not
        // checked against the local size.
        LoggerUtils.logCloudSyncDebug("[%s] 开始校验本地文件: fileId=%d, localPath=%s", ossTask.taskId, fileInfo.fileId, fileInfo.getFileLocalPath());

        long localFileSize = MapFileUtil.getLocalFileSize(fileInfo);
        LoggerUtils.logCloudSyncDebug("[%s] 文件大小检查: localSize=%d, cloudSize=%d", ossTask.taskId, localFileSize, fileInfo.getFileCloudSize());

        // Any size of 0 or less fails, so a missing file is treated the same as an empty one.
        if (0 >= localFileSize) {
            LoggerUtils.logCloudSyncError("[%s] 文件校验失败: 文件大小为0或文件不存在 - fileId=%d, fileName=%s, localPath=%s, cloudSize=%d, eTag=%s",
                    ossTask.taskId, fileInfo.fileId, fileInfo.getFileDisplayName(), fileInfo.getFileLocalPath(),
                    fileInfo.getFileCloudSize(), fileInfo.getETag());
            return false;
        }

        LoggerUtils.logCloudSyncDebug("[%s] 文件校验通过: size=%d", ossTask.taskId, localFileSize);
        return true;
    }

    /**
     * 根据下载任务信息，准备下载文件
     * 
     * @param fileInfo     云文件信息
     * @param downloadInfo 下载信息
     */
    public final void prepareAndStartDownload(CloudMapFileVO fileInfo, CloudFileDownloadData downloadInfo) {
        // Marks the transfer step before the URL is built, so a -4 error below is raised from this
        // step.
        setTaskStep(TaskStep.E_STEP_OSS);
        String downloadUrl = null;
        // Type 0 gets the signed OSS query and type 1 the AWS scheme/host/path/query form. Any
        // other type leaves downloadUrl null.
        if (0 == fileInfo.getCloudType()) {
            downloadUrl = buildOssDownloadUrl(downloadInfo);
        } else if (1 == fileInfo.getCloudType()) {
            downloadUrl = buildAwsDownloadUrl(downloadInfo);
        }
        // Catches both a builder that swallowed an exception and an unknown cloud type. It reports
        // -4 and returns before any record or file is touched.
        if (StringUtils.isBlank(downloadUrl)) {
            ossTaskObserver.onTaskError(ossTask, -4, "生成文件下载链接失败！");
            return;
        }

        String localFilePath;
        // A file with no local path yet gets a freshly built path.
        if (TextUtils.isEmpty(fileInfo.getFileLocalPath())) {
            localFilePath = FileDataConverters.buildMindMasterFilePath(0);
        } else {
            localFilePath = fileInfo.getFileLocalPath();
        }

        // The map is keyed by fileId. A missing entry means this file has never been prepared for
        // download.
        DownloadRecord downloadRecord = downloadRecordMap.get(fileInfo.fileId);
        if (null == downloadRecord) {
            // A path outside the FileManage root is replaced. The file entry is then saved with
            // the final path so it points at the download target.
            if (!localFilePath.startsWith(FileManage.getRootPath())) {
                localFilePath = FileDataConverters.buildMindMasterFilePath(0);
            }
            // State 1 is the value compareWithRecord treats as an unfinished download to restart.
            downloadRecord = DownloadRecord.builder()
                    .withFileId(fileInfo.fileId)
                    .withFileLocalPath(localFilePath)
                    .withDownloadState(1)
                    .build();
            fileInfo.fileLocalPath = localFilePath;
            fileDataSource.saveFileGetId(fileInfo);
        } else {
            boolean isSameLocalPath;
            // Example: if the file entry says path A and the record says path B, neither is kept.
            // A new path is built and saved, and the record is updated to it below.
            isSameLocalPath = Objects.equals(fileInfo.fileLocalPath, downloadRecord.fileLocalPath);
            // 沿用下载记录中的本地路径
            localFilePath = downloadRecord.fileLocalPath;
            if (!isSameLocalPath || !localFilePath.startsWith(FileManage.getRootPath())) {
                localFilePath = FileDataConverters.buildMindMasterFilePath(0);
                fileInfo.fileLocalPath = localFilePath;
                fileDataSource.saveFileGetId(fileInfo);
            }
            // Resetting size, eTag, state and modifyFlag keeps a half-written file from looking
            // finished. It also clears the local-edit mark that compareWithRecord checks.
            downloadRecord.fileLocalPath = localFilePath;
            downloadRecord.fileTotalSize = 0L;
            downloadRecord.eTag = null;
            downloadRecord.downloadState = 1;
            downloadRecord.delFlag = 0;
            downloadRecord.modifyFlag = 0L;
        }

        // Must run before the transfer starts because it deletes the target file and the cached
        // base directory. The map is updated afterwards so later steps see the reset record.
        prepareDownloadRecord(downloadRecord);
        downloadRecordMap.put(fileInfo.fileId, downloadRecord);
        // The blank-URL check above already returned for other types, so one of these two branches
        // always runs here.
        if (0 == fileInfo.getCloudType()) {
            downloadFilePresenter.downloadFile(downloadUrl, localFilePath);
        } else if (1 == fileInfo.getCloudType()) {
            downloadFilePresenter.downloadFileRaw(downloadUrl, localFilePath);
        }
    }

    /**
     * 下载完成后的处理
     * 
     * @param fileInfo 文件信息
     * @param isSuccess 是否成功
     */
    public final void onDownloadComplete(CloudMapFileVO fileInfo, boolean isSuccess) {
        // Rereads the record from storage and puts it in the map, so the update below works on the
        // persisted copy.
        LoggerUtils.logCloudSyncInfo("[%s] 下载完成: fileId=%d, isSuccess=%s", ossTask.taskId, fileInfo.fileId, isSuccess);

        // 重新读取下载记录
        DownloadRecord localDownloadRecord = downloadRecordSource.findByFileId(fileInfo.fileId);
        downloadRecordMap.put(fileInfo.fileId, localDownloadRecord);

        // 下载成功且校验通过
        if (isSuccess && verifyLocalFile(fileInfo)) {
            LoggerUtils.logCloudSyncInfo("[%s] 下载成功并校验通过: fileId=%d, eTag=%s, size=%d", ossTask.taskId, fileInfo.fileId, fileInfo.eTag, fileInfo.fileCloudSize);

            // If no eTag is known, the local file's MD5 is wrapped in double quotes; for example,
            // MD5 ab12 becomes "ab12" with quotes. If the MD5 is blank, the eTag stays empty.
            String eTag = fileInfo.eTag;
            if (TextUtils.isEmpty(eTag)) {
                String fileMd5 = MapFileUtil.getFileMd5(fileInfo);
                if (!StringUtils.isBlank(fileMd5)) {
                    eTag = "\"" + fileMd5 + "\"";
                    fileInfo.setETag(eTag);
                }
            }
            // State 100 with the eTag stored lets compareWithRecord reuse this file later when the
            // cloud eTag still matches.
            localDownloadRecord.eTag = eTag;
            localDownloadRecord.fileTotalSize = fileInfo.fileCloudSize;
            localDownloadRecord.downloadState = 100;
            downloadRecordSource.update(localDownloadRecord);

            finishTask(fileInfo);
        } else {
            LoggerUtils.logCloudSyncError("[%s] 下载失败或校验失败: fileId=%d, fileName=%s, cloudPath=%s, isSuccess=%s, cloudSize=%d, localSize=%d, eTag=%s", 
                    ossTask.taskId, fileInfo.fileId, fileInfo.getFileDisplayName(), fileInfo.getFileCloudPath(), 
                    isSuccess, fileInfo.getFileCloudSize(), MapFileUtil.getLocalFileSize(fileInfo), fileInfo.getETag());
            // State -2 falls into the last branch of compareWithRecord, which downloads again only
            // when fresh network info is available.
            setTaskStep(TaskStep.E_STEP_FIN);
            localDownloadRecord.downloadState = -2;
            downloadRecordSource.update(localDownloadRecord);
            ossTaskObserver.onTaskError(ossTask, -5, "下载文件校验失败！");
        }
    }

    /**
     * 下载任务最终完成，更新文件信息
     */
    public final void finishTask(CloudMapFileVO originRequest) {
        // Reached after a verified download, or when compareWithRecord decides the local copy can
        // be opened. Storing the request on the task hands the final file info to the observer.
        LoggerUtils.logCloudSyncInfo("[%s] 下载任务完成: fileId=%d, fileName=%s", ossTask.taskId, originRequest.fileId, originRequest.getFileDisplayName());
        setTaskStep(TaskStep.E_STEP_FIN);
        originRequest.setOpenType(CloudMapFileVO.OpenType_Cloud);
        ossTask.originRequest = originRequest;
        ossTaskObserver.onTaskComplete(ossTask);
    }

    /**
     * 构建AWS文件下载链接
     */
    public final String buildAwsDownloadUrl(CloudFileDownloadData cloudFileDownloadData) {
        // Any formatting exception yields null, which prepareAndStartDownload reports as error -4.
        try {
            return String.format(awsFileUpOrDownUrl,
                    cloudFileDownloadData.scheme,
                    cloudFileDownloadData.host,
                    cloudFileDownloadData.path,
                    cloudFileDownloadData.query);
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * 构建OSS文件下载链接
     */
    public final String buildOssDownloadUrl(CloudFileDownloadData cloudFileDownloadData) {
        // The signature is URL-encoded as UTF-8 so characters reserved in a query string survive.
        // The exception catch also covers the checked encoding exception.
        try {
            return String.format(ossFileUpOrDownUrl,
                    cloudFileDownloadData.host,
                    cloudFileDownloadData.path,
                    cloudFileDownloadData.accessId,
                    cloudFileDownloadData.exp,
                    URLEncoder.encode(cloudFileDownloadData.sign, "utf-8"));
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 请求文件AWS下载信息
     */
    public final void requestAwsDownloadInfo(CloudMapFileVO originReq) {
        // The cloud path has its personal prefix trimmed before the request. Both callbacks run on
        // an io thread, so prepareAndStartDownload and error reporting run off the main thread.
        awsCloudFileApiService.getCloudFileDownloadInfo(originReq.userId, MapFileUtil.trimPersonalPrefix(originReq.fileCloudPath, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileDownloadData>>() {
                    @Override
                    public void onFail(BaseResponse responseData) {
                        super.onFail(responseData);
                        ossTaskObserver.onTaskError(ossTask, -1, "获取文件下载信息失败！");
                    }

                    @Override
                    public void onSuccess(BaseResponse<CloudFileDownloadData> responseData) {
                        CloudFileDownloadData awsCloudFileDownloadData = responseData.data;
                        prepareAndStartDownload(originReq, awsCloudFileDownloadData);
                    }
                });
    }

    /**
     * 请求文件OSS下载信息
     */
    public final void requestOssDownloadInfo(CloudMapFileVO originReq) {
        // Same flow as the AWS request: failure reports -1, and success passes the signed data to
        // prepareAndStartDownload.
        ossCloudFileApiService.getCloudFileDownloadInfo(originReq.userId, MapFileUtil.trimPersonalPrefix(originReq.fileCloudPath, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileDownloadData>>() {
                    @Override
                    public void onFail(BaseResponse responseData) {
                        super.onFail(responseData);
                        ossTaskObserver.onTaskError(ossTask, -1, "获取文件下载信息失败！");
                    }

                    @Override
                    public void onSuccess(BaseResponse<CloudFileDownloadData> responseData) {
                        CloudFileDownloadData ossCloudFileDownloadData = responseData.data;
                        prepareAndStartDownload(originReq, ossCloudFileDownloadData);
                    }
                });
    }

    /**
     * 获取下载信息，开始下载
     * 
     * @param fileInfo 文件信息
     */
    public final void fetchDownloadInfo(CloudMapFileVO fileInfo) {
        // Type 0 goes to OSS and every other type goes to AWS. This differs from onFileInfoLoaded,
        // which acts only on types 0 and 1.
        setTaskStep(TaskStep.E_STEP_SIGN);
        if (fileInfo.getCloudType() == 0) {
            requestOssDownloadInfo(fileInfo);
        } else {
            requestAwsDownloadInfo(fileInfo);
        }
    }

    /**
     * Decides from the download record and the cloud eTag whether to download, upload local edits,
     * or open the local copy. isInfoFromNet is true only when fresh cloud metadata arrived.
     */
    public void compareWithRecord(CloudMapFileVO originReq, boolean isInfoFromNet) {
        setTaskStep(TaskStep.E_STEP_CMP);
        LoggerUtils.logCloudSyncInfo("[%s] 开始数据比对: fileId=%d, hasUpdate=%s, cloudETag=%s", 
                ossTask.taskId, originReq.fileId, isInfoFromNet, originReq.eTag);

        // A null record means the file was never prepared, so it is downloaded right away.
        DownloadRecord recordData = downloadRecordMap.get(originReq.fileId);
        String cloudETag = originReq.eTag;

        LoggerUtils.logCloudSyncDebug("[%s] 下载记录状态: %s", ossTask.taskId, 
                recordData != null ? String.format("存在记录, state=%d, eTag=%s", recordData.downloadState, recordData.eTag) : "无记录");

        // 未下载过，立即下载
        if (null == recordData) {
            // No record exists, so the download starts without any comparison.
            LoggerUtils.logCloudSyncInfo("[%s] 无下载记录，开始下载: fileId=%d", ossTask.taskId, originReq.fileId);
            fetchDownloadInfo(originReq);
        }
        // 下载中，重新下载
        else if (1 == recordData.downloadState) {
            // State 1 was set before a transfer that never reached 100 or -2, so the file is
            // fetched again.
            LoggerUtils.logCloudSyncInfo("[%s] 下载进行中，重新下载: fileId=%d", ossTask.taskId, originReq.fileId);
            fetchDownloadInfo(originReq);
        }
        // 下载过
        else if (100 == recordData.downloadState) {
            // 本地修改过
            if (0 < recordData.modifyFlag) {
                // The eTags count as changed only when they differ both exactly and ignoring case.
                // For example, a record eTag "AB" and a cloud eTag "ab" count as equal, and a null
                // record eTag with a non-null cloud eTag counts as changed.
                if (!Objects.equals(recordData.getETag(), cloudETag)
                        && (recordData.getETag() == null
                                || !recordData.getETag().equalsIgnoreCase(cloudETag))) {
                    // 服务器数据更新过，上传云空间后再下载

                    CloudTaskManager.getInstance().startBackupUploadTask(originReq, new DefaultOssTaskObserver() {
                        // After the backup upload is interrupted, this executor fetches download
                        // info only while its own step code is below 5 and errCode is 7 or more.
                        // Otherwise it does nothing.
                        @Override
                        public void onTaskInterrupted(CloudTaskManager.OssTask ossTask, int errCode, String message) {
                            if (taskStep.stepCode < 5) {
                                if (errCode >= 7) {
                                    runFetchDownloadInfo(CloudDownloadTaskExecutor.this, originReq);
                                }
                            }
                        }

                        // Error code 10000 fetches the download again. Any other code opens the
                        // local copy, but only while this executor's step code is below 5.
                        @Override
                        public void onTaskError(CloudTaskManager.OssTask ossTask, int errCode, String errMsg) {
                            super.onTaskError(ossTask, errCode, errMsg);
                            if (10000 == errCode) {
                                runFetchDownloadInfo(CloudDownloadTaskExecutor.this, originReq);
                            } else {
                                if (taskStep.stepCode < 5) {
                                    runFinishDownload(CloudDownloadTaskExecutor.this, originReq);
                                }
                            }
                        }
                    });
                } else {
                    // 服务器数据无修改，使用离线编辑数据上传云空间
                    CloudTaskManager.getInstance().startUploadTaskSilently(originReq);
                    // The upload runs in the background and is not awaited. The task finishes at
                    // once with the edited local file.
                    finishTask(originReq);
                }
            } else {
                // With no local edits, a case-insensitive eTag match still requires a
                // positive-size local file, or the file is fetched again. A null record eTag
                // always leads to a download.
                if (null != recordData.getETag() && recordData.getETag().equalsIgnoreCase(cloudETag)) {
                    if (verifyLocalFile(originReq)) {
                        finishTask(originReq);
                    } else {
                        fetchDownloadInfo(originReq);
                    }
                } else {
                    fetchDownloadInfo(originReq);
                }
            }
        } else {
            // Covers every state other than 1 and 100, such as -2 after a failed download. Without
            // fresh network info, the task finishes with whatever file exists locally.
            if (isInfoFromNet) {
                fetchDownloadInfo(originReq);
            } else {
                finishTask(originReq);
            }
        }
    }

    /**
     * Uses the full cloud path here, unlike the download-info request, which trims the personal
     * prefix.
     */
    public final void requestAwsFileInfo(CloudMapFileVO originReq) {
        awsCloudFileApiService.getCloudFileInfo(originReq.userId, originReq.fileCloudPath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<AwsCloudFileData>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Both branches continue with compareWithRecord(false). Only the branch
                        // for a reachable network or a response with a status clears the cloud id
                        // on task type 2.
                        if (NetUtil.isNetworkAvailable(context)
                                || null != data.status) {
                            if (ossTask.taskType == 2) {
                                originReq.fileCloudId = null;
                                fileDataSource.saveFileGetId(originReq);
                            }
                            compareWithRecord(originReq, false);
                        } else {
                            compareWithRecord(originReq, false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<AwsCloudFileData> responseData) {
                        AwsCloudFileData cloudFileData = responseData.data;
                        // Builds updated file info from the AWS data with cloud type 1. It is
                        // saved and announced on the bus only when it differs from the request.
                        CloudMapFileVO updateFileVO = FileDataConverters.fromAwsData(originReq, cloudFileData, originReq.parentId, true, 1);

                        if (!originReq.equals(updateFileVO)) {
                            fileDataSource.saveFileGetId(updateFileVO);
                            LiveDataBus.get().with("bus_key_file_info_update", CloudMapFileVO.class).post(originReq);
                        }

                        // Replacing the task's request matters because prepareDownloadRecord and
                        // notifyDownload read ossTask.originRequest, not the parameter.
                        ossTask.originRequest = updateFileVO;
                        compareWithRecord(updateFileVO, true);
                    }
                });
    }

    /**
     * Mirrors requestAwsFileInfo for cloud type 0: it converts with fromCloudFileData and then
     * compares with the updated info.
     */
    public final void requestOssFileInfo(CloudMapFileVO originReq) {
        ossCloudFileApiService.getCloudFileInfo(originReq.userId, originReq.fileCloudPath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileData>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        if (NetUtil.isNetworkAvailable(context)
                                || null != data.status) {
                            if (ossTask.taskType == 2) {
                                originReq.fileCloudId = null;
                                fileDataSource.saveFileGetId(originReq);
                            }
                            compareWithRecord(originReq, false);
                        } else {
                            compareWithRecord(originReq, false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<CloudFileData> responseData) {
                        CloudFileData cloudFileData = responseData.data;
                        CloudMapFileVO updateFileVO = FileDataConverters.fromCloudFileData(originReq, cloudFileData, originReq.parentId, true, 0);

                        if (!originReq.equals(updateFileVO)) {
                            fileDataSource.saveFileGetId(updateFileVO);
                            LiveDataBus.get().with("bus_key_file_info_update", CloudMapFileVO.class).post(originReq);
                        }

                        // Later steps read ossTask.originRequest, so the updated info must be
                        // stored before the comparison starts the download.
                        ossTask.originRequest = updateFileVO;
                        compareWithRecord(updateFileVO, true);
                    }
                });

    }

    /**
     * The record, with state 1, is saved before the old files are deleted. A run interrupted after
     * this point therefore leaves a state-1 record that compareWithRecord restarts.
     */
    public final void prepareDownloadRecord(DownloadRecord downloadRecord) {
        LoggerUtils.logCloudSyncInfo("[%s] 准备下载: fileId=%d, localPath=%s", ossTask.taskId, downloadRecord.fileId, downloadRecord.fileLocalPath);
        downloadRecordSource.update(downloadRecord);
        // 清理旧信息
        FileManage.deleteDir(MapFileUtil.getFileBasePath(ossTask.originRequest));
        FileManage.deleteFile(new File(downloadRecord.fileLocalPath));
        LoggerUtils.logCloudSyncDebug("[%s] 下载准备完成: 清理缓存目录和旧文件", ossTask.taskId);
    }

    @Override
    public void notifyDownload(EDNotifyEvent.EDNotifyDownloadEvent notifyDownloadEvent) {
        // Progress is forwarded for every event. An event that is neither finished nor carries an
        // error message only reports progress.
        ossTaskObserver.onTaskProgress(ossTask, notifyDownloadEvent.getCurr(), notifyDownloadEvent.getTotal());
        if (notifyDownloadEvent.isFinish()) {
            LoggerUtils.logCloudSyncInfo("[%s] 下载完成回调: fileId=%d, totalSize=%d", 
                    ossTask.taskId, ossTask.originRequest.fileId, notifyDownloadEvent.getTotal());
            // The eTag from the transfer is used only when the file info has none, so an eTag from
            // cloud metadata takes precedence.
            if (StringUtils.isEmptyOrSpace(ossTask.originRequest.getETag())) {
                ossTask.originRequest.setETag(notifyDownloadEvent.getETag());
            }
            onDownloadComplete(ossTask.originRequest, true);
        } else if (!TextUtils.isEmpty(notifyDownloadEvent.getErrorMsg())) {
            LoggerUtils.logCloudSyncError("[%s] 下载错误回调: fileId=%d, fileName=%s, cloudPath=%s, progress=%d/%d, errorMsg=%s", 
                    ossTask.taskId, ossTask.originRequest.fileId, ossTask.originRequest.getFileDisplayName(), 
                    ossTask.originRequest.getFileCloudPath(), notifyDownloadEvent.getCurr(), 
                    notifyDownloadEvent.getTotal(), notifyDownloadEvent.getErrorMsg());
            onDownloadComplete(ossTask.originRequest, false);
        }
    }

    @Override
    public void onFileInfoLoaded(CloudMapFileVO fileInfo) {
        // For task type 2, fileCloudId must parse as a long. For example, "123" proceeds to the
        // cloud request, while null or "x1" is cleared and compared offline with isInfoFromNet
        // false.
        setTaskStep(TaskStep.E_STEP_INFO);
        if (ossTask.taskType == 2) {
            Long cid = null;
            try {
                cid = Long.parseLong(fileInfo.fileCloudId);
            } catch (Exception ignore) {

            }
            if (null == cid) {
                fileInfo.fileCloudId = null;
                compareWithRecord(fileInfo, false);
                return;
            }
        }

        // Type 0 queries OSS and type 1 queries AWS. Any other type starts no request.
        if (fileInfo.getCloudType() == 0) {
            requestOssFileInfo(fileInfo);
        } else if (fileInfo.getCloudType() == 1) {
            requestAwsFileInfo(fileInfo);
        }
    }

    /**
     * Starts preparation and transfer for ctx with download data that has already been fetched.
     */
    public static void downloadWithData(CloudDownloadTaskExecutor ctx, CloudMapFileVO originReq, CloudFileDownloadData cloudFileDownloadData) {
        ctx.prepareAndStartDownload(originReq, cloudFileDownloadData);
    }

    /**
     * Lets the anonymous upload observer in compareWithRecord finish this executor's task.
     */
    public static void runFinishDownload(CloudDownloadTaskExecutor ctx, CloudMapFileVO originReq) {
        ctx.finishTask(originReq);
    }

    /**
     * Lets the anonymous upload observer in compareWithRecord restart the download-info step on
     * this executor.
     */
    public static void runFetchDownloadInfo(CloudDownloadTaskExecutor ctx, CloudMapFileVO originReq) {
        ctx.fetchDownloadInfo(originReq);
    }

}
