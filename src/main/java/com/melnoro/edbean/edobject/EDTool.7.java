package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import java.util.Vector;

public class EDTool {

    protected int mOperateState;

    private final EDHandlePoint mBeginCpt;
    private final EDHandlePoint mEndCpt;
    /**
     * Resize handles; the drawing loops index eight of them.
     */
    protected final EDHandlePoint[] mRectCtrlCpts;
    /**
     * Connector control handles. Index 0 is paired with the begin point and index 1 with the end
     * point when tangent lines are drawn.
     */
    private final Vector<EDHandlePoint> mListControls;

    @Nullable
    protected EDItem mActiveObj;
    @Nullable
    protected EDItem mCurScaleItem;

    private boolean mShowConnectPts;
    private boolean mShowOpeSizePts;

    @Nullable
    protected EDPage activePage;

    public void drawHoverHighlight(Canvas canvas, EDItem item) {
        EDPage pg = getActivePage();
        if (item != null && pg != null) {
            // Top-level image-like items get no hover highlight at all. Image-like children of a
            // shape fall through and highlight their parent instead.
            if (item.isImageLike() && !item.isChildOfShape())
                return;
            EDMMShape s = item.asMMShape();
            // A circle-layout shape with visible sub-shapes is skipped entirely, including the
            // mark highlight further down.
            if (s != null && s.getLayout2() == LayoutMode.OLyt_Circle && s.getVisibleSubShapeCount(true) > 0)
                return;

            if (item != this.mActiveObj) {
                // The do/while(false) block is a breakable scope. Each break skips only the shape
                // outline, and the mark highlight below still runs for the same item.
                do {
                    // A child of a shape is outlined through its parent, so hovering the child
                    // highlights the whole owning shape. Only targets that asMMShape accepts and
                    // that lack flag 1 get this outline.
                    EDItem target = item.isChildOfShape() ? item.getItem() : item;
                    if (target == null || target.hasFlag(1) || target.asMMShape() == null)
                        break;

                    // When the active object sits inside this same parent, the parent is not
                    // outlined again on hover.
                    if (mActiveObj != null && mActiveObj.getItem() == target)
                        break;

                    EDPath path = EDPath.obtain();
                    target.buildPath(path, 4.0f);
                    EDPath pp = pg.transformPath(path);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(ColorUtil.sHoverMMShapeColor);
                    // The stroke is 2 times dzRate, for example 3.0 when dzRate is 1.5.
                    p.setStrokeWidth(pg.dzRate * 2.0f);

                    PainterPath ppath = PainterPath.obtain();
                    pp.toPainterPath(ppath);
                    canvas.drawPath(ppath, p);
                    ppath.recycle();

                    // Every obtain above is paired with one recycle. The page-space path, the
                    // transformed path and the painter path are each released here.
                    pp.recycle();
                    path.recycle();
                }
                while (false);

                // Marks get a filled body plus a separate outline. The fill is drawn first so the
                // stroke stays on top. Marks whose getDepth() is true get neither.
                if (item.asMark() != null && !item.asMark().getDepth()) {
                    EDPath path = EDPath.obtain();
                    item.buildPath(path, 2.0f);
                    EDPath pp = pg.transformPath(path);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(ColorUtil.sHoverMarkLineColor2);
                    p.setStrokeWidth(pg.dzRate * 1.0f);
                    PainterPath ppath = PainterPath.obtain();
                    pp.toPainterPath(ppath);
                    canvas.drawPath(ppath, p);

                    // The same painter path and Paint are reused for the outline pass; only the
                    // style and colour change.
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(ColorUtil.sHoverMarkLineColor);
                    p.setStrokeWidth(pg.dzRate * 1.0f);
                    canvas.drawPath(ppath, p);

                    ppath.recycle();
                    pp.recycle();
                    path.recycle();
                }
            }
        }
    }

