/*
 * Drives the selection tool of a mind-map page: onTouchDown hit-tests handles and items and sets
 * mOperateState, onTouchMove dispatches on that state to moving, handle scaling, boundary and
 * connector editing, page scrolling or rubber-band selection, and handleTouchUp finishes the
 * gesture by passing bit 8 to the operate methods. The handlers share state inherited from EDTool
 * (mActiveObj, mCurrentObj, mHitResult, startPt, lastPt, nowPt, mOperateState) plus the offsets
 * kept here, so a gesture must begin with onTouchDown. Edits open with ActionManager record calls
 * and end in commitUndoAction or clearUndoAction. Arrow-key navigation, hover tracking and overlay
 * drawing to Canvas or SVG read the same state.
 */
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
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.ed_float.EDFloatButton;
import com.melnoro.edbean.edobject.ed_float.EDFloatNote;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.Iterator;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.text.EDText;
import com.example.livedata_bus.LiveDataBus;
import java.util.HashMap;
import java.util.Map;
import com.melnoro.edbean.edobject.layout.TreeLayoutManager;
import android.view.KeyEvent;
import com.melnoro.edbean.view.controller.MultiSelectController;
import android.graphics.Matrix;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.edbean.view.edview2.editview.EditItem;

public class EDSelectTool extends EDTool{

    /**
     * Item under the pointer while hovering: updateHoverState sets it to the child under the point
     * or to the shape itself, and resetOperation and clearHoverObj drop it. drawOverlay and
     * buildSvg highlight it in states 1, 4 and 11, and while a connector end (hit 40 or 41) is
     * dragged.
     */
    private EDItem mCurHoverObj;
    /**
     * Set by markNeedUpFloatings when a handle drag ends. refreshFloatingWindows shows the
     * floating windows only while it is true, and both it and hideFloatingWindows reset it, so one
     * mark gives at most one refresh.
     */
    private boolean mNeedUpFloatings;
    /**
     * Total drag offset nowPt - startPt in page units, not a per-event step. It is zeroed when a
     * move begins, passed to moveWithPivot on release, and used by drawOverlay and buildSvg to
     * shift the ghost copy. Example: start (50,50) and pointer (80,60) give (30,10).
     */
    private final PointF mMoveOffset = new PointF();
    /**
     * Width and height deltas filled by computeScaleDelta, index 0 for x and index 1 for y. Every
     * consumer zeroes both after use, so a later release resizes only if a delta was left
     * non-zero.
     */
    private final float[] mScaleSize = new float[]{0,0};
    /**
     * Curve points of the connector being edited, in the order begin, control 1, control 2, end,
     * rebuilt by updateConnectorPoints. The preview and the hair line are drawn only when it holds
     * more than three points, and it is cleared when the edit finishes.
     */
    private final Vector<PointF> mConLinePts = new Vector<>();

    /**
     * Handle id used as the scale reference. finishScale copies mHitResult into it before
     * computing deltas, and computeScaleDelta doubles both deltas only while it is 0.
     */
    private int mScaleRef = 0;
    /**
     * Width/height ratio of the active object, captured in onTouchDown when a handle 10 to 17 is
     * pressed; 0 turns off aspect locking in computeScaleDelta. Example: 200 by 50 gives 4.0, and
     * a side below GeometryConst.EmMinSize gives 0.
     */
    private float mTempWHRatio;
    /**
     * Outline of the active object, set when a move starts and shifted by mMoveOffset on each drag
     * step; resetOperation empties it.
     */
    private final RectF outline = new RectF();




    /**
     * Only hands the page to EDTool; all tool state starts at the field defaults above, with
     * mScaleRef 0 and empty point buffers.
     */
    public EDSelectTool(EDPage page) {
        super(page);
    }


    /**
     * Lays the buttons out again (a dropped topic's, where this layout put it) and redraws,
     * whatever the result value is.
     */
    private void onBulletUpdated(Object result) {
        LogUtils.logInfo("EDMMShape", "异步执行 mmUpdateBullet 完成: "+result);
        // moveActiveObject subscribes this as the onNext consumer of observeSelectionChanges, so
        // it runs on the main thread once per release after runUpdateBullet has renumbered and
        // re-laid out the page. The tool state is refreshed before the redraw is requested.
        activePage.getDocument().getDocAider().updateSelectTool();
        activePage.getDocument().getDocAider().notifyRedraw();
    }

    /**
     * Static so it can be passed as EDSelectTool::onBulletUpdateFailed. It receives the exception
     * that runUpdateBullet forwards through emitter.onError; RxJava replaces a null error with a
     * NullPointerException, so error is not null here.
     */
    public static void onBulletUpdateFailed(Object error) {
        LogUtils.logDebug("EDMMShape", "异步执行 mmUpdateBullet 失败"+ error.toString());
    }

    /**
     * Body of the Observable built in observeSelectionChanges: it emits one Boolean and completes,
     * or emits an error. With no active page it emits false and does nothing else. Otherwise it
     * emits the renumberBranches(false) result, after relayoutPage has run whether that result was
     * true or false.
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
            // Any exception from renumbering or layout becomes onError, which reaches
            // onBulletUpdateFailed instead of onBulletUpdated, so the select tool is not refreshed
            // for that run.
            e.printStackTrace();
            emitter.onError(e);
        }

    }

    /**
     * Tests bit 16 of the gesture flags. moveActiveObject tries topic docking only when this bit
     * agrees with page.isFreeFloating(), meaning both are false or both are true.
     */
    public boolean hasModifier16(int flags) {
        return (flags & 16) > 0;
    }

    /**
     * Tests bit 8, the release step: handleTouchUp passes it to moveActiveObject and
     * handleDragMove, and the operate methods commit or drop their undo record when it is set.
     * Example: flags 10 is 2 | 8, a final move event that also commits.
     */
    public boolean hasModifier8(int flags) {
        return (flags & 8) > 0;
    }


