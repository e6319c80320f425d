/*
 * Abstract base fragment that adds a bottom payment panel to a member purchase screen and sends
 * the purchase through MemberCenterViewModel. setupPaymentView inflates the panel into a
 * caller-supplied ConstraintLayout, and bindMemberData then fills in the price, the installment
 * prices, the pay channels and the protocol row for one plan. The chosen channel is kept in
 * checkPayChannel. It is read from shared preferences in onCreateView, saved again on each user
 * choice, and checked against the plan's channels in updatePayChannels before refreshPayChannelUi
 * redraws the checkboxes. View model LiveData drives the loading dialog and closing the activity,
 * and subclasses can block payment through isAppUrlCheckPlaceholder and getEduLimit.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.member.EduInfoStatusData;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.LayoutMemberCenterPaymentBinding;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.Objects;

/**
 * Every method that touches binding needs setupPaymentView to have run first, and every method
 * that uses mViewModel needs onFragmentCreated to have run first.
 */
public abstract class MemberBasePayFragment extends EDBaseFragment implements IView {
    /**
     * Null until setupPaymentView inflates it.
     */
    private LayoutMemberCenterPaymentBinding binding;
    /**
     * Holds the single loading dialog this fragment tracks; showLoading replaces it each time.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Both values are read from the fragment arguments in onCreateView and stay false and 0 when
     * those arguments are absent.
     */
    private boolean tabletStyle = false;
    private int tabletDialogWidth = 0;
    private ValueAnimator anim;
    /**
     * Matched against MemberData.platform; PLATFORM_EDU turns on the edu authorisation checks in
     * bindMemberData and tryPay.
     */
    protected static final String PLATFORM_ALL = "all";
    protected static final String PLATFORM_ALL_SVIP = "svip";
    protected static final String PLATFORM_MOBILE = "mobile";
    protected static final String PLATFORM_EDU = "edu";

    protected MemberCenterViewModel mViewModel;
    protected EduInfoStatusData eduInfoStatusData;
    protected MemberData currentMemberData;
    /**
     * Holds "wxpay", "alipay", "huabei6" or "huabei12" when set by this class, or the first entry
     * of a plan's payChannels when updatePayChannels falls back.
     */
    String checkPayChannel = "wxpay";

    /**
     * Passed unchanged to purchase; it stays empty unless a subclass sets it.
     */
    protected String giftKey = "";

    /**
     * Observes the view model's close signal. On true it sets result code 1, which
     * MemberCenterActivity.onActivityResult treats as success for request code 1, and closes;
     * false does nothing.
     */
    private void finishWithResult(Boolean success) {
        if (success) {
            requireActivity().setResult(1);
            requireActivity().finish();
        }
    }

    private void updateLoading(Boolean loading) {
        if (loading) showLoading();
        else hideLoading();
    }

    /**
     * Callback for the auto-renewal dialog. It ticks the protocol box first, so the next tryPay
     * skips the dialog.
     */
    private void checkProtocolAndPay() {
        binding.checkboxUnlockProtocol.setChecked(true);
        pay();
    }

    private void openHuabeiFenqiPage(View it) {
        RouterManager.routeUrl(requireContext(), NetConst.HUABEI_FENQI_PAGE);
    }

    private void openRenewalAgreement(View it) {
        RouterManager.routeUrl(requireContext(), NetConst.RENEWAL_AGREEMENT_PAGE);
    }

    private void onPayClick(View it) {
        tryPay();
    }

    private void openTermsOfService(View itemView) {
        RouterManager.routeUrl(requireActivity(), AppConfig.getLocalizedString(R.string.cn_term_url));
    }

    private void openPrivacyPolicy(View itemView) {
        RouterManager.routeUrl(requireActivity(), AppConfig.getLocalizedString(R.string.cn_privacy_url));
    }

    /**
     * Sends the purchase with no checks; tryPay is the gated entry point.
     */
    public final void pay() {
        mViewModel.purchase(giftKey, currentMemberData, checkPayChannel);
    }


