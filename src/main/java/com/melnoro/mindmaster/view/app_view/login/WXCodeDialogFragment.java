/*
 * Shows a full-screen dialog with a WeChat login QR code, driven by two LiveData streams from the
 * activity-scoped LoginViewModel. Status values toggle the spinner, dismiss the dialog or show an
 * error text; a status of -4 or -5 makes that text a retry button that requests a new code. Image
 * bytes replace the error and spinner, and once an image has loaded later error statuses no longer
 * hide it. A second button sends a WeChat authorization request instead. initViews reads the
 * viewModel that initData assigns, so initData has to run first.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogWechatCodeBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXCodeDialogFragment extends EDDialogFragment {
    DialogWechatCodeBinding binding;
    int screenWidth, screenHeight;
    private LoginViewModel viewModel;

    /**
     * Set once the first non-empty QR image is shown and never cleared, so later error statuses
     * leave that image on screen.
     */
    private boolean isSuccess = false;

    private void handleQrStatus(Integer logStatus) {
        // Unboxing a null status would throw a NullPointerException.
        int status = logStatus;


        // Status 1 means loading: the spinner appears only when no QR image is showing, and the
        // method returns early so the spinner stays visible.
        if (status == 1) {
            if (binding.ivWxCode.getVisibility() != View.VISIBLE) {
                binding.progressWxCode.setVisibility(View.VISIBLE);
            }
            return;
        }


        if (status == 0) {

            // Status 0 closes the dialog.
            dismiss();


        } else if (!isSuccess) {

            // The error branch runs only while no image has loaded yet.
            binding.ivWxCode.setVisibility(View.INVISIBLE);


            // only these two statuses allow tapping the error text to retry
            if (status == -4 || status == -5) {
                binding.tvErrorText.setText(getString(R.string.tip_wx_code_time_out));
                binding.tvErrorText.setClickable(true);
            } else {
                binding.tvErrorText.setText(getString(R.string.tip_wx_no_code));
                binding.tvErrorText.setClickable(false);
            }
            binding.tvErrorText.setVisibility(View.VISIBLE);

        }

        // Every status other than 1 ends with the spinner hidden.
        binding.progressWxCode.setVisibility(View.GONE);
    }


    private void showQrCode(byte[] bitmap) {


        // Null or empty bytes hide the image and leave isSuccess unchanged, so error statuses can
        // still replace it.
        if (bitmap == null || bitmap.length <= 0) {
            binding.ivWxCode.setVisibility(View.INVISIBLE);
            return;
        }

        binding.ivWxCode.setVisibility(View.VISIBLE);
        binding.tvErrorText.setVisibility(View.GONE);
        binding.progressWxCode.setVisibility(View.GONE);
        ImageLoader.loadImageBytes(getContext(), bitmap, binding.ivWxCode);

        // From now on handleQrStatus ignores failures.
        isSuccess = true;
    }

    private void onContentClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * 使用微信登录
     */
    private void onWechatLoginClick(View v) {
        // Without the WeChat app installed, only a toast is shown and the dialog stays open.
        if (!AppConfig.getWechatApi().isWXAppInstalled()) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_uninstall_wechat), false);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is sent unchanged to the WeChat SDK, which returns it with the
        // authorization result.
        req.state = "edrawsoftmindmaster_wx_login";
        AppConfig.getWechatApi().sendReq(req);
        // The dialog closes right after the request is sent, whatever the outcome.
        dismiss();
    }

    /**
     * 重新获取
     */
    private void onRefreshClick(View v) {
        // Hides the error right away; the next status or image event redraws the dialog.
        viewModel.requestWeChatCode();
        binding.tvErrorText.setVisibility(View.GONE);
    }


    public static WXCodeDialogFragment newInstance() {
        Bundle args = new Bundle();
        // Gives the dialog an empty arguments bundle.
        WXCodeDialogFragment fragment = new WXCodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void updateCardSize(Configuration configuration) {
        // Configuration sizes are in dp, so they are converted to pixels before the orientation
        // test.
        screenWidth = DensityUtil.convertDpToPx(getContext(), configuration.screenWidthDp);
        screenHeight = DensityUtil.convertDpToPx(getContext(), configuration.screenHeightDp);
        int imgSize;
        float ratio = 1.1469535f;

        if (screenWidth > screenHeight) {                                                       // landscape
            // Landscape: 76.7% of the height, capped by the 640 dimension. For example, a height
            // of 800 px with a 640 px dimension gives min(613.6, 640), which truncates to 613.
            imgSize = (int) Math.min(screenHeight * 0.767f, (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_640));
        } else {                                                                                // portrait
            // Portrait: 80% of the height capped by the 558 dimension, then scaled. For example, a
            // 558 px cap gives 558 × 1.1469535 ≈ 640.00005, which truncates to 640.
            imgSize = (int) ((int) Math.min(screenHeight * 0.8f, (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_558)) * ratio);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.cardQr.getLayoutParams();
        // Only the card height is set; its width keeps the layout's value.
        params.height = imgSize;
        binding.cardQr.setLayoutParams(params);
    }

    public final void setupViews() {
        // Tapping the background or the close icon dismisses the dialog.
        binding.constraintConsultContent.setOnClickListener(v -> onContentClick(v));
        binding.ivCloseDialog.setOnClickListener(v -> onCloseClick(v));
        binding.tvToWx.setOnClickListener(v -> onWechatLoginClick(v));
        binding.tvErrorText.setOnClickListener(v -> onRefreshClick(v));

        // Sizes the card for the current configuration; onConfigurationChanged repeats this on
        // rotation.
        updateCardSize(getResources().getConfiguration());

        setupDialogWindow();
    }

    public final void setupDialogWindow() {
        Dialog dialog = getDialog();
        // Without a dialog or window there is nothing to style, so setup stops quietly.
        if (null == dialog) return;

        // Sends dialog dismissal back to this fragment's own onDismiss handling.
        dialog.setOnDismissListener(this);


        Window window = dialog.getWindow();
        if (null == window) return;
        // Lets the window draw behind the status bar, using dark status-bar icons on Android M and
        // later over a transparent bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.alpha));
        window.setFormat(PixelFormat.TRANSLUCENT);

        // Stretches the window edge to edge with no offset, dimming what is behind it to 75%.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0.0f;
        params.horizontalMargin = 0.0f;
        params.x = 0;
        params.y = 0;
        params.dimAmount = 0.75f;               //背景透明度
        window.setAttributes(params);

        // A transparent background lets the layout and the dim show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.DialogOutAndInStyle);
    }

    @Override
    public void initViews() {
        // Status events use the view's lifecycle and image events use the fragment's, so both stop
        // reaching the binding once their owner ends.
        viewModel.getWeChatCodeEvent().observe(getViewLifecycleOwner(), this::handleQrStatus);
        viewModel.getWeChatCodeImage().observe(this, this::showQrCode);
    }

    @Override
    public void initData() {


        // Uses the activity's LoginViewModel, which requestWeChatCode and both streams share with
        // the login screens.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Starting screen size, overwritten in pixels by updateCardSize.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Re-sizes the QR card when the orientation or screen size changes while the dialog is
        // showing.
        updateCardSize(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the full-screen style with a black status bar in place of the default dialog frame.
        setStyle(DialogFragment.STYLE_NORMAL, com.melnoro.mindmaster.R.style.DialogFullScreen_with_statusBar_black);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DialogWechatCodeBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first keeps a repeated show from failing because it is
            // already added; any exception, such as committing after state is saved, is printed
            // instead of thrown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
