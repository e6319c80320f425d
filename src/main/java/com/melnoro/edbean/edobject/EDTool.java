/*
 * Tracks pointer-driven selection on one mind-map page and renders the marks that go with it.
 * Selection enters through setActiveObj, setSelectedItems, selectItems or collectItemsInRect,
 * which set mActiveObj to a single item, an EDMultiSel or null; most of these paths finish with
 * resetHandles and updateControls(true) so the size, connector-end and curve handles are rebuilt
 * around the new object. hitTest then checks a pointer against those handles and, when none is
 * hit, against shape edge strips and boundary edges, storing a hit boundary in mBoundaryArea. The
 * draw methods paint handles, frames, boundary grips, dock previews and guide lines on a Canvas,
 * while the append and write methods emit the same marks as SvgNode elements in document units.
 * Several methods of both kinds read mHitResult, mOperateState and mBoundaryArea, so boundary
 * marks depend on an earlier hitTest.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import android.graphics.Matrix;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.edview2.EDViewHelper;
import android.graphics.DashPathEffect;
import com.melnoro.edbean.edobject.geometry.EDMath;
import android.graphics.Path;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.util.LogUtils;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Most public int constants are code tables other classes compare against: tool types, hit codes,
 * operate states, page flags, action bits and element kinds; the instance part holds the selection
 * and handle state for the page given to the constructor.
 */
public class EDTool {

    /**
     * Tool type codes, numbered 0 to 11 in declaration order; the constructor stores eTT_Select in
     * mType and setType replaces it with any int without a check.
     */
    public static final int eTT_Select = 0;
    public static final int eTT_LassoSelect = 1;
    public static final int eTT_Relation = 2;
    public static final int eTT_Floating = 3;
    public static final int eTT_StyleBrush = 4;
    public static final int eTT_LaserPen = 5;
    public static final int eTT_Pencil = 6;
    public static final int eTT_HighLighter = 7;
    public static final int eTT_DrawRect = 8;
    public static final int eTT_DrawEllipse = 9;
    public static final int eTT_DrawArrow = 10;
    public static final int eTT_EraseTrace = 11; // 擦除溯源

    /**
     * Hit codes fall into groups: 10 to 22 for handles and body, 30 to 33 for boundary edges, 40
     * and 41 for connector ends, 100 and 599 marking the control-point range and 10000 for
     * undefined; filterHitResult and the hitResults table both rely on these values.
     */
    public static final int eHit_None = 0;
    public static final int eHit_Ope_TL = 10;
    public static final int eHit_Ope_TM = 11;
    public static final int eHit_Ope_TR = 12;
    public static final int eHit_Ope_RM = 13;
    public static final int eHit_Ope_BR = 14;
    public static final int eHit_Ope_BM = 15;
    public static final int eHit_Ope_BL = 16;
    public static final int eHit_Ope_LM = 17;
    public static final int eHit_Ope_Rotate = 18;
    public static final int eHit_Ope_Pin = 19;
    public static final int eHit_Ope_Body = 20;
    public static final int eHit_Ope_Move = 21;
    public static final int eHit_Ope_Edit = 22;
    /**
     * The methods below compare mHitResult against the literals 30 to 33 rather than these names,
     * so these four values must stay at 30, 31, 32 and 33.
     */
    public static final int eHit_Boundary_Top = 30;
    public static final int eHit_Boundary_Bottom = 31;
    public static final int eHit_Boundary_Left = 32;
    public static final int eHit_Boundary_Right = 33;
    /**
     * hitTest stores the literals 40 and 41 for the begin and end connector handles, matching
     * these two values.
     */
    public static final int eHit_Connector_Begin = 40;
    public static final int eHit_Connector_End = 41;
    /**
     * Control-point hits get their code from the hitResults table in hitTest, not from adding the
     * point's index to this base.
     */
    public static final int eHit_Control_Cpt = 100;
    public static final int eHit_Control_Cpt_End = 599; // 控制点最多支持500个
    public static final int eHit_Undefined = 10000;

    private static final float boundaryOpeRadius = 1.4f;  // 最小鼠标命中半径

    /**
     * Operate states kept in mOperateState; several methods compare against bare numbers, for
     * example setIdleState writes 1 (eOpe_None), drawControlPoints tests 3 (eOpe_OnSelObj) and 9
     * (eOpe_OnSpace), and drawSelectionFrame and appendHoverMarks test 8 (eOpe_HandleCpts).
     */
    public static final int eOpe_Disable = 0;           // 不可操作
    public static final int eOpe_None = 1;              // 空操作
    public static final int eOpe_EditText = 2;          // 编辑标题
    public static final int eOpe_OnSelObj = 3;          // 点击在被选物体上
    public static final int eOpe_OnNotSelObj = 4;       // 点击在未选物体上
    public static final int eOpe_MoveObj = 5;           // 移动
    public static final int eOpe_PageScroll = 6;           // 页面滚动
    public static final int eOpe_OnHandleCpts = 7;      // 点击在控制点上
    public static final int eOpe_HandleCpts = 8;        // 拖拽被选物体上的控制点
    public static final int eOpe_OnSpace = 9;           // 点击空白处
    public static final int eOpe_SpaceHandle = 10;      // 空白处拖拽，添加虚线框Handle
    public static final int eOpe_RelatHandle = 11;      // 拖拽添加点状态、
    public static final int eOpe_FloatingHandle = 12;   // 拖拽浮动主题
    public static final int eOpe_DragFromOutside = 13;             // 分享内容，文件，图片拖入
    public static final int eOpe_DragFromLib = 14;
    public static final int eOpe_DragFromIdeaArea = 15;      // 从创意区拖入的情况
    public static final int eOpe_OnDirectors = 16;      // 点击在导引线点上

    public static final int eTMF_NoOperateRect = 0x00000001;   // 不允许操作的区域

    /**
     * Static, so the flag is shared by every EDTool instance; drawSelectionFrame and
     * appendHoverMarks switch to the dashed scale colour when either this or the instance field
     * isScaleState is true.
     */
    public  static boolean isScale = false;
    /**
     * Page flag codes 0 to 3; the PageFlag annotation below has no members and does not restrict
     * them.
     */
    public static final int PAGE_FLAG_INIT = 0;
    public static final int PAGE_FLAG_REVERT = 1;
    public static final int PAGE_FLAG_SWITCH = 2;
    public static final int PAGE_FLAG_HYPERLINK = 3;  //超链接类型
    /**
     * Action flags are single bits, so they can be combined with | and tested with &; for example
     * ACTION_DOWN | ACTION_SHIFT_ON is 0x11 and still has the DOWN bit set.
     */
    public static final int ACTION_DOWN = 0x00000001;
    public static final int ACTION_LONG_PRESS = 0x00000002;  // 长按状态
    public static final int ACTION_MOVE = 0x00000004;
    public static final int ACTION_UP = 0x00000008;
    public static final int ACTION_SHIFT_ON = 0x00000010;    // 长按shift

    public static final int VIRTUAL_MOVE_NUM = 56;
    public static final int VIRTUAL_SCALE_NUM = 12;
    public static final int VIRTUAL_ROTATE_NUM = 36;



    /**
     * Element kind numbers double as positions in localString: initLocalStrings inserts the text
     * for each kind at its number, so Callout (8) is read with localString.get(8).
     */
    public static final int Page = 0;
    public static final int MainIdea = 1;
    public static final int MainTopic = 2;
    public static final int SubTopic = 3;
    public static final int Floating = 4;
    public static final int Summary = 5;
    public static final int Topic = 6;  // 主题
    public static final int ELabel = 7;  // 标签
    public static final int Callout = 8;
    public static final int Slide = 9;
    public static final int EResources = 10; // 资源,附件+文档中的资源
    public static final int TaskDate = 11;
    public static final int Duration = 12;
    public static final int Progress = 13;
    public static final int CustomMap = 14;  // 自定义导图
    public static final int CustomDescription = 15;   // 自定义说明
    public static final int EGroup = 16; // 分组

    /**
     * Shared by all instances and empty until initLocalStrings runs; getSchemaName reads it by
     * index, and Vector.get on a missing index throws ArrayIndexOutOfBoundsException, so
     * initialisation must come first.
     */
    public static final Vector<String> localString = new Vector<>();

    /**
     * Clears the list and then inserts one resource string per element kind at positions 0 to 16;
     * because the list starts empty, each add(i, …) lands at the end, keeping position equal to
     * the kind constant. Calling it again, for example with a Context in another locale, replaces
     * all seventeen strings.
     */
    public static void initLocalStrings(Context context){
        localString.clear();
        localString.add(0,context.getString(R.string.page));
        localString.add(1,context.getString(R.string.main_idea));
        localString.add(2,context.getString(R.string.topic));
        localString.add(3,context.getString(R.string.sub_topic));
        localString.add(4,context.getString(R.string.float_topic));
        localString.add(5,context.getString(R.string.summary));
        localString.add(6,context.getString(R.string.theme));
        localString.add(7,context.getString(R.string.label));
        localString.add(8,context.getString(R.string.callout));
        localString.add(9,context.getString(R.string.slide));
        localString.add(10,context.getString(R.string.Eresources));
        localString.add(11,context.getString(R.string.taskDate));
        localString.add(12,context.getString(R.string.duration));
        localString.add(13,context.getString(R.string.progress));
        localString.add(14,context.getString(R.string.customMap));
        localString.add(15,context.getString( R.string.open_template_to_edit));
        localString.add(16,context.getString(R.string.group_str));
    }

    /**
     * Returns localized names for seven schema ids and hands every other id to
     * QuarkManager.getNameBySchema. A relation connector is named with the ELabel entry at
     * position 7. Needs initLocalStrings to have filled localString first.
     */
    public static String getSchemaName(ID_Schema4 idSchema4) {
        switch (idSchema4) {
            case ID4_MainIdea:
                return localString.get(MainIdea);
            case ID4_MainTopic:
                return localString.get(MainTopic);
            case ID4_SubTopic:
                return localString.get(SubTopic);
            case ID4_Floating:
                return localString.get(Floating);
            case ID4_SummaryTopic:
                return localString.get(Summary);
            case ID4_RelatConnector:
                return localString.get(ELabel);
            case ID4_Callout:
                return localString.get(Callout);
            default:
                return QuarkManager.getNameBySchema(idSchema4);
        }
    }

    // 过滤无关hitCode
    public static int filterHitResult(int code) {
        // Passes a code through unchanged when it belongs to a known group and returns 0
        // otherwise. Only the two ends of the control-point range are accepted, so 100 and 599
        // pass while 150 gives 0; 25 also gives 0 because it lies between eHit_Ope_Edit (22) and
        // eHit_Boundary_Top (30).
        return ((code >= eHit_Ope_TL) && (code <= eHit_Ope_Edit)) ||
                ((code >= eHit_Boundary_Top) && (code <= eHit_Boundary_Right)) ||
                (code == eHit_Connector_Begin) || (code == eHit_Connector_End) ||
                (code == eHit_Control_Cpt) || (code == eHit_Control_Cpt_End) ||
                (code == eHit_Undefined) ? code : 0;
    }


    /**
     * Lookup table of all hit codes in the order the static block adds them, 23 entries; a code's
     * position here is what indexOfHitResult returns, for example eHit_Control_Cpt sits at
     * position 20.
     */
    public static final List<Integer> hitResults = new ArrayList<>();
    /**
     * Returns 0 for any index outside the list; hitTest calls it with positions counted from that
     * of eHit_Control_Cpt.
     */
    public static int getHitResultAt(int index) {
        if (index >= 0 && index < hitResults.size() && hitResults.contains(index)) {
            return hitResults.get(index);
        }
        return 0;
    }

    /**
     * List.indexOf yields -1 for a code not in the table, which Math.max turns into 0, the
     * position of eHit_None; indexOfHitResult(100) is 20.
     */
    public static int indexOfHitResult(int hitResult) {
        return Math.max(hitResults.indexOf(hitResult), 0);
    }

    static {
        // The order of these adds defines the positions used by indexOfHitResult and
        // getHitResultAt; inserting a code in the middle shifts every later position, including
        // the ones hitTest uses for curve control points.
        hitResults.add(eHit_None);
        hitResults.add(eHit_Ope_TL);
        hitResults.add(eHit_Ope_TM);
        hitResults.add(eHit_Ope_TR);
        hitResults.add(eHit_Ope_RM);
        hitResults.add(eHit_Ope_BR);
        hitResults.add(eHit_Ope_BM);
        hitResults.add(eHit_Ope_BL);
        hitResults.add(eHit_Ope_LM);
        hitResults.add(eHit_Ope_Rotate);
        hitResults.add(eHit_Ope_Pin);
        hitResults.add(eHit_Ope_Body);
        hitResults.add(eHit_Ope_Move);
        hitResults.add(eHit_Ope_Edit);
        hitResults.add(eHit_Boundary_Top);
        hitResults.add(eHit_Boundary_Bottom);
        hitResults.add(eHit_Boundary_Left);
        hitResults.add(eHit_Boundary_Right);
        hitResults.add(eHit_Connector_Begin);
        hitResults.add(eHit_Connector_End);
        hitResults.add(eHit_Control_Cpt);
        hitResults.add(eHit_Control_Cpt_End);
        hitResults.add(eHit_Undefined);
    }

    /**
     * Reset to 1 together with mOperateState by setIdleState.
     */
    protected int mTempOperateState;
    /**
     * Set by updateConnectorControls(true) and cleared by resetHandles; while it is true the
     * connector's begin and end handles are moved to the connector ends and drawn.
     */
    private boolean mShowConnectPts;
    /**
     * Gates the eight size handles: updateRectCtrlPoints only positions them and drawControlPoints
     * only draws them while this is true. updateRectCtrlPoints(true) and setShowHandles set it,
     * resetHandles clears it.
     */
    private boolean mShowOpeSizePts;
    /**
     * Object last clicked within the selection; selectItems copies mActiveObj into it at its end,
     * setActiveObj(null) clears it, and the sector branches of drawShapeHighlight and
     * appendSelectionSvg use it to choose the angle of the dock box.
     */
    protected @Nullable EDItem mCurrentObj;
    /**
     * Cleared along with mActiveObj and mCurrentObj when setActiveObj receives null.
     */
    protected EDCover mCurrentCover;
    /**
     * The selection: a single item, an EDMultiSel holding several items, or null. Handles, hit
     * testing and most drawing read it.
     */
    protected @Nullable EDItem mActiveObj;             //活动物体
    /**
     * Set by the constructor; getActivePage returns it, and most methods return early or return an
     * empty result when it is null.
     */
    protected @Nullable EDPage activePage;
    protected @Nullable EDRelatConnector mCurRelation;             //当前关联线
    /**
     * When non-null, updateRectCtrlPoints lays the size handles out on this item instead of
     * mActiveObj, and drawControlPoints checks whether it is image-like when choosing the handle
     * size.
     */
    protected @Nullable EDItem mCurScaleItem;             //当前等比例缩放物体
    protected @Nullable EDItem mDrawTempItem;

    /**
     * Read by isScaling; when true, hitTest widens the edge strips by 12 more units on every side
     * and drawSelectionFrame and appendHoverMarks switch to the dashed scale colour.
     */
    protected @NonNull boolean isScaleState;

    protected int mMiscFlags;                    //标志
    /**
     * Margin in document units that getScrollOffsetFor adds on every side of an item before
     * testing whether it is visible.
     */
    public final static float AddDist = 30.0f;
    public final static float scaleDist = 0.0f;

    /******用于编辑控制点状态******/
    protected boolean isPointDown = false;

    /**
     * Current operate state, one of the eOpe_ codes; setOperateState and setIdleState write it
     * without checks.
     */
    protected int mOperateState = eOpe_None;
    /**
     * Curve control handles of a relation connector, filled by updateCurveControlPoints; entry 0
     * belongs to the curve's first control point and is drawn linked to the connector's begin
     * point, entry 1 to the second control point and the end point.
     */
    private final Vector<EDHandlePoint> mListControls = new Vector<>();
    /**
     * Tool type code, one of the eTT_ values.
     */
    protected int mType;
    /**
     * Hit code of the current drag; calcBoundaryRect and the boundary drawing methods branch on
     * it, treating 30 to 33 as top, bottom, left and right.
     */
    protected int mHitResult = eHit_None;
    /**
     * Ten handles built by the constructor. updateRectCtrlPoints places entries 0 to 7 clockwise
     * from the top-left corner, corners at even positions and edge midpoints at odd ones, so
     * position i corresponds to hit code 10 + i (eHit_Ope_TL to eHit_Ope_LM). Entries 8 and 9 get
     * other types and no positions here.
     */
    protected final EDHandlePoint[] mRectCtrlCpts = new EDHandlePoint[10];
    /**
     * Handles for a connector's begin and end points; hitTest reports them as 40 and 41.
     */
    private final EDHandlePoint mBeginCpt = new EDHandlePoint();
    private final EDHandlePoint mEndCpt = new EDHandlePoint();
    /**
     * Pointer positions; calcBoundaryRect uses nowPt as the new edge when the reference shape is a
     * parent shape.
     */
    protected final PointF startPt = new PointF();
    protected final PointF lastPt = new PointF();
    protected final PointF nowPt = new PointF();
    protected int pointCount;

    /**
     * Shape and strip of the last right-edge area hitTest found under the pointer.
     */
    protected final EDPair<EDMMShape,RectF> mEdgeAreaPair = new EDPair<>();
    /**
     * One pair per unrotated shape: the shape and a zero-width strip along its right edge, built
     * by updateEdgeAreas and widened during hit testing.
     */
    protected final List<EDPair<EDMMShape,RectF>> mEdgeAreas = new ArrayList<>();
    /**
     * Snap patch for the dock preview; when isComplete() is true drawShapeHighlight draws its
     * rectangle and connect path instead of the computed ones.
     */
    protected AdsorbedShape mAdsorbedShape = new AdsorbedShape();
    /**
     * Boundary whose edge hitTest last hit, paired with that boundary's edge area;
     * calcBoundaryRect starts from this rectangle, and the boundary drawing methods return at once
     * while no boundary is stored.
     */
    protected final EDPair<EDItem, RectF> mBoundaryArea = new EDPair<>();



    /**
     * Inner, non-static class, so each instance needs an enclosing EDTool; it pairs a hit code
     * with whatever was hit, which hitTest sets to an EDHandlePoint for handles or a RectF for
     * edge strips.
     */
    public class HitCtrlPoint {

        /**
         * Boundary edge hits leave this as the fresh Object it starts with, so callers cannot
         * assume a handle or rectangle here.
         */
        Object hitPoint = new Object();
        int hitResult = 0;

        /**
         * Copies both fields by reference, so the copy shares the hit point object with the
         * source; returns this for chaining.
         */
        public HitCtrlPoint copyFrom(HitCtrlPoint another) {
            hitPoint = another.hitPoint;
            hitResult = another.hitResult;
            return this;
        }
    }


    /**
     * Runs hitTest and returns the hit item with its first hit copied into hiCtrlPt, which must
     * not be null. When several handles overlap, the first recorded one wins, following hitTest's
     * order: curve handles, connector ends, then size handles from left-middle back to top-left.
     */
    public EDItem pickItemAt(PointF point, HitCtrlPoint hiCtrlPt) {
        Vector<HitCtrlPoint> vcHitCpt = new Vector<>();
        EDItem item = hitTest(point, vcHitCpt);
        if (item == null) return null;
        if (vcHitCpt.size() > 0) {
            hiCtrlPt.copyFrom(vcHitCpt.firstElement());
            return item;
        }
        return null;
    }

    /**
     * True in any of the three drag-in states: from outside (13), from the library (14) or from
     * the idea area (15).
     */
    public boolean isDraggingFromOutside() {
        return (mOperateState == eOpe_DragFromLib) || (mOperateState == eOpe_DragFromOutside) || (mOperateState == eOpe_DragFromIdeaArea);
    }

    /**
     * Reports only isScaleState; the static isScale flag is not consulted.
     */
    public boolean isScaling() {
        return isScaleState;
    }

    /**
     * True while the pointer is down; otherwise true only in eOpe_RelatHandle (11).
     */
    public boolean isPointerActive() {
        return isPointDown ?  true:(mOperateState == eOpe_RelatHandle);
    }

    // 框选
    public void collectItemsInRect(RectF rect, Vector vcItems) {
        // Appends to vcItems every visible shape or image-like child of the active page whose
        // bounds overlap rect, then thins the result to one kind. vcItems is not cleared, so
        // entries the caller passed in stay and take part in the filtering, and its first element
        // fixes the reference type. Only direct children of the page are examined.
        EDItem item;
        EDObject page = getActivePage();
        if (page != null) {
            for (int i = 0; i < page.getChildCount(); i++) {

                item = page.getChild(i).asItem();
                if (item != null && !item.isHiddenFlag(false) && (item.asMMShape() != null || item.isImageLike())) {
                    EDMMShape tmp = item.asMMShape();
                    // Rotated shapes (more than 0.001 degrees) and sector-layout shapes do not
                    // fill their outline rectangle, so the bounds of their outline path are tested
                    // instead.
                    if ((tmp != null && Math.abs(item.angle) > 0.001) || (tmp != null && tmp.getLayout2() == LayoutMode.OLyt_Sector)) {
                        PainterPath painterPath = PainterPath.obtain();
                        item.asMMShape().fillOutlinePath(painterPath, true);
                        RectF rectF = new RectF();
                        painterPath.computeBounds(rectF, false);
                        // Only the computed bounds are needed, so the pooled path is returned
                        // before the overlap test.
                        painterPath.recycle();
                        // RectF.intersects requires a positive overlap; rectangles that only share
                        // an edge are not collected.
                        if (rectF.intersects(rect.left, rect.top, rect.right, rect.bottom)) {
                            vcItems.add(item);
                        }
                    } else {
                        RectF rectF = new RectF(item.getOutlineRect(true));
                        if (rect.intersects(rectF.left, rectF.top, rectF.right, rectF.bottom)) {
                            vcItems.add(item);
                        }
                    }

                }
            }
        }
        //多种类型混选时只保留一类
        if (vcItems.size() > 0) {
            // The scan records whether any shape, connector or image is present and whether any
            // type differs from the first element's; it stops early once both a shape and a type
            // difference are seen, since the shape-only filter below then applies regardless.
            ID_Schema4 id_schema4 = ((EDItem) vcItems.firstElement()).getType();
            boolean isArcShape = false;
            boolean isConn = false;
            boolean isDiffType = false;
            boolean bImage = false;
            for (int i = 0; i < vcItems.size(); i++) {
                if (id_schema4 != ((EDItem) vcItems.get(i)).getType()) {
                    isDiffType = true;
                }
                if (((EDItem) vcItems.get(i)).asMMShape() != null) {
                    isArcShape = true;
                } else if (((EDItem) vcItems.get(i)).asRelatConnector() != null) {
                    isConn = true;
                } else if (vcItems.get(i) != null && ((EDItem) vcItems.get(i)).isImageLike()) {
                    bImage = true;
                }
                if (isDiffType && isArcShape) {
                    break;
                }
            }
            // Removals go through vcItems while iteration runs over this copy, so indices stay
            // stable as elements disappear.
            Vector<EDItem> vcTempItems = new Vector<>(vcItems);
            // Priority: when shapes are present only shapes stay; otherwise when connectors are
            // present only connectors stay; otherwise mixed types keep only the first element's
            // type, unless an image was seen, in which case nothing is removed. For example two
            // images of different types both survive.
            if (isArcShape) {
                for (int i = 0; i < vcTempItems.size(); i++) {
                    if (vcTempItems.get(i).asMMShape() == null) {
                        vcItems.remove(vcTempItems.get(i));
                    }
                }
            } else if (isConn) {
                for (int i = 0; i < vcTempItems.size(); i++) {
                    if (vcTempItems.get(i).asRelatConnector() == null) {
                        vcItems.remove(vcTempItems.get(i));
                    }
                }
            } else if (isDiffType) {
                for (int i = 0; i < vcTempItems.size(); i++) {
                    //图片不删除
                    if ((vcTempItems.get(i).getType() != id_schema4) && !bImage) {
                        vcItems.remove(vcTempItems.get(i));
                    }
                }
            }
        }
    }

