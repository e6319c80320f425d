/*
 * Shows the AI option list in a full-screen, undimmed, bottom-anchored dialog whose pager holds
 * one GeneratedOptionsFragment. The action string passed to the constructor is stored in the
 * arguments and read back in initData, so it survives recreation through the no-argument
 * constructor. initViews observes closeOptionsDialog on the activity-scoped
 * GeneratedTextViewModel, so initData must run first to set that field. The view is set up in
 * onCreateView, and the dialog closes on a tap on the root, on any value from closeOptionsDialog,
 * or through dismiss.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogGeneratedOptionsBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

public class GeneratedOptionsDialog extends EDDialogFragment {

    DialogGeneratedOptionsBinding binding;
    GeneratedTextViewModel generatedTextViewModel;
    String eventAiAction;

    /**
     * The framework recreates fragments through this constructor, after which the field is
     * restored from the arguments in initData.
     */
    public GeneratedOptionsDialog() {
    }

    public GeneratedOptionsDialog(String eventAiAction) {
        this.eventAiAction = eventAiAction;
        Bundle args = new Bundle();
        args.putString("eventAiAction", eventAiAction);
        setArguments(args);
    }

    @Override
    public void initViews() {
        generatedTextViewModel.closeOptionsDialog.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Dismisses on every emitted value, true or false.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Clears focus and hides the keyboard before the window closes.
        binding.viewpagerGeneratedOptions.clearFocus();
        EDViewUtils.hideKeyboard(binding.viewpagerGeneratedOptions);
        super.dismiss();
    }

    @Override
    public void initData() {
        // When arguments exist but lack the key, getString returns null and overwrites the field.
        eventAiAction = getArguments() != null ? getArguments().getString("eventAiAction") : eventAiAction;
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
    }

    public final void setupViews() {
        configureWindow();
        binding.constraintRoot.setOnClickListener(view -> dismiss());
        // Hosted by the activity rather than this fragment; one page, built with the current
        // action string.
        binding.viewpagerGeneratedOptions.setAdapter(new FragmentStateAdapter(requireActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return new GeneratedOptionsFragment(eventAiAction);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // The colours are chosen once from DarkConst at setup and do not follow later dark-mode
        // changes.
        binding.frameOptions.setBgColor(android.graphics.Color.parseColor(DarkConst.isDarkMode() ? "#252525" : "#ffffff"));
        binding.viewpagerGeneratedOptions.setBackgroundColor(android.graphics.Color.parseColor(DarkConst.isDarkMode() ? "#252525" : "#ffffff"));
    }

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
            // 获取 DecorView
            final View decorView = window.getDecorView();
            // 设置 View 状态
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0f;
        params.horizontalMargin = 0f;
        params.x = 0;
        params.y = 0;
        // No dim is applied behind this dialog.
        params.dimAmount = 0;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGeneratedOptionsBinding.inflate(inflater, container, false);
        // Runs after inflation because setupViews reads the binding fields.
        setupViews();
        return binding.getRoot();
    }
}
