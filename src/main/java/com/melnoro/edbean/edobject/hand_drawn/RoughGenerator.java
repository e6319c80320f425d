/*
 * Turns straight lines, ellipses and closed outlines into randomly perturbed cubic Bézier strokes
 * and fills, either as lists of RoughOp records or drawn straight into an EDPath. Every stroke
 * ends in strokeLineOps or strokeLinePath, which bend a segment into one jittered curve;
 * multiStroke* draws the segment twice with fresh jitter. Fills sample the outline into points,
 * rotate them so hatch lines become horizontal, cut them with a scanline pass, rotate the segments
 * back, and then stroke them as plain lines, zigzags, V pairs or dot ellipses. fillPath picks the
 * style, and several fill methods change the shared ResolvedOptions (hachureAngle, hachureGap) and
 * the caller's point vectors in place.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.graphics.Matrix;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds no per-call state apart from the shared instance, so every result depends only on the
 * arguments, the options object and Math.random.
 */
public class RoughGenerator {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    static RoughGenerator roughGenerator;

    /**
     * One full turn in radians; it is the loop bound in ellipsePoints and the base of the step
     * size in ellipseParams.
     */
    static float M_2PI = (float) Math.PI * 2;   //   PI的两倍 (6.28318530717957.. 2*PI)

    /**
     * Lazily creates the shared instance the first time it is needed.
     */
    public static RoughGenerator getInstance() {
        if (roughGenerator == null) {
            roughGenerator = new RoughGenerator();
        }
        return roughGenerator;
    }

    //  计算随机偏移值  offset范围的随机偏移
    public float randomOffset(float offset, ResolvedOptions o, float param) {
        // The result lies in [-offset, offset] before scaling; with offset 2, roughness 1, param 1
        // and a random draw of 0.75 it returns -2 + 0.75 * 4 = 1.
        return randomLerp(-offset, offset, o, param);
    }

    //  在 min 与 max 之间随机取值, 按 roughness 和 param 缩放
    public float randomLerp(float min, float max, ResolvedOptions options, float param) {
        float roughness = options.roughness;
        // Roughness multiplies the whole value, so roughness 0 always yields 0 and switches off
        // all jitter built on this method. With min -1, max 1, roughness 2, param 0.5 and a draw
        // of 0.25 the result is 2 * 0.5 * (-1 + 0.25 * 2) = -0.5.
        return roughness * param * (min + random(options) * (max - min));
    }

    /**
     * The options argument is ignored; each call is an independent Math.random draw in [0, 1).
     */
    public float random(ResolvedOptions o){
        return (float) Math.random();
    }


    /**
     * Rotates both endpoints in place about center with the standard rotation formula, so positive
     * degrees turn +x toward +y. For example (1, 0) about the origin by 90 becomes roughly (0, 1).
     */
    public void rotateLine(NormalLine line, PointF center, float degrees) {
        float cx = center.x;
        float cy = center.y;
        float angle = (float) (degrees * Math.PI / 180);    //  度数转弧度
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        // Both coordinates are computed from the old x and y before set is called, so the first
        // component does not disturb the second.
        line.startPoint.set((cos * (line.startPoint.x - cx) - (sin * (line.startPoint.y - cy)) + cx), (sin * (line.startPoint.x - cx) + (cos * (line.startPoint.y - cy)) + cy));
        line.endPoint.set((cos * (line.endPoint.x - cx) - (sin * (line.endPoint.y - cy)) + cx), (sin * (line.endPoint.x - cx) + (cos * (line.endPoint.y - cy)) + cy));
    }

    /**
     * Does the same rotation as rotateLine through an android Matrix, changing each NormalLine's
     * points in place; every element must be a NormalLine or the cast fails.
     */
    public void rotateLines(Vector lines, PointF center, float degrees) {
        if (lines.size() > 0) {
            Matrix matrix = new Matrix();
            // postRotate with a pivot builds a rotation about center instead of about the origin.
            matrix.postRotate(degrees, center.x, center.y);
            if (lines.size() > 0) {
                for (Object line : lines) {
                    float[] startPoint = new float[2];
                    startPoint[0] = ((NormalLine) line).startPoint.x;
                    startPoint[1] = ((NormalLine) line).startPoint.y;
                    // mapPoints overwrites the array with the transformed coordinates, which are
                    // then copied back into the line.
                    matrix.mapPoints(startPoint);
                    ((NormalLine) line).startPoint.set(startPoint[0], startPoint[1]);

                    float[] endPoint = new float[2];
                    endPoint[0] = ((NormalLine) line).endPoint.x;
                    endPoint[1] = ((NormalLine) line).endPoint.y;
                    matrix.mapPoints(endPoint);
                    ((NormalLine) line).endPoint.set(endPoint[0], endPoint[1]);
                }

            }
        }
    }