    public int getOperateState() {
        return mOperateState;
    }

    /**
     * Computes how far the page must scroll for item plus a margin of AddDist to be fully visible,
     * scrolls there and returns that offset; a null item or page, or an item already inside the
     * visible rectangle, yields (0, 0) and no scrolling. Besides returning the offset it scrolls
     * the page and refreshes handle positions.
     */
    public PointF getScrollOffsetFor(EDItem item) {
        if (item == null || activePage == null) {
            return new PointF();
        }
        PointF offset = new PointF();
        RectF vpRect = new RectF();
        // RectF.set copies the visible rectangle's values into a fresh RectF owned by this method.
        vpRect.set(activePage.getDocument().getDocAider().getVisibleRect(false));
        RectF vpObjRect = new RectF(item.getOutlineRect(true));
        EDMMShape mmShape = item.asMMShape();
        // Rotated (more than 0.01 degrees) or sector shapes use their outline path bounds and
        // relation connectors the bounds of their built path, since their outline rectangle does
        // not match what is drawn; other items use the outline rectangle.
        if ((mmShape != null && Math.abs(item.getAngle()) > 0.01f) || (mmShape != null && mmShape.getLayout2() == LayoutMode.OLyt_Sector)) {
            PainterPath tmp = PainterPath.obtain();
            mmShape.getOutlinePath(tmp);
            tmp.computeBounds(vpObjRect, false);
            tmp.recycle();
        } else if (item.asRelatConnector() != null) {
            PainterPath temp = PainterPath.obtain();
            EDPath path = EDPath.obtain();
            item.fillPath(path);
            path.toPainterPath(temp);
            temp.computeBounds(vpObjRect, false);
            temp.recycle();
            path.recycle();
        } else {
            vpObjRect.set(item.getOutlineRect(true));
        }

        // A negative inset grows the rectangle: an item at (100, 100, 200, 150) becomes (70, 70,
        // 230, 180).
        vpObjRect.inset(-AddDist, -AddDist);
        RectF newItemRect = new RectF(vpObjRect);
        if (vpRect.contains(newItemRect)) {
            return offset;
        } else {
            // Current scroll position converted to a view point; the offsets are added to it and
            // the page is scrolled there.
            PointF olp = activePage.getDocument().getDocAider().toViewPoint(activePage.getScrollPoint());
            EDPage page = activePage;
            // Each axis is adjusted only when the padded item is more than 10 units narrower than
            // the view; a wider item gets no scroll on that axis. The left test runs second, so it
            // wins if both sides stick out. Example at zoom 1: view right 500 and padded right 520
            // give offset.x = 20 + 5 = 25.
            if (newItemRect.width() < vpRect.width() - 10) {
                if (newItemRect.right > vpRect.right) {
                    offset.x = newItemRect.right - vpRect.right + 5 / activePage.getZoom();
                }
                if (newItemRect.left < vpRect.left) {
                    offset.x = -(vpRect.left - newItemRect.left + 5 / activePage.getZoom());
                }
                olp.x = olp.x + offset.x;
            }

            if (newItemRect.height() < vpRect.height() - 10) {
                if (newItemRect.bottom > vpRect.bottom) {
                    offset.y = newItemRect.bottom - vpRect.bottom + 5 / activePage.getZoom();
                }
                if (newItemRect.top < vpRect.top) {
                    offset.y = -(vpRect.top - newItemRect.top + 5 / activePage.getZoom());
                }
                olp.y = olp.y + offset.y;
            }
            page.scrollToPoint(olp, true);
            // Handle positions follow the scroll without resetting their styles.
            updateControls(false);
            return offset;
        }
    }

    public void setActiveObj(EDItem item) {

        // Without a page nothing changes, not even the handles.
        if (getActivePage() == null) {
            return;
        }
        //上一次更新折叠状态
        if (mActiveObj != null && mActiveObj.asMMShape() != null) {
            mActiveObj.asMMShape().updateFloatToggler();
        }
        //物体选择状态
        if (mActiveObj == item) {
            updateControls(false);
            return;
        }
        // With app flag 128 set, items that have an owner link cannot become active; the current
        // selection stays and only its handles are refreshed.
        if (EDConfig.getInstance().isAppFlag(128)
                && item != null && item.hasOwnerLink()) {
            updateControls(false);
            return;
        }
        // The old selection loses its flags first: a multi-selection clears the flag on all its
        // members, a single item clears ope flag 1.
        if (mActiveObj != null) {
            if (mActiveObj.asMultiSel() != null) {
                mActiveObj.asMultiSel().clearSelectedFlag();
            } else {
                mActiveObj.clearOpeFlags(1);
            }

        }
        if (item != null) {
            // 对于任务Item需要进行标记任务状态
            if (item.asMark() != null && item.getItem() != null) {
                if (item.asMark().isTodo()) {
                    // With document setting doc_sub_todo_auto_finish on, which is the default
                    // TRUE, and an EDMMShape owner, the owner's task state is toggled; otherwise
                    // only the mark itself is toggled.
                    if ((Boolean) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(), "doc_sub_todo_auto_finish", Boolean.TRUE)
                            && item.getItem() instanceof EDMMShape) {
                        ((EDMMShape) item.getItem()).toggleTaskState(true);
                    } else {
                        item.asMark().toggleTodo();
                    }
                    // The toggle changes what is shown, so the view is refreshed right away.
                    this.getDocument().getDocAider().refreshView();
                } else {
                    mActiveObj = item;
                }
            } else {
                mActiveObj = item;
            }
            if (mActiveObj != null) {
                mActiveObj.addOpeFlags(1, false);
            }
        } else {
            // Clearing drops the current object and cover as well, so no later method sees a stale
            // click target.
            mActiveObj = null;
            mCurrentObj = null;
            mCurrentCover = null;
        }

        if (item != null && item.asMMShape() != null) {
            item.asMMShape().updateFloatToggler();
        }