    /**
     * SVG counterpart of drawHoverHighlight with the same skip rules. Paths stay in page
     * coordinates: there is no transformPath, and the stroke width is a fixed 2 rather than being
     * scaled by dzRate.
     */
    public void writeHoverHighlightSvg(SvgNode rootNode, EDItem item) {
        EDPage pg = getActivePage();
        if (item == null || pg == null)
            return;
        if (item.isImageLike() && !item.isChildOfShape())
            return;

        EDMMShape s = item.asMMShape();
        if (s != null && s.getLayout2() == LayoutMode.OLyt_Circle && s.getVisibleSubShapeCount(true) > 0)
            return;
        if (item == this.mActiveObj)
            return;

        do {
            EDItem target = item.isChildOfShape() ? item.getItem() : item;
            if (target == null || target.hasFlag(1) || target.asMMShape() == null)
                break;
            if (mActiveObj != null && mActiveObj.getItem() == target)
                break;

            EDPath path = EDPath.obtain();
            target.buildPath(path, 4.0f);

            SvgNode pathNode = SvgNode.createNode2("path");
            rootNode.appendChild(pathNode);
            // Each appended node takes the next value of the shared static counter, so the order
            // in which nodes are written decides their ids.
            pathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
            pathNode.putAttr("stroke-width", "2");
            pathNode.putAttr("fill", "none");
            pathNode.putAttr("d", ShowWithSvg.toSvgPathData(path, 0));
            path.recycle();
        }
        while (false);

        if (item.asMark() != null && !item.asMark().getDepth()) {
            EDPath path = EDPath.obtain();
            item.buildPath(path, 2.0f);

            // The fill node is appended before the stroke node so the outline renders over the
            // fill, matching the canvas order.
            SvgNode pathNode = SvgNode.createNode2("path");
            rootNode.appendChild(pathNode);
            pathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode.putAttr("fill", ColorUtil.sHoverMarkLineStr2);
            pathNode.putAttr("stroke-width", "1");
            pathNode.putAttr("d", ShowWithSvg.toSvgPathData(path, 0));

            SvgNode pathNode2 = SvgNode.createNode2("path");
            rootNode.appendChild(pathNode2);
            pathNode2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode2.putAttr("stroke", ColorUtil.sHoverMarkLineStr);
            pathNode2.putAttr("fill", "none");
            pathNode2.putAttr("stroke-width", "1");
            pathNode2.putAttr("d", ShowWithSvg.toSvgPathData(path, 0));

            path.recycle();
        }
    }

