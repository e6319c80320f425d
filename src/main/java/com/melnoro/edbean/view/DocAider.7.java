package com.melnoro.edbean.view;

import android.text.SpannableString;
import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.BranchFormatAction;
import com.melnoro.edbean.edobject.action.ShapeFormatAction;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class DocAider implements SearchController {
    protected EDPage activePage;

    private final EDDocument document;

    private boolean canSaveDoc;

    ViewListener viewListener;

    /**
     * Returns null when there is no page, the shape is missing or hidden, or no topic could be
     * added; only the last case discards the started undo action. subShapeIndex is read and
     * written: it is reset to -1 when the topic goes directly under fromShape.
     */
    public EDMMShape insertShapeWithText(int shapeId,
                                         int addToId,
                                         AtomicInteger subShapeIndex,
                                         SpannableString addToShape,
                                         SpannableString newShape,
                                         int iSpeScharacter,
                                         String strHPerlink) {
        final EDPage activePage = getActivePage();
        if (activePage == null) {
            return null;
        }
        final EDMMShape fromShape = activePage.getShapeById(shapeId);
        if (fromShape == null || fromShape.isHiddenFlag(false)) {
            return null;
        }
        ActionManager.recordPageAction(activePage, 15);
        ActionManager.recordStateChangeWithFlag((fromShape.isMainIdea() ? 557058 : 32770) | 0x800, false);
        if (fromShape.isToggler()) {
            EDToggleDrill.drillOutShapeAsync(fromShape);
        }
        int iid = -1;
        // An out-of-range index leaves iid at -1, which adds the topic under fromShape.
        if (subShapeIndex.get() >= 0 && subShapeIndex.get() < fromShape.getSubShapeIdVector().size()) {
            iid = (Integer) fromShape.getSubShapeIdVector().get(subShapeIndex.get());
        }
        // Only a positive id is looked up. An id missing from the page also falls back to
        // fromShape.
        EDMMShape addToTopic = iid > 0 ? activePage.getShapeById(iid) : fromShape;
        if (addToTopic == null) addToTopic = fromShape;
        if (addToTopic == fromShape) {
            subShapeIndex.set(-1);
        }
        EDMMShape newtopic = fromShape.addTopic(addToTopic, iid > 0, false);
        if (newtopic == null) {
            ActionManager.clearUndoAction();
            return null;
        }
        newtopic.getText().getTextEditor().applyText(newShape, document.getMediaPath(), iSpeScharacter, document, strHPerlink);
        newtopic.refreshText();

        // The parent's text is rewritten only when the new topic received text.
        if (newShape.length() > 0) {
            EDMMShape parentShape;
            // An addToId not found on the page leaves the parent's text unchanged.
            if (addToId != fromShape.getObjectId()) {
                parentShape = activePage.getShapeById(addToId);
            } else {
                parentShape = fromShape;
            }
            if (parentShape != null) {
                ActionManager.recordItemChange(parentShape, 1048574);

                parentShape.getText().getTextEditor().applyText(addToShape, document.getMediaPath(), iSpeScharacter, document, strHPerlink);
                parentShape.refreshText();
            }
        }

        // Relayout and refresh run before the commit, so the undo action is closed only after
        // every page change.
        EDLayoutMindmap.relayoutPage(activePage);
        activePage.refreshPage();
        ActionManager.commitUndoAction();
        return newtopic;
    }

    /**
     * Nothing runs until subscribed. relayoutShapes runs on an io thread and completion is
     * delivered on the main thread.
     */
    public Completable runInBackground(final boolean remap) {
        return Completable.fromAction(() -> relayoutShapes(remap))
                .subscribeOn(Schedulers.io()) // 在后台线程执行
                .observeOn(AndroidSchedulers.mainThread()); // 在主线程处理结果
    }

    /**
     * Runs on a pool thread. Returns without pushing undo when there is no page, active item or
     * selected shape.
     */
    public void setBranchThickness(int index) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null)
                    return;
                EDItem transformator = getActiveItem();
                if (transformator == null) return;
                Vector<EDItem> items = new Vector<>();
                EDItem selecedItem = getSelectedShape(items);
                if (selecedItem == null || items.size() == 0) return;

                Vector<EDMMShape> selectedShapes = new Vector<>();
                for (int i = 0; i < items.size(); i++) {
                    EDMMShape shape = items.get(i).asMMShape();
                    if (shape != null)
                        selectedShapes.add(shape);
                }

                Vector<EDItem> coveredItems = new Vector<>();
                selecedItem.onCoversChanged(coveredItems, true);
                BranchFormatAction undoAction = new BranchFormatAction(selectedShapes, coveredItems, 4, ActionManager.getUndoString(57));

                // The undo action is built and pushed before any thickness changes.
                getActionManager().pushUndo(undoAction);

                float thickness = EDMMConnector.getThicknessLevel(index);
                for (int i = 0; i < coveredItems.size(); i++) {
                    coveredItems.get(i).notifyBoundsChanged(false);
                    EDMMConnector conn = coveredItems.get(i).asMMConnector();
                    if (conn != null) {
                        conn.setThickness(thickness);
                        conn.getFormat().addFlags(0x8000);
                    }
                }

                for (int i = 0; i < items.size(); i++) {
                    EDMMShape shape = items.get(i).asMMShape();
                    if (shape != null) {
                        ShapeStyle styleSpec = new ShapeStyle();
                        shape.getFormatOwner().getStyleHelper().computeStyle(shape.getFormatOwner().getDocument().getThemeManager(), styleSpec, shape.getType(), shape.getLayout2(), shape.getLevelDepth());
                        // The theme thickness is compared with a 0.001 tolerance. A style of 2.0
                        // against a level of 2.0005 counts as unchanged.
                        boolean thickChanged = Math.abs(styleSpec.thickness - thickness) > 0.001;
                        shape.getBranchFormat().applyThickness(thickness, thickChanged);
                        shape.layoutBranches(false);
                    }
                }
                // Flag 32 is cleared only after every shape has laid out its branches.
                for (int i = 0; i < coveredItems.size(); i++)
                    coveredItems.get(i).clearOpeFlags(32);

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                StyleFollowUtil.recordLastId(transformator);
            }
        });
    }

    /**
     * Runs on a pool thread. The refresh, tool update and bus event happen only when deleteItem
     * reports success, which also implies a page existed.
     */
    public void deleteSelection() {
        LogUtils.logInfo("ThreadPoolManager", "deleteShape start");
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo("ThreadPoolManager", "deleteShape task run");
                EDItem item = getActiveItem();
                if (item == null) return;
                if (deleteItem(item)) {
                    getActivePage().refreshPage();
                    updateSelectTool();
                    if (viewListener != null) {
                        viewListener.onDismiss();
                    }
                    LiveDataBus.get().with("bus_key_multi_select_operation").postValue(0);
                }
            }
        });
    }

    /**
     * Runs on a pool thread and needs a page with a non-empty selection. Every list element must
     * be a String for the casts to succeed.
     */
    public void addTopicsFromText(List multiString, boolean newTopic) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null || page.getSelectTool() == null || page.getSelectTool().isEmpty()) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < multiString.size(); i++) {
                    stringBuilder.append((String) multiString.get(i));
                }
                // An empty list, or one with only empty strings, changes nothing and records no
                // undo.
                if (TextUtils.isEmpty(stringBuilder)) {
                    return;
                }
                // Targets are resolved in order: the shape itself, the owning top item of a shape
                // child, or every object of a multi-selection. The main idea is used when none is
                // found.
                Vector selectedShapes = new Vector<>();
                EDObject obj = getActiveItem();
                if (obj != null) {
                    if (obj.asMMShape() != null) {
                        selectedShapes.add(obj);
                    } else if (obj.isChildOfShape()) {
                        if (obj.getParent() != null && obj.getParent().asMMShape() != null) {
                            selectedShapes.add(obj.getParent().getTopItem());
                        }
                    } else if (obj.asMultiSel() != null) {
                        selectedShapes = obj.asMultiSel().getObjects();
                    }
                }

                if (selectedShapes.size() == 0)
                    selectedShapes.add(page.getMainIdea());

                ActionManager.recordPageAction(page, 15);
                ActionManager.recordStateChange(557058);
                Map<EDMMShape, Vector> addedTopics = new HashMap<>();
                for (int i = 0; i < selectedShapes.size(); i++) {
                    EDMMShape selectedShape = ((EDItem) selectedShapes.get(i)).asMMShape();
                    // Non-shape entries of a multi-selection are skipped.
                    if (selectedShape == null) continue;
                    if (selectedShape.isToggler()) {
                        EDToggleDrill.drillOutShapeAsync(selectedShape);
                    }
                    // With newTopic each string becomes a sub topic. Otherwise the concatenation
                    // replaces the text, so ["a","b"] gives "ab".
                    if (newTopic) {
                        Vector newTopics = new Vector<>();
                        selectedShape.addSubTopics(multiString, newTopics, 0);
                        addedTopics.put(selectedShape, newTopics);
                    } else {
                        selectedShape.getOrCreateText().setContent(stringBuilder.toString(), false);
                        selectedShape.getOrCreateText().refresh();
                        selectedShape.refreshText();
                    }
                }
                // The layout is updated before style follow, so new topics get their style after
                // they are placed.
                if (page.getLayoutState().isChanged()) {
                    page.updatePageLayout(page.getLayoutState().getLayoutIndex(), false);
                }
                if (addedTopics.size() > 0) {
                    for (EDMMShape addishape : addedTopics.keySet()) {
                        Vector newTopics = addedTopics.get(addishape);
                        if (newTopics == null) continue;
                        for (int i = 0; i < newTopics.size(); i++) {
                            // Every new topic follows the style of the current active item.
                            StyleFollowUtil.applyStyleFollow(getActiveItem(), addishape, (EDItem) newTopics.get(i), false);
                        }
                    }
                }
                page.renumberBranches(false);
                EDLayoutMindmap.relayoutPage(page);
                page.refreshPage();
                ActionManager.commitUndoAction();
                // The tool is deactivated only after the undo action is committed.
                getSelectTool().setActive(false);
                updateSelectToolState();
                notifyRedraw();
            }
        });
    }

    public void setCanSaveDoc(boolean enable) {
        canSaveDoc = enable;
    }

    /**
     * Connectors and the main idea are never deleted here. The method branches on multi-selection,
     * child-of-shape, image-like and single-shape items; every path that changes the page commits
     * its own undo action.
     */
    public boolean deleteItem(EDItem item) {
        if (item == null || getActivePage() == null || getSelectTool() == null
                || item.getType() == ID_Schema4.ID4_MMConnector
                || item.getType() == ID_Schema4.ID4_MainIdea) return false;
        EDMultiSel multiSel = item.asMultiSel();
        if (multiSel != null) {
            Vector<EDMMShape> topShapes = new Vector<EDMMShape>();
            Vector<EDItem> deleteItems = new Vector<EDItem>();
            for (int i = 0; i < multiSel.getItemCount(); i++) {
                EDItem currentItem = (EDItem) multiSel.getObjects().get(i);
                if (currentItem.isMainIdea())
                    continue;
                if (currentItem.asMMShape() != null) {
                    topShapes.add(currentItem.asMMShape());
                }
            }
            boolean relayout = true;
            // Deleting clip art, shapes or grouped items skips the mind-map relayout.
            if (multiSel.isClipArtOrShape() || multiSel.isInGroup()) {
                relayout = false;
            }
            multiSel.collectSelf(deleteItems);
            // The selected flag is cleared before the emptiness check, so even a selection with
            // nothing to delete loses it.
            multiSel.clearSelectedFlag();
            if (deleteItems.size() == 0 && topShapes.size() == 0) {
                return false;
            }
            // The shapes that deleted callouts hang from are recorded as changed too, so undo
            // restores their link.
            Vector<EDItem> changedItems = new Vector<EDItem>(deleteItems);
            for (int i = 0; i < deleteItems.size(); i++) {
                if (deleteItems.get(i).asCallout() != null) {
                    EDShape fromShape = deleteItems.get(i).asCallout().getFromShape();
                    if (fromShape != null) {
                        changedItems.add(fromShape);
                    }
                }
            }
            ActionManager.recordPageAction(activePage, 2);
            ActionManager.recordIndexListChange(2, changedItems, 557059);
            // When deletion fails, the open undo action is dropped and nothing else is touched.
            if (!deleteItems(deleteItems)) {
                ActionManager.clearUndoAction();
                return false;
            }
            // Drill state is undone only after the deletion has succeeded.
            for (int i = 0; i < topShapes.size(); i++) {
                if (topShapes.get(i).isDriller()) {
                    EDToggleDrill.undrillShapeAsync(topShapes.get(i));
                }
            }
            activePage.getSelectTool().clearSelection();
            ActionManager.recordItemListReset(deleteItems);
            activePage.relayout();
            activePage.renumberBranches(false);
            if (relayout) {
                EDLayoutMindmap.relayoutPage(activePage);
            }
            setSelectedItem(getActiveItem());
            ActionManager.commitUndoAction();
            return true;
        }
        // A child element such as a mark is detached and its owner selected. Event 6 is posted for
        // marks, 1 otherwise. The result is true even when there is no owner, and then nothing is
        // recorded.
        if (item.isChildOfShape()) {
            EDItem shape = item.getItem();
            if (shape != null) {
                ActionManager.recordPageAction(getActivePage(), 29);
                ActionManager.recordIndexChange(2, 8192);
                ActionManager.recordItemMove(item);
                shape.onDetached();
                getSelectTool().setSelectedShape(null);
                getSelectTool().selectItem(shape);
                ActionManager.commitUndoAction();
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(item.asMark() != null ? 6 : 1);
            }
            return true;
        }
        EDShape shape = item.asShape();
        EDShape parentShape = shape != null ? shape.getSuperMMShape() : null;
        boolean needRelayout = true;

        // Image-like items are recorded as a move and the tool is reset, with no relayout.
        if (item.isImageLike()) {
            ActionManager.recordPageAction(getActivePage(), 29);
            ActionManager.recordItemMove(item);
            getSelectTool().resetTool();
            ActionManager.commitUndoAction();
            return true;
        }
        if (shape != null) {
            ActionManager.recordPageAction(getActivePage(), 2);
            // Relationship connectors do not affect the mind-map layout, so the relayout is
            // skipped.
            if (shape.getType() == ID_Schema4.ID4_RelatConnector) {
                ActionManager.recordStateChangeWithFlag(2051, false);
                needRelayout = false;
            } else
                ActionManager.recordStateChangeWithFlag(559107, false);
            if (shape.getType() == ID_Schema4.ID4_RelatConnector)
                needRelayout = false;
            EDMMShape topic = shape.asMMShape();
            if (topic != null && topic.isDriller()) {
                EDToggleDrill.undrillShapeAsync(topic);
            }
            Vector<EDItem> delItems = new Vector<EDItem>();
            shape.collectSelf(delItems);
            if (!deleteItems(delItems)) {
                ActionManager.clearUndoAction();
                return false;
            }
            getSelectTool().clearSelection();
            EDShape nextActive = null;
            // The next selection is the deleted topic's next sibling, else the parent's last sub
            // shape, else the parent itself.
            if (parentShape != null) {
                if (topic != null)
                    nextActive = parentShape.findNextSubMMShape(topic.getObjectId(), true);
            }
            ActionManager.recordItemListReset(delItems);
            if (parentShape != null) {
                if (nextActive == null) {
                    nextActive = parentShape.getLastSubMMShape(true);
                }
                if (nextActive != null)
                    parentShape = nextActive;
            }
            getActivePage().relayout();
            ActionManager.commitUndoAction();
        }
        // When no parent was found, the item type decides which shape gets the selection. This
        // part is reached without an undo action when the item is not a shape.
        if (parentShape == null) {
            switch (item.getType()) {
                case ID4_Callout:
                    parentShape = ((EDCallout) (item)).getFromShapeInPage();
                    break;
                case ID4_Boundary:
                case ID4_Summary: {
                    parentShape = ((EDBoundary) (item)).getFirstTopShape();
                    break;
                }
                case ID4_SummaryTopic:
                    parentShape = ((EDMMShape) (item)).getSuperBoundary().getFirstTopShape();
                    break;
                case ID4_RelatConnector:
                    parentShape = ((EDRelatConnector) (item)).getFromShape().asMMShape();
                    break;
                // The nearest visible top-level mind-map shape wins by centre distance. The page's
                // raw width is the starting bound, so shapes farther away than that are never
                // picked. For example, centres (0,0) and (3,4) are 5 apart.
                case ID4_Floating: {
                    EDPoint point = item.getCenterPoint();
                    EDPoint topoint;
                    // 找到当前点最接近的shape
                    float d = getActivePage().getRawWidth();
                    for (int i = 0; i < getActivePage().getChildCount(); i++) {
                        EDMMShape shape1 = getActivePage().getChild(i).asMMShape();
                        if (shape1 == null) continue;
                        if (shape1.isHiddenInView()) continue;
                        topoint = shape1.getCenterPoint();
                        double distance = (float) Math.pow(point.getFloatX() - topoint.getFloatX(), 2) + (float) Math.pow(point.getFloatY() - topoint.getFloatY(), 2);
                        if (Math.sqrt(distance) < d) {
                            d = (float) Math.sqrt(distance);
                            parentShape = shape1;
                        }
                    }
                    break;
                }
            }
        }
        // The main idea is the last resort, so something is always passed to selectItem.
        if (parentShape == null) parentShape = getActivePage().findMainIdea(false);
        getSelectTool().selectItem(parentShape);
        getActivePage().renumberBranches(false);
        if (needRelayout) {
            EDLayoutMindmap.relayoutPage(getActivePage());
        }
        return true;
    }


    public void notifyListenerRefresh() {
        if (viewListener != null) {
            viewListener.onScrollEnd();
        }
    }

    public void notifyListenerState(boolean on) {
        if (viewListener != null) viewListener.setLocked(on);
    }

    /**
     * Returns false and records nothing when the selection is empty or holds only the main idea.
     */
    public final boolean removeItemWithChildren(EDItem item) {
        if (getSelectTool() == null || getSelectTool().isEmpty()) return false;
        Vector<EDMMShape> selectedShapes = new Vector<EDMMShape>();
        Vector deletableShapes = new Vector<EDMMShape>();
        if (item != null) {
            if (item.asMMShape() != null) {
                selectedShapes.add(item.asMMShape());
                deletableShapes.add(item.asMMShape());
            } else if (item.asMultiSel() != null) {
                item.asMultiSel().collectShapes(selectedShapes);
                deletableShapes = item.asMultiSel().getTopShapes();
            }
        }
        // At most one main-idea entry is removed; the loop stops at the first match.
        for (int i = 0; i < selectedShapes.size(); i++) {
            if (selectedShapes.get(i).isMainIdea()) {
                selectedShapes.remove(i);
                break;
            }
        }
        if (selectedShapes.size() == 0) return false;

        Vector<EDItem> affectedShapes = new Vector<EDItem>();
        Vector<EDMMShape> deletedShapes = new Vector<EDMMShape>();

        ActionManager.recordPageAction(getActivePage(), 2);
        ActionManager.recordStateChange(65535);
        // Drill state is undone on every selected shape before the structure changes.
        for (int i = 0; i < selectedShapes.size(); i++) {
            if (selectedShapes.get(i).isToggler()) {
                EDToggleDrill.drillOutShapeAsync(selectedShapes.get(i));
            }
            if (selectedShapes.get(i).isDriller()) {
                EDToggleDrill.undrillShapeAsync(selectedShapes.get(i));
            }

        }
        for (int i = 0; i < deletableShapes.size(); i++) {
            Vector<EDMMShape> deletedVbv = new Vector<EDMMShape>();
            ((EDMMShape) deletableShapes.get(i)).collectRelated(deletedVbv, true, 2, false);

            // For a summary-like shape, all related shapes are deleted outright. Clearing the list
            // afterwards keeps them from being re-attached below.
            if (((EDMMShape) deletableShapes.get(i)).isSummaryLike()) {
                for (int j = 0; j < deletedVbv.size(); j++) {
                    if (!deletedShapes.contains(deletedVbv.get(j)))
                        deletedShapes.add(deletedVbv.get(j));
                }
                deletedVbv.clear();
            }
            // The main idea is never queued for deletion, and a shape already queued is not added
            // twice.
            if (!deletedShapes.contains(deletableShapes.get(i)) && ((EDMMShape) deletableShapes.get(i)).getType() != ID_Schema4.ID4_MainIdea) {
                deletedShapes.add((EDMMShape) deletableShapes.get(i));
            }

            for (int j = 0; j < deletedVbv.size(); j++) {
                EDMMShape shape = (EDMMShape) deletedVbv.get(j);
                // Related shapes that are not themselves selected survive the deletion. They are
                // re-attached to the nearest ancestor that is not selected, walking up past every
                // selected ancestor. Selected ones go to deletedShapes instead.
                if (!selectedShapes.contains(shape)) {
                    EDMMShape lastShape = shape;
                    EDMMShape parent = shape.getSuperMMShape();
                    while (true) {
                        if (parent != null) {
                            // The insertion index is taken relative to lastShape, so after
                            // climbing past selected ancestors the shape lands where its topmost
                            // removed ancestor used to sit.
                            int i1 = parent.getPrevSubShapeId(lastShape.getObjectId());
                            if (selectedShapes.contains(parent)) {
                                lastShape = parent;
                                parent = parent.getSuperMMShape();
                                continue;
                            }
                            EDCallout callout = ((EDMMShape) deletedVbv.get(j)).asCallout();
                            if (callout != null) {
                                // Under the main idea a callout cannot stay a callout. It is
                                // turned into a main topic and placed at the removed ancestor's
                                // slot.
                                if (parent.getType() != ID_Schema4.ID4_MainIdea) {
                                    parent.addCallout(callout);
                                    callout.setFromShape(parent);
                                    callout.layoutAgainst(parent, true);
                                } else {
                                    EDMMShape tgshape = callout.toMainTopic();
                                    if (tgshape != null) {
                                        if (EDConst.isMapOrTreeLayout(parent.getLayout2())) {
                                            // In map or tree layouts the side follows the
                                            // callout's position: 0 when its centre is left of the
                                            // main idea's centre, 1 otherwise.
                                            short layout = (short) (callout.getCenterPointRef().getFloatX() < parent.getCenterPointRef().getFloatX() ? 0 : 1);
                                            tgshape.setLayoutDir(layout);
                                        }
                                        tgshape.attachShape(parent, i1);
                                    }
                                }
                            } else {
                                // A shape is attached at most once. It enters affectedShapes only
                                // when attachShape reports success, and the first one becomes the
                                // new selection.
                                if (!affectedShapes.contains(deletedVbv.get(j)))
                                    if (((EDMMShape) deletedVbv.get(j)).attachShape(parent, i1)) {
                                        affectedShapes.add((EDItem) deletedVbv.get(j));
                                    }
                            }
                            break;
                        }
                        // With no parent left, a non-callout ends the walk. A deletable floating
                        // shape first has its own related shapes detached so they are not lost
                        // with it.
                        if (lastShape.asCallout() == null) {
                            if (lastShape.getType() == ID_Schema4.ID4_Floating && deletableShapes.contains(lastShape)) {
                                Vector<EDMMShape> topShapes = new Vector<EDMMShape>();
                                lastShape.collectRelated(topShapes, false, 2, false);
                                detachFloatingShapes(affectedShapes, selectedShapes, topShapes);
                            }
                            break;
                        }
                        // no parent left: continue the search from the shape the callout belongs to
                        EDObject fromObject = lastShape.asCallout().getFromShape();
                        // A callout with no owning mind-map shape has nowhere to go and is dropped
                        // with its ancestor.
                        if (fromObject == null || fromObject.asMMShape() == null) {
                            break;
                        }
                        parent = fromObject.asMMShape();
                    }
                } else {
                    deletedShapes.add(shape);
                }
            }
        }
        Vector<EDItem> removedItems = new Vector<EDItem>();
        // Each deleted shape takes its connector to its parent and its related shapes with it.
        // Related shapes are added only once.
        for (int i = 0; i < deletedShapes.size(); i++) {
            removedItems.add(deletedShapes.get(i));
            EDItem connToTop = deletedShapes.get(i).getToSuperConnector();
            if (connToTop != null) {
                removedItems.add(connToTop);
            }
            Vector<EDItem> deletedvbv = new Vector<EDItem>();
            deletedShapes.get(i).collectRelatedShapes(deletedvbv);
            for (int j = 0; j < deletedvbv.size(); j++) {
                if (!removedItems.contains(deletedvbv.get(j))) {
                    removedItems.add(deletedvbv.get(j));
                }
            }
        }
        // The items are removed before the reset is recorded. An empty list means nothing
        // happened, so the open undo action is discarded.
        removeItems(removedItems, true);
        ActionManager.recordItemListReset(removedItems);

        if (removedItems.size() == 0) {
            ActionManager.clearUndoAction();
            return false;
        }

        getActivePage().relayout();

        getActivePage().resetBoundaries(null);
        getActivePage().renumberBranches(false);
        EDLayoutMindmap.relayoutPage(getActivePage());
        getActivePage().refreshPage();

        ActionManager.commitUndoAction();
        // The page layout is updated after the commit, outside the recorded action.
        if (getActivePage().getLayoutState().isChanged())
            getActivePage().updatePageLayout(getActivePage().getLayoutState().getLayoutIndex(), false);
        updateSelectTool();

        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(6);

        if (affectedShapes.size() > 0) {
            setSelectedItem(affectedShapes.get(0));
        }

        if (viewListener != null) {
            viewListener.onZoomIn();
        }
        return true;
    }


    /**
     * Requires viewListener to be set.
     */
    public boolean isViewListenerReady() {
        return viewListener.canScroll();
    }

    /**
     * Runs on a pool thread. Grouped items are left alone, and undo is pushed before any fill
     * changes.
     */
    public void setFillColor(int clrFill) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null)
                    return;
                EDItem formatOwner = getActiveItem();
                if (formatOwner == null || formatOwner.isInGroup()) return;
                Vector<EDItem> formatVbv = new Vector<EDItem>();
                EDItem selecedItem = getSelectedShape(formatVbv);
                if (selecedItem == null || formatVbv.size() == 0) return;
                ShapeFormatAction undo = new ShapeFormatAction(formatVbv, 500, ActionManager.getUndoString(41));
                getActionManager().pushUndo(undo);
                for (int i = 0; i < formatVbv.size(); i++) {
                    EDItem item = formatVbv.get(i);
                    // Relationship connectors and non-shapes keep their fill.
                    if (item.asShape() != null && item.getType() != ID_Schema4.ID4_RelatConnector) {
                        EDColor fillColor = new EDColor(clrFill);

                        // A solid fill keeps its existing alpha. Boundaries are raised to at least
                        // 100: alpha 40 becomes 100, and 200 stays 200.
                        if (item.getFill().getPaintType() == PaintType.PT_SolidColor) {
                            int alpha = item.getFill().getColor().getAlpha();
                            if (item.asBoundary() != null && alpha < 100)
                                alpha = 100;
                            fillColor.setAlpha(alpha);
                        }
                        item.getFill().setColorValue(fillColor);
                        item.applyFillChange(item.getFill(), 500);
                        item.clearOpeFlags(32);
                        StyleFollowUtil.recordLastId(item);
                    }
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(21);
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    /**
     * Runs on a pool thread. The next sibling is found before the selectability check. The
     * selection then moves to that sibling, else the last sub shape, else the parent, else the
     * main idea.
     */
    public void reattachSelection() {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActiveItem() != null && getActiveShape() != null) {
                    EDShape parentShape = getActiveShape().getSuperMMShape();
                    EDShape nextActive = null;
                    if (parentShape != null)
                        nextActive = parentShape.findNextSubMMShape(getActiveItem().getObjectId(), true);
                    if (DocAider.isSelectableItem(DocAider.this, getActiveItem())) {
                        getActivePage().refreshPage();

                        if (parentShape != null) {
                            if (nextActive == null) nextActive = parentShape.getLastSubMMShape(true);
                            if (nextActive != null) parentShape = nextActive;
                        }
                        if (parentShape == null) parentShape = getActivePage().findMainIdea(false);
                        getSelectTool().selectItem(parentShape);
                        getActivePage().renumberBranches(false);
                        updateSelectTool();
                        if (viewListener != null) {
                            viewListener.onDismiss();
                        }
                    }
                }
            }
        });
    }

}
