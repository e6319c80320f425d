/*
 * Shows the style page's effect options: four rainbow color modes, two line effects, a theme color
 * list and a row that opens the font menu. A tap writes the choice into the active document, then
 * refreshes the selection; all options except the first in each group need a subscription check
 * first. The selection also follows the page theme, bus events and dark-mode changes from the
 * shared view models, all observed on the view lifecycle. rainbowIndex and handWriteIndex mirror
 * the current choice, so tapping the option that is already selected does nothing.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentPageEffectBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

/**
 * @Desc 手绘 & 彩虹
 */
public class PageEffectFragment extends EDBaseFragment implements View.OnClickListener {

    FragmentPageEffectBinding binding;
    /**
     * Index 0 to 3 of the selected rainbow option, kept in step with the document so
     * applyThemeStyle can redraw it and onClick can ignore a tap on the current option.
     */
    private int rainbowIndex;
    /**
     * Index 0 or 1 of the selected line effect, used the same way as rainbowIndex.
     */
    private int handWriteIndex;
    private ThemeColorAdapter colorAdapter;
    ShowMindFileViewModel viewModel;

    PageMenuViewModel pageMenuViewModel;
    /**
     * Starts false and changes only when the view model reports a value while DarkConst says dark
     * mode is on; every color choice below reads it.
     */
    boolean isDarkMode;

