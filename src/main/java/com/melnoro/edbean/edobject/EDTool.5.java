package com.melnoro.edbean.edobject;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

public class EDTool {

    protected @Nullable EDPage activePage;

    protected @Nullable EDItem mCurrentObj;

    protected AdsorbedShape    mAdsorbedShape;

    /**
     * Returns with nothing drawn when target, page or the page's float is null. In the sector case
     * activePage, its document and selection must not be null.
     */
    public void drawShapeHighlight(Canvas canvas, EDPage page, EDMMShape target) {
        if (target == null || page == null || page.getFloat() == null)
            return;

        // Circle layouts draw only the matched geometry outline and return early, with no fill or
        // connector. Each pooled path obtained is recycled exactly once.
        if (target.getLayout2() == LayoutMode.OLyt_Circle) {
            EDPath path = EDPath.obtain();
            target.pathMatchesGeometries(path);
            EDPath drawPath = page.transformPath(path);
            PainterPath painterPath = PainterPath.obtain();
            drawPath.toPainterPath(painterPath);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(128, 0, 120));
            paint.setStrokeWidth(1.5f * page.dzRate);

            canvas.drawPath(painterPath, paint);

            painterPath.recycle();
            drawPath.recycle();
            path.recycle();

            return;
        }

        int flagColor = Color.argb(200,255, 128, 0);
        int alphaFlag = Color.argb(120,255, 128, 0);

        Paint paint = new Paint();
        paint.setColor(alphaFlag);
        // Stroke width follows dzRate, e.g. 2 * 1.5 gives 3.
        paint.setStrokeWidth(2 * page.dzRate);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        LayoutMode ownerLyt = page.getFloat().getLayoutMode();

        RectF targetRect = new RectF(page.getFloat().getRect());
        RectF outline = new RectF(target.getOutlineRect(false));

        PointF pt = new PointF();
        float zoom = page.getZoom2();

        // Angles within .001 of zero count as unrotated; the fill block further down uses the
        // matching < .001 test.
        if (Math.abs(target.getRotationAngle()) > .001
                && EDConst.isFishLayout(ownerLyt)) {
            float w = outline.width(), h = outline.height();
            // The outline is rebuilt around the centre point, 3 wider on the left and top and 2.5
            // on the right and bottom; e.g. w = 100 gives cx - 53 to cx + 52.5.
            float x0 = target.getCenterPoint().getX() - 0.5f * w - 3;
            float y0 = target.getCenterPoint().getY() - 0.5f * h - 3;
            outline.left = x0;
            outline.right = x0 + w + 5.5f ;
            outline.top = y0;
            outline.bottom = y0 + h + 5.5f ;

            if (target.getLayout2() != LayoutMode.OLyt_Sector) {
                Matrix tmx = new Matrix();
                tmx.postTranslate(outline.left, outline.top);
                tmx.postRotate(target.angle, outline.width() * .5f,
                        outline.height() * .5f);
                float[] maarr = new float[9];
                tmx.getValues(maarr);

                EDPath rotPath = EDPath.obtain();
                rotPath.addRect(new RectF(0, 0, outline.width(), outline.height()));
                rotPath.transform(tmx);

                EDPath tRotPath = page.transformPath(rotPath);
                PainterPath painterPath = PainterPath.obtain();
                tRotPath.toPainterPath(painterPath);

                canvas.drawPath(painterPath, paint);

                painterPath.recycle();
                tRotPath.recycle();
                rotPath.recycle();

            }
        } else if (target.getLayout2() == LayoutMode.OLyt_Sector
                || EDConst.isTreeTableLayout(target.layout)) {
            // no action
        } else {
            outline.inset(-3, -3);
            RectF tRect = page.scaleRect(outline);
            canvas.drawRect(tRect, paint);
        }