    /**
     * Rotates each PointF in the vector in place about center; an empty vector returns before a
     * matrix is built.
     */
    public void rotatePoints(Vector points, PointF center, float degrees) {
        if (points.size() > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees, center.x, center.y);
            for (Object point : points) {
                float[] coord = new float[2];
                coord[0] = ((PointF) point).x;
                coord[1] = ((PointF) point).y;
                matrix.mapPoints(coord);
                ((PointF) point).set(coord[0], coord[1]);
            }
        }
    }

    /**
     * Scanline polygon fill that returns horizontal NormalLine segments spaced gap apart, from the
     * lowest vertex upward. The caller must pass gap greater than zero, because y only advances by
     * gap and the loop ends only once y passes every edge's ymax.
     */
    public Vector scanlineFill(Vector points, float gap) {
        Vector result = new Vector();
        // Fewer than three vertices cannot enclose an area, so an empty list is returned.
        if (points.size() < 3) return result;

        // buildEdgeTable appends the first point to the caller's vector to close the outline, so
        // points grows by one.
        Vector edgeTable = buildEdgeTable(points);
        Vector activeEdgeTable = new Vector();
        if (edgeTable.size() < 1) return result;
        // The edge table is sorted by ymin, so its first edge gives the lowest y where scanning
        // starts.
        float y = ((HandWriteEdge) edgeTable.get(0)).ymin;

        while (edgeTable.size() > 0 || activeEdgeTable.size() > 0) {
            // An edge joins the active table once y lies within [ymin, ymax], or once y has
            // already passed it. Those passed edges are dropped by the removal step right after.
            // Walking backwards keeps indices valid while removing.
            for (int i = edgeTable.size() - 1; i >= 0; i--) {
                //判断是否需要加入Active Edge Table
                if (((HandWriteEdge) edgeTable.get(i)).ymin <= y && ((HandWriteEdge) edgeTable.get(i)).ymax >= y || ((HandWriteEdge) edgeTable.get(i)).ymax < y) {
                    HandWriteEdge nai = (HandWriteEdge) edgeTable.get(i);
                    edgeTable.remove(i);
                    activeEdgeTable.add(nai);
                }
            }

            //判断是否需要从Active Edge Table中删除
            Vector needRemove = new Vector();
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) activeEdgeTable) {
                // An edge whose ymax equals y is dropped before segments are made, so at a shared
                // vertex only the edge that starts there counts.
                if (y >= hwe.ymax) {
                    needRemove.add(hwe);
                }
            }
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) needRemove) {
                activeEdgeTable.remove(hwe);
            }

            //Active Edge Table排序
            if (activeEdgeTable.size() > 0) {
                // Sorts by xi in descending order, so each pair below runs from the larger x to
                // the smaller x.
                Collections.sort(activeEdgeTable, new Comparator<HandWriteEdge>() {
                    @Override
                    public int compare(HandWriteEdge o1, HandWriteEdge o2) {
                        if (o1.xi < o2.xi) {
                            return 1;
                        } else if (o1.xi > o2.xi) {
                            return -1;
                        }
                        return 1;
                    }
                });
            }

            //生成扫描线
            if (activeEdgeTable.size() > 1) {
                int i = 0;
                while (i + 1 < activeEdgeTable.size()) {
                    // Edges are paired (0,1), (2,3) and so on, and x is rounded to a whole number.
                    // An odd edge out is skipped. For the square (0,0),(10,0),(10,10),(0,10) with
                    // gap 5 this gives segments at y 0 and 5; at y 10 both edges are removed.
                    PointF startPoint = new PointF(Math.round(((HandWriteEdge) activeEdgeTable.get(i)).xi), y);
                    PointF endPoint = new PointF(Math.round(((HandWriteEdge) activeEdgeTable.get(i + 1)).xi), y);
                    result.add(new NormalLine(startPoint, endPoint));
                    i += 2;
                }
            }

            // y moves up by gap before xi is advanced, so the two updates stay in step.
            y += gap;

            //更新Active Edge Table的Xi
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) activeEdgeTable) {
                // dx is the change in x per unit of y, so moving gap in y shifts each crossing by
                // dx * gap; an edge with dx 0.5 and gap 4 moves 2 to the right.
                hwe.xi += (hwe.dx * gap);
            }
        }

        return result;
    }

    /**
     * Same scanline pass as scanlineFill, but each segment goes straight into the returned EDPath
     * as a double rough stroke through addLinePath instead of being collected. x values are not
     * rounded.
     */
    public EDPath scanlinePath(Vector points, float gap, ResolvedOptions options) {
        EDPath result = new EDPath();
        if (points.size() < 3) return new EDPath();

        Vector edgeTable = buildEdgeTable(points);
        Vector activeEdgeTable = new Vector();
        if (edgeTable.size() < 1) return new EDPath();
        float y = ((HandWriteEdge) edgeTable.firstElement()).ymin;

        while (edgeTable.size() > 0 || activeEdgeTable.size() > 0) {
            if (edgeTable.size() > 0) {
                //判断是否需要加入Active Edge Table
                for (int i = edgeTable.size() - 1; i > -1; i--) {
                    if (((HandWriteEdge) edgeTable.get(i)).ymin <= y && ((HandWriteEdge) edgeTable.get(i)).ymax >= y || ((HandWriteEdge) edgeTable.get(i)).ymax < y) {
                        HandWriteEdge nai = (HandWriteEdge) edgeTable.get(i);
                        edgeTable.remove(i);
                        // New active edges are put at the front; the sort below fixes the order
                        // anyway.
                        activeEdgeTable.add(0, nai);
                    }
                }
            }

            //判断是否需要从Active Edge Table中删除
            Vector needRemove = new Vector();
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) activeEdgeTable) {
                if (y >= hwe.ymax) {
                    needRemove.add(hwe);
                }
            }
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) needRemove) {
                activeEdgeTable.remove(hwe);
            }

            //Active Edge Table排序
            if (activeEdgeTable.size() > 0) {
                Collections.sort(activeEdgeTable, new Comparator<HandWriteEdge>() {
                    @Override
                    public int compare(HandWriteEdge o1, HandWriteEdge o2) {
                        if (o1.xi < o2.xi) {
                            return 1;
                        } else if (o1.xi > o2.xi) {
                            return -1;
                        }
                        return 1;
                    }
                });
            }

            //生成扫描线
            if (activeEdgeTable.size() > 1) {
                int i = 0;
                while (i + 1 < activeEdgeTable.size()) {
                    PointF startPoint = new PointF(((HandWriteEdge) activeEdgeTable.get(i)).xi, y);
                    PointF endPoint = new PointF(((HandWriteEdge) activeEdgeTable.get(i + 1)).xi, y);
                    // Each span is stroked at once with fresh random jitter, so running this twice
                    // on the same points gives different curves.
                    addLinePath(new NormalLine(startPoint, endPoint), options, result);
                    i += 2;
                }
            }

            y += gap;

            //更新Active Edge Table的Xi
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) activeEdgeTable) {
                hwe.xi += (hwe.dx * gap);
            }
        }
        return result;
    }

    /**
     * Same as scanlinePath, except that each segment is rotated about the origin by degrees before
     * it is stroked. This lets a caller that rotated the points by some angle pass the negative
     * angle and get hatch lines back in the original orientation.
     */
    public EDPath rotatedScanlinePath(Vector points, float gap, ResolvedOptions options, int degrees) {
        EDPath result = new EDPath();
        if (points.size() < 3) return new EDPath();

        Vector edgeTable = buildEdgeTable(points);
        Vector activeEdgeTable = new Vector();
        if (edgeTable.size() < 1) return new EDPath();
        float y = ((HandWriteEdge) edgeTable.firstElement()).ymin;

        while (edgeTable.size() > 0 || activeEdgeTable.size() > 0) {
            if (edgeTable.size() > 0) {
                //判断是否需要加入Active Edge Table
                for (int i = edgeTable.size() - 1; i > -1; i--) {
                    HandWriteEdge hwe = (HandWriteEdge) edgeTable.get(i);
                    if (hwe.ymin <= y && hwe.ymax >= y || hwe.ymax < y) {
                        edgeTable.remove(i);
                        activeEdgeTable.add(0, hwe);
                    }
                }
            }

            //判断是否需要从Active Edge Table中删除
            Vector needRemove = new Vector();
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) activeEdgeTable) {
                if (y >= hwe.ymax) {
                    needRemove.add(hwe);
                }
            }
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) needRemove) {
                activeEdgeTable.remove(hwe);
            }

            //Active Edge Table排序
            if (activeEdgeTable.size() > 0) {
                Collections.sort(activeEdgeTable, new Comparator<HandWriteEdge>() {
                    @Override
                    public int compare(HandWriteEdge o1, HandWriteEdge o2) {
                        if (o1.xi < o2.xi) {
                            return 1;
                        } else if (o1.xi > o2.xi) {
                            return -1;
                        }
                        return 1;
                    }
                });
            }

            //生成扫描线
            if (activeEdgeTable.size() > 1) {
                int i = 0;
                while (i + 1 < activeEdgeTable.size()) {
                    PointF startPoint = new PointF(((HandWriteEdge) activeEdgeTable.get(i)).xi, y);
                    PointF endPoint = new PointF(((HandWriteEdge) activeEdgeTable.get(i + 1)).xi, y);
                    NormalLine line = new NormalLine(startPoint, endPoint);
                    // The pivot is the origin, matching hachureFill, which rotates its sampled
                    // points about the origin too.
                    rotateLine(line, new PointF(0,0), degrees);
                    addLinePath(line, options, result);
                    i += 2;
                }
            }

            y += gap;

            //更新Active Edge Table的Xi
            for (HandWriteEdge hwe : (Vector<HandWriteEdge>) activeEdgeTable) {
                hwe.xi += (hwe.dx * gap);
            }
        }

        return result;
    }

    /**
     * Builds zigzag fill ops. lines is handed to computeHachure as the outline's vertices, and the
     * scanline segments it returns become zigzags. With strokeWidth 1 and negative hachureGap and
     * zigzagOffset, the tooth size is 4 and the scanline gap 4 + 4 = 8.
     */
    public RoughOpSet fillSketch(Vector lines, ResolvedOptions options){
        float fweight = options.hachureGap;
        if (fweight < 0){
            fweight = options.strokeWidth * 4;
        }

        float hweight = options.zigzagOffset;
        if (hweight < 0){
            hweight = fweight;
        }

        // Writes the widened gap back into options, so it stays after this call and a second call
        // on the same options starts from the widened value.
        options.hachureGap = fweight + hweight;

        Vector l = computeHachure(lines, options);

        RoughOpSet ops = new RoughOpSet();
        ops.type = RoughConst.OpSetType.OST_FillSketch;
        // hweight is the tooth size, so each tooth spans 2 * hweight along a scanline.
        ops.ops = zigzagOps(l, hweight, options);

        return ops;
    }

    /**
     * 生成锯齿线
     *
     * @param lines   扫描线
     * @param h     zigzagOffset
     * @param o     options
     * @return      Vector
     */
    public Vector zigzagOps(Vector lines, float h, ResolvedOptions o){
        // For each segment, draws a row of triangular teeth, each a pair of rough lines going out
        // to a peak and back to the segment.
        Vector rst = new Vector();
        Iterator itr = lines.iterator();
        while (itr.hasNext()){
            NormalLine line = (NormalLine) itr.next();
            // Tooth count is the length divided by the 2h span of one tooth, rounded. A 40-long
            // line with h 4 gets 5 teeth; a 42-long line also gets 5, leaving 2 units undrawn. A
            // zero-length line gets none.
            int length = Math.round(lineLength(line) / (2 * h));
            PointF s = line.startPoint;
            PointF f = line.endPoint;
            // Swaps endpoints unless start already has the larger x, so f is the left end and the
            // direction from f to s is exactly the atan angle below.
            if (!(s.x > f.x)){
                s = line.endPoint;
                f = line.startPoint;
            }
            // For a vertical segment x - x is 0, so float division gives plus or minus infinity
            // and atan returns plus or minus pi/2, which still points from f to s.
            float a = (float) Math.atan((s.y - f.y) / (s.x - f.x));
            for (int i = 0; i < length; i ++){
                // h times the square root of 2: going that far at 45 degrees to the line moves h
                // along it and h across it.
                float dis = (float) Math.sqrt(Math.pow(h, 2) * 2);
                PointF start = new PointF((float) (f.x + i * 2 * h * Math.cos(a)), (float) (f.y + i * 2 * h * Math.sin(a)));
                PointF end = new PointF((float) (f.x + (i + 1) * 2 * h * Math.cos(a)), (float) (f.y + (i + 1) * 2 * h * Math.sin(a)));
                // The peak sits h along the tooth and h to the side reached by turning a by +45
                // degrees, so each tooth is a right-angled triangle of height h over a base of 2h.
                PointF mid = new PointF((float) (start.x + dis * Math.cos(a + Math.PI / 4)), (float) (start.y + dis * Math.sin(a + Math.PI / 4)));
                rst.addAll(lineOps(start.x, start.y, mid.x, mid.y, o));
                rst.addAll(lineOps(mid.x, mid.y, end.x, end.y, o));
            }
        }

        return rst;
    }

    /**
     * 计算椭圆点
     *
     * @param increment     increment
     * @param cx            cx
     * @param cy            cy
     * @param rx            rx
     * @param ry            ry
     * @param offset        offset
     * @param overlap       overlap
     * @param o             options
     * @param allPoints     allPoints
     * @param corePoints    corePoints
     */
    public void ellipsePoints(float increment, float cx, float cy, float rx, float ry, float offset,float overlap,ResolvedOptions o, Vector allPoints, Vector corePoints){
        // Fills allPoints with points on the ellipse outline and corePoints with the same points
        // plus extra ones before and after. curveOps needs these extras as neighbours for the
        // first and last curve pieces. With roughness 0 the outline is exact; otherwise every
        // point is jittered.
        if (o.roughness == 0) {
            // Uses a quarter of the given increment, so the exact ellipse gets four times as many
            // points as the rough one.
            float perStep = increment / 4;
            float start = -perStep;
            // Helper point one step before angle 0, used only as the left neighbour for the first
            // curve piece.
            corePoints.add(new PointF(cx + (float) Math.cos(start) * rx, cy + (float) Math.sin(start) * ry));

            for (float angle = 0; angle <= M_2PI; angle += perStep) {
                PointF ap1 = new PointF(cx + (float) Math.cos(angle) * rx, cy + (float) Math.sin(angle) * ry);
                allPoints.add(ap1);
                corePoints.add(ap1);
            }
            // Repeats angle 0 and then perStep so the curve closes at its start and the final
            // piece has a right neighbour.
            corePoints.add(new PointF(cx + (float) Math.cos(0) * rx, cy + (float) Math.sin(0) * ry));
            corePoints.add(new PointF(cx + rx * (float) Math.cos(perStep), cy + ry * (float) Math.sin(perStep)));
        } else {
            // randomOffset(0.5) is at most 0.5 * roughness either way, so the starting angle falls
            // within that distance of -pi/2.
            float radOffset = (float) (randomOffset(0.5f, o, 1f) - (Math.PI / 2));
            // The leading helper point sits at 0.9 of the radius one increment before the start.
            corePoints.add(new PointF(
                    (float) (randomOffset(offset, o, 1f) + cx +  (0.9 * rx * (float) Math.cos(radOffset - increment))),
                    (float) (randomOffset(offset, o, 1f) + cy +  (0.9 * ry * (float) Math.sin(radOffset - increment)))
            ));
            // Stopping 0.01 short of a full turn keeps the last loop point from landing on the
            // start point.
            float endAngle = M_2PI + radOffset - 0.01f;
            float angle = radOffset;
            for ( ; angle < endAngle; angle += increment) {
                PointF p1 = new PointF(
                        randomOffset(offset, o, 1f) + cx + (rx * (float) Math.cos(angle)),
                        randomOffset(offset, o, 1f) + cy + (ry * (float) Math.sin(angle))
                );
                allPoints.add(p1);
                corePoints.add(p1);
            }
            // Three closing points at 1.0, 0.98 and 0.9 of the radius, placed at start + 2pi +
            // overlap/2, start + overlap and start + overlap/2. With overlap 0, as ellipseResult
            // passes, all three lie at the start angle and step inward.
            corePoints.add(new PointF(
                    randomOffset(offset, o, 1f) + cx +  (rx * (float) Math.cos(radOffset + M_2PI + (overlap * 0.5))),
                    randomOffset(offset, o, 1f) + cy +  (ry * (float) Math.sin(radOffset + M_2PI + (overlap * 0.5)))
            ));
            corePoints.add(new PointF(
                    (float) (randomOffset(offset, o, 1f) + cx +  (0.98 * rx * (float) Math.cos(radOffset + overlap))),
                    (float) (randomOffset(offset, o, 1f) + cy +  (0.98 * ry * (float) Math.sin(radOffset + overlap)))
            ));
            corePoints.add(new PointF(
                    (float) (randomOffset(offset, o, 1f) + cx +  (0.9 * rx * (float) Math.cos(radOffset + (overlap * 0.5)))),
                    (float) (randomOffset(offset, o, 1f) + cy +  (0.9 * ry * (float) Math.sin(radOffset + (overlap * 0.5))))
            ));
        }
    }

    /**
     * 计算曲线OP
     *   @param coord   coord
     *   @param o       options
     *   @param dest    dest
     *   @return        Vector
     */
    public Vector curveOps(Vector coord, PointF dest, ResolvedOptions o){
        // Turns a point list into a smooth curve through all points except the first and last,
        // which only shape the ends. Fewer than two points give an empty list.
        int len = coord.size();
        Vector rst = new Vector();
        if (len > 3) {
            // Tightness 0 gives s = 1 and the full tangent; tightness 1 gives s = 0, so the
            // control points fall on the end points and each piece becomes straight.
            float s = 1 - o.curveTightness;
            RoughOp op = new RoughOp();
            op.op = RoughConst.OpType.OT_Move;
            op.data.add((PointF) coord.get(1));
            rst.add(op);
            // With 5 points the loop makes pieces 1 to 2 and 2 to 3; point 0 and point 4 only give
            // tangents.
            for (int i = 1; i + 2 < len; i ++){
                PointF coordPoint = (PointF) coord.get(i);
                PointF cps = new PointF(coordPoint.x, coordPoint.y);
                // Each control point is the piece's end point moved by s/6 times the difference of
                // its two neighbours, which turns Catmull-Rom tangents into Bézier control points.
                PointF controlPointCoord1 = new PointF(coordPoint.x + (s * ((PointF) coord.get(i + 1)).x - s * ((PointF) coord.get(i - 1)).x) / 6
                        , coordPoint.y + (s * ((PointF) coord.get(i + 1)).y - s * ((PointF) coord.get(i - 1)).y) / 6);
                PointF controlPointCoord2 = new PointF(((PointF) coord.get(i + 1)).x + (s * ((PointF) coord.get(i)).x - s * ((PointF) coord.get(i + 2)).x) / 6
                        , ((PointF) coord.get(i + 1)).y + (s * ((PointF) coord.get(i)).y - s * ((PointF) coord.get(i + 2)).y) / 6);
                PointF mcs = new PointF(((PointF) coord.get(i + 1)).x, ((PointF) coord.get(i + 1)).y);
                op = new RoughOp();
                op.op = RoughConst.OpType.OT_BcurveTo;
                op.data.add(controlPointCoord1);
                op.data.add(controlPointCoord2);
                op.data.add(mcs);
                rst.add(op);
            }
        }
        else if (len == 3) {
            float maxOffset = o.maxRandomnessOffset;
            // With three points only points 1 and 2 are used; with control points equal to the end
            // points, the piece is a straight segment.
            RoughOp op = new RoughOp();
            op.op = RoughConst.OpType.OT_Move;
            op.data.add((PointF) coord.get(1));
            rst.add(op);

            op = new RoughOp();
            op.op = RoughConst.OpType.OT_BcurveTo;
            op.data.add((PointF) coord.get(1));
            op.data.add((PointF) coord.get(2));
            op.data.add((PointF) coord.get(2));
            rst.add(op);
        }
        else if (len == 2) {
            // Two points are drawn as a double rough line instead of a curve.
            rst.addAll(multiStrokeOps(((PointF)coord.get(0)).x, ((PointF)coord.get(0)).y, ((PointF)coord.get(1)).x, ((PointF)coord.get(1)).y, o, false));
        }

        return rst;
    }

    /**
     * 计算直线OP
     *
     * @param fx    fx
     * @param fy    fy
     * @param tx    tx
     * @param ty    ty
     * @param o     options
     * @return      Vector
     */
    public Vector lineOps(float fx, float fy, float tx, float ty, ResolvedOptions o){
        // Treats the segment as an outline stroke, so o.disableMultiStroke decides whether the
        // second pass is drawn.
        return multiStrokeOps(fx, fy, tx, ty, o, false);
    }

    /**
     * 计算多轮复线
     *
     * @param fx        fx
     * @param fy        fy
     * @param tx        tx
     * @param ty        ty
     * @param o         options
     * @param isFill    填充模式
     * @return          Vector
     */
    public Vector multiStrokeOps(float fx, float fy, float tx, float ty, ResolvedOptions o, boolean isFill){
        // Draws a first stroke with its own random start point and then, unless disabled, an
        // overlay stroke whose jitter is half as wide. The result holds two move-and-curve pairs.
        // isFill selects which disable flag applies.
        boolean disableMultiStroke = isFill ? o.disableMultiStrokeFill : o.disableMultiStroke;
        Vector ops = strokeLineOps(fx, fy, tx, ty, o, true, false);
        if (disableMultiStroke) {
            return ops;
        }
        ops.addAll(strokeLineOps(fx, fy, tx, ty, o, true, true));
        return ops;
    }

    public void multiStrokePath(EDPath path, float fx, float fy, float tx, float ty, ResolvedOptions o, boolean isFill){
        // Path-drawing form of multiStrokeOps, adding the one or two strokes to path in the same
        // order.
        boolean disableMultiStroke = isFill ? o.disableMultiStrokeFill : o.disableMultiStroke;
        strokeLinePath(path, fx, fy, tx, ty, o, true, false);
        if (disableMultiStroke) {
            return;
        }
        strokeLinePath(path, fx, fy, tx, ty, o, true, true);

        return;
    }

    /**
     * 绘制复线
     *
     * @param fx        from x coord
     * @param fy        from y coord
     * @param tx        to x coord
     * @param ty        to y coord
     * @param o         options
     * @param move      绘制move
     * @param overlay   覆盖层
     */
    public Vector strokeLineOps(float fx, float fy, float tx, float ty, ResolvedOptions o, boolean move, boolean overlay){
        Vector ops = new Vector();

        // Bends the segment into one cubic curve whose control points and ends are randomly
        // shifted. The overlay pass uses a smaller shared shift for both axes.
        float lengthSq = (float) (Math.pow((fx - tx), 2) + Math.pow((fy - ty), 2));
        float length = (float) Math.sqrt(lengthSq);
        float c = 1f;
        // Damps jitter on long lines: c is 1 below 200, 0.4 above 500, and in between falls in a
        // straight line, from about 0.9 at 200 to about 0.4 at 500 (for example about 0.73 at
        // 300).
        if (length < 200) {
            c = 1;
        }
        else if (length > 500) {
            c = 0.4f;
        }
        else {
            c = -0.0016668f * length + 1.233334f;
        }

        float offset = o.maxRandomnessOffset;
        // Lines shorter than 10 times maxRandomnessOffset use a tenth of their length instead;
        // with offset 2 a 10-long line is jittered by at most 1.
        float maxLen = 100 * (offset * offset);
        if (maxLen > lengthSq) {
            offset = length / 10;
        }
        float halfOffset = offset / 2;
        // Control points sit at fractions d and 2d along the line, with d drawn from [0.2, 0.4).
        float divergencePoint = 0.2f + random(o) * 0.2f;
        // The bend scales with bowing and the line's extent; the y-extent value is later added to
        // x and the x-extent value to y. Each then gets its own random sign and size.
        float roughBarHeight = o.bowing * o.maxRandomnessOffset * (ty - fy) / 200;
        float roughBarWidth = o.bowing * o.maxRandomnessOffset * (tx - fx) / 200;
        roughBarHeight = randomOffset(roughBarHeight, o, c);
        roughBarWidth = randomOffset(roughBarWidth, o, c);
        boolean preserveVertices = o.preserveVertices;
        // ox comes from half the offset and is added to both x and y in the overlay pass; oy comes
        // from the full offset for the first pass.
        float ox = randomOffset(halfOffset, o, c);
        float oy = randomOffset(offset, o, c);
        if (move) {
            // The overlay stroke starts at the ox-shifted point, while the first stroke draws two
            // new random offsets for its start.
            if (overlay) {
                RoughOp moveOp = new RoughOp();
                moveOp.op = RoughConst.OpType.OT_Move;
                Vector coords = new Vector();
                // preserveVertices keeps both end points exact, but the control points are still
                // shifted.
                coords.add(new PointF(fx + (preserveVertices ? 0 : ox), fy + (preserveVertices ? 0 : ox)));
                moveOp.data = coords;
                ops.add(moveOp);
            }
            else {
                RoughOp moveOp = new RoughOp();
                moveOp.op = RoughConst.OpType.OT_Move;
                Vector coords = new Vector();
                coords.add(new PointF(fx + (preserveVertices ? 0 : randomOffset(offset, o, c)), fy + (preserveVertices ? 0 : randomOffset(offset, o, c))));
                moveOp.data = coords;
                ops.add(moveOp);
            }
        }

        if (overlay) {
            RoughOp curveOp = new RoughOp();
            curveOp.op = RoughConst.OpType.OT_BcurveTo;
            Vector coords = new Vector();
            // From (0,0) to (100,0) with d 0.3 and no bend or shift, the control points land at x
            // 30 and 60 and the curve ends at x 100.
            coords.add(new PointF(fx + roughBarHeight + (tx - fx) * divergencePoint + ox, fy + roughBarWidth + (ty - fy) * divergencePoint + ox));
            coords.add(new PointF(fx + roughBarHeight + 2 * (tx - fx) * divergencePoint + ox, fy + roughBarWidth + 2 * (ty - fy) * divergencePoint + ox));
            coords.add(new PointF(tx + (preserveVertices ? 0 : ox), ty + (preserveVertices ? 0 : ox)));
            curveOp.data = coords;
            ops.add(curveOp);
        }
        else {
            RoughOp curveOp = new RoughOp();
            curveOp.op = RoughConst.OpType.OT_BcurveTo;
            Vector coords = new Vector();
            coords.add(new PointF(fx + roughBarHeight + (tx - fx) * divergencePoint + oy, fy + roughBarWidth + (ty - fy) * divergencePoint + oy));
            coords.add(new PointF(fx + roughBarHeight + 2 * (tx - fx) * divergencePoint + oy, fy + roughBarWidth + 2 * (ty - fy) * divergencePoint + oy));
            coords.add(new PointF(tx + (preserveVertices ? 0 : oy), ty + (preserveVertices ? 0 : oy)));
            curveOp.data = coords;
            ops.add(curveOp);
        }

        return ops;
    }

    public void strokeLinePath(EDPath destPath, float fx, float fy, float tx, float ty, ResolvedOptions o, boolean move, boolean overlay){

        // Same computation as strokeLineOps, writing moveTo and cubicTo straight into destPath.
        float lengthSq = (float) (Math.pow((fx - tx), 2) + Math.pow((fy - ty), 2));
        float length = (float) Math.sqrt(lengthSq);
        float c = 1f;
        if (length < 200) {
            c = 1;
        }
        else if (length > 500) {
            c = 0.4f;
        }
        else {
            c = -0.0016668f * length + 1.233334f;
        }

        float offset = o.maxRandomnessOffset;
        float maxLen = 100 * (offset * offset);
        if (maxLen > lengthSq) {
            offset = length / 10;
        }
        float halfOffset = offset / 2;
        float divergencePoint = 0.2f + random(o) * 0.2f;
        // These two values have the roles of roughBarHeight and roughBarWidth in strokeLineOps:
        // one from the y-extent, added to x, and one from the x-extent, added to y.
        float myStroke = o.bowing * o.maxRandomnessOffset * (ty - fy) / 200;
        float myFillsytle = o.bowing * o.maxRandomnessOffset * (tx - fx) / 200;
        myStroke = randomOffset(myStroke, o, c);
        myFillsytle = randomOffset(myFillsytle, o, c);

        float ox = randomOffset(halfOffset, o, c);
        float oy = randomOffset(offset, o, c);
        boolean preserveVertices = o.preserveVertices;
        if (move) {
            if (overlay) {
                destPath.moveTo(fx + (preserveVertices ? 0 : ox), fy + (preserveVertices ? 0 : ox));
            }
            else {
                destPath.moveTo(fx + (preserveVertices ? 0 : randomOffset(offset, o, c)), fy + (preserveVertices ? 0 : randomOffset(offset, o, c)));
            }
        }

        if (overlay) {
            destPath.cubicTo(new PointF(fx + myStroke + (tx - fx) * divergencePoint + ox, fy + myFillsytle + (ty - fy) * divergencePoint + ox)
                    , new PointF(fx + myStroke + 2 * (tx - fx) * divergencePoint + ox, fy + myFillsytle + 2 * (ty - fy) * divergencePoint + ox)
                    , new PointF(tx + (preserveVertices ? 0 : ox), ty + (preserveVertices ? 0 : ox)));
        }
        else {
            destPath.cubicTo(new PointF(fx + myStroke + (tx - fx) * divergencePoint + oy, fy + myFillsytle + (ty - fy) * divergencePoint + oy)
                    , new PointF(fx + myStroke + 2 * (tx - fx) * divergencePoint + oy, fy + myFillsytle + 2 * (ty - fy) * divergencePoint + oy)
                    , new PointF(tx + (preserveVertices ? 0 : oy), ty + (preserveVertices ? 0 : oy)));
        }
    }

    /**
     * Builds the sorted edge list for the scanline passes. It first appends the first point to the
     * caller's vector to close the outline, so each call lengthens that vector. Edges with equal
     * end y are skipped; a repeated point makes such an edge.
     */
    public Vector buildEdgeTable(Vector points){
        //首位闭合
        points.add((PointF) points.firstElement());

        int len = points.size();
        Vector res = new Vector();
        for (int i = 0; i < len - 1; i ++){
            PointF start = (PointF) points.get(i);
            PointF end = (PointF) points.get(i + 1);
            //跳过水平边
            if (StringUtils.floatEquals(start.y, end.y)) {
                // A horizontal edge would divide by zero in the slope and never crosses a scanline
                // in a way the pairing needs.
                continue;
            }

            float ymin = Math.min(start.y, end.y);
            // Stores the low y, the high y, the x at the low-y end and the change in x per unit of
            // y. From (0,0) to (10,20) that is 0, 20, 0 and 0.5.
            res.add(new HandWriteEdge(ymin, Math.max(start.y, end.y), StringUtils.floatEquals(ymin, start.y) ? start.x : end.x, (end.x - start.x) / (end.y - start.y)));
        }

        // Orders by ymin, then xi, then ymax, all ascending, so scanning starts from the lowest
        // edge.
        Collections.sort(res, new Comparator<HandWriteEdge>() {
            @Override
            public int compare(HandWriteEdge o1, HandWriteEdge o2) {
                if (o1.ymin < o2.ymin){
                    return -1;
                } else if (o1.ymin > o2.ymin){
                    return 1;
                } else {
                    if (o1.xi < o2.xi){
                        return -1;
                    } else if (o1.xi > o2.xi){
                        return 1;
                    }

                    if (o1.ymax < o2.ymax){
                        return -1;
                    }

                    return 1;
                }
            }
        });
        return res;
    }

    /**
     * Places small rough ellipses along each scanline segment. It uses only the middle x of each
     * segment and steps along y, so it suits the vertical segments that dotFillPath produces.
     */
    public RoughOpSet dotFillSketch(Vector lines, ResolvedOptions options){
        Vector ops = new Vector();
        float gap = options.hachureGap;
        if (gap < 0){
            gap = options.strokeWidth * 4;
        }
        gap = Math.max(gap, 0.1f);
        // Dot size falls back to half the stroke width when fillWeight is negative.
        float weight = options.fillWeight;
        if (weight < 0) {
            weight = options.strokeWidth / 2;
        }
        // Fixed 4-unit spacing between dots along a segment.
        float xgap = 4;

        Iterator itr = lines.iterator();
        while (itr.hasNext()){
            NormalLine line = (NormalLine) itr.next();
            float l = lineLength(line);
            // For a 10-long segment: ceil(2.5) - 1 = 2 dots, and the remaining 2 units become the
            // first offset, putting dots at min + 2 and min + 6. An 8-long segment gets one dot at
            // min + 4; a zero-length one gets none.
            int length = (int) (Math.ceil(l / xgap) - 1);
            float mgap = (l - ((float) length * xgap));
            float x = (line.startPoint.x + line.endPoint.x) / 2 - 1;
            float min = Math.min(line.startPoint.y, line.endPoint.y);
            float offset = 1f;
            for (int i = 0; i < length; i ++){
                float y = min + mgap + i * xgap;
                // Each dot is moved randomly by up to 1 unit on each axis before its ellipse ops
                // are built.
                ops.addAll(ellipseOps(x - offset + random(options) * 2 * offset, y - offset + random(options) * 2 * offset, weight, weight, options).ops);
            }
        }

        RoughOpSet opSet = new RoughOpSet();
        opSet.ops = ops;
        return opSet;
    }

    /**
     * 计算椭圆节点
     * @param x         x
     * @param y         y
     * @param width     椭圆宽
     * @param height    椭圆高
     * @param o         options
     * @return          RoughOpSet
     */
    public RoughOpSet ellipseOps(float x, float y, float width, float height, ResolvedOptions o){
        // Computes step size and jittered radii, then builds the curve ops centred at (x, y).
        return ellipseResult(x, y, o, ellipseParams(width, height, o)).opset;
    }

    public EllipseResult ellipseResult(float x, float y, ResolvedOptions o, EllipseParams params){
        // Builds the outline points with a jitter of 1.5 and no overlap, then fits curves through
        // corePoints. estimatedPoints gets only the outline points, without the helper points.
        float ellipseInc = params.increment;
        float rx = params.rx;
        float ry = params.ry;
        Vector allPoints = new Vector(1);
        Vector corePoints = new Vector(1);

        Vector ops = new Vector(1);
        ellipsePoints(ellipseInc, x, y, rx, ry, 1.5f, 0, o, allPoints, corePoints);
        ops.addAll(curveOps(corePoints, new PointF(0, 0), o));

        EllipseResult rst = new EllipseResult();
        rst.opset.ops.addAll(ops);
        rst.estimatedPoints = allPoints;
        return rst;
    }

    public EllipseParams ellipseParams(float width, float height, ResolvedOptions o){
        // psq is the square root of a common ellipse perimeter estimate. For a 2 by 2 circle, psq
        // is about 2.51, so with curveStepCount 9 the max keeps 9 steps and increment is 4pi/9,
        // about 1.40 radians.
        float psq = (float) Math.sqrt(M_2PI * Math.sqrt((Math.pow(width / 2, 2) + Math.pow(height / 2, 2)) / 2));
        float stepCount = (float) Math.ceil(Math.max(o.curveStepCount, (o.curveStepCount / Math.sqrt(200)) * psq));
        // Larger ellipses get more steps and so a smaller angle step; the 4pi numerator makes
        // increment twice a plain 2pi/steps.
        float increment = M_2PI * 2 / stepCount;
        float rx = Math.abs(width / 2);
        float ry = Math.abs(height / 2);
        float curveFitRandomness = 1 - o.curveFitting;
        // With curveFitting 1 the radii stay exact; lower values let each radius change by up to
        // (1 - curveFitting) * radius * roughness.
        rx += randomOffset(rx * curveFitRandomness, o, 1);
        ry += randomOffset(ry * curveFitRandomness, o, 1);
        return new EllipseParams(rx, ry, increment);
    }

    /**
     * Draws the hachure once, then again at 90 degrees more, adding both to one path.
     */
    public EDPath crossHatchPath(EDPath path, ResolvedOptions options, boolean scanline){
        EDPath wrst = hachureFill(path, options);
        // The 90 degrees stays in options, so each call on the same options turns the next hatch
        // further.
        options.hachureAngle += 90;
        wrst.append(hachureFill(path, options));

        return wrst;
    }

    public EDPath dotFillPath(EDPath path, ResolvedOptions options, boolean scanline){
        // Forcing hachureAngle to 0 makes computeHachure produce vertical segments, which
        // dotFillSketch needs; the reset stays in options.
        options.hachureAngle = 0;
        Vector pts = new Vector();
        pathToPoints(pts, path, scanline);
        Vector lines = computeHachure(pts, options);
        RoughOpSet opSet = dotFillSketch(lines, options);
        return opSetToPath(opSet);
    }

    /**
     * Chooses a fill by exact, case-sensitive match on options.fillStyle, which must not be null.
     * Any other value returns the input path unchanged.
     */
    public EDPath fillPath(EDPath path, ResolvedOptions options){
        if (options.fillStyle.equals("dot")){
            path = dotFillPath(path, options, false);
        }
        else if (options.fillStyle.equals("hachure")){
            path = hachurePath(path, options, false);
        }
        else if (options.fillStyle.equals("zig")){
            path = zigPath(path, options, false);
        }
        else if (options.fillStyle.equals("zigLine")){
            path = zigLinePath(path, options, false);
        }
        else if (options.fillStyle.equals("crossHach")){
            path = crossHatchPath(path, options, false);
        }

        return path;
    }

    public EDPath hachurePath(EDPath path, ResolvedOptions options, boolean scanline){
        // Hatches the path with the current hachureAngle and gap; scanline is not used here.
        EDPath wrst = hachureFill(path, options);

        return wrst;
    }

    public void addLinePath(NormalLine line, ResolvedOptions options, EDPath path){
        // Passes isFill false, so o.disableMultiStroke, not disableMultiStrokeFill, decides
        // whether fill segments get their second stroke.
        multiStrokePath(path, line.startPoint.x, line.startPoint.y, line.endPoint.x, line.endPoint.y, options, false);
    }

    public EDPath linesToPath(Vector lines, ResolvedOptions options){
        // Strokes every NormalLine twice, unless disabled, into one new path, in list order.
        EDPath wrst = new EDPath();
        Iterator itr = lines.iterator();
        while (itr.hasNext()){
            NormalLine line = (NormalLine) itr.next();
            float fx = line.startPoint.x;
            float fy = line.startPoint.y;
            float tx = line.endPoint.x;
            float ty = line.endPoint.y;
            multiStrokePath(wrst, fx, fy, tx, ty, options, false);
        }
        return wrst;
    }

    public EDPath hachureFill(EDPath path, ResolvedOptions options){
        // Samples the path outline, rotates the samples about the origin by hachureAngle + 90,
        // fills with horizontal scanlines and rotates each one back. hachureAngle 0 thus gives
        // vertical hatching and -90 horizontal hatching.
        float angle = options.hachureAngle + 90;
        float gap = options.hachureGap;
        if (gap < 0){
            gap = options.strokeWidth * 4;
        }
        gap = Math.max(gap, 0.1f);
        double radian = (float) (angle * Math.PI / 180);
        float cosA = (float) Math.cos(radian);
        float sinA = (float) Math.sin(radian);

        Vector points = new Vector();

        PainterPath pp = PainterPath.obtain();
        path.toPainterPath(pp);
        // PathMeasure reports the length of its current contour only, so just the first contour of
        // the path is sampled.
        PathMeasure pm = new PathMeasure(pp, false);
        float[] pos = new float[2];
        float[] tan = new float[2];
        float preciseLength = pm.getLength();
        // Sample spacing grows with outline length: 5 up to 500, 15 above 500, 25 above 800 and 35
        // above 1000.
        int ld = 5;
        if (preciseLength > 1000) {
            ld = 35;
        }
        else if (preciseLength > 800) {
            ld = 25;
        }
        else if (preciseLength > 500) {
            ld = 15;
        }

        for (float i = 0; i <= preciseLength; i += ld) {
            pm.getPosTan(i, pos, tan);
            PointF pt = new PointF(pos[0], pos[1]);
            if (!StringUtils.floatEquals(angle, 0)) {
                // Standard rotation about the origin; skipped when the total angle is 0.
                pt = new PointF(pt.x * cosA - pt.y * sinA, pt.x * sinA + pt.y * cosA);
            }
            points.add(pt);
        }
        pp.recycle();

        EDPath wrst = null;
        if (StringUtils.floatEquals(angle, 0)) {
            wrst = scanlinePath(points, gap, options);
        }
        else {
            // degrees is an int, so a fractional angle loses its fraction when it is passed on.
            wrst = rotatedScanlinePath(points, gap, options, (int) -angle);
        }

        return wrst;
    }

    public EDPath opSetToPath(RoughOpSet opSet) {
        // Replays the ops as path commands; types other than Move and BcurveTo are ignored.
        EDPath res = new EDPath();
        Iterator itr = opSet.ops.iterator();
        while (itr.hasNext()){
            RoughOp op = (RoughOp) itr.next();
            RoughConst.OpType type = op.op;
            if (type == RoughConst.OpType.OT_Move) {
                res.moveTo(op.data.get(0).x, op.data.get(0).y);
            }
            else if (type == RoughConst.OpType.OT_BcurveTo) {
                res.cubicTo(op.data.get(0), op.data.get(1), op.data.get(2));
            }
        }

        return res;
    }
    public void pathToPoints(Vector dest, EDPath ppath, boolean scanline){
        // Collects outline points into dest. Without scanline it samples the measured outline at
        // the same spacing as hachureFill. With scanline it walks the path's segments.
        if (!scanline) {
            PainterPath pp = PainterPath.obtain();
            ppath.toPainterPath(pp);
            PathMeasure pm = new PathMeasure(pp, false);
            float[] pos = new float[2];
            float[] tan = new float[2];
            float preciseLength = pm.getLength();
            int ld = 5;
            if (preciseLength > 1000) {
                ld = 35;
            }
            else if (preciseLength > 800) {
                ld = 25;
            }
            else if (preciseLength > 500) {
                ld = 15;
            }
            for (float i = 0; i <= preciseLength; i += ld) {
                pm.getPosTan(i, pos, tan);
                dest.add(new PointF(pos[0], pos[1]));
            }
            pp.recycle();
        }
        else {
            for (int i = 0; i < ppath.m_segments.size(); i ++) {
                if (ppath.m_segments.get(i).m_type == 0) {
                    // The segment's own PointF object is added, not a copy, so later in-place
                    // rotation of dest changes the path too.
                    dest.add(ppath.m_segments.get(i).m_pos);
                }
                else if (ppath.m_segments.get(i).m_type == 1) {
                    dest.add(ppath.m_segments.get(i).m_pos);
                }
                else if (ppath.m_segments.get(i).m_type == 2) {
                    // A type 2 segment starts from the previous segment's position and, when three
                    // segments remain, takes them as the two controls and the end of a cubic, then
                    // skips them.
                    PainterPath pp3 = PainterPath.obtain();
                    pp3.moveTo(ppath.m_segments.get(i - 1).m_pos.x, ppath.m_segments.get(i - 1).m_pos.y);
                    if (i < ppath.m_segments.size() - 2) {
                        pp3.cubicTo(ppath.m_segments.get(i).m_pos.x, ppath.m_segments.get(i).m_pos.y
                                , ppath.m_segments.get(i + 1).m_pos.x, ppath.m_segments.get(i + 1).m_pos.y
                                , ppath.m_segments.get(i + 2).m_pos.x, ppath.m_segments.get(i + 2).m_pos.y);
                        //跳过已使用的两个控制段
                        i += 2;
                    }
                    // The curve is sampled every 3 units of its segment count. With a count of 10,
                    // points go at fractions 0, 0.3, 0.6, 0.9, then 1, since 12 is past 10 and
                    // clamps.
                    float precision = pp3.getSegmentCount();//分段精度
                    PointF prev = pp3.getPointAt(0.0f);
                    dest.add(new PointF(prev.x, prev.y));
                    PointF pt = new PointF(prev.x, prev.y);
                    int perLength = 3;
                    int a = 0;
                    while (a < precision) {
                        prev.set(pt);
                        a += perLength;
                        float t = a;
                        pt = pp3.getPointAt(t < precision ? t / precision : 1);
                        dest.add(pt);
                    }
                    pp3.recycle();
                }
            }

        }
    }

    public EDPath zigPath(EDPath path, ResolvedOptions options, boolean scanline){
        // Fills with V-shaped pairs of rough lines; scanline is not used here.
        EDPath wrst = zigzagFill(path, options);

        return wrst;
    }

    public EDPath zigzagFill(EDPath path, ResolvedOptions options){
        // Samples and rotates the outline as hachureFill does, but collects rounded scanline
        // segments and rotates them back about the origin by the full float angle before turning
        // each into two lines.
        float angle = options.hachureAngle + 90;
        float gap = options.hachureGap;
        if (gap < 0){
            gap = options.strokeWidth * 4;
        }
        gap = Math.max(gap, 0.1f);
        double radian = (float) (angle * Math.PI / 180);
        float cosA = (float) Math.cos(radian);
        float sinA = (float) Math.sin(radian);

        Vector points = new Vector();

        PainterPath pp = PainterPath.obtain();
        path.toPainterPath(pp);
        PathMeasure pm = new PathMeasure(pp, false);
        float[] pos = new float[2];
        float[] tan = new float[2];
        float preciseLength = pm.getLength();
        int ld = 5;
        if (preciseLength > 1000) {
            ld = 35;
        }
        else if (preciseLength > 800) {
            ld = 25;
        }
        else if (preciseLength > 500) {
            ld = 15;
        }
        for (float i = 0; i <= preciseLength; i += ld) {
            pm.getPosTan(i, pos, tan);
            PointF pt = new PointF(pos[0], pos[1]);
            if (!StringUtils.floatEquals(angle, 0)) {
                pt = new PointF(pt.x * cosA - pt.y * sinA, pt.x * sinA + pt.y * cosA);
            }
            points.add(pt);
        }
        pp.recycle();

        //center point

        PointF centerPoint = new PointF(0, 0);

        // scanlineFill also appends a closing point to points through buildEdgeTable.
        Vector lines = scanlineFill(points, gap);
        if (!StringUtils.floatEquals(angle, 0)) {
            rotateLines(lines, centerPoint, -angle);
        }

        float dgap = gap;
        float dradians = (float) (options.hachureAngle * Math.PI / 180); //填充角度(弧度)

        Vector allPoints = new Vector();

        Iterator itr = lines.iterator();
        while (itr.hasNext()){
            NormalLine l = (NormalLine) itr.next();

            // Half the gap, split along hachureAngle; with gap 8 and hachureAngle 0 this is 4 in x
            // and 0 in y.
            float sdx = (float) ((dgap / 2) * Math.cos(dradians));
            float sdy = (float) ((dgap / 2) * Math.sin(dradians));
            NormalLine line = new NormalLine();
            // Two lines start on opposite sides of the segment's start and share its end, forming
            // a V whose open side is gap wide.
            line.startPoint = new PointF(l.startPoint.x - sdx, l.startPoint.y + sdy);
            line.endPoint.set(l.endPoint);
            allPoints.add(line);
            line = new NormalLine();
            line.startPoint = new PointF(l.startPoint.x + sdx, l.startPoint.y - sdy);
            line.endPoint.set(l.endPoint);
            allPoints.add(line);
        }

        return linesToPath(allPoints, options);
    }

    public EDPath zigLinePath(EDPath path, ResolvedOptions options, boolean scanline){
        // Forces vertical scanlines, left in options afterwards, and lets fillSketch widen the gap
        // and draw zigzags along them.
        options.hachureAngle = 0;
        Vector pts = new Vector();
        pathToPoints(pts, path, scanline);
        RoughOpSet opSet = fillSketch(pts, options);
        return opSetToPath(opSet);
    }

    public float lineLength(NormalLine line){
        // Euclidean distance between the endpoints; (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(Math.pow((line.startPoint.x - line.endPoint.x), 2) + Math.pow((line.startPoint.y - line.endPoint.y), 2));
    }

    public Vector computeHachure(Vector points, ResolvedOptions options){
        // Produces hatch segments for a vertex list at hachureAngle + 90. The points are rotated
        // in place about options.centerPoint, and a closing point is appended.
        float angle = options.hachureAngle + 90;
        float gap = options.hachureGap;
        if (gap < 0){
            gap = options.strokeWidth * 4;
        }
        gap = Math.max(gap, 0.1f);
        PointF centerPoint = options.centerPoint;
        // Rotation happens only for a total angle above 0; hachureAngle of -90 or less skips both
        // the rotation and the rotation back.
        if (angle > 0){
            rotatePoints(points, centerPoint, angle);
        }
        // With the points rotated, horizontal scanlines in this frame become lines at the hatch
        // angle once rotated back.
        Vector lines = scanlineFill(points, gap);
        if (angle > 0){
            rotateLines(lines, centerPoint, -angle);
        }

        return lines;
    }
}
