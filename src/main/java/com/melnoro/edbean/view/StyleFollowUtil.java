/*
 * Copies visual style onto a newly added mind-map item (the child) from a style source. The source
 * is either the item of the same kind last recorded on that page or a shape picked from the
 * current and parent items. applyStyleFollow is the entry point: it checks the static
 * isStyleFollow flag, then picks a findPrev* lookup or pickStyleSource by the child's type and
 * hands the result to a type-specific copy routine. Six static maps hold the last recorded item id
 * per page and kind; the findPrev* methods read them and then overwrite them. resetStyleFollow
 * reloads the flag and empties the maps, so it must run before the first copy.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDPP;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

public class StyleFollowUtil {

    //是否开启样式跟随
    public static boolean isStyleFollow;

    /**
     * Keyed by the host page's object id, valued by the object id of the last boundary recorded on
     * that page; each put replaces the page's previous entry.
     */
    public static SparseIntArray boundaryLastId = new SparseIntArray();
    /**
     * Same page-id to item-id layout as boundaryLastId, for summaries.
     */
    public static SparseIntArray summaryLastId = new SparseIntArray();
    /**
     * Same layout, for summary topics; written by findPrevSummaryTopic and recordLastId.
     */
    public static SparseIntArray summaryTopicLastId = new SparseIntArray();
    /**
     * Same layout, for callouts.
     */
    public static SparseIntArray calloutLastId = new SparseIntArray();
    /**
     * Same layout, for relationship connectors.
     */
    public static SparseIntArray relateLastId = new SparseIntArray();
    /**
     * Same layout, for floating shapes.
     */
    public static SparseIntArray floatLastId = new SparseIntArray();

    /**
     * Stores the item's id under its host page's id in the map for its type; a null item or any
     * type other than the six handled ones is ignored.
     */
    public static void recordLastId(EDItem item) {
        if (item == null) {
            return;
        }
        ID_Schema4 type = item.getType();
        if (type == ID_Schema4.ID4_Boundary) {
            boundaryLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else if (type == ID_Schema4.ID4_Summary){
            summaryLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else if (type == ID_Schema4.ID4_Callout) {
            calloutLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else if (type == ID_Schema4.ID4_RelatConnector) {
            relateLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else if (type == ID_Schema4.ID4_SummaryTopic) {
            summaryTopicLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else if (type == ID_Schema4.ID4_Floating) {
            floatLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        }
    }

    /**
     * Returns the style source for a new boundary or summary. The page's recorded id is tried
     * first. If no object with that id is found, the page's children are scanned from last to
     * first. Either way the new item is then recorded, so the next call on the same page finds it.
     * Example: boundaries A then B are added; B's call gets A from the map and stores B.
     */
    public static EDItem findPrevBoundary(EDPage page, EDItem item) {
        EDItem ret = null;
        int id = -1;
        // Summaries and boundaries keep separate histories, so a summary never takes its style
        // from a plain boundary through the map.
        if(item.isSummary()){
            if(summaryLastId.indexOfKey(page.getObjectId()) > -1){
                id = summaryLastId.get(page.getObjectId());
            }
        } else {
            if(boundaryLastId.indexOfKey(page.getObjectId()) > -1){
                id = boundaryLastId.get(page.getObjectId());
            }
        }
        // When the page has no entry, the lookup runs with -1. A found object is returned without
        // a type check.
        EDObject findObj = page.findById(id, true);
        if (findObj != null) {
            ret = findObj.asItem();
        } else {
            Vector<EDObject> children = page.getChildren();
            for (int i = children.size() - 1; i >= 0; i--) {
                // The scan skips the item itself and any child that is not a boundary-like object,
                // then requires the exact type matching the item's kind.
                if (item != children.get(i) && children.get(i).asBoundary() != null) {
                    if (item.isSummary() && children.get(i).getType() == ID_Schema4.ID4_Summary) {
                        ret = children.get(i).asItem();
                        break;
                    } else if (item.isBoundary() && children.get(i).getType() == ID_Schema4.ID4_Boundary) {
                        ret = children.get(i).asItem();
                        break;
                    }
                }
            }
        }
        //记录新id
        if (item.isSummary()) {
            // Recording comes after the lookup, so the item cannot be returned as its own source
            // on this call. The key is the item's host page, not the page argument.
            summaryLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else {
            boundaryLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        }
        return ret;
    }

    /**
     * Same lookup-then-record pattern as findPrevBoundary, for callouts: recorded id first, then a
     * backward scan of the page's children for another callout.
     */
    public static EDItem findPrevCallout(EDPage page, EDItem item) {
        EDItem ret = null;
        int id = -1;
        if(calloutLastId.indexOfKey(page.getObjectId()) > -1){
            id = calloutLastId.get(page.getObjectId());
        }
        // An object found by id is accepted whatever its type; only the fallback scan checks for
        // the callout type.
        EDObject findObj = page.findById(id, true);
        if (findObj != null) {
            ret = findObj.asItem();
        } else {
            Vector<EDObject> children = page.getChildren();
            for (int i = children.size() - 1; i >= 0; i--) {
                if (item != children.get(i) && children.get(i).getType() == ID_Schema4.ID4_Callout) {
                    ret = children.get(i).asItem();
                    break;
                }
            }
        }
        //记录新id
        calloutLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        return ret;
    }

    /**
     * Same pattern for floating shapes, with one difference: an object found by the recorded id is
     * used only if it is still a floating shape. Otherwise the children are scanned.
     */
    public static EDItem findPrevFloating(EDPage page, EDItem item){
        EDItem ret = null;
        int id = -1;
        if(floatLastId.indexOfKey(page.getObjectId())>-1){
            id = floatLastId.get(page.getObjectId());
        }
        EDObject findObj = page.findById(id, true);
        if (findObj != null && findObj.getType() == ID_Schema4.ID4_Floating) {
            // The result is returned as an MM shape, so a floating item lacking that view yields
            // null.
            ret = findObj.asMMShape();
        } else {
            Vector<EDObject> children = page.getChildren();
            for (int i = children.size() - 1; i >= 0; i--) {
                if (item != children.get(i) && children.get(i).getType() == ID_Schema4.ID4_Floating) {
                    ret = children.get(i).asMMShape();
                    break;
                }
            }
        }

        //记录新id
        floatLastId.put(item.getHostPage().getObjectId(), item.getObjectId());

        return ret;
    }

    /**
     * Same lookup-then-record pattern for relationship connectors; a map hit is accepted without a
     * type check.
     */
    public static EDItem findPrevRelateConnector(EDPage page, EDItem item) {
        EDItem ret = null;
        int id = -1;
        if(relateLastId.indexOfKey(page.getObjectId()) > -1){
            id = relateLastId.get(page.getObjectId());
        }
        EDObject findObj = page.findById(id, true);
        if (findObj != null) {
            ret = findObj.asItem();
        } else {
            Vector<EDObject> children = page.getChildren();
            for (int i = children.size() - 1; i >= 0; i--) {
                if (item != children.get(i) && children.get(i).getType() == ID_Schema4.ID4_RelatConnector) {
                    ret = children.get(i).asItem();
                    break;
                }
            }
        }
        //记录新id
        relateLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        return ret;
    }

    /**
     * Chooses the shape a non-special child copies from. It starts with the current item, or else
     * the parent. When the current item is the parent and the child's type differs from it, it
     * switches to one of the parent's sub-shapes. Sources of topic-like types are then discarded.
     * For a current item that is not topic-style, layout format is copied to the child here.
     */
    public static EDItem pickStyleSource(EDItem current, EDItem parent,  EDItem child, boolean isPrev) {
        EDItem ret = null;
        ID_Schema4 currentType = current != null ? current.getType() : ID_Schema4.ID4_Invalid;
        // Unlike the check in applyStyleFollow, this list leaves out the main topic type, so a
        // main-topic current item still gets layout format copied below.
        boolean isTopicStyle = current != null && (currentType == ID_Schema4.ID4_MainIdea
                || currentType == ID_Schema4.ID4_Floating
                || currentType == ID_Schema4.ID4_Callout
                || currentType == ID_Schema4.ID4_SummaryTopic);
        EDMMShape parentShape = parent != null ? parent.asMMShape() : null;
        // child is dereferenced whenever current is non-null, so callers must pass a non-null
        // child.
        boolean isSameType = current != null && child.getType() == current.getType();
        if(current != null){
            ret = current.asMMShape();
        } else if(parentShape != null){
            ret = parentShape;
        }
        // Example: sub-shapes [A, B, child] with isPrev false: the trailing child is removed and B
        // is chosen; with isPrev true, A is chosen. If the list holds only the child, it empties
        // and ret stays the parent.
        if(parentShape != null && current == parent && !isSameType){
            Vector<EDShape> subShape = new Vector<>();
            parentShape.collectSubShapesFiltered(subShape, false, false);
            if (subShape.size()>0 && subShape.firstElement() == child) {
                subShape.remove(0);
            }
            if (subShape.size()>0 && subShape.lastElement() == child) {
                subShape.remove(subShape.size()-1);
            }
            if(subShape.size()>0){
                if(isPrev){
                    ret = subShape.firstElement();
                } else {
                    ret = subShape.lastElement();
                }
            }
        }
        // A main topic is rejected only when its type differs from the child's; main idea,
        // floating, summary topic and callout sources are always rejected, leaving null.
        if (ret != null && (ret.getType() == ID_Schema4.ID4_MainIdea
                || (ret.getType() == ID_Schema4.ID4_MainTopic && ret.getType() != child.getType())
                || ret.getType() == ID_Schema4.ID4_Floating
                || ret.getType() == ID_Schema4.ID4_SummaryTopic
                || ret.getType() == ID_Schema4.ID4_Callout)) {
            ret = null;
        }
        if(!isTopicStyle){
            // applyLayoutFormat returns at once when ret was cleared to null.
            applyLayoutFormat(ret, child);
        }
        return ret;
    }

    /**
     * Finds the style source for a summary topic. When the item's enclosing boundary has a
     * floating shape as its top shape, no source is returned. The id is still recorded in that
     * case. Otherwise the usual recorded-id-then-scan lookup applies.
     */
    public static EDItem findPrevSummaryTopic(EDPage page, EDItem item) {
        EDItem ret = null;
        boolean isSummaryTopFree = false;
        // item must have an MM shape view, or this line fails.
        EDBoundary boundary = item.asMMShape().getSuperBoundary();
        if (boundary != null) {
            EDObject topObj = boundary.findTopShape2(false);
            if (topObj != null && topObj.getType() == ID_Schema4.ID4_Floating) {
                isSummaryTopFree = true;
            }
        }
        if (isSummaryTopFree) {
            ret = null;
            //记录新id
            summaryTopicLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        } else {
            int id = -1;
            if(summaryTopicLastId.indexOfKey(page.getObjectId())>-1){
                id = summaryTopicLastId.get(page.getObjectId());
            }
            EDObject findObj = page.findById(id, true);
            if (findObj != null) {
                ret = findObj.asItem();
            } else {
                Vector<EDObject> children = page.getChildren();
                for (int i = children.size() - 1; i >= 0; i--) {
                    if (item != children.get(i) && children.get(i).getType() == ID_Schema4.ID4_SummaryTopic) {
                        ret = children.get(i).asItem();
                        break;
                    }
                }
            }
            //记录新id
            summaryTopicLastId.put(item.getHostPage().getObjectId(), item.getObjectId());
        }
        return ret;
    }


    public static void resetStyleFollow(Context context) {
        // The preference defaults to 1, so style following is on unless a value of zero or less is
        // stored. The cast requires the stored value to be an Integer.
        isStyleFollow = (Integer) SharedPreferenceUtil.getDefaultPreference(
                context, "open_style_follow", 1) > 0;
        // Clearing every map sends each page's next findPrev* call to the children scan until a
        // new id is recorded.
        boundaryLastId.clear();
        summaryLastId.clear();
        summaryTopicLastId.clear();
        calloutLastId.clear();
        relateLastId.clear();
        floatLastId.clear();
    }

    /**
     * Entry point after an item is added. It returns when the feature is off, the child is null or
     * the child is the current item. The one-time tip is posted first. Then exactly one branch
     * runs by child type. The boolean passed to copyShapeStyle is its isPrev argument; when true,
     * format, connector line and text copying are skipped.
     */
    public static void applyStyleFollow(EDItem current, EDItem parent, EDItem child, boolean isPrev) {
        if(!isStyleFollow){
            return;
        }

        if (child == null || current == child) {
            return;
        }
        // The config value goes from 0 to 1 after the first post, so the tip bus event fires only
        // once per stored config.
        if ((Integer) SharedPreferenceUtil.getOtherConfig(child.getContext(), "style_follow_first_tip", 0) == 0) {
            LiveDataBus.get().with("bus_key_doc_style_follow_tip", Boolean.class).post(true);
            SharedPreferenceUtil.putOtherConfig(child.getContext(), "style_follow_first_tip", 1);
        }

        EDPage page = child.getHostPage();
        // isTopicStyle is false whenever current is null, because of the leading null check.
        boolean isTopicStyle = (current != null && (current.getType() == ID_Schema4.ID4_MainTopic
                || current.getType() == ID_Schema4.ID4_MainIdea
                || current.getType() == ID_Schema4.ID4_Floating
                || current.getType() == ID_Schema4.ID4_SummaryTopic
                || current.getType() == ID_Schema4.ID4_Callout));

        if (child.getType() == ID_Schema4.ID4_RelatConnector) {
            applyRelateStyle(findPrevRelateConnector(page, child), child);
            return;
        } else if(child.getType() == ID_Schema4.ID4_Boundary || child.getType() == ID_Schema4.ID4_Summary){
            applyBoundaryStyle(findPrevBoundary(page, child), child);
            return;
        } else if(child.getType() == ID_Schema4.ID4_Floating){
            EDItem styleSource = findPrevFloating(page, child);
            // Passes true only when no earlier floating shape was found and the current item is
            // topic-style.
            copyShapeStyle(styleSource, child, styleSource == null && isTopicStyle);
            return;
        } else if(child.getType() == ID_Schema4.ID4_SummaryTopic){
            EDItem styleSource = findPrevSummaryTopic(page, child);
            copyShapeStyle(styleSource, child, styleSource == null && isTopicStyle);
            return;
        } else if(child.getType() == ID_Schema4.ID4_Callout){
            EDItem styleSource = findPrevCallout(page, child);
            // current.asBoundary() is reached only when isTopicStyle is true, which already
            // guarantees current is non-null.
            copyShapeStyle(styleSource, child, (styleSource == null && isTopicStyle) && current.asBoundary() != null);
            return;
        } else {
            EDItem styleSource = pickStyleSource(current, parent, child, isPrev);
            // Passes true when the picked source is missing or of another type than the child, but
            // only for a topic-style current item.
            copyShapeStyle(styleSource, child, (styleSource == null || styleSource.getType() != child.getType()) && isTopicStyle);
        }
    }

    /**
     * Sets the connector that links toShape to its parent shape. When toShape has a parent MM
     * shape, that shape is preferred over fromShape as the source. The connector style comes from
     * the source's own flagged style, else from the source's own incoming connector, else from the
     * theme default.
     */
    public static void syncConnectorStyle(EDItem fromShape, EDItem toShape) {
        if (toShape == null)  {
            return;
        }
        EDShape shape = toShape.asMMShape();
        EDMMShape styleSource = fromShape != null ? fromShape.asMMShape() : null;
        if (shape == null) {
            return;
        }
        EDMMShape superMMShape = shape.getSuperMMShape();
        EDMMConnector superCntn = shape.getToSuperConnector();
        if (superCntn != null) {
            // With a parent shape present, fromShape is ignored entirely; fromShape matters only
            // for shapes that have a connector but no parent MM shape.
            styleSource = superMMShape != null ? superMMShape : styleSource;
            if (styleSource == null) {
                return;
            }
            int cntnStyle = styleSource.getBranchFormat().getConnStyle();
            int layoutStyle = styleSource.getLevelDepth();
            ShapeStyle tp = new ShapeStyle();
            // Fills tp with the theme's default style for the source's type, layout and level
            // depth; only its connector style is used, in the last branch.
            styleSource.getHostPage().getTheme().applyShapeStyle(styleSource.getHostPage().getDocument().getThemeManager(), tp, styleSource.getType(), styleSource.getLayout2(), layoutStyle);
            if (styleSource.getBranchFormat().hasStyleFlag(1)) {
                superCntn.getBranchFormat().setConnStyleFlagged(cntnStyle, false);
                styleSource.getBranchFormat().setConnStyleFlagged(cntnStyle, false);
                // Arrow id 4 is set only for connector styles 8 and 9. Example: cntnStyle 9 gives
                // 4, cntnStyle 3 gives 0. The same rule repeats in the other two branches.
                superCntn.getLineFormat().getStrokeEndHead().setArrowID((cntnStyle == 8 || cntnStyle == 9) ? 4 : 0);
                superCntn.getLineFormat().getStrokeEndHead().setSize(styleSource.getBranchFormat().getArrowSize());
                superCntn.getBranchFormat().setArrowId((cntnStyle == 8 || cntnStyle == 9) ? 4 : 0);
                superCntn.getBranchFormat().setArrowSize(styleSource.getBranchFormat().getArrowSize());
            }  else {
                // Falls back to the source's own link to its parent, reused when that connector
                // carries style flag 1.
                EDShape cnstStyleShape = styleSource.getToSuperConnector();
                boolean isCustomStyle = cnstStyleShape != null && cnstStyleShape.getBranchFormat().hasStyleFlag(1);
                if (isCustomStyle) {
                    int tmpstyle = cnstStyleShape.getBranchFormat().getConnStyle();
                    superCntn.getBranchFormat().setConnStyleFlagged(tmpstyle, false);
                    superCntn.getLineFormat().getStrokeEndHead().setArrowID((tmpstyle == 8 || tmpstyle == 9) ? 4 : 0);
                    superCntn.getLineFormat().getStrokeEndHead().setSize(cnstStyleShape.getBranchFormat().getArrowSize());
                    superCntn.getBranchFormat().setArrowId((tmpstyle == 8 || tmpstyle == 9) ? 4 : 0);
                    superCntn.getBranchFormat().setArrowSize(cnstStyleShape.getBranchFormat().getArrowSize());
                }  else {
                    superCntn.setStyleAndHead(tp.getCnntStyle());
                    superCntn.getBranchFormat().setConnStyle(tp.getCnntStyle());
                    superCntn.getLineFormat().getStrokeEndHead().setArrowID((tp.getCnntStyle() == 8 || tp.getCnntStyle() == 9) ? 4 : 0);
                    superCntn.getLineFormat().getStrokeEndHead().setSize(styleSource.getBranchFormat().getArrowSize());
                }
            }
        }
    }

    /**
     * Copies line, area and fill style between boundaries or summaries. Line and fill are copied
     * only when the page is not applying a theme, and only when the source has a stroke or a fill
     * to give.
     */
    public static void applyBoundaryStyle(EDItem fromShape, EDItem toShape) {
        if(!isStyleFollow){
            return;
        }
        if (fromShape == null || toShape == null) {
            return;
        }
        EDShapeFormat srcShapeFormat = fromShape.getFormat();
        // The line is skipped when the target's line already matches or the source has no stroke,
        // which keeps an absent stroke from being copied.
        if (!toShape.getHostPage().isApplyTheme()
                && !toShape.getLineFormat().isSameAs(srcShapeFormat.getLine())
                && !srcShapeFormat.getLine().isNoStroke()) {
            toShape.applyLineFormat(srcShapeFormat.getLine(), 100);
            toShape.getFormat().addMask(4080);
        }
        if (fromShape.getType() == toShape.getType()) {
            // Runs only for matching types and relies on asBoundary being non-null for both items.
            toShape.canApplyAreaMask(fromShape.asBoundary().getBranchFormat().getShapeStyle());
            // Only bit 2 of the source's style mask is carried over; other bits in the target are
            // kept.
            toShape.asBoundary().getBranchFormat().addStyleFlags(fromShape.asBoundary().getBranchFormat().getStyleMask() & 2);
        }
        if (!toShape.getHostPage().isApplyTheme()
                && fromShape.getType().ordinal() == ID_Schema4.ID4_Boundary.ordinal()
                && !srcShapeFormat.getFill().isNone()) {
            // This compares references, not contents, so an equal but separate fill object is
            // still applied; mask 1 is added either way.
            if (toShape.getFill() != srcShapeFormat.getFill()) {
                toShape.applyFillChange(srcShapeFormat.getFill(), 500);
            }
            toShape.getFormat().addMask(1);
        }
    }

    /**
     * Copies connector style, arrow and dash from one MM shape's branch format to another. Each
     * part is copied only when the source has a differing value or the matching style flag.
     */
    public static void applyLayoutFormat(EDItem fromItem, EDItem toItem) {
        if(!isStyleFollow){
            return;
        }
        if (fromItem == null || toItem == null)  {
            return;
        }
        EDMMShape toShape = toItem.asMMShape();
        EDShape fromShape = fromItem.asMMShape();
        if (toShape == null || fromShape == null) {
            return;
        }

        boolean isdiffLayout = fromShape.getBranchFormat().getConnStyle() != toShape.getBranchFormat().getConnStyle();

        boolean arrowFlag = fromShape.getBranchFormat().hasStyleFlag(8);
        boolean lineFalg = fromShape.getBranchFormat().hasStyleFlag(128);

        if (isdiffLayout) {
            int layoutStyle = toShape.getLevelDepth();
            ShapeStyle tp = new ShapeStyle();
            toShape.getHostPage().getTheme().applyShapeStyle(toShape.getHostPage().getDocument().getThemeManager(), tp, toShape.getType(), toShape.getLayout2(), layoutStyle);
            // The flagged argument is true when the source's style equals the target's theme
            // default. Example: source style 5 with theme default 5 passes true; with default 2 it
            // passes false.
            toShape.getBranchFormat().setConnStyleFlagged(fromShape.getBranchFormat().getConnStyle(), tp.getCnntStyle() == fromShape.getBranchFormat().getConnStyle());
        }

        if (arrowFlag) {
            // readArrowId writes into this one-element buffer, but only its returned id is used.
            float[] arrow = new float[1];
            toShape.getBranchFormat().setArrowId(fromShape.getBranchFormat().readArrowId(arrow));
            toShape.getBranchFormat().addStyleFlags(8);
        }

        if (lineFalg) {
            toShape.getBranchFormat().setDash(fromShape.getBranchFormat().getDash());
            toShape.getBranchFormat().addStyleFlags(128);
        }
    }

    /**
     * Main shape-to-shape copy, ending with a page relayout. With a null item on either side it
     * still syncs the target's parent connector before returning. isPrev true limits the copy to
     * branch format, shadow, margins, area mask and connector style.
     */
    public static void copyShapeStyle(EDItem fromItem, EDItem toItem, boolean isPrev) {
        if(!isStyleFollow){
            return;
        }
        if (fromItem == null || toItem == null)  {
            syncConnectorStyle(fromItem, toItem);
            return;
        }
        EDMMShape fromShape = fromItem.asMMShape();
        EDMMShape toShape = toItem.asMMShape();
        if (fromShape == null || toShape == null) {
            return;
        }
        EDShapeFormat srcShapeFormat = fromItem.getFormat();
        float[] fsrc = new float[4];
        int cornerSize = fromShape.getBranchFormat().getShapeStyle();

        // Margins are gathered in left, top, right, bottom order, the order setMargins takes.
        fsrc[0] = fromShape.getLeftMargin();
        fsrc[1] = fromShape.getTopMargin();
        fsrc[2] = fromShape.getRightMargin();
        fsrc[3] = fromShape.getBottomMargin();

        boolean styleSetted = fromShape.getBranchFormat().hasStyleFlag(253);
        EDMMShape tshapeTop = toShape.getSuperMMShape();
        if (styleSetted) {
            // The source's branch format is loaded only when the target has a parent shape that is
            // not the source itself.
            if (tshapeTop != null && tshapeTop != fromItem) {
                toShape.getBranchFormat().loadFromShape(fromShape);
            }
        }
        // Shadow is compared by reference and never copied when the source has none; mask 2 is
        // added only if the source format carries flag 2.
        if (toShape.getShadow() != srcShapeFormat.getShadow() && !srcShapeFormat.getShadow().isNone()) {
            toShape.applyShadowChange(srcShapeFormat.getShadow(), 20);
            toShape.getFormat().addMask(srcShapeFormat.hasFormatFlag(2) ? 2 : 0);
        }

        // Margins are copied only when fillMargins returns false for the source type, the types
        // match and at least one of the four values differs.
        if (!EDDocument.getConfig().fillMargins(fsrc, fromItem.getType()) && toShape.getType() == fromItem.getType() &&
                (toShape.getLeftMargin() != fsrc[0] || toShape.getTopMargin() != fsrc[1] || toShape.getRightMargin() != fsrc[2] || toShape.getBottomMargin() != fsrc[3])){
            toShape.setMargins(fsrc);
        }

        boolean isTopicLevelSplit = false;
        // True when both types fall in the ordinal range from main idea to summary topic,
        // inclusive, so area masks may cross between those types.
        if (fromItem.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && fromItem.getType().ordinal() <= ID_Schema4.ID4_SummaryTopic.ordinal()
                && toItem.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && toItem.getType().ordinal() <= ID_Schema4.ID4_SummaryTopic.ordinal()) {
            isTopicLevelSplit = true;
        }

        if (fromItem.asMMShape().getBranchFormat().hasStyleFlag(2)) {
            if (fromItem.getType() == toShape.getType() || isTopicLevelSplit) {
                toShape.canApplyAreaMask(cornerSize);
            }
        }

        boolean styeLocked = toItem.getHostPage().isApplyTheme();

        // Under a theme, main topics keep their own format; other types still get a full format
        // copy.
        if (!isPrev && (!styeLocked || toShape.getType() != ID_Schema4.ID4_MainTopic )) {
            if (fromShape.getFormat() != toShape.getFormat()) {
                toShape.getFormat().copyFrom(fromShape.getFormat());
            }
        }

        EDMMConnector cntn = toShape.getToSuperConnector();
        if (!isPrev && !styeLocked && cntn != null) {
            // Flag 32 or format flag 8192 on the target puts its line on the connector. If only
            // the connector had them, its colour is set to 0xff000000 and both markers are
            // cleared.
            boolean isconExtFormat = toShape.getBranchFormat().hasStyleFlag(32) || toShape.getFormat().hasFormatFlag(8192);
            boolean isCurrentFormat = cntn.getBranchFormat().hasStyleFlag(32) || cntn.getFormat().hasFormatFlag(8192);
            if (isconExtFormat) {
                cntn.applyLineFormat(toShape.getFormat().getLine(), 490);
            } else if (isCurrentFormat) {
                cntn.getFormat().getLine().getStroke().setSolidColor(new EDColor(0xff000000));
                cntn.getBranchFormat().clearStyleFlags(32);
                cntn.getFormat().clearMask(8192);
            }
                // Same rule for flag 16 or format flag 4096, resetting the connector's width to
                // 1.0 instead of its colour.
                boolean isExtFormat = toShape.getBranchFormat().hasStyleFlag(16) || toShape.getFormat().hasFormatFlag(4096);
            boolean isCurFormat = cntn.getBranchFormat().hasStyleFlag(16) || cntn.getFormat().hasFormatFlag(4096);
            if (isExtFormat) {
                cntn.applyLineFormat(toShape.getFormat().getLine(), 491);
            } else if (isCurFormat) {
                cntn.getFormat().getLine().setStrokeWidth(1.0F);
                cntn.getBranchFormat().clearStyleFlags(16);
                cntn.getFormat().clearMask(4096);
            }
        }

        syncConnectorStyle(fromItem, toItem);

        if (!isPrev) {
            copyTextStyle(fromItem.getText(), toItem.getText());
        }
        // Relayout comes last so the page reflects the margin, format and connector changes made
        // above.
        toShape.relayoutPage();
    }

    /**
     * Copies line, area mask, connector style and text style between relationship connectors. The
     * line is copied only when the page is not applying a theme.
     */
    public static void applyRelateStyle(EDItem fromShape, EDItem toShape) {
        if(!isStyleFollow){
            return;
        }
        if (fromShape == null || toShape == null)  {
            return;
        }
        EDShapeFormat srcShapeFormat = fromShape.getFormat();
        // The defaults 100 and 1 are used when the source is not a relationship connector.
        int cornerSize = fromShape.asRelatConnector() != null ? fromShape.asRelatConnector().getBranchFormat().getShapeStyle() : 100;
        int layoutstyle = fromShape.asRelatConnector() != null ? fromShape.asRelatConnector().getBranchFormat().getConnStyle() : 1;
        if (!toShape.getHostPage().isApplyTheme() && toShape.getLineFormat() != srcShapeFormat.getLine()) {
            toShape.applyLineChange(toShape.getFormat(), srcShapeFormat.getLine(), 100);
            toShape.getFormat().addMask(4080);
        }
        if (fromShape.getType() == toShape.getType()) {
            if (fromShape.getType().ordinal() == 102) {
                toShape.canApplyAreaMask(102);
            } else {
                toShape.canApplyAreaMask(cornerSize);
            }
            // Reached only when both types match, so asRelatConnector is expected to be non-null
            // for the target.
            toShape.asRelatConnector().setConnStyle(layoutstyle);
            toShape.asRelatConnector().getBranchFormat().addStyleFlags(2);
        }
        // Text style is copied even when the line and area steps were skipped.
        copyTextStyle(fromShape.getText(), toShape.getText());
    }

    /**
     * Copies text format and one character entry from the source to the target. Nothing is copied
     * when either text is null, both are the same object, or the source has an empty format mask
     * and no character entries.
     */
    public static void copyTextStyle(EDText fromText, EDText toText) {
        if (fromText == null || toText == null || fromText == toText )  {
            return;
        }
        SparseArray<EDCharacter> from_characters = fromText.getTextBlock().getCharacters();
        SparseArray<EDCharacter> to_characters = toText.getTextBlock().getCharacters();
        if (fromText.getTextFormat().getMask() == 0 && from_characters.size() <= 0) {
            return;
        }
        EDTextFormat from_tp = fromText.getTextFormat();
        EDTextFormat to_tp = toText.getTextFormat();
        to_tp.copyFrom(from_tp);
        // After the copy, mask bit 65536 is removed from the target's format.
        to_tp.clearMask(65536);

        if (from_characters.size() > 0) {
            Vector<EDPP> fparas = fromText.getTextBlock().getParagraphList();
            EDCharacter firstFchar = null;
            if (fparas.size() > 0 && fparas.get(0).getTextRuns().size() > 0) {
                int firstindex = fparas.get(0).getTextRuns().get(0).getIndent();
                // Scans the character entries backwards for the one whose index equals the first
                // run's indent. Example: indices [0, 3, 7] with indent 3 stop at 3; with indent 5
                // the scan reaches entry 0 and sets firstFchar to null.
                for (int addex = from_characters.size() - 1; addex > -1; addex--) {
                    firstFchar = from_characters.valueAt(addex);
                    if (firstFchar.getIndex() == firstindex) {
                        break;
                    } else {
                        if(addex == 0){
                            firstFchar = null;
                        }
                    }
                }
            } else {
                // Without paragraphs or runs, the entry with the smallest key is used.
                firstFchar = from_characters.valueAt(0);
            }
            // When nothing matched, the target's character entries are kept as they were.
            if(firstFchar != null) {
                // The target keeps a single entry, a copy of the source's EDCharacter.
                to_characters.clear();
                to_characters.put(firstFchar.getIndex(), firstFchar.clone());
            }
            Vector<EDPP> tparas = toText.getTextBlock().getParagraphList();
            // The target's first run is pointed at the copied entry's index; a target without runs
            // instead gets the entry copied into its default character at position 0.
            if (to_characters.size() > 0) {
                if (tparas.size() > 0 && tparas.get(0).getTextRuns().size() > 0) {
                    tparas.get(0).getTextRuns().get(0).setIndent(to_characters.valueAt(0).getIndex());
                } else {
                    to_tp.getDefaultChar().copyFrom(to_characters.valueAt(0));
                    to_tp.getDefaultChar().setPos(0);
                }
            } else {
                if (tparas.size() > 0 && tparas.get(0).getTextRuns().size() > 0) {
                    // Reached when no entry was copied and the target had none, so its first run
                    // falls back to the default character's index.
                    tparas.get(0).getTextRuns().get(0).setIndent(to_tp.getDefaultChar().getIndex());
                }
            }
        }
    }
}
