/*
 * Shows the subscription plans, grouped under four platform tabs ("all", "mobile", "edu", "svip"),
 * lets the user pick one plan, and shows that plan's gifts, rights details, privilege grid,
 * limited-gift strip and the education-discount status. Plan data flows from the view model into
 * onMemberListLoaded, which splits it into four lists. selectPlatform then styles the tabs,
 * scrollToCurrentPlan chooses currentIndex, and bindMemberData fills every section from the plan
 * at that index. The fields selectedPlatform, currentIndex, the four per-tab indices, numberAnim
 * and giftKey are shared between the fragment and its inner adapters, so the adapters must read
 * them only after selectPlatform has updated them. Back presses go through checkKeepPopup. That
 * method can hold the page open while the retention popup flow in keepUserViewModel runs, and
 * onKeepPopupEvent later allows the back press.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.text.NumberUtil;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.member.EduIdentifyUrlData;
import com.melnoro.ednet.retrofit.model.member.EduInfoStatusData;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentMemberCenterBinding;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.CloseKeepPopupPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetKeepPopupPresenter;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.custom_view.RiseNumberTextView;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.HtmlColorParser;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Uses mViewModel, currentMemberData, giftKey, isTabletStyle, getDialogWidth and setupPaymentView
 * without declaring them, so they come from MemberBasePayFragment. binding exists only after
 * onCreateView, and initViews and selectPlatform depend on it.
 */
public class MemberCenterFragment extends MemberBasePayFragment {

    //region Variables
    private FragmentMemberCenterBinding binding;
    /**
     * Scoped to this fragment in onFragmentCreated. Used only by the back-press retention flow:
     * checkKeepPopup, onCloseKeepPopupEvent and onKeepPopupEvent.
     */
    private KeepUserViewModel keepUserViewModel;

    /**
     * Set when checkKeepPopup registers the close-result observer. While it is true, repeated back
     * presses still return true but register nothing new. It is cleared when the popup event
     * arrives or when the retention check no longer applies.
     */
    private boolean isProcessKeepWindow;//是否在处理弹窗
    /**
     * Starts false, so the first back press from a logged-in, unsubscribed user is held for the
     * retention check. Once onKeepPopupEvent sets it to true, checkKeepPopup returns false and
     * back presses go through.
     */
    private boolean canBack; //是否可以关闭
    //endregion

    private final List<MemberData> showListAll = new ArrayList<>(); // 全平台数据
    /**
     * These four lists are refilled together in onMemberListLoaded. Platform "mobile" goes to the
     * mobile list and "edu" to the edu list. Platform "all" goes to the svip list when memberType
     * is "svip" and to the all list otherwise. Plans with any other platform appear in none of
     * them.
     */
    private final List<MemberData> showListMobile = new ArrayList<>(); // 移动端数据
    private final List<MemberData> showListEdu = new ArrayList<>();// 教育端数据
    private final List<MemberData> showListSvip = new ArrayList<>();// SVIP数据

    /**
     * Reads whichever of the four lists matches selectedPlatform, so its item count changes as
     * soon as selectedPlatform changes.
     */
    private MemberDataAdapter memberDataAdapter;
    /**
     * Has no layout manager until bindMemberData binds a plan that has gifts.
     */
    private GiftAdapter giftAdapter;
    private RightsDetailAdapter rightsDetailAdapter;
    /**
     * Rebuilt in selectPlatform to match the current plan count. The old instance is removed first
     * so offsets do not stack.
     */
    private SpaceItemDecoration itemDecoration;
    /**
     * Replaced in bindMemberData every time a plan with gifts is bound, sized to that plan's gift
     * count.
     */
    private RecyclerView.ItemDecoration giftItemDecoration;

    private SimplePrivilegeAdapter simplePrivilegeAdapter;

    /**
     * The tab shown first. Only "all", "mobile", "svip" and "edu" give the plan adapter items. Any
     * other value gives zero items while selectPlatform styles the page as "all".
     */
    private String selectedPlatform = "svip";
    /**
     * Each tab's plan index as last chosen by the user, so switching tabs keeps each choice. The
     * value -1 means no choice yet, and scrollToCurrentPlan then falls back to the plan flagged as
     * selected or to the first plan.
     */
    private int selectMobileIndex = -1;
    private int selectEduIndex = -1;
    private int selectAllIndex = -1;
    private int selectSvipIndex = -1;
    /**
     * Position in the visible plan list. It decides which card is highlighted and which plan
     * bindMemberData and bindLimitedGift receive.
     */
    private int currentIndex = 0;

    /**
     * Holds the latest loading dialog so showLoading can dismiss it before showing a new one, and
     * hideLoading can dismiss it.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Backs GiftAdapter and is handed to the gift intro dialog. It is cleared and refilled in
     * bindMemberData.
     */
    private final List<MemberData.GiftData> giftDataList = new ArrayList<>();
    /**
     * Computed in bindMemberData. While it is 0, GiftAdapter keeps the width from the item layout.
     */
    private int giftItemWidth = 0;

    /**
     * Backs RightsDetailAdapter. bindMemberData refills it, or clears it when the plan has no
     * rights details.
     */
    private final List<MemberData.RightsDetailData> rightsDetailDataList = new ArrayList<>();

    static String testImgUrlSign = "1234";
    static int testBuyTimes = 0;
    static int testStatus = 0;

    /**
     * The same list instance is passed to simplePrivilegeAdapter. Clearing and refilling it in
     * bindMemberData, then notifying the adapter, changes the app privilege grid.
     */
    private final List<Privilege> privileges = new ArrayList<>();

    /**
     * Set when the retention dialog picture is tapped. On the next pass, scrollToCurrentPlan
     * preselects plans in the "all" list, and the adapter animates the chosen price once. The
     * adapter then clears the flag.
     */
    private boolean numberAnim = false;

