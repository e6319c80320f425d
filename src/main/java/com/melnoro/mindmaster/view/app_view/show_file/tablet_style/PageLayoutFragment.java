/*
 * Builds the page-layout panel, which shows and edits the active page's spacing, its free-layout,
 * free-floating and overlap switches, its layout icon and the tip popups for those switches.
 * View-model observers and bus events all end in onItemChanged, which rereads the active document
 * and refreshes the switches, spacing, layout icon and free-layout switch. User edits go the other
 * way: seekbar drags and the plus/minus/reset controls call applySpaceAction, whose changeSpacing
 * result refreshes the panel through applySpacing and may push the pending undo action. The flags
 * isWaiting, isPerformingAction and isTouchSeekbar, and the pending layoutAction, are shared by
 * the seekbar listeners and that result callback. onCreateView must inflate the binding before
 * setupListeners and initTipPopup run, because both use it.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.mindmaster.databinding.FragmentPageLayoutBinding;
import com.melnoro.mindmaster.databinding.PopupMenuTipBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Vector;

/**
 * Holds no document state of its own; every refresh asks DocManager for the active document, page
 * and shape, and returns early or swallows the exception when one of them is missing.
 */
public class PageLayoutFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentPageLayoutBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Set from the style menu event's display width; no shown method reads it.
     */
    int contentWidth;
    private PopupMenuTipBinding popupMenuTipBinding;
    private PopupWindow tipPopupWindow;
    /**
     * Which tip the popup is showing: 1 is free layout, 2 is free floating, 3 is overlap and 0 is
     * none. layoutTipPopup uses it to reopen the popup on the same anchor.
     */
    private int popupType = 0;
    /**
     * Drag throttle: true for 50 ms after a drag step has been applied, and user progress changes
     * during that window are dropped.
     */
    private boolean isWaiting;
    /**
     * True while a changeSpacing call has not yet emitted; drag steps and the final stop value are
     * skipped while it is set. applySpacing and onNext clear it.
     */
    private boolean isPerformingAction;
    /**
     * Set on every progress change, including programmatic ones from setProgress and not only
     * drags. Only onStopTrackingTouch clears it, and onNext leaves the undo action pending while
     * it is set.
     */
    private boolean isTouchSeekbar;
    /**
     * One shared instance so that each posted delay runs the same clearWaiting.
     */
    private Runnable actionRunnable;
    SeekBar.OnSeekBarChangeListener seekBarHorizontalListener;
    SeekBar.OnSeekBarChangeListener seekBarVerticalListener;
    /**
     * Undo record for the current drag. It is created at touch start with the items collected
     * before any spacing change, and onNext pushes it to the page's action manager once no touch
     * is active, then clears it.
     */
    LayoutAction layoutAction;

    public final void setupListeners() {
        // Created before any seekbar listener can fire, because the listeners post it.
        actionRunnable = this::clearWaiting;

        // Fills the bars and labels from the document before the change listeners are attached, so
        // this first setProgress cannot start a spacing action.
        applySpacing(null);
        // SeekBar.setMin exists only from API 26, so older devices keep a minimum of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekbarSpaceHorizontal.setMin(Math.round(EDConst.Min_ViewHSpacing));
            binding.seekbarSpaceVertical.setMin(Math.round(EDConst.Min_ViewVSpacing));
        }

        binding.constraintResetSpace.setOnClickListener(this::onResetSpaceClick);

        binding.seekbarSpaceHorizontal.setMax(Math.round(EDConst.Max_Spacing));
        binding.seekbarSpaceVertical.setMax(Math.round(EDConst.Max_Spacing));

        // A drag applies its first step at once, drops further steps for 50 ms or until the
        // running action emits, and then sends the final value again on release so the last
        // position still lands.
        seekBarHorizontalListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isTouchSeekbar = true;
                if (fromUser) {
                    // A skipped step is not queued; only the stop handler or the next step after
                    // the window catches up.
                    if (isWaiting || isPerformingAction) {
                        return;
                    }
                    applySpaceAction(progress, true);
                    isWaiting = true;
                    // Posting on the seekbar ties the timer to its message queue; clearWaiting
                    // only resets the flag and applies nothing.
                    seekBar.postDelayed(actionRunnable, 50);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EDDocument doc = DocManager.getActiveDocument();
                if (doc == null) return;
                // Only the first touch of a gesture, or one after the last record was pushed,
                // captures undo items, so one drag yields one undo step.
                if (layoutAction == null) {
                    layoutAction = new LayoutAction(doc.getDocAider().getActivePage(), "Map Distance");
                    layoutAction.collectUndoItems(0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekbar = false;
                // If an action is still running on release, the final value is not sent and the
                // bar may stay ahead of the document until the next refresh.
                if (isPerformingAction) return;
                int value = seekBar.getProgress();
                applySpaceAction(value, true);
            }
        };

        // Same throttle and undo handling as the horizontal listener, with the spacing sent as
        // vertical.
        seekBarVerticalListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isTouchSeekbar = true;
                if (fromUser) {
                    if (isWaiting || isPerformingAction) {
                        return;
                    }
                    applySpaceAction(progress, false);
                    isWaiting = true;

                    seekBar.postDelayed(actionRunnable, 50);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EDDocument doc = DocManager.getActiveDocument();
                if (doc == null) return;
                if (layoutAction == null) {
                    layoutAction = new LayoutAction(doc.getDocAider().getActivePage(), "Map Distance");
                    layoutAction.collectUndoItems(0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekbar = false;
                if (isPerformingAction) return;
                int value = seekBar.getProgress();
                applySpaceAction(value, false);
            }
        };

        // Attached on a later message loop pass, after the initial setProgress calls have been
        // made.
        binding.seekbarSpaceHorizontal.post(this::bindHorizontalSeekBar);
        binding.seekbarSpaceVertical.post(this::bindVerticalSeekBar);
    }

    /**
     * Sends 0 as the horizontal value only; no undo record is created here, so onNext pushes one
     * only if a drag left one pending.
     */
    private void onResetSpaceClick(View v) {
        applySpaceAction(0, true);
    }

    private void clearWaiting() {
        isWaiting = false;
    }

    private void bindHorizontalSeekBar() {
        binding.seekbarSpaceHorizontal.setOnSeekBarChangeListener(seekBarHorizontalListener);
    }

    private void bindVerticalSeekBar() {
        binding.seekbarSpaceVertical.setOnSeekBarChangeListener(seekBarVerticalListener);
    }

    /**
     * The false argument is passed to each SlideSwitchPro.setChecked. Any exception, such as a
     * null active document or page, leaves all three switches as they were and stops at the first
     * failure.
     */
    public final void updateSwitches() {
        try {
            binding.switchFreeLayout.setChecked(DocManager.getActiveDocument().getDocAider().getActivePage().isFreeLayout(), false);
            binding.switchFreeFloating.setChecked(DocManager.getActiveDocument().getDocAider().isFlexibleFloatingTopic(), false);
            binding.switchOverlap.setChecked(DocManager.getActiveDocument().getDocAider().getActivePage().isOverlap(), false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the popup only once per fragment; showTip and layoutTipPopup depend on
     * popupMenuTipBinding and tipPopupWindow existing, so this must run before any tip icon can be
     * tapped.
     */
    public final void initTipPopup() {
        if (tipPopupWindow == null) {
            tipPopupWindow = new PopupWindow();
            tipPopupWindow.setTouchable(true);
            // Outside touches reach the interceptor too, so a tap anywhere dismisses the tip.
            tipPopupWindow.setOutsideTouchable(true);

            Drawable bg = ContextCompat.getDrawable(getContext(), R.drawable.alpha_none);
            tipPopupWindow.setBackgroundDrawable(bg);

            popupMenuTipBinding = PopupMenuTipBinding.inflate(LayoutInflater.from(getContext()), null, false);

            tipPopupWindow.setContentView(popupMenuTipBinding.getRoot());
            tipPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // The tip content is resized after its text changes, and this listener repositions the
            // popup when that happens.
            tipPopupWindow.setTouchInterceptor(this::onTipTouch);

            popupMenuTipBinding.llTipContent.addOnLayoutChangeListener(this::onTipLayoutChange);
        }
    }

    /**
     * Any touch closes the tip and clears two of the tip icons' selected states; returning false
     * lets the popup window still handle the event itself.
     */
    private boolean onTipTouch(View view, MotionEvent event) {
        binding.ivTopicOverlapTip.setSelected(false);
        binding.ivTopicFreeFloatingTip.setSelected(false);
        tipPopupWindow.dismiss();
        return false;
    }

    private void onTipLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        layoutTipPopup(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * Runs only when the content box changed size. It picks a right margin for the box from where
     * the triangle sits relative to the box's left edge, then reopens the popup so its upward
     * offset uses the new height.
     */
    public final void layoutTipPopup(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop || right - left != oldRight - oldLeft) {
            // 尺寸变化
            int startLeft = ((ConstraintLayout.LayoutParams) popupMenuTipBinding.ivContentTriangle.getLayoutParams()).leftMargin;

            // The cast requires the tip content's parent in the popup layout to be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
            // Example with the 40 dp resource at 120 px, screen 1080 px, box 600 px wide at left
            // 480 and triangle margin 500: diff is 20, below 120, so the right margin becomes 1080
            // - 600 - 500 + 120 = 100.
            int diff = startLeft - left;
            if (diff < getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40)) {
                // 三角形已经移动到最左侧，需要重设右侧偏移平移整个内容框
                layoutParams.rightMargin = DeviceInfoUtils.getScreenWidth(requireContext()) - (right - left) - startLeft + getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40);
            } else if (diff > getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40) + layoutParams.rightMargin) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40);
            }
            // The new params are applied on a later message rather than inside this layout
            // callback, which is still running.
            v.postDelayed(() -> setViewLayoutParams(v, layoutParams), 1);
            LogUtils.logDebug("DOKIT", "PageMenuFragment 显示菜单提示，内容框右侧偏移=" + layoutParams.rightMargin);

            // Dismissing and reshowing places the popup again with its new height; a negative y
            // offset of 10 dp plus that height puts it above the anchor instead of below.
            tipPopupWindow.dismiss();
            if (popupType == 1) {
                tipPopupWindow.showAsDropDown(binding.ivFreeLayoutTip, 0, -getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_10) - popupMenuTipBinding.constraintRoot.getHeight());
            } else if (popupType == 2) {
                tipPopupWindow.showAsDropDown(binding.ivTopicFreeFloatingTip, 0, -getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_10) - popupMenuTipBinding.constraintRoot.getHeight());
            } else if (popupType == 3) {
                tipPopupWindow.showAsDropDown(binding.ivTopicOverlapTip, 0, -getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_10) - popupMenuTipBinding.constraintRoot.getHeight());
            }
        }
    }

    /**
     * Chooses one shape: the item's shape when the item returns a multi-selection, otherwise the
     * active shape, or the page's main idea when no shape is active. It then reads that shape's
     * spacing into both seekbars and labels. Any exception is printed and leaves the views partly
     * updated.
     */
    public final void applySpacing(EDItem item) {
        try {
            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) return;
            EDPage page = doc.getDocAider().getActivePage();
            if (page == null) return;

            // Any refresh clears the in-flight flag, so drags are accepted again even if a
            // changeSpacing call has not emitted.
            isPerformingAction = false;

            int spaceH;
            int spaceV;
            boolean isTopicEmpty = (DocManager.getActiveDocument() != null && DocManager.getActiveDocument().getDocAider().getActiveShape() == null);

            EDMMShape shape;
            if (item != null && item.asMultiSel() != null) {
                shape = item.asMMShape();
            } else {
                if (!isTopicEmpty) {
                    shape = DocManager.getActiveDocument().getDocAider().getActiveShape();
                } else {
                    shape = page.getMainIdea();
                }
            }

            // A selected shape whose branch format has style flag 256 shows its own horizontal and
            // vertical spacing, with the reset control visible.
            if (!isTopicEmpty && shape != null && shape.getBranchFormat().hasStyleFlag(256)) {
                spaceH = shape.getLayoutHorizontalSpace();
                spaceV = shape.getLayoutVerticalSpace();

                binding.constraintResetSpace.setVisibility(View.VISIBLE);
            } else {
                int[] values;
                if (isTopicEmpty) {
                    int baseH = EDDocument.getConfig().getHSpacing();
                    int baseV = EDDocument.getConfig().getVSpacing();
                    // With no topic selected the page spacing is shown, and reset appears only
                    // when it differs from the config defaults: config 30/30 with page 30/40 shows
                    // reset, and 30/30 hides it.
                    if (baseH == page.mHSpacing && baseV == page.mVSpacing) {
                        binding.constraintResetSpace.setVisibility(View.GONE);
                    } else {
                        binding.constraintResetSpace.setVisibility(View.VISIBLE);
                    }
                    values = new int[]{page.mHSpacing, page.mVSpacing};
                } else {
                    // A selected shape without that flag shows the page's spacing offset for it as
                    // a two-element array, horizontal then vertical, and reset stays hidden.
                    values = page.getSpacingOffset(shape);

                    binding.constraintResetSpace.setVisibility(View.GONE);
                }
                spaceH = values[0];
                spaceV = values[1];
            }

            binding.constraintSpaceHorizontal.setVisibility(View.VISIBLE);
            binding.constraintSpaceVertical.setVisibility(View.VISIBLE);
            binding.viewLine1.setVisibility(View.VISIBLE);

            // Once the listeners are attached this call fires onProgressChanged with fromUser
            // false, which sets isTouchSeekbar but applies nothing.
            binding.seekbarSpaceHorizontal.setProgress(spaceH);
            // The label is written from the same int, so it shows the value even when the seekbar
            // clamps it to its range.
            binding.tvInputSpaceHorizontal.setText(StringUtils.formatPaddedInt(spaceH));
            binding.seekbarSpaceVertical.setProgress(spaceV);
            binding.tvInputSpaceVertical.setText(StringUtils.formatPaddedInt(spaceV));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current progress plus or minus one straight to the document, so the seekbar
     * changes only when the result refreshes it. These buttons create no undo record of their own.
     */
    private void onAddHorizontalSpace(View view) {
        applySpaceAction(binding.seekbarSpaceHorizontal.getProgress() + 1, true);
    }

    private void onSubHorizontalSpace(View view) {
        applySpaceAction(binding.seekbarSpaceHorizontal.getProgress() - 1, true);
    }

    private void onAddVerticalSpace(View view) {
        applySpaceAction(binding.seekbarSpaceVertical.getProgress() + 1, false);
    }

    private void onSubVerticalSpace(View view) {
        applySpaceAction(binding.seekbarSpaceVertical.getProgress() - 1, false);
    }

    /**
     * Maps the tapped icon to popupType, sets the text, points the tip's triangle at the icon and
     * shows the popup above it. The icon is set back to unselected right after being toggled on,
     * so a later tap selects it again and re-shows the tip rather than closing it.
     */
    public final void showTip(View v) {
        popupType = 0;
        if (v.getId() == binding.ivFreeLayoutTip.getId()) {
            popupType = 1;
        } else if (v.getId() == binding.ivTopicFreeFloatingTip.getId()) {
            popupType = 2;
        } else if (v.getId() == binding.ivTopicOverlapTip.getId()) {
            popupType = 3;
        }
        v.setSelected(!v.isSelected());

        if (v.isSelected()) {
            int[] location = new int[2];
            // Window coordinates are used because the popup is positioned within the same window
            // as the anchor.
            v.getLocationInWindow(location);
            if (popupType == 1) {
                binding.ivFreeLayoutTip.setSelected(false);
                popupMenuTipBinding.tvTipContent1.setText(getString(R.string.tip_layout_free_desc));
            } else if (popupType == 2) {
                binding.ivTopicFreeFloatingTip.setSelected(false);
                popupMenuTipBinding.tvTipContent1.setText(getString(Device.getInstance().isTablet() ? R.string.tip_topic_free_floating_hd : R.string.tip_topic_free_floating_phone));
            } else if (popupType == 3) {
                binding.ivTopicOverlapTip.setSelected(false);
                popupMenuTipBinding.tvTipContent1.setText(getString(R.string.tip_topic_overlap));
            }

            // 设置三角形的位置
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) popupMenuTipBinding.ivContentTriangle.getLayoutParams();
            // Centres the triangle on the 32 dp icon and moves it back by 6 dp: with x = 700 px,
            // 32 dp = 96 px and 6 dp = 18 px, the left margin is 700 + 48 - 18 = 730.
            params.setMargins(location[0] + getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_32) / 2 - getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_6), 0, 0, getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_22));
            popupMenuTipBinding.ivContentTriangle.setLayoutParams(params);

            LogUtils.logDebug("DOKIT", "PageMenuFragment 显示菜单提示，三角偏移=" + params.leftMargin);
            // The first showing may measure a zero height; the layout change listener then reopens
            // the popup at the corrected offset.
            tipPopupWindow.showAsDropDown(v, 0, -getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_10) - popupMenuTipBinding.constraintRoot.getHeight());
        } else {
            tipPopupWindow.dismiss();
        }
    }

    /**
     * The single refresh path; each step reads the active document separately and returns or
     * swallows its own failure, so one missing piece does not stop the others.
     */
    public final void onItemChanged(EDItem item) {
        updateSwitches();
        applySpacing(item);
        updateLayoutIcon();
        updateLayoutSlideable();
    }

    public final void updateLayoutSlideable() {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;
        EDPage page = document.getDocAider().getActivePage();
        if (page == null) return;
        // Whether the free-layout switch can be slid follows the page, not the switch's checked
        // state: a main idea must be a shape free layout supports (the rule EDPage.applyTheme uses).
        binding.switchFreeLayout.setSlideable(page.getMainIdea() == null || page.isSupportedShape(page.getMainIdea()));
    }

    private void onOverlapSetChanged(Boolean aBoolean) {
        updateSwitches();
    }

    private void onLayoutChanged(Integer integer) {
        updateSwitches();
    }

    /**
     * Arguments are empty; all state comes from the activity-scoped view models and the active
     * document.
     */
    public static PageLayoutFragment newInstance() {
        Bundle args = new Bundle();

        PageLayoutFragment fragment = new PageLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Both view models come from the activity's provider, so other fragments in that activity
        // share them and their LiveData.
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // do not touch a stale binding.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                onItemChanged(item);
            }
        });
        // Restyles dividers, titles, switches, cards and icons for dark or light mode, then reruns
        // onItemChanged with the active item so views drawn by it follow the new mode.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.viewLine1.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
                binding.viewLine3.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
                binding.viewLine4.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
                binding.viewLine5.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
                binding.llShape.setBackgroundResource(aBoolean ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);

                binding.tvTitleLayout.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvTitleSpaceHorizontal.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvTitleSpaceVertical.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvTopicFreeFloating.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvTopicOverlap.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvFreeLayout.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.switchFreeFloating.setDark(aBoolean);
                binding.switchOverlap.setDark(aBoolean);
                binding.switchFreeLayout.setDark(aBoolean);

                binding.cardSpaceHorizontal.setCardBackgroundColor(AppConfig.getColor(aBoolean ? R.color.color_333333 : R.color.fill_color_f5f5f5));
                binding.cardSpaceVertical.setCardBackgroundColor(AppConfig.getColor(aBoolean ? R.color.color_333333 : R.color.fill_color_f5f5f5));
                binding.cardSeekbarBgHorizontal.setCardBackgroundColor(AppConfig.getColor(aBoolean ? R.color.color_333333 : R.color.fill_color_f5f5f5));
                binding.cardSeekbarBgVertical.setCardBackgroundColor(AppConfig.getColor(aBoolean ? R.color.color_333333 : R.color.fill_color_f5f5f5));

                binding.ivAddSpaceHorizontal.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.ivSubSpaceHorizontal.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvInputSpaceHorizontal.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));

                binding.ivAddSpaceVertical.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.ivSubSpaceVertical.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvInputSpaceVertical.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));

                binding.ivResetSpace.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.tvResetSpace.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                if (DocManager.getActiveDocument() == null) return;
                EDDocument doc = DocManager.getActiveDocument();
                if (doc == null) return;
                EDPage page = doc.getDocAider().getActivePage();
                if (page == null) return;
                EDItem item = doc.getDocAider().getActiveItem();
                onItemChanged(item); // 回调图标颜色变化
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent item) {
                // Events for other menu positions are ignored; opening the style position records
                // the width and refreshes from the active selection.
                if (item.getMenuPosition() != PageMenuViewModel.INDEX_STYLE) {
                    return;
                }
                contentWidth = item.getDisplayWidth();

                onItemChanged(null);
            }
        });

        // A page change refreshes only the switches; spacing and icon wait for the next item or
        // menu event.
        showMindFileViewModel.getActivePageIndex().observe(getViewLifecycleOwner(), this::onLayoutChanged);

        // Action manager state changes such as undo and redo can flip the page flags, so the
        // switches are reread.
        showMindFileViewModel.getPageActionState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState actionManagerState) {
                updateSwitches();
            }
        });
    }

    @Override
    public void initData() {
        // Bus events may arrive off the main thread, so the refresh is moved onto it before views
        // are touched.
        LiveDataBus.getInstance().with("bus_key_doc_shape_type_change", EDItem.class).observeEvent(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EDItem>() {
            private void applyItemChange(EDItem item) {
                onItemChanged(item);
            }

            @Override
            public void onChanged(EDItem item) {
                runOnMainThread(() -> applyItemChange(item));
            }
        });
        LiveDataBus.getInstance().with("bus_key_layout_change", Integer.class).observeEvent(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // postValue is used so the view model's layout LiveData can be fed from any
                // thread; it delivers on the main thread later.
                showMindFileViewModel.getPageLayout().postValue(integer);
            }
        });

        // Only the switches are refreshed; spacing does not depend on overlap.
        LiveDataBus.getInstance().with("bus_key_set_overlap", Boolean.class).observeEvent(getViewLifecycleOwner(), this::onOverlapSetChanged);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivTopicOverlapTip.getId()) {
            showTip(v);
        } else if (v.getId() == binding.ivTopicFreeFloatingTip.getId()) {
            showTip(v);
        } else if (v.getId() == binding.ivFreeLayoutTip.getId()) {
            showTip(v);
        } else if (v.getId() == binding.constraintLayout.getId()) {
            // The layout row opens the shape-layout submenu through the shared menu view model
            // instead of handling the layout here.
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_LAYOUT, PageMenuViewModel.SHAPE_LAYOUT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view exists, so the fragment's title is in the current
        // language.
        fragmentName = AppConfig.getLocalizedString(R.string.layout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPageLayoutBinding.inflate(inflater, container, false);
        // Must follow the inflate, because setupListeners writes to the binding's seekbars.
        setupListeners();


        // 可以设置滚动的最小值和最大值
        binding.seekbarSpaceHorizontal.setMax(Math.round(EDConst.Max_Spacing));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekbarSpaceHorizontal.setMin(Math.round(EDConst.Min_ViewHSpacing));
            binding.seekbarSpaceVertical.setMin(Math.round(EDConst.Min_ViewVSpacing));
        }
        binding.ivAddSpaceHorizontal.setOnClickListener(this::onAddHorizontalSpace);
        binding.ivSubSpaceHorizontal.setOnClickListener(this::onSubHorizontalSpace);
        binding.ivAddSpaceVertical.setOnClickListener(this::onAddVerticalSpace);
        binding.ivSubSpaceVertical.setOnClickListener(this::onSubVerticalSpace);

        binding.constraintLayout.setOnClickListener(this);
        binding.ivTopicOverlapTip.setOnClickListener(this);
        binding.ivTopicFreeFloatingTip.setOnClickListener(this);
        binding.ivFreeLayoutTip.setOnClickListener(this);

        // Turning free layout on or off relays out the active page and sets flexible floating to
        // the same state, then rereads the switches so the free-floating switch follows. Any
        // exception, including a null document, is swallowed.
        binding.switchFreeLayout.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                try {
                    DocManager.getActiveDocument().getDocAider().layoutActivePage(true, true, false, true);
                    DocManager.getActiveDocument().getDocAider().setFlexibleFloatingTopic(true);
                    updateSwitches();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void close() {
                try {
                    DocManager.getActiveDocument().getDocAider().layoutActivePage(false, true, true, true);
                    DocManager.getActiveDocument().getDocAider().setFlexibleFloatingTopic(false);
                    updateSwitches();
                } catch (Exception ignored) {
                }
            }
        });

        // Writes the flag straight to the document; the switch is not reread here, so it shows
        // what the user slid even if the call failed.
        binding.switchFreeFloating.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                try {
                    DocManager.getActiveDocument().getDocAider().setFlexibleFloatingTopic(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void close() {
                try {
                    DocManager.getActiveDocument().getDocAider().setFlexibleFloatingTopic(false);
                } catch (Exception ignored) {
                }
            }
        });

        // Same as the free-floating switch, but for the page's overlap flag.
        binding.switchOverlap.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                try {
                    DocManager.getActiveDocument().getDocAider().setPageOverlap(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void close() {
                try {
                    DocManager.getActiveDocument().getDocAider().setPageOverlap(false);
                } catch (Exception ignored) {
                }
            }
        });

        // Built last, after every view it refers to exists.
        initTipPopup();
        return binding.getRoot();
    }

    /**
     * 应用延迟设置的布局参数
     */
    public static void setViewLayoutParams(View v, ConstraintLayout.LayoutParams layoutParams) {
        v.setLayoutParams(layoutParams);
    }

    /**
     * Guards against repeated actions, then asks the document to change one spacing axis; the
     * returned observable's onNext refreshes the panel and may push the pending undo record. A
     * null active document makes it do nothing.
     */
    public void applySpaceAction(int value, boolean isHorizontalSpace) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;

        isPerformingAction = true;
        document
                .getDocAider()
                .changeSpacing(value, isHorizontalSpace)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        isPerformingAction = false;
                        if (aBoolean) {
                            // A true result means the spacing was applied; the panel is reread
                            // from the active item rather than from the value sent.
                            applySpacing(document.getDocAider().getActiveItem());
                        }
                        // During a drag the undo record stays pending so all steps of one gesture
                        // land in it; the stop handler's call pushes it once the touch has ended.
                        if (isTouchSeekbar) return;
                        if (layoutAction != null) {
                            document.getDocAider().getActivePage().getActionManager().pushUndo(layoutAction);
                            layoutAction = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Collects the main idea's layout modes, or the default set when the page has no main idea,
     * and shows the icon of the mode equal to the main idea's current layout.
     */
    public final void updateLayoutIcon() {
        EDDocument document = DocManager.getActiveDocument();

        if (document == null || document.getDocAider().getActivePage() == null) return;
        EDPage page = document.getDocAider().getActivePage();
        EDMMShape main = page.getMainIdea();

        Vector<LayoutMode> layouts = new Vector<>();
        if (main != null) {
            main.collectLayouts(layouts);
        } else {
            // 未添加主题 使用缺省的
            layouts.addAll(EDLayoutNormal.sUseLayout);
        }

        // Without a main idea, or with no matching mode or an icon of -1, no icon is set and the
        // old one stays in place.
        for (int i = 0; i < layouts.size(); i++) {
            int icon = -1;
            if (main != null) {
                if (layouts.get(i) == main.getLayout2()) {
                    icon = AppConst.getLayoutIcon(layouts.get(i));
                    if (icon != -1) {
                        binding.ivLayout.setImageResource(icon);
                        break;
                    }
                }
            }
        }
    }

}
