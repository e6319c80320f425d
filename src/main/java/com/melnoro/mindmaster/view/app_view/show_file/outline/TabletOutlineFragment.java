/*
 * Drives the tablet outline editor: it binds the layout, wires the top bar (back, mind-map switch,
 * export, cover, undo, redo, function menu, save) and a bottom edit bar (text style, text colors,
 * insert image, mark and note, indent, promote, delete, copy, newline, to-do). The edit bar is a
 * bottom sheet whose height follows the keyboard height reported through the view model's
 * input-method observer and applied by onInputHeightChanged. Pop-up menus go through
 * pageMenuViewModel: buttons request a menu, the ShowMenuEvent observer calls positionMenu to
 * anchor it to a button, and the MenuTypeEvent observer highlights the matching button. Icon tints
 * and enabled states come from the shared fields isEditFocus and the bold, italic, underline and
 * strike-through flags, applied by refreshMenuColors and refreshTextStyleState. Text still pending
 * in the adapter is written with updateNodeText before any action that moves focus, and
 * insertImgFlag holds an insert menu until the sheet has collapsed.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentOutline2Binding;
import com.melnoro.mindmaster.view.app_view.show_file.SheetStateController;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Fragment that handles its own text-style clicks through onClick, while every other button gets
 * its own listener in onCreateView or setupEditBehavior.
 */
public class TabletOutlineFragment extends BaseOutlineFragment implements View.OnClickListener {
    /**
     * Set in onCreateView. Every view access goes through it, so members that touch views must run
     * after inflation.
     */
    FragmentOutline2Binding binding;
    /**
     * Set true once a keyboard-height report has been applied. The Bluetooth-keyboard branch of
     * the input-height observer reads it to tell the first zero-height report from later ones.
     */
    private boolean inputMethodShow = false;
    /**
     * Mirrors the last state reported by expandableStyle. It starts at 3, which setupToggleStyle
     * treats as expanded, so the style row first appears expanded.
     */
    private int menuToggleState = 3;

    /**
     * Hands the press to the activity, so the activity's own back handling runs, including any
     * call it makes into onBackPressed below.
     */
    private void onBackClicked() {
        requireActivity().onBackPressed();
    }

    private void onMindMapSwitchClicked() {
        openMindMap();
    }

    /**
     * Posts 1 to the export event and then closes any open pop-up so it does not stay over the
     * export flow.
     */
    private void onExportClicked() {
        viewModel.getExportFileEvent().postValue(1);
        pageMenuViewModel.closeMenu();
    }

    /**
     * Enters memory mode at once and records the same entrance label both on the CoverManager
     * singleton and in the statistics event, so the two strings should be kept identical.
     */
    private void onAddCoverClicked(View view) {
        memoryModeViewHolder.enterMemoryMode();
        CoverManager.getInstance().memoryEntrance = "大纲-平板顶部挖空";
        BaseStatisticsUtils.reportEvent("memory_entrance", "entrance_click", "大纲-平板顶部挖空");
    }

    private void onRedoClicked() {
        redoAction();
    }

    private void onUndoClicked() {
        undoAction();
    }

