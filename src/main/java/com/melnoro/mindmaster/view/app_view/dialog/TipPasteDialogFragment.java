/*
 * Shows a confirm/cancel tip dialog built from dialog_paste_tip, with its width taken from the
 * screen width read in onAttach. Each button first reports to the optional ClickListener and then
 * dismisses. Tapping outside does not close the dialog.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipPasteDialogFragment extends EDBaseDialogFragment {
    private int screenWidth;

    /**
     * The width is 80% of the screen, capped at 800px on tablets. A 1600px tablet gives min(800,
     * 1280) = 800, and a 1080px phone gives 864.
     */
    @Override
    public int getDialogWidth() {
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication()))
            return Math.min(800, (int) ((float) screenWidth * 0.8f));
        return (int) ((float) screenWidth * 0.8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_paste_tip;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    /**
     * These settings are applied in onStart, when the dialog's window exists, and are guarded in
     * case it does not.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView.findViewById(R.id.tv_cover_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getClickListener(TipPasteDialogFragment.this))
                    getClickListener(TipPasteDialogFragment.this).confirm();
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_cover_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getClickListener(TipPasteDialogFragment.this))
                    getClickListener(TipPasteDialogFragment.this).cancel();
                dismiss();
            }
        });
    }

    private ClickListener clickListener;

    /**
     * Static accessor read by the click handlers at tap time. It returns null until
     * setClickListener is called, and the handlers check for that before calling.
     */
    public static ClickListener getClickListener(TipPasteDialogFragment fragment) {
        return fragment.clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Receives the user's choice, and either callback runs before the dialog is dismissed.
     */
    public interface ClickListener {
        void confirm();

        void cancel();
    }
}
