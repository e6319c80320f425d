/*
 * Runs the memory cover mode overlay of a shown document. It finds the top exit, eraser and style
 * bar and the bottom cover menus inside the given root, wires their clicks, and sends stylus
 * gestures on the track view to the IStylusTrackView implementation. Button handlers change the
 * shared CoverManager singleton's cover status, the page menu view model's pen mode flag and the
 * track view's visibility, then notify the optional OnCoverEventListener. Observers bound at
 * construction react to the view model's mode events, page menu changes and LiveDataBus keys.
 * setMemoryMode switches the edit mode and shows or hides the root.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDTool;
import com.melnoro.edbean.view.controller.IStylusTrackView;
import com.melnoro.edbean.view.controller.StylusTrackView;
import com.melnoro.edbean.view.edview2.gesture.GestureViewAttacher;
import com.melnoro.edbean.view.edview2.gesture.OnTwoFingerScrollListener;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 记忆挖空模式管理者
 */
public class MemoryModeViewHolder {

    /**
     * 当前模式
     */
    private int mode = EditModeConst.MindMode;

    /**
     * Made visible by setMemoryMode(true) and hidden by setMemoryMode(false).
     */
    private final View rootView;

    /**
     * Owner for every observer registered in bindViewModels, so they stop with its lifecycle.
     */
    private LifecycleOwner lifecycleOwner;

    //记忆工具,退出记忆
    private final View llExitMemoryMode;
    private final View tvExitMemoryMode; //退出记忆挖空
    /**
     * Shows the remaining free cover count when there is no subscription; tapping it opens the
     * subscribe page.
     */
    private final TextView tvCoverFreeNum;
    //记忆工具,擦除, 画笔样式 ,顶部底部UI
    private final View ivMemoryModeEraser; //顶部擦除
    private final View ivMemoryModeStyle; //顶部画笔样式
    //记忆工具,橡皮擦,清空,轻松擦除
    private final View llMemoryModeEraserMenu;
    private final TextView tvEraser; //顶部橡皮擦
    private final TextView tvClear; //顶部清空
    //记忆工具,底部菜单
    private final View llMemoryBottomMenus; //底部菜单布局
    /**
     * The four bottom menu views and their container come from one of two layouts, picked once in
     * the constructor by Device.isGlobalPackage().
     */
    private final View addCoverMenu; //底部添加记忆挖空
    private final View coverAllMenu; //底部遮盖全部
    private final View showAllMenu; //底部显示全部
    /**
     * resetMenuSelection never leaves this view selected, so it acts as a one-shot button.
     */
    public final View show1by1Menu; //底部逐个揭开
    //记忆工具,笔迹处理
    public final StylusTrackView stylusTrackView;

    /**
     * Used without null checks by most handlers below, so it must be non-null except on the
     * enterMemoryMode path.
     */
    private PageMenuViewModel pageMenuViewModel;
    private ShowMindFileViewModel viewModel;
    /**
     * Optional receiver of mode, cover, erase and gesture callbacks; every call site checks it for
     * null.
     */
    private OnCoverEventListener onCoverEventListener;

