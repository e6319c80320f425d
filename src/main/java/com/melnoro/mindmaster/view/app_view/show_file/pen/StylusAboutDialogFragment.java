/*
 * Full-screen help page for stylus use, inflated from one of two layouts depending on
 * isGraffitiAvailable. newInstance stores that flag in the arguments bundle and onCreate reads it
 * back, so onCreateView sees the same value when it picks the layout. The content is padded by the
 * system bar heights so it sits below the white status bar that onStart sets. Each feature label
 * gets its icon at a fixed size.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

/**
 * 触控笔使用说明
 */
public class StylusAboutDialogFragment extends EDDialogFragment {

    /**
     * Selects between the two layouts; it stays false unless the arguments set it.
     */
    boolean isGraffitiAvailable;

    /**
     * The back arrow only closes the dialog.
     */
    private void onBackClicked(View view) {
        dismiss();
    }

    public static StylusAboutDialogFragment newInstance(boolean isGraffitiAvailable) {

        Bundle args = new Bundle();
        // Kept in the arguments rather than passed to a field, so the value survives when the
        // system recreates the fragment.
        args.putBoolean("isGraffitiAvailable", isGraffitiAvailable);
        StylusAboutDialogFragment fragment = new StylusAboutDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen_with_statusBar);
        if (getArguments() != null) {
            isGraffitiAvailable = getArguments().getBoolean("isGraffitiAvailable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(isGraffitiAvailable ? R.layout.dialog_stylus_about_with_engine : R.layout.dialog_stylus_about, container, false);
        View ivBack = view.findViewById(R.id.iv_back);
        View llSvContent = view.findViewById(R.id.ll_sv_content);
        ivBack.setOnClickListener(this::onBackClicked);
        // Content is pushed down by the status bar height plus 18 dp and kept off the bottom by
        // the navigation bar height, while the back button's top margin equals the status bar
        // height. For example, a 24 px status bar at density 2.0 gives 24 + 36 = 60 px of top
        // padding.
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(AppConfig.getApplication());
        int navHeight = DeviceInfoUtils.getNavigationBarHeight();
        ((ConstraintLayout.LayoutParams) ivBack.getLayoutParams()).topMargin = statusBarHeight;
        llSvContent.setPadding(0, statusBarHeight + DensityUtil.dip2px(AppConfig.getApplication(), 18), 0, navHeight);

        TextView tvMarker = view.findViewById(R.id.tv_marker);
        TextView tvRelation = view.findViewById(R.id.tv_relation);
        TextView tvBoundary = view.findViewById(R.id.tv_boundary);
        TextView tvSummary = view.findViewById(R.id.tv_summary);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
        // 50×50 px bounds before it is attached. A null drawable leaves the label without an icon.
        Drawable tvIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_pen_color, null);
        if (tvIcon != null) {
            tvIcon.setBounds(0, 0, 50, 50);
        }
        tvMarker.setCompoundDrawables(tvIcon, null, null, null);
        tvIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_relationship, null);
        if (tvIcon != null) {
            tvIcon.setBounds(0, 0, 50, 50);
        }
        tvRelation.setCompoundDrawables(tvIcon, null, null, null);
        tvIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_boundary, null);
        if (tvIcon != null) {
            tvIcon.setBounds(0, 0, 50, 50);
        }
        tvBoundary.setCompoundDrawables(tvIcon, null, null, null);
        tvIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_summary, null);
        if (tvIcon != null) {
            tvIcon.setBounds(0, 0, 50, 50);
        }
        tvSummary.setCompoundDrawables(tvIcon, null, null, null);

        if (isGraffitiAvailable){
            // These ids are looked up only when the engine layout was inflated.
            TextView tvGraffiti = view.findViewById(R.id.tv_graffiti);
            tvIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_graffiti, null);
            if (tvIcon != null) {
                tvIcon.setBounds(0, 0, 50, 50);
            }
            tvGraffiti.setCompoundDrawables(tvIcon, null, null, null);
            // The illustration uses the global-package variant when Device reports one.
            int resInt = Device.getInstance().isGlobalPackage() ? R.drawable.image_stylus_effect_with_engine_global : R.drawable.image_stylus_effect_with_engine;
            ((AppCompatImageView)view.findViewById(R.id.iv_stylus_effect_width_engine)).setImageResource(resInt);
        } else {
            int resInt = Device.getInstance().isGlobalPackage() ? R.drawable.image_stylus_effect_global : R.drawable.image_stylus_effect;
            ((AppCompatImageView)view.findViewById(R.id.iv_stylus_effect)).setImageResource(resInt);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is styled when the fragment has no dialog or window.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        int currApiVersion = Build.VERSION.SDK_INT;
        // This flag is needed for setStatusBarColor below to take effect. The light-status-bar
        // flag, available from API 23, gives dark status icons on the white bar.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (currApiVersion >= Build.VERSION_CODES.M) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getDialog().getWindow().setStatusBarColor(Color.WHITE);
        // Enter and exit animation come from the animation_btt style.
        getDialog().getWindow().setWindowAnimations(R.style.animation_btt);
    }
}
