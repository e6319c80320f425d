/*
 * Builds and maintains a callout: a box whose geometry is joined by a pointer, or in line mode a
 * separate straight line, to a source shape found through fromID or, failing that, the parent id.
 * computeCalloutPath finds where the line between the two centres crosses each outline, then
 * either leaves the box alone or builds a triangular pointer and writes the combined outline into
 * geometries. layoutAgainst runs that build and then refreshes scaling, matrix and outline. Moves,
 * detaching, style changes and undo all route back through it. Layout choice resolves the source
 * shape's effective layout and then fits layoutSet into the set of layouts allowed on the
 * callout's side. XML, kiwi objects and undo buffers each persist fromID, the line mode and the
 * relative direction.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.EDThemeManager;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDCallout extends EDMMShape {
    /**
     * Id of the shape the pointer aims at. Lookups treat a value of zero or below as unset and
     * fall back to superID.
     */
    int fromID;
    /**
     * Template outline of the box, taken from the theme or parsed from OriginalPath. It is kept
     * apart from geometries, which hold the built outline and pointer, and computeCalloutPath
     * reads it as the box shape.
     */
    EDPathSegList segList = new EDPathSegList();
    /**
     * Layout of the source shape as recorded by setFromShape. It is also restored from undo data.
     */
    LayoutMode fromLayout = LayoutMode.OLyt_Auto;
    /**
     * Layout last resolved from the source shape by resolveLayoutMode. It is written by
     * updateLayout and updateRefLayout and stored in undo data.
     */
    LayoutMode mRefLayout = LayoutMode.OLyt_Auto;
    /**
     * One-shot flag: while true, the next moveWithPivot skips the base move and then clears it.
     * computeCalloutPath sets it when no pointer can be built and clears it when one is.
     */
    boolean mIsNotMove = false;
    /**
     * Zero draws a pointer joined to the box; a non-zero value keeps the box and a connecting line
     * as separate geometries. Parsing clamps larger values to 1.
     */
    int mIsLineMode = 0;
    /**
     * Defaults to 2, and writeChildrenToObject writes it out only when it differs from 2.
     */
    int mRelatPosDir = 2;

    public EDCallout(Context who) {
        super(who);
        type = ID_Schema4.ID4_Callout;
    }

    /**
     * Returns the layout the callout should follow for the given shape. Summary-like shapes take
     * their boundary side, and callouts and fishbone layouts keep their own. Any other child shape
     * is adjusted by its parent's layout.
     */
    public LayoutMode resolveLayoutMode(EDMMShape shape) {
        LayoutMode layoutMode = shape.getLayout2();
        // Summary-like shapes start from their own layout. A boundary side of 2 or 3 replaces it
        // with Top or Bottom, and any other side leaves it as is.
        if (shape.isSummaryLike()) {
            EDBoundary boundary = shape.getSuperBoundary();
            if (boundary != null) {
                int side = boundary.getLayoutSide();
                if (side == 2) {
                    layoutMode = LayoutMode.OLyt_Top;
                } else if (side == 3) {
                    layoutMode = LayoutMode.OLyt_Bottom;
                }
            }
            return layoutMode;
        }
        // Callouts and fishbone layouts are returned unchanged, before any parent lookup.
        if ((shape.asCallout() != null) || (EDConst.isFishLayout(shape.getLayout2()))) {
            return shape.getLayout2();
        }
        // Only shapes with a parent reach the parent-based mapping. Root shapes return their own
        // layout.
        if (shape.getSuperID() != 0) {
            EDMMShape superShape = shape.getSuperMMShape();
            if (superShape != null) {
                LayoutMode superLayout = superShape.getLayout2();
                // A Top or Bottom parent overrides the child's own layout outright, whatever it
                // was.
                if ((superLayout == LayoutMode.OLyt_Top) || (superLayout == LayoutMode.OLyt_Bottom)) {
                    layoutMode = superLayout;
                } else if ((layoutMode == LayoutMode.OLyt_Tree) || (layoutMode == LayoutMode.OLyt_TreeUp)) {
                    if ((superLayout == LayoutMode.OLyt_Tree) || (superLayout == LayoutMode.OLyt_TreeAlt)) {
                        if (shape.getLayoutDir() == 0) {
                            layoutMode = LayoutMode.OLyt_LeftTree;
                        } else {
                            layoutMode = LayoutMode.OLyt_RightTree;
                        }
                    } else if ((superLayout == LayoutMode.OLyt_TreeUp) || (superLayout == LayoutMode.OLyt_TreeAltUp)) {
                        if (shape.getLayoutDir() == 0) {
                            layoutMode = LayoutMode.OLyt_LeftTreeUp;
                        } else {
                            layoutMode = LayoutMode.OLyt_RightTreeUp;
                        }
                    } else if ((superLayout == LayoutMode.OLyt_Map) || (superLayout == LayoutMode.OLyt_MapACW)) {
                        if (shape.getLayoutDir() == 0) {
                            layoutMode = LayoutMode.OLyt_LeftMap;
                        } else {
                            layoutMode = LayoutMode.OLyt_RightMap;
                        }
                    } else {
                        layoutMode = superLayout;
                    }
                }
            }
        }
        return layoutMode;
    }

    /**
     * Clears the segments of the list being replaced before storing the new one, so any other
     * holder of the old list sees it emptied. Callers pass a list they have copied or taken from a
     * theme.
     */
    public void setSegList(EDPathSegList segList2) {
        EDPathSegList edPathSegList = this.segList;
        if (edPathSegList != null) {
            edPathSegList.clearSegs();
        }
        this.segList = segList2;
    }

    public int getFromID() {
        return this.fromID;
    }

    public LayoutMode getFromLayout() {
        return this.fromLayout;
    }

    @Override
    public EDCallout asCallout() {
        return this;
    }

    /**
     * Adds the template segments to path. When applyMatrix is set, the whole path is transformed,
     * including segments that were already in it. A null segList leaves path untouched.
     */
    public void appendSegmentsTo(EDPath path, boolean applyMatrix) {
        EDPathSegList edPathSegList = this.segList;
        if (edPathSegList != null) {
            edPathSegList.addToPath(path);
            if (applyMatrix) {
                path.transform(this.mMatrix);
            }
        }
    }

    /**
     * Looks up fromID by position-style getShapeAt. It returns null when the callout is not on a
     * page.
     */
    public EDShape getFromShape() {
        EDPage page = this.page;
        if (page == null) {
            return null;
        }
        return page.getShapeAt(this.fromID);
    }

    /**
     * Resolves the source by id. A fromID above zero is used directly, otherwise superID, and the
     * result is null off a page.
     */
    public EDMMShape getFromShapeInPage() {
        EDPage page = this.page;
        if (page != null) {
            int i = this.fromID;
            if (i > 0) {
                return page.getShapeById(i);
            }
            return page.getShapeById(this.superID);
        }
        return null;
    }

    /**
     * Offset along the fishbone direction for a callout whose source is itself a callout rooted in
     * a fishbone layout. Otherwise it returns 0.
     */
    public float computeFishboneOffset(float iOffset) {
        LayoutMode lm;
        // Offsets under one unit in size are treated as no offset.
        if (Math.abs(iOffset) < 1.0f) {
            return 0.0f;
        }
        EDMMShape shape = getFromShapeInPage();
        // Only callout-on-callout chains are handled; a callout attached straight to a topic gets
        // 0.
        if (shape == null || shape.asCallout() == null) {
            return 0.0f;
        }
        // Walks from callout to callout until it reaches a shape that is not a callout. A null
        // shape at the end of the chain falls back to Auto, which then yields 0.
        while (shape != null && shape.asCallout() != null) {
            shape = shape.asCallout().getFromShapeInPage();
        }
        if (shape != null) {
            lm = shape.getLayout2();
        } else {
            lm = LayoutMode.OLyt_Auto;
        }
        if (!EDConst.isFishLayout(lm)) {
            return 0.0f;
        }
        // Scales the offset by the sine of the fishbone angle, so an offset of 10 becomes 10 times
        // that sine, and only its sign is decided below.
        float toft = (float) (iOffset * Math.sin(EDConst.Fishbone_Radion));
        boolean isLeftOffset;
        // The sign flips once for each of three tests: odd layout, up-fish and left-fish. For
        // example, an even level with a left, non-up fishbone gives a negative result.
        if (isLayoutOdd()) {
            if (EDConst.isUpFishLayout(lm)) {
                isLeftOffset = EDConst.isLeftFishLayout(lm);
            } else {
                isLeftOffset = !EDConst.isLeftFishLayout(lm);
            }
        } else if (EDConst.isUpFishLayout(lm)) {
            isLeftOffset = !EDConst.isLeftFishLayout(lm);
        } else {
            isLeftOffset = EDConst.isLeftFishLayout(lm);
        }
        if (isLeftOffset) {
            return -toft;
        }
        return toft;
    }

    @Override
    public void updateOutline(boolean resetCenter) {
        super.updateOutline(resetCenter);
        // Extends the base outline with the bounds of the built geometries in page space. That
        // covers a pointer reaching outside the box. The pooled path is returned with recycle.
        EDPath path = EDPath.obtain();
        pathMatchesGeometries(path);
        path.transform(this.mMatrix);
        RectF rcPath = computePathBounds(path, this.centerPoint.toPointF());
        this.outline.union(rcPath);
        path.recycle();
    }

    /**
     * Reads Geometry children into segList until the closing OriginalPath tag. It appends to the
     * list without clearing it, so callers clear it first. Parse errors are printed and leave
     * whatever was read so far.
     */
    public void parseOriginalPath(XmlPullParser input) {
        try {
            while (true) {
                int eventType = input.getEventType();
                // Event types 3 and 2 are the END_TAG and START_TAG values of XmlPullParser.
                if (eventType == 3 && "OriginalPath".equals(input.getName())) {
                    return;
                }
                if (input.getEventType() == 2 && input.getName() != null) {
                    switch (input.getName()) {
                        case "Geometry":
                            this.segList.parseXml(input);
                            break;
                    }
                }
                input.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pointer toward pFrom and refreshes derived state. upStatus is passed through,
     * so a failed build can set mIsNotMove.
     */
    public void layoutAgainst(EDShape pFrom, boolean upStatus) {
        Vector<EDPathSegList> iSegs = new Vector<>();

        // With isGetSegs false the result goes into geometries rather than into the empty vector,
        // so iSegs only satisfies the signature.
        computeCalloutPath(iSegs, pFrom, upStatus, false, null);

        scaleGeometries(true);

        // The matrix is refreshed before updateOutline, which transforms the new geometries with
        // it.
        updateMatrix();
        updateOutline(false);
    }

    /**
     * Chooses this callout's layout from layoutSet, bounded by the source shape's resolved layout
     * and by which side of the source the callout sits on. Callouts with a parent defer to the
     * base class.
     */
    @Override
    public void updateLayout(LayoutMode mode) {
        if (this.superID != 0) {
            super.updateLayout(mode);
            return;
        }
        EDMMShape shape = getFromShapeInPage();
        if (shape == null) {
            return;
        }
        // The resolved layout is kept in mRefLayout even when the switch below leaves the layout
        // untouched.
        LayoutMode lm = resolveLayoutMode(shape);
        mRefLayout = lm;
        switch (lm) {
            // For a Top source the allowed set depends on the side: left of the source it is
            // LeftTreeUp, LeftMap, Top and TreeUp, the same set collectLayouts offers. A layoutSet
            // outside it is mapped Tree to TreeUp, Bottom to Top, RightMap to LeftMap, and
            // anything else to LeftTreeUp.
            case OLyt_Top:
                if (this.centerPoint.getX() < shape.centerPoint.getX()) {
                    layout = this.layoutSet != LayoutMode.OLyt_LeftTreeUp && this.layoutSet != LayoutMode.OLyt_LeftMap && this.layoutSet != LayoutMode.OLyt_Top && this.layoutSet != LayoutMode.OLyt_TreeUp ? (this.layoutSet == LayoutMode.OLyt_Tree ? LayoutMode.OLyt_TreeUp : (this.layoutSet == LayoutMode.OLyt_Bottom ? LayoutMode.OLyt_Top : (this.layoutSet == LayoutMode.OLyt_RightMap ? LayoutMode.OLyt_LeftMap : LayoutMode.OLyt_LeftTreeUp))) : this.layoutSet;
                    break;
                } else {
                    layout = this.layoutSet != LayoutMode.OLyt_RightTreeUp && this.layoutSet != LayoutMode.OLyt_RightMap && this.layoutSet != LayoutMode.OLyt_Top && this.layoutSet != LayoutMode.OLyt_TreeUp ? (this.layoutSet == LayoutMode.OLyt_Tree ? LayoutMode.OLyt_TreeUp : (this.layoutSet == LayoutMode.OLyt_Bottom ? LayoutMode.OLyt_Top : (this.layoutSet == LayoutMode.OLyt_LeftMap ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_RightTreeUp))) : this.layoutSet;
                    break;
                }
            // Mirror of the Top case for a Bottom source: Tree, Bottom and the side's Tree or Map
            // variant are kept. TreeUp maps to Tree, Top to Bottom, and the opposite Map to this
            // side's Map.
            case OLyt_Bottom:
                if (this.centerPoint.getX() < shape.getCenterPoint().getX()) {
                    layout = this.layoutSet != LayoutMode.OLyt_LeftTree && this.layoutSet != LayoutMode.OLyt_LeftMap && this.layoutSet != LayoutMode.OLyt_Bottom && this.layoutSet != LayoutMode.OLyt_Tree ? (this.layoutSet == LayoutMode.OLyt_TreeUp ? LayoutMode.OLyt_Tree : (this.layoutSet == LayoutMode.OLyt_Top ? LayoutMode.OLyt_Bottom : (this.layoutSet == LayoutMode.OLyt_RightMap ? LayoutMode.OLyt_LeftMap : LayoutMode.OLyt_LeftTree))) : this.layoutSet;
                    break;
                } else {
                    layout = this.layoutSet != LayoutMode.OLyt_RightTree && this.layoutSet != LayoutMode.OLyt_RightMap && this.layoutSet != LayoutMode.OLyt_Bottom && this.layoutSet != LayoutMode.OLyt_Tree ? (this.layoutSet == LayoutMode.OLyt_TreeUp ? LayoutMode.OLyt_Tree : (this.layoutSet == LayoutMode.OLyt_Top ? LayoutMode.OLyt_Bottom : (this.layoutSet == LayoutMode.OLyt_LeftMap ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_RightTree))) : this.layoutSet;
                    break;
                }
            // Same allowed set as Bottom, but the fallback is reversed. The opposite side's Tree
            // maps to this side's Tree, and anything else not listed becomes this side's Map.
            case OLyt_TimeBottom:
                if (this.centerPoint.getX() < shape.getCenterPoint().getX()) {
                    layout = this.layoutSet != LayoutMode.OLyt_LeftTree && this.layoutSet != LayoutMode.OLyt_LeftMap && this.layoutSet != LayoutMode.OLyt_Bottom && this.layoutSet != LayoutMode.OLyt_Tree ? (this.layoutSet == LayoutMode.OLyt_TreeUp ? LayoutMode.OLyt_Tree : (this.layoutSet == LayoutMode.OLyt_Top ? LayoutMode.OLyt_Bottom : (this.layoutSet == LayoutMode.OLyt_RightTree ? LayoutMode.OLyt_LeftTree : LayoutMode.OLyt_LeftMap))) : this.layoutSet;
                    break;
                } else {
                    layout = this.layoutSet != LayoutMode.OLyt_RightTree && this.layoutSet != LayoutMode.OLyt_RightMap && this.layoutSet != LayoutMode.OLyt_Bottom && this.layoutSet != LayoutMode.OLyt_Tree ? (this.layoutSet == LayoutMode.OLyt_TreeUp ? LayoutMode.OLyt_Tree : (this.layoutSet == LayoutMode.OLyt_Top ? LayoutMode.OLyt_Bottom : (this.layoutSet == LayoutMode.OLyt_LeftTree ? LayoutMode.OLyt_RightTree : LayoutMode.OLyt_RightMap))) : this.layoutSet;
                    break;
                }
            // Left sources always produce a left layout. A RightTree setting becomes LeftTree, and
            // everything else not already left becomes LeftMap.
            case OLyt_LeftMap:
            case OLyt_LeftTree:
                if (this.layoutSet == LayoutMode.OLyt_LeftMap || this.layoutSet == LayoutMode.OLyt_LeftTree) {
                    layout = this.layoutSet;
                } else if (this.layoutSet == LayoutMode.OLyt_RightTree) {
                    layout = LayoutMode.OLyt_LeftTree;
                } else {
                    layout = LayoutMode.OLyt_LeftMap;
                }
                break;
            case OLyt_LeftTreeUp:
                if (this.layoutSet == LayoutMode.OLyt_LeftMap || this.layoutSet == LayoutMode.OLyt_LeftTreeUp) {
                    layout = this.layoutSet;
                } else if (this.layoutSet == LayoutMode.OLyt_RightTreeUp) {
                    layout = LayoutMode.OLyt_LeftTreeUp;
                } else {
                    layout = LayoutMode.OLyt_LeftMap;
                }
                break;
            // Right-leaning sources, together with the listed top-bottom, map-down and
            // timeline-down layouts, always produce a right layout. The fallback mirrors the left
            // case.
            case OLyt_RightTree:
            case OLyt_RightMap:
            case OLyt_TopBottom:
            case OLyt_MapDown:
            case OLyt_TimeTreeDown:
                if (this.layoutSet == LayoutMode.OLyt_RightTree || this.layoutSet == LayoutMode.OLyt_RightMap) {
                    layout = this.layoutSet;
                } else if (this.layoutSet == LayoutMode.OLyt_LeftTree) {
                    layout = LayoutMode.OLyt_RightTree;
                } else {
                    layout = LayoutMode.OLyt_RightMap;
                }
                break;
            case OLyt_RightTreeUp:
            case OLyt_TimeTreeUp:
                if (this.layoutSet == LayoutMode.OLyt_RightTreeUp || this.layoutSet == LayoutMode.OLyt_RightMap) {
                    layout = this.layoutSet;
                } else if (this.layoutSet == LayoutMode.OLyt_LeftTreeUp) {
                    layout = LayoutMode.OLyt_RightTreeUp;
                } else {
                    layout = LayoutMode.OLyt_RightMap;
                }
                break;
            // Timeline-right sources split by vertical position. A callout above the source's
            // centre gets RightTreeUp or RightMap, and one at or below it gets RightTree or
            // RightMap.
            case OLyt_TimeRight:
                if (this.centerPoint.getY() < shape.getCenterPoint().getY()) {
                    layout = this.layoutSet != LayoutMode.OLyt_RightTreeUp && this.layoutSet != LayoutMode.OLyt_RightMap ? (this.layoutSet == LayoutMode.OLyt_LeftTreeUp ? LayoutMode.OLyt_RightTreeUp : LayoutMode.OLyt_RightMap) : this.layoutSet;
                } else {
                    layout = this.layoutSet != LayoutMode.OLyt_RightMap && this.layoutSet != LayoutMode.OLyt_RightTree ? (this.layoutSet == LayoutMode.OLyt_LeftTree ? LayoutMode.OLyt_RightTree : LayoutMode.OLyt_RightMap) : this.layoutSet;
                }
                break;
            // Fishbone sources pick a side by the parity of the source's ancestor count. For a
            // left fishbone an odd count gives a right layout and an even count a left layout; the
            // right fishbone case below is the reverse.
            case OLyt_FishLeftDown:
            case OLyt_FishLeftUp:
                boolean isOdd = (shape.countAncestorLevels(false) % 2) == 1;
                if (isOdd) {
                    if (this.layoutSet == LayoutMode.OLyt_RightMap || this.layoutSet == LayoutMode.OLyt_RightTree) {
                        layout = this.layoutSet;
                    } else if (this.layoutSet == LayoutMode.OLyt_LeftTree) {
                        layout = LayoutMode.OLyt_RightTree;
                    } else {
                        layout = LayoutMode.OLyt_RightMap;
                    }
                } else if (this.layoutSet == LayoutMode.OLyt_LeftMap || this.layoutSet == LayoutMode.OLyt_LeftTree) {
                    layout = this.layoutSet;
                } else if (this.layoutSet == LayoutMode.OLyt_RightTree) {
                    layout = LayoutMode.OLyt_LeftTree;
                } else {
                    layout = LayoutMode.OLyt_LeftMap;
                }
                break;
            case OLyt_FishRightUp:
            case OLyt_FishRightDown:
                boolean isOdd3 = (shape.countAncestorLevels(false) % 2) == 1;
                if (isOdd3) {
                    if (this.layoutSet == LayoutMode.OLyt_LeftMap || this.layoutSet == LayoutMode.OLyt_LeftTree) {
                        layout = this.layoutSet;
                    } else if (this.layoutSet == LayoutMode.OLyt_RightTree) {
                        layout = LayoutMode.OLyt_LeftTree;
                    } else {
                        layout = LayoutMode.OLyt_LeftMap;
                    }
                } else if (this.layoutSet == LayoutMode.OLyt_RightMap || this.layoutSet == LayoutMode.OLyt_RightTree) {
                    layout = this.layoutSet;
                } else if (this.layoutSet == LayoutMode.OLyt_LeftTree) {
                    layout = LayoutMode.OLyt_RightTree;
                } else {
                    layout = LayoutMode.OLyt_RightMap;
                }
                break;
            // Other layouts leave the current layout value unchanged.
            default:
                break;
        }
    }

    /**
     * Copies the callout fields onto the base duplicate. segList is copied, so later setSegList
     * calls on either object do not clear the other's segments. A null base result is passed on as
     * null.
     */
    @Override
    public EDCallout duplicate(int copyOptions) {
        EDObject object = super.duplicate(copyOptions);
        if (object == null) {
            return null;
        }
        EDCallout that = object.asCallout();
        that.fromID = this.fromID;
        that.segList = this.segList.copy();
        that.fromLayout = this.fromLayout;
        that.mRelatPosDir = this.mRelatPosDir;
        return that;
    }

    /**
     * The clone's own list is refilled with copyFrom rather than replaced, so setSegList's
     * clearing is not involved.
     */
    @Override
    public EDCallout clone() {
        EDCallout that = super.clone().asCallout();
        that.fromID = this.fromID;
        that.segList.copyFrom(this.segList);
        that.fromLayout = this.fromLayout;
        that.mRelatPosDir = this.mRelatPosDir;
        return that;
    }

    /**
     * Non-callout sources only get the base copy. For callouts segList becomes an independent
     * copy, and this is the copy path that also carries mIsLineMode.
     */
    @Override
    public void copyFrom(EDObject object, int copyOptions) {
        super.copyFrom(object, copyOptions);
        EDCallout that = object.asCallout();
        if (that != null) {
            this.fromID = that.fromID;
            this.segList = that.segList.copy();
            this.fromLayout = that.fromLayout;
            this.mIsLineMode = that.mIsLineMode;
            this.mRelatPosDir = that.mRelatPosDir;
        }
    }

    /**
     * Builds the callout geometry: the callout outline joined with a pointer
     * (or, in line mode, a separate line) toward the given shape.
     */
    public void computeCalloutPath(Vector<EDPathSegList> iSegs, EDShape pFrom, boolean upStatus, boolean isGetSegs, EDPathSegList pOldSegList) {
        // Nothing is rebuilt without a target, and geometries stay as they were.
        if (pFrom == null) {
            return;
        }
        // p1 is the origin used to re-base every written point: coordinates are built in page
        // space and shifted by -p1 before they go into segment lists.
        PointF p1 = getBottomLeft();
        EDPath pathLine = EDPath.obtain();
        EDPath pathShape = EDPath.obtain();
        EDPath pathCallout = EDPath.obtain();
        // The centre-to-centre line is the probe. Its first crossing with each outline gives the
        // pointer's tip on the source and its base on the box.
        pathLine.moveToPoint(this.centerPoint.toPointF());
        pathLine.lineToPoint(pFrom.centerPoint.toPointF());
        pFrom.buildOutline(pathShape, true);
        // Box outline source, in priority order: pOldSegList when given, then a non-empty segList,
        // then a plain rectangle of getWidth2 by getRawHeight, each transformed into page space.
        if (pOldSegList != null) {
            pOldSegList.translateSegs(getWidth2(), getRawHeight());
            pOldSegList.addToPath(pathCallout);
            pathCallout.transform(this.mMatrix);
        } else if (this.segList != null && !this.segList.isEmpty()) {
            this.segList.translateSegs(getWidth2(), getRawHeight());
            appendSegmentsTo(pathCallout, true);
        } else {
            pathCallout.moveTo(0.0f, 0.0f);
            pathCallout.lineTo(getWidth2(), 0.0f);
            pathCallout.lineTo(getWidth2(), getRawHeight());
            pathCallout.lineTo(0.0f, getRawHeight());
            pathCallout.closePath();
            pathCallout.transform(this.mMatrix);
        }
        PointF pt_shape = new PointF();
        PointF pt_callout = new PointF();
        boolean bHit;
        // Only the first crossing is used. If either probe finds nothing, bHit is false and the
        // pointer is skipped.
        Vector<PointF> vec_pts = pathLine.findIntersections(pathShape);
        if (vec_pts.size() > 0) {
            pt_shape.set(vec_pts.firstElement());
            bHit = true;
        } else {
            bHit = false;
        }
        vec_pts.clear();
        vec_pts = pathLine.findIntersections(pathCallout);
        if (vec_pts.size() > 0) {
            pt_callout.set(vec_pts.firstElement());
        } else {
            bHit = false;
        }
        // A pointer is built only when both crossings exist and neither lies inside the other
        // outline within a tolerance of 1. Overlapping shapes fall through to the box-only path at
        // the end.
        if (bHit && !pathShape.hitTest(pt_callout, 1.0f) && !pathCallout.hitTest(pt_shape, 1.0f)) {
            if (this.mIsLineMode != 0) {
                // line mode: the outline and the connecting line are kept as separate geometries
                EDPathSegList shapeSegs;
                // Slot 0 of geometries holds the box outline in line mode, and it is created on
                // first use.
                if (this.geometries.size() > 0) {
                    shapeSegs = this.geometries.get(0);
                } else {
                    shapeSegs = null;
                }
                if (shapeSegs == null) {
                    shapeSegs = new EDPathSegList();
                    this.geometries.add(shapeSegs);
                }
                shapeSegs.clearSegs();
                // The box path is closed and re-based before its segments are copied.
                pathCallout.closePath();
                pathCallout.translate(-p1.x, -p1.y);
                // Segment types map to the list calls: 0 to moveTo, 1 to lineTo, 2 to a curve
                // built from this point and the next two, and 4 to marking the list closed.
                for (int i = 0; i < pathCallout.segmentCount(); i++) {
                    int type = pathCallout.m_segments.get(i).m_type;
                    if (type == 1) {
                        shapeSegs.lineTo(pathCallout.m_segments.get(i).m_pos);
                    } else if (type == 0) {
                        shapeSegs.moveTo(pathCallout.m_segments.get(i).m_pos);
                    } else if (type == 2) {
                        if (i + 2 < pathCallout.segmentCount()) {
                            shapeSegs.addCurveTo(pathCallout.m_segments.get(i).m_pos, pathCallout.m_segments.get(i + 1).m_pos, pathCallout.m_segments.get(i + 2).m_pos);
                        }
                        // A curve consumes three points, so the index skips the two control
                        // points; a curve too near the end is dropped but still skipped.
                        i += 2;
                    } else if (type == 4) {
                        shapeSegs.setClosed(true);
                    }
                }
                EDPathSegList lineSegs;
                // The line goes in slot 1, taken from iSegs when isGetSegs is set and from
                // geometries otherwise. A new list is appended to geometries when none exists.
                if (isGetSegs) {
                    if (iSegs.size() > 1) {
                        lineSegs = iSegs.get(1);
                    } else {
                        lineSegs = null;
                    }
                } else if (this.geometries.size() > 1) {
                    lineSegs = this.geometries.get(1);
                } else {
                    lineSegs = null;
                }
                if (lineSegs == null) {
                    lineSegs = new EDPathSegList();
                    this.geometries.add(lineSegs);
                }
                lineSegs.clearSegs();
                // Both crossings are re-based like the box, so the line runs from the box edge to
                // the source edge in the same frame.
                pt_callout.x -= p1.x;
                pt_callout.y -= p1.y;
                pt_shape.x -= p1.x;
                pt_shape.y -= p1.y;
                lineSegs.moveTo(pt_callout);
                lineSegs.lineTo(pt_shape);
                if (upStatus) {
                    this.mIsNotMove = false;
                }
                pathLine.recycle();
                pathShape.recycle();
                pathCallout.recycle();
                return;
            }
            // Joined-pointer mode keeps a single geometry, so a trailing second one, such as a
            // line from line mode, is dropped.
            int iCount = this.geometries.size();
            if (iCount > 1) {
                this.geometries.remove(iCount - 1);
            }
            if (upStatus) {
                this.mIsNotMove = false;
            }
            // A template of 2 to 4 segments whose first and last end points differ by more than
            // 0.01 in x or y is not a closed outline. It is replaced by a rectangle in both
            // segList and slot 0, and no pointer is added.
            if (this.segList != null && this.segList.size() < 5 && this.segList.size() > 1) {
                EDPathSeg header = this.segList.getSeg(0);
                EDPathSeg tairl = this.segList.getSeg(this.segList.size() - 1);
                if (header != null && tairl != null && (Math.abs(header.getEndPt().getX() - tairl.getEndPt().getX()) > 0.01d || Math.abs(header.getEndPt().getY() - tairl.getEndPt().getY()) > 0.01d)) {
                    pathCallout.clearSegments();
                    pathCallout.moveTo(0.0f, 0.0f);
                    pathCallout.lineTo(getWidth2(), 0.0f);
                    pathCallout.lineTo(getWidth2(), getRawHeight());
                    pathCallout.lineTo(0.0f, getRawHeight());
                    pathCallout.closePath();
                    pathCallout.transform(this.mMatrix);
                    this.segList.fromPath(pathCallout);
                    EDPathSegList oldSegList;
                    if (this.geometries.size() > 0) {
                        oldSegList = this.geometries.get(0);
                    } else {
                        oldSegList = null;
                    }
                    if (oldSegList != null) {
                        oldSegList.clearSegs();
                        oldSegList.fromPath(pathCallout);
                    }
                    pathLine.recycle();
                    pathShape.recycle();
                    pathCallout.recycle();
                    return;
                }
            }
            // Half-width of the pointer base: 3 for callouts with a parent, 5 for free ones.
            float w_off;
            float l;
            if (getSuperID() != 0) {
                w_off = 3.0f;
                l = 3.0f;
            } else {
                w_off = 5.0f;
                l = 5.0f;
            }
            float k;
            float dist;
            // dist and l form a vector of length w_off perpendicular to the line. For example,
            // w_off 5 and k 1 give dist about 3.536 and l about 3.536. A vertical line keeps l at
            // w_off and uses a small dist of 0.2 instead.
            if (Math.abs(pt_shape.x - pt_callout.x) > 0.001d) {
                k = (pt_shape.y - pt_callout.y) / (pt_shape.x - pt_callout.x);
                dist = (float) (Math.sqrt(w_off * w_off) / Math.sqrt((k * k) + 1.0f));
                l = k * dist;
            } else {
                dist = 0.2f;
                k = 0.0f;
            }
            PointF p_slf_1 = new PointF();
            PointF p_slf_2 = new PointF();
            // The first branch runs for negative or near-zero slopes, the second for slopes above
            // 0.001. For k 0 and w_off 5 it gives base points at y minus 5 and y plus 5 about
            // pt_callout.
            if ((Math.abs(k) > 0.001d ? (-1.0f) / k : 1.0f) > 0.0f) {
                p_slf_1.x = pt_callout.x + l;
                p_slf_1.y = pt_callout.y - dist;
                p_slf_2.x = pt_callout.x - l;
                p_slf_2.y = pt_callout.y + dist;
            } else {
                p_slf_1.x = pt_callout.x - l;
                p_slf_1.y = pt_callout.y + dist;
                p_slf_2.x = pt_callout.x + l;
                p_slf_2.y = pt_callout.y - dist;
            }
            PointF p_control_3 = new PointF(p_slf_1.x, p_slf_1.y);
            PointF p_control_4 = new PointF(p_slf_2.x, p_slf_2.y);
            // Base corners are pushed out by 2.4 times the half-width, 12 for free callouts, to
            // widen the pointer where it meets the box.
            float offset = w_off * 2.4f;
            // For slopes steeper than 1 the full offset goes to y and offset over the slope to x;
            // otherwise the reverse. The signs come from where pt_shape lies relative to the two
            // base points.
            float grad1 = (pt_shape.y - p_slf_1.y) / (pt_shape.x - p_slf_1.x);
            if (Math.abs(grad1) > 1.0f) {
                if (pt_shape.x > p_slf_1.x && pt_shape.x < p_slf_2.x) {
                    p_control_3.x -= Math.abs(offset / grad1);
                } else if (pt_shape.x > p_slf_2.x && pt_shape.x < p_slf_1.x) {
                    p_control_3.x += Math.abs(offset / grad1);
                } else if (pt_shape.x > p_slf_1.x && pt_shape.x > p_slf_2.x) {
                    p_control_3.x -= Math.abs(offset / grad1);
                } else {
                    p_control_3.x += Math.abs(offset / grad1);
                }
                if (pt_shape.y > p_slf_1.y && pt_shape.y < p_slf_2.y) {
                    p_control_3.y -= offset;
                } else if (pt_shape.y > p_slf_2.y && pt_shape.y < p_slf_1.y) {
                    p_control_3.y += offset;
                } else if (pt_shape.y > p_slf_1.y && pt_shape.y > p_slf_2.y) {
                    p_control_3.y -= offset;
                } else {
                    p_control_3.y += offset;
                }
            } else {
                if (pt_shape.x > p_slf_1.x && pt_shape.x < p_slf_2.x) {
                    p_control_3.x -= offset;
                } else if (pt_shape.x > p_slf_2.x && pt_shape.x < p_slf_1.x) {
                    p_control_3.x += offset;
                } else if (pt_shape.x > p_slf_1.x && pt_shape.x > p_slf_2.x) {
                    p_control_3.x -= offset;
                } else {
                    p_control_3.x += offset;
                }
                if (pt_shape.y > p_slf_1.y && pt_shape.y < p_slf_2.y) {
                    p_control_3.y -= Math.abs(grad1 * offset);
                } else if (pt_shape.y > p_slf_2.y && pt_shape.y < p_slf_1.y) {
                    p_control_3.y += Math.abs(grad1 * offset);
                } else if (pt_shape.y > p_slf_1.y && pt_shape.y > p_slf_2.y) {
                    p_control_3.y -= Math.abs(grad1 * offset);
                } else {
                    p_control_3.y += Math.abs(grad1 * offset);
                }
            }
            // The second corner is measured against its own start point, with the signs mirrored
            // against the first corner.
            float grad = (pt_shape.y - p_control_4.y) / (pt_shape.x - p_control_4.x);
            if (Math.abs(grad) > 1.0f) {
                if (pt_shape.x > p_slf_1.x && pt_shape.x < p_slf_2.x) {
                    p_control_4.x += Math.abs(offset / grad);
                } else if (pt_shape.x > p_slf_2.x && pt_shape.x < p_slf_1.x) {
                    p_control_4.x -= Math.abs(offset / grad);
                } else if (pt_shape.x > p_slf_1.x && pt_shape.x > p_slf_2.x) {
                    p_control_4.x -= Math.abs(offset / grad);
                } else {
                    p_control_4.x += Math.abs(offset / grad);
                }
                if (pt_shape.y > p_slf_1.y && pt_shape.y < p_slf_2.y) {
                    p_control_4.y += offset;
                } else if (pt_shape.y > p_slf_2.y && pt_shape.y < p_slf_1.y) {
                    p_control_4.y -= offset;
                } else if (pt_shape.y > p_slf_1.y && pt_shape.y > p_slf_2.y) {
                    p_control_4.y -= offset;
                } else {
                    p_control_4.y += offset;
                }
            } else {
                if (pt_shape.x > p_slf_1.x && pt_shape.x < p_slf_2.x) {
                    p_control_4.x += offset;
                } else if (pt_shape.x > p_slf_2.x && pt_shape.x < p_slf_1.x) {
                    p_control_4.x -= offset;
                } else if (pt_shape.x > p_slf_1.x && pt_shape.x > p_slf_2.x) {
                    p_control_4.x -= offset;
                } else {
                    p_control_4.x += offset;
                }
                if (pt_shape.y > p_slf_1.y && pt_shape.y < p_slf_2.y) {
                    p_control_4.y += Math.abs(offset * grad);
                } else if (pt_shape.y > p_slf_2.y && pt_shape.y < p_slf_1.y) {
                    p_control_4.y -= Math.abs(offset * grad);
                } else if (pt_shape.y > p_slf_1.y && pt_shape.y > p_slf_2.y) {
                    p_control_4.y -= Math.abs(offset * grad);
                } else {
                    p_control_4.y += Math.abs(offset * grad);
                }
            }
            boolean bClipped;
            // For shape style 305, when both corners lie outside the box, they are replaced by the
            // first and last crossings of the segment between them with the box. bClipped is set
            // only when at least two crossings exist.
            if (this.branchFormat.getShapeStyle() == 305 && !pathCallout.hitTest(p_control_3, 0.1f) && !pathCallout.hitTest(p_control_4, 0.1f)) {
                pathLine.clearSegments();
                pathLine.moveToPoint(p_control_3);
                pathLine.lineToPoint(p_control_4);
                vec_pts.clear();
                vec_pts = pathCallout.findIntersections(pathLine);
                if (vec_pts.size() > 1) {
                    p_control_3.set(vec_pts.firstElement());
                    p_control_4.set(vec_pts.lastElement());
                    bClipped = true;
                } else {
                    bClipped = false;
                }
            } else {
                bClipped = false;
            }
            // Any corner still outside the box is pulled onto its edge along the line from the
            // tip.
            if (!bClipped) {
                if (!pathCallout.hitTest(p_control_3, 0.1f)) {
                    pathLine.clearSegments();
                    pathLine.moveToPoint(pt_shape);
                    pathLine.lineToPoint(p_control_3);
                    vec_pts.clear();
                    vec_pts = pathCallout.findIntersections(pathLine);
                    if (vec_pts.size() > 1) {
                        // With two or more crossings, the crossing with the smaller x is kept when
                        // the callout lies right of the source, and the one with the larger x
                        // otherwise.
                        if (this.centerPoint.getX() > pFrom.centerPoint.getX()) {
                            if (vec_pts.firstElement().x < vec_pts.lastElement().x) {
                                p_control_3.set(vec_pts.firstElement());
                            } else {
                                p_control_3.set(vec_pts.lastElement());
                            }
                        } else if (vec_pts.firstElement().x > vec_pts.lastElement().x) {
                            p_control_3.set(vec_pts.firstElement());
                        } else {
                            p_control_3.set(vec_pts.lastElement());
                        }
                    } else if (vec_pts.size() == 1) {
                        if (pt_shape.y > this.centerPoint.getY()) {
                            p_control_3.y = vec_pts.firstElement().y - 2.0f;
                        } else {
                            p_control_3.y = vec_pts.firstElement().y + 2.0f;
                        }
                    } else {
                        p_control_3.y = pt_callout.y;
                    }
                }
                if (!pathCallout.hitTest(p_control_4, 0.1f)) {
                    pathLine.clearSegments();
                    pathLine.moveToPoint(pt_shape);
                    pathLine.lineToPoint(p_control_4);
                    vec_pts.clear();
                    vec_pts = pathCallout.findIntersections(pathLine);
                    if (vec_pts.size() > 1) {
                        if (this.centerPoint.getX() > pFrom.centerPoint.getX()) {
                            if (vec_pts.firstElement().x < vec_pts.lastElement().x) {
                                p_control_4.set(vec_pts.firstElement());
                            } else {
                                p_control_4.set(vec_pts.lastElement());
                            }
                        } else if (vec_pts.firstElement().x > vec_pts.lastElement().x) {
                            p_control_4.set(vec_pts.firstElement());
                        } else {
                            p_control_4.set(vec_pts.lastElement());
                        }
                    } else if (vec_pts.size() == 1) {
                        if (pt_shape.y > this.centerPoint.getY()) {
                            p_control_4.y = vec_pts.firstElement().y - 2.0f;
                        } else {
                            p_control_4.y = vec_pts.firstElement().y + 2.0f;
                        }
                    } else {
                        p_control_4.y = pt_callout.y;
                    }
                }
            }
            // The pointer is the closed triangle tip, corner, corner, tip. It is re-based like the
            // box and merged into the box path.
            EDPath pathCurve = EDPath.obtain();
            pathCurve.moveToPoint(pt_shape);
            pathCurve.lineToPoint(p_control_3);
            pathCurve.lineToPoint(p_control_4);
            pathCurve.lineToPoint(pt_shape);
            pathCurve.closePath();
            pathCurve.translate(-p1.x, -p1.y);
            pathCallout.translate(-p1.x, -p1.y);
            pathCallout.combine(pathCurve);
            pathCallout.closePath();
            pathCurve.recycle();
            // With isGetSegs and a non-empty iSegs, the merged outline is appended to iSegs' first
            // list without clearing it, and the vector itself is emptied.
            if (isGetSegs && iSegs.size() > 0) {
                EDPathSegList oldSegList = iSegs.get(0);
                iSegs.clear();
                for (int j = 0; j < pathCallout.segmentCount(); j++) {
                    int type2 = pathCallout.m_segments.get(j).getType();
                    if (type2 == 1) {
                        oldSegList.lineTo(pathCallout.m_segments.get(j).m_pos);
                    } else if (type2 == 0) {
                        oldSegList.moveTo(pathCallout.m_segments.get(j).m_pos);
                    } else if (type2 == 2) {
                        if (j + 2 < pathCallout.segmentCount()) {
                            oldSegList.addCurveTo(pathCallout.m_segments.get(j).m_pos, pathCallout.m_segments.get(j + 1).m_pos, pathCallout.m_segments.get(j + 2).m_pos);
                        }
                        j += 2;
                    } else if (type2 == 4) {
                        oldSegList.setClosed(true);
                    }
                }
            } else {
                // Otherwise slot 0 of geometries is cleared, or created, and refilled with the
                // merged outline.
                EDPathSegList newSegList;
                if (this.geometries.size() > 0) {
                    newSegList = this.geometries.get(0);
                } else {
                    newSegList = null;
                }
                if (newSegList != null) {
                    newSegList.clearSegs();
                } else {
                    newSegList = new EDPathSegList();
                    this.geometries.add(newSegList);
                }
                for (int i = 0; i < pathCallout.segmentCount(); i++) {
                    int type = pathCallout.m_segments.get(i).m_type;
                    if (type == 1) {
                        newSegList.lineTo(pathCallout.m_segments.get(i).m_pos);
                    } else if (type == 0) {
                        newSegList.moveTo(pathCallout.m_segments.get(i).m_pos);
                    } else if (type == 2) {
                        if (i + 2 < pathCallout.segmentCount()) {
                            newSegList.addCurveTo(pathCallout.m_segments.get(i).m_pos, pathCallout.m_segments.get(i + 1).m_pos, pathCallout.m_segments.get(i + 2).m_pos);
                        }
                        i += 2;
                    } else if (type == 4) {
                        newSegList.setClosed(true);
                    }
                }
            }
            pathLine.recycle();
            pathShape.recycle();
            pathCallout.recycle();
            return;
        }
        // Box-only path when no pointer fits: mIsNotMove is raised so the next moveWithPivot skips
        // its move. Any second geometry is dropped, and unless isGetSegs is set, slot 0 becomes a
        // copy of segList.
        if (upStatus) {
            this.mIsNotMove = true;
        }
        int count = this.geometries.size();
        if (count > 1) {
            this.geometries.remove(count - 1);
        }
        if (!isGetSegs && this.segList != null) {
            EDPathSegList edPathSegList2;
            if (this.geometries.size() > 0) {
                edPathSegList2 = this.geometries.get(0);
            } else {
                edPathSegList2 = null;
            }
            if (edPathSegList2 == null) {
                edPathSegList2 = new EDPathSegList();
                this.geometries.add(edPathSegList2);
            }
            edPathSegList2.clearSegs();
            edPathSegList2.copyFrom(this.segList);
        }
        pathLine.recycle();
        pathShape.recycle();
        pathCallout.recycle();
    }

    public LayoutMode getRefLayout() {
        return this.mRefLayout;
    }

    /**
     * Refreshes only mRefLayout, with the same early exits as updateLayout, and leaves the layout
     * itself unchanged.
     */
    public void updateRefLayout() {
        if (this.superID != 0) {
            return;
        }
        EDMMShape shape = getFromShapeInPage();
        if (shape == null) {
            return;
        }
        this.mRefLayout = resolveLayoutMode(shape);
    }

    /**
     * Takes the id and the layout at the time of the call. A null shape leaves both fields
     * unchanged.
     */
    public void setFromShape(EDMMShape pShape) {
        if (pShape != null) {
            this.fromID = pShape.getId();
            this.fromLayout = pShape.getLayout2();
        }
    }

    /**
     * Skips the base move once when mIsNotMove is set and always clears the flag. It then
     * re-resolves the reference layout and rebuilds the pointer, which may raise the flag again.
     */
    @Override
    public void moveWithPivot(PointF pivot, PointF pt) {
        if (!this.mIsNotMove) {
            super.moveWithPivot(pivot, pt);
        }
        this.mIsNotMove = false;
        updateRefLayout();
        layoutAgainst(getFromShape(), true);
    }

    /**
     * An auto-positioned callout follows its source shape: the next moveWithPivot is not skipped.
     */
    public void setAutoPosition(boolean auto) {
        this.mIsNotMove = !auto;
    }

    public void setFromID(int fromID2) {
        this.fromID = fromID2;
    }

    public void setFromLayout(LayoutMode fromLayout2) {
        this.fromLayout = fromLayout2;
    }

    @Override
    public void translateOutline(float dx, float dy, boolean pressTest, boolean bAligned) {
        PointF pt = getCenterPoint().toPointF();
        pt.x += dx;
        pt.y += dy;
        setCenterPoint(pt);
        updateMatrix();
        if (this.fromID != 0 && this.page != null && this.page.getDocument().getDocAider() != null) {
            if (this.page.getDocument().getDocAider().getActiveItem() != null) {
                EDMultiSel multiSel = this.page.getDocument().getDocAider().getActiveItem().asMultiSel();
                EDShape shape = this.page.getShapeAt(this.fromID);
                // When the callout and its source are both in the active multi-selection, the
                // pointer is not rebuilt.
                if (multiSel != null && multiSel.containsItem(this) && multiSel.containsItem(shape)) {
                    return;
                }
            }
            // Only free callouts rebuild here, with bAligned as upStatus. Callouts that have a
            // parent keep their geometry.
            if (this.superID == 0) {
                layoutAgainst(this.page.getShapeAt(this.fromID), bAligned);
            }
        }
    }

    /**
     * Fills apLayout with the layouts this callout may take. An explicit extLayout list replaces
     * the computed one entirely, and callouts with a parent use the base list.
     */
    @Override
    public void collectLayouts(Vector<LayoutMode> apLayout) {
        if (this.extLayout != null) {
            apLayout.addAll(this.extLayout);
            return;
        }
        if (this.superID != 0) {
            super.collectLayouts(apLayout);
            return;
        }
        EDMMShape shape = getFromShapeInPage();
        if (shape == null) {
            return;
        }
        LayoutMode lm = resolveLayoutMode(shape);
        // cases are LayoutMode ordinals
        switch (lm.ordinal()) {
            case 1:
                // The same side test as updateLayout picks the left or right set, based on the
                // centre x against the source's centre x.
                if (getCenterPoint().getX() < shape.getCenterPoint().getX()) {
                    apLayout.add(LayoutMode.OLyt_LeftTreeUp);
                    apLayout.add(LayoutMode.OLyt_LeftMap);
                    apLayout.add(LayoutMode.OLyt_Top);
                    apLayout.add(LayoutMode.OLyt_TreeUp);
                    break;
                } else {
                    apLayout.add(LayoutMode.OLyt_RightTreeUp);
                    apLayout.add(LayoutMode.OLyt_RightMap);
                    apLayout.add(LayoutMode.OLyt_Top);
                    apLayout.add(LayoutMode.OLyt_TreeUp);
                    break;
                }
            case 2:
            case 19:
                if (getCenterPoint().getX() < shape.getCenterPoint().getX()) {
                    apLayout.add(LayoutMode.OLyt_LeftTree);
                    apLayout.add(LayoutMode.OLyt_LeftMap);
                    apLayout.add(LayoutMode.OLyt_Bottom);
                    apLayout.add(LayoutMode.OLyt_Tree);
                    break;
                } else {
                    apLayout.add(LayoutMode.OLyt_RightTree);
                    apLayout.add(LayoutMode.OLyt_RightMap);
                    apLayout.add(LayoutMode.OLyt_Bottom);
                    apLayout.add(LayoutMode.OLyt_Tree);
                    break;
                }
            case 17:
            case 18:
                if (getCenterPoint().getX() < shape.getCenterPoint().getX()) {
                    apLayout.add(LayoutMode.OLyt_RightMap);
                    apLayout.add(LayoutMode.OLyt_RightTreeUp);
                    break;
                } else {
                    apLayout.add(LayoutMode.OLyt_RightMap);
                    apLayout.add(LayoutMode.OLyt_RightTree);
                    break;
                }
            // This case offers a single entry rather than a pair.
            case 29:
                apLayout.add(LayoutMode.OLyt_Any);
                break;
            case 5:
            case 6:
            case 21:
                apLayout.add(LayoutMode.OLyt_RightMap);
                apLayout.add(LayoutMode.OLyt_RightTree);
                break;
            case 4:
            case 7:
                apLayout.add(LayoutMode.OLyt_LeftMap);
                apLayout.add(LayoutMode.OLyt_LeftTree);
                break;
            case 13:
                apLayout.add(LayoutMode.OLyt_LeftMap);
                apLayout.add(LayoutMode.OLyt_LeftTreeUp);
                break;
            case 14:
            case 20:
                apLayout.add(LayoutMode.OLyt_RightMap);
                apLayout.add(LayoutMode.OLyt_RightTreeUp);
                break;
            default:
                apLayout.add(LayoutMode.OLyt_RightMap);
                apLayout.add(LayoutMode.OLyt_RightTree);
                break;
        }
        // Fishbone sources append a further pair after whatever the switch added. The pair is
        // chosen by fishbone side and ancestor parity, as in updateLayout.
        if (EDConst.isFishLayout(lm)) {
            boolean isOdd = (shape.countAncestorLevels(false) % 2) == 1;
            if (EDConst.isLeftFishLayout(lm)) {
                if (isOdd) {
                    apLayout.add(LayoutMode.OLyt_RightMap);
                    apLayout.add(LayoutMode.OLyt_RightTree);
                    return;
                }
                apLayout.add(LayoutMode.OLyt_LeftMap);
                apLayout.add(LayoutMode.OLyt_LeftTree);
                return;
            } else if (isOdd) {
                apLayout.add(LayoutMode.OLyt_LeftMap);
                apLayout.add(LayoutMode.OLyt_LeftTree);
                return;
            } else {
                apLayout.add(LayoutMode.OLyt_RightMap);
                apLayout.add(LayoutMode.OLyt_RightTree);
                return;
            }
        }
    }

    /**
     * Reads the callout's own child elements until the closing tag named name, and hands every
     * other element to the base parser. It returns false only when the parser throws.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser input, String name, int nVersion) {
        int c;
        try {
            while (true) {
                int eventType = input.getEventType();
                boolean bNext = true;
                // Returning on the end tag leaves the parser positioned on it for the caller.
                if (eventType == 3 && name.equals(input.getName())) {
                    return true;
                }
                if (input.getEventType() == 2 && input.getName() != null) {
                    switch (input.getName()) {
                        case "Data":
                            c = 0;
                            break;
                        case "OriginalPath":
                            c = 1;
                            break;
                        case "LineType":
                            c = 2;
                            break;
                        case "RelatPosDir":
                            c = 3;
                            break;
                        default:
                            c = -1;
                            break;
                    }
                    if (c == 0) {
                        String e2 = readVAttribute(input);
                        if (e2 != null) {
                            // Data is read with Integer.parseInt, while LineType and RelatPosDir
                            // use StringUtils.parseIntSafe.
                            this.fromID = Integer.parseInt(e2);
                        }
                    } else if (c == 1) {
                        // The template is cleared here because parseOriginalPath only appends.
                        this.segList.clearSegs();
                        parseOriginalPath(input);
                    } else if (c != 2) {
                        if (c == 3) {
                            String e = readVAttribute(input);
                            if (e != null) {
                                this.mRelatPosDir = StringUtils.parseIntSafe(e);
                            }
                        } else if (super.parseShapeElement(input, input.getName(), nVersion) && !"Shape".equals(input.getName())) {
                            bNext = false;
                        }
                    } else {
                        String e3 = readVAttribute(input);
                        if (e3 != null) {
                            this.mIsLineMode = StringUtils.parseIntSafe(e3);
                        }
                        // Any value above 1 is stored as 1; zero and negative values are kept.
                        if (this.mIsLineMode > 1) {
                            this.mIsLineMode = 1;
                        }
                    }
                }
                if (bNext) {
                    input.next();
                }
            }
        } catch (XmlPullParserException | IOException e4) {
            e4.printStackTrace();
            return false;
        }
    }

    /**
     * Restores callout fields from an undo record after the base restore. It is the reader
     * matching fillUndoData.
     */
    @Override
    public void recordUndo(UndoItemData data, int[] iOffset, int[] fOffset, int[] sOffset) {
        if (data == null) {
            return;
        }
        // The shape style is captured before super restores it, so a style change in the record
        // can be detected.
        int oldCnnType = this.branchFormat.getShapeStyle();
        super.recordUndo(data, iOffset, fOffset, sOffset);
        if (oldCnnType != this.branchFormat.getShapeStyle()) {
            EDThemeGeometry tmpThemeGeometry = new EDThemeGeometry();
            this.page.getDocument().getThemeManager().getShapeThemes().fillGeometry(this.branchFormat.getShapeStyle(), tmpThemeGeometry);
            if (tmpThemeGeometry.getSegListCount() != 0) {
                // The new style's theme outline becomes the template and is removed from the
                // temporary geometry, so that holder no longer references it.
                setSegList((EDPathSegList) tmpThemeGeometry.getSegLists().elementAt(0));
                tmpThemeGeometry.getSegLists().removeElementAt(0);
            }
        }
        // The read order must mirror fillUndoData: four ints when either of the two low mask bits
        // is set, then fromID when bit 1 is set. Mask 1 consumes 5 ints, mask 2 consumes 4, and
        // mask 4 consumes none. iOffset[0] is the shared cursor, and super advances it first.
        if ((data.mMask & 3) > 0) {
            this.fromLayout = LayoutMode.getLayout(data.mIntData.get(iOffset[0]).intValue());
            iOffset[0] = iOffset[0] + 1;
            this.mRefLayout = LayoutMode.getLayout(data.mIntData.get(iOffset[0]).intValue());
            iOffset[0] = iOffset[0] + 1;
            this.mIsLineMode = data.mIntData.get(iOffset[0]).intValue();
            iOffset[0] = iOffset[0] + 1;
            this.mRelatPosDir = data.mIntData.get(iOffset[0]).intValue();
            iOffset[0] = iOffset[0] + 1;
        }
        if ((data.mMask & 1) > 0) {
            this.fromID = data.mIntData.get(iOffset[0]).intValue();
            iOffset[0] = iOffset[0] + 1;
        }
    }

    /**
     * Appends callout values after the base data, in the exact order recordUndo reads them.
     * Layouts are stored through getLayout and restored through LayoutMode.getLayout.
     */
    @Override
    public void fillUndoData(UndoItemData data) {
        if (data == null) {
            return;
        }
        super.fillUndoData(data);
        if ((data.mMask & 3) > 0) {
            data.mIntData.add(Integer.valueOf(this.fromLayout.getLayout()));
            data.mIntData.add(Integer.valueOf(this.mRefLayout.getLayout()));
            data.mIntData.add(Integer.valueOf(this.mIsLineMode));
            data.mIntData.add(Integer.valueOf(this.mRelatPosDir));
        }
        if ((data.mMask & 1) > 0) {
            data.mIntData.add(Integer.valueOf(this.fromID));
        }
    }

    public int getRelatPosDir() {
        return this.mRelatPosDir;
    }

    public void setRelatPosDir(int iDir) {
        this.mRelatPosDir = iDir;
    }

    /**
     * On attach, styles in the 300–399 range load their template from the document theme. A
     * callout with a parent is placed beside it before the pointer is rebuilt.
     */
    @Override
    public void onAttachDocument(EDDocument document) {
        super.onAttachDocument(document);
        int iShapeType = getBranchFormat().getShapeStyle();
        if (iShapeType >= 300 && iShapeType <= 399) {
            EDThemeGeometry tmpThemeGeometry = new EDThemeGeometry();
            document.getThemeManager().getShapeThemes().fillGeometry(iShapeType, tmpThemeGeometry);
            if (tmpThemeGeometry.getSegListCount() != 0) {
                setSegList((EDPathSegList) tmpThemeGeometry.getSegLists().get(0));
                if (getSuperID() != 0) {
                    EDShape fromShape = this.page.getShapeAt(getSuperID());
                    if (fromShape != null && fromShape.getOutline().width() > 0.0f) {
                        // The centre goes right of the parent's outline by half the callout's
                        // width plus Boundary_Offset, plus 4, level with the parent's centre y.
                        // For example, right 100 and width 60 give x = 134 + Boundary_Offset / 2.
                        PointF center = new PointF(fromShape.getOutline().right + (getWidth2() + EDConst.Boundary_Offset) * 0.5f + 4.0f, fromShape.getCenterPointRef().getY());
                        moveCenterTo(center);
                    }
                }
                // Rebuilding only happens when the theme supplied a template; otherwise the
                // existing geometry is kept.
                refreshToFromShape();
            }
        }
    }

    /**
     * Box rectangle centred on the centre point, optionally grown by the lines of mark text below
     * it.
     */
    @Override
    public RectF getOutlineRect(boolean addHost) {
        float shapeLeft = getCenterPoint().getX() - (getWidth2() * 0.5f);
        float shapeTop = getCenterPoint().getY() - (getRawHeight() * 0.5f);
        // For a centre of (50, 40), width 80 and height 30 the box is left 10, top 25, right 90,
        // bottom 55.
        RectF rc = new RectF(shapeLeft, shapeTop, getWidth2() + shapeLeft, getRawHeight() + shapeTop);
        if (addHost) {
            RectF extRect = new RectF();
            Vector marks = new Vector<>();
            // Extra space is reserved only when there are marks, resources or a created task.
            // Otherwise extraWidth and extraHeight keep their previous values.
            if (collectMarks(marks) || !TextUtils.isEmpty(this.taskInfo.resources) || this.taskInfo.taskCreated) {
                List textLines = new ArrayList<>();
                float extMaxWidth = measureMarkTexts(textLines, marks, null);
                LayoutMode extLayout = getLayout2();
                this.extraWidth = extMaxWidth;
                // Each text line counts as 20 units of height.
                this.extraHeight = ((float) textLines.size()) * 20.0f;
                if (Math.abs(this.angle) > 0.001d) {
                    float x_off = 0.0f;
                    // When rotated, the text block is built below the box in local coordinates,
                    // shifted to right-align on the left side, then mapped through the local
                    // matrix. Its bounds are then merged in.
                    if (isLeftSide(true)) {
                        x_off = (getWidth2() - extMaxWidth) + 2.0f;
                    }
                    EDPath extPath = EDPath.obtain();
                    extPath.addRect(new RectF(x_off, getRawHeight(), Math.max(getWidth2(), extMaxWidth) + x_off, getRawHeight() + this.extraHeight));
                    Matrix matrix = new Matrix();
                    computeLocalMatrix(matrix);
                    extPath.transform(matrix);
                    PainterPath painterPath = PainterPath.obtain();
                    extPath.toPainterPath(painterPath);
                    painterPath.computeBounds(extRect, false);
                    painterPath.recycle();
                    extPath.recycle();
                    rc.union(extRect);
                } else {
                    // Each pass adds a 20-high strip at the current bottom, so the rectangle grows
                    // by 20 per line. LeftMap and LeftTree align the strip to the right edge.
                    for (int i = 0; i < textLines.size(); i++) {
                        RectF extMaxRect;
                        if (extLayout == LayoutMode.OLyt_LeftMap || extLayout == LayoutMode.OLyt_LeftTree) {
                            float extMaxOffsetX = extMaxWidth - rc.width();
                            extMaxRect = new RectF(rc.left - extMaxOffsetX, rc.bottom, (rc.left - extMaxOffsetX) + extMaxWidth, rc.bottom + 20.0f);
                        } else {
                            extMaxRect = new RectF(rc.left, rc.bottom, rc.left + extMaxWidth, rc.bottom + 20.0f);
                        }
                        rc.union(extMaxRect);
                    }
                }
            }
        } else {
            // Without the host area the extra sizes are reset to zero.
            this.extraWidth = 0.0f;
            this.extraHeight = 0.0f;
        }
        return rc;
    }

    /**
     * Writes Data, LineType, RelatPosDir and OriginalPath after the base content. These are the
     * element names parseShapeElement reads back, and each value sits in a V attribute.
     */
    @Override
    public void writeXml(XmlNode root, int flags) {
        super.writeXml(root, flags);
        XmlNode dataNode = XmlNode.createNode("Data");
        root.addChild(dataNode);
        dataNode.setStringAttribute("V", String.valueOf(this.fromID));
        XmlNode lineTypeNode = XmlNode.createNode("LineType");
        root.addChild(lineTypeNode);
        lineTypeNode.setStringAttribute("V", String.valueOf(this.mIsLineMode));
        XmlNode relatPosNode = XmlNode.createNode("RelatPosDir");
        root.addChild(relatPosNode);
        relatPosNode.setStringAttribute("V", String.valueOf(this.mRelatPosDir));
        XmlNode pathNode = XmlNode.createNode("OriginalPath");
        root.addChild(pathNode);
        EDPathSegList edPathSegList = this.segList;
        if (edPathSegList != null) {
            edPathSegList.writeXml(pathNode);
        }
    }

    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject kwObject, int flag) {
        super.writeChildrenToObject(doc, kwObject, flag);
        // Only non-default values are written: a non-zero fromID, line mode 1 and a direction
        // other than 2. onSchemaLoaded treats absent fields as defaults.
        if (this.fromID != 0) {
            kwObject.setCalloutFromID(this.fromID);
        }
        if (this.mIsLineMode == 1) {
            kwObject.setIsLineMode(true);
        }
        if (this.mRelatPosDir != 2) {
            kwObject.setCalloutLayoutDir(this.mRelatPosDir);
        }
    }

    /**
     * Hidden callouts draw nothing.
     */
    @Override
    public void draw(Canvas g, int flag) {
        if (isVisibleWithFlags(flag)) {
            super.draw(g, flag);
        }
    }

    /**
     * A hidden callout is not updated. Its id and its parent's id are queued in the page's
     * removeIds.
     */
    @Override
    public void onUpdate(int flag) {
        if (!isVisibleWithFlags(flag)) {
            this.page.removeIds.append(getObjectId(), this.parent.getObjectId());
        } else {
            super.onUpdate(flag);
        }
    }

    /**
     * After detaching, the callout is re-laid out. The path depends on whether it has a parent and
     * whether the document uses callout layout, and the page is refreshed at the end.
     */
    @Override
    public void onDetached() {
        if (this.page == null) {
            return;
        }
        updateGeometry();
        // A callout with a parent is first moved vertically so its centre y matches its old end
        // point. It then rebuilds the pointer and shifts every other selectable item by the change
        // in end point.
        if (this.superID != 0) {
            EDShape fromShape = getFromShape();
            if (this.page.containsShape(this) && fromShape != null && fromShape.asMMShape() != null) {
                PointF oldPt = EDLayoutAny.getEndPoint(this);
                translate2(0.0f, oldPt.y - getCenterPoint().getY());
                layoutAgainst(fromShape, true);
                PointF pt2 = EDLayoutAny.getEndPoint(this);
                float dx = pt2.x - oldPt.x;
                float dy = pt2.y - oldPt.y;
                Vector items = new Vector<>();
                collectSelectableItems(items, false, false);
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != this) {
                        ((EDShape) items.get(i)).translate2(dx, dy);
                    }
                }
                // Boundaries are rebuilt from the top shape before the page relayout uses them.
                EDShape edShape = findTopShape(true);
                this.page.resetBoundaries(edShape);
            }
            EDLayoutMindmap.relayoutPage(this.page);
        } else if (this.page.getDocument2() == null || !this.page.getDocument2().isCalloutLayout()) {
            EDLayoutMindmap.layoutSlideTree(this, false);
            refreshToFromShape();
        } else if (!this.page.containsShape(this)) {
            EDLayoutMindmap.relayoutPage(this.page);
        } else {
            PointF oldPt2 = EDLayoutAny.getEndPoint(this);
            PointF pt22 = EDLayoutAny.getEndPoint(this);
            float dx2 = pt22.x - oldPt2.x;
            float dy2 = pt22.y - oldPt2.y;
            Vector items2 = new Vector<>();
            collectSelectableItems(items2, false, false);
            for (int i2 = 0; i2 < items2.size(); i2++) {
                if (items2.get(i2) != this) {
                    ((EDShape) items2.get(i2)).translate2(dx2, dy2);
                }
            }
            EDShape edShape2 = findTopShape(true);
            this.page.resetBoundaries(edShape2);
            EDLayoutMindmap.relayoutPage(this.page);
        }
        // Every path ends with the page's post-layout update and a view refresh when a doc aider
        // exists.
        this.page.updateAfterLayout();
        if (this.page.getDocument().getDocAider() != null) {
            this.page.getDocument().getDocAider().refreshView();
        }
    }

    /**
     * Releases the template's segments and clears both layout references before the base dispose.
     */
    @Override
    public void dispose() {
        EDPathSegList edPathSegList = this.segList;
        if (edPathSegList != null) {
            edPathSegList.dispose();
        }
        this.fromLayout = null;
        this.mRefLayout = null;
        super.dispose();
    }

    /**
     * Callout fields are read before the base handler runs. Any IsLineMode entry sets line mode to
     * 1 whatever its value, and absent entries keep the field defaults.
     */
    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject src, int nFlags, ID_Schema4 schema) {
        if (src._getCalloutFromID() != null) {
            this.fromID = (int) src.getCalloutFromID();
        }
        if (src._getIsLineMode() != null) {
            this.mIsLineMode = 1;
        }
        if (src._getCalloutLayoutDir() != null) {
            this.mRelatPosDir = (int) src.getCalloutLayoutDir();
        }
        super.onSchemaLoaded(doc, src, nFlags, schema);
    }

    /**
     * Rebuilds the pointer toward fromID when above zero, otherwise toward the parent id. It does
     * nothing off a page.
     */
    public void refreshToFromShape() {
        EDPage page2 = this.page;
        if (page2 == null) {
            return;
        }
        if (this.fromID > 0) {
            layoutAgainst(page2.getShapeAt(this.fromID), true);
            return;
        }
        layoutAgainst(page2.getShapeAt(this.superID), true);
    }

    /**
     * Callouts never act as connector ends.
     */
    @Override
    public boolean isConnectorEnd() {
        return false;
    }

    /**
     * Switches the callout to shape style iShapeType when it differs and lies in 300–399. It
     * returns true only when the style changes and the system theme supplies a template.
     */
    @Override
    public boolean canApplyAreaMask(int iShapeType) {
        if (this.page == null) {
            return false;
        }
        // Style 301 gets the ShapeRound stroke rounding and every other style gets none.
        if (this.branchFormat.getShapeStyle() != iShapeType && iShapeType >= 300 && iShapeType <= 399) {
            this.branchFormat.setShapeStyle(iShapeType, true);
            if (iShapeType == 301) {
                this.format.line.strokeRound = EDConst.ShapeRound;
            } else {
                this.format.line.strokeRound = 0.0f;
            }
            this.format.addMask(512);
            EDThemeGeometry tmpThemeGeometry = new EDThemeGeometry();
            EDThemeManager.getSystemShapeThemes().fillGeometry(iShapeType, tmpThemeGeometry);
            // A false return here comes after the style and stroke have already been set.
            if (tmpThemeGeometry.getSegListCount() == 0) {
                return false;
            }
            setSegList((EDPathSegList) tmpThemeGeometry.getSegLists().firstElement());
            // The template is removed from the temporary holder once installed, as in recordUndo.
            tmpThemeGeometry.getSegLists().remove(0);
            // The box takes its new shape's size (a circle's is square), as a topic's does.
            refreshContentLayout();
            updateGeometry();
            // A callout with a parent is placed beside it using the same offset as
            // onAttachDocument, then re-pointed. Relation connectors are then updated for the new
            // geometry.
            if (getSuperID() != 0) {
                EDShape fromShape = this.page.getShapeAt(getSuperID());
                if (fromShape != null) {
                    PointF center = new PointF(fromShape.getOutline().right + ((getWidth2() + EDConst.Boundary_Offset) * 0.5f) + 4.0f, fromShape.getCenterPointRef().getY());
                    moveCenterTo(center);
                }
            }
            refreshToFromShape();
            updateRelationConnectors();
            return true;
        }
        return false;
    }

    /**
     * Turns the callout into a main topic placed in the page. It returns the new topic, or null
     * off a page.
     */
    public EDMMShape toMainTopic() {
        if (this.page == null) {
            return null;
        }
        String orgText = this.text.getTextBlock().buildPlainText().toString();
        // Text equal to the callout type name counts as default text and is replaced by the
        // topic's type name.
        boolean isModifyText = orgText.equals(getTypeName());
        // Boundaries are gathered before the swap and rebuilt after placement, so they reflect the
        // new topic.
        Vector<EDBoundary> tmpBoundaries = new Vector<>();
        collectBoundaries(tmpBoundaries);
        ID_Schema4 schema = ID_Schema4.ID4_MainTopic;
        EDMMShape pTopic = this.page.createObjectInPage(schema, false).asMMShape();
        pTopic.copyFrom(this, 7);
        pTopic.setType(schema);
        // Style flag 2 is the same flag that makes applyShapeStyle ignore non-action calls.
        pTopic.getBranchFormat().addStyleFlags(2);
        if (isModifyText && pTopic.getOrCreateText() != null) {
            pTopic.getOrCreateText().setTextWithParentFormat(this.page.getDocument(), orgText, pTopic.getTypeName(), true, true, false);
        }
        pTopic.applyTheme(this.page.getTheme(), false);
        pTopic.updateMatrix();
        pTopic.updateOutline(true);
        // The reset is recorded for undo before the topic is placed.
        ActionManager.recordItemReset(this);
        this.page.placeItemInPage(pTopic);
        for (int i = 0; i < tmpBoundaries.size(); i++) {
            tmpBoundaries.get(i).rebuildTopShapes();
        }
        return pTopic;
    }

    /**
     * Same conversion as toMainTopic but to a floating topic. No boundaries are rebuilt.
     */
    public EDMMShape toFloating() {
        EDText edText;
        if (this.page == null) {
            return null;
        }
        // Default text is detected the same way and replaced through replaceText.
        boolean isModifyText = this.text.getTextBlock().getPlainText().equals(getTypeName());
        EDMMShape pTopic = this.page.getObjectByName("Floating", false).asMMShape();
        pTopic.copyFrom(this, 7);
        pTopic.setType(ID_Schema4.ID4_Floating);
        pTopic.getBranchFormat().addStyleFlags(2);
        if (isModifyText && (edText = pTopic.text) != null) {
            edText.replaceText(pTopic.getTypeName());
        }
        pTopic.applyTheme(this.page.getTheme(), false);
        pTopic.updateMatrix();
        pTopic.updateOutline(true);
        ActionManager.recordItemReset(this);
        this.page.placeItemInPage(pTopic);
        return pTopic;
    }

    /**
     * Applies a theme shape style. The connector style changes only for user actions that differ
     * from the current one.
     */
    @Override
    public void applyShapeStyle(ShapeStyle style, boolean bAction, boolean refreshColor) {
        if (bAction && style.cnntStyle != this.branchFormat.getConnStyle()) {
            this.branchFormat.setConnStyleFlagged(EDConst.normalizeCptType(style.getCnntStyle()), bAction);
        }
        // Non-action calls leave shapes carrying style flag 2 untouched.
        if (!bAction && getBranchFormat().hasStyleFlag(2)) {
            return;
        }
        EDThemeGeometry tmpThemeGeometry = new EDThemeGeometry();

        page.getDocument().getThemeManager().getShapeThemes().fillGeometry(style.getShapeStyle(), tmpThemeGeometry);

        this.branchFormat.setShapeStyle(style.getShapeStyle(), false);
        if (this.branchFormat.getShapeStyle() == 301) {
            format.line.strokeRound = EDConst.ShapeRound;
        } else {
            format.line.strokeRound = 0;
        }
        // The centre is saved before the template is swapped and the geometry updated.
        PointF pos = this.centerPoint.toPointF();

        if (tmpThemeGeometry.getSegListCount() > 0) {
            EDPathSegList newSegs = (EDPathSegList) tmpThemeGeometry.getSegLists().get(0);
            setSegList(newSegs);

            // updateGeometry runs only when refreshColor is false, and the pointer is rebuilt only
            // when the theme supplied a template.
            if (!refreshColor && asMMShape() != null) {
                asMMShape().updateGeometry();
            }

            // 设置锚点位置
            setCenterPoint(pos);
            updateMatrix();
            refreshToFromShape();
        }
        // 更新连接点状态
        updateRelationConnectors();
    }

}
