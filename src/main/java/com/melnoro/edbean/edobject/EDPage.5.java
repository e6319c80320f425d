package com.melnoro.edbean.edobject;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.CharInfo;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPage extends EDOpeObject {
    public final SparseIntArray mapIDS = new SparseIntArray();
    public int mHSpacing;
    public int mVSpacing;
    float zoom;
    float zs;
    float dzRate;
    float drawingScaleX;
    float drawingScaleY;
    final Matrix dzsMat;
    final Matrix zsMat;
    LayoutMode layout;
    private PointF scrollPoint = new PointF(0.5f, 0.5f);
    private EDTheme mTheme;
    private SparseArray<EDObject> idObjectMap;
    private HashMap<EDImage, EDImage> idImageMap;
    private final EDPrintConfig printConfig = new EDPrintConfig();
    private EDDocument document;
    private boolean mIsSectorAlign;
    private boolean m_isAlignWidth;
    boolean m_bRelatShowTop = false;
    private boolean isOverlap = false;
    private boolean isFreeFloating = false;
    private Map<Integer, Float> m_layerWidth = new HashMap<>();
    private String mTabColor = "";
    /**
     * The page that copyFrom last ran on.
     */
    public static EDPage s_clonePage;

    @Override
    public void afterLoad() {
        this.refreshCallouts();
        this.refreshItems();
    }

    public EDPage clonePage(EDDocument document, int flag) {
        EDPage newPage = new EDPage(document, true);
        newPage.assignPageRecursive(newPage);
        newPage.assignId(newPage.nextFreeId());
        newPage.refreshPageRegistration(false);
        newPage.isFreeFloating = this.isFreeFloating;
        newPage.isOverlap = this.isOverlap;
        newPage.m_isAlignWidth = this.m_isAlignWidth;
        newPage.m_layerWidth.putAll(this.m_layerWidth);
        // mapIDS is empty while copyFrom runs. It maps each source child's id to itself only for
        // the layout-dirty pass below and is cleared again before returning.
        this.mapIDS.clear();
        newPage.copyFrom(this, flag);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            int id = children.get(i).getObjectId();
            this.mapIDS.put(id, id);
            // Children still holding id 0 get an id drawn from the new page. Registration is
            // refreshed after each assignment, as it is for the page's own id above, before the
            // next id is drawn.
            if (id == 0) {
                children.get(i).assignId(newPage.nextFreeId());
                newPage.refreshPageRegistration(false);
            }
        }
        for (int i = 0; i < count; i++) {
            if (children.get(i).asContainerShape() != null) {
                children.get(i).asContainerShape().setLayoutDirty(true);
            }
        }
        this.mapIDS.clear();
        if (this.isLayoutAny()) {
            newPage.setLayoutAny(true, false);
        }

        newPage.m_bRelatShowTop = this.m_bRelatShowTop;
        newPage.mTabColor = this.mTabColor;
        return newPage;
    }

    public EDMMConnector getConnectorById(int targetId) {
        EDObject obj = this.getObjectById(targetId);
        return obj == null ? null : obj.asMMConnector();
    }

    public final void parseSize(XmlPullParser parser) {
        try {
            String endTag = parser.getName();
            // The loop starts on the current start tag and stops at the end tag with the same
            // name. continue still advances the parser. On a parse error the trace is printed and
            // the values read so far are kept.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_TAG || !parser.getName().equals(endTag); eventType = parser.next()) {
                String tagName = parser.getName();
                if (tagName == null) {
                    continue;
                }
                switch (tagName) {
                    case "Width": {
                        String sVal = readVAttribute(parser);
                        if (sVal != null) {
                            mWidth = new EDReal(StringUtils.parseFloatSafe(sVal));
                        }
                        break;
                    }
                    case "Height": {
                        String sVal = readVAttribute(parser);
                        if (sVal != null) {
                            mHeight = new EDReal(StringUtils.parseFloatSafe(sVal));
                        }
                        break;
                    }
                    case "CX": {
                        centerPoint.getX().parseXml(parser);
                        break;
                    }
                    case "CY": {
                        centerPoint.getY().parseXml(parser);
                        break;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachLoadedId(EDDocument context, KWObject info, int id) {
        // Format flags apply only when the value is 1. Without a format entry for this page's id,
        // the current flags stay as they are.
        EDPageFormat pageFormat = (EDPageFormat) context.getFormatManager().getPageFormats().get(this.getId());
        if (pageFormat != null) {
            this.setAlignWidth2(pageFormat.getAlignWidth() == 1);
            this.setOverlap(pageFormat.getOverLap() == 1);
            this.setFreeFloating(pageFormat.getFreeFloating() == 1);
        }
        this.refreshCallouts();
        this.refreshItems();
    }

    public final EDCover markCovers(EDItem item, Path path, RectF rectF, boolean isDelete) {
        if (item.isImage() || item.isImageOrChildImage()) {
            // Adding requires that the image has no main cover yet; deleting requires that it has
            // one. Otherwise nothing changes.
            if (!isDelete && item.getMainCover() != null || isDelete && item.getMainCover() == null) {
                return null;
            }
            EDObject parent = item.parent;
            // Only images whose parent is an EDMMShape are handled. The item's bounds are shifted
            // by the parent's top-left corner so both rectangles are in page coordinates.
            if (parent instanceof EDMMShape) {
                EDMMShape mmShape = (EDMMShape) parent;
                RectF mmShapeRect = mmShape.getBounds(true);//相对于页面的框
                RectF itemRect = item.getBounds(true);
                itemRect.offset(mmShapeRect.left, mmShapeRect.top);
                Path itemPath = new Path();
                itemPath.reset();
                itemPath.addPath(path);
                RectF bounds = new RectF();
                itemPath.computeBounds(bounds, true);
                // The test uses the path's bounding box, not its outline, and intersect()
                // overwrites bounds.
                if (bounds.intersect(itemRect)) {
                    //有相交
                    if (isDelete) {
                        EDCover cover = item.getMainCover();
                        if (cover != null) {
                            item.removeCover(cover);
                            this.document.markModified(true);
                            return cover;
                        }
                    } else {
                        EDCover newCover = new EDCover();
                        newCover.setId(this.document.nextId());
                        newCover.setStatus(0);
                        newCover.setType(1);
                        newCover.setParentId(item.getObjectId());
                        item.addCover(newCover);
                        this.document.markModified(true);
                        this.document.setMemoryActionFlag(true);
                        return newCover;
                    }
                }
            }
        } else {
            // For non-image items the search recurses into child items and returns the last cover
            // found.
            Vector<EDObject> children = (Vector<EDObject>) item.getChildren();
            EDCover mark = null;
            for (EDObject child : children) {
                if (child.asItem() != null) {
                    EDCover mark2 = markCovers(child.asItem(), path, rectF, isDelete);
                    if (mark2 != null) {
                        mark = mark2;
                    }
                }
            }
            return mark;
        }
        return null;
    }

    public void collectShapes(Vector vec) {
        Vector children = this.getChildren();
        for (int i = 0; i < children.size(); ++i) {
            EDMMShape shape = ((EDObject) children.get(i)).asMMShape();
            if (shape != null) {
                vec.add(shape);
            }
        }
    }

    /**
     * Field 0 returns the base scale unchanged. Fields 1-3 are divided by the current zoom, so a
     * primary scale of 1 at zoom 2 gives 0.5. Any other field returns 1.
     */
    public float getAlignScale(final int field) {
        final float zoom = this.getZoom2();
        switch (field) {
            case 0:
                return EDDocument.getScaleSettings().getBaseScale();
            case 1:
                return EDDocument.getScaleSettings().getPrimaryScale() / zoom;
            case 2:
                return EDDocument.getScaleSettings().getSecondaryScale() / zoom;
            case 3:
                return EDDocument.getScaleSettings().getTertiaryScale() / zoom;
            default:
                return 1.0f;
        }
    }

    //delete 为true ,删除图形对应的cover数据；为false增加cover数据
    public EDCover markCoversOnPath(Path curPath, RectF rectF, int sectorSize, boolean isDelete) {
        if (EDConst.isCircleLayout(getLayout3())) return null;

        //记录
        List<EDItem> itemList = new ArrayList<>();
        this.collectItemsInRect(rectF, itemList);
        if (itemList.isEmpty() || curPath.isEmpty()) return null;

        EDCover cover = null;
        Vector<Object> updateObjList = new Vector<>();
        // The undo action is opened before any cover changes and is committed only when some cover
        // resulted; otherwise it is discarded. The early returns above record nothing.
        ActionManager.recordPageAction(page, 74);
        ActionManager.recordIndexListChange(2, updateObjList, 67108864);
        // When several items yield a cover, the last one wins.
        for (EDItem item : itemList) {
            if (item.hasChildImage() || item.hasImageInTree()) {//记录
                EDCover it = markCovers(item, curPath, rectF, isDelete);
                if (it != null) cover = it;
            }
            if (item.getOrCreateText() != null) {
                EDCover it = markTextCovers(item, curPath, rectF, sectorSize, isDelete);
                if (it != null) cover = it;
            }
        }
        if (cover != null) {
            ActionManager.commitUndoAction();
            this.document.getDocAider().notifyContentChanged();
        } else {
            ActionManager.clearUndoAction();
        }

        return cover;
    }

    public EDMMShape getShapeById(int targetId) {
        EDObject obj = this.getObjectById(targetId);
        return obj == null ? null : obj.asMMShape();
    }

    /**
     * Only direct children are refreshed; nested items keep their old masks.
     */
    public void refreshItems() {
        Vector<EDItem> itemVec = new Vector<>();
        Vector children = this.getChildren();
        for (int i = 0; i < children.size(); ++i) {
            EDItem item = ((EDObject) children.get(i)).asItem();
            if (item != null) {
                itemVec.add(item);
            }
        }
        this.updateIntersectFlags(itemVec);
    }

    public final EDCover markTextCovers(EDItem item, Path curPath, RectF recF, int sectorSize, boolean isDelete) {
        PathMeasure measure = new PathMeasure();
        measure.setPath(curPath, false);
        Path charPath = new Path();
        Path tempPath = new Path();
        RectF r = new RectF();

        EDText text = item.getOrCreateText();
        SpannableStringBuilder textStr = text.getSpannableText(document);
        PointF textOrigin = text.getTextOrigin();
        List<CharInfo> itemList = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();
        text.layoutCharInfos();
        // Start is set to the highest index and end to 0, so the min/max below narrow onto the
        // accepted hits. Skipped characters between them still fall inside the start..end range.
        int startIndex = text.getCharInfoArray().size() - 1, endIndex = 0;
        int lastIndex = -1;

        for (int i = 0, count = text.getCharInfoArray().size(); i < count; i++) {
            charPath.reset();
            CharInfo info = (CharInfo) text.getCharInfoArray().valueAt(i);
            r.set(textOrigin.x + info.getLeft(), textOrigin.y + info.getTop(), textOrigin.x + info.getRight(), textOrigin.y + info.getBottom());
            charPath.addRect(r, Path.Direction.CW);
            tempPath.reset();
            tempPath.addPath(curPath);
            RectF temp = new RectF();
            tempPath.computeBounds(temp, true);
            if (tempPath.op(charPath, Path.Op.INTERSECT)) {
                if (!tempPath.isEmpty()) {
                    int retIndex = info.getIndex();
                    // A hit is accepted outright when it is the first one or directly follows the
                    // previous accepted index. A hit after a gap is accepted only if the selection
                    // rectangle reaches the middle of that character's height.
                    if (lastIndex < 0 || retIndex - lastIndex <= 1) {
                        itemList.add(info);
                        indexList.add(retIndex);
                        //打印文字
                        LogUtils.d("mark", "->" + textStr.charAt(retIndex));
                        LogUtils.d("mark", info.toString());
                        startIndex = Math.min(startIndex, retIndex);
                        endIndex = Math.max(endIndex, retIndex);
                        lastIndex = retIndex;
                    } else {
                        float top = info.getBottom() + textOrigin.y;
                        float bottom = info.getTop() + textOrigin.y;
                        // This is the vertical midpoint of the character whichever of the two
                        // values is larger. Example: top 100 and bottom 120 give 110, so a
                        // recF.bottom of 115 accepts the character.
                        float criticalValue = bottom + (top - bottom) * 0.5f;
                        LogUtils.d("mark", "criticalValue->" + criticalValue + "; rectF.bottom = " + recF.bottom);
                        if (recF.bottom >= criticalValue) {
                            itemList.add(info);
                            indexList.add(retIndex);
                            //打印文字
                            LogUtils.d("mark", "->" + textStr.charAt(retIndex));
                            LogUtils.d("mark", info.toString());
                            startIndex = Math.min(startIndex, retIndex);
                            endIndex = Math.max(endIndex, retIndex);
                            lastIndex = retIndex;
                        } else {
                            LogUtils.d("mark", "未达到临界值" + criticalValue);
                        }
                    }
                }
            }
        }

        if (itemList.isEmpty()) return null;
        EDCover cover = null;
        if (isDelete) {
            // Deleting works on the exact indices collected, not on the start..end range. The
            // first removed cover is returned.
            List<EDCover> resList = item.removeCoversByIndex(indexList);
            if (!resList.isEmpty()) {
                this.document.markModified(true);
                cover = resList.get(0);
            }
        } else {
            EDCover newCover = new EDCover();
            newCover.setId(this.document.nextId());
            newCover.setStatus(0);
            newCover.setType(2);
            newCover.setParentId(item.getObjectId());
            newCover.setStartIndex(startIndex);
            newCover.setEndIndex(endIndex);
            // If the item refuses the cover, nothing is marked modified and null is returned.
            if (item.addCover(newCover)) {
                this.document.markModified(true);
                this.document.setMemoryActionFlag(true);
                return newCover;
            } else {
                return null;
            }
        }
        return cover;
    }

    public EDObject getObjectById(int targetId) {
        return this.idObjectMap.get(targetId);
    }

    public void refreshItem(EDItem item) {
        if (item == null) return;
        Vector<EDItem> itemVec = new Vector<>();
        itemVec.add(item);
        this.updateIntersectFlags(itemVec);
    }

    /**
     * shapes must hold EDMMShape objects. Nothing is added when a boundary of the same kind
     * already covers exactly these top shapes, judged from the first shape's boundaries.
     */
    public void addBoundary(Vector shapes, Vector boundaries, boolean resetPos) {
        if (shapes.size() == 0) {
            return;
        }

        Vector existingBoundaries = new Vector();
        ((EDMMShape) shapes.firstElement()).collectBoundaries(existingBoundaries);

        for (int i = 0; i < existingBoundaries.size(); ++i) {
            EDBoundary b = (EDBoundary) existingBoundaries.get(i);
            if (b.getTopShapeCount() == shapes.size() && b.containsAllTopShapes(shapes) && resetPos == b.isSummary()) {
                return;
            }
        }

        // resetPos picks the Summary template instead of Boundary.
        EDObject obj = this.getObjectByName(resetPos ? "Summary" : "Boundary", true);
        if (obj != null && obj.asBoundary() != null) {
            EDBoundary boundary = obj.asBoundary();
            this.addItem(boundary);
            boundaries.add(boundary);
            for (int i = 0; i < shapes.size(); ++i) {
                boundary.addShape((EDMMShape) shapes.get(i), true);
            }

            boundary.removeStaleSummaries();
            boundary.rebuildTopShapes();
        }
    }

    /**
     * Items drawn later come first in the list. Items of sector-layout shapes are appended
     * instead, so they rank below all others. Every child must yield an item here.
     */
    public boolean collectItemsAt(PointF point, List list) {
        Vector originalChildren = this.getChildren();
        Vector savedChildren = null;
        boolean isCircle = EDConst.isCircleLayout(getLayout3());
        // Circle layout reorders the children only for this hit test; the saved order is written
        // back below.
        if (isCircle) {
            savedChildren = new Vector(originalChildren);
            this.reorderCircleChildren();
        }
        //记录项
        Iterator itr = originalChildren.iterator();

        while (itr.hasNext()) {
            EDObject obj = (EDObject) itr.next();
            EDItem item = obj.asItem();
            if ((!item.hasOwnerLink() || !EDConfig.getInstance().isAppFlag(128))
                    && !item.isHiddenFlag(false) &&
                    item.containsLocalPoint(point)) {
                // 扇形布局下的位点上面 优先级 0 级以下
                if (item.asMMShape() != null && EDConst.isSectorLayout(item.asMMShape().getLayout2())) {
                    list.add(item);
                } else {
                    list.add(0, item);
                }
            }
        }

        if (savedChildren != null && EDConst.isCircleLayout(getLayout3())) {
            originalChildren.clear();
            originalChildren.addAll(savedChildren);
            savedChildren.clear();
        }

        float maxLeft = 0;
        EDItem maxRight = null;
        boolean b = false;
        // With several hits, the one with the smallest area moves to the front. This happens only
        // if at least one hit is a shape with non-empty computed bounds. Other items use width
        // times raw height as their area.
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                float left = ((EDItem) list.get(i)).getWidth2() * ((EDItem) list.get(i)).getRawHeight();
                EDMMShape shape = ((EDItem) list.get(i)).asMMShape();
                if (shape != null) {
                    RectF shapeRect = new RectF();
                    shape.computeShapeBounds(shapeRect);
                    if (!shapeRect.isEmpty()) {
                        left = shapeRect.width() * shapeRect.height();
                        b = true;
                    }
                }
                if (i == 0) {
                    maxLeft = left;
                    maxRight = (EDItem) list.get(i);
                } else if (left < maxLeft) {
                    maxLeft = left;
                    maxRight = (EDItem) list.get(i);
                }
            }
            if (maxRight != null && b) {
                list.remove(maxRight);
                list.add(0, maxRight);
            }
        }
        return list.size() > 0;
    }

    /**
     * Sets a 16-bit area mask for each item: one bit per cell of a 4x4 grid laid over the page.
     * The grid is read as four quadrants of four cells each: bits 1-8 are the top-left quadrant,
     * 16-128 the bottom-left, 256-2048 the top-right and 4096 upwards the bottom-right. Within a
     * quadrant the bits run top-left, top-right, bottom-left, bottom-right. Example: an 800-wide
     * page has column borders at 0, 200, 400, 600 and 800.
     */
    public void updateIntersectFlags(Vector items) {
        float right = this.getWidth2();
        float bottom = this.getRawHeight();
        float right25 = right * 0.25f;
        float right50 = right * 0.5f;
        float right75 = right * 0.75f;
        float bottom25 = bottom * 0.25f;
        float bottom50 = bottom * 0.5f;
        float bottom75 = bottom * 0.75f;
        // Cells on the page border extend this far past the page edge, so items just outside the
        // page still get bits. Example: viewScale 2 gives 1000 / 2 + 100 = 600 units. A larger
        // view scale shrinks this margin towards 100.
        float offset = 1000f / getViewScale() + 100f;
        RectF intersectRect = new RectF();

        for (int i = 0; i < items.size(); ++i) {
            EDItem item = (EDItem) items.get(i);
            if (item != null && !item.isRemoved()) {
                RectF bounds = item.getOutlineCopy(15);
                intersectRect.set(bounds);
                // RectF.intersects needs real overlap, so an outline that only touches a cell edge
                // would not count. Growing it by 20 on every side lets near misses count as hits.
                intersectRect.inset(-20.0F, -20.0F);
                int mask = 0;

                // The four cell tests run only when the quadrant test hits. An item lying more
                // than offset beyond the page gets mask 0.
                if (RectF.intersects(intersectRect, new RectF(-offset, -offset, right50, bottom50))) {
                    if (RectF.intersects(intersectRect, new RectF(-offset, -offset, right25, bottom25))) {
                        mask |= 1;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, -offset, right25 + right25, bottom25))) {
                        mask |= 2;
                    }

                    if (RectF.intersects(intersectRect, new RectF(-offset, bottom25, right25, bottom25 + bottom25))) {
                        mask |= 4;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, bottom25, right25 + right25, bottom25 + bottom25))) {
                        mask |= 8;
                    }
                }

                if (RectF.intersects(intersectRect, new RectF(-offset, bottom50, right50, bottom50 + bottom50 + offset))) {
                    if (RectF.intersects(intersectRect, new RectF(-offset, bottom50, -offset + right25 + offset, bottom50 + bottom25))) {
                        mask |= 16;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, bottom50, right25 + right25, bottom50 + bottom25))) {
                        mask |= 32;
                    }

                    if (RectF.intersects(intersectRect, new RectF(-offset, bottom75, right25, bottom75 + bottom25 + offset))) {
                        mask |= 64;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, bottom75, right25 + right25, bottom75 + bottom25 + offset))) {
                        mask |= 128;
                    }
                }

                if (RectF.intersects(intersectRect, new RectF(right50, -offset, right50 + right50 + offset, bottom50))) {
                    if (RectF.intersects(intersectRect, new RectF(right50, -offset, right50 + right25, bottom25))) {
                        mask |= 256;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, -offset, right75 + right25 + offset, bottom25))) {
                        mask |= 512;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right50, bottom25, right50 + right25, bottom25 + bottom25))) {
                        mask |= 1024;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, bottom25, right75 + right25 + offset, bottom25 + bottom25))) {
                        mask |= 2048;
                    }
                }

                if (RectF.intersects(intersectRect, new RectF(right50, bottom50, right50 + right50 + offset, bottom50 + bottom50 + offset))) {
                    if (RectF.intersects(intersectRect, new RectF(right50, bottom50, right50 + right25, bottom50 + bottom25))) {
                        mask |= 4096;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, bottom50, right75 + right25 + offset, bottom50 + bottom25))) {
                        mask |= 8192;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right50, bottom75, right50 + right25, bottom75 + bottom25 + offset))) {
                        mask |= 16384;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, bottom75, right75 + right25 + offset, bottom75 + bottom25 + offset))) {
                        // This char literal widens to int here; it is the bottom-right cell's bit,
                        // the next one after 16384.
                        mask |= '耀';
                    }
                }

                item.setAreaMask(mask);
            }
        }
    }

    @Override
    public void copyFrom(EDObject obj, int flags) {

        // page and s_clonePage are set before super.copyFrom, so code reached from there sees this
        // page as the current one.
        this.page = this;
        s_clonePage = this;
        super.copyFrom(obj, flags);

        EDPage page = obj.asPage();
        if (page == null) return;

        // With flag 16 this page shares the source's id and image maps (the same instances), so
        // registrations on either page show up on both.
        if ((flags & 16) > 0) {
            this.idObjectMap.clear();
            this.idObjectMap = page.idObjectMap;
            this.idImageMap.clear();
            this.idImageMap = page.idImageMap;
        }
        this.zoom = page.zoom;
        this.dzRate = page.dzRate;
        this.drawingScaleX = page.drawingScaleX;
        this.drawingScaleY = page.drawingScaleY;
        this.scrollPoint.set(page.scrollPoint);
        this.zs = page.zs;
        // postConcat composes onto this page's current matrices rather than replacing them. The
        // result equals the source's matrices only if these start as identity.
        this.dzsMat.postConcat(page.dzsMat);
        this.zsMat.postConcat(page.zsMat);
        this.printConfig.set(page.printConfig);
        // The source page must have a theme. Ids below 10000 are shared as they are. Any other
        // theme is cloned, given a fresh id from the document's theme store and added to that
        // store.
        if (page.mTheme.getId() < 10000) {
            this.mTheme = page.mTheme;
        } else {
            this.mTheme = page.mTheme.clone();
            this.mTheme.setId(this.document.getThemeManager().getThemeStore().allocateId(true));
            this.document.getThemeManager().getThemeStore().getThemes().add(this.mTheme);
        }

        this.mHSpacing = page.mHSpacing;
        this.mVSpacing = page.mVSpacing;
        this.mIsSectorAlign = page.mIsSectorAlign;
        this.layout = page.layout;
        this.refreshPageRegistration(true);
        this.isOverlap = page.isOverlap;
        this.isFreeFloating = page.isFreeFloating;
        this.m_isAlignWidth = page.m_isAlignWidth;
        this.m_layerWidth.clear();
        this.m_layerWidth.putAll(page.m_layerWidth);
        this.m_bRelatShowTop = page.m_bRelatShowTop;
        this.mTabColor = page.mTabColor;
        if (page.isLayoutAny()) {
            this.enableLayoutAny(true);
        }
    }


    public void addBoundaryFromItems(boolean isSummary, EDBoundary oldBoundary, List itemList, Vector newObjectVector, int index, int count, int flags) {
        EDObject newObj = this.getObjectByName(isSummary ? "Boundary" : "Summary", true);
        if (newObj != null && newObj.asBoundary() != null) {
            EDBoundary newBoundary = newObj.asBoundary();
            this.addChildAfter(newBoundary, oldBoundary, true);

            for (int i = 0; i < itemList.size(); ++i) {
                newBoundary.addShape((EDMMShape) itemList.get(i), true);
            }

            newBoundary.applyTheme(this.getPageTheme(), true);
            // A child shape is created only on the non-summary path, and it is placed in the
            // output before the boundary itself.
            if (!isSummary) {
                EDMMShape shape = newBoundary.createChildShape(false);
                if (shape != null) {
                    newObjectVector.add(shape);
                }
            }

            newObjectVector.add(newBoundary);
        }
    }

    public void collectItemsInRect(RectF rect, List list) {
        boolean isCircle = EDConst.isCircleLayout(getLayout3());
        // In circle layout nothing is collected. Otherwise only visible EDMMShape items are
        // considered, and owner-linked items are skipped when app flag 128 is set.
        if (!isCircle) {
            //记录项
            for (EDObject obj : children) {
                EDItem item = obj.asItem();
                if (item != null) {
                    if (item.hasOwnerLink() && EDConfig.getInstance().isAppFlag(128) || item.isHiddenFlag(false) || item.asMMShape() == null)
                        continue;
                    if (item.intersects(rect)) {
                        list.add(item);
                    }
                }
            }
        }

    }


    public Bitmap renderThumbnail(int flags) {
        RectF pageBounding = this.getOutlineCopy(79);
        // Content is fixed at 280 px wide plus a 10 px margin on each side. Example: a 1400x700
        // page gives scale 0.2 and 140 px of content, so the bitmap is 300x160. The page bounds
        // must have a non-zero width.
        int contentHeight = (int) ((float) 280 * pageBounding.height() / pageBounding.width());
        int h = Math.max(100, contentHeight);
        float scale = 280 / pageBounding.width();
        float inchScale = (flags & 64) == 0 ? UnitUtil.getScreenScale() : 1f;
        scale *= 1.0f;
        contentHeight += 20;
        h = h + 20;
        Bitmap bmp = Bitmap.createBitmap(280 + 20, h, Bitmap.Config.ARGB_4444);
        bmp.setPixel(0, 0, -1);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);

        canvas.drawColor(Color.WHITE);

        int xoff = Math.round(pageBounding.left * scale * inchScale - ((float) 280 - pageBounding.width() * scale * inchScale) * 0.5F);
        int yoff = Math.round(pageBounding.top * scale * inchScale - ((float) (contentHeight - 20) - pageBounding.height() * scale * inchScale) * 0.5F);

        // centre vertically when the height was raised to the minimum
        canvas.translate(-xoff + 0.5f, -yoff + 0.5f + (h - contentHeight) / 2.0f);
        int drawFlags = flags | 16;
        if (!EDConst.isNearlyEqual(scale, 1.0f)) {
            drawFlags |= 32;
        }

        // The drawing scale and zoom matrices are changed only for this render and are reset to 1
        // and 0 at the end. Both steps must stay paired.
        setDrawingScale(scale, scale);
        this.updateZoomMatrices(drawFlags);

        if ((drawFlags & 8) == 0 && !this.format.fill.isNone()) {
            EDShapeFormat sf = this.format;
            sf.fill.draw(sf, new RectF(0, 0, getWidth2() * getUnitScale(), getRawHeight() * getUnitScale()), canvas, UnitUtil.getScreenScale() * this.zs, this.zsMat);
        }

        if (page.document.getWatermark() != null) {
            canvas.save();
            canvas.translate(xoff, yoff);
            RectF pageRect = new RectF(0, 0, pageBounding.width(), pageBounding.height());
            // Expressed in page units, so after scaling by scale the offset comes to the 10 px
            // margin.
            float offx = (float) 10 / scale;
            float offy = (float) 10 / scale;
            pageRect.offset(offx, offy);
            canvas.concat(this.dzsMat);
            page.document.getWatermark().draw(pageRect, canvas, flags, 1.0f, 0);
            canvas.restore();
        }

        canvas.translate(10.0f, 10.0f);
        Vector<EDObject> originalChildren = this.getChildren();
        Vector<EDObject> savedChildren = null;
        int i;

        if (EDConst.isSectorLayout(getLayout3())) {
            savedChildren = new Vector<>(originalChildren);
            sortShapes();
        }
        boolean isCircle = EDConst.isCircleLayout(getLayout3());//记录已经切换的顺序
        if (isCircle) {
            savedChildren = new Vector<>(originalChildren);
            reorderCircleChildren();
        }
        {
            for (i = 0; i < originalChildren.size(); ++i) {
                EDItem item = originalChildren.get(i).asItem();
                // Children with object id 0 are not drawn. Every child must yield an item.
                if (item.getObjectId() != 0) {
                    item.draw(canvas, drawFlags);
                }
            }
        }
        // Sector sorting and circle reordering are undone so the page's child order is unchanged
        // after rendering.
        if (EDConst.isSectorLayout(getLayout3()) && savedChildren != null) {
            originalChildren.clear();
            originalChildren.addAll(savedChildren);
        }
        if (EDConst.isCircleLayout(getLayout3()) && savedChildren != null) {
            originalChildren.clear();
            originalChildren.addAll(savedChildren);
        }

        setDrawingScale(1.0f, 1.0f);
        updateZoomMatrices(0);
        return bmp;
    }


}
