/*
 * Uploads one local mind-map file to Dropbox as a step of a cloud task and records the result in
 * the local file and download-record sources. The path starts in onFileInfoLoaded, which refreshes
 * the request from Dropbox metadata. checkUploadState then compares the local download record with
 * the request and picks one of three routes: resolveConflict, which saves the content as a renamed
 * copy; fetchRemoteMetadata followed by uploadFile; or finishUpload with no upload. Network work
 * runs on RxJava io threads, and each callback continues the chain on those threads. The steps
 * share ossTask, downloadRecordMap and an ACache entry keyed by the MD5 of the task's cloud path,
 * and each step calls setTaskStep before it starts.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.melnoro.edbase.GsonParser;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.oss.CloudBaseTaskExecutor;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.CloudTaskObserver;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxClientFactory;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ACache;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.MD5;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DropboxUploadTaskExecutor extends CloudBaseTaskExecutor {


    @NonNull
    protected final AwsCloudFileApiService cloudFileApiService;
    private final static String TAG = "OssUploadTaskExecutor";

    /**
     * Swaps in the Dropbox file and download-record sources from Injection, so every query and
     * insert below goes through them via the base class fields.
     */
    public DropboxUploadTaskExecutor(Context context, CloudTaskManager.OssTask task, CloudTaskObserver listener) {
        super(context, task, listener);
        fileDataSource = Injection.createDropboxFileData(context);
        downloadRecordSource = Injection.createDropboxDownloadRecord(context);
        cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
    }

    /**
     * 解决文件冲突
     */
    public final void resolveConflict(CloudMapFileVO oldRequest) {
        // Keeps both versions when the cloud copy changed: the local content is uploaded as a new
        // sibling file with a free name instead of overwriting the old one. Any exception, whether
        // from zipping, copying or the query, ends the task with error -3 and no retry.
        try {

            LogUtils.logInfo("CrashTwoFiles", "conflictResolution " + oldRequest.getFileCloudPath());

            setTaskStep(CloudBaseTaskExecutor.TaskStep.E_STEP_CR);

            String zipPath = FileDataConverters.buildMindMasterFilePath(2);
            String mFilePath = MapFileUtil.getFileBasePath(oldRequest);
            File mapDir = new File(MapFileUtil.getFileBasePath(oldRequest));
            // When the unpacked map folder exists and its page/page.xml is newer than the packed
            // local file, the folder holds edits that are not yet packed, so it is zipped and
            // copied over the local file before that file is used.
            if (mapDir.exists()) {
                File pageFile = new File(mapDir.getPath() + "/page/page.xml");
                File xFile = new File(oldRequest.getFileLocalPath());

                if (pageFile.exists() && xFile.exists()) {
                    if (pageFile.lastModified() > xFile.lastModified()) {
                        ZipUtil.zipFolder(mFilePath, mFilePath + MapFileUtil.ZipType);
                        FileManage.copyFile(mFilePath + MapFileUtil.ZipType, oldRequest.getFileLocalPath());
                    }
                }
            }

            // The copy at zipPath becomes the new file's local path, and the conflicting local
            // file stays where it was for the old request.
            FileManage.copyFile(oldRequest.fileLocalPath, zipPath);

            // Only map files in the same parent count as taken names, so a folder with the same
            // name doesn't force a suffix.
            List<MapFile> childList = fileDataSource.queryByParent(LoginConst.getInstance().getUserId(), oldRequest.parentId);
            List<String> nameSet = new ArrayList<>();
            if (childList != null) {
                for (MapFile tFile : childList) {
                    if (tFile.isMapFile()) {
                        nameSet.add(tFile.getFileDisplayName());
                    }
                }
            }

            // Probes suffixes from (1) upward. With siblings "Plan" and "Plan(1)", the first try
            // "Plan" is taken, then "Plan(1)" is taken, so fileName ends as "Plan(2)".
            int index = 1;
            String fileName = oldRequest.getFileDisplayName();
            while (nameSet.contains(fileName)) {
                fileName = oldRequest.getFileDisplayName() + "(" + index++ + ")";
            }

            String parentPath = MapFileUtil.getFileParentPath(oldRequest);
            // The cloud path is rebuilt from the parent path, the chosen name and the MindMaster
            // suffix, so it differs from the old path whenever a suffix was added.
            String fileCloudFilePath = parentPath + fileName + SupportFileType.MindMaster.suffix();

            CloudMapFileVO replaceFile = oldRequest.clone();
            replaceFile.fileCloudPath = fileCloudFilePath;
            replaceFile.fileDisplayName = fileName;
            replaceFile.fileLocalPath = zipPath;
            // A zero fileId and a null fileCloudId mark the clone as unknown both locally and in
            // the cloud, so finishUpload saves it to get a new id.
            replaceFile.fileId = 0;
            replaceFile.fileCloudId = null;
            replaceFile.modifyTime = System.currentTimeMillis();
            replaceFile.eTag = MapFileUtil.getFileHash(replaceFile);

            CloudTaskManager.OssTask oldTask = ossTask;
            CloudTaskManager.OssTask newTask = new CloudTaskManager.OssTask(replaceFile, 2);
            // oldRequest lets finishUpload clear the modified flag on the old file's download
            // record once the copy is uploaded.
            newTask.oldRequest = oldRequest;
            ACache cache = ACache.get(new File(getTaskCacheDir()));
            // getTaskCacheKey still reads the old task here, so the old entry is dropped and the
            // new task's JSON is stored under the new task's cloud-path key.
            cache.remove(getTaskCacheKey());
            cache.put(MD5.getStringMd5(newTask.fileCloudPath), GsonParser.toJson(newTask));
            // The manager replaces the old task before ossTask is switched. The metadata fetch for
            // the renamed clone then leads to uploadFile whether or not the fetch succeeds.
            CloudTaskManager.getInstance().transferTask(oldTask, newTask);
            ossTask = newTask;
            fetchRemoteMetadata(replaceFile);
        } catch (Exception e) {
            ossTaskObserver.onTaskError(ossTask, -3, "冲突处理失败！");
        }
    }

    /**
     * Builds the per-account task cache folder from the stored Dropbox account id, with a trailing
     * separator. resolveConflict and finishUpload open ACache on this folder.
     */
    public final String getTaskCacheDir() {
        String accountId = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "dropbox_account_id", "");
        return FileManage.getAccountDir(accountId) + CloudTaskManager.OSS_TASK_TEMP_CACHE_DIR + File.separator + CloudTaskManager.OSS_TASK_KV_CACHE + File.separator;
    }

    /**
     * Chooses the next step from the local download record. With no record, one is created with
     * state 100 and modifyFlag 1, and the file is uploaded. With a record whose eTag differs from
     * the request's, ignoring case, while the file has a cloud id, resolveConflict runs. Otherwise
     * a nonzero modifyFlag means local edits to upload, and zero means nothing changed, so the
     * task finishes without uploading.
     */
    public void checkUploadState(CloudMapFileVO request, boolean isRemoteStateCheck) {
        setTaskStep(CloudBaseTaskExecutor.TaskStep.E_STEP_CMP);
        DownloadRecord localRecord = downloadRecordMap.get(request.fileId);
        String eTag = request.eTag;
        long localFileSize = MapFileUtil.getLocalFileSize(request);
        // A missing cloud size is filled from the local file and saved. This also gives uploadFile
        // a divisor for its progress percentage.
        if (request.fileCloudSize <= 0 && localFileSize > 0) {
            request.fileCloudSize = localFileSize;
            fileDataSource.insertFile(request);
        }
        if (localRecord == null) {
            localRecord = DownloadRecord.builder()
                    .withFileId(request.fileId)
                    .withFileLocalPath(request.fileLocalPath)
                    .withFileTotalSize(localFileSize)
                    .withETag(MapFileUtil.getFileHash(request))
                    .withDownloadState(100)
                    .withModifyFlag(1L)
                    .build();
            downloadRecordSource.insert(localRecord);
            downloadRecordMap.put(localRecord.getFileId(), localRecord);
            fetchRemoteMetadata(request);
        } else {
            //  判断冲突
            if (localRecord.getETag() != eTag &&
                    (localRecord.getETag() == null || !localRecord.getETag().equalsIgnoreCase(eTag)) && request.fileCloudId != null) {
                resolveConflict(request);

            } else {
                //判断是本地文件是否当地更改
                if (localRecord.modifyFlag != 0) {
                    fetchRemoteMetadata(request);
                } else {
                    finishUpload(request);
                }
            }
        }
    }

    /**
     * Refreshes the request from the Dropbox metadata for its cloud path, then always continues to
     * uploadFile. A DbxException makes the mapper return null, which RxJava's map rejects as an
     * error, so onError is reached and the upload still starts with the request unchanged.
     */
    public final void fetchRemoteMetadata(CloudMapFileVO originReq) {
        setTaskStep(CloudBaseTaskExecutor.TaskStep.E_STEP_SIGN);
        //正常上传
        Observable<String> requestObservable = Observable.just(originReq.getFileCloudPath());
        requestObservable
                .map(new Function<String, Metadata>() {
                    @Override
                    public Metadata apply(String path) throws IOUtil.ReadException, IOUtil.WriteException {
                        try {
                            return DropboxClientFactory.getClient().files().getMetadata(path);
                        } catch (DbxException e) {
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
                        uploadFile(originReq);
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadFile(originReq);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Streams the local file to its cloud path in overwrite mode on an io thread. An IOException
     * or DbxException becomes a null result, which RxJava routes to onError, and that ends the
     * task with error -2. A failure while closing the stream in finally takes the same route.
     */
    public final void uploadFile(final CloudMapFileVO originReq) {
        LogUtils.logInfo("CrashTwoFiles", "uploadFile " + originReq.getFileCloudPath());
        setTaskStep(CloudBaseTaskExecutor.TaskStep.E_STEP_OSS);
        Observable<CloudMapFileVO> requestObservable = Observable.just(originReq);

        requestObservable
                .map(new Function<CloudMapFileVO, FileMetadata>() {
                    @Override
                    public FileMetadata apply(CloudMapFileVO vo) throws IOException {
                        FileMetadata metadata;
                        InputStream in = null;
                        File file = new File(vo.getFileLocalPath());
                        try {
                            in = new FileInputStream(file);
                            metadata = DropboxClientFactory.getClient().files().uploadBuilder(vo.getFileCloudPath())
                                    .withMode(WriteMode.OVERWRITE)

                                    .uploadAndFinish(in, new IOUtil.ProgressListener(){
                                        @Override
                                        public void onProgress(long bytesWritten) {
                                            // For example, 500 of 1000 bytes reports 50, and 100
                                            // is sent on success. An unknown size reports nothing here.
                                            if (vo.getFileCloudSize() > 0) {
                                                // The multiplication is done in long before the
                                                // cast, so large byte counts don't overflow it.
                                                ossTaskObserver.onTaskProgress(ossTask, (int) (bytesWritten * 100 / vo.getFileCloudSize()), 100L);
                                            }
                                        }
                                    });
                            return metadata;
                        } catch (IOException e) {
                            return null;
                        } catch (DbxException e) {
                            return null;
                        } finally {
                            // The stream is closed whether the upload succeeded or failed, but
                            // only when opening the file did not throw.
                            if (in != null) {
                                in.close();
                            }

                        }

                    }
                })

                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<FileMetadata>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(FileMetadata metadata) {
                        ossTaskObserver.onTaskProgress(ossTask, 100L, 100L);
                        // finishUpload runs on this callback's io thread, so its database writes
                        // stay off the main thread.
                        finishUpload(originReq);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ossTaskObserver.onTaskError(ossTask, -2, "上传文件失败！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Records a finished or skipped upload. It gives a new file its database id and writes a
     * download record that marks the file current. It then copies the hash, size and time onto the
     * task's request and clears the conflict source's flag. Last, it deletes the task's cache
     * entry and notifies listeners.
     */
    public final void finishUpload(CloudMapFileVO originReq) {
        LogUtils.logInfo("CrashTwoFiles", "uploadFinish " + originReq.getFileCloudPath());
        setTaskStep(CloudBaseTaskExecutor.TaskStep.E_STEP_FIN);
        // A file with id 0, such as a conflict copy, is saved first, and its id is then read back
        // through its cloud path.
        if (originReq.fileId <= 0) {
            fileDataSource.saveFileGetId(originReq);
            MapFile mapFile = fileDataSource.getFileByPath(originReq.fileCloudPath);
            originReq.fileId = mapFile.fileId;
        }
        DownloadRecord localRecord = downloadRecordMap.get(originReq.fileId);
        // A record missing from the map is built fresh. An existing record is reset to modifyFlag
        // 0 and state 100, so the next checkUploadState treats the file as unchanged.
        if (localRecord == null) {
            localRecord = DownloadRecord.builder()
                    .withFileId(originReq.fileId)
                    .withFileLocalPath(originReq.fileLocalPath)
                    .withFileTotalSize(MapFileUtil.getLocalFileSize(originReq))
                    .withETag(MapFileUtil.getFileHash(originReq))
                    .withDownloadState(100)
                    .build();
        } else {
            localRecord.modifyFlag = 0;
            localRecord.downloadState = 100;
            localRecord.eTag = MapFileUtil.getFileHash(originReq);
            localRecord.fileTotalSize = MapFileUtil.getLocalFileSize(originReq);
        }
        downloadRecordSource.insert(localRecord);
        // The hash, size and time are stored on the task's own request and saved, so the task
        // posted to listeners carries them.
        ossTask.originRequest.eTag = localRecord.eTag;
        ossTask.originRequest.fileCloudSize = localRecord.fileTotalSize;
        ossTask.originRequest.modifyTime = System.currentTimeMillis();
        fileDataSource.insertFile(ossTask.originRequest);
        // oldRequest, as set by resolveConflict, names the file this upload was copied from. Its
        // record is looked up in the map first and then in the database.
        if (ossTask.oldRequest != null) {
            DownloadRecord oldRecord = downloadRecordMap.get(ossTask.oldRequest.fileId);
            if (oldRecord == null) {
                oldRecord = downloadRecordSource.findByFileId(ossTask.oldRequest.fileId);
            }
            if (oldRecord != null) {
                oldRecord.modifyFlag = 0;
                downloadRecordSource.update(oldRecord);
            }
        }
        // The cache entry is removed before completion is posted, so the stored task JSON for this
        // cloud path is already gone when listeners run.
        ACache cache = ACache.get(new File(getTaskCacheDir()));
        cache.remove(getTaskCacheKey());
        LiveDataBus.getInstance().with("bus_key_file_upload_success", CloudTaskManager.OssTask.class).post(ossTask);
        ossTaskObserver.onTaskComplete(ossTask);
    }

    /**
     * The key depends on the current ossTask, so it changes once resolveConflict swaps in the new
     * task.
     */
    public final String getTaskCacheKey() {
        return MD5.getStringMd5(ossTask.fileCloudPath);
    }

    @Override
    public void destroy() {
        super.destroy();
    }


    /**
     * Adds to the base check a local file size above zero, so an empty local file is rejected
     * before any upload.
     */
    @Override
    public boolean checkMapFile(CloudMapFileVO originReq) {
        return super.checkMapFile(originReq) && MapFileUtil.getLocalFileSize(originReq) > 0;
    }

    /**
     * Runs after the file info is loaded. For taskType 2, a fileCloudId that doesn't parse as a
     * long, including null, is cleared, and the state check runs on local data alone without a
     * metadata request. Otherwise Dropbox metadata is fetched, and the request is rebuilt from it
     * before checkUploadState runs.
     */
    @Override
    public void onFileInfoLoaded(CloudMapFileVO mapFile) {
        setTaskStep(CloudBaseTaskExecutor.TaskStep.E_STEP_INFO);
        if (ossTask.taskType == 2) {
            Long fileId = null;
            try {
                fileId = Long.parseLong(mapFile.fileCloudId);
            } catch (Exception e) {

            }
            if (fileId == null) {
                mapFile.fileCloudId = null;
                checkUploadState(mapFile, false);
                return;
            }

        }
        Observable<String> requestObservable = Observable.just(mapFile.getFileCloudPath());
        requestObservable.map(new Function<String, Metadata>() {
                    @Override
                    public Metadata apply(String path) throws IOUtil.ReadException, IOUtil.WriteException {
                        try {
                            return DropboxClientFactory.getClient().files().getMetadata(path);
                        } catch (DbxException e) {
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

                        FileDataConverters.fillMapFileFromMetadata(mapFile, metadata);
                        CloudMapFileVO nowFileInfo = FileDataConverters.fromDropboxMetadata(mapFile, metadata, mapFile.getParentId());
                        if (!mapFile.equals(nowFileInfo)) {
                            fileDataSource.saveFileGetId(nowFileInfo);
                            // The update event carries mapFile, already filled from metadata,
                            // while nowFileInfo is what gets saved and used from here on.
                            LiveDataBus.getInstance().with("bus_key_file_info_update", CloudMapFileVO.class).post(mapFile);

                        }
                        // The task's request is replaced, so finishUpload writes the hash and size
                        // onto the rebuilt object.
                        ossTask.originRequest = nowFileInfo;
                        checkUploadState(nowFileInfo, true);
                    }

                    // A DbxException also lands here, because the mapper's null becomes an error.
                    // With a network this ends the task with error -2, so only a missing network
                    // lets the task continue on local state.
                    @Override
                    public void onError(Throwable e) {
                        //无网络时按本地状态继续
                        if (!NetUtil.isNetworkAvailable(context)) {
                            checkUploadState(mapFile, false);
                        } else {
                            ossTaskObserver.onTaskError(ossTask, -2, "获取文件信息失败！");
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
