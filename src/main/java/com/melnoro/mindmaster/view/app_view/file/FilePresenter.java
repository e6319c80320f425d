/*
 * Holds the LiveData channels the file screens use to exchange events: imports, folder creation,
 * sorting, file moves, publishing, cloud type, clearing and the quick-start entry. Most channels
 * are private and reached through getters. showCopyPage and clearFileState are exposed only as
 * LiveData, so they are written solely through setShowCopyPage, resetShowCopyPage and
 * postClearFileState. quickStartFileEvent is a public field that QuickStartHelper posts to
 * directly. Every writer here uses postValue rather than setValue.
 */
package com.melnoro.mindmaster.view.app_view.file;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;
import com.example.livedata_bus.SingleMutableLiveData;

public class FilePresenter {

    private final LazyLiveData<Integer> showCopyPage = new LazyLiveData<>();

    private final SingleMutableLiveData<Integer> importFile = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<String> importMubuFile = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Boolean> importLocalFile = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Integer> createFolder = new SingleMutableLiveData<>();

    private final MutableLiveData<Boolean> sortStateEvent = new MutableLiveData<>();

    private final SingleMutableLiveData<String> freshFileName = new SingleMutableLiveData<>();

    private final SingleLiveData<Boolean> checkPermission = new SingleLiveData<>();

    private final MutableLiveData<OpeFileState> moveFile = new MutableLiveData<>();

    private final SingleMutableLiveData<CloudMapFileVO> openMindFileV2 = new SingleMutableLiveData<>();

    private final MutableLiveData<Boolean> clearFileState = new MutableLiveData<>();

    private final SingleMutableLiveData<Boolean> invalidateFragment = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Integer> publishState = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Integer> cloudTypeEvent = new SingleMutableLiveData<>();

    //快速开始入口事件
    public final SingleMutableLiveData<Integer> quickStartFileEvent = new SingleMutableLiveData<>();


    /**
     * Immutable result of a file operation and the value type of moveFile; type and cloudType are
     * carried unchanged for observers to tell operations apart.
     */
    public static class OpeFileState {
        public final boolean ope;
        public final boolean success;
        public final int type;
        public final int cloudType;

        public OpeFileState(boolean ope, boolean success, int type, int cloudType) {
            this.ope = ope;
            this.success = success;
            this.type = type;
            this.cloudType = cloudType;
        }
    }


    /**
     * Immutable snapshot of a page's search state: which page, whether search is active, and the
     * query text.
     */
    public static class SearchMode {
        public final int pageIndex;
        public final boolean isSearchMode;
        public final String searchText;

        public SearchMode(int pageIndex, boolean isSearchMode, String searchText) {
            this.pageIndex = pageIndex;
            this.isSearchMode = isSearchMode;
            this.searchText = searchText;
        }
    }


    /**
     * Always posts TRUE; this class never posts false to clearFileState.
     */
    public void postClearFileState() {
        clearFileState.postValue(Boolean.TRUE);
    }


    /**
     * Posts -1, which is not a page position, as the counterpart to setShowCopyPage, which posts
     * real positions.
     */
    public void resetShowCopyPage() {
        showCopyPage.postValue(-1);
    }

    /**
     * Posts 0, which is neither QUICK_START_FOR_RANSACK_MEMORY nor QUICK_START_FOR_CLOUD_NOTES.
     */
    public void resetQuickStartEvent(){
        quickStartFileEvent.postValue(0);
    }


    /**
     * Posted to quickStartFileEvent by QuickStartHelper for menu actions 5 and 4 respectively.
     */
    public static final int QUICK_START_FOR_RANSACK_MEMORY = 1;
    public static final int QUICK_START_FOR_CLOUD_NOTES = 2;

    public SingleLiveData<Boolean> getCheckPermission() {
        return checkPermission;
    }

    public LiveData<Boolean> getClearFileState() {
        return clearFileState;
    }

    public SingleMutableLiveData<Integer> getCloudTypeEvent() {
        return cloudTypeEvent;
    }

    public SingleMutableLiveData<Integer> getCreateFolder() {
        return createFolder;
    }

    public SingleMutableLiveData<String> getFreshFileName() {
        return freshFileName;
    }

    public SingleMutableLiveData<Integer> getImportFile() {
        return importFile;
    }

    public SingleMutableLiveData<Boolean> getImportLocalFile() {
        return importLocalFile;
    }

    public SingleMutableLiveData<String> getImportMubuFile() {
        return importMubuFile;
    }

    public SingleMutableLiveData<Boolean> getInvalidateFragment() {
        return invalidateFragment;
    }

    public MutableLiveData<OpeFileState> getMoveFile() {
        return moveFile;
    }

    public SingleMutableLiveData<CloudMapFileVO> getOpenMindFileV2() {
        return openMindFileV2;
    }

    public SingleMutableLiveData<Integer> getPublishState() {
        return publishState;
    }

    public LiveData<Integer> getShowCopyPage() {
        return showCopyPage;
    }

    public MutableLiveData<Boolean> getSortStateEvent() {
        return sortStateEvent;
    }


    public void setPublishState(int pc) {
        publishState.postValue(pc);
    }

    public void setShowCopyPage(int pos) {
        showCopyPage.postValue(pos);
    }

}
