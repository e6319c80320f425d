/*
 * Shows a horizontal list of recharge plans, preselects the last one, and routes the chosen plan
 * to payment, sending the user to login first when not logged in. onCreateView inflates the
 * binding and wires every view through initViews, onFragmentCreated creates the PayViewModel, and
 * initData uses that view model to fetch the plans and observe them, so the view model must
 * already be assigned when initData runs. Two floating tips are placed by hand with layout
 * margins: the protocol tip through updateTipPosition, which a layout listener reruns with the
 * tip's measured height, and the AI-limit tip anchored under the help icon. Scrolling fades in the
 * title background and hides both tips.
 */
package com.melnoro.mindmaster.biz.subscription.recharge;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.ActivityRechargeBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.ocr.RecognizeConfigPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;

public class RechargeFragment extends EDBaseFragment {
    /**
     * 用于存储悬浮提示的高度
     */
    private int tipHeight = 0;

    /**
     * Currently chosen plan, written only by updatePayButton; it stays null until plans load, and
     * onPayClick does nothing while it is null.
     */
    RechargeAIData rechargeAIData;

    /**
     * Assigned in onCreateView; every handler and onDestroy dereference it, so they rely on the
     * view having been created.
     */
    ActivityRechargeBinding binding;
    RechargeAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Assigned in onFragmentCreated and first used by initData.
     */
    PayViewModel viewModel;

    /**
     * Registered on the protocol tip's shadow view by showDotTip and removed in onDestroy; it
     * feeds the tip's real height into tipHeight so updateTipPosition can lift the tip above its
     * anchor by that height.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int curHeight = bottom - top;
            int curWidth = right - left;
            LogUtils.logInfo("Recharge", "onLayoutChange=" + "height:" + curHeight + ",width=" + curWidth);
            // Repositioning only on a real size change stops the setLayoutParams call inside
            // updateTipPosition from triggering this listener again and again.
            if (curHeight != oldBottom - oldTop || curWidth != oldRight - oldLeft) {
                tipHeight = curHeight;
                updateTipPosition();
            }
        }
    };

    /**
     * A null or empty list is ignored and leaves the current list as it is; with 3 plans, index 2
     * is selected, the pay button shows its price, and the list scrolls to it.
     */
    private void onRechargePlansLoaded(List<RechargeAIData> datas) {
        if (datas == null || datas.size() < 1) {
            return;
        }

        adapter.setDataList(datas);
        int selectedIndex = datas.size() - 1;
        adapter.setSelectedIndex(selectedIndex);
        updatePayButton(datas.get(selectedIndex));
        recyclerView.scrollToPosition(selectedIndex);
    }

    private void onUnlockBackClick(View view) {
        // Inside MainActivity the screen is not closed; a back event is posted on the shared bus
        // key instead, otherwise the hosting activity is finished.
        if (requireActivity() instanceof MainActivity) {
            LiveDataBus.getInstance().with("bus_key_flutter_back").postValue("backToNative");
        } else {
            requireActivity().finish();
        }
    }

    private void onRechargePlanSelected(int position, RechargeAIData data) {
        adapter.setSelectedIndex(position);
        updatePayButton(data);
    }

    private void onPayClick(View view) {
        // Checks run in order: a plan must be chosen, the network check must pass, then login is
        // required before routing.
        if (rechargeAIData == null || !checkNetwork()) {
            return;
        }
        if (!LoginConst.getInstance().isLoggedIn()) {
            launchLogin();
            return;
        }
        // The payment URL is built from the currently selected plan.
        RouterManager.routeUrl(requireActivity(), RouterManager.buildRechargePayUrl(rechargeAIData));
    }

    private void onRootTipClick(View view) {
        // Root taps hide only the protocol tip; the AI-limit tip is hidden by its own overlay or
        // by scrolling.
        binding.viewDotTip.constraintTip.setVisibility(View.GONE);
    }

    private void onDotTipClick(View view) {
        binding.viewDotTip.constraintTip.setVisibility(View.GONE);
    }

