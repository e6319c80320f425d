/*
 * Shows a non-cancelable loading dialog with an optional message line. The dialog object is built
 * as a MyDialog in onAttach and handed back by onCreateDialog, which switches its animation to the
 * alpha style and clears its background. The message travels both in a field and in the arguments
 * Bundle. onViewCreated reads it back from the arguments, so it survives when the fragment is
 * recreated, and the label is hidden when the message is empty.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class ProgressDialogFragment extends EDBaseDialogFragment {

    private String text = "";
    private Dialog dialog;
    private TextView tv_progress;
    private ProgressBar progressBar;

    int screenWidth;


    /**
     * Create instances with newInstance; the public constructor is kept for recreation.
     */
    public ProgressDialogFragment() {
    }

    /**
     * Turns off cancel-on-touch-outside and removes the title bar. The windowAnimations set here
     * is later replaced in onCreateDialog.
     */
    public class MyDialog extends Dialog {
        public MyDialog(@NonNull Context context) {
            super(context);
            setCanceledOnTouchOutside(false);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Setting the field alone is lost when the system recreates the fragment through the empty
     * constructor, so the text is also stored under the "text" key.
     */
    public static ProgressDialogFragment newInstance(String text) {
        Bundle args = new Bundle();
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.text = text;
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    public final void ensureDialog() {
        Dialog dialog = getDialog();
    }

    @Override
    public int getDialogWidth() {
        // Uses 80% of the screen width, capped at 900 px on tablets.
        int devW = (int) (screenWidth * 0.8f);
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? Math.min(900, devW) : devW;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // Built here because onCreateDialog returns this field and does not create a dialog of its
        // own, so onAttach must run first.
        dialog = new MyDialog(context);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimAlpha;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        ensureDialog();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_progress = rootView.findViewById(R.id.tv_progressbar_loading);
        progressBar = rootView.findViewById(R.id.progressbar_loading);
        if (getArguments() != null) {
            text = getArguments().getString("text");
        }
        // TextUtils.isEmpty treats null as empty. Arguments without a "text" key therefore hide
        // the label rather than showing a blank line.
        if (TextUtils.isEmpty(text)) {
            tv_progress.setVisibility(View.GONE);
        }
        tv_progress.setText(text);
    }
}
