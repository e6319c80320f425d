/*
 * A menu fragment that shows three color grids (recent, fixed, and a dynamic palette generated
 * from a horizontal picker) and applies the picked color to the chosen target. Picks from any
 * grid, and custom colors posted on the LiveDataBus key "bus_key_custom_color_confirm", all end in
 * applyColorToShape. That method dispatches on shapeType: a value of -1 colors the page
 * background, and other values write to the active EDDocument, to PageMenuViewModel, or to both.
 * shapeType, recentType and contentWidth come from setters called before the view exists (as
 * ColorPopupWindow does) or from menu-index events, and updateTitleAndColors turns them into the
 * title, the recent-color key and the adapter widths. With isSeparation set, the fragment ignores
 * menu events and keeps the type it was given.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.mindmaster.databinding.FragmentColorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.menu.BaseMenuFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;
import com.example.livedata_bus.LiveDataBus;

public class ColorFragment extends BaseMenuFragment implements View.OnClickListener {
    FragmentColorBinding binding;
    /**
     * Width handed to all three adapters in updateTitleAndColors. It comes from setContentWidth or
     * from the display width of each accepted menu event, and a new value only reaches the
     * adapters on the next updateTitleAndColors call.
     */
    int contentWidth;
    RecentColorAdapterV2 recentColorAdapter;
    FixedColorAdapter fixedColorAdapter;

    private OnBackClickListener backClickListener;

    public interface OnBackClickListener {
        void onBackClicked();
    }

    public void setBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    DynamicColorAdapter dynamicColorAdapter;
    private RecentColorAdapterV2.OnClickCustomListener onClickCustomListener;
    /**
     * -1 selects the page-background path in applyColorToShape and hides constraintColor in
     * updateTitleAndColors. Other values pick which target receives the color.
     */
    int shapeType = -1;
    /**
     * Key passed to recentColorAdapter.setRecentType. setShapeType sets it for some types, and
     * updateTitleAndColors overwrites it on every call.
     */
    String recentType = "";
    /**
     * Set for standalone use, such as inside ColorPopupWindow. It makes the menu observer ignore
     * events and lets applyColorToShape run whatever the current menu index is.
     */
    boolean isSeparation = false;

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        // All three adapters are created together in onCreateView, so checking one for null is
        // enough to guard all of them.
        if (recentColorAdapter != null) {
            recentColorAdapter.notifyDataSetChanged();
            fixedColorAdapter.notifyDataSetChanged();
            dynamicColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListeners() {
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // A separated instance keeps the shapeType it was given, so menu navigation must
                // not retarget it.
                if (isSeparation) {
                    return;
                }
                if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_CUSTOM_COLOR) {
                    return;
                }
                // If the shape-color menu sends an event without a shape type, only the recent key
                // is reapplied. Title, width and target stay as they were.
                if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_SHAPE_COLOR && menuTypeEvent.getShapeType() < 0) {
                    recentColorAdapter.setRecentType(recentType);
                    return;
                }
                contentWidth = menuTypeEvent.getDisplayWidth();
                // Once shapeType is the cover type it is never overwritten by events. For example,
                // after setShapeType(SHAPE_COLOR_COVER), an event carrying another type still
                // updates contentWidth but leaves the target as cover.
                if (shapeType != PageMenuViewModel.SHAPE_COLOR_COVER) {
                    shapeType = menuTypeEvent.getShapeType();
                }
                updateTitleAndColors();
            }
        });
        // Recolors the header for the theme and redraws the grids so the swatches rebind. The null
        // check skips the redraw if the adapters do not exist yet.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.tvColor.setTextColor(AppConfig.getColor(
                        aBoolean ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                binding.ivBack.setColorFilter(AppConfig.getColor(
                        aBoolean ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(
                        aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(
                        aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));

                if (recentColorAdapter == null) {
                    return;
                }
                recentColorAdapter.notifyDataSetChanged();
                fixedColorAdapter.notifyDataSetChanged();
                dynamicColorAdapter.notifyDataSetChanged();
            }
        });
        // ColorPopupWindow posts here when a custom color is confirmed. Every observing
        // ColorFragment receives it, and the guard at the top of applyColorToShape decides whether
        // this instance acts on it.
        LiveDataBus.get().with("bus_key_custom_color_confirm", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String bgColor) {
                applyColorToShape(bgColor);
            }
        });
    }


    /**
     * Does nothing without an active document. A null or empty color is passed as 0; otherwise the
     * string is parsed with ColorUtil.
     */
    public final void applyShapeFillColor(String color) {
        EDDocument ed = DocManager.getActiveDocument();
        if (ed != null) {
            ed.getDocAider().setFillColor(TextUtils.isEmpty(color) ? 0 : ColorUtil.parseColorString(color));
        }
    }

    /**
     * 应用设置线条颜色
     */
    public final void applyShapeLineColor(String color) {
        EDDocument ed = DocManager.getActiveDocument();
        if (ed != null) {
            ed.getDocAider().setLineColor(TextUtils.isEmpty(color) ? 0 : ColorUtil.parseColorString(color));
        }
    }

    /**
     * Common end point for every color pick. It writes the color to its target and then marks it
     * as current in the recent grid.
     */
    public final void applyColorToShape(String color) {
        // Returns early unless the fragment is separated or the current menu index is custom
        // color, shape color, cover style or style. In that case nothing is applied and the recent
        // grid is not updated.
        if (!isSeparation && (pageMenuViewModel.getCurrIndex() != PageMenuViewModel.INDEX_CUSTOM_COLOR
                && pageMenuViewModel.getCurrIndex() != PageMenuViewModel.INDEX_SHAPE_COLOR
                && pageMenuViewModel.getCurrIndex() != PageMenuViewModel.INDEX_COVER_STYLE)
                && pageMenuViewModel.getCurrIndex() != PageMenuViewModel.INDEX_STYLE) {
            return;
        }
        // Cases 5 to 8 update both the view model and the active document. Cases 9 to 19 only set
        // view-model values for their observers. A type with no case applies nothing but still
        // updates the recent grid below.
        if (shapeType != -1) {
            switch (shapeType) {
                case 5:
                    // 应用造型背景色
                    pageMenuViewModel.setShapeFill(color);
                    applyBackgroundFillColor(color);
                    break;
                case 6:
                    // 应用造型线条色
                    pageMenuViewModel.setShapeStroke(color);
                    applyLineColor(color);
                    break;
                case 7:
                    // 应用形状背景色
                    pageMenuViewModel.setBranchFillColor(color);
                    applyShapeFillColor(color);
                    break;
                case 8:
                    // 应用形状线条色
                    pageMenuViewModel.setBranchBorderColor(color);
                    applyShapeLineColor(color);
                    break;

                case 9:
                    //应用字体颜色
                    pageMenuViewModel.setTextForeColor(color);
                    break;
                case 10:
                    //应用字体背景颜色
                    pageMenuViewModel.setTextBgColor(color);
                    break;
                case 11:
                    //应用备注颜色
                    pageMenuViewModel.setNoteColor(color);
                    break;
                case 12:
                    //应用latex颜色
                    pageMenuViewModel.setLatexColor(color);
                    break;
                case 13:
                    //应用提纲背景颜色
                    pageMenuViewModel.setOutlineBackgroundColor(color);
                    break;
                case 16:
                    // Types 16 and 17 share one setter, so the event carries the type to let its
                    // receiver tell them apart.
                    pageMenuViewModel.setEditTextColor(new PageMenuViewModel.EditTextColorEvent(16, color));
                    break;
                case 17:
                    pageMenuViewModel.setEditTextColor(new PageMenuViewModel.EditTextColorEvent(17, color));
                    break;
                case 18:
                    //封面颜色
                    pageMenuViewModel.setCoverColor(color);
                    break;
                case 19:
                    pageMenuViewModel.setImageGraffitiColor(color);
                    break;
            }
        } else {
            // 应用页面背景色
            applyPageBackgroundColor(color);
        }
        // Setting the same adapter again makes the RecyclerView drop and rebind its item views.
        // setCurrentColor then records the color that was just applied.
        binding.recyclerRecentColor.setAdapter(recentColorAdapter);
        recentColorAdapter.setCurrentColor(color);
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            // When text fore or back color was opened from somewhere other than the style menu,
            // back closes the whole menu instead of returning to a parent level.
            if ((pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_SHAPE_COLOR) &&
                    ((pageMenuViewModel.getMenuIndex().getValue().getShapeType() == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE ||
                            pageMenuViewModel.getMenuIndex().getValue().getShapeType() == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK)) &&
                    (pageMenuViewModel.getPreviousIndex() != PageMenuViewModel.INDEX_STYLE)) {
                pageMenuViewModel.closeMenu();
                return;
            }
            // Otherwise it goes back one menu level and then tells the listener. ColorPopupWindow
            // uses that listener to dismiss itself.
            pageMenuViewModel.popMenu();
            if (backClickListener != null) {
                backClickListener.onBackClicked();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentColorBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(this);
        // In landscape the color panel stays hidden unless the previous menu was style. In
        // portrait it is shown.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(pageMenuViewModel.getPreviousIndex() != PageMenuViewModel.INDEX_STYLE){
                binding.constraintColor.setVisibility(View.GONE);
            }
        }else {
            binding.constraintColor.setVisibility(View.VISIBLE);
        }

        // Standalone instances show the panel here. updateTitleAndColors, called at the end of
        // this method, applies its own visibility rules afterwards.
        if (isSeparation) {
            binding.constraintColor.setVisibility(View.VISIBLE);
            if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_BACK){
                binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_text_background));
            }
        }


        // The recent grid uses 8 columns; the fixed and dynamic grids below use 9.
        recentColorAdapter = new RecentColorAdapterV2(null);
        recentColorAdapter.setSelectedListener(this::onRecentColorSelected);
        recentColorAdapter.setOnClickCustomListener(this::onCustomColorRequested);
        binding.recyclerRecentColor.setAdapter(recentColorAdapter);
        binding.recyclerRecentColor.setLayoutManager(new GridLayoutManager(requireContext(), 8));
        binding.recyclerRecentColor.setHasFixedSize(true);
        binding.recyclerRecentColor.setNestedScrollingEnabled(false);

        fixedColorAdapter = new FixedColorAdapter(null);
        fixedColorAdapter.setSelectedListener(this::onFixedColorSelected);
        binding.recyclerFixedColor.setAdapter(fixedColorAdapter);
        // 默认设置网格布局，为九列
        binding.recyclerFixedColor.setLayoutManager(new GridLayoutManager(requireContext(), 9));
        binding.recyclerFixedColor.setHasFixedSize(true);
        binding.recyclerFixedColor.setNestedScrollingEnabled(false);

        dynamicColorAdapter = new DynamicColorAdapter();
        dynamicColorAdapter.setSelectListener(this::onDynamicColorSelected);
        binding.recyclerDynamicColor.setAdapter(dynamicColorAdapter);
        // 默认设置网格布局，为九列
        binding.recyclerDynamicColor.setLayoutManager(new GridLayoutManager(requireContext(), 9));
        binding.recyclerDynamicColor.setHasFixedSize(true);
        binding.recyclerDynamicColor.setNestedScrollingEnabled(false);

        binding.pickerBackgroundColor.setOrientation(ColorPickerView2.Orientation.HORIZONTAL);
        // Each picker change regenerates the dynamic palette from the picked color. A color is
        // only applied once a palette swatch is tapped.
        binding.pickerBackgroundColor.setOnColorPickerChangeListener(new ColorPickerView2.OnColorPicker2ChangeListener() {
            @Override
            public void onColorPicked(ColorPickerView2 colorPickerView, int color) {
                dynamicColorAdapter.generatePalette(color);
            }
        });


        // Must come after the adapters are created, because updateTitleAndColors calls all three
        // of them.
        updateTitleAndColors();
        return binding.getRoot();
    }

    /**
     * 应用造型背景色，颜色为空时设为无填充
     */
    public final void applyBackgroundFillColor(String color) {
        // An empty color means "no fill", so the fill style is switched off instead of a color
        // being parsed.
        if (TextUtils.isEmpty(color)) {
            setShapeNoFill(true);
            return;
        }
        EDDocument ed = DocManager.getActiveDocument();
        if (ed != null) {
            ed.getDocAider().setFillColor(ColorUtil.parseColorString(color));
        }
    }

    /**
     * Delegates to applyFillStyle on the active document; does nothing without one.
     */
    public final void setShapeNoFill(boolean noFill) {
        EDDocument ed = DocManager.getActiveDocument();
        if (ed != null) {
            ed.getDocAider().applyFillStyle(noFill);
        }
    }


    public final void applyPageBackgroundColor(String color) {
        // A null or empty color clears the background instead. The page fill is posted so
        // page observers redraw. postValue delivers later on the main thread, and only the last of
        // several quick posts arrives.
        if (TextUtils.isEmpty(color)) {
            clearPageBackgroundColor();
            return;
        }
        EDDocument ed = DocManager.getActiveDocument();
        // With no active page nothing is changed and nothing is posted.
        if (ed == null || ed.getDocAider().getActivePage() == null) {
            return;
        }
        ed.getDocAider().setPageColor(ColorUtil.parseColorString(color));
        showMindFileViewModel.getPageFillFormat().postValue(ed.getDocAider().getActivePage().getFill());
    }

    /**
     * Resets the page format, then posts the page's resulting fill so observers redraw, the same
     * way applyPageBackgroundColor does.
     */
    public final void clearPageBackgroundColor() {
        EDDocument ed = DocManager.getActiveDocument();
        if (ed == null || ed.getDocAider().getActivePage() == null) {
            return;
        }
        ed.getDocAider().clearPageFormat();
        showMindFileViewModel.getPageFillFormat().postValue(ed.getDocAider().getActivePage().getFill());
    }

    /**
     * This path does not call setCurrentColor first, because applyColorToShape does that at its
     * end once its guard passes.
     */
    private void onRecentColorSelected(String color) {
        applyColorToShape(color);
    }

    private void onFixedColorSelected(String color) {
        // Marking the color before applying it means the swatch is recorded even when
        // applyColorToShape returns early at its guard.
        recentColorAdapter.setCurrentColor(color);
        applyColorToShape(color);
    }

    private void onDynamicColorSelected(String color) {
        recentColorAdapter.setCurrentColor(color);
        applyColorToShape(color);
    }

    /**
     * A set listener takes over the custom-color request, as ColorPopupWindow does. Otherwise the
     * custom-color menu is pushed with the current shapeType so the result goes to the same
     * target.
     */
    private void onCustomColorRequested() {
        if (onClickCustomListener != null) {
            onClickCustomListener.onCustomClick();
        } else {
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_CUSTOM_COLOR, shapeType);
        }
    }

    public void setOnClickCustomListener(RecentColorAdapterV2.OnClickCustomListener onClickCustomListener) {
        this.onClickCustomListener = onClickCustomListener;
    }

    /**
     * Must be set before onCreateView, which reads the flag when building the view.
     */
    public void setSeparation(boolean separation) {
        isSeparation = separation;
    }

    /**
     * Types not listed here keep the previous recentType. updateTitleAndColors assigns it again
     * anyway whenever it runs.
     */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        if (shapeType == PageMenuViewModel.SHAPE_COLOR_LATEX) {
            recentType = "doc_recent_latex_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_NOTE) {
            recentType = "doc_recent_note_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_COVER) {
            recentType = "doc_recent_cover_color_v3";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_FORE
                || shapeType == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE) {
            recentType = "doc_recent_text_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_BACK
                || shapeType == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK) {
            recentType = "doc_recent_text_bg_color";
        }
    }

    /**
     * 应用设置线条颜色
     */
    public final void applyLineColor(String color) {
        // An empty color clears the line style instead of parsing a color.
        if (TextUtils.isEmpty(color)) {
            clearLineColor();
            return;
        }
        EDDocument ed = DocManager.getActiveDocument();
        if (ed != null) {
            ed.getDocAider().setLineColor(ColorUtil.parseColorString(color));
        }
    }

    /**
     * 清除线条颜色
     */
    public final void clearLineColor() {
        // Delegates to the document's clearFillStyle; does nothing without an active document.
        EDDocument ed = DocManager.getActiveDocument();
        if (ed != null) {
            ed.getDocAider().clearFillStyle();
        }
    }

    /**
     * 根据当前形状类型或菜单索引，更新标题和相关UI组件
     */
    public void updateTitleAndColors() {
        // Example: with shapeType -1 the panel is hidden and the else branch below picks the page
        // key without changing the title text. Needs binding and adapters from onCreateView.
        binding.constraintColor.setVisibility(shapeType <= -1 || shapeType == PageMenuViewModel.SHAPE_COLOR_COVER ? View.GONE : View.VISIBLE);
        // The landscape rule wins over the shape-type rule above.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pageMenuViewModel.getPreviousIndex() != PageMenuViewModel.INDEX_STYLE) {
                binding.constraintColor.setVisibility(View.GONE);
            }
        }
        // 根据形状类型设置标题和相关UI组件
        if (shapeType == PageMenuViewModel.SHAPE_COLOR_RECT) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_fill_color));
            recentType = "doc_recent_shape_bg_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_COVER) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.tip_cover_color));
            recentType = "doc_recent_cover_color_v3";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_BORDER) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_line_color));
            recentType = "doc_recent_shape_line_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_BRANCH_FILL) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_fill_color));
            recentType = "doc_recent_shape_bg_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_BRANCH_BORDER) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_line_color));
            recentType = "doc_recent_shape_line_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_FORE
                || shapeType == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_text_color));
            recentType = "doc_recent_text_color";
        } else if (shapeType == PageMenuViewModel.SHAPE_COLOR_TEXT_BACK
                || shapeType == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK
                || shapeType == PageMenuViewModel.SHAPE_COLOR_OUTLINE_BG) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_text_background));
            recentType = "doc_recent_text_bg_color";
        } else {
            recentType = "doc_recent_page_bg_color";
        }
        // 设置适配器的内容宽度
        recentColorAdapter.setContentWidth(contentWidth);
        fixedColorAdapter.setContentWidth(contentWidth);
        dynamicColorAdapter.setContentWidth(contentWidth);
        recentColorAdapter.setRecentType(recentType);
        // 通知适配器数据变化
        fixedColorAdapter.notifyDataSetChanged();
        dynamicColorAdapter.notifyDataSetChanged();
    }
}
