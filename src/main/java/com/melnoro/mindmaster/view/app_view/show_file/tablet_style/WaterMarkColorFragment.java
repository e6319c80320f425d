/*
 * Shows the watermark colour picker used during export, with recent, fixed and dynamic palettes.
 * The dynamic palette is regenerated from a horizontal colour picker. Choosing a colour from any
 * palette ends in applyRecentColor. That method stores the resolved colour in the activity-scoped
 * ExportConfigViewModel and records that a change happened. Navigation goes out through the
 * OnExportEventListener supplied by the holder interface: back calls onExportSuccess and the
 * custom entry calls onPdfPathReady with a key. On destroy, a recorded change marks the active
 * document as modified.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.mindmaster.databinding.FragmentColorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportConfigViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.export.OnExportEventListener;
import com.melnoro.mindmaster.view.app_view.show_file.export.OnExportEventListenerHolder;
import com.melnoro.mindmaster.view.app_view.show_file.menu.BaseMenuFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;

public class WaterMarkColorFragment extends BaseMenuFragment implements OnExportEventListenerHolder {

    private FragmentColorBinding binding;
    RecentColorAdapterV2 recentColorAdapter;
    FixedColorAdapter fixedColorAdapter;
    DynamicColorAdapter dynamicColorAdapter;
    private ExportConfigViewModel exportConfigViewModel;
    private OnExportEventListener exportEventListener;
    /**
     * Set by applyRecentColor and read only in onDestroy. It stays true for the rest of this
     * fragment's life once any colour is chosen.
     */
    private boolean watermarkColorChanged;

    /**
     * This is the recent-colour key passed to the recent adapter in refreshColorAdapters.
     */
    private String recentType = "doc_recent_water_mark_color";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initListeners() {
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), aBoolean -> {
            binding.tvColor.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_ffffff :
                    R.color.fill_color_000000));
            binding.ivBack.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_f4f7fc :
                    R.color.fill_color_333333));
            binding.tvTitle.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 :
                    R.color.fill_color_000000));
            binding.viewLine.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff :
                    R.color.fill_color_f0f0f0));
            // All three adapters are created together in onCreateView, so checking one of them
            // stands for all three.
            if (recentColorAdapter == null) return;
            recentColorAdapter.notifyDataSetChanged();
            fixedColorAdapter.notifyDataSetChanged();
            dynamicColorAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        exportConfigViewModel = new ViewModelProvider(requireActivity()).get(ExportConfigViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentColorBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(getString(R.string.tip_export_set_watermark_color));
        binding.ivBack.setOnClickListener(this::onBackClicked);
        recentColorAdapter = new RecentColorAdapterV2(null);
        recentColorAdapter.setSelectedListener(this::onRecentColorSelected);
        recentColorAdapter.setOnClickCustomListener(this::openPaletteSettings);
        binding.recyclerRecentColor.setAdapter(recentColorAdapter);
        // The recent grid uses 8 columns, while the fixed and dynamic grids use 9.
        binding.recyclerRecentColor.setLayoutManager(new GridLayoutManager(requireContext(), 8));
        binding.recyclerRecentColor.setHasFixedSize(true);
        binding.recyclerRecentColor.setNestedScrollingEnabled(false);

        fixedColorAdapter = new FixedColorAdapter(null);
        fixedColorAdapter.setSelectedListener(this::onFixedColorSelected);
        binding.recyclerFixedColor.setAdapter(fixedColorAdapter);
        binding.recyclerFixedColor.setLayoutManager(new GridLayoutManager(requireContext(), 9));
        binding.recyclerFixedColor.setHasFixedSize(true);
        binding.recyclerFixedColor.setNestedScrollingEnabled(false);

        dynamicColorAdapter = new DynamicColorAdapter();
        dynamicColorAdapter.setSelectListener(this::onDynamicColorSelected);
        binding.recyclerDynamicColor.setAdapter(dynamicColorAdapter);
        binding.recyclerDynamicColor.setLayoutManager(new GridLayoutManager(requireContext(), 9));
        binding.recyclerDynamicColor.setHasFixedSize(true);
        binding.recyclerDynamicColor.setNestedScrollingEnabled(false);

        binding.pickerBackgroundColor.setOrientation(ColorPickerView2.Orientation.HORIZONTAL);

        binding.pickerBackgroundColor.setOnColorPickerChangeListener(new ColorPickerView2.OnColorPicker2ChangeListener() {
            @Override
            public void onColorPicked(ColorPickerView2 colorPicker, int selectedColor) {
                // Dragging the picker only regenerates the dynamic palette; the watermark colour
                // changes only when a swatch is chosen.
                dynamicColorAdapter.generatePalette(selectedColor);
            }
        });
        // A width of -1 is MATCH_PARENT, and the height is fixed to the 450 dimension resource.
        binding.llRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, (int)
                requireContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_450)));

        // The refresh is posted so it runs after layout, when getView().getWidth() returns the
        // measured width instead of 0.
        binding.llRoot.post(this::refreshColorAdapters);

        if (Device.getInstance().isTablet()) {
            binding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
            // On phones, the bottom sheet is padded by the navigation bar height only when that
            // bar overlays content, so the palettes are not covered.
            binding.llRoot.post(new Runnable() {
                @Override
                public void run() {
                    CompatNavigationBarUtils.NavigationBarInfo info =
                            CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                    if (info.hasNavigationBar && info.isOverlay) {
                        binding.llRoot.setPadding(0, 0,
                                0, info.actualHeight);
                    }
                }
            });
        }

        return binding.getRoot();
    }


    private void onBackClicked(View view) {
        // This requires setExportEventListener to have been called before the user can tap back.
        exportEventListener.onExportSuccess();
    }

    private void onRecentColorSelected(String colorString) {
        applyRecentColor(colorString);
    }

    private void openPaletteSettings() {
        // Opening the custom palette goes through the listener's path callback, with a key string
        // instead of a file path.
        exportEventListener.onPdfPathReady("setting_watermark_color_palette");
    }

    private void onFixedColorSelected(String colorString) {
        recentColorAdapter.setCurrentColor(colorString);
        applyRecentColor(colorString);
    }

    private void onDynamicColorSelected(String colorString) {
        recentColorAdapter.setCurrentColor(colorString);
        applyRecentColor(colorString);
    }

    private void refreshColorAdapters() {
        // The same width is given to every adapter so they lay out their cells consistently.
        int contentWidth = getView().getWidth();
        recentColorAdapter.setContentWidth(contentWidth);
        fixedColorAdapter.setContentWidth(contentWidth);
        dynamicColorAdapter.setContentWidth(contentWidth);

        recentColorAdapter.setRecentType(recentType);
        fixedColorAdapter.notifyDataSetChanged();
        dynamicColorAdapter.notifyDataSetChanged();
    }

    public final void applyRecentColor(@Nullable String colorString) {
        int color = ColorUtil.parseColorString(colorString);
        // An empty or null string, or any colour with alpha 0, resolves to Color.WHITE
        // (0xFFFFFFFF). A fully transparent swatch therefore yields a white watermark, not an
        // invisible one.
        int resolvedColor = TextUtils.isEmpty(colorString) || Color.alpha(color) <= 0
                ? Color.WHITE : color;
        exportConfigViewModel.setWatermarkColor(resolvedColor);
        watermarkColorChanged = true;
        // Re-attaching the recent adapter makes the RecyclerView rebind its rows, so the
        // current-colour marker is redrawn.
        binding.recyclerRecentColor.setAdapter(recentColorAdapter);
        recentColorAdapter.setCurrentColor(colorString);
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        // This can be called when no view exists; the adapters are null until onCreateView runs.
        if (recentColorAdapter != null) {
            recentColorAdapter.notifyDataSetChanged();
            fixedColorAdapter.notifyDataSetChanged();
            dynamicColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setExportEventListener(OnExportEventListener listener) {
        this.exportEventListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when a colour was picked, and expects an active
        // document to exist.
        if (watermarkColorChanged) {
            DocManager.getActiveDocument().markModified(true);
        }
    }
}
