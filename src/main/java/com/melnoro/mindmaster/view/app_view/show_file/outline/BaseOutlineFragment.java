/*
 * Shows the active mind-map page as an editable outline list and keeps that list in step with the
 * shared document returned by DocManager.getActiveDocument(). onFragmentCreated fetches the
 * activity-scoped view models, setupOutlineRecycler builds the layout manager, node container,
 * input controller and adapter, and initListeners and initData then wire view-model and
 * LiveDataBus observers that use them, so that order is required. rebuildNodeTree turns the page's
 * shapes into OutlineNode rows; drags, level changes, deletions and inserts change the document
 * first and then move rows and renumber only the affected nodes. Memory mode adds covers drawn
 * with a stylus or tapped on rows, and note and attachment editors return through activity-result
 * contracts.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.EDOpeAction;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.bubble.PageBubbleMenuPopupWindow;
import com.melnoro.edbean.view.controller.IStylusTrackView;
import com.melnoro.edbean.view.controller.StylusTrackView;
import com.melnoro.edbean.view.controller.StylusTrackViewImpl;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.FragmentDispatcher;
import com.melnoro.mindmaster.view.app_view.show_file.MemoryModeViewHolder;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.CoverImageView;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.NodeHolder;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineAdapter;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineImageNode;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNodeContainer;
import com.melnoro.mindmaster.view.app_view.show_file.pen.CoverProcessor;
import com.melnoro.mindmaster.view.app_view.show_file.pen.StylusPenController;
import com.melnoro.mindmaster.view.app_view.show_file.search.OutlineSearchDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchOutlineImpl;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.AttachmentActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.PhoneNoteFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.SheetStateController;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.OutlineLayoutManager;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.PathUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Outline host fragment. onInputHeightChanged, onEditFinished, onEditStateChanged, onNodeEditStart
 * and onSubscriptionStateChanged have empty bodies here, so they do nothing unless a subclass
 * overrides them. Most members read the same active document and the adapter created in
 * setupOutlineRecycler.
 */
