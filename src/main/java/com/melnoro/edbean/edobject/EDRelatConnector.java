/*
 * Models a relation line between two shapes on a page, found through fromShapeID and toShapeID,
 * and drawn in a connector style kept in branchFormat: 101 a cubic curve, 102 a straight chord,
 * 103 a polyline through both control points, 104 an elbow. Its one segment list holds a move
 * segment and a curve segment whose points are stored relative to centerPoint, while beginPt and
 * endPt are page points; recenterControlPoints converts between the two. Routing methods set the
 * endpoints from shape outlines, then recenter, rebuild the path, re-pin the text at the path's
 * midpoint and update the outline, in that order. State round-trips through three reader and
 * writer pairs: undo data, XML elements and schema objects.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Adds to EDConnector the two shape ids, the text mode, two change flags and four saved points;
 * copyFrom, duplicate and clone each copy the ids and the text mode explicitly.
 */
public class EDRelatConnector extends EDConnector {

    /**
     * Source-retention marker with no members; it is dropped at compile time and is not applied to
     * any value in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ControllerPos {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextOnPathStyle {
    }

    private static final int DEFAULT_CONTROL_LENGTH = 50;
    /**
     * Horizontal distance, in page units, that routeBetweenShapes adds on each side of the begin
     * outline when deciding whether two stacked shapes are close.
     */
    private static final int DEFAULT_HORIZONTAL_GAP = 100;
    /**
     * Text modes 0..3; clampTextMode keeps stored values in this range, and modes 1, 3 and 2 map
     * to text mode flags 2, 4 and 8, while mode 0 sets none of them.
     */
    public static final int TPS_AboveLine = 1;
    public static final int TPS_BelowLine = 2;
    public static final int TPS_NormalLine = 0;
    public static final int TPS_OnLine = 3;
    /**
     * Sides of a shape outline used by routing; setAnchorPoint treats any unknown value as the
     * bottom side, while offsetPointOutward leaves the point unchanged for it.
     */
    private static final int CONTROLLER_ON_LEFT = 0;
    private static final int CONTROLLER_ON_TOP = 1;
    private static final int CONTROLLER_ON_RIGHT = 2;
    private static final int CONTROLLER_ON_BOTTOM = 3;
    /**
     * Segment points saved by canApplyAreaMask before it switches to style 102, so a later switch
     * away can restore them; tmpCtrl1Pt being non-null is the test for a saved set, and all four
     * are cleared after restoring and in dispose.
     */
    PointF tmpBeginPt;
    PointF tmpCtrl1Pt;
    PointF tmpCtrl2Pt;
    PointF tmpEndPt;
    /**
     * Any value outside 0..3 becomes 0, the normal-line mode; for example 7 gives 0 and 2 stays 2.
     * Every reader of a stored mode (XML, schema, undo, style) passes through here.
     */
    public static int clampTextMode(int value) {
        if (value < 0 || value > 3) {
            return 0;
        }
        return value;
    }

    /**
     * Moves point in place, away from the shape's centre along the line through both, and returns
     * a new PointF holding the centre, not the moved point; a null shape returns (0, 0) and leaves
     * point as it was.
     */
    public PointF clipToShapeEdge(PointF point, EDShape shape) {
        if (shape == null) {
            return new PointF();
        }
        PointF pointF = shape.centerPoint.toPointF();
        float dy = point.y - pointF.y;
        float dx = point.x - pointF.x;
        // With dx zero and dy not zero the float slope is infinite, so the x shift in the steep
        // branch below comes out as zero and the point moves straight up or down.
        float slope = dy / dx;
        // Steep directions, where |dx| is at most twice |dy|, shift by half the height; others
        // shift by half the width. Example: centre (0, 0), point (10, 40), height 60 gives slope
        // 4, so the point becomes (17.5, 70), still on the same ray.
        if (Math.abs(dx) <= Math.abs(dy) * 2.0f) {
            if (point.y > pointF.y) {
                point.x = (float) (point.x + (shape.mHeight.getValue() * 0.5d) / slope);
                point.y = (float) (point.y + shape.mHeight.getValue() * 0.5d);
            } else {
                point.x = (float) (point.x - (shape.mHeight.getValue() * 0.5d) / slope);
                point.y = (float) (point.y - shape.mHeight.getValue() * 0.5d);
            }
        } else if (point.x > pointF.x) {
            point.x = (float) (point.x + (shape.mWidth.getValue() * 0.5d));
            point.y = (float) (point.y + ((shape.mWidth.getValue() * 0.5d) * slope));
        } else {
            point.x = (float) (point.x - (shape.mWidth.getValue() * 0.5d));
            point.y = (float) (point.y - ((shape.mWidth.getValue() * 0.5d) * slope));
        }
        return pointF;
    }
    /**
     * Page id of the end shape, resolved through page.getShapeById; writeXml and
     * writeChildrenToObject store the pair only when both ids are above zero.
     */
    int toShapeID;
    /**
     * Current text mode, 0..3; the constructor starts it at 1, and writeChildrenToObject skips
     * writing it when it is still 1.
     */
    int textAlongPathMode;
    /**
     * When false and the style is 102, computeConnectionPoint derives the ends from the two shape
     * centres; when true it casts from the curve's control points instead.
     */
    boolean isCtrlPtChanged;
    /**
     * Written to XML only when the label's plain text differs from getTypeName, and to schema
     * objects only when true.
     */
    boolean isTextChanged;
    int fromShapeID;

    public void setCtrlPtChanged(boolean value) {
        this.isCtrlPtChanged = value;
    }

    /**
     * Appends after super's entries. Under bit 131072 it writes the text mode. Under bit 262144 it
     * writes from ID, to ID, text-changed and control-point-changed, the last two as 0 or 1. Under
     * bit 2 or 4 it writes the connector style (curve, straight, through the controls).
     * recordUndo reads them back in this same order.
     */
    @Override
    public void fillUndoData(UndoItemData data) {
        if (data == null) {
            return;
        }
        // Super's entries go first because recordUndo calls super before reading this class's
        // values from the same cursor.
        super.fillUndoData(data);
        if ((data.mMask & 131072) > 0) {
            data.mIntData.add(Integer.valueOf(this.textAlongPathMode));
        }
        if ((data.mMask & 262144) > 0) {
            data.mIntData.add(Integer.valueOf(this.fromShapeID));
            data.mIntData.add(Integer.valueOf(this.toShapeID));
            data.mIntData.add(Integer.valueOf(this.isTextChanged ? 1 : 0));
            data.mIntData.add(Integer.valueOf(this.isCtrlPtChanged ? 1 : 0));
        }
        if ((data.mMask & 6) > 0) {
            data.mIntData.add(this.branchFormat.getConnStyle());
        }
    }

    /**
     * Stores both ids without checking that the page holds such shapes; getFromShape and
     * getToShape resolve them later.
     */
    public void setFromToShapeIds(int fromShapeID, int toShapeID) {
        this.fromShapeID = fromShapeID;
        this.toShapeID = toShapeID;
    }

    public EDRelatConnector(Context context) {
        super(context);
        this.textAlongPathMode = 1;
        this.isTextChanged = false;
        this.type = ID_Schema4.ID4_RelatConnector;
        this.branchFormat.setConnStyleFlagged(101, false);
        this.textAlongPathMode = 1;
        // Default geometry: segment 0 moves to the origin and segment 1 curves to (100, 0) with
        // both controls at (30, 0); every method here reads these as getSeg(0) and getSeg(1).
        EDPathSegList sl = new EDPathSegList();
        sl.moveTo(new PointF(0.0f, 0.0f));
        sl.addCurveTo(new PointF(30.0f, 0.0f), new PointF(30.0f, 0.0f), new PointF(100.0f, 0.0f));
        sl.setClosed(false);
        this.geometries.add(sl);
        // Centre at the midpoint of the 0..100 span of the default curve.
        setCenter(50.0f, 0.0f);
        this.isCtrlPtChanged = false;
    }

    /**
     * Without a page nothing is refreshed; otherwise the text is laid out again and the outline
     * including text (mask 15) is handed to page.addDirtyRect.
     */
    @Override
    public void onDetached() {
        if (this.page == null) {
            return;
        }
        layoutText();
        updateOutline(true);
        RectF newOut = new RectF();
        newOut.set(getOutlineCopy(15));
        this.page.addDirtyRect(newOut);
    }

    public void setFromShapeID(int id) {
        this.fromShapeID = id;
    }

    /**
     * Returns early on an unchanged mode, so refresh runs only for a real change. The text's flags
     * 2, 4 and 8 (together 14) are cleared first, then at most one is set; mode 0 leaves all three
     * clear.
     */
    public void setTextAlongPathMode(int mode) {
        if (this.textAlongPathMode == mode) {
            return;
        }
        this.textAlongPathMode = mode;
        if (this.text != null) {
            this.text.clearModeBitsAlt(14);
            int i = this.textAlongPathMode;
            if (i == 1) {
                this.text.updateModeFlag(2);
            } else if (i == 3) {
                this.text.updateModeFlag(4);
            } else if (i == 2) {
                this.text.updateModeFlag(8);
            }
        }
        refresh();
    }

    public void setTextChanged(boolean value) {
        this.isTextChanged = value;
    }

    public void setToShapeID(int id) {
        this.toShapeID = id;
    }

    @Override
    public void updateOutline(boolean withControlPoint) {
        super.updateOutline(withControlPoint);
        layoutText();
    }

    /**
     * Writes into out a point 50 units beyond the middle of the chosen side of outline. Example:
     * outline left 0, top 0, right 100, bottom 40 with the right side gives (150, 20).
     */
    public final void setAnchorPoint(PointF out, RectF outline, int controllerPos) {
        if (controllerPos == CONTROLLER_ON_LEFT) {
            out.x = outline.left - 50.0f;
            out.y = outline.centerY();
        } else if (controllerPos == CONTROLLER_ON_RIGHT) {
            out.x = outline.right + 50.0f;
            out.y = outline.centerY();
        } else if (controllerPos == CONTROLLER_ON_TOP) {
            out.x = outline.centerX();
            out.y = outline.top - 50.0f;
        } else {
            out.x = outline.centerX();
            out.y = outline.bottom + 50.0f;
        }
    }

