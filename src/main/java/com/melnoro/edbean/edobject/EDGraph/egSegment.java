/*
 * Represents one vertex of a Bezier path. It holds an anchor point plus incoming and outgoing
 * control handles stored as offsets from that anchor, and it is linked to its owning egPath
 * through m_path and its position m_index. getNext and getPrevious wrap around only when the path
 * is closed. getCurve and getPreviousCurve read the owner's curve list by the same index. smooth
 * recomputes the handles from the neighbouring anchors, and getValues turns the offsets into
 * absolute coordinates, optionally through a matrix.
 */
package com.melnoro.edbean.edobject.EDGraph;

import java.util.ArrayList;
import java.util.Vector;

public class egSegment {

    //在所属路径中的下标
    public int m_index;

    //环绕数
    public int m_winding;

    //表示是否已被访问
    public boolean m_visited ;
    //是否为轮廓
    public boolean m_contour;

    public egCurveLocation m_intersection;

    //顶点值
    public egPoint m_point;

    //控制点值
    public egPoint m_handleIn;
    public egPoint m_handleOut;

    //所属路径
    public egPath m_path;

    //克隆顶点及控制点
    @Override
    public egSegment clone() {
        // Copies only the geometry, so the clone is detached: it has m_index -1, no path, no
        // intersection and fresh flags.
        return new egSegment(m_point, m_handleIn, m_handleOut);
    }

    public egSegment() {
        m_visited = false;
        m_contour = false;
        m_index =  - 1;
        m_winding =  - 1;
        m_point = new egPoint();
        m_handleIn = new egPoint();
        m_handleOut = new egPoint();
    }


    //比较两个段列表是否相同
    public static boolean segmentListsEqual(ArrayList  segList1, ArrayList  segList2) {
        if (segList1.size() != segList2.size()) {
            return false;
        }
        for (int i = 0; i < segList1.size(); i++) {
            if (!((egSegment) segList1.get(i)).isSameAs(((egSegment) segList2.get(i)))) {
                return false;
            }
        }
        return true;
    }

    // 顶点是否相同
    public boolean isSameAs(egSegment segment) {
        return m_point.approxEquals(segment.m_point)
                && m_handleIn.approxEquals(segment.m_handleIn)
                && m_handleOut.approxEquals(segment.m_handleOut);
    }

    //拷贝构造函数
    public egSegment(egSegment segment) {
        m_visited = segment.m_visited;
        m_contour = segment.m_contour;
        m_index = segment.m_index;
        m_winding = segment.m_winding;
        m_path = segment.m_path;
        m_point = new egPoint(segment.m_point);
        m_handleIn = new egPoint(segment.m_handleIn);
        m_handleOut = new egPoint(segment.m_handleOut);
        m_intersection = segment.m_intersection;
    }
    //顶点及控制点构造段
    public egSegment(egPoint point, egPoint handleIn, egPoint handleOut) {
        m_point = new egPoint(point);
        m_handleIn = new egPoint(handleIn);
        m_handleOut = new egPoint(handleOut);
        m_visited = false;
        m_contour = false;
        m_index =  - 1;
        m_winding =  - 1;
    }
    public egSegment(float x, float y) {
        m_point = new egPoint(x, y);
        m_visited = false;
        m_contour = false;
        m_index =  - 1;
        m_winding =  - 1;
        m_handleIn = new egPoint();
        m_handleOut = new egPoint();
    }

    //获得曲线
    public egCurve getCurve() {
        int index = m_index;
        if (m_path != null) {
            // On an open path the last segment starts no curve, so it maps to the curve ending at
            // it. For example, 4 segments give 3 curves, and index 3 resolves to curve 2.
            if (!m_path.m_closed && index > 0 && index == m_path.m_segments.size() - 1) {
                --index;
            }
            if (index >= 0 && index < m_path.getCurves().size()) {
                return m_path.getCurves().get(index);
            }
        }
        return null;
    }

    public egCurve getPreviousCurve() {
        int index = m_index;
        if (m_path != null) {
            if (index > 0 && index < m_path.m_segments.size()) {
                --index;
            } else if (m_path.m_closed && (index == 0)) {
                index = m_path.m_segments.size() - 1;
            }
            if (index >= 0 && index < m_path.getCurves().size()) {
                return m_path.getCurves().get(index);
            }
        }
        return null;
    }

    //获得曲线位置
    public egCurveLocation getCurveLocation() {
        egCurve curve = getCurve();
        // Uses an approximate geometric match rather than identity. The parameter is 0 when this
        // segment equals the curve's first segment, otherwise 1, as for the last segment of an
        // open path whose curve ends here.
        return curve != null ? (new egCurveLocation(curve, isSameAs(curve.getFirstSegment())
                ?  0.0f
                : 1.0f)) : null;
    }

    //获得下一个段
    public egSegment getNext() {
        // Returns null when the segment is unattached or the path is empty. Past the last segment
        // it wraps to the first only for a closed path.
        return (m_path != null && m_path.m_segments.size() > 0) ? (m_index + 1 < m_path.m_segments.size()
                ? m_path.m_segments.get(m_index + 1)
                : (m_path.m_closed ? m_path.m_segments.get(0) :  null)) :  null;
    }

    public egPoint getPoint()
    {
        // Returns a copy, so changing it does not move the segment.
        return new egPoint(m_point);
    }

