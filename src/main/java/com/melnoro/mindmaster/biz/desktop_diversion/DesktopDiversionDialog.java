/*
 * A dialog fragment that shows the desktop download link for one of three scenes, which
 * newInstance passes in through the arguments bundle. initEvents reads the scene, records an
 * exposure event titled for that scene, and wires up the share, copy and close controls. Each
 * tracked click uses that same scene title. The link comes from a localized string resource and is
 * shown, shared and copied unchanged.
 */
package com.melnoro.mindmaster.biz.desktop_diversion;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogDesktopDiversionBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

/**
 * 提示引流到桌面端
 */
public class DesktopDiversionDialog extends EDBaseDialogFragment {

    /**
     * Scene codes are stored under ARG_SCENE, and getSceneTitle turns each one into the popup type
     * string sent with analytics events.
     */
    public static final int SCENE_NEW_USER = 1;
    public static final int SCENE_EDIT_DURATION = 2;
    public static final int SCENE_EXPORT = 3;

    private static final String ARG_SCENE = "scene";

    private DialogDesktopDiversionBinding binding;

    /**
     * Passing the scene in the arguments bundle rather than a field keeps it when the system
     * recreates the fragment.
     */
    public static DesktopDiversionDialog newInstance(int scene) {
        DesktopDiversionDialog dialog = new DesktopDiversionDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_SCENE, scene);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogDesktopDiversionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The view comes from the binding built in createView, so no layout resource id is supplied
     * here.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * These strings equal DiversionEventHelper's POPUP_TYPE constants, and any unknown scene, say
     * 7, falls back to the export title.
     */
    public final String getSceneTitle(int scene) {
        switch (scene) {
            case SCENE_NEW_USER:
                return "首页引流弹窗";
            case SCENE_EDIT_DURATION:
                return "画布引流弹窗";
            case SCENE_EXPORT:
                return "导出引流弹窗";
            default:
                return "导出引流弹窗";
        }
    }

    @Override
    public int getDialogWidth() {
        // Tablets get a dialog 450dp wide and other devices 320dp, converted to pixels for the
        // current density.
        if (DeviceInfoUtils.isTablet(requireContext())) {
            return DensityUtil.dp2px(requireContext(), 450f);
        }
        return DensityUtil.dp2px(requireContext(), 320f);
    }

    @Override
    public void initEvents() {
        // A missing arguments bundle and a missing scene key both fall back to SCENE_NEW_USER.
        int scene = getArguments() != null ? getArguments().getInt(ARG_SCENE, SCENE_NEW_USER) : SCENE_NEW_USER;
        String sceneTitle = getSceneTitle(scene);
        DiversionEventHelper.trackDownloadGuideExpose(sceneTitle);

        // 副标题仅画布引流弹窗显示
        binding.tvSubtitle.setVisibility(scene == SCENE_EDIT_DURATION ? View.VISIBLE : View.GONE);

        String downloadUrl = AppConfig.getLocalizedString(R.string.desktop_download_url);
        binding.tvDownloadUrl.setText(downloadUrl);

        // The handlers capture sceneTitle and downloadUrl once, so click events carry the same
        // popup type as the exposure event.
        binding.tvShareLink.setOnClickListener(v -> shareLink(sceneTitle, downloadUrl, v));
        binding.tvCopyLink.setOnClickListener(v -> copyLink(sceneTitle, downloadUrl, v));
        binding.tvDownloadUrl.setOnClickListener(v -> copyDownloadUrl(sceneTitle, downloadUrl, v));
        binding.ivClose.setOnClickListener(this::close);

        Dialog dialog = getDialog();
        // Taps outside the dialog do not dismiss it, so the close icon is the dialog's own way out
        // through dismiss.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void shareLink(String sceneTitle, String downloadUrl, View v) {
        DiversionEventHelper.trackDownloadGuideClick(sceneTitle, DiversionEventHelper.BTN_SHARE_LINK);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, downloadUrl);
        // Opens the system chooser with the link as plain text; a null title leaves the chooser's
        // default heading.
        startActivity(Intent.createChooser(intent, null));
    }

    private void copyLink(String sceneTitle, String downloadUrl, View v) {
        DiversionEventHelper.trackDownloadGuideClick(sceneTitle, DiversionEventHelper.BTN_COPY_LINK);
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("download_url", downloadUrl);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_copy_success));
    }

    private void copyDownloadUrl(String sceneTitle, String downloadUrl, View v) {
        // Tapping the displayed URL is tracked under the same BTN_COPY_LINK name as the copy
        // button, and it copies the same text.
        DiversionEventHelper.trackDownloadGuideClick(sceneTitle, DiversionEventHelper.BTN_COPY_LINK);
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("download_url", downloadUrl);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_copy_success));
    }

    private void close(View v) {
        dismiss();
    }
}
