/*
 * Shows a single AI generation page in a full-screen, bottom-anchored dialog and sizes its card
 * around the screen, the keyboard and configuration changes. onCreate reads the arguments, caches
 * the status bar height and calls initData, which observes two activity-scoped view models: one
 * closes the dialog and the other recolours the card for dark mode. onCreateView inflates the
 * binding, styles the window, sets up a one-page pager holding GeneratedOneClickFragment, sizes
 * the card with resizeDialog and keeps resizing it as the layout changes. A static SHOWING flag,
 * shared by every instance, lets show go ahead only while no instance is showing, and onDismiss
 * clears it again.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogGeneratedOneclickBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class GeneratedOneClickDialog extends EDDialogFragment {

    DialogGeneratedOneclickBinding binding;
    GeneratedTextViewModel generatedViewModel;
    ShowMindFileViewModel showMindFileViewModel;

    /**
     * Filled from the arguments in onCreate and passed unchanged to the page fragment when the
     * pager creates it.
     */
    int type, bizType;
    String title, eventAiAction, eventAiType;
    int statusHeight;
    /**
     * The last frame the layout listener acted on, either the visible window frame or the root
     * bounds; resizeDialog uses its height as an upper limit on the card height.
     */
    Rect effectRect = new Rect();

    public static GeneratedOneClickDialog newInstanceWithTitle(int type, String title, int bizType, String eventAiAction, String eventAiType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putInt("bizType", bizType);
        bundle.putString("eventAiAction", eventAiAction);
        bundle.putString("eventAiType", eventAiType);
        GeneratedOneClickDialog dialog = new GeneratedOneClickDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Puts no title or bizType in the arguments, so onCreate falls back to an empty title and
     * bizType 0.
     */
    public static GeneratedOneClickDialog newInstance(int type, String eventAiAction, String eventAiType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("eventAiAction", eventAiAction);
        bundle.putString("eventAiType", eventAiType);
        GeneratedOneClickDialog dialog = new GeneratedOneClickDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public final void initLayoutListener() {
        // Starts from the area below the status bar, so the first resizeDialog call caps the card
        // at screen height minus the status bar.
        effectRect.set(0, DeviceInfoUtils.getStatusBarHeight(getContext()), DeviceInfoUtils.getScreenWidth(getContext()), DeviceInfoUtils.getScreenHeight(getContext()));
        resizeDialog(getResources().getConfiguration(), 0);
        binding.constraintRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect tempRect = new Rect();
                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(tempRect);
                // When the visible frame ends above the root's bottom (for example, when the
                // keyboard covers part of the window), that frame is remembered; otherwise the
                // root bounds are. An unchanged frame returns early, so only real changes trigger
                // a resize.
                if (tempRect.bottom < bottom) {
                    if (effectRect.left == tempRect.left && effectRect.top == tempRect.top
                            && effectRect.right == tempRect.right && effectRect.bottom == tempRect.bottom) {
                        return;
                    }
                    effectRect.set(tempRect);
                } else {
                    if (effectRect.left == left && effectRect.top == top
                            && effectRect.right == right && effectRect.bottom == bottom) {
                        return;
                    }
                    effectRect.set(left, top, right, bottom);
                }
                // The offset passed as top is the hidden height. With root bottom 2000 and visible
                // bottom 1200, top is 800. With no overlap, effectRect.bottom equals bottom and
                // top is 0.
                updateLayoutForConfig(GeneratedOneClickDialog.this, getResources().getConfiguration(), Math.abs(bottom - effectRect.bottom));
            }
        });
    }

    public final void initViewPager() {
        configureWindow();
        // The adapter is hosted by this fragment and always holds exactly one page.
        binding.viewpagerGeneratedText.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return GeneratedOneClickFragment.newInstance(type, title, bizType, eventAiAction, eventAiType);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
    }

    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        // Routes the dialog's dismiss to onDismiss, which clears the shared SHOWING flag.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取 DecorView
            final  View decorView = window.getDecorView();
            // 设置 View 状态
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the screen and has a transparent background, so the visible card's size
        // comes only from resizeDialog's layout params.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0f;
        params.horizontalMargin = 0f;
        params.x = 0;
        params.y = 0;
        // Tablets get a much darker dim behind the dialog than phones.
        params.dimAmount = Device.getInstance().isTablet() ? 0.75f : 0.25f;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // Focus is cleared and the keyboard hidden before super.dismiss, so the keyboard does not
        // stay open after the window closes.
        binding.viewpagerGeneratedText.clearFocus();
        EDViewUtils.hideKeyboard(binding.viewpagerGeneratedText);
        super.dismiss();
    }

    @Override
    public void initData() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        generatedViewModel.closeGeneratedDialog.resetPending();
        // Both observers use this fragment as owner, so LiveData delivers values only once it is
        // started, after onCreateView has set binding. Only a true value dismisses; false is
        // ignored.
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
            public void onChanged(Boolean aBoolean) {
                binding.cardGeneratedTextBg.setCardBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_333333 : R.color.fill_color_ffffff));
            }
        });
    }

    public static boolean SHOWING = false;
    /**
     * Sets the static flag and returns true only when it was clear; later calls return false until
     * resetShowing runs.
     */
    public boolean tryMarkShowing() {
        boolean m = false;
        if (!SHOWING) {
            SHOWING = true;
            m = true;
        }
        return m;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes with a top offset of 0, so any keyboard offset is dropped until the next layout
        // change sets one again.
        resizeDialog(newConfig, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to Options_One_Click, title to empty and bizType to 0. A missing
        // event value keeps the field's current value, which is null on a new instance.
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : GeneratedOptions.Options_One_Click;
        title = getArguments() != null && getArguments().containsKey("title") ? getArguments().getString("title") : "";
        bizType = getArguments() != null && getArguments().containsKey("bizType") ? getArguments().getInt("bizType") : 0;
        eventAiAction = getArguments() != null && getArguments().containsKey("eventAiAction") ? getArguments().getString("eventAiAction") : eventAiAction;
        eventAiType = getArguments() != null && getArguments().containsKey("eventAiType") ? getArguments().getString("eventAiType") : eventAiType;

        // Cached here because resizeDialog adds it to the height derived from screenHeightDp.
        statusHeight = DeviceInfoUtils.getStatusBarHeight(getContext());

        // Runs before any view exists; the observers it registers touch binding only once values
        // are delivered.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGeneratedOneclickBinding.inflate(inflater, container, false);
        initViewPager();
        initLayoutListener();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared flag so a later show call on any instance can proceed.
        resetShowing();
    }

    // 重新计算布局
    public final void resizeDialog(Configuration configuration, int top) {
        // Converts dp to px and caps the width at 80% of the activity width or the device-specific
        // dimension, whichever is smaller. For example, with screenWidthDp 400 and density 2.5,
        // the width is 1000 and the first cap is 800.
        int activityWidth = (int)(configuration.screenWidthDp * DensityUtil.getDensity(getContext()));
        int activityHeight = (int)(configuration.screenHeightDp * DensityUtil.getDensity(getContext()) + statusHeight);
        int dialogWidth = (int) Math.min(activityWidth * 0.8, AppConfig.getDimension(Device.getInstance().isTablet() ?
                com.melnoro.mindmaster.R.dimen.width_size_default_556 : com.melnoro.mindmaster.R.dimen.width_size_default_320));

        // The card height is the smaller of maxHeight and the remembered frame height, raised to a
        // floor of 43.75% of activityHeight (above 1200 px) or 50%. With activityHeight 2000,
        // frame height 700 and maxHeight 900, the minimum is 700 but the floor is 875, so the card
        // is 875.
        int maxHeight = (int) Math.min(activityHeight * 0.8, AppConfig.getDimension(Device.getInstance().isTablet() ?
                com.melnoro.mindmaster.R.dimen.width_size_default_400 : com.melnoro.mindmaster.R.dimen.width_size_default_350));
        // 高度不超过可见区域，但不低于屏幕高度的一定比例
        int dialogHeight = (int) Math.max(maxHeight > effectRect.height() ?
                        effectRect.height() : maxHeight, activityHeight * (activityHeight > 1200 ? 0.4375f : 0.5f));
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.cardGeneratedTextBg.getLayoutParams();
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(dialogWidth, dialogHeight);
        } else {
            lp.width = dialogWidth;
            lp.height = dialogHeight;
        }
        binding.cardGeneratedTextBg.setLayoutParams(lp);

        // The spacer gets height top, cut back so that spacer plus card never exceed
        // activityHeight. With activityHeight 2000, card 875 and top 1300, the total 2175 is too
        // tall, so top becomes 1125.
        if (activityHeight < (dialogHeight + top)) {
            top = activityHeight - dialogHeight;
        }

        lp = (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(0, top);
        } else {
            lp.width = 0;
            lp.height = top;
        }
        binding.viewSpace.setLayoutParams(lp);
    }

    /**
     * Static entry point used by the layout listener; it only forwards to resizeDialog on the
     * given instance.
     */
    public static void updateLayoutForConfig(GeneratedOneClickDialog dialog, Configuration configuration, int top) {
        dialog.resizeDialog(configuration, top);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A second show call while any instance holds the flag is silently ignored.
        if (tryMarkShowing()) {
            super.show(manager, tag);
        }
    }

    public void resetShowing() {
        SHOWING = false;
    }
}