    /**
     * Views must be looked up before initLayoutAndClicks and bindViewModels run, because both use
     * them. The erase submenu starts hidden. With a null stylusImpl neither setImpl nor
     * setupGesture runs, so this class gives the track view no touch handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    public MemoryModeViewHolder(View root, PageMenuViewModel menuViewModel, ShowMindFileViewModel viewModel,
                                LifecycleOwner lifecycleOwner, IStylusTrackView stylusImpl) {
        this.viewModel = viewModel;
        this.pageMenuViewModel = menuViewModel;
        this.rootView = root;
        this.lifecycleOwner = lifecycleOwner;

        llExitMemoryMode = root.findViewById(R.id.ll_exit_memory_mode);
        tvExitMemoryMode = root.findViewById(R.id.tv_exit_memory_mode);
        tvCoverFreeNum = root.findViewById(R.id.tv_cover_free_num);

        ivMemoryModeEraser = root.findViewById(R.id.iv_memory_mode_eraser);
        ivMemoryModeStyle = root.findViewById(R.id.iv_memory_mode_style);

        llMemoryModeEraserMenu = root.findViewById(R.id.ll_memory_mode_eraser_menu);
        tvEraser = root.findViewById(R.id.tv_eraser);
        tvClear = root.findViewById(R.id.tv_clear);

        // Both branches assign all five final menu fields, only with different ids.
        if (Device.getInstance().isGlobalPackage()) {
            llMemoryBottomMenus = root.findViewById(R.id.ll_cover_botttom_menus_global);
            addCoverMenu = root.findViewById(R.id.iv_add_cover_menu);
            coverAllMenu = root.findViewById(R.id.iv_cover_all_menu);
            showAllMenu = root.findViewById(R.id.iv_show_all_menu);
            show1by1Menu = root.findViewById(R.id.iv_show_1by1_menu);
        } else {
            llMemoryBottomMenus = root.findViewById(R.id.ll_cover_botttom_menus);
            addCoverMenu = root.findViewById(R.id.tv_add_cover);
            coverAllMenu = root.findViewById(R.id.tv_cover_all);
            showAllMenu = root.findViewById(R.id.tv_show_all);
            show1by1Menu = root.findViewById(R.id.tv_show_cover_1by1);
        }

        stylusTrackView = root.findViewById(R.id.stylus_track_view);

        llExitMemoryMode.setVisibility(View.VISIBLE);
        llMemoryBottomMenus.setVisibility(View.VISIBLE);
        llMemoryModeEraserMenu.setVisibility(View.GONE);

        // Layout and clicks first, then observers. An event delivered on observe can then safely
        // touch the fully set-up views.
        initLayoutAndClicks();
        bindViewModels();
        if (stylusImpl != null) {
            stylusTrackView.setImpl(stylusImpl);
            setupGesture(stylusImpl);
        }
    }

    /**
     * 与显示文件连接的接口，用于接收更新事件
     */
    public interface OnCoverEventListener {

        void onMemoryModeChanged();

        void onCoverAll();

        void onShowAllCovers();

        void onShowOneByOne();

        void onOneByOneStart();

        void onEraseCancelled();

        /**
         * deltaY is the two-finger gesture's distanceY, passed unchanged.
         */
        void onTwoFingerScroll(float deltaY);

        /**
         * viewType is always 0 from this class.
         */
        void onLongPressed(View rootView, int viewType, float x, float y);

        /**
         * Also used for double taps, with the same arguments as a single tap.
         */
        void onTapped(View rootView, int viewType, float x, float y);
    }


    /**
     * 初始界面，UI
     */
    public final void initLayoutAndClicks() {
        updateCoverFreeNum();
        // Horizontal padding is 24dp on tablets and 16dp otherwise.
        int v_p = Device.getInstance().isTablet() ? 24 : 16;
        // Top offset is the status bar height plus 12dp, so the exit bar sits below the status
        // bar.
        int topOffset = DeviceInfoUtils.getStatusBarHeight(AppConfig.getApplication())
                + DensityUtil.dip2px(AppConfig.getApplication(), 12);
        int dpVal = DensityUtil.dip2px(AppConfig.getApplication(), v_p);
        // When mode is 1 the top padding is a fixed 6dp; otherwise it is the status bar offset.
        // Example: on a tablet the exit bar gets 24dp left and right.
        int topPadding = mode == 1 ? DensityUtil.dip2px(AppConfig.getApplication(), 6) : topOffset;
        llExitMemoryMode.setPadding(dpVal, topPadding, dpVal, 0);
        llMemoryBottomMenus.setPadding(dpVal, DensityUtil.dip2px(AppConfig.getApplication(), 18),
                dpVal, DensityUtil.dip2px(AppConfig.getApplication(), 18));


        addCoverMenu.setOnClickListener(this::onAddCoverClick);
        coverAllMenu.setOnClickListener(this::onCoverAllClick);
        showAllMenu.setOnClickListener(this::onShowAllClick);
        show1by1Menu.setOnClickListener(this::onShow1by1Click);
        tvExitMemoryMode.setOnClickListener(this::onExitClick);
        // Static reference: opening the subscribe page needs no instance state.
        tvCoverFreeNum.setOnClickListener(MemoryModeViewHolder::openCoverSubscribe);

        ivMemoryModeEraser.setOnClickListener(this::onEraserClick); //顶部橡皮擦
        ivMemoryModeStyle.setOnClickListener(this::onStyleClick); //顶部画笔样式
        tvEraser.setOnClickListener(this::onEraserTextClick); //轻松擦除
        tvClear.setOnClickListener(this::onClearClick); //全部取消
    }

