package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.example.livedata_bus.LiveDataBus;
import java.util.Vector;

public class EDSelectTool extends EDTool {

    private EDItem mCurHoverObj;

    private final PointF mMoveOffset = new PointF();

    private final float[] mScaleSize = {0.0F, 0.0F};

    /**
     * Connector guide points; indices 0 to 1 form the head segment and 2 to 3 the tail.
     */
    private final Vector<PointF> mConLinePts = new Vector<>();

    /**
     * Completes the pending relation from its start shape to the shape under the point, or to a
     * new floating topic when empty space is hit. Returns false on refusal, and true when no
     * relation is pending.
     */
    public boolean finishConnector(PointF pointF) {// 生成连线

        EDPage activePage = getActivePage();

        if (activePage == null) {

            return false;

        }

        if (mCurRelation != null) {

            EDShape mStartObj = mCurRelation.getFromShape();

            if (mStartObj == null) return false;

            mCurrentObj = getObjectAt(pointF, false, false);

            if (mStartObj == mCurrentObj) return false;

            // Outside rect layout, a drop onto an existing object is refused; only empty space can
            // take the end.
            if (!isRectLayout() && mCurrentObj != null)
                return false;

            boolean bMMShapeHit = false;

            EDShape mEndObj;

            Vector<EDItem> mNewItems = new Vector<>();

            // A null or non-shape hit creates a floating topic at the point and marks it for style
            // follow and relayout.
            if (mCurrentObj == null || mCurrentObj.asShape() == null) {

                mEndObj = createFloatingShape(pointF);

                if (mEndObj != null) {

                    bMMShapeHit = true;

                    mNewItems.add(mEndObj);

                    mCurRelation.setEndPt(pointF);

                }

            } else {

                if (mCurrentObj.asConnector() != null) return false;

                mEndObj = mCurrentObj.asShape();

                mCurRelation.setEndPt(mEndObj.getCenterPoint().toPointF());

            }

            // Reached only when the floating topic could not be created; the tool leaves connect
            // mode and the pending relation is dropped.
            if (mEndObj == null) {

                this.activePage.getDocument().getViewHost().setToolMode(0);

                mCurRelation = null;

                return false;

            }

            // A second relation between the same pair is never added; the existing one is selected
            // instead.
            if (!mStartObj.hasRelationToShape(mEndObj)) { // 判断是否已存在关联线

                activePage.addItem(mCurRelation);

                Vector<EDShape> mShapes = new Vector<>();

                mShapes.add(mStartObj);

                mShapes.add(mEndObj);

                mNewItems.add(mCurRelation);

                // 记录操作
                ActionManager.recordPageAction(activePage, 25);

                ActionManager.recordItemList(mNewItems);

                ActionManager.recordIndexListChange(2, mShapes, 1);

                mCurRelation.setFromToShapeIds(mStartObj.getObjectId(), mEndObj.getObjectId());

                mStartObj.addRelationToId(mCurRelation.getObjectId());

                mEndObj.addRelationFromId(mCurRelation.getObjectId());

                // The commit comes after the ids are linked, so one undo step covers the new
                // relation, any new topic and both shape links.
                ActionManager.commitUndoAction();

                mCurRelation.applyTheme(activePage.getTheme(), true);

                // Adjacent shapes, within 200, get a routed line unless the line type is 102;
                // otherwise both ends are attached and the curve and text are laid out.
                if (mCurRelation.getBranchFormat().getLineType() != 102 && (EDMath.areAdjacent(mStartObj.getOutline(), mEndObj.getOutline(), 200))) {

                    mCurRelation.routeBetweenShapes(mStartObj, mEndObj);

                } else {

                    mCurRelation.setConnectShape(0, mStartObj);

                    mCurRelation.setConnectShape(1, mEndObj);

                    mCurRelation.updateCurveControls();

                    mCurRelation.initTextAndCenter();

                }

                StyleFollowUtil.applyStyleFollow(mStartObj, mStartObj, mCurRelation, false);

                if (bMMShapeHit) {

                    StyleFollowUtil.applyStyleFollow(null, null, mEndObj, false);

                }

                // The list holds two items only when a floating topic was also created, so
                // relayout runs only then.
                if (mNewItems.size() > 1) {

                    EDLayoutMindmap.relayoutPage(activePage);

                }

                // Whenever something was hit, the relation is selected; only on empty space is the
                // new topic selected.
                if (mCurrentObj != null) setActiveObj(mCurRelation);

                else setActiveObj(mEndObj);

            } else {

                EDRelatConnector mOldConnector = mStartObj.findConnectorWith(mEndObj, false);

                setActiveObj(mOldConnector);

            }

            this.activePage.getDocument().getViewHost().setTipState(0);

            activePage.refresh();

            // Connect mode ends and the pending relation is cleared only on success; the earlier
            // refusals leave it set.
            this.activePage.getDocument().getViewHost().setToolMode(0);

            mCurRelation = null;

            return true;

        }

        return true;

    }

