/*
 * Shows a tablet side panel for the active topic's branch settings: fill and stroke color
 * swatches, connector and line-style icons, a numbering icon and a line-width bar. Tapping a row
 * opens a sub-menu. Two activity-scoped view models carry the shared state. Changes to the active
 * shape, the page index or the layout bus lead to refreshColorsAndMenus, which reads colors and
 * formats from the document model. It sets the swatches directly and pushes drawable ids into
 * PageMenuViewModel, whose LiveData observers then set the icons. onCreate must obtain the view
 * models before onCreateView registers the observers that use them.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDBranchFormat;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.mindmaster.databinding.FragmentTopicBranchBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the six setting rows in onCreateView.
 */
public class TopicBranchFragment extends EDBaseFragment implements View.OnClickListener{

    /**
     * Set in onCreateView; every method that touches a view needs it set first.
     */
    FragmentTopicBranchBinding binding;
    /**
     * Activity-scoped, so it is shared with the other fragments of the same activity; it supplies
     * the active shape, page index and dark-mode changes.
     */
    ShowMindFileViewModel showMindFileViewModel;
    /**
     * Activity-scoped menu state: receives icon resource ids and color strings and takes pushMenu
     * or tryOpenMenu requests.
     */
    PageMenuViewModel pageMenuViewModel;

    /**
     * Changed only by the dark-mode observer, and only when DarkConst allows dark mode;
     * applyThemeColors reads it.
     */
    boolean isDarkMode;

    /**
     * Static entry point used by the active-shape and page-index observers; it forwards to
     * refreshColorsAndMenus.
     */
    public static void refreshColorsForItem(TopicBranchFragment fragment, EDItem item) {
        fragment.refreshColorsAndMenus(item);
    }

