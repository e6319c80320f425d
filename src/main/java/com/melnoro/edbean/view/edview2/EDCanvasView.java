/*
 * Draws the active page of a mind-map document and turns touch, stylus and paintboard input into
 * scrolling, zooming, selection, text-edit and format-painter actions. GestureViewAttacher feeds
 * taps, drags, flings, pinches and two-finger scrolls into the private handlers, and handleTouch
 * sees every raw event first. Most of these paths end in the DocAider's select tool or in
 * scrollToPosition. scrollToPosition hands the float offsets mScrollX/mScrollY and mZoom to the
 * page, the edit controller, the audio popup and PaintboardRenderer, then redraws. A background
 * CheckScrollThread polls those volatile offsets after the finger lifts and posts
 * checkScrollBounds, which animates a page outline that has left the view back into sight.
 * setDocAider must run before any touch or load call, as nearly every path reads the DocAider, and
 * onDraw positions the page once after prepareFirstLoad or a reload.
 */
package com.melnoro.edbean.view.edview2;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.TraversalManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.EDSelectTool;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.EDTool;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDPP;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.paintboard.PaintboardRenderer;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.PageListener;
import com.melnoro.edbean.view.ViewListener;
import com.melnoro.edbean.view.bubble.BubbleListener;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.edbean.view.controller.AudioPlayController;
import com.melnoro.edbean.view.controller.CalendarController;
import com.melnoro.edbean.view.controller.CalendarImpl;
import com.melnoro.edbean.view.controller.IStylusTrackView;
import com.melnoro.edbean.view.controller.InputController;
import com.melnoro.edbean.view.controller.InputManager;
import com.melnoro.edbean.view.controller.OnProcessStylusEventListener;
import com.melnoro.edbean.view.controller.StylusTrackViewImpl;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.edbean.view.edview2.editview.IEDShapeEditController;
import com.melnoro.edbean.view.edview2.gesture.GestureViewAttacher;
import com.melnoro.edbean.view.edview2.gesture.OnScaleChangedListener;
import com.melnoro.edbean.view.edview2.gesture.OnTwoFingerScrollListener;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.MathUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

public class EDCanvasView extends View implements IEDView {
    private DocAider docAider;
    private IEDShapeEditController editController;
    /**
     * Runs the page-load steps chosen by the DocAider's active page flag; lockScroll is what calls
     * it here.
     */
    private final LoadPageController loadPageController = new LoadPageController();
    @Nullable
    private PageListener pageListener;
    @Nullable
    private ViewListener viewListener;
    private Context context;

    private int screenWidth;
    private int screenHeight;

    private GestureViewAttacher mAttacher;

    /**
     * Current scale in view pixels per document unit, with the DPI scale included, so the page's
     * own zoom ratio is mZoom divided by UnitUtil.getDpiScale().
     */
    private float mZoom = 1.0F;
    /**
     * Zoom bounds set in initView: minScale is a tenth of the DPI scale, and maxScale is the
     * doc_canvas_scaling preference read as a percentage (default 200, so twice the DPI scale);
     * applyZoom clamps to both.
     */
    private float maxScale;
    private float minScale;
    /**
     * -1 means unset; applyZoom stores here the scale in effect before the first zoom and leaves
     * it alone after that.
     */
    private float mSrcZoom = -1;
    /**
     * The bounds poller started by onDocumentLoaded; finishEditing drops the reference, and
     * onDocumentLoaded starts a new thread when this is null or has ended.
     */
    private CheckScrollThread checkScrollThread;
    /**
     * Volatile because CheckScrollThread reads the offsets off the main thread to tell when
     * scrolling has settled; scrollToPosition is the usual writer, with applyZoom, panBy and
     * onDraw also writing them.
     */
    private volatile float mScrollX;
    private volatile float mScrollY;

    private final Rect effectiveRect = new Rect();  //编辑安全区

    private float scrollRate = 0.25f; //用于判断拖动是否大于一个方向的swipeRate
    /**
     * Direction of the last fling, or of a negative shift in onOffsetChanged; checkScrollBounds
     * reads them to choose which edge of the view it tests first.
     */
    private boolean scrollToRight;
    private boolean scrollToBottom;

    /**
     * Set on ACTION_UP and by releaseResources, cleared on ACTION_DOWN; the poller checks bounds
     * only while it is true.
     */
    private volatile boolean isActionUp;

    /**
     * Popup showing the zoom percentage; isShowScale tells whether it is on screen, so
     * showAtLocation is not called again while it shows.
     */
    private PopupWindow popShowScale;
    private TextView tv_show_scale;
    private boolean isShowScale;

    /**
     * Set through the view listener's setRotateEnabled; the next successful onLoadStatus clears it
     * and animates to the active item.
     */
    private boolean scrollActivity;
    /**
     * Set by setShowSwapPageFlag; requestRegionRedraw reads 1 as a request to centre the item in
     * the upper part of the screen and then resets it to 0.
     */
    private int showSwapPageFlag;
    /**
     * Becomes 1 after onOffsetChanged has shifted the view, which makes onLoadStatus run
     * checkScrollBounds; onLoadStatus sets it back to 0 on a reload or after a scrollActivity
     * animation.
     */
    private int swapExtendFlags;
    /**
     * 首次加载时定位页面
     */
    private boolean isFirstLoad;
    /**
     * 是否正在重新加载数据，重新加载不需要定位
     */
    private boolean isReload;
    /**
     * Set once a page has loaded (prepareFirstLoad, loadPageData); until then the view listener's
     * onZoomIn and onScrollEnd do nothing, and isScrolling returns this value.
     */
    private boolean hasProcessDoc;
    /**
     * Set from outside through setScrolling; while true, handleTap leaves the bubble menu as it
     * is.
     */
    private boolean isScrolling;

    /**
     * Stylus track layer: it gets the raw touch events and draws its track after the page in
     * onDraw, and while isTracking() is true most tap, drag and scroll handling stays out of the
     * way.
     */
    private final IStylusTrackView stylusTrackView = new StylusTrackViewImpl(this);
    /**
     * Holds the active input type; canUndo reports its isInputActive() and undo resets it.
     */
    private final InputController inputManager = new InputManager();
    private final EDViewController viewController = new EDViewControllerImpl();
    /**
     * Calendar popup helper whose selected item is the DocAider's active item; reset() dismisses
     * its popup, and scrollToPosition moves the popup while it shows.
     */
    private final CalendarController calendarController =  new CalendarImpl() {
        @Override
        public EDItem getSelectedItem() {
            return docAider.getActiveItem();
        }
    };

    /**
     * 弹窗是否正在显示
     */
    private boolean isShowPopTab;

    private int multiDistance = 100; //多选拖动时触发自动滚动的边缘距离
    /**
     * View-pixel point of the last touch-down; handleTap compares the release point with it (a
     * move over 5 px keeps a text edit open, under 15 px counts as a tap).
     */
    private final PointF startPointF = new PointF();

    private boolean isEditStates; //编辑状态

    /**
     * True from a pinch start until the next ACTION_DOWN or ACTION_UP; it blocks onDrag and
     * onFling so a pinch does not also scroll or fling.
     */
    private boolean isScaleTouch = false;

    /**
     * 点击操作类型，2表示格式刷等待应用
     */
    private int action_down_flag = 0;
    /**
     * handleTap sets it and the tap paths clear it right after; handleDocEvent 15 dismisses the
     * bubble menu while it is set, and ACTION_UP takes the long-press path only while it is false.
     */
    private boolean isSingleClick; //单击标记
    /*防止长按松开以后，onTouch单击事件会再次触发*/
    private boolean isLongPress = false; //长按事件控制变量
    /**
     * True once a bounds check has been posted or run for the current touch; ACTION_DOWN, a fling
     * and releaseResources clear it, and updateLayout sets it so the next check is skipped.
     */
    private volatile boolean hasCheckView; //checkBounds控制
    /**
     * True while a bounds check runs (in edit state it stays set afterwards); the poller waits
     * while it is set. ACTION_UP, onDraw outside edit state and releaseResources clear it, and
     * setLocked writes it directly.
     */
    private volatile boolean isCheckViewShow;
    /**
     * True between ACTION_DOWN and ACTION_UP; in edit state onOverScrolled passes events on only
     * while it holds.
     */
    private boolean isTouching = false;

    private boolean isDismissPop = false; //弹出的pop已经点击消失
    /**
     * When set, the next onDraw calls clearSelection, which shows the bubble menu if an unlocked
     * item is active; clearSelection then clears it.
     */
    private boolean needShowBubbleMenu;

    private float spacing = 1.0F;

    /**
     * The item whose formatting the painter copies; capturePainterItem sets it, and it is kept
     * across later selections until another item is captured.
     */
    private EDItem mOldPainterItem;
    /**
     * Re-entry guard for the view listener's onScrollEnd, also writable through setInvalidateTool;
     * while true, onScrollEnd skips its invalidate.
     */
    private boolean isInvalidateTool;
    /**
     * Starts false; clearSelectionBox sets it after each page load, and hasSelection returns it.
     */
    private boolean enableAddTopic = false;

    /**
     * Each constructor wraps the context first and then runs initView, so gesture handling, the
     * bounds poller and the view listener exist from construction.
     */
    public EDCanvasView(Context context) {
        super(wrapConfigContext(context));
        initView();
    }

    public EDCanvasView(Context context, AttributeSet attrs) {
        super(wrapConfigContext(context), attrs);
        initView();
    }

