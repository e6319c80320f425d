/*
 * Shows a one-time "what's new" dialog listing update items, each with a title, optional text and
 * an optional picture. showIfNeeded compares a stored version number with the constant for the
 * current package flavor, records the new number, and calls show, which builds the item list and
 * hands it to a new instance through a field. onCreateView inflates the binding and runs
 * initViews: configureWindow, then updateLayout(true), which sets dialogWidth and dialogHeight,
 * then one row per item, sized from dialogWidth in bindItem. Phones get a full-screen panel;
 * tablets get a centered card that is recentered on configuration changes.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogUpdateContentBinding;
import com.melnoro.mindmaster.databinding.ItemUpdateContentBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateContentDialog extends EDDialogFragment {
    // 通用版本的更新内容版本号
    private static int UpdateContentVersion = 9;
    
    // 国际版本的更新内容版本号
    private static int UpdateContentGlobalVersion = 8;
    
    DialogUpdateContentBinding binding;

    int screenWidth;
    int screenHeight;

    /**
     * Filled by show or, after recreation, by onCreate; initViews adds one row per entry.
     */
    List<UpdateItem> updateItems = new ArrayList<>();

    public static void show(EDBaseActivity activity) {
        List<UpdateItem> pendingItems = buildUpdateItems();
        // An empty list returns without creating or showing a dialog.
        if (pendingItems.isEmpty()) {
            return;
        }
        UpdateContentDialog updateContentDialog = new UpdateContentDialog();
        // The items are kept in a field, not in the arguments Bundle; a restored dialog builds
        // them again in onCreate.
        updateContentDialog.updateItems = pendingItems;
        updateContentDialog.show(activity.getSupportFragmentManager(), "UpdateContentDialog");
    }

    public static void showIfNeeded(EDBaseActivity activity) {
        // Stored number of the last content shown, 0 if none was ever shown. Example, non-global
        // package: 0 < 9, so the dialog shows and 9 is stored; on the next call 9 < 9 is false.
        // Raising a constant makes the dialog show once more.
        int r = (int) SharedPreferenceUtil.getOtherConfig(activity, "update_content_version", 0);
        
        // 优先判断当前版本
        boolean currentShouldShow = Device.getInstance().isGlobalPackage() ? r < UpdateContentGlobalVersion : r < UpdateContentVersion;
        
        // 如果当前版本需要显示，直接显示并更新版本记录
        if (currentShouldShow) {
            // The number is written before showing, so the dialog will not appear again even if
            // the user closes it without tapping a button.
            if (Device.getInstance().isGlobalPackage()) {
                SharedPreferenceUtil.putOtherConfig(activity, "update_content_version", UpdateContentGlobalVersion);
            } else {
                SharedPreferenceUtil.putOtherConfig(activity, "update_content_version", UpdateContentVersion);
            }
            show(activity);
        }
    }

    /**
     * Create instances through show(EDBaseActivity); the public constructor is kept for recreation.
     */
    public UpdateContentDialog(){

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogUpdateContentBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    /**
     * Stretches the window to full screen with a transparent background and translucent format;
     * updateLayout then places the visible panel.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.setStatusBarColor(AppConfig.getColor(R.color.alpha));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0f;
        params.horizontalMargin = 0f;
        params.x = 0;
        params.y = 0;
        // Tablets get no dimming behind the card; other devices are dimmed by half.
        params.dimAmount = Device.getInstance().isTablet() ? 0 : 0.5f;

        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Written by updateLayout and read by bindItem for the image width. They keep their last
     * values when updateLayout runs with auto false.
     */
    int dialogWidth = 0, dialogHeight = 0;
    /**
     * Only tablets use the centered card; every non-tablet is laid out full screen regardless of
     * orientation. With auto true the card size is computed; with false the previous size is kept
     * and only recentered for the new screen.
     */
    public final void updateLayout(boolean auto) {
        boolean portrait = !Device.getInstance().isTablet();
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        CompatNavigationBarUtils.NavigationBarInfo navInfo = 
            CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
        
        // 分别计算上下预留空间
        int bottomReserve = (navInfo.hasNavigationBar && navInfo.isOverlay) ? navInfo.actualHeight : 0;
        
        int marLeft = 0;
        int marTop = 0;
        if (portrait) {
            dialogWidth = screenWidth;
            //  竖屏全屏显示，让对话框在上下预留空间之间定位
            dialogHeight = screenHeight - statusBarHeight - bottomReserve;
            marTop = screenHeight - bottomReserve - dialogHeight; // 从屏幕顶部开始，但避开上下预留
            binding.viewBgPortrait.setVisibility(View.VISIBLE);
            binding.cardPublish.setVisibility(View.GONE);
        } else {
            //  横屏：居中显示
            if (auto) {
                // Each side of the card is the smaller of its dimension resource and 80% of the
                // shorter screen edge; e.g. on 2560 x 1600 the cap is 1280 px.
                int miniSize = Math.min(screenHeight, screenWidth);
                dialogWidth = (int) Math.min((int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556),
                        miniSize * 0.8f);
                dialogHeight = (int) Math.min((int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_432),
                        miniSize * 0.8f);
            }
            // Centers using the current size, so after a change with auto false the same card
            // moves to the new center.
            marLeft = (int) ((screenWidth - dialogWidth) * 0.5f);
            marTop = (int) ((screenHeight - dialogHeight) * 0.5f);
            binding.viewBgPortrait.setVisibility(View.GONE);
            binding.cardPublish.setVisibility(View.VISIBLE);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.leftMargin = marLeft;
        layoutParams.topMargin = marTop;
        binding.viewRoot.setLayoutParams(layoutParams);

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
        // Converts the new dp sizes to pixels and re-lays out without resizing the card.
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);

        updateLayout(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.DialogFullScreen_with_statusBar_black);
        // After recreation the field is empty because the items are never saved; rebuilding
        // restores the list for the current package.
        if (savedInstanceState != null && updateItems.isEmpty()) {
            updateItems = buildUpdateItems();
        }
    }

    /**
     * Order matters: updateLayout must set dialogWidth before bindItem sizes the images from it.
     */
    public void initViews(){
        configureWindow();
        updateLayout(true);
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        for (int i = 0; i < updateItems.size(); i++) {
            // Rows are inflated without a parent, so addView gives them the container's default
            // layout params.
            ItemUpdateContentBinding bind = ItemUpdateContentBinding.inflate(LayoutInflater.from(getContext()));
            bindItem(bind, updateItems.get(i), i);
            binding.linearContent.addView(bind.getRoot());
        }
    }

    /**
     * The binding parameter is the row's own, shadowing the dialog's binding field.
     */
    public final void bindItem(ItemUpdateContentBinding binding, UpdateItem item, int position) {
        binding.tvTitle.setText(item.title);
        // Fallback 1017:660 aspect, used when there is no picture or the drawable does not load;
        // otherwise the drawable's intrinsic size is used.
        float widthDefault = 1017;
        float height = 660;
        if (!TextUtils.isEmpty(item.content)) {
            binding.tvContent.setText(item.content);
            binding.tvContent.setVisibility(View.VISIBLE);
        } else {
            binding.tvContent.setVisibility(View.GONE);
        }

        if (item.picture > 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), item.picture);
            if (drawable != null) {
                widthDefault = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            binding.ivPicture.setImageDrawable(drawable);
            binding.ivPicture.setVisibility(View.VISIBLE);
        } else {
            binding.ivPicture.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivPicture.getLayoutParams();
        // The image spans dialogWidth minus a fixed inset, with height taken from the aspect
        // ratio. Example: a width of 950 at 1017:660 gives 950 * 660 / 1017 = 616 px after
        // truncation.
        int widthImage = (int) (dialogWidth - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_50));
        layoutParams.width = widthImage;
        layoutParams.height = (int) (widthImage * (height / widthDefault));
        layoutParams.startToStart = binding.getRoot().getId();
        layoutParams.endToEnd = binding.getRoot().getId();
        // %s on floats gives a ratio string such as 1017.0:660.0.
        layoutParams.dimensionRatio = String.format("%s:%s", widthDefault, height);

        binding.ivPicture.setLayoutParams(layoutParams);
    }

    /**
     * Both flavors get two items with the same localized titles and descriptions and differ only
     * in pictures. Each call returns a new list.
     */
    public static List<UpdateItem> buildUpdateItems() {
        List<UpdateItem> pendingItems = new ArrayList<>();
        // 根据渠道显示不同的图片
        if (Device.getInstance().isGlobalPackage()) {
            pendingItems.add(new UpdateItem(
                AppConfig.getLocalizedString(R.string.tip_update_content_title_one),
                AppConfig.getLocalizedString(R.string.tip_update_content_desc_one),
                com.melnoro.mindmaster.R.drawable.icon_whatsnew_global_one
            ));
            pendingItems.add(new UpdateItem(
                AppConfig.getLocalizedString(R.string.tip_update_content_title_two),
                AppConfig.getLocalizedString(R.string.tip_update_content_desc_two),
                com.melnoro.mindmaster.R.drawable.icon_whatsnew_global_two
            ));
        } else {
            pendingItems.add(new UpdateItem(
                AppConfig.getLocalizedString(R.string.tip_update_content_title_one),
                AppConfig.getLocalizedString(R.string.tip_update_content_desc_one),
                com.melnoro.mindmaster.R.drawable.icon_whatsnew_one
            ));
            pendingItems.add(new UpdateItem(
                AppConfig.getLocalizedString(R.string.tip_update_content_title_two),
                AppConfig.getLocalizedString(R.string.tip_update_content_desc_two),
                com.melnoro.mindmaster.R.drawable.icon_whatsnew_two
            ));
        }
        return pendingItems;
    }

    /**
     * picture is a drawable resource id: 0 or less hides the image, and an empty content hides the
     * description.
     */
    public static class UpdateItem {
        String title;
        String content;
        int picture;

        public UpdateItem(String title, String content, int picture) {
            this.title = title;
            this.content = content;
            this.picture = picture;
        }
    }
}
