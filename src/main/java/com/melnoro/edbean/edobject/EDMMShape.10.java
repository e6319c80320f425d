package com.melnoro.edbean.edobject;

import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import java.util.Vector;

public class EDMMShape extends EDShape {

    public void collectRelated(Vector list, boolean forSelection, int lyt, boolean child) {
        if (page == null) return;
        for (int i = 0; i < calloutIDs.size(); i ++) {
            EDCallout c = page.getCalloutById(calloutIDs.get(i));
            // With child set, hidden callouts and sub shapes are skipped. The contains check keeps
            // each object in the list once; recursion happens only for a selection.
            if (c != null && (!child || !c.isHiddenFlag(false))) {
                if (!list.contains(c)) list.add(c);
                if (forSelection) c.collectRelated(list, forSelection, lyt, child);
            }
        }
        for (int i = 0; i < subShapeIDs.size(); i ++ ) {
            EDMMShape shape = page.getMMShapeById((subShapeIDs.get(i)));
            if (shape != null && (!child||!shape.isHiddenFlag(false))) {
                if (!list.contains(shape)) list.add(shape);
                if (forSelection) shape.collectRelated(list, forSelection, lyt, child);
            }
        }
        // shapes reached through the boundaries of this shape
        if (lyt != 0 && boundaryID != 0) {
            Vector<EDBoundary> boundaries = new Vector<>();
            collectBoundaries(boundaries);
            for (int b = 0; b < boundaries.size(); b++) {
                // lyt 1 follows every boundary, 2 only boundaries where this shape is the sole top
                // shape, and 3 only where it is the last top shape. 0 follows none.
                if (lyt == 1 ||
                    (lyt == 2 && boundaries.get(b).isSoleTopShape(this)) ||
                    (lyt == 3 && boundaries.get(b).isLastTopShape(this))) {
                    EDMMShape targetShape = boundaries.get(b).getFirstSubShape();
                    if (targetShape != null) {
                        if (!list.contains(targetShape)) list.add(targetShape);
                        if (forSelection) targetShape.collectRelated(list, forSelection, lyt, child);
                    }
                }
            }
        }
    }

    public void setLayoutDir(int dir) {
        layoutDir = dir;
    }

    /**
     * @return [0] radial extent, [1] width
     */
    public float[] getSectorGeometry() {
        // Half the sector angle is capped at 89 degrees so tan stays finite. For example, 90
        // degrees gives 45, tan 1, so width equals mMinRadius.
        float opp = mSectorAngle >= 180 ? 89 : mSectorAngle / 2;
        float width = (float) Math.tan(Math.toRadians(opp)) * mMinRadius;
        // width / mMaxRadius must stay within 1, or asin returns NaN and so does the radius.
        float radius = (float) (width / Math.atan((float) Math.asin(width / mMaxRadius))) - mMinRadius;
        // The width is doubled because it spans both halves of the sector.
        return new float[]{radius, width * 2f};
    }

