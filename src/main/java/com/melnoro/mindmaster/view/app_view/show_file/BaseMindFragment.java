/*
 * Runs the mind-map editing screen shared by the phone and tablet fragments. It turns toolbar
 * taps, bubble-menu callbacks, LiveDataBus messages and view-model events into calls on the active
 * document's doc aider, the canvas view edView and the page menu view model. Most actions first
 * end any text edit: they save the edit content, set one of the shouldX flags and return, and the
 * page listener's onEditFinished later runs the pending action and clears every flag. AI
 * generation events pass through handleGeneratedEvent and finishGeneratedEvent, which show
 * progress or error text and restore the edit mode. TTS and traversal playback switch through
 * setTtsMode and setTraversalMode, which keep EditModeConst, the bottom menus and the page manager
 * button in step. Hooks such as onEditShown, onEditExit and onModeChanged do nothing in this
 * class.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import io.reactivex.rxjava3.core.Completable;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EDFileDataUtil;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.TTSTextItem;
import com.melnoro.edbean.TraversalManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDTool;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.EDOpeAction;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.PageListener;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.edbean.view.StyleUtil;
import com.melnoro.edbean.view.bubble.BubbleListener;
import com.melnoro.edbean.view.controller.AudioPlayController;
import com.melnoro.edbean.view.controller.MultiSelectController;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.eddata2.Injection;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteCreateData;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.biz.tts.TTSListener;
import com.melnoro.mindmaster.biz.tts.TTSManager;
import com.melnoro.mindmaster.biz.tts.TTSPlaybackCallback;
import com.melnoro.mindmaster.biz.tts.TTSVcnParamInfo;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.bubble.BubbleMenuSetActivity;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteJsHandler;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteViewModel;
import com.melnoro.mindmaster.view.app_view.file.create_doc.RefrenceOriginDialog;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskUtil;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.ocr.AudioRecognizePresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedChatData;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptions;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptionsFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.pen.StylusPenController;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ImageGraffitiActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.my_popup.TransformersTip;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.voice.AudioRecorder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BaseMindFragment extends EDBaseFragment {
    /**
     * Colour picker dialog; onDestroy hides it only when it is non-null.
     */
    PickColorDialog colorDialog;

    /**
     * Keyboard height passed to onInputHeightChanged when startEditAtPoint prepares a phone layout
     * for editing.
     */
    protected int inputHeight = 0;
    protected boolean inputMethodShow = false;
    protected boolean fromSpace = false;
    /**
     * Handed to onGlobalWritingChanged at the end of each successful startEditAtPoint call.
     */
    protected boolean isGlobalWriting = false;
    protected boolean isGlobalShowing = false;
    /**
     * Visible area for the text cursor. While it is empty, scrollToEditCursor never scrolls, and
     * its bottom is the lowest y the cursor may reach before the canvas pans.
     */
    Rect effectRect = new Rect();
    /**
     * Set during construction, when this already refers to the subclass instance, so it is true
     * for MindFragment and its subclasses. It picks the view ids in initViews, how menus toggle
     * (visibility or activated state) and whether menus open after a 500 ms delay.
     */
    private boolean isTabletFragment = this instanceof MindFragment;

    boolean isShowFinish;
    int mOrientation;
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    StylusPenController stylusPenController;

    /**
     * Clears multi-select, then does one of three things. During a text edit it saves the text,
     * sets shouldPageOpe and returns; onEditFinished calls this method again once the edit has
     * ended. On a tablet layout it closes the menu if it is visible, or opens the base menu 500 ms
     * later. On a phone layout it asks the page menu to open the main menu.
     */
    public void handleBackPress() {
        clearMultiSelect();
        if (getCurrentDocument() == null) {
            return;
        }
        // The edit is saved but not ended here; onEditExit is a hook, so the back action itself
        // waits for onEditFinished.
        if (edView.isTextEditing()) {
            shouldPageOpe = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }
        // On tablets the menu container's visibility shows whether a menu is open, so a second
        // press closes it.
        if (isTabletFragment && viewSelectMenu.getVisibility() == View.VISIBLE) {
            pageMenuViewModel.closeMenu();
        } else if (isTabletFragment) {
            runOnMainThreadDelayed(this::openBaseMenu, 500);
        } else {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_MENU);
        }
    }

    /**
     * Looks up the toolbar views, using a different id for each field depending on whether the
     * fragment is a MindFragment. The same field can therefore hold different buttons in the two
     * layouts; for example, ivPageRadio is iv_page_radio on MindFragment and iv_add_voice on other
     * fragments. rootView must already be inflated.
     */
    public void initViews() {
        ivPageMgr = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_mgr);
        if (this instanceof MindFragment) {
            ivMenuSave = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_menu_save);
            ivMenuOutline = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_menu_outline);
            ivPageTopic = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_topic);
            ivPageSubtopic = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_subtopic);
            viewSelectStyle = rootView.findViewById(com.melnoro.mindmaster.R.id.view_select_style);
            viewSelectInsertAttachment = rootView.findViewById(com.melnoro.mindmaster.R.id.view_select_insert_attachment);
            viewSelectMenu = rootView.findViewById(com.melnoro.mindmaster.R.id.view_select_menu);
            // MindFragment has no bottom document bar. With this null, the keyboard check in
            // startEditAtPoint's phone branch is skipped, but that branch runs only for non-tablet
            // fragments.
            constraintDocumentOpe = null;
            ivPageRadio = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_radio);
        } else {
            ivMenuSave = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_save);
            ivMenuOutline = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_outline);
            ivPageTopic = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_add_same);
            ivPageSubtopic = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_add_sub);
            viewSelectStyle = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_set);
            viewSelectInsertAttachment = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_add_other);
            viewSelectMenu = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_page_menu);
            constraintDocumentOpe = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_document_ope);
            ivPageRadio = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_add_voice);
        }

        // All three holders look up their views once, from the same rootView. Later code reads
        // their fields directly, so initViews must run before initTtsMenu, initTraversalMenu or
        // any generated-text event.
        ttsRootView = new TTSViewHolder(rootView);
        traversalRootView = new TraversalViewHolder(rootView);
        aiGenViewHolder = new AIGenViewHolder(rootView);

        // The holder receives pageMenuViewModel and viewModel as they are at this moment, so
        // onFragmentCreated must run before initViews.
        initMemoryModeHolder(rootView.findViewById(com.melnoro.mindmaster.R.id.layout_editor_cover_bottom_menu));
    }

    /**
     * Vertical offset added to the multi-select popup position in the active-shape observer. It is
     * 0 here.
     */
    public int getMenuOffsetTop() {
        return 0;
    }

    /**
     * Returned to the canvas through the page listener's getCurrentPage. It is 0 here.
     */
    public int getMenuOffsetTop2() {
        return 0;
    }

    /**
     * True when the last item-by-item TTS run was cut to five items for a non-subscriber. When
     * playback ends it selects the upgrade prompt instead of the finish toast, and closing the TTS
     * menu resets it.
     */
    private boolean fGuideVip = false;

    /**
     * Sets the AI loading caption only for status 1; other statuses leave the text as it is. Most
     * options select a label that is inserted into tip_generated_now_format. For example,
     * Options_Note gives the format string filled with tip_generated_note. Options_Polish and
     * Options_Streamline set a complete sentence and return before formatting, and unknown options
     * fall back to the mind-map label.
     */
    public final void updateGeneratedLoadingText(int status, int aiGenOption) {
        if (status == 1) {
            String optionStr;
            switch (aiGenOption) {
                case GeneratedOptions.Options_Intelligent_Lenovo:
                case GeneratedOptions.Options_Intelligent_Lenovo2:
                    optionStr = AppConfig.getLocalizedString(R.string.tip_generated_intelligent_lenovo);
                    break;
                case GeneratedOptions.Options_One_Click:
                case GeneratedOptions.Options_One_Click2:
                    optionStr = AppConfig.getLocalizedString(R.string.tip_generated_one_click);
                    break;
                case GeneratedOptions.Options_Note:
                    optionStr = AppConfig.getLocalizedString(R.string.tip_generated_note);
                    break;
                // These two cases write their own full caption and return, so the format string is
                // not applied to them.
                case GeneratedOptions.Options_Polish:
                    aiGenViewHolder.tvGeneratedLoad.setText(AppConfig.getLocalizedString(R.string.tip_ai_help_you_polish));
                    return;
                case GeneratedOptions.Options_Streamline:
                    aiGenViewHolder.tvGeneratedLoad.setText(AppConfig.getLocalizedString(R.string.tip_ai_help_you_steamline));
                    return;
                case GeneratedOptions.Options_Translate:
                    optionStr = AppConfig.getLocalizedString(R.string.tip_generated_translate);
                    break;
                case GeneratedOptions.Options_Tarot:
                    optionStr = AppConfig.getLocalizedString(R.string.tip_generated_tarot);
                    break;
                default:
                    optionStr = AppConfig.getLocalizedString(R.string.tip_generated_mind);
            }
            // The chosen label is inserted into a localized format, so the final wording depends
            // on the locale's resource.
            String text = AppConfig.getLocalizedString(R.string.tip_generated_now_format, optionStr);
            aiGenViewHolder.tvGeneratedLoad.setText(text);
        }
    }

    /**
     * Returns DocManager's active document, which can be null before a map loads. Callers here
     * check for null before using it.
     */
    public EDDocument getCurrentDocument() {
        return DocManager.getActiveDocument();
    }

    /**
     * Starts editing the active item at the given point, or at the item's default position when
     * point is null (the onCopy path). It returns true whenever the view is in edit mode and a
     * document exists, even if no editor opened, and false otherwise without touching the UI. If
     * there is no shape edit controller, a text editor is opened through TextShowWithSvg and the
     * keyboard is handled per layout. If there is one, the edit is handed to onStartEditItem on
     * the main thread.
     */
    public boolean startEditAtPoint(PointF point) {
        EDDocument doc = getCurrentDocument();
        if (EditModeConst.isEditMode() && doc != null) {
            viewModel.dismissSheet();
            pageMenuViewModel.closeMenu();
            edView.recycle();
            if (null == edView.getEDShapeEditController()) {
                // The static media path is set before beginTextEdit so the editor uses this
                // document's media folder. The page background colour is passed so the editor can
                // match it.
                TextShowWithSvg.eMedia = doc.getMediaPath();
                TextShowWithSvg.beginTextEdit(edView, doc.getDocAider().getActiveItem(), getBackgroundColorHex());
                // The editing state is read once before onEditActivated, and then read again,
                // because that hook may change it.
                boolean show = edView.isTextEditing();
                if (edView.isTextEditing()) {
                    onEditActivated();
                }
                if (show) {
                    if (edView.isTextEditing()) {
                        onEditShown();
                    }
                } else if (isTabletFragment) {
                    if (!InputMethodSwitchBroadcast.isSwitching(edView.getContext())) {
                        edView.getView().requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(edView.getView(),
                                    InputMethodManager.SHOW_FORCED);
                        }
                    } else if (edView.isTextEditing()) {
                        onEditShown();
                    }
                } else {
                    onInputHeightChanged(inputHeight);
                    onGlobalShowingChanged(true);
                    viewModel.getInputMethodObserverFlag().postValue(1);

                    // show the soft keyboard only when the bottom bar reaches the content bottom
                    if (constraintDocumentOpe != null &&
                            constraintDocumentOpe.getBottom() + editBarHeight >= contentHeight) {
                        // When a shape editor exists, it is reported shown; otherwise the canvas
                        // takes focus so the forced keyboard has a target. For example, a bar
                        // bottom of 1800 plus an edit bar of 120 gives 1920, which meets a content
                        // height of 1900, so the keyboard is requested.
                        if (edView.getEDShapeEditController() != null) {
                            onEditShown();
                        } else {
                            edView.getView().requestFocus();
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(edView.getView(),
                                    InputMethodManager.SHOW_FORCED);
                        }
                    } else if (edView.isTextEditing()) {
                        onEditShown();
                    }
                }
            } else {
                // When a shape edit controller exists, focus and keyboard setup are posted to the
                // main thread. The posted block also builds the EditItem from the active item as
                // it is when the block runs.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!edView.isTextEditing()) {
                            if (BaseMindFragment.isTablet(BaseMindFragment.this)) {
                                edView.getView().requestFocus();
                            } else {
                                onInputHeightChanged(inputHeight);
                                onGlobalShowingChanged(true);
                                viewModel.getInputMethodObserverFlag().postValue(1);
                                edView.getView().requestFocus();
                            }
                        }
                        // point may be null; EditItem then carries no action point.
                        onStartEditItem(new EditItem(doc.getDocAider().getActiveItem(), point));
                        if (edView.isTextEditing()) {
                            onEditActivated();
                        }
                    }
                });
            }
            // This runs before the posted runnable above, so subclasses see the writing state
            // before onStartEditItem.
            onGlobalWritingChanged(isGlobalWriting);
            return true;
        }
        return false;
    }

    public void onEditShown() {
    }

    public void onEditHidden() {
    }

    /**
     * Closes any menus, then posts 1 on the view model's pick event; the observer of that event
     * decides what to show.
     */
    public void showPickOrClose() {
        clearMultiSelect();
        pageMenuViewModel.closeMenu();
        viewModel.getShowPickEvent().postValue(1);
    }

    public void enterFullScreen() {
        clearMultiSelect();
        pageMenuViewModel.closeMenu();
        viewModel.setEditMode(EditModeConst.ModeFullScreen);
    }

    private void showStyleMenu() {
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_STYLE);
    }

    /**
     * Traversal mode is left first so that its bottom menu hides and TraversalManager stops; only
     * then is edit mode set.
     */
    public void switchToEditMode() {
        setTraversalMode(false);
        viewModel.setEditMode(EditModeConst.ModeEdit);
    }

    /**
     * Hides the error tip and marks the presenter cancelled. With the presenter cancelled, a later
     * type-1 event does not schedule the edit-mode switch in finishGeneratedEvent. The method then
     * refreshes the AI dot balance and returns to edit mode.
     */
    public void resetGeneratedState() {
        aiGenViewHolder.constraintTipGeneratedError.setVisibility(View.GONE);
        generatedTextViewModel.generatedTextPresenter.setCancelled(true);
        generatedTextViewModel.loadAiDot();
        viewModel.setEditMode(EditModeConst.ModeEdit);
    }

    public void clearMultiSelect() {
        MultiSelectController.getInstance().dismissPopup();
    }

    public void onEditActivated() {
    }

    public void onEditSessionEnd() {
    }

    /**
     * With a shape editor that is editing, the styled text is applied and the page listener's
     * onEditFinished runs at once, before onEditStart. This executes any pending shouldX action.
     * Without a shape editor, only the text content is saved.
     */
    public void finishEditing() {
        if (edView.getEDShapeEditController() != null) {
            if (edView.getEDShapeEditController().isEditing()) {
                edView.getEDShapeEditController().applyStyledText(false, null);
                edView.getView().requestFocus();
                pageListener.onEditFinished();
                pageListener.onEditStart();
            }
        } else if (edView.isTextEditing()) {
            TextShowWithSvg.saveEditContent(edView);
        }

        // Only tablet layouts end the writing state here; onEditExit waits 50 ms so that
        // onEditHidden can take effect first.
        if (isTabletFragment) {
            onGlobalWritingChanged(false);
            onEditHidden();
            runOnMainThreadDelayed(this::onEditExit, 50);
        }
    }

    private void openBaseMenu() {
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_MENU);
    }

    public void onModeChanged(int newMode) {
    }

    public void onGlobalShowingChanged(boolean showing) {
    }

    public void onGlobalWritingChanged(boolean writing) {
    }

    public void onEditExit() {
    }

    public void onStartEditItem(EditItem editItem) {
    }

    public void onVoiceInputStart() {
    }

    public void onVoiceInputEnd() {
    }

    /**
     * Returns true only if the audio permissions are already granted. Otherwise it shows the
     * rationale for the permission_audio key and returns false without waiting for the user's
     * answer, so the caller must ask again on a later touch.
     */
    public boolean checkAudioPermission() {
        if (EDPermissionChecker.arePermissionsGranted(requireContext(), EDPermissionChecker.getAudioPermissions())) {
            return true;
        }
        permissionChecker.showPermissionRationale(requireActivity(), "permission_audio");
        return false;
    }

    /**
     * Uses HIDE_NOT_ALWAYS, so the keyboard stays up if the user opened it explicitly. It needs
     * edView's window token, so edView must be attached.
     */
    public void hideKeyboard() {
        LogUtils.logDebug("EDShapeEditControllerImpl", "MindFragment hideKeyBoard");
        InputMethodManager inputMethodManager = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(edView.getView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens or closes the insert-attachment menu. When the active item is neither a mind-map shape
     * nor a group, for example an image, it shows a toast and stops; when there is no active item
     * at all it goes on. Open tips are dismissed first. During a text edit the edit is saved and
     * shouldInsertOther makes onEditFinished call this method again.
     */
    public void showInsertOtherMenu() {
        clearMultiSelect();
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDObject edObject = doc.getDocAider().getActiveItem();
        // A null active item passes this check, so the menu can open with nothing selected.
        if (edObject != null && edObject.asMMShape() == null && edObject.asGroup() == null) {
            viewModel.getToastEvent().postValue(
                    new BusEvent.ToastEvent(getString(R.string.tip_select_topic_to_insert), Gravity.BOTTOM));
            return;
        }
        if (moreTextTip != null && moreTextTip.isShowing()) {
            moreTextTip.dismissTip();
            moreTextTip = null;
        }
        if (voiceTextTip != null) {
            voiceTextTip.dismissTip();
        }
        // Returning here leaves the menu shut; the pending flag makes onEditFinished call this
        // method again.
        if (edView.isTextEditing()) {
            shouldInsertOther = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }
        // The tablet layout checks visibility and opens after 500 ms. The phone layout uses the
        // button's activated state and opens at once.
        if (isTabletFragment) {
            if (viewSelectInsertAttachment.getVisibility() == View.VISIBLE) {
                pageMenuViewModel.closeMenu();
            } else {
                runOnMainThreadDelayed(this::showInsertAttachmentMenu, 500);
            }
        } else {
            if (viewSelectInsertAttachment.isActivated()) {
                pageMenuViewModel.closeMenu();
            } else {
                pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_INSERT_OTHER);
            }
        }
    }

    public void showPageMenu() {
        clearMultiSelect();
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_PAGE);
    }

    /**
     * The top bar's export button: asks the host activity for the export dialog, as the outline
     * page's export button does, and closes the page menu.
     */
    public void showSelectionMenu() {
        viewModel.getExportFileEvent().postValue(1);
        pageMenuViewModel.closeMenu();
    }

    /**
     * Toggles the style menu. Because && binds tighter than ||, the close test reads (tablet and
     * menu visible) or (phone and button activated). A running text edit is saved first and
     * shouldStyle makes onEditFinished toggle the menu afterwards.
     */
    public void toggleStyleMenu() {
        clearMultiSelect();
        if (edView.isTextEditing()) {
            shouldStyle = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }
        if (isTabletFragment && viewSelectStyle.getVisibility() == View.VISIBLE
                || !isTabletFragment && viewSelectStyle.isActivated()) {
            pageMenuViewModel.closeMenu();
        } else if (isTabletFragment) {
            runOnMainThreadDelayed(this::showStyleMenu, 500);
        } else {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_STYLE);
        }
    }

    /**
     * A running text edit is saved and the save is deferred through shouldSave to onEditFinished.
     * Without an edit, the view model saves at once.
     */
    public void saveDocument() {
        if (edView.isTextEditing()) {
            shouldSave = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }
        viewModel.manualSave();
    }

    /**
     * Registered in a field initializer, so registration happens during construction;
     * registerForActivityResult must be called before the fragment is created. The callback
     * receives null when the picker returns no data, and stops there.
     */
    ActivityResultLauncher<Uri> selectPicLauncher = registerForActivityResult(
            new SelectPicContract(), (imageUrl) -> {
                if (null == imageUrl) {
                    return;
                }
                try {
                    String imagePath = FileManage.getPathFromUri(getContext(), imageUrl, false);
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    File file = new File(imagePath);
                    // Files above 1 MiB (1,048,576 bytes) are compressed in place before loading.
                    // For example, a 2.5 MB photo is shrunk, and a 900 KB one is loaded as it is.
                    if (FileManage.getFileSize(file) > 1024 * 1024) {
                        BitmapUtil.compressImageFile(imagePath);
                    }

                    EDDocument doc = DocManager.getActiveDocument();
                    if (doc != null) {
                        doc.getDocAider().loadDocumentAsync(imagePath);
                    }
                } catch (Exception e) {
                    // Any failure while resolving or compressing the file is posted on
                    // bus_key_exception, so a listener elsewhere can report it; the image is then
                    // not loaded.
                    LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
                    e.printStackTrace();
                }
    });

    /**
     * Adds a sibling topic to the active shape and starts editing the new item. Nothing happens
     * while EDLayoutMindmap is laying out or when the view has no selection.
     */
    public void insertTopic() {
        clearMultiSelect();
        // EDLayoutMindmap.isLayouting is a static flag, so a layout running for any page blocks
        // insertion.
        if (EDLayoutMindmap.isLayouting) {
            return;
        }
        if (null != edView && edView.hasSelection()) {
            EDDocument doc = getCurrentDocument();
            if (null == doc) {
                return;
            }
            edView.recycle();
            // Without subscribeOn, Completable.fromAction runs the action on the calling thread
            // during subscribe. The sibling therefore exists before startEditCurrentItem reads the
            // active item.
            Completable.fromAction(() -> doc.getDocAider().getSelectTool().addSiblingTopic(doc.getDocAider().getActiveShape(), doc.getDocAider()))
                    .subscribe(() -> {
                        startEditCurrentItem(doc);
                    });
        }
    }

    /**
     * If a text edit is already open, it is toggled with no point; otherwise the active item,
     * which is expected to be the new topic, is handed to onStartEditItem.
     */
    private void startEditCurrentItem(EDDocument doc) {
        pageMenuViewModel.closeMenu();
        if (edView != null && edView.isTextEditing()) {
            TextShowWithSvg.toggleEditMode(edView, null);
        } else {
            onStartEditItem(new EditItem(doc.getDocAider().getActiveItem()));
        }
    }

    /**
     * Same flow as insertTopic, but addChildTopic adds a child of the active shape.
     */
    public void insertSubtopic() {
        clearMultiSelect();
        if (EDLayoutMindmap.isLayouting) {
            return;
        }
        if (null != edView && edView.hasSelection()) {
            EDDocument doc = getCurrentDocument();
            if (null == doc) {
                return;
            }
            edView.recycle();
            // This also runs synchronously inside subscribe, so restoreEditCurrentItem sees the
            // new child as the active item.
            Completable.fromAction(() -> doc.getDocAider().getSelectTool().addChildTopic(doc.getDocAider().getActiveShape(), doc.getDocAider()))
                    .subscribe(() -> {
                        restoreEditCurrentItem(doc);
                    });
        }
    }

    private void restoreEditCurrentItem(EDDocument doc) {
        pageMenuViewModel.closeMenu();
        if (edView != null && edView.isTextEditing()) {
            TextShowWithSvg.toggleEditMode(edView, null);
        } else {
            onStartEditItem(new EditItem(doc.getDocAider().getActiveItem()));
        }
    }

    /**
     * Drops the active page's cached drawing and schedules a redraw with no delay. It does nothing
     * without a document or an active page.
     */
    public void resetActivePage() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) {
            return;
        }
        page.clearCache();
        if (edView != null) {
            edView.scheduleRefresh(0L);
        }
    }

    public void onLayoutModeChanged(boolean on) {
    }

    public void onEditableChanged(boolean editable) {
    }

    public void onInputHeightChanged(int inputHeight) {
    }

    /**
     * Needs an active mind-map shape; otherwise it shows tip_click_shape centred. The attachment
     * picker is opened on the host activity, which must be an EDBaseActivity.
     */
    public final void insertAttachmentFile() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        if (currentShape == null) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        InsertFileOpe.openAttachment(((EDBaseActivity) requireActivity()), currentShape);
    }

    /**
     * Recycles the view's transient state, then shows the audio player over the canvas. The cast
     * requires edView's view to be an EDCanvasView.
     */
    public final void startVoiceNote() {
        edView.recycle();
        AudioPlayController.getInstance().show((EDCanvasView) edView.getView(), false);
    }

    /**
     * Text editing is cancelled here, not saved, and insertion continues. A boundary needs
     * hasSelection() and a current object. insertFrame(false) makes a boundary; true
     * makes a summary.
     */
    public final void insertBorderFrame() {
        edView.recycle();
        if (edView.isTextEditing()) {
            pageListener.onSelectionCleared();
            edView.setEditStates(false);
        }

        if (!edView.hasSelection()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_cannot_insert_boundary), Gravity.CENTER));
            return;
        }
        if (null == edView.getDocAider().getActiveItem()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        // A frame is inserted only after both checks pass; success is tracked with a fixed
        // analytics label.
        edView.getDocAider().insertFrame(false);
        BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u5916\u6846");
    }

    /**
     * With calendar permission it only redraws the view and tracks success. Without permission it
     * shows the rationale, and the getCalendarPermission observer redraws once permission is
     * granted.
     */
    public final void insertCalendarReminder() {
        if (EDPermissionChecker.arePermissionsGranted(getContext(), EDPermissionChecker.getCalendarPermissions())) {
            edView.refreshView();
            BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u65e5\u5386\u63d0\u9192");
        } else {
            permissionChecker.showPermissionRationale(getActivity(), "permission_calendar");
        }
    }

    /**
     * Needs an active shape, like insertAttachmentFile, and opens the comment sheet for it.
     */
    public final void insertMessage() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        if (currentShape == null) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        InsertFileOpe.openCommentSheet(((EDBaseActivity) requireActivity()), currentShape);
    }

    /**
     * Ends a running text edit by saving it and returns, so a second call is needed to insert. It
     * then proceeds only while edView.isZooming() is true and an active item exists, and inserts a
     * frame with insertFrame(true).
     */
    public final void insertSummary() {
        edView.recycle();
        if (edView.isTextEditing()) {
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }
        // The insertion continues only when isZooming() returns true; otherwise
        // tip_cannot_insert_summary is shown.
        if (!edView.isZooming()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_cannot_insert_summary), Gravity.CENTER));
            return;
        }
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        if (null == doc.getDocAider().getActiveItem()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        doc.getDocAider().insertFrame(true);
        BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u6982\u8981");
    }

    /**
     * Saves a running text edit and returns, like insertSummary. It continues only while
     * edView.isReadOnly() returns true and an active item exists. It returns without a toast when
     * the active item is already a callout.
     */
    public final void insertCallout() {
        edView.recycle();
        if (edView.isTextEditing()) {
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }
        // Insertion goes on only when isReadOnly() is true; any other result shows
        // tip_cannot_insert_callout.
        if (!edView.isReadOnly()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_cannot_insert_callout), Gravity.CENTER));
            return;
        }
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        if (null == doc.getDocAider().getActiveItem()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        // Stops here when the active item is a callout, so createCallout never wraps a callout.
        if (doc.getDocAider().getActiveItem().asCallout() != null) {
            return;
        }
        doc.getDocAider().createCallout();
        BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u6807\u6ce8");
    }

    /**
     * Cancels a running text edit without saving, then asks the doc aider to start a relationship
     * line from the active item. Success is tracked later, when bus_key_insert_success delivers 1.
     */
    public final void insertRelationLine() {
        edView.recycle();
        if (edView.isTextEditing()) {
            pageListener.onSelectionCleared();
            edView.setEditStates(false);
        }
        if (null == edView.getDocAider().getActiveItem()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        // The menu closes after the connector mode starts, so the canvas is visible while the line
        // is drawn.
        edView.getDocAider().updateRelatConnector(true);
        pageMenuViewModel.closeMenu();
    }

    /**
     * Builds the page background colour as a CSS-style string for the text editor. A solid fill
     * returns the fill's first colour. A texture fill returns the menu background colour, or "" if
     * that is unset. No document, no page, no fill and other paint types all give "".
     */
    public String getBackgroundColorHex() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return "";
        }
        EDOpeObject ope = doc.getDocAider().getActivePage();
        if (null == ope) {
            return "";
        }
        EDPaint paint = doc.getDocAider().getActivePage().getFill();
        // getFill() is called without a null check, so the active page must have a fill object.
        if (paint.getPaintType() == PaintType.PT_SolidColor) {
            return ope.getFill().getFirstColor().toRgbaString();
        } else if (paint.getPaintType() == PaintType.PT_None) {
            return "";
        } else if (paint.getPaintType() == PaintType.PT_Texture) {
            // For a texture, the LiveData colour chosen in the menu stands in for the page colour,
            // since a texture has no single colour.
            if (viewModel.currentMenuBackgroundColor.getValue() == null) {
                return "";
            } else {
                int color = viewModel.currentMenuBackgroundColor.getValue();
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                int alpha = Color.alpha(color);
                // Alpha is scaled to 0..1. For example, 0x80FF0000 has red 255, green 0, blue 0
                // and alpha 128, so it gives 128/255 ≈ 0.5019608 and "rgba(255,0,0,0.5019608)".
                float ratio = alpha * 1.0f / 255f;
                return "rgba(" + red + "," + green + "," + blue + "," + ratio + ")";
            }
        }
        return "";
    }

    /**
     * Opens the LaTeX editor for the active shape. Unlike the other insert methods it does not
     * require a shape, so null can be passed on.
     */
    public final void insertFormula() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        InsertFileOpe.showLatexEditor(((EDBaseActivity) requireActivity()), currentShape);
    }

    public final void insertTodo() {
        edView.getDocAider().toggleMark(edView.getDocAider().getActiveItem());
        BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u5f85\u529e");
        // The stored counter (unset: the free count) goes down by one but never below 0.
        int count = (Integer) SharedPreferenceUtil.getDefaultPreference(getContext(), "todo_set_limit", SubscriptionUtils.getDefaultLimit(15));
        // Example: if the default limit returned is 15, the first call stores 14. A stored 0 stays
        // 0 because of the Math.max clamp.
        --count;
        count = Math.max(0, count);
        SharedPreferenceUtil.putDefaultPreference(getContext(), "todo_set_limit", count);
    }

    /**
     * Entry point for insert requests from the bus and menus. Every type except 10 and 11 must
     * pass checkFeatureOrShowUpgrade with the type as feature id; if it fails, the upgrade UI is
     * shown and nothing is inserted. Each case then records an analytics click, sometimes with an
     * entry source, and calls the matching insert method.
     */
    public void handleInsertOther(int transformType) {
        // Types 10 and 11 skip the subscription gate; all other types, including unknown ones, are
        // gated first.
        if (transformType != 10 && transformType != 11
                && !SubscriptionUtils.checkFeatureOrShowUpgrade(transformType, getChildFragmentManager())) {
            return;
        }
        switch (transformType) {
            case AppConst.TYPE_SUMMARY:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u6982\u8981");
                insertSummary();
                break;
            case AppConst.TYPE_RELATION:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u5173\u7cfb\u7ebf");
                insertRelationLine();
                break;
            case AppConst.TYPE_CALLOUT:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u6807\u6ce8");
                insertCallout();
                break;
            case AppConst.TYPE_BOUNDARY:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u5916\u6846");
                insertBorderFrame();
                break;
            case AppConst.TYPE_NOTE:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u6ce8\u91ca");
                insertComment();
                break;
            case AppConst.TYPE_COMMENT:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u7559\u8a00");
                insertMessage();
                break;
            case AppConst.TYPE_ATTACH:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u9644\u4ef6");
                insertAttachmentFile();
                break;
            case AppConst.TYPE_HYPERLINK:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u8d85\u94fe\u63a5");
                insertHyperlink();
                break;
            case AppConst.TYPE_FORMULA:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u516c\u5f0f");
                insertFormula();
                break;
            case AppConst.TYPE_AUDIONOTE:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u8bed\u97f3\u5907\u6ce8");
                startVoiceNote();
                break;
            case AppConst.TYPE_TODO:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u5f85\u529e");
                insertTodo();
                break;
            case AppConst.TYPE_CALENDER:
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u65e5\u5386\u63d0\u9192");
                insertCalendarReminder();
                break;
            // Type 17 opens the system image picker; the chosen file reaches loadDocumentAsync
            // through selectPicLauncher's callback.
            case 17:
                selectPicLauncher.launch(null);
                break;
            case AppConst.TYPE_QUOTE:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u5f15\u7528");
                insertReference();
                break;
            case AppConst.TYPE_SUPER_NOTE_ADD:
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u4e3b\u9898\u4e0a");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u4e91\u7b14\u8bb0");
                insertSuperNote();
                break;
            // All branch-numbering styles, including the clear style, are forwarded unchanged on
            // bus_key_branch_num for a listener to apply.
            case AppConst.TYPE_BRANCH_NUM_STYLE_CLEAR:
            case AppConst.TYPE_BRANCH_NUM_STYLE1:
            case AppConst.TYPE_BRANCH_NUM_STYLE2:
            case AppConst.TYPE_BRANCH_NUM_STYLE3:
            case AppConst.TYPE_BRANCH_NUM_STYLE4:
            case AppConst.TYPE_BRANCH_NUM_STYLE5:
            case AppConst.TYPE_BRANCH_NUM_STYLE6:
            case AppConst.TYPE_BRANCH_NUM_STYLE7:
            case AppConst.TYPE_BRANCH_NUM_STYLE8: {
                LiveDataBus.get().withKey("bus_key_branch_num").post(transformType);
                break;
            }
            default:
                break;
        }
    }

    private void showInsertAttachmentMenu() {
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_INSERT_OTHER);
    }

    /**
     * Applies copied styles from the clipboard to the current selection. It returns early with no
     * document or doc aider, while the select tool's pointer is active, or while a copy or paste
     * is running. pasteFromClipboard fills vecStyles and reports whether the styles are a sheet
     * style. An empty result records no undo entry. Otherwise the action is recorded and the paste
     * goes through submitPageOperation.
     */
    public void applyStyleOperation(boolean extendStysle, boolean singleStyle) {
        edView.recycle();
        EDDocument doc = getCurrentDocument();
        // Pasting while a pointer gesture is active would change shapes that are being dragged, so
        // the call is ignored.
        if (null == doc || null == doc.getDocAider()
                || (doc.getDocAider().getSelectTool() != null && doc.getDocAider().getSelectTool().isPointerActive())) {
            return;
        }
        if (doc.getClipboardManager().isCopyingOrPasting()) {
            return;
        }
        EDPage curPage = doc.getDocAider().getActivePage();
        Vector<Object> vecStyles = new Vector<>();
        // vecStyles is filled as a side effect; the boolean result tells whether the copied styles
        // form a sheet style, which changes how they are applied below.
        boolean isSheetStyle = doc.getClipboardManager().pasteFromClipboard(doc.getDocAider(), requireContext(), vecStyles);
        if (vecStyles.isEmpty()) {
            return;
        }
        // The undo entry is recorded before the asynchronous paste, so a single undo reverts the
        // whole paste.
        ActionManager.recordPageAction(curPage, EDOpeAction.UndoPaste);
        ActionManager.recordStateChangeWithFlag(559107, false);
        // On the page the styles came from, the clipboard styles are applied as they are when they
        // form a sheet style, or when style following is off.
        if (curPage.getId() == doc.getClipboardManager().getLastCopyPageId()) {
            boolean applyClipboard = isSheetStyle || !StyleFollowUtil.isStyleFollow;
            submitPageOperation(curPage, doc.getDocAider().getActiveItem(),
                    vecStyles, extendStysle, singleStyle, applyClipboard, true);
        } else if (isSheetStyle) {
            TipDetermineFragment determineFragment = TipDetermineFragment.newInstance(2);
            determineFragment.setTitleText(getString(R.string.tip_cover_with_theme));
            determineFragment.setDetermineText(getString(R.string.tip_cover));
            determineFragment.setCancelText(getString(R.string.tip_keep_part));
            determineFragment.setAgreeListener(() -> {
                applyPageEdit(curPage, doc, vecStyles, extendStysle, singleStyle);
            });
            determineFragment.setCancelListener(() -> {
                applyPageEditOverride(curPage, doc, vecStyles, extendStysle, singleStyle);
            });
            determineFragment.show(getParentFragmentManager(), "tipDetermineFragment");
        } else {
            submitPageOperation(curPage, doc.getDocAider().getActiveItem(), vecStyles,
                    extendStysle, singleStyle, false, true);
        }
    }

    private void applyPageEdit(EDPage page, EDDocument doc, Vector vecStyles, boolean extendStysle, boolean singleStyle) {
        submitPageOperation(page, doc.getDocAider().getActiveItem(), vecStyles, extendStysle, singleStyle, false, true);
    }

    private void applyPageEditOverride(EDPage page, EDDocument doc, Vector vecStyles, boolean extendStysle, boolean singleStyle) {
        submitPageOperation(page, doc.getDocAider().getActiveItem(), vecStyles,
                extendStysle, singleStyle, true, true);
    }

    /**
     * Runs the paste on the clipboard manager's asynchronous stream and passes its result to
     * onEditResult. The document is fetched again here, so a document closed in the meantime stops
     * the call. The mindmap argument is passed through unchanged.
     */
    public final void submitPageOperation(EDPage page, EDItem currentItem,
                                          Vector vecStyles, boolean extendStysle, boolean singleStyle, boolean applyClipboard, boolean mindmap) {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        // Only an onNext handler is given; the emitted value must be a Vector, because
        // onEditResult casts it.
        doc.getClipboardManager()
                .pasteAsync(page, currentItem, vecStyles, extendStysle, singleStyle, applyClipboard, mindmap)
                .subscribe(o -> {
                    onEditResult(o);
                });
    }

    /**
     * A result of exactly one element clears the selection; any other size keeps it. The view
     * listener's onZoomIn runs in every case.
     */
    private void onEditResult(Object obj) {
        Vector vecResult = (Vector) obj;
        if (null != vecResult && vecResult.size() == 1) {
            edView.clearSelection();
        }
        // getViewListener() is used without a null check here, so the view must already have its
        // listener.
        edView.getViewListener().onZoomIn();
    }

    /**
     * Undoes one step on the active document. A running text edit is only saved and ended; no undo
     * happens in that call. While the pointer is active nothing is undone. After the undo, the
     * mind map and page are laid out again, the view refreshes and scrolling is locked. The menu
     * is closed only when edView is null or not editable.
     */
    public void undoAction() {
        if (edView != null) {
            StatisticsAppEvent.reportCanvasUndoRedo(false);
            // The undo and redo statistic is reported before these checks, so it counts presses,
            // including ones that only end an edit.
            if (edView.isTextEditing()) {
                TextShowWithSvg.saveEditContent(edView);
                onEditExit();
                return;
            }

            EDDocument doc = getCurrentDocument();
            if (null == doc) {
                return;
            }
            edView.recycle();
            // recycle() runs before this check, so the view's transient state is reset even when
            // the undo is then skipped.
            EDTool tool = doc.getDocAider().getSelectTool();
            if (tool != null && tool.isPointerActive()) {
                return;
            }

            ActionManager actionManager = doc.getDocAider().getActionManager();
            if (actionManager != null) {
                actionManager.undo();
            }
            // In memory mode, covers may appear or vanish with an undo, so listeners on
            // bus_key_cover_nums_changed recount them.
            if (EditModeConst.isMemoryMode()) {
                LiveDataBus.get().withKey("bus_key_cover_nums_changed").post(Boolean.TRUE);
            }
            // The mind-map layout runs before the page's own relayout, and then the asynchronous
            // refresh; the page relayout works on positions from the mind-map layout.
            EDLayoutMindmap.relayoutPage(doc.getDocAider().getActivePage());
            doc.getDocAider().getActivePage().relayout();
            doc.getDocAider().refreshAsync();
            if (edView.getViewListener() != null) {
                edView.getViewListener().onDismiss();
            }

            // Scrolling is locked after every undo. For an editable view the method returns here
            // and the menu stays open.
            edView.lockScroll();
            if (edView.isEditable()) {
                return;
            }
        }
        pageMenuViewModel.closeMenu();
    }

    /**
     * Same sequence as undoAction, using redo. The whole body is wrapped so that any exception is
     * logged and printed instead of being thrown to the caller.
     */
    public void redoAction() {
        try {
            if (edView != null) {
                StatisticsAppEvent.reportCanvasUndoRedo(true);
                if (edView.isTextEditing()) {
                    TextShowWithSvg.saveEditContent(edView);
                    onEditExit();
                    return;
                }
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                edView.recycle();
                EDTool tool = doc.getDocAider().getSelectTool();
                if (tool != null && tool.isPointerActive()) {
                    return;
                }
                ActionManager actionManager = doc.getDocAider().getActionManager();
                if (actionManager != null) {
                    actionManager.redo();
                }
                if (EditModeConst.isMemoryMode()) {
                    LiveDataBus.get().withKey("bus_key_cover_nums_changed").post(Boolean.TRUE);
                }
                EDLayoutMindmap.relayoutPage(doc.getDocAider().getActivePage());
                doc.getDocAider().getActivePage().relayout();
                doc.getDocAider().refreshAsync();
                if (edView.getViewListener() != null) {
                    edView.getViewListener().onDismiss();
                }
                edView.lockScroll();
                if (edView.isEditable()) {
                    return;
                }
            }
            pageMenuViewModel.closeMenu();
        } catch (Exception exception) {
            LogUtils.logError("BaseMindFragment", "redoAction failed: " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * Switches a MindMapFragment to layout mode, ends editing, shows the search dialog, then
     * clears the document's selected item. The selection is cleared after the dialog opens, so it
     * is cleared even if the dialog was already open.
     */
    public void openSearch(int sheetState) {
        pageMenuViewModel.closeMenu();
        // Only MindMapFragment switches the layout mode before a search; other fragments keep
        // their layout.
        if (this instanceof MindMapFragment) {
            onLayoutModeChanged(true);
        }
        onEditExit();
        edView.recycle();
        showSearchDialog(sheetState);
        EDDocument ds = getCurrentDocument();
        if (null == ds) {
            return;
        }
        // Clearing the selection happens only when a document exists; the dialog is shown either
        // way.
        ds.getDocAider().setSelectedItem(null);
    }

    /**
     * Created lazily on the first showSearchDialog call and reused afterwards.
     */
    SearchDialogFragment searchDialogFragment;
    /**
     * Guards against opening the dialog twice. It is cleared by the dialog's dismiss callback and
     * by closeSearchMode, and setEditing's listener checks it so that selection changes during a
     * search leave the editor alone.
     */
    boolean isSearchMode;

    /**
     * Creates the dialog and routes its undo and redo buttons to this fragment's undoAction and
     * redoAction. Starting a search recycles the canvas, and dismissing it clears isSearchMode.
     */
    public void initSearchDialog() {
        searchDialogFragment = SearchDialogFragment.newInstance();
        searchDialogFragment.setOpeListener(new SearchDialogFragment.OpeListener() {
            @Override
            public void onUndo() {
                undoAction();
            }

            @Override
            public void onSearchStart() {
                edView.recycle();
            }

            @Override
            public void onRedo() {
                redoAction();
            }

            @Override
            public void dismiss() {
                isSearchMode = false;
            }
        });
    }

    /**
     * Returns at once if search mode is already on. The flag is set before the dialog opens, so a
     * second call during showAtAnchor does nothing.
     */
    public final void showSearchDialog(int sheetState) {
        if (isSearchMode) {
            return;
        }
        isSearchMode = true;

        if (edView != null) {
            edView.recycle();
        }

        if (null == searchDialogFragment) {
            initSearchDialog();
        }
        searchDialogFragment.showAtAnchor(getChildFragmentManager(), sheetState);
    }

    /**
     * Does nothing unless search mode is on. It dismisses the dialog and the canvas menus; the
     * dialog's own dismiss callback then clears the already cleared flag again.
     */
    public void closeSearchMode() {
        if (!isSearchMode) {
            return;
        }
        isSearchMode = false;
        if (null != searchDialogFragment) {
            searchDialogFragment.dismiss();
        }
        if (null != edView) {
            edView.dismissMenus();
        }
    }

    /**
     * Needs an active shape; it opens the note screen and closes the page menu. It casts
     * getActivity(), which is null once the fragment is detached.
     */
    public final void insertComment() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        if (currentShape == null) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        InsertFileOpe.openNoteActivity(((EDBaseActivity) getActivity()), currentShape);
        pageMenuViewModel.closeMenu();
    }

    public final void insertHyperlink() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        if (currentShape == null) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        InsertFileOpe.openHyperlinkSheet(((EDBaseActivity) requireActivity()), currentShape);
    }

    /**
     * Needs an active shape; the page menu closes before the super-note view model opens the note
     * for that shape.
     */
    public final void insertSuperNote() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        if (doc.getDocAider().getActiveShape() == null) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }
        pageMenuViewModel.closeMenu();
        superNoteViewModel.openNoteForCurrentShape(this);
    }

    /**
     * Needs an active shape and shows the reference dialog with that shape's quote sheets.
     */
    public final void insertReference() {
        EDDocument doc = getCurrentDocument();
        if (null == doc) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        if (currentShape == null) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }

        RefrenceOriginDialog.newInstance().setQuoteSheet(currentShape.getQuoteSheets()).show(getChildFragmentManager(), "RefrenceOriginDialog");
        pageMenuViewModel.closeMenu();
    }

    /**
     * Ensures the page-visit event is reported at most once per fragment instance; onEditEnd sets
     * it after the first report.
     */
    private boolean reportVisitCanvas = false;

    public static boolean hasReportedVisitCanvas(BaseMindFragment fragment) {
        return fragment.reportVisitCanvas;
    }

    public static boolean setReportVisitCanvas(BaseMindFragment fragment, boolean reportVisitCanvas) {
        fragment.reportVisitCanvas = reportVisitCanvas;
        return reportVisitCanvas;
    }

    /**
     * Static accessors let the anonymous listeners read private fields through the fragment
     * instance.
     */
    public static boolean isTablet(BaseMindFragment fragment) {
        return fragment.isTabletFragment;
    }

    public static void showToast(BaseMindFragment fragment, String message) {
        fragment.showMessage2(message);
    }

    /**
     * All four view models come from the activity's ViewModelProvider, so other fragments of the
     * same activity share the same instances.
     */
    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        superNoteViewModel = new ViewModelProvider(requireActivity()).get(SuperNoteViewModel.class);
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
    }

    AudioManager audioManager;

    /**
     * Builds the page and bubble listeners and registers them on edView, then adds the voice
     * button's touch handler. edView and the toolbar views from initViews must exist before this
     * call. Several callbacks perform actions different from what their names suggest; the
     * comments on each one describe what it does.
     */
    public void initPageAndBubbleListeners() {
        pageListener = new PageListener() {
            @Override
            public void onPageReady() {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                StyleUtil.resetStyleCache();
                viewModel.getActiveShape().postValue(doc.getDocAider().getActiveItem());
                pageMenuViewModel.setShapeNumber(0);
            }

            @Override
            public void onPageChanged() {
            }

            @Override
            public void onEditStart() {
                if (null != edView) {
                    edView.scheduleRefresh(0L);
                }
            }

            @Override
            public void onEditEnd() {
                StatisticsAppEvent.recordOpenDuration();
                if (!BaseMindFragment.hasReportedVisitCanvas(BaseMindFragment.this)) {
                    BaseMindFragment.setReportVisitCanvas(BaseMindFragment.this, true);
                    StatisticsAppEvent.reportPageVisit();
                }
            }

            @Override
            public void onSelectionCleared() {
            }

            @Override
            public void onZoomIn() {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                // The save icon is active only when the document is modified and no save
                // is running.
                boolean hasContent = !viewModel.getDocPresenter().isSaving() && doc.isCloudSaveRunning();
                viewModel.getDocSaveState().postValue(hasContent);
                // The flag is written only while isCloudSaveRunning() is true, and that value is
                // what gets stored. Both file-type branches make the same call.
                ThreadPoolManager.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (null != doc && doc.isCloudSaveRunning()) {
                            if (doc.getMapFile().getFileType() == 2) {
                                Injection.getDownloadRecord().updateModifyFlag(doc.getMapFile().getFileId(), doc.isCloudSaveRunning());
                            } else {
                                Injection.getDownloadRecord().updateModifyFlag(doc.getMapFile().getFileId(), doc.isCloudSaveRunning());
                            }
                        }
                    }
                });
            }

            @Override
            public void onZoomOut() {
                if (ivPageTopic.isEnabled() && EditModeConst.isEditMode()) {
                    insertTopic();
                }
            }

            @Override
            public void setScrollEnabled(boolean enableTopicInsert, boolean enableSubInsert) {
                ivPageTopic.setEnabled(enableTopicInsert);
                ivPageSubtopic.setEnabled(enableSubInsert);
            }

            @Override
            public void onPageLoaded() {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                EDObject currentObject = doc.getDocAider().getActiveItem();
                if (edView == null || currentObject == null) return;
                List<String> paths = new ArrayList<>();
                // Only direct children are scanned; images nested deeper are not collected.
                for (int i = 0; i < currentObject.getChildCount(); i++) {
                    if (null != currentObject.getChild(i).asImage()) {
                        String imagePath = currentObject.getChild(i).asImage().getResPath();
                        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                            paths.add(imagePath);
                        }
                    }
                }
                EDImage current = currentObject.asImage();
                if (null != current && !TextUtils.isEmpty(current.getResPath()) && new File(current.getResPath()).exists()) {
                    paths.add(current.getResPath());
                }
                if (paths.size() == 0) {
                    return;
                }
                ShowImageDialog showImageDialog = new ShowImageDialog();
                showImageDialog.setImagePaths(paths);
                showImageDialog.show(getChildFragmentManager(), "showImageDialog");
            }

            @Override
            public void scrollToPoint(PointF pos) {
                startEditAtPoint(pos);
            }

            @Override
            public void onPointerMoved(int edgeType, PointF pos) {
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(getString(R.string.tip_document_edit_topic_link));
                tipDetermineFragment.setCancelText(getString(R.string.cancel));
                tipDetermineFragment.setDetermineText(getString(R.string.tip_determine));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    private void showEditAt(PointF pos) {
                        startEditAtPoint(pos);
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(edView.getView(),
                                    InputMethodManager.SHOW_IMPLICIT);
                        }
                    }

                    @Override
                    public void onAgree() {
                        // The 150 ms delay gives the confirmation dialog time to close before the
                        // canvas takes focus.
                        runOnMainThreadDelayed(() -> showEditAt(pos), 150);
                    }
                });
                tipDetermineFragment.show(getActivity().getSupportFragmentManager(), "linkTipFragment");
            }

            @Override
            public void onTouchUp() {
                viewModel.postLoadEvent(true);
            }

            @Override
            public void onTouchDown() {
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && !EditModeConst.isAIMode()) {
                    viewModel.startLoading();
                }
            }

            @Override
            public void onLongPress() {
                finishEditing();
            }

            @Override
            public void onRefresh() {
                if (!SubscriptionUtils.checkFeatureOrShowUpgrade(19, getChildFragmentManager())) {
                    return;
                }
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                EDObject currentObject = doc.getDocAider().getActiveItem();
                if (edView == null || currentObject == null) return;
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < currentObject.getChildCount(); i++) {
                    if (null != currentObject.getChild(i).asImage()) {
                        String imagePath = currentObject.getChild(i).asImage().getResPath();
                        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                            paths.add(imagePath);
                        }
                    }
                }
                EDImage current = currentObject.asImage();
                if (null != current && !TextUtils.isEmpty(current.getResPath()) && new File(current.getResPath()).exists()) {
                    paths.add(current.getResPath());
                }
                if (paths.size() == 0) {
                    return;
                }
                // Each path is converted and saved separately; the success toast appears once
                // after all of them.
                for (String path : paths) {
                    ImageUtils.saveImageWithConversion(AppConfig.getApplication(), path);
                }
                showToast(BaseMindFragment.this, getString(R.string.tip_download_image_success));
            }

            @Override
            public void onEditFinished() {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                // This must come before the replays; otherwise toggleStyleMenu and the others
                // would see text editing and set their flags again.
                edView.setEditStates(false);
                if (shouldSave) {
                    viewModel.manualSave();
                }
                if (shouldStyle) {
                    toggleStyleMenu();
                }
                if (shouldInsertOther) {
                    showInsertOtherMenu();
                }
                if (shouldSearch) {
                    viewModel.resetSheetState();
                }
                if (shouldToOutline) {
                    onOutlineRequested();
                }
                if (shouldPageOpe) {
                    handleBackPress();
                }
                // A floating topic position saved in the static field by the text editor is
                // inserted once and then cleared, so it cannot be inserted twice.
                if (null != TextShowWithSvg.insertFloatTopicPos) {
                    doc.getDocAider().insertFloatingShape(TextShowWithSvg.insertFloatTopicPos);
                    TextShowWithSvg.insertFloatTopicPos = null;
                }

                shouldBack = false;
                shouldSave = false;
                shouldStyle = false;
                shouldInsertOther = false;
                shouldSearch = false;
                shouldInsertSame = false;
                shouldInsertSub = false;
                shouldToOutline = false;
                shouldPageOpe = false;
            }

            @Override
            public int getCurrentPage() {
                return BaseMindFragment.this.getMenuOffsetTop2();
            }

            @Override
            public void onUndo() {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                if (!doc.getDocAider().canInsertConnector()) {
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_cannot_insert_inner_connector),
                            Gravity.CENTER));
                }
            }

            @Override
            public void onRedo() {
                viewModel.manualSave();
            }

            @Override
            public void onSave() {
                ApplyStyleDialog applyStyleDialog = new ApplyStyleDialog(requireContext());
                applyStyleDialog.setApplyStyleInterface(new ApplyStyleDialog.ApplyStyleInterface() {
                    @Override
                    public void applyStyle(int style) {
                        edView.setActiveTool(style);
                    }
                });
                applyStyleDialog.show();
            }

            @Override
            public void onClose() {
            }

            @Override
            public void setEditable(boolean isEditable) {
                onEditableChanged(isEditable);
            }

            @Override
            public void setEditing(boolean isEditing) {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                // Start of editing is ignored here; startEditAtPoint handles it.
                if (isEditing) {
                    return;
                }
                EDObject obj = doc.getDocAider().getActiveItem();
                // No active item means the selection was cleared.
                if (null == obj) {
                    if (!BaseMindFragment.isTablet(BaseMindFragment.this)) {
                        onGlobalShowingChanged(true);
                        onEditExit();
                    }
                    // The toggle-level menu stays open when the selection clears; a null menu
                    // index keeps every menu as it is.
                    if (pageMenuViewModel.getMenuIndex().getValue() != null
                            && pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() != PageMenuViewModel.INDEX_INPUT_Toggle_Level) {
                        pageMenuViewModel.closeMenu(false);
                    }
                    if (edView.isTextEditing()) {
                        isEdited = false;
                        hideKeyboard();
                    }
                    onEditSessionEnd();
                } else if (!isSearchMode) {
                    if (edView.isTextEditing()) {
                        // Hides the keyboard only when the new selection differs from
                        // preEditShapeId, the shape the editor was last opened on; reselecting the
                        // same shape keeps typing.
                        if (obj.getId() != TextShowWithSvg.preEditShapeId) {
                            isEdited = false;
                            hideKeyboard();
                        }
                    } else {
                        if (!BaseMindFragment.isTablet(BaseMindFragment.this)) {
                            onGlobalShowingChanged(true);
                            onEditExit();
                        }
                        onEditSessionEnd();
                    }
                }
            }
        };
        edView.setPageListener(pageListener);
        // Callbacks from the floating bubble menu. Each one tracks an analytics click where shown
        // and runs one feature on the given item or on the active item.
        bubbleListener = new BubbleListener() {
            private void startTts() {
                startTtsPlayback();
            }

            @Override
            public void onShapeSelected(EDMMShape edItem) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u7559\u8a00");
                InsertFileOpe.openCommentSheet(((EDBaseActivity) requireActivity()), edItem);
            }

            @Override
            public void onBubbleDismissed() {
                CoverManager.getInstance().deleteCover(edView.getDocAider().getSelectTool().getCurrentCover());
                edView.getDocAider().getSelectTool().setActiveObj(null);
                BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "\u53d6\u6d88\u6316\u7a7a");
            }

            @Override
            public void onShapeChanged(EDMMShape edItem) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u8d85\u94fe\u63a5");
                InsertFileOpe.openHyperlinkSheet((EDBaseActivity) requireActivity(), edItem);
            }

            @Override
            public void onItemSelected(EDItem item) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u516c\u5f0f");
                InsertFileOpe.showLatexEditor(((EDBaseActivity) requireActivity()), item);
            }

            @Override
            public void onEditStateChanged(boolean isEditMode, boolean isActive) {
                applyStyleOperation(isEditMode, isActive);
            }

            @Override
            public void onOpenMenu() {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u6d82\u9e26");
                startActivity(new Intent(requireContext(), ImageGraffitiActivity.class));
            }

            @Override
            public void onMenuTypeChanged(int option) {
                handleAiOption(option);
            }

            @Override
            public void onCopy() {
                EDItem edItem = edView.getDocAider().getActiveItem();
                if (null == edItem) {
                    return;
                }
                edView.getDocAider().clearSelectionState();
                // For a special image, only the onSpecialItemSelected hook runs; it does nothing
                // in this class.
                if (null != edItem.asImage() && edItem.asImage().isSpecialImage()) {
                    onSpecialItemSelected();
                    return;
                }
                // getText() and the text block are used without null checks here, so any mind-map
                // shape must have text.
                if (null != edItem.asMMShape() && edItem.getText().getTextBlock().getTextLink().hasLinks()) {
                    int topicSubNums = edItem.getText().getTextBlock().getTextLink().getToLinkList().size();
                    int topicParentNums = edItem.getText().getTextBlock().getTextLink().getFromLinkList().size();
                    // The edge type is 1 if the topic links out to others, 2 if it only has links
                    // in, and 0 otherwise. For example, 0 outgoing and 3 incoming links give 2.
                    pageListener.onPointerMoved(topicSubNums > 0 ? 1 : (topicParentNums > 0 ? 2 : 0), null);
                    return;
                }
                // A null point makes startEditAtPoint edit at the item's default position.
                startEditAtPoint(null);
            }

            @Override
            public void onShapeDeleted(EDMMShape edItem) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u9644\u4ef6");
                InsertFileOpe.openAttachment(((EDBaseActivity) requireActivity()), edItem);
            }

            @Override
            public void onItemCopied(EDItem item) {
                Map<String, String> value = new HashMap<>();
                try {
                    if (TextUtils.isEmpty(item.getTextBlock().getPlainText())) {
                        ToastUtils.showShortToast(R.string.tip_no_text);
                        return;
                    }
                    // URLEncoder turns spaces into + and escapes reserved characters. For example,
                    // "a b&c" becomes "a+b%26c", so the text cannot break the route's query.
                    value.put("route", String.format("/edrawAi/aiExplain?topic=%1$s", URLEncoder.encode(item.getTextBlock().getPlainText(), "UTF-8")) + "&burialEntrance=" + URLEncoder.encode("\u7f16\u8f91", "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tracking calls after this run whether or not the route was built.
                pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_EXPLAIN, value);

                BoardEventHelper.getInstance().setBoardAiFunctionSource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackAiFunctionClick("ai\u89e3\u91ca");
            }

            @Override
            public void onAlignLeft() {
                insertTopic();
            }

            @Override
            public void onCut() {
                superNoteViewModel.openNoteForCurrentShape(BaseMindFragment.this);
            }

            @Override
            public void onUndo() {
                if (TTSManager.getInstance().isItemPlayback() && !SubscriptionUtils.isSubscribed()) {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                    tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_bubble_menu_tts));
                    tipDetermineFragment.setContentText(AppConfig.getLocalizedString(R.string.tip_tts_pro_limit));
                    tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_iknow));
                    tipDetermineFragment.setDismissAfterAgree(true);
                    tipDetermineFragment.setAgreeListener(this::startTts);
                    tipDetermineFragment.show(getChildFragmentManager(), "tip_tts_start_readonly");
                } else {
                    startTtsPlayback();
                }
            }

            @Override
            public void onShapeMoved(EDMMShape edItem) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                BoardEventHelper.getInstance().trackCanvasInsertClick("\u6ce8\u91ca");
                InsertFileOpe.openNoteActivity(((EDBaseActivity) requireActivity()), edItem);
            }

            @Override
            public void onRedo() {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
                showInsertOtherMenu();
            }

            @Override
            public void onSelectAll() {
                BubbleMenuSetActivity.start(getActivity());
                BoardEventHelper.getInstance().trackCustomButtonClick();
            }

            @Override
            public void onZoomReset() {
                MemoryModeViewHolder.showClearAllTip(getChildFragmentManager(), "bubbleDeleteAllCovers");
                BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "\u5168\u90e8\u53d6\u6d88");
            }

            @Override
            public void onPaste() {
                insertSubtopic();
            }

            @Override
            public void onAlignCenter() {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                EDObject currentObject = doc.getDocAider().getActiveShape();
                if (currentObject != null && null != currentObject.asItem().getText()) {
                    generatedTextViewModel.aiActionEvent.postValue("\u7f16\u8f91");
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_OPTIONS);
                }
            }

            @Override
            public void onAlignRight() {
                memoryModeViewHolder.enterMemoryMode();
                CoverManager.getInstance().memoryEntrance = "\u5feb\u6377\u83dc\u5355-\u6316\u7a7a\u8bb0\u5fc6";
                BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click",
                        "\u5feb\u6377\u83dc\u5355-\u6316\u7a7a\u8bb0\u5fc6");
            }

            @Override
            public void onGroup() {
                toggleStyleMenu();
            }

            @Override
            public void onItemUngrouped(EDItem imageItem) {
                EDDocument doc = getCurrentDocument();
                if (null == doc) {
                    return;
                }
                EDObject currentObject = doc.getDocAider().getActiveItem();
                if (edView == null || currentObject == null) return;
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < currentObject.getChildCount(); i++) {
                    if (null != currentObject.getChild(i).asImage()) {
                        String imagePath = currentObject.getChild(i).asImage().getResPath();
                        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                            paths.add(imagePath);
                        }
                    }
                }
                EDImage current = currentObject.asImage();
                if (null != current && !TextUtils.isEmpty(current.getResPath()) && new File(current.getResPath()).exists()) {
                    paths.add(current.getResPath());
                }
                if (paths.isEmpty()) {
                    return;
                }
                try {
                    // Only paths.get(0) is sent; other images of the same item are ignored.
                    if (BaseMindFragment.isTablet(BaseMindFragment.this)) {
                        Map<String, String> value = new HashMap<>();
                        value.put("route", String.format("/aiDraw/home?tab=2&selectedImagePath=%1$s", URLEncoder.encode(paths.get(0), "UTF-8")) + "&burialEntrance=" + URLEncoder.encode("\u7f16\u8f91", "UTF-8") + "&aiFunctionSource=" + URLEncoder.encode("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f", "UTF-8"));
                        pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_DRAW, value);
                    } else {
                        InsertFileOpe.openAiHomeWithProtocol(requireActivity(),
                                String.format("/aiDraw/home?tab=2&selectedImagePath=%1$s", URLEncoder.encode(paths.get(0))) +
                                        "&burialEntrance=" + URLEncoder.encode("\u7f16\u8f91", "UTF-8") + "&aiFunctionSource=" + URLEncoder.encode("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f", "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        edView.setBubbleListener(bubbleListener);
        // The voice button works as hold-to-record: pressing down starts voice input and lifting
        // or cancelling ends it. Every event is consumed by returning true, so no click listener
        // on the button will fire.
        ivPageRadio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // While a text edit is open, touches on the button are swallowed and nothing is
                // recorded.
                if (edView.isTextEditing()) {
                    return true;
                }
                // ACTION_MASK removes the pointer index bits, so multi-touch events compare equal
                // to the plain actions.
                int action = ev.getAction() & MotionEvent.ACTION_MASK;
                // Permission is checked only on ACTION_DOWN and the result is kept; once granted,
                // later touches skip the check.
                if (!hadAudioPermission) {
                    hadAudioPermission = action == MotionEvent.ACTION_DOWN && checkAudioPermission();
                }
                if (!hadAudioPermission) {
                    return true;
                }
                // Move events are ignored; only up and cancel stop recording, after
                // onVoiceInputEnd has run.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        onVoiceInputEnd();
                        AudioRecorder.getInstance().stopRecording();
                    }
                } else {
                    if (null != voiceTextTip) {
                        voiceTextTip.dismissTip();
                        voiceTextTip = null;
                    }
                    if (null != edView) {
                        edView.recycle();
                    }
                    // Feature 27 gates voice input; if it fails, the upgrade UI shows and
                    // recording does not start.
                    if (!SubscriptionUtils.checkFeatureOrShowUpgrade(27, getChildFragmentManager())) {
                        return true;
                    }
                    ivPageRadio.requestFocus();
                    onVoiceInputStart();
                    BoardEventHelper.getInstance().trackBottomMenuClick("\u753b\u5e03\u7f16\u8f91\u9875\u5e95\u90e8", "\u8bed\u97f3\u8f93\u5165");
                }
                return true;
            }
        });
    }

    /**
     * Cached result of checkAudioPermission. Once true it stays true for this fragment, since
     * nothing here sets it back to false.
     */
    boolean hadAudioPermission;

    /**
     * Runs an AI option from the bubble menu. It tracks the option's analytics label, requires a
     * network, closes the menu, then branches on optionId. Options 0, 1, 3, 8 and 12 need
     * isDotEnough, which stays false until the first AI dot event arrives. If it is false, they
     * show the recharge dialog instead. Options 2, 4, 5 and 13 open their pages without the dot
     * check.
     */
    public void handleAiOption(int optionId) {
        LogUtils.logInfo("BaseMindFragment", "processAiOption, aiOption: " + optionId);
        // getAiOptionName returns null for unlisted options; those options are not tracked but
        // still run.
        String item = getAiOptionName(optionId);
        if (null != item) {
            BoardEventHelper.getInstance().setBoardAiFunctionSource("\u753b\u5e03\u7f16\u8f91\u9875\u6d6e\u52a8\u83dc\u5355\u680f");
            BoardEventHelper.getInstance().trackAiFunctionClick(item);
        }

        // Without a network only a message is shown; the menu stays open.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showMessage2(getString(R.string.tip_check_network));
            return;
        }
        pageMenuViewModel.closeMenu();

        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        EDMMShape currentShape = doc.getDocAider().getActiveShape();
        // subject is the active shape's plain text, or "" when no shape is selected.
        boolean hasSubject = currentShape != null;
        String subject = hasSubject ? currentShape.getText().getTextBlock().getPlainText() : "";
        // A shape counts as modified when its text is not blank and differs from its type name.
        // For example, a topic whose text still equals its type name is unmodified, so options 0
        // and 1 open the option pages instead of generating directly.
        boolean hasSubjectModified = hasSubject && !TextUtils.isEmpty(subject.trim())
                && !currentShape.getTypeName().equals(subject);

        // Options 0 and 1 generate directly from a modified shape, using the shape path as input
        // and the subject as the original text.
        if (optionId == 0 || optionId == 1) {
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), optionId);
                return;
            }
            if (hasSubjectModified) {
                viewModel.setEditMode(EditModeConst.ModeAI);
                String dataStr = GeneratedOptionsFragment.buildShapePath(currentShape);
                // A blank shape path falls back to the shape's own text.
                if (StringUtils.isBlank(dataStr)) {
                    dataStr = subject;
                }
                GeneratedTextPresenter.setEventAiAction("\u7f16\u8f91");
                if (optionId == 0) {
                    GeneratedTextPresenter.setEventAiType("AI\u667a\u80fd\u52a9\u624b");
                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(dataStr, subject, GeneratedOptions.Options_Intelligent_Lenovo2, null, true, false);
                } else {
                    GeneratedTextPresenter.setEventAiType("\u4e00\u952e\u751f\u6210\u5bfc\u56fe");
                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(dataStr, subject, GeneratedOptions.Options_One_Click2, null, true, false);
                }
            } else if (optionId == 0) {
                if (Device.getInstance().isTablet()) {
                    generatedTextViewModel.aiActionEvent.postValue("\u7f16\u8f91");
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_LENOVO);
                } else {
                    InsertFileOpe.openGeneratedTextType0(((EDBaseActivity) getActivity()), "\u7f16\u8f91");
                }
            } else {
                InsertFileOpe.showOneClickGenerateDialog(getChildFragmentManager(), optionId, "\u7f16\u8f91");
            }
        } else if (optionId == 3) {
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), optionId);
                return;
            }
            viewModel.setEditMode(EditModeConst.ModeAI);
            generatedTextViewModel.polishText("\u7f16\u8f91");
        } else if (optionId == 4) {
            if (Device.getInstance().isTablet()) {
                generatedTextViewModel.aiActionEvent.postValue("\u7f16\u8f91");
                pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_TRANSLATE);
            } else {
                InsertFileOpe.openGeneratedTextType4((EDBaseActivity) getActivity(), "\u7f16\u8f91");
            }
        } else if (optionId == 5) {
            InsertFileOpe.openGeneratedTextType5((EDBaseActivity) getActivity(), "\u7f16\u8f91");
        } else if (optionId == 8) {
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), optionId);
                return;
            }
            viewModel.setEditMode(EditModeConst.ModeAI);
            generatedTextViewModel.condenseText("\u7f16\u8f91");
        } else if (optionId == 2) {
            InsertFileOpe.openGeneratedTextType2((EDBaseActivity) getActivity(), "\u7f16\u8f91");
        } else if (optionId == 12) {
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), optionId);
                return;
            }
            if (hasSubjectModified) {
                viewModel.setEditMode(EditModeConst.ModeAI);
                String dataStr = GeneratedOptionsFragment.buildShapePath(currentShape);
                String requestStr = StringUtils.isBlank(dataStr) ? subject : dataStr;
                GeneratedTextPresenter.setEventAiAction("\u7f16\u8f91");
                GeneratedTextPresenter.setEventAiType("AI\u667a\u80fd\u52a9\u624b");
                generatedTextViewModel.generatedTextPresenter.generateTextRequest(requestStr, subject, GeneratedOptions.Options_Intelligent_Lenovo2, null, true, false);
            } else if (Device.getInstance().isTablet()) {
                Map<String, String> value = new HashMap<>();
                value.put("route", "/edrawAi/aiChat?burialEntrance=" + BoardEventHelper.getInstance().getBurialEntrance()
                        + "&burialTypeName=" + BoardEventHelper.getInstance().getBurialTypeName("AI\u667a\u80fd\u52a9\u624b"));
                pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_CHAT, value);
            } else {
                InsertFileOpe.openFlutterPage(getActivity(), "\u7f16\u8f91");
            }
        } else if (optionId == 13) {
            if (Device.getInstance().isTablet()) {
                Map<String, String> value = new HashMap<>();
                value.put("route", "/aiDraw/home?burialEntrance=\u7f16\u8f91&aiFunctionSource=" + BoardEventHelper.getInstance().getBurialEntrance());
                pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_DRAW, value);
            } else {
                InsertFileOpe.openAiHomeWithProtocol(getActivity(), "/aiDraw/home?burialEntrance=\u7f16\u8f91&aiFunctionSource=" + BoardEventHelper.getInstance().getBurialEntrance());
            }
        }
    }

    /**
     * Holds the TTS bottom menu views. They are looked up once from rootView, and refreshTtsMenu
     * and the TTS click handlers use them.
     */
    public static class TTSViewHolder {
        View clTtsMenu;
        View llTtsMenuClose;
        AppCompatImageView ivTtsMenuSettingsVcnAvatar;
        TextView tvTtsMenuSettingsVcn;
        TextView tvTtsMenuSettingsSpeed;
        View ttsMenuSettingsDivider;

        public TTSViewHolder(View rootView) {
            clTtsMenu = rootView.findViewById(com.melnoro.mindmaster.R.id.layout_editor_tts_bottom_menu);
            llTtsMenuClose = rootView.findViewById(com.melnoro.mindmaster.R.id.ll_tts_menu_close);
            ivTtsMenuSettingsVcnAvatar = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_tts_menu_settings_vcn_avatar);
            tvTtsMenuSettingsVcn = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_tts_menu_settings_vcn);
            tvTtsMenuSettingsSpeed = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_tts_menu_settings_speed);
            ttsMenuSettingsDivider = rootView.findViewById(com.melnoro.mindmaster.R.id.tts_menu_settings_divider);
        }
    }

    protected TTSViewHolder ttsRootView;

    /**
     * Holds the traversal bottom menu: its root, close button and next and previous controls.
     */
    public static class TraversalViewHolder {
        View llTraversalBottomMenuRoot;
        View llTraversalMenuClose;
        View ivTraversalMenuNext;
        View ivTraversalMenuPrev;

        public TraversalViewHolder(View rootView) {
            llTraversalBottomMenuRoot = rootView.findViewById(com.melnoro.mindmaster.R.id.layout_editor_traveral_bottom_menu);
            llTraversalMenuClose = rootView.findViewById(com.melnoro.mindmaster.R.id.ll_traversal_menu_close);
            ivTraversalMenuNext = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_traversal_menu_next);
            ivTraversalMenuPrev = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_traversal_menu_prev);
        }
    }

    protected TraversalViewHolder traversalRootView;

    /**
     * Holds the AI loading caption and the error tip with its message text.
     */
    public static class AIGenViewHolder {
        TextView tvGeneratedLoad;
        View constraintTipGeneratedError;
        TextView tvToastError;

        public AIGenViewHolder(View rootView) {
            tvGeneratedLoad = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_generated_load);
            constraintTipGeneratedError = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_tip_generated_error);
            tvToastError = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_toast_error);
        }
    }

    protected AIGenViewHolder aiGenViewHolder;

    protected MemoryModeViewHolder memoryModeViewHolder;

    /**
     * Builds the memory-mode holder with the current view models and the view lifecycle owner, so
     * getViewLifecycleOwner() must be available when it runs. Only four cover events do anything:
     * starting one-by-one mode resets traversal, the one-by-one start moves to the next cover, a
     * cancelled erase offers to clear all covers, and a memory-mode change triggers onEditStart.
     */
    public void initMemoryModeHolder(View memoryModeRoot) {
        // The last constructor argument is null.
        memoryModeViewHolder = new MemoryModeViewHolder(memoryModeRoot, pageMenuViewModel, viewModel, getViewLifecycleOwner(), null);
        memoryModeViewHolder.setOnCoverEventListener(new MemoryModeViewHolder.OnCoverEventListener() {
            @Override
            public void onShowOneByOne() {
                CoverManager.getInstance().resetTraversal();
            }

            @Override
            public void onTapped(View anchorView, int coverId, float x, float y) {
            }

            @Override
            public void onCoverAll() {
            }

            @Override
            public void onOneByOneStart() {
                CoverManager.getInstance().traverseToNextCover();
            }

            @Override
            public void onShowAllCovers() {
            }

            @Override
            public void onEraseCancelled() {
                MemoryModeViewHolder.showClearAllTip(getChildFragmentManager(), "clearAllCovers");
            }

            @Override
            public void onLongPressed(View anchorView, int coverId, float x, float y) {
            }

            @Override
            public void onMemoryModeChanged() {
                if (pageListener != null) {
                    pageListener.onEditStart();
                }
            }

            @Override
            public void onTwoFingerScroll(float distance) {
            }
        });
    }

    /**
     * Shows the TTS menu only in TTS mode and wires its buttons. The speaker name and avatar both
     * open the voice menu, and the speed text cycles the speed. It then fills in the current
     * settings.
     */
    public void initTtsMenu() {
        if (EditModeConst.isTTSMode()) {
            ttsRootView.clTtsMenu.setVisibility(View.VISIBLE);
        } else {
            ttsRootView.clTtsMenu.setVisibility(View.GONE);
        }
        ttsRootView.llTtsMenuClose.setOnClickListener(this::onTtsCloseClick);
        ttsRootView.tvTtsMenuSettingsVcn.setOnClickListener(this::onTtsVoiceClick);
        ttsRootView.ivTtsMenuSettingsVcnAvatar.setOnClickListener(this::onTtsAvatarClick);
        ttsRootView.tvTtsMenuSettingsSpeed.setOnClickListener(this::onTtsSpeedClick);
        // In the global package the voice choice, its avatar and the divider are hidden, leaving
        // only speed and close.
        if (Device.getInstance().isGlobalPackage()) {
            ttsRootView.tvTtsMenuSettingsVcn.setVisibility(View.GONE);
            ttsRootView.ivTtsMenuSettingsVcnAvatar.setVisibility(View.GONE);
            ttsRootView.ttsMenuSettingsDivider.setVisibility(View.GONE);
        }
        refreshTtsMenu();
    }

    /**
     * Shows the traversal menu only in traversal mode and wires close, next and previous. Next and
     * previous call TraversalManager directly through static handlers.
     */
    public void initTraversalMenu() {
        if (EditModeConst.isTraversalMode()) {
            traversalRootView.llTraversalBottomMenuRoot.setVisibility(View.VISIBLE);
        } else {
            traversalRootView.llTraversalBottomMenuRoot.setVisibility(View.GONE);
        }
        traversalRootView.llTraversalMenuClose.setOnClickListener(this::onTraversalCloseClick);
        traversalRootView.ivTraversalMenuNext.setOnClickListener(BaseMindFragment::onTraversalNextClick);
        traversalRootView.ivTraversalMenuPrev.setOnClickListener(BaseMindFragment::onTraversalPrevClick);
        traversalRootView.llTraversalMenuClose.setOnClickListener(this::onTraversalStopClick);
    }

    /**
     * Pending actions deferred because a text edit was open. The matching method sets a flag
     * before ending the edit, and onEditFinished runs each set action and then clears all of them.
     */
    boolean shouldBack;
    boolean shouldSave;
    boolean shouldStyle;
    boolean shouldInsertOther;
    boolean shouldSearch;
    boolean shouldInsertSame;
    boolean shouldInsertSub;
    boolean shouldToOutline;
    boolean shouldPageOpe;

    /**
     * Tip popups dismissed before inserting or recording. voiceTextTip is also dismissed in
     * onDestroy.
     */
    TransformersTip moreTextTip;
    TransformersTip voiceTextTip;
    int statusBarHeight;
    AppCompatImageView ivMenuSave;
    AppCompatImageView ivMenuOutline;
    AppCompatImageView ivPageTopic;
    AppCompatImageView ivPageSubtopic;
    AppCompatImageView ivPageRadio;
    int screenWidth;
    int screenHeight;
    /**
     * Height of the content area, compared in startEditAtPoint with the bottom bar's bottom plus
     * editBarHeight.
     */
    int contentHeight;
    float dpi;
    /**
     * Cleared when the keyboard hides because the selection changed or was cleared.
     */
    boolean isEdited;
    /**
     * Whether the AI dot balance allows generation, as computed by the AI dot observer. Until that
     * observer first fires it is false.
     */
    protected boolean isDotEnough;

    View ivPageMgr;
    View viewSelectStyle;
    View viewSelectInsertAttachment;
    View viewSelectMenu;
    View constraintDocumentOpe;

    protected PageMenuViewModel pageMenuViewModel;
    /**
     * The canvas view. Most methods assume it is set; only some, such as undoAction, check it for
     * null.
     */
    protected IEDView edView;
    protected PageListener pageListener;
    protected BubbleListener bubbleListener;
    protected ShowMindFileViewModel viewModel;
    protected GeneratedTextViewModel generatedTextViewModel;
    /**
     * The shape edit view. Its position is the origin for cursor scrolling, and it is hidden when
     * a non-progress AI event finishes.
     */
    protected EDShapeEditView edShapeEditView;
    /**
     * Height of the edit bar, added to the document bar's bottom when deciding whether to show the
     * keyboard.
     */
    protected int editBarHeight;

    /**
     * Picker contract that takes no real input and returns the picked image's Uri. It is used by
     * selectPicLauncher.
     */
    public class SelectPicContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            if (null == intent) {
                return null;
            }
            return intent.getData();
        }
    }

    /**
     * Receives events from the fragment's own generated-text presenter, with isCreateEvent false;
     * the observer below uses the web socket view model's presenter with true. The flag decides in
     * finishGeneratedEvent whether a type-1 event changes the mode.
     */
    Observer<GeneratedTextPresenter.GeneratedTextEvent> generatedObserver = new Observer<GeneratedTextPresenter.GeneratedTextEvent>() {
        @Override
        public void onChanged(GeneratedTextPresenter.GeneratedTextEvent generatedTextEvent) {
            BaseMindFragment.dispatchGeneratedEvent(BaseMindFragment.this, generatedTextEvent, false);
        }
    };
    /**
     * Registered in initListeners on the shared web socket view model's presenter.
     */
    Observer<GeneratedTextPresenter.GeneratedTextEvent> createGeneratedObserver = new Observer<GeneratedTextPresenter.GeneratedTextEvent>() {
        @Override
        public void onChanged(GeneratedTextPresenter.GeneratedTextEvent generatedTextEvent) {
            BaseMindFragment.dispatchGeneratedEvent(BaseMindFragment.this, generatedTextEvent, true);
        }
    };
    protected SuperNoteViewModel superNoteViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stops the task timer, releases the canvas's caches, history and resources, dismisses popups
     * and clears audio recordings. viewModel must have been set in onFragmentCreated, since it is
     * used without a null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtil.getInstance().cancelTimer();
        TaskUtil.getInstance().clearListener();
        if (null != edView) {
            edView.clearCache(true);
            edView.clearHistory();
            edView.releaseResources();
        }
        if (null != voiceTextTip) {
            voiceTextTip.dismissTip();
        }
        if (colorDialog != null)
            colorDialog.hideDialog();
        // Clears the recognizer's stored file paths and the recorder's recordings.
        viewModel.audioRecognizePresenter.clearPaths();
        AudioRecorder.getInstance().clearRecordings();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Subscribes to LiveDataBus keys with the view lifecycle, so the subscriptions stop when the
     * view is destroyed. Each handler checks for an active document where it needs one. Several
     * check isResumed, before and again inside the posted runnable, because the fragment may pause
     * before the runnable runs.
     */
    @Override
    public void initData() {
        // observeEvent is used here while the other keys use observe.
        LiveDataBus.get().with("bus_key_insert_other", Integer.class).observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer transformType) {
                handleInsertOther(transformType);
            }
        });
        // Only the value 1 is tracked as a successful relationship-line insert.
        LiveDataBus.get().with("bus_key_insert_success", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                if (data.intValue() == 1) {
                    BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u5173\u7cfb\u7ebf");
                }
            }
        });
        LiveDataBus.get().with("bus_key_doc_page_size_change", Boolean.class).observe(getViewLifecycleOwner(), this::onDocPageSizeChanged);
        LiveDataBus.get().with("bus_key_mindmap_span_state", BusEvent.EditState.class).observe(getViewLifecycleOwner(), this::postEditState);
        LiveDataBus.get().with("bus_key_mindmap_edit_cursor_state", BusEvent.EditCursorState.class).observe(getViewLifecycleOwner(), this::scrollToEditCursor);
        // OCR results add one topic per list entry, always passing true as the second argument.
        LiveDataBus.get().with("bus_key_ocr_recognize_result", List.class).observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                EDDocument doc = getCurrentDocument();
                if (null == doc || null == list) {
                    return;
                }
                doc.getDocAider().addTopicsFromText(list, true);
                BoardEventHelper.getInstance().trackCanvasInsertSuccess("ocr");
            }
        });
        LiveDataBus.get().with("bus_key_audio_recognize_result", List.class).observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                EDDocument doc = getCurrentDocument();
                if (null == doc || null == list) {
                    return;
                }
                // The doc_new_audio setting decides the second argument: the stored value 0, or no
                // stored value, passes true, and any other value passes false.
                int smart = (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(), "doc_new_audio", 0);
                doc.getDocAider().addTopicsFromText(list, smart == 0);
                BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u8bed\u97f3\u5907\u6ce8");
            }
        });
        // A page image from PDF scanning is inserted next to the active item, or with no anchor
        // when nothing is selected.
        LiveDataBus.get().with("bus_key_image_from_pdf", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String imagePath) {
                EDDocument doc = getCurrentDocument();
                if (null == doc || null == imagePath) {
                    return;
                }
                doc.getDocAider().insertImage(imagePath, doc.getDocAider().getActiveItem());
                BoardEventHelper.getInstance().trackCanvasInsertSuccess("PDF\u626b\u63cf");
            }
        });
        LiveDataBus.get().with("bus_key_audio_error", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(s,
                        Gravity.BOTTOM));
            }
        });
        // Generated chat text is inserted with both its original text and its content.
        LiveDataBus.get().with("bus_key_insert_generated", GeneratedChatData.class)
                .observe(getViewLifecycleOwner(), new Observer<GeneratedChatData>() {

                    @Override
                    public void onChanged(GeneratedChatData keyValuePair) {
                        EDDocument doc = getCurrentDocument();
                        if (null == doc) {
                            return;
                        }
                        doc.getDocAider().insertText(keyValuePair.getOriText(), keyValuePair.getContent());
                    }
                });
        // Tints the outline button after a drill change. It is black, or white in dark mode, when
        // the main idea is not a toggler and has no driller; otherwise it is grey.
        LiveDataBus.get().with("bus_key_doc_change_drill", Boolean.class).observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean changeEvent) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                EDDocument doc = getCurrentDocument();
                                if (null == doc || null == doc.getDocAider() || doc.getDocAider().getActivePage() == null) {
                                    return;
                                }
                                EDShape edShape = doc.getDocAider().getActivePage().getMainIdea();
                                // asMMShape() is assumed non-null for the main idea.
                                if (null != edShape && !edShape.asMMShape().isToggler() && !edShape.hasDriller()) {
                                    ivMenuOutline.setColorFilter(DarkConst.isDarkMode() ?
                                            Color.WHITE : Color.BLACK);
                                } else {
                                    ivMenuOutline.setColorFilter(getResources().getColor(R.color.fill_color_8d8d8d));
                                }
                            }
                        });
                    }
                }
        );
        // Forwards the cursor type to the canvas's view listener, only while resumed.
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).observe(
                getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer type) {
                        if (!isResumed()) {
                            return;
                        }
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resumed state is checked again because the runnable can run
                                // after the fragment has paused.
                                if (null != edView && null != edView.getViewListener() && isResumed()) {
                                    edView.getViewListener().setCursorType(type);
                                }
                            }
                        });
                    }
                }
        );
        // Opens the given edit item. If a text edit is open, the editor moves to the item's action
        // point; otherwise onStartEditItem starts a new edit. Menus close first.
        LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).observe(
                getViewLifecycleOwner(), new Observer<EditItem>() {
                    @Override
                    public void onChanged(EditItem editItem) {
                        if (!isResumed()) {
                            return;
                        }
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getCurrentDocument() == null) {
                                    return;
                                }
                                pageMenuViewModel.closeMenu();
                                // The toggle keeps the open editor and moves its position instead
                                // of starting a second one.
                                if (null != edView && edView.isTextEditing()) {
                                    TextShowWithSvg.toggleEditMode(edView, editItem.getActionPoint());
                                } else {
                                    onStartEditItem(editItem);
                                }
                            }
                        });
                    }
                }
        );

        // The Boolean value is ignored; any event calls onDragStart on the view listener.
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isEditable) {
                        if (!isResumed()) {
                            return;
                        }
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != edView) {
                                    edView.getViewListener().onDragStart();
                                }
                            }
                        });
                    }
                }
        );
        // Multi-select operations 0 to 3 arrive here; other values are ignored.
        LiveDataBus.get().with("bus_key_multi_select_operation", Integer.class).observe(
                getViewLifecycleOwner(), this::handleMultiSelectOperation
        );
    }

    /**
     * Wires view-model and bus observers. Most use the view lifecycle. The super-note limit, save
     * state, generated-text and recognizer observers use the fragment itself, so they stay active
     * after the view is destroyed.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // Hitting the super-note limit shows the upgrade UI for feature 36.
        superNoteViewModel.getCreateSuperNumLimitLiveData().observe(this, this::onSubscriptionRequired);
        superNoteViewModel.getCreateSuperNoteLiveData().observe(getViewLifecycleOwner(), this::onSuperNoteCreated);

        // A subscription change updates the traversal node limit: non-subscribers are limited.
        LiveDataBus.get().withKey("bus_key_subscription_change").observe(getViewLifecycleOwner(), BaseMindFragment::onSubscriptionChanged);
        LiveDataBus.get().with("bus_key_traversal_limit", Integer.class)
                .observe(getViewLifecycleOwner(), this::onTraversalLimitChanged);

        // A traversal request passes its index to startTraversal.
        viewModel.getShowTraversalEvent().observe(getViewLifecycleOwner(), this::startTraversal);

        viewModel.getTtsVcnChangeEvent().observe(getViewLifecycleOwner(), this::onTtsSettingsChanged);
        viewModel.getPageLayout().observe(getViewLifecycleOwner(), this::onEdViewRefresh);
        // Tells the audio player about each selection change, then handles MindFragment's
        // selection and super-note menu, and the multi-select popup.
        viewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                AudioPlayController.getInstance().onSelectionChanged(edItem);
                // Selection handling and the super-note menu apply only to MindFragment. When the
                // super-note menu is open, a shape with a super note asks for its active shape;
                // other items close it.
                if (BaseMindFragment.this instanceof MindFragment) {
                    onItemSelected(edItem);
                    if (pageMenuViewModel.isSuperNoteMenu()) {
                        if (edItem instanceof EDMMShape && (((EDMMShape) edItem).hasSuperNotes())) {
                            edView.recycle();
                            SuperNoteJsHandler.getInstance().askActiveShape(requireContext(), "");
                        } else {
                            pageMenuViewModel.closeMenu(true);
                        }
                    }
                }
                // The multi-select popup appears only in the default mind mode; in other modes the
                // selection change just updates the audio player.
                if (EditModeConst.isMindModeDefault()) {
                    if (edItem != null && edItem.asMultiSel() != null) {
                        // The popup is placed getMenuOffsetTop() plus the width_size_default_24
                        // dimension from the top. If the selection is no longer a multi-selection,
                        // a popup still showing leads to onZoomIn on the view listener.
                        MultiSelectController.getInstance()
                                .showFor(getContext(), edView, edItem,
                                        (int) (getMenuOffsetTop() +
                                                AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
                    } else if (MultiSelectController.getInstance().isPopupShowing()) {
                        edView.getViewListener().onZoomIn();
                    }
                }
            }
        });
        // An index past the page list (one the bus kept from another map's pages) gives no page. The
        // view is rebound when it points at a different doc aider than the document.
        viewModel.getActivePageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer pageIndex) {
                EDDocument doc = DocManager.getActiveDocument();
                if (null == doc || doc.getPageList().isEmpty()) {
                    return;
                }
                // Example: with three pages, index 2 selects the last page and index 3 returns
                // null, so nothing changes.
                EDPage page = pageIndex < doc.getPageList().size() ? doc.getPageList().get(pageIndex) : null;
                if (page == null) return;
                // The doc aider's view listener is set from edView so that document events reach
                // the canvas rebound here.
                if (edView.getDocAider() == null || edView.getDocAider() != doc.getDocAider()) {
                    edView.setDocAider(doc.getDocAider());
                    doc.getDocAider().setViewListener(edView.getViewListener());
                }
                // In MindMapFragment with view mode 2 (a page switch), the view pans to the page's
                // stored offset.
                if (BaseMindFragment.this instanceof MindMapFragment && doc.getDocAider().getActivePageFlag() == 2) {
                    onLayoutModeChanged(false);
                    edView.panBy(page.getScrollOffsetX(), page.getScrollOffsetY());
                }
                // Every page switch refreshes the page manager button and locks scrolling; a pan
                // only happens in the MindMapFragment case above.
                updatePageMgrVisibility();
                edView.lockScroll();
            }
        });
        // A page fill change updates the menu colours through the view model;
        // getBackgroundColorHex later reads currentMenuBackgroundColor.
        viewModel.getPageFillFormat().observe(getViewLifecycleOwner(), new Observer<EDPaint>() {
            @Override
            public void onChanged(EDPaint value) {
                viewModel.updateMenuColorsByPaint(value);
            }
        });
        // Tints the save icon: true gives black, or white in dark mode, and false gives grey.
        viewModel.getDocSaveState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasContent) {
                int color = DarkConst.isDarkMode() ?
                        Color.WHITE : Color.BLACK;
                ivMenuSave.setColorFilter(hasContent ? color : getResources().getColor(R.color.fill_color_8d8d8d));
            }
        });

        // On every mode change, the hook runs, the canvas ends editing, TTS UI is turned off
        // unless the new mode is TTS, and the page manager button is updated.
        viewModel.getIsEditMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer newMode) {
                onModeChanged(newMode);
                edView.finishEditing();
                if (!EditModeConst.isTTSMode()) {
                    setTtsMode(false);
                }
                updatePageMgrVisibility();
            }
        });
        pageMenuViewModel.getPenModeFlag().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer penModeFlag) {
                // -1 means the pen is off; any value of 0 or more turns pen editing on. For
                // example, 0 gives true.
                edView.setPenEditing(penModeFlag > -1);
            }
        });

        pageMenuViewModel.getInsertImgListEvent().observe(getViewLifecycleOwner(), this::onPageDataChanged);

        viewModel.getCalendarPermission().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPermission) {
                if (hasPermission) {
                    edView.refreshView();
                }
            }
        });
        // Ignored when the mind file mode is 1. State 1 opens search with sheet state 0, and any
        // other value closes it.
        viewModel.getSheetState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                if (integer == 1) {
                    openSearch(0);
                } else {
                    closeSearchMode();
                }
            }
        });
        // Adds the chosen icon mark to the active document when resumed and the file mode is not
        // 1. The returned stream is subscribed with no handlers.
        pageMenuViewModel.getInsertMarkEvent().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MarkEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MarkEvent markEvent) {
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                EDDocument doc = DocManager.getActiveDocument();
                if (null != doc && isResumed()) {
                    doc.getDocAider().observeMark(markEvent.getGroupMark(), markEvent.getMark()).subscribe();
                    BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u56fe\u6807");
                }
            }
        });
        // Both generated-event observers use the fragment lifecycle; each delivers through
        // dispatchGeneratedEvent with its own isCreateEvent flag.
        generatedTextViewModel.generatedTextPresenter.generatedEvent.observe(this, generatedObserver);
        AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.generatedEvent.observe(this, createGeneratedObserver);
        // A successful recognition with non-empty words adds one topic made from the whole text;
        // the doc_new_audio setting decides the second flag, as in the audio bus observer.
        viewModel.audioRecognizePresenter.getRecognizeEvent().observe(this, new Observer<AudioRecognizePresenter.RecognizeEvent>() {
            @Override
            public void onChanged(AudioRecognizePresenter.RecognizeEvent recognizeEvent) {
                if (recognizeEvent.isSuccess() && !TextUtils.isEmpty(recognizeEvent.getWords())) {
                    EDDocument doc = getCurrentDocument();
                    if (null == doc) {
                        return;
                    }
                    List<String> audios = new ArrayList<>();
                    audios.add(recognizeEvent.getWords());
                    int smart = (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(), "doc_new_audio", 0);
                    doc.getDocAider().addTopicsFromText(audios, smart == 0);
                }
            }
        });

        // Inserts a picked image next to the active item. It is ignored while paused, hidden or in
        // file mode 1, so only the visible fragment reacts.
        pageMenuViewModel.getInsertImgEvent().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String imagePath) {
                EDDocument doc = getCurrentDocument();
                if (null == doc || !isResumed() || isHidden()) {
                    return;
                }
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                doc.getDocAider().insertImage(imagePath, doc.getDocAider().getActiveItem());
                BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u56fe\u7247");
            }
        });

        // Redraws the given item when the view model posts it; null is ignored.
        viewModel.switchModeScrollActive.observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem timeItem) {
                if (null == timeItem) {
                    return;
                }
                edView.refreshItem(timeItem);
            }
        });

        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(getViewLifecycleOwner(), new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent dpData) {
                // While the AI limit is active, a subscription alone counts as enough dots;
                // otherwise the balance must be above 0. Example: balance 0 with a subscription
                // gives true only while the limit is active.
                isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || dpData.getBalance() > 0) : (dpData.getBalance() > 0);
            }
        });
        LiveDataBus.get().with("bus_key_pay_common_success", Boolean.class)
                .observe(getViewLifecycleOwner(), this::onPayCommonSuccess);
    }

    /**
     * Hook for a special image in the bubble menu's onCopy; it does nothing here.
     */
    public void onSpecialItemSelected() {
    }

    /**
     * Hook called for every selection change in MindFragment; it does nothing here.
     */
    public void onItemSelected(EDItem edItem) {
    }

    /**
     * Pans the canvas so the text cursor stays visible. The cursor point is the edit view's
     * position plus the offsets in the event. The canvas scrolls only when that point is off
     * screen horizontally, above y 10 or below effectRect.bottom. Nothing happens without a text
     * edit, a state or a non-empty effectRect.
     */
    private void scrollToEditCursor(BusEvent.EditCursorState editState) {
        if (!edView.isTextEditing() || editState == null) {
            return;
        }

        float pointX = edShapeEditView.getX() + editState.getXOffset();
        float pointY = edShapeEditView.getY() + editState.getYOffset();
        if (effectRect.isEmpty()) {
            return;
        }
        // The vertical limits are 10 px at the top and effectRect.bottom at the bottom, which
        // keeps the cursor out of the area below that edge.
        if (pointX > screenWidth || pointX < 0 || pointY < 10 || pointY > effectRect.bottom) {
            // The target area runs from 50 dp down to the effect bottom across the screen, inset
            // by 5 px on each side.
            Rect expectRect = new Rect(0, DensityUtil.dpToPx(requireContext(), 50f), screenWidth, effectRect.bottom);
            expectRect.inset(5, 5);
            // The cursor is moved to the target area's centre. Example: width 1080, effect bottom
            // 1500 and 50 dp = 150 px give the rect (5,155,1075,1495) with centre (540,825). A
            // cursor at (600,1700) then scrolls by x 60 and y 875.
            int scrollY = (int) (pointY - expectRect.centerY());
            int scrollX = (int) (pointX - expectRect.centerX());
            if (scrollX == 0 && scrollY == 0) return;
            // Animates over 100 ms with deceleration, adding fraction × distance to the starting
            // scroll.
            ValueAnimator scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
            scrollAnimator.setInterpolator(new DecelerateInterpolator());
            scrollAnimator.setDuration(100);
            // The start position is read now, so scrolling that happens during the 100 ms delay is
            // overwritten by the animation.
            float sx = edView.getMScrollX();
            float sy = edView.getMScrollY();
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    edView.setMScrollX(sx + scrollX * fraction);
                    edView.setMScrollY(sy + scrollY * fraction);
                    edView.getView().invalidate();
                }
            });
            // The animation starts 100 ms later, after the current layout pass.
            runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollAnimator.start();
                }
            }, 100);
        }
    }

    /**
     * 0 dismisses the popup. 1 copies the selection, leaves multi-select and clears the selected
     * object. 2 applies styles with both options off. 3 deletes the selection.
     */
    private void handleMultiSelectOperation(Integer operation) {
        // Dismissing the popup leaves the selection as it is.
        if (operation.intValue() == 0) {
            MultiSelectController.getInstance().dismissPopup();
        } else if (operation.intValue() == 1) {
            EDDocument doc = getCurrentDocument();
            if (doc == null) {
                return;
            }
            edView.exitMultiSelect();
            doc.getDocAider().getActivePage().getSelectTool().setActiveObj(null);
        } else if (operation.intValue() == 2) {
            applyStyleOperation(false, false);
        } else if (operation.intValue() == 3) {
            EDDocument doc = getCurrentDocument();
            if (doc == null) {
                return;
            }
            doc.getDocAider().deleteSelection();
        }
    }

    /**
     * A change in the page count shows or hides the page manager button.
     */
    private void onDocPageSizeChanged(Boolean changed) {
        updatePageMgrVisibility();
    }

    private void postEditState(BusEvent.EditState editState) {
        viewModel.getEditState().postValue(editState);
    }

    /**
     * MindFragment shows the super-note page menu; other fragments open the note's URL with its
     * key, an empty second argument and no extra parameters.
     */
    private void onSuperNoteCreated(SuperNoteCreateData createData) {
        if (this instanceof MindFragment) {
            SuperNoteViewModel.postTrueValue(superNoteViewModel.getShowNotePageMenuLiveData());
        } else {
            SuperNoteViewModel.openSuperNoteUrl(requireActivity(), createData.getNoteKey(), "", new HashMap<>());
        }
    }

    /**
     * The Boolean is ignored; any event shows the upgrade UI for feature 36.
     */
    private void onSubscriptionRequired(Boolean success) {
        SubscriptionUtils.checkFeatureOrShowUpgrade(36, getChildFragmentManager());
    }

    /**
     * Static so it can be a method reference on the bus. Non-subscribers get a limited number of
     * traversal nodes.
     */
    public static void onSubscriptionChanged(Object o) {
        TraversalManager.getInstance().setLimitTraversalNodes(!SubscriptionUtils.isSubscribed());
    }

    /**
     * Any traversal limit event shows the upgrade UI for feature 37; limitType is not used.
     */
    private void onTraversalLimitChanged(Integer limitType) {
        SubscriptionUtils.checkFeatureOrShowUpgrade(37, getChildFragmentManager());
    }

    /**
     * After a successful payment the AI dot balance is loaded again, which updates isDotEnough.
     */
    private void onPayCommonSuccess(Boolean success) {
        if (success) {
            generatedTextViewModel.loadAiDot();
        }
    }

    private void onTtsSettingsChanged(Boolean vcnType) {
        refreshTtsMenu();
    }

    /**
     * Shows the current speed label and the voice name, with the male or female avatar depending
     * on info.male. getVcnParamInfo must not return null.
     */
    public void refreshTtsMenu() {
        TTSVcnParamInfo info = TTSManager.getInstance().getVcnParamInfo();
        ttsRootView.tvTtsMenuSettingsSpeed.setText(TTSManager.getInstance().getSpeedLabel());
        if (info.male) {
            ttsRootView.ivTtsMenuSettingsVcnAvatar.setImageResource(com.melnoro.mindmaster.R.drawable.ic_tts_male);
        } else {
            ttsRootView.ivTtsMenuSettingsVcnAvatar.setImageResource(com.melnoro.mindmaster.R.drawable.ic_tts_female);
        }
        ttsRootView.tvTtsMenuSettingsVcn.setText(info.showName);
    }

    /**
     * After a layout change, the scroll range is recalculated and the bubble listener is set on
     * the view again.
     */
    private void onEdViewRefresh(Integer pageLayout) {
        if (edView != null) {
            edView.updateScrollRange();
            edView.setBubbleListener(bubbleListener);
        }
    }

    /**
     * Inserts the posted files into the document, under the same resumed, visible and file-mode
     * rules as the single-image observer.
     */
    private void onPageDataChanged(List pages) {
        EDDocument doc = getCurrentDocument();
        if (null == doc || !isResumed() || isHidden()) {
            return;
        }
        if (viewModel.getMindFileMode().getValue() == 1) {
            return;
        }
        doc.getDocAider().insertFiles(pages);
    }

    /**
     * Turns TTS mode on or off and updates its menu. Turning it on sets ModeTTS. Turning it off
     * leaves TTS for ModeEdit when the current mode is TTS, and keeps any other current mode. For
     * example, disabling while in traversal mode changes nothing. Playback stops on disable, and
     * nothing happens once the fragment is detached.
     */
    public void setTtsMode(boolean enableTts) {
        if (isDetached()) {
            return;
        }
        int currentMode = EditModeConst.ModeTTS;
        if (!enableTts) {
            if (EditModeConst.EditMode == EditModeConst.ModeTTS) {
                currentMode = EditModeConst.ModeEdit;
            } else {
                currentMode = EditModeConst.EditMode;
            }
        }
        // setEditMode runs only when the mode really changes, so calling setTtsMode(false) from
        // the mode observer does not post the same mode again.
        if (currentMode != EditModeConst.EditMode) {
            viewModel.setEditMode(currentMode);
        }
        updatePageMgrVisibility();
        ttsRootView.clTtsMenu.setVisibility(enableTts ? View.VISIBLE : View.GONE);
        refreshTtsMenu();
        // Stopping happens after the menu hides, so a late callback's own setTtsMode(false) finds
        // the mode already off.
        if (!enableTts) {
            TTSManager.getInstance().stop();
        }
    }

    /**
     * Same rules as setTtsMode for traversal: enabling sets ModeTraversal, and disabling falls
     * back to ModeEdit only from traversal. Disabling also stops TraversalManager.
     */
    public void setTraversalMode(boolean enableTraversal) {
        if (isDetached()) {
            return;
        }
        int currentMode = EditModeConst.ModeTraversal;
        if (!enableTraversal) {
            if (EditModeConst.EditMode == EditModeConst.ModeTraversal) {
                currentMode = EditModeConst.ModeEdit;
            } else {
                currentMode = EditModeConst.EditMode;
            }
        }
        if (currentMode != EditModeConst.EditMode) {
            viewModel.setEditMode(currentMode);
        }

        updatePageMgrVisibility();

        traversalRootView.llTraversalBottomMenuRoot.setVisibility(enableTraversal ? View.VISIBLE : View.GONE);
        if (!enableTraversal) {
            TraversalManager.getInstance().stopTraversal();
        }
    }

    /**
     * Enters traversal mode, starts traversal on the active page, applies the node limit for
     * non-subscribers, moves by the given mode index and closes the menu. The limit must be set
     * before traverseByMode, since that call starts the movement.
     */
    public void startTraversal(int index) {
        BoardEventHelper.getInstance().trackEvent("trave_entry_click", "\u753b\u5e03\u7f16\u8f91\u9875\u9876\u90e8");
        setTraversalMode(true);
        TraversalManager.getInstance().startTraversal(edView.getDocAider().getActivePage());
        TraversalManager.getInstance().setLimitTraversalNodes(!SubscriptionUtils.isSubscribed()).traverseByMode(index);
        pageMenuViewModel.closeMenu(true);
    }

    /**
     * Shows the page manager button only when the document has more than one page and assisted
     * mode is off. For example, one page or assisted mode hides it. It does nothing before
     * initViews.
     */
    public void updatePageMgrVisibility() {
        if (ivPageMgr == null) return;
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null && doc.getPageList().size() > 1 && !EditModeConst.isAssistedMode()) {
            ivPageMgr.setVisibility(View.VISIBLE);
        } else {
            ivPageMgr.setVisibility(View.GONE);
        }
    }

    private void onTtsVoiceClick(View v) {
        // open the speaker settings
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_TTS_VSNS);
    }

    /**
     * Closing TTS resets fGuideVip, so the next playback's ending is judged again.
     */
    private void onTtsCloseClick(View v) {
        fGuideVip = false;
        setTtsMode(false);
    }

    private void onTtsAvatarClick(View v) {
        // open the speaker settings
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_TTS_VSNS);
    }

    /**
     * cycleSpeed moves to the next speed and returns its label, which is shown at once.
     */
    private void onTtsSpeedClick(View v) {
        String label = TTSManager.getInstance().cycleSpeed();
        ttsRootView.tvTtsMenuSettingsSpeed.setText(label);
    }

    private void onTraversalCloseClick(View v) {
        setTraversalMode(false);
    }

    /**
     * Static so the traversal menu can use a method reference; it steps through TraversalManager's
     * shared instance.
     */
    public static void onTraversalPrevClick(View v) {
        TraversalManager.getInstance().movePrevious();
    }

    public static void onTraversalNextClick(View v) {
        TraversalManager.getInstance().moveNext();
    }

    /**
     * Leaves traversal mode, which already stops traversal when the mode is turned off, then stops
     * it once more.
     */
    private void onTraversalStopClick(View v) {
        setTraversalMode(false);
        TraversalManager.getInstance().stopTraversal();
    }

    /**
     * Static bridge that the observer fields use to reach the instance handler.
     */
    public static void dispatchGeneratedEvent(BaseMindFragment host, GeneratedTextPresenter.GeneratedTextEvent event, boolean isCreateEvent) {
        host.handleGeneratedEvent(event, isCreateEvent);
    }

    /**
     * Text-mode events are ignored. The loading text updates in any mode, but status handling and
     * finishGeneratedEvent run only in AI mode.
     */
    public final void handleGeneratedEvent(GeneratedTextPresenter.GeneratedTextEvent event, boolean isCreateEvent) {
        // Events from other sources are ignored, so the caption never changes for them.
        if (!event.isMindMode()) {
            return;
        }
        // The caption updates even outside AI mode; only the status handling below needs AI mode.
        updateGeneratedLoadingText(event.getType(), event.getGeneratedType());
        if (!EditModeConst.isAIMode()) {
            return;
        }
        switch (event.getType()) {
            case -7:
                showGeneratedError(TextUtils.isEmpty(event.getErrorMsg()) ?
                        getString(R.string.tip_ai_finish_output) : event.getErrorMsg());
                break;
            case -5:
                showGeneratedError(getString(R.string.tip_generated_forbidden_hint));
                break;
            case -4:
                showGeneratedError(getString(R.string.tip_generated_off));
                break;
            // Type -3 shows the recharge dialog for the generated option instead of an error
            // message.
            case -3:
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), event.getGeneratedType());
                break;
            case -2:
                showGeneratedError(getString(R.string.tip_generated_illegal));
                break;
            case -1:
                showGeneratedError(getString(R.string.tip_generated_error));
                break;
            case 0:
                showGeneratedError(getString(R.string.tip_generated_timeout));
                break;
            // Type 1 carries a partial result; the generated shape is redrawn.
            case 1:
                insertGeneratedShape(event);
                break;
            case 2:
                showGeneratedError(getString(R.string.tip_ai_finish_output));
                break;
            case 3:
                showGeneratedError(getString(R.string.tip_generated_empty_content));
                break;
            default:
                break;
        }
        // Runs for every type in AI mode, including unknown ones, so the mode is always restored.
        finishGeneratedEvent(event, isCreateEvent);
    }

    /**
     * Shows the error tip with the message and hides it 3000 ms later. Each call posts its own
     * hide, so an earlier hide can close a newer message early.
     */
    private void showGeneratedError(String message) {
        aiGenViewHolder.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        aiGenViewHolder.tvToastError.setText(message);
        aiGenViewHolder.constraintTipGeneratedError.postDelayed(this::hideGeneratedError, 3000);
    }

    private void hideGeneratedError() {
        aiGenViewHolder.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    private void hideGeneratedErrorOnTimeout() {
        aiGenViewHolder.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    private void hideGeneratedErrorOnFinish() {
        aiGenViewHolder.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    /**
     * Type 1 only schedules a hide, returns to edit mode and reloads dots. It does this only for
     * the fragment's own presenter and when not cancelled. Every other type hides the shape edit
     * view and settles the page. Type 2 and -3 relayout; type 2 first shows the points spent and
     * scrolls to the active shape. Others keep the error tip visible. Then the tip hides after 3 s
     * and the edit mode is restored.
     */
    public final void finishGeneratedEvent(GeneratedTextPresenter.GeneratedTextEvent event, boolean isCreateEvent) {
        // A type-1 event that comes from the shared presenter or after cancellation changes
        // nothing.
        if (event.getType() == 1) {
            if (!isCreateEvent && !generatedTextViewModel.generatedTextPresenter.isCancelled()) {
                aiGenViewHolder.constraintTipGeneratedError.postDelayed(this::hideGeneratedErrorOnTimeout, 3000);
                viewModel.setEditMode(EditModeConst.ModeEdit);
                generatedTextViewModel.loadAiDot();
            }
            return;
        }
        // Every event other than type 1 closes the shape edit view.
        edShapeEditView.setVisibility(View.GONE);
        // Error types leave the tip that showGeneratedError opened visible; only finish (2) and
        // recharge (-3) relayout the page.
        if (event.getType() != 2 && event.getType() != -3) {
            aiGenViewHolder.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        } else {
            EDDocument doc = DocManager.getActiveDocument();
            if (null != doc) {
                EDPage page = doc.getDocAider().getActivePage();
                if (event.getType() == 2) {
                    // The cost message appears only when points were spent. For example, 3 points
                    // shows tip_generated_consume_point with 3, and 0 shows nothing.
                    if (event.getPoint() > 0) {
                        showGeneratedError(AppConfig.getLocalizedString(R.string.tip_generated_consume_point, event.getPoint()));
                    }
                    EDMMShape activeShape = doc.getDocAider().getActiveShape();
                    // Scrolling to the generated shape needs the canvas view; other views skip it.
                    if (activeShape != null && edView.getView() instanceof EDCanvasView) {
                        ((EDCanvasView) edView.getView()).scrollToShape(activeShape);
                    }
                    EDMMShape rootShape = page.getMainIdea();
                    AiGenerateConfig aiGenerateConfig = viewModel.getAiGenerateConfig();
                    // Only AI generate option 6 (link) writes the session's link back onto the
                    // root shape as a hyperlink.
                    if (null != rootShape && null != aiGenerateConfig && aiGenerateConfig.aiGenerateOption == 6) {
                        rootShape.addHyperlink(AiGenerateConfig.getPrompt(aiGenerateConfig.session_id));
                        rootShape.refreshContentLayout();
                    }
                }
                // Mind-map layout, page relayout, doc aider relayout and view refresh run in this
                // order, each using the previous step's result.
                EDLayoutMindmap.relayoutPage(page);
                page.relayout();
                doc.getDocAider().relayout();
                doc.getDocAider().refreshView();
            }
        }

        // The tip hides 3 s after finishing, whatever type was handled.
        aiGenViewHolder.constraintTipGeneratedError.postDelayed(this::hideGeneratedErrorOnFinish, 3000);
        // MindFragment returns to the default edit mode stored in the document settings, or
        // ModeEdit if none is stored, and clears the cancelled flag. Other fragments always return
        // to ModeEdit.
        if (this instanceof MindFragment) {
            viewModel.setEditMode(
                    (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(), "doc_edit_mode_default", EditModeConst.ModeEdit));
            generatedTextViewModel.generatedTextPresenter.setCancelled(false);
        } else {
            viewModel.setEditMode(EditModeConst.ModeEdit);
        }
        generatedTextViewModel.loadAiDot();
        // For type -5, pending socket changes are flushed after the dot reload.
        if (event.getType() == -5) {
            generatedTextViewModel.generatedTextPresenter.flushSocketChanges();
        }
    }

    /**
     * Redraws the shape named by a partial AI result. It stops without a canvas view, a document,
     * a non-zero shape id or a matching shape on the active page, since 0 means no shape. The item
     * is refreshed, the page's paint cache cleared with false, and the view invalidated.
     */
    public final void insertGeneratedShape(GeneratedTextPresenter.GeneratedTextEvent event) {
        if (!(edView.getView() instanceof EDCanvasView)) {
            return;
        }
        EDCanvasView edCanvasView = (EDCanvasView) edView.getView();
        EDDocument doc = DocManager.getActiveDocument();
        if (null == doc) {
            return;
        }
        // Shape id 0 means the event names no shape.
        if (event.getShapeId() == 0) {
            return;
        }
        EDMMShape eDShape = doc.getDocAider().getActivePage().getShapeById(event.getShapeId());
        if (null == eDShape) {
            return;
        }
        // The item refresh comes before the cache clear and invalidate, so the next frame draws
        // the new text.
        edCanvasView.refreshItem(eDShape);
        doc.getDocAider().getActivePage().clearPaintCache(false);
        edView.getView().invalidate();
    }

    /**
     * Static accessor so the playback callback can read the private flag.
     */
    public static boolean isGuideVip(BaseMindFragment fragment) {
        return fragment.fGuideVip;
    }

    /**
     * Turns TTS mode on and reads the active shape aloud. Without item playback and outside the
     * global package, the shape text is spoken as one utterance. Otherwise the shape's text items
     * are played one by one, highlighting each shape as it starts. Callbacks may come from another
     * thread, so each one posts to the view.
     */
    public void startTtsPlayback() {
        boolean guideVip = true;
        setTtsMode(true);
        // The whole-text path applies only when item playback is off and the build is not the
        // global package; every other case plays items.
        if (!TTSManager.getInstance().isItemPlayback() && !Device.getInstance().isGlobalPackage()) {
            // buildShapeText builds the spoken text from the active shape; it is passed null as
            // its second argument.
            StringBuilder shapeText = EDFileDataUtil.buildShapeText(edView.getDocAider().getActiveShape(), null);
            TTSManager
                    .getInstance()
                    .speakWithListener(shapeText.toString(), new TTSListener() {
                        private void hideTts() {
                            setTtsMode(false);
                        }

                        private void showFinished() {
                            setTtsMode(false);
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_finish));
                        }

                        @Override
                        public void onError(String utteranceId, String error) {
                            // Errors end TTS mode with no message; success ends it with the finish
                            // toast.
                            if (edView != null) {
                                edView.post(() -> {
                                    hideTts();
                                });
                            }
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            if (edView != null) {
                                edView.post(() -> {
                                    showFinished();
                                });
                            }
                        }

                        @Override
                        public void onInit(int status) {
                        }
                    });
        } else {
            // Without an active shape or text items, TTS mode is left at once.
            EDMMShape shape = edView.getDocAider().getActiveShape();
            if (shape == null) {
                setTtsMode(false);
                return;
            }
            List items = EDFileDataUtil.getTextItems(shape);
            if (items == null || items.isEmpty()) {
                setTtsMode(false);
                return;
            }
            // without a subscription only the first five items are read
            if (!SubscriptionUtils.isSubscribed() && items.size() > 5) {
                // Example: 8 items without a subscription play 5 and set the upgrade prompt; 4
                // items without one play all 4 and end with the normal finish toast.
                items = items.subList(0, 5);
            } else {
                guideVip = false;
            }
            // The flag is stored before playback starts, so handleAllCompleted reads the value for
            // this run.
            fGuideVip = guideVip;
            // The config from getConfig() is read once when playback starts; later setting changes
            // do not affect this run.
            TTSManager.getInstance().playAll(items, TTSManager.getInstance().getConfig(), new TTSPlaybackCallback() {
                // Leaves TTS mode. When the list was cut short it shows the upgrade UI for feature
                // 38 and a longer toast; otherwise it shows the finish toast.
                private void handleAllCompleted() {
                    setTtsMode(false);
                    if (BaseMindFragment.isGuideVip(BaseMindFragment.this)) {
                        SubscriptionUtils.checkFeatureOrShowUpgrade(38, getChildFragmentManager());
                        ToastUtils.showToast(AppConfig.getLocalizedString(R.string.tip_tts_pro_limit), 1);
                    } else {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_finish));
                    }
                }

                // Leaves TTS mode and logs the error with the shape id when known. Two fixed error
                // texts map to the init-failed toast, and texts ending in " not supported" map to
                // the unsupported-language toast. Other errors show no toast.
                private void handleItemError(TTSTextItem item, String error) {
                    setTtsMode(false);
                    LogUtils.logError("TTS", "Error" + (item != null ? " (shape: " + item.getShapeId() + ")" : "") + ": " + error);
                    if (!StringUtils.isEmpty(error)) {
                        // The error texts are compared exactly, so a change in TTSManager's
                        // wording silences the toast.
                        if ("TTS not ready or empty list".equals(error) || "init failed".equals(error)) {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_init_failed));
                        } else if (error.endsWith(" not supported")) {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_lang_not_support));
                        }
                    }
                }

                private void logItemFinished(TTSTextItem item) {
                    LogUtils.logDebug("TTS", "Finished: " + item.getText());
                }

                // Selects the shape being read, both as the select tool's active object and as the
                // doc aider's selection, so the canvas shows it.
                private void highlightItem(TTSTextItem item) {
                    LogUtils.logDebug("TTS", "Playing: " + item.getText() + " (shape: " + item.getShapeId() + ")");
                    EDMMShape shape = edView.getDocAider()
                            .getActivePage()
                            .getShapeById(item.getShapeId());
                    edView.getDocAider()
                            .getSelectTool()
                            .setActiveObj(shape);
                    edView.getDocAider().selectItem(shape);
                }

                @Override
                public void onItemCompleted(TTSTextItem item, int currentIndex) {
                    // Completion of a single item is only logged.
                    if (null != edView) {
                        edView.post(() -> {
                            logItemFinished(item);
                        });
                    }
                }

                @Override
                public void onAllCompleted() {
                    if (null != edView) {
                        edView.post(() -> {
                            handleAllCompleted();
                        });
                    }
                }

                @Override
                public void onItemStarted(TTSTextItem item, int currentIndex, int totalItems) {
                    if (null != edView) {
                        edView.post(() -> {
                            highlightItem(item);
                        });
                    }
                }

                @Override
                public void onItemError(TTSTextItem item, String error) {
                    if (null != edView) {
                        edView.post(() -> {
                            handleItemError(item, error);
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps an option to its analytics label, or returns null for options without one. One_Click
     * and One_Click2 share a label, and Chat and Intelligent_Lenovo2 return the same label as
     * Options_Intelligent_Lenovo.
     */
    public static String getAiOptionName(int aiOption) {
        switch (aiOption) {
            case GeneratedOptions.Options_Intelligent_Lenovo:
                return "AI\u667a\u80fd\u52a9\u624b";
            case GeneratedOptions.Options_One_Click:
            case GeneratedOptions.Options_One_Click2:
                return "\u4e00\u952e\u5bfc\u56fe";
            case GeneratedOptions.Options_Note:
                return "\u667a\u80fd\u6ce8\u91ca";
            case GeneratedOptions.Options_Polish:
                return "\u6da6\u8272";
            case GeneratedOptions.Options_Translate:
                return "\u7ffb\u8bd1";
            case GeneratedOptions.Options_Streamline:
                return "\u7cbe\u7b80";
            case GeneratedOptions.Options_Chat:
            case GeneratedOptions.Options_Intelligent_Lenovo2:
                return "AI\u667a\u80fd\u52a9\u624b";
            case GeneratedOptions.Options_Paint:
                return "ai\u7ed8\u753b";
            default:
                return null;
        }
    }

    /**
     * Called from onEditFinished when shouldToOutline is set; it does nothing here.
     */
    public void onOutlineRequested() {
    }

}
