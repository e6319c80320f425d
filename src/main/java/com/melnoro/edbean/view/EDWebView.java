/*
 * Shows one page of a mind-map document in a WebView as SVG markup pushed into a locally loaded
 * HTML page, and turns touch, gesture and key input into calls on the document's select tool.
 * Loading is gated: lockScroll loads the asset page and marks it loaded, onPageFinished marks it
 * visible, and LoadPageController.load does the first full draw or a refresh only once both have
 * happened. Redraws build the page into currSvgNode, post scheduleRefresh to push the markup, and
 * react in javascriptListener once the page reports "success", for example by centring the view or
 * restoring a saved zoom. Scroll and zoom are kept in mZoom, mScrollX and mScrollY and saved on
 * the active page after each change; a background CheckScrollThread reads them to find when
 * scrolling has settled and then posts checkViewShow, which pulls an off-screen page outline back
 * into view. action_down_flag works as a small mode switch shared by the gesture code, the format
 * painter and the view-listener callbacks.
 */
package com.melnoro.edbean.view;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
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
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDPP;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.bubble.BubbleListener;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.edbean.view.controller.AudioPlayController;
import com.melnoro.edbean.view.controller.CalendarController;
import com.melnoro.edbean.view.controller.CalendarImpl;
import com.melnoro.edbean.view.controller.EDViewController;
import com.melnoro.edbean.view.controller.EDViewImpl;
import com.melnoro.edbean.view.controller.IStylusTrackView;
import com.melnoro.edbean.view.controller.InputController;
import com.melnoro.edbean.view.controller.InputManager;
import com.melnoro.edbean.view.controller.OnProcessStylusEventListener;
import com.melnoro.edbean.view.controller.StylusTrackViewImpl;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.edbean.view.edview2.EDViewHelper;
import com.melnoro.edbean.view.edview2.editview.IEDShapeEditController;
import com.melnoro.log.LoggerUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

/**
 * Acts both as the IEDView that the document layer drives and as its own OnTouchListener, so every
 * touch reaches onTouch before the WebView's own scrolling and zooming.
 */
public class EDWebView extends WebView implements IEDView, View.OnTouchListener {

    //是否滚动
    private boolean isScrolling;
    //是否正在触摸
    private boolean isTouching = false;

    //刷新界面开始时间
    public static long drawStartTime;

    /**
     * Set by processDoc; invalidatePage, onScrollEnd and onZoomIn do nothing until the first full
     * document load has run.
     */
    private boolean hasProcessDoc;
    /**
     * Armed by setScrollEnabled(true). A later "success" callback restores the page's saved zoom
     * and scroll, while onScaleChanged or onScrollChanged clear it and centre through
     * setFrozen(true); onOverScrolled is suppressed while it is set.
     */
    private boolean isReload;  //是否重新加载界面
    @Nullable
    private PageListener pageListener;
    @Nullable
    private ViewListener viewListener;

    /**
     * Reentrancy guard around building and pushing the select tool's overlay SVG in invalidatePage
     * and onScrollEnd; setInvalidateTool can raise it from outside, which blocks both until it is
     * lowered.
     */
    private boolean isInvalidateTool;

    /**
     * Raised by setRotateEnabled or document event 15; the next successful render callback
     * consumes it and animates the selected item to the centre.
     */
    private boolean scrollActivity;
    /**
     * bgSvgNode is rebuilt on every drawBackground call; currSvgNode is created once and reused by
     * later redraws until setScrollEnabled(true) drops it so that initCanvas builds and inserts a
     * new one.
     */
    private SvgNode bgSvgNode, currSvgNode;
    private DocAider docAider;
    private Context context;
    /**
     * Starts as the screen minus a 50 dp top strip and is replaced by setContentBounds;
     * refreshInput compares its height with screenHeight.
     */
    private final Rect effectiveRect = new Rect();
    private PopupWindow popShowScale;
    private TextView tv_show_scale;
    /**
     * Volatile because CheckScrollThread reads the scroll values off the UI thread. A page point
     * maps to view pixels as page * mZoom - scroll, so the view point (100,50) at scroll (300,0)
     * and zoom 2 is page (200,25).
     */
    private volatile float mZoom = 1.0f, mScrollX, mScrollY;
    private boolean shouldEdit;
    /**
     * Stays -1 until the first onScaleChanged stores the old scale; until then onScrollChanged
     * takes over the reload centring.
     */
    private float mSrcZoom = -1;

    private final IStylusTrackView stylusTrackView = new StylusTrackViewImpl();

    @Override
    public IStylusTrackView getStylusTrackView() {
        return stylusTrackView;
    }

    /**
     * Mode shared by gestures and callbacks: 1 asks for the floating windows to be refreshed after
     * a long-press release or double tap, 2 is format-painter mode, 3 is set by endTextInput and 0
     * is idle; onModeChanged can set any value.
     */
    private int action_down_flag = 0;
    private boolean isDoubleClick;
    private boolean isLongPress = false;
    private boolean isFirstLoad;
    /**
     * Once-per-gesture latch for the settle check: cleared on ACTION_DOWN and by releaseResources,
     * set when the thread posts a check, when checkViewShow runs or through updateLayout.
     */
    private volatile boolean hasCheckView;
    private SvgNode preSvgNode;
    /**
     * Set through setShowSwapPageFlag; a positive value makes the next render callback call
     * requestRegionRedraw, where 1 centres the item in the upper part of the screen, and that
     * method resets it to 0.
     */
    private int showSwapPageFlag;
    /**
     * Last touch position in view pixels; handleSingleClick and onDoubleTap read it after the
     * event that set it.
     */
    private float event_x, event_y;
    /**
     * Touch-down position; moving more than 5 px from it dismisses popups, and handleSingleClick
     * uses it to tell a tap from a drag.
     */
    private final PointF startPointF = new PointF();

    /**
     * When true, onTouch returns false at once and leaves every event to the WebView.
     */
    private boolean isOnlyShow;
    /**
     * Whether the scale popup is on screen, so showScalePopup calls showAtLocation once per pinch
     * and dismissScalePopup knows there is something to close.
     */
    private boolean isShowScale;
    /**
     * Bounds used only for the percentage in showScalePopup: density * 2.6 and density * 0.1, set
     * in init.
     */
    private float maxScale;
    private float minScale;

    /**
     * Loop condition of CheckScrollThread: onDocumentLoaded sets it and finishEditing clears it,
     * after which the thread ends once its current 50 ms sleep is over.
     */
    private volatile boolean isStropCheckScroll;
    private CheckScrollThread checkScrollThread;
    /**
     * True while checkViewShow is working or after setLocked(true); it freezes the direction hints
     * in onScrollChanged and pauses the thread's polling.
     */
    private volatile boolean isCheckViewShow;

    /**
     * Raised by onFinish; the next scheduleRefresh also redraws the background and the text
     * overlay, then lowers it.
     */
    private boolean shouldInvalidateBackground;
    /**
     * scrollToRight and scrollToBottom tell checkViewShow which side to test first; enableAddTopic
     * stays false until clearSelectionBox, and onTouch ignores all input until then.
     */
    private boolean scrollToRight, scrollToBottom, isActionDown, enableAddTopic = false;
    /**
     * Source item of the format painter, captured in startFormatPainter; for a group it is the
     * group's primary item.
     */
    private EDItem mOldPainterItem;

    /**
     * Text-edit state set through setEditStates; it changes how taps, Enter, over-scroll and
     * checkViewShow behave.
     */
    private boolean isEditStates;

    public EDWebView(Context context) {
        super(wrapContext(context));
        init();
    }

