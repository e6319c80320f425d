/*
 * Works out where dragged mind-map topics may be dropped, and runs layout passes over a whole page
 * or a subtree. pickDropTarget tries each root shape of the page through locateDropTarget. That
 * method branches on the circle, bubble and sector layouts and recurses into children through
 * locateChildDropTarget. Results travel back through out-parameters: index[0] carries the sibling
 * id to insert after, mocked carries the preview rectangle, and layoutArr[0] carries a refined
 * layout. pickDropTarget publishes the dragged shape's id in the static sOpeID for the locate
 * methods to read. relayoutPage runs its passes under a static write lock and raises isLayouting
 * while they run.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.util.LogUtils;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EDLayoutMindmap {

    /**
     * Id of the shape being dragged. pickDropTarget sets it, locateDropTarget resolves it with
     * page.getShapeAt and compares candidate indices against it, and both exits of pickDropTarget
     * after the assignment reset it to 0.
     */
    public static int sOpeID;

    public static final float Sub_Rate = 0.5f;

    /**
     * Only the write lock of this pair is taken, in relayoutPage, so two relayoutPage calls can
     * never run their passes at the same time; being reentrant, the same thread may lock it again.
     */
    private static final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

    private static final Lock layoutLock = rwl.writeLock();

    /**
     * True only while relayoutPage holds the layout lock; that method's finally block clears it
     * even when a layout pass throws.
     */
    public static boolean isLayouting;

    public static boolean isRebalanceLayout = true;

    public static boolean isBalanceDown;

    public static float Sub_Bottom_Rate = 1.5f;

    public static SparseArray<PointF> ofstPts = new SparseArray<>();

    /**
     * 标记是否正在执行矩阵图的二次布局。
     *
     * <p>当检测到矩阵图类型时，会触发二次布局以确保矩阵图的正确显示。
     * 此标志用于防止在二次布局过程中重复触发布局流程。</p>
     */
    private static boolean sIsMatrixSecondLayout = false;

    /**
     * Returns a direction code for placing curShape under toSuper and writes an id into index[0].
     * A null toSuper gives 1. Otherwise every collected sub-shape is counted: direction 1 or 3
     * counts as sameDir, and any other value counts as otherDir. Map-style layouts then choose by
     * these counts and by whether curShape is toSuper itself. Every other layout, TopBottom
     * included, returns toSuper's own layout direction.
     */
    public static int chooseSide(EDMMShape toSuper, int[] index, EDMMShape curShape) {
        if (toSuper == null) {
            return 1;
        }
        LayoutMode layout = toSuper.getLayout2();

        if (layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_Map ||
                layout == LayoutMode.OLyt_TreeUp || layout == LayoutMode.OLyt_TopBottom) {
        } else {
            index[0] = -1;
        }

        // index[0] ends as curShape's object id, or as -1 when there is no current shape or the
        // current shape is the parent itself.
        if (curShape == null || curShape == toSuper) {
            index[0] = -1;
        } else {
            index[0] = curShape.getObjectId();
        }

        Vector<EDMMShape> sub_vec = new Vector<>();
        toSuper.collectSubShapesRecursive(sub_vec, false, true, true);

        // Tally of existing children by side. Directions 1 and 3 count as one side, and everything
        // else counts as the other, so a direction of 0 or 2 raises otherDir.
        int otherDir = 0, sameDir = 0;

        for (int i = 0, size = sub_vec.size(); i < size; i++) {
            EDMMShape shape = sub_vec.get(i);
            int dir = shape.getLayoutDir();
            if (dir == 1 || dir == 3) {
                sameDir++;
            } else {
                otherDir++;
            }
        }

        // Anticlockwise map: once more than two children face the other way, new topics default to
        // 1. Example: otherDir 3 and sameDir 0 with a child as curShape gives 1. Otherwise a child
        // keeps its own direction, and the parent gets 1 only if some child already has direction
        // 1 or 3, else 0.
        if (layout == LayoutMode.OLyt_MapACW) {
            if (otherDir > 2) {
                if (curShape != null) {
                    if (sameDir == 0) {
                        return 1;
                    }
                    if (curShape == toSuper) {
                        return 1;
                    }
                    return curShape.getLayoutDir();
                }
                return 1;
            }
            if (curShape != null) {
                if (curShape == toSuper) {
                    if (sameDir > 0) {
                        return 1;
                    }
                    return 0;
                }
                return curShape.getLayoutDir();
            }
            if (sameDir > 0) {
                return 1;
            }
            return 0;
        } else if (layout == LayoutMode.OLyt_Map || layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_TreeUp) {
            if (sameDir > 2) {
                if (curShape != null) {
                    if (otherDir == 0) {
                        return 0;
                    }
                    if (curShape == toSuper) {
                        return 0;
                    }
                    return curShape.getLayoutDir();
                }
                return 0;
            }
            if (curShape != null) {
                if (curShape == toSuper) {
                    if (otherDir > 0) {
                        return 0;
                    }
                    return 1;
                }
                return curShape.getLayoutDir();
            }
            if (otherDir > 0) {
                return 0;
            }
            return 1;
        }
        // Layouts not handled above inherit the parent's direction unchanged.
        int layoutDir = toSuper.getLayoutDir();

        return layoutDir;
    }

    /**
     * 选择拖拽目标图形
     * <p>
     * 根据拖拽位置和起始图形，确定最合适的目标图形，用于实现图形拖拽时的插入位置判断
     *
     * @param page      当前页面
     * @param position  拖拽位置点
     * @param mocked    模拟矩形区域（输入/输出）
     * @param index     选中索引数组
     * @param layoutArr 布局模式数组
     * @param firstHit  首次命中的图形（起始查找点）
     * @param isVertical 是否垂直方向
     * @return 匹配的目标图形，如果没有找到则返回null
     */
    public static EDMMShape pickDropTarget(EDPage page, PointF position, RectF mocked, int[] index, LayoutMode[] layoutArr, EDMMShape firstHit, boolean isVertical) {
        if (page == null) {
            return null;
        }
        // The document aider supplies the active item used when there is no first hit; without an
        // aider no target can be chosen.
        DocAider aider = page.getDocument().getDocAider();
        if (aider == null) {
            return null;
        }
        
        // target is the shape being dragged: firstHit when given, else the active item; with
        // neither, there is nothing to drop.
        EDItem curShape = aider.getActiveItem();

        EDItem target;
        if (firstHit == null) {
            if (curShape == null) {
                return null;
            }
            target = curShape;
        } else {
            target = firstHit;
        }

        if (page.hasItem(target)) {
            return null;
        }

        // Published before the scan so that locateDropTarget, which reads only this static, knows
        // which shape is being moved.
        sOpeID = target.getObjectId();

        Vector shapes = new Vector<>();
        // Roots are tried in collection order, and the first root whose search yields an accepted
        // shape wins.
        page.collectRootShapes(shapes);

        for (int i = 0; i < shapes.size(); i++) {
            EDMMShape shape = (EDMMShape) shapes.get(i);
            // Roots carrying flag 16, hidden roots and free-layout (OLyt_Any) roots never take
            // part in the search.
            if (shape.hasFlag(16) || shape.isHiddenFlag(false) || shape.getLayout2() == LayoutMode.OLyt_Any) {
                continue;
            }
            // The multi-selection is passed on only when it holds more than one top-level object;
            // with a single object the helpers treat the drag as a single-shape drag.
            EDMultiSel continueInfo = null;

            if (curShape != null) {
                continueInfo = curShape.asMultiSel();
            }
            if (continueInfo != null) {
                Vector<EDOpeObject> pSel = new Vector<>();
                continueInfo.collectTopLevel(pSel, true);
                if (pSel.size() == 1) {
                    continueInfo = null;
                }
            }

            // The preview is reset to 80 by 14 at its current top-left before each root, because
            // an earlier attempt may have moved or resized it; the circle, bubble and sector
            // branches then resize it again to the dock size.
            mocked.set(mocked.left, mocked.top, mocked.left + 80, mocked.top + 14);

            EDMMShape dropShape = locateDropTarget(page, shape, position, mocked, index, shape.getLayout2(), continueInfo, isVertical);

            // A located shape is accepted only when the dragged shape reports holding that shape's
            // id as a sub-shape; otherwise the next root is tried.
            if (dropShape != null && target.asMMShape() != null && target.asMMShape().containsSubShapeId(dropShape.getObjectId())) {

                LayoutMode layout = dropShape.getLayout2();
                layoutArr[0] = layout;

                // Two-sided layouts are narrowed to the half being dropped on. Example: for
                // FishLeft, a preview centred at y 120 over a drop shape centred at y 100 gives
                // FishLeftDown. For FishRight, a preview above the centre gives FishRightUp. For
                // TopBottom the pointer's y is compared rather than the preview's.
                if (layout == LayoutMode.OLyt_FishLeft) {
                    layoutArr[0] = LayoutMode.OLyt_FishLeftUp;
                    if (mocked.centerY() > dropShape.getCenterPoint().getY()) {
                        layoutArr[0] = LayoutMode.OLyt_FishLeftDown;
                    }
                } else if (layout == LayoutMode.OLyt_FishRight) {
                    layoutArr[0] = LayoutMode.OLyt_FishRightDown;
                    if (mocked.centerY() < dropShape.getCenterPoint().getY()) {
                        layoutArr[0] = LayoutMode.OLyt_FishRightUp;
                    }
                } else if (layout == LayoutMode.OLyt_TopBottom) {
                    layoutArr[0] = LayoutMode.OLyt_Top;
                    if (position.y> dropShape.getCenterPoint().getY()) {
                        layoutArr[0] = LayoutMode.OLyt_Bottom;
                    }
                }

                // Cleared on success and after the loop alike, so no stale id survives into a
                // later direct call of locateDropTarget.
                sOpeID = 0;
                return dropShape;
            }
        }

        sOpeID = 0;
        return null;
    }

    /**
     * 以非垂直方式查找子图形的拖拽目标。
     */
    public static EDMMShape locateChildDropTarget(EDPage page, EDMMShape baseShape, PointF position, RectF mocked, int[] index, LayoutMode parentLayout, EDMultiSel collection) {
        // Recursion entry for nested children; the vertical flag is forced off, so deeper levels
        // always use the horizontal rules for index[0].
        return locateDropTarget(page, baseShape, position, mocked, index, parentLayout, collection, false);
    }

    /**
     * Locate Drop Target
     *
     * @param baseShape       当前在找的图形。
     * @param position       拖拽位置。
     * @param mocked        目标投影位置的矩形。
     * @param index         选中目标顺序索引
     * @param parentLayout 父图形的布局方式
     * @param collection  多选集合。
     * @return 目标图形。
     */
    public static EDMMShape locateDropTarget(EDPage page, EDMMShape baseShape, PointF position, RectF mocked, int[] index, LayoutMode parentLayout, EDMultiSel collection, boolean isVertical) {
        if (baseShape == null || page == null) {
            return null;
        }

        // Shapes carrying flag 16 never accept a drop, matching the root filter in pickDropTarget.
        if (baseShape.hasFlag(16)) {
            return null;
        }

        // The dragged shape is found through sOpeID. If it is missing, is not a mind-map shape, or
        // is the base itself, there is no target.
        EDShape opeShape = page.getShapeAt(sOpeID);

        EDMMShape opeMMShape = null;

        if (opeShape != null) {
            opeMMShape = opeShape.asMMShape();
        }

        if (opeMMShape == null || opeMMShape == baseShape) {
            return null;
        }

        PointF pt = position;

        if (baseShape.isSummaryLike() || baseShape.asCallout() != null) {
        }


        int baseID = baseShape.getSuperID();

        boolean isMainIdea = baseShape.isMainIdea();

        LayoutMode newParentLayout = baseShape.getLayout2();

        // An Auto layout has no geometry of its own, so the parent's layout decides which branch
        // below applies.
        if (newParentLayout == LayoutMode.OLyt_Auto) {
            newParentLayout = parentLayout;
        }

        float h_space;
        float v_space;

        // Horizontal gap between the base and the preview: the main idea uses the page spacing
        // scaled by MainIdea_HRate, and other topics use the adjusted page spacing.
        if (isMainIdea) {
            h_space = EDConst.MainIdea_HRate * page.mHSpacing;
        } else {
            h_space = EDConst.adjustHorizontalSpacing(page.mHSpacing);
            v_space = EDConst.adjustVerticalSpacing(page.mVSpacing);
        }

        // Copy of the base outline, so the offsets computed from it never move the shape's own
        // rectangle.
        RectF orct = new RectF(baseShape.getOutlineRect(true));

        float halfWidth = orct.width() * 0.5f;

        float opeHalfWidth = opeShape.getOutline().width() * 0.5f;
        float opeHalfHeight = opeShape.getOutline().height() * 0.5f;

        LayoutMode layout = newParentLayout;

        // On a slide sheet the main idea grabs any pointer within one outline width or height of
        // its outline. Example: outline (0,0)-(100,40) grows to (-100,-40)-(200,80). The preview
        // then sits h_space to the right or the left, vertically centred on the base, with index
        // 0.
        if (isMainIdea && page.hasSlideSheet()) {
            RectF template1 = new RectF(orct.left - orct.width(), orct.top - orct.height(), orct.right + orct.width() , orct.bottom + orct.height());

            if ( template1.contains(position.x, position.y)) {
                float top = baseShape.getCenterPointRef().getY() - mocked.height() * 0.5f;
                if (position.x > baseShape.getCenterPointRef().getX()) {
                    mocked.offsetTo(orct.right + h_space, top);
                } else {
                    mocked.offsetTo(orct.left - h_space - mocked.width(), top);
                }
                index[0] = 0;
                return baseShape;
            }
        }

        // Candidate children of the base. Each branch below walks them in this order, and the
        // first recursive hit is returned.
        Vector<EDMMShape> children = new Vector<>();

        baseShape.collectSubShapesRecursive(children, false, true, true);


        EDMMShape cur_shape = null;

        if (layout == LayoutMode.OLyt_Circle) {
            // Circle drops use the small dock rectangle as the preview size.
            mocked.set(mocked.left, mocked.top, mocked.left + EDFloat.Dock_SmallRectF.width(), mocked.top + EDFloat.Dock_SmallRectF.height());
            EDShape base_shape = opeShape.getSuperShape();

            // Case where the dragged shape is already a child of this base: hovering over the
            // dragged shape leaves it where it is.
            if (base_shape != null && base_shape == baseShape) {
                boolean isShiftID = false;
                // With more than one top shape selected, the previous-sibling lookup is asked not
                // to skip, because the second argument is the negation of this flag.
                if (collection != null && collection.getTopShapeCount() > 1) {
                    isShiftID = true;
                }

                int outword_id = base_shape.findPrevSubShapeId(opeShape.getObjectId(), !isShiftID);

                PointF pos = position;
                // Pointer on the dragged shape itself. In vertical mode, below its centre keeps
                // its own id as the anchor and above it uses the previous sibling; in horizontal
                // mode the previous sibling is always used. The preview is centred on the dragged
                // shape.
                if (opeShape.containsLocalPoint(pos)) {
                    EDMMShape ret_ynull_id = base_shape.asMMShape();
                    if (isVertical) {
                        index[0] = position.y > opeMMShape.getCenterPointRef().getY() ? sOpeID : outword_id;
                    } else {
                        index[0] = outword_id;
                    }
                    mocked.offsetTo(
                            opeShape.getCenterPointRef().getX() - mocked.width() * 0.5f,
                            opeShape.getCenterPointRef().getY() - mocked.height() * 0.5f
                    );
                    return ret_ynull_id;
                }
            }

            // A childless circle base accepts only a pointer inside itself, with the preview
            // centred on it and index 0.
            if (children.size() == 0) {
                if (baseShape.containsLocalPoint(position)) {
                    mocked.offsetTo(baseShape.getCenterPointRef().getX() - mocked.width() * 0.5f, baseShape.getCenterPointRef().getY() - mocked.height() * 0.5f);
                    index[0] = 0;
                    return baseShape;
                }
                return null;
            } else {
                // A child under the pointer is searched first, with its own layout; the first
                // non-null result ends the search.
                for (int i = 0; i < children.size(); i++) {

                    if (children.get(i).containsLocalPoint(position)) {

                        cur_shape = locateChildDropTarget(page, children.get(i), position, mocked, index, children.get(i).getLayout2(), collection);

                        if (cur_shape != null) {
                            return cur_shape;
                        }
                    }
                }

                // Pointer inside the base but over no child: index[0] becomes the nearest child's
                // id, except that the first child wins with 0. Example: distances 30, 50 and 20
                // pick the third child; distances 10, 50 and 20 give 0.
                if (baseShape.containsLocalPoint(position)) {

                    float dis = children.size() > 0 ? EDMath.distance(children.firstElement().getCenterPointRef().toPointF(), position) : 0;

                    EDShape pos_id = null;

                    for (int i = 1; i < children.size(); i++) {
                        float dis_new = EDMath.distance(children.get(i).getCenterPointRef().toPointF(), position);

                        if (dis > dis_new) {
                            dis = dis_new;
                            pos_id = children.get(i);
                        }
                    }

                    mocked.offsetTo(baseShape.getCenterPointRef().getX() - mocked.width() * 0.5f, baseShape.getCenterPointRef().getY() - mocked.height() * 0.5f);
                    index[0] = (pos_id != null) ? pos_id.getObjectId() : 0;
                    return baseShape;
                }
                return null;
            }
        } else if (layout == LayoutMode.OLyt_Bubble) {
            mocked.set(mocked.left, mocked.top, mocked.left + EDFloat.Dock_SmallRectF.width(), mocked.top + EDFloat.Dock_SmallRectF.height());

            // Ideal gap of half the horizontal spacing, rounded. Example: mHSpacing 25 gives 12.5,
            // which rounds to 13.
            int ideal_dis = Math.round(page.mHSpacing * 0.5f);

            boolean isShiftID = collection != null && collection.getTopShapeCount() > 1;

            // Only children that have visible sub-topics bound the angular ranges used when the
            // pointer is off the dragged shape.
            Vector<EDMMShape> children_have_subs = new Vector<>();

            for (int i = 0; i < children.size(); ++i) {
                if (children.get(i).getVisibleSubShapeCount(true) > 0) {
                    children_have_subs.add(children.get(i));
                }
            }

            // out_side_id stays 0 unless the dragged shape is a child of this base, where it
            // becomes the dragged shape's previous sibling id.
            int out_side_id = 0;
            EDShape opeBaseShape = opeShape.getSuperShape();

            if (opeBaseShape != null && opeBaseShape == baseShape) {

                out_side_id = opeBaseShape.findPrevSubShapeId(opeShape.getObjectId(), !isShiftID);
                // With a multi-selection, the hit test uses the whole selection rather than the
                // single dragged shape.
                boolean pt_in_out_side = opeMMShape.containsLocalPoint(pt);
                if (collection != null) {
                    pt_in_out_side = collection.containsLocalPoint(pt);
                }

                if (!pt_in_out_side) {
                    // This finds the two children with subtopics that bracket the dragged shape's
                    // index. If those children sit at indices 1, 4 and 7, a source index of 3
                    // gives low 1 and up 4. A source of 5 gives low 4 and up 7. A source of 8
                    // gives low 7 and up 1, wrapping around. A source of 0 gives up 1 and no low.
                    int source_index = opeMMShape.getIndexInSuper();
                    EDMMShape low_shape = null;
                    EDMMShape up_shape = null;

                    // min_dis holds the index in super of the previous subtopic child while the
                    // loop looks for the bracketing pair.
                    int min_dis = 0;

                    for (int s = 0; s < children_have_subs.size(); s++) {
                        if (s == 0) {
                            min_dis = children_have_subs.get(s).getIndexInSuper();
                            if (source_index < min_dis) {
                                up_shape = children_have_subs.get(s);
                            }
                        } else {
                            int up_dis = children_have_subs.get(s).getIndexInSuper();
                            if (source_index > min_dis) {
                                if (source_index < up_dis) {
                                    low_shape = children_have_subs.get(s - 1);
                                    up_shape = children_have_subs.get(s);
                                    break;
                                } else if (s == children_have_subs.size() - 1) {
                                    low_shape = children_have_subs.get(s);
                                    up_shape = children_have_subs.get(0);
                                    break;
                                }
                            }
                            min_dis = up_dis;
                        }
                    }


                    // The pointer counts as staying put only while it is closer to the base centre
                    // than the dragged shape is (posRate below baseRate).
                    float baseRate = EDMath.distance(baseShape.getCenterPointRef().toPointF(), opeMMShape.getCenterPointRef().toPointF());
                    float posRate = EDMath.distance(baseShape.getCenterPointRef().toPointF(), position);
                    if (up_shape != null) {
                        // sqrtX and sqrtY are the absolute x and y offsets of the dragged shape
                        // from the base. up_dis multiplies each by the pointer's offset on the
                        // same axis and adds them. Example: base (0,0), dragged (30,40), pointer
                        // (10,0) gives 30*10 + 40*0 = 300.
                        float sqrtX = (float) Math.sqrt((baseShape.getCenterPointRef().getX() - opeMMShape.getCenterPointRef().getX()) * (baseShape.getCenterPointRef().getX() - opeMMShape.getCenterPointRef().getX()));
                        float sqrtY = (float) Math.sqrt((baseShape.getCenterPointRef().getY() - opeMMShape.getCenterPointRef().getY()) * (baseShape.getCenterPointRef().getY() - opeMMShape.getCenterPointRef().getY()));
                        float up_dis = sqrtX
                                * ((float) Math.sqrt((baseShape.getCenterPointRef().getX() - position.x) * (baseShape.getCenterPointRef().getX() - position.x)))
                                + sqrtY
                                * ((float) Math.sqrt((baseShape.getCenterPointRef().getY() - position.y) * (baseShape.getCenterPointRef().getY() - position.y)));

                        if (up_dis > 0 && posRate < baseRate) {
                            // sideOfLine codes: the pointer must be on side 1 of the ray to
                            // low_shape and side 2 of the ray to up_shape, which is the wedge
                            // between them. With no low_shape, the first test counts as passed.
                            int iUpFlag =
                                    low_shape != null ? EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), low_shape.getCenterPointRef().toPointF(), position) : 1;
                            int iDownFlag = EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), up_shape.getCenterPointRef().toPointF(), position);

                            // A root with fewer than two subtopic children skips the wedge test.
                            if (iUpFlag == 1 && iDownFlag == 2 || (baseShape.getSuperID() == 0 && children_have_subs.size() < 2)) {
                                // Without a lower bracket, only source index 0 is decided here, by
                                // the pointer's side of the ray to the last subtopic child; other
                                // indices keep the earlier value.
                                if (low_shape == null) {
                                    if (source_index == 0 && children_have_subs.size() > 0) {
                                        PointF pt_s = baseShape.getCenterPointRef().toPointF();

                                        PointF pt_pos = children_have_subs.lastElement().getCenterPointRef().toPointF();

                                        int iSide = EDMath.sideOfLine(pt_s, pt_pos, position);
                                        if (iSide == 1) {
                                            pt_in_out_side = true;
                                        } else {
                                            pt_in_out_side = false;
                                        }
                                    }
                                } else {
                                    // The index ranges must agree with the wedge: the source lies
                                    // strictly between the two bracket indices in either order, or
                                    // it is the last child and the bracket wraps. Example: 9
                                    // sub-shapes, source 8, s_id 7 and u_id 0 qualifies.
                                    int s_id = low_shape.getIndexInSuper();
                                    int u_id = up_shape.getIndexInSuper();
                                    if ((source_index > s_id && source_index < u_id)
                                            || (source_index > u_id && source_index < s_id)
                                            || (source_index == baseShape.getSubShapeCount() - 1 &&
                                                        (source_index == s_id + 1 && u_id == 0 || source_index > u_id + 1 && s_id == 0))) {

                                        pt_in_out_side = true;

                                    } else {
                                        pt_in_out_side = false;
                                    }
                                }

                            } else {
                                pt_in_out_side = false;
                            }
                        } else {
                            pt_in_out_side = false;
                        }
                    } else if (posRate < baseRate) {
                        pt_in_out_side = true;
                    } else {
                        pt_in_out_side = false;
                    }
                }
                // Staying put reuses the circle rule: the anchor is out_side_id, or in vertical
                // mode the dragged id when the pointer is below the dragged centre, and the
                // preview is centred on the dragged shape.
                if (pt_in_out_side) {
                    EDMMShape ret_inull_id = opeBaseShape.asMMShape();
                    if (isVertical) {
                        index[0] = position.y > opeMMShape.getCenterPointRef().getY() ? sOpeID : out_side_id;
                    } else {
                        index[0] = out_side_id;
                    }
                    mocked.offsetTo(
                            opeShape.getCenterPointRef().getX() - mocked.width() * 0.5f,
                            opeShape.getCenterPointRef().getY() - mocked.height() * 0.5f
                    );
                    return ret_inull_id;
                }
            }

            // A childless bubble base accepts only a pointer inside itself and places the preview
            // outside its outline.
            if (children.size() == 0) {
                if (baseShape.containsLocalPoint(position)) {
                    // A root puts the preview above its outline, 2 * ideal_dis higher and centred
                    // in x.
                    if (baseShape.getSuperID() == 0) {
                        mocked.offsetTo(
                                baseShape.getCenterPointRef().getX() - mocked.width() * 0.5f,
                                orct.top - ideal_dis * 2 - mocked.height());

                    } else {
                        // A non-root places the preview outward along the line from the page
                        // centre through the base, r past the base centre. Example: r_x 300, r_y
                        // 400 and r 100 give an angle of atan(4/3), so the offsets are 60 and 80.
                        float r = halfWidth + ideal_dis * 2;
                        float r_x = baseShape.getCenterPointRef().getX() - page.getCenterPointRef().getX();
                        float r_y = baseShape.getCenterPointRef().getY() - page.getCenterPointRef().getY();

                        // atan of the absolute ratio only yields the angle's size; the signs of
                        // r_x and r_y choose the quadrant below. A zero r_x with a non-zero r_y
                        // gives an infinite ratio and a right angle.
                        float ret_angle = (float) Math.abs(Math.atan(r_y / r_x));

                        mocked.offsetTo(
                                (float) (baseShape.getCenterPointRef().getX() + (r_x >= 0 ? r : -r) * Math.cos(ret_angle)),
                                (float) (baseShape.getCenterPointRef().getY() + (r_y >= 0 ? r : -r) * Math.sin(ret_angle)
                                )
                        );

                        // For negative directions the rectangle is shifted by its own width or
                        // height, so it extends away from the base instead of overlapping it.
                        mocked.offsetTo(
                                mocked.left - (r_x >= 0 ? 0 : mocked.width()),
                                mocked.top - (r_y >= 0 ? 0 : mocked.height())
                        );
                    }

                    index[0] = 0;

                    return baseShape;
                }
                return null;
            } else {
                // Pointer position relative to the base centre; its length, base_dis, is compared
                // with child distances below.
                PointF p1 = new PointF(position.x - baseShape.getCenterPointRef().getX(), position.y - baseShape.getCenterPointRef().getY());

                float base_dis = (float) Math.sqrt(p1.x * p1.x + p1.y * p1.y);

                cur_shape = null;

                float fLimit = 0;

                // For each child, the code tests whether the pointer's angle around the base falls
                // inside the angular span covered by that child's whole subtree.
                for (int i = 0; i < children.size(); ++i) {

                    // Pointer angle in degrees in [0,360), measured on the vector from the pointer
                    // to the base centre; the tangent angles below use the same convention.
                    float a = angleDeg(baseShape.getCenterPointRef().getY() - position.y, baseShape.getCenterPointRef().getX() - position.x);

                    Vector<PointF> inall = new Vector<>();

                    Vector<EDOpeObject> vecSub = new Vector<>();

                    vecSub.add(children.get(i));

                    children.get(i).collectSubShapes3(vecSub, true);

                    // For the child and each of its descendants, a circle of radius half-width
                    // plus 20 is put around the shape centre, and the two tangent points seen from
                    // the base centre are stored. Example: distance 100 and radius 50 give a
                    // half-angle of acos(0.5) = 60 degrees.
                    for (int j = 0; j < vecSub.size(); j++) {
                        float dis = ((EDMMShape) vecSub.get(j)).getWidth2() * 0.5f + 20f;
                        PointF ptStart = baseShape.getCenterPointRef().toPointF();
                        PointF ptEnd = vecSub.get(j).getCenterPointRef().toPointF();
                        // polarOffset expects radians, so angle and angle1 stay in radians here,
                        // unlike the degree values from angleDeg.
                        float angle = (float) Math.atan2(ptStart.y - ptEnd.y, ptStart.x - ptEnd.x);
                        float angle1 = (float) Math.acos(dis / (EDMath.distance(ptStart, ptEnd)));
                        inall.add(polarOffset(angle - angle1, ptEnd, dis));
                        inall.add(polarOffset(angle + angle1, ptEnd, dis));
                    }

                    // The span crosses the 0/360 seam when two consecutive tangent angles differ
                    // by more than 180. Example: 350 and 10 differ by 340.
                    boolean bIs180 = false;

                    for (int j = 1; j < inall.size(); j++) {
                        float angle = angleDeg(
                                baseShape.getCenterPointRef().getY() - (inall.get(j - 1).y),
                                baseShape.getCenterPointRef().getX() - (inall.get(j - 1).x));
                        float value = angleDeg(baseShape.getCenterPointRef().getY() - inall.get(j).y, baseShape.getCenterPointRef().getX()
                                - inall.get(j).x);
                        bIs180 = Math.abs(value - angle) > 180;
                        if (bIs180) {
                            break;
                        }
                    }

                    // min_angle and max_angle grow pair by pair. Without a seam they are a plain
                    // minimum and maximum; across the seam, angles below 120 and above 240 are
                    // taken to lie on either side of 0 when the bounds are picked.
                    float min_angle = 0;
                    float max_angle = 0;

                    boolean bFind = false;

                    for (int j = 1; j < inall.size(); j++) {
                        float angle = (angleDeg(baseShape.getCenterPointRef().getY() - inall.get(j - 1).y,
                                baseShape.getCenterPointRef().getX() - inall.get(j - 1).x));
                        float anlge1 = (angleDeg(baseShape.getCenterPointRef().getY() - inall.get(j).y, baseShape.getCenterPointRef().getX()
                                - inall.get(j).x));

                        // tempMinAng is seeded from the first pair, so later pairs compare against
                        // it.
                        float tempMinAng = min_angle;
                        if (j == 1) {
                            tempMinAng = Math.min(angle, anlge1);
                            max_angle = Math.max(angle, anlge1);
                        }

                        if (bIs180) {
                            if (j == 1) {
                                if (anlge1 > angle && anlge1 - angle < 180) {
                                    min_angle = angle < 120 ? anlge1 : angle;
                                    max_angle = angle > 240 ? angle : anlge1;
                                } else if (anlge1 < angle && angle - anlge1 < 180) {
                                    min_angle = anlge1 < 120 ? angle : anlge1;
                                    max_angle = anlge1 > 240 ? anlge1 : angle;
                                } else {
                                    min_angle = tempMinAng;
                                }
                            } else if (anlge1 > angle) {
                                if (anlge1 - angle > 180) {
                                    min_angle = tempMinAng < 120 ? Math.max(tempMinAng, angle) : Math.min(tempMinAng, angle);
                                    max_angle = max_angle > 240 ? Math.min(max_angle, anlge1) : Math.max(max_angle, anlge1);
                                } else {
                                    min_angle = angle < 120 ? Math.max(tempMinAng, anlge1) : Math.min(tempMinAng, angle);
                                    max_angle = angle > 240 ? Math.min(max_angle, angle) : Math.max(max_angle, anlge1);
                                }
                            } else if (angle - anlge1 > 180) {
                                min_angle = tempMinAng < 120 ? Math.max(tempMinAng, anlge1) : Math.min(tempMinAng, anlge1);
                                max_angle = max_angle > 240 ? Math.min(max_angle, angle) : Math.max(max_angle, angle);
                            } else {
                                min_angle = anlge1 < 120 ? Math.max(tempMinAng, angle) : Math.min(tempMinAng, anlge1);
                                max_angle = anlge1 > 240 ? Math.min(max_angle, anlge1) : Math.max(max_angle, angle);
                            }
                        } else {
                            // Plain accumulation: the first pair sets both bounds, and later pairs
                            // widen them.
                            if (anlge1 > angle) {
                                min_angle = j != 1 ? Math.min(tempMinAng, angle) : angle;
                                max_angle = j != 1 ? Math.max(max_angle, anlge1) : anlge1;
                            } else {
                                min_angle = j != 1 ? Math.min(tempMinAng, anlge1) : anlge1;
                                max_angle = j != 1 ? Math.max(max_angle, angle) : angle;
                            }
                        }

                        // A span under 180 is an ordinary wedge, with the inside test min < a <
                        // max. A wider span is read as wrapping through 0, where inside means a <
                        // min or a > max. Example: bounds 10 and 350 accept a = 5. The test runs
                        // after every pair, so a partial span can already match.
                        float min_max_angle = max_angle - min_angle;
                        if (min_max_angle < 180) {
                            if (min_angle < a && a < max_angle) {
                                bFind = true;
                                break;
                            }
                        } else if (a < min_angle || a > max_angle) {
                            bFind = true;
                            break;
                        }
                    }

                    // Final test with the completed bounds when no partial span matched.
                    if (!bFind) {
                        float min_max_angle = max_angle - min_angle;
                        if (min_max_angle < 180) {
                            bFind = min_angle < a && a < max_angle;
                        } else {
                            bFind = a < min_angle || a > max_angle;
                        }
                    }

                    // fDis is the base-to-child distance less 8. The search descends into a child
                    // only when the pointer is in its wedge and farther out than this.
                    PointF offset = new PointF(children.get(i).getCenterPointRef().getX() - baseShape.getCenterPointRef().getX(),
                            children.get(i).getCenterPointRef().getY() - baseShape.getCenterPointRef().getY());
                    float fDis = (float) (Math.sqrt(offset.x * offset.x + offset.y * offset.y) - 8);

                    if (bFind && base_dis > fDis) {
                        cur_shape = locateChildDropTarget(page, children.get(i), position, mocked, index, children.get(i).getLayout2(), collection);
                        if (cur_shape != null) {
                            return cur_shape;
                        }
                    }
                    // fLimit ends as the largest such distance; a pointer inside it is treated as
                    // inserting among this base's own children.
                    fLimit = Math.max(fLimit, fDis);
                }

                // A pointer exactly on the base centre (distance 0) gives no slot here.
                if (base_dis > 0 && base_dis < fLimit) {
                    // A single child: side 1 of its ray anchors after the child, otherwise at 0,
                    // and the preview is centred on the child.
                    if (children.size() == 1) {
                        index[0] = EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), children.firstElement().getCenterPointRef().toPointF(), position) == 1 ? children.firstElement().getObjectId() : 0;
                        mocked.offsetTo(
                                children.firstElement().getCenterPointRef().getX() - mocked.width() * 0.5f,
                                children.firstElement().getCenterPointRef().getY() - mocked.height() * 0.5f
                        );

                        return baseShape;
                    } else {
                        // Each slot lies between consecutive children. The first slot's left test
                        // passes outright and the last slot's right test passes outright, so the
                        // pointer lands in the slot whose rays bracket it.
                        for (int i = 0; i < children.size(); i++) {
                            EDShape firstShape = null;
                            if (i > 0) {
                                firstShape = children.get(i - 1);
                            }
                            EDShape secondShape = children.get(i);

                            int iLFlag = 0;
                            int iRFlag = 0;

                            iLFlag = (i > 0) ? EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), firstShape.getCenterPointRef().toPointF(), position) : 1;
                            iRFlag = i != children.size() - 1 ? EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), secondShape.getCenterPointRef().toPointF(), position) : 2;

                            // At a root, the first slot's left neighbour wraps to the last
                            // subtopic child, or to the last child when none has sub-topics.
                            if (i == 0 && baseShape.getSuperID() == 0) {
                                firstShape = children_have_subs.size() > 0 ? children_have_subs.lastElement() : children.lastElement();

                                iLFlag = EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), firstShape.getCenterPointRef().toPointF(), position);
                            }

                            // The anchor is the slot's left neighbour. On a non-root's last slot,
                            // a pointer on side 1 of the last child's ray anchors after that
                            // child.
                            if ((iLFlag == 1 && iRFlag == 2)) {
                                index[0] = firstShape != null ? firstShape.getObjectId() : 0;
                                if (baseShape.getSuperID() != 0 && i == children.size() - 1) {
                                    if (EDMath.sideOfLine(baseShape.getCenterPointRef().toPointF(), children.get(i).getCenterPointRef().toPointF(),
                                            position) == 1) {
                                        index[0] = children.get(i).getObjectId();
                                    }
                                }

                                // The move is false when the anchor would leave the dragged shape
                                // where it is: the anchor equals its previous sibling or the
                                // dragged id, or both ids belong to the selection.
                                boolean bIsFalseMove = false;

                                if (opeBaseShape != null && baseShape.getObjectId() == opeBaseShape.getObjectId()) {
                                    int nTemp = index[0];
                                    bIsFalseMove = nTemp == out_side_id || (collection != null && collection.containsType(nTemp) && collection.containsType(out_side_id));

                                    nTemp = index[0];

                                    if (nTemp == sOpeID || collection != null && collection.containsType(nTemp) && collection.containsType(sOpeID)) {
                                        bIsFalseMove = true;
                                    }
                                }

                                // An anchor that is itself selected steps back to an earlier
                                // sibling. A horizontal drop anchored on the dragged shape steps
                                // back to its previous sibling.
                                if (isShiftID && collection.containsType(index[0])) {
                                    index[0] = baseShape.findPrevSubShapeId(index[0], !isShiftID);
                                } else if (index[0] == sOpeID && !isVertical) {
                                    index[0] = baseShape.getPrevSubShapeId(index[0]);
                                }

                                // A false move anchors at the old position and previews on the
                                // dragged shape.
                                if (bIsFalseMove) {
                                    index[0] = out_side_id;

                                    mocked.offsetTo(
                                            opeShape.getCenterPointRef().getX() - mocked.width() * 0.5f,
                                            opeShape.getCenterPointRef().getY() - mocked.height() * 0.5f
                                    );
                                } else if (baseShape.getSuperID() == 0 && firstShape != null && secondShape != null) {

                                    // A root previews at the midpoint between the two neighbours.
                                    // Example: (0,0) and (100,40) give (50,20).
                                    PointF pt_1 = firstShape.getCenterPointRef().toPointF();
                                    PointF pt_2 = secondShape.getCenterPointRef().toPointF();
                                    PointF pt_mid = new PointF((pt_1.x + pt_2.x) * 0.5f, (pt_1.y + pt_2.y) * 0.5f);
                                    mocked.offsetTo(
                                            pt_mid.x - mocked.width() * 0.5f,
                                            pt_mid.y - mocked.height() * 0.5f
                                    );
                                } else {
                                    mocked.offsetTo(
                                            children.firstElement().getCenterPointRef().getX() - mocked.width() * 0.5f,
                                            children.firstElement().getCenterPointRef().getY() - mocked.height() * 0.5f
                                    );
                                }

                                return baseShape;
                            }
                        }
                    }
                }
            }

            return null;
        } else if (layout == LayoutMode.OLyt_Sector) {
            mocked.set(mocked.left, mocked.top, mocked.left + EDFloat.Dock_SmallRectF.width(), mocked.top + EDFloat.Dock_SmallRectF.height());
            // Gap of one sixth of the horizontal spacing, rounded. Example: mHSpacing 30 gives 5.
            int ideal_dis = Math.round(page.mHSpacing / 6f);

            boolean isShiftID = collection != null && collection.getTopShapeCount() > 1;

            int out_side_id = 0;

            EDShape opeBaseShape = opeShape.getSuperShape();

            // Same stay-in-place rule as the bubble branch, tested only against the pointer's hit
            // on the dragged shape or the selection.
            if (opeBaseShape != null && opeBaseShape == baseShape) {

                out_side_id = opeBaseShape.findPrevSubShapeId(opeShape.getObjectId(), !isShiftID);

                boolean pt_in_out_side = opeMMShape.containsLocalPoint(position);

                if (collection != null) {
                    pt_in_out_side = collection.containsLocalPoint(position);
                }

                if (pt_in_out_side) {
                    EDMMShape ret_inull_id = opeBaseShape.asMMShape();

                    if (isVertical) {
                        index[0] = position.y > opeMMShape.getCenterPointRef().getY() ? sOpeID : out_side_id;
                    } else {
                        index[0] = out_side_id;
                    }

                    // The dragged shape's sector outline is shifted by its centre before sampling,
                    // and the preview is centred on the outline's halfway point.
                    PainterPath path = PainterPath.obtain();
                    EDPath pEDPath = EDPath.obtain();
                    opeMMShape.drawSector(pEDPath);
                    pEDPath.toPainterPath(path);
                    pEDPath.recycle();
                    path.offset(opeMMShape.getCenterPointRef().getX(), opeMMShape.getCenterPointRef().getY());
                    PointF pt_mid = path.getPointAt(0.5f);
                    mocked.offsetTo(
                            pt_mid.x - mocked.width() * 0.5f,
                            pt_mid.y - mocked.height() * 0.5f
                    );
                    path.recycle();
                    return ret_inull_id;
                }
            }


            // Leaf bases, and a depth-0 base with one child, take the drop beside themselves
            // instead of searching children.
            if (children.size() == 0 || (baseShape.getDepth() == 0 && children.size() == 1)) {
                if (baseShape.containsLocalPoint(position)) {
                    // A main idea previews 2 * ideal_dis beyond its outline: on the left when it
                    // already has one child, on the right when it has none.
                    if (baseShape.isMainIdea()) {
                        mocked.offsetTo(
                                children.size() == 1 ? orct.left - ideal_dis * 2 - mocked.width() : orct.right + ideal_dis * 2,
                                baseShape.getCenterPointRef().getY() - mocked.height() * 0.5f
                        );
                    } else {

                        // c is the sector outline's halfway point, which is not shifted by the
                        // centre here. It is scaled out from the mid radius r1 to r, which lies
                        // past the max radius by the gap plus half the preview width.
                        PainterPath path = PainterPath.obtain();
                        EDPath pEDPath = EDPath.obtain();
                        baseShape.drawSector(pEDPath);
                        pEDPath.toPainterPath(path);
                        pEDPath.recycle();
                        PointF c = path.getPointAt(0.5f);

                        float r1 = baseShape.getMinRadius() + (baseShape.getMaxRadius() - baseShape.getMinRadius()) * 0.5f;

                        float r = baseShape.getMaxRadius() + ideal_dis * 2 + (mocked.width() * 0.5f);

                        float dx = c.x;
                        float dy = c.y;

                        // x scales by r / r1 and y keeps the same slope. Example: c (30,40), r1 50
                        // and r 100 give (60,80). When dx is 0, y becomes r, or -r when c lies
                        // above.
                        float transDx = dx * r / r1;
                        float transDy = dx == 0 ? r : dy * transDx / dx;

                        if (Math.abs(dx) < 0.001f && c.y < 0) {
                            transDy = -r;
                        }

                        float finalX = baseShape.getCenterPointRef().getX() + transDx - mocked.width() * 0.5f;

                        float finalY = transDy + baseShape.getCenterPointRef().getY() - mocked.height() * 0.5f;


                        // With one child, x is moved back by 2r so the preview falls on the
                        // opposite side.
                        if (children.size() == 1) {
                            finalX = transDx - r * 2 + baseShape.getCenterPointRef().getX() - mocked.width() * 0.5f;
                        }

                        mocked.offsetTo(finalX, finalY);
                        path.recycle();
                    }

                    index[0] = 0;

                    // With one child, the anchor is that child, so the new topic follows it.
                    if (children.size() == 1) {
                        index[0] = children.firstElement().getObjectId();
                    }

                    return baseShape;
                }
                return null;
            } else {

                // Otherwise the pointer is matched against the children's rings, using its offset
                // p1 from the base centre.
                PointF p1 = new PointF(position.x - baseShape.getCenterPointRef().getX(), position.y - baseShape.getCenterPointRef().getY());

                float base_dis = (float) Math.sqrt(p1.x * p1.x + p1.y * p1.y);

                cur_shape = null;

                PointF start_pt = new PointF();
                PointF end_pt = new PointF();
                PointF mid_pt = new PointF();

                Vector<Path> path_vec = new Vector<>();

                // Each child's arc is kept in path_vec for the slot search. Its 25% and 75% points
                // bound the wedge used to decide recursion.
                for (int i = 0; i < children.size(); i++) {

                    Path node_path = new Path();

                    children.get(i).addSectorArc(node_path);

                    path_vec.add(node_path);

                    start_pt = pointOnPath(node_path, 0.25f);
                    end_pt = pointOnPath(node_path, 0.75f);
                    int angle_0 = EDMath.sideOfLine(new PointF(), start_pt, p1);
                    int angle_1 = EDMath.sideOfLine(new PointF(), end_pt, p1);


                    // The search descends when the pointer is past the child's max radius, or past
                    // 40% of its ring thickness inside its wedge. Example: radii 100 and 200 give
                    // 140. Past the max radius, every child qualifies in turn.
                    float fLimit = children.get(i).getMinRadius() + (children.get(i).getMaxRadius() - children.get(i).getMinRadius()) * 0.4f;

                    boolean bFind = base_dis > children.get(i).getMaxRadius() || (base_dis > fLimit && (angle_0 == 1 && angle_1 == 2));


                    if (bFind) {
                        cur_shape = locateChildDropTarget(page, children.get(i), position, mocked, index, children.get(i).getLayout2(), collection);

                        if (cur_shape != null) {
                            return cur_shape;
                        }
                    }
                }

                // Between the base's min radius and the first child's max radius, the pointer
                // picks an insertion slot among the children.
                if (base_dis > baseShape.getMinRadius()) {
                    if (children.size() > 0) {
                        if (base_dis < children.get(0).getMaxRadius()) {

                            PointF dock_pt;

                            for (int i = 0; i < children.size(); i++) {

                                boolean bDraw = false;

                                // dock_pt is where this child's arc starts. end_pt still holds the
                                // previous child's arc end, so for later children a gap wider than
                                // 2 units between arcs is tested first.
                                dock_pt = pointOnPath(path_vec.get(i), 0);

                                int angle_0;
                                int angle_1;

                                if (i > 0 && EDMath.distance(end_pt, dock_pt) > 2) {
                                    angle_0 = EDMath.sideOfLine(new PointF(), end_pt, p1);
                                    angle_1 = EDMath.sideOfLine(new PointF(), dock_pt, p1);
                                    bDraw = angle_0 == 1 && angle_1 == 2;
                                }

                                end_pt = pointOnPath(path_vec.get(i), 1);

                                mid_pt = pointOnPath(path_vec.get(i), 0.5f);

                                // The pointer falls in this child's arc when it is on side 1 of
                                // the start ray and side 2 of the end ray.
                                angle_0 = EDMath.sideOfLine(new PointF(), dock_pt, p1);
                                angle_1 = EDMath.sideOfLine(new PointF(), end_pt, p1);

                                if (bDraw || angle_0 == 1 && angle_1 == 2) {

                                    angle_0 = EDMath.sideOfLine(new PointF(), mid_pt, p1);

                                    // The pointer's side of the mid ray decides the anchor: side 1
                                    // anchors after this child, otherwise after its previous
                                    // sibling. bDraw is then reused to flag a false move, judged
                                    // as in the bubble branch.
                                    if (angle_0 == 1) {
                                        index[0] = children.get(i).getObjectId();
                                        if (index[0] == out_side_id || (collection != null && collection.containsType(index[0]) && collection.containsType(out_side_id))) {
                                            bDraw = true;
                                        } else {
                                            bDraw = false;
                                        }
                                    } else {
                                        index[0] = baseShape.getPrevSubShapeId(children.get(i).getObjectId());
                                        if (index[0] == sOpeID || collection != null && collection.containsType(index[0]) && collection.containsType(sOpeID)) {
                                            bDraw = true;
                                        } else {
                                            bDraw = false;
                                        }
                                    }

                                    // Same stepping as in the bubble branch: away from selected
                                    // shapes, and off the dragged shape in horizontal mode.
                                    if (isShiftID && collection.containsType(index[0])) {
                                        index[0] = baseShape.findPrevSubShapeId(index[0], !isShiftID);
                                    } else if (index[0] == sOpeID && !isVertical) {
                                        index[0] = baseShape.getPrevSubShapeId(index[0]);
                                    }

                                    float real_x, real_y;
                                    // On a false move the anchor returns to out_side_id. The
                                    // preview sits at the dragged shape's sector midpoint, offset
                                    // by the centre of the shape the anchor named before the
                                    // reset.
                                    if (bDraw) {
                                        EDShape drop_shape = page.getShapeById(index[0]);
                                        if (drop_shape != null) {
                                            index[0] = out_side_id;


                                            PainterPath path = PainterPath.obtain();
                                            EDPath pEDPath = EDPath.obtain();
                                            opeMMShape.drawSector(pEDPath);
                                            pEDPath.toPainterPath(path);
                                            pEDPath.recycle();
                                            mid_pt = path.getPointAt(0.5f);
                                            real_x = drop_shape.getCenterPointRef().getX() + mid_pt.x;
                                            real_y = drop_shape.getCenterPointRef().getY() + mid_pt.y;
                                            mocked.offsetTo(
                                                    real_x - mocked.width() * 0.5f,
                                                    real_y - mocked.height() * 0.5f
                                            );
                                            path.recycle();
                                        }
                                    } else {
                                        // Find Prev
                                        EDMMShape drop_shape = page.getShapeById(index[0]);
                                        // The preview goes at the end of the anchor shape's
                                        // sector. When no shape has the anchor id, for example 0,
                                        // it goes at the start of this child's arc, offset by the
                                        // child's centre.
                                        if (drop_shape != null) {

                                            PainterPath path = PainterPath.obtain();
                                            EDPath pEDPath = EDPath.obtain();
                                            drop_shape.drawSector(pEDPath);
                                            pEDPath.toPainterPath(path);
                                            pEDPath.recycle();
                                            mid_pt = path.getPointAt(1);
                                            path.recycle();
                                        } else {
                                            mid_pt = pointOnPath(path_vec.get(i), 0);
                                            drop_shape = children.get(i);
                                        }

                                        real_x = mid_pt.x + drop_shape.getCenterPointRef().getX();
                                        real_y = mid_pt.y + drop_shape.getCenterPointRef().getY();

                                        mocked.offsetTo(
                                                real_x - mocked.width() * 0.5f,
                                                real_y - mocked.height() * 0.5f
                                        );
                                    }

                                    return baseShape;

                                }
                            }
                        }
                    }
                }
            }

            return null;
        } else {
            // Any other layout offers no drop target through this method.
            return null;
        }
    }

    /**
     * Returns the point at a fraction of the path's length, with pos 0 at the start and 1 at the
     * end. Example: length 200 and pos 0.25 give the point 50 units along. PathMeasure measures
     * only the first contour, and getPosTan pins the distance to [0, length].
     */
    public static PointF pointOnPath(Path path, float pos) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        float distance = length * pos;
        float[] currentPosition = new float[2];
        pathMeasure.getPosTan(distance, currentPosition, new float[2]);
        return new PointF(currentPosition[0], currentPosition[1]);
    }

    /**
     * Tests a point against a filled path by rasterising it into a Region clipped to the path's
     * bounds. The bounds and the point are truncated to integers, so (10.7, 5.2) is tested as (10,
     * 5). A null path gives false, and the converted path is recycled after the test.
     */
    public static boolean containsPointInPath(EDPath path, PointF targetPos) {
        if (path == null) {
            return false;
        }

        PainterPath path1 = PainterPath.obtain();
        path.toPainterPath(path1);
        RectF bounds = new RectF();
        path1.computeBounds(bounds, true);
        Region r1 = new Region();
        r1.setPath(path1, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        boolean contains = r1.contains((int) targetPos.x, (int) targetPos.y);

        path1.recycle();
        return contains;
    }

    /**
     * 布局连接 & base_shape 向下的所有对象。
     */
    public static boolean layoutSlideTree(EDMMShape shape, boolean isSlide) {
        // Returns false when the shape is null or its layout is not in sUseLayout, when the page
        // or its document is missing, or when the document is not loaded.
        if (shape == null || !EDLayoutNormal.sUseLayout.contains(shape.getLayout2())) {
            return false;
        }

        EDPage page = shape.getHostPage();

        if (page == null || page.getDocument2() == null) {
            return false;
        }

        if (!page.getDocument2().isLoaded()) {
            return false;
        }


        // The slide flag stays set for the passes below and is cleared before the method returns
        // true.
        EDLayoutSpecial.sIsSildeLayout = isSlide;

        EDMMShape root_mm = shape.asMMShape();

        // A boundary is laid out through its first top shape.
        if (shape.asBoundary() != null) {
            root_mm = shape.asBoundary().getFirstTopShape();
        }

        if (root_mm == null) {
            return false;
        }

        // Non-root shapes climb to their root before layout, except summary-like shapes and radial
        // layouts, which are laid out from themselves.
        if (root_mm.getSuperID() != 0 && !root_mm.isSummaryLike() && !EDConst.isRadialLayout(root_mm.getLayout2())) {
            root_mm = root_mm.getRootMMShape();

        }
        if (root_mm == null) {
            return false;
        }

        // A free-layout main idea is not re-arranged. It gets direction 1, each connector copies
        // its super shape's angle (0 without one), and each shape records its current centre as
        // its ideal position.
        if (root_mm.getLayout2() == LayoutMode.OLyt_Any && root_mm.getType() == ID_Schema4.ID4_MainIdea) {
            root_mm.setLayoutDir(1);

            Vector<EDItem> dest_vec = new Vector<>();
            root_mm.collectSelectableItems(dest_vec, false, false);

            for (int i = 0; i < dest_vec.size(); i++) {
                EDMMShape m_shape = dest_vec.get(i).asMMShape();
                if (m_shape != null) {
                    if (m_shape.getToSuperConnector() != null) {
                        m_shape.getToSuperConnector().setAngle(m_shape.getSuperMMShape() != null ? m_shape.getSuperMMShape().getAngle() : 0.0F);
                    }
                    m_shape.updateLayout(LayoutMode.OLyt_Any);
                    m_shape.setIdealPos(m_shape.getCenterPoint().toPointF());
                }
            }
        }
        else if (root_mm.getLayout2() == LayoutMode.OLyt_Sector) {
            // Sector roots go through the special layout, and all other roots go through the
            // normal layout from that root.
            EDLayoutSpecial.layoutShape(root_mm);
        } else {
            EDLayoutNormal.layoutFromShape(root_mm, false);
        }

        // After layout, the sector placement is applied and the per-run rebalance and top-layout
        // maps are emptied, so the next run starts without them.
        page.applySectorLayout();
        EDLayoutSpecial.sIsSildeLayout = false;
        EDLayoutNormal.sReBalanceIDs.clear();
        EDLayoutNormal.sTopLytMap.clear();
        return true;
    }

    /**
     * Re-lays a whole page. Returns false when the page, its document or its aider is missing, and
     * true otherwise, including when a pass throws, since the exception is only printed.
     */
    public static boolean relayoutPage(EDPage page) {
        if (page == null || page.getDocument2() == null) {
            return false;
        }
        DocAider aider = page.getDocument().getDocAider();
        if (aider == null) {
            return false;
        }

        // All passes run under the write lock, so concurrent relayouts run one after another, and
        // the finally block releases it on every path.
        Lock wrlock = layoutLock;
        wrlock.lock();
        try {

            isLayouting = true;
            EDLayoutSpecial.sIsSildeLayout = false;
            // Order of passes: normal layout, special shapes, the mixed-layout manager's page
            // layout, then boundaries, which run after the shapes they surround have moved; sector
            // placement comes last.
            EDLayoutNormal.layoutPage(page);
            EDLayoutSpecial.layoutPageShapes(page);

            EDLayoutManager.getLayoutManager(page).layoutPage(page);

            EDLayoutManager.getLayoutManager(page).layoutBoundaries();

            page.applySectorLayout();


            EDLayoutNormal.sReBalanceIDs.clear();
            EDLayoutNormal.sTopLytMap.clear();

            // A page with matrix titles gets one more pass of the four layouts. The guard flag
            // stops that pass from starting another, and its finally block resets the flag even if
            // the pass throws.
            if (!sIsMatrixSecondLayout && !page.m_matrixTitles.isEmpty()) {
                LogUtils.logTrace("MATRIXGRAPH", "reLayoutMindMap: 检测到矩阵图，触发二次布局");
                sIsMatrixSecondLayout = true;
                try {
                    EDLayoutNormal.layoutPage(page);
                    EDLayoutSpecial.layoutPageShapes(page);
                    EDLayoutManager.getLayoutManager(page).layoutPage(page);
                    EDLayoutManager.getLayoutManager(page).layoutBoundaries();
                } finally {
                    sIsMatrixSecondLayout = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared and unlocked in finally, so a failed pass never leaves the page marked as
            // layouting or the lock held.
            isLayouting = false;
            wrlock.unlock();
        }

        return true;
    }

    /**
     * Moves pt by length along an angle given in radians, since Math.cos and Math.sin take
     * radians. Example: angle pi/2, pt (10,10) and length 5 give about (10,15).
     */
    public static PointF polarOffset(float degree, PointF pt, float length) {
        return new PointF(pt.x + (float) (length * Math.cos(degree)), pt.y + (float) (length * Math.sin(degree)));
    }

    /**
     * Converts atan2(y, x) to degrees and shifts negative results up by 360, so angles run 0 to
     * 360 instead of -180 to 180. Example: y -1 and x 0 give -90, which becomes 270.
     */
    private static float angleDeg(float y, float x) {
        float deg = (float) Math.toDegrees(Math.atan2(y, x));
        return deg < 0 ? deg + 360 : deg;
    }

}
