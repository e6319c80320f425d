/*
 * Hosts the phone file center: a tab strip over a ViewPager2 with four child pages, a quick-start
 * row, a sort and more popup, and a promotional banner whose visibility depends on login, package
 * and subscription state. Setup runs in a fixed order: onFragmentCreated fetches the
 * activity-scoped MainViewModel and MultiSelectPopupViewModel, then onCreateView builds views,
 * recreates the child fragments and binds them to tabs, and initListeners observes folder,
 * banner-event and subscription changes. Navigation state is shared through
 * mainViewModel.personalPresenter: a current folder whose cloud path reduces to an empty relative
 * path counts as the root, and decides the sidebar-or-back icon and its click action. Sort choices
 * are persisted as a single integer state from 1 to 6, and clicks and back presses are forwarded
 * to the view models rather than handled locally.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.QuickStartMenu;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBlackFridayData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentPhoneGlobalFileCenterV2Binding;
import com.melnoro.mindmaster.databinding.PopupPersonCloudMoreBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list.CloudNoteListFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileActivity;
import com.melnoro.mindmaster.view.app_view.file.recent.RecentFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.recycle_bin.RecycleBinFragmentV2;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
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
import com.example.livedata_bus.LiveDataBus;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhoneGlobalFileFragment extends EDBaseFragment implements View.OnClickListener {


    /**
     * Tab titles by position; the order must match the order in which initFragments adds pages,
     * because setupTabs pairs titles and fragments by index.
     */
    private final int[] FILE_TAB_TITLE = {
            R.string.file,
            R.string.tip_title_recent,
            R.string.tip_cloud_note,
            R.string.recycle_bin
    };

    private MainViewModel mainViewModel;
    private FragmentPhoneGlobalFileCenterV2Binding binding;

    private ArrayList<Fragment> fragments;

    private MultiSelectPopupViewModel multiSelectPopupViewModel;
    /**
     * Last tab reported through onTabSelect; -1 until the user first selects a tab, since
     * setupTabs sets the initial tab without writing this field.
     */
    private int tabIndex = -1;

    /**
     * True while the more popup is on screen; set in showMoreMenu and cleared by the window's
     * dismiss listener.
     */
    private boolean popupShowing;
    private EDrawPopupWindow fileOperateWindow;
    /**
     * Built lazily together with fileOperateWindow on the first showMoreMenu call and reused
     * afterwards; updateSortIcons needs it to be non-null.
     */
    private PopupPersonCloudMoreBinding popupPersonCloudMoreBinding;

    /**
     * Rebuilds the page list, reusing the list object if it exists, so setupTabs always receives
     * exactly four fresh pages in title order.
     */
    public void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Child pages of these four types already held by the activity's fragment manager, for
        // example after recreation, are removed first so fresh instances are not added beside old
        // ones.
        List<Fragment> fragmentList = requireActivity().getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        PersonalCloudFragmentV2 personalCloudFragment = null;
        RecentFragmentV2 recentFragment = null;
        CloudNoteListFragment cloudNoteListFragment = null;
        RecycleBinFragmentV2 recycleBinFragment = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof PersonalCloudFragmentV2) {
                personalCloudFragment = (PersonalCloudFragmentV2) fragment;
            }
            if (fragment instanceof RecentFragmentV2) {
                recentFragment = (RecentFragmentV2) fragment;
            }

            if (fragment instanceof CloudNoteListFragment) {
                cloudNoteListFragment = (CloudNoteListFragment) fragment;
            }

            if (fragment instanceof RecycleBinFragmentV2) {
                recycleBinFragment = (RecycleBinFragmentV2) fragment;
            }
        }

        if (personalCloudFragment != null) {
            transaction.remove(personalCloudFragment);
        }
        if (recentFragment != null) {
            transaction.remove(recentFragment);
        }
        if (cloudNoteListFragment != null) {
            transaction.remove(cloudNoteListFragment);
        }
        if (recycleBinFragment != null) {
            transaction.remove(recycleBinFragment);
        }
        // State-loss-tolerant commit so removal does not throw if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();


        PersonalCloudFragmentV2 newPersonalCloudFragment = new PersonalCloudFragmentV2();
        // Cloud type is 1 for the global package and 0 otherwise.
        newPersonalCloudFragment.setCloudType(Device.getInstance().isGlobalPackage() ? 1 : 0);
        // When this page reports a list update, the last selected tab index is replayed through
        // onTabIndexChanged.
        newPersonalCloudFragment.setOnFileListUpdateListener(this::reloadCurrentTab);
        fragments.add(newPersonalCloudFragment);
        fragments.add(new RecentFragmentV2());
        fragments.add(new CloudNoteListFragment());
        fragments.add(new RecycleBinFragmentV2());
    }

    /**
     * Uses the stored tabIndex, which is -1 if no tab has been selected yet.
     */
    private void reloadCurrentTab() {
        onTabIndexChanged(tabIndex);
    }

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity share
     * these instances; this must run before onCreateView and initListeners dereference them.
     */
    @Override
    public void onFragmentCreated() {
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(requireActivity()).get(MultiSelectPopupViewModel.class);
    }

    /**
     * Forwards the flag to the matching child pages found in the activity's fragment manager, not
     * only the ones in the local fragments list.
     */
    @Override
    public void setRemoveState(boolean isUseCompressedBitmap) {
        super.setRemoveState(isUseCompressedBitmap);
        List<Fragment> fragments = requireActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PersonalCloudFragmentV2) {
                ((PersonalCloudFragmentV2) fragment).setRemoveState(isUseCompressedBitmap);
            }

            if (fragment instanceof RecentFragmentV2) {
                ((RecentFragmentV2) fragment).setRemoveState(isUseCompressedBitmap);
            }

            if (fragment instanceof RecycleBinFragmentV2) {
                ((RecycleBinFragmentV2) fragment).setRemoveState(isUseCompressedBitmap);
            }
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean result, List<String> allGrantedPermissions, List<String> deniedPermissions) {

    }

    /**
     * Drops the first two "/"-separated segments and rejoins the rest. "/cloud/a/b.emmx" splits to
     * ["", "cloud", "a", "b.emmx"] and gives "a/b.emmx"; "/cloud/a/" gives "a/" because the
     * trailing separator is kept; "/cloud" gives "". Callers treat an empty result as the root
     * folder.
     */
    public final String toRelativePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        StringBuilder relativePath = new StringBuilder();
        String[] pathArray = path.split("[/]");
        for (int i = 2; i < pathArray.length; i++) {
            relativePath.append(pathArray[i]).append(File.separator);
            // On the last segment the appended separator is deleted again unless the input itself
            // ended with one.
            if (i == pathArray.length - 1 && path.lastIndexOf(File.separator) != path.length() - 1) {
                relativePath.deleteCharAt(relativePath.length() - 1);
            }
        }
        return relativePath.toString();
    }

    @Override
    public void initListeners() {
        // Each folder-state change sets the header: a named non-root folder shows its title and a
        // back icon, while any other case restores the default text, hides it and shows the
        // sidebar icon.
        mainViewModel.personalPresenter.getCurrentFolderState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean newEnter) {
                MapFile navMapFile = mainViewModel.personalPresenter.getCurrentFolder();
                // Both the emitted flag and a non-root current folder are required; a true flag at
                // the root still shows the sidebar icon.
                if (newEnter && navMapFile != null && !TextUtils.isEmpty(toRelativePath(navMapFile.getFileCloudPath()))) {
                    binding.fileNavigation.tvCloudTitle.setText(navMapFile.fileDisplayName);
                    binding.fileNavigation.tvCloudTitle.setVisibility(View.VISIBLE);
                    binding.fileNavigation.ivSidebar.setImageResource(com.melnoro.mindmaster.R.drawable.vector_back);
                } else {
                    binding.fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
                    binding.fileNavigation.tvCloudTitle.setVisibility(View.GONE);
                    binding.fileNavigation.ivSidebar.setImageResource(com.melnoro.mindmaster.R.drawable.vector_sidebar);
                }
            }
        });

        // The bus event carries no data used here; it only triggers a banner refresh, routed
        // through runOnMainThread before views are touched.
        LiveDataBus.getInstance().with("bus_key_black_friend_activity", Boolean.class)
                .observeEvent(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean new_other) {
                runOnMainThread(this::updateBanner);
            }

            private void updateBanner() {
                updateBlackFridayBanner();
            }
        });

        // A subscription change can switch the banner off or on, so the whole banner state is
        // recomputed.
        mainViewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean newEnter) {
                updateBlackFridayBanner();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initFragments must run before setupTabs, which reads fragments.size(). setupViews
        // updates the banner through mainViewModel, so onFragmentCreated must already have set it.
        this.binding = FragmentPhoneGlobalFileCenterV2Binding.inflate(inflater, container, false);
        setupViews();
        initFragments();
        setupTabs();
        onScreenWidthChanged(getResources().getConfiguration().screenWidthDp);
        return binding.getRoot();
    }

    /**
     * Quick-start entries come from QuickStartHelper, are laid out horizontally, and each click is
     * passed to QuickStartHelper with the shared mainViewModel.
     */
    public final void setupQuickStartMenu() {
        List<QuickStartMenu> menus = QuickStartHelper.getQuickStartMenus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.quickStartLayout.rvQuickStart.setLayoutManager(layoutManager);
        QuickStartMenuAdapter adapter = new QuickStartMenuAdapter(menus);
        binding.quickStartLayout.rvQuickStart.setAdapter(adapter);
        adapter.setListener(new QuickStartMenuAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(QuickStartMenu menu) {
                QuickStartHelper.onQuickStartMenuClick(mainViewModel, menu);
            }
        });

        // Four padding values of 16dp, 0, 8dp and 0 are converted to pixels and passed with a 4dp
        // spacing and the item count to the decoration.
        int[] padding = new int[4];
        padding[0] = DensityUtil.dp2px(AppConfig.getApplication(), 16.0F);
        padding[1] = 0;
        padding[2] = DensityUtil.dp2px(AppConfig.getApplication(), 8.0F);
        padding[3] = 0;
        binding.quickStartLayout.rvQuickStart.addItemDecoration(new SpaceItemDecoration(menus.size(), menus.size(), padding, DensityUtil.dp2px(AppConfig.getApplication(), 4.0F), 0));

        // Tablets get a rounded background on the two fixed quick-start cards.
        if (Device.getInstance().isTablet()) {
            binding.quickStartLayout.createNewMmLayout.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
            binding.quickStartLayout.scanLayout.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
        }
    }

    private void onScanClick(View view) {
        QuickStartHelper.startAiGenerateBlank(mainViewModel);
    }

    private void onCreateNewMmClick(View view) {
        QuickStartHelper.startAiGenerateDefault(mainViewModel);
    }

    /**
     * The root is padded by the status-bar height so content starts below it. The banner is
     * evaluated once here for the initial state; later changes come through the observers in
     * initListeners.
     */
    public final void setupViews() {
        binding.getRoot().setPadding(0, DeviceInfoUtils.getStatusBarHeight(getAppContext()), 0, 0);
        binding.fileNavigation.ivSidebar.setOnClickListener(this);
        binding.fileNavigation.tvFileClearAll.setOnClickListener(this);
        binding.ivSortFile.setOnClickListener(this);
        binding.ivCreateDoc.setOnClickListener(this);
        binding.fileNavigation.ivFileSearch.setOnClickListener(this);
        updateBlackFridayBanner();
        binding.ivBlackFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click rechecks the B variant and follows the jump URL of content entry 1,
                // the same entry whose image updateBlackFridayBanner loads.
                if (ConfigBizHelper.getBlackFriendActivity() != null && ConfigBizHelper.getBlackFriendActivity().isTestB()) {
                    RouterManager.routeUrlWithSource(PhoneGlobalFileFragment.this.getContext(), ConfigBizHelper.getBlackFriendActivity().getContent().get(1).getJump_url(), "App-【活动banner】点击活动banner B组");
                }
            }
        });
        binding.quickStartLayout.scanLayout.setOnClickListener(this::onScanClick);
        binding.quickStartLayout.createNewMmLayout.setOnClickListener(this::onCreateNewMmClick);

        setupQuickStartMenu();
    }

    /**
     * setupTabs requires initFragments to have filled fragments.
     */
    public final void setupTabs() {
        // The off-screen limit equals the page count, four, so every page stays alive when tabs
        // are switched.
        binding.viewpagerFile.setOffscreenPageLimit(fragments.size());
        String[] titles = new String[FILE_TAB_TITLE.length];
        for (int i = 0; i < FILE_TAB_TITLE.length; i++) {
            titles[i] = AppConfig.getLocalizedString(FILE_TAB_TITLE[i]);
        }
        ViewPager2Helper.setViewPager(binding.tabFileCenter, binding.viewpagerFile, titles, requireActivity(), fragments);
        binding.tabFileCenter.setCurrentTab(FileConst.PERSONAL_INDEX);
        binding.tabFileCenter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Header state is updated before the index is replayed, so onTabIndexChanged sees
                // the new tabIndex.
                updateTabState(position);
                onTabIndexChanged(position);
            }
        });
    }

    /**
     * Records the new tab and refreshes the header. The previous tabIndex is passed to
     * StatisticsAppEvent before it is overwritten, so that call must stay first.
     */
    public final void updateTabState(int index) {
        StatisticsAppEvent.ignoreEvent(tabIndex, index);
        tabIndex = index;
        // The sort button appears only on the personal and cloud-note tabs; INVISIBLE rather than
        // GONE keeps the layout from shifting between tabs.
        binding.ivSortFile.setVisibility((index == FileConst.PERSONAL_INDEX || index == FileConst.CLOUDE_NOTE_INDEX) ? View.VISIBLE : View.INVISIBLE);
        onScreenWidthChanged(getResources().getConfiguration().screenWidthDp);
        // Only the personal tab can show a folder title and back icon, using the same root test as
        // the folder observer and onClick; every other tab resets to the sidebar icon.
        if (index == FileConst.PERSONAL_INDEX) {
            MapFile navMapFile = mainViewModel.personalPresenter.getCurrentFolder();
            if (navMapFile == null || TextUtils.isEmpty(toRelativePath(navMapFile.getFileCloudPath()))) {
                binding.fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
                binding.fileNavigation.tvCloudTitle.setVisibility(View.GONE);
                binding.fileNavigation.ivSidebar.setImageResource(com.melnoro.mindmaster.R.drawable.vector_sidebar);
            } else {
                binding.fileNavigation.tvCloudTitle.setText(navMapFile.fileDisplayName);
                binding.fileNavigation.tvCloudTitle.setVisibility(View.VISIBLE);
                binding.fileNavigation.ivSidebar.setImageResource(com.melnoro.mindmaster.R.drawable.vector_back);
            }
        } else {
            binding.fileNavigation.ivSidebar.setImageResource(com.melnoro.mindmaster.R.drawable.vector_sidebar);
            binding.fileNavigation.tvCloudTitle.setText(getString(R.string.tip_mine_file));
            binding.fileNavigation.tvCloudTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the current width in dp from onCreateView and updateTabState, and the new
     * configuration's width from onConfigurationChanged.
     */
    public final void onScreenWidthChanged(int screenWidthDp) {

    }

    /**
     * Two independent checks share the same gating (logged in, global package, not subscribed,
     * config present). The B variant shows the bottom banner from content entry 1, and the A
     * variant shows a header mask from content entry 0. Each loads the first image URL of its
     * entry, so the content list must hold both entries for the variant in use.
     */
    public void updateBlackFridayBanner() {
        // Default footer height is the 74 dimension; it becomes the 138 dimension only while the B
        // banner shows, and is always reported to mainViewModel.
        int footerHeight = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_74);
        ConfigBlackFridayData blackFridayData = ConfigBizHelper.getBlackFriendActivity();
        if (LoginConst.getInstance().isLoggedIn() && Device.getInstance().isGlobalPackage() && !SubscriptionUtils.isSubscribed() && blackFridayData != null && blackFridayData.isTestB()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivCreateDoc.getLayoutParams();
            // The create button is lifted by the 18 dimension while the banner is visible and
            // dropped back to a zero margin otherwise.
            layoutParams.bottomMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
            binding.ivCreateDoc.setLayoutParams(layoutParams);
            binding.ivBlackFriend.setVisibility(View.VISIBLE);
            ImageLoader.loadPicassoImage(getContext(), blackFridayData.getContent().get(1).getImg_url().get(0), binding.ivBlackFriend);
            footerHeight = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_138);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivCreateDoc.getLayoutParams();
            layoutParams.bottomMargin = 0;
            binding.ivCreateDoc.setLayoutParams(layoutParams);
            // INVISIBLE keeps the banner's space reserved in the constraint layout.
            binding.ivBlackFriend.setVisibility(View.INVISIBLE);
        }
        mainViewModel.updateFileFooterHeight(footerHeight);

        if (LoginConst.getInstance().isLoggedIn() && Device.getInstance().isGlobalPackage() && !SubscriptionUtils.isSubscribed() && blackFridayData != null && blackFridayData.isTestA()) {
            binding.fileNavigation.ivActivityMask.setVisibility(View.VISIBLE);
            ImageLoader.loadPicassoImage(getContext(), blackFridayData.getContent().get(0).getImg_url().get(0), binding.fileNavigation.ivActivityMask);
        } else {
            binding.fileNavigation.ivActivityMask.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from tab selection with the new position and from reloadCurrentTab with the stored
     * tabIndex.
     */
    public final void onTabIndexChanged(int index) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback is registered only when the host implements EDBackPressedDispatcherOwner,
        // with this fragment passed as the first argument.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    // Evaluating isEnabled also acts: if multi-select is on it is switched off
                    // here and true is returned.
                    return onBackPressed();
                }
            });
        }


    }

    /**
     * Returns true only when it has just left select mode; otherwise the press is left to other
     * handlers.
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
        // At the root the icon opens the drawer. Inside a folder it acts as back, matching the
        // icon chosen in updateTabState.
        if (v.getId() == binding.fileNavigation.ivSidebar.getId()) {
            // The same root test as in updateTabState decides whether the icon shows a sidebar or
            // a back arrow.
            MapFile navMapFile = mainViewModel.personalPresenter.getCurrentFolder();
            if (navMapFile == null || TextUtils.isEmpty(toRelativePath(navMapFile.getFileCloudPath()))) {
                mainViewModel.openDrawerLayout();
            } else {
                requireActivity().onBackPressed();
            }
        } else if (v.getId() == binding.ivSortFile.getId()) {
            showMoreMenu();
        } else if (v.getId() == binding.fileNavigation.tvFileClearAll.getId()) {
            mainViewModel.filePresenter.postClearFileState();
        } else if (v.getId() == binding.fileNavigation.ivFileSearch.getId()) {
            // Without the required permission, the tap only requests it and returns; the user must
            // tap again after granting.
            if (!EDPermissionChecker.isPermissionGranted(requireContext(), EDPermissionChecker.getNoPermission())) {
                permissionChecker.requestPermission(requireContext(), EDPermissionChecker.getNoPermission());
                return;
            }
            // tabIndex 3 searches with route 3; any other value, including 1, 2 and the initial
            // -1, uses route 0.
            int routeIndex = 0;
            if (tabIndex == 1 || tabIndex == 2) {
                routeIndex = 0;
            } else if (tabIndex == 3) {
                routeIndex = 3;
            }
            SearchFileActivity.launch(getContext(), routeIndex, 1);
        } else if (v.getId() == binding.ivCreateDoc.getId()) {
            mainViewModel.expandCreatePage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Multi-select mode is switched off on any configuration change before the width is
        // refreshed.
        multiSelectPopupViewModel.setSelectMode(false);
        onScreenWidthChanged(newConfig.screenWidthDp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only warns; creation continues even when local space is low.
        if (!FileManage.isLocalSpaceEnough()) {
            showMessage2(getString(R.string.tip_local_space_not_enougn));
        }
    }

    /**
     * Shows the sort and more popup anchored under the sort button, dismissing a visible instance
     * first so it is re-shown rather than stacked.
     */
    public final void showMoreMenu() {
        if (fileOperateWindow != null && popupShowing) {
            fileOperateWindow.dismiss();
        }
        popupShowing = true;
        if (popupPersonCloudMoreBinding == null) {
            popupPersonCloudMoreBinding = PopupPersonCloudMoreBinding.inflate(LayoutInflater.from(getContext()));
            // Height is 300.5 scaled by UnitUtil's dpi scale and cast to int; the window is
            // focusable and dismisses on outside touch, which clears popupShowing.
            fileOperateWindow = new EDrawPopupWindow.PopupWindowBuilder(getContext())
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (UnitUtil.getDpiScale() * 300.5))
                    .setView(popupPersonCloudMoreBinding.getRoot()).setFocusable(true).setOutsideTouchable(true).setTouchable(true).enableOutsideDismiss(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                        }
                    }).create();

            popupPersonCloudMoreBinding.viewImportFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainViewModel.filePresenter.getImportFile().setValue(1);
                    fileOperateWindow.onDismiss();
                }
            });
            popupPersonCloudMoreBinding.viewCreateFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainViewModel.filePresenter.getCreateFolder().setValue(1);
                }
            });

            popupPersonCloudMoreBinding.viewSortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Time sort toggles between states 1 and 2: 1 becomes 2, 2 becomes 1, and any
                    // non-time state starts at 1.
                    int sortState = CloudMapFileHelper.getSortState();
                    boolean timeSort = sortState == 1 || sortState == 2;
                    int timeSortState;
                    if (timeSort) {
                        switch (sortState) {
                            case 1:
                                timeSortState = 2;
                                break;
                            default:
                            case 2:
                                timeSortState = 1;
                                break;
                        }
                    } else {
                        timeSortState = 1;
                    }
                    // The new state is written under file_sort_state, the icons are refreshed and
                    // a sort event is posted so the file lists re-sort.
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", timeSortState);
                    updateSortIcons();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });

            popupPersonCloudMoreBinding.viewSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name sort uses states 3 and 4 the same way: 3 becomes 4, 4 becomes 3, and
                    // anything else starts at 3.
                    int sortState = CloudMapFileHelper.getSortState();
                    boolean nameSort = sortState == 3 || sortState == 4;
                    int nameSortState;
                    if (nameSort) {
                        switch (sortState) {
                            case 3:
                                nameSortState = 4;
                                break;
                            default:
                            case 4:
                                nameSortState = 3;
                                break;
                        }
                    } else {
                        nameSortState = 3;
                    }
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", nameSortState);
                    updateSortIcons();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });

            popupPersonCloudMoreBinding.viewSortSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Size sort uses states 5 and 6: 5 becomes 6, 6 becomes 5, and anything else
                    // starts at 5.
                    int sortState = CloudMapFileHelper.getSortState();
                    boolean sizeSort = sortState == 5 || sortState == 6;
                    int sizeSortState;
                    if (sizeSort) {
                        switch (sortState) {
                            case 5:
                                sizeSortState = 6;
                                break;
                            default:
                            case 6:
                                sizeSortState = 5;
                                break;
                        }
                    } else {
                        sizeSortState = 5;
                    }
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", sizeSortState);
                    updateSortIcons();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
        }

        if (fileOperateWindow != null) {
            fileOperateWindow.showAsDropDown(binding.ivSortFile, 0, 0, Gravity.START);
        }

        //更新排序箭头
        updateSortIcons();
    }

    /**
     * For each of the three sort groups, the group owning the current state gets a visible arrow,
     * a highlighted label and a selected icon, while the others get a hidden arrow and default
     * text. The arrow is selected for the odd state of the group, so state 4 shows the name arrow
     * unselected.
     */
    public final void updateSortIcons() {
        int sortState = CloudMapFileHelper.getSortState();
        boolean timeSort = sortState == 1 || sortState == 2;
        popupPersonCloudMoreBinding.ivSortTime.setVisibility(timeSort ? View.VISIBLE : View.INVISIBLE);
        popupPersonCloudMoreBinding.ivSortTime.setSelected(sortState == 1);
        popupPersonCloudMoreBinding.popupSortTime.setTextColor(AppConfig.getColor(timeSort ? R.color.fill_color_default : R.color.text_color_default));
        popupPersonCloudMoreBinding.ivSortTimeIcon.setSelected(timeSort);

        boolean nameSort = sortState == 3 || sortState == 4;
        popupPersonCloudMoreBinding.ivSortName.setVisibility(nameSort ? View.VISIBLE : View.INVISIBLE);
        popupPersonCloudMoreBinding.ivSortName.setSelected(sortState == 3);
        popupPersonCloudMoreBinding.popupSortName.setTextColor(AppConfig.getColor(nameSort ? R.color.fill_color_default : R.color.text_color_default));
        popupPersonCloudMoreBinding.ivSortNameIcon.setSelected(nameSort);

        boolean sizeSort = sortState == 5 || sortState == 6;
        popupPersonCloudMoreBinding.ivSortSize.setVisibility(sizeSort ? View.VISIBLE : View.INVISIBLE);
        popupPersonCloudMoreBinding.ivSortSize.setSelected(sortState == 5);
        popupPersonCloudMoreBinding.popupSortSize.setTextColor(AppConfig.getColor(sizeSort ? R.color.fill_color_default : R.color.text_color_default));
        popupPersonCloudMoreBinding.ivSortSizeIcon.setSelected(sizeSort);
    }

}
