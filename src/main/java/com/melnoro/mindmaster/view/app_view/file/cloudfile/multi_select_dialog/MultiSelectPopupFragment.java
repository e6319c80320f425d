/*
 * Shows a full-screen, transparent dialog that lists files from one of six sources and lets the
 * user pick several of them, then offers the actions that fit the picked items. Callers supply
 * data through setAllFiles, updateFilesByType or the two pagination providers. Each of these paths
 * fills the typed source lists, rebuilds allSelectedFiles as FileItemWrapper objects and notifies
 * the adapter. Selection is kept in two places at once: the selected flag on each wrapper, which
 * drives the counts and the panels, and the list held by the activity-scoped
 * MultiSelectPopupViewModel, which receives the chosen operations. updateSelectionUi then
 * refreshes the title, the select-all button and the action panel, and scroll events or dismissal
 * hand paging and cleanup back to the view model.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentMultiSelectPopupBinding;
import com.melnoro.mindmaster.view.app_view.file.FileOpeData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on EDDialogFragment; this class overrides its initData and initViews hooks to obtain the
 * shared view models and to register the observers.
 */
public class MultiSelectPopupFragment extends EDDialogFragment {
    private static final String TAG = "MultiSelectPopupFragment";
    private FragmentMultiSelectPopupBinding binding;
    /**
     * Obtained from the activity's ViewModelProvider, so its state is shared with any other
     * fragment of the same activity that asks for this class. A reset here clears state those
     * fragments also see.
     */
    MultiSelectPopupViewModel multiSelectPopupViewModel;
    SuperNoteViewModel superNoteViewModel;
    private MultiSelectFileAdapter fileAdapter;
    private MultiActionAdapter actionAdapter;
    /**
     * Kept so that appendCloudNotes and loadSearchFiles can read the current items again. The same
     * provider objects are also handed to the view model, which handles the paging.
     */
    private MultiSelectPopupViewModel.CloudNotePaginationProvider cloudNotePaginationProvider;
    private MultiSelectPopupViewModel.SearchFilePaginationProvider searchFilePaginationProvider;
    // 文件列表的纵向布局管理器
    private LinearLayoutManager verticalLayoutManager;

    // 滚动状态跟踪
    private boolean isUserScrolling = false;
    /**
     * Last visible adapter position. It is refreshed on every onScrolled callback and read by
     * loadMoreIfNeeded, and it stays 0 until the list first scrolls.
     */
    private int lastVisibleItemPosition = 0;

    /**
     * 创建新的MultiSelectPopupFragment实例
     *
     * @return MultiSelectPopupFragment实例
     */
    public static MultiSelectPopupFragment newInstance() {
        return new MultiSelectPopupFragment();
    }

    // 数据列表 - 6种数据源对应的数据列表
    private List<CloudMapFileVO> personalCloudFiles = new ArrayList<>();    // 个人云文件列表
    private List<CombinedRecentData> recentFiles = new ArrayList<>();       // 本地历史记录文件列表
    private List<SuperNoteItemData> cloudNoteFiles = new ArrayList<>();     // 云笔记文件列表
    private List<CombinedRecyclerData> recycleBinFiles = new ArrayList<>(); // 回收站文件列表
    private List<SearchGlobalData.SearchData> searchFiles = new ArrayList<>(); // 全局搜索文件列表
    private List<WebFileData> webFileData = new ArrayList<>();              // 网页转换文件列表

    /**
     * Holds one FileItemWrapper for each item of the six typed lists, selected or not, in the
     * order built by rebuildAllSelectedFiles. Adapter positions index straight into it. The
     * instance is only cleared and refilled, never reassigned, because the adapter was constructed
     * with this same list.
     */
    private List<Object> allSelectedFiles = new ArrayList<>();                  // 所有文件合并列表

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before setupViews and setupRecyclerViews run, since both touch
        // its views. onDestroyView sets it back to null.
        binding  = FragmentMultiSelectPopupBinding.inflate(inflater, container, false);

        // 设置窗口标志，允许内容延伸到状态栏区域
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Both flags let the dialog draw beneath the status bar. onStart and
            // configureDialogWindow add the same flags again, so they stay set whichever of these
            // runs last.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        setupViews();
        // The adapter built here receives multiSelectPopupViewModel, so initData must have
        // assigned it before this point.
        setupRecyclerViews();

