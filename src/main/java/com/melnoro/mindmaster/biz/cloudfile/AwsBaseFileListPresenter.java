/*
 * Navigates a user's cloud folder tree and publishes the file list of the current folder, merged
 * from the cloud listing and the local database. enterFolder, goBack and resetState change a stack
 * of folder VOs and then call setCurrParentFile, which always runs loadCurrentFolder. When the
 * network is up, fetchCloudFiles gets the listing, syncCloudFolder reconciles it into the
 * database, and the subclass hook onCloudFilesLoaded takes over. When offline, or when the fetch
 * fails, loadLocalFiles reads the database, adds cached price, publish and download state, and
 * reports through onFileListResult. Three LRU caches keyed by parent fileId are shared by these
 * steps, and the work runs on RxJava io threads.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.eddata2.DownloadRecordSource;
import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileListData;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.intefaces.IFileListPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public abstract class AwsBaseFileListPresenter implements IFileListPresenter {
    private static final String TAG = "BaseFileListPresenter";
    /**
     * Holds the local-load subscriptions. resetState disposes it and installs a fresh one, because
     * a disposed CompositeDisposable would immediately dispose anything added to it later.
     */
    protected CompositeDisposable mDisposable;

    /**
     * Breadcrumb of folders from the root "mine" VO down to the current folder. The top element is
     * normally currParentFile, but resetState leaves the stack empty.
     */
    protected final Stack<CloudMapFileVO> parentFileStack = new Stack<>();
    /**
     * Folder whose listing is being shown. The subclass compares results against it so that
     * results for a folder the user has left are dropped.
     */
    @NonNull
    protected CloudMapFileVO currParentFile;

    /**
     * Observers receive each finished FileListVOData. Results are produced on io threads, so the
     * subclass publishes them with postValue.
     */
    protected final MutableLiveData<FileListVOData> currFileList;

    /**
     * This field and downloadRecordSource stay null until their getters create them from the
     * application context, so always read them through getFileDataSource and
     * getDownloadRecordSource.
     */
    protected FileDataSource fileDataSource;

    protected DownloadRecordSource downloadRecordSource;

    // tree缓存
    protected LruCache<Integer, AwsCloudFileListData> cloudFileListMap = new LruCache<>(100);
    // UI格式缓存
    protected LruCache<Integer, List<CloudMapFileVO>> cloudMapFileVOListMap = new LruCache<>(100);
    // 本地缓存
    protected LruCache<Integer, List<MapFile>> dbMapFileListMap = new LruCache<>(20);

    @Override
    public MutableLiveData<FileListVOData> getFileListLiveData() {
        return currFileList;
    }

    // RequestApi
    @NonNull
    protected final AwsCloudFileApiService awsCloudFileApiService;

    /**
     * Starts at a root "mine" VO built from an empty path, pushed as the only stack entry.
     * currParentFile is assigned directly instead of through setCurrParentFile, so no load runs
     * during construction.
     */
    public AwsBaseFileListPresenter() {
        this.parentFileStack.push(currParentFile = FileDataConverters.buildMineFileVO(""));
        this.awsCloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
        this.currFileList = new MutableLiveData<>();
        mDisposable = new CompositeDisposable();
    }


    /**
     * Pops the current folder and reloads its parent, returning true while a parent remained. For
     * example, [root, A, B] pops B and makes A current. [root, A] pops A, leaving only root, so
     * enterFolder(null, true) reloads a fresh root. If the stack is or becomes empty, root is
     * reloaded the same way and false tells the caller there was nowhere to go back to.
     */
    public boolean goBack() {
        if (!parentFileStack.isEmpty()) {
            parentFileStack.pop();
            if (!parentFileStack.isEmpty()) {
                if (parentFileStack.size() == 1) {
                    enterFolder(null, true);
                } else {
                    setCurrParentFile(parentFileStack.lastElement());
                }
                return true;
            }
        }
        enterFolder(null, false);
        return false;
    }

    /**
     * Cancels pending local loads, evicts the tree and database caches, empties the stack and
     * reloads a fresh root. cloudMapFileVOListMap is not evicted, so cached price and publish
     * values survive a reset.
     */
    public void resetState() {
        mDisposable.dispose();
        mDisposable = new CompositeDisposable();
        cloudFileListMap.evictAll();
        dbMapFileListMap.evictAll();
        parentFileStack.clear();
        setCurrParentFile(FileDataConverters.buildMineFileVO(""));
    }

    // 子类可以在此进行某个界面的准备工作
    public void onBeforeLoad(CloudMapFileVO newFileVO, long requestTime) {
    }

    public void refreshCloudFiles(CloudMapFileVO newFileVO, long requestTime) {
        fetchCloudFiles(newFileVO, requestTime);
    }

    /**
     * Called on an io thread after a successful fetch has been cached and synced into the
     * database; the subclass decides how the list is then built and published.
     */
    public abstract void onCloudFilesLoaded(CloudMapFileVO newFileVO, long requestTime);

    // 刷新本地文件列表
    public void loadCurrentFolder() {
        // Without the permissions that EDPermissionChecker reports as needed, nothing loads and no
        // result is published.
        if (!EDPermissionChecker.isPermissionGranted(AppConfig.getApplication(), EDPermissionChecker.getNoPermission())) {
            return;
        }
        // Online, the subclass prepares first and then the cloud listing is fetched; offline, the
        // database is read directly. Each call passes its own System.currentTimeMillis() as the
        // request id.
        if (NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            // 刷新一次云端的文件
            onBeforeLoad(currParentFile,  System.currentTimeMillis());
            refreshCloudFiles(currParentFile, System.currentTimeMillis());
        } else {
            loadLocalFiles(currParentFile, System.currentTimeMillis());
        }
    }

    /**
     * Pushes newFileVO and makes it current, which reloads its listing. A null folder means going
     * back to root, so the stack is cleared and a fresh root VO is used. isSwitchDoc also clears
     * the stack, so the new folder becomes the only entry. Entering the folder that is already
     * current (same fileId) pops the top first, so [root, A] entering A again stays [root, A].
     */
    public void enterFolder(CloudMapFileVO newFileVO, boolean isSwitchDoc) {
        if (newFileVO == null) {
            parentFileStack.clear();
            newFileVO = FileDataConverters.buildMineFileVO("");
        } else if (isSwitchDoc) {
            parentFileStack.clear();
        } else if (currParentFile.fileId == newFileVO.fileId) {
            if (parentFileStack.size() > 0) {
                parentFileStack.pop();
            }
        }
        parentFileStack.add(newFileVO);
        setCurrParentFile(newFileVO);
    }

    /**
     * 获取当前状态的预览列表文件
     * @param newFileVO
     * @param requestId
     */
    public void loadLocalFiles(@NonNull final CloudMapFileVO newFileVO, final long requestId) {
        // Queries the database rows under newFileVO's fileId on an io thread and keeps the raw
        // rows in dbMapFileListMap.
        int parentId = newFileVO.fileId;
        mDisposable.add(getFileDataSource().queryByParentRx(LoginConst.getInstance().getUserId(), parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(localFiles -> {
                    // 合并本地和缓存的文件
                    // 存入记忆缓存
                    dbMapFileListMap.put(parentId, localFiles);
                    // The map is keyed by cloud path, so rows sharing a path collapse to the last
                    // one. The final list follows HashMap iteration order, not database order.
                    HashMap<String, CloudMapFileVO> cacheMaps1 = new HashMap<>();
                    List<Integer> fileIdList = new ArrayList<>();
                    for (MapFile localFile : localFiles) {
                        fileIdList.add(localFile.fileId);
                        CloudMapFileVO cloudMapFileVO = FileDataConverters.toCloudMapFileVO(localFile);
                        // Cloud type 1 is the same value that syncCloudFolder passes to
                        // fromAwsData.
                        cloudMapFileVO.setCloudType(1);
                        // A recorded cloud size of zero or less falls back to the size of the
                        // local file.
                        if (cloudMapFileVO.fileCloudSize <= 0) {
                            cloudMapFileVO.fileCloudSize = MapFileUtil.getLocalFileSize(cloudMapFileVO);
                        }
                        cacheMaps1.put(localFile.getFileCloudPath(), cloudMapFileVO);
                    }

                    // 用缓存的UI格式文件补充价格和发布状态
                    List<CloudMapFileVO> vos = cloudMapFileVOListMap.get(parentId);
                    // Price and publish come only from the last successful cloud sync of this
                    // folder. If none is cached, they keep whatever toCloudMapFileVO set.
                    if (vos != null) {
                        for (CloudMapFileVO cloudFile : vos) {
                            CloudMapFileVO localCloudMapFile = cacheMaps1.get(cloudFile.getFileCloudPath());
                            if (localCloudMapFile != null) {
                                localCloudMapFile.setPrice(cloudFile.price);
                                localCloudMapFile.setPublish(cloudFile.publish);
                            }
                        }
                    }

                    // Download records for all row ids are indexed by fileId. A null result leaves
                    // the map empty, so markDownloadStates sees no records.
                    List<DownloadRecord> downloadRecords = getDownloadRecordSource().findByFileIds(fileIdList);
                    HashMap<Integer, DownloadRecord> downloadRecordMap = new HashMap<>();
                    if (downloadRecords != null) {
                        for (DownloadRecord downloadRecord : downloadRecords) {
                            downloadRecordMap.put(downloadRecord.fileId, downloadRecord);
                        }
                    }

                    List<CloudMapFileVO> cacheList = new ArrayList(cacheMaps1.values());
                    FileDataConverters.markDownloadStates(cacheList, downloadRecordMap);

                    // The status is "success" on this path even when it runs as the fallback after
                    // a failed cloud fetch.
                    onFileListResult(newFileVO, cacheList, "success", requestId);
                }));
    }

    /**
     * Requests the listing for newFileVO's cloud path with the personal prefix trimmed. On success
     * the response is cached and synced and then the subclass hook runs, all on an io thread. On
     * failure the base observer's handling runs and the list is rebuilt from the database.
     */
    public void fetchCloudFiles(@NonNull final CloudMapFileVO newFileVO, final long requestId) {
        int parentId = newFileVO.fileId;
        awsCloudFileApiService.getCloudFileList(LoginConst.getInstance().getUserId(), MapFileUtil.trimPersonalPrefix(newFileVO.fileCloudPath, 1)).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<AwsCloudFileListData>>() {

            @Override
            public void onSuccess(BaseResponse<AwsCloudFileListData> response) {
                cacheCloudList(parentId, response.data);
                // The sync must come before the hook, because the hook's later loadLocalFiles
                // reads price and publish from the cloudMapFileVOListMap entry that the sync
                // writes.
                syncCloudFolder(parentId, response.data);
                onCloudFilesLoaded(newFileVO, requestId);
            }

            @Override
            public void onFail(BaseResponse<AwsCloudFileListData> response) {
                super.onFail(response);
                loadLocalFiles(newFileVO, requestId);
            }
        });
    }

    /**
     * Reconciles the database with one folder's cloud listing. Rows under parentId that the
     * listing no longer names are logically deleted unless their download record has a nonzero
     * modify flag. Listed entries become VOs, are cached in cloudMapFileVOListMap, and are written
     * back when they differ from the stored row. All database calls are synchronous, and
     * fetchCloudFiles calls this on an io thread. A null listing changes nothing.
     */
    public void syncCloudFolder(int parentId, AwsCloudFileListData fileList) {
        //同步 ： 云端-缓存 ★云端文件优先，调整db文件顺序
        if (fileList == null) return;
        // Also refreshes dbMapFileListMap with the rows as they were before the sync.
        List<MapFile> cache = getFileDataSource().queryByParent(LoginConst.getInstance().getUserId(), parentId);
        dbMapFileListMap.put(parentId, cache);
        // Rows are indexed by cloud path. After the two loops below remove every path the cloud
        // still lists, only stale rows remain.
        Map<String, MapFile> cacheMaps = new HashMap<>();
        if (cache != null && cache.size() > 0) {
            for (MapFile mapFile : cache) {
                cacheMaps.put(mapFile.fileCloudPath, mapFile);
            }
        }

        List<String> fileCloudIds = new ArrayList<>();
        List<String> prefixs = new ArrayList<>();
        // Folders count by prefix alone. Files count only when they carry info with a file id, so
        // a file without one is treated as absent and its row may be deleted.
        List<AwsCloudFileData> tmpCloudFolders = fileList.folders;
        if (tmpCloudFolders != null) {
            for (AwsCloudFileData cloudFolder : tmpCloudFolders) {
                prefixs.add(cloudFolder.prefix);
                cacheMaps.remove(cloudFolder.prefix);
            }
        }
        List<AwsCloudFileData> datas = fileList.files;
        if (datas != null) {
            for (AwsCloudFileData cloudFile : datas) {
                if (cloudFile.info != null && cloudFile.info.getFileId() != null) {
                    fileCloudIds.add(cloudFile.info.getFileId());
                    prefixs.add(cloudFile.fileCloudPath);
                    cacheMaps.remove(cloudFile.fileCloudPath);
                }
            }
        }

        // Re-keys the stale rows by fileId so that download records can be matched to them.
        HashMap<Integer, MapFile> cacheMaps1 = new HashMap<>();
        // 检查是否是可以从缓存中清除的文件 - 此方法中的逻辑判断还有待优化
        for (MapFile oldFile : cacheMaps.values()) {
            cacheMaps1.put(oldFile.fileId, oldFile);
        }
        List<DownloadRecord> downloadRecords = getDownloadRecordSource().findByFileIds(new ArrayList<>(cacheMaps1.keySet()));
        if(downloadRecords != null) {
            for (DownloadRecord downloadRecord : downloadRecords) {
                // Rows whose download record has a nonzero modify flag are kept. Only the
                // remaining stale rows are passed to logicDeleteFiles.
                if(downloadRecord.getModifyFlag() != 0){
                    cacheMaps1.remove(downloadRecord.fileId);
                }
            }
        }

        List<MapFile> cacheList = new ArrayList(cacheMaps1.values());
        getFileDataSource().logicDeleteFiles(cacheList);
        // 将缓存赋值给预览文件，如果同名不更新
        List<MapFile> dbFileList = getFileDataSource().queryByIds(fileCloudIds, prefixs);
        HashMap<Object, MapFile> cloudDbFileMaps = new HashMap<>();  //key fileCloudId 或 fileCloudPath
        // Every row is indexed by cloud path, and rows of fileType 0 are also indexed by cloud id,
        // so a renamed file can still be found by its id.
        for (MapFile mapFile : dbFileList) {
            if (mapFile.fileType == 0) {
                cloudDbFileMaps.put(mapFile.fileCloudId, mapFile);
            }
            cloudDbFileMaps.put(mapFile.fileCloudPath, mapFile);
        }
        List<MapFile> insertList = new ArrayList<>();
        List<CloudMapFileVO> newFileList = new ArrayList<>();
        if (tmpCloudFolders != null) {
            //插入数据库
            for (AwsCloudFileData cfd : tmpCloudFolders) {
                MapFile cloudDbFile = cloudDbFileMaps.get(cfd.prefix);
                // Folders are matched by prefix only. The VO is queued for writing whenever it
                // differs from the stored row, and a missing row never equals it.
                CloudMapFileVO mapFile = FileDataConverters.fromAwsData(cloudDbFile, cfd, parentId, false, 1);
                newFileList.add(mapFile);
                if (!mapFile.equals(cloudDbFile)) {
                    insertList.add(mapFile);
                }
            }
        }
        if (datas != null) {
            for (AwsCloudFileData cfd : datas) {
                if (cfd.info != null && cfd.info.getFileId() != null) {

                    // There are three cases for a listed file. With no row for its id, the row at
                    // its path, if any, is used. With an id row but no row at the path, the file
                    // moved, so the id row takes the new path and name; for example, /a/x.emmx
                    // listed as /a/y.emmx gives display name "y". When both rows exist with
                    // different fileIds, the path row is moved to a random name under the same
                    // parent with userId 0 and saved, and the id row is used.
                    MapFile cloudDbFile = cloudDbFileMaps.get(cfd.info.getFileId());
                    MapFile cloudCacheFile = cloudDbFileMaps.get(cfd.fileCloudPath);
                    if (cloudDbFile == null) {
                        //存在相同路径
                        cloudDbFile = cloudCacheFile;
                    } else {
                        if (cloudCacheFile == null) {
                            //路径变化,同步本地path
                            cloudDbFile.setFileCloudPath(cfd.fileCloudPath);
                            cloudDbFile.setFileDisplayName(MapFileUtil.getFileNameWithoutExtension(cfd.fileCloudPath));
                        } else if (cloudDbFile.getFileId() != cloudCacheFile.getFileId()) {
                            //同路径,重置本地path 。
                            String displayName = MapFileUtil.generateRandomId();
                            String fileCloudPath = MapFileUtil.getParentDirectory(cfd.fileCloudPath) + displayName;
                            cloudCacheFile.setFileDisplayName(displayName);
                            cloudCacheFile.setFileCloudPath(fileCloudPath);
                            cloudCacheFile.setUserId(0);
                            getFileDataSource().insertFile(cloudCacheFile);
                        }
                    }

                    CloudMapFileVO mapFile = FileDataConverters.fromAwsData(cloudDbFile, cfd, parentId, true, 1);
                    newFileList.add(mapFile);
                    if (!mapFile.equals(cloudDbFile)) {
                        insertList.add(mapFile);
                    }
                }
            }
        }
        LogUtils.logInfo(TAG, "待插入的记录：" + insertList.size());

        // 更新缓存
        cloudMapFileVOListMap.put(parentId, newFileList);
        // insertList holds CloudMapFileVO objects, which must be MapFile subtypes since they are
        // added to a MapFile list. An unchanged folder passes an empty list.
        getFileDataSource().insertFiles(insertList);
    }

    public void cacheCloudList(int parentId, AwsCloudFileListData data) {
        cloudFileListMap.put(parentId, data);
    }

    public DownloadRecordSource getDownloadRecordSource() {
        if (downloadRecordSource == null) {
            downloadRecordSource = Injection.createDownloadRecord(AppConfig.getApplication());
        }
        return downloadRecordSource;
    }

    public FileDataSource getFileDataSource() {
        if (fileDataSource == null) {
            fileDataSource = Injection.createFileData(AppConfig.getApplication());
        }
        return fileDataSource;
    }

    /**
     * Every change of the current folder reloads it. Code that only needs the field, like the
     * constructor, must assign it directly.
     */
    public final void setCurrParentFile(CloudMapFileVO currParentFile) {
        this.currParentFile = currParentFile;
        this.loadCurrentFolder();
    }

    public CloudMapFileVO getCurrParentFile() {
        return currParentFile;
    }
    /**
     * Receives each finished list on an io thread. parentVO is the folder the request was for and
     * may no longer be current. requestId is the timestamp taken when the load began.
     */
    public abstract void onFileListResult(@NonNull CloudMapFileVO parentVO, List<CloudMapFileVO> map, String status, long requestId);

}
