package com.melnoro.edbean.edobject;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import com.melnoro.edbean.edobject.text.EDText;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Vector;

public class EDSelectTool extends EDTool {
    private EDItem mCurHoverObj = null;
    private final Vector<PointF> mConLinePts = new Vector<>();
    private int mScaleRef = 0;
    private float mTempWHRatio = 0f;
    private boolean mNeedUpFloatings = false;

    public void attachConnector(EDItem target, EDRelatConnector connector) {
        if (connector == null) return;
        boolean canModifs = false;
        EDPage page = getActivePage();
        if (page == null) return;
        // The old outline is marked dirty before any change, and the new one after (line 107), so
        // both areas are repainted.
        page.addDirtyRect(connector.getOutlineCopy(15));
        if (target != null && (target.asMMShape() != null || target.asBoundary() != null)) {
            EDShape shape = target.asShape();
            // Hit result 40 is the begin end (index 0, from shape). Hit result 41 is the end end
            // (index 1, to shape).
            if (mHitResult == 40) {
                EDShape targetAttachShape = connector.getToShape();
                // Re-linking is refused when the other end is missing or the drop shape is already
                // related to it.
                if (targetAttachShape == null || targetAttachShape.hasRelationFromShape(shape)) {
                    return;
                }
                EDShape attachedShape = connector.getFromShape();
                if (attachedShape == null) return;
                // Dropping on the same shape at either end, or on no shape, snaps the end back to
                // its current shape.
                if (shape == targetAttachShape
                        || shape == attachedShape
                        || shape == null) {
                    connector.setBeginPt(attachedShape.getCenterPoint().toPointF());
                    connector.attachEndToShape(0, attachedShape);
                } else {
                    canModifs = true;
                    Vector attachs = new Vector<>();
                    attachs.add(attachedShape);
                    attachs.add(shape);
                    // The affected shapes are recorded before ids and relations change, so the
                    // prior state can be restored.
                    ActionManager.recordItemListChange(attachs, 3);
                    connector.setFromToShapeIds(shape.getId(), targetAttachShape.getId());

                    // The relation moves from the old shape to the new one, so each connector id
                    // is listed on exactly one shape per end.
                    attachedShape.removeRelationToId(connector.getId());
                    shape.addRelationToId(connector.getId());
                    connector.setBeginPt(shape.getCenterPoint().toPointF());
                    connector.attachEndToShape(0, shape);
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
                    connector.attachEndToShape(1, attachedShape);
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
                    connector.attachEndToShape(1, shape);
                }
            }
            connector.initTextAndCenter();
        } else {
            if (mHitResult == 40) {
                EDShape attachedShape = connector.getFromShape();
                if (attachedShape != null) {
                    connector.setBeginPt(attachedShape.getCenterPoint().toPointF());
                    connector.attachEndToShape(0, attachedShape);
                }
            } else if (mHitResult == 41) {
                EDShape attachedShape = connector.getToShape();
                if (attachedShape != null) {
                    connector.setEndPt(attachedShape.getCenterPoint().toPointF());
                    connector.attachEndToShape(1, attachedShape);
                }
            }
            connector.initTextAndCenter();
        }
        setActiveObj(connector);
        updateControls(false);
        page.addDirtyRect(connector.getOutlineCopy(15));
        page.refreshItem(connector);
        // The document is marked modified only when the connector was actually re-linked.
        if(canModifs)
            activePage.getDocument().getEditState().setModifyFlag(1);
    }

    public EDItem getActiveObj() {
        return mActiveObj;
    }


