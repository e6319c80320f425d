/*
 * Loads a cloud mind-map file into an opened EDDocument. It reuses the active document, downloads
 * the packed file, uploads pending local edits first, or unpacks what is already on disk.
 * startLoad is the entry point, and loadFileAsync runs it on the thread pool; it dispatches to
 * downloadFile, syncUpload or unzipAndOpen, and the download and upload callbacks both end in
 * unzipAndOpen(null), which hands off to openDocument. All paths share the mapFile set through the
 * chained setters and report progress through the view. setMapFile must be called before loading,
 * since only unzipAndOpen checks it for null.
 */
package com.melnoro.mindmaster.view.app_view.show_file.file_loader;

import android.text.TextUtils;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.common.OnSuccessListener;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.SingleLiveData;

import java.io.File;

public class MapFileLoader {


    private static final String TAG = "MapFileLoader";
    private CloudMapFileVO mapFile;
    private int loadType;
    private OnSuccessListener<EDDocument> onSuccessListener;
    /**
     * Receives the active document when startLoad finds the requested file already open; postValue
     * allows this from the pool thread.
     */
    private SingleLiveData<EDDocument> loaderEvent = new SingleLiveData<>();
    private OnEncryptEventListener onEncryptEventListener;


    /**
     * Default view that forwards each call to ViewMessageHelper, passing itself as the view.
     */
    private IView view = new IView() {
        @Override
        public void showError(String text) {
            ViewMessageHelper.showToast(this, text);
        }

        @Override
        public void showMessage(String text) {
            ViewMessageHelper.showErrorText(this, text);
        }

        @Override
        public void showMessageRes(int resId) {
            ViewMessageHelper.showToastRes(this, resId);
        }

        @Override
        public void hideLoading() {
            ViewMessageHelper.hideLoading(this);
        }

        @Override
        public void showLoading() {
            ViewMessageHelper.showLoading(this);
        }
    };