    public static PageEffectFragment newInstance() {
        Bundle args = new Bundle();
        PageEffectFragment fragment = new PageEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both view models are scoped to the activity, so this page shares their state with the
     * container and the other style pages; onCreate calls this before onCreateView needs viewModel
     * for the adapter.
     */
    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPageEffectBinding.inflate(inflater, container, false);
        binding.llRainbow1.setOnClickListener(this);
        binding.llRainbow2.setOnClickListener(this);
        binding.llRainbow3.setOnClickListener(this);
        binding.llRainbow4.setOnClickListener(this);
        binding.llHandwrite1.setOnClickListener(this);
        binding.llHandwrite2.setOnClickListener(this);
        binding.clTextFont.setOnClickListener(this);
        binding.tvCurrentFont.setText(AppConfig.getLocalizedString(FontManager.getInstance().getFontNameResId(FontManager.getInstance().getCurrentFontFamily().getName())));

        // One span gives a single-column list; the adapter starts with the full screen width and
        // later takes the menu's display width from a menu event.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1);
        binding.recyclerviewThemeColor.setLayoutManager(gridLayoutManager);
        colorAdapter = new ThemeColorAdapter(viewModel);
        colorAdapter.setContentWidth(DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()));
        binding.recyclerviewThemeColor.setAdapter(colorAdapter);
        // Must run after colorAdapter exists, because the observers registered there call into it.
        initListeners();
        return binding.getRoot();
    }

    /**
     * Any funcId other than 0 maps to the second feature id; onClick passes 0 for the paid rainbow
     * options and 1 for the paid line effect. The result comes straight from SubscriptionUtils,
     * which is handed the activity's fragment manager, and false makes the caller stop.
     */
    public final boolean checkSubscription(int funcId) {
        int id = 0;
        if (funcId == 0) {
            id = 26;
        } else {
            id = 25;
        }

        boolean isPre = SubscriptionUtils.checkFeatureOrShowUpgrade(id, requireActivity().getSupportFragmentManager());
        return isPre;
    }

    /**
     * Recolors titles, option backgrounds, icons and dividers from isDarkMode. The two update
     * calls at the end repaint the option labels and icon tints with selection-aware colors, so
     * their tint replaces the line-effect icon tint set just above.
     */
    public void applyThemeStyle() {
        binding.tvTitleHandwrite.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleRainbow.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        binding.tvTitleThemeColor.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));

        binding.llRainbow1.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.llRainbow2.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.llRainbow3.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.llRainbow4.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);

        binding.llHandwrite1.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.llHandwrite2.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);

        binding.ivRainbow1.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_rainbow1_dark : com.melnoro.mindmaster.R.drawable.vector_rainbow1);
        binding.ivRainbow2.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_rainbow2_dark : com.melnoro.mindmaster.R.drawable.vector_rainbow2);
        binding.ivRainbow3.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_rainbow3_dark : com.melnoro.mindmaster.R.drawable.vector_rainbow3);
        binding.ivRainbow4.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_rainbow4_dark : com.melnoro.mindmaster.R.drawable.vector_rainbow4);

        binding.ivHandwrite1.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
        binding.ivHandwrite2.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));

        binding.viewLineEffect.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        binding.viewLineColor.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        updateRainbowSelection(rainbowIndex);
        updateHandWriteSelection(handWriteIndex);

        // colorAdapter is built in onCreateView, so it is null if this runs before the view
        // exists.
        if (colorAdapter != null) {
            colorAdapter.setDarkMode(isDarkMode);
        }
    }

    @Override
    public void initData() {
       // Line-effect and rainbow changes posted on the bus with Integer payloads update the
       // selection; because they are observed on the view lifecycle, delivery stops once the view
       // is destroyed.
       LiveDataBus.get().with("bus_key_doc_line_effect_change", Integer.class)
                .observe(getViewLifecycleOwner(), this::onHandWriteIndexChanged);

       LiveDataBus.get().with("bus_key_doc_rainbow_change", Integer.class)
                .observe(getViewLifecycleOwner(), this::onRainbowIndexChanged);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        viewModel.getColorRefresh().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                colorAdapter.loadThemeColors();
            }
        });

        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // When the global flag says dark mode is off, the value is ignored, so isDarkMode
                // keeps its old value and no restyle happens.
                if (!DarkConst.isDarkMode()) return;
                isDarkMode = aBoolean;
                applyThemeStyle();
            }
        });

        viewModel.getPageTheme().observe(getViewLifecycleOwner(), new Observer<EDTheme>() {
            @Override
            public void onChanged(EDTheme edTheme) {
                // The document theme drives the selection on load and on theme switches: its
                // rainbow and effect values become the indices, e.g. a theme with rainbow 2
                // selects the third rainbow option.
                rainbowIndex = edTheme.getRainbow();
                handWriteIndex = edTheme.getEffect();
                updateRainbowSelection(rainbowIndex);
                updateHandWriteSelection(handWriteIndex);
            }
        });

        viewModel.getThemeColor().observe(getViewLifecycleOwner(), new Observer<EDThemeColor>() {
            @Override
            public void onChanged(EDThemeColor themeColor) {
                // Theme color ids are one-based while adapter positions are zero-based: id 1
                // selects position 0.
                colorAdapter.updateSelectPosition(themeColor.getId() - 1, true);
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // The font label is refreshed on every menu event, whichever menu it names, so a
                // font picked in the font menu appears here once any menu change arrives.
                binding.tvCurrentFont.setText(AppConfig.getLocalizedString(FontManager.getInstance().getFontNameResId(FontManager.getInstance().getCurrentFontFamily().getName())));
                if (menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_STYLE) return;
                if (colorAdapter == null) return;
                // A zero or negative width leaves the last width in place; the full refresh still
                // runs so the items are laid out again.
                if (menuTypeEvent.getDisplayWidth() > 0) {
                    colorAdapter.setContentWidth(menuTypeEvent.getDisplayWidth());
                }
                colorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onHandWriteIndexChanged(Integer index) {
        updateHandWriteSelection(index);
        handWriteIndex = index;
    }

    private void onRainbowIndexChanged(Integer index) {
        updateRainbowSelection(index);
        this.rainbowIndex = index;
    }

    /**
     * Selects exactly one of the four rows for 0 to 3, and none for any other value. Labels are
     * white in dark mode; otherwise the selected label uses fill_color_00C5A1 and the rest
     * fill_color_333333. For example, index 2 in light mode gives only tvRainbow3 the
     * fill_color_00C5A1 color.
     */
    public final void updateRainbowSelection(int rainbowIndex) {
        this.rainbowIndex = rainbowIndex;
        binding.llRainbow1.setSelected(rainbowIndex == 0);
        binding.llRainbow2.setSelected(rainbowIndex == 1);
        binding.llRainbow3.setSelected(rainbowIndex == 2);
        binding.llRainbow4.setSelected(rainbowIndex == 3);
        binding.tvRainbow1.setTextColor(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : rainbowIndex == 0 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.tvRainbow2.setTextColor(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : rainbowIndex == 1 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.tvRainbow3.setTextColor(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : rainbowIndex == 2 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.tvRainbow4.setTextColor(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : rainbowIndex == 3 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
    }

    /**
     * Same pattern for the two line-effect rows, which also tints their icons: index 1 in light
     * mode gives the second row fill_color_00C5A1 on both label and icon, and the first row
     * fill_color_333333.
     */
    public final void updateHandWriteSelection(int handWriteIndex) {
        this.handWriteIndex = handWriteIndex;
        binding.llHandwrite1.setSelected(handWriteIndex == 0);
        binding.llHandwrite2.setSelected(handWriteIndex == 1);
        binding.tvHandwrite1.setTextColor(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : handWriteIndex == 0 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.tvHandwrite2.setTextColor(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : handWriteIndex == 1 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.ivHandwrite1.setColorFilter(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : handWriteIndex == 0 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.ivHandwrite2.setColorFilter(getResources().getColor(isDarkMode ? R.color.fill_color_ffffff : handWriteIndex == 1 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any stored subscription value above 0 hides the badges on the four paid options, and the
        // default of 0 shows them. Reading the value on each resume keeps the badges in line with
        // what is stored when the user comes back to this page.
        int sub = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        binding.ivRainbow2Vip.setVisibility(sub > 0 ? View.GONE : View.VISIBLE);
        binding.ivRainbow3Vip.setVisibility(sub > 0 ? View.GONE : View.VISIBLE);
        binding.ivRainbow4Vip.setVisibility(sub > 0 ? View.GONE : View.VISIBLE);
        binding.ivHandwrite2Vip.setVisibility(sub > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onFragmentCreated must run here, before onCreateView, because the view setup and its
        // observers use both view models.
        fragmentName = AppConfig.getLocalizedString(R.string.page_str);
        onFragmentCreated();
    }

    @Override
    public void onClick(View v) {
        // Each option branch follows the same steps: skip when there is no active document or the
        // option is already selected, check the subscription for paid options, write the choice to
        // the document, update the selection, then record a style event with the option's label.
        if (v.getId() == binding.llRainbow1.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (rainbowIndex == 0 || document == null) return;
            document.getDocAider().setRainbowColor(0, true);
            updateRainbowSelection(0);
            BoardEventHelper.getInstance().trackStyleEvent("样式", null, "单色", null, null);
        }  else if (v.getId() == binding.llRainbow2.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (rainbowIndex == 1 || document == null) return;
            if (!checkSubscription(0)) {return;}
            document.getDocAider().setRainbowColor(1, true);
            updateRainbowSelection(1);

            BoardEventHelper.getInstance().trackStyleEvent("样式", null, "彩虹色", null, null);
        }  else if (v.getId() == binding.llRainbow3.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (rainbowIndex == 2 || document == null) return;
            if (!checkSubscription(0)) {return;}
            document.getDocAider().setRainbowColor(2, true);
            updateRainbowSelection(2);
            BoardEventHelper.getInstance().trackStyleEvent("样式", null, "对称色", null, null);
        }  else if  (v.getId() == binding.llRainbow4.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (rainbowIndex == 3 || document == null) return;
            if (!checkSubscription(0)) {return;}
            document.getDocAider().setRainbowColor(3, true);
            updateRainbowSelection(3);
            BoardEventHelper.getInstance().trackStyleEvent("样式", null, "交替色", null, null);
        } else if (v.getId() == binding.llHandwrite1.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (handWriteIndex == 0 || document == null) return;
            document.getDocAider().setLineEffect(0);
            updateHandWriteSelection(0);

            BoardEventHelper.getInstance().trackStyleEvent("样式", null, null, "钢笔", null);
        }  else if (v.getId() == binding.llHandwrite2.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (handWriteIndex == 1 || document == null) return;
            if (!checkSubscription(1)) {return;}
            document.getDocAider().setLineEffect(1);
            updateHandWriteSelection(1);

            BoardEventHelper.getInstance().trackStyleEvent("样式", null, null, "手绘", null);
        }  else if (v.getId() == binding.clTextFont.getId()) {
            // The font row does not change the document; it asks the menu view model to open the
            // text font menu.
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_TEXT_FONT);
        }

    }


}
