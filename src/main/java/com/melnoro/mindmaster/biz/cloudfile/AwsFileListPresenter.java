/*
 * Concrete presenter that writes share state into local rows before each list is published.
 * requestShareList calls the share presenter, whose onShareFileList callback delivers share files;
 * this happens on the first load and whenever LoginConst.isObtainShare is set. Each share file's
 * path is matched to a database row to store that row's shareId, and then loadLocalFiles builds
 * the list. onFileListResult posts a list to LiveData only if it belongs to the current folder.
 * isShowDoc decides whether a share response on its own triggers a reload.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import androidx.annotation.NonNull;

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
import java.util.concurrent.CopyOnWriteArrayList;

public class AwsFileListPresenter extends AwsBaseFileListPresenter {
    private static final String TAG = "FileListPresenter";

    /**
     * Copy-on-write, so an io-thread sync that iterates it sees a stable snapshot while the
     * callback clears and refills it.
     */
    private final List<EDShareFile> shareFileList;
    private boolean isFirstRequest = true;  //第一次进入时需要请求分享数据
    private boolean isShowDoc;              //当前是否为仅展示文件模式

    public AwsFileListPresenter() {
        super();
        this.shareFileList = new CopyOnWriteArrayList<>();
    }

    //分享请求
    private final SharePresenter sharePresenter = new SharePresenterImpl(new ShareCallback() {
        @Override
        public void onShareFileList(EPersonal.EDShareFileListEvent event) {
            // Clears the flag that onBeforeLoad checks, so later loads request shares only if
            // something sets it again.
            LoginConst.isObtainShare = false;
            // A null file list leaves the previous shares in place.
            if (event.getFiles() != null) {
                shareFileList.clear();
                shareFileList.addAll(event.getFiles());
                // The sync runs on an io thread because it touches the database. It uses the
                // folder that is current when it runs, not the one that asked for shares.
                mDisposable.add(Observable.just(shareFileList)
                        .observeOn(Schedulers.io())
                        .subscribe(edShareFiles -> syncFiles(edShareFiles)));
            }
            super.onShareFileList(event);
        }

        private void syncFiles(List<EDShareFile> edShareFiles) {
            syncShareFileIds(currParentFile, System.currentTimeMillis(), edShareFiles, !isShowDoc);
        }
    }
    );

    @Override
    public void resetState() {
        // Must be set before super.resetState, because that reloads root and onBeforeLoad has to
        // see the flag to request shares again.
        isFirstRequest = true;
        super.resetState();
    }

    @Override
    public void onCloudFilesLoaded(CloudMapFileVO newFileVO, long requestId) {
        // After a cloud sync, share ids are refreshed from the last known share list and the list
        // is always reloaded.
        syncShareFileIds(newFileVO, requestId, shareFileList, true);
    }

    @Override
    public void onBeforeLoad(CloudMapFileVO newFileVO, long requestId) {
        if (isFirstRequest || LoginConst.isObtainShare) {
            //非缓存，请求分享
            requestShareList();
            isFirstRequest = false;
        }
    }

    @Override
    public void onFileListResult(@NonNull CloudMapFileVO parentVO, List<CloudMapFileVO> fileList, String msg, long requestId) {
        // Drops results for a folder that is no longer current, for example a slow response for
        // folder 5 arriving after folder 8 was entered.
        if (parentVO.fileId != currParentFile.fileId) {
            return;
        }
        FileListVOData vo = FileListVOData.newBuilder().setParentFile(currParentFile)
                .setCloudMapFileVOList(fileList).setStatus(msg).build();
        currFileList.postValue(vo);
    }

    /**
     * 同步share状态，存到CloudMapFileVO.shareId,loadLocalFiles
     *
     * @param newFileVO
     * @param requestId
     * @param shareList
     */
    public final void syncShareFileIds(CloudMapFileVO newFileVO, long requestId, List<EDShareFile> shareList, boolean isForce) {
        try {
            // Share paths are rewritten from /Personal/Share/ to /Personal/ so they match the
            // rows' cloud paths. A later share with the same rewritten path replaces an earlier
            // one.
            HashMap<String, EDShareFile> eShareList = new HashMap<>();
            for (EDShareFile shareFile : shareList) {
                eShareList.put(shareFile.obj.replaceFirst("/Personal/Share/", "/Personal/"), shareFile);
            }

            //无需远程查询，直接查本地
            List<MapFile> localFiles = getFileDataSource().queryByIds(new ArrayList<>(), new ArrayList<>(eShareList.keySet()));
            List<MapFile> upFiles = new ArrayList<>();
            if (localFiles != null && localFiles.size() > 0) {
                for (MapFile file : localFiles) {
                    EDShareFile shareFile = eShareList.get(file.getFileCloudPath());
                    if (file.shareId != shareFile.id) {
                        file.shareId = shareFile.id;
                        upFiles.add(file);
                    }
                }
                if (upFiles.size() > 0) {
                    // If any shareId changed, every row the query returned is written back, not
                    // just the changed ones.
                    getFileDataSource().updateFiles(localFiles);
                }
            }
        } catch (Exception ignored) {
        }

        // Exceptions in the share step above are swallowed, so loading still proceeds. In doc mode
        // an unforced call skips the load.
        if (isForce || !isShowDoc) {
            // 切换doc 不等分享
            loadLocalFiles(newFileVO, requestId);
        }
    }

    /**
     * 请求分享列表
     */
    public final void requestShareList() {
        // With no logged-in user nothing is requested. onBeforeLoad has already cleared
        // isFirstRequest, so shares are next requested only when isObtainShare is set or
        // resetState runs.
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        sharePresenter.deleteShareFile(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

    public void setShowDoc(boolean isShowDoc) {
        this.isShowDoc = isShowDoc;
    }

}
