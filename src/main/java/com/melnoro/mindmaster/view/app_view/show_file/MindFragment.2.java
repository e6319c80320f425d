package com.melnoro.mindmaster.view.app_view.show_file;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.paintboard.PaintboardRenderer;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipPaintBoardFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

/**
 * 编辑页面
 */
public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {
    FragmentMindBinding binding;




    /**
     * Modes: -1 leaves the paintboard, 0 enters it, 1 selects pen, 2 selects eraser, 3 selects
     * neither. Any other value does nothing.
     */
    public final void setPaintboardMode(int mode) {
        if (mode == -1) {//退出画板
            binding.layoutMenuTopContainer.constraintMenuTop.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.constraintMenuBottom.setVisibility(View.VISIBLE);
            binding.layoutPaintboard.constraintPaintboard.setVisibility(View.GONE);

            PaintboardRenderer.getInstance().reset();
            edView.getViewListener().refresh();

            EditModeConst.setEditMode(EditModeConst.HistoryMode);

            //调整底部编辑条是否显示到键盘上
            onInputHeightChanged(inputHeight);
        } else if (mode == 0) {//进入画板
            // Tracked before the document checks, so the event is counted even when entry stops
            // early.
            BoardEventHelper.getInstance().trackEntryEvent("brainstorm_entry_click", "画布编辑页顶部");

            EDDocument document = DocManager.getActiveDocument();
            // Returning here happens before any UI change, so the menus stay as they were.
            if (document == null) return;

            EDPage edPage = document.getDocAider().getCurrentPage();
            if (edPage == null) return;

            // The renderer takes the page's scale and scroll offset so strokes line up with the
            // current view of the page.
            PaintboardRenderer.getInstance().start();
            PaintboardRenderer.getInstance().setScale(edPage.getScale());
            PaintboardRenderer.getInstance().setCanvasOffset(
                    edPage.getScrollOffsetX(), edPage.getScrollOffsetY());

            finishEditing();

            BubbleMenuManager.getInstance().dismissPopups();
            pageMenuViewModel.closeMenu();

            binding.layoutMenuTopContainer.constraintMenuTop.setVisibility(View.GONE);
            binding.layoutMenuBottomContainer.constraintMenuBottom.setVisibility(View.GONE);
            binding.layoutPaintboard.constraintPaintboard.setVisibility(View.VISIBLE);

            EditModeConst.setEditMode(EditModeConst.ModeBrainstorm);

            // The tip is shown unless the preference is true. It defaults to false and is not
            // written here.
            if (!(Boolean) SharedPreferenceUtil.get(requireContext(), "doc_remind_tip_paintboard", Boolean.FALSE)) {
                TipPaintBoardFragment.newInstance().show(getChildFragmentManager(), "TipPaintBoard");
            }
        } else if (mode == 1) {//开启画笔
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

    public final void toggleTextSuperscript() {
        TextShowWithSvg.toggleSuperscript(edView);

        View view = binding.layoutMenuBottomContainer.viewTextSuperscriptBg;

        // The state is read from the background's visibility before toggling. The UI flips on its
        // own and does not read back the text style.
        boolean isClick = view.getVisibility() == View.VISIBLE;

        view.setVisibility(isClick ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuTextSuperscript
                .setImageResource(isClick ? DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_dark_normal : com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_normal
                        :  com.melnoro.mindmaster.R.drawable.vector_menu_text_superscript_select);
    }


    @Override
    public void onPermissionResult(String permission, boolean isGranted, List<String> grantedList, List<String> deniedList) {
        if (!isGranted) return;

        if ("permission_calendar".equals(permission)) {
            edView.onCalendarPermissionGranted();
        }
    }


    private BottomSheetBehavior<LinearLayout> editBehavior;
    @Override
    public void onInputHeightChanged(int inputHeight) {
        if (!isResumed()) return;
        if (!EditModeConst.isEditMode()) return;

        EDDocument document = DocManager.getActiveDocument();
        // Skipped while the editing shape contains a tagged shape.
        if (document != null
                && document.getDocAider().getEditingShape() != null
                && document.getDocAider().getEditingShape().containsTaggedShape()) {
            return;
        }

        // Deducts the activity's actualHeight from the reported input height and clamps at 0.
        // Example: input 900 and actualHeight 120 give 780; actualHeight 1000 gives 0.
        int realInputHeight = Math.max(inputHeight - ((EDBaseActivity) requireActivity()).actualHeight, 0);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams();
        params.height = editBarHeight;
        binding.layoutMenuBottomContainer.constraintMenuBottom.setLayoutParams(params);

        int paddingHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

        ViewGroup.LayoutParams layoutParams = binding.layoutEdit.getLayoutParams();
        // Relayout happens only when the height differs. Example: 780 + editBarHeight 150 +
        // padding 72 sets 1002, and a second call with 780 leaves it alone.
        if (layoutParams.height - editBarHeight - paddingHeight != realInputHeight) {
            layoutParams.height = realInputHeight + editBarHeight + paddingHeight;

            binding.layoutEdit.setLayoutParams(layoutParams);
        }

        // Hidden in read view mode, expanded otherwise.
        editBehavior.setState(EditModeConst.isReadViewMode() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean hasConnectedStylus(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) return false;

        BluetoothAdapter adapter = bluetoothManager.getAdapter();

        if (adapter == null) {//说明手机不支持蓝牙，不存在接手写笔
            // The tip flag is stored only when there is no adapter, not when the manager itself is
            // missing.
            SharedPreferenceUtil.put(context, "tip_guide_show_pen", 1);
            return false;
        }

        // The lists are tried in order: GATT, then GATT_SERVER, then bonded devices. A fallback
        // happens only when the previous list is non-null and empty.
        Collection<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        if (connectedDevices != null && connectedDevices.size() == 0) {
            connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        }

        if (connectedDevices != null && connectedDevices.size() == 0) {
            connectedDevices = adapter.getBondedDevices();
        }

        if (connectedDevices == null) return false;

        try {
            for (BluetoothDevice device : connectedDevices) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                // isConnected is reached by reflection. Any reflective failure is posted to the
                // exception bus and ends the scan with false, even if later devices would match.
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
            LiveDataBus.get().with("bus_key_exception", Exception.class).c(e);
            e.printStackTrace();
        }

        return false;
    }

    public final void toggleUnderline(View view) {
        TextShowWithSvg.toggleUnderline(edView);

        // The text style is toggled even when view is null; only the UI update is skipped.
        if (view == null) return;

        View underlineBg = binding.layoutMenuBottomContainer.viewUnderlineBg;
        // The small-screen button has its own background view, but the tint below is always
        // applied to ivMenuUnderline.
        if (view.getId() == binding.layoutMenuBottomContainer.ivUnderlineSmallScreen.getId()) {
            underlineBg = binding.layoutMenuBottomContainer.viewUnderlineBgSmallScreen;
        }

        boolean isClick = underlineBg.getVisibility() == View.VISIBLE;

        underlineBg.setVisibility(isClick ? View.GONE : View.VISIBLE);

        binding.layoutMenuBottomContainer.ivMenuUnderline.setColorFilter(
                AppConfig.getColor(isClick ? R.color.fill_color_000000 : R.color.fill_color_default));
    }



    @Override
    public void onSpecialItemSelected() {
        EDDocument document = DocManager.getActiveDocument();
        EDImage image;
        String themeName = "";
        // With no graffiti image under edit, the launcher still starts, with no graffiti data.
        if (document != null
                && document.getDocAider() != null
                && document.getDocAider().getEditingShape() != null
                && (image = document.getDocAider().getEditingShape().getImage()) != null
                && image.isGraffiti()) {
            themeName = image.getGraffitiInfo().getData();
        }

        graffitiLauncher.launch(themeName);
    }

    public final void handleBackPress2() {
        clearMultiSelect();

        // In immersive mode, back returns to read mode instead of leaving.
        if (EditModeConst.isImmersiveMode()) {//沉浸编辑模式执行退出，则返回阅读模式
            viewModel.switchMode(EditModeConst.ModeRead);
            return;
        }

        // Set before onBackPressed so it is already true when the back press is dispatched.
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
        if (edView.isMenuLocked()) return;

        int padding = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_32);
        if (dy > 0) {//向下
            SheetStateController.ShowMenuEvent showMenuEvent = pageMenuViewModel.getShowMenuEvent().f();
            // Only acts when the current show-menu event has state 20 and the menu's left edge
            // lies strictly between 0 and screenWidth.
            if (showMenuEvent != null && showMenuEvent.getState() == 20) {
                PageMenuViewModel.MenuLocationEvent locationEvent = pageMenuViewModel.getMenuLocation().f();
                if (locationEvent != null && locationEvent.getRect().left < screenWidth && locationEvent.getRect().left > 0) {
                    if (locationEvent.getRect().bottom > bottom) {
                        // A new event and a new Rect are built so the stored event's rect is not
                        // changed in place.
                        PageMenuViewModel.MenuLocationEvent showMenuLocationEvent = new PageMenuViewModel.MenuLocationEvent(locationEvent.getRect());
                        Rect rect = new Rect(showMenuLocationEvent.getRect());
                        // No change when the text box bottom is under two paddings. Example:
                        // padding 96 skips bottom < 192; otherwise the menu bottom becomes bottom
                        // + 96.
                        if (bottom < padding * 2) return;
                        rect.bottom = bottom + padding;
                        showMenuLocationEvent.setRect(rect);
                        pageMenuViewModel.getMenuLocation().n(showMenuLocationEvent);
                        // The background is the menu size minus one padding in each direction.
                        // Example: 600x900 with padding 96 gives 504x804.
                        pageMenuViewModel.updateMenuBg.n(new Rect(0, 0, rect.width() - padding, rect.height() - padding));
                    }
                }
            }
        } else {
            PageMenuViewModel.MenuLocationEvent locationEvent = pageMenuViewModel.getMenuLocation().f();
            if (locationEvent != null && locationEvent.getAnchor() != null) {
                pageMenuViewModel.updateMenuBg.n(new Rect(0, 0, locationEvent.getRect().width() - padding, locationEvent.getRect().height() - padding));
                PageMenuViewModel.MenuLocationEvent showMenuLocationEvent = new PageMenuViewModel.MenuLocationEvent(locationEvent.getRect());
                pageMenuViewModel.getMenuLocation().n(showMenuLocationEvent);
            }
        }
    }
    @Override
    public void onVoiceInputStart() {//输入语音停止音乐播放
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusType) {
                // 开发者可以根据参数focusType来判断具体的音频焦点状态
            }
        };
        // Transient focus on the music stream asks other playback to pause. The listener ignores
        // later focus changes.
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                //Use the music stream
                AudioManager.STREAM_MUSIC,
                //请求短暂音频焦点。
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The recording UI appears only when focus is granted.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            binding.constraintRecord.setVisibility(View.VISIBLE);
            binding.ivVoiceWave.startAnim();
            binding.tvCountTime.startCountDown(60);
        }
    }
    /**
     * 页面菜单
     */
    public final void togglePageMenu() {
        clearMultiSelect();
        // Menu 14 is the page menu: a second call closes it, and the shown flag mirrors the
        // result.
        if (pageMenuViewModel.getCurrentMenu() == 14) {
            pageMenuViewModel.closeMenu();
            viewModel.getPageMenuShown().n(false);
        } else {
            pageMenuViewModel.showMenu(14);
            viewModel.getPageMenuShown().n(true);
        }
    }

    public final void resizeEditBarForInput() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutMenuBottomContainer.constraintMenuBottom.getLayoutParams();
        params.height = editBarHeight;
        binding.layoutMenuBottomContainer.constraintMenuBottom.setLayoutParams(params);

        int paddingHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

        ViewGroup.LayoutParams layoutParams = binding.layoutEdit.getLayoutParams();
        // Unlike onInputHeightChanged, this uses the raw inputHeight with no actualHeight
        // deduction or clamp, and it sets the peek height instead of the sheet state.
        if (layoutParams.height - editBarHeight - paddingHeight != inputHeight) {
            layoutParams.height = inputHeight + editBarHeight + paddingHeight;

            binding.layoutEdit.setLayoutParams(layoutParams);
        }

        editBehavior.setPeekHeight(inputHeight + editBarHeight + paddingHeight);
    }
}
