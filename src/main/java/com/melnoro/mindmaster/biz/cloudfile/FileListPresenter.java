/*
 * Keeps the share ids stored on local map file records in step with the user's share list, and
 * publishes file-list results for the current folder. A refresh start may request the share list.
 * The share callback replaces the cached list and runs syncShareFileIds on an io-scheduler thread;
 * the same sync also runs when the cloud list is ready. The sync writes changed share ids through
 * the file data source and may then reload database files for the folder.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.presenter.SharePresenter;
import com.melnoro.mindmaster.presenter.SharePresenterImpl;
import com.melnoro.mindmaster.presenter.callback.ShareCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileListPresenter extends BaseFileListPresenter {
    private static final String TAG = "FileListPresenter";
    /**
     * Latest share list from the callback; it is read on an io thread while it can be replaced
     * from the callback, hence a copy-on-write list.
     */
    private final List<EDShareFile> shareFileList;
    /**
     * When false, onRefreshStart never requests shares.
     */
    private final boolean needMergeShare;
    private final SharePresenter sharePresenter;
    /**
     * Set again by resetFileList, so the next refresh start requests shares once more.
     */
    private boolean isFirstRequest = true;
    private boolean isShowDoc;

    public FileListPresenter() {
        this(true);
    }

    public FileListPresenter(boolean needMergeShare) {
        this.needMergeShare = needMergeShare;
        shareFileList = new CopyOnWriteArrayList<>();
        sharePresenter = new SharePresenterImpl(new ShareCallback() {
            @Override
            public void onShareFileList(EPersonal.EDShareFileListEvent event) {
                // Clearing the flag stops onRefreshStart from requesting shares again until the
                // flag is set true again.
                LoginConst.isObtainShare = false;
                if (event.getFiles() != null) {
                    shareFileList.clear();
                    shareFileList.addAll(event.getFiles());
                    // The same list object, not a copy, goes to the io thread. Because
                    // startRefresh is passed as !isShowDoc, the database reload after this sync
                    // runs only while isShowDoc is false.
                    mDisposable.add(Observable.just(shareFileList).observeOn(Schedulers.io())
                            .subscribe(list -> dispatchShareFiles(list)));
                }
                super.onShareFileList(event);
            }

            private void dispatchShareFiles(List shareFiles) {
                syncShareFileIds(currParentFile, System.currentTimeMillis(), shareFiles, !isShowDoc);
            }
        });
    }

    @Override
    public void resetFileList() {
        isFirstRequest = true;
        super.resetFileList();
    }

    @Override
    public void onCloudListReady(CloudMapFileVO parentFile, long modifyFlag) {
        // startRefresh is true here, so the database reload always follows the sync.
        syncShareFileIds(parentFile,modifyFlag,shareFileList,true);
    }

    @Override
    public void onRefreshStart(CloudMapFileVO parent, long modifyFlag) {
        if (needMergeShare && (isFirstRequest || LoginConst.isObtainShare)) {
            requestShares();
            isFirstRequest = false;
        }
    }

    @Override
    public void onFileListResult(CloudMapFileVO parentFile, List cloudMapFileVOS, String status, long modifyFlag) {
        // Drops a late result for a folder that is no longer current, so it can't overwrite the
        // shown list.
        if (parentFile.fileId != currParentFile.fileId) {
            return;
        }
        FileListVOData data = FileListVOData.newBuilder().setParentFile(currParentFile).
                setCloudMapFileVOList(cloudMapFileVOS).setStatus(status).build();
        currFileList.postValue(data);
    }

    public final void syncShareFileIds(CloudMapFileVO parentFile, long modifyFlag, List shareFiles,boolean startRefresh) {
        try {
            Map<String, EDShareFile> shareFileMap = new HashMap<>();
            for (EDShareFile item : (List<EDShareFile>) shareFiles) {
                // Share paths are keyed by their path outside the share folder so they can match
                // each file's cloud path; e.g. /Personal/Share/a/b becomes /Personal/a/b.
                String shareObj = item.obj.replaceFirst("/Personal/Share/", "/Personal/");
                shareFileMap.put(shareObj, item);
            }
            List<MapFile> mapFiles = null;
            List newFiles = new ArrayList();
            // Looks up local records whose cloud path is one of the keys; the newFiles list passed
            // in is empty.
            mapFiles = getFileDataSource().queryByIds(newFiles, new ArrayList<>(shareFileMap.keySet()));

            List updateItem = new ArrayList();
            if (mapFiles != null && mapFiles.size() > 0) {
                for (MapFile item : mapFiles) {
                    EDShareFile edShareFile = shareFileMap.get(item.getFileCloudPath());
                    // Only records whose share id differs are counted, and the write below happens
                    // only when at least one changed.
                    if (item.shareId != edShareFile.id) {
                        item.shareId = edShareFile.id;
                        updateItem.add(item);
                    }
                }

                if (updateItem.size() > 0) {
                    getFileDataSource().updateFiles(mapFiles);
                }
            }
        } catch (Exception e) {

        }
        if (startRefresh || !isShowDoc) {
            loadDbMapFiles(parentFile, modifyFlag);
        }
    }

    public final void requestShares() {
        // Does nothing when not logged in; otherwise calls the share presenter with the user's id
        // and token.
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        sharePresenter.deleteShareFile(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

    /**
     * Read by the share sync: while true, the sync started from the share callback skips the
     * database reload.
     */
    public void setShowDoc(boolean showDoc) {
        isShowDoc = showDoc;
    }
}
