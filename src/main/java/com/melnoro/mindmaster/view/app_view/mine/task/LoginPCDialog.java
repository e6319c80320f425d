/*
 * Dialog fragment that offers to copy a web address. Confirming puts one of two URL string
 * resources on the clipboard, chosen by Device.isGlobalPackage(), then shows a copied toast and
 * dismisses; cancel only dismisses. The width is worked out in onAttach and handed to the base
 * class through getDialogWidth. onStart makes the window cancel on an outside touch, gives it a
 * transparent background and sets its animations.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class LoginPCDialog extends EDBaseDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_pc;
    }

    int screenWidth;
    int screenHeight;
    /**
     * Dialog width, 80% of the shorter screen side, set in onAttach, which runs before the dialog
     * is sized.
     */
    int mWidth;

    @Override
    public int getDialogWidth() {
        return mWidth;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);

        // Using the shorter side keeps the width the same in both orientations: a 1080 by 2340
        // screen gives 864 px in portrait and in landscape.
        if (screenHeight > screenWidth) {
            mWidth = (int) (screenWidth * 0.8f);
        } else {
            mWidth = (int) (screenHeight * 0.8f);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style and theme are set in onCreate, before the dialog itself is created.
        setStyle(1,androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings are skipped when either the dialog or its window is absent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }


    public interface MyClickListener {

    }

    TextView tv_cancel;
    TextView tv_determine;
    TextView tv_content;
    FrameLayout frame_login_pc;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up in the base class's rootView rather than in the view passed in.
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_determine = rootView.findViewById(R.id.tv_determine);
        tv_content = rootView.findViewById(R.id.tv_content);
        frame_login_pc = rootView.findViewById(R.id.frame_login_pc);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no clipboard service is available it returns without copying, showing the
                // toast or dismissing.
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager == null)
                    return;
                ClipData clip = ClipData.newPlainText("text", Device.getInstance().isGlobalPackage() ? getString(com.melnoro.edbean.R.string.global_mindmaster_url) : getString(com.melnoro.edbean.R.string.mindmaster_url));
                // The new clip replaces whatever the clipboard held before.
                clipboardManager.setPrimaryClip(clip);

                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_has_copy_link), false);
                dismiss();
            }
        });
    }
}
