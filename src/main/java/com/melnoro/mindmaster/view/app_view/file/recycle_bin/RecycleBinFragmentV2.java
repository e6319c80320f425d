/*
 * Shows the user's recycle bin as a list and lets the user restore or permanently delete selected
 * entries, either as its own page or inside a search screen. Activity-scoped view models link it
 * to the rest of the screen. RecycleBinViewModel loads the bin and sends restore, delete and clear
 * requests. SearchFileModel supplies the search key and, in search mode, the loading overlay.
 * MultiSelectPopupViewModel carries the selection and the operation picked in the popup. Each
 * change ends in loadData, and its answer arrives in the recyclerEvent observer, which refills
 * fileList, toggles the empty state and hides loading.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentRecycleBinBinding;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.GetRecyclerPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.RecycleViewDivider;
import com.melnoro.util.LogUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecycleBinFragmentV2 extends EDBaseFragment {
    /**
     * Tag for the debug logs written when the network check or the restore limit stops an
     * operation.
     */
    private final String TAG = this.getClass().getName();

    /**
     * When true at the next restore result, the unlock snackbar is shown once and the flag is
     * reset.
     */
    boolean restoreFileEnough;

    FragmentRecycleBinBinding binding;
    private RecycleBinAdapterV2 adapter;
    /**
     * Rows currently shown. It is handed to the adapter in setupViews, and every later change to
     * it is followed by notifyDataSetChanged.
     */
    private List<CombinedRecyclerData> fileList = new ArrayList<>();
    private RecycleBinAdapterV2.OnListFragmentListener mListener;
    private MultiSelectPopupViewModel multiSelectPopupViewModel;

    private MainViewModel mainViewModel;
    private SearchFileModel searchFileModel;
    private RecycleBinViewModel viewModel;
    /**
     * Read from the arguments in onCreateView. It chooses between the search host's loading
     * overlay and this page's own, the empty-state variant, and whether onResume reloads.
     */
    boolean isSearchMode;

    public RecycleBinFragmentV2() {
    }

    /**
     * The flag goes into the arguments rather than a constructor parameter, so it is read back in
     * onCreateView each time the view is made.
     */
    public static RecycleBinFragmentV2 newInstance(boolean isSearchMode) {
        final Bundle args = new Bundle();
        args.putBoolean("isSearchMode", isSearchMode);
        final RecycleBinFragmentV2 fragment = new RecycleBinFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        // Every load result arrives here, whether it came from resume, refresh, login, search or a
        // finished operation, so this is the one place where loading is hidden and the
        // pull-to-refresh spinner stops.
        viewModel.getRecyclerPresenter.recyclerEvent.observe(getViewLifecycleOwner(), new Observer<GetRecyclerPresenter.RecyclerEvent>() {
            @Override
            public void onChanged(GetRecyclerPresenter.RecyclerEvent recyclerEvent) {
                fileList.clear();
                // An empty or null search text keeps every row. Otherwise the match is a
                // case-sensitive substring test on the display name: key "plan" keeps "Q1 plan"
                // but drops "Plan B".
                if(TextUtils.isEmpty(adapter.searchText))
                    fileList.addAll(recyclerEvent.getRecyclerDataList());
                else {
                    for(int i = 0; i < recyclerEvent.getRecyclerDataList().size(); i++) {
                        CombinedRecyclerData data = recyclerEvent.getRecyclerDataList().get(i);
                        if(data.getDisplayName().contains(adapter.searchText))
                            fileList.add(recyclerEvent.getRecyclerDataList().get(i));
                    }
                }
                // The empty-state stub is shown only when no row passed the filter.
                binding.stubEmptyState.setVisibility(fileList.size() == 0 ? View.VISIBLE : View.GONE);


                adapter.notifyDataSetChanged();
                binding.swipeRefreshRecycleBin.setRefreshing(false);
                hideLoading();
            }
        });
        
        AppConfig.getInstance().getAppViewModel().isLogin.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLogin) {
                // Logging in reloads the bin. Logging out empties the list without contacting the
                // server, and does so only once the adapter exists.
                if (isLogin) {
                    loadData();
                } else if (adapter != null) {
                    fileList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        searchFileModel.searchEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String key) {
                if (adapter != null)
                {
                    // Objects.equals treats two nulls as equal, so resending the current key
                    // changes nothing. A new key clears the rows and reloads, and the filter is
                    // applied when the result arrives.
                    if (!Objects.equals(adapter.searchText, key))
                    {
                        adapter.setSearchText(key);
                        fileList.clear();
                        adapter.notifyDataSetChanged();
                        showLoading();
                        loadData();
                    }
                }
            }
        });

        multiSelectPopupViewModel.getFileOperationLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.FileOperationInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.FileOperationInfo info) {
                // The popup view model is shared across the activity, so operations chosen for
                // another file list are ignored here.
                if (!multiSelectPopupViewModel.isOperatingOn(MultiSelectFileType.RECYCLE_BIN)) {
                    return;
                }
                
                switch (info.getOperationType()) {
                    // Operation type 9 leads to permanent delete and 8 to restore. Both pass true,
                    // so the user confirms first.
                    case 9:
                        deleteSelectedFiles(true);
                        break;
                    case 8:
                        restoreSelectedFiles(true);
                    default:
                        break;
                }
            }
        });
        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.SelectModeInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.SelectModeInfo selectModeInfo) {
                // The info's position is passed on as the selected count.
                updateSelectMode(selectModeInfo.isSelectMode(), selectModeInfo.getPosition());
            }
        });
        mainViewModel.getFileFooterHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                // The adapter receives the footer height that the main view model reports.
                adapter.updateFooterHeight(height);
            }
        });
        mainViewModel.filePresenter.getClearFileState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // The count is read before clearFileList empties fileList, because the clear
                // request sends the number of entries that were shown.
                int count = fileList.size();
                clearFileList();
                // Only the shown page's tap empties the server's bin, not the last value handed to a new view.
                if (isResumed()) {
                    viewModel.clearRecycleBinPresenter.clearRecycleBin(LoginConst.getInstance().getUserId(), count);
                }
            }
        });
        // The server's answer: the list shows what its bin now holds.
        ClearRecycleBinPresenter.getClearRecycleBinEvent(viewModel.clearRecycleBinPresenter).observe(getViewLifecycleOwner(), done -> loadData());

        viewModel.recoveryRecyclerPresenter.recoveryEvent.observe(getViewLifecycleOwner(), new Observer<PresenterBaseEvent>() {
            @Override
            public void onChanged(PresenterBaseEvent event) {
                // A null event is skipped, so no reload runs and no message is shown for it.
                if (event == null) {
                    return;
                }
                
                // User info is marked stale because a restore changes how much of the user's quota
                // is used. Leaving select mode also hides the popup and clears the selection
                // through updateSelectMode.
                LoginConst.getInstance().markUserInfoDirty();
                multiSelectPopupViewModel.setSelectMode(false);
                loadData();
                
                if (restoreFileEnough) {
                    restoreFileEnough = false;
                    showUnlockSnackbar();
                }
                
                // On success the localized restore message is shown; otherwise the server's error
                // text is shown.
                showError(event.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_revert_success) : event.getErrorMsg());
            }
        });
        viewModel.deleteRecyclerPresenter.deleteEvent.observe(getViewLifecycleOwner(), new Observer<PresenterBaseEvent>() {
            @Override
            public void onChanged(PresenterBaseEvent event) {
                // Like a restore, a delete marks user info stale and leaves select mode. It also
                // asks for the folder size again before reloading.
                LoginConst.getInstance().markUserInfoDirty();
                viewModel.obtainFolderSize(null);
                multiSelectPopupViewModel.setSelectMode(false);
                showError(event.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_delete_success) : event.getErrorMsg());
                loadData();
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // All four view models come from the activity, so their state outlives this fragment's
        // view and is shared with other fragments of the same activity. initListeners dereferences
        // these fields.
        viewModel = new ViewModelProvider(requireActivity()).get(RecycleBinViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        searchFileModel = new ViewModelProvider(requireActivity()).get(SearchFileModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
    }

    /**
     * Entering select mode shows the popup only while this page is resumed, so a page the user is
     * not looking at stays quiet. Leaving select mode always hides the popup and clears the shared
     * selection.
     */
    public void updateSelectMode(boolean selectMode, int selectCount) {
        if (selectMode) {
            if (isResumed()) {
                MultiSelectPopupManager.getInstance().showAtPosition(requireContext(), MultiSelectFileType.RECYCLE_BIN, adapter.getRecyclerDataList(), selectCount);
            }
        } else {
            MultiSelectPopupManager.getInstance().hideDialog();
            multiSelectPopupViewModel.clearSelectedFiles();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments or a missing key both give false, so the page defaults to its
        // standalone form.
        isSearchMode = getArguments() != null && getArguments().containsKey("isSearchMode") && getArguments().getBoolean("isSearchMode");
        binding = FragmentRecycleBinBinding.inflate(inflater, container, false);

        // setupViews needs the binding, so it must run after inflation.
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener lets it be released with the fragment. setupViews creates a new
        // one the next time a view is built.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The standalone page reloads every time it resumes. In search mode loading waits for a
        // search key instead.
        if (!isSearchMode) {
            loadData();
        }
    }


    /**
     * Asks for confirmation when showTip is true. Agreeing calls this method again with false, so
     * the network and selection checks run a second time at that point. The false path turns the
     * selection into server ids and sends a permanent delete.
     */
    public final void deleteSelectedFiles(boolean showTip) {
        if (!checkNetwork()) {
            LogUtils.logDebug(TAG, "current network exception");
            return;
        }

        List<FileItemWrapper<CombinedRecyclerData>> selectedFiles =
            multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        // With nothing selected, a hint is shown and no dialog opens.
        if (selectedFiles == null || selectedFiles.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        // 需要二次确认
        if (showTip) {
            final TipDetermineFragment tipDetermineDeleteFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_TIP);
            tipDetermineDeleteFragment.setDetermineText(
                AppConfig.getLocalizedString(R.string.tip_determine));
            tipDetermineDeleteFragment.setCancelText(
                AppConfig.getLocalizedString(R.string.tip_cancel));
            tipDetermineDeleteFragment.setTitleText(
                getString(R.string.tip_delete_file_forever));
            tipDetermineDeleteFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                @Override
                public void onAgree() {
                    deleteSelectedFiles(false);
                }
            });
            tipDetermineDeleteFragment.setCancelListener(() -> cancelDelete());
            // 监听弹窗是否消失
            tipDetermineDeleteFragment.setDismissListener(() -> {
                hideLoading();
            });
            tipDetermineDeleteFragment.show(getChildFragmentManager(), "tipDetermineDeleteFragment");
            return;
        }

        // Loading stays visible until the delete event triggers a reload and its result reaches
        // the recyclerEvent observer.
        showLoading();

        // The three lists go to deleteRecyclers in this order: file keys of coop files, coop
        // folder ids, and emmx record ids.
        final List<String> ids = new ArrayList<>();
        final List<Long> coopFolderIds = new ArrayList<>();
        final List<Integer> emmxRecordIds = new ArrayList<>();

        for (int i = 0; i < selectedFiles.size(); i++) {
            FileItemWrapper<CombinedRecyclerData> fileItem = selectedFiles.get(i);
            // Null wrappers, and wrappers whose data is not a CombinedRecyclerData, are skipped.
            if (fileItem == null || !(fileItem.getFileData() instanceof CombinedRecyclerData)) {
                continue;
            }

            CombinedRecyclerData selectedRecyclerData =
                fileItem.getFileData();
            if (selectedRecyclerData == null) {
                continue;
            }

            // 在 fileList 中查找对应的完整数据（包含 emmxFileData 等字段）
            CombinedRecyclerData recyclerData = null;
            // Each selected entry is matched against the rows now shown, using the identity of its
            // kind. Linked emmx entries and coop folders match on the coop folder id, coop files
            // on the file key, emmx folders on the path, and emmx files on the id. A selected
            // entry with no matching row adds nothing.
            for (CombinedRecyclerData item : fileList) {
                // 对于包含 emx 的数据，比较 coopFolderData 的 ID
                if (item.hasLinkedEmmxFile() && selectedRecyclerData.hasLinkedEmmxFile()) {
                    // A linked entry adds two ids: its coop folder id and its emmx record id. The
                    // break then keeps the later kind checks from adding the same row again.
                    if(item.getCoopFolderData().getId() == selectedRecyclerData.getCoopFolderData().getId()) {
                        recyclerData = item;
                        coopFolderIds.add(recyclerData.getCoopFolderData().getId());
                        emmxRecordIds.add(recyclerData.getCoopFolderData().getEmmxFileData().getId());
                        break;
                    }
                }
                if (item.isCoopFolder() && selectedRecyclerData.isCoopFolder()) {
                    if(item.getCoopFolderData().getId() == selectedRecyclerData.getCoopFolderData().getId()) {
                        recyclerData = item;
                        coopFolderIds.add(recyclerData.getCoopFolderData().getId());
                        break;
                    }
                }
                if(item.isCoopFile() && selectedRecyclerData.isCoopFile()) {
                    if(Objects.equals(item.getCoopFileData().getFileKey(), selectedRecyclerData.getCoopFileData().getFileKey())) {
                        recyclerData = item;
                        ids.add(recyclerData.getCoopFileData().getFileKey());
                        break;
                    }
                }
                if(item.isEmmxFolder() && selectedRecyclerData.isEmmxFolder()){
                    if(Objects.equals(item.getEmmxFileData().getPath(), selectedRecyclerData.getEmmxFileData().getPath())) {
                        recyclerData = item;
                        emmxRecordIds.add(recyclerData.getEmmxFileData().getId());
                        break;
                    }
                }
                if(item.isEmmxFile() && selectedRecyclerData.isEmmxFile()) {
                    if(item.getEmmxFileData().getId() == selectedRecyclerData.getEmmxFileData().getId()) {
                        recyclerData = item;
                        emmxRecordIds.add(recyclerData.getEmmxFileData().getId());
                        break;
                    }
                }
            }
        }

        viewModel.deleteRecyclers(ids, coopFolderIds, emmxRecordIds);
    }

    /**
     * Search mode uses empty state 6 and turns off pull-to-refresh, because there the content
     * follows the search key. The standalone page uses state 4.
     */
    public final void setupViews() {
        if (isSearchMode) {
            binding.stubEmptyState.setState(6);
            binding.swipeRefreshRecycleBin.setEnabled(false);
        } else {
            binding.stubEmptyState.setState(4);
        }

        binding.swipeRefreshRecycleBin.setColorSchemeResources(R.color.fill_color_default);


        // The list is vertical, with a 4-unit divider in the accent color between rows.
        RecyclerViewUtils.setSafeItemAnimator(binding.recycleviewRecycleBinList);
        binding.recycleviewRecycleBinList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycleviewRecycleBinList.addItemDecoration(new RecycleViewDivider(getContext(),
            LinearLayoutManager.VERTICAL, 4, getResources().getColor(R.color.fill_color_00C5A1)));

        mListener = new RecycleBinAdapterV2.OnListFragmentListener() {
            @Override
            public void onItemSelected(boolean isLongClick, int selectedCount) {
                // The adapter reports each click together with whether it was a long press, and
                // the shared view model turns this into the select-mode change seen by the
                // selectModeInfo observer.
                multiSelectPopupViewModel.setSelectModeWithPosition(isLongClick, selectedCount);
            }
        };
       adapter = new RecycleBinAdapterV2(getContext(), fileList, mListener);
        binding.recycleviewRecycleBinList.setAdapter(adapter);
        binding.swipeRefreshRecycleBin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新时重新加载数据
                if (!checkNetwork()) {
                    return;
                }
                loadData();
            }
        });

        // Loading shows from the first frame and is hidden when the first load result arrives.
        showLoading();
    }

    /**
     * Does nothing before setupViews has created the adapter.
     */
    public final void clearFileList() {
        if (adapter == null) {
            return;
        }
        fileList.clear();
        adapter.notifyDataSetChanged();
    }

    private void cancelDelete() {
        hideLoading();
    }
    private void cancelRestore() {
        hideLoading();
    }

    /**
     * Returns true when restoring may go ahead. A "subscription" preference of 1 or a "user_spid"
     * of 0 passes at once. Otherwise the free slots, the recycle limit minus the used count, must
     * cover the selected count, which counts as 0 when unset. Example: limit 10 and used 7 leave
     * 3, so 3 selected pass and 4 fail. A failure shows the unlock snackbar.
     */
    public boolean checkRestoreLimit() {
        if ((Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1) {
            return true;
        }

        if ((Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_spid", 0) == 0) {
            return true;
        }

        int userUsedSize = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_obj_used", 0);
        int userRecoveryLimitSize = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0);

        if (userRecoveryLimitSize - userUsedSize >= (multiSelectPopupViewModel.getSelectedCountLiveData().getValue() != null ? multiSelectPopupViewModel.getSelectedCountLiveData().getValue() : 0)) {
            return true;
        }

        showUnlockSnackbar();
        return false;
    }

    public final void hideLoading() {
        if (isSearchMode) {
            searchFileModel.hideLoading();
        } else {
            binding.framelayoutRecyclebinLoading.setVisibility(View.GONE);
        }
    }

    public final void loadData() {
        viewModel.loadRecyclers();
    }

    /**
     * Follows the same steps as deleteSelectedFiles, except that the restore limit is checked
     * right after the network and before the selection. Agreeing in the dialog reruns every check
     * with showTip false.
     */
    public final void restoreSelectedFiles(boolean showTip) {
        if (!checkNetwork()) {
            LogUtils.logDebug(TAG, "current fail on the network");
            return;
        }

        if (!checkRestoreLimit()) {
            LogUtils.logDebug(TAG, "limit file number copy");
            return;
        }


        // If the limit check shows its snackbar, this hint is not reached, because that check
        // returns first.
        List<FileItemWrapper<CombinedRecyclerData>> selectedFiles =
            multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedFiles == null || selectedFiles.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        if (showTip) {
            final TipDetermineFragment tipDetermineDeleteFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_TIP);
            tipDetermineDeleteFragment.setDetermineText(
                AppConfig.getLocalizedString(R.string.tip_determine));
            tipDetermineDeleteFragment.setCancelText(
                AppConfig.getLocalizedString(R.string.tip_cancel));
            tipDetermineDeleteFragment.setTitleText(
                getString(R.string.tip_restore_file));
            tipDetermineDeleteFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                @Override
                public void onAgree() {
                    restoreSelectedFiles(false);
                }
            });
            tipDetermineDeleteFragment.setCancelListener(() -> cancelRestore());
            // 监听弹窗是否消失
            tipDetermineDeleteFragment.setDismissListener(() -> {
                hideLoading();
            });
            tipDetermineDeleteFragment.show(getChildFragmentManager(), "tipDetermineDeleteFragment");
            return;
        }

        // Loading stays until the recovery event triggers a reload and its result reaches the
        // recyclerEvent observer.
        showLoading();

        final List<String> ids = new ArrayList<>();
        final List<Long> coopFolderIds = new ArrayList<>();
        final List<Integer> emmxRecordIds = new ArrayList<>();

        for (int i = 0; i < selectedFiles.size(); i++) {
            FileItemWrapper<CombinedRecyclerData> fileItem = selectedFiles.get(i);
            if (fileItem == null || !(fileItem.getFileData() instanceof CombinedRecyclerData)) {
                continue;
            }

            CombinedRecyclerData selectedRecyclerData =
                fileItem.getFileData();
            if (selectedRecyclerData == null) {
                continue;
            }

            // 在 fileList 中查找对应的完整数据（包含 emmxFileData 等字段）
            CombinedRecyclerData recyclerData = null;
            // Uses the same kind-by-kind matching as the delete path, so each selected entry adds
            // its ids to the lists sent to recoverRecyclers.
            for (CombinedRecyclerData item : fileList) {
                // 对于包含 emx 的数据，比较 coopFolderData 的 ID
                if (item.hasLinkedEmmxFile() && selectedRecyclerData.hasLinkedEmmxFile()) {
                    if(item.getCoopFolderData().getId() == selectedRecyclerData.getCoopFolderData().getId()) {
                        recyclerData = item;
                        coopFolderIds.add(recyclerData.getCoopFolderData().getId());
                        emmxRecordIds.add(recyclerData.getCoopFolderData().getEmmxFileData().getId());
                        break;
                    }
                }
                if (item.isCoopFolder() && selectedRecyclerData.isCoopFolder()) {
                    if(item.getCoopFolderData().getId() == selectedRecyclerData.getCoopFolderData().getId()) {
                        recyclerData = item;
                        coopFolderIds.add(recyclerData.getCoopFolderData().getId());
                        break;
                    }
                }
                if(item.isCoopFile() && selectedRecyclerData.isCoopFile()) {
                    if(Objects.equals(item.getCoopFileData().getFileKey(), selectedRecyclerData.getCoopFileData().getFileKey())) {
                        recyclerData = item;
                        ids.add(recyclerData.getCoopFileData().getFileKey());
                        break;
                    }
                }
                if(item.isEmmxFolder() && selectedRecyclerData.isEmmxFolder()){
                    if(Objects.equals(item.getEmmxFileData().getPath(), selectedRecyclerData.getEmmxFileData().getPath())) {
                        recyclerData = item;
                        emmxRecordIds.add(recyclerData.getEmmxFileData().getId());
                        break;
                    }
                }
                if(item.isEmmxFile() && selectedRecyclerData.isEmmxFile()) {
                    if(item.getEmmxFileData().getId() == selectedRecyclerData.getEmmxFileData().getId()) {
                        recyclerData = item;
                        emmxRecordIds.add(recyclerData.getEmmxFileData().getId());
                        break;
                    }
                }
            }
        }
        viewModel.recoverRecyclers(ids, coopFolderIds, emmxRecordIds);
    }

    public final void showUnlockSnackbar() {
        // The message shows the stored recycle limit, which is 0 when the preference is unset.
        String count = String.valueOf(SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0));
        final AtomicBoolean toUnlock = new AtomicBoolean(false);
        final Snackbar snackbar = Snackbar.make(binding.recycleRootView, AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, count), Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(getResources().getColor(R.color.fill_color_default))
            .setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action records an exposure statistic, opens the VIP page through
                    // middleWare from the hosting activity, and then dismisses the bar.
                    toUnlock.set(true);
                    StatisticsAppEvent.reportBuyNowExpose("App-【文件数】去购买");
                    middleWare.openVipPage(requireActivity(), "", "App-【文件数】去购买", "");
                    snackbar.dismiss();
                }
            }).show();
    }

    public final void showLoading() {
        // In search mode the search host draws the loading indicator, so this fragment's own
        // overlay is left alone there.
        if (isSearchMode) {
            searchFileModel.showLoading();
        } else {
            binding.framelayoutRecyclebinLoading.setVisibility(View.VISIBLE);
        }
    }
}
