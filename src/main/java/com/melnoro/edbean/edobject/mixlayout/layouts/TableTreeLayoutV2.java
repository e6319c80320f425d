/*
 * Lays a tree of shapes out as a table. layout() loads the owner shape's subtree into a
 * TableTreeModel, runs the nested layouts, has the model place every cell from this layout's
 * outline, and copies size and base point back from the model. setShape prepares the tree first:
 * it registers shapes with the page, fixes each descendant's layout mode, picks the title
 * direction and records mAimPos. syncAimPos, applyPosition and shiftShape share mAimPos. The first
 * two derive a delta between it and the shape's current center, apply it to the model's cell
 * outlines, and then reset it. Cell rectangles are mirrored into mManager.mTableitemRects, and
 * tryAdsorb hit-tests the same cells to choose a drop target while dragging.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.LayoutCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TableTreeLayoutV2 extends VerticalLayout {
    private static final Set<LayoutCategory> s_layoutCategories = new HashSet<>(Arrays.asList(new LayoutCategory[]{LayoutCategory.elcLogic, LayoutCategory.elcMindMap, LayoutCategory.elcTree, LayoutCategory.elcOrganization, LayoutCategory.elcTimeLine, LayoutCategory.elcTreeTable, LayoutCategory.elcFishBone, LayoutCategory.elcBracket, LayoutCategory.elcMatrix}));
    /**
     * Base list of layout modes a descendant may use. applyLayoutType copies it, keeps only the
     * tree-table mode matching this layout and moves that mode to the front.
     */
    private static final List<LayoutMode> s_supportLayouts = Arrays.asList(new LayoutMode[]{LayoutMode.OLyt_RightMap, LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Map, LayoutMode.OLyt_MapACW, LayoutMode.OLyt_MapDown, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_Top, LayoutMode.OLyt_Bottom, LayoutMode.OLyt_TopBottom, LayoutMode.OLyt_TimeRight, LayoutMode.OLyt_TimeLeft, LayoutMode.OLyt_TimeTop, LayoutMode.OLyt_TimeBottom, LayoutMode.OLyt_TimeRightTurn, LayoutMode.OLyt_FishLeft, LayoutMode.OLyt_FishRight, LayoutMode.OLyt_TreeTableTop, LayoutMode.OLyt_TreeTableLeft, LayoutMode.OLyt_BracketLeft, LayoutMode.OLyt_BracketRight, LayoutMode.OLyt_MatrixRow, LayoutMode.OLyt_MatrixColumn});
    /**
     * Cell model that layout() reloads. Outlines, moves and drop tests all read from it.
     */
    private final TableTreeModel m_tableModel = new TableTreeModel();
    /**
     * Chosen in setShape and handed to the model before every load.
     */
    private TableTreeModel.TitleDirect m_titleDirect = TableTreeModel.TitleDirect.etdTop;

    public TableTreeLayoutV2(LayoutMode type) {
        super(type);
    }

    @Override
    public void setShape(EDMMShape pShape) {
        super.setShape(pShape);
        setLayoutDirection(LayoutDirection.ldRight);

        EDPage pPage = pShape.getHostPage();
        if (pPage != null) {
            pPage.m_treeitems.put(pShape.getObjectId(), pShape);
        }

        int dwFlags = pShape.getShapeStyle();
        // A style value of 2 gets the default style. Any other value keeps the stored mode, masks
        // and scale through restoreShapeState.
        if (dwFlags == 2) {
            pShape.applyDefaultStyle();
        } else {
            restoreShapeState(pShape, false, true);
        }

        Vector vec = new Vector();
        pShape.collectSubShapes3(vec, false);
        Iterator iterator = vec.iterator();
        while (iterator.hasNext()) {
            EDMMShape pItem = (EDMMShape) iterator.next();
            applyLayoutType(pItem);
        }

        switch (pShape.getLayoutMode()) {
            case OLyt_TreeTableLeft:
                m_titleDirect = TableTreeModel.TitleDirect.etdLeft;
                break;
            case OLyt_TreeTableTop:
                m_titleDirect = TableTreeModel.TitleDirect.etdTop;
                break;
            default:
            m_titleDirect = TableTreeModel.TitleDirect.etdLeft;
                break;
        }

        // A copy of the center, taken so that later deltas are measured from where the shape stood
        // at setup.
        mAimPos = pShape.getCenterPointRef().clone();
    }

    /**
     * Adds operation flag 256 to every object that collectFlaggedObjectsSimple gathers under the
     * parent. layout() calls it for callout and boundary subtrees.
     */
    public final void markChildrenFlagged(EDMMShape pParent) {
        Vector vec = new Vector();
        pParent.collectFlaggedObjectsSimple(vec, false);

        for (Object object : vec) {
            EDShape pChild = (EDShape) object;
            pChild.addOpeFlags(256, false);
        }
    }

    /**
     * Captures mode, text alignment mask, text direction mask, fishbone direction and thickness,
     * then re-applies them. With bResetAll, the mode is replaced by this layout's type. Thickness
     * is written back only when bResetScale is set.
     */
    public final void restoreShapeState(EDMMShape pShape, boolean bResetAll, boolean bResetScale) {
        LayoutMode type = pShape.getLayoutMode();
        int nTextAlignment = pShape.getFormat().getFmtMask();
        int nTextDirect = pShape.getBranchFormat().getStyleMask();
        int nFishBoneDir = pShape.getBranchFormat().getShapeStyle();
        float fScale = pShape.getBranchFormat().getThickness();
        if (bResetAll) {
            type = getType();
        }

        // The captured values are written back after setLayoutMode. Whatever that call does, the
        // masks, the fishbone direction and, optionally, the thickness therefore end as they were
        // read.
        pShape.setLayoutMode(type, false);
        pShape.getBranchFormat().setStyleMask(nTextDirect);
        pShape.getFormat().setFmtMask(nTextAlignment);
        if (bResetScale) {
            pShape.getBranchFormat().setThickness(fScale);
        }

        pShape.getBranchFormat().setShapeStyle(nFishBoneDir, true);
    }

    @Override
    public boolean isRotated() {
        return false;
    }

    @Override
    public void layout() {
        // A table tree nested under another tree-table shape returns without loading, so only the
        // outermost table lays out the cells.
        EDMMShape pParentTreeShape = mShape.getSuperMMShape();
        if (pParentTreeShape == null || !EDConst.isTreeTableLayout(pParentTreeShape.getLayoutMode())) {
            m_tableModel.setTitleDirect(m_titleDirect);
            m_tableModel.load(getLayoutManager(), mShape);
        } else {
            return;
        }

        for (TableTreeItem pItem : m_tableModel.mTreeItemMap.values()) {
            // Layout cells are represented by their layout's owner shape.
            EDMMShape pItemShape = pItem.mItemType == TableTreeItem.ItemType.eitShape ? pItem.mShape : pItem.mLayout.mShape;
            getLayoutManager().getLayoutCategory(pItemShape.getLayout2());
            Vector vec = new Vector();
            pItemShape.collectCallouts(vec, false);

            // Callouts of each cell are flagged, given position (-1, -1) and have their whole
            // subtree flagged.
            for (Object object : vec) {
                EDCallout pChild = (EDCallout) object;
                pChild.addOpeFlags(256, false);
                pChild.setPosition(new PointF(-1.0f, -1.0f));
                markChildrenFlagged(pChild);
            }

            Vector boundaries = new Vector();
            pItemShape.collectBoundaries(boundaries);
            for (Object object : boundaries) {
                EDBoundary pb = (EDBoundary) object;
                // Only boundaries whose top shapes include this cell's shape are handled, and
                // never for the table's own shape. Summaries are flagged themselves, and the first
                // sub-shape of any matching boundary is flagged with its subtree.
                if (pb.getTopShapes().contains(pItemShape) && pItemShape != mShape) {
                    if (pb.getType() == ID_Schema4.ID4_Summary) {
                        pb.addOpeFlags(256, false);
                    }

                    EDMMShape pChild = pb.getFirstSubShape();
                    if (pChild != null) {
                        pChild.addOpeFlags(256, false);
                        markChildrenFlagged(pChild);
                    }
                }
            }
        }

        // Nested layouts run before layoutItems. Their sizes and base points are then current when
        // the model places them in cells.
        Vector vLayouts = new Vector();
        m_tableModel.getLayouts(vLayouts);
        Iterator iterator = vLayouts.iterator();
        while (iterator.hasNext()) {
            EDLayout pLayout = (EDLayout) iterator.next();
            pLayout.layout();
            addItem(pLayout);
        }

        Vector vShapes = new Vector();
        // Cells are placed starting at this layout's outline top-left. Shapes whose bounds changed
        // are reported to the manager.
        m_tableModel.layoutItems(new PointF(mOutline.left, mOutline.top), vShapes);

        if (!vShapes.isEmpty()) {
            getLayoutManager().addBoundChangeShapes(vShapes);
        }

        // Size comes from the model, and the base point is the root cell's local position.
        this.mWidth = this.m_tableModel.mWidth;
        this.mHeight = this.m_tableModel.mHeight;
        this.mBaseX = this.m_tableModel.getRootLocalPos().x;
        this.mBaseY = this.m_tableModel.getRootLocalPos().y;
    }

    @Override
    public float getHorizontalSpaceFor(LayoutDirection dir) {
        return 0.0f;
    }

    @Override
    public void onShapeBounds(EDMMShape pShape, RectF rcValue) {
        if (pShape != null && !rcValue.isEmpty()) {
            m_tableModel.setOutline(pShape, rcValue);
            mManager.mTableitemRects.put(pShape, rcValue);
        }
    }

    @Override
    public void applyLayoutType(EDMMShape pShape) {
        List<LayoutMode> layoutModes = new ArrayList<>(s_supportLayouts);
        if (mType == LayoutMode.OLyt_TreeTableLeft) {
            layoutModes.remove(LayoutMode.OLyt_TreeTableTop);
            layoutModes.remove(LayoutMode.OLyt_TreeTableLeft);
            layoutModes.add(0, LayoutMode.OLyt_TreeTableLeft);
        } else {
            layoutModes.remove(LayoutMode.OLyt_TreeTableLeft);
            layoutModes.remove(LayoutMode.OLyt_TreeTableTop);
            layoutModes.add(0, LayoutMode.OLyt_TreeTableTop);
        }

        pShape.setExtLayout(layoutModes);
        // A chosen mode outside the list resets the shape to this layout's type, keeping the
        // thickness as-is. A listed mode is applied if needed, and the state is restored for all
        // but fish layouts.
        if (!layoutModes.contains(pShape.getLayoutSet())) {
            restoreShapeState(pShape, true, false);
        } else {
            if (pShape.getLayoutSet() != pShape.getLayoutMode()) {
                pShape.setLayoutMode(pShape.getLayoutSet(), false);
            }
            if (EDConst.isFishLayout(pShape.getLayoutMode())) {
            } else {
                restoreShapeState(pShape, false, true);
            }
        }

        EDPage pPage = pShape.getHostPage();
        if (pPage != null) {
            pPage.m_treeitems.put(pShape.getObjectId(), pShape);
        }

        if (EDConst.isTreeTableLayout(pShape.getLayoutMode())) {
            // Shapes with marks or task info get their outline recomputed before their children
            // are visited.
            if (pShape.collectMarks(new java.util.Vector<>()) || pShape.hasTaskInfo()) {
                pShape.updateOutline(false);
            }

            Vector vec = new Vector();
            pShape.collectSubShapes3(vec, false);
            Iterator iterator = vec.iterator();
            while (iterator.hasNext()) {
                EDMMShape pItem = (EDMMShape) iterator.next();
                applyLayoutType(pItem);
            }
        }
    }

    @Override
    public RectF getOutlineFor(EDMMShape pShape) {
        return m_tableModel.getOutline(pShape);
    }

    @Override
    public RectF unionBounds(RectF bounds) {
        return getBounds();
    }

    @Override
    public boolean tryAdsorb(PointF ptPos, AdsorbedShape evt) {
        boolean result = false;

        Vector vShapes = new Vector();
        // The dragged shapes are either the whole multi-selection or the single source shape.
        if (evt.mSource.asMultiSel() != null) {
            evt.mSource.asMultiSel().collectShapes(vShapes);
        } else {
            vShapes.add(evt.mSource.asMMShape());
        }

        float fAttachX = 0.0F;
        float fAttachY = 0.0F;
        EDMMShape pRootShape = m_tableModel.getRootShape();
        Iterator iterator = m_tableModel.mTreeItemMap.values().iterator();

        while (iterator.hasNext()) {
            TableTreeItem pItem = (TableTreeItem) iterator.next();
            RectF rcOutline = new RectF(pItem.mOutline);
            if (pItem.mItemType == TableTreeItem.ItemType.eitShape) {
                // Cells are widened by 6 above and below. Shape cells in the last column also get
                // their right padding added on the right, so drops beside the shape can hit.
                TransplantUtils.adjustRectEdges(rcOutline, 0.0f, -6.0f, 0.0f, 6.0f);

                if (pItem.mColumn == m_tableModel.mColumnCount.getValue() - 1 || pItem.mColumn + pItem.mColumnSpan == m_tableModel.mColumnCount.getValue()) {
                    TransplantUtils.adjustRectEdges(rcOutline, 0.0f, 0, pItem.mRightOffset, 0.0f);
                }
            } else {
                TransplantUtils.adjustRectEdges(rcOutline, 0.0f, -6.0f, 0.0f, 6.0f);
            }

            if (!rcOutline.contains(ptPos.x, ptPos.y)) continue;
            float fStartRef = 0.0F;
            float fEndRef = 0.0F;
            // Shape cells use the shape's center Y as both insertion references. Layout cells use
            // the layout's top inset and aim bottom.
            if (pItem.mItemType == TableTreeItem.ItemType.eitShape) {
                fStartRef = pItem.mShape.getCenterPointRef().getFloatY();
                fEndRef = fStartRef;
            } else {
                fStartRef = pItem.mLayout.getTopInset();
                fEndRef = pItem.mLayout.getAimBottom();
            }

            EDMMShape pMMShape = pItem.mItemType == TableTreeItem.ItemType.eitShape ?
                    pItem.mShape : pItem.mLayout.mShape;

            EDMMShape pParentShape;
            // The pointer is over a dragged shape's own cell. The shape keeps its place by
            // targeting its parent with its predecessor's index, and a 6-high bar spans the cell
            // width.
            if (vShapes.contains(pMMShape) && ptPos.y < rcOutline.bottom && ptPos.y > rcOutline.top
                    && (pParentShape = pMMShape.getSuperMMShape()) != null) {
                fAttachX = pItem.mOutline.centerX();
                fAttachY = pItem.mOutline.centerY();

                evt.mIndex = pParentShape.getPrevSubShapeId(pMMShape.getObjectId());
                TransplantUtils.setRectHeight(evt.mRect, 6.0F);
                TransplantUtils.setRectWidth(evt.mRect, pItem.mOutline.width());
                evt.mDistance = Math.abs(ptPos.y - fAttachY);
                evt.mTarget = pParentShape;

                result = true;
                break;
            } else if (pItem.mShape == pRootShape && m_tableModel.mTreeItemMap.size() > 1) {
                fAttachX = pItem.mOutline.right;
                fAttachY = pItem.mOutline.centerY();

                if (ptPos.y > pItem.mShape.getCenterPointRef().getFloatY()) {
                    evt.mIndex = pItem.mShape.getLastSubMMShape(false).getObjectId();
                } else {
                    evt.mIndex = 0;
                }

                TransplantUtils.setRectHeight(evt.mRect, pItem.mOutline.height());
                TransplantUtils.setRectWidth(evt.mRect, 6.0F);
                evt.mDistance = Math.abs(ptPos.x - fAttachX);
                evt.mTarget = pItem.mShape;

                result = true;
                break;
            } else if (pItem.mItemType == TableTreeItem.ItemType.eitShape
                    && (pItem.mColumn == m_tableModel.mColumnCount.getValue() - 1 || pItem.mColumn + pItem.mColumnSpan == m_tableModel.mColumnCount.getValue())
                    && ptPos.x > Math.max(rcOutline.right - evt.mRect.width(), pItem.mShape.getOutlineRect(true).right)
                    && ptPos.x < rcOutline.right && !vShapes.contains(pItem.mShape)) {
                fAttachX = pItem.mOutline.right;
                fAttachY = pItem.mOutline.centerY();

                evt.mIndex = 0;
                TransplantUtils.setRectHeight(evt.mRect, pItem.mOutline.height());
                TransplantUtils.setRectWidth(evt.mRect, 6.0F);
                evt.mDistance = Math.abs(ptPos.x - fAttachX);
                evt.mTarget = pItem.mShape;

                result = true;
                break;
            } else if (ptPos.y < fStartRef && ptPos.y > rcOutline.top) {
                EDMMShape pTreeShape = pMMShape.getSuperMMShape();
                if (pTreeShape == null || pMMShape == pRootShape) continue;

                fAttachX = pItem.mOutline.centerX();
                fAttachY = pItem.mOutline.top;

                EDObject pFind = pTreeShape.findPrevSubMMShape(pMMShape.getObjectId(), false);
                if (pFind != null && vShapes.contains(pFind)) {
                    evt.mIndex = pTreeShape.getPrevSubShapeId(pFind.getObjectId());
                } else {
                    evt.mIndex = pTreeShape.getPrevSubShapeId(pMMShape.getObjectId());
                }

                TransplantUtils.setRectHeight(evt.mRect, 6.0F);
                TransplantUtils.setRectWidth(evt.mRect, pItem.mOutline.width());
                evt.mDistance = Math.abs(ptPos.y - fAttachY);
                evt.mTarget = pTreeShape;

                result = true;
                break;
            } else if (ptPos.y < rcOutline.bottom && ptPos.y > fEndRef) {
                EDMMShape pTreeShape = pMMShape.getSuperMMShape();
                if (pTreeShape == null || pMMShape == pRootShape) continue;

                fAttachX = pItem.mOutline.centerX();
                fAttachY = pItem.mOutline.bottom;

                evt.mIndex = pMMShape.getObjectId();
                TransplantUtils.setRectHeight(evt.mRect, 6.0F);
                TransplantUtils.setRectWidth(evt.mRect, pItem.mOutline.width());
                evt.mDistance = Math.abs(ptPos.y - fAttachY);
                evt.mTarget = pTreeShape;

                result = true;
                break;
            }
        }

        if (result) {
            // Centers the bar on the attach point. For example, attach (200, 100) with an 80 by 6
            // bar moves it to (160, 97).
            TransplantUtils.moveRectTo(evt.mRect, new PointF(fAttachX - evt.mRect.width() * 0.5f,
                    fAttachY - evt.mRect.height() * 0.5f));
        }

        return result;
    }

    @Override
    public void syncAimPos() {
        PointF ptDelta = mShape.getCenterPointRef().minus(mAimPos).toPointF();
        m_tableModel.offsetOutlines(ptDelta.x, ptDelta.y);

        for ( EDLayout pLayout : mItems ) {
            pLayout.syncAimPos();
        }

        mAimPos = mShape.getCenterPointRef().clone();
    }


    @Override
    public void updateConnectors() {
        EDPage pHostPage = mShape.getHostPage();
        if (pHostPage == null) return;

        for (TableTreeItem pItem : m_tableModel.mTreeItemMap.values()) {
            if (pItem.mItemType == TableTreeItem.ItemType.eitShape) {
                EDMMShape pSub = pItem.mShape;

                Vector vec = new Vector();
                pSub.collectRelated(vec, false, 0, false);
                Iterator iterator = vec.iterator();
                while (iterator.hasNext()) {
                    EDMMShape pRelated = (EDMMShape) iterator.next();
                    EDOpeObject pConn = pHostPage.getConnectorById(pRelated.getToSuperID());
                    if (pConn != null) {
                        pConn.addOpeFlags(256, false);
                    }
                }
            }
        }

        for (EDLayout pLe : mItems) {
            pLe.updateConnectors();
        }
    }

    @Override
    public void applyPosition() {
        if (!mShape.isMainIdea() && !mShape.isTopLevelShape()) {
            EDPoint ptPos = mShape.getCenterPointRef();
            PointF ptDelta = mAimPos.minus(ptPos).toPointF();
            m_tableModel.moveItems(ptDelta.x, ptDelta.y);
        } else {
            EDOpeObject pPage = mShape.getHostPage();
            if (pPage != null) {
                PointF ptDelta = pPage.getCenterPointRef().minus(mShape.getCenterPointRef()).toPointF();
                m_tableModel.moveItems(ptDelta.x, ptDelta.y);
            }
        }

        for (EDLayout pLe : mItems) {
            pLe.applyPosition();
        }

        mAimPos = mShape.getCenterPointRef().clone();
        // After the moves, each cell's outline object is stored under its shape or its layout's
        // owner shape.
        for (TableTreeItem pItem : m_tableModel.mTreeItemMap.values()) {
            EDMMShape pActor = pItem.mItemType == TableTreeItem.ItemType.eitShape ? pItem.mShape : pItem.mLayout.mShape;
            mManager.mTableitemRects.put(pActor, pItem.mOutline);
        }
    }

    @Override
    public void shiftShape(EDMMShape pShape, float deltaX, float deltaY) {
        if (pShape == null) return;

        m_tableModel.offsetOutline(pShape, deltaX, deltaY);

        TableTreeItem pItem = m_tableModel.findItem(pShape);
        if (pItem != null) {
            mManager.mTableitemRects.put(pShape, pItem.mOutline);
        }

        if (pShape == mShape) {
            mAimPos.setX(mAimPos.getFloatX() + deltaX);
            mAimPos.setY(mAimPos.getFloatY() + deltaY);
        }
    }
}