    /**
     * Null arguments fall back to the stored from and to shapes, and the method returns if either
     * is still missing. It picks a side on each shape, places anchors 50 units outside those
     * sides, casts from each anchor toward its shape's centre to find the outline crossing, stores
     * those as the endpoints and builds controls pushed 50 units outward from them. The page must
     * be set, since it is used without a check.
     */
    public void routeBetweenShapes(EDShape shape1, EDShape shape2) {
        if (shape1 == null) {
            shape1 = getFromShape();
        }
        EDShape shapeB = shape1;
        if (shape2 == null) {
            shape2 = getToShape();
        }
        EDShape shapeE = shape2;
        if (shapeB == null || shapeE == null) {
            return;
        }
        EDOpeObject bo = this.page.getMainIdea();

        // center of the main idea, or of the page when there is none
        PointF oppCenter = (bo == null ? this.page : bo).getCenterPointRef().toPointF();

        PointF shapeBCenter = shapeB.getCenterPointRef().toPointF();
        PointF shapeECenter = shapeE.getCenterPointRef().toPointF();

        RectF shapeBOutline = shapeB.getOutline();
        RectF shapeEOutline = shapeE.getOutline();

        int controllerPosBegin = CONTROLLER_ON_RIGHT;
        int controllerPosEnd = CONTROLLER_ON_LEFT;

        float gapV = shapeEOutline.height();
        float standardGapH = DEFAULT_HORIZONTAL_GAP;
        // True when the end shape's top and bottom lie within the begin outline widened by one
        // end-shape height on each side. Example: begin top 100, bottom 140, end top 80, bottom
        // 110 (height 30): 70 <= 80 and 170 >= 110, so both anchors go on top or bottom.
        if (shapeBOutline.top - gapV <= shapeEOutline.top && shapeBOutline.bottom + gapV >= shapeEOutline.bottom) {
            // Shapes at or above the main idea's centre get top anchors, those below get bottom
            // anchors, so the curve bows away from the centre.
            if (shapeBCenter.y <= oppCenter.y) {
                controllerPosBegin = CONTROLLER_ON_TOP;
                controllerPosEnd = CONTROLLER_ON_TOP;
            } else {
                controllerPosBegin = CONTROLLER_ON_BOTTOM;
                controllerPosEnd = CONTROLLER_ON_BOTTOM;
            }
        } else if (!(shapeBOutline.left >= shapeEOutline.right) && !(shapeBOutline.right <= shapeEOutline.left)
                && !(shapeBOutline.right + standardGapH <= shapeECenter.x) && !(shapeBOutline.left - standardGapH >= shapeECenter.x)) {
            // horizontally overlapping and close: both controllers on the same side
            controllerPosBegin = shapeBCenter.x <= oppCenter.x ? CONTROLLER_ON_LEFT : CONTROLLER_ON_RIGHT;
            controllerPosEnd = shapeBCenter.x <= oppCenter.x ? CONTROLLER_ON_LEFT : CONTROLLER_ON_RIGHT;
        } else {
            // Remaining case: the begin side faces the end shape horizontally, and the end side
            // faces back vertically. Example: begin centre (0, 0), end centre (200, -150) gives
            // right on the begin shape and bottom on the end shape.
            if (shapeBCenter.x <= shapeECenter.x) {
                controllerPosBegin = CONTROLLER_ON_RIGHT;
            } else {
                controllerPosBegin = CONTROLLER_ON_LEFT;
            }
            if (shapeBCenter.y <= shapeECenter.y) {
                controllerPosEnd = CONTROLLER_ON_TOP;
            } else {
                controllerPosEnd = CONTROLLER_ON_BOTTOM;
            }
        }

        PointF beginPt = new PointF();
        PointF endPt = new PointF();
        setAnchorPoint(beginPt, shapeBOutline, controllerPosBegin);
        setAnchorPoint(endPt, shapeEOutline, controllerPosEnd);

        // A ray from each anchor toward its shape's centre gives the first outline crossing, or
        // the centre when nothing is crossed.
        PointF rotatedBeginPt = findShapeIntersection(shapeB, beginPt);
        PointF rotateEndPt = findShapeIntersection(shapeE, endPt);

        // The fields must be set before applyEndpoints, which recentres from beginPt and endPt
        // rather than from its arguments.
        setBeginPt(rotatedBeginPt);
        setEndPt(rotateEndPt);
        // applyEndpoints writes page coordinates into the segments; initTextAndCenter then
        // recentres, and its recenterControlPoints makes them relative while keeping each
        // control's offset from its endpoint.
        applyEndpoints(rotatedBeginPt, controllerPosBegin, rotateEndPt, controllerPosEnd);
        initTextAndCenter();
    }

    public int getTextAlongPathMode() {
        return this.textAlongPathMode;
    }

    /**
     * Null without a page; otherwise whatever page.getShapeById gives for the stored id.
     */
    public EDShape getToShape() {
        if (this.page != null) {
            return this.page.getShapeById(this.toShapeID);
        }
        return null;
    }

    public int getToShapeID() {
        return this.toShapeID;
    }

    /**
     * Sets the centre straight to the endpoints' midpoint, creates and themes the label once (mode
     * flag 1 plus the flag for the current mode), then relays it, recentres the segment points,
     * rebuilds the path and re-pins the text. An empty label is given a 40 by 30 size before the
     * outline update.
     */
    public void initTextAndCenter() {
        this.centerPoint = new EDPoint((this.beginPt.x + this.endPt.x) * 0.5f, (this.beginPt.y + this.endPt.y) * 0.5f);
        if (this.text == null) {
            this.text = new EDText(getContext(), this);
            this.text.updateModeFlag(1);
            int i = this.textAlongPathMode;
            if (i == 1) {
                this.text.updateModeFlag(2);
            } else if (i == 3) {
                this.text.updateModeFlag(4);
            } else if (i == 2) {
                this.text.updateModeFlag(8);
            }
            if (this.page != null) {
                EDTextFormat tTFormat = this.text.getTextFormat();
                // Default character style 132 here, unlike the 4 used by initTextSimple.
                tTFormat.getDefaultChar().setStyle(132);
                this.page.getTheme().applyTextFormatColors(this.page.getDocument2().getThemeManager(), tTFormat, this.type, 0, -1, true);
                this.page.getTheme().applyTextStyle(this.page.getDocument2().getThemeManager(), tTFormat, this.type, 0, -1, true);
                this.text.applyFormatMask(this.page.getDocument(), tTFormat, 1048562);
            }
        }
        this.text.relayout();
        recenterControlPoints();
        updatePath();
        layoutText();
        if (this.text != null && TextUtils.isEmpty(this.text.getTextBlock().getPlainText())) {
            this.text.setWidth(40.0f);
            this.text.setHeight(30.0f);
        }
        updateOutline(false);
    }

    /**
     * Same label setup as initTextAndCenter with default character style 4, but the centre and the
     * segment points are left where they are; only the path, text pin and outline are refreshed.
     */
    public void initTextSimple() {
        if (this.text == null) {
            this.text = new EDText(getContext(), this);
            this.text.updateModeFlag(1);
            int i = this.textAlongPathMode;
            if (i == 1) {
                this.text.updateModeFlag(2);
            } else if (i == 3) {
                this.text.updateModeFlag(4);
            } else if (i == 2) {
                this.text.updateModeFlag(8);
            }
            if (this.page != null) {
                EDTextFormat tTFormat = this.text.getTextFormat();
                tTFormat.getDefaultChar().setStyle(4);
                this.page.getTheme().applyTextFormatColors(this.page.getDocument2().getThemeManager(), tTFormat, this.type, 0, -1, true);
                this.page.getTheme().applyTextStyle(this.page.getDocument2().getThemeManager(), tTFormat, this.type, 0, -1, true);
                this.text.applyFormatMask(this.page.getDocument(), tTFormat, 1048562);
            }
        }
        this.text.relayout();
        updatePath();
        layoutText();
        if (this.text != null && TextUtils.isEmpty(this.text.getTextBlock().getPlainText())) {
            this.text.setWidth(40.0f);
            this.text.setHeight(30.0f);
        }
        updateOutline(false);
    }

    /**
     * Moves point 50 units outward from the given side in place; for example (10, 20) with the top
     * side becomes (10, -30).
     */
    public final void offsetPointOutward(PointF point, int controllerPos) {
        if (controllerPos == CONTROLLER_ON_LEFT) {
            point.x -= 50.0f;
        } else if (controllerPos == CONTROLLER_ON_RIGHT) {
            point.x += 50.0f;
        } else if (controllerPos == CONTROLLER_ON_TOP) {
            point.y -= 50.0f;
        } else if (controllerPos == CONTROLLER_ON_BOTTOM) {
            point.y += 50.0f;
        }
    }

