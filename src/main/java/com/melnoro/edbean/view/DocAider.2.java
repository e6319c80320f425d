package com.melnoro.edbean.view;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.NoteAction;
import com.melnoro.edbean.edobject.action.PageFormatAction;
import com.melnoro.edbean.edobject.action.ShapeStyleAction;
import com.melnoro.edbean.edobject.action.TextReplaceAction;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class DocAider implements SearchController {
    private final EDDocument document;
    protected EDPage activePage;//当前显示的页
    private final List<EDMarkGroup> allMarkGroup;
    ViewListener viewListener;
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void updateInBackground(int param) {
        // updateData runs on the io scheduler. The empty action completes on the main thread.
        Completable.fromAction(() -> updateData(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
            }
        });
    }

    public List getMarkGroups() {
        // Each call returns the same shared list, emptied and refilled with copies. Earlier
        // results are overwritten, and edits to the copies do not reach the mark pool. The list is
        // empty when there is no document.
        allMarkGroup.clear();
        if (getDocument() == null) {
            return allMarkGroup;
        }
        List<EDMarkGroup> edMarkGroups = getDocument().getMarkPool().getMarkGroups();
        for (int i = 0; i < edMarkGroups.size(); i++) {
            EDMarkGroup markGroup = edMarkGroups.get(i);
            EDMarkGroup group = markGroup.copy();
            allMarkGroup.add(group);
        }
        return allMarkGroup;
    }

    public void showActivePage(int isTriggerListener) {
        if (document.getPages().size() > 0) {
            int index = document.getActivePageIndex();
            // An active index outside the page list falls back to the first page. With no pages,
            // nothing is shown.
            if (index < 0 || index >= document.getPages().size()) index = 0;
            showPage(document.getPages().get(index), isTriggerListener);
        }
    }

    public void showPageWithItem(int isTriggerListener, int pageId, int itemId) {
        if (document.getPages().size() > 0) {
            EDPage page = null;
            // Ids of 0 or below skip the lookup. A pageId that matches no page falls back to the
            // active page.
            if (pageId > 0)
                for (int i = 0; i < document.getPages().size(); i++) {
                    if (pageId == document.getPages().get(i).getPageId()) {
                        page = document.getPages().get(i);
                        break;
                    }
                }
            if (page == null) {
                int index = document.getActivePageIndex();
                if (index < 0 || index >= document.getPages().size()) index = 0;
                page = document.getPages().get(index);
            }
            // An itemId above 0 selects that item before the page is shown.
            if (itemId > 0) {
                EDItem item = page.getItemById(itemId);
                page.getSelector().select(item);
            }
            showPage(page, isTriggerListener);
        }
    }

    public void notifyRedraw() {
        if (viewListener != null)
            viewListener.onRedraw();
    }

    public void notifyStateChanged() {
        if (viewListener != null)
            viewListener.onStateChanged();
    }

    public void notifyDocumentChanged() {
        if (viewListener != null)
            viewListener.onDocumentChanged();
    }

    public void clearPageFormat() {
        if (getActivePage() == null)
            return;
        // The action is added before the fill is cleared, then event 12 goes out on the doc event
        // bus.
        PageFormatAction action = new PageFormatAction(getActivePage(), "");
        getActionManager().addAction(action);
        getActivePage().getFormat().getFill().setPaintType(PaintType.PT_None);
        LiveDataBus.get().with("bus_key_doc_event",Integer.class).post(12);
    }

    public void replaceTextWithStyle(String _oldStr, String _newStr, int _Opt, boolean isGlobal,
                                     SpannableString _style, int fontSize, List vicIds, String htmlNewStr) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null) return;
                // When isGlobal is false, only the first id counts.
                if (vicIds.isEmpty()) {
                    return;
                }
                List<EDItem> modifyItems = new ArrayList<>();
                if (isGlobal) {
                    boolean canReplize = true;
                    // 判断是否可替换
                    for (int i = 0; i < vicIds.size(); i++) {
                        EDItem item = page.getItemById((Integer) vicIds.get(i));

                        if (item != null) {
                            modifyItems.add(item);
                            // canReplize stays true only when bit 16 of _Opt is clear and every
                            // found item is hidden. In that case the method returns below without
                            // changes.
                            if ((_Opt & 16) != 0 || !item.isHidden()) {
                                canReplize = false;
                            }
                        }
                    }

                    if (modifyItems.size() == 0)
                        return;

                    if (canReplize)
                        return;

                } else {
                    EDItem item = page.getItemById((Integer) vicIds.get(0));
                    modifyItems.add(item);
                    if (item == null || item.getTextBlock() == null) {
                        return;
                    }
                    // In single-item mode the opposite rule holds: with bit 16 set, a hidden item
                    // is left unchanged.
                    if ((_Opt & 16) != 0) {
                        if (item.isHidden())
                            return;
                    }
                }

                // The action is added before any text changes, while the items still hold their
                // old text.
                TextReplaceAction action = new TextReplaceAction(page, modifyItems,
                        ActionManager.getActionName(35));
                getActionManager().addAction(action);
                if (isGlobal) {
                    page.replaceText(_oldStr, _newStr, modifyItems, _Opt, null);
                } else {
                    // Single-item mode replaces the whole rich text of the first id's item with
                    // _style and htmlNewStr. _oldStr and _newStr play no part here.
                    EDItem item = modifyItems.get(0);
                    item.getTextBlock().getRichText().setContent(_style, DocAider.documentOf(DocAider.this).getFontTable(),
                            fontSize, DocAider.documentOf(DocAider.this), htmlNewStr);
                    if (item.asMMShape() != null)
                        item.asMMShape().updateShape();
                }

                EDLayoutMindmap.layout(page);
                page.refresh();
                refreshPage();
                if (viewListener != null)
                    viewListener.onRedraw();
                LiveDataBus.get().with("bus_key_doc_event",Integer.class).post(22);

            }
        });
    }

    public void replaceNoteText(String _oldStr, String _newStr, int _Opt, boolean isGlobal, List vicIds, String htmlNewStr) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null) return;
                if (vicIds.isEmpty()) {
                    return;
                }
                List<EDShape> modifyItems = new ArrayList<>();
                List<EDShape> modifyItemsForAction = new ArrayList<>();
                if (isGlobal) {
                    boolean canReplize = true;
                    // 判断是否可替换
                    for (int i = 0; i < vicIds.size(); i++) {
                        EDShape item = page.getShapeById((Integer) vicIds.get(i));
                        if (item != null) {
                            modifyItems.add(item);
                            modifyItemsForAction.add(item);
                            // Same rule as text replace: the method returns only when bit 16 is
                            // clear and every found shape is hidden.
                            if ((_Opt & 16) != 0 || !item.isHidden()) {
                                canReplize = false;
                            }
                        }
                    }

                    if (modifyItems.size() == 0)
                        return;

                    if (canReplize)
                        return;

                } else {
                    EDMMShape item = page.getShapeById((Integer) vicIds.get(0));
                    modifyItemsForAction.add(item);
                    if (item == null) {
                        return;
                    }

                    // With bit 16 set, a hidden single shape is left unchanged.
                    if ((_Opt & 16) != 0) {
                        if (item.isHidden())
                            return;
                    }
                }

                NoteAction action = new NoteAction(page, modifyItemsForAction, "Edit Note");
                getActionManager().addAction(action);
                for (int i=0;i<modifyItemsForAction.size();i++) {
                    // Every collected shape is cast to EDMMShape, so the ids must name mind-map
                    // shapes. Bits 2 and 1 of _Opt and !isGlobal are passed through to
                    // EDNote.replaceText.
                    EDNote edNote = ((EDMMShape) modifyItemsForAction.get(i)).getNote();
                    edNote.replaceText(page.getDocument(), _oldStr, _newStr, (_Opt & 2) != 0,
                            (_Opt & 1) != 0, !isGlobal,htmlNewStr);
                }
            }
        });
    }

    /**
     * 按制表符缩进的文本行创建子主题；lineIndex 与 depth 为递归间共享的游标
     */
    public final void addChildTopics(EDMMShape parent, String[] lines, int[] lineIndex, int level, int[] depth) {
        int currentLevel = getIndentLevel(lines[lineIndex[0]]);
        EDMMShape child = parent.addSubTopic(parent, false, false);
        if (child == null) {
            return;
        }
        // Strips the first level characters. lineIndex must point at a line within range that is
        // at least level characters long, or this throws.
        child.getTextBlock().setText(lines[lineIndex[0]].substring(level));
        child.getTextBlock().update();
        child.updateShape();
        ActionManager.recordAdd(child);
        lineIndex[0]++;
        while (true) {
            int index = lineIndex[0];
            if (index >= lines.length) {
                return;
            }
            // Empty or null lines are skipped and never become topics.
            if (!TextUtils.isEmpty(lines[index])) {
                int lineLevel = getIndentLevel(lines[lineIndex[0]]);
                if (lineLevel > currentLevel) {
                    depth[0]++;
                    addChildTopics(child, lines, lineIndex, lineLevel, depth);
                } else {
                    if (lineLevel == currentLevel) {
                        // A line at the same indent is a sibling. It goes under the same parent,
                        // and this call ends because that recursion now handles the remaining
                        // lines.
                        addChildTopics(parent, lines, lineIndex, lineLevel, depth);
                        return;
                    }
                    if (depth[0] != 0) {
                        // The caller's loop increments lineIndex after this call returns, so
                        // stepping back here makes it re-read this shallower line instead of
                        // skipping it. depth counts the nested calls that still have to unwind.
                        lineIndex[0]--;
                        depth[0]--;
                        return;
                    }
                    // At depth 0 there is no enclosing child call to hand the line to, so a
                    // shallower line is still added under parent.
                    addChildTopics(parent, lines, lineIndex, lineLevel, depth);
                }
            }
            lineIndex[0]++;
        }
    }

    public void expandFoundItems() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null) return;
                ActionManager.beginNamedAction(page,
                        ActionManager.getActionName(31));
                int needLayout = 0;
                ActionManager.recordType(3);
                for (int im = 0; im < DocAider.findResultsOf(DocAider.this).size(); im++) {
                    EDObject itemL = page.getItemById(((TextFindResult) DocAider.findResultsOf(DocAider.this).get(im)).getItemId());
                    // Results whose item is no longer on the page are skipped.
                    if (itemL == null)
                        continue;
                    EDMMShape shape = itemL.asMMShape();
                    // Climbs from each found item through its hidden ancestors, expanding
                    // collapsed ones and undrilling drilled ones. The walk ends at a visible shape
                    // or a missing ancestor.
                    while (shape != null && (shape.isHiddenByCollapse() || shape.isHiddenByDrill())) {
                        if (shape.isHiddenByCollapse()) {
                            shape = page.getShapeById(shape.getCollapsedAncestorId());
                            if (shape == null)
                                break;
                            if (shape.isCollapsed()) {
                                EDToggleDrill.expand(shape);
                                needLayout = 1;
                            }
                        } else {
                            shape = page.getShapeById(shape.getDrillAncestorId());
                            if (shape == null)
                                break;
                            if (shape.isDrilled()) {
                                EDToggleDrill.undrill(shape);
                                needLayout = 1;
                            }
                        }

                    }
                }
                // Only a real expand or undrill ends the action and relayouts. Otherwise the begun
                // action is cancelled rather than ended.
                if (needLayout != 0) {
                    ActionManager.endAction();
                    EDLayoutMindmap.layout(page);
                    page.refresh();
                    refreshView();
                } else {
                    ActionManager.cancelAction();
                }
            }
        });
    }

    /**
     * 将选中的主题移动一级，isToChild 决定方向；有主题被移动时返回 true
     */
    public boolean moveSelectionByDirection(boolean isToChild) {
        EDPage page = getActivePage();
        if (page == null || getActiveItem() == null)
            return false;
        EDItem item = getActiveItem();
        // A child item acts through its owner item.
        if (getActiveItem().isChild())
            item = getActiveItem().getOwnerItem();
        if (item == null)
            return false;
        EDMMShape shape = item.asMMShape();
        EDMultiSel selection = item.asMultiSel();
        Vector<EDMMShape> vcItem = new Vector<EDMMShape>();
        // The main idea, or an item that is not a mind-map shape, moves through its
        // multi-selection when that selection allows the direction.
        if (shape == null || item.getSchema() == ID_Schema4.ID4_MainIdea) {
            if (selection != null &&(isToChild ? selection.canMoveToChild() : selection.canMoveToParent())) {
                vcItem = selection.getSelectedShapes(true);
            }
        } else {
            if (isToChild ? shape.canMoveToChild() : shape.canMoveToParent())
                vcItem.add(shape);
        }
        if (vcItem.size() == 0)
            return false;

        // Every return above this point happens before any action is begun.
        ActionManager.beginAction(page, 19);
        ActionManager.recordState(3, false);

        boolean isSep = false;
        Vector<Vector<EDMMShape>> vcGroup = new Vector<>();
        SparseArray<Set<EDShape>> map = new SparseArray<>();
        for (int i = 0, count = vcItem.size(); i < count; i++) {
            EDMMShape curShape = vcItem.get(i);
            //计算每个主题的顶层长辈
            EDShape cTopPar = curShape.getParentShape();
            Set<EDShape> curTopPars = new HashSet<>();
            while (cTopPar != null) {
                curTopPars.add(cTopPar);
                cTopPar = cTopPar.getParentShape();
            }
            // Shapes with no ancestor get no entry, so map size counts only shapes that have a
            // parent.
            if (!curTopPars.isEmpty())
                //对同一个主题 保存自己的所有顶层长辈
                map.put(curShape.getId(), curTopPars);
        }

        if (map.size() > 1) {
            Set<EDShape> intersectAll = map.valueAt(0);
            for (int i = 0; i < map.size(); i++) {
                // intersectAll is the set stored in map, not a copy, so retainAll also shrinks
                // that entry. The first pass retains it against itself.
                intersectAll.retainAll(map.valueAt(i));
            }
            //交集不为空
            if (!intersectAll.isEmpty()) {
                Vector<EDShape> sameTopParents = new Vector<>(intersectAll);
                Collections.sort(sameTopParents, (o1, o2) -> compareShapes((EDMMShape) o1, (EDMMShape) o2));
                // This is the level of the last common ancestor after sorting with compareShapes.
                // If the first selected shape sits more than one level below it, the whole
                // selection moves as one group. For example, jLevel 1 and sLevel 3 give one group,
                // while sLevel 2 falls through to per-parent grouping.
                int jLevel = ((EDMMShape) sameTopParents.lastElement()).getLevel();
                int sLevel = new Vector<>(vcItem).firstElement().getLevel();
                if (sLevel > jLevel && sLevel - jLevel > 1) {
                    isSep = true;
                    vcGroup.add(vcItem);
                }
            } else {
                // Selected shapes that share no ancestor move together as one group.
                isSep = true;
                vcGroup.add(vcItem);
            }
        } else if (map.size() == 0) {
            // When no selected shape has an ancestor, all of them move as one group.
            isSep = true;
            vcGroup.add(vcItem);
        }

        // Otherwise, consecutive shapes at the same layout level join the current group when they
        // share a parent, when their parent ids differ by exactly one, or when the page reports
        // them adjacent. Anything else opens a new group. Skipped shapes leave prevParent and
        // prevLayoutLevel unchanged.
        if (!isSep) {
            // groupIndex stays -1 until the first group exists, so the first shape always opens a
            // group.
            int groupIndex = -1;
            int prevParent = -1;
            int prevLayoutLevel = 0;
            for (int i = 0; i < vcItem.size(); i++) {
                //放射体没有拆分规则
                if (vcItem.get(i).getLayoutMode() == LayoutMode.OLyt_Circle)
                    continue;
                // 所在分支的顶主题也被选中时跳过
                if (vcItem.get(i).getBranch() != null && vcItem.get(i).getLayoutLevel() == 0) {
                    EDMMShape tmpShape = vcItem.get(i).getBranch().getTopShape();
                    if (tmpShape != null && vcItem.contains(tmpShape)) {
                        continue;
                    }
                }
                if (prevLayoutLevel == vcItem.get(i).getLayoutLevel()) {
                    int thisParent = vcItem.get(i).getParentId();
                    if (thisParent == prevParent && groupIndex > -1 && vcGroup.size() > groupIndex) {
                        vcGroup.get(groupIndex).add(vcItem.get(i));
                        prevParent = vcItem.get(i).getParentId();
                        continue;
                    }
                    //添加到上一组中
                    if ((prevParent == thisParent + 1 || prevParent == thisParent - 1 || activePage.isAdjacent(vcItem.get(i)))
                            && groupIndex > -1 && vcGroup.size() > groupIndex) {
                        vcGroup.get(groupIndex).add(vcItem.get(i));
                        prevParent = vcItem.get(i).getParentId();
                        continue;
                    }
                }
                prevLayoutLevel = vcItem.get(i).getLayoutLevel();
                prevParent = vcItem.get(i).getParentId();
                groupIndex++;
                Vector<EDMMShape> smallGrp = new Vector<EDMMShape>();
                smallGrp.add(vcItem.get(i));
                vcGroup.add(smallGrp);
            }
        }
        if (vcGroup.isEmpty())
            return false;
        Vector<EDItem> vcPreSelected = new Vector<>();
        for (int i = 0; i < vcGroup.size(); i++) {
            Vector<EDMMShape> eachGrp = vcGroup.get(i);
            page.moveShapes(eachGrp, vcPreSelected, isToChild);
        }

        Vector<EDItem> vcFixItem = new Vector<>();
        Vector<EDMMShape> vcNewMain = new Vector<>();
        EDMMShape item2M = null;
        boolean isToW = false;
        // moveShapes fills vcPreSelected with items used here as EDBoundary. When moving to a
        // child, each boundary's main shape has flag 4 cleared and joins the fixed items. item2M
        // ends as the main shape of the last boundary, or null.
        for (int i = 0; i < vcPreSelected.size(); i++) {
            vcFixItem.add(vcPreSelected.get(i));
            ((EDBoundary) vcPreSelected.get(i)).updateLayoutInfo(page.getLayoutInfo(), true);
            if (isToChild) {
                item2M = ((EDBoundary) vcPreSelected.get(i)).getMainShape(false);
                if (item2M != null) {
                    item2M.setFlag(4, false);
                    vcFixItem.add(item2M);
                    vcNewMain.add(item2M);
                    isToW = true;
                }
            }
        }

        if (isToChild && page.getLayoutInfo().isModified())
            page.relayout(page.getLayoutInfo().getTarget(), false);

        for (int i = 0; i < vcPreSelected.size(); i++) {
            StyleFollowUtil.followStyle(item, shape, vcPreSelected.get(i), false);
        }
        for (int i = 0; i < vcNewMain.size(); i++) {
            StyleFollowUtil.followStyle(item, shape, vcNewMain.get(i), false);
        }

        ActionManager.recordItems(vcFixItem);

        page.updateBoundaries();
        ActionManager.endAction();
        EDLayoutMindmap.layout(page);
        page.refresh();

        // When a new main shape was produced, only the last fixed item is selected. Otherwise
        // every fixed item is selected.
        if ((!isToW) || vcFixItem.size() <= 0) {
            selectItems(vcFixItem);
        } else {
            selectItem(vcFixItem.lastElement());
        }
        refreshView();
        if (viewListener != null)
            viewListener.onRedraw();
        // Posts only when the last boundary yielded a main shape.
        if (item2M != null) {
            LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).post(item2M);
            LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(new EditItem(item2M));
            LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).post(true);
        }
        return true;
    }

    public void applyItemStyle(int styleId) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                int style = styleId;
                EDItem curItem = getActiveItem();
                EDPage page = getActivePage();
                if (curItem == null || page == null)
                    return;
                ID_Schema4 schema = ID_Schema4.ID4_Invalid;
                ID_Schema4 schemaInner = curItem.getSchema();
                EDMultiSel multiSel = curItem.asMultiSel();
                if (multiSel != null) {
                    EDObject obj = multiSel.getFirstObject();
                    if (obj != null) {
                        // For a multi-selection, the first object's schema decides, and a first
                        // object with no parent counts as a main topic.
                        if (obj.getParentObject() != null)
                            schemaInner = obj.getSchema();
                        else
                            schemaInner = ID_Schema4.ID4_MainTopic;
                    }
                } else {
                    schemaInner = curItem.getSchema();
                }

                if (schemaInner == ID_Schema4.ID4_Invalid) {
                    return;
                }

                // Style ids are offset by item kind: boundary +200, summary +250, callout +300,
                // relationship connector +100, floating first shape +400. A callout with styleId 5
                // applies style 305.
                if (schemaInner == ID_Schema4.ID4_Boundary)
                    style += 200;
                else if (schemaInner == ID_Schema4.ID4_Summary)
                    style += 250;
                else if (schemaInner == ID_Schema4.ID4_Callout)
                    style += 300;
                else if (schemaInner == ID_Schema4.ID4_RelatConnector)
                    style += 100;
                else  {
                    EDMMShape convS;
                    if (multiSel != null) {
                        convS = multiSel.getFirstShape();
                    } else {
                        curItem.asMMShape();
                        convS = null;
                    }
                    if (convS != null && convS.isFloating()) style += 400;
                }
                curItem.setChangeFlag(32);

                // The action is built before applyStyle and recorded only when applyStyle returns
                // true.
                ShapeStyleAction action = new ShapeStyleAction(curItem);
                if (curItem.applyStyle(style)) {
                    getActionManager().addAction(action);
                }

                EDLayoutMindmap.layout(getActivePage());
                getActivePage().refresh();
                refreshPage();
                if (viewListener != null)
                    viewListener.onRedraw();
                StyleFollowUtil.applyFollowStyle(curItem);
            }
        });
    }

    public void addMainIdea(EDPage page, boolean refresh) {
        // Passes true as placeMainIdea's refresh and this method's refresh as its bSel.
        placeMainIdea(page, null, true, refresh);
    }


    public void addMainIdeaWithText(EDPage page, String strText, boolean refresh) {
        placeMainIdea(page, strText, true, refresh);
    }

    public void placeMainIdea(EDPage page, String strText, boolean refresh, boolean bSel) {
        if (page == null) return;
        EDObject obj = page.createObject(ID_Schema4.ID4_MainIdea, true);
        if (obj != null && obj.asMMShape() != null) {
            EDMMShape cShape = obj.asMMShape();
            cShape.setCoordMode(0);
            cShape.setAutoSize(true);
            cShape.applyTheme(page.getTheme(), false);
            if (strText != null)
                cShape.getTextBlock().setText(strText);
            page.addItem(cShape);
            // Layout info is applied only after the shape is on the page.
            page.applyLayoutInfo(page.getLayoutInfo(), true);
            page.updateSelection(bSel);
        }
        if (refresh) {
            if (viewListener != null)
                viewListener.onRedraw();
        }
    }

    /**
     * Runs on an io thread and delivers on the main thread. It emits the resolved object only on
     * reaching the end. Nothing is emitted when there is no select tool, the tool is editing,
     * there is no active object, the multi-selection is empty, or a single shape had the mark
     * removed.
     */
    public Observable removeMark(String typeName, String labelName,EDPage page,EDItem _activeShape) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                EDObject activeShape=_activeShape;
        if (getSelectTool() == null || getSelectTool().isEditing()) return;
        if (activeShape==null)
            activeShape=page.getActiveObject();
        if (activeShape==null) return;
        EDMMShape curShape=null;
        if (activeShape.asMMShape() != null)
             curShape=activeShape.asMMShape();
        else if (activeShape.isChild()) {
             curShape=activeShape.getParentItem().asMMShape();
        }

        if (curShape!=null)
        {
            for (int im=0;im<curShape.getAttachmentCount();im++)
            {
                EDMark cMark = curShape.getAttachment(im).asMark();
                if (cMark != null && cMark.getGroupName().equals(typeName) && cMark.getMarkName().equals(labelName)) {
                    ActionManager.beginAction(page, 27);
                    ActionManager.recordItemChange(2, 24576);
                    curShape.removeMark(cMark, false, true);
                    curShape.updateShape();
                    refreshState(0);
                    EDLayoutMindmap.layout(page);
                    page.refresh();
                    refreshPage();
                    ActionManager.endAction();
                    if (viewListener!=null)
                        viewListener.onRedraw();
                    // Returning here skips the bus post and onNext below.
                    return;
                }
            }
        }
        else if (activeShape.asMultiSel()!=null)
        {
            Vector<EDMMShape> vcDescItem=new Vector<>();
            activeShape.asMultiSel().collectShapes(vcDescItem);
            if (vcDescItem.size()==0)
                return;

            ActionManager.beginAction(page, 27);
            Vector<EDItem> vcTarget=new Vector<>();
            for (int im = 0; im < vcDescItem.size(); im++) {
                vcTarget.add(vcDescItem.get(im));
                // Only the first matching mark is removed from each shape, yet every collected
                // shape is recorded as changed.
                for (int im2=0;im2<vcDescItem.get(im).getAttachmentCount();im2++)
                {
                    EDMark cMark = vcDescItem.get(im).getAttachment(im2).asMark();
                    if (cMark != null && cMark.getGroupName().equals(typeName) && cMark.getMarkName().equals(labelName)) {
                        vcDescItem.get(im).removeMark(cMark, false, true);
                        break;
                    }
                }
            }

            ActionManager.recordItemsChange(2, vcTarget, 24576);
            ActionManager.endAction();
            for (int im = 0; im < vcDescItem.size(); im++)
                vcDescItem.get(im).updateShape();
            refreshState(0);
            EDLayoutMindmap.layout(page);
            page.refresh();
            refreshPage();
            if (viewListener!=null)
                viewListener.onRedraw();
        }

        LiveDataBus.get().with("bus_key_update_mark",EDItem.class).post(activeShape);
       emitter.onNext(activeShape);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