        if(target.getLayout2() == LayoutMode.OLyt_Sector){
            int depth = target.getDepth();
            // Angle of the sector's middle, e.g. start -30 with sweep 60 gives 30 + 30 = 60.
            float angle = Math.abs(target.getStartAngle()) + target.getSectorAngle() * .5f;
            EDObject item = activePage.getDocument().getSelection().getPrevSibling();
            EDMultiSel pSubSel = null;
            boolean flip = false;
            if (item != null) {
                pSubSel = item.asMultiSel();
                // flip is set only when the previous sibling is a multi-selection with more than
                // one top shape, and is passed inverted below.
                flip = pSubSel != null && pSubSel.getTopShapeCount() > 1;
            }
            EDMMShape curTarget = mCurrentObj != null ? mCurrentObj.asMMShape() : null;
            int clickID = 0;
            EDShape ownerRobin = null;
            if(curTarget != null){
                ownerRobin = curTarget.getSuperMMShape();
                if(ownerRobin != null){
                    clickID = ownerRobin.findPrevSubShapeId(curTarget.getObjectId(), !flip);
                }
            }

            // 判断需要使用扇形的哪个边
            if (ownerRobin == target && clickID == page.getFloat().getIndex()) {
                angle = Math.abs(curTarget.getStartAngle()) + .5f * curTarget.getSectorAngle();
            } else {
                EDMMShape clickTarget = page.getShapeById(page.getFloat()
                        .getIndex());
                if(clickTarget == null){
                    if(target.getSubShapeCount() > 0){
                        // With no clicked shape, a sector that has sub shapes uses its start edge;
                        // otherwise the mid angle stays.
                        angle = Math.abs(target.getStartAngle());
                    }else{
                        // 不用在意angle
                    }
                }else{
                    depth = clickTarget.getDepth();
                    // A clicked shape moves the edge to its far side: start plus the full sweep,
                    // at that shape's depth.
                    angle = Math.abs(clickTarget.getStartAngle()) + clickTarget.getSectorAngle();
                }
            }

            // Shallow sector levels fold angles in (90, 270) by a half turn, e.g. 120 becomes -60;
            // a rectangle centred on the origin keeps its shape under that turn.
            if (depth < EDConst.Sector_HorLevel && angle > 90 && angle < 270) {
                angle -= 180;
            }

            Matrix tmx = new Matrix();
            // Rotate first, then translate, so the rectangle turns about its own centre before
            // moving to the centre of targetRect.
            tmx.postRotate(angle);
            tmx.postTranslate(targetRect.centerX(), targetRect.centerY());

            float[] maarr = new float[9];
            tmx.getValues(maarr);

            EDPath rotPath = EDPath.obtain();
            // The rectangle has targetRect's size and is centred on the origin, which is what
            // makes the rotate-then-translate order work.
            rotPath.addRect(new RectF(-targetRect.width() / 2, -targetRect.height() / 2,
                    -targetRect.width() / 2 + targetRect.width(), -targetRect.height() / 2
                            + targetRect.height()));
            rotPath.transform(tmx);

            EDPath tRotPath = page.transformPath(rotPath);
            PainterPath painterPath = PainterPath.obtain();
            tRotPath.toPainterPath(painterPath);

            canvas.drawPath(painterPath, paint);

            painterPath.recycle();
            tRotPath.recycle();
            rotPath.recycle();

            // Deep levels always take the +w/2 end of the rotated axis; shallower levels take
            // whichever end lies nearer the outline centre.
            if(depth > EDConst.Sector_HorLevel - 1){
                float[] ps = new float[]{targetRect.width() * .5f, 0};
                tmx.mapPoints(ps);
                pt.set(ps[0], ps[1]);
            }else{
                float[] ps = new float[]{targetRect.width() * .5f, 0};
                tmx.mapPoints(ps);
                pt.set(ps[0], ps[1]);
                ps = new float[]{-targetRect.width() * .5f, 0};
                tmx.mapPoints(ps);
                PointF pt1 = new PointF(ps[0], ps[1]);
                double dl1 = EDMath.distance(pt, new PointF(outline.centerX(), outline.centerY()));
                double dl2 = EDMath.distance(pt1, new PointF(outline.centerX(), outline.centerY()));
                pt.set(dl1 < dl2 ? pt : pt1);
            }
        }else {
            if (Math.abs(target.getRotationAngle()) < .001
                    && EDConst.isFishLayout(ownerLyt)) {
            canvas.save();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(alphaFlag);
            Matrix matrix = new Matrix();
            page.computeLocalMatrix(matrix);
            // Device zoom is appended after the local matrix, so it applies last; an identity zoom
            // is skipped.
            if (!page.getDeviceZoomMatrix().isIdentity()) {
                matrix.postConcat(page.dzsMat);
            }

            // 高亮显示补丁框
            if (mAdsorbedShape != null && mAdsorbedShape.isComplete()) {
                // mapRect overwrites mRect in place, so the same rect must not be mapped a second
                // time before it is rebuilt.
                matrix.mapRect(mAdsorbedShape.mRect);
                canvas.drawRoundRect(mAdsorbedShape.mRect, 8f, 8f, paint);
            } else {
                // mapRect rewrites targetRect in place, so from here on targetRect holds mapped
                // coordinates, and the radial connector and preview steps below read those mapped
                // values.
                matrix.mapRect(targetRect);
                canvas.drawRoundRect(targetRect, 8, 8f, paint);
            }

            canvas.restore();
            } else {
                canvas.save();

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(alphaFlag);
                Matrix matrix = new Matrix();
                page.computeLocalMatrix(matrix);
                if (!page.getDeviceZoomMatrix().isIdentity()) {
                    matrix.postConcat(page.dzsMat);
                }

                // 高亮显示补丁框
                if (mAdsorbedShape != null && mAdsorbedShape.isComplete()) {
                    matrix.mapRect(mAdsorbedShape.mRect);
                    canvas.drawRoundRect(mAdsorbedShape.mRect, 8f, 8f, paint);
                } else {
                    matrix.mapRect(targetRect);
                    canvas.drawRoundRect(targetRect, 8, 8f, paint);
                }

                canvas.restore();
            }
        }