    /**
     * Ends any node edit before the menu acts. viewSelectMenu is selected only while positionMenu
     * shows menu position 0, so its selected state tells whether the function menu is open and the
     * click closes or opens it.
     */
    private void onFunctionMenuClicked() {
        adapter.finishEdit();
        if (binding.layoutMenuTopContainer.viewSelectMenu.isSelected())
            pageMenuViewModel.closeMenu();
        else {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_MENU);
        }
        if (binding.layoutMenuTopContainer.viewSelectMenu.isSelected())
            pageMenuViewModel.closeMenu();
        else {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_MENU);
        }
    }

    private void onSaveClicked() {
        saveDocument();
    }

    /**
     * When any pop-up is open (current index above -1), the click only closes it. With no node
     * being edited it does nothing.
     */
    private void onInsertImgClicked(View view) {
        int index = pageMenuViewModel.getCurrIndex();
        if (index > -1) {
            pageMenuViewModel.closeMenu();
            return;
        }

        if (adapter.getEditNode() == null)
            return;

        // Pending text is written first, and focus is cleared and the flag updated only in the
        // completion callback, after the write. A visible picture highlight means the picture menu
        // is open, so -1 closes it and brings the keyboard back. Otherwise 0 asks for the picture
        // menu.
        if (adapter.hasPendingEdit()) {
            Spannable text = adapter.getEditedSpannable();
            // The text color passed for the write depends on dark mode: the light hex in dark
            // mode, the dark hex otherwise.
            adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe(() -> {
                clearCurrentFocus();
                updateInsertFlag(binding.layoutMenuBottomContainer.viewSelectInsertImg.isSelected() ? -1 : 0);
            });
        } else {
            clearCurrentFocus();
            updateInsertFlag(binding.layoutMenuBottomContainer.viewSelectInsertImg.isSelected() ? -1 : 0);
        }
    }

    /**
     * Same flow as onInsertImgClicked, but it uses the mark highlight and flag 1, so
     * updateInsertFlag opens the mark menu rather than the picture menu.
     */
    private void onInsertMarkClicked(View view) {
        int index = pageMenuViewModel.getCurrIndex();
        if (index > -1) {
            pageMenuViewModel.closeMenu();
            return;
        }

        if (adapter.getEditNode() == null)
            return;

        // Write the pending text first. Only once it is saved, clear focus and toggle the mark
        // menu.
        if (adapter.hasPendingEdit()) {
            Spannable text = adapter.getEditedSpannable();
            adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe(() -> {
                clearCurrentFocus();
                updateInsertFlag(binding.layoutMenuBottomContainer.viewSelectInsertMark.isSelected() ? -1 : 1);
            });
        } else {
            clearCurrentFocus();
            updateInsertFlag(binding.layoutMenuBottomContainer.viewSelectInsertMark.isSelected() ? -1 : 1);
        }
    }

    /**
     * Double taps are dropped by SystemUtil.isFastClick before anything else, so the tracking
     * event is not sent twice.
     */
    private void onInsertNoteClicked(View view) {
        if (SystemUtil.isFastClick())
            return;

        BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
        BoardEventHelper.getInstance().trackCanvasInsertClick("注释");

        // The menu is closed before the note editor opens. If a page menu is still reported active
        // after openEditNote, the node edit is finished as well.
        pageMenuViewModel.closeMenu();
        // Pending text is written before the note editor opens, in the same way as the insert
        // buttons.
        if (adapter.hasPendingEdit()) {
            Spannable text = adapter.getEditedSpannable();
            adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe(() -> {
                clearCurrentFocus();
                adapter.openEditNote();
                if (checkSelectionActive())
                    adapter.finishEdit();
            });
        } else {
            clearCurrentFocus();
            adapter.openEditNote();
            if (checkSelectionActive())
                adapter.finishEdit();
        }
    }

    /**
     * Passes true to changeTopicLevelWithSave to indent the topic, after closing any open pop-up.
     */
    private void onIndentTopicClicked(View view) {
        pageMenuViewModel.closeMenu();
        changeTopicLevelWithSave(true);
    }

    /**
     * Passes false to changeTopicLevelWithSave to promote the topic, after closing any open
     * pop-up.
     */
    private void onPromoteTopicClicked(View view) {
        pageMenuViewModel.closeMenu();
        changeTopicLevelWithSave(false);
    }

    /**
     * Records the entry source and the click, closes any pop-up, then hands off to
     * consumeTodoQuota in the base class.
     */
    private void onTodoClicked(View view) {
        BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
        BoardEventHelper.getInstance().trackCanvasInsertClick("待办");

        pageMenuViewModel.closeMenu();
        consumeTodoQuota();
    }

    /**
     * Closes any pop-up first, then deletes the topic through the base-class deleteTopic.
     */
    private void onDeleteTopicClicked(View view) {
        pageMenuViewModel.closeMenu();
        deleteTopic();
    }

    /**
     * Closes any pop-up first, then inserts through the base-class insertTopicsWithSave.
     */
    private void onCopyTopicClicked(View view) {
        pageMenuViewModel.closeMenu();
        insertTopicsWithSave();
    }

    /**
     * splitEditTextAtCursor may return null, and then nothing is written. Otherwise the split text
     * is saved with the dark-mode-dependent color.
     */
    private void onNewlineClicked(View view) {
        pageMenuViewModel.closeMenu();
        Spannable text = adapter.splitEditTextAtCursor();
        if (text != null) {
            adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe(() -> onApplyDone());
        }
    }

    /**
     * True while pageMenuViewModel reports any menu index of 0 or more. -1 means no menu is open.
     */
    public final boolean checkSelectionActive() {
        return pageMenuViewModel.getCurrIndex() > -1;
    }

    /**
     * The panel background and the second style panel always change together. forceHide always
     * hides both. Otherwise the background's visibility decides the direction: visible hides both,
     * hidden shows both.
     */
    public final void toggleTextStyleMenu(boolean forceHide) {
        if (binding.layoutMenuBottomContainer.viewTextStyleBg.getVisibility() == View.VISIBLE || forceHide) {
            binding.layoutMenuBottomContainer.viewTextStyleBg.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.constraintTextStyle2.setVisibility(View.GONE);
        } else {
            binding.layoutMenuBottomContainer.viewTextStyleBg.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.constraintTextStyle2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints come from isEditFocus and dark mode. With focus the normal color is used (white in
     * dark mode, black in light), without it the disabled grey.
     */
    private void refreshMenuColors() {
        boolean dark = isDarkMode();
        int normalTintColor = AppConfig.getColor(dark ? R.color.fill_color_ffffff : R.color.fill_color_000000);
        int disableTintColor = AppConfig.getColor(dark ? R.color.fill_color_333333 : R.color.fill_color_cccccc);
        int finalTintColor = isEditFocus ? normalTintColor : disableTintColor;

        // Unlike the two colors above, this is a resource id that is resolved where it is used.
        // The text-style and toggle icons always get the normal color, whatever the focus.
        int finalTopTintColor = dark ? R.color.fill_color_ffffff : R.color.fill_color_000000;

        binding.layoutMenuBottomContainer.ivMenuTextStyle.setColorFilter(AppConfig.getColor(finalTopTintColor));
        binding.layoutMenuBottomContainer.ivMenuToggleStyle.setColorFilter(AppConfig.getColor(finalTopTintColor));

        // Copy and delete apply only to nodes below the main idea. For example, editing the main
        // idea with focus gives both the disabled tint and a disabled state, while newline and
        // to-do keep the focus tint.
        boolean isSubLevel = adapter.getEditNode() != null && adapter.getEditNode().getNodeType() != ID_Schema4.ID4_MainIdea;
        binding.layoutMenuBottomContainer.ivMenuCopyTopic.setColorFilter(isEditFocus && isSubLevel ? finalTintColor : disableTintColor);
        binding.layoutMenuBottomContainer.ivMenuNewline.setColorFilter(finalTintColor);
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setColorFilter(isEditFocus && isSubLevel ? finalTintColor : disableTintColor);
        binding.layoutMenuBottomContainer.ivMenuTodo.setColorFilter(finalTintColor);

        // The enabled state depends only on the node level, but the tint above also needs focus,
        // so with a sub-level node and no focus these icons are enabled yet greyed.
        binding.layoutMenuBottomContainer.ivMenuCopyTopic.setEnabled(isSubLevel);
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setEnabled(isSubLevel);

        binding.layoutMenuBottomContainer.ivMenuInsertNote.setColorFilter(finalTintColor);
        binding.layoutMenuBottomContainer.ivMenuInsertMark.setColorFilter(finalTintColor);
        binding.layoutMenuBottomContainer.ivMenuInsertImg.setColorFilter(finalTintColor);

        // The color and insert buttons accept taps only while a node has edit focus.
        binding.layoutMenuBottomContainer.ivMenuTextColorFore.setEnabled(isEditFocus);
        binding.layoutMenuBottomContainer.ivMenuTextColorBg.setEnabled(isEditFocus);

        binding.layoutMenuBottomContainer.ivMenuInsertNote.setEnabled(isEditFocus);
        binding.layoutMenuBottomContainer.ivMenuInsertMark.setEnabled(isEditFocus);
        binding.layoutMenuBottomContainer.ivMenuInsertImg.setEnabled(isEditFocus);

    }

    /**
     * Posted to the root view, so it runs on a later UI pass, after visibility changes already
     * queued, such as those from applyScreenLayout.
     */
    public final void refreshTextStyleState() {
        binding.layoutOutlineRoot.post(new Runnable() {
            @Override
            public void run() {
                // The collapsed style trigger is hidden only in the wide layout, where the inline
                // style buttons show. In that case the first set of highlight backgrounds is used,
                // and the "2" set in the pop-out panel otherwise.
                boolean isExpanded = binding.layoutMenuBottomContainer.ivMenuTextStyle.getVisibility() == View.GONE;
                binding.layoutMenuBottomContainer.viewBoldBg.setVisibility(isExpanded && isBold ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewItalicBg.setVisibility(isExpanded && isItalic ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewUnderlineBg.setVisibility(isExpanded && isUnderline ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewStrikethroughBg.setVisibility(isExpanded && isStrikeThrough ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewBoldBg2.setVisibility(!isExpanded && isBold ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewItalicBg2.setVisibility(!isExpanded && isItalic ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewUnderlineBg2.setVisibility(!isExpanded && isUnderline ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewStrikethroughBg2.setVisibility(!isExpanded && isStrikeThrough ? View.VISIBLE : View.GONE);

                boolean dark = isDarkMode();
                // These hold color resource ids, resolved through AppConfig.getColor for each icon
                // below.
                int normalTintColor = dark ? R.color.fill_color_ffffff : R.color.fill_color_000000;
                int disableTintColor = dark ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
                int finalTintColor = isEditFocus ? normalTintColor : disableTintColor;

                binding.layoutMenuBottomContainer.ivMenuBold.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuItalic.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuUnderline.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuStrikethrough.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuAddTextSize.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuSubTextSize.setColorFilter(AppConfig.getColor(finalTintColor));

                binding.layoutMenuBottomContainer.ivMenuBold2.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuItalic2.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuUnderline2.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuStrikethrough2.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuAddTextsize2.setColorFilter(AppConfig.getColor(finalTintColor));
                binding.layoutMenuBottomContainer.ivMenuSubTextsize2.setColorFilter(AppConfig.getColor(finalTintColor));

                // With focus, the color buttons show their full-color drawables, and a transparent
                // filter leaves those colors unchanged. Without focus they are tinted with the
                // disabled grey.
                if (isEditFocus) {
                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.setImageResource(dark ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color);
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.setImageResource(dark ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color);

                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.setColorFilter(Color.TRANSPARENT);
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.setColorFilter(Color.TRANSPARENT);

                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.setColorFilter(AppConfig.getColor(finalTintColor));
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.setColorFilter(AppConfig.getColor(finalTintColor));
                }
            }
        });
    }

    /**
     * Clears the function-menu highlight, then moves the menu to a zero-size rectangle past both
     * screen edges. For example, a 2560×1600 screen gives a rectangle at (3060,3060,3060,3060).
     * The index argument is not read.
     */
    public final void positionSelectMenu(int index) {
        binding.layoutMenuTopContainer.viewSelectMenu.setSelected(false);
        binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.GONE);

        // The larger dimension is used so the rectangle is off-screen in both orientations.
        int screenWidth = DeviceInfoUtils.getScreenWidth(requireContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        int screenSize = Math.max(screenHeight, screenWidth);
        // Place the menu outside the screen to hide it
        Rect rect = new Rect(screenSize + 500, screenSize + 500, screenSize + 500, screenSize + 500);
        pageMenuViewModel.setMenuLocation(rect);
    }

    /**
     * bound starts as the menu's size at the origin. Each branch finds an anchor button, converts
     * its drawing rect to root-layout coordinates, and picks offsets. bound, moved by those
     * offsets, becomes the menu location.
     */
    public final void positionMenu(int menuPosition, int shapeType, int width, int heigh) {

        Rect rectView = new Rect();
        Rect bound = new Rect(0, 0, width, heigh);
        int direction = 1;
        // Converts the screen width in dp to pixels, e.g. 1280 dp at density 2 gives 2560 px.
        int screenWidth = (int) (getResources().getConfiguration().screenWidthDp * DensityUtil.getDensity(requireContext()));
        int xOffset = 0;
        int yOffset = 0;
        // The function-menu highlight is cleared on every call and set again only in the
        // position-0 branch.
        binding.layoutMenuTopContainer.viewSelectMenu.setSelected(false);
        binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.GONE);

        // Position 0 hangs below the function button (yOffset is its bottom) and right-aligned to
        // the screen. For example, a menu 600 px wide on a 2560 px screen gives xOffset 1960.
        // Direction 1 goes with menus placed below their anchor.
        if (menuPosition == 0) {
            binding.layoutMenuTopContainer.viewSelectMenu.setSelected(true);
            binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.VISIBLE);
            View menuView = binding.layoutMenuTopContainer.ivMenuFunction;
            menuView.getDrawingRect(rectView);
            binding.layoutOutlineRoot.offsetDescendantRectToMyCoords(menuView, rectView);
            direction = 1;
            xOffset = (screenWidth - bound.width());
            yOffset = rectView.bottom;

        } else if (12 == menuPosition || 33 == menuPosition) {
            View menuView = binding.layoutMenuBottomContainer.ivMenuInsertMark;
            menuView.getDrawingRect(rectView);
            binding.layoutOutlineRoot.offsetDescendantRectToMyCoords(menuView, rectView);
            direction = 3;
            xOffset = (screenWidth - bound.width());
            yOffset = (rectView.top - bound.height());

        } else if (11 == menuPosition) {
            View menuView = binding.layoutMenuBottomContainer.ivMenuInsertImg;
            menuView.getDrawingRect(rectView);
            binding.layoutOutlineRoot.offsetDescendantRectToMyCoords(menuView, rectView);
            direction = 3;
            xOffset = (screenWidth - bound.width());
            yOffset = (rectView.top - bound.height());
        } else if (15 == menuPosition || 16 == menuPosition) {
            View targetView = null;
            if (16 == shapeType) {
                targetView = binding.layoutMenuBottomContainer.ivMenuTextColorFore;
            } else {
                targetView = binding.layoutMenuBottomContainer.ivMenuTextColorBg;
            }

            targetView.getDrawingRect(rectView);
            binding.layoutOutlineRoot.offsetDescendantRectToMyCoords(targetView, rectView);
            direction = 3;

            // The menu is right-aligned when 70% of its width past the anchor center would reach
            // the screen edge, and otherwise starts 30% of its width left of the center. With
            // width 600 on 2560 px: center 2200 gives 2620 ≥ 2560, so xOffset is 1960. Center 1000
            // gives 1420, so xOffset is 820.
            if ((int) (rectView.centerX() + bound.width() * 0.7f) >= screenWidth) {
                xOffset = (screenWidth - bound.width());
            } else {
                xOffset = (int) (rectView.centerX() - bound.width() * 0.3f);
            }
            yOffset = (rectView.top - bound.height());

        } else if (21 == menuPosition) {
            View menuView = binding.layoutMenuBottomContainer.ivMenuInsertImg;
            menuView.getDrawingRect(rectView);
            binding.layoutOutlineRoot.offsetDescendantRectToMyCoords(menuView, rectView);
            direction = 3;

            // Right-aligned like the insert branches, but pulled in from the edge by the
            // default-12 dimension.
            xOffset = (screenWidth - bound.width()) - getResources().getDimensionPixelOffset(com.melnoro.mindmaster.R.dimen.width_size_default_12);
            yOffset = (rectView.top - bound.height());

        } else if (7 == menuPosition) {
            View targetView = null;
            if (16 == shapeType) {
                targetView = binding.layoutMenuBottomContainer.ivMenuTextColorFore;
            } else {
                targetView = binding.layoutMenuBottomContainer.ivMenuTextColorBg;
            }

            targetView.getDrawingRect(rectView);
            binding.layoutOutlineRoot.offsetDescendantRectToMyCoords(targetView, rectView);
            direction = 3;

            xOffset = (int) (rectView.centerX() - bound.width() * 0.5f);
            yOffset = (rectView.top - bound.height());
        } else {
            // Unlisted positions return without moving the menu or the triangle. The function-menu
            // highlight has already been cleared by this point.
            return;
        }

        bound.offset(xOffset, yOffset);
        pageMenuViewModel.setMenuLocation(bound);
        // The pointer offset is measured from the menu's left edge to the anchor's left edge. For
        // example, an anchor left of 2300 with xOffset 1960 puts it 340 px in.
        int triangleOffset = rectView.left - xOffset;
        pageMenuViewModel.postTriAngleLocation(direction, triangleOffset);
    }

    /**
     * Flag 0 asks for the picture menu, 1 for the mark menu, and -1 (any negative value) returns
     * to typing.
     */
    public final void updateInsertFlag(int flag) {
        InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // For a non-negative flag the keyboard is hidden first. If no keyboard height is recorded,
        // the menu opens at once. Otherwise the flag waits in insertImgFlag.
        if (flag > -1) {
            if (manager != null && manager.isActive())
                manager.hideSoftInputFromWindow(binding.layoutOutlineRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (inputHeight <= 0) {
                if (flag == 0) {
                    BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_PICTURE);
                } else if (flag == 1) {
                    BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_MARK);
                }
            } else {
                // The keyboard still takes space, so the menu is not opened here. The sheet's
                // collapsed-state callback in setupEditBehavior opens it and resets the flag to
                // -1.
                insertImgFlag = flag;
            }
        } else {
            // Posts 2 to the input-method observer flag, then asks for the keyboard on the focused
            // row, or on the list itself when nothing inside has focus. The show request is made
            // only when the manager reports inactive.
            viewModel.getInputMethodObserverFlag().postValue(2);

            View view = binding.recyclerviewOutline.findFocus();
            if (manager != null && !manager.isActive())
                manager.showSoftInput(view == null ? binding.recyclerviewOutline : view, InputMethodManager.SHOW_IMPLICIT);
            pageMenuViewModel.closeMenu();
        }
    }

    /**
     * Records the entry click, closes any pop-up, and returns early when there is no active
     * document.
     */
    public void openMindMap() {
        BoardEventHelper.getInstance().trackEntryEvent("mindmap_entry_click", "画布编辑页顶部");

        pageMenuViewModel.closeMenu();
        EDDocument document = DocManager.getActiveDocument();
        if (document == null)
            return;
        // The document is marked modified before the selection is carried over to the canvas.
        document.markModified(true);
        // A node being edited with a positive shape id selects that shape on the active page. The
        // selection is cleared when the shape is not found or has a toggler or driller.
        if (adapter.getEditNode() != null && adapter.getEditNode().getShapeID() > 0) {
            EDShape shape = document.getDocAider().getActivePage().getShapeById(adapter.getEditNode().getShapeID());
            if (shape != null && !shape.hasToggler() && !shape.hasDriller()) {
                document.getDocAider().setSelectedItem(shape);
            } else {
                document.getDocAider().setSelectedItem(null);
            }
        } else {
            EDShape shape = document.getDocAider().getActivePage().getSelectTool().getActiveShape();
            if (shape != null) {
                if (shape.hasToggler() || shape.hasDriller()) {
                    document.getDocAider().setSelectedItem(null);
                }
            } else {
                document.getDocAider().setSelectedItem(null);
            }
        }

        document.getDocAider().setActivePageFlag(2);

        // Edit is finished after the selection is set. Mode 0 is then posted, which makes the
        // observers here ignore menu and keyboard events. The active item is posted on
        // switchModeScrollActive.
        adapter.finishEdit();

        viewModel.getMindFileMode().postValue(0);
        viewModel.switchModeScrollActive.postValue(document.getDocAider().getActiveItem());
    }

    /**
     * screenWidthDp is compared with 800. For example, 1024 dp shows the inline bold, italic,
     * underline, strike-through and size buttons with the default-40 bar height, while 700 dp
     * hides them behind the style trigger with the default-132 bar height.
     */
    public final void applyScreenLayout(Configuration configuration) {
        int min_width = configuration.screenWidthDp;

        ConstraintLayout.LayoutParams toolBarLayoutParams = (ConstraintLayout.LayoutParams) binding.layoutMenuBottomContainer.scrollMenu.getLayoutParams();

        if (min_width >= 800) {
            toolBarLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            // editBarHeight is shared with onInputHeightChanged, which adds the keyboard height
            // and gap on top of it.
            editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
            ((ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams()).height = editBarHeight;
            binding.layoutMenuBottomContainer.constraintTextStyle2.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuTextStyle.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.ivMenuBold.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuItalic.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuUnderline.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuStrikethrough.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuAddTextSize.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuSubTextSize.setVisibility(View.VISIBLE);
        } else {
            toolBarLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_132);
            ((ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams()).height = editBarHeight;
            binding.layoutMenuBottomContainer.constraintTextStyle2.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuTextStyle.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivMenuBold.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.ivMenuItalic.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.ivMenuUnderline.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.ivMenuStrikethrough.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.ivMenuAddTextSize.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.ivMenuSubTextSize.setVisibility(View.GONE);
        }

        // The collapsed sheet shows the bar plus the default-24 gap, the same gap
        // onInputHeightChanged adds.
        editBehavior.setPeekHeight(editBarHeight + (int) (getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key handling is delegated to the base class, with the root view as the target.
        return handleKeyAction(event, binding.layoutOutlineRoot);
    }

    /**
     * The color is parsed first. If parsing or anything after it throws, the exception is
     * swallowed, and the base call is skipped when the failure happens before it.
     */
    @Override
    public void applyBackgroundColor(String color, boolean subscribe) {
        try {
            int colorInt = ColorUtil.parseColorString(color);
            binding.layoutOutlineRoot.setBackgroundColor(colorInt);
            super.applyBackgroundColor(color, subscribe);
        } catch (Exception e) {

        }
    }

    /**
     * Ignored unless the fragment is resumed, so reports that arrive while it is paused change
     * nothing.
     */
    @Override
    public void onInputHeightChanged(int height) {
        if (!isResumed())
            return;

        // The activity's actualHeight is subtracted and the result clamped at zero. For example, a
        // report of 900 with actualHeight 100 gives 800.
        int act_height = ((EDBaseActivity) requireActivity()).actualHeight;
        height -= act_height;
        height = Math.max(height, 0);

        LogUtils.logInfo("Outline", "Outline setEditGapHeight height=" + height);
        int gap = (int) (getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24));
        ViewGroup.LayoutParams layoutParams = binding.layoutEdit.getLayoutParams();
        // The current layout height minus bar and gap gives the keyboard height last applied. With
        // editBarHeight 80 and gap 48, a height of 128 means 0, and a new 800 sets 928.
        boolean heightChanged = (layoutParams.height - editBarHeight - gap != height);

        if (heightChanged) {
            layoutParams.height = editBarHeight + height + gap;
            binding.layoutEdit.setLayoutParams(layoutParams);
        }

        // The sheet is expanded on every accepted report, whether or not the height changed.
        editBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // The adapter gets the new height when the height changed or a keyboard is present.
        if (heightChanged || height > 0) {
            adapter.updateCoverHeight(layoutParams.height);
        }
    }

    /**
     * Called when a row starts editing. It sets which topic actions apply to that row, based on
     * its type, level and the row before it.
     */
    @Override
    public void onNodeEditStart(OutlineNode holder, int nodeIndex) {
        LogUtils.logInfo("Outline", "Outline switchEditBar nodeIndex=" + nodeIndex);

        ID_Schema4 nodeType = holder.getNodeType();
        // hasMainIdea is true when the node is not the main idea. isSubTopic means level above 1.
        // isSibling is true only for row index 0.
        boolean hasMainIdea = (nodeType != ID_Schema4.ID4_MainIdea);
        boolean isSubTopic = holder.getLevel() > 1;
        boolean isSibling = (nodeIndex - 1) < 0;

        boolean isPrevSibling = isSibling;
        // Promote needs a non-main node below level 1. Indent starts enabled only for a non-main
        // first row.
        binding.layoutMenuBottomContainer.constraintPromoteTopic.setEnabled(hasMainIdea && isSubTopic);
        binding.layoutMenuBottomContainer.constraintIndentTopic.setEnabled(hasMainIdea && isSibling);
        // For later rows, indent depends on the previous row's level being at least this row's.
        // With levels [1,2,2], row 2 (previous level 2) can indent, while row 1 (previous level 1)
        // cannot. A missing previous row returns here, leaving the tints below and any open menu
        // unchanged.
        if (hasMainIdea && !isSibling) {
            OutlineNode prev = nodeContainer.getNodeAt(nodeIndex - 1);
            if (prev == null)
                return;
            isPrevSibling = prev.getLevel() >= holder.getLevel();
            binding.layoutMenuBottomContainer.constraintIndentTopic.setEnabled(isPrevSibling);
        }

        boolean dark = isDarkMode();
        int disableTintColorRes = dark ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
        int normalTintColorRes = dark ? R.color.fill_color_ffffff : R.color.fill_color_000000;

        // Both icons take their enabled state from isPrevSibling, while the promote tint below
        // follows isSubTopic.
        binding.layoutMenuBottomContainer.ivIndentTopic.setEnabled(hasMainIdea && isPrevSibling);
        binding.layoutMenuBottomContainer.ivPromoteTopic.setEnabled(hasMainIdea && isPrevSibling);

        binding.layoutMenuBottomContainer.ivIndentTopic.setColorFilter(AppConfig.getColor((isEditFocus && hasMainIdea && isPrevSibling) ? normalTintColorRes : disableTintColorRes));
        binding.layoutMenuBottomContainer.ivPromoteTopic.setColorFilter(AppConfig.getColor((isEditFocus && hasMainIdea && isSubTopic) ? normalTintColorRes : disableTintColorRes));

        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setEnabled(hasMainIdea);
        binding.layoutMenuBottomContainer.ivMenuCopyTopic.setEnabled(hasMainIdea);
        // Delete and copy are tinted as usable only with focus and a non-main node.
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setColorFilter(AppConfig.getColor((isEditFocus && hasMainIdea) ? normalTintColorRes : disableTintColorRes));
        binding.layoutMenuBottomContainer.ivMenuCopyTopic.setColorFilter(AppConfig.getColor((isEditFocus && hasMainIdea) ? normalTintColorRes : disableTintColorRes));

        binding.layoutMenuBottomContainer.ivMenuNewline.setColorFilter(AppConfig.getColor(normalTintColorRes));
        binding.layoutMenuBottomContainer.ivMenuTodo.setColorFilter(AppConfig.getColor(normalTintColorRes));

        binding.layoutMenuBottomContainer.ivMenuTextColorFore.setEnabled(isEditFocus);
        binding.layoutMenuBottomContainer.ivMenuTextColorBg.setEnabled(isEditFocus);

        binding.layoutMenuBottomContainer.ivMenuInsertNote.setEnabled(isEditFocus);
        binding.layoutMenuBottomContainer.ivMenuInsertMark.setEnabled(isEditFocus);
        binding.layoutMenuBottomContainer.ivMenuInsertImg.setEnabled(isEditFocus);

        // Any open pop-up is closed once the row's actions have been set.
        pageMenuViewModel.closeMenu();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // All observers use the view lifecycle owner, so they detach when the view is destroyed.
        viewModel.getPageActionState().observe(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState actionManagerState) {

                // Undo and redo show only in edit or memory mode. Each is tinted normal or grey
                // from canUndo or canRedo.
                if (EditModeConst.isEditMode() || EditModeConst.isMemoryMode()) {
                    boolean dark = isDarkMode();
                    binding.layoutMenuTopContainer.constraintUndo.setVisibility(View.VISIBLE);
                    binding.layoutMenuTopContainer.constraintRedo.setVisibility(View.VISIBLE);
                    binding.layoutMenuTopContainer.constraintUndo.setBackgroundResource(dark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
                    binding.layoutMenuTopContainer.constraintRedo.setBackgroundResource(dark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);

                    int normalColorRes = dark ? R.color.fill_color_ffffff : R.color.fill_color_000000;
                    int disableColorRes = R.color.fill_color_8d8d8d;
                    binding.layoutMenuTopContainer.ivPageUndo.setColorFilter(AppConfig.getColor(actionManagerState.canUndo ? normalColorRes : disableColorRes));
                    binding.layoutMenuTopContainer.ivPageRedo.setColorFilter(AppConfig.getColor(actionManagerState.canRedo ? normalColorRes : disableColorRes));

                } else {
                    binding.layoutMenuTopContainer.constraintUndo.setVisibility(View.GONE);
                    binding.layoutMenuTopContainer.constraintRedo.setVisibility(View.GONE);
                }
            }
        });

        // The save icon is white or black while the document is saved and grey while it is not.
        viewModel.getDocSaveState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean saved) {
                int tintColor = isDarkMode() ? Color.WHITE : Color.BLACK;
                if (!saved)
                    tintColor = getResources().getColor(R.color.fill_color_8d8d8d);
                binding.layoutMenuTopContainer.ivMenuSave.setColorFilter(tintColor);
            }
        });

        // Highlights the insert-mark, insert-image, foreground-color or background-color button
        // that matches the menu just opened, and hides the other highlights.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                boolean insertMarkVisible = PageMenuViewModel.INDEX_MARK == menuTypeEvent.getMenuPosition();
                boolean insertImgVisible = PageMenuViewModel.INDEX_PICTURE == menuTypeEvent.getMenuPosition();
                boolean foreCHMenuVisible = PageMenuViewModel.INDEX_TEXT_COLOR == menuTypeEvent.getMenuPosition() && PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE == menuTypeEvent.getShapeType();
                boolean bgCHMenuVisible = PageMenuViewModel.INDEX_TEXT_COLOR == menuTypeEvent.getMenuPosition() && PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK == menuTypeEvent.getShapeType();
                binding.layoutMenuBottomContainer.viewSelectInsertMark.setVisibility(insertMarkVisible ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewSelectInsertImg.setVisibility(insertImgVisible ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewTextColorFore.setVisibility(foreCHMenuVisible ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewTextColorBg.setVisibility(bgCHMenuVisible ? View.VISIBLE : View.GONE);
            }
        });

        // Ignored in mode 0, which openMindMap posts, and while not resumed. A non-negative page
        // index anchors the menu, and a negative one moves it off-screen.
        pageMenuViewModel.getShowMenuView().observe(getViewLifecycleOwner(), new Observer<SheetStateController.ShowMenuEvent>() {
            @Override
            public void onChanged(SheetStateController.ShowMenuEvent showMenuEvent) {
                if (viewModel.getMindFileMode().getValue() == 0)
                    return;

                if (!isResumed())
                    return;

                if (showMenuEvent.getPageIndex() >= 0) {
                    positionMenu(showMenuEvent.getPageIndex(), showMenuEvent.getShapeColorFlag(), showMenuEvent.getWidth(), showMenuEvent.getHeight());
                } else {
                    positionSelectMenu(-1);
                }
            }
        });

        // Stores the focus and recolors the bar. All four style flags are reset to false before
        // the style icons refresh, so every style highlight is cleared.
        pageMenuViewModel.getFocusEdit().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean focus) {
                isEditFocus = focus;
                refreshMenuColors();
                isBold = false;
                isItalic = false;
                isUnderline = false;
                isStrikeThrough = false;
                refreshTextStyleState();
            }
        });


        // Mode 1 turns edit focus off through pageMenuViewModel, which in turn reaches the focus
        // observer above.
        viewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer editMode) {
                if (editMode == 1)
                    pageMenuViewModel.setFocusEdit(false);
            }
        });

        viewModel.getBindState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean onBind) {
                // Forwards the bind state to the adapter's input controller.
                adapter.getInputController().setBindState(onBind);
            }
        });

        // Handles each keyboard-height report in turn. While NoteDialog is showing, the height is
        // only recorded.
        viewModel.getInputMethodHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                LogUtils.logInfo("Outline", "Outline getInputMethodHeight height=" + height);
                if (NoteDialog.isShow) {
                    inputHeight = height;
                    return;
                }

                // Reports are skipped in mode 0 and when unchanged from the last recorded height.
                if (viewModel.getMindFileMode().getValue() == 0)
                    return;

                if (inputHeight == height)
                    return;

                // A positive height at least as tall as the list is rejected before being
                // recorded. Smaller positive heights resize the bar and mark the keyboard as
                // shown.
                if (height > 0) {
                    if (height >= outlineRecycler.getHeight())
                        return;

                    onInputHeightChanged(height);
                    inputMethodShow = true;
                } else if (height == 0) {
                    if (InputMethodSwitchBroadcast.isSwitching(requireContext())) {
                        onInputHeightChanged(height);
                        inputMethodShow = true;
                    } else if (isBluetoothKeyboardConnected) {
                        if (!inputMethodShow) {
                            onInputHeightChanged(height);
                            inputMethodShow = true;
                        } else if (inputHeight > 100) {
                            adapter.finishEdit();
                        }
                    } else {
                        editBehavior.setState(EditModeConst.isEditMode() ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HIDDEN);
                        pageMenuViewModel.closeMenu();
                    }
                }
                // Negative heights skip every branch above and are only recorded here.
                inputHeight = height;
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
    }

    /**
     * The to-do badge shows only when getSubscriptionIcon(15) returns a non-zero resource and the
     * build is not the global package. The argument is not read.
     */
    @Override
    public void onSubscriptionStateChanged(boolean isSubscription) {
        int res = getSubscriptionIcon(15);
        if (res != 0 && !Device.getInstance().isGlobalPackage()) {
            binding.layoutMenuBottomContainer.ivSubscriptTodo.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.ivSubscriptTodo.setImageResource(res);
        } else {
            binding.layoutMenuBottomContainer.ivSubscriptTodo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true, consuming the press, only when a node was being edited and that edit has just
     * been finished.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter.getInputController().isEditing()) {
            adapter.finishEdit();
            return true;
        }
        return false;
    }

    /**
     * Dispatches on view id. Each inline button and its "2" copy in the pop-out panel share a
     * branch.
     */
    @Override
    public void onClick(View v) {
        // The style change returns the node's new text, or null, in which case nothing is written.
        // Bold and italic pass their codes to applyStyleToSelection, while underline and
        // strike-through use applyStyleOnSelection.
        if (v.getId() == binding.layoutMenuBottomContainer.ivMenuBold.getId() || v.getId() == binding.layoutMenuBottomContainer.ivMenuBold2.getId()) {
            pageMenuViewModel.closeMenu();
            Spannable text = adapter.applyStyleToSelection(null, 64, 1);
            if (text != null) {
                adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe();
            }
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuItalic.getId() || v.getId() == binding.layoutMenuBottomContainer.ivMenuItalic2.getId()) {
            pageMenuViewModel.closeMenu();
            Spannable text = adapter.applyStyleToSelection(null, 128, 2);
            if (text != null) {
                adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe();
            }
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuUnderline.getId() || v.getId() == binding.layoutMenuBottomContainer.ivMenuUnderline2.getId()) {
            pageMenuViewModel.closeMenu();
            Spannable text = adapter.applyStyleOnSelection(256);
            if (text != null) {
                adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe();
            }
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuStrikethrough.getId() || v.getId() == binding.layoutMenuBottomContainer.ivMenuStrikethrough2.getId()) {
            pageMenuViewModel.closeMenu();
            Spannable text = adapter.applyStyleOnSelection(512);
            if (text != null) {
                adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe();
            }
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextColorFore.getId()) {
            onEditFinished();
            // A menu at position 0 is not counted here, so with it open the color menu is pushed
            // over it.
            if (pageMenuViewModel.getMenuIndex().getValue() != null && pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() > 0) {
                if (pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_TEXT_COLOR && pageMenuViewModel.getMenuIndex().getValue().getShapeType() == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE) {
                    pageMenuViewModel.closeMenu();
                } else {
                    pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_TEXT_COLOR, PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE);
                }
            } else {
                pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_TEXT_COLOR, PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE);
            }

        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextColorBg.getId()) {
            onEditFinished();
            if (pageMenuViewModel.getMenuIndex().getValue() != null && pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() > 0) {
                if (pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_TEXT_COLOR && pageMenuViewModel.getMenuIndex().getValue().getShapeType() == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK) {
                    pageMenuViewModel.closeMenu();
                } else {
                    pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_TEXT_COLOR, PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK);
                }
            } else {
                pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_TEXT_COLOR, PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK);
            }


        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextStyle.getId()) {
            pageMenuViewModel.closeMenu();
            toggleTextStyleMenu(false);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuAddTextSize.getId() || v.getId() == binding.layoutMenuBottomContainer.ivMenuAddTextsize2.getId()) {
            pageMenuViewModel.closeMenu();
            Spannable text = adapter.applyStyleToSelection(null, 16, 1);
            if (text != null) {
                adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe();
            }
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuSubTextSize.getId() || v.getId() == binding.layoutMenuBottomContainer.ivMenuSubTextsize2.getId()) {
            pageMenuViewModel.closeMenu();
            Spannable text = adapter.applyStyleToSelection(null, 16, -1);
            if (text != null) {
                adapter.getOption().updateNodeText(requireContext(), text, isDarkMode() ? "#eef0f2" : "#313131").subscribe();
            }
        }
    }

    /**
     * Inflates the binding and sets rootView before any setup that reads views. Text-style setup
     * runs before setupEditBehavior, and the sheet starts collapsed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOutline2Binding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        setupOutlineRecycler(binding.recyclerviewOutline);

        initMemoryMode(binding.layoutEditorCoverBottomMenu.getRoot());

        // Top padding equal to statusBarHeight keeps the top bar below the status bar.
        binding.getRoot().setPadding(0, statusBarHeight, 0, 0);

        setupTextStyleButtons();
        setupEditBehavior();

        // The to-do badge is set from the current subscription state when the view is created.
        onSubscriptionStateChanged(SubscriptionUtils.isSubscribed());

        binding.layoutMenuTopContainer.ivPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        binding.layoutMenuTopContainer.tvPageEditmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setEditMode(EditModeConst.ModeEdit);
            }
        });
        binding.layoutMenuTopContainer.ivMenuMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMindMapSwitchClicked();
            }
        });
        binding.layoutMenuTopContainer.ivMenuExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExportClicked();
            }
        });
        binding.layoutMenuTopContainer.ivMenuAddCover.setOnClickListener(this::onAddCoverClicked);
        binding.layoutMenuTopContainer.ivPageUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUndoClicked();
            }
        });
        binding.layoutMenuTopContainer.ivPageRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedoClicked();
            }
        });
        binding.layoutMenuTopContainer.ivMenuFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFunctionMenuClicked();
            }
        });
        binding.layoutMenuTopContainer.ivMenuSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        // Returns the same root that was assigned to rootView.
        return binding.getRoot();
    }

    /**
     * Routes the fifteen text-style buttons to onClick. Indent, promote, the color buttons and the
     * insert buttons start disabled and greyed until a node starts editing.
     */
    public final void setupTextStyleButtons() {
        binding.layoutMenuBottomContainer.ivMenuBold.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuItalic.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuUnderline.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuStrikethrough.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextColorFore.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextColorBg.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextStyle.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuAddTextSize.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuSubTextSize.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuBold2.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuItalic2.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuUnderline2.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuStrikethrough2.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuAddTextsize2.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuSubTextsize2.setOnClickListener(this);

        binding.layoutMenuBottomContainer.ivIndentTopic.setEnabled(false);
        binding.layoutMenuBottomContainer.ivPromoteTopic.setEnabled(false);

        int tintColorRes = isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc;

        binding.layoutMenuBottomContainer.ivIndentTopic.setColorFilter(AppConfig.getColor(tintColorRes));
        binding.layoutMenuBottomContainer.ivPromoteTopic.setColorFilter(AppConfig.getColor(tintColorRes));

        binding.layoutMenuBottomContainer.ivMenuTextColorFore.setEnabled(false);
        binding.layoutMenuBottomContainer.ivMenuTextColorBg.setEnabled(false);

        binding.layoutMenuBottomContainer.ivMenuInsertNote.setEnabled(false);
        binding.layoutMenuBottomContainer.ivMenuInsertMark.setEnabled(false);
        binding.layoutMenuBottomContainer.ivMenuInsertImg.setEnabled(false);

        // The style icons are refreshed once so their first tint matches the current focus state.
        refreshTextStyleState();
    }

    /**
     * Hides only the pop-out style panel and its background. The node edit itself is left to the
     * adapter.
     */
    @Override
    public void onEditFinished() {
        binding.layoutMenuBottomContainer.viewTextStyleBg.setVisibility(View.GONE);
        binding.layoutMenuBottomContainer.constraintTextStyle2.setVisibility(View.GONE);
    }

    /**
     * Re-applies the width-based bar layout whenever the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyScreenLayout(newConfig);
    }

    /**
     * Posted to scrollMenu, so the layout is applied on a later pass with the current resource
     * configuration.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.layoutMenuBottomContainer.scrollMenu.post(new Runnable() {
            @Override
            public void run() {
                applyConfigurationFor(TabletOutlineFragment.this, getResources().getConfiguration());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Passed as the completion callback for the newline write.
     */
    public static void onApplyDone() {

    }

    /**
     * After the base refresh, it returns early when there is no active document.
     */
    @Override
    public void refreshOutlineTheme(Boolean isNight) {
        super.refreshOutlineTheme(isNight);
        EDDocument document = DocManager.getActiveDocument();
        if (document == null)
            return;

        Boolean isDark = isDarkMode();
        // The default root background is applied only when isBkColorChanged is false.
        if (!isBkColorChanged)
            binding.layoutOutlineRoot.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_202124 : R.color.fill_color_ffffff));


        binding.layoutMenuTopContainer.constraintBack.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
        binding.layoutMenuTopContainer.constraintMenu.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
        binding.layoutMenuTopContainer.ivPageBack.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuTopContainer.ivMenuMap.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuTopContainer.ivMenuFunction.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuTopContainer.ivMenuExport.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));

        binding.layoutMenuTopContainer.viewSelectMenu.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.layoutMenuTopContainer.tvPageEditmode.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));


        // Reposting the undo and redo state makes the page-action observer re-tint those buttons
        // for the new theme.
        ActionManager actionManager = document.getDocAider().getActivePage().getActionManager();
        if (actionManager != null) {
            viewModel.getPageActionState().postValue(new BusEvent.ActionManagerState(actionManager.canUndo(), actionManager.canRedo()));
        }

        binding.layoutMenuBottomContainer.constraintTextStyle2.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.shape_text_style_bg_dark : com.melnoro.mindmaster.R.drawable.shape_text_style_bg);
        binding.layoutMenuBottomContainer.scrollMenu.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.shape_text_style_bg_dark : com.melnoro.mindmaster.R.drawable.shape_text_style_bg);

        refreshMenuColors();

        int stateBg = isDark ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6;
        binding.layoutMenuBottomContainer.viewSelectInsertMark.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewSelectInsertImg.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewTextStyleBg.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewTextColorFore.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewTextColorBg.setBackgroundResource(stateBg);

        binding.layoutMenuBottomContainer.viewBoldBg.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewBoldBg2.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewItalicBg.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewItalicBg2.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewUnderlineBg.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewUnderlineBg2.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewStrikethroughBg.setBackgroundResource(stateBg);
        binding.layoutMenuBottomContainer.viewStrikethroughBg2.setBackgroundResource(stateBg);


        binding.layoutMenuBottomContainer.viewLine.setBackgroundColor(Color.parseColor(isDark ? "#19ffffff" : "#26000000"));
        binding.layoutMenuBottomContainer.viewLineText.setBackgroundColor(Color.parseColor(isDark ? "#19ffffff" : "#26000000"));

        binding.layoutMenuBottomContainer.constraintIndentTopic.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
        binding.layoutMenuBottomContainer.constraintPromoteTopic.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);

        // Indent and promote tints follow their current enabled state rather than the edited node.
        int disableTextStyleRes = isDark ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
        boolean isIndentEnable = binding.layoutMenuBottomContainer.ivIndentTopic.isEnabled();
        boolean isPromoteEnable = binding.layoutMenuBottomContainer.ivPromoteTopic.isEnabled();

        binding.layoutMenuBottomContainer.ivIndentTopic.setColorFilter(AppConfig.getColor(isIndentEnable ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : disableTextStyleRes));
        binding.layoutMenuBottomContainer.ivPromoteTopic.setColorFilter(AppConfig.getColor(isPromoteEnable ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : disableTextStyleRes));

        // The list is transparent, so the root background color shows through.
        binding.recyclerviewOutline.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Returns early only when both the stored mode and the adapter's mode already equal the new
     * mode.
     */
    @Override
    public void setEditMode(int editMode) {
        int oldMode = this.editMode;
        this.editMode = editMode;
        if (oldMode == editMode && adapter.getEditMode() == this.editMode)
            return;

        super.setEditMode(editMode);
        binding.layoutMenuTopContainer.constraintMenu.setVisibility(View.VISIBLE);
        binding.layoutMenuTopContainer.constraintBack.setVisibility(View.VISIBLE);
        // The branches read the static EditModeConst state, not the editMode argument, so the
        // branch taken follows whatever mode EditModeConst reports.
        if (EditModeConst.isEditMode()) {
            binding.layoutMenuTopContainer.ivMenuSave.setVisibility(View.VISIBLE);
            binding.layoutMenuTopContainer.tvPageEditmode.setVisibility(View.GONE);
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                if (document.getDocAider().getActivePage() != null) {
                    ActionManager actionManager = document.getDocAider().getActivePage().getActionManager();
                    // In edit mode the undo and redo state is reposted, so those buttons appear
                    // with the correct tint.
                    if (actionManager != null)
                        viewModel.getPageActionState().postValue(new BusEvent.ActionManagerState(actionManager.canUndo(), actionManager.canRedo()));
                }
            }

        } else if (EditModeConst.isMemoryMode()) {
            binding.layoutMenuTopContainer.constraintMenu.setVisibility(View.GONE);
            binding.layoutMenuTopContainer.constraintBack.setVisibility(View.GONE);
            if (1 == EditModeConst.MindMode) {
                memoryModeViewHolder.enterMemoryMode();
            }
        } else {
            binding.layoutMenuTopContainer.ivMenuSave.setVisibility(View.GONE);
            binding.layoutMenuTopContainer.tvPageEditmode.setVisibility(View.VISIBLE);
        }

        // The sheet collapses in normal edit mode and is hidden otherwise.
        editBehavior.setState(isNormalEditMode() ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onEditStateChanged(BusEvent.OutlineEditState state) {
        // Skips events that arrive before onCreateView has set binding.
        if (binding == null)
            return;

        // Any edit-state event turns focus on, whatever it carries, then re-tints the style icons
        // and the bar.
        isEditFocus = true;

        refreshTextStyleState();
        refreshMenuColors();
    }

    /**
     * Clears whichever view holds focus in the activity, if any.
     */
    public final void clearCurrentFocus() {
        View currentFocus = requireActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    /**
     * The sheet cannot be dragged by the user. It can hide, skips the collapsed state on the way
     * down, and starts collapsed.
     */
    public final void setupEditBehavior() {
        editBehavior = BottomSheetBehavior.from(binding.layoutEdit);
        editBehavior.setDraggable(false);
        editBehavior.setHideable(true);
        editBehavior.setSkipCollapsed(true);
        editBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        editBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // On collapse, a menu held in insertImgFlag by updateInsertFlag opens: 0 for
                // picture, 1 for mark. The flag is then reset to -1 so it opens only once.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (insertImgFlag == 0) {
                        BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                        pageMenuViewModel.openMenu(PageMenuViewModel.INDEX_PICTURE, false);
                        insertImgFlag = -1;
                    } else if (insertImgFlag == 1) {
                        BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                        pageMenuViewModel.openMenu(PageMenuViewModel.INDEX_MARK, false);
                        insertImgFlag = -1;
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // The insert and topic buttons get their own handlers here, not the shared onClick.
        binding.layoutMenuBottomContainer.ivMenuInsertImg.setOnClickListener(this::onInsertImgClicked);

        binding.layoutMenuBottomContainer.ivMenuInsertMark.setOnClickListener(this::onInsertMarkClicked);

        binding.layoutMenuBottomContainer.ivMenuInsertNote.setOnClickListener(this::onInsertNoteClicked);

        binding.layoutMenuBottomContainer.constraintIndentTopic.setOnClickListener(this::onIndentTopicClicked);

        binding.layoutMenuBottomContainer.constraintPromoteTopic.setOnClickListener(this::onPromoteTopicClicked);

        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setOnClickListener(this::onDeleteTopicClicked);

        binding.layoutMenuBottomContainer.ivMenuCopyTopic.setOnClickListener(this::onCopyTopicClicked);

        binding.layoutMenuBottomContainer.ivMenuNewline.setOnClickListener(this::onNewlineClicked);

        binding.layoutMenuBottomContainer.constraintMenuTodo.setOnClickListener(this::onTodoClicked);

        setupToggleStyle();
    }

    /**
     * A tap expands the style row in state 0. In state 3 it force-hides the pop-out panel, then
     * collapses the row. Other states do nothing.
     */
    public void setupToggleStyle() {
        binding.layoutMenuBottomContainer.ivMenuToggleStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMenuToggleState(TabletOutlineFragment.this) == 0) {
                    binding.layoutMenuBottomContainer.expandableStyle.expand(true);
                } else if (getMenuToggleState(TabletOutlineFragment.this) == 3) {
                    toggleTextStyleMenu(true);
                    binding.layoutMenuBottomContainer.expandableStyle.collapse(true);
                }
            }
        });

        binding.layoutMenuBottomContainer.expandableStyle.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int va_state) {
                // Records the layout's state for the next tap and swaps the icon for states 0 and
                // 3.
                menuToggleState = va_state;
                if (va_state == 0)
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                else if (va_state == 3)
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);

                // Padding grows with the expansion. For example, a fraction of 0.5 gives 6 px on
                // each side, and full expansion gives 12.
                int size = (int) (12 * expansionFraction);
                binding.layoutMenuBottomContainer.constraintMenu.setPadding(size, 0, size, 0);

            }
        });
        // Applies the initial state without animation. With the starting value 3, the row starts
        // expanded.
        binding.layoutMenuBottomContainer.expandableStyle.setExpanded(menuToggleState == 3, false);
    }

    /**
     * The static helpers below forward to the instance member of the given fragment, or read or
     * write its field.
     */
    public static void applyConfigurationFor(TabletOutlineFragment fragment, Configuration config) {
        fragment.applyScreenLayout(config);
    }

    public static void positionMenuFor(TabletOutlineFragment fragment, int menuPosition, int shapeType, int width, int heigh) {
        fragment.positionMenu(menuPosition, shapeType, width, heigh);
    }

    public static boolean checkSelectionActive(TabletOutlineFragment fragment) {
        return fragment.checkSelectionActive();
    }

    public static boolean isInputMethodShown(TabletOutlineFragment fragment) {
        return fragment.inputMethodShow;
    }

    /**
     * Stores the flag and returns the value just assigned.
     */
    public static boolean setInputMethodShown(TabletOutlineFragment fragment, boolean flag) {
        return (fragment.inputMethodShow = flag);
    }

    public static void positionSelectMenuFor(TabletOutlineFragment fragment, int index) {
        fragment.positionSelectMenu(index);
    }

    public static void refreshMenuColorsFor(TabletOutlineFragment fragment) {
        fragment.refreshMenuColors();
    }

    public static void updateTextStyleIconsFor(TabletOutlineFragment fragment) {
        fragment.refreshTextStyleState();
    }

    public static void setInsertFlag(TabletOutlineFragment fragment, int flag) {
        fragment.updateInsertFlag(flag);
    }

    public static void toggleTextStyleMenuFor(TabletOutlineFragment fragment, boolean forceHide) {
        fragment.toggleTextStyleMenu(forceHide);
    }

    public static void clearCurrentFocusFor(TabletOutlineFragment fragment) {
        fragment.clearCurrentFocus();
    }

    /**
     * Read by the toggle button's click listener to choose between expand and collapse.
     */
    public static int getMenuToggleState(TabletOutlineFragment fragment) {
        return fragment.menuToggleState;
    }

    /**
     * Stores the state and returns it. The next expansion update from expandableStyle overwrites
     * it.
     */
    public static int setMenuToggleState(TabletOutlineFragment fragment, int state) {
        return (fragment.menuToggleState = state);
    }
}