    public EDCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapConfigContext(context), attrs, defStyleAttr);
        initView();
    }

    /**
     * On API 23 and lower the view runs on a context made by createConfigurationContext from a
     * new, empty Configuration; on later levels the given context is used as is.
     */
    public static Context wrapConfigContext(Context base) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return base.createConfigurationContext(new Configuration());
        }
        return base;
    }

    @Override
    @Nullable
    public EDPage getCurrentPage() {
        // Null until setDocAider has run, or when the DocAider has no active page.
        if (docAider != null) {
            return docAider.getActivePage();
        }
        return null;
    }

    /**
     * Depth-first walk that adds to v only the shapes exactly level steps below the starting
     * shape, counting from currLevel; branches stop once they reach that depth. With level 1 and
     * currLevel 0, each root adds the shapes from its collectSubShapes3 list and none of their
     * children.
     */
    public final void collectShapes(Vector v, EDMMShape shape, int level, int currLevel) {
        if(currLevel>level) return;
        if (currLevel == level) {
            v.add(shape);
        } else {
            Vector v1 = new Vector<EDMMShape>();
            shape.collectSubShapes3(v1, false);
            for (int i = 0; i < v1.size(); i++) {
                collectShapes(v, (EDMMShape) v1.get(i), level, currLevel + 1);
            }
        }
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void clearCache(boolean b) {

    }

    @Override
    public void evaluateJavascript(String js, ValueCallback callback) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clearSelection() {
        // Does nothing in traversal mode. Otherwise it dismisses the bubble menu (after a
        // dismissal tap, a pending DocAider operation, with no active item or with a text-locked
        // one) or shows it for the active item and lets the audio controller react to the
        // selection.
        if (EditModeConst.isTraversalMode()) return;
        EDItem item = docAider.getActiveItem();
        if (isDismissPop || docAider.isOpeTodo || item == null || item.isTextLocked()) {
            recycle();
        } else {
            isShowPopTab = true;
            needShowBubbleMenu = false;
            //播放音频
            AudioPlayController.getInstance().onSelectionChanged(item);

            BubbleMenuManager.getInstance().showPopupMenu();
        }
        // Both flags are one-shot and cleared on either branch, so onDraw calls this at most once
        // per setNeedShowBubbleMenu(true).
        docAider.isOpeTodo = false;
        needShowBubbleMenu = false;
    }

    public int getViewHeightOrScreen() {
        // Before the first layout the height is 0, so the screen height stands in;
        // getViewWidthOrScreen does the same for the width.
        if (getHeight() == 0) {
            return DeviceInfoUtils.getScreenHeight(context);
        }
        return getHeight();
    }

    @Override
    public boolean hasSelection() {
        // Returns enableAddTopic, which turns true after the first page load.
        return enableAddTopic;
    }

    public void dismissScalePopup() {
        // Dismisses only if the popup is shown; the flag is cleared either way.
        if (isShowScale && popShowScale != null) popShowScale.dismiss();
        isShowScale = false;
    }

    @Override
    public void refreshView(){
        // Hands the context to the calendar controller's addToCalendar.
        calendarController.addToCalendar(getContext());
    }

    public final void initView() {
        // Order matters: the screen size comes before effectiveRect, the zoom bounds before any
        // zoom, and initViewListener runs last, so viewListener is still null during the earlier
        // steps (applyZoom checks for that).
        context = this.getContext();

        setFocusable(true);
        setFocusableInTouchMode(true);

        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);

        effectiveRect.set(0, DensityUtil.dp2px(context, 50), screenWidth, screenHeight); //去掉顶部50的区域

        // The view starts at 100%, which is the DPI scale; setDocAider and onDraw later take the
        // page's own rate. Example: DPI scale 2 and the default preference 200 give minScale 0.2
        // and maxScale 4.
        mZoom = UnitUtil.getDpiScale();
        minScale = UnitUtil.getDpiScale() * 0.1f;
        maxScale = ((Integer) SharedPreferenceUtil.getDocumentConfig(context, "doc_canvas_scaling", 200)) / 100.0f * UnitUtil.getDpiScale();

        updateScrollRange();
        initGestureAttacher();
        // Starts the bounds poller thread at construction time.
        onDocumentLoaded();
        initScalePopup();
        initViewListener();
    }

    @Override
    public boolean isDirty(){
        // True only while the active item is being moved; it needs a DocAider.
        EDItem item = docAider.getActiveItem();
        return item != null &&  item.isMoving();
    }

    /**
     * 处理手势事件
     */
    public final void initGestureAttacher() {
        // The attacher turns MotionEvents into the callbacks below; the private handleTouch is the
        // raw-event hook that sees every event.
        mAttacher = new GestureViewAttacher(this);
        mAttacher.setOnViewTouchListener(this::handleTouch);
        mAttacher.setOnScrollListener(this::handleScrollBegin);
        mAttacher.setOnDragListener(this::onDrag);
        //双指缩放处理
        mAttacher.setOnScaleChangedListener(new OnScaleChangedListener() {
            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                // scaleFactor is relative to the current zoom, so it is multiplied in, and
                // applyZoom clamps the result and keeps the focus point still. A pinch is ignored
                // while PaintboardRenderer is in a drawing mode, and selection handles are hidden
                // while it zooms.
                float scale = mZoom * scaleFactor;
                if ( getCurrentPage() == null) return;
                if (!PaintboardRenderer.getInstance().isNoneMode()) return;
                getDocAider().getSelectTool().setShowHandles(false);
                applyZoom(mZoom, scale, focusX, focusY);
                invalidate();
            }

            @Override
            public void onScaleStart(boolean fromPinch) {
                LogUtils.logDebug("OnViewTap", "onScaleBegin");
                if ( getCurrentPage() == null) return;
                isScaleTouch = true;
                // Any styled-text edit is applied before the zoom begins, and the view requests
                // focus.
                getEDShapeEditController().applyStyledText(true, null);
                requestFocus();
            }

            @Override
            public void onScaleEnd() {
                LogUtils.logDebug("OnViewTap", "onScaleEnd");
                if ( getCurrentPage() == null) return;
                // When the pinch ends, the page is flagged for a redraw and the view invalidated.
                getCurrentPage().setNeedRedraw(true);
                invalidate();
            }
        });
        mAttacher.setOnLongPressListener(this::onLongPress);
        mAttacher.setOnViewTapListener(this::onSingleTap);
        mAttacher.setOnViewDoubleTapListener(this::onDoubleTap);
        mAttacher.setOnFlingListener(this::onFling);
        mAttacher.setOnTwoFingerScrollListener(new OnTwoFingerScrollListener() {
            @Override
            public boolean onTwoFingerScrollStart(MotionEvent e1, MotionEvent e2) {
                LogUtils.logDebug("OnViewTap", "onTwoFingerScrollBegin");
                return true;
            }

            @Override
            public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float twoFingerScrollX, float twoFingerScrollY, float centerX, float centerY) {
                LogUtils.logDebug("OnViewTap", "onTwoFingerScroll distanceX=" + twoFingerScrollX + ", distanceY=" + twoFingerScrollY + ", centerX=" + centerX + ", centerY=" + centerY);
                // In a paintboard drawing mode the gesture is consumed without scrolling.
                if (!PaintboardRenderer.getInstance().isNoneMode()) return true;

                if (getCurrentPage() != null) {
                    float scrollX = mScrollX, scrollY = mScrollY;
                    // With ratio 1 the content moves one pixel per pixel of finger travel; the
                    // distances are subtracted from the offsets.
                    float ratio = 1.0f;
                    scrollToPosition(scrollX - ratio * twoFingerScrollX, scrollY - ratio * twoFingerScrollY);
                }
                return true;
            }

            @Override
            public void onTwoFingerScrollEnd() {
                LogUtils.logDebug("OnViewTap", "onTwoFingerScrollEnd");
            }
        });
    }

    @Override
    public void panBy(float dx, float dy) {
        // dx and dy are stored as the absolute offsets, not added. View.setScrollX/setScrollY call
        // scrollTo, which this class overrides to only log and invalidate, so the View's own
        // scroll stays put and the page offset is not updated here.
        mScrollX = dx;
        mScrollY = dy;
        setScrollX((int) mScrollX);
        setScrollY((int) mScrollY);
    }

    @Override
    public void handleTouch(MotionEvent event) {
        // Replays a tap at the event's position: it records the touch point, sends a touch-down of
        // type 1 to the select tool and runs handleTap, the path onSingleTap takes without its
        // mode checks.
        event_x = event.getX();
        event_y = event.getY();
        startPointF.set(event_x, event_y);
        isSingleClick = false;
        docAider.getSelectTool().onTouchDown(toDocCoords(event_x, event_y), 1);
        handleTap();
        isSingleClick = false;
    }

    @Override
    public void invalidatePage() {
        // Skipped while the select tool is busy; the page is centred for the current zoom and view
        // size only while the document is not yet loaded.
        if (docAider.getSelectTool() != null) {
            if (docAider.getSelectTool().isBusy()) return;
        }
        if (docAider.getDocument() != null && !docAider.getDocument().isLoaded()) {
            if (docAider.getActivePage() != null) {
                docAider.getActivePage().setScrollToCenter(mZoom, getViewWidthOrScreen(), getViewHeightOrScreen());
            }
        }
    }

    /*
     * 放大或缩小文字和图形
     * */
    @Override
    public void zoomTo(float zoom) {
        // zoom is a factor on the current scale, applied around the view centre: at zoom 2 a
        // factor of 1.5 asks for 3, which applyZoom then clamps.
        float scale = getZoom() * zoom;
        applyZoom(getZoom(), scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void applyZoom(float oldScale, float scale, float focuX, float focuY) {
        // Clamp to [minScale, maxScale]; with DPI scale 2 and the default preference, a request
        // for 5 becomes 4.
        scale = scale > maxScale ? maxScale : scale;
        scale = scale < minScale ? minScale : scale;

        if (mSrcZoom == -1) {
            mSrcZoom = oldScale;
        }

        mZoom = scale;

        EDPage currentPage = getCurrentPage();
        if (currentPage != null) {
            currentPage.setZoomRatio(mZoom / UnitUtil.getDpiScale());
            // Keeps the document point under the focus fixed: the point is found with the old
            // scale and placed back under the focus with the new one. Example: offset 100, focus
            // 200 and scale 1 to 2 give document x 300 and new offset 300 * 2 - 200 = 400, and
            // (400 + 200) / 2 is 300 again.
            float x = (mScrollX + focuX) / oldScale;
            float y = (mScrollY + focuY) / oldScale;

            mScrollX = x * mZoom - focuX;
            mScrollY = y * mZoom - focuY;
            currentPage.setScrollOffsetX(mScrollX);
            currentPage.setScrollOffsetY(mScrollY);
            // The page's centre ratio is the document point at the view centre divided by the page
            // size (getWidth2, getHeight2).
            PointF pf = toScreenPoint(new PointF(getViewWidthOrScreen() * 0.5f, getViewHeightOrScreen() * 0.5f));
            currentPage.setCenterRatio(new PointF(pf.x / currentPage.getWidth2(), pf.y / currentPage.getHeight2()), false);

            // The edit controller, audio popup and paintboard follow the new scale and offsets, so
            // their overlays stay aligned with the page.
            getEDShapeEditController().setScale(mZoom);
            AudioPlayController.getInstance().show(this, true);
            PaintboardRenderer.getInstance().setCanvasOffset(mScrollX, mScrollY);

            PaintboardRenderer.getInstance().setScale(mZoom);
        }

        // These steps run even without a page: the percent popup shows, reset() dismisses the
        // calendar popup, and the listener's onZoomIn invalidates once a page has loaded.
        showScalePopup();
        if (docAider != null && docAider.getActivePage() != null) docAider.getActivePage().setViewZoom(mZoom);
        reset();
        if (viewListener != null) viewListener.onZoomIn();
    }

    /**
     * Copies the captured painter item's formatting onto each item in selectedObjects, between
     * ActionManager.recordPageAction(page, 40) and commitUndoAction. It returns early unless the
     * selection is non-empty, a painter item exists, a document and page exist and the select
     * tool's type is 4, which capturePainterItem sets. Mind-map shapes, plain shapes and relation
     * connectors each take a different part of the format, and other items are left as they are.
     * If any step affects layout, the page is laid out again once at the end.
     */
    public void applyFormatPainter(Vector selectedObjects) {
        EDItem painterItem = mOldPainterItem;
        if(selectedObjects.size()==0) return;
        if(painterItem==null) return;
        if (docAider.getDocument() == null) return;
        if (getCurrentPage() == null)return;
        int tool = docAider.getSelectTool().getType();

        if(tool!=4) return;

        ActionManager.recordPageAction(getCurrentPage(), 40);

        // changeTextLayout gathers whether any step needs a relayout. extBranchStyle,
        // connectorStyle and margins (left, top, right, bottom) are read from the painter once and
        // stay 0 when the painter is not of the matching kind.
        boolean changeTextLayout = false;
        int extBranchStyle=0;
        int connectorStyle=0;
        float[] margins = new float[4];

        EDShapeFormat shapeFormat = painterItem.getFormat();
        EDMMShape painterShape =painterItem.asMMShape();
        EDTextFormat painterTextFormat= null;
        if(painterShape!=null) {
            extBranchStyle = painterItem.asMMShape().getBranchFormat().getShapeStyle();
            margins[0] = painterShape.getLeftMargin();
            margins[1] = painterShape.getTopMargin();
            margins[2] = painterShape.getRightMargin();
            margins[3] = painterShape.getBottomMargin();
        } else if (painterItem.asRelatConnector() != null) {
            connectorStyle = painterItem.asRelatConnector().getTextAlongPathMode();
        }

        // The text format is cloned before setDefaultChar so the painter's own format is not
        // changed; the default character is the one at the first run's indent in the first
        // paragraph. A failure here is posted to the exception bus, and the format reached so far
        // is used.
        if(painterItem.getText()!=null) {
            painterTextFormat = painterItem.getText().getTextFormat();
            try {
                if (painterItem.getText().getTextBlock().getParagraphList().size() > 0) {
                    int i = ((EDPP.EDTP) ((EDPP) painterItem.getText().getTextBlock().getParagraphList().firstElement()).getTextRuns().get(0)).getIndent();
                    EDCharacter c = painterItem.getText().getTextBlock().getCharacter(i);
                    painterTextFormat = painterTextFormat.clone();
                    painterTextFormat.setDefaultChar(c);
                }
            }catch (Exception e){
                LiveDataBus.get().typedChannel("bus_key_exception",Exception.class).post(e);
                e.printStackTrace();
            }
        }

        // Style flag 253 on the painter's branch format widens the change: the related items
        // (collectRelated with 112) of every selected item are gathered, and the undo record
        // covers them plus the selection, with no duplicates.
        if (painterShape != null && painterShape.getBranchFormat().hasStyleFlag(253)) {
            Vector v = new Vector();
            for (Object obj : selectedObjects) {
                EDItem so = (EDItem) obj;
                so.collectRelated(v, 112, true);
            }
            Vector v1 = new Vector(v);
            for (Object obj : selectedObjects) {
                EDItem so = (EDItem) obj;
                if (!v1.contains(so)) v1.add(so);
            }
            ActionManager.recordIndexListChange(2, v1, 3288990);

            boolean layoutMyself=false;
            // For each related item: a connector whose ID equals a selected topic's super ID takes
            // the painter's style, selected mind-map shapes reload their branch format from the
            // painter, and a related mind-map shape outside the selection only forces a relayout.
            // The painter itself is skipped.
            for (Object obj : v) {
                EDObject so=(EDItem)obj;
                if(so.asMMShape()==null||so==painterShape) {
                    if(   so.asConnector()!=null) {
                        for (int i=0;i<selectedObjects.size();i++) {
                            if (  ((EDItem)selectedObjects.get(i)).isTopic() &&  ((EDItem)selectedObjects.get(i)).asMMShape().getSuperID()== so.getId()) {
                                so.asConnector().applyStyleFrom(painterShape);
                            }
                        }
                    }
                    continue;
                }

                EDMMShape ms = so.asMMShape();
                if (selectedObjects.contains(so)) {
                    if (painterShape.getBranchFormat().hasStyleFlag(253)) {
                        ms.collectSubShapes(new Vector(), false);
                        ms.getBranchFormat().loadFromShape(painterShape);
                    }
                }
                else
                    layoutMyself=true;

            }
            if (layoutMyself) changeTextLayout = true;
        } else {
            // Without flag 253, only the selected items are recorded for undo.
            ActionManager.recordIndexListChange(2, selectedObjects, 3288990);
        }

        for (Object obj : selectedObjects) {
            EDItem so = (EDItem) obj;
            // Null and text-locked items keep their format.
            if (so == null || so.isTextLocked())
                continue;
            if(so.asMMShape()!=null) {
                EDMMShape ms=so.asMMShape();

                // Reference comparison: the fill is applied unless the shape already holds the
                // painter's fill object itself.
                if (ms.getFill() != painterItem.getFill()) {
                    ms.applyFillChange(painterItem.getFill(), 500); // 500: the whole fill is copied
                }
                // Margins are compared with floatEquals and written together; any difference
                // forces a relayout.
                if ( !StringUtils.floatEquals(ms.getLeftMargin(),  margins[0])|| ! StringUtils.floatEquals(ms.getTopMargin(), margins[1])|| !StringUtils.floatEquals( ms.getRightMargin(), margins[2])|| !StringUtils.floatEquals(ms.getBottomMargin(), margins[3]) ) {
                    ms.setMargins(margins);
                    changeTextLayout = true;
                }
                // Types from ID4_MainIdea through ID4_SummaryTopic (by ordinal) count as one
                // family, so a main-idea painter also styles a subtopic; other types need an exact
                // type match.
                boolean isSameParent=false;
                if (painterItem.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && painterItem.getType().ordinal() <= ID_Schema4.ID4_SummaryTopic.ordinal() && so.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && so.getType().ordinal() <= ID_Schema4.ID4_SummaryTopic.ordinal()) {
                    isSameParent=true;
                }

                if (painterItem.getType() == ms.getType() || isSameParent) {
                    // After setShapeStyle, branch flag 2 is cleared unless it was set before or
                    // the style really changed, and format mask 512 is cleared unless it was set
                    // before. Example: style 3 to 3 with flag 2 unset leaves the flag cleared.
                    boolean ischangeBranchStyle = ms.getBranchFormat().hasStyleFlag(2);
                    boolean branchFillColorExists = ms.getFormat().hasFormatFlag(512);
                    if(!ischangeBranchStyle&&ms.getShapeStyle()!=extBranchStyle) ischangeBranchStyle=true;
                    ms.setShapeStyle((extBranchStyle));
                    if (!ischangeBranchStyle) ms.getBranchFormat().clearStyleFlags(2);
                    if (!branchFillColorExists) ms.getFormat().clearMask(512);
                    changeTextLayout = true;
                }

                if (painterShape != null&&painterShape!=ms) {
                    boolean changeType;
                    // changeType is false only when the shape has branch flag 1 and its connection
                    // style differs from the painter's; it goes to setConnStyleFlagged with the
                    // painter's style.
                    if (ms.getBranchFormat().hasStyleFlag(1) && painterShape.getBranchFormat().getConnStyle() != ms.getBranchFormat().getConnStyle())
                        changeType = false;
                    else
                        changeType=true;

                    ms.getBranchFormat().setConnStyleFlagged(painterShape.getBranchFormat().getConnStyle(), changeType);

                    // Each branch property below follows one pattern: copy the painter's value,
                    // then clear its style flag unless that flag was set and the old value
                    // differed. Example: flag 16 set with widths 2.0 and 3.0 keeps flag 16, while
                    // equal widths clear it. Flags: 16 width, 4 thickness, 128 dash, 8 arrow id
                    // (size copied too), 32 colour, 64 fill colour.
                    boolean changeMajorTheme,changeMinorTheme,changeCalloutTheme, changeBranchLineTheme;
                    changeMajorTheme=(ms.getBranchFormat().hasStyleFlag(16)&&!StringUtils.floatEquals(painterShape.getBranchFormat().getWidth(),ms.getBranchFormat().getWidth()));
                    ms.getBranchFormat().setWidth(painterShape.getBranchFormat().getWidth());
                    if (!changeMajorTheme) ms.getBranchFormat().clearStyleFlags(16);

                    changeMinorTheme=(ms.getBranchFormat().hasStyleFlag(4)&&!StringUtils.floatEquals(painterShape.getBranchFormat().getThickness(), ms.getBranchFormat().getThickness()));
                    ms.getBranchFormat().setThickness(painterShape.getBranchFormat().getThickness());
                    if (!changeMinorTheme) ms.getBranchFormat().clearStyleFlags(4);

                    changeCalloutTheme=(ms.getBranchFormat().hasStyleFlag(128)&&painterShape.getBranchFormat().getDash() != ms.getBranchFormat().getDash());
                    ms.getBranchFormat().setDash(painterShape.getBranchFormat().getDash());
                    if (!changeCalloutTheme) ms.getBranchFormat().clearStyleFlags(128);

                    changeBranchLineTheme=(ms.getBranchFormat().hasStyleFlag(8)&&painterShape.getBranchFormat().getArrowId() != ms.getBranchFormat().getArrowId());
                    ms.getBranchFormat().setArrowSize(painterShape.getBranchFormat().getArrowSize());
                    ms.getBranchFormat().setArrowId(painterShape.getBranchFormat().getArrowId());
                    if (!changeBranchLineTheme) ms.getBranchFormat().clearStyleFlags(8);

                    boolean changeSpecialTheme=(ms.getBranchFormat().hasStyleFlag(32)&&!painterShape.getBranchFormat().getColor().equals(ms.getBranchFormat().getColor()));
                    // Colours are cloned, so the shape does not share the painter's colour
                    // objects.
                    ms.getBranchFormat().setColor(painterShape.getBranchFormat().getColor().clone());
                    if (!changeSpecialTheme) ms.getBranchFormat().clearStyleFlags(32);

                    boolean changeBaseTheme=(ms.getBranchFormat().hasStyleFlag(64)&&!painterShape.getBranchFormat().getFillColor().equals(ms.getBranchFormat().getFillColor()));
                    ms.getBranchFormat().setFillColor(painterShape.getBranchFormat().getFillColor().clone());
                    if (!changeBaseTheme) ms.getBranchFormat().clearStyleFlags(64);

                    // Numbering (style, level, position, displayed position and string) is copied
                    // with no flag handling.
                    ms.getBranchFormat().setNumbering(painterShape.getBranchFormat().getNumberStyle(), painterShape.getBranchFormat().getNumberLevel(), painterShape.getBranchFormat().getNumberPosition());
                    ms.getBranchFormat().setDisplayNumberPosition(painterShape.getBranchFormat().getDisplayNumberPosition());
                    ms.getBranchFormat().setNumberStr(painterShape.getBranchFormat().getNumberStr());

                    // Another reference check; after copyFrom, a format mask of 0 is replaced by
                    // 4095.
                    if (painterShape.getFormat() != ms.getFormat()) {
                        ms.getFormat().copyFrom(painterShape.getFormat());
                        if (ms.getFormat().getFmtMask() == 0)
                            ms.getFormat().addMask(4095);

                        changeTextLayout = true;
                    }
                }

                // Text is restyled only when both items have text and the shape's format is not
                // already the painter's format object: formatting is reset, then the painter's
                // format is applied with mask 1048560.
                if (painterItem.getText() != null && ms.getText() != null && ms.getText().getTextFormat() != painterTextFormat &&painterTextFormat!=null) {
                    TextBlock tb = ms.getText().getTextBlock();
                    tb.resetFormatting();

                    TextBlock mtb=painterItem.getText().getTextBlock();
                    // A painter text block with no paragraphs skips the rest of this item,
                    // including ms.refresh().
                    if(mtb.getParagraphList().size()<=0) continue;
                    EDPP pp0=(EDPP)mtb.getParagraphList().firstElement();
                    // When the first paragraph's left indent n satisfies 1 <= n <= the character
                    // count, a clone gets the character at index n - 1 as its default (indent 3 in
                    // a 10-character block uses character 2). Otherwise the painter's format is
                    // applied as it is.
                    if(pp0.getLeftIndent() != 0&&pp0.getLeftIndent()-1<mtb.getCharacters().size()&&pp0.getLeftIndent()-1>=0){
                        EDCharacter c =(EDCharacter) mtb.getCharacters().valueAt(pp0.getLeftIndent() -1);
                        EDTextFormat tf=painterTextFormat.clone();
                        tf.setDefaultChar(c);
                        ms.getText().applyFormatMask(ms.getHostPage().getDocument(), tf, 1048560);
                    }else {
                        ms.getText().applyFormatMask(ms.getHostPage().getDocument(), painterTextFormat, 1048560);
                    }
                    changeTextLayout = true;
                }

                // Refreshes the shape after all changes to it.
                ms.refresh();
            }else if(so.asShape()!=null){
                // Plain shapes take the line format (mask 100) and, for the same type, the
                // painter's branch style; a text-locked shape forces a relayout when either
                // changes.
                if(so.getLineFormat()!=painterItem.getLineFormat()) {
                    so.applyLineFormat(painterItem.getLineFormat(), 100);
                    if (so.asShape().isTextLocked()) changeTextLayout = true;
                }
                if (painterItem.getType() == so.getType()) {
                    so.setShapeStyle((extBranchStyle));
                    if (so.asShape().isTextLocked())
                        changeTextLayout = true;
                }

                // The line format is applied again, with mask 101, when the painter is a boundary
                // or a mind-map shape and the formats are still different objects.
                if ((painterItem.getType()==ID_Schema4.ID4_Boundary||painterShape!=null) && so.getLineFormat()!=painterItem.getLineFormat()) {
                    so.applyLineFormat(painterItem.getLineFormat(), 101); // 101: the line width
                }
            }else if(so.asRelatConnector()!=null) {
                if(so.getLineFormat()!=painterItem.getLineFormat()) {
                    so.applyLineFormat(painterItem.getLineFormat(),100);
                }
                if (painterItem.getType() == so.getType()) {
                    so.setShapeStyle((extBranchStyle));
                    so.asRelatConnector().setTextAlongPathMode(EDRelatConnector.clampTextMode(connectorStyle));
                }

                if(painterItem.getText()!=null&&so.getText()!=null&&so.getText().getTextFormat()!=painterTextFormat){
                    TextBlock tb=so.getText().getTextBlock();
                    tb.resetFormatting();
                    so.getText().applyFormatMask(so.getHostPage().getDocument(),painterTextFormat,1048560);
                }
            }
        }

        // One relayout for the whole batch, then a layout refresh and a document-changed notice.
        if (changeTextLayout) {
            EDLayoutMindmap.relayoutPage(getCurrentPage());
            getCurrentPage().refreshLayout();
            docAider.notifyDocumentChanged();
        }
        // The undo action is committed whether or not anything changed.
        ActionManager.commitUndoAction();
        if (viewListener != null) {
            // Doc events 21 and 22 go out on the bus, and onScrollEnd invalidates the view.
            LiveDataBus.get().typedChannel("bus_key_doc_event",Integer.class).post(21);
            LiveDataBus.get().typedChannel("bus_key_doc_event",Integer.class).post(22);
            viewListener.onScrollEnd();
        }
    }

    //初始化缩放弹出文字的弹窗
    public void initScalePopup() {
        // Built once and reused; showScalePopup fills its text view.
        if (popShowScale == null) {
            popShowScale = new PopupWindow();
            popShowScale.setTouchable(true);
            popShowScale.setOutsideTouchable(false);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alpha_none);
            popShowScale.setBackgroundDrawable(drawable);


            View contentView = LayoutInflater.from(context).inflate(R.layout.bubble_show_scale, null, false);
            tv_show_scale = contentView.findViewById(R.id.tv_show_scale);

            popShowScale.setContentView(contentView);
            popShowScale.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popShowScale.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showScalePopup() {
        initScalePopup();
        if (!isShowScale) {
            // Shown only when not already showing: shifted left from the centre by half of 76 dp,
            // and 50 px above the vertical middle.
            popShowScale.showAtLocation(this,Gravity.NO_GRAVITY,getViewWidthOrScreen() / 2 - DensityUtil.dp2px(context,76) /2,  getViewHeightOrScreen() /2 - 50);
        }
        if (tv_show_scale != null) {
            // Percent relative to the DPI scale, rounded up and at least 1: mZoom 3 with DPI scale
            // 2 shows 150%.
            int i =(int)Math.ceil(mZoom / UnitUtil.getDpiScale() * 100);
            if(i<=0) i=1;
            String text= StringUtils.formatEnglish("%s%%", String.valueOf(i));
            tv_show_scale.setText(text);
        }
        isShowScale = true;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Over-scroll is swallowed during a reload or stylus tracking, and in edit state unless a
        // finger is down.
        if (isReload || stylusTrackView.isTracking()) {
            return;
        }

        if (isEditStates) {
            if (!isTouching) return;
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void prepareFirstLoad() {
        // isFirstLoad makes onDraw take the page's zoom and centre the page, and makes
        // onLoadStatus animate to the start position; each clears it once it has acted.
        isFirstLoad = true;
        hasProcessDoc = true;
        initDocument();
        updateCursor();
    }

    public void initDocument() {

    }

    @Override
    public void finishEditing() {
        // Stops CheckScrollThread's loop and forgets the thread; onDocumentLoaded starts a new
        // one.
        isStropCheckScroll = false;
        checkScrollThread = null;
    }

    @Override
    public void setEditStates(boolean editStates) {
        // Also dismisses the calendar popup through reset(). While edit state is on,
        // checkScrollBounds sets its flags and does nothing more.
        this.isEditStates = editStates;
        reset();
    }

    /**
     * Returns whether a summary can go on the selected topic: any topic but the main idea and
     * matrix topics.
     */
    @Override
    public boolean isZooming(){
        EDObject obj=docAider.getActiveItem();
        if(obj!=null&&obj.asMMShape()!=null&&obj.getType()!= ID_Schema4.ID4_MainIdea){
            if(EDConst.isMatrixLayout(obj.asMMShape().getLayout2())){
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable(){
        // Reports whether a stylus track is running.
        return stylusTrackView.isTracking();
    }

    @Override
    public boolean canUndo() {
        // Reports the input manager's isInputActive().
        return inputManager.isInputActive();
    }

    @Override
    public boolean isTextEditing(){
        // Delegates to the edit controller, which setEDShapeEditController must have set.
        return  getEDShapeEditController().isEditing();
    }

    public final boolean isPainterPending() {
        // 2 is the value setPainterMode writes; handleTap then applies the painter to the tapped
        // object.
        return action_down_flag == 2;
    }

    /**
     * Returns whether a callout can go on the selected topic: any topic but the main idea and
     * matrix topics.
     */
    @Override
    public boolean isReadOnly(){
        EDObject obj=docAider.getActiveItem();
        if(obj!=null&&obj.asMMShape()!=null&&obj.getType()!= ID_Schema4.ID4_MainIdea){
            if(EDConst.isMatrixLayout(obj.asMMShape().getLayout2())){
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        // The pointer count goes to the select tool on every event, before the action switch.
        if (docAider != null) docAider.getSelectTool().setPointCount(event.getPointerCount());
        event_x = event.getX();
        event_y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger is passed to the stylus track layer as a move.
                stylusTrackView.onMove(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, so the finger takes over.
                if(flingAnimator!=null&&flingAnimator.isRunning()){
                    flingAnimator.cancel();
                    flingAnimator=null;
                }
                isSingleClick = false;
                isLongPress = false;
                isActionUp = false;
                hasCheckView=false;
                isTouching=true;
                isScaleTouch=false;
                startPointF.set(event_x, event_y);
                EDTool.isScale = false;
                stylusTrackView.onDown(event);
                PaintboardRenderer.getInstance().setCanvasOffset(mScrollX, mScrollY);
                PaintboardRenderer.getInstance().setScale(mZoom);
                PaintboardRenderer.getInstance().onTouchDown(toDocCoords(event_x,event_y));
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only feed the paintboard here; scrolling and selection moves arrive
                // through onDrag. The view is invalidated only in a drawing mode.
                PaintboardRenderer.getInstance().setEventPosition(event_x, event_y);
                PaintboardRenderer.getInstance().onTouchMove(toDocCoords(event_x,event_y));
                if (!PaintboardRenderer.getInstance().isNoneMode())invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the stylus track and closes the paintboard stroke at the last
                // position.
                stylusTrackView.clear();
                PaintboardRenderer.getInstance().onTouchUp(toDocCoords(event_x, event_y));
                if (!PaintboardRenderer.getInstance().isNoneMode())invalidate();
                break;
            case MotionEvent.ACTION_UP:
                event.getActionIndex();
                // A release clears the per-gesture flags and sets isActionUp, which lets
                // CheckScrollThread begin its bounds check.
                EDTool.isScale = false;
                isScaleTouch=false;
                isCheckViewShow=false;
                isActionUp=true;
                isTouching=false;

                stylusTrackView.onUp(event);
                PaintboardRenderer.getInstance().setEventPosition(event_x, event_y);
                PaintboardRenderer.getInstance().onTouchUp(toDocCoords(event_x,event_y));
                if (!PaintboardRenderer.getInstance().isNoneMode())invalidate();
                if (!isSingleClick && isLongPress) { //长按事件取消了单击事件，单击事件造成误操作
                    // After a long press, touch-up type 8 finishes the drag or selection frame
                    // started in onLongPress, and the rest of the release handling is skipped.
                    getDocAider().getSelectTool().onTouchUp(toDocCoords(event_x,event_y), 8);
                    updateCursor();
                    // A pending refresh (flag 1) is done and cleared.
                    if (action_down_flag == 1) {
                        getDocAider().requestViewRefresh();
                        action_down_flag = 0;
                    }
                    isLongPress = false;
                    break;
                }

                // A drag the select tool still owns is ended here; a plain tap's touch-up comes
                // later through handleTap.
                if (this.docAider.getSelectTool().isPointerActive()) {
                    this.docAider.getSelectTool().onTouchUp(toDocCoords(event_x,event_y), 8);
                }

                dismissScalePopup();

                // With an edit item, no stylus tracking and a page listener, the active item's
                // state is synced: a mind-map topic with text links goes to onPointerMoved with 1
                // when its to-link list is non-empty, else 2 when its from-link list is, else 0;
                // any other item posts the edit item on the bus.
                if (getEDShapeEditController().getEditItem() != null && !stylusTrackView.isTracking()) {
                    if(pageListener!=null){
                        EDItem item =this.docAider.getActiveItem();
                        if(item!=null) {
                            this.docAider.updateSelectToolState();
                            if (item.asMMShape() != null && item.getText().getTextLink().hasLinks()) {
                                int pos = item.getText().getTextLink().getToLinkList().size();
                                int pos1 = item.getText().getTextLink().getFromLinkList().size();
                                pageListener.onPointerMoved(pos > 0 ? 1: (pos1>0? 2:0) ,getEDShapeEditController().getEditItem().getItemPoint());
                            }else{
                                LiveDataBus.get().typedChannel("bus_key_change_edit_item", EditItem.class).post(getEDShapeEditController().getEditItem());
                            }
                        }
                    }
                }
                break;
        }

        // Every event is reported as consumed.
        return true;
    }

    private float event_x, event_y;

    private boolean handleScrollBegin(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // In a paintboard drawing mode the scroll is consumed here; otherwise the stylus layer
        // handles it, through handleTouch while tracking and handleEvent when not, and its result
        // is returned.
        if (!PaintboardRenderer.getInstance().isNoneMode()) {
            return true;
        }
        if (stylusTrackView.isTracking()) {
            return stylusTrackView.handleTouch(e2);
        }

        return stylusTrackView.handleEvent(e2);
    }


    private void onDrag(float distanceX, float distanceY) {
        // Ignored in a paintboard drawing mode; the bubble menu is dismissed before the other
        // checks, and a pinch in progress stops here.
        if(!PaintboardRenderer.getInstance().isNoneMode() ) return;
        recycle();

        if (isScaleTouch) return;

        // After a long press, or while the select tool owns a pointer, the move goes to the select
        // tool (type 6, ORed with the page listener's getCurrentPage() value) and the canvas does
        // not pan.
        if (isLongPress || this.docAider.getSelectTool().isPointerActive()) {
            PageListener listener = this.pageListener;
            int type = 6;
            if (listener != null) type |= listener.getCurrentPage();

            if(getDocAider().getSelectTool().isRubberBanding()) {
                // While rubber banding within multiDistance (100 px) of an edge, each drag event
                // also scrolls 10 px toward that edge, so the frame can reach past the screen.
                int scrollX=0,scrollY=0;
                // 靠近屏幕边缘时自动滚动画布
                if (event_x < multiDistance) scrollX = -10;
                else if (event_x > getRight() - multiDistance) scrollX = 10;

                if (event_y < multiDistance) scrollY = -10;
                else if (event_y > getBottom() - multiDistance) scrollY = 10;

                if (scrollX != 0 || scrollY != 0) {
                    scrollToPosition(mScrollX + scrollX, mScrollY + scrollY);
                }
            }
            getDocAider().getSelectTool().onTouchMove(toDocCoords(event_x, event_y), type);
            return;
        }
        // No panning while a stylus track runs.
        if (stylusTrackView.isTracking()) {
            if (stylusTrackView.isTracking()) return;
        }

        // A jump longer than 500 px in one event is dropped; a 400 by 400 step, of length about
        // 566, would be.
        if (MathUtil.vectorLength(distanceX,distanceY) > 500) {
            LogUtils.logDebug("OnViewTap", "onDrag 滑动超过阈值，忽略此次drag事件");
            return;
        }
        EDPage currentPage = getCurrentPage();
        if (currentPage == null) return;

        // Axis lock: an axis scrolls only if its share of |dx| + |dy| exceeds scrollRate (0.25).
        // Example: distances 9 and 2 give shares 0.82 and 0.18, so only x moves, by -9. The local
        // scrollRate hides the field and holds the distance to apply.
        float approxX = Math.abs(distanceX);
        float approxY = Math.abs(distanceY);
        float using = approxX + approxY;
        if (approxX > 0 || approxY > 0) {
            float scaleX = mScrollX, scaleY = mScrollY;
            float scrollRate = approxX / using > this.scrollRate ? distanceX : 0f;
            if (scrollRate != 0f) {
                scaleX -= scrollRate;
            }
            scrollRate = approxY / using > this.scrollRate ? distanceY : 0f;
            if (scrollRate != 0f) {
                scaleY -= scrollRate;
            }
            scrollToPosition(scaleX, scaleY);
        }
    }

    /**
     * In memory mode a long press selects the cover under the finger and announces it on the bus,
     * without starting a drag; otherwise the select tool gets touch-down type 3.
     */
    private void onLongPress(View v, float x, float y) {
        LogUtils.logDebug("OnViewTap","onLongPress  x="+x+", y="+y);

        EDSelectTool tool = getDocAider().getSelectTool();
        if (tool == null) return;
        if(!PaintboardRenderer.getInstance().isNoneMode() ) return;

        if (EditModeConst.isMemoryMode()) {
            // Uses the stored touch point (event_x, event_y in view pixels), not the x and y
            // arguments.
            tool.hitCover(toDocCoords(event_x, event_y), true);
            EDCover cover = getDocAider().getSelectTool().getCurrentCover();
            CoverManager.getInstance().setLastSelectedCover(cover);
            if (cover != null) {
                LiveDataBus.get().channel("bus_key_cover_long_press").post(Boolean.TRUE);
            }
            CoverManager.getInstance().setDrawSelected(false);
            docAider.requestViewRefresh();
            return;
        }
        if (stylusTrackView.isTracking()) return;
        tool.onTouchDown(toDocCoords(event_x, event_y), 3);

        PageListener pageListener = this.pageListener;
        if (pageListener != null) pageListener.onSelectionCleared();


        // A long press becomes a drag (of the topic pressed, or a selection frame on blank
        // canvas, as its touch-down set the tool) only in edit mode, and only when no text edit or
        // drag is running.
        if (!isTextEditing() && EditModeConst.isEditMode() && !docAider.getSelectTool().isPointerActive()) {
            isLongPress = true;
            recycle();
        }
        // Outside a text edit the page listener gets setEditable(true); during one, the long press
        // is dropped so the next release takes the normal path.
        if (!isTextEditing()) {
            if (pageListener != null) pageListener.setEditable(true);
        } else {
            // 编辑节点
            isLongPress = false;
        }
    }

    private void onSingleTap(View v, float x, float y) {
        LogUtils.logDebug("OnViewTap", "OnViewTapListener x="+x+", y="+y);
        // A tap ends any long-press state first.
        isLongPress = false;

        // Traversal mode uses any tap only to step forward.
        if (EditModeConst.isTraversalMode()) {
            TraversalManager.getInstance().moveNext();
            return;
        }
        if(!PaintboardRenderer.getInstance().isNoneMode() ) return;
        if (EditModeConst.isMemoryMode()) {
            docAider.getSelectTool().hitCover(toDocCoords(event_x, event_y), false);
            EDCover cover = getDocAider().getSelectTool().getCurrentCover();
            if (cover != null) {
                // A hit cover toggles its state, and the document is marked modified.
                cover.toggleStatus();
                //设置脏数据,退出会提示保存
                docAider.getDocument().markModified(true);
                CoverManager.getInstance().setLastSelectedCover(cover);
                LiveDataBus.get().channel("bus_key_cover_status_changed").post(Boolean.TRUE);
                //统计埋点，点击单个遮盖层
                BaseStatisticsUtils.track("memory_detailpage_click", "button_name", "点击单个遮盖层");
            }
            CoverManager.getInstance().setDrawSelected(false);
            recycle();
            docAider.requestViewRefresh();
            return;
        }
        // Normal path: touch-down type 1, the page listener is told the selection is cleared, and
        // handleTap then runs the touch-up and selection logic.
        docAider.getSelectTool().onTouchDown(toDocCoords(event_x, event_y), 1);
        PageListener pageListener = this.pageListener;
        if (pageListener != null) pageListener.onSelectionCleared();
        handleTap();
        isSingleClick = false;
    }

    /**
     * Memory and traversal modes treat a double tap like a single tap; otherwise it acts only in
     * edit mode and selects with a full touch-down/touch-up pair at the stored touch point.
     */
    private void onDoubleTap(View v, float x, float y) {
        LogUtils.logDebug("OnViewTap", "OnViewDoubleTapListener x="+x+", y="+y);

        if (EditModeConst.isTraversalMode()) {
            TraversalManager.getInstance().moveNext();
            return;
        }
        if(!PaintboardRenderer.getInstance().isNoneMode() ) return;
        if (EditModeConst.isMemoryMode()) {
            docAider.getSelectTool().hitCover(toDocCoords(event_x, event_y), false);
            EDCover cover = getDocAider().getSelectTool().getCurrentCover();
            if (cover != null) {
                cover.toggleStatus();
                //设置脏数据,退出会提示保存
                docAider.getDocument().markModified(true);
                CoverManager.getInstance().setLastSelectedCover(cover);
                LiveDataBus.get().channel("bus_key_cover_status_changed").post(Boolean.TRUE);
                //统计埋点，点击单个遮盖层
                BaseStatisticsUtils.track("memory_detailpage_click", "button_name", "点击单个遮盖层");
            }
            CoverManager.getInstance().setDrawSelected(false);
            recycle();
            docAider.requestViewRefresh();

            return;
        }
        if (!EditModeConst.isEditMode() || getDocAider() == null) return;
        EDSelectTool tool = getDocAider().getSelectTool();
        if (tool == null) return;

        dismissScalePopup();
        recycle();
        tool.onTouchDown(toDocCoords(event_x, event_y), 1);
        tool.onTouchUp(toDocCoords(event_x, event_y), 8);
        updatePopupForSelection();
        updateCursor();
        if (action_down_flag == 1) {
            getDocAider().requestViewRefresh();
        }

        // A double tap on blank canvas inserts a floating topic at that document point when the
        // doc_double_click_gen_float_topic preference is 1 (its default). On an object, unless
        // flag 1 is pending, the view checks 200 ms later that an object is still selected before
        // redrawing and calling setEditable(false).
        if (tool.getCurrentObj() == null) {
            if(viewListener!=null&&(Integer)SharedPreferenceUtil.getDocumentConfig(getContext(), "doc_double_click_gen_float_topic", 1)==1)
                viewListener.onPointMoved(toDocCoords(event_x,event_y));
        } else if (action_down_flag != 1) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tool.getCurrentObj() == null) return;
                    invalidate();

                    //打开虚拟软键盘
                    if (getPageListener() != null) {
                        getPageListener().setEditable(false);
                    }
                }
            }, 200);
        }
        // setEditable(false) also runs at once on every double tap that gets this far, and the
        // click flag is reset.
        if (pageListener != null) pageListener.setEditable(false);
        action_down_flag = 0;
    }

    /**
     * The running fling animation; ACTION_DOWN cancels it, and CheckScrollThread waits while it
     * runs.
     */
    private ValueAnimator flingAnimator;

    private boolean onFling(MotionEvent e1, MotionEvent e2, float xV, float yV) {
         // Paintboard drawing, stylus drawing and pinches consume the fling without any movement.
         if(!PaintboardRenderer.getInstance().isNoneMode() ) return true;
        LogUtils.logDebug("OnViewTap","onScroll onFling velocityX="+xV+", velocityY="+yV);
        if( stylusTrackView.isDrawing()) return true;
        LogUtils.logDebug("OnViewTap","onScroll1 onFling velocityX="+xV+", velocityY="+yV);
        if (isScaleTouch) return true;
        LogUtils.logDebug("OnViewTap","onScroll2 onFling velocityX="+xV+", velocityY="+yV);

        float flingX = 0;
        scrollToRight = xV > 0;
        scrollToBottom = yV > 0;
        // 获取绝对速度
        float absXV = Math.abs(xV), absYV = Math.abs(yV);
        float max = Math.max(absXV, absYV);
        float min = Math.min(absXV, absYV);

        // The duration grows with the square root of the faster axis: 3000 px/s gives 15 * 54.8,
        // about 821 ms.
        long factor = (long) (15 * Math.sqrt(max));

        // 将速度限定在某一直线上
        float ratio = max / min;
        // When one axis is over three times the other, the fling runs on that axis alone (a zero
        // slower axis gives an infinite ratio). Example: 3000 and 500 keep x only; 500 and 3000
        // keep y only, as flingX stays 0. Otherwise both axes move.
        if (ratio > 3) {
            if (absXV > absYV) {
                flingX = xV;
                yV = 0;
            }
        } else {
            flingX = xV;
        }

        // The animation runs 0 to 100 percent of the velocity value, taken as a distance: the
        // offset ends at its start minus the velocity, so xV 3000 moves it 3000 px.
        float x = mScrollX;
        float y = mScrollY;
        float finalXV = flingX;
        float finalYV = yV;

        flingAnimator = ValueAnimator.ofFloat(0f, 100f);
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        flingAnimator.setDuration(factor);

        ValueAnimator animator = this.flingAnimator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue() / 100.0F;
                scrollToPosition(x - finalXV * percent, y - finalYV * percent);
            }
        });
        animator.start();
        // The gesture detector sees the finger-up after handleTouch, so on a slow main thread the
        // bounds check may already have run before the fling began: it runs again once it settles.
        hasCheckView = false;
        return true;
    }

    /**
     * 移动到Shape*/
    public void scrollToShape(EDMMShape shape) {
        if (shape == null) return;
        // Targets come from the text box in view pixels against the full screen rectangle, not the
        // view size.
        PointF pos=shape.getText().getTopLeft();
        RectF rect=toViewRect(new RectF(pos.x,pos.y,pos.x+shape.getText().getWidth(),pos.y+shape.getText().getHeight()));
        Rect visibleRect=new Rect(0,0,screenWidth,screenHeight);
        int y;
        float x;
        // Layout direction 0 puts the text's right edge 100 px inside the screen's right edge, 1
        // puts its left edge 100 px inside the left edge, and other values centre it; vertically
        // it is always centred. Example: right edge at 1300 on a 1080-wide screen gives x = 320,
        // so the edge lands at 980.
        switch(shape.getLayoutDir()){
            case 0: {
                x=rect.right-visibleRect.right+100;
                y=(int) (rect.centerY()-visibleRect.centerY());
                break;
            }
            case 1: {
                x=rect.left-visibleRect.left-100;
                y=(int) (rect.centerY()-visibleRect.centerY());
                break;
            }
            default:{
                x=rect.centerX()-visibleRect.centerX();
                y=(int) (rect.centerY()-visibleRect.centerY());
            }
        }

        scrollToPosition((int)mScrollX+(int)x,(int)mScrollY+y);
    }

    /**
     * 文字不在可见区域时，滚动使文字居中
     */
    public void scrollToTextPos(EDMMShape shape) {
        if (shape == null) return;
        // The text's centre in zoomed pixels: the shape centre times mZoom, plus the text's centre
        // offset scaled by mZoom / DPI scale.
        PointF I = shape.getCenterPoint().toPointF();
        //转换文字重心坐标
        I.x = I.x * mZoom;
        I.y = I.y * mZoom;
        I.x += mZoom * shape.getText().getCenterOffset().x / UnitUtil.getDpiScale();
        I.y += mZoom * shape.getText().getCenterOffset().y / UnitUtil.getDpiScale();

        // getVisibleRect(true) is the view rectangle in the same zoomed pixel space, so contains()
        // tests whether the text centre is on screen; if it is not, the view scrolls to centre it.
        Rect r = getVisibleRect(true);

        if (!r.contains((int)I.x,(int)I.y)) {
            LogUtils.logDebug("GeneratedText", "text pos=" + I + "is not in rect=" + r);

            scrollToPosition(I.x - getViewWidthOrScreen() / 2.0F, I.y - getViewHeightOrScreen() / 2.0F);
        }else{
            LogUtils.logDebug("GeneratedText", "text pos=" + I + "is in rect=" + r);
        }
    }

    public void animateScrollToItem() {
        // Over 200 ms, moves the active item's centre to the middle of the view, interpolating
        // from the offsets held when the method was called.
        EDItem item = docAider.getActiveItem();
        if (item == null) return;
        PointF pos = item.getCenterPoint().toPointF();
        PointF scale=new PointF(pos.x*mZoom,pos.y*mZoom);
        scale.x -= getViewWidthOrScreen() / 2f;
        scale.y -= getViewHeightOrScreen() / 2f;

        float oldScrollX = mScrollX, oldScrollY = mScrollY;
        // The deltas are truncated to whole pixels.
        final int animX = (int) (scale.x - oldScrollX), animY = (int) (scale.y - oldScrollY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                float addX = animX * percent;
                float addY = animY * percent;

                float scrollX = oldScrollX + addX, scrollY = oldScrollY + addY;
                scrollToPosition(scrollX, scrollY);
            }
        });
        animator.start();
    }

    /**
     * Allows up to 5 px of difference between the view height and the screen height before
     * treating the view as full screen.
     */
    public final int getStatusBarOffset(){
        if(Math.abs(getHeight()-screenHeight)>5){
            //可能已进入全屏,不需要偏移
            return 0;
        }else {
            //正常模式需要偏移状态栏高度
            return DeviceInfoUtils.getStatusBarHeight(context);
        }
    }

    public void scrollToInitialPosition() {
        if (getCurrentPage() == null) return;
        PointF p = getCurrentPage().getCenterPoint().toPointF();
        // If the page centre is far from the page's middle (twice the centre more than 100 units
        // short of the page size on either axis), the main idea's centre is used. Example: width
        // 2000 and centre x 800 give 1600 < 1900, so the main idea is used.
        if (p.x * 2 < getCurrentPage().getWidth2() - 100 || p.y * 2 < getCurrentPage().getHeight2() - 100) {
            EDOpeObject opeObj = getCurrentPage().getMainIdea();
            if (opeObj != null) {
                p.set(opeObj.getCenterPoint().toPointF());
            }
        }
        PointF scale=new PointF(p.x*mZoom,p.y*mZoom);
        // A 100 ms animation brings that point to the view centre.
        animateScrollTo((int) (scale.x - getViewWidthOrScreen() / 2f), (int) (scale.y - getViewHeightOrScreen() / 2f), 100, null);
    }

    public void animateScrollTo(int x, int y, int duration, AnimatorListenerAdapter adapter) {
        // Start and deltas are whole pixels, so the animation ends exactly on the caller's target;
        // the adapter, when given, receives the animator's lifecycle callbacks.
        int startX = (int) mScrollX;
        int startY = (int) mScrollY;
        int dx = x - startX;
        int dy = y - startY;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(a -> applyAnimatedScroll(startX, dx, startY, dy, a));
        if (adapter != null) {
            animator.addListener(adapter);
        }
        animator.start();

    }

    private void applyAnimatedScroll(int startX, int dx, int startY, int dy, ValueAnimator a) {
        float progress = (Float) a.getAnimatedValue();
        // Each frame places the offset at start + delta * progress, truncated to int.
        int scrollX = (int) (startX + dx * progress);
        int scrollY = (int) (startY + dy * progress);
        scrollToPosition(scrollX, scrollY);
    }


    /**
     * Nearly every scroll path ends here, directly or through the animators. It stores the
     * offsets, copies them and the centre ratio into the active page, and moves the calendar
     * popup, edit point, audio popup and paintboard before invalidating. An exception is printed,
     * and the offsets keep their new values.
     */
    public void scrollToPosition(float scrollX, float scrollY) {
        try {
            mScrollX = scrollX;
            mScrollY = scrollY;

            EDPage currentPage = docAider.getActivePage();
            if (docAider != null && currentPage != null) {
                currentPage.setScrollOffsetX(mScrollX);
                currentPage.setScrollOffsetY(mScrollY);
                // Centre ratio example: offset 400, view width 1000 and zoom 2 put document x 450
                // at the centre; on a page 900 units wide the ratio is 0.5.
                PointF pf = toScreenPoint(new PointF(getViewWidthOrScreen() * 0.5f, getViewHeightOrScreen() * 0.5f));
                currentPage.setCenterRatio(new PointF(pf.x / currentPage.getWidth2(), pf.y / currentPage.getHeight2()), false);
            }

            if(calendarController.isPopupShowing()){
                showCalendarAt();
            }

            getEDShapeEditController().setEditPoint(mScrollX, mScrollY);
            AudioPlayController.getInstance().show(EDCanvasView.this, true);

            PaintboardRenderer.getInstance().setCanvasOffset(mScrollX, mScrollY);
            PaintboardRenderer.getInstance().setScale(mZoom);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInvalidateTool(boolean isInvalidateTool){
        this.isInvalidateTool=isInvalidateTool;
    }

    public void onLoadStatus(String status) {
        // Accepts the status bare or wrapped in double quotes; any other value does nothing.
        if (!TextUtils.isEmpty(status) && ("success".equals(status) || "\"success\"".equals(status))) {
            //将页面移动到第一次加载的位置
            if (isFirstLoad) {
                // First load: animate to the start position once, then notify the page listener.
                scrollToInitialPosition();
                isFirstLoad = false;
                if (pageListener != null) {
                    pageListener.onTouchUp();
                }
            } else {
                //渲染重新加载数据结束
                if (isReload) {
                    swapExtendFlags = 0;
                } else {
                    // An animation to the active item was requested through setRotateEnabled.
                    if (scrollActivity) {
                        scrollActivity = false;
                        swapExtendFlags = 0;
                        animateScrollToItem();
                    } else {
                        if (swapExtendFlags == 1 && getCurrentPage() != null) {
                            //页面进行了快速切换
                            checkScrollBounds();
                        } else if (showSwapPageFlag > 0) {
                            // Otherwise a pending swap-page flag makes requestRegionRedraw centre
                            // the active item, or the main idea.
                            requestRegionRedraw(true, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * View pixel to document unit: (page scroll offset + x) / mZoom, or mScrollX in place of the
     * page offset when there is no page. Example: offset 400, x 200, zoom 2 give 300.
     */
    public PointF toDocCoords(float x, float y) {
        PointF newPoint = new PointF();
        if (getCurrentPage() != null) {
            PointF offset = getCurrentPage().getScrollOffset();
            newPoint.x = (offset.x + x) / mZoom;
            newPoint.y = (offset.y + y) / mZoom;
        } else {
            newPoint.x = (mScrollX + x) / mZoom;
            newPoint.y = (mScrollY + y) / mZoom;
        }

        return newPoint;
    }

    /**
     * Polls every 50 ms once the finger is lifted. It waits while a fling runs (its first frame may
     * come after a poll), and calls checkScrollBounds only when the scroll offset has not changed
     * since the previous poll, so a scroll animation must settle first. It runs off the main
     * thread and ends when isStropCheckScroll is cleared.
     */
    public class CheckScrollThread extends Thread {

        /**
         * Offsets seen at the previous poll; they start at 0, so a view still at 0, 0 counts as
         * settled on the first poll.
         */
        float oldScrollX;
        float oldScrollY;

        @Override
        public void run() {
            super.run();
            while (isStropCheckScroll) {
                try {
                    Thread.sleep(50);
                    ValueAnimator fling = flingAnimator;
                    // hasCheckView is set before posting, so each touch gets at most one check
                    // until ACTION_DOWN, a fling or releaseResources clears it again.
                    if (!isCheckViewShow && isActionUp && !hasCheckView && (fling == null || !fling.isRunning())) {
                        if (oldScrollX == mScrollX && oldScrollY == mScrollY) {
                            hasCheckView = true;
                            post(EDCanvasView.this::checkScrollBounds);
                        } else {
                            oldScrollX = mScrollX;
                            oldScrollY = mScrollY;
                        }
                    }
                }catch (Exception e){
                    LiveDataBus.get().typedChannel("bus_key_exception",Exception.class).post(e);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updateScrollRange() {
        // Attaches this view to BubbleMenuManager with hidePopTab as the hide callback, so
        // isShowPopTab drops when the menu goes away.
        BubbleMenuManager.getInstance().attachView(EDCanvasView.this, this::hidePopTab);
    }

    private void hidePopTab(){
        isShowPopTab =false;
    }

    /**
     * The active item becomes the painter item. Tool type 4, which applyFormatPainter
     * requires, is set even when nothing is selected.
     */
    public void capturePainterItem() {
        // With no active item, the earlier painter item stays.
        EDItem item = docAider.getActiveItem();
        if (item != null) {
            mOldPainterItem = item;
        }
        docAider.resetSelectTool(4);
        // action_down_flag becomes 2, so the next tap applies the painter in handleTap.
        setPainterMode();
    }

    @Override
    public void undo() {
        inputManager.resetInput();
    }

    @Override
    public void redo() {
        // Clears action_down_flag, which also cancels a pending format painter.
        action_down_flag = 0;
    }

    /**
     * original true gives the view rectangle in zoomed pixels at the current offset. false gives
     * the offset minus the page's scroll offset, divided by zoom, with the view size in document
     * units. With no page, the first form is used either way.
     */
    public Rect getVisibleRect(boolean original) {
        PointF scrollXY = new PointF(mScrollX, mScrollY);
        if (getCurrentPage() != null) {
            Rect rect = new Rect();
            if (original) {
                rect = new Rect(
                        Math.round(scrollXY.x),
                        Math.round(scrollXY.y),
                        Math.round(scrollXY.x) + getViewWidthOrScreen(),
                        Math.round(scrollXY.y) + getViewHeightOrScreen());
            } else {
                PointF p = this.getCurrentPage().getScrollOffset();
                int x = Math.round((scrollXY.x - p.x) / mZoom);
                int y = Math.round((scrollXY.y - p.y) / mZoom);
                rect.set(x, y, Math.round(getViewWidthOrScreen() / mZoom) + x, Math.round(getViewHeightOrScreen() / mZoom) + y);
            }
            return rect;
        } else {
            return new Rect(Math.round(scrollXY.x), Math.round(scrollXY.y), Math.round(scrollXY.x) + getViewWidthOrScreen(), Math.round(scrollXY.y) + getViewHeightOrScreen());
        }
    }

    @Override
    public RectF toViewRect(RectF r) {
        // Document rectangle to view pixels: scaled by mZoom, then shifted by the offsets; with no
        // page an unchanged copy comes back. Example: left 100, width 50, zoom 2 and offset 150
        // give left 50 and right 150.
        RectF newRect = new RectF(r);
        if ( getCurrentPage() == null)
            return newRect;

        float w = r.width();
        float h = r.height();
        newRect.left = newRect.left * mZoom;
        newRect.top = newRect.top * mZoom;
        newRect.right = newRect.left + w * mZoom;
        newRect.bottom = newRect.top + h * mZoom;

        newRect.offset(-mScrollX, -mScrollY);

        return newRect;
    }

    public PointF toScreenPoint(PointF point) {
        // Turns a view point into document units and changes the given point in place: the offsets
        // are added, then it is divided by mZoom when a page exists. Callers here pass fresh
        // PointFs.
        point.offset(mScrollX, mScrollY);
        if ( getCurrentPage() != null) {
            point.x = point.x / mZoom;
            point.y = point.y / mZoom;
        }
        return point;
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Rect getEffectiveRect() {
        return effectiveRect;
    }

    @Override
    public void setContentBounds(int left, int top, int right, int bottom) {
        // Replaces the edit safe area set in initView (the screen minus its top 50 dp).
        effectiveRect.set(left, top, right, bottom);
    }

    @Override
    public float getZoom() {
        return mZoom;
    }

    public int getViewWidthOrScreen() {
        if (getWidth() == 0)
            return DeviceInfoUtils.getScreenWidth(context);

        return getWidth();
    }

    @Override
    public float getMScrollX() {
        return mScrollX;
    }

    @Override
    public float getMScrollY() {
        return mScrollY;
    }

    @Override
    public void setMScrollX(float scrollX) {
        // Each setter keeps the other axis and goes through scrollToPosition.
        scrollToPosition(scrollX, mScrollY);
    }

    @Override
    public void setMScrollY(float scrollY) {
        scrollToPosition(mScrollX, scrollY);
    }

    @Override
    public IStylusTrackView getStylusTrackView() {
        return stylusTrackView;
    }

    @Override
    public void releaseResources() {
        // Arms the bounds poller as if a finger had just lifted.
        isActionUp = true;
        hasCheckView = false;
        isCheckViewShow = false;
    }

    @Override
    public void lockScroll() {
        // Runs the page-load steps in LoadPageController.
        loadPageController.loadPageData();
    }

    @Override
    public void reset() {
        // Only dismisses the calendar popup.
        calendarController.dismissPopup();
    }

    @Override
    public void updateCursor() {

    }

    /**
     * Chooses load steps from the DocAider's active page flag: 0 is a first load, 1 a refresh of
     * the same page, 2 a page switch. The DocAider must already be set.
     */
    public class LoadPageController {
        boolean isPageLoaded;
        boolean isInit;
        boolean isPageVisible;

        private LoadPageController() {
        }

        public void loadPageData() {
            int state = getDocAider().getActivePageFlag();
            // isInit, when true, forces the first-load path once and is then cleared.
            if (isInit) {
                state = 0;
                isInit = false;
            }

            if (state == 0) {
                // prepareFirstLoad arms the first-load positioning in onDraw and onLoadStatus.
                prepareFirstLoad();
                // the loaded page's buttons and a folded topic's sign are laid out before its
                // first frame is drawn, as a reload or a page switch lays them out (when a page
                // has come: an import's page may come after its editor starts)
                EDSelectTool loadedTool = getDocAider().getSelectTool();
                if (loadedTool != null) loadedTool.refreshFloatingWindows();

                if (pageListener != null) {
                    // onPageReady comes before onPageLoaded.
                    pageListener.onPageReady();
                    pageListener.onPageLoaded();
                }
            } else if (state == 1) {
                // Same page: force a refresh and lay out the floating windows again.
                getDocAider().setNeedRefresh(true);
                getDocAider().requestViewRefresh();
                getDocAider().requestViewRefresh();
                getDocAider().getSelectTool().refreshFloatingWindows();
            } else if (state == 2) {
                // Page switch: the bubble menu is dismissed and the view refreshed, and a mind-map
                // page is laid out again before a final refresh.
                recycle();
                getDocAider().setNeedRefresh(true);
                getDocAider().requestViewRefresh();
                getDocAider().getSelectTool().refreshFloatingWindows();
                EDPage page = getDocAider().getActivePage();
                if (page != null && page.isMindMap()) {
                    LogUtils.logInfo("MATRIXGRAPH", "PAGE_FLAG_SWITCH, reLayoutMindMap");
                    EDLayoutMindmap.relayoutPage(page);
                }
                getDocAider().requestViewRefresh();
            }

            // After every path, clearSelectionBox makes hasSelection return true, and
            // hasProcessDoc lets the view listener's onZoomIn and onScrollEnd do their work.
            clearSelectionBox();

            hasProcessDoc = true;
        }
    }

    /**
     * Loop condition of CheckScrollThread, written on the main thread; volatile so the poller sees
     * the change.
     */
    private volatile boolean isStropCheckScroll;

    /**
     * 检查边界并进行平滑处理
     */
    public final void checkScrollBounds() {
        // Both flags are set first: hasCheckView keeps the poller from posting again, and
        // isCheckViewShow stays set until the end of the non-edit branch, and in edit state it
        // stays set.
        isCheckViewShow = true;
        hasCheckView = true;
        if (getCurrentPage() == null) return;

        if(!isEditStates){
            // The page outline (flag 79) in view pixels is tested against the view rectangle; only
            // an outline lying wholly past an edge causes a move.
            RectF rect = getCurrentPage().getOutlineCopy(79);
            rect.set(toViewRect(rect));

            RectF dest = new RectF(0, 0, getViewWidthOrScreen(), getViewHeightOrScreen());

            // The ignore values set how far inside the view the outline's near edge ends up: 800
            // horizontally and 600 vertically in landscape, swapped when the screen width is not
            // greater than its height.
            int ignoreX = 800, ignoreY = 600;
            if (screenWidth <= screenHeight) {
                ignoreX = 600;
                ignoreY = 800;
            }

            float dx = 0, dy = 0;
            // Example: flung right in portrait, with the outline's left at 1500 and the view's
            // right at 1080, dx = 420 + 600 = 1020, so the outline's left edge lands at 480, 600
            // px inside the right edge. The direction flag only sets which edge is tested first.
            if (scrollToRight) {
                //位于右边界
                if (rect.left > dest.right) {
                    dx = rect.left - dest.right + ignoreX;
                } else if (rect.right < dest.left) {
                    dx = rect.right - dest.left - ignoreX;
                }
            } else {
                if (rect.right < dest.left) {
                    dx = rect.right - dest.left - ignoreX;
                } else if (rect.left > dest.right) {
                    dx = rect.left - dest.right + ignoreX;
                }
            }
            if (scrollToBottom) {
                //位于下边界
                if (rect.top > dest.bottom) {
                    dy = rect.top - dest.bottom + ignoreY;
                } else if (rect.bottom < dest.top) {
                    dy = rect.bottom - dest.top - ignoreY;
                }
            } else {
                if (rect.bottom < dest.top) {
                    dy = rect.bottom - dest.top - ignoreY;
                } else if (rect.top > dest.bottom) {
                    dy = rect.top - dest.bottom + ignoreY;
                }
            }

            // A 120 ms animation moves the offsets by dx, dy from where they are now, truncating
            // each frame to whole pixels.
            if (Math.abs(dx) > 0.01 || Math.abs(dy) > 0.01) {
                float oldScrollX = mScrollX, oldScrollY = mScrollY;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.setDuration(120);
                float finalDx = dx;
                float finalDy = dy;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (Float) animation.getAnimatedValue();
                        float x = oldScrollX + finalDx * percent;
                        float y = oldScrollY + finalDy * percent;
                        scrollToPosition((int) x, (int) y);
                    }
                });
                // The animator is started through post(), as a ValueAnimator may only run on a
                // Looper thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        valueAnimator.start();
                    }
                });
            }

            isCheckViewShow = false;
        }
    }

    @Override
    public void requestRegionRedraw(boolean isAutoOpen, Rect rect) {
        // Centres the chosen item's text box in a target rectangle over 200 ms.
        if(docAider==null) return;

        Rect dest = new Rect();

        // Target: the given rect; else, with swap flag 1, the part above a band of max(half the
        // screen, 700) px less the status bar offset; else the full screen. Example: screen height
        // 2000 gives a band of 1000, so the target spans 0 to 1000 minus the status bar. The flag
        // is then reset and the target inset by 5 px.
        if (rect != null) {
            dest.set(rect);
        } else if ( showSwapPageFlag == 1) {
            int h=Math.max(screenHeight/2,700);
            dest = new Rect(0, 0, screenWidth, screenHeight-h - getStatusBarOffset());
        } else {
            dest = new Rect(0, 0, screenWidth, screenHeight);
        }

        showSwapPageFlag = 0;
        dest.inset(5, 5);

        EDItem shape = docAider.getActiveItem();
        // With no active item and isAutoOpen, the page's main idea is used; with neither, nothing
        // scrolls.
        if (shape == null && isAutoOpen) {
            shape = getCurrentPage().getMainIdea();
        }
        if (shape == null)
            return;

        RectF shapeRect;
        PointF pos=shape.getText().getTopLeft();
        shapeRect=toViewRect(new RectF(pos.x,pos.y,pos.x + shape.getText().getWidth(), pos.y + shape.getText().getHeight() ));

        // Offsets that move the text centre onto the target centre, truncated to int; zero on both
        // axes means no animation.
        int y = (int) (shapeRect.centerY() - dest.centerY());
        int x = (int) (shapeRect.centerX() - dest.centerX());
        if (y!=0 || x != 0) {//需要滚动
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1F);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(200);

            int finalDy = y, finalDx = x;
            // finalScrollX holds the starting y offset and finalScrollX1 the starting x offset,
            // and the frames below use them that way.
            int finalScrollX = (int) mScrollY;
            int finalScrollX1 = (int) mScrollX;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (Float) animation.getAnimatedValue();
                    int yy = (int) (finalScrollX + finalDy * scale);
                    int xx = (int) (finalScrollX1 + finalDx * scale);
                    scrollToPosition(xx, yy);
                }
            });
            animator.start();
        }
    }

    @Override
    public void scheduleRefresh(long delay) {
        // Invalidates at once only on the main thread with no delay; otherwise it posts a delayed
        // invalidation, which View accepts from any thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && delay <= 0L) {
            invalidate();
        } else {
            postInvalidateDelayed(delay);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setPenEditing(boolean isEdit) {
        stylusTrackView.setPenEditing(isEdit);
    }

    @Override
    public void recycle(){
        // Dismisses all bubble popups and clears isShowPopTab.
        BubbleMenuManager.getInstance().dismissPopups();
        isShowPopTab = false;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            System.nanoTime();

            // The page background is drawn before super.draw, so onDraw paints over it; exceptions
            // go to the exception bus and do not escape the frame.
            if (getCurrentPage() != null) {
                getCurrentPage().drawBackground(this, canvas, 0);
            }

            super.draw(canvas);
            System.nanoTime();
        }catch (Exception e){
            LiveDataBus.get().typedChannel("bus_key_exception",Exception.class).post(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            System.nanoTime();
            super.onDraw(canvas);
            System.nanoTime();
            EDPage currentPage = getCurrentPage();
            if (currentPage != null) {
                // After prepareFirstLoad or a reload, the first frame takes the page's zoom,
                // centres the page for the view size, copies the page's offsets into
                // mScrollX/mScrollY and runs checkScrollBounds; both flags are cleared below, so
                // this happens once.
                if (isFirstLoad || isReload) {
                    currentPage.invalidateCache();

                    mZoom = currentPage.getDzRate();

                    currentPage.setScrollToCenter(mZoom, getViewWidthOrScreen(), getViewHeightOrScreen());

                    mScrollX = currentPage.getScrollOffsetX();
                    mScrollY = currentPage.getScrollOffsetY();

                    checkScrollBounds();
                }

                // Layering: cached page (flag 262144 in traversal mode), then paintboard strokes,
                // then the page foreground, then the stylus track.
                currentPage.drawPageCached(canvas, (EditModeConst.isTraversalMode() ? 262144 : 0));

                PaintboardRenderer.getInstance().draw(canvas);

                // Outside edit state, a bounds check counts as finished once a frame has been
                // drawn.
                if (!isEditStates) {
                    isCheckViewShow = false;
                }

                currentPage.drawForeground(canvas);

                // The page listener gets onTouchUp on every frame with a page, and onEditEnd only
                // on the first-load frame.
                if (pageListener != null) {
                    pageListener.onTouchUp();
                    if (isFirstLoad) {
                        pageListener.onEditEnd();
                    }
                }

                isFirstLoad = false;
                isReload = false;
            }

            System.nanoTime();
            stylusTrackView.drawTrack(canvas,0,0);
            // A pending setNeedShowBubbleMenu(true) shows the bubble menu after the frame, through
            // clearSelection.
            if(needShowBubbleMenu) clearSelection();
            System.nanoTime();
        }catch (Exception e){
            LiveDataBus.get().typedChannel("bus_key_exception",Exception.class).post(e);
            e.printStackTrace();
        }
    }

    @Override
    public void commitEdit() {
        // Ends a zoom: the percent popup closes after 500 ms, and the page is flagged for a
        // redraw.
        LogUtils.logDebug("DOKIT", "render2.0 onDrawTest onScaleEnd");
        postDelayed(this::dismissScalePopup, 500L);
        if (getCurrentPage() == null) return;
        getCurrentPage().setNeedRedraw(true);
        invalidate();
    }

    @Override
    public boolean isScrolling() {
        // Reports hasProcessDoc, which is set after a page load.
        return hasProcessDoc;
    }

    public void setPainterMode() {
        action_down_flag = 2;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void selectItemAt(@Nullable EDItem item, PointF touchPoint) {
        // Acts only in edit mode, with a page listener and an item; the filter reads the item
        // argument.
        if(EditModeConst.isEditMode()){
            if (pageListener != null && item != null) {
                // Protected non-mind-map items, images and shapes are ignored unless they
                // are relation connectors.
                if(item.asRelatConnector()==null&&(item.isResizeLocked()&&!item.isTopic()||item.asImage()!=null||item.asShape()!=null)){
                    return;
                }
                // The report below is about the DocAider's active item, not the item argument: a
                // topic with text links goes to onPointerMoved with 1 (to-links), 2 (only
                // from-links) or 0, and anything else is posted as an EditItem at touchPoint.
                EDItem item1 =this.docAider.getActiveItem();
                if(item1!=null) {
                    this.docAider.updateSelectToolState();
                    if (item1.asMMShape() != null && item1.getText().getTextLink().hasLinks()) {
                        int pos = item1.getText().getTextLink().getToLinkList().size();
                        int pos1 = item1.getText().getTextLink().getFromLinkList().size();
                        pageListener.onPointerMoved(pos > 0 ? 1: (pos1>0? 2:0) ,touchPoint);
                    }else{
                        LiveDataBus.get().typedChannel("bus_key_change_edit_item", EditItem.class).post(new EditItem(item1,touchPoint));
                    }
                }
            }
        }
    }

    public void updatePopupForSelection() {
        // Dismisses the bubble menu and passes two flags to the page listener's setScrollEnabled
        // for the current selection: no selection and ordinary types follow edit mode, a relation
        // connector gets false for both, and a boundary or summary gets true only in edit mode on
        // an unlocked shape.
        EDObject selection = docAider.getActiveItem();
        if (selection == null) {
            recycle();
            PageListener listener = this.pageListener;
            if (listener != null) {
                listener.setScrollEnabled(EditModeConst.isEditMode(), EditModeConst.isEditMode());
            }
        } else {
            BubbleMenuManager.getInstance().dismissPopups();
            PageListener listener;
            switch (selection.getType()) {
                case ID4_RelatConnector:
                    listener = this.pageListener;
                    if (listener != null) {
                        listener.setScrollEnabled(false, false);
                    }
                    break;
                case ID4_Boundary:
                case ID4_Summary:
                    // asShape() may return null here, and then both flags are false.
                    EDShape parentShape = getDocAider().getActiveItem().asShape();
                    listener = this.pageListener;
                    if (listener != null) {
                        boolean objectAttr = EditModeConst.isEditMode()&&parentShape!=null&&!parentShape.isTextLocked();
                        boolean textAttr = objectAttr;
                        listener.setScrollEnabled(objectAttr, textAttr);
                    }
                    break;
                default:
                    listener = this.pageListener;
                    if (listener != null) {
                        listener.setScrollEnabled(EditModeConst.isEditMode(), EditModeConst.isEditMode());
                    }
                    break;
            }
        }
    }

    @Override
    public void dismissMenus() {
        //移动图形条件下需要将显示的菜单和浮窗隐藏
        if (docAider.getSelectTool() != null && docAider.getSelectTool().getOperateState() == EDTool.eOpe_MoveObj) {
            BubbleMenuManager.getInstance().dismissPopups();
            // The calendar popup is placed again beside the moved shape.
            showCalendarAt();
        }
    }

    @Override
    public void setShowSwapPageFlag(int flag) {
        this.showSwapPageFlag = flag;
    }

    public void showCalendarAt() {
        // Skipped when the show_intro_calendar preference is 1 or no shape is active. The popup
        // goes 20 px right of the shape outline (flag 15), at its vertical centre plus the status
        // bar height minus 10 * mZoom.
        if((Integer) SharedPreferenceUtil.getOtherConfig(context, "show_intro_calendar", 0)==1) return ;
        EDItem shape = docAider.getActiveShape();
        if (shape == null) return;
        RectF shapeRect =toViewRect(shape.getOutlineCopy(15));

        int width=(int) shapeRect.right+20;
        int height=Math.round(shapeRect.centerY())+DeviceInfoUtils.getStatusBarHeight(context) - (int)(mZoom*10);

        calendarController.showPopup(getContext(),this,width,height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change drops the stylus track and the zoom popup.
        stylusTrackView.recycle();
        dismissScalePopup();
    }

    @Override
    public void updateLayout() {
        // Marks the bounds check as done for this touch, so the poller skips it until the next
        // ACTION_DOWN.
        hasCheckView = true;
    }

    @Override
    public void setActiveTool(int type) {
        // Applies the active item's formatting to a group chosen by type: 1 every page child that
        // is not a connector, 2 the shapes gathered under the active shape, 3 those gathered under
        // its super shape, 4 every shape at the active shape's depth. Type 5 only shows a hint and
        // arms the painter for the next tap. For 1 to 4, the pending flag that capturePainterItem
        // set is cleared at once, so a later tap does not apply it again.
        Vector selectedItems = new Vector();
        switch (type) {
            case 1: {
                for (int i = 0; i < getCurrentPage().getChildCount(); i++) {
                    EDObject obj = getCurrentPage().getChild(i).asItem();
                    if (obj.asConnector() == null) {
                        selectedItems.add(obj);
                    }
                }
                capturePainterItem();
                action_down_flag = 0;
                applyFormatPainter(selectedItems);
                break;
            }
            case 2: {
                if (docAider.getActiveShape() == null) return;
                Vector shapes = new Vector();
                docAider.getActiveShape().collectSubShapesRecursive(shapes, true, false, true);
                selectedItems.addAll(shapes);
                capturePainterItem();
                action_down_flag = 0;
                applyFormatPainter(selectedItems);
                break;
            }
            case 3: {
                if (docAider.getActiveItem() == null) return;
                EDMMShape shape = docAider.getActiveShape().getSuperMMShape();
                if (shape == null) return;
                Vector shapes = new Vector();
                shape.collectSubShapesRecursive(shapes, false, false, true);
                selectedItems.addAll(shapes);
                capturePainterItem();
                action_down_flag = 0;

                applyFormatPainter(selectedItems);
                break;
            }
            case 4: {
                if (docAider.getActiveItem() == null) return;

                //计算所选图形所在的层级
                int level = 0;
                // Depth is the number of super shapes above the active shape: a direct child of a
                // root gets level 1, and collectShapes then takes the direct children of every
                // root.
                EDShape parentLayer = docAider.getActiveShape().getSuperMMShape();
                while (parentLayer != null) {
                    level++;
                    parentLayer = parentLayer.getSuperMMShape();
                }

                Vector v1 = new Vector();
                getCurrentPage().collectRootShapes(v1);
                for (int i = 0; i < v1.size(); i++) {
                    collectShapes(selectedItems, (EDMMShape) v1.get(i), level, 0);
                }

                capturePainterItem();
                action_down_flag = 0;

                applyFormatPainter(selectedItems);
                break;
            }
            case 5:
                ToastUtils.showToast(getContext(),getContext().getString(R.string.tip_click_shape),false);
                capturePainterItem();
                break;
            default:
        }
    }

    @Override
    public void refreshItem(EDItem item){
        if(item==null) return;
        // Nothing happens when the item's text box overlaps the screen rectangle; otherwise the
        // view moves by whole pixels to put its centre at the screen centre.
        PointF pos=item.getText().getTopLeft();
        RectF shapeRect=toViewRect(new RectF(pos.x,pos.y,pos.x+item.getText().getWidth(),pos.y+item.getText().getHeight()));
        RectF win=new RectF(0,0,screenWidth,screenHeight);
        if(RectF.intersects(shapeRect,win)){
            return;
        }
        int y= (int) (shapeRect.centerY()-win.centerY());
        int x=(int) (shapeRect.centerX()-win.centerX());

        scrollToPosition((int)mScrollX+x,(int)mScrollY+y);
    }

    @Override
    public void setFrozen(boolean e) {
        EDPage page = getCurrentPage();
        if (page == null) return;
        // With e true, or no active shape, the page's first object is used; its centre is then put
        // at the view centre without animation.
        EDOpeObject obj = !e ? getCurrentPage().getSelectTool().getActiveShape() : null;
        if (e || obj == null) {
            obj = (EDOpeObject) page.getFirstObject(true);
        }
        if (obj == null) return;
        PointF p=obj.getCenterPoint().toPointF();
        PointF scale=new PointF(p.x*mZoom,p.y*mZoom);
        scrollToPosition(scale.x - getViewWidthOrScreen() / 2.0F, scale.y - getViewHeightOrScreen() / 2.0F);
    }

    /**
     * 设置单选，执行格式刷
     */
    public final void applyPainterSelection() {
        // Does nothing without a current object; the pending flag is cleared before the painter
        // runs.
        EDItem item = docAider.getSelectTool().getCurrentObj();
        if (item == null) return;
        action_down_flag = 0;
        Vector selection = new Vector();
        selection.add(docAider.getSelectTool().getCurrentObj());
        applyFormatPainter(selection);
    }

    @Override
    public void onDocumentLoaded() {
        // The loop flag is set before the thread check, so a thread that is still alive keeps
        // polling and no second thread starts.
        isStropCheckScroll = true;
        Thread checkScrollThread = this.checkScrollThread;
        if (checkScrollThread == null || !checkScrollThread.isAlive()) {
            this.checkScrollThread = new CheckScrollThread();
            this.checkScrollThread.start();
        }
    }

    @Override
    public void clearSelectionBox() {
        enableAddTopic = true;
    }

    @Override
    public void endTextInput(){
        // 3 is neither 1 nor 2, so neither a pending painter nor the flag-1 refresh runs on the
        // next tap.
        action_down_flag=3;
    }

    /**
     * Handles document events passed through the view listener's setCursorType: 6 marks the
     * document modified and posts the active item, 14 keeps the page centre inside the page, 15
     * refreshes after a fold, 10 and 12 refresh, 11 idles the select tool, and any other number
     * calls the page listener's onZoomIn. A missing DocAider or select tool drops the event.
     */
    public void handleDocEvent(int event) {
        DocAider docAider = this.docAider;
        if (docAider == null || docAider.getSelectTool() == null) return;
        switch (event) {
            case 6: {
                if (this.docAider.getDocument() != null) {
                    this.docAider.getDocument().markModified(true);
                }
                if (getDocAider().getActiveItem() != null) {
                    LiveDataBus.get().channel("bus_key_doc_shape_mark_change").post(getDocAider().getActiveItem());
                }
                break;
            }
            case 14: {
                if (getCurrentPage() == null) break;
                //将页面中心限制在页面范围内
                PointF center = new PointF(getCurrentPage().getScrollPoint().x * getCurrentPage().getWidth2(),
                        getCurrentPage().getScrollPoint().y * getCurrentPage().getHeight2());
                // The centre is kept at least half a view from each page edge, in zoomed pixels.
                // Example: view width 1000, zoom 2 and centre x 100 give 200 < 500, so centre x
                // becomes 250; the far-edge clamp uses page width times zoom the same way.
                float viewWidth = getViewWidthOrScreen();
                float viewHeight = getViewHeightOrScreen();
                float pageWidth = getCurrentPage().getWidth2() * mZoom;
                float pageHeight = getCurrentPage().getHeight2() * mZoom;
                float x = center.x;
                float centerX = x * mZoom;
                float y = center.y;
                float centerY = y * mZoom;
                float halfWidth = viewWidth / 2.0F;
                if (centerX < halfWidth) {
                    center.x = halfWidth / mZoom;
                    centerX = halfWidth;
                }
                float halfHeight = viewHeight / 2.0F;
                if (centerY < halfHeight) {
                    center.y = halfHeight / mZoom;
                    centerY = halfHeight;
                }
                // The far-edge checks run after the near-edge ones, so on a page smaller than the
                // view the far edge wins.
                if (centerX + halfWidth > pageWidth) {
                    center.x = (pageWidth - halfWidth) / mZoom;
                }
                if (centerY + halfHeight > pageHeight) {
                    center.y = (pageHeight - halfHeight) / mZoom;
                }
                getCurrentPage().setCenterRatio(new PointF(center.x / getCurrentPage().getWidth2(), center.y / getCurrentPage().getHeight2()), false);
                break;
            }
            case 15: {
                // a fold or unfold: the topics' buttons and a folded topic's sign are laid out again
                this.docAider.getActivePage().getFloat().refresh();
                this.docAider.requestViewRefresh();
                if (viewListener != null) {
                    viewListener.onScrollEnd();
                }
                // A fold counts as a successful load and runs the onLoadStatus steps; while
                // isSingleClick is set, the bubble menu is also dismissed and isDismissPop set, so
                // clearSelection dismisses rather than shows until handleTap resets it.
                onLoadStatus("success");
                if (isSingleClick) {
                    recycle();
                    isDismissPop = true;
                }
                break;
            }
            case 10:
                if (this.docAider.getDocument() != null) {
                    this.docAider.requestViewRefresh();
                }
                break;
            case 11:
                this.docAider.getSelectTool().setIdleState();
                this.docAider.requestViewRefresh();
                break;
            case 12: {
                this.docAider.requestViewRefresh();
                if (viewListener != null) {
                    viewListener.onScrollEnd();
                }
                LiveDataBus.get().channel("bus_key_doc_active_page_data_change").post(this.docAider.getActivePageIndex());
                break;
            }
            default: {
                if (pageListener != null) {
                    pageListener.onZoomIn();
                }
                break;
            }
        }
    }

    /**
     * 处理单击事件
     */
    public final void handleTap() {
        // Main tap logic, run after the select tool got its touch-down; read-view mode and
        // paintboard drawing modes skip it.
        if (EditModeConst.isReadViewMode()) return;

        if(!PaintboardRenderer.getInstance().isNoneMode() ) return;
        isSingleClick = true;
        EDItem item = getDocAider().getActiveItem();
        EDSelectTool tool = getDocAider().getSelectTool();
        // Only an edit open before the tap (and still open) is ended by it; one its touch-up opens
        // (a drawn add-topic button's new topic) stays open for typing.
        boolean editing = isTextEditing();
        // The touch-up of type 8 picks the tapped object unless a stylus track is running.
        if (!stylusTrackView.isTracking()) {
            tool.onTouchUp(toDocCoords(event_x, event_y), 8);
        }

        // A changed selection dismisses the bubble menu and the calendar popup.
        if (tool.getCurrentObj() != item) {
            if (isShowPopTab) recycle();
            reset();
        }

        EDItem newItem = tool.getCurrentObj();

        // An edit that was open before and after the tap stays open, with the earlier current
        // object restored, when the tap is on the pre-edit shape, moved more than 5 px, or falls
        // inside the edit box widened 40 px left and up and to at least the edit size plus 10 px
        // right and down. Otherwise the view controller refreshes the tapped item and the page
        // listener gets setEditable(false).
        if (editing && isTextEditing()) { //在编辑状态
            if ((newItem != null && newItem.getId() == TextShowWithSvg.preEditShapeId)) {
                if (item != tool.getCurrentObj()) tool.setCurrentObj(item);
                return;
            }

            if (Math.abs(event_x - startPointF.x) > 5 || Math.abs(event_y - startPointF.y) > 5) {
                if (item != tool.getCurrentObj()) tool.setCurrentObj(item);
                return;
            }

            if (docAider.getActivePage().getObjectById(TextShowWithSvg.preEditShapeId) != null) {
                // Example: an edit box at view left 300 is widened to 260, and its right edge
                // becomes at least 300 + editWidth * mZoom + 10.
                RectF edtTextRect = toViewRect(new RectF(TextShowWithSvg.edtTextRect));
                int defMaxY = (int) (edtTextRect.top - 40);

                float maxX = (int) (edtTextRect.left + TextShowWithSvg.editWidth * mZoom + 10);
                float maxY = (int) (edtTextRect.top + TextShowWithSvg.editHeight * mZoom + 10);
                float minX = (int) (edtTextRect.left - 40);

                if (edtTextRect.left > minX)
                    edtTextRect.left = minX;
                if (edtTextRect.top > defMaxY)
                    edtTextRect.top = defMaxY;
                if (edtTextRect.right < maxX)
                    edtTextRect.right = maxX;
                if (edtTextRect.bottom < maxY)
                    edtTextRect.bottom = maxY;

                if (edtTextRect.contains(event_x, event_y)) {
                    if (item != tool.getCurrentObj()) tool.setCurrentObj(item);
                    return;
                }
            }
            viewController.refreshItem(this, newItem);

            if (pageListener != null) pageListener.setEditable(false);
            return;
        }

        if (stylusTrackView.isTracking()) return;


        // A release within 15 px of the touch-down on both axes counts as a tap for
        // setEditing(false).
        if (Math.abs(event_x - startPointF.x) < 15 && Math.abs(event_y - startPointF.y) < 15) {
            if (pageListener != null) pageListener.setEditing(false);
        }

        updatePopupForSelection();

        getDocAider().getSelectTool().setIdleState();

        EDTool.isScale = false;
        updateCursor();
        // A painter armed by setPainterMode or setActiveTool(5) is applied to the tapped object.
        if (isPainterPending()) {
            applyPainterSelection();
        }

        if (action_down_flag == 1) {
            action_down_flag = 0;
            getDocAider().requestViewRefresh();
        }
        if (pageListener != null) {
            pageListener.setEditable(false);
        }

        // Unless scrolling is set: during a text edit the bubble menu is dismissed; otherwise
        // clearSelection shows or hides it when nothing was active before, the selection changed,
        // or no menu is up.
        if (!isScrolling) {
            if (isTextEditing()) {
                if (isShowPopTab) recycle();
            } else {
                EDObject selection = getDocAider().getSelectTool().getCurrentObj();
                if (item == null || (selection != null && item.getId() != selection.getId()) || !isShowPopTab) {
                    clearSelection();
                }
            }
        }
        // The per-tap flags end here.
        isDismissPop = false;
        isLongPress = false;
    }

    //editController要在textEditView之前初始化
    @Override
    public void setEDShapeEditController(IEDShapeEditController editController) {
        this.editController = editController;
    }

    @Override
    public IEDShapeEditController getEDShapeEditController() {
        // Null until setEDShapeEditController runs.
        return editController;
    }

    @Override
    @Nullable
    public ViewListener getViewListener() {
        return viewListener;
    }

    @Override
    @Nullable
    public PageListener getPageListener() {
        return pageListener;
    }

    @Override
    public DocAider getDocAider() {
        return docAider;
    }

    @Override
    public void setDocAider(DocAider docAider) {
        // The active page's stored zoom rate becomes the view zoom.
        this.docAider = docAider;
        EDPage page = getCurrentPage();
        if (page != null) {
            mZoom = page.getDzRate();
        }
    }

    @Override
    public void setPageListener(@NonNull PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void setNeedShowBubbleMenu(boolean needShowBubbleMenu) {
        this.needShowBubbleMenu = needShowBubbleMenu;
    }

    @Override
    public void setActiveInputType(int type) {
        inputManager.setInputType(type);
    }

    @Override
    public void setBubbleListener(BubbleListener listener) {
        BubbleMenuManager.getInstance().setBubbleListener(listener);
    }

    @Override
    public void setProcessStylusEventListener(OnProcessStylusEventListener listener) {
        IStylusTrackView stylusTrackView = this.stylusTrackView;
        if (stylusTrackView != null) {
            stylusTrackView.setEventListener(listener);
        }
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only logs and invalidates, so the View's own scroll position does not move; the canvas
        // is placed through mScrollX/mScrollY and the page offsets instead, and
        // View.setScrollX/setScrollY end up here too.
        LogUtils.logDebug("DOKIT", "------ " + x + " " + y + " " + getScrollX() + " " + getScrollY());
        invalidate();
    }

    @Override
    public void invalidate() {
        // Nothing is invalidated while a layout runs; every invalidate() call in this
        // class is affected.
        if (getCurrentPage() != null && getCurrentPage().isLayoutSuspended()) {
            return;
        }
        super.invalidate();
    }

    //初始化一些事件
    public final void initViewListener(){
        // Listener returned by getViewListener; its callbacks map onto the view operations in this
        // class.
        this.viewListener = new ViewListener() {
            @Override
            public void onScrollStart() {
                if (pageListener != null) {
                    pageListener.onPageChanged();
                }
            }

            @Override
            public boolean canScroll() {
                // Returns whether a text edit is running.
                return EDCanvasView.this.isTextEditing();
            }

            @Override
            public void onZoomIn() {
                // Needs a loaded page and a document; invalidates directly on the main thread and
                // posts the invalidation otherwise.
                if(!hasProcessDoc) return;
                if(getDocAider().getDocument() ==null||getCurrentPage()==null) return;
                if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                    invalidate();
                }else{
                    postInvalidate();
                }
            }

            @Override
            public void onReset() {
                // pageListener.onClose runs unless the current object is a mind-map shape with
                // circle or sector layout; with no current object it runs too.
                boolean showRoster=(docAider==null||docAider.getSelectTool()==null||docAider.getSelectTool().getCurrentObj()==null)? false:
                        docAider.getSelectTool().getCurrentObj().asMMShape() != null && (docAider.getSelectTool().getCurrentObj().asMMShape().getLayout2() == LayoutMode.OLyt_Circle
                                || docAider.getSelectTool().getCurrentObj().asMMShape().getLayout2() == LayoutMode.OLyt_Sector);
                showRoster = !showRoster;
                if(showRoster){
                    if(pageListener!=null) pageListener.onClose();
                }
            }

            @Override
            public void onLayoutChanged() {
                recycle();
            }

            @Override
            public PointF getCenterPoint() {
                // The document point at the view centre, by the same formula as toScreenPoint.
                PointF pf = new PointF(getViewWidthOrScreen() * 0.5F, getViewHeightOrScreen() * 0.5F);
                pf.offset(mScrollX, mScrollY);
                if (getCurrentPage() != null) {
                    pf.x /= mZoom;
                    pf.y /= mZoom;
                }
                return pf;
            }

            @Override
            public void setScrollEnabled(boolean finished) {
                // finished marks the load as a reload: onLoadStatus then only clears
                // swapExtendFlags (when no first load is pending), and the next onDraw positions
                // the page.
                isReload = finished;
                onLoadStatus("success");
            }

            @Override
            public void onDismiss() {
                // Invalidates through onZoomIn, then drops the page cache.
                onZoomIn();
                EDPage page = getCurrentPage();
                if (page != null) {
                    page.invalidateCache();
                }
            }

            @Override
            public void onDragStart() {
                updatePopupForSelection();
            }

            @Override
            public void onScrollEnd() {
                // Guarded by hasProcessDoc, a page, a select tool and isInvalidateTool, which
                // blocks re-entry while invalidate runs.
                if (!hasProcessDoc) return;

                if (getCurrentPage() == null) return;

                if (docAider.getSelectTool() == null) return;

                if(isInvalidateTool) return;
                isInvalidateTool=true;
                invalidate();
                isInvalidateTool=false;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void setCursorType(int event) {
                try {
                    // Document events go to handleDocEvent; exceptions are posted to the bus and
                    // not thrown to the caller.
                    handleDocEvent(event);
                } catch (Exception e) {
                    LiveDataBus.get().typedChannel("bus_key_exception", Exception.class).post(e);
                }
            }

            @Override
            public void onRefresh() {
                if (pageListener != null) {
                    pageListener.onRefresh();
                }
            }

            /**
             * 处理快速切换时的页面边界
             * @param dx
             * @param dy
             */
            @Override
            public void onOffsetChanged(int dx, int dy) {
                // dx and dy are document units scaled by zoom; the view follows the page's shift,
                // so the topics keep their place on screen. A negative amount sets the direction
                // flag for checkScrollBounds, and swapExtendFlags 1 makes onLoadStatus run
                // checkScrollBounds.
                int scrollX = (int) (dx * mZoom);
                int scrollY = (int) (dy * mZoom);
                scrollToPosition(mScrollX + scrollX, mScrollY + scrollY);

                if (scrollX < 0) {
                    scrollToRight = true;
                }
                if (scrollY < 0) {
                    scrollToBottom = true;
                }
                swapExtendFlags = 1;
                onLoadStatus("success");
            }

            @Override
            public PointF toViewPoint(PointF pf) {

                // Example with DPI scale 2 and UI scale 1: paddingX is 44 - 4 = 40 and paddingY 30
                // + 8 = 38, so the inner corner is the view size minus 40, 38, and the top-left
                // comes from view point 4, 4.
                float paddingX = UnitUtil.getDpiScale() * 22;
                float paddingY = UnitUtil.getDpiScale() * 15;
                PointF pos = new PointF(UnitUtil.getDpiScale() * 2, UnitUtil.getDpiScale() * 2);
                if (getCurrentPage() != null) {
                    paddingX -= getCurrentPage().getUiScale() * 4;
                    paddingY += getCurrentPage().getUiScale() * 8;
                }
                // pf receives the inner bottom-right corner and the return value is the top-left,
                // both in document units. The padding depends on the unit scale and the page UI
                // scale.
                pf.set(toScreenPoint(new PointF(getViewWidthOrScreen() - paddingX, getViewHeightOrScreen() - paddingY)));
                return toScreenPoint(pos);
            }

            @Override
            public void setScaleEnabled(boolean force) {
                // Does nothing without a scroll item. Unless force is set, an item whose centre
                // already lies strictly inside the view is left alone; otherwise the page centre
                // ratio is set to it, a 200 ms animation started through post brings it to the
                // view centre, and the scroll item is cleared.
                if (docAider.getScrollItem() == null) return;
                PointF offset = docAider.getScrollItem().getCenterPoint().toPointF();
                offset.x *= mZoom;
                offset.y *= mZoom;
                if (!force && offset.x - mScrollX > 0 && offset.x - mScrollX < getViewWidthOrScreen()
                        && offset.y - mScrollY > 0 && offset.y - mScrollY < getViewHeightOrScreen()) {
                    return;
                }
                //设置当前页面中心位置,该值是百分比
                getCurrentPage().setCenterRatio(new PointF(offset.x / getCurrentPage().getWidth2(), offset.y / getCurrentPage().getHeight2()), false);

                offset.x -= getViewWidthOrScreen() / 2.0F;
                offset.y -= getViewHeightOrScreen() / 2.0F;
                int oldScrollX = (int) mScrollX;
                int oldScrollY = (int) mScrollY;
                int finalDx = (int) (offset.x - mScrollX);
                int finalDy = (int) (offset.y - mScrollY);

                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1F);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(200);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (Float) animation.getAnimatedValue();
                        scrollToPosition((int) (oldScrollX + finalDx * scale), (int) (oldScrollY + scale * finalDy));
                    }
                });
                post(animator::start);

                if (viewListener != null) viewListener.onScrollEnd();
                docAider.setScrollItem(null);
            }

            @Override
            public Rect getVisibleRect(boolean original) {
                // The same computation as the outer getVisibleRect.
                PointF location = new PointF(mScrollX, mScrollY);
                if (getCurrentPage() != null) {
                    Rect rect = new Rect();
                    if (original) {
                        rect = new Rect(
                                Math.round(location.x),
                                Math.round(location.y),
                                Math.round(location.x) + getViewWidthOrScreen(),
                                Math.round(location.y) + getViewHeightOrScreen());
                    } else {
                        PointF p = getCurrentPage().getScrollOffset();
                        int x = Math.round((location.x - p.x) / mZoom);
                        int y = Math.round(( location.y - p.y) / mZoom);
                        rect.set(x, y, Math.round(getViewWidthOrScreen() / mZoom) + x, Math.round(getViewHeightOrScreen() / mZoom) + y);
                    }
                    return rect;
                } else {
                    return new Rect(Math.round(location.x), Math.round(location.y), Math.round(location.x) + getViewWidthOrScreen(), Math.round(location.y) + getViewHeightOrScreen());
                }
            }

            @Override
            public float getScale() {
                // Reports the view width, or the screen width before layout.
                return getViewWidthOrScreen();
            }

            @Override
            public float getRotation() {
                // Reports the view height, or the screen height before layout.
                return getViewHeightOrScreen();
            }

            @Override
            public void onModeChanged(int actionDownFlag) {
                // Sets action_down_flag directly: 2 arms the painter for the next tap, 1 asks for
                // a view refresh on it.
                action_down_flag=actionDownFlag;
            }

            @Override
            public void setRotateEnabled(boolean b) {
                // Requests an animation to the active item and runs onLoadStatus at once so it
                // starts.
                scrollActivity=b;
                onLoadStatus("success");
            }

            @Override
            public void setLocked(boolean b) {

                // true holds the bounds poller back; false lets it run again.
                isCheckViewShow=b;
            }

            @Override
            public void onPointMoved(PointF insertFloatTopicPos) {
                // During a text edit the point is stored and the edit mode toggled; otherwise a
                // non-null point inserts a floating topic there and posts it as the edit item.
                if(isTextEditing()){
                    TextShowWithSvg.insertFloatTopicPos=insertFloatTopicPos;//设置插入顶级主题的位置
                    TextShowWithSvg.toggleEditMode(EDCanvasView.this,null);
                }else if(insertFloatTopicPos!=null) {
                    //添加顶级主题
                    EDMMShape shape = docAider.insertFloatingShape(insertFloatTopicPos);
                    LiveDataBus.get().typedChannel("bus_key_change_edit_item", EditItem.class).post(new EditItem(shape));
                }
            }
        };
    }
}