    private void onTermsClick(View view) {
        RouterManager.routeUrl(requireActivity(), AppConfig.getLocalizedString(R.string.cn_term_url));
    }

    private void onPrivacyClick(View view) {
        RouterManager.routeUrl(requireActivity(), AppConfig.getLocalizedString(R.string.cn_privacy_url));
    }

    private void onUnlockMemberClick(View view) {
        RouterManager.routeUrlWithSource(requireActivity(), "myapp://mindmaster.app/subscribe", "AITokenRecharge");
    }

    private void onAiHelpClick(View view) {
        showAiLimitTip();
    }

    private void onAiLimitTipClick(View view) {
        binding.viewTipAiLimit.constraintTip.setVisibility(View.GONE);
    }

    /**
     * 选中Token方案之后，更新当前方案和支付按钮文本
     *
     * @param data
     */
    public final void updatePayButton(RechargeAIData data) {
        this.rechargeAIData = data;
        // Button text is the localized pay label followed by a yuan sign and the plan price, so a
        // price of 9.9 ends the text with "¥9.9".
        binding.tvPay.setText(getString(R.string.tip_pay_now) + "¥" + data.getPrice());
    }

    /// 点击协议文本后，显示AI会员协议提示
    public final void showDotTip() {
        // Registered before the tip becomes visible so its first measured height reaches
        // tipHeight.
        binding.viewDotTip.shadowTip.addOnLayoutChangeListener(onLayoutChangeListener);
        /// 显示
        binding.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        //全球版不显示描述四
        if (!Device.getInstance().isGlobalPackage()) {
            binding.viewDotTip.tvAiIntroDesc4.setVisibility(View.VISIBLE);
        }
        // Posted so the position is computed after a layout pass has measured the newly visible
        // views.
        binding.viewDotTip.linearTipAiDot.post(() -> updateTipPosition());
    }

