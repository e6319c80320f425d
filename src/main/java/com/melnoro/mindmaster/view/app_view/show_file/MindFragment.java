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

public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {
    public static final String TAG = "MindFragment";
    private int createTopicCount;//记录当前创建了多少个主题

    private int addTopicCount;//记录创建了多少个分支

    private int addSubTopicCount;//记录创建了多少个子分支

    FragmentMindBinding binding;

    private int introStep;//记录引导page的步骤

    private InputMethodSwitchBroadcast inputMethodSwitchBroadcast;//广播 来控制键盘是否打开
    private BluetoothKeyboardBroadcast bluetoothKeyboardBroadcast;

    private boolean connectKeyBoard;//连接蓝牙键盘

    private PopupWindow popup_keyboardOpTip;//蓝牙连接键盘的tip
    private boolean isKeyBoardTipShow = false;

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    private static int renderEngineType;
    private ShowOtherViewModel showOtherViewModel;

    int menuHeight;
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

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // The result code is not checked; a cancelled pick usually brings no intent, and then
            // null is returned.
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

    private BottomSheetBehavior<LinearLayout> editBehavior;

    /**
     * The provider methods call requireActivity only when invoked, so building this at field time
     * does not need an attached activity.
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
     * Registered in a field initializer, which runs before the fragment reaches STARTED, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Uri> selectPicLauncher = registerForActivityResult(new SelectPicContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            // A null Uri means nothing was picked, and nothing is added.
            if (result == null) return;
            try {

                String imgPath = FileManage.getPathFromUri(getContext(), result, false);
                if (TextUtils.isEmpty(imgPath)) {
                    return;
                }

                long size = FileManage.getFileLength(new File(imgPath));
                // Images larger than 1 MB are compressed first.
                if (size > 1048576L) {
                    BitmapUtil.compressImageFile(imgPath);
                }

                final EDDocument activeDocument = DocManager.getActiveDocument();

                if (activeDocument != null) {
                    activeDocument.getDocAider().addImagePath(imgPath);
                }
            } catch (Exception e) {
                // Failures are posted on the "bus_key_exception" bus instead of being thrown out
                // of the result callback.
                LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
                e.printStackTrace();
            }
        }
    });

    long lastEnterKeyTime = 0L;

    private int menuToggleState = 3;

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

    private void handleSpecialItem(Boolean isSpecial) {
        if (isSpecial) {
            onSpecialItemSelected();
        }
    }

    private void handlePageMgrChanged(Boolean show) {
        updatePageMgrVisibility();
    }

    private void handleSearchText(String newText) {
        pageMenuViewModel.clearPageMenu();
    }

    private void refreshNoteState() {
        // 如果页面不是可见的状态，就不再请求内容。
        if (!isResumed()) {
            return;
        }

        // The page menu mode is only set when no page menu is active, so an open menu is left as
        // it is.
        if (!pageMenuViewModel.isPageMenuActive()) {
            pageMenuViewModel.setPageMenuMode(31);
        }
        SuperNoteJsHandler.getInstance().askActiveShape(requireContext(), "");
    }

    private void scheduleNoteRefresh(Boolean needRequestFocus) {
        // The 200 ms delay comes before refreshNoteState; the resumed check has to stay inside it.
        binding.getRoot().postDelayed(this::refreshNoteState, 200);
    }

    private void updateSelectPenVisibility(Boolean show) {
        binding.layoutMenuTopContainer.viewSelectPen.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void onPenStateChanged(Object value) {

        updatePenVisibility();

    }

    // Focus changes need no handling here.
    public static void ignoreFocusChange(View view, boolean hasFocus) {}

    private void openEditItem(EDDocument document) {
        pageMenuViewModel.clearPageMenu();

        // Acts as a toggle: while text is being edited it leaves edit mode, otherwise it starts
        // editing the current item.
        if (edView != null && edView.isTextEditing()) {
            TextShowWithSvg.toggleEditMode(edView, null);
        } else {
            // 没有在编辑的情况下重新进入编辑的模式。
            onStartEditItem(new EditItem(document.getDocAider().getCurrentItem()));
        }
    }

    public final boolean isNarrowScreen() {
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        // A width of exactly 848 dp counts as wide; only smaller widths are narrow.
        return screenWidthDp < 848;
    }


    private void resetIntroStep() {
        // Starting the intro again always begins at step 1.
        showIntroStep(1);
    }


    private void resetKeyBoardTip() {
        isKeyBoardTipShow = false;
    }


    // 处理全局手写的问题，打开或者关闭全局手写界面。
    @Override
    public void onGlobalWritingChanged(boolean shouldShow) {
        // Returns early when the requested state already holds, so repeated calls never stack
        // transactions or add a second writing fragment.
        if ((isGlobalShowing == shouldShow)) {
            return;
        }

        // The fragment is looked up by tag so that one hidden earlier is reused, with the
        // listeners it was given, rather than created again.
        Fragment f = getChildFragmentManager().findFragmentByTag(HWGlobalWritingFragment.TAG);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (shouldShow) {
            if (!(f instanceof HWGlobalWritingFragment)) {
                HWGlobalWritingFragment globalWritingFragment = HWGlobalWritingFragment.newInstance();
                globalWritingFragment.setTextListener(new HWGWViewListener() {
                    @Override
                    public boolean onSingleTap(MotionEvent event) {
                        LogUtils.logInfo("EDShapeEditControllerImpl", "render2.0 onDrawTest HWGlobalWritingFragment singleTap");

                        // The select-all flag is cleared on every tap and set again only when the
                        // tapped shape still shows its default text.
                        shouldJsSelectAll = false;
                        edView.handleTouch(event);

                        final EDDocument activeDocument = DocManager.getActiveDocument();
                        // A tap by anything other than a stylus closes global writing, and this
                        // happens before the document check, so it closes even when no document is
                        // active.
                        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                            // 不是笔的点击都关闭。
                            onGlobalWritingChanged(false);
                        }
                        if (activeDocument == null) {
                            return false;
                        }
                        final EDMMShape selectedShape = activeDocument.getDocAider().getSelectedShape();
                        if (selectedShape == null) {
                            // With nothing selected, only a non-stylus tap ends the edit state; a
                            // stylus tap leaves it as it was.
                            if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                                viewModel.getEditStateData().setValue(false);
                            }
                            return false;
                        }
                        edShapeEditView.requestFocus();

                        // Text still equal to the shape's default name gets fully selected.
                        final EDText text = selectedShape.getText();
                        // Select-all applies only while the text equals the shape's type name and
                        // the view is not dirty, so text the user has changed is never selected as
                        // a whole.
                        if (text != null
                                && text.getTextBlock().getContent().equals(selectedShape.getTypeName())
                                && !edView.isDirty()
                        ) {
                            TextShowWithSvg.selectAllContent(edView);

                            shouldJsSelectAll = true;
                        }

                        return true;
                    }

                    @Override
                    public void onTextInput(CharSequence s) {
                        LogUtils.logInfo("EDShapeEditControllerImpl", "render2.0 onDrawTest HWGlobalWritingFragment onTextChanged=" + s);

                        // The flag is passed once and cleared right after, so only the first input
                        // following a select-all uses it.
                        TextShowWithSvg.inputText2(edView, s, shouldJsSelectAll);
                        shouldJsSelectAll = false;
                        edView.setActiveInputType(2);
                    }
                });
                globalWritingFragment.setFocusChangeListener((v, hasFocus) -> {
                    LogUtils.logInfo("EDShapeEditControllerImpl", "render2.0 onDrawTest HWGlobalWritingFragment onFocusChange");
                    // Any focus change clears the flag; it is only worked out again when focus is
                    // gained.
                    shouldJsSelectAll = false;
                    if (!hasFocus) {
                        return;
                    }
                    edShapeEditView.requestFocus();
                    final EDDocument activeDocument = DocManager.getActiveDocument();
                    if (activeDocument == null || activeDocument.getDocAider().getSelectedShape() == null) {
                        return;
                    }
                    // Text still equal to the shape's default name gets fully selected.
                    final EDMMShape shape = activeDocument.getDocAider().getSelectedShape();
                    final EDText text = shape.getText();
                    if (text != null
                            && text.getTextBlock().getContent().equals(shape.getTypeName())
                            && !edView.isDirty()
                    ) {
                        TextShowWithSvg.selectAllContent(edView);
                        shouldJsSelectAll = true;
                    }
                });
                f = globalWritingFragment;

                // Added under the same tag that is searched above; a different tag would add a new
                // fragment on every show.
                transaction.add(binding.layoutShowRoot.getId(), f, HWGlobalWritingFragment.TAG);
            }

            // Both a new and a reused fragment pass through here, so the cap is what makes the
            // writing view visible.
            transaction.setMaxLifecycle(f, Lifecycle.State.RESUMED);
            transaction.commit();

            isGlobalShowing = true;

        } else {
            // When hiding and no writing fragment exists, the transaction is never committed and
            // isGlobalShowing is left unchanged.
            if (f instanceof HWGlobalWritingFragment) {

                // Capping at CREATED hides the fragment but keeps it attached, so showing it again
                // only raises the cap back to RESUMED.
                transaction.setMaxLifecycle(f, Lifecycle.State.CREATED);
                transaction.commit();

                isGlobalShowing = false;
            }
        }
    }

    public final void applyStrikeThroughToView(View targetView) {

        // The style is applied first; with a null targetView only the style changes and no menu
        // state is touched.
        TextShowWithSvg.applyStrikeThrough(edView);
        if (targetView == null) {
            return;
        }

        final int bottomSmallScreenId = binding.layoutMenuBottomContainer.ivStrikeSmallScreen.getId();
        final View viewsBg = binding.layoutMenuBottomContainer.viewStrikethroughBg;

        View container = viewsBg;
        View extraBg = binding.layoutMenuBottomContainer.viewStrikeBgSmallScreen;
        // The small-screen button toggles its own background, while every other source toggles the
        // regular one.
        if (targetView.getId() == bottomSmallScreenId) {
            container = extraBg;
        }

        boolean isExist = container.getVisibility() == View.VISIBLE;
        container.setVisibility(isExist ? View.GONE : View.VISIBLE);
        // The icon tint is set on the regular button whichever source was used; isExist true means
        // the highlight is being turned off.
        binding.layoutMenuBottomContainer.ivMenuStrikethrough.setColorFilter(AppConfig.getColor(isExist ? R.color.fill_color_000000 : R.color.fill_color_default));
    }


    public final void increaseTextSizeAction() {
        TextShowWithSvg.increaseTextSize(edView);
    }

    public final void applySubScriptAction() {
        TextShowWithSvg.applySubScript(edView);
        final View viewTextSubscriptBg = binding.layoutMenuBottomContainer.viewTextSubscriptBg;
        // Visibility of the background is used as the on/off state; the icon shows the selected
        // drawable when it turns on and the dark or normal one when it turns off.
        boolean isExist = viewTextSubscriptBg.getVisibility() == View.VISIBLE;
        viewTextSubscriptBg.setVisibility(isExist ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuTextSubscript.setImageResource(!isExist ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_select
                : DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_subscript_normal);
    }

    public final void toggleFillColorEdit() {
        int currentMode = pageMenuViewModel.getPageMenuMode();
        // A second tap while mode 7 is open closes the menu and hides the keyboard; otherwise the
        // event is reported and mode 7 opens.
        if (currentMode == 7) {
            pageMenuViewModel.resetPageMenu();
            hideKeyboard();
        } else {
            BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "文本填充色");
            pageMenuViewModel.setPageMenuModeWithIndex(7, 17);
        }
    }


    public final void applySubScriptSmallScreen() {
        TextShowWithSvg.applySubScript(edView);
        final View viewTextSubscriptBg = binding.layoutMenuBottomContainer.viewSubscriptBgSmallScreen;
        // Same toggle as applySubScriptAction, but it uses the small-screen background and icon.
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

        // With a null targetView the bold style is applied and the menu backgrounds are left
        // alone.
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
        // The tint goes to ivMenuBold even when the small-screen button triggered the change.
        binding.layoutMenuBottomContainer.ivMenuBold.setColorFilter(AppConfig.getColor(isExist ? R.color.fill_color_000000 : R.color.fill_color_default));
    }

    public final void decreaseTextSizeAction() {
        TextShowWithSvg.decreaseTextSize(edView);
    }

    public final void updatePaintboardTheme(Boolean isDark) {
        // Only the board background follows isDark; the other colours read DarkConst.isDarkMode(),
        // so the two can differ if they disagree.
        binding.layoutPaintboard.linearPaintboard.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
        binding.layoutMenuTopContainer.ivMenuPaintboard.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.layoutPaintboard.ivMenuExitPaintboard.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.layoutPaintboard.viewBrush.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
        binding.layoutPaintboard.viewEraser.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
    }

    public final void applySuperScriptAction() {
        TextShowWithSvg.applySuperScript(edView);
        final View viewTextSuperscriptBg = binding.layoutMenuBottomContainer.viewTextSuperscriptBg;
        // The superscript background's visibility is the on/off state, toggled here with the icon
        // chosen the same way as for subscript.
        boolean isExist = viewTextSuperscriptBg.getVisibility() == View.VISIBLE;
        viewTextSuperscriptBg.setVisibility(isExist ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuTextSuperscript.setImageResource(!isExist ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select
                : DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal);
    }
}
