/*
 * Keeps a single process-wide controller for the multi-select popup fragment and its pending data.
 * A show call stores the activity, file list, selected position and optional providers, creates a
 * fresh fragment and shows it. applyPendingFiles later copies that pending data into the fragment
 * and clears it. The dialog state is meant to run HIDDEN to SHOWING to HIDING and back to HIDDEN.
 * hideDialog defers the dismiss to the fragment's view queue, and any dismissal reaches reset
 * through the dismiss listener, which drops every reference and clears FileOpeData.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.view.app_view.file.FileOpeData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;

import java.util.List;

/**
 * 多选弹窗管理器
 * 提供简单的调用接口，支持设置所有待处理文件和显示弹窗
 * 防止重复显示和快速连续调用，支持状态管理
 */
public class MultiSelectPopupManager {

    // 调试标签
    private static final String TAG = "MultiSelectPopupManager";
    // 单例实例
    private static MultiSelectPopupManager instance;

    // 多选弹窗Fragment
    private MultiSelectPopupFragment fragment;
    /**
     * Fragment-manager tag used for every show; it never changes.
     */
    private String currentTag = "MultiSelectPopup";

    // 弹窗状态
    private DialogState currentState = DialogState.HIDDEN;

    // 待处理的文件数据
    private MultiSelectFileType pendingFileType;
    /**
     * Raw list for the type-based show paths, forwarded to updateFilesByType together with
     * pendingFileType.
     */
    private List<?> pendingFiles;
    private List<SuperNoteItemData> pendingCloudNoteFiles;
    private List<CombinedRecyclerData> pendingRecycleBinFiles;
    private List<WebFileData> pendingWebFiles;
    private List<CombinedRecentData> pendingRecentFiles;
    private List<SearchGlobalData.SearchData> pendingSearchFiles;
    private List<CloudMapFileVO> pendingPersonalCloudFiles;

    // 待处理的位置信息
    private int pendingSelectedPosition = -1;

    // 分页数据提供者
    private MultiSelectPopupViewModel.CloudNotePaginationProvider cloudNotePaginationProvider;
    private MultiSelectPopupViewModel.SearchFilePaginationProvider searchFilePaginationProvider;
    /**
     * Held until reset so showFragment can reach the support fragment manager.
     */
    private FragmentActivity activity;

    private MultiSelectPopupManager() {
        // 私有构造函数
    }

