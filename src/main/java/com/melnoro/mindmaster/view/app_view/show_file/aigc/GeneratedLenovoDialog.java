/*
 * Shows a full-screen, bottom-anchored dialog that hosts a one-page ViewPager2 whose only page is
 * a GeneratedLenovoFragment. A static SHOWING flag stops a second instance from opening: show
 * calls super.show only when canShow flips the flag from false to true, and onDismiss clears it
 * again. onCreate runs initData, which fetches activity-scoped view models so the dialog dismisses
 * itself when closeGeneratedDialog emits true and recolours its root when dark mode changes.
 * onCreateView inflates the binding, then sets up the window and the pager adapter.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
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
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogGeneratedTextBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class GeneratedLenovoDialog extends EDDialogFragment {
    /**
     * Shared by every instance of this class; it is true from the first canShow call until
     * onDismissed runs.
     */
    public static boolean SHOWING = false;
    DialogGeneratedTextBinding binding;

    /**
     * Refreshed by updateScreenMetrics on attach and on every configuration change.
     */
    int screenWidth, screenHeight, stateBarHeight;

    ShowMindFileViewModel showMindFileViewModel;
    GeneratedTextViewModel generatedViewModel;

    @Override
    public void initData() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        // Both observers use this fragment as lifecycle owner, so LiveData delivers only once it
        // is started, which is after onCreateView has set binding.
        generatedViewModel.closeGeneratedDialog.observe(this, closeDialog -> {
            if (closeDialog) {
                dismiss();
            }
        });
        showMindFileViewModel.getIsDarkMode().observe(this, isDarkMode -> {
            int backgroundColorId = isDarkMode ? R.color.fill_color_333333 : R.color.fill_color_ffffff;
            binding.constraintRoot.setBackgroundColor(AppConfig.getColor(backgroundColorId));
        });
    }

    /**
     * Acts as a test-and-set: with SHOWING false it returns true and sets the flag; any later call
     * returns false until onDismissed clears it. The flag is set to true even when false is
     * returned.
     */
    public boolean canShow() {
        boolean canShow = !SHOWING;
        SHOWING = true;
        return canShow;
    }

    public final void setPortrait(boolean isPortrait) {

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        updateScreenMetrics();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenMetrics();
        setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public final void updateScreenMetrics() {
        // getContext is non-null here because callers run after onAttach.
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
    }

    /**
     * Does nothing if there is no dialog or window yet. It is called from onCreateView through
     * initViewPager, by which point DialogFragment has already created its dialog.
     */
    public final void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (null == dialog) return;
        dialog.setCanceledOnTouchOutside(true);
        //设置dialog监听事件
        dialog.setOnDismissListener(this);
        Window dialogWindow = dialog.getWindow();
        if (null == dialogWindow) return;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏文字颜色及图标为深色
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //设置状态栏颜色
        dialogWindow.setStatusBarColor(AppConfig.getColor(R.color.alpha));
        // A translucent format, a transparent background and zero dim let the content's own
        // background show through. Together with MATCH_PARENT size and BOTTOM gravity, the window
        // fills the screen and the animation style plays from the bottom.
        dialogWindow.setFormat(PixelFormat.TRANSLUCENT);
        dialogWindow.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.dimAmount = 0.f;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DialogGeneratedTextBinding.inflate(inflater, container, false);
        initViewPager();
        return binding.getRoot();
    }

    public final void initViewPager() {
        setupDialogWindow();
        setPortrait(AppConfig.getInstance().isPortrait());
        // The adapter takes this dialog, so its page fragments are managed by the dialog's
        // child FragmentManager.
        binding.viewpagerGeneratedText.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Every page is created with the same fixed label string.
                return new GeneratedLenovoFragment("新建");
            }

            @Override
            public int getItemCount() {
                // A single page, so createFragment is asked for position 0 only.
                return 1;
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without this the static flag would stay true and canShow would block every later show.
        onDismissed();
    }

    public void onDismissed() {
        SHOWING = false;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A second show while another instance is open is ignored silently.
        if (canShow()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
}
