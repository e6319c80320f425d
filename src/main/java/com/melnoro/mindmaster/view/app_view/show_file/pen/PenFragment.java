/*
 * Hosts the pen toolbar of the document screen: seven icons whose clicks go through onClick into
 * selectPenTool, the single place that records the pen mode, moves the selection indicator and
 * opens or closes the matching popup, activity or dialog. The mark color flows from a grid color
 * popup, or from a custom color popup reached from it, into PageMenuViewModel. Both view models
 * are scoped to the activity and must be fetched in onFragmentCreated before initListeners
 * observes them. The grid popup's reset callback also rewrites the highlight color of the active
 * topic's text through applyTextFormat, with an undo step.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.edobject.action.EDOpeAction;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.mindmaster.databinding.FragmentPenBinding;
import com.melnoro.mindmaster.databinding.FragmentPenSettingBinding;
import com.melnoro.mindmaster.databinding.PopCustomColorBinding;
import com.melnoro.mindmaster.databinding.PopGriddingColorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.common.RecentColorHelper;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ImageGraffitiActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PenFragment extends EDBaseFragment implements View.OnClickListener {
    private ShowMindFileViewModel showMindFileViewModel;
    private PageMenuViewModel pageMenuViewModel;
    /**
     * View binding set in onCreateView; every method that touches the icons or anchors a popup
     * relies on it being inflated first.
     */
    FragmentPenBinding binding;
    /**
     * Created once by initColorPickerPopup and reused; stays null if the host was finishing at
     * view creation, in which case showColorPicker cannot show it.
     */
    private GriddingColorPickerPopupWindow colorPickerPopup;
    /**
     * Created lazily on the first open of the settings tool and kept for reuse, so its selection
     * state persists between openings.
     */
    private PopupWindow popup_stylus_type;
    // 自定义颜色弹窗
    private CustomColorPopupWindow customColorPopupWindow;

    @Override
    public void initListeners() {
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                // Any menu event whose content height is not 14 clears the pen selection through
                // selectPenTool(-1).
                if (event.getContentHeight() != 14) {
                    selectPenTool(-1);
                }
            }
        });
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                // Re-tints icons and indicator backgrounds each time the shared dark-mode flag
                // changes.
                applyIconTheme(isDark);
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Both models come from the activity's ViewModelProvider, so state is shared with the
        // other menus of the same screen.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPenBinding.inflate(inflater, container, false);
        binding.ivPenColor.setOnClickListener(this);
        binding.ivPenRelationship.setOnClickListener(this);
        binding.ivPenBoundary.setOnClickListener(this);
        binding.ivPenSummary.setOnClickListener(this);
        binding.ivPenGraffiti.setOnClickListener(this);
        binding.ivPenSetting.setOnClickListener(this);
        binding.ivPenQuestion.setOnClickListener(this);
        // Built here, after inflation, because it needs the root view's context and linearRoot as
        // the layout parent.
        initColorPickerPopup();
        return binding.getRoot();
    }

    /**
     * Central switch for tool indices 0 to 6, with -1 meaning nothing selected. Only indices 0 to
     * 3 become a pen mode flag; 4, 5 and 6 store -1, so for example index 5 sets the flag to -1,
     * shows the stylus settings popup, hides the color indicator and closes both color popups.
     */
    public void selectPenTool(int index) {
        // Only indices 0 to 6 are reported, so clearing with -1 sends no event.
        reportStylusClick(index);
        // While a cover is being added, a clearing call (negative index) leaves the pen mode flag
        // as it is; an explicit tool choice always writes it.
        if (!CoverManager.getInstance().isAddingCover() || index >= 0) {
            pageMenuViewModel.setPenModeFlag(index < 4 ? index : -1);
        }
        if (index != 0) {
            // Assumes the color icon's drawable is a LayerDrawable whose layer 0 is a
            // GradientDrawable; a different drawable in the layout would throw ClassCastException
            // here.
            LayerDrawable layerDrawable = (LayerDrawable) binding.ivPenColor.getDrawable();
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
            // Resets the swatch to white whenever the color tool is not the one chosen.
            gradientDrawable.setColor(Color.WHITE);
        }
        // Only the four mode indicators are switched here, both visibility and selected state;
        // onClick reads the selected state to decide whether a second tap clears.
        binding.viewSelectPenColor.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.viewSelectPenRelationship.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.viewSelectPenBoundary.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        binding.viewSelectPenSummary.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        binding.viewSelectPenColor.setSelected(index == 0);
        binding.viewSelectPenRelationship.setSelected(index == 1);
        binding.viewSelectPenBoundary.setSelected(index == 2);
        binding.viewSelectPenSummary.setSelected(index == 3);
        if (index == 0) {
            showColorPicker();
        } else {
            // 非颜色选项卡：关闭颜色弹窗
            if (colorPickerPopup != null) {
                colorPickerPopup.dismiss();
            }
            if (customColorPopupWindow != null) {
                customColorPopupWindow.dismiss();
            }
        }

        // Graffiti opens an activity without touching any popup; its pen mode flag was already set
        // to -1 above.
        if (index == 4) {
            openGraffitiActivity();
        }
        if (index == 5) {
            showStylusTypePopup();
        } else {
            if (popup_stylus_type != null) {
                popup_stylus_type.dismiss();
            }
        }
        if (index== 6) {
            showStylusAboutDialog();
        }
        if (index >= 0) {
            // Any real tool choice ends the current text edit through the shared view model;
            // clearing with -1 does not.
            showMindFileViewModel.getFinishEdit().setValue(true);
        }
    }

    /**
     * Builds the grid color popup once. The root view's context is cast to AppCompatActivity, so
     * this fragment must be hosted by one.
     */
    private void initColorPickerPopup() {
        Context context = binding.getRoot().getContext();
        if (null == context || ((AppCompatActivity) context).isFinishing()) {
            return;
        }
        if (null == colorPickerPopup) {
            // The local binding shadows the field; the field is reached through this.binding for
            // the parent view.
            PopGriddingColorBinding binding = PopGriddingColorBinding.inflate(((AppCompatActivity) context).getLayoutInflater(), this.binding.linearRoot, false);
            colorPickerPopup = new GriddingColorPickerPopupWindow(binding, new GriddingColorPickerPopupWindow.ColorListener() {
                @Override
                public void onColorSelected(int color) {
                    // A color picked in the grid becomes the mark color in the shared view model.
                    pageMenuViewModel.setMarkColor(color);
                }

                @Override
                public void onColorReset() {
                    // Reset applies the highlight branch of applyTextFormat to the active topic
                    // with an empty color string.
                    applyTextFormat(1, "");
                }

                @Override
                public void onPickerClosed() {
                    if (colorPickerPopup != null) {
                        colorPickerPopup.dismiss();
                    }
                    // Closing the grid hands over to the custom color popup, whose cancel button
                    // brings the grid back.
                    showCustomColorPopup();
                }
            });
            colorPickerPopup.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.alpha_none, null));
            // Seeds the mark color from the popup's current color so the view model has a value
            // before the user picks one.
            pageMenuViewModel.setMarkColor(ColorUtil.parseColorString(colorPickerPopup.getCurrentColor()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivPenColor.getId()) {
            // Each tool icon toggles: if its indicator is already selected the tap clears with -1,
            // otherwise it selects that tool's index.
            int index = binding.viewSelectPenColor.isSelected() ? -1 : 0;
            selectPenTool(index);
        } else if (v.getId() == binding.ivPenRelationship.getId()) {
            int index = binding.viewSelectPenRelationship.isSelected() ? -1 : 1;
            selectPenTool(index);
        } else if (v.getId() == binding.ivPenBoundary.getId()) {
            int index = binding.viewSelectPenBoundary.isSelected() ? -1 : 2;
            selectPenTool(index);
        } else if (v.getId() == binding.ivPenSummary.getId()) {
            int index = binding.viewSelectPenSummary.isSelected() ? -1 : 3;
            selectPenTool(index);
        } else if (v.getId() == binding.ivPenGraffiti.getId()) {
            int index = binding.viewSelectPenGraffiti.isSelected() ? -1 : 4;
            selectPenTool(index);
        } else if (v.getId() == binding.ivPenSetting.getId()) {
            int index = binding.viewSelectPenSetting.isSelected() ? -1 : 5;
            selectPenTool(index);
        } else if (v.getId() == binding.ivPenQuestion.getId()) {
            //防止快速重复点击
            if (SystemUtil.isRepeatClick(1000)) {
                return;
            }
            int index = 6;
            selectPenTool(index);
        }
    }

    @Override
    public void onDestroy() {
        // Both color popups are closed before destruction so their windows do not outlive the
        // fragment.
        if (colorPickerPopup != null) {
            colorPickerPopup.dismiss();
        }
        if (customColorPopupWindow != null) {
            customColorPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    // flag 为 0 时设置文字颜色，为 1 时设置高亮色
    private void applyTextFormat(int flag, String color) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider().getActivePage() == null) {
            return;
        }
        EDPage edPage = doc.getDocAider().getActivePage();
        EDItem item = doc.getDocAider().getActiveItem();
        if (item == null || item.getText() == null) {
            return;
        }
        Vector<EDItem> vecItems = new Vector<>();
        // Shape is only a presence check; an item without a shape, or an empty list, returns
        // before anything is changed or pushed to undo.
        EDShape shape;
        // Text inside a shape is formatted through its owner shape alone. Otherwise the selection
        // is expanded with collectSelf, and shape is only used to check that one exists.
        if (item.isChildOfShape() && item.getContainerShape() != null && item.getContainerShape().getParent() != null) {
            shape = item.getContainerShape().getFirstShape();
            vecItems.add(shape);
        } else {
            item.collectSelf(vecItems);
            if (item.getFirstShape() != null) {
                shape = item.getFirstShape();
            } else {
                // When the active item itself has no shape, the first item collected stands in;
                // this throws if collectSelf added nothing.
                shape = vecItems.get(0).getFirstShape();
            }
        }
        if (shape == null || vecItems.size() == 0) {
            return;
        }
        // The undo action is created and pushed before the loop below changes any character, so it
        // is built from the items as they were.
        if (flag == 0) {
            TextFormatAction formatAction = new TextFormatAction(vecItems, GeometryConst.TFM_Color, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
            edPage.getActionManager().pushUndo(formatAction);
        } else if (flag == 1) {
            TextFormatAction formatAction = new TextFormatAction(vecItems, GeometryConst.TFM_BackColor, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
            edPage.getActionManager().pushUndo(formatAction);
        }
        // Parsed once for all items; in the text color branch an empty color string replaces it
        // per item.
        int nColor = ColorUtil.parseColorString(color);
        for (int i = 0; i < vecItems.size(); i++) {
            EDItem edItem = vecItems.get(i);
            EDText edText = edItem.getText();
            EDTextFormat edTextFormat = edText.getTextFormat();
            EDCharacter edCharacter = edTextFormat.getDefaultChar();
            if (flag == 0) {
                // The mask marks the color attribute as set on the item's text format.
                edTextFormat.addMask(GeometryConst.TFM_Color);
                // While color is empty each item gets the color the doc aider reports for it.
                String itemColor = color;
                if (TextUtils.isEmpty(color)) {
                    nColor = doc.getDocAider().getItemBorderColor(edItem);
                    itemColor = ColorUtil.toHexRgbOrBlack(nColor);
                }
                edTextFormat.getColor().setColor(nColor);
                edCharacter.setForeColor(itemColor);
                SparseArray<EDCharacter> map = edText.getTextBlock().getCharacters();
                // Characters are held in a SparseArray by position; null slots are skipped.
                for (int j = 0; j < map.size(); j++) {
                    if (null != map.valueAt(j)) {
                        map.valueAt(j).setForeColor(itemColor);
                    }
                }
            } else if (flag == 1) {
                edText.getTextFormat().addMask(GeometryConst.TFM_BackColor);
                // A parsed color with zero alpha, for example 0x00FF0000, removes the highlight
                // instead of storing a transparent one.
                if (Color.alpha(nColor) == 0) {
                    edCharacter.resetBkColor();
                } else {
                    edCharacter.setBkColor(color);
                }
                SparseArray<EDCharacter> map = edText.getTextBlock().getCharacters();
                for (int j = 0; j < map.size(); j++) {
                    if (null != map.valueAt(j)) {
                        if (Color.alpha(nColor) == 0) {
                            map.valueAt(j).resetBkColor();
                        } else {
                            map.valueAt(j).setBkColor(color);
                        }
                    }
                }
            }
        }
        // The active topic is laid out and drawn again (as DocAider's own text formats do); the
        // result is not observed.
        doc.getDocAider().completeItemAsync().subscribe();
    }


    private void showColorPicker() {
        // The picker opens below the color icon, shifted left by the width_size_default_10
        // dimension.
        int xOffSetDp = (int) -getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10);
        int yOffSetDp = 0;
        colorPickerPopup.showAsDropDown(binding.ivPenColor, xOffSetDp, yOffSetDp);
    }

    // 显示自定义颜色弹窗
    private void showCustomColorPopup() {
        if (getActivity() == null || !(getActivity() instanceof EDBaseActivity)) {
            return;
        }
        EDBaseActivity activity = (EDBaseActivity) getActivity();
        if (customColorPopupWindow == null) {
            // Inflated without a parent because the popup window supplies its own container.
            PopCustomColorBinding customBinding = PopCustomColorBinding.inflate(activity.getLayoutInflater(), null, false);
            customColorPopupWindow = new CustomColorPopupWindow(activity, customBinding, PageMenuViewModel.SHAPE_COLOR_PEN, new CustomColorPopupWindow.ColorListener() {
                @Override
                public void onCancel() {

                    if (customColorPopupWindow != null) customColorPopupWindow.dismiss();
                    showColorPicker();
                }

                @Override
                public void onColorChosen(String colorValue) {
                    // A chosen custom color is added to the pen's recent list (keyed
                    // doc_recent_pen_color, size 8) and then becomes the mark color.
                    RecentColorHelper.addRecentColor("doc_recent_pen_color", colorValue, 8);
                    pageMenuViewModel.setMarkColor(ColorUtil.parseColorString(colorValue));
                }
            });
        }
        int xOffSetDp = (int) -getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10);
        int yOffSetDp = 0;
        // Uses the same anchor and offset as the grid picker so the two popups replace each other
        // in place.
        customColorPopupWindow.showAsDropDown(binding.ivPenColor, xOffSetDp, yOffSetDp);
    }

    // 打开涂鸦界面
    private void openGraffitiActivity() {
        // Records the entry source and click for analytics before starting the graffiti screen.
        BoardEventHelper.getInstance().setBoardInsertEntrySource("画布编辑页顶部菜单栏");
        BoardEventHelper.getInstance().trackCanvasInsertClick("涂鸦");
        Intent intent = new Intent(requireContext(), ImageGraffitiActivity.class);
        startActivity(intent);
    }

    private void showStylusAboutDialog() {
        // Tagged so the child fragment manager can identify the dialog.
        StylusAboutDialogFragment.newInstance(true).show(getChildFragmentManager(), "StylusAboutDialogFragment");
    }

    private void showStylusTypePopup() {
        // From API level 31 upward the Bluetooth connect permission is requested each time the
        // popup is shown, before it opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            permissionChecker.requestPermission(getContext(), EDPermissionChecker.getBluetoothConnectPermission());
        }
        if (popup_stylus_type == null) {
            FragmentPenSettingBinding stylusBinding = FragmentPenSettingBinding.inflate(getLayoutInflater(), binding.linearRoot, false);
            TextPaint tp1 = new TextPaint();
            tp1.setTextSize(AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_14));
            float paddingWidth = AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_120);
            // Width is the localized label measured at the width_size_default_14 text size plus
            // the width_size_default_120 padding; a label measuring 200 px with 240 px of padding
            // gives a 440 px popup, so longer translations widen it.
            float width = (tp1.measureText(AppConfig.getLocalizedString(R.string.tip_stylus_and_finger)) + paddingWidth);
            float hight = getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_132);
            popup_stylus_type = new PopupWindow(stylusBinding.getRoot(), (int) width, (int) hight);
            popup_stylus_type.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alpha_none, null));
            popup_stylus_type.setOutsideTouchable(true);
            popup_stylus_type.setTouchable(true);
            // Focusable plus outside-touchable means a tap outside closes the popup, which runs
            // the dismiss listener.
            popup_stylus_type.setFocusable(true);

            popup_stylus_type.setOnDismissListener(() -> {
                // Any dismissal of the settings popup clears the whole pen selection.
                clearPenSelection();
            });

            // Initial selection comes from the stored preference, but only when the popup is first
            // built; later changes come from the two click handlers.
            stylusBinding.ivOnlyStylus.setSelected(!isStylusUseFinger());
            stylusBinding.ivStylusAndFinger.setSelected(isStylusUseFinger());
            stylusBinding.layoutOnlyStylus.setOnClickListener(v -> onOnlyStylusSelected(stylusBinding, v));
            stylusBinding.layoutStylusAndFinger.setOnClickListener(v -> onStylusAndFingerSelected(stylusBinding, v));
        }
        // Anchored under the settings icon with no offset.
        popup_stylus_type.showAsDropDown(this.binding.ivPenSetting, 0, 0);
    }

    private boolean isStylusUseFinger() {
        // True only when the stored value is exactly 1; a missing key reads as 0, meaning stylus
        // only.
        return (int) SharedPreferenceUtil.getDefaultPreference(requireActivity(), "stylus_use_finger", 0) == 1;
    }

    private void clearPenSelection() {
        selectPenTool(-1);
    }

    /**
     * Keeps the two options mutually exclusive and turns off finger input in the shared view
     * model.
     */
    private void onOnlyStylusSelected(FragmentPenSettingBinding stylusBinding, View v) {
        stylusBinding.ivOnlyStylus.setSelected(true);
        stylusBinding.ivStylusAndFinger.setSelected(false);
        pageMenuViewModel.setCanUseFinger(false);
    }

    /**
     * Mirror of onOnlyStylusSelected: selects the second option and allows finger input.
     */
    private void onStylusAndFingerSelected(FragmentPenSettingBinding stylusBinding, View v) {
        stylusBinding.ivOnlyStylus.setSelected(false);
        stylusBinding.ivStylusAndFinger.setSelected(true);
        pageMenuViewModel.setCanUseFinger(true);
    }

    private void reportStylusClick(int index) {
        // Indices outside 0 to 6, including the clearing value -1, produce no event.
        if (index < 0 || index > 6) return;

        // Each index maps to its own fixed label; the default branch is never reached after the
        // range check.
        String functionType = "";
        switch (index) {
            case 0:
                functionType = "马克笔";
                break;
            case 1:
                functionType = "连接线";
                break;
            case 2:
                functionType = "外框";
                break;
            case 3:
                functionType = "概要";
                break;
            case 4:
                functionType = "涂鸦";
                break;
            case 5:
                functionType = "设置";
                break;
            case 6:
                functionType = "问号";
                break;
        }

        // The current input setting is read from the preference, not from the popup's selection
        // state.
        String settingType = isStylusUseFinger() ? "响应触控笔与手指" : "仅响应触控笔";
        // Raw Map passed as event parameters: a function type and a setting type.
        Map params = new HashMap<>();
        params.put("function_type", functionType);
        params.put("setting_type", settingType);
        BaseStatisticsUtils.reportEventWithParams("stylus_click", params);
    }

    /**
     * Applies white or black icon tints and a matching indicator background; isDark is unboxed, so
     * a null value would throw.
     */
    private void applyIconTheme(Boolean isDark) {
        // 深色模式用白色，浅色模式用黑色
        binding.ivPenColor.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivPenSummary.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivPenBoundary.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivPenGraffiti.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivPenQuestion.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivPenRelationship.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivPenSetting.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        // Indicator backgrounds are switched for all seven indicators, including graffiti, setting
        // and question, which selectPenTool never shows.
        binding.viewSelectPenColor.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.viewSelectPenGraffiti.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.viewSelectPenSetting.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.viewSelectPenQuestion.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.viewSelectPenSummary.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.viewSelectPenBoundary.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.viewSelectPenRelationship.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

    }


}
