package com.melnoro.edbean.edobject;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlideSheet;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPage extends EDOpeObject {
    public final SparseIntArray mapIDS = new SparseIntArray();
    private final EDFloat mFloat = new EDFloat(this);
    private final EDPrintConfig printConfig = new EDPrintConfig();
    private final EDSlideSheet slideSheet = new EDSlideSheet();
    final Map<EDMMShape, String> mCalloutLayoutMap = new HashMap<>();
    public final Map<Integer, RectF> mOldIDRectsMap = new HashMap<>();

    float zoom;
    LayoutMode layout;
    private EDDocument document;

    private SparseArray<EDObject> idObjectMap;

    private final EDPaint.EPaint paint;
    private HashMap<EDImage, EDImage> idImageMap;

    float scrollOffsetX = 0f;
    float dzRate;

    private EDTheme mTheme;

    boolean m_bRelatShowTop = false;
    public int mHSpacing;
    public int mVSpacing;
    private boolean mIsSectorAlign;
    public boolean sNeedRelayout;
    public boolean sDataError;
    final SparseIntArray removeIds;

    private AtomicInteger shapeCount = new AtomicInteger(0);
    private final ActionManager mActionManager;

    private Map<Integer, Float> m_layerWidth = new HashMap<>();

    private String mTabColor = "";

    // -------------------------------------------------------------------------
    // Lifecycle / serialization
    // -------------------------------------------------------------------------
    @Override
    public void loadIdFromObject(KWObject obj, int version) {
        // Each field is applied only when the object carries it, so absent fields keep the page's
        // current values.
        super.loadIdFromObject(obj, version);
        if (!TextUtils.isEmpty(obj.getName())) {
            setName(obj.getName());
        }
        if (obj._getZoom() != null) {
            setZoom(obj.getZoom());
            // Kept in step with zoom by the same calculation as in readHeaderAttributes.
            dzRate = zoom * UnitUtil.getDpiScale();
        }
        if (obj._getFmtMask() != null) {
            format.setMask((int) obj.getFmtMask());
        }
        if (obj._getWidth() != null) {
            setWidth(obj.getWidth());
        }
        if (obj._getHeight() != null) {
            setHeight(obj.getHeight());
        }
        if (obj._getPinX() != null) {
            getCenterPointRef().setX(obj.getPinX());
        }
        if (obj._getPinY() != null) {
            getCenterPointRef().setY(obj.getPinY());
        }
        if (obj._getHSpacing() != null) {
            mHSpacing = obj.getHSpacing();
        }
        if (obj._getVSpacing() != null) {
            mVSpacing = obj.getVSpacing();
        }
        if (obj._getLayout() != null) {
            layout = LayoutMode.getLayout((int) obj.getLayout());
        }
        if (obj._getIsSectorAlign() != null) {
            mIsSectorAlign = true;
        }
        if (obj._getIsLayoutAny() != null) {
            setLayoutAny(obj.getIsLayoutAny());
        }

        if (obj._getIsRelatShowTop() != null) {
            m_bRelatShowTop = obj.getIsRelatShowTop();
        }

        // The tab colour stays an empty string when the object carries none.
        if (obj.getPageExInfo() != null && obj.getPageExInfo().getPageTabColor() != null) {
            this.mTabColor = ColorUtil.kiwiColorToHex(obj.getPageExInfo().getPageTabColor());
        }
    }

    public void requestRelayout() {
        // Only sets the flag, and no layout runs here.
        sNeedRelayout = true;
    }

    @Override
    public void onSchemaLoaded(EDDocument page, KWObject obj, int version, ID_Schema4 schema) {
        // Only the page schema reads fill, print setup, theme and slide sheet here, and every
        // other schema goes to the superclass. mTheme must already be set.
        if (schema == ID_Schema4.ID4_Page) {
            if (obj.getFormat() != null) {
                KWShapeFormat fmt = obj.getFormat();
                if (fmt._getFillID() != null) {
                    format.fill.loadFromFormatId(page, (int) fmt.getFillID());
                }
            }
            printConfig.readFromObject(obj);
            mTheme.readFromObject(obj);
            if (obj.getSlideSheet() != null) {
                slideSheet.readFromSheet(obj.getSlideSheet());
            }
        } else {
            super.onSchemaLoaded(page, obj, version, schema);
        }
    }

    @Override
    public void readHeaderAttributes(final XmlPullParser p, int version) {
        final int attrCount = p.getAttributeCount();
        for (int i = 0; i < attrCount; ++i) {
            String attName = p.getAttributeName(i);
            switch (attName) {
                case "Name":
                    name = p.getAttributeValue(i);
                    break;
                case "NameU":
                    nameU = p.getAttributeValue(i);
                    break;
                case "Zoom":
                    zoom = StringUtils.parseFloatSafe(p.getAttributeValue(i));
                    // dzRate is zoom times the DPI scale, so zoom 1.5 at a DPI scale of 2 gives 3.
                    // It is recomputed whenever zoom is read so the two stay in step.
                    dzRate = zoom * UnitUtil.getDpiScale();
                    break;
                case "QuickMask": {
                    final int mask = StringUtils.parseIntSafe(p.getAttributeValue(i));
                    // Adds to the existing mask, whereas loadIdFromObject replaces it with
                    // setMask.
                    format.addMask(mask);
                }
                break;
                default:
                    super.readHeaderAttributes(p, version);
                    break;
            }
        }
    }

    @Override
    public boolean parseShapeElement(XmlPullParser p, String tag, int version) {
        try {
            // Runs until END_DOCUMENT, so one call consumes the rest of the document, not just the
            // current element. A parse or IO failure stops the walk and returns false, and the
            // page keeps whatever was read before it.
            while (XmlPullParser.END_DOCUMENT != p.getEventType()) {
                boolean handled = true;
                if (XmlPullParser.START_TAG == p.getEventType()
                        && p.getName() != null) {
                    switch (p.getName()) {
                        case "Page":
                            readHeaderAttributes(p, version);
                            break;
                        case "PageProps":
                            parseSize(p);
                            break;
                        case "FillFormat":
                            getFormat().fill.parseFromXml(p, p.getName());
                            break;
                        case "PrintSetup":
                            printConfig.parseXmlAttributes(p);
                            break;
                        case "Layout":
                            parseXml(p);
                            break;
                        case "SlideSheet":
                            slideSheet.parseXml(p);
                            break;
                        case "Theme":
                            mTheme.readFromXml(p);
                            break;
                        default:
                            // A true result means the superclass already moved the parser, so
                            // handled becomes false and the loop does not call next() again. Cases
                            // handled here leave the parser on the start tag for the loop to
                            // advance.
                            handled = !super.parseShapeElement(p, p.getName(), version);
                            break;
                    }
                }
                if (handled) {
                    p.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Object factory / lookup
    // -------------------------------------------------------------------------

    public EDObject createObject(ID_Schema4 schema) {
        // Every object created this way gets a fresh ID.
        return createObjectInPage(schema, true);
    }

    public EDObject createObjectInPage(ID_Schema4 schema, boolean assignId) {
        return newObject(schema, assignId, false);
    }

    public EDObject newObject(ID_Schema4 schema, boolean assignId,
                              boolean ignored) {
        EDObject object = null;
        switch (schema) {
            case ID4_MainIdea:
                object = new EDMMShape(ID_Schema4.ID4_MainIdea, getContext());
                break;
            case ID4_MainTopic:
                object = new EDMMShape(ID_Schema4.ID4_MainTopic, getContext());
                break;
            case ID4_SubTopic:
                object = new EDMMShape(ID_Schema4.ID4_SubTopic, getContext());
                break;
            case ID4_Floating:
                object = new EDMMShape(ID_Schema4.ID4_Floating, getContext());
                break;
            case ID4_SummaryTopic:
                object = new EDMMShape(ID_Schema4.ID4_SummaryTopic, getContext());
                break;
            case ID4_Shape:
                object = new EDShape(getContext());
                break;
            case ID4_Connector:
                object = new EDConnector(getContext());
                break;
            case ID4_Mark:
                object = new EDMark(getContext());
                break;
            case ID4_Callout:
                object = new EDCallout(getContext());
                break;
            case ID4_MMConnector:
                object = new EDMMConnector(getContext());
                break;
            case ID4_Boundary:
                object = new EDBoundary(ID_Schema4.ID4_Boundary, getContext());
                break;
            case ID4_Summary:
                object = new EDBoundary(ID_Schema4.ID4_Summary, getContext());
                break;
            case ID4_TextBox:
                object = new EDTextBox(getContext());
                break;
            case ID4_ClipArt:
                object = new EDGroup(getContext());
                break;
            case ID4_Image:
                object = new EDImage(getContext());
                // Images are also registered in idImageMap, keyed by themselves.
                notifyImageDeleted(true);
                idImageMap.put(((EDImage) object), (EDImage) object);
                break;
            case ID4_RelatConnector:
                object = new EDRelatConnector(getContext());
                break;
            case ID4_NewGroup:
                object = new EDNewGroup(getContext());
                break;
            default:
                break;
        }
        // The page is attached before an ID is assigned. With assignId false the object gets no ID
        // and no page registration, and an unmatched schema yields null.
        if (object != null) {
            object.assignPageRecursive(this);
            if (assignId) {
                object.assignId(nextFreeId());
                object.refreshPageRegistration(false);
            }
        }
        return object;
    }

    /**
     * Like {@link #newObject}, but returns null if creation fails.
     */
    public EDObject tryCreateObject(ID_Schema4 schema, final boolean assignId) {
        // Any exception during creation becomes null. A null result can therefore mean either an
        // unmatched schema or a failure while creating.
        try {
            return newObject(schema, assignId, false);
        } catch (Exception ignored) {
            return null;
        }
    }

    public EDObject getObjectByName(String name, boolean assignId) {
        final ID_Schema4 schema = QuarkManager.getSchemaByName(name);
        return createObjectInPage(schema, assignId);
    }

    public EDRelatConnector getRelatConnector(Integer id) {
        EDObject obj = getObjectById(id);
        // Null when no object has this id or when the object is not a relation connector.
        return obj == null ? null : obj.asRelatConnector();
    }

    /**
     * Returns the first mind-map shape among the children that is in state 0.
     */
    public EDMMShape findFirstFlaggedShape() {
        for (int i = 0; i < getChildCount(); i++) {
            EDMMShape shape = resolveShape(getChildAt(i).asMMShape());
            if (shape != null && shape.hasFlag(0)) {
                return shape;
            }
        }
        return null;
    }

    public void placeShapesInBoundary(SparseArray<List<EDMMShape>> elementMap, EDBoundary curBoundary, int orgTopId, int orgBottomId, int style, boolean ai) {
        document.getDocAider().refreshMainTopics(null);
        ActionManager.recordPageAction(page, 19);
        ActionManager.recordStateChangeWithFlag(3, false);

        Vector<EDItem> items = new Vector<>();
        for (int i = 0; i < elementMap.size(); i++) {
            // Under key 0 each shape gets a boundary of its own. Every other key gets one boundary
            // for its whole list.
            if (elementMap.keyAt(i) == 0) {
                List<EDMMShape> markList = elementMap.valueAt(i);
                for (int j = 0; j < markList.size(); j++) {
                    List<EDMMShape> arr = new ArrayList<>();
                    arr.add(markList.get(j));
                    addBoundaryFromItems(ai, curBoundary, arr, items, orgTopId, orgBottomId, style);
                }
            } else {
                addBoundaryFromItems(ai, curBoundary, elementMap.valueAt(i), items, orgTopId, orgBottomId, style);
            }
        }
        // The rainbow colour pass is skipped for ai requests.
        if (!ai && getTheme().hasRainbow()) {
            updatePageLayout(getTheme().getClrThemeID(), false);
        }
        // The new items are recorded and the page is relaid out before the undo action is
        // committed. The mind-map relayout and the view refreshes run after the commit.
        ActionManager.recordItemList(items);
        relayout();
        ActionManager.commitUndoAction();
        EDLayoutMindmap.relayoutPage(this);
        isLayoutDirty();
        document.getDocAider().flushPending();
        document.getDocAider().refreshViews();
    }

    // 整理边界范围
    public void arrangeBoundaries() {
        List<EDBoundary> boundaryArr = new ArrayList<>();
        Vector<EDObject> childHolder = getChildren();
        for (int i = 0; i < childHolder.size(); i++) {
            EDBoundary boundary = childHolder.get(i).asBoundary();
            if (boundary != null) {
                boundaryArr.add(boundary);
            }
        }

        // With fewer than two boundaries there is nothing to reorder, so the child order is left
        // untouched.
        if (boundaryArr.size() < 2) {
            return;
        }

        // Every entry is a single-key map from depth to boundary, and only its first key is read
        // below.
        List<Map<Integer, EDBoundary>> sortArr = new ArrayList<>();
        int order = 0;
        EDShape shape0 = boundaryArr.get(0).findTopShape2(false);
        if (shape0 != null) {
            order = shape0.countAncestorLevels(true);
        }
        Map<Integer, EDBoundary> boundaryMap0 = new HashMap<>();
        boundaryMap0.put(order, boundaryArr.get(0));
        sortArr.add(boundaryMap0);

        // Each boundary is keyed by the ancestor depth of its top shape, or 0 when it has none.
        // The first matching rule places it: right after the last same-depth boundary that
        // contains it, else right before the first same-depth boundary it contains, else before
        // the first boundary of the same depth, else at the end.
        for (int i = 1; i < boundaryArr.size(); i++) {
            int order1 = 0;
            EDShape shape = boundaryArr.get(i).findTopShape2(false);
            if (shape != null) {
                order1 = shape.countAncestorLevels(true);
            }
            boolean hasAdded = false;
            for (int j = sortArr.size() - 1; j >= 0; j--) {
                if (sortArr.get(j).containsKey(order1)) {
                    EDBoundary boundary2 = sortArr.get(j).get(order1);
                    if (boundary2.containsBoundary(boundaryArr.get(i))) {
                        Map<Integer, EDBoundary> boundaryMap = new HashMap<>();
                        boundaryMap.put(order1, boundaryArr.get(i));
                        sortArr.add(j + 1, boundaryMap);
                        hasAdded = true;
                        break;
                    }
                }
            }

            if (!hasAdded) {
                for (int k = 0; k < sortArr.size(); k++) {
                    if (sortArr.get(k).containsKey(order1)) {
                        EDBoundary bd = sortArr.get(k).get(order1);
                        EDBoundary boundary1 = boundaryArr.get(i);
                        if (boundary1.containsBoundary(bd)) {
                            Map<Integer, EDBoundary> bdMap = new HashMap<>();
                            bdMap.put(order1, boundary1);
                            sortArr.add(k, bdMap);
                            hasAdded = true;
                            break;
                        }
                    }
                }
            }

            if (!hasAdded) {
                for (int q = 0; q < sortArr.size(); q++) {
                    if (sortArr.get(q).containsKey(order1)) {
                        Map<Integer, EDBoundary> bdMap = new HashMap<>();
                        bdMap.put(order1, boundaryArr.get(i));
                        sortArr.add(q, bdMap);
                        hasAdded = true;
                        break;
                    }
                }
            }

            if (!hasAdded) {
                Map<Integer, EDBoundary> bdMap = new HashMap<>();
                bdMap.put(order1, boundaryArr.get(i));
                sortArr.add(bdMap);
            }
        }
        // Detaches each boundary from the children so it can be reinserted in sorted order. The
        // removal record and the svg node are dropped only the first time a given id is seen.
        for (int i = 0; i < boundaryArr.size(); i++) {
            int j = 0;
            while (j < childHolder.size()) {
                if (childHolder.get(j) != boundaryArr.get(i)) {
                    j++;
                    continue;
                }
                if (removeIds.indexOfKey(childHolder.get(j).getObjectId()) < 0) {
                    // The key is the boundary's ID and the value is this page's ID.
                    removeIds.append(childHolder.get(j).getObjectId(), getObjectId());
                    svgNode.getChildNodes().remove(childHolder.get(j).svgNode);
                }
                childHolder.remove(j);
                break;
            }
        }

        // Each pass walks sortArr backwards and inserts at index 0, so the boundaries end up at
        // the front in sortArr order. The summary pass runs first, so non-summary boundaries end
        // up ahead of the summaries. For example, sortArr [A summary, B, C] gives children [B, C,
        // A, ...].
        for (int i = sortArr.size() - 1; i >= 0; i--) {
            Iterator<Integer> iterator = sortArr.get(i).keySet().iterator();
            if (iterator.hasNext()) {
                Integer key = iterator.next();
                EDBoundary boundary = sortArr.get(i).get(key);
                if (boundary.isSummary()) {
                    childHolder.add(0, boundary);
                }
            }
        }
        for (int i = sortArr.size() - 1; i >= 0; i--) {
            Iterator<Integer> iterator = sortArr.get(i).keySet().iterator();
            if (iterator.hasNext()) {
                Integer key = iterator.next();
                EDBoundary boundary = sortArr.get(i).get(key);
                if (!boundary.isSummary()) {
                    childHolder.add(0, boundary);
                }
            }
        }
    }

    /**
     * Recalculates text and extension of the shapes on the page.
     */
    public void recalcTextAndExtend(final float vscale, final int x1, final int x2,
                                    final int start) {
        List<EDObject> delShapes = new ArrayList<>();
        final float nDpiScale = UnitUtil.getDpiScale();
        // Branches are renumbered before any shape is reset. Drill flags are reset only when the
        // page has no drill state.
        renumberBranches(false);

        if (!hasDrillState()) {
            EDToggleDrill.resetDrillFlags(this, false, false);
        }

        EDMMShape mainTopic = null;
        RectF rect = null;
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            LogUtils.logInfo("loadPage", "reCalcTextAndExtendPage children index = " + i);
            EDObject hEnt = children.get(i);
            if (hEnt == null) {
                continue;
            }
            final EDShape dntShape = hEnt.asShape();
            if (dntShape != null) {
                // A shape whose super ID does not resolve to a mind-map shape is skipped entirely,
                // including the connector and topic handling below.
                final EDMMShape mmShape = getMMShapeById(dntShape.getSuperID());
                if (mmShape == null) {
                    continue;
                }
                // Differences under 0.001 count as equal. Otherwise the parent takes the shape's
                // line width, flagged by whether that width departs from the theme thickness for
                // its type, layout and depth.
                if (Math.abs(dntShape.getBranchFormat().getLineWidth() - mmShape.getBranchFormat().getLineWidth()) > 0.001) {
                    ShapeStyle shapeStyle = new ShapeStyle();
                    page.getTheme().applyShapeStyle(page.getDocument().getThemeManager(), shapeStyle, mmShape.getType(), (mmShape.getLayout2()),
                            mmShape.getLevelDepth());
                    boolean bSystem = Math.abs(shapeStyle.thickness - dntShape.getBranchFormat().getLineWidth()) > 0.001;
                    mmShape.getBranchFormat().setThickness(dntShape.getBranchFormat().getLineWidth(), bSystem);
                }
            }
            // A relation connector whose from or to shape no longer exists is queued for removal.
            if (hEnt.asRelatConnector() != null) {
                final EDRelatConnector relatConnector = hEnt.asRelatConnector();
                if (getItemById(relatConnector.getFromShapeID()) == null) {
                    delShapes.add(hEnt);
                    continue;
                }
                if (getItemById(relatConnector.getToShapeID()) == null) {
                    delShapes.add(hEnt);
                    continue;
                }
            }
            final EDMMShape shape = hEnt.asMMShape();
            if (shape != null) {
                shape.getOrCreateText().reset();

                shape.layoutContent(true);
                shape.getNote().applyNote(document);
                shape.getCommentSheets().applyScale(nDpiScale);

                if (shape.isMainIdea()) {
                    if (!EDLayoutNormal.sUseLayout.contains(page.getLayout3())) {
                        page.applyLayout(shape.getLayout2(), false);
                    }
                    mainTopic = shape;
                } else {
                    // A floating topic more than 3000 units from the page rect is moved to the
                    // main idea's centre, or to the page centre when there is no main idea, and
                    // the document is marked modified. The rect is computed once, on the first
                    // floating topic that needs it.
                    if (shape.isFloating()) {
                        if (rect == null) {
                            rect = getRawRect(128);
                        }
                        float mDistance = distanceToRect(shape.getCenterPointRef().toPointF(), rect);
                        if (mDistance > 3000) {
                            delShapes.add(shape);
                            // The main idea may come later in the child list than this topic, so
                            // it is looked up directly.
                            if (mainTopic == null) {
                                mainTopic = getMainIdea();
                            }
                            if (mainTopic != null) {
                                shape.getIdealPos().set(mainTopic.getCenterPointRef().getX(), mainTopic.getCenterPointRef().getY());
                                shape.getCenterPoint().set(mainTopic.getCenterPointRef().getX(), mainTopic.getCenterPointRef().getY());
                            } else {
                                //没有主题就把浮动主题拍扯到页面中间
                                shape.getIdealPos().set(this.getCenterPointRef().getX(), this.getCenterPointRef().getY());
                                shape.getCenterPoint().set(this.getCenterPointRef().getX(), this.getCenterPointRef().getY());
                            }
                            document.markModified(true);
                        }
                    }
                }

                // Only a positive start value is written as the community ID.
                if (start > 0) {
                    shape.setCommunityID(start);
                }
            }
        }

        // Only broken relation connectors are taken out of the children here. Far-off floating
        // topics stay in the list and are handed to the layout manager after being moved.
        if (0 < delShapes.size()) {
            for (int i = 0; i < delShapes.size(); i++) {
                if (delShapes.get(i).asRelatConnector() != null) {
                    //删除残缺关联线
                    children.remove(delShapes.get(i));
                }
                if (delShapes.get(i).asMMShape() != null && delShapes.get(i).asMMShape().isFloating()) {
                    EDLayoutManager.get(page).resetFloatingTopic(delShapes.get(i).asMMShape());
                }
            }
            document.markModified(true);
        }
        // The error flag raises the parse error event, and the flag is cleared at the end so the
        // next call starts without it.
        if (sDataError) {
            LiveDataBus.getInstance().with("bus_key_parse_doc_error").setValue(Boolean.TRUE);
        }
        LogUtils.logInfo("Kiwi", "reCalcTextAndExtendPage 开始布局");
        EDLayoutMindmap.relayoutPage(this);
        LogUtils.logInfo("Kiwi", "reCalcTextAndExtendPage 结束布局");
        // After relayout, each subtopic that is not a driller gets its ideal position set to where
        // the layout placed it.
        if (mainTopic != null) {
            final Vector<Integer> allIds = mainTopic.getSubShapeIdVector();
            for (Integer shapeOrder : allIds) {
                final EDMMShape subShape = getMMShapeById(shapeOrder);
                if (subShape != null && !subShape.isDriller()) {
                    subShape.setIdealPos2(subShape.getCenterPoint().toPointF());
                }
            }
        }
        isLayoutDirty();
        sDataError = false;
    }

    /**
     * Returns a new rect scaled by dzRate and leaves the argument unmodified. With dzRate 3, (10,
     * 20, 30, 40) becomes (30, 60, 90, 120).
     */
    public RectF scaleRect(RectF rect) {
        return new RectF(rect.left * dzRate, rect.top * dzRate, rect.right * dzRate, rect.bottom * dzRate);
    }

    // -------------------------------------------------------------------------
    // Boundary helpers
    // -------------------------------------------------------------------------
    public EDBoundary findNestedBoundary(EDBoundary boundary) {
        // Returns null for a boundary that is null, belongs to another page or is not registered
        // here. Otherwise it returns the first other boundary with the same top shapes, never the
        // argument itself.
        if (boundary == null || boundary.getHostPage() != this ||
                idObjectMap.indexOfKey(boundary.getObjectId()) == -1) {
            return null;
        }

        final int count = children.size();
        for (int i = 0; i < count; i++) {
            EDObject object = children.get(i);
            if (object == null || object.asBoundary() == null) {
                continue;
            }

            EDBoundary otherBoundary = object.asBoundary();
            if (otherBoundary == boundary) {
                continue;
            }

            if (boundary.hasSameTopShapes(otherBoundary)) {
                return otherBoundary;
            }
        }

        return null;
    }

    public void groupBoundaries() {
        List<EDBoundary> arrBoundary = new ArrayList<>();
        Vector<EDObject> holder = getChildren();

        // Only the leading run of boundaries is scanned. The first child that is not a boundary
        // ends the scan, so boundaries after it are not considered.
        for (int i = 0; i < holder.size(); i++) {
            EDBoundary boundary = holder.get(i).asBoundary();
            if (boundary != null) {
                arrBoundary.add(boundary);
            } else {
                break;
            }
        }

        Vector<EDItem> filteredHolder = new Vector<>();
        // A boundary with no shapes is collected, as is one whose shape set matches a later
        // boundary. The last boundary of each matching group is therefore never collected.
        for (int i = 0; i < arrBoundary.size(); i++) {
            if (arrBoundary.get(i).getShapeIdCount() == 0) {
                filteredHolder.add(arrBoundary.get(i));
                continue;
            }

            for (int j = i + 1; j < arrBoundary.size(); j++) {
                if (arrBoundary.get(i).sameShapesAs(arrBoundary.get(j))) {
                    filteredHolder.add(arrBoundary.get(i));
                    break;
                }
            }
        }

        // Nothing is recorded when no boundary was collected.
        if (filteredHolder.size() > 0) {
            Vector<EDItem> allItems = new Vector<>();
            for (int i = 0; i < filteredHolder.size(); i++) {
                filteredHolder.get(i).collectSelf(allItems);
            }
            ActionManager.recordItemListReset(allItems);
        }
    }

    // -------------------------------------------------------------------------
    // Transform / path helpers
    // -------------------------------------------------------------------------

    public EDPath transformPath(EDPath path) {
        // The zoom matrices are refreshed first so dzsMat matches the current zoom.
        updateZoomMatrices(0);

        // Works on a copy, so the caller's path is left unchanged.
        EDPath transformedPath = EDPath.obtain();
        transformedPath.replaceWith(path);

        Matrix tempMatrix = new Matrix();
        computeLocalMatrix(tempMatrix);
        // The page matrix is post-concatenated, so it applies after the object's local transform.
        // An identity page matrix is skipped because it would change nothing.
        if (!page.dzsMat.isIdentity()) {
            tempMatrix.postConcat(page.dzsMat);
        }

        transformedPath.transform(tempMatrix);
        return transformedPath;
    }

    // -------------------------------------------------------------------------
    // Misc helpers
    // -------------------------------------------------------------------------

    public float getScrollOffsetX() {
        return this.scrollOffsetX;
    }

    public boolean applyTextFormatToItem(String formatName, String effectName, EDItem item, int flags) {
        if (item != null) {
            // Bit 16 of flags includes items hidden in the view. Without it, hidden items are left
            // alone.
            if ((flags & 16) != 0 || !item.isHiddenInView()) {
                List<EDItem> items = new ArrayList<>();
                items.add(item);

                EDTextFormat textFormat = new EDTextFormat();
                EDShape shapeRef = item.asShape();
                if (shapeRef != null) {
                    getTheme().applyTextStyle(page.document.getThemeManager(), textFormat, shapeRef.getType(), shapeRef.getLevelDepth(), shapeRef.getLevelIndex(this.getTheme().getRainbow()), true);
                }

                item.replaceText(formatName, effectName, items, flags, textFormat);
                return false;
            }
        }
        return false;
    }

    public void applyTextFormat(String formatName, String effectName, List<EDItem> items, int applyFlags, EDTextFormat refFormat) {
        Vector<EDObject> holder = getChildren();
        EDTextFormat textFormat = new EDTextFormat();

        for (int i = 0; i < holder.size(); i++) {
            EDItem item = holder.get(i).asItem();
            // Bit 16 includes hidden items, the same rule as in applyTextFormatToItem.
            if (item != null && ((applyFlags & 16) != 0 || !item.isHiddenInView())) {
                EDShape temp = item.asShape();

                if (temp != null) {
                    getTheme().applyTextStyle(page.document.getThemeManager(), textFormat,
                            temp.getType(), temp.getLevelDepth(), temp.getLevelIndex(this.getTheme().getRainbow()),
                            true);
                }
                item.replaceText(formatName, effectName, items, applyFlags, textFormat);
            }
        }
    }

    @Override
    public void dispose() {
        LogUtils.logInfo("CopyFile", "EDPage clear");

        // After dispose the page cannot be reused, because the document, theme and shape counter
        // are null. The action manager is released only if one exists, and the superclass is
        // disposed last.
        document = null;
        idObjectMap.clear();
        idImageMap.clear();
        mapIDS.clear();
        paint.recycle();
        mCalloutLayoutMap.clear();
        mOldIDRectsMap.clear();
        shapeCount = null;
        mTheme = null;
        removeIds.clear();
        mFloat.reset();
        m_layerWidth.clear();
        if (mActionManager != null) {
            mActionManager.release();
        }
        super.dispose();
    }

}
