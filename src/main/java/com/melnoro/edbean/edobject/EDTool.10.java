package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// Tests which handles, edges and objects lie under a given point on the page,
// and records the hit results.
public class EDTool {
    @NonNull
    protected boolean isScaleState;
    @Nullable
    protected EDItem mActiveObj;
    private final Vector<EDHandlePoint> mListControls;
    protected final EDHandlePoint[] mRectCtrlCpts;
    private final EDHandlePoint mBeginCpt;
    private final EDHandlePoint mEndCpt;
    protected final EDPair<EDMMShape, RectF> mEdgeAreaPair;
    protected final List<EDPair<EDMMShape, RectF>> mEdgeAreas;
    protected final EDPair<EDItem, RectF> mBoundaryArea;

    /**
     * hit test selected object whether inside
     */
    public EDItem hitTest(PointF pt, Vector prHits) {
        int cc, ss;
        EDItem resultObj = null;
        prHits.clear();
        EDPage activePage = getActivePage();
        if ((mActiveObj == null) || (activePage == null)) {
            return resultObj;
        }
        // Connectors thinner than align scale 2 and a rect handle 0 in state 1 halve the pick
        // radius, so the handles on small items stay separately reachable.
        float R = activePage.getAlignScale(0);
        if (mActiveObj.isConnectorType()) {
            if (mActiveObj.getWidth2() < activePage.getAlignScale(2)) {
                R *= 0.5;
            }
        } else if (mRectCtrlCpts[0].isActive(1)) {
            R *= 0.5;
        }

        // Handles are not exclusive: every handle within reach is added, so one point can yield
        // several hits.
        if (mListControls.size() > 0) {
            for (cc = 0; cc < mListControls.size(); cc++) {
                if (mListControls.get(cc).containsPoint(pt, R + 30.0f)) {
                    HitCtrlPoint aHit = new HitCtrlPoint();
                    // Each extra control gets the hit code that follows the slot of code 100 by
                    // its index.
                    aHit.hitResult = getHitResultAt(indexOfHitResult(100) + cc);
                    aHit.hitPoint = mListControls.get(cc);
                    resultObj = (EDItem) mActiveObj;
                    prHits.add(aHit);
                }
            }
        }
        if (mBeginCpt.containsPoint(pt, R + 30.0f)) {
            HitCtrlPoint aHit = new HitCtrlPoint();
            aHit.hitResult = 40;
            aHit.hitPoint = mBeginCpt;
            resultObj = (EDItem) mActiveObj;
            prHits.add(aHit);
        }
        if (mEndCpt.containsPoint(pt, R + 30.0f)) {
            HitCtrlPoint aHit = new HitCtrlPoint();
            aHit.hitResult = 41;
            aHit.hitPoint = mEndCpt;
            resultObj = (EDItem) mActiveObj;
            prHits.add(aHit);
        }
        for (cc = 7; cc >= 0; cc--) {
            // Rect handles use a reach 4 units smaller than the other handles and are tested from
            // 7 down to 0.
            if (mRectCtrlCpts[cc].containsPoint(pt, R + 30.0f - 4.0f)) {
                HitCtrlPoint aHit = new HitCtrlPoint();
                aHit.hitResult =
                        filterHitResult(10 + cc);
                aHit.hitPoint = mRectCtrlCpts[cc];
                resultObj = (EDItem) mActiveObj;
                prHits.add(aHit);
            }
        }

        // Edge areas and boundaries are only tested when no handle of the active object was hit.
        if (resultObj == null) {
            Vector allMMShapes = new Vector<EDMMShape>();
            Vector shapes = new Vector<EDShape>();
            activePage.collectShapes(shapes);
            for (cc = 0; cc < shapes.size(); cc++) {
                boolean add = true;
                // Rotated shapes, circle layouts with visible children and sector layouts get no
                // edge area.
                if (Math.abs(((EDMMShape) (shapes.get(cc))).getAngle()) > 0.01) {
                    add = false;
                }
                if ((((EDMMShape) (shapes.get(cc))).getLayout2() == LayoutMode.OLyt_Circle
                        && ((EDMMShape) (shapes.get(cc))).getVisibleSubShapeCount(true) > 0)) {
                    add = false;
                }
                if (((EDMMShape) (shapes.get(cc))).getLayout2() == LayoutMode.OLyt_Sector) {
                    add = false;
                }

                if (add) {
                    allMMShapes.add(((EDMMShape) (shapes.get(cc))));
                }
            }
            // The cached areas are rebuilt only when the number of eligible shapes changes.
            if (allMMShapes.size() != mEdgeAreas.size()) {
                updateEdgeAreas(allMMShapes);
            }
            for (cc = 0; cc < mEdgeAreas.size(); cc++) {
                EDPair<EDMMShape, RectF> aPair = mEdgeAreas.get(cc);
                if (aPair == null || aPair.getFirst() == null) {
                    continue;
                }
                RectF rt = new RectF(aPair.getSecond());
                // The area grows 12 units on each side. In scale state it grows another 12 on
                // every side. For example, a left/right span of 100..200 becomes 88..212, and then
                // 76..224.
                rt.inset(-12.0f, 0.f);
                if (isScaleState) {
                    rt.left = rt.left - 12;
                    rt.right = rt.right + 12;
                    rt.top = rt.top - 12;
                    rt.bottom = rt.bottom + 12;
                }
                if (rt.contains((float) pt.x, (float) pt.y)) {
                    HitCtrlPoint aHit = new HitCtrlPoint();
                    aHit.hitResult = 13;
                    aHit.hitPoint = aPair.getSecond();
                    resultObj = (EDItem) aPair.getFirst();
                    prHits.add(aHit);
                    mEdgeAreaPair.setFirst(aPair.getFirst());
                    mEdgeAreaPair.setSecond(aPair.getSecond());
                    // The first matching area wins and is remembered in mEdgeAreaPair.
                    break;
                }
            }

            List allBoundaryes = new ArrayList<>();
            activePage.collectBoundaries(allBoundaryes);
            // This loop runs even after an edge-area hit. A boundary edge hit clears prHits, so it
            // replaces that hit.
            for (ss = 0; ss < allBoundaryes.size(); ss++) {
                if (((EDBoundary) allBoundaryes.get(ss)).hasFlag(1)) {
                    int nEdgeType = ((EDBoundary) allBoundaryes.get(ss)).hitTestEdge(pt);
                    if (nEdgeType > 0) {
                        prHits.clear();
                        HitCtrlPoint aHit = new HitCtrlPoint();
                        aHit.hitResult = nEdgeType;
                        resultObj = (EDItem) allBoundaryes.get(ss);
                        prHits.add(aHit);
                        mBoundaryArea.setFirst((EDItem) allBoundaryes.get(ss));
                        mBoundaryArea.setSecond(((EDBoundary) allBoundaryes.get(ss)).getEdgeArea());
                        break;
                    }
                }
            }
        }
        return resultObj;
    }

