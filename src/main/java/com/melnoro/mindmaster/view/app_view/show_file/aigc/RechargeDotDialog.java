/*
 * Full-screen bottom dialog that offers a membership or AI-point purchase when an AI feature
 * cannot proceed. newInstance stores a type code, and initData maps it to an analytics label and
 * observes the shared ViewModel's max-sent-points value. onCreateView inflates the layout and
 * reports exposure, then configures the window, wires the buttons and requests that value, so
 * initData must already have set generatedTextViewModel. onAttach and onConfigurationChanged
 * measure the screen, and the root layout is sized from those fields. A static SHOWING flag set in
 * show and cleared in onDismiss turns away a second show while any instance is up.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogRechargeDotBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class RechargeDotDialog extends EDDialogFragment implements View.OnClickListener {
    DialogRechargeDotBinding binding;
    int screenWidth;
    int screenHeight;
    int stateBarHeight;


    /**
     * Static, so it is shared by every instance: it is true from the first accepted show until
     * onDismiss calls resetShowing, and while it stays true every later show call is ignored.
     */
    private static boolean SHOWING = false;

    public RechargeDotDialog() {}

    /**
     * The code is stored under "type"; initData reads it back and uses 0 when the argument is
     * absent.
     */
    public static RechargeDotDialog newInstance(int aiOptions) {
        Bundle args = new Bundle();
        args.putInt("type", aiOptions);
        RechargeDotDialog fragment = new RechargeDotDialog();
        fragment.setArguments(args);
        return fragment;
    }

    int type;
    String aiFeatureLimitType;

    GeneratedTextViewModel generatedTextViewModel;

    /**
     * The height includes the navigation bar; these fields feed updateRootLayoutSize, so this must
     * run before it.
     */
    public final void updateScreenSize() {
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeightWithNavigationBar(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
    }

    /**
     * Dereferences binding, so it runs from onCreateView only after inflation.
     */
    public final void initViews() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("AIfeature_limit_type", aiFeatureLimitType);
        BaseStatisticsUtils.reportEventWithParams("page_aiupgrade_expose", map);
        configureDialogWindow();
        updateRootLayoutSize(AppConfig.getInstance().isPortrait());
        binding.ivClose.setOnClickListener(this);
        binding.tvToRecharge.setOnClickListener(this);
        binding.tvToBuyPoint.setOnClickListener(this);

        // 1、没有购买会员：提示购买会员
        // 2、已购买会员：按钮文案显示购买AI点数
        if (SubscriptionUtils.isSubscribed() || Device.getInstance().isGlobalPackage()) {
            binding.tvSendPoint.setVisibility(View.GONE);
            binding.tvToBuyPoint.setVisibility(View.GONE);
            binding.tvToRecharge.setText(getString(R.string.tip_buy_ai_dot));
        } else {
            binding.tvToBuyPoint.setVisibility(View.VISIBLE);
            binding.tvToRecharge.setText(getString(R.string.tip_join_membership));
        }
    }

    public final void configureDialogWindow() {
        Dialog dialog = getDialog();
        // Without a dialog or window the method returns and the window keeps its defaults.
        if (null == dialog) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        // The status bar is made transparent with content laid out behind it, and on API 23 and
        // later its icons are drawn dark.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        // Match-parent size, zero margins and offsets, and bottom gravity make the window fill the
        // screen.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void openBuyAiPage() {
        RouterManager.routeAction(requireActivity(),
                ActionData.newBuilder().withUrl("myapp://mindmaster.app/buy_ai").build()
        );
        // dismiss leads to onDismiss, which clears SHOWING so the dialog can be shown again.
        dismiss();
    }

    public final void openActivateVip() {
        // Parameters that do not apply to this entry point are sent as "notuse"; the subscribe
        // page is opened with the same feature label.
        Map<String, String> map1 = new HashMap<>();
        map1.put("expose_type", "AI功能限制");
        map1.put("AIfeature_limit_type", aiFeatureLimitType);
        map1.put("buynow_type", "notuse");
        map1.put("feature_limit_type", "notuse");
        map1.put("export_limit_type", "notuse");
        BaseStatisticsUtils.reportEventWithParams("activatevip_click", map1);

        SubscriptionUtils.openSubscribePageByType(getContext(), aiFeatureLimitType);
        dismiss();
    }

    @Override
    public void initData() {
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getInt("type");
        } else {
            type = 0;
        }

        // Scoped to the activity, so this dialog shares presenters and their LiveData with other
        // screens of the same activity.
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        // For example, types 1 and 20 map to the one-click mind-map label, 13 to drawing and 110
        // to poster generation. Types 0, 2, 3, 4, 5, 7, 8 and 21 map to editor presets, and any
        // other value, such as 6, falls to the chat label.
        switch (type) {
            case 1:
            case 20:
                aiFeatureLimitType = "App-AI一键生成导图";
                break;
            case 13:
                aiFeatureLimitType = "App-AI绘画";
                break;
            case 110:
                aiFeatureLimitType = "App-AI海报生成";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 0:
            case 21:
            case 7:
                aiFeatureLimitType = "App-AI编辑页预设场景";
                break;
            default:
                aiFeatureLimitType = "App-AI对话";
                break;
        }

        // The observer follows this fragment's lifecycle and skips updates until binding exists. A
        // value of 5 for a non-subscriber outside the global package shows the send-points text
        // with "5", while 0 or a subscribed user hides it.
        generatedTextViewModel.getMaxSendAIDotPresenter.getMaxSendAIDot.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (null == binding) {
                    return;
                }
                if (integer > 0 && !SubscriptionUtils.isSubscribed() && !Device.getInstance().isGlobalPackage()) {
                    binding.tvSendPoint.setVisibility(View.VISIBLE);
                    binding.tvSendPoint.setText(AppConfig.getLocalizedString(R.string.tip_buy_member_send_dot, String.valueOf(integer)));
                } else {
                    binding.tvSendPoint.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Returns true only to the first caller since the last reset, and sets the flag in either
     * case.
     */
    public boolean tryBeginShow() {
        boolean res = !SHOWING;
        SHOWING = true;
        return res;
    }

    public final void updateRootLayoutSize(boolean isPortrait) {
        // Posting defers the resize until the root view has layout params; the size comes from the
        // stored screen fields.
        binding.constraintRoot.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = binding.constraintRoot.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                binding.constraintRoot.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        updateScreenSize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivClose.getId()) {
            dismiss();
        } else if (v.getId() == binding.tvToRecharge.getId()) {
            // Same condition as initViews, so the main button's action matches the text it was
            // given.
            if (SubscriptionUtils.isSubscribed() || Device.getInstance().isGlobalPackage()) {
                openBuyAiPage();
            } else {
                openActivateVip();
            }

        } else if (v.getId() == binding.tvToBuyPoint.getId()) {
            openBuyAiPage();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen is measured again before resizing, since rotation swaps width and height.
        updateScreenSize();
        updateRootLayoutSize(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogRechargeDotBinding.inflate(inflater, container, false);
        initViews();

        // The result arrives at the observer registered in initData.
        generatedTextViewModel.loadMaxSendAiDot();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        resetShowing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When LoginConst.subscriptionInfo is set on return to this screen, subscription data is
        // requested again and the dialog closes.
        if (LoginConst.subscriptionInfo) {
            //重新请求会员信息
            generatedTextViewModel.loadSubscription();
            dismiss();
        }
    }

    public void resetShowing() {
        SHOWING = false;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // While another instance is showing, super.show is skipped and nothing is added to the
        // manager.
        if (tryBeginShow()) {
            super.show(manager, tag);
        }
    }
}
