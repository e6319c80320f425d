/*
 * Shows a modal consent dialog whose text embeds two tappable links, each opening WebActivity on a
 * localized URL, and records the user's choice. onAttach captures the screen size. onCreateView
 * inflates the binding and runs initContent, which configures the window, sizes and centers the
 * content panel, builds the styled text and wires the cancel and agree buttons. A static SHOWING
 * flag is set by acquireShowing inside show and cleared in onDismiss, so a second instance is not
 * shown while one is up. The PrivacyListener receives onAgree, cancel, or dismiss for a back press
 * made before any button was tapped.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentPrivacyBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class PrivacyDialogFragment extends EDDialogFragment {
    /**
     * Static, so it is shared by every instance: true from a successful acquireShowing until
     * onDismiss calls resetShowing.
     */
    private static boolean SHOWING = false;
    private PrivacyListener privacyListener;
    FragmentPrivacyBinding binding;
    /**
     * Set once either button is tapped. The back-key handler checks it so that
     * privacyListener.dismiss fires only when the user leaves without choosing. show clears it.
     */
    private boolean hadSelect;
    /**
     * Screen size in pixels, taken from DeviceInfoUtils in onAttach and recomputed from the
     * Configuration on each change; updateLayout reads both values.
     */
    private int screenWidth;
    private int screenHeight;

    public static PrivacyDialogFragment newInstance() {

        Bundle args = new Bundle();

        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizes the panel as a square whose side is the smaller of the dimension resource and 80% of
     * the shorter screen edge, then centers it with margins. Example, if the resource resolved to
     * 1000 px on a 1080 x 2340 screen: min(1000, 864) = 864, left margin (1080 - 864) / 2 = 108,
     * top margin (2340 - 864) / 2 = 738.
     */
    public final void updateLayout(boolean p) {
        int miniSize = Math.min(screenWidth, screenHeight);
        int width = (int) Math.min((int) getResources().getDimension(R.dimen.width_size_default_500), miniSize * 0.8f);
        int marLeft = (int) ((screenWidth - width) * 0.5f);
        int height = (int) Math.min((int) getResources().getDimension(R.dimen.width_size_default_500), miniSize * 0.8f);
        int marTop = (int) ((screenHeight - height) * 0.5f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = marLeft;
        layoutParams.topMargin = marTop;
        binding.viewRoot.setLayoutParams(layoutParams);


    }

    public void resetShowing() {
        SHOWING = false;
    }

    /**
     * Must run after binding is inflated, because every step touches binding views; onCreateView
     * calls it right after inflating.
     */
    public final void initContent() {
        configureWindow();
        //基础设置
        updateLayout(AppConfig.getInstance().isPortrait());
        //方便为 clickableSpan 添加事件
        binding.tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        //内容
        if (Device.getInstance().isGlobalPackage()) {
            contentBuilder.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_privacy_content1));
        } else {
            contentBuilder.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_privacy_content0, getString(com.melnoro.edbean.R.string.ed_app_name_cn)));
        }


        //这里开始设置 服务条款
        SpannableStringBuilder terms = new SpannableStringBuilder(getString(com.melnoro.edbean.R.string.tip_privacy_content2));
        // Both spans cover the whole link text with exclusive bounds, so text appended after it in
        // contentBuilder is neither colored nor clickable.
        terms.setSpan(new ForegroundColorSpan(getResources().getColor(com.melnoro.edbean.R.color.fill_color_default)), 0, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Each tap builds a fresh intent. The extra keys are read from string resources,
                // except ignorePermission, which is a literal key.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra(getString(com.melnoro.edbean.R.string.url), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cn_term_url));
                intent.putExtra(getString(com.melnoro.edbean.R.string.title_str), getString(com.melnoro.edbean.R.string.tip_terms_of_service));
                intent.putExtra(getString(com.melnoro.edbean.R.string.hide_title_str), false);
                intent.putExtra("ignorePermission", true);
                startActivity(intent);
            }
        }, 0, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.append(terms);


        // Plain text between the two links. contentBuilder is assembled in reading order, so the
        // append order is the displayed order.
        contentBuilder.append(getString(com.melnoro.edbean.R.string.tip_privacy_content3));


        //这里开始设置 隐私政策
        SpannableStringBuilder terms2 = new SpannableStringBuilder(getString(com.melnoro.edbean.R.string.tip_privacy_content4));
        terms2.setSpan(new ForegroundColorSpan(getResources().getColor(com.melnoro.edbean.R.color.fill_color_default)), 0, terms2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra(getString(com.melnoro.edbean.R.string.url), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cn_privacy_url));
                intent.putExtra(getString(com.melnoro.edbean.R.string.title_str), getString(com.melnoro.edbean.R.string.tip_privacy_content4));
                intent.putExtra(getString(com.melnoro.edbean.R.string.hide_title_str), false);
                intent.putExtra("ignorePermission", true);
                startActivity(intent);
            }
        }, 0, terms2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.append(terms2);


        //其他
        contentBuilder.append(getString(com.melnoro.edbean.R.string.tip_privacy_content5));

        contentBuilder.append(getString(com.melnoro.edbean.R.string.tip_privacy_content6));

        binding.tvPrivacyContent.setText(contentBuilder);

        // Cancel notifies the listener first, then stores auto_report = 2 and turns auto report
        // off before closing.
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hadSelect = true;
                if (privacyListener != null) {
                    privacyListener.cancel();
                }

                SharedPreferenceUtil.putDefaultPreference(getContext(), "auto_report", 2);
                AppConfig.getInstance().setAutoReport(false);
                dismiss();
            }
        });

        // Agree stores auto_report = 1 plus the two privacy flags and runs
        // AppConfig.initAfterPrivacy. It dismisses before calling onAgree, so the listener runs
        // after the dialog has been asked to close.
        binding.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hadSelect = true;
                SharedPreferenceUtil.putDefaultPreference(getContext(), "auto_report", 1);
                SharedPreferenceUtil.putDefaultPreference(getContext(), "has_show_privacy", 1);
                SharedPreferenceUtil.putDefaultPreference(getContext(), "privicy_protoclo_version_key", 1);
                AppConfig.getInstance().setAutoReport(true);
                AppConfig.initAfterPrivacy();
                dismiss();
                if (privacyListener != null) {
                    privacyListener.onAgree();
                }
            }
        });
    }

    public void setPrivacyListener(PrivacyListener privacyListener) {
        this.privacyListener = privacyListener;
    }

    /**
     * Returns early when there is no dialog. The key listener is installed before the window
     * check, so it is in place even when the window is null. The window is stretched to full
     * screen with a transparent background, leaving updateLayout's margins to place the visible
     * panel.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Routes dialog dismissal to this fragment's onDismiss, which releases SHOWING.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Reacts only to the key release, so one back press notifies once. Returning false
                // leaves the back key to the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !hadSelect) {
                    if (privacyListener != null) {
                        privacyListener.dismiss();
                    }
                }
                return false;
            }
        });
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dark status bar icons via the light-status-bar flag need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0f;
        params.horizontalMargin = 0f;
        params.x = 0;
        params.y = 0;

        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration sizes are in dp; multiplying by density gives pixels, e.g. 411 dp at 2.625
        // gives 1078 px after truncation.
        final float density = DensityUtil.getDensity(requireContext());
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);
        boolean p = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        updateLayout(p);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPrivacyBinding.inflate(inflater, container, false);
        initContent();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        resetShowing();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Only the first caller while nothing is showing gets true and actually shows; later calls
        // add nothing to the FragmentManager.
        if (acquireShowing()) {
            super.show(manager, tag);
        }
        // This reset runs whether or not the dialog was actually shown.
        hadSelect = false;
    }

    /**
     * Test-and-set on the static flag: returns true only if the flag was clear, and leaves it set
     * either way.
     */
    public boolean acquireShowing() {
        boolean state = !SHOWING;
        SHOWING = true;
        return state;
    }

    /**
     * Callbacks: onAgree after the agree button, cancel from the cancel button, dismiss on a back
     * press made before any choice.
     */
    public interface PrivacyListener {

        void onAgree();

        void cancel();

        void dismiss();
    }
}
