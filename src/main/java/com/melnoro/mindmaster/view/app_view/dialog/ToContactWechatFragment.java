/*
 * Offers to open WeChat: confirm tries to launch its main screen and then dismisses, while cancel
 * only dismisses. The width follows the screen width from onAttach, with an 800px cap on tablets.
 * On every resume the window gets a transparent background, outside-tap cancel and an animation.
 * If WeChat is not installed, a localized toast is shown instead of launching.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class ToContactWechatFragment extends EDBaseDialogFragment {
    TextView et_contact_content;
    TextView tv_contact_cancel;
    TextView tv_contact_confirm;

    int screenWidth;

    @Override
    public int getDialogWidth() {
        // The width is 80% of the screen, capped at 800px on tablets. A 1080px phone gets 864, and
        // a 1600px tablet gets min(800, 1280) = 800.
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication()))
            return Math.min(800, (int) ((float) screenWidth * 0.8f));
        return (int) ((float) screenWidth * 0.8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_to_contact_wechat;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        setStyle(style, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the window settings are reapplied whenever the fragment
        // returns to the foreground.
        configureDialogWindow();
    }

    public final void configureDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_contact_content = (TextView) rootView.findViewById(R.id.et_contact_content);
        tv_contact_cancel = (TextView) rootView.findViewById(R.id.tv_contact_cancel);
        tv_contact_confirm = (TextView) rootView.findViewById(R.id.tv_contact_confirm);

        tv_contact_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_contact_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch is attempted before dismissal, while the fragment is still attached
                // and its context is available to getString and startActivity.
                launchWechat(ToContactWechatFragment.this);

                dismiss();
            }
        });
    }

    /**
     * Static entry point used by the confirm handler; it only forwards to openWechatOrToast.
     */
    public static void launchWechat(ToContactWechatFragment fragment) {
        fragment.openWechatOrToast();
    }

    public final void openWechatOrToast() {
        // Returns silently when detached, skipping both the launch and the toast.
        if (null == getContext()) return;
        if (AppConfig.getWechatApi().isWXAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The package and launcher activity names come from string resources, which makes this
            // an explicit intent for that app's launcher screen.
            ComponentName cmp = new ComponentName(getString(com.melnoro.edbean.R.string.wechat_pkg), getString(com.melnoro.edbean.R.string.wechat_launcherui));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the target in its own task rather than on this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } else {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.no_install_wechat), false);
        }
    }
}