        // Handle styles are reset first and then rebuilt with resetCtrls true; without the reset
        // any curve handles already in mListControls would stay next to the new ones, because
        // updateCurveControlPoints(true) appends without clearing.
        resetHandles();
        updateControls(true);
        // Listeners receive the resulting active object, which may be null: it is sent under the
        // item type that the editor's observer reads, as the bus hands a null to its own type only.
        LiveDataBus.getInstance().with("bus_key_doc_active_shape_change", EDItem.class).send(mActiveObj);
    }

    /**
     * Chooses the selection from a list: none clears it, one makes that item active, several are
     * wrapped in a new EDMultiSel. setActiveObj(null) runs before the multi-selection becomes
     * active, so if something was active, bus listeners see null first and then the new
     * EDMultiSel.
     */
    public void setSelectedItems(Vector vcItem) {
        if (getActivePage() == null) {
            return;
        }
        if (vcItem.size() == 0) {
            setActiveObj(null);
        } else if (vcItem.size() == 1) {
            setActiveObj((EDItem) vcItem.firstElement());
        } else {
            // The focus item of a multi-selection is the first element with flag 4, or the last
            // element when none has it; for [A, B, C] with no flag set, C is the focus.
            EDItem item = null;
            for (int i = 0; i < vcItem.size(); i++) {
                if (((EDItem) vcItem.get(i)).hasFlag(4)) {
                    item = (EDItem) vcItem.get(i);
                    break;
                }
            }
            setActiveObj(null);
            EDMultiSel mSel = new EDMultiSel(getActivePage(), false);
            mSel.setItems(vcItem, item != null ? item : (EDItem) vcItem.lastElement());
            setActiveObj(mSel);
        }
        resetHandles();
        updateControls(true);
    }

    /**
     * page must not be null. Every handle is created here with type 11, then entries 8 and 9 and
     * the connector end handles get their own types, and resetHandles restyles the size and
     * connector handles before any selection exists.
     */
    public EDTool(@NonNull EDPage page) {
        activePage = page;
        isPointDown = false;
        mOperateState = eOpe_None;
        mType = eTT_Select;

        for (int i = 0; i < mRectCtrlCpts.length; i++) {
            mRectCtrlCpts[i] = new EDHandlePoint();
            mRectCtrlCpts[i].setType(11);
        }
        mRectCtrlCpts[8].setType(1);
        mRectCtrlCpts[9].setType(2);
        mBeginCpt.setType(11);
        mEndCpt.setType(12);
        resetHandles();
    }

    public void selectItems(Vector selected)
    {
        EDPage pPage = getActivePage();
        if(pPage == null)
            return;
        if(activePage.getDocument().getDocAider() == null)
            return;

        EDItem pItemData = null;
        EDMultiSel pMultiSel;
        int j;

        // With an empty list the handles are not reset here, only mActiveObj is cleared;
        // setCurrentObj at the end then clears the current object too.
        if(selected.size() < 1)
        {
            // Nothing selected: drop the current selection.
            if(mActiveObj != null)
            {
                if(mActiveObj.asMultiSel() != null)
                    mActiveObj.asMultiSel().clearSelectedFlag();
                else
                    mActiveObj.clearOpeFlags(1);
                mActiveObj = null;
            }

        }
        else
        {
            if(mActiveObj != null)
            {
                if(mActiveObj.asMultiSel() != null)
                {
                    // The active object is already a multi-selection.
                    pMultiSel = mActiveObj.asMultiSel();
                    pItemData = pMultiSel;
                    // The multi-selection is rebuilt when its kind clashes with the first new
                    // item: an image-like selection against an attached or grouped item, an
                    // attached one against an image-like or grouped item, or a grouped one against
                    // an image-like or attached item. With more than one item a fresh
                    // multi-selection is made; with one, both references become null.
                    if(pMultiSel.isImageLike() && (((EDItem) selected.firstElement()).isAttachedToShape() || ((EDItem) selected.firstElement()).isInGroup()) || pMultiSel.isAttachedToShape() && (((EDItem) selected.firstElement()).isImageLike() || ((EDItem) selected.firstElement()).isInGroup()) || pMultiSel.isInGroup() && (((EDItem) selected.firstElement()).isImageLike() || ((EDItem) selected.firstElement()).isAttachedToShape()))
                    {
                        // The new selection is of another kind: start over.
                        pMultiSel.clearSelectedFlag();
                        pMultiSel.release();
                        if(selected.size() > 1)
                        {                            pMultiSel = new EDMultiSel(pPage, false);
                            pItemData = pMultiSel;
                            pMultiSel.setParent(pPage);
                        }
                        else
                        {
                            pMultiSel = null;
                            pItemData = null;
                        }
                    }
                    else if(pMultiSel.getItemCount() == selected.size())
                        return;
                    // When the kinds match and the counts are equal the method has already
                    // returned, treating the selection as unchanged. If a freshly made
                    // multi-selection reports 0 items it goes to the adding branch below, since 0
                    // is not greater than the list size, and every selected item is added.
                    if(pMultiSel != null)
                    {						if(pMultiSel.getItemCount() > selected.size())
                    {
                        // Remove the members that are no longer selected.
                        Vector vSubItem = pMultiSel.getObjects();
                        EDItem pRemaining = null;
                        // Members are walked from the end so removing one does not shift the
                        // members still to be visited.
                        for(j = vSubItem.size()-1; j >= 0; j--)
                        {
                            if(! selected.contains(vSubItem.get(j)))
                            {
                                if(pMultiSel != null)
                                    pRemaining = pMultiSel.removeItem((EDItem) vSubItem.get(j), null);
                                else
                                    pRemaining = null;
                                // A non-null result from removeItem releases and drops the
                                // multi-selection; if that result came from the loop's last
                                // removal it becomes the new selection through pRemaining.
                                if(pRemaining != null)
                                {                                    pMultiSel.clearSelectedFlag();
                                    pMultiSel.release();
                                    pMultiSel = null;
                                    pItemData = null;
                                }
                            }
                        }
                        if(pRemaining != null)
                            pItemData = pRemaining;
                    }
                    else
                    {  // More items selected than the multi-selection holds: add the missing ones.
                        // Adds each selected item the multi-selection lacks, scanning the list
                        // from its end.
                        for(j = selected.size()-1; j >= 0; j--)
                        {
                            if(! pMultiSel.containsItem((EDItem) selected.get(j)))
                                pMultiSel.addItem((EDItem) selected.get(j));
                        }
                    }
                    }
                }
                else
                {  // A single object is active.
                    if(selected.size() == 1)
                    {
                        // Reselecting the active item changes nothing.
                        if(selected.firstElement() == mActiveObj)
                            return;
                        // The old item loses flag 1 before the new one is chosen.
                        mActiveObj.clearOpeFlags(1);
                        pItemData = (EDItem) selected.firstElement();
                    }
                    else
                    {
                        pMultiSel = new EDMultiSel(pPage, false);
                        pItemData = pMultiSel;
                        pMultiSel.setParent(pPage);

                        // The flag item handed to flagAllMembers is the first selected item, or
                        // the second when the first is the active object itself; the active object
                        // is added first, then every other selected item.
                        EDItem pFlagItem = (EDItem) selected.firstElement();
                        if(pFlagItem == mActiveObj)
                            pFlagItem = (EDItem) selected.get(1);

                        pMultiSel.addItem(mActiveObj);

                        //// combine them.
                        for(j = 0; j < selected.size(); j++)
                        {
                            if(mActiveObj != selected.elementAt(j))
                                pMultiSel.addItem((EDItem) selected.get(j));
                        }
                        pMultiSel.flagAllMembers(pFlagItem);
                    }
                }
            }
            else
            {  // Nothing active yet.
                // Nothing was active: a single item is used directly, several go into a new
                // multi-selection added from the last item to the first.
                if(selected.size() == 1)
                    pItemData = (EDItem) selected.firstElement();
                else if(selected.size() > 1)
                {                    pMultiSel = new EDMultiSel(pPage, false);
                    pItemData = pMultiSel;
                    pMultiSel.setParent(pPage);
                    for(j = selected.size()-1; j >= 0; j--)
                        pMultiSel.addItem((EDItem) selected.get(j));
                }
            }
            if(pItemData != null)
            {
                mActiveObj = pItemData;
                pItemData.addOpeFlags(1, false);
                // Image-like selections get their size handles laid out now; resetHandles and
                // updateControls below then reset and rebuild them.
                if(mActiveObj != null && mActiveObj.isImageLike())
                    updateRectCtrlPoints(true);
            }
            else
                mActiveObj = null;
            resetHandles();
            updateControls(true);
        }
        // Runs for every path that reaches the end, including the empty-list case, so mCurrentObj
        // ends equal to mActiveObj.
        setCurrentObj(mActiveObj);
    }

    /**
     * Writes 1 (eOpe_None) to both the live and the temporary operate state and reports success
     * unconditionally.
     */
    public boolean setIdleState()
    {
        mOperateState = 1;
        mTempOperateState = 1;
        return true;
    }

    /**
     * Passing null makes the size handles follow mActiveObj again.
     */
    public void setCurScaleItem(@Nullable EDItem curScaleItem) {
        this.mCurScaleItem = curScaleItem;
    }

    public void setCurrentObj(@Nullable EDItem currentObj) {
        this.mCurrentObj = currentObj;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Refreshes the begin and end handles of a connector. mActiveObj must not be null because it
     * is dereferenced at once; updateControls checks that before calling. Non-connectors return
     * immediately. With resetCtrls the handles take default styles and are marked shown; while
     * shown they are restyled and moved to the connector's current end points.
     */
    public void updateConnectorControls(boolean resetCtrls)
    {
        if(mActiveObj.asConnector() == null)
            return;

        if(resetCtrls)
        {
            mBeginCpt.updateStyle(0, 3);
            mEndCpt.updateStyle(0, 3);
            mShowConnectPts = true;

        }

        if(mShowConnectPts)
        {
            mBeginCpt.updateStyle(0, 4);
            mEndCpt.updateStyle(0, 4);

            mBeginCpt.setPos(mActiveObj.asConnector().getBeginPt());
            mEndCpt.setPos(mActiveObj.asConnector().getEndPt());
        }

        // 选中连接时只显示线
        if(mActiveObj.asMMConnector() != null) {
            // Mind-map connectors: with app flag 128 every handle is reset, otherwise both end
            // handles get one more style change.
            if (EDConfig.getInstance().isAppFlag(128))
                resetHandles();
            else {
                mBeginCpt.updateStyle(4, 0);
                mEndCpt.updateStyle(4, 0);
            }
        }
    }

    /**
     * Builds two handles on the control points of a relation connector's curve. Only connectors
     * with both shape ids above 0 qualify, and only when segment 1 of geometry 0 is a curve. With
     * resetCtrls false the list is cleared here first; with true it relies on the caller, as in
     * setActiveObj and selectItems, having called resetHandles, which empties the list.
     */
    public void updateCurveControlPoints(boolean resetCtrls)
    {
        if(getActivePage() == null) {
            return;
        }
        if(!resetCtrls)
        {
            clearControlPoints();
            resetCtrls = true;
        }
        if(mActiveObj == null)
            return;

        EDRelatConnector pEdge = mActiveObj.asRelatConnector();
        // Only for a connector linked at both ends.
        if(pEdge != null && pEdge.getFromShapeID() > 0 && pEdge.getToShapeID() > 0) {
            // The control points are read in the connector's local frame; its local matrix maps
            // each handle into page coordinates, so a moved or rotated connector gets matching
            // handle positions.
            Matrix m = new Matrix();
            mActiveObj.computeLocalMatrix(m);
            EDPathSegList pSegList = pEdge.getGeometry(0);
            if(pSegList == null)return;
            EDPathSeg pSeg = pSegList.getSeg(1);
            if(pSeg == null || pSeg.asCurveTo() == null)
                return;
            PointF ptCtrlPt1 = pSeg.asCurveTo().getCtrlPt1().toPointF();
            PointF ptCtrlPt2 = pSeg.asCurveTo().getCtrlPt2().toPointF();

            if(resetCtrls)
            {
                EDHandlePoint pCPts = new EDHandlePoint(ptCtrlPt1, 21, 1024);
                pCPts.transform(m);
                mListControls.add(pCPts);
                EDHandlePoint pCPts2 = new EDHandlePoint(ptCtrlPt2, 21, 1024);
                pCPts2.transform(m);
                mListControls.add(pCPts2);

            }
            else
            {
                for(int j = 0; j < mListControls.size(); j++)
                {
                    EDHandlePoint pts = mListControls.get(j);
                    pts.updateStyle(0, 2051);
                    pts.setPos(j == 0 ? ptCtrlPt1 : ptCtrlPt2);
                    pts.transform(m);
                }
            }
        }
    }

    /**
     * Lays out the eight size handles around the scale item or, when none is set, the active
     * object; only image-like and text-only items get them. Positions are computed in the item's
     * local frame from getWidth2 and getRawHeight and then mapped by its local matrix, so a
     * rotated item gets rotated handles. Example: width 100 and height 40 put handle 3, the right
     * middle, at local (100, 20).
     */
    public void updateRectCtrlPoints(boolean resetCtrls)
    {
        EDItem curScaleItem = (mCurScaleItem != null) ? mCurScaleItem : mActiveObj;
        if(curScaleItem == null)
            return;
        if(! curScaleItem.isImageLike() && ! curScaleItem.isTextOnly())
            return;

        // A reset restyles the handles and marks them shown; while the show flag is false the
        // layout below is skipped.
        if(resetCtrls)
        {
            for(int j = 0; j < 8; j++)
                mRectCtrlCpts[j].updateStyle(0, 3);
            mShowOpeSizePts = true;
        }

        if(mShowOpeSizePts)
        {
            EDPage pPage = getActivePage();
            if(pPage == null)
                return;

            float fWidth = curScaleItem.getWidth2();
            float fHeight = curScaleItem.getRawHeight();
            mRectCtrlCpts[0].setPosition(0, 0);
            mRectCtrlCpts[1].setPosition(0.5f * fWidth, 0);
            mRectCtrlCpts[2].setPosition(fWidth, 0);
            mRectCtrlCpts[3].setPosition(fWidth, 0.5f * fHeight);
            mRectCtrlCpts[4].setPosition(fWidth, fHeight);
            mRectCtrlCpts[5].setPosition(fWidth * 0.5f, fHeight);
            mRectCtrlCpts[6].setPosition(0, fHeight);
            mRectCtrlCpts[7].setPosition(0, 0.5f * fHeight);

            Matrix m = new Matrix();
            curScaleItem.computeLocalMatrix(m);
            for(int i = 0; i < 8; i++)
                mRectCtrlCpts[i].transform(m);

            // Too small: the middle handles are switched off.
            if(fWidth < pPage.getAlignScale(2) || fHeight < pPage.getAlignScale(2))
            {
                // Only the four middle handles at odd positions change style with the item's size;
                // the corners keep the style set above.
                mRectCtrlCpts[1].updateStyle(3, 0);
                mRectCtrlCpts[3].updateStyle(3, 0);
                mRectCtrlCpts[5].updateStyle(3, 0);
                mRectCtrlCpts[7].updateStyle(3, 0);
            }
            else
            {
                mRectCtrlCpts[1].updateStyle(0, 3);
                mRectCtrlCpts[3].updateStyle(0, 3);
                mRectCtrlCpts[5].updateStyle(0, 3);
                mRectCtrlCpts[7].updateStyle(0, 3);
            }
        }
    }

    /**
     * Connectors refresh their end handles and everything else its size handles; the curve handles
     * are attempted for every active object and return on their own unless it is a connector
     * linked at both ends. b is passed on as resetCtrls.
     */
    public void updateControls(boolean b)
    {
        if(mActiveObj != null)
        {
            if(mActiveObj.asConnector() != null)
                updateConnectorControls(b);
            else
                updateRectCtrlPoints(b);

            updateCurveControlPoints(b);
        }
    }

    /**
     * Rebuilds mEdgeAreas from tempObjs, filling tempObjs from the page first when it is empty,
     * which modifies the caller's vector; its elements must be EDMMShape, as they are cast. Each
     * unrotated shape gets a zero-width strip on its right edge that stops 7 units above the
     * bottom: a box (0, 0, 100, 50) yields (100, 0, 100, 43), which hitTest widens to (88, 0, 112,
     * 43).
     */
    public void updateEdgeAreas(Vector tempObjs)
    {
        EDPage page = getActivePage();
        if(page == null)
            return;

        if(tempObjs.isEmpty())
        {
            Vector vShapes = new Vector();
            page.collectShapes(vShapes);
            for (int i = 0; i < vShapes.size(); i++)
            {
                // 考虑到存在旋转
                if (Math.abs(((EDMMShape) vShapes.get(i)).getAngle()) > 0.01)
                    continue;

                // Circle-layout shapes with visible sub shapes and sector shapes are left out, as
                // are rotated ones above; hitTest uses the same three exclusions, so the counts it
                // compares stay comparable.
                if(((EDMMShape) vShapes.get(i)).getLayout2() == LayoutMode.OLyt_Circle)
                    if(((EDMMShape) vShapes.get(i)).getVisibleSubShapeCount(true) > 0)
                        continue;
                // 考虑到存在扇形
                if (((EDMMShape) vShapes.get(i)).getLayout2() == LayoutMode.OLyt_Sector)
                    continue;
                tempObjs.add((EDMMShape) vShapes.get(i));
            }
        }
        // Cleared before rebuilding so no strip of a removed shape survives.
        mEdgeAreas.clear();
        for(int i = 0; i < tempObjs.size(); i++)
        {
            // Shapes passed in by the caller are filtered again by angle, so a rotated shape given
            // explicitly gets no strip.
            if(Math.abs(((EDMMShape) tempObjs.get(i)).angle) < 0.01)
            {
                RectF rectShape = ((EDMMShape) tempObjs.get(i)).getBoundingBox();
                EDPair<EDMMShape, RectF> pair = new EDPair<>();
                pair.setFirst((EDMMShape) tempObjs.get(i));
                float h = 7;
                pair.setSecond(new RectF(rectShape.right - 0f, rectShape.top, rectShape.right + 0f, rectShape.bottom - h));
                mEdgeAreas.add(pair);
            }
        }
    }

    // Returns the boundary rect adjusted to the given shapes and the hit side.
    public RectF calcBoundaryRect(EDMMShape pMovingShape, EDBoundary pBoundary, Vector tempObjs)
    {
        // Recomputes a boundary's rectangle during an edge drag: the side named by mHitResult (30
        // top, 31 bottom, 32 left, 33 right) is moved to clear both the grouped shapes in tempObjs
        // and a reference shape, and fish layouts then widen the cross axis. It starts from
        // mBoundaryArea's rectangle, so hitTest must have stored a boundary. Null inputs, an empty
        // list or no top shape return an empty RectF.
        if(pMovingShape == null || pBoundary == null || tempObjs.size() == 0)
            return new RectF();

        EDMMShape pRefShape = pBoundary.findTopShape2(false);
        if(pRefShape == null)
            return new RectF();
        Vector vTopShapes = pBoundary.getTopShapes();
        RectF rectBoundary = new RectF(mBoundaryArea.getSecond());

        // Margins: sub topics use 8 toward the shapes and 4 toward the reference shape, other
        // topics 14 and 9. In a fish layout whose first shape reports isLayoutOdd both are
        // negated, which pulls the edge the other way.
        float fRateOfWidth = pRefShape.getType() == ID_Schema4.ID4_SubTopic ? 8f : 14f;
        float fRateOfHeight = pRefShape.getType() == ID_Schema4.ID4_SubTopic ? 4f : 9f;
        if(EDConst.isFishLayout(pMovingShape.getLayout2()) && ((EDMMShape) tempObjs.firstElement()).isLayoutOdd())
        {
            fRateOfWidth = - fRateOfWidth;
            fRateOfHeight = -fRateOfHeight;
        }
        //			上方，
        float test;
        // Top edge: of the first and last top shapes the lower one (larger centre y) is the
        // reference; the shapes' top comes from the upper of the first and last shapes, or is the
        // minimum top of all shapes in the time-right-turn layout.
        if(mHitResult == 30)
        {
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getY() ? (EDMMShape) vTopShapes.lastElement() : (EDMMShape) vTopShapes.firstElement();
            float fShapeWidth2 = ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).top;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {                for(int i = 0; i < tempObjs.size(); i++)
                fShapeWidth2 = Math.min(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).top, fShapeWidth2);
            }
            else
                fShapeWidth2 = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getY() ? ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).top : ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).top;

            // When the reference is not a parent shape, the edge is the smaller of the reference's
            // top minus the height margin and the shapes' top minus the width margin, the latter
            // never above the current boundary top; a parent reference lets the edge follow the
            // pointer's y. Example: boundary top 0, shapes top 50, margins 14 and 9, reference
            // centre 80 and height 20 give test = max(0, 36) = 36 and fAlign = min(61, 36) = 36.
            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.y;
            if(! bIsParent)
            {                test = fShapeWidth2  - fRateOfWidth;
                test = Math.max(rectBoundary.top, test);
                fAlign = pRefShape.getCenterPointRef().getY() - pRefShape.getRawHeight() * 0.5f - fRateOfHeight;
                fAlign = Math.min(fAlign, test);
            }
            rectBoundary.top = fAlign;
        }
        //			下方，
        else if(mHitResult == 31)
        {
            // Bottom edge mirrors the top: the upper of the first and last top shapes is the
            // reference, the shapes' bottom is that of the lower of first and last (or the maximum
            // of all in the time-right-turn layout), and the edge takes the larger of the
            // reference bottom plus margin and the shape bottom plus margin capped at the current
            // boundary bottom.
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getY() ? (EDMMShape) vTopShapes.firstElement() : (EDMMShape) vTopShapes.lastElement();
            float fShapeBottom = 0f;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {
                for(int i = 0; i < tempObjs.size(); i++)
                    fShapeBottom = Math.max(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).bottom, fShapeBottom);
            }
            else
                fShapeBottom = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getY() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getY() ? ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).bottom : ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).bottom;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.y;
            if(! bIsParent)
            {                test = fShapeBottom  + fRateOfWidth;
                test = Math.min(rectBoundary.bottom, test);
                fAlign = pRefShape.getCenterPointRef().getY() + pRefShape.getRawHeight() * 0.5f + fRateOfHeight;
                fAlign = Math.max(fAlign, test);
            }
            rectBoundary.bottom = fAlign;

        }
        // Left side.
        else if(mHitResult == 32)
        {
            // Left edge follows the same rule along x with widths instead of heights; the
            // reference is the right-hand one of the first and last top shapes and the shapes'
            // left is that of the left-hand one.
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getX() ? (EDMMShape) vTopShapes.lastElement() : (EDMMShape) vTopShapes.firstElement();
            float fShapeLeft = ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).left;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {
                for(int i = 0; i < tempObjs.size(); i++)
                    fShapeLeft = Math.min(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).left, fShapeLeft);
            }
            else
                fShapeLeft = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getX() ? ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).left : ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).left;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.x;
            if(! bIsParent)
            {                test = fShapeLeft  - fRateOfWidth;
                test = Math.max(rectBoundary.left, test);
                fAlign = pRefShape.getCenterPointRef().getX() - pRefShape.getWidth2() * 0.5f - fRateOfHeight;
                fAlign = Math.min(fAlign, test);
            }
            rectBoundary.left = fAlign;
        }
        // Right side.
        else if(mHitResult == 33)
        {
            // Right edge mirrors the left; fShapeRight starts at 0, so in the time-right-turn
            // layout the maximum over all shapes is never below 0.
            if(! vTopShapes.isEmpty())
                pRefShape = ((EDMMShape) vTopShapes.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) vTopShapes.lastElement()).getCenterPointRef().getX() ? (EDMMShape) vTopShapes.firstElement() : (EDMMShape) vTopShapes.lastElement();
            float fShapeRight = 0f;
            if(pMovingShape.getLayout2() == LayoutMode.OLyt_TimeRightTurn)
            {
                for(int i = 0; i < tempObjs.size(); i++)
                    fShapeRight = Math.max(((EDMMShape) tempObjs.get(i)).getBoundingRect(true, true).right, fShapeRight);
            }
            else
                fShapeRight = ((EDMMShape) tempObjs.firstElement()).getCenterPointRef().getX() <= ((EDMMShape) tempObjs.lastElement()).getCenterPointRef().getX() ? ((EDMMShape) tempObjs.lastElement()).getBoundingRect(true, true).right : ((EDMMShape) tempObjs.firstElement()).getBoundingRect(true, true).right;

            boolean bIsParent = getActivePage().isParentShape(pRefShape);
            float fAlign = nowPt.x;
            if(! bIsParent)
            {                test = fShapeRight  + fRateOfWidth;
                test = Math.min(rectBoundary.right, test);
                fAlign = pRefShape.getCenterPointRef().getX() + pRefShape.getWidth2() * 0.5f + fRateOfHeight;
                fAlign = Math.max(fAlign, test);
            }
            rectBoundary.right = fAlign;
        }

        // Horizontal fish layouts extend top and bottom to cover every shape's outline plus 10
        // units; diagonal fish layouts extend left and right to the outlines without margin. Other
        // layouts keep the rectangle as computed.
        switch (pMovingShape.getLayout2())
        {
            case OLyt_FishLeft:
            case OLyt_FishRight:
                for(int i = 0; i < tempObjs.size(); i++)
                {
                    rectBoundary.bottom = Math.max(rectBoundary.bottom, ((EDMMShape) tempObjs.get(i)).getOutline().bottom + 10);
                    rectBoundary.top = Math.min(rectBoundary.top, ((EDMMShape) tempObjs.get(i)).getOutline().top - 10);
                }
                break;
            case OLyt_FishLeftUp:
            case OLyt_FishLeftDown:
            case OLyt_FishRightUp:
            case OLyt_FishRightDown:
                for(int i = 0; i < tempObjs.size(); i++)
                {
                    rectBoundary.right = Math.max(rectBoundary.right, ((EDMMShape) tempObjs.get(i)).getOutline().right);
                    rectBoundary.left = Math.min(rectBoundary.left, ((EDMMShape) tempObjs.get(i)).getOutline().left);
                }
                break;
        }
        return rectBoundary;
    }

    /**
     * Returns the active shape itself or, for an active non-shape item such as a child of a shape,
     * the shape of its owning item; null when nothing is active or neither is a shape.
     */
    public @Nullable EDMMShape getActiveShape()
    {

        if(mActiveObj != null)
        {
            EDMMShape shape = mActiveObj.asMMShape();
            if(shape == null && mActiveObj.getItem() != null)
                shape = mActiveObj.getItem().asMMShape();
            return shape;
        }
        return null;
    }

    public @Nullable EDPage getActivePage()
    {
        return activePage;
    }

    /**
     * Drops only the reference: flags on the object, handles, mCurrentObj and the bus are left
     * untouched, unlike setActiveObj(null).
     */
    public void clearActiveObj()
    {
        mActiveObj = null;
    }

    public void clearControlPoints()
    {
        if(mListControls.size() > 0)
            mListControls.clear();
    }

    //  Reset the flags of the rect and connector handles and drop the curve control points.
    public void resetHandles()
    {
        // Only the first eight rect handles are restyled; entries 8 and 9 keep their state. Both
        // show flags go false, so drawing and the SVG writer skip the size and connector handles
        // until an update sets them again.
        for(int i = 0; i < 8; i++)
            mRectCtrlCpts[i].updateStyle(3, 628);

        mBeginCpt.updateStyle(3, 628);
        mEndCpt.updateStyle(3, 628);

        clearControlPoints();
        mShowOpeSizePts = false;
        mShowConnectPts = false;

    }

    /**
     * Null when no page is set.
     */
    public EDDocument getDocument()
    {
        EDPage pPage = getActivePage();
        return (pPage != null) ? pPage.getDocument() : null;
    }

    // Draws the highlight around the selected boundary together with its resize grips.
    public void drawBoundaryHighlight(Canvas canvas) {
        // Paints the boundary under edge drag: sibling shapes of the boundary's top shape are
        // gathered, the drag rectangle is recomputed by calcBoundaryRect, flagged shapes get a
        // light blue outline, and then the boundary frame, grip lines on the dragged axis and four
        // dots on each grip edge are drawn. It needs mBoundaryArea from hitTest and returns when
        // that holds no boundary.
        if (mBoundaryArea.getFirst() == null) return;
        EDPage page = getActivePage();
        EDBoundary boundary = mBoundaryArea.getFirst().asBoundary();
        if (boundary == null || page == null) return;
        // Grip stroke width, padding and dot offsets below are multiplied by this zoom.
        float scale = page.getZoom();

        RectF rect = new RectF(mBoundaryArea.getSecond());
        // Without a top shape the stored edge-area rectangle is drawn as it is.
        EDMMShape shape = boundary.findTopShape2(false);
        if (shape != null) {
            Vector<EDMMShape> shapes4BoundingRect = new Vector<>();
            Vector<EDMMShape> shapes = new Vector<>();
            EDMMShape parent = shape.getSuperMMShape();
            // A top shape without a parent leaves the list empty, so calcBoundaryRect returns an
            // empty rectangle and the method stops at the isEmpty check below.
            if (parent != null) {
                LayoutMode mode = parent.getLayout2();
                parent.collectSubShapesRecursive(shapes, false, true, true);
                for (int i = 0; i < shapes.size(); ++i) {
                    // In radial layouts only shapes on the same layout side as the top shape
                    // count, so the rectangle covers one side of the map; other layouts use every
                    // sub shape of the parent.
                    if (!EDConst.isRadialLayout(mode) || shapes.get(i).getLayoutDir() == shape.getLayoutDir()) {
                        shapes4BoundingRect.add(shapes.get(i));
                    }
                }
            }
            // The hit-test rectangle is replaced by the recomputed one, which follows the pointer
            // through nowPt when the reference shape is a parent.
            rect.set(calcBoundaryRect(parent, boundary, shapes4BoundingRect));

            EDPath outerPolygon = EDPath.obtain();
            for (int i = 0; i < shapes4BoundingRect.size(); ++i) {
                // Shapes with flag 2048 are outlined along their path grown by 4, mapped to view
                // coordinates by transformPath.
                if (shapes4BoundingRect.get(i).hasFlag(2048)) {
                    shapes4BoundingRect.get(i).buildPath(outerPolygon, 4.0F);

                    EDPath itemPath = page.transformPath(outerPolygon);
                    PainterPath path = PainterPath.obtain();
                    itemPath.toPainterPath(path);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(page.zs * 2f);
                    p.setColor(Color.rgb(130, 210, 255));
                    canvas.drawPath(path, p);

                    path.recycle();
                    itemPath.recycle();
                }
            }
            outerPolygon.recycle();
        }
        if (rect.isEmpty()) return;

        // When the page has a solid fill similar to the selection colour, the frame uses rgb(210,
        // 230, 255) instead.
        int penColor = ColorUtil.sSelectMMRefShapeColor;
        if (page.getFill().getPaintType() == PaintType.PT_SolidColor) {
            EDColor solidColor = page.getFill().getColor(0);
            if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, solidColor.getColorValue())) {
                penColor = Color.rgb(210, 230, 255);
            }
        }

        int side = boundary.getLayoutSide();
        Paint p = new Paint();
        p.setStrokeWidth(page.dzRate * 2f);
        p.setColor(penColor);
        // Summary boundaries are nudged per side (0 left, 1 right, 2 top, 3 bottom): 2 units
        // inward on that side and 1.5 outward on the two crossing edges.
        if (boundary.getType() == ID_Schema4.ID4_Summary) {
            if (side == 0) {
                rect.left += 2;
                rect.top += -1.5;
                rect.right += 0;
                rect.bottom += 1.5;
            } else if (side == 1) {
                rect.left += 0;
                rect.top += -1.5;
                rect.right += -2;
                rect.bottom += 1.5;
            } else if (side == 2) {
                rect.left += -1.5;
                rect.top += 2;
                rect.right += 1.5;
                rect.bottom += 0;
            } else if (side == 3) {
                rect.left += -1.5;
                rect.top += 0;
                rect.right += 1.5;
                rect.bottom += -2;
            }

            // The geometries are cloned, translated to build the outline, and restored with
            // setGeometries, so the boundary itself is unchanged after drawing. The restore must
            // come after buildOutline and before anything else reads the geometries.
            List<EDPathSegList> origin = new ArrayList<>();
            for (int i = 0; i < boundary.getGeometries().size(); ++i) {
                origin.add(((EDPathSegList) boundary.getGeometries().get(i)).clone());
            }
            // Top and bottom drags pass the rectangle height less 26 / dpiScale with the
            // boundary's own width; left and right drags pass the rectangle width less 26 /
            // dpiScale with the boundary's own height; other hit codes leave the geometries as
            // they are.
            for (int i = 0; i < boundary.getGeometries().size(); ++i) {
                if (mHitResult == 30 ||
                        mHitResult == 31) {
                    boundary.getGeometry(i)
                            .translateSegs(boundary.getWidth2(),
                                    rect.height() - 26.0F / UnitUtil.getDpiScale());
                } else if (mHitResult == 32 || mHitResult == 33) {
                    boundary.getGeometry(i)
                            .translateSegs(rect.width() - 26.0F / UnitUtil.getDpiScale(),
                                    boundary.getRawHeight());
                }
            }
            EDPath tempPath = EDPath.obtain();
            boundary.buildOutline(tempPath, true);
            boundary.setGeometries(origin);
            // Top and left drags shift the outline back by the extra size so it grows toward the
            // dragged edge. Example: rect height 100, dpi scale 2 and raw height 40 give dy = 100
            // - 13 - 40 = 47, moving the outline up by 47.
            if (mHitResult == 30) {
                float dy = rect.height() - 26.0F / UnitUtil.getDpiScale() - boundary.getRawHeight();
                tempPath.translate(0, -dy);
            } else if (mHitResult == 32) {
                float dx = rect.width() - 26.0F / UnitUtil.getDpiScale() - boundary.getWidth2();
                tempPath.translate(-dx, 0);
            }

            EDPath itemPath = page.transformPath(tempPath);
            PainterPath path = PainterPath.obtain();
            itemPath.toPainterPath(path);
            // A fill with alpha below 255 is drawn filled as well as stroked; an opaque one only
            // stroked.
            if (boundary.getBranchFormat().getFillColor().getAlpha() < 255) {
                p.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                p.setStyle(Paint.Style.STROKE);
            }
            canvas.drawPath(path, p);
            path.recycle();
            itemPath.recycle();
            tempPath.recycle();
        } else {
            // Non-summary boundaries get a plain rectangle grown 1.5 units across their side's
            // axis: left and right for sides 2 and 3, top and bottom otherwise.
            if (side == 2 || side == 3) {
                rect.left += -1.5;
                rect.top += 0;
                rect.right += 1.5;
                rect.bottom += 0;
            } else {
                rect.left += 0;
                rect.top += -1.5;
                rect.right += 0;
                rect.bottom += 1.5;
            }
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(page.scaleRect(rect), p);
        }

        // Grips use the rectangle inset by 1; stroke 4.8 and padding 2 are multiplied by zoom. Top
        // and bottom drags draw lines on the top and bottom edges extended by the padding past
        // each corner, left and right drags on the left and right edges; other hit codes draw no
        // lines.
        rect.inset(1.0F, 1.0F);
        RectF rectS = page.scaleRect(rect);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(4.8f * scale);
        float linePadding = scale * 2.0F;
        if (mHitResult == 30 ||
                mHitResult == 31) {
            canvas.drawLine(rectS.left - linePadding, rectS.top, rectS.right + linePadding, rectS.top, p);
            canvas.drawLine(rectS.left - linePadding, rectS.bottom, rectS.right + linePadding, rectS.bottom, p);
        } else if (mHitResult == 32 || mHitResult == 33) {
            canvas.drawLine(rectS.left, rectS.top - linePadding, rectS.left, rectS.bottom + linePadding, p);
            canvas.drawLine(rectS.right, rectS.top - linePadding, rectS.right, rectS.bottom + linePadding, p);
        }

        // Four dots at offsets -9, -3, 3 and 9 times zoom along each grip edge, radius 1.4 times
        // zoom; sides 2 and 3 put them on the left and right edges, other sides on top and bottom.
        p.setColor(Color.rgb(235, 245, 255));
        if (side == 2 || side == 3) {
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(0.0F);
            p.setAntiAlias(true);
            canvas.drawCircle(rectS.left, rectS.centerY() - 9f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.left, rectS.centerY() - 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.left, rectS.centerY() + 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.left, rectS.centerY() + 9f * scale, 1.4f * scale, p);

            canvas.drawCircle(rectS.right, rectS.centerY() - 9f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.right, rectS.centerY() - 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.right, rectS.centerY() + 3f * scale, 1.4f * scale, p);
            canvas.drawCircle(rectS.right, rectS.centerY() + 9f * scale, 1.4f * scale, p);
            p.setAntiAlias(false);
        } else {
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(0.0F);
            p.setAntiAlias(true);
            canvas.drawCircle(rectS.centerX() - 9f * scale, rectS.top, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() - 3f * scale, rectS.top, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 3f * scale, rectS.top, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 9f * scale, rectS.top, 1.4f * scale, p);

            canvas.drawCircle(rectS.centerX() - 9f * scale, rectS.bottom, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() - 3f * scale, rectS.bottom, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 3f * scale, rectS.bottom, 1.4f * scale, p);
            canvas.drawCircle(rectS.centerX() + 9f * scale, rectS.bottom, 1.4f * scale, p);
            p.setAntiAlias(false);
        }
    }
	
	
	/**
	 * Writes the boundary-drag marks of drawBoundaryHighlight as SVG nodes in document units: no
	 * zoom or transformPath is applied and stroke widths and dot spacing are fixed numbers. Every
	 * node takes an id from a ShowWithSvg counter that is then incremented, so ids stay unique
	 * across calls.
	 */
	public void appendBoundarySvg(SvgNode parentNode) {
		if (mBoundaryArea.getFirst() == null) return;
		
		EDOpeObject edPage = getActivePage();
		EDBoundary boundary = mBoundaryArea.getFirst().asBoundary();
		if (boundary == null || edPage == null) return;
		
		// Starts from the edge area stored by hitTest; the block below replaces it with
		// calcBoundaryRect's result when a top shape exists.
		RectF boundsBoundary = new RectF(mBoundaryArea.getSecond());
		
		EDMMShape shape = boundary.findTopShape2(false);
		if (shape != null) {
			Vector<EDMMShape> all = new Vector<EDMMShape>();
			Vector<EDMMShape> temp = new Vector<EDMMShape>();
			EDMMShape superms = shape.getSuperMMShape();
			if (superms != null) {
				LayoutMode layout = superms.getLayout2();
				superms.collectSubShapesRecursive(temp, false, true, true);
				for (int i = 0; i < temp.size(); i++) {
					// Here only map and tree layouts keep same-side shapes; every other layout
					// keeps all sub shapes of the parent.
					if (EDConst.isMapOrTreeLayout(layout)) {
						if (temp.get(i).getLayoutDir() == shape.getLayoutDir()) {
							all.add(temp.get(i));
						}
					}else{
						all.add(temp.get(i));
					}
				}
			}
			boundsBoundary.set(calcBoundaryRect(superms, boundary, all));
			
			EDPath path = EDPath.obtain();
			for (int i = 0; i < all.size(); i++) {
				// Flagged shapes get a light blue outline path built with the same grow amount of
				// 4 as on canvas.
				if (all.get(i).hasFlag(2048)) {
					all.get(i).buildPath(path, 4.0f);
					SvgNode childNode = SvgNode.createNode2("path");
					parentNode.appendChild(childNode);
					childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
					childNode.putAttr("d", ShowWithSvg.buildPathData(path, 0));
					childNode.putAttr("stroke", "rgb(130, 210, 255)");
					childNode.putAttr("stroke-width", "2");
					childNode.putAttr("fill", "none");
				}
			}
			path.recycle();
		}
		
		if (boundsBoundary.isEmpty()) return;
		
		
		// Same colour rule as the canvas version, expressed as an SVG colour string.
		String str = ColorUtil.sSelectMMRefShapeStr;
		if (edPage.getFill().getPaintType() == PaintType.PT_SolidColor) {
			EDColor c = edPage.getFill().getColor(0);
			if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, c.getColorValue())) {
				str = "rgb(210, 230, 255)";
			}
		}
		
		int layoutSide = boundary.getLayoutSide();
		// Summary offsets match drawBoundaryHighlight: 2 units inward on the boundary's side and
		// 1.5 outward on the crossing edges.
		if (boundary.getType() == ID_Schema4.ID4_Summary) {
			if (layoutSide == 0) {
				boundsBoundary.left += 0.0f + 2.0f;
				boundsBoundary.top += 0.0f - (1.5f);
				boundsBoundary.right += 0.0f;
				boundsBoundary.bottom += 0.0f + (1.5f);
			}else if (layoutSide == 1) {
				boundsBoundary.left += 0.0f;
				boundsBoundary.top += 0.0f - (1.5f);
				boundsBoundary.right += 0.0f + (-2.0f);
				boundsBoundary.bottom += 0.0f + (1.5f);
			}else if (layoutSide == 2) {
				boundsBoundary.left += 0.0f - (1.5f);
				boundsBoundary.top += 0.0f + (2.0f);
				boundsBoundary.right += 0.0f + (1.5f);
				boundsBoundary.bottom += 0.0f;
			}else if (layoutSide == 3) {
				boundsBoundary.left += 0.0f - (1.5f);
				boundsBoundary.top += 0.0f;
				boundsBoundary.right += 0.0f + (1.5f);
				boundsBoundary.bottom += 0.0f + (-2.0f);
			}
			
			// Stretch the geometries temporarily to build the outline, then restore them
			List<EDPathSegList> savedGeoms = new ArrayList<EDPathSegList>();
			for (int i = 0; i < boundary.getGeometries().size(); i++) {
				savedGeoms.add(((EDPathSegList) boundary.getGeometries().get(i)).clone());
			}
			for (int i = 0; i < boundary.getGeometries().size(); i++) {
				if (mHitResult == 30 || mHitResult == 31) {
					boundary.getGeometry(i).translateSegs(
							boundary.getWidth2(), 
							boundsBoundary.height() - 26.0f / UnitUtil.getDpiScale());
				}else if (mHitResult == 32 || mHitResult == 33) {
					boundary.getGeometry(i).translateSegs(
							boundsBoundary.width() - 26.0f / UnitUtil.getDpiScale(), 
							boundary.getRawHeight());
				}
			}
			EDPath outline = EDPath.obtain();
			// The outline is built while the geometries are translated; restoring them right after
			// keeps the boundary unchanged by the export.
			boundary.buildOutline(outline, true);
			
			boundary.setGeometries(savedGeoms);
			
			// Same shift back as on canvas, so the outline grows toward the dragged top or left
			// edge.
			if (mHitResult == 30) {
				outline.translate(0, -(boundsBoundary.height() - 26.0f / UnitUtil.getDpiScale() - boundary.getRawHeight()));
			}else if (mHitResult == 32) {
				outline.translate(-(boundsBoundary.width() - 26.0f / UnitUtil.getDpiScale() - boundary.getWidth2()), 0);
			}
			
			SvgNode childNode = SvgNode.createNode2("path");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
			childNode.putAttr("d", ShowWithSvg.buildPathData(outline, 0));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "2");
			childNode.putAttr("fill", "none");
			if (boundary.getBranchFormat().getFillColor().getAlpha() < 255) {	// 如果显示填充
				childNode.putAttr("fill", str);
			}
			outline.recycle();
		}else{
			if (layoutSide == 2 || layoutSide == 3) {
				boundsBoundary.left += 0.0f - (1.5f);
				boundsBoundary.top += 0.0f;
				boundsBoundary.right += 0.0f + (1.5f);
				boundsBoundary.bottom += 0.0f;
			}else{
				boundsBoundary.left += 0.0f;
				boundsBoundary.top += 0.0f - (1.5f);
				boundsBoundary.right += 0.0f;
				boundsBoundary.bottom += 0.0f + (1.5f);
			}
			
			// Non-summary boundaries are written as a plain rectangle after the same 1.5-unit
			// growth as on canvas.
			SvgNode childNode = SvgNode.createNode2("rect");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
			childNode.putAttr("x", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y", String.valueOf(boundsBoundary.top));
			childNode.putAttr("width", String.valueOf(boundsBoundary.width()));
			childNode.putAttr("height", String.valueOf(boundsBoundary.height()));
			
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "2");
			childNode.putAttr("fill", "none");
		}
		
		
		// 绘制调整点
		boundsBoundary.inset(1, 1);
		
		// Grip lines are written on the rectangle inset by 1 with a fixed stroke width of 4.8 and
		// end at the corners without extending past them.
		if (mHitResult == 30 || mHitResult == 31) {
			SvgNode childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.top));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.top));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
			
			childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
		}else if (mHitResult == 32 || mHitResult == 33) {
			SvgNode childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.top));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
			
			childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.top));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
		}
		// Dots sit 6 units apart, at -9, -3, 3 and 9 from each grip edge's middle, radius 1.4; for
		// sides 2 and 3 on the left and right edges, otherwise on top and bottom.
		if (layoutSide == 2 || layoutSide == 3) {
			SvgNode childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
		}else{
			SvgNode childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
		}
	}
	
	/**
	 * Draws the rubber-band rectangle between two points with a dashed pen in the reversible
	 * colour; the dash pattern is 4 times the dz rate on and 4 off. A rectangle with zero width or
	 * height is drawn as a line from from to to instead.
	 */
	public void drawDashedSelection(Canvas canvas, PointF from, PointF to) {
		EDPage page = getActivePage();
		if (page == null) return;
		
		float dzRate = page.getDzRate();
		
		// The rectangle is scaled from its left and top by dzRate, so (10, 10, 30, 20) at rate 2
		// becomes (20, 20, 60, 40).
		RectF dash = EDMath.rectBetween(from, to);
		dash.set(
				dash.left * dzRate, dash.top * dzRate, 
				dash.left * dzRate + dash.width() * dzRate, 
				dash.top * dzRate + dash.height() * dzRate);
		
		// Pooled paint, returned at the end after either branch draws.
		EDPaint.EPaint pen = EDPaint.EPaint.obtain();
		pen.setStrokeWidth(page.dzRate);
		pen.setStyle(Paint.Style.STROKE);
		pen.setAntiAlias(true);
		pen.setColor(ColorUtil.sReversible);
		pen.setPathEffect(new DashPathEffect(new float[] {4.0f * dzRate, 4.0f * dzRate}, 0));
		
		if (dash.isEmpty()) {
			canvas.drawLine(from.x, from.y, to.x, to.y, pen);
		}else{
			canvas.drawRect(dash, pen);
		}
		pen.recycle();
	}

    /**
     * Paints the drop preview while an item is docked near target: a frame around the target, a
     * filled box at the float's dock rectangle, a guide line between them for radial layouts, and
     * for other layouts the connector path a real link would take. Returns unless the page has a
     * float.
     */
    public void drawShapeHighlight(Canvas canvas, EDPage page, EDMMShape target) {
        if (target == null || page == null || page.getFloat() == null)
            return;

        // Circle-layout targets get only a purple outline of their geometry, then the method
        // returns.
        if (target.getLayout2() == LayoutMode.OLyt_Circle) {
            EDPath path = EDPath.obtain();
            target.pathMatchesGeometries(path);
            EDPath drawPath = page.transformPath(path);
            PainterPath painterPath = PainterPath.obtain();
            drawPath.toPainterPath(painterPath);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(128, 0, 120));
            paint.setStrokeWidth(1.5f * page.dzRate);

            canvas.drawPath(painterPath, paint);

            painterPath.recycle();
            drawPath.recycle();
            path.recycle();

            return;
        }

        int flagColor = Color.argb(200,255, 128, 0);
        int alphaFlag = Color.argb(120,255, 128, 0);

        // Translucent orange, used for every stroke and fill below.
        Paint paint = new Paint();
        paint.setColor(alphaFlag);
        paint.setStrokeWidth(2 * page.dzRate);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // The dock layout decides the frame shape and the guide line; the dock rectangle is the
        // box drawn at the drop position.
        LayoutMode ownerLyt = page.getFloat().getDockLayout();

        // Copied with new RectF, since matrix.mapRect further down writes into it.
        RectF targetRect = new RectF(page.getFloat().getDockRect());
        // Copied for the same reason: the fish branch below rewrites its edges.
        RectF outline = new RectF(target.getOutlineRect(false));

        PointF pt = new PointF();
        float zoom = page.getZoom2();

        // Rotated targets in fish layouts get a frame rebuilt around the target centre, 3 units
        // out on the top and left and 2.5 on the bottom and right, then rotated by the target's
        // angle.
        if (Math.abs(target.getRotationAngle()) > .001
                && EDConst.isFishLayout(ownerLyt)) {
            float w = outline.width(), h = outline.height();
            float x0 = target.getCenterPoint().getX() - 0.5f * w - 3;
            float y0 = target.getCenterPoint().getY() - 0.5f * h - 3;
            outline.left = x0;
            outline.right = x0 + w + 5.5f ;
            outline.top = y0;
            outline.bottom = y0 + h + 5.5f ;

            // Sector targets in that case keep the rebuilt rectangle for the guide line but draw
            // no frame.
            if (target.getLayout2() != LayoutMode.OLyt_Sector) {
                Matrix tmx = new Matrix();
                tmx.postTranslate(outline.left, outline.top);
                tmx.postRotate(target.angle, outline.width() * .5f,
                        outline.height() * .5f);
                float[] maarr = new float[9];
                tmx.getValues(maarr);

                EDPath rotPath = EDPath.obtain();
                rotPath.addRect(new RectF(0, 0, outline.width(), outline.height()));
                rotPath.transform(tmx);

                EDPath tRotPath = page.transformPath(rotPath);
                PainterPath painterPath = PainterPath.obtain();
                tRotPath.toPainterPath(painterPath);

                canvas.drawPath(painterPath, paint);

                painterPath.recycle();
                tRotPath.recycle();
                rotPath.recycle();

            }
        } else if (target.getLayout2() == LayoutMode.OLyt_Sector
                || EDConst.isTreeTableLayout(target.layout)) {
            // no action
        } else {
            // Other targets get their outline grown by 3 units on every side; sector and
            // tree-table layouts get no frame.
            outline.inset(-3, -3);
            RectF tRect = page.scaleRect(outline);
            canvas.drawRect(tRect, paint);
        }

        // Sector targets get the dock box rotated to a sector angle. By default that is the
        // target's mid angle; if the current object's parent is the target and findPrevSubShapeId
        // returns the float's ref dock id, the current object's mid angle is used; otherwise the
        // ref dock shape's end angle, or the target's start angle when that shape is missing and
        // the target has sub shapes.
        if(target.getLayout2() == LayoutMode.OLyt_Sector){
            int depth = target.getDepth();
            float angle = Math.abs(target.getStartAngle()) + target.getSectorAngle() * .5f;
            // Reads the document's active item, which must exist here; a multi-selection just
            // before it with more than one top shape flips the direction passed to
            // findPrevSubShapeId.
            EDObject item = activePage.getDocument().getDocAider().getActiveItem().getPrevSibling();
            EDMultiSel pSubSel = null;
            boolean flip = false;
            if (item != null) {
                pSubSel = item.asMultiSel();
                flip = pSubSel != null && pSubSel.getTopShapeCount() > 1;
            }
            // mCurrentObj being null or not a shape leaves clickID at 0, which selects the ref
            // dock lookup below unless that id is also 0.
            EDMMShape curTarget = mCurrentObj != null ? mCurrentObj.asMMShape() : null;
            int clickID = 0;
            EDShape ownerRobin = null;
            if(curTarget != null){
                ownerRobin = curTarget.getSuperMMShape();
                if(ownerRobin != null){
                    clickID = ownerRobin.findPrevSubShapeId(curTarget.getObjectId(), !flip);
                }
            }

            // 判断需要使用扇形的哪个边
            if (ownerRobin == target && clickID == page.getFloat().getRefDockId()) {
                angle = Math.abs(curTarget.getStartAngle()) + .5f * curTarget.getSectorAngle();
            } else {
                EDMMShape clickTarget = page.getShapeById(page.getFloat()
                        .getRefDockId());
                if(clickTarget == null){
                    if(target.getSubShapeCount() > 0){
                        angle = Math.abs(target.getStartAngle());
                    }else{
                        // 不用在意angle
                    }
                }else{
                    depth = clickTarget.getDepth();
                    angle = Math.abs(clickTarget.getStartAngle()) + clickTarget.getSectorAngle();
                }
            }

            // Shallow levels keep the box upright: an angle between 90 and 270 is turned by 180,
            // so 200 becomes 20.
            if (depth < EDConst.Sector_HorLevel && angle > 90 && angle < 270) {
                angle -= 180;
            }

            // The box is built centred on the origin, rotated there and then moved to the dock
            // rectangle's centre, so it turns about its own centre.
            Matrix tmx = new Matrix();
            tmx.postRotate(angle);
            tmx.postTranslate(targetRect.centerX(), targetRect.centerY());

            float[] maarr = new float[9];
            tmx.getValues(maarr);

            // Box of the dock size centred on the origin: (-w/2, -h/2, w/2, h/2).
            EDPath rotPath = EDPath.obtain();
            rotPath.addRect(new RectF(-targetRect.width() / 2, -targetRect.height() / 2,
                    -targetRect.width() / 2 + targetRect.width(), -targetRect.height() / 2
                            + targetRect.height()));
            rotPath.transform(tmx);

            EDPath tRotPath = page.transformPath(rotPath);
            PainterPath painterPath = PainterPath.obtain();
            tRotPath.toPainterPath(painterPath);

            canvas.drawPath(painterPath, paint);

            painterPath.recycle();
            tRotPath.recycle();
            rotPath.recycle();

            // End of the guide line: deep levels use the right-middle point of the rotated box;
            // shallow ones whichever of the right-middle and left-middle points is nearer the
            // target outline's centre.
            if(depth > EDConst.Sector_HorLevel - 1){
                float[] ps = new float[]{targetRect.width() * .5f, 0};
                tmx.mapPoints(ps);
                pt.set(ps[0], ps[1]);
            }else{
                float[] ps = new float[]{targetRect.width() * .5f, 0};
                tmx.mapPoints(ps);
                pt.set(ps[0], ps[1]);
                ps = new float[]{-targetRect.width() * .5f, 0};
                tmx.mapPoints(ps);
                PointF pt1 = new PointF(ps[0], ps[1]);
                double dl1 = EDMath.distance(pt, new PointF(outline.centerX(), outline.centerY()));
                double dl2 = EDMath.distance(pt1, new PointF(outline.centerX(), outline.centerY()));
                pt.set(dl1 < dl2 ? pt : pt1);
            }
        }else {
            // Non-sector targets get the dock box, or the snap patch when it is complete, filled
            // with rounded corners of 8 after mapping through the page's local matrix and, when it
            // is not identity, the device zoom matrix.
            if (Math.abs(target.getRotationAngle()) < .001
                    && EDConst.isFishLayout(ownerLyt)) {
            canvas.save();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(alphaFlag);
            Matrix matrix = new Matrix();
            page.computeLocalMatrix(matrix);
            if (!page.getDeviceZoomMatrix().isIdentity()) {
                matrix.postConcat(page.dzsMat);
            }

            // 高亮显示补丁框
            if (mAdsorbedShape != null && mAdsorbedShape.isComplete()) {
                matrix.mapRect(mAdsorbedShape.mRect);
                canvas.drawRoundRect(mAdsorbedShape.mRect, 8f, 8f, paint);
            } else {
                matrix.mapRect(targetRect);
                canvas.drawRoundRect(targetRect, 8, 8f, paint);
            }

            canvas.restore();
            } else {
                canvas.save();

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(alphaFlag);
                Matrix matrix = new Matrix();
                page.computeLocalMatrix(matrix);
                if (!page.getDeviceZoomMatrix().isIdentity()) {
                    matrix.postConcat(page.dzsMat);
                }

                // 高亮显示补丁框
                if (mAdsorbedShape != null && mAdsorbedShape.isComplete()) {
                    matrix.mapRect(mAdsorbedShape.mRect);
                    canvas.drawRoundRect(mAdsorbedShape.mRect, 8f, 8f, paint);
                } else {
                    matrix.mapRect(targetRect);
                    canvas.drawRoundRect(targetRect, 8, 8f, paint);
                }

                canvas.restore();
            }
        }

        // Radial layouts add a guide line from the target to the dock box; both rectangles are
        // scaled to view coordinates first.
        if(EDConst.isRadialLayout(ownerLyt)){
            RectF rect1 = page.scaleRect(outline);
            RectF rect2 = page.scaleRect(targetRect);
            // Top layout ends at the box's bottom centre; bottom and time-bottom layouts end at
            // its top centre.
            if(ownerLyt == LayoutMode.OLyt_Top){
                canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.centerX(), rect2.bottom,
                        paint);
            }else if(ownerLyt == LayoutMode.OLyt_Bottom || ownerLyt == LayoutMode.OLyt_TimeBottom){
                canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.centerX(), rect2.top, paint);
            }else if (ownerLyt == LayoutMode.OLyt_TimeTreeDown){
                // Time-tree layouts start at the target's left plus a fixed offset plus 3, scaled
                // by the dz rate, with TimeTree_Offset for main topics and TimeTree_SubOffset
                // otherwise, and end at the box's left middle.
                if(target.getType() == ID_Schema4.ID4_MainTopic){
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_Offset + 3) * page.getDzRate(),
                            rect1.centerY(),
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }else{
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_SubOffset + 3) * page.getDzRate(),
                            rect1.centerY(),
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }
            }else if (ownerLyt == LayoutMode.OLyt_TimeTreeUp){
                if(target.getType() == ID_Schema4.ID4_MainTopic){
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_Offset + 3) * page.getDzRate(),
                            rect1.top + rect1.height() * .5f,
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }else{
                    canvas.drawLine(rect1.left + (EDConst.TimeTree_SubOffset + 3) * page.getDzRate(),
                            rect1.top + rect1.height() * .5f,
                            rect2.left,
                            rect2.centerY(),
                            paint);
                }
            }else if(ownerLyt == LayoutMode.OLyt_Sector){
                // pt keeps its initial (0, 0) when the sector branch above did not run, and a
                // point with a zero coordinate draws nothing. Special-selectable targets start
                // from the outline centre; others from the sector point at fraction 0.5 added to
                // the target centre.
                if (0 != pt.x && 0 != pt.y) {

                    if(target.isSpecialSelectable()){
                        canvas.drawLine(rect1.centerX(), rect1.centerY(), pt.x * page.getDzRate(),
                                pt.y * page.getDzRate(), paint);
                    }else{
                        PointF radius = target.getSectorPoint(.5f);
                        PointF point1 = new PointF(target.getCenterPointRef().getX() + radius.x,
                                target.getCenterPointRef().getY() + radius.y);
                        canvas.drawLine(point1.x * page.getDzRate(),
                                point1.y * page.getDzRate(), pt.x * page.getDzRate(),
                                pt.y * page.getDzRate(), paint);
                    }
                }

            }else if(EDConst.isLeftFishLayout(ownerLyt)){
                // Left fish layouts: odd ancestor levels draw straight to the box's right middle.
                // Even levels draw a horizontal run and then a diagonal to the box; x3 holds the
                // run's y and y3 its end x. The run reaches spacing times Sub_Rate times
                // tan(Fishbone_Radion) past the box centre, with raw vertical spacing at level 0
                // and adjustVerticalSpacing otherwise.
                int level = target.countAncestorLevels(false);
                boolean isOdd = level % 2 == 1;
                if(isOdd){
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.right,
                            rect2.centerY(), paint);
                }else{
                    float x3 = outline.centerY();
                    float y3 = targetRect.centerX();
                    if(level != 0){
                        x3 = target.getCenterPoint().getY() + 0.5f * target.getRawHeight();
                        y3 = (float) (y3 + EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.left, x3 * page.getDzRate(),
                                y3 * page.getDzRate(),
                                x3 * page.getDzRate(), paint);
                    }else{
                        y3 = (float) (y3 + page.mVSpacing
                                * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.centerX(), x3 * page.getDzRate(),
                                y3 * page.getDzRate(),
                                x3 * page.getDzRate(), paint);
                    }

                    // The diagonal ends at the box's bottom centre when the box lies above the
                    // run, else at its top centre.
                    if (targetRect.centerY() < x3) {
                        canvas.drawLine(y3 * page.getDzRate(),
                                x3 * page.getDzRate(),
                                rect2.centerX(),
                                rect2.bottom, paint);
                    }else{
                        canvas.drawLine(y3 * page.getDzRate(),
                                x3 * page.getDzRate(),
                                rect2.centerX(),
                                rect2.top, paint);
                    }
                }
            }else if(EDConst.isRightFishLayout(ownerLyt)){
                // Right fish layouts mirror the left ones: the run ends left of the box centre by
                // the same amount and odd levels end at the box's left middle.
                int level = target.countAncestorLevels(false);
                boolean isOdd = level % 2 == 1; //奇数
                if(isOdd){
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.left,
                            rect2.centerY(), paint);
                }else{ //偶数
                    float x3 = outline.centerY();
                    float y3 = targetRect.centerX();

                    if(level != 0) {
                        x3 = target.getCenterPoint().getY() + 0.5f * target.getRawHeight();
                        y3 = (float) (y3 - EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.right, x3 * page.getDzRate(),
                                y3 * page.getDzRate(),
                                x3 * page.getDzRate(), paint);
                    }else{
                        float twice = (float) (y3 - page.mVSpacing * EDConst.Sub_Rate
                                * Math.tan(EDConst.Fishbone_Radion));
                        canvas.drawLine(rect1.centerX(), x3 * page.getDzRate(),
                                twice * page.getDzRate(),
                                x3 * page.getDzRate(), paint);

                        y3 = twice;
                    }

                    if (targetRect.centerY() < x3) {
                        canvas.drawLine(y3 * page.getDzRate(),
                                x3 * page.getDzRate(),
                                rect2.centerX(),
                                rect2.bottom, paint);
                    }else{
                        canvas.drawLine(y3 * page.getDzRate(),
                                x3 * page.getDzRate(),
                                rect2.centerX(),
                                rect2.top, paint);
                    }
                }
            }else{
                // Other radial layouts end at the box's right edge when the box starts left of the
                // outline's centre, else at its left edge.
                if (targetRect.left < outline.left + outline.width() * .5) {
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.left + rect2.width(),
                            rect2.centerY(), paint);
                }else{
                    canvas.drawLine(rect1.centerX(), rect1.centerY(), rect2.left,
                            rect2.centerY(), paint);
                }
            }
        }

        // Non-radial layouts draw the connector path: a complete snap patch supplies its own,
        // mapped to view coordinates and then reset, except for tree-table and time-right-turn
        // targets, which draw nothing here and keep the patch; without a patch the path is
        // computed from a floating box at the dock position.
        if (!EDConst.isRadialLayout(ownerLyt)) {
            if (mAdsorbedShape != null && mAdsorbedShape.isComplete()) {

                if (EDConst.isTreeTableLayout(mAdsorbedShape.mTarget.getLayout2())
                        || mAdsorbedShape.mTarget.getLayout2() == LayoutMode.OLyt_TimeRightTurn) {

                } else {
                    canvas.save();

                    Matrix matrix = new Matrix();
                    page.computeLocalMatrix(matrix);
                    if (!page.getDeviceZoomMatrix().isIdentity()) {
                        matrix.postConcat(page.dzsMat);
                    }

                    // transform rewrites the patch's own connect path in view coordinates; reset
                    // below then clears the patch.
                    mAdsorbedShape.mConnectPath.transform(matrix);
                    PainterPath painterPath = PainterPath.obtain();
                    mAdsorbedShape.mConnectPath.toPainterPath(painterPath);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(painterPath, paint);
                    painterPath.recycle();

                    canvas.restore();
                    mAdsorbedShape.reset();
                }

            } else {
                // A connector and a floating shape are made through the page only to compute
                // geometry; neither is stored in a field.
                EDMMConnector line = getActivePage().createObjectInPage(
                        ID_Schema4.ID4_MMConnector, false)
                        .asMMConnector();
                line.setConnStyle(target.syncSectorLevel());
                line.updateMatrix();

                // 创建浮动圆角矩形
                EDMMShape trect = getActivePage().createObjectInPage(
                        ID_Schema4.ID4_Floating, false).asMMShape();

                // The floating shape takes the dock rectangle's centre and size divided by
                // getZoom2.
                trect.setPosition(new PointF(targetRect.centerX() / zoom, targetRect.centerY()
                        / zoom));
                float w = targetRect.width() / zoom;
                float h = targetRect.height() / zoom;
                trect.setWidth(w);
                trect.setHeight(h);

                trect.getBranchFormat().setConnStyleFlagged(1, false);

                RectF rectF = new RectF(targetRect.centerX() / zoom,
                        targetRect.centerY() / zoom, targetRect.centerX() / zoom + w,
                        targetRect.centerY() / zoom + h);

                trect.setOutline(rectF);
                trect.updateOutline(false);

                // 设置起点终点
                PointF beg = new PointF();
                PointF end = new PointF();
                // End points are computed between the floating box and the target, and the
                // target's id becomes the connector's super id before the path is built.
                line.computeEndPoints(trect, target, beg, end);
                line.setBeginPt(beg);
                line.setEndPt(end);
                line.setSuperID(target.getObjectId());

                // 获得连接线path
                EDPathSegList pathSegList = new EDPathSegList();
                // The path is built in the connector's local frame and mapped by its local matrix,
                // plus the device zoom matrix when that is not identity.
                line.buildPath(target, pathSegList, -1, false, true);
                EDPath endPath = EDPath.obtain();
                pathSegList.addToPath(endPath);
                Matrix matrix = new Matrix();
                line.computeLocalMatrix(matrix);
                if (!getActivePage().getDeviceZoomMatrix().isIdentity()) {
                    matrix.postConcat(getActivePage().getDeviceZoomMatrix());
                }
                endPath.transform(matrix);

                // 目标形状path
                PainterPath tPrg = PainterPath.obtain();
                // A rounded rectangle around the target outline, corner radius 4 times zoom, is
                // the shape the path is intersected with before its points are rounded.
                tPrg.addRoundRect(outline, 4 * zoom, 4 * zoom, Path.Direction.CW);
                EDPath gPort = EDPath.obtain();
                gPort.copyFromPainterPath(tPrg);

                // 获得剪切点
                PointF ptI = new PointF();
                endPath.intersectAt(gPort, ptI);
                endPath.roundPoints();

                PainterPath eRg1 = PainterPath.obtain();
                endPath.toPainterPath(eRg1);

                canvas.save();

                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(eRg1, paint);

                canvas.restore();

                eRg1.recycle();
                gPort.recycle();
                tPrg.recycle();
                endPath.recycle();

            }
        }
    } /*当前操作对象*/

    /**
     * SVG counterpart of drawShapeHighlight, written in document units inside a new group with its
     * own id. Circle-layout selections get only a purple geometry path, appended to the document
     * rather than the group. Sector flip detection reads mActiveObj here instead of the document's
     * active item.
     */
    public void appendSelectionSvg(SvgNode document, EDPage activePage, EDMMShape activeSelection) {
        if (activeSelection == null || activePage == null || activePage.getFloat() == null) {
            return;
        }
        SvgNode group = SvgNode.createNode2("g");
        group.putAttr("id", ShowWithSvg.Show_SVG_GId++ + "");
        document.appendChild(group);
        if (activeSelection.getLayout2() == LayoutMode.OLyt_Circle) {
            Matrix matrix = new Matrix();
            activeSelection.computeLocalMatrix(matrix);
            EDPath drawPath = EDPath.obtain();
            activeSelection.pathMatchesGeometries(drawPath);
            drawPath.transform(matrix);
            SvgNode path = SvgNode.createNode2("path");
            path.putAttr("id", ShowWithSvg.Show_SVG_PathId++ + "");
            path.putAttr("d", ShowWithSvg.buildPathData(drawPath, 0));
            path.putAttr("fill","none");
            path.putAttr("stroke","rgb(128, 0, 120)");
            path.putAttr("stroke-width","1.5");
            document.appendChild(path);
            drawPath.recycle();
            return;
        }

        // Dock layout and rectangle come from the page's float, checked non-null above.
        LayoutMode layoutMode = activePage.getFloat().getDockLayout();

        RectF areaRect = new RectF(activePage.getFloat().getDockRect());
        RectF outlinePathRect = new RectF(activeSelection.getOutlineRect(false));

        // End of the guide line for sector selections; it stays (0, 0) otherwise, and the sector
        // line is skipped while either coordinate is zero.
        PointF targetBorderPoint = new PointF();

        // 鱼骨图自动调整角度 操作
        final boolean fishboneEvent = Math.abs(activeSelection.getRotationAngle()) > 0.001 && EDConst.isFishLayout(layoutMode);

        // 矩形选框
        if (fishboneEvent) {
            // Rotated fish-layout selections get the frame rebuilt around the centre, 3 units out
            // before and 2.5 after, rotated through an SVG transform.
            float width = outlinePathRect.width();
            float height = outlinePathRect.height();

            outlinePathRect.left = activeSelection.getCenterPoint().getX() - 0.5f * width - 3.0f;
            outlinePathRect.right = outlinePathRect.left + width + 5.5f;
            outlinePathRect.top = activeSelection.getCenterPoint().getY() - 0.5f * height - 3.0f;
            outlinePathRect.bottom = outlinePathRect.top + height + 5.5f;

            // Sector selections keep the rebuilt rectangle only for the guide line and get no
            // frame.
            if (activeSelection.getLayout2() != LayoutMode.OLyt_Sector) {

                Matrix rotationMatrix = new Matrix();
                rotationMatrix.postTranslate(outlinePathRect.left, outlinePathRect.top);
                rotationMatrix.postRotate(activeSelection.angle, outlinePathRect.width() * 0.5f, outlinePathRect.height() * 0.5f);
                float[] floats = new float[9];
                rotationMatrix.getValues(floats);

                SvgNode rectNode = SvgNode.createNode2("rect");
                group.appendChild(rectNode);
                rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
                // Matrix.getValues is row-major (scaleX, skewX, transX, skewY, scaleY, transY, …),
                // while SVG matrix(a b c d e f) takes a = scaleX, b = skewY, c = skewX, d =
                // scaleY, e = transX, f = transY, hence the order 0, 3, 1, 4, 2, 5.
                rectNode.putAttr("transform", "matrix(" + floats[0] + " " + floats[3] + " " + floats[1] + " " + floats[4] + " " + floats[2] + " " + floats[5] + ")");
                rectNode.putAttr("x", "0");
                rectNode.putAttr("y", "0");
                rectNode.putAttr("width", String.valueOf(outlinePathRect.width()));
                rectNode.putAttr("height", String.valueOf(outlinePathRect.height()));
                rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                rectNode.putAttr("stroke-width", "2");
                rectNode.putAttr("fill", "none");
            }

            // Sector ignoring fishbone layout rotating algorithm
        } else if (activeSelection.getLayout2() != LayoutMode.OLyt_Sector) {

            // Unrotated non-sector selections get the outline grown by 3 units on every side.
            outlinePathRect.inset(-3.0f, -3.0f);
            SvgNode rectNode = SvgNode.createNode2("rect");
            group.appendChild(rectNode);
            rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
            rectNode.putAttr("x", String.valueOf(outlinePathRect.left));
            rectNode.putAttr("y", String.valueOf(outlinePathRect.top));
            rectNode.putAttr("width", String.valueOf(outlinePathRect.width()));
            rectNode.putAttr("height", String.valueOf(outlinePathRect.height()));
            rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            rectNode.putAttr("stroke-width", "2");
            rectNode.putAttr("fill", "none");
        }


        // 区域选框
        if (activeSelection.getLayout2() == LayoutMode.OLyt_Sector) {

            // Same angle choice as drawShapeHighlight: the mid angle by default, the current
            // object's mid angle when it is the child whose previous sibling id matches the ref
            // dock id, else the ref dock shape's end angle or the selection's start angle.
            int zLevel = activeSelection.getDepth();
            float factAngle = Math.abs(activeSelection.getStartAngle()) + activeSelection.getSectorAngle() * 0.5f;

            // mActiveObj being a multi-selection with more than one top shape flips the direction
            // passed to findPrevSubShapeId.
            EDObject mod = mActiveObj;  // 拖拽对象
            EDMultiSel tempActiveSelection = mod != null ? mod.asMultiSel() : null;

            boolean isSelectedEvent = tempActiveSelection != null && tempActiveSelection.getTopShapeCount() > 1;

            EDObject obj = mCurrentObj;
            EDMMShape shape = obj != null ? obj.asMMShape() : null;  // asMMShape : 返回 MMShape 形状

            EDShape shape1 = shape != null ? shape.getSuperMMShape() : null;
            int findPrevSubShapeId = shape1 != null ? shape1.findPrevSubShapeId(shape.getObjectId(), !isSelectedEvent) : 0;

            // Uses the ref dock shape's angle unless the current object's parent is the selection
            // and the id found before it equals the ref dock id.
            if (shape1 != activeSelection || findPrevSubShapeId != activePage.getFloat().getRefDockId()) {
                EDMMShape pageShape = activePage.getShapeById(activePage.getFloat().getRefDockId());

                if (pageShape != null) {
                    zLevel = pageShape.getDepth();
                    factAngle = Math.abs(pageShape.getStartAngle()) + pageShape.getSectorAngle();
                } else if (activeSelection.getSubShapeCount() > 0) {
                    factAngle = Math.abs(activeSelection.getStartAngle());
                }
            } else { // 当前对象的选框
                factAngle = Math.abs(shape.getStartAngle()) + shape.getSectorAngle() * 0.5f;
            }

            // 偏移角点到左侧
            if (zLevel < EDConst.Sector_HorLevel && factAngle > 90 && factAngle < 270) {
                factAngle = factAngle - 180;
            }

            // Rotates about the origin and then moves to the dock rectangle's centre; x and y of
            // minus half the size centre the rect there.
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(factAngle);
            rotationMatrix.postTranslate(areaRect.centerX(), areaRect.centerY());
            float[] floats = new float[9];
            rotationMatrix.getValues(floats);

            SvgNode rectNode = SvgNode.createNode2("rect");
            group.appendChild(rectNode);
            rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
            rectNode.putAttr("transform", "matrix(" + floats[0] + " " + floats[3] + " " + floats[1] + " " + floats[4] + " " + floats[2] + " " + floats[5] + ")");
            rectNode.putAttr("x", String.valueOf(-areaRect.width() / 2));
            rectNode.putAttr("y", String.valueOf(-areaRect.height() / 2));
            rectNode.putAttr("width", String.valueOf(areaRect.width()));
            rectNode.putAttr("height", String.valueOf(areaRect.height()));
            rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            rectNode.putAttr("stroke-width", "2");
            rectNode.putAttr("fill", "none");

            // Deep levels anchor the line at the rotated right-middle point; shallow ones take
            // whichever of right-middle and left-middle is nearer the outline centre.
            if (zLevel > EDConst.Sector_HorLevel - 1) {
                // 垂直
                float[] mt = new float[]{areaRect.width() * 0.5f, 0.0f};
                rotationMatrix.mapPoints(mt);
                targetBorderPoint.set(mt[0], mt[1]);
            } else {
                // 水平布局 画到左边还是右边
                float[] rightTop = new float[]{areaRect.width() * 0.5f, 0.0f};
                rotationMatrix.mapPoints(rightTop);
                targetBorderPoint.set(rightTop[0], rightTop[1]);
                float[] leftTop = new float[]{-areaRect.width() * 0.5f, 0.0f};
                rotationMatrix.mapPoints(leftTop);
                PointF leftPoint = new PointF(leftTop[0], leftTop[1]);

                // Nearness is judged against the outline centre in document units.
                PointF centerPoint = new PointF(outlinePathRect.centerX(), outlinePathRect.centerY());

                double rightLegth = EDMath.distance(targetBorderPoint, centerPoint);
                double leftLegth = EDMath.distance(leftPoint, centerPoint);

                targetBorderPoint.set(rightLegth < leftLegth ? targetBorderPoint : leftPoint);
            }
        } else {
            // Unrotated fish selections get a box tilted by Fishbone_Angle, positive for right-up
            // and left-down layouts and negative otherwise, pivoting at the dock rectangle's
            // bottom centre for up layouts or its top centre otherwise.
            if (Math.abs(activeSelection.getRotationAngle()) < 0.001 && EDConst.isFishLayout(layoutMode)) {
                Matrix rotationMatrix = new Matrix();
                if (layoutMode == LayoutMode.OLyt_FishRightUp || layoutMode == LayoutMode.OLyt_FishLeftDown) {
                    rotationMatrix.postRotate(EDConst.Fishbone_Angle);
                } else {
                    rotationMatrix.postRotate(-EDConst.Fishbone_Angle);
                }

                // The same flag decides whether the box extends up from the pivot (y = -height) or
                // down (y = 0); either way it spans from -w/2 to 0, the left half of the dock
                // width.
                boolean isUpFishLayout = EDConst.isUpFishLayout(layoutMode);

                if (isUpFishLayout) {
                    rotationMatrix.postTranslate(areaRect.centerX(), areaRect.bottom);
                } else {
                    rotationMatrix.postTranslate(areaRect.centerX(), areaRect.top);
                }
                float[] floats = new float[9];
                rotationMatrix.getValues(floats);
                SvgNode rectNode = SvgNode.createNode2("rect");
                group.appendChild(rectNode);
                rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
                rectNode.putAttr("transform", "matrix(" + floats[0] + " " + floats[3] + " " + floats[1] + " " + floats[4] + " " + floats[2] + " " + floats[5] + ")");
                rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                rectNode.putAttr("stroke-width", "2");
                rectNode.putAttr("fill", "none");

                if (isUpFishLayout) {
                    rectNode.putAttr("x", String.valueOf(-areaRect.width() * 0.5f));
                    rectNode.putAttr("y", String.valueOf(-areaRect.height()));
                    rectNode.putAttr("width", String.valueOf(areaRect.width() * 0.5f));
                    rectNode.putAttr("height", String.valueOf(areaRect.height()));
                } else {
                    rectNode.putAttr("x", String.valueOf(-areaRect.width() * 0.5f));
                    rectNode.putAttr("y", "0");
                    rectNode.putAttr("width", String.valueOf(areaRect.width() * 0.5f));
                    rectNode.putAttr("height", String.valueOf(areaRect.height()));
                }
            } else {
                // Every other case writes the dock rectangle as it is.
                SvgNode rectNode = SvgNode.createNode2("rect");
                group.appendChild(rectNode);
                rectNode.putAttr("id", ShowWithSvg.Show_SVG_RectId++ + "");
                rectNode.putAttr("x", String.valueOf(areaRect.left));
                rectNode.putAttr("y", String.valueOf(areaRect.top));
                rectNode.putAttr("width", String.valueOf(areaRect.width()));
                rectNode.putAttr("height", String.valueOf(areaRect.height()));
                rectNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                rectNode.putAttr("stroke-width", "2");
                rectNode.putAttr("fill", "none");
            }
        }


        // 布局线

        if (layoutMode == LayoutMode.OLyt_Top) {
            // This chain writes a guide line for every layout mode; top layouts end at the dock
            // box's bottom centre and the final else covers every mode not named.
            SvgNode lineNode = SvgNode.createNode2("line");
            group.appendChild(lineNode);
            lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
            lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
            lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
            lineNode.putAttr("x2", String.valueOf(areaRect.centerX()));
            lineNode.putAttr("y2",  String.valueOf(areaRect.bottom));
            lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            lineNode.putAttr("stroke-width", "2");
            lineNode.putAttr("fill", "none");

        } else if (layoutMode == LayoutMode.OLyt_Bottom || layoutMode == LayoutMode.OLyt_TimeBottom) {
            // Bottom and time-bottom layouts end at the dock box's top centre.
            SvgNode lineNode = SvgNode.createNode2("line");
            group.appendChild(lineNode);
            lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
            lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
            lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
            lineNode.putAttr("x2", String.valueOf(areaRect.centerX()));
            lineNode.putAttr("y2",  String.valueOf(areaRect.top));
            lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
            lineNode.putAttr("stroke-width", "2");
            lineNode.putAttr("fill", "none");

        } else if (layoutMode == LayoutMode.OLyt_TimeTreeDown) {
            // Time-tree lines start at the outline's left plus TimeTree_Offset + 3 for main topics
            // or TimeTree_SubOffset + 3 otherwise, unscaled, and end at the dock box's left
            // middle.
            if (activeSelection.getType() == ID_Schema4.ID4_MainTopic) {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + (EDConst.TimeTree_Offset + 3.0f)));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            } else {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + EDConst.TimeTree_SubOffset + 3.0f));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            }
        } else if (layoutMode == LayoutMode.OLyt_TimeTreeUp) {
            if (activeSelection.getType() == ID_Schema4.ID4_MainTopic) {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + (EDConst.TimeTree_Offset + 3.0f)));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.top + (outlinePathRect.height() * 0.5f)));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            } else {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.left + (EDConst.TimeTree_SubOffset + 3.0f)));
                lineNode.putAttr("y1",  String.valueOf(outlinePathRect.top + (outlinePathRect.height() * 0.5f)));
                lineNode.putAttr("x2", String.valueOf(areaRect.left));
                lineNode.putAttr("y2",  String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            }
        } else if (layoutMode == LayoutMode.OLyt_Sector) {

            // Drawn only when the border point has no zero coordinate.
            if (0.0f != targetBorderPoint.x && 0.0f != targetBorderPoint.y) {

                // The main idea has no sector, so its line starts from the outline center
                // instead of the sector point.
                if (activeSelection.isMainIdea()) {
                    SvgNode lineNode = SvgNode.createNode2("line");
                    group.appendChild(lineNode);
                    lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                    lineNode.putAttr("y1",  String.valueOf(outlinePathRect.centerY()));
                    lineNode.putAttr("x2", String.valueOf(targetBorderPoint.x));
                    lineNode.putAttr("y2",  String.valueOf(targetBorderPoint.y));
                    lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode.putAttr("stroke-width", "2");
                    lineNode.putAttr("fill", "none");

                } else { // 一个原点对另一个中点/边线
                    // Other sector shapes start at their sector point for fraction 0.5, offset
                    // from the shape's centre.
                    PointF gPointer = activeSelection.getSectorPoint(0.5f);
                    PointF centerPoint = new PointF(activeSelection.getCenterPointRef().getX() + gPointer.x, activeSelection.getCenterPointRef().getY() + gPointer.y);

                    SvgNode lineNode = SvgNode.createNode2("line");
                    group.appendChild(lineNode);
                    lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode.putAttr("x1", String.valueOf(centerPoint.x));
                    lineNode.putAttr("y1",  String.valueOf(centerPoint.y));
                    lineNode.putAttr("x2", String.valueOf(targetBorderPoint.x));
                    lineNode.putAttr("y2",  String.valueOf(targetBorderPoint.y));
                    lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode.putAttr("stroke-width", "2");
                    lineNode.putAttr("fill", "none");
                }
            }
        } else if (EDConst.isLeftFishLayout(layoutMode)) {
            // Left fish: odd ancestor levels draw straight to the dock box's right middle; even
            // levels write a horizontal run at lastY ending at lastX, then a diagonal to the box's
            // bottom or top centre depending on which side of the run the box lies.
            int order = activeSelection.countAncestorLevels(false);
            if ((order % 2) == 1) {
                SvgNode lineNode = SvgNode.createNode2("line");
                group.appendChild(lineNode);
                lineNode.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode.putAttr("x2", String.valueOf(areaRect.right));
                lineNode.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode.putAttr("stroke-width", "2");
                lineNode.putAttr("fill", "none");
            } else {
                // lastY is the run's height and lastX its end; they start at the outline centre
                // and the dock box centre.
                float lastY = outlinePathRect.centerY();
                float lastX = areaRect.centerX();

                // Above level 0 the run sits at the selection's bottom edge and starts at the
                // outline's left; at level 0 it sits at the outline's centre and starts there,
                // using the raw vertical spacing.
                if (order != 0) {
                    lastY = activeSelection.getCenterPoint().getY() + activeSelection.getRawHeight() * 0.5f;
                    lastX = (float) (areaRect.centerX() + EDConst.adjustVerticalSpacing(activePage.mVSpacing) * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.left));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    lastX = (float) (areaRect.centerX() + activePage.mVSpacing * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }

                // The diagonal goes to the box's bottom centre when the box centre lies above the
                // run, else to its top centre.
                if (areaRect.centerY() < lastY) {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.bottom));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.top));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }
            }
        } else if (EDConst.isRightFishLayout(layoutMode)) {
            // Right fish mirrors the left: the run ends left of the box centre, starts at the
            // outline's right above level 0, and odd levels end at the box's left middle.
            int order = activeSelection.countAncestorLevels(false);
            if ((order % 2) == 1) {
                SvgNode lineNode0 = SvgNode.createNode2("line");
                group.appendChild(lineNode0);
                lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode0.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode0.putAttr("x2", String.valueOf(areaRect.left));
                lineNode0.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode0.putAttr("stroke-width", "2");
                lineNode0.putAttr("fill", "none");
            } else {
                float lastY = outlinePathRect.centerY();
                float lastX = areaRect.centerX();

                if (order != 0) {
                    lastY = activeSelection.getCenterPoint().getY() + activeSelection.getRawHeight() * 0.5f;
                    lastX = (float) (areaRect.centerX() - EDConst.adjustVerticalSpacing(activePage.mVSpacing) * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.right));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    lastX = (float) (areaRect.centerX() - activePage.mVSpacing * EDConst.Sub_Rate * Math.tan(EDConst.Fishbone_Radion));

                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(lastX));
                    lineNode0.putAttr("y2", String.valueOf(lastY));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }

                if (areaRect.centerY() < lastY) {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.bottom));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                } else {
                    SvgNode lineNode0 = SvgNode.createNode2("line");
                    group.appendChild(lineNode0);
                    lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                    lineNode0.putAttr("x1",  String.valueOf(lastX));
                    lineNode0.putAttr("y1", String.valueOf(lastY));
                    lineNode0.putAttr("x2", String.valueOf(areaRect.centerX()));
                    lineNode0.putAttr("y2", String.valueOf(areaRect.top));
                    lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                    lineNode0.putAttr("stroke-width", "2");
                    lineNode0.putAttr("fill", "none");
                }
            }
        } else {
            // Remaining layouts end at the box's right edge when the box starts left of the
            // outline's centre, else at its left edge.
            if (areaRect.left < outlinePathRect.left + (outlinePathRect.width() * 0.5)) {
                SvgNode lineNode0 = SvgNode.createNode2("line");
                group.appendChild(lineNode0);
                lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode0.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode0.putAttr("x2", String.valueOf(areaRect.left + areaRect.width()));
                lineNode0.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode0.putAttr("stroke-width", "2");
                lineNode0.putAttr("fill", "none");
            } else {
                SvgNode lineNode0 = SvgNode.createNode2("line");
                group.appendChild(lineNode0);
                lineNode0.putAttr("id", ShowWithSvg.Show_SVG_LineId++ + "");
                lineNode0.putAttr("x1",  String.valueOf(outlinePathRect.centerX()));
                lineNode0.putAttr("y1", String.valueOf(outlinePathRect.centerY()));
                lineNode0.putAttr("x2", String.valueOf(areaRect.left));
                lineNode0.putAttr("y2", String.valueOf(areaRect.centerY()));
                lineNode0.putAttr("stroke", "rgba(255,128,0,0.78)");
                lineNode0.putAttr("stroke-width", "2");
                lineNode0.putAttr("fill", "none");
            }
        }
    }

    public void drawHoverHighlight(Canvas canvas, EDItem item) {
        EDPage pg = getActivePage();
        if (item != null && pg != null) {
            if (item.isImageLike() && !item.isChildOfShape())
                return;
            EDMMShape s = item.asMMShape();
            if (s != null && s.getLayout2() == LayoutMode.OLyt_Circle && s.getVisibleSubShapeCount(true) > 0)
                return;

            if (item != this.mActiveObj) {
                // do/while(false) lets each break skip only the shape outline while still reaching
                // the mark block below.
                do {
                    EDItem target = item.isChildOfShape() ? item.getItem() : item;
                    // No outline for targets with flag 1, non-shapes, or the item that owns the
                    // active object.
                    if (target == null || target.hasFlag(1) || target.asMMShape() == null)
                        break;

                    if (mActiveObj != null && mActiveObj.getItem() == target)
                        break;

                    // Path grown by 4, mapped to view coordinates by transformPath and stroked at
                    // twice the dz rate in the hover colour.
                    EDPath path = EDPath.obtain();
                    target.buildPath(path, 4.0f);
                    EDPath pp = pg.transformPath(path);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(ColorUtil.sHoverMMShapeColor);
                    p.setStrokeWidth(pg.dzRate * 2.0f);

                    PainterPath ppath = PainterPath.obtain();
                    pp.toPainterPath(ppath);
                    canvas.drawPath(ppath, p);
                    ppath.recycle();

                    pp.recycle();
                    path.recycle();
                }
                while (false);

                if (item.asMark() != null && !item.asMark().isTodo()) {
                    EDPath path = EDPath.obtain();
                    item.buildPath(path, 2.0f);
                    EDPath pp = pg.transformPath(path);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(ColorUtil.sHoverMarkLineColor2);
                    p.setStrokeWidth(pg.dzRate * 1.0f);
                    PainterPath ppath = PainterPath.obtain();
                    pp.toPainterPath(ppath);
                    canvas.drawPath(ppath, p);

                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(ColorUtil.sHoverMarkLineColor);
                    p.setStrokeWidth(pg.dzRate * 1.0f);
                    canvas.drawPath(ppath, p);

                    ppath.recycle();
                    pp.recycle();
                    path.recycle();
                }
            }
        }
    }

    /**
     * SVG counterpart of drawHoverHighlight, in document units with fixed stroke widths; it
     * returns early for the active object, which on canvas skips the same two blocks.
     */
    public void writeHoverHighlightSvg(SvgNode rootNode, EDItem item) {
        EDPage pg = getActivePage();
        if (item == null || pg == null)
            return;
        if (item.isImageLike() && !item.isChildOfShape())
            return;

        EDMMShape s = item.asMMShape();
        if (s != null && s.getLayout2() == LayoutMode.OLyt_Circle && s.getVisibleSubShapeCount(true) > 0)
            return;
        if (item == this.mActiveObj)
            return;

        // Same break structure as on canvas: a break skips the shape outline only.
        do {
            EDItem target = item.isChildOfShape() ? item.getItem() : item;
            if (target == null || target.hasFlag(1) || target.asMMShape() == null)
                break;
            if (mActiveObj != null && mActiveObj.getItem() == target)
                break;

            EDPath path = EDPath.obtain();
            target.buildPath(path, 4.0f);

            SvgNode pathNode = SvgNode.createNode2("path");
            rootNode.appendChild(pathNode);
            pathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
            pathNode.putAttr("stroke-width", "2");
            pathNode.putAttr("fill", "none");
            pathNode.putAttr("d", ShowWithSvg.buildPathData(path, 0));
            path.recycle();
        }
        while (false);

        // The mark is written twice from one path: once filled, once stroked with no fill.
        if (item.asMark() != null && !item.asMark().isTodo()) {
            EDPath path = EDPath.obtain();
            item.buildPath(path, 2.0f);

            SvgNode pathNode = SvgNode.createNode2("path");
            rootNode.appendChild(pathNode);
            pathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode.putAttr("fill", ColorUtil.sHoverMarkLineStr2);
            pathNode.putAttr("stroke-width", "1");
            pathNode.putAttr("d", ShowWithSvg.buildPathData(path, 0));

            SvgNode pathNode2 = SvgNode.createNode2("path");
            rootNode.appendChild(pathNode2);
            pathNode2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode2.putAttr("stroke", ColorUtil.sHoverMarkLineStr);
            pathNode2.putAttr("fill", "none");
            pathNode2.putAttr("stroke-width", "1");
            pathNode2.putAttr("d", ShowWithSvg.buildPathData(path, 0));

            path.recycle();
        }
    }

    /**
     * Paints a green box at the float's dock rectangle and, when the active object is not
     * image-like, guide lines showing which way the selection is offset from the dock box. Both
     * rectangles are scaled by getZoom. Only the first of four tests that exceed 2 units draws:
     * right, left, below, above.
     */
    public void drawAlignGuides(Canvas canvas, EDPage pg, EDMMShape sel) {
        if (sel == null || pg == null)
            return;

        float fz = pg.getZoom();
        // Without a float the dock box is an empty rectangle at (0, 0).
        RectF pgRect = pg.getFloat() != null ? new RectF(pg.getFloat().getDockRect()) : new RectF();
        pgRect.set(pgRect.left * fz, pgRect.top * fz, pgRect.right * fz, pgRect.top * fz + pgRect.height() * fz);

        // The selection outline is scaled by the same zoom.
        RectF selRect = new RectF(sel.getOutlineRect(false));
        selRect.set(selRect.left * fz, selRect.top * fz, selRect.left * fz + selRect.width() * fz, selRect.bottom * fz);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.argb(140, 20, 160, 50));
        canvas.drawRect(pgRect, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(pg.dzRate * 2.0f);
        // An image-like or missing active object gets only the green box.
        if (mActiveObj != null && !mActiveObj.isImageLike()) {
            // Selection right of the dock: a horizontal line from the box's right edge to the
            // selection's right minus the box width, with ticks at both ends inset 1 from the
            // box's top and bottom.
            if ((selRect.centerX() - pgRect.centerX()) > 2) {
                canvas.drawLine(pgRect.right, pgRect.centerY(), selRect.right - pgRect.width(), pgRect.centerY(), p);
                canvas.drawLine(pgRect.right, pgRect.top + 1, pgRect.right, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.right - pgRect.width(), pgRect.top + 1, selRect.right - pgRect.width(), pgRect.bottom - 1, p);
            } else if ((pgRect.centerX() - selRect.centerX()) > 2) {
                // Selection left of the dock mirrors this from the box's left edge to the
                // selection's left plus the box width.
                canvas.drawLine(pgRect.left, pgRect.centerY(), selRect.left + pgRect.width(), pgRect.centerY(), p);
                canvas.drawLine(pgRect.left, pgRect.top + 1, pgRect.left, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.left + pgRect.width(), pgRect.top + 1, selRect.left + pgRect.width(), pgRect.bottom - 1, p);
            } else if ((selRect.centerY() - pgRect.centerY()) > 2) {
                // Vertical offsets, below or above, both draw a line across the box's centre and
                // ticks at the box's left and the selection's right.
                canvas.drawLine(pgRect.left, pgRect.centerY(), pgRect.right, pgRect.centerY(), p);
                canvas.drawLine(pgRect.left, pgRect.top + 1, pgRect.left, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.right, pgRect.top + 1, selRect.right, pgRect.bottom - 1, p);
            } else if ((pgRect.centerY() - selRect.centerY()) > 2) {
                canvas.drawLine(pgRect.left, pgRect.centerY(), pgRect.right, pgRect.centerY(), p);
                canvas.drawLine(pgRect.left, pgRect.top + 1, pgRect.left, pgRect.bottom - 1, p);
                canvas.drawLine(selRect.right, pgRect.top + 1, selRect.right, pgRect.bottom - 1, p);
            }
        }
    }

    /**
     * SVG counterpart of drawAlignGuides in document units; the 1.0 factors leave values
     * unchanged, and the guide lines are written without checking the active object.
     */
    public void writeAlignGuidesSvg(SvgNode rootNode, EDPage pg, EDMMShape sel) {
        if (sel == null || pg == null)
            return;

        RectF pgRect = pg.getFloat() != null ? new RectF(pg.getFloat().getDockRect()) : new RectF();
        pgRect.set(pgRect.left * 1.0f, pgRect.top * 1.0f, pgRect.right * 1.0f, pgRect.top * 1.0f + pgRect.height() * 1.0f);

        RectF selRect = new RectF(sel.getOutlineRect(false));
        selRect.set(selRect.left * 1.0f, selRect.top * 1.0f, selRect.left * 1.0f + selRect.width() * 1.0f, selRect.bottom * 1.0f);

        {
            SvgNode rect = SvgNode.createNode2("rect");
            rootNode.appendChild(rect);
            rect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
            // Alpha 0.55 matches the canvas alpha of 140 / 255, about 0.549.
            rect.putAttr("fill", "rgba(20, 160, 50,0.55)");
            rect.putAttr("x", String.valueOf(pgRect.left));
            rect.putAttr("y", String.valueOf(pgRect.top));
            rect.putAttr("width", String.valueOf(pgRect.width()));
            rect.putAttr("height", String.valueOf(pgRect.height()));
        }

        // Same priority as on canvas: right, left, below, above, each needing more than 2 units of
        // offset.
        if ((selRect.centerX() - pgRect.centerX()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.right));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf((selRect.right - pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.right));
                line.putAttr("y1", String.valueOf(pgRect.top + 1));
                line.putAttr("x2", String.valueOf(pgRect.right));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf((selRect.right - pgRect.width())));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf((selRect.right - pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        } else if ((pgRect.centerX() - selRect.centerX()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf((selRect.left + pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.top + 1));
                line.putAttr("x2", String.valueOf(pgRect.left));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf((selRect.left + pgRect.width())));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf((selRect.left + pgRect.width())));
                line.putAttr("y2", String.valueOf(pgRect.bottom - 1));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        } else if ((selRect.centerY() - pgRect.centerY()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf(pgRect.right));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(pgRect.left));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(selRect.right));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(selRect.right));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        } else if ((pgRect.centerY() - selRect.centerY()) > 2) {
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf(pgRect.centerY()));
                line.putAttr("x2", String.valueOf(pgRect.right));
                line.putAttr("y2", String.valueOf(pgRect.centerY()));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(pgRect.left));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(pgRect.left));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
            {
                SvgNode line = SvgNode.createNode2("line");
                rootNode.appendChild(line);
                line.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                line.putAttr("x1", String.valueOf(selRect.right));
                line.putAttr("y1", String.valueOf((pgRect.top + 1)));
                line.putAttr("x2", String.valueOf(selRect.right));
                line.putAttr("y2", String.valueOf((pgRect.bottom - 1)));
                line.putAttr("stroke", "rgba(20, 160, 50,0.55)");
                line.putAttr("stroke-width", "2");
                line.putAttr("fill", "none");
            }
        }
    }

    /**
     * Draws handles for the active object at page zoom. Connectors get yellow lines from each end
     * to its curve handle when at least two curve handles exist and the shape style is not 103,
     * then every curve handle, then the end handles while shown. Other objects draw the eight size
     * handles while shown, unless they are a multi-selection.
     */
    public void drawControlPoints(Canvas canvas) {
        if (mActiveObj == null || activePage == null)
            return;

        float fz = activePage.getZoom();
        if (mActiveObj.isConnectorType()) {
            EDRelatConnector conn = mActiveObj.asRelatConnector();
            // conn is null for connector types that are not relation connectors, which skips the
            // curve block.
            if (mListControls.size() > 0 && conn != null) {
                if (mListControls.size() > 1 && (conn.getBranchFormat().getShapeStyle() != 103)) {
                    Paint p = new Paint();
                    final int lineColor = Color.rgb(224, 184, 0);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(lineColor);
                    p.setStrokeWidth(activePage.dzRate * 2.0f);
                    // Handle positions and connector end points are in document units and
                    // multiplied by zoom here.
                    canvas.drawLine(conn.getBeginPt().x * fz, conn.getBeginPt().y * fz,
                            mListControls.get(0).mPos.x * fz, mListControls.get(0).mPos.y * fz, p);
                    canvas.drawLine(conn.getEndPt().x * fz, conn.getEndPt().y * fz,
                            mListControls.get(1).mPos.x * fz, mListControls.get(1).mPos.y * fz, p);
                }

                for (int i = 0; i < mListControls.size(); i++) {
                    EDHandlePoint pt = mListControls.get(i);
                    if (pt == null)
                        continue;
                    pt.draw(canvas, fz);
                }
            }

            // show connect point
            if (mShowConnectPts) {
                mBeginCpt.draw(canvas, fz);
                mEndCpt.draw(canvas, fz);
            }
        } else {
            if (mActiveObj.asMultiSel() == null && mShowOpeSizePts) {
                for (int i = 0; i < 8; i++) {
                    // Handle size: outside states 3 and 9 it is 32 unless the active object is
                    // image-like; in states 3 and 9 it is 64 unless a non-image scale item is set.
                    // Example: an image in state 1 gets 64, a text box in state 1 gets 32.
                    int radius = 64;
                    if (mOperateState != 3 && mOperateState != 9) {
                        if (mActiveObj == null || !mActiveObj.isImageLike())
                            radius = 32;
                    } else if (mCurScaleItem != null && !mCurScaleItem.isImageLike()) {
                        radius = 32;
                    }

                    mRectCtrlCpts[i].setSize(radius, 0);
                    if (!mRectCtrlCpts[i].hasStyle(3))
                        mRectCtrlCpts[i].draw(canvas, fz);
                }
            }
        }
    }

    /**
     * SVG version of drawControlPoints in document units; it guards on the active object's host
     * page instead of activePage and writes each handle through its toSvg.
     */
    public void writeControlPointsSvg(SvgNode rootNode) {
        if (mActiveObj == null || mActiveObj.getHostPage() == null)
            return;

        if (mActiveObj.isConnectorType()) {
            EDRelatConnector conn = mActiveObj.asRelatConnector();
            if (mListControls.size() > 0 && conn != null) {
                if (mListControls.size() > 1 && (conn.getBranchFormat().getShapeStyle() != 103)) {

                    {
                        SvgNode node = SvgNode.createNode2("line");
                        node.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        node.putAttr("x1", String.valueOf(conn.getBeginPt().x));
                        node.putAttr("y1", String.valueOf(conn.getBeginPt().y));
                        node.putAttr("x2", String.valueOf(mListControls.get(0).mPos.x));
                        node.putAttr("y2", String.valueOf(mListControls.get(0).mPos.y));
                        node.putAttr("stroke", "rgb(224, 184, 0)");
                        node.putAttr("fill", "none");
                        node.putAttr("stroke-width", "2");
                        rootNode.appendChild(node);
                    }
                    {
                        SvgNode node = SvgNode.createNode2("line");
                        node.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        node.putAttr("x1", String.valueOf(conn.getEndPt().x));
                        node.putAttr("y1", String.valueOf(conn.getEndPt().y));
                        node.putAttr("x2", String.valueOf(mListControls.get(1).mPos.x));
                        node.putAttr("y2", String.valueOf(mListControls.get(1).mPos.y));
                        node.putAttr("stroke", "rgb(224, 184, 0)");
                        node.putAttr("fill", "none");
                        node.putAttr("stroke-width", "2");
                        rootNode.appendChild(node);
                    }

                }

                for (int i = 0; i < mListControls.size(); i++) {
                    EDHandlePoint pt = mListControls.get(i);
                    if (pt == null)
                        continue;
                    pt.toSvg(rootNode);
                }
            }

            // show connect point
            if (mShowConnectPts) {
                mBeginCpt.toSvg(rootNode);
                mEndCpt.toSvg(rootNode);
            }
        } else {
            if (mActiveObj.asMultiSel() == null && mShowOpeSizePts) {
                for (int i = 0; i < 8; i++) {
                    int radius = 64;
                    if (mOperateState != 3 && mOperateState != 9) {
                        if (mActiveObj == null || !mActiveObj.isImageLike())
                            radius = 32;
                    } else if (mCurScaleItem != null && !mCurScaleItem.isImageLike()) {
                        radius = 32;
                    }

                    mRectCtrlCpts[i].setSize(radius, 0);
                    if (!mRectCtrlCpts[i].hasStyle(3))
                        mRectCtrlCpts[i].toSvg(rootNode);
                }
            }
        }
    }

    /**
     * 绘制辅助线
     */
    public void drawVirLine(Canvas canvas, Vector pts) {
        // Draws a guide line through pts, which are scaled by the display scale unless it is
        // within 1e-5 of 1. Two points give a straight dashed line; three or more give a chain of
        // cubic curves, drawn with the active relation connector's line format when one is active
        // and the chain has a full three-point step, else dashed, with an arrow head when there
        // are at least four points.
        EDPage page = getActivePage();
        if (page == null) {
            return;
        }

        float dpi = page.getDisplayScale();
        Vector refc = new Vector();
        if (Math.abs(dpi - 1) > 1e-05F) {
            for (int idx = 0; idx < pts.size(); idx++) {
                float x = ((PointF) pts.get(idx)).x;
                float y = ((PointF) pts.get(idx)).y;
                refc.add(new PointF(x * dpi, y * dpi));
            }
        } else {
            // At scale 1 refc holds the caller's own PointF objects rather than copies.
            for (int idx = 0; idx < pts.size(); idx++) {
                refc.add(pts.get(idx));
            }
        }

        // Pooled paint, returned at the end or in the connector branch.
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        paint.setColor(ColorUtil.sVirLine);
        paint.setAntiAlias(true);
        GeometryConst.applyDashedStroke(paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(120, 200, 0));
        // Stroke width is twice the line scale, rounded to a whole number.
        paint.setStrokeWidth(Math.round(page.getLineScale() * 2));
        if (refc.size() == 2) {
            canvas.drawLine(((PointF) refc.get(0)).x, ((PointF) refc.get(0)).y, ((PointF) refc.get(1)).x, ((PointF) refc.get(1)).y, paint);
        } else if (refc.size() >= 3) {
            // Pooled path in scaled coordinates, released after drawing.
            PainterPath path = PainterPath.obtain();

            path.moveTo(((PointF) refc.get(0)).x, ((PointF) refc.get(0)).y);
            // Each step consumes three points as control, control and end of a cubic; when only
            // two remain they form a cubic whose two control points coincide; a single leftover
            // point ends the loop. Four points give one cubic through p1, p2, p3; three give
            // cubic(p1, p1, p2); with five, p4 is left out.
            for (int idx = 1; idx < refc.size(); idx++) {
                if (idx < refc.size() - 2) {
                    float cx1 = ((PointF) refc.get(idx)).x;
                    float cy1 = ((PointF) refc.get(idx)).y;
                    float cx2 = ((PointF) refc.get(idx + 1)).x;
                    float cy2 = ((PointF) refc.get(idx + 1)).y;
                    float cx = ((PointF) refc.get(idx + 2)).x;
                    float cy = ((PointF) refc.get(idx + 2)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    // idx advances by 2 here and by 1 more in the loop header, moving past the
                    // three points just used.
                    idx = idx + 2;
                    // With an active relation connector the whole point list is rebuilt into the
                    // connector's own path and drawn with its line format at the dz rate times the
                    // dpi scale; the method returns there, so neither the dashed path nor an arrow
                    // head is drawn.
                    if (mActiveObj == null) {
                        continue;
                    }
                    EDRelatConnector rettmp = mActiveObj.asRelatConnector();
                    if (rettmp == null) {
                        continue;
                    }
                    // buildPathFromPoints receives the whole scaled list, not just the points
                    // consumed so far.
                    EDPath temp = EDPath.obtain();
                    rettmp.buildPathFromPoints(temp, refc);
                    Matrix m = new Matrix();
                    EDLineFormat format = mActiveObj.getLineFormat();
                    RectF bound = new RectF();
                    path.computeBounds(bound, false);
                    boolean selected = page.getTheme().getEffect() == 1;
                    format.draw(
                            temp,
                            canvas,
                            bound,
                            page.dzRate * UnitUtil.getDpiScale(),
                            page.dzRate * UnitUtil.getDpiScale(),
                            m,
                            selected,
                            true,
                            false
                    );
                    // Paint and path are released here because the method returns before the
                    // shared cleanup at the end.
                    temp.recycle();
                    paint.recycle();
                    path.recycle();

                    return;
                } else if (idx < refc.size() - 1) {
                    float cx1 = ((PointF) refc.get(idx)).x;
                    float cy1 = ((PointF) refc.get(idx)).y;
                    float cx2 = ((PointF) refc.get(idx)).x;
                    float cy2 = ((PointF) refc.get(idx)).y;
                    float cx = ((PointF) refc.get(idx + 1)).x;
                    float cy = ((PointF) refc.get(idx + 1)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    idx = idx + 1;
                } else {
                    break;
                }
            }

            // The chain is drawn before the arrow head reuses the same path object.
            canvas.drawPath(path, paint);

            // Arrow head for four or more points, pointing from the third point to the fourth and
            // tipped at the fourth.
            if (refc.size() < 4) {
            } else {
                PointF pt0 = new PointF();
                pt0.set((PointF) refc.get(2));
                PointF pt1 = new PointF();
                pt1.set((PointF) refc.get(3));

                // Size grows with the square root of the display scale: 6 at scale 1, 12 at scale
                // 4. At 6 the back corner is (-10.392, -6) and the arc box is (-32.784, -12,
                // -8.784, 12), the same numbers the SVG version uses.
                float ar = (float) (Math.sqrt(dpi) * 6.0);

                // arrow head: a wedge closed by an arc, pointing along pt0 -> pt1
                path.reset();
                // The head is shaped at the origin: a line to the back corner, an arc box to the
                // left, then closed.
                EDPath rawPath = EDPath.obtain();
                rawPath.moveTo(0f, 0f);
                rawPath.lineTo(-1.732f * ar, -ar);

                float arcLeft = -5.4639997f * ar;
                float arcTop = -ar - ar;
                float arcSize = ar * 4f;
                rawPath.addRoundRect(new RectF(arcLeft, arcTop, arcLeft + arcSize, arcSize + arcTop), -30f, 60f);
                rawPath.closePath();
                rawPath.toPainterPath(path);
                rawPath.recycle();

                // atan2 gives the direction of the third-to-fourth segment; the head is rotated to
                // it about its tip at the origin and then moved onto the fourth point.
                float radian = (float) Math.atan2(pt1.y - pt0.y, pt1.x - pt0.x);
                float angle = (float) Math.toDegrees(radian);
                Matrix mat = new Matrix();
                mat.postRotate(angle);
                mat.postTranslate(pt1.x, pt1.y);
                path.transform(mat);

                // The head is filled and then stroked with round joins.
                paint.setStrokeJoin(Paint.Join.ROUND);
                int oldColor = paint.getColor();
                paint.setColor(Color.rgb(120, 200, 0));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setColor(oldColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }

            path.recycle();
        }

        paint.recycle();
    }

    /**
     * SVG version of drawVirLine in document units: two points give a dashed line, more a cubic
     * chain with the same step rule. With an active relation connector and a full three-point
     * step, its stroke nodes from ShowWithSvg.buildStrokeNodes are written inside a group and the
     * method returns.
     */
    public void appendVirLineToSvg(SvgNode node, Vector pts) {
        if (getActivePage() == null) {
            return;
        }

        // Points are written as given, without display scaling.
        if (pts.size() == 2) {
            SvgNode rec = SvgNode.createNode2("line");
            rec.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
            rec.putAttr("x1", String.valueOf(((PointF) pts.get(0)).x));
            rec.putAttr("y1", String.valueOf(((PointF) pts.get(0)).y));
            rec.putAttr("x2", String.valueOf(((PointF) pts.get(1)).x));
            rec.putAttr("y2", String.valueOf(((PointF) pts.get(1)).y));
            rec.putAttr("stroke", "rgb(120, 200, 0)");
            rec.putAttr("stroke-dasharray", "4 4");
            rec.putAttr("stroke-width", "2");
            node.appendChild(rec);
        } else if (pts.size() >= 3) {
            PainterPath path = PainterPath.obtain();

            path.moveTo(((PointF) pts.get(0)).x, ((PointF) pts.get(0)).y);
            for (int idx = 1; idx < pts.size(); idx++) {
                if (idx < pts.size() - 2) {
                    float cx1 = ((PointF) pts.get(idx)).x;
                    float cy1 = ((PointF) pts.get(idx)).y;
                    float cx2 = ((PointF) pts.get(idx + 1)).x;
                    float cy2 = ((PointF) pts.get(idx + 1)).y;
                    float cx = ((PointF) pts.get(idx + 2)).x;
                    float cy = ((PointF) pts.get(idx + 2)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    idx = idx + 2;
                    if (mActiveObj == null) {
                        continue;
                    }

                    EDRelatConnector tmp = mActiveObj.asRelatConnector();
                    if (tmp == null) {
                        continue;
                    }

                    // As on canvas, the whole point list feeds the connector's path.
                    EDPath temp = EDPath.obtain();
                    tmp.buildPathFromPoints(temp, pts);
                    RectF bound = new RectF();
                    path.computeBounds(bound, false);

                    SvgNode rec = SvgNode.createNode2("g");
                    rec.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
                    node.appendChild(rec);
                    int shadowTr = mActiveObj.asRelatConnector() != null ? mActiveObj.asRelatConnector().getFill().getAlpha() : 0;
                    rec.appendChildren(ShowWithSvg.buildStrokeNodes(mActiveObj.format, rec, bound, temp, null, shadowTr, 0f, mActiveObj.hasShadow(), mActiveObj.isInGroup()));
                    temp.recycle();
                    path.recycle();
                    return;
                } else if (idx < pts.size() - 1) {
                    float cx1 = ((PointF) pts.get(idx)).x;
                    float cy1 = ((PointF) pts.get(idx)).y;
                    float cx2 = ((PointF) pts.get(idx)).x;
                    float cy2 = ((PointF) pts.get(idx)).y;
                    float cx = ((PointF) pts.get(idx + 1)).x;
                    float cy = ((PointF) pts.get(idx + 1)).y;
                    path.cubicTo(cx1, cy1, cx2, cy2, cx, cy);
                    idx = idx + 1;
                } else {
                    break;
                }
            }

            // The chain is written as a solid path; only the two-point case carries a dash array.
            EDPath temp = EDPath.obtain();
            temp.copyFromPainterPath(path);
            SvgNode rec = SvgNode.createNode2("path");
            rec.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            rec.putAttr("d", ShowWithSvg.buildPathData(temp, 0));
            rec.putAttr("stroke", "rgb(120, 200, 0)");
            rec.putAttr("stroke-width", "2");
            rec.putAttr("fill", "none");
            node.appendChild(rec);
            temp.recycle();

            // Arrow head for four or more points, filled solid green and pointed from the third
            // point to the fourth.
            if (pts.size() < 4) {
            } else {
                PointF pt0 = new PointF();
                pt0.set((PointF) pts.get(2));
                PointF pt1 = new PointF();
                pt1.set((PointF) pts.get(3));

                // arrow head at unit scale: a wedge closed by an arc, pointing along pt0 -> pt1
                path.reset();
                EDPath rawPath = EDPath.obtain();
                rawPath.moveTo(0f, 0f);
                // Head constants are the canvas values for size 6: 1.732 × 6 = 10.392 and 5.464 ×
                // 6 = 32.784.
                rawPath.lineTo(-10.392f, -6f);

                rawPath.addRoundRect(new RectF(-32.783997f, -12f, -8.783997f, 12f), -30f, 60f);
                rawPath.closePath();
                rawPath.toPainterPath(path);
                rawPath.recycle();

                float radian = (float) Math.atan2(pt1.y - pt0.y, pt1.x - pt0.x);
                float angle = (float) Math.toDegrees(radian);
                Matrix mat = new Matrix();
                mat.postRotate(angle);
                mat.postTranslate(pt1.x, pt1.y);
                path.transform(mat);

                EDPath temp2 = EDPath.obtain();
                temp2.copyFromPainterPath(path);
                SvgNode rec2 = SvgNode.createNode2("path");
                rec2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                rec2.putAttr("d", ShowWithSvg.buildPathData(temp2, 0));
                rec2.putAttr("stroke-linejoin", "round");
                rec2.putAttr("fill", "rgba(120, 200, 0, 1)");
                node.appendChild(rec2);
                temp2.recycle();
            }

            path.recycle();
        }
    }

    /**
     * Paints the selection frame for sel. Boundaries get a frame with grips, or during an edge
     * drag the dragged edge; shapes and multi-selections get each member's outline, dashed in the
     * scale colour while scaling; a plain child item is framed through its parent shape.
     * Selections that are not shapes, or are text-only, then get a dashed outline or a mark
     * outline of their own.
     */
    public void drawSelectionFrame(Canvas canvas, EDItem sel) {
        EDPage page = getActivePage();
        if (page == null || sel == null) {
            return;
        }

        // Multi-selections go straight to the member-outline branch.
        boolean multi = sel.asMultiSel() != null;

        // Display scale multiplies frame coordinates, dash lengths and grip sizes below.
        float dpi = page.getDisplayScale();
        int color = ColorUtil.sSelectMMRefShapeColor;
        if (page.getFill().getPaintType() == PaintType.PT_SolidColor) {
            EDColor it = page.getFill().getFirstColor();
            if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, it.getColorValue())) {
                color = (Color.rgb(210, 230, 255));
            }
        }

        // A single item that is neither shape nor boundary is framed through its parent's item
        // when the parent is a shape; otherwise no frame is drawn.
        EDItem frameItem = sel;
        if (!multi && sel.asMMShape() == null && sel.asBoundary() == null) {
            frameItem = (sel.getParent() != null && sel.getParent().asMMShape() != null) ? sel.getParent().getItem() : null;
        }

        // Text-only frame items get no frame, except inside a multi-selection.
        if (frameItem != null && (multi || !frameItem.isTextOnly())) {
            // 处理边界
            EDBoundary fec = frameItem.asBoundary();
            if (fec != null) {
                RectF bound = fec.getEdgeArea();
                ID_Schema4 sor = fec.getType();
                // side: 0 left, 1 right, 2 top, 3 bottom
                int side = fec.getLayoutSide();
                // Summary boundaries pull in the edge on their own side by 2 units.
                if (sor == ID_Schema4.ID4_Summary) {
                    if (side == 0) {
                        bound.left += 2;
                    } else if (side == 1) {
                        bound.right += -2;
                    } else if (side == 2) {
                        bound.top += 2;
                    } else if (side == 3) {
                        bound.bottom += -2;
                    }
                }

                // hit results 30..33 are the top, bottom, left and right edges of the boundary
                if (mOperateState == 8 && frameItem == mBoundaryArea.getFirst() && mHitResult >= 30) {
                    // While this boundary's edge is being dragged (state 8, hit code 30 or more),
                    // a summary shows only the dragged edge and other boundaries a plain frame, in
                    // the hover colour and scaled by the display scale.
                    RectF frame = new RectF(bound.left * dpi, bound.top * dpi, bound.right * dpi, bound.bottom * dpi);

                    Paint paint = new Paint();
                    paint.setColor(ColorUtil.sHoverMMShapeColor);
                    paint.setStrokeWidth(2 * page.dzRate);

                    if (sor == ID_Schema4.ID4_Summary) {
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        if (mHitResult == 30) {
                            canvas.drawLine(frame.left, frame.top, frame.right, frame.top, paint);
                        } else if (mHitResult == 31) {
                            canvas.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, paint);
                        } else if (mHitResult == 32) {
                            canvas.drawLine(frame.left, frame.top, frame.left, frame.bottom, paint);
                        } else if (mHitResult == 33) {
                            canvas.drawLine(frame.right, frame.top, frame.right, frame.bottom, paint);
                        }
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(frame, paint);
                    }
                } else {
                    // Otherwise the frame grows 1.5 across its side's axis, as in
                    // drawBoundaryHighlight, and gets grips.
                    if (side != 2 && side != 3) {
                        bound.left += 0;
                        bound.top += -1.5f;
                        bound.right += 0;
                        bound.bottom += 1.5f;
                    } else {
                        bound.left += -1.5f;
                        bound.top += 0;
                        bound.right += 1.5f;
                        bound.bottom += 0;
                    }

                    RectF frame = new RectF(bound.left * dpi, bound.top * dpi, bound.right * dpi, bound.bottom * dpi);

                    Paint paint = new Paint();
                    paint.setColor(color);
                    paint.setStrokeWidth(2 * page.dzRate);

                    // Summary frames follow the boundary's path grown by 4 when the page has a
                    // theme, and are filled too when the fill alpha is below 255.
                    if (sor == ID_Schema4.ID4_Summary) {
                        if (activePage.getTheme() != null) {
                            EDPath temp4 = EDPath.obtain();
                            frameItem.buildPath(temp4, 4);

                            EDPath info3 = page.transformPath(temp4);
                            PainterPath pp = PainterPath.obtain();
                            info3.toPainterPath(pp);

                            int opacity = frameItem.asBoundary().getFill().getAlpha();
                            if (opacity < 255) {
                                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            } else {
                                paint.setStyle(Paint.Style.STROKE);
                            }
                            canvas.drawPath(pp, paint);

                            pp.recycle();
                            info3.recycle();
                            temp4.recycle();
                        }
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(frame, paint);
                    }

                    bound.inset(dpi * 1f, dpi * 1f);
                    side = frameItem.asBoundary().getLayoutSide();
                    paint.setStrokeWidth(4.8f * dpi);
                    // Grip lines run along the edges crossing the side axis, 1 × dpi past each
                    // corner and 4.8 × dpi wide; dots follow at offsets -9, -3, 3 and 9 × dpi with
                    // radius 1.4 × dpi.
                    if (side != 2 && side != 3) {
                        canvas.drawLine(frame.left - dpi * 1f, frame.top, frame.right + dpi * 1f, frame.top, paint);
                        canvas.drawLine(frame.left - dpi * 1f, frame.bottom, frame.right + dpi * 1f, frame.bottom, paint);
                    } else {
                        canvas.drawLine(frame.left, frame.top - dpi * 1f, frame.left, frame.bottom + dpi * 1f, paint);
                        canvas.drawLine(frame.right, frame.top - dpi * 1f, frame.right, frame.bottom + dpi * 1f, paint);
                    }
                    paint.setColor(Color.rgb(235, 245, 255));

                    if (side != 2 && side != 3) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);

                        canvas.drawCircle(frame.centerX() - 9f * dpi, frame.top, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() - 3f * dpi, frame.top, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.centerX() + 3f * dpi, frame.top, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() + 9f * dpi, frame.top, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.centerX() - 9f * dpi, frame.bottom, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() - 3f * dpi, frame.bottom, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.centerX() + 3f * dpi, frame.bottom, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.centerX() + 9f * dpi, frame.bottom, 1.4f * dpi, paint);

                        paint.setAntiAlias(false);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);

                        canvas.drawCircle(frame.left, frame.centerY() - 9f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.left, frame.centerY() - 3f * dpi, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.left, frame.centerY() + 3f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.left, frame.centerY() + 9f * dpi, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.right, frame.centerY() - 9f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.right, frame.centerY() - 3f * dpi, 1.4f * dpi, paint);

                        canvas.drawCircle(frame.right, frame.centerY() + 3f * dpi, 1.4f * dpi, paint);
                        canvas.drawCircle(frame.right, frame.centerY() + 9f * dpi, 1.4f * dpi, paint);

                        paint.setAntiAlias(false);
                    }
                }
            } else {
                // 其他类型图形选择
                Vector ret = null;
                // Each member of a multi-selection, or the single frame item, is outlined along
                // its path grown by 4.
                if (multi) {
                    EDMultiSel obv = frameItem.asMultiSel();
                    ret = obv.getObjects();
                } else {
                    ret = new Vector<>();
                    ret.add(frameItem);
                }

                // Pooled paint and paths shared by all members and released after the loop; the
                // paint is reset for every member.
                EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                EDPath edPath = EDPath.obtain();
                PainterPath pp = PainterPath.obtain();

                for (int idx = 0; idx < ret.size(); idx++) {
                    ((EDItem) ret.get(idx)).buildPath(edPath, 4f);
                    EDPath tmp = page.transformPath(edPath);
                    tmp.toPainterPath(pp);

                    paint.reset();
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * page.dzRate);
                    // Either scale flag switches to the scale colour with a 6 × dpi dash.
                    if (isScale || isScaleState) {
                        paint.setColor(ColorUtil.sScaleRefShapeColor);
                        float[] ef = {6f * dpi, 6f * dpi};
                        paint.setPathEffect(new DashPathEffect(ef, 0f));
                    } else {
                        paint.setColor(color);
                    }

                    canvas.drawPath(pp, paint);

                    tmp.recycle();
                }

                pp.recycle();
                edPath.recycle();
                paint.recycle();
            }
        }

        // Selections that are neither boundaries nor multi-selections, and are not shapes or are
        // text-only, get their own outline on top.
        if (sel.asBoundary() == null && !multi && (sel.asMMShape() == null || sel.isTextOnly())) {
            EDPath edPath = EDPath.obtain();
            sel.buildPath(edPath, 0);
            EDPath tmp = page.transformPath(edPath);

            PainterPath pp = PainterPath.obtain();
            tmp.toPainterPath(pp);

            Paint outlinePaint = new Paint();
            if (sel.asMultiSel() != null && (sel.hasOwnerLink() || sel.isInGroup() || sel.isImageLike())) {
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setColor(Color.rgb(230, 120, 230));
                outlinePaint.setStrokeWidth(1.5f * page.dzRate);
                canvas.drawPath(pp, outlinePaint);
            }

            // Image-like items and text-only shapes get a purple dashed outline; visible marks get
            // a dashed outline and then a translucent fill.
            if (sel.isImageLike() || sel.asMMShape() != null) {
                if (sel.asMMShape() != null && sel.isTextOnly()) {
                    EDItem owner = sel.asMMShape().getSuperMMShape();
                    if (owner != null) {
                        owner.buildPath(edPath, 0);
                    }
                }
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setColor(Color.rgb(230, 120, 230));
                outlinePaint.setStrokeWidth(1.5f * page.dzRate);

                float[] ef = {4f * dpi, 4f * dpi};
                outlinePaint.setPathEffect(new DashPathEffect(ef, 0f));
                canvas.drawPath(pp, outlinePaint);
            } else if (sel.asMark() != null && (!sel.asMark().isHidden())) {
                sel.buildPath(edPath, 2);

                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setColor(ColorUtil.sHoverMarkLineColor);
                outlinePaint.setStrokeWidth(1.0f * page.dzRate);

                float[] ef = {4f * dpi, 4f * dpi};
                outlinePaint.setPathEffect(new DashPathEffect(ef, 0f));
                canvas.drawPath(pp, outlinePaint);
                // A fresh paint is used for the fill so the dash effect does not carry over.
                outlinePaint = new Paint();
                outlinePaint.setStyle(Paint.Style.FILL);
                outlinePaint.setColor(ColorUtil.sHoverMarkLineColor2);
                outlinePaint.setStrokeWidth(1.0f * page.dzRate);
                outlinePaint.setPathEffect(null);
                canvas.drawPath(pp, outlinePaint);
            }

            pp.recycle();
            tmp.recycle();
            edPath.recycle();
        }
    }

    /**
     * SVG counterpart of drawSelectionFrame in document units. isTextHoverHide lets text-only
     * targets be framed and keeps text-only shapes out of the final outline block.
     */
    public void appendHoverMarks(SvgNode svg, EDItem item, boolean isTextHoverHide) {
        EDItem targetItem = item;
        EDOpeObject opeObject = getActivePage();
        if (opeObject == null || item == null) {
            return;
        }

        String headTextColor = ColorUtil.sSelectMMRefShapeStr;
        EDColor color = null;

        // Same colour switch as on canvas when the page fill is similar to the selection colour.
        if (opeObject.getFill().getPaintType() == PaintType.PT_SolidColor) {
            color = opeObject.getFill().getFirstColor();
            if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, color.getColorValue())) {
                headTextColor = "rgb(210, 230, 255)";
            }
        }

        // Neither a shape nor a boundary: mark the parent's host item instead
        if (item.asMMShape() == null && item.asBoundary() == null) {
            // Items that are neither shape nor boundary are framed through their parent when it is
            // a shape.
            if (item.getParent() != null && item.getParent().asMMShape() != null) {
                targetItem = item.getParent().asItem();
            } else {
                targetItem = null;
            }
        }

        if (targetItem != null && (isTextHoverHide || !targetItem.isTextOnly())) {
            EDBoundary boundary = targetItem.asBoundary();
            if (boundary != null) {
                RectF edgeArea = boundary.getEdgeArea();

                ID_Schema4 id4 = boundary.getType();
                int orientation = boundary.getLayoutSide();
                if (id4 == ID_Schema4.ID4_Summary) {
                    if (orientation == 0) {
                        edgeArea.left += 2.0F;
                    } else if (orientation == 1) {
                        edgeArea.right -= 2.0F;
                    } else if (orientation == 2) {
                        edgeArea.top += 2.0F;
                    } else if (orientation == 3) {
                        edgeArea.bottom -= 2.0F;
                    }
                }

                // Resizing this boundary: highlight the edge or frame under the handle
                if (mOperateState == 8 && targetItem == mBoundaryArea.getFirst() && mHitResult >= 30) {
                    // During a drag of this boundary's edge, summaries write only the dragged edge
                    // line and others a rectangle, in the hover colour.
                    if (id4 == ID_Schema4.ID4_Summary) {
                        if (mHitResult == 30) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.left));
                            child.putAttr("y1", String.valueOf(edgeArea.top));
                            child.putAttr("x2", String.valueOf(edgeArea.right));
                            child.putAttr("y2", String.valueOf(edgeArea.top));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        } else if (mHitResult == 31) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.left));
                            child.putAttr("y1", String.valueOf(edgeArea.bottom));
                            child.putAttr("x2", String.valueOf(edgeArea.right));
                            child.putAttr("y2", String.valueOf(edgeArea.bottom));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        } else if (mHitResult == 32) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.left));
                            child.putAttr("y1", String.valueOf(edgeArea.top));
                            child.putAttr("x2", String.valueOf(edgeArea.left));
                            child.putAttr("y2", String.valueOf(edgeArea.bottom));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        } else if (mHitResult == 33) {
                            SvgNode child = SvgNode.createNode2("line");
                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                            child.putAttr("x1", String.valueOf(edgeArea.right));
                            child.putAttr("y1", String.valueOf(edgeArea.top));
                            child.putAttr("x2", String.valueOf(edgeArea.right));
                            child.putAttr("y2", String.valueOf(edgeArea.bottom));
                            child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                            child.putAttr("stroke-width", "2");
                            svg.appendChild(child);
                        }
                    } else {
                        SvgNode child = SvgNode.createNode2("rect");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                        child.putAttr("x", String.valueOf(edgeArea.left));
                        child.putAttr("y", String.valueOf(edgeArea.top));
                        child.putAttr("width", String.valueOf(edgeArea.width()));
                        child.putAttr("height", String.valueOf(edgeArea.height()));
                        child.putAttr("stroke", ColorUtil.sHoverMMShapeStr);
                        child.putAttr("fill", "none");
                        child.putAttr("stroke-width", "2");
                        svg.appendChild(child);
                    }
                } else {
                    // Otherwise the area grows 1.5 across its side's axis, then gets a frame, grip
                    // lines on the area inset by 1 and four dots per grip edge, as on canvas but
                    // with fixed sizes.
                    if (orientation == 2 || orientation == 3) {
                        edgeArea.left -= 1.5f;
                        edgeArea.top += 0f;
                        edgeArea.right += 1.5f;
                        edgeArea.bottom += 0f;
                    } else {
                        edgeArea.left += 0f;
                        edgeArea.top -= 1.5f;
                        edgeArea.right += 0f;
                        edgeArea.bottom += 1.5f;
                    }

                    if (id4 == ID_Schema4.ID4_Summary) {
                        // The summary's path is written only when the page has a main idea.
                        if (activePage.getMainIdea() != null) {
                            EDPath path = EDPath.obtain();
                            targetItem.buildPath(path, 4f);
                            SvgNode child = SvgNode.createNode2("path");
                            svg.appendChild(child);

                            child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                            child.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                            child.putAttr("stroke", headTextColor);
                            child.putAttr("fill", "none");
                            child.putAttr("stroke-width", "2");
                            // Fill alpha below 255 fills the path with the frame colour as well.
                            if (targetItem.asBoundary().getFill().getAlpha() < 255) {
                                child.putAttr("fill", headTextColor);
                            }
                            path.recycle();
                        }
                    } else {
                        SvgNode child = SvgNode.createNode2("rect");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                        child.putAttr("x", String.valueOf(edgeArea.left));
                        child.putAttr("y", String.valueOf(edgeArea.top));
                        child.putAttr("width", String.valueOf(edgeArea.width()));
                        child.putAttr("height", String.valueOf(edgeArea.height()));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("fill", "none");
                        child.putAttr("stroke-width", "2");
                        svg.appendChild(child);
                    }

                    edgeArea.inset(1f, 1f);
                    int toward = targetItem.asBoundary().getLayoutSide();
                    if (toward != 2 && toward != 3) {
                        SvgNode child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.left));
                        child.putAttr("y1", String.valueOf(edgeArea.top));
                        child.putAttr("x2", String.valueOf(edgeArea.right));
                        child.putAttr("y2", String.valueOf(edgeArea.top));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.left));
                        child.putAttr("y1", String.valueOf(edgeArea.bottom));
                        child.putAttr("x2", String.valueOf(edgeArea.right));
                        child.putAttr("y2", String.valueOf(edgeArea.bottom));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);
                    } else {
                        SvgNode child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.left));
                        child.putAttr("y1", String.valueOf(edgeArea.top));
                        child.putAttr("x2", String.valueOf(edgeArea.left));
                        child.putAttr("y2", String.valueOf(edgeArea.bottom));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("line");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
                        child.putAttr("x1", String.valueOf(edgeArea.right));
                        child.putAttr("y1", String.valueOf(edgeArea.top));
                        child.putAttr("x2", String.valueOf(edgeArea.right));
                        child.putAttr("y2", String.valueOf(edgeArea.bottom));
                        child.putAttr("stroke", headTextColor);
                        child.putAttr("stroke-width", "4.8");
                        svg.appendChild(child);
                    }

                    if (toward != 2 && toward != 3) {
                        SvgNode child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.top));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);


                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() - 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 3f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.centerX() + 9f));
                        child.putAttr("cy", String.valueOf(edgeArea.bottom));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);
                    } else {
                        SvgNode child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.left));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);


                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() - 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 3f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);

                        child = SvgNode.createNode2("circle");
                        child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
                        child.putAttr("cx", String.valueOf(edgeArea.right));
                        child.putAttr("cy", String.valueOf(edgeArea.centerY() + 9f));
                        child.putAttr("r", String.valueOf(1.4f));
                        child.putAttr("fill", "rgb(235,245,255)");
                        svg.appendChild(child);
                    }
                }
            } else {
                // Targets that are not boundaries get their path grown by 4, dashed in the scale
                // colour while either scale flag is set.
                EDPath path = EDPath.obtain();
                targetItem.buildPath(path, 4f);
                SvgNode child = SvgNode.createNode2("path");
                svg.appendChild(child);

                child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                child.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                if (!isScale && !isScaleState) {
                    child.putAttr("stroke", headTextColor);
                } else {
                    child.putAttr("stroke", ColorUtil.sScaleRefShapeStr);
                    child.putAttr("stroke-dasharray", "6");
                }
                child.putAttr("fill", "none");
                child.putAttr("stroke-width", "2");
                path.recycle();
            }


        }
        if (item.asBoundary() == null && (item.asMMShape() == null || (!isTextHoverHide && item.isTextOnly()))) {
            EDPath path = EDPath.obtain();
            item.buildPath(path, 0f);
            // Multi-selections that carry an owner link, a group or an image get a solid purple
            // outline 1.5 wide.
            if (item.asMultiSel() != null && (item.hasOwnerLink() || item.isInGroup() || item.isImageLike())) {
                SvgNode child = SvgNode.createNode2("path");
                child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                child.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                child.putAttr("stroke", "rgb(230, 120, 230)");
                child.putAttr("stroke-width", "1.5");
                child.putAttr("fill", "none");
                svg.appendChild(child);
            }
            if (item.isImageLike() || item.asMMShape() != null) {
                if (item.asMMShape() != null && item.isTextOnly()) {
                    // Text-only shapes are outlined by their top image child when one exists; the
                    // path is rebuilt before the node is written.
                    EDItem p = item.asMMShape().findTopImageChild();
                    if (p != null) {
                        p.buildPath(path, 0f);
                    }
                }
                SvgNode child = SvgNode.createNode2("path");
                child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                child.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                child.putAttr("stroke", "rgb(230, 120, 230)");
                child.putAttr("stroke-width", "1.5");
                child.putAttr("fill", "none");
                child.putAttr("stroke-dasharray", "4 4");
                svg.appendChild(child);
            } else if (item.asMark() != null) {
                // Visible marks get a dashed outline and then a filled copy of the same path.
                if (!item.asMark().isHidden()) {
                    item.buildPath(path, 2f);
                    SvgNode child = SvgNode.createNode2("path");
                    child.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                    child.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                    child.putAttr("stroke", ColorUtil.sHoverMarkLineStr);
                    child.putAttr("stroke-width", "1");
                    child.putAttr("fill", "none");
                    child.putAttr("stroke-dasharray", "4 4");
                    svg.appendChild(child);

                    SvgNode child2 = SvgNode.createNode2("path");
                    child2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                    child2.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                    child2.putAttr("fill", ColorUtil.sHoverMarkLineStr2);
                    svg.appendChild(child2);
                }
            }
            path.recycle();
        }
    }

    /**
     * hit test selected object whether inside
     */
    public EDItem hitTest(PointF pt, Vector prHits) {
        // Clears prHits, then tests in order: curve handles, connector end handles, and size
        // handles from 7 down to 0, appending each hit; only when none of these hit are shape edge
        // strips and flagged boundary edges tried. Returns the active object for handle hits, the
        // shape or boundary for the others, or null; with no active object or page nothing is
        // tested.
        int cc, ss;
        EDItem resultObj = null;
        prHits.clear();
        EDPage activePage = getActivePage();
        if ((mActiveObj == null) || (activePage == null)) {
            return resultObj;
        }
        // Base radius getAlignScale(0) is halved for connectors shorter than getAlignScale(2) and
        // for non-connectors whose first size handle has style 1; curve and end handles accept R +
        // 30, size handles R + 26.
        float R = activePage.getAlignScale(0);
        if (mActiveObj.isConnectorType()) {
            if (mActiveObj.getWidth2() < activePage.getAlignScale(2)) {
                R *= 0.5;
            }
        } else if (mRectCtrlCpts[0].hasStyle(1)) {
            R *= 0.5;
        }

        if (mListControls.size() > 0) {
            for (cc = 0; cc < mListControls.size(); cc++) {
                // Both curve handles can be hit at once; each hit is appended and pickItemAt takes
                // the first.
                if (mListControls.get(cc).hitTest(pt, R + 30.0f)) {
                    HitCtrlPoint aHit = new HitCtrlPoint();
                    // Position 20 plus the control index is looked up in hitResults; for the first
                    // two control points this yields 100 and 599.
                    aHit.hitResult = getHitResultAt(indexOfHitResult(100) + cc);
                    aHit.hitPoint = mListControls.get(cc);
                    resultObj = mActiveObj;
                    prHits.add(aHit);
                }
            }
        }
        if (mBeginCpt.hitTest(pt, R + 30.0f)) {
            HitCtrlPoint aHit = new HitCtrlPoint();
            aHit.hitResult = 40;
            aHit.hitPoint = mBeginCpt;
            resultObj = mActiveObj;
            prHits.add(aHit);
        }
        if (mEndCpt.hitTest(pt, R + 30.0f)) {
            HitCtrlPoint aHit = new HitCtrlPoint();
            aHit.hitResult = 41;
            aHit.hitPoint = mEndCpt;
            resultObj = mActiveObj;
            prHits.add(aHit);
        }
        // Size handle i maps to code 10 + i, eHit_Ope_TL to eHit_Ope_LM, which filterHitResult
        // passes unchanged; scanning from 7 lists the left-middle handle first where handles
        // overlap.
        for (cc = 7; cc >= 0; cc--) {
            if (mRectCtrlCpts[cc].hitTest(pt, R + 30.0f - 4.0f)) {
                HitCtrlPoint aHit = new HitCtrlPoint();
                aHit.hitResult =
                        filterHitResult(10 + cc);
                aHit.hitPoint = mRectCtrlCpts[cc];
                resultObj = mActiveObj;
                prHits.add(aHit);
            }
        }

        // Only when no handle was hit: shapes are gathered with the same exclusions as
        // updateEdgeAreas, and strips are rebuilt only when the count differs from mEdgeAreas, so
        // a different set of the same size keeps the old strips.
        if (resultObj == null) {
            Vector allMMShapes = new Vector<EDMMShape>();
            Vector shapes = new Vector<EDShape>();
            activePage.collectShapes(shapes);
            for (cc = 0; cc < shapes.size(); cc++) {
                boolean add = true;
                if (Math.abs(((EDMMShape) (shapes.get(cc))).getAngle()) > 0.01) {
                    add = false;
                }
                if ((((EDMMShape) (shapes.get(cc))).getLayout2() == LayoutMode.OLyt_Circle
                        && ((EDMMShape) (shapes.get(cc))).getVisibleSubShapeCount(true) > 0)) {
                    add = false;
                }
                if (((EDMMShape) (shapes.get(cc))).getLayout2() == LayoutMode.OLyt_Sector) {
                    add = false;
                }

                if (add) {
                    allMMShapes.add(((EDMMShape) (shapes.get(cc))));
                }
            }
            if (allMMShapes.size() != mEdgeAreas.size()) {
                updateEdgeAreas(allMMShapes);
            }
            for (cc = 0; cc < mEdgeAreas.size(); cc++) {
                EDPair<EDMMShape, RectF> aPair = mEdgeAreas.get(cc);
                if (aPair == null || aPair.getFirst() == null) {
                    continue;
                }
                // Strips are widened by 12 on each side: (100, 0, 100, 43) becomes (88, 0, 112,
                // 43), and while scaling (76, -12, 124, 55).
                RectF rt = new RectF(aPair.getSecond());
                rt.inset(-12.0f, 0.f);
                if (isScaleState) {
                    rt.left = rt.left - 12;
                    rt.right = rt.right + 12;
                    rt.top = rt.top - 12;
                    rt.bottom = rt.bottom + 12;
                }
                if (rt.contains(pt.x, pt.y)) {
                    HitCtrlPoint aHit = new HitCtrlPoint();
                    // An edge strip reports 13 (eHit_Ope_RM) with the strip as hit point and is
                    // remembered in mEdgeAreaPair; the first matching strip wins.
                    aHit.hitResult = 13;
                    aHit.hitPoint = aPair.getSecond();
                    resultObj = (EDItem) aPair.getFirst();
                    prHits.add(aHit);
                    mEdgeAreaPair.setFirst(aPair.getFirst());
                    mEdgeAreaPair.setSecond(aPair.getSecond());
                    break;
                }
            }

            // Boundaries with flag 1 are tested after the strips; an edge hit discards any strip
            // hit, stores the boundary and its edge area in mBoundaryArea for calcBoundaryRect and
            // the boundary drawing, and ends the search.
            List allBoundaryes = new ArrayList<>();
            activePage.collectBoundaries(allBoundaryes);
            for (ss = 0; ss < allBoundaryes.size(); ss++) {
                if (((EDBoundary) allBoundaryes.get(ss)).hasFlag(1)) {
                    int nEdgeType = ((EDBoundary) allBoundaryes.get(ss)).hitTestEdge(pt);
                    if (nEdgeType > 0) {
                        prHits.clear();
                        HitCtrlPoint aHit = new HitCtrlPoint();
                        aHit.hitResult = nEdgeType;
                        resultObj = (EDItem) allBoundaryes.get(ss);
                        prHits.add(aHit);
                        mBoundaryArea.setFirst((EDItem) allBoundaryes.get(ss));
                        mBoundaryArea.setSecond(((EDBoundary) allBoundaryes.get(ss)).getEdgeArea());
                        break;
                    }
                }
            }
        }
        return resultObj;
    }

    /**
     * Picks one item under pt. One item is returned as is, unless bShapeFirst asks for a shape and
     * it is not one. With several and nothing active, the first is returned after nested
     * boundaries are sorted. With an active object, bShapeFirst returns the first shape or null,
     * bTab the item after the active one, and otherwise the first item after boundaries and
     * summaries are sorted.
     */
    public EDItem getObjectAt(PointF pt, boolean bShapeFirst, boolean bTab) {
        EDItem anObj = null;
        EDPage thePage = getActivePage();
        if (thePage == null) {
            return anObj;
        }
        List<EDItem> prObjs = new ArrayList<>();
        LogUtils.logInfo("DOKIT", "render2.0 EDSelectTool getObjectAt start 1");
        // prObjs receives the page's items at pt; its order decides the picks below.
        thePage.collectItemsAt(pt, prObjs);
        LogUtils.logInfo("DOKIT", "render2.0 EDSelectTool getObjectAt start 2");
        if (prObjs.size() == 1) {
            if (bShapeFirst) {
                if (prObjs.get(0).asMMShape() != null) {
                    anObj = prObjs.get(0);
                }
            } else {
                anObj = prObjs.get(0);
            }
        } else if (prObjs.size() > 1) {
            if (mActiveObj == null) {
                //如果取不到第一个非boundary图形，则返回第一个log原则对所有boundary排序
                //1 先判断是否都是boundary,如果都是，则log原则对所有boundary排序
                boolean allBoundary = true;
                int i;
                for (i = 0; i < prObjs.size(); i++) {
                    if (prObjs.get(i).getType() != ID_Schema4.ID4_Boundary) {
                        allBoundary = false;
                    }
                }
                if (allBoundary) {
                    // The nested loop swaps positions j and k whenever j's shape ids contain all
                    // of k's, so a boundary enclosing fewer shapes moves ahead: with an outer
                    // boundary over {1, 2, 3} at 0 and an inner one over {2} at 1, the inner one
                    // ends at 0. Comparing an element with itself swaps it in place and has no
                    // effect.
                    for (int j = 0; j < prObjs.size() - 1; j++) {
                        for (int k = j; k < prObjs.size(); k++) {
                            EDBoundary a = prObjs.get(j).asBoundary();
                            EDBoundary b = prObjs.get(k).asBoundary();
                            if (a.mmShapeIDs.containsAll(b.mmShapeIDs)) {
                                prObjs.set(j, b);
                                prObjs.set(k, a);
                            }
                        }
                    }
                }
                anObj = prObjs.get(0);
            } else {
                // findPos is the index after the active object when it appears before the first
                // shape, else 0; with bTab the pick moves to the next item, or to the first one.
                int findPos = 0;
                for (int i = 0; i < prObjs.size(); i++) {
                    if (prObjs.get(i).asMMShape() != null) {
                        anObj = prObjs.get(i);
                        break;
                    }
                    if (prObjs.get(i) == mActiveObj) {
                        findPos = i + 1;
                    }
                }
                // bShapeFirst keeps the first shape found, or null when none is under the point.
                if (bShapeFirst) {
                    // keep the first mind-map shape found above, or null
                } else if (bTab && findPos < prObjs.size()) {
                    anObj = prObjs.get(findPos);
                } else {
                    // When every item is a boundary or summary, the same nesting sort runs before
                    // the first item is taken.
                    boolean allSummaryBoundaryBd = true;
                    int i;
                    for (i = 0; i < prObjs.size(); i++) {
                        if (prObjs.get(i).getType() != ID_Schema4.ID4_Boundary
                                && prObjs.get(i).getType() != ID_Schema4.ID4_Summary) {
                            allSummaryBoundaryBd = false;
                        }
                    }
                    if (allSummaryBoundaryBd) {
                        for (int j = 0; j < prObjs.size() - 1; j++) {
                            for (int k = j; k < prObjs.size(); k++) {
                                EDBoundary a = prObjs.get(j).asBoundary();
                                EDBoundary b = prObjs.get(k).asBoundary();
                                if (a.mmShapeIDs.containsAll(b.mmShapeIDs)) {
                                    prObjs.set(j, b);
                                    prObjs.set(k, a);
                                }
                            }
                        }
                    }
                    // This branch returns the first item even when a shape was found above.
                    anObj = prObjs.get(0);
                }
            }
        }
        return anObj;
    }

    /**
     * Source-retention marker annotations: they carry no values, are dropped by the compiler and
     * do not restrict the int constants they are named after.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HitResult {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolMiscFlags {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface eLocalString {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EDActionEvent {
    }


    /**
     * Unlike getActiveShape, there is no fallback to the owning item's shape.
     */
    public EDMMShape getSelectedMMShape() {
        return mActiveObj != null ? mActiveObj.asMMShape() : null;
    }

    /** Shows or hides the size handles of the active object. */
    public void setShowHandles(boolean show) {
        mShowOpeSizePts = show;
    }

    /**
     * Stores any int; no check against the eOpe_ codes.
     */
    public void setOperateState(int state) {
        mOperateState = state;
    }
}