        if(EDConst.isRadialLayout(ownerLyt)){
            RectF rect1 = page.scaleRect(outline);
            RectF rect2 = page.scaleRect(targetRect);
            if(ownerLyt == LayoutMode.OLyt_Top){
                canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.centerX(), rect2.bottom,
                        paint);
            }else if(ownerLyt == LayoutMode.OLyt_Bottom || ownerLyt == LayoutMode.OLyt_TimeBottom){
                canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.centerX(), rect2.top, paint);
            }else if (ownerLyt == LayoutMode.OLyt_TimeTreeDown){
                // Main topics start past TimeTree_Offset, others past TimeTree_SubOffset, each
                // plus 3 and scaled by the page scale.
                if(target.getType() == ID_Schema4.ID4_MainTopic){
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_Offset + 3) * page.getScale(),
                            rect1.centerY(),
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }else{
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_SubOffset + 3) * page.getScale(),
                            rect1.centerY(),
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }
            }else if (ownerLyt == LayoutMode.OLyt_TimeTreeUp){
                if(target.getType() == ID_Schema4.ID4_MainTopic){
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_Offset + 3) * page.getScale(),
                            rect1.top + rect1.height() * .5f,
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }else{
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_SubOffset + 3) * page.getScale(),
                            rect1.top + rect1.height() * .5f,
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }
            }else if(ownerLyt == LayoutMode.OLyt_Sector){
                // pt stays (0, 0) unless the sector block set it, so no line is drawn then; a
                // mapped point with either coordinate exactly 0 is skipped too.
                if (0 != pt.x && 0 != pt.y) {

                    if(target.isSpecialSelectable()){
                        canvas.drawLine(rect1.centerX(), rect1.centerY(), pt.x * page.getScale(),
                                pt.y * page.getScale(), paint);
                    }else{
                        PointF radius = target.getSectorPoint(.5f);
                        PointF point1 = new PointF(target.getCenterPointRef().getX() + radius.x,
                                target.getCenterPointRef().getY() + radius.y);
                        canvas.drawLine(point1.x * page.getScale(),
                                (float) (point1.y * page.getScale()), pt.x * page.getScale(),
                                pt.y * page.getScale(), paint);
                    }
                }

            }else if(EDConst.isLeftFishLayout(ownerLyt)){
                int level = target.countAncestorLevels(false);
                // Odd levels get one straight line. Even levels get an elbow through (y3, x3),
                // where x3 holds a vertical coordinate and y3 a horizontal one.
                boolean isOdd = level % 2 == 1;
                if(isOdd){
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.right,
                            rect2.centerY(), paint);
                }else{
                    float x3 = outline.centerY();
                    float y3 = targetRect.centerX();
                    if(level != 0){
                        x3 = target.getCenterPoint().getY() + 0.5f * target.getRawHeight();
                        // The elbow is shifted horizontally by spacing * Sub_Rate *
                        // tan(Fishbone_Radion); left layouts add the shift and right layouts
                        // subtract it.
                        y3 = (float) (y3 + EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.left, x3 * page.getScale(),
                                y3 * page.getScale(),
                                x3 * page.getScale(), paint);
                    }else{
                        y3 = (float) (y3 + page.mVSpacing
                                * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.centerX(), x3 * page.getScale(),
                                y3 * page.getScale(),
                                x3 * page.getScale(), paint);
                    }

                    // A target centred above the elbow is joined at its bottom edge, otherwise at
                    // its top edge.
                    if (targetRect.centerY() < x3) {
                        canvas.drawLine(y3 * page.getScale(),
                                x3 * page.getScale(),
                                rect2.centerX(),
                                rect2.bottom, paint);
                    }else{
                        canvas.drawLine(y3 * page.getScale(),
                                x3 * page.getScale(),
                                rect2.centerX(),
                                rect2.top, paint);
                    }
                }
            }else if(EDConst.isRightFishLayout(ownerLyt)){
                int level = target.countAncestorLevels(false);
                boolean isOdd = level % 2 == 1; //奇数
                if(isOdd){
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.left,
                            rect2.centerY(), paint);
                }else{ //偶数
                    float x3 = outline.centerY();
                    float y3 = targetRect.centerX();

                    if(level != 0) {
                        x3 = target.getCenterPoint().getY() + 0.5f * target.getRawHeight();
                        y3 = (float) (y3 - EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.right, x3 * page.getScale(),
                                y3 * page.getScale(),
                                x3 * page.getScale(), paint);
                    }else{
                        float twice = (float) (y3 - page.mVSpacing * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.centerX(), x3 * page.getScale(),
                                twice * page.getScale(),
                                x3 * page.getScale(), paint);

                        // y3 takes the first segment's end, so the second segment starts where the
                        // first one stopped.
                        y3 = twice;
                    }

                    if (targetRect.centerY() < x3) {
                        canvas.drawLine(y3 * page.getScale(),
                                x3 * page.getScale(),
                                rect2.centerX(),
                                rect2.bottom, paint);
                    }else{
                        canvas.drawLine(y3 * page.getScale(),
                                x3 * page.getScale(),
                                rect2.centerX(),
                                rect2.top, paint);
                    }
                }
            }else{
                // A target whose left edge lies left of the outline's middle is joined at its
                // right edge, otherwise at its left edge.
                if (targetRect.left < outline.left + outline.width() * .5) {
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.left + rect2.width(),
                            rect2.centerY(), paint);
                }else{
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.left,
                            rect2.centerY(), paint);
                }
            }
        }

        if (!EDConst.isRadialLayout(ownerLyt)) {
            if (mAdsorbedShape != null && mAdsorbedShape.isComplete()) {

                // Tree-table and OLyt_TimeRightTurn targets draw no connect path here.
                if (EDConst.isTreeTableLayout(mAdsorbedShape.mTarget.getLayout2())
                        || mAdsorbedShape.mTarget.getLayout2() == LayoutMode.OLyt_TimeRightTurn) {

                } else {
                    canvas.save();

                    Matrix matrix = new Matrix();
                    page.computeLocalMatrix(matrix);
                    if (!page.getDeviceZoomMatrix().isIdentity()) {
                        matrix.postConcat(page.dzsMat);
                    }

                    // The connect path is transformed in place, and reset follows the draw; the
                    // tree-table and OLyt_TimeRightTurn branch above skips both.
                    mAdsorbedShape.mConnectPath.transform(matrix);
                    PainterPath painterPath = PainterPath.obtain();
                    mAdsorbedShape.mConnectPath.toPainterPath(painterPath);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(painterPath, paint);

                    canvas.restore();
                    mAdsorbedShape.reset();
                }

            } else {
                // A connector and a floating shape are created on every call only to compute the
                // preview path; neither object is drawn itself.
                EDMMConnector line = getPage().createObjectInPage(
                        ID_Schema4.ID4_MMConnector, false)
                        .asMMConnector();
                // The connector style comes from the target's sector level before the matrix is
                // updated.
                line.setConnStyle(target.syncSectorLevel());
                line.updateMatrix();

                // 创建浮动圆角矩形
                EDMMShape trect = getPage().createObjectInPage(
                        ID_Schema4.ID4_Floating, false).asMMShape();

                // Dividing by zoom takes device values back to unzoomed units, so zoom must not be
                // 0.
                trect.setPosition(new PointF(targetRect.centerX() / zoom, targetRect.centerY()
                        / zoom));
                float w = targetRect.width() / zoom;
                float h = targetRect.height() / zoom;
                trect.setWidth(w);
                trect.setHeight(h);

                trect.getBranchFormat().applyBranchStyle(1, false);

                RectF rectF = new RectF(targetRect.centerX() / zoom,
                        targetRect.centerY() / zoom, targetRect.centerX() / zoom + w,
                        targetRect.centerY() / zoom + h);

                trect.setOutline(rectF);
                trect.updateOutline(false);

                // 设置起点终点
                PointF beg = new PointF();
                PointF end = new PointF();
                // The end points must be set before buildPath, which reads them.
                line.computeEndPoints(trect, target, beg, end);
                line.setBeginPt(beg);
                line.setEndPt(end);
                line.setSuperID(target.getObjectId());

                // 获得连接线path
                EDPathSegList pathSegList = new EDPathSegList();
                line.buildPath(target, pathSegList, -1, false, true);
                EDPath endPath = EDPath.obtain();
                pathSegList.addToPath(endPath);
                Matrix matrix = new Matrix();
                line.computeLocalMatrix(matrix);
                if (!getPage().getDeviceZoomMatrix().isIdentity()) {
                    matrix.postConcat(getPage().getDeviceZoomMatrix());
                }
                endPath.transform(matrix);

                // 目标形状path
                PainterPath tPrg = PainterPath.obtain();
                tPrg.addRoundRect(outline, 4 * zoom, 4 * zoom, Path.Direction.CW);
                EDPath gPort = EDPath.obtain();
                gPort.copyFromPainterPath(tPrg);

                // 获得剪切点
                PointF ptI = new PointF();
                // The intersection with the target's rounded outline is taken before the points
                // are rounded.
                endPath.intersectAt(gPort, ptI);
                endPath.roundPoints();

                PainterPath eRg1 = PainterPath.obtain();
                endPath.toPainterPath(eRg1);

                canvas.save();

                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(eRg1, paint);

                canvas.restore();

            }
        }
    }
}
