/*
 * A dialog that renames one cloud mind-map file or folder and keeps the local file records in
 * step. submitRename checks the typed name on the UI thread. performRename then runs on the thread
 * pool: it builds the old and new relative paths, rejects a name that clashes with a sibling, and
 * either asks the view model to rename remotely or, for a file with an empty ETag, updates the
 * local record directly. Success events from the presenters lead to startRename, which updates the
 * local record and then notifies the listener and dismisses. A static flag keeps a second instance
 * from showing while one is up. The window fills the screen, and the card is placed by margins
 * worked out from the screen size and keyboard height.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.databinding.DialogRenameMindfileBinding;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxMoveFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsRenameFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsRenameFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssRenameFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssRenameFolderPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class RenameMapFileFragment extends EDDialogFragment {

    private static final String TAG = RenameMapFileFragment.class.getCanonicalName();
    DialogRenameMindfileBinding binding;
    /**
     * Typed as CopyFileViewModel. It holds the OSS, AWS and Dropbox presenters whose events
     * initListeners observes. It is created in initData.
     */
    CopyFileViewModel renameFileViewModel;
    // 弹窗是否正在显示
    public static boolean SHOWING = false;

    //处理输入法高度变化的监听
    public KeyboardHeightListenerV2 keyboardHeightListener;
    Rect effectRect;
    /**
     * Pixel sizes of the screen. They are set in onAttach, refreshed on rotation, and used by
     * computeWidth, computeHeight and updateLayout.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The item being renamed; it must be set before the dialog is used. getFileType() == 0 takes
     * the file path (extension handling), any other value takes the folder path. getCloudType() ==
     * 2 selects the Dropbox store and case-insensitive path checks.
     */
    private CloudMapFileVO mindFile;
    private String hintText;
    /**
     * Siblings checked for a name clash. When this is null or empty, performRename loads them by
     * the item's parentId.
     */
    private List<CloudMapFileVO> fileList;
    private OnRenameListener renameListener;

    /**
     * Receives the new display name. For a file, a trailing emmx extension has already been
     * removed in submitRename.
     */
    public interface OnRenameListener {
        void onRenamed(String newFileName);
    }

    // 标记为显示中，返回之前是否未在显示
    public boolean tryMarkShowing() {
        boolean isShow = !SHOWING;
        SHOWING = true;
        return isShow;
    }

    // 清除显示标记
    public void clearShowing() {
        SHOWING = false;
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A second show() while another rename dialog is marked showing does nothing.
        if (!tryMarkShowing()) return;
        super.show(manager, tag);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The height includes the navigation bar, so centring in updateLayout uses the full
        // physical screen.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeightWithNavigationBar(context);
    }

    //处理屏幕旋转
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new size comes in dp and is converted to pixels with the display density, e.g. 400
        // dp at density 2.5 gives 1000 px. The layout is then redone with no keyboard height.
        float density = DensityUtil.getDensity(requireContext());
        screenWidth = (int)(newConfig.screenWidthDp * density);
        screenHeight = (int)(newConfig.screenHeightDp * density);
        updateLayout(0);
    }

    void setupKeyboardListener() {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.constraintRename, getActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(final int height) {
                // Posting to the view's queue runs updateLayout on the UI thread, where layout
                // params may be changed.
                binding.constraintRename.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLayout(height);
                    }
                });
            }
        });
        keyboardHeightListener.initialize();
    }

    /**
     * 根据键盘和导航栏高度更新布局。
     *
     * @param keyboardHeight 键盘高度
     */
    private void updateLayout(int keyboardHeight) {
        CompatNavigationBarUtils.NavigationBarInfo info = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
        if (info.hasNavigationBar && info.isOverlay){
            // A navigation bar drawn over the content also hides the bottom, so its height is
            // counted with the keyboard.
            keyboardHeight += info.actualHeight;
        }
        int width = computeWidth();
        int height = computeHeight();
        int centerX = (int) ((screenWidth - width) * 0.5f);
        int centerY = (int) ((screenHeight - height) * 0.5f);
        boolean keyBoardNotHidden = screenHeight - centerY - height - keyboardHeight <= 0;
        if (keyBoardNotHidden) {
            centerY = (int) ((screenHeight - keyboardHeight - height) * 0.5f);
        }
        // When keyboard and card together are taller than the screen, the card is pinned to the
        // top rather than given a negative margin.
        if (centerY < 0) centerY = 0;
        // The cast requires viewRoot's parent to supply margin layout params. Size and position
        // are set absolutely through width, height and margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = centerX;
        layoutParams.topMargin = centerY;
        binding.viewRoot.setLayoutParams(layoutParams);
    }

    public int computeHeight() {
        // The height is the default dimension, capped at 80% of the screen height for short or
        // landscape screens.
        return (int) Math.min(getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_200), 0.8f * screenHeight);
    }

    public int computeWidth() {
        // Tablets are capped at 800 px, e.g. screenWidth 1600 gives min(1280, 800) = 800. Phones
        // get 80% of the width, e.g. 1080 gives 864.
        if (Device.getInstance().isTablet()) {
            return Math.min((int) (0.8f * screenWidth), 800);
        }
        return (int) (0.8f * screenWidth);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogRenameMindfileBinding.inflate(inflater, container, false);
        // setupViews must run before updateLayout, because the binding and the keyboard listener
        // have to exist before the layout is measured against them.
        setupViews();
        updateLayout(0);
        return binding.getRoot();
    }

    private void setupViews() {
        setupDialogWindow();
        setupKeyboardListener();
        effectRect = new Rect();
        // A hint is set only when one was supplied. The field is prefilled with the current
        // display name, so an unchanged submit just closes the dialog.
        if (!TextUtils.isEmpty(hintText)) binding.etNewfile.setHint(hintText);
        if (mindFile != null) {
            LogUtils.logDebug(TAG, "mindFile have value = " + mindFile.getFileDisplayName());
            binding.etNewfile.setText(mindFile.getFileDisplayName());
        }
        binding.etNewfile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME Done action or a hardware Enter key-down. Returning true
                // consumes the event so the editor does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideInput();
                    submitRename();
                    return true;
                }
                return false;
            }
        });
        binding.tvNewfolderSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                submitRename();
            }
        });
        // Cancel hides the keyboard and the loading overlay before closing, so neither outlives
        // the dialog.
        binding.tvNewfolderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                hideLoading();
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // The view model is scoped to this fragment. initListeners dereferences it, so initData
        // must have run first.
        renameFileViewModel = new ViewModelProvider(this).get(CopyFileViewModel.class);
    }

    @Override
    public void initListeners() {
        // Each observer is tied to this fragment's lifecycle. The file presenters report with
        // startRename(true) and the folder presenters with startRename(false).
        renameFileViewModel.ossRenameFilePresenter.moveFileEvent.observe(this, new Observer<OssRenameFilePresenter.MoveEvent>() {
            @Override
            public void onChanged(OssRenameFilePresenter.MoveEvent moveEvent) {
                if (moveEvent.isSuccess()) {
                    startRename(true);
                } else {
                    showRenameFailure(null);
                }
            }
        });
        renameFileViewModel.ossRenameFolderPresenter.moveFolderEvent.observe(this, new Observer<OssRenameFolderPresenter.MoveEvent>() {
            @Override
            public void onChanged(OssRenameFolderPresenter.MoveEvent moveEvent) {
                if (moveEvent.isSuccess()) {
                    startRename(false);
                } else {
                    String msg = null;
                    // Only this exact server message gets its own localized tip; any other failure
                    // falls back to the generic rename-failed text.
                    if (Objects.equals(moveEvent.getMsg(), "folder contain different file type")) msg = getString(R.string.tip_contain_different_file_type);
                    showRenameFailure(msg);
                }
            }
        });
        renameFileViewModel.awsRenameFilePresenter.moveFileEvent.observe(this, new Observer<AwsRenameFilePresenter.MoveEvent>() {
            @Override
            public void onChanged(AwsRenameFilePresenter.MoveEvent moveEvent) {
                if (moveEvent.isSuccess()) {
                    startRename(true);
                } else {
                    showRenameFailure(null);
                }
            }
        });
        renameFileViewModel.awsRenameFolderPresenter.moveFolderEvent.observe(this, new Observer<AwsRenameFolderPresenter.MoveEvent>() {
            @Override
            public void onChanged(AwsRenameFolderPresenter.MoveEvent moveEvent) {
                if (moveEvent.isSuccess()) {
                    startRename(false);
                } else {
                    showRenameFailure(null);
                }
            }
        });
        renameFileViewModel.dropboxMoveFilePresenter.moveFileEvent.observe(this, new Observer<DropboxMoveFilePresenter.MoveEvent>() {
            @Override
            public void onChanged(DropboxMoveFilePresenter.MoveEvent moveEvent) {
                if (moveEvent.isSuccess()) {
                    // Dropbox uses one presenter for files and folders, so the branch is chosen
                    // from the item's file type.
                    startRename(mindFile.getFileType() == 0);
                } else {
                    showRenameFailure(null);
                }
            }
        });
    }

    // 点击保存重命名
    private void submitRename() {
        // Checks run in order, and each failure shows a toast and returns with the dialog still
        // open. Only an unchanged name closes it without doing any work.
        if (getActivity() == null || mindFile == null || binding.etNewfile.getText() == null) {
            LogUtils.logDebug(TAG, "getActivity() = " + getActivity() + " mindFile = " + mindFile + " et_newfile.getText() result = " + binding.etNewfile.getText());
            return;
        }
        String newFileName = binding.etNewfile.getText().toString();
        if (newFileName.equals(mindFile.getFileDisplayName())) {
            dismiss();
            return;
        }
        if (StringUtils.isBlank(newFileName)) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_input_filename), false);
            return;
        }
        if (getContext() == null) return;
        // A name made only of dots is rejected for folders; files skip this check.
        if (mindFile.getFileType() != 0 && StringUtils.isDotsOnly(newFileName)) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_name_dot), false);
            return;
        }
        if (StringUtils.containsIllegalFileChars(newFileName)) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString((mindFile.getFileType() == 0) ? R.string.tip_file_no_has_especially : R.string.tip_folder_no_has_especially), false);
            return;
        }
        if (StringUtils.containsInvalidChar(newFileName)) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString((mindFile.getFileType() == 0) ? R.string.tip_file_cannot_name_emoji : R.string.tip_folder_cannot_name_emoji), false);
            return;
        }
        // The length is counted in UTF-16 units, so a name of 81 units is rejected.
        if (newFileName.length() > 80) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_file_name), false);
            return;
        }
        // A file name typed with the extension is cut at its last dot. A name that is only the
        // extension becomes empty and is rejected. The trimmed name is written back to the field
        // because startRename later reads the name from there.
        if ((mindFile.getFileType() == 0) && newFileName.endsWith(getString(R.string.emmx))) {
            newFileName = newFileName.substring(0, newFileName.lastIndexOf("."));
            if (TextUtils.isEmpty(newFileName)) {
                ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_file_name_no_null), false);
                return;
            }
            binding.etNewfile.setText(newFileName);
        }
        // The overlay is shown before the work moves off the UI thread. The name is copied to an
        // effectively final local so the lambda can capture it.
        showLoading();
        String finalNewFileName = newFileName;
        ThreadPoolManager.submit(() -> performRename(finalNewFileName));
    }

    /**
     * Runs on the thread pool, so every UI change here goes through post (showToastOnUi,
     * hideLoading, frameLoading.post).
     */
    private void performRename(String newFileName) {
        String oldPath = toRelativePath(mindFile.getFileCloudPath());
        // The siblings are loaded from the Dropbox store for cloud type 2 and from the regular
        // file store otherwise, by the item's parentId.
        if (fileList == null || fileList.size() <= 0) {
            fileList =
                    FileDataConverters
                            .toCloudMapFiles(
                                    mindFile.getCloudType() == 2
                                            ? Injection.getDropboxFileData().queryByParent(LoginConst.getInstance().getUserId(),
                                            mindFile.parentId)
                                            : Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(),
                                            mindFile.parentId));
        }
        if (mindFile.getFileType() == 0) {
            String fileName = newFileName;
            if (!newFileName.endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
                fileName += AppConfig.getLocalizedString(R.string.emmx);
            }
            // Keeps oldPath up to and including its last separator and appends the new name with
            // its extension. For example, "a/b/old" becomes "a/b/" plus the new name. With no
            // separator, lastIndexOf gives -1, so the prefix is empty.
            String newPath = oldPath.substring(0, oldPath.lastIndexOf(File.separator) + 1) + fileName;
            // An unchanged path only hides the overlay; the dialog stays open.
            if (oldPath.equals(newPath)) {
                hideLoading();
                return;
            }
            // Dropbox sibling paths are compared case-insensitively and as stored. Other sibling
            // paths are stored with a "<username>/Personal/" prefix, so that prefix is added to
            // the new path before an exact comparison.
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) == null) continue;
                if (mindFile.getCloudType() == 2) {
                    if (fileList.get(i).getFileCloudPath().equalsIgnoreCase(newPath)) {
                        showToastOnUi(AppConfig.getLocalizedString(R.string.tip_exist_same_file));
                        hideLoading();
                        return;
                    }
                } else {
                    if (fileList.get(i).getFileCloudPath().equals(AppConfig.getInstance().getUsername() + "/Personal/" + newPath)) {
                        showToastOnUi(AppConfig.getLocalizedString(R.string.tip_exist_same_file));
                        hideLoading();
                        return;
                    }
                }
            }
            // A remote rename needs both network and a non-empty ETag. The outcome comes back
            // through the presenter events observed in initListeners.
            if (NetUtil.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(mindFile.getETag())) {
                renameFileViewModel.renameFile(LoginConst.getInstance().getUserId(), oldPath, newPath, mindFile
                        .parentId,
                        mindFile);
            } else {
                // An item with an empty ETag is renamed only in the local store, with a new
                // display name and full path written via insertFile, so no network is needed. An
                // item with an ETag but no network is asked to retry later.
                if (TextUtils.isEmpty(mindFile.getETag())) {
                    mindFile.setFileDisplayName(newFileName);
                    if (mindFile.getCloudType() == 2) {
                        mindFile.setFileCloudPath(newPath);
                        Injection.getDropboxFileData().insertFile(mindFile);
                    } else {
                        mindFile.setFileCloudPath(AppConfig.getInstance().getUsername() + "/Personal/" + newPath);
                        Injection.getFileData().insertFile(mindFile);
                    }
                    hideLoading();
                    binding.frameLoading.post(() -> notifyRenamed(newFileName));
                } else {
                    showToastOnUi(getString(R.string.tip_please_try_again_at_network));
                    hideLoading();
                }
            }
        } else {
            // Folder paths may end with a separator. With "u/Personal/a/old/", the last separator
            // is the final character, so the parent is "u/Personal/a/" and the new path is
            // "u/Personal/a/new/". Without a trailing separator, "x/old" gives "x/new/". Both
            // results then go through trimPersonalPrefix with the cloud type.
            String newPath;
            String current = mindFile.getFileCloudPath();
            int index = current.lastIndexOf(File.separator);
            if (index == mindFile.getFileCloudPath().length() - 1) {
                String substring = mindFile.getFileCloudPath().substring(0, index);
                int newIndex = substring.lastIndexOf(File.separator) + 1;
                String parentPath = substring.substring(0, newIndex);
                newPath = parentPath + newFileName + File.separator;
                newPath = MapFileUtil.trimPersonalPrefix(newPath, mindFile.getCloudType());
            } else {
                current = mindFile.getFileCloudPath().substring(0, index + 1);
                newPath = current + newFileName + File.separator;
                newPath = MapFileUtil.trimPersonalPrefix(newPath, mindFile.getCloudType());
            }
            // The new path is compared with both the relative and the full old path; if it matches
            // either, nothing is sent.
            if (oldPath.equals(newPath) || mindFile.getFileCloudPath().equals(newPath)) return;
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) == null) continue;
                if (mindFile.getCloudType() == 2) {
                    if (fileList.get(i).getFileCloudPath().equalsIgnoreCase(newPath)) {
                        showToastOnUi(AppConfig.getLocalizedString(R.string.tip_exist_same_folder));
                        hideLoading();
                        return;
                    }
                } else {
                    if (fileList.get(i).getFileCloudPath().equals(AppConfig.getInstance().getUsername() + "/Personal/" + newPath)) {
                        showToastOnUi(AppConfig.getLocalizedString(R.string.tip_exist_same_folder));
                        hideLoading();
                        return;
                    }
                }
            }
            // Folders have no offline path: renaming needs the network.
            if (NetUtil.isNetworkAvailable(getContext())) {
                renameFileViewModel.renameFolder(LoginConst.getInstance().getUserId(), oldPath, newPath, mindFile.parentId, mindFile);
            } else {
                showToastOnUi(getString(R.string.tip_please_try_again_at_network));
                hideLoading();
            }
        }
    }

    public void setMindFile(CloudMapFileVO fileBean) {
        this.mindFile = fileBean;
    }

    /**
     * Optional. This list takes the place of loading the siblings from the database.
     */
    public void setFileList(List fileList) {
        this.fileList = fileList;
    }

    public void setHintText(String hintName) {
        this.hintText = hintName;
    }

    /**
     * 设置弹窗窗口属性
     */
    void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // Registering this fragment makes onDismiss run, and so clear the showing flag, however
        // the dialog closes.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏上的文字和图标为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        window.setAttributes(buildCurrentLayoutParams(window.getAttributes()));
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 构建当前对话框的布局参数
     *
     * @param layoutParams 窗口管理器参数
     * @return 布局参数
     */
    private WindowManager.LayoutParams buildCurrentLayoutParams(@NonNull WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden and focus cleared while the dialog is in the background; onResume
        // brings both back.
        hideInput();
        binding.etNewfile.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        showInput();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (keyboardHeightListener != null) {
            keyboardHeightListener.unregisterAndDismiss();
        }
        clearShowing();
    }

    @Override
    public void dismiss() {
        // keyboardHeightListener is used without a null check here, so dismiss needs the view to
        // have been created through setupViews.
        super.dismiss();
        keyboardHeightListener.onInitialized();
        keyboardHeightListener.unregisterAndDismiss();
        clearShowing();
    }

    // 去掉路径的前两段，得到相对路径
    private String toRelativePath(String path) {
        if (mindFile.getCloudType() == 2) {
            return path;
        }
        if (StringUtils.isBlank(path)) return "";
        String[] array = path.split("[/]");
        String url = "";
        for (int i = 2; i < array.length; i ++) {
            url += array[i] + File.separator;
            if (i == array.length - 1 &&  path.lastIndexOf(File.separator) != path.length() - 1) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    private void showInput() {
        // Selecting all means the first keystroke replaces the prefilled name.
        binding.etNewfile.selectAll();
        binding.etNewfile.setFocusable(true);
        binding.etNewfile.setFocusableInTouchMode(true);
        binding.etNewfile.requestFocus();
        // The soft keyboard is requested 200 ms after focus. The context is checked again inside
        // the runnable because the fragment may have detached in the meantime.
        binding.etNewfile.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) return;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.etNewfile, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200L);
    }

    private void hideInput() {
        if (getContext() == null) return;
        Context context;
        if ((context = requireContext()) == null) return;
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(binding.etNewfile.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Used by the offline file rename: the listener is notified and the dialog closed, with no
     * success toast.
     */
    private void notifyRenamed(String newFileName) {
        if (renameListener != null) {
            renameListener.onRenamed(newFileName);
        }
        dismiss();
    }

    /**
     * Called from the thread pool. postDelayed runs the listener, the success toast and the
     * dismiss on the UI thread 100 ms later.
     */
    private void finishRenameWithDelay(String newFileName) {
        binding.getRoot().postDelayed(() -> {
            if (renameListener != null) {
                renameListener.onRenamed(newFileName);
            }
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_rename_success), false);
            dismiss();
        }, 100);
    }

    /**
     * A null or empty message falls back to the generic rename-failed text, and the overlay is
     * hidden so the user can try again.
     */
    private void showRenameFailure(String msg) {
        ToastUtils.showToastText(getContext(),
                TextUtils.isEmpty(msg) ? AppConfig.getLocalizedString(R.string.tip_rename_fail) : msg,
                false);
        hideLoading();
    }

    public void setRenameListener(OnRenameListener listener) {
        renameListener = listener;
    }

    private void startRename(boolean fileOrFolder) {
        // Reads the name back from the field, where submitRename left any trimmed form. The local
        // record is updated off the UI thread.
        String newFileName = binding.etNewfile.getText().toString();
        if (fileOrFolder) {
            ThreadPoolManager.submit(() -> renameLocalFile(newFileName));
        } else {
            ThreadPoolManager.submit(() -> renameLocalFolder(newFileName));
        }
    }

    /**
     * Updates the local record for the renamed file, then completes the dialog through
     * finishRenameWithDelay.
     */
    private void renameLocalFile(String newFileName) {
        Injection.getFileData().renameFileRecord(mindFile, newFileName);
        finishRenameWithDelay(newFileName);
    }

    /**
     * Folders use the same record update as files, so the two paths differ only in which event
     * leads here.
     */
    private void renameLocalFolder(String newFileName) {
        Injection.getFileData().renameFileRecord(mindFile, newFileName);
        finishRenameWithDelay(newFileName);
    }

    private void hideLoading() {
        // Posting lets this be called from the pool thread; the visibility change runs on the UI
        // thread.
        binding.frameLoading.post(new Runnable() {
            @Override
            public void run() {
                binding.frameLoading.setVisibility(View.GONE);
            }
        });
    }

    private void showLoading() {
        binding.frameLoading.post(new Runnable() {
            @Override
            public void run() {
                binding.frameLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showToastText(getContext(), msg, false);
    }

    private void showToastOnUi(String msg) {
        // Sends the toast to the UI thread so the thread-pool work in performRename can report
        // clashes and network errors.
        binding.getRoot().post(() -> showToast(msg));
    }
}
