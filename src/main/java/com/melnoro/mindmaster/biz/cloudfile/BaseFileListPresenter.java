/*
 * Presenter base for a folder browser over cloud mind-map files, which keeps a local database copy
 * of each folder in step with the cloud. Navigation keeps a stack of opened folders with the
 * "mine" root at the bottom, and every move ends in navigateTo, which refreshes the current
 * folder. When online, loadCloudFiles fetches the listing, syncCloudFilesToDb merges it into the
 * database and fills the caches, and then onCloudListReady fires. When offline, or when the
 * request fails, loadDbMapFiles builds the list from the database alone and hands it to
 * onFileListResult. Subclasses supply both callbacks, and both run on an IO thread.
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
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileListData;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.intefaces.IFileListPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public abstract class BaseFileListPresenter implements IFileListPresenter {


    /**
     * Created lazily by getDownloadRecordSource; callers should use that getter rather than this
     * field.
     */
    protected DownloadRecordSource downloadRecordSource;
    protected FileDataSource fileDataSource;

    /**
     * Keyed by the parent folder's fileId. The androidx LruCache counts entries here, so these
     * caches hold at most 100, 100 and 20 folders.
     */
    protected LruCache<Integer, CloudFileListData> cloudFileListMap;
    /**
     * Filled by syncCloudFilesToDb. loadDbMapFiles reads it to copy price and publish onto rows
     * built from the database.
     */
    protected LruCache<Integer, List<CloudMapFileVO>> cloudMapFileVOListMap;

    protected LruCache<Integer, List<MapFile>> dbMapFileListMap;
    protected final MutableLiveData<FileListVOData> currFileList;
    /**
     * Bit flags that can be ORed together; DATA_MASK_ALL is (1<<3)-1 = 7, all three bits set.
     */
    public static final int DATA_MASK_MAPFILE = 1;
    public static final int DATA_MASK_SHARE = 2;
    public static final int DATA_MASK_DOWNLOAD = 4;
    private static final int DATA_MASK_ALL = (1 << 3) - 1;
    /**
     * The folder being shown. navigateTo is the only place that changes it after construction.
     */
    protected @NonNull
    CloudMapFileVO currParentFile;
    /**
     * Index 0 is the "mine" root; a size of 1 means the user is at the root.
     */
    protected final Stack<CloudMapFileVO> parentFileStack = new Stack<>();
    private static final String TAG = "BaseFileListPresenter";
    protected CompositeDisposable mDisposable;
    protected @NonNull
    final OssCloudFileApiService ossCloudFileApiService;


    /**
     * Pushes the root but does not load anything; a caller must open or refresh a folder first.
     */
    public BaseFileListPresenter() {
        cloudFileListMap = new LruCache<Integer, CloudFileListData>(100);
        cloudMapFileVOListMap = new LruCache<Integer, List<CloudMapFileVO>>(100);
        dbMapFileListMap = new LruCache<Integer, List<MapFile>>(20);

        //添加”我创建的“的节点
        currParentFile = FileDataConverters.buildMineFileVO("");
        parentFileStack.push(currParentFile);

        ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
        currFileList = new MutableLiveData<>();

        mDisposable = new CompositeDisposable();
    }

    @Override
    public MutableLiveData<FileListVOData> getFileListLiveData() {
        return currFileList;
    }


    /**
     * Example: [mine, A, B] pops B and navigates to A, returning true. [mine, A] leaves [mine], so
     * the root is rebuilt and reloaded, returning true. [mine] empties the stack, reopens the root
     * and returns false, meaning there was nowhere to go back to.
     */
    public boolean goBack() {
        //我创建的的没有父级
        if (!parentFileStack.empty()) {
            //移除当前节点
            parentFileStack.pop();
            if (!parentFileStack.empty()) {
                if (parentFileStack.size() == 1) {
                    //我创建的的没有父级--强制刷新
                    openFolder(null, true);
                } else {
                    // lastElement peeks without popping, so the parent stays on the stack as the
                    // new current entry.
                    navigateTo(parentFileStack.lastElement());
                }
                return true;
            }
        }
        openFolder(null, false);
        return false;
    }

    public void resetFileList() {
        // A disposed CompositeDisposable also disposes anything added to it later, so a fresh one
        // is needed for later loads to run.
        mDisposable.dispose();
        // 重置rxJava
        mDisposable = new CompositeDisposable();
        cloudFileListMap.evictAll();
        cloudMapFileVOListMap.evictAll();
        dbMapFileListMap.evictAll();
        parentFileStack.clear();
        openFolder(null, false);
    }

    /**
     * Both subscribeOn and observeOn use the IO scheduler, so the callbacks, the database sync and
     * onCloudListReady all run off the main thread.
     */
    public void loadCloudFiles(CloudMapFileVO cloudMapFileVO, long taskTime) {
        int fileId = cloudMapFileVO.fileId;
        ossCloudFileApiService.getCloudFileList(LoginConst.getInstance().getUserId(),
                        MapFileUtil.trimPersonalPrefix(cloudMapFileVO.fileCloudPath, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CloudFileListData>>() {
                    @Override
                    public void onSuccess(BaseResponse<CloudFileListData> data) {
                        // The raw response is cached before the sync, and the sync fills
                        // cloudMapFileVOListMap, so both caches are ready when onCloudListReady
                        // runs.
                        cacheCloudFileList(fileId, data.data);
                        syncCloudFilesToDb(fileId, data.data);
                        onCloudListReady(cloudMapFileVO, taskTime);
                    }

                    @Override
                    public void onFail(BaseResponse<CloudFileListData> data) {
                        super.onFail(data);
                        // Any failed response falls back to the local database listing for the
                        // same folder and taskTime.
                        loadDbMapFiles(cloudMapFileVO, taskTime);
                    }

                });
    }


    public void refreshCloudFiles(CloudMapFileVO cloudMapFileVO, long taskTime) {
        loadCloudFiles(cloudMapFileVO, taskTime);
    }

    /**
     * Rows are keyed by cloud path, so when two rows share a path the later one wins. The result
     * order follows the HashMap, not the query order.
     */
    public void loadDbMapFiles(CloudMapFileVO cloudMapFileVO, long taskTime) {
        int fileId = cloudMapFileVO.fileId;
        final Disposable disposable = getFileDataSource().queryByParentRx(LoginConst.getInstance().getUserId(), fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(list -> {
                    dbMapFileListMap.put(fileId, list);
                    final List<Integer> fileIds = new ArrayList<>();
                    final Map<String, CloudMapFileVO> fieCloudMap = new HashMap<>();

                    for (MapFile file : list) {
                        fileIds.add(file.fileId);
                        CloudMapFileVO cloudMapFileVO1 = FileDataConverters.toCloudMapFileVO(file);
                        cloudMapFileVO1.setCloudType(0);
                        if (cloudMapFileVO1.fileCloudSize <= 0) {
                            // A non-positive cloud size is replaced by the size of the local copy.
                            cloudMapFileVO1.fileCloudSize = MapFileUtil.getLocalFileSize(cloudMapFileVO1);
                        }
                        fieCloudMap.put(file.getFileCloudPath(), cloudMapFileVO1);
                    }
                    // 关联云端列表
                    final List<CloudMapFileVO> cloudMapFiles = cloudMapFileVOListMap.get(fileId);
                    if (cloudMapFiles != null) {
                        for (CloudMapFileVO vo : cloudMapFiles) {
                            CloudMapFileVO fileVO = fieCloudMap.get(vo.getFileCloudPath());
                            if (fileVO != null) {
                                fileVO.setPrice(vo.price);
                                fileVO.setPublish(vo.publish);
                            }
                        }
                    }

                    // 关联下载表
                    final List<DownloadRecord> downloadRecords = getDownloadRecordSource().findByFileIds(fileIds);
                    final Map<Integer, DownloadRecord> downloadRecordMap = new HashMap<>();
                    if (downloadRecords != null) {
                        for (DownloadRecord downloadRecord : downloadRecords) {
                            // If several records share a fileId, the last one wins.
                            downloadRecordMap.put(downloadRecord.fileId, downloadRecord);
                        }
                    }

                    // 标记下载表
                    final List<CloudMapFileVO> fileVOList = new ArrayList<>(fieCloudMap.values());
                    FileDataConverters.markDownloadStates(fileVOList, downloadRecordMap);
                    // The message is always "success" on this path; an error in the query reaches
                    // no callback here.
                    onFileListResult(cloudMapFileVO, fileVOList, "success", taskTime);
                });

        mDisposable.add(disposable);
    }

    /**
     * Receives the finished list for cloudMapFileVO. In the shown code it is called from the IO
     * thread.
     */
    public abstract void onFileListResult(CloudMapFileVO cloudMapFileVO, List fileIds, String msg, long taskTime);

    public abstract void onCloudListReady(CloudMapFileVO cloudMapFileVO, long taskTime);

    /**
     * Empty hook, called just before an online refresh starts.
     */
    public void onRefreshStart(CloudMapFileVO cloudMapFileVO, long taskTime) {

    }

    public CloudMapFileVO getCurrParentFile() {
        return currParentFile;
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
     * Does nothing without the needed permissions. Each call to currentTimeMillis is separate, so
     * the two online calls may get slightly different taskTime values.
     */
    public void refreshCurrentFolder() {
        if (!EDPermissionChecker.isPermissionGranted(AppConfig.getApplication(), EDPermissionChecker.getNoPermission())) {
            return;
        }
        if (NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            onRefreshStart(currParentFile, System.currentTimeMillis());
            refreshCloudFiles(currParentFile, System.currentTimeMillis());
        } else {
            loadDbMapFiles(currParentFile, System.currentTimeMillis());
        }
    }

    /**
     * Runs synchronously on the caller's thread and performs several database reads and writes.
     * Null data returns early without touching any cache.
     */
    public void syncCloudFilesToDb(int fileId, CloudFileListData cloudFileListData) {
        if (cloudFileListData == null) {
            return;
        }
        // 最近的记录
        final List<MapFile> rencentFiles = getFileDataSource()
                .queryByParent(LoginConst.getInstance().getUserId(), fileId);
        dbMapFileListMap.put(fileId, rencentFiles);

        // When this loop ends, the map holds only local rows whose paths no longer appear in the
        // cloud listing.
        final Map<String, MapFile> mapFilePathMap = new HashMap<>();
        if (rencentFiles != null && rencentFiles.size() > 0) {
            for (MapFile file : rencentFiles) {
                mapFilePathMap.put(file.fileCloudPath, file);
            }
        }

        final List<String> pathList = new ArrayList<>();
        final List<String> cloudIdList = new ArrayList<>();

        if (cloudFileListData.folders != null) {
            for (CloudFileData cloudFileData : cloudFileListData.folders) {
                pathList.add(cloudFileData.prefix);
                mapFilePathMap.remove(cloudFileData.prefix);
            }
        }

        if (cloudFileListData.files != null) {
            for (CloudFileData cloudFileData : cloudFileListData.files) {
                // Cloud files with no info or no fileCloudId are skipped here and again in the
                // second pass, so the two passes agree.
                if (cloudFileData.info == null || cloudFileData.info.fileCloudId == null) {
                    continue;
                }
                cloudIdList.add(cloudFileData.info.fileCloudId);

                pathList.add(cloudFileData.fileCloudPath);
                mapFilePathMap.remove(cloudFileData.fileCloudPath);
            }
        }

        // 删除关联表的记录
        final Map<Integer, MapFile> deleteFileMap = new HashMap<>();
        for (MapFile file : mapFilePathMap.values()) {
            deleteFileMap.put(file.fileId, file);
        }

        final List<Integer> fielIds = new ArrayList<>(deleteFileMap.keySet());
        final List<DownloadRecord> downloadRecords = getDownloadRecordSource().findByFileIds(fielIds);

        if (downloadRecords != null) {
            for (DownloadRecord downloadRecord : downloadRecords) {
                // Rows whose download record has a non-zero modify flag are kept and not deleted.
                if (downloadRecord.getModifyFlag() != 0) {
                    deleteFileMap.remove(downloadRecord.fileId);
                }
            }
        }
        // 删除重复的关联
        final List<MapFile> recnetMapFiles = new ArrayList<>(deleteFileMap.values());
        // The logical delete runs before queryByIds, so the rows just removed are not matched
        // again below.
        getFileDataSource().logicDeleteFiles(recnetMapFiles);

        // 查询路径与Id中存在的关联

        final List<MapFile> mapFiles = getFileDataSource().queryByIds(cloudIdList, pathList);

        final Map<String, MapFile> recnetFilesMap = new HashMap<>();

        // Cloud ids and paths share one map. Rows of fileType 0 are indexed under both their cloud
        // id and their path; other rows only under their path.
        for (MapFile mapFile : mapFiles) {
            if (mapFile.fileType == 0) {
                // 文件类型为0时才以ID为标识
                recnetFilesMap.put(mapFile.fileCloudId, mapFile);
            }
            recnetFilesMap.put(mapFile.fileCloudPath, mapFile);
        }

        final List<MapFile> needUpdataFiles = new ArrayList<>();
        final List<CloudMapFileVO> cloudMapFileVOList = new ArrayList<>();

        if (cloudFileListData.folders != null) {
            for (CloudFileData cloudFileData : cloudFileListData.folders) {
                final MapFile recentFile = recnetFilesMap.get(cloudFileData.prefix);
                final CloudMapFileVO mapFile = FileDataConverters.fromCloudFileData(recentFile, cloudFileData, fileId, false, 0);
                cloudMapFileVOList.add(mapFile);
                // CloudMapFileVO is a MapFile subtype. Only rows that differ from the stored row
                // are queued for insert.
                if (!mapFile.equals(recentFile)) {
                    needUpdataFiles.add(mapFile);
                }
            }
        }

        if (cloudFileListData.files != null) {
            for (CloudFileData cloudFileData : cloudFileListData.files) {
                if (cloudFileData.info == null || cloudFileData.info.fileCloudId == null) {
                    continue;
                }
                MapFile recentFile = recnetFilesMap.get(cloudFileData.info.fileCloudId);
                final MapFile recentFile1 = recnetFilesMap.get(cloudFileData.fileCloudPath);
                // Id miss: fall back to the row matched by path, which may be null for a new file.
                // Id hit but path miss: the file moved, so the row takes the new path and a
                // display name without the extension.
                if (recentFile == null) {
                    recentFile = recentFile1;
                } else if (recentFile1 == null) {
                    recentFile.setFileCloudPath(cloudFileData.fileCloudPath);
                    recentFile.setFileDisplayName(MapFileUtil.getFileNameWithoutExtension(cloudFileData.fileCloudPath));
                } else if (recentFile.getFileId() != recentFile1.getFileId()) {
                    // 出现相同路径的数据
                    // 有可能是路径重复，但是Id不同的数据
                    final String randomId = MapFileUtil.generateRandomId();
                    // Two different rows claim this file: the id match is kept, and the path match
                    // is moved to the parent directory under a random name with userId 0, so the
                    // path is freed.
                    final String newPath = MapFileUtil.getParentDirectory(cloudFileData.fileCloudPath) + randomId;

                    recentFile1.setFileDisplayName(randomId);
                    recentFile1.setFileCloudPath(newPath);
                    recentFile1.setUserId(0);
                    getFileDataSource().insertFile(recentFile1);
                }

                final CloudMapFileVO mapFile = FileDataConverters.fromCloudFileData(recentFile, cloudFileData, fileId, true, 0);
                cloudMapFileVOList.add(mapFile);
                if (!mapFile.equals(recentFile)) {
                    needUpdataFiles.add(mapFile);
                }
            }
        }
        LogUtils.logInfo(TAG, "待插入的记录：" + needUpdataFiles.size());
        // The folder's VO list is cached even when nothing needs writing.
        cloudMapFileVOListMap.put(fileId, cloudMapFileVOList);
        getFileDataSource().insertFiles(needUpdataFiles);
    }


    /**
     * A null folder rebuilds the root stack. isMine makes the given folder the only entry.
     * Reopening the current folder's fileId pops it first, so it replaces itself instead of being
     * pushed twice.
     */
    public void openFolder(CloudMapFileVO cloudMapFileVO, boolean isMine) {
        if (cloudMapFileVO == null) {
            parentFileStack.clear();
            cloudMapFileVO = FileDataConverters.buildMineFileVO("");
        } else {
            if (isMine) {
                // 重新刷新我创建的文件
                parentFileStack.clear();
            } else if (currParentFile.fileId == cloudMapFileVO.fileId) {
                if (parentFileStack.size() > 0) {
                    parentFileStack.pop();
                }
            }
        }
        parentFileStack.add(cloudMapFileVO);
        navigateTo(cloudMapFileVO);
    }

    public void cacheCloudFileList(int fileId, CloudFileListData cloudFileListData) {
        cloudFileListMap.put(fileId, cloudFileListData);
    }


    /**
     * Final, so every navigation ends in refreshCurrentFolder with the new current folder.
     */
    public final void navigateTo(CloudMapFileVO cloudMapFileVO) {
        currParentFile = cloudMapFileVO;
        refreshCurrentFolder();
    }


}
