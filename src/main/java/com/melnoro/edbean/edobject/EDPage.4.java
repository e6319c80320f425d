package com.melnoro.edbean.edobject;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.EDItemChangeAction;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.CharInfo;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.NumberUtil;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeRainbow;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPage extends EDOpeObject {

    /**
     * Numbers children recursively. Each level down lowers level by one, so numbering runs for
     * level generations and then stops. Only a changed string with renumber set marks the text
     * dirty and the result true.
     */
    public boolean getBranchStartType(EDMMShape shape, String numberStr, int startType, int level, int position, boolean renumber, boolean firstLayer) {
        Vector<EDMMShape> children = new Vector<>();
        shape.collectChildShapes(children, false, false, false);
        boolean needRelayout = false;
        for (int i = 0; i < children.size(); i++) {
            EDMMShape child = children.get(i);
            if (child == null) {
                continue;
            }
            String childNumberStr = "";
            int numberType;
            String str;
            int numberPosition;
            // Below level 1 a branch gets no number and position 0.
            if (level < 1) {
                numberType = startType;
                str = "";
                numberPosition = 0;
            } else {
                // Deeper layers only keep start types 0 and 1; any other inherited type falls back
                // to 1.
                if (!firstLayer && !(startType == 0 || startType == 1)) {
                    numberType = 1;
                } else {
                    numberType = startType;
                }
                numberPosition = position;
                switch (EDBranchNumber.getStyleIndex(numberType)) {
                    case 0:
                        str = "";
                        break;
                    case 1:
                        // With prefix "2." and style index 1, the third child gets "2.3."; its own
                        // children then build on "2.3.".
                        str = numberStr + (i + 1) + ".";
                        break;
                    case 2:
                        str = numberStr + NumberUtil.toRoman(i + 1, true) + ".";
                        break;
                    case 3:
                        str = numberStr + NumberUtil.toRoman(i + 1, false) + ".";
                        break;
                    case 4:
                        // Letter styles take the zero-based index, the other styles take i + 1.
                        str = numberStr + NumberUtil.toLetter(i, true);
                        break;
                    case 5:
                        str = numberStr + NumberUtil.toLetter(i, false);
                        break;
                    case 6:
                        str = numberStr + "(" + (i + 1) + ")";
                        break;
                    case 7:
                        str = numberStr + "|" + (i + 1) + "|";
                        break;
                    case 8:
                        str = numberStr + NumberUtil.toChinese(i + 1) + "、";
                        break;
                    default:
                        str = numberStr;
                        break;
                }
            }
            EDBranchFormat format = child.getBranchFormat();
            if (format == null) {
                continue;
            }
            String oldNumberStr = format.getPlainNumberStr();
            format.setNumberStr(str);
            format.setDisplayNumberPosition(numberPosition);
            if (renumber && !Objects.equals(oldNumberStr, str)) {
                child.markTextDirty();
                needRelayout = true;
            }

            int newLevel = level - 1;
            int branchNumberStyle = format.getNumberStyle();
            boolean childFirstLayer;
            // A branch with its own number style restarts with its own level and position and an
            // empty prefix; otherwise the type and prefix are inherited.
            if (branchNumberStyle != 0) {
                // the branch starts its own numbering
                newLevel = format.getNumberLevel();
                numberPosition = format.getNumberPosition();
                childFirstLayer = true;
                str = "";
            } else {
                branchNumberStyle = numberType;
                childNumberStr = str;
                childFirstLayer = false;
            }
            getBranchStartType(child, firstLayer ? str : childNumberStr, branchNumberStyle, newLevel, numberPosition, renumber, childFirstLayer);
        }
        return needRelayout;
    }

    public void relayout() {
        groupBoundaries();
        arrangeBoundaries();
        assignBoundaries();
    }

    public void applyThemeColor(int themeId, boolean updateAll, boolean customPink) {
        // The scheme is set first so getThemeColor returns the new scheme's colors.
        mTheme.setColorScheme(themeId);
        EDThemeColor color = mTheme.getThemeColor(document.getThemeMode());
        if (color != null) {
            for (int i = 0; i < getChildCount(); i++) {
                EDItem item = getChild(i).asItem();
                // Sub-items are skipped; only top-level items are recolored and then marked
                // unmodified.
                if (item != null && !item.isSubItem()) {
                    item.applyColor(color, updateAll, customPink);
                    item.setModified(false);
                }
            }

            // The page background is recolored only when its fill is a solid color, using the
            // rainbow variant when the theme effect has one.
            if (format.fill.getPaintType() == PaintType.PT_SolidColor) {
                EDThemeRainbow rainbow = null;
                EDThemeEffect effect = mTheme.getThemeEffect(document.getThemeMode());
                if (effect != null) {
                    rainbow = effect.mThemeRainbow;
                }
                if (rainbow != null) {
                    color.applyRainbowToFormat(format, rainbow, -1, updateAll);
                } else {
                    color.applyToFormat(format, -1, updateAll);
                }
            }
        }
    }

    public EDCallout getCallout(int index) {
        EDObject object = getObjectById(index);
        return object == null ? null : object.asCallout();
    }

    public boolean renumberBranches(boolean removeCutNumbers) {
        Vector<EDMMShape> children = new Vector<>();
        boolean relayout = false;
        collectMainShapes(children);
        for (int i = 0; i < children.size(); i++) {
            int numberLevel = children.get(i).getBranchFormat().getNumberLevel();
            // Only main shapes with a number level of at least 1 are numbered; stored numbers are
            // kept as dirty changes unless removeCutNumbers is set.
            if (numberLevel >= 1) {
                int style = children.get(i).getBranchFormat().getNumberStyle();
                int varPostion = children.get(i).getBranchFormat().getNumberPosition();
                relayout = getBranchStartType(children.get(i), "", style, numberLevel, varPostion, !removeCutNumbers, true);
            }
        }
        return relayout;
    }

    public void resetBoundaries(EDShape shape) {
        EDBoundary objB = null;
        EDMMShape objS = null;

        if (shape != null) {
            objS = shape.asMMShape();
        }

        if (objS != null) {
            Vector<EDBoundary> vecLayer = new Vector<>();
            objS.collectBoundaries(vecLayer, true, true, true, true);
            EDBoundary boundary;
            // Walks from last to first; virtual boundaries are skipped.
            for (int i = vecLayer.size() - 1; i >= 0; --i) {
                boundary = vecLayer.get(i);
                if (!boundary.isVirtual(false)) {
                    boundary.refreshLayout();
                }
            }
        } else {
            EDObject object;
            for (int i = getChildCount() - 1; i >= 0; --i) {
                object = (EDObject) page.getChildren().get(i);
                objB = object.asBoundary();
                if (objB != null && !objB.isVirtual(false)) {
                    objB.refreshLayout();
                }
            }
        }
    }

    public void putObject(EDObject object, int id) {
        if (object != null) {
            // Images are not counted, and storing again under an id that is already present does
            // not count twice.
            if (object.getSchemaId() != ID_Schema4.ID4_Image && idObjectMap.get(id) == null) {
                shapeCount.incrementAndGet();
            }
            idObjectMap.put(id, object);
        } else {
            idObjectMap.delete(id);
        }
    }

    public PointF getScrollOffset() {
        // A new point each time, so callers cannot change the stored offsets through it.
        return new PointF(scrollOffsetX, scrollOffsetY);
    }

    //region 显示比例
    float zoom;                             //显示比例
    float zs;                               //显示比例结合平台缩放比例、分辨率缩放
    private final EDFloat mFloat = new EDFloat(this);
    private final RectF mDirtyRect = new RectF();
    final Matrix zsMat;
    final Matrix dzsMat;
    float scrollOffsetX = 0;
    float scrollOffsetY = 0;
    private SparseArray<EDObject> idObjectMap;

    /**
     * Bit 0x40 leaves out the device scale, bit 0x10 leaves out zoom, bit 0x20 adds the unit
     * scale. dzsMat carries device scale and zoom, zsMat only zoom. With device scale 2, zoom 1.5
     * and no flags, dzsMat scales by 3, zsMat and zs by 1.5.
     */
    public void updateZoomMatrices(int flags) {
        dzsMat.reset();
        zsMat.reset();
        zs = 1;

        float xZoom = (flags & 0x40) == 0 ? UnitUtil.getDeviceScale() : 1;
        if ((flags & 0x10) == 0) {
            xZoom *= zoom;
            zsMat.postScale(zoom, zoom);
            zs *= zoom;
        }
        // A scale within 0.00001 of 1 is not added to the matrix.
        if (Math.abs(xZoom - 1) > 0.00001f) dzsMat.postScale(xZoom, xZoom);
        if ((flags & 0x20) > 0) {
            dzsMat.postScale(getUnitScaleX(), getUnitScaleY());
            zsMat.postScale(getUnitScaleX(), getUnitScaleY());
            // zs follows only the X unit scale.
            zs *= getUnitScaleX();
        }
        // dzRate ignores the flags and is always zoom times the device scale.
        dzRate = zoom * UnitUtil.getDeviceScale();
    }

    private EDDocument document;

    public boolean isSupportedShape(EDMMShape shape) {
        if (shape == null) {
            return false;
        }
        int connectorStyle = shape.getBranchFormat().getConnectorStyle();
        // Connector styles 3, 4 and 8 make a shape unsupported whatever its layout.
        connectorStyle = connectorStyle != 3 && connectorStyle != 4 && connectorStyle != 8 ? 0 : 1;
        return EDConst.isSupportedLayout(shape.getLayoutMode()) && connectorStyle == 0;
    }

    public EDDocument getDocument() {
        return document;
    }

    public void refreshCallouts() {
        List<EDShape> listRemove = new ArrayList<>();
        Vector<EDObject> vecChildren = getChildren();
        // Shapes to drop are gathered first and removed after the loop, since removing from the
        // vector during the for-each would break the iteration.
        for (EDObject object : vecChildren) {
            EDItem item = object.asItem();
            if (item == null) continue;

            item.updateLayout();
            if (item.asCallout() != null) {
                EDCallout callout = item.asCallout();

                EDMMShape shapeRef = getShapeById(item.asCallout().getTargetId());
                if (shapeRef != null) {
                    callout.setLayoutMode(shapeRef.getLayoutMode());
                    // A callout without cells is detached only when its target shape is found.
                    if (callout.getCellCount() == 0) {
                        callout.detach();
                    }
                }
            } else {
                EDShape shape = item.asShape();
                // A plain shape with no cells left is removed from the page.
                if (shape != null && shape.getCellCount() == 0) listRemove.add(shape);
            }
        }

        for (int i = 0; i < listRemove.size(); i++) {
            removeChild(listRemove.get(i));
        }
        listRemove.clear();
        updateLayout();
    }

    public void addDirtyRect(RectF rectF) {
        if (rectF.isEmpty()) return;
        // Accumulates one bounding rectangle of all dirty areas; empty rectangles are ignored.
        if (mDirtyRect.isEmpty()) mDirtyRect.set(rectF);
        else mDirtyRect.union(rectF);
    }

    public float getZoom() {
        return zoom;
    }

    public void refreshMainTopics(EDItemChangeAction changeAction, EDMMShape shapeDetached) {
        isLayoutAny = false;
        changeAction.setFlag(2, false);
        if (shapeDetached != null) {
            Vector<Integer> vecChildIds = shapeDetached.getChildIds();
            // Main topics under the detached shape are unlocked and moved to their own position so
            // they are placed again.
            for (Integer childId : vecChildIds) {
                EDObject object = getObjectById(childId);
                if (object != null && object.getSchemaId() == ID_Schema4.ID4_MainTopic && object.asMMShape() != null) {
                    object.asMMShape().setPositionLocked(false);
                    PointF pt = object.asMMShape().getGeometry().getPosition();
                    object.asMMShape().moveTo(pt.x, pt.y);
                }
            }
        }
    }

    public final EDMMShape findFirstShape(EDMMShape shape) {
        if (shape == null) return null;
        // Depth-first, pre-order: the shape itself is checked before its children, and the first
        // one in state 0 is returned.
        if (shape.hasState(0)) {
            return shape;
        }
        EDMMShape child;
        for (int i = 0; i < shape.getChildCount(); i++) {
            child = findFirstShape(shape.getChild(i).asMMShape());
            if (child != null && child.hasState(0)) return child;
        }
        return null;
    }

    public void reorderObjects(Vector<Integer> arraySerialized) {
        List<EDBoundary> listBoundaries = new ArrayList<>();
        Vector<EDObject> objects = getChildren();
        EDBoundary boundary;
        // The index only advances when nothing was removed, so no child is skipped.
        for (int i = 0; i < objects.size(); ) {
            //获取所有布局
            boundary = objects.get(i).asBoundary();
            if (boundary != null) {
                listBoundaries.add(boundary);
                int index = removeIds.indexOfKey(boundary.getId());
                // A boundary is recorded in removeIds and its svg node dropped only once.
                if (index < 0) {
                    removeIds.append(boundary.getId(), getId());
                    svgNode.getChildNodes().remove(boundary.svgNode);
                }
                objects.remove(i);

            } else {
                i++;
            }
        }

        // When counts differ, the boundaries go back to the front in their old order and are
        // rearranged.
        if (listBoundaries.size() != arraySerialized.size()) {
            //序列化顺序和实际顺序不符
            for (int i = listBoundaries.size() - 1; i >= 0; i--) {
                objects.add(0, listBoundaries.get(i));
            }
            arrangeBoundaries();
            return;
        }

        // Walking the serialized ids backwards and inserting at 0 leaves them at the front in
        // serialized order: ids 5, 3, 9 end up as 5, 3, 9.
        for (int i = arraySerialized.size() - 1; i >= 0; i--) {
            //布局找不到的 认为已删除
            boundary = null;
            for (int j = 0; j < listBoundaries.size(); j++) {
                if (listBoundaries.get(j).getId() == arraySerialized.get(i)) {
                    boundary = listBoundaries.get(j);
                    break;
                }
            }
            if (boundary == null) continue;
            for (int j = 0; j < listBoundaries.size(); j++) {
                if (listBoundaries.get(j) == boundary) {
                    listBoundaries.remove(j);
                    break;
                }
            }
            objects.add(0, boundary);
        }

    }

    public void applySectorLayout() {
        Vector<EDObject> vecObjects = getChildren();
        EDMMShape ed;
        boolean isSector = false;
        // Once a sector layout is met in this reverse walk, every callout visited afterwards is
        // switched to the sector layout.
        for (int i = vecObjects.size() - 1; i >= 0; --i) {
            ed = vecObjects.get(i).asMMShape();
            if (ed != null) {
                ed.clearLayoutCache();
                if (!isSector) isSector = EDConst.isSectorLayout(ed.getLayoutMode());
                if (isSector && ed.asCallout() != null)
                    ed.asCallout().setLayoutMode(LayoutMode.OLyt_Sector);
            }
        }
    }

    @Override
    public EDPage asPage() {
        return this;
    }

    public EDMMShape getMainIdea() {
        return findMainIdea(false);
    }

    private EDTheme mTheme;

    public EDFloat getFloat() {
        return mFloat;
    }

    public void reorderCircleChildren() {
        Vector<EDObject> pages = getChildren();
        int iSize = pages.size();
        Vector<EDMMShape> circles = new Vector<>();
        Vector<EDMMShape> shapes = new Vector<>();
        Vector<EDMMShape> vecChidren;
        collectAllShapes(shapes);
        EDMMShape shape;
        // Descendants of each circle-layout shape are taken out and reinserted right after that
        // shape, keeping their collected order.
        for (int i = 0; i < shapes.size(); i++) {
            shape = shapes.get(i);
            if (shape.getLayoutMode() == LayoutMode.OLyt_Circle) {
                vecChidren = new Vector<EDMMShape>();
                shape.collectDescendants(vecChidren, true);

                //页面 先删除
                for (int j = 0; j < vecChidren.size(); j++) {
                    circles.add(vecChidren.get(j));
                    pages.remove(vecChidren.get(j));
                }

                iSize = pages.indexOf(shapes.get(i));
                for (int j = 0; j < vecChidren.size(); j++) {
                    iSize++;
                    pages.add(iSize, vecChidren.get(j));
                    circles.remove(vecChidren.get(j));
                }
            }
        }

        // Descendants still held in circles go after the last inserted position.
        for (int j = 0; j < circles.size(); j++) {
            iSize++;
            pages.add(iSize, circles.get(j));
        }
    }

    public void assignBoundaries() {
        List<EDBoundary> boundaries = new ArrayList<>();
        Vector<EDObject> childrens = getChildren();
        EDMMShape shape;
        EDObject object;
        for (int i = 0; i < childrens.size(); i++) {
            //获取所有布局
            object = childrens.get(i);
            EDBoundary boundary = object.asBoundary();
            // Boundaries are expected at the front of the child list, so collection stops at the
            // first non-boundary; reorderObjects puts them there.
            if (boundary == null) break;
            boundaries.add(boundary);
        }
        if (boundaries.size() == 0) return;

        for (int i = childrens.size() - 1; i >= 0; i--) {
            object = childrens.get(i);
            shape = object.asMMShape();
            // Shapes are expected at the back, so the reverse scan stops at the first child that
            // is not a mind-map shape.
            if (shape == null) break;
            for (int j = boundaries.size() - 1; j >= 0; j--) {
                //找到子shape 对应父布局
                int bldID = shape.getBoundaryId();
                // Boundaries are tried from last to first, and the first one whose group matches
                // the shape's group id decides, then the loop breaks.
                if (boundaries.get(j).matches(shape.getGroupId())) {
                    //找到了布局
                    if (boundaries.get(j).getId() != shape.getBoundaryId() && shape.getBoundaryId() != 0) {
                        EDBoundary boundary = null;
                        for (int k = 0; k < boundaries.size(); k++) {
                            if (boundaries.get(k).getId() == shape.getBoundaryId()) {
                                boundary = boundaries.get(k);
                                break;
                            }
                        }

                        if (boundary == null || !boundary.containsShape(shape)) {
                            //原布局不包含或者不相交
                            bldID = boundaries.get(j).getId();
                        } else if (boundary.containsBoundary(boundaries.get(j)))
                            //使用新布局
                            bldID = boundaries.get(j).getId();
                    } else bldID = boundaries.get(j).getGroupId();
                    if (bldID != shape.getBoundaryId()) {
                        // The change is registered before the id is written so the old boundary id
                        // is captured for undo.
                        ActionManager.addChange(shape, 1);
                        shape.setBoundaryId(bldID);
                    }
                    break;
                }
            }
        }
    }

    public EDMMShape findMainIdea(boolean trueForQuery) {
        Vector<EDObject> vecChildren = getChildren();
        if (vecChildren == null || vecChildren.isEmpty()) return null;
        // Iterates a copy of the children. The last main idea in the list wins; a virtual one is
        // resolved to its source shape when queried.
        vecChildren = new Vector<>(vecChildren);
        EDMMShape shape;
        EDObject object;
        for (int i = vecChildren.size() - 1; i >= 0; --i) {
            object = vecChildren.get(i);
            shape = object.asMMShape();
            if (shape != null && shape.getSchemaId() == ID_Schema4.ID4_MainIdea) {
                if (trueForQuery && shape.isVirtual(false)) {
                    return getShapeById(shape.getSourceId());
                } else {
                    return shape;
                }
            }
        }
        return null;
    }

    public EDItem getItem(int iObjectID) {
        EDObject object = getObjectById(iObjectID);
        return object == null ? null : object.asItem();
    }

    public void sortShapes() {
        Vector<EDObject> objects = getChildren();
        Vector<EDMMShape> mainShapes = new Vector<>();
        collectRootShapes(mainShapes);
        for (EDMMShape shape : mainShapes) {
            if (shape.asMMShape() == null || shape.getDepth() != 1) continue;
            // Swaps whenever an earlier sibling sits before a later one, so each later sibling
            // ends up before the earlier ones in the child list.
            for (; shape.getNextSibling(false) != null; shape = shape.getNextSibling(false)) {
                for (EDMMShape shapeRight = shape.getNextSibling(false); shapeRight != null; shapeRight = shapeRight.getNextSibling(false)) {
                    int index_left = indexOfChild(shape);
                    int index_right = indexOfChild(shapeRight);
                    if (index_left < index_right) {
                        objects.set(index_left, shapeRight);
                        objects.set(index_right, shape);
                    }
                }
            }
        }
    }

    private boolean isLayoutAny;

    public Map getLayerWidths() {
        return m_layerWidth;
    }

    // Highlights the characters of the items in the rect that the path crosses
    public boolean highlightTextInPath(Path pathRaw, RectF cursorBoundsRaw, int color) {
        // Free layouts are never highlighted.
        if (EDConst.isFreeLayout(getLayout3())) {
            return false;
        }

        List<EDItem> listItems = new ArrayList<>();
        collectItemsInRect(cursorBoundsRaw, listItems);

        if (listItems.isEmpty()) {
            return false;
        }

        Vector<EDObject> temp = new Vector<>();
        // All text changes below are grouped into one action, committed at the end.
        ActionManager.begin(page, 44);
        ActionManager.registerObjects(2, temp, 1048560);

        PathMeasure pm = new PathMeasure();
        pm.setPath(pathRaw, false);
        Path pathItem = new Path();
        Path pathItemClone = new Path();
        RectF rectChar = new RectF();

        for (EDItem item : listItems) {
            EDText text = item.getText();
            if (text == null) continue;
            // Sub-items are registered so their state is captured along with the item's text.
            for (EDObject childObject : (Vector<EDObject>) item.getChildren()) {
                if (childObject.asItem() != null && childObject.asItem().isSubItem())
                    ActionManager.addChange(childObject.asItem(), 8206);
            }

            SpannableStringBuilder ssb = text.buildSpannable(document);
            PointF ptText = text.getOrigin();
            List<CharInfo> listChars = new ArrayList<>();
            text.layoutChars();
            int count = text.getCharInfos().size();
            for (int i = 0; i < count; i++) {
                pathItem.reset();

                CharInfo infoCur = (CharInfo) text.getCharInfos().valueAt(i);
                rectChar.set(ptText.x + infoCur.getLeft(), ptText.y + infoCur.getTop(), ptText.x + infoCur.getRight(), ptText.y + infoCur.getBottom());

                pathItem.addRect(rectChar, Path.Direction.CW);

                // op() rewrites the path it is called on, so a fresh copy of the raw path is
                // intersected for each character.
                pathItemClone.reset();
                pathItemClone.addPath(pathRaw);
                RectF r = new RectF();
                pathItemClone.computeBounds(r, true);
                //算法intersect
                if (!pathItemClone.op(pathItem, Path.Op.INTERSECT) || pathItemClone.isEmpty()) {
                    continue;
                }

                listChars.add(infoCur);
                LogUtils.d("mark", "->" + ssb.charAt(infoCur.getIndex()));
                LogUtils.d("mark", r.toString());
                LogUtils.d("mark", rectChar.toString());
                LogUtils.d("mark", infoCur.toString());
            }

            if (listChars.size() < 1) return false;

            for (int j = 0; j < listChars.size(); j++) {
                int start = listChars.get(j).getIndex();
                int end = start + 1;
                BackgroundColorSpan[] spans = ssb.getSpans(start, end, BackgroundColorSpan.class);
                // An existing background span over the character is split around it, so the parts
                // before and after keep their old color. A span over 2 to 8 hit at 5 becomes 2 to
                // 5 and 6 to 8 in the old color, with 5 to 6 in the new one.
                if (spans.length > 0) {
                    //以前的color保留
                    for (int k = 0; k < spans.length; k++) {
                        BackgroundColorSpan aSpan = spans[k];
                        int aStart = ssb.getSpanStart(aSpan);
                        int aEnd = ssb.getSpanEnd(aSpan);
                        int aColor = aSpan.getBackgroundColor();
                        ssb.removeSpan(aSpan);
                        if (aStart < start)
                            ssb.setSpan(new BackgroundColorSpan(aColor), aStart, start, 34);

                        if (aEnd > end)
                            ssb.setSpan(new BackgroundColorSpan(aColor), end, aEnd, 34);

                        ssb.setSpan(new BackgroundColorSpan(color), start, end, 34);
                    }
                } else {
                    ssb.setSpan(new BackgroundColorSpan(color), start, end, 34);
                }
            }

            // Defaults come from the theme for the host shape's level and style, so unformatted
            // text keeps its themed look.
            EDTextFormat defTextFormat = new EDTextFormat();
            if (item.getHostShape() != null) {
                getTheme().fillTextFormat(document.getThemeMode(), defTextFormat, item.getSchemaId(), item.getHostShape().getLevel(), item.getHostShape().getStyleIndex(getTheme().getStyleId()), true);
            }

            text.getEditor().setContent(new SpannableString(ssb), document.getTextDefaults(), defTextFormat, 0, document, null);

        }
        ActionManager.commit();
        document.getView().refresh();
        return true;
    }

    /**
     * Returns false and skips layout for an unchanged value or one outside the range. Horizontal
     * and vertical minimums differ; the maximum is shared.
     */
    public boolean setSpacing(int spacing, boolean isH) {
        if (isH) {
            if (mHSpacing == spacing) {
                return false;
            }
            if (spacing < EDConst.Min_ViewHSpacing) {
                return false;
            }
            if (spacing > EDConst.Max_Spacing) {
                return false;
            }
            mHSpacing = spacing;
        } else {
            if (mVSpacing == spacing) {
                return false;
            }
            if (spacing < EDConst.Min_ViewVSpacing) {
                return false;
            }
            if (spacing > EDConst.Max_Spacing) {
                return false;
            }
            mVSpacing = spacing;
        }
        EDLayoutMindmap.layoutPage(this);
        return true;
    }

    LayoutMode layout;
    public int mHSpacing;
    private boolean mIsSectorAlign;
    public int mVSpacing;
    final SparseIntArray removeIds;
    private AtomicInteger shapeCount = new AtomicInteger(0);
    float dzRate;                                  //device scale * zoom
    private Map<Integer, Float> m_layerWidth = new HashMap<>();

    public final void parseXml(XmlPullParser downXml) {
        try {
            String toName = downXml.getName();
            int eventType = downXml.getEventType();
            // Reads until the end tag whose name matches the element the parser is on when called.
            while (!(eventType == XmlPullParser.END_TAG && downXml.getName().equals(toName))) {
                String tName = downXml.getName();
                if (tName != null) {
                    switch (tName) {
                        case "HSpacing":
                            String hValue = readVAttribute(downXml);
                            if (hValue != null) {
                                mHSpacing = StringUtils.toInt(hValue);
                            }
                            break;
                        case "VSpacing":
                            String vValue = readVAttribute(downXml);
                            if (vValue != null) {
                                mVSpacing = StringUtils.toInt(vValue);
                            }
                            break;
                        case "Layout":
                            for (int index = 0; index < downXml.getAttributeCount(); ++index) {
                                if ("V".equals(downXml.getAttributeName(index))) {
                                    String layoutValue = downXml.getAttributeValue(index);
                                    if (layoutValue != null) {
                                        layout = LayoutMode.getLayout(StringUtils.toInt(layoutValue));
                                    }
                                }
                                // LayoutAny is set only by the exact value "1".
                                if ("LayoutAny".equals(downXml.getAttributeName(index)) && "1".equals(downXml.getAttributeValue(index))) {
                                    isLayoutAny = true;
                                }
                            }
                            break;
                        case "SectorAlign":
                            String sectorAlign = readVAttribute(downXml);
                            if (sectorAlign != null) {
                                // Any value containing "1" turns sector alignment on.
                                mIsSectorAlign = sectorAlign.contains("1");
                            }
                            break;
                        default:
                    }
                }
                eventType = downXml.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }


}
