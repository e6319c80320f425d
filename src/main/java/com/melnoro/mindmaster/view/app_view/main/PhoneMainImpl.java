/*
 * Phone layout of the main screen: a bottom tab bar over a ViewPager2 holding five pages (files,
 * community, AI, poster, mine) plus a loading overlay. createView inflates the binding, wires the
 * tab clicks and builds the pager, and both steps need the activity container from
 * attachContainer. A tab click does not move the pager itself; it sets the tab index in the view
 * model, the observer registered in bindViewModels moves the pager, and the pager's page callback
 * then updates the tab icons. Badge, tab visibility and AI consent come from config and shared
 * preferences and are re-read on resume or when bus events arrive.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.CornerMarkModel;
import com.melnoro.mindmaster.databinding.ActivityMainBinding;
import com.melnoro.mindmaster.view.app_view.community.CommunityFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.file.PhoneFileFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.BaseMineFragment;
import com.melnoro.mindmaster.view.app_view.mine.MineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PhoneMainImpl implements MainViewInterface {
    /**
     * Set by createView; every view access below goes through it, so no other method may run
     * before createView.
     */
    ActivityMainBinding binding;
    /**
     * The last page whose selection was accepted. It starts at -1, and the pager is sent back to
     * it when the AI protocol dialog is declined.
     */
    private int tabIndex = -1;

    MainViewModel viewModel;
    /**
     * Pages in pager order; the index of each page in the list must equal its tab's MainPageConst
     * index, because the tab index is used directly as the pager position.
     */
    List<Fragment> fragments;

    MainActivityContainer mainActivityContainer;


    /**
     * 屏幕宽度
     */
    int screenWidth ;

    /**
     * 屏幕高度
     */
    int screenHeight ;

    /**
     * 页面加载层 渐出动画
     */
    private ObjectAnimator loadFadeOutAnimator;


    @Override
    public void onCreate() {

    }

    @Override
    public void setUserInputEnabled(boolean canScroll) {
        // Delegates to MainViewFactory.bindView with this instance and the flag.
        MainViewFactory.bindView(this, canScroll);
    }

    @Override
    public void createView(LayoutInflater mInflater) {
        binding = ActivityMainBinding.inflate(mInflater);
        // Tab listeners are set before the pager is built, and initViewPager creates the fragments
        // through the container.
        initTabClicks();
        initViewPager();

    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Showing takes effect at once; hiding runs the fade-out, and its end listener does the
        // actual hiding.
        if (visible) {
            binding.frameLoading.setVisibility(View.VISIBLE);
        } else {
            // The animator is built on the first hide and reused after that.
            if (loadFadeOutAnimator == null) {
                initLoadFadeOutAnimator();
            }
            loadFadeOutAnimator.start();
        }
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachContainer(MainActivityContainer mainActivityContainer) {
        this.mainActivityContainer = mainActivityContainer;
        // Locks the phone layout to portrait as soon as the container is attached.
        mainActivityContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void bindViewModels(MainViewModel mainViewModel, CloudFileFragmentViewModel cloudFileViewModel, TemplateListViewModel templateListViewModel) {
        viewModel = mainViewModel;

        // AI 生成文档成功，弹出文档窗口打开文档
        LiveDataBus.getInstance().with("bus_key_ai_route_path", InsertFileOpe.GeneratedAiRouteEvent.class).subscribe(mainActivityContainer,
                new Observer<InsertFileOpe.GeneratedAiRouteEvent>() {
                    @Override
                    public void onChanged(InsertFileOpe.GeneratedAiRouteEvent eventAiRoute) {
                        GeneratedTextDialog fragment;
                        // A numeric path is read as an AI function type and opens the dialog for
                        // that type with the event's action; for example, the path "3" gives type
                        // 3. Any other path opens the dialog by route.
                        if (StringUtils.isInteger(eventAiRoute.path)) {
                            int aiFunType = StringUtils.parseIntSafe(eventAiRoute.path);
                            fragment = GeneratedTextDialog.createWithType(aiFunType, eventAiRoute.eventAiAction);
                        } else {
                            fragment = GeneratedTextDialog.createWithRoutePath(eventAiRoute.path);
                        }
                        // The current time is appended to the tag, so each event shows its own
                        // dialog instead of reusing one tag.
                        fragment.show(mainActivityContainer.getSupportFragmentManager(), "generatedTextDialog" + System.currentTimeMillis());
                    }
                });

        LiveDataBus.getInstance().with("bus_key_ai_enable", Boolean.class).subscribe(mainActivityContainer, this::onAiEnableChanged);
        LiveDataBus.getInstance().with("bus_key_mine_corner_mark", Boolean.class).subscribe(mainActivityContainer, this::onMineCornerMarkChanged);

        // The observer is bound to the container's lifecycle, so it only runs while the activity
        // is active.
        viewModel.getTabIndexEvent().observe(mainActivityContainer, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The index wraps by page count, so an out-of-range value still lands on a page:
                // with five pages, 7 selects page 2. The jump is not animated. This observer needs
                // fragments to be built, which createView does.
                Integer newIndex = (integer % fragments.size());
                binding.viewpageMain.setCurrentItem(newIndex, false);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The bus value is ignored; visibility is read again from config.
     */
    private void onAiEnableChanged(Boolean aBoolean) {
        updateAiTabVisibility();
    }

    /**
     * 更新Ai不可用时的显示
     */
    public final void updateAiTabVisibility() {
        // GONE rather than INVISIBLE, so a disabled AI tab takes no space in the bar.
        if (ConfigBizHelper.isAIEnable()) {
            binding.mainNavigation.llAi.setVisibility(View.VISIBLE);
        } else {
            binding.mainNavigation.llAi.setVisibility(View.GONE);
        }

    }

    /**
     * The bus value is ignored; the badge is rebuilt from preferences and config.
     */
    private void onMineCornerMarkChanged(Boolean aBoolean) {
        updateMineCornerMark();
    }

    public final void updateCommunityTabVisibility() {
        // Works the same way as the AI tab but uses the community config flag; it is only called
        // from initTabClicks, so it is not updated later.
        if (ConfigBizHelper.isCommunityEnable()) {
            binding.mainNavigation.llCommunity.setVisibility(View.VISIBLE);
        } else {
            binding.mainNavigation.llCommunity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Refreshes the mine badge and the operation data each time the screen returns to the
        // foreground.
        updateMineCornerMark();

        viewModel.refreshOperation();

    }

    /**
     * Rebuilds the page list from scratch. Any pages the fragment manager already holds, such as
     * ones it restores after the activity is recreated, are removed in one transaction, and then
     * fresh instances are added in tab order.
     */
    public void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        List<Fragment> currentFragments = mainActivityContainer.getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = mainActivityContainer.getSupportFragmentManager().beginTransaction();
        PhoneFileFragment phoneFileFragment = null;
        CommunityFragment communityFragment = null;
        MineFragment mineFragment = null;
        EDFlutterFragment aiFragment = null;
        EDFlutterFragment posterFragment = null;

        // For each page type the loop keeps the last match, except for Flutter pages: the first
        // one found is taken as the AI page and any later one as the poster page.
        for (Fragment currentFragment : currentFragments) {
            if (currentFragment instanceof PhoneFileFragment) {
                phoneFileFragment = (PhoneFileFragment) currentFragment;
            }
            if (currentFragment instanceof CommunityFragment) {
                communityFragment = (CommunityFragment) currentFragment;
            }
            if (currentFragment instanceof BaseMineFragment) {
                mineFragment = (MineFragment) currentFragment;
            }
            if (currentFragment instanceof EDFlutterFragment) {
                if (aiFragment == null) {
                    aiFragment = (EDFlutterFragment) currentFragment;
                } else {
                    posterFragment = (EDFlutterFragment) currentFragment;
                }
            }
        }
        if (phoneFileFragment != null) {
            phoneFileFragment.setRemoveState(true);
            transaction.remove(phoneFileFragment);
        }
        if (communityFragment != null) {
            transaction.remove(communityFragment);
        }
        if (mineFragment != null) {
            transaction.remove(mineFragment);
        }
        if (aiFragment != null) {
            transaction.remove(aiFragment);
        }
        if (posterFragment != null) {
            transaction.remove(posterFragment);
        }
        // commit is asynchronous, so the old pages are removed on a later main-loop pass, after
        // this method has already filled the new list.
        transaction.commit();

        //索引需与 tab 一致
        fragments.add(MainPageConst.FILE_INDEX, new PhoneFileFragment());
        // List.add(index, item) inserts and throws unless the index is at most the current size.
        // The adds run in FILE, COMMUNITY, AI, POSTER, MINE order, so the list lines up with the
        // tabs only while those constants run from 0 upward in that order.
        fragments.add(MainPageConst.COMMUNITY_INDEX, new CommunityFragment());
        // The AI and poster pages are Flutter fragments, each created from its own route strings.
        fragments.add(MainPageConst.AI_INDEX, EDFlutterHelper.createFragment(
                "/edrawAi/aiHome",
                "/edrawAi/aiHome",
                "edrawAi"));
        fragments.add(MainPageConst.POSTER_INDEX, EDFlutterHelper.createFragment(
                "/poster/productions",
                "/poster/productions",
                "poster"));
        fragments.add(MainPageConst.MINE_INDEX, new MineFragment());
    }

    public final void updateMineCornerMark() {
        // When the use_fuser preference is true, the badge is always hidden. Otherwise it is shown
        // only when config supplies a corner mark, with the icon loaded by Glide; when config has
        // none, the view keeps whatever visibility it already had.
        if ((boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false)) {
            binding.mainNavigation.ivTabTagMine.setVisibility(View.GONE);
        } else {
            CornerMarkModel mineCornerMark = ConfigBizHelper.getMineCornerMark();
            if (mineCornerMark != null) {
                binding.mainNavigation.ivTabTagMine.setVisibility(View.VISIBLE);
                Glide.with(binding.mainNavigation.ivTabTagMine).load(mineCornerMark.getIcon()).into(binding.mainNavigation.ivTabTagMine);
            }
        }
    }

    public void initTabClicks() {
        // One listener serves all five tabs and dispatches on view id. Every tab except community
        // needs a logged-in user; without one, the container's login check runs and no tab is
        // selected. The file tab also needs storage permission.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == binding.mainNavigation.llCloudFile.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    }
                    if (!EDPermissionChecker.isPermissionGranted(mainActivityContainer,
                            EDPermissionChecker.getNoPermission())) {
                        mainActivityContainer.checkStoragePermission();
                        return;
                    }
                    // Selection goes through the view model; the pager is moved by the tab-index
                    // observer set up in bindViewModels.
                    viewModel.setTabIndex(MainPageConst.FILE_INDEX);
                } else if (v.getId() == binding.mainNavigation.llCommunity.getId()) {
                    viewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
                } else if (v.getId() == binding.mainNavigation.llAi.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    }

                    viewModel.setTabIndex(MainPageConst.AI_INDEX);
                } else if (v.getId() == binding.mainNavigation.llPoster.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    }

                    viewModel.setTabIndex(MainPageConst.POSTER_INDEX);
                } else if (v.getId() == binding.mainNavigation.llMine.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    }
                    viewModel.setTabIndex(MainPageConst.MINE_INDEX);

                    // The mine page's data is refreshed on every click of its tab, even when that
                    // tab is already selected, and the mine badge flag is then cleared.
                    if (fragments != null && fragments.size() > 2) {
                        MineFragment fragment = (MineFragment) fragments.get(MainPageConst.MINE_INDEX);
                        if (fragment != null) {
                            fragment.refreshData();
                        }
                    }
                    viewModel.mineBadgeShow.postValue(false);
                }
            }
        };

        binding.mainNavigation.llCloudFile.setOnClickListener(listener);
        binding.mainNavigation.llCommunity.setOnClickListener(listener);
        binding.mainNavigation.llAi.setOnClickListener(listener);
        binding.mainNavigation.llPoster.setOnClickListener(listener);
        binding.mainNavigation.llMine.setOnClickListener(listener);


        // Once the poster tab has been selected (see updateTabIcons), its "new" tag stays hidden
        // on later launches.
        boolean flagVisiblePoster = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "tab_poster_click_flag", false);
        if (flagVisiblePoster) {
            binding.mainNavigation.ivTabTagNew.setVisibility(View.GONE);
        }
        //共享动画
        ViewCompat.setTransitionName(binding.mainNavigation.llCloudFile, "tab_file");
        ViewCompat.setTransitionName(binding.mainNavigation.llCommunity, "tab_community");
        ViewCompat.setTransitionName(binding.mainNavigation.llAi, "tab_ai");
        ViewCompat.setTransitionName(binding.mainNavigation.llPoster, "tab_poster");
        ViewCompat.setTransitionName(binding.mainNavigation.llMine, "tab_mine");

        // Sets the initial AI and community tab visibility from config; only the AI tab is updated
        // again later, through the bus.
        updateAiTabVisibility();
        updateCommunityTabVisibility();

    }


    public void initViewPager() {

        // Pages are built only when none exist yet, so a second call reuses the same fragment
        // list.
        if (fragments == null || fragments.isEmpty()) {
            initFragments();
        }
        // With saving disabled, the pager does not restore its own page after recreation; the page
        // comes only from the tab index.
        binding.viewpageMain.setSaveEnabled(false);
        MainAdapter adapter = new MainAdapter(mainActivityContainer, fragments);
        binding.viewpageMain.setAdapter(adapter);
        // A limit of size minus one keeps every page alive once it has been created: with five
        // pages the limit is 4, so no page is ever detached.
        binding.viewpageMain.setOffscreenPageLimit(fragments.size() - 1);
        // Swiping is off, so pages change only through setCurrentItem.
        binding.viewpageMain.setUserInputEnabled(false);
        binding.viewpageMain.setSaveEnabled(false);
        binding.viewpageMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                final int newIndex = position;

                // When config says the AI protocol dialog is still needed and the AI page is
                // selected, a non-cancelable consent dialog appears before the selection is
                // accepted. Confirming stores the consent preference and accepts the page;
                // declining sends the pager back to the previous tabIndex. The icons stay
                // unchanged until the user chooses.
                if (ConfigBizHelper.needShowAIProtocolDialog() && MainPageConst.AI_INDEX == position) {
                    TipConfirmDialogFragment dialogFragment = TipConfirmDialogFragment.newInstance(
                            AppConfig.getLocalizedString(R.string.tip_ai_protocol),
                            AppConfig.getLocalizedString(R.string.tip_ai_protocol_content),
                            AppConfig.getLocalizedString(R.string.tip_user_not_agree),
                            AppConfig.getLocalizedString(R.string.tip_user_agree));
                    dialogFragment.setCancelable(false);
                    dialogFragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                        @Override
                        public void onConfirm() {
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);
                            tabIndex = newIndex;
                            updateTabIcons(tabIndex);
                        }

                        @Override
                        public void cancel() {
                            // Jumping back fires onPageSelected again for the old page, which then
                            // takes the normal branch and refreshes the icons.
                            binding.viewpageMain.setCurrentItem(tabIndex, false);
                        }
                    });
                    dialogFragment.show(mainActivityContainer.getSupportFragmentManager(), "tip_ai_protocol");
                } else {
                    tabIndex = newIndex;
                    updateTabIcons(tabIndex);
                }
            }
        });
    }

    public void updateTabIcons(int index) {
        // Each tab icon gets its pressed or normal image by comparing its index, then every label
        // is deselected and only the matching tab's icon and label are selected. An index that
        // matches no tab, such as -1, leaves every label unselected and every icon normal.
        binding.mainNavigation.ivCloudFile.setImageResource(index == MainPageConst.FILE_INDEX ? com.melnoro.mindmaster.R.mipmap.home_ic_file_pressed : com.melnoro.mindmaster.R.mipmap.home_ic_file_normal);
        binding.mainNavigation.ivCommunityTab.setImageResource(index == MainPageConst.COMMUNITY_INDEX ? com.melnoro.mindmaster.R.mipmap.home_ic_community_pressed : com.melnoro.mindmaster.R.mipmap.home_ic_community_normal);
        binding.mainNavigation.ivAiTab.setImageResource(index == MainPageConst.AI_INDEX ? com.melnoro.mindmaster.R.mipmap.home_ic_ai_pressed : com.melnoro.mindmaster.R.mipmap.home_ic_ai_normal);
        binding.mainNavigation.ivPoster.setImageResource(index == MainPageConst.POSTER_INDEX ? com.melnoro.mindmaster.R.mipmap.home_ic_poster_pressed : com.melnoro.mindmaster.R.mipmap.home_ic_poster_normal);
        binding.mainNavigation.ivMine.setImageResource(index == MainPageConst.MINE_INDEX ? com.melnoro.mindmaster.R.mipmap.home_ic_my_pressed : com.melnoro.mindmaster.R.mipmap.home_ic_my_normal);
        binding.mainNavigation.tvCloudFile.setSelected(false);
        binding.mainNavigation.tvCommunity.setSelected(false);
        binding.mainNavigation.tvAi.setSelected(false);
        binding.mainNavigation.tvPoster.setSelected(false);
        binding.mainNavigation.tvMine.setSelected(false);
        if (index == MainPageConst.FILE_INDEX) {
            binding.mainNavigation.ivCloudFile.setSelected(true);
            binding.mainNavigation.tvCloudFile.setSelected(true);
        } else if (index == MainPageConst.COMMUNITY_INDEX) {
            binding.mainNavigation.ivCommunityTab.setSelected(true);
            binding.mainNavigation.tvCommunity.setSelected(true);
        } else if (index == MainPageConst.AI_INDEX) {
            binding.mainNavigation.ivAiTab.setSelected(true);
            binding.mainNavigation.tvAi.setSelected(true);
        } else if (index == MainPageConst.POSTER_INDEX) {
            binding.mainNavigation.ivPoster.setSelected(true);
            binding.mainNavigation.tvPoster.setSelected(true);
            // Selecting the poster tab hides its "new" tag and records this in preferences, which
            // initTabClicks reads on later launches.
            binding.mainNavigation.ivTabTagNew.setVisibility(View.GONE);
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tab_poster_click_flag", true);
        } else if (index == MainPageConst.MINE_INDEX) {
            binding.mainNavigation.ivMine.setSelected(true);
            binding.mainNavigation.tvMine.setSelected(true);
        }
    }

    public void initLoadFadeOutAnimator() {
        // Animates alpha from its current value to 0 over 150 ms, speeding up as it goes.
        loadFadeOutAnimator = ObjectAnimator.ofFloat(binding.frameLoading, View.ALPHA, 0f);
        loadFadeOutAnimator.setDuration(150);
        loadFadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        loadFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the fade ends, the overlay is removed from layout and its alpha is reset to
                // 1, so a later setLoadingVisible(true) shows it fully opaque.
                binding.frameLoading.setVisibility(View.GONE);
                binding.frameLoading.setAlpha(1f);
            }
        });
    }
}
