/*
 * Shows a mind-map outline as a flat RecyclerView list of topic rows, followed by one footer row,
 * and lets the user edit, restyle, search, replace, fold and drag those topics. Rows come from an
 * OutlineNodeContainer, and document changes go through an OperationController, so initOption must
 * run before any path that uses option. Most refreshes are partial binds that carry OutlinePayload
 * flags; the payload onBindViewHolder merges them and applies only the matching sections. Shared
 * adapter fields hold the one row being edited (editHolder), the dragged subtree range, the
 * drop-target selection range, a pending focus row and a pending search row. An ItemTouchHelper
 * subclass set up in the full constructor acts on the pending rows: it notes when they attach and
 * handles them in its onDraw.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDTool;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDAbsoluteSizeSpan;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.MemoryModeViewHolder;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.outline.BaseOutlineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.OutlineDragTipView;
import com.melnoro.mindmaster.view.custom_view.OutlineLayoutManager;
import com.melnoro.mindmaster.view.custom_view.OutlinePayload;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.mindmaster.view.custom_view.TreeNodeLineView;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class OutlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SearchController, NotifyDataChangeListener {
    static final int FLAG_UPDATE_PARAMS=0x01;

    /**
     * View type that getItemViewType returns for the last adapter position; onCreateViewHolder
     * inflates the footer layout for it.
     */
    static final int TYPE_FOOTER = 1;
    /**
     * Pixel step for each scrollBy call during drag auto-scroll, and also the distance in pixels
     * from the list's top edge that triggers upward scrolling in onDragMove.
     */
    static final int DEFAULT_SPEED = 50;

    //======SearchController=======
    private boolean isSearchState = false;
    /**
     * Layout position a search jump is scrolling toward, -1 when none. The attach callback sets
     * isSearchPosAttached once that row is attached, and onDraw then centers the row and resets
     * both fields.
     */
    private int searchPos = -1;
    private boolean isSearchPosAttached = false;

    /**
     * Read by the enter input filter and by handleEnterKey: while true, Enter inserts a line break
     * in the current topic instead of creating a new one, and onTabReleased promotes instead of
     * indenting.
     */
    public boolean isShiftOn;

    /**
     * Raised only around the insert in splitEditTextAtCursor, so the enter filter lets that one
     * "\n" through instead of handling it as an Enter key press.
     */
    public boolean canInsertNewLine;

    public boolean isDarkMode;

    /**
     * One watcher shared by every row; bindContent detaches it while setting text and attaches it
     * again afterward, so rebinding a row never counts as an edit.
     */
    TextWatcher textWatcher;

    BaseOutlineFragment.InputOutlineController inputController;

    @Override
    public final int getCurrentIndex() {
        return container.getCurrSearchResultIndex();
    }

    /**
     * Reruns the search through updateSearchState and returns 5 when there are matches, 0
     * otherwise, then sends payload 4096, which the payload bind handles by redrawing search
     * highlights.
     */
    @Override
    public final int searchForward(String text, int searchOption, int pos) {
        int state = updateSearchState(text, searchOption);

        //仅刷新一次所有可见item的高亮状态
        notifyItemRangeChanged(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(), new OutlinePayload(4096));

        return state;
    }

    /**
     * Handles both the highlight step and the replace step. The first call for a new key only
     * highlights, because shouldSearch reports a fresh search. Later calls with the same key
     * replace either every match or the match at the cursor. When no match can be replaced, the
     * call jumps to the nearest match instead. Returns 5 once handled, and 0 when there is no
     * search state or no match to go to.
     */
    @Override
    public final int searchAndReplace(String searchKey, String replaceKey,
                       int searchOption, boolean replaceAll,
                       int pos, boolean init) {
        // True when the search was just rerun and found matches; such a call only refreshes
        // highlights and replaces nothing.
        boolean refreshHighlight = shouldSearch(searchKey, searchOption); //根据搜索条件更新搜索状态

        //未搜索状态下直接退出当前搜索状态
        if (!isSearchState) {
            reset();
            return 0;
        }
        // Filled by container.replaceSearchResult and then passed to option.replaceText, so the
        // container rows and the document model receive the same set of replaced positions.
        List matchedPositions = new ArrayList<>();

        // 确定搜索范围：当前可视区域
        final int firstPos = layoutManager.findFirstVisibleItemPosition();
        final int lastPos = layoutManager.findLastVisibleItemPosition();

        if (replaceAll) {  //全部替换
            OutlinePayload payload;

            if (refreshHighlight) {
                //仅刷新一次所有可见item的高亮状态
                payload = new OutlinePayload(4096);
            } else {  //全替换(数据替换)
                // The container's node text is rewritten first, and then the same replacement is
                // applied to the document through option, using the positions the container
                // collected.
                container.replaceSearchResult(true, replaceKey, searchKey.length(), matchedPositions, searchOption);
                option.replaceText(searchKey, replaceKey, searchOption, true, null, 0, matchedPositions);
                payload = new OutlinePayload(12352);

            }

            notifyItemRangeChanged(firstPos, lastPos, payload);

        } else { //单个替换
            //检测当前编辑的item中是否有可替换的目标
            NodeHolder editHolder = this.editHolder;
            boolean shouldReplace;

            // With a row being edited, a replacement happens only if the cursor sits at a match of
            // searchKey in that row. Otherwise, a match anywhere in the visible range is enough.
            if (editHolder != null) {  //有编辑holder时, 仅当前编辑的Holder中有可替换内容则执行替换
                shouldReplace = editHolder.node.isWithinMatch(
                        editHolder.et_shape_content.getSelectionStart(), searchKey.length());

            } else {  //无编辑holder时, 在当前可见区域中查找可替换项
                shouldReplace = container.isSearchResultInRange(firstPos, lastPos);
            }

            if (!refreshHighlight && shouldReplace) {  //执行替换
                OutlineNode first;
                // Layout position of the node whose match was replaced, negative when nothing was
                // replaced; the branch below does no refresh in that case.
                int replacedPos = this.container.replaceSearchResult(false, replaceKey, searchKey.length(), matchedPositions, searchOption);

                if (replacedPos >= 0) {
                    OutlineNode replaceNode = this.container.getNodeAt(replacedPos);
                    if (replaceNode != null) {
                        // When searchOption has the bit 4 set, the document replacement targets
                        // the node's note instead of its content; updateSearchHighlight makes the
                        // same note-or-content choice from the node's search flag.
                        if ((searchOption & 4) != 0) {
                            option.replaceText(searchKey, replaceKey, searchOption, false, replaceNode.getNote(), -OutlineNode.getNodeTextLevel(replaceNode), matchedPositions);
                        } else {
                            option.replaceText(searchKey, replaceKey, searchOption, false, replaceNode.getContent(), -OutlineNode.getNodeTextLevel(replaceNode), matchedPositions);
                        }

                        // After replacing, this looks up the node that holds the container's
                        // current search result; backP receives its layout position, so that row
                        // can be redrawn with the index of its current match.
                        AtomicInteger backP = new AtomicInteger(0);
                        first = this.container.getNodeForSearchResult(this.container.getCurrSearchResultIndex(), backP);
                        if (first != null) {
                            int matchIndex = this.container.getSearchIndexInNode(first);
                            // Guards against a node whose current match index falls outside its
                            // result list, for example after the replacement removed the last
                            // match in that node.
                            if (matchIndex >= 0 && matchIndex < first.getSearchResult().size()) {
                                int[] positionAndIndex = new int[]{backP.get(), first.getSearchResult().get(matchIndex)};
                                OutlinePayload payload = new OutlinePayload(4096, positionAndIndex);
                                notifyItemChanged(backP.get(), payload);
                            }
                        }
                    }
                    OutlinePayload payload = new OutlinePayload(12352);
                    notifyItemChanged(replacedPos, payload);
                }

            } else {  //搜索高亮跳转
                // No replacement was possible, so this branch moves the highlight to the nearest
                // match instead; editUIPos receives the layout position of the node that was
                // picked.
                AtomicInteger editUIPos = new AtomicInteger();
                final int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

                OutlineNode targetFirstNode;
                int targetStartIndexOfFirstNode = -1;

                if (editHolder != null) {
                    targetFirstNode = this.container.pickNearestSearchNode(editHolder.node, editHolder.getLayoutPosition(), firstVisiblePos, true, editUIPos);
                    if (targetFirstNode == editHolder.node) {
                        // When the nearest match is in the row being edited, the move starts at
                        // the cursor, so the jump lands on the next match after the caret instead
                        // of the first one in the row.
                        targetStartIndexOfFirstNode = editHolder.et_shape_content.getSelectionStart();
                    }
                } else {
                    targetFirstNode = this.container.pickNearestSearchNode(null, -1, firstVisiblePos, true, editUIPos);
                }
                if (targetFirstNode == null || editUIPos.get() < 0) {
                    return 0;
                }
                AtomicInteger searchIndex = new AtomicInteger();
                AtomicInteger nodeIndex = new AtomicInteger(-1);
                // A null result means there is no further match in that direction. If matches
                // exist elsewhere, searchAndSelect wraps around and restarts from the first match
                // in the document.
                if (this.container.moveSearchResult(targetFirstNode, true, targetStartIndexOfFirstNode, editUIPos, searchIndex, nodeIndex) == null) {
                    if (this.container.getSearchResultCount() > 0) {
                        searchAndSelect(searchKey, searchOption, true, pos);
                    }
                    return 0;
                }

                highlightSearchResult(refreshHighlight, editUIPos.get(), searchIndex.get(), nodeIndex.get(), -1);
            }
        }
        return 5;
    }

    /**
     * Redraws search highlights and brings the target match into view. targetPos and previousPos
     * are layout positions, and matchIndex is the match's index inside the target node. A negative
     * wrapPos is a normal move within the visible range. A wrapPos of 0 or more comes from
     * searchAndSelect restarting at a document boundary, so that branch always scrolls to the
     * target.
     */
    public final void highlightSearchResult(boolean refreshAll, int targetPos, int matchIndex, int previousPos, int wrapPos) {
        if (wrapPos < 0) {
            //当前所有可见item
            final int firstPos = layoutManager.findFirstVisibleItemPosition();
            final int lastPos = layoutManager.findLastVisibleItemPosition();

            OutlinePayload payload = new OutlinePayload(4096);
            // With no target, only a full refresh may be needed (when the highlight set itself
            // changed), and no scroll is done.
            if (targetPos < 0 || matchIndex < 0) {
                if (refreshAll) {
                    notifyItemRangeChanged(firstPos, lastPos, payload);
                }
                return;
            }
            int[] positionAndIndex = new int[]{targetPos, matchIndex};
            OutlinePayload indexPayload = new OutlinePayload(4096, positionAndIndex);

            if (refreshAll) {
                notifyItemRangeChanged(firstPos, lastPos, indexPayload);
            } else {
                // The row that held the previous match is refreshed as well, so it redraws without
                // the old current-match highlight.
                if (targetPos != previousPos && previousPos >= 0) {
                    notifyItemChanged(previousPos, indexPayload);
                }
                notifyItemChanged(targetPos, indexPayload);
            }

            //targetPos跳转到屏幕可见位置
            if (targetPos < firstPos || targetPos > lastPos) {
                this.searchPos = targetPos;
                recyclerView.smoothScrollToPosition(targetPos);
            }
        } else {
            // Wrap case: the refresh starts at wrapPos (0 or the last node row), and the target is
            // scrolled to regardless of whether it is visible.
            final int lastPos = layoutManager.findLastVisibleItemPosition();

            OutlinePayload payload = new OutlinePayload(4096);

            if (refreshAll) {
                notifyItemRangeChanged(wrapPos, lastPos, payload);
            } else {
                if (targetPos != previousPos && previousPos >= 0) {
                    notifyItemChanged(previousPos, payload);
                }
                notifyItemChanged(targetPos, payload);
            }

            this.searchPos = targetPos;
            recyclerView.smoothScrollToPosition(targetPos);
        }
    }

    @Override
    public final void reset() {
        //清除所有item临时数据
        this.container.clearSearch();
        this.isSearchState = false;

        //仅刷新一次所有可见item的高亮状态
        notifyItemRangeChanged(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), new OutlinePayload(4096));
    }

    @Override
    public final int getMatchCount() {
        return container.getSearchResultCount();
    }

    @Override
    public final int searchRange(String text, int searchOption, int pos) {
        int state = updateSearchState(text, searchOption);

        //仅刷新一次所有可见item的高亮状态
        notifyItemRangeChanged(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(), new OutlinePayload(4096));

        return state;
    }

    @Override
    public final int searchWithCase(String text, int searchOption, boolean isNext, int pos) {
        boolean refreshHighlight = shouldSearch(text, searchOption); //根据搜索条件更新搜索状态

        //未搜索状态下直接退出当前搜索状态
        if (!isSearchState) {
            reset();
            return 0;
        }

        AtomicInteger backP = new AtomicInteger();

        //起始搜索的项索引位置
        int firstNodeUIPos = isNext ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();

        // 从firstNodeUIPos处, 向上/向下搜索
        OutlineNode firstNodeWhichMatchSearchResult = this.container
                .pickNearestSearchNode(null, -1, firstNodeUIPos, isNext, backP);

        // No node with a match exists in that direction, or its position could not be resolved, so
        // nothing moves.
        if (firstNodeWhichMatchSearchResult == null || backP.get() < 0) {
            return 0;
        }

        AtomicInteger outIbackpindex = new AtomicInteger();
        AtomicInteger outIbackcindex = new AtomicInteger(-1);

        // A null result means the matches in that direction are used up. With matches still
        // present, the search wraps through searchAndSelect and its result is returned.
        if (this.container.moveSearchResult(
                firstNodeWhichMatchSearchResult, isNext, -1, backP, outIbackpindex, outIbackcindex) == null) {
            if (this.container.getSearchResultCount() > 0) {
                return searchAndSelect(text, searchOption, isNext, pos);
            }
            return 0;
        } else {
            highlightSearchResult(refreshHighlight, backP.get(),
                    outIbackpindex.get(),
                    outIbackcindex.get(), -1);
        }

        return 5;
    }

    /**
     * Restarts navigation at a document boundary: the first match when next is true, the last
     * match otherwise. The highlight refresh then begins at row 0 or at the last node row.
     */
    public final int searchAndSelect(String text, int searchOption, boolean next, int pos) {
        shouldSearch(text, searchOption);
        if (!isSearchState)
            return 0;

        AtomicInteger backP = new AtomicInteger();
        //从首/尾开始搜索
        int wrapPos = next ? 0 : container.size - 1;
        OutlineNode firstNodeIndex = container.getBoundarySearchNode(next, backP);
        if (firstNodeIndex == null){
            return 0;
        }
        AtomicInteger outIbackpindex = new AtomicInteger();
        AtomicInteger outIbackcindex = new AtomicInteger(-1);

        if (this.container.moveSearchResult(
                firstNodeIndex, next, -1, backP, outIbackpindex, outIbackcindex) == null) {
            return 0;
        }
        highlightSearchResult(true, backP.get(),
                outIbackpindex.get(),
                outIbackcindex.get(), wrapPos);
        return 5;
    }

    @Override
    public final void release() {
        reset();
    }

    /**
     * Returns false without searching when search state is already on for the same key and there
     * are results, which callers take as "advance or replace". Otherwise it reruns the search and
     * returns true only if something matched. value must not be null, since equals is called on
     * it.
     */
    public final boolean shouldSearch(String value, int searchOption) {
        //当前已是搜索状态且搜索内容未变化时无需刷新
        if (isSearchState && value.equals(container.getSearchContent()) && container.getSearchResultCount() != 0) {
            return false;
        }
        return updateSearchState(value, searchOption) != 0;
    }

    /**
     * 更新搜索状态
     *
     * @return 有搜索结果时为5, 否则为0
     */
    public final int updateSearchState(String value, int searchOption) {
        // The search is anchored at the edited node and its cursor offset, so the container can
        // start its current-match index near the caret; without an edited row the search has no
        // anchor (null, -1).
        NodeHolder editHolder = this.editHolder;

        if (editHolder != null) {
            int offset = editHolder.et_shape_content.getSelectionStart();
            this.isSearchState = this.container.search(value, searchOption, editHolder.node, offset) > 0;
        } else {
            this.isSearchState = container.search(value, searchOption, null, -1) > 0;
        }

        if (!this.isSearchState) return 0;
        return 5;

    }

    /**
     * Scale factor read once at construction and handed to every OutlineNodeHolder that is
     * created.
     */
    float dpi = UnitUtil.getDpiScale();
    // 拖动相关
    boolean isDragState = false;
    int firstDragPos = -1;
    int lastDragPos = -1;
    int dragLevel = -1;
    /**
     * First row of the current drop-target subtree; computeDropLevel sets it from the hovered row,
     * and setSelectHolder resets it to -1 on clearing.
     */
    int firstSelectPos = -1;

    protected RecyclerView recyclerView;
    OutlineLayoutManager layoutManager;
    OutlineNodeContainer container;

    /**
     * Width used for the horizontal auto-scroll zones in onDragMove and passed to each holder on
     * bind.
     */
    int screenWidth;
    int screenHeight;

    // 拖动或扩展icon处理
    GestureDetectorCompat gestureDetectorCompat;
    // itemView处理
    GestureDetectorCompat itemGestureDetector;

    ItemTouchCallback callback;
    ItemTouchHelper itemTouchHelper;

    // 选中相关
    int preFSelectPos = -1;
    int lastSelectPos = -1;
    int preLSelectPos = -1;
    int selectLevel = -1;
    int preSLevel = -1;
    OutlineNodeHolder selectHolder;

    /**
     * Handles each move event while a drag is active. It auto-scrolls near the edges, moves the
     * floating tip view under the finger, and updates the drop target from the hovered row.
     * Multi-touch moves and calls made outside drag state do nothing.
     */
    public void onDragMove(final MotionEvent event) {
        if (!isDragState || dragHolder == null) return;
        if (event.getPointerCount() > 1) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        final float x = event.getX();
        final float y = event.getY();

        // When the finger is over no child, for example above or below the list, the list scrolls
        // by one step in the direction of y: a y of -10 scrolls by -50, and any y of 0 or more
        // scrolls by 50.
        View view = this.recyclerView.findChildViewUnder(x, y);
        if (view == null) {  //不在布局内时直接滚动
            recyclerView.scrollBy(0, y >= 0 ? DEFAULT_SPEED : -DEFAULT_SPEED);
            return;
        }

        RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);

        int a, b;

        //处理可Scroll区域
        if (x >= 0 && x <= screenWidth * 0.25f) {
            a = -DEFAULT_SPEED;

        } else if (x >= screenWidth * 0.75f && x <= screenWidth) {
            a = DEFAULT_SPEED;

        } else {
            a = 0;
        }

        if (layoutManager.canScrollVertically()) {
            //上方, 下方
            if (y <= DEFAULT_SPEED) {
                b = -DEFAULT_SPEED;

            } else if (y - recyclerView.getBottom() < -recyclerView.getTop() * 2) {
                b = 0;
            } else {
                b = DEFAULT_SPEED;
            }

        } else {
            b = 0;
        }

        // The tip view is made visible on the first move of a drag and shows the dragged topic
        // plus getChildrenSize(), the same count the drag range uses for rows.
        if (dragTipView.getVisibility() != View.VISIBLE) {
            dragTipView.setVisibility(View.VISIBLE);
            dragTipView.setNum(dragHolder.node.getChildrenSize() + 1);
        }

        // Raw screen coordinates are used, with the list's top offset removed from y, so the tip
        // follows the finger in the coordinates of the container it was added to.
        dragTipView.setTranslationX(event.getRawX());
        dragTipView.setTranslationY(event.getRawY() - recyclerView.getTop());

        // Over the footer, the list scrolls only while at most half of the footer's height is
        // showing, and the drop target is left unchanged because the footer has no node.
        if (holder instanceof FooterHolder) {
            //处理footer情况
            if (b != 0 && recyclerView.getBottom() - holder.itemView.getTop() <= holder.itemView.getHeight() * 0.5f) {
                recyclerView.scrollBy(0, b);
            }
            return;
        }

        if (a != 0 || b != 0) {
            recyclerView.scrollBy(a, b);
        }

        final OutlineNodeHolder nodeHolder = (OutlineNodeHolder) holder;

        // computeDropLevel returns -1 where the dragged subtree cannot go; the selection is then
        // cleared so no drop highlight is shown.
        int level = nodeHolder.computeDropLevel(event);
        if (level < 0) {
            selectAtLevel(null, -1);
            return;
        }
        selectAtLevel(nodeHolder, level);
    }

    public void selectAtLevel(OutlineNodeHolder holder, int level) {
        // A level of 0 is treated like "no target", so a drop can never be offered at the root
        // level. Otherwise the hovered row becomes lastSelectPos, while firstSelectPos was already
        // set by computeDropLevel.
        if (level <= 0 || holder == null) {
            setSelectHolder(null, -1, true);
            return;
        }

        lastSelectPos = holder.getLayoutPosition();

        //设置选中位置的高亮区域
        setSelectHolder(holder, level, true);
    }

    /**
     * canHandle is set on the expand icon's ACTION_DOWN to whether edit mode is on, and
     * getMovementFlags allows dragging only while it is true. handleHolder is the row whose icon
     * was touched.
     */
    boolean canHandle;
    OutlineNodeHolder handleHolder;
    OutlineNodeHolder dragHolder;


    /**
     * Starts (on true) or ends (on false) a drag and redraws the dragged rows with payload 1.
     * Passing the same holder as the current one only updates isDragState. When ending with a null
     * holder, the old dragHolder is still used to find and redraw its rows before the field is
     * cleared at the end.
     */
    public void setDragState(OutlineNodeHolder newDragHolder, boolean on, boolean refresh) {
        this.isDragState = on;

        if (!on) {
            // Ending a drag also drops the icon-touch state, so a later long press elsewhere
            // cannot reuse a stale handleHolder.
            canHandle = false;
            handleHolder = null;
        }

        if (this.dragHolder == newDragHolder) return;
        if (newDragHolder != null) this.dragHolder = newDragHolder;

        OutlinePayload payload = new OutlinePayload(1, this.dragHolder.node);

        dragLevel = isDragState ? this.dragHolder.node.getLevel() : -1;

        //绘制拖动状态下(拖动Item和高亮背景)
        if (this.dragHolder.node.getChildrenSize() == 0) {
            // A leaf occupies one row, so the first and last drag rows coincide; after the drag
            // ends both become -1.
            this.lastDragPos = this.firstDragPos = isDragState ? this.dragHolder.getLayoutPosition() : -1;
            if (refresh) {
                notifyItemChanged(this.dragHolder.getLayoutPosition(), payload);
            }
        } else {
            // For example, a dragged topic at row 5 with 3 descendants gives firstDragPos 5 and
            // lastDragPos 8, and 4 rows starting at 5 are redrawn.
            this.firstDragPos = this.isDragState ? this.dragHolder.getLayoutPosition() : -1;
            this.lastDragPos = this.isDragState ? this.dragHolder.getLayoutPosition() + this.dragHolder.node.getChildrenSize() : -1;

            if (refresh) {
                notifyItemRangeChanged(this.dragHolder.getLayoutPosition(), this.dragHolder.node.getChildrenSize() + 1, payload);
            }
        }

        if (!isDragState) {
            dragTipView.setVisibility(View.GONE);
            dragTipView.clear();
        }

        // Runs after the refresh, so a null newDragHolder clears the field only after the previous
        // holder's rows were redrawn.
        this.dragHolder = newDragHolder;
    }

    /**
     * Moves the drop-target highlight. The call is ignored when the holder and level are
     * unchanged. Otherwise it redraws the union of the previous and current row ranges with
     * payload 2, which carries whether a target exists. Clearing (a null holder) also resets the
     * positions, the level and opeNode.
     */
    public void setSelectHolder(OutlineNodeHolder holder, int level, boolean refresh) {
        if (this.selectHolder == holder && this.selectLevel == level) return;

        final boolean hasSelectedNode = holder != null;

        this.preSLevel = this.selectLevel == -1 ? level : this.selectLevel;
        this.selectLevel = level;

        // For example, a previous range of 3..6 and a new range of 10..12 redraw rows 3 through
        // 12, 10 rows, so the old highlight is erased in the same pass.
        final int firstSPos = this.preFSelectPos != -1 ? Math.min(firstSelectPos, preFSelectPos) : firstSelectPos;
        final int lastSPos = Math.max(lastSelectPos, preLSelectPos);

        //设置选中背景及颜色
        if (refresh) {
            OutlinePayload payload = new OutlinePayload(2, hasSelectedNode);

            if (firstSPos == lastSPos) {
                notifyItemChanged(lastSPos, payload);
            } else {
                notifyItemRangeChanged(firstSPos, lastSPos - firstSPos + 1, payload);
            }
        }

        if (!hasSelectedNode) {
            this.selectLevel = -1;
            lastSelectPos = -1;
            firstSelectPos = -1;
            //清空选中node
            opeNode = null;
        }
        // The range recorded here is what the next call merges into its refresh.
        this.preFSelectPos = firstSelectPos;
        this.preLSelectPos = lastSelectPos;
        this.selectHolder = holder;
    }

    /**
     * Set by the text watcher after the first change in the current edit session and cleared by
     * finishEdit; when it is true, the text is saved through updateNodeText before another topic
     * is created or edited.
     */
    public boolean hasEdit = false;
    /**
     * Pending row to focus. The attach callback (or focusSelected) sets focusPosAttached once that
     * row is on screen, and the touch helper's onDraw then focuses it and resets both fields.
     */
    int focusPos = -1;
    boolean focusPosAttached = false;

    /**
     * With smooth set, edit mode sends payload 8, whose bind section focuses the row and shows the
     * keyboard; outside edit mode the list scrolls by the row's top, which brings that row to the
     * top. Without smooth, the row is only recorded for onDraw.
     */
    public void setFocusPosition(int position, boolean smooth) {
        if (smooth) {
            if (isEditMode()) {
                notifyItemChanged(position, new OutlinePayload(8));
            } else {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    recyclerView.smoothScrollBy(0, holder.itemView.getTop());
                }
            }
        } else {
            focusPos = position;
        }
    }

    /**
     * After setFocusPosition(position, false): a row already attached is focused on the next
     * draw; a row still off screen is focused once it is attached.
     */
    public void focusSelected() {
        if (focusPos >= 0 && recyclerView.findViewHolderForLayoutPosition(focusPos) != null) {
            focusPosAttached = true;
            recyclerView.invalidate();
        }
    }

    /**
     * Copies the edited EditText's text into the edited node's content and returns the copy, or an
     * empty SpannableString when no row is being edited. If the copy throws
     * IndexOutOfBoundsException, spans with out-of-range or reversed bounds are removed from the
     * live Editable. Zero-length CharacterStyle spans are removed as well, and the copy is then
     * retried.
     */
    public Spannable getEditedSpannable() {
        Spannable spannableContent;
        if (editHolder != null && editHolder.et_shape_content.getText() != null) {
            Editable source = editHolder.et_shape_content.getText();
            try {
                spannableContent = new SpannableString(source);
            } catch (IndexOutOfBoundsException e) {
                // 移除越界或为空的span后重试
                int textLength = source.length();
                Object[] spans = source.getSpans(0, textLength, Object.class);
                for (Object span : spans) {
                    int start = source.getSpanStart(span);
                    int end = source.getSpanEnd(span);
                    if (start > source.length() || end > source.length() || start < 0 || end < 0 || end < start) {
                        source.removeSpan(span);
                    } else if (end == start) {
                        if (span instanceof CharacterStyle) {
                            source.removeSpan(span);
                        }
                    }
                }
                spannableContent = new SpannableString(source);
            }
            spannableContent = new SpannableString(spannableContent);
            editHolder.node.setContent(spannableContent);
        } else {
            spannableContent = new SpannableString("");
        }
        return spannableContent;
    }

    /**
     * Nothing happens when the mode is unchanged. Otherwise every row gets payload 32, whose bind
     * section resets the EditText's enabled and focusable flags; isEditMode treats mode 0 as
     * editing.
     */
    public void setEditMode(int mode) {
        if (editMode == mode) return;

        editMode = mode;

        OutlinePayload payload = new OutlinePayload(32);
        notifyItemRangeChanged(0, getItemCount(), payload);
    }

    /**
     * Set to 1 by the full bind when a row's content overflows. When the list next reaches a
     * scroll state change, the scroll listener widens the RecyclerView to the layout manager's
     * widest item and resets the flag to 0.
     */
    int updateFlag=0;
    /**
     * Last height given to updateCoverHeight. onDraw passes it to scrollEditToVisible after
     * focusing a row, so the caret stays above that covered area.
     */
    int coverHeight = 0;

    int editMode = -1;

    /**
     * Layout position to center after the next onScrolled callback, -1 when none; the scroll
     * listener consumes and resets it.
     */
    int scrollItemToCenter = -1;

    public void setScrollItemToCenter(int p) {
        scrollItemToCenter = p;
    }

    private OnKeyEventListener onKeyEventListener;

    /**
     * Copy of the text taken in beforeTextChanged; onTextChanged reads it to tell whether the
     * field was empty before the change.
     */
    private Spannable inputBefore;
    /**
     * Id of the shape created by the last Enter or new-subtopic action. When onDraw focuses that
     * node, it puts the caret at the start and resets the id to -1.
     */
    private int newShapeId = -1;

    /**
     * Static accessors that read or write private adapter fields through an explicit adapter
     * reference; the touch-helper subclass, the text watcher and the holders use them.
     */
    public static int getSearchPos(OutlineAdapter adapter) {
        return adapter.searchPos;
    }

    public static int setSearchPos(OutlineAdapter adapter, int newId) {
        return adapter.searchPos = newId;
    }

    public static boolean isSearchPosAttached(OutlineAdapter adapter) {
        return adapter.isSearchPosAttached;
    }

    public static boolean setSearchPosAttached(OutlineAdapter adapter, boolean attached) {
        return adapter.isSearchPosAttached = attached;
    }

    public static int getNewShapeId(OutlineAdapter adapter) {
        return adapter.newShapeId;
    }

    public static int setNewShapeId(OutlineAdapter adapter, int newId) {
        return adapter.newShapeId = newId;
    }

    public static void delegateScrollToCursor(OutlineAdapter adapter,OutlineNodeHolder holder, int coverHeight){
        adapter.scrollEditToVisible(holder,coverHeight);
    }

    public static Spannable getInputBefore(OutlineAdapter adapter) {
        return adapter.inputBefore;
    }

    public static Spannable setInputBefore(OutlineAdapter adapter, Spannable inputBefore) {
        return adapter.inputBefore = inputBefore;
    }

    public static boolean isSearchState(OutlineAdapter adapter) {
        return adapter.isSearchState;
    }

    public static MemoryModeViewHolder.OnCoverEventListener getOnCoverEventListener(OutlineAdapter adapter) {
        return adapter.onCoverEventListener;
    }

    public static void refreshNumbersOf(OutlineAdapter adapter, OutlineNode node) {
        adapter.updateNodeNumberDataFromPage(node);
    }

    /**
     * Empty action passed to subscribe when nothing needs to follow a save.
     */
    public static void noOp() {}

    public void setOnKeyEventListener(OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }

    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setShiftOn(boolean isShiftOn) {
        this.isShiftOn = isShiftOn;
    }

    BaseOutlineFragment hostFragment;

    public void setHostFragment(BaseOutlineFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    /**
     * Tab indents the edited topic one level, Shift+Tab promotes it.
     */
    public void onTabReleased() {
        // Acts only while a topic is being edited: without Shift the topic is indented one level
        // (true), and with Shift it is promoted (false).
        if (hostFragment != null && editHolder != null) {
            hostFragment.changeTopicLevelWithSave(!isShiftOn);
        }
    }

    SimpleKnifeEditText.SelectionListener selectionListener;

    /**
     * All three must be set: opeNode by computeDropLevel or a click handler, and the selection
     * position and level by selectAtLevel.
     */
    public boolean hasSelection() {
        return opeNode != null && lastSelectPos != -1 && selectLevel != -1;
    }

    public boolean isEditNodeEmpty() {
        // False when nothing is being edited; otherwise true only for a topic with empty text and
        // no children.
        if (editHolder == null) return false;
        return TextUtils.isEmpty(editHolder.et_shape_content.getText()) && editHolder.node.getChildren().size() == 0;

    }

    public boolean hasPendingEdit() {
        return hasEdit;
    }

    /**
     * Shortcut that applies styleType with no text block and a value of -1.
     */
    public Spannable applyStyleOnSelection(int styleType) {
        return applyStyleToSelection(null, styleType, -1);
    }

    /**
     * Applies one style change to the edited text and returns the styled Editable, or null when
     * nothing changed. The selection is normalized first: out-of-range ends become 0, an empty
     * selection grows to the whole text, and reversed ends are swapped. For example, with 8
     * characters and the caret at 3, the style covers 0..8, and a selection from 6 to 2 becomes
     * 2..6.
     */
    public Spannable applyStyleToSelection(TextBlock tb, int styleType, int value) {
        if (editHolder == null) {
            return null;
        }
        Spannable spannable = null;
        Editable editable = editHolder.et_shape_content.getText();
        if (editable == null || editable.length() == 0) {
            return spannable;
        } else {
            int selectStart = editHolder.et_shape_content.getSelectionStart();
            int selectEnd = editHolder.et_shape_content.getSelectionEnd();
            if (selectStart < 0 || selectStart > editable.length()) {
                selectStart = 0;
            }
            if (selectEnd < 0 || selectEnd > editable.length()) {
                selectEnd = 0;
            }
            if (selectStart == selectEnd) {
                selectStart = 0;
                selectEnd = editable.length();
            }
            if (selectStart > selectEnd) {
                int tmp = selectEnd;
                selectEnd = selectStart;
                selectStart = tmp;
            }
            // Stops when the start is at or past the last character, since the toggles below
            // inspect the character at selectStart.
            if (selectStart + 1 > editable.length() || selectEnd > editable.length() + 1) {
                return spannable;
            }

            // For these two codes, value is passed on as the StyleSpan style bit to toggle.
            if (styleType == 64 || styleType == 128) {
                // bold , italic
                spannable = toggleStyleSpan(editable, selectStart, selectEnd, value);
            } else if (styleType == 256) {
                // 下划线
                spannable = applyUnderline(editable, selectStart, selectEnd);
            } else if (styleType == 512) {
                // 删除线
                spannable = applyStrikethrough(editable, selectStart, selectEnd);
            } else if (styleType == 1024) {
                // 字体颜色
                spannable = applyForegroundColor(editable, tb, selectStart, selectEnd, value);
                // After an explicit color choice, the node stops saving its default foreground
                // color.
                editHolder.node.setSaveDefFColor(false);
            } else if (styleType == 2048) {
                // 背景颜色
                spannable = applyBackgroundColor(editable, selectStart, selectEnd, value);
            } else if (styleType == 16) {
                // 字号
                spannable = applyFontSize(editable, selectStart, selectEnd, value);
            }

            // The undo state is recorded from the node before its content is replaced with the
            // styled Editable, and the selection listener is then told to repost the bold, italic,
            // underline and strikethrough state for the toolbar.
            if (spannable != null) {
                // 填充数据
                option.saveUndoState(editHolder.node);

                editHolder.node.setContent(editable);
                selectionListener.onSelectionChanged2(spannable, selectStart, selectEnd);
            }
            return spannable;
        }
    }

    private MemoryModeViewHolder.OnCoverEventListener onCoverEventListener;

    public void setOnCoverEventListener(MemoryModeViewHolder.OnCoverEventListener onCoverEventListener) {
        this.onCoverEventListener = onCoverEventListener;
    }

    /**
     * Replaces every background span that touches the selection. The part of an old span before
     * the selection and the part after it are re-added with the old color, and the selection gets
     * the new color. For example, an old span 0..10 with a selection of 3..6 ends as 0..3 old,
     * 3..6 new and 6..10 old. EXCLUSIVE_INCLUSIVE lets text typed at a span's end take its color.
     */
    public final Spannable applyBackgroundColor(Editable editable, int selectStart, int selectEnd, int color) {
        // 替换新的span
        BackgroundColorSpan[] oldSpans = editable.getSpans(selectStart, selectEnd, BackgroundColorSpan.class);
        for (BackgroundColorSpan span : oldSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int bgColor = span.getBackgroundColor();

            if (spanStart < selectStart && spanStart >= 0) {
                // 之前
                editable.setSpan(new BackgroundColorSpan(bgColor), spanStart, selectStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                // 之后
                editable.setSpan(new BackgroundColorSpan(bgColor), selectEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // 删除span
            editable.removeSpan(span);
        }

        // 添加新的span
        editable.setSpan(new BackgroundColorSpan(color), selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return editable;
    }

    /**
     * Same split-and-replace rule as applyBackgroundColor, applied to ForegroundColorSpan; tb is
     * accepted but not read here.
     */
    public final Spannable applyForegroundColor(Editable editable, TextBlock tb, int selectStart, int selectEnd,
                                           int color) {
        // 替换新的span
        ForegroundColorSpan[] oldSpans = editable.getSpans(selectStart, selectEnd, ForegroundColorSpan.class);

        for (ForegroundColorSpan span : oldSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int fgColor = span.getForegroundColor();

            if (spanStart < selectStart && spanStart >= 0) {
                // 之前
                editable
                        .setSpan(new ForegroundColorSpan(fgColor), spanStart, selectStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                // 之后
                editable.setSpan(new ForegroundColorSpan(fgColor), selectEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // 删除span
            editable.removeSpan(span);

        }

        // 添加新的span
        editable.setSpan(new ForegroundColorSpan(color), selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return editable;
    }

    /**
     * value is a size delta. If any EDAbsoluteSizeSpan in the selection would leave the range from
     * MinTextSize to MaxTextSize (both shifted by the node's text level), nothing changes.
     * Otherwise each span's outside parts keep their size and the selection gets size + value; a
     * span of 20 with a value of 2 gives 22 inside the selection. Without ED spans, plain
     * AbsoluteSizeSpans get the same treatment, and with neither kind nothing changes.
     */
    public final Spannable applyFontSize(Editable editable, int selectStart, int selectEnd, int value) {

        //如果已经超出上下限, 则直接返回
        EDAbsoluteSizeSpan[] edSizeSpans = editable.getSpans(selectStart, selectEnd, EDAbsoluteSizeSpan.class);
        float baseTextSize = OutlineNode.getNodeTextLevel(editHolder.node);
        if (edSizeSpans.length > 0) {
            for (EDAbsoluteSizeSpan span : edSizeSpans) {
                if ((span.getFontSize() + value) > (EDText.MaxTextSize + baseTextSize) || (span.getFontSize() + value) < (EDText.MinTextSize + baseTextSize)) {
                    return editable;
                }
            }
            for (EDAbsoluteSizeSpan span : edSizeSpans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                // 删除span
                editable.removeSpan(span);

                if (spanStart < selectStart && spanStart >= 0) {
                    // 之前
                    editable
                            .setSpan(span, spanStart, selectStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                    // 之后
                    editable.setSpan(new EDAbsoluteSizeSpan(span.getFontSize(), span.getScale(), span.isScript()), selectEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // 添加新的span
                editable.setSpan(
                        new EDAbsoluteSizeSpan(span.getFontSize() + value, span.getScale(), span.isScript()), selectStart,
                        selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        } else {
            AbsoluteSizeSpan[] oldSpans = editable.getSpans(selectStart, selectEnd, AbsoluteSizeSpan.class);
            for (AbsoluteSizeSpan span : oldSpans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                // 删除span
                editable.removeSpan(span);

                if (spanStart < selectStart && spanStart >= 0) {
                    // 之前
                    editable
                            .setSpan(span, spanStart, selectStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                    // 之后
                    editable.setSpan(span, selectEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // 添加新的span
                editable.setSpan(new AbsoluteSizeSpan(span.getSize() + value), selectStart,
                        selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return editable;
    }


    /**
     * Toggles strikethrough based only on the first selected character. If that character is
     * struck, strikethrough is removed across the whole selection, and the parts of old spans
     * outside it are kept. If not, one span is laid over the whole selection. For example, with a
     * selection of 2..5 where only 4..5 is struck, character 2 is plain, so 2..5 becomes struck.
     */
    public final Spannable applyStrikethrough(Editable editable, int selectStart, int selectEnd) {
        // 是否已经有样式
        boolean taken = editable.getSpans(selectStart, selectStart + 1, StrikethroughSpan.class).length > 0;
        if (taken) {
            StrikethroughSpan[] oldSpans = editable.getSpans(selectStart, selectEnd, StrikethroughSpan.class);
            for (StrikethroughSpan span : oldSpans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < selectStart && spanStart >= 0) {
                    // 之前
                    editable.setSpan(new StrikethroughSpan(), spanStart, selectStart,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                    // 之后
                    editable.setSpan(new StrikethroughSpan(), selectEnd, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // 删除span
                editable.removeSpan(span);
            }
        } else {
            editable.setSpan(new StrikethroughSpan(), selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return editable;
    }

    /**
     * Same first-character toggle as applyStrikethrough, applied to UnderlineSpan.
     */
    public final Spannable applyUnderline(Editable editable, int selectStart, int selectEnd) {
        // 是否已经有样式
        boolean taken = editable.getSpans(selectStart, selectStart + 1, UnderlineSpan.class).length > 0;
        if (taken) {
            UnderlineSpan[] oldSpans = editable.getSpans(selectStart, selectEnd, UnderlineSpan.class);
            for (UnderlineSpan span : oldSpans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < selectStart && spanStart >= 0) {
                    // 之前
                    editable.setSpan(new UnderlineSpan(), spanStart, selectStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                    // 之后
                    editable.setSpan(new UnderlineSpan(), selectEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // 删除span
                editable.removeSpan(span);

            }
        } else {
            editable.setSpan(new UnderlineSpan(), selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return editable;
    }


    /**
     * Toggles one StyleSpan bit (1 bold, 2 italic, as onSelectionChanged2 reads them), deciding by
     * whether the first selected character already has it. Removing: the outside parts keep the
     * bit, and other bits are put back over the span's full range. A bold-italic (3) span 0..10
     * with bold toggled on 2..5 becomes 2 over 0..10 plus 1 over 0..2 and 5..10, leaving 2..5
     * italic only. Adding: spans without the bit are merged with it, and the selection is filled
     * if not fully covered.
     */
    public final Spannable toggleStyleSpan(Editable editable, int selectStart, int selectEnd, int typeFontStyle) {
        StyleSpan[] oldSpans_firstChar = editable.getSpans(selectStart, selectStart + 1, StyleSpan.class);
        boolean taken = false;
        for (StyleSpan span : oldSpans_firstChar) {
            if ((span.getStyle() & typeFontStyle) > 0) {
                taken = true;
                break;
            }
        }

        StyleSpan[] oldSpans = editable.getSpans(selectStart, selectEnd, StyleSpan.class);
        int selectStartTmp = Integer.MAX_VALUE;
        int selectEndTmp = 0;
        if (taken) {
            // 首字符已有该样式: 移除选中区域内的该样式
            for (StyleSpan span : oldSpans) {
                if ((span.getStyle() & typeFontStyle) > 0) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    if (spanStart < selectStart && spanStart >= 0) {
                        // 之前
                        editable.setSpan(new StyleSpan(typeFontStyle), spanStart, selectStart,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                        // 之后
                        editable.setSpan(new StyleSpan(typeFontStyle), selectEnd, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    // 删除span
                    editable.removeSpan(span);
                    if (span.getStyle() != typeFontStyle) {
                        editable.setSpan(new StyleSpan(span.getStyle() & ~typeFontStyle), spanStart, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }

            }

        } else {
            // 其它样式的span合并上该样式
            for (StyleSpan span : oldSpans) {
                if ((span.getStyle() & typeFontStyle) == 0) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // 删除span
                    editable.removeSpan(span);
                    // True only when an existing span lies strictly inside the selection; that
                    // span is then widened in style over its own range, and the covered range is
                    // tracked.
                    boolean fullCross = spanStart > selectStart && spanEnd < selectEnd;

                    if (spanStart < selectStart) {
                        editable
                                .setSpan(new StyleSpan(span.getStyle()), spanStart, selectStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > selectEnd) {
                        editable.setSpan(new StyleSpan(span.getStyle()), selectEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    if (fullCross) {
                        selectStartTmp = Math.min(selectStartTmp, spanStart);
                        selectEndTmp = Math.max(selectEndTmp, spanEnd);
                        editable.setSpan(new StyleSpan(span.getStyle() | typeFontStyle), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        // 相交
                        editable.setSpan(new StyleSpan(span.getStyle() | typeFontStyle), selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        selectStartTmp = selectStart;
                        selectEndTmp = selectEnd;
                    }
                }
            }

            // 选中区域未被完全覆盖时, 为整个区域补上该样式
            if (selectEndTmp < selectStartTmp || selectStartTmp > selectStart || selectEndTmp < selectEnd) {
                editable.setSpan(new StyleSpan(typeFontStyle), selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        }

        return editable;
    }


    /**
     * Full constructor: stores the collaborators, reads the screen size, wires both gesture
     * detectors, attaches the ItemTouchHelper subclass and a scroll listener, adds the hidden drag
     * tip view to container, and creates the text listeners. The rows' touch, focus and text
     * wiring refers to what is created here.
     */
    public OutlineAdapter(ViewGroup container, RecyclerView recyclerView,
                          OutlineLayoutManager layoutManager,
                          OutlineNodeContainer nodeContainer, BaseOutlineFragment.InputOutlineController inputController) {
        this.container = nodeContainer;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.inputController = inputController;


        this.screenWidth = DeviceInfoUtils.getScreenWidth(recyclerView.getContext());
        this.screenHeight = DeviceInfoUtils.getScreenHeight(recyclerView.getContext());
        //设置Gesture类
        ItemGestureListener itemGestureListener = new ItemGestureListener();
        gestureDetectorCompat = new GestureDetectorCompat(recyclerView.getContext(), itemGestureListener);
        itemGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                inputController.cancelPendingEdit();
                return super.onSingleTapConfirmed(e);
            }

            // Returning true on ACTION_DOWN makes the row's touch listener consume the down event,
            // so the row keeps receiving the rest of the gesture and single taps can be confirmed.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }


        });

        //设置滑动类
        callback = new ItemTouchCallback();
        // ItemTouchHelper is also a child attach listener and an item decoration, so these
        // overrides run on every row attach and detach and on every list draw; they carry the
        // pending focus and search-scroll handling as well as the overflow width bookkeeping.
        itemTouchHelper = new ItemTouchHelper(callback) {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                //当前离开屏幕的view也是正在编辑的holder
                RecyclerView.ViewHolder currentEditHolder = OutlineAdapter.this.editHolder;
                // When the edited row scrolls off and is detached, editing ends first, so
                // editHolder never refers to a view that may be recycled for another topic.
                if (currentEditHolder != null && currentEditHolder.itemView == view) {
                    inputController.cancelPendingEdit();
                    finishEdit();
                }
                super.onChildViewDetachedFromWindow(view);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof OutlineNodeHolder) {
                    final OutlineNodeHolder oHolder = (OutlineNodeHolder) holder;
                    // Overflowing rows register their width with the layout manager only while
                    // attached, which is what getMaxItemWidth uses for widening the list.
                    if (oHolder.isContentOverflowing()) {
                        layoutManager.removeItemWidth(oHolder.getLayoutPosition());
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                super.onChildViewAttachedToWindow(view);

                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);

                //处理footer情况
                if (!(holder instanceof OutlineNodeHolder)) {
                    return;
                }

                OutlineNodeHolder outlineNodeHolder = (OutlineNodeHolder) holder;

                if (outlineNodeHolder.isContentOverflowing()) {
                    layoutManager.putItemWidth(outlineNodeHolder.getLayoutPosition(), outlineNodeHolder.measureContentWidth());
                }

                //如果即将被attach的view是focus view
                if (focusPos >= 0 && focusPos == outlineNodeHolder.getLayoutPosition()) {
                    focusPosAttached = true;
                }

                //search高亮跳转中使用
                if (getSearchPos(OutlineAdapter.this) == focusPos){ //下一个被搜索的位置为编辑位置
                    setSearchPos(OutlineAdapter.this,-1);  //清理重置
                    setSearchPosAttached(OutlineAdapter.this,false);
                }else if (getSearchPos(OutlineAdapter.this) >= 0 && getSearchPos(OutlineAdapter.this) == outlineNodeHolder.getLayoutPosition()){
                    setSearchPosAttached(OutlineAdapter.this,true);
                }
            }

            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                super.startDrag(viewHolder);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                if (focusPos >= 0 && focusPosAttached) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(focusPos);
                    if (!(holder instanceof OutlineNodeHolder)) {
                        return;
                    }

                    OutlineNodeHolder outlineNodeHolder = (OutlineNodeHolder) holder;

                    outlineNodeHolder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logInfo("Outline", "Outline onDraw requestFocus et_shape_content=" + outlineNodeHolder.et_shape_content.hashCode());
                            outlineNodeHolder.et_shape_content.requestFocus();

                            if (outlineNodeHolder.node.getShapeID() == getNewShapeId(OutlineAdapter.this)) {
                                //新建的节点, 光标放在开头
                                outlineNodeHolder.et_shape_content.setSelection(0);
                                setNewShapeId(OutlineAdapter.this,-1);
                            } else if (outlineNodeHolder.node.getContent().toString().equals(EDTool.getSchemaName(outlineNodeHolder.node.getNodeType()))) {
                                //默认项
                                outlineNodeHolder.et_shape_content.selectAll();
                                selectionListener.onSelectionChanged2(outlineNodeHolder.node.getContent(),0,1);

                            } else {
                                //将光标移动到最后一个字符后面
                                outlineNodeHolder.et_shape_content.setSelection(outlineNodeHolder.node.getContent().length());
                            }

                            //如果是编辑模式直接拉起键盘
                            InputMethodManager inputManager = (InputMethodManager) outlineNodeHolder.itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                            if (isEditMode() && inputManager != null && !inputManager.isActive()) {
                                LogUtils.logInfo("Outline", "Outline onDraw showSoftInput et_shape_content=" + outlineNodeHolder.et_shape_content.hashCode());
                                inputManager.showSoftInput(outlineNodeHolder.et_shape_content, 0);
                            }

                            delegateScrollToCursor(OutlineAdapter.this,outlineNodeHolder,coverHeight);
                        }
                    }, 200);

                    focusPos = -1;
                    focusPosAttached = false;
                }

                //搜索高亮跳转
                if (getSearchPos(OutlineAdapter.this) > 0 && isSearchPosAttached(OutlineAdapter.this)) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(getSearchPos(OutlineAdapter.this));
                    if (!(holder instanceof OutlineNodeHolder)) {
                        return;
                    }
                    OutlineNodeHolder outlineNodeHolder = (OutlineNodeHolder) holder;

                    outlineNodeHolder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int upOffset = outlineNodeHolder.et_shape_content.getPaddingTop()
                                    + outlineNodeHolder.itemView.getTop()
                                    + recyclerView.getTop();
                            int parentMid = recyclerView.getHeight() / 2;
                            recyclerView.smoothScrollBy(0, upOffset - parentMid);
                        }
                    }, 50);

                    setSearchPos(OutlineAdapter.this,-1);
                    setSearchPosAttached(OutlineAdapter.this,false);
                }
            }

        };

        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Widening happens at a scroll state change after an overflowing bind, and only
                // when the list scrolls vertically and the widest registered item is wider than
                // the current width. For example, a width of 1080 with a widest item of 1400
                // becomes 1400.
                if (updateFlag == 1) {
                    if (layoutManager.canScrollVertically()) {
                        ViewGroup.LayoutParams params = recyclerView
                                .getLayoutParams();
                        int width = layoutManager
                                .getMaxItemWidth();
                        if (params.width < width && width > 0) {
                            params.width = width;
                            recyclerView.setLayoutParams(params);
                        }
                    }
                    updateFlag = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The child index is the item position minus the first visible position. For
                // example, item 12 with first visible 8 is child 4; with its top at 900 and a
                // visible height of 1600, the list scrolls by 100, putting the row's top at
                // mid-height.
                if (scrollItemToCenter > -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    if (layoutManager == null) {
                        scrollItemToCenter = -1;
                        return;
                    }
                    int first = layoutManager.findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(scrollItemToCenter - first);
                    if (view != null) {
                        int top = view.getTop();
                        Rect rect = new Rect();
                        recyclerView.getGlobalVisibleRect(rect);
                        recyclerView.scrollBy(0, top - (rect.bottom - rect.top) / 2);
                    }
                    scrollItemToCenter = -1;
                }
            }
        });

        // The tip view lives in the outer container, not the RecyclerView, and stays hidden until
        // onDragMove shows it.
        dragTipView = new OutlineDragTipView(container.getContext());
        container.addView(dragTipView);
        dragTipView.setVisibility(View.GONE);

        //初始化输入监听
        initTextListeners();
    }

    /**
     * Leaves the container, list, layout manager and listeners unset, so the search, bind and edit
     * methods that read them need the full constructor.
     */
    public OutlineAdapter() {}

    /**
     * Trailing list row sized to three quarters of the screen height (2400 gives 1800), which
     * leaves room to scroll the last topics up; tapping it cancels any pending edit and ends
     * editing.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View footerView) {
            super(footerView);
            footerView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.alpha));
            ViewGroup.LayoutParams params = footerView.getLayoutParams();
            params.height = (int) (screenHeight * 0.75f);
            footerView.setLayoutParams(params);

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputController.cancelPendingEdit();
                    finishEdit();
                }
            });
        }
    }

    public OutlineNodeContainer getContainer() {
        return container;
    }

    public BaseOutlineFragment.InputOutlineController getInputController() {
        return inputController;
    }

    public OutlineLayoutManager getOutlineLayoutManager() {
        return layoutManager;
    }

    /**
     * Handles Enter in the edited topic. With Shift, it inserts a line break and saves the text.
     * Otherwise, text after the selection end moves into a new topic: "abcdef" with the caret at 2
     * keeps "ab" and hands "cdef" on. With the caret at 0 or at the end there is no split, and
     * isBegin marks non-empty text with the caret at 0. Pending edits are saved before the shape
     * is created, and newShapeId records the result for onDraw.
     */
    public void handleEnterKey() {
        try {
            if (editHolder == null)
                return;
            LogUtils.logDebug("KeyAction", "content: " + editHolder.et_shape_content.getText());
            if (isShiftOn) {
                final Spannable edSpannable = splitEditTextAtCursor();
                if (edSpannable != null) {
                    option.updateNodeText(editHolder.et_shape_content.getContext(), edSpannable, isDarkMode ? "#eef0f2" : "#313131")
                            .subscribe(() -> noOp());
                }
                return;
            }

            SpannableStringBuilder afterText = new SpannableStringBuilder();
            //光标之后的内容移入新节点
            int start = editHolder.et_shape_content.getSelectionStart();
            int end = editHolder.et_shape_content.getSelectionEnd();
            CharSequence value = editHolder.et_shape_content.getText();
            // The split needs start > 0 and end < length, so a caret at either end passes the
            // whole text unchanged and afterText stays empty.
            if (value != null && start > 0 && end < value.length() && start <= end) {
                afterText.append(value.subSequence(end, value.length()));
                SpannableString beforeSpan = new SpannableString(value.subSequence(0, start));
                editHolder.bindContent(beforeSpan);
                editHolder.node.setContent(beforeSpan);
            }

            final Spannable edSpannable = getEditedSpannable();
            // With unsaved typing, the topic is created only after updateNodeText completes, so
            // the new shape follows the saved text.
            if (hasEdit) {
                option.updateNodeText(recyclerView.getContext(), edSpannable, isDarkMode ? "#eef0f2" : "#313131")
                        .subscribe(() -> commitEditAsTopic(edSpannable, start, afterText));
            } else {
                boolean isBegin = edSpannable.length() > 0 && start == 0;
                EDObject ibShape = option.createShapeForNode(editHolder.node, isBegin, edSpannable, afterText);
                newShapeId = ibShape != null ? ibShape.getId() : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion step of handleEnterKey after a save, using the same isBegin rule and recording
     * the new shape id.
     */
    private void commitEditAsTopic(Spannable edSpannable, int cursorPos, SpannableStringBuilder afterText) {
        boolean isBegin = edSpannable.length() > 0 && cursorPos == 0;
        EDObject ibShape = option.createShapeForNode(editHolder.node, isBegin, edSpannable, afterText);
        newShapeId = ibShape != null ? ibShape.getId() : -1;
    }

    /**
     * Completion step of createSubTopic after a save; the first argument true to insertShape is
     * what separates it from the sibling path.
     */
    private void commitEditAsSubTopic(Spannable edSpannable, int cursorPos, SpannableStringBuilder afterText) {
        LogUtils.logDebug("KeyBoard", "\u521b\u5efa\u5b50\u4e3b\u9898 content: " + edSpannable);
        EDObject ibShape = option.insertShape(true, edSpannable.length() > 0 && cursorPos == 0,
                new SpannableString(edSpannable), new SpannableString(afterText));
        newShapeId = ibShape != null ? ibShape.getId() : -1;
    }

    /**
     * Same split-at-caret and save-first flow as handleEnterKey, but the new shape is inserted
     * through insertShape(true, ...). Without an edited row, an empty subtopic is inserted.
     */
    public void createSubTopic() {
        NodeHolder holder = this.editHolder;
        if (holder != null && holder.et_shape_content != null) {
            SpannableStringBuilder afterText = new SpannableStringBuilder();
            int start = this.editHolder.et_shape_content.getSelectionStart();
            int end = this.editHolder.et_shape_content.getSelectionEnd();
            CharSequence value = this.editHolder.et_shape_content.getText();
            if (value != null && start > 0 && end < value.length() && start <= end) {
                afterText.append(value.subSequence(end, value.length()));
                SpannableString beforeSpan = new SpannableString(value.subSequence(0, start));
                this.editHolder.bindContent(beforeSpan);
                this.editHolder.node.setContent(beforeSpan);
            }
            final Spannable edSpannable = getEditedSpannable();
            if (hasEdit) {
                option.updateNodeText(recyclerView.getContext(), edSpannable, isDarkMode ? "#eef0f2" : "#313131")
                        .subscribe(() -> commitEditAsSubTopic(edSpannable, start, afterText));
            } else {
                LogUtils.logDebug("KeyBoard", "\u521b\u5efa\u5b50\u4e3b\u9898 content: " + edSpannable);
                EDObject ibShape = option.insertShape(true, edSpannable.length() > 0 && start == 0,
                        new SpannableString(edSpannable), new SpannableString(afterText));
                newShapeId = ibShape != null ? ibShape.getId() : -1;
            }
        } else {
            EDObject ibShape = option.insertShape(true, false, new SpannableString(""), new SpannableString(""));
            newShapeId = ibShape != null ? ibShape.getId() : -1;
        }
    }

    /**
     * Replaces the selection with a line break and returns the edited text, or null without an
     * edited row or text. Out-of-range ends become 0. For example, "hello" with a selection of
     * 1..3 becomes "h\nlo" with the caret reported at 2, and 200 ms later the field is focused
     * again with the caret after the break.
     */
    public Spannable splitEditTextAtCursor() {
        if (editHolder == null)
            return null;

        Editable value = editHolder.et_shape_content.getText();
        if (value == null) return null;

        int start = editHolder.et_shape_content.getSelectionStart();
        int end = editHolder.et_shape_content.getSelectionEnd();
        if (start < 0 || start > value.length()) {
            start = 0;
        }

        if (end < 0 || end > value.length()) {
            end = 0;
        }

        if (end > start) {
            value.delete(start, end);
        }

        // The flag is raised only for this insert, so the enter filter passes this "\n" through
        // instead of starting handleEnterKey again.
        canInsertNewLine = true;
        value.insert(start, "\n");
        canInsertNewLine = false;

        selectionListener.onSelectionChanged2(value, start + 1, start + 1);

        final int cursor = start;
        this.editHolder.et_shape_content.postDelayed(() -> focusEditCursorAt(cursor), 200);
        return value;
    }

    /**
     * Reads editHolder when it runs, so it acts on whichever row is being edited 200 ms after the
     * split.
     */
    private void focusEditCursorAt(int position) {
        editHolder.et_shape_content.requestFocus();
        editHolder.et_shape_content.setSelection(position + 1);
    }

    /**
     * Creates the OperationController used for every save, undo, style and structure change; it
     * must run before those paths are used.
     */
    public void initOption(final EDBaseFragment rootView,
                   final ShowMindFileViewModel editViewModel,
                   final SearchViewModel searchViewModel,
                   final OutlineNodeContainer nodeContainer) {
        this.option = new OperationController(rootView, this,
                nodeContainer, editViewModel, searchViewModel);
    }

    public void clearEditFocus() {
        if (editHolder != null && editHolder.et_shape_content != null)
            editHolder.et_shape_content.clearFocus();
    }

    public OperationController getOption() {
        return option;
    }

    OperationController option;

    public void setOpeNode(OutlineNode opeNode) {
        this.opeNode = opeNode;
    }

    public OutlineNode getOpeNode() {
        return opeNode;
    }

    /**
     * Marks the edited node as the target of the next action and posts its layout position on the
     * note-editing bus key.
     */
    public void openEditNote() {
        if (editHolder == null) return;
        opeNode = editHolder.node;
        LiveDataBus.get().with("bus_key_outline_edit_note", Integer.class).post(editHolder.getLayoutPosition());
    }

    /**
     * Applies a text block's style to the edited node and redraws its row with payload 64, which
     * rebinds the content; returns null for any other node. A row must be being edited, since
     * editHolder is read first.
     */
    public Spannable applyTextBlock(OutlineNode node, TextBlock tb) {
        OutlineNode editNode = editHolder.node;
        if (editNode != node) return null;

        SpannableStringBuilder source = tb.buildPlainSpannable(editNode.getContent().toString(), OutlineNode.getNodeTextLevel(editHolder.node));
        Spannable spannable = node.applyBlockStyle(tb, new SpannableString(source));

        OutlinePayload payload = new OutlinePayload(64);
        notifyItemChanged(editHolder.getLayoutPosition(), payload);
        return spannable;
    }

    /**
     * Refreshes numbering data from the active page's shapes. It covers the node, all its
     * descendants, and the parent's direct children with their descendants, then redraws the
     * numbers. It returns early, with a log line, when the node, document, page list or active
     * page is missing.
     */
    public final void updateNodeNumberDataFromPage(OutlineNode node) {
        if (node == null) {
            LogUtils.logInfo("OutlineAdapter", "updateNodeNumberDataFromPage: node is null, skip");
            return;
        }

        // 从当前活跃页面获取最新的shape数据
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getPageList() == null) {
            LogUtils.logInfo("OutlineAdapter", "updateNodeNumberDataFromPage: document is null, skip");
            return;
        }

        EDPage activePage = doc.getDocAider().getActivePage();
        if (activePage == null) {
            LogUtils.logInfo("OutlineAdapter", "updateNodeNumberDataFromPage: page is null, skip");
            return;
        }

        LogUtils.logInfo("OutlineAdapter", "updateNodeNumberDataFromPage: start updating node=" + node.getShapeID());

        // 更新当前节点的shape数据
        EDMMShape currentShape = activePage.getShapeById(node.getShapeID());
        if (currentShape != null) {
            node.updateNumberFromShape(currentShape);
        }

        // 递归更新所有子节点的shape数据
        refreshChildShapes(node, activePage);

        // 父节点的直接子节点也更新
        if (node.getParent() != null) {
            refreshChildShapesOnce(node.getParent(), activePage);
        }

        LogUtils.logInfo("OutlineAdapter", "updateNodeNumberDataFromPage: finish updating");

        // 刷新序号显示
        refreshNumberDisplay(node);
    }

    /**
     * 更新子节点的shape数据, 对成功更新的子节点再递归更新其子孙节点
     */
    public final void refreshChildShapesOnce(OutlineNode node, EDPage activePage) {
        // Children whose shape is missing from the page are skipped together with their whole
        // subtrees.
        if (node == null || node.getChildren().isEmpty()) {
            return;
        }

        for (OutlineNode child : node.getChildren()) {
            EDMMShape childShape = activePage.getShapeById(child.getShapeID());
            if (childShape != null) {
                child.updateNumberFromShape(childShape);
                refreshChildShapes(child, activePage);
            }
        }
    }

    /**
     * 递归更新子节点及其子孙节点的shape数据
     */
    public final void refreshChildShapes(OutlineNode node, EDPage activePage) {
        // Walks the subtree depth first; a child without a shape on the page is skipped, and so
        // are its descendants.
        if (node == null || node.getChildren().isEmpty()) {
            return;
        }

        for (OutlineNode child : node.getChildren()) {
            EDMMShape childShape = activePage.getShapeById(child.getShapeID());
            if (childShape != null) {
                child.updateNumberFromShape(childShape);
                // 递归更新子节点的子节点
                if (!child.getChildren().isEmpty()) {
                    refreshChildShapes(child, activePage);
                }
            }
        }
    }

    /**
     * 刷新节点及其兄弟节点的序号显示
     */
    public final void refreshNumberDisplay(OutlineNode node) {
        // Redraws numbers with payload 16384, whose bind section calls updateNumber. For example,
        // a node at row 4 with 2 descendants redraws rows 4..6, and each sibling redraws its own
        // row plus its descendants. Positions that are negative or past the container size are
        // skipped.
        if (node == null || container == null) return;

        OutlinePayload payload = new OutlinePayload(16384);

        // 刷新当前节点及其子节点
        int position = container.getPosOfShape(node.getShapeID());
        if (position >= 0 && position < container.getSize()) {
            int itemCount = node.getChildrenSize() + 1; // 当前节点 + 所有子孙节点数量
            notifyItemRangeChanged(position, itemCount, payload);

            LogUtils.logInfo("OutlineAdapter", "refreshNumberDisplayInAdapter: refreshed " + itemCount + " items starting from position " + position + " with UPDATE_NUMBER flag");
        }

        // 刷新所有兄弟节点
        if (node.getParent() != null && node.getParent().getChildren().size() > 1) {
            for (OutlineNode sibling : node.getParent().getChildren()) {
                if (sibling != node) {
                    int siblingPosition = container.getPosOfShape(sibling.getShapeID());
                    if (siblingPosition >= 0 && siblingPosition < container.getSize()) {
                        int siblingItemCount = sibling.getChildrenSize() + 1;
                        notifyItemRangeChanged(siblingPosition, siblingItemCount, payload);
                        LogUtils.logInfo("OutlineAdapter", "refreshNumberDisplayInAdapter: refreshed sibling " + siblingItemCount + " items starting from position " + siblingPosition + " with UPDATE_NUMBER flag");
                    }
                }
            }
        }
    }

    /**
     * Inclusive range: from 3 to 7 redraws 5 rows, and equal ends redraw one row.
     */
    public void refreshItemsBetween(int from, int to) {
        OutlinePayload payload = new OutlinePayload(12276);
        if (from == to) {
            notifyItemChanged(from, payload);
        } else {
            notifyItemRangeChanged(from, to - from + 1, payload);
        }
    }

    /**
     * Node the next action targets: computeDropLevel sets it to the drop target, the note and
     * attachment clicks set it to their node, and setSelectHolder(null, ...) clears it.
     */
    OutlineNode opeNode;


    /**
     * Adds one row block per cloned shape right after the edited node's subtree and focuses the
     * first of them; it does nothing unless node is being edited and has a parent. For example, an
     * edited row 5 with 2 descendants gives insertPos 8. Clones with 0 and 3 descendants add 1 + 4
     * = 5 rows at 8.
     */
    public void insertClonedShapes(OutlineNode node, Vector nodes) {
        if (editHolder.node != node) return;

        if (node.getParent() == null)
            return;

        OutlineNode parent = node.getParent();

        int insertPos = editHolder.getLayoutPosition() + editHolder.node.getChildrenSize() + 1;

        //原始的index(方便后续重新排序)
        int index = parent.getChildren().indexOf(node);

        int nodetotalCount = 0;

        for (Object obj : nodes) {
            EDMMShape shape = (EDMMShape) obj;

            OutlineNode newNode = container.buildNode(parent, shape,
                    ++index,
                    true, parent.isToggle(), isDarkMode);

            // When the shape's text block carries a link flag, the new node stops saving its
            // default foreground color.
            if (newNode.checkTextLinkFlag(shape.getText().getTextBlock())) {
                newNode.setSaveDefFColor(false);
            }

            nodetotalCount += newNode.getChildrenSize() + 1;
        }

        notifyItemRangeInserted(insertPos, nodetotalCount);

        focusPos = insertPos;

        // 更新序号数据
        LogUtils.logInfo("OutlineAdapter", "cloneTopic: updating number data after topic clone");
        updateNodeNumberDataFromPage(parent);
    }

    /**
     * Repeats the scroll check with the stored cover height.
     */
    public void refreshCover() {
        updateCoverHeight(coverHeight);
    }

    public Object createNumberPayload() {
        return new OutlinePayload(16384);
    }

    /**
     * The height is stored only while a topic is being edited; the scroll uses the new value
     * before it is stored.
     */
    public void updateCoverHeight(int h) {
        LogUtils.logDebug("test","converHeight: "+h);
        if (editHolder == null)
            return;
        scrollEditToVisible(editHolder, h);
        coverHeight = h;
    }

    /**
     * Keeps the caret above a covered strip of height h at the bottom of the list, doing nothing
     * for h of 0 or less. The caret's y is the row top plus the list top plus the EditText padding
     * plus the last touch y. For example, with a list from 0 to 2000, h 800 and the caret at 1500,
     * only 500 is free, so the list scrolls by 1500 - (2000 - 800) / 2 = 900.
     */
    public final void scrollEditToVisible(OutlineNodeHolder editHolder, int h) {
        if (h <= 0) return;

        int upOffset = editHolder.et_shape_content.getPaddingTop()
                + editHolder.itemView.getTop()
                + recyclerView.getTop()
                + (int) editHolder.cursorXY[1];

        if (recyclerView.getBottom() - upOffset > h) {
            return;
        }

        int parentMid = (recyclerView.getHeight() + recyclerView.getTop() - h) / 2;
        recyclerView.smoothScrollBy(0, upOffset - parentMid);
    }

    /**
     * Adds newShape under parent in the container and inserts its row. It then sets focusPos to
     * that row, scrolls to it when it lies past headerPosition, and refreshes numbering. A
     * collapsed parent has its fold flipped through refreshSubtreeItems, and the returned row
     * becomes the target. Otherwise the row is computed from the root, or from the edited row when
     * the parent is not the root.
     */
    public void addTopic(OutlineNode parent,
                         final EDMMShape newShape,
                         int index,
                         boolean replaceParentShape, boolean intoSelf, int headerPosition) {
        container.buildNode(parent, newShape,
                index, true,
                parent.isToggle(), isDarkMode);
        int insertRelativeUIPos;
        int parentPosition = 0;

        if (parent.isToggle()) {
            //parentPosition可能是总根位置也可能是编辑位置
            insertRelativeUIPos = refreshSubtreeItems(parent, parent != container.getRootNode() ?
                    this.editHolder.getLayoutPosition() : parentPosition);
        } else {
            if (parent == container.getRootNode()) {  //当前parent为根
                if (index == -1) {
                    // Example: appending (index -1) under a root with 4 descendant rows (counting
                    // the new one) uses row 4. Floating topics stay behind it, so their rows are
                    // not counted.
                    insertRelativeUIPos = container.getRootNode().getChildrenSizeExcludingFloating();
                } else {
                    // The offset counts the rows before child index, and the increment places the
                    // new row right after them.
                    insertRelativeUIPos = container.getOffsetBeforeChild(parent, index);
                    insertRelativeUIPos++;
                }
            } else {  //当前为编辑parent
                // Rows are measured from the edited row, shifted by one when intoSelf is set. With
                // replaceParentShape that row is the parent row itself; otherwise getOffsetOfChild
                // finds the parent row from the edited node. For example, a parent at row 3 with 5
                // descendants, appending (index -1), inserts at row 8.
                int refreshPos = this.editHolder.getLayoutPosition();
                if (intoSelf) {
                    refreshPos++;
                }

                parentPosition = replaceParentShape ? refreshPos : container.getOffsetOfChild(this.editHolder.node, refreshPos);

                if (index==-1){
                    insertRelativeUIPos=parent.getChildrenSize()+parentPosition;
                }else {
                    insertRelativeUIPos=container.getNodeOffset(parent,index)+parentPosition;
                    insertRelativeUIPos++;
                }
            }

            // The parent row gets payload 4 so its expand icon reflects the new child.
            notifyItemChanged(parentPosition, new OutlinePayload(4));
            notifyItemInserted(insertRelativeUIPos);
        }

        focusPos = insertRelativeUIPos;

        // Rows at or above headerPosition are not scrolled to.
        if (insertRelativeUIPos > headerPosition) {
            recyclerView.scrollToPosition(insertRelativeUIPos);
        }

        // 更新序号数据，确保序号实时刷新
        LogUtils.logInfo("OutlineAdapter", "createSubTopic: updating number data after topic creation");
        updateNodeNumberDataFromPage(parent);
    }

    /**
     * Removes imageNode from node and redraws the images of row index with payload 512; a null
     * node does nothing.
     */
    public void setNodeImage(OutlineNode node, int index, OutlineImageNode imageNode) {
        if (node == null)
            return;
        node.removeImage(imageNode);
        notifyItemChanged(index, new OutlinePayload(512));
    }

    /**
     * The node is found through getSearchNodeById with index, which also writes the node's row
     * into searchAtomicIndex; a missing node or a negative row leaves everything unchanged.
     */
    public void setNodeImageAt(EDImage image, int index) {
        if (image == null) return;

        AtomicInteger searchAtomicIndex = new AtomicInteger(0);
        OutlineNode node = container.getSearchNodeById(index, searchAtomicIndex);
        if (node == null) return;
        if (searchAtomicIndex.get() < 0) return;

        node.addImage(image);
        OutlinePayload payload = new OutlinePayload(512);
        notifyItemChanged(searchAtomicIndex.get(), payload);
    }

    /**
     * Removes the edited node with its subtree; any other node is ignored. The parent row is found
     * before the removal. When it sits directly above, it gets payload 12. Otherwise the parent
     * gets payload 4 and the row just above gets payload 8, which focuses it. For example, an
     * edited row 7 with 1 descendant and its parent at 3 removes rows 7..8 and focuses row 6.
     */
    public void removeNodeAndRefresh(OutlineNode node) {
        OutlineNodeHolder holder = this.editHolder;
        if (holder.node != node) return;

        int layoutPosition = holder.getLayoutPosition();
        int count = node.getChildrenSize() + 1;
        int parentPosition = container.getOffsetOfChild(node, layoutPosition);
        container.removeNode(node);
        notifyItemRangeRemoved(layoutPosition, count);
        int previousPosition = layoutPosition - 1;
        if (previousPosition == parentPosition) {
            notifyItemChanged(parentPosition, new OutlinePayload(12));
        } else {
            notifyItemChanged(parentPosition, new OutlinePayload(4));
            notifyItemChanged(previousPosition, new OutlinePayload(8));
        }
    }

    /**
     * The initial editMode of -1 therefore counts as not editing until setEditMode(0) is called.
     */
    public boolean isEditMode() {
        return editMode == 0;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer: 10 node rows give 11 items, with the footer at
        // position 10.
        return container.getSize() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Refreshes the expand icon, flips the fold, and removes or inserts the descendant rows below
     * currentIndex depending on the new fold state. It returns currentIndex + count. For example,
     * folding row 4 with 6 descendants removes rows 5..10 and returns 10.
     */
    public int refreshSubtreeItems(OutlineNode node, int currentIndex) {
        notifyItemChanged(currentIndex, new OutlinePayload(4));
        int count = container.toggleFold(node);
        if (node.isToggle()) {
            notifyItemRangeRemoved(currentIndex + 1, count);
        } else {
            notifyItemRangeInserted(currentIndex + 1, count);

        }

        int index = currentIndex + count;

        return index;
    }

    public void toggleNodeExpansion(OutlineNodeHolder holder) {
        // The new fold state is saved through option before the rows change; topics without
        // children are ignored.
        if (holder != null && holder.node.getChildren().size() != 0) {
            option.setCollapsed(holder.node.getShapeID(), !holder.node.isToggle());
            int layoutPosition = holder.getLayoutPosition();
            refreshSubtreeItems(holder.node, layoutPosition);
        }
    }

    /**
     * All three text refreshes send payload 128, whose bind section updates the hyperlink, label,
     * note and mark views.
     */
    public void refreshTextStyle(int position) {
        notifyItemChanged(position, new OutlinePayload(128));
    }

    public void refreshTextColor(int position) {
        notifyItemChanged(position, new OutlinePayload(128));
    }

    public void refreshTextFont(int position) {
        notifyItemChanged(position, new OutlinePayload(128));
    }

    @Override
    public void onDataChanged(int position) {
        // A negative position means the whole list changed.
        if (position < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }

    public int getSelectLevel() {
        return selectLevel;
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Returns the edited row when the caret is collapsed at the start (front) or at the end
     * (!front), so the caller can move across topics. It returns -1 for a range selection, a caret
     * in the middle, no edited row, or the first or last row in that direction. For example, row 5
     * with the caret at 0 and front set returns 5.
     */
    public int getEdgeEditPosition(boolean front) {
        RecyclerView.ViewHolder holder = editHolder;
        if (holder == null) {
            return -1;
        }

        int adapterPosition = holder.getLayoutPosition();
        if (front && adapterPosition == 0) {
            return -1;
        }
        if (!front && adapterPosition == container.getSize() - 1) {
            return -1;
        }

        int start = editHolder.et_shape_content.getSelectionStart();
        if (start != editHolder.et_shape_content.getSelectionEnd()) {
            return -1;
        }
        if (front && start == 0) {
            return adapterPosition;
        }
        if (!front && start == editHolder.et_shape_content.getText().length()) {
            return adapterPosition;
        }
        return -1;
    }

    /**
     * Copies the marks from the item into the edited node and redraws them with payload 256, which
     * realigns the expand icon.
     */
    public void updateEditItem(EDItem shape) {
        if (editHolder == null)
            return;
        editHolder.node.updateMarksFromItem(shape);
        OutlinePayload payload = new OutlinePayload(256);
        notifyItemChanged(editHolder.getLayoutPosition(), payload);
    }

    /**
     * Finishes a drop. The redraw span covers both the dragged rows and the target rows, so it is
     * computed before the drag and selection state is cleared to -1. For example, dragged rows
     * 10..12 with target rows 3..5 give a full redraw of rows 3..12.
     */
    public void moveNodeAndRefresh(OutlineNode opt, OutlineNode opt2, int childrenIndex) {
        final int moveSPos = Math.min(firstDragPos, firstSelectPos);
        final int currentLastPos = Math.max(lastDragPos, lastSelectPos);

        //是否需要刷新展开符号
        OutlineNode originNode = opt.getParent();
        int originNodeULength = originNode == null ? -1 : originNode.getChildren().size();

        container.moveNode(opt, opt2, childrenIndex);

        //原父级下已无子节点时, 需要刷新该item的展开符号
        if (originNodeULength > 0 && originNode.getChildren().size() == 0) {
            int relativeUIPos = container.getPosOfShape(originNode.getShapeID());
            if (relativeUIPos < moveSPos || relativeUIPos > currentLastPos) {
                notifyItemChanged(relativeUIPos, new OutlinePayload(4));
            }
        }

        // Cleared without a refresh, because the full redraw below covers these rows.
        setDragState(null, false, false);
        setSelectHolder(null, -1, false);

        notifyItemRangeChanged(moveSPos, currentLastPos - moveSPos + 1);
    }

    /**
     * Moves the edited node to child index currentIndex under opt2 and returns its new row,
     * normally the old row + n; other nodes and moving onto itself return -1. Under the root with
     * an adjusted index, the row is 1 plus each preceding root child's descendants + 1: children
     * with 2 and 0 descendants before index 2 give 1 + 3 + 1 = 5.
     */
    public int moveNodeInList(OutlineNode opt, OutlineNode opt2, int currentIndex, int n) {
        if (editHolder.node != opt) return -1;
        if (opt2 == opt) return -1;

        int refreshRelativePos;

        int nodeUIPosition = editHolder.getLayoutPosition();
        int realtiveModelIndex = container.moveNode(opt, opt2, currentIndex);

        if (realtiveModelIndex != currentIndex && opt2 == container.getRootNode()) {
            refreshRelativePos = 1;
            for (int i = 0; i < realtiveModelIndex; i++) {
                refreshRelativePos += container.getRootNode().getChildren().get(i).getChildrenSize() + 1;
            }
        } else {
            refreshRelativePos = nodeUIPosition + n;
        }

        //即将要移动到的位置是否在当前可视范围内
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();


        //移动后重新刷新可见范围
        if (refreshRelativePos == nodeUIPosition) { //原地移动节点
            // An in-place move under a collapsed parent removes the moved row and flips the fold
            // of the parent row above it.
            if (opt2.isToggle()) {
                notifyItemRemoved(refreshRelativePos);
                refreshSubtreeItems(opt2, refreshRelativePos - 1);

            } else {
                // Payload 16 rebuilds the indent lines of the moved subtree for its new level, and
                // payload 4 updates the expand icon of the row above.
                notifyItemRangeChanged(refreshRelativePos, opt.getChildrenSize() + 1, new OutlinePayload(16));
                //更新前一个的展开符号
                notifyItemChanged(refreshRelativePos - 1, new OutlinePayload(4));
            }

        } else {
            //本身是叶子节点, 提供动画
            if (opt.getChildrenSize() + 1 == 1) {
                notifyItemMoved(nodeUIPosition, refreshRelativePos);
                notifyItemChanged(refreshRelativePos, new OutlinePayload(16));

            } else {
                if (refreshRelativePos < firstVisiblePos || refreshRelativePos > lastVisiblePos) {
                    recyclerView.scrollToPosition(refreshRelativePos + 1);
                    this.focusPos = refreshRelativePos;
                }

                notifyItemRangeRemoved(nodeUIPosition, opt.getChildrenSize() + 1);
                notifyItemRangeInserted(refreshRelativePos, opt.getChildrenSize() + 1);
            }
        }

        return refreshRelativePos;

    }

    /**
     * Ends editing without writing anything back to the node: focus and the custom caret are
     * turned off, then editHolder and hasEdit are reset, so the next change starts a new undo
     * step.
     */
    public void finishEdit() {
        if (editHolder != null) {
            LogUtils.logInfo("Outline", "Outline finishEdit et_shape_content=" + editHolder.et_shape_content.hashCode());
            editHolder.et_shape_content.clearFocus();
            editHolder.et_shape_content.setShowCursor(false);
        }
        //取消当前编辑状态
        editHolder = null;
        hasEdit = false;
    }

    public void globalWritingChange(boolean refocus, boolean skip) {
        if (editHolder == null) {
            return;
        }
        // Only with refocus set and skip unset is focus cleared and requested again on the edited
        // field.
        if (refocus && !skip) {
            LogUtils.logInfo("Outline",
                    "Outline globalWritingChange clearFocus et_shape_content=" + editHolder.et_shape_content.hashCode());
            editHolder.et_shape_content.clearFocus();
            editHolder.et_shape_content.requestFocus();
        }
    }

    /**
     * Focuses the edited field and asks for the keyboard implicitly; it does nothing without an
     * edited row or field.
     */
    public void showEditSoftInput() {

        if (editHolder == null || editHolder.et_shape_content == null)
            return;

        editHolder.et_shape_content.requestFocus();

        InputMethodManager manager =
                (InputMethodManager) editHolder.et_shape_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //显示
        if (manager != null) {
            manager.showSoftInput(editHolder.et_shape_content, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Row currently being edited, or null. The focus listener and startEditing set it, and
     * finishEdit and the detach callback clear it.
     */
    public OutlineNodeHolder editHolder;

    public OutlineNode getEditNode() {
        return editHolder != null ? editHolder.node : null;
    }

    public OutlineNode getDragNode() {
        return dragHolder != null ? dragHolder.node : null;
    }

    OutlineDragTipView dragTipView;

    /**
     * Creates the shared text watcher, which handles the undo and edit marking and the default
     * styling of text typed at the start, and the selection listener, which reports style state
     * and keeps the search index at the caret.
     */
    public final void initTextListeners() {
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                NodeHolder holder = editHolder;
                if (holder == null) {
                    return;
                }
                if (!hasEdit) {
                    option.saveUndoState(holder.node);
                    option.markEdited(editHolder.node);
                }
                hasEdit = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setInputBefore(OutlineAdapter.this, new SpannableStringBuilder(s));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editHolder == null) {
                    return;
                }
                if (start == 0) {
                    Spannable previous = getInputBefore(OutlineAdapter.this);
                    boolean wasEmpty = previous == null || previous.length() == 0;
                    if (before == 0 && count > 0 && (s.length() != count || wasEmpty)) {
                        // 为开头新输入的文字设置节点默认样式
                        if (s instanceof Spannable) {
                            TextBlock block = option.getTextBlock(editHolder.node);
                            if (block == null) {
                                return;
                            }
                            Spannable spannable = (Spannable) s;
                            // Text typed into an empty field first loses every CharacterStyle span
                            // left on it, so only the defaults below apply.
                            if (wasEmpty) {
                                CharacterStyle[] spans = spannable.getSpans(0, s.length(), CharacterStyle.class);
                                for (CharacterStyle style : spans) {
                                    spannable.removeSpan(style);
                                }
                            }
                            float textSize = block.getFontSize();
                            // The span covers start..count, which with start 0 is exactly the
                            // inserted text; its size is the text block's font size plus the
                            // node's text level.
                            spannable.setSpan(new EDAbsoluteSizeSpan((int) (textSize
                                    + OutlineNode.getNodeTextLevel(editHolder.node)), 1.0F, false), start, count, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            int color = ColorUtil.parseColor(block.getTextFormat().getDefaultChar().getForeColor());
                            // In dark mode the fixed dark-mode color is used. Otherwise the
                            // block's color is kept unless its first component exceeds 180, in
                            // which case the fixed light-mode color replaces it.
                            if (isDarkMode) {
                                color = ColorUtil.parseColor("#eef0f2");
                            } else {
                                double[] components = new double[3];
                                ColorUtil.toComponents(color, components);
                                if (components[0] > 180.0) {
                                    color = ColorUtil.parseColor("#313131");
                                }
                            }
                            spannable.setSpan(new ForegroundColorSpan(color), start, count, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            // Bits 1 and 2 follow the StyleSpan style values the selection
                            // listener reads as bold and italic; no span is added when neither is
                            // set.
                            int style = (block.getTextFormat().getDefaultChar().isBold() ? 1 : 0) | (block.getTextFormat().getDefaultChar().isItalic() ? 2 : 0);
                            if (style != 0) {
                                spannable.setSpan(new StyleSpan(style), start, count, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                    } else if (before == 1 && count == 0 && s instanceof Spannable && s.length() == 0
                            && !TextUtils.isEmpty(getInputBefore(OutlineAdapter.this))) {
                        editHolder.applyDefaultTextSize((Spannable) s);
                    }
                }
            }
        };
        selectionListener = new SimpleKnifeEditText.SelectionListener() {
            @Override
            public void onSelectionChanged2(Spannable spannable, int start, int end) {
                CharacterStyle[] spans = spannable.getSpans(start, end, CharacterStyle.class);
                boolean bold = false;
                boolean italic = false;
                boolean underline = false;
                boolean strikethrough = false;
                for (CharacterStyle style : spans) {
                    if (style instanceof StyleSpan) {
                        int fontStyle = ((StyleSpan) style).getStyle();
                        bold = bold || (fontStyle & 1) > 0;
                        italic = italic || (fontStyle & 2) > 0;
                    } else if (style instanceof UnderlineSpan) {
                        underline = true;
                    } else if (style instanceof StrikethroughSpan) {
                        strikethrough = true;
                    }
                }
                BusEvent.OutlineEditState state = new BusEvent.OutlineEditState(bold, italic, underline, strikethrough);
                LiveDataBus.get().withKey("bus_key_outline_span_state").post(state);
                if (isSearchState(OutlineAdapter.this)) {
                    NodeHolder holder = editHolder;
                    if (holder != null) {
                        container.setSearchIndexForNode(holder.node, start);
                        option.requestSearch();
                    }
                }
            }
        };
    }

    /**
     * Full bind for a node row: the footer and positions without a node are skipped. The holder
     * takes its node, expand icon, indent lines, drag and selection state, text, size, highlights,
     * edit flags, covers, attachments and numbering. The width handling at the end sets updateFlag
     * for the scroll listener.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof OutlineNodeHolder)) return;
        OutlineNodeHolder nodeHolder = (OutlineNodeHolder) holder;

        //更新外部容器宽度
        nodeHolder.setScreenWidth(screenWidth);

        OutlineNode node = this.container.getNodeAt(position);
        if (node == null) return;

        nodeHolder.node = node;

        //展开图标更新
        if (node.getChildren().size() == 0) {
            nodeHolder.iv_node_expand.setImageResource(R.drawable.icon_outline_topic_node);
        } else {
            nodeHolder.iv_node_expand.setImageResource(node.isToggle() ?
                    R.drawable.icon_outline_topic_collage : R.drawable.icon_outline_topic_expand);
        }
        nodeHolder.iv_node_expand.setColorFilter(nodeHolder.iv_node_expand.getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        //层级线条数量与节点层级对齐
        int diffLevel = node.getLevel() - nodeHolder.ll_outline_space.getChildCount();
        if (diffLevel > 0) {
            for (int i = 0; i < Math.abs(diffLevel); i++) {
                TreeNodeLineView lineView = new TreeNodeLineView(nodeHolder.itemView.getContext());
                lineView.setSize(NodeHolder.DEFAULT_GAP, ViewGroup.LayoutParams.MATCH_PARENT);
                nodeHolder.ll_outline_space.addView(lineView);
            }
        } else {
            nodeHolder.ll_outline_space.removeViews(0, Math.abs(diffLevel));

        }

        for (int i = 0; i < nodeHolder.ll_outline_space.getChildCount(); i++) {
            nodeHolder.ll_outline_space.getChildAt(i).setEnabled(true);
            nodeHolder.ll_outline_space.getChildAt(i).setActivated(false);
        }

        nodeHolder.updateDragState(firstDragPos, lastDragPos, dragLevel,
                dragHolder == null ? null : dragHolder.node);
        nodeHolder.updateSelectState(firstSelectPos, lastSelectPos, selectLevel, lastSelectPos != -1);

        //绑定键盘事件, 以便监听shift+enter
        nodeHolder.et_shape_content.setOnPreImeKeyEventListener(this.onKeyEventListener);

        // The content is bound before the size is forced, so the size span read by applyTextSize
        // is the one from this node.
        nodeHolder.bindContent(nodeHolder.node.getContent());
        nodeHolder.applyTextSize(node.getContent(), true);

        nodeHolder.updateSearchHighlight(this.container.getSearchContent(), false);
        // The field is enabled in edit or memory mode but focusable only in edit mode, so memory
        // mode receives clicks without opening the keyboard.
        nodeHolder.et_shape_content.setEnabled(isEditMode() || EditModeConst.isMemoryMode());
        if (isEditMode()) {
            nodeHolder.et_shape_content.setFocusable(true);
            nodeHolder.et_shape_content.setFocusableInTouchMode(true);
        } else {
            nodeHolder.et_shape_content.setFocusable(false);
            nodeHolder.et_shape_content.setFocusableInTouchMode(false);
        }

        nodeHolder.et_shape_content.setHighlightColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_00C5A1));

        // Rows with covers get the fixed default text color, and each cover stores this row
        // position for later cover events.
        List covers = CoverManager.getItemCovers(nodeHolder.node.getShapeID());
        if (!covers.isEmpty()) {
            int color = ColorUtil.parseColor(isDarkMode ? "#eef0f2" : "#313131");
            nodeHolder.et_shape_content.setDefaultTextColor(color);
        }

        // 记录数据所在的位置
        for (EDCover c : (List<EDCover>) covers) {
            c.setOutlinePosition(position);
        }
        nodeHolder.et_shape_content.setCoverData(covers);

        nodeHolder.alignExpandIcon();
        nodeHolder.updateImage();
        nodeHolder.updateAttachment();
        nodeHolder.updateHyperlink();
        nodeHolder.updateLabel();
        nodeHolder.updateNote();
        nodeHolder.updateMark();

        nodeHolder.updateNumber();


        //自适应布局宽度
        if (nodeHolder.isContentOverflowing()) {
            updateFlag = 1;
        } else {
            if (!layoutManager.canScrollHorizontally()) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                if (params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    recyclerView.setLayoutParams(params);
                }
                updateFlag = 0;

            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int viewIndex, @NonNull List<Object> list) {
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, viewIndex, list);
            return;
        }
        if (!(holder instanceof OutlineNodeHolder)) return;

        final OutlinePayload aggregatePayload = new OutlinePayload(0);
        for (Object o : list) {
            aggregatePayload.merge((OutlinePayload) o);
        }

        OutlineNodeHolder nodeHolder = (OutlineNodeHolder) holder;

        //更新外部容器宽度
        nodeHolder.setScreenWidth(this.screenWidth);

        if (aggregatePayload.hasFlag(1024)) {
            OutlineNode node = this.container.getNodeAt(viewIndex);
            if (node == null) return;
            nodeHolder.node = node;
        }

        if (aggregatePayload.hasFlag(1)) {
            Object dragNode = aggregatePayload.getValue(1);
            if (dragNode instanceof OutlineNode) {
                nodeHolder.updateDragState(firstDragPos, lastDragPos, dragLevel, (OutlineNode) dragNode);
            }
        }

        if (aggregatePayload.hasFlag(2)) {
            Object isSelect = aggregatePayload.getValue(2);
            if (isSelect instanceof Boolean) {
                nodeHolder.updateSelectState(firstSelectPos, lastSelectPos, selectLevel, (Boolean) isSelect);
            }
        }

        // Flag 16 rebuilds the indent lines as the full bind does. It then rebinds the content and
        // note only when flags 64 and 8192 are absent, since those sections rebind them anyway.
        if (aggregatePayload.hasFlag(16)) {
            int diffLevel = nodeHolder.node.getLevel() - nodeHolder.ll_outline_space.getChildCount();
            if (diffLevel > 0) {
                for (int i = 0; i < Math.abs(diffLevel); i++) {
                    TreeNodeLineView lineView = new TreeNodeLineView(nodeHolder.itemView.getContext());
                    lineView.setSize(NodeHolder.DEFAULT_GAP, ViewGroup.LayoutParams.MATCH_PARENT);
                    nodeHolder.ll_outline_space.addView(lineView);
                }
            } else {
                nodeHolder.ll_outline_space.removeViews(0, Math.abs(diffLevel));
            }

            for (int i = 0; i < nodeHolder.ll_outline_space.getChildCount(); i++) {
                nodeHolder.ll_outline_space.getChildAt(i).setEnabled(true);
                nodeHolder.ll_outline_space.getChildAt(i).setActivated(false);
            }

            if (!aggregatePayload.hasFlag(64)) {
                nodeHolder.bindContent(nodeHolder.node.getContent());
                // A focused field gets its caret at the end after rebinding, since setText resets
                // the selection.
                if (nodeHolder.et_shape_content.hasFocus()) {
                    nodeHolder.et_shape_content.setSelection(nodeHolder.node.getContent().length());

                }
            }

            if (!aggregatePayload.hasFlag(8192)) {
                nodeHolder.bindNote(nodeHolder.node.getNote());
            }
        }

        if (aggregatePayload.hasFlag(32)) {
            nodeHolder.et_shape_content.setEnabled(isEditMode() || EditModeConst.isMemoryMode());
            if (isEditMode()) {
                nodeHolder.et_shape_content.setFocusable(true);
                nodeHolder.et_shape_content.setFocusableInTouchMode(true);
            } else {
                nodeHolder.et_shape_content.setFocusable(false);
                nodeHolder.et_shape_content.setFocusableInTouchMode(false);
            }
        }

        if (aggregatePayload.hasFlag(64)) {
            nodeHolder.bindContent(nodeHolder.node.getContent());
            if (nodeHolder.et_shape_content.hasFocus()) {
                nodeHolder.et_shape_content.setSelection(nodeHolder.node.getContent().length());

            }
        }

        if (aggregatePayload.hasFlag(8192)) {
            nodeHolder.bindNote(nodeHolder.node.getNote());
        }

        if (aggregatePayload.hasFlag(16384)) {
            nodeHolder.updateNumber();
        }

        if (aggregatePayload.hasFlag(4)) {
            //展开图标更新
            if (nodeHolder.node.getChildren().size() == 0) {
                nodeHolder.iv_node_expand.setImageResource(R.drawable.icon_outline_topic_node);
            } else {
                nodeHolder.iv_node_expand.setImageResource(nodeHolder.node.isToggle() ?
                        R.drawable.icon_outline_topic_collage : R.drawable.icon_outline_topic_expand);
            }
            nodeHolder.iv_node_expand.setColorFilter(nodeHolder.iv_node_expand.getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        }

        if (aggregatePayload.hasFlag(256)) {
            nodeHolder.alignExpandIcon();
        }

        if (aggregatePayload.hasFlag(512)) {
            nodeHolder.updateImage();
        }

        if (aggregatePayload.hasFlag(2048)) {
            nodeHolder.updateAttachment();
        }

        if (aggregatePayload.hasFlag(128)) {
            nodeHolder.updateHyperlink();
            nodeHolder.updateLabel();
            nodeHolder.updateNote();
            nodeHolder.updateMark();
        }

        //强制编辑更新
        if (aggregatePayload.hasFlag(8)) {
            nodeHolder.et_shape_content.requestFocus();

            int selection = Math.min(nodeHolder.et_shape_content.getText() == null ? 0 : nodeHolder.et_shape_content.getText().length(),
                    nodeHolder.node.getContent().length());

            nodeHolder.et_shape_content.setSelection(selection);

            InputMethodManager inputManager = (InputMethodManager) nodeHolder.itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (isEditMode() && inputManager != null && !inputManager.isActive()) {
                inputManager.showSoftInput(nodeHolder.et_shape_content, InputMethodManager.SHOW_IMPLICIT);
            }
        }


        // Flag 4096 redraws search highlights. When its value is a two-element position-and-index
        // array, every row redraws, and rows other than the target also lose focus; that case
        // returns before the general update below.
        if (aggregatePayload.hasFlag(4096)) {
            final Object positionAndReplaceIndex = aggregatePayload.getValue(4096);
            if (positionAndReplaceIndex instanceof int[]) {
                int[] array = (int[]) positionAndReplaceIndex;
                //第一个值为匹配项所在的position, 第二个值为匹配项的index
                if (array.length == 2) {
                    int replaceNodeIndexPosition = array[0];
                    int replaceIndex = array[1];

                    if (replaceNodeIndexPosition == viewIndex) { //刷新当前item
                        nodeHolder.updateSearchHighlight(this.container.getSearchContent(), true);

                    } else {
                        nodeHolder.updateSearchHighlight(this.container.getSearchContent(), true);

                        nodeHolder.et_shape_content.clearFocus();
                        LogUtils.logInfo("Outline", "Outline clearFocus et_shape_content=" + nodeHolder.et_shape_content.hashCode());
                    }
                    return;
                }
            }

            nodeHolder.updateSearchHighlight(this.container.getSearchContent(), true);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outline_footer, parent, false);
            return new FooterHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outline_topic, parent, false);
            return new OutlineNodeHolder(view, dpi, screenWidth);

        }
    }

    /**
     * Topic row holder. Its constructor connects the row to the adapter: the expand icon's touch,
     * the row gestures, focus-driven edit switching, the Enter filter, accessibility gating, caret
     * tracking and memory-mode cover clicks.
     */
    public class OutlineNodeHolder extends NodeHolder {
        AppCompatImageView iv_bg;

        @SuppressLint("ClickableViewAccessibility")
        public OutlineNodeHolder(@NonNull View view, float dpi, int screenWidth) {
            super(view, dpi, screenWidth);
            listener = OutlineAdapter.this;
            iv_bg = (AppCompatImageView) view.findViewById(R.id.iv_outline_item_bg);
            // ACTION_DOWN records canHandle and handleHolder before the gesture detector runs,
            // because the tap and long-press handlers read both.
            iv_node_expand.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        OutlineAdapter.this.canHandle = OutlineAdapter.this.isEditMode();
                        OutlineAdapter.this.handleHolder = OutlineNodeHolder.this;
                    }
                    return OutlineAdapter.this.gestureDetectorCompat.onTouchEvent(event);
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return OutlineAdapter.this.itemGestureDetector.onTouchEvent(event);
                }
            });
            // Matters only in edit mode. Gaining focus starts editing when nothing is being
            // edited, switches the edit from another row, or shows the keyboard for the same row.
            // The default schema text is then selected whole, the default size applied, and the
            // selection reported. Losing focus reports an empty selection so the toolbar state
            // clears.
            et_shape_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        LogUtils.logInfo("Outline",
                                "Outline onFocusChange getFocus v=" + v.hashCode() + ";et_shape_content="
                                + v.hashCode());
                    } else {
                        LogUtils.logInfo("Outline",
                                "Outline onFocusChange LoseFocus v=" + v.hashCode() + ";et_shape_content="
                                + v.hashCode());
                    }
                    if (!OutlineAdapter.this.isEditMode()) {
                        return;
                    }
                    LogUtils.logInfo("Outline", "Outline onFocusChange realcall");
                    if (hasFocus) {
                        OutlineNodeHolder holder = OutlineNodeHolder.this;
                        NodeHolder currentEditHolder = OutlineAdapter.this.editHolder;
                        if (currentEditHolder == null) {
                            OutlineAdapter.this.editHolder = holder;
                            holder.et_shape_content.setShowCursor(true);
                            OutlineAdapter.this.inputController.startEdit(holder.node, holder.getLayoutPosition());
                        } else if (currentEditHolder != holder) {
                            // The old row's focus is cleared only when it still has focus and
                            // inputController asks for it.
                            if (currentEditHolder.et_shape_content.isFocused() && OutlineAdapter.this.inputController.needsClearFocus()) {
                                LogUtils.logInfo("Outline",
                                        "Outline onFocusChange clearFocus et_shape_content=" + v.hashCode());
                                OutlineAdapter.this.editHolder.et_shape_content.clearFocus();
                            }
                            OutlineAdapter.this.editHolder.et_shape_content.setShowCursor(false);
                            OutlineAdapter.this.editHolder = holder;
                            OutlineAdapter.this.inputController.switchEdit(holder.node, holder.getLayoutPosition());
                            OutlineAdapter.this.editHolder.et_shape_content.setShowCursor(true);
                        } else {
                            OutlineAdapter.this.showEditSoftInput();
                        }
                        if (holder.node.getContent().toString().equals(EDTool.getSchemaName(holder.node.getNodeType()))) {
                            holder.et_shape_content.selectAll();
                        }
                        holder.applyDefaultTextSize(holder.node.getContent());
                        OutlineAdapter.this.selectionListener.onSelectionChanged2(holder.node.getContent(),
                                holder.et_shape_content.getSelectionStart(),
                                holder.et_shape_content.getSelectionEnd());
                    } else {
                        OutlineAdapter.this.selectionListener.onSelectionChanged2(new SpannableString(""), 0, 0);
                    }
                }
            });
            // With Shift, a "\r\n" insert becomes "\n". Without Shift and outside
            // splitEditTextAtCursor, an insert that is exactly "\n" runs handleEnterKey and is
            // dropped. The match is on the whole source, so a longer paste containing line breaks
            // passes unchanged.
            InputFilter enterFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    LogUtils.logInfo("KeyAction",
                            "filter: " + source + " " + start + " " + end + " " + dend + " " + dstart + " " + dend + " "
                            + OutlineAdapter.this.isShiftOn);
                    if (OutlineAdapter.this.isShiftOn && Objects.equals(source, "\r\n")) {
                        return "\n";
                    }
                    // 非shift状态下回车由新建节点处理
                    if (!OutlineAdapter.this.canInsertNewLine && !OutlineAdapter.this.isShiftOn && Objects.equals(source, "\n")) {
                        OutlineAdapter.this.handleEnterKey();
                        source = "";
                    }
                    return source;
                }
            };
            et_shape_content.setFilters(new InputFilter[]{enterFilter});
            // Accessibility info for the field is filled only while inputController reports
            // accessibility as enabled.
            et_shape_content.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    if (OutlineAdapter.this.inputController.isAccessibilityEnabled()) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                    }
                }
            });
            // Records the touch point on down and up for scrollEditToVisible and cover events. A
            // press under 200 ms outside memory mode on a row not being edited switches editing to
            // it, saving pending text first. Returning false leaves normal EditText touch handling
            // in place.
            et_shape_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        cursorXY[0] = event.getX();
                        cursorXY[1] = event.getY();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        cursorXY[0] = event.getX();
                        cursorXY[1] = event.getY();
                        // 短按非编辑中的item时切换编辑项
                        if (event.getEventTime() - event.getDownTime() < 200L && !EditModeConst.isMemoryMode()) {
                            if (OutlineAdapter.this.editHolder != OutlineNodeHolder.this) {
                                if (OutlineAdapter.this.hasEdit) {
                                    Spannable spannable = OutlineAdapter.this.getEditedSpannable();
                                    String color = OutlineAdapter.this.isDarkMode ? "#eef0f2" : "#313131";
                                    OutlineAdapter.this.option.updateNodeText(OutlineAdapter.this.recyclerView.getContext(), spannable, color)
                                            .subscribe(() -> startEditing());
                                } else {
                                    startEditing();
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            et_shape_content.setOnClickListener(v -> onContentClick(v));
            et_shape_content.setOnLongClickListener(v -> onContentLongClick(v));
        }

        /**
         * In memory mode, taps and long presses on the text go to the cover listener with the last
         * touch point; in other modes clicks do nothing here.
         */
        private void onContentClick(View view) {
            if (EditModeConst.isMemoryMode() && getOnCoverEventListener(OutlineAdapter.this) != null) {
                MemoryModeViewHolder.OnCoverEventListener coverListener = getOnCoverEventListener(OutlineAdapter.this);
                coverListener.onTapped(et_shape_content, getLayoutPosition(), cursorXY[0], cursorXY[1]);
            }
        }

        private boolean onContentLongClick(View view) {
            if (EditModeConst.isMemoryMode() && getOnCoverEventListener(OutlineAdapter.this) != null) {
                MemoryModeViewHolder.OnCoverEventListener coverListener = getOnCoverEventListener(OutlineAdapter.this);
                coverListener.onLongPressed(et_shape_content, getLayoutPosition(), cursorXY[0], cursorXY[1]);
            }
            return false;
        }

        /**
         * Makes this row the edited row, starting or switching the edit in inputController, moving
         * the custom caret, and then switching to the input method.
         */
        public void startEditing() {
            NodeHolder currentEditHolder = OutlineAdapter.this.editHolder;
            if (currentEditHolder == null) {
                OutlineAdapter.this.editHolder = this;
                OutlineAdapter.this.inputController.startEdit(node, getLayoutPosition());
                OutlineAdapter.this.editHolder.et_shape_content.setShowCursor(true);
            } else {
                currentEditHolder.et_shape_content.setShowCursor(false);
                OutlineAdapter.this.editHolder = this;
                OutlineAdapter.this.inputController.switchEdit(node, getLayoutPosition());
                OutlineAdapter.this.editHolder.et_shape_content.setShowCursor(true);
            }
            OutlineAdapter.this.inputController.switchToInputMethod();
        }

        @Override
        public CoverImageView createIconView(Context context) {
            return new CoverImageView(context);
        }

        /**
         * 根据拖动手势位置计算放置的层级, 不可放置时返回-1
         */
        public int computeDropLevel(MotionEvent event) {
            // Computes the level at which the dragged subtree would drop relative to this hovered
            // row, or -1 when it cannot. As a side effect it sets firstSelectPos to the first row
            // of the target and opeNode to the target node. levelOffset compares the node's level
            // with the indent columns left of the finger: level 3 with x at 1.5 gaps gives floor
            // 1, so the offset is 2.
            float x = event.getX();
            event.getY();
            int layoutPosition = getLayoutPosition();
            OutlineAdapter adapter = OutlineAdapter.this;
            adapter.firstSelectPos = layoutPosition;
            adapter.opeNode = this.node;
            int levelOffset = this.node.getLevel() - (int) Math.floor(x / NodeHolder.DEFAULT_GAP);
            int dragPosition = adapter.dragHolder.getLayoutPosition();
            OutlineNode dragNode = adapter.dragHolder.node;
            // The dragged row and rows inside its subtree are rejected. For example, a drag at row
            // 10 with 3 descendants rejects rows 10, 11 and 12, and its last row 13 goes through
            // the next check.
            if (layoutPosition == dragPosition
                    || (layoutPosition > dragPosition && layoutPosition < dragNode.getChildrenSize() + dragPosition)) {
                return -1;
            }
            // On the dragged subtree's last row, a drop is allowed only if the dragged topic is
            // its parent's last child and the finger column minus one stays below the dragged
            // level.
            if (layoutPosition == dragNode.getChildrenSize() + dragPosition) {
                OutlineNode dragParent = dragNode.getParent();
                if (dragParent.getChildren().indexOf(dragNode) != dragParent.getChildren().size() - 1
                        || this.node.getLevel() - levelOffset - 1 >= dragNode.getLevel()) {
                    return -1;
                }
            }
            // dragPosition is decremented here and stays decremented for the check further down.
            // On the row just above the dragged one, dropping into the direct parent is rejected,
            // and a same-level row accepts the drop as its child only while it is not folded.
            if (layoutPosition == --dragPosition) {
                if (dragNode.getParent() == this.node) {
                    return -1;
                }
                if (dragNode.getLevel() == this.node.getLevel()) {
                    return !this.node.isToggle() ? this.node.getLevel() + 1 : -1;
                }
            }
            // Right of the expand icon: a folded node takes the drop as a sibling at its own
            // level, and an unfolded one as a child.
            if (x >= iv_node_expand.getRight()) {
                return this.node.isToggle() ? this.node.getLevel() : this.node.getLevel() + 1;
            }
            if (levelOffset < 0 && this.node.getChildrenSize() == 0) {
                return this.node.getLevel();
            }
            int steps = 0;
            int maxSteps = Math.max(levelOffset, 0);
            // An unfolded node with children always takes the drop as its first level below.
            if (this.node.getChildrenSize() != 0 && !this.node.isToggle()) {
                return this.node.getLevel() + 1;
            }
            int childCount = ll_outline_space.getChildCount();
            OutlineNode current = this.node;
            OutlineNode parent = current.getParent();
            OutlineNode previous = current;
            // 仅当节点是父级的最后一个子节点时才能向上移动层级
            while (steps < maxSteps) {
                if (steps > childCount - 1) {
                    return -1;
                }
                if (parent.getChildren().indexOf(current) != parent.getChildren().size() - 1) {
                    break;
                }
                OutlineNode grandParent = parent.getParent();
                steps++;
                previous = current;
                current = parent;
                parent = grandParent;
            }
            // Because climbing happens only from last children, the hovered row is the last row of
            // current's subtree, so subtracting current's descendants moves firstSelectPos to
            // current's own row.
            int level = this.node.getLevel() - steps;
            if (layoutPosition == dragPosition && level == dragNode.getLevel()) {
                adapter.firstSelectPos -= previous.getChildrenSize();
                adapter.opeNode = previous;
                level++;
            } else {
                adapter.opeNode = current;
                adapter.firstSelectPos -= current.getChildrenSize();
            }
            // Dropping at the dragged level with the selection starting at the dragged row would
            // leave the topic where it is, so it is rejected.
            if (level == dragNode.getLevel() && adapter.firstSelectPos == adapter.dragHolder.getLayoutPosition()) {
                return -1;
            }
            return level;
        }

        public void bindNote(Spannable spannable) {
            tv_shape_note.setText(spannable);
        }

        /**
         * The watcher and the selection listener are removed while the text is set, so rebinding
         * neither marks an edit nor restyles the text.
         */
        public void bindContent(Spannable spannable) {
            et_shape_content.removeTextChangedListener(OutlineAdapter.this.textWatcher);
            et_shape_content.clearSelectionListener();
            et_shape_content.setText(spannable);
            et_shape_content.addTextChangedListener(OutlineAdapter.this.textWatcher);
            et_shape_content.setSelectionListener(OutlineAdapter.this.selectionListener);
        }

        /**
         * Inside the drag range, the attachment line is activated, and other rows disable the
         * indent lines from the dragged level to the right. Outside the range, those lines are
         * enabled again and the selection bar is hidden. The bar's background follows dark mode.
         */
        public void updateDragState(int firstPos, int lastPos, int level, OutlineNode dragNode) {
            int layoutPosition = getLayoutPosition();
            if (level != -1 && layoutPosition >= firstPos && layoutPosition <= lastPos) {
                line_shape_attachment.setActivated(true);
                if (dragNode != null && dragNode != this.node) {
                    for (int i = ll_outline_space.getChildCount() - 1; i >= dragNode.getLevel(); i--) {
                        ll_outline_space.getChildAt(i).setEnabled(false);
                    }
                }
            } else {
                if (lastLineView != null) {
                    lastLineView.setActivated(false);
                }
                view_item_select.setVisibility(View.GONE);
                line_shape_attachment.setActivated(false);
                if (dragNode != null && dragNode != this.node) {
                    for (int i = ll_outline_space.getChildCount() - 1; i >= dragNode.getLevel(); i--) {
                        ll_outline_space.getChildAt(i).setEnabled(true);
                    }
                }
            }
            view_item_select.setBackgroundResource(OutlineAdapter.this.isDarkMode
                    ? R.drawable.bg_outline_select_line_dark : R.drawable.bg_outline_select_line);
        }

        public void updateSearchHighlight(String searchKey, boolean invalidate) {
            // 匹配项在备注中时高亮备注, 否则高亮内容
            if ((node.getSearchFlag() & 4) != 0) {
                if (node.getSearchResult().size() == 0) {
                    // An empty result list clears the note highlight with an empty key and index
                    // -1.
                    tv_shape_note.setHighLightData(node.getSearchResult(), "", -1);
                } else {
                    tv_shape_note.setHighLightData(node.getSearchResult(), searchKey, OutlineAdapter.this.container.getSearchIndexInNode(node));
                }
                if (invalidate) {
                    tv_shape_note.invalidate();
                }
                // The other view's highlight is cleared only if it is visible, which avoids a
                // redraw on every bind.
                if (et_shape_content.isHighLightVisible()) {
                    et_shape_content.setHighLightData(new ArrayList<>(0), "", -1);
                    et_shape_content.invalidate();
                }
            } else {
                if (node.getSearchResult().size() == 0) {
                    et_shape_content.setHighLightData(node.getSearchResult(), "", -1);
                } else {
                    et_shape_content.setHighLightData(node.getSearchResult(), searchKey, OutlineAdapter.this.container.getSearchIndexInNode(node));
                }
                if (invalidate) {
                    et_shape_content.invalidate();
                }
                if (tv_shape_note.isHighLightVisible()) {
                    tv_shape_note.setHighLightData(new ArrayList<>(0), "", -1);
                    tv_shape_note.invalidate();
                }
            }
        }

        /**
         * In the selection range, this activates the indent line at the drop level and shows the
         * selection bar only on the last row. The bar's width is the row width minus (level + 1.5)
         * gaps: width 1000, level 2 and gap 40 give 860. The expand icon is activated when the
         * drop level equals the row's own level.
         */
        public void updateSelectState(int firstPos, int lastPos, int level, boolean selected) {
            int layoutPosition = getLayoutPosition();
            if (firstPos != -1 && lastPos != -1 && selected && layoutPosition >= firstPos && layoutPosition <= lastPos) {
                if (lastLineView != null) {
                    lastLineView.setActivated(false);
                }
                View childAt = ll_outline_space.getChildAt(level);
                lastLineView = childAt;
                if (childAt != null) {
                    childAt.setActivated(true);
                }
                view_item_select.setVisibility(layoutPosition == lastPos ? View.VISIBLE : View.GONE);
                if (view_item_select.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams layoutParams = view_item_select.getLayoutParams();
                    layoutParams.width = itemView.getWidth() - (int) ((level + 1.5F) * NodeHolder.DEFAULT_GAP);
                    view_item_select.setLayoutParams(layoutParams);
                }
                iv_node_expand.setActivated(level == node.getLevel());
            } else {
                view_item_select.setVisibility(View.GONE);
                iv_node_expand.setActivated(false);
                if (lastLineView != null) {
                    lastLineView.setActivated(false);
                }
            }
        }

        /**
         * Acts only on empty text, because applyTextSize returns early for non-empty text when
         * force is false.
         */
        public void applyDefaultTextSize(Spannable spannable) {
            applyTextSize(spannable, false);
        }

        /**
         * Sets the field's text size from the first EDAbsoluteSizeSpan, then the first
         * AbsoluteSizeSpan, then the text block's font size. The spans are looked up over the node
         * content's length, not the passed text's length.
         */
        public void applyTextSize(Spannable spannable, boolean force) {
            if (spannable == null) {
                return;
            }
            if (spannable.length() > 0 && !force) {
                return;
            }
            EDAbsoluteSizeSpan[] spans = spannable.getSpans(0, node.getContent().length(), EDAbsoluteSizeSpan.class);
            if (spans.length > 0) {
                et_shape_content.setTextSize(spans[0].getSize());
            } else {
                AbsoluteSizeSpan[] sizeSpans = spannable.getSpans(0, node.getContent().length(), AbsoluteSizeSpan.class);
                if (sizeSpans.length > 0) {
                    et_shape_content.setTextSize(sizeSpans[0].getSize());
                } else {
                    TextBlock block = OutlineAdapter.this.option.getTextBlock(node);
                    if (block == null) {
                        return;
                    }
                    et_shape_content.setTextSize(block.getFontSize());
                }
            }
        }

        /**
         * Widest intrinsic width among the image drawables shown for the node, and 0 when it has
         * no images or image layout.
         */
        @Override
        public int getMinTextWidth() {
            int width = 0;
            if (node.hasImages() && layout_image != null) {
                for (int i = 0; i < layout_image.getChildCount(); i++) {
                    View childAt = layout_image.getChildAt(i);
                    if (childAt instanceof AppCompatImageView) {
                        Drawable drawable = ((AppCompatImageView) childAt).getDrawable();
                        if (drawable != null) {
                            width = Math.max(width, drawable.getIntrinsicWidth());
                        }
                    }
                }
            }
            return width;
        }

        @Override
        public void loadLocalImage(AppCompatImageView view, Context context, String path) {
            String uri = "file:///android_asset/" + path;
            ImageLoader.loadImage(view.getContext(), uri, view);
        }

        @Override
        public void loadImageFromPath(AppCompatImageView view, Context context, String path) {
            ImageLoader.loadImage(context, path, view);
        }

        /**
         * Clicking the attachment view cancels a pending edit, targets this node, and posts this
         * row on the attachment bus key.
         */
        @Override
        public void onAttachmentBound(TextView view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutlineAdapter.this.inputController.cancelPendingEdit();
                    OutlineAdapter.this.opeNode = node;
                    LiveDataBus.get().with("bus_key_outline_edit_attchment", Integer.class)
                            .post(getLayoutPosition());
                }
            });
        }

        /**
         * Clicking the hyperlink view cancels a pending edit and opens option's hyperlink dialog
         * for this node and row.
         */
        @Override
        public void onHyperlinkBound(TextView view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutlineAdapter.this.inputController.cancelPendingEdit();
                    OutlineAdapter.this.option.showHyperlinkDialog(node, getLayoutPosition());
                }
            });
        }

        @Override
        public void onCommentBound(TextView view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutlineAdapter.this.inputController.cancelPendingEdit();
                    OutlineAdapter.this.option.showCommentDialog(node, getLayoutPosition());
                }
            });
        }

        /**
         * In memory mode, images that carry a cover are passed to the cover listener with no touch
         * point. All other taps open the image dialog, and a long press is consumed only for cover
         * images.
         */
        @Override
        public void onImageBound(View iv_image, OutlineImageNode imageNode) {
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EditModeConst.isMemoryMode()) {
                        if (iv_image instanceof CoverImageView && ((CoverImageView) iv_image).getEdCover() != null) {
                            if (getOnCoverEventListener(OutlineAdapter.this) != null) {
                                getOnCoverEventListener(OutlineAdapter.this)
                                        .onTapped(iv_image, getLayoutPosition(), 0.0F, 0.0F);
                            }
                            return;
                        }
                    }
                    OutlineAdapter.this.option.showImageDialog(node, getLayoutPosition(), imageNode);
                }
            });
            iv_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (EditModeConst.isMemoryMode()) {
                        if (iv_image instanceof CoverImageView && ((CoverImageView) iv_image).getEdCover() != null) {
                            if (getOnCoverEventListener(OutlineAdapter.this) != null) {
                                getOnCoverEventListener(OutlineAdapter.this)
                                        .onLongPressed(iv_image, getLayoutPosition(), 0.0F, 0.0F);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public void onNoteBound(TextView view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    OutlineAdapter.this.inputController.cancelPendingEdit();
                    OutlineAdapter.this.opeNode = node;
                    LiveDataBus.get().with("bus_key_outline_edit_note", Integer.class)
                            .post(getLayoutPosition());
                }
            });
        }
    }

    //拖动图标手势: 单击展开/收起, 长按开始拖动
    public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            inputController.cancelPendingEdit();

            toggleNodeExpansion(handleHolder);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (!isEditMode()) return;

            inputController.cancelPendingEdit();

            if (handleHolder == null) return;

            //根节点无法移动
            if (handleHolder.node.getLevel() == 0) {
                handleHolder = null;
                return;
            }
            setDragState(handleHolder, true, true);
            itemTouchHelper.startDrag(dragHolder);
        }

    }

    /**
     * The movement logic lives in onDragMove and moveNodeAndRefresh. onMove returns false,
     * onChildDraw draws nothing so rows are not translated, and interpolateOutOfBoundsScroll
     * returns 0, which turns off the helper's own edge scrolling. The callback mainly records the
     * original parent and refreshes numbering after a drag.
     */
    public class ItemTouchCallback extends ItemTouchHelper.Callback {
        private boolean isDraggingByTouchHelper = false;
        private OutlineNode dragOriginalParentNode = null;  // 保存拖动前的父节点

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                     @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

            // Drag in all four directions is allowed only while canHandle and edit mode hold;
            // swiping is never enabled.
            return ItemTouchHelper.Callback.makeMovementFlags(canHandle && isEditMode() ? dragFlags : 0, 0);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return super.canDropOver(recyclerView, current, target);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int interpolateOutOfBoundsScroll(@NonNull RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            return 0;
        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView,
                      @NonNull RecyclerView.ViewHolder oldHolder, int oldIndex,
                      @NonNull RecyclerView.ViewHolder newHolder, int newIndex,
                      int xInPixels, int yInPixels) {
            super.onMoved(recyclerView, oldHolder, oldIndex, newHolder, newIndex, xInPixels, yInPixels);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // At drag start the source topic's parent is kept, so clearView can tell whether the
            // drop changed it.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                isDraggingByTouchHelper = true;
                //保存拖动前的父节点信息
                if (viewHolder instanceof OutlineNodeHolder) {
                    OutlineNodeHolder sourceHolder = (OutlineNodeHolder) viewHolder;
                    dragOriginalParentNode = sourceHolder.node.getParent();
                    LogUtils.logInfo("OutlineAdapter", "onSelectedChanged: drag started, original parent=" + (dragOriginalParentNode != null ? (Object) dragOriginalParentNode.getShapeID() : "null"));
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                LogUtils.logInfo("OutlineAdapter", "onSelectedChanged: drag ended, isDragging=" + isDraggingByTouchHelper);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            //拖动停止后更新序号
            if (isDraggingByTouchHelper && viewHolder instanceof OutlineNodeHolder) {
                OutlineNodeHolder outlineNodeHolder = (OutlineNodeHolder) viewHolder;
                OutlineNode newParentNode = outlineNodeHolder.node.getParent();
                OutlineNode originalParentNode = dragOriginalParentNode;

                // 延迟更新序号数据，确保重新绑定完成后再更新
                recyclerView.post(() -> {
                    // 更新拖动节点的序号数据
                    LogUtils.logInfo("OutlineAdapter", "clearView: drag completed, updating number data for node=" + outlineNodeHolder.node.getShapeID());
                    refreshNumbersOf(OutlineAdapter.this, outlineNodeHolder.node);

                    // 如果父节点改变了，也更新新父节点的序号数据
                    if (newParentNode != null && newParentNode != originalParentNode) {
                        LogUtils.logInfo("OutlineAdapter", "clearView: updating new parent node=" + newParentNode.getShapeID());
                        refreshNumbersOf(OutlineAdapter.this, newParentNode);
                    }

                    // 原父节点和新父节点不同时, 也更新原父节点的序号数据
                    if (originalParentNode != null && originalParentNode != newParentNode) {
                        LogUtils.logInfo("OutlineAdapter", "clearView: updating old parent node=" + originalParentNode.getShapeID());
                        refreshNumbersOf(OutlineAdapter.this, originalParentNode);
                    }
                });

                isDraggingByTouchHelper = false;
                dragOriginalParentNode = null;
            }
        }
    }

}
