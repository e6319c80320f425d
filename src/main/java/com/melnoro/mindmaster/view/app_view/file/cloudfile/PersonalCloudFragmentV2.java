/*
 * Shows one cloud folder's listing for the storage backend chosen by cloudType, and runs the file
 * actions offered by the shared multi-select popup. Activity-scoped ViewModels carry data both
 * ways: the fragment asks one folder presenter to load, and onFileListLoaded receives the result,
 * sorts it into fileList and hands it to PersonalCloudAdapterV2. Taps, drops and picked files lead
 * to download-and-open, folder navigation or import, while popup operations dispatch to rename,
 * copy, move, delete, publish, export and encryption handlers. currFolder, fileList, permission
 * and the select-mode state in MultiSelectPopupViewModel are shared by most handlers. Listings are
 * requested only after the storage-permission LiveData has reported true.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.DragAndDropPermissionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileSyncProcessor;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileTopHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.cloudfile.ImportLocalFileProcessor;
import com.melnoro.mindmaster.biz.cloudfile.OpeResult;
import com.melnoro.mindmaster.biz.cloudfile.mubu.ImportChooseDialogFragment;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.CloudTaskObserver;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentPersonalCloudBinding;
import com.melnoro.mindmaster.view.app_view.dialog.EncryptFolderDialog;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxCopyFilePresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxCreateFolderPresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxDeleteFilePresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxMoveFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.file.DragController;
import com.melnoro.mindmaster.view.app_view.file.FilePresenter;
import com.melnoro.mindmaster.view.app_view.file.OperateFileProgressFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsCreateFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssCreateFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileActivity;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGeneratePresenter;
import com.melnoro.mindmaster.view.app_view.file.publish.ExportSetDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.work_version.WorkVersionActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.task.FinishTaskListener;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskUtil;
import com.melnoro.mindmaster.view.app_view.sell.SellViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportContainerDialogFragment;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BaseActivityMiddleWare;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.custom_view.RecycleViewDivider;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.mindmaster.view.custom_view.snackbar.TSnackbar;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements CloudTaskObserver only so it can be registered with CloudTaskManager in initListeners
 * and removed in onDestroy; its own task callbacks are empty, and per-row upload progress is
 * reported through FileListOssTaskObserver instead.
 */
public class PersonalCloudFragmentV2 extends EDBaseFragment implements View.OnClickListener, CloudTaskObserver {
    private static final String TAG = PersonalCloudFragmentV2.class.getName();


    FragmentPersonalCloudBinding binding;
    private MainViewModel viewModel;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    private CopyFileViewModel copyFileViewModel;
    private SellViewModel sellViewModel;
    private ShowMindFileViewModel showMindFileViewModel;
    private ShareFileViewModel shareFileViewModel;

    private MultiSelectPopupViewModel multiSelectPopupViewModel;

    /**
     * Picks the backend for every listing and navigation call: 1 routes to
     * awsBaseFileListPresenter, 2 to dropboxFileFistPresenter, and any other value (0 by default)
     * to fileListPresenter. Events tagged with another cloud type are ignored. initData and
     * initListeners read it once when choosing which LiveData to observe, so setCloudType has to
     * be called before those run.
     */
    private int cloudType;

    /**
     * 当前文件夹
     */
    private CloudMapFileVO currFolder;

    /**
     * Mirrors the storage-permission LiveData. While false, no listing is requested or stored,
     * back presses are not consumed, and folder creation and file picking ask the host activity
     * for permission instead of proceeding.
     */
    private boolean permission;
    /**
     * Last value from the network LiveData; combined with permission it decides whether a listing
     * or a share listing is requested.
     */
    private boolean hasNetWork;
    private OnFileListUpdateListener onFileListUpdateListener;
    /**
     * Built on the first upload conflict and then reused; showConflictDialog sets its agree and
     * cancel listeners again on every show, so they always act on the latest file and row.
     */
    private TipDetermineFragment conflictTip;
    /**
     * Added as an observer of the fragment lifecycle in onCreateView, so it receives the
     * fragment's lifecycle events rather than the view's.
     */
    private CloudFileSyncProcessor cloudFileSyncProcessor = new CloudFileSyncProcessor();
    /**
     * Progress dialog of the delete in flight. deleteFiles creates it, the deleteFileResult
     * observer updates its count and progress, and it is dismissed when a result reports isFinish
     * or the fragment is destroyed.
     */
    private OperateFileProgressFragment deleteFileFragment;
    /**
     * 判断是否需要弹出空间不足的弹窗
     */
    private boolean fileNumEnough;

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setOnFileListUpdateListener(OnFileListUpdateListener onFileListUpdateListener) {
        this.onFileListUpdateListener = onFileListUpdateListener;
    }

    /**
     * Called only after a listing for the root (no folder, or folder id 0) has been applied in
     * onFileListLoaded.
     */
    public interface OnFileListUpdateListener {
        void onFileListUpdated();
    }

    /**
     * Runs when the delete dialog's cancel button is pressed. With published files among several
     * selected, that button means "delete all but these", so the published ones are removed from
     * the list and the rest are deleted; e.g. 4 selected with 1 published deletes the other 3.
     * With a single selected file, or with no published files at all, cancelling only stops the
     * loading state.
     */
    private void removeSelectedFiles(List<CloudMapFileVO> haveSharedFileList, List<CloudMapFileVO> fileList) {
        if (haveSharedFileList.size() > 0) {
            if (fileList.size()==1){
                resetPersonalPresenter();
            }else {
                for (int i = 0; i < haveSharedFileList.size(); i++) {
                    fileList.remove(haveSharedFileList.get(i));
                }
                deleteFiles(fileList);
            }
        } else {
            resetPersonalPresenter();
        }
    }