    /// 点击AI帮助图标后，显示AI额度提示
    public final void showAiLimitTip() {
        /// 预显示
        binding.viewTipAiLimit.constraintTip.setVisibility(View.INVISIBLE);
        binding.viewTipAiLimit.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.viewTipAiLimit.tvAiIntroDesc1.setVisibility(View.GONE);
        binding.viewTipAiLimit.tvAiIntroDesc2.setVisibility(View.GONE);
        // Anchor is the help icon's horizontal centre and top edge in window coordinates; an icon
        // at x 300 with width 40 gives anchorX 320.
        int[] location = new int[2];
        binding.ivAiHelp.getLocationInWindow(location);
        int anchorX = (int) (location[0] + 0.5f * binding.ivAiHelp.getMeasuredWidth());
        int anchorY = location[1];
        // A zero delay still defers the block until after the current message, by which time the
        // views made visible above have been measured.
        binding.viewTipAiLimit.constraintTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                /// 00、内部重新布局
                {
                    /// 设置箭头
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewTipAiLimit.ivTipAiTitle.getLayoutParams();
                    // The arrow is centred on anchorX and its top sits at the bottom edge of the
                    // help icon.
                    layoutParams.leftMargin = (int) (anchorX - 0.5f * binding.viewTipAiLimit.ivTipAiTitle.getMeasuredWidth());
                    layoutParams.topMargin = anchorY + binding.ivAiHelp.getMeasuredHeight();
                    // 设置外围总视图
                    {
                        // Tip width is the smaller of 60% of the container width and the 272
                        // dimension; a 1000px container with a 816px dimension gives 600.
                        int max_width = (int) Math.min(0.6f * binding.viewTipAiLimit.constraintTip.getMeasuredWidth(), AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_272));
                        ConstraintLayout.LayoutParams shadowLayoutParams = (ConstraintLayout.LayoutParams) binding.viewTipAiLimit.shadowTip.getLayoutParams();
                        // The box is placed so the anchor falls three quarters of the way across
                        // it, clamped at 0; anchorX 320 and width 600 give 320 - 450 = -130, so 0.
                        shadowLayoutParams.leftMargin = (int) Math.max(anchorX - 0.75f * (max_width), 0);
                        // The box starts one 10 dimension above the arrow's top so the arrow
                        // overlaps its edge.
                        shadowLayoutParams.topMargin = layoutParams.topMargin - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10);
                        shadowLayoutParams.width = max_width;
                        shadowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.viewTipAiLimit.shadowTip.setLayoutParams(shadowLayoutParams);
                    }
                    // 设置字体视图
                    {
                        LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) binding.viewTipAiLimit.tvAiIntroContent.getLayoutParams();
                        tvLayoutParams.bottomMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12);
                        binding.viewTipAiLimit.tvAiIntroContent.setLayoutParams(tvLayoutParams);
                    }
                }
                /// 01、显示布局
                {
                    binding.viewTipAiLimit.constraintTip.setVisibility(View.VISIBLE);
                }
            }
        }, 0);
    }

    @Override
    public void initData() {
        super.initData();
        // Fetching before observing is fine because LiveData hands the latest value to an observer
        // when it is added.
        viewModel.fetchRechargeAIConfig();

        // Observing with the fragment as owner delivers the plans only while it is started and
        // stops at destroy.
        viewModel.getRechargeAIListData().observe(this, datas -> {
            /** 套餐数据发生改变 */
            onRechargePlansLoaded(datas);
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        //初始化数据源
        viewModel = new ViewModelProvider(this).get(PayViewModel.class);
    }

    public final void updateTipPosition() {
        // 显示小尖点提示
        // 00、更新'尖点'的位置
        // 00.0、确定'滚动视图'的矩形位置
        int anchorX = (int) (binding.tvRechargePurchaseProtocol.getRight() - 0.2f * binding.tvRechargePurchaseProtocol.getMeasuredWidth());
        // Vertical anchor is the protocol text's top within the scroll content minus the current
        // scroll offset, so it matches what is on screen only at this scroll position.
        int anchorY = binding.llRechargePurchaseInstructions.getTop() + binding.tvRechargePurchaseProtocol.getTop() - binding.nestedScrollviewMine.getScrollY();

        // 00.02、显示层
        {
            int screenWidth = binding.coordinatorUnlock.getMeasuredWidth();
            int tipWidth = getResources().getDimensionPixelOffset(com.melnoro.mindmaster.R.dimen.width_size_default_252);
            ConstraintLayout.LayoutParams tipLayoutParams = (ConstraintLayout.LayoutParams) binding.viewDotTip.shadowTip.getLayoutParams();
            /// 横坐标，需要考虑到边框
            tipLayoutParams.leftMargin = screenWidth - tipWidth - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10);
            /// 竖坐标，需要考虑到边框和滚动值
            tipLayoutParams.topMargin = anchorY - tipHeight + (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);
            tipLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.viewDotTip.shadowTip.setLayoutParams(tipLayoutParams);
        }
        /// 00.03、箭头
        {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewDotTip.ivTipAiTitle.getLayoutParams();
            layoutParams.leftMargin = (int) (anchorX - 0.5f * binding.viewDotTip.ivTipAiTitle.getMeasuredWidth());
            layoutParams.topMargin = anchorY + (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
            // Rotated 180 degrees because this tip sits above the text, so the arrow points down
            // at it.
            binding.viewDotTip.ivTipAiTitle.setRotation(180);
        }
    }

    public final void initViews() {
        //处理滑动切换
        int titlebarHeight = DeviceInfoUtils.getStatusBarHeight(AppConfig.getApplication()) + getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_44);
        // Fade distance is screen width divided by 1.4; a 1080px screen gives 771.
        int alphaInval = (int) (DeviceInfoUtils.getScreenWidth(AppConfig.getApplication())/1.4f);
        binding.nestedScrollviewMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int dis = Math.abs(scrollY);
                float alpha = 1.0f;
                if (dis <= alphaInval) {
                    // Alpha grows with scroll distance up to 1; scrolling 385px of 771 gives about
                    // 0.5, and beyond 771 it stays 1.
                    alpha = Math.min((float) dis / alphaInval, 1);
                }
                binding.ivMineTitleBg.setAlpha(alpha);
            }
        });

        binding.ivUnlockBack.setOnClickListener(v -> onUnlockBackClick(v));

        //处理TitleBg高度
        binding.constraintTitle.getLayoutParams().height = titlebarHeight;
        binding.titlebarPlaceholder.getLayoutParams().height = titlebarHeight;

        // Applied before the adapter is set so the list's item animator is configured from the
        // start.
        RecyclerViewUtils.setSafeItemAnimator(binding.rvRechargePlans);
        recyclerView = binding.rvRechargePlans;
        recyclerView.setLayoutManager(new MyLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RechargeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, data) -> {
            onRechargePlanSelected(position, data);
        });
        binding.tvPay.setOnClickListener(v -> onPayClick(v));


        // 定义主文本和协议文本
        //六、协议点击按钮
        SpannableStringBuilder spannableSplit3 = new SpannableStringBuilder();
        {
            // 1、文本1
            spannableSplit3.append(AppConfig.getLocalizedString(R.string.recharge_purchase_instructions_content3));
            // start and end bracket only the appended protocol text, so colour and click cover
            // just that part.
            int start = spannableSplit3.length();
            // 2、文本2
            spannableSplit3.append(AppConfig.getLocalizedString(R.string.recharge_purchase_instructions_content3_protocol));
            int end = spannableSplit3.length();
            // 3、文本高亮
            spannableSplit3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_color_00C5A1)),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //文本点击事件
            spannableSplit3.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showDotTip();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The click span repaints with the same highlight colour and no underline, so
                    // the link keeps the look of the colour span.
                    ds.setColor(getResources().getColor(R.color.fill_color_00C5A1));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 必须设置LinkMovementMethod，否则点击无效
        binding.tvRechargePurchaseProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置文本内容
        binding.tvRechargePurchaseProtocol.setText(spannableSplit3);

        // 根视图点击，隐藏提示
        binding.getRoot().setOnClickListener(v -> {
            onRootTipClick(v);
        });
        // 遮罩点击
        binding.viewDotTip.constraintTip.setOnClickListener(v -> onDotTipClick(v));


        binding.tvTermsOfService.setOnClickListener(v -> onTermsClick(v));
        binding.tvPrivacyPolicy.setOnClickListener(v -> onPrivacyClick(v));
        // The member link and help icon are shown only while the AI limit is active.
        binding.tvUnlockMember.setVisibility(AiLimitConst.isLimitActive() ? View.VISIBLE : View.GONE);
        binding.tvUnlockMember.setOnClickListener(v -> onUnlockMemberClick(v));

        //处理ai额度超的逻辑展示
        binding.ivAiHelp.setVisibility(AiLimitConst.isLimitActive() ? View.VISIBLE : View.GONE);
        binding.ivAiHelp.setOnClickListener(v -> onAiHelpClick(v));
        binding.viewTipAiLimit.constraintTip.setOnClickListener(v -> onAiLimitTipClick(v));
        // Server-provided tip text is used when present; otherwise the built-in expiry message is
        // shown.
        if (!TextUtils.isEmpty(RecognizeConfigPresenter.tips)) {
            binding.viewTipAiLimit.tvAiIntroContent.setText(RecognizeConfigPresenter.tips);
        } else {
            binding.viewTipAiLimit.tvAiIntroContent.setText(getString(R.string.tip_ai_member_expires));
        }
        binding.nestedScrollviewMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int dis = Math.abs(scrollY);
                // Same fade as the earlier listener: distance over the fade distance, capped at 1.
                binding.ivMineTitleBg.setAlpha(dis <= alphaInval ? Math.min((float) dis / alphaInval, 1) : 1.0f);
                // 滚动时隐藏提示
                binding.viewTipAiLimit.constraintTip.setVisibility(View.GONE);
                binding.viewDotTip.constraintTip.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and initViews runs before the root is returned, so every view
        // is wired before the fragment shows it.
        binding = ActivityRechargeBinding.inflate(getLayoutInflater());
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Removes the listener that showDotTip registers, before the base class teardown.
        binding.viewDotTip.shadowTip.removeOnLayoutChangeListener(onLayoutChangeListener);
        super.onDestroy();
    }
}
