/*
 * Color picker popup built from a view binding with three grids: recent colors (8 per row), fixed
 * swatches (9 per row) and a palette generated from a horizontal slider (9 per row). A pick in the
 * fixed or palette grids, or a non-empty recent entry, is recorded as current in the recent
 * adapter and passed as a parsed int to ColorListener.onColorSelected. An empty recent entry calls
 * onColorReset instead. The key passed to each show call picks the recent-color history, and two
 * text keys also change the title. The anchor and offsets of the last show are kept in fields, and
 * isShow tracks visibility until dismiss.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.databinding.PopGriddingColorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.DynamicColorAdapter;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.FixedColorAdapter;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.RecentColorAdapterV2;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

public class GriddingColorPickerPopupWindow extends PopupWindow {

    /**
     * Owns the popup's whole view tree and is the content view given to PopupWindow.
     */
    PopGriddingColorBinding binding;
    RecentColorAdapterV2 recentColorAdapter;
    FixedColorAdapter fixedColorAdapter;
    DynamicColorAdapter dynamicColorAdapter;
    boolean isShow;
    View anchor;
    /**
     * -1 for both offsets tells showAsDropDown to set the size directly instead of calling update.
     */
    int xoff = -1;
    int yoff = -1;

    private ColorListener colorListener;

    public interface ColorListener {
        void onColorSelected(int color);

        void onColorReset();

        void onPickerClosed();
    }

    public GriddingColorPickerPopupWindow(PopGriddingColorBinding binding, ColorListener colorListener) {
        super(binding.getRoot(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.binding = binding;
        this.colorListener = colorListener;
        // Outside touches are enabled only on non-tablet devices.
        setOutsideTouchable(!DeviceInfoUtils.isTablet(AppConfig.getApplication()));
        initViews();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRecentColorPicked(String color) {
        recentColorAdapter.setCurrentColor(color);
        // An empty string from the recent grid means "reset" and is not parsed as a color.
        if (TextUtils.isEmpty(color)) {
            if (colorListener != null) {
                colorListener.onColorReset();
            }
        } else {
            if (colorListener != null) {
                colorListener.onColorSelected(ColorUtil.parseColorString(color));
            }
        }
    }

    private void onFixedColorPicked(String color) {
        recentColorAdapter.setCurrentColor(color);
        if (colorListener != null) {
            colorListener.onColorSelected(ColorUtil.parseColorString(color));
        }
    }

    /**
     * Wired to the recent adapter's custom-click hook; it only tells the listener the picker
     * closed.
     */
    private void onPickerCancelled() {
        if (colorListener != null) {
            colorListener.onPickerClosed();
        }
    }

    private void onDynamicColorPicked(String color) {
        recentColorAdapter.setCurrentColor(color);
        if (colorListener != null) {
            colorListener.onColorSelected(ColorUtil.parseColorString(color));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss so isShow follows every dismissal, including closes from the
        // back icon.
        isShow = false;
    }

    public final void updateTheme() {
        binding.cardBg.setCardBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_35363A : R.color.fill_color_ffffff));
        binding.ivBack.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.tvTitle.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.tvColor.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        // Divider alphas: 0x14 is about 8% white in dark mode, and 0x19 is about 10% black
        // otherwise.
        binding.viewLine.setBackgroundColor(DarkConst.isDarkMode() ? 0x14FFFFFF : 0x19000000);
    }

    public String getCurrentColor() {
        // The constructor calls initViews, so the fallback only applies before construction
        // finishes.
        if (recentColorAdapter == null) {
            return "#000000";
        } else {
            return recentColorAdapter.getCurrentColor();
        }
    }

    public final void initViews() {
        binding.tvTitle.setText(binding.getRoot().getContext().getString(R.string.tip_select_color));
        binding.ivBack.setOnClickListener(this::onCloseClick);

        recentColorAdapter = new RecentColorAdapterV2(null);
        recentColorAdapter.setSelectedListener(this::onRecentColorPicked);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerRecentColor);
        binding.recyclerRecentColor.setAdapter(recentColorAdapter);
        // Recent colors use 8 columns; the fixed and palette grids below use 9.
        binding.recyclerRecentColor.setLayoutManager(new GridLayoutManager(binding.getRoot().getContext(), 8));
        binding.recyclerRecentColor.setHasFixedSize(true);
        binding.recyclerRecentColor.setNestedScrollingEnabled(false);

        fixedColorAdapter = new FixedColorAdapter(null);
        fixedColorAdapter.setSelectedListener(this::onFixedColorPicked);
        recentColorAdapter.setOnClickCustomListener(this::onPickerCancelled);
        binding.recyclerFixedColor.setAdapter(fixedColorAdapter);
        binding.recyclerFixedColor.setLayoutManager(new GridLayoutManager(binding.getRoot().getContext(), 9));
        binding.recyclerFixedColor.setHasFixedSize(true);
        binding.recyclerFixedColor.setNestedScrollingEnabled(false);

        dynamicColorAdapter = new DynamicColorAdapter();
        dynamicColorAdapter.setSelectListener(this::onDynamicColorPicked);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerDynamicColor);
        binding.recyclerDynamicColor.setAdapter(dynamicColorAdapter);
        binding.recyclerDynamicColor.setLayoutManager(new GridLayoutManager(binding.getRoot().getContext(), 9));
        binding.recyclerDynamicColor.setHasFixedSize(true);
        binding.recyclerDynamicColor.setNestedScrollingEnabled(false);

        binding.pickerBackgroundColor.setOrientation(ColorPickerView2.Orientation.HORIZONTAL);
        binding.pickerBackgroundColor.setOnColorPickerChangeListener(new ColorPickerView2.OnColorPicker2ChangeListener() {
            @Override
            public void onColorPicked(ColorPickerView2 colorPickerView, int color) {
                // Each slider change rebuilds the palette grid from the picked color.
                dynamicColorAdapter.generatePalette(color);
            }
        });

        // The same 350 dimension sizes the popup in both show methods, so the adapters lay out for
        // the popup's actual width.
        int width = (int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350);
        recentColorAdapter.setContentWidth(width);
        fixedColorAdapter.setContentWidth(width);
        dynamicColorAdapter.setContentWidth(width);
        // Pen history is the default; each show method sets the key again.
        recentColorAdapter.setRecentType("doc_recent_pen_color");
        fixedColorAdapter.notifyDataSetChanged();
        dynamicColorAdapter.notifyDataSetChanged();
    }

    public void showForColorType(View anchor, int gravity, int xoff, int yoff, String snapKey) {
        super.showAtLocation(anchor, gravity, xoff, yoff);
        this.anchor = anchor;
        this.xoff = xoff;
        this.yoff = yoff;
        isShow = true;
        // Resizes right after showing to the 350 by 388 dimensions at the given offsets.
        update(anchor, xoff, yoff, (int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350),
                (int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_388));
        updateTheme();
        recentColorAdapter.setRecentType(snapKey);
        // Only these two keys change the title; any other key keeps whatever title is already set.
        if (snapKey == "doc_recent_text_color") {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_text_color));
        }
        if (snapKey == "doc_recent_text_bg_color") {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_text_background));
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        this.anchor = anchor;
        this.xoff = xoff;
        this.yoff = yoff;
        isShow = true;

        int width = (int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350);
        int height = (int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_388);
        // With the -1 sentinel, the size is set for later layout. Otherwise update moves the popup
        // to xoff with a vertical offset of 0 and applies the size.
        if (xoff == -1 && yoff == -1) {
            setWidth(width);
            setHeight(height);
        } else {
            this.update(anchor, xoff, 0, width, height);
        }
        updateTheme();
        // Always the pen history, whatever key an earlier showForColorType used.
        recentColorAdapter.setRecentType("doc_recent_pen_color");
    }

}
