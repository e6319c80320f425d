/*
 * Holds the LiveData streams a personal cloud-file screen observes, and turns its file actions
 * into events and presenter calls. The open* methods each build an OpenMindFileEvent and post it
 * to one shared stream. Its three callbacks are handed to the cloud, publish and share presenters
 * at construction. They keep the local file store, the login flags and the share list in step
 * before passing each event to their base class. The current folder is kept both as a plain field
 * and as a Boolean stream, and loading and refresh flags go through postValue, so callers need not
 * be on the main thread.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.mindmaster.presenter.CloudPresenter;
import com.melnoro.mindmaster.presenter.CloudPresenterImplV2;
import com.melnoro.mindmaster.presenter.PublishPresenter;
import com.melnoro.mindmaster.presenter.PublishPresenterImpl;
import com.melnoro.mindmaster.presenter.SharePresenter;
import com.melnoro.mindmaster.presenter.SharePresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CloudCallback;
import com.melnoro.mindmaster.presenter.callback.PublishCallback;
import com.melnoro.mindmaster.presenter.callback.ShareCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalPresenter {
    private final SingleLiveData<BusEvent.FileProgressState> fileProgressState = new SingleLiveData<>();
    private final SingleLiveData<OpenMindFileEvent> openMindFileEvent = new SingleLiveData<>();

    final SingleLiveData<String> refreshFinishEvent = new SingleLiveData<>();

    private final SingleLiveData<Uri> localFileUri = new SingleLiveData<>();

    private final MutableLiveData<Integer> noFileState = new MutableLiveData<>();

    private final MutableLiveData<List<CloudMapFileVO>> fileList = new MutableLiveData<>();

    final MutableLiveData<Boolean> currentFolderState = new MutableLiveData<>();
    /**
     * Starts as true, unlike the other streams here, which hold no value until something is
     * posted.
     */
    final MutableLiveData<Boolean> canBindDragEvent = new MutableLiveData<>(true);

    private MapFile currFolder = null;
    /**
     * These primitives default to false.
     */
    private boolean sortType, isAscending, showLinkTip;
    private final LazyLiveData<Boolean> refreshState = new LazyLiveData<>();
    private final LazyLiveData<Boolean> showLoading = new LazyLiveData<>();

    /**
     * Each override updates local state first and calls super last, so the base handling runs
     * after the local store has changed.
     */
    private final CloudCallback cloudCallback = new CloudCallback() {

        @Override
        public void onMoveFolder(EPersonal.EDMoveFolderEvent folderEvent) {
            MapFile mapFile = folderEvent.getMindFile();
            // The parent id is only changed and saved with insertFile when the folder really
            // moved; the cloud record is replaced in either case.
            if (folderEvent.getToFolderId() != mapFile.getParentId()) {
                mapFile.setParentId(folderEvent.getToFolderId());
                Injection.getFileData().insertFile(mapFile);
            }
            // The record path is the user name, "/Personal/" and the target prefix; for example,
            // user "u1" and prefix "A/B/" give "u1/Personal/A/B/".
            Injection.getFileData().replaceCloudFileRecord(folderEvent.getMindFile(), AppConfig.getInstance().getUsername() + "/Personal/" + folderEvent.getToPrefix());
            super.onMoveFolder(folderEvent);
        }

        @Override
        public void onMoveFile(EPersonal.EDMoveFileEvent fileEvent) {
            CloudMapFileVO cloudMapFileVO = fileEvent.getMindFile();
            // Unlike folder moves, the new parent is only set on the in-memory object; the record
            // update below receives the raw prefix without the user and "/Personal/" parts.
            if (fileEvent.getToFolderId() != cloudMapFileVO.getParentId()) {
                cloudMapFileVO.setParentId(fileEvent.getToFolderId());
            }
            Injection.getFileData().updateCloudFileRecord(cloudMapFileVO, fileEvent.getToPrefix());
            super.onMoveFile(fileEvent);
        }

        @Override
        public void onDeleteToRecycleBin(EPersonal.EDDeleteToRecycleBinEvent deleteToRecycleBinEvent) {
            // Runs whether or not the delete succeeded; local records are recycled by prefix and
            // the recent list is flagged only on success.
            LoginConst.getInstance().markUserInfoDirty();
            if (deleteToRecycleBinEvent.isSuccess()) {
                String prefix = deleteToRecycleBinEvent.getPrefix();
                Injection.getFileData().recycleByPath(prefix);
                LoginConst.shouldUpdateRecent = true;
            }
            super.onDeleteToRecycleBin(deleteToRecycleBinEvent);
        }
    };

    private final PublishCallback publishCallback = new PublishCallback();
    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShareFileList(EPersonal.EDShareFileListEvent fileListEvent) {
            // On success the cached share list is cleared and refilled with the event's files; on
            // failure it keeps its old contents.
            if (fileListEvent.isSuccess()) {
                LoginConst.isObtainShare = false;
                shareList.clear();
                shareList.addAll(fileListEvent.getFiles());
            }
            super.onShareFileList(fileListEvent);
        }
    };

    private final CloudPresenter cloudPresenter = new CloudPresenterImplV2(cloudCallback);
    private final PublishPresenter publishPresenter = new PublishPresenterImpl(publishCallback);
    private final SharePresenter sharePresenter = new SharePresenterImpl(shareCallback);

    /**
     * Copy-on-write, so a reader iterating the list works on a snapshot taken before any later
     * clear or addAll.
     */
    private final List<EDShareFile> shareList = new CopyOnWriteArrayList<>();

    /**
     * Carries everything the opening screen needs; a field that no constructor sets stays at its
     * default: false, 0 or null, so templatePosition and aiGenerateConfig can be null.
     */
    public static class OpenMindFileEvent {
        public CloudMapFileVO    mapFile;
        public boolean           isUnzipNow;
        public boolean           importXMind;
        public String            newFilePath;
        public Integer           templatePosition;
        public int               editMode;
        public String            mainIdeaString;
        public String            content;
        public boolean           oneClickGenerated;

        // Page/shape navigation (when opening a file at specific location)
        public int pageId;
        public int shapeId;

        // Entry source string for where the file was opened from
        public String entry_source;

        // AI generation config (for AI-generated files)
        public AiGenerateConfig aiGenerateConfig;

        /**
         * Constructor for AI-generated files.
         * @param mapFile The cloud file object
         * @param templatePosition Template position
         * @param oneClickGenerated Whether the file was generated in one click
         * @param aiGenerateConfig AI generation config
         */
        public OpenMindFileEvent(CloudMapFileVO mapFile, Integer templatePosition, boolean oneClickGenerated, AiGenerateConfig aiGenerateConfig) {
            // This constructor leaves isUnzipNow and importXMind false.
            this.mapFile = mapFile;
            this.templatePosition = templatePosition;
            this.oneClickGenerated = oneClickGenerated;
            this.aiGenerateConfig = aiGenerateConfig;
        }

        public OpenMindFileEvent(CloudMapFileVO mapFile, boolean isUnzipNow, boolean importXMind,
                                 Integer templatePosition) {
            this.mapFile = mapFile;
            this.isUnzipNow = isUnzipNow;
            this.importXMind = importXMind;
            this.templatePosition = templatePosition;
        }
        public OpenMindFileEvent(CloudMapFileVO mapFile, boolean isUnzipNow, boolean importXMind, Integer templatePosition, String mainIdeaString, String content, boolean oneClickGenerated) {
            this.mapFile = mapFile;
            this.isUnzipNow = isUnzipNow;
            this.importXMind = importXMind;
            this.templatePosition = templatePosition;
            this.mainIdeaString = mainIdeaString;
            this.content = content;
            this.oneClickGenerated = oneClickGenerated;
        }

        public OpenMindFileEvent(CloudMapFileVO mapFile, boolean isUnzipNow, boolean importXMind) {
            this.mapFile   = mapFile;
            this.isUnzipNow    = isUnzipNow;
            this.importXMind   = importXMind;
        }

        // Constructor for opening file in specific edit mode
        public OpenMindFileEvent(CloudMapFileVO mapFile, boolean isUnzipNow, int editMode) {
            this.mapFile    = mapFile;
            this.isUnzipNow = isUnzipNow;
            this.editMode   = editMode;
        }

        public String getEntrySource() {
            return entry_source;
        }

        public void setEntrySource(String source) {
            this.entry_source = source;
        }

        public void setNewFilePath(String newFilePath) {
            this.newFilePath = newFilePath;
        }
    }

    /**
     * importXMind is true only for a non-null, non-empty path, and only then is the path copied;
     * with newFilePath "" the event gets importXMind false and newFilePath null.
     */
    public void openMindFileWithDetails(CloudMapFileVO mapFile, boolean isUnzipNow, String newFilePath, Integer templatePosition, String mainIdeaString, String content, boolean oneClickGenerated) {
        OpenMindFileEvent openMindFileEvent = new OpenMindFileEvent(mapFile, isUnzipNow, !TextUtils.isEmpty(newFilePath), templatePosition, mainIdeaString, content, oneClickGenerated);
        if (openMindFileEvent.importXMind) {
            openMindFileEvent.setNewFilePath(newFilePath);
        }
        this.openMindFileEvent.postValue(openMindFileEvent);
    }

    public MutableLiveData<List<CloudMapFileVO>> getFileList() {
        return fileList;
    }

    public LiveData<OpenMindFileEvent> getOpenMindFileEvent() {
        return openMindFileEvent;
    }

    public MutableLiveData<Integer> getNoFileState() {
        return noFileState;
    }

    public LiveData<BusEvent.FileProgressState> getFileProgressState() {
        return fileProgressState;
    }

    public MutableLiveData<Boolean> getCurrentFolderState() {
        return currentFolderState;
    }

    public MutableLiveData<Boolean> getCanBindDragEvent() {
        return canBindDragEvent;
    }

    public MapFile getCurrentFolder() {
        return currFolder;
    }

    public void setCurrentFolder(MapFile mapFile) {
        // The field is set at once while the Boolean arrives later through postValue, so
        // getCurrentFolder already returns the new folder before observers see true (folder set)
        // or false (cleared with null).
        currentFolderState.postValue(mapFile != null);
        currFolder = mapFile;
    }

    public void openCloudFile(CloudMapFileVO mapFile) {
        // A null file posts no event at all.
        if (mapFile == null) {
            return;
        }
        // Files without page content are opened with isUnzipNow true; the empty path keeps
        // importXMind false.
        openCloudMindFile(mapFile, !MapFileUtil.hasPageContent(mapFile), "");
    }

    /**
     * Opens a file with AI generation details.
     * Used when opening AI-generated files.
     */
    public void openAiGeneratedFile(CloudMapFileVO mapFile, Integer templatePosition, boolean oneClickGenerated, AiGenerateConfig aiGenerateConfig) {
        OpenMindFileEvent openMindFileEvent = new OpenMindFileEvent(mapFile, templatePosition, oneClickGenerated, aiGenerateConfig);
        this.openMindFileEvent.postValue(openMindFileEvent);
    }

    /**
     * Opens a file with specified edit mode.
     */
    public void openFileInEditMode(CloudMapFileVO mapFile, boolean isUnzipNow, int editMode) {
        OpenMindFileEvent openMindFileEvent = new OpenMindFileEvent(mapFile, isUnzipNow, editMode);
        this.openMindFileEvent.postValue(openMindFileEvent);
    }

    /**
     * Opens a file at a specific page and shape.
     */
    public void openFileAtShape(CloudMapFileVO mapFile, boolean isUnzipNow, int pageId, int shapeId) {
        // importXMind is passed as false, so newFilePath stays null and only the page and shape
        // ids are added.
        OpenMindFileEvent openMindFileEvent = new OpenMindFileEvent(mapFile, isUnzipNow, false);
        openMindFileEvent.pageId = pageId;
        openMindFileEvent.shapeId = shapeId;
        this.openMindFileEvent.postValue(openMindFileEvent);
    }

    /**
     * mapFile must not be null, since its openType is read.
     */
    public void openCloudMindFile(CloudMapFileVO mapFile, boolean isUnzipNow, String newFilePath) {
        OpenMindFileEvent openMindFileEvent = new OpenMindFileEvent(mapFile, isUnzipNow, !TextUtils.isEmpty(newFilePath));
        // The path is copied only for XMind open types; a non-empty path with another open type
        // still sets importXMind true but leaves newFilePath null.
        if (mapFile.openType == CloudMapFileVO.OpenType_XMind && openMindFileEvent.importXMind) {
            openMindFileEvent.setNewFilePath(newFilePath);
        }
        this.openMindFileEvent.postValue(openMindFileEvent);
    }

    public void openTemplateFile(CloudMapFileVO mapFile, boolean isUnzipNow, String newFilePath, Integer templatePosition) {
        // Same path rule as openMindFileWithDetails, with the template position added; the main
        // idea, content and one-click fields stay at their defaults.
        OpenMindFileEvent openMindFileEvent = new OpenMindFileEvent(mapFile, isUnzipNow, !TextUtils.isEmpty(newFilePath), templatePosition);
        if (openMindFileEvent.importXMind) {
            openMindFileEvent.setNewFilePath(newFilePath);
        }
        this.openMindFileEvent.postValue(openMindFileEvent);
    }

    public void startLoading() {
        // Uses postValue, so this and the other start and stop methods may be called from a
        // background thread.
        showLoading.postValue(true);
    }

    public void stopLoading() {
        showLoading.postValue(false);
    }

    public LazyLiveData<Boolean> getShowLoading() {
        return showLoading;
    }

    public LiveData<Boolean> getRefreshState() {
        return refreshState;
    }

    public void startRefresh() {
        refreshState.postValue(true);
    }

    public void stopRefresh() {
        refreshState.postValue(false);
    }

    public CloudCallback getCloudCallback() {
        return cloudCallback;
    }

    public CloudPresenter getCloudPresenter() {
        return cloudPresenter;
    }

    public void fetchFiles(String id, int type) {
        // The user id and token are read at call time, so a fetch after logout or re-login uses
        // whatever credentials are current.
        final int userId = LoginConst.getInstance().getUserId();
        final String token = LoginConst.getInstance().getToken();
        cloudPresenter.onFileInfo(userId, token, id, type);
    }

    public void loadFolder(String id) {
        // Unlike fetchFiles, only the user id is passed and no token is read.
        final int userId = LoginConst.getInstance().getUserId();
        cloudPresenter.onCloudError(userId, id);
    }

    public void syncRecentDocument() {
        // The method returns without effect when no user is logged in (id 0 or less), when there
        // is no active document or map file, or when the file id is not positive.
        if (LoginConst.getInstance().getUserId() <= 0) {
            return;
        }
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument != null && edDocument.getMapFile() != null) {
            if (edDocument.getMapFile().getFileId() <= 0) {
                return;
            }
            // Set before the cloud id is parsed, so the recent list is flagged even when the
            // progress call is skipped.
            LoginConst.shouldUpdateRecent = true;
            try {
                // A cloud id of "-1" skips the progress call. Long.parseLong throws for a null or
                // non-numeric id, and the catch drops that, so the call is skipped silently.
                if (!"-1".equals(edDocument.getMapFile().getFileCloudId())) {
                    cloudPresenter.onProgress(LoginConst.getInstance().getUserId(),
                            Long.parseLong(edDocument.getMapFile().getFileCloudId()));
                }
            }catch (Exception ignore){}
        }
    }

    public PublishCallback getPublishCallback() {
        return publishCallback;
    }

    public void publishFile(int fileId, int isPublic) {
        publishPresenter.likePublish(fileId, isPublic);
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public void shareFile(int fileId, String userName) {
        sharePresenter.deleteShareFile(fileId, userName);
    }

}
