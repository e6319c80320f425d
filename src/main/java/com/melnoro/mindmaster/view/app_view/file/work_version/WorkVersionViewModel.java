/*
 * Backs a screen that lists, creates, reverts and deletes cloud versions of one mind map file.
 * loadFromIntent must run first, since it sets the shared mapFile that nearly every other method
 * dereferences. Creating a version goes through startBackup on a single-thread executor: unsaved
 * local changes are saved and uploaded first, otherwise the local archive is added as a version,
 * or downloaded before being added. Reverting asks the presenter to restore a version, and then
 * applyRevertFile downloads it over the local archive. Results reach the UI through the LiveData
 * fields: toasts, loading state, revert outcome and the uploaded file.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.edbean.save.CloudFileSaveManager;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.presenter.WorkVersionPresenter;
import com.melnoro.mindmaster.presenter.WorkVersionPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.presenter.callback.WorkVersionCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.FileManage;
import com.melnoro.util.NetUtil;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.BaseLiveData;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;

import java.io.File;
import java.io.IOException;

public class WorkVersionViewModel extends AndroidViewModel {
    private final String TAG = this.getClass().getName();
    /**
     * Set true only when loadFromIntent finds a document already open; release then leaves that
     * document open instead of closing the active one.
     */
    private boolean isEditDocument;
    /**
     * The map this screen works on, assigned either from the open document or from the file store
     * lookup in loadFromIntent; most methods use it without a null check.
     */
    private CloudMapFileVO mapFile;

    private final MutableLiveData<Boolean> darkMode = new MutableLiveData<>();

    private final LazyLiveData<Boolean> showLoading = new LazyLiveData<>();
    private final SingleLiveData<String> toastEvent = new SingleLiveData<>();
    /**
     * Posted true or false by downloadWorkVersion once a reverted version has been downloaded or
     * has failed.
     */
    private final SingleLiveData<Boolean> revertState = new SingleLiveData<>();
    /**
     * Receives a fresh copy of mapFile five seconds after a backup upload completes.
     */
    public final SingleLiveData<CloudMapFileVO> putVersionState = new SingleLiveData<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view model;
     * release clears everything posted to it.
     */
    Handler handler = new Handler();

    /**
     * Receives presenter results and is also called directly by backupWorkVersion and startBackup
     * to report failures that happen before any request is sent.
     */
    private final WorkVersionCallback workVersionCallback = new WorkVersionCallback() {
        @Override
        public void onAddVersion(EWorkVersion.AddVersionEvent e) {
            // With no open document, one is created and opened from the unzipped archive so its
            // DocAider starts at index 0. If opening fails, the loading state is hidden, the failure
            // toast is shown and the event is passed on as failed.
            if (DocManager.getActiveDocument() == null) {
                EDDocument document = DocManager.createDocument(AppConfig.getApplication());
                boolean isEncrypt = MapFileUtil.isEncrypted(mapFile);

                File basePath = new File(MapFileUtil.getFileBasePath(mapFile));
                if (!basePath.exists()) {
                    ZipUtil.unzipFile(mapFile.getFileLocalPath(), MapFileUtil.getFileBasePath(mapFile));
                }
                if (!document.openDocument(e.getMapFile(), isEncrypt)) {
                    e.setSuccess(false);
                    hideLoading();
                    toastEvent.postValue(AppConfig.getLocalizedString(R.string.tip_create_history_fail));
                    super.onAddVersion(e);
                    return;
                }
                document.getDocAider().layoutPages();
                document.getDocAider().refreshPage();
                document.getDocAider().setSelectedPage(0);
            }

            // Reached when a document was already open or was opened above: the toast follows
            // e.isSuccess(), and the list is reloaded either way.
            hideLoading();
            toastEvent.postValue(e.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_create_history_success)
                    : AppConfig.getLocalizedString(R.string.tip_create_history_fail));

            refreshVersions();
            super.onAddVersion(e);
        }

        @Override
        public void onBackVersion(EWorkVersion.BackVersionEvent e) {

            // A reported success that lacks either an ETag or a URL is downgraded to failure, so
            // an empty ETag is never stored below.
            if (e.isSuccess() && (TextUtils.isEmpty(e.getETag()) || TextUtils.isEmpty(e.getUrl()))) {
                e.setSuccess(false);
            }

            if (e.isSuccess()) {
                // The new ETag is set before the record is inserted, so the stored row carries it.
                mapFile.setETag(e.getETag());

                // Removing the unzipped folder makes the next document open unzip the archive
                // again, because the open paths only unzip when this folder is missing.
                FileManage.deleteFile(MapFileUtil.getFileBasePath(mapFile));
                // Cloud type 2 selects the Dropbox stores and any other value the default ones;
                // the modify flag is cleared because the local copy is about to be replaced by the
                // server version.
                if (mapFile.getCloudType() == 2) {
                    Injection.getDropboxFileData().insertFile(mapFile);
                    Injection.getDropboxDownloadRecord().updateModifyFlag(mapFile.getFileId(), false);
                } else {
                    Injection.getFileData().insertFile(mapFile);
                    Injection.getDownloadRecord().updateModifyFlag(mapFile.getFileId(), false);
                }

                // Loading is not hidden on this path; the outcome is reported through revertState
                // once the download ends.
                downloadWorkVersion(mapFile);
            } else {
                // A failed revert only clears the loading state and shows no toast.
                hideLoading();
            }
        }
    };

    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback();
    private final UserCallback userCallback = new UserCallback();

    /**
     * Version list, add and delete results come back through workVersionCallback.
     */
    private final WorkVersionPresenter workVersionPresenter = new WorkVersionPresenterImpl(workVersionCallback);
    private final Subscription subscriptionPresenter = new SubscriptionImpl(subscriptionCallback);
    /**
     * Handles the first step of a revert; the screen reaches it through getFileVersionPresenter.
     */
    private final FileVersionPresenter fileVersionPresenter = new FileVersionPresenter();

    public WorkVersionViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<String> getToastEvent() {
        return toastEvent;
    }

    public WorkVersionCallback getWorkVersionCallback() {
        return workVersionCallback;
    }

    public void hideLoading() {
        showLoading.postValue(false);
    }

    public void refreshVersions() {
        // Uses the current login's user id and token and mapFile's cloud path, so mapFile must
        // already be assigned.
        workVersionPresenter.getVersionList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), mapFile.getFileCloudPath());
    }

    public void updateMemberInfo(int memberLv, String url) {
        subscriptionPresenter.setMemberInfo(memberLv, url);
    }

    /**
     * Returns false only when a document has to be opened and opening fails; true means the upload
     * has been started, not that it has finished.
     */
    public boolean backupWorkVersion() {
        EDDocument edDocument = DocManager.getActiveDocument();

        if (edDocument == null) {
            edDocument = DocManager.createDocument(AppConfig.getApplication());
            boolean isEncrypt = MapFileUtil.isEncrypted(mapFile);

            File basePath = new File(MapFileUtil.getFileBasePath(mapFile));
            if (!basePath.exists()) {
                ZipUtil.unzipFile(mapFile.getFileLocalPath(), MapFileUtil.getFileBasePath(mapFile));
            }
            if (!edDocument.openDocument(CloudMapFileVO.builderFrom(mapFile).build(), isEncrypt)) {
                // Reports the open failure through the same callback that handles presenter
                // results.
                workVersionCallback.onAddVersion(new EWorkVersion.AddVersionEvent(false, false, false));
                return false;
            }
            edDocument.getDocAider().layoutPages();
            edDocument.getDocAider().refreshPage();
            edDocument.getDocAider().setSelectedPage(0);
        }

        if (edDocument.getMapFile() != null) {
            edDocument.getMapFile().setProgress(CloudMapFileVO.Progress_Idle);
        }

        DownloadRecord downloadRecord = null;
        if (mapFile.getCloudType() == 2) {
            downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
        } else {
            downloadRecord = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
        }
        // A modify flag above zero counts as unsaved local changes: for example, a flag of 3
        // writes a copy to mapFile and marks the document unmodified. A save IOException is
        // reported and recorded, but the upload still starts.
        if (downloadRecord != null && downloadRecord.getModifyFlag() > 0L) {
            try {
                edDocument.saveDocumentCopy(mapFile, false);
            } catch (IOException e) {
                StatisticsAppEvent.reportBusinessException(e);
                edDocument.getFileOpeManager().addException(e);
            }
            edDocument.markModified(false);
        }

        // The anonymous observer can only capture an effectively final variable, so the reassigned
        // edDocument is copied here.
        EDDocument finalEdDocument = edDocument;
        CloudTaskManager.getInstance().startBackupUploadTask(CloudMapFileVO.builderFrom(mapFile).build(),
                new DefaultOssTaskObserver() {
                    private void postPutVersionState() {
                        // Each post sends a new copy built from mapFile, so observers never hold
                        // the field itself.
                        BaseLiveData liveData = putVersionState;
                        if (liveData != null) {
                            liveData.postValue(CloudMapFileVO.builderFrom(mapFile).build());
                        }
                    }

                    @Override
                    public void onTaskComplete(CloudTaskManager.OssTask task) {
                        CloudFileSaveManager.getInstance().updateModified(false, Long.MAX_VALUE);
                        mapFile.setOpenType(CloudMapFileVO.OpenType_Cloud);
                        // The document takes the map file from the task's request, so it reflects
                        // what was uploaded.
                        finalEdDocument.setMapFile(task.originRequest);
                        showLoadingState();

                        // publish the uploaded file after a short delay
                        handler.postDelayed(() -> postPutVersionState(), 5000);
                    }

                    @Override
                    public void onTaskError(CloudTaskManager.OssTask task, int e, String errorMessage) {
                        // Shows the server's message when one is given, or the generic failure
                        // text otherwise; the loading state is left unchanged.
                        toastEvent.postValue(TextUtils.isEmpty(errorMessage) ? AppConfig.getLocalizedString(R.string.tip_create_history_fail) : errorMessage);
                    }
                });
        return true;
    }

    /**
     * Returns false for a null intent or an empty path, otherwise true. The path is only looked up
     * when no document is open; an open document supplies its own map file instead. On the lookup
     * path, mapFile stays null until the worker task assigns it, so getters called earlier see
     * null; startBackup's task runs on the same single thread after it, so a create tapped before
     * the lookup ends works on the looked-up map.
     */
    public boolean loadFromIntent(Intent bundle) {
        if (bundle == null) {
            return false;
        }

        String path = bundle.getStringExtra(AppConfig.getLocalizedString(R.string.version_mind_obj));
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (DocManager.getActiveDocument() != null) {
            // With an editor open, dark mode follows the app setting and the version list loads
            // right away on the calling thread.
            darkMode.postValue(DarkConst.isDarkMode());
            mapFile = DocManager.getActiveDocument().getMapFile();
            refreshVersions();
            isEditDocument = true;
        } else {
            // With no editor open, dark mode is forced off and the lookup runs on the
            // single-thread executor.
            darkMode.postValue(false);
            ThreadPoolManager.getSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The stored file is copied through the builder, so changes made on this
                    // screen go to that copy.
                    mapFile = CloudMapFileVO
                            .builderFrom(Injection.getFileData().getFileByPath(path)).build();
                    refreshVersions();
                }
            });
        }

        return true;
    }

    public void addWorkVersion(CloudMapFileVO file, String versionName, int pageNum) {
        // The trailing false is passed on unchanged to the presenter.
        workVersionPresenter.addVersion(LoginConst.getInstance().getUserId(), file, versionName, pageNum, false);
    }

    public void showLoadingState() {
        showLoading.postValue(true);
    }

    public void revertVersion(int userId, String token, int versionId) {
        // Uses the current mapFile; the revert is finished later by applyRevertFile.
        fileVersionPresenter.revertToWorkVersion(userId, versionId, mapFile);
    }

    public void startBackup() {
        // When offline, a network toast is shown and a failure is sent through onAddVersion
        // without anything being queued.
        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            toastEvent.postValue(AppConfig.getLocalizedString(R.string.tip_check_network));
            workVersionCallback.onAddVersion(new EWorkVersion.AddVersionEvent(false, true, false));
            return;
        }
        ThreadPoolManager.getSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // With a document open, a running cloud save decides the path; otherwise the
                // stored download record's modify flag does, where any value above zero means
                // changes are pending.
                boolean needSaveModified = false;
                EDDocument document = DocManager.getActiveDocument();
                if (document != null) {
                    needSaveModified = document.isCloudSaveRunning();
                } else {
                    DownloadRecord downloadRecord = null;
                    if (mapFile.getCloudType() == 2) {
                        downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                    } else {
                        downloadRecord = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
                    }
                    needSaveModified = downloadRecord != null && downloadRecord.getModifyFlag() > 0L;
                }

                // The progress is reset before either branch, so uploads and downloads start from
                // the idle state.
                mapFile.setProgress(CloudMapFileVO.Progress_Idle);

                // Pending changes go through backupWorkVersion, which saves and uploads the
                // document instead of adding a version from the archive.
                if (needSaveModified) {
                    backupWorkVersion();
                    return;
                }

                showLoadingState();

                File path = new File(mapFile.getFileLocalPath());
                // The existing local archive is added as a version named with the manual-save text
                // and a page count of 1; if it is missing, it is downloaded first.
                if (path.exists()) {
                    addWorkVersion(CloudMapFileVO.builderFrom(mapFile).build(), AppConfig.getLocalizedString(R.string.tip_save_with_manual), 1);
                } else {
                    downloadLatestVersion();
                }
            }
        });

    }

    public void deleteVersion(int userId, int versionId) {
        workVersionPresenter.deleteVersion(userId, versionId);
    }

    public void clearState() {
    }

    /** Drops the delayed version post, and closes the document this screen opened for a map with no editor open. */
    public void release() {
        // A null token removes every pending callback, including the delayed putVersionState post.
        handler.removeCallbacksAndMessages(null);
        if (!isEditDocument) {
            DocManager.closeDocument(DocManager.getInstance().getActiveDocIndex());
        }
    }

    /** Local archive of the file being reverted; the reverted version is downloaded over it. */
    public String getPendingVersionPath() {
        return mapFile.getFileLocalPath();
    }

    /**
     * Second step of a revert, once the server holds the version: it is downloaded to path, and
     * revertState reports the outcome.
     */
    public void applyRevertFile(String path) {
        // The local path is changed before the download, so the task built from mapFile writes to
        // the given path.
        mapFile.setFileLocalPath(path);
        downloadWorkVersion(mapFile);
    }

    /**
     * The parameter hides the field of the same name; this file passes the field itself, so the
     * ETag update below lands on mapFile.
     */
    public void downloadWorkVersion(MapFile mapFile) {
        CloudTaskManager.getInstance().startDownloadTask(CloudMapFileVO.builderFrom(mapFile).build(),
                new DefaultOssTaskObserver() {

                    @Override
                    public void onTaskComplete(CloudTaskManager.OssTask task) {
                        super.onTaskComplete(task);

                        // The completed request's ETag is copied to this map and to the open
                        // document's map, so later uploads match the server copy.
                        mapFile.setETag(task.originRequest.getETag());
                        if (DocManager.getActiveDocument() != null) {
                            DocManager.getActiveDocument().getMapFile().setETag(task.originRequest.getETag());
                        }
                        revertState.postValue(true);
                    }

                    @Override
                    public void onTaskError(CloudTaskManager.OssTask task, int e, String errorMessage) {
                        super.onTaskError(task, e, errorMessage);
                        revertState.postValue(false);
                    }
                });
    }

    /**
     * Fetches the archive that startBackup found missing, then adds it as a version; on error, it
     * hides the loading state and shows a toast.
     */
    public final void downloadLatestVersion() {
        CloudTaskManager.getInstance().startDownloadTask(CloudMapFileVO.builderFrom(mapFile).build(),
                new DefaultOssTaskObserver() {

                    @Override
                    public void onTaskComplete(CloudTaskManager.OssTask task) {
                        super.onTaskComplete(task);
                        // The version is built from mapFile after the download, so it points to
                        // the archive that was just fetched.
                        addWorkVersion(CloudMapFileVO.builderFrom(mapFile).build(), AppConfig.getLocalizedString(R.string.tip_save_with_manual), 1);
                    }

                    @Override
                    public void onTaskError(CloudTaskManager.OssTask task, int e, String errorMessage) {
                        super.onTaskError(task, e, errorMessage);
                        hideLoading();
                        toastEvent.postValue(TextUtils.isEmpty(errorMessage) ? AppConfig.getLocalizedString(R.string.tip_create_history_fail) : errorMessage);
                    }
                });
    }


    /**
     * Like the other map getters, this needs loadFromIntent to have assigned mapFile, or it throws
     * a NullPointerException.
     */
    public String getFileCloudPath() {
        return mapFile.getFileCloudPath();
    }

    public LiveData<Boolean> getDarkMode() {
        return darkMode;
    }

    public FileVersionPresenter getFileVersionPresenter() {
        return fileVersionPresenter;
    }

    public CloudMapFileVO getMapFile() {
        return mapFile;
    }

    public SingleLiveData<Boolean> getRevertState() {
        return revertState;
    }

    public LiveData<Boolean> getShowLoading() {
        return showLoading;
    }

}
