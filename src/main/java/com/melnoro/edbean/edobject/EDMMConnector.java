/*
 * Builds, stores and paints the line that joins a mind-map shape to one of its sub shapes. The
 * source is the shape named by the super id, and the partner is the sub shape whose toSuperID
 * equals this connector's id. Callers fill beginPt and endPt (computeEndPoints derives them from
 * the two shapes' boxes and layout), then connectBetween or buildPath turns them into a path
 * picked by layout and connStyle, clips it against shape fills where needed, and stores it in
 * geometry 0 relative to centerPoint. drawConnector and onUpdate read that geometry back through
 * the local matrix, widen it into outlines when thickness is non-zero, and paint to a canvas or
 * append SVG nodes. connStyle and thickness persist through XML attributes, KWObject nodes and
 * undo data, each with a reader and writer that must stay in step.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.layout.TreeLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.ILinePathStrategy;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Mind-map connector; the constructor fixes its schema type to ID4_MMConnector and seeds one empty
 * geometry, so getGeometry(0) has a list to fill before the first path build.
 */
public class EDMMConnector extends EDConnector {
    /**
     * Selects the case in buildStylePath: 0 to 11 produce paths and any other value adds nothing.
     * Load and undo paths pass it through EDConst.normalizeCptType; setConnStyle and
     * setStyleAndHead store the raw value.
     */
    int connStyle = 0;
    /**
     * Clamped to 0..5 by clampLineStyle when read from XML, and carried along by copyFrom,
     * duplicate and clone.
     */
    int lineStyle = 0;
    /**
     * Canvas drawing returns early while this is false. updateReadyState, rebuildPath, setReady,
     * duplicate and clone are the places that set it.
     */
    boolean isReady = false;
    /**
     * Zero draws the path as a plain stroke; any other value makes both draw paths use dash id 1,
     * round corners by 10 and widen the path to about thickness plus half the stroke width.
     */
    float thickness;

    /**
     * Page zoom that was current when cachePaintPath was last filled; drawConnector reuses the
     * cache only while the zoom still equals this value.
     */
    float drawScale;
    /**
     * Line path strategy; dispose hands it null shapes and drops the reference.
     */
    ILinePathStrategy strategy;

    /**
     * Maps a level index to a width through the six-entry table: 0→0, 1→1, 3→5, 5→10; any index
     * below 0 or above 5 gives 0, for example 6→0 and -1→0.
     */
    public static float getThicknessLevel(int v) {
        // The table is rebuilt on each call, so the method has no shared state.
        float[] t = new float[]{0, 1, 3, 5, 7, 10};
        if (v >= 0 && v < t.length) {
            return t[v];
        }
        return 0.0f;
    }

    /**
     * Values 0..5 pass through unchanged; anything else becomes 0 rather than the nearest bound,
     * so 7→0 and -2→0.
     */
    public static int clampLineStyle(int v) {
        if (v < 0 || v > 5) {
            return 0;
        }

        return v;
    }

    public static final float Detection_Precision = 7f;

    public static final float Slash_Dist = 18;

    public static final float Slash_Dist_Sub = 12;

    public static final float Slash_Dist_Sub_Tree = 6;

    public static final float Curve_Dist = 6;

    public static final float Cpt1_Dist = 4;

    public static final float Toggle_Dist = 16;

    public static final float Toggle_Dist2 = 14;

    /**
     * The six line-style codes 0..5 match both the range kept by clampLineStyle and the indices of
     * the getThicknessLevel table.
     */
    public static final int LS_NORMAL = 0;
    public static final int LS_VERYSMALL = 1;//特细
    public static final int LS_SMALL = 2; //微细
    public static final int LS_MIDDLE = 3; // 中粗
    public static final int LS_LARGE = 4; //粗
    public static final int LS_COLOSSAL = 5; //特粗



    /**
     * Source retention only, so the marker cannot be read by reflection at run time; it only
     * documents intent for annotated int values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EDLineStyle {

    }

    /**
     * Copied by copyFrom, duplicate and clone along with the style fields.
     */
    float roundDist;

    /**
     * Base setup runs first so that format and geometries exist before they are touched below.
     */
    public EDMMConnector(Context ctx) {
        super(ctx);
        type = ID_Schema4.ID4_MMConnector;
        connStyle = 0;
        thickness = 0;
        // Stroke rounding of 3 is the default for every new connector; themes or applied formats
        // can overwrite it later.
        format.line.strokeRound = 3;
        // This empty list becomes geometry 0, which buildPath, rebuildPath and updateBounds fill
        // and read.
        EDPathSegList list = new EDPathSegList();
        geometries.add(list);
        // Starts at the origin; connectBetween and rebuildPath move it to the midpoint of beginPt
        // and endPt before a path is stored relative to it.
        centerPoint = new EDPoint(0, 0);
    }

    /**
     * Only ever raises isReady; nothing here lowers it. A page wider or taller than 2000 needs
     * endPt beyond (700, 300); a smaller page needs endPt beyond (100, 100). For example, on a
     * 2500-wide page endPt (650, 400) stays not ready, while on a 1500×1500 page endPt (150, 120)
     * becomes ready.
     */
    public void updateReadyState() {
        if (page.getWidth2() > 2000 || page.getRawHeight() > 2000) {
            if (endPt.x > 700 && endPt.y > 300) {
                isReady = true;
            }
        } else {
            if (endPt.x > 100 && endPt.y > 100) {
                isReady = true;
            }
        }
    }


    /**
     * Appends this connector's part after the base data: connStyle only when the mask has bit 2 or
     * bit 4 set (mask & 6), and thickness in every case. recordUndo reads the same values back in
     * the same order, so the two must change together. For example, mask 4 pushes one int and one
     * float, while mask 1 pushes only the float.
     */
    @Override
    public void fillUndoData(UndoItemData t) {
        // A null record returns before super runs, so nothing is half written.
        if (t == null) return;
        super.fillUndoData(t);
        int mask = t.mMask;
        if ((mask & 6) > 0) {
            t.mIntData.add(connStyle);
        }
        t.mFloatData.add(thickness);
    }

    public float getThickness() {
        return thickness;
    }

