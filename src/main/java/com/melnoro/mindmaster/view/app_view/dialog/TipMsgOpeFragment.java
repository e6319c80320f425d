/*
 * A one-button notice dialog whose listener receives onConfirm whenever the dialog is dismissed,
 * whether by its button, an outside tap or a back press. onViewCreated fills in the optional
 * content and button texts. onResume closes the dialog at once if no listener was set. show first
 * removes this instance from the manager and swallows any exception.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipMsgOpeFragment extends EDBaseDialogFragment {

    String determinateText = "";

    private MyClickListener myClickListener;
    private TextView et_contact_content;
    private TextView tv_cancel_show_tip;
    private String contentText;
    private int screenWidth;

    /**
     * 配置Dialog窗口背景、外部点击与动画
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
            // Takes 80% of the width capped at 900 on tablets: a 1200 px tablet gets min(900, 960)
            // = 900, and a 1080 px phone below gets 864.
            return Math.min(900, (int) (screenWidth * .8f));
        }
        return (int) (screenWidth * .8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_to_save_workverison;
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (myClickListener != null) {
            myClickListener.onConfirm();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener lives only in a field, so a fragment recreated from saved state has none;
        // the dialog then dismisses itself.
        if (myClickListener == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        configureDialogWindow();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_cancel_show_tip = rootView.findViewById(R.id.tv_cancel_show_tip);
        et_contact_content = rootView.findViewById(R.id.et_contact_content);
        // Content is applied only if non-empty; otherwise the layout's text stays.
        if (!TextUtils.isEmpty(contentText)) {
            et_contact_content.setText(contentText);
        }
        tv_cancel_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Together with onDismiss, which runs after dismiss(), a button tap reaches the
                // listener twice.
                if (myClickListener != null) {
                    myClickListener.onConfirm();
                }
                dismiss();
            }
        });
        if (!TextUtils.isEmpty(determinateText)) {
            tv_cancel_show_tip.setText(determinateText);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance before adding it again; any exception is printed and
            // swallowed, so the dialog may simply not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        void onConfirm();
    }


}
