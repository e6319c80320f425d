/*
 * Saves the active document under a save flag, with an optional cloud upload, and runs a periodic
 * auto-save loop. The flag picks the path: some flags rename the file from its main idea text, and
 * cloud-backed auto and overwrite saves call addWorkVersion and return without writing. Other
 * flags submit SaveFileTask, which writes locally, calls finishSave and, when online, calls
 * uploadToCloud; dispatchSaveResult then routes the outcome. saveFlag and isSaving are volatile
 * because pool threads, the executor and the handler thread all read or write them. Results leave
 * through fileSaveResult, toast events and the view model's loading state.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.os.Handler;
import android.view.Gravity;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.DocSuperNoteManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.eddata2.DownloadRecordSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ShowMindFileDocPresenter {
    /**
     * SaveFileTask sends flags at or below zero (this one, EXIT_OVERWRITE and EXIT_BACKUP) to
     * doc.saveDocument(…, true), and positive flags to saveDocumentCopy(…, false).
     */
    public static final int SAVE_FLAG_EXIT = 0;

    /**
     * 手动保存
     */
    public static final int SAVE_FLAG_MANUAL = 10;

    /**
     * 自动保存
     */
    public static final int SAVE_FLAG_AUTO = 20;
    /**
     * With CREATE, renameFileByTitle keeps shouldRename true, and SaveFileTask never uploads.
     */
    public static final int SAVE_FLAG_CREATE = 21;
    public static final int SAVE_FLAG_SHARE = 22;
    public static final int SAVE_FLAG_PUBLISH = 23;
    public static final int SAVE_FLAG_EXPORT = 24;
    public static final int SAVE_FLAG_CONFLICT = 30;
    /**
     * uploadToCloud maps OVERWRITE to sync policy 2 and BACKUP to 1. Both flags, like their EXIT
     * variants, pass saveDocument's gate even when isCloudSaveRunning() is false.
     */
    public static final int SAVE_FLAG_OVERWRITE = 31;
    public static final int SAVE_FLAG_BACKUP = 32;
    /**
     * 退出前覆盖保存
     */
    public static final int SAVE_FLAG_EXIT_OVERWRITE = -1;
    /**
     * Maps to sync policy 1 like BACKUP, but being negative it takes SaveFileTask's saveDocument
     * branch.
     */
    public static final int SAVE_FLAG_EXIT_BACKUP = -2;

    private final ShowMindFileViewModel viewModel;
    /**
     * Posted with postValue from worker threads, so observers get the value on the main thread.
     */
    private final MutableLiveData<BusEvent.FileSaveResult> fileSaveResult;
    /**
     * Non-null only while the auto-save loop runs: startAutoSave creates it and cancelAutoSave
     * clears it, and AutoSaveFileTask re-posts itself only while it is non-null.
     */
    private Handler handler;
    /**
     * Last requested flag. saveDocument sets it on a pool thread and saveWithFlag on the caller's
     * thread; saveCurrentDocument, saveVersion and submitSaveTask read it later.
     */
    volatile int saveFlag;
    /**
     * Only setSaving writes it here. When it is true, online saveDocument requests return early
     * and auto-save ticks skip savePage.
     */
    volatile boolean isSaving;


    public ShowMindFileDocPresenter(ShowMindFileViewModel viewModel) {
        this.viewModel = viewModel;
        fileSaveResult = new MutableLiveData<>();
    }

    public MutableLiveData<BusEvent.FileSaveResult> getFileSaveResult() {
        return fileSaveResult;
    }

    public boolean isSaving() {
        return isSaving;
    }

    /**
     * Refreshes the folder listing that holds the document, looked up by its parentId. Cloud type
     * 2 uses getDropboxFileData() and navigateTo, type 1 uses awsFileListPresenter.enterFolder,
     * and every other type uses fileListPresenter.openFolder.
     */
    public final void reloadFileList(EDDocument doc) {
        if (doc.getMapFile() == null) return;
        MapFile currentMapFile = doc.getMapFile();
        if (currentMapFile.getCloudType() == 2) {
            CloudMapFileVO cloudMapFileVO = FileDataConverters.toCloudMapFileVO(Injection.getDropboxFileData().getFileById(currentMapFile.getParentId()));
            cloudMapFileVO.setCloudType(currentMapFile.getCloudType());
            viewModel.dropboxFileFistPresenter.navigateTo(cloudMapFileVO, true);
        } else if (currentMapFile.getCloudType() == 1) {
            CloudMapFileVO cloudMapFileVO = FileDataConverters.toCloudMapFileVO(Injection.getFileData().getFileById(currentMapFile.getParentId()));
            cloudMapFileVO.setCloudType(currentMapFile.getCloudType());
            viewModel.awsFileListPresenter.enterFolder(cloudMapFileVO, true);
        } else {
            CloudMapFileVO cloudMapFileVO = FileDataConverters.toCloudMapFileVO(Injection.getFileData().getFileById(currentMapFile.getParentId()));
            cloudMapFileVO.setCloudType(currentMapFile.getCloudType());
            viewModel.fileListPresenter.openFolder(cloudMapFileVO, true);
        }

    }

    /**
     * The null token removes every pending callback and message. Clearing the field stops a
     * running AutoSaveFileTask from re-posting, and lets startAutoSave begin a new loop.
     */
    public void cancelAutoSave() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs on a pool thread, and the parameter may carry any SAVE_FLAG value. Online, it only
     * shows loading and reloads the file list; the offline branch is the only one here that starts
     * a write.
     */
    public void saveDocument(final int isAutoSave) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // Stored before the null check, so the flag is recorded even with no active
                // document.
                saveFlag = isAutoSave;
                final EDDocument doc = DocManager.getActiveDocument();
                if (doc == null) return;
                // Only when isCloudSaveRunning() (the document is modified) is true, or a conflict flag forces it, does this continue.
                // Online, a save already in progress cancels the request. Offline, the document is
                // saved locally as a manual save.
                if (doc.isCloudSaveRunning()
                        || saveFlag == SAVE_FLAG_OVERWRITE || saveFlag == SAVE_FLAG_BACKUP
                        || saveFlag == SAVE_FLAG_EXIT_OVERWRITE || saveFlag == SAVE_FLAG_EXIT_BACKUP) {
                    // A conflict flag on a document whose isCloudSaveRunning() is false skips the
                    // rename.
                    if (doc.isCloudSaveRunning())
                        renameFileByTitle(doc, saveFlag);

                    if (NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                        if (isSaving) return;

                        // Every flag but AUTO shows the loading state, so the periodic save stays
                        // silent.
                        viewModel.setDocumentLoading(saveFlag != SAVE_FLAG_AUTO);
                        reloadFileList(doc);

                    } else {
                        // The requested flag is replaced by MANUAL offline; an OVERWRITE request,
                        // for example, becomes a plain manual save.
                        saveWithFlag(SAVE_FLAG_MANUAL);
                    }
                }
            }
        });
    }

    /**
     * 自动生成MapFile名字
     */
    public final void renameFileByTitle(EDDocument doc, int isAutoSave) {
        // Works on the document's live map file, so its changes also show in the open document.
        CloudMapFileVO mapFile = doc.getMapFile();
        if (mapFile == null) return;
        String currentFileTitle = mapFile.getFileDisplayName();
        // shouldRename stays true only after a CREATE save. Any other flag renames once and then
        // turns renaming off.
        if (!mapFile.isShouldRename()) return;
        mapFile.setShouldRename(isAutoSave
                == SAVE_FLAG_CREATE
        );

        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return;
        EDItem item = page.getMainIdea();
        if (item == null) return;
        // The main idea's plain text is stripped of invalid characters, has illegal file-name
        // characters replaced and is XML-sanitized; a 100-character topic is then cut to its first
        // 80 characters.
        String name = XmlNode.sanitize(StringUtils.replaceIllegalFileChars(StringUtils.removeInvalidChars(item.getText().getTextBlock().getPlainText())));
        if (name.length() > 80) {
            name = name.substring(0, 80);
        }

        // A blank topic keeps the current title but still runs on, so the path is rebuilt and may
        // gain a numeric suffix.
        if (StringUtils.isBlank(name)) {
            name = currentFileTitle;//保持当前名不变
        } else if (currentFileTitle.equals(name)) {
            return;
        }


        String filePath = mapFile.getFileLocalPath();

        List<MapFile> files;
        if (mapFile.getCloudType() == 2) {
            files = Injection.getDropboxFileData().queryByParent(mapFile.getUserId(), mapFile.getParentId());
        } else {
            files = Injection.getFileData().queryByParent(mapFile.getUserId(), mapFile.getParentId());

        }
        // Sibling names exclude this file, so its own current name never counts as a clash.
        List<String> fileNames = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).fileId != mapFile.fileId) {
                fileNames.add(files.get(i).getFileDisplayName());
            }
        }
        String newName = name;
        int nameId = 1;
        // The suffix is added to the base name each time: with "Plan" and "Plan(1)" taken, the
        // loop gives "Plan(2)".
        while (fileNames.contains(newName)) {
            newName = name + "(" + nameId + ")";
            nameId++;
        }


        // Keeps the directory through the last '/', then appends the new name and the localized
        // extension string. A path with no '/' returns here, but shouldRename was already changed
        // above.
        int lastSlashIndex = filePath.lastIndexOf("/");
        if (lastSlashIndex < 0) return;
        String newFilePath = filePath.substring(0, lastSlashIndex + 1);
        newFilePath = newFilePath + newName + AppConfig.getLocalizedString(R.string.emmx);
        // The map file is updated in memory before insertFile stores it; the tab name changes
        // last.
        mapFile.setFileLocalPath(newFilePath);
        mapFile.setFileDisplayName(newName);
        if (mapFile.getCloudType() == 2) {
            Injection.getDropboxFileData().insertFile(mapFile);
        } else {
            Injection.getFileData().insertFile(mapFile);
        }

        //通知 标签页重命名
        viewModel.getPagePresenter().setFileName(newName);

    }

    /**
     * Sets the shared flag, then runs saveCurrentDocument on the calling thread.
     */
    public void saveWithFlag(int flag) {
        saveFlag = flag;
        saveCurrentDocument();
    }

    /**
     * Runs the save that saveCurrentDocument held back while the work version of an auto or
     * overwrite save of a cloud file was being added; called once that version is added.
     */
    public void saveVersion() {
        // Reads saveFlag at call time, so a flag set by another request in between is the one
        // used.
        ThreadPoolManager.getShowMindExecutor().submit(new SaveFileTask(saveFlag));
    }


    /**
     * Either records a work version and returns, or submits a SaveFileTask with the current flag.
     */
    public void saveCurrentDocument() {
        final EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getMapFile() == null) return;
        // EXIT, SHARE, PUBLISH and CREATE rename here; MANUAL and AUTO requests rename earlier, in
        // saveDocument.
        if (saveFlag == SAVE_FLAG_EXIT
                || saveFlag == SAVE_FLAG_SHARE
                || saveFlag == SAVE_FLAG_PUBLISH
                || saveFlag == SAVE_FLAG_CREATE) {
            renameFileByTitle(doc, saveFlag);
        }


        // Applies only to files whose fileCloudId passes isPositiveNumber. Auto, overwrite and
        // exit-overwrite saves then call addWorkVersion with true, using the auto-save text or the
        // conflict-overwrite text, and submit no task here.
        if ((saveFlag == SAVE_FLAG_AUTO || saveFlag == SAVE_FLAG_OVERWRITE || saveFlag == SAVE_FLAG_EXIT_OVERWRITE
        )
                && MapFileUtil.isPositiveNumber(doc.getMapFile().fileCloudId)) {
            String desc = AppConfig.getLocalizedString(R.string.tip_auto_save);
            if (saveFlag == SAVE_FLAG_OVERWRITE || saveFlag == SAVE_FLAG_EXIT_OVERWRITE) {
                desc = AppConfig.getLocalizedString(R.string.tip_cloud_conflict_overwrite);
            }
            viewModel.getNetPresenter().addWorkVersion(
                    LoginConst.getInstance().getUserId(),
                    doc.getMapFile(),
                    desc,
                    doc.getPageList().size(),
                    true);
            return;
        }


        // All other flags, and files without a positive cloud id, are written by SaveFileTask on
        // the show-mind executor.
        SaveFileTask saveFileTask = new SaveFileTask(saveFlag);
        ThreadPoolManager.getShowMindExecutor().submit(saveFileTask);
    }

    /**
     * Takes a light snapshot between full saves: the content goes to the cache, the media path is
     * reset to the file's base folder, and the download record is marked modified.
     */
    public static void savePage(EDDocument doc, CloudMapFileVO mindFile) {
        if (doc.isCloudSaveRunning() && doc.getMapFile() != null) {
            LogUtils.logDebug("CopyFile", "开始savePage");
            MapFile mapFile = doc.getMapFile();
            // An IO failure is reported and recorded on the document, but the media path and
            // record updates still run.
            try {
                doc.saveContentToCache(mapFile);
            } catch (IOException e) {
                StatisticsAppEvent.reportBusinessException(e);
                doc.getFileOpeManager().addException(e);
            }
            String cacheFilePath = MapFileUtil.getFileBasePath(mindFile);
            doc.setMediaPath(cacheFilePath + File.separator
                    + AppConfig.getLocalizedString(R.string.media_str) + File.separator);
            DownloadRecordSource recordSource;
            if (mapFile.getCloudType() == 2) {
                recordSource = Injection.getDropboxDownloadRecord();
            } else {
                recordSource = Injection.getDownloadRecord();
            }
            DownloadRecord record = recordSource.findByFileId(mapFile.getFileId());
            // The flag flips only on its first change, so the write-log entry is made once per
            // modified period; a missing record skips both steps.
            if (record != null && !record.isModified()) {
                recordSource.updateModifyFlag(record.getFileId(), true);
                FileLogUtil.logWriteFileContent(mapFile.getFileLocalPath());
            }
            LogUtils.logDebug("CopyFile", "结束savePage");
        }
    }

    /**
     * Builds the same path shape as savePage: folder, separator, localized media folder name,
     * trailing separator.
     */
    public final void setDocumentMediaPath(EDDocument doc, String folderPath) {
        String mediaPath = folderPath + File.separator
                + AppConfig.getLocalizedString(R.string.media_str) + File.separator;
        doc.setMediaPath(mediaPath);
    }

    /**
     * The only writer of isSaving in this class.
     */
    public void setSaving(boolean saving) {
        isSaving = saving;
    }

    /**
     * Does nothing while a loop already runs. The first tick comes after one second and later
     * ticks every ten seconds. new Handler() binds to the calling thread's Looper, so call it from
     * a Looper thread.
     */
    public void startAutoSave() {
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new AutoSaveFileTask(), 1000);
        }
    }

    /**
     * Each instance counts how long the document has stayed modified and picks a full save or a
     * cache snapshot on each tick.
     */
    public class AutoSaveFileTask implements Runnable {
        /**
         * Milliseconds of ticks while the document was modified; it is reset only when it reaches
         * exactly five minutes.
         */
        private final AtomicLong currentTime;

        private AutoSaveFileTask() {
            currentTime = new AtomicLong(0);
        }

        @Override
        public void run() {
            final EDDocument doc = DocManager.getActiveDocument();
            if (doc != null && doc.getMapFile() != null && doc.isCloudSaveRunning()) {
                // Ticks count only while the document has a mapped file and isCloudSaveRunning() (the document is modified) is true. The
                // counter is advanced here on the handler thread and checked on a pool thread,
                // hence the AtomicLong.
                currentTime.addAndGet(10 * 1000);
                // The pool task gets a clone, so later changes to the live map file don't affect
                // its cloud type or its savePage target.
                final CloudMapFileVO mindFile = doc.getMapFile().clone();
                ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // The counter grows in 10000 ms steps, so the 30th counted tick makes it
                        // exactly 300000; compareAndSet then resets it to 0 and starts a full
                        // save.
                        if (currentTime.compareAndSet(5 * 60 * 1000, 0)) {
                            // Type 2 files use MANUAL, which shows loading and, after upload,
                            // records a version and toasts success; other files use the silent
                            // AUTO path.
                            int autoFlag = (mindFile.getCloudType() == 2) ?
                                    SAVE_FLAG_MANUAL : SAVE_FLAG_AUTO;
                            StatisticsAppEvent.reportSaveButtonClick("自动保存", "画布编辑页顶部菜单栏");
                            saveDocument(autoFlag);
                        } else if (!isSaving()) {
                            ThreadPoolManager.getShowMindExecutor().submit(() -> savePage(doc, mindFile));
                        }
                    }
                });


            }
            // Re-posts even when the document isn't modified; the loop ends only when
            // cancelAutoSave clears the handler.
            if (handler != null) handler.postDelayed(this, 10 * 1000);

        }
    }


    /**
     * The flag is fixed when the task is built, so later changes to saveFlag don't affect a queued
     * task.
     */
    public class SaveFileTask implements Runnable {
        private final int flags;

        public SaveFileTask(int flags) {
            this.flags = flags;
        }

        @Override
        public void run() {
            LogUtils.logDebug("SaveFile", "SaveFileTask start");
            final EDDocument doc = DocManager.getActiveDocument();
            // With no file or an unsaveable document, loading is cleared and nothing is written.
            if (doc == null || doc.getMapFile() == null || !doc.getDocAider().isSaveable()) {
                viewModel.setDocumentLoading(false);
                return;
            }
            LogUtils.logDebug("SaveFileTask", "SaveFileTask start");
            boolean isSuccess;
            // The write and the upload use this clone; doc.setMapFile takes the uploaded request
            // only after the cloud task finishes.
            CloudMapFileVO neededSaveFile = doc.getMapFile().clone();
            try {
                // Super note ids are cleared before every write attempt.
                DocSuperNoteManager.getInstance().clearSuperNoteIds();
                if (flags <= 0) {
                    LogUtils.logDebug("SaveFileTask", "SaveFileTask save2Cache start");
                    isSuccess = doc.saveDocument(neededSaveFile, true);
                } else {
                    LogUtils.logDebug("SaveFileTask", "SaveFileTask save2Tmp start");
                    isSuccess = doc.saveDocumentCopy(neededSaveFile, false);
                }
            } catch (Exception e) {
                LogUtils.logDebug("SaveFileTask", "-------------------SaveFileTask error-------------------");
                StatisticsAppEvent.reportExceptionWithTag("SaveFileTask", e);
                e.printStackTrace();
                doc.getFileOpeManager().addException(e);
                FileLogUtil.logHandleException(e, "SaveFileTask error");
                isSuccess = false;
            }

            String cacheFilePath = MapFileUtil.getFileBasePath(neededSaveFile);
            FileLogUtil.logStatus(neededSaveFile.getFileLocalPath(), 5, isSuccess);

            if (isSuccess) {
                StatisticsAppEvent.reportSaveSuccessLast();
                //当本地文件保存成功后，再将缓存文件保存到云端 只有当有网络的时候才保存
                setDocumentMediaPath(doc, cacheFilePath);

                // finishSave runs before markModified(false), and its timestamp and record update
                // depend on doc.isCloudSaveRunning() at that moment.
                finishSave();
                doc.markModified(false);
                // CREATE always stays local here; other flags upload only when the network is
                // available.
                if (flags != SAVE_FLAG_CREATE && NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                    uploadToCloud(doc, neededSaveFile, flags,
                            AppConfig.getLocalizedString(R.string.tip_auto_save));
                } else {
                    viewModel.setDocumentLoading(false);

                    // CREATE and MANUAL end silently, AUTO only clears loading, SHARE and PUBLISH
                    // ask the user to check the network, and every other flag posts a
                    // FileSaveResult.
                    if (flags == SAVE_FLAG_CREATE || flags == SAVE_FLAG_MANUAL) {

                    } else if (flags == SAVE_FLAG_AUTO) {
                        viewModel.setDocumentLoading(false);
                    } else if (flags == SAVE_FLAG_SHARE || flags == SAVE_FLAG_PUBLISH) {
                        viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_check_network),
                                Gravity.CENTER));
                    } else {
                        fileSaveResult.postValue(new BusEvent.FileSaveResult(flags));
                    }
                }
            } else {
                // A failed local write clears loading and shows the save-failed toast; nothing is
                // uploaded.
                viewModel.setDocumentLoading(false);
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.save_doc_fail),
                        Gravity.CENTER));
            }
            LogUtils.logDebug("SaveFileTask", "SaveFileTask end");
        }

    }

    /**
     * Same submission as the end of saveCurrentDocument, without its rename and work-version
     * branches.
     */
    public void submitSaveTask() {
        SaveFileTask saveFileTask = new SaveFileTask(saveFlag);
        ThreadPoolManager.getShowMindExecutor().submit(saveFileTask);
    }

    /**
     * Records the save locally and refreshes the recent-documents state.
     */
    public void finishSave() {
        EDDocument doc = DocManager.getActiveDocument();
        if (null == doc || doc.getMapFile() == null) {
            return;
        }

        MapFile mapFile = doc.getMapFile();
        // The modify time and download record are updated only while isCloudSaveRunning() (the document is modified) is true. Type 2 records
        // go through Injection.c() and b(); all others go through d() and a().
        if (doc.isCloudSaveRunning()) {
            // The new modify time is set before insertFile stores the map file.
            mapFile.modifyTime = System.currentTimeMillis();
            //保存本地文件修改时间
            if (mapFile.getCloudType() == 2) {
                Injection.getDropboxFileData().insertFile(mapFile);
                Injection.getDropboxDownloadRecord().updateModifyFlag(mapFile.getFileId(), true);
            } else {
                Injection.getFileData().insertFile(mapFile);
                Injection.getDownloadRecord().updateModifyFlag(mapFile.getFileId(), true);
            }
        }

        // Online with a positive fileId, the recent list syncs now; otherwise
        // LoginConst.shouldUpdateRecent asks for it later.
        if (NetUtil.isNetworkAvailable(AppConfig.getApplication())
                && mapFile.getFileId() > 0) {
            viewModel.getPersonalPresenter().syncRecentDocument();
            return;
        }

        LoginConst.shouldUpdateRecent = true;

    }


    /**
     * Sync policy is 0 by default, 2 for OVERWRITE and EXIT_OVERWRITE, and 1 for BACKUP and
     * EXIT_BACKUP. dialogContent is used only as the version text for MANUAL.
     */
    public final void uploadToCloud(EDDocument doc, CloudMapFileVO neededSaveFile, int flags, String dialogContent) {

        int syncPolicy = 0;
        if (flags == SAVE_FLAG_OVERWRITE || flags == SAVE_FLAG_EXIT_OVERWRITE) {
            syncPolicy = 2;
        } else if (flags == SAVE_FLAG_BACKUP || flags == SAVE_FLAG_EXIT_BACKUP) {
            syncPolicy = 1;
        }

        CloudTaskManager.getInstance().startUploadTask(neededSaveFile, syncPolicy, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                // The refresh uses the request's cloud id and is posted before the base observer's
                // handling.
                postSuperNoteRefresh(task.originRequest.fileCloudId);
                super.onTaskComplete(task);
                viewModel.setDocumentLoading(false);
                // A nonzero local workId is copied onto the request before doc.setMapFile takes it.
                if (neededSaveFile.getWorkId() != 0) {
                    task.originRequest.workId = neededSaveFile.getWorkId();
                }

                // The request returned by the task replaces the document's map file.
                doc.setMapFile(task.originRequest);

                // Logged out, loading is already cleared, and no share event or dispatch follows.
                if (!LoginConst.getInstance().isLoggedIn()) {
                    return;
                }

                if (neededSaveFile.isShared()) {
                    if (flags != SAVE_FLAG_AUTO) {
                        viewModel.getShareSignEvent.postValue(true);
                    }
                }
                // Only MANUAL reaches the inner block; the excluded flags called addWorkVersion in
                // saveCurrentDocument before the task was submitted.
                if (flags != SAVE_FLAG_AUTO && flags != SAVE_FLAG_OVERWRITE &&
                        flags != SAVE_FLAG_EXIT_OVERWRITE
                ) {
                    // A manual save records a version with false and shows the success toast at
                    // the top, offset by 50 dp scaled by getDpiScale().
                    if (flags == SAVE_FLAG_MANUAL) {
                        viewModel.getNetPresenter().addWorkVersion(
                                LoginConst.getInstance().getUserId(),
                                neededSaveFile,
                                dialogContent,
                                doc.getPageList().size(),
                                false
                        );

                        //保存提示
                        viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.save_success),
                                Gravity.TOP, 0, (int) (UnitUtil.getDpiScale() * 50)));

                    }
                }

                // From here success always comes with a logged-in user, because of the early
                // return above.
                dispatchSaveResult(task.originRequest, new BusEvent.FileSaveResult(flags), flags, true,
                        false, "", task.originRequest.eTag);
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int syncErrorCode, String syncErrorMsg) {
                super.onTaskError(task, syncErrorCode, syncErrorMsg);
                // The document takes the request's map file even when the upload fails.
                doc.setMapFile(task.originRequest);
                viewModel.setDocumentLoading(false);
                boolean hasError = true;
                // Code 10001 is not reported as an error. The flag goes to the upload-conflict event instead,
                // and dispatchSaveResult shows no toast.
                if (10001 == syncErrorCode) {
                    hasError = false;
                    viewModel.getUploadConflictEvent().postValue(flags);
                }
                dispatchSaveResult(task.originRequest, new BusEvent.FileSaveResult(flags), flags,
                        false, hasError, syncErrorMsg, task.originRequest.eTag);
            }
        });
    }

    /**
     * Success needs a non-null file and a logged-in user; otherwise the failure branch runs with
     * the given hasError.
     */
    public final void dispatchSaveResult(CloudMapFileVO neededSaveFile,
                                    BusEvent.FileSaveResult result,
                                    int flags, boolean isSuccess, boolean hasError,
                                    String errorMsg, String eTag) {
        if (isSuccess && neededSaveFile != null && LoginConst.getInstance().isLoggedIn()) {

            result.uploadSuccess = true;

            // On success, CREATE and the online MANUAL, OVERWRITE and BACKUP branches only raise
            // the share-sign event for shared files. SHARE, PUBLISH and the remaining flags post
            // the result, and AUTO does nothing.
            if (flags == SAVE_FLAG_CREATE) {//创建
                if (neededSaveFile.isShared()) {
                    viewModel.getShareSignEvent.postValue(true);
                }
            } else if (flags == SAVE_FLAG_SHARE) {//分享
                fileSaveResult.postValue(result);
            } else if (flags == SAVE_FLAG_PUBLISH) {//发布
                fileSaveResult.postValue(result);
            } else if (flags == SAVE_FLAG_AUTO) {

            } else if (flags == SAVE_FLAG_MANUAL
                    || flags == SAVE_FLAG_OVERWRITE
                    || flags == SAVE_FLAG_BACKUP

            ) {

                if (NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                    if (neededSaveFile.isShared()) {
                        viewModel.getShareSignEvent.postValue(true);
                    }
                }
            } else {
                fileSaveResult.postValue(result);
            }

            viewModel.stopLoading();

        } else {
            // When hasError is false, as for a 10001 conflict, no toast is shown and only loading
            // stops.
            result.uploadSuccess = false;
            result.hasError = hasError;


            if (hasError) {
                // Empty message: generic sync failure toast. File-count message: result posted
                // with errorMsg. Low space during SHARE: share-specific toast. Anything else: the
                // raw message.
                if (StringUtils.isEmpty(errorMsg)) {
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_sync_net_fail),
                            Gravity.CENTER));
                } else if (errorMsg.equals(AppConfig.getLocalizedString(R.string.tip_free_file_over_count))) {
                    result.errorMsg = errorMsg;
                    fileSaveResult.postValue(result);
                } else if (errorMsg.equals(AppConfig.getLocalizedString(R.string.tip_upload_fail_not_enough_space)) && flags == SAVE_FLAG_SHARE) {
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_share_fail_not_enough_space),
                            Gravity.CENTER));
                } else {

                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(errorMsg,
                            Gravity.CENTER));
                }
            }

            viewModel.stopLoading();
        }

    }

    /**
     * Posts the cloud id on the super-note refresh bus key; observers of that key react to it.
     */
    public void postSuperNoteRefresh(String cloudId) {
        LiveDataBus.get()
                .with("bus_key_super_note_refresh").post(cloudId);
    }
}
