/*
 * Asks the user to choose a traversal mode from two text options and reports the choice as an
 * integer to an optional listener before dismissing. The dialog width comes from the screen width
 * captured in onAttach. onStart gives the window a transparent background, outside-tap cancel and
 * the DialogOutAndInStyle animation. onCreate sets a title-less AppCompat dialog style before the
 * dialog is built.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

public class TipTraversalModeFragment extends EDBaseDialogFragment {
     /**
      * This is the pixel width read in onAttach, and getDialogWidth relies on it having been set
      * first.
      */
     int screenWidth;
     private TextView tv_traversal_from_center;
     private TextView tv_traversal_from_current;


    @Override
    public int getDialogWidth() {
        // On tablets the width is 80% of the screen capped at 556dp; on phones it is the plain
        // 80%. Example at density 2 on a 2560px tablet: min(1112, 2048) = 1112.
        int maxWid = DensityUtil.dip2px(requireContext(), 556);
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication()))
            return Math.min(maxWid, (int) ((float) screenWidth * 0.80f));
        return (int) ((float) screenWidth * 0.80f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_traversal_mode;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        setStyle(style, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because the dialog and its window exist by then.
        configureDialogWindow();
    }

    public final void configureDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_traversal_from_center = (TextView) rootView.findViewById(R.id.tv_traversal_from_center);
        tv_traversal_from_current = (TextView) rootView.findViewById(R.id.tv_traversal_from_current);

        // The centre option reports 0 and the current option reports 1, and these are the only two
        // values ever sent to onTraversalModeClick.
        tv_traversal_from_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getOnClickListener(TipTraversalModeFragment.this))
                    getOnClickListener(TipTraversalModeFragment.this).onTraversalModeClick(0);
                dismiss();
            }
        });
        tv_traversal_from_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getOnClickListener(TipTraversalModeFragment.this))
                    getOnClickListener(TipTraversalModeFragment.this).onTraversalModeClick(1);
                dismiss();
            }
        });
    }

    private OnTraversalModeClickListener onClickListener;

    public void setOnTraversalModeClickListener(TipTraversalModeFragment.OnTraversalModeClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    /**
     * The handlers read this at tap time, so a listener set after the view is created is still
     * used. A null result means the choice is dropped and the dialog just closes.
     */
    public static OnTraversalModeClickListener getOnClickListener(TipTraversalModeFragment fragment) {
        return fragment.onClickListener;
    }

    /**
     * pos is 0 or 1, as sent by the two options.
     */
    public interface OnTraversalModeClickListener {
        void onTraversalModeClick(int pos);
    }
}
