/*
 * Runs the mind-map canvas editing screen. It builds the render view and the shape edit view,
 * wires the top and bottom menus, the paint-board layer, voice input and the handwriting child
 * fragment, and keeps their visibility, tint and size in step with the edit mode, the theme and
 * the soft or hardware keyboard. Most state arrives through LiveData observers registered in
 * initListeners and initData. These funnel into shared helpers such as onEditHidden,
 * onInputHeightChanged, onEditExit, onEditShown and onItemSelected. The helpers read and write
 * shared fields (edView, inputHeight, effectRect, editBarHeight, the screen sizes), so a change to
 * inputHeight or effectRect in one handler alters what the others compute. Key events from the
 * edit view reach dispatchKeyEvent, which splits them into a down pass and an up pass that tracks
 * modifier keys and tries edit keys, then Shift, Ctrl and Alt shortcuts.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.broadcast.BluetoothKeyboardBroadcast;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteJsHandler;
import com.melnoro.mindmaster.view.app_view.show_file.pen.GraffitiLauncher;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.IActivityProvider;
import com.melnoro.mindmaster.view.custom_view.hw_global_writing.HWGWViewListener;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.ViewGroup;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.paintboard.PaintboardRenderer;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.mindmaster.view.app_view.dialog.TipPaintBoardFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.SharedPreferenceUtil;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import android.graphics.Color;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.util.Device;
import com.example.livedata_bus.BusEvent;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.util.DeviceInfoUtils;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;
import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.ScrollFrameLayout;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditControllerImpl;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.util.DensityUtil;
import android.view.KeyEvent;
import androidx.lifecycle.Observer;
import com.melnoro.custom_view.CountdownText;
import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.file.DragController;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.voice.AudioRecorder;
import com.melnoro.edbase.KeyboardUtils;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptions;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import com.melnoro.edbean.TraversalManager;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.view.app_view.show_file.pen.StylusPenController;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.view.controller.MultiSelectController;

/**
 * The fragment is its own click listener: every menu button sends its click to onClick, which
 * picks the action by comparing view ids. As OnKeyEventListener it receives the edit view's
 * pre-IME key events, because initEditView registers it with setOnPreImeKeyEventListener.
 */