    boolean isSearchOpen;
    /**
     * Registered in a field initializer, which runs during construction; the Activity Result API
     * requires registration before the fragment is started. The picked Uri is imported into the
     * current folder's id, or into id 0 at the root.
     */
    ActivityResultLauncher<Uri> selectFileLauncher = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            ImportLocalFileProcessor.importLocalFile((EDBaseActivity) requireActivity(), uri, currFolder != null ? currFolder.fileId : 0, cloudType);
        }
    });

    /**
     * Banner or operation data changed: ignored while not resumed; otherwise refreshAdapter runs
     * again, which at the root rebinds the operation banners.
     */
    private void onOperationMapChanged(Map<?, ?> operationMap) {
        if (!isResumed()) {
            return;
        }
        refreshAdapter();
    }


    /**
     * 扫描内容
     *
     * @param v
     */
    private void onScanClick(View v) {
        // The four quick-create buttons share this entry-source label. onScanClick passes option
        // 0, onRecordClick 1, onInWordClick 2 and onBlankFileClick -1 to aiGeneratePresenter; only
        // the first three also call reportAiGenerate.
        StatisticsAppEvent.setCreateEntrySource("文件空白页");
        reportAiGenerate(0);
        viewModel.aiGeneratePresenter.setAiGenerateOption(0);
    }

    /**
     * 录音生成
     *
     * @param v
     */
    private void onRecordClick(View v) {
        StatisticsAppEvent.setCreateEntrySource("文件空白页");
        reportAiGenerate(1);
        viewModel.aiGeneratePresenter.setAiGenerateOption(1);
    }

    /**
     * 空白文件
     *
     * @param v
     */
    private void onBlankFileClick(View v) {
        StatisticsAppEvent.setCreateEntrySource("文件空白页");
        // The blank-file option skips reportAiGenerate, so no AI analytics event is sent for it.
        viewModel.aiGeneratePresenter.setAiGenerateOption(-1);

    }

    /**
     * 一句话生成
     *
     * @param v
     */
    private void onInWordClick(View v) {
        StatisticsAppEvent.setCreateEntrySource("文件空白页");
        reportAiGenerate(2);
        viewModel.aiGeneratePresenter.setAiGenerateOption(2);
    }

    /**
     * 更多新建弹窗页面
     */
    private void onMoreClick(View v) {
        // Opens the full create page through the shared MainViewModel rather than choosing an
        // option here.
        viewModel.expandCreatePage();
    }


    private void backupFileUpload(CloudMapFileVO file, int position) {
        // Agree button of the conflict dialog: closes it and restarts the upload of the same file
        // with mode 1, tracked by a new row observer for the same position.
        conflictTip.dismiss();
        CloudTaskManager.getInstance().startUploadTask(file, 1, new FileListOssTaskObserver(this, position, file));
    }

    private void overwriteFileUpload(CloudMapFileVO file, int position) {
        // Cancel button of the conflict dialog: same flow as backupFileUpload but with upload mode
        // 2. A row retry from the adapter uses mode 0.
        conflictTip.dismiss();
        CloudTaskManager.getInstance().startUploadTask(file, 2, new FileListOssTaskObserver(this, position, file));
    }

    /**
     * Ties one upload task to one list row. Progress and results are sent as payloads through
     * adapter.notifyItemChanged at the stored position: the percent while running, 100 on
     * completion, -2 or -3 on failure. It is static and holds the fragment as an explicit field,
     * and every completion or non-conflict error also requests a fresh listing.
     */
    private static class FileListOssTaskObserver implements CloudTaskObserver {
        private final PersonalCloudFragmentV2 fragmentV2;
        private final int position;

        private final CloudMapFileVO cloudMapFileVO;

        public FileListOssTaskObserver(PersonalCloudFragmentV2 fragmentV2, int position, CloudMapFileVO cloudMapFileVO) {
            this.fragmentV2 = fragmentV2;
            this.position = position;
            this.cloudMapFileVO = cloudMapFileVO;
        }

        private void hideProgressBar() {
            // Payload 100 equals the percent of a fully transferred upload.
            fragmentV2.adapter.notifyItemChanged(position, 100);
        }

        private void showProgressBar(int percent) {
            fragmentV2.adapter.notifyItemChanged(position, percent);
        }


        @Override
        public void onTaskInterrupted(CloudTaskManager.OssTask task, int interruptReason, String msg) {

        }

        /**
         * Matches a task to this row by cloud path, compared with the task's originRequest or,
         * when one exists, its oldRequest, so the row still matches through oldRequest. A row
         * without a file never matches.
         */
        private boolean inner(CloudTaskManager.OssTask task) {
            if (cloudMapFileVO != null
                    && (Objects.equals(cloudMapFileVO.fileCloudPath, task.originRequest.fileCloudPath)
                    || task.oldRequest != null && Objects.equals(cloudMapFileVO.fileCloudPath, task.oldRequest.fileCloudPath))) {
                return true;
            }
            return false;
        }

        @Override
        public void onTaskComplete(CloudTaskManager.OssTask task) {
            // Only the matching row has its progress cleared, on the main thread; the listing
            // refresh below runs for every completed task, matching or not.
            if (inner(task)) {
                fragmentV2.runOnMainThread(this::hideProgressBar);
            }
            fragmentV2.refreshFileListState(true);
        }

        @Override
        public void onTaskError(CloudTaskManager.OssTask task, int errorResultCode, String msg) {
            // 文件冲突
            if (errorResultCode == 10001) {
                // The conflict dialog opens for any task that reports this code, even one not
                // matching this row, using this observer's position together with the task's
                // original request.
                fragmentV2.showConflictDialog(position, task.originRequest);
            } else {
                if (inner(task)) {
                    // The failure payload depends on the task: -2 when taskType is 2, -3 for every
                    // other type.
                    if (task.taskType == 2) {
                        fragmentV2.adapter.notifyItemChanged(position, -2);
                    } else {
                        fragmentV2.adapter.notifyItemChanged(position, -3);
                    }
                    // Toast text choice: an empty message gives the network-failure text; a
                    // message that the upload-failure text ends with gives the full upload-failure
                    // text; any other message is shown exactly as received.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_sync_net_fail));
                    } else if (AppConfig.getLocalizedString(R.string.tip_sync_upload_fail).endsWith(msg)){
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_sync_upload_fail));
                    } else {
                        ToastUtils.showShortToast(msg);
                    }
                }
            }
            fragmentV2.refreshFileListState(true);
        }

        @Override
        public void onTaskProgress(CloudTaskManager.OssTask task, long currentSize, long totalSize) {
            if (inner(task)) {
                // Percent is computed in float and truncated, e.g. 512 of 2048 bytes gives 25; a
                // totalSize of 0 is skipped so no row gets a percent derived from a zero total.
                if (totalSize > 0) {
                    int percent = (int) (currentSize * 100.0F / totalSize);
                    fragmentV2.runOnMainThread(() -> showProgressBar(percent));
                }
            }
        }


    }

    /**
     * Called from the constructor, so mListener already exists when onCreateView passes it to the
     * adapter.
     */
    private void initOnListener() {
        createListListener();
    }


    private void createListListener() {
        // Row callbacks from PersonalCloudAdapterV2. An operation click with b true enters select
        // mode with that row preselected, but only when select mode is not already on.
        mListener = new PersonalCloudAdapterV2.OnListFragmentListener() {
            @Override
            public void onItemOperationClick(boolean b, int index) {
                if (b) {
                    if (!multiSelectPopupViewModel.isSelectMode()) {
                        setSelectModeState(1, index);
                    }
                }
            }

            @Override
            public void onWebFileClick() {
                startActivity(new Intent(requireActivity(), WebFileActivity.class));
            }

            @Override
            public void onFileClick(CloudMapFileVO file) {
                StatisticsAppEvent.setOpenEntrySource("文件页文件列表");
                // The file is marked as opened from the cloud before routing; handleCloudFileClick
                // enters folders and downloads files before opening them.
                file.setOpenType(CloudMapFileVO.OpenType_Cloud);
                handleCloudFileClick(file);
            }

            @Override
            public void onFileRetry(int position, CloudMapFileVO file) {
                CloudTaskManager.getInstance().startUploadTask(file, 0, new FileListOssTaskObserver(PersonalCloudFragmentV2.this, position, file));
            }
        };
    }

    private PersonalCloudAdapterV2 adapter;

    private FinishTaskListener finishTaskListener;

    /**
     * 文件列表数据
     */
    private final List<CloudMapFileVO> fileList = new CopyOnWriteArrayList<>();
    private final List<CloudMapFileVO> tempFileList = new CopyOnWriteArrayList<>();
    private PersonalCloudAdapterV2.OnListFragmentListener mListener;

    private ObjectAnimator loadFadeOutAnimator;

    private boolean isRefresh;
    private boolean isLogin;

    public PersonalCloudFragmentV2() {
        initOnListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLifecycle is the fragment's lifecycle, so when the view is recreated this adds an
        // observer that is already registered, which LifecycleRegistry ignores.
        getLifecycle().addObserver(cloudFileSyncProcessor);
        binding = FragmentPersonalCloudBinding.inflate(inflater, container, false);
        int finalResColor = AppConfig.getColor(R.color.fill_color_default);
        // The same colour is used for all four states, so the progress bar's tint does not change
        // with state.
        ColorStateList colorStateList = ColorPalette.createColorStateList(finalResColor, finalResColor, finalResColor, finalResColor);
        binding.progressBarCloud.setIndeterminateTintList(colorStateList);
        binding.swipeRefreshPersonal.setColorSchemeResources(R.color.fill_color_default);
        binding.swipeRefreshPersonal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks a user-started refresh; the task-manager bus event in initData clears it
                // again.
                isRefresh = true;
                // the refresh state's observer lists the folder once; a second listing here rebound the rows after the spinner stopped
                viewModel.personalPresenter.startRefresh();
            }
        });
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerviewPersonalList);
        // The adapter is constructed with fileList itself; later listings are also sent to it
        // through replaceFileList.
        adapter = new PersonalCloudAdapterV2(getContext(), fileList, mListener);
        binding.recyclerviewPersonalList.setLayoutManager(new MyLinearLayoutManager(requireContext()));
        binding.recyclerviewPersonalList.addItemDecoration(new RecycleViewDivider(requireContext(), LinearLayoutManager.VERTICAL, 4, AppConfig.getColor(R.color.fill_color_00C5A1)));
        binding.recyclerviewPersonalList.setAdapter(adapter);
        // Restores the folder saved under the same key by onSaveInstanceState; openFolder also
        // asks the matching presenter to load it when permission is already true.
        if (savedInstanceState != null && savedInstanceState.containsKey("currParentFile")) {
            openFolder(savedInstanceState.getParcelable("currParentFile"));
        }
        initLoadFadeOutAnimator();
        // Only the message callback acts: a finished share task shows a snackbar on the main
        // thread. The listener is handed to TaskUtil when shareFileFinish fires and dropped in
        // onDestroy.
        finishTaskListener = new FinishTaskListener() {
            @Override
            public void onFinishTaskData(int[] arr, int[] everyday, int[] fission, int[] paintList, int[] completeUserTask, int[] login) {
            }

            @Override
            public void onFinishTaskMessage(String toastText) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showFinishTaskSnackbar(binding.getRoot());
                    }
                });
            }
        };
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.layoutQuickCreate.scanLayout.setOnClickListener(this::onScanClick);
        binding.layoutQuickCreate.recordLayout.setOnClickListener(this::onRecordClick);
        binding.layoutQuickCreate.llBlankFile.setOnClickListener(this::onBlankFileClick);
        binding.layoutQuickCreate.llInAWord.setOnClickListener(this::onInWordClick);
        binding.layoutQuickCreate.llMore.setOnClickListener(this::onMoreClick);
        // Global builds hide the record-to-generate entry of the quick-create panel.
        if (Device.getInstance().isGlobalPackage()) {
            binding.layoutQuickCreate.recordLayout.setVisibility(View.GONE);
        }
    }

    private void initLoadFadeOutAnimator() {
        // Fades the loading overlay to transparent over 150 ms. On end the overlay is hidden and
        // its alpha reset to 1, so the next time the showLoading observer makes it visible it
        // appears opaque instead of at alpha 0.
        loadFadeOutAnimator = ObjectAnimator.ofFloat(binding.framelayoutLoading, View.ALPHA, 0f);
        loadFadeOutAnimator.setDuration(150);
        loadFadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        loadFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.framelayoutLoading.setVisibility(View.GONE);
                binding.framelayoutLoading.setAlpha(1f);
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Every ViewModel is fetched with the activity as owner, so select mode, loading, current
        // folder and listing events are shared with other fragments hosted by the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(requireActivity()).get(CloudFileFragmentViewModel.class);
        copyFileViewModel = new ViewModelProvider(requireActivity()).get(CopyFileViewModel.class);
        sellViewModel = new ViewModelProvider(requireActivity()).get(SellViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        shareFileViewModel = new ViewModelProvider(requireActivity()).get(ShareFileViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    private void setSelectModeState(int selectMode, int pos) {
        // Any positive mode turns select mode on and 0 turns it off; pos is the row to preselect,
        // with -1 passed when leaving.
        this.multiSelectPopupViewModel.setSelectModeWithPosition(selectMode > 0, pos);
    }

    private void onFileListLoaded(FileListVOData data) {
        // Web user config is fetched on every listing, even one that arrives while the fragment is
        // being removed and the rest is skipped.
        ConfigBizHelper.getAllWebUserConfig();
        if (isRemoveState()) {
            return;
        }
        resetPersonalPresenter();
        // fileList is cleared before refilling; if the data carries no list, fileList stays empty
        // while the adapter and empty views keep their previous state.
        clearFileList();
        List<CloudMapFileVO> fileList = data.cloudMapFileVOList;
        if (fileList != null) {
            // Sorting happens in place on the presenter's list before it is copied, so fileList
            // and the adapter get the same order.
            CloudMapFileHelper.sortByState(fileList);
            this.fileList.addAll(fileList);
            // The web-file row is offered only at the root, i.e. no folder or folder id 0.
            adapter.setShowWebFile(currFolder == null || currFolder.getFileId() == 0);
            adapter.replaceFileList(fileList);
            // An empty listing shows both the empty-state stub and the quick-create panel; one or
            // more files hide both.
            binding.stubEmptyState.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
            binding.layoutQuickCreate.rootView.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
        }
        if (currFolder == null || currFolder.fileId == 0) {
            if (onFileListUpdateListener != null) {
                onFileListUpdateListener.onFileListUpdated();
            }
        }
        binding.swipeRefreshPersonal.setRefreshing(false);
        // the refresh state ends with the listing, so the next pull changes it and lists again
        viewModel.personalPresenter.stopRefresh();
    }

    /**
     * Replaces fileList with a listing from personalPresenter under the fragment's lock, the same
     * monitor used by the synchronized methods. Without permission the list is left cleared. When
     * notifying, a new ArrayList copy is posted, so observers of getFileList receive a snapshot
     * that later changes to fileList do not alter.
     */
    private void addAllFileList(List<CloudMapFileVO> list,boolean isNotifyAdapter) {
        synchronized (this) {
            clearFileList();
            if (!permission) {
                LogUtils.logDebug(TAG, "no permission by the addAllFileList");
                return;
            }
            fileList.addAll(list);
            if (isNotifyAdapter) {
                this.viewModel.personalPresenter.getFileList().postValue(new ArrayList<>(fileList));
            }
        }
    }

    /**
     * Used on logout: empties the shown list, pushes the empty list to the adapter and returns to
     * the root through openFolder(null), which also informs personalPresenter and, with
     * permission, the folder presenter.
     */
    private synchronized void resetFileList() {

        if (fileList != null) {
            fileList.clear();
        }
        if (adapter != null) {
            adapter.replaceFileList(fileList);
        }
        openFolder(null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Back handling is added only when the host exposes an EDBackPressedDispatcher, with this
        // fragment as owner. isEnabled is answered by running onBackPressed, so that check itself
        // leaves select mode or steps up a folder, and the result reports whether it did so.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return onBackPressed();
                }
            });
        }
    }

    /**
     * Returns true when it handled the press. Leaving select mode, and clearing the selection,
     * comes first; otherwise it steps up one folder. At the root (no folder or id 0), or without
     * permission, it returns false and back is left to others.
     */
    private synchronized boolean onBackPressed() {
        if (multiSelectPopupViewModel.isSelectMode()) {
            multiSelectPopupViewModel.setSelectMode(false);
            multiSelectPopupViewModel.clearSelectedFiles();
            return true;
        } else {
            if (currFolder == null || currFolder.fileId == 0 || !permission) {
                return false;
            }
            // Loading is shown before navigating; resetPersonalPresenter in onFileListLoaded stops
            // it when the parent's listing arrives.
            startPersonalLoading();
            if (cloudType == 1) {
                // The presenter moves to its parent first and its current folder is then copied
                // here with isLoadFolder false, since the presenter has already navigated and no
                // second navigation is wanted. The same pattern repeats for each cloud type.
                cloudFileFragmentViewModel.awsBaseFileListPresenter.goBack();
                CloudMapFileVO fileVo = cloudFileFragmentViewModel.awsBaseFileListPresenter.getCurrParentFile();
                setCurrentFolder(fileVo, false);
            } else if (cloudType == 2) {
                cloudFileFragmentViewModel.dropboxFileFistPresenter.goToParentFolder();
                CloudMapFileVO fileVo = cloudFileFragmentViewModel.dropboxFileFistPresenter.getCurrParentFile();
                setCurrentFolder(fileVo, false);
            } else {
                cloudFileFragmentViewModel.fileListPresenter.goBack();
                CloudMapFileVO fileVo = cloudFileFragmentViewModel.fileListPresenter.getCurrParentFile();
                setCurrentFolder(fileVo, false);
            }
            return true;
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set here and cleared again in onResume.
        isDestroy = true;
        // Pairs with registerObserver in initListeners.
        CloudTaskManager.getInstance().removeObserver(this);
        if (deleteFileFragment != null) {
            deleteFileFragment.dismiss();
            deleteFileFragment = null;
        }
        TaskUtil.getInstance().clearListener();
        finishTaskListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any pull-to-refresh state, and the file log is flushed on the
        // thread pool rather than the main thread.
        viewModel.personalPresenter.stopRefresh();
        ThreadPoolManager.submit(FileLogUtil.getLogFlushTask(getAppContext()));
    }


    private boolean isDestroy = false;

    @Override
    public void onResume() {
        super.onResume();
        isDestroy = false;
        // Each resume requests a listing without the loading overlay, then refreshes sale
        // information.
        refreshOnResume();
        sellViewModel.refreshSellInfo();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a real folder is saved; a fragment at the root restores with no folder.
        if (currFolder != null) {
            outState.putParcelable("currParentFile", currFolder);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping leaves select mode, except when the fragment is being removed.
        if (!isRemoveState()) {
            setSelectModeState(0, -1);
        }

    }

    @Override
    public void initData() {
        // Bus channels are observed with the view lifecycle, so they stop delivering when the view
        // is destroyed.
        LiveDataBus.get().with("bus_key_task_manager_has_no_task", Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noTask) {
                // Upload rows are cleared once the task manager reports no remaining task, and the
                // pull-to-refresh flag is cleared here.
                if (noTask) {
                    adapter.clearUploadViews();
                }
                if (noTask || isRefresh) {
                    isRefresh = false;
                }
            }
        });
        // The import channel is chosen once by cloudType: 2 listens on the dropbox key, every
        // other type on the general key. Null files are ignored and others are opened through
        // openMapFile.
        if (cloudType == 2) {
            LiveDataBus.get().with("bus_key_file_import_map_dropbox", CloudMapFileVO.class).observe(getViewLifecycleOwner(), new Observer<CloudMapFileVO>() {
                @Override
                public void onChanged(CloudMapFileVO file) {
                    if (file == null) {
                        return;
                    }
                    openMapFile(file);
                }
            });
        } else {
            LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).observe(getViewLifecycleOwner(), new Observer<CloudMapFileVO>() {
                @Override
                public void onChanged(CloudMapFileVO file) {
                    if (file == null) {
                        return;
                    }
                    openMapFile(file);
                }
            });
        }
        // The same bus key is observed twice with different value types: Boolean values toggle the
        // loading state, and Integer values are string resource ids shown as errors.
        LiveDataBus.get().with("bus_key_file_show_toast", Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLoading) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showLoading) {
                            startPersonalLoading();
                        } else {
                            resetPersonalPresenter();
                        }
                    }
                });
            }
        });
        LiveDataBus.get().with("bus_key_file_show_toast", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer resId) {
                showError(AppConfig.getLocalizedString(resId));
            }
        });
    }

    @Override
    public void initListeners() {
        // The first listing is requested here without the overlay; it returns at once while
        // permission is still false, and the permission observer below then starts the load.
        refreshFileListState(true);
        CloudTaskManager.getInstance().registerObserver(this);
        // Share and loading requests from ShowMindFileViewModel act only while resumed, since that
        // ViewModel is shared with other screens of the activity.
        showMindFileViewModel.getShareFileEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!isResumed()) {
                    return;
                }
                showShareFileDialog();
            }
        });
        showMindFileViewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!isResumed()) {
                    return;
                }
                if (aBoolean) {
                    startPersonalLoading();
                } else {
                    resetPersonalPresenter();
                }
            }
        });

        viewModel.operationPresenter.getOperationLiveData().observe(getViewLifecycleOwner(), this::onOperationMapChanged);

        // Only the presenter matching cloudType feeds onFileListLoaded; the other two presenters'
        // listings are never observed here.
        if (cloudType == 2) {
            cloudFileFragmentViewModel.dropboxFileFistPresenter.getFileListLiveData().observe(getViewLifecycleOwner(), this::onFileListLoaded);
        } else if (cloudType == 1) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.getFileListLiveData().observe(getViewLifecycleOwner(), this::onFileListLoaded);
        } else {
            cloudFileFragmentViewModel.fileListPresenter.getFileListLiveData().observe(getViewLifecycleOwner(), this::onFileListLoaded);
        }


        // A finished copy or move marks user info dirty, ends select mode, stops loading and
        // requests a fresh listing.
        copyFileViewModel.operateFinishResult.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    LoginConst.getInstance().markUserInfoDirty();
                    setSelectModeState(0, -1);
                    resetPersonalPresenter();
                    refreshFileListState(true);
                }
            }
        });
        copyFileViewModel.dropboxCopyFilePresenter.copyFileEvent.observe(getViewLifecycleOwner(), new Observer<DropboxCopyFilePresenter.CopyEvent>() {
            @Override
            public void onChanged(DropboxCopyFilePresenter.CopyEvent copyEvent) {
                if (copyEvent.isSuccess()) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_copy_success), false);
                    resetAndRefresh();
                } else {
                    // The failure toast is prefixed with the number of selected files, 0 when the
                    // count is unset; e.g. 3 selected gives "3" followed by the failure text.
                    int resultCount = multiSelectPopupViewModel.getSelectedCountLiveData().getValue() != null ? multiSelectPopupViewModel.getSelectedCountLiveData().getValue() : 0;
                    showError(resultCount + AppConfig.getLocalizedString(R.string.tip_num_file_ope_fail));
                }
            }
        });
        copyFileViewModel.dropboxMoveFilePresenter.moveFileEvent.observe(getViewLifecycleOwner(), new Observer<DropboxMoveFilePresenter.MoveEvent>() {
            @Override
            public void onChanged(DropboxMoveFilePresenter.MoveEvent moveEvent) {
                if (moveEvent.isSuccess()) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_move_success), false);
                    resetAndRefresh();
                } else {
                    int resultCount = multiSelectPopupViewModel.getSelectedCountLiveData().getValue() != null ? multiSelectPopupViewModel.getSelectedCountLiveData().getValue() : 0;
                    showError(resultCount + AppConfig.getLocalizedString(R.string.tip_num_file_ope_fail));
                }
            }
        });
        // OSS folder creation refreshes whatever cloudType this fragment has, while the aws event
        // below is acted on only when cloudType is 1.
        copyFileViewModel.ossCreateFolderPresenter.createFolderEvent.observe(getViewLifecycleOwner(), new Observer<OssCreateFolderPresenter.CreateFolderEvent>() {
            @Override
            public void onChanged(OssCreateFolderPresenter.CreateFolderEvent createFolderEvent) {
                if (createFolderEvent.isSuccess()) {
                    refreshFileListState(true);
                }
            }
        });
        copyFileViewModel.awsCreateFolderPresenter.createFolderEvent.observe(getViewLifecycleOwner(), new Observer<AwsCreateFolderPresenter.CreateFolderEvent>() {
            @Override
            public void onChanged(AwsCreateFolderPresenter.CreateFolderEvent createFolderEvent) {
                if (cloudType == 1) {
                    if (createFolderEvent.isSuccess()) {
                        refreshFileListState(true);
                    }
                }
            }
        });
        // Observed with the fragment's own lifecycle instead of the view lifecycle; on success the
        // reset and refresh run 100 ms later on the main thread.
        copyFileViewModel.dropboxCreateFolderPresenter.createFolderEvent.observe(this, new Observer<DropboxCreateFolderPresenter.CreateFolderEvent>() {
            @Override
            public void onChanged(DropboxCreateFolderPresenter.CreateFolderEvent createFolderEvent) {
                if (createFolderEvent.isSuccess()) {
                    runOnMainThreadDelayed(() -> resetAndRefresh(), 100);
                }
            }
        });
        copyFileViewModel.dropboxDeleteFilePresenter.deleteFileEvent.observe(this, new Observer<DropboxDeleteFilePresenter.DeleteEvent>() {
            @Override
            public void onChanged(DropboxDeleteFilePresenter.DeleteEvent deleteEvent) {
                if (deleteEvent.isSuccess()) {
                    showError(AppConfig.getLocalizedString(R.string.tip_delete_success));
                    // A successful delete shows the success text, then resets and refreshes 150 ms
                    // later.
                    runOnMainThreadDelayed(() -> resetAndRefresh(), 150);
                }
            }
        });
        cloudFileFragmentViewModel.deleteFileResult.observe(getViewLifecycleOwner(), new Observer<OpeResult>() {


            @Override
            public void onChanged(OpeResult opeResult) {
                // Results for other cloud types are ignored, since the ViewModel is shared at
                // activity scope.
                if (opeResult.cloudType != cloudType) {
                    return;
                }
                // The message decides the reaction: the upload-failure text shows a generic
                // failure toast and leaves select mode; the over-count text only sets
                // fileNumEnough, deferring the recycle-limit snackbar to the final result; the
                // mixed-type text is shown; any other non-empty message is shown as is.
                if (AppConfig.getLocalizedString(R.string.tip_sync_upload_fail).equals(opeResult.msg)) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_ope_fail), false);
                    setSelectModeState(0, -1);
                    resetPersonalPresenter();
                } else if (AppConfig.getLocalizedString(R.string.tip_free_file_over_count).equals(opeResult.msg)) {//个人剩余空间不足
                    fileNumEnough = true;
                } else if (AppConfig.getLocalizedString(R.string.tip_contain_different_file_type).equals(opeResult.msg)) {//包含文件与文件夹不一致
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_contain_different_file_type), false);
                } else if (!TextUtils.isEmpty(opeResult.msg)) {
                    ToastUtils.showShortToast(opeResult.msg);
                }

                // Each result, final or not, advances the progress dialog with the text and value
                // it carries.
                if (deleteFileFragment != null) {
                    deleteFileFragment.setDeleteNum(opeResult.progressString);
                    deleteFileFragment.setProgress(opeResult.progress);
                }

                // On the final result the dialog closes, select mode ends and a listing is
                // requested; if an over-count message arrived during this run, the snackbar is
                // shown once and the flag cleared. shouldUpdateRecent is set for every finished
                // run.
                if (opeResult.isFinish) {
                    LoginConst.getInstance().markUserInfoDirty();
                    if (deleteFileFragment != null) {
                        deleteFileFragment.dismiss();
                    }
                    setSelectModeState(0, -1);
                    resetPersonalPresenter();
                    refreshFileListState(true);
                    if (fileNumEnough) {
                        fileNumEnough = false;
                        showRecycleLimitSnackbar();
                    }
                    if (opeResult.errorResults.size() == 0) {
                        for (int i = 0; i < opeResult.results.size(); i++) {
                            if (!opeResult.results.get(i)) {
                                break;
                            }
                        }
                    }
                    LoginConst.shouldUpdateRecent = true;
                }
            }
        });
        viewModel.personalPresenter.getCloudCallback().getFileListEvent().observe(getViewLifecycleOwner(), new Observer<EPersonal.EDFileListEvent>() {
            @Override
            public void onChanged(EPersonal.EDFileListEvent edFileListEvent) {
                // A successful personalPresenter listing replaces fileList, posts a copy to its
                // observers and resets the selection state.
                if (edFileListEvent.isSuccess()) {
                    addAllFileList(edFileListEvent.getFiles(), true);
                    resetSelectionState();
                }
            }
        });
        viewModel.personalPresenter.getPublishCallback().getDeletePublishEvent().observe(getViewLifecycleOwner(), new Observer<EDPublishEvent.EDDeletePublishEvent>() {
            @Override
            public void onChanged(EDPublishEvent.EDDeletePublishEvent deletePublishEvent) {
                // A failed unpublish shows the failure toast and stops loading, leaving select
                // mode and the list unchanged.
                if (!deletePublishEvent.isSuccess()) {
                    ToastUtils.showToast(requireContext(), AppConfig.getLocalizedString(R.string.tip_delete_publish_fail), false);
                    resetPersonalPresenter();
                    return;
                }
                LoginConst.getInstance().markUserInfoDirty();
                ToastUtils.showToast(requireContext(), AppConfig.getLocalizedString(R.string.tip_delete_publish_success), false);
                // Each selected file is matched by id to its fileList item, whose workId is zeroed
                // and publish data cleared, so the row shown changes; the whole adapter is then
                // redrawn, loading stopped and select mode ended.
                List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
                if (files == null || files.size() == 0) {
                    return;
                }
                for (int i = 0; i < files.size(); i++) {
                    FileItemWrapper wrapper = files.get(i);
                    if (wrapper == null) {
                        continue;
                    }
                    if (!(wrapper.getFileData() instanceof CloudMapFileVO)) {
                        continue;
                    }
                    CloudMapFileVO selectFile = (CloudMapFileVO) wrapper.getFileData();
                    if (selectFile == null) {
                        continue;
                    }
                    for (CloudMapFileVO item : fileList) {
                        if (item.getFileId() == selectFile.getFileId()) {
                            item.setWorkId(0);
                            item.clearPublish();
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                resetPersonalPresenter();
                viewModel.hideLoading();
                setSelectModeState(0, -1);
            }
        });
        viewModel.filePresenter.getPublishState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // Only events for this cloud type act: the matching fileList items of the selected
                // files are marked publish-pending and the adapter redrawn.
                if (cloudType != value) {
                    return;
                }
                List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
                for (int i = 0; i < files.size(); i++) {
                    FileItemWrapper wrapper = files.get(i);
                    if (wrapper == null) {
                        continue;
                    }
                    if (!(wrapper.getFileData() instanceof CloudMapFileVO)) {
                        continue;
                    }
                    CloudMapFileVO selectFile = (CloudMapFileVO) wrapper.getFileData();
                    if (selectFile == null) {
                        continue;
                    }
                    for (CloudMapFileVO item : fileList) {
                        if (item.getFileId() == selectFile.getFileId()) {
                            item.setPublishPending();
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                setSelectModeState(0, -1);
            }
        });

        viewModel.personalPresenter.getShareCallback().getShareFileListEvent().observe(getViewLifecycleOwner(), new Observer<EPersonal.EDShareFileListEvent>() {
            @Override
            public void onChanged(EPersonal.EDShareFileListEvent edShareFileListEvent) {
                if (edShareFileListEvent.isSuccess()) {
                    refreshFileListState(true);
                }
            }
        });

        viewModel.personalPresenter.refreshFinishEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                showSnackbarMessage(value);
            }
        });
        viewModel.personalPresenter.getNoFileState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // The posted value is not read: the empty state depends only on being logged in
                // with an empty fileList.
                if (LoginConst.getInstance().isLoggedIn() && fileList.size() <= 0) {
                    binding.stubEmptyState.setVisibility(View.VISIBLE);
                } else {
                    binding.stubEmptyState.setVisibility(View.GONE);
                }
            }
        });

        viewModel.personalPresenter.getFileProgressState().observe(getViewLifecycleOwner(), new Observer<BusEvent.FileProgressState>() {
            @Override
            public void onChanged(BusEvent.FileProgressState value) {
                adapter.updateFileProgress(value.prefix, value.pos, value.progress);
            }
        });

        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.SelectModeInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.SelectModeInfo selectModeInfo) {
                // The popup gets the adapter's file list. A select-mode change that arrives while
                // not resumed leaves the popup untouched, while leaving select mode always hides
                // it.
                if (selectModeInfo.isSelectMode()) {
                    if (!isResumed()) {
                        return;
                    }
                    MultiSelectPopupManager.getInstance().show(requireContext(), MultiSelectFileType.PERSONAL_CLOUD, adapter.getFileList());
                } else {
                    MultiSelectPopupManager.getInstance().hideDialog();
                }
            }
        });


        viewModel.personalPresenter.getCanBindDragEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canBindDrag) {
                // true attaches the shared drag listener to the refresh layout and false detaches
                // it by passing null; getOrCreateDragListener hands out the same instance each
                // time.
                DragController.setDragListener(binding.swipeRefreshPersonal, canBindDrag ? getOrCreateDragListener() : null);
            }
        });

        viewModel.getNetworkState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                // With both network and permission: if the shared-file flag is set it is consumed
                // and requestPersonalData runs; otherwise the current folder is listed without the
                // overlay.
                hasNetWork = o;
                if (hasNetWork && permission) {
                    if (LoginConst.isObtainShare) {
                        LoginConst.isObtainShare = false;
                        requestPersonalData();
                    } else {
                        refreshFileListState(true);
                    }
                }
            }
        });

        viewModel.getHasWriteStorePermission().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Pull-to-refresh is enabled only with permission. Granting it loads the current
                // folder through the presenter chosen by cloudType, the same branches as
                // fetchFileList.
                permission = aBoolean;
                binding.swipeRefreshPersonal.setEnabled(aBoolean);
                if (aBoolean) {
                    if (cloudType == 1) {
                        cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
                    } else if (cloudType == 2) {
                        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                    } else {
                        cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
                    }

                }
            }
        });


        viewModel.personalPresenter.getShowLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Shows the overlay at once if it is hidden. A hide request runs the fade-out
                // animator when the overlay is visible.
                if (aBoolean && binding.framelayoutLoading.getVisibility() != View.VISIBLE) {
                    binding.framelayoutLoading.setVisibility(View.VISIBLE);
                } else if (!aBoolean && binding.framelayoutLoading.getVisibility() == View.VISIBLE) {
                    loadFadeOutAnimator.start();
                }
            }
        });
        viewModel.personalPresenter.getRefreshState().observe(getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean state) {
                        // The swipe spinner follows the presenter's refresh state; a true state
                        // also lists the current folder.
                        binding.swipeRefreshPersonal.setRefreshing(state);
                        if (state) {
                            refreshFileListState(true);
                        }
                    }
                });

        getAppViewModel().isLogin.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Logging in loads the current folder when permission is granted; logging out
                // empties the list and returns to the root. The first-install flag is cleared on
                // the thread pool.
                isLogin = aBoolean;
                if (isLogin) {
                    if (LoginConst.isFirstInstallWithFreshLocal) {
                        ThreadPoolManager.submit(()->LoginConst.isFirstInstallWithFreshLocal = false);
                    }
                    if (permission) {
                            if (cloudType == 1) {
                                cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
                            } else if (cloudType == 2) {
                                cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                            } else {
                                cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
                            }
                    }
                } else {
                    resetFileList();
                }
            }
        });
        viewModel.filePresenter.getImportFile().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // Import requests for other cloud types are ignored. Global builds open the system
                // file picker directly; others show ImportChooseDialogFragment, and only while the
                // fragment is still added and not detached.
                if (cloudType != value) {
                    return;
                }
                viewModel.resetCreatePage();
                if (Device.getInstance().isGlobalPackage()) {
                    launchSelectFile();
                } else {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    ImportChooseDialogFragment dialog = new ImportChooseDialogFragment();
                    dialog.show(requireActivity().getSupportFragmentManager(), "ImportChooseDialogFragment");
                }
            }
        });

        viewModel.filePresenter.getImportLocalFile().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Local import carries no cloud type, so it always opens the picker here.
                viewModel.resetCreatePage();
                launchSelectFile();
            }
        });

        viewModel.filePresenter.getCreateFolder().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // Create-folder requests for another cloud type are ignored; the create page is
                // closed before the name dialog opens.
                if (value != cloudType) {
                    return;
                }
                viewModel.resetCreatePage();
                showCreateFolderDialog();
            }
        });

        viewModel.filePresenter.getSortStateEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (!isResumed()) {
                    return;
                }
                // Re-sorts fileList in place and resends it to the adapter; skipped while not
                // resumed.
                CloudMapFileHelper.sortByState(fileList);
                adapter.replaceFileList(fileList);
            }
        });

        viewModel.filePresenter.getMoveFile().observe(getViewLifecycleOwner(), new Observer<FilePresenter.OpeFileState>() {
            @Override
            public void onChanged(FilePresenter.OpeFileState value) {
                if (cloudType != value.cloudType) {
                    return;
                }
                // value.ope ends select mode. When the device is offline a toast shows the copy
                // text for type 0 and the move text for any other type.
                if (value.ope) {
                    multiSelectPopupViewModel.setSelectMode(false);
                }
                if (!NetUtil.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(),
                            AppConfig.getLocalizedString(value.type == 0 ? R.string.tip_copy_success : R.string.tip_move_success),
                            false);
                }
            }
        });

        multiSelectPopupViewModel.getFileOperationLiveData().observe(getViewLifecycleOwner(), new Observer<MultiSelectPopupViewModel.FileOperationInfo>() {
            @Override
            public void onChanged(MultiSelectPopupViewModel.FileOperationInfo opeType) {
                if (!isResumed()) {
                    return;
                }
                // Operations from a popup of another list type are ignored. Types 13 and 14 both
                // toggle top, 15 and 16 open the encrypt dialog with flags 1 and 2, and any type
                // without a case does nothing.
                if (!multiSelectPopupViewModel.isOperatingOn(MultiSelectFileType.PERSONAL_CLOUD)) {
                    return;
                }
                switch (opeType.getOperationType()) {
                    case 0:
                        showRenameDialog();
                        break;
                    case 1:
                        startCopyOperation();
                        break;
                    case 2:
                        startMoveOperation();
                        break;
                    case 3:
                        showDeleteConfirm();
                        break;
                    case 4:
                        openVersionHistory();
                        break;
                    case 5:
                        StatisticsAppEvent.reportSaveButtonClick("发布", "文件页文件列表");
                        publishSelectedFile();
                        break;
                    case 6:
                        StatisticsAppEvent.reportSaveButtonClick("导出", "文件页文件列表");
                        exportSelectedFiles();
                        break;
                    case 10:
                        StatisticsAppEvent.reportSaveButtonClick("分享", "文件页文件列表");
                        exportSelectedFile();
                        break;
                    case 13:
                    case 14:
                        toggleTopFile();
                        break;
                    case 15:
                        showEncryptDialog(null, 1);
                        break;
                    case 16:
                        showEncryptDialog(null, 2);
                        break;

                }
            }
        });

        viewModel.filePresenter.getOpenMindFileV2().observe(getViewLifecycleOwner(), new Observer<CloudMapFileVO>() {
            @Override
            public void onChanged(CloudMapFileVO value) {
                // Files opened from elsewhere through filePresenter take the same path as a row
                // tap.
                handleCloudFileClick(value);
            }
        });

        viewModel.getFileFooterHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                if (!isResumed()){
                    return;
                }
                // Footer height changes are applied only while resumed.
                adapter.updateFooterHeight(value);
            }
        });

        shareFileViewModel.shareFileFinish.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (!isResumed()) {
                    return;
                }

                // A finished share starts the one-time share task; its message arrives through
                // finishTaskListener.
                TaskUtil.getInstance().startShareOnceTask(finishTaskListener);
            }
        });
    }


    /**
     * 在数据恢复的时候要重置选中的状态
     */
    private void resetSelectionState() {
        // Select mode always ends; the no-file state is posted only with permission, and its
        // observer decides visibility from fileList.
        setSelectModeState(0, -1);
        if (!permission) {
            return;
        }
        viewModel.personalPresenter.getNoFileState().postValue(1);
    }

    /**
     * 未授予存储权限时先申请权限，已登录则请求个人数据
     */
    private void requestPersonalData() {
        // Missing storage permission starts a request and stops. The share listing is requested
        // only when logged in, with the stored user id and token.
        if (!EDPermissionChecker.arePermissionsGranted(requireContext(), EDPermissionChecker.getStoragePermissions())) {
            permissionChecker.requestPermissions(requireContext(), EDPermissionChecker.PERMISSION_STORAGE, EDPermissionChecker.getStoragePermissions());
            return;
        }
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        viewModel.personalPresenter.shareFile(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

    private void resetPersonalPresenter() {
        // Every loading state started through startPersonalLoading is ended here.
        viewModel.personalPresenter.stopLoading();
    }



    private void refreshFileListState(boolean refresh) {
        // refresh true lists quietly; false shows the loading overlay first, e.g.
        // refreshFileListState(false) calls fetchFileList(true), which starts loading and then
        // loads. Nothing is requested without permission or while the fragment is being removed.
        if (!permission) {
            return;
        }
        if (isRemoveState()) {
            return;
        }
        fetchFileList(!refresh);
    }

    private void fetchFileList(boolean showLoading) {
        if(showLoading) {
            // Loading is started before the request so the overlay is up while the presenter
            // works; onFileListLoaded stops it.
            startPersonalLoading();
        }
        // cloudType 1 and 2 load the current folder; any other type refreshes it through
        // fileListPresenter.
        if (cloudType == 1) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
        } else if (cloudType == 2) {
            cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
        } else {
            cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
        }
    }

    /**
     * 重置页面状态并且要刷新列表
     */
    private void resetAndRefresh() {
        // Ends select mode and loading, then requests a quiet listing.
        setSelectModeState(0, -1);
        resetPersonalPresenter();
        refreshFileListState(true);
    }

    /**
     * Starts the personal presenter's loading state. resetPersonalPresenter is the one that stops
     * it.
     */
    private void startPersonalLoading() {
        viewModel.personalPresenter.startLoading();
    }

    /**
     * 刷新列表
     */
    private void refreshOnResume() {
        refreshFileListState(true);
    }

    private void clearFileList() {
        fileList.clear();
    }


    public void startMoveOperation() {
        // Move needs the fragment resumed, network, a popup of the personal-cloud type and a
        // non-empty selection. Any selected item that is a folder whose trimmed cloud path is
        // configured as encrypted aborts the whole move; otherwise the copy page opens in mode 1.
        if (!isResumed()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        if (!multiSelectPopupViewModel.isPersonalCloudType()) {
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        for (int i = 0; i < files.size(); i++) {
            FileItemWrapper wrapper = files.get(i);

            if (wrapper == null) {
                continue;
            }
            if (!(wrapper.getFileData() instanceof CloudMapFileVO)) {
                continue;
            }
            CloudMapFileVO selectFile = (CloudMapFileVO) wrapper.getFileData();
            if (selectFile == null) {
                continue;
            }
            // Selected wrappers are matched to fileList by file id so the listed item's path and
            // type are checked; a selected file missing from the listing is not checked.
            for (CloudMapFileVO item : fileList) {
                if (item.getFileId() == selectFile.getFileId()) {
                    String encryptPath = MapFileUtil.trimPersonalPrefix(item.fileCloudPath, item.getCloudType());
                    if (item.getFileType() != 0 && ConfigBizHelper.isEncryptFolder(encryptPath)) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_limit_copy_decrypt_folder));
                        return;
                    }
                    break;
                }
            }
        }
        //跳转移动文件页面
        viewModel.filePresenter.setShowCopyPage(1);

    }

    /**
     * 开始复制文件
     */
    public void startCopyOperation() {
        // Same folder check as move, but gated by canCopyFile and without the resumed and
        // popup-type checks; success opens the copy page in mode 0.
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        if (!canCopyFile()) {//复制文件数量是否超过最大限制
            LogUtils.logDebug(TAG, "limitCopyFile more than number");
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            FileItemWrapper wrapper = files.get(i);
            if (wrapper == null) {
                continue;
            }
            if (!(wrapper.getFileData() instanceof CloudMapFileVO)) {
                continue;
            }
            CloudMapFileVO selectFile = (CloudMapFileVO) wrapper.getFileData();
            if (selectFile == null) {
                continue;
            }
            for (CloudMapFileVO item : fileList) {
                if (item.getFileId() == selectFile.getFileId()) {
                    String encryptPath = MapFileUtil.trimPersonalPrefix(item.fileCloudPath, item.getCloudType());
                    if (item.getFileType() != 0 && ConfigBizHelper.isEncryptFolder(encryptPath)) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_limit_copy_decrypt_folder));
                        return;
                    }
                    break;
                }
            }
        }
        viewModel.filePresenter.setShowCopyPage(0);
    }

    /**
     * 是否可以复制文件
     */
    private boolean canCopyFile() {
        //是否付费
        int isPaid = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "subscription", 0);
        // Paid users and users with spid 0 are not limited. Otherwise the free slots are
        // user_recycle_limit minus user_obj_used: with limit 100 and 95 used, 5 selected files
        // pass and 6 show the file-limit snackbar. An unset selection count counts as 0 and passes
        // whenever the limit is not below the used count.
        if (isPaid == 1) {
            return true;
        }

        //身份位为0时不做限制
        int userPaymentSPId = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_spid", 0);
        if (userPaymentSPId == 0) {
            return true;
        }


        int currSize = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_obj_used", 0);
        int maxSize = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_recycle_limit", 0);

        int selectNum = multiSelectPopupViewModel.getSelectedCountLiveData().getValue() != null ? multiSelectPopupViewModel.getSelectedCountLiveData().getValue() : 0;
        //判断是否超过上限数,如果超过不给执行操作
        if (maxSize - currSize >= selectNum) {
            return true;
        }
        showFileLimitSnackbar();
        return false;
    }


    /**
     * 是否可以删除文件
     */
    private boolean canDeleteFile() {

        //是否付费
        int isPaid = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "subscription", 0);

        //判断如果用户是会员,可以删除任意数量文件
        if (isPaid == 1) {
            // Members, and users with spid 0, may delete any number of files.
            return true;
        }

        //身份位为0时不做限制
        int userPaymentSPId = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_spid", 0);
        if (userPaymentSPId == 0) {
            return true;
        }

        //获取回收站已用数
        int currRecycleNum = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_recycle_used", 0);
        //获取回收站上限数
        int maxSize = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_recycle_limit", 0);


        //勾选删除文件的数量
        int selectNum = multiSelectPopupViewModel.getSelectedCountLiveData().getValue() != null ? multiSelectPopupViewModel.getSelectedCountLiveData().getValue() : 0;

        //判断是否超过回收站上限数,如果超过不给执行操作,并弹出弹窗提示
        if (maxSize - currRecycleNum >= selectNum) {
            // With 50 recycle slots and 48 used, deleting 2 passes and 3 shows the recycle-limit
            // snackbar; an unset count is taken as 0.
            return true;
        }

        //显示回收站上限Tip弹出弹窗
        showRecycleLimitSnackbar();

        return false;
    }

    /**
     * 删除展示的提示,包括删除逻辑
     */
    public void showDeleteConfirm() {
        // The recycle quota is checked before the selection or context is read.
        if (!canDeleteFile()) {
            LogUtils.logDebug(TAG, "limit delete file");
            return;
        }
        Context context = getContext();
        if (context == null) {
            LogUtils.logDebug(TAG, "getContext is null");
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        // Each selected file is replaced by its matching fileList item; published ones (visible or
        // passed) are also collected separately, and an encrypted folder among them aborts the
        // whole delete with a toast.
        List<CloudMapFileVO> haveSharedFileList = new ArrayList<>();
        List<CloudMapFileVO> fileList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            FileItemWrapper wrapper = files.get(i);
            if (wrapper == null) {
                continue;
            }
            if (!(wrapper.getFileData() instanceof CloudMapFileVO)) {
                continue;
            }
            CloudMapFileVO selectFile = (CloudMapFileVO) wrapper.getFileData();
            if (selectFile == null) {
                continue;
            }
            for (CloudMapFileVO item : this.fileList) {
                if (item.getFileId() == selectFile.getFileId()) {
                    String encryptPath = MapFileUtil.trimPersonalPrefix(item.fileCloudPath, item.getCloudType());
                    if (item.getFileType() != 0 && ConfigBizHelper.isEncryptFolder(encryptPath)) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_limit_copy_decrypt_folder));
                        return;
                    }
                    if (item.isPublishVisible() || item.isPublishPass()) {
                        haveSharedFileList.add(item);
                    }
                    fileList.add(item);
                    break;
                }
            }
        }
        boolean isDropbox = cloudType == 2;

        // Only cloudType 0 adds the recycle-bin note to the dialog.
        String contentText = cloudType == 0 ? AppConfig.getLocalizedString(R.string.tip_delete_can_view_on_recyclerbin) : "";
        String titleText;
        String determineText;
        String cancelText;
        // Button texts depend on the selection: with published files and one file it is a yes/no
        // question; with published files among several, confirm deletes all and cancel deletes all
        // but the published ones through removeSelectedFiles; otherwise a plain confirm, with the
        // file count in the title except on cloudType 2.
        if (haveSharedFileList.size() > 0) {
            if (fileList.size() == 1) {
                titleText = AppConfig.getLocalizedString(R.string.tip_to_delete_single_file);
                String tipOne = AppConfig.getLocalizedString(R.string.tip_yes);
                String tipTwo = AppConfig.getLocalizedString(R.string.tip_no);
                determineText = tipOne;
                cancelText = tipTwo;
            } else {
                titleText = AppConfig.getLocalizedString(R.string.tip_to_delete_multi_file);
                String tipOne = AppConfig.getLocalizedString(R.string.tip_to_delete_all);
                String tipTwo = AppConfig.getLocalizedString(R.string.tip_to_delete_except);
                determineText = tipOne;
                cancelText = tipTwo;
            }
        } else if (isDropbox) {
            titleText = AppConfig.getLocalizedString(R.string.tip_to_delete);
            determineText = AppConfig.getLocalizedString(R.string.tip_determine);
            cancelText = AppConfig.getLocalizedString(R.string.cancel);
        } else {
            titleText = AppConfig.getLocalizedString(R.string.tip_determine_delete, fileList.size());
            determineText = AppConfig.getLocalizedString(R.string.tip_determine);
            cancelText = AppConfig.getLocalizedString(R.string.cancel);
        }


        TipDetermineFragment deleteDialog = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_TIP);
        deleteDialog.setDetermineText(determineText);
        deleteDialog.setCancelText(cancelText);
        deleteDialog.setTitleText(titleText);
        deleteDialog.setContentText(contentText);
        deleteDialog.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                // Confirm deletes by cloud path through copyFileViewModel for cloudType 2 and
                // through deleteFiles, with the items gathered above, for every other type.
                if (isDropbox) {
                    deleteSelectedDropboxFiles();
                } else {
                    deleteFiles(fileList);
                }
            }
        });
        deleteDialog.setCancelListener(() -> removeSelectedFiles(haveSharedFileList, fileList));

        // Any way of closing the dialog stops the loading state.
        deleteDialog.setDismissListener(() -> resetPersonalPresenter());
        deleteDialog.show(getChildFragmentManager(), "tipDetermineDeleteFragment");
    }

    /**
     * 删除选中的Dropbox文件
     */
    private void deleteSelectedDropboxFiles() {
        // Deletes by cloud path; selected files missing from fileList are dropped.
        // shouldUpdateRecent is set before the network check, so it stays set even when nothing is
        // sent.
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            return;
        }
        List<String> paths = new ArrayList<>(files.size());
        FileItemWrapper wrapper;
        for (int i = 0; i < files.size(); i++) {
            wrapper = files.get(i);
            if (wrapper == null) {
                continue;
            }
            if (!(wrapper.getFileData() instanceof CloudMapFileVO)) {
                continue;
            }
            CloudMapFileVO selectFile = (CloudMapFileVO) wrapper.getFileData();
            if (selectFile == null) {
                continue;
            }
            for (CloudMapFileVO item : fileList) {
                if (item.getFileId() == selectFile.getFileId()) {
                    paths.add(item.getFileCloudPath());
                    break;
                }
            }
        }
        LoginConst.shouldUpdateRecent = true;
        if (checkNetwork()) {
            copyFileViewModel.deleteDropboxFiles(paths);
        }

    }

    public void showRecycleLimitSnackbar() {
        // The limit shown is read from user_recycle_limit at display time. The action opens the
        // subscription page with this snackbar's source tag and then dismisses the snackbar.
        String limitNumString = String.valueOf(SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_recycle_limit", 0));
        AtomicBoolean isToUnlock = new AtomicBoolean(false);
        //显示提示
        Snackbar snackbar = Snackbar.make(binding.getRoot(), AppConfig.getLocalizedString(R.string.tip_free_file_over_recycle, limitNumString), Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(getResources().getColor(R.color.fill_color_default));
        snackbar.setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isToUnlock.set(true);
                StatisticsAppEvent.reportBuyNowExpose("App-【云空间】空间不足提醒");
                middleWare.openVipPage(getContext(), "", "App-【云空间】空间不足提醒", "");
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * 文件数上限提醒Snackbar
     */
    public void showFileLimitSnackbar() {
        // Reads the same limit key as the recycle snackbar but shows the file-count text and
        // reports its own source tag.
        String limitNumString = String.valueOf(SharedPreferenceUtil.getDefaultPreference(getAppContext(), "user_recycle_limit", 0));
        AtomicBoolean isToUnlock = new AtomicBoolean(false);
        //显示提示
        Snackbar snackbar = Snackbar.make(binding.getRoot(), AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, limitNumString), Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(getResources().getColor(R.color.fill_color_default));
        snackbar.setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isToUnlock.set(true);
                StatisticsAppEvent.reportBuyNowExpose("App-【文件数】去购买");
                middleWare.openVipPage(getContext(), "", "App-【文件数】去购买", "");
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * 展示文件的重命名
     */
    public void showRenameDialog() {
        // Rename needs an activity, a resumed and attached fragment, network, select mode and
        // exactly one selected cloud file; more than one shows the single-file toast.
        if (getActivity() == null) {
            LogUtils.logDebug(TAG, "getActivity() is null");
            return;
        }
        if (!isResumed()) {
            return;
        }
        if (isDetached()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (files.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }
        FileItemWrapper selectWrapper = files.get(0);
        if (selectWrapper == null) {
            return;
        }
        if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
            return;
        }
        CloudMapFileVO file = (CloudMapFileVO) selectWrapper.getFileData();
        if (file == null) {
            return;
        }
        // The selected file is swapped for its fileList item, so the rename updates the object the
        // list shows; a folder configured as encrypted cannot be renamed.
        for (CloudMapFileVO item : fileList) {
            if (item.getFileId() == file.getFileId()) {
                String encryptPath = MapFileUtil.trimPersonalPrefix(item.fileCloudPath, item.getCloudType());
                if (item.getFileType() != 0 && ConfigBizHelper.isEncryptFolder(encryptPath)) {
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_limit_copy_decrypt_folder));
                    return;
                }
                file = item;
                break;
            }
        }
        CloudMapFileVO finalCloudMapFileVO = file;
        RenameMapFileFragment renameDialog = new RenameMapFileFragment();
        renameDialog.setMindFile(file);
        renameDialog.setHintText(AppConfig.getLocalizedString(R.string.tip_menu_rename_hint));
        renameDialog.setFileList(fileList);
        renameDialog.setRenameListener(new RenameMapFileFragment.OnRenameListener() {

            private void refreshAfterRename() {
                refreshFileListState(true);
            }

            @Override
            public void onRenamed(String newName) {
                // The new name is applied locally at once, a listing is requested now and again
                // 200 ms later through the refresh layout's handler, and select mode and loading
                // end.
                finalCloudMapFileVO.setFileDisplayName(newName);
                adapter.onItemUpdated(0, finalCloudMapFileVO);
                refreshFileListState(true);
                setSelectModeState(0, -1);
                resetPersonalPresenter();
                binding.swipeRefreshPersonal.postDelayed(() -> refreshAfterRename(), 200);
            }
        });

        renameDialog.show(getChildFragmentManager(), AppConfig.getLocalizedString(R.string.savefileDialog_str));
    }

    /**
     * 置顶/取消置顶 选中的文件
     */
    public void toggleTopFile() {
        if (!multiSelectPopupViewModel.isSelectMode()) {
            multiSelectPopupViewModel.setSelectMode(false);
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (files.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }
        FileItemWrapper selectWrapper = files.get(0);
        if (selectWrapper == null) {
            return;
        }
        if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
            return;
        }
        CloudMapFileVO file = (CloudMapFileVO) selectWrapper.getFileData();
        if (file == null) {
            return;
        }
        // Top state is toggled by file id in CloudMapFileTopHelper; sortByState then reorders
        // fileList so the change shows without a new listing, and select mode ends.
        CloudMapFileTopHelper.getInstance().toggleTop(file.getFileId());
        CloudMapFileHelper.sortByState(fileList);
        adapter.replaceFileList(fileList);
        setSelectModeState(0, -1);
    }

    /**
     * 打开云文件的历史版本
     */
    public void openVersionHistory() {
        // Version history needs network, select mode and exactly one selected cloud file; the
        // history page receives that file's cloud path.
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (files.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }
        FileItemWrapper selectWrapper = files.get(0);
        if (selectWrapper == null) {
            return;
        }
        if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
            return;
        }
        CloudMapFileVO selectFile = (CloudMapFileVO) selectWrapper.getFileData();
        if (selectFile == null) {
            return;
        }

        BoardEventHelper.getInstance()
                .trackEntryEvent("historversion_entry_click", "文件页列表");

        Intent intent = new Intent(requireActivity(), WorkVersionActivity.class);
        final String name = AppConfig.getLocalizedString(R.string.version_mind_obj);
        // The extra's key is a localized string resource, so the receiving activity has to read
        // the same resource to find the path.
        intent.putExtra(name, selectFile.getFileCloudPath());
        startActivity(intent);
    }

    /**
     * 发布单篇云端文件云文件
     */
    public void publishSelectedFile() {
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (files.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }
        FileItemWrapper selectWrapper = files.get(0);
        if (selectWrapper == null) {
            return;
        }
        if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
            return;
        }
        CloudMapFileVO file = (CloudMapFileVO) selectWrapper.getFileData();
        if (file == null) {
            return;
        }
        LogUtils.logInfo(TAG, "workId  value in the edFie = " + file.getWorkId());
        // A file with a workId above 0 is published directly through the presenter with loading
        // shown; otherwise a publish dialog opens, the tablet variant on tablets and the phone
        // variant elsewhere.
        if (file.getWorkId() > 0) {
            viewModel.showLoading();
            viewModel.personalPresenter.publishFile(getLoginType(), file.getWorkId());
        } else {
            if (Device.getInstance().isTablet()) {
                TabletPublishWorkDialog tabletPublishWorkDialog = TabletPublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_FILE);
                tabletPublishWorkDialog.setPublishMindFile(file);
                tabletPublishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
                    @Override
                    public void onPublish() {
                        // When the dialog reports a publish, a message dialog with the
                        // decrypt-file tip is shown and the publish dialog is closed; the phone
                        // branch below does the same.
                        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                        tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_publish_when_decrypt_file));
                        tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                        tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
                        tabletPublishWorkDialog.dismiss();
                    }
                });
                tabletPublishWorkDialog.show(getChildFragmentManager(), "tabletPublishWorkDialog");
            } else {
                PublishWorkDialog publishWorkDialog = PublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_FILE, "新建");
                publishWorkDialog.setPublishMindFile(file);
                publishWorkDialog.setPublishListener(new PublishWorkListener() {
                    @Override
                    public void onPublish() {
                        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                        tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_publish_when_decrypt_file));
                        tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                        tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
                        publishWorkDialog.dismiss();
                    }
                });
                publishWorkDialog.show(getChildFragmentManager(), "publishWorkDialog");
            }
        }
    }

    /**
     * 导出选中的文件
     */
    private void exportSelectedFiles() {
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        // 将 FileItemWrapper 转换为 CloudMapFileVO
        List<CloudMapFileVO> fileList = new ArrayList<>();
        // Unlike rename and delete, export uses the wrapper's own file object, not the fileList
        // item. Null or non-cloud wrappers are skipped, and if none remain the select-file error
        // shows.
        for (FileItemWrapper wrapper : files) {
            if (wrapper == null || !(wrapper.getFileData() instanceof CloudMapFileVO)) {
                continue;
            }
            fileList.add((CloudMapFileVO) wrapper.getFileData());
        }

        if (fileList.isEmpty()) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        // Select mode ends and loading hides before any export dialog opens, so a subscription
        // refusal below still leaves select mode off.
        setSelectModeState(0, -1);
        viewModel.hideLoading();

        // 单文档
        if (fileList.size() == 1) {
            EDBaseDialogFragment exportDialog = ExportContainerDialogFragment.newInstance(fileList.get(0), 3);
            if (exportDialog != null) {
                exportDialog.show(getChildFragmentManager(), "ExportContainerBottomDialogFragment");
            }
        } else {
            // 多文档：检查多文档导出权限
            if (!SubscriptionUtils.checkFeatureOrOpenSubscribe(70, requireActivity())) {
                return;
            }
            EDBaseDialogFragment dialog = ExportContainerDialogFragment.newInstanceForFiles(fileList, 3);
            if (dialog != null) {
                dialog.show(getChildFragmentManager(), "ExportContainerBottomDialogFragment");
            }
        }
    }

    public void deleteFiles(List<CloudMapFileVO> files) {
        // Runs only while select mode is on. An earlier progress dialog is dismissed only if it is
        // resumed; a new one starts at 0 of the file count, e.g. "0/3", and the deleteFileResult
        // observer advances it.
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        if (deleteFileFragment != null && deleteFileFragment.isResumed()) {
            deleteFileFragment.dismiss();
            deleteFileFragment = null;
        }
        deleteFileFragment = OperateFileProgressFragment.newInstance(AppConfig.getLocalizedString(R.string.tip_deleting), "0/" + files.size());
        deleteFileFragment.show(getChildFragmentManager(), "deleteFileFragment");
        cloudFileFragmentViewModel.deleteFiles(files);
    }

    @Override
    public void onPermissionResult(String perm, boolean granted, List<String> granted1, List<String> denied) {

    }

    private void launchSelectFile() {
        if (getActivity() == null) {
            return;
        }
        try {
            // Without permission, a host of type MainActivityContainer is asked to check storage
            // permission instead of opening the picker.
            if (!permission && getActivity() instanceof MainActivityContainer) {
                ((MainActivityContainer) getActivity()).checkStoragePermission();
                return;
            }
            try {
                // SelectFileContract ignores the input; a device without a picker shows an error
                // instead of crashing.
                selectFileLauncher.launch(null);
            } catch (ActivityNotFoundException e) {
                showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnDragListener fileDragListener;

    /**
     * Created once and cached. Only drops carrying clip data and a description are handled, and
     * every event returns true so the view keeps receiving the drag.
     */
    private View.OnDragListener getOrCreateDragListener() {
        if (fileDragListener != null) {
            return fileDragListener;
        }
        fileDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP
                        && event.getClipData() != null && event.getClipDescription() != null ){
                    ClipData data = event.getClipData();
                    ClipDescription description = event.getClipDescription();
                    // One item is imported according to its label: a label containing "fromself"
                    // imports the Uri into the current folder (id 0 at the root), and a label with
                    // the cast and end markers carries counts. More than one item shows the
                    // multi-file toast.
                    if (data.getItemCount() == 1) {
                        String label = (String) description.getLabel();
                        if (TextUtils.isEmpty(label)) {
                            return true;
                        }
                        if (label.contains("fromself")) {
                            Uri uri = data.getItemAt(0).getUri();
                            if (uri == null) {
                                return true;
                            }
                            // Drag-and-drop permission is requested for this event so the Uri can
                            // be read, and released after the import call when it was granted.
                            DragAndDropPermissionsCompat permission = ActivityCompat.requestDragAndDropPermissions(PersonalCloudFragmentV2.this.requireActivity(),event);
                            ImportLocalFileProcessor.importLocalFile((EDBaseActivity) requireActivity(), uri, currFolder != null ? currFolder.fileId : 0, cloudType);
                            if (permission != null) {
                                permission.release();
                            }
                        } else if (label.contains("windowscast") && label.contains("end")) {
                            // The label is split on spaces and slashes and its last two parts read
                            // as counts; e.g. "... end 1/1" gives 1 and 1 and imports one file,
                            // "... end 2/2" shows the multi-file toast, and differing counts do
                            // nothing.
                            String[] parts = label.split("[ /]");
                            int itemCount = StringUtils.parseIntSafe(parts[parts.length - 1]);
                            int itemRealCount = StringUtils.parseIntSafe(parts[parts.length - 2]);
                            if (itemRealCount == itemCount) {
                                if (itemCount > 1) {
                                    ToastUtils.showToast(view.getContext(), R.string.tip_cant_import_multi_files, false);
                                } else if (itemCount == 1){
                                    Uri uri = data.getItemAt(0).getUri();
                                    if (uri == null) {
                                        return true;
                                    }
                                    // Write storage permission is requested first; a false result
                                    // abandons the drop.
                                    if (!permissionChecker.requestPermission(requireContext(), EDPermissionChecker.getWriteStoragePermission())) {
                                        return true;
                                    }
                                    DragAndDropPermissionsCompat permission2 = ActivityCompat.requestDragAndDropPermissions(PersonalCloudFragmentV2.this.requireActivity(), event);
                                    ImportLocalFileProcessor.importLocalFile((EDBaseActivity) requireActivity(), uri, currFolder != null ? currFolder.fileId : 0, cloudType);
                                    if (permission2 != null) {
                                        permission2.release();
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(view.getContext(), R.string.tip_cant_import_multi_files, false);
                    }
                }
                return true;
            }
        };
        return fileDragListener;
    }


    private void showCreateFolderDialog() {
        // Skipped when detached or without an activity; without permission the host is asked for
        // storage permission instead.
        if (isDetached()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!permission && requireActivity() instanceof MainActivityContainer) {
            ((MainActivityContainer) requireActivity()).checkStoragePermission();
            return;
        }
        TipDetermineFragment newFolderDialog = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_New_Folder);
        newFolderDialog.setTitleText(AppConfig.getLocalizedString(R.string.create_new_folder));
        newFolderDialog.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
        newFolderDialog.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
        newFolderDialog.setNewFolderListener(new TipDetermineFragment.NewFolderListener() {
            @Override
            public void onNewFolderNamed(String folderName) {
                // The trimmed name is checked in order: dots only, invalid characters, illegal
                // file characters, then length over 80, so exactly 80 characters pass. An empty
                // input shows the enter-name prompt.
                if (!TextUtils.isEmpty(folderName)) {
                    String newName = StringUtils.trimSpaces(folderName);
                    if (StringUtils.isDotsOnly(newName)) {
                        ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_name_dot), false);
                        return;
                    }
                    if (StringUtils.containsInvalidChar(newName)) {
                        ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_folder_cannot_name_emoji), false);
                        return;
                    }
                    if (StringUtils.containsIllegalFileChars(newName)) {
                        ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_folder_no_has_especially), false);
                        return;
                    }
                    if (newName.length() > 80) {
                        ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_folder_name), false);
                        return;
                    }
                    // Path building differs by backend. For cloudType 2 it is the parent path, a
                    // separator and the name, e.g. "/docs" and "plan" give "/docs/plan", and no
                    // folder gives "/plan". Otherwise the parent path, or
                    // CreateDoc.getPersonalPath() when there is no folder or its path is blank, is
                    // followed by the name and a trailing separator, e.g. "root/docs/" gives
                    // "root/docs/plan/".
                    final String cloudPath = cloudType == 2 ? ((currFolder != null ? currFolder.getFileCloudPath() : "") + File.separator + newName) : ((currFolder != null && !StringUtils.isEmptyOrSpace(currFolder.getFileCloudPath()) ? currFolder.getFileCloudPath() : CreateDoc.getPersonalPath()) + newName + File.separator);
                    boolean exists = false;
                    // A listed folder with the same display name stops the creation, closes the
                    // dialog and stops loading.
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i).getFileType() != 0 && fileList.get(i).getFileDisplayName().equals(newName)) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_exist_same_folder), false);
                        newFolderDialog.hideKeyboardAndDismiss();
                        resetPersonalPresenter();
                        return;
                    }

                    final String finalStr = newName;
                    // On the thread pool the folder is inserted into local data, created remotely
                    // when online, and appended to fileList; the CopyOnWriteArrayList lets other
                    // threads keep iterating fileList while this append happens. A successful
                    // remote creation brings a listing through the createFolderEvent observers.
                    ThreadPoolManager.submit(new Runnable() {
                        @Override
                        public void run() {
                            CloudMapFileVO newFolder = CloudMapFileVO.builder()
                                    .withFileType(1)
                                    .withFileCloudPath(cloudPath)
                                    .withFileDisplayName(finalStr)
                                    .withFileLocalPath("")
                                    .withUserId(LoginConst.getInstance().getUserId())
                                    .withParentId(currFolder == null ? 0 : currFolder.getFileId()).build();
                            Injection.getFileData().insertFile(newFolder);
                            if (NetUtil.isNetworkAvailable(getAppContext())) {
                                String createPath = MapFileUtil.trimPersonalPrefix(cloudPath, cloudType);
                                copyFileViewModel.createFolder(createPath, getLoginType(), cloudType);
                            }
                            fileList.add(newFolder);
                        }
                    });
                    newFolderDialog.hideKeyboardAndDismiss();
                } else {
                    ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_input_foldername), false);
                }
            }
        });
        newFolderDialog.show(getChildFragmentManager(), "tipDetermineFragment");
    }

    private void showEncryptDialog(CloudMapFileVO file, int flag) {
        // flag 0 uses the file passed from a folder tap; a positive flag ignores the argument and
        // reads the single selected cloud file instead.
        if (flag > 0) {
            List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
            if (files == null || files.size() == 0) {
                showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
                return;
            }
            if (files.size() > 1 && getContext() != null) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
                return;
            }
            FileItemWrapper selectWrapper = files.get(0);
            if (selectWrapper == null) {
                return;
            }
            if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
                return;
            }
            file = (CloudMapFileVO) selectWrapper.getFileData();
        }
        if (file == null) {
            return;
        }
        EncryptFolderDialog dialog = EncryptFolderDialog.newInstance(file, flag);
        dialog.setMapFile(file);
        int type = flag;
        CloudMapFileVO finalFile = file;
        dialog.setAgreeListener(new EncryptFolderDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
                // After the dialog agrees, loading stops; a tapped folder (flag 0) is then opened,
                // while selection-based calls just end select mode.
                viewModel.hideLoading();
                viewModel.personalPresenter.stopLoading();
                if (type == 0) {
                    openFolder(finalFile);
                } else {
                    setSelectModeState(0, -1);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "encryptDialog");
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTaskProgress(CloudTaskManager.OssTask task, long progress, long maxProgress) {

    }

    @Override
    public void onTaskInterrupted(CloudTaskManager.OssTask task, int interruptReason, String msg) {

    }

    /**
     * Opens the system picker for any openable file type; the input Uri is ignored and a pick
     * returning no intent yields null.
     */
    public class SelectFileContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(Context context, Uri fileInput) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }


        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

    public void showShareFileDialog() {
        // Sharing needs network and exactly one selected cloud file; the dialog is shown on the
        // parent fragment manager rather than this fragment's child manager.
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (files.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }
        FileItemWrapper selectWrapper = files.get(0);
        if (selectWrapper == null) {
            return;
        }
        if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
            return;
        }
        CloudMapFileVO file = (CloudMapFileVO) selectWrapper.getFileData();
        if (file == null) {
            return;
        }
        ShareFileDialog dialog = ShareFileDialog.newInstance(ShareFileDialog.TypeShareFile).withMapFile(file);
        dialog.show(getParentFragmentManager(), "ShareFileDialog");
    }


    private void exportSelectedFile() {
        // Reached through operation type 10; needs network and exactly one selected cloud file,
        // which goes to ExportSetDialog.
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }
        List<FileItemWrapper> files = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (files == null || files.size() == 0) {
            showError(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        if (files.size() > 1 && getContext() != null) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }

        FileItemWrapper selectWrapper = files.get(0);
        if (selectWrapper == null) {
            return;
        }
        if (!(selectWrapper.getFileData() instanceof CloudMapFileVO)) {
            return;
        }


        CloudMapFileVO finalCloudMapFileVO = (CloudMapFileVO) selectWrapper.getFileData();
        if (finalCloudMapFileVO == null) {
            return;
        }
        ExportSetDialog.showExportWithFile(requireActivity(),finalCloudMapFileVO);
    }

    @Override
    public void onTaskComplete(CloudTaskManager.OssTask task) {

    }

    @Override
    public void onTaskError(CloudTaskManager.OssTask task, int errorResultCode, String msg) {

    }

    /**
     * 文件夹直接进入，文件则先下载再打开
     */
    private synchronized boolean handleCloudFileClick(CloudMapFileVO file) {
        // Fast repeat taps and files of another cloud type are ignored. Folders return true after
        // opening, or after showing the encrypt dialog when their trimmed path is a key in the
        // encrypt-folder config; files return false even when a download starts.
        if (file == null || SystemUtil.isFastClick()) {
            return false;
        }
        if (file.cloudType != cloudType) {
            return false;
        }
        if (file.getFileType() != 0) {

            JSONObject json = ConfigBizHelper.getEncryptFolderConfig();
            if (json != null && json.containsKey(MapFileUtil.trimPersonalPrefix(file.fileCloudPath, file.getCloudType()))) {
                showEncryptDialog(file, 0);
                return true;
            }
            openFolder(file);
            return true;
        } else {

            // Loading is shown only when startDownloadTask returns a task. On completion the
            // downloaded request, given the listed workId when nonzero, is opened on the main
            // thread unless the fragment is detached; errors show the message and stop loading,
            // but only while resumed.
            if (CloudTaskManager.getInstance().startDownloadTask(file, new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached()) {
                                return;
                            }
                            if (file.getWorkId() != 0) {
                                task.originRequest.workId = file.getWorkId();
                            }
                            task.originRequest.setOpenType(CloudMapFileVO.OpenType_Cloud);
                            StatisticsAppEvent.setOpenEntrySource("文件页文件列表");
                            openMapFile(task.originRequest);
                        }
                    });

                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int errorResultCode, String msg) {
                    super.onTaskError(task, errorResultCode, msg);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isResumed()) {
                                return;
                            }
                            showError(msg);
                            resetPersonalPresenter();
                        }
                    });
                }
            }) != null) {
                startPersonalLoading();
            }
            return false;
        }
    }


    private boolean openMapFile(CloudMapFileVO file) {
        // Loading starts first, so every failing branch below has to stop it; null files and
        // folders are rejected.
        startPersonalLoading();
        if (file == null || file.getFileType() != 0) {
            resetPersonalPresenter();
            return false;
        }
        // Files with no page content, other than the two excluded open types, are unzipped into
        // their base path on the thread pool, decrypted, flagged, saved and opened with true; a
        // local size of 0, or a failed unzip, stops loading instead.
        if (!MapFileUtil.hasPageContent(file) && file.openType != CloudMapFileVO.OpenType_XMind && file.openType != CloudMapFileVO.OpenType_Mubu) {
            File localFile = new File(file.getFileLocalPath());
            long totalSize = FileManage.getFileSize(localFile);

            if (totalSize == 0) {
                resetPersonalPresenter();
                return false;
            }
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    FileManage.createDir(MapFileUtil.getFileBasePath(file));
                    boolean suc = ZipUtil.unzipFile(file.getFileLocalPath(), MapFileUtil.getFileBasePath(file));
                    if (!suc) {
                        runOnMainThread(() -> resetPersonalPresenter());
                        return;
                    }
                    MapFileUtil.decryptMapFile(file);

                    file.setEncrypt(MapFileUtil.isEncrypted(file) ? 1 : 0);
                    Injection.getFileData().saveFileGetId(file);
                    viewModel.personalPresenter.openCloudMindFile(file, true, file.importFilePath);
                }
            });
            return true;
        }
        // For content already present, a stored encryption flag that disagrees with the file is
        // corrected and modifyTime bumped by one, e.g. stored 0 with encrypted content becomes 1
        // and 1000 becomes 1001. The save is submitted to the thread pool and the file is opened
        // with false without waiting for it.
        int decryptType = MapFileUtil.isEncrypted(file) ? 1 : 0;
        if ((file.isEncrypted() ? 1 : 0) != decryptType) {
            file.setEncrypt(decryptType);
            file.setModifyTime(file.getModifyTime() + 1);
            ThreadPoolManager.submit(() -> saveMapFile(file));
        }

        viewModel.personalPresenter.openCloudMindFile(file, false, file.importFilePath);

        return true;
    }

    /**
     * Used as the conflict dialog's dismiss listener.
     */
    public static void doNothing() {

    }

    /**
     * 保存云文件到数据库
     */
    public static void saveMapFile(CloudMapFileVO file) {
        // Static so the thread-pool task in openMapFile can save without going through the
        // fragment.
        Injection.getFileData().saveFileGetId(file);
    }

    private void reportAiGenerate(int type) {
        // Writes the static AiGenerateParams function name and source, which stay set after this
        // call, then reports the click with the same source to the statistics and board trackers.
        String functionName = AiGeneratePresenter.getOptionName(type);

        AiGenerateParams.AI_FUNCTION_NAME = functionName;


        Map map = new HashMap();
        AiGenerateParams.AI_FUNCTION_SOURCE = "空文件页";
        map.put("function_source", "空文件页");
        map.put("function_name", functionName);
        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_click", map);


        StatisticsAppEvent.setAiGenerateSource("空文件页");
        BoardEventHelper.getInstance().setBoardAiFunctionSource("空文件页");

        BoardEventHelper.getInstance().trackAiFunctionClick(functionName);
    }

    private void openFolder(CloudMapFileVO file) {
        // Always loads the folder through the presenter when permission is granted; back
        // navigation calls setCurrentFolder with false instead.
        setCurrentFolder(file, true);
    }

    private void showSnackbarMessage(final String message) {
        // Refresh stops even when not resumed; the message itself shows only while resumed, placed
        // below the status bar.
        viewModel.personalPresenter.stopRefresh();
        if (!isResumed()) {
            return;
        }

        TSnackbar.make(binding.frameShowMsg, message, -1)
                .setMarginTop(DeviceInfoUtils.getStatusBarHeight(getContext()))
                .setMessageTextColor(Color.WHITE).show();

    }

    /**
     * 进入指定文件夹
     */
    private void setCurrentFolder(CloudMapFileVO file, boolean isLoadFolder) {
        // currFolder and the presenter's folder change before the permission check, so they are
        // updated even without permission; loading the folder and refreshAdapter run only with
        // permission. isLoadFolder false is used when the presenter has already navigated.
        currFolder = file;
        adapter.setShowWebFile(currFolder == null || currFolder.getFileId() == 0);
        viewModel.personalPresenter.setCurrentFolder(file);
        if (!permission) {
            return;
        }
        if (isLoadFolder) {
            if (cloudType == 1) {
                cloudFileFragmentViewModel.awsBaseFileListPresenter.enterFolder(currFolder, false);
            } else if (cloudType == 2) {
                cloudFileFragmentViewModel.dropboxFileFistPresenter.navigateTo(currFolder, false);
            } else {
                cloudFileFragmentViewModel.fileListPresenter.openFolder(currFolder, false);
            }
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // If another adapter was set on the list, this fragment's adapter is restored. At the
        // root, operation banners are also bound with this fragment as host: banner position 1
        // attaches to the list and any other position to the root view.
        RecyclerView.Adapter adapter = binding.recyclerviewPersonalList.getAdapter();
        if (currFolder != null && currFolder.getFileId() != 0) {
            if (adapter != null && !(adapter instanceof PersonalCloudAdapterV2)) {
                binding.recyclerviewPersonalList.setAdapter(this.adapter);
            }
        } else {
            if (adapter != null) {
                if (!(adapter instanceof PersonalCloudAdapterV2)) {
                    binding.recyclerviewPersonalList.setAdapter(this.adapter);
                }
                OperationHelper.bindBanners(new OperationHelper.IAttachedViewCallback() {
                    @Override
                    public Object getHost() {
                        return PersonalCloudFragmentV2.this;
                    }

                    @Override
                    public View getBannerView(int position) {
                        return position == 1 ? binding.recyclerviewPersonalList : binding.getRoot();
                    }
                }, null);
            }
        }
    }

    public void showConflictDialog(int position, CloudMapFileVO file) {
        // Created once with the backup and overwrite labels and a no-op dismiss listener; not
        // cancelable, so the user has to pick one of the two buttons.
        if (conflictTip == null) {
            conflictTip = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
            conflictTip.setDetermineText(getString(R.string.tip_cloud_conflict_backup));

            conflictTip.setCancelText(getString(R.string.tip_cloud_conflict_overwrite));

            conflictTip.setDismissListener(() -> doNothing());

        }
        conflictTip.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                backupFileUpload(file, position);
            }
        });
        conflictTip.setCancelListener(() -> overwriteFileUpload(file, position));
        String destName = file.getFileDisplayName();
        // The title names the conflicting file by its display name.
        String tip = AppConfig.getLocalizedString(R.string.tip_cloud_conflict, destName);
        conflictTip.setCancelable(false);
        conflictTip.setTitleText(tip);
        conflictTip.show(getChildFragmentManager(), "CloudConflictTip");
    }

    /** The unlock click listener lives outside view.base and reaches the protected middleWare through here. */
    static BaseActivityMiddleWare getMiddleWareForDefault(PersonalCloudFragmentV2 fragment) {
        return fragment.middleWare;
    }
}
