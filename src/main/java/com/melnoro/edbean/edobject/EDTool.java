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

public class EDTool {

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
    public static final int eHit_Boundary_Top = 30;
    public static final int eHit_Boundary_Bottom = 31;
    public static final int eHit_Boundary_Left = 32;
    public static final int eHit_Boundary_Right = 33;
    public static final int eHit_Connector_Begin = 40;
    public static final int eHit_Connector_End = 41;
    public static final int eHit_Control_Cpt = 100;
    public static final int eHit_Control_Cpt_End = 599; // 控制点最多支持500个
    public static final int eHit_Undefined = 10000;

    private static final float boundaryOpeRadius = 1.4f;  // 最小鼠标命中半径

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
     * This is static, so one value is shared by every EDTool instance.
     */
    public  static boolean isScale = false;
    public static final int PAGE_FLAG_INIT = 0;
    public static final int PAGE_FLAG_REVERT = 1;
    public static final int PAGE_FLAG_SWITCH = 2;
    public static final int PAGE_FLAG_HYPERLINK = 3;  //超链接类型
    /**
     * Bit flags; these can be OR'ed together.
     */
    public static final int ACTION_DOWN = 0x00000001;
    public static final int ACTION_LONG_PRESS = 0x00000002;  // 长按状态
    public static final int ACTION_MOVE = 0x00000004;
    public static final int ACTION_UP = 0x00000008;
    public static final int ACTION_SHIFT_ON = 0x00000010;    // 长按shift

    public static final int VIRTUAL_MOVE_NUM = 56;
    public static final int VIRTUAL_SCALE_NUM = 12;
    public static final int VIRTUAL_ROTATE_NUM = 36;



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

    public static final Vector<String> localString = new Vector<>();

