/*
 * Keeps a Dropbox folder browser in step with a local file database. Navigation calls push or pop
 * folders on parentFileStack, and every change of current folder goes through setCurrParentFile to
 * loadCurrentFolder. When online, loadCurrentFolder lists the folder on Dropbox; when offline, it
 * reads local records. A listing is cached, reconciled into the database by syncCloudFiles (new
 * and changed records written, vanished unmodified ones logically deleted), then reported through
 * onFolderLoaded. Local records become view objects in buildFileList and go out through
 * publishResult, each result carrying the nanosecond request time it was started with.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.lifecycle.MutableLiveData;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.melnoro.eddata2.DownloadRecordSource;
import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.cloudfile.intefaces.IFileListPresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxClientFactory;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Subclasses supply onFolderLoaded and publishResult and may override onLoading; no method in this
 * class sets a value on currFileList, so its values must come from those hooks.
 */
public abstract class BaseDropboxFileListPresenter implements IFileListPresenter {
    /**
     * Raw Dropbox listing per folder fileId, up to 100 folders; it is the same list object that
     * syncCloudFiles later filters in place.
     */
    protected LruCache<Integer, List<Metadata>> cloudFileListMap;
    /**
     * Reconciled records per folder fileId, filled by syncCloudFiles and read by buildFileList to
     * copy price and publish flags onto local view objects.
     */
    protected LruCache<Integer, List<CloudMapFileVO>> cloudMapFileVOListMap;
    /**
     * Local records per folder fileId as last read, written by both syncCloudFiles and
     * buildFileList; holds only 20 folders.
     */
    protected LruCache<Integer, List<MapFile>> dbMapFileListMap;
    /**
     * Null until getDownloadRecordSource first runs, so read it through that getter.
     */
    protected DownloadRecordSource downloadRecordSource;
    /**
     * Null until getFileDataSource first runs, so read it through that getter.
     */
    protected FileDataSource fileDataSource;
    protected final MutableLiveData<FileListVOData> currFileList;
    /**
     * Holds the local-file queries so resetToRoot can cancel them; it is replaced rather than
     * reused after dispose, because a disposed CompositeDisposable disposes anything added to it
     * later.
     */
    protected CompositeDisposable mDisposable;
    @NonNull
    protected final AwsCloudFileApiService cloudFileApiService;
    @NonNull
    protected CloudMapFileVO currParentFile;
    private static final String TAG = BaseDropboxFileListPresenter.class.getName();
    /**
     * Path from root to the current folder, with the current folder on top after navigateTo;
     * goToParentFolder pops it.
     */
    protected final Stack<CloudMapFileVO> parentFileStack = new Stack<>();

    /**
     * Starts at the root folder as the sole stack entry, but loads nothing until a navigation call
     * or loadCurrentFolder.
     */
    public BaseDropboxFileListPresenter() {
        LruCache<Integer, List<Metadata>> stringListLruCache = new LruCache<>(100);
        cloudFileListMap = stringListLruCache;
        cloudMapFileVOListMap = new LruCache(100);
        dbMapFileListMap = new LruCache(20);
        currParentFile = FileDataConverters.buildMineFileVO("");
        parentFileStack.push(currParentFile);
        cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

        currFileList = new MutableLiveData<>();
        mDisposable = new CompositeDisposable();
    }

    @Override
    public MutableLiveData<FileListVOData> getFileListLiveData() {
        return currFileList;
    }

    /**
     * Returns false when there was no parent to go to, after reloading root. Example: [root, A, B]
     * pops to [root, A] and shows A; [root, A] pops to [root], navigateTo rebuilds [root] and true
     * comes back; [root] pops to empty, root is rebuilt and false comes back.
     */
    public boolean goToParentFolder() {
        if (parentFileStack.isEmpty()) {
            navigateTo(null, false);
            return false;
        }
        parentFileStack.pop();
        if (parentFileStack.isEmpty()) {
            navigateTo(null, false);
            return false;
        }
        if (parentFileStack.size() == 1) {
            navigateTo(null, true);
            return true;
        }
        setCurrParentFile(parentFileStack.lastElement());
        return true;
    }

    /**
     * Called on an io thread after a listing has been cached and reconciled; only the folder and
     * request time are passed, the entries themselves sit in the caches and the database.
     */
    public abstract void onFolderLoaded(CloudMapFileVO folderVO, long requestTime);

    /**
     * Cancels pending local-file queries, clears two caches and the stack, then loads root. The
     * stack is left empty, so a following goToParentFolder takes its first branch and rebuilds
     * root.
     */
    public void resetToRoot() {
        mDisposable.dispose();
        mDisposable = new CompositeDisposable();

        cloudFileListMap.evictAll();
        dbMapFileListMap.evictAll();

        parentFileStack.clear();
        setCurrParentFile(FileDataConverters.buildMineFileVO(""));
    }

