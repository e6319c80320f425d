/*
 * Shows a browsable list of web files and folders, with folder navigation, sorting, search, moving
 * selected items to the recycle bin, and copying one selected item to cloud files. parentList is a
 * stack of opened folders; its top gives the folder to load, and 0 means the root. List data
 * arrives through view-model live data, and the observers set in initParams copy it into fileList
 * and the adapter. The copy flow starts in refreshFileList, whose cloud listing result reaches
 * operateOnSelectedFile, which passes it with the one selected item to copyToCloudUniqueName.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.webfile.WebFile2CloudFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityWebfileBinding;
import com.melnoro.mindmaster.databinding.PopupFileSortBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class WebFileActivity extends EDBaseActivity implements View.OnClickListener {

    MultiSelectPopupViewModel multiSelectPopupViewModel;
    WebFileViewModel webFileViewModel;
    ActivityWebfileBinding binding;
    WebFileAdapter webFileAdapter;
    List<WebFileData> fileList;
    List<WebFileData> parentList;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    private EDrawPopupWindow fileOperateWindow;
    private PopupFileSortBinding popupFileSortBinding;
    private boolean popupShowing;

    /**
     * When search returns true, the current folder is reloaded: the top of parentList, or 0 when
     * no folder is open. A null or false result leaves the list unchanged.
     */
    ActivityResultLauncher<Boolean> searchLauncher =  registerForActivityResult(new SearchContract(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean o) {
            if (null != o && o) {
                WebFileViewModel viewModel = webFileViewModel;
                int parentID = 0;
                if (null != parentList && !parentList.isEmpty()) {
                    parentID = parentList.get(parentList.size() - 1).getId();
                }
                viewModel.loadWebFiles(parentID);
            }
        }
    });
    @Override
    public void initParams() {
        multiSelectPopupViewModel = new ViewModelProvider(this).get(MultiSelectPopupViewModel.class);
        webFileViewModel = new ViewModelProvider(this).get(WebFileViewModel.class);
        // 文件列表操作
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        // Both presenters deliver their results to operateOnSelectedFile; refreshFileList picks
        // which presenter is asked.
        cloudFileFragmentViewModel.fileListPresenter.getFileListLiveData().observe(this, data -> handleFileListResult(data));
        cloudFileFragmentViewModel.awsBaseFileListPresenter.getFileListLiveData().observe(this, data -> handleAwsFileListResult(data));
        webFileViewModel.webFile2CloudFileEvent.observe(this, data -> onWebFile2CloudFileResult(data));
        webFileViewModel.getWebFilePresenter.getWebFileEvent().observe(this, new Observer<List<WebFileData>>() {
            @Override
            public void onChanged(List<WebFileData> webFileData) {
                // fileList is refilled in place because the sort observer and the empty-state
                // check read it later.
                fileList.clear();
                fileList.addAll(webFileData);
                binding.stubEmptyState.setState(0);
                // The empty-state view is shown only when the loaded folder has no entries.
                binding.stubEmptyState.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
                webFileAdapter.setFileList(webFileData);
            }
        });
        webFileViewModel.sortStateEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Resorts the list already held, without reloading it. For example, after the user
                // picks sort state 4, the current entries are reordered and handed to the adapter
                // again.
                WebFileHelper.sortFiles(fileList);
                webFileAdapter.setFileList(fileList);
            }
        });
        multiSelectPopupViewModel.getFileOperationLiveData().observe(this, new Observer<MultiSelectPopupViewModel.FileOperationInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.FileOperationInfo fileOperationInfo) {
                // The popup view model is shared with other file types, so operations meant for a
                // different type are ignored here.
                if (!multiSelectPopupViewModel.isOperatingOn(MultiSelectFileType.WEB_FILE)) {
                    return;
                }
                // Operation type 3 starts the move to the recycle bin, and type 12 starts the copy
                // flow in refreshFileList. Other types do nothing on this screen.
                if (3 == fileOperationInfo.getOperationType()) {
                    moveSelectedToRecycler();
                }
                else if (12 == fileOperationInfo.getOperationType()) {
                    refreshFileList();
                }
            }
        });
        webFileViewModel.deleteToRecyclerPresenter.getDeleteState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showToast(getString(aBoolean ? R.string.tip_delete_success : R.string.tip_delete_fail));
                // On failure the select mode and list stay as they are, so the user can retry.
                if (aBoolean) {
                    // 删除成功进入非选择模式
                    multiSelectPopupViewModel.setSelectMode(false);
                    // 刷新列表
                    WebFileViewModel viewModel = webFileViewModel;
                    int parentID = 0;
                    if (null != parentList && !parentList.isEmpty()) {
                        parentID = parentList.get(parentList.size() - 1).getId();
                    }
                    viewModel.loadWebFiles(parentID);
                }
            }
        });
        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(this, new Observer<MultiSelectPopupViewModel.SelectModeInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.SelectModeInfo selectModeInfo) {
                // The popup gets the adapter's current list and the tapped position. Leaving
                // select mode hides the popup.
                if (selectModeInfo.isSelectMode()) {
                    MultiSelectPopupManager.getInstance().showAtPosition(WebFileActivity.this, MultiSelectFileType.WEB_FILE, webFileAdapter.getFileList(), selectModeInfo.getPosition());
                }
                else {
                    MultiSelectPopupManager.getInstance().hideDialog();
                }
            }
        });
    }

    private void handleFileListResult(FileListVOData data) {
        operateOnSelectedFile(data);
    }

    private void handleAwsFileListResult(FileListVOData data) {
        operateOnSelectedFile(data);
    }

    /**
     * Select mode is left only when a result arrives, but the loading view is hidden even when the
     * result is null.
     */
    private void onWebFile2CloudFileResult(WebFile2CloudFileData data) {
        if (null != data) {
            multiSelectPopupViewModel.setSelectMode(false);
        }
        hideLoading();
    }


    public final void moveSelectedToRecycler() {
        // Files and folders are sent separately: files by file key, folders by id. Wrappers that
        // are null or do not hold a WebFileData are skipped. If every wrapper is skipped,
        // deleteToRecycler still runs, with two empty lists.
        List<?> wrapperList = (List<?>) multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (null == wrapperList || wrapperList.size() == 0) {
            showToast(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        List<String> selectedFiles = new ArrayList<>();
        List<Integer> selectedFolders = new ArrayList<>();
        for (int i = 0; i < wrapperList.size(); i++) {
            FileItemWrapper wrapper = (FileItemWrapper) wrapperList.get(i);
            if (null == wrapper || !(wrapper.getFileData() instanceof WebFileData)) {
                continue;
            }
            WebFileData fileData = (WebFileData) wrapper.getFileData();
            if (null == fileData) {
                continue;
            }
            if (fileData.isFile()) {
                selectedFiles.add(fileData.getFileKey());
            }
            else {
                selectedFolders.add(fileData.getId());
            }
        }
        webFileViewModel.deleteToRecycler(selectedFiles, selectedFolders);
    }


    public final void initViews() {
        // parentList starts empty, which means the root folder is shown.
        parentList = new ArrayList<>();
        // The top bar is padded by the status bar height so its content sits below the status bar.
        binding.constraintFileTop.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this),0,0);
        binding.ivFileBack.setOnClickListener(this);
        binding.ivFileSearch.setOnClickListener(this);
        binding.ivUnlock.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        //订阅状态
        boolean subscribed = SubscriptionUtils.isSubscribed();
        // The unlock button is shown only to users who are not subscribed.
        binding.ivUnlock.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        binding.stubEmptyState.setState(0);
        binding.stubEmptyState.setStateIconRes(com.melnoro.mindmaster.R.drawable.vector_icon_empty_state_web_file);
        // The empty state stays visible until the first load replaces it.
        binding.stubEmptyState.setVisibility(View.VISIBLE);
        fileList = new ArrayList<>();
        webFileAdapter = new WebFileAdapter(new WebFileAdapter.OnListFragmentListener() {
            @Override
            public void onItemSelected(boolean selected, int position) {
                // Selecting an item turns on select mode at that position, which the select-mode
                // observer uses to place the popup.
                multiSelectPopupViewModel.setSelectModeWithPosition(selected, position);
            }

            @Override
            public void onItemClick(WebFileData fileData) {
                // A file opens in the web editor. A folder is pushed onto parentList, becomes the
                // title, and has its contents loaded by id.
                if (fileData.isFile()) {
                    SearchFileModel.openWebEditor(WebFileActivity.this, fileData.getFileKey(), fileData.getName(), 0l, 0l, "文件页文件列表");
                }
                else {
                    parentList.add(fileData);
                    binding.tvCloudTitle.setText(fileData.getFolderName());
                    webFileViewModel.loadWebFiles(fileData.getId());
                }
            }

        });
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerWebfile);
        binding.recyclerWebfile.setAdapter(webFileAdapter);
        binding.recyclerWebfile.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * This runs only in select mode. The loading view it shows is hidden in
     * onWebFile2CloudFileResult, or in operateOnSelectedFile when no copy is sent.
     */
    public final void refreshFileList() {
        // Calls made outside select mode do nothing, so no loading view is shown without a flow
        // that hides it.
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        showLoading();
        // Global builds use the AWS presenter and other builds the regular one. Both results go to
        // operateOnSelectedFile through the observers in initParams.
        if (Device.getInstance().isGlobalPackage()) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.enterFolder(null, true);
        }
        else {
            cloudFileFragmentViewModel.fileListPresenter.openFolder(null, true);
        }
    }


    public final void showSortPopup() {
        // If the popup is already open it is dismissed and then shown again at the anchor.
        if (null != fileOperateWindow && popupShowing){
            fileOperateWindow.dismiss();
        }
        // The dismiss listener below sets this flag back to false.
        popupShowing = true;
        // The binding and window are built only once, on the first call, and reused afterwards.
        if(popupFileSortBinding == null){
            popupFileSortBinding = PopupFileSortBinding.inflate(LayoutInflater.from(this));
            //创建弹窗
            fileOperateWindow = new EDrawPopupWindow.PopupWindowBuilder(this)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentView(popupFileSortBinding.getRoot())
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setClippingEnabled(true)
                    .setTouchable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                        }
                    })
                    .build();
            popupFileSortBinding.viewSortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the active category flips between its two states, and tapping
                    // another category starts at its odd state. For time: 1 becomes 2, 2 becomes
                    // 1, and any of 3 to 6 becomes 1.
                    int state = CloudMapFileHelper.getSortState();
                    boolean timeState = state == 1
                            || state == 2;
                    if(timeState) {
                        state = state == 1
                                ? 2
                                : 1;
                    }
                    else {
                        state = 1;
                    }
                    // The new state is saved, the icons are refreshed, and sortStateEvent triggers
                    // the resort observer in initParams.
                    SharedPreferenceUtil.putDefaultPreference(WebFileActivity.this, "file_sort_state", state);
                    updateSortIcons();
                    webFileViewModel.sortStateEvent.postValue(true);
                }
            });
            popupFileSortBinding.viewSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle for name with states 3 and 4: 3 becomes 4, 4 becomes 3, and any
                    // other state becomes 3.
                    int state = CloudMapFileHelper.getSortState();
                    boolean timeState = state == 3
                            || state == 4;
                    if(timeState) {
                        state = state == 3
                                ? 4
                                : 3;
                    }
                    else {
                        state = 3;
                    }
                    SharedPreferenceUtil.putDefaultPreference(WebFileActivity.this, "file_sort_state", state);
                    updateSortIcons();
                    webFileViewModel.sortStateEvent.postValue(true);
                }
            });
            popupFileSortBinding.viewSortSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle for size with states 5 and 6: 5 becomes 6, 6 becomes 5, and any
                    // other state becomes 5.
                    int state = CloudMapFileHelper.getSortState();
                    boolean timeState = state == 5
                            || state == 6;
                    if(timeState) {
                        state = state == 5
                                ? 6
                                : 5;
                    }
                    else {
                        state = 5;
                    }
                    SharedPreferenceUtil.putDefaultPreference(WebFileActivity.this, "file_sort_state", state);
                    updateSortIcons();
                    webFileViewModel.sortStateEvent.postValue(true);
                }
            });

        }
        if(fileOperateWindow != null){
            fileOperateWindow.showAtAnchor(binding.ivMore, 0, 0, Gravity.START);
        }
        //刷新
        updateSortIcons();
    }
    /**
     * This needs popupFileSortBinding to exist. It is called only from showSortPopup after the
     * binding is created, and from click handlers on that binding.
     */
    public final void updateSortIcons(){
        int sortState = CloudMapFileHelper.getSortState();
        // For each category, the arrow shows only when that category is active, is selected for
        // its odd state, and the label takes the highlight colour. For example, state 4 shows the
        // name arrow unselected and leaves the time and size arrows invisible.
        boolean timeState = sortState == 1
                || sortState == 2;
        popupFileSortBinding.ivSortTime.setVisibility(timeState ? View.VISIBLE : View.INVISIBLE);
        popupFileSortBinding.ivSortTime.setSelected(sortState == 1);
        popupFileSortBinding.popupSortTime.setTextColor(
                AppConfig.getColor(timeState ? R.color.fill_color_default : R.color.text_color_default));
        boolean nameState = sortState == 3
                || sortState == 4;
        popupFileSortBinding.ivSortName.setVisibility(nameState ? View.VISIBLE : View.INVISIBLE);
        popupFileSortBinding.ivSortName.setSelected(sortState == 3);
        popupFileSortBinding.popupSortName.setTextColor(
                AppConfig.getColor(nameState ? R.color.fill_color_default : R.color.text_color_default));
        boolean sizeState = sortState == 5
                || sortState == 6;
        popupFileSortBinding.ivSortSize.setVisibility(sizeState ? View.VISIBLE : View.INVISIBLE);
        popupFileSortBinding.ivSortSize.setSelected(sortState == 5);
        popupFileSortBinding.popupSortSize.setTextColor(
                AppConfig.getColor(sizeState ? R.color.fill_color_default : R.color.text_color_default));
    }

    /**
     * Copying works on exactly one selected item. Each early return hides the loading view that
     * refreshFileList showed, because no copy result will arrive to hide it.
     */
    public final void operateOnSelectedFile(FileListVOData data) {
        List<?> wrapperList = (List<?>) multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (null == wrapperList || wrapperList.size() == 0) {
            hideLoading();
            showToast(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (wrapperList.size() > 1) {
            hideLoading();
            ToastUtils.showToast(this, AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }

        FileItemWrapper wrapper = (FileItemWrapper) wrapperList.get(0);
        if (null == wrapper || !(wrapper.getFileData() instanceof WebFileData)) {
            hideLoading();
            return;
        }
        WebFileData fileData = (WebFileData) wrapper.getFileData();
        if (null == fileData) {
            hideLoading();
            return;
        }
        // The listing fetched in refreshFileList is passed with the selected item to
        // copyToCloudUniqueName.
        webFileViewModel.copyToCloudUniqueName(data, fileData);
    }

    @Override
    public void onBackPressed() {
        // With no open folder, back leaves the screen. Otherwise the top folder is popped and its
        // parent is loaded. For example, with stack [A, B], B is removed, A's id is loaded, and
        // A's name becomes the title; with stack [A], the root (0) is loaded and the root title is
        // shown.
        if (parentList.size() == 0) {
            super.onBackPressed();
        }
        else {
            parentList.remove(parentList.size() - 1);
            webFileViewModel.loadWebFiles(parentList.size() == 0 ? 0 : parentList.get(parentList.size()-1).getId());
            binding.tvCloudTitle.setText(parentList.size() == 0 ? getString(R.string.tip_filter_collaboration_file) : parentList.get(parentList.size()-1).getFolderName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivFileBack.getId()) {
            onBackPressed();
        }
        else if (v.getId() == binding.ivFileSearch.getId()) {
            // The Boolean input is ignored by SearchContract; the result is handled in
            // searchLauncher.
            searchLauncher.launch(true);
        }
        else if (v.getId() == binding.ivUnlock.getId()) {
            StatisticsAppEvent.reportBuyNowExpose("App-【协同文件】去开通");
            middleWare.openVipPage(this, "", "App-【协同文件】去开通", "");
        }
        else if (v.getId() == binding.ivMore.getId()) {
            showSortPopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before initViews because initViews sets up views through it.
        binding = ActivityWebfileBinding.inflate(getLayoutInflater());
        initViews();
        setContentView(binding.getRoot());
        // The root folder is loaded first; this relies on webFileViewModel already being set by
        // initParams.
        webFileViewModel.loadWebFiles(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void hideLoading() {
        // This guards against calls that come before the binding is inflated.
        if (null != binding) {
            binding.frameLoading.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (null != binding) {
            binding.frameLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens SearchWebFileActivity and reads its "result" extra, which defaults to false. A missing
     * intent gives null, which the launcher callback treats as no change.
     */
    public class SearchContract extends ActivityResultContract<Boolean, Boolean> {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Boolean input) {
            return new Intent(context, SearchWebFileActivity.class);
        }

        @Override
        public Boolean parseResult(int resultCode, @Nullable Intent intent) {
            if (null == intent) {
                return null;
            }
            return intent.getBooleanExtra("result", false);
        }
    }
}
