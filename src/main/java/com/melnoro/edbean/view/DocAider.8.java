package com.melnoro.edbean.view;
import android.graphics.RectF;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.action.NoteAction;
import com.melnoro.edbean.edobject.action.ShapeFormatAction;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.action.TextReplaceAction;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Edit helper for the active page. The find/replace state in mFindTexts and mFindTextIndex
 * persists between calls.
 */
public class DocAider  implements SearchController {
    private final EDDocument document;
    private final List<TextFindResult> mFindTexts;
    ViewListener viewListener;
    /**
     * -1 means no current match.
     */
    int mFindTextIndex = -1;

        private EDItem scrollItem = null;//自动滚动的item


        protected EDPage activePage;

        /**
         * False when there is no active page.
         */
        public boolean isFlexibleFloatingTopic(){
        if(getActivePage()!=null){
            return getActivePage().isFreeFloating();
        }
        return false;
    }


    /**
     * Runs on the pool thread and returns silently without an active page, an active item or an
     * unlocked item. Undo is pushed before the fills change.
     */
    public void applyFillStyle(boolean noFill) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }
                EDItem shape = getActiveItem();
                if ((shape == null) || (shape.isLocked())) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                shape = getSelectedShape(selection);
                if (shape == null || selection.size() == 0)
                    return;

                ShapeFormatAction action = new ShapeFormatAction(selection,
                        500, ActionManager.getUndoString(41));
                getActionManager().pushUndo(action);

                for (int i = 0; i < selection.size(); i++) {
                    shape = selection.get(i);
                    // Relationship connectors keep their fill.
                    if (shape.asShape() != null && (shape.getType() != ID_Schema4.ID4_RelatConnector)) {
                        if (noFill) {
                            shape.getFill().setNone();
                        } else {
                            shape.getFill().reset();
                        }
                        shape.applyFillChange(shape.getFill(), 500);
                        shape.clearOpeFlags(32);

                        StyleFollowUtil.recordLastId(shape);
                    }
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(21);
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    public void setShapeText(EDMMShape mShape, String superNote, String color) {
        document.markModified(true);
        mShape.setSuperNote(superNote);
        mShape.onDetached();
        postDocEvent(1);
        postDocEvent(12);

        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    public boolean isPageLocked() {
        if(getActivePage()!=null){
            return getActivePage().isLocked();
        }
        return false;
    }
        /**
         * Any exception is swallowed, so a missing active page ends the call silently. The page
         * format is created on first use, keyed by page ID.
         */
        public void setFlexibleFloatingTopic(boolean freeLayout){
            try {
                EDPage edPage = getActivePage();
                EDPageFormat pageFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormats().get(edPage.getId());
                if (pageFormat == null) {
                    pageFormat = new EDPageFormat();
                    pageFormat.setPageId(edPage.getId());
                    getDocument().getFormatManager().getPageFormats().put(edPage.getId(), pageFormat);
                }
                pageFormat.setFreeFloating(freeLayout ? 1 : 0);
                // The change check and the LayoutAction are both set up before setFreeFloating
                // changes the page. Undo is pushed only when the value really changes.
                boolean needChanged = edPage.isFreeFloating() != freeLayout;
                LayoutAction action = needChanged ? new LayoutAction(edPage, "Flexible Floating Topic") : null;
                edPage.setFreeFloating(freeLayout);
                if (needChanged) {
                    edPage.getActionManager().pushUndo(action);
                }
            } catch (Exception e) {
            }
        }
        /**
         * Returns false only when there is no active page or no shape with that ID. Undo is
         * recorded around the delete, and the undo action is committed before the branches are
         * renumbered.
         */
        public boolean removeShape(int superID){
        EDPage page = getActivePage();
        if (page == null) return false;
        EDMMShape edmmShape = page.getShapeById(superID);
        if (edmmShape == null) return false;
        ActionManager.recordPageAction(page, 2);

        ActionManager.recordStateChangeWithFlag(559107, false);
        if (edmmShape.isDriller()) {
            EDToggleDrill.undrillShapeAsync(edmmShape);
        }
        Vector<EDItem> list = new Vector();
        edmmShape.collectSelf(list);

        if (!deleteItems(list)) {
            ActionManager.clearUndoAction();
        }
        ActionManager.recordItemListReset(list);
        page.relayout();
        ActionManager.commitUndoAction();
        page.renumberBranches(false);

        EDLayoutMindmap.relayoutPage(page);

        return true;

    }
        public final boolean deleteItems(Vector<EDItem> selection) {
        return removeItems(selection, false);
    }
    public void setLineColor(int clrLine) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<>();
                EDItem shape = getSelectedShape(selection);
                if (shape == null || selection.size() == 0) return;

                ShapeFormatAction action = new ShapeFormatAction(selection,
                        120, ActionManager.getUndoString(42));
                getActionManager().pushUndo(action);

                EDMMShape mmShape;
                for (int i = 0; i < selection.size(); i++) {
                    shape = selection.get(i);
                    if (shape.asShape() != null) {// line color
                        // The existing alpha is kept when the stroke is a solid color, and
                        // otherwise the new color is opaque. For example, a solid stroke with
                        // alpha 128 turned to a new color stays at alpha 128.
                        int nAlpha = (shape.getLineFormat().getStroke().getPaintType() == PaintType.PT_SolidColor)
                                ? shape.getLineFormat().getStroke().getColor().getAlpha() : 255;
                        EDColor clrNew = new EDColor(clrLine);
                        clrNew.setAlpha(nAlpha);
                        shape.getLineFormat().getStroke().setColor(clrNew);

                        shape.applyLineFormat(shape.getLineFormat(), 120);
                        shape.clearOpeFlags(32);

                        mmShape = shape.asMMShape();
                        if (mmShape != null) {
                            RectF bound = new RectF();
                            // Relayout happens only when the shape reports a boundary rect that is
                            // not empty.
                            if (mmShape.getBoundaryRect(bound)) {
                                if (!bound.isEmpty()) {
                                    EDLayoutManager.forPage(activePage).relayoutShape(mmShape);
                                }
                            }
                        }

                        StyleFollowUtil.recordLastId(shape);
                    }
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(21);
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

        @Override
        public int findAndReplace(String mFindStr, String mReplaceStr, int nOption, boolean isReplaceAll, int findDirection, boolean isSub) {
        if (getSelectTool() == null || getSelectTool().isLocked()) {
            return 1;
        } else if (getActivePage() == null) {
            return 0;
        }

        List<EDItem> list = new ArrayList<>();
        List<EDMMShape> notes = new ArrayList<EDMMShape>();

        int ret = 4;
        // Stays true only when every matched item is hidden in view and bit 0x10 is clear. In that
        // case 3 is returned before anything is changed.
        boolean isHide = true;
        EDItem item = null;
        if (isReplaceAll) {
            //找出所有需要替换的文字
            List<TextFindResult> results = new ArrayList<>();
            getActivePage().removeMatchedText(mFindStr, results, nOption);
            for (int i = 0; i < results.size(); i++) {
                item = getActivePage().getItem(results.get(i).getShapeID());
                if (item != null) {
                    list.add(item);
                    if (item.asMMShape() != null) {
                        notes.add(item.asMMShape());
                    }
                    if (((nOption & 0x10) != 0)
                            || !item.isHiddenInView()) {
                        isHide = false;
                    }

                }
            }
            if (list.size() == 0) {
                return 0;
            } else if (isHide) {
                return 3;
            }

            //记录撤销
            if ((nOption & 4) != 0) {
                NoteAction action = new NoteAction(activePage, notes, "Edit Note");
                getActionManager().pushUndo(action);
                //替换
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).getNote().replaceText(activePage.getDocument(), mFindStr, mReplaceStr,
                            ((nOption & 2) != 0),
                            ((nOption & 1) != 0), false, "#CCCCCC");
                }
            } else {
                TextReplaceAction action = new TextReplaceAction(getActivePage(), list,
                        ActionManager.getUndoString(35));
                getActionManager().pushUndo(action);
                //替换
                getActivePage().applyTextFormat(mFindStr, mReplaceStr, list, nOption, null);
            }
            // Replace-all leaves the cached results stale, so they are dropped and the next single
            // find rebuilds them.
            mFindTexts.clear();
            mFindTextIndex = -1;
        } else {
            //查找结果为空时重新生成查找列表
            if (mFindTexts.isEmpty()) {
                getActivePage().removeMatchedText(mFindStr, mFindTexts, nOption);
            }

            EDItem previousItem = null;
            //获得上一个点
            if (mFindTextIndex >= 0 && mFindTextIndex < mFindTexts.size()) {
                previousItem = getActivePage().getItem(mFindTexts.get(mFindTextIndex).getShapeID());
            }
            //下一个点
            item = previousItem;
            // With nothing selected, this call only moves to a match and replaces nothing.
            if (getActiveItem() == null) {
                findWithDirection(mFindStr, nOption, true, findDirection);
                return 4;
            } else if (getActiveItem() != null && getActiveItem() != previousItem) {
                //需要重新定位到上个点
                for (int i = 0; i < mFindTexts.size(); i++) {
                    if (getActiveItem().getObjectId() == mFindTexts.get(i).getShapeID()) {
                        //重新定位到上个点的位置
                        mFindTextIndex = i;
                        item = getActiveItem();
                    }
                }
            } else if (previousItem != null && previousItem.isHiddenInView()) {
                selectShapeAsync(previousItem.getObjectId(), nOption, true, false);
                return 4;
            }

            //将当前点添加入修改列表
            if (item != null) {
                list.add(item);

                if (((nOption & 0x10) != 0) && item.isHiddenInView()) {
                    return 3;
                }

            } else {
                return 0;
            }

            //记录撤销
            if ((nOption & 4) != 0) {
                if (item.asMMShape() != null) {
                    notes.add(item.asMMShape());
                }
                NoteAction action = new NoteAction(activePage, notes, "Edit Note");
                getActionManager().pushUndo(action);

                //替换
                item.asMMShape().getNote().replaceText(activePage.getDocument(),mFindStr, mReplaceStr,
                        ((nOption & 2) != 0),
                        ((nOption & 1) != 0),
                        isSub, "#CCCCCC");
            } else {
                // The undo action is built from the list before the text changes and pushed after
                // the replacement. The note branch above pushes its action first.
                TextReplaceAction action = new TextReplaceAction(getActivePage(), list,
                        ActionManager.getUndoString(35));
                getActivePage().applyTextFormatToItem(mFindStr, mReplaceStr, item, nOption);
                getActionManager().pushUndo(action);
            }

            // Advance past the match just handled, then clamp the index to the range 1 to size.
            // For example, index -1 or 0 becomes 1, and with three results index 2 becomes 3.
            mFindTextIndex = Math.max(1, ++mFindTextIndex);
            mFindTextIndex = Math.min(mFindTexts.size(), mFindTextIndex);
            //有后续的查找,选中下一个点，同时移除已经修改过的点
            if (!mFindTexts.isEmpty() && mFindTextIndex > 0 && mFindTextIndex < mFindTexts.size()) {
                int nextShapeID = 0;
                if (mFindTextIndex < mFindTexts.size()) {
                    nextShapeID = mFindTexts.get(mFindTextIndex).getShapeID();
                }

                // A shape ID of 0 in the next entry falls back to the ID of the entry just
                // replaced.
                nextShapeID = nextShapeID == 0 ? mFindTexts.get(mFindTextIndex - 1).getShapeID() : nextShapeID;

                //查找范围显示在一个页面上，移除刚替换过的内容
                mFindTexts.remove(mFindTextIndex - 1);

                selectShapeAsync(nextShapeID, nOption,false, false);
                mFindTextIndex--;
            }
        }

        EDLayoutMindmap.relayoutPage(getActivePage());
        getActivePage().removeOrphanMarks();
        updateSelectToolState();
        if (viewListener != null) {
            viewListener.onDismiss();
        }
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(22);

        if (!isReplaceAll) {//单个替换时，到达末尾后重新查找
            // After the last cached match has been handled, the index equals the list size. The
            // list is then rebuilt from the start of the page, and 5 is returned when nothing is
            // left to find.
            if (mFindTextIndex >= mFindTexts.size()) {
                mFindTextIndex = 0;

                mFindTexts.clear();
                getActivePage().removeMatchedText(mFindStr, mFindTexts, nOption);
                if (!mFindTexts.isEmpty()) {
                    selectShapeAsync(mFindTexts.get(0).getShapeID(), nOption, false, false);
                } else {
                    ret = 5;
                }
            }
        } else {
            ret = 5;
        }
        return ret;
    }

        public void refreshView(){
        if (viewListener != null) {
            viewListener.onLayoutChanged();
        }
    }
        /**
         * Returns true on every path.
         */
        public final boolean removeItems(Vector<EDItem> selection, boolean alreadyRemoved) {
        EDItem shape;
        int i;
        RectF bound = new RectF();
        EDMMShape mmShape;
        boolean hasFloating = false;

//        cache the selected regions
        for (i = 0; i < selection.size(); i++) {
            shape = selection.get(i);//选中的item
            bound.union(shape.getOutlineCopy(15));

            mmShape = shape.asMMShape();
            if ((mmShape != null) && (mmShape.getSlideIDs().size() > 0)
                    && (shape.getType() != ID_Schema4.ID4_MainIdea)) {//如果删除的是带有幻灯片的形状
                hasFloating = true;
            }
        }
        // When any selected shape other than the main idea carries slide IDs, the slide IDs of
        // every selected mind map shape are cleared.
        if (hasFloating) {//将幻灯片删除
            for (i = 0; i < selection.size(); i++) {
                shape = selection.get(i);
                if (shape.asMMShape() != null) {
                    shape.asMMShape().clearSlideIDs();
                }
            }
        }

        // The next selection is chosen before the shapes are detached, and it is dropped if it is
        // itself being deleted.
        EDItem nextSelected = findNextSelectItem(selection);//再次选中的元素（删除该元素之后选中的元素）

        boolean detached = false;
        for (i = 0; i < selection.size(); i++) {
            shape = selection.get(i);
            if (shape.asMMShape() != null) {
                detached = shape.asMMShape().detachFromPage(false);
            }
            if (nextSelected == shape) {
                nextSelected = null;
            }
        }

        if (detached) {
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(6);
        }

        if (nextSelected != null && !nextSelected.isRemoved(false)) {
            setSelectedItem(nextSelected);
        } else {
            setSelectedItem(null);
        }

        return true;
    }
        /**
         * Clears the stroke of each selected shape and leaves the fill as it is.
         */
        public void clearFillStyle() {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDItem shape = getSelectedShape(selection);
                if (shape == null || selection.size() == 0) return;

                ShapeFormatAction action = new ShapeFormatAction(selection,
                        120, ActionManager.getUndoString(42));
                getActionManager().pushUndo(action);

                for (int i = 0; i < selection.size(); i++) {
                    shape = selection.get(i);
                    if (shape.asShape() != null) {
                        shape.getLineFormat().getStroke().setNone();

                        shape.applyLineFormat(shape.getLineFormat(), 120);
                        shape.clearOpeFlags(32);

                        StyleFollowUtil.recordLastId(shape);
                    }
                }

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    public void toggleDrill() {
        if(getActiveItem()==null){
            return;
        }
        EDMMShape shape = getActiveItem().asMMShape();
        // scrollItem is overwritten even when the active item is not a mind map shape, in which
        // case it becomes null.
        scrollItem = shape;
        if (shape != null) {
            if (shape.isDriller()) {
                EDToggleDrill.undrillShape(shape);
            } else {
                EDToggleDrill.drillIntoShape(shape);
            }
            if (viewListener != null) {
                viewListener.setRotateEnabled(true);
            }
        }
    }
        public boolean isShowingSomething() {
        if(getActivePage()!=null){
            return getActivePage().isShowing();
        }
        return false;
    }
    /**
     * Lazy: nothing runs until subscribed. Work runs on the io scheduler and results arrive on the
     * main thread. With no page, item or selection, nothing is emitted and the stream never ends.
     */
    public Observable setLineWeight(float fWeight, boolean isBranch) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDObject host = getSelectedShape(selection);
                if (host == null || selection.size() == 0) return;

                // Opens the undo record that is committed after the relayout below.
                ActionManager.recordPageAction(host.getHostPage(), 41);
                EDItem item;
                for (int i = 0; i < selection.size(); i++) {
                    item = selection.get(i);
                    if (item != null && item.asShape() != null) {
                        // The stroke width is set on a clone, so the item's own format is changed
                        // only through applyLineStroke.
                        EDLineFormat lineFormat = item.getLineFormat().clone();
                        lineFormat.setStrokeWidth(fWeight);
                        item.applyLineStroke(lineFormat, 16, isBranch);

                        if (isBranch) {//记录当前分支的宽度
                            item.asShape().getBranchFormat().setBranchWidth(fWeight);
                        }
                        if (item.asMMShape() != null) {
                            item.asMMShape().refreshSize();
                        }
                        StyleFollowUtil.recordLastId(item);
                    }
                }

                EDLayoutMindmap.relayoutPage(getActivePage());
                getActivePage().removeOrphanMarks();
                updateSelectToolState();

                ActionManager.commitUndoAction();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                emitter.onNext(getActiveItem());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void notifyScroll(int dx, int dy) {
        if (viewListener != null) {
            viewListener.onOffsetChanged(dx, dy);
        }
    }
    /**
     * Toggles bold from the root's default paragraph, and every selected item gets the same value.
     * If the root is bold, all selected items become non-bold. Runs on the caller's thread, and
     * the page comes from the active document.
     */
    public void applyTextFormat() {

        Vector<EDItem> selection = new Vector<EDItem>();
        EDItem root = getSelectedShape(selection);
        if (root == null || selection.size() == 0) return;

        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();

        boolean alreadyBold = root.getOrCreateText().getTextBlock().getDefaultParagraph().getCharacter().isBold();
        boolean isBold = !alreadyBold;

        TextFormatAction action = new TextFormatAction(selection,
                128,
                ActionManager.getUndoString(44));
        page.getActionManager().pushUndo(action);
        EDItem item;
        for (int i = 0; i < selection.size(); i++) {
            item = selection.get(i);
            EDText text = item.getOrCreateText();
            // Both the text format and every character are updated, so existing runs follow the
            // new value.
            text.getTextFormat().addFlag(128);
            text.getTextFormat().getCharacter().setBold(isBold);

            for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
                ((EDCharacter) text.getTextBlock().getCharacters().valueAt(j)).setBold(isBold);
            }
        }
        Observable obc = completeItemAsync();
        obc.subscribe();

    }
    public Observable setLineHeight(float fHeight) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDObject host = getSelectedShape(selection);
                if (host == null || selection.size() == 0) return;

                ActionManager.recordPageAction(host.getHostPage(), 72);

                boolean apply = false;
                EDItem item;
                EDMMShape mmShape;
                for (int i = 0; i < selection.size(); i++) {
                    item = selection.get(i);
                    if (item != null && item.asMMShape() != null) {
                        mmShape = item.asMMShape();
                        float lineheight = mmShape.getOrCreateText().getTextBlock().getLineHeight();
                        // Only items whose line height really differs are recorded and changed. If
                        // none changed, the undo record is cleared and no relayout is done.
                        if (!StringUtils.isFloatEqual(lineheight, fHeight)) {
                            apply = true;
                            ActionManager.recordItemChange(item, 8210);
                            mmShape.getOrCreateText().getTextBlock().setLineHeight(fHeight);
                            mmShape.getOrCreateText().relayout();
                            mmShape.refreshSize();
                        }
                    }
                }

                if (apply) {
                    ActionManager.commitUndoAction();

                    EDLayoutMindmap.relayoutPage(getActivePage());
                    getActivePage().removeOrphanMarks();
                    updateSelectToolState();
                } else {
                    ActionManager.clearUndoAction();
                }

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                emitter.onNext(getActiveItem());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public  int getFindCount() {
        return mFindTexts.size();
    }

    public ActionManager getActionManager() {
        return (getActivePage() == null) ? null : getActivePage().getActionManager();
    }

    // 将未选中且不在列表中的子主题转为浮动主题，并加入detachedList
    public void detachFloatingShapes(Vector<EDItem> detachedList, Vector<EDItem> selection, Vector<EDItem> submain) {
        for (int i = 0; i < submain.size(); i++) {
            EDMMShape main = (EDMMShape) submain.get(i);
            if (selection.contains(main)) {
                Vector<EDMMShape> list = new Vector<>();
                main.collectSubShapes(list, false, 2, false);
                Vector<EDItem> tmpList = new Vector<>();
                tmpList.addAll(list);
                detachFloatingShapes(detachedList, selection, tmpList);
            } else if (main.getHost() != null) {
                if (main.getSuperID() == 0) {
                    main.getHost().refreshLayout();
                }
            } else if (!detachedList.contains(submain.get(i))) {
                EDMMConnector link = main.getToSuperConnector();
                if (link != null) {
                    // The connector move is recorded before the super IDs are cleared.
                    ActionManager.recordItemMove(link);
                }
                main.setToSuperID(0);
                main.setSuperID(0);
                main.setType2(ID_Schema4.ID4_Floating);

                main.applyTheme(getActivePage().getTheme(), false);
                main.updateMatrix();
                main.updateOutline(false);
                detachedList.add(submain.get(i));
            }
        }
    }

    /**
     * Emits false when there is nothing to do, and emits true after the relayout.
     */
    public Observable setSpacing(int dispItem, int dispBranch) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Throwable {
                if (getActivePage() == null || getActiveItem() == null) {
                    emitter.onNext(false);
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDObject host = getSelectedShape(selection);
                if (host == null && selection.size() == 0) {
                    emitter.onNext(false);
                    return;
                }

                EDMMShape mmShape;
                EDItem item;
                for (int i = 0; i < selection.size(); i++) {
                    item = selection.get(i);
                    if (item == null || item.asShape() == null) continue;
                    mmShape = item.asMMShape();

                    // A zero for either value selects adaptive spacing. The page's suggested
                    // offsets are clamped to the view minimum and Max_Spacing, and flag 256 is
                    // removed.
                    if ((dispItem == 0) || (dispBranch == 0)) {//自适应间距，dispItem或dispBranch为0
                        int[] ret = activePage.getSpacingOffset(mmShape);
                        ret[0] = Math.max(Math.round(EDConst.Min_ViewHSpacing), ret[0]);
                        ret[0] = Math.min(Math.round(EDConst.Max_Spacing), ret[0]);
                        ret[1] = Math.max(Math.round(EDConst.Min_ViewVSpacing), ret[1]);
                        ret[1] = Math.min(Math.round(EDConst.Max_Spacing), ret[1]);

                        ((EDMMShape) mmShape).setLayoutHorizontalSpace(ret[0]);
                        ((EDMMShape) mmShape).setLayoutVerticalSpace(ret[1]);

                        mmShape.getBranchFormat().removeFlag(256);

                    } else {// 各自间距
                        // Explicit spacing is clamped the same way and marked with flag 256. A
                        // value below Min_ViewHSpacing becomes that minimum.
                        int hSpacing = Math.max(Math.round(EDConst.Min_ViewHSpacing), dispItem);
                        hSpacing = Math.min(Math.round(EDConst.Max_Spacing), hSpacing);
                        int vSpacing = Math.max(Math.round(EDConst.Min_ViewVSpacing), dispBranch);
                        vSpacing = Math.min(Math.round(EDConst.Max_Spacing), vSpacing);

                        mmShape.getBranchFormat().addFlag(256);
                        mmShape.setLayoutHorizontalSpace(hSpacing);
                        mmShape.setLayoutVerticalSpace(vSpacing);
                    }
                }

                EDLayoutMindmap.relayoutPage(getActivePage());
                getActivePage().removeOrphanMarks();
                updateSelectToolState();

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