public class BaseOutlineFragment extends EDBaseFragment implements FragmentDispatcher, OnKeyEventListener {
    /**
     * Created in setupOutlineRecycler; it also supplies the first and last visible positions used
     * for partial refreshes and keyboard navigation.
     */
    public OutlineLayoutManager layoutManager;
    /**
     * Created in setupOutlineRecycler and null before that call, which is why several cover
     * callbacks check it before use.
     */
    public OutlineAdapter adapter;
    /**
     * Holds the flattened rows rebuilt by rebuildNodeTree. It maps shape ids to list positions
     * through getPosOfShape.
     */
    public OutlineNodeContainer nodeContainer;
    /**
     * Inner controller that tracks the editing state; the adapter receives it when it is built.
     */
    public InputOutlineController inputOutlineController;
    protected MemoryModeViewHolder memoryModeViewHolder;
    /**
     * One track view shared by the memory-mode holder, which supplies the real view, and the pen
     * controller, which receives its events; initMemoryMode joins the two.
     */
    private final IStylusTrackView stylusTrackView = new StylusTrackViewImpl();
    private StylusPenController stylusPenController;
    public RecyclerView outlineRecycler;
    public ShowMindFileViewModel viewModel;
    public PageMenuViewModel pageMenuViewModel;
    public SearchViewModel searchViewModel;
    /**
     * Added to y values that come from the stylus track view before hit-testing rows, whose
     * rectangles come from global and screen coordinates.
     */
    public int statusBarHeight;
    /**
     * Refreshed in onAttach and onConfigurationChanged. It is also the fallback keyboard height
     * when the outline layout has no height yet.
     */
    public int screenHeight;
    /**
     * Last soft-keyboard height from the visible-rect observer. Comparing against it stops
     * onInputHeightChanged from firing again for an unchanged height; finishEdit resets it to 0.
     */
    public int inputHeight = 0;
    /**
     * Set when a positive keyboard height is seen and cleared by finishEdit. While it is set, a
     * keyboard that disappears ends the current edit.
     */
    public boolean inputMethodShow = false;
    /**
     * Starts at -1, so the first setEditMode call always differs from the stored value. The search
     * dialog's dismiss callback gives this value back to the adapter.
     */
    public int editMode = -1;
    public BottomSheetBehavior<LinearLayout> editBehavior;
    public int editBarHeight;
    private PageBubbleMenuPopupWindow bubbleMenuPopupWindow;
    public int insertImgFlag = -1;
    /**
     * Span state of the current selection, copied from the bus event before onEditStateChanged
     * runs.
     */
    public boolean isBold, isItalic, isUnderline, isStrikeThrough;
    public boolean isBluetoothKeyboardConnected;
    public boolean isEditFocus;
    /**
     * True when a non-empty custom background colour is set; while true, the custom colour's
     * darkness overrides the system dark mode.
     */
    protected boolean isBkColorChanged = false;
    /**
     * Hex string of the custom background; an empty string means none.
     */
    protected String bkColor = "";
    /**
     * Guards the sheet-state observer so the search dialog opens only once and closes only when it
     * is open.
     */
    public boolean isSearchMode;
    public OutlineSearchDialogFragment searchDialogFragment;
    /**
     * Width given to the outline list by updateContentWidth, either the full screen width or 70%
     * of it on wide landscape screens.
     */
    public int contentWidth;
    /**
     * Darkness of the custom background colour, computed in applyBackgroundColor.
     */
    protected boolean isDarkColor = false;
    /**
     * Covers in the order they are revealed in one-by-one mode, built by
     * rebuildTraversalCoverList.
     */
    private List<EDCover> traversalCoverList = new ArrayList<>();
    /**
     * Index of the next cover to reveal. It wraps to 0 after the last cover.
     */
    private int coverIndex = 0;
    /**
     * Single listener given to both the adapter and the memory-mode holder. It turns cover
     * gestures and mode switches into list refreshes, cover toggles and selection of the cover's
     * parent item.
     */
    private MemoryModeViewHolder.OnCoverEventListener onCoverEventListener = new MemoryModeViewHolder.OnCoverEventListener() {
        @Override
        public void onShowAllCovers() {
            dismissBubbleMenu();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onShowOneByOne() {
            dismissBubbleMenu();
            // Rebuilding resets every cover's status to 0 and the reveal cursor to 0, so each
            // switch into one-by-one mode starts from the first row.
            if (adapter != null) rebuildTraversalCoverList();
        }

        @Override
        public void onCoverAll() {
            dismissBubbleMenu();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onEraseCancelled() {
            // Shows the clear-all tip; its listener refreshes the whole list.
            MemoryModeViewHolder.showClearAllTipWithListener(getChildFragmentManager(), "clearAllCoversOutline", () -> notifyAdapterChanged());
        }

        @Override
        public void onMemoryModeChanged() {
            dismissBubbleMenu();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // Finds the tapped cover from one of three view kinds. Track-view coordinates are shifted
        // by the status bar height and hit-tested across visible rows; a CoverImageView carries
        // its cover directly; an edit text looks up a cover in its own coordinates.
        @Override
        public void onTapped(View view, int position, float x, float y) {
            dismissBubbleMenu();
            EDCover cover = null;
            if (view instanceof StylusTrackView) {
                cover = findCoverAt(x, y + statusBarHeight);
            } else if (view instanceof CoverImageView) {
                CoverImageView cov = (CoverImageView) view;
                cover = cov.getEdCover();
                if (cover != null) adapter.notifyItemChanged(position);
            } else if (view instanceof SimpleKnifeEditText) {
                SimpleKnifeEditText et = (SimpleKnifeEditText) view;
                cover = et.findCoverAt(x, y);
                if (cover != null) adapter.notifyItemChanged(position);
            }
            // Covers younger than one second are not toggled. A cover created at time T and tapped
            // at T+800 ms stays as it is, while a tap at T+1200 ms toggles it.
            if (cover != null && System.currentTimeMillis() - cover.createTime > 1000) {
                cover.toggleStatus();
                CoverManager.getInstance().setLastSelectedCover(cover);
                // Selecting the parent item and marking the document modified can throw. Any
                // exception is dropped, and the bus post and statistics event below still run.
                try {
                    DocAider docAider = DocManager.getActiveDocument().getDocAider();
                    EDItem edItem = docAider.getActivePage().getItem(cover.getParentId());
                    docAider.selectItem(edItem);
                    docAider.getSelectTool().setCurrentCover(cover);
                    DocManager.getActiveDocument().markModified(true);
                } catch (Exception ignore) {
                }
                LiveDataBus.get().with("bus_key_cover_status_changed").post(true);
                BaseStatisticsUtils.logEvent("memory_detailpage_click", "button_name", "点击单个遮盖层");
            }
        }

        // Uses the same hit test as a tap but never toggles. It remembers the view that held the
        // cover, selects the cover's parent item and posts the long-press event inside the try, so
        // a failure there also skips the event.
        @Override
        public void onLongPressed(View view, int position, float x, float y) {
            EDCover cover = null;
            if (view instanceof StylusTrackView) {
                cover = findCoverAt(x, y + statusBarHeight);
            } else if (view instanceof CoverImageView) {
                CoverImageView cov = (CoverImageView) view;
                cover = cov.getEdCover();
                if (cover != null) {
                    coverView = view;
                    adapter.notifyItemChanged(position);
                }
            } else if (view instanceof SimpleKnifeEditText) {
                SimpleKnifeEditText et = (SimpleKnifeEditText) view;
                cover = et.findCoverAt(x, y);
                if (cover != null) {
                    coverView = view;
                    adapter.notifyItemChanged(position);
                }
            }
            if (cover != null) {
                CoverManager.getInstance().setLastSelectedCover(cover);

                try {
                    DocAider docAider = DocManager.getActiveDocument().getDocAider();
                    EDItem edItem = docAider.getActivePage().getItem(cover.getParentId());
                    docAider.selectItem(edItem);
                    docAider.getSelectTool().setCurrentCover(cover);
                    LiveDataBus.get().with("bus_key_cover_long_press").post(true);
                } catch (Exception ignore) {
                }
            } else {
                // A long press that finds no cover only closes the bubble menu.
                dismissBubbleMenu();
            }
        }

        @Override
        public void onTwoFingerScroll(float finalDistY) {
            // The distance is negated before scrolling, so a finalDistY of 30 scrolls the list by
            // -30 pixels.
            outlineRecycler.scrollBy(0, -(int) finalDistY);
        }

        // Reveals the next cover in rotation. With three covers and coverIndex 2, the cover at
        // index 2 gets status 1 and the cursor wraps to 0 % 3 = 0, so the next call takes the
        // first cover again. An empty list does nothing because 0 < 0 is false.
        @Override
        public void onOneByOneStart() {
            dismissBubbleMenu();
            if (adapter == null || traversalCoverList == null) return;
            adapter.notifyDataSetChanged();
            if (coverIndex < traversalCoverList.size()) {
                EDCover edCover = traversalCoverList.get(coverIndex++);
                coverIndex = (coverIndex % traversalCoverList.size());
                if (edCover != null) {
                    edCover.setStatus(1);
                    // Posted so the scroll measures rows after the full refresh above has been
                    // laid out.
                    outlineRecycler.post(() -> postScrollToCover(edCover));
                }
            }
        }

        // Brings the cover's row on screen and then centres it. If the row has no view holder, a
        // jump scroll binds it first; the posted step then measures the row's screen y and
        // smooth-scrolls by y minus half the list height, so a row at y 1500 in a 1000-pixel list
        // scrolls by 1000.
        private void postScrollToCover(EDCover cover) {
            final RecyclerView.ViewHolder vh = outlineRecycler.findViewHolderForAdapterPosition(cover.getOutlinePosition());
            if (vh == null) {
                outlineRecycler.scrollToPosition(cover.getOutlinePosition());
            }
            outlineRecycler.post(() -> {
                try {
                    RecyclerView.ViewHolder viewHolder = outlineRecycler.findViewHolderForAdapterPosition(cover.getOutlinePosition());
                    if (viewHolder instanceof OutlineAdapter.OutlineNodeHolder) {
                        OutlineAdapter.OutlineNodeHolder holder = (OutlineAdapter.OutlineNodeHolder) viewHolder;
                        // Type 2 is the kind created for text covers in createCoverFromPath. The
                        // cover's top is added to the edit text's y only when its left edge is
                        // less than the screen width.
                        if (cover.getType() == 2) {
                            SimpleKnifeEditText et_shape_content = holder.et_shape_content;
                            int[] location = new int[2];
                            et_shape_content.getLocationOnScreen(location);
                            RectF rectF = cover.getBounds();
                            if (rectF.left < DeviceInfoUtils.getScreenWidth(requireContext())) {
                                location[1] += (int) rectF.top;
                            }
                            int distance = location[1] - (outlineRecycler.getHeight() / 2);
                            outlineRecycler.smoothScrollBy(0, distance);
                        } else {
                            // Image covers are matched by identity against the CoverImageView
                            // children of the row's image layout, and every match is scrolled to.
                            ViewGroup imgLayout = holder.layout_image;
                            if (imgLayout == null) return;
                            int childCount = imgLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View imgView = holder.layout_image.getChildAt(i);
                                if (imgView instanceof CoverImageView) {
                                    CoverImageView cImgV = (CoverImageView) imgView;
                                    if (cImgV.getEdCover() == cover) {
                                        int[] location = new int[2];
                                        cImgV.getLocationOnScreen(location);
                                        int distance = location[1] - (outlineRecycler.getHeight() / 2);
                                        outlineRecycler.smoothScrollBy(0, distance);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {

                }
            });
        }

        private void notifyAdapterChanged() {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };
    /**
     * View that held the last cover found by a hit test. findCoverAt resets it to null at the
     * start of each lookup.
     */
    private View coverView = null;

    /**
     * Called by the subscription-state observer and after a to-do quota is consumed.
     */
    void onSubscriptionStateChanged(boolean isActive) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 大纲不在此拦截按键事件
        return false;
    }

    /**
     * Caches screen and status bar heights before any view is built, because setup code reads
     * them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * 初始化大纲列表
     * 包括佈局管理器、适配器、监听器等的配置
     *
     * @param rv_outline 大纲RecyclerView组件
     */
    public void setupOutlineRecycler(RecyclerView rv_outline) {
        this.outlineRecycler = rv_outline;

        // 1. 初始化佈局管理器并配置大纲视图的基本属性
        layoutManager = new OutlineLayoutManager(requireContext());
        outlineRecycler.setLayoutManager(layoutManager);
        // Each child the layout manager lays out is passed to refreshChildHolder; the coordinates
        // are passed along as well.
        layoutManager.setLayoutListener((childView, top, bottom, right, left) -> {
            refreshChildHolder(childView, top, bottom, right, left);
        });

        // 配置根据屏幕旋转调整内容宽度
        updateContentWidth(getResources().getConfiguration());

        // 2. 初始化节点容器，用于管理大纲节点数据
        nodeContainer = new OutlineNodeContainer();

        // 3. 初始化 输入控制器
        inputOutlineController = new InputOutlineController();

        // 4. 初始化适配器并关联相关组件
        adapter = new OutlineAdapter((ViewGroup) outlineRecycler.getParent(), outlineRecycler, layoutManager, nodeContainer, inputOutlineController);
        // The adapter gets the fragment, both view models and the container; later the fragment
        // sets the screen width, host fragment and cover listener on it.
        adapter.initOption(BaseOutlineFragment.this, viewModel, searchViewModel, nodeContainer);
        // 配置适配器的内容宽度
        adapter.setScreenWidth(contentWidth);
        adapter.setHostFragment(this);
        adapter.setOnCoverEventListener(onCoverEventListener);

        // 设置适配器到RecyclerView
        outlineRecycler.setAdapter(adapter);

        // 5. 设置RecyclerView最大惯性滑动速度
        try {
            // Overwrites RecyclerView's private mMaxFlingVelocity with 5000 pixels per second.
            // getDeclaredField only searches the runtime class itself, not its superclasses. Any
            // exception just prints a stack trace and leaves the default velocity.
            Class<?> c = outlineRecycler.getClass();
            Field m = c.getDeclaredField("mMaxFlingVelocity");
            m.setAccessible(true);
            m.set(outlineRecycler, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 6. 添加滚动监听器，滚动时关闭气泡菜单
        outlineRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                dismissBubbleMenu();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Returns false for every event so the RecyclerView still scrolls and handles touches.
        // This listener only watches the gesture to complete a topic drag on release.
        outlineRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean isChanged = false;
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissBubbleMenu();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // A release or cancel ends a drag. Without an active document the reset below
                    // is skipped as well.
                    case MotionEvent.ACTION_UP:
                        EDDocument document = DocManager.getActiveDocument();
                        if (document == null) {
                            break;
                        }
                        OutlineNode dragNode = adapter.getDragNode();
                        // Only a node that is being dragged and a selected drop target form a
                        // move; otherwise the drag and selection are cleared further down.
                        if (dragNode != null && adapter.hasSelection()) {
                            OutlineNode destParentNode = adapter.getOpeNode();
                            // 同一层：拖拽到所选主题的兄弟位置；否则作为所选主题的第一个子主题
                            int index = 0;
                            // Example: siblings A, B, C at the selected level; dropping A on C
                            // gives index 3, then 2 because A came from index 0, so the result is
                            // B, C, A. Dropping C on A gives index 1, which stays because C's
                            // index 2 is larger, so the result is A, C, B.
                            if (adapter.getSelectLevel() == destParentNode.getLevel()) {
                                destParentNode = destParentNode.getParent();
                                // 移动到目标主题后面对应的位置
                                index = destParentNode.getChildren().indexOf(adapter.getOpeNode()) + 1;
                                int dragIndex = destParentNode.getChildren().indexOf(dragNode);
                                if (dragIndex >= 0) {
                                    // 如果向下拖拽，要减一，那是位置占了一格
                                    // 如果向上拖拽，对位置无影响
                                    if (index > dragIndex) {
                                        index -= 1;
                                    }
                                }
                            }
                            // Captured before the move because moving the node changes its parent,
                            // and the old parent still needs renumbering.
                            OutlineNode oldParentNode = dragNode.getParent();
                            // The document is changed first. A null shape means the document
                            // refused the move, so the list stays untouched and isChanged stays
                            // false.
                            EDMMShape shape = document.getDocAider().connectShapes(dragNode.getShapeID(), destParentNode.getShapeID(), index, false);
                            if (shape != null) {
                                isChanged = true;
                                // Type and text content are reloaded from the returned shape so
                                // the row matches the model at its new place.
                                dragNode.setNodeType(shape.getType());
                                dragNode.initContentFromBlock(shape.getText().getTextBlock());
                                adapter.moveNodeAndRefresh(dragNode, destParentNode, index);

                                // 更新编号：拖拽主题的层级和编号可能发生变化
                                LogUtils.logInfo("BaseOutlineFragment", "drag topic: updating number data after drag");
                                // The dragged node, the new parent and the old parent are
                                // renumbered; a parent is skipped when it is the same node as the
                                // other one.
                                updateNodeNumberData(dragNode);
                                // 更新新父节点和旧父节点的编号（需要重新计算兄弟节点编号）
                                if (destParentNode != oldParentNode) {
                                    updateNodeNumberData(destParentNode);
                                }
                                if (oldParentNode != null && oldParentNode != destParentNode) {
                                    LogUtils.logInfo("BaseOutlineFragment", "drag topic: updating old parent node=" + oldParentNode.getShapeID());
                                    updateNodeNumberData(oldParentNode);
                                }
                            }
                        }
                        // When no move happened, drag and selection state are cleared so the row
                        // highlight does not stay behind.
                        if (!isChanged) {
                            adapter.setDragState(null, false, true);
                            adapter.setSelectHolder(null, -1, true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move events go to the adapter, which tracks the dragged row and the drop
                        // target.
                        adapter.onDragMove(ev);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化记忆模式视图和手写笔控制器
     *
     * @param rootView 根视图组件，用于初始化记忆模式视图持有者
     */
    public void initMemoryMode(View rootView) {

        // 1. 初始化记忆模式视图持有者，管理记忆模式相关UI组件
        memoryModeViewHolder = new MemoryModeViewHolder(rootView, pageMenuViewModel, viewModel, getViewLifecycleOwner(), stylusTrackView);
        memoryModeViewHolder.setOnCoverEventListener(onCoverEventListener);
        stylusPenController = new StylusPenController((AppCompatActivity) requireActivity(), pageMenuViewModel, rootView, stylusTrackView);
        // Attaches the shared track view to the holder's view and sends its stylus events to the
        // pen controller.
        stylusTrackView.attach(memoryModeViewHolder.stylusTrackView);
        stylusTrackView.setEventListener(stylusPenController);
    }

    @Override
    public void initListeners() {
        // Uses the background stored in the document, with onlyUpdateUI true so the value is not
        // written back.
        EDDocument document = DocManager.getActiveDocument();
        if (document != null) {
            applyBackgroundColor(document.getOutlineRightPanelText(), true);
        }

        // 页面菜单
        pageMenuViewModel.getCoverColor().observe(this, this::onPageMenuChanged);

        // 菜单状态变化时刷新列表
        pageMenuViewModel.getCoverLineStyle().observe(this, this::onMenuStateChanged);

        // 观察编辑模式变化
        viewModel.getIsEditMode().observe(getViewLifecycleOwner(), subscriptionIcon -> {
            // The mode value is forwarded unchanged to setEditMode.
            setEditMode(subscriptionIcon);
        });


        // 选择背景颜色
        pageMenuViewModel.getOutlineBackgroundColor().observe(getViewLifecycleOwner(), this::onBackgroundColorSelected);

        // 关注当前页面变化
        viewModel.getActivePageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                EDDocument edDocument = DocManager.getActiveDocument();
                if (edDocument == null || edDocument.getPageList().isEmpty()) {
                    return;
                }
                // The observed value is used directly as an index into the page list.
                EDPage curPage = edDocument.getPageList().get(integer);
                if (curPage == null) {
                    return;
                }
                viewModel.updateMenuColorsByPaint(curPage.getFill());

                // 页面切换，重新构建节点树数据结构
                rebuildNodeTree(curPage, true);

                // 滚动到页面首位
                outlineRecycler.scrollToPosition(0);
                // Posted so positions are looked up after the list has been rebuilt and laid out.
                outlineRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (edDocument.getDocAider().getActiveItem() != null) {
                            int position = nodeContainer.getPosOfShape(edDocument.getDocAider().getActiveItem().getId());
                            // getPosOfShape can return a negative position, or one past the end,
                            // for an item that has no row; then no row gets focus.
                            if (position < 0 || position >= nodeContainer.size) {
                                return;
                            }
                            adapter.setFocusPosition(position, false);
                            outlineRecycler.scrollToPosition(position);
                        } else {
                            outlineRecycler.scrollToPosition(0);
                        }
                    }
                });
                viewModel.onPageSwitched();
            }
        });

        // 观察软键盘状态
        viewModel.getVisibleRect().observe(getViewLifecycleOwner(), new Observer<Rect>() {
            @Override
            public void onChanged(Rect rect) {
                // Mode 0 is ignored by this observer and by several others below.
                if (viewModel.getMindFileMode().getValue() == 0) {
                    return;
                }
                ConstraintLayout outlineLayout = (ConstraintLayout) outlineRecycler.getParent();
                int inputViewBottom = 0;
                if (outlineLayout != null) {
                    inputViewBottom = outlineLayout.getHeight();
                } else {
                    inputViewBottom = screenHeight;
                }
                int showKeyInputHeight;
                // A layout that has not been measured reports 0, and then the whole screen height
                // is used.
                if (inputViewBottom == 0) {
                    showKeyInputHeight = screenHeight;
                } else {
                    showKeyInputHeight = inputViewBottom - rect.bottom;
                }
                if (showKeyInputHeight > 0) {
                    //计算软键盘高度
                    if (inputHeight != showKeyInputHeight) {
                        inputHeight = showKeyInputHeight;
                        onInputHeightChanged(inputHeight + statusBarHeight);
                    }
                    inputMethodShow = true;
                } else {
                    //软键盘未显示
                    if (inputMethodShow) {
                        adapter.getInputController().finishEdit();
                    }
                }
            }
        });

        // A change of input method ends the current edit, which saves pending text.
        viewModel.getInputMethodChange().observe(getViewLifecycleOwner(), new Observer<ShowMindFileViewModel.InputChangeEvent>() {
            @Override
            public void onChanged(ShowMindFileViewModel.InputChangeEvent inputChangeEvent) {
                if (viewModel.getMindFileMode().getValue() == 0) {
                    return;
                }
                // 切换了输入法类型方式，保存数据
                adapter.getInputController().finishEdit();
            }
        });

        // Forwards global writing state to the controller, which also tells the adapter.
        viewModel.getIsGlobalWriting().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isWriting) {
                adapter.getInputController().setGlobalWriting(isWriting);
            }
        });
        viewModel.getBluetoothKeyboardConnected().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isBluetoothKeyboardConnected) {
                BaseOutlineFragment.this.isBluetoothKeyboardConnected = isBluetoothKeyboardConnected;
            }
        });
        // State 1 opens the outline search dialog and puts the adapter in mode 1; other states
        // close the dialog and set mode 0. The dialog and its listener are created once and
        // reused; a fresh search tool wrapping the adapter is set on each opening.
        viewModel.getSheetState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer isEdit) {
                if (viewModel.getMindFileMode().getValue() == 0) {
                    return;
                }
                if (isEdit == 1) {
                    if (isSearchMode) return;
                    isSearchMode = true;
                    adapter.getInputController().finishEdit();
                    if (searchDialogFragment == null) {
                        searchDialogFragment = new OutlineSearchDialogFragment();
                        searchDialogFragment.setOpeListener(new SearchDialogFragment.OpeListener() {

                            @Override
                            public void onSearchStart() {
                            }

                            @Override
                            public void onRedo() {
                                BaseOutlineFragment.this.redoAction();
                            }

                            @Override
                            public void onUndo() {
                                BaseOutlineFragment.this.undoAction();
                            }

                            // Dismissing the dialog leaves search mode and gives the saved
                            // editMode back to the adapter.
                            @Override
                            public void dismiss() {
                                isSearchMode = false;
                                adapter.release();
                                adapter.setEditMode(editMode);
                            }
                        });
                    }
                    searchDialogFragment.setTool(new SearchOutlineImpl(adapter));
                    searchDialogFragment.showAtAnchor(getChildFragmentManager(), 0);
                    adapter.setEditMode(1);
                } else {
                    if (!isSearchMode) return;
                    if (searchDialogFragment != null) {
                        searchDialogFragment.dismiss();
                    }
                    adapter.setEditMode(0);
                }
            }
        });

        /* 观察更改文字样式（字体颜色等）的请求 */
        pageMenuViewModel.getEditTextColor().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.EditTextColorEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.EditTextColorEvent editTextColorEvent) {
                if (viewModel.getMindFileMode().getValue() == 0) {
                    return;
                }
                Spannable spannable;
                OutlineNode node = adapter.getEditNode();
                EDDocument document = DocManager.getActiveDocument();
                if (node == null || document == null) {
                    return;
                }
                EDItem edItem = document.getDocAider().getItemById(node.getShapeID());
                if (edItem == null) {
                    return;
                }
                int color = 0;
                if (editTextColorEvent.getFlag() == 16) {
                    // 大纲字体颜色源于主题
                    color = document.getDocAider().getItemBorderColor(edItem);
                } else {
                    // 大纲背景颜色源于主题
                    color = document.getDocAider().getItemFillColor(edItem);
                }
                if (!TextUtils.isEmpty(editTextColorEvent.getColor())) {
                    color = ColorUtil.parseColor(editTextColorEvent.getColor());
                }

                // Only flag 16 passes the item's text block; the other branch passes null.
                if (editTextColorEvent.getFlag() == 16) {
                    // 大纲字体颜色
                    spannable = adapter.applyStyleToSelection(edItem.getText().getTextBlock(), 1024, color);
                } else {
                    // 大纲背景颜色
                    spannable = adapter.applyStyleToSelection(null, 2048, color);
                }
                if (spannable != null) {
                    // Subscribed without callbacks, so saving finishes in the background.
                    saveSpannableContent(spannable).subscribe();
                }
            }
        });

        // 替换mark
        pageMenuViewModel.getUpdateMark().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                // Ignored while the fragment is not resumed so a hidden outline does not update
                // rows.
                if (!isResumed() || edItem == null) {
                    return;
                }
                adapter.updateEditItem(edItem);
            }
        });

        // 刷新大纲主题
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), this::refreshOutlineTheme);

        // 观察插入图片请求
        pageMenuViewModel.getInsertImgEvent().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String path) {
                if (DocManager.getActiveDocument() == null) {
                    return;
                }
                if (!isResumed() || isHidden()) {
                    return;
                }
                if (viewModel.getMindFileMode().getValue() == 0) {
                    return;
                }

                ThreadPoolManager.submit(new Runnable() {
                    @Override
                    public void run() {
                        int shapeId = -1;
                        if (adapter.getEditNode() != null) {
                            shapeId = adapter.getEditNode().getShapeID();
                        }
                        EDImage image = DocManager.getActiveDocument().getDocAider().insertImage(path, DocManager.getActiveDocument().getDocAider().getItemById(shapeId));
                        if (image == null) {
                            return;
                        }
                        // The image's parent id picks the row that shows it; a parent-less image
                        // passes -1.
                        viewModel.outlineInsertImag.postValue(new ShowMindFileViewModel.InsertImgEvent(image, image.getParent() != null ? image.getParent().getId() : -1));
                    }
                });
            }
        });

        // 观察 - 插入图片请求
        pageMenuViewModel.getInsertImgListEvent().observe(getViewLifecycleOwner(), this::insertImages);

        // Adds a mark to the edited node's shape; the observable only does its work when
        // subscribed.
        pageMenuViewModel.getInsertMarkEvent().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MarkEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MarkEvent markEvent) {
                if (viewModel.getMindFileMode().getValue() == 0) {
                    return;
                }
                EDDocument document = DocManager.getActiveDocument();
                if (document == null || !isResumed()) {
                    return;
                }
                int shapeId = -1;
                if (adapter.getEditNode() != null) {
                    shapeId = adapter.getEditNode().getShapeID();
                }
                Observable observable = document.getDocAider().observeShapeMark(markEvent.getGroupMark(), markEvent.getMark(), shapeId);
                if (observable != null) {
                    observable.subscribe();
                    BoardEventHelper.getInstance().reportInsert("图标");
                }

            }
        });

        // 切换到大纲场景时结束菜单编辑状态
        viewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != 1) {
                    return;
                }
                pageMenuViewModel.setFocusEdit(false);
            }
        });

        // 更新页面填充
        viewModel.getPageFillFormat().observe(getViewLifecycleOwner(), new Observer<EDPaint>() {
            @Override
            public void onChanged(EDPaint paint) {
                viewModel.updateMenuColorsByPaint(paint);
            }
        });

        // 观察插入图片的请求
        viewModel.outlineInsertImag.observe(getViewLifecycleOwner(), new Observer<ShowMindFileViewModel.InsertImgEvent>() {
            @Override
            public void onChanged(ShowMindFileViewModel.InsertImgEvent insertImgEvent) {
                adapter.setNodeImageAt(insertImgEvent.getImage(), insertImgEvent.getShapeId());
                BoardEventHelper.getInstance().reportInsert("图片");
            }
        });

        // 观察顶部搜索框的高度变化
        searchViewModel.getDialogBottom().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                int h = (int) AppConfig.getDimension(Device.getInstance().isSmallScreen() ? R.dimen.width_size_default_40 : R.dimen.width_size_default_50);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) outlineRecycler.getLayoutParams();
                layoutParams.topMargin = height > h ? (height - h) : 0;
                outlineRecycler.setLayoutParams(layoutParams);
            }
        });

        // Uses the fragment's lifecycle, not the view lifecycle.
        getAppViewModel().subscriptionState.observe(this, this::onSubscriptionStateChanged);
    }

    /**
     * The view models come from the activity, so other fragments in the same activity share these
     * instances.
     */
    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
    }

    /**
     * Registers bus observers tied to the view lifecycle; each one reacts to a keyed event posted
     * elsewhere in the app.
     */
    @Override
    public void initData() {

        // 观察遮盖层相关参数的变化
        LiveDataBus.get().with("bus_key_cover_add_params", CoverProcessor.CoverAddParams.class).observeEvent(getViewLifecycleOwner(), this::onCoverAddParams);

        // 返回时关闭菜单
        LiveDataBus.get().with("bus_key_flutter_back", String.class).observeEvent(getViewLifecycleOwner(), this::onFlutterBack);

        // 更新粗体，斜体，下划线和删除线的选择状态
        LiveDataBus.get().with("bus_key_outline_span_state", BusEvent.OutlineEditState.class).observeEvent(getViewLifecycleOwner(), new Observer<BusEvent.OutlineEditState>() {
            @Override
            public void onChanged(BusEvent.OutlineEditState outlineEditState) {
                isBold = outlineEditState.isBold;
                isItalic = outlineEditState.isItalic;
                isUnderline = outlineEditState.isUnderline;
                isStrikeThrough = outlineEditState.isStrikeThrough;
                onEditStateChanged(outlineEditState);
            }
        });

        // Focuses the topic a hyperlink points to. The visible range is read before posting; a row
        // inside it is focused with true, otherwise the list jumps to the row and focuses it with
        // false.
        LiveDataBus.get().with("bus_key_outline_hyperlink_switch_topic", Integer.class).observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer nodeId) {
                int position = nodeContainer.getPosOfShape(nodeId);
                if (position < 0) {
                    return;
                }
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                outlineRecycler.post(() -> {
                    if (position >= firstVisibleItem && position <= lastVisibleItem) {
                        adapter.setFocusPosition(position, true);
                    } else {
                        outlineRecycler.scrollToPosition(position);
                        adapter.setFocusPosition(position, false);
                    }
                });
            }
        });

        // 观察整理标记的更新
        LiveDataBus.get().with("bus_key_update_mark", EDItem.class).observeEvent(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                pageMenuViewModel.setUpdateMark(edItem);
            }
        });

        // 文件是否保存
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer expandMode) {
                if (!isResumed()) {
                    return;
                }
                viewModel.getDocSaveState().postValue(true);
            }
        });

        // 是否显示订阅提示
        LiveDataBus.get().with("bus_key_insert_other_outline", Integer.class).observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer subscriptionIcon) {
                SubscriptionUtils.checkFeatureOrShowUpgrade(subscriptionIcon, getChildFragmentManager());
            }
        });

        // 接收编辑注释
        LiveDataBus.get().with("bus_key_outline_edit_note", Integer.class).observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer shapeId) {
                if (adapter.getOpeNode() == null) {
                    return;
                }
                noteLauncher.launch(new NoteParam(adapter.getOpeNode().getShapeID(), shapeId));
            }
        });

        // 接收编辑附件
        LiveDataBus.get().with("bus_key_outline_edit_attchment", Integer.class).observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer shapeId) {
                if (adapter.getOpeNode() == null) {
                    return;
                }
                attachmentLauncher.launch(new AttachmentParam(adapter.getOpeNode().getShapeID(), shapeId));
            }
        });
    }

    // 收集当前页面所有遮盖层，用于逐个显示
    public final void rebuildTraversalCoverList() {
        if (adapter != null) {
            EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
            if (page == null) return;
            // The adapter's container is used here; a local variable takes the field's name.
            OutlineNodeContainer nodeContainer = adapter.getContainer();
            int count = nodeContainer.getSize();
            List<EDCover> traversalCoverList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                OutlineNode node = nodeContainer.getNodeAt(i);
                if (node != null) {
                    EDItem edItem = page.getShapeById(node.getShapeID());
                    if (edItem != null) {
                        List<EDCover> covers = edItem.getCovers();
                        if (covers != null) {
                            for (EDCover cover : covers) {
                                cover.setOutlinePosition(i);
                                cover.setStatus(0);
                            }
                            traversalCoverList.addAll(covers);
                        }
                    }
                    // Image covers are still gathered when the row's own shape is not found.
                    for (OutlineImageNode imageNode : node.getImages()) {
                        EDItem imgItem = page.getItem(imageNode.getId());
                        if (imgItem == null) continue;
                        if (imgItem.getCovers() != null) {
                            for (EDCover cover : (List<EDCover>) imgItem.getCovers()) {
                                cover.setOutlinePosition(i);
                                cover.setStatus(0);
                            }
                            traversalCoverList.addAll(imgItem.getCovers());
                        }
                    }
                }
            }
            this.traversalCoverList = traversalCoverList;
            this.coverIndex = 0;
        }
    }

    /**
     * 在输入法高度改变时触发
     *
     * @param keyboardHeight 高度
     */
    public void onInputHeightChanged(int keyboardHeight) {
    }

    /**
     * Back is consumed only while an edit is active and only ends that edit; otherwise it is
     * passed on.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter.getInputController().isEditing()) {
            adapter.getInputController().finishEdit();
            return true;
        }
        return false;
    }

    /**
     * The edit ends 100 ms after a rotation rather than at once. The width update then resizes the
     * list for the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        outlineRecycler.postDelayed(this::hideEditOverlay, 100);
        updateContentWidth(newConfig);
    }

    /**
     * Pausing drops focus and ends any edit, which hides the keyboard and saves pending text
     * before the view model is told.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.clearEditFocus();
        }
        clearCurrentFocus();
        adapter.getInputController().finishEdit();
        viewModel.onOutlinePause();
    }

    /**
     * Toggles the to-do mark on the edited topic after the subscription check for feature 15
     * passes. The stored remaining count drops by one and never goes below 0, so 1 becomes 0 and 0
     * stays 0.
     */
    public void consumeTodoQuota() {
        if (!SubscriptionUtils.checkFeatureOrShowUpgrade(15, getChildFragmentManager()))
            return;
        int remaining = (int) SharedPreferenceUtil.getDefaultPreference(getContext(), "todo_set_limit", SubscriptionUtils.getDefaultLimit(15));
        remaining = Math.max(0, remaining - 1);
        SharedPreferenceUtil.putDefaultPreference(getContext(), "todo_set_limit", remaining);
        EDDocument document = DocManager.getActiveDocument();
        OutlineNode outlineNode = adapter.getEditNode();
        if (document == null || outlineNode == null) return;
        document.getDocAider().toggleMark(document.getDocAider().getItemById(outlineNode.getShapeID()));
        onSubscriptionStateChanged(SubscriptionUtils.isSubscribed());
        BoardEventHelper.getInstance().reportInsert("待办");
    }

    private void onBackgroundColorSelected(String hexStr) {
        applyBackgroundColor(hexStr, false);
    }

    /**
     * An empty hex string clears the custom background. onlyUpdateUI true keeps the document
     * unchanged, and false stores the colour in it. The theme refresh that follows rebuilds every
     * row.
     */
    public void applyBackgroundColor(String hexStr, boolean onlyUpdateUI) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;
        isBkColorChanged = !StringUtils.isEmpty(hexStr);
        bkColor = hexStr;
        DarkConst.IS_OUTLINE_DARK = isDarkColor = ColorUtil.isDarkColor(hexStr);
        if (!onlyUpdateUI) document.setOutlineRightPanelValue(hexStr);
        refreshOutlineTheme(isDarkMode());
    }

    public final void onOutlineStyleUpdate() {
    }

    /**
     * On a landscape screen at least 960 dp wide the list gets 70% of the screen width and is
     * centred. With 2560 pixels it becomes 1792 wide with 384-pixel side margins. An unchanged
     * width returns early and skips the adapter and view-model updates.
     */
    public void updateContentWidth(Configuration newConfig) {
        int screenWidth = DeviceInfoUtils.getScreenWidth(requireContext());
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && newConfig.screenWidthDp >= 960) {
            contentWidth = (int) (screenWidth * 0.7f);
        } else {
            contentWidth = screenWidth;
        }
        // The cast requires the list to sit inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) outlineRecycler.getLayoutParams();
        if (contentWidth == layoutParams.width) return;
        layoutParams.width = contentWidth;
        layoutParams.leftMargin = (int) ((screenWidth - contentWidth) * 0.5f);
        layoutParams.rightMargin = (int) ((screenWidth - contentWidth) * 0.5f);
        outlineRecycler.setLayoutParams(layoutParams);
        if (adapter != null) {
            adapter.setScreenWidth(contentWidth);
            adapter.notifyDataSetChanged();
        }
        viewModel.setContentWidth(contentWidth);
    }

    /**
     * 刷新大纲背景
     *
     * @param isDarkMode 是否为暗黑模式
     */
    public void refreshOutlineTheme(Boolean isDarkMode) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;
        boolean isShowStardard = viewModel.getLoadFinishEvent().getValue() == null && document.isCloudSaveRunning();
        viewModel.getDocSaveState().postValue(isShowStardard);
        viewModel.getActiveShape().postValue(document.getDocAider().getActiveItem());
        onOutlineStyleUpdate();
        outlineRecycler.setBackgroundColor(Color.TRANSPARENT);
        // A custom background colours the status bar with that colour and its darkness; otherwise
        // a resource colour is picked from the dark-mode flag passed in.
        if (isBkColorChanged) {
            int backColor = ColorUtil.parseColor(bkColor);
            viewModel.getStatusBarColor().postValue(new BusEvent.StatusBarColorEvent(true, backColor, 255, isDarkColor));
        } else {
            viewModel.getStatusBarColor().postValue(new BusEvent.StatusBarColorEvent(true, getConfigValue(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_0A000000), 255, isDarkMode));
        }
        // 设置全局变量
        DarkConst.IS_OUTLINE_DARK = isDarkMode;
        EDPage curPage = document.getDocAider().getActivePage();
        if (curPage == null) {
            return;
        }
        // rebuildNodeTree computes its own flag through isDarkMode(), so rows follow the custom
        // background when one is set, whatever flag was passed here.
        rebuildNodeTree(curPage, true);
    }

    /**
     * 设置大纲编辑模式
     *
     * @param type 模式类型
     */
    public void setEditMode(int type) {
        int lastEditMode = editMode;
        editMode = type;
        if (lastEditMode == type) {
            if (adapter.getEditMode() == editMode) {
                return;
            }
        }
        if (adapter != null) {
            // 切换状态时，结束当前正在编辑的项
            adapter.getInputController().finishEdit();
            adapter.setEditMode(type);
        }
    }

    public void onEditFinished() {
    }

    public boolean isNormalEditMode() {
        return editMode == 0;
    }

    /**
     * A custom background's darkness wins over the system setting.
     */
    public boolean isDarkMode() {
        boolean isDarkMode = DarkConst.isDarkMode();
        if (isBkColorChanged) {
            isDarkMode = isDarkColor;
        }
        return isDarkMode;
    }

    /**
     * 加载当前页面下所有主题数据
     *
     * @param newEdPage  加载的页面数据
     * @param refreshAll 是否刷新整个列表，否则只刷新可见范围
     */
    public void rebuildNodeTree(EDPage newEdPage, boolean refreshAll) {
        nodeContainer.clear();
        Vector<EDMMShape> vector = new Vector<>();
        // the main idea and the floating topics: buildChildNode reads each one's subtopics itself
        newEdPage.collectMainShapes(vector);
        EDMMShape root = null;
        for (EDMMShape shape : vector) {
            // The first shape whose type is the main-idea type becomes the root; the shape order
            // of the collected list decides which one.
            if (shape.getType() == ID_Schema4.ID4_MainIdea) {
                root = shape;
                break;
            }
        }
        if (root == null) {
            return;
        }
        boolean isDarkMode = isDarkMode();
        OutlineNode parent = nodeContainer.buildChildNode(null, root, false, root.isToggler(), isDarkMode);
        for (EDMMShape shape : vector) {
            if (shape == root) {
                continue;
            }
            // Every other shape is passed with the root as its parent argument and with the root's
            // fold state.
            nodeContainer.buildChildNode(parent, shape, false, root.isToggler(), isDarkMode);
        }
        if (adapter != null) {
            adapter.setDarkMode(isDarkMode);
        }
        // A full refresh is needed when rows may have been added or removed; the partial branch
        // only rebinds rows already on screen.
        if (refreshAll) {
            adapter.notifyDataSetChanged();
        } else {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            adapter.refreshItemsBetween(firstVisibleItem, lastVisibleItem);
        }
    }

    /**
     * 刷新数字编号显示
     * 根据节点的编号路径更新相关节点的显示
     * 使用局部刷新和 Payload 机制，只更新数字变化的部分，不刷新整个 item
     *
     * @param node 需要刷新的节点
     */
    public final void refreshNumberDisplay(OutlineNode node) {
        if (node == null || adapter == null) {
            return;
        }

        // 先刷新当前节点
        int position = nodeContainer.getPosOfShape(node.getShapeID());
        if (position >= 0 && position < nodeContainer.getSize()) {
            int count = 1 + node.getChildrenSize();
            // 使用 Payload 机制局部刷新，只更新数字部分
            adapter.notifyItemRangeChanged(position, count, adapter.createNumberPayload());
            LogUtils.logInfo("BaseOutlineFragment", "refreshNumberDisplay: refreshed " + count + " items starting from position " + position + " with UPDATE_NUMBER flag");
        }

        // 如果有兄弟节点，也需要刷新（因为父节点的编号变化会影响兄弟节点）
        if (node.getParent() != null && node.getParent().getChildren().size() > 1) {
            for (OutlineNode sibling : node.getParent().getChildren()) {
                if (sibling == node) {
                    continue;
                }
                int siblingPosition = nodeContainer.getPosOfShape(sibling.getShapeID());
                if (siblingPosition >= 0 && siblingPosition < nodeContainer.getSize()) {
                    int count = 1 + sibling.getChildrenSize();
                    adapter.notifyItemRangeChanged(siblingPosition, count, adapter.createNumberPayload());
                    LogUtils.logInfo("BaseOutlineFragment", "refreshNumberDisplay: refreshed sibling " + count + " items starting from position " + siblingPosition + " with UPDATE_NUMBER flag");
                }
            }
        }
    }

    /**
     * 更新节点编号数据
     * 更新当前节点、其子节点以及兄弟节点的编号数据
     *
     * @param node 需要更新编号的节点（可以是新父节点或旧父节点）
     */
    public void updateNodeNumberData(OutlineNode node) {
        if (node == null) {
            LogUtils.logInfo("BaseOutlineFragment", "updateNodeNumberData: node is null, skip");
            return;
        }
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            LogUtils.logInfo("BaseOutlineFragment", "updateNodeNumberData: document is null, skip");
            return;
        }
        EDPage page = document.getDocAider().getActivePage();
        if (page == null) {
            LogUtils.logInfo("BaseOutlineFragment", "updateNodeNumberData: page is null, skip");
            return;
        }

        LogUtils.logInfo("BaseOutlineFragment", "updateNodeNumberData: start updating node=" + node.getShapeID());

        // 从编辑的节点开始，而不是从根节点，简化逻辑

        // 更新当前节点
        EDMMShape shape = page.getShapeById(node.getShapeID());
        if (shape != null) {
            node.updateNumberFromShape(shape);
        }

        // 更新子节点
        updateChildNumbers(node, page);

        // 更新兄弟节点（如果需要）
        if (node.getParent() != null) {
            // The parent's children include the node itself, so its subtree is renumbered a second
            // time here.
            updateSiblingNumberData(node.getParent(), page);
        }

        LogUtils.logInfo("BaseOutlineFragment", "updateNodeNumberData: finish updating");

        // 刷新编号显示
        refreshNumberDisplay(node);
    }

    /**
     * 更新兄弟节点的编号数据
     *
     * @param parent 父节点
     * @param page   当前页面
     */
    public final void updateSiblingNumberData(OutlineNode parent, EDPage page) {
        if (parent == null || parent.getChildren().isEmpty()) {
            return;
        }

        // 遍历所有兄弟节点，更新它们的编号数据
        for (OutlineNode child : parent.getChildren()) {
            EDMMShape shape = page.getShapeById(child.getShapeID());
            if (shape != null) {
                child.updateNumberFromShape(shape);
                // 递归更新子节点
                updateChildNumbers(child, page);
            }
        }
    }

    /**
     * 更新子节点编号数据
     *
     * @param parent 父节点
     * @param page   当前页面
     */
    public final void updateChildNumbers(OutlineNode parent, EDPage page) {
        if (parent == null || parent.getChildren().isEmpty()) {
            return;
        }

        // 遍历所有子节点，更新它们的编号数据
        for (OutlineNode child : parent.getChildren()) {
            EDMMShape shape = page.getShapeById(child.getShapeID());
            if (shape != null) {
                child.updateNumberFromShape(shape);
                // 递归更新子节点
                updateChildNumbers(child, page);
            }
        }
    }

    /**
     * Tab is consumed on both down and up so the edit text never inserts a tab; only the release
     * calls onTabReleased.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        LogUtils.logInfo("Keyboard", "BaseOutlineFragment onKeyEvent (编辑框输入法预处理事件回调)");
        // Tab 键由大纲自己处理，松开时触发
        if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                adapter.onTabReleased();
            }
            return true;
        }
        return false;
    }

    /**
     * 处理外接键盘按键：Ctrl 快捷键、回车、删除、方向键、Shift 和 Tab
     */
    public boolean handleKeyAction(KeyEvent event, View view) {
        LogUtils.logInfo("Keyboard", "keyAction:" + event.toString());
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int metaState = event.getMetaState();
        boolean isVisible = true;
        if (action == KeyEvent.ACTION_DOWN) {
            // 只按下左 Ctrl 或右 Ctrl（允许开启大写锁定）
            int leftCtrlState = metaState ^ 0x3000;
            int rightCtrlState;
            if (leftCtrlState == 1048576 || leftCtrlState == 0
                    || (rightCtrlState = metaState ^ 0x5000) == 0 || rightCtrlState == 1048576) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_S:
                        // Repeat counts 0 and 1 both act, so holding the key saves at most twice;
                        // later repeats are consumed without action.
                        if (event.getRepeatCount() <= 1) {
                            saveDocument();
                        }
                        return true;
                    case KeyEvent.KEYCODE_Y:
                        if (event.getRepeatCount() <= 1) {
                            redoAction();
                        }
                        return true;
                    case KeyEvent.KEYCODE_Z:
                        if (event.getRepeatCount() <= 1) {
                            undoAction();
                        }
                        return true;
                    default:
                        // Other Ctrl combinations return false without reaching the view.
                        return false;
                }
            }
            // Enter is handled by the adapter and never reaches the edit text.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                adapter.handleEnterKey();
                return true;
            }
            // Delete removes the topic only when its text is empty, and the key still goes to the
            // view afterwards.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (adapter.isEditNodeEmpty()) {
                    deleteTopic();
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        // Moves focus one row up from the edge of the edit selection; position 0
                        // cannot move. With position 10 and first visible row 10, target 9 is off
                        // screen, so the list smooth-scrolls there, or jumps once the key has
                        // repeated twice.
                        int position = adapter.getEdgeEditPosition(true);
                        if (position > 0) {
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            int target = position - 1;
                            if (target < firstVisibleItem) {
                                isVisible = false;
                            }
                            adapter.setFocusPosition(target, isVisible);
                            if (!isVisible) {
                                if (event.getRepeatCount() < 2) {
                                    outlineRecycler.smoothScrollToPosition(target);
                                } else {
                                    outlineRecycler.scrollToPosition(target);
                                }
                            }
                            adapter.focusSelected();
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        // Moves focus one row down; an off-screen target is always smooth-scrolled
                        // into view.
                        int position = adapter.getEdgeEditPosition(false);
                        if (position >= 0) {
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int target = position + 1;
                            if (target > lastVisibleItem) {
                                isVisible = false;
                            }
                            adapter.setFocusPosition(target, isVisible);
                            if (!isVisible) {
                                outlineRecycler.smoothScrollToPosition(target);
                            }
                            adapter.focusSelected();
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_SHIFT_LEFT:
                    case KeyEvent.KEYCODE_SHIFT_RIGHT:
                        adapter.setShiftOn(true);
                        break;
                    // Tab down is consumed here; the release is handled in the up branch.
                    case KeyEvent.KEYCODE_TAB:
                        return true;
                    default:
                        break;
                }
            }
        } else if (action == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    adapter.setShiftOn(false);
                    break;
                case KeyEvent.KEYCODE_TAB:
                    adapter.onTabReleased();
                    break;
                default:
                    break;
            }
        }
        if (view != null) {
            return view.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * The edit ends first so pending text is saved before a manual save, which only runs while a
     * cloud save is in progress.
     */
    public void saveDocument() {
        adapter.getInputController().finishEdit();
        EDDocument document = DocManager.getActiveDocument();
        if (document != null && document.isCloudSaveRunning()) {
            viewModel.manualSave();
        }
    }

    /**
     * The root cannot be deleted. The parent is read before removal so its remaining children can
     * be renumbered once the document has dropped the shape.
     */
    public void deleteTopic() {
        EDDocument document = DocManager.getActiveDocument();
        OutlineNode node = adapter.getEditNode();
        if (document != null && node != null && node != nodeContainer.getRootNode()) {
            OutlineNode parentNode = node.getParent();
            if (document.getDocAider().removeShape(node.getShapeID())) {
                adapter.removeNodeAndRefresh(node);
                LogUtils.logInfo("BaseOutlineFragment", "deleteTopic: updating number data after deletion");
                if (parentNode != null) {
                    updateNodeNumberData(parentNode);
                }
            }
        }
    }

    /**
     * Closes the menu and ends the edit before redoing, then lays the page out again and rebinds
     * only visible rows. In memory mode every row is rebound and the cover count is announced,
     * since covers may have changed.
     */
    void redoAction() {
        StatisticsAppEvent.reportCanvasUndoRedo(false);
        pageMenuViewModel.closeMenu();
        adapter.getInputController().finishEdit();
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDPage curPage = document.getDocAider().getActivePage();
        if (curPage == null) {
            return;
        }
        document.getDocAider().getActionManager().redo();
        EDLayoutMindmap.relayoutPage(curPage);
        curPage.relayout();
        rebuildNodeTree(curPage, false);
        if (EditModeConst.isMemoryMode()) {
            adapter.notifyDataSetChanged();
            LiveDataBus.get().with("bus_key_cover_nums_changed").post(true);
        }
    }

    /**
     * Mirror of redoAction using the undo stack.
     */
    void undoAction() {
        StatisticsAppEvent.reportCanvasUndoRedo(true);
        pageMenuViewModel.closeMenu();
        adapter.getInputController().finishEdit();
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDPage curPage = document.getDocAider().getActivePage();
        if (curPage == null) {
            return;
        }
        document.getDocAider().getActionManager().undo();
        EDLayoutMindmap.relayoutPage(curPage);
        curPage.relayout();
        rebuildNodeTree(curPage, false);
        if (EditModeConst.isMemoryMode()) {
            adapter.notifyDataSetChanged();
            LiveDataBus.get().with("bus_key_cover_nums_changed").post(true);
        }
    }

    public void onEditStateChanged(BusEvent.OutlineEditState outlineEditState) {
    }

    /**
     * 隐藏大纲正在编辑的 输入法
     */
    private void hideEditOverlay() {
        adapter.getInputController().finishEdit();
    }

    /**
     * 布局变化时刷新节点
     *
     * @param child  节点
     */
    private void refreshChildHolder(View child, int top, int bottom, int right, int left) {
        RecyclerView.ViewHolder childViewHolder = outlineRecycler.getChildViewHolder(child);
        if (childViewHolder instanceof NodeHolder) {
            NodeHolder holder = (NodeHolder) childViewHolder;
            holder.alignExpandIcon();
            holder.updateNote();
        }
    }

    /**
     * Any exception while creating a cover from the bus parameters is dropped.
     */
    private void onCoverAddParams(CoverProcessor.CoverAddParams coverAddParams) {
        try {
            createCoverFromPath(coverAddParams.path, coverAddParams.trackRect, coverAddParams.selectColor);
        } catch (Exception e) {
        }
    }

    public final void dismissBubbleMenu() {
        PageBubbleMenuPopupWindow bubbleMenuPopupWindow = this.bubbleMenuPopupWindow;
        if (bubbleMenuPopupWindow != null) {
            bubbleMenuPopupWindow.dismiss();
        }
    }

    /**
     * Creates or erases covers on every visible row crossed by a stylus path, inside one undo
     * action that is committed when something changed and cleared otherwise. path and trackRect
     * are offset in place by the status bar height, so the caller's objects change.
     */
    public EDCover createCoverFromPath(Path path, RectF trackRect, int selectedNum) {
        dismissBubbleMenu();
        path.offset(0, statusBarHeight);
        trackRect.offset(0, statusBarHeight);
        List<Integer> intersectingPositions = findIntersectingPositions(outlineRecycler, path);
        if (intersectingPositions.isEmpty()) {
            return null;
        }
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null || edDocument.getDocAider() == null) {
            return null;
        }
        EDPage page = edDocument.getDocAider().getActivePage();
        Vector subOpList = new Vector<>();
        ActionManager.recordPageAction(page, EDOpeAction.UndoCoverItem);
        ActionManager.recordIndexListChange(2, subOpList, (1 << 26));
        EDCover cover = null;
        boolean isEraser = CoverManager.getInstance().isEraserStatus();
        for (Integer position : intersectingPositions) {
            OutlineAdapter outlineAdapter = adapter;
            OutlineNodeContainer nodeContainer = outlineAdapter.getContainer();
            // Only positions inside the container are handled.
            if (position < nodeContainer.getSize()) {
                OutlineNode node = nodeContainer.getNodeAt(position);
                RecyclerView.ViewHolder vh = outlineRecycler.findViewHolderForAdapterPosition(position);
                if (vh instanceof OutlineAdapter.OutlineNodeHolder) {
                    OutlineAdapter.OutlineNodeHolder holder = (OutlineAdapter.OutlineNodeHolder) vh;
                    ViewGroup imgLayout = holder.layout_image;
                    if (imgLayout != null) {
                        int childCount = imgLayout.getChildCount();
                        // Image views come after the mark views in the same layout, so child i
                        // maps to image k = i minus the mark count. With 2 marks and 3 images,
                        // children 2, 3 and 4 are images 0, 1 and 2.
                        int start = node.getMarks().size();
                        for (int i = start, k = 0; i < childCount; i++, k++) {
                            View subView = imgLayout.getChildAt(i);
                            Rect subViewRect = new Rect();
                            subView.getGlobalVisibleRect(subViewRect);
                            RectF subViewRectF = new RectF(subViewRect);
                            Path subViewPath = new Path();
                            subViewPath.addRect(subViewRectF, Path.Direction.CW);
                            if (PathUtil.pathsIntersect(path, subViewPath)) {
                                LogUtils.logInfo("CoverItem", "SubView at position " + position + " intersects with markPath");
                                EDItem edItem;
                                if (k < node.getImages().size()) {
                                    edItem = page.getItem(node.getImages().get(k).getId());
                                    if (edItem == null) {
                                        continue;
                                    }
                                    // Drawing only covers images without a main cover, and erasing
                                    // only touches images that have one.
                                    if (!isEraser && edItem.getMainCover() != null) {
                                        continue;
                                    }
                                    if (isEraser && edItem.getMainCover() == null) {
                                        continue;
                                    }
                                    if (isEraser) {
                                        cover = edItem.getMainCover();
                                        if (cover != null) {
                                            edItem.removeCover(cover);
                                        }
                                    } else {
                                        // A new image cover gets the next document id, status 0
                                        // and type 1, with the image as parent.
                                        cover = new EDCover();
                                        cover.setId(edDocument.nextId());
                                        cover.setStatus(0);
                                        cover.setType(1);
                                        cover.setParentId(edItem.getId());
                                        edItem.addCover(cover);
                                    }
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }
                    // Text covers are found character by character: each character box from the
                    // layout is tested against the stroke path, and the first and last hit indexes
                    // become the cover's range.
                    SimpleKnifeEditText et_content = holder.et_shape_content;
                    Spannable spannable = et_content.getText();
                    if (spannable == null)
                        continue;
                    Rect subViewRect = new Rect();
                    et_content.getGlobalVisibleRect(subViewRect);
                    RectF subViewRectF = new RectF(subViewRect);
                    int[] location = new int[2];
                    et_content.getLocationOnScreen(location);
                    int paddingTop = et_content.getPaddingTop();
                    int offsetY = location[1] + paddingTop;
                    int offsetX = location[0];
                    Path subViewPath = new Path();
                    subViewPath.addRect(subViewRectF, Path.Direction.CW);
                    int startIndex = spannable.length(), endNumber = -1;
                    List<Integer> lineStarts = new ArrayList<>();
                    if (PathUtil.pathsIntersect(path, subViewPath)) {
                        Layout layout = et_content.getLayout();
                        int lineCount = layout.getLineCount();
                        int criticalLine = -1;
                        for (int i = 0; i < lineCount; i++) {
                            int lineStart = layout.getLineStart(i);
                            int lineEnd = layout.getLineEnd(i);
                            Rect lineBounds = new Rect();
                            layout.getLineBounds(i, lineBounds);
                            lineBounds.offset(offsetX, offsetY);
                            for (int index = lineStart; index < lineEnd; index++) {
                                float charStartX = layout.getPrimaryHorizontal(index) + offsetX;
                                float charEndX = layout.getPrimaryHorizontal(index + 1) + offsetX;
                                // The last character of a line can report an end x at or left of
                                // the text's origin, because the next offset wraps to the start;
                                // the line's right edge is then used instead.
                                if (charEndX <= offsetX) {
                                    charEndX = lineBounds.right;
                                }
                                RectF charBounds = new RectF(charStartX, lineBounds.top, charEndX, lineBounds.bottom);
                                Path charPath = new Path();
                                charPath.addRect(charBounds, Path.Direction.CW);
                                if (PathUtil.pathsIntersect(path, charPath)) {
                                    LogUtils.logDebug("mark", "->" + index);
                                    // A hit more than one index after the last accepted hit,
                                    // usually on another line, only counts when the stroke bottom
                                    // reaches that line's middle. With the last hit at 5, a hit at
                                    // 12 on a line spanning 300 to 360 needs a stroke bottom of at
                                    // least 330.
                                    if (criticalLine >= 0 && index - criticalLine > 1) {
                                        float criticalValue = lineBounds.top + (lineBounds.bottom - lineBounds.top) * 0.5f;
                                        LogUtils.logDebug("mark", "criticalValue->" + criticalValue + "; rectF.bottom = " + trackRect.bottom);
                                        if (trackRect.bottom < criticalValue) {
                                            LogUtils.logDebug("mark", "未达到临界值" + criticalValue);
                                            continue;
                                        }
                                    }
                                    startIndex = Math.min(startIndex, index);
                                    endNumber = Math.max(endNumber, index);
                                    criticalLine = index;
                                    // Collects every accepted character index; the eraser branch
                                    // removes covers by these indexes.
                                    lineStarts.add(criticalLine);
                                }
                            }
                        }
                    }

                    // No hit leaves startIndex at the text length and endNumber at -1, so the row
                    // is skipped.
                    if (startIndex < 0 || endNumber >= spannable.length() || endNumber < startIndex) {
                        continue;
                    }
                    EDItem edItem = page.getShapeById(node.getShapeID());
                    if (edItem == null) {
                        continue;
                    }
                    int shapeId = node.getShapeID();
                    if (isEraser) {
                        // The first removed cover becomes the result, which commits the undo
                        // action below.
                        List<EDCover> eraseds = edItem.removeCoversByIndex(lineStarts);
                        if (!eraseds.isEmpty()) {
                            cover = eraseds.get(0);
                            adapter.notifyItemChanged(position);
                        }
                    } else {
                        // A new text cover has type 2, and its start and end indexes are both
                        // inclusive.
                        cover = new EDCover();
                        cover.setId(edDocument.nextId());
                        cover.setStatus(0);
                        cover.setType(2);
                        cover.setParentId(shapeId);
                        cover.setStartIndex(startIndex);
                        cover.setEndIndex(endNumber);
                        if (edItem.addCover(cover)) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        }
        // cover holds the last cover made or removed. Only whether it is null matters: any change
        // commits and posts the count event, while no change cancels and clears the selected cover.
        if (cover != null) {
            edDocument.markModified(true);
            edDocument.setMemoryActionFlag(true);
            ActionManager.commitUndoAction();
            edDocument.getDocAider().notifyDocumentChanged();
            LiveDataBus.get().with("bus_key_cover_nums_changed").post(true);
        } else {
            ActionManager.clearUndoAction();
            CoverManager.getInstance().setLastSelectedCover(null);
        }
        return cover;
    }

    /**
     * 查找指定屏幕坐标处的遮盖层
     */
    public final EDCover findCoverAt(float x, float y) {
        coverView = null;
        int touchSize = DensityUtil.dp2px(requireContext(), 1.0F);
        Path path = new Path();
        float halfSize = touchSize;
        path.addRect(x - halfSize, y - halfSize, x + halfSize, y + halfSize, Path.Direction.CW);
        List<Integer> positions = findIntersectingPositions(outlineRecycler, path);
        if (positions.isEmpty()) {
            return null;
        }
        for (Integer position : positions) {
            OutlineNodeContainer container = adapter.getContainer();
            if (position < container.getSize()) {
                container.getNodeAt(position);
                RecyclerView.ViewHolder vh = outlineRecycler.findViewHolderForAdapterPosition(position);
                if (vh instanceof OutlineAdapter.OutlineNodeHolder) {
                    OutlineAdapter.OutlineNodeHolder holder = (OutlineAdapter.OutlineNodeHolder) vh;
                    ViewGroup imgLayout = holder.layout_image;
                    if (imgLayout != null) {
                        int childCount = imgLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View subView = holder.layout_image.getChildAt(i);
                            Rect subViewRect = new Rect();
                            subView.getGlobalVisibleRect(subViewRect);
                            if (new RectF(subViewRect).contains(x, y)) {
                                LogUtils.logInfo("CoverItem", "SubView at position " + position + " intersects with markPath");
                                if (subView instanceof CoverImageView) {
                                    adapter.notifyItemChanged(position);
                                    EDCover edCover = ((CoverImageView) subView).getEdCover();
                                    coverView = subView;
                                    return edCover;
                                }
                            }
                        }
                    }
                    SimpleKnifeEditText et_content = holder.et_shape_content;
                    if (et_content.getText() == null) {
                        continue;
                    }
                    Rect contentRect = new Rect();
                    et_content.getGlobalVisibleRect(contentRect);
                    RectF contentRectF = new RectF(contentRect);
                    if (contentRectF.contains(x, y)) {
                        EDCover cover = et_content.findCoverAt(x - contentRectF.left, y - contentRectF.top);
                        if (cover != null) {
                            adapter.notifyItemChanged(position);
                            coverView = et_content;
                            return cover;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 节点开始编辑时的回调
     *
     * @param preNode 编辑的节点
     * @param index   节点位置
     */
    public void onNodeEditStart(@NonNull OutlineNode preNode, int index) {
    }

    private void onFlutterBack(String text) {
        pageMenuViewModel.closeMenu();
    }

    /**
     * 从指定的 Path 中获取与其相交的子View的position数组
     */
    public List<Integer> findIntersectingPositions(RecyclerView recyclerView, Path markPath) {
        List<Integer> intersectingPositions = new ArrayList<>();
        recyclerView.getLayoutManager();

        // 遍历所有可见的子View
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View subView = recyclerView.getChildAt(i);
            Rect subViewRect = new Rect();
            subView.getGlobalVisibleRect(subViewRect);
            RectF subViewRectF = new RectF(subViewRect);
            Path subViewPath = new Path();
            subViewPath.addRect(subViewRectF, Path.Direction.CW);
            if (PathUtil.pathsIntersect(markPath, subViewPath)) {
                int position = recyclerView.getChildAdapterPosition(subView);
                if (position != RecyclerView.NO_POSITION) {
                    intersectingPositions.add(position);
                }
            }
        }
        return intersectingPositions;
    }

    private void onPageMenuChanged(String coverColor) {
        adapter.notifyDataSetChanged();
    }

    private void onMenuStateChanged(Integer coverLineStyle) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the single-image observer, these inserts run on the calling thread. The loop stops at
     * the first failed image, so with three paths and a failing second one only the first is
     * inserted.
     */
    private void insertImages(List<String> strings) {
        if (DocManager.getActiveDocument() == null) {
            return;
        }
        if (!isResumed() || isHidden()) {
            return;
        }
        if (viewModel.getMindFileMode().getValue() == 0) {
            return;
        }
        int shapeId = adapter.getEditNode() != null ? adapter.getEditNode().getShapeID() : -1;
        for (String path : strings) {
            EDImage image = DocManager.getActiveDocument().getDocAider().insertImage(path, DocManager.getActiveDocument().getDocAider().getItemById(shapeId));
            if (image == null) {
                return;
            }
            adapter.setNodeImageAt(image, image.getParent() != null ? image.getParent().getId() : -1);
        }
    }

    /**
     * Picks the badge for a limited feature from the stored remaining uses: none for unlimited
     * features or subscribers, and the VIP badge at 0 or below. 7 shows the ten badge, 4 or 5 the
     * five badge, and 3, 2 and 1 their own badges.
     */
    public int getSubscriptionIcon(int type) {
        if (!SubscriptionUtils.isLimitedFeature(type)) return 0;
        if (SubscriptionUtils.isSubscribed()) return 0;
        String key = SubscriptionUtils.getLimitKey(type);
        int limit = SubscriptionUtils.getDefaultLimit(type);
        int value = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), key, limit);
        if (value <= 0) return R.drawable.vector_subscript_vip;
        if (value > 5) return R.drawable.vector_subscript_ten_limit;
        else if (value > 3) return R.drawable.vector_subscript_five_limit;
        else if (value == 3) return R.drawable.vector_subscript_three_limit;
        else if (value == 2) return R.drawable.vector_subscript_two_left;
        else if (value == 1) return R.drawable.vector_subscript_one_left;
        return R.drawable.vector_subscript_vip;
    }

    /**
     * Non-static inner class, so it reads and writes the fragment's adapter, view models and
     * keyboard fields directly.
     */
    public class InputOutlineController {
        boolean isEditing = false;
        boolean isGlobalWriting = false;
        /**
         * Set by setGlobalWriting when focus should be cleared and read through needsClearFocus.
         */
        boolean needClearFocus = false;
        boolean isBound = false;

        // Keeps the bind state the view model reports (ShowMindFileViewModel.getBindState).
        public void setBindState(boolean onBind) {
            isBound = onBind;
        }

        /**
         * A topic with a text link asks for confirmation first: agreeing starts the edit after 150
         * ms, and cancelling ends the adapter's pending edit. Other topics start editing at once.
         */
        public void startOrConfirmEdit(final OutlineNode editNode, final int nodeIndex) {
            if (editNode.isHadTextLink()) {
                TipDetermineFragment tipFrag = TipDetermineFragment.newInstance(2);
                tipFrag.setContentText(getString(com.melnoro.edbean.R.string.tip_document_edit_topic_link));
                tipFrag.setCancelText(getString(com.melnoro.edbean.R.string.cancel));
                tipFrag.setDetermineText(getString(com.melnoro.edbean.R.string.tip_determine));
                tipFrag.setAgreeListener(() -> scheduleStartEdit(editNode, nodeIndex));
                tipFrag.setCancelListener(() -> cancelPendingEdit());
                tipFrag.show(getParentFragmentManager(), "linkTipFragment");
            } else {
                startEdit(editNode, nodeIndex);
            }
        }

        public boolean needsClearFocus() {
            return needClearFocus;
        }

        public boolean isEditing() {
            return isEditing;
        }

        /**
         * True while an accessibility service (e.g. a screen reader) is on.
         */
        public boolean isAccessibilityEnabled() {
            AccessibilityManager manager = (AccessibilityManager) requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            return manager != null && manager.isEnabled();
        }

        /**
         * Order matters: the editing flag is set before the menu reads it, the hook sees the node
         * before the height hook receives the current keyboard height, and the keyboard is shown
         * last.
         */
        public void startEdit(OutlineNode editNode, int nodeIndex) {
            LogUtils.logInfo("Outline", "Outline startEdit nodeIndex=" + nodeIndex);
            isEditing = true;
            viewModel.getInputMethodObserverFlag().postValue(2);
            pageMenuViewModel.setFocusEdit(isEditing);
            onNodeEditStart(editNode, nodeIndex);
            onInputHeightChanged(inputHeight);
            if (adapter != null) {
                adapter.showEditSoftInput();
            }
        }

        private void scheduleStartEdit(OutlineNode editNode, int nodeIndex) {
            runOnMainThreadDelayed(() -> startEditAfterDelay(editNode, nodeIndex), 150);
        }

        private void startEditAfterDelay(OutlineNode node, int nodeIndex) {
            startEdit(node, nodeIndex);
        }

        public void cancelPendingEdit() {
            adapter.finishEdit();
        }

        /**
         * Only logs the edited text and closes the menu.
         */
        public void switchToInputMethod() {
            LogUtils.logInfo("Outline", "Outline switchToInputMethod et_shape_content=" + adapter.getEditedSpannable());
            pageMenuViewModel.closeMenu();
        }

        /**
         * Same confirmation flow as startOrConfirmEdit, but for moving the edit to another topic;
         * both paths show the keyboard after switching.
         */
        public void switchEditWithTip(OutlineNode newEditNode, int newNodeIndex) {
            if (newEditNode.isHadTextLink()) {
                TipDetermineFragment tipFrag = TipDetermineFragment.newInstance(2);
                tipFrag.setContentText(getString(com.melnoro.edbean.R.string.tip_document_edit_topic_link));
                tipFrag.setCancelText(getString(com.melnoro.edbean.R.string.cancel));
                tipFrag.setDetermineText(getString(com.melnoro.edbean.R.string.tip_determine));
                tipFrag.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        runOnMainThreadDelayed(() -> switchEditAndRefresh(newEditNode, newNodeIndex), 150);
                    }

                    private void switchEditAndRefresh(OutlineNode newEditNode, int newNodeIndex) {
                        switchEdit(newEditNode, newNodeIndex);
                        adapter.showEditSoftInput();
                    }
                });
                tipFrag.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        adapter.finishEdit();
                    }
                });
                tipFrag.show(getParentFragmentManager(), "linkTipFragment");
            } else {
                switchEdit(newEditNode, newNodeIndex);
                adapter.showEditSoftInput();
            }
        }

        /**
         * Unsaved text of the old topic is saved first, and the switch runs only when the save
         * completes. Without pending text the switch is immediate. isEditing is left unchanged.
         */
        public void switchEdit(final OutlineNode newEditNode, final int newNodeIndex) {
            LogUtils.logInfo("Outline", "Outline switchEdit newNodeIndex=" + newNodeIndex);
            if (adapter.hasPendingEdit()) {
                Spannable spannable = adapter.getEditedSpannable();
                saveSpannableContent(spannable).subscribe(() -> switchEditAfterDelay(newEditNode, newNodeIndex));
            } else {
                prepareSwitchEdit(newEditNode, newNodeIndex);
            }
        }

        private void switchEditAfterDelay(final OutlineNode newEditNode, final int newNodeIndex) {
            prepareSwitchEdit(newEditNode, newNodeIndex);
        }

        /**
         * Clears the adapter's edit flag after the hook runs, so the new topic starts without
         * pending changes.
         */
        public final void prepareSwitchEdit(OutlineNode newEditNode, int newNodeIndex) {
            viewModel.getInputMethodObserverFlag().postValue(2);
            onNodeEditStart(newEditNode, newNodeIndex);
            adapter.hasEdit = false;
        }

        /**
         * The adapter gets the old and new values before the field changes. needClearFocus is true
         * when the state flips, or when writing stays on during an edit: false to true gives true,
         * true to true while editing gives true, false to false gives false.
         */
        public void setGlobalWriting(boolean isWriting) {
            adapter.globalWritingChange(this.isGlobalWriting, isWriting);
            needClearFocus = this.isGlobalWriting != isWriting || (isWriting && isEditing);
            this.isGlobalWriting = isWriting;
        }

        /**
         * Ends an edit in a fixed order: hook, flag reset, keyboard hidden through the focused
         * view's window token, menu closed, bottom sheet collapsed or height hook called with 0
         * unless global writing is on, and pending text saved last.
         */
        public void finishEdit() {
            onEditFinished();
            isEditing = false;
            inputHeight = 0;
            inputMethodShow = false;
            InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法
            if (manager != null && manager.isActive()) {
                View view = requireActivity().getCurrentFocus();
                if (view != null) {
                    IBinder iBinder = view.getWindowToken();
                    if (iBinder != null) {
                        manager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                        view.clearFocus();
                        outlineRecycler.clearFocus();
                    }
                }
            }
            viewModel.getInputMethodObserverFlag().postValue(0);
            // 关闭菜单
            pageMenuViewModel.closeMenu();
            pageMenuViewModel.setFocusEdit(isEditing);
            if (!isGlobalWriting) {
                if (editBehavior != null) {
                    editBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    onInputHeightChanged(0);
                }
            }
            if (adapter != null && adapter.hasPendingEdit()) {
                LogUtils.logInfo("Outline", "Outline finishEdit et_shape_content=" + adapter.getEditedSpannable());
                Spannable spannable = adapter.getEditedSpannable();
                saveSpannableContent(spannable).subscribe();
            }
        }
    }

    /**
     * Copies the spannable and writes it to the edited node's shape asynchronously, with the
     * negative text level as size offset and a text colour chosen by dark mode. Without a document
     * or edit node it returns an already completed Completable, so chained callbacks still run.
     */
    public final Completable saveSpannableContent(Spannable spannable) {
        EDDocument edDocument = DocManager.getActiveDocument();
        OutlineNode editNode = adapter.getEditNode();
        if (edDocument != null && editNode != null) {
            return edDocument.getDocAider().showSpannableTextAsync(requireContext(), editNode.getShapeID(), new SpannableString(spannable), -OutlineNode.getNodeTextLevel(editNode), isDarkMode() ? "#eef0f2" : "#313131");
        }
        return Completable.complete();
    }

    private void clearCurrentFocus() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /**
     * Saves pending text first so new subtopics are generated from the saved content.
     */
    public void insertTopicsWithSave() {
        if (adapter.hasPendingEdit()) {
            saveSpannableContent(adapter.getEditedSpannable()).subscribe(() -> insertTopicsAfterSave());
        } else {
            insertTopics();
        }
    }

    private void insertTopicsAfterSave() {
        insertTopics();
    }

    /**
     * The root is skipped. Generated shapes arrive as a Vector when the observable emits and are
     * inserted under the edited node.
     */
    public final void insertTopics() {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        OutlineNode node = adapter.getEditNode();
        if (node != null && node != nodeContainer.getRootNode()) {
            Observable observable = document.getDocAider().generateSubShapes(requireContext(), node.getShapeID());
            if (observable != null) {
                observable.subscribe(result -> onTopicsInserted(node, result));
            }
        }
    }

    private void onTopicsInserted(OutlineNode node, Object result) {
        Vector vector = (Vector) result;
        if (vector != null && vector.size() > 0) {
            adapter.insertClonedShapes(node, vector);
        }
    }

    /**
     * Saves pending text before changing the level. Exceptions thrown synchronously are reported
     * rather than propagated.
     */
    public void changeTopicLevelWithSave(boolean isUpgrade) {
        try {
            if (adapter.hasPendingEdit()) {
                Spannable spannable = adapter.getEditedSpannable();
                saveSpannableContent(spannable).subscribe(() -> changeTopicLevelAfterSave(isUpgrade));
            } else {
                changeTopicLevel(isUpgrade);
            }
        } catch (Exception e) {
            StatisticsAppEvent.reportBusinessException(e);
        }
    }

    private void changeTopicLevelAfterSave(boolean isUpgrade) {
        changeTopicLevel(isUpgrade);
    }

    /**
     * Moves the edited topic one level deeper under its previous sibling, or one level up next to
     * its old parent. Target level 0 is refused, and a first child cannot go deeper.
     */
    public final void changeTopicLevel(boolean isUpgrade) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        OutlineNode node = adapter.getEditNode();
        if (node == null || node == nodeContainer.getRootNode()) {
            return;
        }
        OutlineNode parentNode = node.getParent();
        if (parentNode == null) {
            return;
        }
        int desLevel = node.getLevel();
        if (isUpgrade) {
            desLevel++;
        } else {
            desLevel--;
        }
        if (desLevel == 0) {
            return;
        }
        int index = -1;
        int greatTabFix = 0;
        OutlineNode targetParentNode;
        // 升级level, 找到前面的同级节点
        if (isUpgrade) {
            // Only a previous sibling can become the new parent, so the first child stops here.
            int prevIndex = parentNode.getChildren().indexOf(node) - 1;
            if (prevIndex < 0) {
                return;
            }
            targetParentNode = parentNode.getChildren().get(prevIndex);
        } else {// 降级，移到父节点的父节点下
            targetParentNode = parentNode.getParent();
            if (targetParentNode == null) {
                return;
            }
            // Counts the rows of the siblings after the node for the adapter's list move. Under
            // siblings A, B, C, moving A out when B reports 2 children and C reports 0 gives
            // (2+1)+(0+1) = 4.
            int childIndex = parentNode.getChildren().indexOf(node);
            for (int i = parentNode.getChildren().size() - 1; i > childIndex; i--) {
                greatTabFix += parentNode.getChildren().get(i).getChildrenSize() + 1;
            }
            if (parentNode.getParent() == targetParentNode) {
                index = targetParentNode.getChildren().indexOf(parentNode) + 1;
            }
        }
        // 更新文件数据
        OutlineNode pn = node.getParent();
        EDMMShape shape = document.getDocAider().connectShapes(node.getShapeID(), targetParentNode.getShapeID(), index - 1, true);
        if (shape != null) {
            node.setNodeType(shape.getType());
            node.initContentFromBlock(shape.getText().getTextBlock());
            // A negative position means the adapter could not place the row, and no renumbering is
            // done.
            int position = adapter.moveNodeInList(node, targetParentNode, index, greatTabFix);
            if (position < 0) {
                return;
            }
            // 更新编号：节点层级变化后，需要重新计算编号
            LogUtils.logInfo("BaseOutlineFragment", "opeTopicLevel: updating number data after level change");
            updateNodeNumberData(node);
            // 如果父节点也变了，也需要更新父节点
            if (targetParentNode != pn) {
                updateNodeNumberData(targetParentNode);
            }
            // 如果旧父节点存在，也需要更新旧父节点的兄弟节点编号
            if (pn != null && pn != targetParentNode) {
                LogUtils.logInfo("BaseOutlineFragment", "opeTopicLevel: updating old parent node=" + pn.getShapeID());
                updateNodeNumberData(pn);
            }
            // The hook receives the node's new row position so editing continues on that row.
            onNodeEditStart(node, position);
        }
    }

    /**
     * Registered during field initialisation, because the Activity Result API requires
     * registration before the fragment is created. The note is applied to the adapter's current
     * operated node, not to the shape id in the result, and the operated node is cleared
     * afterwards.
     */
    ActivityResultLauncher<NoteParam> noteLauncher = registerForActivityResult(new NoteContract(), new ActivityResultCallback<ResultParam>() {
        @Override
        public void onActivityResult(ResultParam result) {
            if (result == null) {
                return;
            }
            if (adapter.getOpeNode() == null) {
                return;
            }
            EDDocument document = DocManager.getActiveDocument();
            if (document == null) {
                return;
            }
            EDPage curPage = document.getDocAider().getActivePage();
            if (curPage == null) {
                return;
            }
            EDMMShape shape = curPage.getShapeById(adapter.getOpeNode().getShapeID());
            if (shape == null) {
                return;
            }
            String localHost = document.getMediaPath();
            EDNote note = new EDNote(getContext());
            note.setShapeLeftTop(shape.getTopLeft());
            // The note text is sized with the negative of the editor's added font size and stored
            // against the document's media path.
            note.getTextBlock().setSpannableText(result.noteString, localHost, -PhoneNoteFragment.CurrentAddFontSize, document, "#303030");
            note.updateLayoutSize(document);
            note.refreshHtmlText(document);
            note.setLocked(result.isLocked);
            document.getDocAider().setShapeNote(curPage, shape, note);
            BoardEventHelper.getInstance().reportInsert("注释");
            adapter.getOpeNode().setNote(note.getColoredText(DocManager.getActiveDocument(), 2, "#CCCCCC"));
            adapter.onDataChanged(result.position);
            adapter.setOpeNode(null);
        }
    });

    /**
     * Applies edited attachments to the active item and to the operated node's row, then clears
     * the operated node.
     */
    ActivityResultLauncher<AttachmentParam> attachmentLauncher = registerForActivityResult(new AttachmentContract(), new ActivityResultCallback<ResultAttachmentParam>() {
        @Override
        public void onActivityResult(ResultAttachmentParam result) {
            if (result == null) {
                return;
            }
            if (adapter.getOpeNode() == null) {
                return;
            }
            EDDocument document = DocManager.getActiveDocument();
            if (document == null) {
                return;
            }
            EDPage curPage = document.getDocAider().getActivePage();
            if (curPage == null) {
                return;
            }
            EDMMShape shape = curPage.getShapeById(adapter.getOpeNode().getShapeID());
            if (shape == null) {
                return;
            }
            document.getDocAider().editActiveAttachments(result.attachments);
            adapter.getOpeNode().setAttachments(result.attachments);
            adapter.onDataChanged(result.position);
            adapter.setOpeNode(null);
            BoardEventHelper.getInstance().reportInsert("附件");
        }
    });

    /**
     * position is unboxed from Integer, so a null argument throws.
     */
    public class NoteParam {
        int shapeId;
        int position;

        public NoteParam(int shapeId, Integer position) {
            this.shapeId = shapeId;
            this.position = position;
        }
    }

    /**
     * Keeps the request in createIntent so parseResult can return its ids. The note text and lock
     * flag are read from static PhoneNoteFragment fields, not from the intent, and the static text
     * is cleared after reading. Result code 1 is the only one accepted.
     */
    public class NoteContract extends ActivityResultContract<NoteParam, ResultParam> {
        NoteParam inputParam;

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, NoteParam input) {
            inputParam = input;
            Intent intent = new Intent(context, NoteActivity.class);
            intent.putExtra("shapeId", inputParam.shapeId);
            intent.putExtra("isOutline", true);
            return intent;
        }

        @Override
        public ResultParam parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null || resultCode != 1)
                return null;
            SpannableString noteString = PhoneNoteFragment.saveSpannableString;
            boolean isLocked = PhoneNoteFragment.isLockNote;
            PhoneNoteFragment.saveSpannableString = null;
            if (noteString == null || inputParam == null) {
                return null;
            }
            return new ResultParam(inputParam.shapeId, inputParam.position, noteString, isLocked);
        }
    }

    /**
     * Accepts only result code 1 with a non-null "attachments" parcelable list in the returned
     * intent's extras.
     */
    public class AttachmentContract extends ActivityResultContract<AttachmentParam, ResultAttachmentParam> {
        AttachmentParam inputParam;

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, AttachmentParam input) {
            inputParam = input;
            Intent intent = new Intent(context, AttachmentActivity.class);
            intent.putExtra("shapeId", inputParam.shapeId);
            intent.putExtra("isOutline", true);
            return intent;
        }

        @Override
        public ResultAttachmentParam parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null || resultCode != 1)
                return null;
            ArrayList<EDAttachment> attachments = intent.getExtras().getParcelableArrayList("attachments");
            if (attachments == null) {
                return null;
            }
            return new ResultAttachmentParam(inputParam.shapeId, inputParam.position, attachments);
        }
    }

    public class AttachmentParam {
        int shapeId;
        int position;

        public AttachmentParam(int shapeId, Integer position) {
            this.shapeId = shapeId;
            this.position = position;
        }
    }

    /**
     * Note result carried from the contract to the launcher callback.
     */
    public class ResultParam {
        int shapeId;
        int position;
        SpannableString noteString;
        boolean isLocked;

        public ResultParam(int shapeId, int position, SpannableString noteString, boolean isLocked) {
            this.shapeId = shapeId;
            this.position = position;
            this.noteString = noteString;
            this.isLocked = isLocked;
        }
    }

    /**
     * Attachment result carried from the contract to the launcher callback.
     */
    public class ResultAttachmentParam {
        int shapeId;
        int position;
        ArrayList<EDAttachment> attachments;

        public ResultAttachmentParam(int shapeId, int position, ArrayList<EDAttachment> attachments) {
            this.shapeId = shapeId;
            this.position = position;
            this.attachments = attachments;
        }
    }
}
