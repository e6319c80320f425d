/*
 * Builds a tablet account page: a panel of membership, storage, check-in and menu entries, and a
 * ViewPager2 that shows the chosen entry's page beside it while the device reports multi mode.
 * Panel clicks reach onClick, which opens a route, dialog or browser, or calls selectTab.
 * selectTab then switches the pager, routes to a configured product URL, or starts
 * MineContentActivity when the pager is not in use. refreshVipInfo redraws the member card from
 * stored preferences, and LiveData observers on two activity-scoped view models and a LiveDataBus
 * keep the storage bar, check-in icon and banners current. The chosen page index lives both in
 * saved state and in MineViewModel.
 */
package com.melnoro.mindmaster.view.app_view.mine;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.edbean.event.EUser;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.userinfo.StorageData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBlackFridayData;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentMineTabletBinding;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.coupon.DiscountFragment2;
import com.melnoro.mindmaster.view.app_view.mine.notify.NotifyFragment;
import com.melnoro.mindmaster.view.app_view.mine.presenter.CheckInPresenter;
import com.melnoro.mindmaster.view.app_view.mine.redeem.RedeemFragment;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskFragment;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.GetPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.MineUserFragment;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.SpaceSizePresenter;
import com.melnoro.mindmaster.view.app_view.other.AboutFragment;
import com.melnoro.mindmaster.view.app_view.other.MyWalletFragment;
import com.melnoro.mindmaster.view.app_view.other.WebContentFragment;
import com.melnoro.mindmaster.view.app_view.setting.ConsultDialog;
import com.melnoro.mindmaster.view.app_view.setting.UniversalSetFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener. onClick tells the clicked view apart by comparing view ids with
 * the binding's views, so any newly bound clickable view needs both a setOnClickListener(this)
 * call in onCreateView or initViews and a matching branch in onClick.
 */
public class TabletMineFragment extends BaseMineFragment implements View.OnClickListener {

    FragmentMineTabletBinding binding;
    /**
     * Maps a page index to the fragment shown at that pager position. setupTabs rebuilds it each
     * time the view is created, and FragmentAdapter reads it directly, so the keys double as
     * ViewPager2 positions.
     */
    private Map<Integer, Fragment> fragments;
    /**
     * Index of the page the pager shows, or -1 when none is selected. selectTab writes it,
     * onSaveInstanceState saves it, and onCreateView reads it back before setupTabs applies it.
     */
    private int tabIndex = -1;
    private MainViewModel mainViewModel;
    private MineViewModel mineViewModel;
    public static String TabMineIndex = "tab_mine_index";
    private boolean fuser = false;
    /**
     * Kept in a field so that the same observer instance is attached to mineViewModel.tabSelect in
     * initListeners. Any index posted there is handled like a panel click, with no smooth scroll.
     */
    private Observer<Integer> selectTabObserver = i -> onTabSelected(i);


    private void onTabSelected(Integer i) {
        selectTab(i, false);
    }

    /**
     * The user argument is not read. Every user-info bus event recomputes the subscribed flag, and
     * the observer on getSubscription in initListeners then redraws the card through
     * onLoginStateChanged.
     */
    private void updateSubscriptionState(MMUser user) {
        mainViewModel.getSubscription().setValue(SubscriptionUtils.isSubscribed());
    }

    /**
     * The event payload is ignored. Any storage change asks spaceSizePresenter for fresh numbers,
     * which then arrive through the spaceEvent observer in initListeners.
     */
    private void onStorageChanged(StorageData event) {
        mineViewModel.spaceSizePresenter.updateSpaceEvent();
    }

    /**
     * Posting to clBanner defers the binding until the banner view has been laid out. The callback
     * gives OperationHelper this fragment as host, clBanner for banner type 4 and the root view
     * for every other type.
     */
    private void onOperationChanged(Map map) {
        binding.mineContent.clBanner.post(() -> {
            OperationHelper.bindBanners(new OperationHelper.IAttachedViewCallback() {
                @Override
                public Object getHost() {
                    return TabletMineFragment.this;
                }

                @Override
                public View getBannerView(int type) {
                    if (type == 4) {
                        return binding.mineContent.clBanner;
                    }
                    return binding.getRoot();
                }
            }, map);
        });
    }

    /**
     * Called each time the subscription LiveData changes, despite its name, so the card and the
     * promo banner follow the subscribed state set in updateSubscriptionState.
     */
    private void onLoginStateChanged(Boolean login) {
        refreshVipInfo(LoginConst.getInstance().getCurrUser());
        refreshBlackFridayBanner();
    }

    private void updateCheckInIcon(Boolean checkIn) {
        binding.mineContent.ivCheckIn.setImageResource(checkIn ? R.drawable.vector_had_check_up : R.drawable.vector_no_check_up);
    }

