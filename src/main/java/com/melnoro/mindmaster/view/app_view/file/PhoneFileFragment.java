/*
 * Hosts the phone file center: a tab strip over a ViewPager2 with four child pages, a header with
 * avatar, VIP, check-in, search and back controls, a sort and import popup, a quick start list,
 * and banners for unlocking space and turning on notifications. onFragmentCreated gets
 * activity-scoped view models. onViewCreated then binds clicks, rebuilds the child pages and wires
 * the tabs, while initListeners keeps the header in sync with subscription, folder, avatar and
 * import events. Selecting a tab goes through updateTabUi, which stores tabIndex; the banner,
 * search and statistics logic read that value. The chosen sort is saved to shared preferences and
 * announced through filePresenter's sort event.
 */
package com.melnoro.mindmaster.view.app_view.file;

import com.flyco.tablayout.ViewPager2Helper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.QuickStartMenu;
import com.melnoro.edbean.event.EUser;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.ImportLocalFileProcessor;
import com.melnoro.mindmaster.databinding.FragmentFileCenterV2Binding;
import com.melnoro.mindmaster.databinding.PopupPersonCloudMoreBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list.CloudNoteListFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileActivity;
import com.melnoro.mindmaster.view.app_view.file.recent.RecentFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.recycle_bin.RecycleBinFragmentV2;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskActivity;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also serves as the single click listener for most header and banner views; onClick
 * dispatches on the clicked view's id.
 */
