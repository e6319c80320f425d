/*
 * A custom color editor screen lets the user set a color with three red, green and blue slider
 * pickers, three decimal fields and a hex field, and keeps all of these in step. Slider moves
 * write the decimal fields, decimal edits move the sliders and refresh the preview and hex field,
 * and hex or dialog input flows back through the decimal fields. After the first layout, the
 * editor loads the last used color for the current recentType. On save or back, funType decides
 * where the result goes: the page menu view model and bus, a popup color listener, or the export
 * configuration.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.databinding.FragmentCustomColorBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.common.RecentColorHelper;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportConfigViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.export.OnExportEventListener;
import com.melnoro.mindmaster.view.app_view.show_file.export.OnExportEventListenerHolder;
import com.melnoro.mindmaster.view.app_view.show_file.pen.CustomColorPopupWindow;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView3;
import com.melnoro.util.ColorParser;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.filter.HexColorInputFilter;
import com.melnoro.util.filter.NumberInputFilter;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;
import java.util.Objects;

import org.apache.http.util.TextUtils;

/**
 * A fragment that can be shown from the page bottom menu (funType 0), a pen color popup (funType
 * 1) or the export watermark sheet (funType 2); each mode wires only the collaborators it needs.
 */
public class CustomColorFragment extends EDBaseFragment implements OnExportEventListenerHolder {

    public static final String TAG = "CustomColorFragment";

    /**
     * View binding, set in createContentView and read by every other method, so none of them may
     * run before the view is inflated.
     */
    private FragmentCustomColorBinding binding;

    /**
     * One adapter instance backs all three dynamic color lists, so a single notifyDataSetChanged
     * refreshes each of them.
     */
    private DynamicColorAdapter dynamicColorAdapter;
    protected PageMenuViewModel pageMenuViewModel;
    protected ShowMindFileViewModel showMindFileViewModel;
    private ExportConfigViewModel exportConfigViewModel;

    /**
     * Only consulted when funType is 2; save and back do nothing for that mode until
     * setExportEventListener has supplied it.
     */
    private OnExportEventListener exportEventListener;

    /**
     * Key passed to RecentColorHelper both to read the starting color and, for cover and watermark
     * saves, to record the chosen one.
     */
    private String recentType = "";
    /**
     * 0: 底部弹窗样式，要更新底部弹窗
     * 1: 弹窗样式，要更新颜色弹窗  画笔
     * 2: 底下弹窗样式，要更新导出配置          水印颜色
     */
    private int funType = 0;

    /**
     * 从底部弹窗进来的的
     */
    public CustomColorFragment() {

    }

    /**
     * 从颜色弹窗进来的
     */
    private CustomColorPopupWindow.ColorListener colorListener;

    /**
     * Used by the popup and export hosts; the no-argument constructor leaves funType at 0 and
     * colorListener null.
     */
    public CustomColorFragment(int funType, CustomColorPopupWindow.ColorListener colorListener) {

        this.funType = funType;
        this.colorListener = colorListener;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCustomColorBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Outside funType 0 no menu observer sets recentType, so hosts call this to pick the
     * recent-color key; it must run before the first layout, when initColorAfterLayout reads
     * recentType. A type matching none of the checks leaves the previous key in place.
     */
    public void setRecentTypeByPart(int type) {
        if (type == PageMenuViewModel.SHAPE_COLOR_LATEX) {
            recentType = "doc_recent_latex_color";
        }
        if (type == PageMenuViewModel.SHAPE_COLOR_NOTE) {
            recentType = "doc_recent_note_color";
        }
        if (type == PageMenuViewModel.SHAPE_COLOR_PEN) {
            recentType = "doc_recent_pen_color";
        }
        if (type == PageMenuViewModel.SHAPE_COLOR_WATER_COLOR) {
            recentType = "doc_recent_water_mark_color";
        }
        if (type == PageMenuViewModel.SHAPE_COLOR_TEXT_FORE) {
            recentType = "doc_recent_text_color";
        }
        if (type == PageMenuViewModel.SHAPE_COLOR_TEXT_BACK) {
            recentType = "doc_recent_text_bg_color";
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // Back closes without applying anything, while save routes the current color through
        // confirmColor.
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.btnSave.setOnClickListener(this::onSaveClick);

        // The adapter is created here, before the picker listeners below, because each listener
        // calls notifyDataSetChanged on it.
        dynamicColorAdapter = new DynamicColorAdapter();
        binding.recyclerDynamicColor.setAdapter(dynamicColorAdapter);
        binding.recyclerDynamicColor1.setAdapter(dynamicColorAdapter);
        binding.recyclerDynamicColor2.setAdapter(dynamicColorAdapter);

        //设置监听
        binding.cpvRed.setOnColorPickerChangeListener(new ColorPickerView3.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView3 picker, int color) {
                // A slider drag refreshes the number fields from all three slider positions and
                // recolors the gradients of every slider, so each bar shows what its channel would
                // look like next to the other two current values.
                dynamicColorAdapter.notifyDataSetChanged();
                LogUtils.logInfo(TAG, "cpvRed onColorChanged, color/progress: " + color + "/" + binding.cpvRed.getProgress());
                updateEditTextColor("");
                updatePickerViewColor("");

            }

            @Override
            public void onStartTrackingTouch(ColorPickerView3 picker) {
                LogUtils.logInfo(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView3 picker) {
                LogUtils.logInfo(TAG, "onStopTrackingTouch");
            }
        });

        binding.cpvGreen.setOnColorPickerChangeListener(new ColorPickerView3.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView3 picker, int color) {
                LogUtils.logInfo(TAG, "cpvGreen onColorChanged");
                dynamicColorAdapter.notifyDataSetChanged();
                updateEditTextColor("");
                updatePickerViewColor("");
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView3 picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView3 picker) {

            }
        });

