/*
 * Builds the tablet file center: a tab strip bound to a ViewPager2 of four pages (personal cloud
 * files, recent, cloud notes, recycle bin), a quick-start row, a sort popup, and bars for
 * unlocking space, enabling notifications, a promotion banner and check-in. onCreateView wires the
 * click listeners, builds the page list, binds the tabs to it, then sizes the toolbar for the
 * current width. initListeners observes the activity-scoped view models that onFragmentCreated
 * fetches, so it relies on that call having run. The selected tab is kept in a static index that
 * drives the back icon, title, toolbar icons and search mode. Back presses reach onBackPressed
 * through the activity's dispatcher, which leaves multi-select mode first.
 */
package com.melnoro.mindmaster.view.app_view.file;

import com.flyco.tablayout.ViewPager2Helper;
import android.content.Context;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.QuickStartMenu;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.ImportLocalFileProcessor;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBlackFridayData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentTabletFileCenterV2Binding;
import com.melnoro.mindmaster.databinding.PopupFileSortBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list.CloudNoteListFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileActivity;
import com.melnoro.mindmaster.view.app_view.file.recent.RecentFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.recycle_bin.RecycleBinFragmentV2;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.MineViewModel;
import com.melnoro.mindmaster.view.app_view.mine.presenter.CheckInPresenter;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements one shared click listener: each view registered in setupClickListeners is told apart
 * by its id in onClick.
 */