        return binding.getRoot();
    }

    private void onCancelClick(View v) {
        // Only turns the mode off. The select-mode observer registered in initViews then empties
        // the view model's selection and refreshes the title, the button and the panel.
        multiSelectPopupViewModel.setSelectMode(false);
    }

    private void onSelectAllClick(View v) {
        toggleSelectAll();
    }

    @Override
    public void initData() {
        // Both view models are scoped to the activity rather than to this dialog, so their
        // LiveData survives the dialog and is shared with other screens of that activity.
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
        superNoteViewModel = new ViewModelProvider(requireActivity()).get(SuperNoteViewModel.class);
    }

    @Override
    public void initViews() {
        // Every observer is bound to the view lifecycle, so it stops when onDestroyView runs and
        // is registered again if the view is recreated.
        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(getViewLifecycleOwner(), info ->{
            // Leaving select mode empties the view model's selected list. The selection UI is
            // refreshed only while isViewReady holds.
            if (info.isSelectMode() == false) {
                MultiSelectPopupFragment.this.multiSelectPopupViewModel.clearSelectedFiles();
                if (MultiSelectPopupFragment.this.isViewReady()) {
                    MultiSelectPopupFragment.this.updateSelectionUi();
                }
            } else {
                // Entering select mode may carry the position of the item that started it, and a
                // position inside the list preselects that item. Unlike toggleItemSelection, an
                // item that is already selected stays selected, so repeated mode events never
                // deselect it. Example: position 3 in a list of 10 flags wrapper 3 and adds it to
                // the view model once.
                if (info.getPosition() >= 0 && info.getPosition() < MultiSelectPopupFragment.this.allSelectedFiles.size()) {
                    int position = info.getPosition();
                    Object fileData = MultiSelectPopupFragment.this.allSelectedFiles.get(position);
                    if (fileData instanceof FileItemWrapper) {
                        FileItemWrapper itemWrapper = (FileItemWrapper) fileData;
                        if (!itemWrapper.isSelected()) {
                            itemWrapper.setSelected(true);
                            MultiSelectPopupFragment.this.multiSelectPopupViewModel.addSelectedFile(fileData);
                            if (MultiSelectPopupFragment.this.fileAdapter != null) {
                                MultiSelectPopupFragment.this.fileAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                    // Scrolls only when the item lies outside the visible range. The end of that
                    // range is the last completely visible position, so a half-shown item counts
                    // as off screen and is scrolled into full view.
                    if (MultiSelectPopupFragment.this.verticalLayoutManager != null) {
                        int firstVisiblePosition = MultiSelectPopupFragment.this.verticalLayoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = MultiSelectPopupFragment.this.verticalLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (position > -1 && (position < firstVisiblePosition || position > lastVisiblePosition)) {
                            MultiSelectPopupFragment.this.binding.recyclerFileList.scrollToPosition(position);
                        }
                    }
                }
                if (MultiSelectPopupFragment.this.isViewReady()) {
                    MultiSelectPopupFragment.this.updateSelectionUi();
                }
            }

        });

        // Both callbacks have empty bodies, so changes to the loading and has-more values do not
        // alter the UI.
        multiSelectPopupViewModel.getIsLoadingMoreLiveData().observe(getViewLifecycleOwner(), isLoading -> setLoadingState(isLoading));
        multiSelectPopupViewModel.getHasMoreDataLiveData().observe(getViewLifecycleOwner(), empty -> setEmptyState(empty));
    }

    /**
     * 加载搜索文件列表
     */
    public final void loadSearchFiles() {
        // Without a provider there is nothing to read, so the method returns before searchFiles is
        // touched.
        if (searchFilePaginationProvider == null) {
            return;
        }

        // 获取当前页的文件列表
        List<SearchGlobalData.SearchData> files = searchFilePaginationProvider.getItems();

        // 替换现有列表
        searchFiles.clear();
        // The list is replaced with the provider's current items rather than extended. Every
        // wrapper is then rebuilt from all six lists, so the previous wrapper objects are
        // discarded.
        searchFiles.addAll(files);

        // 重建所有选中文件列表
        rebuildAllSelectedFiles();

        // 通知适配器数据变化
        if (fileAdapter != null) {
            // A full refresh is used because the rebuild can change every position.
            fileAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 切换单个项目的选中状态
     *
     * @param position 点击位置
     * @param fileData 文件数据，如果为null则从position获取
     */
    public final void toggleItemSelection(int position, Object fileData) {
        // The adapter may pass null data. In that case the wrapper is looked up by position, but
        // only when the position lies inside allSelectedFiles. Anything that is not a
        // FileItemWrapper is ignored.
        if (fileData == null && position > -1 && allSelectedFiles.size() > position) {
            fileData = allSelectedFiles.get(position);
        }
        if (!(fileData instanceof FileItemWrapper)) {
            return;
        }

        FileItemWrapper clickedItem = (FileItemWrapper) fileData;

        // 切换选中状态
        if (clickedItem.isSelected()) {
            clickedItem.setSelected(false);
            // The wrapper's flag and the view model's list change together, so the count shown and
            // the items the actions receive stay in step.
            multiSelectPopupViewModel.removeSelectedFile(fileData);
        } else {
            clickedItem.setSelected(true);
            multiSelectPopupViewModel.addSelectedFile(fileData);
        }

        // 更新UI
        fileAdapter.notifyItemChanged(position);

        // 更新标题和操作面板
        if (isViewReady()) {
            updateSelectionUi();
        }

        // fileAdapter and verticalLayoutManager are used here without null checks, so this method
        // must run only after setupRecyclerViews. The scroll rule matches the observer's: with
        // positions 4 to 11 fully visible, clicking position 12 scrolls the list and clicking 7
        // does not.
        int firstVisiblePosition = verticalLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = verticalLayoutManager.findLastCompletelyVisibleItemPosition();

        if (position > -1) {
            // 所选项不在屏幕可见范围内时才滚动
            if (position < firstVisiblePosition || position > lastVisiblePosition) {
                // 定位到所选项
                binding.recyclerFileList.scrollToPosition(position);
            }
        }
    }

    /**
     * 切换全选状态
     */
    public final void toggleSelectAll() {
        // The choice comes from isAllSelected, which ignores search results that are not cloud
        // files. So a search list whose only unselected items are local files counts as fully
        // selected, and pressing the button deselects everything.
        if (isAllSelected()) {
            // 已经全选，取消全选
            fileAdapter.deselectAll();
            multiSelectPopupViewModel.clearSelectedFiles();
        } else {
            // 未全选，执行全选
            fileAdapter.selectAll();
            // The view model receives a new list holding every wrapper in allSelectedFiles, taken
            // whole rather than filtered by each wrapper's flag. The copy keeps later rebuilds of
            // allSelectedFiles from changing the selection stored there.
            multiSelectPopupViewModel.setSelectedFiles(new ArrayList<>(allSelectedFiles));
        }

        // 更新标题和操作面板
        if (isViewReady()) {
            updateSelectionUi();
        }
    }

    /**
     * 加载状态变化回调，当前不做处理
     */
    public final void setLoadingState(boolean isLoading) {
    }

    /**
     * 空状态变化回调，当前不做处理
     */
    public final void setEmptyState(boolean isEmpty) {
    }
    /**
     * 更新全选按钮状态
     */
    public final void updateSelectAllButton() {
        boolean isAllSelected = isAllSelected();
        // Shows the cancel-all label whenever isAllSelected returns true. An empty list also
        // counts as all selected.
        binding.btnSelectAll.setText(isAllSelected ? R.string.tip_select_all_cancel : R.string.all_select);
    }

    /**
     * 更新标题显示
     */
    public final void updateTitle() {
        // 防止binding为null时的空指针异常
        if (binding == null) {
            // Returns early once onDestroyView has cleared the binding.
            return;
        }

        // The count comes from the wrappers' flags, not from the view model's list, and is
        // formatted into the title string.
        int selectedCount = countSelectedItems();
        String title = getString(R.string.tip_multi_select_title, selectedCount);
        binding.tvTitle.setText(title);

        // 更新全选按钮状态
        updateSelectAllButton();
    }

    /**
     * 更新所有选择UI状态
     * 包括标题、操作面板和全选按钮状态
     */
    public final void updateSelectionUi() {
        // 更新标题显示
        updateTitle();

        // 更新操作面板
        updateActionPanel();

        // 更新全选按钮状态
        updateSelectAllButton();
    }

    /**
     * 更新操作面板
     */
    public final void updateActionPanel() {
        // The selection is derived from the wrappers' flags. With none selected, both the action
        // row and its shadow are hidden and no panel is built.
        List<Object> selectedItems = getSelectedItems();
        if (selectedItems.size() == 0) {
            binding.linearActions.setVisibility(View.GONE);
            binding.constraintShadow.setVisibility(View.GONE);
            return;
        }

        // Visibility is changed only when it differs, so later updates leave the views alone. The
        // panel chosen below follows the view model's current file type, and each panel method
        // casts the selected data to the class of its own source.
        if (binding.linearActions.getVisibility() != View.VISIBLE) {
            binding.linearActions.setVisibility(View.VISIBLE);
            binding.constraintShadow.setVisibility(View.VISIBLE);
        }
        // 根据不同数据源更新操作按钮
        if (multiSelectPopupViewModel.isPersonalCloudType()) {
            updateCloudFilePanel(selectedItems);
        } else if (multiSelectPopupViewModel.isRecentType()) {
            updateRecentPanel(selectedItems);
        } else if (multiSelectPopupViewModel.isRecycleBinType()) {
            updateRecycleBinPanel(selectedItems);
        } else if (multiSelectPopupViewModel.isCloudNoteType()) {
            updateSuperNotePanel(selectedItems);
        } else if (multiSelectPopupViewModel.isSearchFileType()){
            updateSearchPanel(selectedItems);
        } else if (multiSelectPopupViewModel.isWebFileType()){
            updateWebPanel(selectedItems);
        }
    }

    /**
     * Pads the top of the root layout so the content starts below the status bar. It is called
     * during setup and again on every configuration change.
     */
    public final void applyRootPadding(Configuration newConfig) {
        // 状态栏高度
        int topStatusHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        // 导航栏覆盖在内容上时，计入导航栏实际高度
        CompatNavigationBarUtils.NavigationBarInfo navInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
        // The navigation bar counts only when it is present and drawn over the content; otherwise
        // it adds 0.
        int needNavSpace = navInfo.hasNavigationBar && navInfo.isOverlay ? navInfo.actualHeight : 0;

        // screenHeightDp is converted to pixels with the device density; for example, 800 dp at
        // density 3.0 gives 2400 px.
        int screenHeight = (int) (newConfig.screenHeightDp * DensityUtil.getDensity(requireContext()));
        // The terms cancel, so the padding equals topStatusHeight whatever the screen and
        // navigation sizes. With screenHeight 2400, a navigation bar of 120 and a status bar of
        // 100 this gives 2400 - 120 - 2180 = 100.
        int needTopSpace = screenHeight - needNavSpace - (screenHeight - topStatusHeight - needNavSpace);
        binding.constraintRoot.setPadding(0, needTopSpace, 0, 0);
    }

    /**
     * 判断是否需要加载更多数据
     * 检查分页能力和剩余项目数量
     */
    public final void loadMoreIfNeeded() {
        // 防止重复加载
        if (!multiSelectPopupViewModel.canLoadMore()) {
            return;
        }
        // 检查是否有下一页
        if (!multiSelectPopupViewModel.canLoadMore()) {
            return;
        }
        // 当当前可见位置距离最后一项少于5个时，开始加载更多数据
        if (verticalLayoutManager != null && lastVisibleItemPosition >= allSelectedFiles.size() - 5) {
            loadMore();
        }
    }

    /**
     * 计算选中项目数量
     *
     * @return 选中项目数量
     */
    public final int countSelectedItems() {
        // Counts the wrappers whose flag is set and skips any other entries. It walks the whole
        // list on each call, and updateSelectionUi reaches it through updateTitle.
        int count = 0;
        for (Object item : allSelectedFiles) {
            if (item instanceof FileItemWrapper) {
                FileItemWrapper itemWrapper = (FileItemWrapper) item;
                if (itemWrapper.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取选中项目列表
     *
     * @return 选中项目列表
     */
    public final List<Object> getSelectedItems() {
        // Builds a new list in allSelectedFiles order, so index 0 is the earliest selected
        // position, not the first item the user clicked. The panels use that entry for the title
        // and the icon.
        List<Object> selectedItems = new ArrayList<>();
        for (Object item : allSelectedFiles) {
            if (item instanceof FileItemWrapper) {
                FileItemWrapper itemWrapper = (FileItemWrapper) item;
                if (itemWrapper.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    /**
     * 加载更多数据
     * 使用 MultiSelectPopupViewModel 的分页功能
     */
    public final void loadMore() {
        // The paging state and the request belong to the view model. The fragment's lists change
        // only when a caller feeds new items back through a provider or one of the setters.
        multiSelectPopupViewModel.loadMore();
    }

    /**
     * 重新构建所有选中文件列表
     * 合并所有数据源的文件
     */
    public final void rebuildAllSelectedFiles() {
        // Wrappers are rebuilt from scratch in a fixed source order: personal cloud, recent, cloud
        // notes, recycle bin, search, then web. When setAllFiles fills several sources, positions
        // run across them in this order.
        allSelectedFiles.clear();

        // 添加个人云文件
        for (CloudMapFileVO file : personalCloudFiles) {
            allSelectedFiles.add(new FileItemWrapper(file, MultiSelectFileType.PERSONAL_CLOUD));
        }

        // 添加最近文件
        for (CombinedRecentData file : recentFiles) {
            allSelectedFiles.add(new FileItemWrapper(file, MultiSelectFileType.RECENT));
        }

        // 添加云笔记文件
        for (SuperNoteItemData file : cloudNoteFiles) {
            allSelectedFiles.add(new FileItemWrapper(file, MultiSelectFileType.CLOUD_NOTE));
        }

        // 添加最近删除文件
        for (CombinedRecyclerData file : recycleBinFiles) {
            allSelectedFiles.add(new FileItemWrapper(file, MultiSelectFileType.RECYCLE_BIN));
        }

        for (SearchGlobalData.SearchData file : searchFiles){
            allSelectedFiles.add(new FileItemWrapper(file, MultiSelectFileType.SEARCH_FILE));
        }

        for (WebFileData file : webFileData){
            allSelectedFiles.add(new FileItemWrapper(file, MultiSelectFileType.WEB_FILE));
        }
    }

    /**
     * 恢复选择状态
     *
     * @param selectedItems 之前选中的项目列表
     */
    public final void restoreSelectionState(List<Object> selectedItems) {
        // Null or empty input leaves every flag as it is. Otherwise each wrapper's flag is
        // overwritten, so any item without a match is deselected.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }

        // 遍历所有文件，恢复选择状态
        for (Object allItem : allSelectedFiles) {
            if (allItem instanceof FileItemWrapper) {
                FileItemWrapper allFileItem = (FileItemWrapper) allItem;
               Object allFileData = allFileItem.getFileData();

                // 检查是否在之前选中的列表中
                boolean wasSelected = false;
                // The old and new wrappers are different objects, so matching compares the data
                // inside them by key through isSameItem. A match counts only if the old wrapper
                // was still flagged as selected. This is a nested scan, so its cost grows with the
                // list size times the selection size.
                for (Object selectedItem : selectedItems) {
                    if (selectedItem instanceof FileItemWrapper) {
                        FileItemWrapper selectedFileItem = (FileItemWrapper) selectedItem;
                        if (isSameItem(allFileData, selectedFileItem.getFileData()) && selectedFileItem.isSelected()) {
                            wasSelected = true;
                            break;
                        }
                    }
                }

                // 恢复选择状态
                allFileItem.setSelected(wasSelected);
            }
        }

        // 通知适配器数据变化
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查两个文件项是否相同
     *
     * @param item1 第一个文件项
     * @param item2 第二个文件项
     * @return 是否相同
     */
    public final boolean isSameItem(Object item1, Object item2) {
        // Null on either side never matches. Otherwise two items match only when both have the
        // same data class and their keys agree; mixed classes fall through to the final false.
        if (item1 == null || item2 == null) {
            return false;
        }

        // 根据不同类型比较
        if (item1 instanceof SearchGlobalData.SearchData && item2 instanceof SearchGlobalData.SearchData) {
            SearchGlobalData.SearchData d1 = (SearchGlobalData.SearchData) item1;
            SearchGlobalData.SearchData d2 = (SearchGlobalData.SearchData) item2;
            // Search results match by object path plus file type, so the same path with a
            // different type counts as a different item.
            return java.util.Objects.equals(d1.getObj_path(), d2.getObj_path()) &&
                    d1.getFile_type() == d2.getFile_type();
        }

        if (item1 instanceof CloudMapFileVO && item2 instanceof CloudMapFileVO) {
            CloudMapFileVO f1 = (CloudMapFileVO) item1;
            CloudMapFileVO f2 = (CloudMapFileVO) item2;
            // Personal cloud files are compared by their numeric file id.
            return f1.getFileId() == f2.getFileId();
        }

        if (item1 instanceof SuperNoteItemData && item2 instanceof SuperNoteItemData) {
            SuperNoteItemData f1 = (SuperNoteItemData) item1;
            SuperNoteItemData f2 = (SuperNoteItemData) item2;
            return java.util.Objects.equals(f1.getNoteKey(), f2.getNoteKey());
        }

        if (item1 instanceof WebFileData && item2 instanceof WebFileData) {
            WebFileData f1 = (WebFileData) item1;
            WebFileData f2 = (WebFileData) item2;
            return java.util.Objects.equals(f1.getFileKey(), f2.getFileKey());
        }

        if (item1 instanceof CombinedRecentData && item2 instanceof CombinedRecentData) {
            CombinedRecentData f1 = (CombinedRecentData) item1;
            CombinedRecentData f2 = (CombinedRecentData) item2;

            // Recent entries match either as two web records with equal file keys or as two cloud
            // files with equal cloud paths. A web entry never matches a cloud entry.
            boolean isWebFileCheck = f1.isWebFile() && f2.isWebFile() &&
                                      java.util.Objects.equals(f1.getWebFileRecord().getFileKey(), f2.getWebFileRecord().getFileKey());

            boolean isCloudFileCheck = f1.isCloudFile() && f2.isCloudFile() &&
                                       java.util.Objects.equals(f1.getCloudMapFile().getFileCloudPath(), f2.getCloudMapFile().getFileCloudPath());

            return isWebFileCheck || isCloudFileCheck;
        }

        if (item1 instanceof CombinedRecyclerData && item2 instanceof CombinedRecyclerData) {
            CombinedRecyclerData f1 = (CombinedRecyclerData) item1;
            CombinedRecyclerData f2 = (CombinedRecyclerData) item2;

            // Recycle bin entries come in four kinds and match only within a kind: coop folders by
            // id, coop files by file key, and Emmx folders or Emmx files by path. An Emmx folder
            // and an Emmx file with the same path do not match, because each check requires both
            // sides to be the same kind.
            boolean isFolderCheck = f1.isCoopFolder() && f2.isCoopFolder() &&
                                    f1.getCoopFolderData().getId() == f2.getCoopFolderData().getId();

            boolean isRecentFileCheck = f1.isCoopFile() && f2.isCoopFile() &&
                                       java.util.Objects.equals(f1.getCoopFileData().getFileKey(), f2.getCoopFileData().getFileKey());

            boolean isEmmxFolderCheck = f1.isEmmxFolder() && f2.isEmmxFolder() &&
                                         java.util.Objects.equals(f1.getEmmxFileData().getPath(), f2.getEmmxFileData().getPath());

            boolean isEmmxCheck = f1.isEmmxFile() && f2.isEmmxFile() &&
                                   java.util.Objects.equals(f1.getEmmxFileData().getPath(), f2.getEmmxFileData().getPath());

            return isFolderCheck || isRecentFileCheck || isEmmxFolderCheck || isEmmxCheck;
        }

        return false;
    }

    /**
     * 检查是否全选
     * 全局搜索中的非云文件不参与判断
     *
     * @return 是否全选
     */
    public final boolean isAllSelected() {
        // An empty list returns true. An unselected search result that is not a cloud file is
        // skipped, because selectAllItems never selects those; any other unselected wrapper
        // returns false. Example: two selected cloud results and one unselected local result give
        // true.
        for (Object item : allSelectedFiles) {
            if (item instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) item;
                if (!wrapper.isSelected()){
                    if (wrapper.getFileData() instanceof SearchGlobalData.SearchData) {
                        SearchGlobalData.SearchData data = (SearchGlobalData.SearchData) wrapper.getFileData();
                        if (!data.isCloudFile()) {
                            continue;
                        }
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 清理资源
     */
    public final void cleanupResources() {
        // Resets the shared view model and drops both providers. Exceptions are caught and printed
        // so that cleanup never stops the dismissal or the view teardown. It can run twice, once
        // from onDismiss and once from onDestroyView.
        try {
            // 清理选择状态
            if (multiSelectPopupViewModel != null) {
                multiSelectPopupViewModel.reset();
            }

            // 清理分页提供者
            if (cloudNotePaginationProvider != null) {
                cloudNotePaginationProvider = null;
            }
            if (searchFilePaginationProvider != null) {
                searchFilePaginationProvider = null;
            }
            System.out.println("MultiSelectPopupFragment: safeCleanup: 安全清理完成");
        } catch (Exception e) {
            System.err.println("MultiSelectPopupFragment: safeCleanup: 清理过程中发生异常");
            e.printStackTrace();
        }
    }

    /**
     * 选中所有项目
     * 由外部调用，用于全选功能
     */
    public void selectAllItems() {
        // Returns when there is nothing to select. Otherwise the view model's list is cleared
        // first, so the loop can add back exactly the flagged wrappers.
        if (allSelectedFiles == null || allSelectedFiles.isEmpty()) {
            return;
        }

        // 清空当前选中状态
        multiSelectPopupViewModel.clearSelectedFiles();

        // 选中所有项目
        for (Object item : allSelectedFiles) {
            if (item instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) item;
                // 兼容全局搜索界面，全选只选中云文件，要进行过滤
                if (multiSelectPopupViewModel.getFileTypeLiveData().getValue()!= null && multiSelectPopupViewModel.getFileTypeLiveData().getValue() == MultiSelectFileType.SEARCH_FILE) {
                    // In search mode every wrapper is cast to SearchData, and only cloud results
                    // get their flag set. Flags already set on local results are left as they are,
                    // and those wrappers are still added below.
                    SearchGlobalData.SearchData data = (SearchGlobalData.SearchData) wrapper.getFileData();
                    if (data != null && data.isCloudFile()) {
                        wrapper.setSelected(true);
                    }
                }else {
                    if (!wrapper.isSelected()) {
                        wrapper.setSelected(true);
                    }
                }
                // The view model receives the wrapper object itself, the same kind of entry that
                // toggleItemSelection adds.
                if (wrapper.isSelected()) {
                    multiSelectPopupViewModel.addSelectedFile(wrapper);
                }
            }
        }

        // 通知适配器更新
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }

        // 更新标题和操作面板
        if (isViewReady()) {
            updateSelectionUi();
        }
    }



    /**
     * 设置云笔记分页提供者
     *
     * @param provider 云笔记分页提供者
     */
    public void setCloudNoteProvider(MultiSelectPopupViewModel.CloudNotePaginationProvider provider) {
        // The provider is stored here and also given to the view model for paging. A non-null
        // provider loads its current items right away.
        this.cloudNotePaginationProvider = provider;
        multiSelectPopupViewModel.setCloudNotePaginationProvider(provider);

        if (provider != null) {
            // 加载第一页数据
            appendCloudNotes();
        }
    }

    /**
     * 设置搜索文件分页提供者
     *
     * @param provider 搜索文件分页提供者
     */
    public void setSearchProvider(MultiSelectPopupViewModel.SearchFilePaginationProvider provider) {
        // Mirrors setCloudNoteProvider. A non-null provider fills searchFiles at once through
        // loadSearchFiles.
        this.searchFilePaginationProvider = provider;
        multiSelectPopupViewModel.setSearchFilePaginationProvider(provider);

        if (provider != null) {
            // 加载第一页数据
            loadSearchFiles();
        }
    }

    /**
     * 按类型更新文件列表
     * 清空现有数据并使用新数据重新构建
     *
     * @param fileType 文件类型
     * @param fileList 新的文件列表
     */
    public void updateFilesByType(MultiSelectFileType fileType, List<?> fileList) {
        // The current selection is read before any list is cleared, so restoreSelectionState can
        // match the new items against it. A null value becomes an empty list, which restores
        // nothing.
        List<Object> selectedItems = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // The file type is set before the rebuild because updateActionPanel and selectAllItems
        // branch on it.
        multiSelectPopupViewModel.setFileType(fileType);
        // 清空现有数据列表
        personalCloudFiles.clear();
        recentFiles.clear();
        cloudNoteFiles.clear();
        recycleBinFiles.clear();
        searchFiles.clear();
        webFileData.clear();

        // 根据文件类型填充对应的数据列表
        switch (fileType) {
            case PERSONAL_CLOUD:
                if (fileList != null) {
                    // Only items of the class that belongs to the given type are kept; all others
                    // are dropped without notice.
                    for (Object obj : fileList) {
                        if (obj instanceof CloudMapFileVO) {
                            personalCloudFiles.add((CloudMapFileVO) obj);
                        }
                    }
                }
                break;
            case RECENT:
                if (fileList != null) {
                    for (Object obj : fileList) {
                        if (obj instanceof CombinedRecentData) {
                            recentFiles.add((CombinedRecentData) obj);
                        }
                    }
                }
                break;
            case CLOUD_NOTE:
                if (fileList != null) {
                    for (Object obj : fileList) {
                        if (obj instanceof SuperNoteItemData) {
                            cloudNoteFiles.add((SuperNoteItemData) obj);
                        }
                    }
                }
                break;
            case RECYCLE_BIN:
                if (fileList != null) {
                    for (Object obj : fileList) {
                        if (obj instanceof CombinedRecyclerData) {
                            recycleBinFiles.add((CombinedRecyclerData) obj);
                        }
                    }
                }
            case SEARCH_FILE:
                if (fileList != null) {
                    for (Object obj : fileList) {
                        if (obj instanceof SearchGlobalData.SearchData) {
                            searchFiles.add((SearchGlobalData.SearchData) obj);
                        }
                    }
                }
            case WEB_FILE:
                if (fileList != null) {
                    for (Object obj : fileList) {
                        if (obj instanceof WebFileData) {
                            webFileData.add((WebFileData) obj);
                        }
                    }
                }
                break;
        }

        // 重建所有选中文件列表
        rebuildAllSelectedFiles();

        // 通知适配器数据变化
        if (fileAdapter != null) {
            // The adapter is refreshed once after the rebuild and again inside
            // restoreSelectionState when the earlier selection is not empty.
            fileAdapter.notifyDataSetChanged();
        }
        // 恢复选择状态
        restoreSelectionState(selectedItems);

        // 更新标题和操作面板
        if (isViewReady()) {
            updateSelectionUi();
        }
    }

    /**
     * 检查View是否已经初始化完成
     *
     * @return 是否准备就绪
     */
    public final boolean isViewReady() {
        // Requires the binding, a live view and attachment to an activity. Setters that may run
        // before onCreateView or after onDestroyView use this check to skip UI updates.
        return binding != null && getView() != null && isAdded();
    }

    /**
     * 设置所有文件数据
     * 由外部调用，用于加载6种数据源的文件列表
     *
     * @param personalCloudList 个人云文件列表
     * @param recentList 最近文件列表
     * @param cloudNoteList 云笔记文件列表
     * @param recycleBinList 最近删除文件列表
     * @param searchList 全局搜索文件列表
     * @param webFileList 网页转换文件列表
     */
    public void setAllFiles(List<?> personalCloudList, List<?> recentList,
                            List<?> cloudNoteList,
                            List<?> recycleBinList,
                            List<?> searchList,
                            List<?> webFileList) {
        // 更新个人云文件
        this.personalCloudFiles = personalCloudList != null ? (List<CloudMapFileVO>) personalCloudList : new ArrayList<>();

        // 更新最近文件
        this.recentFiles = recentList != null ? (List<CombinedRecentData>) recentList : new ArrayList<>();

        // 更新云笔记文件
        this.cloudNoteFiles = cloudNoteList != null ? (List<SuperNoteItemData>) cloudNoteList : new ArrayList<>();

        // 更新最近删除文件
        this.recycleBinFiles = recycleBinList != null ? (List<CombinedRecyclerData>) recycleBinList : new ArrayList<>();

        // The casts do not check elements, so a list holding the wrong class fails later, when
        // rebuildAllSelectedFiles iterates it. Each list is stored as the caller's own instance,
        // not a copy, so clearing it later, as updateFilesByType, loadSearchFiles and
        // appendCloudNotes do, also empties the caller's list. A null argument becomes a new empty
        // list.
        this.searchFiles = searchList != null ? (List<SearchGlobalData.SearchData>) searchList : new ArrayList<>();

        this.webFileData = webFileList != null ? (List<WebFileData>) webFileList : new ArrayList<>();

        // 重建所有选中文件列表
        rebuildAllSelectedFiles();

        // 通知适配器数据变化
        if (fileAdapter != null) {
            // Unlike updateFilesByType, this path neither sets the file type nor restores the
            // earlier selection; the new wrappers simply replace the old ones.
            fileAdapter.notifyDataSetChanged();
        }

        // 更新标题和操作面板
        if (isViewReady()) {
            updateSelectionUi();
        }
    }

    /**
     * 当配置变化时调用
     * 重新计算根布局的顶部内边距
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The padding is recomputed because the status and navigation bar measurements are read
        // again for the new configuration.
        super.onConfigurationChanged(newConfig);
        applyRootPadding(newConfig);
    }

    /**
     * 当Fragment启动时调用
     * 设置对话框铺满屏幕，内容显示在透明状态栏下
     */
    @Override
    public void onStart() {
        // The dialog window exists by this point, so the full-screen size and the transparent
        // status bar are applied here even if the window was missing during onCreateView.
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            android.view.Window window = getDialog().getWindow();

            // 使用MATCH_PARENT铺满屏幕
            window.setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT
            );

            // 设置窗口标志，确保内容显示在透明状态栏下
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

             window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * 视图创建完成后应用待处理的文件
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pending data from MultiSelectPopupManager is applied only now, after onCreateView has
        // built the binding and the adapter, so the data applied finds both in place.
        super.onViewCreated(view, savedInstanceState);

        // 直接在这里应用待处理的文件
        MultiSelectPopupManager.getInstance().applyPendingFiles();
    }




    /**
     * 当Fragment视图销毁时调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleanup runs before the binding is cleared. Afterwards, updateTitle and isViewReady rely
        // on that null binding to skip their UI work.
        cleanupResources();
        binding = null;
    }

    /**
     * 当对话框关闭时调用
     * 视图仍存在时延迟到下一个消息循环再清理
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        System.out.println("MultiSelectPopupFragment: onDismiss: 弹窗关闭，开始安全清理");

        // While the view exists, cleanup is posted to the view's message queue so it runs after
        // the current dismissal work. If the view is already gone, cleanup runs at once.
        if (getView() != null) {
            // 延迟清理到下一个消息循环
            getView().post(() -> {
                try {
                    cleanupResources();
                } catch (Exception e) {
                    System.err.println("MultiSelectPopupFragment: onDismiss: 延迟清理失败");
                    e.printStackTrace();
                }
            });
        } else {
            // 如果视图已经销毁，直接清理其他资源
            cleanupResources();
        }
    }

    /**
     * 配置对话框窗口属性
     * 处理沉浸式效果和刘海屏兼容性
     */
    public final void configureDialogWindow() {
            // Called from setupViews inside onCreateView. If the dialog or its window does not
            // exist yet, nothing is configured here, and onStart later applies its own subset.
            Dialog dialog = getDialog();
        if (dialog == null) return;

        // 将当前Fragment设为对话框的关闭监听
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (window == null) return;

        // The version checks below guard platform calls: a transparent navigation bar from O,
        // light status bar icons from M, and cutout mode from P.
        int targetApi = Build.VERSION.SDK_INT;
        // 设置统一的窗口标志，处理沉浸式效果
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

        window.addFlags(flags);

        // 设置状态栏和导航栏透明（沉浸式效果）
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        if (targetApi >= Build.VERSION_CODES.O) {
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }

        // 设置Android 6.0+的浅色状态栏
        if (targetApi >= Build.VERSION_CODES.M) {
            // 布局延伸到状态栏下，并启用浅色状态栏
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The light status bar flag asks the system for dark status icons over the transparent
            // bar, and the layout flags let the content sit beneath it.
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

        // 设置窗口格式为透明，确保沉浸式效果
        window.setFormat(PixelFormat.TRANSLUCENT);
        //设置入场动画
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        // 设置窗口参数，全屏显示
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.verticalMargin = 0;
        attrs.horizontalMargin = 0;
        attrs.x = 0;
        attrs.y = 0;
        // A dim amount of 0 leaves the activity behind the dialog undimmed.
        attrs.dimAmount = 0.0F; // 透明背景，不遮挡

        // Android 9.0+ (API 28+) 兼容刘海屏，允许内容延伸到刘海区域
        if (targetApi >= Build.VERSION_CODES.P) {
            // Short-edges mode lets the content extend into a display cutout along the short edges
            // of the screen.
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The edited attributes take effect only after they are written back with setAttributes.
        window.setAttributes(attrs);

        // 设置窗口背景为透明
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Sets up the window and the top padding, sets the title to a count of 0 and wires the two
     * header buttons.
     */
    public final void setupViews() {
        // 设置对话框属性
        configureDialogWindow();

        // 应用根布局内边距，适配系统栏
        applyRootPadding(getResources().getConfiguration());

        binding.tvTitle.setText(getString(R.string.tip_multi_select_title, 0));
        binding.btnCancel.setOnClickListener(v -> onCancelClick(v));
        binding.btnSelectAll.setOnClickListener(v -> onSelectAllClick(v));

        // 如果View已准备就绪，更新标题
        if (isViewReady()) {
            updateTitle();
        }
    }

    /**
     * Builds the file list and the action list. The adapter receives allSelectedFiles and the
     * shared view model, so both must be ready first.
     */
    public final void setupRecyclerViews() {
        // 设置文件列表适配器，传入共享的ViewModel
        fileAdapter = new MultiSelectFileAdapter(requireContext(),allSelectedFiles, multiSelectPopupViewModel, new MultiSelectFileAdapter.OnFileItemClickListener() {
            @Override
            public void onItemClick(int position, Object fileData) {
                // 处理列表项点击
                toggleItemSelection(position, fileData);
                // Refreshes the selection UI again after the toggle, this time without the
                // isViewReady check.
                updateSelectionUi();
            }
        });
        verticalLayoutManager = new MyLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        binding.recyclerFileList.setLayoutManager(verticalLayoutManager);
        binding.recyclerFileList.setAdapter(fileAdapter);

        // 添加滚动监听，实现分页加载
        binding.recyclerFileList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state checks for more data, so a fling asks for more pages at most
                // once, when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isUserScrolling = false;
                    // 当滚动停止时检查是否需要加载更多
                    loadMoreIfNeeded();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isUserScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (verticalLayoutManager != null) {
                    // 更新最后可见位置
                    lastVisibleItemPosition = verticalLayoutManager.findLastVisibleItemPosition();
                }
            }
        });

        //  设置操作按钮适配器
        actionAdapter = new MultiActionAdapter(new MultiActionAdapter.OnListCreateListener() {

            @Override
            public void onActionClick(boolean isPro, int menuId) {
                // A pro action with menu id 8 goes to the subscription check instead of the view
                // model; every other action is forwarded.
                if (isPro && menuId == 8) {
                    SubscriptionUtils.checkFeatureOrShowUpgrade(31, getChildFragmentManager());
                    return;
                }

                // When no file type is known, the operation is reported as a personal cloud
                // operation.
                MultiSelectFileType fileType = multiSelectPopupViewModel.getFileTypeLiveData().getValue();
                if (fileType != null) {
                    multiSelectPopupViewModel.setFileOperation(menuId, fileType);
                } else {
                    multiSelectPopupViewModel.setFileOperation(menuId, MultiSelectFileType.PERSONAL_CLOUD);
                }
            }
        });
        // Tablets show the actions in one horizontal row. Phones use a four-column grid where each
        // action takes one cell, so 6 actions fill a first row of 4 and a second row of 2.
        if (Device.getInstance().isTablet()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
            binding.recyclerActions.setLayoutManager(linearLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            binding.recyclerActions.setLayoutManager(gridLayoutManager);
        }
        binding.recyclerActions.setAdapter(actionAdapter);
    }

    // 更新最近列表的操作面板
    public final void updateRecentPanel(List<Object> selectedItems) {
        // Returns when nothing is selected. The casts below assume the wrappers were built while
        // the file type is RECENT.
        if (selectedItems.size() == 0) {
            return;
        }

        FileItemWrapper firstItem = (FileItemWrapper) selectedItems.get(0);
        if (firstItem == null) {
            return;
        }
        CombinedRecentData firstFile = (CombinedRecentData) firstItem.getFileData();
        if (firstFile == null) {
            return;
        }

        List actionItems;
        // With several items, move and clear are offered only when every selected entry is a
        // non-web recent record. A single web record, a null wrapper or a different data class
        // reduces the choice to clear only.
        if (selectedItems.size() > 1) {
            // 所有选中项都不是网页文件时使用移动/清除操作
            boolean noWebFiles = true;
            for (int i = 0; i < selectedItems.size(); i++) {
                FileItemWrapper wrapper = (FileItemWrapper) selectedItems.get(i);
                if (wrapper == null || !(wrapper.getFileData() instanceof CombinedRecentData)
                        || ((CombinedRecentData) wrapper.getFileData()).isWebFile()) {
                    noWebFiles = false;
                    break;
                }
            }
            actionItems = noWebFiles ? FileOpeData.getMoveClearItems() : FileOpeData.getClearItems();
        } else {
            // A single cloud file also allows renaming; a single entry that is not a cloud file
            // gets clear only.
            actionItems = firstFile.isCloudFile()
                    ? FileOpeData.getRenameMoveClearItems()
                    : FileOpeData.getClearItemsOnly();
        }

        // The title is the first selected item's name followed by the localized count text; with
        // three items the count string is formatted with 3.
        String title = firstFile.getDisplayName()
                + AppConfig.getLocalizedString(R.string.tip_num_select, selectedItems.size());
        binding.tvSelectFirstFileTitlePortrait.setText(title);

        binding.ivIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
        actionAdapter.setValues(actionItems);
    }

    // 更新回收站列表的操作面板
    public final void updateRecycleBinPanel(List<Object> selectedItems) {
        if (selectedItems.size() == 0) {
            return;
        }

        FileItemWrapper firstItem = (FileItemWrapper) selectedItems.get(0);
        if (firstItem == null) {
            return;
        }
        CombinedRecyclerData firstFile = (CombinedRecyclerData) firstItem.getFileData();
        if (firstFile == null) {
            return;
        }


        // Only users without a subscription are checked, and the pro label shows when any selected
        // item was deleted at least 7 days ago. Example: an item deleted 8 days ago passes the
        // 7-day threshold, so the label shows; one deleted 2 days ago does not.
        boolean showProLabel = false;
        if (SubscriptionUtils.isSubscribed() == false) { // 仅免费用户检查删除时间
            for (int i = 0; i < selectedItems.size(); i++) {
                FileItemWrapper item = (FileItemWrapper) selectedItems.get(i);
                CombinedRecyclerData data = (CombinedRecyclerData) item.getFileData();
                if (data != null) {
                    long deleteTime = data.getDeletedTimeMillis();
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - deleteTime >= SystemUtil.daysToMillis(7)) {
                        showProLabel = true;
                        break;
                    }
                }
            }
        }

        // The same restore list is used for any selection size; only the pro label changes.
        List actionItems = FileOpeData.getRevertItems(false);


        String title = firstFile.getDisplayName()
                + AppConfig.getLocalizedString(R.string.tip_num_select, selectedItems.size());
        binding.tvSelectFirstFileTitlePortrait.setText(title);

        // Uses the file icon when the first item is a file and the folder icon otherwise.
        binding.ivIcon.setImageResource(firstFile.isFileItem() ? com.melnoro.mindmaster.R.drawable.vector_file_normal : com.melnoro.mindmaster.R.drawable.vector_folder);

        actionAdapter.setValuesWithDefaultSelect(actionItems, showProLabel, false);
    }

    // 更新网页转换文件的操作面板
    public final void updateWebPanel(List<Object> selectedItems) {
        if (selectedItems.size() == 0) {
            return;
        }

        FileItemWrapper firstItem = (FileItemWrapper) selectedItems.get(0);
        if (firstItem == null) {
            return;
        }
        WebFileData firstFile = (WebFileData) firstItem.getFileData();
        if (firstFile == null) {
            return;
        }

        List actionItems;
        // Several items allow delete only, while a single item also offers conversion.
        if (selectedItems.size() > 1) {
            actionItems = FileOpeData.getDeleteOnlyItems();
        } else {
            actionItems = FileOpeData.getDeleteConvertItems();
        }

        String fileName;
        // Files show their name and folders show their folder name.
        if (firstFile.isFile()) {
            fileName = firstFile.getName();
        } else {
            fileName = firstFile.getFolderName();
        }


        String title = fileName + AppConfig.getLocalizedString(R.string.tip_num_select, selectedItems.size());
        binding.tvSelectFirstFileTitlePortrait.setText(title);

        binding.ivIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_web);

        actionAdapter.setValues(actionItems);
    }

    // 更新个人云列表的操作面板
    public final void updateCloudFilePanel(List<Object> selectedItems) {
        if (selectedItems.size() == 0) {
            return;
        }

        FileItemWrapper firstItem = (FileItemWrapper) selectedItems.get(0);
        if (firstItem == null) {
            return;
        }

        CloudMapFileVO firstFile = (CloudMapFileVO) firstItem.getFileData();
        if (firstFile == null) {
            return;
        }

        List actionItems;

        // With several items, the copy, move and delete list gets the result of
        // allFilesAreEditable as its second flag. With a single item the list depends on the type:
        // file type 0 is a file, and any other value is a folder.
        if (selectedItems.size() > 1) {
            // 多选
            boolean allEditable = allFilesAreEditable(selectedItems);
            actionItems = FileOpeData.getCopyMoveDeleteItems(false, allEditable);
            String fileName = firstFile.getFileDisplayName();
            String title = fileName + AppConfig.getLocalizedString(R.string.tip_num_select, selectedItems.size());
            binding.tvSelectFirstFileTitlePortrait.setText(title);
        } else {
            // 单选：根据文件类型和离线状态配置操作项
            int fileId = firstFile.getFileId();

            // 检查是否为文件
            boolean isFile = (firstFile.getFileType() == 0);
            if (isFile) {
                // 文件操作：根据离线状态配置操作项
                boolean isOffline = firstFile.getCloudType() > 0;
                // A cloud type above 0 marks the file as offline for getFileItems.
                actionItems = FileOpeData.getFileItems(isOffline, false, fileId);
                String fileName = firstFile.getFileDisplayName();
                binding.tvSelectFirstFileTitlePortrait.setText(fileName);
            } else {
                // 检测当前是否在加密文件夹中，决定功能列表
                int folderType = ConfigBizHelper.isEncryptFolder(MapFileUtil.trimPersonalPrefix(firstFile.fileCloudPath,firstFile.getCloudType()))
                        ? 2 : 1;
                // A folder gets type 2 when its path, with the personal prefix trimmed, is an
                // encrypted folder according to ConfigBizHelper, and 1 otherwise.
                actionItems = FileOpeData.getDefaultItems(false, fileId, folderType);
                String fileName = firstFile.getFileDisplayName();
                binding.tvSelectFirstFileTitlePortrait.setText(fileName);
            }
        }

        // 根据文件类型设置图标
        int iconResId = (firstFile.getFileType() == 0)
                ? com.melnoro.mindmaster.R.drawable.vector_file_normal
                : com.melnoro.mindmaster.R.drawable.vector_folder;
        binding.ivIcon.setImageResource(iconResId);

        // This panel passes the selection size to the adapter, unlike the other panels.
        actionAdapter.setValuesWithOptions(actionItems, false, true, selectedItems.size());
    }

    /**
     * 判断多选的个人云项是否都是文件且模式不为1
     * @param selectedItems 选中的文件项列表
     * @return true 如果所有选中的个人云项都满足条件，否则 false
     */
    public final boolean allFilesAreEditable(List<Object> selectedItems) {
        // A null or empty selection gives false.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return false;
        }

        List<CloudMapFileVO> files = new ArrayList<>();
        for (Object item : selectedItems) {
            if (item instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) item;
                Object data = wrapper.getFileData();
                if (data instanceof CloudMapFileVO) {
                    files.add((CloudMapFileVO) data);
                }
            }
        }

        // Entries that are not CloudMapFileVO are skipped, so a selection holding none of them
        // returns true. Any folder, meaning a file type other than 0, or any item whose encrypt
        // value is 1 gives false. Example: two files with encrypt 0 give true.
        for (CloudMapFileVO file : files) {
            // 不是文件则不符合条件
            if (file.getFileType() != 0) {
                return false;
            }

            // 模式为1则不符合条件
            int mode = file.getEncrypt();
            if (mode == 1) {
                return false;
            }
        }

        return true;
    }


    // 更新超级笔记的操作面板
    public final void updateSuperNotePanel(List<Object> selectedItems) {
        if (selectedItems.size() == 0) {
            return;
        }

        FileItemWrapper firstItem = (FileItemWrapper) selectedItems.get(0);
        if (firstItem == null) {
            return;
        }
        SuperNoteItemData firstFile = (SuperNoteItemData) firstItem.getFileData();
        if (firstFile == null) {
            return;
        }

        List actionItems;
        // Several notes get the delete list, and a single note gets the shared menu items.
        if (selectedItems.size() > 1) {
            actionItems = FileOpeData.getDeleteItems();
        } else {
            actionItems = FileOpeData.getSharedMenuItems();
        }

        String title = firstFile.getNoteName()
                + AppConfig.getLocalizedString(R.string.tip_num_select, selectedItems.size());
        binding.tvSelectFirstFileTitlePortrait.setText(title);

        binding.ivIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_cloud_note);

        actionAdapter.setValuesWithDefaultSelect(actionItems, false, false);

    }

    // 更新搜索结果的操作面板
    public final void updateSearchPanel(List<Object> selectedItems) {
        if (selectedItems.size() == 0) {
            return;
        }

        FileItemWrapper firstItem = (FileItemWrapper) selectedItems.get(0);
        if (firstItem == null) {
            return;
        }
        SearchGlobalData.SearchData firstFile = (SearchGlobalData.SearchData) firstItem.getFileData();
        if (firstFile == null) {
            return;
        }

        List actionItems;
        // Several results get copy, move and delete with the first flag set to true. A single
        // result gets the file item list with no offline flag and a file id of 0.
        if (selectedItems.size() > 1) {
            actionItems = FileOpeData.getCopyMoveDeleteItems(true, false);
            String fileName = firstFile.getFile_name();
            String title = fileName + AppConfig.getLocalizedString(R.string.tip_num_select, selectedItems.size());
            binding.tvSelectFirstFileTitlePortrait.setText(title);
        } else {
            actionItems = FileOpeData.getFileItems(false, false, 0);
            String fileName = firstFile.getFile_name();
            binding.tvSelectFirstFileTitlePortrait.setText(fileName);
        }

        binding.ivIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);

        actionAdapter.setValuesWithDefaultSelect(actionItems, false, true);
    }


    /**
     * 加载云笔记文件列表
     * 使用云笔记分页提供者的数据
     */
    public final void appendCloudNotes() {
        // Works like loadSearchFiles: it returns when there is no provider, otherwise it replaces
        // cloudNoteFiles with the provider's current items and rebuilds every wrapper.
        if (cloudNotePaginationProvider == null) {
            return;
        }

        // 获取当前页的文件列表
        List<SuperNoteItemData> files = cloudNotePaginationProvider.getItems();

        // 替换现有列表
        cloudNoteFiles.clear();
        // The previous notes are cleared first, so the merged list holds only what the provider
        // returns now.
        cloudNoteFiles.addAll(files);

        // 重建所有选中文件列表
        rebuildAllSelectedFiles();

        // 通知适配器数据变化
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }

    }

}