    /**
     * Saves the 12-term choice and highlights its option and tag while clearing the 6-term pair.
     * It does not redraw the channel checkboxes; refreshPayChannelUi also calls it to reapply the
     * highlight.
     */
    public final void selectHuabei12(View view) {
        checkPayChannel = "huabei12";
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_payment_channel_type", checkPayChannel);
        binding.tvHuabei6.setSelected(false);
        binding.tvHuabei6Tag.setSelected(false);
        binding.tvHuabei12.setSelected(true);
        binding.tvHuabei12Tag.setSelected(true);
    }

    public final void selectHuabei6(View view) {
        checkPayChannel = "huabei6";
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_payment_channel_type", checkPayChannel);
        binding.tvHuabei6.setSelected(true);
        binding.tvHuabei6Tag.setSelected(true);
        binding.tvHuabei12.setSelected(false);
        binding.tvHuabei12Tag.setSelected(false);
    }

    /**
     * A null plan is ignored and leaves the previous plan in place. Otherwise it records the plan,
     * then sets the discount line, the installment prices, the pay button label, the channels and
     * whether the panel shows, in that order.
     */
    public void bindMemberData(MemberData memberData, boolean showClose, boolean showOriginPrice) {
        if (memberData == null) return;
        currentMemberData = memberData;

        // The discount line appears only when the paid price is below the normal price, and the
        // discount text inside it is bolded.
        if (memberData.realprice.price < memberData.realprice.normalPrice) {
            binding.tvPayDesc.setVisibility(View.VISIBLE);
            String discount = currentMemberData.realprice.getDiscount();
            String str = AppConfig.getLocalizedString(R.string.tip_unlock_discount_desc, currentMemberData.realprice.getDiscount());
            int start = str.indexOf(discount);
            int len = discount.length();

            SpannableString discountString = new SpannableString(str);
            discountString.setSpan(new StyleSpan(Typeface.BOLD), start, start + len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            binding.tvPayDesc.setText(discountString);
            ((ConstraintLayout.LayoutParams) binding.llPayTools.getLayoutParams()).topMargin = DensityUtil.dp2px(requireContext(), 8);
        } else {
            // With no discount line, the channel row gets an 18dp top margin instead of 8dp to
            // fill the gap.
            binding.tvPayDesc.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) binding.llPayTools.getLayoutParams()).topMargin = DensityUtil.dp2px(requireContext(), 18);
        }
        // The per-instalment amount is rounded to at most two decimals. For price 100: 10000 / 6 =
        // 1666.67, rounded to 1667, then / 100 gives "16.67". For price 120 the result is "20.0".
        String hb6Str = "" + (Math.round(memberData.realprice.price * 100f / 6f) / 100f);
        String hb6Price = AppConfig.getLocalizedString(R.string.tip_huabei_price, hb6Str, 6);
        int hb6Len = hb6Str.length();
        SpannableString huabei6String = new SpannableString(hb6Price);
        // The first span bolds the amount, which starts at index 1 of the formatted text. The
        // second span bolds the single character "6" three places after the amount.
        huabei6String.setSpan(new StyleSpan(Typeface.BOLD), 1, hb6Len + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        huabei6String.setSpan(new StyleSpan(Typeface.BOLD), hb6Len + 4, hb6Len + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvHuabei6.setText(huabei6String);
        String hb12Str = "" + (Math.round(memberData.realprice.price * 100f / 12f) / 100f);
        String hb12Price = AppConfig.getLocalizedString(R.string.tip_huabei_price, hb12Str, 12);

        int hb12Len = hb12Str.length();
        SpannableString huabei12String = new SpannableString(hb12Price);
        huabei12String.setSpan(new StyleSpan(Typeface.BOLD), 1, hb12Len + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same layout as the 6-term text, but the term count "12" is two characters, so the second
        // span is two characters long.
        huabei12String.setSpan(new StyleSpan(Typeface.BOLD), hb12Len + 4, hb12Len + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvHuabei12.setText(huabei12String);

        // Auto-renewal plans show the protocol row and use the protocol pay label; other plans use
        // the plain pay-now label.
        if (memberData.isAutoRenewal) {
            setProtocolVisible(true, showClose);
            if (showOriginPrice) {
                // When showOriginPrice is set, the label counts from the normal price to the paid
                // price over 1000 ms with pattern "#.0". The " ¥%s" suffix is the template given
                // to the counting label.
                binding.tvPay.setExtraText(getString(R.string.tip_unlock_protocol_pay) + " ¥%s");
                binding.tvPay.setNumberRange(currentMemberData.realprice.getNormalPriceFloat(), currentMemberData.realprice.getPriceFloat())
                        .setDuration(1000)
                        .setFormat("#.0").start();
            } else {
                binding.tvPay.setText(getString(R.string.tip_unlock_protocol_pay) + " ¥" + currentMemberData.realprice.getPrice());
            }
        } else {
            setProtocolVisible(false, showClose);
            if (showOriginPrice) {
                binding.tvPay.setExtraText(getString(R.string.tip_pay_now) + " ¥%s");
                binding.tvPay.setNumberRange(currentMemberData.realprice.getNormalPriceFloat(), currentMemberData.realprice.getPriceFloat())
                        .setDuration(1000)
                        .setFormat("#.0").start();
            } else {
                binding.tvPay.setText(getString(R.string.tip_pay_now) + " ¥" + currentMemberData.realprice.getPrice());
            }
        }
        updatePayChannels(memberData);
        // Edu plans keep the pay panel hidden while the view model reports a negative edu auth
        // state.
        if (PLATFORM_EDU.equals(memberData.platform) && mViewModel.getEduAuthState() < 0) {
            hidePayPanel();
        } else {
            showPayPanel();
        }
    }

    /**
     * Resets every channel row to hidden and then shows one row per channel the plan lists. A
     * selection survives only if the plan offers it. For example, a saved "huabei12" is kept by
     * any "huabei"-family entry, while a saved "alipay" with channels ["wxpay"] falls back to
     * "wxpay".
     */
    public final void updatePayChannels(MemberData memberData) {
        binding.tvPayType.setVisibility(View.VISIBLE);
        binding.placehodlerPayType.setVisibility(View.VISIBLE);

        binding.llWechatPay.setVisibility(View.GONE);
        binding.llAlipay.setVisibility(View.GONE);
        binding.llHuabei.setVisibility(View.GONE);
        binding.checkboxWepay.setVisibility(View.VISIBLE);
        binding.checkboxAlipay.setVisibility(View.VISIBLE);
        binding.checkboxHuabei.setVisibility(View.VISIBLE);
        binding.placehodlerAlipay.setVisibility(View.GONE);
        binding.placehodlerHuabei.setVisibility(View.GONE);
        binding.tvHuabei6Tag.setVisibility(View.GONE);
        binding.tvHuabei12Tag.setVisibility(View.GONE);
        boolean contains = false;
        for (String payChannel : memberData.payChannels) {
            if ("wxpay".equals(payChannel)) {
                binding.llWechatPay.setVisibility(View.VISIBLE);
            } else if ("alipay".equals(payChannel)) {
                binding.placehodlerAlipay.setVisibility(View.VISIBLE);
                binding.llAlipay.setVisibility(View.VISIBLE);
            } else if ("huabei".equals(payChannel)
                    || "huabei6".equals(payChannel)
                    || "huabei12".equals(payChannel)) {
                binding.placehodlerHuabei.setVisibility(View.VISIBLE);
                binding.llHuabei.setVisibility(View.VISIBLE);
                // The plan may list only a plain "huabei" entry, so a saved 6- or 12-term choice
                // counts as offered by any entry in that family.
                if ("huabei6".equals(checkPayChannel)
                        || "huabei12".equals(checkPayChannel)
                ) {
                    contains = true;
                }
            }
            if (Objects.equals(payChannel, checkPayChannel)) {
                contains = true;
            }
        }
        if (!contains) {
            checkPayChannel = memberData.payChannels.get(0);
        }
        // With a single channel there is nothing to choose, so the checkboxes are hidden.
        if (memberData.payChannels.size() == 1) {
            binding.checkboxWepay.setVisibility(View.GONE);
            binding.checkboxAlipay.setVisibility(View.GONE);
            binding.checkboxHuabei.setVisibility(View.GONE);
        }
        // The same "huabei" tip text is placed on both the 6-term tag and the 12-term tag.
        if (memberData.payChannelsTip != null) {
            String huabei = memberData.payChannelsTip.get("huabei");
            if (huabei != null) {
                binding.tvHuabei6Tag.setVisibility(View.VISIBLE);
                binding.tvHuabei12Tag.setVisibility(View.VISIBLE);
                binding.tvHuabei6Tag.setText(huabei);
                binding.tvHuabei12Tag.setText(huabei);
            }
        }
        // On phone layouts with three or more channels, the pay-type label row is hidden.
        if (!this.isTabletStyle() && (memberData.payChannels.size() >= 3)) {
            binding.tvPayType.setVisibility(View.GONE);
            binding.placehodlerPayType.setVisibility(View.GONE);
        }
        refreshPayChannelUi();
    }

    /**
     * Runs only once data is bound and the panel is not already visible, so repeated calls do not
     * replay the slide. The panel slides up from one own height below its place in 300 ms.
     */
    public void showPayPanel() {
        if (currentMemberData != null && binding.clPay.getVisibility() != View.VISIBLE) {
            binding.clPay.setVisibility(View.VISIBLE);
            Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            binding.clPay.startAnimation(animation);
        }
    }

    /**
     * Checks run in order: plan bound, subclass URL gate, edu limit for edu plans, then the
     * auto-renewal protocol. Each failed check returns without paying.
     */
    public void tryPay() {
        if (currentMemberData != null) {
            if (!isAppUrlCheckPlaceholder()) return;
            if (PLATFORM_EDU.equals(currentMemberData.platform)) {
                if (getEduLimit(true) != 1) return;
            }

            // An unticked protocol on an auto-renewal plan opens the confirmation dialog, whose
            // callback ticks the box and pays.
            if (currentMemberData.isAutoRenewal && !binding.checkboxUnlockProtocol.isChecked()) {
                AutoRenewalProtocolDialog.newInstance(this::checkProtocolAndPay)
                        .show(getChildFragmentManager(), "AutoRenewalProtocolDialog");
            } else {
                pay();
            }
        }
    }

    /**
     * The protocol row is visible only for auto-renewal plans.
     */
    public final void setProtocolVisible(boolean isAutoRenewal, boolean showClose) {
        binding.llProtocol.setVisibility(isAutoRenewal ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        ViewMessageHelper.showErrorText(this, msg);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both observers are bound to this fragment's lifecycle, and mViewModel must already exist
        // here.
        mViewModel.getClosePage().observe(this, this::finishWithResult);
        mViewModel.getLoadingData().observe(this, this::updateLoading);
    }

    /**
     * Creates binding and adds the panel full width, pinned to the bottom of root. It then wires
     * the click handlers and underlines the link texts.
     */
    public void setupPaymentView(ConstraintLayout root) {
        binding = LayoutMemberCenterPaymentBinding.inflate(getLayoutInflater());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(binding.getRoot(), layoutParams);

        binding.llAlipay.setOnClickListener(this::onAlipaySelected);
        binding.checkboxAlipay.setOnClickListener(this::onAlipaySelected);
        binding.llWechatPay.setOnClickListener(this::onWechatSelected);
        binding.checkboxWepay.setOnClickListener(this::onWechatSelected);
        binding.llHuabei.setOnClickListener(this::onHuabeiSelected);
        binding.checkboxHuabei.setOnClickListener(this::onHuabeiSelected);
        binding.tvHuabei6.setOnClickListener(this::selectHuabei6);
        binding.tvHuabei12.setOnClickListener(this::selectHuabei12);
        binding.tvHuabeiProtocol.setOnClickListener(this::openHuabeiFenqiPage);
        SpannableString huabeiProtocolString = new SpannableString(getString(R.string.tip_huabei_protocol));
        huabeiProtocolString.setSpan(new UnderlineSpan(), 0, huabeiProtocolString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvHuabeiProtocol.setText(huabeiProtocolString);


        binding.tvAutoRenewalProtocol.setOnClickListener(this::openRenewalAgreement);
        SpannableString unlockProtocolStr = new SpannableString(getString(R.string.tip_unlock_protocol_auto_renewal));
        unlockProtocolStr.setSpan(new UnderlineSpan(), 0, unlockProtocolStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvAutoRenewalProtocol.setText(unlockProtocolStr);
        ViewGroup.LayoutParams lineParams = binding.vDividerBottom.getLayoutParams();
        // Tablet layout uses a 4dp divider, aligns the installment options to the end, and places
        // the installment protocol link on the bottom of those options.
        if (isTabletStyle()) {
            lineParams.height = DensityUtil.dp2px(requireContext(), 4);
            ConstraintLayout.LayoutParams clHuabeiParams = (ConstraintLayout.LayoutParams) binding.clHuabeiFeiqiItems.getLayoutParams();
            clHuabeiParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            clHuabeiParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            ConstraintLayout.LayoutParams protocolParams = (ConstraintLayout.LayoutParams) binding.llHuabeiProtocol.getLayoutParams();
            protocolParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            protocolParams.bottomToBottom = binding.clHuabeiFeiqiItems.getId();
            protocolParams.bottomMargin = DensityUtil.dp2px(AppConfig.getApplication(), 8);
            protocolParams.leftMargin = 0;
        } else {
            int minHeight = DeviceInfoUtils.getNavigationBarHeight();
            // On phones the divider takes the navigation bar height, capped at 18dp. For example,
            // at density 3 a 132px bar is capped to 54px, while a 0px bar gives no divider height.
            // The installment protocol link sits below the options.
            lineParams.height = minHeight > DensityUtil.dp2px(requireContext(), 18) ? DensityUtil.dp2px(requireContext(), 18) : minHeight;
            ConstraintLayout.LayoutParams clHuabeiParams = (ConstraintLayout.LayoutParams) binding.clHuabeiFeiqiItems.getLayoutParams();
            clHuabeiParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            clHuabeiParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            ConstraintLayout.LayoutParams protocolParams = (ConstraintLayout.LayoutParams) binding.llHuabeiProtocol.getLayoutParams();
            protocolParams.topToBottom = binding.clHuabeiFeiqiItems.getId();
            protocolParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            protocolParams.bottomMargin = 0;
            protocolParams.leftMargin = 0;
        }
        binding.tvPay.setOnClickListener(this::onPayClick);
        binding.tvTermsOfService.setOnClickListener(this::openTermsOfService);
        SpannableString tosString = new SpannableString(getString(R.string.tip_terms_of_service));
        tosString.setSpan(new UnderlineSpan(), 0, tosString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvTermsOfService.setText(tosString);
        binding.tvPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy);
        SpannableString pvString = new SpannableString(getString(R.string.tip_privacy_policy));
        pvString.setSpan(new UnderlineSpan(), 0, pvString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvPrivacyPolicy.setText(pvString);
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // The view model is scoped to this fragment and restores its state from the fragment
        // arguments.
        mViewModel = new ViewModelProvider(this).get(MemberCenterViewModel.class);
        mViewModel.setActivity(requireActivity());
        mViewModel.restoreFromBundle(getArguments());
    }

    /**
     * Redraws all three checkboxes from checkPayChannel. The installment options show only for
     * "huabei6" or "huabei12", and the matching select call saves the choice again and reapplies
     * its highlight.
     */
    public final void refreshPayChannelUi() {
        binding.checkboxWepay.setChecked("wxpay".equals(checkPayChannel));
        binding.checkboxWepay.updateCheckState();
        binding.checkboxAlipay.setChecked("alipay".equals(checkPayChannel));
        binding.checkboxAlipay.updateCheckState();
        binding.checkboxHuabei.setChecked("huabei6".equals(checkPayChannel)
                || "huabei12".equals(checkPayChannel));
        binding.checkboxHuabei.updateCheckState();
        if ("huabei6".equals(checkPayChannel)) {
            binding.clHuabeiFenqi.setVisibility(View.VISIBLE);
            selectHuabei6(binding.tvHuabei6);
        } else if ("huabei12".equals(checkPayChannel)) {
            binding.clHuabeiFenqi.setVisibility(View.VISIBLE);
            selectHuabei12(binding.tvHuabei12);
        } else {
            binding.clHuabeiFenqi.setVisibility(View.GONE);
        }
    }

    public final void onAlipaySelected(View v) {
        checkPayChannel = "alipay";
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_payment_channel_type", checkPayChannel);
        refreshPayChannelUi();
    }

    /**
     * Keeps the term picked earlier: 12 if its option is already highlighted, otherwise 6.
     */
    public final void onHuabeiSelected(View v) {
        if (!binding.tvHuabei12.isSelected()) {
            selectHuabei6(binding.tvHuabei6);
        } else {
            selectHuabei12(binding.tvHuabei12);
        }
        refreshPayChannelUi();
    }

    public final void onWechatSelected(View v) {
        checkPayChannel = "wxpay";
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_payment_channel_type", checkPayChannel);
        refreshPayChannelUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These arguments are written by MemberCenterActivity.onCreate and must be read before the
        // panel is laid out.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabletStyle = bundle.getBoolean("tabletStyle");
            tabletDialogWidth = bundle.getInt("tabletDialogWidth");
        }
        // Restores the last saved channel, defaulting to "wxpay".
        checkPayChannel = (String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_payment_channel_type", "wxpay");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is cleared before handling, so each time it is set, success is handled
        // on only one resume.
        if (LoginConst.wechatPayMember) {
            LoginConst.wechatPayMember = false;
            mViewModel.handlePaySuccess();
        }
    }

    /**
     * First gate of tryPay. Base always allows payment; a subclass may stop it by returning false.
     */
    public boolean isAppUrlCheckPlaceholder() {
        return true;
    }

    /**
     * tryPay passes true and goes on only when the result is 1; the base class always returns 1.
     */
    public int getEduLimit(boolean showEduAuthAlert) {
        return 1;
    }

    @Override
    public void showMessageRes(int msg) {
        ViewMessageHelper.showToastRes(this, msg);
    }

    /**
     * Needs setupPaymentView to have run, because binding is null before it.
     */
    public View getPaymentView() {
        return binding.getRoot();
    }

    /**
     * The value comes from the fragment arguments and is 0 when they were absent.
     */
    public int getDialogWidth() {
        return tabletDialogWidth;
    }

    public void hidePayPanel() {
        binding.clPay.setVisibility(View.GONE);
    }

    public boolean isTabletStyle() {
        return tabletStyle;
    }

    @Override
    public void hideLoading() {
        // Errors from dismiss are ignored. The reference is kept, so a later showLoading dismisses
        // the same dialog again.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showLoading() {
        try {
            // Dismissing the previous dialog first keeps a single tracked dialog. The timestamp in
            // the tag gives each shown dialog its own tag, and any failure is reported as a
            // business error instead of being thrown.
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception e) {
            StatisticsAppEvent.postBusinessError("Flutter show loading exception", "show loading " + getClass().getSimpleName() + "=" + e.getMessage());
        }
    }
}
