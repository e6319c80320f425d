/*
 * Text-colour menu page with two panels: a seven-column grid of recent colours, and a "more" panel
 * that pairs a horizontal colour picker with a nine-column generated palette. Menu-index events
 * choose the panel, store the event's shape type in textColorFlag, and pass the display size to
 * the adapters. Picks from either grid go to pageMenuViewModel as an EditTextColorEvent tagged
 * with that flag. The custom-colour entry closes the menu and opens a centred popup. onCreateView
 * builds the recent adapter with pageMenuViewModel, which onFragmentCreated fetches.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melnoro.mindmaster.databinding.FragmentTextColorBinding;
import com.melnoro.mindmaster.databinding.PopupColorPickerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;

public class SimpleColorFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentTextColorBinding binding;
    PageMenuViewModel pageMenuViewModel;
    RecentTextColorAdapter recentTextColorAdapter;
    ShowMindFileViewModel showMindFileViewModel;
    DynamicColorAdapter dynamicColorAdapter;
    /**
     * Shape type from the last text-colour menu event. It is passed with each colour event, with
     * back navigation and to the popup.
     */
    int textColorFlag;
    private ColorPopupWindow popupColor;
    @Override
    public void initData() {
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // The text-colour index shows the recent grid and the "more" index shows the
                // picker panel. Any other index returns before the flag or sizes change.
                if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_TEXT_COLOR) {
                    binding.frameRecentColor.setVisibility(View.VISIBLE);
                    binding.constraintMoreColor.setVisibility(View.GONE);
                } else if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_TEXT_COLOR_MORE) {
                    binding.frameRecentColor.setVisibility(View.GONE);
                    binding.constraintMoreColor.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
                textColorFlag = menuTypeEvent.getShapeType();
                if (recentTextColorAdapter != null) {
                    // The recent grid receives both display dimensions plus the flag, while the
                    // palette is sized from width alone.
                    recentTextColorAdapter.setContentSize(menuTypeEvent.getDisplayWidth(), menuTypeEvent.getDisplayHeight());
                    recentTextColorAdapter.setTextColorFlag(textColorFlag);
                }
                dynamicColorAdapter.setContentWidth(menuTypeEvent.getDisplayWidth());
            }
        });
        // Both grids are rebound on a theme change so their cells pick up the new colours.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isDarkMode) {
                        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
                        binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                        binding.viewLine.setBackgroundColor(AppConfig.getColor(isDarkMode? com.melnoro.edbean.R.color.fill_color_14ffffff :com.melnoro.edbean.R.color.fill_color_f0f0f0));
                        binding.tvColor.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                        if(recentTextColorAdapter!= null){
                            recentTextColorAdapter.notifyDataSetChanged();
                        }
                        if(dynamicColorAdapter!= null){
                            dynamicColorAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }
    @Override
    public void onFragmentCreated() {
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==binding.ivBack.getId()){
            pageMenuViewModel.popMenu(textColorFlag);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTextColorBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(this);
        // The adapter receives pageMenuViewModel at construction, so onFragmentCreated must
        // already have set it.
        recentTextColorAdapter = new RecentTextColorAdapter(pageMenuViewModel);
        recentTextColorAdapter.setSelectListener(this::onRecentColorSelected);
        recentTextColorAdapter.setOnClickCustomListener(this::onMoreColorClicked);
        binding.recyclerRecentColor.setAdapter(recentTextColorAdapter);
        binding.recyclerRecentColor.setLayoutManager(new GridLayoutManager(requireContext(), 7));

        dynamicColorAdapter = new DynamicColorAdapter();
        dynamicColorAdapter.setSelectListener(this::onDynamicColorSelected);
        binding.recyclerDynamicColor.setAdapter(dynamicColorAdapter);
        binding.recyclerDynamicColor.setLayoutManager(new GridLayoutManager(requireContext(), 9));


        // The palette grid keeps a fixed size and takes no part in nested scrolling.
        binding.recyclerDynamicColor.setHasFixedSize(true);
        binding.recyclerDynamicColor.setNestedScrollingEnabled(false);

        binding.pickerBackgroundColor.setOrientation(ColorPickerView2.Orientation.HORIZONTAL);
        // Each colour picked on the bar regenerates the palette around that colour.
        binding.pickerBackgroundColor.setOnColorPickerChangeListener(new ColorPickerView2.OnColorPicker2ChangeListener() {
            @Override
            public void onColorPicked(ColorPickerView2 view, int color) {
                dynamicColorAdapter.generatePalette(color);
            }
        });

        return binding.getRoot();
    }
    /**
     * A recent colour is forwarded unchanged, tagged with the current flag.
     */
    private void onRecentColorSelected(String s) {
        pageMenuViewModel.setEditTextColor(new PageMenuViewModel.EditTextColorEvent(textColorFlag,s));
    }

    private void onMoreColorClicked() {
        // The menu closes before the popup opens.
        pageMenuViewModel.closeMenu();
        showColorPopup();
    }

    /**
     * A palette pick also becomes the recent grid's current colour before it is forwarded.
     */
    private void onDynamicColorSelected(String s) {
        recentTextColorAdapter.setCurrentColor(s);
        pageMenuViewModel.setEditTextColor(new PageMenuViewModel.EditTextColorEvent(textColorFlag,s));

    }
    public void showColorPopup() {
        // 先隐藏软键盘
        if (getActivity() instanceof EDBaseActivity) {
            ((EDBaseActivity) getActivity()).hideSoftInputDefault();
        }
        // The local binding shadows the fragment's field and is inflated without a parent. The
        // popup receives the current flag and is kept in popupColor.
        PopupColorPickerBinding binding = PopupColorPickerBinding.inflate(requireActivity().getLayoutInflater(), null, false);
        popupColor = new ColorPopupWindow((EDBaseActivity) requireActivity(), binding,textColorFlag);
        // 从 DecorView 显示弹窗
        View decorView = requireActivity().getWindow().getDecorView();
        popupColor.showAtLocation(decorView, Gravity.CENTER, 0, 0);
    }
}
