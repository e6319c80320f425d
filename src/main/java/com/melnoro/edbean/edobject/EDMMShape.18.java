package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class EDMMShape extends EDShape {
    protected LayoutMode layout;
    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    private int boundaryID;
    private final Vector<Integer> calloutIDs;
    private final Vector<Integer> slideIDs;
    int mAudioNoteResId;
    private String taskCardColor;
    private int imgPos = 1;
    private int communityID = 0;
    protected Vector<LayoutMode> extLayout = new Vector<>();
    int mLayoutHorizontalSpace = 0;
    int mLayoutVerticalSpace = 0;
    boolean mBOrgAssistant = false;
    int mOrgAssistantDirect = 1;
    int mAnchorTopicId = 0;
    EDAttachmentSheet attachmentSheets;
    EDCommentSheets commentSheets;
    EDHyperlinkSheet hyperlinkSheets;
    EDQuoteSheet quoteSheets;
    EDNote mNote;
    EDTaskInfo taskInfo;
    EDTextMarkData mTextMarks;
    EDSlideIDSheet slideIDSheet;
    PointF idealPos;
    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;
    public int layoutDir;
    private EDFloatToggler floatToggler;

    /**
     * Re-lays out every top-level topic on the page toward the first layout from collectLayouts.
     * It falls back to OLyt_Map when that list is empty. It finishes by storing that layout on
     * this shape and keeping layoutSet.
     */
    public void relayoutPage() {
        int j;
        boolean bDontReconnect = false;
        Vector<LayoutMode> layoutList = new Vector<>();
        Vector<LayoutMode> originalLayout = new Vector<>();

        Vector mmShapes = new Vector();
        collectLayouts(layoutList);
        LayoutMode layoutMode = LayoutMode.OLyt_Map;
        if (layoutList.size() > 0) {
            layoutMode = layoutList.firstElement();
        }
        // Each top shape's layout is recorded before applyLayout runs, so the second loop can
        // compare old and new layouts index by index. The mmShapes order must stay the same
        // between the two loops.
        page.collectTopShapes(mmShapes);
        for (j = 0; j < mmShapes.size(); j++) {
            originalLayout.add(((EDMMShape) mmShapes.get(j)).getLayout2());
            EDLayoutNormal.sTopLytMap.put(((EDMMShape) mmShapes.get(j)).getObjectId(),
                    ((EDMMShape) mmShapes.get(j)).getLayout2().getLayout());

            // Reconnection is suppressed for the whole page once any top shape differs from the
            // target layout and either side is a free or radial layout.
            if (layoutMode != ((EDMMShape) mmShapes.get(j)).getLayout2()
                    &&
                    (EDConst.isFreeLayout(((EDMMShape) mmShapes.get(j)).getLayout2()) || EDConst.isFreeLayout(layoutMode)
                            || EDConst.isRadialLayout(((EDMMShape) mmShapes.get(j)).getLayout2())
                            || EDConst.isRadialLayout(layoutMode))) {
                bDontReconnect = true;
            }
        }
        supportsLayout(layoutMode);

        EDMMShape mainTopic = page.getMainIdea();
        if (mainTopic != null) {
            mainTopic.updateOutline(true);
            page.applyLayout(mainTopic.getLayout2(), false);
        }


        // Relayout rules per top shape. Unchanged layouts are skipped. A change between two
        // non-fishbone, non-radial layouts relays out without reconnecting, and only when
        // bDontReconnect is set. Fishbone-to-fishbone relays out without reconnecting. Any other
        // change that involves fishbone or radial relays out with reconnection.
        for (j = 0; j < mmShapes.size(); j++) {
            LayoutMode newLayout = ((EDMMShape) mmShapes.get(j)).getLayout2();
            if (originalLayout.get(j) == newLayout) {
                continue;
            }
            if ((originalLayout.get(j) != LayoutMode.OLyt_FishLeft
                    && originalLayout.get(j) != LayoutMode.OLyt_FishRight)
                    && (newLayout != LayoutMode.OLyt_FishLeft && newLayout != LayoutMode.OLyt_FishRight)) {
                if (!EDConst.isRadialLayout(originalLayout.get(j)) && !EDConst.isRadialLayout(newLayout)) {
                    if (bDontReconnect) {
                        page.relayoutTopShape(((EDMMShape) mmShapes.get(j)), false);
                    }
                    continue;
                }
            }
            if (originalLayout.get(j) == LayoutMode.OLyt_FishLeft
                    || originalLayout.get(j) == LayoutMode.OLyt_FishRight) {
                if (newLayout == LayoutMode.OLyt_FishLeft || newLayout == LayoutMode.OLyt_FishRight) {
                    page.relayoutTopShape(((EDMMShape) mmShapes.get(j)), false);
                    continue;
                }
            }
            page.relayoutTopShape(((EDMMShape) mmShapes.get(j)), true);
        }
        EDLayoutMindmap.relayoutPage(page);
        page.refreshShapes();
        // With a rainbow theme, colours depend on the final branch positions, so the page layout
        // update runs only after all relayouts.
        if (page.getTheme().hasRainbow()) {
            page.updatePageLayout(page.getTheme().getClrThemeID(), false);
        }

        setLayoutAndSet(layoutMode, layoutSet);
    }

    private int mIsToggler;

    public void setToggler(boolean isToggler) {
        // Stored as 1 or 0 because writeXml emits Toggler only when the value is exactly 1.
        mIsToggler = isToggler ? 1 : 0;
    }

    @Override
    public void dispose() {
        // Final vectors are cleared rather than nulled. Each sheet is emptied before its reference
        // is dropped. super.dispose runs last, after this shape's own state.
        layout = null;
        layoutSet = null;
        if (calloutIDs != null) {
            calloutIDs.clear();
        }
        if (slideIDs != null) {
            slideIDs.clear();
        }
        if (attachmentSheets != null) {
            attachmentSheets.clearAttachments();
            attachmentSheets = null;
        }
        if (hyperlinkSheets != null) {
            hyperlinkSheets.clearLinks();
            hyperlinkSheets = null;
        }
        if (quoteSheets != null) {
            quoteSheets.clearQuotes();
            quoteSheets = null;
        }
        if (commentSheets != null) {
            commentSheets.clearComments();
            commentSheets = null;
        }
        if (mNote != null) {
            mNote.clear();
            mNote = null;
        }
        if (taskInfo != null) {
            taskInfo.reset();
            taskInfo = null;
        }
        if (mTextMarks != null) {
            mTextMarks.reset();
            mTextMarks = null;
        }
        if (slideIDSheet != null) {
            slideIDSheet.clearSlideIDs();
            slideIDSheet = null;
        }
        idealPos = null;
        floatToggler = null;
        if (extLayout != null) {
            extLayout.clear();
            extLayout = null;
        }
        m_superNoteMgr.clearNote();
        super.dispose();
    }

    @Override
    public void markChanged(boolean markLinks, boolean flag) {
        if (page == null) {
            return;
        }
        // Flag 4096 is a re-entrancy guard. Boundaries and callouts can mark this shape again, and
        // the flag stops that recursion. It is cleared before super.markChanged, so a later call
        // starts fresh.
        if (hasFlag(4096)) {
            return;
        }
        addOpeFlags(4096, false);

        Vector<EDBoundary> boundaries = new Vector<>();
        collectBoundaries(boundaries);

        for (int j = 0; j < boundaries.size(); j++) {
            // A boundary is marked only once every top shape it encloses carries the guard flag.
            // This keeps one shape from re-marking a boundary that the others are still
            // processing.
            if (!boundaries.get(j).hasFlag(4096) && boundaries.get(j).allTopShapesFlagged(4096)) {
                boundaries.get(j).markChanged(false, flag);
            }
        }
        for (int k = 0; k < calloutIDs.size(); k++) {
            EDMMShape shapeCallout = page.getCallout(calloutIDs.get(k));
            if (shapeCallout != null) {
                shapeCallout.markChanged(false, flag);
            }
        }
        clearOpeFlags(4096);
        super.markChanged(markLinks, flag);
    }


    /**
     * Nothing is collected when boundaryID is 0. Each shape is added at most once, and shapes
     * already in shapeList are kept.
     */
    public void collectBoundaryShapes(Vector shapeList, boolean AllowHidden) {
        /*
            Collects all shapes related with me, via any type of boundaries.
            > ShapeList: Array of Shapes (variant)
            > AllowHidden: True to bypass all hidden shapes
        */
        if (page == null) {
            return;
        }
        if (boundaryID != 0) {
            Vector<EDBoundary> boundaries = new Vector<>();
            collectBoundaries(boundaries);
            for (int i = 0; i < boundaries.size(); i++) {
                EDShape endShape = boundaries.get(i).getFirstSubShape();
                if (endShape == null) {
                    continue;
                }
                if (AllowHidden && endShape.isHiddenFlag(false)) {
                    continue;
                }
                if (!shapeList.contains(endShape)) {
                    shapeList.add(endShape);
                }
            }
        }
    }


    public EDShapeFormat getConnectorFormat() {
        EDTheme docTheme = page.getTheme();
        // The rainbow level index is -1 when the theme has no rainbow or this is the main idea.
        // Theme colours then ignore the rainbow.
        int level = page.getTheme().hasRainbow() && asMMShape() != null && getType() != ID_Schema4.ID4_MainIdea
                ? asShape().getLevelIndex(page.getTheme().getRainbow()) : -1;
        EDShapeFormat fp = new EDShapeFormat(getContext());
        docTheme.applyShapeFormatColors(page.getDocument2().getThemeManager(), fp,
                ID_Schema4.ID4_MMConnector, layout, (getLevelDepth() + 1), level, true);
        return fp;
    }

    public boolean hasObjectLink() {
        EDObject js = getSuperShape();
        // True only when the direct super shape is a boundary. A missing super shape gives false.
        return js == null ? false : js.asBoundary() != null;
    }

    /**
     * The order matters: spacing feeds the relayout, and the relayout feeds the theme and style
     * lookups that follow.
     */
    public void applyLayoutAndStyle() {
        this.updateSpacing();
        this.relayoutPage();
        applyTheme(getHostPage().getTheme(), true);
        if (hasCustomLayout()) {
            // A floating topic with a custom layout takes LeftMap when its centre lies left of the
            // main idea. In every other case, including when there is no main idea, it takes
            // RightMap.
            if (isFloating()) {
                EDOpeObject mainTopic = page.findMainIdea(false);
                if (mainTopic != null && centerPoint.getX() < mainTopic.getCenterPoint().getX()) {
                    setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                } else {
                    setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                }
            } else {
                setLayoutAndSet(layoutSet, LayoutMode.OLyt_Auto);
            }
        }
        ShapeStyle ss = new ShapeStyle();
        page.getTheme().applyShapeStyle(page.getDocument().getThemeManager(), ss, type, layout, getLevelDepth());
        canApplyAreaMask(ss.getShapeStyle());
        EDMMShape superShape = getSuperMMShape();
        // A root topic applies its own format. A subtopic instead inherits from a copy of its
        // parent's branch format.
        if (superShape == null) {
            applyShapeFormat(format, 258048, this, false);
        } else {
            EDBranchFormat superBranch = new EDBranchFormat();
            superShape.copyBranchFormat(superBranch);
            applyBranchFormat(superBranch, 28672, false);
        }
        branchFormat.clearStyleFlags(9);
        if (branchFormat.hasNumberStyle()) {
            branchFormat.setNumbering(0, 1, 0);
        }

        // Every non-floating descendant recomputes its branch format from its parent, recursively.
        Vector<EDMMShape> subShapes = new Vector<>();
        collectSubShapesFiltered(subShapes, false, false);
        for (int i = 0; i < subShapes.size(); i++) {
            subShapes.get(i).reapplyBranchFormat();
        }
    }


    @Override
    public EDItem findChildAt(PointF lp) {
        // Hidden content makes the whole shape opaque to hit-testing.
        if (mIsHideContent) {
            return null;
        }
        Vector children = getChildren();
        // Children are scanned from last to first, so the topmost drawn item wins. Marks are
        // checked in a first pass so they take priority over other items under the same point. A
        // group-locked mark is skipped only inside a matrix head or matrix content.
        for (int i = children.size() - 1; i >= 0; i--) {
            EDItem obj = ((EDObject) children.get(i)).asItem();
            if (obj != null && !obj.isHiddenFlag(false)) {
                EDMark m = obj.asMark();
                if (m != null && (!m.isGroupLocked() || (!(isMatrixHead() || isMatrixContent())))
                        && obj.containsLocalPoint(lp)) {
                    return obj;
                }
            }
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            EDItem obj = ((EDObject) children.get(i)).asItem();
            if (obj != null && !obj.isHiddenFlag(false)
                    && obj.asMark() == null
                    && obj.containsLocalPoint(lp)) {
                return obj;
            }
        }
        return null;
    }

    public void layoutWithinRect(RectF brect) {
        EDMMShape hostShape = getSuperMMShape();
        // Tree-table shapes report their bounds to the layout of their layout owner. Matrix heads
        // report to their host's layout, and matrix titles to their own. Any other shape is left
        // untouched.
        if (EDConst.isTreeTableLayout(getLayout2())
                || (hostShape != null && (EDConst.isTreeTableLayout(hostShape.getLayout2())))) {
            EDMMShape superMM = EDLayoutManager.getInstance(getHostPage()).getLayoutOwner(this);
            if (superMM != null) {
                EDLayout layout = EDLayoutManager.getInstance(getHostPage()).getLayout(superMM);
                if (layout != null) {
                    layout.onShapeBounds(this, brect);
                }
            }
        } else {
            if (isMatrixHead()) {
                if (hostShape != null) {
                    EDLayout layout = EDLayoutManager.getInstance(getHostPage()).getLayout(hostShape);
                    if (layout != null) {
                        layout.onShapeBounds(this, brect);
                    }
                }
            } else if (isMatrixTitle()) {
                EDLayout layout = EDLayoutManager.getInstance(getHostPage()).getLayout(this);
                if (layout != null) {
                    layout.onShapeBounds(this, brect);
                }
            }
        }
    }

    public void collectLayouts(Vector layouts) {
        // Subtopics contribute a copy of their own extLayout, while a shape with no super shape
        // contributes the shared static list. Entries are appended and the list is not cleared
        // first.
        if (getSuperShape() != null) {
            layouts.addAll(new ArrayList<>(extLayout));
        } else {
            layouts.addAll(EDLayoutNormal.sUseLayout);
        }
    }


    public EDShapeFormat createTopicFormat() {
        EDTheme docTheme = page.getTheme();
        int level = page.getTheme().hasRainbow() && asMMShape() != null && getType() != ID_Schema4.ID4_MainIdea
                ? asShape().getLevelIndex(page.getTheme().getRainbow()) : -1;
        EDShapeFormat fp = new EDShapeFormat(getContext());
        ID_Schema4 topicType = (getType() == ID_Schema4.ID4_MainIdea ? ID_Schema4.ID4_MainTopic : ID_Schema4.ID4_SubTopic);
        docTheme.applyShapeFormatColors(page.getDocument2().getThemeManager(), fp,
                topicType, layout, (getLevelDepth() + 1), level, true);
        return fp;
    }

    public boolean hasBoundaryInChain() {
        // Walks from this shape up through every ancestor and stops at the first one whose
        // hasMatrixParts is true.
        if (hasMatrixParts()) {
            return true;
        }
        EDMMShape js = getSuperMMShape();
        while (js != null) {
            if (js.hasMatrixParts()) {
                return true;
            }
            js = js.getSuperMMShape();
        }
        return false;
    }


    public final void updateSpacing() {
        // Each spacing is clamped into its range. Horizontal runs from Min_HSpacing to
        // Max_Spacing, and vertical from Min_VSpacing to Max_Spacing. The rounded constants are
        // used as integer bounds.
        int[] spacing = page.getSpacingOffset(this);
        spacing[0] = Math.max(Math.round(EDConst.Min_HSpacing), spacing[0]);
        spacing[0] = Math.min(Math.round(EDConst.Max_Spacing), spacing[0]);

        spacing[1] = Math.max(Math.round(EDConst.Min_VSpacing), spacing[1]);
        spacing[1] = Math.min(Math.round(EDConst.Max_Spacing), spacing[1]);
        setLayoutHorizontalSpace(spacing[0]);
        setLayoutVerticalSpace(spacing[1]);
        getBranchFormat().clearStyleFlags(256);
    }


    private float widthWithSub;

    public void setWidthWithSub(float width) {
        widthWithSub = width;
    }

    float mSectorRight;
    float mSectorLeft;
    float mSectorWeight;
    float mSectorAngle;
    float mStartAngle;
    float mMaxRadius;
    float mMinRadius;
    float mNumberRate;
    public boolean mIsHideContent;

    private int mIsDriller;

    @Override
    public void writeXml(XmlNode node, int saveFlags) {
        super.writeXml(node, saveFlags);

        XmlNode childUI = XmlNode.createNode("Layout");
        node.addChild(childUI);

        // Most values are written only when they differ from their default, such as Auto for
        // layoutSet or 1 for layoutDir and mOrgAssistantDirect. A reader must therefore assume
        // those defaults when an element is absent.
        if (mIsToggler == 1) {
            XmlSerializerUtil.addIntChild(childUI
                    , "Toggler"
                    , mIsToggler);
        }
        if (mIsDriller == 1) {
            XmlSerializerUtil.addIntChild(childUI
                    , "Driller"
                    , mIsDriller);
        }

        if (mIsHideContent) {
            XmlSerializerUtil.addIntChild(childUI
                    , "HideContent"
                    , 1);
        }
        XmlSerializerUtil.addIntChild(childUI, "ImagePos", imgPos);
        XmlSerializerUtil.addIntChild(childUI, "FlexoStyle", branchFormat.getConnStyle());
        XmlSerializerUtil.addIntChild(childUI, "Layout", layout.getLayout());
        if (layoutSet != LayoutMode.OLyt_Auto) {
            XmlSerializerUtil.addIntChild(childUI, "LayoutMemory", layoutSet.getLayout());
        }

        if (isDragged()) {
            XmlSerializerUtil.addIntChild(childUI, "Dragged", 1);
        }
        if (layoutDir != 1) {
            XmlSerializerUtil.addIntChild(childUI, "LayoutDirection", layoutDir);
        }
        if (branchFormat.getNumberStyle() > 0) {
            XmlSerializerUtil.addIntChild(childUI, "NumberStyle", branchFormat.getNumberStyle());
            XmlSerializerUtil.addIntChild(childUI, "NumberLevel", branchFormat.getNumberLevel());
            XmlSerializerUtil.addIntChild(childUI, "NumberPosition", branchFormat.getNumberPosition());
        }

        // Sector data is written only when both the radius and the angle are positive.
        if (mMaxRadius > 0 && mSectorAngle > 0) {
            XmlNode sectorNode = XmlNode.createNode("SectorData");
            childUI.addChild(sectorNode);
            sectorNode.setStringAttribute("MinRadius", String.valueOf(mMinRadius));
            sectorNode.setStringAttribute("MaxRadius", String.valueOf(mMaxRadius));
            sectorNode.setStringAttribute("StartAngle", String.valueOf(mStartAngle));
            sectorNode.setStringAttribute("SectorAngle", String.valueOf(mSectorAngle));
            sectorNode.setStringAttribute("SectorWeight", String.valueOf(mSectorWeight));
            sectorNode.setStringAttribute("SectorLeft", String.valueOf(mSectorLeft));
            sectorNode.setStringAttribute("SectorRight", String.valueOf(mSectorRight));
            sectorNode.setStringAttribute("NumberRate", String.valueOf(mNumberRate));
        }

        XmlNode subMargin = XmlNode.createNode("Margins");
        childUI.addChild(subMargin);
        float[] def_margins = new float[4];
        EDDocument.getInstance().getDefaultMargins(def_margins, type);
        // Margins below Mini_Margin are written as the document default for this shape type.
        subMargin.setStringAttribute("LeftMargin", String.valueOf(leftMargin >= EDConst.Mini_Margin ? leftMargin : def_margins[0]));
        subMargin.setStringAttribute("TopMargin", String.valueOf(topMargin >= EDConst.Mini_Margin ? topMargin : def_margins[1]));
        subMargin.setStringAttribute("RightMargin", String.valueOf(rightMargin >= EDConst.Mini_Margin ? rightMargin : def_margins[2]));
        subMargin.setStringAttribute("BottomMargin", String.valueOf(bottomMargin >= EDConst.Mini_Margin ? bottomMargin : def_margins[3]));

        XmlSerializerUtil.addIntChild(childUI, "Dragged", isDragged() ? 1 : 0);

        if (boundaryID > 0) {
            XmlNode boundaryNode = XmlNode.createNode("Boundary");
            node.addChild(boundaryNode);
            boundaryNode.setStringAttribute("V", String.valueOf(boundaryID));
        }
        if (calloutIDs.size() > 0) {
            XmlNode calloutNode = XmlNode.createNode("Callout");
            node.addChild(calloutNode);
            StringBuilder ids = new StringBuilder();
            // Callout IDs are joined with ';', so IDs 3, 7 and 12 are written as "3;7;12".
            for (int i = 0; i < calloutIDs.size(); i++) {
                ids.append(calloutIDs.get(i));
                if (i < calloutIDs.size() - 1) {
                    ids.append(";");
                }
            }
            if (ids.length() > 0) {
                calloutNode.setStringAttribute("V", ids.toString());
            }
        }
        // 253 combines flags 1, 4, 8, 16, 32, 64 and 128, so the node is created when any of these
        // is set. Flag 2 alone does not create it.
        if (getBranchFormat().hasStyleFlag(253)) {
            XmlNode branchNode = XmlNode.createNode("BranchFormat");
            node.addChild(branchNode);
            if (getBranchFormat().hasStyleFlag(32)) {
                branchFormat.getColor().writeToXml(branchNode, "");
            }
            if (getBranchFormat().hasStyleFlag(64)) {
                branchFormat.getFillColor().writeToXml(branchNode, "FillColor");
            }
            if (getBranchFormat().hasStyleFlag(16)) {
                XmlSerializerUtil.addFloatChild(branchNode
                        , "LineWeight"
                        , branchFormat.getWidth()
                );
            }
            if (getBranchFormat().hasStyleFlag(4)) {
                XmlSerializerUtil.addFloatChild(branchNode
                        , "Thickness"
                        , branchFormat.getThickness()
                );
            }
            if (getBranchFormat().hasStyleFlag(128)) {
                XmlNode child = XmlNode.createNode("LinePattern");
                branchNode.addChild(child);
                child.setStringAttribute("ID", String.valueOf(branchFormat.getDash()));
            }
            if (getBranchFormat().hasStyleFlag(8)) {
                XmlNode child = XmlNode.createNode("EndArrow");
                branchNode.addChild(child);
                child.setStringAttribute("ID", String.valueOf(branchFormat.getArrowId()));
                child.setStringAttribute("Size", String.valueOf(branchFormat.getArrowSize()));
            }
        }
        // ensureSheets must run first because the sheet fields below are dereferenced without null
        // checks.
        ensureSheets();
        mNote.writeXml(page.getDocument(), node, saveFlags);
        attachmentSheets.writeToXml(page.getDocument(), node, saveFlags, getContext());
        hyperlinkSheets.writeXml(node, page.getDocument());
        slideIDSheet.writeToNode(node, saveFlags);

        commentSheets.writeToXml(node, saveFlags);
        quoteSheets.saveTo(node, saveFlags);

        taskInfo.writeXml(node, saveFlags);


        if (!m_superNoteMgr.isNoteEmpty()) {
            m_superNoteMgr.writeNoteNode(node, m_superNotePos);
        }
        if (communityID > 0) {
            XmlNode child = XmlNode.createNode("CommunityID");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(communityID));
        }
        if (!TextUtils.isEmpty(taskCardColor)) {
            XmlNode child = XmlNode.createNode("TaskCardColor");
            node.addChild(child);
            child.attrMap.put("V", taskCardColor);
        }
        if (mLayoutHorizontalSpace > 0) {
            XmlNode child = XmlNode.createNode("LayoutHorizontalSpace");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mLayoutHorizontalSpace));
        }
        if (mLayoutVerticalSpace > 0) {
            XmlNode child = XmlNode.createNode("LayoutVerticalSpace");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mLayoutVerticalSpace));
        }
        if (mBOrgAssistant) {
            XmlNode child = XmlNode.createNode("OrgAssistant");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(1));
        }
        if (mOrgAssistantDirect != 1) {
            XmlNode child = XmlNode.createNode("OrgAssistantDirect");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mOrgAssistantDirect));
        }
        if (mAnchorTopicId > 0) {
            XmlNode child = XmlNode.createNode("AnchorTopicId");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mAnchorTopicId));
        }
        if (mAudioNoteResId > 0) {
            EDDocument document = page.getDocument2();
            if (document.getResourceManager().getResourcePaths().indexOfKey(mAudioNoteResId) >= 0) {

                String mAudioNotePath = document.getResourceManager().getResourcePaths().get(mAudioNoteResId);
                if (new File(mAudioNotePath).exists()) {

                    // The audio file is copied under a fresh UUID name that keeps the source
                    // extension. Save flag 0x20000 sends the copy to the temp directory instead of
                    // the media path. An existing file at the destination is not overwritten.
                    String suffix = mAudioNotePath.substring(mAudioNotePath.lastIndexOf("."));
                    String destName = StringUtils.generateUuidNoDash() + suffix;
                    String destPath;
                    if ((saveFlags & 0x20000) > 0) {
                        destPath = FileManage.getTempDir() + destName;
                    } else {
                        destPath = document.getMediaPath() + destName;
                    }
                    if (!new File(destPath).exists()) {
                        FileOpeManager.copyFile(mAudioNotePath, destPath);
                    }

                    XmlNode noteNode = XmlNode.createNode("AudioNotePath");
                    node.addChild(noteNode);
                    noteNode.attrMap.put("V", destPath);
                }
            }
        }
    }

    public int getAnchorTopicId() {
        return mAnchorTopicId;
    }


    public final EDPaint createPaint(EDBranchFormat bf) {
        EDPaint paint = new EDPaint();
        paint.setSolidColor(bf.getFillColor().clone());
        return paint;
    }

    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    PointF m_superNotePos = new PointF();

    boolean m_bShowMatrixColMark = true;

    public boolean isShowMatrixColMark() {
        return m_bShowMatrixColMark;
    }

    public final void reapplyBranchFormat() {
        // Flag 9 covers 8 (end arrow) and 1. It is read before the inherited format is applied, so
        // a shape that had no arrows gets them cleared again afterwards.
        boolean hasEndArws = branchFormat.hasStyleFlag(9);
        if (!hasCustomLayout()) {
            setLayoutAndSet(layoutSet, LayoutMode.OLyt_Auto);
        }

        // A shape without a number style has its numbering reset to 0, 1, 0.
        if (!branchFormat.hasNumberStyle()) {
            branchFormat.setNumbering(0, 1, 0);
        }

        ShapeStyle ss = new ShapeStyle();
        page.getTheme().applyShapeStyle(page.getDocument().getThemeManager(), ss, type, layout, getLevelDepth());
        canApplyAreaMask(ss.getShapeStyle());

        EDBranchFormat superFormat = new EDBranchFormat();
        EDMMShape superMM = getSuperMMShape();
        // A root topic inherits from a copy of its own format, so only theme-derived values
        // change.
        if (superMM != null) {
            superMM.copyBranchFormat(superFormat);
        } else {
            copyBranchFormat(superFormat);
        }
        updateBranchFormat(superFormat, 28672, false, false);
        if (!hasEndArws) {
            branchFormat.setArrowId(0);
            branchFormat.setArrowSize(0.0F);
            branchFormat.clearStyleFlags(9);
        }

        Vector<EDMMShape> subShapes = new Vector<EDMMShape>();
        collectSubShapesFiltered(subShapes, false, false);

        for (int i = 0; i < subShapes.size(); i++) {
            subShapes.get(i).reapplyBranchFormat();
        }
    }
}
