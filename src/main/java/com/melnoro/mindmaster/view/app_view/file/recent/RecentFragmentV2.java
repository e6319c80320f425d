/*
 * Shows one merged "recent" list built from two sources: local or cloud map-file records, and
 * web-file records. A refresh asks recentPresenterV2 to load records. Its observer keeps the file
 * list and then asks RecentViewModel for web records. The web-record observer merges both lists,
 * hands the result to the adapter, toggles the empty state and refreshes the widget. Long-press
 * selection and bulk operations go through the activity-scoped MultiSelectPopupViewModel, whose
 * events are sent to the copy, remove, rename and open-web-file handlers. recentDataList is the
 * single list shared by the adapter, the handlers and the background removal task.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.databinding.FragmentRecentListBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.RenameMapFileFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileViewModel;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecentFragmentV2 extends EDBaseFragment {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getName();

    /**
     * All view models below are fetched from the activity's ViewModelProvider, so they are shared
     * with the other fragments of the same activity.
     */
    private MainViewModel viewModel;
    private RecentViewModel recentViewModel;
    private CopyFileViewModel copyFileViewModel;
    private WebFileViewModel webFileViewModel;
    private MultiSelectPopupViewModel multiSelectPopupViewModel;
    /**
     * Holds the last value emitted by getHasWriteStorePermission; it stays false until the first
     * emission, and while false refreshRecentList only stops the spinner.
     */
    private boolean permission;
    FragmentRecentListBinding binding;
    private CombinedAdapter adapter;
    /**
     * Merged list backing the adapter. It is replaced on every web-record emission, and changed in
     * place by clearRecentList, removeSelectedItems and the logout branch.
     */
    private List<CombinedRecentData> recentDataList = new ArrayList<>();
    /**
     * Latest file records from the recent presenter, kept until the web records arrive so both can
     * be merged together.
     */
    private List<CloudMapFileVO> recentMapFileList = new ArrayList<>();

    @Override
    public void onFragmentCreated() {
        // initListeners uses these fields, so this setup has to run before listeners are
        // registered; requireActivity throws if the fragment is not attached.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        recentViewModel = new ViewModelProvider(requireActivity()).get(RecentViewModel.class);
        copyFileViewModel = new ViewModelProvider(requireActivity()).get(CopyFileViewModel.class);
        webFileViewModel = new ViewModelProvider(requireActivity()).get(WebFileViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base-class fragmentName to the localized "recent" title.
        fragmentName = AppConfig.getLocalizedString(R.string.recent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecentListBinding.inflate(inflater, container, false);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerviewRecent);
        // The adapter starts with the current recentDataList reference; later replacements are
        // pushed through setCombinedDataList.
        adapter = new CombinedAdapter(getContext(), recentDataList, mListener);
        binding.recyclerviewRecent.setHasFixedSize(true);
        binding.recyclerviewRecent.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerviewRecent.setLayoutManager(linearLayoutManager);
        binding.recyclerviewRecent.setItemAnimator(null);
        binding.swipeRefreshRecent.setColorSchemeResources(R.color.fill_color_default);
        // Pull-to-refresh starts the same load chain as every other refresh; the spinner stops
        // when merged data arrives, or at once when permission is false.
        binding.swipeRefreshRecent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRecentList();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // 监听本地文件列表变化
        viewModel.recentPresenterV2.getRecentRecords().observe(getViewLifecycleOwner(), new Observer<FileListVOData>() {
            @Override
            public void onChanged(@Nullable FileListVOData fileVOData) {
                recentMapFileList = fileVOData.cloudMapFileVOList;
                // 当前需要等待网页端数据加载完才展示
                recentViewModel.loadWebRecords();
            }
        });

        // 监听网页端文件记录变化
        recentViewModel.getWebFileRecordPresenter.getRecordEvent().observe(getViewLifecycleOwner(), new Observer<List<WebFileRecord.RecordItem>>() {
            @Override
            public void onChanged(@Nullable List<WebFileRecord.RecordItem> recordItems) {
                // 合并本地文件和网页端文件记录
                recentDataList = RecentViewModel.mergeRecentLists(recentMapFileList, recordItems);
                binding.swipeRefreshRecent.setRefreshing(false);
                if (adapter != null) {
                    adapter.setCombinedDataList(recentDataList);
                }

                // The empty-state stub is visible for a null or zero-size merged list and hidden
                // otherwise; for example, three merged items give GONE.
                binding.stubEmptyState.setVisibility(recentDataList == null || recentDataList.size() <= 0 ? View.VISIBLE : View.GONE);

                // 刷新 Widget
                AppConfig.getInstance().refreshRecentFileWidget();
            }
        });

        viewModel.getHasWriteStorePermission().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Stores the permission flag that decides whether refreshRecentList may load
                // records.
                permission = aBoolean;
            }
        });
        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.SelectModeInfo>() {
            @Override
            public void onChanged(@Nullable MultiSelectPopupViewModel.SelectModeInfo selectModeInfo) {
                // Entering select mode shows the popup at the reported position; leaving it hides
                // the popup, so -1 is passed only as a placeholder.
                if (selectModeInfo.isSelectMode()) {
                    setMultiSelectMode(true, selectModeInfo.getPosition());
                } else {
                    setMultiSelectMode(false, -1);
                }
            }
        });

        multiSelectPopupViewModel.getFileOperationLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.FileOperationInfo>() {
            @Override
            public void onChanged(@Nullable MultiSelectPopupViewModel.FileOperationInfo operationInfo) {
                // The popup view model is shared by several file lists, so operations not aimed at
                // the RECENT list are ignored here.
                if (!multiSelectPopupViewModel.isOperatingOn(MultiSelectFileType.RECENT)) {
                    return;
                }
                // Operation codes map to handlers: 2 to prepareSelectedFiles, 7 to
                // removeSelectedItemsAsync, 0 to renameSelectedFile and 12 to openSelectedWebFile;
                // any other code does nothing here.
                switch (operationInfo.getOperationType()) {
                    case 2:
                        prepareSelectedFiles();
                        break;
                    case 7:
                        removeSelectedItemsAsync();
                        break;
                    case 0:
                        renameSelectedFile();
                        break;
                    case 12:
                        openSelectedWebFile();
                        break;
                }
            }
        });

        viewModel.filePresenter.getClearFileState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean booleanEvent) {
                // A clear-files event wipes the recent flags and empties the visible list.
                clearRecentList();
            }
        });

        viewModel.filePresenter.getInvalidateFragment().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean booleanEvent) {
                // An invalidate event reruns the full two-step load.
                refreshRecentList();
            }
        });

        viewModel.getFileFooterHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Passes the footer height emitted by MainViewModel to the adapter.
                adapter.updateFooterHeight(integer);
            }
        });

        // Logging in reloads the list. Logging out empties the list in place, leaves select mode
        // and shows the empty state, but only once the adapter exists.
        AppConfig.getInstance().getAppViewModel().isLogin.observe(getViewLifecycleOwner(), isLogin -> {
            if (isLogin) {
                refreshRecentList();
            } else {
                if (adapter != null) {
                    recentDataList.clear();
                    multiSelectPopupViewModel.setSelectMode(false);
                    binding.stubEmptyState.setVisibility(View.VISIBLE);
                    adapter.setCombinedDataList(recentDataList);
                }
            }
        });

        copyFileViewModel.operateFinishResult.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a true result reloads the list. It also marks user info dirty, leaves
                // select mode and hides the loading shown before the copy started.
                if (aBoolean) {
                    LoginConst.getInstance().markUserInfoDirty();
                    refreshRecentList();
                    multiSelectPopupViewModel.setSelectMode(false);
                    viewModel.hideLoading();
                }
            }
        });

        // Unlike the other observers, this one uses the fragment itself as lifecycle owner. Any
        // emission reloads the list, leaves select mode and hides the loading started in
        // openSelectedWebFile.
        webFileViewModel.webFile2CloudFileEvent.observe(this, data -> {
            refreshRecentList();
            multiSelectPopupViewModel.setSelectMode(false);
            viewModel.hideLoading();
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // shouldUpdateRecent is a static flag read here and reset after the reload, so each time
        // it is set it triggers one reload on resume.
        if (LoginConst.shouldUpdateRecent) {
            refreshRecentList();
            LoginConst.shouldUpdateRecent = false;
        }
    }


    /**
     * Adapter callbacks: menu requests go to the popup view model, and clicks open the file.
     */
    private CombinedAdapter.OnListRecentListener mListener = new CombinedAdapter.OnListRecentListener() {

        @Override
        public void onItemMenuRequested(boolean mutiMode, int currentPosition) {
            // The request goes through the view model; its select-mode observer then calls
            // setMultiSelectMode, which keeps all lists using the view model in step.
            multiSelectPopupViewModel.setSelectModeWithPosition(mutiMode, currentPosition);
        }

        @Override
        public void onItemClick(CombinedRecentData data, int position) {
            // A cloud item must be downloaded before it opens. A web item opens straight in the
            // web editor using its file key and name.
            if (data.isCloudFile()) {
                StatisticsAppEvent.setOpenEntrySource("文件页最近列表");
                // The loading shown here is hidden in openMapFile on every path after a successful
                // download, or in onTaskError.
                viewModel.showLoading();
                CloudTaskManager.getInstance().startDownloadTask(data.cloudMapFileVO, new DefaultOssTaskObserver() {
                    @Override
                    public void onTaskComplete(final CloudTaskManager.OssTask task) {
                        // openMapFile updates the UI and starts its own background work, so it is
                        // posted to the main thread with the task's originRequest, the
                        // CloudMapFileVO that was downloaded.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                openMapFile(task.originRequest);
                            }
                        });
                    }

                    @Override
                    public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMessage) {
                        super.onTaskError(task, errorCode, errorMessage);
                        // Posts the failure toast to the main thread after the base class has
                        // handled the error.
                        runOnMainThread(() -> showDownloadFailed());
                        viewModel.hideLoading();
                    }

                    private void showDownloadFailed() {
                        ToastUtils.showShortToast(getString(R.string.tip_download_fail));
                    }
                });
            }else {
                SearchFileModel.openWebEditor(getContext(), data.webFileRecord.getFileKey(),data.webFileRecord.getName(),0,0,"文件页最近列表");
            }
        }
    };

    /**
     * 设置多选状态
     */
    public void setMultiSelectMode(boolean multiMode, int position) {
        // The popup is only shown while the fragment is resumed; it gets the adapter's current
        // list so the selected position refers to what is on screen.
        if (multiMode) {
            if (!isResumed()) {
                return;
            }
            MultiSelectPopupManager.getInstance().showAtPosition(
                    requireContext(),
                    MultiSelectFileType.RECENT,
                    adapter.getCombinedDataList(),
                    position);
        } else {
            MultiSelectPopupManager.getInstance().hideDialog();
        }
    }

    public final void clearRecentList() {
        // When logged out there is no user id to clear flags for, so nothing changes.
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        // Recent flags for the current user are cleared in the database on a worker thread, while
        // the UI below is emptied at once without waiting.
        ThreadPoolManager.submit(() -> {
            Injection.getFileData().clearRecentFlags(LoginConst.getInstance().getUserId());
        });
        // 同时更新 UI
        deleteRecentItems(recentDataList);
        recentDataList.clear();
        multiSelectPopupViewModel.setSelectMode(false);
        binding.stubEmptyState.setVisibility(View.VISIBLE);
        adapter.setCombinedDataList(recentDataList);
    }

    /**
     * Requires the resumed state, a network connection and a non-empty selection. Selected map
     * files are matched by fileId against the current list, and web items are skipped. For
     * example, selecting only web files leaves selectedMapFiles empty, so the select-file error
     * shows and no copy page is requested.
     */
    public void prepareSelectedFiles() {
        if (!isResumed()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        List<FileItemWrapper<CombinedRecentData>> selectedItems = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedItems == null || selectedItems.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        List<MapFile> selectedMapFiles = new ArrayList<>();
        // 填充selectedMapFiles
        for (int i = 0; i < selectedItems.size(); i++) {
            FileItemWrapper<CombinedRecentData> wrapper = selectedItems.get(i);
            if (wrapper == null) {
                continue;
            }
            if (wrapper.getFileData() instanceof CombinedRecentData) {
                CombinedRecentData combinedData = wrapper.getFileData();
                if (combinedData == null || combinedData.isWebFile()) {
                    continue;
                }
                MapFile selectedMapFile = combinedData.getCloudMapFile();
                // The match is looked up in recentDataList so the MapFile object collected is the
                // one held by the displayed list.
                for (CombinedRecentData adapterData : recentDataList) {
                    if (adapterData.isWebFile()) {
                        continue;
                    }
                    MapFile adapterMapFile = adapterData.getCloudMapFile();
                    if (adapterMapFile.getFileId() == selectedMapFile.getFileId()) {
                        selectedMapFiles.add(adapterMapFile);
                        break; // 找到匹配项后退出内层循环，避免不必要的遍历
                    }
                }
            }
        }
        if (selectedMapFiles.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        // 通知主界面文件操作事件
        viewModel.filePresenter.setShowCopyPage(1);
    }


    /**
     * Entry point of the two-step load. Without permission, nothing loads and the spinner stops,
     * so a pull-to-refresh does not keep spinning.
     */
    public void refreshRecentList() {
        if (permission) {
            viewModel.recentPresenterV2.loadRecords();
        } else {
            binding.swipeRefreshRecent.setRefreshing(false);
        }
    }

    /**
     * Works on exactly one selected item: it shows loading and asks the web-file view model to
     * copy the record to the cloud. The result arrives through webFile2CloudFileEvent, which
     * reloads the list and hides the loading.
     */
    public final void openSelectedWebFile() {
        List<FileItemWrapper<CombinedRecentData>> selectedItems = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedItems == null || selectedItems.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        // With more than one item selected, a toast explains that only one file can be handled,
        // and nothing else happens.
        if (selectedItems.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }

        FileItemWrapper<CombinedRecentData> wrapper = selectedItems.get(0);
        if (wrapper == null) {
            return;
        }
        if (wrapper.getFileData() instanceof CombinedRecentData) {
            CombinedRecentData combinedData = wrapper.getFileData();
            if (combinedData == null) {
                return;
            }

            viewModel.showLoading();
            webFileViewModel.copyToCloud(combinedData.getWebFileRecord());
        }
    }

    /**
     * 异步删除选中的项目
     */
    public void removeSelectedItemsAsync() {
        if (!isResumed()) {
            return;
        }
        if (!checkNetwork()) {
            LogUtils.logDebug(TAG, "Don't network on the current");
            return;
        }
        List<FileItemWrapper<CombinedRecentData>> selectedItems = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedItems == null || selectedItems.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        // The selection list captured here is the one read from the live data at submit time.
        ThreadPoolManager.submit(() -> removeSelectedItems(selectedItems));
    }

    /**
     * Runs on a worker thread. Each selected item is matched in recentDataList by file key (web)
     * or fileId (cloud), removed and recorded; cloud items are also collected for the local recent
     * table. For example, selecting cloud id 5 and web key k removes both rows, and cloudMapFiles
     * holds one entry.
     */
    private void removeSelectedItems(List<FileItemWrapper<CombinedRecentData>> selectedItems) {
        // 记录已删除的项目
        List<CombinedRecentData> removedItems = new ArrayList<>();
        List<CloudMapFileVO> cloudMapFiles = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            FileItemWrapper<CombinedRecentData> wrapper = selectedItems.get(i);
            if (wrapper == null) {
                continue;
            }
            if (wrapper.getFileData() instanceof CombinedRecentData) {
                CombinedRecentData combinedData = wrapper.getFileData();
                if (combinedData == null) {
                    continue;
                }
                // 查找并删除对应的项目
                for (CombinedRecentData adapterData : recentDataList) {
                    if (adapterData.isWebFile() && combinedData.isWebFile()) {
                        if (Objects.equals(adapterData.getWebFileRecord().getFileKey(), combinedData.getWebFileRecord().getFileKey())) {
                            // The break right after remove is needed: going on with the for-each
                            // over a list just changed would throw
                            // ConcurrentModificationException.
                            recentDataList.remove(adapterData);
                            removedItems.add(adapterData);
                            break;
                        }
                    } else if (adapterData.isCloudFile() && combinedData.isCloudFile()) {
                        if (adapterData.getCloudMapFile().getFileId() == combinedData.getCloudMapFile().getFileId()) {
                            recentDataList.remove(adapterData);
                            removedItems.add(combinedData);
                            cloudMapFiles.add(combinedData.cloudMapFileVO);
                            break; // 找到匹配项后退出内层循环，避免不必要的遍历
                        }
                    }
                }
            }
        }
        // The view model deletes the matched records, the local recent flags are cleared for the
        // cloud files, and then the adapter refresh is posted to the main thread.
        deleteRecentItems(removedItems);
        Injection.getFileData().removeFromRecent(cloudMapFiles);
        runOnMainThread(() -> refreshRecentAdapter());
    }

    /**
     * Runs on the main thread after removal: it pushes the trimmed list, leaves select mode and
     * shows the empty state when no items remain.
     */
    private void refreshRecentAdapter() {
        adapter.setCombinedDataList(recentDataList);
        multiSelectPopupViewModel.setSelectMode(false);
        binding.stubEmptyState.setVisibility(recentDataList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Splits the items into cloud recent ids and web file keys; any item that is not a cloud file
     * is treated as a web record. For example, a cloud item with recentId 3 and a web item with
     * key a give [3] and [a]. Both delete calls are made even when one list is empty.
     */
    public final void deleteRecentItems(List<CombinedRecentData> removedItems) {
        List<Integer> cloudRecordIds = new ArrayList<>();
        List<String> webRecordFileKeys = new ArrayList<>();
        for (int i = 0; i < removedItems.size(); i++) {
            CombinedRecentData data = removedItems.get(i);
            if (data.isCloudFile()) {
                cloudRecordIds.add(data.cloudMapFileVO.getRecentId());
            } else {
                webRecordFileKeys.add(data.webFileRecord.getFileKey());
            }
        }
        recentViewModel.deleteOssRecords(cloudRecordIds);
        recentViewModel.deleteWebRecords(webRecordFileKeys);
    }

    /**
     * Renames one selected cloud file; a selected web file is ignored. The checks match
     * prepareSelectedFiles, plus the single-item rule.
     */
    public void renameSelectedFile() {
        if (!isResumed()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        List<FileItemWrapper<CombinedRecentData>> selectedItems = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedItems == null || selectedItems.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        if (selectedItems.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }

        FileItemWrapper<CombinedRecentData> wrapper = selectedItems.get(0);
        if (wrapper == null) {
            return;
        }
        if (wrapper.getFileData() instanceof CombinedRecentData) {
            CombinedRecentData combinedData = wrapper.getFileData();
            if (combinedData == null) {
                return;
            }
            if (combinedData.isWebFile()) {
                return;
            }
            List<CloudMapFileVO> cloudMapFileVOS = new ArrayList<>();
            cloudMapFileVOS.add(combinedData.getCloudMapFile());
            // Checked before the background query so the dialog is not prepared for a fragment
            // without an activity.
            if (getActivity() == null) {
                LogUtils.logDebug(TAG, "getActivity() is null");
                return;
            }
            ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    CloudMapFileVO edFile = cloudMapFileVOS.get(0);
                    // Loads the files under the same parent for the current user on a worker
                    // thread; the converted list is handed to the rename dialog as the sibling
                    // list.
                    List<MapFile> fileList = Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(), edFile.getParentId());
                    List<CloudMapFileVO> fileVOList = FileDataConverters.toCloudMapFiles(fileList);
                    // The dialog is created and shown on the main thread with the child fragment
                    // manager.
                    runOnMainThread(() -> {
                        RenameMapFileFragment renameMapFile = new RenameMapFileFragment();
                        renameMapFile.setMindFile(edFile);
                        renameMapFile.setHintText(AppConfig.getLocalizedString(R.string.tip_menu_rename_hint));
                        renameMapFile.setFileList(fileVOList);
                        renameMapFile.setRenameListener(new RenameMapFileFragment.OnRenameListener() {
                            @Override
                            public void onRenamed(String name) {
                                // The new display name is set on the same object held in the list,
                                // so notifyDataSetChanged shows it before the reload finishes.
                                edFile.setFileDisplayName(name);
                                adapter.notifyDataSetChanged();
                                refreshRecentList();
                                multiSelectPopupViewModel.setSelectMode(false);
                                viewModel.hideLoading();
                            }
                        });
                        renameMapFile.show(getChildFragmentManager(), AppConfig.getLocalizedString(R.string.savefileDialog_str));
                    });
                }
            });
        }
    }

    /**
     * Returns false for a null or non-map file, or for a local file of size zero. Returns true
     * when the file opens from existing page content or when background unzipping is started, so
     * true does not mean the file has finished opening. Loading is hidden on every path.
     */
    public final boolean openMapFile(CloudMapFileVO edFile) {
        viewModel.showLoading();
        // Continues only when isMapFile() is true; a null file or any other file returns false.
        if (edFile == null || !edFile.isMapFile()) {
            viewModel.hideLoading();
            return false;
        }
        // When the file already has page content it opens at once with no unzip, passing false
        // where the unzip path passes true.
        if (MapFileUtil.hasPageContent(edFile)) {
            edFile.setOpenType(CloudMapFileVO.OpenType_Cloud);
            StatisticsAppEvent.setOpenEntrySource("文件页最近列表");
            viewModel.personalPresenter.openCloudMindFile(edFile, false, "");
            viewModel.hideLoading();
            return true;
        }
        File file = new File(edFile.getFileLocalPath());
        if (FileManage.getFileSize(file) == 0) {
            viewModel.hideLoading();
            return false;
        }
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // The extraction folder is emptied first so files from an earlier extraction
                // cannot mix with the new unzip.
                FileManage.clearDirectory(MapFileUtil.getFileBasePath(edFile));

                // After a successful unzip, the file is decrypted and its encrypt flag is set to 1
                // or 0 from the result. The record is then stored in the local database before the
                // file opens with the flag true.
                if (ZipUtil.unzipFile(edFile.getFileLocalPath(), MapFileUtil.getFileBasePath(edFile))) {
                    MapFileUtil.decryptMapFile(edFile);
                    edFile.setEncrypt(MapFileUtil.isEncrypted(edFile) ? 1 : 0);
                    Injection.getFileData().insertFile(edFile);
                    edFile.setOpenType(CloudMapFileVO.OpenType_Cloud);
                    StatisticsAppEvent.setOpenEntrySource("文件页最近列表");
                    viewModel.personalPresenter.openCloudMindFile(edFile, true, "");
                    viewModel.hideLoading();
                } else {
                    // A failed unzip only hides the loading; no message is shown.
                    viewModel.hideLoading();
                }
            }
        });
        // Returned as soon as the background task is submitted, before the unzip result is known.
        return true;
    }

}
