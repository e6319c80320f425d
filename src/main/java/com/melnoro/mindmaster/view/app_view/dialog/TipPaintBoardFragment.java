/*
 * Shows a full-screen transparent dialog holding a centred card with a dismiss text and a reminder
 * checkbox. The screen size is captured in onAttach and refreshed in onConfigurationChanged, and
 * updateCardSize turns it into the card width each time. onCreateView inflates the binding and
 * then calls initViews, which sizes the window and card before wiring the listeners, so the
 * binding must exist before initViews runs. The checkbox writes its state into document config
 * under a fixed key on every change.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.DialogPaintboardMsgBinding;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class TipPaintBoardFragment extends EDDialogFragment {
    public TipPaintBoardFragment() {

    }

    public static TipPaintBoardFragment newInstance() {
        return new TipPaintBoardFragment();
    }

    DialogPaintboardMsgBinding binding;
    private int screenWidth;
    private int screenHeight;

    /**
     * The card width is 80% of the shorter screen side, capped by the width_size_default_360
     * dimension in pixels, and the height wraps its content. Example: a 1080x2340 screen gives
     * 1080 * 0.8 = 864, which is kept unless the dimension resolves smaller. Using the shorter
     * side keeps the card the same width in portrait and landscape.
     */
    public final void updateCardSize() {
        int unitLen = Math.min(this.screenWidth, this.screenHeight);
        int maxWid = (int) getResources().getDimension(R.dimen.width_size_default_360);
        int targetWid = (int) Math.min(maxWid, unitLen * 0.80f);
        ConstraintLayout.LayoutParams dialogParam = (ConstraintLayout.LayoutParams) binding.cardRoot.getLayoutParams();
        dialogParam.width = targetWid;
        dialogParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        binding.cardRoot.setLayoutParams(dialogParam);
    }

    public final void initViews() {
        configureDialogWindow();
        updateCardSize();

        binding.tvCancelShowTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.checkboxRemind.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox c, boolean isChecked) {
                // Stores the new checked state each time it flips, so the saved value is whatever
                // the box showed last.
                SharedPreferenceUtil.putDocumentConfig(requireContext(), "doc_remind_tip_paintboard", isChecked);
            }
        });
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
        // The new configuration reports sizes in dp, so they are scaled to pixels to match the
        // values taken in onAttach. For example, 392dp at density 2.75 becomes 1078px.
        float mDensity = DensityUtil.getDensity(requireContext());
        screenWidth = (int) (newConfig.screenWidthDp * mDensity);
        screenHeight = (int) (newConfig.screenHeightDp * mDensity);
        updateCardSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate so the style is in place before the dialog is built, and
        // STYLE_NO_TITLE drops the title area.
        int style = STYLE_NO_TITLE;
        setStyle(style, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPaintboardMsgBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // The removal of this fragment is queued ahead of the add done by super.show, so
            // showing an instance that is already added does not collide with it. Any exception is
            // only printed, so a failed show leaves no dialog and does not propagate.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(TipPaintBoardFragment.this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void configureDialogWindow() {
        final Dialog dialog = getDialog();
        // Returns early when there is no dialog or window yet, which leaves the window defaults in
        // place.
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(true);
        // The fragment itself is passed as the dismiss listener, so the dialog's dismissal reaches
        // its own onDismiss.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams windowLP = window.getAttributes();
        // The window fills the screen with no margins or offset, so the layout alone places the
        // card, and the transparent background keeps the surrounding area see-through.
        windowLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLP.verticalMargin = 0f;
        windowLP.horizontalMargin = 0f;
        windowLP.x = 0;
        windowLP.y = 0;
        window.setAttributes(windowLP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
