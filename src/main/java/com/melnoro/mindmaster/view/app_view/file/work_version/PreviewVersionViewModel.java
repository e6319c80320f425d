/*
 * Turns a folder path and version id from an intent into an opened EDDocument. It reuses a local
 * file when present, or asks the work-version presenter for a download URL and downloads the file
 * there. Control flows from loadIntent (on a pool thread) either to openMapFile directly, or
 * through workVersionCallback, downloadPresenter and downloadCallback to openMapFile. openMapFile
 * unzips into a per-file cache, opens the document via DocManager and posts its index. loadIntent
 * must run first, because localPath and cloudPath, which it sets, are read by the callbacks and by
 * the unzip step.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.event.EDDownloadEvent;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.presenter.DownloadPresenter;
import com.melnoro.mindmaster.presenter.DownloadPresenterImpl;
import com.melnoro.mindmaster.presenter.WorkVersionPresenter;
import com.melnoro.mindmaster.presenter.WorkVersionPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.DownloadCallback;
import com.melnoro.mindmaster.presenter.callback.WorkVersionCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;

public class PreviewVersionViewModel extends AndroidViewModel {

    private final String TAG = PreviewVersionViewModel.class.getName();

    /**
     * Set by loadIntent; the download target and the zip source for openMapFile.
     */
    private String localPath;
    private String cloudPath;

    private final MutableLiveData<Integer> documentIndex = new MutableLiveData<>();

    private final MutableLiveData<Integer> activePageIndex = new MutableLiveData<>();

    private final MutableLiveData<Boolean> darkMode = new MutableLiveData<>();

    private final LazyLiveData<Boolean> showLoading = new LazyLiveData<>();
    private final LazyLiveData<Boolean> showPageSelect = new LazyLiveData<>();

    /**
     * Index read from DocManager after creating the document; it is the fallback for closeDocument
     * when documentIndex holds no value.
     */
    private int docIndex = -1;

    private final WorkVersionCallback workVersionCallback = new WorkVersionCallback() {

        @Override
        public void onGetVersion(EWorkVersion.GetVersionEvent event) {

            LogUtils.logInfo(TAG, "isSuccess = " + event.isSuccess() +
                    " downloadUrl = " + event.getDownloadUrl());

            if (event.isSuccess() && !TextUtils.isEmpty(event.getDownloadUrl()))
                downloadPresenter.downloadFile(event.getDownloadUrl(), localPath);
            else {
                event.setSuccess(false);
                super.onGetVersion(event);
            }
        }
    };

    private final DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void notifyDownloadFile(EDDownloadEvent.EDDownloadFileEvent event) {

            // Only successful, complete downloads are opened; a failure is logged and forwarded,
            // which ends the activity.
            if (event.isSuccess() && event.isFinish()) {

                // A download reported as successful but with no file on disk is turned into a
                // failure.
                File f = new File(event.getLocalFilePath());

                if (!f.exists()) {
                    event.setSuccess(false);
                    super.notifyDownloadFile(event);
                    LogUtils.logDebug(TAG, "localFile not exist");
                    return;
                }

                //加载该文件

                MapFile mapFile = new MapFile();

                mapFile.setFileType(0);
                mapFile.setFileLocalPath(event.getLocalFilePath());
                mapFile.setFileCloudPath(cloudPath);

                CloudMapFileVO vo = CloudMapFileVO.builderFrom(mapFile).build();
                vo.setPreview(true);

                // Deleting any earlier extraction forces openMapFile to unzip the fresh download
                // instead of reusing stale cache contents.
                String unzipCachePath = MapFileUtil.getFileBasePath(vo);

                File unzipCacheFile = new File(unzipCachePath);

                if (unzipCacheFile.exists())
                    FileManage.deleteFile(unzipCachePath);

                //打开文件

                openMapFile(vo);
            } else {
                LogUtils.logDebug(TAG, "the file download fail");
                // Unfinished but successful events are not forwarded, so they do not end the
                // activity.
                if (!event.isSuccess())
                    super.notifyDownloadFile(event);
            }
        }
    };

    private final WorkVersionPresenter workVersionPresenter = new WorkVersionPresenterImpl(workVersionCallback);

    private final DownloadPresenter downloadPresenter = new DownloadPresenterImpl(downloadCallback);

    /**
     * Unzips localPath into the cache directory when it is missing. If extraction still yields no
     * directory, it returns without posting, so no document is shown. Otherwise it creates the
     * document, points media at the cache's media folder, opens it, selects the first page and
     * posts the index. postValue is used because callers may run off the main thread.
     */
    public final void openMapFile(CloudMapFileVO vo) {

        String unzipCachePath = MapFileUtil.getFileBasePath(vo);

        File unzipCacheFile = new File(unzipCachePath);

        if (!unzipCacheFile.exists()) {

            ZipUtil.unzipFile(localPath, unzipCachePath);

            if (!unzipCacheFile.exists())
                return;
        }

        EDDocument doc = DocManager.createDocument(AppConfig.getApplication());

        // The manager's active index, read right after creation, is taken as this document's
        // index.
        docIndex = DocManager.getInstance().getActiveDocIndex();

        doc.setMediaPath(unzipCachePath + "/media/");

        doc.openDocument(vo, true);
        doc.getDocAider().layoutPages();
        doc.getDocAider().refreshPage();
        doc.getDocAider().setSelectedPage(0);

        documentIndex.postValue(docIndex);
    }

    public PreviewVersionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns false for a null intent, a missing or nonexistent folder, an empty cloud path or a
     * missing version id; otherwise it starts the load on a pool thread and returns true before
     * that load finishes.
     */
    public boolean loadIntent(Intent intent) {

        if (intent == null) {
            LogUtils.logDebug(TAG, "intent is null");
            return false;
        }

        String folderPath = intent.getStringExtra(PreviewVersionActivity.Preview_Folder_Path);

        if (folderPath == null) {
            LogUtils.logDebug(TAG, "folderPath is null");
            return false;
        }

        cloudPath = intent.getStringExtra(AppConfig.getLocalizedString(R.string.version_mind_obj));
        int previewVersionId = intent.getIntExtra(PreviewVersionActivity.Preview_Version_Id, -1);

        File folderFile = new File(folderPath);

        if (!folderFile.exists() || TextUtils.isEmpty(cloudPath) || previewVersionId == -1) {
            LogUtils.logDebug(TAG, "folder exists = " + folderFile.exists() +
                    " cloudPath = " + cloudPath + " versionId = " + previewVersionId);
            return false;
        }

        // No separator is inserted, so the folder path must end with one; for example, folder
        // ".../v/" and id 42 give ".../v/42" followed by the suffix resource.
        localPath = folderPath + previewVersionId + AppConfig.getLocalizedString(R.string.emmx);

        File currentFile = new File(localPath);

        ThreadPoolManager.submit(new Runnable() {

            @Override
            public void run() {

                MapFile mapFile = new MapFile();

                mapFile.setFileType(0);
                mapFile.setFileLocalPath(localPath);
                mapFile.setFileCloudPath(cloudPath);

                CloudMapFileVO vo = CloudMapFileVO.builderFrom(mapFile).build();
                vo.setPreview(true);

                if (currentFile.exists()) {
                    String unzipCachePath = MapFileUtil.getFileBasePath(vo);

                    File unzipCacheFile = new File(unzipCachePath);

                    // A stale extraction is cleared so that the existing file is unzipped again on
                    // open.
                    if (unzipCacheFile.exists())
                        FileManage.deleteFile(unzipCachePath);

                    //打开文件
                    openMapFile(vo);
                } else {
                    requestVersionDownload(LoginConst.getInstance().getUserId(),
                            previewVersionId, LoginConst.getInstance().getToken(),
                            cloudPath);
                }
            }
        });

        return true;
    }

    /**
     * Closes the index published to the UI when there is one, otherwise docIndex, and resets
     * docIndex.
     */
    public final void closeDocument() {
        Integer doIn = documentIndex.getValue();
        DocManager.closeDocument(doIn == null ? docIndex : doIn);
        docIndex = -1;

        //让前一个文件重新设置主动页面
        if (DocManager.getActiveDocument() != null && DocManager.getActiveDocument().getDocAider() != null) {
            int index = DocManager.getActiveDocument().getDocAider().getActivePageIndex();
            // Rebroadcasts the remaining active document's page index on the shared bus key.
            LiveDataBus.get().with("bus_key_doc_active_page_change", Integer.class).post(index);
        }
    }

    public void showLoading() {
        showLoading.postValue(true);
    }

    public void hideLoading() {
        showLoading.postValue(false);
    }

    public void showPageSelect() {
        showPageSelect.postValue(true);
    }

    public void hidePageSelect() {
        showPageSelect.postValue(false);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        closeDocument();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode.postValue(darkMode);
    }

    /**
     * Called from the activity's onDestroy; onCleared also calls closeDocument.
     */
    public void release() {
        closeDocument();
    }

    public MutableLiveData<Integer> getActivePageIndex() {
        return activePageIndex;
    }

    public LiveData<Boolean> getDarkMode() {
        return darkMode;
    }

    public LiveData<Integer> getDocumentIndex() {
        return documentIndex;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public LiveData<Boolean> getShowLoading() {
        return showLoading;
    }

    public LiveData<Boolean> getShowPageSelect() {
        return showPageSelect;
    }

    /**
     * Result arrives asynchronously in workVersionCallback.onGetVersion.
     */
    public void requestVersionDownload(int userId,
                                       int versionId,
                                       String token,
                                       String mindObject) {
        workVersionPresenter.getVersion(userId, versionId, token, mindObject);
    }

    public WorkVersionCallback getWorkVersionCallback() {
        return workVersionCallback;
    }
}