    /**
     * The branches are tested in order, and the first id that matches wins. Page entries map to
     * fixed pager indices: 0 user, 2 coupon, 3 redeem, 4 task, 5 message, 6 settings, 7 about, 8
     * to 10 product links, 11 wallet and 12 space recharge.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.mineContent.ivCheckIn.getId()) {
            // Nothing is sent without a network. Global builds ask mainViewModel for points, and
            // the other builds go through checkInPresenter. In those other builds the tip text
            // passed along depends on the use_fuser preference.
            if (!checkNetwork()) return;
            if (Device.getInstance().isGlobalPackage()) {
                mainViewModel.requestGetPoint(getLoginType(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.check_point_add_space));
            } else {
                boolean fuse = (boolean) SharedPreferenceUtil.getDefaultPreference(requireContext(), "use_fuser", false);
                String tip = fuse ? getString(com.melnoro.edbean.R.string.check_point_add_space) : getString(com.melnoro.edbean.R.string.check_point);
                mineViewModel.checkInPresenter.requestCheckIn(getLoginType(), tip);
            }
        } else if (v.getId() == binding.mineContent.clUserVip.getId()) {
            // A local that shadows the field, read fresh from preferences. It picks the "1" or "0"
            // argument for the privilege page.
            boolean fuser = (boolean) SharedPreferenceUtil.getDefaultPreference(requireContext(), "use_fuser", false);
            SubscriptionUtils.openMemberPrivilegePage(requireActivity(), fuser ? "1" : "0");
        } else if (v.getId() == binding.mineContent.llVipRefuel.getId()) {
            // no action for this view
        } else if (v.getId() == binding.mineContent.tvOpenVipNow.getId() || v.getId() == binding.mineContent.constraintOpenVip.getId()) {
            // Global builds route a user who is not subscribed to the first content item's jump
            // URL when the activity config exists and is in test group A. All other cases go to
            // the fixed subscribe route. Both routes carry a source label for statistics.
            if (Device.getInstance().isGlobalPackage() && !SubscriptionUtils.isSubscribed() && ConfigBizHelper.getBlackFriendActivity() != null && ConfigBizHelper.getBlackFriendActivity().isTestA()) {
                RouterManager.routeUrlWithSource(getActivity(), ConfigBizHelper.getBlackFriendActivity().getContent().get(0).getJump_url(), "App-\u3010\u8bbe\u7f6e\u3011\u70b9\u51fb\u8bbe\u7f6eA\u7ec4");
            } else {
                RouterManager.routeUrlWithSource(getActivity(), "myapp://mindmaster.app/subscribe", "App-\u3010\u6211\u7684\u3011\u5f00\u901a\u8d85\u7ea7\u4f1a\u5458\u5c0a\u4eab\u4f1a\u5458\u6743\u76ca");
            }
        } else if (v.getId() == binding.mineContent.constraintMineMember.getId()) {
            // no action for this view
        } else if (v.getId() == binding.mineContent.tvExclusiveSpace.getId()) {
            // This reads the field, not a preference, and the shown code never sets that field to
            // true. The expand-space entry therefore takes the else path: it reports the exposure
            // and opens the VIP page with the same source label.
            if (fuser) {
                selectTab(12, false);
            } else {
                StatisticsAppEvent.reportBuyNowExpose("App-\u3010\u4e91\u7a7a\u95f4\u3011\u975e\u4f1a\u5458\u7528\u6237\u70b9\u51fb\u6269\u5bb9");
                middleWare.openVipPage(getActivity(), "", "App-\u3010\u4e91\u7a7a\u95f4\u3011\u975e\u4f1a\u5458\u7528\u6237\u70b9\u51fb\u6269\u5bb9", "");
            }
        } else if (v.getId() == binding.mineContent.constraintCouponTab.getId()) {
            selectTab(2, false);
        } else if (v.getId() == binding.mineContent.constraintTaskTab.getId()) {
            selectTab(4, false);
        } else if (v.getId() == binding.mineContent.constraintRedeemTab.getId()) {
            selectTab(3, false);
        } else if (v.getId() == binding.mineContent.constraintMessageTab.getId()) {
            selectTab(5, false);
        } else if (v.getId() == binding.mineContent.constraintSetting.getId()) {
            selectTab(6, false);
        } else if (v.getId() == binding.mineContent.constraintHelpCenter.getId()) {
            openHelpCenter();
        } else if (v.getId() == binding.mineContent.constraintContact.getId()) {
            showConsultDialog();
        } else if (v.getId() == binding.mineContent.constraintAbout.getId()) {
            selectTab(7, false);
        } else if (v.getId() == binding.mineContent.constraintMmPc.getId()) {
            selectTab(8, false);
        } else if (v.getId() == binding.mineContent.constraintMmWeb.getId()) {
            selectTab(9, false);
        } else if (v.getId() == binding.mineContent.constraintMmMax.getId()) {
            selectTab(10, false);
        } else if (v.getId() == binding.mineContent.tvMineName.getId()) {
            selectTab(0, false);
        } else if (v.getId() == binding.mineContent.constraintWallet.getId()) {
            selectTab(11, false);
        } else if (v.getId() == binding.mineContent.clPrivacyPolicy.getId()) {
            // The privacy URL is a localized string chosen by build type. It opens through
            // RouterManager with the privacy-policy title.
            String privacyUrl;
            if (Device.getInstance().isGlobalPackage())
                privacyUrl = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.global_privacy_url);
            else
                privacyUrl = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cn_privacy_url);
            RouterManager.routeAction(getActivity(), ActionData.newBuilder().withUrl(privacyUrl).withTitle(getString(com.melnoro.edbean.R.string.tip_privacy_policy)).build());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A saved bundle wins over the view model. With no bundle, the index comes from
        // MineViewModel, which is scoped to the activity and is written by selectTab.
        // mineViewModel must therefore already be set by onFragmentCreated.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("tabIndex", -1);
        } else {
            // The main screen restores no fragment state and builds a new Mine page when it is
            // created again (the dark theme switched), so the page shown is kept by the activity.
            tabIndex = mineViewModel.tabIndex;
        }
        binding = FragmentMineTabletBinding.inflate(inflater, container, false);
        binding.mineContent.ivCheckIn.setOnClickListener(this);
        binding.mineContent.constraintMineMember.setOnClickListener(this);
        binding.mineContent.tvOpenVipNow.setOnClickListener(this);
        binding.mineContent.constraintOpenVip.setOnClickListener(this);
        binding.mineContent.tvExclusiveSpace.setOnClickListener(this);
        binding.mineContent.clUserVip.setOnClickListener(this);
        binding.mineContent.llVipRefuel.setOnClickListener(this);
        binding.mineContent.constraintCouponTab.setOnClickListener(this);
        binding.mineContent.constraintRedeemTab.setOnClickListener(this);
        binding.mineContent.constraintTaskTab.setOnClickListener(this);
        binding.mineContent.constraintMessageTab.setOnClickListener(this);
        // Global builds hide the coupon, redeem, task and message entries, and the wallet entry
        // below. Their click listeners are still attached, but a view that is gone cannot be
        // clicked.
        binding.mineContent.constraintCouponTab.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.mineContent.constraintRedeemTab.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.mineContent.constraintTaskTab.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.mineContent.constraintMessageTab.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.mineContent.constraintSetting.setOnClickListener(this);
        binding.mineContent.constraintHelpCenter.setOnClickListener(this);
        binding.mineContent.constraintContact.setOnClickListener(this);
        binding.mineContent.constraintAbout.setOnClickListener(this);
        binding.mineContent.constraintMmPc.setOnClickListener(this);
        binding.mineContent.constraintMmWeb.setOnClickListener(this);
        binding.mineContent.constraintMmMax.setOnClickListener(this);
        binding.mineContent.clPrivacyPolicy.setOnClickListener(this);
        binding.mineContent.constraintWallet.setOnClickListener(this);

        binding.mineContent.constraintWallet.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);

        // The same four labels show different localized strings for global and non-global builds.
        // For example, the contact entry reads as a user guide in global builds.
        binding.mineContent.tvContact.setText(AppConfig.getLocalizedString(Device.getInstance().isGlobalPackage() ? com.melnoro.edbean.R.string.tip_user_guide : com.melnoro.edbean.R.string.tip_contact_us));
        binding.mineContent.tvAboutApp.setText(AppConfig.getLocalizedString(Device.getInstance().isGlobalPackage() ? com.melnoro.edbean.R.string.tip_about_edrawmind : com.melnoro.edbean.R.string.tip_about_phone));
        binding.mineContent.tvProductEdrawmindPc.setText(AppConfig.getLocalizedString(Device.getInstance().isGlobalPackage() ? com.melnoro.edbean.R.string.tip_mindmaster_desktop : com.melnoro.edbean.R.string.tip_mindmaster_desktop_tablet));
        binding.mineContent.tvProductEdrawmindOnline.setText(AppConfig.getLocalizedString(Device.getInstance().isGlobalPackage() ? com.melnoro.edbean.R.string.tip_mindmaster_online : com.melnoro.edbean.R.string.tip_mindmaster_online_tablet));
        // Global builds swap the compact VIP row for the member card. They re-anchor the space
        // card's top to the member card's bottom so that it sits under the card that is now
        // visible.
        if (Device.getInstance().isGlobalPackage()) {
            binding.mineContent.constraintUserVip.setVisibility(View.GONE);
            binding.mineContent.cardMember.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.mineContent.cardSpace.getLayoutParams();
            layoutParams.topToBottom = binding.mineContent.cardMember.getId();
            binding.mineContent.tvHelerCenter.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_guide));
        } else {
            binding.mineContent.constraintUserVip.setVisibility(View.VISIBLE);
            binding.mineContent.cardMember.setVisibility(View.GONE);
        }
        // Order matters. initViews sets up the panel and promo links, setupTabs needs the
        // binding's pager, and refreshVipInfo fills the card last, once the views it writes exist.
        initViews();
        setupTabs();
        refreshVipInfo(LoginConst.getInstance().getCurrUser());

        return binding.getRoot();
    }

    @Override
    public void initData() {
        // These observers live on the fragment's lifecycle rather than the view's. Neither handler
        // touches the binding, so they can run while no view exists.
        LiveDataBus.getInstance().with("bus_key_user_info_change", MMUser.class).observeEvent(this, this::updateSubscriptionState);
        LiveDataBus.getInstance().with("bus_key_storage_change", StorageData.class).observeEvent(this, this::onStorageChanged);
    }

    @Override
    public void initListeners() {
        // Everything here uses the view lifecycle owner, so each observer is removed when the view
        // is destroyed and can safely write to the binding.
        mineViewModel.tabSelect.observe(getViewLifecycleOwner(), selectTabObserver);
        mainViewModel.operationPresenter.getOperationLiveData().observe(getViewLifecycleOwner(), this::onOperationChanged);
        AppConfig.getInstance().getAppViewModel().isLogin.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean login) {
                refreshVipInfo(LoginConst.getInstance().getCurrUser());
            }
        });
        // Only a successful user-info fetch redraws the card. A failed fetch leaves the current
        // display as it is.
        mainViewModel.minePresenter.getUserModel().getObtainUserInfoEvent().observe(getViewLifecycleOwner(), new Observer<EUser.ObtainUserInfoEvent>() {
            @Override
            public void onChanged(EUser.ObtainUserInfoEvent event) {
                if (event.isSuccess())
                    refreshVipInfo(LoginConst.getInstance().getCurrUser());
            }
        });
        mainViewModel.getSubscription().observe(getViewLifecycleOwner(), this::onLoginStateChanged);

        mineViewModel.checkInPresenter.getHadCheckIn().observe(getViewLifecycleOwner(), this::updateCheckInIcon);
        mineViewModel.checkInPresenter.getCheckIn().observe(getViewLifecycleOwner(), this::onCheckInResult);
        // Copies the presenter's numbers into the panel: the ratio text, then the used amount as
        // progress, then the maximum.
        mineViewModel.spaceSizePresenter.spaceEvent.observe(getViewLifecycleOwner(), new Observer<SpaceSizePresenter.SpaceEvent>() {
            @Override
            public void onChanged(SpaceSizePresenter.SpaceEvent event) {
                binding.mineContent.tvSpaceNum.setText(event.spaceRatio);
                binding.mineContent.progressBarMine.setProgress(event.useStorage);
                binding.mineContent.progressBarMine.setMaxProgress(event.maxStorage);
            }
        });
        // A successful product-URL fetch re-runs refreshPromoLinks, so that product entries whose
        // URL was empty can now appear.
        mainViewModel.minePresenter.getDeviceModel().getProductUrlEvent().observe(getViewLifecycleOwner(), new Observer<EDevice.ProductUrlEvent>() {
            @Override
            public void onChanged(EDevice.ProductUrlEvent event) {
                if (event.isSuccess()) {
                    refreshPromoVisibility(TabletMineFragment.this);
                }
            }
        });

        // On success it refreshes storage and re-queries the check-in state, then toasts the
        // server message or a default "checked in" text. On failure it toasts only when the server
        // sent a message.
        mainViewModel.getPointPresenter.checkIn.observe(getViewLifecycleOwner(), new Observer<GetPointPresenter.CheckInEvent>() {
            @Override
            public void onChanged(GetPointPresenter.CheckInEvent event) {
                if (event.isCheck()) {
                    getMineViewModel(TabletMineFragment.this).spaceSizePresenter.updateSpaceEvent();
                    getMineViewModel(TabletMineFragment.this).checkInPresenter.queryHadCheckIn();
                    ToastUtils.showToast(getContext(), !TextUtils.isEmpty(event.getMsg()) ? event.getMsg() : AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_has_check_in), true);
                } else {
                    if (!TextUtils.isEmpty(event.getMsg()))
                        ToastUtils.showToast(getContext(), event.getMsg(), false);
                }
            }
        });

        LiveDataBus.getInstance().with("bus_key_black_friend_activity", Boolean.class).observeEvent(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The bus may deliver off the main thread, so the banner refresh is moved onto it.
                runOnMainThread(() -> refreshBlackFridayEntry(TabletMineFragment.this));
            }
        });

        // The mine data request is issued only after every observer above is attached.
        mainViewModel.minePresenter.requestMineData();
    }

    /**
     * Sets the icon straight from the event, then refreshes storage, since a check-in can change
     * the space. A non-empty message is shown as an error.
     */
    private void onCheckInResult(CheckInPresenter.CheckInEvent checkInEvent) {
        binding.mineContent.ivCheckIn.setImageResource(checkInEvent.isCheckedIn() ? R.drawable.vector_had_check_up : R.drawable.vector_no_check_up);
        mineViewModel.spaceSizePresenter.updateSpaceEvent();
        if (!TextUtils.isEmpty(checkInEvent.getMsg())) showError(checkInEvent.getMsg());
    }

