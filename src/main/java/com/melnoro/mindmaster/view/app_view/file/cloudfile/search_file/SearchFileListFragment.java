/*
 * Shows one tab of cloud file search results, either by file name or full text depending on the
 * searchType argument. A keyword arriving through the shared SearchFileModel resets paging and
 * calls doSearch. Each returned page is merged into the model, filtered, copied into
 * searchDataList and pushed to the adapter, while scrolling requests further pages until a
 * load-end flag is set. Clicking a cloud result requests file info, then downloads, unzips and
 * opens the file through fileLauncher. Popup actions are dispatched by operation type, and the
 * full-text instance ignores them. All view models are activity-scoped, so observers filter events
 * by searchType or cloudType.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.OpeResult;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentSearchFileListBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.OperateFileProgressFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileDialogFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.RenameMapFileFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.SearchFilePaginationProviderWrapper;
import com.melnoro.mindmaster.view.app_view.file.publish.ExportSetDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.file.work_version.WorkVersionActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportContainerDialogFragment;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.ZipUtil;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchFileListFragment extends EDBaseFragment {
    /**
     * Values passed through newInstance and held in searchType. The shared SearchFileModel keys
     * the keyword, results, page size and load-end flags by them. Observers compare event types
     * against them so that one instance ignores events meant for another.
     */
    protected static int SearchTypeName = 1;
    protected static int SearchTypeAll = 2;

    /**
     * View binding inflated in onCreateView; refreshDataList checks it for null before touching
     * the empty-state stub.
     */
    FragmentSearchFileListBinding binding;

    /**
     * Current keyword, written by the searchEvent and keyword observers and read by performSearch
     * when it calls doSearch.
     */
    private String searchText = "";
    /**
     * Defaults to name search; onCreateView overwrites it from the fragment arguments.
     */
    private int searchType = SearchTypeName;
    SearchFileAdapter searchFileAdapter;
    SearchFileModel searchFileModel;
    CloudFileFragmentViewModel cloudFileFragmentViewModel;
    CopyFileViewModel copyFileViewModel;
    ShowMindFileViewModel showMindFileViewModel;
    MultiSelectPopupViewModel multiSelectPopupViewModel;
    /**
     * Held so onBackPressed and a negative copy-page value can dismiss the dialog opened by the
     * showCopyPage observer.
     */
    CopyFileDialogFragmentV2 copyFileDialogFragment;
    /**
     * Progress dialog for deleteWorks; the deleteFileResult observer feeds it progress text and
     * values and dismisses it once the operation finishes.
     */
    OperateFileProgressFragment deleteFileFragment;
    /**
     * Filtered results currently on screen. refreshDataList clears and refills this same instance,
     * and it is the list handed to the adapter and to the multi-select popup.
     */
    private List<SearchGlobalData.SearchData> searchDataList = new ArrayList<>();
    /**
     * 1 for the global package, otherwise 0. Events from CloudFileFragmentViewModel and the
     * delete-to-recycler presenter that carry another cloud type are dropped. The value is also
     * passed into deletions and the copy dialog.
     */
    int cloudType = Device.getInstance().isGlobalPackage() ? 1 : 0;

    /**
     * Set when a delete progress message reports that the free file count is exceeded, and cleared
     * at finish. The recycle-limit snackbar therefore appears once, after the whole batch rather
     * than part way through it.
     */
    boolean fileNumEnough;

    /**
     * Last cloud result and shape clicked, recorded in onItemClick just before file info is
     * requested; a null shape means 0 is sent for both page and shape ids.
     */
    SearchGlobalData.SearchData openSearchData;
    SearchGlobalData.ShapeData openShapeData;

    /**
     * Callback of the rename dialog. Only the in-memory display name is updated here; select mode
     * then ends and refreshSearchEvent makes every observing instance fetch its results again.
     */
    private void renameFile(CloudMapFileVO cloudMapFileVO, String newName) {
        cloudMapFileVO.setFileDisplayName(newName);
        multiSelectPopupViewModel.setSelectMode(false);
        searchFileModel.refreshSearchEvent();
    }

    /**
     * The type is stored under the "searchType" key that onCreateView reads; a fragment built
     * without it falls back to name search.
     */
    public static SearchFileListFragment newInstance(int searchType) {
        Bundle args = new Bundle();
        args.putInt("searchType", searchType);
        
        SearchFileListFragment fragment = new SearchFileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Input of FileContract: the file to open plus the page and shape to focus, both 0 when a
     * result has no shape target.
     */
    public class FileLauncherParam {
        CloudMapFileVO cloudMapFileVO;
        int shapeId;
        int pageId;

        /**
         * Argument order is pageId before shapeId, matching createOpenCloudIntent and every
         * FileLauncherParam built in this fragment.
         */
        public FileLauncherParam(CloudMapFileVO cloudMapFileVO, int pageId, int shapeId) {
            this.cloudMapFileVO = cloudMapFileVO;
            this.shapeId = shapeId;
            this.pageId = pageId;
        }
    }

    /**
     * Opens a cloud file in ShowContainerActivity and, on return, hands back the CloudMapFileVO
     * from the result intent. In the background it checks whether that file's download record is
     * marked modified, which starts a backup upload.
     */
    public class FileContract extends ActivityResultContract<FileLauncherParam, CloudMapFileVO> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, FileLauncherParam cloudMapFileVO) {
            // The context parameter is not used; the intent is built from requireActivity(), so
            // the fragment must still be attached when the launcher fires.
            return ShowContainerActivity
                    .createOpenCloudIntent(requireActivity(), cloudMapFileVO.cloudMapFileVO, cloudMapFileVO.pageId, cloudMapFileVO.shapeId);
        }

        @Override
        public CloudMapFileVO parseResult(int resultCode, @Nullable Intent intent) {
            // A missing result intent yields null; the launcher callback still refreshes the
            // search either way.
            if (intent == null) {
                return null;
            }
            // The file comes back under the "mapfile" extra and may be null, which the background
            // task checks before doing anything.
            CloudMapFileVO mapFile = intent.getParcelableExtra("mapfile");
            // The record check and upload run on the thread pool, so parseResult returns mapFile
            // at once while the upload may still be pending.
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    if (mapFile != null) {
                        // Progress is first set to -1 and changes to -2 only when a backup upload
                        // is about to start.
                        mapFile.setProgress(-1);
                        String fileCloudId = mapFile.getFileCloudId();
                        DownloadRecord downloadRecord;
                        // Cloud type 2 looks the file up in the store from
                        // getDropboxDownloadRecord; every other type uses getDownloadRecord. Both
                        // lookups are keyed by file id.
                        if (mapFile.getCloudType() == 2) {
                            downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                        } else {
                            downloadRecord = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
                        }
                        // A null record, or one not marked modified, needs no upload, so nothing
                        // more happens for this file.
                        if (downloadRecord != null && downloadRecord.isModified()) {
                            mapFile.setProgress(-2);
                            CloudTaskManager.getInstance()
                                    .startBackupUploadTask(mapFile, new DefaultOssTaskObserver() {
                                        @Override
                                        public void onTaskComplete(CloudTaskManager.OssTask ossTask) {
                                            super.onTaskComplete(ossTask);
                                            // Loading is hidden on completion, whatever the cloud
                                            // id comparison below decides.
                                            searchFileModel.hideLoading();
                                            try {
                                                // When the finished task's cloud id equals the one
                                                // captured before the upload, the handler returns
                                                // without syncing. Otherwise it syncs recent
                                                // documents and reports progress. Long.parseLong
                                                // throws on a non-numeric id, and the empty catch
                                                // swallows that along with any other failure.
                                                if (Objects.equals(fileCloudId, ossTask.originRequest.fileCloudId)) {
                                                    return;
                                                }
                                                searchFileModel.personalPresenter.syncRecentDocument();
                                                searchFileModel.personalPresenter.getCloudPresenter()
                                                        .onProgress(LoginConst.getInstance()
                                                                .getUserId(), Long.parseLong(ossTask.originRequest.fileCloudId));
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        @Override
                                        public void onTaskError(CloudTaskManager.OssTask ossTask, int errorCode, String errorMsg) {
                                            super.onTaskError(ossTask, errorCode, errorMsg);
                                            // The raw error message from the task is shown as is.
                                            ToastUtils.showShortToast(errorMsg);
                                            searchFileModel.hideLoading();
                                        }
                                    });
                        }
                    }
                }
            });
            return mapFile;
        }
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created. Every return, with or without a file, re-runs the current
     * search so the results reflect changes made in the editor.
     */
    ActivityResultLauncher<FileLauncherParam> fileLauncher = registerForActivityResult(new FileContract(), new ActivityResultCallback<CloudMapFileVO>() {
        @Override
        public void onActivityResult(CloudMapFileVO mapFile) {
            searchFileModel.refreshSearchEvent();
        }
    });

    @Override
    public void initViews() {
        binding.stubEmptyState.setState(7);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerviewFileList);
        binding.recyclerviewFileList.setLayoutManager(linearLayoutManager);

        // Creates the adapter once; later calls from observers only refresh its type and width.
        setupAdapter();

        // Scrolling near the end calls loadMoreFile, which stops requesting once the load-end flag
        // for this type is true.
        binding.recyclerviewFileList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreFile();
            }
        });
    }

    /**
     * 执行搜索
     */
    public final void performSearch() {
        // 重置加载状态
        searchFileModel.setLoadEnd(searchType, false);
        // Clearing the load-end flag first lets loadMoreFile fetch pages again for the new keyword
        // after an earlier search reached its end.
        searchFileModel.resetSearchState(searchType);

        // 获取页面大小并执行搜索
        Integer currentPageSize = searchFileModel.getPageSizeEvent(searchType).getValue();
        // With no page size yet, no request is sent and the results simply stay reset.
        if (currentPageSize != null) {
            searchFileModel.doSearch(1, 2, searchText, searchType, 1, currentPageSize);
        }
    }

    @Override
    public void initListeners() {
        // Every observing instance runs a search for its own type on the same keyword. Before
        // searching, it records the keyword both in the model and in searchText and passes it to
        // the adapter.
        searchFileModel.searchEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                searchFileModel.showLoading();
                searchFileModel.setKeyword(searchType, keyword);
                searchText = keyword;
                setupAdapter();
                searchFileAdapter.setSearchText(searchText);

                // 执行搜索
                performSearch();
            }
        });
        // Receives one page of results at a time. The presenter is shared, so pages for another
        // search type are discarded before loading is hidden.
        searchFileModel.searchFilePresenter
                .getSearchFileEvent()
                .observe(getViewLifecycleOwner(),
                        new Observer<SearchFilePresenter.SearchFileEvent>() {
                            @Override
                            public void onChanged(SearchFilePresenter.SearchFileEvent searchFileEvent) {
                                if (searchFileEvent
                                        .getSearchType() != searchType) {
                                    return;
                                }
                                searchFileModel.hideLoading();
                                // A successful response with a payload merges the page. A null
                                // list or a failed request ends paging, and the results are
                                // cleared first when the page was 1.
                                if (searchFileEvent
                                        .isSuccess() && searchFileEvent
                                        .getSearchGlobalData() != null) {
                                    // 判断是否为第一页（新搜索）
                                    boolean isFirstPage = searchFileEvent
                                            .getPage() == 1;

                                    // Page 1 means a fresh search, so its results replace whatever
                                    // the model held; later pages are appended to the same
                                    // per-type list.
                                    List<SearchGlobalData.SearchData> dataList = searchFileEvent
                                            .getSearchGlobalData()
                                            .getList();
                                    if (dataList != null) {
                                        // 如果是第一页（新搜索），先清空之前的数据
                                        if (isFirstPage) {
                                            searchFileModel.clearSearchResults(searchType);
                                        }
                                        
                                        // 添加数据到 Model
                                        searchFileModel.addSearchResults(searchType, dataList);

                                        // 检查是否加载完成
                                        // 获取当前的搜索结果总数
                                        List<SearchGlobalData.SearchData> currentResults = searchFileModel.getResultsEvent(searchType).getValue();
                                        // Totals are read back from the model after the append, so
                                        // currentResults already includes this page.
                                        Integer currentPageSize = searchFileModel.getPageSizeEvent(searchType).getValue();
                                        
                                        if (currentResults != null && currentPageSize != null) {
                                            // 判断是否已加载所有数据：
                                            // 1. 当前数据总数 >= 服务端总数
                                            // 2. 当前页返回的数据为空
                                            // 3. 当前页数据不足pageSize（最后一页）
                                            boolean isAllDataLoaded = currentResults.size() >= searchFileEvent.getSearchGlobalData()
                                                    .getCount();
                                            boolean isCurrentPageEmpty = dataList.size() == 0;
                                            // A short page counts only after page 1 and only when
                                            // it is non-empty; an empty page is covered by the
                                            // previous flag.
                                            boolean isLastPageIncomplete = dataList.size() > 0 && 
                                                dataList.size() < currentPageSize && 
                                                searchFileEvent.getPage() > 1;
                                            
                                            // 记录分页信息用于调试
                                            LogUtils.logInfo("SearchFile", 
                                                "Page: " + searchFileEvent.getPage() + 
                                                ", CurrentDataSize: " + currentResults.size() + 
                                                ", ServerTotal: " + searchFileEvent.getSearchGlobalData().getCount() + 
                                                ", CurrentPageSize: " + dataList.size() + 
                                                ", PageSize: " + currentPageSize +
                                                ", isDataComplete: " + isAllDataLoaded +
                                                ", isCurrentPageEmpty: " + isCurrentPageEmpty +
                                                ", isLastPageIncomplete: " + isLastPageIncomplete);

                                            // Any one condition ends paging. With page size 20 and
                                            // a server count of 45, pages 1 and 2 bring 20 each, a
                                            // total of 40, so paging continues. Page 3 brings 5,
                                            // the total reaches 45, and paging ends. A first page
                                            // of 12 with a count of 12 ends through the total
                                            // check, since the short-page rule skips page 1.
                                            if (isAllDataLoaded || isCurrentPageEmpty || isLastPageIncomplete) {
                                                searchFileModel.setLoadEnd(searchType, true);
                                                LogUtils.logInfo("SearchFile", "Set load end to true");
                                            }
                                        }
                                    } else {
                                        // DataList为空，如果是第一页，也要清空数据
                                        if (isFirstPage) {
                                            searchFileModel.clearSearchResults(searchType);
                                            LogUtils.logInfo("SearchFile", "DataList is null, cleared search data for fresh search");
                                        }
                                        // A null list is treated as the last page even after page
                                        // 1, so scrolling stops requesting more.
                                        searchFileModel.setLoadEnd(searchType, true);
                                        LogUtils.logInfo("SearchFile", "DataList is null, set load end to true");
                                    }
                                } else {
                                    // 搜索失败，如果是第一页，清空数据
                                    if (searchFileEvent.getPage() == 1) {
                                        searchFileModel.clearSearchResults(searchType);
                                        LogUtils.logInfo("SearchFile", "Search failed, cleared search data for fresh search");
                                    }
                                    // Failure also sets load end, so scrolling does not retry a
                                    // failed later page; a new keyword through performSearch
                                    // clears the flag again.
                                    searchFileModel.setLoadEnd(searchType, true);
                                    LogUtils.logInfo("SearchFile", "Search failed, set load end to true");
                                }

                                // 使用过滤后的结果刷新列表
                                refreshDataList();
                            }
                        });
        // Opens or closes the multi-select popup. Only a resumed instance reacts, and only when
        // the extra data carries its own searchType, as set by onFlagToggled. A null extra becomes
        // 0, which matches neither type constant.
        multiSelectPopupViewModel.getSelectModeInfoLiveData()
                .observe(getViewLifecycleOwner(),
                        new Observer<MultiSelectPopupViewModel.SelectModeInfo>() {
                            @Override
                            public void onChanged(MultiSelectPopupViewModel.SelectModeInfo selectModeInfo) {
                                if (!isResumed()) {
                                    return;
                                }
                                if (selectModeInfo.isSelectMode()) {
                                    int selectSearchType = selectModeInfo.getExtraData() != null
                                            ? (Integer) selectModeInfo.getExtraData() : 0;
                                    if (selectSearchType != searchType) {
                                        return;
                                    }
                                    // When the popup is already showing, nothing is done.
                                    // Otherwise it is opened with the live searchDataList, a
                                    // pagination wrapper built from the shared model and this
                                    // type, and the tapped position.
                                    if (!MultiSelectPopupManager.getInstance()
                                            .isShowing()) {

                                        SearchFilePaginationProviderWrapper paginationProvider =
                                                new SearchFilePaginationProviderWrapper(searchFileModel, searchType);
                                        MultiSelectPopupManager.getInstance()
                                                .showWithSearch(requireContext(),
                                                                MultiSelectFileType.SEARCH_FILE,
                                                                searchDataList,
                                                                paginationProvider,
                                                                selectModeInfo.getPosition());
                                    }
                                } else {
                                    // Leaving select mode hides the popup for any resumed
                                    // instance, whatever the extra data.
                                    if (MultiSelectPopupManager.getInstance()
                                            .isShowing()) {
                                        MultiSelectPopupManager.getInstance()
                                                .hideDialog();
                                    }
                                }
                            }
                        });
        // Runs actions chosen in the popup. Only the name-search instance handles them, and only
        // while the popup is operating on SEARCH_FILE items. Each server-bound branch first checks
        // the network.
        multiSelectPopupViewModel.getFileOperationLiveData()
                .observe(getViewLifecycleOwner(),
                        new Observer<MultiSelectPopupViewModel.FileOperationInfo>() {
                            @Override
                            public void onChanged(MultiSelectPopupViewModel.FileOperationInfo fileOperationInfo) {
                                if (searchType == SearchTypeAll) {
                                    return;
                                }
                                if (!multiSelectPopupViewModel.isOperatingOn(MultiSelectFileType.SEARCH_FILE)) {
                                    return;
                                }
                                switch (fileOperationInfo.getOperationType()) {
                                    // Deletion also checks the recycle limit against the selected
                                    // count before deleteSelectedFiles sends everything in one
                                    // request.
                                    case 3:
                                        // 删除
                                        if (!checkNetwork()) {
                                            return;
                                        }
                                        if (!checkRecycleLimit()) {
                                            return;
                                        }
                                        deleteSelectedFiles();
                                        break;
                                    // These actions need a full CloudMapFileVO, so the object path
                                    // is sent to requestFileInfo with 0 as the last argument;
                                    // onItemClick sends 1 there. The file-info observers open a
                                    // file on flag 1 and otherwise call handleMenuOperation, which
                                    // reads the pending operation type.
                                    case 0:
                                    case 5:
                                    case 6:
                                        // 重命名、发布、导出：先获取文件信息
                                        if (!checkNetwork()) {
                                            return;
                                        }
                                        List<Object> selectedFiles = multiSelectPopupViewModel
                                                .getSelectedFilesLiveData().getValue();
                                        // Exactly one selected item is required. With none, an
                                        // error is shown; with more than one, a toast is shown
                                        // when a context is available.
                                        if (selectedFiles == null || selectedFiles
                                                .size() == 0) {
                                            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
                                            return;
                                        } else if (selectedFiles.size() > 1 && getContext() != null) {
                                            ToastUtils.showToast(getContext(),
                                                    AppConfig.getLocalizedString(R.string.tip_only_ope_one_file),
                                                    false);
                                            return;
                                        }
                                        // Popup selections arrive as FileItemWrapper objects, and
                                        // only wrappers that hold SearchData are acted on.
                                        FileItemWrapper selectFile = (FileItemWrapper) selectedFiles.get(0);
                                        if (selectFile != null && selectFile.getFileData() instanceof SearchGlobalData.SearchData) {
                                            SearchGlobalData.SearchData realFile = (SearchGlobalData.SearchData) selectFile.getFileData();
                                            if (realFile == null) {
                                                return;
                                            }
                                            searchFileModel.requestFileInfo(realFile.getObj_path(), 0,0,0);
                                            searchFileModel.showLoading();
                                        }
                                        break;
                                    case 4:
                                        // 历史版本
                                        if (!checkNetwork()) {
                                            return;
                                        }
                                        List<Object> selectedFilesVersion = multiSelectPopupViewModel
                                                .getSelectedFilesLiveData().getValue();
                                        if (selectedFilesVersion == null || selectedFilesVersion
                                                .size() == 0) {
                                            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
                                            return;
                                        } else if (selectedFilesVersion.size() > 1 && getContext() != null) {
                                            ToastUtils.showToast(getContext(),
                                                    AppConfig.getLocalizedString(R.string.tip_only_ope_one_file),
                                                    false);
                                            return;
                                        }
                                        FileItemWrapper selectFileVersion = (FileItemWrapper) selectedFilesVersion.get(0);
                                        if (selectFileVersion != null && selectFileVersion.getFileData() instanceof SearchGlobalData.SearchData) {
                                            SearchGlobalData.SearchData realFile = (SearchGlobalData.SearchData) selectFileVersion.getFileData();
                                            if (realFile == null) {
                                                return;
                                            }
                                            BoardEventHelper.getInstance().trackEntryEvent("historversion_entry_click", "文件页列表");
                                            Intent intent = new Intent(getActivity(), WorkVersionActivity.class);
                                            intent.putExtra(AppConfig.getLocalizedString(R.string.version_mind_obj), realFile.getObj_path());
                                            getActivity().startActivity(intent);
                                        }
                                        break;

                                    case 10:
                                        // 分享
                                        if (!checkNetwork()) {
                                            return;
                                        }
                                        List<Object> selectedShareFiles = multiSelectPopupViewModel
                                                .getSelectedFilesLiveData().getValue();
                                        if (selectedShareFiles == null || selectedShareFiles
                                                .size() == 0) {
                                            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
                                            return;
                                        } else if (selectedShareFiles.size() > 1 && getContext() != null) {
                                            ToastUtils.showToast(getContext(),
                                                    AppConfig.getLocalizedString(R.string.tip_only_ope_one_file),
                                                    false);
                                            return;
                                        }
                                        FileItemWrapper selectShareFile = (FileItemWrapper) selectedShareFiles.get(0);
                                        if (selectShareFile != null && selectShareFile.getFileData() instanceof SearchGlobalData.SearchData) {
                                            SearchGlobalData.SearchData realFile = (SearchGlobalData.SearchData) selectShareFile.getFileData();
                                            if (realFile == null) {
                                                return;
                                            }
                                            searchFileModel.requestFileInfo(realFile.getObj_path(), 0,0, 0
                                            );
                                            searchFileModel.showLoading();
                                        }

                                        break;
                                    case 1:
                                        // Checks the remaining file quota against the selected
                                        // count, then asks for copy page 0. The showCopyPage
                                        // observer opens the copy dialog for any non-negative
                                        // value.
                                        if (!checkNetwork()) {
                                            return;
                                        }
                                        if (!checkFileNumLimit()) {
                                            return;
                                        }
                                        searchFileModel.filePresenter.setShowCopyPage(0);
                                        break;

                                    case 2:
                                        // Same flow as the case above, but with the recycle-limit
                                        // check and copy page 1.
                                        if (!checkNetwork()) {
                                            return;
                                        }
                                        if (!checkRecycleLimit()) {
                                            return;
                                        }
                                        searchFileModel.filePresenter.setShowCopyPage(1);
                                        break;
                                    case 11:
                                        // This case hands the choice back to the popup manager
                                        // without touching any files here.
                                        MultiSelectPopupManager.getInstance().onSelectOperation();
                                        break;

                                }
                            }
                        });

        // 监听关键词变化
        searchFileModel.getKeywordEvent(searchType).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                // A null keyword keeps the previous searchText.
                if (keyword != null) {
                    searchText = keyword;
                }
            }
        });

        // File info from the OSS presenter is handled only outside the global package, and the AWS
        // observer below handles only the global package, so exactly one of them reacts.
        searchFileModel.ossGetFileInfoPresenter.getFileInfoEvent
                .observe(this, new Observer<OssGetFileInfoPresenter.FileInfoEvent>() {
                    @Override
                    public void onChanged(OssGetFileInfoPresenter.FileInfoEvent fileInfoEvent) {
                        if (Device.getInstance().isGlobalPackage()) {
                            return;
                        }
                        CloudMapFileVO cloudMapFileVO = fileInfoEvent.getCloudMapFileVO();

                        // Flag 1 with a file downloads it and opens it at the requested page and
                        // shape. Any other case, including a null file, goes to
                        // handleMenuOperation, which hides loading and returns on null.
                        if (fileInfoEvent.getFlag() == 1 && cloudMapFileVO != null) {
                            downloadAndOpenFile(cloudMapFileVO, fileInfoEvent.getPageId(), fileInfoEvent.getShapeId());
                        } else {
                            handleMenuOperation(cloudMapFileVO);
                        }
                    }
                });

        searchFileModel.awsGetFileInfoPresenter.getFileInfoEvent
                .observe(this, new Observer<AwsGetFileInfoPresenter.FileInfoEvent>() {
                    @Override
                    public void onChanged(AwsGetFileInfoPresenter.FileInfoEvent fileInfoEvent) {
                        // Mirror of the OSS observer, active only in the global package.
                        if (!Device.getInstance().isGlobalPackage()) {
                            return;
                        }
                        CloudMapFileVO cloudMapFileVO = fileInfoEvent.getCloudMapFileVO();

                        if (fileInfoEvent.getFlag() == 1 && cloudMapFileVO != null) {
                            downloadAndOpenFile(cloudMapFileVO, fileInfoEvent.getPageId(), fileInfoEvent.getShapeId());
                        } else {
                            handleMenuOperation(cloudMapFileVO);
                        }
                    }
                });

        // Called when a file is ready to open. Entry-source statistics are set first; an encrypted
        // file goes through a password dialog before launch, while a plain file launches at once.
        searchFileModel.personalPresenter.getOpenMindFileEvent()
                .observe(this, new Observer<PersonalPresenter.OpenMindFileEvent>() {
                    @Override
                    public void onChanged(PersonalPresenter.OpenMindFileEvent openMindFileEvent) {
                        StatisticsAppEvent.setOpenEntrySource("文件页搜索列表");
                        openMindFileEvent.setEntrySource("文件页搜索列表");
                        StatisticsAppEvent.onOpenMindFile(openMindFileEvent);
                        CloudMapFileVO mapFile = openMindFileEvent.mapFile;
                        if (mapFile != null && MapFileUtil.isEncrypted(mapFile)) {
                            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_Open_With_Pwd_tip);
                            tipDetermineFragment.setTitleText(getString(R.string.tip_encrypt_file));
                            tipDetermineFragment.setContentText(getString(R.string.tip_encrypt_need_password));
                            tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                            tipDetermineFragment.setCancelText(getString(R.string.cancel));
                            tipDetermineFragment.setMapFile(mapFile);
                            tipDetermineFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
                                @Override
                                public void onDecryptSuccess() {
                                }

                                @Override
                                public void onDecryptWithPassword(String password) {
                                    // The launch after a password is entered uses the page and
                                    // shape ids carried by the event.
                                    fileLauncher.launch(new FileLauncherParam(mapFile,
                                            openMindFileEvent.pageId,
                                            openMindFileEvent.shapeId));
                                    searchFileModel.hideLoading();
                                }
                            });
                            tipDetermineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                                @Override
                                public void cancel() {
                                    // When the file was unzipped for this opening, cancelling
                                    // deletes its extracted directory and logs the removal, so the
                                    // extracted copy does not stay on disk.
                                    if (openMindFileEvent.isUnzipNow) {
                                        FileManage.deleteDirectory(new File(MapFileUtil.getFileBasePath(mapFile)));
                                        FileLogUtil.logRequest(mapFile.getFileLocalPath() + "[cache]", 0, false,
                                                "解密文件失败，删除缓存目录");
                                    }
                                    searchFileModel.hideLoading();
                                }
                            });
                            tipDetermineFragment.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                                @Override
                                public void dismiss() {
                                    // Dismissing the dialog performs the same cleanup as
                                    // cancelling it.
                                    if (openMindFileEvent.isUnzipNow) {
                                        FileManage.deleteDirectory(new File(MapFileUtil.getFileBasePath(mapFile)));
                                        FileLogUtil.logRequest(mapFile.getFileLocalPath() + "[cache]", 0, false,
                                                "解密文件失败，删除缓存目录");
                                    }
                                    searchFileModel.hideLoading();
                                }
                            });
                            tipDetermineFragment.show(getChildFragmentManager(), "openEncryptFileFragment");
                        } else {
                            // An unencrypted file opens directly, and loading is hidden as the
                            // launch starts.
                            fileLauncher.launch(new FileLauncherParam(mapFile,
                                    openMindFileEvent.pageId,
                                    openMindFileEvent.shapeId));
                            searchFileModel.hideLoading();
                        }
                    }
                });

        // Only the name-search instance shows the copy dialog. Any non-negative value opens a new
        // CopyFileDialogFragmentV2 marked for search files, and a negative value dismisses the
        // last one.
        searchFileModel.filePresenter
                .getShowCopyPage()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        if (searchType == SearchTypeAll) {
                            return;
                        }
                        if (integer >= 0) {
                            copyFileDialogFragment =
                                    new CopyFileDialogFragmentV2(cloudType);
                            copyFileDialogFragment.setSearchFile(true);
                            copyFileDialogFragment.show(getChildFragmentManager(),
                                    "CopyFileDialogFragment");
                        } else {
                            if (copyFileDialogFragment != null) {
                                copyFileDialogFragment.dismiss();
                            }
                        }
                    }
                });

        // A finished copy operation leaves select mode and re-runs the search so the results
        // reflect it.
        copyFileViewModel.operateFinishResult
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            multiSelectPopupViewModel.setSelectMode(false);
                            searchFileModel.refreshSearchEvent();
                        }
                    }
                });

        // Only the name-search instance starts deletion. A non-empty list replaces any resumed
        // progress dialog with a new one reading "0/N" (three files give "0/3"), then sends their
        // work ids to deleteWorks in list order. An empty list just refreshes the search.
        searchFileModel.deleteOperateFileEvent
                .observe(getViewLifecycleOwner(), new Observer<List<CloudMapFileVO>>() {
                    @Override
                    public void onChanged(List<CloudMapFileVO> pFiles) {
                        if (searchType != SearchTypeAll && pFiles != null && pFiles.size() != 0) {
                            if (deleteFileFragment != null && deleteFileFragment
                                    .isResumed()) {
                                deleteFileFragment.dismiss();
                                deleteFileFragment = null;
                            }
                            deleteFileFragment = OperateFileProgressFragment
                                    .newInstance(AppConfig.getLocalizedString(R.string.tip_deleting),
                                            "0/" + pFiles.size());
                            deleteFileFragment.show(getChildFragmentManager(),
                                    "deleteFileFragment");
                            List<Integer> workIdList = new ArrayList<>();
                            for (int i = 0; i < pFiles.size(); i++) {
                                workIdList.add(pFiles.get(i)
                                        .getWorkId());
                            }
                            cloudFileFragmentViewModel.deleteWorks(workIdList);
                        } else {
                            if (pFiles != null && pFiles.size() == 0) {
                                searchFileModel.refreshSearchEvent();
                            }
                        }
                    }
                });

        // Progress and results of deleteWorks. Events for another cloud type, or arriving at the
        // full-text instance, are ignored. Messages are compared with localized strings to pick a
        // toast or to defer the limit snackbar.
        cloudFileFragmentViewModel.deleteFileResult
                .observe(getViewLifecycleOwner(), new Observer<OpeResult>() {
                    @Override
                    public void onChanged(OpeResult opeResult) {
                        if (opeResult.cloudType != cloudType) {
                            // 不属于本页面
                            return;
                        }
                        if (searchType == SearchTypeAll) {
                            return;
                        }
                        if (AppConfig.getLocalizedString(R.string.tip_sync_upload_fail)
                                .equals(opeResult.msg)) {
                            ToastUtils.showToast(getContext(),
                                    AppConfig.getLocalizedString(R.string.tip_file_ope_fail),
                                    false);
                            multiSelectPopupViewModel.setSelectMode(false);
                            searchFileModel.hideLoading();
                        } else if (AppConfig.getLocalizedString(R.string.tip_free_file_over_count)
                                .equals(opeResult.msg)) {
                            // 文件数量到上限，记录此标记，用户操作完轻提示
                            fileNumEnough = true;
                        } else if (AppConfig.getLocalizedString(R.string.tip_contain_different_file_type)
                                .equals(opeResult.msg)) {
                            // 不同文件格式文件夹流转提示
                            ToastUtils.showToast(getContext(),
                                    AppConfig.getLocalizedString(R.string.tip_contain_different_file_type),
                                    false);
                        }

                        // Progress text and value are applied on every event, before the finish
                        // check.
                        if (deleteFileFragment != null) {
                            deleteFileFragment.setDeleteNum(opeResult.progressString);
                            deleteFileFragment.setProgress(opeResult.progress);
                        }
                        if (opeResult.isError) {
                            ToastUtils.showToast(getContext(),
                                    AppConfig.getLocalizedString(R.string.tip_file_ope_fail),
                                    false);
                        }
                        // On finish, user info is marked dirty, the dialog closed, select mode
                        // ended, results reloaded and recent files flagged for update. The success
                        // toast appears only when there are no per-file errors and no error flag.
                        if (opeResult.isFinish) {
                            LoginConst.getInstance()
                                    .markUserInfoDirty();
                            if (deleteFileFragment != null) {
                                deleteFileFragment.dismiss();
                            }
                            multiSelectPopupViewModel.setSelectMode(false);
                            searchFileModel.refreshSearchEvent();
                            if (fileNumEnough) {
                                fileNumEnough = false;
                                showRecycleLimitSnackbar();
                            }
                            if (opeResult.errorResults.size() == 0 && !opeResult.isError) {
                                ToastUtils.showToast(getContext(),
                                        AppConfig.getLocalizedString(R.string.tip_delete_success),
                                        false);
                            }
                            LoginConst.shouldUpdateRecent = true;
                        }
                    }
                });
        // Result of deleteToRecycler. Server messages are matched case-insensitively against fixed
        // strings. The storage-space message also shows the recycle-limit snackbar, and a message
        // equal to "success" is shown as given.
        searchFileModel.deleteToRecyclerPresenterV2.getDeleteState()
                .observe(getViewLifecycleOwner(),
                        new Observer<DeleteToRecyclerPresenterV2.DeleteEvent>() {
                            @Override
                            public void onChanged(DeleteToRecyclerPresenterV2.DeleteEvent deleteEvent) {
                                if (deleteEvent.cloudType != cloudType) {
                                    // 不属于本页面
                                    return;
                                }
                                if (searchType == SearchTypeAll) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(deleteEvent.getErrorMsg())) {
                                    if ("storage space is not enought".equalsIgnoreCase(deleteEvent.getErrorMsg())) {
                                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_free_file_over_count));
                                        showRecycleLimitSnackbar();
                                    } else if ("file num is over limit".equalsIgnoreCase(deleteEvent.getErrorMsg())) {
                                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_free_file_over_count));
                                    } else if ("folder contain different file type".equalsIgnoreCase(deleteEvent.getErrorMsg())) {
                                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_contain_different_file_type));
                                    } else if ("success".equalsIgnoreCase(deleteEvent.getErrorMsg())) {
                                        ToastUtils.showShortToast(deleteEvent.getErrorMsg());
                                    }
                                }
                                // On success the same finishing steps as for deleteWorks run: user
                                // info marked dirty, select mode off, search refreshed, toast
                                // shown and recent files flagged.
                                if (deleteEvent.isSuccess()) {
                                    LoginConst.getInstance()
                                            .markUserInfoDirty();
                                    multiSelectPopupViewModel.setSelectMode(false);
                                    searchFileModel.refreshSearchEvent();
                                    ToastUtils.showToast(getContext(),
                                            AppConfig.getLocalizedString(R.string.tip_delete_success),
                                            false);
                                    LoginConst.shouldUpdateRecent = true;
                                }
                            }
                        });
        // Only a resumed instance reacts. The share dialog uses the file from the OSS presenter's
        // last file-info event and does nothing when there is none yet.
        showMindFileViewModel.getShareFileEvent()
                .observe(SearchFileListFragment.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (!isResumed()) {
                            return;
                        }
                        OssGetFileInfoPresenter.FileInfoEvent fileInfoEvent = searchFileModel.ossGetFileInfoPresenter.getFileInfoEvent
                                .getValue();
                        if (fileInfoEvent == null) {
                            return;
                        }
                        ShareFileDialog.newInstance(ShareFileDialog.TypeShareFile)
                                .withMapFile(fileInfoEvent.getCloudMapFileVO())
                                .show(getParentFragmentManager(),
                                        "ShareFileDialog");
                    }
                });
        // A filter change ends select mode and re-filters the held results. If paging has not
        // ended and a search result exists, one more page is requested, so the narrowed list can
        // grow without waiting for a scroll.
        searchFileModel.fileTypeEvent.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer location) {
                multiSelectPopupViewModel.setSelectMode(false);
                refreshDataList();
                Boolean isLoadEnd = searchFileModel.getLoadEndEvent(searchType).getValue();
                if (isLoadEnd == null || !isLoadEnd) {
                    // 尚未加载完且已有搜索结果时继续加载
                    if (searchFileModel.searchFilePresenter.getSearchFileEvent().getValue() != null) {
                        loadMoreFile();
                    }
                }
            }
        });
        
        // 监听底部高度变化，更新适配器
        searchFileModel.footerHeightEvent.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                if (searchFileAdapter != null) {
                    searchFileAdapter.updateFooterHeight(height);
                }
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // All view models come from the activity's store, so this fragment shares state with other
        // instances and with the screens that post search and selection events. cloudType is set
        // on the cloud view model here.
        searchFileModel = new ViewModelProvider(getActivity())
                .get(SearchFileModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(getActivity())
                .get(CloudFileFragmentViewModel.class);
        cloudFileFragmentViewModel.setCloudType(cloudType);
        copyFileViewModel = new ViewModelProvider(getActivity())
                .get(CopyFileViewModel.class);
        showMindFileViewModel = new ViewModelProvider(getActivity())
                .get(ShowMindFileViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(getActivity())
                .get(MultiSelectPopupViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is registered only when the host activity provides the custom dispatcher.
        // isEnabled delegates to onBackPressed, so the check itself dismisses an open copy dialog
        // and returns true only in that case.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher()
                    .addCallback(SearchFileListFragment.this, new EDBackPressedCallback() {
                        @Override
                        public boolean isEnabled() {
                            return onBackPressed();
                        }
                    });
        }
    }

    /**
     * Returns true only while a copy dialog reference is held, and clears it so the next back
     * press passes through.
     */
    public final boolean onBackPressed() {
        if (copyFileDialogFragment != null) {
            copyFileDialogFragment.dismiss();
            copyFileDialogFragment = null;
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchFileAdapter != null) {
            // screenWidthDp is converted from dp to pixels before being given to the adapter.
            searchFileAdapter.setViewTotalWidth(DensityUtil.dp2px(getContext(),
                    newConfig.screenWidthDp));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments without the "searchType" key fall back to name search.
        if (getArguments() != null && getArguments().containsKey("searchType")) {
            searchType = getArguments().getInt("searchType");
        } else {
            searchType = SearchTypeName;
        }
        // The inflated view is not attached here; it is returned for the fragment host to attach.
        binding = FragmentSearchFileListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理 loading 框
        if (searchFileModel != null) {
            // Loading is driven through the activity-scoped model, so it is hidden here rather
            // than left up after this fragment is destroyed.
            searchFileModel.hideLoading();
        }
    }

    /**
     * 删除已选文件
     */
    public final void deleteSelectedFiles() {
        // The recent-files flag is set even when nothing turns out to be selected.
        LoginConst.shouldUpdateRecent = true;
        List<Object> selectedFiles = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }
        
        List<String> listFiles = new ArrayList<>();
        List<Integer> listFolders = new ArrayList<>();
        List<DeleteToRecyclerPresenterV2.DeleteData> fileLinkList = new ArrayList<>();
        
        // Only SEARCH_FILE wrappers are collected. A cloud result goes to fileLinkList with its
        // object path and size. Any other result becomes a file key, or a folder id when the key
        // is empty. One cloud file plus one result with an empty key gives one link entry and one
        // folder id.
        for (Object obj : selectedFiles) {
            if (obj instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) obj;
                if (wrapper.getFileType() == MultiSelectFileType.SEARCH_FILE) {
                    SearchGlobalData.SearchData searchData = (SearchGlobalData.SearchData) wrapper.getFileData();
                    if (searchData.isCloudFile()) {
                        DeleteToRecyclerPresenterV2.DeleteData data = new DeleteToRecyclerPresenterV2.DeleteData();
                        data.obj = searchData.getObj_path();
                        data.size = searchData.getSize();
                        fileLinkList.add(data);
                    } else {
                        // 根据搜索数据的类型判断是文件还是文件夹
                        if (TextUtils.isEmpty(searchData.getFile_key())) {
                            // 没有file_key，使用folder_id
                            listFolders.add(searchData.getFolder_id());
                        } else {
                            // 有file_key，使用file_key
                            listFiles.add(searchData.getFile_key());
                        }
                    }
                }
            }
        }

        // All three lists go to the model in one call with this page's cloudType, and the
        // delete-state observer reports the outcome.
        searchFileModel.deleteToRecycler(listFiles, listFolders, fileLinkList, cloudType);
    }

    /**
     * Idempotent: after the first call it only refreshes the search type and width, so the
     * RecyclerView binding and the listener are set up once.
     */
    public final void setupAdapter() {
        if (searchFileAdapter != null) {
            searchFileAdapter.setSearchType(searchType);
            searchFileAdapter.setViewTotalWidth(DeviceInfoUtils.getScreenWidth(getContext()));
            return;
        }
        searchFileAdapter = new SearchFileAdapter();
        searchFileAdapter.setSearchType(searchType);
        searchFileAdapter.setViewTotalWidth(DeviceInfoUtils.getScreenWidth(getContext()));
        binding.recyclerviewFileList.setAdapter(searchFileAdapter);
        searchFileAdapter.setOnSearchListener(new SearchFileAdapter.OnSearchListener() {
            @Override
            public void onFlagToggled(boolean isSelectMode, int flagIndex) {
                // searchType travels as extra data so the select-mode observer can tell which
                // instance started the selection.
                multiSelectPopupViewModel.setSelectModeWithData(
                        isSelectMode,
                        flagIndex,
                        searchType);
            }

            @Override
            public void onItemClick(SearchGlobalData.SearchData searchData, SearchGlobalData.ShapeData shapeData) {
                // The search_use event records whether the search came from history, and whether
                // the opened result is a cloud or collaborative file, separately for name and
                // full-text search.
                String searchHistory = searchFileModel.searchHistoryEvent.getValue();
                Map<String, String> params = new HashMap<>();
                params.put("search_type", TextUtils.isEmpty(searchHistory) ? "全局搜索" : "全局搜索-最近历史");
                if (searchType == SearchTypeAll) {
                    params.put("search_use_type", searchData.isCloudFile() ? "全文检索-云文件" : "全文检索-协同文件");
                } else {
                    params.put("search_use_type", searchData.isCloudFile() ? "文件名-云文件" : "文件名-协同文件");
                }
                BaseStatisticsUtils.reportEventWithParams("search_use", params);

                if (searchType == SearchTypeAll) {
                    // Opening a full-text result requires the subscription feature check to pass;
                    // otherwise the upgrade prompt shows and nothing opens.
                    if (!SubscriptionUtils.checkFeatureOrShowUpgrade(81, getChildFragmentManager())) {
                        return;
                    }
                }
                // A cloud result needs file info before download. Page and shape ids are narrowed
                // to int and default to 0 when there is no shape, and the last argument 1 makes
                // the file-info observers open the file.
                if (searchData.isCloudFile()) {
                    openSearchData = searchData;
                    openShapeData = shapeData;
                    searchFileModel.showLoading();
                    searchFileModel.requestFileInfo(searchData.getObj_path(), shapeData == null ? 0 : (int) shapeData.getPage_id(), shapeData == null ? 0 : (int) shapeData.getID(), 1);
                } else {
                    // Any other result opens in the web editor by file key, with the page and
                    // shape ids passed unnarrowed.
                    SearchFileModel.openWebEditor(getContext(), searchData.getFile_key(), searchData
                            .getFile_name(), shapeData == null ? 0 : shapeData.getPage_id(), shapeData == null ? 0 : shapeData.getID(), "文件页搜索列表");
                }
            }
        });
    }

    /**
     * 比较搜索数据是否相同
     */
    public final boolean isSameSearchData(Object obj1, SearchGlobalData.SearchData obj2) {
        // Two results match when the first is a SearchData with the same object path and file type
        // as the second. Anything else, including a null second argument, does not match.
        if (obj1 instanceof SearchGlobalData.SearchData && obj2 != null) {
            SearchGlobalData.SearchData data1 = (SearchGlobalData.SearchData) obj1;
            return data1.getObj_path().equals(obj2.getObj_path()) && data1.getFile_type() == obj2
                    .getFile_type();
        }
        return false;
    }

    /**
     * 刷新数据列表
     */
    public final void refreshDataList() {
        // 获取WLP当前已选中的标记
        List<Object> wlpSelectedFiles = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        // The selection is captured before the list is rebuilt, so syncSelectedItems can compare
        // it with the new results.
        if (wlpSelectedFiles == null) {
            wlpSelectedFiles = new ArrayList<>();
        }

        // 获取当前搜索结果并过滤
        List<SearchGlobalData.SearchData> filteredResults = searchFileModel.filterResults(searchType);
        // This instance is reused: it was also passed to showWithSearch, and it is sent again to
        // setList and to updateFilesByType below.
        searchDataList.clear();
        if (filteredResults != null) {
            searchDataList.addAll(filteredResults);
        }

        // 重新设置Adapter
        setupAdapter();

        // 刷新RecyclerView
        if (searchFileAdapter != null) {
            searchFileAdapter.setList(searchDataList);
        }

        // 更新空状态显示
        if (binding != null) {
            // The empty state shows whenever filtering leaves no rows, even when unfiltered
            // results exist.
            binding.stubEmptyState.setVisibility(searchDataList.size() > 0 ? View.GONE : View.VISIBLE);
        }

        // 同步选中状态：恢复WLP对文件的选中标记
        syncSelectedItems(wlpSelectedFiles);

        // 如果SelectMode开启，更新WLP的显示
        if (multiSelectPopupViewModel.isSelectMode()) {
            // The popup's file list is updated with the new results only in select mode.
            refreshMultiSelectPopup();
        }
    }

    /**
     * 同步选中项：恢复WLP对文件的选中标记
     */
    public final void syncSelectedItems(List<Object> wlpSelectedFiles) {
        // A null or empty selection returns without redrawing the adapter.
        if (wlpSelectedFiles == null || wlpSelectedFiles.isEmpty()) {
            return;
        }

        // 遍历已选中的项目
        for (Object selectedItem : wlpSelectedFiles) {
            if (selectedItem instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) selectedItem;
                Object selectedData = wrapper.getFileData();
                // Wrappers not marked selected are skipped; each remaining one is compared with
                // the visible rows by object path and file type, stopping at the first match.
                if (!wrapper.isSelected()) {
                    continue;
                }
                // 在当前搜索结果中查找相同的项目
                for (int i = 0; i < searchDataList.size(); i++) {
                    SearchGlobalData.SearchData filteredData = searchDataList.get(i);
                    if (isSameSearchData(selectedData, filteredData)) {
                        // 确保在当前列表中也是选中状态
                        if (!wrapper.isSelected()) {
                            wrapper.setSelected(true);
                            // 将选中的项目添加到WLP的选中列表中
                            multiSelectPopupViewModel.addSelectedFile(selectedItem);
                        }
                        break;
                    }
                }
            }
        }
        
        // 刷新适配器
        if (searchFileAdapter != null) {
            // The whole adapter is redrawn after matching.
            searchFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新WLP显示
     */
    public final void refreshMultiSelectPopup() {
        // A missing or hidden popup is left alone, and any exception from the update is swallowed
        // so it cannot break the list refresh.
        try {
            MultiSelectPopupFragment wlpFragment = MultiSelectPopupManager.getInstance().getFragment();
            if (wlpFragment != null && wlpFragment.isVisible()) {
                wlpFragment.updateFilesByType(MultiSelectFileType.SEARCH_FILE, searchDataList);
            }
        } catch (Exception e) {
            // 忽略异常，不影响主流程
        }
    }

    // 加载更多文件
    public final void loadMoreFile() {
        // 检查当前类型的是否已加载完成
        Boolean currentLoadEnd = searchFileModel.getLoadEndEvent(searchType).getValue();
        LogUtils.logInfo("SearchFile", "loadMoreFile - searchType: " + searchType + ", currentLoadEnd: " + currentLoadEnd);
        // A null flag counts as not ended, so a type whose first search has not reported yet can
        // still request more.
        if (currentLoadEnd != null && currentLoadEnd) {
            LogUtils.logInfo("SearchFile", "Load more blocked - already load end");
            return;
        }
        LogUtils.logInfo("SearchFile", "Calling loadMoreData for searchType: " + searchType);
        // Paging state lives in the model; this method only decides whether to call it.
        searchFileModel.loadMoreData(searchType);
    }

    // 检查文件数量限制
    public final boolean checkFileNumLimit() {
        // The selected count falls back to 0 when the live data holds no value.
        int selectedCount = 0;
        if (multiSelectPopupViewModel
                .getSelectedCountLiveData()
                .getValue() != null) {
            selectedCount = multiSelectPopupViewModel
                    .getSelectedCountLiveData()
                    .getValue();
        }
        // 是付费会员，就拉到
        int isSubscribe = (int) SharedPreferenceUtil.getDefaultPreference(getContext(),
                "subscription",
                0);
        // Subscribers skip the quota check, as do users with no cached id (0) in the check below.
        if (isSubscribe == 1) {
            return true;
        }

        int userId = (int) SharedPreferenceUtil.getDefaultPreference(getContext(),
                "user_spid",
                0);
        if (userId == 0) {
            return true;
        }
        // 利用缓存进行比较
        int userObjUsed = (int) SharedPreferenceUtil
                .getDefaultPreference(getAppContext(),
                        "user_obj_used",
                        0);
        int userObjLimit = (int) SharedPreferenceUtil
                .getDefaultPreference(getAppContext(),
                        "user_recycle_limit",
                        0);
        // The quota uses only cached counters. With a limit of 10 and 8 used, selecting 2 passes
        // (2 >= 2); selecting 3 fails and shows the file-count snackbar.
        if (userObjLimit - userObjUsed >= selectedCount) {
            return true;
        }
        showFileNumLimitSnackbar();
        return false;
    }

    // 检查回收站限制
    public final boolean checkRecycleLimit() {
        // Same gate as checkFileNumLimit, but the used counter comes from the recycle-used
        // preference.
        int selectedCount = 0;
        if (multiSelectPopupViewModel
                .getSelectedCountLiveData()
                .getValue() != null) {
            selectedCount = multiSelectPopupViewModel
                    .getSelectedCountLiveData()
                    .getValue();
        }
        // 是付费会员，就拉到
        int isSubscribe = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(),
                "subscription",
                0);
        if (isSubscribe == 1) {
            return true;
        }
        int userId = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(),
                "user_spid",
                0);
        if (userId == 0) {
            return true;
        }
        // 利用缓存进行比较
        int userObjUsed = (int) SharedPreferenceUtil
                .getDefaultPreference(getAppContext(),
                        "user_recycle_used",
                        0);
        int userObjLimit = (int) SharedPreferenceUtil
                .getDefaultPreference(getAppContext(),
                        "user_recycle_limit",
                        0);
        // With a limit of 50 and 49 used, one selected item passes; two items show the
        // recycle-limit snackbar and block the action.
        if (userObjLimit - userObjUsed >= selectedCount) {
            return true;
        }
        showRecycleLimitSnackbar();
        return false;
    }

    // 显示回收站限制提示
    public void showRecycleLimitSnackbar() {
        // The number in the message comes from the cached recycle limit. The snackbar is anchored
        // to the list layout, so the view must exist.
        String limitCount = String.valueOf(SharedPreferenceUtil.getDefaultPreference(getAppContext(),
                "user_recycle_limit",
                0));
        AtomicBoolean showSubscribe = new AtomicBoolean(false);
        Snackbar snackbar = Snackbar.make(binding.constraintFileList,
                AppConfig.getLocalizedString(R.string.tip_free_file_over_recycle, limitCount),
                Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(getResources().getColor(R.color.fill_color_default));
        // The action reports a purchase exposure with this snackbar's source label, opens the VIP
        // page with the same label and dismisses the snackbar.
        snackbar.setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscribe.set(true);
                StatisticsAppEvent.reportBuyNowExpose("App-【云空间】空间不足提醒");
                middleWare.openVipPage(getContext(),
                        "",
                        "App-【云空间】空间不足提醒",
                        "");

                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    // 显示文件数量不足提示
    public void showFileNumLimitSnackbar() {
        // Same pattern as the recycle snackbar, with the file-count message and its own source
        // label; the number shown is also read from the recycle-limit preference.
        String limitCount = String.valueOf(SharedPreferenceUtil.getDefaultPreference(getAppContext(),
                "user_recycle_limit",
                0));
        AtomicBoolean showSubscribe = new AtomicBoolean(false);
        Snackbar snackbar = Snackbar.make(binding.constraintFileList,
                AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, limitCount),
                Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(getResources().getColor(R.color.fill_color_default));
        snackbar.setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscribe.set(true);
                StatisticsAppEvent.reportBuyNowExpose("App-【文件数】去购买");
                middleWare.openVipPage(getContext(),
                        "",
                        "App-【文件数】去购买",
                        "");
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    public final void openMapFile(CloudMapFileVO cloudMapFileVO, int pageId, int shapeId) {
        // A file without page content must be extracted first. A local archive of size 0 stops
        // here with loading hidden, and nothing opens.
        if (!MapFileUtil.hasPageContent(cloudMapFileVO)) {
            File file = new File(cloudMapFileVO.getFileLocalPath());
            long unZipSize = FileManage.getFileSize(file);
            if (unZipSize == 0) {
                searchFileModel.hideLoading();
                return;
            }

            // 如果文件内容为空，就需要先解压
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    // Extraction runs on the thread pool: the directory is prepared, the archive
                    // unzipped into the base path and decrypted, and the encryption flag recorded
                    // as 1 or 0. The file is then saved locally before opening. The true argument
                    // marks this freshly extracted case, while the branch below passes false.
                    FileManage.prepareDirectory(MapFileUtil.getFileBasePath(cloudMapFileVO));
                    ZipUtil.unzipFile(cloudMapFileVO.getFileLocalPath(),
                            MapFileUtil.getFileBasePath(cloudMapFileVO));
                    MapFileUtil.decryptMapFile(cloudMapFileVO);
                    cloudMapFileVO.setEncrypt(MapFileUtil.isEncrypted(cloudMapFileVO) ? 1
                            : 0);
                    Injection.getFileData().insertFile(cloudMapFileVO);
                    cloudMapFileVO.setOpenType(CloudMapFileVO.OpenType_Cloud);
                    StatisticsAppEvent.setOpenEntrySource("文件页搜索列表");
                    searchFileModel.personalPresenter.openFileAtShape(cloudMapFileVO, true, pageId, shapeId);
                }
            });
        } else {
            // Content that is already extracted opens directly with the cloud open type.
            cloudMapFileVO.setOpenType(CloudMapFileVO.OpenType_Cloud);
            StatisticsAppEvent.setOpenEntrySource("文件页搜索列表");
            searchFileModel.personalPresenter.openFileAtShape(cloudMapFileVO, false, pageId, shapeId);
        }
    }

    /**
     * 显示重命名
     */
    public final void showRenameDialog(CloudMapFileVO mapRenameFile) {
        // A null file shows nothing.
        if (mapRenameFile == null) {
            return;
        }
        RenameMapFileFragment mapNameFragment = new RenameMapFileFragment();
        mapNameFragment.setMindFile(mapRenameFile);
        mapNameFragment.setHintText(AppConfig.getLocalizedString(R.string.tip_menu_rename_hint));
        // The dialog gets an empty list of other files, and the chosen name is applied through
        // renameFile.
        mapNameFragment.setFileList(new ArrayList<>());
        mapNameFragment.setRenameListener(newName -> renameFile(mapRenameFile, newName));
        mapNameFragment.show(getChildFragmentManager(), AppConfig.getLocalizedString(R.string.savefileDialog_str));
    }

    public final void showPublishDialog(CloudMapFileVO cloudMapFileVO) {
        // Tablets get TabletPublishWorkDialog and phones get PublishWorkDialog. Both attach the
        // file, and on publish they show a one-button message and close the publish dialog.
        if (Device.getInstance()
                .isTablet()) {
            TabletPublishWorkDialog tabletPublishWorkDialog = TabletPublishWorkDialog
                    .newInstance(PublishConst.PUBLISH_TYPE_FILE);
            tabletPublishWorkDialog.setPublishMindFile(cloudMapFileVO);
            tabletPublishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
                @Override
                public void onPublish() {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment
                            .newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                    tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_publish_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                    tipDetermineFragment.show(getChildFragmentManager(),
                            "tipDetermineFragment");
                    tabletPublishWorkDialog.dismiss();
                }
            });
            tabletPublishWorkDialog.show(getChildFragmentManager(),
                    "tabletPublishWorkDialog");
        } else {
            PublishWorkDialog publishWorkDialog = PublishWorkDialog
                    .newInstance(PublishConst.PUBLISH_TYPE_FILE,
                            "新建");
            publishWorkDialog.setPublishMindFile(cloudMapFileVO);
            publishWorkDialog.setPublishListener(new PublishWorkListener() {
                @Override
                public void onPublish() {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment
                            .newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                    tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_publish_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                    tipDetermineFragment.show(getChildFragmentManager(),
                            "tipDetermineFragment");
                    publishWorkDialog.dismiss();
                }
            });
            publishWorkDialog.show(getChildFragmentManager(), "publishWorkDialog");
        }
    }

    /**
     * 处理菜单操作
     */
    public final void handleMenuOperation(CloudMapFileVO cloudMapFileVO) {
        // Loading is hidden first, so every exit clears it, including a null file or no pending
        // operation.
        searchFileModel.hideLoading();
        if (cloudMapFileVO == null) {
            return;
        }

        // The operation type is whatever the popup stored last; a null type means nothing is
        // pending.
        Integer operationType = multiSelectPopupViewModel.getOperationType();
        if (operationType == null) {
            return;
        }

        switch (operationType) {
            // Rename and publish check the network again here; share, export and the select case
            // do not.
            case 0:
                // 重命名
                if (!checkNetwork()) {
                    return;
                }
                showRenameDialog(cloudMapFileVO);
                break;

            case 5:
                // 发布
                if (!checkNetwork()) {
                    return;
                }
                StatisticsAppEvent.reportSaveButtonClick("发布",
                        "文件页搜索列表");
                showPublishDialog(cloudMapFileVO);
                break;
            // Share opens the export-with-file dialog; ShareFileDialog is shown only from the
            // share-file event observer.
            case 10:
                // 分享
                StatisticsAppEvent.reportSaveButtonClick("分享",
                        "文件页搜索列表");
                ExportSetDialog.showExportWithFile(requireActivity(), cloudMapFileVO);
                break;
            case 6:
                // 导出
                StatisticsAppEvent.reportSaveButtonClick("导出",
                        "文件页搜索列表");
                // Export opens the export container with the argument 3; if newInstance returns
                // null, nothing is shown.
                EDBaseDialogFragment dialogFragment = ExportContainerDialogFragment
                        .newInstance(cloudMapFileVO,
                                3);
                if (dialogFragment != null) {
                    dialogFragment.show(getChildFragmentManager(),
                            "ExportContainerBottomDialogFragment");
                }
                break;

            // This case re-enters select mode.
            case 11:
                multiSelectPopupViewModel.setSelectMode(true);
                break;

        }
    }

    /**
     * 下载并打开文件
     */
    public final boolean downloadAndOpenFile(CloudMapFileVO cloudMapFileVO, int pageId, int shapeId) {
        // On completion, openMapFile receives the task's originRequest, which is the file that was
        // downloaded, along with the page and shape captured here.
        searchFileModel.showLoading();
        CloudTaskManager.getInstance()
                .startDownloadTask(cloudMapFileVO, new DefaultOssTaskObserver() {
                    @Override
                    public void onTaskComplete(CloudTaskManager.OssTask ossTask) {
                        openMapFile(ossTask.originRequest, pageId, shapeId);
                    }

                    @Override
                    public void onTaskError(CloudTaskManager.OssTask ossTask, int errorCode, String errorMsg) {
                        super.onTaskError(ossTask, errorCode, errorMsg);
                        // The failure message is posted to the main thread through
                        // runOnMainThread.
                        runOnMainThread(() -> showDownloadFailed());
                    }

                    private void showDownloadFailed() {
                        showError(AppConfig.getLocalizedString(R.string.tip_download_fail));
                    }
                });
        return false;
    }
}
