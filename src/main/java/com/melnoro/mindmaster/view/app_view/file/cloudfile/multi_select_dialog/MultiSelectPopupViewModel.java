/*
 * Holds the shared state of a multi-select file popup as LiveData: lists per file type, the
 * selected items with a count derived from them, select-mode info, the pending operation and its
 * file type, and paging flags. Each selection change ends in updateSelectedCount, so selectedCount
 * follows the size of selectedFiles. Paging goes to the provider that matches fileType.
 * setFileType and the provider setters call refreshPaginationState to copy that provider's hasMore
 * and isLoading into LiveData, and loadMore forwards to the provider only when canLoadMore holds.
 * reset clears the providers, selection, mode, action, operation and type together.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选弹窗的 ViewModel
 * 用于管理多选状态和选中的文件列表
 */
public class MultiSelectPopupViewModel extends ViewModel {
    private static final String TAG = "MultiSelectPopupViewModel";
    // 各种类型的文件列表
    private final MutableLiveData<List<CloudMapFileVO>> personalCloudFiles = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<CombinedRecentData>> recentFiles = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<SuperNoteItemData>> cloudNoteFiles = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<CombinedRecyclerData>> recycleBinFiles = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<SearchGlobalData.SearchData>> searchFiles = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<WebFileData>> webFiles = new MutableLiveData<>(new ArrayList<>());

    // 选中的文件列表
    private final MutableLiveData<List<Object>> selectedFiles = new MutableLiveData<>(new ArrayList<>());

    // 是否处于多选模式下 在哪个fragment的position
    private final MutableLiveData<SelectModeInfo> selectModeInfo = new MutableLiveData<>(new SelectModeInfo(false, -1));

    // 选中的文件数量
    private final MutableLiveData<Integer> selectedCount = new MutableLiveData<>(0);

    // 当前操作类型，初始为-1
    private final MutableLiveData<Integer> currentAction = new MutableLiveData<>(-1);

    // 文件操作信息：操作类型及所属文件类型
    private final MutableLiveData<FileOperationInfo> opeFileType = new MutableLiveData<>(new FileOperationInfo(-1, null));

    // 当前文件类型
    private final MutableLiveData<MultiSelectFileType> fileType = new MutableLiveData<>();

    // 加载更多相关状态
    private final MutableLiveData<Boolean> isLoadingMore = new MutableLiveData<>(false);
    /**
     * Starts true, but clearProviders and reset set it to false, not back to true.
     */
    private final MutableLiveData<Boolean> hasMoreData = new MutableLiveData<>(true);

    // 分页数据提供者接口
    public interface CloudNotePaginationProvider {
        List getItems();
        boolean isLoading();
        void loadNextPage();
        boolean hasMore();
    }

    /**
     * Has the same shape as the cloud note provider but is a separate type, so each slot accepts
     * only its own provider.
     */
    public interface SearchFilePaginationProvider {
        List getItems();
        boolean isLoading();
        void loadNextPage();
        boolean hasMore();
    }

    // 当前活跃的分页数据提供者
    private CloudNotePaginationProvider cloudNotePaginationProvider;
    private SearchFilePaginationProvider searchFilePaginationProvider;

    /**
     * A file already in the list, by equals, is ignored and no update is sent. Otherwise the
     * current list is changed in place and set again, so observers are notified even though the
     * list reference is the same.
     */
    public void addSelectedFile(Object file) {
        List<Object> currentSelected = selectedFiles.getValue();
        if (currentSelected == null) {
            currentSelected = new ArrayList<>();
        }
        if (!currentSelected.contains(file)) {
            currentSelected.add(file);
            selectedFiles.setValue(currentSelected);
            updateSelectedCount();
        }
    }

    /**
     * Does nothing if the list is null; otherwise an update is sent even when the file was not in
     * the list.
     */
    public void removeSelectedFile(Object file) {
        List<Object> currentSelected = selectedFiles.getValue();
        if (currentSelected != null) {
            currentSelected.remove(file);
            selectedFiles.setValue(currentSelected);
            updateSelectedCount();
        }
    }
    /**
     * Stores the given list reference, so later add and remove calls change that same list. A null
     * list gives a count of 0, and the next add starts a new list.
     */
    public void setSelectedFiles(List files) {
        selectedFiles.setValue(files);
        updateSelectedCount();
    }