    /**
     * Reads the attributes of the current start tag and ignores unknown names. A non-numeric
     * FlexoStyle or LineStyle makes Integer.parseInt throw NumberFormatException, which is not
     * caught by this method or by parseShapeElement.
     */
    public final void readAttributes(XmlPullParser p) {
        int acount = p.getAttributeCount();
        for (int i = 0; i < acount; i++) {
            String attrName = p.getAttributeName(i);//属性名称
            switch (attrName) {
                case "FlexoStyle":
                    // Stored through the same normalizeCptType used by onSchemaLoaded,
                    // applyShapeStyle and recordUndo.
                    connStyle = EDConst.normalizeCptType(Integer.parseInt(p.getAttributeValue(i)));
                    break;
                case "LineStyle":
                    lineStyle = clampLineStyle(Integer.parseInt(p.getAttributeValue(i)));
                    break;
                case "Thickness":
                    // Thickness goes through StringUtils.parseFloatSafe instead of
                    // Float.parseFloat.
                    thickness = StringUtils.parseFloatSafe(p.getAttributeValue(i));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the value unnormalized; the path changes only on the next buildPath, connectBetween
     * or rebuildPath.
     */
    public void setConnStyle(int connStyle) {
        this.connStyle = connStyle;
    }

    /**
     * No undo entry is recorded here; undo-aware callers must record before calling.
     */
    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    /**
     * Lets callers bypass the size thresholds in updateReadyState, for example after restoring a
     * connector whose path is already built.
     */
    public void setReady(boolean ready) {
        isReady = ready;
    }

    /**
     * Walks the whole subtree of the source shape and returns the first sub shape whose toSuperID
     * equals this connector's id, or null. With a null argument the super shape is used; if that
     * is also null, the result is null.
     */
    public EDMMShape findPartnerShape(EDMMShape srcShape) {

        if (srcShape == null) {
            srcShape = getSuperMMShape();
        }
        if (srcShape == null) return null;
        EDMMShape partnerShape = null;
        // Raw Vector filled by collectSubShapesRecursive, then iterated through an unchecked cast;
        // the three false flags are passed as they stand.
        Vector allSubShapes = new Vector<>();
        srcShape.collectSubShapesRecursive(allSubShapes, false, false, false);
        for (EDMMShape s : (Vector<EDMMShape>) allSubShapes) {
            if (s.getToSuperID() == getId()) {
                partnerShape = s;
                break;
            }
        }
        return partnerShape;
    }

    /**
     * Needs a page, the super shape and its partner; if any is missing it returns before touching
     * any field. Otherwise it stores the endpoints and style, recentres, rebuilds geometry 0, then
     * refreshes matrix, outline and ready state in that order.
     */
    public void connectBetween(PointF begin, PointF end, int style, int relation, boolean isExchanged) {
        EDMMShape shape = null;
        EDMMShape partner;
        if (page != null) {
            shape = page.getShapeById(getSuperID());
        }
        partner = findPartnerShape(shape);
        // Returning here leaves the previous endpoints and path in place.
        if (shape == null || partner == null) return;
        beginPt.set(begin);
        endPt.set(end);
        connStyle = style;
        // The centre has to be set before buildPath, which translates the path by minus
        // centerPoint. Example: begin (100, 40) and end (300, 120) give centre (200, 80), so the
        // stored start becomes (-100, -40).
        centerPoint.setX((beginPt.x + endPt.x) * 0.5f);
        centerPoint.setY((beginPt.y + endPt.y) * 0.5f);
        EDPathSegList geometry = getGeometry(0);
        // Recreates geometry 0 at index 0 when it has gone missing, so buildPath always gets a
        // list to fill.
        if (geometry == null) {
            geometry = new EDPathSegList();
            getGeometries().add(0, geometry);
        }
        buildPathSimple(shape, geometry, relation, isExchanged);
        updateMatrix();
        updateOutline(false);
        updateReadyState();
    }

    /**
     * Calls buildPath with resumeOrgPt false, so the style cases apply their stub offsets from the
     * start point.
     */
    public void buildPathSimple(EDMMShape shape, EDPathSegList seg, int relation, boolean isExchanged) {
        buildPath(shape, seg, relation, isExchanged, false);
    }


    /**
     * Clears seg and rebuilds it from scratch. Time-right layouts use buildTimeRightPath; other
     * layouts can take a direct line for style 4 shapes, otherwise buildStylePath, and are then
     * clipped against shape fills. The path is built in page coordinates and stored relative to
     * centerPoint. A null page or seg returns before anything is cleared.
     */
    public void buildPath(EDMMShape shape, EDPathSegList seg, int relation, boolean isExchanged, boolean resumeOrgPt) {
        if (page == null || seg == null) return;
        seg.clearSegs();
        seg.setClosed(false);
        boolean isFishSpecial = false;
        // Pooled path; it is recycled at the end, after its segments have been copied into seg.
        EDPath p = EDPath.obtain();
        if (shape != null && (shape.getLayout2() == LayoutMode.OLyt_TimeRight || shape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)) {
            buildTimeRightPath(p, shape);
        } else {
            EDMMShape partnerShape;
            boolean isMainIdea;
            boolean isPartnerMain;
            // The straight-line shortcut applies only when the source shape exists, its layout is
            // not a fishbone layout and connStyle is 0.
            if (shape != null && !EDConst.isFishLayout(shape.getLayout2()) && this.connStyle == 0) {
                partnerShape = findPartnerShape(shape);
                // Shape style 4 is tested on both ends; when either end has it, the line runs to
                // or from that shape's centre instead of the stored endpoint.
                isMainIdea = shape.getBranchFormat().getShapeStyle() == 4;
                isPartnerMain = partnerShape != null && partnerShape.getBranchFormat().getShapeStyle() == 4;

                if (isMainIdea && isPartnerMain) {
                    p.moveToPoint(shape.getCenterPointRef().toPointF());
                    p.lineToPoint(partnerShape.getCenterPointRef().toPointF());
                } else if (isMainIdea) {
                    p.moveToPoint(shape.getCenterPointRef().toPointF());
                    p.lineToPoint(getEndPt());
                } else if (isPartnerMain) {
                    p.moveToPoint(getBeginPt());
                    p.lineToPoint(partnerShape.getCenterPointRef().toPointF());
                }
                // isFishSpecial depends only on the segment count left by the cases above; when it
                // is set, buildStylePath is skipped so the direct line is not drawn over.
                if (p.segmentCount() == 2) {
                    isFishSpecial = true;
                }
            } else {
                partnerShape = null;
                isMainIdea = false;
                isPartnerMain = false;
            }
            if (!isFishSpecial) {
                buildStylePath(p, relation, isExchanged, resumeOrgPt);
            }
            // Clipping is skipped entirely for fishbone layouts, whose endpoints computeEndPoints
            // already places on the spine.
            if (shape != null && !EDConst.isFishLayout(shape.getLayout2())) {
                // Trims the path where it enters the source shape's fill; this applies to style 4
                // sources, MainIdea shapes and the straight style 7. The PointF passed in is a
                // scratch output that is not read here.
                if (isMainIdea || shape.getType() == ID_Schema4.ID4_MainIdea || this.connStyle == 7) {
                    EDPath pS = EDPath.obtain();
                    shape.fillPath(pS);
                    p.intersectAt(pS, new PointF());
                    pS.recycle();
                }
                int connStyle = this.connStyle;
                if (connStyle == 7 || connStyle == 0) {
                    // The partner is looked up again here because it was set to null when the
                    // shortcut block was skipped.
                    if (partnerShape == null) partnerShape = findPartnerShape(shape);

                    // Splits the path at the partner's fill for style 4 partners or for style 7,
                    // so the line stops at the partner's edge.
                    if (isPartnerMain || this.connStyle == 7) {
                        EDPath pS = EDPath.obtain();
                        partnerShape.fillPath(pS);
                        p.splitAt(pS, new PointF(), true);
                        pS.recycle();
                    }
                }
            }
        }
        // Stores coordinates relative to centerPoint; updateBounds adds the centre back when it
        // computes the outline.
        p.translate(-centerPoint.getFloatX(), -centerPoint.getFloatY());
        seg.fromPath(p);
        p.recycle();
    }

    /**
     * Returns the position, in the super shape's sub-shape id list, of the sub shape that points
     * back to this connector, or -1 when there is no page, no super shape or no match.
     * buildStylePath calls it when relation is negative.
     */
    @Override
    public int getIndexInSuper() {
        if (page == null) return -1;
        EDShape shape = getSuperShape();
        if (shape != null && page != null) {
            for (int i = 0; i < shape.getSubShapeIDs().size(); i++) {
                // Each id is looked up on the page; ids with no shape are skipped rather than
                // stopping the scan.
                EDShape shape1 = page.getShapeAt((Integer) shape.getSubShapeIDs().get(i));
                if (shape1 != null && shape1.getToSuperID() == getObjectId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Takes a path the caller has already built in page coordinates, clips it against both shapes,
     * then stores it as geometry 0. The path argument is changed in place by the clipping and by
     * the translate. Unlike buildPath, style 4 is read from the shapes themselves, not from their
     * branch formats.
     */
    public void rebuildPath(EDPath path, EDMMShape shape1, EDMMShape shape2) {
        if (shape1 == null) return;
        if (shape2 == null) return;

        // The centre is updated even when the geometry checks below return early.
        centerPoint.setX((beginPt.x + endPt.x) * 0.5f);
        centerPoint.setY((beginPt.y + endPt.y) * 0.5f);
        // Returning here also skips updateReadyState, unlike every later exit.
        if (!hasGeometries()) {
            return;
        }
        EDPathSegList list = getGeometry(0);
        if (list != null) {
            list.clearSegs();
            list.setClosed(false);

            // A null or empty path leaves geometry 0 cleared, so the connector draws nothing until
            // the next rebuild.
            if (path != null && !path.isEmpty()) {
                boolean isType1Fish = shape1.getShapeStyle() == 4;
                boolean isType2Fish = shape2.getShapeStyle() == 4;

                // Same clipping rule as buildPath: skip fishbone layouts, trim at the source fill
                // and split at the target fill.
                if (!EDConst.isFishLayout(shape1.getLayout2())) {
                    if (isType1Fish || shape1.getType() == ID_Schema4.ID4_MainIdea || connStyle == 7) {
                        EDPath pS = EDPath.obtain();
                        shape1.fillPath(pS);
                        path.intersectAt(pS, new PointF());
                        pS.recycle();
                    }
                    // Splitting at the target applies only to styles 0 and 7, and for style 0 only
                    // when the target has shape style 4.
                    if ((connStyle == 7 || connStyle == 0) && (isType2Fish || connStyle == 7)) {
                        EDPath pS = EDPath.obtain();
                        shape2.fillPath(pS);
                        path.splitAt(pS, new PointF(), true);
                        pS.recycle();
                    }
                }

                path.translate(-getCenterPointRef().getFloatX(), -getCenterPointRef().getFloatY());
                list.fromPath(path);
                updateMatrix();
                updateOutline(false);

                // A successful rebuild marks the connector ready regardless of the size thresholds
                // in updateReadyState.
                isReady = true;
            }
        }
        updateReadyState();
    }

    @Override
    public EDMMConnector asMMConnector() {
        return this;
    }

    /**
     * Copies the connector style from a theme style when it does not conflict with a style both
     * ends control together. Bracket layouts accept styles below 12 and other layouts styles above
     * 11. Example: with a non-bracket parent, connStyle 3, flag 1 on both branch formats and
     * withoutColor false, nothing changes; with withoutColor true the theme style replaces it.
     */
    @Override
    public void applyShapeStyle(ShapeStyle sty, boolean withoutColor, boolean setConnStyle) {
        EDMMShape p = null;
        if (page != null) {
            p = page.getShapeById(getSuperID());
        }
        // Without a page or a parent shape the theme style is not applied at all.
        if (p == null) return;

        boolean canContrlTogether = false;
        // Both this branch format and the parent's need style flag 1 for the pair to count as
        // controlled together.
        if (branchFormat.hasStyleFlag(1) && p.getBranchFormat().hasStyleFlag(1)) {
            canContrlTogether = true;
        }

        boolean canAddStyle = false;
        if (EDConst.isBracketLayout(p.layout)) {
            canAddStyle = this.connStyle < 12;
        } else {
            canAddStyle = this.connStyle > 11;
        }

        if (withoutColor || !canContrlTogether || canAddStyle) {
            connStyle = sty.getCnntStyle();
            connStyle = EDConst.normalizeCptType(connStyle);
            // The normalized style is also recorded in the branch format with its flag set.
            branchFormat.setConnStyleFlagged(connStyle, true);
        }

        // The value 32768 is the mask added by applyStyleFromShape and applyShapeStyle(EDMMShape)
        // when they copy thickness from a branch, so a thickness set that way is not overwritten
        // by the theme.
        if (!format.hasFormatFlag(32768)) {
            setThickness(sty.getThickness());
        }
    }

    /**
     * With bit 0x40000 set, the connector is visible only when both the super shape and the
     * partner are visible under the same flags. A true result is remembered in traversed and
     * returned at once on later calls until traversed is reset. Without that bit the base rule
     * decides.
     */
    @Override
    public boolean isVisibleWithFlags(int renderFlags) {
        if ((renderFlags & 0x40000) == 0x40000) {
            if (traversed) {
                return true;
            }
            EDShape shape1 = getSuperMMShape();
            if (shape1 != null && shape1.isVisibleWithFlags(renderFlags)) {
                EDShape shape2 = findPartnerShape(null);
                if (shape2 != null && shape2.isVisibleWithFlags(renderFlags)) {
                    traversed = true;
                    return true;
                }
            }
        } else {
            return super.isVisibleWithFlags(renderFlags);
        }
        return false;
    }

    /**
     * Adds nothing to the base attach step; it stays an explicit override point for
     * connector-specific attach work.
     */
    @Override
    public void onAttachDocument(EDDocument doc) {
        super.onAttachDocument(doc);
    }

    @Override
    public void attachLoadedId(EDDocument doc, KWObject node, int nFlags) {
        super.attachLoadedId(doc, node, nFlags);
    }

    /**
     * True only when both ends exist, are visible under renderFlags and have a non-null entry in
     * loadIds keyed by object id; any failing check returns false before the later lookups run.
     */
    @Override
    public boolean checkAttributes(int renderFlags, Map loadIds) {
        EDMMShape src = getSuperMMShape();
        if (src == null || !src.isVisibleWithFlags(renderFlags))
            return false;

        if (loadIds.get(src.getObjectId()) == null)
            return false;

        EDMMShape dst = findPartnerShape(null);
        if (dst == null || !dst.isVisibleWithFlags(renderFlags))
            return false;

        return loadIds.get(dst.getObjectId()) != null;
    }

    /**
     * Runs the base copy first, then copies the four style fields only when the source is itself a
     * connector. isReady is not copied, unlike duplicate and clone, which mark the copy ready.
     */
    @Override
    public void copyFrom(EDObject src, int option) {
        super.copyFrom(src, option);
        EDMMConnector e = src.asMMConnector();
        if (e == null) return;
        connStyle = e.connStyle;
        lineStyle = e.lineStyle;
        roundDist = e.roundDist;
        thickness = e.thickness;
    }

    /**
     * Reads FlexoStyle and Thickness only when the node has them, so absent values keep whatever
     * the fields already hold. The base handler runs last, after these fields are set.
     */
    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject node, int nFlags, ID_Schema4 schema) {
        if (node._getFlexoStyle() != null) {
            connStyle = EDConst.normalizeCptType(node.getFlexoStyle());
            // The style is recorded as flagged only when this branch format does not already have
            // style flag 1.
            branchFormat.setConnStyleFlagged(connStyle, !branchFormat.hasStyleFlag(1));
        }

        if (node._getThickness() != null) {
            thickness = node.getThickness();
            // Thickness is recorded in the branch format with its flag left unset.
            branchFormat.setThicknessFlagged(node.getThickness(), false);
        }
        super.onSchemaLoaded(doc, node, nFlags, schema);
    }

    /**
     * Advances through parser events until the end tag named endTag, then recomputes bounds and
     * returns true. The MMConnector start tag is read here; any other start tag goes to the base
     * parser. When the base returns true this loop does not call next itself. XML or IO errors are
     * printed and give false.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser parser, String endTag, int nFlags) {
        try {
            while (true) {
                boolean got = true;
                // Checked before the start-tag test, so the closing tag of the element ends the
                // loop before it is read again.
                if (XmlPullParser.END_TAG == parser.getEventType() && endTag.equals(parser.getName())) {
                    updateBounds();
                    return true;
                }
                if (XmlPullParser.START_TAG == parser.getEventType() && parser.getName() != null) {
                    if ("MMConnector".equals(parser.getName())) {
                        readAttributes(parser);
                    } else {
                        // got becomes false when the base parser reports it handled the element,
                        // so the loop re-examines the current event instead of skipping one.
                        got = !super.parseShapeElement(parser, parser.getName(), nFlags);
                    }
                }
                if (got) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies thickness (branch flag 4), dash (flag 128) and end arrow (flag 8) from the shape's
     * branch format, and adds format masks 32768, 65536 and 131072 so later theme or style passes
     * can tell which values came from the branch.
     */
    public void applyStyleFromShape(EDMMShape shape) {
        if (shape == null) return;
        if (shape.getBranchFormat().hasStyleFlag(4)) {
            setThickness(shape.getBranchFormat().getThickness());
            getFormat().addMask(32768);
        }


        if (shape.getBranchFormat().hasStyleFlag(128)) {
            getLineFormat().strokeDash.setDashID(shape.getBranchFormat().getDash());
            getFormat().addMask(131072);
        }

        if (shape.getBranchFormat().hasStyleFlag(8)) {
            // One-element array used as an out parameter: readArrowId returns the arrow id and
            // writes its size into element 0.
            float[] arrowSize = {0.0F};
            int arrow = shape.getBranchFormat().readArrowId(arrowSize);
            getLineFormat().strokeEndHead.setArrowAndSize(arrow, arrowSize[0]);
            getFormat().addMask(65536);
        }
    }

    /**
     * Needs both a shape and a page. It clears the branch-derived mask bits, re-applies the page
     * theme, layers the shape's branch styles on top, and then applies the shape's own line format
     * where that format carries flag 4096 or 8192.
     */
    public void applyFormat(EDMMShape shape) {
        if (shape == null) return;
        if (page == null) return;
        // 258048 is 0x3F000, the six bits from 4096 up to 131072, which includes the 32768, 65536
        // and 131072 masks set by applyStyleFromShape; clearing them first lets the theme apply
        // fully before branch values are re-marked.
        getFormat().clearMask(258048);
        // The theme goes first so the branch and shape formats applied afterwards override it.
        applyTheme(page.getTheme(), false);

        // A fresh format receives a copy of the shape's format so the shape itself is not changed.
        EDShapeFormat format = new EDShapeFormat(getContext());
        shape.copyShapeFormat(format);

        applyStyleFromShape(shape);

        // Both checks can pass; the 8192 call then runs after the 4096 one with the same line
        // format and option 490.
        if (format.hasFormatFlag(4096)) {
            applyLineFormat(format.line, 491);
        }
        if (format.hasFormatFlag(8192)) {
            applyLineFormat(format.line, 490);
        }
    }

    /**
     * Releases the strategy and recycles every cached outline path before the base disposal, so no
     * pooled path stays referenced by this connector.
     */
    @Override
    public void dispose() {
        ILinePathStrategy strategy = this.strategy;
        if (strategy != null) {
            strategy.initShapes(null, null);
            this.strategy = null;
        }
        List<EDPath> cachePaintPath = this.cachePaintPath;
        if (cachePaintPath != null) {
            for (EDPath p : cachePaintPath) {
                p.recycle();
            }
            this.cachePaintPath.clear();
            this.cachePaintPath = null;
        }
        super.dispose();
    }

    /**
     * Copies the style fields onto the base duplicate and marks it ready so it draws without
     * passing the size thresholds; a null base duplicate gives null.
     */
    @Override
    public EDMMConnector duplicate(int flags) {
        EDObject obj = super.duplicate(flags);
        if (obj == null) return null;
        EDMMConnector c = obj.asMMConnector();
        c.connStyle = connStyle;
        c.lineStyle = lineStyle;
        c.roundDist = roundDist;
        c.thickness = thickness;
        c.setReady(true);
        return c;
    }

    /**
     * Computes where the connector attaches: e1 on s2, whose layout governs, and e2 on s1. Nothing
     * is written when either shape is null. Most layouts use the two shapes' outline boxes and
     * which side one centre lies on; fishbone layouts work in s1's local frame; time-right places
     * both points by the previous sibling.
     */
    public void computeEndPoints(EDMMShape s1, EDMMShape s2, PointF e1, PointF e2) {
        if (s2 == null || s1 == null) return;

        LayoutMode layout = s2.getLayout2();
        // Auto layout is handled exactly like the plain map layout.
        if (layout == LayoutMode.OLyt_Auto) {
            layout = LayoutMode.OLyt_Map;
        }
        boolean isS1Compact = s1.usesCompactBranch();
        boolean isS2Compact = s2.usesCompactBranch();

        int shape1Style = s1.getBranchFormat().getShapeStyle();
        int shape2Style = s2.getBranchFormat().getShapeStyle();

        RectF box1 = new RectF();
        // Top, bottom and top-bottom layouts read s1's box with the true flag; the rest use false.
        if (layout == LayoutMode.OLyt_TopBottom || layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_Bottom) {
            box1.set(s1.getOutlineRect(true));
        } else {
            box1.set(s1.getOutlineRect(false));
        }
        RectF box2;
        box2 = s2.getOutlineRect(false);
        // For shape styles 19, 18, 16 and 8 the box is shrunk on both sides by the gap between the
        // box and the outline on the left. Example: box left 90 and outline left 100 inset it by
        // 10 per side, 20 in total.
        if (s1.getBranchFormat().getShapeStyle() == 19 || s1.getBranchFormat().getShapeStyle() == 18 || s1.getBranchFormat().getShapeStyle() == 16) {
            box1.inset(s1.getOutline().left - box1.left, 0);
        } else if (s1.getBranchFormat().getShapeStyle() == 8) {
            box1.inset(s1.getOutline().left - box1.left, 0);
        }
        // s2's box is shrunk on both sides by the gap between its right edge and the outline's
        // right edge, for styles 8, 19 and 16.
        if (s2.getBranchFormat().getShapeStyle() == 8) {
            box2.inset(box2.right - s2.getOutline().right, 0);
        } else if (s2.getBranchFormat().getShapeStyle() == 19) {
            box2.inset(box2.right - s2.getOutline().right, 0);
        } else if (s2.getBranchFormat().getShapeStyle() == 18) {
            box2.left += box2.right - s2.getOutline().right;
            float right = box2.right;
            float newRight = box2.right = right - (right - s2.getOutline().right);
            box2.top += newRight - s2.getOutline().right;
        } else if (s2.getBranchFormat().getShapeStyle() == 16) {
            box2.inset(box2.right - s2.getOutline().right, 0);
        }

        // a callout uses its own bounds
        if (s2.getType() == ID_Schema4.ID4_Callout) {
            // Example: centre (200, 100) with width 80 and height 40 gives the box (160, 80, 240,
            // 120).
            PointF pt = new PointF(s2.centerPoint.getFloatX() - s2.getWidth2() * 0.5f,
                    s2.centerPoint.getFloatY() - s2.getRawHeight() * 0.5f);
            box2 = new RectF(pt.x, pt.y, pt.x + s2.getWidth2(), pt.y + s2.getRawHeight());
        }

        // The straight style 7 outside fishbone and time-right layouts joins the two centres when
        // neither shape uses a compact branch; buildPath later clips the line to the fills.
        if (!EDConst.isFishLayout(layout) && layout != LayoutMode.OLyt_TimeRight && layout != LayoutMode.OLyt_TimeRightTurn
                && connStyle == 7 && !isS1Compact && !isS2Compact) {
            e1.set(s2.centerPoint.toPointF());
            e2.set(s1.centerPoint.toPointF());
            return;
        }
        ID_Schema4 type = s2.getType();
        // Map layouts attach to the facing sides: when s1 lies left of s2, e1 is on s2's left edge
        // and e2 on s1's right edge, each at mid-height, or at the bottom corner for compact
        // branches.
        if (EDConst.isMapLayout(layout)) {
            if (s1.centerPoint.getFloatX() < s2.centerPoint.getFloatX()) {
                // A non-compact MainIdea s2 starts at its centre; buildPath trims that part of the
                // line back to the shape's fill.
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (isS2Compact) {
                        e1.set(box2.left, box2.bottom);
                    } else {
                        e1.set(s2.centerPoint.toPointF());
                    }
                } else if (isS2Compact) {
                    e1.set(box2.left, box2.bottom);
                } else {
                    e1.set(box2.left, box2.top + box2.height() * 0.5f);
                }
                if (isS1Compact) {
                    e2.set(box1.right, box1.bottom);
                } else {
                    e2.set(box1.right, box1.top + box1.height() * 0.5f);
                }
            } else {
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (isS2Compact) {
                        e1.set(box2.right, box2.bottom);
                    } else {
                        e1.set(s2.centerPoint.toPointF());
                    }
                } else if (isS2Compact) {
                    e1.set(box2.right, box2.bottom);
                } else {
                    e1.set(box2.right, box2.top + box2.height() * 0.5f);
                }
                if (isS1Compact) {
                    e2.set(box1.left, box1.bottom);
                } else {
                    e2.set(box1.left, box1.top + box1.height() * 0.5f);
                }
            }
        } else if (layout == LayoutMode.OLyt_Tree) {
            if (s1.centerPoint.getFloatX() < s2.centerPoint.getFloatX()) {
                e1.set(s2.centerPoint.getFloatX(), s2.centerPoint.getFloatY() + box2.height() * 0.5f);
                if (isS1Compact) {
                    e2.set(box1.right, box1.bottom);
                } else {
                    e2.set(box1.right, box1.top + box1.height() * 0.5f);
                }
            } else {
                e1.set(s2.centerPoint.getFloatX(), s2.centerPoint.getFloatY() + box2.height() * 0.5f);
                if (isS1Compact) {
                    e2.set(box1.left, box1.bottom);
                } else {
                    e2.set(box1.left, box1.top + box1.height() * 0.5f);
                }
            }
        } else if (layout == LayoutMode.OLyt_TreeUp) {
            if (s1.getCenterPoint().getFloatX() < s2.getCenterPoint().getFloatX()) {
                e1.set(s2.getCenterPoint().getFloatX(), s2.getCenterPoint().getFloatY() - box2.height() * 0.5f);
                if (isS1Compact) {
                    e2.set(box1.right, box1.bottom);
                } else {
                    e2.set(box1.right, box1.top + box1.height() * 0.5f);
                }
            } else {
                e1.set(s2.getCenterPoint().getFloatX(), s2.getCenterPoint().getFloatY() - box2.height() * 0.5f);
                if (isS1Compact) {
                    e2.set(box1.left, box1.bottom);
                } else {
                    e2.set(box1.left, box1.top + box1.height() * 0.5f);
                }
            }
        } else if (EDConst.isSideTreeLayout(layout)) {
            TreeLayoutManager.layoutNode(s1, s2, e1, e2, box1, box2);
        } else if (layout == LayoutMode.OLyt_Top) {
            e1.set(s2.centerPoint.getFloatX(), box2.top);
            e2.set(s1.centerPoint.getFloatX(), box1.bottom);
        } else if (layout == LayoutMode.OLyt_Bottom) {
            e1.set(s2.centerPoint.getFloatX(), box2.bottom);
            e2.set(s1.centerPoint.getFloatX(), box1.top);
        } else if (layout == LayoutMode.OLyt_TopBottom) {
            // Top-bottom picks the facing edges from the vertical order of the two centres.
            if (s1.getCenterPoint().getFloatY() < s2.getCenterPoint().getFloatY()) {
                e1.set(s2.getCenterPoint().getFloatX(), box2.top);
                e2.set(s1.getCenterPoint().getFloatX(), box1.bottom);
            } else {
                e1.set(s2.getCenterPoint().getFloatX(), box2.bottom);
                e2.set(s1.getCenterPoint().getFloatX(), box1.top);
            }
        } else if (layout != LayoutMode.OLyt_TimeRight && layout != LayoutMode.OLyt_TimeRightTurn) {
            if (layout == LayoutMode.OLyt_TimeBottom) {
                // Time-bottom starts below the sibling that precedes s1 when there is one, so
                // consecutive children chain downwards; otherwise it starts at s2's bottom.
                EDMMShape prev = s2.findPrevSubMMShape(s1.getObjectId(), false);
                if (prev != null) {
                    e1.set(s2.getCenterPoint().getFloatX(), prev.getOutlineRect(false).bottom);
                } else {
                    e1.set(s2.getCenterPoint().getFloatX(), box2.bottom);
                }
                e2.set(s1.getCenterPoint().getFloatX(), box1.top);
            } else if (layout == LayoutMode.OLyt_TimeTreeUp) {
                float ofs;
                if (s2.getType() == ID_Schema4.ID4_MainTopic) {
                    ofs = EDConst.TimeTree_Offset;
                } else {
                    ofs = EDConst.TimeTree_SubOffset;
                }
                boolean needCheck;
                if (shape2Style != 28 && shape2Style != 29 && shape2Style != 30) {
                    if (shape2Style != 1 && shape2Style != 2 && shape2Style != 5 && shape2Style != 6 && shape2Style != 8) {
                        needCheck = true;
                    } else {
                        e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY() - box2.height() * 0.5f);
                        needCheck = false;
                    }
                } else if (!(ofs > s2.getWidth2() * 0.5f)) {
                    needCheck = true;
                } else {
                    ofs = s2.getWidth2() * 0.5f;
                    e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY() - box2.height() * 0.5f);
                    needCheck = false;
                }
                if (isS1Compact) {
                    e2.set(box1.left, box1.bottom);
                } else {
                    e2.set(box1.left, box1.top + box1.height() * 0.5f);
                }
                // The probe runs from (left + offset, centre y) straight to e2's height; its last
                // crossing with s2's outline becomes e1, or the top edge when nothing is crossed.
                if (needCheck) {
                    e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY());
                    PointF pointF = new PointF(e1.x, e2.y);
                    EDPath p = EDPath.obtain();
                    p.addSegment(e1.x, e1.y, pointF.x, pointF.y);
                    EDPath pS = EDPath.obtain();
                    s2.buildOutline(pS, true);
                    Vector result = p.findIntersections(pS);
                    p.recycle();
                    pS.recycle();
                    if (result.size() > 0) {
                        e1.set((PointF) result.lastElement());
                    } else {
                        e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY() - box2.height() * 0.5f);
                    }
                }
            } else if (layout == LayoutMode.OLyt_TimeTreeDown) {
                float ofs;
                if (s2.getType() == ID_Schema4.ID4_MainTopic) {
                    ofs = EDConst.TimeTree_Offset;
                } else {
                    ofs = EDConst.TimeTree_SubOffset;
                }
                boolean needCheck;
                if (shape2Style != 28 && shape2Style != 29 && shape2Style != 30) {
                    if (shape2Style != 1 && shape2Style != 2 && shape2Style != 5 && shape2Style != 6 && shape2Style != 8) {
                        needCheck = true;
                    } else {
                        e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY() + box2.height() * 0.5f);
                        needCheck = false;
                    }
                } else if (!(ofs > s2.getWidth2() * 0.5)) {
                    needCheck = true;
                } else {
                    ofs = s2.getWidth2() * 0.5f;
                    e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY() + box2.height() * 0.5f);
                    needCheck = false;
                }

                if (isS1Compact) {
                    e2.set(box1.left, box1.bottom);
                } else {
                    e2.set(box1.left, box1.top + box1.height() * 0.5f);
                }
                if (needCheck) {
                    e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY());
                    PointF pointF = new PointF(e1.x, e2.y);
                    EDPath p = EDPath.obtain();
                    p.addSegment(e1.x, e1.y, pointF.x, pointF.y);
                    EDPath pS = EDPath.obtain();
                    s2.buildOutline(pS, true);
                    Vector result = p.findIntersections(pS);
                    p.recycle();
                    pS.recycle();
                    if (result.size() > 0) {
                        e1.set((PointF) result.lastElement());
                    } else {
                        e1.set(box2.left + ofs, s2.getCenterPoint().getFloatY() + box2.height() * 0.5f);
                    }
                }
            } else {
                // Fishbone layouts: odd-layout shapes build points in s1's local frame and map
                // them through its matrix; the others place points in page coordinates beside the
                // box. extH is the extra height projected by sin of the fishbone angle.
                boolean isLeftFish = EDConst.isLeftFishLayout(layout);
                float lineGap = 1.0f;
                if (isLeftFish) {
                    Matrix matrix = new Matrix();
                    s1.computeLocalMatrix(matrix);
                    float radian = EDConst.Fishbone_Radion;
                    double extra = s1.getExtraHeight();
                    double angle = radian;
                    float extH = (float) (extra * Math.sin(angle));
                    float sminDist = EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate;
                    if (s1.isLayoutOdd()) {
                        // With no super shape, the raw vertical spacing is used instead of the
                        // adjusted one.
                        if (s2.getSuperID() == 0) {
                            float vSpacing = page.mVSpacing;
                            sminDist = EDConst.Sub_Rate * vSpacing;
                        }
                        // A stroke of 2 or less halves the gap; the negated test also gives 0.5
                        // for NaN widths.
                        if (!(getLineFormat().strokeWidth > 2.0f)) {
                            lineGap = 0.5f;
                        }
                        // Example: stroke 1 and thickness 3 give a gap of 0.5 and dis 1.0; lineY
                        // adds dis only for shape style 6.
                        float dis = thickness > 0.0f ? (float) (lineGap + 0.5) : lineGap;
                        float lineY = s1.getRawHeight() + (s1.getBranchFormat().getShapeStyle() != 6 ? 0.0f : dis);
                        if (EDConst.isUpFishLayout(s1.getLayout2())) {
                            float[] point = {s1.getWidth2() + (sminDist + extH), lineY};
                            matrix.mapPoints(point);
                            e1.set(point[0], point[1]);
                            float defaultOut = -EDConst.Fishbone_ExtDist;
                            EDOpeObject lastSub = s1.getLastSubMMShape(true);
                            // The outward end comes from the last sub shape's bottom, capped at
                            // minus the fishbone extension distance, or that distance alone when
                            // there is no sub shape; either value is divided by cos of the angle
                            // to turn it into a length along the slanted bone.
                            float[] point2 = {(float) ((lastSub != null
                                    ? Math.min((float) (lastSub.getBottomLeft().y - box1.top - s1.getRawHeight() * Math.tan(angle)),
                                    -EDConst.Fishbone_ExtDist) : defaultOut) / Math.cos(angle)), lineY};
                            matrix.mapPoints(point2);
                            e2.set(point2[0], point2[1]);
                        } else {
                            float[] point = {-(sminDist + extH), lineY};
                            matrix.mapPoints(point);
                            e1.set(point[0], point[1]);
                            float defaultOut = s1.getWidth2();
                            EDOpeObject firstSub = s1.getFirstSubMMShape(true);
                            float tempGap;
                            if (firstSub != null) {
                                tempGap = (float) (firstSub.getTopLeft().y - (box1.bottom - s1.getRawHeight() * Math.sin(angle)));
                            } else {
                                tempGap = 0.0f;
                            }
                            // When a first sub shape lies below the slanted edge (tempGap > 0),
                            // the end reaches at least past it; gaps under 10 pull the width term
                            // in by 10.
                            float[] point2 = {firstSub != null && tempGap > 0.0f
                                    ? (float) (Math.max(firstSub.getTopLeft().y - box1.top + EDConst.Fishbone_ExtDist,
                                    s1.getWidth2() - (tempGap < 10.0 ? 10 : 0)) / Math.cos(angle))
                                    : EDConst.Fishbone_ExtDist + defaultOut, lineY};
                            matrix.mapPoints(point2);
                            e2.set(point2[0], point2[1]);
                        }
                    } else {
                        if (EDConst.isUpFishLayout(s1.getLayout2())) {
                            float tx = (float) (sminDist + s1.getRawHeight() * Math.tan(angle));
                            e1.set(box1.right + tx + s2.getExtraHeight(), box1.top + s1.getRawHeight());
                        } else {
                            e1.set(box1.right + (sminDist + extH) + s2.getExtraHeight(), box1.top + s1.getRawHeight());
                        }
                        // Without a sub shape the end sits the extension distance left of s1's
                        // box.
                        float e2x = box1.left;
                        EDMMShape firstSub = s1.getFirstSubMMShape(true);
                        float dist;
                        if (firstSub != null) {
                            e2x = firstSub.getOutline().right - firstSub.getRawHeight() - firstSub.getExtraHeight();
                            dist = EDConst.Fishbone_ExtDist;
                        } else {
                            dist = EDConst.Fishbone_ExtDist;
                        }
                        e2.set(e2x - dist, s1.getCenterPoint().getFloatY() + s1.getRawHeight() * 0.5f);
                    }
                } else if (EDConst.isRightFishLayout(layout)) {
                    Matrix matrix = new Matrix();
                    s1.computeLocalMatrix(matrix);
                    float radian = EDConst.Fishbone_Radion;
                    double extra = s1.getExtraHeight();
                    double angle = radian;
                    float extH = (float) (extra * Math.sin(angle));
                    float sminDist = EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate;
                    if (s1.isLayoutOdd()) {
                        if (s2.getSuperID() == 0) {
                            float vSpacing = page.mVSpacing;
                            sminDist = EDConst.Sub_Rate * vSpacing;
                        }
                        if (!(getLineFormat().strokeWidth > 2.0f)) {
                            lineGap = 0.5f;
                        }
                        float dis = thickness > 0.0f ? lineGap + 0.5f : lineGap;
                        float lineY = s1.getRawHeight() + (s1.getBranchFormat().getShapeStyle() != 6 ? 0.0f : dis);
                        if (EDConst.isUpFishLayout(s1.getLayout2())) {
                            float[] point = {-(extH + sminDist), lineY};
                            matrix.mapPoints(point);
                            e1.set(point[0], point[1]);
                            float width = s1.getWidth2();
                            EDOpeObject lastSub = s1.getLastSubMMShape(true);
                            // A negative tempGap means the last sub shape reaches past the bone,
                            // so the end is set from that sub shape's bottom instead of the
                            // default extension.
                            float tempGap = lastSub != null
                                    ? (float) (width * Math.cos(angle) + sminDist - (box1.bottom - lastSub.getBottomLeft().y)) : 0.0f;
                            float[] point2 = {lastSub != null && tempGap < 0.0f
                                    ? (float) ((box1.bottom - lastSub.getBottomLeft().y) / Math.cos(angle))
                                    : EDConst.Fishbone_ExtDist + width, lineY};
                            matrix.mapPoints(point2);
                            e2.set(point2[0], point2[1]);
                        } else {
                            float[] point = {s1.getWidth2() + (sminDist + extH), s1.getRawHeight()};
                            matrix.mapPoints(point);
                            e1.set(point[0], point[1]);
                            float defaultOut = -EDConst.Fishbone_ExtDist;
                            EDOpeObject firstSub = s1.getFirstSubMMShape(true);
                            float[] point2 = {(float) ((firstSub != null
                                    ? Math.min((float) (defaultOut - (firstSub.getTopLeft().y - box1.bottom)
                                    - s1.getRawHeight() * Math.tan(angle)), -EDConst.Fishbone_ExtDist) : defaultOut) / Math.cos(angle)),
                                    lineY};
                            matrix.mapPoints(point2);
                            e2.set(point2[0], point2[1]);
                        }
                    } else {
                        if (EDConst.isUpFishLayout(s1.getLayout2())) {
                            float x = (float) (sminDist + s1.getRawHeight() * Math.tan(angle));
                            e1.set(box1.left - x - s2.getExtraHeight(), box1.top + s1.getRawHeight());
                        } else {
                            e1.set(box1.left - (sminDist + extH) - s2.getExtraHeight(), box1.top + s1.getRawHeight());
                        }
                        float e2x = box1.right;
                        EDMMShape firstSub = s1.getFirstSubMMShape(true);
                        float dist;
                        if (firstSub != null) {
                            e2x = firstSub.getOutline().left + firstSub.getRawHeight() + firstSub.getExtraHeight();
                            dist = EDConst.Fishbone_ExtDist;
                        } else {
                            dist = EDConst.Fishbone_ExtDist;
                        }
                        e2.set(e2x + dist, s1.getCenterPoint().getFloatY() + s1.getRawHeight() * 0.5f);
                    }
                } else {
                    PointF pt1 = s2.getCenterPointRef().toPointF();
                    PointF pt2 = s1.getCenterPointRef().toPointF();
                    EDPath p = EDPath.obtain();
                    EDPath pS1 = EDPath.obtain();
                    EDPath pS2 = EDPath.obtain();
                    p.moveToPoint(pt1);
                    p.lineToPoint(pt2);
                    s1.fillPath(pS1);
                    s2.fillPath(pS2);
                    PointF inst1 = new PointF();
                    PointF inst2 = new PointF();
                    Vector result = p.findIntersections(pS1);
                    if (result.size() > 0) {
                        inst1 = (PointF) result.firstElement();
                    }
                    result.clear();
                    Vector result2 = p.findIntersections(pS2);
                    if (result2.size() > 0) {
                        inst2 = (PointF) result2.firstElement();
                    }
                    if (!Float.isNaN(inst1.x) && !Float.isNaN(inst1.y) && !Float.isNaN(inst2.x) && !Float.isNaN(inst2.y)) {
                        e1.set(inst2);
                        e2.set(inst1);
                    }
                    p.recycle();
                    pS1.recycle();
                    pS2.recycle();
                }
            }
        } else {
            // Time-right: with a previous sibling, e1 attaches to that sibling's facing side and
            // e2 to s1's matching side; a position conflict decides the side from the sibling
            // before it. Without a previous sibling, e1 sits on s2's right and e2 on s1's left.
            boolean fromLeft = true;
            EDMMShape prev = s2.findPrevSubMMShape(s1.getObjectId(), false);
            if (prev != null) {
                int prevStyle = prev.getBranchFormat().getShapeStyle();
                RectF prevBox = new RectF(prev.getOutlineRect(false));
                boolean prevRight;
                if (s1.isPositionConflict(prev)) {
                    EDOpeObject prev2 = s2.findPrevSubMMShape(prev.getObjectId(), false);
                    if (prev2 == null) {
                        prevRight = true;
                    } else if (prev.getCenterPoint().getFloatX() > prev2.getCenterPoint().getFloatX()) {
                        fromLeft = false;
                        prevRight = true;
                    } else {
                        prevRight = false;
                    }
                } else if (!(prev.getCenterPoint().getFloatX() > s1.getCenterPoint().getFloatX())) {
                    prevRight = true;
                } else {
                    fromLeft = false;
                    prevRight = false;
                }
                if (prevRight) {
                    // Shape style 5 attaches at the bottom edge, centre y plus half the raw
                    // height: centre y 100 and height 30 give y 115.
                    if (prevStyle == 5) {
                        e1.set(prevBox.right, prev.getCenterPoint().getFloatY() + prev.getRawHeight() * 0.5f);
                    } else {
                        e1.set(prevBox.right, prev.getCenterPoint().getFloatY());
                    }
                } else if (prevStyle == 5) {
                    e1.set(prevBox.left, prev.getCenterPoint().getFloatY() + prev.getRawHeight() * 0.5f);
                } else {
                    e1.set(prevBox.left, prev.getCenterPoint().getFloatY());
                }
                if (fromLeft) {
                    if (shape1Style == 5) {
                        e2.set(box1.left, s1.getCenterPoint().getFloatY() + s1.getRawHeight() * 0.5f);
                    } else {
                        e2.set(box1.left, s1.getCenterPoint().getFloatY());
                    }
                } else if (shape1Style == 5) {
                    e2.set(box1.right, s1.getCenterPoint().getFloatY() + s1.getRawHeight() * 0.5f);
                } else {
                    e2.set(box1.right, s1.getCenterPoint().getFloatY());
                }
            } else {
                if (shape2Style == 5) {
                    e1.set(box2.right, s2.getCenterPoint().getFloatY() + s2.getRawHeight() * 0.5f);
                } else {
                    e1.set(box2.right, s2.getCenterPoint().getFloatY());
                }
                if (shape1Style == 5) {
                    e2.set(box1.left, s1.getCenterPoint().getFloatY() + s1.getRawHeight() * 0.5f);
                } else {
                    e2.set(box1.left, s1.getCenterPoint().getFloatY());
                }
            }
        }
    }

    /**
     * Writes a MMConnector child holding connStyle and thickness as decimal strings, then lets the
     * base write into the same root; readAttributes parses these two names back.
     */
    @Override
    public void writeXml(XmlNode root, int opt) {
        XmlNode ndConnctor = XmlNode.createNode("MMConnector");
        root.addChild(ndConnctor);

        ndConnctor.setStringAttribute("FlexoStyle", String.valueOf(connStyle));
        ndConnctor.setStringAttribute("Thickness", String.valueOf(thickness));
        super.writeXml(root, opt);
    }

    /**
     * Builds the styled path from beginPt to endPt in page coordinates by appending to the given
     * path; it needs the super shape, a page and the partner, and returns without changes
     * otherwise. relation is the child's index, where 0 draws the shared stub from the start
     * point. resumeOrgPt suppresses some stub offsets.
     */
    public void buildStylePath(EDPath path, int relation, boolean isExchanged, boolean resumeOrgPt) {

        EDMMShape shape1 = getSuperMMShape();
        if (shape1 == null) return;
        if (page == null) return;

        EDMMShape shape2 = findPartnerShape(shape1);
        if (shape2 == null) return;

        ID_Schema4 type = shape1.getType();
        int connStyle = this.connStyle;
        LayoutMode layout = shape1.getLayout2();
        boolean isSide = EDConst.isSideTreeLayout(layout);
        // A local copy of the style is forced to 7 for fishbone, time-right and time-bottom
        // layouts, and for bubble layouts with style 3, 4, 5, 6 or 8 or without branch flag 1 and
        // flag 32; the field itself is not changed.
        if (EDConst.isFishLayout(layout) || layout == LayoutMode.OLyt_TimeRight || layout == LayoutMode.OLyt_TimeRightTurn
                || layout == LayoutMode.OLyt_TimeBottom || layout == LayoutMode.OLyt_Bubble && (connStyle == 5
                || connStyle == 3 || connStyle == 4 || connStyle == 6 || connStyle == 8
                || !getBranchFormat().hasStyleFlag(1) && !hasFlag(32))) {
            connStyle = 7;
        }
        // A negative relation is replaced by the stored index of the partner in the super shape.
        if (relation < 0) {
            relation = getIndexInSuper();
        }
        // In top-bottom and map layouts the last child is treated as relation 0, so it also draws
        // the stub from the start point. Example: with 4 sub shapes, relation 3 becomes 0.
        if ((layout == LayoutMode.OLyt_TopBottom || layout == LayoutMode.OLyt_Map || layout == LayoutMode.OLyt_MapACW
                || layout == LayoutMode.OLyt_MapCW || layout == LayoutMode.OLyt_MapDown) && relation == shape1.getSubShapeCount() - 1) {
            relation = 0;
        }

        PointF pt1 = new PointF(beginPt.x, beginPt.y);
        PointF pt2 = new PointF(endPt.x, endPt.y);
        RectF roundRect = new RectF();
        // Tree and time-tree layouts read the source box with the false flag; others with true.
        if (layout != LayoutMode.OLyt_Tree && layout != LayoutMode.OLyt_RightTree && layout != LayoutMode.OLyt_LeftTree
                && layout != LayoutMode.OLyt_TimeTreeUp && layout != LayoutMode.OLyt_TimeTreeDown) {
            roundRect.set(shape1.getOutlineRect(true));
        } else {
            roundRect.set(shape1.getOutlineRect(false));
        }
        // Extra box width beyond the shape, never negative. Example: box width 130 and width 100
        // give 30, which map cases add to the stub.
        float toggler = Math.max(roundRect.width() - shape1.getWidth2(), 0.0f);

        // Same for height: a box height of 70 against a raw height of 50 gives 20, added when the
        // end lies below.
        float spaceX = Math.max(roundRect.height() - shape1.getRawHeight(), 0.0f);

        // dirTB is true when the end lies more than 0.1 to the right of the start; dirBT when it
        // lies more than 0.1 further down in y.
        boolean dirTB = pt2.x - pt1.x > 0.1;
        boolean dirBT = pt2.y - pt1.y > 0.1;
        float negToggle = -16.0f;

        switch (connStyle) {
            // Style 0 is a polyline: an optional stub from the start point and then a straight
            // segment to pt2.
            case 0:
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout) && !shape1.usesCompactBranch()) {
                        float dey = Math.abs(pt2.y - shape1.getCenterPointRef().getFloatY());
                        float depx = shape1.getWidth2() * 0.36f;
                        // Once dey > 1 and depx is not near zero, depx cancels and scal = min(1,
                        // 90 / (dey × sqrt 2.4)) ≈ min(1, 58.1 / dey). Example: width 100 gives
                        // depx 36; dey 50 gives scal 1 and a 36 shift, dey 200 gives 0.29 and
                        // about 10.5.
                        float scal = Math.min(1.0f,
                                dey > 1.0f && Math.abs(depx) > 1e-05f
                                        ? (float) (depx / Math.sqrt(dey * dey * 2.0f) * (90.0 / Math.sqrt(depx * depx * 1.2f)))
                                        : 1.0f);
                        if (dirTB) {
                            pt1.x += depx * scal;
                        } else {
                            pt1.x -= depx * scal;
                        }
                        path.moveToPoint(pt1);
                    } else if (EDConst.isVerticalLayout(layout)) {
                        path.moveToPoint(pt1);
                        PointF pt1a = new PointF(pt1.x, pt1.y);
                        if (spaceX > 0.1 && dirBT) {
                            pt1a.y += spaceX;
                        }
                        pt1a.y += dirBT ? 16.0f : negToggle;
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                    }
                } else {
                    PointF pt1a = new PointF(pt1.x, pt1.y);
                    // The stub reaches past the box by toggler plus max(0.38 × sSubDistX, 16):
                    // sSubDistX 30 gives 16 and 60 gives 22.8.
                    if (EDConst.isMapLayout(layout)) {
                        if (toggler > 0.1) {
                            pt1a.x += dirTB ? toggler : -toggler;
                        }
                        float bdst1 = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 16.0f);
                        if (!resumeOrgPt) {
                            pt1a.x += dirTB ? bdst1 : -bdst1;
                        }
                        // Only relation 0 draws the stub from pt1 to pt1a; other siblings start
                        // directly at pt1a.
                        if (relation == 0) {
                            path.moveToPoint(pt1);
                            path.lineToPoint(pt1a);
                        } else {
                            path.moveToPoint(pt1a);
                        }
                    } else {
                        path.moveToPoint(pt1);
                        if (spaceX > 0.1 && dirBT) {
                            pt1a.y += spaceX;
                        }
                        // Tree layouts keep only the spaceX drop and skip the extra 16 step.
                        if (!EDConst.isTreeLayout(layout)) {
                            pt1a.y += dirBT ? 16.0f : negToggle;
                        }
                        path.lineToPoint(pt1a);
                    }
                }
                path.lineToPoint(pt2);
                break;
            // Styles 1 and 9 draw a stub as above and then a cubic curve to pt2, with control
            // points at fixed fractions of the remaining distance.
            case 1:
            case 9: {
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout)) {
                        if (shape1.usesCompactBranch()) {
                            path.moveToPoint(pt1);
                            if (!resumeOrgPt) {
                                pt1a.x += dirTB ? 16.0f : negToggle;
                            }
                            path.lineToPoint(pt1a);
                        } else {
                            float dey = Math.abs(pt2.y - shape1.getCenterPointRef().getFloatY());
                            float depx = shape1.getWidth2() * 0.36f;
                            float scal = Math.min(1.0f,
                                    dey > 1.0f && Math.abs(depx) >= 1e-05f
                                            ? (float) (depx / Math.sqrt(dey * dey * 2.0f)
                                            * (90.0 / Math.sqrt(depx * depx * 1.2))) : 1.0f);
                            if (!resumeOrgPt) {
                                pt1a.x += (dirTB ? depx : -depx) * scal;
                            }
                            path.moveToPoint(pt1a);
                        }
                    } else if (EDConst.isVerticalLayout(layout)) {
                        path.moveToPoint(pt1);
                        pt1a.y += dirBT ? 16.0f : negToggle;
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        // MainIdea shapes outside map and vertical layouts step 6.4 vertically
                        // toward the end.
                        pt1a.y = (float) (pt1a.y + (dirBT ? 6.4 : -6.4));
                        path.lineToPoint(pt1a);
                    }
                } else if (EDConst.isMapLayout(layout)) {
                    if (toggler > 0.1) {
                        pt1a.x += dirTB ? toggler : -toggler;
                    }
                    float bdst1 = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 16.0f);
                    if (!resumeOrgPt) {
                        pt1a.x += dirTB ? bdst1 : -bdst1;
                    }
                    if (relation == 0) {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1a);
                    }
                } else if (EDConst.isVerticalLayout(layout)) {
                    if (spaceX > 0.1 && dirBT) {
                        pt1a.y += spaceX;
                    }
                    pt1a.y += dirBT ? 16.0f : negToggle;
                    if (relation == 0) {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1a);
                    }
                } else {
                    path.moveToPoint(pt1);
                    // Here a stub is drawn only when the box is taller than the shape and the end
                    // lies below.
                    if (spaceX > 0.1 && dirBT) {
                        pt1a.y += spaceX;
                        path.lineToPoint(pt1a);
                    }
                }
                PointF pt1b = new PointF(pt1a.x, pt1a.y);
                PointF pt2a = new PointF(pt2.x, pt2.y);
                float bdstx = pt2.x - pt1a.x;
                float bdsty = pt2.y - pt1a.y;
                // Example for a non-MainIdea horizontal case: pt1a (0, 0) and pt2 (100, 50) give
                // controls (0, 20) and (40, 50); vertical layouts instead move the first control
                // halfway in x and the second halfway in y.
                if (EDConst.isVerticalLayout(layout)) {
                    pt1b.x = (float) (pt1b.x + bdstx * 0.5);
                    pt2a.y = (float) (pt2a.y - bdsty * 0.5);
                } else if (type == ID_Schema4.ID4_MainIdea) {
                    pt1b.x = (float) (pt1b.x + 0.07 * bdstx);
                    pt1b.y = (float) (pt1b.y + bdsty * 0.38);
                    pt2a.x = (float) (pt2a.x - bdstx * 0.65);
                } else {
                    pt1b.y = (float) (pt1b.y + bdsty * 0.4);
                    pt2a.x = (float) (pt2a.x - bdstx * 0.6);
                }
                path.cubicTo(pt1b, pt2a, pt2);
                break;
            }
            // Style 2 is a single cubic whose control fractions grow with how steep the connection
            // is.
            case 2: {
                path.moveToPoint(pt1);
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout) && !shape1.usesCompactBranch()) {
                        float width = shape1.getWidth2();
                        float min = Math.min(0.15f * width, Math.abs(pt2.y - pt1.y) * 0.01f);
                        float endX = pt2.x;
                        float startX = pt1.x;
                        // The start is pulled back against the end direction by 10% of the width
                        // less min. Example: width 100 and a height gap of 200 give min 2, a pull
                        // of 8. pt1a was copied earlier, so it keeps the original x.
                        if (endX - startX > 0.0f) {
                            pt1.x = (float) (startX - (width * 0.1 - min));
                        } else {
                            pt1.x = (float) (startX + (width * 0.1 - min));
                        }
                    }
                    path.moveToPoint(pt1);
                } else if (EDConst.isMapLayout(layout)) {
                    if (toggler > 0.1) {
                        pt1a.x += dirTB ? toggler : -toggler;
                        path.lineToPoint(pt1a);
                    }
                } else if (spaceX > 0.1 && dirBT) {
                    pt1a.y += spaceX;
                    path.lineToPoint(pt1a);
                }
                PointF pt1b = new PointF(pt1a.x, pt1a.y);
                PointF pt2a = new PointF(pt2.x, pt2.y);
                float bdstx = pt2.x - pt1a.x;
                float bdsty = pt2.y - pt1a.y;
                if (EDConst.isVerticalLayout(layout)) {
                    float rateA;
                    float rateB;
                    // For gaps of 1 or less, and for ratios below 0.1, fixed fractions are used;
                    // ratios of 4 and above use the maximum pair.
                    if (Math.abs(bdsty) > 1.0f) {
                        float ratio = Math.abs(bdstx / bdsty);
                        if (ratio >= 4.0f) {
                            rateA = 1.0f;
                            rateB = 0.7f;
                        } else if (!(ratio < 0.1)) {
                            // At ratio 4 the sine argument is about 1.571, where sin is 1, so the
                            // formula meets the ratio ≥ 4 pair exactly. Example: ratio 2 gives sin
                            // ≈ 0.707, rateB ≈ 0.61, rateA ≈ 0.79.
                            float sin = (float) Math.sin(ratio * 0.39269876f);
                            rateB = sin * 0.3f + 0.4f;
                            rateA = sin * 0.7f + 0.3f;
                        } else {
                            rateA = 0.3f;
                            rateB = 0.4f;
                        }
                    } else {
                        rateA = 0.3f;
                        rateB = 0.4f;
                    }
                    pt1b.y += rateB * bdsty;
                    pt2a.y -= bdsty * rateA;
                } else {
                    float rateA;
                    float rateB;
                    if (Math.abs(bdstx) > 1.0f) {
                        float ratio = Math.abs(bdsty / bdstx);
                        if (ratio >= 4.0f) {
                            rateA = 0.7f;
                            rateB = 1.0f;
                        } else if (!(ratio < 0.1)) {
                            // Example: ratio 2 gives sin ≈ 0.707, so rateB ≈ 0.795 and rateA ≈
                            // 0.612; at ratio 4 they reach 1.0 and 0.7, matching the branch above.
                            double sin = (float) Math.sin(ratio * 0.39269876f);
                            rateB = (float) (0.3f + sin * 0.7);
                            rateA = (float) (0.4f + 0.3 * sin);
                        } else {
                            rateA = 0.4f;
                            rateB = 0.3f;
                        }
                    } else {
                        rateA = 0.4f;
                        rateB = 0.3f;
                    }
                    pt1b.x += rateA * bdstx;
                    pt2a.x -= bdstx * rateB;
                }
                path.cubicTo(pt1b, pt2a, pt2);
                break;
            }
            // Styles 3 and 8 draw a right-angled elbow: across to a middle x (vertical layouts use
            // a middle y), along to pt2's other coordinate, then on to pt2. Example: pt1 (0, 0),
            // pt2 (100, 60), toggler 0 give (50, 0), (50, 60), (100, 60).
            case 3:
            case 8: {
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(pt1);
                    if (EDConst.isMapLayout(layout)) {
                        float half;
                        if (shape1.usesCompactBranch()) {
                            half = 0.0f;
                        } else {
                            half = shape1.getWidth2() * 0.5f;
                        }
                        float x = pt1a.x + (dirTB ? toggler + half : -half);
                        pt1a.x = x;
                        pt1a.x = x + (pt2.x - x) * 0.5f;
                        path.lineToPoint(pt1a);
                        path.lineTo(pt1a.x, pt2.y);
                    } else if (EDConst.isVerticalLayout(layout)) {
                        // The chained assignment first applies the step, so y holds the
                        // already-moved coordinate; 30% of the remaining gap is then added on top.
                        float y = pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                        float ofs = Math.abs(pt2.y - y) * 0.3f;
                        pt1a.y += dirBT ? ofs : -ofs;
                        path.lineToPoint(pt1a);
                        path.lineTo(pt2.x, pt1a.y);
                    } else {
                        path.lineToPoint(pt1a);
                        path.lineTo(pt1a.x, pt2.y);
                    }
                } else if (EDConst.isMapLayout(layout)) {
                    float x = pt1.x;
                    if (toggler > 0.1) {
                        pt1a.x += dirTB ? toggler : -toggler;
                        x += dirTB ? toggler : -toggler;
                    }
                    float half = (pt2.x - x) * 0.5f;
                    pt1a.x += half;
                    // resumeOrgPt forces the stub to be drawn from pt1 even for later siblings.
                    if (relation != 0 && !resumeOrgPt) {
                        path.moveToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    }
                    path.lineTo(pt1a.x, pt2.y);
                } else if (EDConst.isVerticalLayout(layout)) {
                    float y = pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                    float ofs = Math.abs(pt2.y - y) * 0.3f;
                    pt1a.y += dirBT ? ofs : -ofs;
                    if (relation == 0) {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1a);
                    }
                    path.lineTo(pt2.x, pt1a.y);
                } else {
                    path.moveToPoint(pt1);
                    path.lineToPoint(pt1a);
                    path.lineTo(pt1a.x, pt2.y);
                }
                path.lineToPoint(pt2);
                break;
            }
            // Style 4 is the elbow of style 3 with its corner rounded to a radius of at most 6,
            // with control points at 0.448 of that radius. Example: pt1a (50, 0), pt2 (100, 60) go
            // down to (50, 54), curve to (56, 60), then run to (100, 60).
            case 4: {
                PointF pt1a = new PointF(pt1.x, pt1.y);
                PointF ctrl1 = new PointF();
                PointF ctrl2 = new PointF();
                if (type == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(pt1);
                    if (EDConst.isMapLayout(layout)) {
                        float half;
                        if (shape1.usesCompactBranch()) {
                            half = 0.0f;
                        } else {
                            half = shape1.getWidth2() * 0.5f;
                        }
                        float x = pt1a.x + (dirTB ? toggler + half : -half);
                        pt1a.x = x;
                        pt1a.x = x + (pt2.x - x) * 0.5f;
                    } else if (EDConst.isVerticalLayout(layout)) {
                        float y = pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                        float ofs = Math.abs(pt2.y - y) * 0.3f;
                        pt1a.y += dirBT ? ofs : -ofs;
                    }
                    path.lineToPoint(pt1a);
                } else {
                    if (EDConst.isMapLayout(layout)) {
                        float x = pt1.x;
                        if (toggler > 0.1) {
                            pt1a.x += dirTB ? toggler : -toggler;
                            x += dirTB ? toggler : -toggler;
                        }
                        float half = (pt2.x - x) * 0.5f;
                        pt1a.x += half;
                    } else if (EDConst.isVerticalLayout(layout)) {
                        float y = pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                        float ofs = Math.abs(pt2.y - y) * 0.3f;
                        pt1a.y += dirBT ? ofs : -ofs;
                    } else if (EDConst.isTreeLayout(layout)) {
                        pt1a.y += dirBT ? spaceX : 0.0f;
                    } else {
                        pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                    }
                    // Later siblings start at pt1a only in map, top, bottom and top-bottom layouts
                    // and when resumeOrgPt is false; every other case draws the stub.
                    if (relation != 0 && !resumeOrgPt && (EDConst.isMapLayout(layout) || layout == LayoutMode.OLyt_Bottom
                            || layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_TopBottom)) {
                        path.moveToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    }
                }
                float absX = Math.abs(pt2.x - pt1a.x);
                float absY = Math.abs(pt2.y - pt1a.y);
                if (EDConst.isVerticalLayout(layout)) {
                    float rx = Math.min(6.0f, absX);
                    float ry = Math.min(6.0f, absY);
                    float x = pt2.x;
                    // The radii take the sign of the direction so the corner bends toward pt2 on
                    // either side.
                    if (x < pt1a.x) {
                        rx *= -1.0f;
                    }
                    float y = pt2.y;
                    float y1 = pt1a.y;
                    if (y < y1) {
                        ry *= -1.0f;
                    }
                    if (rx < absX) {
                        path.lineTo(x - rx, y1);
                    }
                    ctrl1.x = pt2.x - rx * 0.448f;
                    ctrl1.y = pt1a.y;
                    ctrl2.x = pt2.x;
                    ctrl2.y = pt1a.y + 0.448f * ry;
                    if (ry < absY) {
                        path.cubicTo(ctrl1, ctrl2, new PointF(pt2.x, pt1a.y + ry));
                        path.lineToPoint(pt2);
                        break;
                    }
                    path.cubicTo(ctrl1, ctrl2, pt2);
                    break;
                }
                float rx = Math.min(6.0f, absX);
                float ry = Math.min(6.0f, absY);
                float x = pt2.x;
                float x1 = pt1a.x;
                if (x < x1) {
                    rx *= -1.0f;
                }
                float y = pt2.y;
                if (y < pt1a.y) {
                    ry *= -1.0f;
                }
                if (ry < absY) {
                    path.lineTo(x1, y - ry);
                }
                ctrl1.x = pt1a.x;
                ctrl1.y = pt2.y - ry * 0.448f;
                ctrl2.x = pt1a.x + 0.448f * rx;
                ctrl2.y = pt2.y;
                // With resumeOrgPt the corner is not rounded and the path runs straight on to pt2.
                if (!resumeOrgPt) {
                    if (rx < absX) {
                        path.cubicTo(ctrl1, ctrl2, new PointF(pt1a.x + rx, pt2.y));
                        path.lineToPoint(pt2);
                        break;
                    }
                    path.cubicTo(ctrl1, ctrl2, pt2);
                    break;
                }
                path.lineToPoint(pt2);
                break;
            }
            // Style 5 is a stub followed by a shallow cubic; MainIdea starts use a quarter-width
            // depx with the same scal formula as style 0, plus 16% of the width, or 1 for compact
            // branches.
            case 5: {
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout)) {
                        if (!shape1.usesCompactBranch()) {
                            float dey = Math.abs(pt2.y - shape1.getCenterPointRef().getFloatY());
                            float depx = shape1.getWidth2() * 0.25f;
                            float scal = Math.min(1.0f,
                                    dey > 1.0f && Math.abs(depx) > 1e-05f
                                            ? (float) (depx / Math.sqrt(dey * dey * 2.0f)
                                            * (90.0 / Math.sqrt(depx * depx * 1.2))) : 1.0f);
                            if (dirTB) {
                                pt1a.x += depx * scal;
                            } else {
                                pt1a.x -= depx * scal;
                            }
                        }
                        float tx;
                        if (shape1.usesCompactBranch()) {
                            tx = 1.0f;
                        } else {
                            tx = shape1.getWidth2() * 0.16f;
                        }
                        pt1a.x += dirTB ? tx : -tx;
                        path.moveToPoint(pt1a);
                    } else if (EDConst.isVerticalLayout(layout)) {
                        path.moveToPoint(pt1);
                        pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        pt1a.y = (float) (pt1a.y + (dirBT ? spaceX + 6.4 : -6.4));
                        path.lineToPoint(pt1a);
                    }
                } else {
                    // The stub length is max(0.38 × sSubDistX, 16) plus toggler, negated when the
                    // end lies to the left.
                    float tx = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 16.0f);
                    if (toggler > 0.1) {
                        tx += toggler;
                    }
                    if (!dirTB) {
                        tx *= -1.0f;
                    }
                    if (relation == 0) {
                        path.moveToPoint(pt1);
                        if (EDConst.isMapLayout(layout)) {
                            pt1a.x += tx;
                            path.lineToPoint(pt1a);
                        } else if (EDConst.isVerticalLayout(layout)) {
                            pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                            path.lineToPoint(pt1a);
                        } else if (spaceX > 0.1 && dirBT) {
                            pt1a.y += spaceX;
                            path.lineToPoint(pt1a);
                        }
                    } else if (EDConst.isMapLayout(layout)) {
                        pt1a.x += tx;
                        path.moveToPoint(pt1a);
                    } else if (EDConst.isVerticalLayout(layout)) {
                        pt1a.y += dirBT ? spaceX + 16.0f : negToggle;
                        path.moveToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        if (spaceX > 0.1 && dirBT) {
                            pt1a.y += spaceX;
                        }
                        path.lineToPoint(pt1a);
                    }
                }
                PointF pt1b = new PointF(pt1a.x, pt1a.y);
                PointF pt2a = new PointF(pt2.x, pt2.y);
                float bdstx = pt2.x - pt1a.x;
                float bdsty = pt2.y - pt1a.y;
                if (EDConst.isVerticalLayout(layout)) {
                    pt1b.x = (float) (pt1b.x + bdstx * 0.3);
                    pt2a.y = (float) (pt2a.y - bdsty * 0.2);
                } else if (type == ID_Schema4.ID4_MainIdea) {
                    pt1b.y = (float) (pt1b.y + bdsty * 0.3);
                    pt2a.x = (float) (pt2a.x - bdstx * 0.6);
                } else {
                    pt1b.y = (float) (pt1b.y + bdsty * 0.2);
                    pt2a.x = (float) (pt2a.x - bdstx * 0.25);
                }
                path.cubicTo(pt1b, pt2a, pt2);
                break;
            }
            // Style 6 is a polyline with a corner placed just before pt2: it runs from the start,
            // or the stub end, to the corner and then to pt2.
            case 6: {
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout)) {
                        if (shape1.usesCompactBranch()) {
                            path.moveToPoint(pt1);
                            pt1a.x += dirTB ? 16.0f : -16.0f;
                            path.lineToPoint(pt1a);
                        } else {
                            float dey = Math.abs(pt2.y - shape1.getCenterPointRef().getFloatY());
                            float depx = shape1.getWidth2() * 0.36f;
                            float rawScale;
                            if (dey > 1.0f && Math.abs(depx) > 1e-05f) {
                                rawScale = (float) (depx / Math.sqrt(dey * dey * 2.0f)
                                        * (90.0 / Math.sqrt(depx * depx * 1.2)));
                            } else {
                                rawScale = 1.0f;
                            }
                            float scal = Math.min(1.0f, rawScale);
                            if (dirTB) {
                                pt1a.x += depx * scal;
                            } else {
                                pt1a.x -= depx * scal;
                            }
                            // A 2-unit step back toward the shape follows the scaled offset; pt1a
                            // is then reset to the box edge so the corner below is measured from
                            // there.
                            pt1a.x += dirTB ? -2.0f : 2.0f;
                            path.moveToPoint(pt1a);
                            float half = shape1.getWidth2() * 0.5f;
                            pt1a.x = pt1.x + (dirTB ? toggler + half : -half);
                        }
                    } else if (EDConst.isVerticalLayout(layout)) {
                        path.moveToPoint(pt1);
                        // The first vertical step is 20% of the vertical gap, plus spaceX when the
                        // end lies below.
                        float ofs = (!dirBT ? 0.0f : spaceX) + (pt2.y - pt1a.y) * 0.2f;
                        pt1a.y = pt1.y + ofs;
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                    }
                } else {
                    if (EDConst.isMapLayout(layout)) {
                        if (toggler > 0.1) {
                            pt1a.x += dirTB ? toggler : -toggler;
                        }
                        float tx = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 16.0f);
                        pt1a.x += dirTB ? tx : -tx;
                    } else if (EDConst.isVerticalLayout(layout)) {
                        float abs = Math.abs((pt2.y - pt1a.y) * 0.3f);
                        if (spaceX > 0.1 && dirBT) {
                            pt1a.y += spaceX;
                        }
                        float min = Math.min(abs, 16.0f);
                        pt1a.y += dirBT ? min : -min;
                    } else if (pt2.y - pt1.y < 0.0f && EDConst.isTreeLayout(layout)) {
                        EDConst.isUpwardLayout(layout);
                    }
                    // Unlike style 4, resumeOrgPt does not force the stub for later siblings here.
                    if (relation != 0 && (EDConst.isMapLayout(layout) || layout == LayoutMode.OLyt_Bottom
                            || layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_TopBottom)) {
                        path.moveToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    }
                }
                PointF corner = new PointF(pt2.x, pt2.y);
                if (EDConst.isVerticalLayout(layout)) {
                    float abs = Math.abs((pt2.y - pt1a.y) * 0.36f);
                    if (type == ID_Schema4.ID4_MainIdea) {
                        // MainIdea corners sit 36% of the vertical gap before pt2, kept between 12
                        // and 24; other shapes use the same fraction capped at 16.
                        float min = Math.min(24.0f, Math.max(12.0f, abs));
                        corner.y -= dirBT ? min : -min;
                    } else {
                        float min = Math.min(abs, 16.0f);
                        corner.y -= dirBT ? min : -min;
                    }
                } else if (type == ID_Schema4.ID4_MainIdea) {
                    // Example: a non-compact MainIdea with a horizontal gap of 60 places the
                    // corner max(20, 30) = 30 before pt2, capped at 40.
                    float min = Math.min(40.0f,
                            shape1.usesCompactBranch() ? Math.max(10.0f, Math.abs(pt2.x - pt1a.x) * 0.3f)
                                    : Math.max(20.0f, Math.abs(pt2.x - pt1a.x) * 0.5f));
                    corner.x -= dirTB ? min : -min;
                } else {
                    // The corner sits 16 before pt2, but if that crosses back past pt1a it moves
                    // to the midpoint. Example: pt1a.x 90 and pt2.x 100 give 84 < 90, so the
                    // corner goes to 95.
                    float x = corner.x - (dirTB ? 16.0f : negToggle);
                    corner.x = x;
                    float startX = pt1a.x;
                    if (dirTB ? x < startX : x > startX) {
                        float half = Math.abs(pt2.x - pt1a.x) / 2.0f;
                        corner.x = pt2.x - (dirTB ? half : -half);
                    }
                }
                path.lineToPoint(corner);
                path.lineToPoint(pt2);
                break;
            }
            // Also the style forced for fishbone, time and some bubble cases: one straight
            // segment.
            case 7:
                path.moveToPoint(pt1);
                path.lineToPoint(pt2);
                break;
            // Style 10 is a straight stub followed by the same adaptive cubic as style 2; MainIdea
            // map starts run from the box edge to 20% of the way toward pt2.
            case 10: {
                path.moveToPoint(pt1);
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout)) {
                        Math.max(EDLayoutNormal.sSubDistX * 0.38f, 16.0f);
                        float half;
                        if (shape1.usesCompactBranch()) {
                            half = 0.0f;
                        } else {
                            half = shape1.getWidth2() * 0.5f;
                        }
                        float x = pt1a.x + (dirTB ? toggler + half : -half);
                        pt1a.x = x;
                        pt1a.x = x + (pt2.x - x) * 0.2f;
                        path.lineToPoint(pt1a);
                    }
                } else if (EDConst.isMapLayout(layout)) {
                    double togglerD = toggler;
                    if (togglerD > 0.1) {
                        pt1a.x += dirTB ? toggler : -toggler;
                        path.lineToPoint(pt1a);
                    }
                    float tx = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 16.0f);
                    if (togglerD > 0.1) {
                        tx += toggler;
                    }
                    float ofs = !dirTB ? tx * -1.0f : tx;
                    pt1a.x += ofs;
                    path.lineToPoint(pt1a);
                }
                PointF pt1b = new PointF(pt1a.x, pt1a.y);
                PointF pt2a = new PointF(pt2.x, pt2.y);
                float bdstx = pt2.x - pt1a.x;
                float bdsty = pt2.y - pt1a.y;
                if (EDConst.isVerticalLayout(layout)) {
                    float rateA;
                    float rateB;
                    if (Math.abs(bdsty) > 1.0f) {
                        float ratio = Math.abs(bdstx / bdsty);
                        if (ratio >= 4.0f) {
                            rateA = 1.0f;
                            rateB = 0.7f;
                        } else if (!(ratio < 0.1)) {
                            float sin = (float) Math.sin(ratio * 0.39269876f);
                            rateB = sin * 0.3f + 0.4f;
                            rateA = sin * 0.7f + 0.3f;
                        } else {
                            rateA = 0.3f;
                            rateB = 0.4f;
                        }
                    } else {
                        rateA = 0.3f;
                        rateB = 0.4f;
                    }
                    pt1b.y += rateB * bdsty;
                    pt2a.y -= bdsty * rateA;
                } else {
                    float rateA;
                    float rateB;
                    if (Math.abs(bdstx) > 1.0f) {
                        float ratio = Math.abs(bdsty / bdstx);
                        if (ratio >= 4.0f) {
                            rateA = 0.7f;
                            rateB = 1.0f;
                        } else if (!(ratio < 0.1)) {
                            double sin = (float) Math.sin(ratio * 0.39269876f);
                            rateB = (float) (0.3f + sin * 0.7);
                            rateA = (float) (0.4f + 0.3 * sin);
                        } else {
                            rateA = 0.4f;
                            rateB = 0.3f;
                        }
                    } else {
                        rateA = 0.4f;
                        rateB = 0.3f;
                    }
                    pt1b.x += rateA * bdstx;
                    pt2a.x -= bdstx * rateB;
                }
                path.cubicTo(pt1b, pt2a, pt2);
                break;
            }
            // Style 11 is style 6 with the corner rounded. Radii are up to 18 for MainIdea
            // sources, up to 6 in side-tree layouts and up to 12 otherwise, each limited by the
            // remaining distance.
            case 11: {
                PointF pt1a = new PointF(pt1.x, pt1.y);
                if (type == ID_Schema4.ID4_MainIdea) {
                    if (EDConst.isMapLayout(layout)) {
                        if (shape1.usesCompactBranch()) {
                            path.moveToPoint(pt1);
                            pt1a.x += dirTB ? 16.0f : negToggle;
                            path.lineToPoint(pt1a);
                        } else {
                            float dey = Math.abs(pt2.y - shape1.getCenterPointRef().getFloatY());
                            float depx = shape1.getWidth2() * 0.36f;
                            float rawScale;
                            if (dey > 1.0f && Math.abs(depx) > 1e-05f) {
                                rawScale = (float) (depx / Math.sqrt(dey * dey * 2.0f)
                                        * (90.0 / Math.sqrt(depx * depx * 1.2)));
                            } else {
                                rawScale = 1.0f;
                            }
                            float scal = Math.min(1.0f, rawScale);
                            if (dirTB) {
                                pt1a.x += depx * scal;
                            } else {
                                pt1a.x -= depx * scal;
                            }
                            pt1a.x += dirTB ? -2.0f : 2.0f;
                            path.moveToPoint(pt1a);
                            float half = shape1.getWidth2() * 0.5f;
                            pt1a.x = pt1.x + (dirTB ? toggler + half : -half);
                        }
                    } else if (EDConst.isVerticalLayout(layout)) {
                        path.moveToPoint(pt1);
                        float ofs = (dirBT ? spaceX : 0.0f) + (pt2.y - pt1a.y) * 0.2f;
                        pt1a.y = pt1.y + ofs;
                        path.lineToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                    }
                } else {
                    if (EDConst.isMapLayout(layout)) {
                        if (toggler > 0.1) {
                            pt1a.x += dirTB ? toggler : -toggler;
                        }
                        float tx;
                        // resumeOrgPt drops the stub length to 0, leaving only the toggler offset.
                        if (!resumeOrgPt) {
                            tx = Math.max(EDLayoutNormal.sSubDistX * 0.38f, 14.0f);
                        } else {
                            tx = 0.0f;
                        }
                        pt1a.x += dirTB ? tx : -tx;
                    } else if (EDConst.isVerticalLayout(layout)) {
                        float abs = Math.abs((pt2.y - pt1a.y) * 0.3f);
                        if (spaceX > 0.1 && dirBT) {
                            pt1a.y += spaceX;
                        }
                        float min = Math.min(abs, 16.0f);
                        pt1a.y += dirBT ? min : -min;
                    } else {
                        float dy = pt2.y - pt1.y;
                        // Example: spaceX 0 and dy 40 give 25, leaving pt1a 15 above pt2; dy -40
                        // gives -25. Upward tree layouts with dy < 0 do not move.
                        float ofs = spaceX + (dy > 0.0f ? dy - 15.0f : 15.0f + dy);
                        float shift = dy < 0.0f && EDConst.isTreeLayout(layout) && EDConst.isUpwardLayout(layout) ? 0.0f : ofs;
                        pt1a.y += shift;
                    }
                    if (relation != 0 && (EDConst.isMapLayout(layout) || layout == LayoutMode.OLyt_Bottom
                            || layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_TopBottom)) {
                        path.moveToPoint(pt1a);
                    } else {
                        path.moveToPoint(pt1);
                        path.lineToPoint(pt1a);
                    }
                }
                PointF corner = new PointF(pt2.x, pt2.y);
                PointF ctrl1 = new PointF();
                PointF ctrl2 = new PointF();
                if (EDConst.isVerticalLayout(layout)) {
                    float abs = Math.abs((pt2.y - pt1a.y) * 0.36f);
                    float min;
                    if (type == ID_Schema4.ID4_MainIdea) {
                        min = Math.min(24.0f, Math.max(12.0f, abs));
                    } else {
                        min = Math.min(abs, 16.0f);
                    }
                    corner.y -= dirBT ? min : -min;
                    float absX = Math.abs(pt2.x - corner.x);
                    float absY = Math.abs(pt2.y - corner.y);
                    float rx = Math.min(6.0f, absX);
                    float ry = Math.min(6.0f, absY);
                    float x = pt2.x;
                    if (x < corner.x) {
                        rx *= -1.0f;
                    }
                    float y = pt2.y;
                    float y1 = corner.y;
                    if (y < y1) {
                        ry *= -1.0f;
                    }
                    if (rx < absX) {
                        path.lineTo(x - rx, y1);
                    }
                    ctrl1.x = pt2.x - rx * 0.448f;
                    float cornerY = corner.y;
                    float ofs = 0.448f * ry;
                    ctrl1.y = cornerY - ofs;
                    ctrl2.x = pt2.x;
                    ctrl2.y = corner.y + ofs;
                    if (ry < absY) {
                        path.cubicTo(ctrl1, ctrl2, new PointF(pt2.x, corner.y + ry));
                        path.lineToPoint(pt2);
                        break;
                    }
                    path.cubicTo(ctrl1, ctrl2, pt2);
                    break;
                }
                if (type == ID_Schema4.ID4_MainIdea) {
                    // Example: a non-compact MainIdea with a horizontal gap of 60 gives max(25,
                    // 36) = 36, capped at 50.
                    float min = Math.min(50.0f,
                            shape1.usesCompactBranch() ? Math.max(10.0f, Math.abs(pt2.x - pt1a.x) * 0.3f)
                                    : Math.max(25.0f, Math.abs(pt2.x - pt1a.x) * 0.6f));
                    corner.x -= dirTB ? min : -min;
                } else {
                    // The corner sits 14 before pt2, or at the midpoint when 14 would cross back
                    // past pt1a.
                    float x = corner.x - (dirTB ? 14.0f : -14.0f);
                    corner.x = x;
                    float startX = pt1a.x;
                    if (dirTB ? x < startX : x > startX) {
                        float half = Math.abs(pt2.x - pt1a.x) / 2.0f;
                        corner.x = pt2.x - (dirTB ? half : -half);
                    }
                }
                float absX = Math.abs(pt2.x - corner.x);
                float absY = Math.abs(pt2.y - corner.y);
                float rx;
                float ry;
                if (type == ID_Schema4.ID4_MainIdea) {
                    rx = Math.min(18.0f, absX);
                    ry = Math.min(18.0f, absY);
                } else {
                    rx = Math.min(isSide ? 6.0f : 12.0f, absX);
                    ry = Math.min(isSide ? 6.0f : 12.0f, absY);
                }
                float x = pt2.x;
                float x1 = corner.x;
                if (x < x1) {
                    rx *= -1.0f;
                }
                float y = pt2.y;
                if (y < corner.y) {
                    ry *= -1.0f;
                }
                if (ry < absY) {
                    path.lineTo(x1, y - ry);
                }
                // MainIdea sources put the first control a full radius back, which makes a wider
                // bend than the 0.448 used for others.
                if (type == ID_Schema4.ID4_MainIdea) {
                    ctrl1.x = corner.x - rx;
                } else {
                    ctrl1.x = corner.x - rx * 0.448f;
                }
                ctrl1.y = pt2.y - ry * 0.448f;
                ctrl2.x = corner.x - 0.448f * rx;
                ctrl2.y = pt2.y;
                if (rx < absX) {
                    path.cubicTo(ctrl1, ctrl2, new PointF(corner.x + rx, pt2.y));
                    path.lineToPoint(pt2);
                    break;
                }
                path.cubicTo(ctrl1, ctrl2, pt2);
                break;
            }
            // Values outside 0 to 11 add nothing, so the path stays as the caller passed it.
            default:
                break;
        }
    }

    /**
     * Only non-default values are written: style 0 and thickness 0 are left off, and
     * onSchemaLoaded, which reads them only when present, then keeps the constructor defaults.
     */
    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject node, int opt) {
        super.writeChildrenToObject(doc, node, opt);
        int connStyle = this.connStyle;
        if (connStyle != 0) {
            node.setFlexoStyle(connStyle);
        }

        float thickness = this.thickness;
        if (thickness != 0) {
            node.setThickness(thickness);
        }
    }

    /**
     * Draws the time-right loop: when the sibling before the partner lies on one side, the line
     * leaves sideways, bends back in a cubic and returns at the end's height; in the remaining
     * cases it is a straight line. Nothing is drawn without a time-right source or a partner.
     */
    public void buildTimeRightPath(EDPath path, EDMMShape srcShape) {
        if (srcShape == null) return;
        if (srcShape.getLayout2() != LayoutMode.OLyt_TimeRight && srcShape.getLayout2() != LayoutMode.OLyt_TimeRightTurn)
            return;
        EDMMShape dstShape = findPartnerShape(srcShape);
        if (dstShape == null) return;
        path.clearSegments();
        PointF pt1 = getBeginPt();
        PointF pt2 = getEndPt();
        // The sibling just before the partner decides the bend: both flags set, or neither, give a
        // straight line, and exactly one flag picks the bend side.
        EDMMShape leaf = srcShape.findPrevSubMMShape(dstShape.getObjectId(), false);
        if (leaf != null) {
            boolean dirTB = false;
            boolean dirBT = false;
            if (dstShape.isPositionConflict(leaf)) {
                EDOpeObject leaf2 = srcShape.findPrevSubMMShape(leaf.getObjectId(), false);

                if (leaf2 == null) {
                    dirTB = true;
                    dirBT = true;
                } else {
                    if (leaf.getCenterPoint().getFloatX() > leaf2.getCenterPoint().getFloatX()) {
                        dirTB = true;
                    } else {
                        dirBT = true;
                    }
                }
            } else {
                if (!(leaf.getCenterPoint().getFloatX() > dstShape.getCenterPoint().getFloatX())) {
                    dirTB = true;
                    dirBT = true;
                }
            }
            if (dirTB && !dirBT) {
                RectF roundRect = new RectF(leaf.getOutlineRect(true));
                float rw = leaf.getBoundingRect(true, false).width();
                // Example: bounding width 140, outline width 120 and shape width 100 give 20 + 4 =
                // 24.
                float tempx = rw - roundRect.width() + (roundRect.width() - leaf.getWidth2()) * 0.2f;
                if (leaf.getLayout2() == LayoutMode.OLyt_Bottom || leaf.getLayout2() == LayoutMode.OLyt_TopBottom) {
                    tempx = (rw - leaf.getWidth2()) * 0.5f;
                }
                if (dstShape.getLayout2() == LayoutMode.OLyt_Top || dstShape.getLayout2() == LayoutMode.OLyt_TopBottom) {
                    tempx = Math.max(tempx, (dstShape.getBoundingRect(true, false).width() - dstShape.getWidth2()) * 0.5f);
                }
                // Example: centres 100 apart give a bulge of 0.6 × 100 + 10 = 70 beyond tempx; the
                // turn point sits at 0.6 × tempx from pt1.
                float tempy = Math.abs(dstShape.getCenterPoint().getFloatY() - leaf.getCenterPoint().getFloatY()) * 0.6f + 10;
                float turnX = pt1.x + 0.6f * tempx;
                path.moveToPoint(pt1);
                path.lineToPoint(new PointF(turnX, pt1.y));
                path.cubicTo(new PointF(pt1.x + tempx + tempy, pt1.y), new PointF(pt2.x + tempx + tempy, pt2.y),
                        new PointF(turnX, pt2.y));
                path.lineToPoint(pt2);

            } else if (!dirTB && dirBT) {
                RectF roundRect = new RectF(leaf.getOutlineRect(true));
                float tempx;
                if (leaf.getLayout2() != LayoutMode.OLyt_Bottom && leaf.getLayout2() != LayoutMode.OLyt_TopBottom) {
                    tempx = 0;
                } else {
                    tempx = (leaf.getBoundingRect(true, false).width() - roundRect.width()) * 0.5f;
                }
                if (dstShape.getLayout2() == LayoutMode.OLyt_Top || dstShape.getLayout2() == LayoutMode.OLyt_TopBottom) {
                    tempx = Math.max(tempx, (dstShape.getBoundingRect(true, false).width() - dstShape.getWidth2()) * 0.5f);
                }

                float tempy = Math.abs(dstShape.getCenterPoint().getFloatY() - leaf.getCenterPoint().getFloatY()) * 0.6f + 10;
                float turnX = pt1.x - 0.6f * tempx;
                path.moveToPoint(pt1);
                path.lineToPoint(new PointF(turnX, pt1.y));
                path.cubicTo(new PointF(pt1.x - tempx - tempy, pt1.y), new PointF(pt2.x - tempx - tempy, pt2.y),
                        new PointF(turnX, pt2.y));
                path.lineToPoint(pt2);
            } else {
                path.moveToPoint(pt1);
                path.lineToPoint(pt2);
            }
        } else {
            path.moveToPoint(pt1);
            path.lineToPoint(pt2);
        }
    }

    /**
     * Canvas drawing goes through drawConnector without a clip rectangle.
     */
    @Override
    public void draw(final Canvas canvas, int renderFlags) {
        drawConnector(canvas, renderFlags, null);
    }

    /**
     * Needs a super shape attached to a document. The change is recorded for undo before connStyle
     * is overwritten; styles 8 and 9 get end arrow id 4 and any other style id 0.
     */
    public void setStyleAndHead(int type) {
        EDMMShape parent = getSuperMMShape();
        if (parent == null || parent.getDocument() == null) return;
        ActionManager.recordItemChange(this, 518);
        connStyle = type;
        if (type != 8 && type != 9) {
            format.line.strokeEndHead.setArrowID(0);
        } else {
            format.line.strokeEndHead.setArrowID(4);
        }
    }

    /**
     * Builds SVG nodes instead of painting, with no ready check, no paint cache and no page zoom
     * matrix. An invisible connector is queued in page.removeIds with its parent's id instead.
     * Shape and stroke checks then return early.
     */
    @Override
    public void onUpdate(int renderFlags) {
        if (!isVisibleWithFlags(renderFlags)) {
            page.removeIds.append(getObjectId(), parent.getObjectId());
            return;
        }

        EDMMShape shape = page.getShapeById(getSuperID());
        if (shape == null || shape.isHiddenFlag(true)) {
            return;
        }
        boolean needStroke = true;
        if (format.line.isNoStroke()) return;
        // A scratch copy of the format is edited below so the stored format is not changed.
        tmpFormat.copyFrom(format);
        EDPath path = EDPath.obtain();
        final ShapeStyle sty = new ShapeStyle();
        // The style carries thickness and connection style only; its shape style stays at the
        // ShapeStyle default.
        sty.setThickness(thickness);
        sty.setCnntStyle(connStyle);
        addGeometriesToPath(path);
        if (sty.getThickness() != 0) {
            tmpFormat.line.strokeDash.setDashID(1);
        }

        boolean isCompact = page.getTheme().getEffect() == 1;
        if (!path.isEmpty()) {
            Matrix matrix = new Matrix();
            computeLocalMatrix(matrix);

            if (sty.getThickness() != 0) {
                // Corners are rounded before transforming, so the radius of 10 is in local units.
                path.roundCorners(10);
            }

            // The painter path is taken before the transform, so bounds stay in local coordinates.
            PainterPath pathS = PainterPath.obtain();
            path.toPainterPath(pathS);

            path.transform(matrix);
            path.roundPoints();
            // Example: thickness 5 and stroke 2 give dec 1, dec2 0.9 and width 6.9; a SubTopic
            // source scales it to 4.83.
            float dec = tmpFormat.line.strokeWidth * 0.5f;
            float width = sty.getThickness() + dec;
            float dec2 = tmpFormat.line.strokeWidth * 0.5f - 0.1f;
            if (dec2 < 0) dec2 = 0;
            if (sty.getThickness() != 0) {
                width += dec2;
                if (shape.getType() == ID_Schema4.ID4_SubTopic) {
                    width *= 0.7f;
                }
                // A thick connector is filled with the stroke paint; when there is no stroke, the
                // fill paint is copied into the stroke instead.
                if (!tmpFormat.line.isNoStroke()) {
                    tmpFormat.fill.copyFrom(tmpFormat.line.stroke);
                } else if (tmpFormat.line.isNoStroke()) {
                    tmpFormat.line.stroke.copyFrom(tmpFormat.fill);
                }
            }
            EDPath outline = EDPath.obtain();
            final RectF bounds = new RectF();
            pathS.computeBounds(bounds, false);
            pathS.recycle();
            boolean needFill = sty.getThickness() != 0 && !tmpFormat.fill.isNone();
            if (sty.getShapeStyle() == 6 || tmpFormat.line.isNoStroke()) {
                needStroke = false;
            }
            if (needFill || needStroke) {
                new ArrayList<>();
                if (!needFill && sty.getThickness() == 0) {
                    outline.replaceWith(path);
                } else if (outline.isEmpty()) {
                    outline.strokeOutline(path, width, dec2, 7, 0);
                }
                // Theme effect 1 adds an offset outline of 1.2 with 6 to the path before the nodes
                // are built.
                if (isCompact) {
                    path.addOffsetOutline(path, 1.2f, 6.0f);
                }

                // Thick connectors keep at most a 1-unit edge stroke, since the body is drawn by
                // the fill.
                if (needStroke && sty.getThickness() != 0) {
                    EDLineFormat line = tmpFormat.line;
                    if (line.strokeWidth > 1) {
                        line.strokeWidth = 1;
                    }
                }
                List list = ShowWithSvg.buildStrokeNodes(tmpFormat, svgNode, bounds, path, matrix, 0, sty.getThickness(), true, hasOwnerLink());
                svgNode.appendChildren(list);
            }
            outline.recycle();
        }
        path.recycle();
    }

    /**
     * Drops the cached paths without recycling them. drawConnector reuses the cache while the zoom
     * is unchanged, so changes to path or thickness show only after this call, a zoom change or a
     * partial render.
     */
    public void clearPaintCache() {
        cachePaintPath = null;
    }

    /**
     * Widened outline paths from the last full draw at drawScale; dispose recycles them.
     */
    List<EDPath> cachePaintPath;

    /**
     * Paints the stored geometry on the canvas. It returns early when hidden, not ready, without a
     * visible source shape or without a stroke. It applies the local and page display matrices,
     * widens thick connectors into outlines, caches those outlines per zoom and fills and strokes
     * each one.
     */
    public void drawConnector(Canvas canvas, int renderFlags, RectF outterClipRect) {
        if (!isVisibleWithFlags(renderFlags)) {
            return;
        }
        if (!isReady) {
            return;
        }
        EDMMShape shape = page.getShapeById(getSuperID());
        if (shape == null || shape.isHiddenFlag(true)) return;

        if (format.line.isNoStroke()) return;
        tmpFormat.copyFrom(format);
        EDPath path = EDPath.obtain();
        final ShapeStyle sty = new ShapeStyle();

        sty.setThickness(thickness);
        sty.setCnntStyle(connStyle);

        addGeometriesToPath(path);

        if (sty.getThickness() != 0) {
            tmpFormat.line.strokeDash.setDashID(1);
        }

        boolean isCompact = page.getTheme().getEffect() == 1;

        if (!path.isEmpty()) {
            Matrix matrix = new Matrix();
            computeLocalMatrix(matrix);
            // The page display matrix is concatenated after the local one only when it is not the
            // identity.
            if (!page.dzsMat.isIdentity()) {
                matrix.postConcat(page.dzsMat);
            }
            if (sty.getThickness() != 0) {
                path.roundCorners(10);
            }
            path.transform(matrix);
            path.roundPoints();
            PainterPath pathS = PainterPath.obtain();
            path.toPainterPath(pathS);
            float dec = tmpFormat.line.strokeWidth * 0.5f;
            int editFlag = renderFlags & 0x40;
            float scale;
            // Edit rendering (bit 0x40) uses scale 1; other rendering uses the screen density.
            if (editFlag > 0) {
                scale = 1;
            } else {
                scale = UnitUtil.getDensity();
            }
            float width = sty.getThickness() + dec;
            if (dec < 0) dec = 0;
            if (sty.getThickness() != 0) {
                // Example: thickness 4 and stroke 2 give dec 1 and width 5; outside plain edit
                // rendering with dzRate 2 this becomes 5 × 2 + 1 = 11, and a SubTopic source gives
                // 7.7.
                width = width * (editFlag != 0 && (renderFlags & 0x10000) == 0 ? 1.0f : page.dzRate) + dec;
                if (shape.getType() == ID_Schema4.ID4_SubTopic) {
                    width *= 0.7f;
                }
                if (!tmpFormat.line.isNoStroke()) {
                    tmpFormat.fill.copyFrom(tmpFormat.line.stroke);
                } else if (tmpFormat.line.isNoStroke()) {
                    tmpFormat.line.stroke.copyFrom(tmpFormat.fill);
                }
            }
            List<EDPath> outter = new ArrayList<>();
            final RectF bounds = new RectF();
            pathS.computeBounds(bounds, false);
            pathS.recycle();

            boolean needFill = sty.getThickness() != 0 && !tmpFormat.fill.isNone();
            boolean needStroke = sty.getShapeStyle() != 6 && !tmpFormat.line.isNoStroke();

            if (needFill || needStroke) {
                boolean isPartial = (renderFlags & 0x10000) > 0;
                // Cached outlines are reused only when the cache is non-empty, the zoom equals
                // drawScale and the render is not partial (bit 0x10000).
                if (cachePaintPath != null && !cachePaintPath.isEmpty() && drawScale == page.getZoom() && !isPartial) {
                    for (EDPath pa : cachePaintPath) {
                        EDPath.obtain().replaceWith(pa);
                        outter.add(pa);
                    }
                } else {
                    // A thin connector with no fill is drawn as a single copy of the path itself.
                    if (!needFill && sty.getThickness() == 0) {
                        EDPath p = EDPath.obtain();
                        p.replaceWith(path);
                        outter.add(p);
                    } else {
                        // Thick or filled connectors are widened into offset paths using width,
                        // dec and the connection style.
                        EDPath.appendOffsetPaths(path, outter, width, dec, 7, getConnStyleOut());
                    }
                    if (isCompact) {
                        for (EDPath pa : outter) {
                            pa.addOffsetOutline(pa, 1.2f, 6.0f);
                        }
                    }
                    // Outlines from a partial render are drawn but not cached.
                    if (!isPartial) {
                        cachePaintPath = outter;
                        drawScale = page.getZoom();
                    }
                }
                if (needStroke && sty.getThickness() != 0) {
                    EDLineFormat line = tmpFormat.line;
                    if (line.strokeWidth > 1) {
                        line.strokeWidth = 1;
                    }
                }
            }

            for (EDPath pa : outter) {
                if (needFill) {
                    // The fill is scaled by density times page.zs; the stroke below by scale times
                    // page.zs, which is 1 × zs in edit rendering.
                    tmpFormat.fill.draw(format, pa, canvas, bounds, UnitUtil.getDensity() * page.zs, matrix, false);
                }
                if (needStroke) {
                    EDLineFormat line = tmpFormat.line;
                    float zs = page.zs;
                    line.draw(pa, canvas, bounds, scale * zs, scale * zs, matrix, isCompact, sty.getThickness() == 0, true);
                }
            }
        }
        path.recycle();
    }

    /**
     * Returns the stored field, not the local style 7 that buildStylePath may substitute.
     */
    public int getConnStyleOut() {
        return connStyle;
    }

    /**
     * Copies the style fields onto the base clone and marks it ready.
     */
    @Override
    public EDMMConnector clone() {
        EDMMConnector n = super.clone().asMMConnector();
        n.connStyle = connStyle;
        n.lineStyle = lineStyle;
        n.roundDist = roundDist;
        n.thickness = thickness;
        n.setReady(true);
        return n;
    }

    /**
     * Restores, in the order fillUndoData wrote them, the values the base did not consume:
     * connStyle (normalized) when the mask has bit 2 or 4, then thickness. The one-element offset
     * arrays act as shared cursors advanced in place.
     */
    @Override
    public void recordUndo(UndoItemData undo, int[] iOffset, int[] fOffset, int[] sOffset) {
        if (undo == null) return;
        super.recordUndo(undo, iOffset, fOffset, sOffset);
        int mask = undo.mMask;
        if ((mask & 6) > 0) {
            connStyle = undo.mIntData.get(iOffset[0]++);
            connStyle = EDConst.normalizeCptType(connStyle);
        }
        thickness = undo.mFloatData.get(fOffset[0]++);
    }

    /**
     * Geometry is stored relative to centerPoint, so each segment is shifted by the centre, drawn
     * into a path for the bounds, then shifted back. Only type 4 segments move their control
     * points. Example: centre (200, 80) and end point (-100, -40) give (100, 40) while bounds are
     * measured. setOutline runs once per geometry, so the last geometry's bounds remain.
     */
    public final void updateBounds() {
        EDPathSegList list;
        EDPath path = EDPath.obtain();
        for (int i = 0; i < geometries.size(); i++) {
            // The path is reset per geometry so each set of bounds covers only that geometry.
            path.reset();
            list = geometries.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (4 == list.getSeg(j).getType()) {
                    list.getSeg(j).offsetCtrlPts(centerPoint.getFloatX(), centerPoint.getFloatY());
                }
                list.getSeg(j).getEndPt().offset(centerPoint.getFloatX(), centerPoint.getFloatY());
                list.getSeg(j).appendToPath(path);

            }
            PainterPath pa = PainterPath.obtain();
            path.toPainterPath(pa);
            final RectF roundRect = new RectF();
            pa.computeBounds(roundRect, true);
            pa.recycle();
            // The centre must already be final here; a later change to centerPoint needs another
            // updateBounds.
            setOutline(roundRect);
            for (int j = 0; j < list.size(); j++) {
                if (4 == list.getSeg(j).getType()) {
                    list.getSeg(j).offsetCtrlPts(-centerPoint.getFloatX(), -centerPoint.getFloatY());
                }
                list.getSeg(j).getEndPt().offset(-centerPoint.getFloatX(), -centerPoint.getFloatY());
            }
        }

        path.recycle();
    }

    /**
     * Like applyStyleFromShape, but it also copies colour (flag 32) and stroke width (flag 16),
     * and clears a paired bit before setting each mask. Example: 131136 = 131072 + 64 and 65664 =
     * 65536 + 128; 8208 = 8192 + 16 and 4128 = 4096 + 32.
     */
    public void applyShapeStyle(final EDMMShape shape) {
        if (shape == null) return;
        if (shape.getBranchFormat().hasStyleFlag(4)) {
            setThickness(shape.getBranchFormat().getThickness());
            getFormat().addMask(32768);
        }


        if (shape.getBranchFormat().hasStyleFlag(128)) {
            getLineFormat().strokeDash.setDashID(shape.getBranchFormat().getDash());
            getFormat().clearMask(131136);
            getFormat().addMask(131072);
        }
        if (shape.getBranchFormat().hasStyleFlag(8)) {
            float[] arrowSize = {0.0F};
            int arrow = shape.getBranchFormat().readArrowId(arrowSize);
            getLineFormat().strokeEndHead.setArrowAndSize(arrow, arrowSize[0]);
            getFormat().clearMask(65664);
            getFormat().addMask(65536);
        }
        if (shape.getBranchFormat().hasStyleFlag(32)) {
            getLineFormat().stroke.setSolidColor(shape.getBranchFormat().getColor());
            getFormat().clearMask(8208);
            getFormat().addMask(8192);
        }
        if (shape.getBranchFormat().hasStyleFlag(16)) {
            getLineFormat().strokeWidth = shape.getBranchFormat().getWidth();
            getFormat().clearMask(4128);
            getFormat().addMask(4096);
        }
    }
}
