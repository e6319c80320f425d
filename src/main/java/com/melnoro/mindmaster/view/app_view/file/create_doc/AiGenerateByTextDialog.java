/*
 * Hosts the text-driven AI generation fragment in a full-screen, bottom-anchored dialog and keeps
 * the central card sized to the visible area. onCreate reads the option. onCreateView inflates the
 * layout, configures the window, adds the fragment and sizes the card, and a layout listener then
 * resizes the card whenever the visible frame changes, such as when the soft keyboard opens.
 * effectRect is the shared state: the last rectangle the card was fitted to, which the listener
 * compares against to skip repeat work. Activity-scoped view models drive closing and the card's
 * dark or light color.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogGeneratedByTextBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class AiGenerateByTextDialog extends EDDialogFragment {


    public static final String TAG = "AiGenerateByTextDialog";
    DialogGeneratedByTextBinding binding;
    /**
     * Starts as the area below the status bar across the whole screen; afterwards it holds
     * whichever of the visible frame or the root bounds the listener last applied.
     */
    Rect effectRect = new Rect();
    /**
     * Status bar height in pixels, read once in onCreate and added to the configuration height in
     * updateCardLayout.
     */
    int statusHeight;
    ShowMindFileViewModel showMindFileViewModel;
    GeneratedTextViewModel generatedViewModel;
    /**
     * Used when no arguments are set; a bundle without the key yields 0 instead.
     */
    int aiGenerateOption = 2;

    /**
     * The option goes through arguments so it survives fragment re-creation.
     */
    public static AiGenerateByTextDialog newInstance(int aiGenerateOption) {
        Bundle args = new Bundle();
        args.putInt("aiGenerateOption", aiGenerateOption);
        AiGenerateByTextDialog dialog = new AiGenerateByTextDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DialogGeneratedByTextBinding.inflate(inflater, container, false);
        setupContent();
        setupLayoutListener();
        return binding.getRoot();
    }

    public final void setupLayoutListener() {
        // Seeds effectRect before the first sizing pass, so the height cap in updateCardLayout has
        // a value before any layout has happened.
        effectRect.set(0, DeviceInfoUtils.getStatusBarHeight(getContext()),
                DeviceInfoUtils.getScreenWidth(getContext()), DeviceInfoUtils.getScreenHeight(getContext()));

        updateCardLayout(getResources().getConfiguration(), 0);
        binding.constraintRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect outRect = new Rect();
                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

                // If the visible frame ends above the root's bottom edge, something such as the
                // keyboard covers the lower part. In that case the card is fitted to the visible
                // frame; otherwise it is fitted to the root bounds.
                boolean shrunk = outRect.bottom < bottom;
                if (shrunk) {
                    // The early return matters: setLayoutParams below triggers another layout and
                    // this listener again, so without the equality check it would keep re-laying
                    // out.
                    if (effectRect.left == outRect.left && effectRect.top == outRect.top && effectRect.right == outRect.right && effectRect.bottom == outRect.bottom)
                        return;
                    effectRect.set(outRect);
                } else {
                    if (effectRect.left == left && effectRect.top == top && effectRect.right == right && effectRect.bottom == bottom)
                        return;
                    effectRect.set(left, top, right, bottom);
                }

                int finalBottom = effectRect.bottom;
                // In the unshrunk case this is zero, because effectRect.bottom was just set to
                // bottom. In the shrunk case it is the covered height, e.g. a root bottom of 2200
                // and a visible bottom of 1400 give 800.
                int keyHeight = Math.abs(bottom - finalBottom);

                updateCardLayout(getResources().getConfiguration(), keyHeight);
            }
        });
    }

    /**
     * Width is the smaller of 80% of the screen width and a tablet- or phone-specific dimension.
     * Height is the smaller of 80% of the screen height and another such dimension, then capped at
     * effectRect's height but never below a floor.
     */
    public final void updateCardLayout(Configuration configuration, int keyHeight) {
        int dialogWidth = (int) (configuration.screenWidthDp * DensityUtil.getDensity(getContext())); // 屏幕宽度
        int dialogHeight = (int) (configuration.screenHeightDp * DensityUtil.getDensity(getContext()) + statusHeight); // 屏幕高度
        int cardMaxWidth = (int) Math.min(dialogWidth * 0.8, Device.getInstance().isTablet() ? AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556) : AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_320));
        int cardMaxHeight = (int) Math.min(dialogHeight * 0.8, Device.getInstance().isTablet() ? AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_400) : AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350));

        // The floor is the screen height times 0.4375 above 1200 px, or 0.5 otherwise. E.g. with
        // dialogHeight 2000 the floor is 875: a 1050 candidate against a 900-high effectRect
        // becomes 900, and against a 600-high one it becomes 875, so the floor overrides a small
        // visible area.
        cardMaxHeight = (int) Math.max(cardMaxHeight > effectRect.height() ? effectRect.height() : cardMaxHeight, dialogHeight * (dialogHeight > 1200 ? 0.4375f : 0.5f));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.cardGeneratedTextBg.getLayoutParams();
        // Builds fresh params when the card has none yet, so the computed size still applies.
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(cardMaxWidth, cardMaxHeight);
        } else {
            layoutParams.width = cardMaxWidth;
            layoutParams.height = cardMaxHeight;
        }
        binding.cardGeneratedTextBg.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes for the new screen size using effectRect as last recorded; the layout listener
        // corrects it on the next layout pass.
        updateCardLayout(newConfig, 0);
    }

    public final void setupContent() {
        // The window is configured first; the fragment transaction is only scheduled by commit and
        // runs later.
        setupDialogWindow();
        getChildFragmentManager().beginTransaction().replace(com.melnoro.mindmaster.R.id.fraContainer, AiGenerateByTextFragment.newInstance(aiGenerateOption)).commit();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            aiGenerateOption = bundle.getInt("aiGenerateOption");
        }
    }

    @Override
    public void initData() {
        // Both view models are scoped to the host activity, so anything else scoped to the same
        // activity shares these instances.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        generatedViewModel.closeGeneratedDialog.resetPending();

        // A true value from the shared view model closes this dialog; false is ignored.
        generatedViewModel.closeGeneratedDialog.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    dismiss();
                }
            }
        });
        showMindFileViewModel.getIsDarkMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                // Swaps the card between the dark and light fill colors on every dark-mode change.
                binding.cardGeneratedTextBg
                        .setCardBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_333333 : R.color.fill_color_ffffff));
            }
        });
    }

    @Override
    public void dismiss() {
        // Focus is cleared and the keyboard hidden while the container is still attached, before
        // super.dismiss() removes the dialog window.
        binding.fraContainer.clearFocus();
        EDViewUtils.hideKeyboard(binding.fraContainer);
        super.dismiss();
    }

    /**
     * Makes the dialog window fill the screen, aligned to the bottom, with a slide animation style
     * and a transparent background so only the card and the dim show; tapping outside closes it.
     * Returns early, leaving the defaults, when there is no dialog or window yet.
     */
    public final void setupDialogWindow() {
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
        // bottom dialog style
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions skip it;
        // setStatusBarColor below relies on the system-bar-background flag added above.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;//设置对话框位置
        layoutParams.y = 0;
        layoutParams.dimAmount = Device.getInstance().isTablet() ? 0.75f : 0.25f; //设置窗口背景的透明度
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //  设置窗口背景的颜色
    }
}
