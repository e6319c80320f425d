/*
 * Shows a confirm/cancel dialog with a checkbox and reports the tapped button, together with the
 * checkbox state, to an optional listener. onAttach caches the screen width so getDialogWidth can
 * size the dialog from it. onStart styles the dialog window once it exists. onViewCreated finds
 * the views in rootView and wires both buttons, and each button notifies the listener before it
 * dismisses the dialog.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipCoverThemeFragment extends EDBaseDialogFragment {
    private TextView tv_title_msg;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private CheckBox ckb_ask;
    /**
     * Optional; when null, a button tap still dismisses the dialog but reports nothing.
     */
    private OnClickListener onClickListener;
    /**
     * Filled in onAttach; until then it is zero and getDialogWidth would return 0.
     */
    int screenWidth;

    public interface OnClickListener {
        void onConfirm(boolean mAsk);

        void onCancel(boolean mAsk);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Returns early while the dialog or its window does not exist. Otherwise it makes the window
     * background transparent, lets a tap outside cancel the dialog, and applies the enter/exit
     * animation style.
     */
    public final void configureDialogWindow() {
        if (getDialog() == null || getDialog().getWindow() == null)
            return;

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);

    }

    @Override
    public int getDialogWidth() {
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication())) {
            // Takes 80% of the width, truncated, but at most 800: a 1600 px tablet gets min(800,
            // 1280) = 800, while a 1080 px phone below gets 864.
            return Math.min(800, (int) (screenWidth * .8f));
        }
        return (int) (screenWidth * .8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cover_theme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then, so configureDialogWindow does
        // not take its early return.
        configureDialogWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title_msg = rootView.findViewById(R.id.tv_title_msg);
        tv_confirm = rootView.findViewById(R.id.tv_confirm);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        ckb_ask = rootView.findViewById(R.id.ckb_ask);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The checkbox is read at tap time and passed on as mAsk; the cancel button
                    // below does the same.
                    onClickListener.onConfirm(ckb_ask.isChecked());
                }
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onCancel(ckb_ask.isChecked());
                }
                dismiss();
            }
        });

    }

}