public class TabletFileFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Inflated on the first showFileOperateMenu call and reused afterwards; until then it is null,
     * so updateSortOptions is only called after that inflation.
     */
    private PopupFileSortBinding popupFileSortBinding;
    private FragmentTabletFileCenterV2Binding binding;
    /**
     * Pages in tab order; position i must line up with FILE_TAB_TITLE[i], and setupTabs uses the
     * size as the offscreen page limit.
     */
    private ArrayList<Fragment> fragments;
    /**
     * String resource ids for the tab titles, resolved to localized text in setupTabs in this same
     * order.
     */
    private int[] FILE_TAB_TITLE = new int[]{
            R.string.file,
            R.string.tip_title_recent,
            R.string.tip_cloud_note,
            R.string.recycle_bin,
    };

    private EDrawPopupWindow fileOperateWindow;
    /**
     * True from the moment showFileOperateMenu opens the popup until the dismiss listener clears
     * it; used to dismiss an open popup before showing it again.
     */
    private boolean popupShowing;
    /**
     * Ensures the notification bar's height is added to the main footer at most once while the bar
     * shows; reset when the user closes the bar so the height can be re-added later.
     */
    private boolean notifyFooterAdded;

    private MainViewModel mainViewModel;
    private MineViewModel mineViewModel;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    private MultiSelectPopupViewModel multiSelectPopupViewModel;

    /**
     * Static, so it is shared by every instance and keeps the last chosen tab when the fragment is
     * re-created; -1 means no tab has been chosen yet.
     */
    private static int tabIndex = -1;

    /**
     * Empty body; the search click checks the permission again on every tap instead of reacting to
     * the result here.
     */
    @Override
    public void onPermissionResult(String requestCode, boolean success, List<String> sucPers, List<String> fairPers) {
    }


    /**
     * Hides the crown icon when either the argument is true or the stored "subscription"
     * preference equals 1. For example subscription false with a stored 0 shows the icon, and a
     * stored 1 hides it whatever is passed.
     */
    public void updateUnlockIcon(boolean subscription) {
        // The cast assumes the preference holds an Integer; the default 0 applies when nothing has
        // been stored.
        int fuser = (int) SharedPreferenceUtil.getDefaultPreference(getAppContext(), "subscription", 0);
        binding.ivUnlock.setVisibility(subscription || fuser == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows a message when storage is low; creation continues either way.
        if (!FileManage.isStorageEnough()) {
            showMessage2(getString(R.string.tip_local_space_not_enougn));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before the calls below, since all of them read views from it.
        binding = FragmentTabletFileCenterV2Binding.inflate(inflater, container, false);

        setupClickListeners();
        // Must run before setupTabs, which reads fragments.size() and hands the list to the pager
        // helper.
        initFragments();
        setupTabs();

        // 强制同步一次宽度布局
        updateLayoutForScreenWidth(getResources().getConfiguration().screenWidthDp);

        return binding.getRoot();
    }

    public final void setupClickListeners() {
        binding.ivUnlock.setOnClickListener(this);
        binding.ivFileBack.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.tvFileClearAll.setOnClickListener(this);
        binding.constraintToUnlock.setOnClickListener(this);
        binding.ivCloseOpenVip.setOnClickListener(this);
        binding.constraintSearch.setOnClickListener(this);
        // 初始化 Unlock 图标
        updateUnlockIcon((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1);
        binding.ivNotifyClose.setOnClickListener(this);
        binding.tvNotifyToOpen.setOnClickListener(this);
        binding.ivBlackFriend.setOnClickListener(this);
        binding.ivCheckIn.setOnClickListener(this);
        // The check-in icon is hidden in the global package and shown otherwise; its image is set
        // later by the check-in observers.
        binding.ivCheckIn.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);

        // 快速操作区点击事件
        binding.ivMenuMore.setOnClickListener(v -> onMenuMoreClick(v));
        binding.quickStartLayout.scanLayout.setOnClickListener(v -> onScanClick(v));
        binding.quickStartLayout.createNewMmLayout.setOnClickListener(v -> onCreateNewMmClick(v));
        // First render of the promotion banner; it is refreshed again on subscription changes and
        // on the banner bus event.
        updateBlackFridayBanner();

        // 设置快速操作区
        setupQuickStart();

        // 布局完成后更新状态栏 padding
        binding.constraintRootView.post(() -> {
            // Runs after the root view has been laid out, so the status bar height is applied to a
            // view that already has its layout params.
            onRootViewLaidOut();
        });

        // Offline mode hides the quick-start row and the unlock row after they were configured
        // above, so their setup still runs but nothing shows.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            binding.frameQuickStartLayout.setVisibility(View.GONE);
            binding.linearUnlock.setVisibility(View.GONE);
        }
    }

    public final void setupTabs() {
        // With the limit equal to the page count (four), every page stays created once the pager
        // has built it.
        binding.viewpagerFile.setOffscreenPageLimit(fragments.size());
        String[] mTabTitle = new String[FILE_TAB_TITLE.length];
        for (int i = 0; i < FILE_TAB_TITLE.length; i++) {
            mTabTitle[i] = AppConfig.getLocalizedString(FILE_TAB_TITLE[i]);
        }
        binding.tabFileCenter.setSnapOnTabClick(true);
        ViewPager2Helper.setViewPager(binding.tabFileCenter, binding.viewpagerFile, mTabTitle, requireActivity(), fragments);
        // Restores the last chosen tab; a tabIndex of -1 or lower falls back to PERSONAL_INDEX.
        binding.tabFileCenter.setCurrentTab(tabIndex <= -1 ? FileConst.PERSONAL_INDEX : tabIndex, false);
        binding.tabFileCenter.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // showTab updates tabIndex and the header before the onTabSelected hook runs.
                showTab(position);
                onTabSelected(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Empty hook; it is called after showTab by the tab listener and by reselectCurrentTab when
     * the personal file list updates.
     */
    public final void onTabSelected(int position) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes toolbar icon visibility and the container width for the new width, then
        // rebuilds the quick-start row for the new configuration.
        updateLayoutForScreenWidth(newConfig.screenWidthDp);
        // 刷新快速操作区
        refreshQuickStartLayout();
    }

    /**
     * Passes the static tabIndex to onTabSelected; wired as the personal page's file-list update
     * listener in initFragments.
     */
    private void reselectCurrentTab() {
        onTabSelected(tabIndex);
    }

    public final void updateSortOptions() {
        // Sort states come in pairs: 1 and 2 for time, 3 and 4 for name, 5 and 6 for size, with
        // the odd value shown as the selected arrow. For state 4 the name arrow is visible and
        // unselected and the name text takes the fill color, while the time and size arrows are
        // invisible with default text color. A state outside 1 to 6 leaves all three arrows
        // invisible.
        int currentSortState = CloudMapFileHelper.getSortState();
        boolean isSortTime = currentSortState == 1 || currentSortState == 2;
        boolean isSortName = currentSortState == 3 || currentSortState == 4;
        boolean isSortSize = currentSortState == 5 || currentSortState == 6;
        
        // INVISIBLE rather than GONE keeps the arrow's space, so the rows stay aligned whichever
        // key is active.
        popupFileSortBinding.ivSortTime.setVisibility(isSortTime ? View.VISIBLE : View.INVISIBLE);
        popupFileSortBinding.ivSortTime.setSelected(currentSortState == 1);
        popupFileSortBinding.popupSortTime.setTextColor(AppConfig.getColor(isSortTime ? R.color.fill_color_default : R.color.text_color_default));
        
        popupFileSortBinding.ivSortName.setVisibility(isSortName ? View.VISIBLE : View.INVISIBLE);
        popupFileSortBinding.ivSortName.setSelected(currentSortState == 3);
        popupFileSortBinding.popupSortName.setTextColor(AppConfig.getColor(isSortName ? R.color.fill_color_default : R.color.text_color_default));
        
        popupFileSortBinding.ivSortSize.setVisibility(isSortSize ? View.VISIBLE : View.INVISIBLE);
        popupFileSortBinding.ivSortSize.setSelected(currentSortState == 5);
        popupFileSortBinding.popupSortSize.setTextColor(AppConfig.getColor(isSortSize ? R.color.fill_color_default : R.color.text_color_default));
    }

    @Override
    public void onFragmentCreated() {
        // All four view models come from the activity's provider, so other fragments that ask the
        // same provider share these instances.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        mineViewModel = new ViewModelProvider(requireActivity()).get(MineViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(requireActivity()).get(CloudFileFragmentViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);

    }

    @Override
    public void initListeners() {
        // The back icon and folder title show only when the flag is true and the current folder's
        // cloud path has a non-empty relative part from buildRelativePath; otherwise the title
        // text is reset and both are hidden.
        mainViewModel.personalPresenter.getCurrentFolderState().observe(getViewLifecycleOwner(), isShow -> {
            MapFile currentFile = mainViewModel.personalPresenter.getCurrentFolder();
            binding.ivFileBack.setVisibility(isShow && !TextUtils.isEmpty( buildRelativePath(currentFile.getFileCloudPath())) ? View.VISIBLE : View.GONE);
            if (isShow && !TextUtils.isEmpty( buildRelativePath(currentFile.getFileCloudPath()))) {
                if (isShow) {
                    binding.tvCloudTitle.setText(currentFile.fileDisplayName);
                    binding.tvCloudTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.tvCloudTitle.setText(AppConfig.getLocalizedString(R.string.tip_mine_file));
                    binding.tvCloudTitle.setVisibility(View.GONE);
                }
            } else {
                binding.tvCloudTitle.setText(getString(R.string.tip_mine_file));
                binding.tvCloudTitle.setVisibility(View.GONE);
            }
        });
        // The space warning is only for logged-in users without a subscription, and only when
        // max_storage minus used_stroge is below 1048576. For example max 5000000 and used 4500000
        // leaves 500000, so the warning is eligible; a difference of 1048576 or more hides it.
        mainViewModel.getSubscription().observe(this.getViewLifecycleOwner(), aBoolean -> {
            updateUnlockIcon(aBoolean);
            long usedStroge = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "used_stroge", 0l);
            long maxStroage = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "max_storage", 0l);
            if (aBoolean || !LoginConst.getInstance().isLogin()) {
                binding.constraintToUnlock.setVisibility(View.GONE);
            } else {
                if (maxStroage - usedStroge < 1048576) {
                    long lastTime = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "last_show_unlock_space_tip", 0l);
                    long now = System.currentTimeMillis();
                    // Limits the warning to once every three days: the time is stored before
                    // showing, and within the window the row's visibility is left as it was.
                    if (now - lastTime >= SystemUtil.daysToMillis(3)) {
                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "last_show_unlock_space_tip", System.currentTimeMillis());
                        binding.constraintToUnlock.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.constraintToUnlock.setVisibility(View.GONE);
                }
            }
        });
        // 导入本地文件
        mainViewModel.filePresenter.getImportMubuFile().observe(getViewLifecycleOwner(), this::importLocalFile);
        // Links go through the same importer and current folder as local files but without the
        // loading indicator; this subscription is tied to the fragment's lifecycle rather than its
        // view's.
        LiveDataBus.getInstance().with("bus_key_file_import_mubu_link", String.class).subscribe(this, this::importMubuLink);

        // A second observer on the same subscription state, kept for the banner so it reflects the
        // new subscription status.
        mainViewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateBlackFridayBanner();
            }
        });
        // The view update is wrapped in runOnMainThread, so the banner is touched on the main
        // thread whichever thread posts the bus event.
        LiveDataBus.getInstance().with("bus_key_black_friend_activity", Boolean.class).subscribe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                runOnMainThread(this::refresh);
            }

            private void refresh() {
                updateBlackFridayBanner();
            }
        });

        // The stored check-in state only swaps the icon; a fresh check-in event below also
        // refreshes space and may show a message.
        mineViewModel.checkInPresenter.getHadCheckIn().observe(getViewLifecycleOwner(), showCheckInIcon -> {
            updateCheckInIcon(showCheckInIcon);
        });
        mineViewModel.checkInPresenter.getCheckIn().observe(getViewLifecycleOwner(), event -> {
            onCheckInEvent(event);
        });
        // Queried after both observers are registered, so the initial answer reaches
        // updateCheckInIcon.
        mineViewModel.checkInPresenter.queryHadCheckIn();

    }

    /**
     * Sets the icon from the event, requests a space update, and shows the event's message as an
     * error only when it is non-empty.
     */
    private void onCheckInEvent(CheckInPresenter.CheckInEvent event) {
        binding.ivCheckIn.setImageResource(event.isCheckedIn() ?
                com.melnoro.mindmaster.R.drawable.vector_had_check_up :
                com.melnoro.mindmaster.R.drawable.vector_no_check_up
        );
        mineViewModel.spaceSizePresenter.updateSpaceEvent();
        if (!TextUtils.isEmpty(event.getMsg())) {
            showError(event.getMsg());
        }
    }

    private void updateCheckInIcon(Boolean showCheckInIcon) {
        binding.ivCheckIn.setImageResource(showCheckInIcon ?
                com.melnoro.mindmaster.R.drawable.vector_had_check_up :
                com.melnoro.mindmaster.R.drawable.vector_no_check_up
        );
    }

    /**
     * Evaluated at each call from current login, package, subscription and config state, so it can
     * be called repeatedly to re-sync the banner.
     */
    public final void updateBlackFridayBanner() {
        ConfigBlackFridayData configBlackFridayData = ConfigBizHelper.getBlackFriendActivity();
        // The banner shows only when logged in, on an overseas device, when SubscriptionUtils.isSubscribed()
        // is false, and when the config is present and in test group B. INVISIBLE keeps its layout
        // space.
        if (!LoginConst.getInstance().isLogin() ||
                !Device.getInstance().isGlobalPackage() ||
                SubscriptionUtils.isSubscribed() ||
                configBlackFridayData == null ||
                !configBlackFridayData.isTestB()) {
            binding.ivBlackFriend.setVisibility(View.INVISIBLE);
        } else {
            // The image comes from the first URL of content element 1; the click handler reads the
            // jump URL from the same element.
            binding.ivBlackFriend.setVisibility(View.VISIBLE);
            // 将 ivBlackFriend 图片渲染
            ImageLoader.loadPicassoImage(getContext(),
                    configBlackFridayData.getContent().get(1).getImg_url().get(0),
                    binding.ivBlackFriend);
        }
    }

    /**
     * Shows the loading state, then hands the URI and the cloud view model's current folder id to
     * the importer, with 0 as the third argument in both import paths.
     */
    private void importLocalFile(String uri) {
        mainViewModel.showLoading();
        ImportLocalFileProcessor.importMubuFile(
                uri,
                this.cloudFileFragmentViewModel.getCurrentFileId(),
                0
        );
    }

    private void importMubuLink(String uri) {
        ImportLocalFileProcessor.importMubuFile(
                uri,
                this.cloudFileFragmentViewModel.getCurrentFileId(),
                0
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivUnlock.getId()) {
            // Reports the exposure with the same source label that is then passed to openVipPage.
            StatisticsAppEvent.reportBuyNowExpose("App-\u3010\u9996\u9875\u3011\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u7687\u51a0\u56fe\u6807");
            middleWare.openVipPage(getContext(), "", "App-\u3010\u9996\u9875\u3011\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u7687\u51a0\u56fe\u6807", "");
        } else if (v.getId() == binding.ivFileBack.getId()) {
            // The back icon hands off to the activity's back handling instead of navigating
            // folders here.
            requireActivity().onBackPressed();
        } else if (v.getId() == binding.ivMore.getId()) {
            showFileOperateMenu();
        } else if (v.getId() == binding.tvFileClearAll.getId()) {
            mainViewModel.filePresenter.postClearFileState();
        } else if (v.getId() == binding.constraintSearch.getId()) {
            // Without the permission it only requests it and returns, so the user has to tap
            // search again once it is granted.
            if (!EDPermissionChecker.isPermissionGranted(requireContext(), EDPermissionChecker.getNoPermission())) {
                permissionChecker.requestPermission(requireContext(), EDPermissionChecker.getNoPermission());
                return;
            }
            // Search mode from the current tab: in the global package tab 1 gives 1, tab 2 gives 3
            // and others 0; otherwise only tab 3 gives 3. For example a global user on tab 2
            // launches with mode 3, and the second argument is 1 only for the global package.
            int searchMode = 0;
            if (Device.getInstance().isGlobalPackage()) {
                searchMode = tabIndex == 1 ? 1 : (tabIndex == 2 ? 3 : 0);
            } else {
                searchMode = tabIndex == 3 ? 3 : 0;
            }
            SearchFileActivity.launch(getContext(), searchMode, Device.getInstance().isGlobalPackage() ? 1 : 0);
        } else if (v.getId() == binding.constraintToUnlock.getId()) {
            StatisticsAppEvent.reportBuyNowExpose("App-\u3010\u4e91\u7a7a\u95f4\u3011\u7a7a\u95f4\u4e0d\u8db3\u63d0\u9192");
            middleWare.openVipPage(getContext(), "", "App-\u3010\u4e91\u7a7a\u95f4\u3011\u7a7a\u95f4\u4e0d\u8db3\u63d0\u9192", "");
        } else if (v.getId() == binding.ivCloseOpenVip.getId()) {
            binding.constraintToUnlock.setVisibility(View.GONE);
        } else if (v.getId() == binding.ivNotifyClose.getId()) {
            binding.constraintNotifyOpen.setVisibility(View.GONE);

            // Subtracts the same width_size_default_80 height that onResume added and clears the
            // flag, undoing that footer change.
            mainViewModel.addBaseFootHeight(-(int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80));
            mainViewModel.updateFileFooterHeight(0);
            notifyFooterAdded = false;

            // 记录为偏好设置
            OpenNotifyDialog.setFileNotifyState(getContext(), true);
        } else if (v.getId() == binding.tvNotifyToOpen.getId()) {
            EDPermissionChecker.openAppSettings(getContext());
        } else if (v.getId() == binding.ivBlackFriend.getId()) {
            // 黑五B组点击banner
            // 跳转 url
            if (ConfigBizHelper.getBlackFriendActivity()  != null &&
                    ConfigBizHelper.getBlackFriendActivity().isTestB()) {
                // Reads the config again at click time and routes only when it is present and in
                // group B, using the jump URL of content element 1.
                RouterManager.routeUrlWithSource(getContext(), ConfigBizHelper.getBlackFriendActivity().getContent().get(
                        1).getJump_url() ,"App-\u3010\u6d3b\u52a8banner\u3011\u70b9\u51fb\u6d3b\u52a8banner B\u7ec4");
            }
        } else if (v.getId() == binding.ivCheckIn.getId()) {
            // Returns without any check-in request when checkNetwork reports false.
            if (!checkNetwork()) {
                return;
            }

            // The global package asks the main view model for points; otherwise the check-in
            // presenter is used, with the message chosen by the "use_fuser" preference.
            if (Device.getInstance().isGlobalPackage()) {
                mainViewModel.requestGetPoint(getLoginType(), AppConfig.getLocalizedString(R.string.check_point_add_space));
            } else {
                boolean isRelease = (boolean) SharedPreferenceUtil.getDefaultPreference(requireContext(), "use_fuser", false);
                int checkAddSpace = isRelease ?  R.string.check_point_add_space: R.string.check_point;
                mineViewModel.checkInPresenter.requestCheckIn(getLoginType(), getString(checkAddSpace));
            }
        }
    }

    public final void showTab(int position) {
        // The event is reported with the old and new index before tabIndex is overwritten.
        StatisticsAppEvent.ignoreEvent(tabIndex, position);
        tabIndex = position;

        // The clear-all action belongs only to the recent tab; updateLayoutForScreenWidth below
        // sets it again and also recomputes the more icon.
        binding.tvFileClearAll.setVisibility(tabIndex == FileConst.RECENT_INDEX ? View.VISIBLE : View.GONE);
        updateLayoutForScreenWidth(getResources().getConfiguration().screenWidthDp);

        if (tabIndex == FileConst.PERSONAL_INDEX) {
            MapFile currentFile = mainViewModel.personalPresenter.getCurrentFolder();
            // On the personal tab the back icon needs both a current folder and a non-empty
            // relative path; a top-level folder gives an empty path and hides it.
            binding.ivFileBack.setVisibility(currentFile == null || TextUtils.isEmpty( buildRelativePath(currentFile.getFileCloudPath() )) ? View.GONE : View.VISIBLE);
            // 如果当前某个文件夹的下级,那么需要展示title
            if ( currentFile != null && !TextUtils.isEmpty( buildRelativePath(currentFile.getFileCloudPath())) ) {
                binding.tvCloudTitle.setText(currentFile.fileDisplayName);
                binding.tvCloudTitle.setVisibility(View.VISIBLE);
            } else {
                binding.tvCloudTitle.setText(AppConfig.getLocalizedString(R.string.tip_mine_file));
                binding.tvCloudTitle.setVisibility(View.GONE);
            }
        } else {
            // 不加载当前状态直接隐藏
            binding.ivFileBack.setVisibility(View.GONE);
            binding.tvCloudTitle.setText(AppConfig.getLocalizedString(R.string.tip_mine_file));
            binding.tvCloudTitle.setVisibility(View.GONE);
        }
    }

    public final void showFileOperateMenu() {
        // Closes a popup that is still open before showing it again, so only one is ever shown.
        if (this.fileOperateWindow != null && popupShowing) {
            this.fileOperateWindow.dismiss();
        }
        popupShowing = true;
        // The popup and its three sort listeners are built once; later calls reuse them.
        if (popupFileSortBinding == null) {
            popupFileSortBinding = PopupFileSortBinding.inflate(LayoutInflater.from(getContext()));
            fileOperateWindow = new EDrawPopupWindow.PopupWindowBuilder(getContext())
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(popupFileSortBinding.getRoot())
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setTouchable(true)
                    .setClippingEnable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                        }
                    })
                    .create();
            popupFileSortBinding.viewSortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the active key flips between its two states and tapping another key
                    // starts at its odd state: 1 becomes 2, 2 becomes 1, and 4 becomes 1.
                    int currentSortState = CloudMapFileHelper.getSortState();
                    boolean isSortTime = currentSortState == 1 || currentSortState == 2;
                    int newSortState = isSortTime 
                        ? (currentSortState == 1 ? 2 : 1)
                        : 1;
                    
                    // Persists the new state, redraws the arrows through updateSortOptions, then
                    // fires the sort event so observers of the file presenter can re-sort.
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", newSortState);
                    updateSortOptions();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
            popupFileSortBinding.viewSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle for name: 3 becomes 4, 4 becomes 3, and any other state becomes
                    // 3.
                    int currentSortState = CloudMapFileHelper.getSortState();
                    boolean isSortName = currentSortState == 3 || currentSortState == 4;
                    int newSortState = isSortName
                        ? (currentSortState == 3 ? 4 : 3)
                        : 3;
                    
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", newSortState);
                    updateSortOptions();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
            popupFileSortBinding.viewSortSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle for size: 5 becomes 6, 6 becomes 5, and any other state becomes
                    // 5.
                    int currentSortState = CloudMapFileHelper.getSortState();
                    boolean isSortSize = currentSortState == 5 || currentSortState == 6;
                    int newSortState = isSortSize
                        ? (currentSortState == 5 ? 6 : 5)
                        : 5;
                    
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", newSortState);
                    updateSortOptions();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
        }
        if (fileOperateWindow != null) {
            // Anchored below the more icon, aligned to its start edge.
            fileOperateWindow.showAsDropDown(binding.ivMore, 0, 0, Gravity.START);
        }
        // Runs after the block above, so popupFileSortBinding is set by now even on the first
        // call.
        updateSortOptions();
    }

    /**
     * Removes page instances already held by the activity's fragment manager, such as ones
     * restored from saved state, before creating fresh pages. The personal page is matched by
     * class and the "tablet_file_list" tag, so other personal cloud pages stay; the other three
     * are matched by class only.
     */
    public void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        List<Fragment> list = requireActivity().getSupportFragmentManager().getFragments();
        
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        PersonalCloudFragmentV2 tabletFileFragment = null;
        RecentFragmentV2 recentFragment = null;
        CloudNoteListFragment cloudNoteFragment = null;
        RecycleBinFragmentV2 recycleBinFragment = null;
        for (Fragment fragment : list) {
            if (fragment instanceof PersonalCloudFragmentV2 && "tablet_file_list".equals(((PersonalCloudFragmentV2) fragment).getFragmentTag())) {
                tabletFileFragment = (PersonalCloudFragmentV2) fragment;
            }
            if (fragment instanceof RecentFragmentV2) {
                recentFragment = (RecentFragmentV2) fragment;
            }
            if (fragment instanceof CloudNoteListFragment) {
                cloudNoteFragment = (CloudNoteListFragment) fragment;
            }
            if (fragment instanceof RecycleBinFragmentV2) {
                recycleBinFragment = (RecycleBinFragmentV2) fragment;
            }
        }

        if (tabletFileFragment != null) {
            ft.remove(tabletFileFragment);
        }
        if (recentFragment != null) {
            ft.remove(recentFragment);
        }
        if (cloudNoteFragment != null) {
            ft.remove(cloudNoteFragment);
        }
        if (recycleBinFragment != null) {
            ft.remove(recycleBinFragment);
        }
        // Allows the removal to be committed even after the activity has saved its state.
        ft.commitAllowingStateLoss();

        final PersonalCloudFragmentV2 personalCloudFragment = new PersonalCloudFragmentV2();
        // The global package gets cloud type 1, otherwise 0.
        boolean useEdit = Device.getInstance().isGlobalPackage();
        personalCloudFragment.setCloudType(useEdit ? 1 : 0);
        personalCloudFragment.setFragmentTag("tablet_file_list");
        // Each file-list update runs reselectCurrentTab for the current tab.
        personalCloudFragment.setOnFileListUpdateListener(() -> {
            reselectCurrentTab();
        });
        // Added in the same order as FILE_TAB_TITLE: personal, recent, cloud notes, recycle bin.
        this.fragments.add(personalCloudFragment);
        this.fragments.add(new RecentFragmentV2());
        this.fragments.add(new CloudNoteListFragment());
        this.fragments.add(new RecycleBinFragmentV2());
    }

    @Override
    public void setRemoveState(boolean remove) {
        super.setRemoveState(remove);
        // Walks the activity's fragment manager rather than the fragments list, so the flag
        // reaches whichever page instances are attached there.
        List<Fragment> list = requireActivity().getSupportFragmentManager().getFragments();

        for (Fragment fragment : list) {
            // Uses the same tag filter as initFragments. Every matched page is given the argument.
            if (fragment instanceof PersonalCloudFragmentV2 && "tablet_file_list".equals(((PersonalCloudFragmentV2) fragment).getFragmentTag())) {
                ((PersonalCloudFragmentV2) fragment).setRemoveState(remove);
            }
            if (fragment instanceof RecentFragmentV2) {
                ((RecentFragmentV2) fragment).setRemoveState(remove);
            }
            if (fragment instanceof CloudNoteListFragment) {
                ((CloudNoteListFragment) fragment).setRemoveState(remove);
            }
            if (fragment instanceof RecycleBinFragmentV2) {
                ((RecycleBinFragmentV2) fragment).setRemoveState(remove);
            }
        }
    }

    public final void updateLayoutForScreenWidth(int screenWidthDp) {
        // 500dp counts as small, so a 500dp width hides the more icon while 501dp can show it.
        boolean isSmallScreen = screenWidthDp <= 500;
        // 设置tvFileClearAll可见性（仅最近页）
        binding.tvFileClearAll.setVisibility((tabIndex == FileConst.RECENT_INDEX) ? View.VISIBLE : View.GONE);


        // 设置ivMore可见性（小屏隐藏，文件/列表页显示）
        binding.ivMore.setVisibility(isSmallScreen ||
                !(tabIndex == MainPageConst.FILE_INDEX || tabIndex == FileConst.CLOUDE_NOTE_INDEX) ?
                View.GONE : View.VISIBLE);

        // 手动更新coordinatorFileOpe宽高
        int namelistWidth = (int) (screenWidthDp * DensityUtil.getDensity(requireContext())) - (Device.getInstance().isTablet() ? (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96) : 0);
        // The container width is screenWidthDp times the density, minus width_size_default_96 on
        // tablets; for example 800dp at density 2 gives 1600px before that subtraction. The height
        // is fixed to width_size_default_150.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.coordinatorFileOpe.getLayoutParams();
        // With no layout params nothing is resized, though setLayoutParams is still called with
        // them.
        if (layoutParams != null) {
            layoutParams.height = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_150);
            layoutParams.width = namelistWidth;
        }
        binding.coordinatorFileOpe.setLayoutParams(layoutParams);
    }
    
    /**
     * 设置快速操作区（图标、文案、事件）
     */
    public final void setupQuickStart() {
        // Rebuilds the layout manager, adapter and spacing on each call; it runs once from
        // setupClickListeners and again on each configuration change.
        List<QuickStartMenu> quickStartMenus = QuickStartHelper.getQuickStartMenus();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.quickStartLayout.rvQuickStart.setLayoutManager(manager);
        QuickStartMenuAdapter quickStartMenuAdapter = new QuickStartMenuAdapter(quickStartMenus);
        binding.quickStartLayout.rvQuickStart.setAdapter(quickStartMenuAdapter);
        quickStartMenuAdapter.setListener(new QuickStartMenuAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(QuickStartMenu menu) {
                QuickStartHelper.onQuickStartMenuClick(mainViewModel, menu);
            }
        });
        
        // 添加分割间隔
        int[] padding = new int[]{DensityUtil.dp2px(AppConfig.getApplication(), 16), 0, 
               DensityUtil.dp2px(AppConfig.getApplication(), 8), 0};
        int lineHeight = DensityUtil.dp2px(AppConfig.getApplication(), 4);
        
        // Drops the decoration at index 0 before adding a new one, so repeated calls replace the
        // spacing instead of stacking it.
        if (binding.quickStartLayout.rvQuickStart.getItemDecorationCount() > 0) {
            binding.quickStartLayout.rvQuickStart.removeItemDecorationAt(0);
        }
        binding.quickStartLayout.rvQuickStart.addItemDecoration(new SpaceItemDecoration(quickStartMenus.size(), quickStartMenus.size(), padding, lineHeight, 0));
        
        // 平板上修改快速开始样式
        if (Device.getInstance().isTablet()) {
            // On tablets both fixed quick-start buttons get the same rounded background.
            int bgResId = com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8;
            // 修改下所有图标背景
            binding.quickStartLayout.createNewMmLayout.setBackgroundResource(bgResId);
            binding.quickStartLayout.scanLayout.setBackgroundResource(bgResId);
        }

    }

    /**
     * 刷新快速操作区样式（分割间隔）
     */
    public final void refreshQuickStartLayout() {
        // Returns when called before the view has been inflated, since setupQuickStart reads the
        // binding.
        if (binding == null || binding.quickStartLayout == null) {
            return;
        }
        setupQuickStart();
    }

    /**
     * 处理"更多"按钮点击：展开创建选项面板
     */
    private void onMenuMoreClick(View view) {
        // Asks the main view model to expand the create options.
        mainViewModel.expandCreatePage();
    }
    
    /**
     * 处理"扫描"按钮点击
     */
    private void onScanClick(View view) {
        // Both quick-start buttons forward to QuickStartHelper with the main view model, differing
        // only in the method called.
        QuickStartHelper.startAiGenerateBlank(mainViewModel);
    }
    
    /**
     * 处理"创建新思维导图"按钮点击
     */
    private void onCreateNewMmClick(View view) {
        QuickStartHelper.startAiGenerateDefault(mainViewModel);
    }
    
    /**
     * 根布局完成后更新状态栏 padding
     */
    private void onRootViewLaidOut() {
        applyStatusBarPadding();
    }
    
    /**
     * 动态获取状态栏高度并设置 padding
     */
    public final void applyStatusBarPadding() {
        // The status bar height replaces the top padding instead of adding to it, so calling this
        // again does not stack padding; the other three sides keep their values.
        if (binding.constraintRootView != null) {
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
            // 设置 padding
            binding.constraintRootView.setPadding(
                binding.constraintRootView.getPaddingLeft(),
                statusBarHeight,
                binding.constraintRootView.getPaddingRight(),
                binding.constraintRootView.getPaddingBottom()
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is hidden when notifications are disabled. Otherwise it is shown only on
        // non-overseas devices with file notify off, and width_size_default_80 is added to the
        // footer once while the bar is shown.
        if (!EDPermissionChecker.isNotificationEnabled(getContext())) {
            binding.constraintNotifyOpen.setVisibility(View.GONE);
        } else {
            if (!Device.getInstance().isGlobalPackage() && OpenNotifyDialog.isFileNotifyOff(getContext())) {
                // 显示
                binding.constraintNotifyOpen.setVisibility(View.VISIBLE);
                // The flag keeps repeated resumes from adding width_size_default_80 to the footer
                // more than once while the bar stays visible.
                if (!notifyFooterAdded) {
                    notifyFooterAdded = true;
                    mainViewModel.addBaseFootHeight((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80));
                    mainViewModel.updateFileFooterHeight(0);
                }
            }
        }
    }

    /**
     * Consumes the back press only when multi-select is on, turning it off; otherwise returns
     * false so back handling can continue.
     */
    public final boolean onBackPressed() {
        if (multiSelectPopupViewModel.isSelectMode()) {
            multiSelectPopupViewModel.setSelectMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is registered with this fragment through addCancellable; its isEnabled
        // calls onBackPressed, so the check itself also leaves select mode.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher()
                    .addCancellable(this, new EDBackPressedCallback() {
                        @Override
                        public boolean isEnabled() {
                            return onBackPressed();
                        }
                    });
        }
    }

    /**
     * Drops the first two '/'-separated segments and rejoins the rest with the file separator,
     * keeping a trailing one only if the path had it. For example "/root/a/b" splits into "",
     * "root", "a", "b" and gives "a/b", "/root/a/b/" gives "a/b/", and "/root" gives an empty
     * string.
     */
    public final String  buildRelativePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        StringBuilder cachePath = new StringBuilder();
        String[] temp = path.split("[/]");
        // For a path starting with '/', index 0 is the empty leading segment and index 1 the first
        // directory, so both are skipped.
        for (int j = 2; j < temp.length; j++) {
            cachePath.append(temp[j]);
            cachePath.append(File.separator);

            if (j == temp.length - 1) {
                // On the last segment, removes the separator just appended unless the original
                // path ends with one.
                if (path.lastIndexOf(File.separator) != path.length() - 1) {
                    cachePath.deleteCharAt(cachePath.length() - 1);
                }
            }
        }
        return cachePath.toString();
    }

    /**
     * No extra cleanup beyond the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
