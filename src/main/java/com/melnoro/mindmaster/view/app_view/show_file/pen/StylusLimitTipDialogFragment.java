/*
 * Small dialog telling the user about the stylus limited-time offer. Cancel closes it, and unlock
 * logs an exposure event and opens the membership page. Its width is 80% of the screen width
 * captured in onAttach, capped at 700 px.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DeviceInfoUtils;

/**
 * 点击触控笔限免提示
 */
public class StylusLimitTipDialogFragment extends EDBaseDialogFragment {
    /**
     * Optional overrides for the body and cancel texts; when null or empty, the layout's own text
     * stays.
     */
    private String content;
    private String cancelContent;
    private int screenWidth;

    public StylusLimitTipDialogFragment() {
    }

    public static StylusLimitTipDialogFragment newInstance() {

        // The bundle stays empty; the dialog takes no parameters.
        Bundle args = new Bundle();

        StylusLimitTipDialogFragment fragment = new StylusLimitTipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView llStartToUnlock = view.findViewById(R.id.iv_to_unlock);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancelContent)) {
            tvCancel.setText(cancelContent);
        }
        tvCancel.setOnClickListener(this::onCancelClicked);
        llStartToUnlock.setOnClickListener(this::onUnlockClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * The same source label is used for the statistics event and for openVipPage, whose other two
     * arguments are empty strings.
     */
    private void onUnlockClicked(View view) {
        // 触发跳会员限免页面
        // 埋点
        StatisticsAppEvent.reportBuyNowExpose("App-【触控笔】限免跳转");
        // 跳转
        middleWare.openVipPage(requireContext(), "", "App-【触控笔】限免跳转", "");
    }

    @Override
    public int getDialogWidth() {
        // For example, a 1080 px screen gives 864, which is capped to 700, and a 720 px screen
        // gives 576. screenWidth is 0 until onAttach runs.
        return Math.min((int) (screenWidth * 0.8f), 700);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_stylus_limit;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured once per attach, for getDialogWidth.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    public final void refreshLayout() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, AppCompat dialog theme; it is set in onCreate so it applies when the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshLayout();
        // Without a dialog window this returns early; otherwise it applies the dialog_bg
        // background and the in/out animation style.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
    }
}
