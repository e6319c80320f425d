/*
 * A dialog fragment that renames a cloud mind-map file or a folder. confirmRename checks the typed
 * name on the UI thread, shows the loading overlay and hands off to performRename on a
 * ThreadPoolManager worker. The worker builds the new cloud path, rejects a name already used by a
 * sibling entry, and then either updates the local store directly or calls CloudPresenterImplV2.
 * Move results arrive in onMoveFile and onMoveFolder, which update local records, pass the new
 * name to the OnRenameListener and dismiss. Work started on a worker that touches views is posted
 * to rootView. cloudPresenter is created in onStart, so a rename needs the fragment to be started.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.presenter.CloudPresenterImplV2;
import com.melnoro.mindmaster.presenter.ShowListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.ClearEditText;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.util.List;

public class RenameMindFileFragmentV2 extends EDBaseDialogFragment implements ShowListener {
    private static final String TAG = RenameMindFileFragmentV2.class.getName();

    /**
     * Used as the field hint in onViewCreated, and only when it is non-empty.
     */
    private String hintText;
    /**
     * The entry being renamed. While it is null, confirmRename does nothing. Cloud type 2 selects
     * the Dropbox store and turns off path stripping in getRelativePath.
     */
    private CloudMapFileVO mindFile;

    Rect effectRect;
    FrameLayout frame_loading;
    /**
     * Set in onAttach and read by getDialogWidth.
     */
    private int screenWidth;
    ClearEditText et_newfile;
    TextView tv_newfolder_cancel, tv_newfolder_save;
    private CloudPresenterImplV2 cloudPresenter;
    private OnRenameListener renameListener;

    /**
     * Siblings of mindFile that performRename checks for duplicate names. They are loaded on first
     * use, when the list is null or empty, and kept for later attempts.
     */
    private List<CloudMapFileVO> fileList;

    /**
     * toggleSoftInput acts only while this is true.
     */
    boolean isShowKeyBoard;

    /**
     * These static forwarders are what the anonymous listeners in onViewCreated and MyDialog call.
     */
    public static void hideInputMethod(RenameMindFileFragmentV2 fragment) {
        fragment.hideSoftInput();
    }

    public static void submitRename(RenameMindFileFragmentV2 fragment) {
        fragment.confirmRename();
    }

    public static void hideLoadingView(RenameMindFileFragmentV2 fragment) {
        fragment.hideLoading();
    }

    public static OnRenameListener getRenameListener(RenameMindFileFragmentV2 fragment) {
        return fragment.renameListener;
    }

    public static CloudMapFileVO getMindFile(RenameMindFileFragmentV2 fragment) {
        return fragment.mindFile;
    }

    /**
     * Reads the name from the field at the moment it runs, so it gets the suffix-free text that
     * confirmRename may have written there. It dismisses even when no listener is set.
     */
    private void notifyRenamed() {
        if (renameListener != null) {
            renameListener.onRename(et_newfile.getText().toString());
        }
        dismiss();
    }

    /**
     * Runs on a worker, submitted by onMoveFile. It moves the record to the destination prefix,
     * then posts the notification, because reading the field and dismissing belong on the UI
     * thread.
     */
    private void applyMoveFile(EPersonal.EDMoveFileEvent event) {
        Injection.getFileData().updateCloudFileRecord(mindFile, event.getToPrefix());
        rootView.post(this::notifyRenamed);
    }

    private void showRenameFailure() {
        ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_rename_fail), false);
        hideLoading();
    }

    /**
     * Unlike notifyRenamed, it takes the name as an argument instead of reading the field.
     */
    private void notifyRenameSuccess(String newFileName) {
        if (renameListener != null) renameListener.onRename(newFileName);
        dismiss();
    }

    /**
     * Runs on a ThreadPoolManager worker. Each exit either hands off to the presenter or posts its
     * UI effects through rootView.
     */
    private void performRename(String finalNewFileName) {
        String newFileCloudPath;
        // For example, "user/Personal/a/b" becomes "a/b". A cloud type 2 path stays unchanged.
        String relativePath = getRelativePath(mindFile.getFileCloudPath());
        if (fileList == null || fileList.size() <= 0) {
            // Siblings are the records sharing mindFile.parentId for the logged-in user, taken
            // from the Dropbox store for cloud type 2 and from the file store otherwise.
            fileList = FileDataConverters.toCloudMapFiles(
                    (mindFile.getCloudType() == 2 ) ?
                            Injection.getDropboxFileData().queryByParent(LoginConst.getInstance().getUserId(), mindFile.parentId) :
                            Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(), mindFile.parentId)
            );
        }
        // When isMapFile() is true, this branch builds a path ending in the emmx suffix. The other
        // branch builds a path ending in the separator.
        if (mindFile.isMapFile()) {
            String newFolderName = finalNewFileName;
            // Adds the suffix only when it is missing, so typing it twice is not possible.
            if (!finalNewFileName.endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
                newFolderName = finalNewFileName + AppConfig.getLocalizedString(R.string.emmx);
            }
            // Keeps the folder part of relativePath and swaps in the new name. For "a/old" plus
            // the suffix, with new name "new", the result is "a/new" plus the suffix. With no
            // separator, lastIndexOf gives -1, so the new name alone is used.
            newFileCloudPath = relativePath.substring(0, relativePath.lastIndexOf(File.separator) + 1) + newFolderName;
            // When the path has not changed, there is nothing to do, so the dialog closes without
            // notifying the listener.
            if (relativePath.equals(newFileCloudPath)) {
                hideLoading();
                rootView.post(this::dismiss);
                return;
            }
            for (int i = 0; i < fileList.size(); i++) {
                // Siblings store full personal paths, so the candidate is rebuilt as
                // "<username>/Personal/<new path>" before comparing.
                if (fileList.get(i) != null && fileList.get(i).getFileCloudPath().equals(AppConfig.getInstance().getUsername() + "/Personal/" + newFileCloudPath)) {
                    toastOnUi(AppConfig.getLocalizedString(R.string.tip_exist_same_file));
                    hideLoading();
                    return;
                }
            }
            // A file without an ETag is renamed only in the local store, even offline. A file with
            // an ETag but no network is refused.
            if (!NetUtil.isNetworkAvailable(getContext())
                    || TextUtils.isEmpty(mindFile.getETag())) {
                if (TextUtils.isEmpty(mindFile.getETag())) {
                    // The record gets the full personal path and the suffix-free display name
                    // before it is inserted into the store that matches its cloud type.
                    mindFile.setFileCloudPath(AppConfig.getInstance().getUsername() + "/Personal/" + newFileCloudPath);
                    mindFile.setFileDisplayName(finalNewFileName);
                    if (mindFile.getCloudType() == 2) {
                        Injection.getDropboxFileData().insertFile(mindFile);
                    } else {
                        Injection.getFileData().insertFile(mindFile);
                    }
                    hideLoading();
                    rootView.post(() -> notifyRenameSuccess(finalNewFileName));
                } else {
                    toastOnUi(getString(R.string.tip_please_try_again_at_network));
                    hideLoading();
                }
            } else {
                // The loading overlay stays up here. The move result comes back through
                // onMoveFile.
                cloudPresenter.onMapFileLoaded(LoginConst.getInstance().getUserId(), relativePath, newFileCloudPath, mindFile.parentId, mindFile);
            }

        } else {
            String newFolderCloudPath;
            // Folder paths are built from the full cloud path and always end with a separator.
            // "u/Personal/a/old/" becomes "u/Personal/a/" plus "new/", and "u/Personal/a/old"
            // gives the same result.
            if (mindFile.getFileCloudPath().lastIndexOf(File.separator) == mindFile.getFileCloudPath().length() - 1) {
                String tempPath = mindFile.getFileCloudPath().substring(0,
                        mindFile.getFileCloudPath().lastIndexOf(File.separator));
                newFolderCloudPath = tempPath.substring(0, tempPath.lastIndexOf(File.separator) + 1) + finalNewFileName + File.separator;
            } else {
                newFolderCloudPath = mindFile.getFileCloudPath().substring(0, mindFile.getFileCloudPath().lastIndexOf(File.separator) + 1) + finalNewFileName + File.separator;
            }
            if (relativePath.equals(newFolderCloudPath) || mindFile.getFileCloudPath().equals(newFolderCloudPath)) {
                return;
            }
            for (int i = 0; i < fileList.size(); i++) {
                // Unlike the file branch, the candidate is already a full path, so it is compared
                // as is.
                if (fileList.get(i) != null && fileList.get(i).getFileCloudPath().equals(newFolderCloudPath)) {
                    toastOnUi(AppConfig.getLocalizedString(R.string.tip_exist_same_folder));
                    hideLoading();
                    return;
                }
            }

            // A folder rename always needs the network. There is no local-only path like the one
            // for files without an ETag.
            if (!NetUtil.isNetworkAvailable(getContext())) {
                toastOnUi(getString(R.string.tip_please_try_again_at_network));
                hideLoading();
            } else {
                // The source is given as a relative path and the destination as the full path
                // built above. Move-folder events are handled in onMoveFolder.
                cloudPresenter.moveFolder(LoginConst.getInstance().getUserId(),
                        getRelativePath(mindFile.getFileCloudPath()),
                        newFolderCloudPath, mindFile.parentId, mindFile);
            }

        }
    }

    private void showToastText(String message) {
        ToastUtils.showToastText(getContext(), message, false);
    }

    @Override
    public void onTwoWayLink(EPersonal.EDTwoWayLinkEvent event) {

    }

    @Override
    public void onRestoreFromRecycleBin(EPersonal.EDRestoreFromRecycleBinEvent event) {

    }

    /**
     * Posts through rootView so the worker in performRename can call it.
     */
    public final void toastOnUi(String message) {
        rootView.post(() -> showToastText(message));
    }

    @Override
    public void onCreateFolder(EPersonal.EDCreateFolderEvent event) {

    }

    @Override
    public int getDialogWidth() {
        // Uses 80% of the screen width, capped at 600 on tablets. A 1000-pixel screen gives 800 on
        // a phone and 600 on a tablet.
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? Math.min((int) (screenWidth * 0.8f), 600) : (int) (screenWidth * 0.8f);
    }

    public RenameMindFileFragmentV2() {
    }

    // Strips the leading "<user>/Personal/" part from a personal cloud path.
    public final String getRelativePath(String fileCloudPath) {
        if (mindFile.getCloudType() == 2)
            return fileCloudPath;
        if (StringUtils.isBlank(fileCloudPath))
            return "";
        StringBuilder relativeCloudPath = new StringBuilder("");
        // Splits on "/" and drops the first two segments, the user and "Personal". It appends each
        // remaining segment with a separator, then removes the last one when the input had no
        // trailing separator. "u/Personal/a/b" gives "a/b", while "u/Personal/a/" gives "a/"
        // because split drops the trailing empty segment. Fewer than three segments give "".
        String[] uPathArr = fileCloudPath.split("[/]");
        for (int i = 2; i < uPathArr.length; i++) {
            relativeCloudPath.append(uPathArr[i]).append(File.separator);
            if (i == uPathArr.length - 1 && !(fileCloudPath.lastIndexOf(File.separator) == fileCloudPath.length() - 1)) {
                relativeCloudPath = new StringBuilder(relativeCloudPath.substring(0, relativeCloudPath.length() - 1));
            }
        }
        return relativeCloudPath.toString();
    }

    @Override
    public void onUploadFile(EPersonal.EDUploadFileEvent event) {

    }

    /**
     * Does nothing once the fragment has no context, for example after it is detached.
     */
    public final void hideSoftInput() {
        if (this.getContext() == null) {
            return;
        }
        Context context = this.requireContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_newfile.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Acts only while the field has focus and isShowKeyBoard is set. toggleSoftInput flips the
     * keyboard state rather than only hiding it.
     */
    public void toggleSoftInput() {
        View inputView = et_newfile.isFocused() ? et_newfile : null;
        if (inputView != null && isShowKeyBoard) {
            Context context = this.requireContext();
            if (context == null) {
                return;
            }
            if (this.getContext() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onSoftDelete(EPersonal.EDSoftDeleteEvent event) {

    }

    @Override
    public void onRecycleBinFileList(EPersonal.EDRecycleBinFileListEvent event) {

    }

    @Override
    public int getLayoutId() {
        return com.melnoro.mindmaster.R.layout.dialog_rename_mindfile;
    }

    @Override
    public void onCopyFile(EPersonal.EDCopyFileEvent event) {

    }

    @Override
    public void onUploadFinish(EPersonal.EDUploadFinishEvent event) {

    }

    @Override
    public void onMoveFolder(EPersonal.EDMoveFolderEvent event) {
        LogUtils.logDebug(TAG, "moveFolder the one");
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The callback work is posted so the view, the listener and dismiss are all used
                // on the UI thread.
                if (event.isSuccess()) {
                    // The local store is updated off the UI thread. The listener gets the
                    // field text, which confirmRename may have replaced with the name minus its
                    // suffix.
                    ThreadPoolManager.submit(this::applyRename);
                    if (renameListener != null) {
                        renameListener.onRename(et_newfile.getText().toString());
                    }
                    dismiss();
                } else {
                    // A server error message is preferred, and the generic rename-failure text is
                    // the fallback.
                    if (!StringUtils.isBlank(event.getErrorMessage())) {
                        ToastUtils.showToastText(getContext(), event.getErrorMessage(), false);
                    } else {
                        ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_rename_fail), false);
                    }
                    hideLoading();
                }
            }

            // Runs on a worker and reads the field, which by now holds the suffix-free name.
            private void applyRename() {
                Injection.getFileData().renameFileRecord(
                        mindFile,
                        et_newfile.getText().toString()
                );
            }
        });
    }

    /**
     * Checks run in a fixed order. Each failing check shows a toast and returns before the loading
     * overlay appears, so a rejected name leaves the dialog open for editing.
     */
    public final void confirmRename() {

        if (getActivity() == null || mindFile == null
                || et_newfile.getText() == null) {
            LogUtils.logDebug(TAG, "getActivity() = " + getActivity() + " mindFile = " + mindFile + " et_newfile.getText() result = " + et_newfile.getText());
            return;
        }
        String newFileName = et_newfile.getText().toString();
        // The comparison runs before the suffix is removed. So a name that differs from the
        // display name only by an added suffix goes on to performRename, whose unchanged-path
        // check then dismisses.
        if (newFileName.equals(mindFile.getFileDisplayName())) {
            dismiss();
            return;
        }

        if (StringUtils.isBlank(newFileName)) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_input_filename), false);
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Only folders reject names made only of dots. File names get the suffix appended, so they
        // skip this check.
        if (!mindFile.isMapFile() && StringUtils.isDotsOnly(newFileName)) {
            ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_name_dot), false);
            return;
        }

        if (StringUtils.containsIllegalFileChars(newFileName)) {
            ToastUtils.showToastText(getContext(),
                    mindFile.isMapFile() ? AppConfig.getLocalizedString(R.string.tip_file_no_has_especially) : AppConfig.getLocalizedString(R.string.tip_folder_no_has_especially),
                    false);
            return;
        }
        if (StringUtils.containsInvalidChar(newFileName)) {
            ToastUtils.showToastText(this.getContext(),
                    mindFile.isMapFile() ? AppConfig.getLocalizedString(R.string.tip_file_cannot_name_emoji) : AppConfig.getLocalizedString(R.string.tip_folder_cannot_name_emoji),
                    false);
            return;
        }
        // The length limit applies to the text as typed, including any suffix.
        if (newFileName.length() > 80) {
            ToastUtils.showToastText(this.getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_file_name), false);
            return;
        }
        String finalNewFileName = newFileName;
        if (mindFile.isMapFile() && newFileName.endsWith(getString(R.string.emmx))) {
            // Cuts at the last dot. A name that is nothing but the suffix becomes empty and is
            // rejected.
            finalNewFileName = newFileName.substring(0, newFileName.lastIndexOf("."));
            if (TextUtils.isEmpty(finalNewFileName)) {
                ToastUtils.showToastText(getContext(), AppConfig.getLocalizedString(R.string.tip_file_name_no_null), false);
                return;
            }
            // Writes the trimmed name back, because notifyRenamed, onMoveFolder and applyRename
            // read the field rather than the argument passed on below.
            et_newfile.setText(finalNewFileName);
        }
        // showLoading only posts, so the overlay appears on the next UI frame while the worker may
        // already be running.
        showLoading();
        String finalFileName = finalNewFileName;
        ThreadPoolManager.submit(() -> {
            performRename(finalFileName);
        });

    }

    @Override
    public void onMoveFile(EPersonal.EDMoveFileEvent event) {
        // On success the local store is updated on a worker. On failure a toast is shown and the
        // overlay is cleared on the UI thread.
        if (event.isSuccess()) {
            ThreadPoolManager.submit(() -> {
                applyMoveFile(event);
            });
        } else {
            rootView.post(this::showRenameFailure);
        }
    }

    @Override
    public void onUploadShareFile(EPersonal.EDUploadShareFileEvent event) {
    }

    @Override
    public void onDeleteToRecycleBin(EPersonal.EDDeleteToRecycleBinEvent event) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // MyDialog adds hiding the keyboard when the user touches outside the window.
        return new MyDialog(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the keyboard toggle while the field still has focus, then clears focus so onResume
        // can request it again.
        toggleSoftInput();
        et_newfile.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects the whole name so typing replaces it.
        et_newfile.selectAll();
        et_newfile.setFocusable(true);
        et_newfile.setFocusableInTouchMode(true);
        et_newfile.requestFocus();
        // The keyboard is shown after a 200 ms delay. The context is checked again because the
        // fragment may detach during the wait.
        et_newfile.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = RenameMindFileFragmentV2.this.getContext();
                if (context == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_newfile, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The fragment itself receives the dismiss event.
            getDialog().setOnDismissListener(this);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().getAttributes().windowAnimations = com.melnoro.mindmaster.R.style.dialogAnim;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // A new presenter is created on every start. It sends its ShowListener callbacks back to
        // this fragment.
        cloudPresenter = new CloudPresenterImplV2(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        frame_loading = rootView.findViewById(com.melnoro.mindmaster.R.id.frame_loading);
        tv_newfolder_cancel = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_newfolder_cancel);
        tv_newfolder_save = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_newfolder_save);
        et_newfile = (ClearEditText) rootView.findViewById(com.melnoro.mindmaster.R.id.et_newfile);

        effectRect = new Rect();

        if (!TextUtils.isEmpty(hintText)) {
            et_newfile.setHint(hintText);
        }
        if (mindFile != null) {
            LogUtils.logDebug(TAG, "mindFile have value = " + mindFile.getFileDisplayName());
            // Prefills the field with the current display name, which onResume then selects.
            et_newfile.setText(mindFile.getFileDisplayName());
        }

        et_newfile.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME Done action and a hardware Enter key-down. Returning true
                // stops further handling of the key.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideInputMethod(RenameMindFileFragmentV2.this);
                    submitRename(RenameMindFileFragmentV2.this);
                    return true;
                }
                return false;
            }

        });

        tv_newfolder_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideInputMethod(RenameMindFileFragmentV2.this);
                submitRename(RenameMindFileFragmentV2.this);

            }
        });

        tv_newfolder_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel hides the keyboard and the overlay and dismisses without notifying the
                // listener.
                hideInputMethod(RenameMindFileFragmentV2.this);
                hideLoadingView(RenameMindFileFragmentV2.this);

                RenameMindFileFragmentV2.this.dismiss();

            }
        });
    }

    @Override
    public void onDeleteFromRecycleBin(EPersonal.EDDeleteFromRecycleBinEvent event) {
    }

    /**
     * Posts through rootView so workers can call it. showLoading does the same.
     */
    public final void hideLoading() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                frame_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRecycleBinFileListV2(EPersonal.EDRecycleBinFileListEventV2 event) {

    }

    public final void showLoading() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                frame_loading.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnRenameListener {
        void onRename(String newName);
    }

    public class MyDialog extends Dialog {

        public MyDialog(@NonNull Context context) {
            super(context);
            // Touching outside cancels the dialog through the Dialog superclass. onTouchEvent
            // below only adds hiding the keyboard.
            this.setCanceledOnTouchOutside(true);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().getAttributes().windowAnimations = com.melnoro.mindmaster.R.style.dialogAnim;
        }

        public final boolean isTouchOutside(Context context, MotionEvent event) {
            // Event coordinates are relative to this window, so anything below zero or beyond the
            // decor size is outside. With a slop of 8 and a width of 300, x equal to 305 still
            // counts as inside and 309 counts as outside.
            int x = (int) event.getX();
            int y = (int) event.getY();
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }

        public boolean shouldDismissOnTouch(final Context context, final MotionEvent event) {
            // Requires a first touch-down and a decor view that already exists, since
            // isTouchOutside measures that view.
            return event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(context, event) && getWindow().peekDecorView() != null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (isShowing() && shouldDismissOnTouch(getContext(), event)) {
                hideInputMethod(RenameMindFileFragmentV2.this);
            }
            // The superclass call still runs after the keyboard is hidden, so its own
            // cancel-on-outside-touch handling is kept.
            return super.onTouchEvent(event);
        }

    }


}
