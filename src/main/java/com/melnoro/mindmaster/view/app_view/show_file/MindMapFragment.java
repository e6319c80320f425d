/*
 * Runs the mind-map editing screen. It hosts the canvas render view and the shape edit overlay,
 * wires the top and bottom menus, and keeps their visibility, enabled state and colors in step
 * with the edit mode, the soft keyboard height and the style of the text being edited. Most state
 * arrives through view-model LiveData observers registered in initListeners. Those observers call
 * the same helpers (onInputHeightChanged, onLayoutModeChanged, onEditExit, scrollToEditCursor)
 * that menu clicks and back handling use. Fields such as inputHeight, inputMethodShow, effectRect
 * and shouldBack are shared between observers and handlers, so the order in which they are set
 * matters. Activity-result launchers carry the photo, PDF and OCR-crop flows started from the
 * insert menu.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.melnoro.custom_view.CountdownText;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.controller.MultiSelectController;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditControllerImpl;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentMindMapBinding;
import com.melnoro.mindmaster.view.app_view.file.DragController;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.ocr.OcrResultActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptions;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.pdf.ShowPdfActivity;
import com.melnoro.mindmaster.view.app_view.show_file.pen.StylusPenController;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.behavior.LockBottomSheetBehavior;
import com.melnoro.mindmaster.view.custom_view.materialintro.animation.AnimationFactory;
import com.melnoro.mindmaster.view.custom_view.materialintro.animation.MaterialIntroListener;
import com.melnoro.mindmaster.view.custom_view.materialintro.prefs.PreferencesManager;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.FocusGravity;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroFocus;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroShapeType;
import com.melnoro.mindmaster.view.custom_view.materialintro.view.MaterialIntroImageView;
import com.melnoro.mindmaster.view.custom_view.my_popup.SimpleTextTip;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.photograph.CameraActivity;
import com.melnoro.mindmaster.view.photograph.CameraConst;
import com.melnoro.mindmaster.view.voice.AudioRecorder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives canvas and editing callbacks through the FragmentDispatcher overrides, and handles
 * every click in onClick by comparing view ids. Views are reached only through binding, so
 * anything that touches the UI must run after onCreateView has inflated it.
 */
public class MindMapFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher {

    public static final String TAG = "MindMapFragment";

    /**
     * Inflated in onCreateView with attachToParent false. Every view in this class is reached
     * through it, so it is null before onCreateView runs.
     */
    FragmentMindMapBinding binding;

    /**
     * Bottom sheet behavior of the text-style edit bar. bindBottomMenuClicks locks it with a peek
     * height of 0, so it only moves between expanded (while text is edited) and hidden.
     */
    BottomSheetBehavior<LinearLayout> behavior_edit_bar;
    /**
     * Pixel height of the add-topic bar, set from 50dp in onAttach. While text is edited, the
     * visibleRect observer subtracts it, together with editBarHeight, from the usable canvas
     * height.
     */
    int addTopicHeight;
    /**
     * Receives photos taken on devices that support the camera. If it is null when such a photo
     * returns, the photo is not imported.
     */
    AttachmentDialog attachmentDialog;

