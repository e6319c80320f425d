/*
 * Downloads a single Dropbox file for a cloud map task and reports progress, errors and completion
 * to the task observer. onFileInfoLoaded reads the file's Dropbox metadata and passes the
 * refreshed request to decideDownloadAction. That method compares the cached download record and
 * ETag, then either finishes at once, uploads local edits, or calls fetchMetadata. fetchMetadata
 * leads to startDownload, which resets and stores the record, clears the local file and calls
 * downloadFile; checkExistingFile then validates the finished file. The record map and data
 * sources inherited from CloudBaseTaskExecutor hold the state these steps share, and each network
 * step runs on the RxJava io scheduler.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.Metadata;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.oss.CloudBaseTaskExecutor;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.CloudTaskObserver;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxClientFactory;
import com.melnoro.util.FileManage;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads one Dropbox file for a cloud map. onFileInfoLoaded refreshes the metadata,
 * decideDownloadAction chooses between reusing, uploading and fetching, and every path ends in
 * completeDownload or onTaskError.
 */
public class DropboxDownloadTaskExecutor extends CloudBaseTaskExecutor {

    private static final String TAG = "OssDownloadPresenter";

    @NonNull
    protected final AwsCloudFileApiService cloudFileApiService;

    /**
     * Replaces the inherited data sources with the Dropbox-specific file data and download record
     * sources from Injection, so every record lookup in this class reads Dropbox entries.
     */
    public DropboxDownloadTaskExecutor(Context context, CloudTaskManager.OssTask ossTask, CloudTaskObserver observer) {
        super(context, ossTask, observer);
        fileDataSource = Injection.createDropboxFileData(context);
        downloadRecordSource = Injection.createDropboxDownloadRecord(context);
        cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
    }

    /**
     * 获取文件的大小，并校验文件大小是否与服务器的一样
     *
     * @param request 请求文件
     * @return 是否一样
     */
    public final boolean isFileValid(CloudMapFileVO request) {
        // The local copy passes only if it is non-empty. It must also match the cloud size when
        // that size is above zero, and Dropbox's content hash when one is given. For example, a
        // cloud size of 0 with an empty hash accepts any non-empty file.
        long ossFileSize = request.getFileCloudSize();
        long localFileSize = MapFileUtil.getLocalFileSize(request);
        if (localFileSize <= 0) {
            return false;
        }
        if (ossFileSize > 0 && ossFileSize != localFileSize) {
            return false;
        }
        // The hash comparison ignores case, so an upper-case ETag still matches a lower-case local
        // hash.
        String localFileHash = MapFileUtil.getFileHash(request);
        return StringUtils.isEmpty(request.getETag()) || request.getETag().equalsIgnoreCase(localFileHash);
    }

    public final void startDownload(CloudMapFileVO fileRequest) {
        setTaskStep(TaskStep.E_STEP_OSS);
        // A request without a local path gets a fresh one from buildMindMasterFilePath(0); when a
        // cached record exists, its stored path replaces this value below.
        String localFilePath = TextUtils.isEmpty(fileRequest.getFileLocalPath()) ? FileDataConverters.buildMindMasterFilePath(0)
                : fileRequest.getFileLocalPath();

        // A cached record means this file was downloaded or attempted before, and its path is kept
        // so the same local file is overwritten.
        DownloadRecord record = downloadRecordMap.get(fileRequest.fileId);
        if (record == null) {
            // A new record starts in state 1, which decideDownloadAction treats as an unfinished
            // download that must be fetched again.
            record = DownloadRecord.builder()
              .withFileId(fileRequest.fileId)
              .withFileLocalPath(localFilePath)
              .withDownloadState(1)
              .build();
            fileRequest.fileLocalPath = localFilePath;
            // The request, now holding its local path, is saved to the file data source before the
            // record is written.
            fileDataSource.saveFileGetId(fileRequest);
        } else {
            fileRequest.fileLocalPath = record.fileLocalPath;
            // reset record
            record.fileTotalSize = 0;
            record.eTag = null;
            record.downloadState = 1;
            record.delFlag = 0;
            record.modifyFlag = 0;
        }
        // This must run before downloadFile: it stores the record, creates the base folder and
        // deletes any old file at the path, so a stale copy cannot later pass isFileValid.
        persistDownloadRecord(record);
        downloadRecordMap.put(fileRequest.fileId, record);

        downloadFile(fileRequest);
    }

    /**
     * Reloads the stored record into the cache. A file that passes isFileValid gets state 100 with
     * the cloud ETag and size, so the next decideDownloadAction can reuse it. Otherwise the record
     * gets state -2 and the task fails with error -5.
     */
    public final void checkExistingFile(CloudMapFileVO request, String filePath) {
        DownloadRecord record = downloadRecordSource.findByFileId(request.fileId);
        downloadRecordMap.put(request.fileId, record);
        if (isFileValid(request)) {
                record.eTag = request.eTag;
                record.fileTotalSize = request.fileCloudSize;
                record.downloadState = 100;
                downloadRecordSource.insert(record);
                completeDownload(request);
            } else {
            setTaskStep(TaskStep.E_STEP_FIN);
            record.downloadState = -2;
            downloadRecordSource.insert(record);
            ossTaskObserver.onTaskError(ossTask, -5, "下载文件校验失败！");
        }
    }

