package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.LogUtils;
import java.util.List;
import java.util.Vector;

public class EDPage extends EDOpeObject {
    float scrollOffsetY = 0;
    private EDDocument document;
    public int mHSpacing;
    public int mVSpacing;
    private EDSelectTool selectTool;

    /**
     * Links the shapes under the first and last points of a drag path with a new relation
     * connector and bends it to follow the path. It needs at least two points and two distinct
     * mind-map shapes that are not yet related. pointArr is changed in place.
     */
    public boolean connectShapes(List<PointF> pointArr, int type, int fromId, int toId, int style) {
        if (document == null || document.getDocAider() == null || document.getDocAider().getTool() == null || pointArr.size() < 2) {
            return false;
        }
        PointF fromPt = pointArr.get(0);
        PointF toPt = pointArr.get(pointArr.size() - 1);
        EDObject fromObj = document.getDocAider().getTool().getObjectAt(fromPt, true, false);
        EDObject toObj = document.getDocAider().getTool().getObjectAt(toPt, true, false);
        if (fromObj != toObj && fromObj != null && fromObj.asMMShape() != null &&
                toObj != null && toObj.asMMShape() != null) {
            EDMMShape fromShape = fromObj.asMMShape();
            EDMMShape toShape = toObj.asMMShape();
            if (fromShape.hasRelationToShape(toShape))
                return false;
            EDObject newConnectorObj = createObjectInPage(ID_Schema4.ID4_RelatConnector, true);
            if (newConnectorObj != null && newConnectorObj.asRelatConnector() != null){
                EDRelatConnector newConnector = newConnectorObj.asRelatConnector();
                EDPathSegList tmpPL = newConnector.getGeometry(0);
                if (tmpPL == null)
                    return false;
                EDPathSeg beginSeg = tmpPL.getSeg(0);
                EDPathSeg endSeg = tmpPL.getSeg(1);
                // The connector geometry is shaped only through segment 0 and the curve-to at
                // segment 1. Any other layout returns false.
                if (beginSeg == null || endSeg == null || endSeg.asCurveTo() == null)
                    return false;
                // The relation ids are added after the undo recording starts and before
                // commitUndoAction, keeping them within that bracket.
                attachItem(newConnector);
                newConnector.setFromToShapeIds(fromShape.id, toShape.id);
                Vector<EDObject> commonFromObjs = new Vector<EDObject>();
                Vector<EDItem> commonAllObjs = new Vector<EDItem>();
                commonFromObjs.add(fromShape);
                commonFromObjs.add(toShape);
                commonAllObjs.add(newConnector);
                ActionManager.recordPageAction(page, 25);
                ActionManager.recordItemList(commonAllObjs);
                ActionManager.recordIndexListChange(2, commonFromObjs, 1);
                fromShape.addRelationToId(newConnector.getObjectId());
                toShape.addRelationFromId(newConnector.getObjectId());
                ActionManager.commitUndoAction();
                newConnector.applyTheme(page.getTheme(), true);
                PointF arrCurve1Pt = new PointF();
                PointF arrCurve2Pt = new PointF();
                EDPathSegCurveTo endCurve = endSeg.asCurveTo();
                // Walks backward so that removing index i does not shift indices still to visit.
                // The first and last points are never removed.
                for (int i = pointArr.size() - 2; i >= 1; --i) {
                    if (fromShape.containsPoint(pointArr.get(i)) || toShape.containsPoint(pointArr.get(i)))
                        pointArr.remove(i);
                }
                // A longer path keeps only the first and last interior points. For example, 7
                // points become from, p1, p5, to, so the branches below see only 2, 3 or 4 points.
                if (pointArr.size() > 4){
                    PointF pt1 = pointArr.get(1), pt2 = pointArr.get(pointArr.size() - 2);
                    pointArr.clear();
                    pointArr.add(fromPt);
                    pointArr.add(pt1);
                    pointArr.add(pt2);
                    pointArr.add(toPt);
                }

                // Two points: a straight line y = kx + b through the touch points, clipped to each
                // shape's edge.
                if (pointArr.size() == 2){
                    float k = EDMath.slope(fromPt.x, fromPt.y, toPt.x, toPt.y);
                    float b = fromPt.y - k * fromPt.x;
                    newConnector.setBeginPt(fromShape.computeEdgeIntersection(k, b, toPt));
                    newConnector.setEndPt(toShape.computeEdgeIntersection(k, b, fromPt));
                    newConnector.setCenter(
                            (newConnector.getBeginPoint().x + newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y + newConnector.getEndPoint().y) * 0.5f
                    );
                    float fromK = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(),
                            newConnector.getBeginPoint().x, newConnector.getBeginPoint().y);
                    float toK = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(),
                            newConnector.getEndPoint().x, newConnector.getEndPoint().y);
                    float arrDis = EDMath.distance(newConnector.getBeginPoint(), newConnector.getEndPoint());
                    // The edge-to-edge distance is divided by the square root of the center
                    // distance, then raised to at least 15. With distances 200 and 400 this gives
                    // 200 / 20 = 10, which becomes 15.
                    arrDis = arrDis / (float)Math.sqrt(EDMath.distance(fromShape.centerPoint.toPointF(), toShape.centerPoint.toPointF()));
                    final float minArrLen = 15;
                    if (arrDis < minArrLen)
                        arrDis = minArrLen;
                    if (newConnector.getBeginPoint().x >= fromShape.centerPoint.getFloatX()) {
                        arrCurve1Pt.x = arrDis;
                    } else {
                        arrCurve1Pt.x = -arrDis;
                    }
                    if (newConnector.getEndPoint().x >= toShape.centerPoint.getFloatX()) {
                        arrCurve2Pt.x = arrDis;
                    } else {
                        arrCurve2Pt.x = -arrDis;
                    }
                    // Segment points are stored relative to the connector center set above. For
                    // example, begin (0,0) and end (100,40) give beginPt (−50,−20) and endPt
                    // (50,20).
                    PointF beginPt = new PointF(
                            (newConnector.getBeginPoint().x - newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y - newConnector.getEndPoint().y) * 0.5f
                    );
                    PointF endPt = new PointF(
                            (newConnector.getEndPoint().x - newConnector.getBeginPoint().x) * 0.5f,
                            (newConnector.getEndPoint().y - newConnector.getBeginPoint().y) * 0.5f
                    );
                    // The control offset follows the center-to-edge slope, so the curve leaves
                    // along that ray. If |y| exceeds the limit, y is clamped to ±limit and x is
                    // recomputed on the same slope.
                    arrCurve1Pt.y = fromK * arrCurve1Pt.x;
                    arrCurve2Pt.y = toK * arrCurve2Pt.x;
                    if (Math.abs(arrCurve1Pt.y) > minArrLen) {
                        if (arrCurve1Pt.y > 0)
                            arrCurve1Pt.y = minArrLen;
                        else
                            arrCurve1Pt.y = -minArrLen;
                        arrCurve1Pt.x = arrCurve1Pt.y / fromK;
                    }
                    if (Math.abs(arrCurve2Pt.y) > minArrLen) {
                        if (arrCurve2Pt.y > 0)
                            arrCurve2Pt.y = minArrLen;
                        else
                            arrCurve2Pt.y = -minArrLen;
                        arrCurve2Pt.x = arrCurve2Pt.y / toK;
                    }
                    // Moves the offsets into the center-relative frame of the segment ends.
                    arrCurve1Pt.x += beginPt.x;
                    arrCurve2Pt.x += endPt.x;
                    arrCurve1Pt.y += beginPt.y;
                    arrCurve2Pt.y += endPt.y;

                    beginSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
                    endCurve.setEndPt(new EDPoint(endPt.x, endPt.y));
                }else if (pointArr.size() == 3){
                    PointF tmpPt = pointArr.get(1);
                    // The edge points on the line through both centers give the reference x values
                    // x1 and x2.
                    float k = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(), toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY());
                    float b = fromShape.centerPoint.getFloatY() - k * fromShape.centerPoint.getFloatX();
                    PointF tmpFromPt = fromShape.computeEdgeIntersection(k, b, toShape.centerPoint.toPointF());
                    PointF tmpToPt = toShape.computeEdgeIntersection(k, b, fromShape.centerPoint.toPointF());
                    float x1 = tmpFromPt.x;
                    float x2 = tmpToPt.x;
                    float x0 = tmpPt.x;
                    // Solve a cubic in x for the point the curve should pass through
                    float p = -(x0 * 4 + x1 + x2) / 3;
                    float q = -(x1 * x1 + x2 * x2 - x0 * 2 * x1 - x0 * 2 * x2 - x1 * 2 * x2) / 6;
                    float a = (float)(-Math.pow(p, 3) + 3 * p * q - ((x1 - x0) * x1 * x1 - x0 * 2 * x1 * x2 + (x2 - x0) * x2 * x2) / 2);
                    float b1 = (float)(Math.pow(p, 2) - 2 * q);
                    float d = (float)(Math.pow(a, 2) - Math.pow(b1, 3));
                    // When d ≥ 0 the radical form is used, otherwise the trigonometric form.
                    float x = 0;
                    if(d >= 0)
                        x = (float)(-p + Math.pow(a + Math.sqrt(d), -3) + Math.pow(a - Math.sqrt(d), -3));
                    else
                        x = (float)(-p + 2 * Math.sqrt(b1) * Math.cos((float) Math.acos(a / Math.pow(b1, 1.5))));
                    // The non-finite fallback sums both center x values, so x/2 below lands midway
                    // between the centers.
                    if (Float.isInfinite(x) || Float.isNaN(x))
                        x = fromShape.centerPoint.getFloatX() + toShape.centerPoint.getFloatX();
                    // The parameter t0 is taken from where x sits between the two edge x values.
                    float t0 = (x - x1) / (2 * x - x1 - x2);
                    // This solves the quadratic Bezier y(t) = (1−t)²·y_from + 2t(1−t)·y0 + t²·y_to
                    // for the middle control y at t0, so the curve passes the dragged point.
                    float y0 = (float)(tmpPt.y - Math.pow(1 - t0, 2) * tmpFromPt.y - t0 * t0 * tmpToPt.y) / (2 * t0 * (1 - t0));
                    // x is carried doubled, and the control point uses x/2.
                    PointF xPt = new PointF(x / 2, y0);
                    float tmpK1 = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(), x / 2, y0);
                    float tmpB1 = fromShape.centerPoint.getFloatY() - fromShape.centerPoint.getFloatX() * tmpK1;
                    float tmpK2 = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(), x / 2, y0);
                    float tmpB2 = toShape.centerPoint.getFloatY() - toShape.centerPoint.getFloatX() * tmpK2;
                    PointF tmpPt1 = fromShape.computeEdgeIntersection(tmpK1, tmpB1, xPt);
                    PointF tmpPt2 = toShape.computeEdgeIntersection(tmpK2, tmpB2, xPt);
                    float fromK = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(),
                            tmpPt1.x, tmpPt1.y);
                    float toK = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(),
                            tmpPt2.x, tmpPt2.y);
                    // When the edge slope and the aiming slope have opposite signs, the point is
                    // mirrored through the shape center. On the top or bottom edge x is flipped,
                    // on the left or right edge y is flipped. For example, center x 100 and point
                    // x 130 become 70. Only exact float equality with a bound triggers the mirror,
                    // but fromK is negated either way.
                    if (tmpK1 * fromK < 0){
                        fromK = -fromK;
                        if (tmpPt1.y == fromShape.getBounds().bottom || tmpPt1.y == fromShape.getBounds().top)
                            tmpPt1.x -= 2 * (tmpPt1.x - fromShape.centerPoint.getFloatX());
                        else if (tmpPt1.x == fromShape.getBounds().left || tmpPt1.x == fromShape.getBounds().right)
                            tmpPt1.y -= 2 * (tmpPt1.y - fromShape.centerPoint.getFloatY());
                    }
                    if (tmpK2 * toK < 0){
                        toK = -toK;
                        if (tmpPt2.y == toShape.getBounds().bottom || tmpPt2.y == toShape.getBounds().top)
                            tmpPt2.x -= 2 * (tmpPt2.x - toShape.centerPoint.getFloatX());
                        else if (tmpPt2.x == toShape.getBounds().left || tmpPt2.x == toShape.getBounds().right)
                            tmpPt2.y -= 2 * (tmpPt2.y - toShape.centerPoint.getFloatY());
                    }
                    newConnector.setBeginPt(tmpPt1);
                    newConnector.setEndPt(tmpPt2);
                    newConnector.setCenter(
                            (newConnector.getBeginPoint().x + newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y + newConnector.getEndPoint().y) * 0.5f
                    );
                    // Here the offset length is the horizontal gap from the connector center to
                    // the fitted point. It is capped at 300, and infinite or NaN values also
                    // become 300.
                    float arrDis = Math.abs(newConnector.centerPoint.getFloatX() - xPt.x);
                    final float minArrLen = 300;
                    if (arrDis > minArrLen || Float.isInfinite(arrDis) || Float.isNaN(arrDis)){
                        arrDis = minArrLen;
                    }
                    LogUtils.logVerbose("-------3 " + k + " " + b + " " + x1 + " " + x2 + " " + a + " " + b1 + " " + d + " " + arrDis);
                    if (newConnector.getBeginPoint().x >= fromShape.centerPoint.getFloatX()) {
                        arrCurve1Pt.x = arrDis;
                    } else {
                        arrCurve1Pt.x = -arrDis;
                    }
                    if (newConnector.getEndPoint().x >= toShape.centerPoint.getFloatX()) {
                        arrCurve2Pt.x = arrDis;
                    } else {
                        arrCurve2Pt.x = -arrDis;
                    }
                    PointF beginPt = new PointF(
                            (newConnector.getBeginPoint().x - newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y - newConnector.getEndPoint().y) * 0.5f
                    );
                    PointF endPt = new PointF(
                            (newConnector.getEndPoint().x - newConnector.getBeginPoint().x) * 0.5f,
                            (newConnector.getEndPoint().y - newConnector.getBeginPoint().y) * 0.5f
                    );
                    arrCurve1Pt.y = fromK * arrCurve1Pt.x;
                    arrCurve2Pt.y = toK * arrCurve2Pt.x;
                    // Same clamp as the two-point case, but infinite and NaN values are caught as
                    // well. A NaN fails the > 0 test and so becomes −300.
                    if (Math.abs(arrCurve1Pt.y) > minArrLen || Float.isInfinite(arrCurve1Pt.y) || Float.isNaN(arrCurve1Pt.y)){
                        if (arrCurve1Pt.y > 0)
                            arrCurve1Pt.y = minArrLen;
                        else
                            arrCurve1Pt.y = -minArrLen;
                        arrCurve1Pt.x = arrCurve1Pt.y / fromK;
                    }
                    if (Math.abs(arrCurve2Pt.y) > minArrLen || Float.isInfinite(arrCurve2Pt.y) || Float.isNaN(arrCurve2Pt.y)){
                        if (arrCurve2Pt.y > 0)
                            arrCurve2Pt.y = minArrLen;
                        else
                            arrCurve2Pt.y = -minArrLen;
                        arrCurve2Pt.x = arrCurve2Pt.y / toK;
                    }
                    LogUtils.logVerbose("-------3 " + arrCurve1Pt.x + " " + arrCurve1Pt.y + " " + arrCurve2Pt.x + " " + arrCurve2Pt.y);
                    arrCurve1Pt.x += beginPt.x;
                    arrCurve2Pt.x += endPt.x;
                    arrCurve1Pt.y += beginPt.y;
                    arrCurve2Pt.y += endPt.y;
                    beginSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
                    endCurve.setEndPt(new EDPoint(endPt.x, endPt.y));
                }else if (pointArr.size() == 4){
                    PointF tmpPt1 = pointArr.get(1), tmpPt2 = pointArr.get(pointArr.size() - 2);
                    float k1 = EDMath.slope(fromPt.x, fromPt.y, tmpPt1.x, tmpPt1.y);
                    float b1 = fromPt.y - fromPt.x * k1;
                    float k2 = EDMath.slope(toPt.x, toPt.y, tmpPt2.x, tmpPt2.y);
                    float b2 = toPt.y - toPt.x * k2;
                    PointF fromNewPt = fromShape.computeEdgeIntersection(k1, b1, tmpPt1);
                    PointF toNewPt = toShape.computeEdgeIntersection(k2, b2, tmpPt2);
                    float fromK = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(),
                            fromNewPt.x, fromNewPt.y);
                    float toK = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(),
                            toNewPt.x, toNewPt.y);
                    if (k1 * fromK < 0){
                        fromK = -fromK;
                        if (fromNewPt.y == fromShape.getBounds().bottom || fromNewPt.y == fromShape.getBounds().top)
                            fromNewPt.x -= 2 * (fromNewPt.x - fromShape.centerPoint.getFloatX());
                        else if (fromNewPt.x == fromShape.getBounds().left || fromNewPt.x == fromShape.getBounds().right)
                            fromNewPt.y -= 2 * (fromNewPt.y - fromShape.centerPoint.getFloatY());
                    }
                    if (k2 * toK < 0){
                        toK = -toK;
                        if (toNewPt.y == toShape.getBounds().bottom || toNewPt.y == toShape.getBounds().top)
                            toNewPt.x -= 2 * (toNewPt.x - toShape.centerPoint.getFloatX());
                        else if (toNewPt.x == toShape.getBounds().left || toNewPt.x == toShape.getBounds().right)
                            toNewPt.y -= 2 * (toNewPt.y - toShape.centerPoint.getFloatY());
                    }
                    newConnector.setBeginPt(fromNewPt);
                    newConnector.setEndPt(toNewPt);
                    newConnector.setCenter(
                            (fromNewPt.x + toNewPt.x) * 0.5f,
                            (fromNewPt.y + toNewPt.y) * 0.5f
                    );
                    float lineK = EDMath.slope(fromNewPt.x, fromNewPt.y, toNewPt.x, toNewPt.y);
                    float lineL = (float) Math.sqrt(Math.pow(fromNewPt.x - toNewPt.x, 2) + Math.pow(fromNewPt.y - toNewPt.y, 2));
                    // A horizontal connector gets a slope of tan(1°) ≈ 0.01746 so that the
                    // perpendicular slope stays finite (about −57.29).
                    float perpendicK = -1 / (lineK == 0 ? (float) Math.tan(1 * Math.PI / 180) : lineK);
                    float b3 = tmpPt1.y - tmpPt1.x * perpendicK;
                    float b4 = tmpPt2.y - tmpPt2.x * perpendicK;
                    // x1 and y1 use the point-to-line distance |k·x − y + b| / sqrt(k² + 1). Each
                    // is the distance from an end point to the perpendicular through its dragged
                    // point, so it measures progress along the connector line.
                    float x1 = Math.abs((fromNewPt.x * perpendicK - fromNewPt.y + b3) / (float) Math.sqrt(perpendicK * perpendicK + 1));
                    float y1 = Math.abs((perpendicK * toNewPt.x - toNewPt.y + b4) / (float) Math.sqrt(perpendicK * perpendicK + 1));
                    float k3 = EDMath.slope(fromNewPt.x, fromNewPt.y, tmpPt1.x, tmpPt1.y);
                    // A zero slope becomes ±tan(1°), signed toward the dragged point, so the sign
                    // tests against lineK below still mean something.
                    if (k3 == 0){
                        k3 = (float)Math.tan((1 * Math.PI / 180)) * ((tmpPt1.x > fromNewPt.x) ? 1 : -1);
                    }
                    float k4 = EDMath.slope(toNewPt.x, toNewPt.y, tmpPt2.x, tmpPt2.y);
                    if (k4 == 0){
                        k4 = (float)Math.tan((1 * Math.PI / 180)) * ((tmpPt2.x > toNewPt.x) ? 1 : -1);
                    }
                    // If the dragged point lies behind the start, the base length grows by x1.
                    // Otherwise a projection past the far end is reflected back, e.g. lineL 100
                    // and x1 130 give 70.
                    if ((k3 * lineK) < 0){
                        lineL += x1;
                    }else{
                        if (x1 > lineL)
                            x1 = 2 * lineL - x1;
                    }
                    if ((k4 * lineK) > 0){
                        lineL += y1;
                    }else{
                        if (y1 > lineL)
                            y1 = 2 * lineL - y1;
                    }
                    // t1 is measured from the start and t2 from the end, so t2 = 1 − y1/lineL.
                    float t1 = x1 / lineL;
                    float t2 = 1 - y1 / lineL;
                    // Fit the two Bezier control points so the curve passes near the two dragged points
                    float s1 = 1 - t1;
                    // These are cubic Bezier terms, x(t) = s³·P0 + 3ts²·C1 + 3st²·C2 + t³·P3. The
                    // a-terms remove the end-point parts, which leaves two linear equations in
                    // C1.x and C2.x. Lines 307 and 308 solve them by elimination.
                    float a1 = tmpPt1.x - (float) (Math.pow(s1, 3) * fromNewPt.x + Math.pow(t1, 3) * toNewPt.x);
                    float s2 = 1 - t2;
                    float a2 = tmpPt2.x - (float) (Math.pow(s2, 3) * fromNewPt.x + Math.pow(t2, 3) * toNewPt.x);
                    float c1 = (float) (t1 * 3 * Math.pow(s1, 2));
                    float c2 = (float) (s1 * 3 * Math.pow(t1, 2));
                    float c3 = (float) (t2 * 3 * Math.pow(s2, 2));
                    float c4 = (float) (s2 * 3 * Math.pow(t2, 2));
                    float ctrlX1 = (a2 - c4 * a1 / c2) / (c3 - c4 * c1 / c2);
                    float ctrlX2 = (a1 - c1 * ctrlX1) / c2;
                    float fromB = fromNewPt.y - fromNewPt.x * fromK;
                    float toB = toNewPt.y - toNewPt.x * toK;
                    float ctrlY1 = Math.abs(fromK * ctrlX1 + fromB);
                    float ctrlY2 = Math.abs(toK * ctrlX2 + toB);
                    LogUtils.logVerbose("-------1 " + ctrlX1 + " " + ctrlX2 + " " + ctrlY1 + " " + ctrlY2);
                    float abs_x = Math.abs(ctrlX1 - fromNewPt.x);
                    float abs_y = Math.abs(ctrlY1 - fromNewPt.y);
                    float abs_u = Math.abs(ctrlX2 - toNewPt.x);
                    float abs_v = Math.abs(ctrlY2 - toNewPt.y);
                    LogUtils.logVerbose("-------1 " + abs_x + " " + abs_u + " " + abs_y + " " + abs_v);
                    // arrDis is the larger axis span between the two ends, truncated to int. It
                    // bounds the control offsets below.
                    int arrDis = (int)Math.max(Math.abs(fromNewPt.x - toNewPt.x), Math.abs(fromNewPt.y - toNewPt.y));
                    // An oversized offset is wrapped with modulo arrDis along the end's
                    // center-to-edge line. A steep slope (|k| ≥ 1) wraps y and solves for x, a
                    // shallow one wraps x. For example, arrDis 120 and abs_y 300 give 60.
                    if (abs_x > arrDis || abs_y > arrDis){
                        float newX, newY;
                        if (Math.abs(fromK) >= 1){
                            newY = fromNewPt.y + abs_y % arrDis;
                            newX = (newY - fromB) / fromK;
                        }else{
                            newX = fromNewPt.x + abs_x % arrDis;
                            newY = fromK * newX + fromB;
                        }
                        abs_x = Math.abs(newX - fromNewPt.x);
                        abs_y = Math.abs(newY - fromNewPt.y);
                    }
                    if (abs_u > arrDis || abs_v > arrDis){
                        float newX, newY;
                        if (Math.abs(toK) >= 1){
                            newY = toNewPt.y + abs_v % arrDis;
                            newX = (newY - toB) / toK;
                        }else{
                            newX = toNewPt.x + abs_u % arrDis;
                            newY = toK * newX + toB;
                        }
                        abs_u = Math.abs(newX - toNewPt.x);
                        abs_v = Math.abs(newY - toNewPt.y);
                    }
                    LogUtils.logVerbose("-------3 " + arrDis + " " + abs_x + " " + abs_u + " " + abs_y + " " + abs_v);
                    // x points away from the shape center on the side of the end point. y takes
                    // the sign of slope·x so the offset stays on that slope's ray.
                    if (fromNewPt.x >= fromShape.centerPoint.getFloatX())
                        arrCurve1Pt.x = abs_x;
                    else
                        arrCurve1Pt.x = -abs_x;
                    if (toNewPt.x >= toShape.centerPoint.getFloatX())
                        arrCurve2Pt.x = abs_u;
                    else
                        arrCurve2Pt.x = -abs_u;
                    arrCurve1Pt.y = (fromK * arrCurve1Pt.x > 0) ? abs_y : -abs_y;
                    arrCurve2Pt.y = (toK * arrCurve2Pt.x > 0) ? abs_v : -abs_v;
                    PointF beginPt = new PointF(
                            (fromNewPt.x - toNewPt.x) * 0.5f,
                            (fromNewPt.y - toNewPt.y) * 0.5f
                    );
                    PointF endPt = new PointF(
                            (toNewPt.x - fromNewPt.x) * 0.5f,
                            (toNewPt.y - fromNewPt.y) * 0.5f
                    );
                    arrCurve1Pt.x += beginPt.x;
                    arrCurve2Pt.x += endPt.x;
                    arrCurve1Pt.y += beginPt.y;
                    arrCurve2Pt.y += endPt.y;
                    LogUtils.logVerbose("-------3 " + arrCurve1Pt.x + " " + arrCurve1Pt.y + " " + arrCurve2Pt.x + " " + arrCurve2Pt.y);
                    beginSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
                    endCurve.setEndPt(new EDPoint(endPt.x, endPt.y));
                }
                // Every branch leaves both control points in the center-relative frame. With two
                // points they are only set in those three branches; otherwise they stay at (0,0).
                endCurve.setCtrlPt1(arrCurve1Pt);
                endCurve.setCtrlPt2(arrCurve2Pt);
                newConnector.initTextSimple();

                // The page is notified and the view refreshed only when a connector was actually
                // built.
                onPageChanged();
                document.getDocAider().refreshView();
                return true;
            }
        }
        return false;
    }

    public float getScrollOffsetY() {
        return scrollOffsetY;
    }

    /**
     * Relayouts the mind map only when the cached spacing differs from the settings. It returns
     * true when a relayout ran. While the fields are still 0, any nonzero setting triggers it.
     */
    public boolean updateSpacing()
    {
        if (mHSpacing != EDDocument.getSettings().getHSpacing() ||
                mVSpacing != EDDocument.getSettings().getVSpacing()) {
            mHSpacing = EDDocument.getSettings().getHSpacing();
            mVSpacing = EDDocument.getSettings().getVSpacing();
            EDLayoutMindmap.relayoutPage(this);
            return true;
        }
        return false;
    }

    /**
     * Starts a connector at the shape center with its end 100 units to the right. It is attached
     * to the page only when bAddToPage is set. A null shape, a non-connector result or an
     * exception yields null.
     */
    public EDRelatConnector createConnector(EDShape fromShape, boolean bAddToPage) {
        if (fromShape == null)
            return null;
        try {
            EDObject newConnectorObj = createObjectInPage(ID_Schema4.ID4_RelatConnector, bAddToPage);
            if (newConnectorObj != null && newConnectorObj.asRelatConnector() != null) {
                EDRelatConnector newConnector = newConnectorObj.asRelatConnector();
                newConnector.setFromShapeID(fromShape.getObjectId());
                newConnector.setBeginPt(fromShape.getCenterPoint().toPointF());
                newConnector.setEndPt(new PointF(fromShape.getCenterPoint().getFloatX() + 100, fromShape.getCenterPoint().getFloatY()));
                if (bAddToPage)
                    attachItem(newConnector);
                return newConnector;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EDSelectTool getSelectTool() {
        return selectTool;
    }

    /**
     * Calls resetTraversed on every shape child. Other children are skipped.
     */
    public void refreshShapes(){
        for (EDObject tmpOne : children){
            if (tmpOne instanceof EDShape){
                ((EDShape)tmpOne).resetTraversed();
            }
        }
    }
}
