/*
 * Turns a stroke drawn with the boundary pen into a boundary around the mind-map shapes it
 * crosses. onPageAttached stores the page and reads the line and fill colors from the page theme;
 * initPaint then draws the live stroke in that line color. When the stroke ends, isSmoothable
 * takes the stroke's bounding box, groups the shapes it intersects by their super ID, and drops
 * groups whose parent was also hit or that already match an existing boundary. Whatever groups
 * remain go to the page in one placeShapesInBoundary call. onPageAttached must run first: without
 * a page isSmoothable returns false, and the colors stay 0.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BoundaryProcessor extends TrackProcessor {

    /**
     * Passed unchanged to placeShapesInBoundary as the boundary style.
     */
    private int boundaryStyle = 1;

    //线 与 填充
    private int lineColor;
    /**
     * Set in onPageAttached from the theme's first fill color, or from the theme color table when
     * that fill has no colors.
     */
    private int fillColor;
    private EDPage page;

    @Override
    public void initPaint(Paint mPaint) {
        mPaint.setColor(lineColor);
        // Fixed 8 px stroke width, whatever the theme says.
        mPaint.setStrokeWidth(8.f);
    }

    @Override
    public boolean isSmoothable(List<PointF> points) {
        // A single point has no extent to enclose anything, and without a page there is nothing to
        // place a boundary in.
        if (page == null || points.size() < 2) {
            return false;
        }

        //如果是发散布局，则不再添加任何的边界
        if (EDConst.isRadialLayout(page.getLayout3())) {
            return false;
        }

        //计算线段的rect
        float ResetAt = 2.1474836E9f;
        // Left and top start at a large value and right and bottom at 0, so the loop pulls them to
        // the stroke's extremes; for example, points (10,20) and (50,5) give left 10, top 5, right
        // 50, bottom 20.
        RectF lineAreaRect = new RectF(ResetAt, ResetAt, 0, 0);
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x < lineAreaRect.left) {
                lineAreaRect.left = points.get(i).x;
            }
            if (points.get(i).x > lineAreaRect.right) {
                lineAreaRect.right = points.get(i).x;
            }
            if (points.get(i).y < lineAreaRect.top) {
                lineAreaRect.top = points.get(i).y;
            }
            if (points.get(i).y > lineAreaRect.bottom) {
                lineAreaRect.bottom = points.get(i).y;
            }
        }

        // boundaries collects every boundary on the page, the table maps a super ID to the
        // intersecting shapes under it, and existsID keeps the IDs of all intersecting shapes.
        List<EDBoundary> boundaries = new ArrayList<>();
        SparseArray<List<EDMMShape>> mTempMMShapeTable = new SparseArray<>();
        List<Integer> existsID = new ArrayList<>();
        // Ends up as the last boundary met in child order, or null if the page has none, and is
        // passed to placeShapesInBoundary.
        EDBoundary boundary = null;

        for (EDObject object : (Vector<EDObject>) page.getChildren()) {
            // The main idea is never grouped, so a stroke over it alone adds no boundary.
            if (object == null || object.getType() == ID_Schema4.ID4_MainIdea) {
                continue;
            }

            if (object.asBoundary() != null) {
                boundaries.add(object.asBoundary());
                boundary = object.asBoundary();
            } else if (object.asMMShape() != null && object.asMMShape().intersects(lineAreaRect)) {
                EDMMShape mShape = object.asMMShape();
                existsID.add(mShape.getObjectId());
                int superID = mShape.getSuperID();
                // Shapes sharing a parent land in one list; for example, two hit shapes with super
                // ID 7 form the single group keyed 7.
                if (mTempMMShapeTable.indexOfKey(superID) >= 0) {
                    mTempMMShapeTable.get(superID).add(mShape);
                } else {
                    List<EDMMShape> mList = new ArrayList<>();
                    mList.add(mShape);
                    mTempMMShapeTable.put(superID, mList);
                }
            }
        }

        //根据boundary过滤
        for (int index = mTempMMShapeTable.size() - 1; index >= 0; index--) {
            int superID = mTempMMShapeTable.keyAt(index);
            // The parent itself was hit, so its children's group is dropped and only the group
            // that holds the parent can lead to a boundary.
            if (existsID.contains(superID)) {
                //如果出现了包含关系
                mTempMMShapeTable.remove(superID);
            } else {
                List<EDMMShape> mShapes = mTempMMShapeTable.valueAt(index);
                for (int i = 0; i < boundaries.size(); i++) {
                    EDBoundary edBoundary = boundaries.get(i);
                    Vector<EDMMShape> shapes = edBoundary.getTopShapes();
                    // A group matches a boundary only when its size equals the boundary's
                    // top-shape count and every shape is among them; for example, {A,B} against
                    // top shapes {A,B} is dropped, but {A,B,C} is kept.
                    if (shapes.size() == mShapes.size()) {
                        boolean contains = true;
                        for (int j = 0; j < mShapes.size(); j++) {
                            if (!shapes.contains(mShapes.get(j))) {
                                contains = false;
                                break;
                            }
                        }
                        if (contains) {
                            mTempMMShapeTable.remove(superID);
                            break;
                        }
                    }
                }
            }
        }

        existsID.clear();

        // Returns true only when at least one group survived the filtering, and the page gets the
        // whole table in a single call.
        if (mTempMMShapeTable.size() > 0) {
            page.placeShapesInBoundary(mTempMMShapeTable, boundary, lineColor, fillColor, boundaryStyle, true);
            return true;
        }
        return false;
    }

    @Override
    public void simplifyRange(int i, int i1, List<PointF> pointArrays, List<PointF> keyArrays) {
        // Overrides the inherited maxDist with 30 before delegating; because it is a field, the
        // value also holds for later calls.
        maxDist = 30;
        super.simplifyRange(i, i1, pointArrays, keyArrays);
    }

    @Override
    public void onPageAttached(EDPage page) {
        this.page = page;

        // Without a document there is no theme manager, so the colors keep their previous values.
        if (page != null && page.getDocument() != null) {
            EDThemeManager themeManager = page.getDocument().getThemeManager();
            EDTheme theme = page.getTheme();

            EDThemeColor themeColor = theme.getColorTheme(themeManager);
            EDThemeEffect effectTheme = theme.getEffectTheme(themeManager);
            //当前主题没有该格式时，退回到88号主题
            if (effectTheme == null || effectTheme.mOtherFmts[3] == null) {
                EDTheme theme1 = themeManager.findTheme(88);
                if (theme1 != null) {
                    effectTheme = theme1.getEffectTheme(themeManager);
                }
            }

            if (effectTheme != null && effectTheme.mOtherFmts[3] != null) {
                EDShapeFormat shapeFormat = effectTheme.mOtherFmts[3].clone();

                // An empty fill color list falls back to the first entry of the first row of the
                // theme color table.
                if (shapeFormat.getFill().getColors().size() <= 0) {
                    fillColor = themeColor.getColorArrays()[0][0];
                } else {
                    fillColor = shapeFormat.getFill().getColors().get(0).getSecond().getColorValue();
                }

                Vector<EDPair<Float, EDColor>> lineArrays = shapeFormat.getLine().getStroke().getColors();
                // Each stroke color overwrites lineColor, so the last entry wins. The stored index
                // is one-based: 1 to 12 select a theme color row, for example 4 gives row 3, while
                // 0 or anything above 12 uses the literal color value.
                for (EDPair<Float, EDColor> mvalues : lineArrays) {
                    int clrIndex = mvalues.getSecond().getClrIndex() - 1;
                    if (clrIndex >= 0 && clrIndex < 12) {
                        lineColor = themeColor.getColorArrays()[clrIndex][0];
                    } else {
                        lineColor = mvalues.getSecond().getColorValue();
                    }
                }
            }
        }
    }
}
