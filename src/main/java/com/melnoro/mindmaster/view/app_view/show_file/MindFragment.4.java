package com.melnoro.mindmaster.view.app_view.show_file;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {

    FragmentMindBinding binding;
    private BottomSheetBehavior<LinearLayout> editBehavior;

    private int introStep;


    /**
     * Rebuilds the top and bottom menus for the new mode. Exceptions are posted to the
     * "bus_key_exception" bus and are not rethrown, so a failure can leave the menus half updated.
     */
    @Override
    public void onModeChanged(int mode) {
        try {
            EDDocument document = getCurrentDocument();
            if (document == null)
                return;
            // The edit view is recycled before the menus change, so nothing from the previous mode
            // stays on screen.
            if (edView != null) {
                edView.recycle();
            }
            binding.layoutMenuTopContainer.constraintBack.setVisibility(EditModeConst.isTraversalOrMemoryMode() ? View.GONE : View.VISIBLE);
            binding.layoutMenuTopContainer.constraintMenu.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);
            binding.layoutMenuTopContainer.linearUndoRedo.setVisibility(EditModeConst.isFullScreenOrTraversalMode() ? View.GONE : View.VISIBLE);
            binding.layoutMenuTopContainer.ivPageMgr.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);


            binding.layoutMenuTopContainer.ivMenuFullscreen.setVisibility(mode == EditModeConst.ModeRead ? View.VISIBLE : View.GONE);
            binding.layoutMenuTopContainer.ivMenuSave.setVisibility(mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI ? View.VISIBLE : View.GONE);
            binding.layoutMenuTopContainer.tvPageEditmode.setVisibility(mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI ? View.GONE : View.VISIBLE);

            binding.layoutGeneratedText.llCloseGenerated.setVisibility(mode == EditModeConst.ModeAI ? View.VISIBLE : View.GONE);

            // The bottom sheet is shown collapsed only in edit and AI modes. In every other mode
            // it is hidden.
            editBehavior.setState(mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HIDDEN);


            // Undo/redo state is published only when the document has an action manager. Otherwise
            // observers keep their last value.
            ActionManager am = document.getDocAider().getActionManager();
            if (am != null) {
                viewModel.getActionStateLiveData().setValue(new BusEvent.ActionManagerState(am.canUndo(), am.canRedo()));
            }
            binding.layoutMenuTopContainer.constraintPen.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuOutline.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuSave.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuFunction.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuExport.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivPageUndo.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivPageRedo.setEnabled(mode != EditModeConst.ModeAI);

            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.setEnabled(mode != EditModeConst.ModeAI);

            // AI mode disables the item tools outright. Memory mode leaves them as they were.
            // Every other mode recomputes them from the current selection through onItemSelected.
            if (mode == EditModeConst.ModeAI) {
                binding.layoutMenuBottomContainer.ivMenuConnect.setEnabled(false);
                binding.layoutMenuBottomContainer.ivMenuBoundary.setEnabled(false);
                binding.layoutMenuBottomContainer.ivMenuSummary.setEnabled(false);
                binding.layoutMenuBottomContainer.ivMenuCallout.setEnabled(false);
                binding.layoutMenuBottomContainer.ivPageRadio.setEnabled(false);
                binding.layoutMenuBottomContainer.ivPageTopic.setEnabled(false);
                binding.layoutMenuBottomContainer.ivPageSubtopic.setEnabled(false);
            } else if (mode == EditModeConst.ModeMemory) {
                // The memory-mode setup and the entrance report run only when MindMode is 0. The
                // same label is both stored on CoverManager and sent with the event.
                if (EditModeConst.MindMode == 0) {
                    memoryModeViewHolder.prepareMemoryMode();
                    CoverManager.getInstance().memoryEntrance = "平板-新版首页顶部挖空";
                    BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "平板-新版首页顶部挖空");
                }
            } else {
                // The selection is refreshed first, so onItemSelected sees the item that is
                // current in the new mode.
                document.getDocAider().updateSelection();
                onItemSelected(document.getDocAider().getSelectedItem());
            }
            refreshCurrentPage();
        } catch (Exception e) {
            LiveDataBus.getInstance().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onEditSessionEnd() {
        // Tints the radio icon by theme: white on dark or black on light while text is being
        // edited, the grey "normal" colour otherwise.
        int normal = DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
        binding.layoutMenuBottomContainer.ivPageRadio.setColorFilter(AppConfig.getColor(edView.isTextEditing() ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal));
    }


    public final void toggleTextColor() {
        // Acts as a toggle. If menu mode 7 is already active, it is cleared and the keyboard is
        // hidden. Otherwise it reports the click and switches to mode 7.
        if (pageMenuViewModel.getMode() == 7) {
            pageMenuViewModel.clearMode();
            hideKeyboard();
        } else {
            BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "文本颜色");
            pageMenuViewModel.setMode(7, 16);
        }
    }

    @Override
    public void onStartEditItem(EditItem item) {
        if (!EditModeConst.isEditMode())
            return;
        if (edView.getEDShapeEditController() == null)
            return;
        // The view state and menu mode are reset and the edit view is recycled before the new item
        // is handed to the controller, so no earlier edit or menu state carries over.
        viewModel.resetViewState();
        pageMenuViewModel.resetMode();
        edView.recycle();
        edView.getEDShapeEditController().setEditItem(item);
        onEditShown();
        edShapeEditView.requestFocus();
        // The activation step runs only when the item opened directly into text editing.
        if (edView.isTextEditing()) {
            onEditActivated();
        }
        // The current global-writing flag is applied again to the freshly started edit.
        onGlobalWritingChanged(isGlobalWriting);
    }

    /**
     * Runs one step of the edit intro: 1 → 2 → 3 → 4 → -1. introStep is set to the step that
     * should run next. Any other value does nothing.
     */
    public final void showIntroStep(int step) {
        if (step == 1) {
            binding.layoutGuide.constraintGuideStartUp.setVisibility(View.VISIBLE);
            binding.layoutGuide.constraintGuideStartUp.setOnClickListener(this);

            binding.layoutGuide.ivGuideTopMenu.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideTopMenuArrow.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideTopMenuContent.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideTopMenuContent.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_guide_top_menu_content_global : com.melnoro.mindmaster.R.drawable.vector_guide_top_menu_content);

            // Step 1 also hides the guides for steps 2–4, so the overlay starts clean even if it
            // was shown before.
            binding.layoutGuide.ivGuideInsertAttachment.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachmentArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachmentContent.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyle.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyleArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyleContent.setVisibility(View.GONE);
            binding.layoutGuide.constraintGuideInsertTopic.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertTopicArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertTopicContent.setVisibility(View.GONE);

            // The target icon's drawing rect is converted into layoutShowRoot coordinates so it
            // can position the guide. For example, with rect.left = 300 and a dimension of 4 px,
            // leftMargin becomes 296. The int cast truncates fractional pixels.
            Rect rect = new Rect();
            binding.layoutMenuTopContainer.ivMenuFunction.getDrawingRect(rect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuTopContainer.ivMenuFunction, rect);

            // The cast throws ClassCastException if the guide's parent does not give it margin
            // layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideTopMenu.getLayoutParams();
            params.leftMargin = (int) (rect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));
            params.topMargin = (int) (rect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));

            introStep = 2;
        } else if (step == 2) {
            binding.layoutGuide.ivGuideTopMenu.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideTopMenuArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideTopMenuContent.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachment.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideInsertAttachmentArrow.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideInsertAttachmentContent.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideInsertAttachmentContent.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_guide_insert_attachment_content_global : com.melnoro.mindmaster.R.drawable.vector_guide_insert_attachment_content);

            Rect rect = new Rect();
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(rect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, rect);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideInsertAttachment.getLayoutParams();
            params.leftMargin = (int) (rect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));
            params.topMargin = (int) (rect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));

            introStep = 3;
        } else if (step == 3) {
            binding.layoutGuide.ivGuideInsertAttachment.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachmentArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachmentContent.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyle.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideStyleArrow.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideStyleContent.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideStyleContent.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_guide_style_content_global : com.melnoro.mindmaster.R.drawable.vector_guide_style_content);

            Rect rect = new Rect();
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.getDrawingRect(rect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTopicStyle, rect);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideStyle.getLayoutParams();
            params.leftMargin = (int) (rect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));
            params.topMargin = (int) (rect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));

            introStep = 4;
        } else if (step == 4) {
            binding.layoutGuide.ivGuideStyle.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyleArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyleContent.setVisibility(View.GONE);
            binding.layoutGuide.constraintGuideInsertTopic.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideInsertTopicArrow.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideInsertTopicContent.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideInsertTopicContent.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_guide_insert_normal_topic_content_global : com.melnoro.mindmaster.R.drawable.vector_guide_insert_normal_topic_content);

            Rect rect = new Rect();
            binding.layoutMenuBottomContainer.viewTopic.getDrawingRect(rect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.viewTopic, rect);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutGuide.constraintGuideInsertTopic.getLayoutParams();
            // The topic guide is offset by two different dimensions horizontally and vertically,
            // unlike the other steps.
            params.leftMargin = (int) (rect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12));
            params.topMargin = (int) (rect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_5));

            // -1 marks the last step. Running it closes the intro.
            introStep = -1;

        } else if (step == -1) {
            // Finishing hides the overlay and clears the selection box. It also stores
            // "is_show_intro_edit" = 1 so the intro is recorded as shown.
            binding.layoutGuide.constraintGuideStartUp.setVisibility(View.GONE);
            this.edView.clearSelectionBox();
            SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "is_show_intro_edit", 1);
        }
    }

    /**
     * Hides both selection popups and moves the menu out of view.
     */
    public final void updateMenuInsets(int keyboardHeight) {
        binding.layoutMenuTopContainer.viewSelectPen.setVisibility(View.GONE);
        binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.GONE);

        int navBarHeight = DeviceInfoUtils.getNavigationBarHeight(requireContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        // Example: with a screen height of 2400, every margin becomes 2900, which is past the
        // bottom of the screen whatever the navigation bar height.
        int realHeight = Math.max(screenHeight, navBarHeight);

        // Pushes the menu margins far outside the visible area
        Rect win = new Rect(realHeight + 500, realHeight + 500, realHeight + 500, realHeight + 500);
        pageMenuViewModel.setMargins(win);
        // Focus moves back to the root only in the default mind mode.
        if (EditModeConst.isMindModeDefault()) {
            binding.getRoot().requestFocus();
        }
    }

    public final void initEffectRect() {
        effectRect = new Rect();
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must run after attach.
        registerKeyboardReceivers(this.requireContext());
    }
    /**
     * Recomputes tint and enabled state for the bottom tools from the selected item. A null item
     * dims and disables the item tools.
     */
    @Override
    public void onItemSelected(EDItem item) {

        final boolean isItemExist = item != null;
        // When the item's parent is a special shape, callout, boundary and summary are all turned
        // off.
        final boolean isCloudAndRoot = isItemExist && item.getParentItem() != null && item.getParentItem().isSpecialShape();
        final boolean canCallout = isItemExist && !isCloudAndRoot && item.isGroupItem();
        final boolean canBoundary = isItemExist && !isCloudAndRoot && (item.canEditLineStyle() || (item.asMultiSel() != null && item.asMultiSel().isSelectionEnabled(true)));
        final boolean canSummary = isItemExist && !isCloudAndRoot && (item.canEditFill() || (item.asMultiSel() != null && item.asMultiSel().isSelectionEnabled(false)));
        // Active tools are tinted white on dark or black on light, and inactive ones grey. The
        // tint ignores edit mode, while setEnabled also requires it, so a tool can look active yet
        // be disabled outside edit mode.
        int normal = DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
        int radio = AppConfig.getColor(isItemExist ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        int connect = AppConfig.getColor(isItemExist ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        int callout = AppConfig.getColor(canCallout ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        int boundary = AppConfig.getColor(canBoundary ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        int summary = AppConfig.getColor(canSummary ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        binding.layoutMenuBottomContainer.ivMenuConnect.setColorFilter(connect);
        binding.layoutMenuBottomContainer.ivMenuSummary.setColorFilter(summary);
        binding.layoutMenuBottomContainer.ivMenuBoundary.setColorFilter(boundary);
        binding.layoutMenuBottomContainer.ivMenuCallout.setColorFilter(callout);
        binding.layoutMenuBottomContainer.ivPageRadio.setColorFilter(radio);

        binding.layoutMenuBottomContainer.ivMenuConnect.setEnabled(EditModeConst.isEditMode() && isItemExist);
        binding.layoutMenuBottomContainer.ivMenuSummary.setEnabled(EditModeConst.isEditMode() && canSummary);
        binding.layoutMenuBottomContainer.ivMenuBoundary.setEnabled(EditModeConst.isEditMode() && canBoundary);
        binding.layoutMenuBottomContainer.ivMenuCallout.setEnabled(EditModeConst.isEditMode() && canCallout);
        binding.layoutMenuBottomContainer.ivPageRadio.setEnabled(EditModeConst.isEditMode() && isItemExist);

        // With no selection, topic style stays enabled even outside edit mode. With a selection,
        // it needs edit mode and a non-image item.
        final boolean isMenuStyleEnabled = item == null || (EditModeConst.isEditMode() && !item.isImage());
        binding.layoutMenuBottomContainer.ivMenuTopicStyle.setEnabled(isMenuStyleEnabled);
        int mark = AppConfig.getColor(isMenuStyleEnabled ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        binding.layoutMenuBottomContainer.ivMenuTopicStyle.setColorFilter(mark);
        // If topic style becomes unavailable while its menu (mode 1) is open, that menu is closed.
        if (!isMenuStyleEnabled && pageMenuViewModel.getMode() == 1) {
            pageMenuViewModel.resetMode();
        }

        // The pen is available only with no selection or a single, non-multi selection.
        final boolean isPenEnabled = item == null || item.asMultiSel() == null;
        int pen = AppConfig.getColor(isPenEnabled ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        binding.layoutMenuTopContainer.ivMenuPen.setColorFilter(pen);
        binding.layoutMenuTopContainer.constraintPen.setEnabled(isPenEnabled);


    }
}
