package com.melnoro.mindmaster.view.app_view.show_file;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.lifecycle.Observer;

import com.melnoro.custom_view.CountdownText;
import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.app_view.file.DragController;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.voice.AudioRecorder;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Canvas editing screen for mind maps. It wires the top and bottom menu buttons, hold-to-talk
 * voice input, keyboard shortcuts, and the layout of the edit bar.
 */
public class MindFragment extends BaseMindFragment
        implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {

    FragmentMindBinding binding;

    private ShowOtherViewModel showOtherViewModel;
    private PopupWindow popup_keyboardOpTip;
    private BottomSheetBehavior<LinearLayout> editBehavior;
    private boolean isShiftKeyOn = false;
    View view;

    public final void initViews21() {
        view = binding.getRoot();
        rootView = binding.getRoot();

        initEditView();
        binding.layoutMenuTopContainer.getRoot().setPadding(0, DeviceInfoUtils.getStatusBarHeight(requireContext()), 0, 0);

        updatePageMgrVisibility();
        binding.layoutMenuTopContainer.ivPageMgr.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivPageUndo.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivPageRedo.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivPageBack.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivMenuSave.setOnClickListener(this);
        binding.layoutMenuTopContainer.constraintPen.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivMenuOutline.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivMenuFunction.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivMenuExport.setOnClickListener(this);
        binding.layoutMenuTopContainer.tvPageEditmode.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivMenuFullscreen.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivMenuAddCover.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivPageUndo.setOnClickListener(this);
        binding.layoutMenuTopContainer.ivPageRedo.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuConnect.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuBoundary.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuSummary.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuCallout.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuInsertAttachment.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTopicStyle.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivPageRadio.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivPageTopic.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivPageSubtopic.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuAddTextSize.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuSubTextSize.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuBold.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuItalic.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuUnderline.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuStrikethrough.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextColorFore.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextColorBg.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextSuperscript.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivMenuTextSubscript.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivAddTextSizeSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivSubTextSizeSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivBoldSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivItalicSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivStrikeSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivSuperscriptSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivSubscriptSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivForeSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivBackSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivInsertAttachmentSmallScreen.setOnClickListener(this);
        binding.layoutMenuBottomContainer.ivTopicStyleSmallScreen.setOnClickListener(this);
        binding.layoutGeneratedText.ivCloseAi.setOnClickListener(this);

        initViews20();

        setupEditBehavior();

        updatePenVisibility();

        initPageAndBubbleListeners();

        updateMenuInsets(-1);

        onItemSelected(null);

        initKeyboardTipPopup();

        // The balance is read with a default of 0, so a missing preference counts as no dots.
        // While the limit is active, a subscription alone is enough. Otherwise only a positive
        // balance sets the flag.
        int dotCount = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || dotCount > 0) : dotCount > 0;
        // The canvas view takes focus here so that key events reach it before any other view has
        // focus.
        edView.getView().requestFocus();
        edView.getView().setOnFocusChangeListener((v, hasFocus) -> MindFragment.onEdViewFocusChange(v, hasFocus));
        DragController.setDragListener(edView.getView(), new MultiScreenDragInput() {
            @Override
            public IEDView getEdView() {
                return edView;
            }

            @Override
            public boolean hasStoragePermission() {
                return EDPermissionChecker.isPermissionGranted(requireContext(), EDPermissionChecker.getNoPermission());
            }
        });

        // The countdown drives the recorder. Recording starts when the countdown starts and stops
        // just before it ends. onFinish then closes the voice panel.
        binding.tvCountTime.setTimeEndInterface(new CountdownText.TimeEndInterface() {
            @Override
            public void onAlmostEnd() {
                AudioRecorder.getInstance().stopRecording();
            }

            @Override
            public void onFinish() {
                onVoiceInputEnd();
            }

            @Override
            public void onStart() {
                AudioRecorder.getInstance()
                        .startRecording(text -> recognizeText(text));
            }

            private void recognizeText(String text) {
                viewModel.audioRecognizePresenter.onAudioResult(text);
            }
        });
        initTtsMenu();
        initTraversalMenu();
        setupPaintboard();
        setupStyleToggles();
        onEditHidden();
    }

    @Override
    public int getEditBottomOffset() {
        // The bottom offset is 16 while the shift flag is set and 0 otherwise.
        return isShiftKeyOn ? 16 : 0;
    }

    public final void toggleItalic(View targetView) {
        TextShowWithSvg.applyItalic(edView);
        // With no target view, only the italic style is applied and the menu backgrounds stay as
        // they are.
        if (targetView == null) {
            return;
        }

        View normalBg = binding.layoutMenuBottomContainer.viewItalicBg;
        View smallBg = binding.layoutMenuBottomContainer.viewItalicBgSmallScreen;
        // The background that is toggled depends on which button was tapped. The tint, however,
        // always goes to ivMenuItalic. Here selected means the background was visible before the
        // toggle, so the style is now off.
        View bg = targetView.getId() == binding.layoutMenuBottomContainer.ivItalicSmallScreen.getId() ? smallBg : normalBg;
        boolean selected = bg.getVisibility() == View.VISIBLE;
        bg.setVisibility(selected ? View.GONE : View.VISIBLE);
        binding.layoutMenuBottomContainer.ivMenuItalic.setColorFilter(AppConfig.getColor(
                selected ? R.color.fill_color_000000 : R.color.fill_color_default));
    }


    @Override
    public void onEditExit() {
        EDDocument doc = DocManager.getActiveDocument();
        // While a special image is selected, this returns before resizing anything, so the edit
        // bar keeps its current layout.
        if (doc != null && doc.getDocAider().getSelectedItem() != null &&
                doc.getDocAider().getSelectedItem().isSpecialImage()) {
            return;
        }

        int menu_heght = getMenuOffsetTop();

        int offset_height = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

        // 调节文字编辑实例
        ViewGroup.LayoutParams params_layoutEdit = binding.layoutEdit.getLayoutParams();
        // The edit layout is taller than the bottom menu by one dimension unit. For example,
        // editBarHeight 120 px with a dimension of 48 px gives 168 px here and 120 px for the
        // menu.
        params_layoutEdit.height = editBarHeight + offset_height;
        binding.layoutEdit.setLayoutParams(params_layoutEdit);

        // 调节底部菜单条实例
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams();
        params.height = editBarHeight;
        binding.layoutMenuBottomContainer.constraintMenuBottom.setLayoutParams(params);

        inputMethodShow = false;

        // postValue delivers the 0 later on the main thread, not during this call.
        viewModel.getKeyboardHeight().postValue(0);

        // The sheet is hidden in read-view mode and expanded otherwise.
        editBehavior.y0(EditModeConst.isReadViewMode() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onVoiceInputEnd() {
        // Audio focus is abandoned only while the record panel is still visible. A second call
        // after the panel is gone does not abandon it again.
        if (binding.constraintRecord.getVisibility() == View.VISIBLE) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        binding.constraintRecord.setVisibility(View.GONE);
        binding.ivVoiceWave.stopAnimation();
        binding.tvCountTime.stopCountdown();
    }


    @Override
    public boolean onKeyEvent(KeyEvent event) {
        LogUtils.logInfo("Keyboard", "MindFragment onKeyEvent (编辑框输入法预处理事件回调)");
        return dispatchKeyEvent(event);
    }

    @Override
    public void onEditActivated() {
        int colorResID = R.color.fill_color_cccccc;
        if (DarkConst.isDarkMode()) {
            colorResID = R.color.fill_color_333333;
        }

        binding.layoutMenuBottomContainer.ivPageRadio.setColorFilter(AppConfig.getColor(
                edView.isTextEditing()
                        ? (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)
                        : colorResID
        ));
    }

    @Override
    public void initPageAndBubbleListeners() {
        super.initPageAndBubbleListeners();

        binding.layoutMenuBottomContainer.ivPageRadio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While text is being edited, the voice button swallows every touch and does
                // nothing.
                if (edView.isTextEditing()) {
                    return true;
                }

                int action = event.getAction();
                // The mask strips the pointer index bits, so multi-touch actions compare equal to
                // the base constants.
                action &= MotionEvent.ACTION_MASK;
                // Permission is checked only on ACTION_DOWN, and the result is kept in the field
                // once granted. Moves and ups that arrive without permission are consumed and
                // ignored.
                if (!hadAudioPermission) {
                    hadAudioPermission = action == MotionEvent.ACTION_DOWN && checkAudioPermission();
                }

                if (!hadAudioPermission) {
                    return true;
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (voiceTextTip != null) {
                            voiceTextTip.dismiss();
                            voiceTextTip = null;
                        }
                        clearMultiSelect();
                        // If the feature check fails, the press is consumed and voice input does
                        // not start.
                        if (SubscriptionUtils.checkFeatureOrShowUpgrade(27, getChildFragmentManager())) {
                            edView.clearSelection();
                            binding.layoutMenuBottomContainer.ivPageRadio.requestFocus();
                            onVoiceInputStart();
                            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页底部", "语音输入");
                        } else {
                            return true;
                        }
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        break;

                    // UP and CANCEL are handled the same way, so an interrupted gesture still
                    // stops the recorder.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onVoiceInputEnd();
                        AudioRecorder.getInstance().stopRecording();
                        break;

                    default:
                        break;

                }


                // Every touch is consumed, so the button never produces a normal click.
                return true;
            }
        });

    }

    /**
     * 拦截键盘事件
     *
     * @param event 按键事件
     * @return 是否处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        try {

            // Returning false lets the key event go to other handlers while the super note menu is
            // open.
            if (pageMenuViewModel.isSuperNoteMenu()) {
                return false;
            }

            EDViewUtils.isPhysicalKeyboardEvent(event);
            edView.clearSelection();

            result = handleKeyDown(event);
            // The non-short-circuit |= means handleKeyUp always runs, even when handleKeyDown
            // already handled the event.
            result |= handleKeyUp(event);
        } catch (Exception e) {
            // On any exception, the error is published on the bus and the event falls back to the
            // root layout's own dispatch.
            LiveDataBus.get().with("bus_key_exception", Exception.class).emit(e);
            e.printStackTrace();
            return binding.layoutShowRoot.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onBubbleToggled(boolean isEdit) {
        EDDocument doc = getCurrentDocument();
        if (doc == null) {
            return;
        }
        EDItem item = doc.getDocAider().getSelectedItem();
        // The selection is posted even when it is null, so observers also see a deselection.
        viewModel.getSelectedItemLiveData().postValue(item);
        if (item == null) {
            // With nothing selected, the page menu is hidden unless its current menu position is
            // 22. A null event leaves the menu unchanged.
            if (pageMenuViewModel.getMenuTypeEvent().getValue() != null
                    && ((PageMenuViewModel.MenuTypeEvent) pageMenuViewModel.getMenuTypeEvent().getValue()).getMenuPosition() != 22) {
                pageMenuViewModel.setMenuShown(false);
            }
        }

        pageListener.refreshMenu();
    }

    @Override
    public void insertTopic() {
        super.insertTopic();
        // Both flags are posted after the base insert. They arrive asynchronously on the main
        // thread.
        showOtherViewModel.getCreateTopic().postValue(true);
        showOtherViewModel.getAddTopic().postValue(true);
    }

    public final void adjustItemToView(EDItem item) {
        PointF itemCentralPoint = item.getCenterPointRef().toPointF();
        // The item center is converted from document to screen coordinates by scaling with the
        // zoom and then subtracting the scroll. For example, center (100, 50), zoom 2 and scroll
        // (40, 0) give (160, 100).
        RectF viewScopeF = new RectF(0, 0, edView.getWidth(), binding.layoutShowRoot.getHeight());
        itemCentralPoint.x *= edView.getZoom();
        itemCentralPoint.y *= edView.getZoom();

        itemCentralPoint.x -= edView.getMScrollX();
        itemCentralPoint.y -= edView.getMScrollY();

        item.getRawWidth();
        edView.getZoom();
        item.getHeight();
        edView.getZoom();
    }

    @Override
    public void initData() {
        super.initData();

        // The observers are bound to the view lifecycle, so they stop receiving events once the
        // view is destroyed.
        LiveDataBus.get().with("bus_key_insert_graffiti", Boolean.class).observe(getViewLifecycleOwner(), bool -> {
            onInsertGraffiti(bool);
        });

        LiveDataBus.get().with("bus_key_doc_page_size_change", Boolean.class).observe(getViewLifecycleOwner(), bool -> {
            onDocPageSizeChange(bool);
        });

        LiveDataBus.get().with("bus_key_flutter_back", String.class).observe(getViewLifecycleOwner(), data -> {
            onFlutterBack(data);
        });
        LiveDataBus.get().with("bus_key_layout_change", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // On every layout change, the menus are refreshed for the current selection on the
                // main thread. This is skipped when there is no active document or aider.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EDDocument doc = DocManager.getActiveDocument();
                        if (doc != null && doc.getDocAider() != null) {
                            EDItem item = doc.getDocAider().getSelectedItem();
                            onItemSelected(item);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void insertSubtopic() {
        super.insertSubtopic();
        showOtherViewModel.getCreateTopic().postValue(true);
        showOtherViewModel.getAddSubTopic().postValue(true);
    }

    /**
     * 有选中项时添加子主题
     */
    public final void observeDocument() {
        // Nothing happens while a mind map layout is running or when the canvas has no selection.
        if (EDLayoutMindmap.isLayouting) {
            return;
        }
        if (edView == null || !edView.hasSelection()) {
            return;
        }

        EDDocument document = getCurrentDocument();
        if (document == null) {
            return;
        }
        // The selection is cleared before the subtopic is added. onSubTopicAdded runs only after
        // the add completes, but the flags below are posted right away.
        edView.clearSelection();
        document.getDocAider().addSubTopic()
                .subscribe(() -> onSubTopicAdded(document));

        showOtherViewModel.getCreateTopic().postValue(true);
        showOtherViewModel.getAddSubTopic().postValue(true);
    }


    /**
     * 处理快捷键 handleKeyShortcut
     *
     * @param event 按键事件
     * @return 是否处理
     */
    public final boolean handleKeyShortcut(KeyEvent event) {
        EDDocument edDocument = getCurrentDocument();
        if (edDocument == null) {
            return false;
        }
        // Shortcuts apply only outside text editing, so D and T type normally inside a text box.
        if (!edView.isTextEditing()) {
            // D 键切换分支钻取
            if (event.getKeyCode() == KeyEvent.KEYCODE_D) {
                popup_keyboardOpTip.dismiss();
                // A toggler shape is drilled out, and any other shape is drilled into its branch.
                // The key is consumed even when nothing is selected.
                EDMMShape shape = edDocument.getDocAider().getShapeSelection().getFirstShape();
                if (shape != null) {
                    edDocument.getDocAider().setCurrentShape(shape);
                    if (shape.isToggler()) {
                        EDToggleDrill.drillOutShape(shape);
                    } else {
                        EDToggleDrill.drillIntoBranch(shape, true);
                    }
                    edDocument.getDocAider().getDocView().refreshView();
                }
                return true;
            }

            // T 键进入遍历模式
            if (event.getKeyCode() == KeyEvent.KEYCODE_T) {
                if (!edView.isTextEditing()) {
                    popup_keyboardOpTip.dismiss();
                    // The tip popup is closed before traversal starts.
                    startTraversal(1);
                }
                return true;
            }
        }

        return false;
    }


}
