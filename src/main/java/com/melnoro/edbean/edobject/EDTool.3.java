package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.edview2.EDViewHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EDTool {
    protected final EDPair<EDItem, RectF> mBoundaryArea;
    protected int mHitResult ;

    // Draws the highlight around the selected boundary together with its resize grips.
    public void drawBoundaryHighlight(Canvas canvas) {
        if (mBoundaryArea.getFirst() == null) return;
        EDPage page = getActivePage();
        EDBoundary boundary = mBoundaryArea.getFirst().asBoundary();
        if (boundary == null || page == null) return;
        float scale = page.getZoomScale();

        // Copy the stored rect so the padding and inset below never change the rect kept in
        // mBoundaryArea.
        RectF rect = new RectF(mBoundaryArea.getSecond());
        EDMMShape shape = boundary.findTopShape2(false);
        if (shape != null) {
            Vector<EDMMShape> shapes4BoundingRect = new Vector<>();
            Vector<EDMMShape> shapes = new Vector<>();
            EDMMShape parent = shape.getSuperMMShape();
            if (parent != null) {
                LayoutMode mode = parent.getLayout2();
                parent.collectSubShapesRecursive(shapes, false, true, true);
                for (int i = 0; i < shapes.size(); ++i) {
                    // In a radial layout only shapes with the same layout direction as the top
                    // shape count toward the bounding rect. Otherwise every collected sub-shape
                    // counts.
                    if (!EDConst.isRadialLayout(mode) || shapes.get(i).getLayoutDir() == shape.getLayoutDir()) {
                        shapes4BoundingRect.add(shapes.get(i));
                    }
                }
            }
            // When a top shape exists, the rect is always recomputed. With no parent, the shape
            // list passed in is empty.
            rect.set(calcBoundaryRect(parent, boundary, shapes4BoundingRect));

            EDPath outerPolygon = EDPath.obtain();
            for (int i = 0; i < shapes4BoundingRect.size(); ++i) {
                // Only shapes carrying flag 2048 get a light-blue outline.
                if (shapes4BoundingRect.get(i).hasFlag(2048)) {
                    shapes4BoundingRect.get(i).buildPath(outerPolygon, 4.0F);

                    EDPath itemPath = page.transformPath(outerPolygon);
                    PainterPath path = PainterPath.obtain();
                    itemPath.toPainterPath(path);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(page.zs * 2f);
                    p.setColor(Color.rgb(130, 210, 255));
                    canvas.drawPath(path, p);

                    path.recycle();
                    itemPath.recycle();
                }
            }
            outerPolygon.recycle();
        }
        // An empty rect draws no highlight and no grips.
        if (rect.isEmpty()) return;

        int penColor = ColorUtil.sSelectMMRefShapeColor;
        // On a solid background similar to the selection color, a lighter pen keeps the highlight
        // visible.
        if (page.getFill().getPaintType() == PaintType.PT_SolidColor) {
            EDColor solidColor = page.getFill().getColor(0);
            if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, solidColor.getColorValue())) {
                penColor = Color.rgb(210, 230, 255);
            }
        }

        int side = boundary.getLayoutSide();
        Paint p = new Paint();
        p.setStrokeWidth(page.dzRate * 2f);
        p.setColor(penColor);
        // Summary boundaries are padded by 1.5 along the sides' long axis and pulled in by 2 on
        // one edge, chosen by layout side. Example for side 0: a 100x40 rect becomes 98x43.
        if (boundary.getType() == ID_Schema4.ID4_Summary) {
            if (side == 0) {
                rect.left += 2;
                rect.top += -1.5;
                rect.right += 0;
                rect.bottom += 1.5;
            } else if (side == 1) {
                rect.left += 0;
                rect.top += -1.5;
                rect.right += -2;
                rect.bottom += 1.5;
            } else if (side == 2) {
                rect.left += -1.5;
                rect.top += 2;
                rect.right += 1.5;
                rect.bottom += 0;
            } else if (side == 3) {
                rect.left += -1.5;
                rect.top += 0;
                rect.right += 1.5;
                rect.bottom += -2;
            }

            // Snapshot the geometries before translateSegs mutates them. They are restored at line
            // 125 right after the outline is built, so drawing leaves the boundary's model
            // unchanged. setGeometries must stay after buildOutline.
            List<EDPathSegList> origin = new ArrayList<>();
            for (int i = 0; i < boundary.getGeometries().size(); ++i) {
                origin.add(boundary.getGeometries().get(i).clone());
            }
            for (int i = 0; i < boundary.getGeometries().size(); ++i) {
                if (mHitResult == 30 ||
                        mHitResult == 31) {
                    // Grips 30/31 stretch the geometry vertically to the rect height minus
                    // 26/dpiScale. Grips 32/33 stretch it horizontally. With dpiScale 2 the margin
                    // is 13 units.
                    boundary.getGeometry(i)
                            .translateSegs(boundary.getWidth2(),
                                    rect.height() - 26.0F / UnitUtil.getDpiScale());
                } else if (mHitResult == 32 || mHitResult == 33) {
                    boundary.getGeometry(i)
                            .translateSegs(rect.width() - 26.0F / UnitUtil.getDpiScale(),
                                    boundary.getRawHeight());
                }
            }
            EDPath tempPath = EDPath.obtain();
            boundary.buildOutline(tempPath, true);
            boundary.setGeometries(origin);
            // For grips 30 and 32 the stretched outline is shifted back by the growth, so it
            // extends toward the top or left edge. Example: rect height 120, dpiScale 2, raw
            // height 80 gives dy = 120 - 13 - 80 = 27, and the path moves up 27.
            if (mHitResult == 30) {
                float dy = rect.height() - 26.0F / UnitUtil.getDpiScale() - boundary.getRawHeight();
                tempPath.translate(0, -dy);
            } else if (mHitResult == 32) {
                float dx = rect.width() - 26.0F / UnitUtil.getDpiScale() - boundary.getWidth2();
                tempPath.translate(-dx, 0);
            }

            EDPath itemPath = page.transformPath(tempPath);
            PainterPath path = PainterPath.obtain();
            itemPath.toPainterPath(path);
            // A translucent branch format is filled as well as stroked.
            if (boundary.getBranchFormat().getAlpha() < 255) {
                p.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                p.setStyle(Paint.Style.STROKE);
            }
            canvas.drawPath(path, p);
            path.recycle();
            itemPath.recycle();
            tempPath.recycle();
        } else {
            // Other boundaries are widened by 1.5 horizontally on sides 2 and 3, otherwise
            // vertically.
            if (side == 2 || side == 3) {
                rect.left += -1.5;
                rect.top += 0;
                rect.right += 1.5;
                rect.bottom += 0;
            } else {
                rect.left += 0;
                rect.top += -1.5;
                rect.right += 0;
                rect.bottom += 1.5;
            }
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(page.scaleRect(rect), p);
        }

        // Inset by 1 before scaling so the grip lines and dots sit just inside the drawn outline.
        rect.inset(1.0F, 1.0F);
        RectF rectS = page.scaleRect(rect);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(4.8f * scale);
        float linePadding = scale * 2.0F;
        // Resize bars are drawn only while hit result is 30–33. Each bar runs linePadding past
        // both ends.
        if (mHitResult == 30 ||
                mHitResult == 31) {
            canvas.drawLine(rectS.left - linePadding, rectS.top, rectS.right + linePadding, rectS.top, p);
            canvas.drawLine(rectS.left - linePadding, rectS.bottom, rectS.right + linePadding, rectS.bottom, p);
        } else if (mHitResult == 32 || mHitResult == 33) {
            canvas.drawLine(rectS.left, rectS.top - linePadding, rectS.left, rectS.bottom + linePadding, p);
            canvas.drawLine(rectS.right, rectS.top - linePadding, rectS.right, rectS.bottom + linePadding, p);
        }

        p.setColor(Color.rgb(235, 245, 255));
        // Four dots at ±3 and ±9 scaled units from the center mark each grip edge: left/right on
        // sides 2 and 3, top/bottom otherwise.
        if (side == 2 || side == 3) {
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(0.0F);
            p.setAntiAlias(true);
            canvas.drawCircle(rectS.left, rectS.centerY() - 9f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.left, rectS.centerY() - 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.left, rectS.centerY() + 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.left, rectS.centerY() + 9f * scale, 1.4f * scale, p);

            canvas.drawCircle(rectS.right, rectS.centerY() - 9f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.right, rectS.centerY() - 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.right, rectS.centerY() + 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.right, rectS.centerY() + 9f * scale, 1.4f * scale, p);
            p.setAntiAlias(false);
        } else {
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(0.0F);
            p.setAntiAlias(true);
            canvas.drawCircle(rectS.centerX() - 9f * scale, rectS.top, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() - 3f * scale, rectS.top, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 3f * scale, rectS.top, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 9f * scale, rectS.top, 1.4f * scale, p);

            canvas.drawCircle(rectS.centerX() - 9f * scale, rectS.bottom, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() - 3f * scale, rectS.bottom, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 3f * scale, rectS.bottom, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 9f * scale, rectS.bottom, 1.4f * scale, p);
            p.setAntiAlias(false);
        }
    }
}