    /**
     * Finds a docking target for a dragged multi-selection and publishes it on the page's float.
     * With one top-level member that shape is the adsorb source; with several the whole selection
     * is, unless the primary shape is missing, a driller or a callout. With no members nothing
     * changes. On success the dragged flags are cleared and target, rect, layout and index go to
     * the float; on failure the dock target becomes null, which moveActiveObject and drawOverlay
     * read as not docking.
     */
    public void adsorbSelection(EDMultiSel items, PointF pt, int flags) {
        EDPage edPage = getActivePage();
        if (edPage == null || items == null)
            return;

        Vector<EDMMShape> members = new Vector<>();
        // collectTopLevel with true fills members with the selection's top-level mind-map shapes;
        // the count decides between single-shape and group docking.
        items.collectTopLevel(members, true);
        if (members.size() == 1) {
            // find the adsorption target under pt
            mAdsorbedShape.reset();
            // The shared mAdsorbedShape was just reset, so no target from an earlier move
            // survives. tryAdsorbToLayouts fills it from the point, and isComplete tells whether a
            // target was found.
            mAdsorbedShape.mSource = members.firstElement();
            EDLayoutManager.getLayoutManager(edPage).tryAdsorbToLayouts(edPage, pt, mAdsorbedShape);
            if (mAdsorbedShape.isComplete()) {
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
                // These four setters rely on isComplete implying that mTarget is set, since
                // getLayout2 is called on it. The float keeps the values until a later move or
                // resetOperation clears the target.
                edPage.getFloat().setDockTarget(this.mAdsorbedShape.mTarget);
                edPage.getFloat().setDockRect(this.mAdsorbedShape.mRect);
                edPage.getFloat().setDockLayout(this.mAdsorbedShape.mTarget.getLayout2());
                edPage.getFloat().setRefDockId(this.mAdsorbedShape.mIndex);

            } else {
                edPage.getFloat().setDockTarget(null);

            }
        } else if (members.size() > 1) {
            // Only a primary shape that is neither a driller nor a callout gets the insertion hint
            EDMMShape primary = items.getPrimaryShape();
            // A missing primary shape, a driller or a callout returns before the reset, so the
            // float keeps whatever dock target it already had.
            if (primary == null || primary.isDriller() || primary.getType() == ID_Schema4.ID4_Callout) {
                return;
            }
            mAdsorbedShape.reset();
            // Here the source is the whole EDMultiSel rather than one member shape.
            mAdsorbedShape.mSource = items;
            EDLayoutManager.getLayoutManager(edPage).tryAdsorbToLayouts(edPage, pt, mAdsorbedShape);
            if (mAdsorbedShape.isComplete()) {
                // clear the dragged flag on the source shapes and their flagged objects
                for (int i = 0; i < members.size(); i++) {
                    // Each member and the objects it flags lose the dragged mark, the same
                    // clearing the single-shape branch does for its one source.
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
                edPage.getFloat().setDockTarget(this.mAdsorbedShape.mTarget);
                edPage.getFloat().setDockRect(this.mAdsorbedShape.mRect);
                edPage.getFloat().setDockLayout(this.mAdsorbedShape.mTarget.getLayout2());
                edPage.getFloat().setRefDockId(this.mAdsorbedShape.mIndex);

            } else {
                edPage.getFloat().setDockTarget(null);
            }
        }
    }


    public void markNeedUpFloatings() {
        mNeedUpFloatings = true;
    }


    /**
     * Returns the tool to idle state 1. When a DocAider exists and mHitResult is not 22, the point
     * is hit-tested again. With resetCtrlPt the scale state ends if the current object differs
     * from the active one; without it, an active scale state is re-entered and the method returns
     * before anything is cleared. Otherwise every per-gesture field is cleared, and outside scale
     * state the float's drag item and dock target are dropped.
     */
    public void resetOperation(PointF pt, boolean resetCtrlPt) {
        if (activePage.getDocument().getDocAider() != null && mHitResult != 22) {
            HitCtrlPoint hitCtrlPoint = new HitCtrlPoint();
            pickItemAt(pt, hitCtrlPoint);
            // The picked value survives only the early scale-state return below, and only when
            // setScaleState(true) finds no mind-map shape; otherwise it is overwritten with 13
            // there or with 0 further down.
            mHitResult = hitCtrlPoint.hitResult;
        }

        if (resetCtrlPt) {
            if (this.mCurrentObj != this.mActiveObj) {
                setScaleState(false);
            }
        } else if (isScaleState) {
            // setScaleState(true) puts the tool back into state 7 with hit 13, so the next drag in
            // onTouchMove turns into a handle drag.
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
        // A null first element turns off the text-wrap edge handle that finishScale,
        // computeScaleDelta and updateHoverState test; the second element gets a fresh empty rect
        // instead of being cleared in place.
        mEdgeAreaPair.setFirst(null);
        mEdgeAreaPair.setSecond(new RectF());
        this.mOperateState = 1;
        // mTempOperateState 1 clears both latches, 5 set by isDragStarted and 6 set by the scroll
        // branch of onTouchMove, so the next gesture must cross the movement threshold again.
        this.mTempOperateState = 1;


        // Skipped while in scale state, so a scale gesture keeps the float's dock and drag state.
        // setLastPoint gets a new PointF, so later edits to pt do not reach the float.
        if (getActivePage().getFloat() != null && !isScaleState) {
            getActivePage().getFloat().setDragItem(null);
            getActivePage().getFloat().setDockTarget(null);
            getActivePage().getFloat().setLastPoint(new PointF(pt.x, pt.y));
        }

        if (mCurHoverObj != null) {
            clearHoverObj();
        }

    }


    /**
     * Edits a boundary by dragging one of its edges (mHitResult 30 top, 31 bottom, 32 left, 33
     * right) in steps chosen by flags. Bit 1 opens an undo record and selects the boundary; bit 2
     * moves the edge and marks the subtopics it would cover with ope flag 2048 as a preview; bit 8
     * turns coverage into added and removed members, reconciles other boundaries, and commits or
     * drops the record. It returns early with no boundary in mBoundaryArea or no top shapes.
     */
    public void operateBoundary(PointF pt, int flags) {
        EDPage edPage = getActivePage();
        if (edPage == null || mBoundaryArea.getFirst() == null)
            return;

        EDBoundary boundary = mBoundaryArea.getFirst().asBoundary();
        if (boundary == null || boundary.getTopShapes().isEmpty())
            return;

        // Begin step: the boundary becomes active unless it already has item flag 1, and when the
        // active object is a multi-selection, flagAllMembers is called with the boundary.
        if (hasFlag1(flags) && mBoundaryArea.getFirst() != null) {
            ActionManager.recordPageAction(edPage, 20);
            ActionManager.recordStateChange(3);
            if (!mBoundaryArea.getFirst().hasFlag(1)) {
                setActiveObj(mBoundaryArea.getFirst());
            }
            if (this.mActiveObj.asMultiSel() != null) {
                this.mActiveObj.asMultiSel().flagAllMembers(mBoundaryArea.getFirst());
            }
        }

        //当手动的调整计划的边界的位置的时候，需要跟随的shape，随着边界的位置移动
        if (hasFlag2(flags)) {
            // Candidates are the subtopics of the top shape's parent, collected recursively, and
            // the parent's layout replaces the top shape's own. With no parent the list stays
            // empty and the drag step does nothing.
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
                    // delta is measured from lastPt, which handleMove moves to nowPt after every
                    // event, so each call moves the edge only by the step since the previous
                    // event. Example: hit 31, lastPt.y 100 and pt.y 112 move the bottom down by
                    // 12.
                    startPt.set(pt);
                    PointF delta = new PointF(pt.x - this.lastPt.x, pt.y - this.lastPt.y);
                    RectF oldRect = new RectF(mBoundaryArea.getSecond());

                    if (mHitResult == 30) {
                        mBoundaryArea.getSecond().top = oldRect.top + delta.y;
                    } else if (mHitResult == 31) {
                        mBoundaryArea.getSecond().bottom = oldRect.bottom + delta.y;
                    } else if (mHitResult == 32) {
                        mBoundaryArea.getSecond().left = oldRect.left + delta.x;
                    } else if (mHitResult == 33) {
                        mBoundaryArea.getSecond().right = oldRect.right + delta.x;
                    }

                    oldRect.set(mBoundaryArea.getSecond());
                    oldRect.inset(-20, -20); //扩展一些，方便判断shape是否在边界包围内

                    for (int i = 0; i < allsubshapes.size(); i++) {
                        // Flag 2048 is cleared on every candidate first, so only shapes inside the
                        // current edge position end up marked.
                        allsubshapes.get(i).clearOpeFlags(2048);
                        // In map and tree layouts only shapes on the same side as the top shape
                        // (equal getLayoutDir) can join, so the other half of the map is never
                        // pulled in.
                        if (EDConst.isMapOrTreeLayout(sublayout) && allsubshapes.get(i).getLayoutDir() != topshape.getLayoutDir()) {
                            continue;
                        }
                        willlayoutsubShapes.add(allsubshapes.get(i));
                    }

                    // The containment rectangle comes from calcBoundaryRect over the same-side
                    // candidates and replaces the rect computed from the edge just above.
                    oldRect.set(calcBoundaryRect(topSuperShape, boundary, willlayoutsubShapes));

                    for (int i = 0; i < willlayoutsubShapes.size(); i++) {

                        boolean odd = false;
                        // Fish layouts mark some shapes odd; those, like Top and Bottom layouts,
                        // are tested by the midpoints of their top and bottom edges instead of
                        // their left and right ones.
                        if (EDConst.isFishLayout(sublayout)) {
                            if (willlayoutsubShapes.get(i).isLayoutOdd()) {
                                odd = true;
                            }
                        }

                        RectF shaperc = willlayoutsubShapes.get(i).getBounds(true);
                        if (!odd && (willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Top && willlayoutsubShapes.get(i).getLayout2() != LayoutMode.OLyt_Bottom)) {
                            // A shape counts as covered when either test midpoint lies inside the
                            // rectangle. Example: bounds (10,20)-(50,40) give the test points
                            // (10,30) and (50,30).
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
        // Release step: works out which shapes enter and leave, then applies each change only if
        // checkBoundaries accepts the resulting member set.
        if (hasModifier8(flags)) {
            boolean changed = false;

            EDMMShape topshape = boundary.findTopShape2(false);
            if (topshape != null) {
                EDMMShape topSuperShape = topshape.getSuperMMShape();
                if (topSuperShape != null) {
                    LayoutMode sublayout = topSuperShape.getLayout2();
                    Vector<EDMMShape> willlayoutsubShapes = new Vector<>();

                    Vector<EDMMShape> allsubshapes = new Vector<>();
                    // Top shapes before any change; both validity checks below start from this
                    // list.
                    List<EDMMShape> oldtopshapes = boundary.getTopShapes();
                    topSuperShape.collectSubShapesRecursive(allsubshapes, false, true, true);

                    for (int i = 0; i < allsubshapes.size(); i++) {
                        allsubshapes.get(i).clearOpeFlags(2048);
                        if (EDConst.isMapOrTreeLayout(sublayout) && allsubshapes.get(i).getLayoutDir() != topshape.getLayoutDir()) {
                            continue;
                        }
                        willlayoutsubShapes.add(allsubshapes.get(i));
                    }

                    Vector<EDItem> addShapes = new Vector<>();
                    Vector<EDItem> removedShapes = new Vector<>();

                    // The release uses the same rectangle source as the drag step.
                    RectF oldRect = calcBoundaryRect(topSuperShape, boundary, willlayoutsubShapes);

                    for (int i = 0; i < willlayoutsubShapes.size(); i++) {

                        boolean odd = false;
                        if (EDConst.isFishLayout(sublayout)) {
                            if (willlayoutsubShapes.get(i).isLayoutOdd()) {
                                odd = true;
                            }
                        }

                        // Current members leave only when neither test point is inside; other
                        // shapes join when either is. Here the points come from the center point
                        // plus or minus half the bounds size, not from the bounds edges. Example:
                        // center (100,50) and width 40 give (80,50) and (120,50).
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

                    // Trial set for adding: the shapes to add plus every old top shape. Only if
                    // checkBoundaries accepts it are the shapes added, and the top list is rebuilt
                    // so later steps see the new membership.
                    EDMultiSel multiSel = new EDMultiSel(edPage, false);
                    multiSel.setItems(addShapes, null);
                    for (EDMMShape item : oldtopshapes) {
                        multiSel.addItem(item);
                    }
                    if (multiSel.checkBoundaries(!boundary.isSummary())) {
                        changed = true;
                        for (int i = addShapes.size() - 1; i >= 0; i--) {
                            boundary.addShape(addShapes.get(i).asMMShape(), false);
                        }
                        boundary.rebuildTopShapes();
                        // With a nested boundary present, shape ids are re-synced after each
                        // accepted change.
                        if (sameboundary != null){
                            boundary.syncShapeIds();

                        }
                    }

                    //删除shape
                    multiSel = new EDMultiSel(edPage, false);

                    // Trial set for removal: the old top shapes minus the removed ones, again
                    // applied only when checkBoundaries accepts it.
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

                    // Every shape now in the boundary; summary topics and callouts among them are
                    // checked against other boundaries below.
                    Vector<EDMMShape> afterShapes = new Vector<>();
                    boundary.fillShapes(afterShapes, false);

                    //同步组员到已有的boundary去
                   List<EDMMShape> keptTops = boundary.getTopShapes();
                   EDMMShape keytop = boundary.getFirstSubShape();
                    // Every other boundary reachable from any candidate subtopic, kept in a Set so
                    // a boundary met through several shapes is handled once.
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

                    if (changed){



                        // A summary topic or callout of this boundary that is the first subshape
                        // of another boundary goes back to it when all of this boundary's top
                        // shapes lie inside it and it has more. Example: kept tops {A,B} and other
                        // tops {A,B,C} give innerCount 2, equal to 2, with 3 > 2, so the shape
                        // leaves this boundary and A and B are added to the other.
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



                    // The reverse case: another boundary holding this boundary's first subshape
                    // loses it when all its top shapes are among this boundary's and this boundary
                    // has more. Example: other tops {A} against kept tops {A,B}.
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

                    // One rebuild after both reconciliations, so the top list reflects every
                    // removal made above.
                    if (needRebuildTop){
                        boundary.rebuildTopShapes();
                    }






                    //如果修改的有变化，那么需要切换组之间的同步
                    if (sameboundary != null){
                        LogUtils.logVerbose("org same toplevel boundary " + sameboundary.getObjectId() +" contain mmshape ids : "+sameboundary.getShapeIds());


                        // The nested boundary is recorded for undo before its ids are re-synced.
                        ActionManager.recordItemChange(sameboundary, 3);
                        sameboundary.syncShapeIds();



                    }



                    // Looked up again after the edit; if a different boundary now nests this one,
                    // it and this boundary both re-sync their shape ids.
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


            // A change relays out the page, commits, runs the mind-map layout and refreshes.
            // Without one the boundary's layout is refreshed and the undo record opened at the
            // begin step is dropped.
            if (changed) {
                edPage.relayout();
                ActionManager.commitUndoAction();
                EDLayoutMindmap.relayoutPage(edPage);
                edPage.refreshView();
                // When the edit left the boundary without a parent it is taken out of an active
                // multi-selection, whose returned item becomes active; otherwise an active object
                // no longer among the page's children is deselected.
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

            // Cleared after every release, so the next gesture must pick a boundary again.
            mBoundaryArea.setFirst(null);
            mBoundaryArea.setSecond(new RectF());
        }
    }


    /**
     * Drags a control handle of a relation connector (mHitResult 100 to 599). Bit 1 opens an undo
     * record and sets mMiscFlags bit 1, which hides the normal selection frame in drawOverlay; bit
     * 2 recomputes the preview curve; bit 8 clears that bit, moves the control point and commits.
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
            mMiscFlags |= 1;

            RectF dirtyRect = connector.getOutlineCopy(15);
            if (mCurHoverObj != null) {
                dirtyRect.union(mCurHoverObj.getOutlineCopy(15));
            }
            edPage.addDirtyRect(dirtyRect);
        } else if (hasFlag2(flags)) {
            // Update the connector points while dragging
            updateControls(false);

            // Hit 100 drags the control on the begin side (updateConnectorPoints mode 2); any
            // other control hit drags the end side (mode 3).
            int lastHit = (mHitResult == 100) ? 2 : 3;
            updateConnectorPoints(connector, lastHit);
        }

        if (hasModifier8(flags)) {
            // Finish the operation and apply the moved control point
            mMiscFlags &= ~1;

            ActionManager.recordPageChange();
            ActionManager.recordItemChange(connector, 22);

            // The old outline, grown by 15 on each side, is invalidated before the change and the
            // new outline after it, so both the old and new positions repaint.
            RectF dirtyRect = connector.getOutlineCopy(15);
            dirtyRect.inset(-15.0f, -15.0f);
            edPage.addDirtyRect(dirtyRect);

            connector.setCtrlPtChanged(true);
            // The control index is the handle's position relative to hit 100 as indexOfHitResult
            // counts it, so hit 100 adjusts control 0.
            int controlIndex = EDTool.indexOfHitResult(this.mHitResult) - EDTool.indexOfHitResult(100);
            connector.adjustControlPoint(controlIndex, this.nowPt);

            ActionManager.commitUndoAction();
            this.mConLinePts.clear();
            activePage.getDocument().getDocAider().notifyStateChanged();
            edPage.addDirtyRect(connector.getOutlineCopy(15));
            edPage.refreshView();
        }

    }


    /**
     * 处理悬浮菜单的点击事件
     */
    public void handleFloatMenuClick() {
        // Dispatches a tap on the page's floating UI by the float's hover id range: from 1000 up
        // to 999 plus the dynamic button count for dynamic buttons, 11000 upward for static
        // buttons, 50 to 999 for menu list items, 1 to 49 for the menu, and 20000 upward for note
        // tips. The ranges are tested in that order and the first match wins. Some buttons act at
        // once; others only store an id in DocAider.mFloatMenuID with the shape in mFloatMenuItem.
        if (activePage.getDocument().getDocAider() == null) {
            return;
        }
        EDPage page = getActivePage();
        if (page == null) {
            return;
        }
        if (page.getFloat().getHoverId() >= 1000 &&
                page.getFloat().getHoverId() < page.getFloat().getDynFloatBtns().size() + 1000) {//悬浮按钮

            // Index is hover id minus 1000; example: hover 1003 picks dynamic button 3. Only type
            // 11 does anything here, adding a child topic.
            EDFloatButton stateBtn = (EDFloatButton) page.getFloat().getDynFloatBtns().get(page.getFloat().getHoverId() - 1000);
            if (stateBtn.getType() == 11) {
                addChildTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());
            }


        } else if (page.getFloat().getHoverId() >= 11000 &&
                page.getFloat().getHoverId() < 11000 + page.getFloat().getStaticFloatBtns().size()) {//便签上的按钮

            // Index is hover id minus 11000. Types 11, 17 and 8 act only when the button's shape
            // is the active object; 7, 9 and 5 act whatever is selected.
            EDFloatButton stateBtn = (EDFloatButton) page.getFloat().getStaticFloatBtns().get(page.getFloat().getHoverId() - 11000);

            if (stateBtn.getType() == 11 && stateBtn.getShape() == getActiveObj()) { //添加子主题

                addChildTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());

            } else if (stateBtn.getType() == 17 && stateBtn.getShape() == getActiveObj()) { //添加同级主题
                addSiblingTopic(stateBtn.getShape(), activePage.getDocument().getDocAider());

            } else if (stateBtn.getType() == 8) {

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

                // Types 4, 0, 1, 3, 2, 14, 16, 18 and 6 map to menu ids 801, 800, 804, 802, 803,
                // 806, 807, 808 and 805; nothing else happens in those branches.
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
                // Toggling the todo needs edit mode and a mind-map shape. The cache is cleared only on
                // completion; an error leaves the page cache as it was.
                if (item != null && EditModeConst.isEditMode()) {
                    // The returned Observable is subscribed here with empty onSubscribe, onNext
                    // and onError; only onComplete acts.
                    activePage.getDocument().getDocAider().setTodoAutoFinishAsync(item)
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

                activePage.getDocument().getDocAider().clearSelectionState();

            }
        } else if (page.getFloat().getHoverId() >= 50 &&
                page.getFloat().getHoverId() < 1000) { //悬浮菜单列表项目

            if (page.getFloat().getFloatMenus().getShape() != null) {

                if (page.getFloat().getFloatMenus().getType() == 3) {

                    // Menu id is the stored index for the hovered row plus a base per menu type:
                    // 1001 for type 3, 3001 for type 2, 4001 for type 6. Example: hover 52 in a
                    // type 3 menu whose indexes.get(2) is 4 gives 1005. Other menu types set no
                    // id.
                    activePage.getDocument().getDocAider().mFloatMenuID = page.getFloat().getFloatMenus().getIndexes().get(page.getFloat().getHoverId() - 50) + 1001;
                    activePage.getDocument().getDocAider().mFloatMenuItem = page.getFloat().getFloatMenus().getShape();

                } else if (page.getFloat().getFloatMenus().getType() == 2) {

                    activePage.getDocument().getDocAider().mFloatMenuID = page.getFloat().getFloatMenus().getIndexes().get(page.getFloat().getHoverId() - 50) + 3001;
                    activePage.getDocument().getDocAider().mFloatMenuItem = page.getFloat().getFloatMenus().getShape();

                } else if (page.getFloat().getFloatMenus().getType() == 6) {

                    activePage.getDocument().getDocAider().mFloatMenuID = page.getFloat().getFloatMenus().getIndexes().get(page.getFloat().getHoverId() - 50) + 4001;
                    activePage.getDocument().getDocAider().mFloatMenuItem = page.getFloat().getFloatMenus().getShape();
                }
                // The menu is closed and the hover reset only when the menu has a shape; otherwise
                // the tap leaves the float as it was.
                page.getFloat().clearMenus();
                page.getFloat().setHoverId(-1);
            }

        } else if (page.getFloat().getHoverId() > 0 &&
                page.getFloat().getHoverId() < 50) { //悬浮菜单

            // Hover 2 works on the float's note: the shape's note is cleared, the float note is
            // pushed onto the static tips, and change 31 is sent.
            if (page.getFloat().getHoverId() == 2) {

                if (page.getFloat().getFloatNote().getShape() != null) {

                    EDMMShape shape = page.getFloat().getFloatNote().getShape().asMMShape();
                    if (shape != null) {
                        shape.getNote().clear();
                        page.getFloat().setCurNoteShape(shape);
                        EDFloatNote newNote = page.getFloat().getFloatNote();
                        page.getFloat().getStaticNoteTips().add(newNote);
                        page.getFloat().setHoverId(2);
                        page.refreshPage();

                        activePage.getDocument().getDocAider().notifyChange(31);
                    }
                }
            }

        } else if (page.getFloat().getHoverId() >= 20000 &&
                page.getFloat().getHoverId() < page.getFloat().getStaticNoteTips().size() + 20000) { //便签

            // Index is hover id minus 20000. Tapping a tip clears its shape's note, clears the
            // current note shape and removes the tip.
            EDFloatNote stateNew = page.getFloat().getStaticNoteTips().get(page.getFloat().getHoverId() - 20000);

            // 点击便签，需要刷新
            if (stateNew.getShape() != null) {

                EDMMShape shape = stateNew.getShape().asMMShape();
                if (shape != null) {
                    shape.getNote().clear();
                    page.getFloat().setCurNoteShape(null);
                    page.getFloat().clearNoteState();
                    page.getFloat().refresh();
                    page.getFloat().removeNote(stateNew);
                    page.getFloat().setHoverId(2);
                    page.refreshPage();

                    activePage.getDocument().getDocAider().notifyChange(31);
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
        // Routes a drag on a pressed handle by mHitResult: 10 to 17 are scale handles, 30 to 33
        // boundary edges, 40 and 41 connector ends (handled in onTouchUp), 100 to 599 connector
        // controls. Anything else, and any call outside edit mode, clears mMiscFlags bit 1 so the
        // selection frame is drawn again. No active object or a locked page ignores the call.
        if (mActiveObj == null) {
            return;
        }
        if (!EditModeConst.isEditMode()) {
            mMiscFlags &= ~0x01;
            return;
        }
        if (activePage.getDocument().getDocAider().isPageLocked()) {
            return;
        }

        if (mHitResult >= 0x0A && mHitResult < 0x12) { //选中缩放的点
            // isScale is true on move steps and false on the release step, which carries bit 8.
            isScale = !hasModifier8(flags);
            finishScale(pt, flags | 0x2000);

        } else if (mHitResult >= 0x1E && mHitResult <= 0x21) {
            operateBoundary(pt, flags);
        } else if (mHitResult == 40 ||
                mHitResult == 41) {

            onTouchUp(pt, flags);

        } else if (mHitResult >= 100 && mHitResult <= 599) {
            // The connector path takes nowPt rather than pt; the callers in this class pass nowPt
            // anyway.
            operateConnector(nowPt, flags);

        } else {
            mMiscFlags &= ~0x01;
        }
    }

    //移动或复制所选的对象
    public boolean moveActiveObject(PointF pt, int flags) {
        // Moves the active object by dragging and commits on release; callers pass bit 1 at the
        // start, bit 2 per move and bit 8 on release. It returns false for connectors, boundaries,
        // summary topics, shapes with an object link or a boundary in their chain and marks on
        // release, and also after moving a child of a shape; the central topic scrolls the page
        // instead and returns false too. onTouchMove enters state 5 on true and state 6 on false.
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

            // Central topic test: a shape that has a driller is never central; otherwise a driller
            // whose top shape is the main idea, or a main idea with super id 0, is.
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

        if (isMainIdea) { // 中心主题通过滚动页面来实现移动

            // nowPt is moved to pt only to take the step from lastPt and is restored right after,
            // so it keeps its old value. The view-space scroll point shifts opposite to the step.
            // Example: lastPt (100,100) and pt (110,95) give a step of (10,-5), and the point
            // moves by (-10,5).
            startPt.set(nowPt);
            nowPt.set(pt);

            PointF edgeScrollDelta = new PointF(0, 0);
            if (hasFlag2(flags) || hasModifier8(flags)) {
                edgeScrollDelta.x = nowPt.x - lastPt.x;
                edgeScrollDelta.y = nowPt.y - lastPt.y;
            }
            nowPt.set(startPt);

            PointF newTranslate = this.activePage.getDocument().getDocAider().toViewPoint(page.getScrollPoint());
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
                mMoveOffset.x = 0;
                mMoveOffset.y = 0;

                // On the begin step nowPt goes back to startPt, so the offset computed below is 0
                // for this event.
                nowPt.set(startPt);// 把移动的初始坐标与当前坐标设置为一个点

                //记录当前所选对象的外框
                outline.set(mActiveObj.getOutline());

                if (curshape != null) {
                    // Flag 0x10 is set recursively on the dragged shape, or on each shape of a
                    // multi-selection.
                    curshape.setFlagRecursive(0x10, false, false);//拖动标志
                } else if (mActiveObj.asMultiSel() != null) {
                    EDMultiSel ms = mActiveObj.asMultiSel();

                    for (int i = 0; i < ms.getObjects().size(); i++) {
                        curshape = ((EDItem) ms.getObjects().get(i)).asMMShape();
                        if (curshape != null) {
                            curshape.setFlagRecursive(0x10, false, false);
                        }
                    }

                }
            }

            if (hasFlag2(flags) || hasModifier8(flags)) {
                // The offset is the total since startPt, not the step since the last event.
                // Example: startPt (50,50) and nowPt (80,60) give (30,10).
                mMoveOffset.x = nowPt.x - startPt.x;
                mMoveOffset.y = nowPt.y - startPt.y;

                if (hasFlag2(flags)) {


                    EDMultiSel pMultSel = mActiveObj.asMultiSel();

                    if (pMultSel != null) {

                        // Multi-selections dock through adsorbSelection, images look for a target
                        // shape under the point with findHandleAt, and topics try layout docking;
                        // the last branch clears both targets.
                        adsorbSelection(pMultSel, pt, flags);

                    } else if (mActiveObj.isImageLike()) { //浮动图片

                        // findHandleAt writes the hit sub-rectangle into the RectF from getImgRect
                        // and returns the shape, or null after emptying that rect.
                        EDMMShape pAdsorbedShape = findHandleAt(page, pt, getActivePage().getFloat().getImgRect());
                        getActivePage().getFloat().setImgTarget(pAdsorbedShape);

                    } else if ((!page.isFreeFloating() && !hasModifier16(flags)) ||
                            (page.isFreeFloating() && hasModifier16(flags))) {

                        // This is reached only when page.isFreeFloating() equals hasModifier16(flags);
                        // otherwise both targets are cleared below. The type range relies on enum
                        // order from ID4_MainTopic to ID4_Floating, and drillers are excluded.
                        if (mActiveObj.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() &&
                                mActiveObj.getType().ordinal() <= ID_Schema4.ID4_Floating.ordinal() &&
                                cur != null && !cur.isDriller()) {

                            //主题的吸附区域判断
                            mAdsorbedShape.reset();
                            // mAdsorbedShape was reset just above, so a target from an earlier
                            // event cannot remain.
                            mAdsorbedShape.mSource = cur;

                            EDLayoutManager layout = EDLayoutManager.getLayoutManager(page);

                            //寻找可吸附目标
                            if (layout.tryAdsorbToLayouts(page, pt, mAdsorbedShape)) {
                                LogUtils.logInfo("findAdsorbedShape", "找到一个可吸附目标");
                            }
                            // Success clears the dragged flag on the source and its flagged
                            // objects and publishes target, rect, layout and index on the float,
                            // as adsorbSelection does for a group.
                            if (mAdsorbedShape.isComplete()) {

                                EDShape activeShape;
                                Vector<EDShape> arr = new Vector<>();
                                cur.collectFlaggedObjectsSimple(arr, false);
                                cur.setDragged(false);
                                for (Iterator<EDShape> it = arr.iterator(); it.hasNext(); ) {
                                    activeShape = it.next();
                                    if (activeShape != null && activeShape.asMMShape() != null) {
                                        activeShape.asMMShape().setDragged(false);
                                    }
                                }
                                //设置吸附目标
                                getActivePage().getFloat().setDockTarget(mAdsorbedShape.mTarget);
                                //设置吸附范围
                                getActivePage().getFloat().setDockRect(mAdsorbedShape.mRect);
                                //设置吸附后的坐标
                                getActivePage().getFloat().setDockLayout(mAdsorbedShape.mTarget.getLayout2());
                                getActivePage().getFloat().setRefDockId(mAdsorbedShape.mIndex);//设置索引
                            } else {
                                getActivePage().getFloat().setDockTarget(null);
                            }
                        }
                    } else {
                        getActivePage().getFloat().setDockTarget(null);
                        getActivePage().getFloat().setImgTarget(null);
                    }

                    // 记录要移动的矩形框的初始矩形大小
                    outline.set(mActiveObj.getOutline());
                    outline.offsetTo(outline.left + mMoveOffset.x, outline.top + mMoveOffset.y);

                }
            }

            //移动实现
            if (hasModifier8(flags)) {
                // A mark returns false on release with no undo record opened.
                if (mActiveObj.getType() == ID_Schema4.ID4_Mark) { //忽略ID4_Mark
                    return false;
                } else if (mOperateState == 13) {

                    // State 13 comes from beginOperate. Without a dock target the object is first
                    // placed at the release point; the record then stores a page action, the
                    // item's removal from its old place, and a change on the dock target if there
                    // is one.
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

                    // Page action 60 is recorded for mind layouts and 5 otherwise; what else is
                    // recorded depends on whether shapes move.
                    ActionManager.recordPageAction(page, page.isMindLayout() ? 60 : 5);

                    if (curshape != null || (mActiveObj.asMultiSel() != null && mActiveObj.asMultiSel().hasShapes())) {

                        // An undocked floating selection records its selectable items plus each
                        // one's super shape not already listed. Items carry ope flag 0x2000 only
                        // while recordIndexListChange runs; the loop after it clears the flag on
                        // every recorded entry.
                        if (mActiveObj.isFloating() && getActivePage().getFloat() != null && getActivePage().getFloat().getDockTarget() == null) {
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
                            // In mind layouts every top-level shape and boundary on the page is
                            // recorded, matching the whole-page relayout that follows the move.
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

                // parentshape is non-null only when the active object sits directly inside a
                // mind-map shape.
                EDObject parent = mActiveObj.getParent();
                if (parent != null) {
                    parentshape = parent.asMMShape();
                }

                // End point of the parent before the move, taken only for an image inside a shape
                // in a mind layout; after relayout the parent's subtree is shifted by how far that
                // end point moved.
                PointF lastcenter = new PointF();

                if (page.isMindLayout()) {

                    if (mActiveObj.asImage() != null && parentshape != null) {
                        lastcenter = EDLayoutAny.getEndPoint(parentshape);
                    }

                    // Shapes are marked dragged only when they are movable and no dock target
                    // exists; a docked drop leaves the flag unset.
                    if (curshape != null && curshape.isMovable() && page.getFloat().getDockTarget() == null) {
                        curshape.setDragged(true);//正在拖动
                    }

                    if (mActiveObj.asMultiSel() != null) {
                        Vector<EDMMShape> shapes = new Vector<>();
                        mActiveObj.asMultiSel().collectTopLevel(shapes, true);
                        for (EDMMShape shape : shapes) {
                            if (shape != null && shape.isMovable() && page.getFloat().getDockTarget() == null) {
                                shape.setDragged(true);
                            }
                        }
                    }
                }

                // Moves with the total offset and relays out; commitUndoAction then closes the
                // record opened in whichever branch ran above.
                mActiveObj.moveWithPivot(pt, mMoveOffset);
                page.relayout();

                ActionManager.commitUndoAction();

                // sNeedRelayout is consumed here and reset before use, so it triggers once. The
                // active shape carries ope flag 0x2000 during this extra pass and loses it
                // afterwards.
                if (activePage != null && activePage.sNeedRelayout) {
                    activePage.sNeedRelayout = false;
                    if (getActiveShape() != null) {
                        getActiveShape().addOpeFlags(0x2000, false);
                    }
                    if (page.isMindLayout()) {

                        if (mActiveObj.asImage() != null && parentshape != null) {

                            if (parentshape.asCallout() != null && parentshape.asCallout().getFromShape() != null &&
                                    parentshape.asCallout().getFromShape().asBoundary() != null) {
                                // A callout whose from shape is a boundary is moved back
                                // vertically to the y of the parent's previous end point.
                                parentshape.translate2(0, (lastcenter.y - parentshape.getCenterPointRef().getY()));
                            }

                            // The parent's flagged objects, except the parent itself, follow the
                            // change of its end point. Example: an end point at (200,100) before
                            // and (210,100) after moves each of them by (10,0).
                            PointF newcenter = EDLayoutAny.getEndPoint(parentshape);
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
                        if (curshape != null && page.getFloat().getDockTarget() == null) {
                            // When not docked, the center after layout becomes the ideal position
                            // of the moved shape.
                            mActiveObj.asMMShape().setIdealPos(mActiveObj.getCenterPoint().getX(), mActiveObj.getCenterPoint().getY());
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
                // Each release starts an asynchronous renumbering through observeSelectionChanges;
                // onBulletUpdated or onBulletUpdateFailed receives its outcome.
                observeSelectionChanges().subscribe(EDSelectTool.this::onBulletUpdated, EDSelectTool::onBulletUpdateFailed);
                // With a rainbow theme the page layout is updated with it after each move.
                if (page.getTheme().hasRainbow()) {
                    page.updatePageLayout(page.getTheme().getRainbow(), false);
                }

                // A child of a shape returns false although it was moved. Otherwise change 1 is
                // sent for non-image objects when no image target exists and the parent is not the
                // page.
                if (mActiveObj.isChildOfShape()) {
                    updateControls(false);
                    return false;

                } else if (!mActiveObj.isImageLike() && getActivePage().getFloat().getImgTarget() == null && parent != page) {
                    activePage.getDocument().getDocAider().notifyChange(1);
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
        // Drags or releases a note tip of the float, chosen by hover id: 30000 to 39999 drags tip
        // id minus 30000, 50000 and above unlocks the note of tip id minus 50000 on release, and
        // 40000 to 49999 only refreshes. Calls without bit 2 or bit 8 return at once. Each
        // accepted call updates the select tool, and the release also refreshes the page and marks
        // the document modified.
        EDPage pPage = getActivePage();
        if (pPage == null) {
            return;
        }
        if (pPage.getFloat() != null && pPage.getFloat().getHoverId() >= 30000) {

            if ((flags & 0x02) == 0 && (flags & 0x08) == 0) {
                return;
            }

            if (pPage.getFloat().getHoverId() >= 50000) { // 处理窗口收缩

                if (hasModifier8(flags)) {
                    int index = pPage.getFloat().getHoverId() - 50000;
                    EDMMShape pTipShape = pPage.getFloat().mStaticNoteTips.get(index).getShape();

                    if (pTipShape != null) {
                        pTipShape.getNote().setLocked(false);
                    }
                }
            } else if (pPage.getFloat().getHoverId() < 40000) { // 处理窗口拖动

                // The step since lastPt, not the total offset, is added to the stored note
                // position. Example: hover 30002 and a step of (5,-3) move the position of tip 2
                // by (5,-3).
                PointF ptMove = new PointF(pt.x - lastPt.x, pt.y - lastPt.y);

                int index = pPage.getFloat().getHoverId() - 30000;
                EDMMShape pTipShape = pPage.getFloat().mStaticNoteTips.get(index).getShape();

                if (pTipShape != null) {

                    // 移动 Offset 数据
                    pTipShape.getNote().getPos().offset(ptMove.x, ptMove.y);

                    // The tip box is placed at the shape's left-top plus the stored position, so
                    // box and position stay in step.
                    float x = pTipShape.getNote().getShapeLeftTop().x + pTipShape.getNote().getPos().x;
                    float y = pTipShape.getNote().getShapeLeftTop().y + pTipShape.getNote().getPos().y;

                    pPage.getFloat().mStaticNoteTips.get(index).getBox().offsetTo(x, y);
                }
            }

            if (hasModifier8(flags)) {
                pPage.refreshPage();
                pPage.getDocument().markModified(true);
            }

            pPage.getDocument().getDocAider().updateSelectTool();
        }
    }


	/**
	 * State machine for pointer moves: 3 press on the active object, 4 press on another object, 5
	 * moving, 6 move refused, 7 press on a handle, 8 handle drag, 9 page scroll, 10 rubber band,
	 * 11 new relation, 13 operation from beginOperate, 16 floating window. Press states wait for
	 * isDragStarted and then become a move, a handle drag or a scroll; a press with bit 4 but not
	 * bit 2 becomes a scroll.
	 */
	public void onTouchMove(PointF point, int flags) {
		EDPage page = getActivePage();
		if (page == null) {
			return;
		}
		EDDocument doc = page.getDocument();
		if (doc == null) {
			return;
		}
		if (this.mOperateState == 3) {
			// Objects with an owner link and boundaries are not moved by dragging, so the gesture
			// scrolls the page instead.
			if (this.mActiveObj != null && (this.mActiveObj.hasOwnerLink() || mActiveObj.asBoundary() != null)) {
				this.mOperateState = 9;
				return;
			}
			if (this.isDragStarted(point, flags)) {
				// flags | 1 makes this the begin step of the move, and mHitResult 21 is set for
				// the move.
				if (this.moveActiveObject(point, flags | 1)) {
					this.mOperateState = 5;
					this.mHitResult = 21;
					return;
				} else {
					this.mOperateState = 6;
				}
			}
			if (!this.hasFlag2(flags)) {
				if (this.hasFlag4(flags)) {
					this.mOperateState = 9;
				}
			}
			return;
		}
		if (4 == this.mOperateState) {
			if (this.mCurrentObj == null) {
				return;
			}
			if (this.isDragStarted(point, flags)) {
				// Dragging an object other than the active one selects it first, except a
				// boundary, which turns the gesture into a scroll.
				if (this.mCurrentObj != this.mActiveObj) {
					if (this.mCurrentObj.asBoundary() != null) {
						this.mOperateState = 9;
					} else {
						if (this.mActiveObj != null && this.mActiveObj.asRelatConnector() != null) {
							// When leaving a relation connector, bit 2 is dropped, so the begin
							// step below computes no offset and tries no docking yet.
							flags &= ~2;
						}
						this.setActiveObj(this.mCurrentObj);
					}
				}
				// Connectors and boundaries, active or under the pointer, scroll instead of
				// moving.
				if ((this.mActiveObj != null
						&& (this.mActiveObj.isConnectorType() || mActiveObj.asBoundary() != null))
						|| (this.mCurrentObj != null
						&& (this.mCurrentObj.isConnectorType() || mCurrentObj.asBoundary() != null))) {
					this.mOperateState = 9;
					return;
				}
				if (this.moveActiveObject(point, flags | 1)) {
					this.mOperateState = 5;
					this.mHitResult = 21;
				} else {
					this.mOperateState = 6;
				}
				return;
			}
			if (!this.hasFlag2(flags)) {
				if (this.hasFlag4(flags)) {
					this.mOperateState = 9;
				}
			}
			return;
		}
		if (5 == this.mOperateState || 6 == this.mOperateState) {
			if (this.mActiveObj != null && (this.mActiveObj.isConnectorType() || mActiveObj.asBoundary() != null)) {
				this.mOperateState = 9;
				return;
			}
			// Move steps still go through isDragStarted, whose latch keeps it true once the
			// threshold was crossed.
			if (this.isDragStarted(point, flags)) {
				this.moveActiveObject(point, flags);
			}
		} else if (13 == this.mOperateState) {
			this.moveActiveObject(point, flags);
		} else if (7 == this.mOperateState) {
			if (this.isDragStarted(point, flags)) {
				// Crossing the threshold on a handle switches to state 8 and sends the begin step;
				// later moves in state 8 send plain steps.
				this.nowPt.set(point);
				this.mOperateState = 8;
				this.handleDragMove(this.nowPt, flags | 1);
			}
			if (!this.hasFlag2(flags) && this.hasFlag4(flags)) {
				this.mOperateState = 9;
			}
		} else if (8 == this.mOperateState) {
			if (this.isDragStarted(point, flags)) {
				this.nowPt.set(point);
				this.handleDragMove(this.nowPt, flags);
			}
		} else if (9 == this.mOperateState) {
			// Scrolling starts after 6 units of Manhattan distance from startPt and then stays on
			// through mTempOperateState 6. The step is divided by the zoom rate, raised by 1 when
			// below 1. Example: rate 0.5 becomes 1.5 and a 30-unit step scrolls 20; rate 2 halves
			// the step.
			PointF deltaPt = new PointF(point.x - this.startPt.x, point.y - this.startPt.y);
			if (Math.abs(deltaPt.x) + Math.abs(deltaPt.y) > 6.f || 6 == this.mTempOperateState) {
				this.mTempOperateState = 6;
				// startPt takes the previous nowPt, and nowPt is restored to it after the step is
				// taken, so nowPt does not follow the pointer in this state.
				this.startPt.set(this.nowPt);
				this.nowPt.set(point);
				PointF delta = new PointF();
				delta.x = this.nowPt.x - this.lastPt.x;
				delta.y = this.nowPt.y - this.lastPt.y;
				this.nowPt.set(this.startPt);
				PointF pos = doc.getDocAider().toViewPoint(page.getScrollPoint());
				float scale = page.getDzRate();
				if (scale < 1.f) {
					scale += 1.f;
				}
				pos.x -= delta.x / scale;
				pos.y -= delta.y / scale;
				page.scrollToPoint(pos, true);
			}
		} else if (10 == this.mOperateState) {
			this.nowPt.set(point);
			if (this.mType == 0) {
				// Rubber band, for type 0 only: every move reselects the items inside the
				// rectangle from startPt to the pointer and refreshes the view.
				RectF rectf = EDMath.rectBetween(this.startPt, point);
				java.util.Vector listObj = new java.util.Vector<>();
				this.collectItemsInRect(rectf, listObj);
				this.selectItems(listObj);
				doc.getDocAider().refreshView();
			}
		} else if (16 == this.mOperateState) {
			this.nowPt.set(point);
			// Note tips are dragged only with a hover id of 30000 or more and once the drag
			// threshold is crossed; bit 2 is forced on.
			if (getActivePage().getFloat() != null && getActivePage().getFloat().getHoverId() >= 30000
					&& isDragStarted(point, flags)) {
				this.dragNoteTip(point, flags | 2);
			}
		} else if (11 == this.mOperateState) {
			if (this.mCurRelation == null) {
				return;
			}
			// No live relation drawing on a page with a slide sheet. Otherwise the end follows the
			// pointer and the begin is clipped to the from shape through mode 4.
			if (page.hasSlideSheet()) {
				return;
			}
			this.nowPt.set(point);
			this.mCurRelation.setEndPt(this.nowPt);
			this.mCurRelation.updateCurveControls();
			this.updateConnectorPoints(this.mCurRelation, 4);
			this.mCurRelation.updateGeometry();
		}
	}

	/**
	 * Runs handleTouchUp, then handles dragging one end of a relation connector (hit 40 the begin
	 * end, 41 the other) by flags: bit 1 opens an undo record, bit 2 moves the end to nowPt, bit 8
	 * attaches the end to the item under the point and commits. handleDragMove also calls this for
	 * hits 40 and 41.
	 */
	public void onTouchUp(PointF point, int flags) {
		EDPage page = getActivePage();
		if (page == null) {
			return;
		}
		handleTouchUp(point, flags);
		// Beyond handleTouchUp, only relation connectors are handled here. Any other active
		// object ends the call at once.
		if (this.mActiveObj != null) {
			if (!this.mActiveObj.isConnectorType()) {
				return;
			}
			EDRelatConnector conn = this.mActiveObj.asRelatConnector();
			if (conn == null) {
				return;
			}
			if (this.hasFlag1(flags)) {// reposition point of link.
				// Page action 11 for the begin end, 12 for the other end.
				ActionManager.recordPageAction(page,
						mHitResult == 40 ? 11 : 12);
				ActionManager.recordItemChange(conn, 262166);
				this.mMiscFlags |= 1;
				page.addDirtyRect(conn.getOutlineCopy(15));
			} else if (hasFlag2(flags)) {
				if (mHitResult == 40) {
					updateConnectorPoints(conn, 0);
				} else if (41 == mHitResult) {
					updateConnectorPoints(conn, 1);
				}
				this.updateControls(false);
			} else if (hasModifier8(flags)) {
				/*
					Connect edge to another node
				 */
				this.mMiscFlags &= ~1;
				this.activePage.getDocument().getDocAider().setActionState(0);
				// Clearing mCurRelation and the preview points ends the drag before
				// attachConnector works with the item under the release point.
				this.mCurRelation = null;
				this.mConLinePts.clear();
				EDItem ditem = this.getObjectAt(point, true, false);
				this.mCurrentObj = ditem;
				this.attachConnector(ditem, conn);
				ActionManager.commitUndoAction();
			}
		}
	}

	/**
	 * Runs a handle scale in steps and acts only while mCurScaleItem is the active object. Bit 1
	 * opens an undo record for the text-wrap edge, or for the node or its top image; bit 2 turns
	 * the pointer into width and height deltas and applies them at once; bit 8 applies any
	 * leftover delta, finishes by item kind, commits and clears mCurScaleItem.
	 */
	public void finishScale(PointF point, int flags) {
		EDPage page = this.getActivePage();
		if (page == null) {
			return;
		}
		if (this.mCurScaleItem != this.mActiveObj) {
			return;
		}
		if (this.hasFlag1(flags)) {
			// Text-wrap edge: a text whose width is not yet adjusted starts 2 units wider than its
			// text. Example: text width 120 sets mWrapWidth to 122.
			if (mEdgeAreaPair.getFirst() != null && mCurScaleItem != null && mCurScaleItem.hasEditableText()) {
				ActionManager.recordPageAction(page, 6);
				ActionManager.recordIndexChange(2, 8208);
				EDText text = mCurScaleItem.getOrCreateText();
				if (text != null && !text.isWidthAdjusted()) {
					text.mWrapWidth = text.getWidth() + 2;
				}
			} else {// 正在尝试resize一个节点
				if (this.mActiveObj != null) {
					this.mCurScaleItem = this.mActiveObj;
					EDItem ddata = this.mActiveObj.asMMShape();
					ActionManager.recordPageAction(page, 6);
					// Children of shapes and text-only items scale their top image child instead,
					// and the parent and each sibling are recorded along with the item.
					if (this.mActiveObj.isChildOfShape() || this.mActiveObj.isTextOnly()) {
						if (ddata != null) {
							this.mCurScaleItem = ddata.findTopImageChild();
						} else {
							this.mCurScaleItem = this.mActiveObj;
						}
						ActionManager.recordIndexChange(2, 8192);
						if (this.mCurScaleItem != null) {
							if (this.mCurScaleItem.getParent() != null
									&& this.mCurScaleItem.getParent().asItem() != null
									&& this.mCurScaleItem.getParent() != page) {
								ActionManager.recordItemChange(this.mCurScaleItem.getParent().asItem(),
										8194);
								for (int child = 0; child < this.mCurScaleItem.getParent().getChildCount(); child++) {
									if (this.mCurScaleItem.getParent().getChild(child)
											!= this.mCurScaleItem) {
										ActionManager.recordItemChange(
												this.mCurScaleItem.getParent().getChild(child).asItem(),
												8194);
									}
								}
							}
						}
						ActionManager.recordItemChange(this.mCurScaleItem, 8194);
					} else {
						ActionManager.recordIndexChange(2, 8208);
					}
				}
			}
			this.mScaleSize[0] = this.mScaleSize[1] = 0;
		}
		if (this.hasFlag2(flags)) {
			// Deltas are recomputed from zero on each move and applied right away: a mind-map
			// shape changes its text wrap width, other items resize from the handle. The bounds
			// change is notified before and after the wrap change.
			this.mScaleRef = this.mHitResult;
			this.mScaleSize[0] = this.mScaleSize[1] = 0;
			this.computeScaleDelta(point, flags, this.mScaleSize);
			if (this.mCurScaleItem != null) {
				if (this.mCurScaleItem.asMMShape() != null) {
					// adjust text wrap width of node.
					this.mCurScaleItem.notifyBoundsChanged(true);
					this.mCurScaleItem.asMMShape().adjustTextWrapWidth(this.mScaleSize[0], this.mScaleSize);
					this.mCurScaleItem.notifyBoundsChanged(true);
				} else {// image of node, resize it.
					this.mCurScaleItem.resizeByHandle(this.mScaleSize[0], this.mScaleSize[1], this.mScaleRef);
				}
			}
			this.updateControls(false);
			this.mScaleSize[0] = this.mScaleSize[1] = 0;
		}
		// Release: leftover deltas are applied with the current hit, then children of shapes
		// detach their item and send change 23, images refresh the layout, and text shapes update
		// their ideal position when floating or root and re-wrap.
		if (this.hasModifier8(flags)) {
			if (this.mCurScaleItem != null) {
				if (this.mScaleSize[0] != 0 || this.mScaleSize[1] != 0) {
					this.mCurScaleItem.resizeByHandle(this.mScaleSize[0], this.mScaleSize[1],
							this.mHitResult);
				}
				this.mScaleSize[0] = this.mScaleSize[1] = 0;
				this.updateControls(false);
				if (this.mCurScaleItem.isChildOfShape() && this.mCurScaleItem.getParent().asMMShape() != null) {
					this.mCurScaleItem.getItem().onDetached();
					this.activePage.getDocument().getDocAider().notifyChange(23);
				} else if (this.mCurScaleItem.isImageLike()) {
					this.mCurScaleItem.updateOutline(true);
					page.refreshLayout();
				} else if (this.mCurScaleItem.hasEditableText()) {
					if ((this.mCurScaleItem.getType() == ID_Schema4.ID4_Floating
							&& this.mCurScaleItem.asMMShape() != null)
							|| page.isRootItem(this.mCurScaleItem)) {
						this.mCurScaleItem.asMMShape().setIdealPos(
								new PointF(this.mCurScaleItem.getCenterPoint().getX(),
										this.mCurScaleItem.getCenterPoint().getY()));
					}
					if (!this.adjustTextWrap(this.mCurScaleItem.getOrCreateText())) {
						ActionManager.clearUndoAction();
						this.mCurScaleItem = null;
						return;
					}
					if (this.mActiveObj != null && this.mActiveObj.isChildOfShape()) {
						this.mCurScaleItem = null;
						this.updateRectCtrlPoints(true);
					}
				}
			}
			ActionManager.commitUndoAction();
			this.mCurScaleItem = null;
			this.refreshFloatingWindows();
		}
	}

	/**
	 * Sends the statistics event for a topic button with a fixed location value and the given
	 * button name.
	 */
	public final void reportButtonClick(String nameConst) {
		Map paramster = new HashMap<>();
		paramster.put("button_loc", "主题上");
		paramster.put("button_name", nameConst);
		BaseStatisticsUtils.reportEventWithParams("canvasedit_primarybutton_click", paramster);
	}

	public void setCurrentCover(EDCover inCover) {
		this.mCurrentCover = inCover;
	}

	/**
	 * Maps a tap on a shape's indicator icons to a code posted on bus_key_insert_other. Each icon
	 * is a 16 by 16 square at its stored position from the outline's left-top; codes are 34 super
	 * notes, 6 attachments, 5 comments, 7 hyperlinks, 4 note, 14 audio note, 21 quote. Every
	 * square is tested, so overlapping icons can post several codes. Example: outline left 100,
	 * top 50 and icon position (20,4) give the square (120,54)-(136,70).
	 */
	public final void handleIconClick(EDItem wItem, PointF pt) {
		if (wItem != null && wItem.isAttachedToShape()) {
			EDMMShape shape = wItem.asMMShape();
			if (shape == null) {
				return;
			}
			RectF rect = shape.getOutlineRect(true);
			if (shape.hasSuperNotes() && new RectF(
					rect.left + shape.m_superNotePos.x,
					rect.top + shape.m_superNotePos.y,
					rect.left + shape.m_superNotePos.x + 16,
					rect.top + shape.m_superNotePos.y + 16).contains(pt.x, pt.y)) {
				// A super-note tap also reports a statistics event and sets the note function
				// source.
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(34);
				BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "编辑页点击已有笔记");
				BaseStatisticsUtils.setNoteFunctionSource("编辑页点击已有笔记");
			}
			if (!shape.getAttachmentSheets().isEmpty()
					&& new RectF(
					rect.left + shape.getAttachmentSheets().getIconPos().x,
					rect.top + shape.getAttachmentSheets().getIconPos().y,
					rect.left + shape.getAttachmentSheets().getIconPos().x + 16,
					rect.top + shape.getAttachmentSheets().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(6);
			}
			if (!shape.getCommentSheets().isEmpty()
					&& new RectF(
					rect.left + shape.getCommentSheets().getIconPos().x,
					rect.top + shape.getCommentSheets().getIconPos().y,
					rect.left + shape.getCommentSheets().getIconPos().x + 16,
					rect.top + shape.getCommentSheets().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(5);
			}
			if (!shape.getHyperlinkSheets().isEmpty()
					&& new RectF(
					rect.left + shape.getHyperlinkSheets().getIconPos().x,
					rect.top + shape.getHyperlinkSheets().getIconPos().y,
					rect.left + shape.getHyperlinkSheets().getIconPos().x + 16,
					rect.top + shape.getHyperlinkSheets().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(7);
			}
			if (!shape.getNote().isTextEmpty()
					&& new RectF(
					rect.left + shape.getNote().getIconPos().x,
					rect.top + shape.getNote().getIconPos().y,
					rect.left + shape.getNote().getIconPos().x + 16,
					rect.top + shape.getNote().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(4);
			}
			if (shape.hasAudioNote()
					&& new RectF(
					rect.left + shape.getAudioNoteDrawPos().x,
					rect.top + shape.getAudioNoteDrawPos().y,
					rect.left + shape.getAudioNoteDrawPos().x + 16,
					rect.top + shape.getAudioNoteDrawPos().y + 16)
							.contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(14);
			}

			if (shape.getQuoteCount() > 0) {
				// Quote icon positions are refreshed before testing, and the first quote hit stops
				// the loop, so at most one quote code is posted.
				shape.updateQuoteIconPositions();
				for (int i = 0; i < shape.getQuoteSheets().getCount(); i++) {
					EDQuoteInfo qinfo = shape.getQuoteSheets().getQuote(i);
					if (qinfo != null) {
						if (qinfo.getIconPos() != null) {
							if (new RectF(
									rect.left + qinfo.getIconPos().x,
									rect.top + qinfo.getIconPos().y,
									rect.left + qinfo.getIconPos().x + 16,
									rect.top + qinfo.getIconPos().y + 16).contains(pt.x, pt.y)) {
								LiveDataBus.get().with("bus_key_insert_other", Integer.class)
										.postValue(21);
								break;
							}
						}
					}
				}
			}
		}
	}

	public void setCurRelation(EDRelatConnector mCurRelation) {
		this.mCurRelation = mCurRelation;
	}

	/**
	 * Type 0 with state 10 starts rubber-band selection on the next moves; false returns to idle
	 * state 1.
	 */
	public void setConnectMode(boolean connectEnabled) {
		this.setType(0);
		if (connectEnabled) {
			this.mOperateState = 10;
		} else {
			this.mOperateState = 1;
		}
	}


	public void setPointCount(int inCnt) {
		this.pointCount = inCnt;
	}

	/**
	 * Only a mind-map shape can be in scale state; any other active object forces it off. Entering
	 * sets state 7 and hit 13, a handle that changes only the width in computeScaleDelta. The view
	 * refreshes only when the flag actually changes.
	 */
	public void setScaleState(boolean scaleState) {
		if (this.mActiveObj == null || this.mActiveObj.asMMShape() == null) {
			this.isScaleState = false;
			return;
		}
		boolean refresh = this.isScaleState != scaleState;
		this.isScaleState = scaleState;
		this.mCurScaleItem = scaleState ? this.mActiveObj : null;
		if (scaleState) {
			this.mOperateState = 7;
			this.mHitResult = 13;
		}
		if (refresh) {
			this.activePage.getDocument().getDocAider().refreshView();
		}
	}

	/**
	 * Creates an image item centered at the point and selects it; nothing happens without a page
	 * or when creation returns null.
	 */
	public void beginImageInsert(PointF curPoint) {
		if (this.activePage == null) {
			return;
		}
		this.mCurrentObj = this.activePage.createObjectInPage(ID_Schema4.ID4_Image, true).asItem();
		if (this.mCurrentObj == null) {
			return;
		}
		this.startPt.set(curPoint);
		this.mCurrentObj.setCenter(curPoint.x, curPoint.y);
		this.mCurrentObj.updateMatrix();
		this.mCurrentObj.updateOutline(false);
		this.setActiveObj(this.mCurrentObj);
	}

	public void beginFloatingInsert(PointF origin) {
		if (this.activePage == null) {
			return;
		}
		this.mCurrentObj = this.activePage.createObjectInPage(ID_Schema4.ID4_Floating, true).asItem();
		if (this.mCurrentObj == null) {
			return;
		}
		this.startPt.set(origin);
		// A floating topic left of the page center gets the left map layout, otherwise the right
		// one; bounds, ideal position, center and theme are set before it is selected.
		if (origin.x < this.activePage.centerPoint.getX()) {
			this.mCurrentObj.asMMShape().setLayoutAndSet(LayoutMode.OLyt_LeftMap,
					LayoutMode.OLyt_Auto);
		} else {
			this.mCurrentObj.asMMShape().setLayoutAndSet(LayoutMode.OLyt_RightMap,
					LayoutMode.OLyt_Auto);
		}
		mCurrentObj.asMMShape().applyDefaultBounds(true);
		mCurrentObj.asMMShape().setIdealPos(origin);
		this.mCurrentObj.setCenter(origin.x, origin.y);
		this.mCurrentObj.updateMatrix();
		this.mCurrentObj.updateOutline(false);
		this.mCurrentObj.applyTheme(this.activePage.getTheme(), true);
		this.setActiveObj(this.mCurrentObj);
	}

	/**
	 * Starts a gesture: resets the tool, then sets the state from what lies under the point. A
	 * floating-window hit gives 16; a handle of the active object gives 7; a point inside the
	 * active object gives 3 with hit 20; another object gives 4, or 11 in relation mode; empty
	 * space gives 11 with a pending relation, 10 with bit 2 and one pointer, else 9. Tool type 3
	 * forces 12.
	 */
	public void onTouchDown(PointF pt, int modifiers) {
		if (getActivePage() == null) {
			return;
		}
		if (getActivePage().getFloat() == null) {
			return;
		}
		// Bit 1 of mMiscFlags is cleared so the selection frame is drawn again.
		this.mMiscFlags &= ~1;
		this.resetOperation(pt, false);
		this.nowPt.set(pt.x, pt.y);
		if (getActivePage().getFloat().findHoverId(pt) != -1) { // 首先判定
			// 形如：画布内点击了floating节点中的部分按钮的情形，说明操作点仍在
			// 悬浮窗范围内，直接返回；
			this.mOperateState = 16;
			this.lastPt.set(pt);
			this.startPt.set(this.lastPt);
			return;
		}
		// 以下逻辑：表示正在对当前正激活的节点的某一操作点进行交互；
		if (this.mActiveObj != null && (this.mHitResult == 0 || this.isScaleState)) {
			HitCtrlPoint result = new HitCtrlPoint();
			EDItem wItem = this.pickItemAt(pt, result);
			this.mHitResult = result.hitResult;
			// Hits 1 to 21 pick a scale handle unless scale state is already on; 30 to 599 are
			// boundary edges and connector handles. Both go to state 7 to wait for a drag.
			if (this.mHitResult != 0) {
				// Hit ctrl point of selection bounds.
				if (this.mHitResult > 0 && this.mHitResult < 22 && !this.isScaleState) {
					this.mOperateState = 7;
					this.mCurScaleItem = wItem;
				} else if (this.mHitResult >= 30 && this.mHitResult <= 599) {
					this.mOperateState = 7;
				}
			}
			// A tap off the handles, with hit 0 or 22 and above, leaves scale state.
			if (this.isScaleState && (this.mHitResult == 0 || this.mHitResult >= 22)) {
				this.setScaleState(false);
			}
		}
		this.mCurrentObj = this.getObjectAt(pt, false, false);
		if (this.mHitResult == 0) {
			if (this.mActiveObj != null && this.mActiveObj.containsLocalPoint(pt)) {
				if (this.mCurrentObj == this.mActiveObj
						|| this.mCurrentObj == this.mActiveObj.getParent()
						|| this.mActiveObj != null) {
					this.mOperateState = 3;
					this.mHitResult = 20;
				}
			}
			if (this.mOperateState == 1) {
				if (this.mCurrentObj != null) {
					this.mOperateState = 4;
					if (this.getType() == 2 && this.mActiveObj != null
							&& (this.mCurrentObj.asMMShape() != null
							|| this.mCurrentObj.asBoundary() != null)) {
						this.mOperateState = 11;
						this.handleMove(pt, modifiers);
					}
				} else {
					if (this.mType == 2 && this.mCurRelation != null) {
						this.mOperateState = 11;
						this.handleMove(pt, modifiers);
					} else {
						// Bit 2 with exactly one pointer starts rubber-band selection, removing a
						// pending relation from its page first.
						if (this.hasFlag2(modifiers) && this.pointCount == 1) {
							this.mOperateState = 10;
							this.setType(0);
							if (this.mCurRelation != null) {
								// Remove invalid curve.
								EDPage page = this.mCurRelation.page;
								page.removeChild(this.mCurRelation);
								this.mCurRelation = null;
							}
						} else {
							this.mOperateState = 9;
						}
					}
				}
			}
		}
		if (this.mType == 3) {
			this.mOperateState = 12;
		}
		if (this.mActiveObj != null) {
			// Aspect ratio captured for corner locking in computeScaleDelta.
			if (this.mHitResult >= 10 && this.mHitResult <= 17) {
				if (mActiveObj.getWidth2() < GeometryConst.EmMinSize
						|| mActiveObj.getRawHeight() < GeometryConst.EmMinSize) {
					this.mTempWHRatio = 0.f;
				} else {
					this.mTempWHRatio = this.mActiveObj.getWidth2() / this.mActiveObj.getRawHeight();
				}
			}
		}
		if (this.mHitResult == 0 || this.mHitResult == 20) {
			this.lastPt.set(this.nowPt);
		} else {
			this.lastPt.set(pt);
		}
		this.startPt.set(this.lastPt);
	}

    /**
     * 移动处理下一个选择对象
     *
     * @param keys     方向键码（19 上、20 下、21 左、22 右）
     * @param isSelect 是否选中找到的对象
     * @return 找到的对象
     */
    public EDItem navigateToNeighbor(int keys, boolean isSelect) {
        // Picks the topic an arrow key reaches from the active object and, with isSelect, selects
        // it and scrolls to it. It starts from the active mind-map shape, its parent shape, or a
        // multi-selection's first shape; layout-specific searches run first and geometric
        // fallbacks follow. A hidden result is accepted only when it is a direct child of the
        // target's collapsed toggler, which is drilled out; otherwise the starting shape is
        // returned unchanged.
        if (this.getActivePage() == null) {
            return null;
        }
        EDPage page = this.getActivePage();

        EDMMShape targetMMShape = null;
        EDShape targetShape = null;
        if (this.mActiveObj != null) {
            if (this.mActiveObj.asMMShape() == null) {
                return null;
            }

            // 选取的是发散形 找到发散形
            if (this.mActiveObj.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && this.mActiveObj.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                // MainIdea through Callout by enum ordinal count as topics; a non-topic item
                // inside a topic starts from that topic.
                targetMMShape = this.mActiveObj.asMMShape();
                targetShape = targetMMShape;
            } else if (this.mActiveObj.getParent() == null || this.mActiveObj.getParent().asMMShape() == null) {
                if (this.mActiveObj.asMultiSel() != null) {
                    targetMMShape = this.mActiveObj.asMultiSel().getFirstShape();
                    targetShape = targetMMShape;
                }
            } else {
                targetMMShape = this.mActiveObj.getParent().asMMShape();
                targetShape = targetMMShape;
            }
        }

        if (targetShape == null) {
            // With no start shape and isSelect, a boundary selects its top shape for keys other
            // than right and down and its first subshape for those two; with nothing selected the
            // main idea is chosen.
            if (isSelect) {
                // 没有可用的发散形时，直接选中一个起始对象
                EDShape firstShape;
                if (this.mActiveObj != null) {
                    if (this.mActiveObj.asBoundary() != null) {
                        if (keys != 22 && keys != 20) {
                            firstShape = this.mActiveObj.asBoundary().findTopShape2(true);
                        } else {
                            firstShape = this.mActiveObj.asBoundary().getFirstSubShape();
                        }
                    } else {
                        firstShape = null;
                    }
                } else {
                    firstShape = page.findMainIdea(true);
                }
                if (firstShape != null) {
                    this.setActiveObj(firstShape);
                    this.activePage.getDocument().getDocAider().notifyRedraw();
                    return firstShape;
                }
            }
            return null;
        }

        EDShape currentShape;
        ID_Schema4 shapeType = targetShape.getType();
        // Ordinary topics search by layout: fish, time and radial roots use only the sibling
        // search, other roots the full direction search. Floating, callout and summary topics step
        // into their first child when the key points the way they grow, otherwise to a sibling.
        if (shapeType != ID_Schema4.ID4_Floating && targetShape.getType() != ID_Schema4.ID4_Callout && targetShape.getType() != ID_Schema4.ID4_SummaryTopic) {
            EDMMShape rootShape = targetShape.getRootMMShape();
            if (rootShape != null) {
                LayoutMode layout2 = rootShape.getLayout2();
                if (EDConst.isFishLayout(layout2) || EDConst.isTimeLayout(layout2) || EDConst.isRadialLayout(layout2)) {
                    currentShape = findSiblingByDirectionKey(keys, targetMMShape);
                } else {
                    currentShape = findShapeByDirectionKey(keys, targetMMShape, rootShape);
                }
            } else {
                currentShape = null;
            }
        } else {
            LayoutMode layout2 = targetMMShape.getLayout2();
            if ((keys != 19 || layout2 != LayoutMode.OLyt_Top) && (keys != 20 || layout2 != LayoutMode.OLyt_Bottom) && (keys != 21 || !EDConst.isLeftLayout(layout2)) && (keys != 22 || !EDConst.isRightLayout(layout2))) {
                currentShape = findSiblingByDirectionKey(keys, targetMMShape);
            } else {
                Vector subShapes = new Vector<>();
                targetMMShape.collectSubShapes3(subShapes, false);
                currentShape = subShapes.size() > 0 ? (EDShape) subShapes.firstElement() : null;
            }
        }

        EDShape resultShape;
        if (currentShape == null) {
            EDShape centralShape = targetShape.findTopShape(false);
            if (centralShape != null) {
                if (centralShape.getType() == ID_Schema4.ID4_Floating) {
                    Vector shapesList = new Vector<>();
                    page.collectByType(shapesList, ID_Schema4.ID4_Floating);
                    if (shapesList.size() < 1) {
                        return null;
                    }

                    // Among floating topics the nearest one strictly in the key direction along
                    // one axis, closer than 2000 units, wins. Example: key 22 from x 100 with
                    // floats at x 300 and 600 picks 300. With none, the main idea is kept only if
                    // it lies in the key direction along the dominant axis.
                    double x = targetShape.getCenterPoint().getX();
                    double y = targetShape.getCenterPoint().getY();
                    double shortest = 2000.0;
                    int target = -1;

                    for (int index = 0; index < shapesList.size(); ++index) {
                        EDItem item = (EDItem) shapesList.get(index);
                        double distance;
                        switch (keys) {
                            case 19:
                                distance = y - item.getCenterPoint().getY();
                                break;
                            case 20:
                                distance = item.getCenterPoint().getY() - y;
                                break;
                            case 21:
                                distance = x - item.getCenterPoint().getX();
                                break;
                            case 22:
                                distance = item.getCenterPoint().getX() - x;
                                break;
                            default:
                                continue;
                        }
                        if (targetShape != item && distance > 0.0 && distance < shortest) {
                            shortest = distance;
                            target = index;
                        }
                    }

                    if (target >= 0) {
                        resultShape = ((EDItem) shapesList.get(target)).asShape();
                    } else {
                        resultShape = page.findMainIdea(true);
                        if (resultShape != null) {
                            double dx = targetShape.getCenterPoint().getX() - resultShape.getCenterPoint().getX();
                            double dy = targetShape.getCenterPoint().getY() - resultShape.getCenterPoint().getY();
                            if (!(keys == 19 && dy > 0.0 && Math.abs(dy) >= Math.abs(dx) || keys == 20 && dy < 0.0 && Math.abs(dy) >= Math.abs(dx) || keys == 21 && dx > 0.0 && Math.abs(dx) >= Math.abs(dy) || keys == 22 && dx < 0.0 && Math.abs(dx) >= Math.abs(dy))) {
                                resultShape = null;
                            }
                        }
                    }
                } else if (centralShape.asCallout() == null || centralShape.getSuperID() != 0) {
                    // Ordinary central topics can jump to the first subshape of the target's
                    // boundary when the key points the way the target grows; summaries and
                    // callouts go back to the boundary's top shape when the key points the
                    // opposite way.
                    if (centralShape.asBoundary() == null && centralShape.getType() != ID_Schema4.ID4_SummaryTopic && centralShape.getType() != ID_Schema4.ID4_Callout) {
                        LayoutMode layout2 = targetMMShape.getLayout2();
                        if (keys == 19 && layout2 == LayoutMode.OLyt_Top || keys == 20 && layout2 == LayoutMode.OLyt_Bottom || keys == 21 && EDConst.isLeftLayout(layout2) || keys == 22 && EDConst.isRightLayout(layout2)) {
                            EDBoundary boundaryShape = targetMMShape.getBoundary();
                            if (boundaryShape != null) {
                                resultShape = boundaryShape.getFirstSubShape();
                            } else {
                                resultShape = null;
                            }
                        } else {
                            resultShape = null;
                        }
                    } else {
                        LayoutMode layout2 = targetMMShape.getLayout2();
                        if (keys == 19 && layout2 == LayoutMode.OLyt_Bottom || keys == 20 && layout2 == LayoutMode.OLyt_Top || keys == 21 && EDConst.isRightLayout(layout2) || keys == 22 && EDConst.isLeftLayout(layout2)) {
                            EDObject superShape = targetShape.getSuperShape();
                            if (superShape != null && superShape.asBoundary() != null) {
                                resultShape = superShape.asBoundary().findTopShape2(true);
                            } else {
                                resultShape = null;
                            }
                        } else {
                            resultShape = null;
                        }
                    }
                } else {
                    // A top-level callout goes toward its from shape only for up or down keys that
                    // point at it; a target that is not itself a callout goes to its super shape
                    // instead.
                    resultShape = centralShape.asCallout().getFromShape();
                    if (resultShape == null || (keys != 19 || !(targetShape.getCenterPoint().getY() > resultShape.getCenterPoint().getY())) && (keys != 20 || !(targetShape.getCenterPoint().getY() < resultShape.getCenterPoint().getY()))) {
                        resultShape = null;
                    } else if (targetShape.asCallout() == null) {
                        resultShape = targetShape.getSuperShape();
                    }
                }
            } else {
                resultShape = null;
            }
        } else {
            resultShape = currentShape;
        }

        // A result is kept when visible; a hidden one only after the collapsed toggler is drilled
        // out.
        if (resultShape != null) {
            if (resultShape.isHiddenInView()) {
                if (resultShape.getSuperID() == targetShape.getObjectId() && targetMMShape.isToggler()) {
                    EDToggleDrill.drillOutShape(targetMMShape);
                    targetShape = resultShape;
                }
            } else {
                targetShape = resultShape;
            }

            if (isSelect) {
                this.setActiveObj(targetShape);
                this.activePage.getDocument().getDocAider().notifyRedraw();
                this.activePage.getDocument().getDocAider().setScrollTarget(targetShape);
                this.activePage.getDocument().getDocAider().updateSelectTool();
            }
            resultShape = targetShape;
        }
        // Posted on every call that gets this far, whether a shape was found or not.
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).postValue(true);
        return resultShape;
    }

    /**
     * Pointer move entry point: forces state 11 or 12 in relation or type 3 mode, runs
     * onTouchMove, then in idle, relation and type 3 states, and in handle states with bit 2,
     * updates the float hover popup, the hover object and the hit result. It returns true only in
     * scroll state 9.
     */
    public boolean handleMove(PointF pt, int flags) {
        EDPage page = this.getActivePage();
        if (page == null) {
            return false;
        } else if (!EditModeConst.isEditMode()) {
            return false;
        } else if ((page = this.getActivePage()) == null) {
            return false;
        } else {
            if (this.mType == 2 && this.mCurRelation != null) {
                this.mOperateState = 11;
            } else if (this.mType == 3) {
                this.mOperateState = 12;
            }

            boolean needRefresh = false;
            this.onTouchMove(pt, flags);
            if (this.mOperateState == 1 || this.mOperateState == 11 || this.mOperateState == 12 || (this.mOperateState == 8 || this.mOperateState == 7) && this.hasFlag2(flags)) {
                if (this.mHitResult == 0 && page.getFloat() != null) {
                    int oldHitImageIndex = page.getFloat().getHoverId();
                    page.getFloat().findHoverId(pt);
                    PointF pointF = new PointF();
                    PointF pagePt = page.getDocument().getDocAider().toViewPoint(pt);
                    // Popup rules: no hover id shows the popup and hit-tests again; a changed id
                    // of 1000 or more shows it; the same id of 1000 or more shows it again while
                    // its hint text is empty.
                    if (page.getFloat().getHoverId() == -1) {
                        page.getFloat().showHoverPopup(pagePt, pointF);
                        page.getFloat().findHoverId(pt);
                    } else if (oldHitImageIndex != page.getFloat().getHoverId()) {
                        if (page.getFloat().getHoverId() >= 1000) {
                            page.getFloat().showHoverPopup(pagePt, pointF);
                        }
                    } else if (page.getFloat().getHoverId() >= 1000 && page.getFloat().getHitInfo().getText().isEmpty()) {
                        page.getFloat().showHoverPopup(pagePt, pointF);
                    }
                }

                this.updateHoverState(pt);
                // Only idle and relation states re-pick the hit result, so handle hover changes
                // between presses.
                if (this.mOperateState == 1 || this.mOperateState == 11) {
                    this.mHitResult = 0;
                    HitCtrlPoint hitResult = new HitCtrlPoint();
                    this.pickItemAt(pt, hitResult);
                    this.mHitResult = hitResult.hitResult;
                }

                this.nowPt.set(pt);
            }

            // lastPt follows nowPt after every event; the step-based drags (boundary edges, page
            // scroll, note tips) measure from it.
            this.lastPt.set(this.nowPt);
            page.getDocument().getDocAider().notifyRedraw();
            if (this.mOperateState == 9) {
                needRefresh = true;
            }

            return needRefresh;
        }
    }
    // direction is a key code: 19 up, 20 down, 21 left, 22 right
    public EDShape findShapeByDirectionKey(int direction,EDMMShape self, EDMMShape begin)
    {
        // Layout-aware arrow search from self, with begin as the root or layout reference.
        // centralState is 1 or 2 only for a shape without parent that has children, 0 otherwise.
        // self's layout is replaced by its parent's, with TopBottom split by whether self is above
        // or below the parent. Children are split into upSns and downSns, left and right in most
        // layouts, and each key then picks a child, the parent, or a same-level neighbour.
        EDShape parent = self.getSuperShape();
        int index = self.getIndexInSuper();
        int parentChildNum = 1;
        if(parent!=null)
            parentChildNum = parent.getSubShapeCount();
        int childNum = self.getVisibleSubShapeCount(true);
        int centralState = 0;
        if(parent==null && childNum>0)
        {
            // Example: a parentless shape right of begin gets state 1 for key 22 and state 2 for
            // key 21; key 20 always gives 1.
            if(direction == 20 || (direction == 22 && self.getCenterPointRef().getX() > begin.getCenterPointRef().getX()) || (direction == 21 && self.getCenterPointRef().getX() < begin.getCenterPointRef().getX()))
            {
                centralState = 1;
            }
            else
            {
                centralState = 2;
            }
        }

        LayoutMode beginM = begin.getLayout2();
        LayoutMode selfLayout = self.getLayout2();

        if(parent!=null && parent.asMMShape()!=null)
        {
            selfLayout = parent.asMMShape().getLayout2();
            if(selfLayout == LayoutMode.OLyt_TopBottom)
            {
                selfLayout = LayoutMode.OLyt_Top;
                if(self.getCenterPointRef().getY() > parent.getCenterPointRef().getY())
                {
                    selfLayout = LayoutMode.OLyt_Bottom;
                }
            }

        }
        boolean isTree = false;
        // isTree groups the upward tree layouts, isTreeDown the downward ones, and isAllMindTree
        // the balanced map and plain tree layouts.
        if(selfLayout == LayoutMode.OLyt_Top || selfLayout == LayoutMode.OLyt_TreeUp || selfLayout == LayoutMode.OLyt_LeftTreeUp || selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
        {
            isTree = true;
        }
        boolean isTreeDown = false;
        if(selfLayout == LayoutMode.OLyt_Bottom || selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_LeftTree || selfLayout == LayoutMode.OLyt_RightTree   || selfLayout == LayoutMode.OLyt_TimeTreeDown)
        {
            isTreeDown = true;
        }
        boolean isAllMindTree = false;

        if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_TreeUp)
        {
            isAllMindTree = true;
        }
        boolean isSideTree = EDConst.isSideTreeLayout(selfLayout);
        boolean oldMindmap = false;
        boolean reBalance = false;
        if(beginM == LayoutMode.OLyt_Map || beginM == LayoutMode.OLyt_MapACW || beginM == LayoutMode.OLyt_MapDown  || beginM == LayoutMode.OLyt_Tree || beginM == LayoutMode.OLyt_TreeUp)
        {
            oldMindmap = true;
            // reBalance applies to map-like roots when self is in EDLayoutNormal.sReBalanceIDs and
            // lies left of begin; it selects separate stepping rules below.
            reBalance = EDLayoutNormal.sReBalanceIDs.contains(self.getObjectId()) && self.getCenterPointRef().getX() < begin.getCenterPointRef().getX();
        }

        Vector upSns = new Vector();
        Vector downSns = new Vector();

        Vector subShapes = new Vector();
        self.collectSubShapes(subShapes,false,false);
        for(int i=0;i<subShapes.size();i++)
        {
            // TopBottom splits children by y, side trees put all children into one list by tree
            // side, and other layouts split by x: left of self goes to upSns, right to downSns.
            if(selfLayout == LayoutMode.OLyt_TopBottom)
            {
                if(((EDShape)subShapes.get(i)).getCenterPointRef().getY() < self.getCenterPointRef().getY())
                {
                    upSns.add(((EDShape)subShapes.get(i)));
                }
                else
                {
                    downSns.add(((EDShape)subShapes.get(i)));
                }
            }
            else
            if(isSideTree)
            {
                if(TreeLayoutManager.isRightTree(selfLayout))
                {
                    downSns.add(((EDShape)subShapes.get(i)));
                }
                else
                {
                    upSns.add(((EDShape)subShapes.get(i)));
                }
            }
            else
            {
                if(((EDShape)subShapes.get(i)).getCenterPointRef().getX() < self.getCenterPointRef().getX())
                {
                    upSns.add(((EDShape)subShapes.get(i)));
                }
                else
                {
                    downSns.add(((EDShape)subShapes.get(i)));
                }
            }
        }

        switch(direction)
        {
            case 19:
                // Up from a root with children: TopBottom takes its first upper child, the upward
                // side trees their last child, other cases the first child.
                if(centralState == 2 && subShapes.size()>0)
                {
                    if(selfLayout == LayoutMode.OLyt_TopBottom || isTree || self != begin)
                    {
                        if(selfLayout == LayoutMode.OLyt_TopBottom && upSns.size()>0)
                        {
                            return ((EDShape)upSns.firstElement());
                        }
                        if(selfLayout == LayoutMode.OLyt_LeftTreeUp || selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
                        {
                            return ((EDShape)subShapes.lastElement());
                        }
                        return ((EDShape)subShapes.firstElement());
                    }
                }
                if(centralState == 0 && parentChildNum>0 && parent!=null)
                {
                    // For a shape with a parent, Bottom layouts go up to the parent and Top
                    // layouts to their first child.
                    if(selfLayout == LayoutMode.OLyt_Bottom)
                    {
                        return parent;
                    }
                    else if(selfLayout ==LayoutMode.OLyt_Top)
                    {
                        if(subShapes.size()>0)
                        {
                           return ((EDShape)subShapes.firstElement());
                        }
                        return null;
                    }
                    else
                    {
                        // isGrow is true when self lies right of its parent, or, for side trees,
                        // when the tree grows right.
                        boolean isGrow = (self.getCenterPointRef().getX() > parent.getCenterPointRef().getX())?true:false;
                        if(isSideTree)
                        {
                            isGrow = TreeLayoutManager.isRightTree(selfLayout);
                        }
                        //for subtopic
                        if(parent.getSuperID()!=0 && !isAllMindTree)
                        {
                            // Deeper topics step through a flat list of shapes at self's level
                            // under the layout root, skipping togglers and drillers, and take the
                            // previous or next entry depending on layout and side.
                            EDMMShape beginSuper = self.findLayoutRoot();
                            LayoutMode beginLayout = selfLayout;
                            if(beginSuper!=null)
                            {
                                oldMindmap = true;
                                beginLayout = beginSuper.getLayout2();
                                begin = beginSuper;
                            }
                            Vector tvec = new Vector();
                            Vector tvec2 = new Vector();
                            Vector sameSuper = new Vector();
                            Vector tvec3 = new Vector();
                            if(isGrow)
                            {
                                if(oldMindmap && (beginLayout == LayoutMode.OLyt_TreeUp || beginLayout == LayoutMode.OLyt_RightTreeUp ))
                                {
                                    begin.collectSubShapes(tvec3,false,false);
                                    for(int i=tvec3.size()-1;i>=0;i--)
                                    {
                                        ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                    }
                                }
                                else
                                if(beginLayout == LayoutMode.OLyt_MapACW)
                                {
                                    if(begin.getType() != ID_Schema4.ID4_Callout && !begin.isSummaryLike())
                                    {
                                        begin.collectSubShapes(tvec3,false,false);
                                        for(int i=tvec3.size()-1;i>=0;i--)
                                        {
                                            ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                        }
                                    }
                                    else
                                    {
                                        begin.collectSubShapes(tvec,true,false);
                                    }

                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            else
                            {
                                if(beginSuper!=null)
                                {
                                    if(beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown )
                                    {
                                        beginSuper.collectSubShapes(tvec,true,false);
                                    }
                                    else {
                                        if(beginSuper.getType() != ID_Schema4.ID4_Callout && !beginSuper.isSummaryLike())
                                        {
                                            beginSuper.collectSubShapes(tvec3,false,false);
                                            for (int i = 0; i < tvec3.size(); i++) {
                                                EDShape x = ((EDShape) tvec3.get(i));
                                                x.collectSubShapesOrdered(tvec, true, false,  selfLayout!=LayoutMode.OLyt_LeftTreeUp);
                                            }
                                        }
                                        else
                                        {
                                            beginSuper.collectSubShapesOrdered(tvec, true, false,true);
                                        }
                                    }
                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            // Only shapes whose countAncestorLevels equals self's stay; example:
                            // with self at level 3, only level-3 shapes are kept.
                            int selfLevel = self.countAncestorLevels(false);
                            for(int i=0;i<tvec.size();i++)
                            {
                                if(!((EDShape)tvec.get(i)).hasToggler() && !((EDShape)tvec.get(i)).hasDriller() && selfLevel == (((EDShape)tvec.get(i)).countAncestorLevels(false)))
                                {
                                    tvec2.add(((EDShape)tvec.get(i)));
                                }
                            }
                            if(!reBalance)
                            {
                                tvec.clear();
                                int sid =0;
                                for(int i=0;i<tvec2.size();i++)
                                {
                                    if(i==0)
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                    if((((EDShape)tvec2.get(i)).getSuperID())==sid)
                                    {
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    else
                                    {
                                        tvec.addAll(sameSuper);
                                        sameSuper.clear();
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    if(i==tvec2.size()-1)
                                    {
                                        tvec.addAll(sameSuper);
                                    }
                                }
                                tvec2.clear();
                                tvec2 = tvec;
                            }
                            for(int i=0;i<tvec2.size();i++)
                            {
                                if(tvec2.get(i) == self)
                                {
                                    EDShape ret = parent;
                                    if(reBalance)
                                    {
                                        if(i+1<tvec2.size())
                                        {
                                            ret = (EDShape) tvec2.get(i+1);
                                        }
                                        else if(tvec2.size() != i+1)
                                        {
                                            ret = null;
                                        }
                                    }
                                    else if (!oldMindmap || beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown || isGrow || (isTree))
                                    {
                                        if(i-1 >= 0)
                                        {
                                            ret = (EDShape)tvec2.get(i-1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(i+1<tvec2.size())
                                        {
                                            ret = (EDShape) tvec2.get(i+1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    // A result on the far side of begin is rejected, so the key
                                    // does not cross from one half of a map to the other.
                                    if(ret!=null && ret != begin && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() < begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() > begin.getCenterPointRef().getX())))
                                    {
                                        return null;
                                    }
                                    return ret;
                                }
                            }
                            return null;
                        }
                        else
                        {
                            // First-level topics step to the previous or next sibling through the
                            // parent by layout and side; at the list ends the parent or null is
                            // returned.
                            EDShape ret = parent;
                            if(reBalance)
                            {
                                if(index != parentChildNum-1)
                                {
                                    ret = parent.findPrevSubShape(self.getObjectId(),false);
                                }
                            }
                            else
                            {
                                if(!isAllMindTree)
                                {
                                    if(index == 0)
                                    {
                                        if(!isTreeDown)
                                        {
                                            ret = null;
                                        }

                                    }
                                    else
                                    if(isAllMindTree && index == parentChildNum-1)
                                    {
                                        if(isTree || !isTreeDown)
                                        {
                                            ret = null;
                                        }
                                    }
                                    else{
                                        ret = parent.findNextSubShape(self.getObjectId(),false);
                                    }
                                }
                                else {
                                    if(isGrow)
                                    {
                                        if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout == LayoutMode.OLyt_Tree)
                                        {
                                            if(selfLayout != LayoutMode.OLyt_Tree || index != 0)
                                            {
                                                if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_MapDown)
                                                {
                                                    ret = parent.findNextSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                if(selfLayout == LayoutMode.OLyt_MapACW)
                                                {
                                                    ret = parent.findPrevSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                {
                                                    ret = null;
                                                }
                                            }
                                        }
                                        else
                                        if(selfLayout == LayoutMode.OLyt_TreeUp)
                                        {
                                            ret = parent.findPrevSubShape(self.getObjectId(),false);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout == LayoutMode.OLyt_Tree)
                                        {
                                            if(selfLayout != LayoutMode.OLyt_Tree || index != parentChildNum-1)
                                            {
                                                if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_Tree)
                                                {
                                                    ret = parent.findPrevSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                if(selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown)
                                                {
                                                    ret = parent.findNextSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                {
                                                    ret = null;
                                                }
                                            }
                                        }
                                        else
                                        if(selfLayout == LayoutMode.OLyt_TreeUp)
                                        {
                                            ret = parent.findNextSubShape(self.getObjectId(),false);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                }

                            }
                            if(ret!=null && ret != begin && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() <= begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() > begin.getCenterPointRef().getX())))
                            {
                                return null;
                            }
                            return ret;
                        }

                    }
                }
                return null;
            case 20:
                // Down from a root with children: upward trees return parent, which is null for a
                // root, while downward trees and TopBottom take the first child.
                if(centralState == 1 && subShapes.size()>0)
                {
                    if(isTree)
                    {
                        return parent;
                    }
                    else if(isTreeDown || selfLayout == LayoutMode.OLyt_TopBottom)
                    {
                        return ((EDShape)subShapes.firstElement());
                    }
                    else
                    {
                        return null;
                    }
                }
                if(centralState == 0 && parentChildNum>0  && parent!=null)
                {
                    // Bottom layouts go down to the first child and Top layouts back to the
                    // parent.
                    if(selfLayout ==LayoutMode.OLyt_Bottom)
                    {
                        if(subShapes.size()>0)
                        {
                            return ((EDShape)subShapes.firstElement());
                        }
                        return null;
                    }
                    else
                    if(selfLayout ==LayoutMode.OLyt_Top)
                    {
                        return parent;
                    }
                    else
                    {
                        boolean isGrow = (self.getCenterPointRef().getX() > parent.getCenterPointRef().getX())?true:false;
                        if(isSideTree)
                        {
                            isGrow = TreeLayoutManager.isRightTree(selfLayout);
                        }
                        //for subtopic
                        if(parent.getSuperID()!=0 && !isAllMindTree)
                        {
                            // Same flat same-level list as for key 19, stepped the other way.
                            EDMMShape beginSuper = self.findLayoutRoot();
                            LayoutMode beginLayout = selfLayout;
                            if(beginSuper!=null)
                            {
                                oldMindmap = true;
                                beginLayout = beginSuper.getLayout2();
                                begin = beginSuper;
                            }
                            Vector tvec = new Vector();
                            Vector tvec2 = new Vector();
                            Vector sameSuper = new Vector();
                            Vector tvec3 = new Vector();
                            if(isGrow)
                            {
                                if(oldMindmap && (beginLayout == LayoutMode.OLyt_TreeUp ||beginLayout == LayoutMode.OLyt_RightTreeUp ))
                                {
                                    begin.collectSubShapes(tvec3,false,false);
                                    for(int i=tvec3.size()-1;i>=0;i--)
                                    {
                                        ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                    }
                                }
                                else
                                if(beginLayout == LayoutMode.OLyt_MapACW)
                                {
                                    if(begin.getType() != ID_Schema4.ID4_Callout && !begin.isSummaryLike())
                                    {
                                        begin.collectSubShapes(tvec3,false,false);
                                        for(int i=tvec3.size()-1;i>=0;i--)
                                        {
                                            ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                        }
                                    }
                                    else
                                    {
                                        begin.collectSubShapes(tvec,true,false);
                                    }
                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            else
                            {
                                if(beginSuper!=null)
                                {
                                    if(beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown )
                                    {
                                        beginSuper.collectSubShapes(tvec,true,false);
                                    }
                                    else {
                                        if(beginSuper.getType() != ID_Schema4.ID4_Callout && !beginSuper.isSummaryLike())
                                        {
                                            beginSuper.collectSubShapes(tvec3,false,false);
                                            for (int i = 0; i < tvec3.size(); i++) {
                                                EDShape x = ((EDShape) tvec3.get(i));
                                                x.collectSubShapesOrdered(tvec, true, false, selfLayout != LayoutMode.OLyt_LeftTreeUp);
                                            }
                                        }
                                        else
                                        {
                                            beginSuper.collectSubShapesOrdered(tvec, true, false,true);
                                        }
                                    }
                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            int selfLevel = self.countAncestorLevels(false);
                            for(int i=0;i<tvec.size();i++)
                            {
                                if(!((EDShape)tvec.get(i)).hasToggler() && !((EDShape)tvec.get(i)).hasDriller() && selfLevel == (((EDShape)tvec.get(i)).countAncestorLevels(false)))
                                {
                                    tvec2.add(((EDShape)tvec.get(i)));
                                }
                            }
                            if(!reBalance)
                            {
                                tvec.clear();
                                int sid =0;
                                for(int i=0;i<tvec2.size();i++)
                                {
                                    if(i==0)
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                    if((((EDShape)tvec2.get(i)).getSuperID())==sid)
                                    {
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    else
                                    {
                                        tvec.addAll(sameSuper);
                                        sameSuper.clear();
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    if(i==tvec2.size()-1)
                                    {
                                        tvec.addAll(sameSuper);
                                    }
                                }
                                tvec2.clear();
                                tvec2 = tvec;
                            }
                            for(int i=0;i<tvec2.size();i++)
                            {
                                if(tvec2.get(i) == self)
                                {
                                    EDShape ret = null;
                                    if(reBalance)
                                    {
                                        if(i-1>=0)
                                        {
                                            ret = (EDShape) tvec2.get(i-1);
                                        }
                                        else
                                        if(subShapes.size()>0)
                                        {
                                            ret = (EDShape)subShapes.firstElement();
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else if (!oldMindmap || beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown ||  isGrow || (isTree))
                                    {
                                        if(i+1 < tvec2.size())
                                        {
                                            ret = (EDShape)tvec2.get(i+1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(i-1>=0)
                                        {
                                            ret = (EDShape) tvec2.get(i-1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    if(ret!=null && ret != begin && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() < begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() >= begin.getCenterPointRef().getX())))
                                    {
                                        return null;
                                    }
                                    return ret;
                                }
                            }
                            return null;
                        }
                        else
                        {
                            EDShape ret = parent;
                            if(reBalance)
                            {
                                // With reBalance the first sibling steps into self's first child;
                                // otherwise siblings are stepped by layout, and results on the
                                // wrong side of the parent are dropped.
                                if(index == 0 && subShapes.size()>0)
                                {
                                    ret = (EDShape)subShapes.firstElement();
                                }
                                else
                                {
                                    ret = parent.findNextSubShape(self.getObjectId(),false);
                                }
                            }
                            else
                            {
                                if(!isAllMindTree)
                                {
                                    if(index == parentChildNum-1)
                                    {
                                        if(!isTree)
                                        {
                                            ret = null;
                                        }

                                    }
                                    else
                                    if(!isAllMindTree || index != 0)
                                    {
                                        ret = parent.findPrevSubShape(self.getObjectId(),false);
                                    }
                                }
                                else {
                                    if(isGrow)
                                    {
                                        if(selfLayout==LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout==LayoutMode.OLyt_Tree)
                                        {
                                            ret = parent.findPrevSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                        else
                                        if(selfLayout != LayoutMode.OLyt_TreeUp || index != 0)
                                        {
                                            ret = parent.findNextSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(selfLayout==LayoutMode.OLyt_Map ||  selfLayout==LayoutMode.OLyt_Tree)
                                        {
                                            ret = parent.findNextSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                        else
                                        if(selfLayout != LayoutMode.OLyt_TreeUp || index != parentChildNum-1)
                                        {
                                            ret = parent.findPrevSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                    }
                                }
                            }
                            if(ret!=null && !isAllMindTree && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() < begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() > begin.getCenterPointRef().getX())))
                            {
                                return null;
                            }
                            return ret;
                        }

                    }
                }
                return null;
            case 21:
                // Left from a root: side layouts take the left children (the last one for Tree,
                // TreeUp and LeftTreeUp), while Top, Bottom and TopBottom take the first child.
                if(centralState == 2)
                {
                    if(selfLayout != LayoutMode.OLyt_Top && selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_TopBottom)
                    {
                        if(upSns.size()>0)
                        {
                            if(selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_TreeUp || selfLayout == LayoutMode.OLyt_LeftTreeUp)
                            {
                                return ((EDShape)upSns.lastElement());
                            }
                            return ((EDShape)upSns.firstElement());
                        }
                        return null;
                    }
                    return ((EDShape)subShapes.firstElement());
                }
                else
                if(centralState == 0)
                {
                    if(selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_Top)
                    {
                        if(selfLayout != LayoutMode.OLyt_Tree && selfLayout != LayoutMode.OLyt_TreeUp)
                        {
                            // A shape right of begin goes back to its parent; otherwise it enters
                            // its left children, the last one for LeftTreeUp.
                            if(self.getCenterPointRef().getX() > begin.getCenterPointRef().getX() && !isSideTree || upSns.size()<=0)
                            {
                                if(self.getCenterPointRef().getX() > begin.getCenterPointRef().getX())
                                {
                                    return parent;
                                }
                                return null;
                            }
                            if(selfLayout == LayoutMode.OLyt_LeftTreeUp)
                            {
                                return ((EDShape)upSns.lastElement());
                            }
                            return ((EDShape)upSns.firstElement());
                        }
                        // In Tree and TreeUp a right-side shape crosses to the left child at the
                        // same index. leftSubs is built in reverse, so index 1 picks the second
                        // entry counted from the end of the parent's left children.
                        if(parent!=null && self.getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                        {
                            Vector parentSubs = new Vector();
                            parent.collectSubShapes(parentSubs,false,false);
                            Vector leftSubs = new Vector();
                            for(int i=0;i<parentSubs.size();i++)
                            {
                                if(((EDShape)parentSubs.get(i)).getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                {
                                    leftSubs.add(0, ((EDShape)parentSubs.get(i)));
                                }
                            }
                            if(index >= 0 && index < leftSubs.size())
                            {
                                return ((EDShape)leftSubs.get(index));
                            }
                            if(leftSubs.size()<=0)
                            {
                                return null;
                            }
                            return ((EDShape)leftSubs.lastElement());
                        }
                        if(upSns.size()>0)
                        {
                            if(self.getLayout2() == LayoutMode.OLyt_LeftTreeUp)
                            {
                                return ((EDShape)upSns.lastElement());
                            }
                            return ((EDShape)upSns.firstElement());
                        }
                        return null;
                    }
                    // Top and Bottom layouts move left to the previous shape of the same level
                    // under begin, but not across the parent's horizontal line.
                    Vector thisSubs = new Vector();
                    Vector thisSubSubs = new Vector();
                    begin.collectSubShapes(thisSubs, true,false);
                    int selfLevel = self.countAncestorLevels(false);
                    for(int i=0;i<thisSubs.size();i++)
                    {
                        if(!((EDShape)thisSubs.get(i)).hasToggler() && !((EDShape)thisSubs.get(i)).hasDriller() && selfLevel == (((EDShape)thisSubs.get(i)).countAncestorLevels(false)))
                        {
                            thisSubSubs.add(((EDShape)thisSubs.get(i)));
                        }
                    }
                    for(int i=0;i<thisSubSubs.size();i++)
                    {
                        if(thisSubSubs.get(i) == self)
                        {
                            EDShape ret = ((i-1>=0)? (EDShape)thisSubSubs.get(i-1) : null);
                            if(parent!=null && ret!=null && (self.getCenterPointRef().getY() > parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() < parent.getCenterPointRef().getY()))
                            {
                                ret = null;
                            }
                            if(parent!=null && ret!=null && (self.getCenterPointRef().getY() < parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() > parent.getCenterPointRef().getY()))
                            {
                                return null;
                            }
                            return ret;
                        }
                    }
                }
                return null;
            case 22:
                // Right from a root: side layouts take the right children (the last one for
                // RightTreeUp and TimeTreeUp), vertical layouts take the last child.
                if(centralState == 2)
                {
                    if(selfLayout != LayoutMode.OLyt_Top && selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_TopBottom)
                    {
                        if(downSns.size()>0)
                        {
                            if(selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
                            {
                                return ((EDShape)downSns.lastElement());
                            }
                            return ((EDShape)downSns.firstElement());
                        }
                        return null;
                    }
                    return ((EDShape)subShapes.lastElement());
                }
                else
                if(centralState == 0)
                {
                    if(selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_Top)
                    {
                        if(parent!=null)
                        {
                            if(selfLayout != LayoutMode.OLyt_Tree && selfLayout != LayoutMode.OLyt_TreeUp)
                            {
                                if(self.getCenterPointRef().getX() < parent.getCenterPointRef().getX() && !isSideTree || downSns.size()<=0)
                                {
                                    if(self.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                    {
                                        return parent;
                                    }
                                    return null;
                                }
                                if(selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
                                {
                                    return ((EDShape)downSns.lastElement());
                                }
                                return ((EDShape)downSns.firstElement());
                            }
                            if(self.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                            {
                                Vector rightSubs = new Vector();
                                Vector parentSubs = new Vector();
                                parent.collectSubShapes(parentSubs,false,false);
                                for(int i=0;i<parentSubs.size();i++)
                                {
                                    if(((EDShape)parentSubs.get(i)).getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                                    {
                                        rightSubs.add(((EDShape)parentSubs.get(i)));
                                    }
                                }
                                // Mirror index for the crossing: pos = child count - index - 1.
                                // Example: 5 children and index 1 give pos 3; past the end of the
                                // right list the last right child is used.
                                int pos = parentSubs.size() - index - 1;
                                if(pos >= 0 && pos < rightSubs.size())
                                {
                                    return ((EDShape)rightSubs.get(pos));
                                }
                                if(rightSubs.size()<=0)
                                {
                                    return null;
                                }
                                return ((EDShape)rightSubs.lastElement());
                            }
                            if(downSns.size()>0)
                            {
                                LayoutMode ownLayout = self.getLayout2();
                                if(ownLayout == LayoutMode.OLyt_RightTreeUp || ownLayout == LayoutMode.OLyt_TimeTreeUp)
                                {
                                    return ((EDShape)downSns.lastElement());
                                }
                                return ((EDShape)downSns.firstElement());
                            }
                        }
                        return null;
                    }
                    // Top and Bottom layouts move right to the next same-level shape under begin,
                    // rejected when it lies across the parent's horizontal line.
                    Vector thisSubs = new Vector();
                    Vector thisSubSubs = new Vector();
                    begin.collectSubShapes(thisSubs, true,false);
                    int selfLevel = self.countAncestorLevels(false);
                    for(int i=0;i<thisSubs.size();i++)
                    {
                        if(!((EDShape)thisSubs.get(i)).hasToggler() && !((EDShape)thisSubs.get(i)).hasDriller() && selfLevel == (((EDShape)thisSubs.get(i)).countAncestorLevels(false)))
                        {
                            thisSubSubs.add(((EDShape)thisSubs.get(i)));
                        }
                    }
                    for(int i=0;i<thisSubSubs.size();i++)
                    {
                        if(thisSubSubs.get(i) == self)
                        {
                            EDShape ret = ((i+1<thisSubSubs.size())? (EDShape)thisSubSubs.get(i+1) : null);
                            if(parent!=null && ret!=null && ((self.getCenterPointRef().getY() > parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() < parent.getCenterPointRef().getY()) || (self.getCenterPointRef().getY() < parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() > parent.getCenterPointRef().getY())))
                            {
                                return null;
                            }
                            return ret;
                        }
                    }
                }
                return null;
            default:
                break;
        }
        return null;
    }

    //以起点下移5的位置调用pressAt
    public void pressBelowStart(int flags){
        // Replays a press 5 units below where the last gesture started; example: startPt (40,60)
        // presses at (40,65).
        onTouchDown(new PointF(startPt.x, startPt.y + 5.0F), flags);
    }

    //按方向键查找相邻的结点
    public EDShape findNeighborShape(int dir, EDMMShape base){
        // Arrow navigation in three passes: a child in the key's growth direction, then the parent
        // when the key points back, then the nearest shape on the page in the key direction.
        // base's outline is inflated by 3 on the left and top and 6 on the right and bottom.
        // Example: (10,10,50,30) becomes (7,7,56,36).
        EDPage curPage = getActivePage();
        if(base == null || curPage == null)
            return null;
        //先在子结点中找
        LayoutMode layout = base.getLayout2();
        EDMMShape prt = base.getSuperMMShape();
        RectF baseRC = base.getOutlineRect(true);
        baseRC.set(baseRC.left-3, baseRC.top-3, baseRC.right+6, baseRC.bottom+6);
        Vector subMMShapes = new Vector();
        base.collectSubShapes3(subMMShapes, false);
        if(subMMShapes.size() > 0){
            boolean dx=false, dy=false;
            // dy is set for right or left along a matching horizontal non-time layout and compares
            // y centers; dx for up or down along a matching vertical layout and compares x
            // centers. With neither, no child is taken.
            if((dir == KeyEvent.KEYCODE_DPAD_RIGHT && EDConst.isRightLayout(layout) && !EDConst.isHorizontalTimeLayout(layout))
                    || (dir == KeyEvent.KEYCODE_DPAD_LEFT && EDConst.isLeftLayout(layout)&& !EDConst.isHorizontalTimeLayout(layout)))
                dy = true;
            else if((dir == KeyEvent.KEYCODE_DPAD_UP && EDConst.isUpwardLayout(layout))
                    || (dir == KeyEvent.KEYCODE_DPAD_DOWN && EDConst.isBottomLayout(layout)))
                dx = true;
            // i = -1 means no child. When the first child is laid out odd, the first child is
            // taken without comparing.
            int i = 0;
            if(!dx && !dy){
                i = -1;
            }
            else if(((EDMMShape)subMMShapes.firstElement()).isLayoutOdd() == false){
                double delt = 0;
                for(int m=0; m<subMMShapes.size(); ++m){
                    RectF subRC = ((EDMMShape)subMMShapes.get(m)).getOutlineRect(true);
                    if(((EDMMShape)subMMShapes.get(m)).isLayoutOdd() == true)
                        subRC.set(subRC.left-2, subRC.top-4, subRC.right+4, subRC.bottom+8);
                    float dx2, dy2;
                    if(dx){ //找上或下，比较x中心
                        dx2 = baseRC.centerX();
                        dy2 = subRC.centerX();
                    }
                    else{  //找左或右，比较y中心
                        dx2 = baseRC.centerY();
                        dy2 = subRC.centerY();
                    }
                    double delt2 = Math.abs(dx2-dy2);
                    // delt 0 means no candidate yet; each later child replaces the current one
                    // only when strictly closer. Example: centers 10, 4 and 6 away pick the second
                    // child.
                    if(delt == 0){
                        i = 0;
                        delt = delt2;
                    }
                    else if(delt -delt2 > 0){
                        i = m;
                        delt = delt2;
                    }
                }
            }
            if(i >= 0){
                return (EDShape)subMMShapes.get(i);
            }
        }
        //再看是否应返回父结点
        if(prt != null &&
                ((dir == KeyEvent.KEYCODE_DPAD_RIGHT && EDConst.isLeftLayout(layout))
                        || (dir == KeyEvent.KEYCODE_DPAD_LEFT && EDConst.isRightLayout(layout))
                        ||(dir == KeyEvent.KEYCODE_DPAD_UP && EDConst.isBottomLayout(layout))
                        || (dir == KeyEvent.KEYCODE_DPAD_DOWN && EDConst.isUpwardLayout(layout)))){
            // Non-map parents, other than fish or time roots, are returned when the base lies
            // within the vertical spacing times 1 for main topics or EDConst.SupWidthVer_Rate
            // otherwise. Example: parent height 40, delt 20 and centers 30 apart give 30 < 20 +
            // 20, so the parent is returned.
            LayoutMode prtLayout = prt.getLayout2();
            RectF r2 = prt.getOutlineRect(true);
            if(prt.isLayoutOdd() == true)
                r2.set(r2.left-2, r2.top-4, r2.right+4, r2.bottom+8);
            if(!(EDConst.isMapLayout(prtLayout) ||
                    (prt.getSuperID()==0 && (EDConst.isFishLayout(prtLayout)||EDConst.isTimeLayout(prtLayout))))){
                double i = 1.0;
                if(prt.getType() != ID_Schema4.ID4_MainTopic)
                    i = EDConst.SupWidthVer_Rate;
                double delt = curPage.mVSpacing * i;
                if(EDConst.isFishLayout(prtLayout)){
                    if(EDConst.isUpFishLayout(prtLayout)){
                        if((r2.top - baseRC.bottom < delt) &&
                                (prt.isLayoutOdd() == true || base.getIndexInSuper()==0))
                            return prt;
                    }
                    else{
                        if((baseRC.top - r2.bottom < delt )&&
                                (prt.isLayoutOdd() == true || base.getIndexInSuper()==0))
                            return prt;
                    }
                }
                else if(Math.abs(r2.centerY() - baseRC.centerY()) < r2.height() * 0.5 + delt)
                    return prt;
            }
            else{
                // Map parents and fish or time roots: fish returns the parent for the first two
                // children, time for the first, all others always.
                int idx = base.getIndexInSuper();
                if(EDConst.isFishLayout(prtLayout)&&(idx==0 || idx==1))
                    return prt;
                else if(EDConst.isTimeLayout(prtLayout) && idx==0)
                    return prt;
                else if(!EDConst.isFishLayout(prtLayout)&&!EDConst.isTimeLayout(prtLayout))
                    return prt;
            }
        }
        //最后在所有结点中按方向找最近的
        int baseLevel = base.countAncestorLevels(false);
        // Fallback over every shape on the page, each outline inflated the same way as base's.
        EDMMShape an = null;
        Vector<RectF> siblings = new Vector<RectF>();
        Vector<RectF> arnList = new Vector<RectF>();
        Vector<EDMMShape> arcorList = new Vector<EDMMShape>();
        Vector rsAllShapes = new Vector();
        curPage.collectShapes(rsAllShapes);
        for(int i=0; i<rsAllShapes.size(); ++i){
            RectF tmp = ((EDMMShape)rsAllShapes.get(i)).getOutlineRect(true);
            tmp.set(tmp.left-3, tmp.top-3, tmp.right+6, tmp.bottom+6);
            siblings.add(tmp);
        }
        // Left: candidates overlap base vertically and start left of it; the distance is left edge
        // to left edge and the closest wins. Within 1 unit of the best, the one with the closer
        // vertical center wins, but a candidate at another level cannot replace one at base's
        // level.
        if(dir == KeyEvent.KEYCODE_DPAD_LEFT){
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).bottom <= baseRC.top || siblings.get(i).top >= baseRC.bottom)
                    continue;
                if(siblings.get(i).left >= baseRC.left)
                    continue;
                double dltD = baseRC.left - siblings.get(i).left ;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
                else if(Math.abs((dist - dltD)) < 1.0){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerY()-baseRC.centerY())
                            < Math.abs(arnList.lastElement().centerY()-baseRC.centerY())){
                        an = (EDMMShape)rsAllShapes.get(i);
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                    }
                }
                else if((dist - dltD) > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
            }
            // A left fish layout with no candidate accepts a same-direction shape wholly to the
            // left, only when it is the only one and sits at level 1.
            if(an == null){
                if(EDConst.isLeftFishLayout(layout)){
                    //只有唯一一个候选时才返回
                    int bt = 0;
                    int dx = -1;
                    for(int i=0; i<siblings.size(); ++i){
                        if(siblings.get(i).centerX() - baseRC.centerX() >= 0)
                            continue;
                        if(((EDConst.isUpFishLayout(layout) && EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2()))
                                || (!EDConst.isUpFishLayout(layout) && !EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2())))
                                && siblings.get(i).right < baseRC.left){
                            if(++bt > 1){
                                dx = -1;
                                break;
                            }
                            dx = i;
                        }
                    }
                    if(dx >= 0 && ((EDMMShape)rsAllShapes.get(dx)).countAncestorLevels(false)==1){
                        return (EDMMShape)rsAllShapes.get(dx);
                    }
                }
            }
        }
        else if(dir == KeyEvent.KEYCODE_DPAD_RIGHT){
            // Right mirrors left, measuring from base's left edge to the candidate's left edge.
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).bottom <= baseRC.top || siblings.get(i).top >= baseRC.bottom)
                    continue;
                if(siblings.get(i).left <= baseRC.left)
                    continue;
                double dltD = siblings.get(i).left - baseRC.left;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
                else if(Math.abs(dist - dltD) < 1.0){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerY()-baseRC.centerY())
                            < Math.abs(arnList.lastElement().centerY()-baseRC.centerY())){
                        an = (EDMMShape)rsAllShapes.get(i);
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                    }
                }
                else if(dist - dltD > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
            }
            if(an == null){
                if(EDConst.isRightFishLayout(layout)){
                    //只有唯一一个候选时才返回
                    int bt = 0;
                    int dx = -1;
                    for(int i=0; i<siblings.size(); ++i){
                        if(siblings.get(i).centerX() - baseRC.centerX() <= 0)
                            continue;
                        if(((EDConst.isUpFishLayout(layout) && EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2()))
                                || (!EDConst.isUpFishLayout(layout) && !EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2())))
                                && siblings.get(i).left > baseRC.right){
                            if(++bt > 1){
                                dx = -1;
                                break;
                            }
                            dx = i;
                        }
                    }
                    if(dx >= 0 && ((EDMMShape)rsAllShapes.get(dx)).countAncestorLevels(false)==1)
                        return (EDMMShape)rsAllShapes.get(dx);
                }
            }
        }
        else if(dir == KeyEvent.KEYCODE_DPAD_UP){
            // Up: candidates overlap horizontally and lie wholly above; the distance is top to
            // top, or top to the candidate's bottom outside up-fish layouts for shapes not laid
            // out odd. Ties within half the vertical spacing prefer the closer horizontal center.
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).right <= baseRC.left || siblings.get(i).left >= baseRC.right)
                    continue;
                if(siblings.get(i).bottom >= baseRC.top)
                    continue;
                double dltD = baseRC.top - siblings.get(i).top;
                if(!EDConst.isUpFishLayout(layout) && !((EDMMShape)rsAllShapes.get(i)).isLayoutOdd())
                    dltD = baseRC.top - siblings.get(i).bottom;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
                else if(Math.abs(dist - dltD) < curPage.mVSpacing*0.5){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerX()-baseRC.centerX())
                            < Math.abs(arnList.lastElement().centerX()-baseRC.centerX())){
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                        an = (EDMMShape)rsAllShapes.get(i);
                    }
                }
                else if(dist - dltD > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
            }
            // With no candidate the previous sibling is taken, unless its layout direction differs
            // from base's and is 2 or 3.
            if(an == null && prt != null){
                an = prt.findPrevSubMMShape(base.getId(), true);
                if(an != null){
                    int side = an.getLayoutDir();
                    if(side != base.getLayoutDir() && (side == 2 || side == 3))
                        return null;
                }
            }
        }
        else if(dir == KeyEvent.KEYCODE_DPAD_DOWN){
            // Down mirrors up, measuring bottom to bottom, and falls back to the next sibling.
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).right <= baseRC.left || siblings.get(i).left >= baseRC.right)
                    continue;
                if(siblings.get(i).top <= baseRC.bottom)
                    continue;
                double dltD = siblings.get(i).bottom - baseRC.bottom ;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
                else if(Math.abs(dist - dltD) < curPage.mVSpacing*0.5){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerX()-baseRC.centerX())
                            < Math.abs(arnList.lastElement().centerX()-baseRC.centerX())){
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                        an = (EDMMShape)rsAllShapes.get(i);
                    }
                }
                else if(dist - dltD > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
            }
            if(an == null && prt != null){
                an = prt.findNextSubMMShape(base.getId(), true);
                if(an != null){
                    int side = an.getLayoutDir();
                    if(side != base.getLayoutDir() && (side == 2 || side == 3))
                        return null;
                }
            }
        }
        else
            return null;
        return an;
    }

    /**
     * 指点操作触发的选择行为
     */
    public void selectAt(PointF location, boolean flipChild){
        // Selects by a single tap: resets, deselects, then selects the child under the point or
        // else the object, and remembers the cover under the point on that same item.
        EDPage curPage = getActivePage();
        if(curPage == null)
            return;
        resetOperation(location, false);
        setActiveObj(null);
        mCurrentObj = getObjectAt(location, false, false);
        if(mCurrentObj != null){
            EDItem sel = mCurrentObj.findChildAt(location);
            if(sel != null)
                mCurrentCover = sel.findCoverAt(location);
            else
                mCurrentCover = mCurrentObj.findCoverAt(location);
            if(sel != null)
                setActiveObj(sel);
            else
                setActiveObj(mCurrentObj);
        }
    }
    /**
     * Settles a text's wrap width after a scale and relays out the page in every case, then
     * returns true. With config 200: width 150 and wrap 150.4 (within 1) set 200; width 300 and
     * wrap 300.5 keep 300.5; width 301 and wrap 299 (less than 2.5 apart, wider than config) keep
     * 299. Without a page nothing changes.
     */
    public boolean adjustTextWrap(EDText inter){
        EDPage curPage = getActivePage();
        if(curPage != null){
            float[] sz = inter.computeTextSize();
            float wd = sz[0];
            if(Math.abs(wd-inter.mWrapWidth)<1.0){
                if(wd>EDConfig.getInstance().getWrapWidth())
                    inter.mWrapWidth = Math.max(inter.mWrapWidth, EDConfig.getInstance().getWrapWidth());
                else
                    inter.mWrapWidth = EDConfig.getInstance().getWrapWidth();
                EDLayoutMindmap.relayoutPage(curPage);
                curPage.refreshLayout();
                // mCurScaleItem is cleared only in this first case.
                mCurScaleItem = null;
            }
            else if(wd-inter.mWrapWidth<2.5 && wd>EDConfig.getInstance().getWrapWidth()){
                inter.mWrapWidth = Math.max(inter.mWrapWidth, EDConfig.getInstance().getWrapWidth());
                EDLayoutMindmap.relayoutPage(curPage);
                curPage.refreshLayout();
            }
            else{
                EDLayoutMindmap.relayoutPage(curPage);
                curPage.refreshLayout();
            }
        }
        return true;
    }

    @Override
    public void resetHandles(){
        // Also clears the connector preview points and scale deltas, so no stale curve or resize
        // survives a handle reset.
        super.resetHandles();
        if(mConLinePts != null)
            mConLinePts.clear();
        if(mScaleSize != null){
            mScaleSize[0] = 0;
            mScaleSize[1] = 0;
        }
    }
    /**在抬起手指时触发操作行为。
     */
    public void handleTouchUp(PointF location, int modifiers){
        // Finishes the gesture by state: 8 ends a handle drag, 7 resets when nothing is active, 3
        // and 4 select what was tapped and run icon taps, 9 deselects, 10 ends rubber banding, 5
        // and 13 commit a move, 11 finishes a relation, 12 resets, 16 clicks the float. State 0
        // does nothing.
        if(mOperateState == 0)
            return;
        EDPage curPage = getActivePage();
        if(curPage == null)
            return;
        nowPt.set(location);
        if(mOperateState == 8){
            // The handle drag gets a final release step with flags 8; edge areas are emptied and
            // the floats are marked for one refresh.
            handleDragMove(nowPt, 8);
            updateEdgeAreas(new Vector<>());
            markNeedUpFloatings();
            activePage.getDocument().getDocAider().getSelectTool().resetHandles();
            setScaleState( false);
        }
        else if(mOperateState == 7){
            if(mActiveObj == null){
                resetOperation(location, true);
            }
        }
        else if(mOperateState == 3){
            // Tapping the active object or its item selects the child under the point if any,
            // otherwise the object, and checks for icon taps.
            if(mCurrentObj != null
                    && mActiveObj != null
                    && (mCurrentObj == mActiveObj || mCurrentObj == mActiveObj.getItem())){
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null){
                    setActiveObj(sb);
                    handleIconClick(sb, location);
                }
                else{
                    setActiveObj(mCurrentObj);
                    handleIconClick(mCurrentObj, location);
                }
            }
            else if(mCurrentObj != null) {
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null){
                    if(sb.asMark()==null &&sb.asMark()==null){
                        setActiveObj(mCurrentObj);
                        handleIconClick(mCurrentObj, location);
                    }
                    else
                        setActiveObj(sb);
                }
                else{
                    setActiveObj(mCurrentObj);
                    handleIconClick(mCurrentObj, location);
                }
            }
            else {
                setActiveObj(null);
            }
            showFloatingWindows();
        }else if(mOperateState == 4){
            if(mCurrentObj != null
                    && mActiveObj != null
                    && (mCurrentObj == mActiveObj.getItem())){
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null && !mCurrentObj.isTextOnly()){
                    setActiveObj(sb);
                }
                else{
                    setActiveObj(mCurrentObj);
                }
            }
            else if(mCurrentObj != null){
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null && sb.asMark() != null)
                    setActiveObj(sb);
                else{
                    // A second tap on the already active object resets the tool instead of
                    // reselecting it and skips showing the floats.
                    if(mActiveObj == mCurrentObj){
                        resetOperation(location, true);
                        return;
                    }
                    setActiveObj(mCurrentObj);
                    handleIconClick(mCurrentObj, location);
                    activePage.getDocument().getDocAider().getSelectTool().setIdleState();
                }
            }
            else
                setActiveObj(null);
            showFloatingWindows();
        }
        else if(mOperateState == 9){
            setActiveObj(null);
            showFloatingWindows();
        }else if(mOperateState == 10){
            if(mActiveObj != null && mActiveObj.asMultiSel() != null){
                // The multi-selection built while rubber banding is fitted and marked as made by
                // the user, then the state returns to idle and the active object is posted.
                mActiveObj.asMultiSel().fitBounds();
                MultiSelectController.getInstance().setFromUser(true);
            }
            mOperateState = 1;
            activePage.getDocument().getDocAider().getSelectTool().resetHandles();
            LiveDataBus.get().with("bus_key_doc_active_shape_change").post(mActiveObj);
        }else if(mOperateState == 5 || mOperateState == 13){
            if(mActiveObj != null && !mActiveObj.isConnectorType()){
                // Release of a move: bit 8 makes moveActiveObject commit. The scroll target is the
                // shape itself, a multi-selection's primary shape or a floating object's item.
                moveActiveObject(location, modifiers|8);
                EDItem vrt = null;
                if(mActiveObj.asMMShape() != null)
                    vrt = mActiveObj;
                else if(mActiveObj.asMultiSel() != null){
                    vrt = mActiveObj.asMultiSel().getPrimaryShape();
                }
                else if(mActiveObj.isFloating() == true){
                    vrt = mActiveObj.getItem();
                }
                getScrollOffsetFor(vrt);
                refreshFloatingWindows();
                activePage.getDocument().getDocAider().getSelectTool().resetHandles();
                resetOperation(location, true);
            }
        }else if(mOperateState == 11){
            if(activePage.getDocument().getDocAider().getSelectTool().getActiveObj() == null)
                return;
            // Success posts an insert event; failure drops the pending relation. Either way the
            // select tool goes idle and the preview points are cleared.
            if(finishConnector(location) == true){
                activePage.getDocument().getDocAider().getSelectTool().setIdleState();
                LiveDataBus.get().withType("bus_key_insert_success",Integer.class).post(1);
            }
            else{
                activePage.getDocument().getDocAider().getSelectTool().setIdleState();
                mCurRelation = null;
            }
            mConLinePts.clear();
        }else if(mOperateState == 12) {
            activePage.getDocument().getDocAider().getSelectTool().resetOperation(location, true);
        }else if(mOperateState == 16){
            // The float-menu click and the note-tip release run only when the touch did not start
            // a drag (see isDragStarted).
            if(mTempOperateState != 5){
                handleFloatMenuClick();
                dragNoteTip(location, modifiers | 8);
            }
        }
    }

    /**
     * Reattaches one end of a relation connector after it was dragged to target (hit 40 the begin
     * end, 41 the other). If target is not a shape or boundary, or is one of the connector's own
     * shapes, the end snaps back to its current shape. Otherwise the shapes are recorded for undo,
     * the connector's ids are rewritten and the relation id moves from the old shape to the new
     * one. Without the other end, or with it already related to target, nothing changes.
     */
    public void attachConnector(EDItem target, EDRelatConnector connector) {
        if (connector == null) return;
        boolean canModifs = false;
        EDPage page = getActivePage();
        if (page == null) return;
        page.addDirtyRect(connector.getOutlineCopy(15));
        if (target != null && (target.asMMShape() != null || target.asBoundary() != null)) {
            EDShape shape = target.asShape();
            if (mHitResult == 40) {
                EDShape targetAttachShape = connector.getToShape();
                // An existing relation between the new shape and the other end blocks a second
                // one.
                if (targetAttachShape == null || targetAttachShape.hasRelationFromShape(shape)) {
                    return;
                }
                EDShape attachedShape = connector.getFromShape();
                if (attachedShape == null) return;
                if (shape == targetAttachShape
                        || shape == attachedShape
                        || shape == null) {
                    connector.setBeginPt(attachedShape.getCenterPoint().toPointF());
                    connector.updateEndpoint(0, attachedShape);
                } else {
                    canModifs = true;
                    Vector attachs = new Vector<>();
                    attachs.add(attachedShape);
                    attachs.add(shape);
                    // The old and new begin shapes are recorded before their relation lists
                    // change; for the other end all three shapes are recorded.
                    ActionManager.recordItemListChange(attachs, 3);
                    connector.setFromToShapeIds(shape.getId(), targetAttachShape.getId());

                    attachedShape.removeRelationToId(connector.getId());
                    shape.addRelationToId(connector.getId());
                    connector.setBeginPt(shape.getCenterPoint().toPointF());
                    connector.updateEndpoint(0, shape);
                }
            } else if (mHitResult == 41) {
                EDShape targetAttachShape = connector.getFromShape();
                if (targetAttachShape == null || targetAttachShape.hasRelationToShape(shape)) {
                    return;
                }
                EDShape attachedShape = connector.getToShape();
                if (attachedShape == null) return;
                if (shape == targetAttachShape
                        || shape == attachedShape
                        || shape == null) {
                    connector.setEndPt(attachedShape.getCenterPoint().toPointF());
                    connector.updateEndpoint(1, attachedShape);
                } else {
                    canModifs = true;
                    Vector attachs = new Vector<>();
                    attachs.add(targetAttachShape);
                    attachs.add(attachedShape);
                    attachs.add(shape);
                    ActionManager.recordItemListChange(attachs, 3);
                    connector.setFromToShapeIds(targetAttachShape.getId(), shape.getId());

                    attachedShape.removeRelationFromId(connector.getId());
                    shape.addRelationFromId(connector.getId());
                    connector.setEndPt(shape.getCenterPoint().toPointF());
                    connector.updateEndpoint(1, shape);
                }
            }
            connector.initTextAndCenter();
        } else {
            if (mHitResult == 40) {
                EDShape attachedShape = connector.getFromShape();
                if (attachedShape != null) {
                    connector.setBeginPt(attachedShape.getCenterPoint().toPointF());
                    connector.updateEndpoint(0, attachedShape);
                }
            } else if (mHitResult == 41) {
                EDShape attachedShape = connector.getToShape();
                if (attachedShape != null) {
                    connector.setEndPt(attachedShape.getCenterPoint().toPointF());
                    connector.updateEndpoint(1, attachedShape);
                }
            }
            connector.initTextAndCenter();
        }
        setActiveObj(connector);
        updateControls(false);
        page.addDirtyRect(connector.getOutlineCopy(15));
        page.refreshItem(connector);
        // Only a real rewire marks the document modified; a snap back does not.
        if(canModifs)
            activePage.getDocument().markModified(true);
    }

    public EDItem getActiveObj() {
        return mActiveObj;
    }


    /**
     * The work runs on the Android main thread and results are delivered there too.
     */
    public Observable observeSelectionChanges() {
        // A cold Observable: nothing runs until subscribe, and each subscription renumbers again.
        // moveActiveObject subscribes once per release and does not keep the Disposable.
        return Observable.create(this::runUpdateBullet).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Finds where on the shape under pt a dropped item would go; subRect is emptied first so a
     * miss leaves it empty. In state 15 only the text area, inset by 1 and 2, counts; text-only
     * shapes use the whole outline; sectors not specially selectable split into halves; others use
     * 30% side bands and middle upper and lower parts. Example: outline (0,0,100,40) gives left
     * (0,0,30,40) and top (30,0,70,20); point (50,10) hits top.
     */
    public EDMMShape findHandleAt(EDPage page, PointF pt, RectF subRect) {
        subRect.set(0, 0, 0, 0);
        if (page == null) return null;
        EDObject curObj = getObjectAt(pt, false, false);
        if (curObj != null && curObj.asMMShape() != null) {
            EDMMShape shape = curObj.asMMShape();
            RectF rect = new RectF(shape.getOutlineRect(false));
            if (mOperateState == 15) {
                EDText txt = shape.getOrCreateText();
                PointF topLeft = txt.getTopLeft();
                RectF textRect = new RectF(topLeft.x, topLeft.y, topLeft.x + txt.getWidth(), topLeft.y + txt.getHeight());
                textRect.inset(1, 2);
                if (textRect.contains(pt.x, pt.y)) {
                    subRect.set(textRect);
                    return shape;
                }
            } else if (shape.isTextOnly()) {
                subRect.set(rect);
                return shape;
            } else {
                RectF leftSubarea = new RectF();
                RectF rightSubarea = new RectF();
                RectF topSubarea = new RectF();
                RectF botSubarea = new RectF();
                // Top and bottom rectangles stay empty for sectors, and an empty RectF contains no
                // point, so only the two halves can hit.
                if (shape.getLayout2() == LayoutMode.OLyt_Sector && !shape.isSpecialSelectable()) {
                    leftSubarea.set(rect.left,
                            rect.top,
                            rect.left + rect.width() * 0.50f,
                            rect.bottom);
                    rightSubarea.set(rect.right - rect.width() * 0.5f,
                            rect.top,
                            rect.right,
                            rect.bottom);
                } else {
                    leftSubarea.set(rect.left,
                            rect.top,
                            rect.left + rect.width() * 0.3f,
                            rect.bottom);
                    rightSubarea.set(rect.right - rect.width() * 0.3f,
                            rect.top,
                            rect.right,
                            rect.bottom);
                    topSubarea.set(rect.left + rect.width() * 0.3f,
                            rect.top,
                            rect.left + rect.width() * 0.7f,
                            rect.top + rect.height() * 0.5f);
                    botSubarea.set(rect.left + rect.width() * 0.3f,
                            rect.top + rect.height() * 0.5f,
                            rect.left + rect.width() * 0.7f,
                            rect.bottom);
                }
                boolean pushToGroup = false;
                if (leftSubarea.contains(pt.x, pt.y)) {
                    pushToGroup = true;
                    subRect.set(leftSubarea);
                } else if (rightSubarea.contains(pt.x, pt.y)) {
                    pushToGroup = true;
                    subRect.set(rightSubarea);
                } else if (topSubarea.contains(pt.x, pt.y)) {
                    pushToGroup = true;
                    subRect.set(topSubarea);
                } else if (botSubarea.contains(pt.x, pt.y)) {
                    pushToGroup = true;
                    subRect.set(botSubarea);
                }
                if (pushToGroup) {
                    return shape;
                }
            }
        }
        return null;
    }

    /**
     * Tracks the hover target under pt and the text-wrap edge area. A mind-map shape under the
     * point with no float hover becomes the hover target, as its child under the point or itself;
     * moving off it drops the target. boundlRect collects the boxes of the old and new hover
     * targets for the edge area below.
     */
    public void updateHoverState(PointF pt) {
        RectF boundlRect = new RectF();
        EDItem item = getObjectAt(pt, false, false);
        mCurrentObj = item;
        if (mCurrentObj != null && mCurrentObj.asMMShape() != null && getActivePage().getFloat().getHoverId() == -1) {
            EDItem oldHoverObj = mCurHoverObj;
            RectF oldCurBoundl = new RectF();
            if (oldHoverObj != null)
                if (oldHoverObj.getItem() != null)
                    oldCurBoundl.set(oldHoverObj.getItem().getBoundingBox());
                else
                    oldCurBoundl.set(oldHoverObj.getBoundingBox());
            if (mCurrentObj.asMMShape() != null || mCurrentObj.asRelatConnector() != null || mCurrentObj.getType() == ID_Schema4.ID4_Summary) {
                mCurHoverObj = mCurrentObj.findChildAt(pt);
                if (mCurHoverObj == null)
                    mCurHoverObj = mCurrentObj;
                if (oldHoverObj != mCurHoverObj) {
                    boundlRect.set(mCurrentObj.getBoundingBox());
                    boundlRect.union(oldCurBoundl);
                }
            } else mCurHoverObj = null;
        } else if (mCurHoverObj != null) {
            if (mActiveObj != null && (mCurHoverObj != mActiveObj && mCurHoverObj != mActiveObj.getItem())
                    || mCurHoverObj != mActiveObj) {
                if (mCurHoverObj.getItem() != null)
                    boundlRect.set(mCurHoverObj.getItem().getBoundingBox());
                else
                    boundlRect.set(mCurHoverObj.getBoundingBox());
            }
            mCurHoverObj = null;
        }
        if (mEdgeAreaPair.getFirst() != null) {
            if (mCurScaleItem != null && mCurScaleItem.asMMShape() != null) {
                if (mCurScaleItem == mActiveObj && Math.abs(mCurScaleItem.angle) < 0.01) {
                    RectF rect = mCurScaleItem.getBoundingBox();
                    // The edge area is a zero-width line on the right edge, from the top to 7
                    // units above the bottom, set only for unrotated items. Example: box
                    // (10,20,110,60) gives (110,20,110,53).
                    mEdgeAreaPair.setSecond(new RectF(rect.right - 0.0F, rect.top, rect.right + 0.0F, rect.bottom - 7.0F));
                }
            } else if (mCurrentObj != null || mCurHoverObj != null) {
                EDOpeObject opeObj;
                opeObj = (mCurrentObj == null ? mCurHoverObj : mCurrentObj).asMMShape();
                if (opeObj != null && Math.abs(opeObj.angle) < 0.01)
                    opeObj = mCurHoverObj != null ? mCurHoverObj.asMMShape() : null;
                if (opeObj != null && Math.abs(opeObj.angle) < 0.01) {
                    RectF rect = boundlRect;
                    if (rect.isEmpty())
                        rect.set((mCurrentObj == null ? mCurHoverObj : mCurrentObj).getBoundingBox());
                    mEdgeAreaPair.setSecond(new RectF(rect.right - 0.0F, rect.top, rect.right + 0.0F, rect.bottom - 7.0F));
                }
            }
        }
    }

    /**
     * A drag starts once bit 2 is set and the pointer has moved at least 4 units of Manhattan
     * distance from startPt; mTempOperateState 5 latches it until resetOperation. Example: a move
     * of (3,1) gives 4 and starts the drag.
     */
    public boolean isDragStarted(PointF pt, int hitTest) {
        if (hasFlag2(hitTest)) {
            PointF delta = new PointF(pt.x - startPt.x, pt.y - startPt.y);
            if (Math.abs(delta.x) + Math.abs(delta.y) >= 4.0F || mTempOperateState == 5) {
                mTempOperateState = 5;
                return true;
            }
        }
        return false;
    }

    public void showFloatingWindows() {
        if (getActivePage().getFloat() != null) {
            getActivePage().getFloat().setVisible(true);
            getActivePage().getFloat().refresh();
        }
    }

    /**
     * Turns the pointer into width and height deltas for the pressed handle, hit 10 to 17. The
     * pointer and the handle's reference point are mapped into the item's local frame by the
     * inverted local matrix, so deltas are measured along the item's own axes. pt is overwritten
     * with the local point, so a caller passing nowPt sees it change.
     */
    public void computeScaleDelta(PointF pt, int hitRct, float[] scaleDelta) {
        PointF rcpt = new PointF();
        Matrix mat = new Matrix();
        if (mCurScaleItem != null)
            mCurScaleItem.computeLocalMatrix(mat);
        else if (mActiveObj != null)
            mActiveObj.computeLocalMatrix(mat);
        mat.invert(mat);
        float[] pts = new float[]{pt.x, pt.y};
        mat.mapPoints(pts);
        pt.set(pts[0], pts[1]);

        // The text-wrap edge uses its edge area's center; other handles use
        // mRectCtrlCpts[mHitResult - 10], so hit 10 reads entry 0.
        if (mEdgeAreaPair.getFirst() != null && mCurScaleItem != null && mCurScaleItem.hasEditableText())
            rcpt.set(mEdgeAreaPair.getSecond().centerX(), mEdgeAreaPair.getSecond().centerY());
        else
            rcpt.set(mRectCtrlCpts[mHitResult - 10].getPos());
        float[] rcpts = new float[]{rcpt.x, rcpt.y};
        mat.mapPoints(rcpts);
        rcpt.set(rcpts[0], rcpts[1]);

        // Hits 11 and 15 change only the height, 13 and 17 only the width, 10, 12, 14 and 16 both.
        // Example: hit 14 with handle (100,50) and pointer (110,58) gives (10,8).
        switch (mHitResult) {
            case 10:
                scaleDelta[0] = rcpt.x - pt.x;
                scaleDelta[1] = rcpt.y - pt.y;
                break;
            case 12:
                scaleDelta[0] = pt.x - rcpt.x;
                scaleDelta[1] = rcpt.y - pt.y;
                break;
            case 14:
                scaleDelta[0] = pt.x - rcpt.x;
                scaleDelta[1] = pt.y - rcpt.y;
                break;
            case 16:
                scaleDelta[0] = rcpt.x - pt.x;
                scaleDelta[1] = pt.y - rcpt.y;
                break;

            case 11:
                scaleDelta[0] = 0f;
                scaleDelta[1] = rcpt.y - pt.y;
                break;
            case 13:
                scaleDelta[0] = pt.x - rcpt.x;
                scaleDelta[1] = 0f;
                break;
            case 15:
                scaleDelta[0] = 0f;
                scaleDelta[1] = pt.y - rcpt.y;
                break;
            case 17:
                scaleDelta[0] = rcpt.x - pt.x;
                scaleDelta[1] = 0f;
                break;
        }
        // With mScaleRef 0 both deltas double; example: (10,8) becomes (20,16).
        if (mScaleRef == 0) {
            scaleDelta[0] *= 2;
            scaleDelta[1] *= 2;
        }
        // Corner handles keep the captured ratio: the larger delta wins and the other follows it.
        // Example: ratio 2 with (10,8) gives (10,5), and with (4,8) gives (16,8).
        if (mHitResult == 10 || mHitResult == 12 || mHitResult == 16 || mHitResult == 14) {
            if (mTempWHRatio > 0f) {
                if (scaleDelta[0] > scaleDelta[1]) {
                    if (mTempWHRatio > 0.0001)
                        scaleDelta[1] = scaleDelta[0] / mTempWHRatio;
                } else {
                    if (mTempWHRatio > 0.0001)
                        scaleDelta[0] = mTempWHRatio * scaleDelta[1];
                }
            }
        }
    }

    /**
     * Hides the floats and drops any pending refresh mark.
     */
    public void hideFloatingWindows() {
        if (getActivePage() == null) return;
        if (getActivePage().getFloat() != null) {
            getActivePage().getFloat().setVisible(false);
            getActivePage().getFloat().refresh();
        }
        mNeedUpFloatings = false;
    }

    /**
     * Overlay drawing needs a page and either an active object or rubber-band state 10.
     */
    public boolean canOperate() {
        if (activePage == null) return false;
        if (mActiveObj != null) return true;
        else return mOperateState == 10;
    }

    public void refreshFloatingWindows() {

        if (mNeedUpFloatings && getActivePage() != null && getActivePage().getFloat() != null) {
            getActivePage().getFloat().setVisible(true);
            getActivePage().getFloat().refresh();
        }
        mNeedUpFloatings = false;
    }

    /**
     * Circle and sector layouts under the current object count as non-rectangular; finishConnector
     * refuses to end a relation on such a shape.
     */
    public boolean isRectLayout() {
        return getCurrentObj() == null || getCurrentObj().asMMShape() == null
                || (getCurrentObj().asMMShape().getLayout2() != LayoutMode.OLyt_Circle && getCurrentObj().asMMShape().getLayout2() != LayoutMode.OLyt_Sector);
    }

    /*
     * Recomputes the four curve points of the connector (begin point, two control points, end point)
     * from the current drag point, clipping the dragged end against the outline of the attached shape. */
    public void updateConnectorPoints(EDRelatConnector connector, int changingEnd) {
        // Modes: 0 moves the begin to nowPt and 1 the end; 2 and 3 drag the begin-side or end-side
        // control and refit that end on the from or to shape; 4 clips the begin of a relation
        // being drawn to its from shape. For modes 2 and 3 the previous endpoint is kept in
        // attachedPt as a fallback before the list is cleared.
        PointF attachedPt = new PointF();
        if (mConLinePts.size() > 3) {
            if (changingEnd == 2) {
                attachedPt = mConLinePts.get(0);
            } else if (changingEnd == 3) {
                attachedPt = mConLinePts.get(3);
            }
        }

        mConLinePts.clear();
        if (connector != null) {
            PointF beginPt = new PointF();
            beginPt.set(connector.getBeginPt());
            PointF endPt = new PointF();
            endPt.set(connector.getEndPt());
            if (changingEnd == 0) {
                beginPt.set(nowPt);
            } else if (changingEnd == 1) {
                endPt.set(nowPt);
            }
            EDShape shape = null;
            if (changingEnd == 2) {
                shape = connector.getFromShape();
            } else if (changingEnd == 3) {
                shape = connector.getToShape();
            }
            if (changingEnd == 2 || changingEnd == 3) {
                if (shape == null) return;
                PointF bpt = new PointF(nowPt.x, nowPt.y);
                EDPath path = EDPath.obtain();
                EDPath linePath = EDPath.obtain();
                // The end is where the line from the pointer to the shape's center meets the
                // outline; a sector's center is the center of its path bounds. A pointer on the
                // outline is clipped to the edge first.
                shape.buildOutline(path, true);
                PointF cpt = new PointF();
                if (shape.asMMShape() != null && shape.asMMShape().getLayout2() == LayoutMode.OLyt_Sector) {
                    PainterPath ppath = PainterPath.obtain();
                    path.toPainterPath(ppath);
                    RectF sectorRectF = new RectF();
                    ppath.computeBounds(sectorRectF, false);
                    ppath.recycle();
                    cpt.set(sectorRectF.centerX(), sectorRectF.centerY());
                } else cpt.set(shape.getCenterPoint().toPointF());
                if (path.hitTest(bpt, 1f))
                    connector.clipToShapeEdge(bpt, shape);
                linePath.moveToPoint(bpt);
                linePath.lineToPoint(cpt);
                Vector<PointF> final_pts = linePath.findIntersections(path);
                if (final_pts.size() > 0) {
                    if (changingEnd == 2) {
                        beginPt = final_pts.firstElement();
                    } else if (changingEnd == 3) {
                        endPt = final_pts.firstElement();
                    }
                } else {
                    // With no crossing the previous endpoint is reused, or, when none came from an
                    // earlier call ((0,0)), the connector's own end.
                    if (attachedPt.equals(0, 0)) {
                        if (changingEnd == 2) attachedPt = beginPt;
                        else if (changingEnd == 3) attachedPt = endPt;
                    }
                    if (changingEnd == 2) beginPt = attachedPt;
                    else if (changingEnd == 3) endPt = attachedPt;
                }
                path.recycle();
                linePath.recycle();
            } else if (changingEnd == 4) {
                EDShape fromShape = connector.getFromShape();
                if (fromShape == null) return;
                PointF bpt = new PointF(nowPt.x, nowPt.y);
                EDPath path = EDPath.obtain();
                EDPath linePath = EDPath.obtain();
                fromShape.buildOutline(path, true);
                PointF cpt = new PointF();
                if (fromShape.asMMShape() != null && fromShape.asMMShape().getLayout2() == LayoutMode.OLyt_Sector) {
                    PainterPath ppath = PainterPath.obtain();
                    path.toPainterPath(ppath);
                    RectF sectorRectF = new RectF();
                    ppath.computeBounds(sectorRectF, false);
                    ppath.recycle();
                    cpt.set(sectorRectF.centerX(), sectorRectF.centerY());
                } else cpt.set(fromShape.getCenterPoint().toPointF());
                if (path.hitTest(bpt, 1f))
                    connector.clipToShapeEdge(bpt, fromShape);
                linePath.moveToPoint(bpt);
                linePath.lineToPoint(cpt);
                Vector<PointF> final_pts = linePath.findIntersections(path);
                if (final_pts.size() > 0) {
                    beginPt = final_pts.firstElement();
                }
                path.recycle();
                linePath.recycle();
            }
            EDPathSeg pathSeg = connector.getPathSegment(1);
            if (pathSeg == null || pathSeg.asCurveTo() == null) return;
            if (connector.getGeometry(0) == null) return;
            EDPathSeg pathSeg1 = connector.getGeometry(0).getSeg(0);
            if (pathSeg1 == null) return;
            EDPathSegCurveTo curveTo = pathSeg.asCurveTo();
            // The dragged control is set relative to the connector's center, and the other control
            // keeps its offset from its endpoint. Example: stored end (50,0) and control (30,-20)
            // give offset (20,20), so an end at (300,100) puts that control at (280,80).
            PointF curveCtrlPt1 = curveTo.getCtrlPt1Point();
            PointF curveCtrlPt2 = curveTo.getCtrlPt2Point();
            if (changingEnd == 2) {
                curveCtrlPt1.set(nowPt.x - connector.getCenterPoint().getX(), nowPt.y - connector.getCenterPoint().getY());
            } else if (changingEnd == 3) {
                curveCtrlPt2.set(nowPt.x - connector.getCenterPoint().getX(), nowPt.y - connector.getCenterPoint().getY());
            }
            PointF ptCtrl1, ptCtrl2;
            if (changingEnd == 2) {
                ptCtrl1 = nowPt;
                PointF ptCtrlDelta = new PointF(curveTo.getEndPt().getX() - curveCtrlPt2.x, curveTo.getEndPt().getY() - curveCtrlPt2.y);
                ptCtrl2 = new PointF(endPt.x - ptCtrlDelta.x, endPt.y - ptCtrlDelta.y);
            } else if (changingEnd == 3) {
                PointF ptCtrlDelta = new PointF(pathSeg1.getEndPt().getX() - curveCtrlPt1.x, pathSeg1.getEndPt().getY() - curveCtrlPt1.y);
                ptCtrl1 = new PointF(beginPt.x - ptCtrlDelta.x, beginPt.y - ptCtrlDelta.y);
                ptCtrl2 = nowPt;
            } else {
                PointF ptCtrlDelta = new PointF(pathSeg1.getEndPt().getX() - curveCtrlPt1.x, pathSeg1.getEndPt().getY() - curveCtrlPt1.y);
                ptCtrl1 = new PointF(beginPt.x - ptCtrlDelta.x, beginPt.y - ptCtrlDelta.y);
                ptCtrlDelta = new PointF(curveTo.getEndPt().getX() - curveCtrlPt2.x, curveTo.getEndPt().getY() - curveCtrlPt2.y);
                ptCtrl2 = new PointF(endPt.x - ptCtrlDelta.x, endPt.y - ptCtrlDelta.y);
            }
            // Stored as begin, control 1, control 2, end; drawOverlay and buildSvg rely on this
            // order for the hair line.
            mConLinePts.add(beginPt);
            mConLinePts.add(ptCtrl1);
            mConLinePts.add(ptCtrl2);
            mConLinePts.add(endPt);
        }
    }

    public void clearHoverObj() {
        mCurHoverObj = null;
    }

    /**
     * Finishes a relation drawn from mCurRelation's from shape to the item under the point,
     * creating a floating topic on empty space. It returns false with no page or from shape, on
     * the from shape itself, on a circle or sector shape, on a connector, or when no end shape
     * results; an existing relation between the shapes is selected instead of adding one. With no
     * pending relation it returns true.
     */
    public boolean finishConnector(PointF pointF) {// 生成连线

        EDPage activePage = getActivePage();

        if (activePage == null) {

            return false;

        }

        if (mCurRelation != null) {

            EDShape mStartObj = mCurRelation.getFromShape();

            if (mStartObj == null) return false;

            mCurrentObj = getObjectAt(pointF, false, false);

            if (mStartObj == mCurrentObj) return false;

            if (!isRectLayout() && mCurrentObj != null)
                return false;

            boolean bMMShapeHit = false;

            EDShape mEndObj;

            Vector<EDItem> mNewItems = new Vector<>();

            if (mCurrentObj == null || mCurrentObj.asShape() == null) {

                mEndObj = createFloatingShape(pointF);

                if (mEndObj != null) {

                    bMMShapeHit = true;

                    mNewItems.add(mEndObj);

                    mCurRelation.setEndPt(pointF);

                }

            } else {

                if (mCurrentObj.asConnector() != null) return false;

                mEndObj = mCurrentObj.asShape();

                mCurRelation.setEndPt(mEndObj.getCenterPoint().toPointF());

            }

            if (mEndObj == null) {

                this.activePage.getDocument().getDocAider().resetSelectTool(0);

                mCurRelation = null;

                return false;

            }

            // New relation: placed on the page, recorded with the new items and both shapes,
            // linked by id on both shapes, then committed.
            if (!mStartObj.hasRelationToShape(mEndObj)) { // 判断是否已存在关联线

                activePage.placeItemInPage(mCurRelation);

                Vector<EDShape> mShapes = new Vector<>();

                mShapes.add(mStartObj);

                mShapes.add(mEndObj);

                mNewItems.add(mCurRelation);

                // 记录操作
                ActionManager.recordPageAction(activePage, 25);

                ActionManager.recordItemList(mNewItems);

                ActionManager.recordIndexListChange(2, mShapes, 1);

                mCurRelation.setFromToShapeIds(mStartObj.getObjectId(), mEndObj.getObjectId());

                mStartObj.addRelationToId(mCurRelation.getObjectId());

                mEndObj.addRelationFromId(mCurRelation.getObjectId());

                ActionManager.commitUndoAction();

                mCurRelation.applyTheme(activePage.getTheme(), true);

                // Shapes adjacent within 200 units use routeBetweenShapes, except for branch shape
                // style 102; otherwise both ends are fitted to the shapes and the curve
                // recomputed.
                if (mCurRelation.getBranchFormat().getShapeStyle() != 102 && (EDMath.areAdjacent(mStartObj.getOutline(), mEndObj.getOutline(), 200))) {

                    mCurRelation.routeBetweenShapes(mStartObj, mEndObj);

                } else {

                    mCurRelation.updateEndpoint(0, mStartObj);

                    mCurRelation.updateEndpoint(1, mEndObj);

                    mCurRelation.updateCurveControls();

                    mCurRelation.initTextAndCenter();

                }

                StyleFollowUtil.applyStyleFollow(mStartObj, mStartObj, mCurRelation, false);

                if (bMMShapeHit) {

                    StyleFollowUtil.applyStyleFollow(null, null, mEndObj, false);

                }

                // More than one new item means a floating topic was created, which needs a
                // mind-map relayout.
                if (mNewItems.size() > 1) {

                    EDLayoutMindmap.relayoutPage(activePage);

                }

                // Ending on an existing item selects the relation; a created floating topic is
                // selected itself.
                if (mCurrentObj != null) setActiveObj(mCurRelation);

                else setActiveObj(mEndObj);

            } else {

                EDRelatConnector mOldConnector = mStartObj.findConnectorWith(mEndObj, false);

                setActiveObj(mOldConnector);

            }

            this.activePage.getDocument().getDocAider().setActionState(0);

            activePage.refreshView();

            this.activePage.getDocument().getDocAider().resetSelectTool(0);

            mCurRelation = null;

            return true;

        }

        return true;

    }

    public EDItem getCurrentObj() {
        return mCurrentObj;
    }

    /**
     * Starts an operation outside the normal press: state 13 with startPt at cur, then one move
     * step through handleMove, whose result is returned.
     */
    public boolean beginOperate(PointF cur, int flag) {
        startPt.set(cur);
        mOperateState = 13;
        return handleMove(cur, flag);
    }

    /**
     * Draws the tool's overlay in page coordinates: handle or connector previews during a handle
     * drag, the selection frame and static buttons, the boundary highlight, the hover highlight,
     * the rubber band, the translucent ghost and alignment guides during a move, and the float's
     * edit and scale frames. The canvas is shifted by the scroll offset inside save and restore,
     * and the finally block runs on every early return.
     */
    public void drawOverlay(Canvas canvas) {

        if (!canOperate()) return;

        canvas.save();

        canvas.translate(-activePage.getScrollOffsetX(), -activePage.getScrollOffsetY());

        try {
            if (mOperateState == 8 && mActiveObj != null) {
                if (mHitResult >= 10 && mHitResult < 18) { // 绘制缩放大小


                    // Scale preview only for the item being scaled; the deltas are zeroed after
                    // drawing.
                    if (mCurScaleItem != mActiveObj) return;

                    updateControls(false);

                    drawControlPoints(canvas);

                    mScaleSize[0] = 0;

                    mScaleSize[1] = 0;
                } else if (mHitResult == 41 || mHitResult == 40) {
                    if (mCurHoverObj != null) {
                        drawHoverHighlight(canvas, mCurHoverObj);
                    }
                    if (mActiveObj.asRelatConnector() != null) {
                        drawSelectionFrame(canvas, mActiveObj);
                        drawControlPoints(canvas);
                        drawVirLine(canvas, mConLinePts);
                    }
                } else if (mHitResult >= 100 && mHitResult <= 599) {// 连线操作
                    EDShape mConnector = mActiveObj.asRelatConnector();
                    if (mConnector != null) {
                        drawSelectionFrame(canvas, mActiveObj);
                        drawControlPoints(canvas);
                        drawVirLine(canvas, mConLinePts);

                        // Style 103 gets no hair line; otherwise the dragged control's hair runs
                        // from the begin to control 1 for hit 100, else from control 2 to the end,
                        // with a stroke of 2 times the DPI scale.
                        if (mConLinePts.size() > 3 && mConnector.getBranchFormat().getShapeStyle() != 103) {
                            EDPath mHairPath = EDPath.obtain();
                            if (mHitResult == 100) {// 头部
                                mHairPath.moveTo(mConLinePts.get(0).x, mConLinePts.get(0).y);
                                mHairPath.lineTo(mConLinePts.get(1).x, mConLinePts.get(1).y);
                            } else { // 尾部
                                mHairPath.moveTo(mConLinePts.get(2).x, mConLinePts.get(2).y);
                                mHairPath.lineTo(mConLinePts.get(3).x, mConLinePts.get(3).y);
                            }

                            EDPath mUsePath = activePage.transformPath(mHairPath);

                            PainterPath mDrawPath = PainterPath.obtain();

                            mUsePath.toPainterPath(mDrawPath);

                            Paint mHairPaint = new Paint();
                            mHairPaint.setColor(Color.rgb(224, 184, 0));
                            mHairPaint.setStrokeWidth(2 * UnitUtil.getDpiScale());
                            mHairPaint.setStyle(Paint.Style.STROKE);

                            canvas.drawPath(mDrawPath, mHairPaint);

                            mDrawPath.recycle();
                            mUsePath.recycle();
                            mHairPath.recycle();
                        }

                    }
                }
            }
            // 绘制选中框
            if ((mMiscFlags & 1) == 0 && mActiveObj != null) {
                // Bit 1 of mMiscFlags, set while a connector or its ends are edited, hides this
                // frame.
                drawSelectionFrame(canvas, mActiveObj);
                drawControlPoints(canvas);
                // the selected topic's own buttons: collapse, add subtopic, add sibling, reset layout;
                // under the list's lock, as the float's own drawing holds it against a rebuild
                synchronized (getActivePage().getFloat().getStaticFloatBtns()) {
                    getActivePage().getFloat().drawStaticButtons(canvas);
                }
            }
            if (this.mOperateState == 8 && this.mActiveObj != null) {
                if (mHitResult >= 30 && mHitResult <= 33) { // 线框选中效果
                    drawBoundaryHighlight(canvas);
                }
            }
            if (mOperateState == 1 || mOperateState == 4 || mOperateState == 11) {
                if (mCurHoverObj != null) {
                    drawHoverHighlight(canvas, mCurHoverObj);
                }
            }
            if (mOperateState == 10) {
                drawDashedSelection(canvas, startPt, nowPt);
            }

            if (activePage.getDocument().getDocAider() != null && (this.mOperateState == 5 || isDraggingFromOutside())) {
                // The ghost is a duplicate made once per gesture and cached in mDrawTempItem until
                // resetOperation clears it; boundaries get no ghost.
                if (mDrawTempItem == null && mActiveObj != null)
                    mDrawTempItem = mActiveObj.duplicate(7);
                if (mDrawTempItem == null || mDrawTempItem.asBoundary() != null) return;


                // 绘制对齐线
                drawAlignGuides(canvas, activePage, getActivePage().getFloat().getDockTarget());

                float[] xy = {mMoveOffset.x, mMoveOffset.y};

                // For objects not directly on the page the offset goes through a rotation built
                // from the local matrix: for a pure rotation by θ, MSKEW_X is -sin θ and MSCALE_Y
                // is cos θ, so this rotates by -θ. Example: θ of 90 degrees maps (10,0) to
                // (0,-10).
                if (mActiveObj.getParent() != getActivePage()) {
                    Matrix mix = new Matrix();
                    mActiveObj.computeLocalMatrix(mix);
                    float[] values = new float[9];
                    mix.getValues(values);
                    mix.setSinCos(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
                    mix.mapPoints(xy);
                }

                // The ghost is shifted, drawn translucent, then shifted back, so the cached copy
                // stays at the original place between frames.
                mDrawTempItem.translateOutline(xy[0], xy[1], mDrawTempItem.asMultiSel() != null, true);
                mDrawTempItem.setTempTransparent(true, true);
                mDrawTempItem.draw(canvas, 131074);
                mDrawTempItem.setTempTransparent(false, true);
                mDrawTempItem.translateOutline(-xy[0], -xy[1], mDrawTempItem.asMultiSel() != null, true);

                if (!(isDraggingFromOutside() && getActivePage().getFloat().getDockTarget() != null))// 非跨页面拖拽
                    drawShapeHighlight(canvas, getActivePage(), getActivePage().getFloat().getImgTarget());
            }
            // 绘制到编辑框
            if (getActivePage() != null && getActivePage().getFloat() != null && this.getActiveObj() != null) {
                getActivePage().getFloat().drawEditFrame(canvas);
                //绘制缩放框
                getActivePage().getFloat().drawScaleFrame(canvas);
            }
        } catch (Exception e) {

        } finally {
            canvas.translate(activePage.getScrollOffsetX(), activePage.getScrollOffsetY());
            canvas.restore();
        }

    }

    /**
     * Builds the same overlay as drawOverlay as an SVG group with id select_tool; early exits
     * return the group built so far. Unlike drawOverlay, the ghost is a fresh duplicate on each
     * call, rendered with onUpdate(2) and cloned under the active object's node name with id
     * move_item.
     */
    public SvgNode buildSvg() {
        SvgNode selectToolNodeGroup = SvgNode.createNode2("g");
        selectToolNodeGroup.putIdAttr("id", "select_tool");
        if (this.mOperateState == 8 && this.mActiveObj != null) {
            if (mHitResult >= 10 && mHitResult < 18) { // 绘制缩放大小

                if (mCurScaleItem != mActiveObj) return selectToolNodeGroup;

                updateControls(false);

                writeControlPointsSvg(selectToolNodeGroup);

                mScaleSize[0] = 0;

                mScaleSize[1] = 0;
            } else if (mHitResult == 41 || mHitResult == 40) {
                if (mCurHoverObj != null) {
                    writeHoverHighlightSvg(selectToolNodeGroup, mCurHoverObj);
                }
                if (mActiveObj.asRelatConnector() != null) {
                    appendHoverMarks(selectToolNodeGroup, mActiveObj, false);
                    writeControlPointsSvg(selectToolNodeGroup);
                    appendVirLineToSvg(selectToolNodeGroup, mConLinePts);
                }
            } else if (mHitResult >= 100 && mHitResult <= 599) {// 连线操作
                EDShape mConnector = mActiveObj.asRelatConnector();
                if (mConnector != null) {
                    appendHoverMarks(selectToolNodeGroup,mActiveObj, false);
                    writeControlPointsSvg(selectToolNodeGroup);
                    appendVirLineToSvg(selectToolNodeGroup,mConLinePts);


                    if (mConLinePts.size() > 3 && mConnector.getBranchFormat().getShapeStyle() != 103) {
                        PainterPath mHairPath = PainterPath.obtain();

                        if (mHitResult == 100) {// 头部
                            mHairPath.moveTo(mConLinePts.get(0).x, mConLinePts.get(0).y);
                            mHairPath.lineTo(mConLinePts.get(1).x, mConLinePts.get(1).y);
                        } else { // 尾部
                            mHairPath.moveTo(mConLinePts.get(2).x, mConLinePts.get(2).y);
                            mHairPath.lineTo(mConLinePts.get(3).x, mConLinePts.get(3).y);
                        }

                        EDPath svgPath = EDPath.obtain();
                        svgPath.copyFromPainterPath(mHairPath);

                        SvgNode hairPathNode = SvgNode.createNode2("path");
                        // Show_SVG_PathId is a shared counter, so each hair path gets a new id.
                        hairPathNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                        hairPathNode.putAttr("d", ShowWithSvg.buildPathData(svgPath,0));
                        hairPathNode.putAttr("stroke-width","2");
                        hairPathNode.putAttr("stroke","rgba(224, 184, 0, 1)");

                        selectToolNodeGroup.appendChild(hairPathNode);

                        mHairPath.recycle();
                        svgPath.recycle();
                    }

                }
            }
        }
        // 绘制选中框
        if ((mMiscFlags & 1) == 0 && mActiveObj != null) {
            appendHoverMarks(selectToolNodeGroup, mActiveObj, false);
            writeControlPointsSvg(selectToolNodeGroup);
        }
        if (this.mOperateState == 8 && this.mActiveObj != null) {
            if (mHitResult >= 30 && mHitResult <= 33) { // 线框选中效果
                appendBoundarySvg(selectToolNodeGroup);
            }
        }
        if (mOperateState == 1 || mOperateState == 4 || mOperateState == 11) {
            if (mCurHoverObj != null) {
                writeHoverHighlightSvg(selectToolNodeGroup, mCurHoverObj);
            }
        }
        if (activePage.getDocument().getDocAider() != null && (this.mOperateState == 5 || isDraggingFromOutside())) {
            EDItem mDrawTempItem;
            if (mActiveObj != null)
                mDrawTempItem = mActiveObj.duplicate(7);
            else mDrawTempItem = null;
            if (mDrawTempItem == null || mDrawTempItem.asBoundary() != null) return selectToolNodeGroup;


            // 绘制对齐线
            writeAlignGuidesSvg(selectToolNodeGroup,getActivePage(), getActivePage().getFloat().getDockTarget());

            float[] xy = {mMoveOffset.x, mMoveOffset.y};

            if (mActiveObj.getParent() != getActivePage()) {
                Matrix mix = new Matrix();
                mActiveObj.computeLocalMatrix(mix);
                float[] values = new float[9];
                mix.getValues(values);
                mix.setSinCos(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
                mix.mapPoints(xy);
            }

            mDrawTempItem.translateOutline(xy[0], xy[1], mDrawTempItem.asMultiSel() != null, true);
            mDrawTempItem.setTempTransparent(true, true);
            mDrawTempItem.onUpdate(2);
            mDrawTempItem.setTempTransparent(false, true);
            mDrawTempItem.translateOutline(-xy[0], -xy[1], mDrawTempItem.asMultiSel() != null, true);

            SvgNode cloneSvgNode = mDrawTempItem.svgNode.clone();

            cloneSvgNode.setNodeName(mActiveObj.svgNode.getNodeName());

            cloneSvgNode.putIdAttr("id","move_item");

            selectToolNodeGroup.appendChild(cloneSvgNode);

            if (!(isDraggingFromOutside() && getActivePage().getFloat().getDockTarget() != null))// 非跨页面拖拽
                appendSelectionSvg(selectToolNodeGroup,getActivePage(), getActivePage().getFloat().getImgTarget());
        }
        // 绘制到编辑框
        if (getActivePage() != null && getActivePage().getFloat() != null && this.getActiveObj() != null) {
            getActivePage().getFloat().appendEditFrameSvg(selectToolNodeGroup);
            //绘制缩放框
            getActivePage().getFloat().appendScaleFrameSvg(selectToolNodeGroup);
        }
        return selectToolNodeGroup;
    }

    public EDCover getCurrentCover() {
        return mCurrentCover;
    }

    public EDRelatConnector getCurRelation() {
        return mCurRelation;
    }

    /**
     * Creates a floating topic centered at the point, placed on the page, laid out left of the
     * main idea when the point is left of it and right otherwise, including when there is no main
     * idea, and themed before it is moved. Returns null without a page or if creation gives no
     * mind-map shape.
     */
    public EDMMShape createFloatingShape(PointF pointF) {
        EDPage activePage = getActivePage();

        if (activePage == null) return null;

        EDMMShape newFloatingShape = null;

        EDObject mItem = activePage.createObjectInPage(ID_Schema4.ID4_Floating, true);

        if (mItem != null && mItem.asMMShape() != null) {

            newFloatingShape = mItem.asMMShape();
            newFloatingShape.applyDefaultBounds(true);
            activePage.placeItemInPage(newFloatingShape);

            EDOpeObject mMainIdea = activePage.findMainIdea(false);
            if (mMainIdea != null && pointF.x < mMainIdea.getCenterPoint().getX()) {
                newFloatingShape.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                newFloatingShape.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            newFloatingShape.applyTheme(activePage.getTheme(), true);
            newFloatingShape.moveCenterTo(pointF);
            newFloatingShape.setIdealPos(pointF);
            newFloatingShape.updateOutline(true);
        }

        return newFloatingShape;
    }

    /**
     * Adds a sibling under the shape's parent; shapes with super id 0 are ignored. The undo record
     * is opened first and committed, or dropped when addTopic returns null. A collapsed parent is
     * drilled out asynchronously first, and the new topic is selected and posted for editing.
     */
    public void addSiblingTopic(EDShape mActiveShape, DocAider mDocAider) {
        if (mActiveShape != null && mDocAider != null) {

            EDPage mActivePage = mDocAider.getActivePage();

            if (mActivePage == null) return;

            EDMMShape mActiveMMShape = mActiveShape.asMMShape();

            if (mActiveMMShape != null && mActiveMMShape.getSuperID() != 0) {

                EDMMShape mSupShape = mActiveMMShape.getSuperMMShape();

                if (mSupShape == null) return;

                // 记录撤销
                ActionManager.recordPageAction(mActivePage, 15);
                ActionManager.recordStateChange(557058);

                if (mSupShape.isToggler()) {
                    EDToggleDrill.drillOutShapeAsync(mSupShape);
                }

                // addTopic receives getActiveShape(), not the mActiveShape argument, and the click
                // is reported even when no topic results.
                EDMMShape childShape = mSupShape.addTopic(getActiveShape(), false, true);
                reportButtonClick("加主题");
                if (childShape == null) {
                    // 取消撤销记录
                    ActionManager.clearUndoAction();
                    return;
                }

                ActionManager.commitUndoAction();

                setActiveObj(childShape);

                hideFloatingWindows();

                updateControls(false);

                mActivePage.clearCache();

                EditItem mEditItem = new EditItem(childShape);

                LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(mEditItem);
            }

        }
    }

    /**
     * Adds a child topic: a boundary creates its child shape, and topic types MainIdea to Callout
     * use addTopic after drilling out a collapsed shape. Other items produce nothing, and
     * clearUndoAction runs for them as well.
     */
    public void addChildTopic(EDShape mActiveShape, DocAider mDocAider) {
        if (mActiveShape != null && mDocAider != null) {

            EDPage mActivePage = mDocAider.getActivePage();

            if (mActivePage == null) return;

            EDMMShape newShape = null;

            EDMMShape mActiveMMShape = mActiveShape.asMMShape();

            if (mActiveShape.asBoundary() != null) {

                // 记录撤销
                ActionManager.recordPageAction(mActivePage, 21);
                ActionManager.recordStateChange(2);

                newShape = mActiveShape.asBoundary().createChildShape(true);
            } else if (mActiveShape.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal()
                    && mActiveShape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {

                // 记录撤销
                ActionManager.recordPageAction(mActivePage, 15);
                ActionManager.recordStateChange(557058);

                if (mActiveMMShape != null && mActiveMMShape.isToggler()) {
                    EDToggleDrill.drillOutShapeAsync(mActiveMMShape);
                }
                if (mActiveMMShape != null) {
                    newShape = mActiveMMShape.addTopic(getActiveShape(), false, true);
                    reportButtonClick("加子主题");
                }
            }

            if (newShape == null) {
                // 取消撤销记录
                ActionManager.clearUndoAction();
                return;
            }

            ActionManager.commitUndoAction();

            setActiveObj(newShape);

            hideFloatingWindows();

            updateControls(false);

            mActivePage.clearCache();

            EditItem mEditItem = new EditItem(newShape);

            LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(mEditItem);
        }
    }

    /**
     * Bit 1, the begin step of an operation.
     */
    public boolean hasFlag1(int flag) {
        return (flag & 0x0001) > 0;
    }

    /**
     * Bit 2, a move step; isDragStarted also requires it.
     */
    public boolean hasFlag2(int flag) {
        return (flag & 0x0002) > 0;
    }

    /**
     * Bit 4; onTouchMove turns a press into a page scroll when it is set without bit 2.
     */
    public boolean hasFlag4(int flag) {
        return (flag & 0x0004) > 0;
    }

    public boolean isRubberBanding() {
        return mOperateState == 10;
    }


    public boolean isEmpty() {
        return getActiveObj() == null;
    }

    /**
     * Any state other than eOpe_None counts as an operation; touchMove returns this after each
     * move.
     */
    public boolean isOperating() {
        return mOperateState != eOpe_None;
    }

    public boolean isBusy() {
        return isPointerActive() || isScaling();
    }

    public boolean isEditing() {
        return mOperateState == eOpe_EditText;
    }

    public boolean isLocked() {
        return activePage != null && activePage.isLocked();
    }

    /** Moves the operation on and tells whether one is still in progress. */
    public boolean touchMove(PointF pt, int flags) {
        onTouchMove(pt, flags);
        return isOperating();
    }

    /**
     * Uses the parent as begin, or self when there is no mind-map parent.
     */
    public EDShape findSiblingByDirectionKey(int direction, EDMMShape self) {
        EDMMShape superShape = self.getSuperMMShape();
        return findShapeByDirectionKey(direction, self, superShape != null ? superShape : self);
    }

    /** Makes the cover under the point (topmost item first) the current cover. */
    public void hitCover(PointF pt, boolean longPress) {
        EDCover hit = null;
        if (activePage != null) {
            // Children are scanned from last to first and the scan stops at the first cover found;
            // with no page the current cover becomes null.
            for (int i = activePage.getChildCount() - 1; i >= 0 && hit == null; i--) {
                EDItem item = activePage.getChild(i).asItem();
                if (item != null) hit = item.findCoverAt(pt);
            }
        }
        setCurrentCover(hit);
    }
}
