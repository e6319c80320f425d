package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.util.LogUtils;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Selection tool state kept between pointer events: hovered item, drag offset, scale size and
 * reference, connector preview points and a working outline. resetOperation returns all of these
 * to their idle values.
 */
public class EDSelectTool extends EDTool{

    private EDItem mCurHoverObj;
    private boolean mNeedUpFloatings;
    private final PointF mMoveOffset = new PointF();
    private final float[] mScaleSize = new float[]{0,0};
    private final Vector<PointF> mConLinePts = new Vector<>();

    private int mScaleRef = 0;
    private float mTempWHRatio;
    private final RectF outline = new RectF();




    public EDSelectTool(EDPage page) {
        super(page);
    }


    /**
     * Redraws whatever the result value is.
     */
    private void onBulletUpdated(Object result) {
        LogUtils.logInfo("EDMMShape", "异步执行 mmUpdateBullet 完成: "+result);
        activePage.getDocument().getCanvas().redraw();
    }

    /**
     * Only logs; nothing is redrawn or undone here.
     */
    public static void onBulletUpdateFailed(Object error) {
        LogUtils.logDebug("EDMMShape", "异步执行 mmUpdateBullet 失败"+ error.toString());
    }

    /**
     * Emits exactly one value and then completes, or emits an error. With no active page it emits
     * false instead of failing. The relayout runs even when renumbering returns false.
     */
    private void runUpdateBullet(ObservableEmitter emitter) {
        try {

            EDPage edPage = getActivePage();
            if (edPage == null) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }

            LogUtils.logInfo("EDSelectTool", "开始执行 mmUpdateBullet");
            boolean success = edPage.renumberBranches(false);
            LogUtils.logInfo("EDSelectTool", "mmUpdateBullet 执行完成，结果: " + success);

            // Re-layout the mindmap with the new bullet state applied
            EDLayoutMindmap.relayoutPage(edPage);

            emitter.onNext(success);
            emitter.onComplete();
        }catch (Exception e){
            e.printStackTrace();
            emitter.onError(e);
        }

    }

    /**
     * Tests the bit of value 16; other bits are ignored. Example: flags 24 has both 16 and 8.
     */
    public boolean hasModifier16(int flags) {
        return (flags & 16) > 0;
    }

    public boolean hasModifier8(int flags) {
        return (flags & 8) > 0;
    }


    /**
     * With one top-level member that shape is the source. With several, the whole selection is the
     * source, and only if its primary shape qualifies. With none, nothing happens and the float
     * keeps its previous target.
     */
    public void adsorbSelection(EDMultiSel items, PointF pt, int flags) {
        EDPage edPage = getActivePage();
        if (edPage == null || items == null)
            return;

        Vector<EDMMShape> members = new Vector<>();
        items.collectTopLevel(members, true);
        if (members.size() == 1) {
            // find the adsorption target under pt
            mAdsorbedShape.reset();
            mAdsorbedShape.mSource = members.firstElement();
            EDLayoutManager.forPage(edPage).findAdsorbTarget(edPage, pt, mAdsorbedShape);
            if (mAdsorbedShape.hasTarget()) {
                // clear the dragged flag on the source shape and its flagged objects
                Vector<EDMMShape> flaggedShapes = new Vector<>();
                EDMMShape mmShape = mAdsorbedShape.mSource.asMMShape();
                mmShape.collectFlaggedObjectsSimple(flaggedShapes, false);
                mmShape.setDragged(false);
                for (EDShape shape : flaggedShapes) {
                    if (shape != null && shape.asMMShape() != null) {
                        shape.asMMShape().setDragged(false);
                    }
                }
                edPage.getFloat().setAdsorbTarget(this.mAdsorbedShape.mTarget);
                edPage.getFloat().setAdsorbRect(this.mAdsorbedShape.mRect);
                edPage.getFloat().setAdsorbLayout(this.mAdsorbedShape.mTarget.getLayout2());
                edPage.getFloat().setAdsorbIndex(this.mAdsorbedShape.mIndex);

            } else {
                // Clears the target so the float shows no hint from an earlier move.
                edPage.getFloat().setAdsorbTarget(null);

            }
        } else if (members.size() > 1) {
            // Only a primary shape that is neither a driller nor a callout gets the insertion hint
            EDMMShape primary = items.getPrimaryShape();
            // Returning here leaves mAdsorbedShape and the float's previous target as they were.
            if (primary == null || primary.isDriller() || primary.getType() == ID_Schema4.ID4_Callout) {
                return;
            }
            mAdsorbedShape.reset();
            mAdsorbedShape.mSource = items;
            EDLayoutManager.forPage(edPage).findAdsorbTarget(edPage, pt, mAdsorbedShape);
            if (mAdsorbedShape.hasTarget()) {
                // clear the dragged flag on the source shapes and their flagged objects
                for (int i = 0; i < members.size(); i++) {
                    EDMMShape mmShape = members.get(i);
                    Vector<EDMMShape> flaggedShapes = new Vector<>();
                    mmShape.collectFlaggedObjectsSimple(flaggedShapes, false);
                    mmShape.setDragged(false);
                    for (EDShape shape : flaggedShapes) {
                        if (shape != null && shape.asMMShape() != null) {
                            shape.asMMShape().setDragged(false);
                        }
                    }
                }
                edPage.getFloat().setAdsorbTarget(this.mAdsorbedShape.mTarget);
                edPage.getFloat().setAdsorbRect(this.mAdsorbedShape.mRect);
                edPage.getFloat().setAdsorbLayout(this.mAdsorbedShape.mTarget.getLayout2());
                edPage.getFloat().setAdsorbIndex(this.mAdsorbedShape.mIndex);

            } else {
                edPage.getFloat().setAdsorbTarget(null);
            }
        }
    }


    public void markNeedUpFloatings() {
        mNeedUpFloatings = true;
    }


    /**
     * Unless mHitResult is 22, pt is hit-tested again first. When resetCtrlPt is false and scale
     * state is on, only scale state is re-entered and everything else is kept. Otherwise all
     * per-gesture state is cleared and both operate states become 1.
     */
    public void resetOperation(PointF pt, boolean resetCtrlPt) {
        if (activePage.getDocument().getCanvas() != null && mHitResult != 22) {
            HitCtrlPoint hitCtrlPoint = new HitCtrlPoint();
            pickItemAt(pt, hitCtrlPoint);
            mHitResult = hitCtrlPoint.hitResult;
        }

        // With resetCtrlPt, scale state is left only when the current object is not the active
        // object.
        if (resetCtrlPt) {
            if (this.mCurrentObj != this.mActiveObj) {
                setScaleState(false);
            }
        } else if (isScaleState) {
            setScaleState(true);
            return;
        }

        this.mCurrentObj = null;
        this.mCurrentCover = null;
        this.mCurScaleItem = null;
        this.mDrawTempItem = null;
        this.mTempWHRatio = 0.0f;
        this.outline.setEmpty();
        this.mHitResult = 0;
        this.mScaleSize[0] = 0.0f;
        this.mScaleSize[1] = 0.0f;
        this.mMoveOffset.set(0.0f, 0.0f);
        this.mScaleRef = 0;
        this.isPointDown = false;
        mEdgeAreaPair.setFirst(null);
        // A new empty rect is stored, so any holder of the previous rect keeps its values.
        mEdgeAreaPair.setSecond(new RectF());
        this.mOperateState = 1;
        this.mTempOperateState = 1;


        // The float's drag item and adsorb target are cleared only outside scale state. lastPoint
        // gets a copy of pt.
        if (getActivePage().getFloat() != null && !isScaleState) {
            getActivePage().getFloat().setDragItem(null);
            getActivePage().getFloat().setAdsorbTarget(null);
            getActivePage().getFloat().setLastPoint(new PointF(pt.x, pt.y));
        }

        if (mCurHoverObj != null) {
            clearHoverObj();
        }

    }


    /**
     * Boundary edge drag, phased by flags. Flag 1 starts it by recording the action and selecting
     * the boundary. Flag 2 moves an edge and marks the descendants inside with op flag 2048.
     * Modifier 8 commits the membership changes. It needs a boundary with at least one top shape.
     */
    public void operateBoundary(PointF pt, int flags) {
        EDPage edPage = getActivePage();
        if (edPage == null || mBoundaryArea.getFirst() == null)
            return;

        EDBoundary boundary = ((EDItem) mBoundaryArea.getFirst()).asBoundary();
        if (boundary == null || boundary.getTopShapes().isEmpty())
            return;

        if (hasFlag1(flags) && mBoundaryArea.getFirst() != null) {
            ActionManager.recordPageAction(edPage, 20);
            ActionManager.recordStateChange(3);
            // The boundary becomes active only when it does not already carry flag 1.
            if (!((EDItem) mBoundaryArea.getFirst()).hasFlag(1)) {
                setActiveObj((EDItem) mBoundaryArea.getFirst());
            }
            if (this.mActiveObj.asMultiSel() != null) {
                this.mActiveObj.asMultiSel().flagAllMembers((EDItem) mBoundaryArea.getFirst());
            }
        }

        //当手动的调整计划的边界的位置的时候，需要跟随的shape，随着边界的位置移动
        if (hasFlag2(flags)) {
            EDMMShape topshape = boundary.findTopShape2(false);
            if (topshape != null) {
                LayoutMode sublayout = topshape.getLayout2();

                Vector<EDMMShape> willlayoutsubShapes = new Vector<>();

                Vector<EDMMShape> allsubshapes = new Vector<>();
                EDMMShape topSuperShape = topshape.getSuperMMShape();
                if (topSuperShape != null) {
                    sublayout = topSuperShape.getLayout2();
                    topSuperShape.collectSubShapesRecursive(allsubshapes, false, true, true);

                }

                if (allsubshapes.size() > 0) {
                    startPt.set(pt);
                    PointF delta = new PointF(pt.x - this.lastPt.x, pt.y - this.lastPt.y);
                    RectF oldRect = new RectF((RectF) mBoundaryArea.getSecond());

                    // Hit results 30, 31, 32 and 33 move the top, bottom, left and right edge.
                    // Example: lastPt (100,50), pt (112,47) gives delta (12,-3), so 30 moves top
                    // by -3 and 32 moves left by 12. Any other hit result leaves the rect as it
                    // is.
                    if (mHitResult == 30) {
                        (((RectF) mBoundaryArea.getSecond())).top = oldRect.top + delta.y;
                    } else if (mHitResult == 31) {
                        (((RectF) mBoundaryArea.getSecond())).bottom = oldRect.bottom + delta.y;
                    } else if (mHitResult == 32) {
                        (((RectF) mBoundaryArea.getSecond())).left = oldRect.left + delta.x;
                    } else if (mHitResult == 33) {
                        (((RectF) mBoundaryArea.getSecond())).right = oldRect.right + delta.x;
                    }

                    oldRect.set((RectF) mBoundaryArea.getSecond());
                    oldRect.inset(-20, -20); //扩展一些，方便判断shape是否在边界包围内

                    for (int i = 0; i < allsubshapes.size(); i++) {
                        // Flag 2048 is cleared on every descendant first, so after this pass only
                        // shapes inside the current rect carry it. In map or tree layouts, shapes
                        // whose layout direction differs from the top shape's are skipped.
                        allsubshapes.get(i).clearOpeFlags(2048);
                        if (EDConst.isMapOrTreeLayout(sublayout) && ((EDMMShape) allsubshapes.get(i)).getLayoutDir() != topshape.getLayoutDir()) {
                            continue;
                        }
                        willlayoutsubShapes.add(allsubshapes.get(i));
                    }

                    oldRect.set(calcBoundaryRect(topSuperShape, boundary, willlayoutsubShapes));

                    for (int i = 0; i < willlayoutsubShapes.size(); i++) {

                        boolean odd = false;
                        if (EDConst.isFishLayout(sublayout)) {
                            if (willlayoutsubShapes.get(i).isLayoutOdd()) {
                                odd = true;
                            }
                        }

                        RectF shaperc = willlayoutsubShapes.get(i).getBounds(true);
                        // Horizontal layouts test the left and right midpoints of the bounds. Top
                        // and bottom layouts and odd fish-layout shapes test the top and bottom
                        // midpoints. Example: bounds (10,20,50,40) give (10,30),(50,30) or
                        // (30,20),(30,40).
                        if (!odd && (willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Top && willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Bottom)) {
                            PointF p1 = new PointF(shaperc.left, shaperc.centerY());
                            PointF p2 = new PointF(shaperc.right, shaperc.centerY());
                            if (oldRect.contains(p1.x, p1.y) || oldRect.contains(p2.x, p2.y)) {
                                willlayoutsubShapes.get(i).addOpeFlags(2048, false);
                            }
                        } else {
                            PointF p1 = new PointF(shaperc.centerX(), shaperc.top);
                            PointF p2 = new PointF(shaperc.centerX(), shaperc.bottom);
                            if (oldRect.contains(p1.x, p1.y) || oldRect.contains(p2.x, p2.y)) {
                                willlayoutsubShapes.get(i).addOpeFlags(2048, false);
                            }
                        }


                    }
                }
            }

        }
        // changed decides between committing and clearing the undo action below.
        if (hasModifier8(flags)) {
            boolean changed = false;

            EDMMShape topshape = boundary.findTopShape2(false);
            if (topshape != null) {
                EDMMShape topSuperShape = topshape.getSuperMMShape();
                if (topSuperShape != null) {
                    LayoutMode sublayout = topSuperShape.getLayout2();
                    Vector<EDMMShape> willlayoutsubShapes = new Vector<>();

                    Vector<EDMMShape> allsubshapes = new Vector<>();
                    List<EDMMShape> oldtopshapes = boundary.getTopShapes();
                    topSuperShape.collectSubShapesRecursive(allsubshapes, false, true, true);

                    for (int i = 0; i < allsubshapes.size(); i++) {
                        allsubshapes.get(i).clearOpeFlags(2048);
                        if (EDConst.isMapOrTreeLayout(sublayout) && ((EDMMShape) allsubshapes.get(i)).getLayoutDir() != topshape.getLayoutDir()) {
                            continue;
                        }
                        willlayoutsubShapes.add(allsubshapes.get(i));
                    }

                    Vector<EDItem> addShapes = new Vector<>();
                    Vector<EDItem> removedShapes = new Vector<>();

                    RectF oldRect = calcBoundaryRect(topSuperShape, boundary, willlayoutsubShapes);

                    for (int i = 0; i < willlayoutsubShapes.size(); i++) {

                        boolean odd = false;
                        if (EDConst.isFishLayout(sublayout)) {
                            if (willlayoutsubShapes.get(i).isLayoutOdd()) {
                                odd = true;
                            }
                        }

                        // Current members are dropped only when both probe points fall outside the
                        // rect. Non-members are added when either point falls inside. The points
                        // come from the center point and the bounds size. Example: center (30,30),
                        // width 40 gives (10,30) and (50,30).
                        if (boundary.hasTopShape(willlayoutsubShapes.get(i))) {
                            RectF shaperc = willlayoutsubShapes.get(i).getBounds(true);
                            if (!odd && (willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Top && willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Bottom)) {
                                PointF p1 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX() - shaperc.width() * 0.5f, willlayoutsubShapes.get(i).getCenterPointRef().getY());
                                PointF p2 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX() + shaperc.width() * 0.5f, willlayoutsubShapes.get(i).getCenterPointRef().getY());
                                if (!oldRect.contains(p1.x, p1.y) && !oldRect.contains(p2.x, p2.y)) {
                                    removedShapes.add(willlayoutsubShapes.get(i));
                                }
                            } else {
                                PointF p1 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX(), willlayoutsubShapes.get(i).getCenterPointRef().getY() - shaperc.height() * 0.5f);
                                PointF p2 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX(), willlayoutsubShapes.get(i).getCenterPointRef().getY() + shaperc.height() * 0.5f);
                                if (!oldRect.contains(p1.x, p1.y) && !oldRect.contains(p2.x, p2.y)) {
                                    removedShapes.add(willlayoutsubShapes.get(i));
                                }
                            }
                        } else {
                            RectF shaperc = willlayoutsubShapes.get(i).getBounds(true);
                            if (!odd && (willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Top && willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Bottom)) {
                                PointF p1 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX() - shaperc.width() * 0.5f, willlayoutsubShapes.get(i).getCenterPointRef().getY());
                                PointF p2 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX() + shaperc.width() * 0.5f, willlayoutsubShapes.get(i).getCenterPointRef().getY());
                                if (oldRect.contains(p1.x, p1.y) || oldRect.contains(p2.x, p2.y)) {
                                    addShapes.add(willlayoutsubShapes.get(i));
                                }
                            } else {
                                PointF p1 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX(), willlayoutsubShapes.get(i).getCenterPointRef().getY() - shaperc.height() * 0.5f);
                                PointF p2 = new PointF(willlayoutsubShapes.get(i).getCenterPointRef().getX(), willlayoutsubShapes.get(i).getCenterPointRef().getY() + shaperc.height() * 0.5f);
                                if (oldRect.contains(p1.x, p1.y) || oldRect.contains(p2.x, p2.y)) {
                                    addShapes.add(willlayoutsubShapes.get(i));
                                }
                            }
                        }
                    }

                    //添加shape到boundary
                    EDBoundary sameboundary = edPage.findNestedBoundary(boundary);

                    // The candidate set is the new shapes plus every current top shape. The
                    // boundary changes only if checkBoundaries accepts it, and summary boundaries
                    // pass false.
                    EDMultiSel multiSel = new EDMultiSel(edPage, false);
                    multiSel.setItems(addShapes, null);
                    for (EDMMShape item : oldtopshapes) {
                        multiSel.addItem(item);
                    }
                    if (multiSel.checkBoundaries(!boundary.isSummary())) {
                        changed = true;
                        // Shapes are added in reverse order of addShapes.
                        for (int i = addShapes.size() - 1; i >= 0; i--) {
                            boundary.addShape(addShapes.get(i).asMMShape(), false);
                        }
                        boundary.rebuildTopShapes();
                        if (sameboundary != null){
                            boundary.syncShapeIds();

                        }
                    }

                    //删除shape
                    multiSel = new EDMultiSel(edPage, false);

                    for (EDMMShape item : oldtopshapes) {
                        if (!removedShapes.contains(item)) {
                            multiSel.addItem(item);
                        }
                    }


                    if (multiSel.checkBoundaries(!boundary.isSummary())) {
                        changed = true;
                        for (EDItem edItem : removedShapes) {
                            boundary.removeShape(edItem.asMMShape(), false);
                        }
                        boundary.rebuildTopShapes();
                        if (sameboundary != null){
                            boundary.syncShapeIds();

                        }
                    }

                    Vector<EDMMShape> afterShapes = new Vector<>();
                    boundary.fillShapes(afterShapes, false);

                    //同步组员到已有的boundary去
                   List<EDMMShape> keptTops = boundary.getTopShapes();
                   EDMMShape keytop = boundary.getFirstSubShape();
                    // Every other boundary touching any descendant of the parent. The Set keeps a
                    // boundary once when several descendants share it.
                    Set<EDBoundary> boundaryList = new HashSet<>();
                    for (EDMMShape subShape : allsubshapes) {
                        if (subShape !=null){
                            Vector<EDBoundary> tmpboundaryList = new Vector<>();
                            subShape.collectBoundaries(tmpboundaryList);
                            for (EDBoundary b : tmpboundaryList) {
                               if (b!= boundary){
                                   boundaryList.add(b);
                               }
                            }
                        }
                    }

                    boolean needRebuildTop = false;

                    // Everything from here to the final log line runs only when an add or a
                    // removal was committed. Summary topics and callouts of this boundary that are
                    // the first sub-shape of another boundary are checked first. Example: this
                    // boundary's tops {A,B}, the other's tops {A,B,C}: innerCount 2 equals 2 and 3
                    // > 2, so the key shape leaves this boundary and A and B are added to the
                    // other.
                    if (changed){



                        Vector<EDItem> elementBoundaryList = new Vector<>();
                        for (EDItem afterShape : afterShapes) {
                            if (afterShape!=null && (afterShape.getType() == ID_Schema4.ID4_SummaryTopic  || afterShape.getType() == ID_Schema4.ID4_Callout)){
                                elementBoundaryList.add(afterShape);
                            }
                        }
                        for(EDItem afterShape : elementBoundaryList){
                            for (EDBoundary otherboundary : boundaryList) {

                                EDMMShape eleKeytop = otherboundary.getFirstSubShape();

                                if (afterShape == eleKeytop) {
                                    List<EDMMShape> eleKeptTops = otherboundary.getTopShapes();
                                    List<EDMMShape> eletmpTopShapes= new ArrayList<>();
                                    int innerCount = 0;
                                    for (int k = 0,  size = eleKeptTops.size(); k < size; k++) {
                                        EDMMShape coveredTopShape = eleKeptTops.get(k);
                                        if (keptTops.contains(coveredTopShape)) {
                                            eletmpTopShapes.add(coveredTopShape);
                                            innerCount++;
                                        }

                                    }

                                    //当前操作的boundary的toplevel完全在老的boundary里面，那么把老的boundary的首个shape移出当前boundary
                                    if (innerCount == keptTops.size() && eleKeptTops.size()>innerCount) {
                                        boundary.removeShape(eleKeytop, false);
                                        ActionManager.recordItemChange(otherboundary,3);
                                        for (EDMMShape edmmShape : eletmpTopShapes) {
                                            otherboundary.addShape(edmmShape,false);
                                        }
                                        needRebuildTop = true;
                                    }
                                }
                            }
                        }



                    // This is the reverse of the case above. Example: this boundary's tops
                    // {A,B,C}, the other's {A,B}: innerCount 2 equals the other's size and 3 > 2,
                    // so keytop is removed from the other boundary.
                    if (keytop != null){
                        for (EDBoundary otherboundary : boundaryList) {
                            Vector<EDMMShape> eleSubShapes = new Vector<>();
                            otherboundary.fillShapes(eleSubShapes, false);
                            if (eleSubShapes.contains(keytop)) {
                                List<EDMMShape> eleKeptTops = otherboundary.getTopShapes();
                                List<EDMMShape> eletmpTopShapes= new ArrayList<>();
                                int innerCount = 0;
                                for (int k = 0,  size = eleKeptTops.size(); k < size; k++) {
                                    EDMMShape coveredTopShape = eleKeptTops.get(k);
                                    if (keptTops.contains(coveredTopShape)) {
                                        eletmpTopShapes.add(coveredTopShape);
                                        innerCount++;
                                    }

                                }

                                //老的boundary里面的toplevel完全在当前操作的boundary的里面，那么就删除掉老的
                                if (innerCount == eleKeptTops.size() && keptTops.size()>innerCount) {
                                    ActionManager.recordItemChange(otherboundary,3);
                                    otherboundary.removeShape(keytop, true);
                                    needRebuildTop = true;
                                }
                            }
                        }
                    }

                    if (needRebuildTop){
                        boundary.rebuildTopShapes();
                    }






                    //如果修改的有变化，那么需要切换组之间的同步
                    if (sameboundary != null){
                        LogUtils.logVerbose("org same toplevel boundary " + sameboundary.getObjectId() +" contain mmshape ids : "+sameboundary.getShapeIds());


                        ActionManager.recordItemChange(sameboundary, 3);
                        sameboundary.syncShapeIds();



                    }



                    // Looked up again after the edits; both sides are synced only when the result
                    // differs from the boundary found before.
                    EDBoundary combineBoundary = edPage.findNestedBoundary(boundary);
                    if (combineBoundary!= null && combineBoundary != sameboundary){
                        LogUtils.logVerbose("now same toplevel boundary " + combineBoundary.getObjectId() +" contain mmshape ids : "+combineBoundary.getShapeIds());

                        ActionManager.recordItemChange(combineBoundary, 3);
                        combineBoundary.syncShapeIds();
                        boundary.syncShapeIds();



                    }

                    LogUtils.logVerbose("operate boundary " + boundary.getObjectId() +" has mmshape ids : "+boundary.getShapeIds());
                    }
                }
            }


            // On change: relayout, commit undo, relayout the mind map and refresh. Otherwise only
            // the boundary layout is refreshed and the pending undo is cleared. mBoundaryArea is
            // reset in both cases.
            if (changed) {
                edPage.relayout();
                ActionManager.commitUndoAction();
                EDLayoutMindmap.relayoutPage(edPage);
                edPage.refreshDisplay();
                // A top-level boundary is taken out of the multi-selection, and what removeItem
                // returns becomes active. An active object that is no longer a page child is
                // cleared.
                if (boundary.getParent() == null && mActiveObj != null && mActiveObj.asMultiSel() != null) {
                    EDItem rmMultiSelObj = mActiveObj.asMultiSel().removeItem(boundary, null);
                    if (rmMultiSelObj != null) {
                        setActiveObj(rmMultiSelObj);
                    }
                } else if (mActiveObj != null && !edPage.getChildren().contains(this.mActiveObj)) {
                    setActiveObj(null);
                }
                hideFloatingWindows();
            } else {
                boundary.refreshLayout();
                ActionManager.clearUndoAction();
            }

            mBoundaryArea.setFirst(null);
            mBoundaryArea.setSecond(new RectF());
        }
    }


    /**
     * Flag 1 and flag 2 are exclusive branches. Modifier 8 can arrive with either in the same call
     * and commits after it.
     */
    public void operateConnector(PointF pt, int flags) {
        EDPage edPage = getActivePage();
        if (edPage == null || mActiveObj == null)
            return;

        EDRelatConnector connector = mActiveObj.asRelatConnector();
        if (connector == null)
            return;

        if (hasFlag1(flags)) {
            // Begin the connector operation
            ActionManager.recordPageAction(edPage, 13);
            // Bit 1 of mMiscFlags stays set while the connector is being dragged and is cleared on
            // commit.
            mMiscFlags |= 1;

            RectF dirtyRect = connector.getOutlineCopy(15);
            if (mCurHoverObj != null) {
                dirtyRect.union(mCurHoverObj.getOutlineCopy(15));
            }
            edPage.addDirtyRect(dirtyRect);
        } else if (hasFlag2(flags)) {
            // Update the connector points while dragging
            updateControls(false);

            // Hit result 100 passes 2 and any other hit result passes 3.
            int lastHit = (mHitResult == 100) ? 2 : 3;
            updateConnectorPoints(connector, lastHit);
        }

        if (hasModifier8(flags)) {
            // Finish the operation and apply the moved control point
            mMiscFlags &= ~1;

            ActionManager.recordPageChange();
            ActionManager.recordItemChange(connector, 22);

            RectF dirtyRect = connector.getOutlineCopy(15);
            // Grown by 15 on each side. Example: (10,10,50,50) becomes (-5,-5,65,65).
            dirtyRect.inset(-15.0f, -15.0f);
            edPage.addDirtyRect(dirtyRect);

            connector.setCtrlPtChanged(true);
            // The index is relative to hit result 100, so hit 100 gives control point 0.
            int controlIndex = EDTool.indexOfHitResult(this.mHitResult) - EDTool.indexOfHitResult(100);
            connector.adjustControlPoint(controlIndex, this.nowPt);

            ActionManager.commitUndoAction();
            this.mConLinePts.clear();
            activePage.getDocument().getCanvas().notifyChanged(1);
            edPage.addDirtyRect(connector.getOutlineCopy(15));
            edPage.refreshDisplay();
        }

    }

}