        binding.cpvBlue.setOnColorPickerChangeListener(new ColorPickerView3.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView3 picker, int color) {
                LogUtils.logInfo(TAG, "cpvBlue onColorChanged");
                dynamicColorAdapter.notifyDataSetChanged();
                updateEditTextColor("");
                updatePickerViewColor("");
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView3 picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView3 picker) {

            }
        });

        // Each decimal field takes values from 0 to 255 and the hex field takes at most six hex
        // digits, which lets the watchers below parse the text without range checks.
        binding.etRed.setFilters(new InputFilter[]{new NumberInputFilter(0, 255)});
        binding.eTGreen.setFilters(new InputFilter[]{new NumberInputFilter(0, 255)});
        binding.etBlue.setFilters(new InputFilter[]{new NumberInputFilter(0, 255)});
        binding.etColorHex.setFilters(new InputFilter[]{new HexColorInputFilter(6)});
        // These watchers are the single path from text to sliders, preview and hex, so setting a
        // field's text anywhere in this class also moves its slider.
        binding.etRed.addTextChangedListener(redTextWatcher);
        binding.eTGreen.addTextChangedListener(greenTextWatcher);
        binding.etBlue.addTextChangedListener(blueTextWatcher);
        binding.etColorHex.addTextChangedListener(hexColorTextWatcher);

        // Registered now but runs only after the first layout pass, when the sliders have a real
        // width for positioning the pointer.
        initColorAfterLayout();

        // Tapping a field opens an input dialog instead of editing inline; the confirmed value is
        // written back into the field and goes through its watcher.
        binding.etRed.setOnClickListener(this::onRedClick);
        binding.eTGreen.setOnClickListener(this::onGreenClick);
        binding.etBlue.setOnClickListener(this::onBlueClick);
        binding.etColorHex.setOnClickListener(this::onHexClick);

        // 处理屏幕压盖
        binding.llRoot.post(new Runnable() {
            @Override
            public void run() {
                // The popup mode is skipped, so only the bottom sheet and export layouts get
                // navigation-bar padding.
                if (funType == 1) return;
                //处理屏幕压盖
                final CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                    binding.llRoot.setPadding(0, 0, 0, navigationBarInfo.actualHeight);
                }
            }
        });

    }

    @Override
    public void setExportEventListener(OnExportEventListener exportEventListener) {
        this.exportEventListener = exportEventListener;
    }

    @Override
    public void initData() {
        // Only the bottom menu mode uses the activity-scoped page and file view models, which are
        // shared with the other menu pages; in the other modes pageMenuViewModel stays null, and
        // every use of it below is guarded by funType 0.
        if (funType == 0) {
            //获取ViewModel
            pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
            showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
            //订阅事件
            showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isDark) {
                    binding.ivBack.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                    binding.tvTitle.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                    binding.viewLine.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));

                    binding.tvRed.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                    binding.tvGreen.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                    binding.tvBlue.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                }
            });
            // Menu changes reach every page, so the observer acts only while the custom color page
            // is current; it then chooses the recent-color key for the shape part being edited and
            // reloads the fields from it.
            pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
                @Override
                public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                    if (pageMenuViewModel.getCurrIndex() != PageMenuViewModel.INDEX_CUSTOM_COLOR) {
                        return;
                    }
                    int shapeType = menuTypeEvent.shapeType;
                    // Shape and branch fills share one key and shape and branch borders share
                    // another; a type that matches no branch falls back to the page background
                    // key.
                    if (shapeType == PageMenuViewModel.SHAPE_COLOR_RECT) {
                        recentType = "doc_recent_shape_bg_color";
                    } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_BORDER) {
                        recentType = "doc_recent_shape_line_color";
                    } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_BRANCH_FILL) {
                        recentType = "doc_recent_shape_bg_color";
                    } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_BRANCH_BORDER) {
                        recentType = "doc_recent_shape_line_color";
                    } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_FORE || shapeType == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE) {
                        recentType = "doc_recent_text_color";
                    } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_BACK || shapeType == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK || shapeType == PageMenuViewModel.SHAPE_COLOR_OUTLINE_BG) {
                        recentType = "doc_recent_text_bg_color";
                    } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_COVER) {
                        recentType = "doc_recent_cover_color_v3";
                    } else {
                        recentType = "doc_recent_page_bg_color";
                    }
                    //从最近列表里, 拿取最近使用的颜色值, 更新编辑框;
                    applyColor(getRecentColor(recentType));

                }
            });
        }
        // The export mode only needs the export view model; the sheet background differs on
        // tablets and phones.
        if (funType == 2) {
            exportConfigViewModel = new ViewModelProvider(requireActivity()).get(ExportConfigViewModel.class);
            if (Device.getInstance().isTablet()) {
                binding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
            } else {
                binding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
            }
        }
    }

    @Override
    public void onResume() {
        LogUtils.logInfo(TAG, "onResume");
        super.onResume();
    }

    /**
     * 根据调色条更新编辑框中的数值
     */
    public final void updateEditTextColor(String colorValue) {
        // Reads the three slider positions as channel values and writes them into the fields; each
        // write fires that field's watcher, which then updates the preview and the hex field.
        LogUtils.logInfo(TAG, "updateEditTextColor");
        // Example: a progress of 0.5 gives 127, while 0.03 snaps to 0 and 0.95 to 255 (see
        // progressToColorValue).
        int r = progressToColorValue(binding.cpvRed.getProgress());
        int g = progressToColorValue(binding.cpvGreen.getProgress());
        int b = progressToColorValue(binding.cpvBlue.getProgress());

        if ("".equals(colorValue)) {
            binding.etRed.setText(r + "");
        }
        if ("".equals(colorValue)) {
            binding.eTGreen.setText(g + "");

        }
        if ("".equals(colorValue)) {
            binding.etBlue.setText(b + "");
        }
    }

    /**
     * 更新调色盘颜色
     */
    public final void updatePickerViewColor(String colorValue) {

        LogUtils.logInfo(TAG, "updatePickerViewColor");
        // All three sliders receive new gradient arrays from getGradientColors on each call, so
        // every bar is rebuilt whenever any channel changes.
        if ("".equals(colorValue)) {
            binding.cpvGreen.setColors(getGradientColors(""));
            binding.cpvBlue.setColors(getGradientColors(""));

        }
        if ("".equals(colorValue)) {
            binding.cpvRed.setColors(getGradientColors(""));
            binding.cpvBlue.setColors(getGradientColors(""));

        }
        if ("".equals(colorValue)) {
            binding.cpvRed.setColors(getGradientColors(""));
            binding.cpvGreen.setColors(getGradientColors(""));

        }
    }

    /***
     * 更新预览颜色色块
     */
    public final String updatePreviewColor() {
        // Uses the decimal fields as the source of truth: it draws the preview swatch, refreshes
        // the hex field, and returns the formatted color that confirmColor saves.
        LogUtils.logInfo(TAG, "updatePreviewColor");
        //右侧颜色值，来自编辑框
        String redValue = binding.etRed.getText().toString();
        String greenValue = binding.eTGreen.getText().toString();
        String blueValue = binding.etBlue.getText().toString();

        // An empty field counts as 0, so a cleared field shows that channel as off rather than
        // failing to parse.
        int red = Integer.valueOf(TextUtils.isEmpty(redValue) ? "0" : redValue);
        int green = Integer.valueOf(TextUtils.isEmpty(greenValue) ? "0" : greenValue);
        int blue = Integer.valueOf(TextUtils.isEmpty(blueValue) ? "0" : blueValue);

        binding.colorPreview.setBackgroundColor(Color.rgb(red, green, blue));
        //更新16进制
        String hexString = String.format("", Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue));
        // The hex field is written only when its text differs; setting it fires the hex watcher,
        // so skipping equal text avoids a needless extra round through applyColor.
        if (!android.text.TextUtils.equals(hexString, binding.etColorHex.getText().toString())) {
            binding.etColorHex.setText(hexString);
            // 设置光标到末尾
            binding.etColorHex.setSelection(binding.etColorHex.getText().length());
        }

        // The same format call as the hex field, returned so confirmColor can deliver it without
        // reading the hex field back.
        return String.format("", Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue));
    }


    /**
     * Fires on any red text change, whether typed, set by a dialog or written by applyColor or
     * updateEditTextColor.
     */
    private TextWatcher redTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String redValueStr = s.toString();
            LogUtils.logInfo(TAG, "afterTextChanged, redValueStr: " + redValueStr);
            // An empty field parses as 0, so clearing the field moves the slider to the start
            // instead of throwing.
            int redValue = Integer.valueOf(TextUtils.isEmpty(redValueStr) ? "0" : redValueStr);
            //根据设置的色值，更新pickerView
            double windowRed = (double) redValue / 255;
            // The pointer x is the channel's share of the slider width, centred vertically; for
            // example 128 on a 510 px wide slider gives 128 / 255 × 510 = 256 px. A width of 0
            // before layout would pin the pointer at the start.
            binding.cpvRed.setPointerPosition((int) (windowRed * binding.cpvRed.getWidth()), binding.cpvRed.getHeight() / 2);
            // After the pointer moves, the gradients, preview and hex field are refreshed from the
            // new value.
            updatePickerViewColor("");
            updatePreviewColor();
            dynamicColorAdapter.notifyDataSetChanged();
        }
    };

    private TextWatcher greenTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String greenValueStr = s.toString();
            LogUtils.logInfo(TAG, "afterTextChanged, greenValueStr: " + greenValueStr);

            // The green watcher repeats the red steps for its own field and slider; an empty field
            // counts as 0.
            int greenValue = Integer.valueOf(TextUtils.isEmpty(greenValueStr) ? "0" : greenValueStr);
            //根据设置的色值，更新pickerView
            double windowGreen = (double) greenValue / 255;
            // Example: a value of 255 gives a ratio of 1.0 and puts the pointer at the slider's
            // full width.
            binding.cpvGreen.setPointerPosition((int) (windowGreen * binding.cpvGreen.getWidth()), binding.cpvGreen.getHeight() / 2);
            updatePickerViewColor("");
            updatePreviewColor();
            dynamicColorAdapter.notifyDataSetChanged();
        }
    };

    private TextWatcher blueTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String blueValueStr = s.toString();
            LogUtils.logInfo(TAG, "afterTextChanged, blueValueStr: " + blueValueStr);

            // The blue watcher repeats the red steps for its own field and slider; an empty field
            // counts as 0.
            int blueValue = Integer.valueOf(TextUtils.isEmpty(blueValueStr) ? "0" : blueValueStr);
            //根据设置的色值，更新pickerView
            double windowWidthBlue = (double) blueValue / 255;
            // Example: a value of 51 on a 300 px slider gives 0.2 × 300 = 60 px.
            binding.cpvBlue.setPointerPosition((int) (windowWidthBlue * binding.cpvBlue.getWidth()), binding.cpvBlue.getHeight() / 2);

            updatePickerViewColor("");
            updatePreviewColor();
            dynamicColorAdapter.notifyDataSetChanged();

        }
    };


    /**
     * 十六进制输入满 6 位时更新 RGB 编辑框
     */
    private TextWatcher hexColorTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String hexValue = s.toString(); // 获取文本框中的十六进制颜色值字符串
            LogUtils.logInfo(TAG, "afterTextChanged, hexValueStr: " + hexValue);
            // Partial input is ignored until all six digits are present, so typing does not reset
            // the channels after each key.
            if (hexValue.length() != 6) return;
            // Splits the hex value into the three decimal fields; their watchers then move the
            // sliders and redraw the preview.
            applyColor(hexValue);
        }
    };

    public final void confirmColor() {
        // Derives the color from the decimal fields, which also refreshes the preview and hex
        // field right before it is delivered.
        String colorFormat = updatePreviewColor();

        // In the bottom menu, cover colors go straight to the view model and recent list, and
        // every other part is broadcast on the bus key for whichever page is listening; the menu
        // is popped in both cases.
        if (funType == 0) {
            //如果是封面颜色
            if (Objects.equals(recentType, "doc_recent_cover_color_v3")) {
                pageMenuViewModel.setCoverColor(colorFormat);
                RecentColorHelper.addRecentColor("doc_recent_cover_color_v3", colorFormat, 8);
            } else {
                // Here nothing is added to the recent list; this class records recent colors only
                // for covers and watermarks.
                LiveDataBus.getInstance().with("bus_key_custom_color_confirm").post(colorFormat);
            }
            pageMenuViewModel.popMenu();
        }
        // The popup listener gets the color first and then onCancel, which is also what back uses
        // to close the popup.
        if (funType == 1) {
            if (colorListener != null) {
                colorListener.onColorChosen(colorFormat);
                // Called right after delivery so the popup closes once a color is chosen.
                colorListener.onCancel();
            }
        }
        // Does nothing unless the export listener was set, so the color is neither recorded nor
        // applied in that case.
        if (funType == 2) {
            if (null != exportEventListener) {
                int watermarkColor = ColorUtil.parseColor(colorFormat);
                int alpha = Color.alpha(watermarkColor);
                // An empty format or a color with no alpha falls back to white, so the watermark
                // is never fully transparent.
                if (android.text.TextUtils.isEmpty(colorFormat) || alpha <= 0) {
                    watermarkColor = Color.WHITE;
                }
                // The recent list keeps the formatted string while the view model gets the checked
                // int, so the two can differ when the white fallback was used.
                RecentColorHelper.addRecentColor("doc_recent_water_mark_color", colorFormat, 7);
                exportConfigViewModel.setWatermarkColor(watermarkColor);
                // onExportSuccess also serves as the close signal here; back calls it too without
                // applying a color.
                exportEventListener.onExportSuccess();
            }
        }
    }

    public final int progressToColorValue(float value) {
        // Snaps positions near either end to the extremes, so a pointer that cannot quite reach a
        // bar edge still yields 0 or 255; in between the value is truncated, for example 0.5 gives
        // 127.
        if (value <= 0.05) {
            return 0;
        } else if (value >= 0.93) {
            return 255;
        } else {
            return (int) (255 * value);
        }
    }

    public final int[] getGradientColors(String colorValue) {
        // Nine stops, each a fully opaque packed ARGB int.
        int[] colorRange = new int[9];
        // Unlike progressToColorValue, these channels scale progress directly with no snapping at
        // the ends.
        int r = (int) (255 * binding.cpvRed.getProgress());
        int g = (int) (255 * binding.cpvGreen.getProgress());
        int b = (int) (255 * binding.cpvBlue.getProgress());
        //Red
        if (colorValue == "") {
            for (int i = 0; i < colorRange.length; i++) {
                // The stops step by 255 / 8 = 31.875; for example i = 4 gives 127.5, truncated to
                // 127, and i = 8 gives 255.
                double addValue = 255.0 / 8 * i;
                r = (int) (addValue);
                // Alpha 255 goes in the top byte and red, green and blue in the next three; for
                // example r 127, g 0, b 0 packs to 0xFF7F0000.
                int colorInt = (255 << 24) | (r << 16) | (g << 8) | b;
                colorRange[i] = colorInt;
            }
        }
        //Green
        if (colorValue == "") {

            for (int i = 0; i < colorRange.length; i++) {
                double addValue = 255.0 / 8 * i;
                g = (int) (addValue);
                int colorInt = (255 << 24) | (r << 16) | (g << 8) | b;
                colorRange[i] = colorInt;
            }
        }
        //Blue
        if (colorValue == "") {
            for (int i = 0; i < colorRange.length; i++) {
                double addValue = 255.0 / 8 * i;
                b = (int) (addValue);
                int colorInt = (255 << 24) | (r << 16) | (g << 8) | b;
                colorRange[i] = colorInt;
            }
        }

        return colorRange;
    }

    public final String getRecentColor(String type) {
        // Uses the first entry unless it is the "#" marker, in which case it moves to the second
        // entry.
        List<String> colorList = RecentColorHelper.getRecentColors(type);

        if (colorList != null && !colorList.isEmpty()) {
            // A list holding only "#" has no usable color, so it falls through to the empty
            // result.
            if ("#".equals(colorList.get(0))) {
                if (colorList.size() >= 2) {
                    return colorList.get(1);
                }
            } else {
                return colorList.get(0);
            }
        }
        // Also returned for a missing or empty list; the caller passes this result straight to
        // applyColor.
        return "";
    }

    public final FragmentManager getDialogFragmentManager() {
        // In the popup mode, dialogs are attached to the top activity's fragment manager;
        // otherwise they use the host activity's.
        if (funType == 1 && AppConfig.getInstance().getTopActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) AppConfig.getInstance().getTopActivity()).getSupportFragmentManager();
        }
        return requireActivity().getSupportFragmentManager();
    }

    /**
     * 等 pick view 布局后, 用最近使用的颜色更新编辑框
     */
    public final void initColorAfterLayout() {
        // The watchers position pointers from the slider width, so the recent color is applied
        // only once the first layout has given the sliders their size.
        binding.cpvRed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads recentType at this moment, so a key set before the first layout decides
                // the starting color.
                applyColor(getRecentColor(recentType));
                // Removed after the first call so later layouts do not overwrite what the user has
                // picked.
                binding.cpvRed.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void applyColor(String colorStr) {
        // Parses a hex string into three channels and writes them to the decimal fields, relying
        // on their watchers to update the sliders, preview and hex field.
        int[] colors = ColorParser.parseHexColor(colorStr);
        // Each setText fires its own watcher in turn, so the preview is redrawn three times, once
        // per channel.
        binding.etRed.setText("" + colors[0]);
        binding.eTGreen.setText("" + colors[1]);
        binding.etBlue.setText("" + colors[2]);
    }

    /**********************
     * 交互
     *****************************/

    private void onBackClick(View view) {
        // Leaves without saving, using the same close path as confirmColor for each mode.
        if (funType == 0) {
            pageMenuViewModel.popMenu();
        }
        if (funType == 1) {
            if (colorListener != null) {
                colorListener.onCancel();
            }
        }
        if (funType == 2) {
            if (null != exportEventListener) {
                exportEventListener.onExportSuccess();
            }
        }
    }

    private void onSaveClick(View view) {
        confirmColor();
    }

    private void setRedValue(String value) {
        // A dialog confirmed with no input sets the channel to 0 rather than leaving stale text.
        binding.etRed.setText(TextUtils.isEmpty(value) ? "0" : value);
    }

    private void onRedClick(View view) {
        // The dialog uses the same 0 to 255 filter as the field itself, so values written back are
        // already in range.
        new TipInputDialogFragment().setTitle(getString(R.string.palette)).setHintText("0 ~ 255").setInputFilters(new InputFilter[]{new NumberInputFilter(0, 255)}).setInputConfirmListener(this::setRedValue).show(getDialogFragmentManager(), "CustomColorInputDialog");
    }

    private void setGreenValue(String value) {
        binding.eTGreen.setText(TextUtils.isEmpty(value) ? "0" : value);
    }

    private void onGreenClick(View view) {
        new TipInputDialogFragment().setTitle(getString(R.string.palette)).setHintText("0 ~ 255").setInputFilters(new InputFilter[]{new NumberInputFilter(0, 255)}).setInputConfirmListener(this::setGreenValue).show(getDialogFragmentManager(), "CustomColorInputDialog");

    }

    private void setBlueValue(String value) {
        binding.etBlue.setText(TextUtils.isEmpty(value) ? "0" : value);
    }

    private void onBlueClick(View view) {
        new TipInputDialogFragment().setTitle(getString(R.string.palette)).setHintText("0 ~ 255").setInputFilters(new InputFilter[]{new NumberInputFilter(0, 255)}).setInputConfirmListener(this::setBlueValue).show(getDialogFragmentManager(), "CustomColorInputDialog");

    }

    private void setHexValue(String hex) {
        // Empty input is ignored and leaves the current color as it is.
        if (TextUtils.isEmpty(hex)) return;
        // 补齐至6位
        if (hex.length() < 6) {
            // Short input is padded on the right with zeros, for example "ab1" becomes "ab1000",
            // so it reaches the six digits the hex watcher needs.
            hex += "0".repeat(6 - hex.length());
        }
        // The text is always six digits at this point, so the hex watcher applies it at once.
        binding.etColorHex.setText(hex);

    }

    private void onHexClick(View view) {
        // Limited to six hex digits like the field itself; setHexValue pads shorter input.
        new TipInputDialogFragment().setTitle(getString(R.string.palette)).setHintText("").setInputFilters(new InputFilter[]{new HexColorInputFilter(6)}).setInputConfirmListener(this::setHexValue).show(getDialogFragmentManager(), "CustomColorInputDialog");
    }
}