    /**
     * Handler for the layout-change bus. The Integer payload is not used: the active item is
     * reread from the active document, and the panel refreshes only when the document has pages
     * and the item gives non-null text.
     */
    private void onLayoutChanged(Integer integer) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null && !doc.getPageList().isEmpty()) {
            EDItem item = DocManager.getActiveDocument().getDocAider().getActiveItem();
            if (item != null && item.getOrCreateText() != null) {
                refreshColorsAndMenus(item);
            }
        }
    }

    /**
     * Builds the fragment with an empty argument bundle; no arguments are read back.
     */
    public static TopicBranchFragment newInstance(){
        Bundle bundle = new Bundle();
        TopicBranchFragment fragment = new TopicBranchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switches text colors, row backgrounds, icon tints and divider colors between the dark and
     * light resource pairs according to isDarkMode. It needs binding and so must run after
     * onCreateView.
     */
    public void applyThemeColors() {
        binding.tvTitleFillColor.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleConnectorColor.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleConnector.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleBranchStyle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleTextNumber.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleLineWidth.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.ivLineWidth.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));

        binding.llShapeConnector.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.llShapeBranchStyle.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.llShapeNumber.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        
        binding.ivShapeBranchStyle.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_f4f7fc: R.color.fill_color_333333));
        binding.ivShapeNumber.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_f4f7fc: R.color.fill_color_333333));
        binding.ivEnterConnector.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_eef0f2: R.color.fill_color_333333));
        binding.ivEnterBranchStyle.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_eef0f2: R.color.fill_color_333333));
        binding.ivEnterShapeNumber.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_eef0f2: R.color.fill_color_333333));
        binding.ivEnterStrokeColor.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_eef0f2: R.color.fill_color_333333));
        binding.ivEnterFillColor.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_eef0f2: R.color.fill_color_333333));
        binding.ivEnterLineWidth.setColorFilter(AppConfig.getColor(isDarkMode? R.color.fill_color_eef0f2: R.color.fill_color_333333));

        binding.viewLine0.setBackgroundColor(AppConfig.getColor(isDarkMode? R.color.fill_color_14ffffff: R.color.fill_color_f0f0f0));
        binding.viewLine1.setBackgroundColor(AppConfig.getColor(isDarkMode? R.color.fill_color_14ffffff: R.color.fill_color_f0f0f0));
        binding.viewLine3.setBackgroundColor( AppConfig.getColor(isDarkMode? R.color.fill_color_14ffffff: R.color.fill_color_f0f0f0));
        binding.viewLine4.setBackgroundColor(AppConfig.getColor(isDarkMode? R.color.fill_color_14ffffff: R.color.fill_color_f0f0f0));
        binding.viewLineWidth.setBackgroundColor(AppConfig.getColor(isDarkMode? R.color.fill_color_14ffffff: R.color.fill_color_f0f0f0));

    }

    /**
     * Finds the fill color in a fixed order. If the branch format has style flag 64 set, its own
     * fill color is used. Otherwise the inherited format is used, if one exists. A main idea with
     * no inherited format takes the first fill color of its first sub-shape, or its own if that
     * sub-shape or its fill is missing. Any other shape takes the first fill color of
     * createTopicFormat(). Any exception yields a new EDColor instead of propagating.
     */
    public final EDColor resolveFillColor(EDMMShape shape) {
        EDColor topicColor = null;
        try {
            if (shape.getBranchFormat().hasStyleFlag(64)) {
                topicColor = shape.getBranchFormat().getFillColor();
            } else {
                EDBranchFormat branch = shape.findInheritedFormat();
                if (branch != null) {
                    topicColor = branch.getFillColor();
                } else if (shape.isMainIdea()) {
                    EDOpeObject subShape = shape.getFirstSubMMShape(false);
                    if (subShape == null || subShape.getFormat() == null || subShape.getFormat().getFill() == null) {
                        topicColor = shape.getFormat().getFill().getFirstColor();
                    } else {
                        topicColor = subShape.getFormat().getFill().getFirstColor();
                    }
                } else {
                    topicColor = shape.createTopicFormat().getFill().getFirstColor();
                }
            }
        } catch (Exception ex) {
            topicColor = new EDColor();
        }
        return topicColor;
    }

    /**
     * Like resolveFillColor, but keyed on style flag 32 and the branch line color, with no
     * exception handling. For a main idea with a sub-shape, it reads the sub-shape's connector to
     * its parent and returns null if there is none. The caller maps null to white.
     */
    public final EDColor resolveStrokeColor(EDMMShape shape) {
        EDColor strokeColor = null;
        if (shape.getBranchFormat().hasStyleFlag(32)) {
            strokeColor = shape.getBranchFormat().getColor();
        } else {
            EDBranchFormat bf = shape.findInheritedBranchFormat();
            if (bf != null) {
                strokeColor = bf.getColor();
            } else if (shape.isMainIdea()) {
                EDShape sub = shape.getFirstSubMMShape(false);
                if (sub != null) {
                    EDOpeObject toSuper = sub.getToSuperConnector();
                    strokeColor = (toSuper != null) ? toSuper.getFormat().getLine().getStroke().getFirstColor() : null;
                } else {
                    strokeColor = shape.getFormat().getLine().getStroke().getFirstColor();
                }
            } else {
                strokeColor = shape.getConnectorFormat().getLine().getStroke().getFirstColor();
            }
        }
        return strokeColor;
    }

    /**
     * Sets the swatch to the color and its backing card to ColorUtil.darken of it, which gives the
     * two-tone swatch.
     */
    public final void applyFillColor(int colorInt) {
        binding.cardviewFillColor.setCardBackgroundColor(colorInt);
        binding.cardviewFillColorBg.setCardBackgroundColor(ColorUtil.darken(colorInt));
    }

    /**
     * Same two-tone treatment as applyFillColor, for the stroke swatch.
     */
    public final void applyStrokeColor(int colorInt) {
        binding.cardviewStrokeColor.setCardBackgroundColor(colorInt);
        binding.cardviewStrokeColorBg.setCardBackgroundColor(ColorUtil.darken(colorInt));
    }

    /**
     * Chooses the shape from a single shape, then from a multi-selection's primary shape, then
     * from the page's main idea. It maps the document's shape status to a connector icon id and
     * pushes it to pageMenuViewModel. It returns early with no active document or page.
     */
    public final void updateConnectorMenu(EDItem item) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider().getActivePage() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        EDMMShape shape = null;
        if (item != null && item.asMMShape() != null) {
            shape = item.asMMShape();
        } else if (item != null && item.asMultiSel() != null) {
            shape = item.asMultiSel().getPrimaryShape();
        } else {
            shape = page.getMainIdea();
        }
        if (shape == null) return;

        // Fold the connector style index onto the icon list
        int index = doc.getDocAider().getShapeStatus(shape);
        // Status 11 maps to 7 before the subtraction, and anything above 11 drops by 12. For
        // example, 14 becomes 2 and 12 becomes 0, while 23 becomes 11 and is not folded again.
        if (index == 11) index = 7;
        if (index > 11) index = index - 12;

        List<Object> imgRes = new ArrayList<>();
        LayoutMode layoutMode2 = shape.getLayout2();
        // Bracket layouts get six summary icons regardless of theme. Here a folded index of 6 to
        // 10 is out of range and falls back to icon 0.
        if (layoutMode2 == LayoutMode.OLyt_BracketLeft || layoutMode2 == LayoutMode.OLyt_BracketRight) {
            imgRes.add(R.drawable.summary5);
            imgRes.add(R.drawable.summary6);
            imgRes.add(R.drawable.summary7);
            imgRes.add(R.drawable.summary8);
            imgRes.add(R.drawable.summary9);
            imgRes.add(R.drawable.summary10);
        } else {
            // Reads the global DarkConst state, not the isDarkMode field, so the icon set can
            // differ from the theme applied by applyThemeColors.
            if (DarkConst.isDarkMode()) {
                imgRes.add(R.drawable.vector_connector_line_dark);
                imgRes.add(R.drawable.vector_connector_arc_dark);
                imgRes.add(R.drawable.vector_connector_curve_dark);
                imgRes.add(R.drawable.vector_connector_elbow_dark);
                imgRes.add(R.drawable.vector_connector_roundelbow_dark);
                imgRes.add(R.drawable.vector_connector_sidearc_dark);
                imgRes.add(R.drawable.vector_connector_slash_dark);
                imgRes.add(R.drawable.vector_connector_slashround_dark);
                imgRes.add(R.drawable.vector_connector_arrow_dark);
                imgRes.add(R.drawable.vector_connector_arrowarc_dark);
                imgRes.add(R.drawable.vector_connector_curve_convex_dark);
            } else {
                imgRes.add(R.drawable.vector_connector_line);
                imgRes.add(R.drawable.vector_connector_arc);
                imgRes.add(R.drawable.vector_connector_curve);
                imgRes.add(R.drawable.vector_connector_elbow);
                imgRes.add(R.drawable.vector_connector_roundelbow);
                imgRes.add(R.drawable.vector_connector_sidearc);
                imgRes.add(R.drawable.vector_connector_slash);
                imgRes.add(R.drawable.vector_connector_slashround);
                imgRes.add(R.drawable.vector_connector_arrow);
                imgRes.add(R.drawable.vector_connector_arrowarc);
                imgRes.add(R.drawable.vector_connector_curve_convex);
            }
        }

        // Any index that is negative or past the list end falls back to the first icon. With the
        // eleven-icon list, index 11 (status 23) shows the line icon.
        int pos = (index >= 0 && index < imgRes.size()) ? index : 0;
        pageMenuViewModel.setShapeConnector((int) imgRes.get(pos));
    }

    @Override
    public void initData() {
        // The subscription is tied to the view lifecycle, so bus events after onDestroyView do not
        // reach the released binding.
        LiveDataBus.getInstance().getChannel("bus_key_layout_change", Integer.class).subscribe(getViewLifecycleOwner(), this::onLayoutChanged);
    }

    /**
     * Static entry point used by the lineWidth observer.
     */
    public static void refreshLineWidthForItem(TopicBranchFragment fragment, EDItem item) {
        fragment.updateLineWidthView(item);
    }

    /**
     * Full refresh of the panel for one item. A multi-selection is replaced by its primary item
     * first, so the three menu updates below also see the primary item, not the selection. Without
     * a shape it falls back to the page's main idea and stops if there is none.
     */
    public final void refreshColorsAndMenus(EDItem item) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider().getActivePage() == null) return;

        if (item != null && item.asMultiSel() != null) {
            item = item.asMultiSel().findPrimaryItem();
        }

        EDPage page = doc.getDocAider().getActivePage();
        EDMMShape targetShape = null;
        if (item != null && item.asMMShape() != null) {
            targetShape = item.asMMShape();
        } else {
            targetShape = page.getMainIdea();
        }
        if (targetShape == null) return;

        EDColor fillColor = resolveFillColor(targetShape);
        // A null resolved color shows as white rather than leaving the previous swatch color.
        int fillColorInt = (fillColor != null) ? fillColor.getColorValue() : Color.WHITE;
        applyFillColor(fillColorInt);

        EDColor strokeColor = resolveStrokeColor(targetShape);
        int strokeColorInt = (strokeColor != null) ? strokeColor.getColorValue() : Color.WHITE;
        applyStrokeColor(strokeColorInt);

        // These run after the color swatches. Each rechecks the document and picks its shape again
        // from the item passed in.
        updateConnectorMenu(item);
        updateLineStyleMenu(item);
        updateLineWidthView(item);
    }

    /**
     * Chooses the branch-style icon from the shape's branch thickness. The thickness is matched
     * against six preset widths, and the position of the match picks one of the six line_style
     * drawables.
     */
    public final void updateLineStyleMenu(EDItem item) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider().getActivePage() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        EDShape shape = null;
        if (item != null && item.asMMShape() != null) {
            shape = item.asMMShape();
        } else {
            shape = page.getMainIdea();
        }
        if (shape == null) return;

        float currentWidth = shape.getBranchFormat().getThickness();

        float[] standardWidths = {0f, 1f, 3f, 5f, 7f, 10f};
        int matchIndex = -1;

        // Preset whose width matches the current thickness
        for (int i = 0; i < standardWidths.length; i++) {
            // The 0.01 tolerance absorbs float rounding. A thickness of 3.0 or 3.005 matches index
            // 2, giving line_style3. A thickness of 2.5 matches nothing.
            if (Math.abs(standardWidths[i] - currentWidth) <= 0.01f) {
                matchIndex = i;
                break;
            }
        }

        List<Object> lineStyleList = new ArrayList<>();
        lineStyleList.add(R.drawable.line_style1);
        lineStyleList.add(R.drawable.line_style2);
        lineStyleList.add(R.drawable.line_style3);
        lineStyleList.add(R.drawable.line_style4);
        lineStyleList.add(R.drawable.line_style5);
        lineStyleList.add(R.drawable.line_style6);

        // With no preset match, the first style icon is shown.
        int imageIndex = matchIndex > -1 ? matchIndex : 0;
        int lineStyleRes = (int) lineStyleList.get(imageIndex);

        pageMenuViewModel.setShapeBranchStyle(lineStyleRes);
    }

    @Override
    public void initListeners() {
        // Each observer is tied to the view lifecycle. Most only copy a LiveData value onto the
        // binding, so the icons follow whatever the update methods push.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                refreshColorsForItem(TopicBranchFragment.this, item);
            }
        });
        // When DarkConst forbids dark mode, the value is ignored and isDarkMode keeps its previous
        // value.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!DarkConst.getCanDarkMode()) {
                    return;
                }
                isDarkMode = aBoolean;
                applyThemeColors();
            }
        });
        // The color string is parsed first. An empty string, or a parsed color with zero alpha,
        // shows as white, so a fully transparent border still gets a visible swatch.
        pageMenuViewModel.getBranchBorderColor().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                int colorInt = ColorUtil.parseColorString(s);
                if (TextUtils.isEmpty(s) || Color.alpha(colorInt) <= 0) {
                    colorInt = Color.WHITE;
                }
                binding.cardviewStrokeColor.setCardBackgroundColor(colorInt);
                binding.cardviewStrokeColorBg.setCardBackgroundColor(ColorUtil.darken(colorInt));
            }
        });
        // Same parsing and white fallback as the border observer, applied to the fill swatch.
        pageMenuViewModel.getBranchFillColor().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                int colorInt = ColorUtil.parseColorString(s);
                if (TextUtils.isEmpty(s) || Color.alpha(colorInt) <= 0) {
                    colorInt = Color.WHITE;
                }
                binding.cardviewFillColor.setCardBackgroundColor(colorInt);
                binding.cardviewFillColorBg.setCardBackgroundColor(ColorUtil.darken(colorInt));
            }
        });

        pageMenuViewModel.getShapeConnector().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.ivShapeConnector.setImageResource(integer);
            }
        });

        pageMenuViewModel.getShapeBranchStyle().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.ivShapeBranchStyle.setImageResource(integer);
            }
        });

        // A value of 0 hides the numbering icon instead of passing 0 as a resource id. Any other
        // value is shown as a drawable id.
        pageMenuViewModel.getShapeNumber().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer.intValue() == 0) {
                    binding.ivShapeNumber.setVisibility(View.GONE);
                } else {
                    binding.ivShapeNumber.setVisibility(View.VISIBLE);
                    binding.ivShapeNumber.setImageResource(integer);
                }
            }
        });

        // On a page switch, refreshes from the document's active item, using the same guards as
        // onLayoutChanged.
        showMindFileViewModel.getActivePageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                EDDocument doc = DocManager.getActiveDocument();
                if (doc != null && !doc.getPageList().isEmpty()) {
                    EDItem item = DocManager.getActiveDocument().getDocAider().getActiveItem();
                    if (item != null && item.getOrCreateText() != null) {
                        refreshColorsForItem(TopicBranchFragment.this, item);
                    }
                }
            }
        });

        // The lineWidth LiveData carries an item rather than a number; only the width bar is
        // redrawn for it.
        pageMenuViewModel.lineWidth.observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                refreshLineWidthForItem(TopicBranchFragment.this, item);
            }
        });

    }

    /**
     * Sizes the preview bar to the branch width. Unlike the other update methods, it resolves the
     * item with asShape() and reads getWidth() rather than getThickness(). The width goes through
     * DensityUtil.dpToPx with the fragment's context, so this must run while the fragment is
     * attached.
     */
    public final void updateLineWidthView(EDItem item) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider().getActivePage() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        EDShape shape = null;
        if (item != null && item.asShape() != null) {
            shape = item.asShape();
        } else {
            shape = page.getMainIdea();
        }
        if (shape == null) return;

        float width = shape.getBranchFormat().getWidth();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.ivLineWidth.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DensityUtil.dpToPx(requireContext(), width);
        }
        binding.ivLineWidth.setLayoutParams(layoutParams);
    }

    /**
     * Called from onCreate, before onCreateView and initListeners, which use both view models.
     */
    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    /**
     * Each row opens its own sub-menu by pushing a menu index plus a sub-type to
     * pageMenuViewModel. The line-width row instead calls tryOpenMenu with the line-width index
     * alone. Clicks from any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == binding.constraintFillColor.getId()){
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_BRANCH_FILL);
        }else if(view.getId() == binding.constraintStrokeColor.getId()){
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_BRANCH_BORDER);
        }else if(view.getId() == binding.constraintConnector.getId()){
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_CONN, PageMenuViewModel.SHAPE_LINE);
        }else if(view.getId() == binding.constraintBranchStyle.getId()){
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_LINE_HEAD, PageMenuViewModel.SHAPE_LINE_START);
        }else if(view.getId() == binding.constraintShapeNumber.getId()){
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_NUMBER, PageMenuViewModel.SHAPE_NUMBER);
        }else if(view.getId() == binding.constraintLineWidth.getId()){
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH);
        }
    }

    /**
     * Sets the inherited fragmentName from a localized string, then obtains the view models.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(R.string.page_str);
        onFragmentCreated();
    }

    /**
     * Inflates without attaching to the container and wires the six rows to onClick. initListeners
     * has to follow the inflate, because its observers write to binding as soon as they receive a
     * value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTopicBranchBinding.inflate(inflater, container, false);
        binding.constraintFillColor.setOnClickListener(this);
        binding.constraintStrokeColor.setOnClickListener(this);
        binding.constraintConnector.setOnClickListener(this);
        binding.constraintBranchStyle.setOnClickListener(this);
        binding.constraintShapeNumber.setOnClickListener(this);
        binding.constraintLineWidth.setOnClickListener(this);
        initListeners();
        return binding.getRoot();
    }
}
