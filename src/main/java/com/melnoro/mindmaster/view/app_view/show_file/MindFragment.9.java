package com.melnoro.mindmaster.view.app_view.show_file;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.paintboard.PaintboardRenderer;
import com.melnoro.edbean.view.controller.MultiSelectController;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.broadcast.BluetoothKeyboardBroadcast;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.util.SharedPreferenceUtil;

public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {
    FragmentMindBinding binding;

    private PopupWindow popup_keyboardOpTip;

    private boolean connectKeyBoard;
    private boolean isShiftKeyOn = false;
    private boolean isCtrlKeyOn = false;
    private boolean isAltKeyOn = false;
    long lastEnterKeyTime = 0L;

    private InputMethodSwitchBroadcast inputMethodSwitchBroadcast;
    private BluetoothKeyboardBroadcast bluetoothKeyboardBroadcast;

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销蓝牙键盘和输入法切换广播
        if (bluetoothKeyboardBroadcast != null) {
            requireContext().unregisterReceiver(bluetoothKeyboardBroadcast);
        }
        if (inputMethodSwitchBroadcast != null) {
            requireContext().unregisterReceiver(inputMethodSwitchBroadcast);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These singletons outlive the view, so they are cleared here to keep their state out of
        // the next view.
        PaintboardRenderer.getInstance().reset();
        MultiSelectController.getInstance().destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (edView != null) {
            edView.getView().requestFocus();
        }
        if (moreTextTip != null) {
            moreTextTip.dismissTip();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mOrientation = getResources().getConfiguration().orientation;

        if (edView != null) {
            edView.getView().requestFocus();
            edView.onDocumentLoaded();
            if (edView.getEDShapeEditController() != null)
                edView.getEDShapeEditController().resumeEditing();
        }

        boolean isShowGuide = showIntroGuideIfNeeded();

        // The runnable runs after the menu is laid out, so fullScroll has a real height.
        // onEditHidden runs whether or not the guide shows.
        binding.layoutMenuBottomContainer.scrollMenu.post(new Runnable() {
            @Override
            public void run() {
                //滚动到底部
                if (isShowGuide) {
                    binding.layoutMenuBottomContainer.scrollMenu.fullScroll(View.FOCUS_DOWN);
                }
                onEditHidden();
            }
        });

        generatedTextViewModel.refresh();

    }

    /**
     * 处理非文本编辑状态下的快捷键
     */
    public final boolean handleNavigationKey(KeyEvent event) {
        EDDocument document = getCurrentDocument();
        if (document == null) return false;

        if (!edView.isTextEditing()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_I:
                    observeDocument();
                    return true;
                case KeyEvent.KEYCODE_P:
                    // The print result and any error are not handled here.
                    document.getPage().printAsync().subscribe();
                    return true;
            }
        }
        return false;
    }

    /**
     * 处理编辑有关的按键
     */
    public final boolean handleEditKey(KeyEvent event) {
        EDDocument document = getCurrentDocument();
        if (document == null) return false;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_TAB:
                //插入子主题
                if (binding.layoutMenuBottomContainer.ivPageTopic.isEnabled() && EditModeConst.isEditMode()) {
                    insertSubtopic();
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                // 忽略早于上次回车的按键事件
                if (event.getDownTime() < lastEnterKeyTime) {
                    return true;
                }

                if (edView.isTextEditing()) {
                    // Modifier order matters. Shift, Ctrl or Alt always insert a line break, even
                    // with a keyboard connected, before the connected or physical keyboard cases
                    // can finish editing.
                    if (isShiftKeyOn || isCtrlKeyOn || isAltKeyOn) {
                        edView.getEDShapeEditController().insertText("\n");
                    } else if (connectKeyBoard) {
                        finishEditing();
                    } else if (EDViewUtils.isPhysicalKeyboardEvent(event)) {
                        // 物理键盘按下时，回车键是完成编辑
                        finishEditing();
                    } else {
                        edView.getEDShapeEditController().insertText("\n");
                    }
                } else if (binding.layoutMenuBottomContainer.ivPageTopic.isEnabled() && EditModeConst.isEditMode()) {
                    if (isCtrlKeyOn) {
                        insertSubtopic();
                    } else {
                        insertTopic();
                    }
                }
                // 记录回车键的时间
                lastEnterKeyTime = event.getDownTime();
                return true;
            case KeyEvent.KEYCODE_SPACE:
                if (!edView.isTextEditing() && EditModeConst.isEditMode()) {
                    if (document.getPage().getSelectedShape() != null) {
                        // The flag is set before selectItemAt so the selection and edit handling
                        // that follow can see that Space started the edit.
                        fromSpace = true;
                        edView.selectItemAt(document.getPage().getSelectedShape(), null);
                        onEditShown();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_ESCAPE:
                if (EditModeConst.isTraversalMode()) {
                    setTraversalMode(false);
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                // While text is being edited this returns false, so Delete goes on to the text
                // editor instead of removing shapes.
                if (!edView.isTextEditing() && EditModeConst.isEditMode()) {
                    // Ctrl+Delete also removes the children of the selection. Plain Delete calls
                    // deleteSelected only.
                    if (isCtrlKeyOn) {
                        document.getPage().deleteSelectedWithChildren();
                    } else {
                        document.getPage().deleteSelected();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void onOutlineRequested() {
        clearMultiSelect();
        edView.dismissMenu();
        edView.dismissPopup();
        pageMenuViewModel.hideMenu();
        viewModel.resetEditState();

        // While editing, the outline switch is deferred. The flag is set, the edited text is
        // saved, then onEditExit runs, and the outline is not opened in this call.
        if (edView.isTextEditing()) {
            shouldToOutline = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
        } else {
            EDDocument document = DocManager.getActiveDocument();
            if (document == null) return;

            // 在进入大纲界面前，先把文档状态设置为已修改
            document.markModified(true);

            if (EditModeConst.isTTSMode()) {
                setTtsMode(false);
                viewModel.setEditMode(EditModeConst.ModeEdit);
            }

            // 当前源是钻取主题，不允许进入大纲编辑
            EDShape sourceItem = document.getPage().getRootPage().getSourceShape();
            // Only a non-floating, non-drilled source shape may open the outline. A null source
            // shape also gets the toast.
            if (sourceItem != null && !sourceItem.isFloating() && !sourceItem.isDrilledTopic()) {
                document.getPage().setViewMode(2);
                viewModel.getOutlineState().postValue(1);
                viewModel.getOutlinePageId().postValue(document.getPage().getPageId());
                BoardEventHelper.getInstance().trackEntryEvent("outline_entry_click", "画布编辑页顶部");
            } else {
                ToastUtils.showShortRes(R.string.tip_drilled_cannot_outline);
            }
        }

    }

    /**
     * Call this once per fragment. A second call overwrites both fields, and onDestroy then
     * unregisters only the newer receivers. onDestroy unregisters through requireContext(), and
     * unregisterReceiver throws IllegalArgumentException for a receiver not registered on that
     * context, so pass the same context.
     */
    public final void registerKeyboardReceivers(Context context) {
        inputMethodSwitchBroadcast = new InputMethodSwitchBroadcast(new InputMethodSwitchBroadcast.IMSListener() {
            @Override
            public void onInputMethodChanged(String id, String subId) {
                viewModel.getInputChangeEvent().postValue(new ShowMindFileViewModel.InputChangeEvent(id, subId));
            }

            @Override
            public void onExternalInputStateChanged(boolean isCurrentInputIsExternal) {
                viewModel.getIsExternalInput().postValue(isCurrentInputIsExternal);
            }
        }, context);

        /*注册广播*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        context.registerReceiver(inputMethodSwitchBroadcast, intentFilter);

        /*注册蓝牙连接广播*/
        bluetoothKeyboardBroadcast = new BluetoothKeyboardBroadcast(new BluetoothKeyboardBroadcast.ReceiveCallback() {
            @Override
            public void onKeyboardConnected() {
                getOtherViewModelOf(MindFragment.this).getIsShowAltOpeTip().postValue(true);
                viewModel.getIsKeyboardConnected().postValue(true);
            }

            @Override
            public void onPenConnected() {
                getOtherViewModelOf(MindFragment.this).getIsShowPenTip().postValue(true);
            }

            @Override
            public void onKeyboardDisconnected() {
                viewModel.getIsKeyboardConnected().postValue(false);
            }
        });

        IntentFilter intentFilter_bluetooth = new IntentFilter();
        // The connection-state action is only added from API 28. Older devices rely on the
        // adapter-state and ACL actions below.
        if (Build.VERSION.SDK_INT >= 28) {
            intentFilter_bluetooth.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        }
        intentFilter_bluetooth.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter_bluetooth.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter_bluetooth.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(bluetoothKeyboardBroadcast, intentFilter_bluetooth);
    }

    /**
     * 显示基础引导
     */
    public final boolean showIntroGuideIfNeeded(){
        if (!EditModeConst.isEditMode()){
            return false;
        }
        if ((int)SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "is_show_intro_edit",0) == 0){
            binding.layoutMenuTopContainer.ivMenuFunction.post(this::showFunctionGuide);
            return true;
        }
        edView.clearSelectionBox();
        return false;
    }

    public final void showAddSubTopicGuide() {
        // Each of these guides shows at most once. The flag is written inside the posted runnable,
        // so it is only set if the runnable actually runs.
        if ((Boolean) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_guide_show_add_sub_topic", false)) {
            return;
        }
        if (LoginConst.isFirstUpdateInApp) {
            // Posting waits for layout, so the drawing rect has real bounds.
            binding.layoutMenuBottomContainer.constraintSubtopic.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceUtil.putOtherConfig(requireContext(), "tip_guide_show_add_sub_topic", true);
                    Rect childViewRect = new Rect();
                    binding.layoutMenuBottomContainer.constraintSubtopic.getDrawingRect(childViewRect);
                    // This converts the button's rect into layoutShowRoot coordinates, so the
                    // margins line up with the guide overlay in the same root.
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.constraintSubtopic, childViewRect);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideAddSubTopic.getLayoutParams();
                    layoutParams.leftMargin = (int) (childViewRect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    layoutParams.topMargin = (int) (childViewRect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    binding.layoutGuide.constraintGuideAddSubTopic.setVisibility(View.VISIBLE);
                    // The bubble hides itself after 2000 ms, with no tap needed.
                    binding.layoutGuide.constraintGuideAddSubTopic.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.layoutGuide.constraintGuideAddSubTopic.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            });
        }
    }

    public final void showAddTopicGuide() {
        if ((Boolean) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_guide_show_add_topic", false)) {
            return;
        }
        if (LoginConst.isFirstUpdateInApp) {
            binding.layoutMenuBottomContainer.constraintTopic.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceUtil.putOtherConfig(requireContext(), "tip_guide_show_add_topic", true);
                    Rect childViewRect = new Rect();
                    binding.layoutMenuBottomContainer.constraintTopic.getDrawingRect(childViewRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.constraintTopic, childViewRect);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideAddTopic.getLayoutParams();
                    layoutParams.leftMargin = (int) (childViewRect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    layoutParams.topMargin = (int) (childViewRect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    binding.layoutGuide.constraintGuideAddTopic.setVisibility(View.VISIBLE);
                    binding.layoutGuide.constraintGuideAddTopic.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.layoutGuide.constraintGuideAddTopic.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            });
        }
    }

    public final void showMoreElementGuide() {
        if ((Boolean) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_guide_show_more_element", false)) {
            return;
        }
        if (LoginConst.isFirstUpdateInApp) {
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceUtil.putOtherConfig(requireContext(), "tip_guide_show_more_element", true);
                    Rect childViewRect = new Rect();
                    binding.layoutMenuBottomContainer.ivMenuTopicStyle.getDrawingRect(childViewRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTopicStyle, childViewRect);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideMoreElement.getLayoutParams();
                    layoutParams.leftMargin = (int) (childViewRect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    layoutParams.topMargin = (int) (childViewRect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    binding.layoutGuide.constraintGuideMoreElement.setVisibility(View.VISIBLE);
                    binding.layoutGuide.constraintGuideMoreElement.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.layoutGuide.constraintGuideMoreElement.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            });
        }
    }

    public final void showInsertNewGuide() {
        // This is skipped while the start-up guide is showing, so two guides never overlap.
        if (binding.layoutGuide.constraintGuideStartUp.getVisibility() == View.VISIBLE) {
            return;
        }
        // Unlike the other guides, this one never writes its flag or hides itself. It stays until
        // clicked, and the click goes to this fragment's onClick.
        if (!(boolean) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_show_insert_new_function", false)) {
            if (LoginConst.isFirstUpdateInApp) {
                binding.layoutMenuBottomContainer.ivMenuInsertAttachment.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect childViewRect = new Rect();
                        binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(childViewRect);
                        binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, childViewRect);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideInsertNew.getLayoutParams();
                        layoutParams.leftMargin = (int) (childViewRect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                        layoutParams.topMargin = (int) (childViewRect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                        binding.layoutGuide.constraintGuideInsertNew.setVisibility(View.VISIBLE);
                        binding.layoutGuide.constraintGuideInsertNew.setOnClickListener(MindFragment.this);
                    }
                });
            }

        }
    }

    public final void showEditIntro() {
        // This reads the same key as showIntroGuideIfNeeded, but through getDefaultPreference and
        // compared with 1.
        if ((int) (SharedPreferenceUtil.getDefaultPreference(requireContext(), "is_show_intro_edit", 0)) == 1) {
            edView.clearSelectionBox();
        } else {
            viewModel.getShowEditIntro().postValue(true);
        }
    }


    private boolean isKeyBoardTipShow = false;

    /**
     * 展示键盘操作tip
     */
    public final void showKeyboardOpTip() {
        if (isKeyBoardTipShow) return;

        isKeyBoardTipShow = true;
        View view = LayoutInflater.from(requireContext()).inflate(com.melnoro.mindmaster.R.layout.popup_keyboard_ope_tip, binding.layoutShowRoot, false);
        popup_keyboardOpTip.setContentView(view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is 80% of the screen in portrait and 50% in landscape, but never under 500 px
        // unless the screen itself is narrower. Example: 1080 px portrait gives 864. A 600 px
        // portrait screen gives 480, which is below 500, so the width becomes min(500, 600) = 500.
        int popWidth =
                (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        ? (500 > dm.widthPixels * 0.8) ? Math.min(500, dm.widthPixels) : (int) (dm.widthPixels * 0.8)
                        : (500 > dm.widthPixels * 0.5) ? Math.min(500, dm.widthPixels) : (int) (dm.widthPixels * 0.5);

        // The height is 40% in portrait and 50% in landscape, with a 700 px floor capped at the
        // screen height. Example: 2340 px portrait gives 936. A 1200 px portrait screen gives 480,
        // so the height becomes 700.
        int popHeight =
                (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        ? (700 > dm.heightPixels * 0.4) ? Math.min(700, dm.heightPixels) : (int) (dm.heightPixels * 0.4)
                        : (700 > dm.heightPixels * 0.5) ? Math.min(700, dm.heightPixels) : (int) (dm.heightPixels * 0.5);

        popup_keyboardOpTip.setWidth(popWidth);
        popup_keyboardOpTip.setHeight(popHeight);
        popup_keyboardOpTip.showAtLocation(binding.layoutShowRoot, Gravity.CENTER, 0, 0);
        // The dismiss listener is attached after showAtLocation, so it is in place for any later
        // dismissal.
        popup_keyboardOpTip.setOnDismissListener(() -> onKeyTipDismissed());
    }

}
