/*
 * Bottom-anchored dialog that hosts a single AiOpeFragment page in a ViewPager2 and passes text on
 * to that page. onCreate reads the values that newInstance stored and builds the page.
 * onCreateView inflates the layout and runs setupViews, which styles the window and installs a
 * one-page adapter. sendPrompt and sendCommand reach the page only after onCreate has built it.
 * The dismiss event goes to the base class only after setShouldDismiss(true) has been called.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc.speech;

import android.app.Dialog;
import android.content.DialogInterface;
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
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogAiCustomOptionsBinding;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.AiOpeFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;

public class AiCustomOptionsDialog extends EDDialogFragment {
    DialogAiCustomOptionsBinding binding;
    int type;
    float dimAmount;
    /**
     * Checked in onDismiss. It is false by default, so a dismiss event is swallowed until
     * setShouldDismiss(true) is called.
     */
    boolean shouldDismiss;
    /**
     * Built in onCreate and returned as the adapter's only page. It is null before onCreate, which
     * is why both forwarding methods check it.
     */
    AiOpeFragment aiOpeFragment;

    /**
     * The values go into the argument bundle, so onCreate reads them back, also when the framework
     * recreates the fragment.
     */
    public static AiCustomOptionsDialog newInstance(int type, float dimAmount, String imgUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putFloat("dimAmount", dimAmount);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("title", title);
        AiCustomOptionsDialog dialog = new AiCustomOptionsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Passes the prompt on as the page's title. It does nothing if onCreate has not run yet.
     */
    public void sendPrompt(String prompt) {
        if (aiOpeFragment != null) {
            aiOpeFragment.updateTitle(prompt);
        }
    }

    /**
     * Does nothing if there is no dialog or no window yet. It registers this fragment as the
     * dismiss listener, so the shouldDismiss gate applies to every dismissal.
     */
    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null)
            return;

        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it. The dim
        // flag is cleared so nothing darkens behind the sheet.
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        // Full width and content height, with no margins or offsets, pinned to the bottom edge of
        // the screen.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.verticalMargin = 0;
        attrs.horizontalMargin = 0;
        attrs.x = 0;
        attrs.y = 0;
        attrs.dimAmount = dimAmount;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    public final void setupViews() {

        setupWindow();

        // Setting a listener makes the root clickable, so taps on it are consumed here and do not
        // pass through.
        binding.constraintRoot.setOnClickListener(view -> {

        });

        // The adapter has exactly one page. createFragment hands back the instance built in
        // onCreate instead of making a new one.
        binding.viewpagerGeneratedOptions.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return aiOpeFragment;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to a default (0, 0f or an empty string) when the arguments or the
        // key are missing.
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : 0;
        dimAmount = getArguments() != null && getArguments().containsKey("dimAmount") ? getArguments().getFloat("dimAmount") : 0f;
        aiOpeFragment = AiOpeFragment.newInstance(
                getArguments() != null && getArguments().containsKey("imgUrl") ? getArguments().getString("imgUrl") : "",
                getArguments() != null && getArguments().containsKey("title") ? getArguments().getString("title") : ""
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews runs here because it needs the binding, and it reaches the window through
        // getDialog.
        binding = DialogAiCustomOptionsBinding.inflate(inflater, container, false);
        setupViews();
        setCancelable(false);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // For example, with shouldDismiss still false, a tap outside the dialog reaches this
        // method, but the base handling is skipped.
        if (shouldDismiss) {
            super.onDismiss(dialog);
        }
    }

    /**
     * Passes the command on to the page's updateImage. It does nothing if onCreate has not run
     * yet.
     */
    public void sendCommand(String command) {
        if (aiOpeFragment != null)
            aiOpeFragment.updateImage(command);
    }

    public void setShouldDismiss(boolean shouldDismiss) {
        this.shouldDismiss = shouldDismiss;
    }
}