    /**
     * 配置手势处理
     */
    public final void setupGesture(IStylusTrackView stylusImpl) {
        // The attacher turns raw touches on the track view into the touch, scroll, tap, long press
        // and two-finger callbacks set below.
        GestureViewAttacher attacher = new GestureViewAttacher(stylusTrackView);
        attacher.setOnViewTouchListener((v, event) -> {
            return onStylusTouch(stylusImpl, v, event);
        });
        attacher.setOnScrollListener((MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) -> {
            return onStylusScroll(stylusImpl, e1, e2, distanceX, distanceY);
        });
        attacher.setOnLongPressListener(this::onViewLongPress);
        attacher.setOnViewTapListener(this::onViewTap);
        attacher.setOnViewDoubleTapListener(this::onViewDoubleTap);
        // Only the two-finger distanceY reaches the listener; start returns false and end does
        // nothing.
        attacher.setOnTwoFingerScrollListener(new OnTwoFingerScrollListener() {
            @Override
            public boolean onTwoFingerScrollStart(MotionEvent iEvent, MotionEvent iEvent1) {
                return false;
            }

            @Override
            public void onTwoFingerScrollEnd() {

            }

            @Override
            public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
                                             float focusX, float focusY) {
                if (onCoverEventListener != null) {
                    onCoverEventListener.onTwoFingerScroll(distanceY);
                }
                return false;
            }
        });
    }

    /**
     * 绑定事件
     */
    public final void bindViewModels() {
        // Each LiveDataBus handler below ignores its Boolean payload and acts on the current
        // state.
        viewModel.getShowAddCoverEvent().observe(getLifecycleOwner(), this::onMemoryModeEvent);
        pageMenuViewModel.getMenuIndex().observe(getLifecycleOwner(), this::onMenuTypeEvent);
        LiveDataBus.get().with("bus_key_cover_status_changed", Boolean.class).observe(getLifecycleOwner(), this::onCoverStatusEvent);
        LiveDataBus.get().with("bus_key_cover_nums_changed", Boolean.class).observe(getLifecycleOwner(), this::onCoverNumsEvent);
        LiveDataBus.get().with("bus_key_subscription_change", Boolean.class).observe(getLifecycleOwner(), this::onSubscriptionEvent);
        LiveDataBus.get().with("bus_key_cover_long_press", Boolean.class).observe(getLifecycleOwner(), this::onCoverLongPressEvent);
        LiveDataBus.get().with("bus_key_cover_process_down", Boolean.class).observe(getLifecycleOwner(), this::onCoverProcessDownEvent);
    }

    /**
     * 进入记忆挖空模式
     */
    public void enterMemoryMode() {
        // The added-cover count is reset here and later reported as memory_num on exit.
        updateCoverFreeNum();
        CoverManager.getInstance().resetAddedCoverCount();
        CoverManager.getInstance().setCoverStatus(1);
        // setMemoryMode(true) selects the add-cover menu and, through resetMenuSelection, hides
        // the track view. The steps below re-apply the add-cover pen state after it.
        setMemoryMode(true);
        if (pageMenuViewModel != null) {
            pageMenuViewModel.closeMenu(true);
            pageMenuViewModel.setPenModeFlag(4);
            pageMenuViewModel.setCanUseFinger(true);
            // Re-shows the track view hidden by resetMenuSelection, but only when an
            // implementation is attached.
            if (stylusTrackView.hasImpl()) {
                stylusTrackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 底部菜单导航
     */
    public final void resetMenuSelection(View currentView) {
        // The style icon is not cleared here. The track view is always hidden, so a caller that
        // needs it must show it again afterwards.
        ivMemoryModeEraser.setSelected(false);
        addCoverMenu.setSelected(false);
        showAllMenu.setSelected(false);
        show1by1Menu.setSelected(false);
        coverAllMenu.setSelected(false);

        stylusTrackView.setVisibility(View.GONE);
        // Tapping the eraser icon flips the erase submenu; any other view, or null, closes it.
        if (currentView == ivMemoryModeEraser) {
            if (llMemoryModeEraserMenu.getVisibility() == View.VISIBLE) {
                llMemoryModeEraserMenu.setVisibility(View.GONE);
            } else {
                llMemoryModeEraserMenu.setVisibility(View.VISIBLE);
            }
        } else {
            llMemoryModeEraserMenu.setVisibility(View.GONE);
        }

        // A null argument leaves nothing selected; show1by1Menu is never kept selected.
        if (currentView != null && currentView != show1by1Menu)
            currentView.setSelected(true);
    }

    /**
     * 记忆模式处理顶部图标显示问题、界面复位
     */
    public final void setMemoryMode(boolean memoryMode) {
        // Entering always gives ModeMemory. Leaving gives ModeEdit when the current mode is
        // ModeMemory, else keeps the current mode. Example: leaving while EditMode is ModeMemory
        // gives ModeEdit.
        int newMode = memoryMode ? EditModeConst.ModeMemory :
                EditModeConst.EditMode == EditModeConst.ModeMemory ? EditModeConst.ModeEdit : EditModeConst.EditMode;

        // setEditMode is called only on a real change.
        if (newMode != EditModeConst.EditMode) {
            viewModel.setEditMode(newMode);
        }

        rootView.setVisibility(memoryMode ? View.VISIBLE : View.GONE);
        if (memoryMode) {
            resetMenuSelection(addCoverMenu);
        } else {
            pageMenuViewModel.setPenModeFlag(-1);
            CoverManager.getInstance().setCoverStatus(0);
            // Replaces the last trigger event with one whose mode -1 matches neither branch of
            // onMemoryModeEvent. A LiveData redelivery to a new observer then cannot re-enter
            // memory mode.
            viewModel.getShowAddCoverEvent().postValue(MemoryModeEvent.empty());
        }
        if (onCoverEventListener != null) {
            onCoverEventListener.onMemoryModeChanged();
        }
    }

    /**
     * 确认清空后的处理
     */
    public static void clearAllCovers(TipDetermineFragment.OnAgreeListener onAgreeListener) {
        // Runs from the confirmation dialog's agree button. Counts are updated first, then the
        // current page's selected cover (now removed) is reset. With no document or page only the
        // listener runs, and a null listener is allowed.
        CoverManager.getInstance().updateCoverNums();

        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null && doc.getDocAider().getActivePage() != null) {
            CoverManager.getInstance().setLastSelectedCover(null);
        }
        if (onAgreeListener != null) {
            onAgreeListener.onAgree();
        }
    }

    /**
     * 弹出清空确认提示
     */
    public static void showClearAllTip(FragmentManager fragmentManager, String tag) {
        // Without a listener, agreeing only updates cover counts and clears the selected cover.
        showClearAllTipWithListener(fragmentManager, tag, null);
    }

    /**
     * 提供了监听器
     */
    public static void showClearAllTipWithListener(FragmentManager fragmentManager, String tag,
                                                   TipDetermineFragment.OnAgreeListener onAgreeListener) {
        // Confirm, cancel and title texts come from the edbean module's localized strings.
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(3);
        tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_determine));
        tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cancel));
        tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_delete_all_confirm));
        // Agree runs clearAllCovers, which then calls the optional listener; cancel only dismisses
        // the dialog.
        tipDetermineFragment.setAgreeListener(() -> clearAllCovers(onAgreeListener));
        tipDetermineFragment.setCancelListener(tipDetermineFragment::dismiss);
        tipDetermineFragment.show(fragmentManager, tag);
    }

    private static void openCoverSubscribe(View v) {
        // The source label tells the subscribe page that it was opened from the cover count entry.
        RouterManager.routeUrlWithSource(AppConfig.getApplication(), "myapp://mindmaster.app/subscribe",
                "App-【编辑页】挖空数量");
    }

    /**
     * Selected state toggles the add tool. Turning it off sets status 2, clears the pen flag and
     * hides the track view. Turning it on sets status 1 and pen flag 4 and shows the track view;
     * this must run after resetMenuSelection, which hides it. Statistics are reported in both
     * cases.
     */
    private void onAddCoverClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            pageMenuViewModel.setPenModeFlag(-1);
            CoverManager.getInstance().setCoverStatus(2);
            stylusTrackView.setVisibility(View.GONE);
        } else {
            resetMenuSelection(v);
            CoverManager.getInstance().setCoverStatus(1);
            pageMenuViewModel.setPenModeFlag(4);
            pageMenuViewModel.setCanUseFinger(true);
            if (stylusTrackView.hasImpl()) {
                stylusTrackView.setVisibility(View.VISIBLE);
            }
        }
        BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "挖空");
    }

    /**
     * Sets status 2, calls unmarkAllCovers and clears both the last selected and last traversal
     * cover before the listener redraws.
     */
    private void onCoverAllClick(View v) {
        resetMenuSelection(v);
        pageMenuViewModel.setPenModeFlag(-1);
        CoverManager.getInstance().setCoverStatus(2);
        CoverManager.getInstance().unmarkAllCovers();
        CoverManager.getInstance().setLastSelectedCover(null);
        CoverManager.getInstance().setLastTraversalCover(null);

        BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "遮盖全部");
        if (onCoverEventListener != null) {
            onCoverEventListener.onCoverAll();
        }
    }

    /**
     * Mirrors onCoverAllClick but calls markAllCovers and notifies onShowAllCovers.
     */
    private void onShowAllClick(View v) {
        resetMenuSelection(v);
        pageMenuViewModel.setPenModeFlag(-1);
        CoverManager.getInstance().setCoverStatus(2);
        CoverManager.getInstance().markAllCovers();
        CoverManager.getInstance().setLastSelectedCover(null);
        CoverManager.getInstance().setLastTraversalCover(null);

        BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "显示全部");
        if (onCoverEventListener != null) {
            onCoverEventListener.onShowAllCovers();
        }
    }

    /**
     * 逐个揭开点击事件
     */
    private void onShow1by1Click(View v) {
        resetMenuSelection(v);
        // Status 3 and onShowOneByOne happen only when status is not already 3; onOneByOneStart
        // fires on every click.
        if (CoverManager.getInstance().getCoverStatus() != 3) {
            pageMenuViewModel.setPenModeFlag(-1);
            CoverManager.getInstance().setCoverStatus(3);
            if (onCoverEventListener != null) {
                onCoverEventListener.onShowOneByOne();
            }
        }

        BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "逐个揭开");
        if (onCoverEventListener != null) {
            onCoverEventListener.onOneByOneStart();
        }
    }

    /**
     * 顶部退出记忆模式
     */
    private void onExitClick(View v) {
        // Status is set to 0 before setMemoryMode(false), which also resets it, posts the empty
        // event and notifies the listener; the page menu closes last.
        CoverManager.getInstance().setCoverStatus(0);
        setMemoryMode(false);
        pageMenuViewModel.closeMenu();

        Map<String, Object> param = new HashMap<>();
        param.put("exit_click", "退出记忆模式");
        // The entrance label is the one stored by onMemoryModeEvent when the mode was entered.
        param.put("entrance_click", CoverManager.getInstance().memoryEntrance);
        param.put("memory_num", CoverManager.getInstance().getAddedCoverCount());
        param.put("memory_cover_total", CoverManager.getInstance().getTotalCoverCount());
        BaseStatisticsUtils.reportEventToSensor("memory_exit", param);
    }

    /**
     * 橡皮擦
     */
    private void onEraserClick(View v) {
        toggleEraser();
    }

    /**
     * 画笔样式
     */
    private void onStyleClick(View v) {
        // The eraser is exited first, so the eraser and style tools are never both selected.
        if (ivMemoryModeEraser.isSelected()) {
            exitEraser();
        }
        if (ivMemoryModeStyle.isSelected()) {
            ivMemoryModeStyle.setSelected(false);
            pageMenuViewModel.closeMenu();
        } else {
            ivMemoryModeStyle.setSelected(true);
            // Opening the style menu clears the last selected cover before the cover style menu is
            // requested.
            CoverManager.getInstance().setLastSelectedCover(null);
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_COVER_STYLE);
        }
    }

    /**
     * 轻松擦除
     */
    private void onEraserTextClick(View v) {
        // Selects the easy-erase item in the submenu and starts erasing with status 4.
        tvEraser.setSelected(true);
        tvClear.setSelected(false);
        startEraser();
    }

    /**
     * 清空按钮,取消全部擦除
     */
    private void onClearClick(View v) {
        // exitEraser resets status to 0 and the pen flag before the listener's onEraseCancelled
        // runs.
        exitEraser();
        llMemoryModeEraserMenu.setVisibility(View.GONE);
        if (onCoverEventListener != null) {
            onCoverEventListener.onEraseCancelled();
        }
        BaseStatisticsUtils.reportEventWithParam("memory_detailpage_click", "button_name", "全部取消");
    }

    /**
     * 笔迹触摸事件分发
     */
    private boolean onStylusTouch(IStylusTrackView stylusImpl, View v, MotionEvent event) {
        // ACTION_MOVE has no case here; moves reach the implementation through onStylusScroll.
        // POINTER_DOWN is passed on as a move.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                stylusImpl.onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                stylusImpl.onUp(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // A new press clears EDTool.isScale and closes the erase submenu.
                EDTool.isScale = false;
                stylusImpl.onDown(event);
                llMemoryModeEraserMenu.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_CANCEL:
                stylusImpl.recycle();
                break;
        }
        // Always true, so the track view consumes every touch event.
        return true;
    }

    /**
     * 手势滑动
     */
    private static boolean onStylusScroll(IStylusTrackView stylusImpl, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.logDebug("OnViewTap", "OnScrollListener");
        // Only the current event e2 is forwarded: to handleTouch while tracking, else to
        // handleEvent. The distances are not used.
        if (stylusImpl.isTracking()) {
            return stylusImpl.handleTouch(e2);
        } else {
            return stylusImpl.handleEvent(e2);
        }
    }

    /**
     * 长按
     */
    private void onViewLongPress(View rootView, float x, float y) {
        LogUtils.logDebug("OnViewTap", "onLongPress  x=" + x + ", y=" + y);
        if (onCoverEventListener != null) {
            onCoverEventListener.onLongPressed(rootView, 0, x, y);
        }
    }

    /**
     * 点击
     */
    private void onViewTap(View rootView, float x, float y) {
        LogUtils.logDebug("OnViewTap", "OnViewTapListener x=" + x + ", y=" + y);
        if (onCoverEventListener != null) {
            onCoverEventListener.onTapped(rootView, 0, x, y);
        }
    }

    /**
     * 双击
     */
    private void onViewDoubleTap(View rootView, float x, float y) {
        LogUtils.logDebug("OnViewTap", "OnViewDoubleTapListener x=" + x + ", y=" + y);
        if (onCoverEventListener != null) {
            onCoverEventListener.onTapped(rootView, 0, x, y);
        }
    }



    public final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * 更新剩余免费挖空数
     */
    public final void updateCoverFreeNum() {
        // The subscription preference defaults to 0; any value above 0 hides the counter.
        int subscription = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        if (subscription <= 0) {
            tvCoverFreeNum.setVisibility(View.VISIBLE);
            // Free covers are 3 minus EDPage.getCoverNums(), floored at 0. Example: 5 covers gives
            // -2, shown as 0/3 in the global package.
            int freeCoverNums = 3 - EDPage.getCoverNums();
            if (freeCoverNums < 0) {
                freeCoverNums = 0;
            }
            if (Device.getInstance().isGlobalPackage()) {
                tvCoverFreeNum.setText(freeCoverNums + "/3");
            } else {
                tvCoverFreeNum.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cover_free_nums, freeCoverNums));
            }

        } else {
            tvCoverFreeNum.setVisibility(View.GONE);
        }
    }

    /**
     * 记忆模式相关的事件
     */
    public static class MemoryModeEvent {
        /**
         * Mode that requested memory mode: 1 needs an attached stylus implementation, 0 needs
         * none.
         */
        public int currentMode;
        /**
         * Creation time in milliseconds, checked against a 200 ms window in onMemoryModeEvent.
         */
        public long currentTime;

        private MemoryModeEvent(int currentMode, long now) {
            this.currentMode = currentMode;
            this.currentTime = now;
        }

        /**
         * Mode -1 and time 0 never pass onMemoryModeEvent's checks.
         */
        public static MemoryModeEvent empty() {
            return new MemoryModeEvent(-1, 0);
        }

        public static MemoryModeEvent now() {
            return new MemoryModeEvent(EditModeConst.MindMode, System.currentTimeMillis());
        }
    }

    /**
     * 事件：记忆模式切换
     */
    private void onMemoryModeEvent(MemoryModeEvent event) {
        // Enters only for mode 1 with an implementation attached or mode 0 without one. The event
        // must also be under 200 ms old, so redelivered or empty events (time 0) are ignored.
        if ((1 == event.currentMode && stylusTrackView.hasImpl())
                || (event.currentMode == 0 && !stylusTrackView.hasImpl())) {
            if (System.currentTimeMillis() - event.currentTime < 200) {
                enterMemoryMode();
                if (1 == event.currentMode) {
                    // Stores the entrance label that onExitClick reports later.
                    CoverManager.getInstance().memoryEntrance = "大纲-右上角更多-挖空记忆";
                    BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "大纲-右上角更多-挖空记忆");
                } else {
                    CoverManager.getInstance().memoryEntrance = "右上角更多-挖空记忆";
                    BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "右上角更多-挖空记忆");
                }
            }
        }
    }

    /**
     * 菜单事件，非样式菜单时，需要取消操作
     */
    private void onMenuTypeEvent(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
        // The style icon is selected only while the menu shape type is 33 or 30; every other type
        // deselects it.
        if (menuTypeEvent.getShapeType() != 33 &&
                menuTypeEvent.getShapeType() != 30) {
            ivMemoryModeStyle.setSelected(false);
        } else {
            ivMemoryModeStyle.setSelected(true);
        }
    }

    /**
     * LiveData，遮挡状态时，更改底部菜单的显示和取消
     */
    private void onCoverStatusEvent(Boolean statusChanged) {
        if (EditModeConst.isMemoryMode()) {
            // Status 2 clears every menu selection and hides the track view and the erase submenu.
            if (CoverManager.getInstance().getCoverStatus() == 2) {
                resetMenuSelection(null);
            }
        }
    }

    /**
     * 遮盖数量改变,也需要更新
     */
    private void onCoverNumsEvent(Boolean statusChanged) {
        if (EditModeConst.isMemoryMode()) {
            updateCoverFreeNum();
        }
    }

    /**
     * 订阅状态改变,也需要更新
     */
    private void onSubscriptionEvent(Boolean statusChanged) {
        if (EditModeConst.isMemoryMode()) {
            updateCoverFreeNum();
        }
    }

    /**
     * 长按事件，用于调整遮挡样式
     */
    private void onCoverLongPressEvent(Boolean event) {
        // Opens the cover style menu on a long press, closing any other page menu first; nothing
        // happens when it is already open.
        if (EditModeConst.isMemoryMode() && !pageMenuViewModel.isCoverStyleMenu()) {
            pageMenuViewModel.closeMenu();
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_COVER_STYLE);
        }
    }

    /**
     * 遮盖处理按下时，关闭擦除菜单
     */
    private void onCoverProcessDownEvent(Boolean event) {
        if (llMemoryModeEraserMenu != null) {
            llMemoryModeEraserMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 清除模式
     */
    public final void startEraser() {
        // Status 4 with pen flag 4 and finger input; the track view is shown only when an
        // implementation is attached.
        CoverManager.getInstance().setCoverStatus(4);
        pageMenuViewModel.setPenModeFlag(4);
        pageMenuViewModel.setCanUseFinger(true);
        if (stylusTrackView.hasImpl()) {
            stylusTrackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换擦除模式
     */
    public final void toggleEraser() {
        // When the eraser is already selected, a tap exits erasing; otherwise the style menu is
        // closed first.
        if (ivMemoryModeEraser.isSelected()) {
            exitEraser();
        } else {
            if (ivMemoryModeStyle.isSelected()) {
                ivMemoryModeStyle.setSelected(false);
                pageMenuViewModel.closeMenu();
            }
            // resetMenuSelection flips the erase submenu, so it opens here when it was hidden, and
            // selects the eraser icon.
            resetMenuSelection(ivMemoryModeEraser);
            startEraser(); //直接打开橡皮
            tvEraser.setSelected(true);
            tvClear.setSelected(false);
            startEraser();
        }
    }

    public void setOnCoverEventListener(OnCoverEventListener onCoverEventListener) {
        this.onCoverEventListener = onCoverEventListener;
    }

    /**
     * 取消清除
     */
    public final void exitEraser() {
        // Clears all three eraser selections, resets the pen flag and sets status 0, then hides
        // the track view and the submenu.
        ivMemoryModeEraser.setSelected(false);
        tvEraser.setSelected(false);
        tvClear.setSelected(false);
        pageMenuViewModel.setPenModeFlag(-1);
        CoverManager.getInstance().setCoverStatus(0);
        if (stylusTrackView.hasImpl()) {
            stylusTrackView.setVisibility(View.GONE);
        }
        llMemoryModeEraserMenu.setVisibility(View.GONE);
    }
}
