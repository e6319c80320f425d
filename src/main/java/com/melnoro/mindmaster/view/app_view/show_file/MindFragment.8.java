package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.TraversalManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.app_view.show_file.pen.StylusPenController;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.voice.AudioRecorder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

/**
 * Editing screen for a mind map document. It routes hardware key events, top and bottom menu
 * clicks, back presses and configuration changes to the shared editor state kept in
 * BaseMindFragment.
 */
public class MindFragment extends BaseMindFragment implements
        View.OnClickListener,
        FragmentDispatcher,
        OnKeyEventListener {

    /* =========================================================
     * Binding
     * ========================================================= */
    FragmentMindBinding binding;

    /* =========================================================
     * Layout & Misc
     * ========================================================= */
    int menuHeight;
    /**
     * Index passed to showIntroStep when the start-up guide is tapped.
     */
    private int introStep;

    private ShowOtherViewModel showOtherViewModel;

    /* =========================================================
     * Popups
     * ========================================================= */
    private PopupWindow popup_keyboardOpTip;

    /* =========================================================
     * Input State
     * ========================================================= */
    private boolean isShiftKeyOn = false;
    /**
     * The modifier flags stay set across events. Key-down only ever sets them. Key-up clears one
     * only when that modifier key itself is released.
     */
    private boolean isCtrlKeyOn = false;
    private boolean isAltKeyOn = false;

    /* =========================================================
     * Lifecycle callbacks
     * ========================================================= */
    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // The ViewModel is scoped to the activity, so other fragments of the same activity get
        // this same instance.
        showOtherViewModel = new ViewModelProvider(requireActivity()).get(ShowOtherViewModel.class);
    }

    public final boolean handleKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Sticky OR: a modifier seen on any earlier down event stays on until its key-up. It
            // is recorded even when no document is open.
            isShiftKeyOn = isShiftKeyOn || event.isShiftPressed();
            isCtrlKeyOn = isCtrlKeyOn || event.isCtrlPressed();
            isAltKeyOn = isAltKeyOn || event.isAltPressed();
            EDDocument document = getCurrentDocument();
            if (document == null)
                return false;
            boolean result = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    result = true;
                    if (isCtrlKeyOn && (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode())) {
                        // Ctrl+Up zooms by 5% and Ctrl+Down by -5%. The steps are not exact
                        // inverses: 1.05 × 0.95 = 0.9975, so one step in then one out leaves the
                        // scale 0.25% smaller.
                        edView.adjustScale(KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() ? 1.05f : 0.95f);
                        break;
                    }

                    // Traversal mode takes priority over editing and selection. Up and Left step
                    // back, and Down and Right step forward.
                    if (EditModeConst.isTraversalMode()) {
                        if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()
                                || KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
                            TraversalManager.getInstance().previous();
                        } else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
                                || KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                            TraversalManager.getInstance().next();
                        }
                    } else {
                        if (edView.isEditing()) {
                            // While text is being edited, arrow keys go to the edit view to move
                            // the caret, not to change the selected item.
                            edShapeEditView.dispatchKeyEvent(event);
                        } else {
                            EDItem nextItem = document.getDocAider().getItemNavigator().findItemByKey(event.getKeyCode(), true);
                            // A neighbour without a shape is never selected, and the view is not
                            // scrolled to it.
                            if (nextItem != null && nextItem.getShape() != null) {
                                document.getDocAider().selectItem(nextItem);
                                adjustItemToView(nextItem);
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT: {
                    if(event.isLongPress()){
                        // Only a long press shows the shortcut tip. The tip is dismissed when Alt
                        // is released in handleKeyUp.
                        showKeyboardOpTip();
                    }
                    result = true;
                    break;
                }

                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ENTER: {
                    // Tab and Enter are reported as handled on key-down, with no action taken
                    // here.
                    result = true;
                    break;
                }

            }
            return result;
        }
        return false;
    }

    // Modifier state is kept across events; handlers are tried in order: plain, Shift, Ctrl, Alt.
    public final boolean handleKeyUp(KeyEvent event) {
        // Shortcuts run on key-up, after the modifier flags have been updated for this event.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT: {
                    popup_keyboardOpTip.dismiss();
                    isAltKeyOn = false;
                    break;
                }

                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT: {
                    isShiftKeyOn = false;
                    break;
                }

                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT: {
                    isCtrlKeyOn = false;
                    break;
                }
                default:
                    break;
            }
            // A flag cleared just above is set again if this event's meta state still reports that
            // modifier. This covers the other Shift, Ctrl or Alt key still being held.
            isShiftKeyOn = isShiftKeyOn || event.isShiftPressed();
            isCtrlKeyOn = isCtrlKeyOn || event.isCtrlPressed();
            isAltKeyOn = isAltKeyOn || event.isAltPressed();

            result = handleEditKey(event);
            if (!result && isShiftKeyOn) {
                result = handleNavigationKey(event);
            }
            if (!result && isCtrlKeyOn) {
                result = handleCtrlShortcut(event);
            }
            if (!result && isAltKeyOn) {
                result = handleKeyShortcut(event);
            }
        }
        return result;
    }

    /**
     * Ctrl shortcuts come in two groups. The first switch runs only when not editing. If none of
     * its keys match, or if editing, it falls through to B, I, U and A, which work in both modes.
     */
    public final boolean handleCtrlShortcut(KeyEvent event) {
        EDDocument document = getCurrentDocument();
        if (document == null)
            return false;
        if (!edView.isEditing()) {
            boolean result = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_S: {
                    // This only saves while a cloud save is running. See updateDocumentView.
                    updateDocumentView();
                    pageMenuViewModel.refreshMenu();
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_T: {
                    startTraversal(0);
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    edView.moveSelection();
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_C: {
                    // The action runs only when the repeat count is 0. Auto-repeated events are
                    // still consumed but do nothing.
                    if (event.getRepeatCount() == 0) {
                        document.getDocAider().clearTextSelection();
                        edView.refresh();
                    }
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_M: {
                    memoryModeViewHolder.toggleMemoryPanel();
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_V: {
                    // The text selection is cleared before the style operation is applied.
                    document.getDocAider().clearTextSelection();
                    applyStyleOperation(false, false);
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_P: {
                    BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
                    pageMenuViewModel.showPageMenu(11);
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_DEL: {
                    // The repeat count check keeps a held key from deleting again on auto-repeat.
                    if (event.getRepeatCount() == 0) {
                        document.getDocAider().deleteSelection();
                    }
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_Z: {
                    undoAction();
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_Y: {
                    redoAction();
                    result = true;
                    break;
                }
            }
            if (result) return true;
        }
        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_B: {
                if (edView.isEditing()) {
                    toggleBold(binding.layoutMenuBottomContainer.ivMenuBold);
                } else {
                    document.getDocAider().toggleBold();
                }
                result = true;
                break;
            }
            case KeyEvent.KEYCODE_I: {
                if (edView.isEditing()) {
                    toggleItalic(binding.layoutMenuBottomContainer.ivMenuItalic);
                } else {
                    document.getDocAider().toggleItalic();
                }
                result = true;
                break;
            }
            case KeyEvent.KEYCODE_U: {
                if (edView.isEditing()) {
                    toggleUnderline(binding.layoutMenuBottomContainer.ivMenuUnderline);
                } else {
                    document.getDocAider().toggleUnderline();
                }
                result = true;
                break;
            }
            case KeyEvent.KEYCODE_A: {
                // Outside editing, Ctrl+A is consumed without any action.
                if (edView.isEditing()) {
                    edView.getEDShapeEditController().clearSelection();
                }
                result = true;
                break;
            }

        }
        return result;
    }

    public final void updateDocumentView() {
        EDDocument document = getCurrentDocument();
        if (document == null)
            return;
        // This does nothing unless the document reports a cloud save in progress.
        if (!document.isCloudSaveRunning())
            return;
        if (edView.isEditing()) {
            // Any open edit is finished before the current state is saved.
            finishEditing();
        }
        viewModel.saveCurrentState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //屏幕宽高
        dpi = UnitUtil.getDpi();
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        // 40 dp converted to pixels for this context's display.
        menuHeight = DensityUtil.dp2px(context, 40.0F);
    }

    @Override
    public boolean onBackPressed() {
        // Each back press unwinds one layer, in this order: paintboard, search, text editing, TTS.
        // Each of those returns true to consume the press.
        if (EditModeConst.isPaintboardMode()) {
            setPaintboardMode(-1);
            return true;
        }

        if (isSearchMode) {
            viewModel.clearSearch();
            return true;
        }

        if (edView.isEditing()) {
            // shouldBack is set before leaving edit mode, and only on this path, not for other
            // exits from editing.
            shouldBack = true;
            TextShowWithSvg.hideSoftInput(edView);
            onEditExit();
            return true;
        }

        if (EditModeConst.isTtsMode()) {
            setTtsMode(false);
            return true;
        }

        // When no layer is open, voice input is stopped. Returning false lets the back press go on
        // to the host.
        viewModel.audioRecognizePresenter.stopRecognize();
        AudioRecorder.getInstance().stop();
        onVoiceInputEnd();

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen sizes and the edit view are refreshed on every configuration change, even when
        // the orientation did not change.
        screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getAppContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(AppConfig.getAppContext());
        // The content area is reset to the full screen height.
        contentHeight = screenHeight;
        edView.resetLayout();

        edView.setScreenWidth(screenWidth);
        edView.setScreenHeight(screenHeight);

        // The input height is reset to 0 before onEditHidden.
        inputHeight = 0;
        onEditHidden();

        // Everything below runs only when the orientation actually changed.
        if (mOrientation == getResources().getConfiguration().orientation)
            return;

        mOrientation = getResources().getConfiguration().orientation;

        // Both orientations set the same MATCH_PARENT size, and the same params are re-applied to
        // trigger a new layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams linearParams = edView.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            edView.setLayoutParams(linearParams);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams linearParams = edView.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            edView.setLayoutParams(linearParams);
        }

        // The view model's screen width is updated only on an orientation change, unlike the edit
        // view's, which is set above on every change.
        viewModel.setScreenWidth(screenWidth);
    }

    // ==================== 视图创建 ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        binding = FragmentMindBinding.inflate(inflater, container, false);

        initViews21();
        initEffectRect();

        // The stylus controller is built after the view setup calls. It dereferences edView for
        // its stylus track view, so edView must already be set here.
        stylusPenController = new StylusPenController(
                (AppCompatActivity) requireActivity(),
                pageMenuViewModel,
                binding.layoutShowRoot,
                edView.getStylusTrackView()
        );
        // The controller is registered as the edit view's stylus event listener.
        edView.setProcessStylusEventListener(stylusPenController);

        return binding.getRoot();
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The regular bottom menu button and its small-screen variant
        // share one action. The exceptions are superscript and subscript, which have separate
        // small-screen handlers.
        if (v.getId() == binding.layoutMenuTopContainer.ivPageBack.getId()) {
            handleBackPress2();
        } else if (v.getId() == binding.layoutMenuTopContainer.constraintPen.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "触控笔");
            togglePageMenu();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuFunction.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "更多");
            handleBackPress();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuExport.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "导出");
            showSelectionMenu();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivPageMgr.getId()) {
            showPageSettingMenu();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivInsertAttachmentSmallScreen.getId()) {
            BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页底部", "插入");
            showInsertOtherMenu();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTopicStyle.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivTopicStyleSmallScreen.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页底部", "样式设置");
            toggleStyleMenu();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivPageUndo.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "撤销");
            undoAction();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivPageRedo.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "重做");
            redoAction();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuOutline.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "切换导图模式");
            onOutlineRequested();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivPageTopic.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页底部", "加主题");
            insertTopic();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivPageSubtopic.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页底部", "加子主题");
            insertSubtopic();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuAddTextSize.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivAddTextSizeSmallScreen.getId()) {
            toggleAddTextSize();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuSubTextSize.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivSubTextSizeSmallScreen.getId()) {
            toggleSubTextSize();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuBold.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivBoldSmallScreen.getId()) {
            toggleBold(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuItalic.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivItalicSmallScreen.getId()) {
            toggleItalic(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuUnderline.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.getId()) {
            toggleUnderline(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuStrikethrough.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivStrikeSmallScreen.getId()) {
            toggleStrikethrough(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextColorFore.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivForeSmallScreen.getId()) {
            toggleTextColor();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextColorBg.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivBackSmallScreen.getId()) {
            toggleTextBackgroundColor();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextSuperscript.getId()) {
            toggleTextSuperscript();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivSuperscriptSmallScreen.getId()) {
            toggleSuperscriptSmallScreen();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextSubscript.getId()) {
            toggleTextSubscript();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivSubscriptSmallScreen.getId()) {
            toggleSubscriptSmallScreen();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuSave.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "保存");
            saveDocument();
        } else if (v.getId() == binding.layoutMenuTopContainer.tvPageEditmode.getId()) {
            switchToEditMode();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuConnect.getId()) {
            // Multi-selection is cleared before the insert, and the menu source is tracked before
            // handleInsertOther runs.
            clearMultiSelect();
            BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
            handleInsertOther(1);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuBoundary.getId()) {
            clearMultiSelect();
            BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
            handleInsertOther(3);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuSummary.getId()) {
            clearMultiSelect();
            BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
            handleInsertOther(0);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuCallout.getId()) {
            clearMultiSelect();
            BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
            handleInsertOther(2);
        } else if (v.getId() == binding.layoutGuide.constraintGuideStartUp.getId()) {
            // This shows the guide step currently held in introStep.
            showIntroStep(introStep);
        } else if (v.getId() == binding.layoutGuide.constraintGuideInsertNew.getId()) {
            binding.layoutGuide.constraintGuideInsertNew.setVisibility(View.GONE);
        } else if (v.getId() == binding.layoutGeneratedText.ivCloseAi.getId()) {
            resetGeneratedState();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuFullscreen.getId()) {
            enterFullScreen();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuAddCover.getId()) {
            // Multi-selection is cleared before the memory panel is toggled. The entrance is
            // recorded on CoverManager as well as sent as an event.
            clearMultiSelect();
            memoryModeViewHolder.toggleMemoryPanel();
            CoverManager.getInstance().memoryEntrance = "平板顶部挖空";
            BaseStatisticsUtils.trackEvent("memory_entrance","entrance_click","平板顶部挖空");
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "挖空记忆");
        }
    }

}
