/*
 * A one-button message dialog that shows contentText and a single button whose label can be
 * replaced by determinateText. The button notifies the optional listener and then dismisses.
 * onAttach caches the screen width for sizing, and onStart styles the window once it exists.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipMessageFragment extends EDBaseDialogFragment {
    TextView et_text;
    TextView et_cancel;

    /**
     * Starts empty; setContentText stores the value here so that onViewCreated can apply it when
     * the view is created later.
     */
    String contentText = "";
    /**
     * Applied only when non-empty; otherwise the button keeps the layout's label.
     */
    String determinateText = "";

    MyClickListener listener;
    int screenWidth;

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


    /**
     * Shows the text at once if the view exists; before onViewCreated, et_text is null and only
     * the field is set.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        if (et_text != null) {
            et_text.setText(contentText);
        }
    }

    @Override
    public int getDialogWidth() {
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication())) {
            // Takes 80% of the width capped at 800 on tablets: a 1600 px tablet gets 800, and a
            // 1080 px phone below gets 864.
            return Math.min(800, (int) (screenWidth * .8f));
        }
        return (int) (screenWidth * .8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_show_tip;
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
        configureDialogWindow();
    }

    public interface MyClickListener {
        void onConfirm();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_text = rootView.findViewById(R.id.et_text);
        et_cancel = rootView.findViewById(R.id.tv_cancel);
        et_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, the tap only dismisses.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        // Reapplies the stored text now that et_text exists.
        setContentText(contentText);
        if (!TextUtils.isEmpty(determinateText)) {
            et_cancel.setText(determinateText);
        }

    }

}