    /**
     * Switches the connector style to maskType and returns true. It returns false with nothing
     * changed when there is no page, when the style is already maskType, or when maskType lies
     * outside 100..199. Moving to 102 saves the current points and draws a chord between the
     * shapes; moving elsewhere restores saved points if there are any.
     */
    @Override
    public boolean canApplyAreaMask(int maskType) {
        if (this.page == null || this.branchFormat.getConnStyle() == maskType || maskType < 100 || maskType > 199) {
            return false;
        }
        // A straight line needs both shapes and both segments; without them the style stays as it
        // is and false is returned.
        if (maskType == 102) {
            EDShape shapeB = getFromShape();
            EDShape shapeE = getToShape();
            if (shapeB == null || shapeE == null) {
                return false;
            }
            EDPathSegList sl = getGeometry(0);
            EDPathSeg ps1 = null;
            EDPathSeg ps2 = null;
            if (sl != null) {
                ps1 = sl.getSeg(0);
                ps2 = sl.getSeg(1);
            }
            if (ps1 == null || ps2 == null) {
                return false;
            }
            EDPathSegCurveTo curveTo = ps2.asCurveTo();
            // Saved before anything below changes the segments, so a later switch away from 102
            // can put them back; the begin and end values are relative to the centre.
            this.tmpBeginPt = ps1.getEndPt().toPointF();
            this.tmpEndPt = curveTo.getEndPt().toPointF();
            this.tmpCtrl1Pt = curveTo.getCtrlPt1Point();
            this.tmpCtrl2Pt = curveTo.getCtrlPt2Point();
            updateEndpoint(0, shapeB);
            updateEndpoint(1, shapeE);
            // The chord below runs between the two shape centres, so both endpoints start there.
            setBeginPt(shapeB.getCenterPoint().toPointF());
            setEndPt(shapeE.getCenterPoint().toPointF());
            PointF adjustedBeginPt = getBeginPt();
            PointF adjustedEndPt = getEndPt();
            // With the centres within 0.1 horizontally the chord step is skipped and the endpoints
            // stay at the centres. Example: centres (100, 0) and (100.05, 300) skip it.
            if (Math.abs(adjustedBeginPt.x - adjustedEndPt.x) > 0.1d) {
                EDPath shapePath = EDPath.obtain();
                EDPath outline1 = EDPath.obtain();
                EDPath outline2 = EDPath.obtain();
                shapePath.moveToPoint(adjustedBeginPt);
                shapePath.lineToPoint(adjustedEndPt);
                shapeB.fillPath(outline1);
                shapeE.fillPath(outline2);
                // First crossing of the centre-to-centre chord with each outline; with no crossing
                // the centre point is kept.
                Vector vector1 = shapePath.findIntersections(outline1);
                PointF beginPoint1 = vector1.size() > 0 ? (PointF) vector1.firstElement() : getBeginPt();
                Vector vector2 = shapePath.findIntersections(outline2);
                PointF endPoint2 = vector2.size() > 0 ? (PointF) vector2.firstElement() : getEndPt();
                // Controls sit at 10% and 90% along crossing to crossing, relative to the current
                // centre. Example: crossings (0, 0) and (200, 0) with centre (100, 0) give
                // controls (-80, 0) and (80, 0).
                PointF ctrlPt1 = EDPath.interpolate(beginPoint1, endPoint2, 0.1f);
                ctrlPt1.x -= getCenterPointRef().getX();
                ctrlPt1.y -= getCenterPointRef().getY();
                PointF ctrlPt2 = EDPath.interpolate(beginPoint1, endPoint2, 0.9f);
                ctrlPt2.x -= getCenterPointRef().getX();
                ctrlPt2.y -= getCenterPointRef().getY();
                ps1.setEndPt(new EDPoint(beginPoint1.x - getCenterPointRef().getX(), beginPoint1.y - getCenterPointRef().getY()));
                curveTo.setCtrlPt1(ctrlPt1);
                curveTo.setCtrlPt2(ctrlPt2);
                curveTo.setEndPt(new EDPoint(endPoint2.x - getCenterPointRef().getX(), endPoint2.y - getCenterPointRef().getY()));
                setBeginPt(beginPoint1);
                setEndPt(endPoint2);
                shapePath.recycle();
                outline1.recycle();
                outline2.recycle();
            }
            updatePath();
            // initTextAndCenter moves the centre to the new midpoint, and its
            // recenterControlPoints shifts the segment points to match.
            initTextAndCenter();
            // Cleared so computeConnectionPoint keeps deriving the straight line's ends from the
            // shape centres.
            this.isCtrlPtChanged = false;
        } else if (this.tmpCtrl1Pt != null) {
            updateCurveControls();
            EDPathSegList sl2 = getGeometry(0);
            EDPathSeg ps12 = null;
            EDPathSeg ps22 = null;
            if (sl2 != null) {
                ps12 = sl2.getSeg(0);
                ps22 = sl2.getSeg(1);
            }
            if (ps12 == null || ps22 == null) {
                return false;
            }
            ps12.setEndPt(new EDPoint(this.tmpBeginPt.x, this.tmpBeginPt.y));
            ps22.setEndPt(new EDPoint(this.tmpEndPt.x, this.tmpEndPt.y));
            initTextAndCenter();
            this.tmpBeginPt = null;
            this.tmpEndPt = null;
            this.tmpCtrl1Pt = null;
            this.tmpCtrl2Pt = null;
        } else if (this.branchFormat.getConnStyle() == 102) {
            // A straight line with no kept points (as after a reopen) is routed again, as a new
            // relation's curve is.
            routeBetweenShapes(null, null);
        }
        // The new style is flagged only when it differs from the theme's default shape style for
        // this type and depth.
        ShapeStyle shapeStyle = new ShapeStyle();
        getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), shapeStyle, getType(), LayoutMode.OLyt_Auto, getDepth());
        this.branchFormat.setConnStyleFlagged(maskType, shapeStyle.shapeStyle != maskType);
        this.branchFormat.setShapeStyle(maskType, shapeStyle.shapeStyle != maskType);
        layoutText();
        updateOutline(true);
        return true;
    }

    /**
     * Recenters on the endpoints' midpoint, then rebuilds both control points. Saved tmp controls
     * win over everything. Style 102 puts them at 10% and 90% of the chord. Other styles offset
     * them perpendicular to the chord. Without saved tmp controls, a near-vertical chord (|dx| <= 0.1) returns early,
     * leaving the controls from recenterControlPoints.
     */
    public void updateCurveControls() {
        // Recentring first keeps the segment points consistent with the midpoint before new
        // controls are computed from it.
        setCenter((this.beginPt.x + this.endPt.x) * 0.5f, (this.beginPt.y + this.endPt.y) * 0.5f);
        recenterControlPoints();
        PointF endPt = new PointF(this.endPt.x, this.endPt.y);
        PointF beginPt = new PointF(this.beginPt.x, this.beginPt.y);
        float deltaShift = 0.0f;
        float slopeLen;
        float k;
        // k is the slope perpendicular to the chord and slopeLen a sixth of the chord length. A
        // horizontal chord gives slope 0 and k negative infinity, which takes the |k| > 1 path
        // with deltaShift left at 0.
        if (endPt.x != beginPt.x) {
            float slope = (endPt.y - beginPt.y) / (endPt.x - beginPt.x);
            slopeLen = EDMath.distance(endPt, beginPt) / 6.0f;
            k = -1.0f / slope;
        } else {
            slopeLen = 10.0f;
            k = 0.0f;
        }
        // Vertical chord with nothing saved: the controls from recenterControlPoints stay.
        if (Math.abs(beginPt.x - endPt.x) <= 0.1d && this.tmpCtrl1Pt == null) {
            return;
        }
        PointF ctrlShift1 = new PointF();
        PointF ctrlShift2 = new PointF();
        // Style 102 keeps both controls on the chord at 10% and 90%, relative to the centre; the
        // locals beginPt and endPt are reused to hold them.
        if (this.branchFormat.getConnStyle() == 102) {
            PointF ctrl1 = EDPath.interpolate(beginPt, endPt, 0.1f);
            ctrl1.x -= getCenterPointRef().getX();
            ctrl1.y -= getCenterPointRef().getY();
            PointF ctrl2 = EDPath.interpolate(beginPt, endPt, 0.9f);
            ctrl2.x -= getCenterPointRef().getX();
            ctrl2.y -= getCenterPointRef().getY();
            beginPt = ctrl1;
            endPt = ctrl2;
        } else {
            // Example: begin (0, 0), end (120, 60) gives slope 0.5, k -2 and slopeLen about 22.36;
            // since |k| > 1, deltaShift is about 11.18 and slopeLen is kept.
            if (Math.abs(k) > 1.0f) {
                if (endPt.y != beginPt.y) {
                    deltaShift = slopeLen / Math.abs(k);
                }
            } else if (endPt.y != beginPt.y) {
                deltaShift = slopeLen;
                slopeLen = Math.abs(k) * slopeLen;
            }
            // The four quadrant cases pick opposite shift signs for the two controls. Equal x
            // values match none of them and leave both shifts at zero.
            if (beginPt.x > endPt.x && beginPt.y >= endPt.y) {
                ctrlShift1.x = deltaShift;
                ctrlShift2.x = -deltaShift;
                ctrlShift1.y = -slopeLen;
                ctrlShift2.y = slopeLen;
            } else if (beginPt.x > endPt.x && beginPt.y < endPt.y) {
                ctrlShift1.x = -deltaShift;
                ctrlShift2.x = deltaShift;
                ctrlShift1.y = -slopeLen;
                ctrlShift2.y = slopeLen;
            } else if (beginPt.x < endPt.x && beginPt.y >= endPt.y) {
                ctrlShift1.x = deltaShift;
                ctrlShift2.x = -deltaShift;
                ctrlShift1.y = slopeLen;
                ctrlShift2.y = -slopeLen;
            } else if (beginPt.x < endPt.x && beginPt.y < endPt.y) {
                ctrlShift1.x = -deltaShift;
                ctrlShift2.x = deltaShift;
                ctrlShift1.y = slopeLen;
                ctrlShift2.y = -slopeLen;
            }
            // Each control is placed 60% of the way from its endpoint, relative to the centre,
            // toward its shift point. Example: begin (0, 0), end (120, 0), centre (60, 0):
            // slopeLen 20, shift1 (0, 20), so control 1 is (-24, 12) and control 2 is (24, -12).
            beginPt = EDPath.interpolate(new PointF(beginPt.x - getCenterPointRef().getX(), beginPt.y - getCenterPointRef().getY()), ctrlShift1, 0.6f);
            endPt = EDPath.interpolate(new PointF(endPt.x - getCenterPointRef().getX(), endPt.y - getCenterPointRef().getY()), ctrlShift2, 0.6f);
        }
        EDPathSegList sl = getGeometry(0);
        if (sl == null) {
            return;
        }
        EDPathSeg ps2 = sl.getSeg(1);
        if (ps2 == null || ps2.asCurveTo() == null) {
            return;
        }
        EDPathSegCurveTo curveTo = ps2.asCurveTo();
        // Saved controls take precedence over everything computed above.
        if (this.tmpCtrl1Pt != null) {
            curveTo.setCtrlPt1(this.tmpCtrl1Pt);
            curveTo.setCtrlPt2(this.tmpCtrl2Pt);
        } else {
            curveTo.setCtrlPt1(beginPt);
            curveTo.setCtrlPt2(endPt);
        }
    }

    /**
     * Writes begin and end into the segments as given, in page coordinates, with each control
     * copied from its endpoint and pushed 50 units out from its side. Callers must set beginPt and
     * endPt first, because the centre comes from the fields; a later recenterControlPoints
     * converts the points to centre-relative form.
     */
    public void applyEndpoints(PointF begin, int beginControllerPos, PointF end, int endControllerPos) {
        setCenter((this.beginPt.x + this.endPt.x) * 0.5f, (this.beginPt.y + this.endPt.y) * 0.5f);
        recenterControlPoints();
        EDPathSegList sl = getGeometry(0);
        if (sl == null) {
            return;
        }
        EDPathSeg ps1 = sl.getSeg(0);
        EDPathSeg ps2 = sl.getSeg(1);
        if (ps1 == null || ps2 == null || ps2.asCurveTo() == null) {
            return;
        }
        EDPathSegCurveTo curveTo = ps2.asCurveTo();
        PointF beginCtrlPt = new PointF();
        beginCtrlPt.set(begin);
        offsetPointOutward(beginCtrlPt, beginControllerPos);
        PointF endCtrlPt = new PointF();
        endCtrlPt.set(end);
        offsetPointOutward(endCtrlPt, endControllerPos);
        ps1.setEndPt(new EDPoint(begin.x, begin.y));
        curveTo.setEndPt(new EDPoint(end.x, end.y));
        curveTo.setCtrlPt1(beginCtrlPt);
        curveTo.setCtrlPt2(endCtrlPt);
    }

    /**
     * Starts from super's outline for mask, adds room for the label, and for masks holding all of
     * bits 47 also adds the box spanned by the two curve controls.
     */
    @Override
    public RectF getOutlineCopy(int mask) {
        RectF outlineCopy = super.getOutlineCopy(mask);
        if (this.text != null) {
            // Text along the path is covered by growing every side by the edit height plus 2.
            // Example: an edit height of 18 turns a 100 by 10 box into 140 by 50. Other text adds
            // its own bounds.
            if (this.text.testModeFlag(14)) {
                float inset = -(this.text.getEditSize()[1] + 2.0f);
                outlineCopy.inset(inset, inset);
            } else {
                outlineCopy.union(this.text.getBounds());
            }
        }
        // mask & 47 can never exceed 47, so this holds only when bits 1, 2, 4, 8 and 32 are all
        // set; mask 15, used for hit testing and dirty areas, leaves the controls out.
        if ((mask & 47) >= 47) {
            EDPathSeg ps2 = getPathSegment(1);
            if (ps2 != null && ps2.asCurveTo() != null) {
                EDPathSegCurveTo curveTo = ps2.asCurveTo();
                if (curveTo != null) {
                    PointF ctrlPt1 = curveTo.getCtrlPt1Point();
                    PointF ctrlPt2 = curveTo.getCtrlPt2Point();
                    // Controls are stored relative to the centre, so they go through the
                    // connector's matrix into page coordinates before the union.
                    Matrix matrix = new Matrix();
                    fillMatrix(matrix);
                    float[] point = {ctrlPt1.x, ctrlPt1.y};
                    float[] point2 = {ctrlPt2.x, ctrlPt2.y};
                    matrix.mapPoints(point);
                    matrix.mapPoints(point2);
                    ctrlPt1.set(point[0], point[1]);
                    ctrlPt2.set(point2[0], point2[1]);
                    float left = Math.min(ctrlPt1.x, ctrlPt2.x);
                    float top = Math.min(ctrlPt1.y, ctrlPt2.y);
                    RectF ctrlRect = new RectF(left, top, left + Math.abs(ctrlPt1.x - ctrlPt2.x), top + Math.abs(ctrlPt1.y - ctrlPt2.y));
                    outlineCopy.union(ctrlRect);
                }
            }
        }
        return outlineCopy;
    }

    /**
     * Rewrites the start and curve end points as beginPt and endPt minus the centre, and moves
     * each control by the same amount as its endpoint. Example: start (-50, 0) with control (-20,
     * 0) and a new relative begin of (-60, 10) gives control (-30, 10). It needs a page and a move
     * segment followed by a curve segment, and returns silently otherwise.
     */
    public void recenterControlPoints() {
        if (this.page == null) {
            return;
        }
        EDPathSegList pSl = getGeometry(0);
        if (pSl == null) {
            return;
        }
        EDPathSeg pStartSeg = pSl.getSeg(0);
        if (pStartSeg == null) {
            return;
        }
        EDPathSeg pEndSeg = pSl.getSeg(1);
        if (pEndSeg == null) {
            return;
        }
        PointF beginPt = new PointF(this.beginPt.x - this.centerPoint.getX(), this.beginPt.y - this.centerPoint.getY());
        PointF endPt = new PointF(this.endPt.x - this.centerPoint.getX(), this.endPt.y - this.centerPoint.getY());
        EDPathSegCurveTo curve = pEndSeg.asCurveTo();
        if (curve == null) {
            return;
        }
        // Each endpoint-to-control offset is read before its endpoint is overwritten; reversing
        // the order would make the offset zero.
        PointF beginAnchorDiff = new PointF(pStartSeg.getEndPtRef().getX() - curve.getCtrlPt1Point().x, pStartSeg.getEndPtRef().getY() - curve.getCtrlPt1Point().y);
        PointF beginCtrlPt = new PointF(beginPt.x - beginAnchorDiff.x, beginPt.y - beginAnchorDiff.y);
        pStartSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
        curve.setCtrlPt1(beginCtrlPt);
        PointF endAnchorDiff = new PointF(curve.getEndPtRef().getX() - curve.getCtrlPt2Point().x, curve.getEndPtRef().getY() - curve.getCtrlPt2Point().y);
        PointF endCtrlPt = new PointF(endPt.x - endAnchorDiff.x, endPt.y - endAnchorDiff.y);
        curve.setEndPt(new EDPoint(endPt.x, endPt.y));
        curve.setCtrlPt2(endCtrlPt);
    }

    /**
     * Pins the label at the point halfway along the path's length, in the connector's local
     * coordinates, and sizes it to its edit size.
     */
    public void layoutText() {
        if (this.text == null) {
            return;
        }
        PainterPath pp = PainterPath.obtain();
        EDPath path = EDPath.obtain();
        buildOutline(path, false);
        // Style 103 with at least four path segments measures only the middle leg between stored
        // segments 1 and 2. Example: (0, 0) to (0, 50) to (100, 50) to (100, 0) pins the text at
        // (50, 50).
        if (this.branchFormat.getConnStyle() != 103) {
            path.toPainterPath(pp);
        } else if (path.m_segments.size() < 4) {
            path.toPainterPath(pp);
        } else {
            PointF textBase = path.m_segments.get(1).m_pos;
            pp.moveTo(textBase.x, textBase.y);
            PointF textBase2 = path.m_segments.get(2).m_pos;
            pp.lineTo(textBase2.x, textBase2.y);
        }
        path.recycle();
        // PathMeasure is not force-closed, so an open line measures only its drawn length.
        PathMeasure pathMeasure = new PathMeasure(pp, false);
        float totalLen = pathMeasure.getLength();
        float[] position = new float[2];
        float[] tangent = new float[2];
        pathMeasure.getPosTan(totalLen / 2.0f, position, tangent);
        pp.recycle();
        PointF textBase3 = new PointF(position[0], position[1]);
        EDPoint oppCenter = new EDPoint(textBase3.x, textBase3.y);
        this.text.setPin(oppCenter);
        float[] pEditSize = this.text.getEditSize();
        this.text.setWidth(pEditSize[0]);
        this.text.setHeight(pEditSize[1]);
        this.text.updateOutline();
    }

    @Override
    public void applyShapeStyle(ShapeStyle shapeStyle, boolean set2All, boolean keepConfig) {
        // Runs only when applying to all, or when the branch format lacks style flag 2. It sets
        // the style, flagged when it differs from the theme default, and the clamped text mode,
        // but does not reroute the endpoints.
        if (set2All || !getBranchFormat().hasStyleFlag(2)) {
            ShapeStyle currStyle = new ShapeStyle();
            getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), currStyle, getType(), LayoutMode.OLyt_Auto, getDepth());
            this.branchFormat.setConnStyleFlagged(shapeStyle.getShapeStyle(), currStyle.shapeStyle != shapeStyle.getShapeStyle());
            setTextAlongPathMode(clampTextMode(shapeStyle.getTextMode()));
            layoutText();
            updateOutline(false);
        }
    }

    @Override
    public boolean isVisibleWithFlags(int cmdMask) {
        EDShape shapeE;
        // Without bit 262144 the base rule applies. With it, the connector is visible only when
        // both end shapes exist and are visible under the same flags.
        if ((cmdMask & 262144) != 262144) {
            return super.isVisibleWithFlags(cmdMask);
        }
        // traversed, set after a positive check, makes later calls return true without testing the
        // shapes again.
        if (this.traversed) {
            return true;
        }
        EDShape shapeB2 = getFromShape();
        if (shapeB2 == null || !shapeB2.isVisibleWithFlags(cmdMask) || (shapeE = getToShape()) == null || !shapeE.isVisibleWithFlags(cmdMask)) {
            return false;
        }
        this.traversed = true;
        return true;
    }

    @Override
    public EDRelatConnector asRelatConnector() {
        return this;
    }

    @Override
    public void onAttachDocument(EDDocument doc) {
        // Only styles 100..199 are rebuilt on attach: controls (saved or computed from the chord),
        // then path, text pin and outline.
        int branchType = getBranchFormat().getConnStyle();
        if (branchType < 100 || branchType > 199) {
            return;
        }
        updateCurveControls();
        updatePath();
        layoutText();
        updateOutline(false);
    }

    @Override
    public boolean checkAttributes(int mask, Map data) {
        EDShape shapeE;
        EDShape shapeB2 = getFromShape();
        // True only when both end shapes exist, are visible under mask, and have non-null entries
        // in data under their object ids; an absent key counts as null.
        return shapeB2 != null && shapeB2.isVisibleWithFlags(mask) && data.get(shapeB2.getObjectId()) != null && (shapeE = getToShape()) != null && shapeE.isVisibleWithFlags(mask) && data.get(shapeE.getObjectId()) != null;
    }

    @Override
    public void copyFrom(EDObject source, int mask) {
        super.copyFrom(source, mask);
        // Fields are copied only from another relation connector; the saved tmp points are not
        // copied.
        EDRelatConnector src = source.asRelatConnector();
        if (src == null) {
            return;
        }
        this.textAlongPathMode = src.textAlongPathMode;
        this.isTextChanged = src.isTextChanged;
        this.fromShapeID = src.fromShapeID;
        this.toShapeID = src.toShapeID;
        this.isCtrlPtChanged = src.isCtrlPtChanged;
    }

    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject kwObject, int nFlags, ID_Schema4 schema) {
        EDPathSeg ps2;
        // Ids are taken only when both are present, so a half-written pair leaves both unchanged.
        if (kwObject._getFromShapeID() != null && kwObject._getToShapeID() != null) {
            this.fromShapeID = (int) kwObject.getFromShapeID();
            this.toShapeID = (int) kwObject.getToShapeID();
        }
        if (kwObject._getTextStyle() != null) {
            this.textAlongPathMode = clampTextMode(kwObject.getTextStyle());
        }
        // The line style picked from the grid is kept as the shape style (101..103), as the grid
        // and the select tool read it.
        if (kwObject._getShapeStyle() != null && kwObject.getShapeStyle() > 100) {
            this.branchFormat.setConnStyle((int) kwObject.getShapeStyle());
        }
        // Presence alone sets the flag to true, which matches writeChildrenToObject writing it
        // only when true.
        if (kwObject._getIsTextChanged() != null) {
            this.isTextChanged = true;
        }
        if (kwObject._getIsCtrlPtChanged() != null) {
            this.isCtrlPtChanged = true;
        }
        EDPathSegList pSl = getGeometry(0);
        EDPathSeg ps12 = null;
        if (pSl != null) {
            ps12 = pSl.getSeg(0);
            ps2 = pSl.getSeg(1);
        } else {
            ps2 = null;
        }
        if (ps12 != null && ps2 != null) {
            // Cross points are the segment endpoints and control points are the curve controls,
            // all relative to the centre as writeChildrenToObject stored them; absent values keep
            // the current geometry.
            if (kwObject._getFirstCrossPtX() != null && kwObject._getFirstCrossPtY() != null) {
                ps12.setEndPt(new EDPoint(kwObject.getFirstCrossPtX(), kwObject.getFirstCrossPtY()));
            }
            if (kwObject._getSecondCrossPtX() != null && kwObject._getSecondCrossPtY() != null) {
                ps2.setEndPt(new EDPoint(kwObject.getSecondCrossPtX(), kwObject.getSecondCrossPtY()));
            }
        }
        if (ps2 != null) {
            EDPathSegCurveTo curveTo = ps2.asCurveTo();
            if (kwObject._getFirstCtrlPtX() != null && kwObject._getFirstCtrlPtY() != null) {
                curveTo.setCtrlPt1(new PointF(kwObject.getFirstCtrlPtX(), kwObject.getFirstCtrlPtY()));
            }
            if (kwObject._getSecondCtrlPtX() != null && kwObject._getSecondCtrlPtY() != null) {
                curveTo.setCtrlPt2(new PointF(kwObject.getSecondCtrlPtX(), kwObject.getSecondCtrlPtY()));
            }
        }
        // Super runs last, after the endpoints and controls loaded here are in place.
        super.onSchemaLoaded(doc, kwObject, nFlags, schema);
    }

    /**
     * Consumes events until the end tag named tagName, then rebuilds path and bounds and returns
     * true; an IO or parse error returns false. Event 2 is a start tag and 3 an end tag in
     * XmlPullParser.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser parser, String tagName, int mask) {
        String attrValue;
        String attrValue2;
        String attrValue3;
        while (true) {
            try {
                boolean shouldSkipNext = true;
                if (parser.getEventType() == 3 && tagName.equals(parser.getName())) {
                    updateBoundsFromGeometry();
                    return true;
                }
                if (2 == parser.getEventType() && parser.getName() != null) {
                    String str = parser.getName();
                    char c = 65535;
                    switch (str) {
                        case "Shape":
                            c = 0;
                            break;
                        case "CtrlPtChanged":
                            c = 4;
                            break;
                        case "ConnectMap":
                            c = 1;
                            break;
                        case "PathText":
                            c = 2;
                            break;
                        case "TextChanged":
                            c = 3;
                            break;
                    }
                    switch (c) {
                        case 0:
                            readHeaderAttributes(parser, mask);
                            break;
                        case 1:
                            // The hash check is followed by an equals test, so only attributes
                            // named exactly From and To set an id; others are ignored.
                            int count = parser.getAttributeCount();
                            for (int index = 0; index < count; index++) {
                                String attrName = parser.getAttributeName(index);
                                char c2 = 65535;
                                int hashCode = attrName.hashCode();
                                if (hashCode != 2715) {
                                    if (hashCode == 2198474 && attrName.equals("From")) {
                                        c2 = 0;
                                    }
                                } else if (attrName.equals("To")) {
                                    c2 = 1;
                                }
                                if (c2 == 0) {
                                    this.fromShapeID = StringUtils.parseIntSafe(parser.getAttributeValue(index));
                                } else if (c2 == 1) {
                                    this.toShapeID = StringUtils.parseIntSafe(parser.getAttributeValue(index));
                                }
                            }
                            break;
                        case 2:
                            attrValue2 = readVAttribute(parser);
                            // A missing value leaves the current mode; a present one is clamped to
                            // 0..3.
                            if (attrValue2 != null) {
                                this.textAlongPathMode = clampTextMode(StringUtils.parseIntSafe(attrValue2));
                                break;
                            } else break;
                        case 3:
                            attrValue3 = readVAttribute(parser);
                            if (attrValue3 != null) {
                                // Only the value 1 counts as true; any other number clears the
                                // flag.
                                this.isTextChanged = StringUtils.parseIntSafe(attrValue3) == 1;
                                break;
                            } else break;
                        case 4:
                            attrValue = readVAttribute(parser);
                            if (attrValue != null) {
                                this.isCtrlPtChanged = StringUtils.parseIntSafe(attrValue) == 1;
                                break;
                            } else break;
                        default:
                            // When super reports that it handled the element, the parser is not
                            // advanced again here.
                            shouldSkipNext = !super.parseShapeElement(parser, parser.getName(), mask);
                            break;
                    }
                }
                if (shouldSkipNext) {
                    parser.next();
                }
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public EDRelatConnector duplicate(int mask) {
        // Null when super cannot duplicate; otherwise the own fields are copied onto super's copy.
        EDObject edc = super.duplicate(mask);
        if (edc == null) {
            return null;
        }
        EDRelatConnector edrc = edc.asRelatConnector();
        edrc.textAlongPathMode = this.textAlongPathMode;
        edrc.isTextChanged = this.isTextChanged;
        edrc.fromShapeID = this.fromShapeID;
        edrc.toShapeID = this.toShapeID;
        edrc.isCtrlPtChanged = this.isCtrlPtChanged;
        return edrc;
    }

    /**
     * Returns the page point where the connector meets shape on the given side (0 begin, 1 end),
     * found by casting a ray toward the shape and taking the first outline crossing. Missing
     * shape, page or segments give (0, 0). It recentres and rebuilds the path first.
     */
    public PointF computeConnectionPoint(int side, EDShape shape) {
        if (shape == null || this.page == null) {
            return new PointF();
        }
        setCenterPoint(new PointF((this.beginPt.x + this.endPt.x) * 0.5f, (this.beginPt.y + this.endPt.y) * 0.5f));
        recenterControlPoints();
        updatePath();
        EDPathSegList sl = getGeometry(0);
        if (sl == null) {
            return new PointF();
        }
        EDPathSeg ps1 = sl.getSeg(0);
        EDPathSeg ps2 = sl.getSeg(1);
        if (ps1 == null || ps2 == null || ps2.asCurveTo() == null) {
            return new PointF();
        }
        EDPathSegCurveTo curveTo = ps2.asCurveTo();
        EDPath shapePath = EDPath.obtain();
        EDPath shapePathTmp = EDPath.obtain();
        PointF hitPoint = new PointF();
        PointF hitRefPoint = new PointF();
        EDShape oppShape = null;
        EDShape relatedShape = null;
        // Automatic straight lines cast from the other shape's centre: side 0 starts from the end
        // shape's centre, side 1 from the begin shape's.
        if (!this.isCtrlPtChanged && this.branchFormat.getConnStyle() == 102) {
            oppShape = getToShape();
            relatedShape = getFromShape();
        }
        boolean hasTwoRelateShapes = false;
        if (oppShape != null && relatedShape != null) {
            hasTwoRelateShapes = true;
        }
        if (hasTwoRelateShapes) {
            if (side == 0) {
                hitPoint = oppShape.getCenterPoint().toPointF();
            } else if (side == 1) {
                hitPoint = relatedShape.getCenterPoint().toPointF();
            }
        } else if (side == 0) {
            // Otherwise the ray starts at that side's control point, moved from centre-relative to
            // page coordinates.
            hitPoint = curveTo.getCtrlPt1Point();
            hitPoint.offset(getCenterPointRef().getX(), getCenterPointRef().getY());
        } else if (side == 1) {
            hitPoint = curveTo.getCtrlPt2Point();
            hitPoint.offset(getCenterPointRef().getX(), getCenterPointRef().getY());
        }
        shape.fillPath(shapePathTmp);
        // For a shape laid out in sector mode the ray aims at the centre of the shape's outline
        // bounds and starts from the opposite shape's centre.
        if (shape.getLayoutOwner() != null && shape.getLayoutOwner().getLayoutMode() == LayoutMode.OLyt_Sector) {
            if (side == 0) {
                PainterPath ppOutline = PainterPath.obtain();
                shapePathTmp.toPainterPath(ppOutline);
                RectF rect = new RectF();
                ppOutline.computeBounds(rect, false);
                ppOutline.recycle();
                hitRefPoint.set(rect.centerX(), rect.centerY());
                EDShape shapeE = getToShape();
                if (shapeE != null) {
                    hitPoint.set(shapeE.centerPoint.toPointF());
                }
            } else if (side == 1) {
                PainterPath ppOutline2 = PainterPath.obtain();
                shapePathTmp.toPainterPath(ppOutline2);
                RectF rect2 = new RectF();
                ppOutline2.computeBounds(rect2, false);
                ppOutline2.recycle();
                hitRefPoint.set(rect2.centerX(), rect2.centerY());
                EDShape shapeB = getFromShape();
                if (shapeB != null) {
                    hitPoint.set(shapeB.centerPoint.toPointF());
                }
            }
        } else {
            // clipToShapeEdge pushes hitPoint further out from the shape and returns the shape's
            // centre, so the ray runs from outside the shape to its centre.
            hitRefPoint.set(clipToShapeEdge(hitPoint, shape));
        }
        shapePath.moveToPoint(hitPoint);
        shapePath.lineToPoint(hitRefPoint);

        PointF crossPoint = new PointF();
        Vector vector = shapePath.findIntersections(shapePathTmp);
        // With no crossing, the stored endpoint for that shape is kept; a shape that is neither
        // end gives (0, 0).
        if (vector.size() > 0) {
            crossPoint = (PointF) vector.firstElement();
        } else if (shape.getId() == this.toShapeID) {
            crossPoint = this.endPt;
        } else if (shape.getId() == this.fromShapeID) {
            crossPoint = this.beginPt;
        }
        // The automatic straight line also rewrites its own segments, relative to the midpoint of
        // the two shape centres, then recenterControlPoints rebuilds them from beginPt, endPt and
        // the current centre, keeping each control's offset from its endpoint.
        if (!this.isCtrlPtChanged && this.branchFormat.getConnStyle() == 102 && hasTwoRelateShapes) {
            PointF cntPoint = new PointF((relatedShape.getCenterPointRef().getX() + oppShape.getCenterPointRef().getX()) * 0.5f, (relatedShape.getCenterPointRef().getY() + oppShape.getCenterPointRef().getY()) * 0.5f);
            EDPath relatedShapePath = EDPath.obtain();
            if (side == 0) {
                oppShape.fillPath(relatedShapePath);
                Vector vector2 = shapePath.findIntersections(relatedShapePath);
                PointF hitRelatedPoint = vector2.size() > 0 ? (PointF) vector2.firstElement() : getEndPt();
                // Control 1 sits 10% of the way from this crossing toward the other shape's
                // crossing; example: (0, 0) and (200, 0) give (20, 0) before the relative shift.
                PointF ctrlPt = EDPath.interpolate(crossPoint, hitRelatedPoint, 0.1f);
                ctrlPt.x -= cntPoint.x;
                ctrlPt.y -= cntPoint.y;
                ps1.setEndPt(new EDPoint(crossPoint.x - cntPoint.x, crossPoint.y - cntPoint.y));
                curveTo.setCtrlPt1(ctrlPt);
            } else if (side == 1) {
                relatedShape.fillPath(relatedShapePath);
                Vector vector2 = shapePath.findIntersections(relatedShapePath);
                PointF hitRelatedPoint = vector2.size() > 0 ? (PointF) vector2.firstElement() : getBeginPt();
                // Control 2 sits 90% of the way from the other crossing to this one; example: (0,
                // 0) to (200, 0) gives (180, 0).
                PointF ctrlPt = EDPath.interpolate(hitRelatedPoint, crossPoint, 0.9f);
                ctrlPt.x -= cntPoint.x;
                ctrlPt.y -= cntPoint.y;
                curveTo.setCtrlPt2(ctrlPt);
                curveTo.setEndPt(new EDPoint(crossPoint.x - cntPoint.x, crossPoint.y - cntPoint.y));
            }
            this.recenterControlPoints();
            relatedShapePath.recycle();
        }
        shapePathTmp.recycle();
        shapePath.recycle();
        return crossPoint;
    }

    @Override
    public void dispose() {
        // Saved points are dropped before super releases the rest.
        this.tmpBeginPt = null;
        this.tmpEndPt = null;
        this.tmpCtrl1Pt = null;
        this.tmpCtrl2Pt = null;
        super.dispose();
    }

    /**
     * Casts from ctrlAnchor to the shape's centre and returns the first outline crossing, or the
     * centre when none is found; shape must not be null. Both pooled paths are recycled before
     * either return.
     */
    public PointF findShapeIntersection(EDShape shape, PointF ctrlAnchor) {
        EDPath shapePathTmp = EDPath.obtain();
        EDPath usefulPath = EDPath.obtain();
        PointF centerPoint = shape.getCenterPointRef().toPointF();
        usefulPath.moveToPoint(ctrlAnchor);
        usefulPath.lineToPoint(centerPoint);
        shape.fillPath(shapePathTmp);
        Vector vector = usefulPath.findIntersections(shapePathTmp);
        shapePathTmp.recycle();
        usefulPath.recycle();
        if (vector.size() > 0) {
            return (PointF) vector.firstElement();
        }
        return centerPoint;
    }

    @Override
    public EDRelatConnector clone() {
        // Copies the ids, text mode and text flag onto super's clone.
        EDRelatConnector edRelatConn = super.clone().asRelatConnector();
        edRelatConn.textAlongPathMode = this.textAlongPathMode;
        edRelatConn.isTextChanged = this.isTextChanged;
        edRelatConn.fromShapeID = this.fromShapeID;
        edRelatConn.toShapeID = this.toShapeID;
        return edRelatConn;
    }

    @Override
    public void writeXml(XmlNode node, int mask) {
        // The ConnectMap child is written only when both ids are positive; parseShapeElement reads
        // it back by these same names.
        if (this.fromShapeID > 0 && this.toShapeID > 0) {
            XmlNode child = XmlNode.createNode("ConnectMap");
            node.addChild(child);
            child.setStringAttribute("From", String.valueOf(this.fromShapeID));
            child.setStringAttribute("To", String.valueOf(this.toShapeID));
        }
        XmlSerializerUtil.addIntChild(node, "PathText", this.textAlongPathMode);
        // The label must exist here whenever the flag is set, since its plain text is compared
        // with getTypeName.
        if (this.isTextChanged && !this.text.getTextBlock().getPlainText().equals(getTypeName())) {
            XmlSerializerUtil.addIntChild(node, "TextChanged", this.isTextChanged ? 1 : 0);
        }
        int change = this.isCtrlPtChanged ? 1 : 0;
        if (change != 0) {
            XmlSerializerUtil.addIntChild(node, "CtrlPtChanged", change);
        }
        super.writeXml(node, mask);
    }

    public final void updatePath() {
        // The matrix places the geometry, which is kept relative to the centre, on the page (draw
        // and updateOutline map it so): it follows the centre before the path is rebuilt.
        updateMatrix();
        updateBoundsFromGeometry();
    }

    /**
     * Temporarily moves each segment's endpoint, and the controls of type-4 segments, by the
     * centre into page coordinates, builds the path and outline from them, then moves them back.
     * The path and outline are reset for each list, so afterwards they hold the last list's
     * result.
     */
    public final void updateBoundsFromGeometry() {
        for (int segmentListIndex = 0; segmentListIndex < this.geometries.size(); segmentListIndex++) {
            EDPathSegList segmentList = this.geometries.get(segmentListIndex);
            EDPath geometryPath = EDPath.obtain();
            for (int segmentIndex = 0; segmentIndex < segmentList.size(); segmentIndex++) {
                if (4 == segmentList.getSeg(segmentIndex).getType()) {
                    segmentList.getSeg(segmentIndex).offsetCtrlPts(this.centerPoint.getX(), this.centerPoint.getY());
                }
                segmentList.getSeg(segmentIndex).getEndPtRef().offset(this.centerPoint.getX(), this.centerPoint.getY());
                segmentList.getSeg(segmentIndex).appendToPath(geometryPath);
            }
            this.path.reset();
            this.path.append(geometryPath);
            PainterPath ppOutline = PainterPath.obtain();
            geometryPath.toPainterPath(ppOutline);
            geometryPath.recycle();
            RectF bounds = new RectF();
            ppOutline.computeBounds(bounds, true);
            ppOutline.recycle();
            setOutline(bounds);
            // Must undo exactly the offsets above; example: with centre (50, 0) an endpoint (50,
            // 0) becomes (100, 0) for the build and then (50, 0) again. Without it every call
            // would shift the geometry by the centre.
            for (int segmentIndex2 = 0; segmentIndex2 < segmentList.size(); segmentIndex2++) {
                if (4 == segmentList.getSeg(segmentIndex2).getType()) {
                    segmentList.getSeg(segmentIndex2).offsetCtrlPts(-this.centerPoint.getX(), -this.centerPoint.getY());
                }
                segmentList.getSeg(segmentIndex2).getEndPtRef().offset(-this.centerPoint.getX(), -this.centerPoint.getY());
            }
        }
    }

    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject kwNode, int mask) {
        EDPathSegCurveTo cv;
        super.writeChildrenToObject(doc, kwNode, mask);
        if (this.fromShapeID > 0 && this.toShapeID > 0) {
            kwNode.setFromShapeID(this.fromShapeID);
            kwNode.setToShapeID(this.toShapeID);
        }
        EDPathSegList sl = getGeometry(0);
        EDPathSeg ps1 = null;
        EDPathSeg ps22 = null;
        if (sl != null) {
            ps1 = sl.getSeg(0);
            ps22 = sl.getSeg(1);
        }
        if (ps1 != null && ps22 != null) {
            PointF beginPt = ps1.getEndPt().toPointF();
            // Points exactly at (0, 0) are not written, so onSchemaLoaded keeps whatever geometry
            // it already has for them.
            if (!beginPt.equals(0.0f, 0.0f)) {
                kwNode.setFirstCrossPtX(beginPt.x);
                kwNode.setFirstCrossPtY(beginPt.y);
            }
            PointF endPt = ps22.getEndPt().toPointF();
            if (!endPt.equals(0.0f, 0.0f)) {
                kwNode.setSecondCrossPtX(endPt.x);
                kwNode.setSecondCrossPtY(endPt.y);
            }
        }
        if (ps22 != null && (cv = ps22.asCurveTo()) != null) {
            PointF ctrlPt1 = cv.getCtrlPt1Point();
            if (!ctrlPt1.equals(0.0f, 0.0f)) {
                kwNode.setFirstCtrlPtX(ctrlPt1.x);
                kwNode.setFirstCtrlPtY(ctrlPt1.y);
            }
            PointF ctrlPt2 = cv.getCtrlPt2Point();
            if (!ctrlPt2.equals(0.0f, 0.0f)) {
                kwNode.setSecondCtrlPtX(ctrlPt2.x);
                kwNode.setSecondCtrlPtY(ctrlPt2.y);
            }
        }
        // Mode 1 is the constructor's value, so it is written only when it differs.
        if (this.textAlongPathMode != 1) {
            kwNode.setTextStyle(this.textAlongPathMode);
        }
        if (this.isTextChanged) {
            kwNode.setIsTextChanged(true);
        }
        if (this.isCtrlPtChanged) {
            kwNode.setIsCtrlPtChanged(true);
        }
    }

    /**
     * Null when there is no first segment list; otherwise whatever getSeg gives for the index.
     */
    public EDPathSeg getPathSegment(int segIndex) {
        EDPathSegList sl = getGeometry(0);
        if (sl == null) {
            return null;
        }
        return sl.getSeg(segIndex);
    }

    /**
     * Draws nothing unless the connector is visible under mask and both end shapes exist and are
     * not hidden. The stroke uses a copy of the format with fill cleared, and the text is drawn
     * afterwards unless mask bit 4 is set.
     */
    @Override
    public void draw(Canvas canvas, int mask) {

        if (!isVisibleWithFlags(mask)) return;

        EDShape shapeB = getFromShape();
        EDShape shapeE = getToShape();
        if (shapeB != null && !shapeB.isHiddenFlag(false) && shapeE != null && !shapeE.isHiddenFlag(false)) {
            this.tmpFormat.copyFrom(this.format);
            int oldTextFlag = this.textAlongPathMode;
            int tmpTextFlag = this.text.getModeFlag();
            this.tmpFormat.fill.clearToNone();
            EDPath path = EDPath.obtain();
            buildOutline(path, false);
            // Theme effect 1 adds an offset outline to the stroked path.
            boolean sector = this.page.getTheme().getEffect() == 1;

            if (!path.isEmpty()) {
                Matrix matrix = new Matrix();
                fillMatrix(matrix);
                // Device zoom is applied after the connector's own matrix.
                if (!this.page.getDeviceZoomMatrix().isIdentity()) {
                    matrix.postConcat(this.page.getDeviceZoomMatrix());
                }
                float hint = this.format.line.strokeRound;
                if (hint != 0) {
                    path.roundCorners(this.format.line.strokeRound);
                }

                PainterPath ppOutline = PainterPath.obtain();
                path.toPainterPath(ppOutline);
                // ppOutline was built before the transform, so pathRect holds local bounds while
                // the path itself is in device space.
                path.transform(matrix);
                path.normalize();

                if (sector) {
                    path.addOffsetOutline(path, 1.2f, 6.0f);
                }
                RectF pathRect = new RectF();
                ppOutline.computeBounds(pathRect, true);
                ppOutline.recycle();

                if (!this.tmpFormat.line.isNoStroke()) {
                    // Mask bit 64 draws at unit scale; without it stroke widths are scaled by the
                    // dpi factor and the page zoom.
                    float unit = (mask & 64) > 0 ? 1f : UnitUtil.getDpiScale();
                    this.tmpFormat.line.draw(path, canvas, pathRect, unit * this.page.zs, unit * this.page.zs, matrix, sector, true, false);
                }
            }

            path.recycle();

            // Draw out text
            if (text != null && (mask & 4) == 0) {
                // Above a dpi scale of 1 with bit 64, the canvas is scaled down by the dpi factor,
                // for example by 0.5 at a scale of 2, before the page zoom matrix.
                if (UnitUtil.getDpiScale() > 1 && (mask & 64) > 0) {
                    canvas.save();
                    if (!this.page.zsMat.isIdentity()) {
                        canvas.concat(this.page.zsMat);
                    }
                    canvas.scale(1f / UnitUtil.getDpiScale(), 1f / UnitUtil.getDpiScale());
                    EDPath path2 = EDPath.obtain();
                    buildOutline(path2, true);
                    // Only the normal-line mode draws text on the path; every other mode draws it
                    // along the path, which is built in page coordinates.
                    if (textAlongPathMode != EDRelatConnector.TPS_NormalLine) {
                        this.text.drawAlongPath(canvas, path2);
                    } else {
                        this.text.drawOnPath(canvas, path2);
                    }
                    canvas.restore();
                    path2.recycle();
                } else {
                    if (!this.page.zsMat.isIdentity()) {
                        canvas.save();
                        canvas.concat(this.page.zsMat);
                        EDPath path2 = EDPath.obtain();
                        buildOutline(path2, true);
                        if (textAlongPathMode != EDRelatConnector.TPS_NormalLine) {
                            this.text.drawAlongPath(canvas, path2);
                        } else {
                            this.text.drawOnPath(canvas, path2);
                        }
                        canvas.restore();
                        path2.recycle();
                    } else {
                        canvas.save();
                        EDPath path2 = EDPath.obtain();
                        this.buildOutline(path2, true);
                        if (textAlongPathMode != EDRelatConnector.TPS_NormalLine) {
                            this.text.drawAlongPath(canvas, path2);
                        } else {
                            this.text.drawOnPath(canvas, path2);
                        }
                        canvas.restore();
                        path2.recycle();
                    }
                }

                // Text mode flag and text mode are set back to the values saved before drawing.
                this.text.updateModeFlag(tmpTextFlag);
            }

            textAlongPathMode = oldTextFlag;
        }
    }

    public EDShape getFromShape() {
        if (this.page != null) {
            return this.page.getShapeById(this.fromShapeID);
        }
        return null;
    }

    /**
     * Builds SVG output for the connector. When hidden under mask its id and its parent's id are
     * recorded in page.removeIds; when an end shape is missing or hidden nothing is written.
     */
    @Override
    public void onUpdate(int mask) {
        if (!isVisibleWithFlags(mask)) {
            page.removeIds.append(getObjectId(), parent.getObjectId());
            return;
        }

        EDShape shapeB = getFromShape();
        EDShape shapeE = getToShape();
        if (shapeB == null || shapeB.isHiddenFlag(false) || shapeE == null || shapeE.isHiddenFlag(false)) {
            return;
        }

        tmpFormat.copyFrom(format);
        int oldTextFlag = this.textAlongPathMode;
        int tmpTextFlag = this.text.getModeFlag();
        this.tmpFormat.fill.clearToNone();

        EDPath path = EDPath.obtain();
        buildOutline(path, false);
        boolean sector = this.page.getTheme().getEffect() == 1;

        if (!path.isEmpty()) {
            Matrix matrix = new Matrix();
            // Only the connector's own matrix is used here; unlike draw, no device zoom is added.
            fillMatrix(matrix);

            if (format.line.strokeRound != 0) {
                path.roundCorners(format.line.strokeRound);
            }

            PainterPath ppOutline = PainterPath.obtain();
            path.toPainterPath(ppOutline);

            path.transform(matrix);
            path.normalize();

            if (sector) {
                path.addOffsetOutline(path, 1.2f, 6.0f);
            }

            RectF pathRect = new RectF();
            ppOutline.computeBounds(pathRect, true);
            ppOutline.recycle();

            if (!tmpFormat.line.isNoStroke()) {
                List paths = ShowWithSvg.buildStrokeNodes(tmpFormat, svgNode, pathRect, path, matrix, getBranchFormat().getConnStyle(), 0, true, hasOwnerLink());
                svgNode.appendChildren(paths);
            }
        }

        path.recycle();

        // Draw out text
        if ((mask & 4) == 0 && !text.getTextBlock().getPlainText().equals(getTypeName())) {
            if (textAlongPathMode != EDRelatConnector.TPS_NormalLine) {
                EDPath textPath = EDPath.obtain();
                buildOutline(textPath, true);
                text.appendTextPathSvg(svgNode, textPath);
                textPath.recycle();
            } else {
                text.writeSvg(svgNode, false);
            }
            this.text.updateModeFlag(tmpTextFlag);
        }

        textAlongPathMode = oldTextFlag;
    }

    public int getFromShapeID() {
        return this.fromShapeID;
    }

    /**
     * A cheap rejection uses the outline with text (mask 15) widened by 5; a point inside is then
     * mapped into local coordinates and tested against the built path.
     */
    @Override
    public boolean containsLocalPoint(PointF point) {
        if (this.page == null || isHiddenFlag(false)) {
            return false;
        }
        RectF oRect = getOutlineCopy(15);
        oRect.inset(-5.0f, -5.0f);
        if (!oRect.contains(point.x, point.y)) {
            return false;
        }
        PointF tmpPt = new PointF(point.x, point.y);
        mapToLocal(tmpPt);
        EDPath path = EDPath.obtain();
        buildOutline(path, false);
        if (this.format.fill.isNone() || !path.hitTest(tmpPt, 2)) {
            // A stroke hit allows the stroke width plus 2 plus the page tolerance; for example
            // width 3 and tolerance 4 accept points within 9 units of the line.
            if (this.format.line.isNoStroke() || !path.hitTest(tmpPt, this.format.getLine().strokeWidth + 2.0f + this.page.getHitTolerance(1))) {
                path.recycle();
                return false;
            }
            path.recycle();
            return true;
        }
        path.recycle();
        return true;
    }

    /**
     * Reads back exactly what fillUndoData wrote, in the same order, after super has read its own
     * entries. That is one int under mask bit 131072, four under bit 262144, then the connector
     * style under bit 2 or 4. iOffset[0] is the
     * shared read cursor and must advance once per value. Changing either method without the other
     * shifts every later read.
     */
    @Override
    public void recordUndo(UndoItemData data, int[] iOffset, int[] fOffset, int[] sOffset) {
        if (data == null) {
            return;
        }
        super.recordUndo(data, iOffset, fOffset, sOffset);
        if ((data.mMask & 131072) > 0) {
            // Each read must advance iOffset[0] once, in the order fillUndoData wrote the values.
            this.textAlongPathMode = clampTextMode(data.mIntData.get(iOffset[0]).intValue());
            iOffset[0] = iOffset[0] + 1;
            // Same flag remapping as setTextAlongPathMode, but without a refresh.
            if (this.text != null) {
                this.text.clearModeBitsAlt(14);
                int i = this.textAlongPathMode;
                if (i == 1) {
                    this.text.updateModeFlag(2);
                } else if (i == 3) {
                    this.text.updateModeFlag(4);
                } else if (i == 2) {
                    this.text.updateModeFlag(8);
                }
            }
        }
        if ((data.mMask & 262144) > 0) {
            int i2 = iOffset[0];
            iOffset[0] = i2 + 1;
            this.fromShapeID = data.mIntData.get(i2).intValue();
            int i3 = iOffset[0];
            iOffset[0] = i3 + 1;
            this.toShapeID = data.mIntData.get(i3).intValue();
            int i4 = iOffset[0];
            iOffset[0] = i4 + 1;
            this.isTextChanged = data.mIntData.get(i4).intValue() == 1;
            int i5 = iOffset[0];
            iOffset[0] = i5 + 1;
            this.isCtrlPtChanged = data.mIntData.get(i5).intValue() == 1;
        }
        if ((data.mMask & 6) > 0) {
            // The restored style is flagged unless the branch format already has style flag 1.
            this.branchFormat.setConnStyleFlagged(data.mIntData.get(iOffset[0]++), !this.branchFormat.hasStyleFlag(1));
        }
    }

    /**
     * knots are begin, control 1, control 2 and end, in that order; fewer than four leaves path
     * untouched. Styles not listed fall back to the 101 curve.
     */
    public void buildPathFromPoints(EDPath path, Vector knots) {
        if (knots.size() < 4) {
            return;
        }
        if (this.branchFormat.getConnStyle() == 101) {
            path.moveToPoint((PointF) knots.get(0));
            path.cubicTo((PointF) knots.get(1), (PointF) knots.get(2), (PointF) knots.get(3));
        } else if (this.branchFormat.getConnStyle() == 102) {
            path.moveToPoint((PointF) knots.get(0));
            path.lineToPoint((PointF) knots.get(3));
        } else if (this.branchFormat.getConnStyle() == 103) {
            path.moveToPoint((PointF) knots.get(0));
            path.lineToPoint((PointF) knots.get(1));
            path.lineToPoint((PointF) knots.get(2));
            path.lineToPoint((PointF) knots.get(3));
        } else if (this.branchFormat.getConnStyle() == 104) {
            PointF startPt = (PointF) knots.get(0);
            PointF ctrlPt1 = (PointF) knots.get(1);
            PointF ctrlPt2 = (PointF) knots.get(2);
            PointF endPt = (PointF) knots.get(3);
            float dx = Math.abs(startPt.x - endPt.x);
            float dy = Math.abs(startPt.y - endPt.y);
            path.moveToPoint(startPt);
            // Wider than tall: the elbow goes vertically to the controls' mean y, across, then to
            // the end. Example: start (0, 0), end (200, 50), control y values 20 and 40 give (0,
            // 30) and (200, 30).
            if (dx > dy) {
                path.lineTo(startPt.x, (ctrlPt1.y + ctrlPt2.y) * 0.5f);
                path.lineTo(endPt.x, (ctrlPt1.y + ctrlPt2.y) * 0.5f);
            } else {
                path.lineTo((ctrlPt1.x + ctrlPt2.x) * 0.5f, startPt.y);
                path.lineTo((ctrlPt1.x + ctrlPt2.x) * 0.5f, endPt.y);
            }
            path.lineToPoint(endPt);
        } else {
            path.moveToPoint((PointF) knots.get(0));
            path.cubicTo((PointF) knots.get(1), (PointF) knots.get(2), (PointF) knots.get(3));
        }
    }

    public boolean isTextNotAlongPath() {
        return this.textAlongPathMode == TPS_NormalLine;
    }

    @Override
    public void fillPath(EDPath path) {
        // The true flag sends buildOutline's result through the connector's matrix, so the path is
        // in page coordinates.
        buildOutline(path, true);
    }

    /**
     * Copies the connector's transform into matrix.
     */
    public void fillMatrix(Matrix matrix) {
        matrix.set(this.mMatrix);
    }

    /**
     * Maps a page point into the connector's own coordinates, in place.
     */
    public void mapToLocal(PointF point) {
        Matrix inverse = new Matrix();
        // If mMatrix cannot be inverted, Matrix.invert leaves inverse as identity and the point
        // stays unchanged.
        this.mMatrix.invert(inverse);
        float[] pts = {point.x, point.y};
        inverse.mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    /**
     * The connector style lives in the branch format.
     */
    public void setConnStyle(int connStyle) {
        this.branchFormat.setConnStyle(connStyle);
    }

    public boolean isTextChanged() {
        return this.isTextChanged;
    }

    @Override
    public void buildOutline(EDPath path, boolean includePadding) {
        if (this.geometries.size() == 0) {
            super.buildOutline(path, includePadding);
        } else {
            EDPathSegList sl = getGeometry(0);
            if (sl == null) {
                return;
            }
            if (this.branchFormat.getConnStyle() == 102) {
                EDPathSeg ps1 = sl.getSeg(0);
                EDPathSeg ps2 = sl.getSeg(1);
                if (ps1 == null || ps2 == null) {
                    return;
                }
                PointF beginPt = ps1.getEndPtRef().toPointF();
                PointF endPt = ps2.getEndPtRef().toPointF();
                path.moveToPoint(beginPt);
                path.lineToPoint(endPt);
                if (sl.isClosed()) {
                    path.close();
                }
            } else if (this.branchFormat.getConnStyle() == 103) {
                EDPathSeg ps1 = sl.getSeg(0);
                EDPathSegCurveTo curveTo = null;
                EDPathSeg ps2 = sl.getSeg(1);
                if (ps2 != null) {
                    curveTo = ps2.asCurveTo();
                }
                if (ps1 == null || curveTo == null) {
                    return;
                }
                PointF beginPt = ps1.getEndPtRef().toPointF();
                PointF endPt = curveTo.getEndPtRef().toPointF();
                path.moveToPoint(beginPt);
                path.lineToPoint(curveTo.getCtrlPt1Point());
                path.lineToPoint(curveTo.getCtrlPt2Point());
                path.lineToPoint(endPt);
                if (sl.isClosed()) {
                    path.close();
                }
            } else if (this.branchFormat.getConnStyle() == 104) {
                EDPathSeg ps1 = sl.getSeg(0);
                EDPathSegCurveTo curveTo2 = null;
                EDPathSeg ps22 = sl.getSeg(1);
                if (ps22 != null) {
                    curveTo2 = ps22.asCurveTo();
                }
                if (ps1 == null || curveTo2 == null) {
                    return;
                }
                PointF ctrlPt1 = curveTo2.getCtrlPt1Point();
                PointF ctrlPt2 = curveTo2.getCtrlPt2Point();
                PointF beginPt2 = ps1.getEndPt().toPointF();
                PointF endPt2 = curveTo2.getEndPt().toPointF();
                float dx = Math.abs(beginPt2.x - endPt2.x);
                float dy = Math.abs(beginPt2.y - endPt2.y);
                path.moveToPoint(beginPt2);
                // Same elbow rule as buildPathFromPoints: the bend uses the mean of the controls,
                // not the controls themselves.
                if (dx > dy) {
                    path.lineTo(beginPt2.x, (ctrlPt1.y + ctrlPt2.y) * 0.5f);
                    path.lineTo(endPt2.x, (ctrlPt1.y + ctrlPt2.y) * 0.5f);
                } else {
                    path.lineTo((ctrlPt1.x + ctrlPt2.x) * 0.5f, beginPt2.y);
                    path.lineTo((ctrlPt1.x + ctrlPt2.x) * 0.5f, endPt2.y);
                }
                path.lineToPoint(endPt2);
            } else {
                sl.addToPath(path);
            }
            if (includePadding) {
                path.transform(this.mMatrix);
            }
        }
    }

    /**
     * Moves the control on one side (0 begin, 1 end) to the page point ctrlPos and re-derives that
     * side's endpoint from the shape outline; any other side value does nothing.
     */
    public void adjustControlPoint(int relatedShapePos, PointF ctrlPos) {
        EDShape edShape;
        EDPathSeg ps2 = getPathSegment(1);
        if (ps2 == null || ps2.asCurveTo() == null) {
            return;
        }
        if (relatedShapePos == 0) {
            edShape = getFromShape();
        } else if (relatedShapePos == 1) {
            edShape = getToShape();
        } else {
            edShape = null;
        }
        if (edShape == null) {
            return;
        }
        PointF refPt = edShape.getCenterPoint().toPointF();
        EDPath ePath = EDPath.obtain();
        EDPath tamPath = EDPath.obtain();
        edShape.buildOutline(ePath, true);
        // Sector-laid-out shapes aim at the centre of their outline bounds; other shapes aim at
        // their centre.
        if (edShape.getLayoutOwner() != null && edShape.getLayoutOwner().getLayoutMode() == LayoutMode.OLyt_Sector) {
            PainterPath pp = PainterPath.obtain();
            ePath.toPainterPath(pp);
            RectF rect = new RectF();
            pp.computeBounds(rect, false);
            pp.recycle();
            refPt.set(rect.centerX(), rect.centerY());
        } else {
            refPt.set(edShape.getCenterPoint().toPointF());
            // When ctrlPos lies within 1 unit of the outline, clipToShapeEdge moves ctrlPos itself
            // outward, so the caller's point and the stored control both take the moved position.
            if (ePath.hitTest(ctrlPos, 1.0f)) {
                refPt = clipToShapeEdge(ctrlPos, edShape);
            }
        }
        tamPath.moveToPoint(ctrlPos);
        tamPath.lineToPoint(refPt);

        Vector vector = tamPath.findIntersections(ePath);
        ePath.recycle();
        tamPath.recycle();
        // With no crossing the endpoint is left as it was, but the centre and controls are still
        // updated.
        if (vector.size() > 0) {
            PointF crossPoint = (PointF) vector.firstElement();
            if (relatedShapePos == 0) {
                setBeginPt(crossPoint);
            } else {
                setEndPt(crossPoint);
            }
        }
        setCenter((getBeginPt().x + getEndPt().x) * 0.5f, (getBeginPt().y + getEndPt().y) * 0.5f);
        recenterControlPoints();
        // The control is stored relative to the new centre, after recentring, so it matches the
        // rest of the segments.
        PointF ctrlTam = new PointF(ctrlPos.x - centerPoint.getX(), ctrlPos.y - centerPoint.getY());
        if (relatedShapePos == 0) {
            ps2.asCurveTo().setCtrlPt1(ctrlTam);
        } else if (relatedShapePos == 1) {
            ps2.asCurveTo().setCtrlPt2(ctrlTam);
        }
        updatePath();
        layoutText();
        updateOutline(false);
    }

    @Override
    public void buildPath(EDPath outPath, float padding) {
        if (this.page == null) {
            return;
        }
        // Needs a page; otherwise outPath is left untouched. The path comes from buildOutline in
        // page coordinates.
        buildOutline(outPath, true);
    }

    /**
     * Sets beginPt for side 0 or endPt for side 1 from computeConnectionPoint; a null shape falls
     * back to the stored shape for that side, and other side values are ignored.
     */
    public void updateEndpoint(int anchorPos, EDShape newAnchorShape) {
        if (this.page == null) {
            return;
        }
        if (anchorPos == 0) {
            setBeginPt(computeConnectionPoint(anchorPos, newAnchorShape == null ? getFromShape() : newAnchorShape));
        } else if (anchorPos == 1) {
            setEndPt(computeConnectionPoint(anchorPos, newAnchorShape == null ? getToShape() : newAnchorShape));
        }
    }
}
