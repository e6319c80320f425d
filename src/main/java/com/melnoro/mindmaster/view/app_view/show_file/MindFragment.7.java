package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.Observer;
import com.melnoro.edbase.KeyboardUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

/**
 * Connects the view-model streams to the canvas (edView), its content bounds, the keyboard state
 * and the top and bottom menu bars. Nearly every handler reads or writes the shared fields
 * inputHeight, effectRect and inputMethodShow, so a change to one handler can alter how the others
 * behave.
 */
public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {
    FragmentMindBinding binding;
    private ShowOtherViewModel showOtherViewModel;

    /**
     * Subtracted together with statusBarHeight from the bottom of the visible rect when the canvas
     * is sized above the keyboard.
     */
    int menuHeight;

    @Override
    public void initListeners() {
        super.initListeners();
        superNoteViewModel.z().j(getViewLifecycleOwner(), aBoolean -> {
            onSuperNoteChanged(aBoolean);
        });

        viewModel.currentMenuBackgroundColor.j(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                applyDarkMode(MindFragment.this, DarkConst.isDarkMode());
            }
        });

        pageMenuViewModel.getMenuIndex().j(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuEvent) {
                LogUtils.logInfo("OnViewTap", "getMenuIndex menuEvent=" + menuEvent.toString());
                // Menu events that arrive while the fragment is not resumed are dropped here, not
                // deferred.
                if (!isResumed()) {
                    return;
                }
                // These are 0/1 flags. Position 1 shows the style selector and position 13 shows
                // the attachment panel.
                int isDoc = (1 == menuEvent.getMenuPosition()) ? 1 : 0;
                int isaddDoc = (13 == menuEvent.getMenuPosition()) ? 1 : 0;

                // The colour highlight appears only for position 7. Shape type 16 selects the
                // fore-colour views and 17 the back-colour views. The regular and small-screen
                // views are toggled together so they never disagree.
                int isTextForeColor = (7 == menuEvent.getMenuPosition() && 16 == menuEvent.getShapeType()) ? 1 : 0;
                int isTextBackColor = (7 == menuEvent.getMenuPosition() && 17 == menuEvent.getShapeType()) ? 1 : 0;

                binding.layoutMenuBottomContainer.viewSelectStyle.setVisibility(isDoc != 0 ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewTextColorFore.setVisibility(isTextForeColor != 0 ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewForeBgSmallScreen.setVisibility(isTextForeColor != 0 ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewTextColorBg.setVisibility(isTextBackColor != 0 ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewBackBgSmallScreen.setVisibility(isTextBackColor != 0 ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewSelectInsertAttachment.setVisibility(isaddDoc != 0 ? View.VISIBLE : View.GONE);

                // Positions 1 and 13 and the listed positions shrink the canvas to leave room for
                // the panel. Every other position restores effectRect. Keep this list in step with
                // the one at line 599, which leaves out 13.
                if (!(isDoc != 0 || isaddDoc != 0 || (0 == menuEvent.getMenuPosition() || 22 == menuEvent.getMenuPosition() || 21 == menuEvent.getMenuPosition() || 2 == menuEvent.getMenuPosition()
                        || 7 == menuEvent.getMenuPosition() || 6 == menuEvent.getMenuPosition() || 9 == menuEvent.getMenuPosition() || 10 == menuEvent.getMenuPosition() || 28 == menuEvent.getMenuPosition() || 29 == menuEvent.getMenuPosition() || 8 == menuEvent.getMenuPosition() || 32 == menuEvent.getMenuPosition() || 34 == menuEvent.getMenuPosition()
                ))) {
                    edView.setContentBounds(effectRect.left, effectRect.top, effectRect.right, effectRect.bottom);
                } else {
                    // The canvas keeps the full width, and its height is the screen minus the
                    // keyboard and the default_24 margin. For example, with screenHeight 2000,
                    // inputHeight 0 and a 24 px margin, the bottom is 1976.
                    Rect styleRect = new Rect(0, 0, screenWidth, (int) (screenHeight - inputHeight - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
                    // Only a strictly wider screen takes this branch and clamps the right edge. A
                    // square screen is handled by the bottom clamp below.
                    if (screenWidth > screenHeight) {
                        if (styleRect.right > screenWidth - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_400)) {
                            styleRect.right = (int) (screenWidth - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_400));
                        }
                    } else {
                        // If default_450 resolves to 450 px, a 2000 px screen has its bottom
                        // clamped from 1976 to 1550.
                        if (styleRect.bottom > screenHeight - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_450)) {
                            styleRect.bottom = (int) (screenHeight - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_450));
                        }
                    }
                    edView.setContentBounds(styleRect.left, styleRect.top, styleRect.right, styleRect.bottom);
                }

                // Every non-negative position except 14 resets the canvas and sets the swap-page
                // flag. Negative positions leave both as they are.
                if (menuEvent.getMenuPosition() >= 0 && menuEvent.getMenuPosition() != 14) {
                    edView.recycle();
                    edView.setShowSwapPageFlag(1);
                }
            }
        });

        pageMenuViewModel.getShowMenuView().j(getViewLifecycleOwner(), new Observer<SheetStateController.ShowMenuEvent>() {
            @Override
            public void onChanged(SheetStateController.ShowMenuEvent showMenuEvent) {
                LogUtils.logInfo("OnViewTap", "getShowMenuView showMenuEvent=" + showMenuEvent.toString());
                if (!isResumed()) {
                    return;
                }
                // A negative pageIndex closes the menu through setMenuPage(-1) and does not show a
                // page.
                if (showMenuEvent.pageIndex >= 0) {
                    showMenuView(MindFragment.this, showMenuEvent.pageIndex, showMenuEvent.shapeColorFlag, showMenuEvent.width, showMenuEvent.height);
                } else {
                    setMenuPage(MindFragment.this, -1);
                }

            }
        });

        pageMenuViewModel.getEditTextColor().j(getViewLifecycleOwner(), new Observer<PageMenuViewModel.EditTextColorEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.EditTextColorEvent colorStr) {
                // When getMindFileMode() holds 1, colour events are ignored.
                if (viewModel.getMindFileMode().f() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // colorFore stays 0 when the event carries an empty colour string.
                int colorFore = 0;
                if (!TextUtils.isEmpty(colorStr.getColor())) {
                    colorFore = ColorUtil.parseColorString(colorStr.getColor());
                }

                // Flag 16 sets the text fore colour, and any other flag sets the background
                // colour.
                if (colorStr.getFlag() == 16) {
                    // If the colour is #303030 or empty, the colour is taken from the document's
                    // own value and passed with an empty colour string. If that lookup throws,
                    // colorFore keeps the value parsed above, or 0.
                    if (colorFore == ColorUtil.parseColorString("#303030") || TextUtils.isEmpty(colorStr.getColor())) {
                        try {
                            colorFore = ColorUtil.parseColorString(edView.getDocAider().z0().f0().d4().c0().G().g().s());
                        } catch (Exception e) {
                        }
                        TextShowWithSvg.setForeColor(edView, "", colorFore);

                    } else {
                        TextShowWithSvg.setForeColor(edView, ColorUtil.toRgbaString(colorFore), colorFore);
                    }
                } else {
                    // If the colour parses to 0 or the string is empty, an empty colour string is
                    // passed instead of an RGBA string.
                    if (colorFore == 0 || TextUtils.isEmpty(colorStr.getColor())) {
                        TextShowWithSvg.setBackgroundColor(edView, "", colorFore);
                    } else {
                        TextShowWithSvg.setBackgroundColor(edView, ColorUtil.toRgbaString(colorFore), colorFore);
                    }
                }
                // Focus returns to the canvas view only when no shape edit controller exists.
                if (edView.getEDShapeEditController() == null) {
                    edView.getView().requestFocus();
                }
            }
        });

        viewModel.getPageActionState().j(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState busEvent) {
                // The undo and redo buttons are visible only in edit, AI or memory mode. Their
                // background and tint are reapplied on every action-state event, so a dark-mode
                // change appears on the next event. A disabled action gets the grey tint: 333333
                // in dark mode and cccccc in light mode.
                if (EditModeConst.isEditMode() || EditModeConst.isAIMode() || EditModeConst.isMemoryMode()) {
                    binding.layoutMenuTopContainer.constraintUndo.setVisibility(View.VISIBLE);
                    binding.layoutMenuTopContainer.constraintRedo.setVisibility(View.VISIBLE);
                    binding.layoutMenuTopContainer.constraintUndo.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
                    binding.layoutMenuTopContainer.constraintRedo.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
                    binding.layoutMenuTopContainer.ivPageUndo.setColorFilter(AppConfig.getColor(busEvent.canUndo ? (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000) : (DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc)));
                    binding.layoutMenuTopContainer.ivPageRedo.setColorFilter(AppConfig.getColor(busEvent.canRedo ? (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000) : (DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc)));
                } else {
                    binding.layoutMenuTopContainer.constraintUndo.setVisibility(View.GONE);
                    binding.layoutMenuTopContainer.constraintRedo.setVisibility(View.GONE);
                }
                // The canvas-edit statistic is reported on every action-state event while undo or
                // redo is possible, so it can fire many times for one document.
                EDDocument edDocument = getCurrentDocument();
                if (edDocument != null) {
                    edDocument.s().P2();
                    edDocument.s().E2();
                    ActionManager actionManager = edDocument.s().p0();
                    if (actionManager != null && (actionManager.canRedo() || actionManager.canUndo())) {
                        StatisticsAppEvent.reportCanvasEdit(null);
                    }
                }
            }
        });

        viewModel.getIsDarkMode().j(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                applyDarkMode(MindFragment.this, isDark);
            }
        });

        viewModel.getVisibleRect().j(getViewLifecycleOwner(), new Observer<Rect>() {
            @Override
            public void onChanged(Rect visibleRect) {
                if (viewModel.getMindFileMode().f() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // While menu index 17 is showing, visible-rect updates are ignored, so the bounds
                // set for that menu are not overwritten.
                if (pageMenuViewModel.isMenuShowing()) {
                    if (pageMenuViewModel.getCurrIndex() == 17) {
                        return;
                    }
                }
                // effectRect takes the visible rect before the keyboard check, so it is updated
                // even when the keyboard is hidden.
                effectRect.set(visibleRect);
                // For example, a visible bottom of 1100, statusBarHeight 60 and menuHeight 100
                // give a visibleBottom of 940.
                int visibleBottom = visibleRect.bottom - statusBarHeight - menuHeight;
                // contentHeight is captured from edView at load finish (line 433). With
                // contentHeight 1800 and a visible bottom of 1100, inputHeight is 700. A result of
                // 0 or less counts as the keyboard being hidden and is reset to 0 below.
                inputHeight = contentHeight - visibleRect.bottom;
                if (inputHeight > 0) {
                    edView.setContentBounds(0, DensityUtil.a(requireContext(), 60), screenWidth, visibleBottom);
                    edView.updateLayout();
                    if (edView.isTextEditing()) {
                        onEditShown();
                    }
                } else {
                    // Editing is exited and saved only if text is being edited or the canvas has
                    // undo history. shouldBack is set before onEditExit runs.
                    if (edView.isTextEditing() || edView.canUndo()) {
                        shouldBack = true;
                        onEditExit();
                        TextShowWithSvg.saveEditContent(edView);
                    }
                    inputHeight = 0;
                }
                // The reported height includes the status bar, unlike the height reported by the
                // keyboard-height handler.
                if (edView.isTextEditing()) {
                    onInputHeightChanged(inputHeight + statusBarHeight);
                }
            }
        });
        viewModel.getInputMethodHeight().j(getViewLifecycleOwner(), new Observer<Integer>() {
            // Used by the posted lambda at line 333.
            private void c() {
                edShapeEditView.requestFocus();
            }

            @Override
            public void onChanged(Integer height) {
                if (viewModel.getMindFileMode().f() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // Menu index 17 ignores keyboard heights too, in the same way as the visible-rect
                // handler.
                if (pageMenuViewModel.getCurrIndex() == 17) {
                    return;
                }
                // This is never smaller than default_40, even when the bottom container has not
                // been laid out yet and reports a height of 0.
                final int toolbarHeight = (int) Math.max(binding.layoutMenuBottomContainer.b().getHeight(),
                        getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40));
                if (height > 0) {
                    // If the height equals the canvas height or no text is being edited, only the
                    // bottom menu moves. With an empty effectRect in portrait (2000 screen, 60
                    // status bar, 700 keyboard, 120 toolbar), h is 2000 - 60 - max(700, 120) =
                    // 1240. Otherwise h is 2000 - 120 - 700 = 1180.
                    if (height == edView.getHeight() || !edView.isTextEditing()) {
                        int h = effectRect.isEmpty() ? screenHeight
                                - (screenWidth < screenHeight ? statusBarHeight : 0)
                                - Math.max(height, toolbarHeight)
                                : screenHeight
                                - toolbarHeight
                                - height;
                        adjustBottomMenu(MindFragment.this, h, height);
                        return;
                    }
                    // This is deferred to after the current layout pass, and toolbarHeight is
                    // measured again there. Nothing returns after the post, so onEditHidden at
                    // line 374 runs before this Runnable does.
                    binding.layoutEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            final int toolbarHeight = (int) Math.max(binding.layoutMenuBottomContainer.b().getHeight(),
                                    (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40));
                            // If the keyboard is already shown, work happens only when the height
                            // changed. The first showing also sets inputMethodShow and calls
                            // onEditShown.
                            if (inputMethodShow) {
                                if (inputHeight != height) {
                                    inputHeight = height;
                                    onInputHeightChanged(inputHeight);
                                    effectRect.set(0, 0, screenWidth,
                                            screenHeight - inputHeight - toolbarHeight);
                                    edView.setContentBounds(0, 0, screenWidth,
                                            screenHeight - inputHeight - toolbarHeight);
                                    if (edView.isTextEditing()
                                            && !edShapeEditView.hasFocus()) {
                                        edShapeEditView.requestFocus();
                                    }
                                }
                            } else {
                                inputMethodShow = true;
                                inputHeight = height;
                                onInputHeightChanged(inputHeight);
                                effectRect.set(0, 0, screenWidth,
                                        screenHeight - inputHeight - toolbarHeight);
                                onEditShown();
                                edView.setContentBounds(0, 0, screenWidth,
                                        screenHeight - inputHeight - toolbarHeight);
                                if (edView.isTextEditing()
                                        && !edShapeEditView.hasFocus()) {
                                    edShapeEditView.requestFocus();
                                }
                            }
                        }
                    });
                } else {
                    // Here the reported height is 0 or less. With fromSpace set, the handler still
                    // treats the keyboard as shown but with zero height.
                    if (fromSpace) {
                        inputMethodShow = true;
                        inputHeight = 0;
                        onInputHeightChanged(inputHeight);
                        effectRect.set(0, 0, screenWidth,
                                screenHeight - inputHeight - toolbarHeight);
                        onEditShown();
                        edView.setContentBounds(0, 0, screenWidth,
                                screenHeight - inputHeight - toolbarHeight);
                    } else if (inputMethodShow) {
                        // This case is a soft keyboard hidden during text editing, with no
                        // hardware or Bluetooth keyboard and no input-method switch in progress.
                        // The exit waits 200 ms and fires only if inputHeight is still 0, editing
                        // continues and no hard keyboard has appeared. The return skips
                        // onEditHidden.
                        boolean hasKeyboard = KeyboardUtils.isHardKeyboardAvailable(requireContext());
                        if (!hasKeyboard
                                && !isBluetoothKeyboardConnected(MindFragment.this)
                                && edView.isTextEditing()
                                && !InputMethodSwitchBroadcast.a(requireContext())) {
                            edView.getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (inputHeight == 0
                                            && edView.isTextEditing()
                                            && !KeyboardUtils.isHardKeyboardAvailable(requireContext())) {
                                        onEditExit();
                                        TextShowWithSvg.saveEditContent(edView);
                                    }
                                }
                            }, 200);
                            return;
                        }
                        // During an input-method switch, editing stays active and the reported
                        // height of 0 or less is adopted as is.
                        if (InputMethodSwitchBroadcast.a(requireContext())) {
                            inputHeight = height;
                            onInputHeightChanged(inputHeight);
                            inputMethodShow = true;
                            effectRect.set(0, 0, screenWidth,
                                    screenHeight - inputHeight - toolbarHeight);
                            edView.setContentBounds(0, 0, screenWidth,
                                    screenHeight - inputHeight - toolbarHeight);
                            return;
                        }
                        // During global writing or showing, editing stays open. The previous
                        // inputHeight is reused and not zeroed, and the focus request is posted.
                        if (isGlobalWriting || isGlobalShowing) {
                            effectRect.set(0, 0, screenWidth,
                                    screenHeight - inputHeight - toolbarHeight);
                            edView.setContentBounds(0, 0, screenWidth,
                                    screenHeight - inputHeight - toolbarHeight);
                            if (edView.isTextEditing()
                                    && !edView.getView().hasFocus()) {
                                edShapeEditView.post(() -> c());
                            }
                            return;
                        }
                        // With a hardware or Bluetooth keyboard, the keyboard area is zeroed and
                        // the editor keeps focus. The cursor is hidden and then shown again one
                        // message later.
                        if ((isBluetoothKeyboardConnected(MindFragment.this)
                                || hasKeyboard) && edView.isTextEditing()) {
                            inputHeight = 0;
                            inputMethodShow = false;
                            onInputHeightChanged(inputHeight);
                            effectRect.set(0, 0, screenWidth, screenHeight - toolbarHeight);
                            edView.setContentBounds(0, 0, screenWidth, screenHeight - toolbarHeight);
                            edShapeEditView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (edView.isTextEditing()) {
                                        edShapeEditView.requestFocus();
                                        edShapeEditView.setCursorVisible(false);
                                        edShapeEditView.post(() -> b());
                                    }
                                }

                                private void b() {
                                    edShapeEditView.setCursorVisible(true);
                                }
                            });
                            return;
                        }
                        // In the remaining case, editing exits and the content is saved, but only
                        // if something was being edited or can be undone.
                        if (edView.isTextEditing() || edView.canUndo()) {
                            inputHeight = height;
                            shouldBack = true;
                            onEditExit();
                            TextShowWithSvg.saveEditContent(edView);
                        }
                    } else {
                        // The soft keyboard was not marked as shown, so only effectRect is
                        // recomputed. The bottom menu moves only when no text is being edited.
                        inputHeight = height;
                        effectRect.set(0, 0, screenWidth, screenHeight - inputHeight - toolbarHeight);
                        if (!edView.isTextEditing()) {
                            adjustBottomMenu(MindFragment.this, effectRect.bottom, height);
                        }
                    }
                }
                // This is reached by every path that does not return, including right after the
                // post at line 253.
                onEditHidden();
            }
        });

        viewModel.getEditState().j(getViewLifecycleOwner(), new Observer<BusEvent.EditState>() {
            @Override
            public void onChanged(BusEvent.EditState editState) {
                if (viewModel.getMindFileMode().f() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // onEditHidden runs before the style views are refreshed. Exactly one set of
                // highlight backgrounds, regular or small-screen, can show, chosen by whether
                // cardTextStyleSmallScreen is visible. Both sets of icons are tinted either way.
                onEditHidden();
                int isSmallStyleLayout = binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.getVisibility() == View.VISIBLE ? 1 : 0;
                binding.layoutMenuBottomContainer.viewBoldBg.setVisibility(isSmallStyleLayout == 0 && editState.isBold ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewItalicBg.setVisibility(isSmallStyleLayout == 0 && editState.isItalic ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewUnderlineBg.setVisibility(isSmallStyleLayout == 0 && editState.isUnderline ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewStrikethroughBg.setVisibility(isSmallStyleLayout == 0 && editState.isStrikeThrough ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewTextSuperscriptBg.setVisibility(isSmallStyleLayout == 0 && editState.isSuperScript ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewTextSubscriptBg.setVisibility(isSmallStyleLayout == 0 && editState.isSubScript ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewBoldBgSmallScreen.setVisibility(isSmallStyleLayout != 0 && editState.isBold ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewItalicBgSmallScreen.setVisibility(isSmallStyleLayout != 0 && editState.isItalic ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewUnderlineBgSmallScreen.setVisibility(isSmallStyleLayout != 0 && editState.isUnderline ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewStrikeBgSmallScreen.setVisibility(isSmallStyleLayout != 0 && editState.isStrikeThrough ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewSuperscriptBgSmallScreen.setVisibility(isSmallStyleLayout != 0 && editState.isSuperScript ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewSubscriptBgSmallScreen.setVisibility(isSmallStyleLayout != 0 && editState.isSubScript ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.ivMenuBold.setColorFilter(AppConfig.getColor(editState.isBold ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivMenuItalic.setColorFilter(AppConfig.getColor(editState.isItalic ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivMenuUnderline.setColorFilter(AppConfig.getColor(editState.isUnderline ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivMenuStrikethrough.setColorFilter(AppConfig.getColor(editState.isStrikeThrough ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));

                binding.layoutMenuBottomContainer.ivBoldSmallScreen.setColorFilter(AppConfig.getColor(editState.isBold ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivItalicSmallScreen.setColorFilter(AppConfig.getColor(editState.isItalic ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.setColorFilter(AppConfig.getColor(editState.isUnderline ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivStrikeSmallScreen.setColorFilter(AppConfig.getColor(editState.isStrikeThrough ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));

                // Superscript and subscript swap the drawable rather than applying a tint, so dark
                // mode needs its own normal-state drawables.
                if (DarkConst.isDarkMode()) {
                    binding.layoutMenuBottomContainer.ivMenuTextSuperscript.setImageResource(editState.isSuperScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal);
                    binding.layoutMenuBottomContainer.ivMenuTextSubscript.setImageResource(editState.isSubScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal);
                    binding.layoutMenuBottomContainer.ivSuperscriptSmallScreen.setImageResource(editState.isSuperScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal);
                    binding.layoutMenuBottomContainer.ivSubscriptSmallScreen.setImageResource(editState.isSubScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextSuperscript.setImageResource(editState.isSuperScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal);
                    binding.layoutMenuBottomContainer.ivMenuTextSubscript.setImageResource(editState.isSubScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal);
                    binding.layoutMenuBottomContainer.ivSuperscriptSmallScreen.setImageResource(editState.isSuperScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal);
                    binding.layoutMenuBottomContainer.ivSubscriptSmallScreen.setImageResource(editState.isSubScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal);
                }

            }
        });
        // Registered only while getLoadFinishEvent() holds no value. The observer passes itself to
        // o() on its first call.
        if (viewModel.getLoadFinishEvent().f() == null) {
            viewModel.getLoadFinishEvent().j(getViewLifecycleOwner(), new Observer<ShowMindFileViewModel.LoadEvent>() {
                @Override
                public void onChanged(ShowMindFileViewModel.LoadEvent loadEvent) {
                    isShowFinish = loadEvent.isLoadFinish;
                    viewModel.getLoadFinishEvent().o(this);
                    // This is the baseline used to derive inputHeight at line 204.
                    contentHeight = edView.getHeight();
                    binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.VISIBLE);
                    binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.GONE);
                    // The first-use guide shows only in edit mode, for a map that was not
                    // one-click generated, and on first install.
                    if (EditModeConst.isEditMode() && !loadEvent.oneClickGenerated) {
                        if (LoginConst.isFirstInstallInApp) {
                            showFirstGuide(MindFragment.this);
                        }
                    } else {
                        if (loadEvent.oneClickGenerated) {
                            final EDDocument document = DocManager.getActiveDocument();
                            if (document != null) {
                                // The AI event action and type are set only when the type differs,
                                // so an existing action for that type is kept.
                                if (!"一键生成导图".equals(GeneratedTextPresenter.getEventAiType().toString())) {
                                    GeneratedTextPresenter.setEventAiAction("新建");
                                    GeneratedTextPresenter.setEventAiType("一键生成导图");
                                }

                                viewModel.setEditMode(EditModeConst.ModeAI);

                                // Without an aiGenerateConfig, generation is requested from the
                                // node text. With a config, the content is updated through the
                                // web-socket view model.
                                if (loadEvent.aiGenerateConfig == null) {
                                    String nodeText = document.s().A().Z1().d4().c0().E();
                                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(nodeText, nodeText, 20, null, true, false);
                                } else {
                                    AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.updateMindContent(true);
                                }

                            }
                        } else {
                            // When the map is neither in edit mode nor one-click generated,
                            // loading ends by exiting text editing.
                            onEditExit();
                        }
                    }
                }
            });
        }
        viewModel.getShowIntro().j(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                showIntroGuide(MindFragment.this);
            }
        });

        viewModel.getFinishTaskEvent().j(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean it) {
                // The menu offset is skipped during text editing, so the position set for the
                // keyboard is kept.
                if (edView.isTextEditing()) {
                    return;
                }
                offsetMenuView(MindFragment.this,
                        binding.layoutMenuBottomContainer.b(),
                        0);
            }
        });

        viewModel.getIsPenMode().j(getViewLifecycleOwner(), isPenMode -> {
            onPenModeChanged(isPenMode);
        });

        LiveDataBus.d().e("bus_key_limit_stylus").d(getViewLifecycleOwner(), aBoolean -> {
            onLimitStylusChanged(aBoolean);
        });

        showOtherViewModel.getIsShowPenTip().j(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //首次连接手写笔提示框
                if ((int) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_guide_show_pen", 0) == 0) {
                    // The flag is stored as 1 before the tip is shown, and only when a stylus is
                    // connected. A device without a stylus keeps the flag at 0 and is checked
                    // again on the next event.
                    if (hasConnectedStylus(requireContext())) {
                        SharedPreferenceUtil.putOtherConfig(requireContext(), "tip_guide_show_pen", 1);
                        showPenTip(MindFragment.this);
                    }
                }

            }
        });
        showOtherViewModel.getCreateTopic().j(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean zoomChange) {
                increaseCreateTopicCount(MindFragment.this);
                // The counter rises on every event, and the tip shows only when the count equals
                // 10 exactly.
                if (getCreateTopicCount(MindFragment.this) != 10) {
                    return;
                }
                showCreateTopicTip(MindFragment.this);
            }
        });

        showOtherViewModel.getAddTopic().j(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean zoomChange) {
                // Events are counted only while a Bluetooth keyboard is connected. The tip shows
                // when the count equals 3.
                if (!isBluetoothKeyboardConnected(MindFragment.this)) {
                    return;
                }
                increaseAddTopicCount(MindFragment.this);
                if (getAddTopicCount(MindFragment.this) != 3) {
                    return;
                }
                showAddTopicTip(MindFragment.this);
            }
        });

        showOtherViewModel.getAddSubTopic().j(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean zoomChange) {
                // This follows the same rule as add-topic, with its own counter: Bluetooth
                // keyboard only, and shown at a count of 3.
                if (!isBluetoothKeyboardConnected(MindFragment.this)) {
                    return;
                }
                increaseAddSubTopicCount(MindFragment.this);
                if (getAddSubTopicCount(MindFragment.this) != 3) {
                    return;
                }
                showAddSubTopicTip(MindFragment.this);
            }
        });


        viewModel.getBluetoothKeyboardConnected().j(getViewLifecycleOwner(), connected -> {
            onBluetoothKeyboardChanged(MindFragment.this, connected);
            // Both branches run after a post and check editing again inside it, because editing
            // may end before the post runs. On disconnect, the soft keyboard is also requested.
            if (connected && edView.isTextEditing()) {
                edView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (edView.isTextEditing() && !edShapeEditView.hasFocus()) {
                            edShapeEditView.requestFocus();
                        }
                    }
                });
            } else if (!connected && edView.isTextEditing()) {
                edView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (edView.isTextEditing()) {
                            edShapeEditView.requestFocus();
                            InputMethodManager imm = (InputMethodManager)
                                    requireContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(edShapeEditView, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                });
            }
        });

        viewModel.getIsGlobalWriting().j(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                // This value is stored for the keyboard handler at line 326.
                // onGlobalWritingChanged runs only when the value turns true during editing.
                isGlobalWriting = s;
                if (edView.isTextEditing() && isGlobalWriting) {
                    onGlobalWritingChanged(true);
                }
            }
        });


        viewModel.getFinishEdit().j(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                TextShowWithSvg.saveEditContent(edView);
            }
        });

        // This uses the same position list as line 76, but without 13. If the value is true and a
        // style rect exists, only that region is redrawn. Otherwise the canvas is frozen exactly
        // when the value is false.
        viewModel.toScrollCenter.j(requireActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Rect styleRect = null;
                PageMenuViewModel.MenuTypeEvent event = pageMenuViewModel.getMenuIndex().f();

                if (event != null &&
                        (1 == event.getMenuPosition() || (0 == event.getMenuPosition() || 22 == event.getMenuPosition() || 21 == event.getMenuPosition() || 2 == event.getMenuPosition()
                                || 7 == event.getMenuPosition() || 6 == event.getMenuPosition() || 9 == event.getMenuPosition() || 10 == event.getMenuPosition() || 28 == event.getMenuPosition() || 29 == event.getMenuPosition() || 8 == event.getMenuPosition() || 32 == event.getMenuPosition() || 34 == event.getMenuPosition()
                        ))) {
                    styleRect = new Rect(0, 0, screenWidth, (int) (screenHeight - inputHeight - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
                    if (screenWidth > screenHeight) {
                        if (styleRect.right > screenWidth - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_400)) {
                            styleRect.right = (int) (screenWidth - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_400));
                        }
                    } else {
                        if (styleRect.bottom > screenHeight - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_450)) {
                            styleRect.bottom = (int) (screenHeight - AppConfig.getDimension2(com.melnoro.mindmaster.R.dimen.width_size_default_450));
                        }
                    }

                }
                if (styleRect != null && aBoolean) {
                    edView.requestRegionRedraw(false, styleRect);
                } else {
                    edView.setFrozen(!aBoolean);
                }
            }
        });

        // Every mode change posts true on "bus_key_doc_change_drill", whatever the new mode is.
        viewModel.getMindFileMode().j(requireActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LiveDataBus.d().f("bus_key_doc_change_drill", Boolean.class).c(true);
            }
        });

    }

}
