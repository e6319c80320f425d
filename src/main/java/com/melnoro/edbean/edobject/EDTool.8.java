package com.melnoro.edbean.edobject;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.edview2.EDViewHelper;
import java.util.Vector;

public class EDTool {

    public static boolean isScale;

    @NonNull
    protected boolean isScaleState;

    @Nullable
    protected EDItem mActiveObj;

    protected int mOperateState;

    protected int mHitResult;

    protected final EDPair<EDItem, RectF> mBoundaryArea;

    @Nullable
    protected EDPage activePage;

    /**
     * 绘制辅助线
     */
    public void drawVirLine(Canvas canvas, Vector pts) {
        EDPage page = getActivePage();
        if (page == null) {
            return;
        }

        float dpi = page.getDisplayScale();
        Vector refc = new Vector();
        // Points are scaled to display pixels only when the display scale differs from 1 by more
        // than 1e-5. Otherwise the same PointF objects are added again.
        if (Math.abs(dpi - 1) > 1e-05F) {
            for (int idx = 0; idx < pts.size(); idx++) {
                float x = ((PointF) pts.get(idx)).x;
                float y = ((PointF) pts.get(idx)).y;
                refc.add(new PointF(x * dpi, y * dpi));
            }
        } else {
            for (int idx = 0; idx < pts.size(); idx++) {
                refc.add(pts.get(idx));
            }
        }

        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        paint.setColor(ColorUtil.sVirLine);
        paint.setAntiAlias(true);
        GeometryConst.applyDashedStroke(paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(120, 200, 0));
        // Stroke width is rounded to whole pixels; for example, a line scale of 1.3 gives 3.
        paint.setStrokeWidth(Math.round(page.getLineScale() * 2));
        if (refc.size() == 2) {
            canvas.drawLine(((PointF) refc.get(0)).x, ((PointF) refc.get(0)).y, ((PointF) refc.get(1)).x, ((PointF) refc.get(1)).y, paint);
        } else if (refc.size() >= 3) {
            PainterPath path = PainterPath.obtain();

            path.moveTo(((PointF) refc.get(0)).x, ((PointF) refc.get(0)).y);
            // Points after the first are used in groups. If three or more points remain, they make
            // a cubic with two control points. If two remain, they make a cubic whose two controls
            // both sit on the first of them. A single leftover point is dropped. With 4 points
            // this gives moveTo p0 then cubicTo(p1, p2, p3); with 3 points, moveTo p0 then
            // cubicTo(p1, p1, p2).
            for (int idx = 1; idx < refc.size(); idx++) {
                if (idx < refc.size() - 2) {
                    float cx1 = ((PointF) refc.get(idx)).x;
                    float cy1 = ((PointF) refc.get(idx)).y;
                    float cx2 = ((PointF) refc.get(idx + 1)).x;
                    float cy2 = ((PointF) refc.get(idx + 1)).y;
                    float cx = ((PointF) refc.get(idx + 2)).x;
                    float cy = ((PointF) refc.get(idx + 2)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    // Together with the loop increment, this moves past all three points just
                    // used.
                    idx = idx + 2;
                    // When the active object is a relation connector, the preview is drawn with
                    // its own line format instead. The method then returns before the dashed path
                    // and the arrow are drawn.
                    if (mActiveObj == null) {
                        continue;
                    }
                    EDRelatConnector rettmp = mActiveObj.asRelatConnector();
                    if (rettmp == null) {
                        continue;
                    }
                    EDPath temp = EDPath.obtain();
                    rettmp.buildPathFromPoints(temp, refc);
                    Matrix m = new Matrix();
                    EDLineFormat format = mActiveObj.getLineFormat();
                    RectF bound = new RectF();
                    path.computeBounds(bound, false);
                    boolean selected = page.getViewOption().getMode() == 1;
                    format.draw(
                            temp,
                            canvas,
                            bound,
                            page.dzRate * UnitUtil.getDpiScale(),
                            page.dzRate * UnitUtil.getDpiScale(),
                            m,
                            selected,
                            true,
                            false
                    );
                    // This return skips the cleanup at the end of the method, so every pooled
                    // object obtained so far is recycled here.
                    temp.recycle();
                    paint.recycle();
                    path.recycle();

                    return;
                } else if (idx < refc.size() - 1) {
                    float cx1 = ((PointF) refc.get(idx)).x;
                    float cy1 = ((PointF) refc.get(idx)).y;
                    float cx2 = ((PointF) refc.get(idx)).x;
                    float cy2 = ((PointF) refc.get(idx)).y;
                    float cx = ((PointF) refc.get(idx + 1)).x;
                    float cy = ((PointF) refc.get(idx + 1)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    idx = idx + 1;
                } else {
                    break;
                }
            }

            canvas.drawPath(path, paint);

            // The arrow needs a fourth point; with two or three points only the line or curve is
            // drawn.
            if (refc.size() < 4) {
            } else {
                PointF pt0 = new PointF();
                pt0.set((PointF) refc.get(2));
                PointF pt1 = new PointF();
                pt1.set((PointF) refc.get(3));

                // Arrow size grows with the square root of the display scale. At scale 1, ar is 6,
                // which gives the fixed numbers used in the SVG export: 10.392, 32.784 and 12.
                float ar = (float) (Math.sqrt(dpi) * 6.0);

                // arrow head: a wedge closed by an arc, pointing along pt0 -> pt1
                path.reset();
                EDPath rawPath = EDPath.obtain();
                rawPath.moveTo(0f, 0f);
                rawPath.lineTo(-1.732f * ar, -ar);

                // This is a square of side 4·ar centred on (-3.464·ar, 0), so its half-side is
                // 2·ar. The wedge point (-1.732·ar, -ar) lies 2·ar from that centre, at -30
                // degrees, where the -30/60 sweep starts.
                float arcLeft = -5.4639997f * ar;
                float arcTop = -ar - ar;
                float arcSize = ar * 4f;
                rawPath.addRoundRect(new RectF(arcLeft, arcTop, arcLeft + arcSize, arcSize + arcTop), -30f, 60f);
                rawPath.closePath();
                rawPath.toPainterPath(path);
                rawPath.recycle();

                // Direction runs from the third point to the fourth, that is, from the second
                // control point to the end of the first curve, so the tip follows the curve's end
                // tangent.
                float radian = (float) Math.atan2(pt1.y - pt0.y, pt1.x - pt0.x);
                float angle = (float) Math.toDegrees(radian);
                Matrix mat = new Matrix();
                // Rotate first, then translate, so the tip built at the origin lands on pt1. The
                // other order would swing the moved path around the canvas origin.
                mat.postRotate(angle);
                mat.postTranslate(pt1.x, pt1.y);
                path.transform(mat);

                paint.setStrokeJoin(Paint.Join.ROUND);
                int oldColor = paint.getColor();
                paint.setColor(Color.rgb(120, 200, 0));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setColor(oldColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }

            path.recycle();
        }

        paint.recycle();
    }

    /**
     * Writes the same guide as drawVirLine into an SVG node. It uses the points unscaled, a fixed
     * stroke width of 2, and the arrow at scale 1. Each element takes its id from a shared static
     * counter that grows with every element written.
     */
    public void appendVirLineToSvg(SvgNode node, Vector pts) {
        if (getActivePage() == null) {
            return;
        }

        if (pts.size() == 2) {
            SvgNode rec = SvgNode.createNode2("line");
            rec.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
            rec.putAttr("x1", String.valueOf(((PointF) pts.get(0)).x));
            rec.putAttr("y1", String.valueOf(((PointF) pts.get(0)).y));
            rec.putAttr("x2", String.valueOf(((PointF) pts.get(1)).x));
            rec.putAttr("y2", String.valueOf(((PointF) pts.get(1)).y));
            rec.putAttr("stroke", "rgb(120, 200, 0)");
            rec.putAttr("stroke-dasharray", "4 4");
            rec.putAttr("stroke-width", "2");
            node.appendChild(rec);
        } else if (pts.size() >= 3) {
            PainterPath path = PainterPath.obtain();

            path.moveTo(((PointF) pts.get(0)).x, ((PointF) pts.get(0)).y);
            // Points are grouped into cubics the same way as in drawVirLine.
            for (int idx = 1; idx < pts.size(); idx++) {
                if (idx < pts.size() - 2) {
                    float cx1 = ((PointF) pts.get(idx)).x;
                    float cy1 = ((PointF) pts.get(idx)).y;
                    float cx2 = ((PointF) pts.get(idx + 1)).x;
                    float cy2 = ((PointF) pts.get(idx + 1)).y;
                    float cx = ((PointF) pts.get(idx + 2)).x;
                    float cy = ((PointF) pts.get(idx + 2)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    idx = idx + 2;
                    // For a relation connector, a group of line-format nodes replaces the plain
                    // path and the arrow, and the method returns here.
                    if (mActiveObj == null) {
                        continue;
                    }

                    EDRelatConnector tmp = mActiveObj.asRelatConnector();
                    if (tmp == null) {
                        continue;
                    }

                    EDPath temp = EDPath.obtain();
                    tmp.buildPathFromPoints(temp, pts);
                    RectF bound = new RectF();
                    path.computeBounds(bound, false);
                    temp.copyFromPainterPath(path);

                    SvgNode rec = SvgNode.createNode2("g");
                    rec.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
                    node.appendChild(rec);
                    // The alpha of the connector's fill is passed on as the shadow value; it is 0
                    // when the item is not a connector.
                    int shadowTr = mActiveObj.asRelatConnector() != null ? mActiveObj.asRelatConnector().getFillStyle().getAlpha() : 0;
                    rec.appendChildren(ShowWithSvg.buildLineFormatNodes(mActiveObj.format, rec, bound, temp, null, shadowTr, 0f, mActiveObj.hasShadow(), mActiveObj.isInGroup()));
                    temp.recycle();
                    path.recycle();
                    return;
                } else if (idx < pts.size() - 1) {
                    float cx1 = ((PointF) pts.get(idx)).x;
                    float cy1 = ((PointF) pts.get(idx)).y;
                    float cx2 = ((PointF) pts.get(idx)).x;
                    float cy2 = ((PointF) pts.get(idx)).y;
                    float cx = ((PointF) pts.get(idx + 1)).x;
                    float cy = ((PointF) pts.get(idx + 1)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    idx = idx + 1;
                } else {
                    break;
                }
            }

            EDPath temp = EDPath.obtain();
            temp.copyFromPainterPath(path);
            SvgNode rec = SvgNode.createNode2("path");
            rec.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            rec.putAttr("d", ShowWithSvg.toSvgPathData(temp, 0));
            rec.putAttr("stroke", "rgb(120, 200, 0)");
            rec.putAttr("stroke-width", "2");
            rec.putAttr("fill", "none");
            node.appendChild(rec);
            temp.recycle();

            if (pts.size() < 4) {
            } else {
                PointF pt0 = new PointF();
                pt0.set((PointF) pts.get(2));
                PointF pt1 = new PointF();
                pt1.set((PointF) pts.get(3));

                // arrow head at unit scale: a wedge closed by an arc, pointing along pt0 -> pt1
                path.reset();
                EDPath rawPath = EDPath.obtain();
                rawPath.moveTo(0f, 0f);
                rawPath.lineTo(-10.392f, -6f);

                rawPath.addRoundRect(new RectF(-32.783997f, -12f, -8.783997f, 12f), -30f, 60f);
                rawPath.closePath();
                rawPath.toPainterPath(path);
                rawPath.recycle();

                float radian = (float) Math.atan2(pt1.y - pt0.y, pt1.x - pt0.x);
                float angle = (float) Math.toDegrees(radian);
                Matrix mat = new Matrix();
                mat.postRotate(angle);
                mat.postTranslate(pt1.x, pt1.y);
                path.transform(mat);

                EDPath temp2 = EDPath.obtain();
                temp2.copyFromPainterPath(path);
                SvgNode rec2 = SvgNode.createNode2("path");
                rec2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                rec2.putAttr("d", ShowWithSvg.toSvgPathData(temp2, 0));
                rec2.putAttr("stroke-linejoin", "round");
                rec2.putAttr("fill", "rgba(120, 200, 0, 1)");
                node.appendChild(rec2);
                temp2.recycle();
            }

            path.recycle();
        }
    }

    /**
     * Draws the selection outline for sel. A boundary gets a frame with grip marks. A shape or a
     * multi-selection gets an outline per item, solid or dashed while scaling. Single items that
     * are not MM shapes, or are text-only ones, also get a dashed or mark outline.
     */
    public void drawSelectionFrame(Canvas canvas, EDItem sel) {
        EDPage page = getActivePage();
        if (page == null || sel == null) {
            return;
        }

        boolean multi = sel.asMultiSel() != null;

        float dpi = page.getDisplayScale();
        // The default selection color becomes light blue when the page has a solid background
        // similar to sSelectMMRefShape, so the frame stays visible.
        int color = ColorUtil.sSelectMMRefShapeColor;
        if (page.getBackgroundFill().getPaintType() == PaintType.PT_SolidColor) {
            EDColor it = page.getBackgroundFill().getColor();
            if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, it.getColorValue())) {
                color = (Color.rgb(210, 230, 255));
            }
        }

        // An item that is neither a multi-selection, an MM shape nor a boundary is framed through
        // its parent's item when that parent is an MM shape. Otherwise no frame is drawn for it.
        EDItem frameItem = sel;
        if (!multi && sel.asMMShape() == null && sel.asBoundary() == null) {
            frameItem = (sel.getParent() != null && sel.getParent().asMMShape() != null) ? sel.getParent().getItem() : null;
        }

        // Text-only items get no frame unless they are part of a multi-selection.
        if (frameItem != null && (multi || !frameItem.isTextOnly())) {
            // 处理边界
            EDBoundary fec = frameItem.asBoundary();
            if (fec != null) {
                RectF bound = fec.getEdgeArea();
                ID_Schema4 sor = fec.getType();
                // side: 0 left, 1 right, 2 top, 3 bottom
                int side = fec.getLayoutSide();
                // Summary boundaries are pulled in by 2 units on the side they are laid out on.
                if (sor == ID_Schema4.ID4_Summary) {
                    if (side == 0) {
                        bound.left += 2;
                    } else if (side == 1) {
                        bound.right += -2;
                    } else if (side == 2) {
                        bound.top += 2;
                    } else if (side == 3) {
                        bound.bottom += -2;
                    }
                }

                // hit results 30..33 are the top, bottom, left and right edges of the boundary
                if (mOperateState == 8 && frameItem == mBoundaryArea.getFirst() && mHitResult >= 30) {
                    RectF frame = new RectF(bound.left * dpi, bound.top * dpi, bound.right * dpi, bound.bottom * dpi);

                    Paint paint = new Paint();
                    paint.setColor(ColorUtil.sHoverMMShapeColor);
                    paint.setStrokeWidth(2 * page.dzRate);

                    if (sor == ID_Schema4.ID4_Summary) {
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        if (mHitResult == 30) {
                            canvas.drawLine(frame.left, frame.top, frame.right, frame.top, paint);
                        } else if (mHitResult == 31) {
                            canvas.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, paint);
                        } else if (mHitResult == 32) {
                            canvas.drawLine(frame.left, frame.top, frame.left, frame.bottom, paint);
                        } else if (mHitResult == 33) {
                            canvas.drawLine(frame.right, frame.top, frame.right, frame.bottom, paint);
                        }
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(frame, paint);
                    }
                } else {
                    // Left and right boundaries grow 1.5 units up and down; top and bottom ones
                    // grow 1.5 units left and right. The frame is then scaled to display pixels.
                    if (side != 2 && side != 3) {
                        bound.left += 0;
                        bound.top += -1.5f;
                        bound.right += 0;
                        bound.bottom += 1.5f;
                    } else {
                        bound.left += -1.5f;
                        bound.top += 0;
                        bound.right += 1.5f;
                        bound.bottom += 0;
                    }

                    RectF frame = new RectF(bound.left * dpi, bound.top * dpi, bound.right * dpi, bound.bottom * dpi);

                    Paint paint = new Paint();
                    paint.setColor(color);
                    paint.setStrokeWidth(2 * page.dzRate);

                    if (sor == ID_Schema4.ID4_Summary) {
                        // Summary outlines are drawn only when the document has a theme. A fill
                        // alpha below 255 adds a fill under the stroke.
                        if (activePage.getDocument().getTheme() != null) {
                            EDPath temp4 = EDPath.obtain();
                            frameItem.buildPath(temp4, 4);

                            EDPath info3 = page.transformPath(temp4);
                            PainterPath pp = PainterPath.obtain();
                            info3.toPainterPath(pp);

                            int opacity = frameItem.asBoundary().getFillStyle().getAlpha();
                            if (opacity < 255) {
                                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            } else {
                                paint.setStyle(Paint.Style.STROKE);
                            }
                            canvas.drawPath(pp, paint);

                            pp.recycle();
                            info3.recycle();
                            temp4.recycle();
                        }
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(frame, paint);
                    }

                    bound.inset(dpi * 1f, dpi * 1f);
                    side = frameItem.asBoundary().getLayoutSide();
                    // Two edges are drawn thick at 4.8 scaled units, each lengthened by one scaled
                    // unit at both ends. For left and right boundaries these are the top and
                    // bottom edges; for top and bottom boundaries, the left and right ones. Each
                    // thick edge then gets four light dots of radius 1.4 scaled units, placed 3
                    // and 9 units either side of its centre.
                    paint.setStrokeWidth(4.8f * dpi);
                    if (side != 2 && side != 3) {
                        canvas.drawLine(frame.left - dpi * 1f, frame.top, frame.right + dpi * 1f, frame.top, paint);
                        canvas.drawLine(frame.left - dpi * 1f, frame.bottom, frame.right + dpi * 1f, frame.bottom, paint);
                    } else {
                        canvas.drawLine(frame.left, frame.top - dpi * 1f, frame.left, frame.bottom + dpi * 1f, paint);
                        canvas.drawLine(frame.right, frame.top - dpi * 1f, frame.right, frame.bottom + dpi * 1f, paint);
                    }
                    paint.setColor(Color.rgb(235, 245, 255));

                    if (side != 2 && side != 3) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);

                        canvas.drawCircle(frame.centerX() - 9f * dpi, frame.top, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() - 3f * dpi, frame.top, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.centerX() + 3f * dpi, frame.top, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() + 9f * dpi, frame.top, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.centerX() - 9f * dpi, frame.bottom, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() - 3f * dpi, frame.bottom, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.centerX() + 3f * dpi, frame.bottom, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() + 9f * dpi, frame.bottom, 1.4f * dpi, paint);

                        paint.setAntiAlias(false);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);

                        canvas.drawCircle(frame.left, frame.centerY() - 9f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.left, frame.centerY() - 3f * dpi, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.left, frame.centerY() + 3f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.left, frame.centerY() + 9f * dpi, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.right, frame.centerY() - 9f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.right, frame.centerY() - 3f * dpi, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.right, frame.centerY() + 3f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.right, frame.centerY() + 9f * dpi, 1.4f * dpi, paint);

                        paint.setAntiAlias(false);
                    }
                }
            } else {
                // 其他类型图形选择
                Vector ret = null;
                if (multi) {
                    EDMultiSel obv = frameItem.asMultiSel();
                    ret = obv.getItems();
                } else {
                    ret = new Vector<>();
                    ret.add(frameItem);
                }

                EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                EDPath edPath = EDPath.obtain();
                PainterPath pp = PainterPath.obtain();

                // edPath and pp are rebuilt on every pass; only the transformed copy is recycled
                // per item.
                for (int idx = 0; idx < ret.size(); idx++) {
                    ((EDItem) ret.get(idx)).buildPath(edPath, 4f);
                    EDPath tmp = page.transformPath(edPath);
                    tmp.toPainterPath(pp);

                    // The paint is reset on every pass so no color, width or dash from an earlier
                    // use carries over.
                    paint.reset();
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * page.dzRate);
                    // Either the static flag or this tool's own flag switches to the scale
                    // outline, dashed at 6 scaled units on and off.
                    if (isScale || isScaleState) {
                        paint.setColor(ColorUtil.sScaleRefShapeColor);
                        float[] ef = {6f * dpi, 6f * dpi};
                        paint.setPathEffect(new DashPathEffect(ef, 0f));
                    } else {
                        paint.setColor(color);
                    }

                    canvas.drawPath(pp, paint);

                    tmp.recycle();
                }

                pp.recycle();
                edPath.recycle();
                paint.recycle();
            }
        }

        // Extra outline for single selections that are not boundaries and are either not MM shapes
        // or are text-only MM shapes.
        if (sel.asBoundary() == null && !multi && (sel.asMMShape() == null || sel.isTextOnly())) {
            EDPath edPath = EDPath.obtain();
            sel.buildPath(edPath, 0);
            EDPath tmp = page.transformPath(edPath);

            PainterPath pp = PainterPath.obtain();
            tmp.toPainterPath(pp);

            Paint paint9 = new Paint();
            if (sel.asMultiSel() != null && (sel.hasOwnerLink() || sel.isInGroup() || sel.isImageLike())) {
                paint9.setStyle(Paint.Style.STROKE);
                paint9.setColor(Color.rgb(230, 120, 230));
                paint9.setStrokeWidth(1.5f * page.dzRate);
                canvas.drawPath(pp, paint9);
            }

            if (sel.isImageLike() || sel.asMMShape() != null) {
                if (sel.asMMShape() != null && sel.isTextOnly()) {
                    EDItem owner = sel.asMMShape().getOwner();
                    if (owner != null) {
                        owner.buildPath(edPath, 0);
                    }
                }
                paint9.setStyle(Paint.Style.STROKE);
                paint9.setColor(Color.rgb(230, 120, 230));
                paint9.setStrokeWidth(1.5f * page.dzRate);

                // Dashes are 4 scaled units on and off; at a display scale of 2 that is 8 pixels
                // each.
                float[] ef = {4f * dpi, 4f * dpi};
                paint9.setPathEffect(new DashPathEffect(ef, 0f));
                canvas.drawPath(pp, paint9);
            } else if (sel.asMark() != null && (!sel.asMark().isHidden())) {
                sel.buildPath(edPath, 2);

                paint9.setStyle(Paint.Style.STROKE);
                paint9.setColor(ColorUtil.sHoverMarkLineColor);
                paint9.setStrokeWidth(1.0f * page.dzRate);

                float[] ef = {4f * dpi, 4f * dpi};
                paint9.setPathEffect(new DashPathEffect(ef, 0f));
                canvas.drawPath(pp, paint9);
                paint9 = new Paint();
                paint9.setStyle(Paint.Style.FILL);
                paint9.setColor(ColorUtil.sHoverMarkLineColor2);
                paint9.setStrokeWidth(1.0f * page.dzRate);
                paint9.setPathEffect(null);
                canvas.drawPath(pp, paint9);
            }

            pp.recycle();
            tmp.recycle();
            edPath.recycle();
        }
    }

}
