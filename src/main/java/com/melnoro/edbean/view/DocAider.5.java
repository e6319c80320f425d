package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.SpannableString;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDSelectTool;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.ThemeAction;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import java.util.Vector;

/**
 * Edits the active page inside ActionManager actions and reports changes as LiveDataBus events.
 * The async variants run on the io scheduler and deliver on the Android main thread.
 */
public class DocAider implements SearchController {
    private final EDDocument document;
    ViewListener viewListener;
    public boolean isOpeTodo = false;
    protected EDPage activePage;
    //项目滚动
    private EDItem scrollItem;

    /**
     * Returns an io-thread Observable delivering on the main thread. Without an active page it
     * completes without emitting.
     */
    public final Observable applyMarkAsync(String groupName, String markName, EDItem activeItem) {
        EDPage activePage = getActivePage();
        if (activePage == null) {
            return Observable.fromAction(new Action() {
                @Override
                public void run() {
                }
            });
        }
        // Starts true, so a null item, a non-shape item, or a multi-selection with no mind-map
        // shapes takes the removeMark branch.
        boolean isHasCurrentMark = true;
        if (activeItem != null && activeItem.asMultiSelect() != null) {
            Vector<EDItem> mmPageObjList = activeItem.asMultiSelect().getItems();
            for (int i = 0; i < mmPageObjList.size(); i++) {
                EDMMShape shape = mmPageObjList.get(i).asMMShape();
                if (shape != null && !shape.hasMark(new Vector<>(), groupName, markName)) {
                    isHasCurrentMark = false;
                    break;
                }
            }
        } else {
            EDMMShape mountMMShape = null;
            if (activeItem != null && activeItem.asMMShape() != null) {
                mountMMShape = activeItem.asMMShape();
            } else {
                if (activeItem != null && activeItem.isChildObject()) {
                    mountMMShape = activeItem.getParentObject().asMMShape();
                }
            }
            if (mountMMShape != null) {
                isHasCurrentMark = mountMMShape.hasMark(new Vector<>(), groupName, markName);
            }
        }
        // Toggle: the mark is removed only when every selected shape already has it. Otherwise it
        // is added wherever it is missing.
        if (isHasCurrentMark) {
            return removeMark(groupName, markName, activePage, activeItem);
        }
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                EDItem item = activeItem;
                // Re-read at subscribe time on the io thread, so it can differ from the page
                // checked at 53.
                EDPage page = getActivePage();
                if (page != null && getSelectTool() != null) {
                    boolean isCont = !getSelectTool().isPointerActive();
                    // While the pointer is active the subscriber receives no item.
                    if (!isCont) {
                        return;
                    }
                    if (item == null) {
                        item = page.getMainIdea();
                    }
                    // Every path after this ends in exactly one commitAction (180, 185) or
                    // cancelAction (190).
                    ActionManager.beginAction(page, 26);
                    Vector<EDObject> markList = new Vector<>();
                    Vector<EDMMShape> updateShapeList = new Vector<>();
                    Vector<EDMark> newMarkList = new Vector<>();
                    if (item.asMultiSelect() != null && item.asMultiSelect().isMultiple()) {
                        Vector<EDItem> mmPageObjList = item.asMultiSelect().getItems();
                        for (int i = 0; i < mmPageObjList.size(); i++) {
                            EDMMShape shape = mmPageObjList.get(i).asMMShape();
                            // Shapes for which findMarks returns false get a new mark. Marks
                            // findMarks appends to markList are rewritten in the loop at 146.
                            if (shape != null && !shape.findMarks(markList, groupName, markName)) {
                                EDObject obj = page.createObject(ID_Schema4.ID4_Mark, true);
                                EDMark mark = obj.asMark();
                                if (mark == null) {
                                    continue;
                                }
                                // Recorded before addChild so the undo entry holds the shape as it
                                // was before the mark.
                                ActionManager.recordModify(shape, 24578);
                                shape.addChild(obj, true);
                                mark.setMark(groupName, markName);
                                mark.attachTo(shape, false, false);
                                shape.updateMarks();
                                newMarkList.add(mark);
                                updateShapeList.add(shape);
                            }
                        }
                    } else {
                        EDMMShape mountMMShape = null;
                        if (item.asMMShape() != null) {
                            mountMMShape = item.asMMShape();
                        } else {
                            if (item.isChildObject()) {
                                mountMMShape = item.getParentObject().asMMShape();
                            }
                        }
                        if (mountMMShape != null && !mountMMShape.findMarks(markList, groupName, markName)) {
                            EDObject obj = page.createObject(ID_Schema4.ID4_Mark, true);
                            EDMark mark = obj.asMark();
                            if (mark != null) {
                                ActionManager.recordModify(mountMMShape, 24578);
                                mountMMShape.addChild(obj, true);
                                mark.setMark(groupName, markName);
                                mark.attachTo(mountMMShape, false, false);
                                mountMMShape.updateMarks();
                                newMarkList.add(mark);
                                updateShapeList.add(mountMMShape);
                            }
                        }
                    }
                    if (markList.size() > 0) {
                        for (int i = 0; i < markList.size(); ++i) {
                            // The cast relies on findMarks putting only EDMark objects into
                            // markList.
                            EDMark mark = (EDMark) markList.get(i);
                            EDMMShape shape = mark.getParentObject().asMMShape();
                            if (shape != null) {
                                ActionManager.recordModify(mark, 65536);
                                mark.resetMark();
                                mark.setMark(groupName, markName);
                                mark.attachTo(shape, false, false);
                                // A rewritten mark that is no longer valid is detached, and only
                                // its shape's area is repainted. That shape is not added to
                                // updateShapeList.
                                if (!mark.isValid()) {
                                    mark.detach();
                                    mark.setAttached(false);
                                    page.invalidate(shape.getRect(15));
                                } else {
                                    // contains keeps a shape that received both a new and a
                                    // rewritten mark from being refreshed twice.
                                    if (!updateShapeList.contains(shape)) {
                                        updateShapeList.add(shape);
                                    }
                                }
                            }
                        }
                    }
                    // Marks are recorded as additions and each shape and its callout are refreshed
                    // before the page-wide layout. Only then is the action committed.
                    if (updateShapeList.size() > 0) {
                        ActionManager.setRefreshMode(2, false);
                        ActionManager.recordAddAll(newMarkList);
                        for (int i = 0; i < updateShapeList.size(); ++i) {
                            updateShapeList.get(i).refreshLayoutState();
                            if (updateShapeList.get(i).getCallout() != null) {
                                updateShapeList.get(i).getCallout().refreshToFromShape();
                            }
                        }
                        refreshShapeLayout(0);
                        EDLayoutMindmap.InitMapOrTree(page);
                        page.refreshPage();
                        updateSelectToolState();
                        ActionManager.commitAction();
                        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(6);
                        if (viewListener != null)
                            viewListener.onDismiss();
                    } else if (markList.size() > 0) {
                        ActionManager.commitAction();
                        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(6);
                        if (viewListener != null)
                            viewListener.onDismiss();
                    } else {
                        // Nothing changed, so no empty undo step is kept.
                        ActionManager.cancelAction();
                    }
                    // Posted on every path once the page and select tool exist, including the
                    // cancelled one.
                    LiveDataBus.get().with("bus_key_update_mark", EDItem.class).postValue(item);
                    emitter.onNext(item);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable showSpannableTextAsync(Context context, int id, SpannableString spannableString, int size, String title) {
        return Completable.fromAction(() -> setShapeText(id, context, spannableString, size, title))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void refreshViewListener() {
        if (viewListener != null) {
            viewListener.onScrollStart();
        }
    }

    /**
     * A null active item makes the Observable emit nothing.
     */
    public Observable completeItemAsync() {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                EDItem item = getActiveItem();
                if (item == null) {
                    return;
                }
                item.onDetached();
                if (viewListener != null)
                    viewListener.onDismiss();
                emitter.onNext(item);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the caller's thread. The target shape falls back from the active shape, to a child
     * object's parent, to the first shape of a multi-selection, and finally to the main idea.
     */
    public void applyListStyle(List listObjects) {
        if (getActivePage() == null || getSelectTool() == null) {
            return;
        }
        boolean isCont = !getSelectTool().isPointerActive();
        if (!isCont) {
            return;
        }
        EDMMShape activeMMShape;
        if (getActiveItem() != null) {
            activeMMShape = getActiveItem().asMMShape();
            if (activeMMShape == null) {
                if (getActiveItem().isChildObject()) {
                    activeMMShape = getActiveItem().getParentObject().asMMShape();
                } else if (getActiveItem().asMultiSelect() != null) {
                    activeMMShape = getActiveItem().asMultiSelect().getFirstShape();
                } else {
                    activeMMShape = null;
                }
            }

        } else {
            activeMMShape = null;
        }
        if (activeMMShape == null) {
            activeMMShape = getActivePage().getMainIdea();
        }
        if (activeMMShape == null) {
            return;
        }
        ActionManager.beginAction(getActivePage(), 15);
        // The main idea gets a wider modify mask than any other shape.
        int mask = activeMMShape.isMainIdea() ? 557058 : 2;
        ActionManager.setModifyMask(mask);
        // A drilled view is left before styles change, so the whole affected branch is restyled.
        if (activeMMShape.isDrilled()) {
            EDToggleDrill.exitDrill(activeMMShape);
        }
        Vector<EDItem> vecAffectedShapes = new Vector<>();
        activeMMShape.applyStyles(listObjects, vecAffectedShapes, 0);
        // With a rainbow theme the page layout is re-applied using the theme's colour id after the
        // styles change.
        if (getActivePage().getPageTheme().hasRainbow()) {
            getActivePage().updatePageLayout(getActivePage().getPageTheme().getClrThemeID(), false);
        }
        for (int i = 0; i < vecAffectedShapes.size(); i++) {
            StyleFollowUtil.followStyle(getActiveItem(), activeMMShape, vecAffectedShapes.get(i), false);
        }
        getActivePage().renumberBranches(false);
        EDLayoutMindmap.InitMapOrTree(getActivePage());
        getActivePage().refreshPage();
        ActionManager.commitAction();
        // The selection moves to the affected shapes only after the commit.
        selectItems(vecAffectedShapes);
        getSelectTool().updateControls(false);
        updateSelectToolState();
        if (viewListener != null)
            viewListener.onDismiss();
    }

    public EDItem getScrollItem() {
        return scrollItem;
    }

    public void setSelectToolEnabled(boolean enabled) {
        if (getSelectTool() != null)
            getSelectTool().updateControls(enabled);
    }

    /**
     * Needs a listener. onFinish comes before the change and onDismiss after it.
     */
    public void changeTheme(int identifier, boolean isUpdate) {
        if (getActivePage() == null || viewListener == null) {
            return;
        }
        EDTheme clrTheme = document.getThemeManager().findTheme(identifier);
        if (clrTheme == null) {
            return;
        }
        LogUtils.logInfo("ThemeViewModel", "changeTheme=" + clrTheme);
        viewListener.onFinish();
        // The undo action is built and pushed while the page still has the old theme. The page
        // then receives a clone rather than the manager's instance.
        ThemeAction action = new ThemeAction(getActivePage(), 0);
        getActionManager().pushUndo(action);
        getActivePage().applyTheme(clrTheme.clone(), isUpdate);
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(24);
        updateSelectTool();
        viewListener.onDismiss();
    }

    public Completable applyTextAsync(String text) {
        return Completable.fromAction(() -> applyText(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requires an active page. Example: (10, 20) with scale 2 and 0.5 gives (20, 10).
     */
    public PointF scalePoint(PointF point) {
        return new PointF(point.x * getActivePage().getScaleX(), point.y * getActivePage().getScaleY());
    }

    public void postDocEvent(int event) {
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(event);
    }

    /**
     * Only connector ends can be removable, and then the answer is toggleMark's result.
     */
    public boolean isCurrentItemRemovable() {
        EDItem item = getActiveItem();
        if (item != null && item.isConnectorEnd()) {
            return toggleMark(item);
        }
        return false;
    }

    public Completable refreshAsync() {
        return Completable.fromAction(this::applyStyleFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void showProgress() {
        if (viewListener != null) {
            viewListener.setScaleEnabled(true);
        }
    }

    public float getZoomScale() {
        if (viewListener != null)
            return viewListener.getRotation();
        return 0;
    }

    /**
     * Position 0 and negatives are rejected before the lookup.
     */
    public boolean canRemoveItemAt(int position) {
        if (position >= 1 && activePage != null) {
            EDItem item = activePage.getItem(position);
            if (item == null) {
                return false;
            }
            return toggleMark(item);
        }
        return false;
    }

    public EDImage loadImageAtPage(String filePath, int position) {
        EDPage page = getActivePage();
        if (page == null) {
            return null;
        }
        EDItem theTempImageContentObj = page.getItem(position);
        return insertImage(filePath, theTempImageContentObj);
    }

    /**
     * Picks the item to select after the active one, skipping excludeList. For a child shape the
     * order is next sibling, then previous sibling, then parent. Charts and tables delegate to
     * their own next-item lookup.
     */
    public EDItem findNextSelectItem(Vector<EDItem> excludeList) {
        EDSelectTool pSelectTool = getSelectTool();
        if (pSelectTool == null) {
            return null;
        }
        boolean bContinueExe = !getSelectTool().isPointerActive();
        if (!bContinueExe) {
            return null;
        }
        EDObject activeObj = getActiveItem();
        if (activeObj != null && getActivePage() != null) {
            EDMMShape activeShape = null;
            if (activeObj.asMMShape() != null) {
                activeShape = activeObj.asMMShape();
            } else if (activeObj.asMultiSelect() != null) {
                activeShape = activeObj.asMultiSelect().getFirstShape();
            } else if (activeObj.asChart() != null) {//chart
                return activeObj.asChart().findNextItem(true);
            } else if (activeObj.asTable() != null) {//table
                return activeObj.asTable().findNextCell();
            } else {
                return null;
            }
            if (activeShape == null) {
                return null;
            }
            EDMMShape parentShape = activeShape.getParentShape();
            if (parentShape == null) {
                if (activeShape.getCallout() == null && activeShape.getType() != ID_Schema4.ID4_SummaryTopic) {
                    Vector<EDMMShape> mainShapes = new Vector<>();
                    // Stays 0 if activeShape is not among the main shapes. The forward search then
                    // starts at index 1 and the backward search does nothing.
                    int activeIndex = 0;
                    getActivePage().collectMainShapes(mainShapes);
                    for (int m = 0; m < mainShapes.size(); m++) {
                        if (mainShapes.get(m) == activeShape) {
                            activeIndex = m;
                            break;
                        }
                    }
                    // Same-type main shapes are searched forward first, then backward. The main
                    // idea is the fallback and is returned even if it is excluded.
                    for (int m = activeIndex + 1; m < mainShapes.size(); m++) {
                        if (mainShapes.get(m).getType() == activeShape.getType()) {
                            if (mainShapes.get(m) != activeShape && !excludeList.contains(mainShapes.get(m))) {
                                return (EDItem) mainShapes.get(m);
                            }
                        }
                    }
                    for (int m = activeIndex - 1; m >= 0; m--) {
                        if (mainShapes.get(m).getType() == activeShape.getType()) {
                            if (mainShapes.get(m) != activeShape && !excludeList.contains(mainShapes.get(m))) {
                                return (EDItem) mainShapes.get(m);
                            }
                        }
                    }
                    return getActivePage().getMainIdea();
                } else {
                    // A level-0 callout moves to the shape it is attached to, or to the root when
                    // it has none.
                    if (activeShape.getCallout() != null && activeShape.getLevel() == 0) {
                        //external
                        EDShape edShape = activeShape.getCallout().getAttachedShape();
                        if (edShape == null) {
                            return activeShape.getRootShape();
                        } else {
                            return edShape;
                        }
                    }
                    {
                        // isBelow stays true only when every shape in the boundary is the active
                        // object or is in the multi-selection. Then the first non-null parent of
                        // the selected shapes is returned, or null.
                        boolean isBelow = true;
                        EDBoundary eBoundary = activeShape.getBoundary();
                        if (eBoundary != null) {
                            Vector<EDItem> shapesInBoundary = eBoundary.getShapes();
                            for (int i = 0; i < shapesInBoundary.size(); i++) {
                                if (activeObj.asMultiSelect() != null) {
                                    if (!activeObj.asMultiSelect().contains(shapesInBoundary.get(i))) {
                                        isBelow = false;
                                    }
                                } else {
                                    if (activeObj != shapesInBoundary.get(i)) {
                                        isBelow = false;
                                    }
                                }
                            }
                            if (isBelow) {
                                if (activeObj.asMultiSelect() != null) {
                                    Vector subShapes = activeObj.asMultiSelect().getShapes();
                                    for (int k = 0; k < subShapes.size(); k++) {
                                        EDMMShape subParentShape = ((EDMMShape) subShapes.get(k)).getParentShape();
                                        if (subParentShape != null) {
                                            return subParentShape;
                                        }
                                    }
                                }
                                return null;
                            } else {
                                return activeShape.getRootShape();
                            }
                        } else
                            return activeShape.getRootShape();
                    }
                }
            }
            // Walks forward past excluded siblings, capped at 1000 steps so a sibling chain that
            // keeps returning excluded shapes cannot loop forever. Once the cap is spent, the
            // shape reached is kept even if it is in excludeList.
            int m = 1000;
            EDMMShape findShape = parentShape.getNextSibling(activeShape.getObjectId(), true);
            while (findShape != null && excludeList.contains(findShape) && (--m) >= 0) {
                findShape = parentShape.getNextSibling(findShape.getObjectId(), true);
            }
            if (findShape != null) {
                // In map layouts children sit on both sides of the parent. If the next sibling
                // lies on the other side of the parent's x from the active shape, the previous
                // sibling is preferred when it is on the same side. The excluded-shape skip is not
                // reapplied to that previous sibling.
                if (EDConst.isMapLayout(parentShape.getLayoutMode())) {
                    if (activeShape.getLocation().getX() > parentShape.getLocation().getX()) {
                        if (findShape.getLocation().getX() < parentShape.getLocation().getX()) {
                            EDMMShape checkShape = parentShape.getPrevSibling(activeShape.getObjectId(), true);
                            if (checkShape != null) {
                                if (checkShape.getLocation().getX() > parentShape.getLocation().getX()) {
                                    findShape = checkShape;
                                }
                            }
                        }
                    } else {
                        if (findShape.getLocation().getX() > parentShape.getLocation().getX()) {
                            EDMMShape checkShape = parentShape.getPrevSibling(activeShape.getObjectId(), true);
                            if (checkShape != null) {
                                if (checkShape.getLocation().getX() < parentShape.getLocation().getX()) {
                                    findShape = checkShape;
                                }
                            }
                        }
                    }
                }
            } else {
                // With no next sibling, the previous one is taken under the same 1000-step cap,
                // and the parent is returned when none is left.
                findShape = parentShape.getPrevSibling(activeShape.getObjectId(), true);
                int n = 1000;
                while (findShape != null && excludeList.contains(findShape) && (--n) >= 0) {
                    findShape = parentShape.getPrevSibling(findShape.getObjectId(), true);
                }
                if (findShape == null) {
                    return parentShape;
                }
            }
            return findShape;
        } else {
            return null;
        }
    }

    public Rect getVisibleRect(boolean isIgnoreFrame) {
        if (viewListener != null) {
            return viewListener.getVisibleRect(isIgnoreFrame);
        }
        // An empty Rect is returned when no listener is attached.
        return new Rect();
    }

    public Observable setTodoAutoFinishAsync(EDMMShape shape) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                EDMMShape selectShape = shape;
                if (selectShape == null) {
                    return;
                }
                // The preference defaults to true when unset. The cast expects a stored Boolean.
                boolean isTodoAutoFinish = (Boolean) SharedPreferenceUtil.get(ApplicationHolder.getContext(),
                        "doc_sub_todo_auto_finish", Boolean.TRUE);
                selectShape.updateSubTodo(isTodoAutoFinish);
                EDLayoutMindmap.InitMapOrTree(getActivePage());
                getActivePage().refreshPage();
                updateSelectTool();
                if (viewListener != null)
                    viewListener.onDismiss();
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(9);
                // Set only after the page refresh and event post have run.
                isOpeTodo = true;
                emitter.onNext(selectShape);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public EDImage loadImageAtItem(String filePath, int position, int length) {
        EDPage page = getActivePage();
        if (page == null) {
            return null;
        }
        EDItem item = page.getItem(position);
        if (item == null) {
            return null;
        }
        return replaceShapeImage(filePath, item, length);
    }

    public void setSelectedItem(EDItem selectedItem) {
        if (getSelectTool() != null) {
            // A null selection also clears the current object before the active one is set.
            if (selectedItem == null) {
                getSelectTool().setCurrentObj(null);
            }
            getSelectTool().setActiveObj(selectedItem);
        }
    }

    public PointF toViewPoint(PointF position) {
        if (viewListener != null) {
            return viewListener.toViewPoint(position);
        }
        // An empty PointF is returned when no listener is attached.
        return new PointF();
    }

    /**
     * Moves sonID under toParentID at index sonPosition of the parent's child ids. A negative or
     * out-of-range position appends. Returns null when the ids are equal, a shape is missing, the
     * parent is collapsed or has no connector, or nothing would change.
     */
    public EDMMShape connectShapes(int sonID, int toParentID, int sonPosition, boolean saveScale) {
        if (sonID == toParentID) {
            return null;
        }
        EDPage page = getActivePage();
        if (page == null) {
            return null;
        }
        EDMMShape sonShape = page.getShapeById(sonID);
        EDMMShape parentShape = page.getShapeById(toParentID);
        if (sonShape == null || parentShape == null || parentShape.isCollapsed(false)) {
            return null;
        }
        if (parentShape.getConnector(true) == null) {
            return null;
        }
        EDMMShape sameParentShape = null;
        if (sonPosition >= 0) {
            Vector<Integer> subIDs = parentShape.getChildIds();
            if (subIDs.size() != 0) {
                if (sonPosition < subIDs.size()) {
                    // The shape now at that index is the anchor whose id is passed to insertChild.
                    // -1 is passed when appending.
                    sameParentShape = page.getShapeById(subIDs.get(sonPosition));
                } else {
                    sonPosition = -1;
                }
            } else {
                sameParentShape = null;
                sonPosition = -1;
            }
        }
        EDMMShape mmShape = sonShape.getParentShape();
        // 已经在目标位置则不做处理
        if (mmShape != null && mmShape.getShapeId() == parentShape.getShapeId()) {
            Vector<Integer> subIDs = parentShape.getChildIds();
            if (sonPosition >= 0) {
                if (sonPosition < subIDs.size() && sonID == subIDs.get(sonPosition).intValue()) {
                    return null;
                }
            } else {
                if (subIDs.size() > 0 && subIDs.get(subIDs.size() - 1).intValue() == sonID) {
                    return null;
                }
            }
        }
        // The action is opened only after every early return above, so no exit path leaves an
        // action open. It is committed at 671.
        ActionManager.beginAction(page, 5);
        ActionManager.setModifyMask(65535);
        // Stores the son's own layout by id before line 648 may overwrite it with the parent's.
        if (EDConst.isIndependentLayout(sonShape.getLayoutMode())) {
            EDLayoutNormal.sTopLytMap.put(sonID, sonShape.getLayoutMode().getLayout());
        }
        if (parentShape.isDrilled()) {
            EDToggleDrill.exitDrill(parentShape);
        }
        //查找连接器，如果有，直接使用，如果没有创建一个用来连接
        EDMMConnector mmConnector = sonShape.getParentConnector();
        if (mmConnector == null) {
            //创建一个新的连接器将父的shape跟从的shape连起来
            EDObject pObj = page.createObject(ID_Schema4.ID4_MMConnector, true);
            mmConnector = pObj.asMMConnector();
            page.addConnector(mmConnector);
            ActionManager.recordAdd(mmConnector);
        }
        //移除老的父节点数据
        if (mmShape != null) {
            mmShape.removeChild(sonShape);
        }
        //加入到新的父节点
        parentShape.insertChild(sonShape, sameParentShape != null ? sameParentShape.getShapeId() : -1, saveScale);
        sonShape.setConnectorId(mmConnector.getObjectId());
        mmConnector.setFromShapeId(toParentID);
        if (sonShape.getFlags().hasFlag(32)) {
            mmConnector.setProperty(sonShape.getStyle().getLineFormat(), 490);
        }
        if (sonShape.getFlags().hasFlag(16)) {
            mmConnector.setProperty(sonShape.getStyle().getLineFormat(), 491);
        }
        // && binds tighter than ||. A custom layout, or an independent layout that differs from
        // the parent's, makes the son take the parent's layout and sets flag 2.
        if (sonShape.hasCustomLayout() || EDConst.isIndependentLayout(sonShape.getLayoutMode()) && sonShape.getLayoutMode() != parentShape.getLayoutMode()) {
            sonShape.getFlags().addFlag(2);
            sonShape.setLayoutMode(parentShape.getLayoutMode());
        }
        if (parentShape.isMainIdea()) {
            sonShape.setType(ID_Schema4.ID4_MainTopic);
        } else {
            if (parentShape.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() || parentShape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                sonShape.setType(ID_Schema4.ID4_SubTopic);
            }
        }
        LayoutMode itemLayout = parentShape.getLayoutMode();
        if (itemLayout == LayoutMode.OLyt_Map ||
                itemLayout == LayoutMode.OLyt_MapACW ||
                itemLayout == LayoutMode.OLyt_MapCW ||
                itemLayout == LayoutMode.OLyt_MapDown ||
                itemLayout == LayoutMode.OLyt_Tree ||
                itemLayout == LayoutMode.OLyt_TreeUp ||
                itemLayout == LayoutMode.OLyt_TopBottom) {
            // Only for these layouts is the side copied from the anchor sibling. The side is 1
            // when appending.
            sonShape.setSide(sameParentShape == null ? 1 : sameParentShape.getSide());
        }
        sonShape.setParentShape(parentShape);
        sonShape.followParentStyle(parentShape, true);
        page.renumberBranches(false);
        page.refreshConnectors();
        // Layout and page refresh run after the commit. The rainbow relayout runs last, after the
        // page refresh.
        ActionManager.commitAction();
        EDLayoutMindmap.InitMapOrTree(page);
        /* 要刷新整个页面 */
        page.refreshPage();
        page.getPageView().refreshFloatingWindows();
        if (page.getPageTheme().hasRainbow()) {
            page.updatePageLayout(page.getPageTheme().getClrThemeID(), false);
        }
        return sonShape;
    }

}