    public final void initViews() {
        // The top padding equals the status bar height, so the panel content starts below it.
        binding.mineContent.layoutUserSelection.setPadding(0, DeviceInfoUtils.getStatusBarHeight(getAppContext()), 0, getResources().getDimensionPixelSize(R.dimen.width_size_default_24));
        binding.mineContent.tvMineName.setOnClickListener(this);
        binding.mineContent.progressBarMine.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.mineContent.progressBarMine.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_default));
        binding.mineContent.progressBarMine.setHasProgressText(false);
        // Placeholder values: max 10 and progress 0. The spaceEvent observer replaces both once
        // real numbers arrive.
        binding.mineContent.progressBarMine.setMaxProgress(10);
        binding.mineContent.progressBarMine.setProgress(0);
        binding.mineContent.tvPersonCenter.setOnClickListener(v -> onPersonCenterClick(v));
        binding.mineContent.tvPersonCenter.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        refreshPromoLinks();
    }


    private void onPersonCenterClick(View v) {
        openPersonalHomePage();
    }

    /**
     * Both view models come from the activity's provider. The pages and the activity therefore
     * share them, and the index in MineViewModel outlives this fragment's view.
     */
    @Override
    public void onFragmentCreated() {
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        mineViewModel = new ViewModelProvider(requireActivity()).get(MineViewModel.class);
    }

    /**
     * Runs on every view creation. It first removes any child fragments of the page types that are
     * still held by the child fragment manager, then builds a new page map, adapter and pager, and
     * finally picks the starting page.
     */
    public final void setupTabs() {
        List<Fragment> fl = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        int index = fl.size() - 1;
        // Walks the list from the end. Each fragment that matches one of the page types is
        // removed, and other child fragments, such as an open ConsultDialog, are kept.
        while (index > -1) {
            boolean i = false;
            if (fl.get(index) instanceof MineUserFragment) {
                i = true;
            }
            if (fl.get(index) instanceof DiscountFragment2) {
                i = true;
            }
            if (fl.get(index) instanceof RedeemFragment) {
                i = true;
            }
            if (fl.get(index) instanceof TaskFragment) {
                i = true;
            }
            if (fl.get(index) instanceof NotifyFragment) {
                i = true;
            }
            if (fl.get(index) instanceof AboutFragment) {
                i = true;
            }
            if (fl.get(index) instanceof WebContentFragment) {
                i = true;
            }
            if (fl.get(index) instanceof UniversalSetFragment || fl.get(index) instanceof MyWalletFragment) {
                i = true;
            }
            if (i) transaction.remove(fl.get(index));
            index--;
        }
        transaction.commit();

        fragments = new HashMap<>();
        fragments.put(0, MineUserFragment.newInstance(false));

        // Only tablets get pages 1 to 11. Key 1 is an empty placeholder Fragment and there is no
        // page 12. On other devices the map holds only page 0, so getItemCount is 1.
        if (Device.getInstance().isTablet()) {
            fragments.put(1, new Fragment());
            fragments.put(2, DiscountFragment2.newInstance(false));
            fragments.put(3, RedeemFragment.newInstance(false));
            fragments.put(4, TaskFragment.newInstance(false));
            fragments.put(5, NotifyFragment.newInstance(false));
            fragments.put(7, new AboutFragment());
            fragments.put(8, new WebContentFragment());
            fragments.put(9, new WebContentFragment());
            fragments.put(10, new WebContentFragment());
            fragments.put(6, new UniversalSetFragment());
            fragments.put(11, new MyWalletFragment());
        }

        FragmentAdapter fragmentAdapter = new FragmentAdapter(fragments, this);
        binding.viewpagerUser.setAdapter(fragmentAdapter);
        // Swiping is off, so pages change only through selectTab. Turning off state saving stops
        // the pager from restoring its own page and leaves the choice to tabIndex.
        binding.viewpagerUser.setUserInputEnabled(false);
        binding.viewpagerUser.setSaveEnabled(false);
        // The limit equals the page count, so every page stays created once it has been built.
        // With the tablet map this is 12.
        binding.viewpagerUser.setOffscreenPageLimit(fragments.size());
        // Any positive stored value is folded to 1 and anything else to 0, so the branch below
        // only checks for a non-zero value.
        int shouldUpdateLang = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "should_update_lang", 0);
        if (shouldUpdateLang > 0) {
            shouldUpdateLang = 1;
        } else {
            shouldUpdateLang = 0;
        }
        boolean isTab = Device.getInstance().isAppMultiMode();
        binding.viewpagerUser.setVisibility(isTab ? View.VISIBLE : View.GONE);
        // In a global build with the language flag set, the flag is cleared and the pager opens on
        // settings page 6. Otherwise multi mode defaults to page 0 when nothing was restored, and
        // other modes force -1, which selectTab ignores.
        if (Device.getInstance().isGlobalPackage() && shouldUpdateLang != 0) {
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "should_update_lang", 0);
            tabIndex = 6;
        } else {
            if (isTab && tabIndex < 0) tabIndex = 0;
            if (!isTab) tabIndex = -1;
        }
        selectTab(tabIndex, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter releases the pager's hold on the page fragments when the fragment
        // is destroyed.
        if (binding != null) binding.viewpagerUser.setAdapter(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * Returns early when the fragment is detached. Either static flag in LoginConst triggers both
     * the subscription request and the user-info request, then both flags are cleared.
     * selectTab(12) sets subscriptionInfo before opening the recharge page, so returning from it
     * refetches.
     */
    public void refreshOnResume() {
        if (getContext() == null) return;
        refreshVipInfo(LoginConst.getInstance().getCurrUser());
        if (LoginConst.subscriptionInfo || LoginConst.updateUserInfo) {
            mainViewModel.minePresenter.requestSubscriptionInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            mainViewModel.minePresenter.requestUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            LoginConst.subscriptionInfo = false;
            LoginConst.updateUserInfo = false;
        }
    }

    public static void refreshPromoVisibility(TabletMineFragment tabletMineFragment) {
        tabletMineFragment.refreshPromoLinks();
    }

    public final void openPersonalHomePage() {
        // Repeated fast taps and a missing activity are ignored.
        if (SystemUtil.isFastClick()) return;
        if (getActivity() == null) return;
        if (LoginConst.getInstance().isLoggedIn()) {
            // Builds the follow object from the logged-in user id, the community fan and work
            // counts, and the avatar and nickname stored in preferences. Global and non-global
            // builds open different home-page activities.
            EDFollow edFollow = new EDFollow();
            edFollow.setUserId(LoginConst.getInstance().getUserId());
            edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
            edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
            edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", ""));
            edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar", ""));
            edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
            edFollow.setFocuser("focuser");
            Intent intent = new Intent(getActivity(), Device.getInstance().isGlobalPackage() ? GlobalHomePageActivity.class : HomePageActivity.class);
            intent.putExtra("edFollow", edFollow);
            startActivity(intent);
        } else {
            launchLogin();
        }
    }

    /**
     * Before a fixed timestamp, the three product entries stay hidden and nothing else runs. After
     * it, PC and web are shown, "max" only in global builds, and then any entry whose configured
     * URL is empty is hidden. For example, a global build with an empty url_max hides only the max
     * entry.
     */
    public final void refreshPromoLinks() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date desDate = format.parse("2023-02-11 12:00:00");
            if (desDate != null) {
                Date currDate = new Date();
                if (currDate.before(desDate)) {
                    binding.mineContent.constraintMmPc.setVisibility(View.GONE);
                    binding.mineContent.constraintMmWeb.setVisibility(View.GONE);
                    binding.mineContent.constraintMmMax.setVisibility(View.GONE);
                    return;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        binding.mineContent.constraintMmPc.setVisibility(View.VISIBLE);
        binding.mineContent.constraintMmWeb.setVisibility(View.VISIBLE);
        binding.mineContent.constraintMmMax.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        String edMasterPc = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_pc", "");
        String edMaster = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_online", "");
        String edMax = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_max", "");
        boolean pcNone = TextUtils.isEmpty(edMasterPc);
        boolean onlineNone = TextUtils.isEmpty(edMaster);
        boolean maxNone = TextUtils.isEmpty(edMax);
        if (pcNone) binding.mineContent.constraintMmPc.setVisibility(View.GONE);
        if (onlineNone) binding.mineContent.constraintMmWeb.setVisibility(View.GONE);
        if (maxNone) binding.mineContent.constraintMmMax.setVisibility(View.GONE);
    }

    public static void refreshMineUser(TabletMineFragment tabletMineFragment, MMUser currUser) {
        tabletMineFragment.refreshVipInfo(currUser);
    }

    /**
     * Draws the member card in one of three states. The use_fuser preference comes first, then a
     * subscription level above 0, then the free state. It then sets the shared titles, the
     * nickname, and the storage and check-in queries. The currUser argument is not read, because
     * every value comes from preferences and SubscriptionUtils.
     */
    public final void refreshVipInfo(MMUser currUser) {
        boolean fuser = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false);
        boolean noteFuser = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_note_fuser", false);
        boolean memberActive = SubscriptionUtils.isMemberActive();
        boolean fullActive = SubscriptionUtils.isFullyActive();
        int subscriptionLevel = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        String endTimer = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", "");

        int subscriptionRefuel = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription_refuel", 0);
        String refuelEndTimer = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_member_refuel_end_timer", "");

        // The guidelines narrow the title to the middle of the card. The expiry line shows the
        // number of registration days, and the expand-space entry is hidden.
        if (fuser) {
            binding.mineContent.tvOpenSuperVipDescription.setVisibility(View.GONE);
            binding.mineContent.guidelineBeginVipTitle.setGuidelinePercent(0.28f);
            binding.mineContent.guidelineEndVipTitle.setGuidelinePercent(0.72f);
            binding.mineContent.ivUserVip.setImageResource(R.drawable.bg_mine_user_lifetime);
            ((ConstraintLayout.LayoutParams) binding.mineContent.ivUserVip.getLayoutParams()).dimensionRatio = "h,0.372";
            binding.mineContent.tvUserVipExpire.setVisibility(View.VISIBLE);
            binding.mineContent.tvUserVipExpire.setText(getString(com.melnoro.edbean.R.string.tip_service_days, LoginConst.getInstance().getRegisterDays()));
            binding.mineContent.tvUserVipExpire.setTextColor(0xFFFFE9AF);
            binding.mineContent.tvExclusiveSpace.setVisibility(View.GONE);
            binding.mineContent.ivExclusiveSpace.setVisibility(View.GONE);

            // Both refuel text views and the container start hidden. The branch below shows the
            // container only when a refuel subscription is active.
            binding.mineContent.tvVipRefuelButton.setVisibility(View.GONE);
            binding.mineContent.tvVipRefuelText.setVisibility(View.GONE);
            binding.mineContent.viewVipRefuelBg.setBackgroundResource(R.drawable.bg_vip_refuel_final);
            binding.mineContent.llVipRefuel.setVisibility(View.GONE);
            binding.mineContent.llVipRefuel.setBackgroundResource(R.drawable.bg_vip_refuel_final_round12);

            SpannableStringBuilder buttonBuilder = new SpannableStringBuilder("");

            // A refuel level of 0 or below, or the note flag, shows the buy icon and the plain
            // description. Otherwise the refuel background and container appear, with the refuel
            // end time in the description and a renewal label.
            if (subscriptionRefuel <= 0 || noteFuser) {
                binding.mineContent.ivVipRefuelBuy.setVisibility(View.VISIBLE);
                binding.mineContent.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_desc));
                buttonBuilder.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_to_open_vip));
            } else {
                binding.mineContent.viewVipRefuelBg.setVisibility(View.VISIBLE);
                binding.mineContent.llVipRefuel.setVisibility(View.VISIBLE);
                binding.mineContent.ivVipRefuelBuy.setVisibility(View.GONE);
                binding.mineContent.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_expired, refuelEndTimer));
                buttonBuilder.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_renewal));
            }
            binding.mineContent.tvVipRefuelButton.setText(buttonBuilder);
        } else {
            // Subscribers also get the description guidelines. The card image shows the highest
            // active tier: fully active first, then member active, then the mobile image.
            if (subscriptionLevel > 0) {
                binding.mineContent.tvOpenSuperVipDescription.setVisibility(View.VISIBLE);
                binding.mineContent.guidelineBeginVipTitle.setGuidelinePercent(0.15f);
                binding.mineContent.guidelineEndVipTitle.setGuidelinePercent(0.50f);
                binding.mineContent.guidelineBeginVipDesc.setGuidelinePercent(0.6f);
                binding.mineContent.guidelineEndVipDesc.setGuidelinePercent(0.85f);

                if (fullActive) {
                    binding.mineContent.ivUserVip.setImageResource(R.drawable.bg_mine_user_member_svip);
                } else if (memberActive) {
                    binding.mineContent.ivUserVip.setImageResource(R.drawable.bg_mine_user_member_vip);
                } else {
                    binding.mineContent.ivUserVip.setImageResource(R.drawable.bg_mine_user_member_mobile);
                }
                ((ConstraintLayout.LayoutParams) binding.mineContent.ivUserVip.getLayoutParams()).dimensionRatio = "h,0.372";
                binding.mineContent.tvUserVipExpire.setVisibility(View.VISIBLE);
                // The end time is appended raw here. tvOpenSuperVipDescription below uses the same
                // preference, formatted for the current language.
                binding.mineContent.tvUserVipExpire.setText(getString(com.melnoro.edbean.R.string.tip_end_time) + endTimer);
                binding.mineContent.tvUserVipExpire.setTextColor(0xFFE8FFEE);
                binding.mineContent.tvExclusiveSpace.setVisibility(View.VISIBLE);
                binding.mineContent.ivExclusiveSpace.setVisibility(View.VISIBLE);

                binding.mineContent.tvVipRefuelButton.setVisibility(View.GONE);
                binding.mineContent.tvVipRefuelText.setVisibility(View.GONE);
                binding.mineContent.viewVipRefuelBg.setBackgroundResource(R.drawable.bg_vip_refuel);
                binding.mineContent.llVipRefuel.setVisibility(View.GONE);
                binding.mineContent.llVipRefuel.setBackgroundResource(R.drawable.bg_vip_refuel_round12);

                SpannableStringBuilder buttonBuilder = new SpannableStringBuilder("");

                // Same refuel rule as the lifetime branch, except that the label gets a trailing "
                // >" and is later underlined and put in tvVipRefuelText rather than
                // tvVipRefuelButton.
                if (subscriptionRefuel <= 0 || noteFuser) {
                    binding.mineContent.ivVipRefuelBuy.setVisibility(View.VISIBLE);
                    binding.mineContent.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_desc));
                    buttonBuilder.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_to_open_vip)).append(" >");
                } else {
                    binding.mineContent.viewVipRefuelBg.setVisibility(View.VISIBLE);
                    binding.mineContent.llVipRefuel.setVisibility(View.VISIBLE);
                    binding.mineContent.ivVipRefuelBuy.setVisibility(View.GONE);
                    binding.mineContent.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_expired, refuelEndTimer));
                    buttonBuilder.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_renewal)).append(" >");
                }
                // SPAN_INCLUSIVE_EXCLUSIVE over the whole text underlines every character of the
                // label.
                buttonBuilder.setSpan(new UnderlineSpan(), 0, buttonBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.mineContent.tvVipRefuelText.setText(buttonBuilder);
            } else {
                // Free users get the free card with no expiry line, and the refuel views are
                // hidden. The expand-space entry stays visible as an upsell.
                binding.mineContent.ivUserVip.setImageResource(R.drawable.bg_mine_user_free);
                ((ConstraintLayout.LayoutParams) binding.mineContent.ivUserVip.getLayoutParams()).dimensionRatio = "h,0.372";
                binding.mineContent.tvUserVipExpire.setVisibility(View.GONE);
                binding.mineContent.tvExclusiveSpace.setVisibility(View.VISIBLE);
                binding.mineContent.ivExclusiveSpace.setVisibility(View.VISIBLE);

                binding.mineContent.viewVipRefuelBg.setVisibility(View.GONE);
                binding.mineContent.llVipRefuel.setVisibility(View.GONE);
            }
        }

        // Title priority matches the card: the fuser text first, then the subscription text when
        // the level is above 0, else the unlock text.
        String title = AppConfig.getLocalizedString(fuser ? com.melnoro.edbean.R.string.tip_number_fuser :
                (subscriptionLevel > 0 ? com.melnoro.edbean.R.string.tip_number_subscription : com.melnoro.edbean.R.string.tip_unlock_more_features));
        binding.mineContent.tvOpenSuperVip.setText(title);

        String endTime = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", "");
        String timerEd = SystemUtil.formatDate(endTime, AppConfig.getInstance().getLanguageCode());
        endTime = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_end_exp) + timerEd;
        // Users at level 0 or below see the upgrade prompt. Others see the localized end-date
        // prefix followed by the date formatted for the app language.
        binding.mineContent.tvOpenSuperVipDescription.setText(subscriptionLevel <= 0 ? AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_upgrade_to_Pro) : endTime);

        int openTitle;
        if (fuser) {
            openTitle = com.melnoro.edbean.R.string.tip_to_view_benefits;
        } else {
            if (subscriptionLevel > 0)
                openTitle = com.melnoro.edbean.R.string.tip_renew_vip;
            else
                openTitle = com.melnoro.edbean.R.string.tip_subscription;
        }
        binding.mineContent.tvOpenVipNow.setText(AppConfig.getLocalizedString(openTitle));
        String userName = (String) SharedPreferenceUtil.getDefaultPreference(requireContext(), "nick_name", "");
        binding.mineContent.tvMineName.setText(userName);
        // Every card redraw also re-queries storage and check-in state, so any caller of this
        // method refreshes those panels too.
        mineViewModel.spaceSizePresenter.updateSpaceEvent();
        mineViewModel.checkInPresenter.queryHadCheckIn();
        refreshBlackFridayBanner();
    }

    /**
     * 刷新黑五活动
     */
    public final void refreshBlackFridayBanner() {
        // Non-global builds never touch the banner. In global builds it shows only for a logged-in
        // user who is not subscribed, when the config is in test group A, and it loads the first
        // image of the first content item. Every other case uses INVISIBLE, so the banner's space
        // is kept.
        if (Device.getInstance().isGlobalPackage()) {
            ConfigBlackFridayData configBlackFridayData = ConfigBizHelper.getBlackFriendActivity();
            if (LoginConst.getInstance().isLoggedIn()) {
                if (Device.getInstance().isGlobalPackage() && !SubscriptionUtils.isSubscribed()) {
                    if (configBlackFridayData != null && configBlackFridayData.isTestA()) {
                        binding.mineContent.ivBlackFriend.setVisibility(View.VISIBLE);
                        ImageLoader.loadPicassoImage(getContext(), configBlackFridayData.getContent().get(0).getImg_url().get(0), binding.mineContent.ivBlackFriend);
                    } else {
                        binding.mineContent.ivBlackFriend.setVisibility(View.INVISIBLE);
                    }
                } else {
                    binding.mineContent.ivBlackFriend.setVisibility(View.INVISIBLE);
                }
            } else {
                binding.mineContent.ivBlackFriend.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the help URL with ACTION_VIEW. Any exception, such as having no app to handle the URL,
     * is printed instead of crashing.
     */
    public void openHelpCenter() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(getString(com.melnoro.edbean.R.string.help_url));
        intent.setData(contentUrl);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showConsultDialog() {
        // Shown through the child fragment manager, so setupTabs leaves it alone because it is not
        // one of the page types.
        ConsultDialog.newInstance().show(getChildFragmentManager(), "ConsultDialog");
    }

    /**
     * The remove argument is passed to setCurrentItem as smoothScroll, and every shown caller
     * passes false, so page changes happen without animation.
     */
    public final void selectTab(int i, boolean remove) {
        // 12 opens the cloud space recharge page
        if (i == 12) {
            // Index 12 is not a pager page. It marks the subscription data for a refetch in
            // refreshOnResume, then opens the recharge page with the request query parameters
            // added.
            LoginConst.subscriptionInfo = true;
            String url = RouterManager.appendQueryParamsToUrl(NetConst.RECHARGE_SPACE_PAGE, RequestManager.getQueryParamsMap());
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(url).build());
            return;
        }
        boolean isMode = Device.getInstance().isAppMultiMode();
        // Pages 3 and 4 stay in the pager only when the screen is at least 900dp wide. For
        // example, tapping redeem on an 800dp window in multi mode falls through to the else
        // branch and starts MineContentActivity with index 3.
        isMode = isMode && ((i == 4 || i == 3) ? getResources().getConfiguration().screenWidthDp >= 900 : true);

        if (isMode) {
            // Product pages 8 to 10 are never shown in the pager. Each one routes to its
            // configured URL, and an empty URL makes the tap do nothing.
            if (i == 8) {
                String productUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_pc", "");
                if (TextUtils.isEmpty(productUrl)) return;
                RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(productUrl).withTitle("").build());
            } else if (i == 9) {
                String productUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_online", "");
                if (TextUtils.isEmpty(productUrl)) return;
                RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(productUrl).withTitle("").build());
            } else if (i == 10) {
                String productUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_max", "");
                if (TextUtils.isEmpty(productUrl)) return;
                RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(productUrl).withTitle("").build());
            } else {
                if (i == 0) refreshVipInfo(LoginConst.getInstance().getCurrUser());
                // Writing both fields keeps the saved bundle and the activity-scoped view model in
                // step. onCreateView can then restore from either one.
                tabIndex = mineViewModel.tabIndex = i;
                binding.viewpagerUser.setCurrentItem(i, remove);
            }
        } else {
            // Without the pager, only the user, settings, coupon, redeem and task indices open
            // MineContentActivity. Any other index, including -1 from setupTabs, does nothing.
            if (i == 0 || i == 6 || i == 2 || i == 3 || i == 4) {
                MineContentActivity.startWithIndex(requireContext(), i);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page that selectTab showed, so the next onCreateView can restore it.
        outState.putInt("tabIndex", tabIndex);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen mode that setupTabs and selectTab read holds from the start, not only after a
        // configuration change.
        updateScreenLayout(getResources().getConfiguration());
    }

    /**
     * Static accessors like this one give the anonymous observers above a way to reach this
     * instance's members, as in the check-in observer.
     */
    public static MineViewModel getMineViewModel(TabletMineFragment tabletMineFragment) {
        return tabletMineFragment.mineViewModel;
    }

    public static void refreshBlackFridayEntry(TabletMineFragment tabletMineFragment) {
        tabletMineFragment.refreshBlackFridayBanner();
    }

    /**
     * Serves the pages straight from the page map. Keys must be contiguous from 0, because
     * position n returns fragments.get(n) and getItemCount is the map size.
     */
    public class FragmentAdapter extends FragmentStateAdapter {

        /**
         * Holds the same map object that setupTabs built. It is not a copy, so changing the map
         * after setAdapter changes what the adapter serves.
         */
        private Map<Integer, Fragment> fragments;

        public FragmentAdapter(@NonNull Map<Integer, Fragment> fragments, @NonNull Fragment fragment) {
            super(fragment);
            this.fragments = fragments;
        }


        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

}
