/*
 * Keeps a set of mind-map shapes together as one group, drawn either as an outline around them
 * (type ID4_Boundary) or as a bracket beside them with a title topic (type ID4_Summary). The saved
 * state is the member id list mmShapeIDs, which is written to and read from XML, KW objects, undo
 * data and copies. From it rebuildTopShapes derives the cached top shapes, the members whose
 * parent is not a member, and many query methods rebuild that cache first when it is empty.
 * updateLayout turns the members' rectangles into geometry: for boundaries buildOutline makes a
 * rectangle or a staircase hull and buildConnector turns it into dashes, while for summaries a
 * theme geometry is oriented by getLayoutSide, sized by positionEdges and flipped by
 * transformGeometry. setEdgeAreas keeps two thin strips on either side of the members for
 * hitTestEdge, getEdgeArea and undo, and addShape and removeShape walk sub shapes and nested
 * groups so membership stays consistent.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDBoundary extends EDShape
{
    /**
     * Cached top shapes in sibling order, derived from mmShapeIDs by rebuildTopShapes. An empty
     * vector means not built yet, so readers rebuild on empty; with no page or no resolvable top
     * shape it stays empty and each such call rebuilds again. getTopShapes hands out this same
     * object, which rebuildTopShapes clears and refills in place.
     */
    Vector<EDMMShape>mmTopShapes = new Vector<>();
    /**
     * Ids of all member shapes, the state that is saved, copied and restored. addShapeId,
     * addShapeIds and addShape skip ids already present; removeShape drops the first match and
     * removeShapeId every match. Order is kept as added, which fixes the order written by writeXml
     * and writeChildrenToObject.
     */
    Vector<Integer>mmShapeIDs;

    /**
     * Point entries keyed by int. copyFrom, duplicate and clone copy them key by key, but the
     * PointF objects themselves are shared between the copies rather than duplicated.
     */
    SparseArray<PointF>segArray;
    /**
     * The two edge strips set by setEdgeAreas, each 5 units thick, one before and one after the
     * member area across the layout axis. moveItem offsets them, fillUndoData and recordUndo save
     * and restore them under mask bit 2, and dispose sets them to null.
     */
    RectF mFirstEdgeArea;
    RectF mSecondEdgeArea;

    /**
     * Starts with no members; the top-shape cache can only fill once ids are added and a page is
     * set.
     */
    public EDBoundary(ID_Schema4 type, Context context)
    {
       super(context);
       this.type = type;
       this.mmShapeIDs = new Vector<>();
       this.mmTopShapes = new Vector<>();
       this.segArray = new SparseArray<>();
       this.mFirstEdgeArea = new RectF();
       this.mSecondEdgeArea = new RectF();
    }

    public static void collectSubShapes(Vector shapeIds, EDPage page, Set out)
    {

    }

    /**
     * True when every given shape is one of the cached top shapes, compared through
     * Vector.contains; an empty argument gives true, and top shapes missing from the argument do
     * not matter.
     */
    public boolean containsAllTopShapes(Vector srcTopShapes)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        for (int i=0; i<srcTopShapes.size(); i++)
        {
            if (!mmTopShapes.contains(srcTopShapes.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every top shape has testMask set; with no top shapes the loop never runs and the
     * answer is true.
     */
    public boolean allTopShapesFlagged(int testMask)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        for (int i=0; i<mmTopShapes.size(); i++)
        {
            if (!mmTopShapes.get(i).hasFlag(testMask))
                return false;
        }
        return true;
    }

    /**
     * Appends after the superclass data, in the exact order recordUndo reads back: under mask bit
     * 1 the id count then the ids, under bit 2 eight floats, left, top, right and bottom of the
     * first strip, then of the second. Changing one side without the other shifts every later
     * value in the buffer. Example: ids [4, 9] add 2, 4, 9 to mIntData.
     */
    @Override
    public void fillUndoData(UndoItemData dataOut)
    {
        if (dataOut==null)
            return;
        super.fillUndoData(dataOut);
        if ((dataOut.mMask & 1)>0)
        {
            dataOut.mIntData.add(mmShapeIDs.size());
            dataOut.mIntData.addAll(mmShapeIDs);
        }
        if ((dataOut.mMask & 2)>0)
        {
            dataOut.mFloatData.add(mFirstEdgeArea.left);
            dataOut.mFloatData.add(mFirstEdgeArea.top);
            dataOut.mFloatData.add(mFirstEdgeArea.right);
            dataOut.mFloatData.add(mFirstEdgeArea.bottom);
            dataOut.mFloatData.add(mSecondEdgeArea.left);
            dataOut.mFloatData.add(mSecondEdgeArea.top);
            dataOut.mFloatData.add(mSecondEdgeArea.right);
            dataOut.mFloatData.add(mSecondEdgeArea.bottom);
        }
    }

    /**
     * True when the id of every top shape appears in shapeIds, so the list may hold extra ids; a
     * summary gives false when the list is exactly as long as its top-shape list. Example: top
     * shapes with ids 4 and 7: [4, 7, 9] gives true; [4, 7] gives true for a boundary but false
     * for a summary; [4] gives false.
     */
    public boolean listMatchesTopShapes(List shapeIds)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        for (int i=0; i<mmTopShapes.size(); i++)
        {
            if (shapeIds.contains(mmTopShapes.get(i).getId())==false)
                return false;
        }
        if (shapeIds.size()==mmTopShapes.size() && isSummary())
            return false;
        return true;
    }

    /**
     * The cache is rebuilt before the null check, so a null selection still triggers a rebuild and
     * then gives false. With no top shapes the result is true.
     */
    public boolean allSelected(EDMultiSel sel)
    {
        if (mmTopShapes.size() < 1)
            rebuildTopShapes();
        if (sel==null)
            return false;
        for (int i = 0; i < mmTopShapes.size(); i++)
        {
            if (!sel.containsItem(mmTopShapes.get(i)))
                return false;
        }
        return true;
    }

    /**
     * Looks up each top shape's id in the list, so the list must hold Integer ids; no top shapes
     * gives true.
     */
    public boolean noneInList(List selected)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        for (int i=0; i<mmTopShapes.size(); i++)
        {
            if (selected.contains(mmTopShapes.get(i).getId()))
                return false;
        }
        return true;
    }

    /**
     * Decides whether candidateTop may take the flag currFlagId: the first top shape always may,
     * and any other candidate is refused once some top shape already has the flag. With no top
     * shapes only a null candidate is accepted. Example: tops [A, B] with B flagged: A gives true,
     * C gives false; with neither flagged C gives true.
     */
    public boolean canBeTopShape(EDMMShape candidateTop, int currFlagId)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        if (mmTopShapes.size()>0)
        {
            if (mmTopShapes.firstElement()==candidateTop)
                return true;
            for (EDMMShape topShape : mmTopShapes)
            {
                if (topShape.hasFlag(currFlagId))
                    return false;
            }
        }
        else if (candidateTop!=null)
            return false;
        return true;
    }

    public boolean hasTopShape(EDMMShape topShape)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        return mmTopShapes.contains(topShape);
    }

    /**
     * Builds the outline into a path from EDPath.obtain with the two-argument buildOutline
     * overload, measures it around the center point and copies the bounds into outline before
     * handing the path back with recycle.
     */
    @Override
    public void updateOutline(boolean forceAlign)
    {
        EDPath path = EDPath.obtain();
        buildOutline(path, true);
        RectF bounds = computePathBounds(path, centerPoint.toPointF());
        outline.set(bounds);
        path.recycle();
    }

    /**
     * Routes through moveItem so the edge strips move together with the shape.
     */
    @Override
    public void translate2(float dx, float dy)
    {
        moveItem(dx, dy);
    }

    /**
     * Compares by identity with the last top shape in sibling order; with no top shapes only null
     * matches.
     */
    public boolean isLastTopShape(EDMMShape edmmObject)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        EDMMShape toCompare = mmTopShapes.size()>0?mmTopShapes.lastElement():null;
        return toCompare==edmmObject;
    }

    /**
     * True only when there is exactly one top shape and it is candidate itself.
     */
    public boolean isSoleTopShape(EDMMShape candidate)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        return mmTopShapes.size()==1 && mmTopShapes.firstElement()==candidate;
    }

    /**
     * The id counts must be equal and every id of src must be listed here. When the top-shape
     * counts are equal, the top shapes and the type must match as well; when they differ that part
     * is skipped and only the ids decide. Example: both with ids {3, 5} and one equal top shape
     * each, a summary compared with a boundary gives false.
     */
    public boolean sameShapesAs(EDBoundary src)
    {
        if (src==null)
            return false;
        Vector topShapes1 = getTopShapes();
        Vector topShapes2 = src.getTopShapes();
        if (topShapes1.size()==topShapes2.size())
        {
            for (int i=0; i<topShapes1.size(); i++)
            {
                if (!topShapes1.contains(topShapes2.get(i)))
                    return false;
            }
            if (type!=src.getType())
                return false;
        }
        if (mmShapeIDs.size()!=src.getShapeIdCount())
            return false;
        for (Integer shapeId : (List<Integer>) src.getShapeIds())
        {
            // The cast unboxes the id; contains boxes it again and compares by value.
            if (!mmShapeIDs.contains((int)shapeId))
                return false;
        }
        return true;
    }

    /**
     * Last top shape in sibling order, or null when the group still has none after a rebuild.
     */
    public EDMMShape getLastTopShape()
    {
        if (mmTopShapes.isEmpty())
            rebuildTopShapes();
        return !mmTopShapes.isEmpty()?mmTopShapes.lastElement():null;
    }

    /**
     * Returns itself, so code holding an EDObject reaches boundary methods through asBoundary()
     * and a null check, as copyFrom and getLayoutSide do.
     */
    @Override
    public EDBoundary asBoundary()
    {
        return this;
    }

    /**
     * Margin left around members, taken from the shape style. Boundary: style minus 200 in 1..4
     * gives BoundMargin_Normal, anything else BoundMargin_Wave. Any other type with includeSum
     * false: style minus 250 in {2, 3, 10} gives SummaryMargin_Thick, others SummaryMargin_Normal
     * plus BoundMargin_Normal; with includeSum true it gives 0. Example: boundary style 203 gives
     * Normal, 205 Wave; summary style 252 gives Thick, 251 Normal plus Normal.
     */
    public float getBoundMargin(boolean includeSum)
    {
        float outMar = 0;
        if (type==ID_Schema4.ID4_Boundary)
        {
            int bStyleId = branchFormat.getShapeStyle()-200;
            if (bStyleId==1 || bStyleId==2 || bStyleId==3 || bStyleId==4)
                outMar = EDConst.BoundMargin_Normal;
            else outMar = EDConst.BoundMargin_Wave;
        }
        else if (!includeSum)
        {
            int sumStyleId = branchFormat.getShapeStyle()-250;
            if (sumStyleId==2 || sumStyleId==3 || sumStyleId==10)
            {
                outMar = EDConst.SummaryMargin_Thick;
            }
            else outMar = EDConst.SummaryMargin_Normal + EDConst.BoundMargin_Normal;
        }
        return outMar;
    }

    /**
     * Orders by each shape's index within its parent, so firstElement and lastElement are the
     * outermost siblings. Collections.sort is stable, so shapes with equal indices, such as ones
     * under different parents, keep the order rebuildTopShapes added them in.
     */
    public void sortTopShapes()
    {
        Collections.sort(mmTopShapes, new Comparator<EDMMShape>()
        {
            @Override
            public int compare(EDMMShape src1, EDMMShape src2)
            {
                return Integer.compare(src1.getIndexInSuper(), src2.getIndexInSuper());
            }
        });
    }

    /**
     * Steps past the current start tag and reads until the end tag named nextTag, leaving the
     * parser on that end tag. Each Shapes element with a V attribute replaces the id list with its
     * semicolon-separated integers, dropping other tokens. Example: V of 12;x;40 gives [12, 40].
     * On a parser or IO error the ids read so far stay and the stack trace is printed.
     */
    public final void readShapeIds(XmlPullParser xmlParser, String nextTag)
    {
        try
        {
            xmlParser.next();
            while(xmlParser.getEventType()!=XmlPullParser.END_TAG || !nextTag.equals(xmlParser.getName()))
            {
                if (xmlParser.getEventType()==XmlPullParser.START_TAG && "Shapes".equals(xmlParser.getName()))
                {
                    for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                        if ("V".equals(xmlParser.getAttributeName(i))) {
                            String shapeString = xmlParser.getAttributeValue(i);
                            mmShapeIDs.clear();
                            String[] ids = shapeString.split("[;]");
                            for (String id : ids) {
                                if (StringUtils.isInteger(id))
                                    mmShapeIDs.add(Integer.parseInt(id));
                            }
                        }
                    }
                }
                xmlParser.next();
            }
        }
        catch (XmlPullParserException | IOException src)
        {
            src.printStackTrace();
        }
    }

    /**
     * With allowInHidden set, returns the first top shape whose isHiddenFlag(false) is false, or
     * null when all are hidden; otherwise the first top shape whatever its state. Null when the
     * group has no top shapes.
     */
    public EDMMShape findTopShape2(boolean allowInHidden)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        if (allowInHidden)
        {
            for (int i = 0; i < mmTopShapes.size(); i++)
            {
                if (!mmTopShapes.get(i).isHiddenFlag(false))
                    return mmTopShapes.get(i);
            }
        }
        else if (mmTopShapes.size()>0)
            return mmTopShapes.firstElement();
        return null;
    }

    /**
     * Switches the group to shapeStyle when it is on a page and the style differs, and returns
     * true only after a relayout. Summaries accept 250..261 and boundaries 200..249; other values
     * give false with nothing changed. Example: a boundary given 201 gets round strokes and true;
     * given 255 it gets false.
     */
    @Override
    public boolean canApplyAreaMask(int shapeStyle)
    {
        if (page!=null && branchFormat.getShapeStyle()!=shapeStyle)
        {
            if (type == ID_Schema4.ID4_Summary && (shapeStyle < 250 || shapeStyle > 261))
                return false;
            if (type == ID_Schema4.ID4_Boundary && (shapeStyle < 200 || shapeStyle >= 250))
                return false;
            // The style and stroke are set before the top-shape check, so a false result from that
            // check below still leaves them applied.
            branchFormat.setShapeStyle(shapeStyle, true);
            if (type==ID_Schema4.ID4_Boundary)
            {
                // Styles 201 and 202 draw with BoudaryRound corners; every other boundary style
                // resets the rounding to 0.
                if (shapeStyle==201 || shapeStyle==202)
                    format.line.strokeRound = EDConst.BoudaryRound;
                else format.line.strokeRound = 0;
            }
            if (mmTopShapes.size()<1)
            {
                rebuildTopShapes();
                if (mmTopShapes.size()<1)
                {
                    return false;
                }
            }
            refreshLayout();
            return true;
        }
        return false;
    }

    /**
     * First top shape, rebuilding the cache once when it is empty; null when it is still empty.
     */
    public EDMMShape getFirstTopShape()
    {
        if (mmTopShapes.size()>0)
            return mmTopShapes.firstElement();
        rebuildTopShapes();
        if (mmTopShapes.size()>0)
            return mmTopShapes.firstElement();
        return null;
    }

    /**
     * Takes a shape out of the group together with its sub shapes. Recursive calls pass false, so
     * the cache is rebuilt at most once, by the outermost call when bRebuildTopLevel is set. The
     * shape's boundary id is reset to 0 only when it points at this group, so a shape owned by
     * another group keeps its owner.
     */
    public void removeShape(EDMMShape mmShape, boolean bRebuildTopLevel)
    {
        if (mmShape==null)
            return;
        // Drops only the first matching id; the == compares the unboxed Integer with the int
        // value.
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            if (mmShapeIDs.get(i)==mmShape.getObjectId())
            {
                mmShapeIDs.remove(i);
                break;
            }
        }
        mmTopShapes.remove(mmShape);
        if (mmShape.getBoundaryID()==getObjectId())
            mmShape.setBoundaryID(0);
        // remove the sub shapes of the removed shape as well
        Vector subChildIds = new Vector();
        mmShape.collectSubShapes(subChildIds, false);
        for (int i=0; i<subChildIds.size(); i++)
        {
            removeShape((EDMMShape)subChildIds.get(i), false);
        }
        // Second pass over the same sub shapes: one still listed here and owned by another group
        // is removed when none of that group's top shapes are members here, or when that group
        // encloses this one.
        subChildIds.clear();
        mmShape.collectSubShapes(subChildIds, false);
        for (int i=0; i<subChildIds.size(); i++)
        {
            EDMMShape subShape = (EDMMShape)subChildIds.get(i);
            if (mmShapeIDs.contains(((EDMMShape)subChildIds.get(i)).getObjectId()))
            {
                EDBoundary volume = ((EDMMShape)subChildIds.get(i)).getBoundary();
                if (volume==null || volume==this)
                    continue;
                if (volume.noneInList(mmShapeIDs))
                    removeShape(subShape, false);
                else if (volume.containsBoundary(this) )
                    removeShape(subShape, false);
            }
        }
        if (bRebuildTopLevel)
            rebuildTopShapes();
    }

    /**
     * A summary's copy is widened by its padded edge strips so the bracket ends are covered; when
     * getEdgeArea finds no strips the superclass rectangle is returned as it is.
     */
    @Override
    public RectF getOutlineCopy(int boundaryFlag)
    {
        RectF res = super.getOutlineCopy(boundaryFlag);
        if (type==ID_Schema4.ID4_Summary)
        {
            RectF edgeArea = getEdgeArea();
            if (!edgeArea.isEmpty())
            res.union(edgeArea);
        }
        return res;
    }

    /**
     * Removes every occurrence of the id, walking backward so removals do not shift indices still
     * to be visited. Unlike removeShape it leaves sub shapes alone and always rebuilds the cache;
     * the boundary id is reset only when resetVolume is set and it points here.
     */
    public void removeShapeId(EDMMShape mmShape, boolean resetVolume)
    {
        if (mmShape==null)
            return;
        for (int i=mmShapeIDs.size()-1; i>=0; i--)
        {
            if (mmShapeIDs.get(i)==mmShape.getId())
                mmShapeIDs.remove(i);
        }
        if (resetVolume && mmShape.getBoundaryID()==getId())
            mmShape.setBoundaryID(0);
        rebuildTopShapes();
    }

    /**
     * Full relayout, including placing the title callout against the group.
     */
    public void refreshLayout()
    {
        updateLayout(true);
    }

    /**
     * A page lays its items out (EDPage.refreshCallouts after a load) before it counts their
     * geometries: a boundary builds its outline from its topics then.
     */
    @Override
    public void updateLayout()
    {
        updateLayout(true);
    }

    /**
     * Rebuilds geometry from the current members. Without a page and document, or with no member
     * ids, nothing happens and the old geometry stays in place.
     */
    public void updateLayout(boolean relayTop)
    {
        if (page==null || page.getDocument()==null)
            return ;
        if (mmShapeIDs.size()<1)
            return ;
        // Summary: the bracket comes from the theme geometry of the current style, placed beside
        // the members' union on the layout side.
        if (type == ID_Schema4.ID4_Summary)
        {
            RectF objOutline = getOutlineRect(false);
            new PointF(objOutline.centerX(), objOutline.centerY());
            // Filled from the document's shape themes for the current style, in theme units.
            EDThemeGeometry themeGeometry = new EDThemeGeometry();
            page.getDocument().getThemeManager().getShapeThemes().fillGeometry(branchFormat.getShapeStyle(), themeGeometry);
            // A style with no theme segments leaves the current geometry, strips and outline
            // unchanged.
            if (themeGeometry.getSegListCount()==0)
                return ;
            // The title topic's own direction, when there is one, overrides the side worked out
            // from the top shapes.
            int hSide = getLayoutSide();
            EDMMShape mainShape = getFirstSubShape();
            if (mainShape!=null)
            {
                hSide = mainShape.getLayoutDir();
            }
            RectF saPt = new RectF();
            // computeBounds returns the members' union and also fills saPt; positionEdges sizes
            // the bracket from the first and places it outside the second.
            RectF zR = computeBounds(saPt);
            setEdgeAreas(zR);
            // positionEdges must run before transformGeometry, which reads the width and height it
            // has just set.
            positionEdges(zR, saPt, new float[]{themeGeometry.getWidth(), themeGeometry.getHeight()}, hSide);
            transformGeometry(themeGeometry, new float[]{getWidth2(), getRawHeight()}, hSide);
            // The theme's seg lists become this shape's geometry, and the theme object's list is
            // emptied afterwards so it no longer refers to them.
            replaceGeometries(themeGeometry.getSegLists());
            themeGeometry.getSegLists().clear();
            super.updateOutline(false);
        }
        else
        {
            // Boundary: reuse the first geometry list, creating it on the first layout, and fill
            // it with the outline path.
            EDPathSegList pathSegList = null;
            if (geometries.size()>0)
                pathSegList = geometries.get(0);
            if (pathSegList==null)
            {
                pathSegList = new EDPathSegList();
                geometries.add(pathSegList);
            }
            // bounds is in page coordinates while the path is relative to its top-left corner; the
            // width, height and center set below place the path back on the page.
            RectF bounds = buildOutline(pathSegList);
            setEdgeAreas(bounds);
            // Dashes are applied after the strips are taken from the undashed outline rectangle.
            buildConnector(pathSegList);

            mWidth.setValue(bounds.width());
            mHeight.setValue(bounds.height());
            setCenterPoint(new PointF(bounds.centerX(), bounds.centerY()));
            updateMatrix();
            scaleGeometries(true);
            super.updateOutline(false);
        }
        // Runs for both types, after the outline has been updated.
        updateRelationConnectors();
        if (relayTop)
        {
            // With relayTop, a callout title is positioned again against the new outline.
            EDObject obj = getFirstSubShape();
            if (obj!=null && obj.asCallout()!=null)
                obj.asCallout().layoutAgainst(this, true);
        }
    }

    /**
     * A locked boundary is not restyled unless force is set.
     */
    @Override
    public void applyShapeStyle(ShapeStyle style, boolean force, boolean keepOwn)
    {
        if (!force && mIsLocked)
            return;
        if (type==ID_Schema4.ID4_Boundary)
        {
            // The boundary style is stored with false as second argument, then rounding follows
            // the same 201 and 202 rule as canApplyAreaMask.
            branchFormat.setShapeStyle(style.getShapeStyle(), false);
            if (branchFormat.getShapeStyle()==201 || branchFormat.getShapeStyle()==202)
                format.line.strokeRound = EDConst.BoudaryRound;
            else format.line.strokeRound = 0;
            refreshLayout();
        }
        else
        {
            // Summary: the new style's theme geometry is positioned from the current members
            // before the style is stored; page and document must already be set. The edge strips
            // are not recomputed here.
            EDThemeGeometry themeGeometry = new EDThemeGeometry();
            page.getDocument().getThemeManager().getShapeThemes().fillGeometry(style.getShapeStyle(), themeGeometry);
            int hSide = getLayoutSide();
            RectF saPt = new RectF();
            positionEdges(computeBounds(saPt), saPt, new float[]{themeGeometry.getWidth(), themeGeometry.getHeight()}, hSide);
            transformGeometry(themeGeometry, new float[]{getWidth2(), getRawHeight()}, hSide);
            branchFormat.setShapeStyle(style.getShapeStyle(), false);
            replaceGeometries(themeGeometry.getSegLists());
            themeGeometry.clearSegLists();
        }
    }

    /**
     * Union of both padded strips, recomputing the cached strips when either is empty; an empty
     * RectF when no strips can be built. Each strip grows 4 units at both ends of its length and
     * is trimmed 2 units on its outer side. Example: side 1, members (0, 0, 100, 50), style offset
     * 0: strips (0, -7, 100, -2) and (0, 52, 100, 57) become (-4, -5, 104, -2) and (-4, 52, 104,
     * 55), union (-4, -5, 104, 55).
     */
    public RectF getEdgeArea()
    {
        RectF resFirst = new RectF(mFirstEdgeArea), resSecond = new RectF(mSecondEdgeArea);
        if (resFirst.isEmpty() || resSecond.isEmpty())
        {
            refreshEdgeAreas();
            resFirst.set(mFirstEdgeArea);
            resSecond.set(mSecondEdgeArea);
            if (resFirst.isEmpty() || resSecond.isEmpty())
                return new RectF();
        }
        int hSide = getLayoutSide();
        // Top or bottom side: the strips stand upright, so they grow at top and bottom and are
        // trimmed in x.
        if (hSide==2 || hSide==3)
        {
            resFirst.left += 2;
            resFirst.top += -4;
            resFirst.bottom += 4;
            resSecond.top += -4;
            resSecond.right += -2;
            resSecond.bottom += 4;
        }
        else
        {
            resFirst.left += -4;
            resFirst.top += 2;
            resFirst.right += 4;
            resSecond.left += -4;
            resSecond.right += 4;
            resSecond.bottom += -2;
        }
        resFirst.union(resSecond);
        return resFirst;
    }

    /**
     * Returns the live id list, not a copy; changes made through it change membership without
     * rebuilding the top-shape cache.
     */
    public List getShapeIds()
    {
        return mmShapeIDs;
    }

    @Override
    public boolean isVisibleWithFlags(int controlFlags)
    {
        // Under control bit 0x40000 the group counts as visible when its first and last top
        // shapes, and the shapes after each of them, are visible; a missing next shape counts as
        // visible. Once that holds, traversed keeps the yes and later calls return true at once.
        if ((controlFlags & 0x40000)==0x40000)
        {
            if (traversed)
                return true;
            EDMMShape lastShape = getLastTopShape();
            EDMMShape firstShape = peekFirstTopShape();
            if (lastShape!=null && lastShape.isVisibleWithFlags(controlFlags) && firstShape!=null && firstShape.isVisibleWithFlags(controlFlags))
            {
                EDShape shapeAfterLast = lastShape.findNextShape2();
                EDShape shapeAfterFirst = firstShape.findNextShape2();
                if ((shapeAfterLast==null || shapeAfterLast.isVisibleWithFlags(controlFlags)) && (shapeAfterFirst==null || shapeAfterFirst.isVisibleWithFlags(controlFlags)))
                {
                    traversed = true;
                    return true;
                }
            }
            return false;
        }
        return super.isVisibleWithFlags(controlFlags);
    }

    /**
     * Resolves each member id on the page, which must be set; ids without a shape are skipped.
     * With filterRootId only shapes whose boundary id is this group are kept.
     */
    public void fillShapes(Vector aOutShapes, boolean filterRootId)
    {
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            EDMMShape subShape = page.getShapeById(mmShapeIDs.get(i));
            if (subShape!=null)
            {
                if (filterRootId)
                {
                    if (subShape.getBoundaryID()==getId())
                        aOutShapes.add(subShape);
                }
                else aOutShapes.add(subShape);
            }
        }
    }

    /**
     * Title topic of the group: the first inherited sub shape id resolved on the page, or null
     * without one or without a page.
     */
    public EDMMShape getFirstSubShape()
    {
        if (subShapeIDs.size()>0 && page!=null)
        return page.getShapeById(subShapeIDs.get(0));
        return null;
    }

    // 0 left, 1 right, 2 top, 3 bottom
    public int getLayoutSide()
    {
        // The side comes from the first top shape's own layout and, unless it is an org assistant,
        // its parent's layout; an empty group reports right (1).
        if (mmTopShapes.size()==0)
        {
            rebuildTopShapes();
            if (mmTopShapes.size()==0)
                return 1;
        }
        LayoutMode srcLayout = mmTopShapes.firstElement().getLayout2();
        LayoutMode tLt = LayoutMode.OLyt_Auto;
        EDMMShape parentShape = mmTopShapes.firstElement().getSuperMMShape();

        if (parentShape!=null && parentShape.asMMShape()!=null)
        {
            if (!mmTopShapes.firstElement().isOrgAssistant())
                tLt = parentShape.asMMShape().getLayout2();
        }

        // A fixed parent layout decides. Example: parent OLyt_Top gives 2; parent OLyt_Map gives 1
        // when the first top shape's direction is 1, else 0; parent OLyt_TimeRight with a child
        // layout OLyt_TimeTreeUp gives 2, any other child layout 3; parent layouts not listed give
        // 1.
        if (tLt != LayoutMode.OLyt_Auto)
        {
            if (tLt == LayoutMode.OLyt_Top)
                return 2;
            else if (tLt == LayoutMode.OLyt_Bottom)
                return 3;
            else if (tLt == LayoutMode.OLyt_TimeRight || tLt == LayoutMode.OLyt_TimeRightTurn || tLt == LayoutMode.OLyt_TopBottom || tLt == LayoutMode.OLyt_TimeLeft)
            {
                if (srcLayout == LayoutMode.OLyt_Top || srcLayout == LayoutMode.OLyt_TimeTreeUp || srcLayout == LayoutMode.OLyt_RightTreeUp)
                    return 2;
                else
                    return 3;
            }
            else if (tLt == LayoutMode.OLyt_TimeBottom)
            {
                if (srcLayout != LayoutMode.OLyt_LeftMap)
                    return 1;
                return 0;
            }
            else if (tLt == LayoutMode.OLyt_Map || tLt == LayoutMode.OLyt_MapACW || tLt == LayoutMode.OLyt_MapDown || tLt == LayoutMode.OLyt_Tree || tLt==LayoutMode.OLyt_TreeUp || tLt==LayoutMode.OLyt_TreeAlt || tLt==LayoutMode.OLyt_TreeAltUp
                    || tLt == LayoutMode.OLyt_FishLeftDown || tLt == LayoutMode.OLyt_FishRightDown || tLt == LayoutMode.OLyt_FishLeftUp || tLt ==LayoutMode.OLyt_FishRightUp)
            {
                if (mmTopShapes.firstElement().getLayoutDir()==1)
                    return 1;
                return 0;
            }
            else if (tLt == LayoutMode.OLyt_LeftMap || tLt == LayoutMode.OLyt_LeftTree || tLt == LayoutMode.OLyt_LeftTreeUp)
            {
                return 0;
            }
            return 1;
        }
        else
        {
            // Automatic parent layout: a parent that is itself a boundary passes the question on;
            // otherwise the first top shape's own layout decides, defaulting to right.
            if (parentShape != null && parentShape.asBoundary()!=null)
                return parentShape.asBoundary().getLayoutSide();
            if (srcLayout==LayoutMode.OLyt_Top || srcLayout==LayoutMode.OLyt_TimeTop)
                return 2;
            else if (srcLayout==LayoutMode.OLyt_Bottom || srcLayout==LayoutMode.OLyt_TimeBottom || srcLayout == LayoutMode.OLyt_Tree || srcLayout == LayoutMode.OLyt_TreeAlt)
                return 3;
            else if (srcLayout==LayoutMode.OLyt_TreeAltUp || srcLayout == LayoutMode.OLyt_TreeUp)
                return 2;
            else if (srcLayout==LayoutMode.OLyt_LeftMap || srcLayout == LayoutMode.OLyt_LeftTree || srcLayout==LayoutMode.OLyt_LeftTreeUp || srcLayout == LayoutMode.OLyt_TimeLeft)
            {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Nesting level: the number of other boundaries of the page that this one contains, so the
     * innermost boundaries have level 0.
     */
    public int getLevel()
    {
        // Each call gathers the page's boundaries afresh and runs containsBoundary on each one, so
        // the cost grows with their number.
        EDPage page = getHostPage();
        if (page == null)
            return 0;
        List boundaries = new ArrayList();
        page.collectBoundaries(boundaries);
        int level = 0;
        for (Object b : boundaries)
            if (b != this && containsBoundary((EDBoundary) b))
                level++;
        return level;
    }

    /**
     * A boundary has a title when it holds a sub shape.
     */
    public boolean hasTitle()
    {
        return getSubShapeCount() > 0;
    }

    /**
     * Active while it is still a child of its page.
     */
    public boolean isActive()
    {
        EDPage page = getHostPage();
        return page != null && page.indexOfChild(this) >= 0;
    }

    /**
     * Order of the boundary among the page's children.
     */
    public int getSortIndex()
    {
        EDPage page = getHostPage();
        return page != null ? page.indexOfChild(this) : 0;
    }

    /**
     * Count after a rebuild on empty; 0 when no member resolves to a top shape.
     */
    public int getTopShapeCount()
    {
        if (mmTopShapes.size()==0)
            rebuildTopShapes();
        return mmTopShapes.size();
    }

    @Override
    public boolean hasParentShape()
    {
        return getSubShapeCount()<=0;
    }

    /**
     * Returns the cached vector itself; rebuildTopShapes clears and refills that object, so a held
     * reference changes with later rebuilds.
     */
    public Vector getTopShapes()
    {
        if (mmTopShapes == null)
            return new Vector<>();
        if (mmTopShapes.size()==0)
            rebuildTopShapes();
        return mmTopShapes;
    }

    /**
     * Adds controlFlags to each top shape that is not hidden; hidden ones are left as they are.
     */
    public void applyToTopShapes(int controlFlags)
    {
        if (mmTopShapes.size()==0)
            rebuildTopShapes();
        for (int i=0; i<mmTopShapes.size(); i++)
        {
            if (!mmTopShapes.get(i).isHiddenFlag(false))
                mmTopShapes.get(i).addOpeFlags(controlFlags, false);
        }
    }

    /**
     * True when both groups have top shapes, the same number of them, and every one of b's is
     * among this group's. Either list empty gives false, unlike containsAllTopShapes.
     */
    public boolean hasSameTopShapes(EDBoundary b)
    {
        if (b==null)
            return false;
        List myTopShapes = getTopShapes();
        List otherTopShapes = b.getTopShapes();
        if (myTopShapes.isEmpty() || otherTopShapes.isEmpty())
            return false;
        if (myTopShapes.size()!=otherTopShapes.size())
            return false;
        for (int i=0, num=myTopShapes.size(); i<num; i++)
        {
            if (myTopShapes.contains(otherTopShapes.get(i))==false)
                return false;
        }
        return true;
    }

    /**
     * Adds only the shape's own id, not its sub shapes as addShape does, and rebuilds the cache
     * only when the id was new.
     */
    public void addShapeId(EDMMShape mmShape)
    {
        if (mmShape==null)
            return ;
        if (!mmShapeIDs.contains(mmShape.getId()))
        {
            mmShapeIDs.add(mmShape.getId());
            rebuildTopShapes();
        }
    }

    /**
     * Reconciles membership with the cached top shapes: each top shape's id is listed, then each
     * of its sub shapes, visited once through checkedShapes, is matched against the other group
     * that owns it.
     */
    public void syncShapeIds()
    {
        Vector checkedShapes = new Vector();
        for (int i=0, num=mmTopShapes.size(); i<num; i++)
        {
            EDMMShape topShape = mmTopShapes.get(i);
            if (topShape==null)
                continue;
            if (mmShapeIDs.contains(topShape.getObjectId())==false)
                mmShapeIDs.add(topShape.getObjectId());

            Vector subChilds = new Vector();
            topShape.collectSubShapes(subChilds, false);
            for (int j=0 ; j<subChilds.size(); j++)
            {
                EDMMShape subChild = (EDMMShape)subChilds.get(j);
                if (checkedShapes.contains(subChild))
                    continue;
                checkedShapes.add(subChild);
                EDBoundary volume = subChild.getBoundary();
                if (volume!=null && volume!=this)
                {
                    // Another group over the same top shapes: a boundary gives the shape up, a
                    // summary takes it in.
                    if (volume.hasSameTopShapes(this))
                    {
                        if (!isSummary())
                            removeShape(subChild ,false);
                        else addShape(subChild, false);
                        continue;
                    }
                    // Both tests can apply to one shape: it is first added when the other group's
                    // top shapes are all members here, then removed when this group's top shapes
                    // are all in the other group's list.
                    if (volume.listMatchesTopShapes(mmShapeIDs))
                    {
                        addShape(subChild ,false);
                    }
                    if (listMatchesTopShapes(volume.mmShapeIDs))
                    {
                        removeShape(subChild, false);
                    }
                }
            }
        }
        // One rebuild after all the adds and removes above, which passed false.
        rebuildTopShapes();
    }

    /**
     * Elements are EDMMShape objects; their object ids are added unless already present, then the
     * cache is rebuilt once.
     */
    public void addShapeIds(Vector shapeIds)
    {
        for (int j=0; j<shapeIds.size(); j++)
        {
            if (containsShapeId(((EDMMShape)shapeIds.get(j)).getObjectId())==false)
                mmShapeIDs.add(((EDMMShape)shapeIds.get(j)).getObjectId());
        }
        rebuildTopShapes();
    }

    /**
     * Places the two 5-unit strips just outside the item outline across the layout axis, pushed
     * out further by a style offset: 3 for style 207 or 208, 2 for 205, 206, 209 or 210, 0
     * otherwise. On top or bottom sides they stand beside the left and right edges, on left or
     * right sides above and below. Example: outline (10, 0, 110, 40), style 205, side 3: first
     * strip x 1..6, second x 114..119, both over y 0..40.
     */
    public void setEdgeAreas(RectF itemOutline)
    {
        mFirstEdgeArea.set(itemOutline);
        mSecondEdgeArea.set(itemOutline);
        int hSide = getLayoutSide();
        int stPin = branchFormat.getShapeStyle()-200;
        float angle =stPin==7 || stPin==8?3:(stPin==5 || stPin==6 || stPin==9 || stPin==10?2:0);
        if (hSide==2 || hSide==3)
        {
            mFirstEdgeArea.right =  mFirstEdgeArea.left = itemOutline.left - 7 - angle;
            mFirstEdgeArea.right += 5;
            mSecondEdgeArea.right = mSecondEdgeArea.left = itemOutline.right + 2 + angle;
            mSecondEdgeArea.right += 5;
        }
        else
        {
            mFirstEdgeArea.bottom = mFirstEdgeArea.top = itemOutline.top - 7 - angle;
            mFirstEdgeArea.bottom += 5;
            mSecondEdgeArea.bottom = mSecondEdgeArea.top = itemOutline.bottom + 2 + angle;
            mSecondEdgeArea.bottom += 5;
        }
    }

    /**
     * Adds the shape and, recursively, all its sub shapes, recording an item change for each even
     * when the id was already present. Recursive calls pass false, so the cache is rebuilt once by
     * the outermost call.
     */
    public void addShape(EDMMShape mmShape, boolean bRebuildTopLevel)
    {
        if (mmShape==null)
            return ;
        if (!mmShapeIDs.contains(mmShape.getId()))
            mmShapeIDs.add(mmShape.getId());
        ActionManager.recordItemChange(mmShape, 1);
        Vector subShapes = new Vector();
        mmShape.collectSubShapes(subShapes, false);
        for (int i=0; i<subShapes.size(); i++)
        {
            addShape((EDMMShape)subShapes.get(i), false);
        }
        // add the shapes of boundaries that hang below this shape
        subShapes.clear();
        mmShape.collectSubShapes(subShapes, false);
        for (int i=0; i<subShapes.size(); i++)
        {
            EDMMShape subShape = (EDMMShape)subShapes.get(i);
            if (mmShapeIDs.contains(subShape.getId()))
                continue;
            EDBoundary volume = subShape.getBoundary();
            if (volume==null)
                continue;
            if (volume==this)
                continue;
            // A group over the same top shapes only hands over its shapes when this group is a
            // summary and that one is not; otherwise the shape joins when all of that group's top
            // shapes are members here.
            if (hasSameTopShapes(volume))
            {
                if (isSummary() && !volume.isSummary())
                    addShape(subShape, false);
            }
            else if ( volume.listMatchesTopShapes(mmShapeIDs) )
                addShape(subShape, false);
        }
        if (bRebuildTopLevel)
            rebuildTopShapes();
    }

    /**
     * Rebuilds the cache from the member ids, then sorts it by sibling index; without a page it
     * stays empty. An ordinary member is a top shape when its parent id is not a member, or when
     * it is floating with a boundary id. Example: members 5, 6, 7 where 6 and 7 are children of 5
     * and 5 is a child of 2: only 5 is a top shape.
     */
    public void rebuildTopShapes()
    {
        mmTopShapes.clear();
        if (page==null)
            return ;
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            EDMMShape subShape = page.getShapeById(mmShapeIDs.get(i));
            if (subShape!=null)
            {
                // A floating callout, with super id 0, is a top shape when it has a parent object
                // that is not a member.
                if (subShape.asCallout()!=null)
                {
                    if (subShape.getSuperID()==0)
                    {
                        EDObject parentShape = subShape.asCallout().getParent();
                        if (parentShape!=null && !mmShapeIDs.contains(parentShape.getId()))
                            mmTopShapes.add(subShape);
                    }
                    else
                    {
                        // An attached callout is a top shape when it belongs to another group
                        // whose first top shape is not a member here.
                        EDBoundary bound = subShape.getBoundary();
                        if (bound!=null && bound!=this)
                        {
                            EDObject top = bound.findTopShape2(false);
                            if (top!=null && !mmShapeIDs.contains(top.getObjectId()))
                                mmTopShapes.add(subShape);
                        }
                    }
                }
                else if (subShape.getType()==ID_Schema4.ID4_SummaryTopic)
                {
                    // Summary topics use the same test as attached callouts.
                    EDBoundary bound = subShape.getBoundary();
                    if (bound!=null && bound!=this)
                    {
                        EDObject top = bound.findTopShape2(false);
                        if (top!=null && !mmShapeIDs.contains(top.getObjectId()))
                            mmTopShapes.add(subShape);
                    }
                }
                else if ((subShape.getSuperID()==0 && subShape.getBoundaryID()!=0) || !mmShapeIDs.contains(subShape.getSuperID()))
                    mmTopShapes.add(subShape);
            }
        }
        sortTopShapes();
    }

    /**
     * Creates the group's title shape once: null without a page or when a sub shape already
     * exists. Styles above 250 get a summary topic, all others, 250 included, a callout. The
     * change to this group is recorded with ActionManager before the shape is inserted as its last
     * sub shape.
     */
    public EDMMShape createChildShape(boolean reposSub)
    {
        if (page==null)
            return null;
        if (subShapeIDs.size()>0)
            return null;
        boolean isStyleSum = branchFormat.getShapeStyle() > 250;
        ID_Schema4 objectType = isStyleSum?ID_Schema4.ID4_SummaryTopic:ID_Schema4.ID4_Callout;
        EDObject summaryShapePlaceholder = page.createObjectInPage( objectType, true);
        EDMMShape summaryShape = null;
        if (summaryShapePlaceholder!=null && summaryShapePlaceholder.asMMShape()!=null)
        {
            summaryShape = summaryShapePlaceholder.asMMShape();
            summaryShape.applyDefaultBounds(true);
            page.registerShape(summaryShape);
            ActionManager.recordItemChange(this, 1);
            insertSubShape(summaryShape, -1, true);
            if (summaryShapePlaceholder.asCallout()!=null)
                summaryShapePlaceholder.asCallout().setFromID(getId());
            summaryShape.setSuperID(getId());
            ActionManager.recordItemDelete(summaryShape);
            summaryShape.applyTheme(page.getTheme(), true);
            // The title joins the boundaries of the group's first top shape.
            summaryShape.mergeBoundaries(findTopShape2(false), true);
            // With reposSub the page is laid out again, a callout title placed against the group,
            // rainbow colours reapplied when the theme has them, and the page refreshed, in that
            // order.
            if (reposSub)
            {
                EDLayoutMindmap.relayoutPage(page);
                if (!isStyleSum && summaryShape.asCallout()!=null)
                    summaryShape.asCallout().layoutAgainst(this, true);
                if (page.getTheme().hasRainbow())
                    page.updatePageLayout(page.getTheme().getRainbow(), false);
                page.refreshPage();
            }
        }
        StyleFollowUtil.applyStyleFollow(this, this, summaryShape, false);
        return summaryShape;
    }

    /**
     * Hidden top shapes are skipped and every visible one must have checkFlags; with none visible
     * the answer is true.
     */
    public boolean allTopShapesPass(int checkFlags)
    {
        if (mmTopShapes.size()==0)
            rebuildTopShapes();
        for (int i=0; i<mmTopShapes.size(); i++)
        {
            if (!mmTopShapes.get(i).isHiddenFlag(false) && !mmTopShapes.get(i).hasFlag(checkFlags))
                return false;
        }
        return true;
    }

    /**
     * Replaces the member ids with the source's and merges its point entries, overwriting equal
     * keys and keeping others; when src is not a boundary only the superclass copy happens.
     */
    @Override
    public void copyFrom(EDObject src, int copyFlags)
    {
        super.copyFrom(src, copyFlags);
        EDBoundary srcBoundary = src.asBoundary();
        if (srcBoundary !=null)
        {
            mmShapeIDs.clear();
            mmShapeIDs.addAll(srcBoundary.mmShapeIDs);
            for (int i=0; i<srcBoundary.segArray.size(); i++)
            {
                segArray.put(srcBoundary.segArray.keyAt(i), srcBoundary.segArray.valueAt(i));
            }
        }
    }

    /**
     * Expects the superclass copy to be a boundary; the copy gets this group's ids and point
     * entries.
     */
    @Override
    public EDBoundary duplicate(int copyFlags)
    {
        EDObject newObject = super.duplicate(copyFlags);
        if (newObject==null)
            return null;
        EDBoundary copyBoundary = newObject.asBoundary();
        copyBoundary.mmShapeIDs.clear();
        copyBoundary.mmShapeIDs.addAll(mmShapeIDs);
        for (int i=0; i<segArray.size(); i++)
        {
            copyBoundary.segArray.put(segArray.keyAt(i), segArray.valueAt(i));
        }
        return copyBoundary;
    }

    /**
     * Members' union, without collecting the running rectangle.
     */
    public final RectF getEdgeRect()
    {
        return computeBounds(null);
    }

    /**
     * Returns the union of all visible members, including a folded member's toggle and the
     * outlines of contained nested boundaries. When given, resR accumulates the same union after
     * each member.
     */
    public final RectF computeBounds(RectF resR)
    {
        RectF out = new RectF();
        Vector ignoreBounds = new Vector();
        Vector bCls = new Vector();

        Set collectedIds = new HashSet();
        collectSubShapes(mmShapeIDs, page, collectedIds);

        int summarySide = getLayoutSide();
        EDMMShape summaryInpolishComp = null;
        float maxSummaryEdge = -1;
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            EDMMShape mmShape = page.getShapeById(mmShapeIDs.get(i));
            if (mmShape!=null)
            {
                // Hidden members and those in collectedIds add nothing.
                if (mmShape.isHiddenFlag(false) || collectedIds.contains(mmShape.getObjectId()))
                    continue;
                RectF sp = new RectF();
                // The first rectangle is the outline when the shape uses it, else its layout
                // rectangle, else its outline rectangle; the outline rectangle is then added again
                // below in every case.
                if (mmShape.usesOutline())
                    out.union(mmShape.getOutline());
                else if (mmShape.getLayoutRect(sp))
                    out.union(sp);
                else
                    out.union(mmShape.getOutlineRect(true));

                // A folded member also adds its toggle button, placed by the page's floating
                // control and sized by its toggle size.
                if (mmShape.isToggler())
                {
                    EDFloat floatingButton = page.getFloat();
                    if (floatingButton!=null)
                    {
                        PointF pp = floatingButton.computeButtonPosition(mmShape);
                        RectF tR = new RectF(pp.x, pp.y, floatingButton.getToggleSize().getWidth() + pp.x, floatingButton.getToggleSize().getHeight() + pp.y);
                        out.union(tR);
                    }
                }
                out.union(mmShape.getOutlineRect(true));

                // Each other group hanging from a member is checked once through ignoreBounds, and
                // its outline is added only when this group contains it.
                bCls.clear();
                mmShape.collectBoundaries(bCls);
                for (int j = 0; j < bCls.size(); j++) {
                    if (bCls.get(j) != this && !ignoreBounds.contains(bCls.get(j))) {
                        if (containsBoundary((EDBoundary) bCls.get(j))) {
                            out.union(((EDBoundary) bCls.get(j)).getOutline());
                        }
                        ignoreBounds.add((EDBoundary) bCls.get(j));
                    }
                }
            }
            if (resR != null && mmShape != null) {
                resR.union(out);
                // remember the shape that reaches furthest toward the summary side
                if (summarySide == 0) {
                    if ( (maxSummaryEdge < 0 || resR.left <= maxSummaryEdge) &&
                                !(EDConst.isLessThan(resR.left, maxSummaryEdge) && summaryInpolishComp!=null && summaryInpolishComp.isToggler()))
                    {
                        maxSummaryEdge = resR.left;
                        summaryInpolishComp = mmShape;
                    }
                } else if (summarySide == 1) {
                    if ( (maxSummaryEdge < 0 || resR.right >= maxSummaryEdge) &&
                                !(EDConst.isLessThan(resR.right, maxSummaryEdge) && summaryInpolishComp!=null && summaryInpolishComp.isToggler())){
                        maxSummaryEdge = resR.right;
                        summaryInpolishComp = mmShape;
                    }
                } else if (summarySide == 2) {
                    if ( (maxSummaryEdge < 0 || resR.top <= maxSummaryEdge) &&
                                !(EDConst.isLessThan(resR.top, maxSummaryEdge) && summaryInpolishComp!=null && summaryInpolishComp.isToggler())){
                        maxSummaryEdge = resR.top;
                        summaryInpolishComp = mmShape;
                    }
                } else {
                    if (summarySide == 3 && (maxSummaryEdge < 0 || resR.bottom >= maxSummaryEdge) &&
                                !(EDConst.isLessThan(resR.bottom, maxSummaryEdge) && summaryInpolishComp!=null && summaryInpolishComp.isToggler())) {
                        maxSummaryEdge = resR.bottom;
                        summaryInpolishComp = mmShape;
                    }
                }
            }
        }

        return out;
    }

    /**
     * Ids come in as longs and are narrowed to int before the superclass load runs, so members are
     * set by then; a null id array keeps the current ids.
     */
    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject obj, int nFlags, ID_Schema4 schema)
    {
        if (obj.getBoundSubIDs()!=null)
        {
            long []objIds = obj.getBoundSubIDs();
            mmShapeIDs.clear();
            for (long objId : objIds)
            {
                mmShapeIDs.add((int) objId);
            }
        }
        super.onSchemaLoaded(doc, obj, nFlags, schema);
    }

    /**
     * Sizes and centres the bracket outside resR. On top or bottom it spans the union's width and
     * is as tall as the theme width, since that geometry is turned sideways; on left or right it
     * spans the union's height and is as wide as the theme width. The centre sits half its size
     * plus 5 beyond resR. Example: side 3, resR bottom 200, theme width 20: height 20, centre y
     * 200 + 10 + 5 = 215.
     */
    public final void positionEdges(RectF uR, RectF resR, float[] wh, int newSide)
    {
        if (newSide == 3 || newSide == 2)
        {
            mWidth.setValue(Math.round(uR.width()));
            mHeight.setValue(Math.round(wh[0]));
            centerPoint.setX(uR.centerX());
            if (newSide==2)
            {
                centerPoint.setY(resR.top - getRawHeight()*0.5f - 5);
            }
            else
            {
                centerPoint.setY(resR.bottom + getRawHeight()*0.5f + 5);
            }
        }
        else
        {
            mHeight.setValue(Math.round(uR.height()));
            mWidth.setValue(Math.round(wh[0]));
            centerPoint.setY(uR.centerY());
            if (newSide==0)
            {
                centerPoint.setX(resR.left - getWidth2()*0.5f - 5);
            }
            else
            {
                centerPoint.setX(resR.right + getWidth2()*0.5f + 5);
            }
        }
        updateMatrix();
    }

    /**
     * The edge strips move with the shape, so hit testing and getEdgeArea stay aligned without
     * rebuilding them.
     */
    @Override
    public void moveItem(float dx, float dy)
    {
        super.moveItem(dx, dy);
        mFirstEdgeArea.offset(dx, dy);
        mSecondEdgeArea.offset(dx, dy);
    }

    /**
     * With bRoot the answer is isTopLevelShape. Otherwise the group is hidden when it has its own
     * toggler, driller or flag 256, when a member with a driller is not a top shape, when it has
     * no top shapes, when any top shape has a toggler, or when every top shape has a driller.
     * Example: two top shapes, one with a driller and neither with a toggler: visible.
     */
    @Override
    public boolean isHiddenFlag(boolean bRoot)
    {
        if (bRoot)
            return isTopLevelShape();
        else
        {
            if (hasToggler() || hasDriller() || (hasFlag(256)))
                return true;
            Vector shapes = new Vector();
            fillShapes(shapes, false);
            for (int i=0; i<shapes.size(); i++)
            {
                if (((EDMMShape)shapes.get(i)).isDriller() && !hasTopShape(((EDMMShape)shapes.get(i))))
                    return true;
            }
            if (mmTopShapes.size()==0)
            {
                rebuildTopShapes();
                if (mmTopShapes.size()<1)
                    return true;
            }
            boolean allDrillerShapes = true;
            for (int i=0; i<mmTopShapes.size(); i++)
            {
                if (mmTopShapes.get(i).hasToggler())
                    return true;
                if (!mmTopShapes.get(i).hasDriller())
                    allDrillerShapes = false;
            }
            return allDrillerShapes;
        }
    }

    /**
     * Orients theme geometry drawn for side 1, which is left as it is. Side 3 rotates 90 degrees
     * then mirrors x, which swaps x and y; side 2 rotates -90 degrees and shifts down by the
     * width, sending (x, y) to (y, width - x); side 0 mirrors x about the centre. Rotated sides
     * pass height and width swapped to scaleSegs, and every side then calls translateSegs with wh.
     */
    public final void transformGeometry(EDThemeGeometry themeGeometry, float[] wh, int newSide)
    {
        if (newSide==3)
        {
            Matrix currTransform = new Matrix();
            currTransform.postRotate(90);
            currTransform.postScale(-1, 1);
            for (int i = 0; i < themeGeometry.getSegLists().size(); i++)
            {
                ((EDPathSegList) themeGeometry.getSegLists().get(i)).transform(currTransform);
                ((EDPathSegList) themeGeometry.getSegLists().get(i)).scaleSegs(themeGeometry.getHeight(), themeGeometry.getWidth());
            }
        }
        else if (newSide==2)
        {
            Matrix currTransform = new Matrix();
            currTransform.postRotate(-90);
            currTransform.postTranslate(0, themeGeometry.getWidth());
            for (int i = 0; i < themeGeometry.getSegLists().size(); i++)
            {
                ((EDPathSegList) themeGeometry.getSegLists().get(i)).transform(currTransform);
                ((EDPathSegList) themeGeometry.getSegLists().get(i)).scaleSegs(themeGeometry.getHeight(), themeGeometry.getWidth());
            }
        }
        else if (newSide==0)
        {
            Matrix currTransform = new Matrix();
            currTransform.postScale(-1, 1, themeGeometry.getWidth() *0.5f, themeGeometry.getHeight()*0.5f);
            for (int i = 0; i < themeGeometry.getSegLists().size(); i++)
            {
                ((EDPathSegList) themeGeometry.getSegLists().get(i)).transform(currTransform);
                ((EDPathSegList) themeGeometry.getSegLists().get(i)).scaleSegs(themeGeometry.getWidth(), themeGeometry.getHeight());
            }
        }
        for (int i = 0; i < themeGeometry.getSegLists().size(); i++)
        {
            ((EDPathSegList) themeGeometry.getSegLists().get(i)).translateSegs(wh[0], wh[1]);
        }
    }

    /**
     * Reads child elements until the end tag named endTagString and returns true there.
     * BoundaryData goes to readShapeIds, which stops on its own end tag, and the loop then steps
     * past it; other start tags go to the superclass, and when it returns true this pass does not
     * advance the parser. A parser or IO error returns false.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser xmlParser, String endTagString, int nFlags)
    {
        try {
            while (true)
            {
                boolean needNext = true;
                if (xmlParser.getEventType() == XmlPullParser.END_TAG && endTagString.equals(xmlParser.getName()))
                    return true;
                if (xmlParser.getEventType() == XmlPullParser.START_TAG && xmlParser.getName() != null)
                {
                    String tagName = xmlParser.getName();
                    if ("BoundaryData".equals(tagName))
                        readShapeIds(xmlParser, xmlParser.getName());
                    else
                        needNext = !super.parseShapeElement(xmlParser, xmlParser.getName(), nFlags);
                }
                if (needNext)
                    xmlParser.next();
            }
        }
        catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isLastNotIn(List objIdInBoundary)
    {
        EDMMShape lastShape = getLastTopShape();
        return !objIdInBoundary.contains(lastShape);
    }

    @Override
    public EDBoundary clone()
    {
        // Copies ids, cached top shapes and point entries into the clone; append fits SparseArray
        // here because keyAt yields keys in ascending order.
        EDBoundary copyBoundary = (EDBoundary) super.clone();
        copyBoundary.mmShapeIDs.addAll(mmShapeIDs);
        copyBoundary.mmTopShapes.addAll(mmTopShapes);
        for (int i=0; i<segArray.size(); i++)
        {
            copyBoundary.segArray.append(segArray.keyAt(i), segArray.valueAt(i));
        }
        return copyBoundary;
    }

    /**
     * Empties the collections and nulls the edge strips, so the object must not be used
     * afterwards: moveItem or getEdgeArea would throw on the null strips.
     */
    @Override
    public void dispose()
    {
        if (mmShapeIDs!=null)
        {
            mmShapeIDs.clear();
        }
        if (mmTopShapes!=null)
        mmTopShapes.clear();
        if (segArray!=null)
        segArray.clear();
        mFirstEdgeArea = null;
        mSecondEdgeArea = null;
        super.dispose();
    }

    /**
     * Passes the change mark on to the title topic as well.
     */
    @Override
    public void markChanged(boolean _unused, boolean markTop)
    {
        super.markChanged(_unused, markTop);
        EDMMShape firstSubShape = getFirstSubShape();
        if (firstSubShape!=null)
            firstSubShape.markChanged(false, markTop);
    }

    /**
     * True when every top shape of src is a member here. A boundary does not contain a group whose
     * top shapes are exactly its own, so two boundaries around the same topics do not contain each
     * other, while a summary over those topics still does. Example: this boundary has top shape A
     * with member B: src tops [B] gives true, src tops [A] gives false. A src with no top shapes
     * passes the first test.
     */
    public boolean containsBoundary(EDBoundary src)
    {
        if (src==null)
            return false;
        Vector srcTopShapes = src.getTopShapes();
        for (int i=0; i<srcTopShapes.size(); i++)
        {
            if (mmShapeIDs.contains(((EDMMShape)srcTopShapes.get(i)).getId())==false)
            {
                return false;
            }
        }
        List topShapes = getTopShapes();
        if (srcTopShapes.size()==topShapes.size())
        {
            boolean allIn = true;
            for (EDMMShape mmShape : (Vector<EDMMShape>)srcTopShapes)
            {
                if (topShapes.contains(mmShape)==false)
                    allIn = false;
            }
            if (allIn && type == ID_Schema4.ID4_Boundary)
                return false;
        }
        return true;
    }

    /**
     * Returns 30 or 31 for the first or second strip when the side is left or right, 32 or 33 when
     * it is top or bottom, and 0 for a miss. Each strip is widened by 3 across its thin direction
     * before testing, and only an empty first strip triggers refreshEdgeAreas. Example: side 1,
     * first strip (0, -7, 100, -2) becomes (0, -10, 100, 1), so point (50, 0) gives 30.
     */
    public int hitTestEdge(PointF mapPt)
    {
        int hSide = getLayoutSide();
        RectF firstEdgeArea = new RectF(mFirstEdgeArea);
        if (firstEdgeArea.isEmpty())
        {
            refreshEdgeAreas();
            firstEdgeArea.set(mFirstEdgeArea);
        }
        if (hSide==0 || hSide==1)
        {
            firstEdgeArea.inset(0, -3);
            if (firstEdgeArea.contains(mapPt.x, mapPt.y))
                return 30;
        }
        else
        {
            firstEdgeArea.inset(-3, 0);
            if (firstEdgeArea.contains(mapPt.x, mapPt.y))
                return 32;
        }
        RectF secondEdgeArea = new RectF(mSecondEdgeArea);
        if (hSide==0 || hSide==1)
        {
            secondEdgeArea.inset(0, -3);
            if (secondEdgeArea.contains(mapPt.x, mapPt.y))
                return 31;
        }
        else
        {
            secondEdgeArea.inset(-3, 0);
            if (secondEdgeArea.contains(mapPt.x, mapPt.y))
                return 33;
        }
        return 0;
    }

    /**
     * Always adds a BoundaryData node; the Shapes child is written only when there are ids, joined
     * with semicolons, the form readShapeIds splits. Example: [3, 8, 12] becomes 3;8;12.
     */
    @Override
    public void writeXml(XmlNode node, int flags)
    {
        super.writeXml(node, flags);
        XmlNode dataNode = XmlNode.createNode("BoundaryData");
        node.addChild(dataNode);
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            builder.append(mmShapeIDs.get(i));
            if (i < mmShapeIDs.size()-1)
                builder.append(";");
        }
        if (builder.length()>0)
            XmlSerializerUtil.addStringChild(dataNode, "Shapes", builder.toString());
    }

    /**
     * Matches by object id; null gives false.
     */
    public boolean containsShape(EDMMShape mmShape)
    {
        if (mmShape==null)
            return false;
        return containsShapeId(mmShape.getObjectId());
    }

    /**
     * Ids are widened to long; with no ids setBoundSubIDs is not called, so the object keeps
     * whatever it held.
     */
    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject obj, int flags)
    {
        super.writeChildrenToObject(doc, obj, flags);
        int size = mmShapeIDs.size();
        if (size>0)
        {
            long []objIds = new long[size];
            for (int i=0; i<size; i++)
            {
                objIds[i] = mmShapeIDs.get(i);
            }
            obj.setBoundSubIDs(objIds);
        }
    }

    public boolean containsShapeId(int id)
    {
        return mmShapeIDs.contains(id);
    }

    @Override
    public void draw(Canvas canvas, int controlFlags)
    {
        super.draw(canvas, controlFlags);
    }

    public int getShapeIdCount()
    {
        return mmShapeIDs.size();
    }

    @Override
    public void onUpdate(int flags)
    {
        super.onUpdate(flags);
    }

    /**
     * Drops member summary topics that belong to another active group over the same top shapes.
     * Removal passes false, so the cache is not rebuilt here.
     */
    public void removeStaleSummaries()
    {
        if (page==null)
            return ;
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            EDMMShape shape = page.getShapeById(mmShapeIDs.get(i));
            if (shape!=null && shape.getType() == ID_Schema4.ID4_SummaryTopic)
            {
                EDBoundary boundary = shape.getBoundary();
                if (boundary!=null && boundary!=this && boundary.isActive() && boundary.hasSameTopShapes(this))
                    removeShape(shape, false);
            }
        }
    }

    /**
     * First top shape after a rebuild on empty, or null when there is none.
     */
    public EDMMShape peekFirstTopShape()
    {
        if (mmTopShapes.isEmpty())
            rebuildTopShapes();
        return !mmTopShapes.isEmpty()? mmTopShapes.firstElement():null;
    }

    /**
     * Reads the layout written by fillUndoData. iOffset[0] and fOffset[0] are cursors and are left
     * just past this object's data. Example: count 3 at cursor 5 reads ids at 6..8 and leaves the
     * cursor at 9.
     */
    @Override
    public void recordUndo(UndoItemData srcData, int[] iOffset, int[] fOffset, int[] sOffset)
    {
        if (srcData==null)
            return;
        // Superclass data is read first, matching the write order of fillUndoData.
        super.recordUndo(srcData, iOffset, fOffset, sOffset);
        if ((srcData.mMask & 1)>0)
        {
            int numItems = srcData.mIntData.get(iOffset[0]++);
            mmShapeIDs.clear();
            for (int i=iOffset[0]; i<numItems+iOffset[0]; i++)
            {
                mmShapeIDs.add(srcData.mIntData.get(i));
            }
            iOffset[0]+=numItems;
            // The cache is rebuilt from the restored ids.
            rebuildTopShapes();
        }
        if ((srcData.mMask & 2)>0)
        {
            mFirstEdgeArea.left = srcData.mFloatData.get(fOffset[0]++);
            mFirstEdgeArea.top = srcData.mFloatData.get(fOffset[0]++);
            mFirstEdgeArea.right = srcData.mFloatData.get(fOffset[0]++);
            mFirstEdgeArea.bottom = srcData.mFloatData.get(fOffset[0]++);
            mSecondEdgeArea.left = srcData.mFloatData.get(fOffset[0]++);
            mSecondEdgeArea.top = srcData.mFloatData.get(fOffset[0]++);
            mSecondEdgeArea.right = srcData.mFloatData.get(fOffset[0]++);
            mSecondEdgeArea.bottom = srcData.mFloatData.get(fOffset[0]++);
        }
    }

    /**
     * Rewrites a boundary outline as dashes for styles above 204; lower styles keep the solid
     * path. Styles 207 and 208 use dash style 1 with 5-unit marks and 16-unit gaps; 209 and 210
     * use style 3 and all others style 0, both with 2-unit marks and 8-unit gaps. Example: 208
     * gives style 1, marks 5, gap 16; 206 gives style 0, marks 2, gap 8.
     */
    public final void buildConnector(EDPathSegList pathSeg)
    {
        if (pathSeg==null)
            return ;
        boolean useDashedStyle = branchFormat.getShapeStyle() > 204;
        if (!useDashedStyle)
            return;
        float markLen = 5, markGap = 16;
        int style = 0;
        if (branchFormat.getShapeStyle()==207 || branchFormat.getShapeStyle()==208)
        {
            style = 1;
        }
        else if (branchFormat.getShapeStyle()==209 || branchFormat.getShapeStyle()==210)
        {
            style = 3;
        }
        if (style==3 || style==0)
        {
            markLen = 2;
            markGap = 8;
        }
        EDPath tmpPath = EDPath.obtain();
        EDPath dashedPath = EDPath.obtain();
        pathSeg.toPath(tmpPath);
        tmpPath.addDashes(dashedPath, style, markGap, markLen, 1.2f);
        // The seg list is refilled from the dashed path's segments: type 0 moves, 1 draws a line,
        // 2 starts a cubic that takes this point and the next two so the index skips two, and 4
        // closes. A cubic without two following points is dropped.
        pathSeg.clearSegs();
        for (int i=0; i<dashedPath.segmentCount(); i++)
        {
            if (dashedPath.m_segments.get(i).m_type == 1)
                pathSeg.lineTo(dashedPath.m_segments.get(i).m_pos);
            else if (dashedPath.m_segments.get(i).m_type==0)
                pathSeg.moveTo(dashedPath.m_segments.get(i).m_pos);
            else if (dashedPath.m_segments.get(i).m_type==2)
            {
                if (i+2<dashedPath.segmentCount())
                    pathSeg.addCurveTo(dashedPath.m_segments.get(i).m_pos, dashedPath.m_segments.get(i+1).m_pos, dashedPath.m_segments.get(i+2).m_pos);
                i += 2;
            }
            else if (dashedPath.m_segments.get(i).m_type==4)
            {
                pathSeg.setClosed(true);
            }
        }
        // Both pooled paths are handed back with recycle after the copy.
        tmpPath.recycle();
        dashedPath.recycle();
    }

    /**
     * Builds the boundary path into pathSeg and returns its rectangle in page coordinates; path
     * points are relative to that rectangle's top-left corner. Returns an empty rectangle, leaving
     * pathSeg as it was, when there is no first top shape, no page or no visible member.
     */
    public RectF buildOutline(EDPathSegList pathSeg)
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        EDMMShape mainShape = mmTopShapes.size()>0?mmTopShapes.firstElement():null;
        if (mainShape==null || page==null)
            return new RectF();
        // Parent layout comes from the nearest ancestor topic, OLyt_Map when there is none; it
        // only feeds the fish test below.
        EDMMShape parentBranchShape = mainShape.findAncestorMMShape(false);
        LayoutMode tLt = parentBranchShape!=null?parentBranchShape.getLayout2():LayoutMode.OLyt_Map;
        LayoutMode mainLayout = mainShape.getLayout2();
        int boundaryStyle = branchFormat.getShapeStyle()-200;
        float bMargin = EDConst.BoundMargin_Normal;
        // Styles 205, 206, 209 and 210 leave the wider wave margin around the members.
        if (boundaryStyle==5 || boundaryStyle==6 || boundaryStyle==9 || boundaryStyle==10)
            bMargin = EDConst.BoundMargin_Wave;
        int hSide = 0;
        // Fish parents and map-like or top-bottom main layouts set hSide, which only serves to
        // force the rectangle form below.
        if (EDConst.isFishLayout(tLt) || mainLayout==LayoutMode.OLyt_TopBottom || mainLayout==LayoutMode.OLyt_Map
                || mainLayout== LayoutMode.OLyt_MapACW || mainLayout== LayoutMode.OLyt_MapDown || mainLayout==LayoutMode.OLyt_MapCW)
        {
            hSide = 1;
        }

        // a plain rectangle around all shapes instead of a hull
        boolean individualSpacing = false;
        // Chosen for styles 202, 204, 206, 208 and 210 or when hSide is set; otherwise the outline
        // follows the members as a staircase hull.
        if (boundaryStyle==2 || boundaryStyle==4 || boundaryStyle==6 || boundaryStyle==8 || boundaryStyle==10 || hSide!=0)
            individualSpacing = true;
        // Gaps used to stretch members toward their parent: 40% of the page's adjusted vertical
        // and horizontal spacing.
        float vSpace = EDConst.adjustVerticalSpacing(page.mVSpacing) * 0.4f;
        float hSpaceFull = EDConst.adjustHorizontalSpacing(page.mHSpacing);
        float hSpace = 0.4f * hSpaceFull;
        float rVB;
        float rNB;
        // A main-topic top shape uses the full timeline offsets, others a reduced pair; their
        // difference offsetVert is the stretch used under timeline-tree parents.
        if (mainShape.getType()== ID_Schema4.ID4_MainTopic)
        {
            rVB = EDConst.TimeLine_Offset;
            rNB = EDConst.TimeTree_Offset;
        }
        else
        {
            rVB = EDConst.TimeLine_Offset * 0.6f;
            rNB = EDConst.TimeTree_SubOffset;
        }
        float offsetVert = rVB-rNB;
        Vector bCls = new Vector();
        Vector ignoreIds = new Vector();
        Vector out = new Vector();
        for (int i=0; i<mmShapeIDs.size(); i++)
        {
            EDMMShape subShape = page.getShapeById(mmShapeIDs.get(i));
            RectF itemBounds = new RectF();
            // Hidden or missing members are skipped; every other member contributes one rectangle,
            // plus its toggle when folded.
            if (subShape==null || subShape.isHiddenFlag(false))
                continue;
            RectF sp = new RectF();
            if (subShape.usesOutline())
            {
                itemBounds.set(subShape.getOutline());
            }
            else if (subShape.getLayoutRect(sp))
                itemBounds.set(sp);
            else itemBounds.set(subShape.getOutlineRect(true));
            if (subShape.isToggler())
            {
                EDFloat floatingButton = page.getFloat();
                if (floatingButton!=null)
                {
                    PointF pp = floatingButton.computeButtonPosition(subShape);
                    RectF tR = new RectF(pp.x, pp.y, floatingButton.getToggleSize().getWidth() + pp.x, floatingButton.getToggleSize().getHeight() + pp.y);
                    itemBounds.union(tR);
                }
            }
            EDMMShape ancestorShape = subShape.getSuperMMShape();
            LayoutMode ancestorLayout = mainLayout;
            if (ancestorShape!=null)
                ancestorLayout = ancestorShape.getLayout2();
            // Hull form: an ordinary member that is not a top shape is stretched toward its parent
            // by the gap the parent's layout leaves, so the hull also covers the link between
            // them. Example: a child of an OLyt_RightMap topic has its left edge moved left by
            // hSpace.
            if (!individualSpacing)
            {
                if (subShape.getType()!=ID_Schema4.ID4_Callout && subShape.getType()!=ID_Schema4.ID4_SummaryTopic && !mmTopShapes.contains(subShape))
                {
                    if (ancestorLayout == LayoutMode.OLyt_RightMap)
                    {
                        itemBounds.left -= hSpace;
                    }
                    else if (ancestorLayout ==LayoutMode.OLyt_RightTree ||ancestorLayout ==LayoutMode.OLyt_RightTreeUp)
                    {
                        itemBounds.left -= hSpaceFull;
                    }
                    else if (ancestorLayout ==LayoutMode.OLyt_TimeTreeUp || ancestorLayout ==LayoutMode.OLyt_TimeTreeDown)
                    {
                        itemBounds.left -= offsetVert;
                    }
                    else if (ancestorLayout ==LayoutMode.OLyt_LeftMap)
                    {
                        itemBounds.right += hSpace;
                    }
                    else if (ancestorLayout ==LayoutMode.OLyt_LeftTree ||ancestorLayout ==LayoutMode.OLyt_LeftTreeUp)
                    {
                        itemBounds.right += hSpaceFull;
                    }
                    else if (ancestorLayout ==LayoutMode.OLyt_Top || ancestorLayout ==LayoutMode.OLyt_TreeUp || ancestorLayout== LayoutMode.OLyt_TreeAltUp)
                    {
                        itemBounds.bottom += vSpace;
                    }
                    else if (ancestorLayout ==LayoutMode.OLyt_Bottom || ancestorLayout ==LayoutMode.OLyt_Tree || ancestorLayout ==LayoutMode.OLyt_TreeAlt)
                    {
                        itemBounds.top -= vSpace;
                    }
                }
                // make room for inner boundaries that this boundary encloses
                bCls.clear();
                subShape.collectBoundaries(bCls);
                for (int j=0; j<bCls.size(); j++)
                {
                    if (bCls.get(j)!=this && containsBoundary((EDBoundary) bCls.get(j)))
                    {
                        EDBoundary subBoundary = (EDBoundary) bCls.get(j);
                        float subMargin = subBoundary.getBoundMargin(false);
                        // A contained summary only needs room on its own side; a contained
                        // boundary needs its margin all round.
                        if (subBoundary.isSummary())
                        {
                            int subSide = subBoundary.getLayoutSide();
                            if (subSide==0)
                                itemBounds.left -= subMargin;
                            else if (subSide==1)
                                itemBounds.right += subMargin;
                            else if (subSide==2)
                                itemBounds.top -= subMargin;
                            else
                                itemBounds.bottom += subMargin;
                        }
                        else
                        {
                            itemBounds.inset(-subMargin, -subMargin);
                        }
                    }
                }
            }
            else if (subShape.getBoundaryID()!=getId() && !ignoreIds.contains(subShape.getBoundaryID()))
            {
                // Rectangle form: the outline of another contained group owning a member is added
                // once per boundary id, tracked in ignoreIds.
                EDBoundary findBoundary = page.getBoundaryAt(subShape.getBoundaryID());
                if (findBoundary!=null && containsBoundary(findBoundary))
                {
                    out.add(findBoundary.getOutline());
                }
                ignoreIds.add(subShape.getBoundaryID());
            }
            out.add(itemBounds);
        }

        if (out.size()==0)
            return new RectF();
        // Rectangle: bounding box of all rectangles grown by the margin. Example: (10, 10, 50, 30)
        // and (40, 20, 90, 60) with margin 5 give (5, 5, 95, 65) and a closed path 0,0 to 90,0 to
        // 90,60 to 0,60.
        if (individualSpacing)
        {
            float left = ((RectF)out.get(0)).left;
            float top = ((RectF)out.get(0)).top;
            float right = ((RectF)out.get(0)).right;
            float bottom = ((RectF)out.get(0)).bottom;
            for (int i=1; i<out.size(); i++)
            {
                left = Math.min(((RectF)out.get(i)).left, left);
                right = Math.max(((RectF)out.get(i)).right, right);
                top = Math.min(((RectF)out.get(i)).top, top);
                bottom = Math.max(((RectF)out.get(i)).bottom, bottom);
            }

            RectF outlinePath = new RectF(left, top, right, bottom);
            outlinePath.inset(-bMargin, -bMargin);
            pathSeg.clearSegs();
            pathSeg.moveTo(new PointF(0, 0));
            pathSeg.lineTo(new PointF(outlinePath.width(), 0));
            pathSeg.lineTo(new PointF(outlinePath.width(), outlinePath.height()));
            pathSeg.lineTo(new PointF(0, outlinePath.height()));
            pathSeg.lineTo(new PointF(0, 0));
            pathSeg.setClosed(true);
            return outlinePath;
        }
        // Hull: every rectangle grows by the margin, then two corners per rectangle on one side
        // are reduced to two staircase chains, leftCls and rightCls, one on each side of the sort
        // axis; the opposite side becomes one straight edge at the extreme coordinate.
        RectF combinedRect = new RectF();
        List<PointF> lst = new ArrayList<>();
        pathSeg.clearSegs();
        for (int i = 0; i < out.size(); i++)
        {
            RectF sR = ((RectF)out.get(i));
            sR.inset(-bMargin, -bMargin);
        }

        // Left layouts: right-hand corners sorted by x, largest first; leftCls becomes the upper
        // chain, rightCls the lower one, and the straight edge runs at minX.
        if (mainLayout==LayoutMode.OLyt_LeftMap || mainLayout==LayoutMode.OLyt_LeftTree || mainLayout==LayoutMode.OLyt_LeftTreeUp)
        {
            float minX = ((RectF)out.get(0)).left;
            for (int i = 0; i < out.size(); i++)
            {
                RectF sR = ((RectF)out.get(i));
                minX = Math.min(minX, sR.left);
                lst.add(new PointF(sR.right, sR.top));
                lst.add(new PointF(sR.right, sR.bottom));
            }
            Collections.sort(lst, new Comparator<PointF>()
            {
                @Override
                public int compare(PointF p1, PointF p2)
                {
                    return Float.compare(p2.x, p1.x);
                }
            });

            Vector leftCls = new Vector();
            Vector rightCls = new Vector();
            PointF point1 = lst.get(0);
            PointF point2 = lst.get(1);
            if (point1.y < point2.y)
            {
                leftCls.add(point1);
                rightCls.add(point2);
            }
            else
            {
                leftCls.add(point2);
                rightCls.add(point1);
            }
            int leftEnd = 0, rightEnd = 0;
            // A point more than 1 unit further along opens a new step only when it reaches further
            // outward than the current one; a point within 1 unit merges into the current step by
            // taking the more outward coordinate.
            for (int i = 2; i < lst.size(); i++)
            {
                PointF pt = lst.get(i);
                if (pt.x < ((PointF) leftCls.get(leftEnd)).x - 1)
                {
                    if (pt.y < ((PointF) leftCls.get(leftEnd)).y)
                    {
                        leftCls.add(pt);
                        leftEnd++;
                    }
                }
                else if (pt.y < ((PointF) leftCls.get(leftEnd)).y)
                {
                    ((PointF) leftCls.get(leftEnd)).y = pt.y;
                }
                // The lower chain runs the same test with the outward direction reversed.
                if (pt.x < ((PointF) rightCls.get(rightEnd)).x - 1)
                {
                    if (pt.y > ((PointF) rightCls.get(rightEnd)).y)
                    {
                        rightCls.add(pt);
                        rightEnd++;
                    }
                }
                else if (pt.y > ((PointF) rightCls.get(rightEnd)).y)
                {
                    ((PointF) rightCls.get(rightEnd)).y = pt.y;
                }
            }

            // drop points that would make the outline concave
            int k = 0;
            // The middle point of each triple stays when sideOfLine reports this chain's side;
            // otherwise it is removed and k steps back so the previous triple is checked again.
            while (k < leftCls.size()-2)
            {
                PointF fp1 = (PointF) leftCls.get(k);
                PointF fp2 = (PointF) leftCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) leftCls.get(k + 1)) == 1)
                {
                    k++;
                    continue;
                }
                leftCls.remove(k + 1);
                if (k > 0)
                    k--;
            }
            k = 0;
            while (k < rightCls.size()-2)
            {
                PointF fp1 = (PointF) rightCls.get(k);
                PointF fp2 = (PointF) rightCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) rightCls.get(k + 1)) == 2)
                {
                    k++;
                    continue;
                }
                rightCls.remove(k + 1);
                if (k > 0)
                    k--;
            }

            // The rectangle spans from the straight edge to the first step and between the two
            // chain ends; all points are then shifted so its top-left is 0,0.
            PointF startP = new PointF(minX, ((PointF)leftCls.get(leftCls.size()-1)).y);
            combinedRect.set(startP.x, startP.y, ((PointF)leftCls.get(0)).x, ((PointF)rightCls.lastElement()).y);
            for (int i = 0; i < leftCls.size(); i++)
            {
                ((PointF)leftCls.get(i)).x -= startP.x;
                ((PointF)leftCls.get(i)).y -= startP.y;
            }
            for (int i = 0; i < rightCls.size(); i++)
            {
                ((PointF)rightCls.get(i)).x -= startP.x;
                ((PointF)rightCls.get(i)).y -= startP.y;
            }

            // Path: along the upper chain, across the straight edge, back along the lower chain,
            // then closed at the start.
            pathSeg.moveTo((PointF)leftCls.get(0));
            for (int i = 1; i < leftCls.size(); i++)
            {
                pathSeg.lineTo((PointF)leftCls.get(i));
            }
            pathSeg.lineTo(new PointF(0, ((PointF)leftCls.lastElement()).y));
            pathSeg.lineTo(new PointF(0, ((PointF)rightCls.lastElement()).y));
            for (int i = rightCls.size() - 1; i >= 0; i--)
            {
                pathSeg.lineTo((PointF)rightCls.get(i));
            }
            pathSeg.lineTo((PointF)leftCls.get(0));
            pathSeg.setClosed(true);
        }
        else if (mainLayout==LayoutMode.OLyt_Top || mainLayout==LayoutMode.OLyt_TreeUp || mainLayout==LayoutMode.OLyt_TreeAltUp)
        {
            // Upward layouts: bottom corners sorted by y, largest first; leftCls is the left
            // chain, rightCls the right one, and the straight edge runs along minY at the top.
            float minY = ((RectF)out.get(0)).top;
            for (int i = 0; i < out.size(); i++)
            {
                RectF sR = ((RectF)out.get(i));
                minY = Math.min(minY, sR.top);
                lst.add(new PointF(sR.left, sR.bottom));
                lst.add(new PointF(sR.right, sR.bottom));
            }
            Collections.sort(lst, new Comparator<PointF>()
            {
                @Override
                public int compare(PointF p1, PointF p2)
                {
                    return Float.compare(p2.y, p1.y);
                }
            });

            Vector leftCls = new Vector();
            Vector rightCls = new Vector();
            PointF point1 = lst.get(0);
            PointF point2 = lst.get(1);
            if (point1.x < point2.x)
            {
                leftCls.add(point1);
                rightCls.add(point2);
            }
            else
            {
                leftCls.add(point2);
                rightCls.add(point1);
            }
            int leftEnd = 0, rightEnd = 0;
            for (int i = 2; i < lst.size(); i++)
            {
                PointF pt = lst.get(i);
                if (pt.y < ((PointF) leftCls.get(leftEnd)).y - 1)
                {
                    if (pt.x < ((PointF) leftCls.get(leftEnd)).x)
                    {
                        leftCls.add(pt);
                        leftEnd++;
                    }
                }
                else if (pt.x < ((PointF) leftCls.get(leftEnd)).x)
                {
                    ((PointF) leftCls.get(leftEnd)).x = pt.x;
                }
                if (pt.y < ((PointF) rightCls.get(rightEnd)).y - 1)
                {
                    if (pt.x > ((PointF) rightCls.get(rightEnd)).x)
                    {
                        rightCls.add(pt);
                        rightEnd++;
                    }
                }
                else if (pt.x > ((PointF) rightCls.get(rightEnd)).x)
                {
                    ((PointF) rightCls.get(rightEnd)).x = pt.x;
                }
            }

            // Same pruning as the left-layout branch, with the side that sideOfLine must report
            // swapped for each chain.
            int k = 0;
            while (k < leftCls.size()-2)
            {
                PointF fp1 = (PointF) leftCls.get(k);
                PointF fp2 = (PointF) leftCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) leftCls.get(k + 1)) == 2)
                {
                    k++;
                    continue;
                }
                leftCls.remove(k + 1);
                if (k > 0)
                    k--;
            }
            k = 0;
            while (k < rightCls.size()-2)
            {
                PointF fp1 = (PointF) rightCls.get(k);
                PointF fp2 = (PointF) rightCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) rightCls.get(k + 1)) == 1)
                {
                    k++;
                    continue;
                }
                rightCls.remove(k + 1);
                if (k > 0)
                    k--;
            }

            // The start is the left chain's outermost x and the top edge; the rectangle reaches
            // right to the right chain's end and down to the first step.
            PointF startP = new PointF(((PointF)leftCls.lastElement()).x, minY);
            combinedRect.set(startP.x, startP.y, ((PointF)rightCls.lastElement()).x, ((PointF)leftCls.get(0)).y);
            for (int i = 0; i < leftCls.size(); i++)
            {
                ((PointF)leftCls.get(i)).x -= startP.x;
                ((PointF)leftCls.get(i)).y -= startP.y;
            }
            for (int i = 0; i < rightCls.size(); i++)
            {
                ((PointF)rightCls.get(i)).x -= startP.x;
                ((PointF)rightCls.get(i)).y -= startP.y;
            }

            pathSeg.moveTo((PointF)leftCls.get(0));
            for (int i = 1; i < leftCls.size(); i++)
            {
                pathSeg.lineTo((PointF)leftCls.get(i));
            }
            pathSeg.lineTo(new PointF(((PointF)leftCls.lastElement()).x, 0));
            pathSeg.lineTo(new PointF(((PointF)rightCls.lastElement()).x, 0));
            for (int i = rightCls.size() - 1; i >= 0; i--)
            {
                pathSeg.lineTo((PointF)rightCls.get(i));
            }
            pathSeg.lineTo((PointF)leftCls.get(0));
            pathSeg.setClosed(true);
        }
        else if (mainLayout == LayoutMode.OLyt_Bottom || mainLayout ==LayoutMode.OLyt_TimeBottom || mainLayout ==LayoutMode.OLyt_Tree || mainLayout ==LayoutMode.OLyt_TreeAlt)
        {
            // Downward layouts: top corners sorted by y, smallest first; leftCls is the left
            // chain, rightCls the right one, and the straight edge runs along maxY at the bottom.
            float maxY = ((RectF)out.get(0)).bottom;
            for (int i = 0; i < out.size(); i++)
            {
                RectF sR = ((RectF)out.get(i));
                maxY = Math.max(maxY, sR.bottom);
                lst.add(new PointF(sR.left, sR.top));
                lst.add(new PointF(sR.right, sR.top));
            }
            Collections.sort(lst, new Comparator<PointF>()
            {
                @Override
                public int compare(PointF p1, PointF p2)
                {
                    return Float.compare(p1.y, p2.y);
                }
            });

            Vector leftCls = new Vector();
            Vector rightCls = new Vector();
            PointF point1 = lst.get(0);
            PointF point2 = lst.get(1);
            if (point1.x < point2.x)
            {
                leftCls.add(point1);
                rightCls.add(point2);
            }
            else
            {
                leftCls.add(point2);
                rightCls.add(point1);
            }
            int leftEnd = 0, rightEnd = 0;
            for (int i = 2; i < lst.size(); i++)
            {
                PointF pt = lst.get(i);
                if (pt.y > ((PointF) leftCls.get(leftEnd)).y + 1)
                {
                    if (pt.x < ((PointF) leftCls.get(leftEnd)).x)
                    {
                        leftCls.add(pt);
                        leftEnd++;
                    }
                }
                else if (pt.x < ((PointF) leftCls.get(leftEnd)).x)
                {
                    ((PointF) leftCls.get(leftEnd)).x = pt.x;
                }
                if (pt.y > ((PointF) rightCls.get(rightEnd)).y + 1)
                {
                    if (pt.x > ((PointF) rightCls.get(rightEnd)).x)
                    {
                        rightCls.add(pt);
                        rightEnd++;
                    }
                }
                else if (pt.x > ((PointF) rightCls.get(rightEnd)).x)
                {
                    ((PointF) rightCls.get(rightEnd)).x = pt.x;
                }
            }

            // Pruning with the same sides as the left-layout branch.
            int k = 0;
            while (k < leftCls.size()-2)
            {
                PointF fp1 = (PointF) leftCls.get(k);
                PointF fp2 = (PointF) leftCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) leftCls.get(k + 1)) == 1)
                {
                    k++;
                    continue;
                }
                leftCls.remove(k + 1);
                if (k > 0)
                    k--;
            }
            k = 0;
            while (k < rightCls.size()-2)
            {
                PointF fp1 = (PointF) rightCls.get(k);
                PointF fp2 = (PointF) rightCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) rightCls.get(k + 1)) == 2)
                {
                    k++;
                    continue;
                }
                rightCls.remove(k + 1);
                if (k > 0)
                    k--;
            }

            // The start is the left chain's outermost x and the first step's y; the straight edge
            // at maxY closes the bottom.
            PointF startP = new PointF(((PointF)leftCls.lastElement()).x, ((PointF)leftCls.get(0)).y);
            combinedRect.set(startP.x, startP.y, ((PointF)rightCls.lastElement()).x, maxY);
            for (int i = 0; i < leftCls.size(); i++)
            {
                ((PointF)leftCls.get(i)).x -= startP.x;
                ((PointF)leftCls.get(i)).y -= startP.y;
            }
            for (int i = 0; i < rightCls.size(); i++)
            {
                ((PointF)rightCls.get(i)).x -= startP.x;
                ((PointF)rightCls.get(i)).y -= startP.y;
            }

            pathSeg.moveTo((PointF)leftCls.get(0));
            for (int i = 1; i < leftCls.size(); i++)
            {
                pathSeg.lineTo((PointF)leftCls.get(i));
            }
            pathSeg.lineTo(new PointF(((PointF)leftCls.lastElement()).x, maxY-startP.y));
            pathSeg.lineTo(new PointF(((PointF)rightCls.lastElement()).x, maxY-startP.y));
            for (int i = rightCls.size() - 1; i >= 0; i--)
            {
                pathSeg.lineTo((PointF)rightCls.get(i));
            }
            pathSeg.lineTo((PointF)leftCls.get(0));
            pathSeg.setClosed(true);
        }
        else
        {
            // Other layouts: left-hand corners sorted by x, smallest first; leftCls is the upper
            // chain, rightCls the lower one, and the straight edge runs at maxX. Example: grown
            // rectangles (0, 40, 20, 60), (30, 0, 80, 20), (30, 80, 80, 100) give the upper chain
            // (0, 40), (30, 0), the lower chain (0, 60), (30, 100), the rectangle (0, 0, 80, 100)
            // and the path (0, 40) to (30, 0) to (80, 0) to (80, 100) to (30, 100) to (0, 60),
            // closed.
            float maxX = ((RectF)out.get(0)).right;
            for (int i = 0; i < out.size(); i++)
            {
                RectF sR = ((RectF)out.get(i));
                maxX = Math.max(maxX, sR.right);
                lst.add(new PointF(sR.left, sR.top));
                lst.add(new PointF(sR.left, sR.bottom));
            }
            Collections.sort(lst, new Comparator<PointF>()
            {
                @Override
                public int compare(PointF p1, PointF p2)
                {
                    return Float.compare(p1.x, p2.x);
                }
            });

            Vector leftCls = new Vector();
            Vector rightCls = new Vector();
            PointF point1 = lst.get(0);
            PointF point2 = lst.get(1);
            if (point1.y < point2.y)
            {
                leftCls.add(point1);
                rightCls.add(point2);
            }
            else
            {
                leftCls.add(point2);
                rightCls.add(point1);
            }
            int leftEnd = 0, rightEnd = 0;
            for (int i = 2; i < lst.size(); i++)
            {
                PointF pt = lst.get(i);
                if (pt.x > ((PointF) leftCls.get(leftEnd)).x + 1)
                {
                    if (pt.y < ((PointF) leftCls.get(leftEnd)).y)
                    {
                        leftCls.add(pt);
                        leftEnd++;
                    }
                }
                else if (pt.y < ((PointF) leftCls.get(leftEnd)).y)
                {
                    ((PointF) leftCls.get(leftEnd)).y = pt.y;
                }
                if (pt.x > ((PointF) rightCls.get(rightEnd)).x + 1)
                {
                    if (pt.y > ((PointF) rightCls.get(rightEnd)).y)
                    {
                        rightCls.add(pt);
                        rightEnd++;
                    }
                }
                else if (pt.y > ((PointF) rightCls.get(rightEnd)).y)
                {
                    ((PointF) rightCls.get(rightEnd)).y = pt.y;
                }
            }

            // Pruning as in the upward branch.
            int k = 0;
            while (k < leftCls.size()-2)
            {
                PointF fp1 = (PointF) leftCls.get(k);
                PointF fp2 = (PointF) leftCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) leftCls.get(k + 1)) == 2)
                {
                    k++;
                    continue;
                }
                leftCls.remove(k + 1);
                if (k > 0)
                    k--;
            }
            k = 0;
            while (k < rightCls.size()-2)
            {
                PointF fp1 = (PointF) rightCls.get(k);
                PointF fp2 = (PointF) rightCls.get(k + 2);
                if (EDMath.sideOfLine(fp1, fp2, (PointF) rightCls.get(k + 1)) == 1)
                {
                    k++;
                    continue;
                }
                rightCls.remove(k + 1);
                if (k > 0)
                    k--;
            }

            PointF startP = new PointF(((PointF)leftCls.get(0)).x, ((PointF)leftCls.lastElement()).y);
            combinedRect.set(startP.x, startP.y, maxX, ((PointF)rightCls.lastElement()).y);
            for (int i = 0; i < leftCls.size(); i++)
            {
                ((PointF)leftCls.get(i)).x -= startP.x;
                ((PointF)leftCls.get(i)).y -= startP.y;
            }
            for (int i = 0; i < rightCls.size(); i++)
            {
                ((PointF)rightCls.get(i)).x -= startP.x;
                ((PointF)rightCls.get(i)).y -= startP.y;
            }

            pathSeg.moveTo((PointF)leftCls.get(0));
            for (int i = 1; i < leftCls.size(); i++)
            {
                pathSeg.lineTo((PointF)leftCls.get(i));
            }
            pathSeg.lineTo(new PointF(maxX - startP.x, ((PointF)leftCls.lastElement()).y));
            pathSeg.lineTo(new PointF(maxX - startP.x, ((PointF)rightCls.lastElement()).y));
            for (int i = rightCls.size() - 1; i >= 0; i--)
            {
                pathSeg.lineTo((PointF)rightCls.get(i));
            }
            pathSeg.lineTo((PointF)leftCls.get(0));
            pathSeg.setClosed(true);
        }
        return combinedRect;
    }

    /**
     * True when any top shape is being dragged; the index found only decides the answer.
     */
    public boolean anyTopShapeMatches()
    {
        if (mmTopShapes.size()<1)
            rebuildTopShapes();
        int idx = -1;
        for (int i=0; i<mmTopShapes.size(); i++)
        {
            if (mmTopShapes.get(i).isDragging())
            {
                idx = i;
                break;
            }
        }
        if (idx!=-1)
            return true;
        return false;
    }

    /**
     * Collects the geometries into dstPath, moves them to page coordinates with the local matrix
     * and rounds the points; an empty result is left untransformed. Without a page dstPath is left
     * untouched.
     */
    @Override
    public void buildPath(EDPath dstPath, float inset)
    {
        if (page==null)
            return;
        dstPath.clearSegments();
        addGeometriesToPath(dstPath);
        if (!dstPath.isEmpty())
        {
            Matrix transform = new Matrix();
            computeLocalMatrix(transform);
            dstPath.transform(transform);
            dstPath.roundPoints();
        }
    }

    /**
     * Summaries take the strips from the members' union. Boundaries rebuild the outline into a
     * copy of the first geometry, so the drawn path is not rewritten, and keep only its rectangle;
     * with no geometry yet a new empty list is added and filled instead.
     */
    public void refreshEdgeAreas()
    {
        if (type==ID_Schema4.ID4_Summary)
        {
            setEdgeAreas(getEdgeRect());
        }
        else
        {
            EDPathSegList pathSegList = null;
            if (geometries.size()>0)
                pathSegList = geometries.get(0).copy();
            if (pathSegList==null)
            {
                pathSegList = new EDPathSegList();
                geometries.add(pathSegList);
            }
            RectF bounds = buildOutline(pathSegList);
            setEdgeAreas(bounds);
        }
    }
}