    /**
     * A new list is set instead of clearing the old one, so a list handed out earlier is not
     * changed afterwards.
     */
    public void clearSelectedFiles() {
        selectedFiles.setValue(new ArrayList<>());
        updateSelectedCount();
    }

    /**
     * Example: after adding two different files and removing one of them, the count is 1; a null
     * list counts as 0.
     */
    public final void updateSelectedCount() {
        List<Object> files = selectedFiles.getValue();
        int count = files != null ? files.size() : 0;
        selectedCount.setValue(count);
    }

    public void setSelectMode(boolean selectMode) {
        selectModeInfo.setValue(new SelectModeInfo(selectMode, -1));
    }
    public void setSelectModeWithPosition(boolean selectMode, int position) {
        selectModeInfo.setValue(new SelectModeInfo(selectMode, position));
    }
    /**
     * The extra data travels with the mode to observers of getSelectModeInfoLiveData.
     */
    public void setSelectModeWithData(boolean selectMode, int position, Object data) {
        selectModeInfo.setValue(new SelectModeInfo(selectMode, position, data));
    }

    // SelectMode封装类
    public static class SelectModeInfo {
        private final boolean isSelectMode;
        private final int position;
        private Object extraData;

        public SelectModeInfo(boolean isSelectMode, int position) {
            this.isSelectMode = isSelectMode;
            this.position = position;
        }
        public SelectModeInfo(boolean isSelectMode, int position, Object extraData) {
            this.isSelectMode = isSelectMode;
            this.position = position;
            this.extraData = extraData;
        }
        public Object getExtraData() {
            return extraData;
        }
        public int getPosition() {
            return position;
        }
        public boolean isSelectMode() {
            return isSelectMode;
        }
        @Override
        public String toString() {
            return "SelectModeInfo{" +
                    "isSelectMode=" + isSelectMode +
                    ", position=" + position +
                    ", extraData=" + extraData +
                    '}';
        }
    }

    // FileOperationInfo封装类
    public static class FileOperationInfo {
        private final int operationType;
        private final MultiSelectFileType fileType;
        public FileOperationInfo(int operationType, MultiSelectFileType fileType) {
            this.operationType = operationType;
            this.fileType = fileType;
        }

        public MultiSelectFileType getFileType() {
            return fileType;
        }

        public int getOperationType() {
            return operationType;
        }

        @Override
        public String toString() {
            return "FileOperationInfo{" +
                    "operationType=" + operationType +
                    ", fileType=" + fileType +
                    '}';
        }
    }

    /**
     * Refreshes after storing the type so the paging flags match it; a type without paging forces
     * both flags to false.
     */
    public void setFileType(MultiSelectFileType type) {
        fileType.setValue(type);
        // 更新分页状态
        refreshPaginationState();
    }

    public void setFileOperation(int operation, MultiSelectFileType type) {
        opeFileType.setValue(new FileOperationInfo(operation, type));
    }
    public Integer getOperationType() {
        FileOperationInfo info = opeFileType.getValue();
        return info != null ? info.getOperationType() : -1;
    }
    public LiveData<MultiSelectFileType> getFileTypeLiveData() {
        return fileType;
    }
    /**
     * Leaves fileType unchanged. A later refresh for a paging type then finds a null provider and
     * keeps both flags false.
     */
    public void clearProviders() {
        this.cloudNotePaginationProvider = null;
        this.searchFilePaginationProvider = null;
        hasMoreData.setValue(false);
        isLoadingMore.setValue(false);
    }
    // 设置云笔记的分页数据提供者
    public void setCloudNotePaginationProvider(CloudNotePaginationProvider provider) {
        this.cloudNotePaginationProvider = provider;
        refreshPaginationState();
    }

    // 设置搜索文件的分页数据提供者
    public void setSearchFilePaginationProvider(SearchFilePaginationProvider provider) {
        this.searchFilePaginationProvider = provider;
        refreshPaginationState();
    }

