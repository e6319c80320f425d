package com.melnoro.edbean.edobject;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.view.edview2.EDViewHelper;

/**
 * Builds hover and resize highlights for an item as SVG child nodes. The outline colour adapts to
 * the active page's fill.
 */
public class EDTool {
    /**
     * Static, so it is shared by every tool instance. Either this flag or isScaleState switches
     * the outline to the dashed scale style.
     */
    public static boolean isScale = false;

    /**
     * The value 8 marks a boundary resize. During it, the handle frame is replaced by edge or
     * frame highlights.
     */
    protected int mOperateState;
    /**
     * During a resize, 30 to 33 select the top, bottom, left or right edge of a summary boundary.
     * Values from 34 up draw no summary edge.
     */
    protected int mHitResult;


    /**
     * The first element is compared by reference with the hovered boundary to decide whether it is
     * the one being resized.
     */
    protected final EDPair<EDItem, RectF> mBoundaryArea;
    @Nullable
    protected EDPage activePage;
    @NonNull
    protected boolean isScaleState;

    /**
     * Appends hover marks for item to svg. Does nothing when there is no active page or item is
     * null. The first block outlines a resolved target (a boundary or a shape-backed item). The
     * second block outlines item itself when it is not a boundary and is either not a shape or a
     * text-only shape whose text hover is not hidden. For a shape, the condition on line 53 and
     * the one on line 367 never both hold, so exactly one of the two blocks draws it.
     */
    public void appendHoverMarks(SvgNode svg, EDItem item, boolean isTextHoverHide) {
        EDItem targetItem = item;
        EDOpeObject opeObject = getActivePage();
        if (opeObject == null || item == null) {
            return;
        }

        String headTextColor = ColorUtil.sSelectMMRefShapeStr;
        EDColor color = null;

        // Only a solid page fill is checked. Gradients or images keep the default outline colour.
        if (opeObject.getFill().getPaintType() == PaintType.PT_SolidColor) {
            color = opeObject.getFill().getColor();
            // If the page background is close to the default highlight colour, switch to a lighter
            // stroke so the outline stays visible.
            if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, color.getColorValue())) {
                headTextColor = "rgb(210, 230, 255)";
            }
        }

        // Neither a shape nor a boundary: mark the parent's host item instead
        if (item.asMMShape() == null && item.asBoundary() == null) {
            if (item.getParent() != null && item.getParent().asMMShape() != null) {
                targetItem = item.getParent().getHostItem();
            } else {
                targetItem = null;
            }
        }

        // Text-only targets get a frame only when isTextHoverHide is true. Otherwise the second
        // block below handles them.
        if (targetItem != null && (isTextHoverHide || !targetItem.isTextOnly())) {
            EDBoundary boundary = targetItem.asBoundary();
            if (boundary != null) {
                RectF edgeArea = boundary.getEdgeArea();

                ID_Schema4 id4 = boundary.getType();
                int orientation = boundary.getLayoutSide();
                // A summary boundary pulls its layout side in by 2: side 0 moves left, 1 moves
                // right, 2 moves top, 3 moves bottom. For example, with side 0 and left = 100,
                // left becomes 102. This happens before any branch, so both the resize and hover
                // drawing use the trimmed rect.
                if (id4 == ID_Schema4.ID4_Summary) {
                    if (orientation == 0) {
                        edgeArea.left += 2.0F;
                    } else if (orientation == 1) {
                        edgeArea.right -= 2.0F;
                    } else if (orientation == 2) {
                        edgeArea.top += 2.0F;
                    } else if (orientation == 3) {
                        edgeArea.bottom -= 2.0F;
                    }
                }

                // Resizing this boundary: highlight the edge or frame under the handle
                if (mOperateState == 8 && targetItem == mBoundaryArea.getFirst() && mHitResult >= 30) {
                    // Summary boundaries highlight only the grabbed edge as a line. Other
                    // boundaries outline the whole edge area as a rectangle, whatever the hit
                    // value.
                    if (id4 == ID_Schema4.ID4_Summary) {
                        if (mHitResult == 30) {
                            SvgNode child = SvgNode.createNode2("line");
                            // Every node takes a fresh id from a shared static counter, so ids
                            // depend on the order in which nodes are appended.
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.left));
                            child.putAttr("y1", String.valueOf(edgeArea.top));
                            child.putAttr("x2", String.valueOf(edgeArea.right));
                            child.putAttr("y2", String.valueOf(edgeArea.top));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        } else if (mHitResult == 31) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.left));
                            child.putAttr("y1", String.valueOf(edgeArea.bottom));
                            child.putAttr("x2", String.valueOf(edgeArea.right));
                            child.putAttr("y2", String.valueOf(edgeArea.bottom));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        } else if (mHitResult == 32) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.left));
                            child.putAttr("y1", String.valueOf(edgeArea.top));
                            child.putAttr("x2", String.valueOf(edgeArea.left));
                            child.putAttr("y2", String.valueOf(edgeArea.bottom));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        } else if (mHitResult == 33) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.right));
                            child.putAttr("y1", String.valueOf(edgeArea.top));
                            child.putAttr("x2", String.valueOf(edgeArea.right));
                            child.putAttr("y2", String.valueOf(edgeArea.bottom));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        }
                    } else {
                        SvgNode child = SvgNode.createNode2("rect");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                        child.putAttr("x", String.valueOf(edgeArea.left));
                        child.putAttr("y", String.valueOf(edgeArea.top));
                        child.putAttr("width", String.valueOf(edgeArea.width()));
                        child.putAttr("height", String.valueOf(edgeArea.height()));
                        child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                        child.putAttr("fill", "none");
                        child.putAttr("stroke-width", "2");
                        svg.appendChild(child);
                    }
                } else {
                    // Pads 1.5 on both ends along the side's axis. Sides 2 and 3 widen
                    // horizontally, so left 10 and right 50 become 8.5 and 51.5. Other sides grow
                    // vertically in the same way.
                    if (orientation == 2 || orientation == 3) {
                        edgeArea.left -= 1.5f;
                        edgeArea.top += 0f;
                        edgeArea.right += 1.5f;
                        edgeArea.bottom += 0f;
                    } else {
                        edgeArea.left += 0f;
                        edgeArea.top -= 1.5f;
                        edgeArea.right += 0f;
                        edgeArea.bottom += 1.5f;
                    }

                    if (id4 == ID_Schema4.ID4_Summary) {
                        // The summary outline is drawn only when the document has a root shape.
                        // Otherwise only the handle bars and dots below appear.
                        if (activePage.getDocument().getRootShape() != null) {
                            EDPath path = EDPath.obtain();
                            targetItem.buildPath(path, 4f);
                            SvgNode child = SvgNode.createNode2("path");
                            svg.appendChild(child);

                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                            child.putAttr("d", ShowWithSvg.toPathData(path, 0));
                            child.putAttr("stroke", headTextColor);
                            child.putAttr("fill", "none");
                            child.putAttr("stroke-width", "2");
                            // This must come after the fill "none" above, which it overrides. A
                            // translucent boundary fill (alpha below 255) is painted over with the
                            // outline colour.
                            if (targetItem.asBoundary().getFillColor().getAlpha() < 255) {
                                child.putAttr("fill", headTextColor);
                            }
                            // The pooled path is released inside the same check that obtained it,
                            // so no path leaks when there is no root shape.
                            path.recycle();
                        }
                    } else {
                        SvgNode child = SvgNode.createNode2("rect");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x", String.valueOf(edgeArea.left));
                        child.putAttr("y", String.valueOf(edgeArea.top));
                        child.putAttr("width", String.valueOf(edgeArea.width()));
                        child.putAttr("height", String.valueOf(edgeArea.height()));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("fill", "none");
                        child.putAttr("stroke-width", "2");
                        svg.appendChild(child);
                    }

                    // Shrinks every side by 1, so 8.5..51.5 becomes 9.5..50.5. The 4.8-wide handle
                    // bars then sit just inside the outline drawn above.
                    edgeArea.inset(1f, 1f);
                    int toward = targetItem.asBoundary().getLayoutSide();
                    // Boundaries on sides 2 and 3 get vertical bars on the left and right edges.
                    // All other sides get horizontal bars on the top and bottom edges.
                    if (toward != 2 && toward != 3) {
                        SvgNode child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.left));
                        child.putAttr("y1", String.valueOf(edgeArea.top));
                        child.putAttr("x2", String.valueOf(edgeArea.right));
                        child.putAttr("y2", String.valueOf(edgeArea.top));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.left));
                        child.putAttr("y1", String.valueOf(edgeArea.bottom));
                        child.putAttr("x2", String.valueOf(edgeArea.right));
                        child.putAttr("y2", String.valueOf(edgeArea.bottom));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);
                    } else {
                        SvgNode child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.left));
                        child.putAttr("y1", String.valueOf(edgeArea.top));
                        child.putAttr("x2", String.valueOf(edgeArea.left));
                        child.putAttr("y2", String.valueOf(edgeArea.bottom));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.right));
                        child.putAttr("y1", String.valueOf(edgeArea.top));
                        child.putAttr("x2", String.valueOf(edgeArea.right));
                        child.putAttr("y2", String.valueOf(edgeArea.bottom));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);
                    }

                    // Four grip dots of radius 1.4 sit on each bar at offsets -9, -3, +3 and +9
                    // from the centre, spaced 6 apart. With centerX = 100 they land at 91, 97, 103
                    // and 109. They are appended after the bars, so SVG paints them on top.
                    if (toward != 2 && toward != 3) {
                        SvgNode child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);


                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);
                    } else {
                        SvgNode child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);


                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);
                    }
                }
            } else {
                // Targets that are not boundaries get a plain outline. The same call builds the
                // path from targetItem, which may be the parent's host item rather than the
                // hovered item.
                EDPath path = EDPath.obtain();
                targetItem.buildPath(path, 4f);
                SvgNode child = SvgNode.createNode2("path");
                svg.appendChild(child);

                child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                child.putAttr("d", ShowWithSvg.toPathData(path, 0));
                // While scaling, the outline uses the scale colour with a dash pattern of 6
                // instead of the page-adapted colour.
                if (!isScale && !isScaleState) {
                    child.putAttr("stroke", headTextColor);
                } else {
                    child.putAttr("stroke", ColorUtil.sScaleRefShapeStr);
                    child.putAttr("stroke-dasharray", "6");
                }
                child.putAttr("fill", "none");
                child.putAttr("stroke-width", "2");
            }


        }
        // Uses the original item, not targetItem. This block still runs when targetItem was
        // cleared to null above.
        if (item.asBoundary() == null && (item.asMMShape() == null || (!isTextHoverHide && item.isTextOnly()))) {
            EDPath path = EDPath.obtain();
            // This path is shared by every node in this block. Mark items rebuild it below with a
            // different amount.
            item.buildPath(path, 0f);
            // A multi-selection that is linked, grouped or image-like gets a solid outline. An
            // image-like one also gets the dashed outline below, so both can appear.
            if (item.asMultiSel() != null && (item.hasOwnerLink() || item.isInGroup() || item.isImageLike())) {
                SvgNode child = SvgNode.createNode2("path");
                child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                child.putAttr("d", ShowWithSvg.toPathData(path, 0));
                child.putAttr("stroke", "rgb(230, 120, 230)");
                child.putAttr("stroke-width", "1.5");
                child.putAttr("fill", "none");
                svg.appendChild(child);
            }
            if (item.isImageLike() || item.asMMShape() != null) {
                // For a text-only shape, the dashed outline follows its top image child when one
                // exists.
                if (item.asMMShape() != null && item.isTextOnly()) {
                    EDItem p = item.asMMShape().findTopImageChild();
                    if (p != null) {
                        p.buildPath(path, 0f);
                    }
                }
                SvgNode child = SvgNode.createNode2("path");
                child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                child.putAttr("d", ShowWithSvg.toPathData(path, 0));
                child.putAttr("stroke", "rgb(230, 120, 230)");
                child.putAttr("stroke-width", "1.5");
                child.putAttr("fill", "none");
                child.putAttr("stroke-dasharray", "4 4");
                svg.appendChild(child);
            } else if (item.asMark() != null) {
                if (!item.asMark().isHidden()) {
                    item.buildPath(path, 2f);
                    SvgNode child = SvgNode.createNode2("path");
                    child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                    child.putAttr("d", ShowWithSvg.toPathData(path, 0));
                    child.putAttr("stroke", ColorUtil.sHoverMarkLineStr);
                    child.putAttr("stroke-width", "1");
                    child.putAttr("fill", "none");
                    child.putAttr("stroke-dasharray", "4 4");
                    svg.appendChild(child);

                    // The filled copy is appended after the dashed stroke, so SVG paints it over
                    // the stroke's inner half.
                    SvgNode child2 = SvgNode.createNode2("path");
                    child2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                    child2.putAttr("d", ShowWithSvg.toPathData(path, 0));
                    child2.putAttr("fill", ColorUtil.sHoverMarkLineStr2);
                    svg.appendChild(child2);
                }
            }
            // The path is read only while building the attributes above, so it is released after
            // the last node of this block.
            path.recycle();
        }
    }

}