    /**
     * Picks one item under pt. When several items overlap, the choice depends on the active object
     * and on the two flags.
     */
    public EDItem getObjectAt(PointF pt, boolean bShapeFirst, boolean bTab) {
        EDItem anObj = null;
        EDPage thePage = getActivePage();
        if (thePage == null) {
            return anObj;
        }
        List<EDItem> prObjs = new ArrayList<>();
        LogUtils.logInfo("DOKIT", "render2.0 EDSelectTool getObjectAt start 1");
        thePage.collectItemsAt(pt, prObjs);
        LogUtils.logInfo("DOKIT", "render2.0 EDSelectTool getObjectAt start 2");
        if (prObjs.size() == 1) {
            // With bShapeFirst, a single item is returned only if it is a mind-map shape.
            if (bShapeFirst) {
                if (prObjs.get(0).asMMShape() != null) {
                    anObj = prObjs.get(0);
                }
            } else {
                anObj = prObjs.get(0);
            }
        } else if (prObjs.size() > 1) {
            if (mActiveObj == null) {
                //如果取不到第一个非boundary图形，则返回第一个log原则对所有boundary排序
                //1 先判断是否都是boundary,如果都是，则log原则对所有boundary排序
                boolean allBoundary = true;
                int i;
                for (i = 0; i < prObjs.size(); i++) {
                    if (prObjs.get(i).getType() != ID_Schema4.ID4_Boundary) {
                        allBoundary = false;
                    }
                }
                if (allBoundary) {
                    // Swaps a boundary forward whenever it covers a subset of the shape IDs of the
                    // one in front. This way the innermost boundary ends up first.
                    for (int j = 0; j < prObjs.size() - 1; j++) {
                        for (int k = j; k < prObjs.size(); k++) {
                            EDBoundary a = prObjs.get(j).asBoundary();
                            EDBoundary b = prObjs.get(k).asBoundary();
                            if (a.mmShapeIDs.containsAll(b.mmShapeIDs)) {
                                prObjs.set(j, b);
                                prObjs.set(k, a);
                            }
                        }
                    }
                }
                anObj = prObjs.get(0);
            } else {
                // findPos is set only if the active object comes before the first mind-map shape,
                // because the scan stops at that shape.
                int findPos = 0;
                for (int i = 0; i < prObjs.size(); i++) {
                    if (prObjs.get(i).asMMShape() != null) {
                        anObj = prObjs.get(i);
                        break;
                    }
                    if (prObjs.get(i) == mActiveObj) {
                        findPos = i + 1;
                    }
                }
                if (bShapeFirst) {
                    // keep the first mind-map shape found above, or null
                } else if (bTab && findPos < prObjs.size()) {
                    anObj = prObjs.get(findPos);
                } else {
                    boolean allSummaryBoundaryBd = true;
                    int i;
                    for (i = 0; i < prObjs.size(); i++) {
                        if (prObjs.get(i).getType() != ID_Schema4.ID4_Boundary
                                && prObjs.get(i).getType() != ID_Schema4.ID4_Summary) {
                            allSummaryBoundaryBd = false;
                        }
                    }
                    if (allSummaryBoundaryBd) {
                        // Same innermost-first ordering as above.
                        for (int j = 0; j < prObjs.size() - 1; j++) {
                            for (int k = j; k < prObjs.size(); k++) {
                                EDBoundary a = prObjs.get(j).asBoundary();
                                EDBoundary b = prObjs.get(k).asBoundary();
                                if (a.mmShapeIDs.containsAll(b.mmShapeIDs)) {
                                    prObjs.set(j, b);
                                    prObjs.set(k, a);
                                }
                            }
                        }
                    }
                    anObj = prObjs.get(0);
                }
            }
        }
        return anObj;
    }

    /**
     * hit control point in operation tool
     */
    public class HitCtrlPoint {
        Object hitPoint = new Object();
        int hitResult = 0;

        /**
         * Shallow copy: both objects share the same hitPoint instance.
         */
        public HitCtrlPoint copyFrom(HitCtrlPoint src) {
            this.hitPoint = src.hitPoint;
            this.hitResult = src.hitResult;
            return this;
        }
    }

    /**
     * These source-only markers carry no members and are not kept after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HitResult {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolMiscFlags {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface eLocalString {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EDActionEvent {
    }
}