    /**
     * Without a stored login this publishes an empty success result instead of listing.
     */
    public void loadDropboxFolder(final DbxClientV2 client, final CloudMapFileVO cloudMapFileVO, final long requestTime) {
        final int parentId = cloudMapFileVO.fileId;
        if (isDropboxLoggedIn()) {
            // A DbxException becomes null; RxJava 3 does not allow a null map result and sends a
            // NullPointerException to onError, so a failed listing is published as error with an
            // empty list.
            Observable.just(cloudMapFileVO.getFileCloudPath()).map(new Function<String, ListFolderResult>() {
                @Override
                public ListFolderResult apply(String folderPath) throws IOUtil.ReadException, IOUtil.WriteException {
                    ListFolderResult listFolderResult;
                    try {
                        listFolderResult = client.files().listFolder(folderPath);
                    } catch (DbxException e) {
                        listFolderResult = null;
                    }
                    return listFolderResult;
                }
            }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ListFolderResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ListFolderResult listFolderResult) {
                    if (listFolderResult == null) {
                        return;
                    }
                    // The entries list is cached as is and then filtered in place by
                    // syncCloudFiles, so the cached list ends up holding only folders and .emmx
                    // files.
                    List<Metadata> entries = listFolderResult.getEntries();
                    cacheCloudFileList(parentId, entries);
                    syncCloudFiles(parentId, entries);
                    onFolderLoaded(cloudMapFileVO, requestTime);
                }

                @Override
                public void onError(Throwable e) {
                    BaseDropboxFileListPresenter.this.publishResult(cloudMapFileVO, new ArrayList<>(), "error", requestTime);
                }

                @Override
                public void onComplete() {
                }
            });
            return;
        }
        publishResult(cloudMapFileVO, new ArrayList<>(), "success", requestTime);
    }

    /**
     * Reads the current user's local records for the folder on an io thread; mDisposable holds the
     * subscription, so resetToRoot cancels it.
     */
    public void loadLocalFiles(final CloudMapFileVO cloudMapFileVO, final long requestTime) {
        final int parentId = cloudMapFileVO.fileId;
        mDisposable.add(getFileDataSource().queryByParentRx(LoginConst.getInstance().getUserId(), parentId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(mapFiles -> {
            BaseDropboxFileListPresenter.this.onMapFilesLoaded(cloudMapFileVO, requestTime, mapFiles);
        }));
    }

    private void onMapFilesLoaded(CloudMapFileVO cloudMapFileVO, long requestTime, List<MapFile> mapFiles) {
        buildFileList(cloudMapFileVO, mapFiles, requestTime);
    }

    /**
     * Empty hook called just before a Dropbox listing, with an earlier timestamp than the
     * listing's.
     */
    public void onLoading(CloudMapFileVO cloudMapFileVO, long requestTime) {
    }

    /**
     * Every folder change funnels here, so setting the folder always reloads it.
     */
    private void setCurrParentFile(CloudMapFileVO cloudMapFileVO) {
        currParentFile = cloudMapFileVO;
        loadCurrentFolder();
    }

    public CloudMapFileVO getCurrParentFile() {
        return currParentFile;
    }

    public DownloadRecordSource getDownloadRecordSource() {
        if (downloadRecordSource == null) {
            downloadRecordSource = Injection.createDropboxDownloadRecord(AppConfig.getApplication());
        }
        return downloadRecordSource;
    }

    /**
     * Counts as logged in only when both the access token and the account id are non-empty; the
     * account id is the one DropboxAvatarPresenter.loadAvatar stores. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    public boolean isDropboxLoggedIn() {
        String token = AppConfig.getApplication().getSharedPreferences("dropbox-sample", 0).getString("access-token", null);
        String accountId = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "dropbox_account_id", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(accountId)) {
            return false;
        }
        return true;
    }

    public void loadCurrentFolder() {
        // Without the permission nothing loads and no result is published.
        if (!EDPermissionChecker.isPermissionGranted(AppConfig.getApplication(), EDPermissionChecker.getNoPermission())) {
            return;
        }
        if (NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            // Stamped by the nanosecond clock, so the local files asked first stay older than the
            // listing even within one millisecond.
            onLoading(currParentFile, System.nanoTime());
            loadDropboxFolder(DropboxClientFactory.getClient(), currParentFile, System.nanoTime());
            return;
        }
        // Offline, only local records are shown, through buildFileList.
        long requestTime2 = System.nanoTime();
        loadLocalFiles(currParentFile, requestTime2);
    }

    public FileDataSource getFileDataSource() {
        if (fileDataSource == null) {
            fileDataSource = Injection.createDropboxFileData(AppConfig.getApplication());
        }
        return fileDataSource;
    }

    /**
     * Runs synchronously on the caller's thread and writes to the database. It also removes
     * non-.emmx file entries from cloudFiles, so the caller's list shrinks. A null list does
     * nothing.
     */
    public void syncCloudFiles(int parentId, List<Metadata> cloudFiles) {
        if (cloudFiles == null) {
            return;
        }
        List<MapFile> dbFileList = getFileDataSource().queryByParent(LoginConst.getInstance().getUserId(), parentId);
        this.dbMapFileListMap.put(parentId, dbFileList);
        // Local files keyed by cloud path; whatever is left after matching is gone from the cloud
        Map<String, MapFile> needDelCloudFileMap = new HashMap<>();
        if (dbFileList != null && dbFileList.size() > 0) {
            for (MapFile mapFile : dbFileList) {
                needDelCloudFileMap.put(mapFile.fileCloudPath, mapFile);
            }
        }
        List<String> fileCloudIds = new ArrayList<>();
        List<String> fileCloudPathS = new ArrayList<>();
        // Drop files that are not .emmx documents
        for (int i = cloudFiles.size() - 1; i > -1; i--) {
            Metadata metadata = cloudFiles.get(i);
            if (metadata instanceof FolderMetadata) {
                fileCloudPathS.add(metadata.getPathDisplay());
                needDelCloudFileMap.remove(metadata.getPathDisplay());
            }
            if (metadata instanceof FileMetadata) {
                if (!metadata.getName().endsWith(".emmx")) {
                    cloudFiles.remove(i);
                } else {
                    FileMetadata fileMetadata = (FileMetadata) metadata;
                    fileCloudIds.add(fileMetadata.getId());
                    fileCloudPathS.add(fileMetadata.getPathDisplay());
                    needDelCloudFileMap.remove(fileMetadata.getPathDisplay());
                }
            }
        }
        // Re-keyed by fileId for the download-record lookup. Example: local /a.emmx and /b.emmx,
        // cloud /a.emmx and /c.txt; /c.txt is dropped, /b.emmx stays in the map and is deleted
        // unless its download record has a non-zero modify flag.
        Map<Integer, MapFile> delKeyAppFileMap = new HashMap<>();
        for (MapFile mapFile1 : needDelCloudFileMap.values()) {
            delKeyAppFileMap.put(mapFile1.fileId, mapFile1);
        }
        List<DownloadRecord> savedDownload = getDownloadRecordSource().findByFileIds(new ArrayList(delKeyAppFileMap.keySet()));
        if (savedDownload != null) {
            // Keep files that have local modifications
            for (DownloadRecord record : savedDownload) {
                if (record.getModifyFlag() != 0) {
                    delKeyAppFileMap.remove(Integer.valueOf(record.fileId));
                }
            }
        }
        getFileDataSource().logicDeleteFiles(new ArrayList(delKeyAppFileMap.values()));
        List<MapFile> localFiles = getFileDataSource().queryByIds(fileCloudIds, fileCloudPathS);
        // Every record is indexed by path, and files (fileType 0) also by cloud id, so a Dropbox
        // file is looked up by id first and by path as fallback, which still matches a file whose
        // path changed but whose id did not.
        Map<String, MapFile> appFileMap = new HashMap<>();
        for (MapFile mapFile2 : localFiles) {
            if (mapFile2.fileType == 0) {
                appFileMap.put(mapFile2.fileCloudId, mapFile2);
            }
            mapFile2.setCloudType(2);
            appFileMap.put(mapFile2.fileCloudPath, mapFile2);
        }
        // pList gets the converted record for every remaining entry; needToDBList gets only those
        // that differ from their stored record, so unchanged ones cause no write.
        List<MapFile> needToDBList = new ArrayList<>();
        List pList = new ArrayList<>();
        for (Metadata metadata2 : cloudFiles) {
            if (metadata2 instanceof FolderMetadata) {
                MapFile dbMapFile = appFileMap.get(metadata2.getPathDisplay());
                MapFile newMapFile = FileDataConverters.fromDropboxMetadata(dbMapFile, metadata2, parentId);
                pList.add(newMapFile);
                if (!newMapFile.equals(dbMapFile)) {
                    needToDBList.add(newMapFile);
                }
            }
            if (metadata2 instanceof FileMetadata) {
                FileMetadata metadata1 = (FileMetadata) metadata2;
                MapFile dbMapFile1 = appFileMap.get(metadata1.getId());
                MapFile secondDBMapFile = appFileMap.get(metadata2.getPathDisplay());
                // Example: the id matches record 7 and the path matches record 9; record 9 gets a
                // random cloud path and user 0 so it no longer collides, and record 7 is converted
                // with the new metadata.
                if (dbMapFile1 == null) {
                    dbMapFile1 = secondDBMapFile;
                } else if (!(secondDBMapFile == null || dbMapFile1.getFileId() == secondDBMapFile.getFileId())) {
                    // Another local record holds the same path: detach it
                    secondDBMapFile.setFileCloudPath(MapFileUtil.generateRandomId());
                    secondDBMapFile.setUserId(0);
                    getFileDataSource().insertFile(secondDBMapFile);
                }
                MapFile newMapFile2 = FileDataConverters.fromDropboxMetadata(dbMapFile1, metadata1, parentId);
                pList.add(newMapFile2);
                if (!newMapFile2.equals(dbMapFile1)) {
                    needToDBList.add(newMapFile2);
                }
            }
        }
        this.cloudMapFileVOListMap.put(parentId, pList);
        getFileDataSource().insertFiles(needToDBList);
    }

    /**
     * Turns local records into view objects keyed by cloud path, so two records with the same path
     * leave only the later one. Sizes of zero or less are read from the local file. Price and
     * publish come from this folder's last reconciled listing when it is cached. Output order
     * follows HashMap iteration, not the order of dbFileList.
     */
    public void buildFileList(CloudMapFileVO cloudMapFileVO, List<MapFile> dbFileList, long requestTime) {
        int parentId = cloudMapFileVO.fileId;
        dbMapFileListMap.put(parentId, dbFileList);
        List<Integer> downs = new ArrayList<>();
        HashMap<String, CloudMapFileVO> cachedCloudMap = new HashMap<>();
        for (MapFile mapFile : dbFileList) {
            downs.add(Integer.valueOf(mapFile.fileId));
            CloudMapFileVO vo = FileDataConverters.toCloudMapFileVO(mapFile);
            if (vo.fileCloudSize <= 0) {
                vo.fileCloudSize = MapFileUtil.getLocalFileSize(vo);
            }
            cachedCloudMap.put(mapFile.getFileCloudPath(), vo);
        }
        List<CloudMapFileVO> vos = cloudMapFileVOListMap.get(parentId);
        if (vos != null) {
            for (CloudMapFileVO vo2 : vos) {
                CloudMapFileVO pCloudMapFileVO = cachedCloudMap.get(vo2.getFileCloudPath());
                if (pCloudMapFileVO != null) {
                    pCloudMapFileVO.setPrice(vo2.price);
                    pCloudMapFileVO.setPublish(vo2.publish);
                }
            }
        }
        // Download records are matched by fileId to mark each item's download state.
        List<DownloadRecord> dbLoadList = getDownloadRecordSource().findByFileIds(downs);
        Map<Integer, DownloadRecord> downloadMap = new HashMap<>();
        if (dbLoadList != null) {
            for (DownloadRecord downloadRecord : dbLoadList) {
                downloadMap.put(Integer.valueOf(downloadRecord.fileId), downloadRecord);
            }
        }
        List<CloudMapFileVO> items = new ArrayList<>(cachedCloudMap.values());
        FileDataConverters.markDownloadStates(items, downloadMap);
        publishResult(cloudMapFileVO, items, "success", requestTime);
    }

    /**
     * Null means go to a fresh root and clear the stack; resetToRoot clears before pushing.
     * Reopening the current folder pops it first so it is not stacked twice: with [root, A] and
     * target A the stack stays [root, A]. In every case the target is pushed and loaded.
     */
    public void navigateTo(CloudMapFileVO targetFolder, boolean resetToRoot) {
        if (targetFolder == null) {
            parentFileStack.clear();
            targetFolder = FileDataConverters.buildMineFileVO("");
        } else if (resetToRoot) {
            parentFileStack.clear();
        } else if (currParentFile.fileId == targetFolder.fileId && parentFileStack.size() > 0) {
            parentFileStack.pop();
        }
        parentFileStack.add(targetFolder);
        setCurrParentFile(targetFolder);
    }

    /**
     * In this class status is "success" or "error", and an error always comes with an empty list.
     */
    public abstract void publishResult(CloudMapFileVO cloudMapFileVO, List<CloudMapFileVO> fileList, String status, long requestTime);

    /**
     * Replaces any earlier listing for the folder.
     */
    public void cacheCloudFileList(int parentId, List<Metadata> cachedFileList) {
        this.cloudFileListMap.put(parentId, cachedFileList);
    }
}
