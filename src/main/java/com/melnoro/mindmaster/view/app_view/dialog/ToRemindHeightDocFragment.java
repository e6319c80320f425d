/*
 * Shows a full-screen, transparent dialog that holds a centred card with a "don't remind again"
 * checkbox and a cancel button. onAttach records the screen size. onCreateView inflates the
 * binding, wires the two controls, makes the window full-screen with configureWindow, then sizes
 * the card with updateLayoutSize. onConfigurationChanged refreshes the stored size and resizes the
 * card. Checking the box writes false under "remind_open_doc_height" in the default preferences,
 * and any dismissal, including a tap outside, ends in onDismiss, which notifies the optional
 * RemindInterface.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.DialogOpenHighVersionDocBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class ToRemindHeightDocFragment extends EDDialogFragment {

    /**
     * Optional callback for the host: onDismiss calls its dismiss after the dialog has closed.
     */
    public static interface RemindInterface {
        void dismiss();
    }

    RemindInterface remindInterface;

    DialogOpenHighVersionDocBinding binding;

    /**
     * Screen size in pixels: set in onAttach, replaced in onConfigurationChanged, and used by
     * updateLayoutSize to centre the card.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Caps the card at the smaller of a dimension resource and 80% of the screen's shorter side,
     * then centres it with margins of half the leftover space. Example: on a 1080 x 2340 px screen
     * with the width dimension at 1200 px, width = min(1200, 864) = 864 and the left margin =
     * (1080 - 864) / 2 = 108. The binding must be inflated first, and the root's parent must
     * supply MarginLayoutParams or the cast fails.
     */
    public final void updateLayoutSize(boolean isNowPortrait) {
        int sideLength = Math.min(screenWidth, screenHeight);

        int maxWidth = (int) getResources().getDimension(R.dimen.width_size_default_400);
        maxWidth = (int) Math.min(maxWidth, (float) sideLength * 0.80f);
        int widthMargin = (int) ((float) (screenWidth - maxWidth) * 0.5f);

        int maxHeight = (int) getResources().getDimension(R.dimen.width_size_default_240);
        maxHeight = (int) Math.min(maxHeight, (float) sideLength * 0.80f);
        int heightMargin = (int) ((float) (screenHeight - maxHeight) * 0.5f);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        layoutParams.leftMargin = widthMargin;
        layoutParams.topMargin = heightMargin;
        binding.viewRoot.setLayoutParams(layoutParams);
    }

    public void setRemindInterface(RemindInterface remindInterface) {
        this.remindInterface = remindInterface;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float density = DensityUtil.getDensity(requireContext());
        // Recomputed from the new configuration's dp size times the display density, so the card
        // is re-centred after a rotation or resize.
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);
        updateLayoutSize(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogOpenHighVersionDocBinding.inflate(inflater, container, false);
        binding.checkboxRemind.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
                                                              @Override
                                                              public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                                                                  // Only checking the box writes the flag; unchecking
                                                                  // it writes nothing back.
                                                                  if (isChecked) {
                                                                      // 保存不再提示
                                                                      SharedPreferenceUtil.putDefaultPreference(getContext(), "remind_open_doc_height", false);
                                                                  }
                                                              }
                                                          }
        );
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window is made full-screen first, so the margins set next are measured inside a
        // window that fills the screen.
        configureWindow();
        updateLayoutSize(AppConfig.getInstance().isPortrait());
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.remindInterface != null) {
            this.remindInterface.dismiss();
        }
    }

    /**
     * Fills the screen with a transparent window at zero offset, so only the card placed by
     * updateLayoutSize is visible. Registering this fragment as the dismiss listener makes both
     * cancel clicks and outside taps end in onDismiss. Stops early if the dialog or its window
     * does not exist.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView()
                    .setSystemUiVisibility(8192);
        }
        window.setWindowAnimations(R.style.animation_btt);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0f;
        params.horizontalMargin = 0f;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