    public EDItem getCurrentObj() {
        return mCurrentObj;
    }

    public boolean beginOperate(PointF cur, int flag) {
        // The start point and state 13 must be set before handleMove, which reads them.
        startPt.set(cur);
        mOperateState = 13;
        return handleMove(cur, flag);
    }

    public void drawOverlay(Canvas canvas) {

        if (!canOperate()) return;

        canvas.save();

        // Items are drawn in page coordinates, so the canvas is shifted by the negative scroll
        // offset; the finally block undoes this on every exit, including the early returns.
        canvas.translate(-activePage.getScrollOffsetX(), -activePage.getScrollOffsetY());

        // Any exception skips the rest of the overlay for this frame, but the canvas is still
        // restored.
        try {
            if (mOperateState == 8 && mActiveObj != null) {
                // Hit results 10 to 17 are resize handles, drawn only while the item being scaled
                // is still the active one; the scale size is cleared after each draw.
                if (mHitResult >= 10 && mHitResult < 18) { // 绘制缩放大小


                    if (mCurScaleItem != mActiveObj) return;

                    updateControls(false);

                    drawControlPoints(canvas);

                    mScaleSize[0] = 0;

                    mScaleSize[1] = 0;
                } else if (mHitResult == 41 || mHitResult == 40) {
                    if (mCurHoverObj != null) {
                        drawHoverHighlight(canvas, mCurHoverObj);
                    }
                    if (mActiveObj.asRelatConnector() != null) {
                        drawSelectionFrame(canvas, mActiveObj);
                        drawControlPoints(canvas);
                        drawVirLine(canvas, mConLinePts);
                    }
                } else if (mHitResult >= 100 && mHitResult <= 599) {// 连线操作
                    EDShape mConnector = mActiveObj.asRelatConnector();
                    if (mConnector != null) {
                        drawSelectionFrame(canvas, mActiveObj);
                        drawControlPoints(canvas);
                        drawVirLine(canvas, mConLinePts);

                        // The head segment uses points 0 to 1 and the tail uses 2 to 3, so at
                        // least four points are needed; line type 103 shows no highlight.
                        if (mConLinePts.size() > 3 && mConnector.getBranchFormat().getLineType() != 103) {
                            EDPath mHairPath = EDPath.obtain();
                            if (mHitResult == 100) {// 头部
                                mHairPath.moveTo(mConLinePts.get(0).x, mConLinePts.get(0).y);
                                mHairPath.lineTo(mConLinePts.get(1).x, mConLinePts.get(1).y);
                            } else { // 尾部
                                mHairPath.moveTo(mConLinePts.get(2).x, mConLinePts.get(2).y);
                                mHairPath.lineTo(mConLinePts.get(3).x, mConLinePts.get(3).y);
                            }

                            // The hair path is mapped to view coordinates before drawing, and all
                            // three pooled paths are recycled afterwards.
                            EDPath mUsePath = activePage.transformPath(mHairPath);

                            PainterPath mDrawPath = PainterPath.obtain();

                            mUsePath.toPainterPath(mDrawPath);

                            Paint mHairPaint = new Paint();
                            mHairPaint.setColor(Color.rgb(224, 184, 0));
                            // A 2 dp stroke scaled by screen density.
                            mHairPaint.setStrokeWidth(2 * UnitUtil.getDpiScale());
                            mHairPaint.setStyle(Paint.Style.STROKE);

                            canvas.drawPath(mDrawPath, mHairPaint);

                            mDrawPath.recycle();
                            mUsePath.recycle();
                            mHairPath.recycle();
                        }

                    }
                }
            }
            // 绘制选中框
            if ((mMiscFlags & 1) == 0 && mActiveObj != null) {
                drawSelectionFrame(canvas, mActiveObj);
                drawControlPoints(canvas);
            }
            if (this.mOperateState == 8 && this.mActiveObj != null) {
                if (mHitResult >= 30 && mHitResult <= 33) { // 线框选中效果
                    drawBoundaryHighlight(canvas);
                }
            }
            if (mOperateState == 1 || mOperateState == 4 || mOperateState == 11) {
                if (mCurHoverObj != null) {
                    drawHoverHighlight(canvas, mCurHoverObj);
                }
            }
            if (mOperateState == 10) {
                drawDashedSelection(canvas, startPt, nowPt);
            }

            if (activePage.getDocument().getViewHost() != null && (this.mOperateState == 5 || isDraggingFromOutside())) {
                // The duplicate is cached in the field and reused on later frames, so the offset
                // must never stay applied to it.
                if (mDrawTempItem == null && mActiveObj != null)
                    mDrawTempItem = mActiveObj.duplicate(7);
                // Boundaries get no ghost, and returning here still runs the finally block, so the
                // canvas stays balanced.
                if (mDrawTempItem == null || mDrawTempItem.asBoundary() != null) return;


                // 绘制对齐线
                drawAlignGuides(canvas, activePage, getActivePage().getDragHelper().getDragTarget());

                float[] xy = {mMoveOffset.x, mMoveOffset.y};

                if (mActiveObj.getParent() != getActivePage()) {
                    Matrix mix = new Matrix();
                    mActiveObj.computeLocalMatrix(mix);
                    float[] values = new float[9];
                    mix.getValues(values);
                    // Keeps only the rotation of the nested item's local matrix, with sine taken
                    // from MSKEW_X and cosine from MSCALE_Y, which rotates the offset back the
                    // other way and drops translation. For a pure 90° rotation, MSKEW_X is -1 and
                    // MSCALE_Y is 0, so an offset of (10, 0) maps to (0, -10).
                    mix.setSinCos(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
                    mix.mapPoints(xy);
                }

                // The ghost copy is shifted, drawn half transparent, then shifted back, so the
                // cached copy keeps its base position for the next frame.
                mDrawTempItem.translateOutline(xy[0], xy[1], mDrawTempItem.asMultiSel() != null, true);
                mDrawTempItem.setTempTransparent(true, true);
                mDrawTempItem.draw(canvas, 131074);
                mDrawTempItem.setTempTransparent(false, true);
                mDrawTempItem.translateOutline(-xy[0], -xy[1], mDrawTempItem.asMultiSel() != null, true);

                // When dragging across pages onto a target, the shape highlight is left out.
                if (!(isDraggingFromOutside() && getActivePage().getDragHelper().getDragTarget() != null))// 非跨页面拖拽
                    drawShapeHighlight(canvas, getActivePage(), getActivePage().getDragHelper().getHighlightShape());
            }
            // 绘制到编辑框
            if (getActivePage() != null && getActivePage().getDragHelper() != null && this.getActiveObj() != null) {
                getActivePage().getDragHelper().drawEditFrame(canvas);
                //绘制缩放框
                getActivePage().getDragHelper().drawScaleFrame(canvas);
            }
        } catch (Exception e) {

        } finally {
            // The shift is undone before restore, matching the translate made after save.
            canvas.translate(activePage.getScrollOffsetX(), activePage.getScrollOffsetY());
            canvas.restore();
        }

    }

    public SvgNode buildSvg() {
        SvgNode selectToolNodeGroup = SvgNode.createNode2("g");
        selectToolNodeGroup.putIdAttr("id", "select_tool");
        if (this.mOperateState == 8 && this.mActiveObj != null) {
            if (mHitResult >= 10 && mHitResult < 18) { // 绘制缩放大小

                if (mCurScaleItem != mActiveObj) return selectToolNodeGroup;

                updateControls(false);

                writeControlPointsSvg(selectToolNodeGroup);

                mScaleSize[0] = 0;

                mScaleSize[1] = 0;
            } else if (mHitResult == 41 || mHitResult == 40) {
                if (mCurHoverObj != null) {
                    writeHoverHighlightSvg(selectToolNodeGroup, mCurHoverObj);
                }
                if (mActiveObj.asRelatConnector() != null) {
                    appendHoverMarks(selectToolNodeGroup, mActiveObj, false);
                    writeControlPointsSvg(selectToolNodeGroup);
                    appendVirLineToSvg(selectToolNodeGroup, mConLinePts);
                }
            } else if (mHitResult >= 100 && mHitResult <= 599) {// 连线操作
                EDShape mConnector = mActiveObj.asRelatConnector();
                if (mConnector != null) {
                    appendHoverMarks(selectToolNodeGroup,mActiveObj, false);
                    writeControlPointsSvg(selectToolNodeGroup);
                    appendVirLineToSvg(selectToolNodeGroup,mConLinePts);


                    if (mConLinePts.size() > 3 && mConnector.getBranchFormat().getLineType() != 103) {
                        PainterPath mHairPath = PainterPath.obtain();

                        if (mHitResult == 100) {// 头部
                            mHairPath.moveTo(mConLinePts.get(0).x, mConLinePts.get(0).y);
                            mHairPath.lineTo(mConLinePts.get(1).x, mConLinePts.get(1).y);
                        } else { // 尾部
                            mHairPath.moveTo(mConLinePts.get(2).x, mConLinePts.get(2).y);
                            mHairPath.lineTo(mConLinePts.get(3).x, mConLinePts.get(3).y);
                        }

                        EDPath svgPath = EDPath.obtain();
                        svgPath.copyFromPainterPath(mHairPath);

                        SvgNode hairPathNode = SvgNode.createNode2("path");
                        // The shared counter gives each emitted path a distinct id; the path stays
                        // in page coordinates with an unscaled width.
                        hairPathNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                        hairPathNode.putAttr("d", ShowWithSvg.toPathData(svgPath,0));
                        hairPathNode.putAttr("stroke-width","2");
                        hairPathNode.putAttr("stroke","rgba(224, 184, 0, 1)");

                        selectToolNodeGroup.appendChild(hairPathNode);

                        mHairPath.recycle();
                        svgPath.recycle();
                    }

                }
            }
        }
        // 绘制选中框
        if ((mMiscFlags & 1) == 0 && mActiveObj != null) {
            appendHoverMarks(selectToolNodeGroup, mActiveObj, false);
            writeControlPointsSvg(selectToolNodeGroup);
        }
        if (this.mOperateState == 8 && this.mActiveObj != null) {
            if (mHitResult >= 30 && mHitResult <= 33) { // 线框选中效果
                appendBoundarySvg(selectToolNodeGroup);
            }
        }
        if (mOperateState == 1 || mOperateState == 4 || mOperateState == 11) {
            if (mCurHoverObj != null) {
                writeHoverHighlightSvg(selectToolNodeGroup, mCurHoverObj);
            }
        }
        if (activePage.getDocument().getViewHost() != null && (this.mOperateState == 5 || isDraggingFromOutside())) {
            EDItem mDrawTempItem;
            // A fresh duplicate is made on every call here, unlike the canvas path, which reuses
            // its cached one.
            if (mActiveObj != null)
                mDrawTempItem = mActiveObj.duplicate(7);
            else mDrawTempItem = null;
            if (mDrawTempItem == null || mDrawTempItem.asBoundary() != null) return selectToolNodeGroup;


            // 绘制对齐线
            writeAlignGuidesSvg(selectToolNodeGroup,getActivePage(), getActivePage().getDragHelper().getDragTarget());

            float[] xy = {mMoveOffset.x, mMoveOffset.y};

            if (mActiveObj.getParent() != getActivePage()) {
                Matrix mix = new Matrix();
                mActiveObj.computeLocalMatrix(mix);
                float[] values = new float[9];
                mix.getValues(values);
                // Same rotation-only mapping as the canvas overlay, so the SVG ghost lands where
                // the drawn ghost does.
                mix.setSinCos(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
                mix.mapPoints(xy);
            }

            mDrawTempItem.translateOutline(xy[0], xy[1], mDrawTempItem.asMultiSel() != null, true);
            mDrawTempItem.setTempTransparent(true, true);
            mDrawTempItem.onUpdate(2);
            mDrawTempItem.setTempTransparent(false, true);
            mDrawTempItem.translateOutline(-xy[0], -xy[1], mDrawTempItem.asMultiSel() != null, true);

            // The clone takes the active object's node name and a fixed "move_item" id, so the
            // ghost keeps its element type and stands apart from the real item.
            SvgNode cloneSvgNode = mDrawTempItem.svgNode.clone();

            cloneSvgNode.setNodeName(mActiveObj.svgNode.getNodeName());

            cloneSvgNode.putIdAttr("id","move_item");

            selectToolNodeGroup.appendChild(cloneSvgNode);

            if (!(isDraggingFromOutside() && getActivePage().getDragHelper().getDragTarget() != null))// 非跨页面拖拽
                appendSelectionSvg(selectToolNodeGroup,getActivePage(), getActivePage().getDragHelper().getHighlightShape());
        }
        // 绘制到编辑框
        if (getActivePage() != null && getActivePage().getDragHelper() != null && this.getActiveObj() != null) {
            getActivePage().getDragHelper().appendEditFrameSvg(selectToolNodeGroup);
            //绘制缩放框
            getActivePage().getDragHelper().appendScaleFrameSvg(selectToolNodeGroup);
        }
        return selectToolNodeGroup;
    }

    public EDCover getCurrentCover() {
        return mCurrentCover;
    }

    public EDRelatConnector getCurRelation() {
        return mCurRelation;
    }

    public EDMMShape createFloatingShape(PointF pointF) {
        EDPage activePage = getActivePage();

        if (activePage == null) return null;

        EDMMShape newFloatingShape = null;

        EDObject mItem = activePage.createObjectInPage(ID_Schema4.ID4_Floating, true);

        if (mItem != null && mItem.asMMShape() != null) {

            newFloatingShape = mItem.asMMShape();
            newFloatingShape.applyDefaultBounds(true);
            // The shape is added to the page before layout, theme and position are applied.
            activePage.addItem(newFloatingShape);

            EDOpeObject mMainIdea = activePage.findMainIdea(false);
            // Points left of the main idea get a left map layout; otherwise, including when there
            // is no main idea, a right map.
            if (mMainIdea != null && pointF.x < mMainIdea.getCenterPoint().getX()) {
                newFloatingShape.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                newFloatingShape.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            newFloatingShape.applyTheme(activePage.getTheme(), true);
            newFloatingShape.moveCenterTo(pointF);
            newFloatingShape.setIdealPos(pointF);
            newFloatingShape.updateOutline(true);
        }

        return newFloatingShape;
    }

    public void addSiblingTopic(EDShape mActiveShape, DocAider mDocAider) {
        if (mActiveShape != null && mDocAider != null) {

            EDPage mActivePage = mDocAider.getActivePage();

            if (mActivePage == null) return;

            EDMMShape mActiveMMShape = mActiveShape.asMMShape();

            // A nonzero super id is required, so the root topic gets no sibling.
            if (mActiveMMShape != null && mActiveMMShape.getSuperID() != 0) {

                EDMMShape mSupShape = mActiveMMShape.getSuperMMShape();

                if (mSupShape == null) return;

                // 记录撤销
                ActionManager.recordPageAction(mActivePage, 15);
                ActionManager.recordStateChange(557058);

                // A collapsed parent is drilled out before the topic is added under it.
                if (mSupShape.isToggler()) {
                    EDToggleDrill.drillOutShapeAsync(mSupShape);
                }

                EDMMShape childShape = mSupShape.addTopic(getActiveShape(), false, true);
                reportButtonClick("加主题");
                // A failed add discards the open undo record instead of committing an empty step.
                if (childShape == null) {
                    // 取消撤销记录
                    ActionManager.clearUndoAction();
                    return;
                }

                ActionManager.commitUndoAction();

                setActiveObj(childShape);

                hideFloatingWindows();

                updateControls(false);

                mActivePage.clearCache();

                EditItem mEditItem = new EditItem(childShape);

                LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(mEditItem);
            }

        }
    }

    public void addChildTopic(EDShape mActiveShape, DocAider mDocAider) {
        if (mActiveShape != null && mDocAider != null) {

            EDPage mActivePage = mDocAider.getActivePage();

            if (mActivePage == null) return;

            EDMMShape newShape = null;

            EDMMShape mActiveMMShape = mActiveShape.asMMShape();

            // For a boundary, the new topic comes from the boundary's end point, recorded as
            // action 21 rather than 15.
            if (mActiveShape.asBoundary() != null) {

                // 记录撤销
                ActionManager.recordPageAction(mActivePage, 21);
                ActionManager.recordStateChange(2);

                newShape = mActiveShape.asBoundary().getEndPt(true);
            } else if (mActiveShape.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal()
                    && mActiveShape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {

                // 记录撤销
                ActionManager.recordPageAction(mActivePage, 15);
                ActionManager.recordStateChange(557058);

                if (mActiveMMShape != null && mActiveMMShape.isToggler()) {
                    EDToggleDrill.drillOutShapeAsync(mActiveMMShape);
                }
                if (mActiveMMShape != null) {
                    newShape = mActiveMMShape.addTopic(getActiveShape(), false, true);
                    reportButtonClick("加子主题");
                }
            }

            if (newShape == null) {
                // 取消撤销记录
                ActionManager.clearUndoAction();
                return;
            }

            ActionManager.commitUndoAction();

            setActiveObj(newShape);

            hideFloatingWindows();

            updateControls(false);

            mActivePage.clearCache();

            EditItem mEditItem = new EditItem(newShape);

            LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(mEditItem);
        }
    }

    /**
     * Bit tests on the low flags; for example flag 5 gives true for bits 1 and 4 and false for bit
     * 2.
     */
    public boolean hasFlag1(int flag) {
        return (flag & 0x0001) > 0;
    }

    public boolean hasFlag2(int flag) {
        return (flag & 0x0002) > 0;
    }

    public boolean hasFlag4(int flag) {
        return (flag & 0x0004) > 0;
    }

    /**
     * State 10 is the drag where a dashed rectangle is drawn from the start point to the current
     * point.
     */
    public boolean isRubberBanding() {
        return mOperateState == 10;
    }

}