    public EDWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        init();
    }

    public EDWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
        init();
    }

    /**
     * On API level 23 and below the WebView is built on a context made from a new default
     * Configuration; later levels use the given context unchanged.
     */
    public static Context wrapContext(Context context) {
        return Build.VERSION.SDK_INT <= 23 ? context.createConfigurationContext(new Configuration()) : context;
    }

    /**
     * Whether the bubble popup menu was opened by clearSelection; recycle and the callback given
     * in updateScrollRange clear it.
     */
    private boolean isShowPopTab;

    private final EDViewController viewController = new EDViewImpl();

    private final InputController inputManager = new InputManager();
    /**
     * The calendar controller asks this view for the selection, so docAider must be set before it
     * needs the selected item.
     */
    private final CalendarController calendarController = new CalendarImpl() {

        @Override
        public EDItem getSelectedItem() {
            return docAider.getActiveItem();
        }
    };

    /**
     * Runs from every constructor. Screen sizes are read first because effectiveRect is built from
     * them; then WebView settings, clients, the JavaScript bridge, touch handling, the
     * scroll-check thread, the scale popup, the render callback and the view listener are set up
     * in turn.
     */
    public final void init() {
        context = getContext();
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        effectiveRect.set(0, DensityUtil.dp2px(context, 50f), screenWidth, screenHeight);

        // The starting zoom is the unit DPI scale until onScaleChanged reports the WebView's real
        // scale.
        mZoom = UnitUtil.getDpiScale();
        // Attaches this view to the bubble menu manager.
        updateScrollRange();
        WebSettings webSettings = this.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setDefaultTextEncodingName("utf-8");//设置字符编码
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(false);//设置是否使用宽度视窗
        webSettings.setDisplayZoomControls(false);

        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        // Page console output goes to the logger, and returning true marks each message as
        // handled.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LoggerUtils.logWebView("[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + " (at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return true;
            }
        });

        WebView.setWebContentsDebuggingEnabled(false);
        setWebViewClient(new WebViewClient() {

            // Marks the page visible and tries to load; load waits for lockScroll's markPageLoaded
            // too, so the two can happen in either order.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadPageController.isPageVisible = true;
                loadPageController.load();
            }


            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                // Keeps the first old scale seen, which also ends the reload centring that
                // onScrollChanged does while this is -1.
                if (mSrcZoom == -1) {
                    mSrcZoom = oldScale;
                }
                mZoom = newScale;
                if (getCurrentPage() != null) {
                    getCurrentPage().setZoom(mZoom);
                }
                super.onScaleChanged(view, oldScale, mZoom);
                showScalePopup();
                // A reload that coincides with a scale change centres on the page's centre object
                // here instead of restoring the saved scroll.
                if (isReload) {
                    isReload = false;
                    setFrozen(true);
                }
                if (getDocAider() != null && getDocAider().getActivePage() != null) {
                    getDocAider().getActivePage().setViewZoom(mZoom);
                }
                // Dismisses the calendar popup, whose position was worked out at the old zoom.
                reset();
            }
        });

        // Exposed to page scripts as "js2java"; each getter reads the field when called, so a
        // later setDocAider or setPageListener is seen by the page.
        addJavascriptInterface(new JSToAndroid() {
            @Override
            public DocAider getDocAider() {
                return EDWebView.this.docAider;
            }

            @Override
            public EDWebView getWebView() {
                return EDWebView.this;
            }

            @Override
            public PageListener getPageListener() {
                return pageListener;
            }

            @Override
            public ViewListener getViewListener() {
                return viewListener;
            }
        }, "js2java");

        this.setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);

        onDocumentLoaded();
        // With density 3 this gives minScale 0.3 and maxScale 7.8.
        minScale = DensityUtil.getDensity(this.getContext()) * 0.1f;
        maxScale = DensityUtil.getDensity(this.getContext()) * 2.6f;

        initScalePopup();


        // Called when pushed SVG markup has been applied. Only "success", raw or in double quotes,
        // counts; then at most one of these runs, in order: first-load centring, reload restore,
        // selected-item animation, the view check for swapExtendFlags 1, or the region redraw for
        // a pending swap flag.
        javascriptListener = new SvgNode.JavascriptListener() {//刷新完成
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if ("success".equals(result) || "\"success\"".equals(result)) {

                        if (isFirstLoad) {
                            animateToCenter();
                            isFirstLoad = false;
                            if (pageListener != null) {
                                pageListener.onTouchUp();
                            }
                        } else if (isReload) {
                            swapExtendFlags = 0;
                            // Waits 10 ms, then restores the zoom and scroll saved on the active
                            // page of the active document.
                            postDelayed(() -> {
                                isReload = false;
                                EDDocument document = DocManager.getActiveDocument();
                                if (document != null) {
                                    EDPage page = document.getDocAider().getActivePage();
                                    if (page != null) {
                                        restoreZoomAndScroll(page.getZoom(), page.getScrollOffsetX(), page.getScrollOffsetY());
                                    }
                                }
                            }, 10);

                        } else if (scrollActivity) {
                            scrollActivity = false;
                            swapExtendFlags = 0;
                            animateToSelected();
                        } else if (swapExtendFlags == 1 && getCurrentPage() != null) {
                            checkViewShow();
                        } else if (showSwapPageFlag > 0) {
                            requestRegionRedraw(true, null);
                        }
                        if (shouldEdit) {
                            shouldEdit = false;
                            // After 100 ms asks the page listener to scroll with a null point.
                            postDelayed(() -> {
                                if (pageListener != null) {
                                    pageListener.scrollToPoint(null);
                                }
                            }, 100);
                        }
                    }
                }
            }
        };

        initViewListener();
    }

    /**
     * Builds the popup lazily, so repeated calls reuse the same window; the layout is inflated
     * with this view as parent but not attached, so its XML layout parameters apply.
     */
    public void initScalePopup() {
        if (popShowScale == null) {
            popShowScale = new PopupWindow();
            popShowScale.setTouchable(true);
            popShowScale.setOutsideTouchable(false);

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alpha_none);
            popShowScale.setBackgroundDrawable(drawable);
            View view = LayoutInflater.from(context).inflate(R.layout.bubble_show_scale, this, false);
            tv_show_scale = view.findViewById(R.id.tv_show_scale);
            popShowScale.setContentView(view);
            popShowScale.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popShowScale.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void reset() {
        calendarController.dismissPopup();
    }

    public final void initViewListener() {
        viewListener = new ViewListener() {
            @Override
            public void onScrollStart() {
                if (pageListener != null) {
                    pageListener.onPageChanged();
                }
            }

            @Override
            public void onScrollEnd() {
                if (!hasProcessDoc) return;
                if (getCurrentPage() == null) {
                    return;
                }
                if (getDocAider().getSelectTool() == null) return;
                if (isInvalidateTool) {
                    return;
                }
                isInvalidateTool = true;
                SvgNode pageSvg = getDocAider().getSelectTool().buildSvg();
                if (pageSvg.getChildList().size() <= 0) {
                    pageSvg.removeNodeFromView(EDWebView.this, EDPage.SVG_PAGE_ID);
                } else {
                    pageSvg.updateInnerHtml2(EDWebView.this, EDPage.SVG_PAGE_ID);
                }
                isInvalidateTool = false;
            }

            @Override
            public boolean canScroll() {
                // Reports scrolling as allowed only while in text-edit state.
                return isEditStates;
            }

            @Override
            public void onZoomIn() {

                if (!hasProcessDoc) return;
                if (getDocAider().getDocument() == null) {
                    return;
                }
                if (getCurrentPage() == null) {
                    return;
                }
                if (getCurrentPage().getChildCount() > 800) {
                    if (pageListener != null) {
                        pageListener.onClose();
                    }
                }

                if (currSvgNode == null) {
                    currSvgNode = SvgNode.createNode2("svg");
                    currSvgNode.putAttr("class", ShowWithSvg.MDIVCSS_2);
                    currSvgNode.putAttr("preserveAspectRatio", "none");

                    // The shared defs node has its id emptied and is made the first child, so
                    // later content can refer to its definitions.
                    ShowWithSvg.defsNode.putAttr("id", "");
                    currSvgNode.addChild(0, ShowWithSvg.defsNode);
                }

                getCurrentPage().drawTo(currSvgNode, 0);
            }

            @Override
            public void setScrollEnabled(boolean isScrollEnabled) {

                isReload = isScrollEnabled;
                if (isReload) {
                    if (currSvgNode != null) {
                        currSvgNode = null;
                        SvgNode.clearSvgPage(EDWebView.this);
                    }
                }
            }

            @Override
            public void onLayoutChanged() {
                recycle();
            }

            @Override
            public void setScaleEnabled(boolean isEnable) {

                if (getDocAider().getScrollItem() == null) {
                    return;
                }

                PointF scrollPoint = getDocAider().getScrollItem().getCenterPoint().toPointF();
                scrollPoint.x = scrollPoint.x * mZoom;
                scrollPoint.y = scrollPoint.y * mZoom;
                // Stores the item centre on the page as a fraction of the page size.
                getCurrentPage().setScrollPoint(new PointF(scrollPoint.x / getCurrentPage().getWidth2(), scrollPoint.y / getCurrentPage().getHeight2()), false);

                //使目标位于视图中心
                scrollPoint.x -= getViewWidth() / 2f;
                scrollPoint.y -= getViewHeight() / 2f;

                int oldScrollX = EDWebView.this.getScrollX();
                int oldScrollY = EDWebView.this.getScrollY();
                int dx = (int) (scrollPoint.x - mScrollX);
                // The distance is measured from mScrollX and mScrollY, which onScrollChanged keeps
                // equal to the view's scroll after each change.
                int dy = (int) (scrollPoint.y - mScrollY);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.setDuration(200);
                valueAnimator.addUpdateListener(animation -> {
                    float cursor = (float) animation.getAnimatedValue();
                    int toX = (int) (oldScrollX + dx * cursor);
                    int toY = (int) (oldScrollY + cursor * dy);
                    scrollTo(toX, toY);

                });

                // The animation is started through post, so it begins after this callback returns.
                EDWebView.this.post(valueAnimator::start);

                if (getViewListener() != null) {
                    getViewListener().onDismiss();
                }
                getDocAider().setScrollTarget(null);
            }

            @Override
            public void onDragStart() {
                updateSelectState();
            }

            @Override
            public void setRotateEnabled(boolean isRotate) {

                scrollActivity = isRotate;
            }

            @Override
            public void onPointMoved(PointF insertFloatTopicPos) {

                if (isEditStates) {
                    TextShowWithSvg.insertFloatTopicPos = insertFloatTopicPos;
                    TextShowWithSvg.toggleEditMode(EDWebView.this, null);

                } else {
                    // 插入浮动主题
                    if (insertFloatTopicPos != null) {
                        getDocAider().insertFloatingShape(insertFloatTopicPos);
                    }

                    postDelayed(() -> {
                        if (pageListener != null) {
                            pageListener.scrollToPoint(null);
                        }
                    }, 100);
                }
            }

            @Override
            public float getScale() {
                return EDWebView.this.getViewWidth();
            }

            @Override
            public void onReset() {
                boolean isRadialLayout = getDocAider() != null && getDocAider().getSelectTool() != null
                        && getDocAider().getSelectTool().getCurrentObj() != null
                        && getDocAider().getSelectTool().getCurrentObj().asMMShape() != null
                        && (getDocAider().getSelectTool().getCurrentObj().asMMShape().getLayoutMode() == LayoutMode.OLyt_Circle
                        || getDocAider().getSelectTool().getCurrentObj().asMMShape().getLayoutMode() == LayoutMode.OLyt_Sector);
                if (!isRadialLayout) {
                    if (pageListener != null) {
                        pageListener.onClose();
                    }
                }
            }

            @Override
            public void setLocked(boolean isLocked) {
                isCheckViewShow = isLocked;
            }

            @Override
            public PointF toViewPoint(PointF pageViewPoint) {
                final float touchDiameter = UnitUtil.getDpiScale();
                final PointF halfTouchPoint = new PointF(touchDiameter * 2, touchDiameter * 2);

                final float statusHeight = touchDiameter * 22.0f;
                final float naviHeight = touchDiameter * 15.0f;

                float scrollX = statusHeight;
                float scrollY = naviHeight;
                if (getCurrentPage() != null) {
                    scrollX -= getCurrentPage().getUiScale() * 4;
                    scrollY += getCurrentPage().getUiScale() * 4 * 2;
                }
                PointF viewSize = new PointF(getViewWidth() - scrollX, getViewHeight() - scrollY);

                // viewToPage changes its argument in place, so new PointF objects are passed in.
                pageViewPoint.set(viewToPage(viewSize));
                return viewToPage(halfTouchPoint);
            }

            @Override
            public void onRefresh() {

                if (pageListener != null) {
                    pageListener.onRefresh();
                }
            }

            @Override
            public void onDismiss() {

                LogUtils.logDebug("DOKIT", "------ EDView draw start");

                onZoomIn();
                drawStartTime = System.nanoTime();

                EDWebView.this.post(() -> scheduleRefresh(drawStartTime));
            }

            @Override
            public Rect getVisibleRect(boolean includeScale) {

                PointF scroFPoint = new PointF(mScrollX, mScrollY);
                if (getCurrentPage() != null) {
                    Rect rect = new Rect();
                    if (includeScale) {
                        rect = new Rect(Math.round(scroFPoint.x), Math.round(scroFPoint.y), Math.round(scroFPoint.x) + getViewWidth(), Math.round(scroFPoint.y) + getViewHeight());
                    } else {
                        PointF origin = getCurrentPage().getScrollOffset();
                        int left = Math.round((scroFPoint.x - origin.x) / mZoom);
                        int top = Math.round((scroFPoint.y - origin.y) / mZoom);
                        rect.set(left, top, Math.round(getViewWidth() / mZoom) + left, Math.round(getViewHeight() / mZoom) + top);
                    }
                    return rect;
                } else {
                    return new Rect(Math.round(scroFPoint.x), Math.round(scroFPoint.y), Math.round(scroFPoint.x) + getViewWidth(), Math.round(scroFPoint.y) + getViewHeight());
                }
            }

            @Override
            public float getRotation() {
                return getViewHeight();
            }

            @Override
            public void onModeChanged(int mode) {
                action_down_flag = mode;
            }

            @Override
            public void onFinish() {
                shouldInvalidateBackground = true;
            }

            @Override
            public PointF getCenterPoint() {
                PointF centerPoint = new PointF(getViewWidth() * 0.5f, getViewHeight() * 0.5f);
                centerPoint.offset(mScrollX, mScrollY);
                if (getCurrentPage() != null) {
                    centerPoint.x /= mZoom;
                    centerPoint.y /= mZoom;
                }
                return centerPoint;
            }

            @Override
            public void setCursorType(int selectCursorType) {
                EDWebView.this.handleDocEvent(selectCursorType);
            }

            @Override
            public void onOffsetChanged(int offsetX, int offsetY) {

                offsetX *= mZoom;
                offsetY *= mZoom;
                scrollBy(offsetX, offsetY);
                if (offsetX < 0) {
                    scrollToRight = true;
                }
                if (offsetY < 0) {
                    scrollToBottom = true;
                }
                swapExtendFlags = 1;
            }
        };

    }

    /**
     * 1 makes the next successful render callback run checkViewShow; 2 makes the next
     * onScrollChanged do so; both paths reset it to 0.
     */
    private int swapExtendFlags;
    /**
     * Read from the device at init and replaceable through setScreenWidth and setScreenHeight;
     * checkViewShow, refreshInput and requestRegionRedraw use them.
     */
    private int screenHeight, screenWidth;

    @Override
    public EDPage getCurrentPage() {
        // Reads the field once into a local, so a concurrent setDocAider cannot turn the null
        // check and the call into two different objects.
        DocAider docAider = this.docAider;
        if (docAider != null) {
            return docAider.getActivePage();
        }
        return null;
    }

    @Override
    public void clearSelection() {
        EDItem item = docAider.getActiveItem();
        if (!docAider.isOpeTodo && item != null && !item.isTextLocked()) {
            isShowPopTab = true;
            AudioPlayController.getInstance().onSelectionChanged(item);
            BubbleMenuManager.getInstance().showPopupMenu();
        } else {
            recycle();
        }
        docAider.isOpeTodo = false;
    }

    @Override
    public boolean hasSelection() {
        return enableAddTopic;
    }

    @Override
    public void refreshView() {
        calendarController.addToCalendar(getContext());
    }

    /**
     * True while the active item is being moved.
     */
    @Override
    public boolean isDirty() {
        EDItem item = docAider.getActiveItem();
        return item != null && item.isMoving();
    }

    /**
     * Whether a callout can go on the selected topic: any topic but the main idea and matrix
     * topics.
     */
    @Override
    public boolean isReadOnly() {
        EDObject obj = docAider.getActiveItem();
        if (obj != null && obj.asMMShape() != null && obj.getType() != ID_Schema4.ID4_MainIdea) {
            if (EDConst.isMatrixLayout(obj.asMMShape().getLayout2())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Whether a summary can go on the selected topic: any topic but the main idea and matrix
     * topics.
     */
    @Override
    public boolean isZooming() {
        EDObject obj = docAider.getActiveItem();
        if (obj != null && obj.asMMShape() != null && obj.getType() != ID_Schema4.ID4_MainIdea) {
            if (EDConst.isMatrixLayout(obj.asMMShape().getLayout2())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return stylusTrackView.isTracking();
    }

    /**
     * True with no active shape, false when the active shape uses a matrix layout; canInsertParent
     * and canInsertSummary apply the same test.
     */
    public boolean canInsertSibling() {
        if (docAider.getActiveShape() != null) {
            return !EDConst.isMatrixLayout(docAider.getActiveShape().getLayoutMode());
        }
        return true;
    }

    public boolean canInsertParent() {
        if (docAider.getActiveShape() != null) {
            return !EDConst.isMatrixLayout(docAider.getActiveShape().getLayoutMode());
        }
        return true;
    }

    public boolean canInsertSummary() {
        if (docAider.getActiveShape() != null) {
            return !EDConst.isMatrixLayout(docAider.getActiveShape().getLayoutMode());
        }
        return true;
    }

    @Override
    public void finishEditing() {
        isStropCheckScroll = false;
        checkScrollThread = null;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        event_x = event.getX();
        event_y = event.getY();
        startPointF.set(event_x, event_y);
        isDoubleClick = false;
        isSingleClick = false;
        docAider.getSelectTool().onTouchDown(screenToPage(event_x, event_y), 1);
        handleSingleClick();
    }

    @Override
    public void recycle() {
        BubbleMenuManager.getInstance().dismissPopups();
        isShowPopTab = false;
    }


    @Override
    public void invalidatePage() {


        if (!hasProcessDoc) return;
        if (getDocAider() == null) return;
        if (getDocAider().getViewListener() == null) {
            return;
        }
        if (getCurrentPage() == null || getDocAider().getSelectTool() == null) {
            return;
        }
        if (isInvalidateTool) {
            return;
        }

        isInvalidateTool = true;
        SvgNode pageSvg = getDocAider().getSelectTool().buildSvg();
        if (pageSvg.getChildList().size() <= 0) {
            pageSvg.removeNodeFromView(EDWebView.this, EDPage.SVG_PAGE_ID);
        } else {
            pageSvg.updateInnerHtml2(EDWebView.this, EDPage.SVG_PAGE_ID);
        }
        isInvalidateTool = false;
    }

    public boolean isEditStates() {
        return isEditStates;
    }


    //强制刷新键盘
    public void refreshInput() {
        if (Math.abs(screenHeight - effectiveRect.height()) > 600) {//键盘弹起
            inputManager.setInputType(0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && isEnterFromKeyboard) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (pageListener != null) {
                    pageListener.onLongPress();
                }
                isEnterFromKeyboard = false;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isEditStates) {
                int metaState = event.getMetaState();
                // Shift+Enter 走默认分发
                int leftShiftState = metaState ^ (KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
                if (leftShiftState != KeyEvent.META_NUM_LOCK_ON && leftShiftState != 0) {
                    int rightShiftState = metaState ^ (KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_RIGHT_ON);
                    if (rightShiftState != 0 && rightShiftState != KeyEvent.META_NUM_LOCK_ON) {
                        isEnterFromKeyboard = true;
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }
            if (pageListener != null) {
                pageListener.onZoomOut();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean isTextEditing() {
        return EDViewHelper.isViewBusy(this);
    }


    @Override
    public boolean canUndo() {
        return inputManager.isInputActive();
    }


    @Override
    public RectF toViewRect(RectF rectF) {
        RectF result = new RectF(rectF);
        if (getCurrentPage() == null) {
            return result;
        }
        float w = rectF.width();
        float h = rectF.height();

        result.left *= mZoom;
        result.top *= mZoom;
        result.right = result.left + mZoom * w;
        result.bottom = result.top + mZoom * h;
        result.offset(-Math.abs(mScrollX), -Math.abs(mScrollY));
        return result;
    }

    @Override
    public DocAider getDocAider() {
        return docAider;
    }

    /**
     * zoomBy takes a factor relative to the current zoom, so the saved scale is turned into a
     * ratio: saved 3 at current 1.5 gives 2; then the saved scroll is applied.
     */
    public void restoreZoomAndScroll(float currentScale, float currentPage, float currentTop) {
        float dZoom = currentScale / mZoom;
        zoomBy(dZoom);
        scrollTo((int) currentPage, (int) currentTop);
    }


    @Override
    public void setDocAider(DocAider docAider) {
        this.docAider = docAider;
    }

    @Override
    public IEDShapeEditController getEDShapeEditController() {
        return EDViewHelper.getShapeEditController(this);
    }

    @Override
    public void setEDShapeEditController(IEDShapeEditController iedShapeEditController) {
        EDViewHelper.setShapeEditController(this, iedShapeEditController);
    }

    /**
     * Returns the field itself, so a caller that changes the Rect changes this view's content
     * bounds.
     */
    public Rect getEffectiveRect() {
        return effectiveRect;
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
        scrollTo((int) scrollX, (int) mScrollY);
    }

    @Override
    public void setMScrollY(float scrollY) {
        scrollTo((int) mScrollX, (int) scrollY);
    }

    @Override
    @Nullable
    public PageListener getPageListener() {
        return pageListener;
    }

    @Override
    public void setPageListener(@NonNull PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public boolean getScrollActivity() {
        return scrollActivity;
    }

    @Override
    @Nullable
    public ViewListener getViewListener() {
        return viewListener;
    }

    @Override
    public float getZoom() {
        return mZoom;
    }

    @Override
    public void dismissMenus() {
        if (getDocAider().shouldShowBubble()) {
            BubbleMenuManager.getInstance().refreshMenu();
            showCalendarIntro();
        }
    }

    /**
     * 获得屏幕坐标在根页面上的坐标
     */
    public PointF screenToPage(float toGScreenX, float toGScreenY) {

        PointF scrollXY = new PointF();
        scrollXY.x = (mScrollX + toGScreenX) / mZoom;
        scrollXY.y = (mScrollY + toGScreenY) / mZoom;
        return scrollXY;

    }

    /************************************键盘处理***********************************************/

    private boolean isEnterFromKeyboard = false;


    @Override
    public void selectItemAt(EDItem item, PointF pt) {

        if (!EditModeConst.isEditMode()) return;

        if (item != null) {
            if (item.asRelatConnector() == null && (item.isTextLocked() ||
                    item.findTopImageChild() != null ||
                    item.asMMShape() != null ||
                    item.hasOwnerLink())) {

                return;
            }
            if (pageListener != null) {
                pageListener.scrollToPoint(null);
            }
        }
    }


    public void animateToSelected() {
        // Animates over 200 ms so the active item's centre ends in the view centre; centre
        // (400,300) at zoom 1.5 in a 1080x1920 view targets scroll (60,-510).
        if (getDocAider().getActiveItem() == null) return;

        PointF scrollPoint = getDocAider().getActiveItem().getCenterPoint().toPointF();
        scrollPoint.x = scrollPoint.x * mZoom;
        scrollPoint.y = scrollPoint.y * mZoom;
        //使目标位于视图中心
        scrollPoint = new PointF(scrollPoint.x - getViewWidth() / 2f, scrollPoint.y - getViewHeight() / 2f);

        int oldScrollX = EDWebView.this.getScrollX();
        int oldScrollY = EDWebView.this.getScrollY();
        int dx = (int) (scrollPoint.x - oldScrollX);
        int dy = (int) (scrollPoint.y - oldScrollY);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            float cursor = (float) animation.getAnimatedValue();
            int toX = (int) (oldScrollX + dx * cursor);
            int toY = (int) (oldScrollY + cursor * dy);
            scrollTo(toX, toY);
        });
        valueAnimator.start();
    }


    @Override
    public void undo() {
        inputManager.resetInput();
    }

    public void animateToCenter() {
        // Uses the page centre, but when twice its x or y is more than 100 short of the page width
        // or height, the main idea's centre is used; on a 2000-wide page a centre x of 800 gives
        // 1600 < 1900 and picks the main idea.
        if (getCurrentPage() == null) return;
        PointF scrollPoint = getCurrentPage().getCenterPoint().toPointF();
        if (scrollPoint.x * 2 < getCurrentPage().getWidth2() - 100 || scrollPoint.y * 2 < getCurrentPage().getHeight2() - 100) {
            EDOpeObject opeObject = getCurrentPage().getMainIdea();
            if (opeObject != null) {
                scrollPoint.set(opeObject.getCenterPoint().toPointF());
            }
        }
        scrollPoint.x = scrollPoint.x * mZoom;
        scrollPoint.y = scrollPoint.y * mZoom;
        //使目标位于视图中心
        scrollPoint = new PointF(scrollPoint.x - getViewWidth() / 2f, scrollPoint.y - getViewHeight() / 2f);

        animateScrollTo((int) scrollPoint.x, (int) scrollPoint.y, 100, null);

    }

    @Override
    public void redo() {
        action_down_flag = 0;
    }

    public void animateScrollTo(int x, int y, int duration, AnimatorListenerAdapter animatorListenerAdapter) {

        int oldScrollX = getScrollX();
        int oldScrollY = getScrollY();
        int dx = x - oldScrollX;
        int dy = y - oldScrollY;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            float cursor = (float) animation.getAnimatedValue();
            int toX = (int) (oldScrollX + dx * cursor);
            int toY = (int) (oldScrollY + cursor * dy);
            scrollTo(toX, toY);
        });

        if (animatorListenerAdapter != null) {
            valueAnimator.addListener(animatorListenerAdapter);
        }

        valueAnimator.start();
    }


    @Override
    public void setActiveTool(int modeId) {

        Vector desShapes = new Vector<>();
        switch (modeId) {
            case 1: {
                //所有主题
                for (int i = 0; i < getCurrentPage().getChildCount(); i++) {
                    EDItem item = getCurrentPage().getChild(i).getItem();
                    if (item.isHidden()) {
                        continue;
                    }
                    if (item.asConnector() != null) {
                        continue;
                    }
                    desShapes.add(item);
                }
                startFormatPainter();
                action_down_flag = 0;
                formatPaint(desShapes);
                break;
            }

            case 2: {

                //所有子主题+自身
                if (getDocAider().getActiveShape() == null) {
                    return;
                }
                Vector items = new Vector<>();
                getDocAider().getActiveShape().collectSubShapesRecursive(items, true, false, true);
                desShapes.addAll(items);
                startFormatPainter();
                action_down_flag = 0;
                formatPaint(desShapes);
                break;
            }
            case 3: {
                if (getDocAider().getActiveItem() == null) {
                    return;
                }
                EDMMShape parent = getDocAider().getActiveShape().getSuperMMShape();
                if (parent == null) return;
                //父主题下的主题
                Vector items = new Vector<>();
                parent.collectSubShapesRecursive(items, false, false, true);

                desShapes.addAll(items);
                startFormatPainter();
                action_down_flag = 0;
                formatPaint(desShapes);
                break;
            }

            case 4: {
                if (getDocAider().getActiveItem() == null) {
                    return;
                }
                //所有同级主题
                EDShape parent = getDocAider().getActiveShape().getSuperMMShape();
                // Depth of the active shape, counted as its number of mind-map ancestors: a child
                // of a child of a main shape has depth 2.
                int level = 0;
                while (parent != null) {
                    parent = parent.getSuperMMShape();
                    level++;
                }
                Vector sharps = new Vector<>();
                getCurrentPage().collectMainShapes(sharps);
                for (int i = 0; i < sharps.size(); i++) {
                    // Walks down from each main shape, which is depth 0, and keeps the shapes
                    // found at that depth.
                    collectShapesAtLevel(desShapes, (EDMMShape) sharps.get(i), level, 0);
                }

                startFormatPainter();
                action_down_flag = 0;
                formatPaint(desShapes);
                break;
            }

            case 5:
                ToastUtils.showToast(getContext(), getContext().getString(R.string.tip_click_shape), false);
                startFormatPainter();
                break;

            default:
                break;
        }
    }


    /**
     * Forces the next load to do a full processDoc whatever the active page flag says.
     */
    public void markInit() {
        loadPageController.isInit = true;
    }

    private final LoadPageController loadPageController = new LoadPageController();

    /**
     * Gates loading until both isPageLoaded and isPageVisible are true; neither flag is cleared in
     * this class, so after the first success every call loads again.
     */
    public class LoadPageController {

        boolean isPageVisible, isPageLoaded, isInit;

        private LoadPageController() {
        }

        public void load() {

            if (!isPageLoaded || !isPageVisible) {
                return;
            }

            // Active page flag 0 does a full process, 1 refreshes keeping the selection, and 2
            // dismisses popups, clears the selection and refreshes; isInit forces 0 once.
            int loadFlag = getDocAider().getActivePageFlag();
            if (isInit) {
                loadFlag = 0;
                isInit = false;
            }
            if (loadFlag == 0) {
                processDoc();
                // Enables touch input, so touches are ignored until the first full load.
                clearSelectionBox();

                if (pageListener != null) {
                    pageListener.onPageReady();
                }
            } else if (loadFlag == 1) {
                getDocAider().setNeedRefresh(true);
                getDocAider().refreshPage();
                getDocAider().getSelectTool().refreshFloatingWindows();

                getDocAider().refreshView();
            } else if (loadFlag == 2) {
                recycle();
                // 清除选中的项
                getDocAider().setSelectedItem(null);
                getDocAider().setNeedRefresh(true);
                getDocAider().refreshPage();

                getDocAider().refreshView();

                getDocAider().getSelectTool().refreshFloatingWindows();
            }
        }
    }

    public void markPageLoaded() {
        loadPageController.isPageLoaded = true;
    }

    @Override
    public void updateScrollRange() {
        BubbleMenuManager.getInstance().attachView(this, () -> {
            isShowPopTab = false;
        });
    }


    @Override
    public boolean isScrolling() {
        return hasProcessDoc;
    }

    //缩放时显示缩放比例
    public void showScalePopup() {
        if (!isActionDown) {
            return;
        }

        initScalePopup();
        if (!isShowScale) {
            popShowScale.showAtLocation(this, Gravity.NO_GRAVITY, getViewWidth() / 2 - DensityUtil.dp2px(context, 76f) / 2, getViewHeight() / 2 - 50);
        }
        if (tv_show_scale != null) {
            int scroScale = (int) Math.ceil(((mZoom - minScale) / (maxScale - minScale)) * 100);
            if (scroScale > 100) {
                scroScale = 100;
            }
            if (scroScale <= 0) {
                scroScale = 1;
            }
            tv_show_scale.setText(StringUtils.formatEnglish("%s%%", String.valueOf(scroScale)));
        }
        isShowScale = true;
    }

    public void dismissScalePopup() {
        if (isShowScale) {
            if (popShowScale != null) {
                popShowScale.dismiss();
            }
        }
        isShowScale = false;
    }

    @Override
    public void updateCursor() {

    }

    public void showCalendarIntro() {

        if ((int) SharedPreferenceUtil.getOtherConfig(context, "show_intro_calendar", 0) == 1) {
            return;
        }

        EDItem rootTopic = docAider.getActiveShape();
        if (rootTopic == null) return;

        RectF pageRect = rootTopic.getOutlineCopy(15);
        RectF rectF = toViewRect(pageRect);
        int x = (int) rectF.right + 20;
        int y = Math.round(rectF.centerY()) + DeviceInfoUtils.getStatusBarHeight(context) - (int) (10 * mZoom);
        calendarController.showPopup(getContext(), this, x, y);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        stylusTrackView.recycle();
        dismissScalePopup();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        stylusTrackView.drawTrack(canvas, getMScrollX(), getMScrollY());
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        if (isReload || stylusTrackView.isDrawing()) {
            return;
        }

        if (isEditStates && !isTouching) {
            return;
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        if (!isCheckViewShow && !isActionUp) {
            scrollToRight = oldL >= l;
            scrollToBottom = oldT >= t;
        }
        mScrollX = l;
        mScrollY = t;
        super.onScrollChanged(l, t, oldL, oldT);

        if (swapExtendFlags == 2) {
            checkViewShow();
            swapExtendFlags = 0;
        }
        scrollCurrentTime = System.currentTimeMillis();
        // With no scale change yet, onScaleChanged will not do the reload centring, so it happens
        // here.
        if (mSrcZoom == -1 && isReload) {
            isReload = false;
            setFrozen(true);
        }
        if (getDocAider() != null) {
            if (getDocAider().getActivePage() != null) {
                getDocAider().getActivePage().setScrollOffsetX(mScrollX);
                getDocAider().getActivePage().setScrollOffsetY(mScrollY);
            }
        }

        if (calendarController.isPopupShowing()) {
            showCalendarIntro();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enableAddTopic || isOnlyShow) {
            return false;
        }
        event_x = event.getX();
        event_y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                isSingleClick = false;
                isDoubleClick = false;
                isLongPress = false;
                isActionUp = false;
                isActionDown = true;
                hasCheckView = false;
                isTouching = true;
                startPointF.set(event_x, event_y);
                // The static scale flag is cleared at the start and the end of each gesture.
                EDTool.isScale = false;
                docAider.getSelectTool().onTouchDown(screenToPage(event_x, event_y), 1);
                if (pageListener != null) {
                    pageListener.onTouchDown();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                EDTool.isScale = false;
                dismissScalePopup();
                isCheckViewShow = false;
                isActionUp = true;
                isActionDown = false;
                isTouching = false;
                stylusTrackView.onUp(event);
                // Ends a long-press drag: the tool gets a touch up at the last point, the overlay
                // is redrawn, floating windows refresh if mode 1 asked for it, and the event is
                // consumed.
                if (!isSingleClick && isLongPress) {
                    getDocAider().getSelectTool().onTouchUp(screenToPage(event_x, event_y), 8);
                    invalidatePage();
                    if (action_down_flag == 1) {
                        getDocAider().getSelectTool().refreshFloatingWindows();
                        action_down_flag = 0;
                    }
                    isLongPress = false;
                    return true;
                }
                isLongPress = false;
                // Outside edit mode, when SystemUtil.isFastClickWithin(2000) reports true, the
                // release is treated as a tap at once and consumed.
                if (!EditModeConst.isEditMode() && SystemUtil.isFastClickWithin(2000)) {
                    handleSingleClick();
                    return true;
                }
                if (docAider.getSelectTool().isOperating()) {
                    docAider.getSelectTool().onTouchUp(screenToPage(event_x, event_y), 8);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving more than 5 px on either axis closes popups.
                if (Math.abs(event_x - startPointF.x) > 5.0f || Math.abs(event_y - startPointF.y) > 5.0f) {
                    recycle();
                }
                // During a long-press drag or an ongoing tool operation the move goes to the tool
                // with mode 6 and is consumed, so the WebView does not scroll.
                if (!isDoubleClick && (isLongPress || docAider.getSelectTool().isOperating())) {
                    getDocAider().getSelectTool().touchMove(screenToPage(event_x, event_y), 6);
                    return true;
                }
                int toolState = getDocAider().getSelectTool().getOperateState();
                // Mode 4 when none of the low four bits are set in the tool state, else 6: state 0
                // gives 4, state 2 gives 6, state 16 gives 4.
                int moveMode = (toolState & 8) == 0 && (toolState & 7) == 0 ? 4 : 6;
                // A movable active item whose move the tool rejects consumes the event, so the
                // page does not scroll under the item.
                if (getDocAider().getActiveItem() != null && getDocAider().getActiveItem().isMovable()
                        && !getDocAider().getSelectTool().touchMove(screenToPage(event_x, event_y), moveMode)) {
                    return true;
                }
                if (stylusTrackView.handleTouch(event)) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isTouching = false;
                stylusTrackView.clear();
                break;
            }
            // A second finger is reported to the stylus track view.
            case MotionEvent.ACTION_POINTER_DOWN: {
                stylusTrackView.onMove(event);
                break;
            }
            default:
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }


    /*************************************左上角反馈***************************************************/

    private final MyGestureListener gestureListener = new MyGestureListener();

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {

            stylusTrackView.onDown(e);

            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isDoubleClick) return true;

            if (!isSingleClick) {
                handleSingleClick();
            }
            //响应单击事件调用此方法
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isDoubleClick || !EditModeConst.isEditMode() || getDocAider() == null) return true;

            EDSelectTool selectTool = getDocAider().getSelectTool();
            if (selectTool == null) return true;

            isDoubleClick = true;
            EDTool.isScale = false;
            dismissScalePopup();
            isCheckViewShow = false;
            isActionUp = true;
            isActionDown = false;
            isLongPress = false;

            recycle();

            //取消当前的操作
            selectTool.onTouchUp(screenToPage(event_x, event_y), 8);
            updateSelectState();
            invalidatePage();

            if (action_down_flag == 1) {
                getDocAider().getSelectTool().refreshFloatingWindows();
            }
            if (selectTool.getCurrentObj() == null) {
                if (getViewListener() != null) {
                    getViewListener().onPointMoved(screenToPage(event_x, event_y));
                }
            } else {
                if (action_down_flag != 1) {
                    postDelayed(() -> {
                        // The selection is checked again after the delay, since it can change in
                        // the meantime.
                        if (selectTool.getCurrentObj() == null) return;
                        if (isEditStates) {
                            if (selectTool.getCurrentObj().getId() != TextShowWithSvg.preEditShapeId) {
                                TextShowWithSvg.toggleEditMode(EDWebView.this, null);
                            }
                        } else {
                            if (getDocAider().getActiveItem() != null) {
                                //打开编辑文本
                                selectItemAt(getDocAider().getActiveItem(), null);
                            }
                        }
                    }, 200);
                }
            }
            if (pageListener != null) {
                pageListener.setEditable(false);
            }
            action_down_flag = 0;
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (isLongPress) {
                return true;
            }
            if (stylusTrackView.handleTouch(e2)) {
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (stylusTrackView.isTracking()) {
                return true;
            }
            scrollToRight = velocityX > 0;
            scrollToBottom = velocityY > 0;
            if (Math.abs(velocityX) > 7000 || Math.abs(velocityY) > 7000) {
                int oldScrollX = EDWebView.this.getScrollX();
                int oldScrollY = EDWebView.this.getScrollY();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
                valueAnimator.setInterpolator(new DecelerateInterpolator(0.7f));
                long duration = (long) (Math.max(Math.abs(velocityX), Math.abs(velocityY)) * 0.005f);
                valueAnimator.setDuration(250 + duration);
                valueAnimator.addUpdateListener(animation -> {
                    float cursor = (float) animation.getAnimatedValue();
                    int toX = (int) (oldScrollX - cursor * velocityX * 0.002f);
                    int toY = (int) (oldScrollY - cursor * velocityY * 0.002f);
                    scrollTo(toX, toY);
                });
                valueAnimator.start();

                return true;
            }
            return super.onFling(e1, e2, velocityX * 0.001f, velocityY * 0.001f);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            if (isEditStates) {
                isLongPress = false;
            } else {
                if (EditModeConst.isEditMode() && !getDocAider().getSelectTool().isOperating()) {
                    isLongPress = true;
                    getDocAider().getSelectTool().setOperateState(6);
                    recycle();
                }
            }
            if (!isEditStates) {
                if (pageListener != null) {
                    pageListener.setEditable(true);
                }
            }
            super.onLongPress(e);
        }
    }

    //定时器检测滚动事件是否结束
    public class CheckScrollThread extends Thread {

        /**
         * Scroll offsets seen at the previous poll; equal values on two polls in a row mean the
         * scroll has stopped.
         */
        float oldScrollX, oldScrollY;

        /**
         * Polls every 50 ms on this background thread. After a finger lift, once per gesture
         * (hasCheckView), it waits until the scroll offset has been unchanged for one poll and at
         * least 50 ms have passed since the last onScrollChanged. Then it posts checkViewShow to
         * the UI thread.
         */
        @Override
        public void run() {
            super.run();
            while (isStropCheckScroll) {

                try {
                    // An interrupt is posted to the exception bus and the loop continues, so it
                    // does not end the thread.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    LiveDataBus.get().withType("bus_key_exception", Exception.class).post(e);
                    e.printStackTrace();
                }
                if (isCheckViewShow) {
                    continue;
                }
                if (!isActionUp) {
                    continue;
                }
                if (hasCheckView) {
                    continue;
                }
                // With the last scroll change 30 ms ago the poll waits; after 60 ms with offsets
                // equal to the previous sample it posts the check.
                long time = System.currentTimeMillis() - scrollCurrentTime;
                if (time > 50) {
                    if (oldScrollX == mScrollX && oldScrollY == mScrollY) {
                        hasCheckView = true;
                        post(EDWebView.this::checkViewShow);
                    } else {
                        oldScrollX = mScrollX;
                        oldScrollY = mScrollY;
                    }
                }
            }
        }
    }

    /**
     * Written on the UI thread in onScrollChanged and read by CheckScrollThread, hence volatile.
     */
    private volatile long scrollCurrentTime;


    /**
     * 设置编辑状态手势
     */
    @Override
    public void setEditStates(boolean editStates) {
        isEditStates = editStates;
        reset();
    }


    public final void checkViewShow() {

        isCheckViewShow = true;
        hasCheckView = true;
        if ((getCurrentPage() != null) && !isEditStates) {
            RectF rectF = getCurrentPage().getOutlineCopy(15);
            rectF = toViewRect(rectF);
            RectF visibleRect = new RectF(0, 0, getViewWidth(), getViewHeight());
            int height = 600;
            int width = 800;
            if (screenWidth <= screenHeight) {
                width = 600;
                height = 800;
            }

            float x = 0;
            // The direction hint decides which off-screen side is tested first.
            if (scrollToRight) {
                if (rectF.left > visibleRect.right) {
                    x = rectF.left - visibleRect.right + width;
                } else if (rectF.right < visibleRect.left) {
                    x = rectF.right - visibleRect.left - width;
                }
            } else {
                if (rectF.right < visibleRect.left) {
                    x = rectF.right - visibleRect.left - width;
                } else if (rectF.left > visibleRect.right) {
                    x = rectF.left - visibleRect.right + width;
                }
            }
            float y = 0;
            if (scrollToBottom) {
                if (rectF.top > visibleRect.bottom) {
                    y = rectF.top - visibleRect.bottom + height;
                } else if (rectF.bottom < visibleRect.top) {
                    y = rectF.bottom - visibleRect.top - height;
                }
            } else {
                if (rectF.bottom < visibleRect.top) {
                    y = rectF.bottom - visibleRect.top - height;
                } else if (rectF.top > visibleRect.bottom) {
                    y = rectF.top - visibleRect.bottom + height;
                }
            }
            if (x != 0 || y != 0) {
                int oldScrollX = EDWebView.this.getScrollX();
                int oldScrollY = EDWebView.this.getScrollY();
                int dx = (int) x;
                int dy = (int) y;

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setInterpolator(new DecelerateInterpolator());

                valueAnimator.setDuration(120);
                valueAnimator.addUpdateListener(animation -> {
                    float cursor = (float) animation.getAnimatedValue();
                    int toX = (int) (oldScrollX + dx * cursor);
                    int toY = (int) (oldScrollY + cursor * dy);
                    scrollTo(toX, toY);

                });
                // The animation is started through post, after this method returns.
                post(valueAnimator::start);
            }
            // Cleared at once although the posted animation has not started yet.
            isCheckViewShow = false;
        }
    }

    /**
     * Applies a document event code: 6 marks the document modified and posts the active item, 8
     * asks the page listener to zoom in, 10 and 11 relayout (11 first idles the tool), 12
     * refreshes and redraws the page and posts the active page index, 14 stores a clamped scroll
     * point, and 15 relayouts, redraws and asks the next render to centre the selection.
     */
    public void handleDocEvent(int event) {
        if (docAider.getSelectTool() == null) {
            return;
        }
        switch (event) {
            case 6:
                if (docAider.getDocument() != null) {
                    docAider.getDocument().markModified(true);
                }
                if (getDocAider().getActiveItem() != null) {
                    LiveDataBus.get().with("bus_key_doc_shape_mark_change").post(getDocAider().getActiveItem());
                }
                break;
            case 8:
                if (pageListener != null) {
                    pageListener.onZoomIn();
                }
                break;
            case 10:
                if (docAider.getDocument() != null) {
                    docAider.relayout();
                }
                break;
            case 11:
                docAider.getSelectTool().setIdleState();
                docAider.relayout();
                break;
            case 12:
                docAider.refreshPage();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_doc_active_page_data_change").post(docAider.getActivePageIndex());
                break;
            case 14:
                // Clamps the page centre so the view stays inside the page: view 1000x800, zoom 2,
                // page 2000x1500 and centre (100,700) move x to 250; the stored fractions are
                // (0.125, 0.467).
                if (getCurrentPage() != null) {
                    PointF center = getCurrentPage().getCenterPoint().toPointF();
                    float viewWidth = getViewWidth();
                    float viewHeight = getViewHeight();
                    float pageWidth = getCurrentPage().getWidth2() * mZoom;
                    float pageHeight = getCurrentPage().getHeight2() * mZoom;
                    float x = center.x;
                    float scaledX = x * mZoom;
                    float y = center.y;
                    float scaledY = y * mZoom;
                    float halfWidth = viewWidth / 2f;
                    if (scaledX < halfWidth) {
                        center.x = halfWidth / mZoom;
                        scaledX = halfWidth;
                    }
                    float halfHeight = viewHeight / 2f;
                    if (scaledY < halfHeight) {
                        center.y = halfHeight / mZoom;
                        scaledY = halfHeight;
                    }
                    if (scaledX + halfWidth > pageWidth) {
                        center.x = (pageWidth - halfWidth) / mZoom;
                    }
                    if (scaledY + halfHeight > pageHeight) {
                        center.y = (pageHeight - halfHeight) / mZoom;
                    }
                    getCurrentPage().setScrollPoint(new PointF(center.x / getCurrentPage().getWidth2(), center.y / getCurrentPage().getHeight2()), false);
                }
                break;
            case 15:
                docAider.relayout();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                scrollActivity = true;
                break;
            default:
                break;
        }
    }

    //用于判断是否有打开过文档
    public void processDoc() {
        isFirstLoad = true;
        hasProcessDoc = true;
        initCanvas();
        invalidatePage();
    }


    /**
     * Latch so a tap is handled once per gesture; cleared on ACTION_DOWN and by handleTouch.
     */
    private boolean isSingleClick;
    private GestureDetector gestureDetector;

    /**
     * Commits the tool's touch up at the last touch point and compares the result with the
     * previous active item. In edit state it keeps editing when the tap hits the edited shape or
     * its edit box, otherwise closes editing; outside edit state it updates selection, format
     * painter and popups.
     */
    public final void handleSingleClick() {

        isSingleClick = true;

        EDItem currItem = getDocAider().getActiveItem();
        EDSelectTool selectTool = getDocAider().getSelectTool();
        selectTool.onTouchUp(screenToPage(event_x, event_y), 8);
        // A changed selection closes any open popup and the calendar popup.
        if (selectTool.getCurrentObj() != currItem) {
            if (isShowPopTab) {
                recycle();
            }
            reset();
        }
        EDItem currShapeItem = selectTool.getCurrentObj();
        if (isEditStates) {
            // Tapping the shape being edited keeps editing and puts back the previous selection.
            if (currShapeItem != null && currShapeItem.getId() == TextShowWithSvg.preEditShapeId) {
                if (currItem != selectTool.getCurrentObj()) {
                    selectTool.setCurrentObj(currItem);
                }
                return;
            }
            // Within 5 px the touch counts as a tap; a longer drag just restores the previous
            // selection.
            if (Math.abs(event_x - startPointF.x) <= 5.0f && Math.abs(event_y - startPointF.y) <= 5.0f) {
                if (docAider.getActivePage().getShapeById(TextShowWithSvg.preEditShapeId) != null) {
                    // The hit box is the edit text rectangle in view pixels, grown 40 px left and
                    // up and to at least editWidth * zoom + 10 by editHeight * zoom + 10: left
                    // 100, top 200, editWidth 300, zoom 2 gives left 60, top 160, right 710.
                    RectF rect = new RectF(TextShowWithSvg.edtTextRect);
                    rect = toViewRect(rect);
                    int l = (int) (rect.left - 40);
                    int t = (int) (rect.top - 40);
                    int r = (int) (rect.left + TextShowWithSvg.editWidth * mZoom + 10);
                    int b = (int) (rect.top + TextShowWithSvg.editHeight * mZoom + 10);

                    if (rect.left > l) {
                        rect.left = l;
                    }
                    if (rect.top > t) {
                        rect.top = t;
                    }
                    if (rect.right < r) {
                        rect.right = r;
                    }
                    if (rect.bottom < b) {
                        rect.bottom = b;
                    }
                    if (rect.contains(event_x, event_y)) {
                        if (currItem != selectTool.getCurrentObj()) {
                            selectTool.setCurrentObj(currItem);
                        }

                        return;
                    }
                }

                //关闭编辑状态
                viewController.handleItem(this, currShapeItem);
                if (pageListener != null) {
                    pageListener.setEditable(false);
                }
                return;
            }
            if (currItem != selectTool.getCurrentObj()) {
                selectTool.setCurrentObj(currItem);
            }
            return;
        }
        // A touch within 15 px tells the page listener editing is off.
        if (Math.abs(event_x - startPointF.x) < 15.0f && Math.abs(event_y - startPointF.y) < 15.0f) {
            if (pageListener != null) {
                pageListener.setEditing(false);
            }
        }

        updateSelectState();
        // 清除选中的项
        getDocAider().clearSelectTool();
        EDTool.isScale = false;
        invalidatePage();
        //格式刷模式
        if (isFormatPainterMode()) {
            applyFormatPainterToSelected();
        }
        if (action_down_flag == 1) {
            action_down_flag = 0;
            getDocAider().getSelectTool().refreshFloatingWindows();

        }
        if (pageListener != null) {
            pageListener.setEditable(false);
        }

        //处于滚动状态时不显示面板
        if (!isScrolling) {
            if (isEditStates) {
                if (isShowPopTab) {
                    recycle();
                }
            } else {

                EDObject selected = getDocAider().getSelectTool().getCurrentObj();

                if (currItem != null &&
                        (selected == null || currItem.getId() == selected.getId()) &&
                        isShowPopTab) {

                } else {
                    clearSelection();
                }
            }
        }
        isLongPress = false;
    }

    /**
     * Sets the page listener's scroll flags from the selection: relation connectors disable both,
     * boundaries and summaries enable both only with shape style 0, other types enable both, and
     * with no selection popups close and both are enabled.
     */
    public void updateSelectState() {
        EDObject objSelect = docAider.getActiveItem();
        if (objSelect != null) {

            BubbleMenuManager.getInstance().refreshMenu();

            switch (objSelect.getType()) {
                case ID4_RelatConnector: {
                    if (pageListener != null) {
                        pageListener.setScrollEnabled(false, false);
                    }
                    break;
                }
                case ID4_Boundary:
                case ID4_Summary: {
                    EDShape boundaryShape = getDocAider().getActiveItem().asMMShape();
                    if (pageListener != null) {
                        pageListener.setScrollEnabled(boundaryShape != null && boundaryShape.getShapeStyle() == 0,
                                boundaryShape != null && boundaryShape.getShapeStyle() == 0);
                    }
                    break;
                }
                default: {
                    if (pageListener != null) {
                        pageListener.setScrollEnabled(true, true);
                    }
                    break;
                }
            }
        } else {
            recycle();

            if (pageListener != null) {
                pageListener.setScrollEnabled(true, true);
            }
        }
    }

    public final boolean isFormatPainterMode() {
        return action_down_flag == 2;
    }

    /**
     * Clears the mode first, so one tap applies the format once, then paints only the tool's
     * current object.
     */
    public final void applyFormatPainterToSelected() {
        if (getDocAider().getSelectTool().getCurrentObj() == null) {
            return;
        }
        action_down_flag = 0;
        Vector desShapes = new Vector<>();
        desShapes.add(getDocAider().getSelectTool().getCurrentObj());
        formatPaint(desShapes);
    }

    public void enterFormatPainterMode() {
        action_down_flag = 2;
    }

    /**
     * The source is captured before the select tool is reset to type 4, the type formatPaint
     * requires; with no active item the previous source is kept.
     */
    public void startFormatPainter() {
        if (getDocAider().getActiveItem() != null) {
            if (getDocAider().getActiveItem().asGroup() != null) {
                mOldPainterItem = getDocAider().getActiveItem().asGroup().getPrimaryItem();
            } else {
                mOldPainterItem = getDocAider().getActiveItem();
            }
        }
        getDocAider().resetSelectTool(4);
        enterFormatPainterMode();

    }

    /**
     * 递归将指定层级的子孙主题加入集合
     */
    //格式刷多选
    public final void collectShapesAtLevel(Vector shapes, EDMMShape parent, int levelTarget, int levelNow) {
        if (levelNow > levelTarget) {
            return;
        }
        if (levelNow == levelTarget) {
            shapes.add(parent);
        } else {
            Vector shapesChild = new Vector<>();
            parent.collectSubShapes(shapesChild, false);
            for (int i = 0; i < shapesChild.size(); i++) {
                collectShapesAtLevel(shapes, (EDMMShape) shapesChild.get(i), levelTarget, levelNow + 1);
            }
        }
    }


    //初始化画布
    public void initCanvas() {

        if (DocManager.getActiveDocument() == null || getCurrentPage() == null) {
            return;
        }
        drawBackground();
        getCurrentPage().updateBackground(this, bgSvgNode, true);
        if (currSvgNode == null) {
            currSvgNode = SvgNode.createNode2("svg");
            currSvgNode.putAttr("class", ShowWithSvg.MDIVCSS_2);
            currSvgNode.putAttr("preserveAspectRatio", "none");

            ShowWithSvg.defsNode.putAttr("id", "");
            currSvgNode.addChild(0, ShowWithSvg.defsNode);
            getCurrentPage().drawTo(currSvgNode, 0);
            currSvgNode.createNodeInView(EDWebView.this, javascriptListener);
        }
    }

    //格式刷执行方法
    public void formatPaint(Vector<EDItem> shapes) {
        if (shapes.size() == 0) {
            return;
        }
        if (mOldPainterItem == null) {
            return;
        }
        if (docAider.getDocument() == null) return;
        if (getCurrentPage() == null) {
            return;
        }
        // The source must have no parent and not be a group item.
        if (mOldPainterItem.getParent() != null || mOldPainterItem.isGroupItem()) {
            return;
        }
        if (docAider.getSelectTool().getType() != 4) {
            return;
        }

        ActionManager.recordPageAction(getCurrentPage(), 40);
        boolean isLayoutChanged = false;
        //格式
        EDShapeFormat orgFormat = mOldPainterItem.getFormat();
        //内边距
        float[] borderMarginOld = new float[4];
        //间距
        int spaceOld = 0;
        //连线样式
        int connectStyle = 0;
        //字体
        EDTextFormat textFormat = null;


        EDMMShape orgShape = mOldPainterItem.asMMShape();
        if (orgShape != null) {

            spaceOld = mOldPainterItem.asMMShape().getBranchFormat().getSpacing();
            borderMarginOld[0] = orgShape.getLeftMargin();
            borderMarginOld[1] = orgShape.getTopMargin();
            borderMarginOld[2] = orgShape.getRightMargin();
            borderMarginOld[3] = orgShape.getBottomMargin();

        } else {
            if (mOldPainterItem.asRelatConnector() != null) {
                connectStyle = mOldPainterItem.asRelatConnector().getTextAlongPathMode();
            }
        }

        if (mOldPainterItem.getText() != null) {
            textFormat = mOldPainterItem.getText().getTextFormat();
        }

        // With this branch style flag on the source, related items of all targets are collected;
        // they and the targets are recorded for undo without duplicates. Related shapes inside the
        // target list get the branch format copied, the others get it applied, which needs a
        // relayout, and related connectors take the source's style.
        if (orgShape != null && orgShape.getBranchFormat().hasStyleFlag(253)) {
            Vector connects = new Vector<>();
            for (EDItem item : shapes) {
                item.collectRelated(connects, 112, true);
            }
            Vector undoChangedItem = new Vector(connects);
            for (EDItem item : shapes) {
                if (!undoChangedItem.contains(item)) {
                    undoChangedItem.add(item);
                }
            }


            ActionManager.recordIndexListChange(2, undoChangedItem, 3288990);
            for (Object connectObject : connects) {
                EDItem connector = (EDItem) connectObject;
                if (connector.asMMShape() != null) {
                    EDMMShape tempShape = connector.asMMShape();
                    if (shapes.contains(connector)) {
                        if (orgShape.getBranchFormat().hasStyleFlag(253)) {
                            tempShape.getBranchFormat().copyFrom(orgShape.getBranchFormat());
                        }
                    } else {
                        tempShape.applyBranchFormatFrom(orgShape);
                        isLayoutChanged = true;
                    }
                } else if (connector.asConnector() != null) {
                    connector.asConnector().applyStyleFrom(orgShape);
                }
            }
        } else {
            // Without the flag only the targets are recorded for undo.
            ActionManager.recordIndexListChange(2, shapes, 3288990);
        }

        for (EDItem sharpItem : shapes) {
            if (sharpItem == null) continue;
            if (sharpItem.isTextLocked()) continue;
            if (sharpItem.asMMShape() != null) {
                EDMMShape currShape = sharpItem.asMMShape();
                //形状

                if (currShape.getShapeStyle() != mOldPainterItem.getShapeStyle()) {
                    currShape.setShapeStyle(mOldPainterItem.getShapeStyle());
                }

                // Margins are copied only when all four differ from the source's; if any one
                // matches, none are copied.
                if (currShape.getLeftMargin() != borderMarginOld[0] && currShape.getTopMargin() != borderMarginOld[1] && currShape.getRightMargin() != borderMarginOld[2] && currShape.getBottomMargin() != borderMarginOld[3]) {
                    currShape.setMargins(borderMarginOld);
                    isLayoutChanged = true;
                }
                // For different types, spacing is copied only when both types fall in the ordinal
                // range from main idea to summary topic; for the same type it is copied.
                if (mOldPainterItem.getType() != currShape.getType()) {
                    if (mOldPainterItem.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && mOldPainterItem.getType().ordinal() <= ID_Schema4.ID4_SummaryTopic.ordinal()) {
                        if (sharpItem.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && sharpItem.getType().ordinal() <= ID_Schema4.ID4_SummaryTopic.ordinal()) {
                            currShape.getBranchFormat().setSpacing(spaceOld);
                            isLayoutChanged = true;
                        }
                    }
                } else {
                    //主题间距
                    currShape.getBranchFormat().setSpacing(spaceOld);
                    isLayoutChanged = true;
                }
                if (orgShape != null) {
                    if (orgShape.getBranchFormat().getConnStyle() != currShape.getBranchFormat().getConnStyle()) {
                        currShape.getBranchFormat().setConnStyleFlagged(orgShape.getBranchFormat().getConnStyle(), !orgShape.getBranchFormat().hasStyleFlag(1));
                        isLayoutChanged = true;
                    }
                    //格式
                    if (orgShape.getFormat() != currShape.getFormat()) {
                        currShape.getFormat().copyFrom(orgShape.getFormat());
                        if (currShape.getFormat().getFmtMask() == 0) {
                            currShape.getFormat().setFmtMask(4095);
                        }
                        isLayoutChanged = true;
                    }
                }
                // Text formatting is reset, then the source's text format is applied; when the
                // first paragraph's left indent points at a character (1 to the character count),
                // a clone of the format takes that character as its default.
                if (mOldPainterItem.getText() != null && currShape.getText() != null) {
                    if (currShape.getText().getTextFormat() != textFormat && textFormat != null) {


                        currShape.getText().getTextBlock().resetFormatting();
                        TextBlock selectTextBlock = mOldPainterItem.getText().getTextBlock();

                        if (selectTextBlock.getParagraphList().size() <= 0) {
                            // A source text with no paragraphs skips this target's remaining
                            // steps, including its refreshLayout.
                            continue;
                        }
                        EDPP preParagraph = (EDPP) selectTextBlock.getParagraphList().firstElement();

                        if (preParagraph.getLeftIndent() != 0 && preParagraph.getLeftIndent() - 1 < selectTextBlock.getCharacters().size() && preParagraph.getLeftIndent() - 1 >= 0) {
                            EDCharacter preChar = (EDCharacter) selectTextBlock.getCharacters().valueAt(preParagraph.getLeftIndent() - 1);

                            //设置文字起始格式
                            EDTextFormat temp = textFormat.clone();
                            temp.setDefaultChar(preChar);
                            currShape.getText().applyFormatMask(getDocAider().getDocument(), temp, 1048560);
                        } else {
                            currShape.getText().applyFormatMask(getDocAider().getDocument(), textFormat, 1048560);
                        }
                        isLayoutChanged = true;
                    }
                }
                //更新布局
                currShape.refreshLayout();
            } else if (sharpItem.asMMShape() != null) {
                //边框样式
                if (sharpItem.getLineFormat() != mOldPainterItem.getLineFormat()) {
                    sharpItem.applyLineFormat(mOldPainterItem.getLineFormat(), 100);
                    if (sharpItem.asMMShape().getShapeStyle() != 0) {
                        isLayoutChanged = true;
                    }
                }
                if (mOldPainterItem.getType() == sharpItem.getType()) {
                    sharpItem.asMMShape().getBranchFormat().setSpacing(spaceOld);
                    if (sharpItem.asMMShape().getShapeStyle() != 0) {
                        isLayoutChanged = true;
                    }
                }
                if (mOldPainterItem.getType() == ID_Schema4.ID4_Boundary || orgShape != null) {
                    if (sharpItem.getFill() != mOldPainterItem.getFill()) {
                        sharpItem.applyFillChange(mOldPainterItem.getFill(), 500);
                    }
                }
            } else if (sharpItem.asRelatConnector() != null) {
                if (sharpItem.getLineFormat() != mOldPainterItem.getLineFormat()) {
                    sharpItem.applyLineFormat(mOldPainterItem.getLineFormat(), 100);
                }
                if (mOldPainterItem.getType() == sharpItem.getType()) {
                    sharpItem.asRelatConnector().getBranchFormat().setSpacing(spaceOld);
                    sharpItem.asRelatConnector().setTextAlongPathMode(EDRelatConnector.clampTextMode(connectStyle));
                }
                if (mOldPainterItem.getText() != null && sharpItem.getText() != null) {
                    if (sharpItem.getText().getTextFormat() != textFormat) {
                        sharpItem.getText().getTextBlock().resetFormatting();
                        sharpItem.getText().applyFormatMask(getDocAider().getDocument(), textFormat, 1048560);
                    }
                }
            }

        }


        // Relayout and connector refresh run once for the whole batch and only if some step
        // changed layout.
        if (isLayoutChanged) {
            EDLayoutMindmap.relayoutPage(getCurrentPage());
            getCurrentPage().refreshView();
            //此处布局后刷新连线
            docAider.refreshConnectors();
        }
        // The undo action is committed whether or not anything changed.
        ActionManager.commitUndoAction();
        // The two document event codes and the redraw go out only when a view listener is set.
        if (viewListener != null) {
            LiveDataBus.get().withType("bus_key_doc_event", Integer.class).post(21);
            LiveDataBus.get().withType("bus_key_doc_event", Integer.class).post(22);
            viewListener.onDismiss();
        }

    }

    @Override
    public void panBy(float scrollX, float scrollY) {
        EDViewHelper.scrollViewBy(this, scrollX, scrollY);
    }

    /**
     * 弹出编辑菜单
     */
    @Override
    public void commitEdit() {
        if (getDocAider().getSelectTool() != null && getDocAider().getSelectTool().isEditing()) {
            return;
        }

        if (getDocAider().getDocument() != null) {
            if (getDocAider().getDocument().getClipboardManager().hasClipboardData()) {
                BubbleMenuManager.getInstance().showPopupMenu();
            }
        }
    }

    /**
     * 缩放
     */
    @Override
    public void zoomTo(float zoom) {
        zoomBy(zoom);
    }

    /**
     * 绘制背景
     */
    public void drawBackground() {
        if (DocManager.getActiveDocument() == null || getCurrentPage() == null) {
            return;
        }
        bgSvgNode = SvgNode.createNode2("svg");
        bgSvgNode.putAttr("class", ShowWithSvg.MDIVCSS_1);
        bgSvgNode.putAttr("preserveAspectRatio", "none");
        getCurrentPage().drawBackgroundTo(bgSvgNode);
        bgSvgNode.createNodeWithCallback(EDWebView.this, null);
    }


    //****************集成IEDView接口****************
    private volatile boolean isActionUp;
    private SvgNode.JavascriptListener javascriptListener;

    @Override
    public void requestRegionRedraw(boolean useMainTopic, Rect rect) {
        Rect visibleRect;
        if (showSwapPageFlag == 1) {
            int max = Math.max(screenHeight / 2, 700);
            visibleRect = new Rect(0, 0, screenWidth, screenHeight - max - getStatusBarOffset());
        } else {
            visibleRect = new Rect(0, 0, screenWidth, screenHeight);
        }
        showSwapPageFlag = 0;
        visibleRect.inset(5, 5);
        EDItem item = docAider.getActiveItem();
        if (item == null && useMainTopic) {
            item = getCurrentPage().getMainIdea();
        }
        if (item == null) {
            return;
        }
        // The chosen item must have text, since its text box gives the target.
        PointF position = item.getText().getPosition();
        RectF itemRect = toViewRect(new RectF(position.x, position.y, item.getText().getWidth() + position.x, position.y + item.getText().getHeight()));
        int moveY = (int) (itemRect.centerY() - visibleRect.centerY());
        int moveX = (int) (itemRect.centerX() - visibleRect.centerX());
        if (moveY != 0 || moveX != 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(200);
            int oldTop = (int) mScrollY;
            int oldLeft = (int) mScrollX;
            valueAnimator.addUpdateListener(animation -> {
                float cursor = (float) animation.getAnimatedValue();
                int toY = (int) (oldTop + moveY * cursor);
                int toX = (int) (oldLeft + cursor * moveX);
                scrollTo(toX, toY);
            });
            valueAnimator.start();
        }
    }

    @Override
    public void scheduleRefresh(long drawTime) {
        if (preSvgNode != null) {
            preSvgNode.removeNodeFromView(this, "object1");
        }
        if (currSvgNode != null) {
            if (shouldInvalidateBackground) {
                getCurrentPage().updateBackground(this, bgSvgNode, true);
                if (getCurrentPage().needsBackgroundRedraw(this, bgSvgNode)) {
                    bgSvgNode.updateInnerHtmlTimed(this, javascriptListener, drawTime);
                }
                TextShowWithSvg.refresh(this);
            }
            currSvgNode.updateInnerHtmlTimed(this, javascriptListener, drawTime);
            shouldInvalidateBackground = false;
            invalidatePage();
            preSvgNode = currSvgNode;
        }
        if (pageListener != null) {
            pageListener.onTouchUp();
        }
        // Outside edit state this also releases a view check left pending.
        if (!isEditStates) {
            isCheckViewShow = false;
        }
    }

    @Override
    public void refreshItem(EDItem item) {
        EDViewHelper.bindItem(this, item);
    }

    /**
     * When the view height is within 5 px of screenHeight, the view covers the status bar and its
     * height is returned; 2398 against 2400 returns it, 2000 returns 0.
     */
    public final int getStatusBarOffset() {
        if (Math.abs(getHeight() - screenHeight) > 5) {
            return 0;
        }
        return DeviceInfoUtils.getStatusBarHeight(context);
    }

    @Override
    public void setContentBounds(int left, int top, int right, int bottom) {
        effectiveRect.set(left, top, right, bottom);
    }

    /**
     * Changes the given point in place and returns it; with no page it stays in scrolled view
     * pixels.
     */
    public PointF viewToPage(PointF point) {
        point.offset(mScrollX, mScrollY);
        if (getCurrentPage() != null) {
            point.x /= mZoom;
            point.y /= mZoom;
        }
        return point;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setActionDown(boolean isActionDown) {
        this.isActionDown = isActionDown;
    }

    @Override
    public void setActiveInputType(int type) {
        inputManager.setInputType(type);
    }

    @Override
    public void setBubbleListener(BubbleListener listener) {
        BubbleMenuManager.getInstance().setBubbleListener(listener);
    }

    public void setInvalidateTool(boolean isInvalidateTool) {
        this.isInvalidateTool = isInvalidateTool;
    }

    @Override
    public void setNeedShowBubbleMenu(boolean needShow) {
        EDViewHelper.setViewEditable(this, needShow);
    }

    public void setOnlyShow(boolean isOnlyShow) {
        this.isOnlyShow = isOnlyShow;
    }

    @Override
    public void setPenEditing(boolean penEditing) {
        EDViewHelper.setViewLocked(this, penEditing);
    }

    @Override
    public void setProcessStylusEventListener(OnProcessStylusEventListener listener) {
        IStylusTrackView stylusTrackView = this.stylusTrackView;
        if (stylusTrackView != null) {
            stylusTrackView.setEventListener(listener);
        }
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    @Override
    public void setShowSwapPageFlag(int showSwapPageFlag) {
        this.showSwapPageFlag = showSwapPageFlag;
    }

    @Override
    public void setFrozen(boolean isTouch) {
        EDPage page = this.getCurrentPage();
        if (page == null) {
            return;
        }

        EDOpeObject centerObj = null;
        // A touch-driven centring ignores the selected item and picks the page's centre object.
        if (!isTouch) {
            centerObj = (EDOpeObject) page.getDocument().getDocAider().getActiveItem();
        }

        if (isTouch || centerObj == null) {
            centerObj = (EDOpeObject) page.findCenterObject(true);
        }
        if (centerObj == null) {
            return;
        }

        PointF scrollPoint = centerObj.getCenterPoint().toPointF();
        scrollPoint.x = scrollPoint.x * mZoom;
        scrollPoint.y = scrollPoint.y * mZoom;
        //需要减去画图区中点坐标
        scrollPoint = new PointF(scrollPoint.x - getViewWidth() / 2f, scrollPoint.y - getViewHeight() / 2f);

        scrollTo((int) scrollPoint.x, (int) scrollPoint.y);
    }

    /**
     * Before layout the width is 0, so the screen width stands in; getViewHeight does the same
     * with the screen height.
     */
    public int getViewWidth() {
        if (getWidth() == 0) {
            return DeviceInfoUtils.getScreenWidth(context);
        } else {
            return getWidth();
        }
    }

    public int getViewHeight() {
        if (getHeight() == 0) {
            return DeviceInfoUtils.getScreenHeight(context);
        } else {
            return getHeight();
        }
    }

    @Override
    public void onDocumentLoaded() {
        isStropCheckScroll = true;
        if (checkScrollThread == null || !checkScrollThread.isAlive()) {
            checkScrollThread = new CheckScrollThread();
            checkScrollThread.start();
        }
    }

    @Override
    public void releaseResources() {
        isActionUp = true;
        hasCheckView = false;
        isCheckViewShow = false;
    }

    @Override
    public void updateLayout() {
        hasCheckView = true;
    }


    /**
     * Lets lockScroll load the asset page only once per instance.
     */
    private boolean isAssetPageLoaded;

    @Override
    public void lockScroll() {

        if (!isAssetPageLoaded) {
            isAssetPageLoaded = true;
            this.loadUrl("file:///android_asset/edit/edit.html");
            markInit();
        }
        markPageLoaded();
        loadPageController.load();
    }

    @Override
    public void clearSelectionBox() {
        enableAddTopic = true;
    }

    @Override
    public void endTextInput() {
        action_down_flag = 3;
    }

    @Override
    public View getView() {
        return this;
    }

}