    /**
     * Absolute path of the file that the crop activity writes to. OcrCropContract.createIntent
     * sets it, and the crop callback reads it to hand the image to OCR.
     */
    String ocrCropPath;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false, so this fragment consumes no key event and normal dispatch continues.
        return false;
    }

    /**
     * Static forwarders like this one let the anonymous observers in initListeners call instance
     * methods on an explicit fragment. Each one only delegates.
     */
    public static void setMenuDarkModeFor(MindMapFragment fragment, boolean darkMode) {
        fragment.setMenuDarkMode(darkMode);
    }

    /**
     * Every resolve*Color helper returns the same getConfigValue lookup for the given color
     * resource. The separate names only mark which style button the color is for.
     */
    public static int resolveBoldColor(MindMapFragment fragment, int colorId) {
        return fragment.getConfigValue(colorId);
    }

    public static void applyMenuColorsFor(MindMapFragment fragment, boolean darkMode) {
        fragment.applyMenuColors(darkMode);
    }

    /**
     * The delay is in milliseconds. The edit intro tour passes 50 when its last step finishes.
     */
    public static void showInsertVoiceTipFor(MindMapFragment fragment, int delayMillis) {
        fragment.showInsertVoiceTip(delayMillis);
    }

    public static int resolveItalicColor(MindMapFragment fragment, int colorId) {
        return fragment.getConfigValue(colorId);
    }

    public static int resolveUnderlineColor(MindMapFragment fragment, int colorId) {
        return fragment.getConfigValue(colorId);
    }

    public static int resolveStrikeColor(MindMapFragment fragment, int colorId) {
        return fragment.getConfigValue(colorId);
    }

    public static int resolveForeColor(MindMapFragment fragment, int colorId) {
        return fragment.getConfigValue(colorId);
    }

    public static int resolveCleanColor(MindMapFragment fragment, int colorId) {
        return fragment.getConfigValue(colorId);
    }

    /**
     * Starts the first-install tour. It takes effect only while the intro flag preference is still
     * unset.
     */
    public static void showIntroTourFor(MindMapFragment fragment) {
        fragment.showIntroTour();
    }

    public static void showEditIntroFor(MindMapFragment fragment) {
        fragment.showEditIntro();
    }

    /**
     * The editState and finishTask observers pass the negated height of the document bar when that
     * bar is visible, which lifts the anchored popup above it, and 0 otherwise.
     */
    public static void alignPopupToView(MindMapFragment fragment, View anchor, int yOffset) {
        fragment.showAnchoredView(anchor, yOffset);
    }

    /**
     * Sets the mind-file mode to 1 through the view model. onOutlineRequested posts this only
     * after it has flagged the active page.
     */
    private void showOutline() {
        viewModel.getMindFileMode().setValue(1);
    }

    /**
     * Brings the document operations bar back while in edit mode. It is made VISIBLE before the
     * animation so the slide can be seen. With visible true it animates translationY back to 0
     * over 100 ms, which undoes the slide-down from onLayoutModeChanged. With false it is only
     * shown, at whatever translation it last had. If the bar is already VISIBLE, nothing runs.
     */
    @Override
    public void onGlobalShowingChanged(boolean visible) {
        if (!EditModeConst.isEditMode()) return;
        if (binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() == View.VISIBLE) return;

        if (binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() != View.VISIBLE)
            binding.layoutShowPageBottomMenu.constraintDocumentOpe.setVisibility(View.VISIBLE);

        if (visible) {
            binding.layoutShowPageBottomMenu.constraintDocumentOpe
                    .animate()
                    .translationY(0)
                    .setDuration(100)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Sets VISIBLE again once the bar has reached translationY 0.
                            binding.layoutShowPageBottomMenu.constraintDocumentOpe.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, List grantedPermissions, List deniedPermissions) {

        if (!granted) {
            return;
        }

        if ("permission_calendar".equals(permission)) {
            edView.refreshView();
        } else if ("permission_camera".equals(permission)) {
            launchTakePhoto();
        }

    }

    //输入法|语音输入高度变化
    @Override
    public void onInputHeightChanged(int h) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument != null) {
            //控制特殊图片 按需显示编辑条 通常情况不需要显示
            if (edDocument.getDocAider().getActiveItem() != null && edDocument.getDocAider().getActiveItem().isSpecialImage())
                return;
        }
        // Applies only while text is edited. The gap view under the edit bar is sized to the part
        // of h that exceeds the activity's actualHeight. For example, h 900 with actualHeight 850
        // gives a 50 px gap, and h 800 gives 0 because of Math.max.
        if (edView.isTextEditing()) {
            int markHeight = Math.max(h - ((EDBaseActivity) requireActivity()).actualHeight, 0);
            // Clears the bottom margin of the page-settings coordinator so the expanded edit bar
            // sits directly on the gap.
            ConstraintLayout.LayoutParams lpOpe = (ConstraintLayout.LayoutParams) binding.layoutShowPageBottomMenu.coordinatorPageset.getLayoutParams();
            if (lpOpe != null) {
                lpOpe.bottomMargin = 0;
                binding.layoutShowPageBottomMenu.coordinatorPageset.setLayoutParams(lpOpe);
            }

            ViewGroup.LayoutParams params = binding.layoutShowPageBottomMenu.viewEditGap.getLayoutParams();
            // Re-lays out the gap only when its height actually changes, because this runs on
            // every keyboard height event.
            if (params.height != markHeight) {
                params.height = markHeight;
                binding.layoutShowPageBottomMenu.viewEditGap.setLayoutParams(params);
            }

            // Expands the edit bar, then hides the voice button through onEditActivated.
            // onEditExit reverses both.
            behavior_edit_bar.setState(BottomSheetBehavior.STATE_EXPANDED);
            onEditActivated();
        }
    }

    @Override
    public void onVoiceInputStart() {

        // The focus listener ignores changes. The request is AUDIOFOCUS_GAIN_TRANSIENT on the
        // music stream, and onVoiceInputEnd abandons it.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // The recording UI appears only when focus is granted. Starting the countdown fires its
        // onStart callback (set in setupViews), which starts AudioRecorder. onVoiceInputEnd
        // abandons focus only while this panel is visible, so the panel also marks that focus is
        // held.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            binding.constraintRecord.setVisibility(View.VISIBLE);
            binding.ivVoiceWave.start();
            binding.tvCountTime.startCountdown(60);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        EDDocument edDocument = getCurrentDocument();
        if (edDocument == null) return;

        try {
            if (edView != null) {
                // The canvas is recycled on every mode switch, the same call made before voice
                // input starts and when a page menu opens.
                edView.recycle();
            }

            // Back is hidden in traversal and memory modes. The undo/redo group is hidden in
            // full-screen and traversal modes, and the menu and outline entries in immersive
            // modes.
            binding.layoutShowPageMenu.viewBack.setVisibility(EditModeConst.isTraversalOrMemoryMode() ? View.GONE : View.VISIBLE);
            binding.layoutShowPageMenu.ivPageBack.setVisibility(EditModeConst.isTraversalOrMemoryMode() ? View.GONE : View.VISIBLE);

            binding.layoutShowPageMenu.constraintUndoredo.setVisibility(EditModeConst.isFullScreenOrTraversalMode() ? View.GONE : View.VISIBLE);
            binding.layoutShowPageMenu.constraintMenu.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);
            binding.layoutShowPageMenu.viewOutline.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);
            binding.layoutShowPageMenu.ivOutline.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);

            // Full screen is offered only in ModeRead. The cover (memory) entry is offered in
            // every mode except ModeRead.
            binding.layoutShowPageMenu.viewFullscreen.setVisibility(mode == EditModeConst.ModeRead ? View.VISIBLE : View.GONE);
            binding.layoutShowPageMenu.ivFullScreen.setVisibility(mode == EditModeConst.ModeRead ? View.VISIBLE : View.GONE);

            binding.layoutShowPageMenu.viewMenuAddCover.setVisibility(mode == EditModeConst.ModeRead ? View.GONE : View.VISIBLE);
            binding.layoutShowPageMenu.ivMenuAddCover.setVisibility(mode == EditModeConst.ModeRead ? View.GONE : View.VISIBLE);

            // Insert, style and save show only in ModeEdit and ModeAI. In ModeAI they remain
            // visible but are disabled by the block below.
            binding.layoutShowPageMenu.viewAddOther.setVisibility((mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI) ? View.VISIBLE : View.GONE);
            binding.layoutShowPageMenu.ivAddOther.setVisibility((mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI) ? View.VISIBLE : View.GONE);

            binding.layoutShowPageMenu.viewPageSet.setVisibility((mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI) ? View.VISIBLE : View.GONE);
            binding.layoutShowPageMenu.ivPageSet.setVisibility((mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI) ? View.VISIBLE : View.GONE);

            binding.layoutShowPageMenu.viewPageSave.setVisibility((mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI) ? View.VISIBLE : View.GONE);
            binding.layoutShowPageMenu.ivPageSave.setVisibility((mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI) ? View.VISIBLE : View.GONE);

            // The switch-to-edit text appears only in read-view modes, where it leads back to
            // editing.
            binding.layoutShowPageMenu.viewEditmode.setVisibility(EditModeConst.isReadViewMode() ? View.VISIBLE : View.GONE);
            binding.layoutShowPageMenu.tvPageEditmode.setVisibility(EditModeConst.isReadViewMode() ? View.VISIBLE : View.GONE);

            //AI 生成导图时，禁用其余入口
            binding.layoutTipGeneratedText.llCloseGenerated.setVisibility(mode == EditModeConst.ModeAI ? View.VISIBLE : View.GONE);

            binding.layoutShowPageMenu.ivPageExport.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivPageMenu.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivAddOther.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivPageSet.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivPageSave.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.tvPageEditmode.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivOutline.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageBottomMenu.ivAddSame.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageBottomMenu.ivAddSub.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageBottomMenu.ivAddVoice.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivUndo.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutShowPageMenu.ivRedo.setEnabled(mode != EditModeConst.ModeAI);

            edShapeEditView.setEnabled(mode != EditModeConst.ModeAI);

            if (EditModeConst.isEditMode()) {

                // isShowFinish is set by the one-shot load observer. Until loading finishes the
                // bars are left alone, and only the refresh and the undo state run.
                if (isShowFinish) {
                    if (edDocument.getDocAider().getActiveItem() != null) {
                        onGlobalShowingChanged(true);
                    }
                    binding.layoutShowPageBottomMenu.llEdit.setVisibility(View.VISIBLE);
                }

                edDocument.getDocAider().requestViewRefresh();
                final ActionManager actionManager = edDocument.getDocAider().getActionManager();
                if (actionManager != null) {
                    // Publishing this state drives the pageActionState observer, which shows undo
                    // and redo only when the action manager allows them.
                    viewModel.getPageActionState().setValue(new BusEvent.ActionManagerState(actionManager.canUndo(), actionManager.canRedo()));
                }
            } else if (EditModeConst.isReadViewMode()) {
                // The page menu closes first, then the document bar slides out and editing ends,
                // so the edit sheet is already hidden when the bars are set to GONE.
                pageMenuViewModel.closeMenu();
                onLayoutModeChanged(true);
                onEditExit();

                binding.layoutShowPageBottomMenu.constraintDocumentOpe.setVisibility(View.GONE);
                binding.layoutShowPageBottomMenu.llEdit.setVisibility(View.GONE);

                binding.layoutShowPageMenu.ivUndo.setVisibility(View.GONE);
                binding.layoutShowPageMenu.viewUndo.setVisibility(View.GONE);

                binding.layoutShowPageMenu.ivRedo.setVisibility(View.GONE);
                binding.layoutShowPageMenu.viewRedo.setVisibility(View.GONE);

                edDocument.getDocAider().requestViewRefresh();

                // Memory mode is entered directly here, and its entrance is recorded for analytics
                // under a fixed label.
                if (mode == EditModeConst.ModeMemory) {
                    memoryModeViewHolder.enterMemoryMode();

                    CoverManager.getInstance().memoryEntrance = "手机-新版首页顶部挖空";
                    BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "手机-新版首页顶部挖空");
                }
            }

            // The page and bubble listeners are initialised again at the end of every switch that
            // completes.
            initPageAndBubbleListeners();
        } catch (Exception e) {
            // Reports the failure with its message. Visibility changes made before the exception
            // stay in place.
            CrashReport.postException(
                    8,
                    "MindMapFragment Exception",
                    e.getMessage(),
                    e.fillInStackTrace().getMessage(),
                    null);
        }
    }

    /**
     * Restores the voice button to full scale, undoing the scale of 0 from onEditActivated.
     */
    @Override
    public void onEditSessionEnd() {

        binding.layoutShowPageBottomMenu.ivAddVoice.setScaleX(1);
        binding.layoutShowPageBottomMenu.ivAddVoice.setScaleY(1);

    }

    @Override
    public void onStartEditItem(EditItem editItem) {

        // Hands the item to the shape edit controller, then scrolls without animation so the
        // cursor is in view. If there is no controller, nothing happens.
        if (edView.getEDShapeEditController() != null) {
            edView.getEDShapeEditController().setEditItem(editItem);
            scrollToEditCursor(false);
        }

    }

    @Override
    public void handleInsertOther(int operate) {
        if (operate == AppConst.TYPE_PDF) {
            BoardEventHelper.getInstance().trackCanvasInsertClick("PDF扫描");
            try {
                // PdfContract ignores its input, so null is passed. If no app can pick a file, an
                // ActivityNotFoundException is caught and shown as an error.
                pdfLauncher.launch(null);
            } catch (ActivityNotFoundException activityNotFoundException) {
                showError(getString(R.string.tip_photo_not_use));
            }
        } else if (operate == AppConst.TYPE_OCR) {
            BoardEventHelper.getInstance().trackCanvasInsertClick("ocr");
            if (!EDPermissionChecker.arePermissionsGranted(getContext(), EDPermissionChecker.getCameraPermissions())) {
                permissionChecker.showPermissionRationale(getActivity(), "permission_camera");
            } else {
                launchTakePhoto();
            }
        } else {
            super.handleInsertOther(operate);
        }
    }

    @Override
    public void onEditShown() {
        scrollToEditCursor(false);
    }

    @Override
    public int getMenuOffsetTop() {

        // Menus are offset by the width_size_default_40 dimension only while the document bar is
        // VISIBLE. INVISIBLE or GONE gives 0.
        if (binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() == View.VISIBLE)
            return (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);

        return 0;
    }

    @Override
    public void onLayoutModeChanged(boolean offScreenIn) {

        final EDDocument edDocument = getCurrentDocument();
        if (edDocument == null) return;

        if (EditModeConst.isEditMode() && edDocument.getDocAider().getActiveShape() == null) {
            return;
        }

        if (voiceTextTip != null) {
            voiceTextTip.dismiss();
            voiceTextTip = null;
        }

        // There is nothing to hide when the bar is already INVISIBLE or GONE.
        if (binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() != View.VISIBLE) return;

        if (offScreenIn) {
            binding.layoutShowPageBottomMenu.constraintDocumentOpe
                    .animate()
                    .translationY(binding.layoutShowPageBottomMenu.constraintDocumentOpe.getHeight())
                    .setDuration(100)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            binding.layoutShowPageBottomMenu.constraintDocumentOpe.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        } else {
            binding.layoutShowPageBottomMenu.constraintDocumentOpe.setVisibility(View.INVISIBLE);
        }
    }

    //编辑模式正常退出
    @Override
    public void onEditExit() {

        // Leaves the text-edit layout. The gap collapses to 0 and the edit sheet hides. Clearing
        // inputMethodShow makes the inputMethodHeight observer treat the next keyboard height as a
        // fresh show. The observer flag returns to 0 and the voice button is restored. Like
        // onInputHeightChanged, it is skipped while a special image is the active item.
        EDDocument edDocument = DocManager.getActiveDocument();

        if (edDocument != null) {
            //控制特殊图片 按需显示编辑条 通常情况不需要显示
            if (edDocument.getDocAider().getActiveItem() != null && edDocument.getDocAider().getActiveItem().isSpecialImage())
                return;
        }

        ViewGroup.LayoutParams params = binding.layoutShowPageBottomMenu.viewEditGap.getLayoutParams();
        params.height = 0;
        binding.layoutShowPageBottomMenu.viewEditGap.setLayoutParams(params);
        behavior_edit_bar.setState(BottomSheetBehavior.STATE_HIDDEN);
        inputMethodShow = false;

        viewModel.getInputMethodObserverFlag().setValue(0);
        onEditSessionEnd();
    }

    @Override
    public void onVoiceInputEnd() {

        // Can run several times (finger up, countdown finish, back press). Focus is abandoned only
        // while the panel is visible. Hiding the panel and stopping the wave and countdown run
        // every time.
        if (binding.constraintRecord.getVisibility() == View.VISIBLE)
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);

        binding.constraintRecord.setVisibility(View.GONE);
        binding.ivVoiceWave.stop();
        binding.tvCountTime.stopCountdown();

    }

    @Override
    public void onEditActivated() {

        // Scales the voice button to 0 so it disappears while text is edited, without changing its
        // visibility or layout.
        binding.layoutShowPageBottomMenu.ivAddVoice.setScaleX(0);
        binding.layoutShowPageBottomMenu.ivAddVoice.setScaleY(0);

    }

    public void initBottomMenu() {

        //按住语音按钮录音，松开结束
        binding.layoutShowPageBottomMenu.ivAddVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While text is edited, the touch is consumed and ignored, so no recording starts.
                if (edView.isTextEditing()) return true;

                // Masks off the pointer-index bits and keeps only the action code.
                int action = event.getAction() & 0xff;

                // Permission is asked for only on ACTION_DOWN. Once granted, the result is cached
                // in hadAudioPermission, so later moves and the UP are not checked again. Without
                // permission every event is consumed and dropped.
                if (!hadAudioPermission) {
                    hadAudioPermission = action == MotionEvent.ACTION_DOWN && checkAudioPermission();
                }

                if (!hadAudioPermission) return true;

                // Only UP and CANCEL end recording; MOVE is ignored. Returning true for every
                // event keeps the rest of the gesture coming to this button, so the release is
                // seen.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        onVoiceInputEnd();
                        AudioRecorder.getInstance().stopRecording();
                    }
                } else {
                    if (voiceTextTip != null) {
                        voiceTextTip.dismiss();
                        voiceTextTip = null;
                    }

                    // On press, multi-selection is cleared and the canvas recycled before the
                    // subscription check. If the feature is not available, the check shows the
                    // upgrade prompt and no recording starts.
                    clearMultiSelect();

                    if (edView != null) {
                        edView.recycle();
                    }

                    if (!SubscriptionUtils.checkFeatureOrShowUpgrade(27, getChildFragmentManager())) {
                        return true;
                    }

                    // Focus moves to the voice button, then audio focus is requested. Recording
                    // itself starts from the countdown's onStart.
                    binding.layoutShowPageBottomMenu.ivAddVoice.requestFocus();
                    onVoiceInputStart();
                    BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页底部", "语音输入");
                }
                return true;
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
    }

    /**
     * The menu background darkened by 0.2 in HSV value. applyMenuColors computes it, and it marks
     * whichever top-menu entry is active or exporting.
     */
    int selectBgColor;

    @Override
    public void initData() {
        super.initData();

    }

    public final void toggleTextSuperscript() {
        // Applies superscript and marks the document edited. The indicator then flips from its
        // current visibility without reading the style back. The editState observer later sets it
        // from the text's real state.
        TextShowWithSvg.applySuperScript(edView);
        isEdited = true;

        boolean show = binding.layoutShowPageBottomMenu.viewSuperscript.getVisibility() != View.VISIBLE;
        binding.layoutShowPageBottomMenu.viewSuperscript.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutShowPageBottomMenu.ivMenuSuperscript.setImageResource(show ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select : (DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal));

    }

    public final void toggleTextBold() {
        // Toggles bold, then flips the indicator dot and tints the icon with the accent color when
        // shown, or the dark or light normal color otherwise.
        TextShowWithSvg.applyBold(edView);

        boolean show = !(binding.layoutShowPageBottomMenu.viewBold.getVisibility() == View.VISIBLE);
        binding.layoutShowPageBottomMenu.viewBold.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutShowPageBottomMenu.ivMenuBold.setColorFilter(getConfigValue(show ? R.color.fill_color_00C5A1 : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
    }

    public final void toggleTextStrike() {
        // Same pattern for strike-through. The indicator follows its own previous visibility, not
        // the applied style.
        TextShowWithSvg.applyStrikeOut(edView);

        boolean show = !(binding.layoutShowPageBottomMenu.viewStrike.getVisibility() == View.VISIBLE);
        binding.layoutShowPageBottomMenu.viewStrike.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutShowPageBottomMenu.ivMenuStrike.setColorFilter(getConfigValue(show ? R.color.fill_color_00C5A1 : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
    }

    public final void toggleTextUnderline() {
        // Same pattern for underline.
        TextShowWithSvg.applyUnderline(edView);

        boolean show = !(binding.layoutShowPageBottomMenu.viewUnderline.getVisibility() == View.VISIBLE);
        binding.layoutShowPageBottomMenu.viewUnderline.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutShowPageBottomMenu.ivMenuUnderline.setColorFilter(getConfigValue(show ? R.color.fill_color_00C5A1 : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
    }

    public final void toggleTextItalic() {
        // Same pattern for italic.
        TextShowWithSvg.applyItalic(edView);

        boolean show = !(binding.layoutShowPageBottomMenu.viewItalic.getVisibility() == View.VISIBLE);
        binding.layoutShowPageBottomMenu.viewItalic.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutShowPageBottomMenu.ivMenuItelic.setColorFilter(getConfigValue(show ? R.color.fill_color_00C5A1 : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
    }

    public final void pickTextColor() {
        // Opens the picker with operate 1, the text-color branch of showColorPicker's listener.
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "文本颜色");
        showColorPicker(1);
    }

    public final void applyTextBackground() {
        // Opens the picker with operate 2, the fill branch.
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "文本填充色");
        showColorPicker(2);
    }

    public final void clearTextStyle() {
        // Reverts formatting and marks the document edited. The indicators are not reset here.
        TextShowWithSvg.revertFormat(edView);
        isEdited = true;
    }

    public final void toggleTextSubscript() {
        // Applies subscript. The indicator and image flip the same way as superscript.
        TextShowWithSvg.applySubScript(edView);
        isEdited = true;

        boolean show = !(binding.layoutShowPageBottomMenu.viewSubscript.getVisibility() == View.VISIBLE);
        binding.layoutShowPageBottomMenu.viewSubscript.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutShowPageBottomMenu.ivMenuSubscript.setImageResource(show ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select : (DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal));
    }

    /**
     * Delegates to applyMenuColors.
     */
    public final void setMenuDarkMode(boolean darkMode) {
        applyMenuColors(darkMode);
    }

    @Override
    public void onEditableChanged(boolean shown) {

        final EDDocument edDocument = getCurrentDocument();
        if (edDocument == null) return;

        EDItem edItem = edDocument.getDocAider().getActiveItem();

        viewModel.getActiveShape().setValue(edItem);

        if (edItem != null && !edItem.isAttachedToShape()) {
            binding.layoutShowPageMenu.ivAddOther.setColorFilter(getResources().getColor(R.color.fill_color_8d8d8d));
        } else {
            binding.layoutShowPageMenu.ivAddOther.setColorFilter(DarkConst.isDarkMode() ? Color.WHITE : Color.BLACK);

        }

        // Assumes an active page exists. applyMenuColors guards this with a null check, but this
        // path does not.
        EDShape mainIdea = edDocument.getDocAider().getActivePage().getMainIdea();

        if (mainIdea != null && !mainIdea.isHiddenInView() && !mainIdea.hasDriller()) {
            binding.layoutShowPageMenu.ivOutline.setColorFilter(DarkConst.isDarkMode() ? Color.WHITE : Color.BLACK);
        } else {
            binding.layoutShowPageMenu.ivOutline.setColorFilter(getResources().getColor(R.color.fill_color_8d8d8d));
        }

        if (edItem == null) {
            pageMenuViewModel.closeMenu();
        }

        pageListener.onEditStart();
    }

    public final void applyMenuColors(boolean darkMode) {
        // Recolors the top menu for darkMode and the current menu background. It does nothing
        // until there is a document and currentMenuBackgroundColor has a value. Icons get white or
        // black, button backgrounds take the menu color, and the status bar follows through the
        // view model. selectBgColor is recomputed here so the active style or insert entry keeps
        // its highlight.
        final EDDocument edDocument = getCurrentDocument();
        if (edDocument == null) return;

        if (viewModel.currentMenuBackgroundColor.getValue() == null) return;

        final int curColor = viewModel.currentMenuBackgroundColor.getValue();

        // The edit sheet background is a fixed color per mode, independent of the menu color.
        binding.layoutShowPageBottomMenu.llEdit.setBackgroundColor(Color.parseColor(darkMode ? "#CC202124" : "#EEFFFFFF"));

        binding.layoutShowPageMenu.ivPageBack.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivUndo.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivRedo.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivPageExport.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivPageMenu.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivPageSet.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.tvPageEditmode.setTextColor(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivAddOther.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivFullScreen.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);
        binding.layoutShowPageMenu.ivMenuAddCover.setColorFilter(darkMode ? Color.WHITE : Color.BLACK);

        EDPage edPage = edDocument.getDocAider().getActivePage();
        EDShape mainIdea = edPage != null ? edPage.getMainIdea() : null;

        if (mainIdea != null && !mainIdea.isHiddenInView() && !mainIdea.hasDriller()) {
            binding.layoutShowPageMenu.ivOutline.setColorFilter(DarkConst.isDarkMode() ? Color.WHITE : Color.BLACK);
        } else {
            binding.layoutShowPageMenu.ivOutline.setColorFilter(getResources().getColor(R.color.fill_color_8d8d8d));
        }

        // The save icon is active while the document is modified and no save is running.
        boolean saving = !viewModel.getDocPresenter().isSaving() && edDocument.isCloudSaveRunning();
        // Publishes true only when the presenter is not saving and the document reports a cloud
        // save running.
        viewModel.getDocSaveState().setValue(saving);

        //设置状态栏背景色
        viewModel.getStatusBarColor().setValue(new BusEvent.StatusBarColorEvent(true, curColor, 255, darkMode));

        binding.layoutShowPageMenu.viewBack.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewRedo.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewUndo.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewMenu.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewEditmode.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewPageSave.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewOutline.setColorFilter(curColor);
        binding.layoutShowPageMenu.viewFullscreen.setColorFilter(curColor);

        if (edView.getEDShapeEditController() != null) {
            edView.getEDShapeEditController().moveCursor(curColor);
        }

        //选中态背景色：当前背景色调暗
        final float[] curHSV = new float[3];
        // Example: white (H 0, S 0, V 1) becomes V 0.8, a light grey. Black has V 0, which drops
        // to -0.2. That is the case the gray flag catches.
        Color.colorToHSV(curColor, curHSV);
        curHSV[2] -= 0.2f;
        selectBgColor = Color.HSVToColor(curHSV);

        // gray is 1 only for hue and saturation 0 with value at or below 0 after darkening, which
        // means a black background. In that case the fixed fill_color_303030 is used instead of
        // selectBgColor, because black cannot be darkened further.
        int gray = (curHSV[0] == 0 && curHSV[1] == 0 && curHSV[2] <= 0) ? 1 : 0;

        // At most one of style and insert is drawn as selected. The menuIndex observer sets their
        // activated flags, so a later recolor keeps the highlight.
        if (binding.layoutShowPageMenu.ivPageSet.isActivated()) {

            binding.layoutShowPageMenu.viewPageSet.setColorFilter(gray != 0 ? getResources().getColor(R.color.fill_color_303030) : selectBgColor);
            binding.layoutShowPageMenu.viewAddOther.setColorFilter(curColor);
        } else if (binding.layoutShowPageMenu.ivAddOther.isActivated()) {

            binding.layoutShowPageMenu.viewPageSet.setColorFilter(curColor);
            binding.layoutShowPageMenu.viewAddOther.setColorFilter(gray != 0 ? getResources().getColor(R.color.fill_color_303030) : selectBgColor);
        } else {

            binding.layoutShowPageMenu.viewAddOther.setColorFilter(curColor);
            binding.layoutShowPageMenu.viewPageSet.setColorFilter(curColor);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Undo and redo become INVISIBLE rather than GONE, so the other menu buttons do not shift.
        // They show only in edit or memory mode when the action manager allows them.
        viewModel.getPageActionState().observe(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState actionManagerState) {

                if (actionManagerState.canUndo && (EditModeConst.isEditMode() || EditModeConst.isMemoryMode())) {
                    binding.layoutShowPageMenu.ivUndo.setVisibility(View.VISIBLE);
                    binding.layoutShowPageMenu.viewUndo.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutShowPageMenu.ivUndo.setVisibility(View.INVISIBLE);
                    binding.layoutShowPageMenu.viewUndo.setVisibility(View.INVISIBLE);
                }

                if (actionManagerState.canRedo && (EditModeConst.isEditMode() || EditModeConst.isMemoryMode())) {
                    binding.layoutShowPageMenu.ivRedo.setVisibility(View.VISIBLE);
                    binding.layoutShowPageMenu.viewRedo.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutShowPageMenu.ivRedo.setVisibility(View.INVISIBLE);
                    binding.layoutShowPageMenu.viewRedo.setVisibility(View.INVISIBLE);
                }

                final EDDocument edDocument = getCurrentDocument();
                if (edDocument == null) return;

                final ActionManager actionManager = edDocument.getDocAider().getActionManager();

                // Reports a canvas edit for analytics whenever undo or redo is available after a
                // state change.
                if (actionManager != null && (actionManager.canRedo() || actionManager.canUndo())) {
                    StatisticsAppEvent.reportCanvasEdit(null);
                }
            }
        });

        // A dark-mode change recolors the menus, then posts TRUE on the drill bus channel so its
        // listeners learn of the change.
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean darkMode) {

                setMenuDarkModeFor(MindMapFragment.this, darkMode);

                LiveDataBus.getInstance().getChannel("bus_key_doc_change_drill", Boolean.class).setValue(Boolean.TRUE);

            }

        });

        // The menu index decides the highlight. INDEX_INSERT_OTHER marks insert and INDEX_STYLE
        // marks style, each set activated so applyMenuColors can restore it. Dark mode uses
        // fill_color_303030 in place of selectBgColor. Any index of 0 or more, meaning a menu is
        // open, recycles the canvas, sets the swap flag and requests a redraw with a null region.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {

                if (viewModel.currentMenuBackgroundColor.getValue() == null) return;
                final int curColor = viewModel.currentMenuBackgroundColor.getValue();

                if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_INSERT_OTHER) {

                    binding.layoutShowPageMenu.ivAddOther.setActivated(true);
                    binding.layoutShowPageMenu.viewAddOther.setColorFilter(DarkConst.isDarkMode() ? getResources().getColor(R.color.fill_color_303030) : selectBgColor);

                } else {
                    binding.layoutShowPageMenu.ivAddOther.setActivated(false);
                    binding.layoutShowPageMenu.viewAddOther.setColorFilter(curColor);
                }

                if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_STYLE) {
                    binding.layoutShowPageMenu.ivPageSet.setActivated(true);
                    binding.layoutShowPageMenu.viewPageSet.setColorFilter(DarkConst.isDarkMode() ? getResources().getColor(R.color.fill_color_303030) : selectBgColor);
                } else {
                    binding.layoutShowPageMenu.ivPageSet.setActivated(false);
                    binding.layoutShowPageMenu.viewPageSet.setColorFilter(curColor);
                }

                if (menuTypeEvent.getMenuPosition() >= 0) {

                    edView.recycle();
                    edView.setShowSwapPageFlag(1);
                    edView.requestRegionRedraw(false, null);
                }

            }
        });

        // Handles visible-area changes. inputHeight is contentHeight minus rect.bottom:
        // contentHeight 2000 and bottom 1200 give 800. With a positive height, the canvas bounds
        // start 50dp down and end at dynamicHeight. While editing, that also drops the two bar
        // heights: bottom 1200, status bar 60, bars 150 + 114 give 876. With no keyboard, ongoing
        // editing is ended and saved and inputHeight returns to 0.
        viewModel.getVisibleRect().observe(getViewLifecycleOwner(), new Observer<Rect>() {
            @Override
            public void onChanged(Rect rect) {

                // effectRect is shared with scrollToEditCursor, which uses its bottom as the lower
                // edge of the visible region.
                effectRect.set(rect);

                int dynamicHeight = rect.bottom - statusBarHeight - (edView.isTextEditing() ? addTopicHeight + editBarHeight : 0);

                inputHeight = contentHeight - rect.bottom;

                if (inputHeight > 0) {
                    edView.setContentBounds(0, DensityUtil.dpToPx(requireContext(), 50), screenWidth, dynamicHeight);

                    edView.updateLayout();
                    if (edView.isTextEditing()) {
                        onGlobalShowingChanged(true);
                        onEditShown();
                    }
                } else {
                    // Editing ends when text is being edited, or when the bar is visible with undo
                    // history. shouldBack is set, and the text is saved after the edit layout
                    // closes.
                    if (edView.isTextEditing() || (binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() == View.VISIBLE && edView.canUndo())) {

                        shouldBack = true;

                        onLayoutModeChanged(true);
                        onEditExit();

                        TextShowWithSvg.saveEditContent(edView);
                    }
                    inputHeight = 0;
                }

                // While editing, the gap is re-sized from the keyboard height plus the status bar
                // height.
                if (edView.isTextEditing()) {
                    onInputHeightChanged(inputHeight + statusBarHeight);
                }

            }
        });

        viewModel.getInputMethodHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            // Handles the keyboard height from the view model. A positive height equal to the
            // canvas height is ignored. If the keyboard is already shown, only a changed height is
            // applied, posted so layout has run first. A first show sets inputMethodShow, scrolls
            // to the cursor and bounds the canvas to the screen height minus the keyboard and the
            // text-style row. Height 0 is handled by source below.
            @Override
            public void onChanged(Integer inputHeight) {

                // Measured at each event. For example, screenHeight 2400, keyboard 900 and a 120
                // px style row leave canvas bounds from 0 to 1380.
                int editSheetTextHeight = binding.layoutShowPageBottomMenu.linearTextStyleContent.getHeight();

                if (inputHeight > 0) {
                    if (inputHeight == edView.getHeight())
                        return;

                    if (inputMethodShow) {
                        if (MindMapFragment.this.inputHeight != inputHeight) {
                            MindMapFragment.this.inputHeight = inputHeight;

                            binding.getRoot().post(() -> {
                                onInputHeightChanged(MindMapFragment.this.inputHeight);
                                effectRect.set(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                                edView.setContentBounds(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                            });
                        }
                        return;
                    }

                    inputMethodShow = true;
                    MindMapFragment.this.inputHeight = inputHeight;

                    binding.getRoot().post(() -> onInputHeightChanged(MindMapFragment.this.inputHeight));

                    effectRect.set(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);

                    onEditShown();

                    edView.setContentBounds(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                } else {

                    // fromSpace marks an edit that opens with no keyboard. It is treated as a show
                    // of height 0 unless the keyboard is already marked shown and neither global
                    // writing nor global showing is active.
                    if (fromSpace) {
                        if (!inputMethodShow || isGlobalWriting || isGlobalShowing) {

                            inputMethodShow = true;
                            MindMapFragment.this.inputHeight = 0;

                            onInputHeightChanged(0);

                            effectRect.set(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);

                            onEditShown();

                            edView.setContentBounds(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                        }
                    } else if (inputMethodShow) {
                        // During an input-method switch, a 0 height only updates the layout.
                        // Editing is not ended, and the method returns.
                        if (InputMethodSwitchBroadcast.isSwitching(requireContext())) {
                            MindMapFragment.this.inputHeight = inputHeight;
                            onInputHeightChanged(MindMapFragment.this.inputHeight);
                            inputMethodShow = true;
                            effectRect.set(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                            edView.setContentBounds(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                            return;
                        }
                        // A real hide with no global writing or showing ends editing, saves the
                        // text and clears the selection. Otherwise the canvas only takes over the
                        // freed space.
                        if (!isGlobalWriting && !isGlobalShowing) {
                            if (edView.isTextEditing() || (binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() == View.VISIBLE && edView.canUndo())) {

                                shouldBack = true;

                                onLayoutModeChanged(true);
                                onEditExit();

                                TextShowWithSvg.saveEditContent(edView);
                            }
                            pageListener.onSelectionCleared();
                        } else {
                            effectRect.set(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);
                            edView.setContentBounds(0, 0, screenWidth, screenHeight - MindMapFragment.this.inputHeight - editSheetTextHeight);

                        }
                    }

                }
            }
        });

        viewModel.getEditState().observe(getViewLifecycleOwner(), new Observer<BusEvent.EditState>() {
            // Syncs each style indicator with the state of the text under the cursor, overriding
            // any flip made by the toggle buttons. The foreground and clean icons always get the
            // mode's normal tint. The background icon uses its select image only when mBackColor
            // is non-empty.
            @Override
            public void onChanged(BusEvent.EditState editState) {

                boolean isDarkMode = DarkConst.isDarkMode();

                binding.layoutShowPageBottomMenu.ivMenuBold.setColorFilter(resolveBoldColor(MindMapFragment.this, editState.isBold ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
                binding.layoutShowPageBottomMenu.viewBold.setVisibility(editState.isBold ? View.VISIBLE : View.GONE);

                binding.layoutShowPageBottomMenu.ivMenuItelic.setColorFilter(resolveItalicColor(MindMapFragment.this, editState.isItalic ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
                binding.layoutShowPageBottomMenu.viewItalic.setVisibility(editState.isItalic ? View.VISIBLE : View.GONE);

                binding.layoutShowPageBottomMenu.ivMenuUnderline.setColorFilter(resolveUnderlineColor(MindMapFragment.this, editState.isUnderline ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
                binding.layoutShowPageBottomMenu.viewUnderline.setVisibility(editState.isUnderline ? View.VISIBLE : View.GONE);

                binding.layoutShowPageBottomMenu.ivMenuStrike.setColorFilter(resolveStrikeColor(MindMapFragment.this, editState.isStrikeThrough ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333)));
                binding.layoutShowPageBottomMenu.viewStrike.setVisibility(editState.isStrikeThrough ? View.VISIBLE : View.GONE);

                binding.layoutShowPageBottomMenu.ivMenuFore.setColorFilter(resolveForeColor(MindMapFragment.this, isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

                if (TextUtils.isEmpty(editState.mBackColor)) {
                    binding.layoutShowPageBottomMenu.ivMenuBack.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_menu_text_back_normal_dark : com.melnoro.mindmaster.R.drawable.vector_menu_text_back_normal);
                } else {
                    binding.layoutShowPageBottomMenu.ivMenuBack.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_menu_text_back_select_dark : com.melnoro.mindmaster.R.drawable.vector_menu_text_back_select);

                }

                binding.layoutShowPageBottomMenu.ivMenuClean.setColorFilter(resolveCleanColor(MindMapFragment.this, isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

                binding.layoutShowPageBottomMenu.ivMenuSubscript.setImageResource(editState.isSubScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select : (isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal));
                binding.layoutShowPageBottomMenu.viewSubscript.setVisibility(editState.isSubScript ? View.VISIBLE : View.GONE);

                binding.layoutShowPageBottomMenu.ivMenuSuperscript.setImageResource(editState.isSuperScript ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select : (isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal));
                binding.layoutShowPageBottomMenu.viewSuperscript.setVisibility(editState.isSuperScript ? View.VISIBLE : View.GONE);

            }
        });

        // Registers only if no load event has arrived yet. The observer removes itself on its
        // first event, so this setup runs once per view.
        if (viewModel.getLoadFinishEvent().getValue() == null) {
            viewModel.getLoadFinishEvent().observe(getViewLifecycleOwner(), new Observer<ShowMindFileViewModel.LoadEvent>() {
                @Override
                public void onChanged(ShowMindFileViewModel.LoadEvent loadEvent) {

                    isShowFinish = loadEvent.isLoadFinish;

                    viewModel.getLoadFinishEvent().removeObserver(this);

                    // contentHeight falls back to screenHeight when there is no canvas view. The
                    // visibleRect observer derives the keyboard height from it.
                    contentHeight = edView == null ? screenHeight : edView.getHeight();

                    binding.layoutShowPageBottomMenu.constraintDocumentOpe.setVisibility(View.VISIBLE);
                    binding.layoutShowPageBottomMenu.llEdit.setVisibility(View.VISIBLE);

                    // A normal edit load keeps the bar visible and starts the intro tour on first
                    // install. A read load or a one-click AI load hides the bar instead.
                    if (EditModeConst.isEditMode() && !loadEvent.oneClickGenerated) {

                        onGlobalShowingChanged(false);

                        if (LoginConst.isFirstInstallInApp) {
                            showIntroTourFor(MindMapFragment.this);
                        }

                    } else {

                        onLayoutModeChanged(false);

                        if (loadEvent.oneClickGenerated) {

                            final EDDocument edDocument = DocManager.getActiveDocument();
                            if (edDocument != null) {
                                // Sets the AI analytics action and type, unless the type already
                                // holds the one-click value.
                                if (!"一键生成导图".equals(GeneratedTextPresenter.getEventAiType().toString())) {

                                    GeneratedTextPresenter.setEventAiAction("新建");
                                    GeneratedTextPresenter.setEventAiType("一键生成导图");
                                }

                                // Switches to ModeAI before the main idea is selected and
                                // generation is requested.
                                viewModel.setEditMode(EditModeConst.ModeAI);

                                // The answer goes on the selected topic: the main topic, whose
                                // selection createPageFromTemplate's layout cleared.
                                edDocument.getDocAider().selectItem(edDocument.getDocAider().getActivePage().getMainIdea());
                                // Without a generation config, the main idea's plain text is sent
                                // as both prompt arguments. With a config, the socket presenter
                                // refreshes its mind content instead.
                                if (loadEvent.aiGenerateConfig == null) {
                                    String prompt = edDocument.getDocAider().getActivePage().getMainIdea().getOrCreateText().getTextBlock().getPlainText();
                                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(prompt, prompt, GeneratedOptions.Options_One_Click2, null, true, false);
                                } else {
                                    AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.refreshSocketMindContent(true);
                                }
                            }

                        }
                    }

                    // Runs on every branch, so the edit sheet ends up hidden once loading
                    // finishes.
                    onEditExit();
                }
            });
        }

        // Runs the highlight tour whenever showIntro changes. showIntroTour sets it to TRUE.
        viewModel.getShowIntro().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {

                //高亮框导航
                showEditIntroFor(MindMapFragment.this);

            }
        });

        viewModel.getFinishTaskEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean anchor) {

                // The finish popup is not anchored while text is edited.
                if (edView.isTextEditing()) return;

                alignPopupToView(MindMapFragment.this, binding.getRoot(), binding.layoutShowPageBottomMenu.constraintDocumentOpe.getVisibility() != View.VISIBLE ? 0 : -binding.layoutShowPageBottomMenu.constraintDocumentOpe.getHeight());
            }
        });

        viewModel.toScrollCenter.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isScroll) {
                // The view floats only while the toggle-level menu is open. It then redraws just
                // the area above the page manager, smaller by the width_size_default_24 dimension.
                // For example, with screenHeight 2000 and pageMgrHeight 726, a 72 px margin puts
                // the bottom at 1202. In every other case the canvas is frozen when isScroll is
                // false and unfrozen when it is true.
                boolean shouldFloat = pageMenuViewModel.getMenuIndex().getValue() != null && pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_INPUT_Toggle_Level;

                Rect rect = null;
                if (shouldFloat) {
                    int pageMgrHeight = (int) AppConfig.getDimension(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.dimen.width_size_default_324 : com.melnoro.mindmaster.R.dimen.width_size_default_242);
                    rect = new Rect(0, 0, screenWidth, (int) (screenHeight - pageMgrHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
                    if (rect.bottom > screenHeight - pageMgrHeight)
                        rect.bottom = screenHeight - pageMgrHeight;
                }

                if (rect != null && isScroll) {
                    edView.requestRegionRedraw(false, rect);
                } else {
                    edView.setFrozen(!isScroll);
                }
            }
        });

        viewModel.getExportFileEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // Exporting means any positive count. The export button background then shows,
                // highlighted like a selected entry.
                boolean isExporting = integer != null && integer > 0;

                if (isExporting) {
                    binding.layoutShowPageMenu.viewPageExport.setVisibility(View.VISIBLE);
                    binding.layoutShowPageMenu.viewPageExport.setColorFilter(DarkConst.isDarkMode() ? getResources().getColor(R.color.fill_color_303030) : selectBgColor);
                } else {
                    binding.layoutShowPageMenu.viewPageExport.setVisibility(View.INVISIBLE);

                    // With no menu color yet, the button is only hidden and keeps its old tint.
                    if (viewModel.currentMenuBackgroundColor.getValue() == null) return;
                    final int curColor = viewModel.currentMenuBackgroundColor.getValue();
                    binding.layoutShowPageMenu.viewPageExport.setColorFilter(curColor);
                }

            }
        });

        viewModel.currentMenuBackgroundColor.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer backColor) {
                // Any change of menu color triggers a full recolor in the current dark mode.
                applyMenuColorsFor(MindMapFragment.this, DarkConst.isDarkMode());
            }
        });

    }

    /**
     * Registered in a field initializer, which meets the AndroidX rule that launchers be
     * registered before the fragment is created. An empty path means nothing came back. With
     * camera support the photo goes to attachmentDialog. Otherwise the picked image is copied to a
     * timestamped file in the image cache and sent to the crop step, whose result starts OCR.
     */
    ActivityResultLauncher<String> takePhotoLauncher = registerForActivityResult(new TakePhotoContract(), new ActivityResultCallback<String>() {
        @Override
        public void onActivityResult(String result) {
            if (!TextUtils.isEmpty(result)) {

                if (DeviceInfoUtils.isCameraSupported(requireActivity())) {

                    Uri uri = Uri.fromFile(new File(result));
                    if (attachmentDialog != null) {
                        attachmentDialog.importAttachment(uri);
                    }

                } else {

                    // The copy gives the crop activity a file Uri in the app's own cache, built
                    // from the current milliseconds and the png string resource.
                    final File mOutputFile = new File(FileManage.getImageCacheDir(), System.currentTimeMillis() + getString(R.string.png));
                    FileManage.copyFile(result, mOutputFile.getAbsolutePath());

                    Uri uri = Uri.fromFile(mOutputFile);

                    try {
                        ocrCropLauncher.launch(uri);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
                    }
                }

            }
        }
    });

    ActivityResultLauncher<Uri> pdfLauncher = registerForActivityResult(new PdfContract(), new ActivityResultCallback<Uri>() {
        // The path is resolved from the Uri. An empty path stops silently. A name not ending in
        // the pdf resource, or a missing file, shows a centred toast. A valid file opens in
        // ShowPdfActivity, passed by path.
        @Override
        public void onActivityResult(Uri uri) {
            if (uri != null) {
                String temp = FileManage.getPathFromUri(requireContext(), uri, true);
                if (TextUtils.isEmpty(temp)) return;

                if (!temp.endsWith(getString(R.string.pdf))) {
                    viewModel.getToastEvent().setValue(new BusEvent.ToastEvent(getString(R.string.tip_not_pdf), Gravity.CENTER));
                    return;
                }

                final File file = new File(temp);
                if (!file.exists()) {
                    viewModel.getToastEvent().setValue(new BusEvent.ToastEvent(getString(R.string.tip_file_not_exits), Gravity.CENTER));
                    return;
                }

                Intent intent = new Intent(requireContext(), ShowPdfActivity.class);
                intent.putExtra(getString(R.string.pdf_uri_str), temp);
                startActivity(intent);
            }
        }
    });

    ActivityResultLauncher<Uri> ocrCropLauncher = registerForActivityResult(new OcrCropContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            // A null result ends the flow with no message.
            if (result == null) {
                return;
            }
            // The image for recognition is read from ocrCropPath, not from the returned Uri. The
            // type ocr and language 0 go to OcrResultActivity as extras.
            if (!TextUtils.isEmpty(ocrCropPath)) {
                Intent intent = new Intent(requireContext(), OcrResultActivity.class);
                intent.putExtra("key_recognize_type", "ocr");
                intent.putExtra("outputFilePath", ocrCropPath);
                intent.putExtra("key_recognize_language", 0);
                startActivity(intent);
            }
        }
    });

    public final void launchTakePhoto() {
        try {
            // TakePhotoContract ignores its input. If no activity can handle the intent, the
            // photo-unavailable error is shown.
            takePhotoLauncher.launch(null);
        } catch (ActivityNotFoundException activityNotFoundException) {
            showError(getString(R.string.tip_photo_not_use));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        dpi = UnitUtil.getDpiScale();

        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);

        addTopicHeight = DensityUtil.dpToPx(context, 50);
        editBarHeight = DensityUtil.dpToPx(context, 38);
    }

    public final void initEditView() {

        if (getCurrentDocument() == null) {
            showError(getString(R.string.tip_open_file_fail));
            requireActivity().finish();
        }

        // The canvas render view is inserted at index 0 of frameShow, so it sits below every other
        // child. The shape edit overlay is added on top at wrap_content size.
        edView = EDDocument.createRenderView(getContext());
        binding.frameShow.addView(edView.getView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        edShapeEditView = new EDShapeEditView(getContext());
        binding.frameShow.addView(edShapeEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        EDShapeEditControllerImpl edShapeEditController = new EDShapeEditControllerImpl(edView, edShapeEditView);

        // Pre-setting mode is off only for the global package with the Japanese language code.
        // Every other combination turns it on. It is set statically on the controller class.
        if (!Device.getInstance().isGlobalPackage() || !AppConfig.getInstance().getLanguageCode().equals(AreaType.JP.getStr()))
            EDShapeEditControllerImpl.setPreSettingMode(true);
        else
            EDShapeEditControllerImpl.setPreSettingMode(false);

        // The canvas starts bounded to the full screen. The keyboard observers shrink it later,
        // and the overlay stays GONE until editing begins.
        edView.setContentBounds(0, 0, screenWidth, screenHeight);

        edView.setEDShapeEditController(edShapeEditController);
        edShapeEditView.setVisibility(View.GONE);
    }

    public final void setupViews() {

        rootView = binding.getRoot();

        initEditView();

        binding.layoutShowPageMenu.clPageMenuRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(requireContext()), 0, 0);

        binding.layoutShowPageMenu.ivRedo.setOnClickListener(this);
        binding.layoutShowPageMenu.ivUndo.setOnClickListener(this);

        binding.layoutShowPageMenu.ivPageSave.setOnClickListener(this);
        binding.layoutShowPageMenu.ivAddOther.setOnClickListener(this);
        binding.layoutShowPageMenu.ivPageSet.setOnClickListener(this);
        binding.layoutShowPageMenu.ivPageBack.setOnClickListener(this);
        binding.layoutShowPageMenu.ivPageMenu.setOnClickListener(this);
        binding.layoutShowPageMenu.ivPageExport.setOnClickListener(this);
        binding.layoutShowPageMenu.tvPageEditmode.setOnClickListener(this);
        binding.layoutShowPageMenu.ivFullScreen.setOnClickListener(this);
        binding.layoutShowPageMenu.ivMenuAddCover.setOnClickListener(this);
        binding.layoutShowPageMenu.ivOutline.setOnClickListener(this);

        binding.layoutTipGeneratedText.ivCloseAi.setOnClickListener(this);

        // the listeners need the views BaseMindFragment.initViews looks up (ivPageRadio)
        initViews();
        initPageAndBubbleListeners();

        bindBottomMenuClicks();

        initBottomMenu();

        int dayDote = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);

        // With the AI limit active, a subscription or a positive balance counts as enough;
        // otherwise only a positive balance does. For example, balance 0 with a subscription gives
        // true only while the limit is active.
        isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || dayDote > 0) : dayDote > 0;

        // Drag input gets the canvas and a storage-permission check built on the base permission
        // set.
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

        // The countdown drives recording. onStart starts AudioRecorder and hands each finished
        // file path to the audio recognition presenter. onAlmostEnd stops recording before time
        // runs out, and onFinish hides the recording UI.
        binding.tvCountTime.setTimeEndInterface(new CountdownText.TimeEndInterface() {
            @Override
            public void onAlmostEnd() {
                AudioRecorder.getInstance().stopRecording();
            }

            @Override
            public void onStart() {
                AudioRecorder.getInstance().startRecording(audioFilePath -> viewModel.audioRecognizePresenter.addPath(audioFilePath));
            }

            @Override
            public void onFinish() {
                onVoiceInputEnd();
            }
        });

        initTtsMenu();
        initTraversalMenu();
    }

    public final void bindBottomMenuClicks() {

        // Page-manager visibility is updated before its click is bound.
        updatePageMgrVisibility();
        binding.ivPageMgr.setOnClickListener(this);

        binding.layoutShowPageBottomMenu.ivAddSame.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.ivAddSub.setOnClickListener(this);

        binding.layoutShowPageBottomMenu.constraintTextBold.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextItalic.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextUnderline.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextStrike.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextFore.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextBack.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextSubscript.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextSuperscript.setOnClickListener(this);
        binding.layoutShowPageBottomMenu.constraintTextClean.setOnClickListener(this);

        // The cast requires the llEdit layout behavior to be LockBottomSheetBehavior, or a
        // ClassCastException is thrown. Locked, with peek 0, hideable and skipping collapsed, the
        // sheet has only expanded and hidden states, and it starts hidden.
        behavior_edit_bar = BottomSheetBehavior.from(binding.layoutShowPageBottomMenu.llEdit);
        ((LockBottomSheetBehavior) behavior_edit_bar).setLocked(true);
        behavior_edit_bar.setPeekHeight(0);
        behavior_edit_bar.setHideable(true);
        behavior_edit_bar.setSkipCollapsed(true);

        behavior_edit_bar.setState(BottomSheetBehavior.STATE_HIDDEN);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == binding.layoutShowPageMenu.ivPageBack.getId()) {

            onBackNavigate();

        } else if (v.getId() == binding.layoutShowPageMenu.ivPageMenu.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "更多");

            handleBackPress();

        } else if (v.getId() == binding.layoutShowPageMenu.ivPageExport.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "导出");

            showSelectionMenu();

        } else if (v.getId() == binding.layoutShowPageMenu.ivAddOther.getId()) {

            BoardEventHelper.getInstance().trackCanvasInsertSuccess("画布编辑页顶部菜单栏");
            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "插入");

            showInsertOtherMenu();

        } else if (v.getId() == binding.layoutShowPageMenu.ivPageSet.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "样式设置");

            toggleStyleMenu();

        } else if (v.getId() == binding.layoutShowPageMenu.ivUndo.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "撤销");

            undoAction();

        } else if (v.getId() == binding.layoutShowPageMenu.ivRedo.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "重做");

            redoAction();

        } else if (v.getId() == binding.layoutShowPageMenu.ivOutline.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "切换导图模式");

            onOutlineRequested();

        } else if (v.getId() == binding.ivPageMgr.getId()) {

            showPageMenu();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.ivAddSame.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页底部", "加主题");

            insertTopic();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.ivAddSub.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页底部", "加子主题");

            insertSubtopic();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextBold.getId()) {

            toggleTextBold();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextItalic.getId()) {

            toggleTextItalic();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextUnderline.getId()) {

            toggleTextUnderline();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextStrike.getId()) {

            toggleTextStrike();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextFore.getId()) {

            pickTextColor();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextBack.getId()) {

            applyTextBackground();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextClean.getId()) {

            clearTextStyle();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextSuperscript.getId()) {

            toggleTextSuperscript();

        } else if (v.getId() == binding.layoutShowPageBottomMenu.constraintTextSubscript.getId()) {

            toggleTextSubscript();

        } else if (v.getId() == binding.layoutShowPageMenu.ivPageSave.getId()) {

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "保存");

            saveDocument();

        } else if (v.getId() == binding.layoutShowPageMenu.tvPageEditmode.getId()) {

            switchToEditMode();

        } else if (v.getId() == binding.layoutTipGeneratedText.ivCloseAi.getId()) {

            resetGeneratedState();

        } else if (v.getId() == binding.layoutShowPageMenu.ivFullScreen.getId()) {

            enterFullScreen();

        } else if (v.getId() == binding.layoutShowPageMenu.ivMenuAddCover.getId()) {

            // Multi-selection is cleared before memory mode starts. The entrance is then recorded
            // in two analytics channels.
            clearMultiSelect();
            memoryModeViewHolder.enterMemoryMode();

            CoverManager.getInstance().memoryEntrance = "手机顶部挖空";
            BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "手机顶部挖空");

            BoardEventHelper.getInstance().trackPrimaryButtonClick("画布编辑页顶部", "挖空记忆");

        }

    }

    public final void onBackNavigate() {
        // In immersive modes, back returns to ModeRead instead of leaving. Otherwise shouldBack is
        // set and the activity's back handling runs.
        clearMultiSelect();

        if (EditModeConst.isImmersiveMode()) {
            viewModel.setEditMode(EditModeConst.ModeRead);
            return;
        }

        shouldBack = true;

        requireActivity().onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        if (isSearchMode) {
            viewModel.dismissSheet();
            return true;
        }

        if (edView.isTextEditing()) {

            shouldBack = true;

            if (edView.getEDShapeEditController() != null) {
                if (this.pageListener != null) {
                    this.pageListener.onLongPress();
                } else
                    edView.getEDShapeEditController().applyStyledText(false, null);
            } else {
                TextShowWithSvg.saveEditContent(edView);
            }

            onEditExit();
            return true;
        } else {

            if (EditModeConst.isTTSMode()) {
                setTtsMode(false);
                return true;
            } else {
                viewModel.audioRecognizePresenter.clearPaths();

                AudioRecorder.getInstance().clearRecordings();

                onVoiceInputEnd();
                return false;
            }
        }
    }

    public final void showEditIntro() {
        // Runs a four-step highlight tour: add topic, insert more, page settings, document save.
        // Each step's listener shows the next, so the steps are built in reverse. It is skipped,
        // with the selection box cleared, for the global package in Korean or once the flag is 1.
        // Orientation is locked during the tour. The last step stores the flag, restores the user
        // orientation and shows the voice tip after 50 ms.
        int isIntro = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "is_show_intro_edit", 0);

        if ((Device.getInstance().isGlobalPackage() && AreaType.KR.getStr().equals(AppConfig.getInstance().getLanguageCode())) || isIntro == 1) {
            edView.clearSelectionBox();
            return;
        }

        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        PreferencesManager.initPrefs(requireContext());
        AnimationFactory.extraInput = 2f;

        MaterialIntroImageView docOpe = new MaterialIntroImageView.Builder(requireActivity())
                .setIntroResId(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.icon_intro_doc_ope_global : com.melnoro.mindmaster.R.drawable.icon_intro_doc_ope)
                .enablePaddingView(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setImgGravity(Gravity.LEFT)
                .setFocusType(IntroFocus.ALL)
                .setDelay(400)
                .setPadding(800)
                .enableFadeAnimation(true)
                .enablePerformClick(false)
                .setShapeType(IntroShapeType.CIRCLE)
                .setTargetView(binding.layoutShowPageMenu.viewIntroPageOpe)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onIntroMessage(String usageId) {

                        // Ends the tour by showing the voice tip. Storing the flag means neither
                        // showEditIntro nor showIntroTour runs the tour again.
                        showInsertVoiceTipFor(MindMapFragment.this, 50);
                        SharedPreferenceUtil.putDefaultPreference(requireContext(), "is_show_intro_edit", 1);

                        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        edView.clearSelectionBox();
                    }
                })
                .setUsageId("insert_doc_save")
                .build();


        MaterialIntroImageView pageSet = new MaterialIntroImageView.Builder(requireActivity())
                .setIntroResId(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.icon_intro_pageset_global : com.melnoro.mindmaster.R.drawable.icon_intro_pageset)
                .enablePaddingView(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setImgGravity(Gravity.LEFT)
                .setFocusType(IntroFocus.ALL)
                .setDelay(400)
                .setPadding(800)
                .enableFadeAnimation(true)
                .enablePerformClick(false)
                .setShapeType(IntroShapeType.CIRCLE)
                .setTargetView(binding.layoutShowPageMenu.viewIntroPageSet)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onIntroMessage(String usageId) {

                        if (docOpe != null) {
                            docOpe.show(requireActivity());
                        }

                    }
                })
                .setUsageId("insert_pageset")
                .build();

        MaterialIntroImageView insertMore = new MaterialIntroImageView.Builder(requireActivity())
                .setIntroResId(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.icon_intro_insert_more_global : com.melnoro.mindmaster.R.drawable.icon_intro_insert_more)
                .enablePaddingView(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setImgGravity(Gravity.LEFT)
                .setFocusType(IntroFocus.ALL)
                .setDelay(400)
                .setPadding(200)
                .enableFadeAnimation(true)
                .enablePerformClick(false)
                .setShapeType(IntroShapeType.CIRCLE)
                .setTargetView(binding.layoutShowPageMenu.viewIntroAddOther)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onIntroMessage(String usageId) {

                        if (pageSet != null) {
                            pageSet.show(requireActivity());
                        }

                    }
                })
                .setUsageId("insert_more")
                .build();

        MaterialIntroImageView insertTopic = new MaterialIntroImageView.Builder(requireActivity())
                .setIntroResId(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.icon_intro_insert_topic_global : com.melnoro.mindmaster.R.drawable.icon_intro_insert_topic)
                .enablePaddingView(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setImgGravity(Gravity.CENTER_HORIZONTAL)
                .setFocusType(IntroFocus.ALL)
                .setDelay(400)
                .setPadding(800)
                .enableFadeAnimation(true)
                .enablePerformClick(false)
                .setShapeType(IntroShapeType.CIRCLE)
                .setTargetView(binding.layoutShowPageBottomMenu.viewIntroAddTopic)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onIntroMessage(String usageId) {

                        if (insertMore != null) {
                            insertMore.show(requireActivity());
                        }

                    }
                })
                .setUsageId("insert_topic")
                .build();

        // Starts the chain at the add-topic step, which points at the bottom menu.
        insertTopic.show(requireActivity());

    }

    public final void showIntroTour() {

        int isIntro = (Integer) SharedPreferenceUtil.getDefaultPreference(requireContext(), "is_show_intro_edit", 0);

        if (isIntro == 1) {
            edView.clearSelectionBox();
            return;
        }

        viewModel.getShowIntro().setValue(Boolean.TRUE);
    }

    public final void showColorPicker(int curColor) {

        colorDialog = new PickColorDialog(requireContext());

        colorDialog.setOnColorSelectListener(new PickColorDialog.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, int operate, boolean isAuto) {

                int selectColor = color;

                if (operate == 1) {
                    if (isAuto) {

                        try {

                            selectColor = ColorUtil.parseColorString(edView.getDocAider().getActiveShape().getOrCreateText().getTextFormat().getDefaultChar().getForeColor());

                        } catch (Exception ignore) {}

                        //使颜色为空
                        TextShowWithSvg.setForeColor(edView, "", selectColor);
                    } else
                        TextShowWithSvg.setForeColor(edView, ColorUtil.toRgbaString(selectColor), selectColor);
                } else if (operate == 2) {
                    if (selectColor == 0) {
                        TextShowWithSvg.setBackgroundColor(edView, "", selectColor);
                    } else
                        TextShowWithSvg.setBackgroundColor(edView, ColorUtil.toRgbaString(selectColor), selectColor);
                }

                if (edView.getEDShapeEditController() == null) {
                    edView.getView().requestFocus();
                }

            }
        });
        colorDialog.setOperate(curColor);

        colorDialog.showDialog();
    }

    public final void showInsertVoiceTip(int delay) {

        int tip = (Integer) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_insert_with_voice_tip", 0);
        if (tip == 1) return;

        if (!EditModeConst.isEditMode()) {
            return;
        }

        pageMenuViewModel.closeMenu();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                binding.getRoot().post(new Runnable() {

                    @Override
                    public void run() {

                        voiceTextTip = new SimpleTextTip(binding.layoutShowPageBottomMenu.ivAddVoice)
                                .setText(getString(R.string.tip_input_voice_popup))
                                .setTextSize(12)
                                .setTextColor(getResources().getColor(R.color.color_333333))
                                .setTitleSize(14)
                                .setMaxWidth(17)
                                .setPadding(4)
                                .setPosition(Gravity.BOTTOM)
                                .setBackgroundColor(Color.WHITE)
                                .setShadowColor(Color.parseColor("#33000000"))
                                .setRadius(6)
                                .setShadowRadius(4)
                                .setPaddingH(8)
                                .setOffsetX(0)
                                .setOffsetY(6)
                                .setArrowWidth(65)
                                .setArrowX(0)
                                .setArrowY(0)
                                .setShowArrow(false)
                                .setCancelable(false);
                        // The tip is not cancelable and ignores outside touches.
                        // onLayoutModeChanged and a voice press dismiss it.
                        voiceTextTip.setOutsideTouchable(false);
                        voiceTextTip.setClippingEnabled(true);
                        voiceTextTip.show();

                        SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_insert_with_voice_tip", 1);
                    }
                });
                timer.cancel();
            }
        }, delay);


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        pageListener.onSelectionCleared();

        screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
        contentHeight = screenHeight = DeviceInfoUtils.getScreenHeight(AppConfig.getApplication());
        if (edView == null) return;
        edView.recycle();
        edView.setScreenWidth(screenWidth);
        edView.setScreenHeight(screenHeight);
        viewModel.getInputMethodObserverFlag().setValue(0);
        if (mOrientation == getResources().getConfiguration().orientation) {
            return;
        }

        mOrientation = getResources().getConfiguration().orientation;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            ViewGroup.LayoutParams layoutParams = edView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            edView.setLayoutParams(layoutParams);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            ViewGroup.LayoutParams layoutParams = edView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            edView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment returns the root itself. setupViews
        // must run after this line, since it reads binding.
        binding = FragmentMindMapBinding.inflate(inflater, container, false);

        setupViews();

        // The stylus controller needs the stylus track view from the canvas that setupViews
        // created.
        stylusPenController = new StylusPenController((AppCompatActivity) requireActivity(), pageMenuViewModel, binding.layoutShowRoot, edView.getStylusTrackView());
        edView.setProcessStylusEventListener(stylusPenController);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (generatedTextViewModel != null && generatedObserver != null) {
            generatedTextViewModel.generatedTextPresenter.generatedEvent.removeObserver(generatedObserver);
        }

        if (createGeneratedObserver != null) {
            AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.generatedEvent.removeObserver(createGeneratedObserver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroys the shared MultiSelectController instance together with this view.
        MultiSelectController.getInstance().destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the more-text tip, if one was created, when the fragment leaves the
        // foreground.
        if (moreTextTip != null) {
            moreTextTip.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mOrientation = getResources().getConfiguration().orientation;

        if (edView != null) {
            edView.onDocumentLoaded();
        }

        generatedTextViewModel.loadRecognizeConfig();
    }

    /**
     * Scrolls the canvas so the edited text sits at the centre of the visible area. With an edit
     * controller the target is its edit bounds; otherwise it is the shared text rect from
     * TextShowWithSvg. The area runs from 50dp down to effectRect.bottom, inset 5 px. Example: at
     * density 3 with bottom 1200 it spans 155 to 1195, centre 675, so a cursor bottom of 900 gives
     * deltaY 225.
     */
    public void scrollToEditCursor(boolean useAnimation) {

        if (edView.getEDShapeEditController() != null) {

            if (edView.getEDShapeEditController().getEditBounds() == null) return;

            // Check we have view dimensions.
            if (effectRect.height() <= 0)
                effectRect.set(0, 0, screenWidth, screenHeight);

            // Visible region below the top menu bar.
            Rect currentRegion = new Rect(0, DensityUtil.dpToPx(requireContext(), 50), screenWidth, effectRect.bottom);

            currentRegion.inset(5, 5);

            RectF cursorBounds = edView.toViewRect(edView.getEDShapeEditController().getEditBounds());
            // Offset of the edited bounds from the centre of the visible region.
            int deltaY = (int) (cursorBounds.bottom - currentRegion.centerY());
            int deltaX = (int) (cursorBounds.centerX() - currentRegion.centerX());

            // Make sure we actually need to move before we do any work...
            if (deltaX != 0 || deltaY != 0) {

                // Start positions are captured once. Each frame scrolls to start + delta ×
                // fraction; for example, fraction 0.5 with deltaY 225 moves 112 px.
                final float oldLeft = edView.getMScrollX();
                final float oldTop = edView.getMScrollY();

                if (useAnimation) {

                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.setInterpolator(new DecelerateInterpolator());
                    // The animation lasts only 50 ms, with a decelerating curve.
                    valueAnimator.setDuration(50);

                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float update = (float) animation.getAnimatedValue();

                            int sdY = (int) (oldTop + deltaY * update);
                            int sdX = (int) (oldLeft + update * deltaX);

                            ((EDCanvasView) edView).scrollToPosition(sdX, sdY);

                        }
                    });

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            valueAnimator.start();
                        }
                    });

                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // After the animation the cursor state goes out on the edit-cursor bus
                            // channel. A missing view, controller or state skips it.
                            if (edView == null || edView.getEDShapeEditController() == null) return;

                            //发送编辑对象更新事件
                            BusEvent.EditCursorState editCursorState = edView.getEDShapeEditController().getCursorState();

                            if (editCursorState == null) return;

                            LiveDataBus.getInstance().getChannel("bus_key_mindmap_edit_cursor_state").setValue(editCursorState);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });

                } else {
                    ((EDCanvasView) edView).scrollToPosition(oldLeft + deltaX, oldTop + deltaY);
                }
            }
        } else {

            final EDDocument edDocument = getCurrentDocument();
            if (edDocument == null) return;

            // A static rect shared across edits. An empty rect means there is no text to follow,
            // so nothing scrolls.
            RectF selectedTextBounds = TextShowWithSvg.edtTextRect;

            if (!selectedTextBounds.isEmpty()) {
                RectF cursorBounds = selectedTextBounds;

                // Visible region below the top menu bar.
                Rect currentRegion = new Rect(0, DensityUtil.dpToPx(requireContext(), 50), screenWidth, effectRect.bottom);

                currentRegion.inset(5, 5);

                RectF vRect = edView.toViewRect(cursorBounds);
                // Offset of the edited text from the centre of the visible region.
                int deltaY = (int) (vRect.bottom - currentRegion.centerY());
                int deltaX = (int) (vRect.centerX() - currentRegion.centerX());

                // Make sure we actually need to move before we do any work...
                if (deltaX != 0 || deltaY != 0) {

                    final float oldLeft = edView.getMScrollX();
                    final float oldTop = edView.getMScrollY();

                    if (useAnimation) {

                        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                        valueAnimator.setInterpolator(new DecelerateInterpolator());
                        valueAnimator.setDuration(50);

                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float update = (float) animation.getAnimatedValue();

                                int sdY = (int) (oldTop + deltaY * update);
                                int sdX = (int) (oldLeft + update * deltaX);

                                // This branch scrolls with scrollTo on each frame and publishes no
                                // cursor state when it ends.
                                edView.scrollTo(sdX, sdY);
                            }
                        });

                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                valueAnimator.start();
                            }
                        });

                    } else {
                        ((EDCanvasView) edView).scrollToPosition(oldLeft + deltaX, oldTop + deltaY);
                    }
                }
            }
        }

    }

    @Override
    public void onOutlineRequested() {

        clearMultiSelect();

        final EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return;

        edDocument.markModified(true);

        if (EditModeConst.isTTSMode()) {
            setTtsMode(false);
            viewModel.setEditMode(EditModeConst.ModeEdit);
        }
        edView.recycle();
        edView.reset();

        pageMenuViewModel.closeMenu();
        viewModel.dismissSheet();

        if (edView.isTextEditing()) {
            shouldToOutline = true;

            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return;
        }

        EDShape mainIdea = edDocument.getDocAider().getActivePage().getMainIdea();

        if (mainIdea != null && !mainIdea.isHiddenInView() && !mainIdea.hasDriller()) {
            edDocument.getDocAider().setActivePageFlag(2);
            binding.getRoot().postDelayed(this::showOutline, 1);
            BoardEventHelper.getInstance().trackEntryEvent("outline_entry_click", "画布编辑页顶部");
            return;
        }

        ToastUtils.showShortToast(R.string.tip_drilled_cannot_outline);
    }

    /**
     * Opens CameraActivity with the InsertOcr type when a camera is supported, and a content
     * picker for images otherwise. If picking is not allowed, the error is shown and a bare Intent
     * is returned.
     */
    public class TakePhotoContract extends ActivityResultContract<String, String> {
        @Override
        public Intent createIntent(Context context, String input) {
            Intent intent = new Intent();
            if (DeviceInfoUtils.isCameraSupported(requireContext())) {
                intent = new Intent(requireContext(), CameraActivity.class);
                intent.putExtra("type", CameraConst.InsertOcr);
            } else {
                if (!AppConfig.canPickPhoto()) {
                    showError(getString(R.string.tip_photo_not_use));
                    return intent;
                }
                try {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    showError(getString(R.string.tip_photo_not_use));
                }
            }
            return intent;
        }

        @Override
        public String parseResult(int resultCode, Intent intent) {
            // Reads the path extra whatever the result code is. A null intent yields null, which
            // the callback treats like an empty path.
            if (intent == null) {
                return null;
            }
            return intent.getStringExtra("path");
        }
    }

    /**
     * Accepts any MIME type. The callback filters by file extension after the path is resolved.
     */
    public class PdfContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // A null intent yields null, so the callback does nothing.
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

    public class OcrCropContract extends ActivityResultContract<Uri, Uri> {
        /**
         * Creates a timestamped PNG in the image cache as the crop output and stores its path in
         * ocrCropPath before building the intent. If the file neither exists nor can be created, a
         * bare Intent is returned. An IOException is printed and the intent is still built.
         */
        @Override
        public Intent createIntent(Context context, Uri uri) {
            File file = new File(FileManage.getImageCacheDir(), System.currentTimeMillis() + getString(R.string.png));
            try {
                if (!file.exists() && !file.createNewFile()) {
                    return new Intent();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            ocrCropPath = file.getAbsolutePath();
            Uri outputUri = Uri.fromFile(file);
            Intent intent = new Intent(getString(R.string.action_crop));
            // Read permission on the input Uri is granted from API 24 onward. The action and the
            // extra keys come from string resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, getString(R.string.image_type));
            intent.putExtra(getString(R.string.aspectX_str), 0.1);
            intent.putExtra(getString(R.string.aspectY_str), 0.1);
            intent.putExtra(getString(R.string.crop_str), "true");
            intent.putExtra(getString(R.string.scale_str), true);
            intent.putExtra(getString(R.string.return_data_str), false);
            intent.putExtra("output", outputUri);
            intent.putExtra(getString(R.string.outputFormat_str), Bitmap.CompressFormat.PNG.toString());
            intent.putExtra(getString(R.string.noFaceDetection_Str), true);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // Returns the data Uri. The callback only checks it for null and reads the image from
            // ocrCropPath.
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

}