    /**
     * Builds the page in this order: header and banner sizing, click handlers, adapters and layout
     * managers, then selectPlatform. Everything that selectPlatform touches must already exist
     * before it runs.
     */
    @Override
    public void initViews() {
        super.initViews();

        //返回
        binding.ivMemberBack.setOnClickListener(this::onBackClick);
        //状态栏
        int statusBarHeight = 0;
        // In tablet style the status-bar placeholders are removed, so statusBarHeight stays 0 in
        // every size calculation below.
        if(isTabletStyle()) {
            binding.statusBarPlaceholder.setVisibility(View.GONE);
            binding.titleStatusBarPlaceholder.setVisibility(View.GONE);
            binding.constraintTitle.setPadding(0, 0, 0, 0);
            binding.tvMemberCenterTitle.getLayoutParams().height = DensityUtil.dp2px(requireContext(), 54);
            binding.titlebarPlaceholder.getLayoutParams().height = DensityUtil.dp2px(requireContext(), 54);
        } else {
            statusBarHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
            binding.statusBarPlaceholder.getLayoutParams().height = statusBarHeight;
            binding.titleStatusBarPlaceholder.getLayoutParams().height = statusBarHeight;
        }
        // Toolbar height is the status bar plus 54dp on tablets or 60dp on phones. On a phone with
        // a 72px status bar at density 3, that gives 72 + 180 = 252px.
        int toolbarHeight = DensityUtil.dp2px(requireContext(), isTabletStyle() ? 54 : 60);
        binding.toolbarMemberCenter.getLayoutParams().height = statusBarHeight + toolbarHeight;
        //顶部背景
        Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(), com.melnoro.mindmaster.R.drawable.bg_member_center_top);
        // 期望区域等比例高度
        int bannerHeight = statusBarHeight + DensityUtil.dp2px(requireContext(), isTabletStyle() ? 54 : 48);
        // 显示宽度
        int screenWidth = isTabletStyle() ? getDialogWidth() : DeviceInfoUtils.getScreenWidth(requireContext());
        // 等比缩放计算区域
        int cropHeight = bannerHeight * rawBitmap.getWidth() / screenWidth;
        // 等比例截图
        Bitmap cropBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), cropHeight);

        // The banner shows only the top strip of the background drawable. cropHeight =
        // bannerHeight * bitmapWidth / screenWidth keeps the aspect ratio: a 200px banner on a
        // 1440px-wide screen from a 1080px-wide bitmap crops 150 rows. Bitmap.createBitmap
        // requires those rows to exist in the decoded bitmap.
        binding.ivMemberTitleBg.setImageBitmap(cropBitmap);
        binding.ivMemberTitleBg.getLayoutParams().height = bannerHeight;
        // Scroll distance over which the title background fades in: 72dp on tablets, 60dp on
        // phones.
        int scrollHeight = DensityUtil.dp2px(requireContext(), (isTabletStyle() ? 72 : 60));
        binding.appBarMine.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // alpha is offset / scrollHeight, capped at 1. With scrollHeight 180px, an offset
                // of -90 gives 0.5, and any offset past 180 keeps it at 1.
                int offsetY = Math.abs(verticalOffset);//偏移量
                float alpha = 1.0f;
                if (offsetY <= scrollHeight) {
                    alpha = Math.min((float) offsetY / scrollHeight, 1.0f);
                }
                binding.ivMemberTitleBg.setAlpha(alpha);
            }
        });

        //用户信息
        refreshUserInfo();

        //平台选项（all，mobile，edu，svip）
        binding.llMemberCenterPlatformAll.setOnClickListener(this::onAllPlatformClick);
        // Each tab click only calls selectPlatform with its key, and selectPlatform recomputes the
        // whole plan area.
        binding.llMemberCenterPlatformMobile.setOnClickListener(this::onMobilePlatformClick);
        binding.llMemberCenterPlatformEdu.setOnClickListener(this::onEduPlatformClick);
        binding.llMemberCenterPlatformAllSvip.setOnClickListener(this::onSvipPlatformClick);
        //会员套餐选项
        memberDataAdapter = new MemberDataAdapter();
        // Horizontal plan strip. Its item widths come from MemberDataAdapter.getItemWidth and its
        // edge spacing from itemDecoration.
        LinearLayoutManager planLayoutManager = new MyLinearLayoutManager(requireContext());
        planLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        RecyclerViewUtils.setSafeItemAnimator(binding.recyclePlans);
        binding.recyclePlans.setLayoutManager(planLayoutManager);
        binding.recyclePlans.setAdapter(memberDataAdapter);

        //会员专享赠品
        giftAdapter = new GiftAdapter();
        // The layout manager and item decoration for the gift list are set later, in
        // bindMemberData.
        binding.recycleGifts.setAdapter(giftAdapter);
        binding.tvPlanGiftIntro.setOnClickListener(this::onGiftIntroClick);
        binding.ivPlanGiftIntroArrow.setOnClickListener(this::onGiftIntroArrowClick);

        //会员权益详情
        rightsDetailAdapter = new RightsDetailAdapter();
        binding.recyclePlanRightsDetail.setAdapter(rightsDetailAdapter);
        // Vertical list of rights details for the selected plan, fed from rightsDetailDataList.
        binding.recyclePlanRightsDetail.setLayoutManager(new MyLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        //教育版折扣规则
        binding.tvEduDiscountsDetail.setOnClickListener(this::onEduRulesClick);
        binding.ivEduDiscountsDetailArrow.setOnClickListener(this::onEduRulesArrowClick);
        // Submitting asks the view model for an identify URL. The observer registered in
        // initListeners then passes it to openEduLogin.
        binding.tvEduSubmit.setOnClickListener(this::onEduSubmitClick);

        //VIP权益
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclePrivilege);
        // Grid of app privileges. Its contents change with the platform and plan in
        // bindMemberData.
        simplePrivilegeAdapter = new SimplePrivilegeAdapter(privileges);
        binding.recyclePrivilege.setAdapter(simplePrivilegeAdapter);

        // Six columns on tablets and four on phones. The decoration below uses the same count.
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(requireContext(), isTabletStyle() ? 6 : 4);
        binding.recyclePrivilege.setLayoutManager(customGridLayoutManager);

        binding.recyclePrivilege.addItemDecoration(new SpaceItemDecoration(100, isTabletStyle() ? 6 : 4, new int[]{0, 0, 0, 0}, 0, DensityUtil.dp2px(AppConfig.getApplication(), 18)));

        // The PC privilege grid gets a fixed list that no plan or tab changes. selectPlatform only
        // shows or hides it.
        List<Privilege> allPlatformPcList = Privilege.getAllPlatformPcList();
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclePrivilegePc);
        SimplePrivilegeAdapter pcPrivilegeAdapter = new SimplePrivilegeAdapter(allPlatformPcList);
        binding.recyclePrivilegePc.setAdapter(pcPrivilegeAdapter);

        CustomGridLayoutManager pcLayoutManager = new CustomGridLayoutManager(requireContext(), isTabletStyle() ? 6 : 4);
        binding.recyclePrivilegePc.setLayoutManager(pcLayoutManager);

        binding.recyclePrivilegePc.addItemDecoration(new SpaceItemDecoration(100, isTabletStyle() ? 6 : 4, new int[]{0, 0, 0, 0}, 0, DensityUtil.dp2px(AppConfig.getApplication(), 18)));

        // At this point the plan lists are still empty, so the adapter has no items, the plan
        // strip is hidden and bindMemberData gets null. That hides the limited-gift section and
        // stops.
        selectPlatform(selectedPlatform);

        //查看特权表格
        binding.tvPrivilegeDetail.setOnClickListener(this::onPrivilegeDetailClick);
        binding.ivPrivilegeDetailArrow.setOnClickListener(this::onPrivilegeArrowClick);
        //购买View
        setupPaymentView(binding.getRoot());
        // Keeps the bottom placeholder as tall as the payment bar, so the scrolling content can
        // end above the bar.
        getPaymentView().addOnLayoutChangeListener(this::onBottomLayoutChange);

        //隐藏一些内容
        if((boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false)) {
            binding.clMemberCenterPlatformsTab.setBackgroundColor(Color.TRANSPARENT);
            binding.bgMemberCenterPlatformMobile.setVisibility(View.GONE);
            binding.bgMemberCenterPlatformAllSvip.setVisibility(View.GONE);
            binding.bgMemberCenterPlatformEdu.setVisibility(View.GONE);
            binding.llMemberCenterPlatformMobile.setVisibility(View.INVISIBLE);
            binding.llMemberCenterPlatformAllSvip.setVisibility(View.INVISIBLE);
            binding.llMemberCenterPlatformEdu.setVisibility(View.INVISIBLE);
            binding.constraintMemberPrivilegeTable.setVisibility(View.GONE);
            binding.includeMemberCompare.llMemberCompare.setVisibility(View.GONE);
            binding.clMemberBuyNotice.setVisibility(View.GONE);
        }

        // When the argument "privilegetTableFlag" equals "1", the fragment opens the privilege
        // table and finishes its host activity at once. The same arguments bundle is passed on to
        // that activity.
        Bundle data = getArguments();
        if(data != null) {
            if(Objects.equals(data.getString("privilegetTableFlag" ), "1")) {
                openPrivilegeTable();
                requireActivity().finish();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        //获取会员套餐数据
        mViewModel.observeSubscription(this, this::onMemberListLoaded);

        // 教育版身份变化
        mViewModel.observeEduInfoStatus(this, this::updateEduStatus);
        mViewModel.observeEduIdentifyUrl(this, this::openEduLogin);

        // Operation data is bound as banners onto this page's root view.
        mViewModel.observeOperation(this, this::onOperationLoaded);
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();

        // ViewModelProvider(this) ties the retention view model to this fragment's lifecycle
        // rather than the activity's.
        keepUserViewModel = new ViewModelProvider(this).get(KeepUserViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The back callback is registered only when the host implements
        // EDBackPressedDispatcherOwner. Its isEnabled result is exactly what checkKeepPopup
        // returns.
        if (context instanceof EDBackPressedDispatcherOwner) {
            EDBackPressedDispatcherOwner owner = (EDBackPressedDispatcherOwner)context;
            owner.getEDBackPressedDispatcher().addCancellable(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return MemberCenterFragment.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Makes the status and navigation bars transparent with light status-bar text. The header
        // placeholders sized in initViews take the status bar's place.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .transparentNavigationBar()
                .init();
        // Inflated without the container, so the view is not attached here. The binding must exist
        // before initViews runs.
        binding = FragmentMemberCenterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag is cleared before handlePaySuccess runs, so a later resume does not
        // handle the same payment again.
        if (LoginConst.wechatPayMember) {
            LoginConst.wechatPayMember = false;
            mViewModel.handlePaySuccess();
        }

        // Requests the plan list again on every resume, including the first one.
        refreshMemberData();
    }

    /**
     * Returns the education authorization state from the view model. The page treats 1 as verified
     * when deciding what openPrivilegeTable passes on. When bJumpWeb is true and the state is 0,
     * it also opens the education discount page before returning.
     */
    @Override
    public int getEduLimit(boolean bJumpWeb) {
        int limit = mViewModel.getEduAuthState();
        if (bJumpWeb && limit == 0) {
            RouterManager.routeUrl(requireContext(), NetConst.EDUCATION_DISCOUNT_PAGE);
        }

        return limit;
    }

    @Override
    public void hideLoading() {
        // Exceptions from dismiss are ignored. The reference is kept, so a later call dismisses
        // the same dialog again.
        try
        {
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();
        }catch (Exception e) {}

    }

    @Override
    public void showLoading() {
        // Any dialog still showing is dismissed first. The new dialog gets a tag that includes the
        // current time, so each tag differs. Failures are reported through postBusinessError
        // instead of being thrown.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception e) {
            StatisticsAppEvent.postBusinessError("Flutter show loading exception", "show loading " + this.getClass().getSimpleName() + "=" + e.getMessage());
        }
    }

    //region Private Methods
    /** 返回按钮点击事件。 */
    private void onBackClick(View view) {
        // Goes through the activity's back handling, so the retention check in checkKeepPopup
        // applies to this button too.
        requireActivity().onBackPressed();
    }

    /** 包含所有权益点击事件。 */
    private void onAllPlatformClick(View view) {
        selectPlatform("all");
    }

    /** 查看详情点击事件。 */
    private void onPrivilegeDetailClick(View view) {
        openPrivilegeTable();
    }

    /**
     * The arrow does the same as the detail text.
     */
    private void onPrivilegeArrowClick(View view) {
        openPrivilegeTable();
    }


    /**
     * Placeholder height is the payment view's new height plus 2dp. A bar laid out from 1800 to
     * 2000 at density 3 gives 200 + 6 = 206px.
     */
    private void onBottomLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup.LayoutParams layoutParams = binding.bottomPlaceholder.getLayoutParams();
        layoutParams.height = bottom - top + DensityUtil.dp2px(requireContext(), 2);
        binding.bottomPlaceholder.setLayoutParams(layoutParams);
    }

    /** 仅移动端权益点击事件。 */
    private void onMobilePlatformClick(View view) {
        selectPlatform("mobile");
    }

    /** 教育版权益点击事件。 */
    private void onEduPlatformClick(View view) {
        selectPlatform("edu");
    }

    /** SVIP版权益点击事件。 */
    private void onSvipPlatformClick(View view) {
        selectPlatform("svip");
    }


    /** 会员专享赠品介绍点击事件。 */
    private void onGiftIntroClick(View view) {
        // Passes the live giftDataList, which holds the gifts of the plan bound last.
        MemberGiftIntroDialog.showGiftDialog(getChildFragmentManager(), giftDataList);
    }


    /**
     * The arrow opens the same gift dialog as the intro text.
     */
    private void onGiftIntroArrowClick(View view) {
        MemberGiftIntroDialog.showGiftDialog(getChildFragmentManager(), giftDataList);
    }

    /** 教育折扣细则查看详情点击事件。 */
    private void onEduRulesClick(View view) {
        // Both the rules text and its arrow open the same fixed rules page through the router.
        String url = "https://edu-portal.example/mobile-education/rules.html";
        RouterManager.routeUrl(requireActivity(), url);
    }

    private void onEduRulesArrowClick(View view) {
        String url = "https://edu-portal.example/mobile-education/rules.html";
        RouterManager.routeUrl(requireActivity(), url);
    }

    /** 教育折扣提交按钮点击事件。 */
    private void onEduSubmitClick(View view) {
        // The result arrives in openEduLogin through the observer registered in initListeners.
        mViewModel.fetchEduIdentifyUrl();
    }
    //endregion

    //region Event Methods
    private void onMemberListLoaded(List<MemberData> memberDataList) {
        // A null delivery leaves the current lists and selection unchanged.
        if (memberDataList == null)
            return;

        // New data invalidates the old positions. With every per-tab index back at -1, the next
        // scrollToCurrentPlan picks the server's flagged plan, or the first one, in each tab.
        selectAllIndex = -1;
        selectEduIndex = -1;
        selectMobileIndex = -1;
        selectSvipIndex = -1;
        scrollToCurrentPlan();

        showListMobile.clear();
        showListAll.clear();
        showListEdu.clear();
        showListSvip.clear();
        // Example: plans with platform "all"/memberType "svip", "all"/"vip", "mobile" and "edu"
        // land one each in the svip, all, mobile and edu lists.
        for (MemberData temp : memberDataList) {
            if ("mobile".equals(temp.platform)) {
                showListMobile.add(temp);
            } else if ("all".equals(temp.platform)) {
                if("svip".equals(temp.memberType)) {
                    showListSvip.add(temp);
                } else {
                    showListAll.add(temp);
                }
            } else if ("edu".equals(temp.platform)) {
                showListEdu.add(temp);
            }
        }

        // Runs the full tab refresh again so the item count, plan index, bound plan and adapters
        // reflect the new lists.
        selectPlatform(selectedPlatform);
    }

    /**
     * Binds the operation banners with this fragment as host. Every banner position maps to the
     * page's root view.
     */
    private void onOperationLoaded(Map data) {
        OperationHelper.bindBanners(new OperationHelper.IAttachedViewCallback() {
            @Override
            public Object getHost() {
                return MemberCenterFragment.this;
            }

            @Override
            public View getBannerView(int position) {
                return binding.getRoot();
            }
        }, data);
    }

    /**
     * Reached after the retention popup lookup. canBack is set to true at the start, so on every
     * branch below the next back press is let through. An ineffective event leaves the page at
     * once.
     */
    private void onKeepPopupEvent(GetKeepPopupPresenter.KeepPopupEvent event) {
        isProcessKeepWindow = false;
        canBack = true;

        if (!event.isEffective()) {
            canBack = true;
            requireActivity().onBackPressed();
            return;
        }

        // Tapping the picture keeps the page open: it switches to "all", arms the price animation
        // and reloads plans. Closing the dialog leaves the page.
        KeepUserDialog.CloseInterface cl = new KeepUserDialog.CloseInterface() {
            @Override
            public void onPicClick() {
                numberAnim = true;
                selectedPlatform = "all";
                mViewModel.refreshSubscription();
            }

            @Override
            public void close() {
                canBack = true;
                requireActivity().onBackPressed();
            }
        };

        // 优先判断促销
        if (event.hasPromoToShow()) {
            // Promotion takes priority. Its coupon is claimed with the second promo code before
            // the promo dialog is shown.
            keepUserViewModel.receiveCoupon(event.getPromoCode2());
            KeepUserDialog.showKeepUserDialog((EDBaseActivity) requireActivity(), KeepUserDialog.TypePromo, event.getPromoPic(), cl);
            return;
        }
        // 其次是挽留促销
        if (event.hasSellMatch()) {
            // Only when there is no promotion does a sell match claim its coupon and show the sell
            // dialog. With neither, the page simply closes.
            keepUserViewModel.receiveCoupon(event.getSellPromoCode());
            KeepUserDialog.showKeepUserDialog((EDBaseActivity) requireActivity(), KeepUserDialog.TypeSell, event.getSellPic(), cl);
            return;
        }
        canBack = true;
        requireActivity().onBackPressed();
    }

    /**
     * Once the close result is in, this subscribes to the popup result, using the activity as
     * lifecycle owner. That result drives onKeepPopupEvent.
     */
    private void onCloseKeepPopupEvent(CloseKeepPopupPresenter.CloseKeepPopupEvent event) {
        keepUserViewModel.observeGetPopupResult(requireActivity(), this::onKeepPopupEvent);
    }

    /**
     * A disabled gift only shows a toast. The image view's transition name carries the gift key
     * set in bindLimitedGift. Tapping the gift that is already selected does nothing. Otherwise
     * the key is stored and the strip is rebuilt for the current plan, so the selected image
     * moves.
     */
    private void onLimitedGiftClick(MemberData.LimitedGift gift,
                                    AppCompatImageView ivMemberLimitedGift,
                                    View v) {
        if (!gift.getEnable()) {
            ToastUtils.showShortToast(getString(R.string.tip_gift_all_claimed));
            return;
        }
        String transitionName = ivMemberLimitedGift.getTransitionName();
        if (TextUtils.equals(transitionName, giftKey)) {
            return;
        }
        giftKey = transitionName;
        bindLimitedGift(memberDataAdapter.getItemData(currentIndex));
    }
    //endregion

    //region Public Methods
    public void refreshMemberData() {
        // Only triggers a reload. The new list reaches the page through the subscription observer.
        mViewModel.refreshSubscription();
    }

    /**
     * Fills the header from stored preferences. Each cast requires the stored value to have that
     * type. Without an avatar, the badge shows the nickname's first letter in upper case. With an
     * empty nickname, the badge text is left unchanged.
     */
    public final void refreshUserInfo() {
        int subscription = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        boolean useFuser = (Boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", Boolean.FALSE);
        boolean hasAvatar = AppConfig.getInstance().loadAvatarImage(binding.ivUserAvatar);
        binding.ivUserAvatar.setVisibility(hasAvatar ? View.VISIBLE : View.INVISIBLE);
        String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
        if (hasAvatar) {
            binding.tvUserAvatar.setText("");
        } else if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
            // 无头像时显示昵称首字母
            binding.tvUserAvatar.setText(nickName.substring(0, 1).toUpperCase());
        }
        binding.tvUserName.setText(nickName);
        // Description priority: the "use_fuser" flag wins, then subscription == 1 with the stored
        // end time, and otherwise the free-user text.
        if (useFuser) {
            binding.tvUserDesc.setText(R.string.tip_super_lifetime_vip);
        } else if (subscription == 1) {
            String endTime = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", "");
            binding.tvUserDesc.setText(getString(R.string.tip_member_center_subscribe_user, endTime));
        } else {
            binding.tvUserDesc.setText(R.string.tip_member_center_free_user);
        }
    }

    /**
     * Returns true, holding the page open, only while canBack is false and the user is logged in
     * and not subscribed. For example, a logged-in free user's first back press returns true and
     * registers the observer once. After onKeepPopupEvent sets canBack, the next press returns
     * false.
     */
    public final boolean checkKeepPopup() {
        if (!canBack && LoginConst.getInstance().isLoggedIn() && !SubscriptionUtils.isSubscribed()) {
            if (!isProcessKeepWindow) {
                isProcessKeepWindow = true;
                keepUserViewModel.observeCloseResult(requireActivity(), this::onCloseKeepPopupEvent);
            }
            return true;
        }
        isProcessKeepWindow = false;
        return false;
    }

    /**
     * The result feeds the back callback registered in onAttach.
     */
    public final boolean onBackPressed() {
        return checkKeepPopup();
    }
    //endregion

    //region Getter & Setter
    public final boolean isAllPlatformSelected() {
        // These four checks compare selectedPlatform exactly, and every adapter method and branch
        // on this page depends on them.
        return "all".equals(selectedPlatform);
    }

    public final boolean isMobilePlatformSelected() {
        return "mobile".equals(selectedPlatform);
    }

    public final boolean isSvipPlatformSelected() {
        return "svip".equals(selectedPlatform);
    }

    public final boolean isEduPlatformSelected() {
        return "edu".equals(selectedPlatform);
    }
    //endregion

    /**
     *  选择不同板块
     * @param platform 平台类型
     */
    public final void selectPlatform(String platform) {
        // Stored first because the adapter's getItemCount and getItemData, and
        // scrollToCurrentPlan, read selectedPlatform during the rest of this method.
        this.selectedPlatform = platform;

        //取消选中板块
        binding.bgMemberCenterPlatformAll.setSelected(false);
        // All four tabs are unselected first, then the branch below selects exactly one. Any value
        // other than "edu", "svip" or "mobile" styles the "all" tab.
        binding.tvMemberCenterPlatformAll.setSelected(false);
        binding.tvMemberCenterPlatformAllPlatformDesc.setSelected(false);

        binding.bgMemberCenterPlatformMobile.setSelected(false);
        binding.tvMemberCenterPlatformMobile.setSelected(false);
        binding.tvMemberCenterPlatformMobilePlatformDesc.setSelected(false);

        binding.bgMemberCenterPlatformAllSvip.setSelected(false);
        binding.tvMemberCenterPlatformAllSvip.setSelected(false);
        binding.tvMemberCenterPlatformAllPlatformDescSvip.setSelected(false);

        binding.bgMemberCenterPlatformEdu.setSelected(false);
        binding.tvMemberCenterPlatformEdu.setSelected(false);
        binding.tvMemberCenterPlatformEduPlatformDesc.setSelected(false);

        // Defaults before branching: edu panel hidden, apply text shown, compare backgrounds
        // hidden and compare table shown. Only the edu branch changes these panels.
        binding.llPlanEdu.setVisibility(View.GONE);
        binding.tvVipApply.setVisibility(View.VISIBLE);

        binding.includeMemberCompare.ivCompareBgMobile.setVisibility(View.GONE);
        binding.includeMemberCompare.ivCompareBgVip.setVisibility(View.GONE);
        binding.includeMemberCompare.ivCompareBgSvip.setVisibility(View.GONE);

        binding.includeMemberCompare.llMemberCompare.setVisibility(View.VISIBLE);

        // Edu shows the discount panel and hides both the apply text and the compare table.
        if (Objects.equals(this.selectedPlatform, "edu")) {
            binding.bgMemberCenterPlatformEdu.setSelected(true);
            binding.tvMemberCenterPlatformEdu.setSelected(true);
            binding.tvMemberCenterPlatformEduPlatformDesc.setSelected(true);

            binding.llPlanEdu.setVisibility(View.VISIBLE);
            binding.tvVipApply.setVisibility(View.GONE);

            binding.includeMemberCompare.llMemberCompare.setVisibility(View.GONE);

        } else if (Objects.equals(this.selectedPlatform, "svip")){
            // Svip highlights its tab, sets the svip apply text and shows the svip compare
            // background.
            binding.bgMemberCenterPlatformAllSvip.setSelected(true);
            binding.tvMemberCenterPlatformAllSvip.setSelected(true);
            binding.tvMemberCenterPlatformAllPlatformDescSvip.setSelected(true);

            binding.tvVipApply.setText(AppConfig.getLocalizedString(R.string.member_type_all_svip_apply));

            binding.includeMemberCompare.ivCompareBgSvip.setVisibility(View.VISIBLE);

        } else if (Objects.equals(this.selectedPlatform, "mobile")) {
            // Mobile does the same with the mobile apply text and compare background.
            binding.bgMemberCenterPlatformMobile.setSelected(true);
            binding.tvMemberCenterPlatformMobile.setSelected(true);
            binding.tvMemberCenterPlatformMobilePlatformDesc.setSelected(true);

            binding.tvVipApply.setText(AppConfig.getLocalizedString(R.string.member_type_mobile_vip_apply));

            binding.includeMemberCompare.ivCompareBgMobile.setVisibility(View.VISIBLE);

        } else {
            // Everything else is treated as "all".
            binding.bgMemberCenterPlatformAll.setSelected(true);
            binding.tvMemberCenterPlatformAll.setSelected(true);
            binding.tvMemberCenterPlatformAllPlatformDesc.setSelected(true);

            binding.tvVipApply.setText(AppConfig.getLocalizedString(R.string.member_type_all_vip_apply));

            binding.includeMemberCompare.ivCompareBgVip.setVisibility(View.VISIBLE);
        }

        //更新PlanRecycleView
        int txtPadding = 18;
        // Edge padding is 18dp on phones and 24dp on tablets, with 12dp between plans. The
        // decoration is rebuilt only when there are plans, because it is sized by the plan count.
        if(isTabletStyle()) {
            txtPadding = 24;
        }
        int[] edgeWidth = new int[]{DensityUtil.dp2px(AppConfig.getApplication(), txtPadding), 0, DensityUtil.dp2px(AppConfig.getApplication(), txtPadding), 0};
        if (memberDataAdapter.getItemCount() > 0) {
            binding.recyclePlans.removeItemDecoration(itemDecoration);
            itemDecoration = new SpaceItemDecoration(memberDataAdapter.getItemCount(),
                    memberDataAdapter.getItemCount(), edgeWidth, DensityUtil.dp2px(AppConfig.getApplication(), 12), 0);
            binding.recyclePlans.addItemDecoration(itemDecoration);
        }
        // A plan strip that fits (up to 3 plans on phones, 4 on tablets) is centered. Longer
        // strips start at the left so they can scroll. Three phone plans are centered, five are
        // start-aligned.
        int maxPlanNum = 3;//备注：隐藏该盒子最大数量
        if(isTabletStyle()) {
            maxPlanNum = 4;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recyclePlans.getLayoutParams();
        if(memberDataAdapter.getItemCount() <= maxPlanNum) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.START;
        }
        binding.recyclePlans.setLayoutParams(params);

        // The privilege title reads mobile-only on the mobile tab and all-platform on every other
        // tab.
        binding.tvPrivilegeTitle.setText(isMobilePlatformSelected() ? R.string.tip_privilege_mobile : R.string.tip_privilege_all);

        // The PC privilege block is shown on every tab except mobile.
        if(!isMobilePlatformSelected()) {
            binding.tvPrivilegeApp.setVisibility(View.VISIBLE);
            binding.tvPrivilegePc.setVisibility(View.VISIBLE);
            binding.recyclePrivilegePc.setVisibility(View.VISIBLE);
        } else {
            binding.tvPrivilegeApp.setVisibility(View.GONE);
            binding.tvPrivilegePc.setVisibility(View.GONE);
            binding.recyclePrivilegePc.setVisibility(View.GONE);
        }

        // The plan strip is hidden when the selected tab has no plans.
        if (memberDataAdapter.getItemCount() > 0) {
            binding.recyclePlans.setVisibility(View.VISIBLE);
        } else {
            binding.recyclePlans.setVisibility(View.GONE);
        }

        // currentIndex must be settled before binding. With an empty list it becomes -1,
        // getItemData returns null and bindMemberData only hides the limited-gift section.
        scrollToCurrentPlan();
        bindMemberData(memberDataAdapter.getItemData(currentIndex), true, numberAnim);

        // Adapters are refreshed after binding so the highlighted card and the gift and privilege
        // grids use the new state.
        memberDataAdapter.notifyDataSetChanged();
        giftAdapter.notifyDataSetChanged();
        simplePrivilegeAdapter.notifyDataSetChanged();
    }

    /**
     * The limited-gift strip is bound first, even for null, so it is hidden when no plan exists.
     * After the base class binds the plan, a refuel plan hides the privilege table. Other plans
     * get the mobile privileges on the mobile tab. On other tabs they get the refuel app
     * privileges when currentMemberData has rights details, and the regular app privileges
     * otherwise.
     */
    @Override
    public void bindMemberData(MemberData memberData, boolean notify, boolean numberAnim) {
        bindLimitedGift(memberData);
        if (memberData == null) {
            return;
        }

        super.bindMemberData(memberData, notify, numberAnim);
        if (memberData.isRefuel()){
            binding.constraintMemberPrivilegeTable.setVisibility(View.GONE);
        } else {
            binding.constraintMemberPrivilegeTable.setVisibility(View.VISIBLE);
            privileges.clear();
            privileges.addAll(isMobilePlatformSelected() ? Privilege.getMobileList() : currentMemberData != null && currentMemberData.hasRightsDetail() ? Privilege.getAllPlatformRefuelAppList() : Privilege.getAllPlatformAppList());
            simplePrivilegeAdapter.notifyDataSetChanged();
        }

        int maxPlanNum = 3;//备注：隐藏该盒子最大数量
        if(isTabletStyle()) {
            maxPlanNum = 4;
        }
        // The tip is centered only when there are fewer plans than the limit. Unlike the strip,
        // which is centered up to and including the limit, three phone plans leave the tip
        // start-aligned.
        if(memberDataAdapter.getItemCount() < maxPlanNum) {
            binding.tvPlanTip.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            binding.tvPlanTip.setGravity(Gravity.START);
        }

        // A blank server tip falls back to the plan title joined directly to its description.
        if(StringUtils.isBlank(memberData.tip)) {
            binding.tvPlanTip.setText(memberData.title + memberData.desc);
        } else {
            binding.tvPlanTip.setText(memberData.tip);
        }

        // The rights list is shown only when the plan has entries. Otherwise the backing list is
        // cleared so the adapter reports zero items.
        if(memberData.rightsDetailDataList != null && !memberData.rightsDetailDataList.isEmpty()) {
            //会员权益数据
            rightsDetailDataList.clear();
            rightsDetailDataList.addAll(memberData.rightsDetailDataList);

            binding.recyclePlanRightsDetail.setVisibility(View.VISIBLE);
            rightsDetailAdapter.notifyDataSetChanged();
        } else {
            rightsDetailDataList.clear();
            binding.recyclePlanRightsDetail.setVisibility(View.GONE);
        }

        //赠品相关
        if(memberData.giftList != null && !memberData.giftList.isEmpty()) {
            //赠品
            binding.llPlanGift.setVisibility(View.VISIBLE);

            // The gift list is copied so the adapter and the intro dialog see only this plan's
            // gifts.
            giftDataList.clear();
            giftDataList.addAll(memberData.giftList);

            int itemSpace = DensityUtil.dp2px(requireContext(), 6);
            int itemPadding = DensityUtil.dp2px(requireContext(), 18);

            int screenWidth = isTabletStyle() ? getDialogWidth() : DeviceInfoUtils.getScreenWidth(requireContext());
            float showFullWNum = 2.5F;
            // Fits two and a half cards on screen: (width - 2*18dp - 3*6dp) / 2.5. On a 1080px
            // screen at density 3 that is (1080 - 108 - 54) / 2.5, about 367px. The width applies
            // only to view holders created after this point.
            giftItemWidth =  (int) (((float) (screenWidth - itemPadding*2 - itemSpace*3)) / showFullWNum);

            RecyclerViewUtils.setSafeItemAnimator(binding.recycleGifts);
            // A fresh horizontal layout manager is attached on each bind with gifts.
            LinearLayoutManager planGiftLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
            binding.recycleGifts.setLayoutManager(planGiftLayoutManager);

            // Removing the previous decoration first stops offsets from adding up over repeated
            // binds. The new one uses the gift count and a span count of 1.
            binding.recycleGifts.removeItemDecoration(giftItemDecoration);
            giftItemDecoration = new GiftSpaceItemDecoration(giftDataList.size(), 1, itemSpace);
            binding.recycleGifts.addItemDecoration(giftItemDecoration);
        } else {
            // Without gifts the list is cleared and the whole gift block is hidden.
            giftDataList.clear();
            binding.llPlanGift.setVisibility(View.GONE);
        }
    }

    /**
     * When the animation flag is set, every plan in the "all" list is re-flagged so that only
     * plans whose type equals "267" are marked selected. The method then takes the list and stored
     * index for the current tab.
     */
    public void scrollToCurrentPlan() {
        if(numberAnim) {
            for (int index = 0; index < showListAll.size(); index++) {
                MemberData memberData = showListAll.get(index);
                memberData.select = Objects.equals(memberData.type, "267");
            }
        }
        List<MemberData> listShow;
        if (isAllPlatformSelected()) {
            listShow = showListAll;
            currentIndex = selectAllIndex;
        } else if (isMobilePlatformSelected()) {
            listShow = showListMobile;
            currentIndex = selectMobileIndex;
        } else if (isSvipPlatformSelected()) {
            listShow = showListSvip;
            currentIndex = selectSvipIndex;
        } else {
            listShow = showListEdu;
            currentIndex = selectEduIndex;
        }

        // With no stored choice, the first plan whose isSelect() is true is used, or else 0. The
        // index is then capped at the last plan. Example: three svip plans with the second flagged
        // give 1. An empty list gives 0 and then -1.
        int nSize = listShow.size();
        // 未选择时，取默认选中的套餐，没有则取第一个。
        if (currentIndex < 0) {
            for (int i = 0; i < listShow.size(); ++i) {
                if (listShow.get(i).isSelect()) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        if (currentIndex >= nSize) {
            currentIndex = nSize - 1;
        }

        binding.recyclePlans.scrollToPosition(currentIndex);
    }

    /**
     * Reuses the fragment's own arguments when present, so the keys added here go into that
     * bundle. On the edu tab without verification (state other than 1), neither the plan nor the
     * edu status is added. getEduLimit(false) never opens a page.
     */
    public final void openPrivilegeTable() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            bundle = new Bundle();
        }
        if(isEduPlatformSelected() && getEduLimit(false) != 1) {

        } else {
            bundle.putSerializable("memberData", currentMemberData);
            bundle.putSerializable("eduInfoStatusData", mViewModel.getEduInfoStatusData());
        }
        MemberPrivilegeTableActivity.start(requireActivity(), bundle);
    }

    /**
     * Every edu element is hidden and the audit text is reset first, so each status below starts
     * from the same blank panel. After the panel is drawn, an edu plan that is currently bound is
     * rebound without notify or animation.
     */
    public final void updateEduStatus(EduInfoStatusData infoStatusData) {

        binding.tvEduDiscountsDetail.setVisibility(View.GONE);
        binding.ivEduDiscountsDetailArrow.setVisibility(View.GONE);
        binding.tvEduDesc.setVisibility(View.GONE);
        binding.tvEduAuditDesc.setVisibility(View.GONE);
        binding.tvEduStatusErrorTips.setVisibility(View.GONE);
        binding.llEduSubmitStatus.setVisibility(View.GONE);
        binding.tvEduSubmit.setVisibility(View.GONE);
        binding.tvEduAuditDesc.setText(R.string.tip_edraw_edu_audit_desc);

        // Status 2 is a failed audit, 1 is approved and 3 is too many failed audits. Any other
        // status shows the discount rules. It offers submit when no signed image URL exists, or
        // resubmit with an "already submitted" mark when one does.
        switch (infoStatusData.getAccountStatus()) {
            default:
                // 展示提交按钮
                binding.tvEduDiscountsDetail.setVisibility(View.VISIBLE);
                binding.ivEduDiscountsDetailArrow.setVisibility(View.VISIBLE);

                binding.tvEduTitle.setText(R.string.tip_edraw_edu_discounts);
                binding.tvEduDesc.setVisibility(View.VISIBLE);
                //test testImgUrlSign
                if (StringUtils.isBlank(infoStatusData.getImgUrlSign())) {
                    //test testImgUrlSign
                    testImgUrlSign = "12314";
                    binding.tvEduSubmit.setVisibility(View.VISIBLE);
                    binding.tvEduSubmit.setText(R.string.tip_edraw_edu_submit);
                } else {
                    //test testImgUrlSign
                    testImgUrlSign = "";
                    binding.tvEduAuditDesc.setVisibility(View.VISIBLE);
                    //展示状态提示
                    binding.llEduSubmitStatus.setVisibility(View.VISIBLE);
                    binding.ivEduSubmitStatus.setImageResource(com.melnoro.mindmaster.R.drawable.ic_submit_success);
                    binding.tvEduSubmitStatusTip.setText(R.string.tip_edraw_edu_already_submit);
                    binding.tvEduSubmit.setVisibility(View.VISIBLE);
                    binding.tvEduSubmit.setText(R.string.tip_edraw_edu_resubmit);
                }
                break;
            // A failed audit shows the rules, a failure mark and a resubmit button.
            case 2:
                // 审核失败
                binding.tvEduDiscountsDetail.setVisibility(View.VISIBLE);
                binding.ivEduDiscountsDetailArrow.setVisibility(View.VISIBLE);

                binding.tvEduTitle.setText(R.string.tip_edraw_edu_discounts);
                binding.tvEduDesc.setVisibility(View.VISIBLE);
                binding.tvEduAuditDesc.setVisibility(View.VISIBLE);

                binding.tvEduStatusErrorTips.setVisibility(View.GONE);
                binding.llEduSubmitStatus.setVisibility(View.VISIBLE);
                binding.ivEduSubmitStatus.setImageResource(com.melnoro.mindmaster.R.drawable.ic_submit_fail);
                binding.tvEduSubmitStatusTip.setText(R.string.tip_edraw_edu_status_auditfailure);
                binding.tvEduSubmit.setVisibility(View.VISIBLE);
                binding.tvEduSubmit.setText(R.string.tip_edraw_edu_resubmit);
                break;
            // An approved account that has bought 5 or more times sees only the purchase-limit
            // error. Below 5, it sees the approved mark and the audit-pass description.
            case 1:
                // 允许购买优惠
                if(infoStatusData.getBuyTimes() >= 5) {
                    //test testBuyTimes
                    testBuyTimes = 0;
                    //展示购买次数达上限
                    binding.tvEduTitle.setText(R.string.tip_edraw_edu_status_error_tips);
                    // This error replaces the panel title and shows no submit button.
                    binding.tvEduStatusErrorTips.setVisibility(View.VISIBLE);
                    binding.tvEduStatusErrorTips.setText(R.string.tip_edraw_edu_status_purchase_overtimes);
                } else {
                    //展示审核通过
                    //test testBuyTimes
                    testBuyTimes = 5;
                    binding.tvEduDiscountsDetail.setVisibility(View.VISIBLE);
                    binding.ivEduDiscountsDetailArrow.setVisibility(View.VISIBLE);

                    binding.tvEduTitle.setText(R.string.tip_edraw_edu_discounts);
                    binding.tvEduDesc.setVisibility(View.VISIBLE);

                    binding.tvEduAuditDesc.setVisibility(View.VISIBLE);
                    binding.tvEduAuditDesc.setText(R.string.tip_edraw_edu_audit_pass_desc);
                    binding.llEduSubmitStatus.setVisibility(View.VISIBLE);
                    binding.ivEduSubmitStatus.setImageResource(com.melnoro.mindmaster.R.drawable.ic_submit_success);
                    binding.tvEduSubmitStatusTip.setText(R.string.tip_edraw_edu_already_audit);
                }
                break;
            // Too many failed audits shows only the error title and tip, with no way to resubmit
            // here.
            case 3:
                //审核失败次数超限
                //未通过
                binding.tvEduTitle.setText(R.string.tip_edraw_edu_status_error_tips);
                binding.tvEduStatusErrorTips.setVisibility(View.VISIBLE);
                binding.tvEduStatusErrorTips.setText(R.string.tip_edraw_edu_status_auditfailure_overtimes);
                break;
        }

        // Only an edu plan is rebound. The plan is re-read after the panel has changed.
        if (currentMemberData != null && "edu".equals(currentMemberData.platform)) {
            bindMemberData(currentMemberData, false, false);
        }
    }

    /**
     * Opens the login URL carried in the identify response through the router.
     */
    public final void openEduLogin(EduIdentifyUrlData eduLoginUrl) {
        RouterManager.routeUrl(requireActivity(), eduLoginUrl.getLoginUrl());
    }
    /**
     * A missing plan, or empty limited-gift data, hides the strip and clears giftKey. Because of
     * that, the next plan with gifts starts from its own default key. An empty giftKey is likewise
     * replaced with the data's default key.
     */
    public final void bindLimitedGift(MemberData memberData) {
        MemberData.LimitedGiftData temp = null;
        if (memberData != null) {
            temp = memberData.limitedGiftData;
        }
        if (temp == null || temp.isEmpty()) {
            binding.limitedGiftLayout.llLimitedGift.setVisibility(View.GONE);
            giftKey = "";
            return;
        }

        // memberData cannot be null here, because temp is non-null only when memberData is.
        MemberData.LimitedGiftData limitedGiftData = memberData.limitedGiftData;

        if (TextUtils.isEmpty(giftKey)) {
            giftKey = limitedGiftData.getDefaultGiftKey();
        }
        binding.limitedGiftLayout.llLimitedGift.setVisibility(View.VISIBLE);
        binding.limitedGiftLayout.tvTitle.setText(limitedGiftData.getTitle());
        // The gift data object fills the subtitle view itself.
        limitedGiftData.setSubTitle(binding.limitedGiftLayout.tvSubTitle);

        // The flag icon is hidden when there is no icon URL. Glide still runs with the
        // placeholders.
        binding.limitedGiftLayout.ivFlag.setVisibility((TextUtils.isEmpty(limitedGiftData.getIconUrl()) ? View.GONE : View.VISIBLE));
        Glide.with(requireContext())
                .load(limitedGiftData.getIconUrl())
                .placeholder(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                .error(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                .into(binding.limitedGiftLayout.ivFlag);

        try {
            // The content is parsed with HtmlColorParser. If that throws, the text falls back to
            // Html.fromHtml, using the legacy mode flag on API 24 and above.
            SpannableStringBuilder spb = HtmlColorParser.parseHtmlWithColor(limitedGiftData.getSubContent(), null);
            binding.limitedGiftLayout.tvNote.setText(spb);
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.limitedGiftLayout.tvNote.setText(Html.fromHtml(limitedGiftData.getSubContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                binding.limitedGiftLayout.tvNote.setText(Html.fromHtml(limitedGiftData.getSubContent()));
            }
        }
        // The gift row is rebuilt from scratch on every call, one image per gift. Each image is
        // sized from the data's dp width and height and has a 12dp right margin.
        binding.limitedGiftLayout.llGiftContainer.removeAllViews();
        for (MemberData.LimitedGift gift : limitedGiftData.getLimitedGiftList()){
            AppCompatImageView ivMemberLimitedGift = new AppCompatImageView(requireActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(requireContext(), limitedGiftData.getItemWidth()), DensityUtil.dp2px(requireContext(), limitedGiftData.getItemHeight()));
            params.rightMargin = DensityUtil.dp2px(requireContext(), 12);
            ivMemberLimitedGift.setLayoutParams(params);
            ivMemberLimitedGift.setScaleType(ImageView.ScaleType.FIT_XY);
            // The gift key is stored as the transition name, which is how onLimitedGiftClick
            // identifies the tapped gift.
            ivMemberLimitedGift.setTransitionName(gift.getGiftKey());
            // Only the gift matching giftKey loads its selected image. All others load the normal
            // image.
            if (TextUtils.equals(giftKey, gift.getGiftKey())) {
                Glide.with(requireContext())
                        .load(gift.getImg_url_sel())
                        .placeholder(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                        .error(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                        .into(ivMemberLimitedGift);
            }else {
                Glide.with(requireContext())
                        .load(gift.getImg_url())
                        .placeholder(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                        .error(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                        .into(ivMemberLimitedGift);
            }

            binding.limitedGiftLayout.llGiftContainer.addView(ivMemberLimitedGift);
            // The listener captures this gift and this image view for onLimitedGiftClick.
            ivMemberLimitedGift.setOnClickListener(v -> {
                onLimitedGiftClick(gift, ivMemberLimitedGift, v);
            });
        }
    }

    /**
     * Static adapter over a list it keeps by reference. Callers change what it shows by editing
     * that list and calling a notify method.
     */
    public static class SimplePrivilegeAdapter extends RecyclerView.Adapter<SimplePrivilegeAdapter.ViewHolder> {

        private final List<Privilege> privileges;

        public SimplePrivilegeAdapter(List<Privilege> privileges){
            this.privileges = privileges;
        }

        @Override
        public int getItemCount() {
            return privileges.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each cell shows the privilege's icon resource and title.
            holder.iv_privilege_simple.setImageResource(privileges.get(position).getIconId());
            holder.tv_privilege_simple.setText(privileges.get(position).getTitle());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_simple_privilige,parent,false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iv_privilege_simple;
            TextView tv_privilege_simple;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_privilege_simple = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_privilege_simple);
                tv_privilege_simple = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_privilege_simple);
            }
        }
    }

    /**
     * Inner adapter with no data of its own. Its count, item data and highlight all come from the
     * fragment's selectedPlatform, four plan lists and currentIndex.
     */
    public class MemberDataAdapter extends RecyclerView.Adapter<MemberDataAdapter.ViewHolder> {
        private MemberDataAdapter() {}

        public class ViewHolder extends RecyclerView.ViewHolder {
            View ll_member_plan;
            TextView tv_member_plan_title;
            TextView tv_member_plan_unit;
            RiseNumberTextView tv_member_plan_price;
            TextView tv_member_plan_desc;
            TextView tv_member_plan_corner;
            TextView tv_member_plan_rights;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_member_plan = itemView.findViewById(com.melnoro.mindmaster.R.id.ll_member_plan);
                tv_member_plan_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_plan_title);
                tv_member_plan_unit = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_plan_unit);
                tv_member_plan_price = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_plan_price);
                tv_member_plan_desc = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_plan_desc);
                tv_member_plan_corner = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_plan_corner);
                tv_member_plan_rights = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_plan_rights);
            }

            /**
             * Applies the selected state to the card and all its texts except the rights banner.
             * It also resets the corner badge's horizontal padding to 6dp on every bind.
             */
            public final void applySelected(boolean selected) {
                ll_member_plan.setSelected(selected);
                tv_member_plan_title.setSelected(selected);
                tv_member_plan_unit.setSelected(selected);
                tv_member_plan_price.setSelected(selected);
                tv_member_plan_desc.setSelected(selected);
                tv_member_plan_corner.setSelected(selected);
                // The padding is set in code after the selected state changes, so every card's
                // badge gets 6dp horizontal padding whether or not it is selected.
                tv_member_plan_corner.setPadding(DensityUtil.dp2px(requireContext(), 6), 0, DensityUtil.dp2px(requireContext(), 6), 0);
            }
        }

        /**
         * Saves the tapped position under the active tab so returning to that tab restores it. The
         * same position becomes currentIndex, the plan is bound without animation, and all cards
         * are rebound to move the highlight.
         */
        private void onPlanClick(int position, MemberData memberData, View v) {
            if (isMobilePlatformSelected()) {
                selectMobileIndex = position;
            }
            else if (isSvipPlatformSelected()){
                selectSvipIndex = position;
            }
            else if (isEduPlatformSelected()){
                selectEduIndex = position;
            }
            else {
                selectAllIndex = position;
            }

            // 更新当前索引
            currentIndex = position;
            // 更新界面
            bindMemberData(memberData, true, false);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
            // The badge starts hidden and is shown by the branches below. The card width is
            // recomputed on each bind from the current item count.
            vh.tv_member_plan_corner.setVisibility(View.INVISIBLE);
            vh.itemView.getLayoutParams().width = getItemWidth();
            MemberData memberData = getItemData(position);

            // The highlight is applied before the null check, so every card's selected state
            // follows currentIndex.
            vh.applySelected(position == currentIndex);

            if (memberData == null)
                return;

            vh.tv_member_plan_title.setText(memberData.desc);

            // The price animates only on the current card while numberAnim is set. It counts from
            // the normal price to the real price over 1000 ms, formatted with one decimal. The
            // flag is then cleared so later binds show plain text.
            if (numberAnim && position == currentIndex) {
                vh.tv_member_plan_price.withNumber(memberData.realprice.getNormalPriceFloat(), memberData.realprice.getPriceFloat()).setDuration(1000).setFormat("#.0").start();
                numberAnim = false;
            } else {
                vh.tv_member_plan_price.setText("" + memberData.realprice.getPrice());
            }

            // A discount shows the normal price struck through with a yuan sign and a "优惠" badge.
            // Without one, extra months show a bonus badge: 14 activity months against 12 normal
            // gives "送" plus the Chinese numeral for 2 plus "个月". Otherwise the unit price is
            // shown.
            if(memberData.realprice.price < memberData.realprice.normalPrice) {
                SpannableString spannableString = new SpannableString("￥" + memberData.realprice.getNormalPrice());
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                vh.tv_member_plan_desc.setVisibility(View.VISIBLE);
                vh.tv_member_plan_desc.setText(spannableString);

                vh.tv_member_plan_corner.setVisibility(View.VISIBLE);
                vh.tv_member_plan_corner.setText("优惠");
            } else if (memberData.activityMonth > memberData.normalMonth) {
                vh.tv_member_plan_corner.setVisibility(View.VISIBLE);
                vh.tv_member_plan_corner.setText("送" + NumberUtil.toChineseNumeral(memberData.activityMonth - memberData.normalMonth) +"个月");
                vh.tv_member_plan_desc.setText(memberData.realprice.unitprice);
            } else {
                vh.tv_member_plan_corner.setVisibility(View.INVISIBLE);
                vh.tv_member_plan_desc.setText(memberData.realprice.unitprice);
            }

            // A non-blank server badge text replaces whatever badge the price rules chose.
            if(!StringUtils.isBlank(memberData.cornerTip)) {//服务端下发，优先级最高
                vh.tv_member_plan_corner.setVisibility(View.VISIBLE);
                vh.tv_member_plan_corner.setText(memberData.cornerTip);
            }

            // The rights banner line appears only when the plan has banner text.
            if(StringUtils.isBlank(memberData.bannerText)) {
                vh.tv_member_plan_rights.setVisibility(View.GONE);
            } else {
                vh.tv_member_plan_rights.setVisibility(View.VISIBLE);
                vh.tv_member_plan_rights.setText(memberData.bannerText);
            }

            // Records the plan's position in the current list on the data object.
            memberData.setVipPosition(position);

            // The listener captures this binding's position and plan, and every
            // notifyDataSetChanged rebinds it.
            vh.itemView.setOnClickListener(v -> {
                onPlanClick(position, memberData, v);
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_member_center, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Zero for any platform key other than the four known ones.
            return isAllPlatformSelected() ? showListAll.size() : (isMobilePlatformSelected() ? showListMobile.size() :
                    (isSvipPlatformSelected() ? showListSvip.size() :(isEduPlatformSelected() ? showListEdu.size() : 0)));
        }

        /**
         * The position is reduced modulo the list size, so a list of 3 maps position 4 to 1.
         * Positions come from the adapter or from currentIndex after scrollToCurrentPlan. That
         * method leaves -1 only for an empty list, where the size check returns null before the
         * modulo.
         */
        public MemberData getItemData(int position) {
            MemberData memberData = null;
            if (isAllPlatformSelected() && showListAll.size() > 0) {
                memberData = showListAll.get(position % showListAll.size());
            } else if (isMobilePlatformSelected() && showListMobile.size() > 0) {
                memberData = showListMobile.get(position % showListMobile.size());
            } else if (isSvipPlatformSelected() && showListSvip.size() > 0) {
                memberData = showListSvip.get(position % showListSvip.size());
            } else if (isEduPlatformSelected() && showListEdu.size() > 0) {
                memberData = showListEdu.get(position % showListEdu.size());
            }
            return memberData;
        }

        /**
         * Tablets always use 120dp. Phones use 96dp, except when there are at most 3 plans: then
         * the cards share the screen width minus 60dp. At 1080px and density 3 that is (1080 -
         * 180) / 3 = 300px each.
         */
        public final int getItemWidth() {
            if(isTabletStyle()) {
                return DensityUtil.dp2px(AppConfig.getApplication(), 120);
            }

            int screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
            int itemNum = getItemCount();
            int width = DensityUtil.dp2px(AppConfig.getApplication(), 96);
            if(itemNum <= 3) {
                int padding = DensityUtil.dp2px(AppConfig.getApplication(), 60);
                width = (screenWidth - padding)/3;
            }

            return width;
        }
    }

    /**
     * Inner adapter that reads rightsDetailDataList directly. bindMemberData must notify it after
     * refilling that list.
     */
    public class RightsDetailAdapter extends RecyclerView.Adapter<RightsDetailAdapter.ViewHolder> {
        private RightsDetailAdapter() {}

        @Override
        public int getItemCount() {
            return rightsDetailDataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MemberData.RightsDetailData rightsDetailData = rightsDetailDataList.get(position % rightsDetailDataList.size());

            // The icon is optional and hidden when blank. The background image is also optional
            // and loads without placeholders.
            if(!StringUtils.isBlank(rightsDetailData.getIcon())) {
                holder.iv_plan_detail_title.setVisibility(View.VISIBLE);
                Glide.with(requireContext())
                        .load(rightsDetailData.getIcon())
                        .placeholder(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                        .error(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                        .into(holder.iv_plan_detail_title);
            } else {
                holder.iv_plan_detail_title.setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(rightsDetailData.getRightBgImg())) {
                holder.iv_plan_detail_rb_bg.setVisibility(View.VISIBLE);
                Glide.with(requireContext())
                        .load(rightsDetailData.getRightBgImg())
                        .into(holder.iv_plan_detail_rb_bg);
            } else {
                holder.iv_plan_detail_rb_bg.setVisibility(View.GONE);
            }

            holder.tv_plan_detail_title.setText(rightsDetailData.getTitle());
            holder.tv_plan_detail_desc.setText(rightsDetailData.getDesc());
            holder.tv_plan_detail_highlighttext.setText(rightsDetailData.getHighlighttext());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_plan_rights_detail, parent, false);
            return new ViewHolder(itemView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_plan_detail_rb_bg;
            AppCompatImageView iv_plan_detail_title;
            TextView tv_plan_detail_title;
            TextView tv_plan_detail_desc;
            TextView tv_plan_detail_highlighttext;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_plan_detail_rb_bg = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_plan_detail_rb_bg);
                iv_plan_detail_title = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_plan_detail_title);
                tv_plan_detail_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_plan_detail_title);
                tv_plan_detail_desc = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_plan_detail_desc);
                tv_plan_detail_highlighttext = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_plan_detail_highlighttext);
            }
        }
    }
    /**
     * Inner adapter over giftDataList. selectPlatform notifies it after each rebind.
     */
    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_member_gift;
            TextView tv_member_gift_name;
            TextView tv_member_gift_value;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_member_gift = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_member_gift);
                tv_member_gift_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_gift_name);
                tv_member_gift_value = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_member_gift_value);
            }
        }

        @Override
        public int getItemCount() {
            // giftDataList is a final list set at construction.
            return giftDataList == null ? 0 : giftDataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
            // The position is reduced modulo the list size, as in the other adapters on this page.
            MemberData.GiftData giftData = giftDataList.get(position%giftDataList.size());
            Glide.with(requireContext())
                    .load(giftData.getIconUrl())
                    .placeholder(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                    .error(com.melnoro.mindmaster.R.drawable.ic_placeholder_36)
                    .into(vh.iv_member_gift);
            vh.tv_member_gift_name.setText(giftData.getName());
            vh.tv_member_gift_value.setText(giftData.getValue());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_member_gift, parent, false);
            // The card width is forced only after bindMemberData has computed it. Cards inflated
            // earlier keep the layout's own width.
            if(giftItemWidth > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = giftItemWidth;
                itemView.setLayoutParams(layoutParams);
            }
            return new ViewHolder(itemView);
        }
    }

    /**
     * Horizontal spacing for the gift row. The first two positions get double space on the left,
     * the last group double space on the right, and every item gets one divider above and below.
     */
    public static class GiftSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int size;
        private final int spanCount;
        private final int divider;

        public GiftSpaceItemDecoration(int size, int spanCount, int divider) {
            this.divider = divider;
            this.size = size;
            this.spanCount = spanCount;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Uses the layout position, so offsets follow where the item sits in the current
            // layout.
            int childadapterPosition = parent.getChildLayoutPosition(view);

            // With the span count of 1 used here, lastColumn is size - 1. For 4 gifts and an 18px
            // divider: positions 0 and 1 get 36/18, position 2 gets 18/18 and position 3 gets
            // 18/36. With only 2 gifts, both fall under the first rule, so neither gets the wider
            // right edge.
            int lastColumn = ((size - 1) / spanCount);

            if (childadapterPosition < 2) {
                // 前两项左侧加宽
                outRect.left = divider*2;
                outRect.right = divider;
            } else if (childadapterPosition >= (spanCount * lastColumn)) {
                // 最后一列右侧加宽
                outRect.left = divider;
                outRect.right = divider*2;
            } else {
                outRect.left = divider;
                outRect.right = divider;
            }

            // 上、下
            outRect.top = divider;
            outRect.bottom = divider;
        }
    }
}
