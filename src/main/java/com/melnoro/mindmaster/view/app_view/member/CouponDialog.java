/*
 * Shows a full-screen coupon offer. Its label and image depend on the integer type argument, and
 * it claims the coupon identified by the code argument through MemberViewModel. A successful claim
 * switches the dialog to its claimed state and starts a one-day CountDownTimer with one-second
 * ticks. Each tick is posted to the view model's countTimeJump, whose observer counts down three
 * seconds in the text and then opens the subscription page. Once the coupon is claimed, the main
 * button opens that page directly. A static SHOWING flag, set in show() and cleared in onDismiss,
 * drops overlapping shows, and window and root sizing follow the same measure-then-post steps as
 * the other dialogs.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.DialogReceiveCouponBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.ReceiveCouponPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class CouponDialog extends EDDialogFragment implements View.OnClickListener {

    /**
     * Shared across instances; cleared in onDismiss, which also stops the countdown.
     */
    private static boolean SHOWING = false;

    /**
     * Static entry points used by the observers in initData; each just forwards to the instance
     * method.
     */
    public static void onReceiveEvent(CouponDialog dialog) {
        dialog.showReceiveSuccess();
    }

    public static void onCountdownEnd(CouponDialog dialog) {
        dialog.navigateToSubscribe();
    }

    DialogReceiveCouponBinding binding;
    MemberViewModel memberViewModel;
    /**
     * Coupon kind from the type argument: 1, 2 or 3 pick a label and image, while 0 (argument
     * missing) or any other value keeps the layout's defaults.
     */
    int type;
    /**
     * Code passed to receiveCoupon; empty string when the argument is absent.
     */
    String code;
    /**
     * Becomes true after a successful claim and switches the main button from claiming to
     * navigating.
     */
    boolean hadReceive = false;
    String featureLimitType;
    /**
     * Started in showReceiveSuccess and cancelled in onDismiss.
     */
    CountDownTimer countDownTimer;

    public final void showReceiveSuccess() {
        hadReceive = true;
        // Zero width and height with a 1:1 ratio let the constraints size the success icon as a
        // square.
        if ((binding.ivCouponType.getLayoutParams()) != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivCouponType.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.dimensionRatio = "1:1";
            binding.ivCouponType.setLayoutParams(layoutParams);
        }
        binding.ivCouponType.setImageResource(R.drawable.vector_receive_success);
        binding.tvReceiveNow.setText(com.melnoro.edbean.R.string.tip_receive_to_use);
        binding.tvReceiveCouponEffective.setVisibility(View.VISIBLE);
        // Shows 3 in the countdown text before the first tick arrives.
        binding.tvReceiveDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_receive_jump_to_buy, 3));
        // The one-day length serves only as a reference point. The observer turns remaining time
        // into elapsed seconds, and the dialog leaves after about four seconds.
        countDownTimer = new CountDownTimer(SystemUtil.daysToMillis(1), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // postValue hands each remaining-time value to LiveData; the observer in initData
                // updates the text and triggers the jump.
                memberViewModel.countTimeJump.postValue(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    public void resetShowing() {
        SHOWING = false;
    }

    int screenWidth, screenHeight, stateBarHeight;

    public final void updateScreenSize() {
        // 获取屏幕尺寸
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
    }


    @SuppressLint("SetTextI18n")
    public final void initView() {
        // Window setup and root resize need binding, so initView is called from onCreateView after
        // inflation.
        setupWindow();
        updateRootLayout(AppConfig.getInstance().isPortrait());

        binding.tvReceiveNow.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        if (type == 1) {
            binding.tvReceiveCouponType.setText("10元优惠券");
            binding.ivCouponType.setImageResource(R.drawable.vector_coupon_10_new);
        } else if (type == 2) {
            binding.tvReceiveCouponType.setText("9折优惠券");
            binding.ivCouponType.setImageResource(R.drawable.vector_coupon_10_percent);
        } else if (type == 3) {
            binding.tvReceiveCouponType.setText("85折优惠券");
            binding.ivCouponType.setImageResource(R.drawable.vector_coupon_15_percent);
        }
    }

    /**
     * 设置dialog为全屏展示方式
     */
    public final void setupWindow() {
        final android.app.Dialog dialog = getDialog();
        if (dialog == null)
            return;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        final android.view.Window window = dialog.getWindow();
        if (window == null)
            return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);

        final android.view.WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        attr.verticalMargin = 0;
        attr.horizontalMargin = 0;
        attr.x = 0; // 相对重心的水平偏移
        attr.y = 0; // 相对重心的垂直偏移
        attr.gravity = Gravity.BOTTOM;

        window.setAttributes(attr);
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

        window.setFormat(android.graphics.PixelFormat.TRANSLUCENT);

        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    
    /**
     * Posting defers the resize until the root can be laid out, then applies the last measured
     * screen size in pixels.
     */
    public final void updateRootLayout(boolean isPortrait) {
        // 使用post确保在UI线程执行
        binding.constraintRoot.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = binding.constraintRoot.getLayoutParams();
                // 设置宽高为屏幕尺寸
                params.width = screenWidth;
                params.height = screenHeight;
                // 更新布局
                binding.constraintRoot.setLayoutParams(params);
            }
        });
    }

    @Override
    public void initData() {
        // The view model is scoped to this fragment, and both observers use this fragment's
        // lifecycle.
        memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
        memberViewModel.receiveCouponPresenter.receiveCouponEvent.observe(this, new Observer<ReceiveCouponPresenter.ReceiveCouponEvent>() {
            @Override
            public void onChanged(ReceiveCouponPresenter.ReceiveCouponEvent receiveCouponEvent) {
                // Only a successful claim changes the dialog; a failed event leaves it unclaimed
                // and the button still claims.
                if (receiveCouponEvent.isSuccess()) {
                    onReceiveEvent(CouponDialog.this);
                }
            }
        });
        memberViewModel.countTimeJump.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // l is 3 minus the whole seconds elapsed since the timer started. For example, one
                // day minus 2,500 ms remaining gives 3 - 2 = 1. Once at least 4,000 ms have
                // passed, l is -1 and the dialog navigates.
                long l = 3 - (SystemUtil.daysToMillis(1) - aLong) / 1000;
                if (l < 0) {
                    onCountdownEnd(CouponDialog.this);
                } else {
                    binding.tvReceiveDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_receive_jump_to_buy, l));
                    // Each tick also writes the formatted remaining time into the validity text
                    // made visible on claim.
                    String durationStr = StringUtils.formatDuration(aLong);
                    binding.tvReceiveCouponEffective.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_receive_coupon_effective, durationStr));
                }
            }
        });
    }

    public final void navigateToSubscribe() {
        // One map is both the statistics payload and the query string of the subscribe link, so
        // the reported event and the opened page carry the same values.
        Map<String, String> params = new HashMap<>();
        params.put("expose_type", "功能限制触发");
        params.put("feature_limit_type", featureLimitType);
        params.put("buynow_type", "notuse");
        params.put("AIfeature_limit_type", "notuse");
        BaseStatisticsUtils.reportEventWithParams("activatevip_click", params);
        String background = RouterManager.appendQueryParamsToUrl("myapp://mindmaster.app/subscribe", params);
        RouterManager.routeUrl(getContext(), background);
        // Dismissing also cancels the timer through onDismiss, so no further ticks trigger another
        // navigation.
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获取屏幕尺寸
        updateScreenSize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivClose.getId()) {
            dismiss();
        } else if (v.getId() == binding.tvReceiveNow.getId()) {
            // After a claim, the same button opens the subscription page instead of claiming
            // again.
            if (hadReceive) {
                navigateToSubscribe();
                return;
            }
            // The result comes back through receiveCouponEvent, observed in initData.
            memberViewModel.receiveCoupon(code);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 更新屏幕尺寸
        updateScreenSize();
        // 检测方向改变
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // 更新布局参数，确保根布局保持全屏尺寸
        updateRootLayout(isPortrait);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read each time the view is created; missing keys fall back to type 0 and
        // an empty code.
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : 0;
        code = getArguments() != null && getArguments().containsKey("code") ? getArguments().getString("code") : "";
        binding = DialogReceiveCouponBinding.inflate(inflater, container, false);
        initView();

        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the ticks so no countdown values are posted after the dialog closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resetShowing();
    }

    /**
     * Check-and-set: it always marks the flag as showing, and returns true only if it was clear
     * before.
     */
    public boolean checkAndMarkShowing() {
        boolean show = SHOWING;
        SHOWING = true;
        return !show;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (checkAndMarkShowing()) {
            super.show(manager, tag);
        }
    }
}
