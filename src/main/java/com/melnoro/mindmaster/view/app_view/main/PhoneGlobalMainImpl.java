/*
 * Drives the phone main screen: a drawer sidebar showing account, membership, storage and check-in
 * state, plus a four-page ViewPager2 whose pages change only through bottom-tab clicks.
 * attachContainer must run first, because createView and the observers all use
 * mainActivityContainer. When a user is logged in, bindViewModels must also run before createView,
 * since the sidebar refresh inside it calls into viewModel. createView inflates the binding, then
 * builds the sidebar, the page fragments and the pager, in that order. bindViewModels subscribes
 * to MainViewModel LiveData and LiveDataBus keys, and each observer repaints sidebar views or
 * moves the pager. Tab clicks go through viewModel.setTabIndex, the tab-index observer moves the
 * pager, and the pager's page callback repaints the tab icons.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBlackFridayData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityMainPhoneGlobalBinding;
import com.melnoro.mindmaster.global.account.GlobalUserInfoActivity;
import com.melnoro.mindmaster.global.settings.DocConfigActivity;
import com.melnoro.mindmaster.view.app_view.community.PhoneGlobalCommunityFragment;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxFileActivity;
import com.melnoro.mindmaster.view.app_view.file.PhoneGlobalFileFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.GetPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.SpaceSizePresenter;
import com.melnoro.mindmaster.view.app_view.other.AboutV2Activity;
import com.melnoro.mindmaster.view.app_view.setting.ConsultDialog;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneGlobalMainImpl implements MainViewInterface {

    /**
     * Host activity. It is set in attachContainer and used as the Context, the LifecycleOwner for
     * every observer, and the source of the FragmentManager.
     */
    MainActivityContainer mainActivityContainer;

    MainViewModel viewModel;

    ActivityMainPhoneGlobalBinding binding;

    /**
     * Registered in attachContainer. It opens the user's home page and reports a shield result
     * back to the callback registered there.
     */
    ActivityResultLauncher<Boolean> workLauncher;

    CloudFileFragmentViewModel cloudFileFragmentViewModel;

    TemplateListViewModel templateListViewModel;

    /**
     * Pages handed to MainAdapter, in the order initFragments adds them: file, community, AI
     * flutter page, poster flutter page.
     */
    List<Fragment> fragments;

    /**
     * Built lazily by initLoadingAnimator the first time the loading frame is hidden, then reused.
     */
    private ObjectAnimator loadFadeOutAnimator;

    /**
     * Last page reported by onPageSelected. It stays -1 until the pager selects its first page.
     */
    private int tabIndex = -1;

    /**
     * Locale captured at attach time. onResume compares it with the app language code to decide
     * whether the screen must be rebuilt.
     */
    private Locale currLocale;

    /**
     * 设置签到按钮图标
     *
     * @param state 是否已签到
     */
    public final void setCheckInIcon(boolean state) {
        if (state) {
            binding.layoutMainPageSidebar.ivCheckIn.setImageResource(R.drawable.vector_had_check_up);
        } else {
            binding.layoutMainPageSidebar.ivCheckIn.setImageResource(R.drawable.vector_no_check_up);
        }
    }

    /**
     * 刷新侧边栏标题
     */
    public final void refreshNickname() {
        if (LoginConst.getInstance().isLoggedIn()) {
            // Reads the "nick_name" default preference and falls back to an empty string when it
            // is absent.
            String nickname = (String) SharedPreferenceUtil.getDefaultPreference(mainActivityContainer, "nick_name", "");
            binding.layoutMainPageSidebar.tvNickname.setText(nickname);
        } else {
            binding.layoutMainPageSidebar.tvNickname.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.nickname));
        }
    }

    /**
     * 刷新会员信息
     */
    public final void refreshMemberInfo() {
        // When logged out, the crown icon and expiry text are cleared and the method returns
        // before any storage refresh is requested.
        if (!LoginConst.getInstance().isLoggedIn()) {
            binding.layoutMainPageSidebar.tvNickname.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.nickname));
            binding.layoutMainPageSidebar.tvCloudSpace.setCompoundDrawables(null, null, null, null);
            binding.layoutMainPageSidebar.tvEndExp.setText("");
            return;
        }

        // 显示会员到期时间
        boolean isMember = SubscriptionUtils.isSubscribed();
        Drawable crown = ContextCompat.getDrawable(mainActivityContainer, R.drawable.icon_vip_crown);
        // Bounds are given in dp as {left, top, right, bottom} and then scaled by density. Top
        // stays 0 unscaled. At density 3.0 the crown gets bounds (0, 0, 60, 60) px.
        int[] imgBoundSize = new int[]{ 0, 0, 20, 20 };
        float density = DensityUtil.getDensity(mainActivityContainer);
        crown.setBounds((int) (imgBoundSize[0] * density), imgBoundSize[1], (int) (imgBoundSize[2] * density), (int) (imgBoundSize[3] * density));
        binding.layoutMainPageSidebar.tvCloudSpace.setCompoundDrawables(null, null, crown, null);

        // The stored end time is formatted for the current language code and then prefixed with
        // the expiry tip string. The text is set even for non-members, but it is only shown to
        // members.
        String end = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", "");
        end = SystemUtil.formatDate(end, AppConfig.getInstance().getLanguageCode());
        end = mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_end_exp) + end;

        binding.layoutMainPageSidebar.tvEndExp.setText(end);
        binding.layoutMainPageSidebar.tvEndExp.setVisibility(isMember ? View.VISIBLE : View.GONE);

        // Only requests a refresh. The numbers arrive later through the spaceEvent observer
        // registered in bindViewModels.
        viewModel.spaceSizePresenter.updateSpaceEvent();
    }

    /**
     * 刷新会员状态管理
     */
    public final void updateMemberState() {
        boolean loginState = LoginConst.getInstance().isLoggedIn();
        // Three outcomes. A logged-in lifetime member gets every purchase entry hidden. A
        // subscribed user gets renew texts, with the type label chosen by isMemberActive. Anyone
        // else gets upgrade prompts.
        if (loginState && SubscriptionUtils.isLifetimeMember()) {
            binding.layoutMainPageSidebar.cardUnlockMember.setVisibility(View.GONE);
            binding.layoutMainPageSidebar.cardMainBuyBg.setVisibility(View.GONE);
            binding.layoutMainPageSidebar.tvSpaceExpansion.setVisibility(View.GONE);
        } else {
            binding.layoutMainPageSidebar.cardUnlockMember.setVisibility(View.VISIBLE);
            binding.layoutMainPageSidebar.cardMainBuyBg.setVisibility(View.VISIBLE);
            binding.layoutMainPageSidebar.tvSpaceExpansion.setVisibility(View.VISIBLE);
            if (loginState && SubscriptionUtils.isSubscribed()) {
                binding.layoutMainPageSidebar.tvMemberState.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_number_subscription));
                // 判断开通了哪个会员
                if (SubscriptionUtils.isMemberActive()) {
                    binding.layoutMainPageSidebar.tvMemberType.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_type_member_all));
                }else {
                    binding.layoutMainPageSidebar.tvMemberType.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_type_member_mobile));
                }

                binding.layoutMainPageSidebar.tvMemberTo.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_subscription_renew));
            } else {
                binding.layoutMainPageSidebar.tvMemberState.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_unlock_more_features));
                binding.layoutMainPageSidebar.tvMemberType.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_upgrade_to_Pro));
                binding.layoutMainPageSidebar.tvMemberTo.setText(mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_subscription));
            }
        }
        // The sidebar mask also depends on login and subscription, so it is re-evaluated after
        // every member-state repaint.
        updateActivityMask();
    }

    @Override
    public void onCreate() {
        // Runs the same full sidebar refresh that onPause runs.
        onPause();
    }

    @Override
    public void setUserInputEnabled(boolean enabled) {
        // Whatever the flag's value, this re-runs the membership refresh. Pager swiping is fixed
        // to disabled in initViewPager.
        refreshMemberInfo();
        updateMemberState();
    }

    @Override
    public void createView(LayoutInflater inflater) {
        // The binding must exist before the init steps, because all three write into it.
        // initFragments must precede initViewPager, because the adapter and the offscreen limit
        // are built from the fragments list.
        binding = ActivityMainPhoneGlobalBinding.inflate(inflater);
        initSidebar();
        initFragments();
        initViewPager();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            // ObjectAnimator.cancel also fires onAnimationEnd, whose listener hides the frame and
            // resets alpha to 1. Cancelling before setting VISIBLE means the frame ends up visible
            // and fully opaque.
            if (loadFadeOutAnimator != null) {
                loadFadeOutAnimator.cancel();
            }
            binding.layoutMainPageContent.frameLoading.setVisibility(View.VISIBLE);
        } else {
            // On the hide path the fade runs 150 ms down to alpha 0. Its end listener then sets
            // the frame to GONE and restores alpha.
            if (loadFadeOutAnimator == null) {
                initLoadingAnimator();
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
        // Avatar, nickname, check-in state (refreshed asynchronously), member info and member
        // state are refreshed in turn.
        refreshUserAvatar();
        refreshNickname();
        syncUserInfoAsync();
        refreshMemberInfo();
        updateMemberState();
    }

    @Override
    public void attachContainer(MainActivityContainer container) {
        this.mainActivityContainer = container;
        // Locks the main screen to portrait.
        mainActivityContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        currLocale = SystemUtil.getLocale(container);
        // Registered here because registerForActivityResult has to be called before the activity
        // reaches STARTED.
        workLauncher = container.registerForActivityResult(new ShieldResultContract(), new ActivityResultCallback<Integer>() {
            @Override
            public void onActivityResult(Integer integer) {
                // parseResult yields null when no data Intent came back and 0 when the extra is
                // missing, so only a positive shield type counts. The community list is told to
                // refresh only if the user has any shielded posts or follows.
                if (integer != null && integer > 0) {
                    if (UserCommunityInfo.getInstance().getShieldPublishs().size() > 0 || UserCommunityInfo.getInstance().getShieldFollows().size() > 0) {
                        templateListViewModel.freshShield.postValue(true);
                    }
                }
            }
        });
    }

    @Override
    public void bindViewModels(MainViewModel viewModel, CloudFileFragmentViewModel cloudFileFragmentViewModel, TemplateListViewModel templateListViewModel) {
        this.viewModel = viewModel;
        this.cloudFileFragmentViewModel = cloudFileFragmentViewModel;
        this.templateListViewModel = templateListViewModel;

        /// 生成的文件路由事件订阅
        LiveDataBus.get().with("bus_key_ai_route_path", InsertFileOpe.GeneratedAiRouteEvent.class)
                .observeEvent(mainActivityContainer, new Observer<InsertFileOpe.GeneratedAiRouteEvent>() {
                    @Override
                    public void onChanged(InsertFileOpe.GeneratedAiRouteEvent event) {
                        // A path made only of digits is parsed as a dialog type and paired with
                        // eventAiAction. Any other path is used as a route. The tag carries the
                        // current time so each dialog gets its own tag.
                        GeneratedTextDialog generatedTextDialog = StringUtils.isInteger(event.path) ? GeneratedTextDialog.createWithType(StringUtils.parseIntSafe(event.path), event.eventAiAction)
                                : GeneratedTextDialog.createWithRoutePath(event.path);
                        generatedTextDialog.show(mainActivityContainer.getSupportFragmentManager(), "generatedTextDialog" + System.currentTimeMillis());

                    }
                });

        this.viewModel.getTabIndexEvent().observe(mainActivityContainer, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // The observer outlives the view, so it ignores indexes that arrive while no
                // binding exists.
                if (binding == null) {
                    //当前不在view生命周期
                    return;
                }
                ViewPager2 viewPager2 = binding.layoutMainPageContent.viewPagerMain;
                if (viewPager2 == null || viewPager2.getAdapter() == null || viewPager2.getAdapter().getItemCount() == 0) return;
                // The index is clamped into the adapter range and the page jumps without smooth
                // scrolling. With four pages, 7 becomes 3, -2 becomes 0, and null becomes 0.
                viewPager2.setCurrentItem(index == null ? 0 : Math.max(0, Math.min(viewPager2.getAdapter().getItemCount() - 1, index)), false);
            }
        });

        // 头像同步
        mainActivityContainer.getAppViewModel().userAvatar.observe(mainActivityContainer, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refreshUserAvatar();
            }
        });

        // 签到回调事件
        this.viewModel.getPointPresenter.checkIn.observe(mainActivityContainer, new Observer<GetPointPresenter.CheckInEvent>() {
            @Override
            public void onChanged(GetPointPresenter.CheckInEvent checkInEvent) {
                // On success, member info is refreshed (which re-requests storage), the icon is
                // set to checked, and the server message or a default text is shown. A failure
                // shows a toast only when it carries a message.
                if (checkInEvent.isCheck()) {
                    refreshMemberInfo();
                    setCheckInIcon(true);
                    ToastUtils.showToast(mainActivityContainer, TextUtils.isEmpty(checkInEvent.getMsg()) ? mainActivityContainer.getString(com.melnoro.edbean.R.string.tip_has_check_in) : checkInEvent.getMsg(), false);
                } else if (!TextUtils.isEmpty(checkInEvent.getMsg())) {
                    ToastUtils.showToast(mainActivityContainer, checkInEvent.getMsg(), false);
                }
            }
        });

        this.viewModel.spaceSizePresenter.spaceEvent.observe(mainActivityContainer, new Observer<SpaceSizePresenter.SpaceEvent>() {
            @Override
            public void onChanged(SpaceSizePresenter.SpaceEvent spaceEvent) {
                // Fills the sidebar storage bar that initSidebar left as a 0 out of 10
                // placeholder.
                binding.layoutMainPageSidebar.tvSpaceNum.setText(spaceEvent.spaceRatio);
                binding.layoutMainPageSidebar.progressBarMine.setProgress(spaceEvent.useStorage);
                binding.layoutMainPageSidebar.progressBarMine.setMaxProgress(spaceEvent.maxStorage);
            }
        });

        this.viewModel.checkInState.observe(mainActivityContainer, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Fed by syncUserInfoAsync, which posts whether the last login date is today.
                setCheckInIcon(result);
            }
        });

        this.viewModel.closeDrawerLayoutEvent.observe(mainActivityContainer, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // true closes the start drawer and false opens it.
                if (aBoolean) binding.drawerLayout.closeDrawer(GravityCompat.START);
                else binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        this.viewModel.mainNetPresenter.subscriptionPresenter.getMemberEvent.observe(mainActivityContainer, new Observer<SubscriptionPresenter.SubscriptionEvent>() {
            @Override
            public void onChanged(SubscriptionPresenter.SubscriptionEvent subscriptionEvent) {
                // Any subscription response repaints the membership entries, which also
                // re-evaluates the mask.
                updateMemberState();
            }
        });
        LiveDataBus.get().with("bus_key_black_friend_activity", Boolean.class).observeEvent(mainActivityContainer, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Bus events may arrive off the main thread, so the view update is posted to the
                // UI thread.
                mainActivityContainer.runOnUiThread(() -> {
                    updateActivityMask();
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        refreshFileFragments();
    }

    @Override
    public void onResume() {
        boolean changeLangResult;
        String code = AppConfig.getInstance().getLanguageCode();
        // The code matches if it equals either the language or the country of the saved locale,
        // ignoring case. For example, "en" matches the locale en_US through its language.
        boolean isCurLangAccord = code.equalsIgnoreCase(currLocale.getLanguage()) || code.equalsIgnoreCase(currLocale.getCountry());
        // A rebuild is triggered by any one of three things: the "should_update_lang" preference
        // being above 0, the AppConfig change flag, or the language code no longer matching the
        // saved locale.
        changeLangResult = ((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "should_update_lang", 0)) > 0
                || AppConfig.getInstance().isLanguageChanged() || !isCurLangAccord;
        if (changeLangResult) {
            // Both flags are reset before recreate, so the rebuilt screen does not see them set
            // and rebuild again.
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "should_update_lang", 0);
            AppConfig.getInstance().setChangeLang(false);
            // 重新加载view
            mainActivityContainer.recreate();
        } else {
            // With no language change, only the nickname is refreshed.
            refreshNickname();
        }
    }

    /**
     * 奖励空间，请求接口->更新空间统计数据->更新签到图标状态
     */
    public final void awardSpacePoint() {
        // Returns silently when logged out or offline. Otherwise the request's result comes back
        // through the checkIn observer in bindViewModels.
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        if (!mainActivityContainer.checkNetwork()) {
            return;
        }
        viewModel.requestGetPoint(LoginConst.getInstance().getUserId(), mainActivityContainer.getString(com.melnoro.edbean.R.string.check_point_add_space));
    }

    public final void syncUserInfoAsync() {
        // The login-date check runs on a pool thread. postValue delivers it to the checkInState
        // observer on the main thread.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // 刷新签到状态
                viewModel.getCheckInState().postValue(LoginConst.getInstance().isLoginDateToday());
            }
        });
    }

    public void initFragments() {
        // The field list is reused and cleared, so calling this again replaces all pages rather
        // than appending to them.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // 重建view执行保护，其他情况下直接创建就行
        List<Fragment> fragments = mainActivityContainer.getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = mainActivityContainer.getSupportFragmentManager().beginTransaction();
        PhoneGlobalFileFragment remFileFragment = null;
        PhoneGlobalCommunityFragment remCommunityFragment = null;
        EDFlutterFragment aiFragment = null;
        EDFlutterFragment remPosterFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof PhoneGlobalFileFragment) {
                remFileFragment = (PhoneGlobalFileFragment) fragment;
            }
            if (fragment instanceof PhoneGlobalCommunityFragment) {
                remCommunityFragment = (PhoneGlobalCommunityFragment) fragment;
            }
            // The FragmentManager's list order decides the roles: the first EDFlutterFragment
            // found is taken as the AI page and any later one as the poster page.
            if (fragment instanceof EDFlutterFragment) {
                if (aiFragment == null) {
                    aiFragment = (EDFlutterFragment) fragment;
                }else {
                    remPosterFragment = (EDFlutterFragment) fragment;
                }
            }
        }
        // The file and community fragments are flagged and put into the transaction.
        if (remFileFragment != null) {
            // Each restored file and community page is flagged through setRemoveState before it is
            // removed.
            remFileFragment.setRemoveState(true);
            transaction.remove(remFileFragment);
        }
        if (remCommunityFragment != null) {
            remCommunityFragment.setRemoveState(true);
            transaction.remove(remCommunityFragment);
        }
        if (aiFragment != null) {
            transaction.remove(aiFragment);
        }
        if (remPosterFragment != null) {
            transaction.remove(remPosterFragment);
        }
        // commitNow removes the restored pages synchronously, before the new instances are created
        // below. It also runs when nothing was found.
        transaction.commitNow();
        this.fragments.add(new PhoneGlobalFileFragment());
        this.fragments.add(new PhoneGlobalCommunityFragment());
        // Each flutter page is created with its route passed as both the first and second
        // argument, plus a separate key string.
        Fragment aiEditorFragment = EDFlutterHelper.createFragment("/edrawAi/aiHome",
                "/edrawAi/aiHome", "edrawAi");
        this.fragments.add(aiEditorFragment);
        Fragment posterFragment = EDFlutterHelper.createFragment("/poster/productions",
                "/poster/productions", "poster");
        this.fragments.add(posterFragment);
    }

    public void initSidebar() {
        // Top padding equals the status bar height, so the drawer content starts below the status
        // bar.
        binding.layoutMainPageSidebar.constraintDrawerRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(mainActivityContainer), 0, mainActivityContainer.getResources().getDimensionPixelSize(R.dimen.width_size_default_24));
        binding.layoutMainPageSidebar.progressBarMine.setBgColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.layoutMainPageSidebar.progressBarMine.setProgressColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_00C5A1));
        binding.layoutMainPageSidebar.progressBarMine.setHasProgressText(false);
        // Placeholder range until the first storage event arrives.
        binding.layoutMainPageSidebar.progressBarMine.setMaxProgress(10);
        binding.layoutMainPageSidebar.progressBarMine.setProgress(0);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves every clickable view and dispatches by view id. Tapping the
                // avatar or its text opens user info when logged in and asks for login otherwise.
                // Either way the drawer is closed.
                if (view.getId() == binding.layoutMainPageSidebar.ivUserAvatar.getId() ||
                        view.getId() == binding.layoutMainPageSidebar.tvUserAvatar.getId()
                ) {
                    if (LoginConst.getInstance().isLoggedIn()) {
                        // The file tab is selected before user info opens.
                        viewModel.setTabIndex(MainPageConst.FILE_INDEX);
                        mainActivityContainer.navigateTo(mainActivityContainer, GlobalUserInfoActivity.class, null);
                    } else {
                        mainActivityContainer.checkLogin();
                    }
                    binding.drawerLayout.closeDrawers();
                } else if (view.getId() == binding.layoutMainPageSidebar.constraintHomepage.getId()) {
                    if (LoginConst.getInstance().isLoggedIn()) {
                        // The launch input is not read by ShieldResultContract.createIntent. The
                        // result returns to the callback registered in attachContainer.
                        workLauncher.launch(true);
                    } else {
                        mainActivityContainer.checkLogin();
                    }
                    binding.drawerLayout.closeDrawers();
                } else if (view.getId() == binding.layoutMainPageSidebar.ivCheckIn.getId()) {
                    // Check-in leaves the drawer open, so the icon change shows right away.
                    awardSpacePoint();
                } else if (view.getId() == binding.layoutMainPageSidebar.tvSpaceExpansion.getId()) {
                    RouterManager.routeUrlWithSource(mainActivityContainer, "myapp://mindmaster.app/subscribe", "App-【云空间】非会员用户点击扩容");
                } else if (view.getId() == binding.layoutMainPageSidebar.tvMemberTo.getId()) {
                    // Users of the global package who are not subscribed and are in the A group of
                    // the activity config are routed to the jump URL of its first content entry.
                    // Everyone else goes to the subscribe route.
                    if (Device.getInstance().isGlobalPackage() && !SubscriptionUtils.isSubscribed() &&
                            ConfigBizHelper.getBlackFriendActivity() != null &&
                            ConfigBizHelper.getBlackFriendActivity().isTestA()) {
                        String url = ConfigBizHelper.getBlackFriendActivity().getContent().get(0).getJump_url();
                        RouterManager.routeUrlWithSource(mainActivityContainer, url, "App-【设置】点击设置A组");
                    } else {
                        RouterManager.routeUrlWithSource(mainActivityContainer, "myapp://mindmaster.app/subscribe", "App-【我的】开通超级会员尊享会员权益");
                    }
                } else if (view.getId() == binding.layoutMainPageSidebar.llDropbox.getId()) {
                    mainActivityContainer.navigateTo(mainActivityContainer, DropboxFileActivity.class, null);
                } else if (view.getId() == binding.layoutMainPageSidebar.llSetting.getId()) {
                    mainActivityContainer.navigateTo(mainActivityContainer, DocConfigActivity.class, null);
                } else if (view.getId() == binding.layoutMainPageSidebar.llFeedback.getId()) {
                    ConsultDialog consultDialog = ConsultDialog.newInstance();
                    consultDialog.show(mainActivityContainer.getSupportFragmentManager(), "ConsultDialog");
                } else if (view.getId() == binding.layoutMainPageSidebar.llGuide.getId()) {
                    //帮助文档
                    SystemUtil.openUrl(mainActivityContainer, mainActivityContainer.getString(com.melnoro.edbean.R.string.global_help_url));
                } else if (view.getId() == binding.layoutMainPageSidebar.llAbout.getId()) {
                    mainActivityContainer.navigateTo(mainActivityContainer, AboutV2Activity.class, null);
                } else if (view.getId() == binding.layoutMainPageSidebar.llEdrawDesktop.getId()) {
                    SystemUtil.openUrl(mainActivityContainer, mainActivityContainer.getString(com.melnoro.edbean.R.string.global_mindmaster_desktop_url));
                } else if (view.getId() == binding.layoutMainPageSidebar.llEdrawOnline.getId()) {
                    SystemUtil.openUrl(mainActivityContainer, mainActivityContainer.getString(com.melnoro.edbean.R.string.global_mindmaster_online_url));
                } else if (view.getId() == binding.layoutMainPageSidebar.llEdrawMax.getId()) {
                    SystemUtil.openUrl(mainActivityContainer, mainActivityContainer.getString(com.melnoro.edbean.R.string.global_edrawmax_url));
                } else if (view.getId() == binding.layoutMainPageContent.linearTabFile.getId()) {
                    // The file, AI and poster tabs each require login first and then storage
                    // permission, and they stop at the first check that fails. The community tab
                    // has no gate.
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    } else if (!EDPermissionChecker.isPermissionGranted(mainActivityContainer, EDPermissionChecker.getNoPermission())) {
                        mainActivityContainer.checkStoragePermission();
                        return;
                    }
                    // The pager is not moved here. The tab-index observer in bindViewModels moves
                    // it.
                    viewModel.setTabIndex(MainPageConst.FILE_INDEX);
                } else if (view.getId() == binding.layoutMainPageContent.linearTabCommunity.getId()) {
                    viewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);

                } else if (view.getId() == binding.layoutMainPageContent.linearTabAi.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    } else if (!EDPermissionChecker.isPermissionGranted(mainActivityContainer, EDPermissionChecker.getNoPermission())) {
                        mainActivityContainer.checkStoragePermission();
                        return;
                    }

                    viewModel.setTabIndex(MainPageConst.AI_INDEX);
                } else if (view.getId() == binding.layoutMainPageContent.linearTabPoster.getId()) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        mainActivityContainer.checkLogin();
                        return;
                    } else if (!EDPermissionChecker.isPermissionGranted(mainActivityContainer, EDPermissionChecker.getNoPermission())) {
                        mainActivityContainer.checkStoragePermission();
                        return;
                    }
                    viewModel.setTabIndex(MainPageConst.POSTER_INDEX);
                }
            }
        };

        binding.layoutMainPageSidebar.constraintHomepage.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.ivUserAvatar.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.tvUserAvatar.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.ivCheckIn.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.tvSpaceExpansion.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.tvMemberTo.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llDropbox.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llSetting.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llFeedback.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llGuide.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llAbout.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llEdrawDesktop.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llEdrawOnline.setOnClickListener(clickListener);
        binding.layoutMainPageSidebar.llEdrawMax.setOnClickListener(clickListener);

        binding.layoutMainPageContent.linearTabFile.setOnClickListener(clickListener);
        binding.layoutMainPageContent.linearTabCommunity.setOnClickListener(clickListener);
        binding.layoutMainPageContent.linearTabAi.setOnClickListener(clickListener);
        binding.layoutMainPageContent.linearTabPoster.setOnClickListener(clickListener);

        // Fills the sidebar once at creation, before any observer has fired.
        refreshMemberInfo();
        syncUserInfoAsync();

        // Once the poster tab has been selected, updateTabIcons stores this flag, so its new badge
        // stays hidden on later launches.
        boolean isClick = (Boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),"tab_poster_click_flag", false);
        if (isClick) {
            binding.layoutMainPageContent.ivTabTagNew.setVisibility(View.GONE);
        }
    }

    public void initViewPager() {
        // Pager state saving is off, because initFragments rebuilds the pages itself on every
        // creation.
        binding.layoutMainPageContent.viewPagerMain.setSaveEnabled(false);
        MainAdapter mainAdapter = new MainAdapter(mainActivityContainer, fragments);
        binding.layoutMainPageContent.viewPagerMain.setAdapter(mainAdapter);
        // Keeps every page alive offscreen. With four pages the limit is 3.
        binding.layoutMainPageContent.viewPagerMain.setOffscreenPageLimit(fragments.size() - 1);
        // Swiping is off, so pages change only through tab clicks that go via the view model.
        binding.layoutMainPageContent.viewPagerMain.setUserInputEnabled(false);
        binding.layoutMainPageContent.viewPagerMain.setSaveEnabled(false);
        binding.layoutMainPageContent.viewPagerMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stores the page and repaints the tab bar for it. This also covers the first page
                // the adapter shows.
                tabIndex = position;
                updateTabIcons(tabIndex);
            }
        });
    }

    public void refreshUserAvatar() {
        if (LoginConst.getInstance().isLoggedIn()) {
            // When logged in, both the image and the text avatar views are passed, and AppConfig
            // picks which one to fill. When logged out, the default head image is shown and the
            // text view is hidden.
            AppConfig.getInstance().loadAvatarOrDefault(binding.layoutMainPageSidebar.ivUserAvatar, binding.layoutMainPageSidebar.tvUserAvatar);
        } else {
            binding.layoutMainPageSidebar.ivUserAvatar.setImageResource(R.drawable.icon_head);
            binding.layoutMainPageSidebar.ivUserAvatar.setVisibility(View.VISIBLE);
            binding.layoutMainPageSidebar.tvUserAvatar.setVisibility(View.GONE);
        }
    }


    public void refreshFileFragments() {
        // Flags every file page held by the FragmentManager without removing it.
        List<Fragment> fragments = mainActivityContainer.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PhoneGlobalFileFragment) {
                ((PhoneGlobalFileFragment) fragment).setRemoveState(true);
            }
        }
    }

    public void updateTabIcons(int index) {
        // Each of the four tabs shows a pressed icon and highlight color only when its index
        // matches. Every other tab shows the normal icon and grey text.
        binding.layoutMainPageContent.ivTabFile.setImageResource(index == MainPageConst.FILE_INDEX ? R.mipmap.home_ic_file_pressed : R.mipmap.home_ic_file_normal);
        binding.layoutMainPageContent.ivTabCommunity.setImageResource(index == MainPageConst.COMMUNITY_INDEX ? R.mipmap.home_ic_community_pressed : R.mipmap.home_ic_community_normal);
        binding.layoutMainPageContent.ivTabAi.setImageResource(index == MainPageConst.AI_INDEX ? R.mipmap.home_ic_ai_pressed : R.mipmap.home_ic_ai_normal);
        binding.layoutMainPageContent.ivTabPoster.setImageResource(index == MainPageConst.POSTER_INDEX ? R.mipmap.home_ic_poster_pressed : R.mipmap.home_ic_poster_normal);

        binding.layoutMainPageContent.tvTabFile.setTextColor(AppConfig.getColor(index == MainPageConst.FILE_INDEX ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_919191));
        binding.layoutMainPageContent.tvTabCommunity.setTextColor(AppConfig.getColor(index == MainPageConst.COMMUNITY_INDEX ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_919191));
        binding.layoutMainPageContent.tvTabAi.setTextColor(AppConfig.getColor(index == MainPageConst.AI_INDEX ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_919191));
        binding.layoutMainPageContent.tvTabPoster.setTextColor(AppConfig.getColor(index == MainPageConst.POSTER_INDEX ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_919191));
        // Selecting the poster tab hides its new badge and stores the flag that initSidebar checks
        // on later launches.
        if (index == MainPageConst.POSTER_INDEX) {
            binding.layoutMainPageContent.ivTabTagNew.setVisibility(View.GONE);
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),"tab_poster_click_flag", true);
        }
    }

    public void initLoadingAnimator() {
        // The fade runs from the frame's current alpha to 0 with an accelerating curve.
        loadFadeOutAnimator = ObjectAnimator.ofFloat(binding.layoutMainPageContent.frameLoading, View.ALPHA, 0f);
        loadFadeOutAnimator.setDuration(150);
        loadFadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        loadFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.layoutMainPageContent.frameLoading.setVisibility(View.GONE);
                // Alpha is restored after hiding, so the next time the frame is shown it is
                // opaque.
                binding.layoutMainPageContent.frameLoading.setAlpha(1f);
            }
        });
    }

    public final void updateActivityMask() {
        // The mask shows only for a logged-in user of the global package who is not subscribed,
        // when the activity config exists and is in the A group. It then loads the first image URL
        // of the first content entry. In every other case the mask is hidden.
        ConfigBlackFridayData configBlackFridayData = ConfigBizHelper.getBlackFriendActivity();
        //黑五活动 黑五蒙层
        if (LoginConst.getInstance().isLoggedIn() && Device.getInstance().isGlobalPackage() &&
                !SubscriptionUtils.isSubscribed() && !SubscriptionUtils.isSubscribed() && configBlackFridayData != null
                && configBlackFridayData.isTestA()) {
            binding.layoutMainPageSidebar.ivActivityMask.setVisibility(View.VISIBLE);
            ImageLoader.loadPicassoImage(mainActivityContainer, configBlackFridayData.getContent().get(0).getImg_url().get(0), binding.layoutMainPageSidebar.ivActivityMask);
        } else {
            binding.layoutMainPageSidebar.ivActivityMask.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so it can read mainActivityContainer for preferences and for the Intent
     * target.
     */
    public class ShieldResultContract extends ActivityResultContract<Boolean, Integer> {
        @Override
        public Intent createIntent(Context context, Boolean input) {
            // The follow record is built from the logged-in user id, the community counts and the
            // stored avatar and nickname preferences, each of which defaults to an empty string.
            EDFollow edFollow = new EDFollow();
            edFollow.setUserId(LoginConst.getInstance().getUserId());
            edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
            edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
            edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(mainActivityContainer, "avatar_url", ""));
            edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(mainActivityContainer, "avatar", ""));
            edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(mainActivityContainer, "nick_name", ""));
            edFollow.setFocuser("focuser");

            // The global package opens GlobalHomePageActivity and any other package opens
            // HomePageActivity.
            Intent intent = new Intent(mainActivityContainer, Device.getInstance().isGlobalPackage() ? GlobalHomePageActivity.class : HomePageActivity.class);
            intent.putExtra("edFollow", edFollow);
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            // Returns null when no data came back and 0 when the "shieldType" extra is absent. The
            // callback ignores both.
            if (intent == null) return null;
            return intent.getIntExtra("shieldType", 0);
        }
    }
}