    /**
     * spacing needs at least two slots. An option outside 0–3 leaves it unchanged.
     */
    public void fillDefaultSpacing(int option, float[] spacing) {
        final int stDef1 = 0, stDef2 = 1, stByCnt = 2, stByTxt = 3;
        if (option == stDef1) {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 2;
                spacing[1] = 4;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 13;
                spacing[1] = 16;
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                spacing[0] = 15;
                spacing[1] = 14;
            } else if (type == ID_Schema4.ID4_Callout) {
                spacing[0] = 8;
                spacing[1] = 11;
            } else {
                spacing[0] = 4;
                spacing[1] = 11;
            }
        } else if (option == stDef2) {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 2;
                spacing[1] = 4;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 12;
                spacing[1] = 16;
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                spacing[0] = 10;
                spacing[1] = 14;
            } else if (type == ID_Schema4.ID4_Callout) {
                spacing[0] = 8;
                spacing[1] = 11;
            } else {
                spacing[0] = 3;
                spacing[1] = 11;
            }
        } else if (option == stByCnt)  {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 11;
                spacing[1] = 11;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 0;
                spacing[1] = 0;
            } else {
                spacing[0] = 7;
                spacing[1] = 7;
            }
        } else if (option == stByTxt) {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 6;
                spacing[1] = 6;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 0;
                spacing[1] = 0;
            } else {
                spacing[0] = 3;
                spacing[1] = 3;
            }
        }
    }

    public void setLayoutHorizontalSpace(int space) {
        mLayoutHorizontalSpace = space;
    }

    @Override
    public boolean isHidden() {
        // Hidden depends only on whether the note is empty.
        return m_superNoteMgr.isNoteEmpty();
    }

    public boolean attachShape(EDMMShape shape, int position) {
        if (shape == null || page == null) {
            return false;
        }
        EDMMShape oldParent = getSuperMMShape();
        // Attaching to the current parent is refused.
        if (shape == oldParent) {
            return false;
        }

        EDMMConnector connector = getToSuperConnector();
        if (connector == null) {
            // An existing connector to the parent is reused; a new one is created and added to the
            // page only when none exists.
            connector = page.createObject(ID_Schema4.ID4_MMConnector, true).asMMConnector();
            page.addObject(connector);
            ActionManager.recordItemDelete(connector);
        }

        if (oldParent != null) {
            // The direction is taken from the old parent before the shape is removed from it.
            setLayoutDir(oldParent.getLayoutDir());
            oldParent.removeSubShape(this);
        }

        shape.insertSubShape(this, position, true);

        setToSuperID(connector.getObjectId());
        connector.setSuperID(shape.getObjectId());

        // sync type
        if (shape.getType() == ID_Schema4.ID4_MainIdea) {
            setType2(ID_Schema4.ID4_MainTopic);
        } else if (shape.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() ||
                shape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
            setType2(ID_Schema4.ID4_SubTopic);
        }

        // The style is copied after the type is set, and boundaries are merged last.
        applyStyleFrom(shape, true);

        mergeBoundaries(shape, false);

        return true;
    }

    public int indexOfCallout(EDCallout callout) {
        int index = -1;
        if (callout != null) {
            index = calloutIDs.indexOf(callout.getObjectId());
        }
        return index;
    }

    /**
     * @param scaleUp resize images for the sector layout
     * @return [0]: width, [1]: height, [2]: extra icon width
     */
    public float[] computeContentSize(boolean scaleUp) {
        // local copy, adjusted for the sector layout
        int imgPos = this.imgPos;
        boolean fishbone = false;
        if (layout == LayoutMode.OLyt_Sector) {
            fishbone = true;
        }
        boolean container = false;

        if (fishbone) {
            container = isSelectableShape(false);
            if (!container) {
                // In the sector layout a shape that is not a container moves images at positions 0
                // and 4 to 1, and 2 to 3. Positions 1 and 3 place images beside the text and add
                // to the width; 0 and 2 stack them and add to the height.
                if (imgPos == 0 ||
                        imgPos == 4) {
                    imgPos = 1;
                } else if (imgPos == 2) {
                    imgPos = 3;
                }
            }
        }

        // width of the branch label
        float spWidth = 0;
        if (!TextUtils.isEmpty(branchFormat.getLabelText()) && text != null) {
            final EDPaint.EPaint p = EDPaint.EPaint.obtain();
            EDParagraph pp = text.getParagraphs().getCurrent();
            Spannable ss = text.buildCharacterSpannable(text.getParagraphs().getContent(), branchFormat.getLabelStyle(), 1.f);
            final float textWidth = Layout.getDesiredWidth(ss, p);
            // Line height is a percentage, so 150 gives spacing 1.5. A value of zero or less falls
            // back to 1.
            float lineSpace = pp.getLineHeight() * 1.f / 100.f;
            lineSpace = lineSpace <= 0 ? 1f : lineSpace;
            StaticLayout sl = new StaticLayout(ss, p, (int) textWidth, pp.getLayoutAlignment(),
                    lineSpace, 1.f, false);
            // 4 units of padding are added beside the label.
            spWidth = sl.getWidth() + 4;
            p.recycle();
        }

        boolean textOnly = isTextOnly();
        float mg_tp = 0, mg_bm = 0;
        if (getType() == ID_Schema4.ID4_MainIdea) {
            mg_tp = 5;
            mg_bm = 4;
        } else if (getType() == ID_Schema4.ID4_SubTopic) {
            mg_tp = 1;
            mg_bm = 0;
        } else {
            mg_tp = 3;
            mg_bm = 2;
        }
        // fill marks
        Vector<EDMark> marks = new Vector<>();
        Vector<EDItem> images = new Vector<EDItem>();
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark mark = ((EDObject) children.get(i)).asMark();

            // Marks without data are checked as items instead. Group-locked marks are left out of
            // the size.
            if (mark != null && mark.getMarkData() != null) {
                if (!mark.isGroupLocked()) {
                    marks.add(mark);
                }
            } else {
                EDItem item = ((EDObject) children.get(i)).asItem();
                if (item != null && item.isImageLike()) images.add(item);
            }
        }

        // gaps and margins added to the width
        float gapWidth = 0;
        float m_width = 0, m_height = 0;
        for (int i = 0; i < marks.size(); ++i) {
            // 2 units between marks, so 3 marks add 4.
            if (i > 0) gapWidth += 2;
            m_width += marks.get(i).getWidth2();
            m_height = Math.max(m_height, marks.get(i).getRawHeight());
        }
        float t_height = 0, t_width = 0, t_ms_h = 0;
        boolean empty = true;
        if (this.text != null ) {
            float[] w_h = text.getEditSize();
            // The edit size is applied only when the width is positive and the height exceeds 4;
            // otherwise the stored text size stays.
            if (w_h[0] > 0 && w_h[1] > 4) {
                this.text.setWidth(w_h[0]);
                this.text.setHeight(w_h[1]);
            }
            t_height = this.text.getHeight();
            // Taken before the empty check zeroes the text size; the minimal-size rule uses it.
            t_ms_h = t_height - 1;
            t_width = this.text.getWidth();
            empty = this.text.isTextBlockEmpty();
            if (!empty && marks.size() > 0)
                gapWidth += mg_tp;
            if (empty) {
                t_width = t_height = 0;
            }
        }
        t_width += spWidth;

        float incWidth = 0;
        if (!textOnly) {
            incWidth = getExtraIconHeight(4f);
            t_width += incWidth;
        }

        float maxWidth = m_width + t_width;
        float maxHeight = Math.max(m_height, t_height);

        float baseWidth = 0, baseHeight = 0, imgSpacing = 0;
        if (images.size() > 0) {
            if (!textOnly) {
                int boardSectorLevelWith = getDepth();
                // This starts at 24, since both 17 and 18 are below it.
                float boardRatioWidth = marks.size() > 0 ? 18 : 17;
                boardRatioWidth = Math.max(boardRatioWidth, 24);

                for (int i = 0; i < images.size(); i++) {
                    if (scaleUp && fishbone && !container) {
                        float rawWidth = images.get(i).getWidth2();
                        float rawHeight = images.get(i).getRawHeight();

                        if (boardSectorLevelWith < EDConst.Sector_HorLevel) {
                            // image size by the number of siblings
                            EDShape superShape = getSuperMMShape();
                            int totalCount = superShape != null ?
                                    superShape.getVisibleSubShapeCount(true) : 0;
                            // More visible siblings give smaller images: above 9 gives 16 (24 for
                            // a main topic), above 7 gives 24 (32), above 5 gives 30 (38),
                            // otherwise 38 (48).
                            if (totalCount > 9) {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 16;
                                } else {
                                    boardRatioWidth = 24;
                                }
                            } else if (totalCount > 7) {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 24;
                                } else {
                                    boardRatioWidth = 32;
                                }
                            } else if (totalCount > 5) {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 30;
                                } else {
                                    boardRatioWidth = 38;
                                }
                            } else {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 38;
                                } else {
                                    boardRatioWidth = 48;
                                }
                            }

                            // The longer side is scaled to the target. For example, a 200x100
                            // image with target 24 gets scale 0.12 and becomes 24x12. A zero-size
                            // image keeps scale 1.
                            float maxniubi = Math.max(rawWidth, rawHeight);
                            float scale = maxniubi != 0 ? boardRatioWidth / maxniubi : 1f;
                            images.get(i).resizeTo(rawWidth * scale, rawHeight * scale);
                        } else {
                            float maxniubi = Math.max(rawWidth, rawHeight);
                            float scale = maxniubi != 0 ? boardRatioWidth / maxniubi : 1f;
                            images.get(i).resizeTo(rawWidth * scale, rawHeight * scale);
                        }
                    }

                    baseHeight = Math.max(baseHeight, images.get(i).getRawHeight());
                    if (i > 0) baseWidth += 4;
                    baseWidth += images.get(i).getWidth2();
                    if (imgPos == 1 || imgPos == 3) {
                        // In a container each image width adds to maxWidth. A non-container adds
                        // the whole baseWidth, gaps included, after the loop.
                        if (fishbone && container) maxWidth += images.get(i).getWidth2();
                        if (i > 0) gapWidth += 4;
                    }
                }
                if (fishbone && !container) maxWidth += baseWidth;
                if (imgPos == 1 || imgPos == 3) {
                    maxHeight = Math.max(maxHeight, baseHeight);
                    if (marks.size() > 0) gapWidth += 3;
                    if (text != null && !text.isTextBlockEmpty()) {
                        gapWidth += mg_bm;
                    }
                } else if (imgPos == 0 || imgPos == 2) {
                    maxHeight += baseHeight;
                    imgSpacing = 7;
                }
            } else {
                // the image stands for the text
                baseWidth = images.lastElement().getWidth2();
                baseHeight = images.lastElement().getRawHeight();
            }
        }

        // final width & height
        if (textOnly) {
            float[] mgfix = new float[4];
            fillDefaultMargins(mgfix, 0);
            // Content is at least 20 in each direction before the default margins are added.
            float fixedWidth = Math.max(maxWidth, 20) + mgfix[0] + mgfix[2];
            float fixedHeight = Math.max(maxHeight, 20) + mgfix[1] + mgfix[3];
            // The image is grown to cover the minimum box while keeping its aspect. For example, a
            // 40x20 image with fixed size 60x60 has rw 1.5 and rh 3, so it becomes 120x60.
            if (fixedWidth > baseWidth || fixedHeight > baseHeight) {
                float rw = baseWidth > 0 ? fixedWidth / baseWidth : 1f;
                float rh = baseHeight > 0 ? fixedHeight / baseHeight : 1f;
                if (rw > rh) {
                    baseHeight *= rw;
                    baseWidth = fixedWidth;
                } else {
                    baseWidth *= rh;
                    baseHeight = fixedHeight;
                }
                EDItem image = findTopImageChild();
                if (image != null) {
                    image.resizeTo(baseWidth, baseHeight);
                }
            }
        } else {
            float sw = getLineFormat().strokeWidth - 1;
            float sw_w, sw_h, emptyPad;
            // extra padding for the line width
            if (usesCompactBranch()) {
                // sw is the stroke width minus 1. For example, stroke 3 gives sw 2: compact gives
                // sw_h 2 and sw_w 0, while normal gives sw_h 4 and sw_w 5.
                sw_h = (sw > 0 ? sw * 0.5f : 0) * 0.5f + 1.5f;
                emptyPad = 1;
                sw_w = 0;
            } else {
                sw_h = (sw > 0 ? sw * 2 : 0) * 0.5f + 2;
                emptyPad = 1;
                sw_w = sw_h + 1;
            }

            float contentWidth = Math.max(maxWidth, baseWidth);
            // keep a minimal size for an empty text
            if (empty && contentWidth < 19 && maxHeight < 19) {
                // t_ms_h is kept from the text height even when the text is empty, so an empty
                // shape still gets a height. The pad is 2 with marks and 1 without. A compact
                // branch is 2 wider than tall; the other case is square.
                maxHeight = t_ms_h + (marks.size() > 0 ? 2 : emptyPad);
                if (usesCompactBranch()) {
                    contentWidth = maxHeight + 2;
                } else {
                    contentWidth = maxHeight;
                }
            }
            baseWidth = contentWidth + (sw_w + gapWidth);
            if (EDConst.isFishLayout(layout))
                baseWidth = Math.max(baseWidth, 30);

            // imgSpacing is non-zero only for images stacked above or below, and baseHeight
            // differs from maxHeight only when images were counted, so a shape without images gets
            // no image spacing.
            baseHeight = (maxHeight != baseHeight ? maxHeight + imgSpacing : maxHeight) + sw_h;
        }
        if (fishbone && !container) {
            float[] mgfix = new float[4];
            fillDefaultMargins(mgfix, 0);
            // The document defaults are loaded after the built-in ones and override them.
            EDDocument.getCurrent().loadDefaultMargins(mgfix, type);

            // The shape's own margins override the defaults only when they reach
            // EDConst.Mini_Margin, and never when hasSmallMargins() is true.
            if (!hasSmallMargins()) {
                mgfix[0] = this.leftMargin < EDConst.Mini_Margin ? mgfix[0] : this.leftMargin;
                mgfix[1] = this.topMargin < EDConst.Mini_Margin ? mgfix[1] : this.topMargin;
                mgfix[2] = this.rightMargin < EDConst.Mini_Margin ? mgfix[2] : this.rightMargin;
                mgfix[3] = this.bottomMargin < EDConst.Mini_Margin ? mgfix[3] : this.bottomMargin;
            }

            baseWidth += mgfix[0] + mgfix[2];
            baseHeight += mgfix[1] + mgfix[3];
        }

        return new float[]{baseWidth, baseHeight, incWidth};
    }

    public void setLayoutVerticalSpace(int space) {
        mLayoutVerticalSpace = space;
    }

    @Override
    public void onSelectionChanged(boolean flag) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++ ) {
            EDMark mark = ((EDObject) children.get(i)).asMark();
            if (mark != null) {
                if (flag) {
                    // Selecting applies each mark to the shape; deselecting writes the marks back
                    // to their data.
                    mark.applyToShape(this, false, false);
                } else {
                    mark.syncToData();
                }
            }
        }
    }

    @Override
    public boolean isMMShape() {
        return true;
    }

    @Override
    public boolean changeLayout(LayoutMode layout) {
        if (this.layout == layout) {
            return false;
        }
        if (!canApplyLayout(layout)) {
            return false;
        }
        LayoutMode oldLayout = this.layout;
        this.layout = layout;
        if (isFloating()) {
            layoutSet = layoutSet == LayoutMode.OLyt_Auto ? this.layout : layout;
        } else {
            layoutSet = layout;
        }
        // Flag 256 is set only when the layout type changes, not for a change within one type.
        if (page != null && EDLayoutManager.getLayoutType(oldLayout) != EDLayoutManager.getLayoutType(this.layout)) {
            getLayoutInfo().setFlag(256);
        }
        // Under OLyt_Any the main idea sets direction 1. Each sub shape's connector takes its
        // parent's layout angle, or 0 without a parent, and the shape keeps its current origin.
        if (getEffectiveLayout() == LayoutMode.OLyt_Any && getType() == ID_Schema4.ID4_MainIdea) {
            setLayoutDir(1);
            Vector subs = new Vector<>();
            collectSubShapes(subs, false, false);
            for (int i = 0; i < subs.size(); i++) {
                EDMMShape shape = ((EDShape) subs.get(i)).asMMShape();
                if (shape != null) {
                    if (shape.getToSuperConnector() != null) {
                        EDShape superShape = shape.getSuperMMShape();
                        shape.getToSuperConnector().setAngle(superShape != null ? superShape.getLayoutInfo().getAngle() : 0.0F);
                    }
                    shape.updateLayout(LayoutMode.OLyt_Any);
                    shape.setPosition(shape.getFrame().getOrigin());
                }
            }
        }
        // Switching layout clears the dragged flag on every descendant while dragging.
        if (page.isDragMode()) {
            Vector subs = new Vector<>();
            collectDescendants(subs, false);
            for (int i = 0; i < subs.size(); i++) {
                EDMMShape shape = ((EDShape) subs.get(i)).asMMShape();
                if (shape != null) {
                    shape.setDragged(false);
                }
            }
        }
        EDDocument document = page.getDocument();
        // Leaving a restyle layout refreshes this shape and every descendant that is in a restyle
        // layout, has a parent in one, or is a direct child.
        if (EDConst.isRestyleLayout(oldLayout)) {
            refreshStyle(document);
            Vector subs = new Vector<>();
            collectDescendants(subs, false);
            for (int i = 0; i < subs.size(); i++) {
                EDMMShape shape = ((EDShape) subs.get(i)).asMMShape();
                if (shape != null) {
                    EDMMShape superShape = shape.getSuperMMShape();
                    if (EDConst.isRestyleLayout(shape.getEffectiveLayout())
                            || superShape != null && EDConst.isRestyleLayout(superShape.getEffectiveLayout())
                            || superShape == this) {
                        shape.refreshStyle(document);
                    }
                }
            }
        }
        if (EDConst.isRefreshLayout(oldLayout) && EDConst.isRefreshLayout(this.layout)) {
            refreshStyle(document);
        }
        if (page != null && getType() != ID_Schema4.ID4_Callout) {
            ShapeStyle style = new ShapeStyle();
            getHostPage().getThemeManager().fillShapeStyle(getHostPage().getTheme().getStyleIndex(), style, getType(),
                    getEffectiveLayout(), getSubLevel());
            // The full theme style is applied only when the current and theme styles fall outside
            // both 0–99 and 400–413. Otherwise it is reapplied only for style 0 or 6 under a
            // bordered layout, or style 2 under others.
            if (!isStylePairInRange(getShapeStyle(), style.shapeStyle, 0, 99)
                    && !isStylePairInRange(getShapeStyle(), style.shapeStyle, 400, 413)) {
                applyStyle(style, true, false);
            } else {
                LayoutMode newLayout = this.layout;
                if (oldLayout != newLayout && (EDConst.isBorderedLayout(newLayout)
                        ? getShapeStyle() == 0 || getShapeStyle() == 6 : getShapeStyle() == 2)) {
                    ShapeStyle newStyle = new ShapeStyle();
                    getHostPage().getThemeManager().fillShapeStyle(getHostPage().getTheme().getStyleIndex(), newStyle,
                            getType(), getEffectiveLayout(), getSubLevel());
                    applyStyle(newStyle, true, false);
                }
            }
        }
        if (EDConst.usesExtendedConnectors(this.layout)) {
            // Extended-connector layouts need connector style 12 or higher, and lower values
            // become 13. Other layouts drop styles above 11 back to the theme connector style.
            if (getConnectorStyle() < 12) {
                setConnectorStyle(13, true);
            }
        } else if (getConnectorStyle() > 11) {
            ShapeStyle style = new ShapeStyle();
            getHostPage().getThemeManager().fillShapeStyle(getHostPage().getTheme().getStyleIndex(), style, getType(),
                    getEffectiveLayout(), getSubLevel());
            setConnectorStyle(style.cnntStyle, true);
        }
        LayoutMode newLayout = this.layout;
        // Map and tree layouts queue this shape's ID for rebalancing.
        if (newLayout == LayoutMode.OLyt_Map || newLayout == LayoutMode.OLyt_MapACW || newLayout == LayoutMode.OLyt_MapCW
                || newLayout == LayoutMode.OLyt_MapDown || newLayout == LayoutMode.OLyt_Tree
                || newLayout == LayoutMode.OLyt_TreeUp || newLayout == LayoutMode.OLyt_TopBottom) {
            EDLayoutNormal.sReBalanceIDs.add(Integer.valueOf(getObjectId()));
        }
        return true;
    }

    private int boundaryID;
    float mMaxRadius;
    float mMinRadius;
    float mSectorAngle;
    /**
     * Image position 1 places images beside the text.
     */
    private int imgPos = 1;
    protected LayoutMode layout;
    /**
     * Both layout and layoutSet start as OLyt_Auto.
     */
    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    int mLayoutHorizontalSpace = 0;
    int mLayoutVerticalSpace = 0;
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    private final Vector<Integer> calloutIDs;
    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;
    public int layoutDir;
}