    // 从 Dropbox 下载文件到本地路径，并上报进度
    public final void downloadFile(CloudMapFileVO originReq) {
        // The whole transfer runs inside map on the io scheduler. An IOException thrown here, or a
        // null returned because the parent folder cannot be used, reaches onError.
        Observable.just(originReq).map(new Function<CloudMapFileVO, File>() {
            @Override
            public File apply(CloudMapFileVO originReq) throws IOException {
                File fileObject = new File(originReq.getFileLocalPath());
                // The parent folder is taken from the local path, so the path must include a
                // directory.
                File parentFile = new File(fileObject.getParent());
                parentFile.mkdirs();
                if(!parentFile.exists()){
                    if (!parentFile.mkdirs()) {
                        return null;
                    }
                }else{
                    if(!parentFile.isDirectory())
                        return null;
                }
                // FileOutputStream creates or truncates the file, and try-with-resources closes it
                // even if the transfer fails.
                try (OutputStream outputStream = new FileOutputStream(fileObject)) {
                    // Streams the lower-cased cloud path, at the request's Dropbox revision, into
                    // the local file.
                    DropboxClientFactory.getClient().files().download(originReq.getFileCloudPath().toLowerCase(), originReq.getDropboxRev())
                            .download(outputStream, new IOUtil.ProgressListener() {
                                @Override
                                public void onProgress(long bytes) {
                                    // For example, 5000 of 10000 bytes gives 50, and onNext
                                    // then reports 100. An unknown size reports nothing here.
                                    long cloudSize = originReq.getFileCloudSize();
                                    if (cloudSize > 0) {
                                        ossTaskObserver.onTaskProgress(ossTask, (int) (bytes * 100 / cloudSize), 100L);
                                    }
                                }
                            });
                } catch (DbxException ex) {
                    // Wrapping the error as IOException lets the checked Dropbox exception leave
                    // the mapper, which declares only IOException.
                    throw new IOException(ex);
                }

                // A Dropbox error is rethrown above and reported through onError (-4). A finished
                // file reaches checkExistingFile, whose size and MD5 check decides the result.
                return fileObject;
            }
        }).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        // Full progress is reported before validation, so checkExistingFile can
                        // still end the task with error -5.
                        ossTaskObserver.onTaskProgress(ossTask, 100L, 100L);
                        // Validation uses the task's current request rather than the returned
                        // file.
                        checkExistingFile(ossTask.originRequest, file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ossTaskObserver.onTaskError(ossTask, -4, "下载文件失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Marks the task finished and opened from the cloud, and stores the request on the task so
     * observers read the final metadata. Only then does it notify completion.
     */
    public final void completeDownload(CloudMapFileVO fileVO) {
        setTaskStep(TaskStep.E_STEP_FIN);
        fileVO.setOpenType(CloudMapFileVO.OpenType_Cloud);
        ossTask.originRequest = fileVO;
        ossTaskObserver.onTaskComplete(ossTask);
    }

    /**
     * On success the metadata is copied into the request and the download starts.
     */
    public final void fetchMetadata(CloudMapFileVO originReq) {
        setTaskStep(TaskStep.E_STEP_SIGN);
        Observable.just(originReq.getFileCloudPath())
                .map(new Function<String, Metadata>() {
                    @Override
                    public Metadata apply(String path) throws IOUtil.ReadException, IOUtil.WriteException {

                        try {
                            return DropboxClientFactory.getClient().files().getMetadata(path);
                        } catch (DbxException ex) {
                            // Returning null from the mapper makes RxJava deliver a
                            // NullPointerException to onError, so any Dropbox failure here ends as
                            // error -1.
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Metadata>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Metadata metadata) {
                        FileDataConverters.fillMapFileFromMetadata(originReq, metadata);
                        startDownload(originReq);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ossTaskObserver.onTaskError(ossTask, -1, "获取文件下载信息失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * reRequestInfo matters only for record states other than 1 and 100. onFileInfoLoaded passes
     * false when it could not refresh the metadata and true after a refresh.
     */
    public void decideDownloadAction(CloudMapFileVO originReq, boolean reRequestInfo) {

        setTaskStep(TaskStep.E_STEP_CMP);

        // The record comes from the in-memory cache; with no record the file is fetched and
        // downloaded in full.
        final DownloadRecord record = downloadRecordMap.get(originReq.fileId);
        String ossEtag = originReq.eTag;
        if (record == null) {
            fetchMetadata(originReq);
        } else if (1 == record.downloadState) { //失败重新下载
            fetchMetadata(originReq);
        } else if (100 == record.downloadState) { //成功，进行eTag值比较
            if (record.modifyFlag > 0) { //正在本地修改的文件，优先覆盖云空间文件
                // The ETags match when both are null or equal ignoring case, as with "AbC" and
                // "abc". In that case the local edits are uploaded silently and the local copy
                // opens at once.
                if (record.getETag() == ossEtag || (record.getETag() != null && record.getETag().equalsIgnoreCase(ossEtag))) {
                    CloudTaskManager.getInstance().startUploadTaskSilently(originReq);
                    completeDownload(originReq);
                } else {
                    // With differing ETags the local edits are first uploaded as a backup. Both
                    // callbacks act only while this executor's step code is below 5.
                    CloudTaskManager.getInstance().startBackupUploadTask(originReq, new DefaultOssTaskObserver() {
                        @Override
                        public void onTaskInterrupted(CloudTaskManager.OssTask task, int errCode, String errMessage) {
                            // An interruption with code 7 or higher falls back to downloading the
                            // cloud version.
                            if (DropboxDownloadTaskExecutor.this.taskStep.stepCode < 5
                                    && errCode >= 7) {
                                fetchMetadata(originReq);
                            }
                        }

                        @Override
                        public void onTaskError(CloudTaskManager.OssTask task, int errCode, String errMessage) {
                            // A failed backup upload still opens the local copy.
                            super.onTaskError(task, errCode, errMessage);
                            if (DropboxDownloadTaskExecutor.this.taskStep.stepCode < 5) {
                                completeDownload(originReq);
                            }
                        }
                    });
                }
            } else {
                // An unmodified local copy is reused only when the stored ETag matches the cloud
                // one and isFileValid passes. For example, a stored "ab", a cloud "AB" and a
                // non-empty file of the cloud size complete without a download.
                if (record.getETag() != null && record.getETag().equalsIgnoreCase(ossEtag)) {
                    if (isFileValid(originReq)) {
                        completeDownload(originReq);
                    } else {
                        fetchMetadata(originReq);
                    }
                } else {
                    fetchMetadata(originReq);
                }
            }
        } else {
            // For any other state, such as -2, the file is fetched again only when fresh metadata
            // was loaded; otherwise whatever exists locally is opened.
            if(reRequestInfo) {
                fetchMetadata(originReq);
            }else{
                completeDownload(originReq);
            }
        }
    }

    public final void persistDownloadRecord(DownloadRecord record) {
        downloadRecordSource.insert(record);
        // The base folder comes from the task's request, not from the record's path.
        FileManage.createDirectory(MapFileUtil.getFileBasePath(ossTask.originRequest));
        FileManage.deleteFile(new File(record.fileLocalPath));
    }

    @Override
    public void onFileInfoLoaded(CloudMapFileVO fileRequest) {
        setTaskStep(TaskStep.E_STEP_INFO);
        // Task type 2 needs a numeric cloud id. An id that cannot be parsed, including null, is
        // cleared, and the decision runs without contacting Dropbox.
        if (ossTask.taskType == 2) {
            Long ossFileId = null;
            try {
                ossFileId = Long.parseLong(fileRequest.fileCloudId);
            } catch (Exception e) {
                ossFileId = null;
            }

            if (ossFileId == null) {
                fileRequest.fileCloudId = null;
                decideDownloadAction(fileRequest, false);
                return;
            }
        }

        Observable.just(fileRequest.getFileCloudPath())
                .map(new Function<String, Metadata>() {
                    @Override
                    public Metadata apply(String path) throws IOUtil.ReadException, IOUtil.WriteException {

                        try {
                            return DropboxClientFactory.getClient().files().getMetadata(path);
                        } catch (DbxException ex) {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Metadata>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Metadata metadata) {
                        FileDataConverters.fillMapFileFromMetadata(fileRequest, metadata);

                        // Builds a fresh file object from the metadata. If it differs from the
                        // request, it is saved and the filled-in request is posted on
                        // bus_key_file_info_update.
                        CloudMapFileVO nFetchFile = FileDataConverters.fromDropboxMetadata(fileRequest, metadata, fileRequest.getParentId());

                        if (!fileRequest.equals(nFetchFile)) {
                            fileDataSource.saveFileGetId(nFetchFile);
                            LiveDataBus.getInstance().getChannel("bus_key_file_info_update", CloudMapFileVO.class).post(fileRequest);
                        }

                        // The task's request is replaced so later steps, including
                        // checkExistingFile, use the refreshed metadata.
                        ossTask.originRequest = nFetchFile;
                        decideDownloadAction(nFetchFile, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no network the cached record decides, with reRequestInfo false. A
                        // record whose state is neither 1 nor 100 then opens the local copy
                        // instead of failing.
                        if(!NetUtil.isNetworkAvailable(context)) {
                            decideDownloadAction(fileRequest, false);
                            return;
                        }
                        ossTaskObserver.onTaskError(ossTask, -2, "获取文件信息失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
