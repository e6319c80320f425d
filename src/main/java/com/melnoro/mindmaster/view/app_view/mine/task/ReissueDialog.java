/*
 * Shows a small confirmation dialog whose text is a localized tip with the reissue day count
 * filled in. Pressing the confirm view calls an optional listener and then closes the dialog. The
 * width is worked out in onAttach and passed to the base class through getDialogWidth. Callers set
 * reissueDay before the view is created, because onViewCreated reads it only once.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class ReissueDialog extends EDBaseDialogFragment {
    int screenWidth,screenHeight;
    int mWidth;
    int reissueDay;
    TextView tv_content;
    TextView tv_determine;
    MyClickListener myClickListener;

    public interface MyClickListener {
        void onConfirm();

    }


    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void setReissueDay(int reissueDay) {
        this.reissueDay = reissueDay;
    }


    @Override
    public int getDialogWidth() {
        return mWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reissue;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        // Uses the shorter screen side, so the dialog fits in both orientations.
        if (screenHeight > screenWidth) {
            // For example, a 1080x2340 portrait screen gives mWidth = 864.
            mWidth = (int) (screenWidth * 0.8f);
        } else {
            mWidth = (int) (screenHeight * 0.8f);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title AppCompat dialog style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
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

        // getDialog or its window can be null, so the styling is skipped rather than failing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //把背景设置为透明
            getDialog().setCanceledOnTouchOutside(true);//点击界面之外的地方就消失
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);//设置进出的动画
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is a field of the base class, filled before this callback runs.
        tv_determine=rootView.findViewById(R.id.tv_determine);
        tv_content=rootView.findViewById(R.id.tv_content);
        // The same day count goes into both placeholders of the tip. It stays 0 if setReissueDay
        // was never called.
        String targetStr= AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_to_reissue,String.valueOf(reissueDay),String.valueOf(reissueDay));
        tv_content.setText(targetStr);
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. dismiss runs after the callback either way.
                if (myClickListener != null) {
                    myClickListener.onConfirm();
                }
                dismiss();
            }
        });


    }
}
