package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.ed_float.EDFloatButton;
import com.melnoro.edbean.edobject.ed_float.EDFloatNote;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.util.LogUtils;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.Iterator;
import java.util.Vector;

public class EDSelectTool extends EDTool {
    //原始坐标和当前坐标的偏移量
    private final PointF mMoveOffset = new PointF();
    //移动中对象的外框
    private final RectF outline = new RectF();


    /**
     * 处理悬浮菜单的点击事件
     */
    public void handleFloatMenuClick() {
        if (activePage.getDocument().getDocAider() == null) {
            return;
        }
        EDPage page = getActivePage();
        if (page == null) {
            return;
        }
        // The selected index is a packed code. Values in [1000, 1000 + button count) address float
        // buttons, so 1003 picks buttons[3]; the upper bound keeps get() inside the list.
        if (page.getFloat().getSelectedIndex() >= 1000 &&
                page.getFloat().getSelectedIndex() < page.getFloat().getButtons().size() + 1000) {//悬浮按钮

            EDFloatButton stateBtn = page.getFloat().getButtons().get(page.getFloat().getSelectedIndex() - 1000);
            if (stateBtn.getType() == 11) {
                addChildTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());
            }


        } else if (page.getFloat().getSelectedIndex() >= 11000 &&
                page.getFloat().getSelectedIndex() < 11000 + page.getFloat().getNoteButtons().size()) {//便签上的按钮

            // Note buttons use base 11000, so 11002 picks noteButtons[2].
            EDFloatButton stateBtn = page.getFloat().getNoteButtons().get(page.getFloat().getSelectedIndex() - 11000);

            // Types 11 and 17 act only when the button belongs to the active object, so a button
            // left on another shape does nothing.
            if (stateBtn.getType() == 11 && stateBtn.getShape() == getActiveObj()) { //添加子主题

                addChildTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());

            } else if (stateBtn.getType() == 17 && stateBtn.getShape() == getActiveObj()) { //添加同级主题
                addSiblingTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());

            } else if (stateBtn.getType() == 8) {

                // Drill-in is also limited to the active object. The drill-out and undrill
                // branches below have no such check.
                if (stateBtn.getShape() == getActiveObj()) {
                    activePage.getDocument().getDocAider().selectItem(stateBtn.getShape());
                    EDToggleDrill.drillIntoBranch(stateBtn.getShape().asMMShape(), true);
                    page.clearCache();
                }

            } else if (stateBtn.getType() == 7) {

                activePage.getDocument().getDocAider().selectItem(stateBtn.getShape());
                EDToggleDrill.drillOutShape(stateBtn.getShape().asMMShape());
                page.clearCache();

            } else if (stateBtn.getType() == 9) {

                EDToggleDrill.undrillShape(stateBtn.getShape().asMMShape());
                page.clearCache();


            } else if (stateBtn.getType() == 5) {

                addChildTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());

            } else if (stateBtn.getType() == 4) {

                // These branches only store a menu id and its item on the aider. Both fields are
                // always set together.
                activePage.getDocument().getDocAider().mFloatMenuID = 801;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 0) {

                activePage.getDocument().getDocAider().mFloatMenuID = 800;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 1) {

                activePage.getDocument().getDocAider().mFloatMenuID = 804;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 3) {

                activePage.getDocument().getDocAider().mFloatMenuID = 802;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 2) {

                activePage.getDocument().getDocAider().mFloatMenuID = 803;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 14) {

                activePage.getDocument().getDocAider().mFloatMenuID = 806;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 16) {

                activePage.getDocument().getDocAider().mFloatMenuID = 807;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 18) {

                activePage.getDocument().getDocAider().mFloatMenuID = 808;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 6) {

                activePage.getDocument().getDocAider().mFloatMenuID = 805;
                activePage.getDocument().getDocAider().mFloatMenuItem = stateBtn.getShape();

            } else if (stateBtn.getType() == 12) {

                EDMMShape item = stateBtn.getShape().asMMShape();
                // A rebuild needs edit mode and a mind-map shape. The cache is cleared only on
                // completion; an error leaves the page cache as it was.
                if (item != null && EditModeConst.isEditMode()) {
                    activePage.getDocument().getDocAider().rebuildShape(item)
                            .subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    page.clearCache();
                                }
                            });
                }

            } else if (stateBtn.getType() == 15) {

                activePage.getDocument().getDocAider().showPanel();

            }
        } else if (page.getFloat().getSelectedIndex() >= 50 &&
                page.getFloat().getSelectedIndex() < 1000) { //悬浮菜单列表项目

            // Menu list items use base 50, and each menu type adds its own offset to the stored
            // id. For example, index 52 with menu type 3 and menuIds[2] = 4 gives 1005. Other menu
            // types store nothing but still clear the selection.
            if (page.getFloat().getMenuInfo().getMenuItem() != null) {

                if (page.getFloat().getMenuInfo().getMenuType() == 3) {

                    activePage.getDocument().getDocAider().mFloatMenuID = page.getFloat().getMenuInfo().getMenuIds().get(page.getFloat().getSelectedIndex() - 50) + 1001;
                    activePage.getDocument().getDocAider().mFloatMenuItem = page.getFloat().getMenuInfo().getMenuItem();

                } else if (page.getFloat().getMenuInfo().getMenuType() == 2) {

                    activePage.getDocument().getDocAider().mFloatMenuID = page.getFloat().getMenuInfo().getMenuIds().get(page.getFloat().getSelectedIndex() - 50) + 3001;
                    activePage.getDocument().getDocAider().mFloatMenuItem = page.getFloat().getMenuInfo().getMenuItem();

                } else if (page.getFloat().getMenuInfo().getMenuType() == 6) {

                    activePage.getDocument().getDocAider().mFloatMenuID = page.getFloat().getMenuInfo().getMenuIds().get(page.getFloat().getSelectedIndex() - 50) + 4001;
                    activePage.getDocument().getDocAider().mFloatMenuItem = page.getFloat().getMenuInfo().getMenuItem();
                }
                // Resetting to -1 puts the index outside every range, so the next call does not
                // repeat the action.
                page.getFloat().clearSelection();
                page.getFloat().setSelectedIndex(-1);
            }

        } else if (page.getFloat().getSelectedIndex() > 0 &&
                page.getFloat().getSelectedIndex() < 50) { //悬浮菜单

            // Of the indices 1 to 49, only 2 has an action here.
            if (page.getFloat().getSelectedIndex() == 2) {

                if (page.getFloat().getCurrentNote().getShape() != null) {

                    EDMMShape shape = page.getFloat().getCurrentNote().getShape().asMMShape();
                    if (shape != null) {
                        shape.getNote().reset();
                        page.getFloat().setCurrentShape(shape);
                        EDFloatNote newNote = page.getFloat().getCurrentNote();
                        // This reopens the note of the current note's shape: its note state is
                        // reset, the shape becomes current and its note is added to the shown
                        // notes. The index stays 2.
                        page.getFloat().getNotes().add(newNote);
                        page.getFloat().setSelectedIndex(2);
                        page.refreshPage();

                        activePage.getDocument().getDocAider().recordOperation(31);
                    }
                }
            }

        } else if (page.getFloat().getSelectedIndex() >= 20000 &&
                page.getFloat().getSelectedIndex() < page.getFloat().getNotes().size() + 20000) { //便签

            // Notes use base 20000, so 20001 picks notes[1]. Clicking a note closes it: the
            // current shape is cleared, the note is removed and the index goes back to 2.
            EDFloatNote stateNew = page.getFloat().getNotes().get(page.getFloat().getSelectedIndex() - 20000);

            // 点击便签，需要刷新
            if (stateNew.getShape() != null) {

                EDMMShape shape = stateNew.getShape().asMMShape();
                if (shape != null) {
                    shape.getNote().reset();
                    page.getFloat().setCurrentShape(null);
                    page.getFloat().clearNoteState();
                    page.getFloat().refreshNotes();
                    page.getFloat().removeNote(stateNew);
                    page.getFloat().setSelectedIndex(2);
                    page.refreshPage();

                    activePage.getDocument().getDocAider().recordOperation(31);
                }
            }
        }
    }

    /**
     * Handles dragging the mouse.
     *
     * @param pt    当前坐标点
     * @param flags 标志
     */
    public void handleDragMove(PointF pt, int flags) {
        if (mActiveObj == null) {
            return;
        }
        if (!EditModeConst.isEditMode()) {
            // Outside edit mode the drag is dropped and bit 0x01 of mMiscFlags is cleared. The
            // same happens when the hit result matches no handler.
            mMiscFlags &= ~0x01;
            return;
        }
        if (activePage.getDocument().getDocAider().isSelectingLocked()) {
            return;
        }

        // mHitResult selects the handler: 0x0A to 0x11 are scale points, 0x1E to 0x21 go to
        // operateBoundary, 40 and 41 go to onTouchUp, and 100 to 599 go to operateConnector.
        if (mHitResult >= 0x0A && mHitResult < 0x12) { //选中缩放的点
            // isScale is true unless hasModifier8 is set. 0x2000 is always added to the flags
            // passed on.
            isScale = !hasModifier8(flags);
            finishScale(pt, flags | 0x2000);

        } else if (mHitResult >= 0x1E && mHitResult <= 0x21) {
            operateBoundary(pt, flags);
        } else if (mHitResult == 40 ||
                mHitResult == 41) {

            onTouchUp(pt, flags);

        } else if (mHitResult >= 100 && mHitResult <= 599) {
            operateConnector(nowPt, flags);

        } else {
            mMiscFlags &= ~0x01;
        }
    }

    //移动或复制所选的对象
    public boolean moveActiveObject(PointF pt, int flags) {
        // Every early exit returns false. So do marks on drop, the main idea and children of a
        // shape. True means the general move path ran to the end, or no move flag was set.
        EDPage page = getActivePage();
        EDDocument doc = getDocument();

        //不存在所选对象
        if (mActiveObj == null ||
                page == null ||
                doc == null || this.activePage.getDocument().getDocAider() == null) {
            return false;
        }
        if (mActiveObj.isConnectorType()) {//判断所选对象是否是箭头/连接线

            return false;
        }
        //是否是ID_Boundary边框类型的所选对象
        if (mActiveObj.asBoundary() != null) {

            return false;
        }

        boolean isMainIdea = false;
        if (mActiveObj.getType() == ID_Schema4.ID4_SummaryTopic) { // 概要主题

            return false;
        }
        EDMMShape cur = mActiveObj.asMMShape();

        if (cur != null) {
            if (cur.hasObjectLink()) { //如果对象有连接点
                return false;
            }
            if (cur.hasBoundaryInChain()) {//判断一下，所选的对象中的图形所属的边界。

                return false;
            }
        }
        if (cur != null) { // 判断是否是中心主题

            // A shape that has a driller is never the main idea. Otherwise it is one if it is a
            // driller whose top shape is ID4_MainIdea, or if it is an ID4_MainIdea with super id
            // 0.
            if (cur.hasDriller()) {
                isMainIdea = false;
            } else {
                EDObject top = cur.findTopShape(false);

                if ((cur.isDriller() && top != null && top.getType() == ID_Schema4.ID4_MainIdea) ||
                        (cur.getType() == ID_Schema4.ID4_MainIdea && cur.getSuperID() == 0)) {

                    isMainIdea = true;
                }
            }
        }

        // The main idea is never moved itself: the page scrolls instead and the method returns
        // false. startPt serves as a scratch copy of nowPt so nowPt can be restored after
        // measuring; both end up equal.
        if (isMainIdea) { // 中心主题通过滚动页面来实现移动

            startPt.set(nowPt);
            nowPt.set(pt);

            PointF edgeScrollDelta = new PointF(0, 0);
            if (hasFlag2(flags) || hasModifier8(flags)) {
                edgeScrollDelta.x = nowPt.x - lastPt.x;
                edgeScrollDelta.y = nowPt.y - lastPt.y;
            }
            nowPt.set(startPt);

            // The scroll point moves against the finger: a drag of (+10, -5) from lastPt shifts it
            // by (-10, +5). The delta stays zero unless hasFlag2 or hasModifier8 is set.
            PointF newTranslate = this.activePage.getDocument().getDocAider().mapScrollPoint(page.getScrollPoint());
            newTranslate.x -= edgeScrollDelta.x;
            newTranslate.y -= edgeScrollDelta.y;

            page.scrollToPoint(newTranslate, true);
            return false;

        } else {
            EDMMShape tempshape = mActiveObj.asMMShape();

            nowPt.set(pt);
            EDMMShape curshape = tempshape, parentshape = null;

            //移动
            if (hasFlag1(flags)) {
                // On hasFlag1 the drag starts over: the offset is zeroed, nowPt is pulled back to
                // startPt and outline records the starting box.
                mMoveOffset.x = 0;
                mMoveOffset.y = 0;

                nowPt.set(startPt);// 把移动的初始坐标与当前坐标设置为一个点

                //记录当前所选对象的外框
                outline.set(mActiveObj.getOutline());

                if (curshape != null) {
                    curshape.addOpeFlagsRecursive(0x10, false, false);//拖动标志
                } else if (mActiveObj.asMultiSel() != null) {
                    EDMultiSel ms = mActiveObj.asMultiSel();

                    // This loop reuses curshape, so afterwards it holds the last member's mind-map
                    // shape, or null if that member is not one; the checks on curshape further
                    // down see that value.
                    for (int i = 0; i < ms.getObjects().size(); i++) {
                        curshape = ((EDItem) ms.getObjects().get(i)).asMMShape();
                        if (curshape != null) {
                            curshape.addOpeFlagsRecursive(0x10, false, false);
                        }
                    }

                }
            }

            if (hasFlag2(flags) || hasModifier8(flags)) {
                // The offset is the whole displacement from startPt: start (100, 50) and now (130,
                // 40) give (30, -10).
                mMoveOffset.x = nowPt.x - startPt.x;
                mMoveOffset.y = nowPt.y - startPt.y;

                if (hasFlag2(flags)) {


                    EDMultiSel pMultSel = mActiveObj.asMultiSel();

                    if (pMultSel != null) {

                        adsorbSelection(pMultSel, pt, flags);

                    } else if (mActiveObj.isImageLike()) { //浮动图片

                        EDMMShape pAdsorbedShape = findHandleAt(page, pt, getActivePage().getFloat().getDropRect());
                        getActivePage().getFloat().setDropTarget(pAdsorbedShape);

                    } else if ((!page.isMirrored() && !hasModifier16(flags)) ||
                            (page.isMirrored() && hasModifier16(flags))) {

                        // This is reached only when page.isMirrored() equals hasModifier16(flags);
                        // otherwise both targets are cleared below. The type range relies on enum
                        // order from ID4_MainTopic to ID4_Floating, and drillers are excluded.
                        if (mActiveObj.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() &&
                                mActiveObj.getType().ordinal() <= ID_Schema4.ID4_Floating.ordinal() &&
                                cur != null && !cur.isDriller()) {

                            //主题的吸附区域判断
                            mAdsorbedShape.clear();
                            // The search result is cleared first so a target from an earlier move
                            // does not carry over.
                            mAdsorbedShape.mSource = cur;

                            EDLayoutManager layout = EDLayoutManager.forPage(page);

                            //寻找可吸附目标
                            if (layout.findAdsorbTarget(page, pt, mAdsorbedShape)) {
                                LogUtils.logInfo("findAdsorbedShape", "找到一个可吸附目标");
                            }
                            if (mAdsorbedShape.hasTarget()) {

                                EDShape activeShape;
                                Vector<EDShape> arr = new Vector<>();
                                // Once a target is found, the source and the shapes collected from
                                // it are marked not dragged.
                                cur.collectFlaggedObjectsSimple(arr, false);
                                cur.setDragged(false);
                                for (Iterator<EDShape> it = arr.iterator(); it.hasNext(); ) {
                                    activeShape = it.next();
                                    if (activeShape != null && activeShape.asMMShape() != null) {
                                        activeShape.asMMShape().setDragged(false);
                                    }
                                }
                                //设置吸附目标
                                getActivePage().getFloat().setAdsorbTarget(mAdsorbedShape.mTarget);
                                //设置吸附范围
                                getActivePage().getFloat().setAdsorbRect(mAdsorbedShape.mRect);
                                //设置吸附后的坐标
                                getActivePage().getFloat().setAdsorbPos(mAdsorbedShape.mTarget.getLayout2());
                                getActivePage().getFloat().setAdsorbIndex(mAdsorbedShape.mIndex);//设置索引
                            } else {
                                getActivePage().getFloat().setAdsorbTarget(null);
                            }
                        }
                    } else {
                        getActivePage().getFloat().setAdsorbTarget(null);
                        getActivePage().getFloat().setDropTarget(null);
                    }

                    // 记录要移动的矩形框的初始矩形大小
                    outline.set(mActiveObj.getOutline());
                    // The preview box is the current outline shifted by mMoveOffset, keeping its
                    // size. Left 10, top 20 with offset (30, -10) gives (40, 10).
                    outline.offsetTo(outline.left + mMoveOffset.x, outline.top + mMoveOffset.y);

                }
            }

            //移动实现
            if (hasModifier8(flags)) {
                // Marks leave here after the offset and adsorb state have already been updated.
                if (mActiveObj.getType() == ID_Schema4.ID4_Mark) { //忽略ID4_Mark
                    return false;
                } else if (mOperateState == 13) {

                    // On this drop state with no adsorb target, the object is centred on pt. Undo
                    // then records the page action, the page change, a delete at the old place and
                    // a change on the target if there is one.
                    if (mActiveObj != null && mAdsorbedShape.getTarget() == null) {

                        //放到释放时的新位置
                        if (mActiveObj.asMMShape() != null) {
                            mActiveObj.asMMShape().setIdealPos(pt);
                        }
                        mActiveObj.setCenter(pt.x, pt.y);
                        mActiveObj.updateMatrix();
                        mActiveObj.updateOutline(false);

                    }
                    ActionManager.recordPageAction(page, 71);
                    ActionManager.recordPageChange();
                    ActionManager.recordItemDelete(mActiveObj);//记录从原地删除
                    //记录自己吸附的
                    if (mAdsorbedShape.getTarget() != null) {
                        ActionManager.recordItemChange(mAdsorbedShape.getTarget(), 1);
                    }
                } else {

                    ActionManager.recordPageAction(page, page.isMindLayout() ? 60 : 5);

                    if (curshape != null || (mActiveObj.asMultiSel() != null && mActiveObj.asMultiSel().hasShapes())) {

                        // A floating object with nothing adsorbed records its selectable items
                        // plus each item's parent shape. 0x2000 is set only while recording and is
                        // then cleared from every listed entry.
                        if (mActiveObj.isFloating() && getActivePage().getFloat() != null && getActivePage().getFloat().getAdsorbed() == null) {
                            Vector<Object> arlist = new Vector<>();
                            Vector<EDShape> activeshapes = new Vector<>();
                            mActiveObj.collectSelectableItems(activeshapes, true, false);
                            for (int i = 0; i < activeshapes.size(); i++) {
                                arlist.add(activeshapes.get(i));
                                activeshapes.get(i).addOpeFlags(0x2000, false);
                                curshape = activeshapes.get(i).getSuperMMShape();
                                if (curshape != null && !activeshapes.contains(curshape)) {
                                    arlist.add(curshape);
                                }
                            }
                            ActionManager.recordIndexListChange(2, arlist, 0xFFFF);
                            for (int i = 0; i < arlist.size(); i++) {
                                ((EDItem) arlist.get(i)).clearOpeFlags(0x2000);
                            }
                        } else {
                            if (page.isMindLayout()) {
                                ///移动复制后，主题的撤销操作
                                Vector<Object> shapes = new Vector<>();
                                EDObject item;
                                for (int i = 0; i < page.getChildCount(); i++) {
                                    item = page.getChild(i);
                                    if (item != null) {
                                        if (item.asMMShape() != null) {
                                            shapes.add(item.asMMShape());
                                        } else if (item.asBoundary() != null) {
                                            shapes.add(item.asBoundary());
                                        }
                                    }
                                }
                                ActionManager.recordIndexListChange(2, shapes, 0xFFFF);
                            } else {
                                ActionManager.recordStateChange(0xFFFF);
                            }
                        }

                    } else {

                        ActionManager.recordStateChange(2);
                    }
                }

                EDObject parent = mActiveObj.getParent();
                if (parent != null) {
                    parentshape = parent.asMMShape();
                }

                // lastcenter stays (0, 0) unless the active object is an image with a parent
                // shape.
                PointF lastcenter = new PointF();

                if (page.isMindLayout()) {

                    if (mActiveObj.asImage() != null && parentshape != null) {
                        lastcenter = EDLayoutAny.getEndPoint(parentshape);
                    }

                    // Shapes are marked dragged only while nothing is adsorbed.
                    if (curshape != null && curshape.isMovable() && page.getFloat().getAdsorbed() == null) {
                        curshape.setDragged(true);//正在拖动
                    }

                    if (mActiveObj.asMultiSel() != null) {
                        Vector<EDMMShape> shapes = new Vector<>();
                        mActiveObj.asMultiSel().collectTopLevel(shapes, true);
                        for (EDMMShape shape : shapes) {
                            if (shape != null && shape.isMovable() && page.getFloat().getAdsorbed() == null) {
                                shape.setDragged(true);
                            }
                        }
                    }
                }

                // Undo entries are recorded before the move and committed right after the
                // relayout.
                mActiveObj.moveWithPivot(pt, mMoveOffset);
                page.relayout();

                ActionManager.commitUndoAction();

                // sNeedRelayout is reset before it is acted on, so it is handled once per move.
                if (activePage != null && activePage.sNeedRelayout) {
                    activePage.sNeedRelayout = false;
                    if (getActiveShape() != null) {
                        getActiveShape().addOpeFlags(0x2000, false);
                    }
                    if (page.isMindLayout()) {

                        if (mActiveObj.asImage() != null && parentshape != null) {

                            if (parentshape.asCallout() != null && parentshape.asCallout().getLinkedShape() != null &&
                                    parentshape.asCallout().getLinkedShape().asBoundary() != null) {
                                // An image inside a callout linked to a boundary first moves its
                                // parent vertically back to lastcenter's y.
                                parentshape.translate2(0, (lastcenter.y - parentshape.getCenterPointRef().getY()));
                            }

                            PointF newcenter = EDLayoutAny.getEndPoint(parentshape);
                            // Children follow the parent's end point: from (200, 80) to (210, 95),
                            // every collected object except the parent moves by (10, 15).
                            float offsetX = newcenter.x - lastcenter.x;
                            float offsetY = newcenter.y - lastcenter.y;

                            //移动所有子主题
                            Vector<EDShape> objects = new Vector<>();

                            parentshape.collectFlaggedObjectsSimple(objects, false);
                            for (int i = 0; i < objects.size(); i++) {
                                if (objects.get(i) != parentshape) {
                                    objects.get(i).translate2(offsetX, offsetY);
                                }
                            }
                            //重置边界
                            page.resetBoundaries(parentshape.findTopShape(true));
                        }
                        if (curshape != null && page.getFloat().getAdsorbed() == null) {
                            mActiveObj.asMMShape().setIdealCenter(mActiveObj.getCenterPoint().getX(), mActiveObj.getCenterPoint().getY());
                        }
                    }
                    if (getActiveShape() != null) {
                        getActiveShape().clearOpeFlags(0x2000);
                    }
                    EDLayoutMindmap.relayoutPage(page);
                }
                if (getActiveShape() != null) {
                    getActiveShape().clearOpeFlags(0x2000);
                }
                page.refreshPage();
                observeSelectionChanges().subscribe(EDSelectTool.this::onBulletUpdated, EDSelectTool::onBulletUpdateFailed);
                if (page.getPendingRelayout().isPending()) {
                    page.updatePageLayout(page.getPendingRelayout().getPendingId(), false);
                }

                // Children of a shape return false after updating controls. Operation 1 is
                // recorded only for objects that are not image-like, with no drop target and a
                // parent other than the page.
                if (mActiveObj.isChildOfShape()) {
                    updateControls(false);
                    return false;

                } else if (!mActiveObj.isImageLike() && getActivePage().getFloat().getDropTarget() == null && parent != page) {
                    activePage.getDocument().getDocAider().recordOperation(1);
                }
                updateControls(false);

            }
        }

        return true;

    }

    /**
     * 拖动便签
     *
     * @param pt    坐标点
     * @param flags 标志
     */
    public void dragNoteTip(PointF pt, int flags) {
        EDPage pPage = getActivePage();
        if (pPage == null) {
            return;
        }
        // Indices 30000 to 39999 drag note tip index - 30000, and 50000 and up collapse tip index
        // - 50000. Indices 40000 to 49999 only reach the refreshes below.
        if (pPage.getFloat() != null && pPage.getFloat().getSelectedIndex() >= 30000) {

            // Bit 0x02 or 0x08 of flags must be set.
            if ((flags & 0x02) == 0 && (flags & 0x08) == 0) {
                return;
            }

            if (pPage.getFloat().getSelectedIndex() >= 50000) { // 处理窗口收缩

                // Collapsing happens only with hasModifier8.
                if (hasModifier8(flags)) {
                    int index = pPage.getFloat().getSelectedIndex() - 50000;
                    EDMMShape pTipShape = pPage.getFloat().mStaticNoteTips.get(index).getShape();

                    if (pTipShape != null) {
                        pTipShape.getNote().setExpanded(false);
                    }
                }
            } else if (pPage.getFloat().getSelectedIndex() < 40000) { // 处理窗口拖动

                // The step is measured from lastPt and added to the stored offset. The box goes to
                // base point plus offset: base (50, 60) and offset (12, -4) give (62, 56).
                PointF ptMove = new PointF(pt.x - lastPt.x, pt.y - lastPt.y);

                int index = pPage.getFloat().getSelectedIndex() - 30000;
                EDMMShape pTipShape = pPage.getFloat().mStaticNoteTips.get(index).getShape();

                if (pTipShape != null) {

                    // 移动 Offset 数据
                    pTipShape.getNote().getOffset().offset(ptMove.x, ptMove.y);

                    float x = pTipShape.getNote().getBasePoint().x + pTipShape.getNote().getOffset().x;
                    float y = pTipShape.getNote().getBasePoint().y + pTipShape.getNote().getOffset().y;

                    pPage.getFloat().mStaticNoteTips.get(index).getBox().offsetTo(x, y);
                }
            }

            // The page refresh and modified mark need hasModifier8. The selection is refreshed on
            // every call in these ranges.
            if (hasModifier8(flags)) {
                pPage.refreshPage();
                pPage.getDocument().markModified(true);
            }

            pPage.getDocument().getDocAider().refreshSelection();
        }
    }
}
