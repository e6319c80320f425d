/*
 * Builds the panel that collapses and expands levels of the active mind map, with a range switch
 * that chooses between all topics and the current selection. onCreateView picks one of two content
 * layouts from Device.getInstance().isGlobalPackage(), binds only that one and wires its tap
 * targets. Every other method branches on the same flag, so only the matching content binding is
 * ever used and the other stays null. The isRangeCurrent flag is the shared state: the range
 * clicks and refreshCurrentItem set it, updateCheckIcons mirrors it into the two check icons, and
 * each action passes it to EDToggleDrill or to the view model's toScrollCenter. Selection changes
 * from the activity-scoped ShowMindFileViewModel feed refreshCurrentItem, and the close button
 * asks PageMenuViewModel to close the menu.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.mindmaster.databinding.FragmentToggleLevelBinding;
import com.melnoro.mindmaster.databinding.LayoutToggleContentCnBinding;
import com.melnoro.mindmaster.databinding.LayoutToggleContentEnBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;

public class ToggleLevelFragment extends EDBaseFragment {

    /**
     * Root binding. In onCreateView its viewstubToggler is replaced by one of the two content
     * layouts.
     */
    FragmentToggleLevelBinding binding;
    /**
     * Set only when isGlobalPackage() is true and null otherwise, so every access must sit behind
     * the same check.
     */
    LayoutToggleContentEnBinding layoutToggleContentEnBinding;
    /**
     * Set only when isGlobalPackage() is false and null otherwise, so every access needs the same
     * guard as the English binding.
     */
    LayoutToggleContentCnBinding layoutToggleContentCnBinding;
    /**
     * Taken from the activity's ViewModelProvider, so the instance is shared with other fragments
     * of that activity. initListeners observes it, and the centre action posts to it.
     */
    protected ShowMindFileViewModel viewModel;
    /**
     * True means actions apply to the current selection, and false means all topics. It can only
     * become true while a shape is selected: refreshCurrentItem forces it false otherwise, and the
     * current-range click refuses when its target is disabled.
     */
    boolean isRangeCurrent;
    /**
     * Activity-scoped like viewModel and used only to close the menu.
     */
    private PageMenuViewModel pageMenuViewModel;

    /**
     * 闭合/展开所选项
     */
    private void onToggleOneEn(View view) {
        // Passes the range flag through unchanged, and EDToggleDrill decides what to do with it.
        // Every action handler repeats the popup dismissal that follows, so bubble menus close
        // once an action runs.
        EDToggleDrill.drillDeepestLevel(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * Same body as the English handler. There are two handlers because each layout binds its own.
     */
    private void onToggleOneCn(View view) {
        EDToggleDrill.drillDeepestLevel(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * 展开所选项
     */
    private void onExpandOneEn(View view) {
        // Calls undrillDeepestLevel with the same range flag that the toggle-one handlers pass to
        // drillDeepestLevel.
        EDToggleDrill.undrillDeepestLevel(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    private void onExpandOneCn(View view) {
        EDToggleDrill.undrillDeepestLevel(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * 展开/闭合所有主题
     */
    private void onToggleAllEn(View view) {
        // Calls toggleDrillOn here, while the expand-all handlers call toggleDrillOff; both pass
        // the current range.
        EDToggleDrill.toggleDrillOn(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    private void onToggleAllCn(View view) {
        EDToggleDrill.toggleDrillOn(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * 定位至中心主题
     */
    private void onToCenterEn(View view) {
        // Uses postValue rather than a direct call, so whatever observes toScrollCenter performs
        // the scroll, possibly on a later main-thread pass. The posted value is the range flag
        // itself.
        viewModel.toScrollCenter.postValue(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    private void onToCenterCn(View view) {
        viewModel.toScrollCenter.postValue(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * 展开所有主题
     */
    private void onExpandAllEn(View view) {
        // Counterpart of the toggle-all handlers: calls toggleDrillOff with the same range flag.
        EDToggleDrill.toggleDrillOff(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    private void onExpandAllCn(View view) {
        EDToggleDrill.toggleDrillOff(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * 逐级展开所选项
     */
    private void onExpandOneByOneEn(View view) {
        // Calls drillOutSelection with the current range, then closes popups like every other
        // action.
        EDToggleDrill.drillOutSelection(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    private void onExpandOneByOneCn(View view) {
        EDToggleDrill.drillOutSelection(isRangeCurrent);
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * 关闭展开/闭合页面
     */
    private void onCloseClick(View view) {
        // Hands closing to the shared PageMenuViewModel; this fragment does not remove itself.
        pageMenuViewModel.closeMenu();
    }

    /**
     * Range click for All in the Chinese layout. It returns early when All is already chosen, so
     * repeated taps neither redraw the icons nor dismiss popups.
     */
    private void onClickAllCn(View view) {
        if (!isRangeCurrent) {
            return;
        }
        // Clearing the flag and then refreshing leaves ivCheckAll checked and ivCheckCurrent
        // unchecked.
        isRangeCurrent = false;
        updateCheckIcons();
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * Range click for Current. It is ignored when Current is already chosen, or when
     * refreshCurrentItem disabled viewClickCurrent because no shape is selected, so the flag
     * cannot point at a missing selection.
     */
    private void onClickCurrentCn(View view) {
        if (isRangeCurrent) {
            return;
        }

        if (!layoutToggleContentCnBinding.viewClickCurrent.isEnabled()) {
            return;
        }

        isRangeCurrent = true;
        updateCheckIcons();
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * English counterpart of onClickAllCn. It reaches the English binding's icons through
     * updateCheckIcons.
     */
    private void onClickAllEn(View view) {
        if (!isRangeCurrent) {
            return;
        }
        isRangeCurrent = false;
        updateCheckIcons();
        BubbleMenuManager.getInstance().dismissPopups();
    }

    /**
     * English counterpart of onClickCurrentCn. The enabled check reads the English binding, which
     * is the one that exists whenever this handler is wired.
     */
    private void onClickCurrentEn(View view) {
        if (isRangeCurrent) {
            return;
        }

        if (!layoutToggleContentEnBinding.viewClickCurrent.isEnabled()) {
            return;
        }

        isRangeCurrent = true;
        updateCheckIcons();
        BubbleMenuManager.getInstance().dismissPopups();
    }


    /**
     * 刷新当前所选主题
     */
    public final void refreshCurrentItem(@Nullable EDItem _item) {
        // Copies the parameter into a local so the null case can fall back without touching it.
        // Example: called with null from onCreateView, it reads the active document's selection;
        // if no document is open, it returns with isRangeCurrent and all views unchanged.
        EDItem item = _item;

        if (item == null) {
            // 初始化默认状态
            EDDocument doc = DocManager.getActiveDocument();

            if (doc == null) {
                return;
            }
            // getActiveObj() may itself return null, and the next check treats that like an item
            // that is not a shape.
            item = doc.getDocAider().getActivePage().getSelectTool().getActiveObj();
        }


        // Only an item whose asMMShape() is non-null counts as a selection. A selected shape
        // always resets the range to Current, even if the user had picked All. Otherwise the
        // Current option is greyed and disabled, and the range is forced to All.
        if (item != null && item.asMMShape() != null) {
            isRangeCurrent = true;
            if (Device.getInstance().isGlobalPackage()) {
                // The text colour follows DarkConst.isDarkMode() here, while initListeners uses
                // the LiveData value. Both choose from the same pair of enabled colours.
                layoutToggleContentEnBinding.tvCheckCurrent.setTextColor(getConfigValue(
                        DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333
                ));
                // Enabling viewClickCurrent lets onClickCurrentEn accept taps, and the dark-mode
                // observer reads the same state to pick the label colour.
                layoutToggleContentEnBinding.ivCheckCurrent.setEnabled(true);
                layoutToggleContentEnBinding.viewClickCurrent.setEnabled(true);
            } else {
                layoutToggleContentCnBinding.tvCheckCurrent.setTextColor(getConfigValue(
                        DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333
                ));
                layoutToggleContentCnBinding.ivCheckCurrent.setEnabled(true);
                layoutToggleContentCnBinding.viewClickCurrent.setEnabled(true);
            }

        } else {
            isRangeCurrent = false;
            if (Device.getInstance().isGlobalPackage()) {
                layoutToggleContentEnBinding.tvCheckCurrent.setTextColor(getConfigValue(
                        DarkConst.isDarkMode() ? R.color.fill_color_888888 : R.color.fill_color_cccccc
                ));
                layoutToggleContentEnBinding.ivCheckCurrent.setEnabled(false);
                layoutToggleContentEnBinding.viewClickCurrent.setEnabled(false);
            } else {
                layoutToggleContentCnBinding.tvCheckCurrent.setTextColor(getConfigValue(
                        DarkConst.isDarkMode() ? R.color.fill_color_888888 : R.color.fill_color_cccccc
                ));
                layoutToggleContentCnBinding.ivCheckCurrent.setEnabled(false);
                layoutToggleContentCnBinding.viewClickCurrent.setEnabled(false);
            }
        }
        // Runs on every path that gets past the early return, so the icons match the flag just
        // set.
        updateCheckIcons();
    }


    /**
     * 刷新 Checked 按钮状态
     */
    public final void updateCheckIcons() {
        // Only one icon ends up checked, because the two calls pass the flag and its negation. The
        // two trailing arguments are identical for both icons.
        if (Device.getInstance().isGlobalPackage()) {
            layoutToggleContentEnBinding.ivCheckAll.setChecked(!isRangeCurrent, true, false);
            layoutToggleContentEnBinding.ivCheckCurrent.setChecked(isRangeCurrent, true, false);
        } else {
            layoutToggleContentCnBinding.ivCheckAll.setChecked(!isRangeCurrent, true, false);
            layoutToggleContentCnBinding.ivCheckCurrent.setChecked(isRangeCurrent, true, false);
        }
    }

    /**
     * Both observers are bound to getViewLifecycleOwner(), so they stop with the view. They must
     * be registered only after onCreateView has created the bindings their callbacks touch.
     */
    @Override
    public void initListeners() {

        // 监听黑暗模式，切换对应的颜色和背景
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), isDarkMode -> {
            // Restyles the frame and the chosen content layout each time the dark-mode value
            // changes. The separator line uses literal ARGB colours instead of resources.
            binding.ivClose.setColorFilter(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.viewLine.setBackgroundColor(isDarkMode ? 0xFF38393A : 0x19000000);
            binding.tvToggleTitle.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            if (Device.getInstance().isGlobalPackage()) {
                layoutToggleContentEnBinding.linearToCenter.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentEnBinding.tvExpandOne.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentEnBinding.tvToggleOne.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentEnBinding.tvExpandAll.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentEnBinding.tvToggleAll.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentEnBinding.tvExpandOneByOne.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentEnBinding.linearRange.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);

                layoutToggleContentEnBinding.tvRange.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
                layoutToggleContentEnBinding.tvCheckAll.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                // The Current label's colour depends on whether viewClickCurrent is enabled, so a
                // theme switch keeps a disabled option greyed instead of painting it like the
                // other labels.
                layoutToggleContentEnBinding.tvCheckCurrent.setTextColor(getConfigValue(layoutToggleContentEnBinding.viewClickCurrent.isEnabled()
                        ? (isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333)
                        : (isDarkMode ? R.color.fill_color_888888 : R.color.fill_color_cccccc)));
                layoutToggleContentEnBinding.tvExpandOne.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentEnBinding.tvToggleOne.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentEnBinding.tvToggleAll.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentEnBinding.tvToCenter.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentEnBinding.tvExpandAll.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentEnBinding.tvExpandOneByOne.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentEnBinding.ivToCenter.setColorFilter(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

            } else {
                layoutToggleContentCnBinding.linearToCenter.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentCnBinding.tvExpandOne.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentCnBinding.tvToggleOne.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentCnBinding.tvExpandAll.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentCnBinding.tvToggleAll.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentCnBinding.tvExpandOneByOne.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
                layoutToggleContentCnBinding.linearRange.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_8_323334 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);

                layoutToggleContentCnBinding.tvRange.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
                layoutToggleContentCnBinding.tvCheckAll.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                // Makes the same enabled-dependent colour choice as the English branch, reading
                // the Chinese binding.
                layoutToggleContentCnBinding.tvCheckCurrent.setTextColor(getConfigValue(layoutToggleContentCnBinding.viewClickCurrent.isEnabled()
                        ? (isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333)
                        : (isDarkMode ? R.color.fill_color_888888 : R.color.fill_color_cccccc)));
                layoutToggleContentCnBinding.tvExpandOne.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentCnBinding.tvToggleOne.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentCnBinding.tvToggleAll.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentCnBinding.tvToCenter.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentCnBinding.tvExpandAll.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentCnBinding.tvExpandOneByOne.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                layoutToggleContentCnBinding.ivToCenter.setColorFilter(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

            }
        });

        //监听主题选择
        viewModel.getActiveShape().observe(getViewLifecycleOwner(), eventMindEvent ->
                refreshCurrentItem(eventMindEvent));
    }

    /**
     * Both view models come from requireActivity(), so this must run while the fragment is
     * attached. viewModel has to be set before initListeners observes it.
     */
    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    /**
     * The ViewStub's content must be chosen with setLayoutResource before inflate(); inflate()
     * returns the new view, which is then bound. Each call creates a fresh root binding, so its
     * stub is inflated only once.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentToggleLevelBinding.inflate(inflater, container, false);

        // 根据海外/国内版本选择 viewStub 布局
        if (Device.getInstance().isGlobalPackage()) {
            binding.viewstubToggler.setLayoutResource(com.melnoro.mindmaster.R.layout.layout_toggle_content_en);
            layoutToggleContentEnBinding = LayoutToggleContentEnBinding.bind(binding.viewstubToggler.inflate());

            layoutToggleContentEnBinding.viewClickAll.setOnClickListener(this::onClickAllEn);
            layoutToggleContentEnBinding.viewClickCurrent.setOnClickListener(this::onClickCurrentEn);
            layoutToggleContentEnBinding.tvToggleOne.setOnClickListener(this::onToggleOneEn);
            layoutToggleContentEnBinding.tvExpandOne.setOnClickListener(this::onExpandOneEn);
            layoutToggleContentEnBinding.tvToggleAll.setOnClickListener(this::onToggleAllEn);
            layoutToggleContentEnBinding.linearToCenter.setOnClickListener(this::onToCenterEn);
            layoutToggleContentEnBinding.tvExpandAll.setOnClickListener(this::onExpandAllEn);
            layoutToggleContentEnBinding.tvExpandOneByOne.setOnClickListener(this::onExpandOneByOneEn);

            // check 按钮不响应点击, 由 viewClick 处理
            layoutToggleContentEnBinding.ivCheckAll.setCanClick(false);
            // setCanClick(false) on both icons leaves range changes to the viewClickAll and
            // viewClickCurrent handlers, which keep isRangeCurrent and the icons in step.
            layoutToggleContentEnBinding.ivCheckCurrent.setCanClick(false);

        } else {
            binding.viewstubToggler.setLayoutResource(com.melnoro.mindmaster.R.layout.layout_toggle_content_cn);
            layoutToggleContentCnBinding = LayoutToggleContentCnBinding.bind(binding.viewstubToggler.inflate());

            layoutToggleContentCnBinding.viewClickAll.setOnClickListener(this::onClickAllCn);
            layoutToggleContentCnBinding.viewClickCurrent.setOnClickListener(this::onClickCurrentCn);
            layoutToggleContentCnBinding.tvToggleOne.setOnClickListener(this::onToggleOneCn);
            layoutToggleContentCnBinding.tvExpandOne.setOnClickListener(this::onExpandOneCn);
            layoutToggleContentCnBinding.tvToggleAll.setOnClickListener(this::onToggleAllCn);
            layoutToggleContentCnBinding.linearToCenter.setOnClickListener(this::onToCenterCn);
            layoutToggleContentCnBinding.tvExpandAll.setOnClickListener(this::onExpandAllCn);
            layoutToggleContentCnBinding.tvExpandOneByOne.setOnClickListener(this::onExpandOneByOneCn);

            // check 按钮不响应点击, 由 viewClick 处理
            layoutToggleContentCnBinding.ivCheckAll.setCanClick(false);
            layoutToggleContentCnBinding.ivCheckCurrent.setCanClick(false);
        }


        // The close button belongs to the root layout, so it is wired once, outside the layout
        // branch.
        binding.ivClose.setOnClickListener(this::onCloseClick);


        // 初始化默认状态
        refreshCurrentItem(null);

        // By this point refreshCurrentItem(null) has set the range and the Current option from the
        // document's existing selection. The panel therefore opens in a consistent state before
        // any selection event arrives.
        return binding.getRoot();
    }
}
