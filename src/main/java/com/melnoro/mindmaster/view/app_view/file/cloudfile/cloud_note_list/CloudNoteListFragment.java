/*
 * Shows the user's cloud notes in a paged RecyclerView with pull-to-refresh, scroll-to-bottom
 * paging and multi-select actions (rename, delete, export, use). GetCloudNoteListPresenter
 * publishes each page as LiveData, and handleNoteList passes it to updateNoteList, which either
 * replaces or appends to currentCloudNoteData before the adapter redraws. The isRefreshing and
 * isLoadingMore flags stop overlapping requests, and hideRefreshing clears both after every
 * result. Selection state lives in the activity-scoped MultiSelectPopupViewModel, and each action
 * reads the selection through getSelectedNotes before calling SuperNoteViewModel. The presenter is
 * only created in onViewCreated, so refreshNotes does nothing until then.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteCreateData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteListData;
import com.melnoro.mindmaster.databinding.FragmentCloudNoteListBinding;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.file.OperateFileProgressFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudNoteListFragment extends EDBaseFragment {
    private static final String TAG = CloudNoteListFragment.class.getSimpleName();
    private FragmentCloudNoteListBinding binding;
    private CloudNoteAdapter cloudNoteAdapter;
    private GetCloudNoteListPresenter cloudNotePresenter;
    private MainViewModel mainViewModel;
    private MultiSelectPopupViewModel multiSelectPopupViewModel;
    private SuperNoteViewModel superNoteViewModel;
    /**
     * Progress dialog created by showDeleteProgress; handleDeleteResult updates its count and bar
     * and dismisses it when the delete batch finishes.
     */
    private OperateFileProgressFragment deleteFileFragment;

    // 分页相关变量
    private boolean isLoadingMore = false;
    /**
     * Set by refreshNotes and cleared by hideRefreshing. While it is true, further refresh and
     * load-more requests are dropped, and updateNoteList replaces the list instead of appending to
     * it.
     */
    private boolean isRefreshing = false; // 刷新状态标记
    /**
     * Holds every page loaded so far; later pages are appended to its list in place. Null means
     * the next result is taken as the first page.
     */
    private SuperNoteListData currentCloudNoteData;

    @Override
    public void onFragmentCreated() {
        // All three ViewModels are scoped to the activity, so selection, loading and note events
        // are shared with the other screens of that activity.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
        superNoteViewModel = new ViewModelProvider(requireActivity()).get(SuperNoteViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCloudNoteListBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // Invalidation requests are ignored while the fragment is not resumed; onResume reloads on
        // its own when data is missing or SuperNoteViewModel.hasChangedData is set.
        mainViewModel.filePresenter.getInvalidateFragment().observe(getViewLifecycleOwner(), aBoolean -> {
            if (!isResumed()) {
                return;
            }
            refreshNotes(false);
        });
        // Any change in sync state, true or false, triggers a silent refresh; refreshNotes drops
        // it if a refresh is already running.
        superNoteViewModel.getRefreshingLiveData().observe(getViewLifecycleOwner(), this::onNoteSyncChanged);
        superNoteViewModel.getLoadingData().observe(getViewLifecycleOwner(), this::updateMainLoading);
        superNoteViewModel.getShareData().observe(getViewLifecycleOwner(), this::shareNote);
        superNoteViewModel.getDeleteResultData().observe(getViewLifecycleOwner(), this::handleDeleteResult);
        superNoteViewModel.getUpdateSuperNoteLiveData().observe(getViewLifecycleOwner(), this::onNoteCreated);
        // Entering select mode opens the popup at the tapped position over the adapter's current
        // list. Leaving select mode hides the popup and, when resumed, reloads the list.
        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.SelectModeInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.SelectModeInfo selectModeInfo) {
                if (selectModeInfo.isSelectMode()) {
                    if (!isResumed()) {
                        return;
                    }
                    MultiSelectPopupManager.getInstance().showAtPosition(
                            requireContext(),
                            MultiSelectFileType.CLOUD_NOTE,
                            cloudNoteAdapter.getList(),
                            selectModeInfo.getPosition()
                    );
                } else {
                    // The popup is hidden even when this fragment is not resumed, so leaving
                    // select mode always closes it.
                    MultiSelectPopupManager.getInstance().hideDialog();
                    if (isResumed()) {
                        refreshNotes(false);
                    }
                }
            }
        });
        multiSelectPopupViewModel.getFileOperationLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.FileOperationInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.FileOperationInfo info) {
                if (!isResumed()) {
                    return;
                }
                MultiSelectPopupViewModel vmSelect = multiSelectPopupViewModel;
                // The popup ViewModel is shared by several file types, so operations aimed at
                // another type are skipped here.
                if (!vmSelect.isOperatingOn(MultiSelectFileType.CLOUD_NOTE)) return;
                int operationType = info.getOperationType();
                // Codes handled here: 0 rename, 3 delete, 6 export, 10 use. Any other code falls
                // through without action.
                switch (operationType) {
                    case 0:
                        showRenameDialog();
                        break;
                    case 3:
                        confirmDeleteNotes();
                        break;
                    case 6:
                        exportNote();
                        break;
                    case 10:
                        useNote();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets paging and list state when the view goes away, so a later view starts again from the first page.
        if (cloudNotePresenter != null) {
            // Resets the presenter's paging so that a recreated view starts loading again from the
            // first page.
            cloudNotePresenter.resetPaging();
        }
        isRefreshing = false;
        isLoadingMore = false;
        currentCloudNoteData = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the spinner when there is no data yet, the list is empty, or the static
        // hasChangedData flag is set. On the first resume currentCloudNoteData is null, so the
        // first page always loads here.
        if (currentCloudNoteData == null || currentCloudNoteData.getList() == null
                || currentCloudNoteData.getList().isEmpty() || SuperNoteViewModel.hasChangedData) {
            refreshNotes(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 只负责加载数据
        loadNoteListData();
    }

    // 回调函数
    private void onNoteSyncChanged(Boolean isSyncing) {
        refreshNotes(false);
    }

    private void updateMainLoading(Boolean isLoading) {
        if (isLoading) {
            mainViewModel.showLoading();
        } else {
            mainViewModel.hideLoading();
        }
    }

    private void shareNote(ActionData actionData) {
        BaseStatisticsUtils.reportEventWithParam("note_share", "note_share_type", "云笔记列表分享");
        ShareUtils.shareByRouter(requireActivity(), actionData.url, actionData.title);
    }

    private void handleDeleteResult(SuperNoteViewModel.DeleteResult result) {
        // On finish, updateSelectMode(0, -1) leaves select mode, which in turn hides the popup and
        // reloads the list through the select-mode observer.
        if (result.isFinish()) {
            // 删除完成
            updateSelectMode(0, -1);
            if (deleteFileFragment != null) {
                deleteFileFragment.dismiss();
            }
            if (result.isAllSuccess()) {
                ToastUtils.showShortToast(R.string.tip_delete_success);
            } else {
                ToastUtils.showShortToast(R.string.tip_delete_fail);
            }
        } else {
            // 删除中 - 更新进度
            if (deleteFileFragment != null) {
                // Percentage of finished deletions, for example 3 of 4 gives 300f / 4 = 75f, which
                // is cast to 75.
                float pro = result.getResultCount() * 100f / result.getTotalSize();
                int progress = (int) pro;
                deleteFileFragment.setDeleteNum(result.getResultCount() + "/" + result.getTotalSize());
                deleteFileFragment.setProgress(progress);
            }
        }
    }

    private void onNoteCreated(SuperNoteCreateData data) {
        // A created or updated note closes select mode; a count of 0 means select mode is off, and
        // the position is passed through unchanged.
        updateSelectMode(0, 0);
    }

    private void onSwipeRefresh() {
        refreshNotes(false);
    }

    // 辅助方法
    public final void confirmDeleteNotes() {
        // Passing false collects every selected note. Delete is the only action that works on more
        // than one note.
        List<SuperNoteItemData> dataList = getSelectedNotes(false);
        if (dataList.isEmpty()) return;
        //删除提示
        TipDetermineFragment deleteFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_TIP);
        deleteFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_determine));
        deleteFragment.setCancelText(AppConfig.getLocalizedString(R.string.tip_cancel));
        deleteFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_cloud_note_delete));
        // The listener captures the list as it was when the dialog opened, so changes to the
        // selection after that do not alter what is deleted.
        deleteFragment.setAgreeListener(() -> deleteSelectedNotes(dataList));
        // Cancelling only closes the dialog; the selection and select mode stay as they are.
        deleteFragment.setCancelListener(deleteFragment::dismiss);
        deleteFragment.show(getChildFragmentManager(), "bubbleDeleteAllCovers");
    }

    private void deleteSelectedNotes(List<SuperNoteItemData> dataList) {
        // The progress dialog is shown before the request starts, so the first progress callback
        // has a dialog to update.
        showDeleteProgress();
        superNoteViewModel.deleteNotes(dataList);
    }

    public final void exportNote() {
        List<SuperNoteItemData> dataList = getSelectedNotes(true);
        if (dataList.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("op", "export");
        // Only the first selected note is exported; opening the note page with op=export starts
        // the export there, and select mode is then closed.
        SuperNoteViewModel.openSuperNoteUrl(requireActivity(), dataList.get(0).noteKey, "", params);
        BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "首页列表已有云笔记导出");
        BaseStatisticsUtils.setNoteFunctionSource("首页列表已有云笔记导出");
        updateSelectMode(0, 0);
    }

    public final void useNote() {
        List<SuperNoteItemData> dataList = getSelectedNotes(true);
        if (dataList.isEmpty()) return;
        // Uses only the first selected note and then reports the same statistics events as a plain
        // item click.
        superNoteViewModel.shareNote(dataList.get(0));

        BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "首页列表已有云笔记分享");
        BaseStatisticsUtils.setNoteFunctionSource("首页列表已有云笔记分享");

        String noteId = dataList.get(0).noteKey;
        Map<String, String> params = new HashMap<>();
        params.put("is_success", "true");
        params.put("cloudnotes_ID", noteId);
        params.put("function_source", BaseStatisticsUtils.getNoteFunctionSource());
        BaseStatisticsUtils.reportEventWithParams("cloudnotes_use", params);
    }

    public final void showRenameDialog() {
        List<SuperNoteItemData> dataList = getSelectedNotes(true);
        if (dataList.isEmpty()) return;
        SuperNoteItemData selectedNote = dataList.get(0);
        TipInputDialogFragment fragment = new TipInputDialogFragment();
        fragment.setTitle(getString(R.string.tip_rename));
        fragment.setHintText(getString(R.string.tip_menu_rename_hint));
        fragment.setInputText(selectedNote.noteName);
        fragment.setInputConfirmListener(newName -> {
            // The rename goes to the ViewModel by note key; the typed name is passed on as
            // entered.
            applyRename(selectedNote, newName);
        });
        fragment.show(requireActivity().getSupportFragmentManager(), "SuperNoteRenameDialog");
    }

    private void applyRename(SuperNoteItemData data, String newName) {
        superNoteViewModel.renameNote(data.noteKey, newName);
    }

    public final void showDeleteProgress() {
        // An older dialog is dismissed only when it is still resumed; in every case the reference
        // is replaced by the new dialog below.
        if (deleteFileFragment != null && deleteFileFragment.isResumed()) {
            deleteFileFragment.dismiss();
            deleteFileFragment = null;
        }
        String loadingTip = AppConfig.getLocalizedString(R.string.tip_deleting);
        // The counter reads 0/1 until the first progress result replaces it with the real
        // done/total count.
        deleteFileFragment = OperateFileProgressFragment.newInstance(loadingTip, "0/1");
        deleteFileFragment.show(getChildFragmentManager(),"CloudNotesDeleteFileFragment");
    }

    public final void updateSelectMode(int selectedCount, int position) {
        // Any count above zero turns select mode on; zero turns it off. For example, (1, 5) enters
        // select mode anchored at row 5.
        boolean isSelectMode = selectedCount > 0;
        multiSelectPopupViewModel.setSelectModeWithPosition(isSelectMode, position);
    }

    /**
     * Returns an empty list when the fragment is detached, not resumed, offline, not in select
     * mode or has no selection, and shows a message in the offline and no-selection cases. With
     * onlyOne set and two or more notes selected, it shows a single-file toast and returns empty,
     * so the calling action does nothing. Entries that are not SuperNoteItemData are skipped.
     */
    public final List<SuperNoteItemData> getSelectedNotes(boolean onlyOne) {
        List<SuperNoteItemData> result = new ArrayList<>();

        if (getActivity() == null) {
            LogUtils.logDebug(TAG, "getActivity() is null");
            return result;
        }

        if (!isResumed()) {    // 是否在前台
            return result;
        }

        if (isDetached()) {  // 是否已分离
            return result;
        }

        // Every action needs the network, so the check runs before the selection is read and stops
        // all of them when offline.
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            String tip = AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network);
            showMessage2(tip);
            return result;
        }

        MultiSelectPopupViewModel model = multiSelectPopupViewModel;
        // Outside select mode the result is empty and no message is shown.
        if (!model.isSelectMode()) return result;
        List<FileItemWrapper> selectedFiles = model.getSelectedFilesLiveData().getValue();
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            String tip = AppConfig.getLocalizedString(R.string.tip_select_file_please);
            showError(tip);
            return result;
        }
        if (onlyOne && selectedFiles.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
        } else {
            if (!onlyOne) {
                for (FileItemWrapper wrapper : selectedFiles) {
                    if (wrapper != null && wrapper.getFileData() instanceof SuperNoteItemData) {
                        result.add((SuperNoteItemData) wrapper.getFileData());
                    }
                }
            } else {
                FileItemWrapper wrapper = selectedFiles.get(0);
                if (wrapper != null && wrapper.getFileData() instanceof SuperNoteItemData) {
                    SuperNoteItemData mCurrCloudNoteItemData = (SuperNoteItemData) wrapper.getFileData();
                    if (mCurrCloudNoteItemData == null) return result;
                    result.add(mCurrCloudNoteItemData);
                }
            }
        }
        return result;
    }

    public void refreshNotes(boolean showRefreshAnim) {
        // Calls made while a refresh is running are dropped, not queued; the running request's
        // result clears the flag.
        if (cloudNotePresenter == null || isRefreshing) {
            return;
        }

        if (showRefreshAnim) {
            // The spinner is only turned on when asked for; swipe refresh already shows its own,
            // and hideRefreshing always turns it off.
            binding.swipeRefreshNote.setRefreshing(true);
        }

        isRefreshing = true;
        // Refresh passes true and loadMore passes false; the presenter uses this flag when
        // requesting the list.
        cloudNotePresenter.loadNoteListWithDefaults(true);
    }

    public final void hideRefreshing() {
        // Clears both flags after every result, empty or not, so that paging and refresh can start
        // again.
        isRefreshing = false;
        isLoadingMore = false;
        binding.swipeRefreshNote.setRefreshing(false);
    }

    public final void loadNoteListData() {
        cloudNotePresenter = new GetCloudNoteListPresenter();

        cloudNotePresenter.getCloudNoteEvent().observe(getViewLifecycleOwner(), this::handleNoteListResult);
    }

    private void handleNoteListResult(SuperNoteListData superNoteListData) {
        handleNoteList(superNoteListData);
    }

    public final void handleNoteList(SuperNoteListData cloudNoteListData) {
        // A null, list-less or empty result shows the empty view in place of the RecyclerView.
        if (cloudNoteListData == null || cloudNoteListData.getList() == null || cloudNoteListData.getList().isEmpty()) {
            showEmptyState();
        } else {
            updateNoteList(cloudNoteListData);
            showNoteList();
        }
        hideRefreshing();
    }

    public final void updateNoteList(SuperNoteListData cloudNoteListData) {
        if (cloudNoteAdapter == null) return;

        // 如果是刷新操作或者第一页数据，直接替换
        if (isRefreshing || currentCloudNoteData == null) {
            currentCloudNoteData = cloudNoteListData;
            cloudNoteAdapter.setSuperNoteData(currentCloudNoteData);
            return;
        }

        // 加载更多操作，追加数据
        if (currentCloudNoteData.getList() == null || cloudNoteListData.getList() == null) {
            return;
        }

        // 添加新数据到现有列表
        currentCloudNoteData.getList().addAll(cloudNoteListData.getList());

        // 更新适配器
        cloudNoteAdapter.setSuperNoteData(currentCloudNoteData);
    }

    public final void showEmptyState() {
        binding.stubEmptyState.setVisibility(View.VISIBLE);
        binding.recyclerCloudNote.setVisibility(View.GONE);
    }

    public final void showNoteList() {
        binding.stubEmptyState.setVisibility(View.GONE);
        binding.recyclerCloudNote.setVisibility(View.VISIBLE);
    }


    public final void initViews() {
        binding.recyclerCloudNote.setLayoutManager(new LinearLayoutManager(requireContext()));
        cloudNoteAdapter = new CloudNoteAdapter();
        binding.recyclerCloudNote.setAdapter(cloudNoteAdapter);

        cloudNoteAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemSelectionChanged(boolean isSelected, int position) {
                // Only the first selection enters select mode, anchored at that row; later
                // selection changes while select mode is on are not handled here.
                if (isSelected && !multiSelectPopupViewModel.isSelectMode()) {
                    updateSelectMode(1, position);
                }
            }

            @Override
            public void onItemClick(SuperNoteItemData itemData, int position) {
                // A plain tap shares the note and reports the same events as the use action.
                superNoteViewModel.shareNote(itemData);

                BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "首页列表已有云笔记分享");
                BaseStatisticsUtils.setNoteFunctionSource("首页列表已有云笔记分享");

                String noteId = itemData.noteKey;
                Map<String, String> params = new HashMap<>();
                params.put("is_success", "true");
                params.put("cloudnotes_ID", noteId);
                params.put("function_source", BaseStatisticsUtils.getNoteFunctionSource());
                BaseStatisticsUtils.reportEventWithParams("cloudnotes_use", params);
            }

            @Override
            public void onItemMoreClick(SuperNoteItemData itemData, int position) {
                // The more button opens the note page with the ViewModel's menu LiveData and the
                // current tablet-mode flag.
                SuperNoteViewModel.openSuperNote(requireActivity(),
                        superNoteViewModel.getShowNotePageMenuLiveData(),
                        itemData.noteKey,
                        itemData.noteName,
                        Device.getInstance().isTabletMode());

                BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "首页列表已有云笔记");
                BaseStatisticsUtils.setNoteFunctionSource("首页列表已有云笔记");
            }
        });

        // 添加滚动监听器实现分页加载
        binding.recyclerCloudNote.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 判断是否滚动到底部
                if (!recyclerView.canScrollVertically(1) && !isLoadingMore && !isRefreshing) {
                    // 滚动到底部且不是正在加载和刷新状态
                    loadMore();
                }
            }
        });

        binding.swipeRefreshNote.setColorSchemeResources(
                R.color.fill_color_default
        );

        binding.swipeRefreshNote.setOnRefreshListener(this::onSwipeRefresh);

        // The empty view stays hidden until the first result decides between the list and the
        // empty view.
        binding.stubEmptyState.setVisibility(View.GONE);
    }

    /**
     * 加载更多数据
     */
    public final void loadMore() {
        // Stops at the last page using the presenter's hasMoreData, and never overlaps a refresh
        // or another load-more.
        if (cloudNotePresenter != null && !isLoadingMore && !isRefreshing && cloudNotePresenter.hasMoreData()) {
            isLoadingMore = true;
            cloudNotePresenter.loadNoteListWithDefaults(false);
        }
    }

    /**
     * Item callbacks from CloudNoteAdapter; initViews implements them as select, share and open.
     */
    public interface OnItemClickListener {
        void onItemSelectionChanged(boolean isSelected, int position);
        void onItemClick(SuperNoteItemData itemData, int position);
        void onItemMoreClick(SuperNoteItemData itemData, int position);
    }
}
