package com.melnoro.edbean.edobject;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDMath;

/**
 * This holds the page being worked on and the item currently being operated on.
 */
public class EDTool {
    @Nullable
    protected EDPage activePage; /*当前活跃的页面*/
    @Nullable
    protected EDItem mCurrentObj; /*当前操作对象*/

    /**
     * Appends SVG markup for the selection: an outline around the selected shape, a frame around
     * the float's target area, and a layout-specific connector between them.
     */
    public void appendSelectionSvg(SvgNode document, EDPage activePage, EDMMShape activeSelection) {
        // Nothing is appended when there is no selection, no page or no float.
        if (activeSelection == null || activePage == null || activePage.getFloat() == null) {
            return;
        }
        SvgNode group = SvgNode.createNode2("g");
        // The ids come from static counters that every call shares. Post-increment uses the
        // current value and then advances it.
        group.putAttr("id", ShowWithSvg.Show_SVG_GId++ + "");
        document.appendChild(group);
        // Circle layouts emit only the outline path and return. That path is appended to the
        // document itself, which leaves the group just added empty.
        if (activeSelection.getLayout2() == LayoutMode.OLyt_Circle) {
            Matrix matrix = new Matrix();
            activeSelection.computeLocalMatrix(matrix);
            EDPath drawPath = EDPath.obtain();
            activeSelection.pathMatchesGeometries(drawPath);
            drawPath.transform(matrix);
            SvgNode path = SvgNode.createNode2("path");
            path.putAttr("id", ShowWithSvg.Show_SVG_PathId++ + "");
            path.putAttr("d", ShowWithSvg.pathToSvgData(drawPath, 0));
            path.putAttr("fill","none");
            path.putAttr("stroke","rgb(128, 0, 120)");
            path.putAttr("stroke-width","1.5");
            document.appendChild(path);
            // The path is recycled only after pathToSvgData has serialized it. Moving this call
            // earlier would write out a released path.
            drawPath.recycle();
            return;
        }

        // The connector lines follow the float's layout mode, not the selection's own layout.
        LayoutMode layoutMode = activePage.getFloat().getLayoutMode();

        // These are copies, so the in-place edits below change only the local rects.
        RectF areaRect = new RectF(activePage.getFloat().getRect());
        RectF outlinePathRect = new RectF(activeSelection.getOutlineRect(false));

        PointF targetBorderPoint = new PointF();

        // 鱼骨图自动调整角度 操作
        final boolean fishboneEvent = Math.abs(activeSelection.getRotationAngle()) > 0.001 && EDConst.isFishLayout(layoutMode);

        // 矩形选框
        if (fishboneEvent) {
            // This branch is taken only when the selection is rotated by more than 0.001 degrees
            // in a fish layout. The unrotated-fish case is handled in the area branch below.
            float width = outlinePathRect.width();
            float height = outlinePathRect.height();

            // The rect is rebuilt around the shape's center using the unrotated outline size. It
            // gets 3 of padding on the left and top but only 2.5 on the right and bottom. For
            // example, center x 200 and width 100 give left 147 and right 252.5.
            outlinePathRect.left = activeSelection.getCenterPoint().getX() - 0.5f * width - 3.0f;
            outlinePathRect.right = outlinePathRect.left + width + 5.5f;
            outlinePathRect.top = activeSelection.getCenterPoint().getY() - 0.5f * height - 3.0f;
            outlinePathRect.bottom = outlinePathRect.top + height + 5.5f;

            // Sector selections get no outline rect here. Their frame is drawn in the area branch
            // below.
            if (activeSelection.getLayout2() != LayoutMode.OLyt_Sector) {

                Matrix rotationMatrix = new Matrix();
                rotationMatrix.postTranslate(outlinePathRect.left, outlinePathRect.top);
                rotationMatrix.postRotate(activeSelection.angle, outlinePathRect.width() * 0.5f, outlinePathRect.height() * 0.5f);
                float[] floats = new float[9];
                rotationMatrix.getValues(floats);

                // The rect is placed at 0,0, and the matrix carries both its position and its
                // angle.
                SvgNode rectNode = SvgNode.createNode2("rect");
                group.appendChild(rectNode);
                rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
                // Android's Matrix.getValues order is scaleX, skewX, transX, skewY, scaleY,
                // transY, while SVG's matrix(a b c d e f) wants scaleX, skewY, skewX, scaleY,
                // transX, transY. That is why the indices are written as 0 3 1 4 2 5. The same
                // order is used at every other "transform" attribute in this method.
                rectNode.putAttr("transform", "matrix(" + floats[0] + " " + floats[3] + " " + floats[1] + " " + floats[4] + " " + floats[2] + " " + floats[5] + ")");
                rectNode.putAttr("x", "0");
                rectNode.putAttr("y", "0");
                rectNode.putAttr("width", String.valueOf(outlinePathRect.width()));
                rectNode.putAttr("height", String.valueOf(outlinePathRect.height()));
                rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                rectNode.putAttr("stroke-width", "2");
                rectNode.putAttr("fill", "none");
            }

            // Sector ignoring fishbone layout rotating algorithm
        } else if (activeSelection.getLayout2() != LayoutMode.OLyt_Sector) {

            // A negative inset grows each side by 3. For example, 100×40 becomes 106×46.
            outlinePathRect.inset(-3.0f, -3.0f);
            SvgNode rectNode = SvgNode.createNode2("rect");
            group.appendChild(rectNode);
            rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
            rectNode.putAttr("x", String.valueOf(outlinePathRect.left));
            rectNode.putAttr("y", String.valueOf(outlinePathRect.top));
            rectNode.putAttr("width", String.valueOf(outlinePathRect.width()));
            rectNode.putAttr("height", String.valueOf(outlinePathRect.height()));
            rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            rectNode.putAttr("stroke-width", "2");
            rectNode.putAttr("fill", "none");
        }


        // 区域选框
        if (activeSelection.getLayout2() == LayoutMode.OLyt_Sector) {

            int zLevel = activeSelection.getDepth();
            // This is the middle of the sector. For example, start -30 with sweep 60 gives 30 + 30
            // = 60.
            float factAngle = Math.abs(activeSelection.getStartAngle()) + activeSelection.getSectorAngle() * 0.5f;

            // The drag object, if any, decides whether a multi-shape drag is in progress.
            EDObject mod = this.activePage.getDocument().getEditor().getDragObject();  // 拖拽对象
            EDMultiSel tempActiveSelection = mod != null ? mod.asMultiSel() : null;

            // This is true only while a multi-selection with more than one top-level shape is
            // being dragged. It flips the direction flag passed to findPrevSubShapeId.
            boolean isSelectedEvent = tempActiveSelection != null && tempActiveSelection.getTopShapeCount() > 1;

            EDObject obj = mCurrentObj;
            EDMMShape shape = obj != null ? obj.asMMShape() : null;  // asMMShape : 返回 MMShape 形状

            EDShape shape1 = shape != null ? shape.getSuperMMShape() : null;
            // The value is 0 when the current object has no MMShape parent.
            int findPrevSubShapeId = shape1 != null ? shape1.findPrevSubShapeId(shape.getObjectId(), !isSelectedEvent) : 0;

            // The current object's own sector is used only when its parent is the selection and
            // its previous sibling id matches the float's target shape. Otherwise the angle and
            // depth come from the float's target shape.
            if (shape1 != activeSelection || findPrevSubShapeId != activePage.getFloat().getShapeId()) {
                EDMMShape pageShape = activePage.getShapeById(activePage.getFloat().getShapeId());

                if (pageShape != null) {
                    zLevel = pageShape.getDepth();
                    factAngle = Math.abs(pageShape.getStartAngle()) + pageShape.getSectorAngle();
                } else if (activeSelection.getSubShapeCount() > 0) {
                    // With no target shape but existing children, only the start angle is used.
                    factAngle = Math.abs(activeSelection.getStartAngle());
                }
            } else { // 当前对象的选框
                factAngle = Math.abs(shape.getStartAngle()) + shape.getSectorAngle() * 0.5f;
            }

            // 偏移角点到左侧
            if (zLevel < EDConst.Sector_HorLevel && factAngle > 90 && factAngle < 270) {
                factAngle = factAngle - 180;
            }

            // The rotation is applied first and the translation second, so the rect, drawn
            // centered on the origin, turns about its own center and is then moved to the area
            // center.
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(factAngle);
            rotationMatrix.postTranslate(areaRect.centerX(), areaRect.centerY());
            float[] floats = new float[9];
            rotationMatrix.getValues(floats);

            SvgNode rectNode = SvgNode.createNode2("rect");
            group.appendChild(rectNode);
            rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
            rectNode.putAttr("transform", "matrix(" + floats[0] + " " + floats[3] + " " + floats[1] + " " + floats[4] + " " + floats[2] + " " + floats[5] + ")");
            rectNode.putAttr("x", String.valueOf(-areaRect.width() / 2));
            rectNode.putAttr("y", String.valueOf(-areaRect.height() / 2));
            rectNode.putAttr("width", String.valueOf(areaRect.width()));
            rectNode.putAttr("height", String.valueOf(areaRect.height()));
            rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            rectNode.putAttr("stroke-width", "2");
            rectNode.putAttr("fill", "none");

            // Levels at or past Sector_HorLevel always anchor to the rotated right-edge midpoint.
            // Shallower levels try both edge midpoints and keep the one nearer the outline center.
            if (zLevel > EDConst.Sector_HorLevel - 1) {
                // 垂直
                float[] mt = new float[]{areaRect.width() * 0.5f, 0.0f};
                rotationMatrix.mapPoints(mt);
                targetBorderPoint.set(mt[0], mt[1]);
            } else {
                // 水平布局 画到左边还是右边
                float[] rightTop = new float[]{areaRect.width() * 0.5f, 0.0f};
                rotationMatrix.mapPoints(rightTop);
                targetBorderPoint.set(rightTop[0], rightTop[1]);
                float[] leftTop = new float[]{-areaRect.width() * 0.5f, 0.0f};
                rotationMatrix.mapPoints(leftTop);
                PointF leftPoint = new PointF(leftTop[0], leftTop[1]);

                PointF centerPoint = new PointF(outlinePathRect.centerX(), outlinePathRect.centerY());

                double rightLegth = EDMath.distance(targetBorderPoint, centerPoint);
                double leftLegth = EDMath.distance(leftPoint, centerPoint);

                // The comparison is strict, so when both distances are equal the left point is
                // chosen.
                targetBorderPoint.set(rightLegth < leftLegth ? targetBorderPoint : leftPoint);
            }
        } else {
            if (Math.abs(activeSelection.getRotationAngle()) < 0.001 && EDConst.isFishLayout(layoutMode)) {
                Matrix rotationMatrix = new Matrix();
                // RightUp and LeftDown rotate by +Fishbone_Angle, and the other fish layouts
                // rotate by the negative angle.
                if (layoutMode == LayoutMode.OLyt_FishRightUp || layoutMode == LayoutMode.OLyt_FishLeftDown) {
                    rotationMatrix.postRotate(EDConst.Fishbone_Angle);
                } else {
                    rotationMatrix.postRotate(-EDConst.Fishbone_Angle);
                }

                boolean isUpFishLayout = EDConst.isUpFishLayout(layoutMode);

                // Up layouts are anchored at the area's bottom center and drawn with negative y so
                // they extend upward. Other layouts hang down from the top center.
                if (isUpFishLayout) {
                    rotationMatrix.postTranslate(areaRect.centerX(), areaRect.bottom);
                } else {
                    rotationMatrix.postTranslate(areaRect.centerX(), areaRect.top);
                }
                float[] floats = new float[9];
                rotationMatrix.getValues(floats);
                SvgNode rectNode = SvgNode.createNode2("rect");
                group.appendChild(rectNode);
                rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
                rectNode.putAttr("transform", "matrix(" + floats[0] + " " + floats[3] + " " + floats[1] + " " + floats[4] + " " + floats[2] + " " + floats[5] + ")");
                rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                rectNode.putAttr("stroke-width", "2");
                rectNode.putAttr("fill", "none");

                if (isUpFishLayout) {
                    rectNode.putAttr("x", String.valueOf(-areaRect.width() * 0.5f));
                    rectNode.putAttr("y", String.valueOf(-areaRect.height()));
                    rectNode.putAttr("width", String.valueOf(areaRect.width() * 0.5f));
                    rectNode.putAttr("height", "0");
                } else {
                    rectNode.putAttr("x", String.valueOf(-areaRect.width() * 0.5f));
                    rectNode.putAttr("y", "0");
                    rectNode.putAttr("width", String.valueOf(areaRect.width() * 0.5f));
                    rectNode.putAttr("height", String.valueOf(areaRect.height()));
                }
            } else {
                SvgNode rectNode = SvgNode.createNode2("rect");
                group.appendChild(rectNode);
                rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
                rectNode.putAttr("x", String.valueOf(areaRect.left));
                rectNode.putAttr("y", String.valueOf(areaRect.top));
                rectNode.putAttr("width", String.valueOf(areaRect.width()));
                rectNode.putAttr("height", String.valueOf(areaRect.height()));
                rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                rectNode.putAttr("stroke-width", "2");
                rectNode.putAttr("fill", "none");
            }
        }


        // 布局线

        if (layoutMode == LayoutMode.OLyt_Top) {
            SvgNode lineNode = SvgNode.createNode2("line");
            group.appendChild(lineNode);
            lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
            lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
            lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
            lineNode.putAttr("x2", String.valueOf(areaRect.centerX()));
            lineNode.putAttr("y2",  String.valueOf(areaRect.bottom));
            lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            lineNode.putAttr("stroke-width", "2");
            lineNode.putAttr("fill", "none");

        } else if (layoutMode == LayoutMode.OLyt_Bottom || layoutMode == LayoutMode.OLyt_TimeBottom) {
            SvgNode lineNode = SvgNode.createNode2("line");
            group.appendChild(lineNode);
            lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
            lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
            lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
            lineNode.putAttr("x2", String.valueOf(areaRect.centerX()));
            lineNode.putAttr("y2",  String.valueOf(areaRect.top));
            lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            lineNode.putAttr("stroke-width", "2");
            lineNode.putAttr("fill", "none");

        } else if (layoutMode == LayoutMode.OLyt_TimeTreeDown) {
            if (activeSelection.getType() == ID_Schema4.ID4_MainTopic) {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                // Main topics start the line TimeTree_Offset + 3 in from the outline's left edge,
                // and other topics use TimeTree_SubOffset + 3.
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + (EDConst.TimeTree_Offset + 3.0f)));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            } else {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + EDConst.TimeTree_SubOffset + 3.0f));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            }
        } else if (layoutMode == LayoutMode.OLyt_TimeTreeUp) {
            if (activeSelection.getType() == ID_Schema4.ID4_MainTopic) {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + (EDConst.TimeTree_Offset + 3.0f)));
                // top + height × 0.5 is the same value as centerY().
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.top + (outlinePathRect.height() * 0.5f)));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            } else {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + (EDConst.TimeTree_SubOffset + 3.0f)));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.top + (outlinePathRect.height() * 0.5f)));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            }
        } else if (layoutMode == LayoutMode.OLyt_Sector) {

            // targetBorderPoint is only set in the sector area-frame branch above. In every other
            // case it stays at (0,0) and no connector is drawn. A point with exactly zero x or
            // zero y is skipped as well.
            if (0.0f != targetBorderPoint.x && 0.0f != targetBorderPoint.y) {

                // While the gravity point is being edited, the line starts from the outline center
                // instead of the sector point.
                if (activeSelection.isEditingGravityPoint()) {
                    SvgNode lineNode = SvgNode.createNode2("line");
                    group.appendChild(lineNode);
                    lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                    lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
                    lineNode.putAttr("x2", String.valueOf(targetBorderPoint.x));
                    lineNode.putAttr("y2",  String.valueOf(targetBorderPoint.y));
                    lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode.putAttr("stroke-width", "2");
                    lineNode.putAttr("fill", "none");

                } else { // 一个原点对另一个中点/边线
                    // getSectorPoint(0.5f) is taken as an offset from the center, so it is added
                    // to the center point to give an absolute position.
                    PointF gPointer = activeSelection.getSectorPoint(0.5f);
                    PointF centerPoint = new PointF(activeSelection.getCenterPointRef().getX() + gPointer.x, activeSelection.getCenterPointRef().getY() + gPointer.y);

                    SvgNode lineNode = SvgNode.createNode2("line");
                    group.appendChild(lineNode);
                    lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode.putAttr("x1", String.valueOf(centerPoint.x));
                    lineNode.putAttr("y1",  String.valueOf(centerPoint.y));
                    lineNode.putAttr("x2", String.valueOf(targetBorderPoint.x));
                    lineNode.putAttr("y2",  String.valueOf(targetBorderPoint.y));
                    lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode.putAttr("stroke-width", "2");
                    lineNode.putAttr("fill", "none");
                }
            }
        } else if (EDConst.isLeftFishLayout(layoutMode)) {
            int order = activeSelection.countAncestorLevels(false);
            // An odd ancestor count gets one straight line to the area's near vertical edge. An
            // even count gets an elbow: a horizontal run to lastX, then a leg to the area's top or
            // bottom.
            if ((order % 2) == 1) {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode.putAttr("x2", String.valueOf(areaRect.right));
                lineNode.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            } else {
                float lastY = outlinePathRect.centerY();
                float lastX = areaRect.centerX();

                if (order != 0) {
                    // lastY sits at the bottom of the shape's raw height, not at the outline
                    // center.
                    lastY = activeSelection.getCenterPoint().getY() + activeSelection.getRawHeight() * 0.5f;
                    // lastX is shifted from the area center by spacing × Sub_Rate ×
                    // tan(Fishbone_Radion), which follows the slant of the fishbone. Deeper levels
                    // pass the page spacing through adjustVerticalSpacing, while the root level
                    // (order 0) uses mVSpacing directly. Right-fish layouts subtract this offset
                    // instead of adding it.
                    lastX = (float) (areaRect.centerX() + EDConst.adjustVerticalSpacing(activePage.mVSpacing) * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.left));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    lastX = (float) (areaRect.centerX() + activePage.mVSpacing * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }

                // Screen y grows downward. An area center above lastY sends the leg to the area's
                // bottom edge, and otherwise to its top edge.
                if (areaRect.centerY() < lastY) {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.bottom));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.top));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }
            }
        } else if (EDConst.isRightFishLayout(layoutMode)) {
            int order = activeSelection.countAncestorLevels(false);
            if ((order % 2) == 1) {
                SvgNode lineNode0 = SvgNode.createNode2("line");
                group.appendChild(lineNode0);
                lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode0.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode0.putAttr("x2", String.valueOf(areaRect.left));
                lineNode0.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode0.putAttr("stroke-width", "2");
                lineNode0.putAttr("fill", "none");
            } else {
                float lastY = outlinePathRect.centerY();
                float lastX = areaRect.centerX();

                if (order != 0) {
                    lastY = activeSelection.getCenterPoint().getY() + activeSelection.getRawHeight() * 0.5f;
                    lastX = (float) (areaRect.centerX() - EDConst.adjustVerticalSpacing(activePage.mVSpacing) * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.right));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    lastX = (float) (areaRect.centerX() - activePage.mVSpacing * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }

                if (areaRect.centerY() < lastY) {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.bottom));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.top));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }
            }
        } else {
            // If the area starts left of the outline's horizontal center, the line goes to the
            // area's right edge. Otherwise it goes to its left edge.
            if (areaRect.left < outlinePathRect.left + (outlinePathRect.width() * 0.5)) {
                SvgNode lineNode0 = SvgNode.createNode2("line");
                group.appendChild(lineNode0);
                lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode0.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode0.putAttr("x2", String.valueOf(areaRect.left + areaRect.width()));
                lineNode0.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode0.putAttr("stroke-width", "2");
                lineNode0.putAttr("fill", "none");
            } else {
                SvgNode lineNode0 = SvgNode.createNode2("line");
                group.appendChild(lineNode0);
                lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode0.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode0.putAttr("x2", String.valueOf(areaRect.left));
                lineNode0.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode0.putAttr("stroke-width", "2");
                lineNode0.putAttr("fill", "none");
            }
        }
    }
}