    /**
     * Draws a translucent box over the page float rectangle. When the selection's centre is offset
     * from that box by more than 2, it also draws guide lines. Horizontal offsets are tested
     * before vertical ones, so at most one branch draws.
     */
    public void drawAlignGuides(Canvas canvas, EDPage pg, EDMMShape sel) {
        if (sel == null || pg == null)
            return;

        float fz = pg.getZoomFactor();
        // Without a float on the page, the box is an empty rect at the origin.
        RectF pgRect = pg.getFloat() != null ? new RectF(pg.getFloat().getRect()) : new RectF();
        // The new bottom is top*fz + height*fz, which equals bottom*fz. With top 10, height 40 and
        // fz 2 this gives 20 + 80 = 100. From here on the rect is in zoomed coordinates.
        pgRect.set(pgRect.left * fz, pgRect.top * fz, pgRect.right * fz, pgRect.top * fz + pgRect.height() * fz);

        RectF selRect = new RectF(sel.getOutlineRect(false));
        selRect.set(selRect.left * fz, selRect.top * fz, selRect.left * fz + selRect.width() * fz, selRect.bottom * fz);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        // Alpha 140 out of 255 is about 0.55, the same opacity the SVG writer uses.
        p.setColor(Color.argb(140, 20, 160, 50));
        canvas.drawRect(pgRect, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(pg.dzRate * 2.0f);
        // Guide lines are skipped for image-like or missing active objects, but the box above is
        // still drawn.
        if (mActiveObj != null && !mActiveObj.isImageLike()) {
            // The threshold of 2 is compared after zooming, so it is in zoomed units here but in
            // page units in the SVG writer. For example, a page centre x of 100 and a selection
            // centre x of 103 give 3 > 2, so only this branch runs.
            if ((selRect.centerX() - pgRect.centerX()) > 2) {
                // selRect.right - pgRect.width() is the left edge of a box as wide as the page
                // rect, aligned to the selection's right side. A right edge of 200 and a width of
                // 50 give 150.
                canvas.drawLine(pgRect.right, pgRect.centerY(), selRect.right - pgRect.width(), pgRect.centerY(), p);
                canvas.drawLine(pgRect.right, pgRect.top + 1, pgRect.right, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.right - pgRect.width(), pgRect.top + 1, selRect.right - pgRect.width(), pgRect.bottom - 1, p);
            } else if ((pgRect.centerX() - selRect.centerX()) > 2) {
                canvas.drawLine(pgRect.left, pgRect.centerY(), selRect.left + pgRect.width(), pgRect.centerY(), p);
                canvas.drawLine(pgRect.left, pgRect.top + 1, pgRect.left, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.left + pgRect.width(), pgRect.top + 1, selRect.left + pgRect.width(), pgRect.bottom - 1, p);
            } else if ((selRect.centerY() - pgRect.centerY()) > 2) {
                canvas.drawLine(pgRect.left, pgRect.centerY(), pgRect.right, pgRect.centerY(), p);
                canvas.drawLine(pgRect.left, pgRect.top + 1, pgRect.left, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.right, pgRect.top + 1, selRect.right, pgRect.bottom - 1, p);
            } else if ((pgRect.centerY() - selRect.centerY()) > 2) {
                canvas.drawLine(pgRect.left, pgRect.centerY(), pgRect.right, pgRect.centerY(), p);
                canvas.drawLine(pgRect.left, pgRect.top + 1, pgRect.left, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.right, pgRect.top + 1, selRect.right, pgRect.bottom - 1, p);
            }
        }
    }

    /**
     * SVG counterpart of drawAlignGuides in page units (factor 1.0). It has no check on the active
     * object, so guide lines are written even for image-like objects.
     */
    public void writeAlignGuidesSvg(SvgNode rootNode, EDPage pg, EDMMShape sel) {
        if (sel == null || pg == null)
            return;

        RectF pgRect = pg.getFloat() != null ? new RectF(pg.getFloat().getRect()) : new RectF();
        pgRect.set(pgRect.left * 1.0f, pgRect.top * 1.0f, pgRect.right * 1.0f, pgRect.top * 1.0f + pgRect.height() * 1.0f);

        RectF selRect = new RectF(sel.getOutlineRect(false));
        selRect.set(selRect.left * 1.0f, selRect.top * 1.0f, selRect.left * 1.0f + selRect.width() * 1.0f, selRect.bottom * 1.0f);

        {
            SvgNode rect = SvgNode.createNode2("rect");
            rootNode.appendChild(rect);
            rect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
            rect.putAttr("fill", "rgba(20, 160, 50,0.55)");
            rect.putAttr("x", String.valueOf(pgRect.left));
            rect.putAttr("y", String.valueOf(pgRect.top));
            rect.putAttr("width", String.valueOf(pgRect.width()));
            rect.putAttr("height", String.valueOf(pgRect.height()));
        }

        // This uses the same order of tests as drawAlignGuides, so changes to one should be made
        // in the other as well.
        if ((selRect.centerX() - pgRect.centerX()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.right));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf((selRect.right - pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.right));
                line.putAttr("y1", String.valueOf(pgRect.top + 1));
                line.putAttr("x2", String.valueOf(pgRect.right));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf((selRect.right - pgRect.width())));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf((selRect.right - pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        } else if ((pgRect.centerX() - selRect.centerX()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf((selRect.left + pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.top + 1));
                line.putAttr("x2", String.valueOf(pgRect.left));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf((selRect.left + pgRect.width())));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf((selRect.left + pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        } else if ((selRect.centerY() - pgRect.centerY()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf(pgRect.right));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(pgRect.left));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(selRect.right));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(selRect.right));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        } else if ((pgRect.centerY() - selRect.centerY()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf(pgRect.right));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(pgRect.left));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(selRect.right));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(selRect.right));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        }
    }

    /**
     * Connectors show their control handles and, optionally, their end connection points. Other
     * objects that are not a multi-selection show eight resize handles.
     */
    public void drawControlPoints(Canvas canvas) {
        if (mActiveObj == null || activePage == null)
            return;

        float fz = activePage.getZoomFactor();
        if (mActiveObj.isConnectorType()) {
            EDRelatConnector conn = mActiveObj.asRelatConnector();
            if (mListControls.size() > 0 && conn != null) {
                // Tangent lines need at least two controls: index 0 is drawn from the begin point
                // and index 1 from the end point. With branch style 103 the handles are drawn
                // without these lines.
                if (mListControls.size() > 1 && (conn.getBranchFormat().getStyle() != 103)) {
                    Paint p = new Paint();
                    final int lineColor = Color.rgb(224, 184, 0);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(lineColor);
                    p.setStrokeWidth(activePage.dzRate * 2.0f);
                    canvas.drawLine(conn.getBeginPt().x * fz, conn.getBeginPt().y * fz,
                            mListControls.get(0).mPos.x * fz, mListControls.get(0).mPos.y * fz, p);
                    canvas.drawLine(conn.getEndPt().x * fz, conn.getEndPt().y * fz,
                            mListControls.get(1).mPos.x * fz, mListControls.get(1).mPos.y * fz, p);
                }

                for (int i = 0; i < mListControls.size(); i++) {
                    EDHandlePoint pt = mListControls.get(i);
                    // Null entries in the control list are skipped.
                    if (pt == null)
                        continue;
                    pt.draw(canvas, fz);
                }
            }

            // show connect point
            if (mShowConnectPts) {
                mBeginCpt.draw(canvas, fz);
                mEndCpt.draw(canvas, fz);
            }
        } else {
            if (mActiveObj.asMultiSel() == null && mShowOpeSizePts) {
                // The loop indexes mRectCtrlCpts 0 to 7, so the array must hold at least eight
                // handles.
                for (int i = 0; i < 8; i++) {
                    int radius = 64;
                    // The handle radius is 64 for image-like objects and 32 otherwise. In operate
                    // states 3 and 9 the scaled item decides instead of the active object, and
                    // with no scaled item the radius stays 64.
                    if (mOperateState != 3 && mOperateState != 9) {
                        if (mActiveObj == null || !mActiveObj.isImageLike())
                            radius = 32;
                    } else if (mCurScaleItem != null && !mCurScaleItem.isImageLike()) {
                        radius = 32;
                    }

                    // The size is set before the state check, so handles that are not drawn also
                    // receive the current radius.
                    mRectCtrlCpts[i].setSize(radius, 0);
                    // Handles in state 3 are not drawn.
                    if (!mRectCtrlCpts[i].hasState(3))
                        mRectCtrlCpts[i].draw(canvas, fz);
                }
            }
        }
    }

    /**
     * SVG counterpart of drawControlPoints, written in page units with no zoom factor. It checks
     * the active object's host page rather than activePage.
     */
    public void writeControlPointsSvg(SvgNode rootNode) {
        if (mActiveObj == null || mActiveObj.getHostPage() == null)
            return;

        if (mActiveObj.isConnectorType()) {
            EDRelatConnector conn = mActiveObj.asRelatConnector();
            if (mListControls.size() > 0 && conn != null) {
                if (mListControls.size() > 1 && (conn.getBranchFormat().getStyle() != 103)) {

                    {
                        SvgNode node = SvgNode.createNode2("line");
                        node.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        node.putAttr("x1", String.valueOf(conn.getBeginPt().x));
                        node.putAttr("y1", String.valueOf(conn.getBeginPt().y));
                        node.putAttr("x2", String.valueOf(mListControls.get(0).mPos.x));
                        node.putAttr("y2", String.valueOf(mListControls.get(0).mPos.y));
                        node.putAttr("stroke", "rgb(224, 184, 0)");
                        node.putAttr("fill", "none");
                        node.putAttr("stroke-width", "2");
                        rootNode.appendChild(node);
                    }
                    {
                        SvgNode node = SvgNode.createNode2("line");
                        node.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        node.putAttr("x1", String.valueOf(conn.getEndPt().x));
                        node.putAttr("y1", String.valueOf(conn.getEndPt().y));
                        node.putAttr("x2", String.valueOf(mListControls.get(1).mPos.x));
                        node.putAttr("y2", String.valueOf(mListControls.get(1).mPos.y));
                        node.putAttr("stroke", "rgb(224, 184, 0)");
                        node.putAttr("fill", "none");
                        node.putAttr("stroke-width", "2");
                        rootNode.appendChild(node);
                    }

                }

                for (int i = 0; i < mListControls.size(); i++) {
                    EDHandlePoint pt = mListControls.get(i);
                    if (pt == null)
                        continue;
                    pt.writeSvg(rootNode);
                }
            }

            // show connect point
            if (mShowConnectPts) {
                mBeginCpt.writeSvg(rootNode);
                mEndCpt.writeSvg(rootNode);
            }
        } else {
            if (mActiveObj.asMultiSel() == null && mShowOpeSizePts) {
                for (int i = 0; i < 8; i++) {
                    int radius = 64;
                    if (mOperateState != 3 && mOperateState != 9) {
                        if (mActiveObj == null || !mActiveObj.isImageLike())
                            radius = 32;
                    } else if (mCurScaleItem != null && !mCurScaleItem.isImageLike()) {
                        radius = 32;
                    }

                    mRectCtrlCpts[i].setSize(radius, 0);
                    if (!mRectCtrlCpts[i].hasState(3))
                        mRectCtrlCpts[i].writeSvg(rootNode);
                }
            }
        }
    }
}