    public egSegment getPrevious() {
        return (m_path != null && m_path.m_segments.size() > 0) ? (m_index - 1 >= 0
                ? m_path.m_segments.get(m_index - 1)
                : (m_path.m_closed ? m_path.m_segments.get(m_path.m_segments.size() -1) :  null)) :  null;
    }
    public egCurveLocation getIntersection() {
        return m_intersection;
    }



    public boolean isSelected() {
        // Selection is kept by the path per index, so an unattached segment always reports false.
        return m_path != null ? m_path.isSegmentSelected(m_index) : false;
    }
    public void setHandleIn(egPoint handleIn) {
        // Copies into the existing handle object instead of keeping the argument, so the caller
        // may reuse its point.
        m_handleIn.copyFrom(handleIn);
    }
    public void setHandleOut(egPoint handleOut) {
        m_handleOut.copyFrom(handleOut);
    }
    public void setIntersection(egCurveLocation intersection) {
        m_intersection = intersection;
    }



	/*
	* 根据前后顶点平滑当前顶点的控制点
	* @param from 为true时不修改入控制点
	* @param to 为true时不修改出控制点
	* @param type 1为按距离幂计算, 2为按前后顶点连线扩展
	* @param factor 系数, -1时使用默认值
	*
	*/
    public void smooth(boolean from, boolean to, int type, float factor) {

        egSegment prevSegment = getPrevious(), nextSegment = getNext();
        // A missing neighbour is replaced by this anchor, which gives a zero distance on that
        // side.
        egPoint prev = new egPoint(prevSegment != null ? prevSegment.m_point : m_point),
                cur = new egPoint(m_point),
                next = new egPoint(nextSegment != null ? nextSegment.m_point : m_point);
        float fromPrevious = prev.distanceTo(cur),//该顶点距离前一顶点距离
                fromCurrent = cur.distanceTo(next);//该顶点距离后一顶点距离
                if (type == 1) {
                //自动控制点
                factor = factor == -1 ? 0.5f : factor;
                // a and b are the distances to the previous and next anchors raised to factor,
                // which defaults to 0.5.
                float a = (float) Math.pow(fromPrevious, factor),
                        powPreviousSquare = a * a,
                        b = (float) Math.pow(fromCurrent, factor),
                        powCurrentSquare = b * b;
                if (!from && prevSegment != null) {
                    float weight = 2 * powCurrentSquare + 3 * b * a + powPreviousSquare;
                    float  divider = 3 * b * (b + a);
                    float bezierX =  prev.m_x * powCurrentSquare + weight * cur.m_x - next.m_x * powPreviousSquare;
                    float bezierY =  prev.m_y * powCurrentSquare + weight * cur.m_y - next.m_y * powPreviousSquare;
                    // Example: prev (0,0), cur (1,0), next (2,0) and factor 0.5 give a = b = 1,
                    // weight 6 and divider 6. Then bezierX = (0 + 6 - 2)/6 = 0.667, so handleIn is
                    // (-0.333, 0); the out branch gives (0.333, 0). A zero divider yields a zero
                    // handle.
                    setHandleIn(divider != 0 ?  new egPoint(bezierX / divider - cur.m_x,bezierY / divider - cur.m_y) :  new egPoint());
                }
                if (!to && nextSegment != null) {

                    float weight = 2 * powPreviousSquare + 3 * a * b + powCurrentSquare;
                    float  divider = 3 * a * (a + b);
                    float bezierX =  next.m_x * powPreviousSquare + weight * cur.m_x - prev.m_x * powCurrentSquare;
                    float bezierY =  next.m_y * powPreviousSquare + weight * cur.m_y - prev.m_y * powCurrentSquare;
                    setHandleOut(divider != 0 ? new egPoint(bezierX / divider - cur.m_x,bezierY / divider - cur.m_y) : new egPoint());
                }
            } else if (type == 2 && prevSegment != null && nextSegment != null) {
                    //自动扩展控制点
                    egPoint aveDist = prev.subtract(next);
                factor = factor == -1 ? 0.4f : factor;
                // Both handles lie along prev.subtract(next), weighted by the share of distance on
                // the previous side. With equal distances and the default factor 0.4, a = 0.2, so
                // handleIn is 0.2 times that difference and handleOut is -0.2 times it.
                float a = fromPrevious * factor / (fromPrevious + fromCurrent);
                if (!from) {
                    setHandleIn(aveDist.scale(a));
                }
                if (!to) {
                    setHandleOut(aveDist.scale(a - factor));
                }
            }
    }

    //获得顶点及两个控制点的绝对坐标, 可选经矩阵变换
    public void getValues(egMatrix matrix, Vector result) {
        egPoint rct = new egPoint(m_point);
        float x = rct.m_x, y = rct.m_y;
        // result must already hold at least six elements, because Vector.set replaces rather than
        // appends. It receives the anchor, anchor plus handleIn, and anchor plus handleOut as x,y
        // pairs.
        result.set(0,x);
        result.set(1,y);
        result.set(2,x + m_handleIn.m_x);
        result.set(3,y + m_handleIn.m_y);
        result.set(4,x + m_handleOut.m_x);
        result.set(5,y + m_handleOut.m_y);
        if (matrix != null) {
            // The matrix receives the three points only after the handles are made absolute, so
            // they move together with the anchor.
            matrix.transformPoints(result, 3);
        }
    }
}
