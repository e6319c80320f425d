package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.EDThemeManager;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EDMMShape extends EDShape {
    /**
     * 布局
     */
    protected LayoutMode layout;
    /**
     * 布局设置
     */
    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    /**
     * 标注ID
     */
    private final Vector<Integer> calloutIDs;
    /**
     * 幻灯片ID
     */
    private final Vector<Integer> slideIDs;
    /**
     * 图片位置
     */
    private int imgPos = 1;
    /**
     * 是否有任务信息
     */
    private boolean isTaskInfoExits = false;
    EDAttachmentSheet attachmentSheets;
    /**
     * support attached links
     */
    EDHyperlinkSheet hyperlinkSheets;
    EDQuoteSheet quoteSheets;
    EDCommentSheets commentSheets;
    /**
     * support attached notes
     */
    EDNote mNote;
    /**
     * support attached task information
     */
    EDTaskInfo taskInfo;
    boolean m_bMatrixTitle = false, m_bMatrixHead = false, m_bMatrixContent = false;
    private int boundaryID;
    /**
     * 文本标记数据
     */
    EDTextMarkData mTextMarks;
    /**
     * 演讲放映信息
     */
    EDSlideIDSheet slideIDSheet;
    private int mIsToggler;
    private int mIsDriller;
    public boolean mIsHideContent;
    float mExtraWidth, mExtraHeight;
    float extraWidth;
    float extraHeight;
    /**
     * 最小半径
     */
    float mMinRadius;
    /**
     * 最大半径
     */
    float mMaxRadius;
    float mStartAngle;
    float mSectorAngle;
    /**
     * 区域占据多少比例
     */
    float mSectorWeight;
    /**
     * 区域左侧弧线位置
     */
    float mSectorLeft;
    /**
     * 区域右侧弧线位置
     */
    float mSectorRight;
    float mNumberRate;
    private boolean isDragged = false;
    private int communityID = 0;

    private EDFloatToggler floatToggler;

    //任务卡片色块
    private String taskCardColor;

    /**
     * 布局间距
     */
    int mLayoutHorizontalSpace = 0;
    int mLayoutVerticalSpace = 0;

    /**
     * 组织结构图
     */
    boolean mBOrgAssistant = false;//是否为助理
    int mOrgAssistantDirect = 1;

    int mSectorTextMode = 0;

    /**
     * 语音备忘录图标
     */
    int mAudioNoteResId;
    PointF mAudioNoteDrawPos;

    int mBtnHoverType;
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    PointF idealPos;
    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;
    public int layoutDir;

    @Override
    public boolean canApplyAreaMask(int theme) {
        if (page == null)
            return false;
        // The fish layouts accept only theme ids above 400. Every other layout accepts only ids
        // below 99. Any theme id outside the allowed band leaves the shape untouched.
        if (branchFormat.getShapeStyle() == theme)
            return false;
        if (EDConst.isRadialLayout(layout))
            return false;

        if (layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight) {
            if (theme <= 400)
                return false;
        } else if (theme >= 99) {
            return false;
        }

        EDThemeGeometry geom = new EDThemeGeometry();
        EDThemeManager.getSystemShapeThemes().loadGeometry(theme, geom);
        if (geom.getSegListCount() == 0)
            return false;

        if (theme == 1) { //圆角矩形
            format.line.strokeRound = EDConst.ShapeRound;
        } else {
            format.line.setStrokeRound(0.0F);
        }
        format.addFlags(512);
        // The center is captured before the geometry is replaced, so that a non-summary shape can
        // be put back at the same center afterwards.
        PointF c = getCenterPointRef().toPointF();

        replaceGeometries(geom.getSegLists());

        ShapeStyle theme_style = new ShapeStyle();
        getHostPage().getThemeHelper().loadShapeStyle(getHostPage().getDocument().getThemeManager(), theme_style,
                this.getType(), getLayout2(), getBranchLevel());
        // The style counts as changed when the requested theme differs from the style the theme
        // helper would give this type, layout and branch level by default.
        boolean bschanged = false;
        if (theme_style.shapeStyle != theme) {
            bschanged = true;
        }

        branchFormat.setShapeStyle(theme, bschanged);
        updateShapeSize();

        if (getType() == ID_Schema4.ID4_SummaryTopic) {
            if (page.isSummaryLinked(this)) {
                EDObject m = getSuperShape();
                if (m != null) {
                    if (EDLayoutAny.isRightSide(this)) {
                        // A linked summary is placed 5 units beside its super shape's outline, on
                        // the side it belongs to. For example, with outline right 100 and width
                        // 40, the center x is 100 + 20 + 5 = 125.
                        PointF pt = new PointF(m.getOutline().right + getWidth2() / 2f + 5, m.getOutline().centerY());
                        moveCenterTo(pt);
                    } else {
                        PointF pt = new PointF(m.getOutline().left - getWidth2() / 2f - 5, m.getOutline().centerY());
                        moveCenterTo(pt);
                    }
                }
            } else {
                EDShape m = getSuperShape();
                if (m != null) {
                    PointF pt = new PointF(m.getOutline().right + (getWidth2() + EDConst.Boundary_Offset) / 2f + 4, m.getCenterPointRef().getY());
                    moveCenterTo(pt);
                }
            }
        } else {
            setPosition(c);
            updateMatrix();
        }
        updateOutline(true);
        updateRelationConnectors();
        return true;
    }

    public void resetCommunityID() {
        communityID = 0;
    }

    public boolean hasCustomLayout() {
        // The main idea never reports a custom layout.
        if (type == ID_Schema4.ID4_MainIdea)
            return false;
        return layoutSet != LayoutMode.OLyt_Auto;
    }

    public float getMaxRadius() {
        return mMaxRadius;
    }

    public void setMatrixContent(boolean bContent) {
        m_bMatrixContent = bContent;
    }

    public void setLayoutWidth(int nWidth) {
        // Only the width slot is set. The height slot starts at zero.
        float[] new_size = new float[2];
        new_size[0] = nWidth;
        adjustTextWrapWidth(nWidth, new_size);
    }

    @Override
    public boolean isRotatable() {
        return true;
    }

    @Override
    public void replaceText(String str, String key, List listAttr, int flag, EDTextFormat tempTextFormat) {
        // 标志位4表示替换备注中的文字
        if ((flag & 4) != 0) {
            // Flag bits 2 and 1 are passed on as the two boolean options of the note replace.
            mNote.replaceText(page.getDocument(), str, key, (flag & 2) != 0, (flag & 1) != 0, false, "#CCCCCC");
        } else {
            super.replaceText(str, key, listAttr, flag, tempTextFormat);
        }
    }

    public boolean clearMarks(boolean bCreateUndo) {
        // Returns true when any mark child exists. An undo record is made only on request, and
        // only when the document has an aider.
        boolean b = false;
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark mark = ((EDObject) children.get(i)).asMark();
            if (mark != null) {
                mark.syncToData();
                b = true;
            }
        }
        if (bCreateUndo && page.getDocument().getDocAider() != null) {
            page.getDocument().getDocAider().createUndo(6);
        }
        return b;
    }

    public boolean hasSlideIDs() {
        return slideIDSheet != null && slideIDSheet.getSlideCount() > 0;
    }

    public float getMinRadius() {
        return mMinRadius;
    }

    public void setMatrixHead(boolean bHead) {
        m_bMatrixHead = bHead;
    }

    public void updateFloatToggler() {
        // The toggler is cleared first, so it stays hidden unless a branch below sets it. Its
        // bounds are a 16 x 16 box at the callout point.
        floatToggler.reset();
        if (getSubShapeCount() > 0) {
            if (isToggler() || (page.getSelectTool().getSelectedObject() == this)) {
                PointF f = computeCalloutPoint(null);
                floatToggler.setState(isToggler() ? 7 : 8);
                floatToggler.setBounds(f.x, f.y, f.x + 16.0F, f.y + 16.0F);
            }
        } else {
            // A leaf shows state 11 only while selected and outside read view.
            if (!EditModeConst.isReadViewMode() && (page.getSelectTool().getSelectedObject() == this)) {
                PointF f = computeCalloutPoint(null);
                floatToggler.setState(11);
                floatToggler.setBounds(f.x, f.y, f.x + 16.0F, f.y + 16.0F);
            }
        }
    }

    @Override
    public boolean canHaveCovers() {
        return true;
    }

    public void clearSlideIDs() {
        slideIDs.clear();
    }

    /**
     * 判断是否有备注文字，超链接，附件或评论
     */
    public boolean hasEmptySheet() {
        if (!mNote.isTextEmpty())
            return true;
        if (!hyperlinkSheets.isEmpty())
            return true;
        if (!attachmentSheets.isEmpty())
            return true;
        if (!commentSheets.isEmpty())
            return true;

        return false;
    }

    public void collectBoundaries(Vector bounds, boolean recur, boolean selectable, boolean movable,
                                  boolean boundarySelf) {
        if (page == null)
            return;
        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape shape = page.getShapeById(subShapeIDs.get(i));
            if (shape == null)
                continue;
            if (movable && shape.hasFlag(16))
                continue;
            if (selectable && shape.isHiddenFlag(false))
                continue;
            if (recur) {
                shape.collectBoundaries(bounds, true, selectable, movable, false);
            }

            // 父分支属于同一分组符时不重复收集
            boolean shouldSkip = false;
            EDMMShape parentShape = shape.getSuperMMShape();
            while (parentShape != null) {
                if (parentShape.getBoundaryID() == shape.getBoundaryID()) {
                    shouldSkip = true;
                    break;
                }
                parentShape = parentShape.getSuperMMShape();
            }

            if (shouldSkip) {
                continue;
            }

            EDBoundary bound = this.page.getBoundaryAt(shape.getBoundaryID());
            if (bound == null)
                continue;
            if (bounds.contains(bound))
                continue;
            bounds.add(bound);
        }

        // Recursive calls pass false here, so only the top-level call adds the shape's own
        // boundary.
        if (boundarySelf && boundaryID > 0) {
            EDBoundary bound = this.page.getBoundaryAt(boundaryID);
            if (bound != null) {
                if (!bounds.contains(bound)) {
                    bounds.add(bound);
                }
            }
        }
    }

    public void setMatrixTitle(boolean bTitle) {
        m_bMatrixTitle = bTitle;
    }

    @Override
    public boolean isFloatingGroup() {
        return true;
    }

    /**
     * Every sheet, the note, the task info, the text marks, the slide sheet, the toggler and
     * idealPos must be non-null here. Callout and slide IDs are appended to whatever the clone
     * already holds.
     */
    @Override
    public EDMMShape clone() {
        EDMMShape shape = super.clone().asMMShape();
        shape.imgPos = imgPos;
        shape.layout = layout;
        shape.layoutSet = layoutSet;
        shape.calloutIDs.addAll(calloutIDs);
        shape.slideIDs.addAll(slideIDs);
        shape.isTaskInfoExits = isTaskInfoExits;
        shape.boundaryID = boundaryID;
        shape.branchFormat.copyFrom(branchFormat);
        shape.leftMargin = leftMargin;
        shape.topMargin = topMargin;
        shape.rightMargin = rightMargin;
        shape.bottomMargin = bottomMargin;
        shape.extraWidth = extraWidth;
        shape.extraHeight = extraHeight;

        shape.layoutDir = layoutDir;
        shape.attachmentSheets = attachmentSheets.clone();
        shape.hyperlinkSheets = hyperlinkSheets.clone();
        shape.quoteSheets = quoteSheets.clone();
        shape.commentSheets = commentSheets.clone();
        shape.mNote = mNote.clone();
        shape.taskInfo = taskInfo.clone();
        shape.mTextMarks = mTextMarks.clone();
        shape.slideIDSheet = slideIDSheet.clone();
        shape.mBtnHoverType = mBtnHoverType;
        shape.idealPos.set(idealPos);
        shape.mExtraWidth = mExtraWidth;
        shape.mExtraHeight = mExtraHeight;
        shape.mIsToggler = mIsToggler;
        shape.mIsDriller = mIsDriller;
        shape.boundaryID = boundaryID;
        shape.mIsHideContent = mIsHideContent;
        shape.mMinRadius = mMinRadius;
        shape.mMaxRadius = mMaxRadius;
        shape.mStartAngle = mStartAngle;
        shape.mSectorAngle = mSectorAngle;
        shape.mSectorWeight = mSectorWeight;
        shape.mSectorLeft = mSectorLeft;
        shape.mSectorRight = mSectorRight;
        shape.mNumberRate = mNumberRate;
        shape.isDragged = isDragged;
        shape.communityID = communityID;
        shape.taskCardColor = taskCardColor;

        shape.floatToggler = floatToggler.clone();
        //布局间距
        shape.mLayoutHorizontalSpace = mLayoutHorizontalSpace;
        shape.mLayoutVerticalSpace = mLayoutVerticalSpace;
        // 组织结构图
        shape.mBOrgAssistant = mBOrgAssistant;
        shape.mOrgAssistantDirect = mOrgAssistantDirect;
        //文字方向
        shape.mSectorTextMode = mSectorTextMode;


        shape.mAudioNoteResId = mAudioNoteResId;
        // A fresh point is made so the clone does not share this one. When it is null, the clone
        // keeps its own value.
        if (mAudioNoteDrawPos != null) {
            shape.mAudioNoteDrawPos = new PointF(mAudioNoteDrawPos.x, mAudioNoteDrawPos.y);
        }
        return shape;
    }

    public boolean hasSuperNotes() {
        return !m_superNoteMgr.isEmpty();
    }

    public void collectSubShapes3(Vector shapes, boolean recur) {
        collectSubShapesRecursive(shapes, recur, true, true);
    }

    /**
     * mapScale maps a branch level to a target width. When nApply is -1, every level present in
     * the map is resized. Otherwise only level nApply is resized, and deeper levels are not
     * visited.
     */
    public void scaleWidthRecursively(int level, Map mapScale, int nApply) {
        if (nApply != -1) {
            if (level > nApply)
                return;
        }
        // A level missing from the map stops the walk for this whole subtree.
        Float edge = (Float) mapScale.get(level);
        if (edge == null)
            return;
        // A target width of zero leaves this shape unchanged, but its children are still visited.
        if (text != null && Math.abs(edge) > 0.000001) {
            if (nApply == -1 || level == nApply) {
                // The width change is the target minus the current width. For example, a target of
                // 200 against 150 widens the wrap width by 50.
                float change = edge - mWidth.getValue();
                if (Math.abs(change) > 0.000001) {
                    text.backupWrapState();
                    // Once the width has been adjusted, the change accumulates on the stored wrap
                    // width. The first time, it is based on the current edit width.
                    if (text.isWidthAdjusted()) {
                        text.mWrapWidth += change;
                    } else {
                        text.mWrapWidth = text.getEditSize()[0] + change;
                    }

                    text.setIsWidthAdjusted(true);
                    text.relayout();
                    updateShapeSize();
                }
            }
        }
        level += 1;
        Vector shapes = new Vector();
        // The filters are on and the walk is not recursive. Hidden children, children with flag 16
        // and their subtrees are skipped, and recursion goes one level at a time.
        collectSubShapes3(shapes, false);
        for (int k = 0, size = shapes.size(); k < size; k++) {
            EDMMShape shape = (EDMMShape) shapes.get(k);
            shape.scaleWidthRecursively(level, mapScale, nApply);
        }
    }

    @Override
    public boolean isLinkable() {
        return true;
    }

    public EDCommentSheets getCommentSheets() {
        return commentSheets;
    }

    public boolean hasTaskInfo() {
        return taskInfo.isTaskCreated();
    }

    public void collectSubShapesFiltered(Vector shapes, boolean recur, boolean selectable) {
        collectSubShapesRecursive(shapes, recur, selectable, true);
    }

    public void setLayout(LayoutMode mode) {
        setLayoutMode(mode, false);
    }

    @Override
    public void applyShapeStyle(ShapeStyle style, boolean bTheme, boolean bMigrate) {
        ShapeStyle style2 = new ShapeStyle();
        getHostPage().getThemeHelper().loadShapeStyle(getHostPage().getDocument().getThemeManager(), style2, getType(),
                getLayoutMode(), getBranchLevel());

        if (style == null)
            style = style2;

        if (bTheme || !branchFormat.isFlagSet(1))
            branchFormat.setCnntStyle(style.getCnntStyle(), style.getCnntStyle() == style2.getCnntStyle());

        boolean changed = false;
        if (Math.abs(style2.getThickness() - style.getThickness()) > 0.001)
            changed = true;
        if (bTheme || !branchFormat.isFlagSet(4))
            branchFormat.setThickness(style.getThickness(), changed);

        // With bit 2 set and no theme apply, the shape keeps its geometry and its callouts are not
        // moved.
        if (!bTheme && branchFormat.isFlagSet(2))
            return;

        getHostPage().getThemeHelper().loadShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                getLayout2(), getBranchLevel());

        EDThemeGeometry geom = new EDThemeGeometry();
        page.getDocument().getThemeManager().getShapeThemes().loadGeometry(style.getShapeStyle(), geom);

        changed = false;
        if (style2.getShapeStyle() != style.getShapeStyle())
            changed = true;
        branchFormat.setShapeStyle(style.getShapeStyle(), changed);

        if (branchFormat.getShapeStyle() == 1) {
            format.line.strokeRound = EDConst.ShapeRound; //圆角矩形
        } else {
            format.line.strokeRound = 0;
        }
        // The size is captured before the geometry swap, so the callouts can be shifted by half
        // the size change.
        int[] origin_size = new int[2];
        origin_size[0] = Math.round(mWidth.getValue());
        origin_size[1] = Math.round(mHeight.getValue());
        PointF pt = new PointF(centerPoint.getX(), centerPoint.getY());

        if (geom.getSegListCount() > 0) {
            replaceGeometries(geom.getSegLists());
            updateShapeSize();
            setCenterPoint(pt);
            updateMatrix();
            updateOutline(false);
        }
        updateRelationConnectors();

        // 按尺寸变化平移标注
        pt.x = (origin_size[0] - getWidth2()) * 0.5f;
        pt.y = (origin_size[1] - getRawHeight()) * 0.5f;
        for (int i = 0; i < getCalloutCount(); i++) {
            EDCallout level = getCalloutAt(i);
            if (level == null)
                continue;

            PointF pt0 = level.centerPoint.toPointF();
            // Callouts above the center move by +delta. All others move by -delta.
            if (pt0.y < centerPoint.getY())
                level.setCenterPoint(new PointF(pt0.x + pt.x, pt0.y + pt.y));
            else
                level.setCenterPoint(new PointF(pt0.x - pt.x, pt0.y - pt.y));

            level.layoutAgainst(this, true);
        }
    }

    @Override
    public boolean isAnchored() {
        return true;
    }

    /**
     * Copies the line color, line width and fill only when the source branch format has bit 32, 16
     * or 64 set, respectively.
     */
    public void applyBranchFormatFrom(EDMMShape shape) {
        if (shape == null)
            return;
        if (shape.getBranchFormat().isFlagSet(32)) {
            getLineFormat().stroke.setColor(shape.getBranchFormat().getLineColor().clone());
            // Each removed mask contains the bit that is then added, so the net effect is to clear
            // the other bit and set the added one.
            getFormat().removeFlags(8208);
            getFormat().addFlags(8192);
        }
        if (shape.getBranchFormat().isFlagSet(16)) {
            getLineFormat().strokeWidth = shape.getBranchFormat().getLineWidth();
            getFormat().removeFlags(4128);
            getFormat().addFlags(4096);
        }
        if (shape.getBranchFormat().isFlagSet(64)) {
            getFill().setColor(shape.getBranchFormat().getFillColor().clone());
            getFormat().removeFlags(16385);
            getFormat().addFlags(16384);
        }
    }

    public boolean hasActiveMark() {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark mark = ((EDObject) children.get(i)).asMark();
            if (mark != null && mark.getMarkIcon() != null && mark.isActive())
                return true;
        }
        return false;
    }

    /**
     * A child with flag 16 (when movable) or hidden (when selectable) is dropped together with its
     * subtree. The contains check keeps the vector free of duplicates.
     */
    public void collectSubShapesRecursive(Vector shapes, boolean recur, boolean selectable, boolean movable) {
        if (page == null)
            return;
        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape shape = page.getShapeById(subShapeIDs.get(i));
            if (shape == null)
                continue;
            if (movable && shape.hasFlag(16))
                continue;
            if (selectable && shape.isHiddenFlag(false))
                continue;
            if (!shapes.contains(shape))
                shapes.add(shape);
            if (recur)
                shape.collectSubShapesRecursive(shapes, true, selectable, movable);
        }
    }

    public void setLayoutMode(LayoutMode mode, boolean bSet) {
        LayoutMode oldLayout = layout;
        layout = mode;
        // With bSet, the layout is also recorded as the user-set layout that hasCustomLayout
        // tests.
        if (bSet)
            layoutSet = mode;
        if (oldLayout != mode) {
            updateOutline(false);
            // Moving to a different layout group clears branch format bit 256.
            if (page != null && EDLayoutManager.getLayoutGroup(oldLayout) != EDLayoutManager.getLayoutGroup(mode))
                getBranchFormat().clearFlag(256);
        }
        if (page != null && !EDConst.isRadialLayout(mode)) {
            if (getType() != ID_Schema4.ID4_Callout) {
                ShapeStyle style = new ShapeStyle();
                getHostPage().getThemeHelper().loadShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                        getLayout2(), getBranchLevel());
                // Non-callout shapes are restyled unless the current style and the default style
                // both lie in 0..99, or both lie in 400..413.
                if (!bothInRange(getShapeStyle(), style.shapeStyle, 0, 99) && !bothInRange(getShapeStyle(), style.shapeStyle, 400, 413))
                    applyShapeStyle(style, true, false);
            } else {
                // A callout is restyled only when its layout changed and it still has a default
                // style. In tree layouts the default is style 0 or 6. In other layouts it is style
                // 2.
                if (oldLayout != layout && (EDConst.isTreeLayout(layout) ? getShapeStyle() == 0 || getShapeStyle() == 6 : getShapeStyle() == 2)) {
                    ShapeStyle style = new ShapeStyle();
                    getHostPage().getThemeHelper().loadShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                            getLayout2(), getBranchLevel());
                    applyShapeStyle(style, true, false);
                }
            }
        }
        // Fish layouts require connector styles 12..17, and anything else is forced to 13. Leaving
        // a fish layout with a style above 11 resets the connector to the theme default.
        if (EDConst.isFishLayout(mode)) {
            if (getConnectorStyle() < 12 || getConnectorStyle() > 17)
                setConnectorStyle(13, true);
        } else if (getConnectorStyle() > 11) {
            ShapeStyle style = new ShapeStyle();
            getHostPage().getThemeHelper().loadShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                    getLayout2(), getBranchLevel());
            setConnectorStyle(style.cnntStyle, true);
        }
        if (page != null && isMainIdea())
            page.setLayout(layout);
    }

    @Override
    public EDMMShape asMMShape() {
        return this;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    public void setSuperNote(String content) {
        m_superNoteMgr.removeNote(content);
    }

    public EDHyperlinkSheet getHyperlinkSheets() {
        return hyperlinkSheets;
    }

    public void collectLinkedObjects(Vector objects, boolean recur, boolean isSubShapesJumpTrue, boolean log) {
        if (page == null)
            return;
        // Callouts are collected before sub-shapes. With log set, hidden callouts and shapes are
        // skipped along with everything below them.
        for (int i = 0; i < calloutIDs.size(); i++) {
            EDCallout callout = page.getCallout(calloutIDs.get(i));
            if (callout == null)
                continue;
            if (log && callout.isHiddenFlag(false))
                continue;
            if (!objects.contains(callout))
                objects.add(callout);
            if (recur)
                callout.collectLinkedObjects(objects, true, isSubShapesJumpTrue, log);
        }

        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape shape = page.getShapeById(subShapeIDs.get(i));
            if (shape == null)
                continue;
            if (log && shape.isHiddenFlag(false))
                continue;

            if (!objects.contains(shape))
                objects.add(shape);

            if (recur)
                shape.collectLinkedObjects(objects, true, isSubShapesJumpTrue, log);

            // 如果子分支有分组符，将位于分组符底部的子分支收集进来。
            if (!isSubShapesJumpTrue && shape.getBoundaryID() != 0) {
                Vector boundaList = new Vector();
                shape.collectOwnerBoundaries(boundaList);
                for (int i2 = 0; i2 < boundaList.size(); i2++) {
                    if (((EDBoundary) boundaList.get(i2)).getTopShapeCount() > 1 && ((EDBoundary) boundaList.get(i2)).isLastTopShape(shape)) {
                        EDMMShape first = ((EDBoundary) boundaList.get(i2)).getFirstSubShape();
                        if (first == null)
                            continue;
                        if (!objects.contains(first))
                            objects.add(first);
                        if (recur)
                            first.collectLinkedObjects(objects, true, false, log);
                    }
                }
            }
        }

        // 如果有父分组符，就默认将父分组符的居底显示的子分支收集进来。
        if (!isSubShapesJumpTrue && boundaryID != 0) {
            Vector boundaList = new Vector();
            collectOwnerBoundaries(boundaList);
            for (int i = 0; i < boundaList.size(); i++) {
                if (((EDBoundary) boundaList.get(i)).isSoleTopShape(this) || (type == ID_Schema4.ID4_Floating && ((EDBoundary) boundaList.get(i)).getTopShapeCount() > 1 && ((EDBoundary) boundaList.get(i)).isLastTopShape(this))) {
                    EDMMShape first = ((EDBoundary) boundaList.get(i)).getFirstSubShape();
                    if (first == null)
                        continue;
                    if (!objects.contains(first))
                        objects.add(first);
                    if (recur)
                        first.collectLinkedObjects(objects, true, false, log);
                }
            }
        }
    }

    /**
     * Unlike setLayoutMode, this applies no restyle and no outline update. For the main idea it
     * requires a non-null page.
     */
    public void setLayoutAndSet(LayoutMode mode, LayoutMode modeSet) {
        layout = mode;
        layoutSet = modeSet;

        if (isMainIdea())
            page.setLayout(mode);
    }

    @Override
    public boolean isResizeLocked() {
        return true;
    }

    public float getRadiusRange() {
        // For example, radii 40 and 100 give a range of 60.
        return mMaxRadius - mMinRadius;
    }

    public int getImgPos() {
        return imgPos;
    }
}