public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {
    public static final String TAG = "MindFragment";
    /**
     * Incremented on every post to the create-topic flag and never reset, so the more-element
     * guide can fire only when the count reaches exactly 10, once per fragment instance.
     */
    private int createTopicCount;//记录当前创建了多少个主题

    /**
     * Counts topic insertions made only while a Bluetooth keyboard is connected; the add-topic
     * guide fires when the count reaches exactly 3.
     */
    private int addTopicCount;//记录创建了多少个分支

    /**
     * Counts subtopic insertions made only while a Bluetooth keyboard is connected; the
     * add-subtopic guide fires when the count reaches exactly 3.
     */
    private int addSubTopicCount;//记录创建了多少个子分支

    FragmentMindBinding binding;

    /**
     * Holds the step that the next tap on the start-up guide overlay shows. showIntroStep advances
     * it 2, 3, 4 and then -1, and step -1 closes the guide.
     */
    private int introStep;//记录引导page的步骤

    private InputMethodSwitchBroadcast inputMethodSwitchBroadcast;//广播 来控制键盘是否打开
    private BluetoothKeyboardBroadcast bluetoothKeyboardBroadcast;

    /**
     * Mirrors the bluetooth-keyboard LiveData. Enter handling, the keyboard-hidden logic and the
     * topic guide counters all read it.
     */
    private boolean connectKeyBoard;//连接蓝牙键盘

    /**
     * Created once by initKeyboardTipPopup. handleKeyShortcut and handleKeyUp call dismiss on it,
     * so it must exist before any key event arrives.
     */
    private PopupWindow popup_keyboardOpTip;//蓝牙连接键盘的tip
    /**
     * Set when the tip is shown and cleared only by the popup's dismiss listener, so a held Alt
     * key that repeats long-press events does not inflate the layout again.
     */
    private boolean isKeyBoardTipShow = false;

    /**
     * Static, so all instances of this fragment share it; initEditView reduces it modulo 2.
     */
    private static int renderEngineType;
    /**
     * Taken from the activity-scoped ViewModelProvider in onFragmentCreated, so it is shared with
     * other fragments of the same activity and must be read only after that callback.
     */
    private ShowOtherViewModel showOtherViewModel;

    /**
     * Set to 40dp in pixels in onAttach. The visible-rect observer subtracts it from the visible
     * bottom when it sizes the content area.
     */
    int menuHeight;
    /**
     * Root of the binding. setupViews assigns it before initEditView, which looks up the
     * frame_show container through it.
     */
    View view;

    /**
     * 选择图片
     */
    public class SelectPicContract extends ActivityResultContract<Uri, Uri> {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        /**
         * Only the returned intent's data is used. A null intent gives null, which the callback
         * treats as no selection.
         */
        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

    /**
     * Bottom-sheet behaviour attached to layoutEdit by setupEditBehavior. onInputHeightChanged,
     * onEditExit, onModeChanged and resizeEditBarForInput all set its state or peek height, so it
     * must be created before any of them run.
     */
    private BottomSheetBehavior<LinearLayout> editBehavior;

    /**
     * The provider defers every requireActivity call until the launcher asks for it, so this field
     * can be built when the fragment is constructed, before it is attached.
     */
    private final GraffitiLauncher graffitiLauncher = new GraffitiLauncher(new IActivityProvider() {
        @Override
        public ActivityResultCaller getActivityResultCaller() {
            return MindFragment.this;
        }

        @Override
        public FragmentManager getFragmentManager() {
            return requireActivity().getSupportFragmentManager();
        }

        @Override
        public FragmentActivity getActivity() {
            return requireActivity();
        }
    });
    /**
     * Registered in a field initializer because the AndroidX result API requires registration
     * before the fragment is created. The callback turns the picked content Uri into a file path,
     * shrinks large files, and hands the path to the active document to load.
     */
    ActivityResultLauncher<Uri> selectPicLauncher = registerForActivityResult(new SelectPicContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            if (result == null) return;
            try {

                // A Uri with no resolvable file path gives an empty string, and the pick is then
                // dropped.
                String imgPath = FileManage.getPathFromUri(getContext(), result, false);
                if (TextUtils.isEmpty(imgPath)) {
                    return;
                }

                // For example, a 2,000,000-byte file exceeds 1,048,576 bytes (1024 x 1024) and is
                // compressed, while a 500 KB file is loaded as is. Either way the same path is
                // passed on, so the load reads whatever compressImageFile leaves there.
                long size = FileManage.getFileLength(new File(imgPath));
                // Images larger than 1 MB are compressed first.
                if (size > 1048576L) {
                    BitmapUtil.compressImageFile(imgPath);
                }

                // With no open document the picked image is silently discarded.
                final EDDocument activeDocument = DocManager.getActiveDocument();

                if (activeDocument != null) {
                    activeDocument.getDocAider().loadDocumentAsync(imgPath);
                }
            } catch (Exception e) {
                // Failures are posted to the shared exception bus so that one observer can report
                // them, not thrown into the activity result path.
                LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
                e.printStackTrace();
            }
        }
    });

    /**
     * Down time of the last Enter that handleEditKey handled. An Enter event whose down time is
     * earlier is swallowed, so stale or replayed Enters cannot insert twice.
     */
    long lastEnterKeyTime = 0L;

    /**
     * Starts at 3, so the style panels open expanded; setupStyleToggles applies it through
     * setExpanded(menuToggleState == 3) and the expansion listeners keep it current.
     */
    private int menuToggleState = 3;

    /**
     * Each flag is set on key-down when its modifier is held and cleared on key-up of that
     * modifier. The flags therefore persist between events and let a later key-up see a held
     * modifier.
     */
    private boolean isShiftKeyOn = false;
    private boolean isCtrlKeyOn = false;
    private boolean isAltKeyOn = false;


    /**
     * 是否应该 在文本内容没有变化时，点击软键盘，发送全选指令
     */
    private boolean shouldJsSelectAll = false;

    private void handleEditExit() {
        onEditExit();
    }

    /**
     * Only a true value opens the graffiti editor through onSpecialItemSelected; false does
     * nothing.
     */
    private void handleSpecialItem(Boolean isSpecial) {
        if (isSpecial) {
            onSpecialItemSelected();
        }
    }

    /**
     * The posted value is ignored; any page-count change re-evaluates whether the page manager
     * button is shown.
     */
    private void handlePageMgrChanged(Boolean show) {
        updatePageMgrVisibility();
    }

    /**
     * Any text arriving on this bus closes the page menu; the text itself is not used.
     */
    private void handleSearchText(String newText) {
        pageMenuViewModel.closeMenu();
    }

    /**
     * Runs through a delayed post, so the resumed check happens when it fires, not when it was
     * scheduled.
     */
    private void refreshNoteState() {
        // 如果页面不是可见的状态，就不再请求内容。
        if (!isResumed()) {
            return;
        }

        // The note menu is opened only when no other menu is showing, so an open menu is not
        // replaced.
        if (!pageMenuViewModel.isMenuShowing()) {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_SUPER_NOTE);
        }
        // Asks the note JS handler for the active shape, with an empty string as the extra
        // argument.
        SuperNoteJsHandler.getInstance().askActiveShape(requireContext(), "");
    }

    /**
     * The flag is ignored. The 200 ms delay is posted on the root view, and refreshNoteState
     * re-checks isResumed when it runs.
     */
    private void scheduleNoteRefresh(Boolean needRequestFocus) {
        binding.getRoot().postDelayed(this::refreshNoteState, 200);
    }

    private void updateSelectPenVisibility(Boolean show) {
        binding.layoutMenuTopContainer.viewSelectPen.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The value is ignored; any stylus-limit event re-evaluates whether the pen entry is shown.
     */
    private void onPenStateChanged(Object value) {

        updatePenVisibility();

    }

    // Focus changes need no handling here.
    public static void ignoreFocusChange(View view, boolean hasFocus) {}

    /**
     * Runs after a subtopic insert completes on the document's I/O pipeline. If a text edit is
     * open it toggles that edit through the SVG path; otherwise it starts a fresh edit on the item
     * that is now active.
     */
    private void openEditItem(EDDocument document) {
        pageMenuViewModel.closeMenu();

        // edView may be null here, so the null check comes before the editing test.
        if (edView != null && edView.isTextEditing()) {
            TextShowWithSvg.toggleEditMode(edView, null);
        } else {
            // 没有在编辑的情况下重新进入编辑的模式。
            onStartEditItem(new EditItem(document.getDocAider().getActiveItem()));
        }
    }

    /**
     * Reads the current configuration on each call, so the result follows rotation and window
     * resizing. For example, 800dp is narrow, while 848dp and above is wide.
     */
    public final boolean isNarrowScreen() {
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        return screenWidthDp < 848;
    }


    private void resetIntroStep() {
        showIntroStep(1);
    }


    private void resetKeyBoardTip() {
        isKeyBoardTipShow = false;
    }


    // 处理全局手写的问题，打开或者关闭全局手写界面。
    @Override
    public void onGlobalWritingChanged(boolean shouldShow) {
        // Returns when the requested state is already in effect, so repeated calls neither add a
        // second fragment nor commit empty transactions. The flag is set right after commit (which
        // runs later), so a second call in the same frame already sees the new state.
        if ((isGlobalShowing == shouldShow)) {
            return;
        }

        // Looking the fragment up by tag lets a hidden fragment be reused. Hiding caps its
        // lifecycle at CREATED instead of removing it, so the listeners attached at creation stay
        // in place.
        Fragment f = getChildFragmentManager().findFragmentByTag(HWGlobalWritingFragment.TAG);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (shouldShow) {
            if (!(f instanceof HWGlobalWritingFragment)) {
                HWGlobalWritingFragment globalWritingFragment = HWGlobalWritingFragment.newInstance();
                // Listeners are attached only when the fragment is created here; a reused fragment
                // keeps the ones it was created with.
                globalWritingFragment.setInputListener(new HWGWViewListener() {
                    @Override
                    public boolean onSingleTap(MotionEvent event) {
                        LogUtils.logInfo("EDShapeEditControllerImpl", "render2.0 onDrawTest HWGlobalWritingFragment singleTap");

                        // A tap cancels any pending select-all replacement, then goes to the
                        // canvas so it can hit-test and change the selection before the code below
                        // reads the active shape.
                        shouldJsSelectAll = false;
                        edView.handleTouch(event);

                        final EDDocument activeDocument = DocManager.getActiveDocument();
                        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                            // 不是笔的点击都关闭。
                            onGlobalWritingChanged(false);
                        }
                        // The handwriting layer may already have been closed above, even when no
                        // document is open.
                        if (activeDocument == null) {
                            return false;
                        }
                        final EDMMShape selectedShape = activeDocument.getDocAider().getActiveShape();
                        // With no shape selected, a finger tap posts false to finishEdit, whose
                        // observer saves the edit content; a stylus tap leaves the edit alone.
                        if (selectedShape == null) {
                            if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                                viewModel.getFinishEdit().setValue(false);
                            }
                            return false;
                        }
                        // Focus moves to the shape edit view so that keyboard and IME input land
                        // in the edited shape.
                        edShapeEditView.requestFocus();

                        // Text still equal to the shape's default name gets fully selected.
                        final EDText text = selectedShape.getText();
                        if (text != null
                                && text.getTextBlock().getPlainText().equals(selectedShape.getTypeName())
                                && !edView.isDirty()
                        ) {
                            // The flag makes the next onTextInput pass true to inputText, so the
                            // first handwritten text replaces the selected default name. The flag
                            // is cleared after that one input.
                            TextShowWithSvg.selectAllContent(edView);

                            shouldJsSelectAll = true;
                        }

                        // True tells the handwriting view that the tap was consumed, and only when
                        // a shape is selected.
                        return true;
                    }

                    @Override
                    public void onTextInput(CharSequence s) {
                        LogUtils.logInfo("EDShapeEditControllerImpl", "render2.0 onDrawTest HWGlobalWritingFragment onTextChanged=" + s);

                        // The select-all flag lasts for exactly one input, then it is cleared.
                        TextShowWithSvg.inputText(edView, s, shouldJsSelectAll);
                        shouldJsSelectAll = false;
                        edView.setActiveInputType(2);
                    }
                });
                // Any focus change resets the flag. Only a gain of focus moves focus to the edit
                // view and re-selects default text, using the same rule as a tap.
                globalWritingFragment.setFocusChangeListener((v, hasFocus) -> {
                    LogUtils.logInfo("EDShapeEditControllerImpl", "render2.0 onDrawTest HWGlobalWritingFragment onFocusChange");
                    shouldJsSelectAll = false;
                    if (!hasFocus) {
                        return;
                    }
                    edShapeEditView.requestFocus();
                    final EDDocument activeDocument = DocManager.getActiveDocument();
                    if (activeDocument == null || activeDocument.getDocAider().getActiveShape() == null) {
                        return;
                    }
                    // Text still equal to the shape's default name gets fully selected.
                    final EDMMShape shape = activeDocument.getDocAider().getActiveShape();
                    final EDText text = shape.getText();
                    if (text != null
                            && text.getTextBlock().getPlainText().equals(shape.getTypeName())
                            && !edView.isDirty()
                    ) {
                        TextShowWithSvg.selectAllContent(edView);
                        shouldJsSelectAll = true;
                    }
                });
                f = globalWritingFragment;

                // Added into layoutShowRoot under the tag, so the lookup above finds it on later
                // calls.
                transaction.add(binding.layoutShowRoot.getId(), f, HWGlobalWritingFragment.TAG);
            }

            // RESUMED is applied both to a new fragment and to a reused one that was previously
            // capped at CREATED.
            transaction.setMaxLifecycle(f, Lifecycle.State.RESUMED);
            transaction.commit();

            isGlobalShowing = true;

        } else {
            // When hiding and no fragment has been added, nothing is committed and isGlobalShowing
            // keeps its value.
            if (f instanceof HWGlobalWritingFragment) {

                transaction.setMaxLifecycle(f, Lifecycle.State.CREATED);
                transaction.commit();

                isGlobalShowing = false;
            }
        }
    }

    /**
     * The style goes to the text first; the menu highlight then toggles to match. With a null
     * target, used by keyboard shortcuts, only the style changes.
     */
    public final void applyStrikeThroughToView(View targetView) {

        TextShowWithSvg.applyStrikeOut(edView);
        if (targetView == null) {
            return;
        }

        // The small-screen strike button toggles its own highlight; any other source toggles the
        // large menu's highlight.
        final int bottomSmallScreenId = binding.layoutMenuBottomContainer.ivStrikeSmallScreen.getId();
        final View viewsBg = binding.layoutMenuBottomContainer.viewStrikethroughBg;

        View container = viewsBg;
        View extraBg = binding.layoutMenuBottomContainer.viewStrikeBgSmallScreen;
        if (targetView.getId() == bottomSmallScreenId) {
            container = extraBg;
        }

        // Toggle: a highlight that was visible is hidden and the large icon tinted black, while a
        // hidden one is shown and the icon gets the default accent tint. The large icon is tinted
        // whichever button was pressed.
        boolean isExist = container.getVisibility() == View.VISIBLE;
        container.setVisibility(isExist ? View.GONE : View.VISIBLE);
        binding.layoutMenuBottomContainer.ivMenuStrikethrough.setColorFilter(AppConfig.getColor(isExist ? R.color.fill_color_000000 : R.color.fill_color_default));
    }


    public final void increaseTextSizeAction() {
        TextShowWithSvg.increaseTextSize(edView);
    }

    /**
     * Toggles the large menu's subscript highlight. The icon shows the selected drawable when the
     * highlight becomes visible, and otherwise the dark or light normal drawable.
     */
    public final void applySubScriptAction() {
        TextShowWithSvg.applySubScript(edView);
        final View viewTextSubscriptBg = binding.layoutMenuBottomContainer.viewTextSubscriptBg;
        boolean isExist = viewTextSubscriptBg.getVisibility() == View.VISIBLE;
        viewTextSubscriptBg.setVisibility(isExist ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuTextSubscript.setImageResource(!isExist ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select
                : DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal);
    }

    /**
     * A second press while menu index 7 is current closes the menu and hides the keyboard;
     * otherwise the shape-color menu opens for the text background.
     */
    public final void toggleFillColorEdit() {
        int currentMode = pageMenuViewModel.getCurrIndex();
        if (currentMode == 7) {
            pageMenuViewModel.closeMenu();
            hideKeyboard();
        } else {
            BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "文本填充色");
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK);
        }
    }


    /**
     * Small-screen counterpart of applySubScriptAction, toggling the small-screen subscript
     * highlight and icon.
     */
    public final void applySubScriptSmallScreen() {
        TextShowWithSvg.applySubScript(edView);
        final View viewTextSubscriptBg = binding.layoutMenuBottomContainer.viewSubscriptBgSmallScreen;
        boolean isExist = viewTextSubscriptBg.getVisibility() == View.VISIBLE;
        viewTextSubscriptBg.setVisibility(isExist ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivSubscriptSmallScreen.setImageResource(!isExist ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select
                : DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal);
    }

    /**
     * 应用加粗的样式到文档。
     *
     * @param targetView 根据触发源的不同，更新不同的状态。
     */
    public final void applyBoldToView(View targetView) {

        // Same toggle scheme as applyStrikeThroughToView: the small-screen bold button toggles its
        // own highlight, any other source the large one. The large bold icon is tinted in both
        // cases.
        TextShowWithSvg.applyBold(edView);
        if (targetView == null) {
            return;
        }

        final int bottomSmallScreenId = binding.layoutMenuBottomContainer.ivBoldSmallScreen.getId();
        final View viewsBg = binding.layoutMenuBottomContainer.viewBoldBg;

        View container = viewsBg;
        View extraBg = binding.layoutMenuBottomContainer.viewBoldBgSmallScreen;


        if (targetView.getId() == bottomSmallScreenId) {
            container = extraBg;
        }

        boolean isExist = container.getVisibility() == View.VISIBLE;
        container.setVisibility(isExist ? View.GONE : View.VISIBLE);
        binding.layoutMenuBottomContainer.ivMenuBold.setColorFilter(AppConfig.getColor(isExist ? R.color.fill_color_000000 : R.color.fill_color_default));
    }

    public final void decreaseTextSizeAction() {
        TextShowWithSvg.decreaseTextSize(edView);
    }

    /**
     * The panel background follows the argument, while icon tints and highlight backgrounds read
     * DarkConst.isDarkMode().
     */
    public final void updatePaintboardTheme(Boolean isDark) {
        binding.layoutPaintboard.linearPaintboard.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
        binding.layoutMenuTopContainer.ivMenuPaintboard.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.layoutPaintboard.ivMenuExitPaintboard.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.layoutPaintboard.viewBrush.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.layoutPaintboard.viewEraser.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
    }

    /**
     * Used by the small-screen superscript button: it toggles the small-screen superscript
     * highlight and icon.
     */
    public final void applySuperScriptAction() {
        TextShowWithSvg.applySuperScript(edView);
        final View viewTextSuperscriptBg = binding.layoutMenuBottomContainer.viewSuperscriptBgSmallScreen;
        boolean isExist = viewTextSuperscriptBg.getVisibility() == View.VISIBLE;
        viewTextSuperscriptBg.setVisibility(isExist ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivSuperscriptSmallScreen.setImageResource(!isExist ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select
                : DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal);
    }





    /**
     * Drives the paint-board (brainstorm) layer. Mode 0 enters it, -1 leaves it, and 1, 2 and 3
     * only switch the tool among pen, eraser and none. The paint-board button calls 0 and then 1,
     * so entering always starts with the pen.
     */
    public final void setPaintboardMode(int mode) {
        if (mode == -1) {//退出画板
            binding.layoutMenuTopContainer.constraintMenuTop.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.constraintMenuBottom.setVisibility(View.VISIBLE);
            binding.layoutPaintboard.constraintPaintboard.setVisibility(View.GONE);

            // Leaving clears the renderer's state, restores the history edit mode and re-sizes the
            // bottom edit bar against the current inputHeight.
            PaintboardRenderer.getInstance().reset();
            edView.getViewListener().onZoomIn();

            EditModeConst.setEditMode(EditModeConst.HistoryMode);

            //调整底部编辑条是否显示到键盘上
            onInputHeightChanged(inputHeight);
        } else if (mode == 0) {//进入画板
            BoardEventHelper.getInstance().trackEntryEvent("brainstorm_entry_click", "画布编辑页顶部");

            // With no document or active page the call returns before anything changes, so the
            // menus stay as they were.
            EDDocument document = DocManager.getActiveDocument();
            if (document == null) return;

            EDPage edPage = document.getDocAider().getActivePage();
            if (edPage == null) return;

            // The renderer copies the page's zoom and scroll offsets, so strokes line up with the
            // canvas underneath.
            PaintboardRenderer.getInstance().start();
            PaintboardRenderer.getInstance().setScale(edPage.getZoom());
            PaintboardRenderer.getInstance().setCanvasOffset(
                    edPage.getScrollOffsetX(), edPage.getScrollOffsetY());

            // Any open text edit is committed before the edit mode switches to brainstorm.
            finishEditing();

            BubbleMenuManager.getInstance().dismissPopups();
            pageMenuViewModel.closeMenu();

            binding.layoutMenuTopContainer.constraintMenuTop.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.constraintMenuBottom.setVisibility(View.GONE);
            binding.layoutPaintboard.constraintPaintboard.setVisibility(View.VISIBLE);

            EditModeConst.setEditMode(EditModeConst.ModeBrainstorm);

            // The tip dialog appears on each entry until something stores true under this
            // document-config key.
            if (!(Boolean) SharedPreferenceUtil.getDocumentConfig(requireContext(), "doc_remind_tip_paintboard", Boolean.FALSE)) {
                TipPaintBoardFragment.newInstance().show(getChildFragmentManager(), "TipPaintBoard");
            }
        } else if (mode == 1) {//开启画笔
            // Modes 1 to 3 change only the icon tints, the highlight backgrounds and the
            // renderer's draw mode. At most one of brush and eraser is highlighted at a time.
            binding.layoutPaintboard.ivMenuBrush.setColorFilter(AppConfig.getColor(R.color.fill_color_00C5A1));
            binding.layoutPaintboard.viewBrush.setVisibility(View.VISIBLE);

            binding.layoutPaintboard.ivMenuEraser.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.layoutPaintboard.viewEraser.setVisibility(View.GONE);

            PaintboardRenderer.getInstance().setMode(PaintboardRenderer.DrawMode.PEN);
        } else if (mode == 2) {//开启橡皮擦
            binding.layoutPaintboard.ivMenuBrush.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.layoutPaintboard.viewBrush.setVisibility(View.GONE);

            binding.layoutPaintboard.ivMenuEraser.setColorFilter(AppConfig.getColor(R.color.fill_color_00C5A1));
            binding.layoutPaintboard.viewEraser.setVisibility(View.VISIBLE);

            PaintboardRenderer.getInstance().setMode(PaintboardRenderer.DrawMode.ERASER);
        } else if (mode == 3) {//未选中画笔、橡皮擦
            binding.layoutPaintboard.ivMenuBrush.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.layoutPaintboard.viewBrush.setVisibility(View.GONE);

            binding.layoutPaintboard.ivMenuEraser.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.layoutPaintboard.viewEraser.setVisibility(View.GONE);

            PaintboardRenderer.getInstance().setMode(PaintboardRenderer.DrawMode.NONE);
        }
    }

    /**
     * Large-menu superscript toggle. isClick means the highlight was visible before, so the icon
     * returns to the normal drawable in that case and to the selected drawable otherwise.
     */
    public final void toggleTextSuperscript() {
        TextShowWithSvg.applySuperScript(edView);

        View view = binding.layoutMenuBottomContainer.viewTextSuperscriptBg;

        boolean isClick = view.getVisibility() == View.VISIBLE;

        view.setVisibility(isClick ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuTextSuperscript
                .setImageResource(isClick ? DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal
                        :  com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select);
    }


    /**
     * Only a granted calendar permission has an effect: the canvas redraws. Other grants and all
     * denials are ignored.
     */
    @Override
    public void onPermissionResult(String permission, boolean isGranted, List<String> grantedList, List<String> deniedList) {
        if (!isGranted) return;

        if ("permission_calendar".equals(permission)) {
            edView.refreshView();
        }
    }
    /**
     * Resizes the bottom edit sheet so the edit bar sits on top of the keyboard.
     */
    @Override
    public void onInputHeightChanged(int inputHeight) {
        // Nothing changes while paused, outside edit mode, or when the active shape has matrix
        // parts, so the sheet keeps its current size in those cases.
        if (!isResumed()) return;
        if (!EditModeConst.isEditMode()) return;

        EDDocument document = DocManager.getActiveDocument();
        if (document != null
                && document.getDocAider().getActiveShape() != null
                && document.getDocAider().getActiveShape().hasMatrixParts()) {
            return;
        }

        // The activity's actualHeight is subtracted and the result clamped at 0. For example, with
        // inputHeight 900 and actualHeight 100 this gives 800; with inputHeight 50 it gives 0.
        int realInputHeight = Math.max(inputHeight - ((EDBaseActivity) requireActivity()).actualHeight, 0);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams();
        params.height = editBarHeight;
        binding.layoutMenuBottomContainer.constraintMenuBottom.setLayoutParams(params);

        // Extra spacing, in pixels, added above the keyboard on top of the bar height.
        int paddingHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

        ViewGroup.LayoutParams layoutParams = binding.layoutEdit.getLayoutParams();
        // Layout params are reassigned only when the height changes, which avoids an extra layout
        // pass on repeated identical calls. For example, with 800 keyboard, a 40-unit bar and
        // 24-unit padding the sheet height becomes 864.
        if (layoutParams.height - editBarHeight - paddingHeight != realInputHeight) {
            layoutParams.height = realInputHeight + editBarHeight + paddingHeight;

            binding.layoutEdit.setLayoutParams(layoutParams);
        }

        // The sheet is expanded unless the screen is in read-view mode, where it is hidden.
        editBehavior.setState(EditModeConst.isReadViewMode() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns true when a connected Bluetooth device whose class lies in the peripheral
     * major-class range is found; such a device is taken to be a stylus.
     */
    public boolean hasConnectedStylus(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) return false;

        BluetoothAdapter adapter = bluetoothManager.getAdapter();

        // With no adapter, the default preference tip_guide_show_pen is set to 1 before returning
        // false.
        if (adapter == null) {//说明手机不支持蓝牙，不存在接手写笔
            SharedPreferenceUtil.putDefaultPreference(context, "tip_guide_show_pen", 1);
            return false;
        }

        // Sources are tried in order: GATT clients, then GATT servers, then bonded devices. Each
        // is consulted only when the previous one gave an empty list.
        Collection<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        if (connectedDevices != null && connectedDevices.size() == 0) {
            connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        }

        if (connectedDevices != null && connectedDevices.size() == 0) {
            connectedDevices = adapter.getBondedDevices();
        }

        // A null list from either GATT query skips the bonded-device fallback and ends here with
        // false.
        if (connectedDevices == null) return false;

        try {
            for (BluetoothDevice device : connectedDevices) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                // isConnected is reached by reflection. Lookup or invocation failures are posted
                // to the exception bus and the method falls through to false.
                Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                // 外设类设备视为手写笔
                if ((boolean) method.invoke(device)
                        && bluetoothClass != null
                        && bluetoothClass.getDeviceClass() >= BluetoothClass.Device.Major.PERIPHERAL
                        && bluetoothClass.getDeviceClass() < BluetoothClass.Device.Major.IMAGING) {
                    return true;
                }
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same toggle scheme as bold: the small-screen underline button toggles its own highlight, any
     * other source the large one, and a null view only applies the style.
     */
    public final void toggleUnderline(View view) {
        TextShowWithSvg.applyUnderline(edView);

        if (view == null) return;

        View underlineBg = binding.layoutMenuBottomContainer.viewUnderlineBg;
        if (view.getId() == binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.getId()) {
            underlineBg = binding.layoutMenuBottomContainer.viewUnderlineBgSmallScreen;
        }

        boolean isClick = underlineBg.getVisibility() == View.VISIBLE;

        underlineBg.setVisibility(isClick ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuUnderline.setColorFilter(
                AppConfig.getColor(isClick ? R.color.fill_color_000000 : R.color.fill_color_default));
    }



    /**
     * Opens the graffiti editor. When the active item is an image that already carries graffiti,
     * its resource path is passed so that drawing can be reopened; otherwise the launcher gets the
     * initial empty name.
     */
    @Override
    public void onSpecialItemSelected() {
        EDDocument document = DocManager.getActiveDocument();
        EDImage image;
        String themeName = "";
        if (document != null
                && document.getDocAider() != null
                && document.getDocAider().getActiveItem() != null
                && (image = document.getDocAider().getActiveItem().asImage()) != null
                && image.hasGraffiti()) {
            themeName = image.getResPath();
        }

        graffitiLauncher.launchGraffiti(themeName);
    }

    /**
     * Multi-selection is cleared first. In immersive edit mode back drops to read mode and stays
     * on screen; otherwise shouldBack is set and the activity's back handling runs.
     */
    public final void handleBackPress2() {
        clearMultiSelect();

        if (EditModeConst.isImmersiveMode()) {//沉浸编辑模式执行退出，则返回阅读模式
            viewModel.setEditMode(EditModeConst.ModeRead);
            return;
        }

        shouldBack = true;
        requireActivity().onBackPressed();
    }
    /**
     * 更新右侧页面菜单位置
     *
     * @param bottom 文本框底部线的y坐标
     * @param dy     正文列表滑动
     */
    public final void updatePageMenuLocation(int bottom, int dy) {
        // Moves the page menu above the keyboard. The second argument carries the keyboard height,
        // so positive means the keyboard is up. Nothing moves while the canvas has unsaved edits.
        if (edView.isDirty()) return;

        // Margin in pixels, used both to pad the moved menu and to shrink its background
        // rectangle.
        int padding = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_32);
        if (dy > 0) {//向下
            SheetStateController.ShowMenuEvent showMenuEvent = pageMenuViewModel.getShowMenuView().getValue();
            // Only applies while the page-index 20 menu is showing and its left edge lies inside
            // the screen.
            if (showMenuEvent != null && showMenuEvent.pageIndex == 20) {
                PageMenuViewModel.MenuLocationEvent locationEvent = pageMenuViewModel.getMenuLocation().getValue();
                if (locationEvent != null && locationEvent.getBounds().left < screenWidth && locationEvent.getBounds().left > 0) {
                    if (locationEvent.getBounds().bottom > bottom) {
                        PageMenuViewModel.MenuLocationEvent showMenuLocationEvent = new PageMenuViewModel.MenuLocationEvent(locationEvent.getBounds());
                        Rect rect = new Rect(showMenuLocationEvent.getBounds());
                        // The menu is moved only when the target bottom is at least two margins
                        // from the top. For example, with margin 32 a bottom of 600 moves the
                        // menu's bottom to 632 and its background to width-32 by height-32; a
                        // bottom of 50 leaves it in place.
                        if (bottom < padding * 2) return;
                        rect.bottom = bottom + padding;
                        showMenuLocationEvent.setTmpBounds(rect);
                        pageMenuViewModel.getMenuLocation().postValue(showMenuLocationEvent);
                        pageMenuViewModel.updateMenuBg.postValue(new Rect(0, 0, rect.width() - padding, rect.height() - padding));
                    }
                }
            }
        } else {
            // Keyboard down: when a temporary position was set, the menu and its background return
            // to the stored bounds.
            PageMenuViewModel.MenuLocationEvent locationEvent = pageMenuViewModel.getMenuLocation().getValue();
            if (locationEvent != null && locationEvent.getTmpBounds() != null) {
                pageMenuViewModel.updateMenuBg.postValue(new Rect(0, 0, locationEvent.getBounds().width() - padding, locationEvent.getBounds().height() - padding));
                PageMenuViewModel.MenuLocationEvent showMenuLocationEvent = new PageMenuViewModel.MenuLocationEvent(locationEvent.getBounds());
                pageMenuViewModel.getMenuLocation().postValue(showMenuLocationEvent);
            }
        }
    }
    /**
     * Takes transient audio focus on the music stream so other playback pauses while the user
     * speaks. The recording panel, wave and 60-second countdown start only when focus is granted;
     * the countdown's start callback begins the actual recording.
     */
    @Override
    public void onVoiceInputStart() {//输入语音停止音乐播放
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusType) {
                // 开发者可以根据参数focusType来判断具体的音频焦点状态
            }
        };
        // The focus listener is kept in a field so that onVoiceInputEnd can release the same focus
        // request.
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                //Use the music stream
                AudioManager.STREAM_MUSIC,
                //请求短暂音频焦点。
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            binding.constraintRecord.setVisibility(View.VISIBLE);
            binding.ivVoiceWave.start();
            binding.tvCountTime.startCountdown(60);
        }
    }
    /**
     * 页面菜单
     */
    public final void togglePageMenu() {
        // Multi-selection is cleared before the pen menu toggles. The pen-mode flag is posted, so
        // its observer sees the change on a later main-thread pass.
        clearMultiSelect();
        // Menu 14 is the pen menu: a second call closes it, and pen mode follows the
        // result.
        if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_PEN_MENU) {
            pageMenuViewModel.closeMenu();
            viewModel.getIsPenMode().postValue(false);
        } else {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_PEN_MENU);
            viewModel.getIsPenMode().postValue(true);
        }
    }

    /**
     * Same sizing as onInputHeightChanged, but it uses inputHeight as is, with no guards, and also
     * sets the sheet's peek height to the full bar-plus-keyboard height.
     */
    public final void resizeEditBarForInput() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams();
        params.height = editBarHeight;
        binding.layoutMenuBottomContainer.constraintMenuBottom.setLayoutParams(params);

        int paddingHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

        ViewGroup.LayoutParams layoutParams = binding.layoutEdit.getLayoutParams();
        if (layoutParams.height - editBarHeight - paddingHeight != inputHeight) {
            layoutParams.height = inputHeight + editBarHeight + paddingHeight;

            binding.layoutEdit.setLayoutParams(layoutParams);
        }

        editBehavior.setPeekHeight(inputHeight + editBarHeight + paddingHeight);
    }

    // Applies the dark or light theme to the top and bottom menu views.
    public final void applyMenuTheme(Boolean isDarkTheme) {
        // The drill-change flag is posted and the paint board re-themed before the document check,
        // so both happen even with no document open.
        LiveDataBus.getInstance().with("bus_key_doc_change_drill", Boolean.class)
                .post(true);
        updatePaintboardTheme(isDarkTheme);
        EDDocument document = getCurrentDocument();

        if (document == null) {
            return;
        }
        try {
            //是否有顶部工具bar
            boolean hasPageTools = EditModeConst.isEditMode() && !document
                    .isCloudFileLocked();
            // The top page tools show only in edit mode and only when the cloud file is not
            // locked.
            viewModel.getPageToolsVisible()
                    .setValue(hasPageTools);

            binding.layoutMenuTopContainer.constraintBack.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
            binding.layoutMenuTopContainer.constraintMenu.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);

            binding.layoutMenuTopContainer.ivPageMgr.setImageResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.vector_menu_pages_dark : com.melnoro.mindmaster.R.drawable.vector_menu_pages);
            binding.layoutMenuTopContainer.ivPageBack.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.ivMenuPen.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.tvPageEditmode.setTextColor(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.ivMenuFunction.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.ivMenuExport.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.viewSelectMenu.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuTopContainer.viewSelectPen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuTopContainer.ivMenuFullscreen.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuTopContainer.ivMenuAddCover.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            // Undo and redo state comes from the active page's action manager; an absent manager
            // leaves the previous state in place.
            ActionManager actionManager = document.getDocAider().getActivePage().getActionManager();
            if (actionManager != null) {
                viewModel.getPageActionState()
                        .setValue(new BusEvent.ActionManagerState(actionManager.canUndo(), actionManager
                                .canRedo()));
            }


            // An exception from any step below is posted to the exception bus, and the views
            // styled before it keep their new look.
            binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setStrokeColor(Color.parseColor(isDarkTheme ? "#14FFFFFF" : "#1A000000"));
            binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setCardBackgroundColor(Color.parseColor(isDarkTheme ? "#CC202124" : "#EEFFFFFF"));


            binding.layoutMenuBottomContainer.scrollMenu.setBackgroundResource(isDarkTheme
                    ? com.melnoro.mindmaster.R.drawable.shape_text_style_bg_dark : com.melnoro.mindmaster.R.drawable.shape_text_style_bg);

            // The current selection is pushed to the view model, so observers of it can refresh
            // the bottom menu state.
            viewModel.getActiveShape().setValue(document.getDocAider().getActiveItem());

            binding.layoutMenuBottomContainer.ivMenuAddTextSize.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuSubTextSize.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuBottomContainer.ivAddTextSizeSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivSubTextSizeSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


            binding.layoutMenuBottomContainer.ivMenuTextColorFore.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color);
            binding.layoutMenuBottomContainer.ivMenuTextColorBg.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color);

            binding.layoutMenuBottomContainer.ivForeSmallScreen.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color);
            binding.layoutMenuBottomContainer.ivBackSmallScreen.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color);


            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


            binding.layoutMenuBottomContainer.ivInsertAttachmentSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivTopicStyleSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


            binding.layoutMenuBottomContainer.viewTextSubscriptBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewSubscriptBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewTextSuperscriptBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewSuperscriptBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewTextColorFore.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewForeBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewTextColorBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewBackBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewBoldBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewBoldBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewItalicBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewItalicBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewUnderlineBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewUnderlineBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewStrikethroughBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewStrikeBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewSelectInsertAttachment.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewSelectStyle.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewLine.setBackgroundColor(Color.parseColor(DarkConst.isDarkMode() ? "#19ffffff" : "#26000000"));
            binding.layoutMenuBottomContainer.viewLineSmallScreen.setBackgroundColor(Color.parseColor(DarkConst.isDarkMode() ? "#19ffffff" : "#26000000"));

            binding.layoutMenuBottomContainer.constraintRadio.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
            binding.layoutMenuBottomContainer.constraintTopic.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
            binding.layoutMenuBottomContainer.constraintSubtopic.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);

            // The voice-input icon gets the active tint only while the canvas has a selection;
            // otherwise it uses the grey disabled tint.
            int colorFilter = DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
            binding.layoutMenuBottomContainer.ivPageRadio.setColorFilter(AppConfig.getColor(edView.hasSelection() ?
                    DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000
                    : colorFilter));
            binding.layoutMenuBottomContainer.ivPageTopic.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivPageSubtopic.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuToggleStyle.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


        } catch (Exception e) {
            LiveDataBus.getInstance().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }
    }

    /**
     * The pen entry is shown only on tablets.
     */
    public final void updatePenVisibility() {
        binding.layoutMenuTopContainer.constraintPen.setVisibility(Device.getInstance()
                .isTablet() ? View.VISIBLE : View.GONE);
    }


    /**
     * Re-lays out both menu bars for the new edit mode. The ModeAI branch disables editing
     * controls, the memory branch may enter memory mode, and other modes refresh the selection
     * tools.
     */
    @Override
    public void onModeChanged(int mode) {
        try {
            EDDocument document = getCurrentDocument();
            if (document == null)
                return;
            // The canvas is recycled first, so edit state from the previous mode does not carry
            // over.
            if (edView != null) {
                edView.recycle();
            }
            // Back is hidden in traversal and memory modes, the menu and page manager in immersive
            // mode, and undo/redo in full-screen and traversal modes.
            binding.layoutMenuTopContainer.constraintBack.setVisibility(EditModeConst.isTraversalOrMemoryMode() ? View.GONE : View.VISIBLE);
            binding.layoutMenuTopContainer.constraintMenu.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);
            binding.layoutMenuTopContainer.linearUndoRedo.setVisibility(EditModeConst.isFullScreenOrTraversalMode() ? View.GONE : View.VISIBLE);
            binding.layoutMenuTopContainer.ivPageMgr.setVisibility(EditModeConst.isImmersiveMode() ? View.GONE : View.VISIBLE);


            // Full screen is offered only in read mode. Save appears only in edit and AI modes,
            // where the edit-mode label is hidden instead.
            binding.layoutMenuTopContainer.ivMenuFullscreen.setVisibility(mode == EditModeConst.ModeRead ? View.VISIBLE : View.GONE);
            binding.layoutMenuTopContainer.ivMenuSave.setVisibility(mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI ? View.VISIBLE : View.GONE);
            binding.layoutMenuTopContainer.tvPageEditmode.setVisibility(mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI ? View.GONE : View.VISIBLE);

            binding.layoutGeneratedText.llCloseGenerated.setVisibility(mode == EditModeConst.ModeAI ? View.VISIBLE : View.GONE);

            // The edit sheet is collapsed in edit and AI modes and hidden in all others.
            editBehavior.setState(mode == EditModeConst.ModeEdit || mode == EditModeConst.ModeAI ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HIDDEN);


            // Undo and redo state is re-published for the new mode, so the top bar's undo and redo
            // observer re-tints the buttons.
            ActionManager am = document.getDocAider().getActionManager();
            if (am != null) {
                viewModel.getPageActionState().setValue(new BusEvent.ActionManagerState(am.canUndo(), am.canRedo()));
            }
            // In AI mode the top tools and the attachment and style buttons are disabled; the
            // branch below also disables the insert tools.
            binding.layoutMenuTopContainer.constraintPen.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuOutline.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuSave.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuFunction.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivMenuExport.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivPageUndo.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuTopContainer.ivPageRedo.setEnabled(mode != EditModeConst.ModeAI);

            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.setEnabled(mode != EditModeConst.ModeAI);
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.setEnabled(mode != EditModeConst.ModeAI);

            if (mode == EditModeConst.ModeAI) {
                binding.layoutMenuBottomContainer.ivMenuConnect.setEnabled(false);
                binding.layoutMenuBottomContainer.ivMenuBoundary.setEnabled(false);
                binding.layoutMenuBottomContainer.ivMenuSummary.setEnabled(false);
                binding.layoutMenuBottomContainer.ivMenuCallout.setEnabled(false);
                binding.layoutMenuBottomContainer.ivPageRadio.setEnabled(false);
                binding.layoutMenuBottomContainer.ivPageTopic.setEnabled(false);
                binding.layoutMenuBottomContainer.ivPageSubtopic.setEnabled(false);
            } else if (mode == EditModeConst.ModeMemory) {
                // Memory mode is entered here only when MindMode is 0, and that entrance is
                // recorded for statistics.
                if (EditModeConst.MindMode == 0) {
                    memoryModeViewHolder.enterMemoryMode();
                    CoverManager.getInstance().memoryEntrance = "平板-新版首页顶部挖空";
                    BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "平板-新版首页顶部挖空");
                }
            } else {
                // Outside AI and memory modes the select tool refreshes and onItemSelected
                // re-evaluates the bottom buttons for the current item.
                document.getDocAider().updateSelectToolState();
                onItemSelected(document.getDocAider().getActiveItem());
            }
            // Listeners are bound again because the mode change may have replaced them.
            initPageAndBubbleListeners();
        } catch (Exception e) {
            LiveDataBus.getInstance().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }
    }


    /**
     * When an edit session ends, the voice button gets the active tint only if the canvas is still
     * text editing, and otherwise returns to grey.
     */
    @Override
    public void onEditSessionEnd() {
        int normal = DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
        binding.layoutMenuBottomContainer.ivPageRadio.setColorFilter(AppConfig.getColor(edView.isTextEditing() ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal));
    }


    /**
     * A second press while the shape-color menu is current closes it and hides the keyboard;
     * otherwise the shape-color menu opens for the text's foreground color.
     */
    public final void toggleTextColor() {
        if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_SHAPE_COLOR) {
            pageMenuViewModel.closeMenu();
            hideKeyboard();
        } else {
            BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "文本颜色");
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE);
        }
    }

    /**
     * Starts editing a shape through the shape edit controller. It needs edit mode and a
     * controller, and returns silently without them.
     */
    @Override
    public void onStartEditItem(EditItem item) {
        if (!EditModeConst.isEditMode())
            return;
        if (edView.getEDShapeEditController() == null)
            return;
        // The search sheet and menu are closed and the edit view is recycled before the new item
        // is handed to the controller, so no earlier edit or menu state carries over.
        viewModel.dismissSheet();
        pageMenuViewModel.closeMenu();
        edView.recycle();
        edView.getEDShapeEditController().setEditItem(item);
        // onEditShown scrolls the edited item into view before focus moves, so the IME opens on a
        // visible field.
        onEditShown();
        edShapeEditView.requestFocus();
        if (edView.isTextEditing()) {
            onEditActivated();
        }
        // Re-applies the handwriting layer state, so handwriting mode reopens for the new item.
        onGlobalWritingChanged(isGlobalWriting);
    }

    /**
     * Each step hides the previous highlight, shows the next one, and places it over the real
     * control. The controls are, in order, the more-functions button, insert attachment, topic
     * style and insert topic.
     */
    public final void showIntroStep(int step) {
        if (step == 1) {
            binding.layoutGuide.constraintGuideStartUp.setVisibility(View.VISIBLE);
            binding.layoutGuide.constraintGuideStartUp.setOnClickListener(this);

            binding.layoutGuide.ivGuideTopMenu.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideTopMenuArrow.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideTopMenuContent.setVisibility(View.VISIBLE);
            binding.layoutGuide.ivGuideTopMenuContent.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_guide_top_menu_content_global : com.melnoro.mindmaster.R.drawable.vector_guide_top_menu_content);

            binding.layoutGuide.ivGuideInsertAttachment.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachmentArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertAttachmentContent.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyle.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyleArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideStyleContent.setVisibility(View.GONE);
            binding.layoutGuide.constraintGuideInsertTopic.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertTopicArrow.setVisibility(View.GONE);
            binding.layoutGuide.ivGuideInsertTopicContent.setVisibility(View.GONE);

            // The control's drawing rect is moved into layoutShowRoot coordinates, which requires
            // the control to be laid out inside that root; for this reason showIntroGuideIfNeeded
            // posts the first step.
            Rect rect = new Rect();
            binding.layoutMenuTopContainer.ivMenuFunction.getDrawingRect(rect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuTopContainer.ivMenuFunction, rect);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideTopMenu.getLayoutParams();
            params.leftMargin = (int) (rect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));
            params.topMargin = (int) (rect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));

            // Margins are written into the existing layout params object, and introStep is then
            // set to the step that the next overlay tap shows.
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
            params.leftMargin = (int) (rect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12));
            params.topMargin = (int) (rect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_5));

            // -1 makes the next tap run the closing step.
            introStep = -1;

        } else if (step == -1) {
            // The closing step hides the overlay, clears the canvas selection box and stores
            // is_show_intro_edit = 1, so showIntroGuideIfNeeded does not show the guide again.
            binding.layoutGuide.constraintGuideStartUp.setVisibility(View.GONE);
            this.edView.clearSelectionBox();
            SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "is_show_intro_edit", 1);
        }
    }

    /**
     * The argument is not read. Both top highlights are hidden as well.
     */
    public final void updateMenuInsets(int keyboardHeight) {
        binding.layoutMenuTopContainer.viewSelectPen.setVisibility(View.GONE);
        binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.GONE);

        // The larger of screen height and navigation-bar height is used. For example, 2000 and 100
        // give 2000, so the menu rect becomes (2500, 2500, 2500, 2500).
        int navBarHeight = DeviceInfoUtils.getNavigationBarHeight(requireContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        int realHeight = Math.max(screenHeight, navBarHeight);

        // Pushes the menu margins far outside the visible area
        Rect win = new Rect(realHeight + 500, realHeight + 500, realHeight + 500, realHeight + 500);
        // Only in the default mind mode does the root take focus afterwards.
        pageMenuViewModel.setMenuLocation(win);
        if (EditModeConst.isMindModeDefault()) {
            binding.getRoot().requestFocus();
        }
    }

    /**
     * effectRect starts empty; the visible-rect and IME observers fill it in later, and
     * onEditShown falls back to the full screen while its height is 0 or less.
     */
    public final void initEffectRect() {
        effectRect = new Rect();
        registerKeyboardReceivers(this.requireContext());
    }
    /**
     * Re-tints and enables the bottom insert tools and the top pen button for the selected item,
     * which may be null. Tints follow what the item allows, while enabling also requires edit
     * mode.
     */
    @Override
    public void onItemSelected(EDItem item) {

        final boolean isItemExist = item != null;
        // When the item's parent has a special (fishbone) layout, callout, boundary and summary
        // are all turned off.
        final boolean isCloudAndRoot = isItemExist && item.getParent() != null && item.getParent().asItem() != null && item.getParent().asItem().isSpecialLayout();
        // Callouts need a group item, boundaries need an editable line style or a multi-selection
        // that passes the boundary check, and summaries need an editable fill or a multi-selection
        // that passes the other check.
        final boolean canCallout = isItemExist && !isCloudAndRoot && item.isGroupItem();
        final boolean canBoundary = isItemExist && !isCloudAndRoot && (item.canEditLineStyle() || (item.asMultiSel() != null && item.asMultiSel().checkBoundaries(true)));
        final boolean canSummary = isItemExist && !isCloudAndRoot && (item.canEditFill() || (item.asMultiSel() != null && item.asMultiSel().checkBoundaries(false)));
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

        // The style button stays enabled with no selection. For an image, or outside edit mode, it
        // is disabled, and an open style menu closes.
        final boolean isMenuStyleEnabled = item == null || (EditModeConst.isEditMode() && !item.isImage());
        binding.layoutMenuBottomContainer.ivMenuTopicStyle.setEnabled(isMenuStyleEnabled);
        int mark = AppConfig.getColor(isMenuStyleEnabled ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        binding.layoutMenuBottomContainer.ivMenuTopicStyle.setColorFilter(mark);
        if (!isMenuStyleEnabled && pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_STYLE) {
            pageMenuViewModel.closeMenu();
        }

        // The pen is disabled only for a multi-selection.
        final boolean isPenEnabled = item == null || item.asMultiSel() == null;
        int pen = AppConfig.getColor(isPenEnabled ? DarkConst.isDarkMode() ?  R.color.fill_color_ffffff : R.color.fill_color_000000 : normal);
        binding.layoutMenuTopContainer.ivMenuPen.setColorFilter(pen);
        binding.layoutMenuTopContainer.constraintPen.setEnabled(isPenEnabled);


    }

    /**
     * Creates the canvas render view and the shape edit view and links them through an edit
     * controller. It runs inside setupViews, after the root view field is set.
     */
    public final void initEditView() {
        EDDocument editingDocument=getCurrentDocument();
        if(editingDocument==null){
            showError(getString(R.string.tip_open_file_fail));
            requireActivity().finish();
        }
        // The render view goes in at index 0, so the edit view added afterwards draws on top of
        // it.
        edView = EDDocument.createRenderViewForEngine(getContext(), 0);
        renderEngineType = renderEngineType % 2;
        ScrollFrameLayout scrollFrameLayout = this.view.findViewById(com.melnoro.mindmaster.R.id.frame_show);
        scrollFrameLayout.addView(edView.getView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        edShapeEditView = new EDShapeEditView(getContext());
        edShapeEditView.setOnPreImeKeyEventListener(this);
        scrollFrameLayout.addView(edShapeEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        EDShapeEditControllerImpl editController = new EDShapeEditControllerImpl(edView, edShapeEditView);
        // Pre-setting mode is turned off only in the global package when the app language is
        // Japanese, and on in every other case.
        if (Device.getInstance().isGlobalPackage() && AppConfig.getInstance().getLanguageCode().equals(AreaType.JP.getStr())) {
            EDShapeEditControllerImpl.setPreSettingMode(false);
        } else {
            EDShapeEditControllerImpl.setPreSettingMode(true);
        }
        // 基本设置
        edView.setContentBounds(0, 0, screenWidth, screenHeight);
        // 设置编辑管理器
        edView.setEDShapeEditController(editController);
        // The edit view stays hidden until an edit begins.
        edShapeEditView.setVisibility(View.GONE);
    }

    /**
     * Starts an edit at the tapped point. It returns false only outside edit mode or with no
     * document, and otherwise true, even if no edit begins.
     */
    @Override
    public boolean startEditAtPoint(PointF actionPoint) {
        // 开启编辑
        EDDocument currentDocument=getCurrentDocument();
        // The search sheet and menus close and the canvas is recycled before any edit path runs.
        if (!EditModeConst.isEditMode() || currentDocument == null)
            return false;
        viewModel.dismissSheet();
        pageMenuViewModel.closeMenu();
        edView.recycle();
        // Without a shape edit controller, text is edited through the SVG text path; with one, the
        // edit goes through onStartEditItem with the tap point, posted to the main thread.
        if (edView.getEDShapeEditController() == null) {
            // The SVG text editor reads the media directory from this static field, so it must be
            // set before beginTextEdit.
            TextShowWithSvg.eMedia = currentDocument.getMediaPath();
            // 开始文本编辑
            boolean isTextEdit = edView.isTextEditing();
            // isTextEdit records whether an edit was already open before this call, which decides
            // between the two branches below.
            TextShowWithSvg.beginTextEdit(edView, currentDocument.getDocAider().getActiveItem(), getBackgroundColorHex());
            if (edView.isTextEditing()) {
                onEditActivated();
            }
            // An edit that was already open only needs to be scrolled into view, while a new edit
            // needs the keyboard forced open.
            if (isTextEdit) {
                if (edView.isTextEditing()) {
                    onEditShown();
                }
            } else {
                // During an IME switch the keyboard is not forced, and the edit is simply scrolled
                // into view.
                if (!InputMethodSwitchBroadcast.isSwitching(edView.getContext())) {
                    edView.getView().requestFocus();
                    // 手动显示输入法
                    InputMethodManager inputManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(edView.getView(), InputMethodManager.SHOW_FORCED);
                    }
                } else {
                    if (edView.isTextEditing()) {
                        onEditShown();
                    }
                }
            }
        } else {
            // 直接开始编辑Item
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!edView.isTextEditing()) {
                        edView.getView().requestFocus();
                    }
                    // The tap point travels with the item so the controller can place the caret
                    // there.
                    onStartEditItem(new EditItem(currentDocument.getDocAider().getActiveItem(), actionPoint));
                    if (edView.isTextEditing()) {
                        onEditActivated();
                    }
                }
            });
        }
        // Handwriting is re-applied right away, while the controller path above still runs later
        // on the main thread.
        onGlobalWritingChanged(isGlobalWriting);
        return true;
    }

    // 显示编辑时，将编辑对象滚动到可见区域
    @Override
    public void onEditShown() {
        // Scrolls the canvas so the edited item is visible above the keyboard. The controller path
        // animates the edit bounds toward the middle of the input region, and the SVG path snaps
        // the item inside the area above the bottom menu.
        if (edView.getEDShapeEditController() != null) {
            if (edView.getEDShapeEditController().getEditBounds() == null) {
                return;
            }
            // With no measured visible area yet, the full screen is assumed.
            if (effectRect.height() <= 0) {
                effectRect.set(0, 0, screenWidth, screenHeight);
            }
            // The input region runs from 50dp below the top down to the visible bottom, inset by
            // 5px on every side.
            Rect inputRegion = new Rect(0, DensityUtil.dp2px(requireContext(), 50f), screenWidth, effectRect.bottom);
            inputRegion.inset(5, 5);
            // 处理内容编辑框位置
            RectF boundsScreen = edView.toViewRect(edView.getEDShapeEditController().getEditBounds());
            // Worked case: with a 1080-wide screen, effectRect.bottom 1200 and 50dp = 150px, the
            // region is 155 to 1195, centred at (540, 675). Edit bounds with bottom 900 and centre
            // x 700 give moveY 225 and moveX 160.
            int moveY = (int) (boundsScreen.bottom - inputRegion.centerY());
            int moveX = (int) (boundsScreen.centerX() - inputRegion.centerX());

            if (moveX != 0 || moveY != 0) {
                // A 200 ms decelerating animation moves the scroll from its starting values by the
                // full offsets; it is started on the main thread.
                final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(200L);
                final float oldLeft = edView.getMScrollX();
                final float oldTop = edView.getMScrollY();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float p = (Float) (valueAnimator.getAnimatedValue());
                        int newTop = (int) (oldTop + p * moveY);
                        int newLeft = (int) (oldLeft + p * moveX);
                        ((EDCanvasView) edView).scrollToPosition(newLeft, newTop);
                    }
                });
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                });
            }
            return;
        }
        // The SVG path skips images and sector layouts, and items that are not shapes.
        EDDocument currentDocument=getCurrentDocument();
        if (currentDocument == null) {
            return;
        }
        //获取当前编辑item
        EDItem item = currentDocument.getDocAider().getActiveItem();
        if (item == null) {
            return;
        }
        if (item.getType() != ID_Schema4.ID4_Image && item.getPage() != null && item.getPage().getLayout3() != LayoutMode.OLyt_Sector) {
            if (item.asShape() == null) {
                return;
            }
            // dx and dy are the shifts that bring the item on screen; the scroll moves by their
            // negatives.
            float dx = 0, dy = 0;
            //获取当前item中心点,同时依据scrollx和Y,记录该点相对屏幕位置
            PointF center = item.getCenterPointRef().toPointF();
            RectF rect;
            // The visible area excludes the bottom menu and the status bar, plus the keyboard when
            // the keyboard is taller than the menu.
            if (inputHeight > binding.layoutMenuBottomContainer.constraintMenuBottom.getHeight()) {
                rect = new RectF(0, 0, screenWidth, screenHeight - inputHeight - binding.layoutMenuBottomContainer.constraintMenuBottom.getHeight() - statusBarHeight);
            } else {
                rect = new RectF(0, 0, screenWidth, screenHeight - binding.layoutMenuBottomContainer.constraintMenuBottom.getHeight() - statusBarHeight);
            }

            // The item centre is converted from document to screen coordinates: scaled by zoom,
            // minus the scroll.
            center.x = (center.x *= edView.getZoom()) - edView.getMScrollX();
            center.y = (center.y *= edView.getZoom()) - edView.getMScrollY();
            float rawWidth = item.getRawWidth() * this.edView.getZoom();
            float rawHeight = item.getHeight2() * this.edView.getZoom();
            // Horizontally, an item that does not fit is centred. For example, a 1000-wide area
            // with centre x 1100 and width 200 gives dx = 500 - 1100 = -600, so scroll x grows by
            // 600.
            boolean containsView = rect.left < center.x - rawWidth / 2 && rect.right > center.x + rawWidth / 2;
            if (containsView) {
                dx = 0;
            } else if (rect.left >= center.x - rawWidth / 2) {//放置不完整,滚动屏幕以显示完整
                dx = (rect.width() / 2 - center.x);
            } else if (rect.right <= center.x + rawWidth / 2) {
                dx = (rect.width() / 2 - center.x);
            }
            // Vertically the margin is the item's full height, and the shift brings that edge to
            // the area edge. For example, with bottom 800, centre y 750 and height 100, dy = 800 -
            // 850 = -50, so scroll y grows by 50.
            containsView = rect.top < center.y - rawHeight && rect.bottom > center.y + rawHeight;
            if (containsView) {
                dy = 0;
            } else if (rect.top >= center.y - rawHeight) {//放置不完整,滚动屏幕以显示完整
                dy = rect.top - (center.y - rawHeight);
            } else if (rect.bottom <= center.y + rawHeight) {
                dy = rect.bottom - (center.y + rawHeight);
            }
            // The scroll changes only when one of the shifts is non-zero.
            if (dx != 0 || dy != 0) {
                edView.scrollTo((int) (edView.getMScrollX() - dx), (int) (edView.getMScrollY() - dy));
            }
            if (item.getType() == ID_Schema4.ID4_Floating && item.getText().getTextBlock().getPlainText().equals(item.getTypeName())) {
                new CountDownTimer(200L, 100) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        }
    }

    // 根据编辑状态切换底部菜单
    @Override
    public void onEditHidden() {
        // Picks the bottom menu layout. Wide screens always keep the scroll menu and switch
        // between the text-style and function groups; narrow screens swap the whole scroll menu
        // for the small text-style card while text editing.
        if (!isNarrowScreen()) {
            binding.layoutMenuBottomContainer.scrollMenu.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setVisibility(View.GONE);
            if (edView.isTextEditing()) {
                // 文字编辑模式下菜单
                binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.VISIBLE);
                binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.GONE);
            } else {
                // 普通菜单
                binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.VISIBLE);
            }
        } else {
            if (edView.isTextEditing()) {
                // 文字编辑模式下菜单
                binding.layoutMenuBottomContainer.scrollMenu.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setVisibility(View.VISIBLE);
            } else {
                // 普通菜单
                binding.layoutMenuBottomContainer.scrollMenu.setVisibility(View.VISIBLE);
                binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.VISIBLE);
            }
        }

        // Called for its side effect of recomputing editBarHeight, which the resize below reads.
        getMenuOffsetTop();
        resizeEditBarForInput();
    }

    /**
     * The sheet cannot be dragged by the user and starts collapsed; other code moves it between
     * hidden, collapsed and expanded.
     */
    public final void setupEditBehavior() {
        editBehavior = BottomSheetBehavior.from(binding.layoutEdit);
        editBehavior.setDraggable(false);
        editBehavior.setHideable(true);
        editBehavior.setSkipCollapsed(true);
        editBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    /**
     * Built once. A transparent background is set, the popup takes touches, and touches outside it
     * do not dismiss it.
     */
    public final void initKeyboardTipPopup() {
        if(popup_keyboardOpTip!=null)
            return;
        popup_keyboardOpTip = new PopupWindow();
        popup_keyboardOpTip.setTouchable(true);
        popup_keyboardOpTip.setOutsideTouchable(false);
        popup_keyboardOpTip.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none));
    }

    /**
     * Ends any open edit. With a controller, the styled text is applied, focus returns to the edit
     * view and the page listener gets edit-finished then edit-start; without one, the SVG content
     * is saved.
     */
    @Override
    public void finishEditing() {
        if (edView.getEDShapeEditController() != null) {
            if (edView.getEDShapeEditController().isEditing()) {
                edView.getEDShapeEditController().applyStyledText(false, null);
                edShapeEditView.requestFocus();
                pageListener.onEditFinished();
                pageListener.onEditStart();
            }
        } else if (edView.isTextEditing()) {
            TextShowWithSvg.saveEditContent(edView);
        }
        // The handwriting layer closes and the menu swaps back to the non-editing layout before
        // the deferred exit.
        onGlobalWritingChanged(false);
        onEditHidden();
        // The edit exit is deferred 50 ms, so it runs after the menu switch above.
        runOnMainThreadDelayed(this::onEditExit, 50);
    }

    /**
     * The panel's top padding equals the status bar height, so its buttons sit below the status
     * bar. The panel starts hidden.
     */
    public final void setupPaintboard() {
        binding.layoutPaintboard.constraintPaintboard.setPadding(0, DeviceInfoUtils.getStatusBarHeight(getContext()), 0, 0);
        binding.layoutPaintboard.constraintPaintboard.setVisibility(View.GONE);
        binding.layoutMenuTopContainer.ivMenuPaintboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MindFragment.this.clearMultiSelect();
                setPaintboardMode(0);
                setPaintboardMode(1);
                BoardEventHelper.getInstance().onEvent("画布编辑页顶部", "头脑风暴");
            }
        });
        binding.layoutPaintboard.constraintBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brush and eraser buttons each toggle between their own tool and no tool.
                setPaintboardMode(PaintboardRenderer.getInstance().isPenMode() ? 3 : 1);
            }
        });
        binding.layoutPaintboard.constraintEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPaintboardMode(PaintboardRenderer.getInstance().isEraserMode() ? 3 : 2);
            }
        });
        binding.layoutPaintboard.ivMenuExitPaintboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPaintboardMode(-1);
            }
        });
    }

    // 样式面板展开状态：0 为收起，3 为展开
    public void setupStyleToggles() {
        // The large toggle animates only the large panel and snaps the small-screen panels; the
        // small toggle does the reverse, so only the visible panel animates.
        binding.layoutMenuBottomContainer.ivMenuToggleStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuToggleState == 0) {
                    binding.layoutMenuBottomContainer.expandableStyle.expand(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.expand(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.expand(false);
                } else if (menuToggleState == 3) {
                    binding.layoutMenuBottomContainer.expandableStyle.collapse(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.collapse(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.collapse(false);
                }
            }
        });
        // Both listeners write menuToggleState and swap both toggle icons, so either button sees
        // the latest state.
        binding.layoutMenuBottomContainer.expandableStyle.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                menuToggleState = state;
                if (state == 0) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                } else if (state == 3) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                }
                // Side padding follows the animation fraction, from 0 when collapsed to 12px when
                // fully expanded.
                float padding = expansionFraction * 12;
                binding.layoutMenuBottomContainer.constraintMenu.setPadding((int) padding, 0, (int) padding, 0);
            }
        });
        binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuToggleState == 0) {
                    binding.layoutMenuBottomContainer.expandableStyle.expand(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.expand(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.expand(true);
                } else if (menuToggleState == 3) {
                    binding.layoutMenuBottomContainer.expandableStyle.collapse(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.collapse(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.collapse(true);
                }
            }
        });
        binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                menuToggleState = state;
                if (state == 0) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                } else if (state == 3) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                }
                // The card radius shrinks from 20dp when collapsed to 12dp when expanded, and the
                // padding grows to 14px sideways and 2px vertically.
                float radius = 20 - 8 * expansionFraction;
                binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setRadius(DensityUtil.dp2px(requireContext(), radius));
                binding.layoutMenuBottomContainer.constraintTextStyleSmallScreen.setPadding((int) (14 * expansionFraction), (int) (2 * expansionFraction), (int) (14 * expansionFraction), (int) (2 * expansionFraction));
            }
        });
        // The saved state is applied without animation. The horizontal small panel has no
        // listener, so only the other two panels update the state.
        binding.layoutMenuBottomContainer.expandableStyle.setExpanded(menuToggleState == 3, false);
        binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.setExpanded(menuToggleState == 3, false);
        binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.setExpanded(menuToggleState == 3, false);
    }

    /**
     * Writes editBarHeight as well as returning it, and callers such as onEditHidden and
     * onEditExit rely on that write. Only a narrow screen in text editing gets the taller 84-unit
     * bar; every other case gets 40.
     */
    @Override
    public int getMenuOffsetTop() {
        if (isNarrowScreen()) {
            if (edView.isTextEditing()) {
                // 文字编辑模式下菜单
                editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_84);
            } else {
                editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
            }
        } else {
            editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
        }
        return editBarHeight;
    }

    /**
     * Order matters here: view and rootView are set before initEditView looks up its container,
     * and the edit sheet behaviour exists before anything sets its state.
     */
    public final void setupViews() {
        view = binding.getRoot();
        rootView = binding.getRoot();

        // Builds edView, which every line below that touches the canvas needs.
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

        // Must come before onItemSelected and onEditHidden, which may resize the sheet.
        setupEditBehavior();

        updatePenVisibility();

        // the listeners need the views BaseMindFragment.initViews looks up (ivPageRadio)
        initViews();
        // Listener binding must follow initViews, as the existing note above it states.
        initPageAndBubbleListeners();

        // The argument is not read; the page menu starts off-screen.
        updateMenuInsets(-1);

        // With no selection, the insert tools start disabled and grey.
        onItemSelected(null);

        initKeyboardTipPopup();

        // AI access is allowed by a subscription or a positive dot count while the limit is
        // active, and by a positive dot count alone otherwise. For example, with the limit active,
        // no subscription and 0 dots, access is false.
        int dotCount = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || dotCount > 0) : dotCount > 0;
        edView.getView().requestFocus();
        // The canvas takes focus, and its focus changes are routed to a handler that does nothing.
        edView.getView().setOnFocusChangeListener((v, hasFocus) -> MindFragment.ignoreFocusChange(v, hasFocus));
        // Drags onto the canvas go through the drag controller, which is given the canvas and a
        // storage-permission check.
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

        // Countdown callbacks drive recording: onStart begins recording and adds each recognized
        // text path to the presenter, onAlmostEnd stops recording, and onFinish tears down the
        // voice UI.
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
                viewModel.audioRecognizePresenter.addPath(text);
            }
        });
        // The final onEditHidden picks the bottom menu layout after all views are wired.
        initTtsMenu();
        initTraversalMenu();
        setupPaintboard();
        setupStyleToggles();
        onEditHidden();
    }

    /**
     * 16 while Shift is held, otherwise 0.
     */
    @Override
    public int getMenuOffsetTop2() {
        return isShiftKeyOn ? 16 : 0;
    }

    /**
     * Same toggle scheme as bold: the small-screen italic button toggles its own highlight, any
     * other source the large one, and a null view only applies the style.
     */
    public final void toggleItalic(View targetView) {
        TextShowWithSvg.applyItalic(edView);
        if (targetView == null) {
            return;
        }

        View normalBg = binding.layoutMenuBottomContainer.viewItalicBg;
        View smallBg = binding.layoutMenuBottomContainer.viewItalicBgSmallScreen;
        View bg = targetView.getId() == binding.layoutMenuBottomContainer.ivItalicSmallScreen.getId() ? smallBg : normalBg;
        boolean selected = bg.getVisibility() == View.VISIBLE;
        bg.setVisibility(selected ? View.GONE : View.VISIBLE);
        binding.layoutMenuBottomContainer.ivMenuItalic.setColorFilter(AppConfig.getColor(
                selected ? R.color.fill_color_000000 : R.color.fill_color_default));
    }


    /**
     * Shrinks the edit sheet back to just the bar and expands it. Special images return early and
     * keep the current layout.
     */
    @Override
    public void onEditExit() {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null && doc.getDocAider().getActiveItem() != null &&
                doc.getDocAider().getActiveItem().isSpecialImage()) {
            return;
        }

        // Recomputes editBarHeight for the current width and editing state; the value is read back
        // from the field below.
        int menu_heght = getMenuOffsetTop();

        int offset_height = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

        // 调节文字编辑实例
        ViewGroup.LayoutParams params_layoutEdit = binding.layoutEdit.getLayoutParams();
        params_layoutEdit.height = editBarHeight + offset_height;
        binding.layoutEdit.setLayoutParams(params_layoutEdit);

        // 调节底部菜单条实例
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams();
        params.height = editBarHeight;
        binding.layoutMenuBottomContainer.constraintMenuBottom.setLayoutParams(params);

        // Clearing inputMethodShow makes a later zero keyboard height take the plain branch of the
        // IME observer, not the editing-exit branch.
        inputMethodShow = false;

        // Posting 0 runs the IME height observer, which updates effectRect and the page menu
        // position.
        viewModel.getInputMethodHeight().postValue(0);

        editBehavior.setState(EditModeConst.isReadViewMode() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Safe to call repeatedly. Audio focus is released only while the record panel is visible,
     * which onVoiceInputStart shows only after focus was granted.
     */
    @Override
    public void onVoiceInputEnd() {
        if (binding.constraintRecord.getVisibility() == View.VISIBLE) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        binding.constraintRecord.setVisibility(View.GONE);
        binding.ivVoiceWave.stop();
        binding.tvCountTime.stopCountdown();
    }


    /**
     * Pre-IME keys from the edit view take the same path as other key events, so shortcuts work
     * while text is being edited.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        LogUtils.logInfo("Keyboard", "MindFragment onKeyEvent (编辑框输入法预处理事件回调)");
        return dispatchKeyEvent(event);
    }

    /**
     * The voice button gets the active tint only while the canvas is text editing; otherwise it
     * shows the grey tint for the current theme.
     */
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

    /**
     * Adds press-and-hold voice input to the voice button on top of the base listeners.
     */
    @Override
    public void initPageAndBubbleListeners() {
        super.initPageAndBubbleListeners();

        binding.layoutMenuBottomContainer.ivPageRadio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // During text editing every touch on the button is consumed and ignored.
                if (edView.isTextEditing()) {
                    return true;
                }

                int action = event.getAction();
                action &= MotionEvent.ACTION_MASK;
                // Permission is requested only on ACTION_DOWN and cached once granted. A denied
                // check consumes the rest of the gesture.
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
                        // Feature 27 is checked for a subscription first; when the upgrade prompt
                        // appears instead, recording does not start.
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

                    // Lifting or cancelling ends the voice UI and stops the recorder.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onVoiceInputEnd();
                        AudioRecorder.getInstance().stopRecording();
                        break;

                    default:
                        break;

                }


                // Every touch is consumed, so the button's click listener never fires.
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
        // Starts true so that the exception path, which returns from the catch, is the only way to
        // skip the handlers.
        boolean result = true;
        try {

            // While the note menu is open, keys are left to it.
            if (pageMenuViewModel.isSuperNoteMenu()) {
                return false;
            }

            EDViewUtils.isPhysicalKeyboardEvent(event);
            // Each event first clears the canvas selection.
            edView.clearSelection();

            // handleKeyDown acts only on ACTION_DOWN and handleKeyUp only on ACTION_UP, so at most
            // one contributes to each event.
            result = handleKeyDown(event);
            result |= handleKeyUp(event);
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).emit(e);
            e.printStackTrace();
            // On an exception the event is re-dispatched to the root layout, so the key still
            // reaches normal view handling.
            return binding.layoutShowRoot.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Publishes the active item, which may be null, to the view model, then notifies the page
     * listener that editing started.
     */
    @Override
    public void onEditableChanged(boolean isEdit) {
        EDDocument doc = getCurrentDocument();
        if (doc == null) {
            return;
        }
        EDItem item = doc.getDocAider().getActiveItem();
        viewModel.getActiveShape().postValue(item);
        if (item == null) {
            // With no active item, an open menu closes unless it is the input toggle-level menu;
            // with no menu event, nothing closes.
            if (pageMenuViewModel.getMenuIndex().getValue() != null
                    && pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() != PageMenuViewModel.INDEX_INPUT_Toggle_Level) {
                pageMenuViewModel.closeMenu();
            }
        }

        pageListener.onEditStart();
    }

    /**
     * After the base insert, both flags are posted: the create count feeds the more-element guide
     * and the add count feeds the add-topic guide.
     */
    @Override
    public void insertTopic() {
        super.insertTopic();
        showOtherViewModel.getCreateTopic().postValue(true);
        showOtherViewModel.getAddTopic().postValue(true);
    }

    /**
     * Converts the item's centre from document to view coordinates by scaling with the zoom and
     * subtracting the scroll.
     */
    public final void adjustItemToView(EDItem item) {
        PointF itemCentralPoint = item.getCenterPointRef().toPointF();
        RectF viewScopeF = new RectF(0, 0, edView.getWidth(), binding.layoutShowRoot.getHeight());
        itemCentralPoint.x *= edView.getZoom();
        itemCentralPoint.y *= edView.getZoom();

        itemCentralPoint.x -= edView.getMScrollX();
        itemCentralPoint.y -= edView.getMScrollY();

        item.getRawWidth();
        edView.getZoom();
        item.getHeight2();
        edView.getZoom();
    }

    /**
     * These bus observers follow the view lifecycle, so they stop when the view is destroyed.
     */
    @Override
    public void initData() {
        super.initData();

        LiveDataBus.get().with("bus_key_insert_graffiti", Boolean.class).observe(getViewLifecycleOwner(), bool -> {
            handleSpecialItem(bool);
        });

        LiveDataBus.get().with("bus_key_doc_page_size_change", Boolean.class).observe(getViewLifecycleOwner(), bool -> {
            handlePageMgrChanged(bool);
        });

        LiveDataBus.get().with("bus_key_flutter_back", String.class).observe(getViewLifecycleOwner(), data -> {
            handleSearchText(data);
        });
        // A layout change re-runs onItemSelected for the active item on the main thread, since the
        // item's allowed actions may have changed.
        LiveDataBus.get().with("bus_key_layout_change", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EDDocument doc = DocManager.getActiveDocument();
                        if (doc != null && doc.getDocAider() != null) {
                            EDItem item = doc.getDocAider().getActiveItem();
                            onItemSelected(item);
                        }
                    }
                });
            }
        });
    }

    /**
     * After the base insert, both flags are posted: the create count feeds the more-element guide
     * and the sub-topic count feeds the add-subtopic guide.
     */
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
        // Nothing happens while a mind-map layout pass is running or when nothing is selected.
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
        // The selection is cleared before the subtopic is added. openEditItem runs only after
        // the add completes, but the flags below are posted right away.
        edView.clearSelection();
        document.getDocAider().runOnIoThread()
                .subscribe(() -> openEditItem(document));

        // Both guide counters advance even though the subtopic is added later.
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
        if (!edView.isTextEditing()) {
            // D 键切换分支钻取
            if (event.getKeyCode() == KeyEvent.KEYCODE_D) {
                popup_keyboardOpTip.dismiss();
                // D is consumed even when no shape is active. The shape is selected first, so the
                // drill and refresh act on it.
                EDMMShape shape = edDocument.getDocAider().getActiveShape();
                if (shape != null) {
                    edDocument.getDocAider().selectItem(shape);
                    // A toggler shape is drilled out of; any other shape is drilled into.
                    if (shape.isToggler()) {
                        EDToggleDrill.drillOutShape(shape);
                    } else {
                        EDToggleDrill.drillIntoBranch(shape, true);
                    }
                    edDocument.getDocAider().refreshView();
                }
                return true;
            }

            // T 键进入遍历模式
            if (event.getKeyCode() == KeyEvent.KEYCODE_T) {
                if (!edView.isTextEditing()) {
                    popup_keyboardOpTip.dismiss();
                    startTraversal(1);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Registers every view-model observer after the base listeners. Most handlers return early
     * when the view is paused or the outline (mind file mode 1) is shown.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // A post schedules a note refresh 200 ms later; the posted value is ignored.
        superNoteViewModel.getShowNotePageMenuLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            scheduleNoteRefresh(aBoolean);
        });

        // A menu background color change re-themes using the global dark flag, not the color
        // value.
        viewModel.currentMenuBackgroundColor.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                applyMenuTheme(DarkConst.isDarkMode());
            }
        });

        // Highlights the bottom button of the menu that opened, and sizes the canvas content area
        // so the open panel does not cover it.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuEvent) {
                LogUtils.logInfo("OnViewTap", "getMenuIndex menuEvent=" + menuEvent.toString());
                if (!isResumed()) {
                    return;
                }
                // Each of the four flags is 1 only for its menu (and, for the color menus, its
                // text fore or back type); each drives one highlight below.
                int isDoc = (PageMenuViewModel.INDEX_STYLE == menuEvent.getMenuPosition()) ? 1 : 0;
                int isaddDoc = (PageMenuViewModel.INDEX_INSERT_OTHER == menuEvent.getMenuPosition()) ? 1 : 0;

                int isTextForeColor = (PageMenuViewModel.INDEX_SHAPE_COLOR == menuEvent.getMenuPosition() && PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE == menuEvent.getShapeType()) ? 1 : 0;
                int isTextBackColor = (PageMenuViewModel.INDEX_SHAPE_COLOR == menuEvent.getMenuPosition() && PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_BACK == menuEvent.getShapeType()) ? 1 : 0;

                binding.layoutMenuBottomContainer.viewSelectStyle.setVisibility(isDoc != 0 ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewTextColorFore.setVisibility(isTextForeColor != 0 ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewForeBgSmallScreen.setVisibility(isTextForeColor != 0 ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewTextColorBg.setVisibility(isTextBackColor != 0 ? View.VISIBLE : View.GONE);
                binding.layoutMenuBottomContainer.viewBackBgSmallScreen.setVisibility(isTextBackColor != 0 ? View.VISIBLE : View.GONE);

                binding.layoutMenuBottomContainer.viewSelectInsertAttachment.setVisibility(isaddDoc != 0 ? View.VISIBLE : View.GONE);

                // Menus outside this list use the measured visible area. The listed panel menus
                // shrink the canvas by 400 units from the right in landscape or cap it at 450
                // units above the bottom in portrait.
                if (!(isDoc != 0 || isaddDoc != 0 || (PageMenuViewModel.INDEX_MENU == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_INPUT_Toggle_Level == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_AI_DRAW == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE == menuEvent.getMenuPosition()
                        || PageMenuViewModel.INDEX_SHAPE_COLOR == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_LAYOUT == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_CONN == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_LINE_HEAD == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_NUMBER == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_TEXT_LINE_HEIGHT == menuEvent.getMenuPosition() || PageMenuViewModel.INDEX_IMAGE_GRAFFITI == menuEvent.getMenuPosition()
                ))) {
                    edView.setContentBounds(effectRect.left, effectRect.top, effectRect.right, effectRect.bottom);
                } else {
                    // For example, in landscape 2000 x 1200 with no keyboard and 24/400 units in
                    // pixels, the content is (0, 0, 1600, 1176); in portrait 1200 x 2000 the
                    // bottom becomes min(1976, 1550) = 1550.
                    Rect styleRect = new Rect(0, 0, screenWidth, (int) (screenHeight - inputHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
                    if (screenWidth > screenHeight) {
                        if (styleRect.right > screenWidth - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_400)) {
                            styleRect.right = (int) (screenWidth - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_400));
                        }
                    } else {
                        if (styleRect.bottom > screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_450)) {
                            styleRect.bottom = (int) (screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_450));
                        }
                    }
                    edView.setContentBounds(styleRect.left, styleRect.top, styleRect.right, styleRect.bottom);
                }

                // Any open menu other than the pen menu recycles the canvas and sets the swap-page
                // flag to 1; a negative position means no menu.
                if (menuEvent.getMenuPosition() >= 0 && menuEvent.getMenuPosition() != PageMenuViewModel.INDEX_PEN_MENU) {
                    edView.recycle();
                    edView.setShowSwapPageFlag(1);
                }
            }
        });

        pageMenuViewModel.getShowMenuView().observe(getViewLifecycleOwner(), new Observer<SheetStateController.ShowMenuEvent>() {
            @Override
            public void onChanged(SheetStateController.ShowMenuEvent showMenuEvent) {
                LogUtils.logInfo("OnViewTap", "getShowMenuView showMenuEvent=" + showMenuEvent.toString());
                if (!isResumed()) {
                    return;
                }
                // A negative pageIndex hides the menu through updateMenuInsets(-1) and does not show
                // a page.
                if (showMenuEvent.pageIndex >= 0) {
                    positionPopupMenu(showMenuEvent.pageIndex, showMenuEvent.shapeColorFlag, showMenuEvent.width, showMenuEvent.height);
                } else {
                    updateMenuInsets(-1);
                }

            }
        });

        // Applies a picked text color. Flag 16 sets the foreground color and any other flag the
        // background color.
        pageMenuViewModel.getEditTextColor().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.EditTextColorEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.EditTextColorEvent colorStr) {
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // An empty color string leaves colorFore at 0.
                int colorFore = 0;
                if (!TextUtils.isEmpty(colorStr.getColor())) {
                    colorFore = ColorUtil.parseColorString(colorStr.getColor());
                }

                // For the foreground, a color equal to #303030 or an empty one falls back to the
                // main topic's default character color and passes an empty string. If reading that
                // default fails, colorFore keeps its parsed value.
                if (colorStr.getFlag() == 16) {
                    if (colorFore == ColorUtil.parseColorString("#303030") || TextUtils.isEmpty(colorStr.getColor())) {
                        try {
                            colorFore = ColorUtil.parseColorString(edView.getDocAider().getActivePage().getMainIdea().getText().getTextBlock().getTextFormat().getDefaultChar().getForeColor());
                        } catch (Exception e) {
                        }
                        TextShowWithSvg.setForeColor(edView, "", colorFore);

                    } else {
                        TextShowWithSvg.setForeColor(edView, ColorUtil.toRgbaString(colorFore), colorFore);
                    }
                } else {
                    // For the background, 0 or an empty string clears the highlight with an empty
                    // color string.
                    if (colorFore == 0 || TextUtils.isEmpty(colorStr.getColor())) {
                        TextShowWithSvg.setBackgroundColor(edView, "", colorFore);
                    } else {
                        TextShowWithSvg.setBackgroundColor(edView, ColorUtil.toRgbaString(colorFore), colorFore);
                    }
                }
                // The SVG path gives focus back to the canvas after the color change.
                if (edView.getEDShapeEditController() == null) {
                    edView.getView().requestFocus();
                }
            }
        });

        // Undo and redo show only in edit, AI and memory modes, tinted black or white when
        // available and grey when not.
        viewModel.getPageActionState().observe(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState busEvent) {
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
                // Each event with anything to undo or redo reports a canvas edit to statistics.
                EDDocument edDocument = getCurrentDocument();
                if (edDocument != null) {
                    ActionManager actionManager = edDocument.getDocAider().getActionManager();
                    if (actionManager != null && (actionManager.canRedo() || actionManager.canUndo())) {
                        StatisticsAppEvent.reportCanvasEdit(null);
                    }
                }
            }
        });

        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                applyMenuTheme(isDark);
            }
        });

        // Derives the keyboard height from the visible window area and reacts to the keyboard
        // opening or closing.
        viewModel.getVisibleRect().observe(getViewLifecycleOwner(), new Observer<Rect>() {
            @Override
            public void onChanged(Rect visibleRect) {
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // While the generated-options menu is showing, the visible area is left alone.
                if (pageMenuViewModel.isMenuShowing()) {
                    if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_GENERATED_OPTIONS) {
                        return;
                    }
                }
                // effectRect holds the latest visible area for onEditShown and the menu-index
                // observer.
                effectRect.set(visibleRect);
                // The usable bottom excludes the status bar and the 40dp menu height.
                int visibleBottom = visibleRect.bottom - statusBarHeight - menuHeight;
                // For example, contentHeight 2000 and visible bottom 1200 give inputHeight 800; a
                // visible bottom of 2000 gives 0.
                inputHeight = contentHeight - visibleRect.bottom;
                // With the keyboard up, content starts 60dp from the top and ends at the usable
                // bottom, and an open text edit is scrolled into view.
                if (inputHeight > 0) {
                    edView.setContentBounds(0, DensityUtil.dp2px(requireContext(), 60), screenWidth, visibleBottom);
                    edView.updateLayout();
                    if (edView.isTextEditing()) {
                        onEditShown();
                    }
                } else {
                    // With the keyboard down, an open edit, or anything to undo, is saved and
                    // exited with shouldBack set, and inputHeight is then forced to 0.
                    if (edView.isTextEditing() || edView.canUndo()) {
                        shouldBack = true;
                        onEditExit();
                        TextShowWithSvg.saveEditContent(edView);
                    }
                    inputHeight = 0;
                }
                // Status bar height is added back before the edit sheet is resized.
                if (edView.isTextEditing()) {
                    onInputHeightChanged(inputHeight + statusBarHeight);
                }
            }
        });
        // Handles IME height reports. A positive height sizes the sheet and content above the
        // keyboard; zero decides whether editing continues (Space-key edit, IME switch,
        // handwriting or hardware keyboard) or ends.
        viewModel.getInputMethodHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            // Helper posted from the handwriting branch to return focus to the edit view.
            private void c() {
                edShapeEditView.requestFocus();
            }

            @Override
            public void onChanged(Integer height) {
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // While the generated-options menu is current, keyboard changes are ignored.
                if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_GENERATED_OPTIONS) {
                    return;
                }
                // The toolbar height is at least the 40-unit dimension, even before the bottom bar
                // has been measured.
                final int toolbarHeight = (int) Math.max(binding.layoutMenuBottomContainer.getRoot().getHeight(),
                        getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40));
                if (height > 0) {
                    // A height equal to the canvas height, or any height outside text editing,
                    // only moves the page menu.
                    if (height == edView.getHeight() || !edView.isTextEditing()) {
                        // With no visible area measured yet, the status bar is subtracted only in
                        // portrait. For example, with screen 2000, keyboard 800 and toolbar 120
                        // the menu bottom is 1080 in landscape with effectRect set.
                        int h = effectRect.isEmpty() ? screenHeight
                                - (screenWidth < screenHeight ? statusBarHeight : 0)
                                - Math.max(height, toolbarHeight)
                                : screenHeight
                                - toolbarHeight
                                - height;
                        updatePageMenuLocation(h, height);
                        return;
                    }
                    // Posted so the bottom bar has been laid out and measured before its height is
                    // read.
                    binding.layoutEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            final int toolbarHeight = Math.max(binding.layoutMenuBottomContainer.getRoot().getHeight(),
                                    (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40));
                            // While the keyboard is already shown, only a changed height resizes
                            // the sheet and content area.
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
                                // On first show the flag is set and the edit scrolled into view;
                                // both branches refocus the edit view if it lost focus.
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
                    // An edit opened by the Space key reports no keyboard, and is treated as shown
                    // with zero height.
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
                        // The exit waits 200 ms and fires only if inputHeight is still 0 (the
                        // keyboard did not open again), editing continues and no hard keyboard
                        // has appeared. The return skips onEditHidden.
                        boolean hasKeyboard = KeyboardUtils.isHardKeyboardAvailable(requireContext());
                        // The existing note above describes this branch.
                        if (!hasKeyboard
                                && !connectKeyBoard
                                && edView.isTextEditing()
                                && !InputMethodSwitchBroadcast.isSwitching(requireContext())) {
                            inputHeight = height;
                            // Re-checked after 200 ms, so a keyboard that closes briefly and
                            // reopens does not end the edit.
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
                        // During an IME switch the old height is kept and editing continues.
                        if (InputMethodSwitchBroadcast.isSwitching(requireContext())) {
                            inputHeight = height;
                            onInputHeightChanged(inputHeight);
                            inputMethodShow = true;
                            effectRect.set(0, 0, screenWidth,
                                    screenHeight - inputHeight - toolbarHeight);
                            edView.setContentBounds(0, 0, screenWidth,
                                    screenHeight - inputHeight - toolbarHeight);
                            return;
                        }
                        // While handwriting is on, the bounds are kept and focus returns to the
                        // edit view one message later.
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
                        // With a hardware or Bluetooth keyboard the edit continues with no
                        // keyboard height. The cursor is hidden and shown again one message later.
                        if ((connectKeyBoard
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
                        // In any other case the edit is saved and exited with shouldBack set.
                        if (edView.isTextEditing() || edView.canUndo()) {
                            inputHeight = height;
                            shouldBack = true;
                            onEditExit();
                            TextShowWithSvg.saveEditContent(edView);
                        }
                    } else {
                        // With no keyboard shown and height 0, the visible area and the page menu
                        // position are refreshed.
                        inputHeight = height;
                        effectRect.set(0, 0, screenWidth, screenHeight - inputHeight - toolbarHeight);
                        if (!edView.isTextEditing()) {
                            updatePageMenuLocation(effectRect.bottom, height);
                        }
                    }
                }
                // Reached only by branches that did not return, including the positive-height path
                // whose posted work runs later.
                onEditHidden();
            }
        });

        // Mirrors the current text style into the bottom menu highlights and icons.
        viewModel.getEditState().observe(getViewLifecycleOwner(), new Observer<BusEvent.EditState>() {
            @Override
            public void onChanged(BusEvent.EditState editState) {
                if (viewModel.getMindFileMode().getValue() == 1) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // onEditHidden runs first so the visibility check below reads the layout that is
                // actually showing.
                onEditHidden();
                // Highlights go only to the layout that is visible, large or small screen; the
                // other layout's highlights are hidden.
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

                // Icons of active styles get the default accent tint; inactive ones use black or
                // white for the theme.
                binding.layoutMenuBottomContainer.ivMenuBold.setColorFilter(AppConfig.getColor(editState.isBold ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivMenuItalic.setColorFilter(AppConfig.getColor(editState.isItalic ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivMenuUnderline.setColorFilter(AppConfig.getColor(editState.isUnderline ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivMenuStrikethrough.setColorFilter(AppConfig.getColor(editState.isStrikeThrough ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));

                binding.layoutMenuBottomContainer.ivBoldSmallScreen.setColorFilter(AppConfig.getColor(editState.isBold ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivItalicSmallScreen.setColorFilter(AppConfig.getColor(editState.isItalic ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.setColorFilter(AppConfig.getColor(editState.isUnderline ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
                binding.layoutMenuBottomContainer.ivStrikeSmallScreen.setColorFilter(AppConfig.getColor(editState.isStrikeThrough ? R.color.fill_color_default : (DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000)));

                // Superscript and subscript use drawables instead of tints, picked by the dark
                // flag.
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
        // Registered only when no load event has been posted yet, and removed after the first
        // event, so load handling runs at most once.
        if (viewModel.getLoadFinishEvent().getValue() == null) {
            viewModel.getLoadFinishEvent().observe(getViewLifecycleOwner(), new Observer<ShowMindFileViewModel.LoadEvent>() {
                @Override
                public void onChanged(ShowMindFileViewModel.LoadEvent loadEvent) {
                    // contentHeight comes from the canvas height at load, which the visible-rect
                    // observer uses to derive the keyboard height.
                    isShowFinish = loadEvent.isLoadFinish;
                    viewModel.getLoadFinishEvent().removeObserver(this);
                    contentHeight = edView.getHeight();
                    binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.VISIBLE);
                    binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.GONE);
                    // A normal edit-mode load shows the intro guide only on first install.
                    if (EditModeConst.isEditMode() && !loadEvent.oneClickGenerated) {
                        if (LoginConst.isFirstInstallInApp) {
                            showEditIntro();
                        }
                    } else {
                        // A one-click generated map switches to AI mode, selects the main topic
                        // and either requests text for it or refreshes the socket content.
                        if (loadEvent.oneClickGenerated) {
                            final EDDocument document = DocManager.getActiveDocument();
                            if (document != null) {
                                // Event labels are reset only when the current type differs.
                                if (!"一键生成导图".equals(GeneratedTextPresenter.getEventAiType().toString())) {
                                    GeneratedTextPresenter.setEventAiAction("新建");
                                    GeneratedTextPresenter.setEventAiType("一键生成导图");
                                }

                                viewModel.setEditMode(EditModeConst.ModeAI);

                                // The answer goes on the selected topic: the main topic, whose
                                // selection createPageFromTemplate's layout cleared.
                                document.getDocAider().selectItem(document.getDocAider().getActivePage().getMainIdea());
                                // Without a generate config, the main topic's text is sent as both
                                // prompt arguments.
                                if (loadEvent.aiGenerateConfig == null) {
                                    String nodeText = document.getDocAider().getActivePage().getMainIdea().getTextBlock().getPlainText();
                                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(nodeText, nodeText, GeneratedOptions.Options_One_Click2, null, true, false);
                                } else {
                                    AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.refreshSocketMindContent(true);
                                }

                            }
                        } else {
                            // Other loads close the edit sheet down to the bar.
                            onEditExit();
                        }
                    }
                }
            });
        }
        // Any post re-runs the intro check; the value is ignored.
        viewModel.getShowIntro().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                showIntroGuideIfNeeded();
            }
        });

        viewModel.getFinishTaskEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean it) {
                // The task snackbar is not shown during text editing.
                if (edView.isTextEditing()) {
                    return;
                }
                showAnchoredView(
                        binding.layoutMenuBottomContainer.getRoot(),
                        0);
            }
        });

        // Pen mode shows or hides the highlight under the pen button.
        viewModel.getIsPenMode().observe(getViewLifecycleOwner(), isPenMode -> {
            updateSelectPenVisibility(isPenMode);
        });

        // Any stylus-limit event re-checks whether the pen entry is shown.
        LiveDataBus.get().with("bus_key_limit_stylus").observe(getViewLifecycleOwner(), aBoolean -> {
            onPenStateChanged(aBoolean);
        });

        // The pen tip is shown once, the first time a connected stylus is found; the flag in other
        // config blocks it afterwards.
        showOtherViewModel.getIsShowPenTip().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //首次连接手写笔提示框
                if ((int) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_guide_show_pen", 0) == 0) {
                    if (hasConnectedStylus(requireContext())) {
                        SharedPreferenceUtil.putOtherConfig(requireContext(), "tip_guide_show_pen", 1);
                        showInsertNewGuide();
                    }
                }

            }
        });
        // The guide fires once, on exactly the 10th topic creation.
        showOtherViewModel.getCreateTopic().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean zoomChange) {
                createTopicCount++;
                if (createTopicCount != 10) {
                    return;
                }
                showMoreElementGuide();
            }
        });

        // Observed on the fragment's lifecycle, not the view's; it counts only while a Bluetooth
        // keyboard is connected.
        showOtherViewModel.getAddTopic().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean zoomChange) {
                if (!connectKeyBoard) {
                    return;
                }
                addTopicCount++;
                if (addTopicCount != 3) {
                    return;
                }
                showAddTopicGuide();
            }
        });

        // Observed on the fragment's lifecycle, not the view's; it counts only while a Bluetooth
        // keyboard is connected.
        showOtherViewModel.getAddSubTopic().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean zoomChange) {
                if (!connectKeyBoard) {
                    return;
                }
                addSubTopicCount++;
                if (addSubTopicCount != 3) {
                    return;
                }
                showAddSubTopicGuide();
            }
        });


        // Keeps connectKeyBoard current and adjusts input for an open text edit on the next frame.
        viewModel.getBluetoothKeyboardConnected().observe(getViewLifecycleOwner(), connected -> {
            connectKeyBoard = connected;
            // On connect the edit view gets focus for hardware keys.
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
                // On disconnect the soft keyboard is requested again for the edit view.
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

        // Handwriting opens at once only if an edit is open; otherwise the next edit opens it
        // through onStartEditItem.
        viewModel.getIsGlobalWriting().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                isGlobalWriting = s;
                if (edView.isTextEditing() && isGlobalWriting) {
                    onGlobalWritingChanged(true);
                }
            }
        });


        // Any value saves the SVG edit content.
        viewModel.getFinishEdit().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                TextShowWithSvg.saveEditContent(edView);
            }
        });

        // While one of the listed panel menus is open, a true value redraws only the area not
        // covered by the panel; otherwise the canvas is frozen on false and unfrozen on true.
        viewModel.toScrollCenter.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Rect styleRect = null;
                PageMenuViewModel.MenuTypeEvent event = pageMenuViewModel.getMenuIndex().getValue();

                // This is the same menu list and the same 400/450 clipping used by the menu-index
                // observer.
                if (event != null &&
                        (PageMenuViewModel.INDEX_STYLE == event.getMenuPosition() || (PageMenuViewModel.INDEX_MENU == event.getMenuPosition() || PageMenuViewModel.INDEX_INPUT_Toggle_Level == event.getMenuPosition() || PageMenuViewModel.INDEX_AI_DRAW == event.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE == event.getMenuPosition()
                                || PageMenuViewModel.INDEX_SHAPE_COLOR == event.getMenuPosition() || PageMenuViewModel.INDEX_LAYOUT == event.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_CONN == event.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_LINE_HEAD == event.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH == event.getMenuPosition() || PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH == event.getMenuPosition() || PageMenuViewModel.INDEX_SHAPE_NUMBER == event.getMenuPosition() || PageMenuViewModel.INDEX_TEXT_LINE_HEIGHT == event.getMenuPosition() || PageMenuViewModel.INDEX_IMAGE_GRAFFITI == event.getMenuPosition()
                        ))) {
                    styleRect = new Rect(0, 0, screenWidth, (int) (screenHeight - inputHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24)));
                    if (screenWidth > screenHeight) {
                        if (styleRect.right > screenWidth - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_400)) {
                            styleRect.right = (int) (screenWidth - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_400));
                        }
                    } else {
                        if (styleRect.bottom > screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_450)) {
                            styleRect.bottom = (int) (screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_450));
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

        // Any mode change posts the drill-change flag.
        viewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LiveDataBus.get().with("bus_key_doc_change_drill", Boolean.class).post(true);
            }
        });

    }

    /* =========================================================
     * Lifecycle callbacks
     * ========================================================= */
    @Override
    public void onFragmentCreated() {
        // The base setup runs before the activity-scoped view model is fetched.
        super.onFragmentCreated();
        showOtherViewModel = new ViewModelProvider(requireActivity()).get(ShowOtherViewModel.class);
    }

    /**
     * Acts on key-down. Arrow keys zoom, traverse, move the caret or move the selection; Alt
     * long-press shows the shortcut tip; Tab and Enter are consumed here and acted on at key-up.
     */
    public final boolean handleKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Modifiers accumulate with OR, so a flag set by an earlier event stays on until
            // handleKeyUp clears it.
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
                    // Ctrl with Up or Down zooms by 1.05 or 0.95 and skips navigation.
                    if (isCtrlKeyOn && (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode())) {
                        edView.zoomTo(KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() ? 1.05f : 0.95f);
                        break;
                    }

                    // In traversal mode Up and Left step back, Down and Right step forward.
                    if (EditModeConst.isTraversalMode()) {
                        if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()
                                || KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
                            TraversalManager.getInstance().movePrevious();
                        } else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
                                || KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                            TraversalManager.getInstance().moveNext();
                        }
                    } else {
                        // While text editing, arrows go to the edit view to move the caret.
                        if (edView.isTextEditing()) {
                            edShapeEditView.dispatchKeyEvent(event);
                        } else {
                            // Otherwise the select tool finds the neighbouring item in the arrow's
                            // direction; only mind-map shapes are selected.
                            EDItem nextItem = document.getDocAider().getSelectTool().navigateToNeighbor(event.getKeyCode(), true);
                            if (nextItem != null && nextItem.asMMShape() != null) {
                                document.getDocAider().selectItem(nextItem);
                                adjustItemToView(nextItem);
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT: {
                    // Only a long press shows the tip; releasing Alt dismisses it in handleKeyUp.
                    if(event.isLongPress()){
                        showKeyboardOpTip();
                    }
                    result = true;
                    break;
                }

                // Consumed on key-down; insertion happens on key-up.
                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ENTER: {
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
        // For example, for Ctrl+S, Ctrl's key-down sets isCtrlKeyOn and S's key-up falls to
        // handleCtrlShortcut, which saves.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT: {
                    // Releasing Alt also closes the shortcut tip.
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
            // The flags are re-derived from the event's meta state after the release, so a
            // still-held modifier stays set.
            isShiftKeyOn = isShiftKeyOn || event.isShiftPressed();
            isCtrlKeyOn = isCtrlKeyOn || event.isCtrlPressed();
            isAltKeyOn = isAltKeyOn || event.isAltPressed();

            // Handlers are tried in order and the first that handles the key wins.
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
     * Ctrl shortcuts. The first set applies only outside text editing; B, I, U and A apply in both
     * states.
     */
    public final boolean handleCtrlShortcut(KeyEvent event) {
        EDDocument document = getCurrentDocument();
        if (document == null)
            return false;
        // Outside text editing the keys are save, traversal, scroll range, clear selection, memory
        // mode, paste style, picture menu, delete, undo and redo.
        if (!edView.isTextEditing()) {
            boolean result = false;
            switch (event.getKeyCode()) {
                // Ctrl+S saves and closes the menu.
                case KeyEvent.KEYCODE_S: {
                    updateDocumentView();
                    pageMenuViewModel.closeMenu();
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_T: {
                    startTraversal(0);
                    result = true;
                    break;
                }
                // The zoom itself happens on key-down; the scroll range is updated on release.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    edView.updateScrollRange();
                    result = true;
                    break;
                }
                // Only the first press clears the selection, so a held key does not repeat.
                case KeyEvent.KEYCODE_C: {
                    if (event.getRepeatCount() == 0) {
                        document.getDocAider().clearSelectionState();
                        edView.refreshView();
                    }
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_M: {
                    memoryModeViewHolder.enterMemoryMode();
                    result = true;
                    break;
                }
                // Clears the selection state and then applies the stored style.
                case KeyEvent.KEYCODE_V: {
                    document.getDocAider().clearSelectionState();
                    applyStyleOperation(false, false);
                    result = true;
                    break;
                }
                case KeyEvent.KEYCODE_P: {
                    BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_PICTURE);
                    result = true;
                    break;
                }
                // Held-key repeats do not delete further items.
                case KeyEvent.KEYCODE_DEL: {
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
            // A key handled above skips the B/I/U/A set.
            if (result) return true;
        }
        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_B: {
                if (edView.isTextEditing()) {
                    applyBoldToView(binding.layoutMenuBottomContainer.ivMenuBold);
                } else {
                    document.getDocAider().toggleTextStyle();
                }
                result = true;
                break;
            }
            case KeyEvent.KEYCODE_I: {
                if (edView.isTextEditing()) {
                    toggleItalic(binding.layoutMenuBottomContainer.ivMenuItalic);
                } else {
                    document.getDocAider().applyTextFormat();
                }
                result = true;
                break;
            }
            case KeyEvent.KEYCODE_U: {
                if (edView.isTextEditing()) {
                    toggleUnderline(binding.layoutMenuBottomContainer.ivMenuUnderline);
                } else {
                    document.getDocAider().toggleTextFormat();
                }
                result = true;
                break;
            }
            case KeyEvent.KEYCODE_A: {
                if (edView.isTextEditing()) {
                    edView.getEDShapeEditController().undo();
                }
                result = true;
                break;
            }

        }
        return result;
    }

    /**
     * Returns unless the document reports isCloudSaveRunning() as true. An open text edit is
     * committed first, then a manual save is requested.
     */
    public final void updateDocumentView() {
        EDDocument document = getCurrentDocument();
        if (document == null)
            return;
        if (!document.isCloudSaveRunning())
            return;
        if (edView.isTextEditing()) {
            finishEditing();
        }
        viewModel.getDocPresenter().saveDocument(ShowMindFileDocPresenter.SAVE_FLAG_MANUAL);
    }

    /**
     * Screen metrics are cached at attach time, before views are created.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //屏幕宽高
        dpi = UnitUtil.getDpiScale();
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        // The 40dp menu height is converted to pixels once here.
        menuHeight = DensityUtil.dp2px(context, 40.0F);
    }

    /**
     * Back closes, in order, the paint board, the search sheet, the text edit and TTS mode. Only
     * when none of those applies are voice paths cleared and recording stopped, and false lets the
     * activity go back.
     */
    @Override
    public boolean onBackPressed() {
        if (EditModeConst.isBrainstormMode()) {
            setPaintboardMode(-1);
            return true;
        }

        if (isSearchMode) {
            viewModel.dismissSheet();
            return true;
        }

        if (edView.isTextEditing()) {
            shouldBack = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
            return true;
        }

        if (EditModeConst.isTTSMode()) {
            setTtsMode(false);
            return true;
        }

        viewModel.audioRecognizePresenter.clearPaths();
        AudioRecorder.getInstance().stopRecording();
        onVoiceInputEnd();

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen sizes are refreshed from the application context, and the keyboard height is
        // reset to 0 before the menus are re-laid out.
        screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
        screenHeight = DeviceInfoUtils.getScreenHeight(AppConfig.getApplication());
        // Content height is reset to the full screen, so the next visible-rect event measures the
        // keyboard against the new size.
        contentHeight = screenHeight;
        edView.updateLayout();

        edView.setScreenWidth(screenWidth);
        edView.setScreenHeight(screenHeight);

        inputHeight = 0;
        onEditHidden();

        // The layout params are reset only when the orientation actually changed.
        if (mOrientation == getResources().getConfiguration().orientation)
            return;

        mOrientation = getResources().getConfiguration().orientation;

        // Both orientations get MATCH_PARENT in both directions.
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

        // The view model gets the new content width.
        viewModel.setContentWidth(screenWidth);
    }

    // ==================== 视图创建 ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews builds edView first; the keyboard receivers and the stylus controller come
        // after, and the stylus controller needs the canvas's track view.
        binding = FragmentMindBinding.inflate(inflater, container, false);

        setupViews();
        initEffectRect();

        stylusPenController = new StylusPenController(
                (AppCompatActivity) requireActivity(),
                pageMenuViewModel,
                binding.layoutShowRoot,
                edView.getStylusTrackView()
        );
        // Stylus events on the canvas are routed to the controller.
        edView.setProcessStylusEventListener(stylusPenController);

        return binding.getRoot();
    }


    /**
     * Dispatch by view id. Large and small-screen buttons for the same action share a branch.
     */
    @Override
    public void onClick(View v) {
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
            // The page manager button opens the page menu.
            showPageMenu();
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
            increaseTextSizeAction();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuSubTextSize.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivSubTextSizeSmallScreen.getId()) {
            decreaseTextSizeAction();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuBold.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivBoldSmallScreen.getId()) {
            applyBoldToView(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuItalic.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivItalicSmallScreen.getId()) {
            toggleItalic(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuUnderline.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.getId()) {
            toggleUnderline(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuStrikethrough.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivStrikeSmallScreen.getId()) {
            applyStrikeThroughToView(v);
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextColorFore.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivForeSmallScreen.getId()) {
            toggleTextColor();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextColorBg.getId() ||
                v.getId() == binding.layoutMenuBottomContainer.ivBackSmallScreen.getId()) {
            toggleFillColorEdit();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextSuperscript.getId()) {
            toggleTextSuperscript();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivSuperscriptSmallScreen.getId()) {
            applySuperScriptAction();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuTextSubscript.getId()) {
            applySubScriptAction();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivSubscriptSmallScreen.getId()) {
            applySubScriptSmallScreen();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuSave.getId()) {
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "保存");
            saveDocument();
        } else if (v.getId() == binding.layoutMenuTopContainer.tvPageEditmode.getId()) {
            switchToEditMode();
        } else if (v.getId() == binding.layoutMenuBottomContainer.ivMenuConnect.getId()) {
            clearMultiSelect();
            BoardEventHelper.getInstance().trackMenuSource("画布编辑页底部菜单栏");
            // The connect, boundary, summary and callout buttons all call handleInsertOther, each
            // with its own code from 0 to 3.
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
            // A tap on the guide overlay shows the step stored in introStep.
            showIntroStep(introStep);
        } else if (v.getId() == binding.layoutGuide.constraintGuideInsertNew.getId()) {
            binding.layoutGuide.constraintGuideInsertNew.setVisibility(View.GONE);
        } else if (v.getId() == binding.layoutGeneratedText.ivCloseAi.getId()) {
            // Closing the AI panel resets the generated-content state.
            resetGeneratedState();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuFullscreen.getId()) {
            enterFullScreen();
        } else if (v.getId() == binding.layoutMenuTopContainer.ivMenuAddCover.getId()) {
            // Multi-selection is cleared before memory mode is entered. The entrance is
            // recorded on CoverManager as well as sent as an event.
            clearMultiSelect();
            memoryModeViewHolder.enterMemoryMode();
            CoverManager.getInstance().memoryEntrance = "平板顶部挖空";
            BaseStatisticsUtils.trackEvent("memory_entrance","entrance_click","平板顶部挖空");
            BoardEventHelper.getInstance().trackButtonClick("画布编辑页顶部", "挖空记忆");
        }
    }

    /**
     * onDestroyView normally unregisters and nulls both receivers first, so these branches only
     * run when a receiver is still set.
     */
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

    /**
     * The paint-board renderer and the multi-select controller are shared singletons, so they are
     * reset here with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PaintboardRenderer.getInstance().reset();
        MultiSelectController.getInstance().destroy();
        // Fields are nulled after unregistering, so onDestroy does not unregister the same
        // receivers again.
        if (bluetoothKeyboardBroadcast != null) {
            requireContext().unregisterReceiver(bluetoothKeyboardBroadcast);
            bluetoothKeyboardBroadcast = null;
        }
        if (inputMethodSwitchBroadcast != null) {
            requireContext().unregisterReceiver(inputMethodSwitchBroadcast);
            inputMethodSwitchBroadcast = null;
        }
    }

    /**
     * The canvas takes focus on pause and the text tip closes.
     */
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
        // The orientation is recorded so onConfigurationChanged can tell a real rotation from
        // other changes.
        mOrientation = getResources().getConfiguration().orientation;

        if (edView != null) {
            edView.getView().requestFocus();
            // The canvas is told the document is loaded, and a controller refreshes its edit view
            // state.
            edView.onDocumentLoaded();
            if (edView.getEDShapeEditController() != null)
                edView.getEDShapeEditController().refreshEditViewState(true);
        }

        // When the guide shows, the bottom menu scrolls to its end so the guided buttons are in
        // view.
        boolean isShowGuide = showIntroGuideIfNeeded();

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

        // The AI dot balance reloads on each resume.
        generatedTextViewModel.loadAiDot();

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
                    // Shift+P goes to the next page; the result and any error are not handled here.
                    document.getDocAider().selectNextPageAsync().subscribe();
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
            // Tab adds a subtopic only in edit mode while the add-topic button is enabled.
            case KeyEvent.KEYCODE_TAB:
                //插入子主题
                if (binding.layoutMenuBottomContainer.ivPageTopic.isEnabled() && EditModeConst.isEditMode()) {
                    insertSubtopic();
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                // 忽略早于上次回车的按键事件
                if (event.getDownTime() < lastEnterKeyTime) {
                    // An Enter whose down time is older than the last handled one is dropped.
                    return true;
                }

                if (edView.isTextEditing()) {
                    // While text editing, a modifier key inserts a newline, a connected Bluetooth
                    // keyboard finishes the edit, and a soft keyboard also inserts a newline.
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
                // The time is recorded even when nothing was inserted.
                return true;
            case KeyEvent.KEYCODE_SPACE:
                if (!edView.isTextEditing() && EditModeConst.isEditMode()) {
                    if (document.getDocAider().getActivePage().getSelectTool().getActiveShape() != null) {
                        // Space opens the active shape for editing. fromSpace lets the IME
                        // observer treat the missing keyboard as an open edit.
                        fromSpace = true;
                        edView.selectItemAt(document.getDocAider().getActivePage().getSelectTool().getActiveShape(), null);
                        onEditShown();
                    }
                }
                return true;
            // Escape leaves traversal mode only; otherwise it is consumed without effect.
            case KeyEvent.KEYCODE_ESCAPE:
                if (EditModeConst.isTraversalMode()) {
                    setTraversalMode(false);
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (!edView.isTextEditing() && EditModeConst.isEditMode()) {
                    // Ctrl+Delete removes the active item with its children; plain Delete removes
                    // the selection.
                    if (isCtrlKeyOn) {
                        document.getDocAider().removeItemWithChildren(document.getDocAider().getActiveItem());
                    } else {
                        document.getDocAider().deleteSelection();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Opens the outline view. Menus, sheets and multi-selection close first.
     */
    @Override
    public void onOutlineRequested() {
        clearMultiSelect();
        edView.dismissMenus();
        edView.dismissMenus();
        pageMenuViewModel.closeMenu();
        viewModel.dismissSheet();

        // During text editing the edit is saved and exited with shouldToOutline set, and the
        // outline opens later from that flag.
        if (edView.isTextEditing()) {
            shouldToOutline = true;
            TextShowWithSvg.saveEditContent(edView);
            onEditExit();
        } else {
            EDDocument document = DocManager.getActiveDocument();
            if (document == null) return;

            // 在进入大纲界面前，先把文档状态设置为已修改
            document.markModified(true);

            // TTS mode is left and edit mode restored before the outline opens.
            if (EditModeConst.isTTSMode()) {
                setTtsMode(false);
                viewModel.setEditMode(EditModeConst.ModeEdit);
            }

            // 当前源是钻取主题，不允许进入大纲编辑
            EDShape sourceItem = document.getDocAider().getActivePage().getMainIdea();
            // The outline opens only when the page's main topic exists, is not floating and has no
            // driller; otherwise a toast explains the refusal.
            if (sourceItem != null && !sourceItem.isFloating() && !sourceItem.hasDriller()) {
                // Outline mode is posted as mind file mode 1, which the observers above treat as
                // the outline being shown.
                document.getDocAider().setActivePageFlag(2);
                viewModel.getMindFileMode().postValue(1);
                viewModel.setOutlineInsertPage(document.getDocAider().getActivePage().getPageId());
                BoardEventHelper.getInstance().trackEntryEvent("outline_entry_click", "画布编辑页顶部");
            } else {
                ToastUtils.showShortToast(R.string.tip_drilled_cannot_outline);
            }
        }

    }

    /**
     * Call this once per view. A second call overwrites both fields, and onDestroyView then
     * unregisters only the newer receivers. onDestroyView unregisters through requireContext(), and
     * unregisterReceiver throws IllegalArgumentException for a receiver not registered on that
     * context, so pass the same context.
     */
    public final void registerKeyboardReceivers(Context context) {
        // IME change reports and external-input state go to the view model as posts.
        inputMethodSwitchBroadcast = new InputMethodSwitchBroadcast(new InputMethodSwitchBroadcast.IMSListener() {
            @Override
            public void onInputMethodChanged(String id, String subId) {
                viewModel.getInputMethodChange().postValue(new ShowMindFileViewModel.InputChangeEvent(id, subId));
            }

            @Override
            public void onExternalInputStateChanged(boolean isCurrentInputIsExternal) {
                viewModel.getIsExternalInput().postValue(isCurrentInputIsExternal);
            }
        }, context);

        /*注册广播*/
        IntentFilter intentFilter = new IntentFilter();
        // Only input-method change broadcasts are registered on this receiver.
        intentFilter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        context.registerReceiver(inputMethodSwitchBroadcast, intentFilter);

        /*注册蓝牙连接广播*/
        bluetoothKeyboardBroadcast = new BluetoothKeyboardBroadcast(new BluetoothKeyboardBroadcast.ReceiveCallback() {
            @Override
            public void onKeyboardConnected() {
                // A keyboard connection shows the Alt tip and publishes connected; a pen
                // connection asks for the pen tip.
                showOtherViewModel.getIsShowAltOpeTip().postValue(true);
                viewModel.getBluetoothKeyboardConnected().postValue(true);
            }

            @Override
            public void onPenConnected() {
                showOtherViewModel.getIsShowPenTip().postValue(true);
            }

            @Override
            public void onKeyboardDisconnected() {
                viewModel.getBluetoothKeyboardConnected().postValue(false);
            }
        });

        IntentFilter intentFilter_bluetooth = new IntentFilter();
        // Connection state changes are listened for only on Android P and later; adapter state and
        // ACL events on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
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
        // Outside edit mode nothing is shown.
        if (!EditModeConst.isEditMode()){
            return false;
        }
        // The guide shows while is_show_intro_edit in other config is still 0; the first step is
        // posted so the buttons are laid out before their positions are read.
        if ((int)SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "is_show_intro_edit",0) == 0){
            binding.layoutMenuTopContainer.ivMenuFunction.post(this::resetIntroStep);
            return true;
        }
        // Otherwise only the selection box is cleared.
        edView.clearSelectionBox();
        return false;
    }

    /**
     * Shows the add-subtopic hint over its button for 2 seconds, once, and only on the first run
     * after an update.
     */
    public final void showAddSubTopicGuide() {
        if ((Boolean) SharedPreferenceUtil.getOtherConfig(requireContext(), "tip_guide_show_add_sub_topic", false)) {
            return;
        }
        if (LoginConst.isFirstUpdateInApp) {
            binding.layoutMenuBottomContainer.constraintSubtopic.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is stored when the hint appears, not when the call is made.
                    SharedPreferenceUtil.putOtherConfig(requireContext(), "tip_guide_show_add_sub_topic", true);
                    Rect childViewRect = new Rect();
                    binding.layoutMenuBottomContainer.constraintSubtopic.getDrawingRect(childViewRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.constraintSubtopic, childViewRect);
                    // The hint is placed at the button's position converted into the root layout.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.layoutGuide.ivGuideAddSubTopic.getLayoutParams();
                    layoutParams.leftMargin = (int) (childViewRect.left - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    layoutParams.topMargin = (int) (childViewRect.top - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0));
                    binding.layoutGuide.constraintGuideAddSubTopic.setVisibility(View.VISIBLE);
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

    /**
     * Same scheme as the subtopic hint, anchored on the add-topic button with its own once-only
     * flag.
     */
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

    /**
     * Same scheme, anchored on the topic-style button, with its own once-only flag.
     */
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

    /**
     * Shows the insert-new hint over the attachment button. It stays until tapped, and the click
     * handler hides it.
     */
    public final void showInsertNewGuide() {
        // Not shown while the start-up guide is on screen.
        if (binding.layoutGuide.constraintGuideStartUp.getVisibility() == View.VISIBLE) {
            return;
        }
        // This method only reads the flag and never stores it, so the hint can return on later
        // calls.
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

    /**
     * When the intro is already marked as done in the default preferences only the selection box
     * is cleared; otherwise the show-intro flag is posted for its observer.
     */
    public final void showEditIntro() {
        if ((int) (SharedPreferenceUtil.getDefaultPreference(requireContext(), "is_show_intro_edit", 0)) == 1) {
            edView.clearSelectionBox();
        } else {
            viewModel.getShowIntro().postValue(true);
        }
    }

    /**
     * 展示键盘操作tip
     */
    public final void showKeyboardOpTip() {
        if (isKeyBoardTipShow) return;

        isKeyBoardTipShow = true;
        View view = LayoutInflater.from(requireContext()).inflate(com.melnoro.mindmaster.R.layout.popup_keyboard_ope_tip, binding.layoutShowRoot, false);
        popup_keyboardOpTip.setContentView(view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is 80% of the screen in portrait and 50% in landscape, unless that is under 500px,
        // in which case it is min(500, width). For example, a 1080 portrait width gives 864, and a
        // 600 width gives 500.
        int popWidth =
                (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        ? (500 > dm.widthPixels * 0.8) ? Math.min(500, dm.widthPixels) : (int) (dm.widthPixels * 0.8)
                        : (500 > dm.widthPixels * 0.5) ? Math.min(500, dm.widthPixels) : (int) (dm.widthPixels * 0.5);

        // Height is 40% in portrait and 50% in landscape, unless under 700px, in which case it is
        // min(700, height). For example, a 2000 portrait height gives 800.
        int popHeight =
                (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        ? (700 > dm.heightPixels * 0.4) ? Math.min(700, dm.heightPixels) : (int) (dm.heightPixels * 0.4)
                        : (700 > dm.heightPixels * 0.5) ? Math.min(700, dm.heightPixels) : (int) (dm.heightPixels * 0.5);

        popup_keyboardOpTip.setWidth(popWidth);
        popup_keyboardOpTip.setHeight(popHeight);
        popup_keyboardOpTip.showAtLocation(binding.layoutShowRoot, Gravity.CENTER, 0, 0);
        // The dismiss listener clears the shown flag, so the tip can open again.
        popup_keyboardOpTip.setOnDismissListener(() -> resetKeyBoardTip());
    }

    /**
     * Places the popup menu of the given type next to its anchor view and tells the page menu
     * view model where the menu and its arrow go. Arrow direction 1 points up, 3 points down.
     */
    public final void positionPopupMenu(int x, int y, int width, int height) {
        Rect anchorRect = new Rect();
        Rect menuPopupRect = new Rect(0, 0, width, height);
        // The display width is taken from the configuration's dp width times the density.
        int displayWidth = (int) (getResources().getConfiguration().screenWidthDp * DensityUtil.getDensity(requireContext()));
        int menuX = 0;
        int menuY = 0;
        int arrowDirection = 1;

        binding.layoutMenuTopContainer.viewSelectPen.setVisibility(View.GONE);
        binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.GONE);

        // These page indexes anchor under the more-functions button, aligned to the right edge.
        if (x == 0 || x == 5 || x == 22 || x == 34) {
            binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.VISIBLE);
            binding.layoutMenuTopContainer.ivMenuFunction.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuTopContainer.ivMenuFunction, anchorRect);
            menuX = displayWidth - menuPopupRect.width();
            menuY = anchorRect.bottom;
            arrowDirection = 1;
        } else if (x == 14) {
            binding.layoutMenuTopContainer.viewSelectPen.setVisibility(View.VISIBLE);
            binding.layoutMenuTopContainer.constraintPen.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuTopContainer.constraintPen, anchorRect);
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.6f);
            menuY = anchorRect.bottom;
            arrowDirection = 1;
        } else if (x == 31) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = displayWidth - menuPopupRect.width();
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 1) {
            //主题类型选择
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTopicStyle, anchorRect);
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.5f);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 13 || x == 11 || x == 12 || x == 23 || x == 24) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = displayWidth - menuPopupRect.width();
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 15 || x == 16) {
            if (y == 16) {
                if (isNarrowScreen()) {
                    binding.layoutMenuBottomContainer.ivForeSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivForeSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorFore, anchorRect);
                }
            } else {
                if (isNarrowScreen()) {
                    binding.layoutMenuBottomContainer.ivBackSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivBackSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorBg, anchorRect);
                }
            }
            // When centre + 0.7w reaches the display width the menu is pinned right; otherwise it
            // starts 0.3w left of centre. For example, centre 400, width 500 and display 1080 give
            // menuX 250.
            menuX = (int) (anchorRect.centerX() + menuPopupRect.width() * 0.7f);

            if (menuX >= displayWidth) {
                menuX = displayWidth - menuPopupRect.width();
            } else {
                menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.3f);
            }
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 17) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.3f);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 18 || x == 19 || x == 21 || x == 25 || x == 20 || x == 26) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = screenWidth - menuPopupRect.width() - getResources().getDimensionPixelOffset(com.melnoro.mindmaster.R.dimen.width_size_default_12);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 7) {
            if (y != 16 && y != 17) {
                return;
            }
            if (pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_STYLE) {
                return;
            }
            if (viewModel.getMindFileMode().getValue().intValue() == 1) {
                return;
            }
            if (y == 16) {
                if (isNarrowScreen()) {
                    binding.layoutMenuBottomContainer.ivForeSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivForeSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorFore, anchorRect);

                }
            } else {
                if (isNarrowScreen()) {
                    binding.layoutMenuBottomContainer.ivBackSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivBackSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorBg, anchorRect);
                }

            }
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.5f);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 33) {
            // Anchored above the memory mode's one-by-one menu, right edge to right edge.
            memoryModeViewHolder.show1by1Menu.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(memoryModeViewHolder.show1by1Menu, anchorRect);
            menuX = anchorRect.right - menuPopupRect.width();
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else {
            return;
        }
        // When the menu's right edge would fall within one margin of x = 20, menuX becomes
        // screenWidth - 20 - width.
        int margin = (int) (getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16));
        if (Math.abs(menuPopupRect.width() + menuX - 20) < margin) {
            menuX = screenWidth - 20 - menuPopupRect.width();
        }
        // The rect shifts left by the margin, while the arrow offset below is measured from menuX
        // without that shift.
        menuPopupRect.offset(menuX - margin, menuY);
        pageMenuViewModel.setMenuLocation(menuPopupRect);
        // The arrow's x is the anchor centre relative to the menu's left edge.
        int arrowPositionX = anchorRect.centerX() - menuX;
        pageMenuViewModel.postTriAngleLocation(arrowDirection, arrowPositionX);
    }
}