    // 刷新分页状态
    public final void refreshPaginationState() {
        MultiSelectFileType currentType = fileType.getValue();
        if (currentType == null) return;
        switch (currentType) {
            case CLOUD_NOTE:
                if (cloudNotePaginationProvider != null) {
                    hasMoreData.setValue(cloudNotePaginationProvider.hasMore());
                    isLoadingMore.setValue(cloudNotePaginationProvider.isLoading());
                }
                break;
            case SEARCH_FILE:
                if (searchFilePaginationProvider != null) {
                    hasMoreData.setValue(searchFilePaginationProvider.hasMore());
                    isLoadingMore.setValue(searchFilePaginationProvider.isLoading());
                }
                break;
            case PERSONAL_CLOUD:
            case RECENT:
            case RECYCLE_BIN:
            case WEB_FILE:
            default:
                hasMoreData.setValue(false);
                isLoadingMore.setValue(false);
                break;
        }
    }

    // 检查当前类型是否支持分页
    public boolean supportsPagination() {
        MultiSelectFileType currentType = fileType.getValue();
        return currentType == MultiSelectFileType.CLOUD_NOTE ||
                currentType == MultiSelectFileType.SEARCH_FILE;
    }

    // 请求加载更多数据
    public void loadMore() {
        if (!canLoadMore()) {
            return;
        }

        switch (fileType.getValue()) {
            case CLOUD_NOTE:
                if (cloudNotePaginationProvider != null) {
                    cloudNotePaginationProvider.loadNextPage();
                }
                break;
            case SEARCH_FILE:
                if (searchFilePaginationProvider != null) {
                    searchFilePaginationProvider.loadNextPage();
                }
                break;
        }
    }

    // 检查是否可以加载更多数据
    public boolean canLoadMore() {
        if (!supportsPagination()) {
            return false;
        }

        MultiSelectFileType currentType = fileType.getValue();
        switch (currentType) {
            case CLOUD_NOTE:
                return cloudNotePaginationProvider != null &&
                        cloudNotePaginationProvider.hasMore() &&
                        !cloudNotePaginationProvider.isLoading();
            case SEARCH_FILE:
                return searchFilePaginationProvider != null &&
                        searchFilePaginationProvider.hasMore() &&
                        !searchFilePaginationProvider.isLoading();
            default:
                return false;
        }
    }

    // 获取分页相关的LiveData
    public LiveData<Boolean> getIsLoadingMoreLiveData() {
        return isLoadingMore;
    }

    public LiveData<Boolean> getHasMoreDataLiveData() {
        return hasMoreData;
    }

    public LiveData<FileOperationInfo> getFileOperationLiveData() {
        return opeFileType;
    }
    public LiveData<SelectModeInfo> getSelectModeInfoLiveData() {
        return selectModeInfo;
    }

    public LiveData<Integer> getSelectedCountLiveData() {
        return selectedCount;
    }
    /**
     * The raw cast exposes the List<Object> field as LiveData<List> for callers that use raw
     * lists.
     */
    public LiveData<List> getSelectedFilesLiveData() {
        return (LiveData) selectedFiles;
    }
    public boolean isSelectMode() {
        return selectModeInfo.getValue() != null && selectModeInfo.getValue().isSelectMode();
    }
    /**
     * With the idle value (-1, null), isOperatingOn(null) returns true and every real type returns
     * false.
     */
    public boolean isOperatingOn(MultiSelectFileType type) {
        FileOperationInfo info = opeFileType.getValue();
        return info != null && info.getFileType() == type;
    }

    public boolean isWebFileType() {
        return fileType.getValue() == MultiSelectFileType.WEB_FILE;
    }

    public boolean isSearchFileType() {
        return fileType.getValue() == MultiSelectFileType.SEARCH_FILE;
    }

    public boolean isRecycleBinType() {
        return fileType.getValue() == MultiSelectFileType.RECYCLE_BIN;
    }

    public boolean isRecentType() {
        return fileType.getValue() == MultiSelectFileType.RECENT;
    }


    public boolean isPersonalCloudType() {
        return fileType.getValue() == MultiSelectFileType.PERSONAL_CLOUD;
    }

    public boolean isCloudNoteType() {
        return fileType.getValue() == MultiSelectFileType.CLOUD_NOTE;
    }
    // 重置状态
    public void reset() {
        clearProviders();
        selectModeInfo.setValue(new SelectModeInfo(false, -1));
        clearSelectedFiles();
        currentAction.setValue(-1);
        opeFileType.setValue(new FileOperationInfo(-1, null));
        fileType.setValue(null);
    }
}
