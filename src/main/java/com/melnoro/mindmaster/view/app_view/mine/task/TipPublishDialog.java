/*
 * Shows a publishing tip dialog whose width, set when the dialog attaches, is 80% of the shorter
 * screen side. The cancel button just closes it. The confirm button copies a link string from
 * resources to the clipboard, shows a copied toast and closes the dialog. It then reports the
 * click for statistics.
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
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DeviceInfoUtils;

public class TipPublishDialog extends EDBaseDialogFragment {
    /**
     * mWidth is filled in onAttach and returned by getDialogWidth.
     */
    int screenWidth, screenHeight, mWidth;
    TextView tv_cancel;
    TextView tv_determine;
    TextView tv_content;
    FrameLayout frame_publish_tip;

    @Override
    public int getDialogWidth() {
        return mWidth;
    }

    public interface MyClickListener {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_publish_tip;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);

        // Uses the shorter side so the width fits in either orientation; a 1080 by 2340 screen
        // gives 864, and 2340 by 1080 gives 864 as well.
        if (screenHeight > screenWidth) {
            mWidth = (int) (screenWidth * 0.8f);
        } else {
            mWidth = (int) (screenHeight * 0.8f);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title dialog theme is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);// 使其生效
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window changes are skipped when the dialog or its window is absent; the colour 0
        // background is fully transparent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            //点击外部时候消失
            getDialog().setCanceledOnTouchOutside(true);
            //修改进出场动画
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up from rootView only after super.onViewCreated has run.
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_determine = rootView.findViewById(R.id.tv_determine);
        tv_content = rootView.findViewById(R.id.tv_content);
        frame_publish_tip = rootView.findViewById(R.id.frame_publish_tip);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的文本）
                if (clipboard == null) return;
                // A missing clipboard service returns before this point, leaving the dialog open
                // with no toast.
                ClipData clipData = ClipData
                        .newPlainText("text", getString(com.melnoro.edbean.R.string.tip_publish_work_tip_link));

                // 把剪贴数据集设置（复制）到剪贴板对象中
                clipboard.setPrimaryClip(clipData);
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_has_copy_link), false);
                dismiss();
                // The statistics report goes out after dismiss, with fixed labels for the window
                // and the button.
                StatisticsAppEvent.reportSaveWindowClick("发布","复制链接");
            }
        });



    }


}
