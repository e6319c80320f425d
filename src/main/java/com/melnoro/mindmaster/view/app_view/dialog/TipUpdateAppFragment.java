/*
 * Shows a mandatory update prompt: the back key is swallowed and outside taps do not cancel, so
 * only the two buttons act. Cancel dismisses and then exits the app through AppConfig. Confirm
 * hands apkUrl and localPath to AppConfig.installApkUpdate and leaves the dialog open. Both values
 * must be set through the setters before confirm is tapped, and contentText replaces the layout's
 * text only when it is non-empty.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipUpdateAppFragment extends EDBaseDialogFragment {
     TextView tv_determine;
     TextView tv_cancel;
     TextView tv_content;

     int screenWidth;
     String apkUrl;
    String localPath;
    /**
     * Empty by default, which keeps the text from the layout.
     */
    String contentText = "";

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int getDialogWidth() {
        // Always 80% of the screen width with no tablet cap, so a 1080px screen gives 864.
        return (int) ((float) screenWidth * 0.8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_udpate_app;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // The animation and transparent background are set in onStart, once the dialog window
            // exists.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimAlpha;
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    /**屏蔽返回按键*/
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    // Keys other than back are not consumed and keep their default handling.
                    return false;
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_determine = (TextView) rootView.findViewById(R.id.tv_determine);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);

        if (!TextUtils.isEmpty(contentText)) {
            tv_content.setText(contentText);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the update ends the whole app, not just the dialog.
                dismiss();
                AppConfig.getInstance().exitApp();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once the fragment is detached. The dialog is not dismissed here, so
                // it stays up during the install or if the install does not go through.
                if (null == getContext()) return;
                AppConfig.installApkUpdate(getContext(), apkUrl, localPath);
            }
        });
    }
}
