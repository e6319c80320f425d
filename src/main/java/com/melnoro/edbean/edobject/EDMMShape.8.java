package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.view.DocAider;
import com.example.livedata_bus.LiveDataBus;
import java.util.Vector;

public class EDMMShape extends EDShape {

    public int layoutDir;
    PointF idealPos;
    private int boundaryID;
    int mAudioNoteResId;
    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;
    private int imgPos = 1;
    private final Vector<Integer> calloutIDs;
    protected LayoutMode layout;
    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    private float widthWithSub;
    int mAnchorTopicId = 0;

    @Override
    public void moveWithPivot(PointF pivotPoint, PointF deltaPoint) {
        if (page == null) return;
        EDDocument doc = page.getDocument2();
        if (doc == null) return;
        DocAider aider = page.getDocument().getDocAider();
        if (aider == null) return;
        EDMultiSel multi = aider.getActiveItem() != null ? aider.getActiveItem().asMultiSel() : null;
        boolean isFlash = multi != null && multi.containsItem(this);
        EDMMShape fromShape = null;
        int fromIndex = 0;
        RectF oldRect = new RectF();
        if (page.getFloat() != null) {
            fromShape = page.getFloat().getTargetShape();
            fromIndex = page.getFloat().getPrevSiblingId();
            oldRect.set(page.getFloat().getTargetRect());
            // A callout that is dropped onto a target topic stays where it is; it is never
            // re-parented by a drag.
            if (fromShape != null && getType() == ID_Schema4.ID4_Callout) {
                return;
            }
        }
        // True when at least one edge of the drop target's rect coincides with this shape's
        // outline. It is used below to detect a drop back onto the original spot.
        boolean matchRect = oldRect.right == outline.right || oldRect.left == outline.left || oldRect.bottom == outline.bottom || oldRect.top == outline.top;
        EDShape oldSuper = getSuperShape();
        // oldIndex is the id of the previous sibling under the current parent, or 0 when this is
        // the first child or has no parent. It is compared with the target's prevSiblingId.
        EDObject preBrother = oldSuper != null ? oldSuper.findPrevSubShape(this.getObjectId(), false) : null;
        int oldIndex = preBrother != null ? preBrother.getObjectId() : 0;
        // There are three cases: a free-layout move with no drop target, a drop onto a target
        // topic, and a plain move that detaches the topic or drags its tree.
        if (page.isFreeLayout() && (fromShape == null)) {
            clearFlagRecursive(16, false);
            setIdealPos(getCenterPoint().toPointF());
            if (asCallout() != null) {
                super.moveWithPivot(pivotPoint, deltaPoint);
                Vector<EDShape> vSub = new Vector<>();
                collectSelectableItems(vSub, false, false);
                for (int i = 0; i < vSub.size(); i++) {
                    if (vSub.get(i) != this) vSub.get(i).translate2(deltaPoint.x, deltaPoint.y);
                }
                page.resetBoundaries(findTopShape(true));
            } else {
                EDShape superMM = getSuperShape();
                if (getType() == ID_Schema4.ID4_Floating) superMM = this;
                if (superMM != null) {
                    // A driller moves its parent instead and then re-centres on it. This return,
                    // like the others, skips the number-text reset and updateGeometry at the end.
                    if (isDriller() && superMM != this) {
                        superMM.moveWithPivot(pivotPoint, deltaPoint);
                        moveCenterTo(superMM.getCenterPoint().toPointF());
                        return;
                    }
                    super.moveWithPivot(pivotPoint, deltaPoint);
                    Vector<EDShape> vSub = new Vector<>();
                    collectFlaggedObjectsSimple(vSub, false);
                    for (int i = 0; i < vSub.size(); i++)
                        if (vSub.get(i) != this) vSub.get(i).translate2(deltaPoint.x, deltaPoint.y);
                    boolean bLayChange = false;
                    if (superMM.asMMShape() != null) {
                        EDMMShape cluster = superMM.asMMShape();
                        // layoutDir 1 means right of the parent and 0 means left. In a TopBottom
                        // cluster, 3 means below and 2 means above.
                        if (getCenterPointRef().getX() > superMM.getCenterPointRef().getX()) {
                            if (cluster.getLayout2() != LayoutMode.OLyt_RightMap && getLayoutDir() != 1)
                                bLayChange = true;
                            setLayoutDir(1);
                        } else {
                            if (cluster.getLayout2() != LayoutMode.OLyt_LeftMap && getLayoutDir() != 0)
                                bLayChange = true;
                            setLayoutDir(0);
                        }
                        if (getCenterPointRef().getY() > superMM.getCenterPointRef().getY()) {
                            if (cluster.getLayout2() == LayoutMode.OLyt_TopBottom) {
                                // This is an assignment, so in a TopBottom cluster the vertical
                                // test alone decides bLayChange.
                                bLayChange = getLayoutDir() != 3;
                                setLayoutDir(3);
                            }
                        } else {
                            if (cluster.getLayout2() == LayoutMode.OLyt_TopBottom) {
                                bLayChange = getLayoutDir() != 2;
                                setLayoutDir(2);
                            }
                        }
                        // Crossing to the other side of a main idea in a left or right map
                        // detaches the topic. It then becomes a floating topic with default style.
                        if (bLayChange && superMM.isMainIdea() &&
                                (cluster.getLayout2() == LayoutMode.OLyt_RightMap || cluster.getLayout2() == LayoutMode.OLyt_LeftMap)) {
                            clearFlagRecursive(16, false);
                            EDShape superShape = getSuperShape();
                            EDMMConnector connector = getToSuperConnector();
                            if (superShape != null && connector != null) {
                                if (multi != null) multi.removeItem(connector, null);
                                Vector<EDItem> v = new Vector<>();
                                if (getBoundary() != null) refreshBoundaries();
                                superShape.removeSubShape(this);
                                superShape.removeSubShape(connector);
                                v.add(connector);
                                // The detached connector is recorded with ActionManager after both
                                // removals.
                                ActionManager.recordItemListReset(v);
                            }
                            setSuperID(0);
                            setToSuperID(0);
                            branchFormat.setNumberText("");
                            page.renumberBranches(false);
                            if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_MainTopic) {
                                setType2(ID_Schema4.ID4_Floating);
                            }
                            applyStyleFrom(null, true);
                            updateAutoLayout();
                            page.requestRelayout();
                            if (!isFlash) aider.postDocEvent(4);
                        } else if (bLayChange) {
                            // Otherwise mirror this topic's own layout to match its new side.
                            // layoutDir has already been updated above.
                            if (layoutDir == 1) {
                                if (getLayout2() == LayoutMode.OLyt_LeftMap) {
                                    this.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                                } else if (this.getLayout2() == LayoutMode.OLyt_LeftTree) {
                                    setLayoutMode(LayoutMode.OLyt_RightTree, true);
                                }
                            } else if (layoutDir == 0) {
                                if (this.getLayout2() == LayoutMode.OLyt_RightMap) {
                                    this.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                                } else if (this.getLayout2() == LayoutMode.OLyt_RightTree) {
                                    this.setLayoutMode(LayoutMode.OLyt_LeftTree, true);
                                }

                            } else if (getLayoutDir() == 2) {
                                if (getLayout2() == LayoutMode.OLyt_Bottom) {
                                    this.setLayoutMode(LayoutMode.OLyt_Top, true);
                                }
                            } else if (getLayoutDir() == 3) {
                                if (getLayout2() == LayoutMode.OLyt_Top) {
                                    this.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                                }
                            }
                            if (boundaryID > 0) attachToBoundary(this);
                            LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
                        }
                    }
                    Vector<EDShape> vc = new Vector<>();
                    collectSubShapes2(vc, false);
                    // The raw cast is unchecked, so each element is cast when it is read in the
                    // loop. Every collected sub-shape must fit the declared element type.
                    for (EDMMShape mmShape : (Vector<EDCallout>) (Vector) vc) {
                        if (bLayChange) {
                            if (layoutDir == 1) {
                                if (mmShape.getLayout2() == LayoutMode.OLyt_LeftMap) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                                } else if (mmShape.getLayout2() == LayoutMode.OLyt_LeftTree) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_RightTree, true);
                                }
                            } else if (layoutDir == 0) {
                                if (mmShape.getLayout2() == LayoutMode.OLyt_RightMap) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                                } else if (mmShape.getLayout2() == LayoutMode.OLyt_RightTree) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_LeftTree, true);
                                }
                            }
                        }
                    }
                    page.resetBoundaries(findTopShape(true));
                } else {
                    clearFlagRecursive(16, false);
                    EDShape top = findTopShape(false);
                    if (top != null) {
                        if (isDriller() && top != this) {
                            top.moveWithPivot(pivotPoint, deltaPoint);
                            moveCenterTo(top.getCenterPointRef().toPointF());
                            return;
                        }
                        super.moveWithPivot(pivotPoint, deltaPoint);
                        Vector<EDShape> vSub = new Vector<>();
                        collectSubShapes3(vSub, true);
                        for (int i = 0; i < vSub.size(); i++)
                            ((EDMMShape) vSub.get(i)).translate2(deltaPoint.x, deltaPoint.y);
                        page.resetBoundaries(findTopShape(true));
                    }
                    if (type == ID_Schema4.ID4_SubTopic || type == ID_Schema4.ID4_MainTopic || type == ID_Schema4.ID4_SummaryTopic) {
                        notifyBoundsChanged(false);
                        setType2(ID_Schema4.ID4_Floating);
                        this.applyStyleFrom(null, true);
                    } else if (getType() == ID_Schema4.ID4_Floating) {
                        idealPos = getCenterPointRef().toPointF();
                    }
                }
            }
        } else if (fromShape != null) {
            // Dropping onto the same parent, after the same sibling, with a matching rect, and
            // outside a multi-selection changes nothing but the drag flag.
            if (oldSuper == fromShape && oldIndex == fromIndex && matchRect && !isFlash) {
                clearFlagRecursive(16, false);
                return;
            }
            clearFlagRecursive(16, false);
            // The target must still be inside a tree, or the drop is ignored.
            if (fromShape.findTopShape(true) == null) return;
            // Save the radial layout in sTopLytMap, keyed by object id, before the topic is
            // re-parented.
            if (EDConst.isRadialLayout(layout)) EDLayoutNormal.sTopLytMap.put(getObjectId(), layout.getLayout());
            if (fromShape.isToggler()) EDToggleDrill.drillOutShapeAsync(fromShape);
            EDMMConnector connector = getToSuperConnector();
            // Reuse the existing connector to the parent, or create one and add it to the page.
            if (connector == null) {
                connector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asConnector();
                page.addObject(connector);
                ActionManager.recordItemDelete(connector);
            }
            // Unlink from the old parent before inserting after the fromIndex sibling of the new
            // one.
            if (oldSuper != null) oldSuper.removeSubShape(this);
            fromShape.insertSubShape(this, fromIndex, true);
            // The link runs both ways: this topic points to the connector, and the connector
            // points to the new parent.
            setToSuperID(connector.getObjectId());
            connector.setSuperID(fromShape.getObjectId());
            connector.setConnStyle(fromShape.getBranchFormat().getConnStyle());
            {
                connector.getLineFormat().getPen().apply(fromShape.getBranchFormat().getLine(), fromShape.getBranchFormat().getLineMode());
                connector.getBranchFormat().setConnectorStyle(fromShape.getBranchFormat().getConnStyle());
                connector.getBranchFormat().setLine(fromShape.getBranchFormat().getLine());
                if (fromShape.getBranchFormat().hasFlag(32))
                    connector.applyLineFormat(format.line, 490);
                if (fromShape.getBranchFormat().hasFlag(16))
                    connector.applyLineFormat(format.line, 491);

            }
            // A topic dropped on the main idea becomes a main topic. A floating topic first takes
            // the pivot as its ideal position.
            if (fromShape.isMainIdea()) {//主节点
                if (getType() == ID_Schema4.ID4_Floating) {
                    setIdealPos(pivotPoint);
                }
                setType2(ID_Schema4.ID4_MainTopic);
            } else if (fromShape.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal()
                    || fromShape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                setType2(ID_Schema4.ID4_SubTopic);
            }
            LayoutMode layMode = fromShape.getLayout2();
            //松手后的节点向自己想要的侧边去
            if (EDConst.isMapOrTreeLayout(layMode)) {
                // The side comes from the centre of the drop rect relative to the target, not from
                // where the topic is now.
                if (oldRect.centerX() > fromShape.getCenterPointRef().getX()) setLayoutDir(1);
                else setLayoutDir(0);
            }
            if (layMode == LayoutMode.OLyt_TopBottom) {
                if (oldRect.centerY() > fromShape.getCenterPointRef().getY()) setLayoutDir(3);
                else setLayoutDir(2);
            }
            // Level numbering is rebuilt starting from the new parent.
            if (page.hasLevelNumbering()) {
                getDepth(this);
                EDMMShape shape = getSuperMMShape();
                page.fillShapeMap(shape, page.getLayerWidths());

                //刷新ID
                page.refreshShapeIds(shape, page.getLayerWidths(), 1);
            }
            // Boundaries are handled before the style is copied from the new parent.
            this.attachToBoundary(fromShape);
            applyStyleFrom(fromShape, true);
            if (page.isFreeLayout()) {
                EDLayoutAny.alignTo(fromShape, this);
                setDragged(false);
            }
            page.renumberBranches(false);
            page.requestRelayout();
            if (!isFlash) aider.postDocEvent(4);

            LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
        } else {
            // Detaching only happens for an attached, non-driller topic in an auto-layout
            // document.
            if (getSuperID() != 0 && !isDriller() && doc.isAutoLayout()) {
                clearFlagRecursive(16, false);
                EDShape superShape = getSuperShape();
                EDMMConnector connector = getToSuperConnector();
                if (superShape != null && connector != null) {
                    if (multi != null) multi.removeItem(connector, null);
                    Vector<EDItem> v = new Vector<>();
                    if (getBoundary() != null) refreshBoundaries();
                    superShape.removeSubShape(this);
                    superShape.removeSubShape(connector);
                    v.add(connector);
                    ActionManager.recordItemListReset(v);
                }
                setSuperID(0);
                setToSuperID(0);
                Vector<EDShape> v = new Vector<>();
                collectSelectableItems(v, false, false);
                // When several items are selectable, each is translated except plain callouts.
                // Summary-like callouts still move. A lone shape uses the base move.
                if (v.size() > 1) {
                    for (int i = 0; i < v.size(); i++) {
                        if (v.get(i).asCallout() == null || v.get(i).isSummaryLike())
                            v.get(i).translate2(deltaPoint.x, deltaPoint.y);
                    }
                } else {
                    super.moveWithPivot(pivotPoint, deltaPoint);
                }
                if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_MainTopic) {
                    setType2(ID_Schema4.ID4_Floating);
                }
                applyStyleFrom(null, true);
                updateAutoLayout();
                page.requestRelayout();
                branchFormat.setNumberText("");
                if (!isFlash) aider.postDocEvent(4);
                LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
            } else {
                clearFlagRecursive(16, false);
                EDShape top = findTopShape(false);
                if (top != null) {
                    if (isDriller() && top != this) {
                        top.moveWithPivot(pivotPoint, deltaPoint);
                        moveCenterTo(top.getCenterPoint().toPointF());
                        return;
                    }
                    super.moveWithPivot(pivotPoint, deltaPoint);
                    Vector<EDShape> vSub = new Vector<>();
                    collectSubShapesRecursive(vSub, true, true, true);
                    for (int i = 0; i < vSub.size(); i++)
                        ((EDMMShape) vSub.get(i)).translate2(deltaPoint.x, deltaPoint.y);
                    page.resetBoundaries(findTopShape(true));
                }

                if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_MainTopic
                        || getType() == ID_Schema4.ID4_SummaryTopic) {
                    notifyBoundsChanged(false);
                    setType2(ID_Schema4.ID4_Floating);
                    this.applyStyleFrom(null, true);
                    LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
                } else if (getType() == ID_Schema4.ID4_Floating) {
                    // This writes into idealPos in place, so idealPos must already be non-null
                    // here.
                    idealPos.set(this.getCenterPoint().toPointF());
                    // The offset is stored from the anchor topic's centre. For example, a centre
                    // of (120,80) with the anchor at (100,50) gives (20,30).
                    if (mAnchorTopicId > 0) {
                        EDOpeObject ob1 = page.getShapeById(mAnchorTopicId);
                        if (ob1 != null)
                            mRelativePos = new PointF(getCenterPointRef().getX() - ob1.getCenterPointRef().getX()
                                    , getCenterPointRef().getY() - ob1.getCenterPointRef().getY());
                    }
                }
            }
        }
        // Every path that reaches this point clears the branch number text and recomputes
        // geometry.
        branchFormat.setNumberText("");
        updateGeometry();
    }

    /***将当前节点更新为附近一致的布局**/
    public void updateAutoLayout() {
        if (page == null) return;
        // This only applies to a floating topic whose requested layout is Auto.
        if (getType() != ID_Schema4.ID4_Floating || layoutSet != LayoutMode.OLyt_Auto) return;
        EDMMShape shapeDriller = this;
        if (hasDriller()) {
            EDMMShape shapeD = page.getShapeById(getDrillerID());
            if (shapeD != null) shapeDriller = shapeD;
        }
        EDOpeObject objectMain = page.findMainIdea(false);
        // Left of the main idea gives LeftMap. An equal x, or a missing main idea, gives RightMap.
        // The driller, if found, gets the same layout.
        if (objectMain != null && this.centerPoint.getX() < objectMain.centerPoint.getX()) {
            this.setLayoutMode(LayoutMode.OLyt_LeftMap, false);
            if (shapeDriller != this) shapeDriller.setLayoutMode(LayoutMode.OLyt_LeftMap, false);
        } else {
            this.setLayoutMode(LayoutMode.OLyt_RightMap, false);
            if (shapeDriller != this) shapeDriller.setLayoutMode(LayoutMode.OLyt_RightMap, false);
        }
    }

    public float getWidthWithSub() {
        return widthWithSub;
    }

    /**
     * Returns the union of this outline and the outlines of sub-shapes. bAllChild widens the set
     * to all related shapes.
     */
    public RectF getBoundingRect(boolean bText, boolean bAllChild) {
        RectF rect = new RectF();
        rect = getOutlineRect(true);
        Vector<EDShape> vSub = new Vector<>();
        if (bAllChild) {
            collectRelated(vSub, bText, 0, true);
        } else {
            collectSubShapesRecursive(vSub, bText, true, true);
        }
        for (int i = 0; i < vSub.size(); i++) {
            // Hidden sub-shapes and empty outlines do not widen the rect. Every collected item is
            // cast to EDMMShape.
            if (!((EDMMShape) vSub.get(i)).isHiddenFlag(false)) {
                RectF sub = ((EDMMShape) vSub.get(i)).getOutlineRect(true);
                if (!sub.isEmpty()) {
                    rect.union(sub);
                }
            }
        }
        return rect;
    }

    public void setImgPosDefault(int position) {
        setImgPos(position, false);
    }

    /**
     * f is the width change. oldside must hold at least two values, which are passed to setSize.
     */
    public void adjustTextWrapWidth(float f, float[] oldside) {
        if (text == null) return;
        float l = oldside[0], t = oldside[1];
        float[] bound = text.computeTextSize();
        boolean bValid = false;
        // The wrap width never drops below 18. For example, a wrap width of 30 with f = -20 would
        // give 10, so f is clamped to -12 and the result is 18. A change that starts at or below
        // 18 and stays there is rejected.
        if(text.mWrapWidth + f > 18.0F) bValid = true;
        else if(text.mWrapWidth > 18.0F && text.mWrapWidth + f < 18.0F) {
            f = 18.0F - text.mWrapWidth;
            bValid = true;
        }
        // An unadjusted text starts from its measured width, not from mWrapWidth.
        float newWidth = (text.isWidthAdjusted() ? text.mWrapWidth : text.getWidth()) + f;
        // A width beyond both the text's natural width and MaxTextWrapWidth is rejected.
        if (newWidth > bound[0] && newWidth > EDConfig.MaxTextWrapWidth)
            bValid = false;
        if (bValid) {
            text.setIsWidthAdjusted(true);
            this.setSize(l, t, isMainIdea() ? 0 : 13);
            text.mWrapWidth = newWidth;//***重要
            text.measure();
            updateGeometry();
            RectF rect = new RectF();
            boolean bl = getBoundaryRect(rect);
            if (bl) {
                // The enclosing boundary grows or shrinks by the same f.
                rect.right = rect.right + f;
                layoutWithinRect(rect);
            }
        }
        // Callouts are laid out again even when the width change was rejected.
        for (int i = 0; i < calloutIDs.size(); i++) {
            EDCallout co = page.getCallout(calloutIDs.get(i));
            if (co != null) co.layoutAgainst(this, true);
        }
        if(asCallout() != null) {
            asCallout().refreshToFromShape();
        }
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

    /**
     * Returns false and does nothing when the type is unchanged or the shape has no text.
     */
    public boolean setType2(ID_Schema4 type) {
        if (this.type != type && text != null) {
            //特殊文字
            String special = text.getContent().getPlainText();
            boolean bHasText = text.getContent().hasText();
            // Text that only shows the old type name is treated as a placeholder and is replaced
            // by the new type name below.
            boolean bSpecial = special.equals(getTypeName()) && !bHasText;
            if (this.type == ID_Schema4.ID4_MainIdea && !text.getTextStyle().hasFlag(8192))
                text.getTextStyle().getFill().setFillType(1);
            setType(type);
            // All four margins are reset on every type change.
            leftMargin = topMargin = rightMargin = bottomMargin = (EDConst.Mini_Margin - 1);
            if (type == ID_Schema4.ID4_Floating) {
                // A floating topic keeps LeftMap and RightMap. Fish layouts other than FishRight
                // and FishLeft become RightMap. TimeTreeUp and TimeTreeDown become right trees,
                // and other non-right time layouts stay as they are. Everything else is reapplied
                // as is.
                if (layout != LayoutMode.OLyt_RightMap && layout != LayoutMode.OLyt_LeftMap) {
                    if (EDConst.isFishLayout(layout) && layout != LayoutMode.OLyt_FishRight && this.layout != LayoutMode.OLyt_FishLeft) {
                        setLayoutMode(LayoutMode.OLyt_RightMap, false);
                    } else if (EDConst.isTimeLayout(layout) && (layout != LayoutMode.OLyt_TimeRight && layout != LayoutMode.OLyt_TimeRightTurn)) {
                        if (layout == LayoutMode.OLyt_TimeTreeUp) {
                            setLayoutMode(LayoutMode.OLyt_RightTreeUp, true);
                        } else if (this.layout == LayoutMode.OLyt_TimeTreeDown) {
                            setLayoutMode(LayoutMode.OLyt_RightTree, true);
                        }
                    } else setLayoutMode(layout, true);
                }
                setIdealPos(centerPoint.toPointF());
            }

            // Without real text, the format is rebuilt from the theme for the new type and depth.
            if (!bHasText) {
                EDTextFormat t_fmt = new EDTextFormat();
                this.page.getThemeStyle().fillTextFormat(page.getDocument().getThemeManager(),
                        t_fmt, getType(), this.getLevelDepth(),
                        this.getLevelIndex(page.getThemeStyle().getStyleIndex()), true);
                text.getContent().setTextFormat(t_fmt);
            }
            if (bSpecial) text.replaceText(getTypeName());
            Vector<EDMMShape> vSub = new Vector<>();
            // Every descendant becomes a sub-topic. Each call repeats this for its own sub-tree.
            collectSubShapesRecursive(vSub, false, false, true);
            for (int i = 0; i < vSub.size(); i++)
                vSub.get(i).setType2(ID_Schema4.ID4_SubTopic);
            updateGeometry();
            return true;
        }
        return false;
    }

    public boolean hasAudioNote() {
        return mAudioNoteResId > 0;
    }

    /**
     * Returns -1 for any type not listed.
     */
    public int getLevel() {
        int level = -1;
        if (type == ID_Schema4.ID4_MainIdea) level = 0;
        else if (type == ID_Schema4.ID4_MainTopic || type == ID_Schema4.ID4_Floating)
            level = 1;
        else if (type == ID_Schema4.ID4_SubTopic) level = 2;
        else if (type == ID_Schema4.ID4_Callout) {
            level = 3;
        } else if (type == ID_Schema4.ID4_SummaryTopic) level = 4;
        return level;
    }

    public void setImgPos(int pos, boolean bWithText) {
        // For a sector layout or a callout, position 4 is refused and imgPos is left unchanged.
        if (pos == 4) {
            if (layout == LayoutMode.OLyt_Sector) return;
            if (asCallout() != null) return;
            if (text != null && text.getContent().getPlainText().equals(getTypeName())) text.setText2("");
            Vector vImg = new Vector<>();
            Vector<EDObject> vChild = getChildren();
            for (int i = 0; i < vChild.size(); i++) {
                if (vChild.get(i).asImage() != null && vChild.get(i).asImage().isVisible())
                    vImg.add(vChild.get(i).asImage());
            }
            // A move is recorded for every visible image except the last one.
            if (vImg.size() > 1) {
                for (int i = 0; i < vImg.size() - 1; i++)
                    ActionManager.recordItemMove((EDItem) vImg.get(i));
            }
        } else if (imgPos == 4) {
            if (text != null && TextUtils.isEmpty(text.getContent().getPlainText().trim())
                    && !bWithText) text.setText2(getTypeName());//恢复文字
        }
        imgPos = pos;
    }


    public void attachToBoundary(EDMMShape shape) {
        if (page == null) return;
        if (shape == null) return;
        if (boundaryID > 0) refreshBoundaries();
        absorbBoundaries(shape);
        int superID = shape.getBoundaryID();
        Vector<EDItem> v = new Vector<>();
        shape.collectBoundaries(v);
        // The shape joins each of the target's boundaries only when the target has one that
        // differs from this shape's. Boundaries are regrouped in every case.
        if (boundaryID != superID && superID != 0) {
            for (int i = 0; i < v.size(); i++) {
                ActionManager.recordItemChange(v.get(i), 1);
                ((EDBoundary) v.get(i)).addShape(this, true);
            }
        }
        page.groupBoundaries();
    }

    @Override
    public boolean isGroupItem() {
        // The main idea, and any topic with a tablet or radial layout, is never a group item. A
        // topic without a parent always is.
        if (isMainIdea()) return false;
        if (LayoutMode.isTabletLayout(getLayout2())
                || EDConst.isRadialLayout(getLayout2())) return false;
        EDMMShape shapeSuper = getSuperMMShape();
        if (shapeSuper != null) {
            return !LayoutMode.isTabletLayout(shapeSuper.getLayout2())
                    && !EDConst.isRadialLayout(getLayout2());
        }
        return true;
    }

}
