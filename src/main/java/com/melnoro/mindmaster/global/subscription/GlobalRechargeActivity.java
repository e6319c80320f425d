/*
 * Shows purchasable AI-point plans and runs a Google Play one-time purchase for the one the user
 * taps. initParams creates the two view models, and onCreate builds the list, the title bar and
 * the protocol tip text. initView wires the flow: plan config loads into the adapter, its SKUs
 * connect the billing client, fetched prices go back into the adapter, a tapped plan launches
 * billing, and the billing result map is posted to the backend. A loading overlay marks a purchase
 * in progress and blocks back navigation until a result, billing code -1 or -2, or a tap on it
 * clears it.
 */
package com.melnoro.mindmaster.global.subscription;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.text.SpaceSpan;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.mindmaster.databinding.ActivityRechargeGlobalBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalRechargeActivity extends EDBaseActivity {
    RecyclerView recyclerView;
    CommonTitleBar commonTitleBar;
    GlobalRechargeAdapter adapter;
    ActivityRechargeGlobalBinding binding;
    GoogleBillingClientViewModel googleBillingClientViewModel;
    GlobalPayViewModel viewModel;


    @Override
    public void initView() {
        super.initView();

        // The fetch starts before observing; the list arrives through getRechargeAIListData and is
        // handled in onPlansLoaded.
        viewModel.fetchRechargeAIConfig();
        viewModel.getRechargeAIListData().observe(GlobalRechargeActivity.this, this::onPlansLoaded);

        viewModel.getPurchaseStateLiveData().observe(this, this::onPurchaseResult);

        googleBillingClientViewModel.getProductListLiveData().observe(this, this::onPricesLoaded);
        googleBillingClientViewModel.getPurchaseLiveData().observe(this, this::onPurchaseRequested);
        googleBillingClientViewModel.getPurchaseStateLiveData().observe(this, this::onBillingError);
    }

    /**
     * The adapter keeps this same list, so prices filled in later by updatePrices land on these
     * items. The SKUs are collected in list order to connect the billing client.
     */
    private void onPlansLoaded(List<RechargeAIData> data) {
        adapter.setDataList(data);
        List<String> plans = new ArrayList<>();
        for (RechargeAIData datum : data) {
            plans.add(datum.getSku());
        }
        googleBillingClientViewModel.connectBillingClient(plans);
    }

    private void onPurchaseResult(Boolean status) {
        // Only success gets a toast, but the overlay is hidden in both cases.
        if (status) {
            ToastUtils.showShortToast(R.string.recharge_purchase_success);
        }
        hideLoading();
    }

    private void onPricesLoaded(Map<String, ProductDetails> productDetailsMap) {
        adapter.updatePrices(productDetailsMap);
    }

    private void onPurchaseRequested(Map<String, String> map) {
        viewModel.postGooglePurchase2(map);
    }

    private void onBillingError(Integer code) {
        // Codes -1 and -2 end the loading state; any other code leaves the overlay as it is.
        if (code == -2 || code == -1) {
            hideLoading();
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        viewModel = new ViewModelProvider(this).get(GlobalPayViewModel.class);
        googleBillingClientViewModel = new ViewModelProvider(this).get(GoogleBillingClientViewModel.class);
    }

    /**
     * The overlay is shown only when launchPurchase returns true, so a launch that does not start
     * leaves the screen unblocked.
     */
    private void onSkuSelected(String sku) {
        if (googleBillingClientViewModel.launchPurchase(GlobalRechargeActivity.this,
                sku)) {
            showLoading();
        }
    }

    private void onTitleBarBack(View v) {
        // While loading, both the title-bar back button (a toast) and the system back press
        // (silently) refuse to close the screen.
        if (isLoading()) {
            ToastUtils.showShortToast(R.string.loading_now);
        } else {
            finish();
        }
    }

    private void onTipClicked(View v) {
        binding.viewDotTip.constraintTip.setVisibility(View.GONE);
    }

    /**
     * Tapping the overlay dismisses it, which gives the user a way out if no result arrives.
     */
    private void onLoadingClicked(View v) {
        hideLoading();
    }

    /**
     * Loading state is not stored separately; it is read from the overlay's visibility.
     */
    public final boolean isLoading() {
        return binding.framelayoutLoading.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        if (isLoading()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(
                R.color.fill_color_ffffff), false);
        binding = ActivityRechargeGlobalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        recyclerView = binding.rvRechargePlans;
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        adapter = new GlobalRechargeAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onSkuSelected);

        commonTitleBar = new CommonTitleBar(binding.clRechargeTitlebar.getRoot(), true);
        commonTitleBar.setBackClickListener(this::onTitleBarBack);
        commonTitleBar.setTitleRes(R.string.MindMaster_str);

        //region Setup the tip

        SpannableStringBuilder builder = new SpannableStringBuilder();
        //purchase_instructions_content3
        builder.append(AppConfig.getLocalizedString(R.string.recharge_purchase_instructions_content3));
        String languageCode = AppConfig.getInstance().getLanguageCode();
        int indexOfPro = builder.length();
        // Except for CN and JP, a single space carrying SpaceSpan separates the two strings, and
        // indexOfPro moves past it so the spans skip the space. For example, with a 40-character
        // first string the space sits at 40 and the spans start at 41.
        if (!languageCode.equalsIgnoreCase(AreaType.CN.getStr()) && !languageCode.equalsIgnoreCase(AreaType.JP.getStr())) {
            builder.append(" ");
            builder.setSpan(new SpaceSpan(), indexOfPro, indexOfPro + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexOfPro += 1;
        }
        builder.append(AppConfig.getLocalizedString(R.string.recharge_purchase_instructions_content3_protocol));
        int indexOfProEnd = builder.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_color_00C5A1)), indexOfPro, indexOfProEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When drawn, the click span re-applies the same colour and removes the default underline;
        // clicking it opens the tip.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showTipFromLink(GlobalRechargeActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.fill_color_00C5A1));
                ds.setUnderlineText(false);
            }
        }, indexOfPro, indexOfProEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        binding.tvRechargePurchaseProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvRechargePurchaseProtocol.setText(builder);
        //endregion

        binding.viewDotTip.constraintTip.setOnClickListener(this::onTipClicked);
    }
    public static int setTipHeight(GlobalRechargeActivity globalRechargeActivity, int height) {
        globalRechargeActivity.tipHeight = height;
        return height;
    }


    public static void updateTipLayout(GlobalRechargeActivity globalRechargeActivity) {
        globalRechargeActivity.updateTipPosition();
    }

    public static void showTipFromLink(GlobalRechargeActivity globalRechargeActivity) {
        globalRechargeActivity.showTip();
    }

    public final void showTip() {
        // The listener tracks the tip's size so its height can feed back into positioning.
        // Positioning is posted so that it runs after the newly visible views are laid out.
        binding.viewDotTip.shadowTip.addOnLayoutChangeListener(onLayoutChangeListener);
        binding.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.post(this::updateTipPosition);
    }

    public final void updateTipPosition() {
        // This is a point 80% of the way across the protocol text view, on which the arrow image
        // is centred; for example, right 900 and width 600 give 900 - 120 = 780.
        int subProCenterX = (int) (binding.tvRechargePurchaseProtocol.getRight() - binding.tvRechargePurchaseProtocol.getMeasuredWidth() * 0.2f);
        // Adds the protocol view's top within the instructions container to that container's top,
        // giving the text's top in the container's parent.
        int subProTop = binding.llRechargePurchaseInstructions.getTop() + binding.tvRechargePurchaseProtocol.getTop();

        int tipWidth = getResources().getDimensionPixelOffset(com.melnoro.mindmaster.R.dimen.width_size_default_252);

        ConstraintLayout.LayoutParams tipLp = (ConstraintLayout.LayoutParams) binding.viewDotTip.shadowTip.getLayoutParams();
        // The tip box ends a fixed offset left of the protocol view's right edge, and the margin
        // is clamped at 0.
        tipLp.leftMargin = Math.max(binding.tvRechargePurchaseProtocol.getRight() - tipWidth - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10), 0);
        // The tip sits above the text by its last measured height. Before the first measurement
        // tipHeight is 0, and the listener repositions the tip once the real height is known.
        tipLp.topMargin = Math.max(subProTop - tipHeight + (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24), 0);
        tipLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.viewDotTip.shadowTip.setLayoutParams(tipLp);

        ConstraintLayout.LayoutParams tipAiLp = (ConstraintLayout.LayoutParams) binding.viewDotTip.ivTipAiTitle.getLayoutParams();
        // The arrow image is centred on subProCenterX, placed a fixed offset below subProTop, and
        // flipped by a 180-degree rotation.
        tipAiLp.leftMargin = (int) (subProCenterX - (binding.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f));
        tipAiLp.topMargin = subProTop + (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
        binding.viewDotTip.ivTipAiTitle.setRotation(180);
    }

    /**
     * Last measured tip height, written only by the layout listener and read by updateTipPosition.
     */
    private int tipHeight = 0;
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int newHeight = bottom - top;
            int newWidth = right - left;
            LogUtils.logInfo("Recharge", "onLayoutChange=" + "height:" + newHeight + ",width=" + newWidth);
            // Repositions only when the size changed: going from 0x0 to 300x120 stores 120 and
            // recomputes the margins. Relayouts at the same size are ignored, so the layout that
            // setLayoutParams triggers does not repeat the work.
            if (newHeight != oldBottom - oldTop || newWidth != oldRight - oldLeft) {
                setTipHeight(GlobalRechargeActivity.this, newHeight);
                updateTipLayout(GlobalRechargeActivity.this);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The listener is removed before the base teardown so the view no longer calls back into
        // this activity.
        binding.viewDotTip.shadowTip.removeOnLayoutChangeListener(onLayoutChangeListener);
        super.onDestroy();
    }

    public void hideLoading() {
        binding.framelayoutLoading.setVisibility(View.GONE);
    }

    public void showLoading() {
        binding.framelayoutLoading.setVisibility(View.VISIBLE);
        binding.framelayoutLoading.setOnClickListener(this::onLoadingClicked);
    }
}