    public static void initLocalStrings(Context context){
        // The positions must match the constants Page through EGroup, because getSchemaName reads
        // entries by those constants. Until this runs, the Vector is empty and getSchemaName
        // throws for the listed schemas.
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
            // Relation connectors are named with the label string (index ELabel).
            case ID4_RelatConnector:
                return localString.get(ELabel);
            case ID4_Callout:
                return localString.get(Callout);
            default:
                // Schemas not listed above take their name from QuarkManager instead of the local
                // string table.
                return QuarkManager.getTypeName(idSchema4);
        }
    }

    // 过滤无关hitCode
    public static int filterHitResult(int code) {
        // Keeps operation, boundary, connector-end and undefined codes. Any other value becomes 0,
        // including eHit_None and control-point codes strictly between 100 and 599.
        return ((code >= eHit_Ope_TL) && (code <= eHit_Ope_Edit)) ||
                ((code >= eHit_Boundary_Top) && (code <= eHit_Boundary_Right)) ||
                (code == eHit_Connector_Begin) || (code == eHit_Connector_End) ||
                (code == eHit_Control_Cpt) || (code == eHit_Control_Cpt_End) ||
                (code == eHit_Undefined) ? code : 0;
    }


    public static final List<Integer> hitResults = new ArrayList<>();
    public static int getHitResultAt(int index) {
        if (index >= 0 && index < hitResults.size() && hitResults.contains(index)) {
            return hitResults.get(index);
        }
        return 0;
    }

    public static int indexOfHitResult(int hitResult) {
        // An unknown code gives indexOf -1, which is raised to 0. Position 0 holds eHit_None, so
        // unknown codes map to the "no hit" entry.
        return Math.max(hitResults.indexOf(hitResult), 0);
    }

    static {
        // The order here defines the positions that indexOfHitResult returns. eHit_None must stay
        // first so that the fallback index 0 still means "no hit".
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

    protected int mTempOperateState;
    private boolean mShowConnectPts;
    private boolean mShowOpeSizePts;
    protected @Nullable EDItem mCurrentObj;
    protected EDCover mCurrentCover;
    protected @Nullable EDItem mActiveObj;             //活动物体
    protected @Nullable EDPage activePage;
    protected @Nullable EDRelatConnector mCurRelation;             //当前关联线
    protected @Nullable EDItem mCurScaleItem;             //当前等比例缩放物体
    protected @Nullable EDItem mDrawTempItem;

    protected @NonNull boolean isScaleState;

    protected int mMiscFlags;                    //标志
    public final static float AddDist = 30.0f;
    public final static float scaleDist = 0.0f;

    /******用于编辑控制点状态******/
    protected boolean isPointDown = false;

    protected int mOperateState = eOpe_None;
    private final Vector<EDHandlePoint> mListControls = new Vector<>();
    protected int mType;
    protected int mHitResult = eHit_None;
    /**
     * Ten rect handles; the constructor fills every entry.
     */
    protected final EDHandlePoint[] mRectCtrlCpts = new EDHandlePoint[10];
    private final EDHandlePoint mBeginCpt = new EDHandlePoint();
    private final EDHandlePoint mEndCpt = new EDHandlePoint();
    protected final PointF startPt = new PointF();
    protected final PointF lastPt = new PointF();
    protected final PointF nowPt = new PointF();
    protected int pointCount;

    protected final EDPair<EDMMShape,RectF> mEdgeAreaPair = new EDPair<>();
    protected final List<EDPair<EDMMShape,RectF>> mEdgeAreas = new ArrayList<>();
    protected AdsorbedShape mAdsorbedShape = new AdsorbedShape();
    protected final EDPair<EDItem, RectF> mBoundaryArea = new EDPair<>();



    public class HitCtrlPoint {

        Object hitPoint = new Object();
        int hitResult = 0;

        public HitCtrlPoint copyFrom(HitCtrlPoint another) {
            // This is a shallow copy: both objects share the same hitPoint reference afterwards.
            hitPoint = another.hitPoint;
            hitResult = another.hitResult;
            return this;
        }
    }


    /**
     * Returns the item only when the hit test also reported a control point. The first one is
     * copied into hiCtrlPt. An item hit with no control point yields null.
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

    public boolean isDraggingFromOutside() {
        return (mOperateState == eOpe_DragFromLib) || (mOperateState == eOpe_DragFromOutside) || (mOperateState == eOpe_DragFromIdeaArea);
    }

    public boolean isScaling() {
        return isScaleState;
    }

    public boolean isPointerActive() {
        // A relation-handle drag counts as active even while no pointer is down.
        return isPointDown ?  true:(mOperateState == eOpe_RelatHandle);
    }

    // 框选
    public void collectItemsInRect(RectF rect, Vector vcItems) {
        EDItem item;
        EDObject page = getActivePage();
        if (page != null) {
            for (int i = 0; i < page.getChildCount(); i++) {

                item = page.getChild(i).asItem();
                // Only visible shapes and image-like children are collected from the page. Any
                // other items in vcItems must already be there when this is called.
                if (item != null && !item.isHiddenFlag(false) && (item.asMMShape() != null || item.isImageLike())) {
                    EDMMShape tmp = item.asMMShape();
                    // Rotated shapes (more than 0.001 off zero) and sector layouts are tested
                    // against the bounds of their real geometry. The outline rect would not cover
                    // them correctly.
                    if ((tmp != null && Math.abs(item.angle) > 0.001) || (tmp != null && tmp.getLayout2() == LayoutMode.OLyt_Sector)) {
                        PainterPath painterPath = PainterPath.obtain();
                        item.asMMShape().appendGeometryTo(painterPath, true);
                        RectF rectF = new RectF();
                        painterPath.computeBounds(rectF, false);
                        painterPath.recycle();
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
                // Once shapes are found together with mixed types, shapes win the filtering below.
                // The remaining flags are no longer needed, so the scan can stop.
                if (isDiffType && isArcShape) {
                    break;
                }
            }
            // Removal walks a copy, so removing from vcItems does not shift the indices being
            // visited.
            Vector<EDItem> vcTempItems = new Vector<>(vcItems);
            // Priority is shapes first, then relation connectors, then the first item's type. Each
            // step keeps only items of the winning kind.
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
     * Scrolls the page so the item plus an AddDist margin is in view, and returns the scroll delta
     * applied. Returns (0,0) when there is nothing to do or the item already fits.
     */
    public PointF getScrollOffsetFor(EDItem item) {
        if (item == null || activePage == null) {
            return new PointF();
        }
        PointF offset = new PointF();
        RectF vpRect = new RectF();
        vpRect.set(activePage.getDocument().getDocAider().getVisibleRect(false));
        RectF vpObjRect = new RectF(item.getOutlineRect(true));
        EDMMShape mmShape = item.asMMShape();
        // Rotated shapes (more than 0.01 off zero) and sector layouts use their outline path
        // bounds. Relation connectors use their filled path bounds.
        if ((mmShape != null && Math.abs(item.getAngle()) > 0.01f) || (mmShape != null && mmShape.getLayout2() == LayoutMode.OLyt_Sector)) {
            PainterPath tmp = PainterPath.obtain();
            mmShape.appendOutlineTo(tmp);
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

        // A negative inset grows the rect by 30 on every side.
        vpObjRect.inset(-AddDist, -AddDist);
        RectF newItemRect = new RectF(vpObjRect);
        if (vpRect.contains(newItemRect)) {
            return offset;
        } else {
            PointF olp = activePage.getDocument().getDocAider().toScrollPoint(activePage.getScrollPoint());
            EDPage page = activePage;
            // An axis is scrolled only when the padded item is more than 10 narrower than the
            // view; otherwise that axis offset stays 0. For example, with view right 500, item
            // right 520 and zoom 1, offset.x is 20 + 5 = 25.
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
            // Handles are laid out in view space, so they are rebuilt after the scroll.
            updateControls(false);
            return offset;
        }
    }

    public void setActiveObj(EDItem item) {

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
        // While app flag 128 is set, an item with an owner link cannot become active.
        if (EDConfig.getInstance().isAppFlag(128)
                && item != null && item.hasOwnerLink()) {
            updateControls(false);
            return;
        }
        // The old selection loses its flags before the new one is set. A multi-selection clears
        // the selected flag on all its members.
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
                // A done task item is not made active. mActiveObj keeps the previous object, which
                // gets flag 1 added back below. The auto-finish preference defaults to true when
                // unset.
                if (item.asMark().isTaskDone()) {
                    if ((Boolean) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(), "doc_sub_todo_auto_finish", Boolean.TRUE)
                            && item.getItem() instanceof EDMMShape) {
                        ((EDMMShape) item.getItem()).toggleTaskState(true);
                    } else {
                        item.asMark().markTaskDone();
                    }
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
            // Clearing the selection also drops the current object and cover.
            mActiveObj = null;
            mCurrentObj = null;
            mCurrentCover = null;
        }

        if (item != null && item.asMMShape() != null) {
            item.asMMShape().updateFloatToggler();
        }

        resetHandles();
        updateControls(true);
        // Listeners receive the resulting active object, which may be null.
        LiveDataBus.getInstance().with("bus_key_doc_active_shape_change").send(mActiveObj);
    }

    public void setSelectedItems(Vector vcItem) {
        if (getActivePage() == null) {
            return;
        }
        if (vcItem.size() == 0) {
            setActiveObj(null);
        } else if (vcItem.size() == 1) {
            setActiveObj((EDItem) vcItem.firstElement());
        } else {
            // With several items, the primary is the first one with flag 4, or the last element if
            // none has it.
            EDItem item = null;
            for (int i = 0; i < vcItem.size(); i++) {
                if (((EDItem) vcItem.get(i)).hasFlag(4)) {
                    item = (EDItem) vcItem.get(i);
                    break;
                }
            }
            // The previous selection is cleared before the multi-selection is built, so its
            // members lose their old flags first.
            setActiveObj(null);
            EDMultiSel mSel = new EDMultiSel(getActivePage(), false);
            mSel.setItems(vcItem, item != null ? item : (EDItem) vcItem.lastElement());
            setActiveObj(mSel);
        }
        resetHandles();
        updateControls(true);
    }

    public EDTool(@NonNull EDPage page) {
        activePage = page;
        isPointDown = false;
        mOperateState = eOpe_None;
        mType = eTT_Select;

        // All ten rect handles start with hit flag 11. Entries 8 and 9 are then given flags 1 and
        // 2, so their positions in the array matter.
        for (int i = 0; i < mRectCtrlCpts.length; i++) {
            mRectCtrlCpts[i] = new EDHandlePoint();
            mRectCtrlCpts[i].setHitFlag(11);
        }
        mRectCtrlCpts[8].setHitFlag(1);
        mRectCtrlCpts[9].setHitFlag(2);
        mBeginCpt.setHitFlag(11);
        mEndCpt.setHitFlag(12);
        // This runs last, after every handle object exists.
        resetHandles();
    }

}
