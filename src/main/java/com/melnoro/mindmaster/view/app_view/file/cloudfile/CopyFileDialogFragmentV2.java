/*
 * A full-screen dialog in which the user browses the folders of one cloud backend, picks a
 * destination, and copies or moves a set of selected files into it. initParams fetches the shared
 * view models and a dialog-scoped CloudFileFragmentViewModel. initViews then subscribes to the
 * folder listing of the presenter chosen by cloudType (1, 2, or any other value), to the selection
 * and search events, and to operation results. Every listing passes through updateFileList, which
 * sorts folders first and drops the folders being operated on before the adapter redraws. Row taps
 * and back presses move currFolder down or up. The move button validates the selection, shows a
 * progress fragment and hands the work to CopyFileViewModel, whose OpeResult stream drives
 * progress, toasts, snackbars and closing.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.cloudfile.OpeResult;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.databinding.DialogCopyFileBinding;
import com.melnoro.mindmaster.view.app_view.file.FilePresenter;
import com.melnoro.mindmaster.view.app_view.file.OperateFileProgressFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.google.android.material.snackbar.Snackbar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The dialog is its own click listener for the header buttons and its own key listener for the
 * back key, so both paths share onBackPressed.
 */
public class CopyFileDialogFragmentV2
        extends EDBaseDialogFragment
        implements View.OnClickListener, DialogInterface.OnKeyListener {
    private final String TAG = getClass().getName();
    /**
     * Operation codes held in type. PASTE produces the copy texts and CUT produces the move texts
     * in the progress title and the success toast.
     */
    public static final int OPE_TYPE_PASTE = 0;

    public static final int OPE_TYPE_CUT = 1;

    @Nullable
    private DialogCopyFileBinding binding;
    /**
     * Created in initEvents. The adapter renders fileList directly, so every change to fileList
     * must be followed by a notify call.
     */
    private CopyFileViewAdapterV2 adapter;
    /**
     * Scoped to this dialog rather than the activity, so the folder navigation done here does not
     * touch the activity-scoped view models fetched in initParams.
     */
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    // 当前操作类型
    private int type;

    /**
     * Destination folder. Null or a file id of 0 is treated as the top level by onBackPressed,
     * checkOpeFiles and getCurrFolderName. It is re-read from the active presenter after every
     * navigation step.
     */
    private MapFile currFolder = null;
    /**
     * Selects the backend presenter: 1 uses awsBaseFileListPresenter, 2 uses
     * dropboxFileFistPresenter, and any other value uses fileListPresenter. It also filters
     * OpeResult events.
     */
    private int cloudType;

    // 要操作的文件list
    private final List<CloudMapFileVO> opeFiles;
    /**
     * Current destination listing after sorting and filtering. This is the adapter's backing list.
     */
    private final List<CloudMapFileVO> fileList;
    private final List<String> fileNameList;
    private final List<String> folderNameList;
    private boolean spaceNotEnough; // 操作文件空间不足
    private boolean fileNotEnough; // 操作文件数量不足
    private CopyFileViewModel copyFileViewModel;
    private OperateFileProgressFragment operateFileProgressFragment;
    private SearchFileModel searchViewModel;
    private FilePresenter filePresenter;
    /**
     * Kept in a field so onDismiss can detach it from operateFileResult.
     */
    private Observer<OpeResult> observerOpe;
    /**
     * Must be set through setSearchFile before initParams runs, because it decides which view
     * model supplies filePresenter.
     */
    private boolean isSearchFile;
    private MultiSelectPopupViewModel multiSelectPopupViewModel;

    /**
     * The list fields are created here and only ever cleared and refilled afterwards, so they are
     * never null.
     */
    public CopyFileDialogFragmentV2(int cloudType) {
        this.cloudType = cloudType;
        opeFiles = new ArrayList<>();
        fileList = new ArrayList<>();
        fileNameList = new ArrayList<>();
        folderNameList = new ArrayList<>();
    }

    /**
     * The three listing callbacks all funnel into updateFileList. Only the one matching cloudType
     * at initViews time is subscribed.
     */
    private void onDropboxFileListChanged(FileListVOData fileListVOData) {
        updateFileList(fileListVOData);
    }

    private void onAwsFileListChanged(FileListVOData fileListVOData) {
        updateFileList(fileListVOData);
    }

    private void onFileListChanged(FileListVOData fileListVOData) {
        updateFileList(fileListVOData);
    }

    // 将文件夹排到前面
    public static int compareFolderFirst(CloudMapFileVO item1, CloudMapFileVO item2) {
        // 将文件夹排到前面
        if (!item1.isMapFile() && item2.isMapFile()) {
            // Negative means item1 is a folder and item2 a map file, so the folder sorts first.
            // Collections.sort is stable, so items of the same kind keep their listing order.
            return -1;
        } else if (item1.isMapFile() && !item2.isMapFile()) {
            return 1;
        } else {
            // 两个元素类型相同时保持原有顺序
            return 0;
        }
    }

    // 比较器，用于按从大到小的顺序对整型列表进行排序
    public static int compareIndexDescending(Integer i1, Integer i2) {
        // Reversed comparison. For example, [2, 5, 3] sorts to [5, 3, 2], which lets
        // updateFileList remove from the end first.
        return i2.compareTo(i1);
    }

    @Override
    public View createView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the destination before binding, so a stale folder from an earlier view is not
        // kept. initParams assigns it from the presenter.
        currFolder = null;
        binding = DialogCopyFileBinding.inflate(inflater, container, false);
        LogUtils.logDebug(TAG, "onCreateViewBinding initial");
        return binding.getRoot();
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        // The listing subscription is bound to the view lifecycle. It is chosen once from
        // cloudType as it stands now, and a later getCloudTypeEvent does not re-subscribe.
        if (cloudType == 2) {
            cloudFileFragmentViewModel
                    .dropboxFileFistPresenter
                    .getFileListLiveData()
                    .observe(
                            getViewLifecycleOwner(),
                            fileListVOData -> CopyFileDialogFragmentV2.this.onDropboxFileListChanged(fileListVOData));
        } else if (cloudType == 1) {
            cloudFileFragmentViewModel
                    .awsBaseFileListPresenter
                    .getFileListLiveData()
                    .observe(
                            getViewLifecycleOwner(),
                            fileListVOData -> CopyFileDialogFragmentV2.this.onAwsFileListChanged(fileListVOData));
        } else {
            cloudFileFragmentViewModel
                    .fileListPresenter
                    .getFileListLiveData()
                    .observe(
                            getViewLifecycleOwner(),
                            fileListVOData -> CopyFileDialogFragmentV2.this.onFileListChanged(fileListVOData));
        }
        // Search-driven selections arrive here as a ready list. It replaces opeFiles, and the
        // listing is reloaded so updateFileList filters the new set out of the destinations.
        searchViewModel
                .copyOperateFileEvent
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<List<CloudMapFileVO>>() {
                            @Override
                            public void onChanged(List<CloudMapFileVO> opeFiles1) {
                                opeFiles.clear();
                                opeFiles.addAll(opeFiles1);
                                reloadFileList();
                            }
                        });
        filePresenter
                .getShowCopyPage()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<Integer>() {
                            @Override
                            public void onChanged(Integer type) {
                                LogUtils.logDebug(TAG, "getShowCopyPage type = " + type);
                                // Negative values are ignored here, including whatever
                                // resetShowCopyPage publishes. Any value of 0 or more becomes the
                                // operation type and re-collects the selection, though onClick
                                // only acts on 0 and 1.
                                if (type >= 0) {
                                    CopyFileDialogFragmentV2.this.type = type;
                                    collectSelectedFiles();
                                }
                            }
                        });

        // Replaces cloudType for later branches (navigation, reload, result filtering,
        // operateFiles) without changing the listing observer already chosen.
        filePresenter
                .getCloudTypeEvent()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<Integer>() {
                            @Override
                            public void onChanged(Integer cloudType) {
                                CopyFileDialogFragmentV2.this.cloudType = cloudType;
                            }
                        });
        // Handles each progress or final result of the copy or move started in onClick.
        observerOpe =
                new Observer<OpeResult>() {
                    @Override
                    public void onChanged(OpeResult result) {
                        // Results for another backend are ignored, so a shared CopyFileViewModel
                        // can serve several dialogs.
                        if (result.cloudType != cloudType) {
                            return;
                        }
                        // Quota failures are detected by comparing the message with localized
                        // strings. They are only flagged here and shown once the operation
                        // finishes.
                        if (AppConfig.getLocalizedString(R.string.tip_sync_upload_fail).equals(result.msg)) {
                            spaceNotEnough = true;
                        } else if (AppConfig.getLocalizedString(R.string.tip_free_file_over_count)
                                .equals(result.msg)) {
                            fileNotEnough = true;
                        }
                        // The progress fragment exists only after a move or copy has been started
                        // from onClick.
                        if (operateFileProgressFragment != null) {
                            operateFileProgressFragment.setDeleteNum(result.progressString);
                            operateFileProgressFragment.setProgress(result.progress);
                        }
                        // An empty error message falls back to the generic failure text.
                        if (result.isError) {
                            ToastUtils.showToast(
                                    getContext(),
                                    TextUtils.isEmpty(result.msg)
                                            ? AppConfig.getLocalizedString(R.string.tip_file_ope_fail)
                                            : result.msg,
                                    false);
                        }
                        // Completion: user info is marked dirty, the progress fragment is
                        // dismissed, and any pending quota snackbar is shown once, with its flag
                        // reset.
                        if (result.isFinish) {
                            LoginConst.getInstance().markUserInfoDirty();
                            if (operateFileProgressFragment != null) {
                                operateFileProgressFragment.dismiss();
                            }
                            if (spaceNotEnough) {
                                spaceNotEnough = false;
                                showSpaceNotEnoughSnackbar();
                            }
                            if (fileNotEnough) {
                                fileNotEnough = false;
                                showFileLimitSnackbar();
                            }
                            // 如果存在错误结果，不提示操作成功，继续在当前页面编辑
                            if (result.errorResults.size() == 0) {
                                // Success is reported only when errorResults is empty. With errors
                                // the dialog stays open on the current folder so the user can
                                // retry.
                                ToastUtils.showToast(
                                        getContext(),
                                        AppConfig.getLocalizedString(
                                                type == OPE_TYPE_PASTE
                                                        ? R.string.tip_copy_success
                                                        : R.string.tip_move_success),
                                        false);
                                // Publishes completion to other observers of CopyFileViewModel
                                // before resetting the copy page state.
                                copyFileViewModel.operateFinishResult.postValue(result.isFinish);
                                filePresenter.resetShowCopyPage();
                            }
                        }
                    }
                };
        // Also removed in onDismiss, in addition to the lifecycle-bound removal.
        copyFileViewModel.operateFileResult.observe(getViewLifecycleOwner(), observerOpe);
    }

    @Override
    public void initParams() {
        // All these view models are activity-scoped, so they share state with the screen that
        // opened the dialog.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchFileModel.class);
        // filePresenter comes from the search screen or the main screen, depending on
        // setSearchFile.
        if (isSearchFile) {
            filePresenter = searchViewModel.filePresenter;
        } else {
            MainViewModel mainViewModel =
                    new ViewModelProvider(requireActivity()).get(MainViewModel.class);
            filePresenter = mainViewModel.filePresenter;
        }
        multiSelectPopupViewModel =
                new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
        copyFileViewModel =
                new ViewModelProvider(requireActivity()).get(CopyFileViewModel.class);
        // The cloud type must be set before reading the presenter below, since currFolder is taken
        // from whichever presenter matches cloudType.
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        cloudFileFragmentViewModel.setCloudType(cloudType);
        if (cloudType == 1) {
            currFolder = cloudFileFragmentViewModel.awsBaseFileListPresenter.getCurrParentFile();
        } else if (cloudType == 2) {
            currFolder = cloudFileFragmentViewModel.dropboxFileFistPresenter.getCurrParentFile();
        } else {
            currFolder = cloudFileFragmentViewModel.fileListPresenter.getCurrParentFile();
        }
    }

    public final void collectSelectedFiles() {
        // Cleared first, so an empty or missing selection leaves nothing to operate on.
        opeFiles.clear();
        // 从 MultiSelectPopupViewModel 获取选中的数据
        List<FileItemWrapper> opeWrappers = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        // getValue reads the current selection synchronously; a null value is treated like an
        // empty list.
        if (opeWrappers == null || opeWrappers.size() == 0) return;
        // The personal, recent and search checks are independent ifs, so more than one block may
        // run for the same selection. Each casts getFileData to the data type of its own source.
        if (multiSelectPopupViewModel.isPersonalCloudType()) {
            for (int i = 0; i < opeWrappers.size(); i++) {
                FileItemWrapper item = opeWrappers.get(i);
                if (item == null) {
                    continue;
                }
                CloudMapFileVO mapFileVO = (CloudMapFileVO) item.getFileData();
                if (mapFileVO != null) {
                    opeFiles.add(mapFileVO);
                }
            }
            // Reloading re-runs updateFileList with the new opeFiles, so the selected folders
            // disappear from the destination list.
            if (opeFiles.size() > 0) {
                reloadFileList();
            }
        }
        if (multiSelectPopupViewModel.isRecentType()) {
            for (int i = 0; i < opeWrappers.size(); i++) {
                FileItemWrapper item = opeWrappers.get(i);
                if (item == null) {
                    continue;
                }
                CombinedRecentData mapFileVO = (CombinedRecentData) item.getFileData();
                // Web files are skipped. Only entries whose getCloudMapFile can be operated on are
                // kept.
                if (mapFileVO != null && !mapFileVO.isWebFile()) {
                    opeFiles.add(mapFileVO.getCloudMapFile());
                }
            }
            if (opeFiles.size() > 0) {
                reloadFileList();
            }
        }
        // Search results are not put into opeFiles here. Cloud items go to
        // searchViewModel.submitSearch, and opeFiles is otherwise filled by the
        // copyOperateFileEvent observer in initViews.
        List<SearchGlobalData.SearchData> data = new ArrayList<>();
        if (multiSelectPopupViewModel.isSearchFileType()) {
            for (int i = 0; i < opeWrappers.size(); i++) {
                FileItemWrapper item = opeWrappers.get(i);
                if (item == null) {
                    continue;
                }
                SearchGlobalData.SearchData mapFileVO =
                        (SearchGlobalData.SearchData) item.getFileData();
                if (mapFileVO != null && mapFileVO.isCloudFile()) {
                    data.add(mapFileVO);
                }
            }
            searchViewModel.submitSearch(new ArrayList<>(data), 1);
        }
    }

    /**
     * 校验要粘贴或移动的文件，加密文件夹不允许操作
     *
     * @param type 0 粘贴，1、移动
     */
    public final boolean checkOpeFiles(int type) {
        // Any selected folder (not a map file) whose path, after trimPersonalPrefix, is an
        // encrypted folder blocks both copy and move.
        for (int i = 0; i < opeFiles.size(); i++) {
            if (!opeFiles.get(i).isMapFile()
                    && ConfigBizHelper.isEncryptFolder(
                    MapFileUtil.trimPersonalPrefix(
                            opeFiles.get(i).fileCloudPath, opeFiles.get(i).getCloudType()))) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_limit_copy_decrypt_folder));
                return false;
            }
        }
        // The extra checks for a move. A copy into the current folder is not rejected here.
        if (type == OPE_TYPE_CUT) {
            // A null currFolder counts as folder id 0, which is the top level.
            int folderId = 0;
            if (currFolder != null) {
                folderId = currFolder.getFileId();
            }
            // An empty selection is rejected with a prompt, which also keeps opeFiles.get(0) below
            // in range.
            if (opeFiles.size() <= 0) {
                ToastUtils.showToast(
                        this.getContext(), AppConfig.getLocalizedString(R.string.tip_select_file_please), false);
                return false;
            }
            // Only the first file's parent is compared. For example, files from folder 42 with
            // currFolder id 42 are rejected, and at the top level a first file with parent 0 is
            // rejected.
            if (folderId == opeFiles.get(0).getParentId()) {
                ToastUtils.showToast(
                        this.getContext(),
                        AppConfig.getLocalizedString(R.string.tip_move_file_fail),
                        false);
                return false;
            }
        }
        return true;
    }

    public final boolean onBackPressed() {
        // Inside a subfolder, back goes up one level through the active presenter and re-reads
        // currFolder. The new listing arrives through the LiveData observer.
        if (currFolder != null && currFolder.getFileId() != 0) {
            if (cloudType == 1) {
                cloudFileFragmentViewModel.awsBaseFileListPresenter.goBack();
                currFolder = cloudFileFragmentViewModel.awsBaseFileListPresenter.getCurrParentFile();
            } else if (cloudType == 2) {
                cloudFileFragmentViewModel.dropboxFileFistPresenter.goToParentFolder();
                currFolder = cloudFileFragmentViewModel.dropboxFileFistPresenter.getCurrParentFile();
            } else {
                cloudFileFragmentViewModel.fileListPresenter.goBack();
                currFolder = cloudFileFragmentViewModel.fileListPresenter.getCurrParentFile();
            }
        } else {
            // At the top level, back leaves the copy flow instead of navigating.
            filePresenter.resetShowCopyPage();
        }
        // Always returns true, so onKey reports the back key as consumed in both branches.
        return true;
    }

    @Override
    public void onClick(View v) {
        // binding is dereferenced without a null check, so clicks are expected only while the view
        // exists.
        if (v.getId() == binding.tvCancelMove.getId()) {
            filePresenter.resetShowCopyPage();
        } else if (v.getId() == binding.ivCreateFileBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.tvMoveTo.getId()) {
            // The network check comes before validation, so no progress fragment or operation
            // starts while offline.
            if (!NetUtil.isNetworkAvailable(requireContext())) {
                ToastUtils.showToastText(
                        requireContext(),
                        AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network),
                        false);
                return;
            }
            // type was set by the getShowCopyPage observer when the selection was collected.
            if (!checkOpeFiles(type)) {
                return;
            }
            // Quota flags are reset per operation so a snackbar from an earlier run is not
            // repeated.
            spaceNotEnough = false;
            fileNotEnough = false;
            LogUtils.logInfo(TAG, "click open type = " + type);
            if (type == OPE_TYPE_PASTE || type == OPE_TYPE_CUT) {
                // The progress label starts at "0/N", where N is the number of selected files. For
                // example, 3 files show "0/3", and later OpeResult.progressString values replace
                // it.
                operateFileProgressFragment =
                        OperateFileProgressFragment.newInstance(
                                AppConfig.getLocalizedString(
                                        type == OPE_TYPE_PASTE ? R.string.tip_coping : R.string.tip_moving),
                                "0/" + opeFiles.size());
                operateFileProgressFragment.show(getChildFragmentManager(), "deleteFileFragment");
                // Results come back asynchronously through operateFileResult to observerOpe.
                copyFileViewModel.operateFiles(type, currFolder, cloudType, opeFiles);
            }
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.DialogFullScreen_with_statusBar_black);
    }

    @Override
    public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal, including a system one, resets the copy page state in filePresenter.
        filePresenter.resetShowCopyPage();
        if (observerOpe != null) {
            copyFileViewModel.operateFileResult.removeObserver(observerOpe);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false so the dialog keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is read in onStart, where the dialog has been created; earlier lifecycle
        // callbacks may not have it.
        if (dialog == null) {
            LogUtils.logDebug(TAG, "dialog is null");
            return;
        }
        // Registering the fragment as the dismiss listener is what routes dismissal to onDismiss.
        dialog.setOnDismissListener(this);
        dialog.setOnKeyListener(this);
        // The window settings that follow are skipped if the dialog has no window.
        Window window = dialog.getWindow();
        if (window == null) {
            LogUtils.logDebug(TAG, "window is null");
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M). On older versions the status bar
        // is still painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 设置状态栏文本颜色为深色
        }
        window.setStatusBarColor(Color.WHITE);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_rtl);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever lies behind the dialog window at 70% opacity.
        params.dimAmount = 0.7f;
        window.setAttributes(params);
    }

    public final String getCurrFolderName() {
        String name;
        // Falls back to the localized top-level name when there is no folder or the folder's
        // display name is empty.
        if (currFolder == null) {
            name = AppConfig.getLocalizedString(R.string.tip_mine_file);
        } else {
            name = currFolder.getFileDisplayName();
        }
        if (TextUtils.isEmpty(name)) {
            name = AppConfig.getLocalizedString(R.string.tip_mine_file);
        }
        return name;
    }

    @Override
    public void initEvents() {
        // The adapter must exist before any listing arrives, because updateFileList only refreshes
        // the views when adapter is non-null.
        adapter = new CopyFileViewAdapterV2();
        RecyclerViewUtils.setSafeItemAnimator(binding.recycleMoveFile);
        binding.recycleMoveFile.setAdapter(adapter);
        binding.recycleMoveFile.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.ivCreateFileBack.setOnClickListener(this);
        binding.tvCancelMove.setOnClickListener(this);
        binding.tvMoveTo.setOnClickListener(this);
        // The operation bar is sized to the screen width plus the dimen value
        // width_size_default_36, at a height of width_size_default_130. If it has no layout
        // params, new params are created.
        int windowWidth = DeviceInfoUtils.getScreenWidth(getContext());
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) binding.constraintOpe.getLayoutParams();
        if (params == null) {
            params =
                    new ConstraintLayout.LayoutParams(
                            (int) (windowWidth + getResources().getDimension(
                                    com.melnoro.mindmaster.R.dimen.width_size_default_36)),
                            (int) getResources().getDimension(
                                    com.melnoro.mindmaster.R.dimen.width_size_default_130));
        } else {
            params.width =
                    (int) (windowWidth + getResources().getDimension(
                            com.melnoro.mindmaster.R.dimen.width_size_default_36));
            params.height = (int) getResources().getDimension(
                    com.melnoro.mindmaster.R.dimen.width_size_default_130);
        }
        binding.constraintOpe.setLayoutParams(params);
        // 端到端解决：从底部虚拟按键弹出的导航栏悬浮在界面上方，需要特别适配，把导航适当的上移
        binding.constraintCreateFile.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs after layout via post, so the navigation bar state can be read from
                        // the attached activity.
                        CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo =
                                CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                        boolean hasOverLay = navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay;
                        // Bottom padding equals the navigation bar height only when that bar
                        // overlays the content. Otherwise it is 0. Left and right padding are
                        // forced to 0.
                        int bottomHeight = hasOverLay ? navigationBarInfo.actualHeight : 0;
                        binding.constraintCreateFile.setPadding(
                                0,
                                binding.constraintCreateFile.getPaddingTop(),
                                0,
                                bottomHeight);
                    }
                });
    }

    public void reloadFileList() {
        // The three presenters expose different method names for reloading. The result comes back
        // through the LiveData observed in initViews and ends in updateFileList.
        if (cloudType == 1) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
        } else if (cloudType == 2) {
            cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
        } else {
            cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
        }
    }

    /**
     * The adapter is an inner class, so it reads the outer fileList, cloudType and presenters
     * directly.
     */
    public class CopyFileViewAdapterV2 extends RecyclerView.Adapter<CopyFileViewAdapterV2.ViewHolder> {
        @Override
        public CopyFileViewAdapterV2.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(com.melnoro.mindmaster.R.layout.item_cloud_file, parent, false);
            return new CopyFileViewAdapterV2.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CopyFileViewAdapterV2.ViewHolder holder, int position) {
            // Map files get the file icon and everything else the folder icon. Folders are the
            // only rows that respond to taps.
            if (fileList.get(position).isMapFile()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
            } else {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_folder);
            }
            holder.mName.setText(fileList.get(position).getFileDisplayName());
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatImageView mIcon;
            public final TextView mName;

            public ViewHolder(View view) {
                super(view);
                mIcon = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloudfile_icon);
                mName = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloudfile_name);
                // One listener per holder. It reads the position at click time rather than at bind
                // time.
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onClick(View v) {
                                // Guards against a list that shrank after binding, for example
                                // when a reload cleared fileList before the layout caught up.
                                if (fileList.size() <= 0 || fileList.size() <= getLayoutPosition()) {
                                    LogUtils.logDebug(
                                            TAG, "file size less than 0 or less than current layout position");
                                    return;
                                }
                                // getLayoutPosition indexes the list as currently laid out, which
                                // matches fileList after notifyDataSetChanged.
                                CloudMapFileVO oneRecodeFile = fileList.get(getLayoutPosition());
                                if (oneRecodeFile.isMapFile()) {
                                    LogUtils.logDebug(TAG, "Don't file by the current file");
                                    return;
                                }
                                // Each presenter enters the folder with false as its second
                                // argument. currFolder is re-read afterwards so the destination
                                // follows navigation.
                                if (cloudType == 1) {
                                    cloudFileFragmentViewModel.awsBaseFileListPresenter.enterFolder(oneRecodeFile, false);
                                    currFolder = cloudFileFragmentViewModel.awsBaseFileListPresenter.getCurrParentFile();
                                } else if (cloudType == 2) {
                                    cloudFileFragmentViewModel.dropboxFileFistPresenter.navigateTo(oneRecodeFile, false);
                                    currFolder = cloudFileFragmentViewModel.dropboxFileFistPresenter.getCurrParentFile();
                                } else {
                                    cloudFileFragmentViewModel.fileListPresenter.openFolder(oneRecodeFile, false);
                                    currFolder = cloudFileFragmentViewModel.fileListPresenter.getCurrParentFile();
                                }
                            }
                        });
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString() + " '" + mName.getText() + "'";
            }
        }
    }

    public void setSearchFile(boolean searchFile) {
        // Must be called before initParams, which reads this flag.
        isSearchFile = searchFile;
    }

    public void showFileLimitSnackbar() {
        // The preference user_recycle_limit (default 0) is formatted into the unlock message.
        String limit =
                String.valueOf(
                        SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0));
        AtomicBoolean toUnlock = new AtomicBoolean(false);
        // A one-element array lets the action listener reach the Snackbar being built, since a
        // local captured by an anonymous class must be effectively final.
        final Snackbar[] snackbar =
                new Snackbar[1];
        snackbar[0] =
                Snackbar.make(
                        binding.getRoot(),
                        AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, limit),
                        Snackbar.LENGTH_LONG);
        // Both snackbars share this tint and action label. They differ in message, duration and
        // the statistics label passed to reportBuyNowExpose and openVipPage.
        snackbar[0].setBackgroundTint(this.getResources().getColor(R.color.fill_color_default));
        snackbar[0]
                .setAction(
                        R.string.tip_to_unload_number,
                        new View.OnClickListener() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onClick(View v) {
                                toUnlock.set(true);
                                // 上报埋点并跳转会员中心
                                StatisticsAppEvent.reportBuyNowExpose("App-【文件数】去购买");
                                middleWare.openVipPage(
                                        getContext(), "", "App-【文件数】去购买", "");
                                snackbar[0].dismiss();
                            }
                        })
                .show();
    }

    public void showSpaceNotEnoughSnackbar() {
        // Same construction as showFileLimitSnackbar, but with a fixed message and LENGTH_SHORT.
        AtomicBoolean toUnlock = new AtomicBoolean(false);
        final Snackbar[] snackbar =
                new Snackbar[1];
        snackbar[0] =
                Snackbar.make(
                        binding.getRoot(),
                        AppConfig.getLocalizedString(R.string.tip_space_to_unlock),
                        Snackbar.LENGTH_SHORT);
        snackbar[0].setBackgroundTint(this.getResources().getColor(R.color.fill_color_default));
        snackbar[0]
                .setAction(
                        R.string.tip_to_unload_number,
                        new View.OnClickListener() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onClick(View v) {
                                toUnlock.set(true);
                                // 上报埋点并跳转会员中心
                                StatisticsAppEvent.reportBuyNowExpose("App-【云空间】空间不足提醒");
                                middleWare.openVipPage(
                                        getContext(), "", "App-【云空间】空间不足提醒", "");
                                snackbar[0].dismiss();
                            }
                        })
                .show();
    }

    /**
     * Entry point for every listing. It rebuilds the name lists, sorts folders first, drops the
     * folders being operated on, then redraws.
     */
    public final void updateFileList(FileListVOData fileListVOData) {
        // All derived lists are cleared before refilling, so repeated listings never accumulate
        // entries.
        fileList.clear();
        fileNameList.clear();
        folderNameList.clear();
        // The name lists are filled in listing order, before the sort below.
        fileList.addAll(fileListVOData.cloudMapFileVOList);
        for (CloudMapFileVO info : fileList) {
            if (info.isMapFile()) {
                fileNameList.add(info.getFileDisplayName());
            } else {
                folderNameList.add(info.getFileDisplayName());
            }
        }
        // Stable sort: folders come first and each group keeps the listing's order.
        Collections.sort(fileList, (item1, item2) -> CopyFileDialogFragmentV2.compareFolderFirst(item1, item2));
        // Positions in fileList, after sorting, of folders whose cloud path matches a selected
        // folder. These are hidden so a folder is not offered as the destination for itself.
        List<Integer> indexList = new ArrayList<>();
        // 获取要删除的文件
        for (int i = 0; i < opeFiles.size(); i++) {
            for (int j = 0; j < fileList.size(); j++) {
                // Only folder-to-folder pairs are compared. A selected map file never removes a
                // listed entry.
                if (opeFiles.get(i).isMapFile() || fileList.get(j).isMapFile()) {
                    continue;
                }
                if (opeFiles.get(i).getFileCloudPath().equals(fileList.get(j).getFileCloudPath())) {
                    indexList.add(j);
                }
            }
        }
        // Removing in descending order keeps the remaining indices valid. For example, with [1,
        // 4], removing 4 first leaves index 1 pointing at the same item, whereas removing 1 first
        // would shift the original index 4 to 3.
        Collections.sort(indexList, (i1, i2) -> compareIndexDescending(i1, i2));
        for (int i = 0; i < indexList.size(); i++) {
            int idx = indexList.get(i);
            // The inner loop removes the single element at idx. A removal at the current j never
            // affects positions before it.
            for (int j = 0; j < fileList.size(); j++) {
                if (j == idx) {
                    fileList.remove(j);
                }
            }
        }

        // Before initEvents has created the adapter, only the data lists are updated.
        if (adapter != null) {
            LogUtils.logDebug(TAG, "refresh current data data data size = " + fileList.size());
            adapter.notifyDataSetChanged();
            // The empty-state stub is shown when filtering leaves no destinations. The title shows
            // the current folder name or its top-level fallback.
            binding.stubEmptyState.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
            binding.tvMoveTitle.setText(getCurrFolderName());
        }
    }
}
