/*
 * Runs the tablet main screen: a left rail of tabs above a ViewPager2 whose pages come from a
 * fragment list built for one of three modes (offline, global package, or default).
 * attachContainer must come before createView, because setupTabClicks and initFragments read the
 * container; bindViewModels then wires the bus and LiveData observers. Tab clicks never move the
 * pager directly: they set the view model's tab index, its observer pages the ViewPager2, and the
 * page callback records the static tabIndex and repaints the tab icons and colors. The static
 * tabIndex is shared by every instance and is the page the pager falls back to when the AI
 * protocol dialog is declined.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBlackFridayData;
import com.melnoro.mindmaster.biz.configcenter.CornerMarkModel;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityMainTabletBinding;
import com.melnoro.mindmaster.view.app_view.community.TabletCommunityFragment;
import com.melnoro.mindmaster.view.app_view.community.TabletGlobalCommunityFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxFileFragment;
import com.melnoro.mindmaster.view.app_view.file.TabletFileFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.TabletMineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class TabletMainImpl implements MainViewInterface {
    /**
     * Stays -1 until a page is first selected. Being static, it outlives any single instance, and
     * it is read back as the previous page when the AI protocol dialog is cancelled.
     */
    private static int tabIndex = -1;
    ActivityMainTabletBinding binding;
    /**
     * Only cleared on the offline-mode path of onResume; it is read only together with the offline
     * check, so in other modes its value has no effect.
     */
    boolean isFirstResume = true;
    MainActivityContainer mainActivityContainer;
    MainViewModel viewModel;
    /**
     * Pager pages indexed by MainPageConst positions; filled by initFragments, and its MINE slot
     * is swapped out by onCreate.
     */
    List<Fragment> fragments;
    CloudFileFragmentViewModel cloudFileFragmentViewModel;

    /**
     * Static entry point so that anonymous observers can reach the outer instance's banner
     * refresh.
     */
    public static void refreshBlackFriendBanner(TabletMainImpl mainImpl) {
        mainImpl.updateBlackFriendBanner();
    }

    public static int getTabIndex() {
        return TabletMainImpl.tabIndex;
    }

    /**
     * Returns the stored value so a caller can use it in the same expression.
     */
    public static int setTabIndex(int tabIndex) {
        TabletMainImpl.tabIndex = tabIndex;
        return TabletMainImpl.tabIndex;
    }

    /**
     * The payload is only logged; visibility is taken from the current config, so the event serves
     * only as a trigger to re-read it.
     */
    private void onAiEnableChanged(Object aiEnable) {
        LogUtils.logVerbose("BUS_KEY_AI_ENABLE 平板首页收到消息 aiEnable=" + aiEnable);

        if (ConfigBizHelper.isAIEnable()) {
            binding.constraintAiTab.setVisibility(View.VISIBLE);
        } else {
            binding.constraintAiTab.setVisibility(View.GONE);
        }
    }

    private void onMineCornerMarkChanged(Boolean mineCornerMark) {
        updateMineCornerMark();
    }

    /**
     * Built lazily on the first hide request and reused after that.
     */
    private ObjectAnimator loadFadeOutAnimator;

    @Override
    public void setUserInputEnabled(boolean userInputEnabled) {
        // Forwards the flag to MainViewFactory.bindView rather than to the pager; swiping on the
        // pager itself is switched off in setupViewPager.
        MainViewFactory.bindView(this, userInputEnabled);
    }

    @Override
    public void createView(LayoutInflater layoutInflater) {
        // Must be inflated first, since every following step reads views from the binding.
        binding = ActivityMainTabletBinding.inflate(layoutInflater);

        setupTabClicks();

        // Fragments must exist before setupViewPager, which hands the list to the adapter and
        // sizes the offscreen limit from it.
        initFragments();

        setupViewPager();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Showing is immediate; hiding goes through a 150 ms fade whose end listener sets GONE and
        // resets alpha.
        if (visible) {
            binding.frameLoading.setVisibility(View.VISIBLE);
        } else {
            if (loadFadeOutAnimator == null) {
                createLoadFadeOutAnimator();
            }

            loadFadeOutAnimator.start();
        }
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }


    public void createLoadFadeOutAnimator() {
        loadFadeOutAnimator = ObjectAnimator.ofFloat(binding.frameLoading, View.ALPHA, 0);
        loadFadeOutAnimator.setDuration(150);
        loadFadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        loadFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.frameLoading.setVisibility(View.GONE);
                // Restores full opacity after the fade; without it, the next
                // setLoadingVisible(true) would make the overlay VISIBLE but still at alpha 0, so
                // nothing would show.
                binding.frameLoading.setAlpha(1.0f);
            }
        });
    }

    @Override
    public void onPause() {
        // Syncs the rail with the login state. When logged in, the avatar is reloaded and the
        // login hint hidden. When logged out, the default head icon is shown, the VIP border
        // hidden and the community page requested. onCreate also calls this method.
        if (LoginConst.getInstance().isLoggedIn()) {
            refreshUserAvatar();
            binding.tvLoginState.setVisibility(View.GONE);

        } else {
            binding.tvLoginState.setVisibility(View.VISIBLE);
            binding.ivUserAvatar.setVisibility(View.VISIBLE);
            binding.tvUserAvatar.setVisibility(View.GONE);
            ImageLoader.loadResourceCropped(mainActivityContainer, R.drawable.icon_head, binding.ivUserAvatar);
            binding.ivVipBorder.setVisibility(View.GONE);
            // A logged-out user is sent to the community page, because the file, AI, poster and
            // Dropbox tabs need a login.
            mainActivityContainer.showCommunityPage();
        }
    }

    @Override
    public void attachContainer(MainActivityContainer mainActivityContainer) {
        this.mainActivityContainer = mainActivityContainer;
    }

    @Override
    public void bindViewModels(MainViewModel viewModel, CloudFileFragmentViewModel cloudFileFragmentViewModel, TemplateListViewModel templateListViewModel) {
        this.viewModel = viewModel;
        this.cloudFileFragmentViewModel = cloudFileFragmentViewModel;

        LiveDataBus.get().with("bus_key_ai_enable").observeEvent(mainActivityContainer, this::onAiEnableChanged);

        LiveDataBus.get().withType("bus_key_mine_corner_mark", Boolean.class).observeEvent(mainActivityContainer, this::onMineCornerMarkChanged);

        LiveDataBus.get().withType("bus_key_ai_route_path", InsertFileOpe.GeneratedAiRouteEvent.class).observeEvent(mainActivityContainer, new Observer<InsertFileOpe.GeneratedAiRouteEvent>() {
            @Override
            public void onChanged(InsertFileOpe.GeneratedAiRouteEvent generatedAiRouteEvent) {
                GeneratedTextDialog generatedTextDialog;

                // A purely numeric path is treated as a dialog type id and passed with the event's
                // action, for example "3" becomes createWithType(3, action); any other path, such
                // as a route string, goes to createWithRoutePath.
                if (StringUtils.isInteger(generatedAiRouteEvent.path)) {
                    generatedTextDialog = GeneratedTextDialog.createWithType(StringUtils.parseIntSafe(generatedAiRouteEvent.path), generatedAiRouteEvent.eventAiAction);
                } else {
                    generatedTextDialog = GeneratedTextDialog.createWithRoutePath(generatedAiRouteEvent.path);
                }
                // The tag carries the current time, so each event's dialog gets a distinct tag,
                // even when the same route arrives twice.
                generatedTextDialog.show(mainActivityContainer.getSupportFragmentManager(), "generatedTextDialog" + System.currentTimeMillis());

            }
        });

        this.viewModel.getTabIndexEvent().observe(mainActivityContainer, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tabIndex) {
                // Wraps the requested index into the list's range, so with 5 pages a request for 6
                // lands on page 1.
                tabIndex %= fragments.size();

                // No smooth scroll. The page change fires onPageSelected in setupViewPager, which
                // records tabIndex and repaints the tabs.
                binding.viewPagerMain.setCurrentItem(tabIndex, false);
            }
        });

        mainActivityContainer.getAppViewModel().userAvatar.observe(mainActivityContainer, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refreshUserAvatar();
            }
        });

        // A subscription change re-evaluates the banner, since subscribers never see it.
        viewModel.getSubscription().observe(mainActivityContainer, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshBlackFriendBanner(TabletMainImpl.this);
            }
        });

        LiveDataBus.get().withType("bus_key_black_friend_activity", Boolean.class).observeEvent(mainActivityContainer, new Observer<Boolean>() {

            private void refreshBanner() {
                refreshBlackFriendBanner(TabletMainImpl.this);
            }

            @Override
            public void onChanged(Boolean aBoolean) {
                // Hops to the UI thread before touching the banner views.
                mainActivityContainer.runOnUiThread(this::refreshBanner);
            }
        });
    }

    public final void updateBlackFriendBanner() {
        ConfigBlackFridayData blackFriendActivity = ConfigBizHelper.getBlackFriendActivity();


        // The banner shows only when all hold: logged in, global package, not subscribed, config
        // present and isTestA2 true. INVISIBLE rather than GONE keeps its layout space.
        if (!LoginConst.getInstance().isLoggedIn() || !Device.getInstance().isGlobalPackage() ||
                SubscriptionUtils.isSubscribed() || blackFriendActivity == null || !blackFriendActivity.isTestA2()) {
            binding.ivBlackFriend.setVisibility(View.INVISIBLE);
        } else {
            binding.ivBlackFriend.setVisibility(View.VISIBLE);
            // Requires at least one content entry whose img_url list has at least two items;
            // otherwise get throws.
            ImageLoader.loadPicassoImage(mainActivityContainer, blackFriendActivity.getContent().get(0).getImg_url().get(1), binding.ivBlackFriend);
        }

    }

    @Override
    public void onDestroy() {

        // Only flags the file and Dropbox fragments through setRemoveState; nothing is removed
        // here.
        refreshFileFragments();
    }

    @Override
    public void onResume() {
        // Runs on every resume. The switch to the file tab below happens only on the first resume,
        // and only in offline mode.
        viewModel.refreshOperation();
        if (isFirstResume && ConfigBizHelper.isOfflineModeEnable()) {
            isFirstResume = false;

            //进入到本地首页
            viewModel.setTabIndex(MainPageConst.FILE_INDEX);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // others
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        // Reuses onPause to bring the login-dependent rail state up to date before the pages are
        // touched.
        onPause();

        List<Fragment> fragments = mainActivityContainer.getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = mainActivityContainer.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TabletMineFragment) {
                fragmentTransaction.remove(fragment);
            }
        }
        // commitNow runs the removal at once, so the old mine fragment is gone before a fresh one
        // takes its slot.
        fragmentTransaction.commitNow();

        // Needs createView to have filled the list. The adapter is then told that the data
        // changed, so it can pick up the new fragment.
        this.fragments.set(MainPageConst.MINE_INDEX, new TabletMineFragment());
        binding.viewPagerMain.getAdapter().notifyDataSetChanged();
    }

    public final void updateCommunityTab() {
        // Visibility follows the config switch each time this is called.
        if (ConfigBizHelper.isCommunityEnable()) {
            binding.constraintCommunityTab.setVisibility(View.VISIBLE);
        } else {

            binding.constraintCommunityTab.setVisibility(View.GONE);
        }
    }

    public void initFragments() {
        LogUtils.logInfo("flutter", "EDFlutterFragment initFragments begin");
        // Empties and refills the same list object rather than creating a new one.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // This local list shadows the field and holds the fragment manager's current fragments.
        // Any of the tab fragment types still attached are removed, and the file and Dropbox ones
        // are flagged through setRemoveState first.
        List<Fragment> fragments = mainActivityContainer.getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = mainActivityContainer.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TabletFileFragment) {
                ((TabletFileFragment) fragment).setRemoveState(true);
                fragmentTransaction.remove(fragment);
            }
            if (fragment instanceof TabletCommunityFragment) {
                fragmentTransaction.remove(fragment);
            }
            if (fragment instanceof TabletMineFragment) {
                fragmentTransaction.remove(fragment);
            }
            if (fragment instanceof EDFlutterFragment) {
                fragmentTransaction.remove(fragment);
            }
            if (fragment instanceof DropboxFileFragment) {
                ((DropboxFileFragment) fragment).setRemoveState(true);
                fragmentTransaction.remove(fragment);
            }
        }
        fragmentTransaction.commitNow();

        // List.add(index, element) needs each index to be no larger than the list's current size,
        // so each branch's MainPageConst values must fill the list in order with no gaps, or add
        // throws. Offline mode puts plain Fragments in the community, AI and poster slots to keep
        // positions aligned, and has no Dropbox slot.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            this.fragments.add(MainPageConst.FILE_INDEX, new TabletFileFragment());
            this.fragments.add(MainPageConst.COMMUNITY_INDEX, new Fragment());
            this.fragments.add(MainPageConst.AI_INDEX, new Fragment());
            this.fragments.add(MainPageConst.POSTER_INDEX, new Fragment());
            this.fragments.add(MainPageConst.MINE_INDEX, new TabletMineFragment());
        } else {
            if (Device.getInstance().isGlobalPackage()) {
                this.fragments.add(MainPageConst.FILE_INDEX, new TabletFileFragment());
                this.fragments.add(MainPageConst.DROPBOX_INDEX, new DropboxFileFragment());
                // Inside this branch isGlobalPackage is true, so the global community fragment is
                // the one created. In the default branch below, the condition is false and
                // TabletCommunityFragment is created.
                this.fragments.add(MainPageConst.COMMUNITY_INDEX, Device.getInstance().isGlobalPackage() ? new TabletGlobalCommunityFragment() : new TabletCommunityFragment());
                this.fragments.add(MainPageConst.AI_INDEX, EDFlutterHelper.createFragment("/edrawAi/aiHome", "/edrawAi/aiHome", "edrawAi"));
                this.fragments.add(MainPageConst.POSTER_INDEX, EDFlutterHelper.createFragment("/poster/productions", "/poster/productions", "poster"));
                this.fragments.add(MainPageConst.MINE_INDEX, new TabletMineFragment());
            } else {
                this.fragments.add(MainPageConst.FILE_INDEX, new TabletFileFragment());
                this.fragments.add(MainPageConst.COMMUNITY_INDEX, Device.getInstance().isGlobalPackage() ? new TabletGlobalCommunityFragment() : new TabletCommunityFragment());
                this.fragments.add(MainPageConst.AI_INDEX, EDFlutterHelper.createFragment("/edrawAi/aiHome", "/edrawAi/aiHome", "edrawAi"));
                this.fragments.add(MainPageConst.POSTER_INDEX, EDFlutterHelper.createFragment("/poster/productions", "/poster/productions", "poster"));
                this.fragments.add(MainPageConst.MINE_INDEX, new TabletMineFragment());
            }
        }
    }

    public final void updateMineCornerMark() {
        // When the "use_fuser" preference is true, the mark is hidden and no config is read. When
        // the config has no mark, the current visibility is left as it is.
        boolean cloudPackage = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false);
        if (cloudPackage) {
            binding.ivTabTagMine.setVisibility(View.GONE);

            return;
        }

        CornerMarkModel mineCornerMark = ConfigBizHelper.getMineCornerMark();
        if (mineCornerMark != null) {
            binding.ivTabTagMine.setVisibility(View.VISIBLE);

            Glide.with(binding.ivTabTagMine).load(mineCornerMark.getIcon()).into(binding.ivTabTagMine);
        }
    }

    public void setupTabClicks() {
        // Reads a string from the container, so attachContainer must already have run.
        binding.tvCommunityTab.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_tab_community));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar: in offline mode it goes to the file tab; logged in, it goes to the mine
                // tab; otherwise a login is requested. The file tab needs a login and then a
                // storage permission check before switching; the community tab needs neither. The
                // AI, poster and Dropbox tabs need only a login.
                if (v.getId() == binding.ivUserAvatar.getId() || v.getId() == binding.tvUserAvatar.getId()) {
                    if (ConfigBizHelper.isOfflineModeEnable()) {
                        viewModel.setTabIndex(MainPageConst.FILE_INDEX);
                    } else {
                        if (LoginConst.getInstance().isLoggedIn()) {
                            viewModel.setTabIndex(MainPageConst.MINE_INDEX);
                        } else {
                            mainActivityContainer.checkLogin();
                        }
                    }
                } else if (v.getId() == binding.constraintFileTab.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                    } else {

                        if (EDPermissionChecker.isPermissionGranted(mainActivityContainer, EDPermissionChecker.getNoPermission())) {
                            viewModel.setTabIndex(MainPageConst.FILE_INDEX);
                        } else {
                            mainActivityContainer.checkStoragePermission();
                        }
                    }
                } else if (v.getId() == binding.constraintCommunityTab.getId()) {
                    viewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
                } else if (v.getId() == binding.constraintAiTab.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        // 弹出登录框
                        mainActivityContainer.checkLogin();
                    } else {
                        viewModel.setTabIndex(MainPageConst.AI_INDEX);
                    }
                } else if (v.getId() == binding.constraintPosterTab.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {// 弹出登录框
                        mainActivityContainer.checkLogin();
                    } else {
                        viewModel.setTabIndex(MainPageConst.POSTER_INDEX);
                    }
                } else if (v.getId() == binding.constraintDropboxTab.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {// 弹出登录框
                        mainActivityContainer.checkLogin();
                    } else {
                        viewModel.setTabIndex(MainPageConst.DROPBOX_INDEX);
                    }
                }
            }
        };
        binding.constraintFileTab.setOnClickListener(onClickListener);
        // In offline mode only the file tab gets the listener, and the community, AI, poster and
        // Dropbox tabs are hidden.
        if (!ConfigBizHelper.isOfflineModeEnable()) {


            binding.constraintCommunityTab.setOnClickListener(onClickListener);
            binding.constraintAiTab.setOnClickListener(onClickListener);
            binding.constraintPosterTab.setOnClickListener(onClickListener);
            binding.constraintDropboxTab.setOnClickListener(onClickListener);
            binding.tvUserAvatar.setOnClickListener(onClickListener);
            binding.ivUserAvatar.setOnClickListener(onClickListener);
        } else {
            binding.constraintCommunityTab.setVisibility(View.GONE);
            binding.constraintAiTab.setVisibility(View.GONE);
            binding.constraintPosterTab.setVisibility(View.GONE);
            binding.constraintDropboxTab.setVisibility(View.GONE);
        }

        // Sizes the placeholder to the status bar height, so the rail starts below it.
        binding.leftNavStatusbarPlaceholder.getLayoutParams().height = DeviceInfoUtils.getStatusBarHeight(AppConfig.getApplication());
        // Runs after both branches, so the Dropbox tab ends up hidden in every mode, even though
        // it received a listener above.
        binding.constraintDropboxTab.setVisibility(View.GONE);

        if (ConfigBizHelper.isAIEnable()) {
            binding.constraintAiTab.setVisibility(View.VISIBLE);
        } else {
            binding.constraintAiTab.setVisibility(View.GONE);
        }
        boolean posterClicked = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "tab_poster_click_flag", false);
        // The flag is written by updateTabSelection the first time the poster tab is selected, so
        // after that the "new" tag stays hidden.
        if (posterClicked) {
            // tab_poster_click_flag为true时，隐藏tab上new标签
            binding.ivTabTagNew.setVisibility(View.GONE);
        }

        // Offline mode skips the corner mark, banner and community tab refreshes.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            return;
        }
        updateMineCornerMark();
        updateBlackFriendBanner();

        updateCommunityTab();
    }

    public void setupViewPager() {
        // Pager state is not saved, so after recreation the pages come from initFragments and not
        // from a restored pager position.
        binding.viewPagerMain.setSaveEnabled(false);

        MainAdapter adapter = new MainAdapter(mainActivityContainer, fragments);
        binding.viewPagerMain.setAdapter(adapter);
        // Keeps every page alive off screen: with 6 pages the limit is 5. The lists built here
        // have at least five entries, so the limit is at least 4.
        binding.viewPagerMain.setOffscreenPageLimit(fragments.size() - 1);

        // Swiping is off, so pages change only through the view model's tab index or the cancel
        // path below.
        binding.viewPagerMain.setUserInputEnabled(false);
        binding.viewPagerMain.setSaveEnabled(false);
        binding.viewPagerMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Selecting the AI page while the protocol dialog is due shows a non-cancelable
                // dialog. The pager already shows the AI page, but tabIndex and the tab highlights
                // keep the previous tab until the user answers.
                if (ConfigBizHelper.needShowAIProtocolDialog() && MainPageConst.AI_INDEX == position) {
                    TipConfirmDialogFragment instance = TipConfirmDialogFragment.newInstance(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol_content), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_not_agree), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_agree));
                    instance.setCancelable(false);
                    instance.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming stores the agreement flag, then commits the AI page as
                            // the current tab.
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);

                            setTabIndex(position);

                            updateTabSelection(getTabIndex());
                        }

                        @Override
                        public void cancel() {
                            // Declining moves the pager back to the last committed tab; that
                            // change fires this callback again for a non-AI page.
                            binding.viewPagerMain.setCurrentItem(getTabIndex(), false);
                        }
                    });
                    instance.show(mainActivityContainer.getSupportFragmentManager(), "tip_ai_protocol");
                } else {
                    setTabIndex(position);
                    updateTabSelection(getTabIndex());
                }
            }
        });
    }

    public void refreshUserAvatar() {
        // The avatar load is posted to the view's queue, so it runs after pending layout work. The
        // VIP border below is updated at once.
        binding.ivUserAvatar.post(() -> {
            AppConfig appConfig = AppConfig.getInstance();
            appConfig.loadAvatarOrDefault(binding.ivUserAvatar, binding.tvUserAvatar);
        });

        boolean subscribed = SubscriptionUtils.isSubscribed();
        binding.ivVipBorder.setVisibility(subscribed ? View.VISIBLE : View.GONE);
    }

    public void refreshFileFragments() {
        // Marks any file and Dropbox fragments held by the manager without removing them.
        List<Fragment> fragments = mainActivityContainer.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TabletFileFragment) {
                ((TabletFileFragment) fragment).setRemoveState(true);
            }
            if (fragment instanceof DropboxFileFragment) {
                ((DropboxFileFragment) fragment).setRemoveState(true);
            }
        }
    }

    public void updateTabSelection(int tab) {
        // In offline mode the file tab is always highlighted, whatever page is shown.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            tab = MainPageConst.FILE_INDEX;
        }
        binding.ivFileTab.setImageResource(MainPageConst.FILE_INDEX == tab ? R.mipmap.home_ic_file_pressed : R.mipmap.home_ic_file_normal);

        binding.ivDropboxTab.setImageResource(MainPageConst.DROPBOX_INDEX == tab ? R.drawable.home_ic_dropbox_24_pressed : R.drawable.home_ic_dropbox_24_normal);

        binding.ivCommunityTab.setImageResource(MainPageConst.COMMUNITY_INDEX == tab ? R.mipmap.home_ic_community_pressed : R.mipmap.home_ic_community_normal);

        binding.ivAiTab.setImageResource(MainPageConst.AI_INDEX == tab ? R.mipmap.home_ic_ai_pressed : R.mipmap.home_ic_ai_normal);

        binding.ivPosterTab.setImageResource(MainPageConst.POSTER_INDEX == tab ? R.mipmap.home_ic_poster_pressed : R.mipmap.home_ic_poster_normal);

        binding.tvFileTab.setTextColor(AppConfig.getColor(MainPageConst.FILE_INDEX == tab ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));

        binding.tvDropboxTab.setTextColor(AppConfig.getColor(MainPageConst.DROPBOX_INDEX == tab ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvCommunityTab.setTextColor(AppConfig.getColor(MainPageConst.COMMUNITY_INDEX == tab ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvAiTab.setTextColor(AppConfig.getColor(MainPageConst.AI_INDEX == tab ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvPosterTab.setTextColor(AppConfig.getColor(MainPageConst.POSTER_INDEX == tab ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));

        // The first poster selection hides the "new" tag and persists the flag that setupTabClicks
        // reads on later launches.
        if (tab == MainPageConst.POSTER_INDEX) {
            binding.ivTabTagNew.setVisibility(View.GONE);
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tab_poster_click_flag", true);
        }

        // Cloud type is 2 for the Dropbox tab. Any other tab resets it to 1 in a global package
        // and 0 otherwise. bindViewModels must have run first, since this dereferences
        // cloudFileFragmentViewModel.
        if (tab == MainPageConst.DROPBOX_INDEX) {
            cloudFileFragmentViewModel.setCloudType(2);
        } else {
            if (Device.getInstance().isGlobalPackage()) {
                cloudFileFragmentViewModel.setCloudType(1);

            } else {
                cloudFileFragmentViewModel.setCloudType(0);
            }
        }
    }
}
