/*
 * Shows a full-screen dialog that lists the entries of one file source and lets the user pick a
 * map file to open in memory edit mode. cloudType picks the presenter on
 * CloudFileFragmentViewModel: 1 uses awsBaseFileListPresenter, 2 uses dropboxFileFistPresenter,
 * and any other value uses fileListPresenter. initParams must run before initViews, which needs
 * both view models to subscribe to the chosen presenter's list LiveData and request a load. Each
 * emission goes through updateFileList into fileList, which the inner adapter reads directly.
 * Tapping a folder moves the presenter and updates currFolder; tapping a map file downloads it
 * through CloudTaskManager and then openMapFile unzips, decrypts, stores and opens it.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.databinding.DialogSelectFileBinding;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFileDialogFragment extends EDBaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Chooses which presenter is loaded and navigated; initParams passes it to the view model, and
     * later values from getCloudTypeEvent overwrite it.
     */
    private int cloudType;
    private final String TAG = this.getClass().getName();
    protected MainViewModel viewModel;
    /**
     * Entries checked against each new listing in updateFileList: a listed entry whose isMapFile()
     * is false is dropped when its cloud path equals that of a non-map entry here.
     */
    private final List<CloudMapFileVO> opeFiles;
    /**
     * Backing list for the adapter, whose positions index straight into it, so changes to it need
     * notifyDataSetChanged before the list is drawn again.
     */
    private final List<CloudMapFileVO> fileList;
    /**
     * Display names of entries whose isMapFile() is true, with folderNameList holding the others;
     * both are rebuilt from scratch on every updateFileList.
     */
    private final List<String> fileNameList;
    private final List<String> folderNameList;
    private DialogSelectFileBinding binding;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    private SelectFileViewAdapterV2 adapter;

    /**
     * Folder the presenter currently shows, read back after every navigation; null or a fileId of
     * 0 counts as the root in onBackPressed.
     */
    private MapFile currFolder = null;

    public SelectFileDialogFragment(int cloudType) {
        super();
        this.cloudType = cloudType;
        opeFiles = new ArrayList<>();
        fileList = new ArrayList<>();
        fileNameList = new ArrayList<>();
        folderNameList = new ArrayList<>();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any folder kept from an earlier view of this same fragment instance.
        currFolder = null;
        binding = DialogSelectFileBinding.inflate(inflater, container, false);
        LogUtils.logDebug(TAG, "onCreateViewBinding initial");
        return binding.getRoot();
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    /**
     * Falls back to the localized select_file_for_memory text when there is no current folder,
     * when its display name is empty, or when its cloud path is empty; otherwise shows the
     * folder's display name, e.g. a folder "Work" with a non-empty path gives "Work".
     */
    public final String getMoveTitle() {
        String title;
        if (currFolder == null) {
            title = AppConfig.getLocalizedString(R.string.select_file_for_memory);
        } else {
            title = currFolder.getFileDisplayName();
        }
        if (TextUtils.isEmpty(title)) {
            title = AppConfig.getLocalizedString(R.string.select_file_for_memory);
        } else if (currFolder != null && TextUtils.isEmpty(currFolder.fileCloudPath)) {
            return AppConfig.getLocalizedString(R.string.select_file_for_memory);
        }
        return title;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void loadFileList() {
        // The loading overlay shown here stays up until updateFileList runs for the presenter's
        // next emission.
        binding.frameLoading.setVisibility(View.VISIBLE);
        if (cloudType == 1) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
        } else if (cloudType == 2) {
            cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
        } else {
            cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
        }
    }

    /**
     * A null entry is ignored. Loading is shown before the task starts; success switches to the UI
     * thread and opens the task's originRequest, while an error shows a toast on the UI thread and
     * hides loading straight from the callback.
     */
    public final void downloadFile(CloudMapFileVO fileVO) {
        if (fileVO == null) {
            return;
        }
        viewModel.showLoading();
        CloudTaskManager.getInstance().startDownloadTask(fileVO, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                ThreadUtils.runOnUiThread(() -> handleDownloadedTask(task));
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMsg) {
                super.onTaskError(task, errorCode, errorMsg);
                ThreadUtils.runOnUiThread(() -> showDownloadFailToast());
                viewModel.hideLoading();
            }

            private void showDownloadFailToast() {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_download_fail));
            }

            private void handleDownloadedTask(CloudTaskManager.OssTask task) {
                // openMapFile hides loading itself on each of its paths, so its result is not
                // needed here.
                openMapFile(task.originRequest);
            }

        });
    }

    /**
     * Returns false without opening for a null entry, for an entry whose isMapFile() is false, or
     * for an empty local file (size 0), hiding loading in each case. True only means opening has
     * started; it may still be running on the thread pool.
     */
    public final boolean openMapFile(CloudMapFileVO cloudMapFileVO) {
        viewModel.showLoading();
        if (cloudMapFileVO == null || !cloudMapFileVO.isMapFile()) {
            viewModel.hideLoading();
            return false;
        }

        // Marks the entry as opened from the cloud before either opening path below uses it.
        cloudMapFileVO.setOpenType(CloudMapFileVO.OpenType_Cloud);
        //记录打开方式
        StatisticsAppEvent.setOpenEntrySource("\u6587\u4ef6\u9875\u9876\u90e8");
        // With no page content yet, the archive at the local path must be extracted first;
        // otherwise the entry opens straight away with false as the second argument.
        if (!MapFileUtil.hasPageContent(cloudMapFileVO)) {
            // 获取文件大小
            long size = FileManage.getFileSize(new File(cloudMapFileVO.getFileLocalPath()));
            // A zero-byte local file has nothing to extract, so opening stops here and the caller
            // gets false.
            if (size == 0) {
                viewModel.hideLoading();
                return false;
            }

            // Extraction, decryption and the database insert run on the thread pool, which is why
            // true can be returned before the file is open.
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    // 解压文件夹
                    FileManage.deleteDir(MapFileUtil.getFileBasePath(cloudMapFileVO));
                    boolean isUnzipSuccess = ZipUtil.unzipFile(cloudMapFileVO.getFileLocalPath(), MapFileUtil.getFileBasePath(cloudMapFileVO));
                    // On a failed unzip, loading is hidden and nothing opens, though openMapFile
                    // has already returned true.
                    if (!isUnzipSuccess) {
                        viewModel.hideLoading();
                        return;
                    }
                    // 解密文件
                    MapFileUtil.decryptMapFile(cloudMapFileVO);
                    // The flag is read after decryptMapFile and stored as 1 or 0 so that
                    // insertFile persists it with the entry.
                    boolean isEncrypt = MapFileUtil.isEncrypted(cloudMapFileVO);
                    cloudMapFileVO.setEncrypt(isEncrypt ? 1 : 0);
                    // 更新数据
                    Injection.getFileData().insertFile(cloudMapFileVO);
                    viewModel.personalPresenter.openFileInEditMode(cloudMapFileVO, true, EditModeConst.ModeMemory);
                    viewModel.hideLoading();
                }
            });
        } else {
            viewModel.personalPresenter.openFileInEditMode(cloudMapFileVO, false, EditModeConst.ModeMemory);
            viewModel.hideLoading();
        }
        return true;
    }

    @Override
    public void initViews() {
        // Only the presenter matching cloudType at this moment is observed; a later cloudType
        // event changes which presenter loading and navigation call, not which LiveData feeds the
        // list.
        if (cloudType == 2) {
            cloudFileFragmentViewModel.dropboxFileFistPresenter.getFileListLiveData().observe(getViewLifecycleOwner(), this::onDropboxListLoaded);
        } else if (cloudType == 1) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.getFileListLiveData().observe(getViewLifecycleOwner(), this::onAwsListLoaded);
        } else {
            cloudFileFragmentViewModel.fileListPresenter.getFileListLiveData().observe(getViewLifecycleOwner(), this::onLocalListLoaded);
        }
        viewModel.filePresenter.getCloudTypeEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer entryPoint) {
                cloudType = entryPoint;
            }
        });
        // The first load is requested only after the observer is registered, so its result reaches
        // updateFileList.
        loadFileList();
    }

    private void onDropboxListLoaded(FileListVOData fileListVOData) {
        updateFileList(fileListVOData);
    }

    private void onAwsListLoaded(FileListVOData fileListVOData) {
        updateFileList(fileListVOData);
    }

    private void onLocalListLoaded(FileListVOData fileListVOData) {
        updateFileList(fileListVOData);
    }

    /**
     * Rebuilds fileList from the presenter's data: sort by state, split names into files and
     * folders, put folders first, drop entries matched in opeFiles, then refresh the adapter, the
     * empty state and the title.
     */
    public final void updateFileList(FileListVOData fileListVOData) {
        fileList.clear();
        fileNameList.clear();
        folderNameList.clear();
        binding.frameLoading.setVisibility(View.GONE);

        CloudMapFileHelper.sortByState(fileListVOData.cloudMapFileVOList);

        // A null list leaves fileList empty, so the empty state is shown.
        if (fileListVOData.cloudMapFileVOList != null) {
            fileList.addAll(fileListVOData.cloudMapFileVOList);
        }

        for (CloudMapFileVO mapFile : fileList) {
            if (mapFile.isMapFile()) {
                fileNameList.add(mapFile.getFileDisplayName());
            } else {
                folderNameList.add(mapFile.getFileDisplayName());
            }
        }
        // 按类型排序
        Collections.sort(fileList, (o1, o2) -> {
            // Collections.sort is stable, so entries whose isMapFile() is false move ahead of map
            // files while each group keeps its order from sortByState; e.g. [fileA, folderB,
            // fileC] becomes [folderB, fileA, fileC].
            if (!o1.isMapFile() && o2.isMapFile()) {
                return -1;
            } else if (o1.isMapFile() && !o2.isMapFile()) {
                return 1;
            }
            return 0;
        });

        // Indices of listed entries that match files already being operated on
        List<Integer> mapFileUUIDs = new ArrayList<>();
        // Compares every entry in opeFiles with every listed entry, collecting the list index of
        // each match.
        for (int i = 0; i < opeFiles.size(); i++) {
            for (int j = 0; j < fileList.size(); j++) {
                // Matches by cloud path, and only when isMapFile() is false on both sides.
                if (!opeFiles.get(i).isMapFile() && !fileList.get(j).isMapFile()) {
                    if (opeFiles.get(i).getFileCloudPath().equals(fileList.get(j).getFileCloudPath())) {
                        mapFileUUIDs.add(j);
                    }
                }
            }
        }
        // 排序索引降序
        Collections.sort(mapFileUUIDs, (first, second) -> second.compareTo(first));
        for (int i = 0; i < mapFileUUIDs.size(); i++) {
            int index = mapFileUUIDs.get(i);
            for (int j = 0; j < fileList.size(); j++) {
                if (j == index) {
                    fileList.remove(j);
                }
            }
        }
        // Before initEvents has created the adapter, fileList is still updated but the view, empty
        // state and title are left as they are.
        if (adapter != null) {
            LogUtils.logDebug(TAG, "refresh current data data data size = " + fileList.size());
            adapter.notifyDataSetChanged();
            binding.stubEmptyState.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
            binding.tvMoveTitle.setText(getMoveTitle());
        }
    }

    @Override
    public void initParams() {
        // MainViewModel is scoped to the activity and shared with the host screen, while
        // CloudFileFragmentViewModel is scoped to this dialog alone.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        // Set before currFolder is read so the view model holds the same type as the branch chosen
        // below.
        cloudFileFragmentViewModel.setCloudType(cloudType);
        if (cloudType == 1) {
            currFolder = cloudFileFragmentViewModel.awsBaseFileListPresenter.getCurrParentFile();
        } else if (cloudType == 2) {
            currFolder = cloudFileFragmentViewModel.dropboxFileFistPresenter.getCurrParentFile();
        } else {
            currFolder = cloudFileFragmentViewModel.fileListPresenter.getCurrParentFile();
        }
    }

    /**
     * At the root (no folder or fileId 0) the copy page is reset and the overlay hidden; otherwise
     * the overlay is shown, the presenter moves to the parent folder and currFolder is read back.
     * It always returns true, so the back key is consumed.
     */
    public final boolean onBackPressed() {
        if (currFolder == null || currFolder.getFileId() == 0) {
            viewModel.filePresenter.resetShowCopyPage();
            binding.frameLoading.setVisibility(View.GONE);
        } else {
            binding.frameLoading.setVisibility(View.VISIBLE);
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
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener in initEvents.
        if (v.getId() == binding.ivCreateFileBack.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.DialogFullScreen_with_statusBar_black);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            LogUtils.logDebug(TAG, "dialog is null");
            return;
        }
        // The dialog's dismiss and key events are routed to this fragment; the key handler turns
        // the back key into folder navigation.
        dialog.setOnDismissListener(this);
        dialog.setOnKeyListener(this);
        final Window window = dialog.getWindow();
        if (window == null) {
            LogUtils.logDebug(TAG, "window is null");
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), which is why it is guarded,
        // giving dark status-bar icons on the white bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(Color.WHITE);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_rtl);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the content behind the dialog to 70 percent.
        params.dimAmount = 0.7f;
        window.setAttributes(params);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so one press goes back once; the matching ACTION_DOWN returns
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            return onBackPressed();
        }
        return false;
    }

    @Override
    public void initEvents() {
        adapter = new SelectFileViewAdapterV2();
        RecyclerViewUtils.setSafeItemAnimator(binding.recycleMoveFile);
        binding.recycleMoveFile.setAdapter(adapter);
        binding.recycleMoveFile.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.ivCreateFileBack.setOnClickListener(this);
        // Posting waits until the layout is attached, so navigation bar details can be read; the
        // bottom padding equals the bar height only when a bar is present and overlays the
        // content, and is 0 otherwise.
        binding.constraintCreateFile.post(new Runnable() {
            @Override
            public void run() {
                CompatNavigationBarUtils.NavigationBarInfo info = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                int paddingBottom = 0;
                if (info.hasNavigationBar && info.isOverlay) {
                    paddingBottom = info.actualHeight;
                }
                binding.constraintCreateFile.setPadding(0, binding.constraintCreateFile.getPaddingTop(), 0, paddingBottom);
            }
        });
    }

    /**
     * Reads the outer fileList directly instead of keeping its own copy, so it shows whatever
     * updateFileList last stored there.
     */
    public class SelectFileViewAdapterV2 extends RecyclerView.Adapter<SelectFileViewAdapterV2.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatImageView mIcon;
            public final TextView mName;

            public ViewHolder(View view) {
                super(view);
                mIcon = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloudfile_icon);
                mName = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloudfile_name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Ignores taps on a position past the end of fileList, such as a row still
                        // on screen after a reload shortened the list.
                        if (fileList.size() <= 0 || fileList.size() <= getLayoutPosition()) {
                            LogUtils.logDebug(TAG, "file size less than 0 or less than current layout position");
                            return;
                        }
                        CloudMapFileVO fileVO = fileList.get(getLayoutPosition());
                        // Entries whose isMapFile() is true close the selection and start a
                        // download. Other entries open in the presenter and become the current
                        // folder, with loading shown until the list reloads.
                        if (fileVO.isMapFile()) {
                            viewModel.filePresenter.resetShowCopyPage();
                            downloadFile(fileVO);
                        } else {
                            binding.frameLoading.setVisibility(View.VISIBLE);
                            if (cloudType == 1) {
                                // Each presenter is moved into the tapped folder with false as the
                                // second argument, and currFolder is then taken back from it.
                                cloudFileFragmentViewModel.awsBaseFileListPresenter.enterFolder(fileVO, false);
                                currFolder = cloudFileFragmentViewModel.awsBaseFileListPresenter.getCurrParentFile();
                            } else if (cloudType == 2) {
                                cloudFileFragmentViewModel.dropboxFileFistPresenter.navigateTo(fileVO, false);
                                currFolder = cloudFileFragmentViewModel.dropboxFileFistPresenter.getCurrParentFile();
                            } else {
                                cloudFileFragmentViewModel.fileListPresenter.openFolder(fileVO, false);
                                currFolder = cloudFileFragmentViewModel.fileListPresenter.getCurrParentFile();
                            }
                        }
                    }
                });
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mName.getText() + "'";
            }
        }

        @Override
        public void onBindViewHolder(final SelectFileViewAdapterV2.ViewHolder holder, int position) {
            // The icon follows isMapFile() in the same way as the click handler.
            if (fileList.get(position).isMapFile()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
            } else {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_folder);
            }
            // Row text is the entry's display name for files and folders alike.
            holder.mName.setText(fileList.get(position).getFileDisplayName());
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        @Override
        public SelectFileViewAdapterV2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_cloud_file, parent, false);
            return new SelectFileViewAdapterV2.ViewHolder(view);
        }
    }
}
