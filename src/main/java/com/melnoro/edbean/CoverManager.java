/*
 * Singleton that tracks cover state for the active page of the active document. That state covers
 * the current mode, line style and colour defaults persisted to shared preferences, and a
 * traversal cursor over the covers. Covers are found by walking the page's object tree and
 * gathering the lists held by EDItem nodes; marking sets a cover's status to 1 and unmarking sets
 * it to 0. Traversal builds an ordered list from TraversalController's shape order, then steps
 * coverIndex around it and selects and scrolls to the enclosing MM shape. Removal paths wrap
 * changes in ActionManager undo records and post a bus event when a cover was actually removed.
 */
package com.melnoro.edbean;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CoverManager {

    public static final int COVER_STATUS_NONE = 0;
    public static final int COVER_STATUS_ADD_COVER = 1;
    public static final int COVER_STATUS_BROWSER = 2;
    public static final int COVER_STATUS_SHOW_1BY1 = 3;
    public static final int COVER_STATUS_ERASER = 4;
    public static final int SHOW_MOVE_CANVAS_GUIDE_MAX_TIMES = 3;
    private static final String TAG = "CoverManager";


    /**
     * One of the COVER_STATUS_* values; setting NONE also resets the traversal state.
     */
    private int coverStatus = COVER_STATUS_NONE;
    /**
     * Covers in traversal order; resetTraversal replaces this list and status NONE clears it.
     */
    private List<EDCover> covers = new Vector<>();
    /**
     * Position in covers of the current cover; -1 means before the first, so the next step lands
     * on index 0.
     */
    private int coverIndex = 0;
    private EDCover lastSelectedCover = null;
    private EDCover lastTraversalCover = null;
    private boolean drawSelected = false;

    /**
     * Incremented by increaseAddedCoverCount and zeroed by resetAddedCoverCount.
     */
    private int addedCoverCount = 0;
    private String selectedColor = "";
    private int coverLineStyle = 0;
    private String docSelectedColor = "";
    private int docCoverLineStyle = 0;

    public String memoryEntrance = "";

    public void setDocCoverLineStyle(int docCoverLineStyle) {
        this.docCoverLineStyle = docCoverLineStyle;
    }

    public void setDocSelectedColor(String docSelectedColor) {
        this.docSelectedColor = docSelectedColor;
    }


    public void setDrawSelected(boolean drawSelected) {
        this.drawSelected = drawSelected;
    }

    /**
     * Also moves coverIndex to this cover's position if it is in the current list; otherwise the
     * index is left unchanged.
     */
    public void setLastTraversalCover(EDCover lastTraversalCover) {
        this.lastTraversalCover = lastTraversalCover;
        if (covers != null) {
            int index = covers.indexOf(lastTraversalCover);
            if (index >= 0)
                this.coverIndex = index;
        }
    }

    /**
     * Persisted so the constructor restores it next time; with updateAll, every cover on the
     * active page is recoloured.
     */
    public void setSelectedColor(String color, boolean updateAll) {
        this.selectedColor = color;
        SharedPreferenceUtil.putDocumentConfig(ApplicationHolder.getApplication(), "doc_cover_color", color);
        if (updateAll) {
            List<EDCover> covers = getAllCovers();
            for (EDCover cover : covers) {
                cover.setColor(color);
            }
        }
    }

    public void setLastSelectedCover(EDCover cover) {
        this.lastSelectedCover = cover;
    }

    /**
     * 恢复高亮显示
     */
    public void markAllCovers() {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return;
        markCovers(page);
        doc.getDocAider().refreshView();
        // Refreshes the view and flags the document as modified after setting every cover's status
        // to 1.
        doc.markModified(true);
    }

    /**
     * Depth-first walk. An item whose cover list is null is skipped together with its descendants,
     * because continue also bypasses the recursive call.
     */
    public void markCovers(EDObject obj) {
        Vector<EDObject> children = obj.getChildren();
        for (EDObject o : children) {
            if (o instanceof EDItem) {
                List<EDCover> covers = ((EDItem) o).getCovers();
                if (covers == null) continue;
                for (EDCover cover : covers) {
                    cover.setStatus(1);
                }
            }
            markCovers(o);
        }
    }

    /**
     * Returns the label covers of the item at index, or an empty list when there is no document,
     * page or item.
     */
    public static List getItemCovers(int index) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return new ArrayList();
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return new ArrayList();
        EDItem item = page.getItem(index);
        if (item == null) return new ArrayList();
        return item.getLabelCovers();
    }


    public void showMoveCanvasGuide() {
        // Counts how many times the hint has been shown; it appears at most
        // SHOW_MOVE_CANVAS_GUIDE_MAX_TIMES (3) times.
        int shown_times = (int) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "tip_guide_show_cover_move_canvas", 0);
        if (shown_times < SHOW_MOVE_CANVAS_GUIDE_MAX_TIMES) {
            ToastUtils.showShortToast(R.string.tip_click_to_move_canvas1);
            SharedPreferenceUtil.putDocumentConfig(ApplicationHolder.getApplication(), "tip_guide_show_cover_move_canvas", shown_times + 1);
        }
    }

    /**
     * Rebuilds the list and resumes after the last traversed cover. For example, if that cover is
     * at 2 of 5, indexOf gives 2 and the step selects 3. If it is absent, indexOf gives -1 and the
     * step selects 0.
     */
    public void resetTraversal() {
        unmarkAllCovers();
        coverIndex = -1;
        covers = collectCoversInTraversalOrder();
        if (lastTraversalCover != null) {
            this.coverIndex = covers.indexOf(lastTraversalCover);
        }
        traverseToNextCover();
    }

    /**
     * Gathers covers in child order rather than traversal order; getChildren() nodes are visited
     * even when an item has no covers.
     */
    public List getAllCovers() {
        List result = new Vector();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return result;
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return result;
        collectPageCovers(page, result);
        return result;
    }

    public void collectPageCovers(EDObject obj, List out) {
        Vector<EDObject> children = obj.getChildren();
        for (EDObject o : children) {
            if (o instanceof EDItem) {
                List<EDCover> tmpCovers = ((EDItem) o).getCovers();
                if (tmpCovers != null) {
                    out.addAll(tmpCovers);
                }
            }
            collectPageCovers(o, out);
        }
    }




    public final List collectCoversInTraversalOrder() {
        List coversList = new Vector();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return coversList;
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return coversList;
        TraversalController tc = new TraversalController(page);
        // Mode 0 picks the starting shape; its covers, including those of nested children, are
        // collected first.
        tc.selectByMode(0);
        EDMMShape firstShape = tc.getCurrentShape();
        collectCoversRecursive(firstShape, coversList);
        EDMMShape lastShape = null;
        do {
            // The loop stops when the controller wraps back to the first shape or returns null.
            // When there is no first shape, both values are null and the loop breaks at once,
            // leaving the list empty.
            if (firstShape == lastShape) break;
            if (lastShape != null)
                collectCoversRecursive(lastShape, coversList);
            tc.moveToNextShape();
            lastShape = tc.getCurrentShape();
        } while (lastShape != null);
        return coversList;
    }

    /**
     * Pre-order walk that includes obj itself, unlike markCovers and collectPageCovers, which only
     * look at children.
     */
    public final void collectCoversRecursive(EDObject obj, List coversList) {
        if (obj == null) return;
        if (obj instanceof EDItem) {
            List covers = ((EDItem) obj).getCovers();
            if (covers != null) {
                coversList.addAll(covers);
            }
        }
        Vector<EDObject> children = obj.getChildren();
        for (EDObject o : children) {
            collectCoversRecursive(o, coversList);
        }
    }

    /**
     * 复原样式
     */
    public void unmarkAllCovers() {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return;
        unmarkCovers(page);
        doc.getDocAider().refreshView();
        doc.markModified(true);
    }

    /**
     * Mirrors markCovers with status 0, including skipping the descendants of an item whose list
     * is null.
     */
    public void unmarkCovers(EDObject obj) {
        Vector<EDObject> children = obj.getChildren();
        for (EDObject o : children) {
            if (o instanceof EDItem) {
                List<EDCover> covers = ((EDItem) o).getCovers();
                if (covers == null) continue;
                for (EDCover cover : covers) {
                    cover.setStatus(0);
                }
            }
            unmarkCovers(o);
        }
    }


    /**
     * 清除当前页的所有覆盖物，并记录撤销操作
     */
    public void updateCoverNums() {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return;
        Vector old = new Vector();
        // The undo action is opened before the change and committed afterwards even when nothing
        // was removed.
        ActionManager.recordPageAction(page, 74);
        ActionManager.recordIndexListChange(2, old, 67108864);
        // The bus event, modified flag and refresh happen only when at least one item reported
        // removing covers.
        if (removeCoversRecursive(page)) {
            LiveDataBus.get().with("bus_key_cover_nums_changed").postValue(Boolean.TRUE);
            doc.markModified(true);
            doc.getDocAider().refreshView();
        }
        ActionManager.commitUndoAction();
    }


    public final boolean removeCoversRecursive(EDObject obj) {
        boolean modified = false;
        Vector<EDObject> children = obj.getChildren();
        for (EDObject o : children) {
            if (o instanceof EDItem) {
                // The non-short-circuit |= makes every item clear its covers; the result is true
                // if any item changed.
                modified |= ((EDItem) o).clearCovers();
            }
            modified |= removeCoversRecursive(o);
        }
        return modified;
    }

    public void deleteCover(EDCover cover) {
        // Always records an undo action.
        removeCover(cover, true);
    }

    /**
     * When record is false, the cover is removed without opening or committing an undo action.
     */
    public void removeCover(EDCover cover, boolean record) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider() == null) return;
        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return;

        if (record) {
            Vector old = new Vector();
            ActionManager.recordPageAction(page, 74);
            ActionManager.recordIndexListChange(2, old, 67108864);
        }
        // The owning item is looked up on the active page by the cover's parent id.
        EDItem parent = doc.getDocAider().getActivePage().getItem(cover.getParentId());
        if (parent.removeCover(cover)) {
            LiveDataBus.get().with("bus_key_cover_nums_changed").postValue(Boolean.TRUE);
            doc.markModified(true);
            doc.getDocAider().refreshView();
        }

        if (record) {
            ActionManager.commitUndoAction();
        }
    }

    public int getAddedCoverCount() {
        return addedCoverCount;
    }

    public int getCoverLineStyle() {
        return coverLineStyle;
    }

    public int getCoverStatus() {
        return coverStatus;
    }

    public int getTotalCoverCount() {
        return EDPage.getCoverNums();
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public EDCover getLastSelectedCover() {
        return lastSelectedCover;
    }

    public void increaseAddedCoverCount() {
        addedCoverCount++;
    }

    public boolean isAddingCover() {
        // Eraser mode also counts as adding.
        return coverStatus == COVER_STATUS_ADD_COVER || coverStatus == COVER_STATUS_ERASER;
    }

    public boolean isDrawSelected() {
        return drawSelected;
    }

    public boolean isEraserStatus() {
        return coverStatus == COVER_STATUS_ERASER;
    }

    public void traverseToNextCover() {
        //标记结束，并将下标移动至下一个覆盖物
        coverIndex++;
        // With an empty list the index still advances, but nothing is marked or selected.
        if (covers != null && !covers.isEmpty()) {
            // Wraps around; for example, index 4 in a list of 5 becomes 5 % 5 = 0.
            coverIndex %= covers.size();
            EDCover oldCover = covers.get(coverIndex);
            EDCover cover = covers.get(coverIndex);
            cover.setStatus(1);
            lastTraversalCover = cover;

            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) return;
            EDItem item = doc.getDocAider().getActivePage().getItem(cover.getParentId());
            EDObject obj = item;
            while (obj != null && obj.asMMShape() == null) obj = obj.getParent();
            if (obj != null) {
                doc.getDocAider().setScrollItem(obj.asMMShape());
                doc.getDocAider().setSelectedItem(obj.asMMShape());
                setDrawSelected(true);
            }
            doc.getDocAider().refreshView();
        }
    }

    public void resetAddedCoverCount() {
        addedCoverCount = 0;
    }

    public void setCoverLineStyle(int style, boolean updateAll) {
        this.coverLineStyle = style;
        SharedPreferenceUtil.putDocumentConfig(ApplicationHolder.getApplication(), "doc_cover_line_style", style);
        if (updateAll) {
            List<EDCover> covers = getAllCovers();
            for (EDCover cover : covers) {
                cover.setLineStyle(style);
            }
        }
    }


    public void setCoverStatus(int coverStatus) {
        this.coverStatus = coverStatus;
        // Leaving cover mode clears the page's cover undo stacks and the traversal list, drops the
        // selection and sets the index back to before the first cover.
        if (coverStatus == COVER_STATUS_NONE) {
            EDDocument doc = DocManager.getActiveDocument();
            if (doc != null && doc.getDocAider() != null) {
                EDPage page = doc.getDocAider().getActivePage();
                if (page != null) page.getActionManager().clearCoverStacks();
            }

            if (covers != null) covers.clear();
            lastSelectedCover = null;
            coverIndex = -1;
        }
    }

    /**
     * Restores the persisted line style (default 0) and colour (default "").
     */
    private CoverManager() {
        coverLineStyle = (int) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "doc_cover_line_style", 0);
        selectedColor = (String) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "doc_cover_color", "");
    }

    /**
     * The instance is created when the holder class is first initialized, which the JVM does once
     * and thread-safely.
     */
    public static class CoverMangerSigltonHolder {
        private static final CoverManager INSTANCE = new CoverManager();

        public static CoverManager get() {
            return INSTANCE;
        }

        private CoverMangerSigltonHolder() {
        }
    }

    public static CoverManager getInstance() {

        return CoverMangerSigltonHolder.get();
    }


}