    /**
     * Fetches the packed file from cloud storage, then unpacks and opens it. A non-empty trimmed
     * cloud path that lacks the localized emmx suffix is rejected before loading is shown; an
     * empty path passes the check. When the file has no local path yet, one is built from the
     * cloud type and the record is saved, so a later startLoad sees a stored local path.
     */
    public final void downloadFile() {
        String filePath = MapFileUtil.trimPersonalPrefix(mapFile.getFileCloudPath(), mapFile.getCloudType());

        if (!TextUtils.isEmpty(filePath) && !filePath.endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
            view.showError(AppConfig.getLocalizedString(R.string.can_no_ope_this_file));
            LogUtils.logInfo(TAG, "Don't operated this file type");
            view.hideLoading();
            return;
        }

        view.showLoading();

        if (TextUtils.isEmpty(mapFile.getFileLocalPath())) {
            mapFile.setFileLocalPath(FileDataConverters.buildMindMasterFilePath(mapFile.getCloudType()));
            Injection.getFileData().insertFile(mapFile);
        }

        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        // A finished download passes a null record, so unzipAndOpen never deletes local files on
        // this path.
        CloudTaskManager.getInstance().startDownloadTask(mapFile, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                unzipAndOpen(null);
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int status, String message) {
                super.onTaskError(task, status, message);
                view.showError(AppConfig.getLocalizedString(R.string.tip_download_fail));
                view.hideLoading();
            }
        });

    }


    private MapFileLoader() {

    }

    public static MapFileLoader create() {
        return new MapFileLoader();
    }

    /**
     * startLoad and the view and listener calls it makes directly therefore run on a pool thread.
     */
    public void loadFileAsync() {
        ThreadPoolManager.submit(this::startLoad);
    }

    /**
     * Builds a new document from mapFile, copies the share id onto the document's own map file,
     * lays out and refreshes pages and selects page 0 before calling the success listener. Every
     * caller in this class passes false for isCreated. On failure, loading is hidden and no
     * listener is called.
     */
    public final void openDocument(boolean isCreated) {

        EDDocument document = DocManager.createDocument(AppConfig.getApplication());
        boolean isSuccess = document.openDocument(mapFile, isCreated);
        if (!isSuccess) {
            view.hideLoading();
            return;
        }
        document.getMapFile().setShareId(mapFile.getShareId());
        document.getDocAider().layoutPages();
        document.getDocAider().refreshPage();

        document.getDocAider().setSelectedPage(0);

        if (onSuccessListener != null) {
            onSuccessListener.onSuccess(document);
        }
    }


    /**
     * Makes sure unpacked page content exists under the file's base path, then opens it. Only a
     * non-null record with modifyFlag > 0 lets failures delete local data: the unpacked folder in
     * every failure case, and also the packed file when unzipping fails.
     */
    public final void unzipAndOpen(DownloadRecord record) {


        final CloudMapFileVO mindFile = this.mapFile;

        if (mindFile == null) {
            LogUtils.logDebug(TAG, "mindFile is null");
            view.hideLoading();
            return;
        }

        // Already-unpacked content is reused; otherwise the packed file is unpacked and isExists
        // takes the unzip result.
        boolean isExists = MapFileUtil.hasPageContent(mindFile);
        String outPath = MapFileUtil.getFileBasePath(mapFile);

        if (!isExists) {
            isExists = ZipUtil.unzipFile(mapFile.getFileLocalPath(), outPath);
        }

        if (isExists) {

            // Reached when unzipping reported success but left no page content. An empty packed
            // file stops here; otherwise the base folder is cleared and unpacking is retried once
            // from scratch.
            if (!MapFileUtil.hasPageContent(mapFile)) {

                long len = FileManage.getFileSize(new File(mapFile.getFileLocalPath()));
                if (len == 0) {
                    LogUtils.logDebug(TAG, "file size is 0");
                    view.hideLoading();
                    return;
                }

                FileManage.deletePath(outPath);

                boolean unZipFile = ZipUtil.unzipFile(mapFile.getFileLocalPath(), outPath);
                LogUtils.logDebug(TAG, "unZipFile isSuccess = " + unZipFile);
                if (!unZipFile) {
                    if (record != null && record.getModifyFlag() > 0) {
                        FileManage.deletePath(outPath);
                        // 清空本地内容
                        FileManage.deletePath(mapFile.getFileLocalPath());
                    }
                    view.hideLoading();
                    return;
                }

                // Encrypted content is not opened: the encrypt listener takes over, or, without
                // one, a fixed message is shown.
                if (MapFileUtil.isEncrypted(mapFile)) {
                    if (record != null && record.getModifyFlag() > 0) {
                        FileManage.deleteDir(new File(outPath));
                    }
                    view.hideLoading();
                    if (onEncryptEventListener != null) {
                        onEncryptEventListener.onEncrypted(mapFile);
                    } else {
                        view.showMessageRes(R.string.tip_share_when_decrypt_file);
                    }
                    return;
                }


                // 打开工程文件
                openDocument(false);
            } else {
                // 打开工程文件
                openDocument(false);
            }

        } else {
            // The first unzip failed; with pending edits, both the unpacked folder and the packed
            // file are removed.
            if (record != null && record.getModifyFlag() > 0) {
                FileManage.deletePath(outPath);
                FileManage.deletePath(mapFile.getFileLocalPath());
            }
            view.hideLoading();
        }
    }

    /**
     * Decides how to get the document on screen. Cloud type 2 reads the Dropbox download record
     * and any other type reads the default one; modifyFlag > 0 marks local edits not yet uploaded.
     * Example: a file with a local path, an existing packed file and no record goes to
     * unzipAndOpen(record). The same file with modifyFlag 1 is uploaded first through syncUpload.
     */
    public final void startLoad() {
        LogUtils.logInfo(TAG, "startLoadFile params type = " + this.loadType);

        view.showLoading();

        DownloadRecord downloadRecord = null;
        if (mapFile.getCloudType() == 2) {
            downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
        } else {
            downloadRecord = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
        }
        EDDocument document = DocManager.getActiveDocument();

        // The active document is matched by file id and handed back unchanged.
        if (null != document) {
            MapFile mapFile = document.getMapFile();
            if (null != mapFile && mapFile.getFileId() == this.mapFile.getFileId()) {
                loaderEvent.postValue(document);
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(document);
                }
                return;
            }
        }


        if (!TextUtils.isEmpty(mapFile.getFileLocalPath())) {
            File existsFile = new File(mapFile.getFileLocalPath());

            // With pending edits but neither the packed file nor the unpacked folder on disk, the
            // file entry is deleted from the matching store and shouldUpdateRecent is set.
            if (downloadRecord != null && downloadRecord.getModifyFlag() > 0) {
                if (!existsFile.exists() && !new File(MapFileUtil.getFileBasePath(mapFile)).exists()) {
                    if (mapFile.getCloudType() == 2) {
                        Injection.getDropboxFileData().deleteFile(mapFile.getFileId());
                    } else {
                        Injection.getFileData().deleteFile(mapFile.getFileId());
                    }
                    view.showError(AppConfig.getLocalizedString(R.string.tip_file_not_exits));
                    LoginConst.shouldUpdateRecent = true;
                    view.hideLoading();
                } else {
                    syncUpload();
                }
            } else {

                if (!existsFile.exists()) {
                    //需要下载。
                    downloadFile();
                } else {
                    unzipAndOpen(downloadRecord);
                }

            }
        } else {
            //需要下载。
            downloadFile();
        }
    }

    /**
     * Uploads the local copy as a backup before opening it. Without a network, it only shows a
     * toast. On success, the new ETag is saved, the record is written back to the store matching
     * its cloud type, the pending-edit flag is cleared, and the file is opened with a null record.
     */
    public final void syncUpload() {
        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        CloudTaskManager.getInstance().startBackupUploadTask(mapFile, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                super.onTaskComplete(task);

                mapFile.setETag(task.originRequest.getETag());
                if (mapFile.getCloudType() == 2) {
                    Injection.getDropboxFileData().insertFile(mapFile);
                    Injection.getDropboxDownloadRecord().updateModifyFlag(mapFile.getFileId(), false);
                } else {
                    Injection.getFileData().insertFile(mapFile);
                    Injection.getDownloadRecord().updateModifyFlag(mapFile.getFileId(), false);
                }
                unzipAndOpen(null);
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int status, String message) {
                super.onTaskError(task, status, message);
                // An empty message, or one matching the end of the localized sync-fail or
                // file-count text, is shown as that full localized text; any other message is
                // shown as given.
                if (TextUtils.isEmpty(message)) {
                    view.showError(AppConfig.getLocalizedString(R.string.tip_sync_upload_fail));
                } else if (AppConfig.getLocalizedString(R.string.tip_sync_upload_fail).endsWith(message)) {
                    view.showError(AppConfig.getLocalizedString(R.string.tip_sync_upload_fail));
                } else if (AppConfig.getLocalizedString(R.string.tip_free_file_over_count).endsWith(message)) {
                    view.showError(AppConfig.getLocalizedString(R.string.tip_free_file_over_count));
                } else {
                    view.showError(message);
                }
            }
        });
    }


    public MapFileLoader setOnSuccessListener(OnSuccessListener<EDDocument> listener) {
        this.onSuccessListener = listener;
        return this;
    }

    public MapFileLoader setOnEncryptEventListener(OnEncryptEventListener listener) {
        this.onEncryptEventListener = listener;
        return this;
    }

    public MapFileLoader setMapFile(CloudMapFileVO mapFile) {
        this.mapFile = mapFile;
        return this;
    }

    /**
     * A null argument is ignored, so the default forwarding view stays in place.
     */
    public MapFileLoader setView(IView view) {
        if (view != null) {
            this.view = view;
        }
        return this;
    }

    /**
     * Called instead of opening when the unpacked content is encrypted.
     */
    public interface OnEncryptEventListener {
        void onEncrypted(CloudMapFileVO mapFile);
    }

}