    /**
     * The work runs on the io scheduler and results are delivered on the Android main thread.
     */
    public Observable observeSelectionChanges() {
        return Observable.create(this::runUpdateBullet).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public EDMMShape findHandleAt(EDPage page, PointF pt, RectF subRect) {
        // subRect is emptied first, so a null return always leaves it empty.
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
                // The text rect is shrunk by 1 horizontally and 2 vertically before hit testing.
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
                // Sector layouts split into left and right halves only. The top and bottom areas
                // stay empty and can never contain the point.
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
                    // Otherwise the outer 30% bands are left and right, and the middle 40% is
                    // split top and bottom. For example, a 100x40 rect at the origin gives left x
                    // 0..30, right 70..100, top x 30..70 y 0..20, and bottom y 20..40.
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
                // Areas are tested in this order: left, right, top, bottom.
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

    public void updateHoverState(PointF pt) {
        RectF boundlRect = new RectF();
        EDItem item = getObjectAt(pt, false, false);
        mCurrentObj = item;
        // Hover only tracks mind-map shapes while no floating window entry is active (index -1).
        if (mCurrentObj != null && mCurrentObj.asMMShape() != null && getActivePage().getFloat().getActiveIndex() == -1) {
            EDItem oldHoverObj = mCurHoverObj;
            RectF oldCurBoundl = new RectF();
            if (oldHoverObj != null)
                if (oldHoverObj.getItem() != null)
                    oldCurBoundl.set(oldHoverObj.getItem().getBoundingBox());
                else
                    oldCurBoundl.set(oldHoverObj.getBoundingBox());
            if (mCurrentObj.asMMShape() != null || mCurrentObj.asRelatConnector() != null || mCurrentObj.getType() == ID_Schema4.ID4_Summary) {
                // A child under the point is preferred over the item itself.
                mCurHoverObj = mCurrentObj.findChildAt(pt);
                if (mCurHoverObj == null)
                    mCurHoverObj = mCurrentObj;
                if (oldHoverObj != mCurHoverObj) {
                    boundlRect.set(mCurrentObj.getBoundingBox());
                    // When the hovered object changes, the old and new boxes are combined so both
                    // get repainted.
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
                // The edge area is kept only for unrotated items (angle below 0.01).
                if (mCurScaleItem == mActiveObj && Math.abs(mCurScaleItem.angle) < 0.01) {
                    RectF rect = mCurScaleItem.getBoundingBox();
                    // This is a zero-width strip on the right edge that stops 7 above the bottom.
                    mEdgeAreaPair.setSecond(new RectF(rect.right - 0.0F, rect.top, rect.right + 0.0F, rect.bottom - 7.0F));
                }
            } else if (mCurrentObj != null || mCurHoverObj != null) {
                EDOpeObject opeObj;
                opeObj = (mCurrentObj == null ? mCurHoverObj : mCurrentObj).asMMShape();
                if (opeObj != null && Math.abs(opeObj.angle) < 0.01)
                    opeObj = mCurHoverObj != null ? mCurHoverObj.asMMShape() : null;
                if (opeObj != null && Math.abs(opeObj.angle) < 0.01) {
                    RectF rect = boundlRect;
                    // If no repaint box was computed, the hovered or current object's box is used.
                    if (rect.isEmpty())
                        rect.set((mCurrentObj == null ? mCurHoverObj : mCurrentObj).getBoundingBox());
                    mEdgeAreaPair.setSecond(new RectF(rect.right - 0.0F, rect.top, rect.right + 0.0F, rect.bottom - 7.0F));
                }
            }
        }
    }

    public boolean isDragStarted(PointF pt, int hitTest) {
        if (hasFlag2(hitTest)) {
            PointF delta = new PointF(pt.x - startPt.x, pt.y - startPt.y);
            // The distance is |dx| + |dy|, so (3, 1) already reaches 4 and starts the drag. Once
            // the state is 5 it stays latched, and moving back under the threshold does not cancel
            // the drag.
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

    public void computeScaleDelta(PointF pt, int hitRct, float[] scaleDelta) {
        PointF rcpt = new PointF();
        Matrix mat = new Matrix();
        if (mCurScaleItem != null)
            mCurScaleItem.computeLocalMatrix(mat);
        else if (mActiveObj != null)
            mActiveObj.computeLocalMatrix(mat);
        // The pointer is mapped into the item's unrotated local frame, so handle offsets are
        // measured along the item's own axes. The caller's pt is overwritten with the local
        // coordinates.
        mat.invert(mat);
        float[] pts = new float[]{pt.x, pt.y};
        mat.mapPoints(pts);
        pt.set(pts[0], pts[1]);

        if (mEdgeAreaPair.getFirst() != null && mCurScaleItem != null && mCurScaleItem.hasEditableText())
            rcpt.set(mEdgeAreaPair.getSecond().centerX(), mEdgeAreaPair.getSecond().centerY());
        else
            rcpt.set(mRectCtrlCpts[mHitResult - 10].getCenterPt());
        float[] rcpts = new float[]{rcpt.x, rcpt.y};
        mat.mapPoints(rcpts);
        rcpt.set(rcpts[0], rcpts[1]);

        // Signs are chosen so that dragging a handle outward gives a positive delta.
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
        // Scale reference 0 grows about the center. Both sides move by the pointer offset, so the
        // size change is doubled.
        if (mScaleRef == 0) {
            scaleDelta[0] *= 2;
            scaleDelta[1] *= 2;
        }
        // Only corner handles keep the aspect ratio. The larger component drives the other. With
        // ratio 2 and deltas (10, 3), the height delta becomes 10 / 2 = 5.
        if (mHitResult == 10 || mHitResult == 12 || mHitResult == 16 || mHitResult == 14) {
            if (mTempWHRatio > 0f) {
                if (scaleDelta[0] > scaleDelta[1]) {
                    // Ratios at or below 0.0001 are left alone, so dividing by them cannot blow
                    // the value up.
                    if (mTempWHRatio > 0.0001)
                        scaleDelta[1] = scaleDelta[0] / mTempWHRatio;
                } else {
                    if (mTempWHRatio > 0.0001)
                        scaleDelta[0] = mTempWHRatio * scaleDelta[1];
                }
            }
        }
    }

    public void hideFloatingWindows() {
        if (getActivePage() == null) return;
        if (getActivePage().getFloat() != null) {
            getActivePage().getFloat().setVisible(false);
            getActivePage().getFloat().refresh();
        }
        // The pending flag is cleared, so a later refreshFloatingWindows does not show the windows
        // again.
        mNeedUpFloatings = false;
    }

    public boolean canOperate() {
        if (activePage == null) return false;
        // With no active object, operating is allowed only in state 10.
        if (mActiveObj != null) return true;
        else return mOperateState == 10;
    }

    public void refreshFloatingWindows() {

        if (mNeedUpFloatings && getActivePage() != null && getActivePage().getFloat() != null) {
            getActivePage().getFloat().setVisible(true);
            getActivePage().getFloat().refresh();
        }
        // The flag is one-shot. It is cleared whether or not the windows were shown.
        mNeedUpFloatings = false;
    }

    public boolean isRectLayout() {
        // No current object, or a non-mind-map object, counts as a rectangular layout.
        return getCurrentObj() == null || getCurrentObj().asMMShape() == null
                || (getCurrentObj().asMMShape().getLayout2() != LayoutMode.OLyt_Circle && getCurrentObj().asMMShape().getLayout2() != LayoutMode.OLyt_Sector);
    }

    /*
     * Recomputes the four curve points of the connector (begin point, two control points, end point)
     * from the current drag point, clipping the dragged end against the outline of the attached shape. */
    public void updateConnectorPoints(EDRelatConnector connector, int changingEnd) {
        PointF attachedPt = new PointF();
        // Keep the previous begin or end point before the list is cleared. It is the fallback when
        // the drag line no longer meets the shape outline.
        if (mConLinePts.size() > 3) {
            if (changingEnd == 2) {
                attachedPt = mConLinePts.get(0);
            } else if (changingEnd == 3) {
                attachedPt = mConLinePts.get(3);
            }
        }

        // After this the list is empty, and it stays empty if any early return below is taken.
        // Otherwise it holds exactly four points: begin, control 1, control 2, end.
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
            // The anchor is where the line from the drag point to the shape center crosses the
            // shape outline, so the connector end moves around the shape's edge.
            if (changingEnd == 2 || changingEnd == 3) {
                if (shape == null) return;
                PointF bpt = new PointF(nowPt.x, nowPt.y);
                EDPath path = EDPath.obtain();
                EDPath linePath = EDPath.obtain();
                shape.buildOutline(path, true);
                PointF cpt = new PointF();
                // Sector layouts use the center of the outline bounds instead of getCenterPoint().
                if (shape.asMMShape() != null && shape.asMMShape().getLayout2() == LayoutMode.OLyt_Sector) {
                    PainterPath ppath = PainterPath.obtain();
                    path.toPainterPath(ppath);
                    RectF sectorRectF = new RectF();
                    ppath.computeBounds(sectorRectF, false);
                    ppath.recycle();
                    cpt.set(sectorRectF.centerX(), sectorRectF.centerY());
                } else cpt.set(shape.getCenterPoint().toPointF());
                // A drag point inside the outline is pushed onto the edge first, so the line to
                // the center still crosses the outline.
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
                    // With no crossing and no stored point (still 0,0), the connector's current
                    // end is kept.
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
            EDPathSeg pathSeg = connector.getGeometrySeg(1);
            if (pathSeg == null || pathSeg.asCurveTo() == null) return;
            if (connector.getGeometry(0) == null) return;
            EDPathSeg pathSeg1 = connector.getGeometry(0).getSeg(0);
            if (pathSeg1 == null) return;
            EDPathSegCurveTo curveTo = pathSeg.asCurveTo();
            PointF curveCtrlPt1 = curveTo.getCtrlPt1Point();
            PointF curveCtrlPt2 = curveTo.getCtrlPt2Point();
            if (changingEnd == 2) {
                // Control points are stored relative to the connector center. For example, nowPt
                // (120, 80) with center (100, 50) gives (20, 30).
                curveCtrlPt1.set(nowPt.x - connector.getCenterPoint().getX(), nowPt.y - connector.getCenterPoint().getY());
            } else if (changingEnd == 3) {
                curveCtrlPt2.set(nowPt.x - connector.getCenterPoint().getX(), nowPt.y - connector.getCenterPoint().getY());
            }
            PointF ptCtrl1, ptCtrl2;
            if (changingEnd == 2) {
                ptCtrl1 = nowPt;
                // The control point that is not dragged keeps its offset from its own end. For
                // example, seg end (50, 0) and ctrl2 (30, 10) give delta (20, -10), so with endPt
                // (200, 100) ptCtrl2 is (180, 110).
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
            mConLinePts.add(beginPt);
            mConLinePts.add(ptCtrl1);
            mConLinePts.add(ptCtrl2);
            mConLinePts.add(endPt);
        }
    }

    public void clearHoverObj() {
        mCurHoverObj = null;
    }

}