public class PhoneFileFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * View binding created in onCreateView; every UI method dereferences it, so they may only run
     * while the view exists.
     */
    private FragmentFileCenterV2Binding binding;
    /**
     * Activity-scoped view models set in onFragmentCreated, so they are the same instances other
     * fragments of the activity receive; cloudFileFragmentViewModel supplies the current folder id
     * for imports and multiSelectPopupViewModel holds the select mode that back press and rotation
     * clear.
     */
    CloudFileFragmentViewModel cloudFileFragmentViewModel;
    MultiSelectPopupViewModel multiSelectPopupViewModel;
    private MainViewModel viewModel;

    /**
     * Inflated lazily on the first showFileOperateMenu call together with fileOperateWindow;
     * refreshSortIcons dereferences it, so it must not run before that first call.
     */
    private PopupPersonCloudMoreBinding popupPersonCloudMoreBinding;

    private EDrawPopupWindow fileOperateWindow; // 文件管理器菜单
    /**
     * Set to true when the menu is requested and cleared by the popup's dismiss listener through
     * setPopupShowing; used to dismiss a still-open window before showing it again.
     */
    private boolean popupShowing = false;

    //文件目录栏
    private ArrayList<Fragment> fragments;
    /**
     * Index of the selected tab, -1 until updateTabUi first runs; the search button, the unlock
     * banner and its statistics point read it to pick tab-specific behaviour.
     */
    private int tabIndex = -1;
    /**
     * Title resources in page order; setupTabs localizes them one for one, so the entries must
     * stay aligned with the order in which loadFragments adds the pages.
     */
    private int[] FILE_TAB_TITLE = {R.string.file, R.string.tip_title_recent, R.string.tip_cloud_note, R.string.recycle_bin};
    private void reloadCurrentTab() {
        handleTabChanged(tabIndex);
    }
    /**
     * Shows the shared loading state first, then imports the given path into the folder whose id
     * cloudFileFragmentViewModel reports as current.
     */
    private void importLocalFile(String path) {
        viewModel.showLoading();
        ImportLocalFileProcessor.importMubuFile(path, cloudFileFragmentViewModel.getCurrentFileId(), 0);
    }
    /**
     * Same import into the current folder as importLocalFile, but for a link received on the bus
     * and without the loading indicator.
     */
    private void importMubuLinkFile(String fileUrl) {
        ImportLocalFileProcessor.importMubuFile(fileUrl, cloudFileFragmentViewModel.getCurrentFileId(), 0);
    }

    /**
     * Subscribes to the view model and bus events that keep the header and banners in sync;
     * observers registered with getViewLifecycleOwner stop when the view is destroyed. Needs
     * viewModel from onFragmentCreated.
     */
    @Override
    public void initListeners() {
        // 监听订阅状态，更新vip图标
        LiveDataBus.get().with("bus_key_is_subscription", Boolean.class).observe(this,
                this::updateVipIcons);

        // 监听当前在个人云空间的某个文件夹  还是在个人云空间根目录下
        viewModel.personalPresenter.getCurrentFolderState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPersonalRootDir) {
                // 处于个人云空间文件夹且路径不为空时显示返回按钮
                MapFile currentFileDir = getMainViewModel(PhoneFileFragment.this).personalPresenter.getCurrentFolder();
                // The back arrow shows only when the folder state is true and the current folder's
                // cloud path gives a non-empty result from buildDisplayPath; a path with only two
                // leading segments, such as '/root', gives an empty string and hides it.
                getBinding(PhoneFileFragment.this).fileNavigation.ivFileBack.setVisibility((isPersonalRootDir
                        && !TextUtils.isEmpty(
                        getDisplayPath(PhoneFileFragment.this, currentFileDir.getFileCloudPath())
                )) ? View.VISIBLE : View.GONE);

                // 路径为空时头部显示文件标题
                if (!isPersonalRootDir ||
                        TextUtils.isEmpty(getDisplayPath(PhoneFileFragment.this, currentFileDir.getFileCloudPath()))) {
                    // Default header: the avatar row rlHead is shown and the folder title is
                    // hidden, although its text is reset to the generic title.
                    getBinding(PhoneFileFragment.this).fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
                    getBinding(PhoneFileFragment.this).fileNavigation.tvCloudTitle.setVisibility(View.GONE);
                    getBinding(PhoneFileFragment.this).fileNavigation.rlHead.setVisibility(View.VISIBLE);
                } else {
                    if (isPersonalRootDir) {
                        // Inside a folder the header shows the folder's display name and hides the
                        // avatar row.
                        getBinding(PhoneFileFragment.this).fileNavigation.tvCloudTitle.setText(currentFileDir.fileDisplayName);
                        getBinding(PhoneFileFragment.this).fileNavigation.tvCloudTitle.setVisibility(View.VISIBLE);
                        getBinding(PhoneFileFragment.this).fileNavigation.rlHead.setVisibility(View.GONE);
                    } else {
                        getBinding(PhoneFileFragment.this).fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
                        getBinding(PhoneFileFragment.this).fileNavigation.tvCloudTitle.setVisibility(View.GONE);
                        getBinding(PhoneFileFragment.this).fileNavigation.rlHead.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 监听订阅状态变化
        viewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A subscription change re-runs the unlock banner logic, which also refreshes the
                // VIP icons, and reloads the avatar.
                refreshUnlockBannerOf(PhoneFileFragment.this);
                refreshAvatarOf(PhoneFileFragment.this);
            }
        });
        // 监听头像更新事件
        viewModel.minePresenter.getUserPresenter()
                .getUploadAvatarEvent()
                .observe(getViewLifecycleOwner(), new Observer<EUser.UploadAvatarEvent>() {
                    @Override
                    public void onChanged(EUser.UploadAvatarEvent uploadAvatarEvent) {
                        refreshAvatarOf(PhoneFileFragment.this);
                    }
                });
        // Upload and user-info events both end in loadAvatar, which chooses the default icon or
        // the account image by login state.
        viewModel.minePresenter.getUserPresenter()
                .getObtainUserInfoEvent()
                .observe(getViewLifecycleOwner(), new Observer<EUser.ObtainUserInfoEvent>() {
                    @Override
                    public void onChanged(EUser.ObtainUserInfoEvent obtainUserinfoEvent) {
                        refreshAvatarOf(PhoneFileFragment.this);
                    }
                });

        // Run once during setup so the banner reflects the stored subscription and storage values
        // before any change event arrives.
        refreshUnlockBanner();

        // 监听文件导入事件
        viewModel.filePresenter.getImportMubuFile().observe(getViewLifecycleOwner(), path -> {
            // Each emitted path starts an import into the current folder; see importLocalFile.
            importLocalFile(path);
        });
        // 外链导入
        LiveDataBus.get().with("bus_key_file_import_mubu_link", String.class).observe(this,
                this::importMubuLinkFile);
    }

    @Override
    public void onFragmentCreated() {
        // All three view models use requireActivity() as the store owner, so this fragment shares
        // their state with the activity and its other fragments; viewModel must be set before
        // initListeners and the click handlers use it.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(requireActivity()).get(CloudFileFragmentViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is registered only when the host provides the custom dispatcher. isEnabled
        // delegates to onBackPressed, so asking whether it is enabled already leaves select mode
        // and answers true; otherwise it answers false and back handling passes on.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher()
                    .addCallback(this, new EDBackPressedCallback() {
                        @Override
                        public boolean isEnabled() {
                            return dispatchBackPressed(PhoneFileFragment.this);
                        }
                    });
        }
    }

    /**
     * Consumes back only to leave multi-select mode: returns true after turning select mode off,
     * and false when it was already off.
     */
    public final boolean onBackPressed() {
        if (multiSelectPopupViewModel.isSelectMode()) {
            multiSelectPopupViewModel.setSelectMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with a bound view; only views registered in
        // bindClickListeners with this listener reach here.
        if (v.getId() == binding.fileNavigation.ivUnlock.getId()) {
            // The same statistics point string is used for the exposure report and passed to
            // openVipPage.
            StatisticsAppEvent.reportBuyNowExpose("App-\u3010\u9996\u9875\u3011\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u7687\u51a0\u56fe\u6807");

            middleWare.openVipPage(getContext(), "", "App-\u3010\u9996\u9875\u3011\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u7687\u51a0\u56fe\u6807", "");

        } else if (v.getId() == binding.fileNavigation.ivCheckIn.getId()) {
            BaseStatisticsUtils.reportEventWithParam("gift_center", "gift_center_task", "文件签到");
            // Opens the task screen with the checkIn extra set to 1.
            Intent intent = new Intent(getContext(), TaskActivity.class);
            intent.putExtra("checkIn", 1);
            startActivity(intent);

        } else if (v.getId() == binding.fileNavigation.ivFileBack.getId()) {
            // Hands off to the activity's back handling rather than changing folders here.
            requireActivity().onBackPressed();

        } else if (v.getId() == binding.fileNavigation.ivFileMore.getId()) {
            // The more button and the sort icon open the same menu, which is always anchored to
            // ivSortFile.
            showFileOperateMenu();

        } else if (v.getId() == binding.ivSortFile.getId()) {
            showFileOperateMenu();

        } else if (v.getId() == binding.fileNavigation.tvFileClearAll.getId()) {
            // Clearing is not done here; the request is posted through filePresenter for its
            // observers.
            viewModel.filePresenter.postClearFileState();

        } else if (v.getId() == binding.fileNavigation.ivFileSearch.getId()) {
            // Without the permissions returned by getNoPermission, only the request starts and
            // search does not launch on this click; onPermissionResult does nothing, so the user
            // must tap again after granting.
            if (!EDPermissionChecker.isPermissionGranted(requireContext(), EDPermissionChecker.getNoPermission())) {
                permissionChecker.requestPermission(requireContext(), EDPermissionChecker.getNoPermission());
                return;
            }

            // Search type is 0 by default and 3 when the tab at index 3 is selected; the last
            // argument is always 0 here.
            int type = 0;
            if (tabIndex == 3) { //回收站
                type = 3;
            }
            SearchFileActivity.launch(getContext(), type, 0);

        } else if (v.getId() == binding.constraintToUnlock.getId()) {
            String statisticsPoint = "";
            // The recycle bin tab reports a different statistics point than the other tabs; the
            // chosen string goes to both the report and the VIP page.
            if (tabIndex == FileConst.RECYCLE_BIN_INDEX) {
                statisticsPoint = "App-\u3010\u56de\u6536\u7ad9\u3011\u70b9\u51fb\u5f00\u901aVIP"; //统计点
            } else {
                statisticsPoint = "App-\u3010\u4e91\u7a7a\u95f4\u3011\u7a7a\u95f4\u4e0d\u8db3\u63d0\u9192"; //统计点
            }
            StatisticsAppEvent.reportBuyNowExpose(statisticsPoint);

            middleWare.openVipPage(getContext(), "", statisticsPoint, "");


        } else if (v.getId() == binding.ivCloseOpenVip.getId()) {
            // Only hides the banner for now; refreshUnlockBanner can show it again on a later
            // subscription change or tab switch.
            binding.constraintToUnlock.setVisibility(View.GONE);

        } else if (v.getId() == binding.ivNotifyClose.getId()) {
            binding.constraintNotifyOpen.setVisibility(View.GONE);
            // Takes back the footer height that onResume added when it showed the banner, using
            // the same dimension so the two stay balanced.
            viewModel.addBaseFootHeight(-(int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80));
            viewModel.updateFileFooterHeight(0);

            //点击关闭按钮，不再提示
            OpenNotifyDialog.setFileNotifyState(getContext(), true);

        } else if (v.getId() == binding.tvNotifyToOpen.getId()) {
            // 去开启
            EDPermissionChecker.openAppSettings(getContext());

        } else if (v.getId() == binding.fileNavigation.ivMineAvatar.getId()) {
            //跳转我的页面
            viewModel.setTabIndex(MainPageConst.MINE_INDEX);

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换时退出多选状态
        multiSelectPopupViewModel.setSelectMode(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once per fragment creation; a low-space message is shown but setup continues.
        if (!FileManage.hasEnoughSpace()) {
            showMessage2(getString(R.string.tip_local_space_not_enougn));
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFileCenterV2Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so a login or avatar change made on another screen shows up.
        loadAvatar();

        // 已开启通知, 隐藏开启按钮
        if (EDPermissionChecker.isNotificationEnabled(getContext())) {
            binding.constraintNotifyOpen.setVisibility(View.GONE);

        } else if (OpenNotifyDialog.isFileNotifyOff(getContext())
                && binding.constraintNotifyOpen.getVisibility() != View.VISIBLE) {
            //未开启通知，显示开启通知提示
            binding.constraintNotifyOpen.setVisibility(View.VISIBLE);
            // The visibility check above keeps repeated resumes from adding the
            // width_size_default_80 footer height more than once; the close button subtracts the
            // same amount.
            viewModel.addBaseFootHeight((int) (AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80)));
            viewModel.updateFileFooterHeight(0);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupTabs hands the fragments list to the pager, so loadFragments must
        // fill it first; bindClickListeners also sets up the quick start list and the initial VIP
        // icons.
        bindClickListeners();
        loadFragments();
        setupTabs();
    }

    /**
     * Static forwarders that take the fragment explicitly; the anonymous listeners in this class
     * call them instead of reaching fields and methods directly. setPopupShowing returns the value
     * it stores.
     */
    public static boolean dispatchBackPressed(PhoneFileFragment fragment) { return fragment.onBackPressed(); }
    public static MainViewModel getMainViewModel(PhoneFileFragment f) { return f.viewModel; }
    public static void refreshSortIconsOf(PhoneFileFragment f) { f.refreshSortIcons(); }
    public static String getDisplayPath(PhoneFileFragment f, String path) { return f.buildDisplayPath(path); }
    public static FragmentFileCenterV2Binding getBinding(PhoneFileFragment f) { return f.binding; }
    public static void refreshUnlockBannerOf(PhoneFileFragment f) { f.refreshUnlockBanner(); }
    public static void refreshAvatarOf(PhoneFileFragment f) { f.loadAvatar(); }
    public static void refreshTabUiOf(PhoneFileFragment f, int index) { f.updateTabUi(index); }
    public static void onTabChanged(PhoneFileFragment f, int index) { f.handleTabChanged(index); }
    public static boolean setPopupShowing(PhoneFileFragment f, boolean value) { f.popupShowing = value; return value; }
    public static EDrawPopupWindow getFileOperateWindow(PhoneFileFragment f) { return f.fileOperateWindow; }

    /**
     * Quick start shortcuts: the scan tile starts the blank AI generation flow, the new map tile
     * starts the default one, and the more button expands the create page.
     */
    private void onScanLayoutClick(View v) { QuickStartHelper.startAiGenerateBlank(viewModel); }
    private void onCreateNewMapClick(View v) { QuickStartHelper.startAiGenerateDefault(viewModel); }
    private void onMenuMoreClick(View v) { viewModel.expandCreatePage(); }
    /**
     * Wrapper so the call can be posted as a method reference in bindClickListeners.
     */
    private void applyStatusBarPaddingLater() { applyStatusBarPadding(); }

    /**
     * 调整状态栏高度
     */
    public final void applyStatusBarPadding() {
        // Replaces only the top padding with the status bar height and keeps the other three sides
        // as they are.
        if (binding.constraintRootView != null) {
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
            binding.constraintRootView.setPadding(binding.constraintRootView.getPaddingLeft(), statusBarHeight, binding.constraintRootView.getPaddingRight(), binding.constraintRootView.getPaddingBottom());
        }
    }

    /**
     * 显示文件操作菜单（导入、新建文件夹、排序）
     */
    public final void showFileOperateMenu() {
        // 已显示时先关闭
        if (fileOperateWindow != null && popupShowing) {
            // A still-open window is dismissed first so it is shown afresh below.
            fileOperateWindow.dismiss();
        }
        // Set before building and showing; the dismiss listener resets it.
        popupShowing = true;
        // The popup view and window are built once and reused, so the click listeners below are
        // attached only on this first build.
        if (popupPersonCloudMoreBinding == null) {
            popupPersonCloudMoreBinding = PopupPersonCloudMoreBinding.inflate(LayoutInflater.from(getContext()));

            fileOperateWindow = new EDrawPopupWindow.PopupWindowBuilder(getContext()).size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setView(popupPersonCloudMoreBinding.getRoot())
                            .setFocusable(true).setOutsideTouchable(true).enableBackgroundDark(true).enableOutsideTouchableDismiss(true)
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    setPopupShowing(PhoneFileFragment.this, false);
                                }
                            }).create();

            //  开始到导入界面
            popupPersonCloudMoreBinding.viewImportFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 导入文件
                    getMainViewModel(PhoneFileFragment.this).filePresenter.getImportFile().setValue(0);
                    getFileOperateWindow(PhoneFileFragment.this).onDismiss();
                }
            });

            // 创建文件夹
            popupPersonCloudMoreBinding.viewCreateFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts 0 to the create-folder event; the observers of that event do the work.
                    getMainViewModel(PhoneFileFragment.this).filePresenter.getCreateFolder().setValue(0);
                }
            });

            // 时间排序点击
            popupPersonCloudMoreBinding.viewSortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sort states come in pairs: 1/2 for time, 3/4 for name, 5/6 for size. Tapping
                    // the active criterion flips within its pair and tapping another starts at its
                    // odd value; for example 1 becomes 2, 2 becomes 1, and 4 becomes 1.
                    int sortState = CloudMapFileHelper.getSortState();
                    boolean isChecked = (sortState == 1)
                            || (sortState == 2);
                    sortState = (isChecked
                            ? (
                            sortState == 1
                                    ? 2
                                    : 1
                    )
                            : 1);

                    // 保存排序状态
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", sortState);

                    //刷新排序ui
                    refreshSortIconsOf(PhoneFileFragment.this);
                    // Icons are refreshed from the new state first, then observers of the sort
                    // event are told to re-sort.
                    getMainViewModel(PhoneFileFragment.this).filePresenter.getSortStateEvent().setValue(true);
                }
            });

            // 名字排序点击
            popupPersonCloudMoreBinding.viewSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断顺序逆序
                    int sortState = CloudMapFileHelper.getSortState();
                    // Same pair rule for name: 3 becomes 4, 4 becomes 3, and any time or size
                    // state such as 6 becomes 3.
                    boolean isChecked = (sortState == 3) || (sortState == 4);
                    sortState = isChecked ? (sortState == 3 ? 4 : 3) : 3;

                    // 保存排序状态
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", sortState);

                    //刷新排序ui
                    refreshSortIconsOf(PhoneFileFragment.this);
                    getMainViewModel(PhoneFileFragment.this).filePresenter.getSortStateEvent().setValue(true);
                }
            });

            // 大小排序点击
            popupPersonCloudMoreBinding.viewSortSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int sortState = CloudMapFileHelper.getSortState();
                    boolean isChecked = (sortState == 5) || (sortState == 6);
                    // Size pair: 5 becomes 6, 6 becomes 5, and any other state becomes 5.
                    sortState = isChecked ? (sortState == 5 ? 6 : 5) : 5;

                    // 保存排序状态
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", sortState);

                    //刷新排序ui
                    refreshSortIconsOf(PhoneFileFragment.this);
                    getMainViewModel(PhoneFileFragment.this).filePresenter.getSortStateEvent().setValue(true);
                }
            });

        }

        // The drop-down is anchored to ivSortFile with no offset and START gravity, whichever
        // button opened it.
        if (fileOperateWindow != null) {
            fileOperateWindow.showAsDropDown(binding.ivSortFile, 0, 0, Gravity.START);
        }

        // 刷新排序标题
        refreshSortIcons();
    }

    // 更新云空间vip图标
    public void updateVipIcons(boolean isSubscription) {// 未开通vip
        // A stored subscription value of 1 counts as subscribed even when the argument is false,
        // so the unlock crown shows only when both say not subscribed; ivVipFlag is always the
        // opposite of ivUnlock.
        int subscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "subscription",
                0);
        binding.fileNavigation.ivUnlock.setVisibility(!isSubscription && subscription != 1
                ? View.VISIBLE
                : View.GONE);
        binding.fileNavigation.ivVipFlag.setVisibility(!isSubscription && subscription != 1
                ? View.GONE
                : View.VISIBLE);

    }

    /**
     * 解锁空间横幅处理
     */
    public final void refreshUnlockBanner() {
        // 1、vip用户不显示
        int subscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        // The stored value is the only VIP source here, and the icons are updated from it before
        // the banner decision.
        boolean isVip = subscription == 1;//vip等级  0普通用户
        updateVipIcons(isVip);
        // Storage figures come from preferences and default to 0; a stored max of 0 never enters
        // the low-space branch.
        long usedSpaceSize = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "used_stroge", 0L);
        long maxSpaceSize = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "max_storage", 0L);
        if (!isVip && LoginConst.getInstance().isLoggedIn()) { //非vip且已登录
            // Low space means less than 1048576 left, in whatever unit the stored values use; for
            // example max 5242880 and used 4500000 leave 742880 and qualify.
            if (maxSpaceSize - usedSpaceSize < 1048576L && maxSpaceSize > 0) { //空间不够
                long lastSpaceRemindTime = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "last_show_unlock_space_tip", 0L);
                // Shown at most once every three days: the timestamp is written just before
                // showing, and inside the window the banner's visibility is left unchanged.
                if (System.currentTimeMillis() - lastSpaceRemindTime >= SystemUtil.daysToMillis(3)) {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "last_show_unlock_space_tip", System.currentTimeMillis());

                    binding.constraintToUnlock.setVisibility(View.VISIBLE);
                }

            } else {
                // With enough space the banner appears only on the recycle bin tab, where
                // updateTabUi has switched its texts to the recycle bin messages.
                if (FileConst.RECYCLE_BIN_INDEX == tabIndex) {
                    binding.constraintToUnlock.setVisibility(View.VISIBLE);
                } else {
                    binding.constraintToUnlock.setVisibility(View.GONE);
                }
            }

        } else {
            // Subscribers and logged-out users never see the banner.
            binding.constraintToUnlock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionResult(String permissionName, boolean isGranted, List grantedList, List deniedList) {}

    /**
     * Called from the tab select listener. It applies everything that depends on the selected tab
     * and ends by re-running the banner logic. The sort button shows only on the personal and
     * cloud note tabs; INVISIBLE rather than GONE keeps its space in the layout.
     */
    public final void updateTabUi(int index) {
        // Receives the previous and the new index, so it must run before tabIndex is overwritten.
        StatisticsAppEvent.ignoreEvent(tabIndex, index);
        tabIndex = index;

        //根据标签页是否显示右上角图标
        binding.ivSortFile.setVisibility(index == FileConst.PERSONAL_INDEX || index == FileConst.CLOUDE_NOTE_INDEX ? View.VISIBLE : View.INVISIBLE);

        // 切换标签进行路径重新刷新  viewpager切换参数 显示左上角返回按钮
        if (index == FileConst.PERSONAL_INDEX) {
            // 当前正在个人云空间文件夹
            MapFile currentFileDir = viewModel.personalPresenter.getCurrentFolder();
            // Here a null current folder is allowed: null or an empty display path hides the back
            // arrow and shows the default header.
            binding.fileNavigation.ivFileBack.setVisibility((currentFileDir != null
                    && !TextUtils.isEmpty(
                            buildDisplayPath(currentFileDir.getFileCloudPath())
                    )) ? View.VISIBLE : View.GONE);

            // 个人云空间文件夹为空，头部显示文件标题
            if (currentFileDir == null ||
                    TextUtils.isEmpty(buildDisplayPath(currentFileDir.getFileCloudPath()))) {
                binding.fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
                binding.fileNavigation.tvCloudTitle.setVisibility(View.GONE);
                binding.fileNavigation.rlHead.setVisibility(View.VISIBLE);
            } else {
                // 在个人云空间文件夹下，头部显示当前文件夹名称
                binding.fileNavigation.tvCloudTitle.setText(currentFileDir.fileDisplayName);
                binding.fileNavigation.tvCloudTitle.setVisibility(View.VISIBLE);
                binding.fileNavigation.rlHead.setVisibility(View.GONE);
            }

        } else {
            // Other tabs never show the back arrow and always use the default header.
            binding.fileNavigation.ivFileBack.setVisibility(View.GONE);
            // 其他主界面 头部显示文件标题
            binding.fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
            binding.fileNavigation.tvCloudTitle.setVisibility(View.GONE);
            binding.fileNavigation.rlHead.setVisibility(View.VISIBLE);
        }
        // 切换标签修改回收站文案
        String spaceReason = AppConfig.getLocalizedString(index == FileConst.RECYCLE_BIN_INDEX
                ? R.string.tip_day_count_recycle_bin
                : R.string.tip_space_not_enough);
        // Banner texts follow the tab: recycle bin messages on the recycle bin tab, low-space
        // messages on every other tab.
        String spaceContent = AppConfig.getLocalizedString(index == FileConst.RECYCLE_BIN_INDEX
                ? R.string.tip_day_count_recycle_bin_desc
                : R.string.tip_space_not_enough_desc);
        binding.tvUnlockContent.setText(spaceReason);
        binding.tvUnlockDesc.setText(spaceContent);
        // Must come after tabIndex is updated, since the banner's recycle bin rule reads it.
        refreshUnlockBanner();
    }

    public final void handleTabChanged(int index) {
    }

    /**
     * 菜单中三角符号以及颜色是否显示（文本颜色是否被选中）
     */
    public final void refreshSortIcons() {
        //时间
        int sortState = CloudMapFileHelper.getSortState();

        // 颜色三角标题高亮显示
        boolean isTimeTrangleState = (sortState == 1) || (sortState == 2);
        // The triangle shows only for the active criterion; setSelected is true on the odd state
        // of its pair (1, 3 or 5) and false on the even one.
        popupPersonCloudMoreBinding.ivSortTime.setVisibility(isTimeTrangleState ? View.VISIBLE : View.INVISIBLE);
        popupPersonCloudMoreBinding.ivSortTime.setSelected(sortState == 1);

        // The active criterion's label uses the fill color and its icon is selected; the others
        // get the default text color.
        popupPersonCloudMoreBinding.popupSortTime.setTextColor(getConfigValue(isTimeTrangleState ? R.color.fill_color_default : R.color.text_color_default));
        popupPersonCloudMoreBinding.ivSortTimeIcon.setSelected(isTimeTrangleState);

        //名字
        boolean isNameTrangleState = (sortState == 3) || (sortState == 4);

        popupPersonCloudMoreBinding.ivSortName.setVisibility(isNameTrangleState ? View.VISIBLE : View.INVISIBLE);
        popupPersonCloudMoreBinding.ivSortName.setSelected(sortState == 3);

        popupPersonCloudMoreBinding.popupSortName.setTextColor(getConfigValue(isNameTrangleState ? R.color.fill_color_default : R.color.text_color_default));
        popupPersonCloudMoreBinding.ivSortNameIcon.setSelected(isNameTrangleState);

        //大小
        boolean isSizeTrangleState = (sortState == 5) || (sortState == 6);
        popupPersonCloudMoreBinding.ivSortSize.setVisibility(isSizeTrangleState ? View.VISIBLE : View.INVISIBLE);
        popupPersonCloudMoreBinding.ivSortSize.setSelected(sortState == 5);

        popupPersonCloudMoreBinding.popupSortSize.setTextColor(getConfigValue(isSizeTrangleState ? R.color.fill_color_default : R.color.text_color_default));
        popupPersonCloudMoreBinding.ivSortSizeIcon.setSelected(isSizeTrangleState);

    }

    /**
     * Rebuilds the tab page list from scratch. Instances of the four page types already in the
     * activity's fragment manager are removed first, using commitAllowingStateLoss so the commit
     * does not throw after state is saved; fresh instances are then added in FILE_TAB_TITLE order.
     */
    public void loadFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Searches the activity's fragment manager; setupTabs also passes requireActivity() to
        // ViewPager2Helper.
        List<Fragment> allFragments = requireActivity().getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();

        PersonalCloudFragmentV2 personalCloudFragmentV2 = null; //个人云空间
        RecentFragmentV2 recentFragmentV2 = null; //最近
        CloudNoteListFragment cloudNoteFragment = null; //云笔记
        RecycleBinFragmentV2 recycleBinFragmentV2 = null; //回收站

        for (Fragment f : allFragments) {
            if (f instanceof PersonalCloudFragmentV2) {
                personalCloudFragmentV2 = (PersonalCloudFragmentV2) f;
            }
            if (f instanceof RecentFragmentV2) {
                recentFragmentV2 = (RecentFragmentV2) f;
            }
            if (f instanceof CloudNoteListFragment) {
                cloudNoteFragment = (CloudNoteListFragment) f;
            }
            if (f instanceof RecycleBinFragmentV2) {
                recycleBinFragmentV2 = (RecycleBinFragmentV2) f;
            }
        }
        if (personalCloudFragmentV2 != null)
            fragmentTransaction.remove(personalCloudFragmentV2);
        if (recentFragmentV2 != null)
            fragmentTransaction.remove(recentFragmentV2);
        if (cloudNoteFragment != null)
            fragmentTransaction.remove(cloudNoteFragment);
        if (recycleBinFragmentV2 != null)
            fragmentTransaction.remove(recycleBinFragmentV2);
        fragmentTransaction.commitAllowingStateLoss();

        personalCloudFragmentV2 = new PersonalCloudFragmentV2();
        // Cloud type 1 for the global package, 0 otherwise.
        personalCloudFragmentV2.setCloudType(Device.getInstance().isGlobalPackage() ? 1 : 0); //云类型
        // List updates from the personal page go through reloadCurrentTab with the current
        // tabIndex.
        personalCloudFragmentV2.setOnFileListUpdateListener(() -> {
            reloadCurrentTab();
        });
        fragments.add(personalCloudFragmentV2);
        fragments.add(new RecentFragmentV2());
        fragments.add(new CloudNoteListFragment());
        fragments.add(new RecycleBinFragmentV2());
    }

    /**
     * Turns a cloud path into the path shown in the header by dropping the first directory; null
     * or empty input gives an empty string.
     */
    public final String buildDisplayPath(String cloudPath) {
        if (TextUtils.isEmpty(cloudPath)) {
            return "";
        } else {
            StringBuilder tmpTitlePath = new StringBuilder();
            // Splits on '/'; String.split drops trailing empty strings, so both '/root/a/b/' and
            // '/root/a/b' give the four parts '', 'root', 'a', 'b'.
            String[] pathTemp = cloudPath.split("[/]");
            // Starts at index 2, dropping the empty part before the leading slash and the first
            // directory; a path with two parts or fewer gives an empty string.
            for (int i = 2; i < pathTemp.length; i++) {
                tmpTitlePath.append(pathTemp[i]).append(File.separator);
                // On the last part the appended separator is removed unless the original path
                // ended with one, so '/root/a/b' becomes 'a/b' and '/root/a/b/' becomes 'a/b/'.
                if (i == pathTemp.length - 1 && cloudPath.lastIndexOf(File.separator) != cloudPath.length() - 1) {
                    tmpTitlePath.deleteCharAt(tmpTitlePath.length() - 1);
                }
            }
            return tmpTitlePath.toString();
        }
    }

    /**
     * Builds the horizontal quick start list from QuickStartHelper's menus, and clicks go back to
     * QuickStartHelper with the shared viewModel. It is called once, from bindClickListeners,
     * since each call adds a further item decoration.
     */
    public final void setupQuickStartMenu() {
        List<QuickStartMenu> quickStartMenuList = QuickStartHelper.getQuickStartMenus();

        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.quickStartLayout.rvQuickStart.setLayoutManager(manager);

        QuickStartMenuAdapter adapter = new QuickStartMenuAdapter(quickStartMenuList);
        binding.quickStartLayout.rvQuickStart.setAdapter(adapter);
        adapter.setListener(new QuickStartMenuAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(QuickStartMenu menu) {
                QuickStartHelper.onQuickStartMenuClick(getMainViewModel(PhoneFileFragment.this), menu);
            }
        });

        // Padding values passed to SpaceItemDecoration: 16dp, 0, 8dp, 0, converted to px; the 4dp
        // value below is the gap between items.
        int[] padding = {
                DensityUtil.dp2px(AppConfig.getApplication(), 16f),
                0,
                DensityUtil.dp2px(AppConfig.getApplication(), 8f),
                0
        };
        binding.quickStartLayout.rvQuickStart.addItemDecoration(new SpaceItemDecoration(
                quickStartMenuList.size(),//总数量
                quickStartMenuList.size(),
                padding,  //边距
                DensityUtil.dp2px(AppConfig.getApplication(), 4f),//隔开距离
                0 //隔开方向
        ));

        // On tablets the two quick start tiles get the rounded filled background.
        if (Device.getInstance().isTablet()) {
            binding.quickStartLayout.createNewMmLayout.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
            binding.quickStartLayout.scanLayout.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
        }
    }

    /**
     * Registers this fragment as the click listener for the header and banner views handled in
     * onClick; the quick start views use method references instead.
     */
    public final void bindClickListeners() {
        binding.fileNavigation.ivMineAvatar.setOnClickListener(this);
        binding.fileNavigation.ivCheckIn.setOnClickListener(this);
        binding.fileNavigation.ivUnlock.setOnClickListener(this);
        binding.fileNavigation.ivFileBack.setOnClickListener(this);
        binding.fileNavigation.ivFileMore.setOnClickListener(this);
        binding.fileNavigation.tvFileClearAll.setOnClickListener(this);
        binding.constraintToUnlock.setOnClickListener(this);
        binding.ivCloseOpenVip.setOnClickListener(this);
        binding.ivSortFile.setOnClickListener(this);
        binding.fileNavigation.ivFileSearch.setOnClickListener(this);

        // 获取订阅信息
        final int subscrition = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        // Sets the initial VIP icon state from storage, before any subscription event arrives.
        updateVipIcons(subscrition == 1);

        //通知中心状态
        binding.ivNotifyClose.setOnClickListener(this);
        binding.tvNotifyToOpen.setOnClickListener(this);

        //快捷开始
        binding.ivMenuMore.setOnClickListener(this::onMenuMoreClick);
        binding.quickStartLayout.scanLayout.setOnClickListener(this::onScanLayoutClick);
        binding.quickStartLayout.createNewMmLayout.setOnClickListener(this::onCreateNewMapClick);
        setupQuickStartMenu();

        // Posted to the root view's queue so it runs after the current setup pass rather than
        // during onViewCreated.
        binding.constraintRootView.post(this::applyStatusBarPaddingLater);
    }

    public final void setupTabs() {
        // The offscreen limit equals the page count, so every page stays created once loaded;
        // loadFragments must have filled the list, otherwise fragments is null.
        binding.viewpagerFile.setOffscreenPageLimit(fragments.size());

        String[] title = new String[FILE_TAB_TITLE.length];
        for (int i = 0; i < FILE_TAB_TITLE.length; i++) {
            title[i] = AppConfig.getLocalizedString(FILE_TAB_TITLE[i]);
        }

        binding.tabFileCenter.setSnapOnTabClick(true);
        ViewPager2Helper.setViewPager(binding.tabFileCenter, binding.viewpagerFile, title, requireActivity(), fragments);
        // Starts on the personal tab; this is set before the select listener below is attached.
        binding.tabFileCenter.setCurrentTab(FileConst.PERSONAL_INDEX);
        binding.tabFileCenter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int i) {}

            @Override
            public void onTabSelect(int i) {
                // The tab UI and tabIndex are updated before handleTabChanged receives the index.
                refreshTabUiOf(PhoneFileFragment.this, i);
                onTabChanged(PhoneFileFragment.this, i);
            }
        });
    }

    /**
     * Returns early when detached, since getContext is then null; logged-out users get the bundled
     * head icon cropped, logged-in users the account image through AppConfig.
     */
    public final void loadAvatar() {
        if (getContext() == null) return;
        if (!LoginConst.getInstance().isLoggedIn()) {
            ImageLoader.loadResourceCropped(getContext(), com.melnoro.mindmaster.R.mipmap.icon_head, binding.fileNavigation.ivMineAvatar);
        } else {
            AppConfig.getInstance().loadAvatarImage(binding.fileNavigation.ivMineAvatar);
        }
    }

}