    /**
     * The fragment is captured first because reset nulls the field. hideDialog may only post its
     * dismiss, so the fragment is also dismissed here directly while still added. Clearing
     * instance makes the next getInstance build a new manager.
     */
    public static void release(){
        MultiSelectPopupFragment shown = MultiSelectPopupManager.getInstance().fragment;
        MultiSelectPopupManager.getInstance().hideDialog();
        if (shown != null && shown.isAdded()) {
            shown.dismissAllowingStateLoss();
        }
        MultiSelectPopupManager.getInstance().reset();
        instance = null;
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists.
     */
    public static MultiSelectPopupManager getInstance() {
        if (instance == null) {
            synchronized (MultiSelectPopupManager.class) {
                if (instance == null) {
                    instance = new MultiSelectPopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every dismissal path, whether hideDialog, release or the user closing the dialog, ends in a
     * full reset.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        reset();
    }

    /**
     * Runs from the view's queue. finally forces HIDDEN whether or not the dismiss threw, so a
     * failed dismiss cannot block the next show.
     */
    private void dismissFragment(){
        try {
            // 直接隐藏弹窗，状态管理会在清理完成后更新
            if (fragment != null && fragment.isVisible()) {
                System.out.println("MultiSelectPopupManager: hideDialog: 延迟隐藏弹窗");
                fragment.dismiss();
            }
        } catch (Exception e) {
            System.err.println("MultiSelectPopupManager: hideDialog: 延迟隐藏弹窗失败");
            e.printStackTrace();
            
            // 发生异常时也要尝试隐藏弹窗
            try {
                if (fragment != null && fragment.isVisible()) {
                    fragment.dismissAllowingStateLoss();
                }
            } catch (Exception ex) {
                System.err.println("MultiSelectPopupManager: hideDialog: 强制隐藏弹窗也失败");
                ex.printStackTrace();
            }
        } finally {
            // 确保状态更新为隐藏
            setState(DialogState.HIDDEN);
        }
    }

    /**
     * Needs an added fragment with a view; it reads pendingSelectedPosition, so that value must
     * not be cleared before this runs.
     */
    private void restoreSelection(){
        // 设置选中项
        if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
            fragment.multiSelectPopupViewModel.setSelectModeWithPosition(true, pendingSelectedPosition);
        }
    }

    /**
     * Only drops references and pending data; it does not dismiss the fragment itself.
     */
    public final void reset(){
        FileOpeData.clearAllItems();

        // 清理Fragment引用
        if (fragment != null) {
            try {

                // 清空Fragment引用，避免内存泄漏
                fragment = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 强制重置状态到隐藏状态
        setState(DialogState.HIDDEN);

        // 清空待处理数据
        pendingFileType = null;
        pendingFiles = null;
        pendingPersonalCloudFiles = null;
        pendingRecentFiles = null;
        pendingCloudNoteFiles = null;
        pendingRecycleBinFiles = null;
        pendingSearchFiles = null;
        pendingWebFiles = null;
        pendingSelectedPosition = -1;

        // 清空提供者引用，避免内存泄漏
        cloudNotePaginationProvider = null;
        searchFilePaginationProvider = null;

        activity = null;
    }

    /**
     * Replaces any earlier fragment reference; the dismiss listener wires the new fragment back to
     * reset.
     */
    public final void createFragment(){
        fragment = MultiSelectPopupFragment.newInstance();
        fragment.setDismissListener(dialog -> onDialogDismiss(dialog));
    }

    // 获取Fragment实例
    public MultiSelectPopupFragment getFragment() {
        return fragment;
    }

    /** The "select all" file operation: selects every file of the open popup; nothing when none is open. */
    public void onSelectOperation() {
        // No-op when no fragment exists, such as after reset.
        if (fragment != null) {
            fragment.selectAllItems();
        }
    }

    /**
     * 隐藏多选弹窗
     * 手动调用此方法来隐藏弹窗
     */
    public void hideDialog() {

        // 如果已经在隐藏过程中，避免重复调用
        if (currentState == DialogState.HIDING) {
            System.out.println(TAG +": hideDialog: 已经在隐藏过程中，跳过调用");
            return;
        }

        // Only SHOWING may move to HIDING, so calling this while already HIDDEN returns without
        // touching the fragment.
        if (!isValidTransition(currentState, DialogState.HIDING)) {
            System.out.println(TAG +": hideDialog: 无效的状态转换，当前状态: " + currentState);
            return;
        }

        System.out.println(TAG +": hideDialog: 开始隐藏多选弹窗");

        // 先更新状态为隐藏中
        setState(DialogState.HIDING);

        // 重置状态，防止重复调用
        if (fragment != null) {
            try {
                // 重置ViewModel状态
                if (fragment.multiSelectPopupViewModel != null) {
                    // The view model is reset before the dismiss, while the fragment is still
                    // reachable.
                    fragment.multiSelectPopupViewModel.reset();
                }
                // 确保Fragment处于可操作状态
                if (fragment.getView() != null) {
                    // With a view present the dismiss is queued, and the state stays HIDING until
                    // dismissFragment sets HIDDEN.
                    fragment.getView().post(() -> {
                        dismissFragment();
                    });
                }else{
                    // 如果没有View，直接隐藏
                    if (!fragment.isRemoving()) {
                        fragment.dismiss();
                    }
                    // 立即更新状态为隐藏
                    setState(DialogState.HIDDEN);
                }
            } catch (Exception e) {
                System.err.println(TAG +": hideDialog: 清理状态失败");
                e.printStackTrace();
                // 发生异常时直接隐藏
                if (fragment.isVisible()) {
                    // Falls back from dismiss to dismissAllowingStateLoss; the state becomes
                    // HIDDEN even if both fail.
                    try {
                        fragment.dismiss();
                    } catch (Exception ex) {
                        System.err.println(TAG +": hideDialog: 直接隐藏弹窗也失败");
                        ex.printStackTrace();
                        // 最后尝试强制隐藏
                        try {
                            fragment.dismissAllowingStateLoss();
                        } catch (Exception finalEx) {
                            System.err.println(TAG +": hideDialog: 强制隐藏弹窗也失败");
                            finalEx.printStackTrace();
                        }
                    }
                }
                // 立即更新状态为隐藏
                setState(DialogState.HIDDEN);
            }
        } else {
            // 如果Fragment为null，直接更新状态为隐藏
            setState(DialogState.HIDDEN);
        }

        System.out.println(TAG +": hideDialog: 隐藏多选弹窗完成");
    }

    /**
     * HIDING counts as not showing, so show calls made during a hide get past their first check.
     */
    public boolean isShowing() {
        // 直接检查当前弹窗状态
        return currentState == DialogState.SHOWING;
    }

    /**
     * 检查状态转换是否有效
     */
    public final boolean isValidTransition(DialogState from, DialogState to) {
        // Allowed moves: HIDDEN to SHOWING, SHOWING to HIDING, HIDING to HIDDEN. For example,
        // showFragment while HIDING is refused here.
        switch (from) {
            case HIDDEN:
                return to == DialogState.SHOWING;
            case SHOWING:
                return to == DialogState.HIDING;
            case HIDING:
                return to == DialogState.HIDDEN;
            default:
                return false;
        }
    }

    /**
     * Returns when no fragment exists. Type-based data is applied before the batch lists, and
     * providers are pushed after each. Every applied field is nulled, so a second call does not
     * apply the same data again.
     */
    public void applyPendingFiles(){
        if (fragment == null) return;

        // 优先处理按类型设置的文件
        if (pendingFileType != null && pendingFiles != null) {
            fragment.updateFilesByType(pendingFileType, pendingFiles);
            applyPaginationProviders();
            pendingFileType = null;
            pendingFiles = null;
        }

        // 处理批量设置的文件
        if (pendingPersonalCloudFiles != null || pendingRecentFiles != null || pendingCloudNoteFiles != null || pendingRecycleBinFiles != null || pendingSearchFiles != null || pendingWebFiles!=null) {
            fragment.setAllFiles(pendingPersonalCloudFiles, pendingRecentFiles, pendingCloudNoteFiles, pendingRecycleBinFiles, pendingSearchFiles, pendingWebFiles);
            applyPaginationProviders();
            pendingPersonalCloudFiles = null;
            pendingRecentFiles = null;
            pendingCloudNoteFiles = null;
            pendingRecycleBinFiles = null;
            pendingSearchFiles = null;
            pendingWebFiles = null;
        }

        // 设置选中项
        if (pendingSelectedPosition >= 0) {
            // The selection is restored on the view's queue, and the position is cleared only
            // after restoreSelection has read it.
            fragment.getView().post(() -> {
                restoreSelection();
                pendingSelectedPosition = -1;
            });
        }
    }

    /**
     * Acts only while the fragment is added and has a view.
     */
    public void refreshList() {
        if (fragment != null
                && fragment.getView() != null
                && fragment.isAdded()) {
            fragment.selectAllItems();
        }
    }

    /**
     * 弹窗状态枚举
     */
    public enum DialogState {
        HIDDEN,     // 隐藏状态
        SHOWING,    // 显示中
        HIDING;     // 隐藏中

        public static DialogState[] getAll(){
            return new DialogState[]{
                    HIDDEN, SHOWING, HIDING
            };
        }
    }

    /**
     * 设置弹窗状态
     */
    public final void setState(DialogState newState) {
        // No transition check here; callers use it to force HIDDEN after failures or reset.
        System.out.println(TAG +": 状态变更: " + currentState + " -> " + newState);
        currentState = newState;
    }

    /**
     * Only non-null providers are forwarded, so a provider set earlier is not overwritten with
     * null.
     */
    public final void applyPaginationProviders() {
        if (fragment == null){
            return;
        }

        if (cloudNotePaginationProvider != null) {
            fragment.setCloudNoteProvider(cloudNotePaginationProvider);
        }

        if (searchFilePaginationProvider != null) {
            fragment.setSearchProvider(searchFilePaginationProvider);
        }
    }

    /**
     * 显示多选弹窗
     *
     * @param context 上下文
     * @param fileType 文件类型
     * @param files 文件列表
     */
    public void show(@NonNull Context context, @NonNull MultiSelectFileType fileType, @NonNull List files) {
        // Returns silently while SHOWING or for a context that is not a FragmentActivity; nothing
        // is stored in either case.
        if (isShowing()) {
            return;
        }

        if (!(context instanceof FragmentActivity)) {
            return;
        }

        this.activity = (FragmentActivity) context;
        this.pendingFileType = fileType;
        this.pendingFiles = files;

        createFragment();
        showFragment();
    }

    /**
     * 显示多选弹窗并设置指定位置为选中项
     *
     * @param context 上下文
     * @param fileType 文件类型
     * @param files 文件列表
     * @param pendingSelectedPosition 要选中的位置
     */
    public void showAtPosition(@NonNull Context context, @NonNull MultiSelectFileType fileType, @NonNull List files, int pendingSelectedPosition) {
        if (isShowing()) {
            return;
        }

        if (!(context instanceof FragmentActivity)) {
            return;
        }

        this.activity = (FragmentActivity) context;
        this.pendingFileType = fileType;
        this.pendingFiles = files;
        // A negative position means no selection; applyPendingFiles only restores positions of
        // zero or more.
        this.pendingSelectedPosition = pendingSelectedPosition;

        createFragment();
        showFragment();
    }

    /**
     * 显示多选弹窗并设置搜索提供者
     *
     * @param context 上下文
     * @param fileType 文件类型
     * @param files 文件列表
     * @param searchProvider 搜索分页提供者
     * @param pendingSelectedPosition 要选中的位置
     */
    public void showWithSearch(@NonNull Context context, @NonNull MultiSelectFileType fileType, @NonNull List files, 
                               @Nullable MultiSelectPopupViewModel.SearchFilePaginationProvider searchProvider, int pendingSelectedPosition) {
        // Stored before showAtPosition runs, so applyPaginationProviders can forward it once the
        // fragment applies its pending data.
        this.searchFilePaginationProvider = searchProvider;
        showAtPosition(context, fileType, files, pendingSelectedPosition);
    }

    /**
     * 显示Fragment
     */
    public final void showFragment() {
        // State is set to SHOWING before the show call; if show throws, the state falls back to
        // HIDDEN so a later show can retry.
        if (fragment != null && activity != null && currentState != DialogState.SHOWING) {
            try {
                if (isValidTransition(currentState, DialogState.SHOWING)) {
                    setState(DialogState.SHOWING);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragment.show(fragmentManager, currentTag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setState(DialogState.HIDDEN);
            }
        }
    }
}
