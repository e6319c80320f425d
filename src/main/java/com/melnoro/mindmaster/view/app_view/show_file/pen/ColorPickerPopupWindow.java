/*
 * A pen color popup with two states: a compact strip of recent colors, and an expanded panel in
 * which a horizontal hue picker regenerates a palette grid. Choosing a palette color adds it to
 * the recents, sends the parsed int color to the listener and returns to the compact state.
 * Choosing a recent color only notifies the listener. showAsDropDown remembers the anchor and
 * offsets so that showMoreColors and showRecentColors can resize the open popup in place.
 * Dark-mode colors are applied on setup, on every drop-down show, and when the expanded panel
 * opens.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.databinding.FragmentPenColorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.DynamicColorAdapter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.RecyclerViewUtils;

public class ColorPickerPopupWindow extends PopupWindow implements View.OnClickListener {

    private ColorListener colorListener;

    RecentPenColorAdapter recentPenColorAdapter;
    DynamicColorAdapter dynamicColorAdapter;
    FragmentPenColorBinding binding;

    /**
     * Both stay -1 until showAsDropDown runs; showRecentColors reads that to tell whether the
     * popup has been shown yet.
     */
    int xoff=-1,yoff=-1;
    View anchor;
    /**
     * Set true by showAsDropDown and false by dismiss.
     */
    boolean isShow;

    public ColorPickerPopupWindow(FragmentPenColorBinding binding, ColorListener colorListener) {
        super(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.binding = binding;
        this.colorListener = colorListener;
        // setupViews creates the adapters that showRecentColors sizes, so it must come first; a
        // new popup starts in the compact state.
        setupViews();
        setOutsideTouchable(false);
        showRecentColors();
    }

    /**
     * Only showMoreColors calls this, so the back icon, title, color label and divider are
     * recolored each time the expanded panel opens.
     */
    public final void updateIconColors() {
        binding.ivBack.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.tvTitle.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.tvColor.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));

        // The divider uses fixed translucent colors, white in dark mode and black otherwise.
        binding.viewLine.setBackgroundColor(DarkConst.isDarkMode() ? 0x14FFFFFF : 0x19000000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    public final void setupViews() {
        binding.cardBg.setCardBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_35363A : R.color.fill_color_ffffff));
        binding.ivBack.setOnClickListener(this);

        // 最近颜色列表
        recentPenColorAdapter = new RecentPenColorAdapter();
        recentPenColorAdapter.setSelectListener(new RecentPenColorAdapter.SelectListener() {
            @Override
            public void onMoreClick() {
                // The adapter's "more" entry switches to the expanded panel without notifying the
                // listener.
                showMoreColors();
            }

            @Override
            public void onColorSelected(String color) {
                // A recent color is passed on as-is; the recent list is not changed and the popup
                // stays compact.
                if (ColorPickerPopupWindow.this.colorListener != null) {
                    ColorPickerPopupWindow.this.colorListener.onColorSelected(ColorUtil.parseColorString(color));
                }
            }
        });
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerRecentColor);
        binding.recyclerRecentColor.setAdapter(recentPenColorAdapter);
        // The recent grid has 7 columns, and the palette grid below has 9.
        binding.recyclerRecentColor.setLayoutManager(new GridLayoutManager(binding.getRoot().getContext(), 7));


        // 动态颜色列表
        dynamicColorAdapter = new DynamicColorAdapter();
        dynamicColorAdapter.setSelectListener(color -> onRecentColorPicked(color));
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerDynamicColor);
        binding.recyclerDynamicColor.setAdapter(dynamicColorAdapter);
        binding.recyclerDynamicColor.setLayoutManager(new GridLayoutManager(binding.getRoot().getContext(), 9));
        // The palette grid has a fixed size and does not scroll on its own, so it lays out at its
        // full height inside the expanded panel.
        binding.recyclerDynamicColor.setHasFixedSize(true);
        binding.recyclerDynamicColor.setNestedScrollingEnabled(false);

        // 颜色选择器
        binding.pickerBackgroundColor.setOrientation(ColorPickerView2.Orientation.HORIZONTAL);
        binding.pickerBackgroundColor.setOnColorPickerChangeListener(new ColorPickerView2.OnColorPicker2ChangeListener() {
            @Override
            public void onColorPicked(ColorPickerView2 pickerView, int color) {
                // Moving the picker only rebuilds the palette; the listener hears nothing until a
                // palette cell is chosen.
                dynamicColorAdapter.generatePalette(color);
            }
        });

    }

    /**
     * Handles a palette choice: the color joins the recents, the listener gets the parsed int, and
     * the popup falls back to the compact strip.
     */
    private void onRecentColorPicked(String color) {
        recentPenColorAdapter.addRecentColor(color);
        if (colorListener != null) {
            colorListener.onColorSelected(ColorUtil.parseColorString(color));
        }
        showRecentColors();
    }

    public final void showMoreColors() {
        binding.frameRecentColor.setVisibility(View.GONE);
        binding.constraintMoreColor.setVisibility(View.VISIBLE);

        // Resizes the open popup to the width_size_default_424 by width_size_default_180
        // dimensions and shifts it left from the stored xoff by width_size_default_76; the
        // vertical offset passed is 0, not the stored yoff.
        update(anchor,xoff-(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_76),0,(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_424),(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_180));

        updateIconColors();
    }

    public final void showRecentColors() {
        binding.frameRecentColor.setVisibility(View.VISIBLE);
        binding.constraintMoreColor.setVisibility(View.GONE);

        int width=(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_348);

        int height=(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_60);

        // Before the first showAsDropDown only the size for the next show is set; afterwards the
        // visible popup is resized at its anchor with y offset 0.
        if (xoff==-1&&yoff==-1){
            setWidth(width);
            setHeight(height);
        }else {
            update(anchor,xoff,0,width,height);
        }

        int contentWidth=(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_328);
        int contentHeight=(int) binding.getRoot().getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);

        // The adapters get the inner content size (328 by 40 dimensions), which is smaller than
        // the popup size set above.
        if (recentPenColorAdapter!=null)recentPenColorAdapter.setContentSize(contentWidth, contentHeight);
        if (dynamicColorAdapter !=null)dynamicColorAdapter.setContentWidth(contentWidth);
    }

    @Override
    public void onClick(View v) {
        // The back icon returns from the expanded panel to the recent strip.
        if (v.getId()==binding.ivBack.getId()){
            showRecentColors();
        }
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Stored after the super call; from then on, the two show methods resize instead of only
        // presetting the size.
        this.anchor=anchor;
        this.xoff=xoff;this.yoff=yoff;
        isShow=true;

        if (binding != null) {
            binding.cardBg.setCardBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_35363A : R.color.fill_color_ffffff));
        }
    }

    /**
     * Receives the color as an int, already parsed from its string form by
     * ColorUtil.parseColorString.
     */
    public interface ColorListener {
        void onColorSelected(int color);
    }
}
