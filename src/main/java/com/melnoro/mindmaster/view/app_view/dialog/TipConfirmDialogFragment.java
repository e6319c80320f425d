/*
 * Shows a message dialog with optional confirm and cancel buttons. newInstance puts the title,
 * content and both labels into arguments, turning null or empty values into "". onCreate reads
 * them back, and onViewCreated binds them to the views that the base class inflated from
 * getLayoutId. An empty content string hides the content view. An empty button label hides that
 * button along with the vertical divider, so a one-button dialog has no stray line. Each button
 * calls the OnTipClickListener, if one is set, and then dismisses. onStart centres the window and
 * dims what is behind it.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipConfirmDialogFragment extends EDBaseDialogFragment {
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelString;
    private CharSequence determineString;
    TextView tv_title, tv_content, tv_agree, tv_cancel;
    View view_vertical_guide;
    OnTipClickListener listener;

    private int screenWidth;

    /**
     * Empty or null texts are stored as "" so that every key is always present in the Bundle.
     */
    public static TipConfirmDialogFragment newInstance(CharSequence title, CharSequence content, CharSequence cancelString, CharSequence
            determineString) {

        Bundle args = new Bundle();
        TipConfirmDialogFragment fragment = new TipConfirmDialogFragment();
        args.putCharSequence("title", TextUtils.isEmpty(title) ? "" : title);
        args.putCharSequence("content", TextUtils.isEmpty(content) ? "" : content);
        args.putCharSequence("cancelString", TextUtils.isEmpty(cancelString) ? "" : cancelString);
        args.putCharSequence("determineString", TextUtils.isEmpty(determineString) ? "" : determineString);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    public interface OnTipClickListener {
        void onConfirm();

        void cancel();
    }


    @Override
    public int getDialogWidth() {
        // Phones get 82% of the screen width. Tablets get 80%, capped at 900, so a 1000 px screen
        // gives 820 on a phone and 800 on a tablet.
        int devW = (int) (screenWidth * 0.82f);
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? Math.min(900, (int) (screenWidth * 0.8f)) : devW;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_msg;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the texts in onCreate, before onViewCreated, so they are ready when the views are
        // bound and are restored from the arguments after recreation.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getCharSequence(("title"));
            content = getArguments().getCharSequence(("content"));
            // newInstance always puts these keys, so the checks matter only for arguments set
            // another way.
            if (getArguments().containsKey(("cancelString"))) {
                cancelString = getArguments().getCharSequence(("cancelString"));
            }
            if (getArguments().containsKey(("determineString"))) {
                determineString = getArguments().getCharSequence(("determineString"));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(R.drawable.dialog_bg);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The window sits in the centre and dims what lies behind it by half. dialog_bg
            // supplies the window background.
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = rootView.findViewById(R.id.tv_title_msg);
        tv_content = rootView.findViewById(R.id.tv_content_msg);
        tv_agree = rootView.findViewById(R.id.tv_confirm);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        view_vertical_guide = rootView.findViewById(R.id.view_vertical_guide);
        tv_title.setText(title);
        tv_content.setText(content);
        // LinkMovementMethod makes any link spans in a CharSequence content clickable.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
        }
        // Hiding either button also hides the divider between the two buttons.
        if (!TextUtils.isEmpty(cancelString)) {
            tv_cancel.setText(cancelString);
        } else {
            tv_cancel.setVisibility(View.GONE);
            view_vertical_guide.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(determineString)) {
            tv_agree.setText(determineString);
        } else {
            tv_agree.setVisibility(View.GONE);
            view_vertical_guide.setVisibility(View.GONE);
        }

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: with none set, the button just dismisses.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });

    }

    /**
     * Queues the removal of this fragment before showing it again. If either step throws, the
     * exception is printed and the dialog may not appear.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
