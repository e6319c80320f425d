/*
 * Arranges a topic and its descendants as a grid: the topic is flagged as the title cell, its
 * subshapes as header cells, and their subshapes as content cells laid out by their own
 * sub-layouts. setShape prepares these shapes and picks row or column mode. layout() rebuilds
 * mMatrixModel from the topic, registers cell shapes with the layout manager, hides callouts and
 * summaries inside cells, runs every sub-layout, sizes the cells and has the model place them.
 * moveTo, syncAimPos and applyPosition shift the model by the distance from mAimPos, and
 * applyPosition, shiftShape and onShapeBounds copy cell outlines into the manager's
 * mTableitemRects.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.LayoutCategory;
import com.melnoro.util.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MatrixGraphLayout extends VerticalLayout
{
    /**
     * 支持矩阵图的布局类别集合
     */
    private static final Set<LayoutCategory> s_layoutCategories = new HashSet<>(Arrays.asList(
            LayoutCategory.elcLogic,         // 逻辑图
            LayoutCategory.elcMindMap,       // 思维导图
            LayoutCategory.elcTree,          // 树形图
            LayoutCategory.elcOrganization,  // 组织结构图
            LayoutCategory.elcTimeLine,      // 时间线
            LayoutCategory.elcTreeTable,     // 树表图
            LayoutCategory.elcFishBone,      // 鱼骨图
            LayoutCategory.elcBracket,       // 括号图
            LayoutCategory.elcMatrix         // 矩阵图
    ));

    /**
     * 矩阵图内部子主题支持的布局模式列表
     * 定义矩阵单元格中子主题可用的布局类型
     */
    private static final List<LayoutMode> s_supportLayouts = Arrays.asList(
            LayoutMode.OLyt_RightMap,        // 右映射图
            LayoutMode.OLyt_LeftMap,         // 左映射图
            LayoutMode.OLyt_Map,             // 映射图
            LayoutMode.OLyt_MapACW,          // 逆时针映射图
            LayoutMode.OLyt_MapDown,         // 下映射图
            LayoutMode.OLyt_TreeUp,          // 向上树图
            LayoutMode.OLyt_LeftTreeUp,      // 左向上树图
            LayoutMode.OLyt_RightTreeUp,     // 右向上树图
            LayoutMode.OLyt_Tree,            // 树图
            LayoutMode.OLyt_LeftTree,        // 左树图
            LayoutMode.OLyt_RightTree,       // 右树图
            LayoutMode.OLyt_Top,             // 顶部布局
            LayoutMode.OLyt_Bottom,          // 底部布局
            LayoutMode.OLyt_TopBottom,       // 上下布局
            LayoutMode.OLyt_TimeRight,       // 时间右布局
            LayoutMode.OLyt_TimeLeft,        // 时间左布局
            LayoutMode.OLyt_TimeTop,         // 时间上布局
            LayoutMode.OLyt_TimeBottom,      // 时间下布局
            LayoutMode.OLyt_TimeRightTurn,   // 时间右翻转布局
            LayoutMode.OLyt_FishLeft,        // 鱼骨左布局
            LayoutMode.OLyt_FishRight,       // 鱼骨右布局
            LayoutMode.OLyt_TreeTableTop,    // 树表上布局
            LayoutMode.OLyt_TreeTableLeft,   // 树表左布局
            LayoutMode.OLyt_BracketLeft,     // 括号左布局
            LayoutMode.OLyt_BracketRight,    // 括号右布局
            LayoutMode.OLyt_MatrixRow,       // 矩阵行布局（横向）
            LayoutMode.OLyt_MatrixColumn     // 矩阵列布局（纵向）
    );

    /**
     * Created once per layout object in the constructor; every layout() pass re-runs init on it
     * from the current topic and layout manager.
     */
    private MatrixGraphModel mMatrixModel;  // 矩阵图数据模型，管理所有单元格和行列信息

    public MatrixGraphLayout(LayoutMode layoutMode)
    {
        super(layoutMode);  // 调用父类构造函数

        mMatrixModel = new MatrixGraphModel();  // 创建矩阵模型实例
    }

    @Override
    public void setShape(EDMMShape shape) {
        super.setShape(shape);
        // 标志256未设置时，采用页面的间距
        boolean bFlag8 = !shape.getBranchFormat().hasStyleFlag(256);
        // bFlag8 is true when style flag 256 is absent, and only then are the page spacings copied
        // in, the vertical one further scaled by EDConst.Sub_Rate; with no host page the current
        // spacing stays.
        if (bFlag8) {
            EDPage page = shape.getHostPage();
            if (page != null) {
                this.setHorizontalSpace(EDConst.adjustHorizontalSpacing(page.mHSpacing));
                this.setVerticalSpace(EDConst.adjustVerticalSpacing(page.mVSpacing) * EDConst.Sub_Rate);
            }
        }

        // Direction is fixed to ldRight whatever matrix mode is chosen below.
        this.setLayoutDirection(EDLayout.LayoutDirection.ldRight);
        this.relayoutShape(shape);
        Vector<EDOpeObject> items = new Vector();
        // Each collected subshape becomes a header: it takes the topic's matrix mode, is limited
        // to that single extended layout, is flagged as matrix head, and applyLayoutType then
        // turns its own subshapes into content cells.
        shape.collectSubShapes3(items, false);

        for(int idx = 0; idx < items.size(); ++idx) {
            EDMMShape subShape = (EDMMShape)items.get(idx);
            subShape.setLayoutMode(shape.getLayout2(), false);
            subShape.setExtLayout(Arrays.asList(shape.getLayout2()));
            subShape.setMatrixHead(true);
            this.applyLayoutType(subShape);
        }

        // OLyt_MatrixRow maps to eLMRow and OLyt_MatrixColumn to eLMColumn; any other mode leaves
        // the model's mLayoutMode as it was.
        switch(shape.getLayout2()) {
            case OLyt_MatrixRow:
                this.mMatrixModel.mLayoutMode = MatrixGraphModel.LayoutMode.eLMRow.getValue();
                break;
            case OLyt_MatrixColumn:
                this.mMatrixModel.mLayoutMode = MatrixGraphModel.LayoutMode.eLMColumn.getValue();
        }

        shape.setMatrixTitle(true);
    }

    /**
     * Reapplies the area mask to a shape while keeping its look: layout mode, quick mask, style
     * mask, shape style and line stroke round are saved, style 0 and the Map mode are forced only
     * for the canApplyAreaMask(2) call, then each saved value is put back before
     * applyDefaultStyle. Runs for the topic in setShape and for each header through
     * applyLayoutType.
     */
    public final void relayoutShape(EDMMShape shape)
    {
        EDLineFormat lineFormat;  // 线条格式对象
        EDShapeFormat shapeFormat;  // 形状格式对象

        if (shape == null) return;  // 形状为空，直接返回

        // 形状风格为2时，只刷新样式
        if (shape.getShapeStyle() == 2) {
            shape.applyDefaultStyle();
            return;
        }

        // 获取形状的格式对象
        shapeFormat = shape.getFormat();

        // 保存当前布局模式
        LayoutMode keepLayoutMode = shape.getLayout2();

        // 保存当前的快速遮罩
        int keepQkClipFlag = shapeFormat.getQuickMask();

        // 保存当前的填充类型
        int keepFillType = shape.getBranchFormat().getStyleMask();

        // 保存当前的形状风格
        int saveShapeStyle = shape.getShapeStyle();

        // 获取线条格式
        lineFormat = shapeFormat.getLine();
        // Stays 0 and is never written back when the shape has no line format.
        float keepLineRound = 0;

        // 如果有线条格式，保存线条圆角值
        if (lineFormat != null)
            keepLineRound = lineFormat.getStrokeRound();

        // 设置形状风格为0（默认风格）
        shape.getBranchFormat().setShapeStyle(0, false);

        // 临时设置布局模式为Map（映射图）
        shape.setLayoutMode(LayoutMode.OLyt_Map, false);

        // 应用区域遮罩
        shape.canApplyAreaMask(2);

        // 恢复原来的布局模式
        shape.setLayoutMode(keepLayoutMode, false);

        // 恢复填充类型
        shape.getBranchFormat().setStyleMask(keepFillType);

        // 恢复快速遮罩
        shapeFormat.setQuickMask(keepQkClipFlag);

        // 恢复线条圆角
        if (lineFormat != null)
            lineFormat.setStrokeRound(keepLineRound);

        // 恢复形状风格
        shape.getBranchFormat().setShapeStyle(saveShapeStyle, false);

        // 刷新形状样式
        shape.applyDefaultStyle();
    }

    /**
     * Adds the mEDItem of each cell that has one; updateSize in layout() can create these items,
     * so a call before the first layout may return fewer.
     */
    public void collectItems(List<EDItem> items)
    {
        if (mMatrixModel == null) return;  // 矩阵模型为空，直接返回
        // 遍历所有矩阵图项
        for (MatrixGraphItem item : mMatrixModel.mItemMap.values()) {
            // 如果项有关联的ED项，添加到集合中
            if (item.mEDItem != null)
                items.add(item.mEDItem);
        }
    }

    /**
     * 隐藏形状的所有子形状
     * 给每个子形状添加标志256
     *
     * @param root 要隐藏其子形状的根形状
     */
    public final void hideChildren(EDMMShape root)
    {
        // 1. 收集所有子形状
        Vector<EDShape> shapeList = new Vector<>();
        // Each collected shape then gets ope flag 256, the same flag layout() puts on callouts and
        // summaries to hide them.
        root.collectSubShapes2(shapeList, false);

        // 2. 给子形状添加隐藏标志
        for (EDShape shape : shapeList) {
            shape.addOpeFlags(256, false);
        }
    }

    /**
     * 重写父类方法：矩阵图布局总是返回false
     * @return 布局不旋转
     */
    @Override
    public boolean isRotated()
    {
        return false;
    }

    /**
     * 核心布局方法 - 执行矩阵图的完整布局流程
     * 负责将矩阵图的所有单元格和子布局组织成完整的图形
     *
     * 布局流程：
     * 1. 初始化矩阵模型 - 根据主题的子主题结构创建行列模型
     * 2. 收集shapes - 遍历所有单元格，把shapes添加到渲染列表，并隐藏标注和概要
     * 3. 布局子布局 - 调用所有子布局的layout方法
     * 4. 更新单元格尺寸 - 为每个单元格计算默认尺寸
     * 5. 计算所有单元格的实际位置
     */
    @Override
    public void layout()
    {
        LogUtils.logError("MATRIXGRAPH", "layout: ========== 开始矩阵图布局 ==========");
        LogUtils.logError("MATRIXGRAPH", "layout: 中心主题 shapeID=" + mShape.getObjectId());

        EDPage page = mShape.getHostPage();  // 获取主题所属的页面对象
        // Returning here skips the whole rebuild, so mWidth, mHeight, mBaseX and mBaseY keep their
        // previous values.
        if (page == null) {
            LogUtils.logDebug("MATRIXGRAPH", "layout: page为null，无法布局");
            return;  // 页面为空，直接返回
        }

        // ========== 第1步：初始化矩阵模型 ==========
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤1] 初始化矩阵模型");
        // 根据形状信息初始化矩阵图模型，收集所有子主题并创建单元格
        mMatrixModel.init(mShape, getLayoutManager());
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤1] 矩阵模型初始化完成, " +
                "单元格数=" + mMatrixModel.mItemMap.size() +
                ", 行数=" + mMatrixModel.mRowCount +
                ", 列数=" + mMatrixModel.mColumnCount);

        // ========== 第2步：遍历所有单元格，把shapes添加到渲染列表 ==========
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤2] 开始第一次遍历：收集shapes并隐藏标注和概要");
        // Counts registered shapes only for the log line after the loop.
        int shapesAdded = 0;
        // 遍历所有单元格
        for (Map.Entry<MatrixItemIndex, MatrixGraphItem> item : mMatrixModel.mItemMap.entrySet()) {
            MatrixGraphItem gItem = item.getValue();

            // 收集当前单元格包含的所有EDMMShape
            Vector<EDMMShape> shapes = new Vector<>();
            MatrixGraphItem.ItemType itemType = gItem.mItemType;
            // Title and header cells contribute their own shape, content cells the root shape of
            // each sub-layout; cells of any other type, or with no shape, add nothing and skip the
            // hiding below.
            if (itemType == MatrixGraphItem.ItemType.eMGTitle          // 标题单元格
                    || itemType == MatrixGraphItem.ItemType.eMGVerHead     // 垂直表头单元格
                    || itemType == MatrixGraphItem.ItemType.eMGHorHead) {  // 水平表头单元格
                // 直接将主题形状添加到列表
                EDMMShape shape = gItem.mShape;
                if (shape != null) {
                    shapes.add(shape);
                    // 加入布局管理器的渲染列表
                    getLayoutManager().addTableItemShape(gItem.mShape);
                    shapesAdded++;
                    LogUtils.logError("MATRIXGRAPH", "layout: [步骤2] "
                            + "添加单元格, 类型=" + gItem.mItemType +
                            ", 行=" + gItem.mRow +
                            ", 列=" + gItem.mColumn +
                            ", shapeID=" + gItem.mShape.getObjectId());
                }
            } else if (itemType == MatrixGraphItem.ItemType.eMGContent) {  // 内容单元格
                // 将子布局中的主题形状添加到列表
                if (!gItem.mSubLayouts.isEmpty()) {
                    for (EDLayout subLayout : gItem.mSubLayouts) {
                        shapes.add(subLayout.mShape);
                        // 加入布局管理器的渲染列表
                        getLayoutManager().addTableItemShape(subLayout.mShape);
                        shapesAdded++;
                    }
                    LogUtils.logError("MATRIXGRAPH", "layout: [步骤2] "
                            + "添加内容单元格, 行=" + gItem.mRow +
                            ", 列=" + gItem.mColumn +
                            ", 子布局数=" + gItem.mSubLayouts.size());
                }
            }

            // ========== 隐藏标注和概要 ==========
            if (shapes.isEmpty()) continue;  // 没有收集到shapes，跳过

            // 遍历当前单元格的所有shapes
            for (int n = 0; n < shapes.size(); ++n) {
                // Every callout of a collected shape is flagged 256, parked at (-1, -1) and has
                // its descendants flagged too.
                EDMMShape shape = shapes.get(n);
                Vector<EDObject> objs = new Vector<>();

                // 隐藏shape的标注：收集所有EDCallout对象
                shape.collectCallouts(objs, false);
                for (int i = 0; i < objs.size(); ++i) {
                    EDCallout obj = (EDCallout) objs.get(i);
                    obj.addOpeFlags(256, false);  // 添加隐藏标志
                    obj.setPosition(new PointF(-1, -1));  // 标注位置设为无效位置

                    // 隐藏标注的所有子对象
                    hideChildren(obj);
                }

                // 隐藏shape的概要：收集所有EDBoundary对象
                objs.clear();
                shape.collectBoundaries(objs);
                for (int i = 0; i < objs.size(); ++i) {
                    // A boundary is handled only when its top shapes include this shape and the
                    // shape is not the central topic; summaries get flag 256 themselves, and for
                    // any matching boundary its first subshape and that subshape's descendants are
                    // flagged.
                    EDBoundary obj = (EDBoundary) objs.get(i);

                    // 如果概要的topShapes包含当前shape且不是中心主题，处理概要隐藏
                    if (obj.getTopShapes().contains(shape) && (shape != mShape)) {
                        // 如果是概要，直接添加隐藏标志
                        if (obj.getType() == ID_Schema4.ID4_Summary)
                            obj.addOpeFlags(256, false);

                        // 获取概要的第一个子形状并隐藏它及其子对象
                        EDMMShape subShape = obj.getFirstSubShape();
                        if (subShape != null) {
                            subShape.addOpeFlags(256, false);
                            hideChildren(subShape);
                        }
                    }
                }
            }
        }
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤2] 第一次遍历完成, " +
                "已添加 " + shapesAdded + " 个shape到渲染列表");

        // ========== 第3步：遍历所有子布局，调用layout方法 ==========
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤3] 获取子布局并调用layout()");
        // Sub-layouts are gathered after the hiding pass, and each one is laid out before any cell
        // is sized in step 4; addItem then attaches it to this layout.
        Vector<EDLayout> layouts = new Vector<>();
        mMatrixModel.collectSubLayouts(layouts);  // 收集所有子布局
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤3] 找到 " + layouts.size() + " 个子布局");

        for (int i = 0; i < layouts.size(); ++i) {
            EDLayout layout = layouts.get(i);
            layout.layout();
            addItem(layout);
        }
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤3] 子布局layout()调用完成");

        // ========== 第4步：更新每个单元格的默认尺寸 ==========
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤4] 开始第二次遍历：更新单元格默认大小（调用updateSize）");
        int itemsUpdated = 0;
        for (Map.Entry<MatrixItemIndex, MatrixGraphItem> item : mMatrixModel.mItemMap.entrySet()) {
            MatrixGraphItem gItem = item.getValue();
            // 如果是内容单元格，设置间距
            if (gItem.mItemType == MatrixGraphItem.ItemType.eMGContent) {
                // Only content cells take this layout's spacing; title and header cells are sized
                // with whatever spacing they already hold.
                gItem.mHSpace = mHorizontalSpace;  // 水平间距
                gItem.mVSpace = mVerticalSpace;    // 垂直间距
            }
            // 调用updateSize计算单元格尺寸（可能创建mEDItem）
            boolean hasItemBefore = (gItem.mEDItem != null);
            gItem.updateSize(this.mShape);
            itemsUpdated++;

            // 将单元格关联的shape添加到页面的treemap中
            EDObject shape = gItem.mShape;
            // Each cell with a shape registers it in page.m_treeitems under its object id.
            if (shape != null)
                page.m_treeitems.put(shape.getObjectId(), gItem.mShape);

            // 调试：检查mEDItem是否被创建
            boolean hasItemAfter = (gItem.mEDItem != null);
            if (!hasItemBefore && hasItemAfter) {
                LogUtils.logError("MATRIXGRAPH", "layout: [步骤4] updateSize()创建了mEDItem, 类型=" +
                        gItem.mItemType + ", 行=" + gItem.mRow + ", 列=" + gItem.mColumn +
                        ", markText=" + gItem.mMarkText);
            }
        }
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤4] 第二次遍历完成, " +
                "已对 " + itemsUpdated + " 个单元格调用updateSize()");

        // 将当前shape添加到页面的矩阵标题treemap中
        page.m_matrixTitles.put(mShape.getObjectId(), mShape);

        // ========== 第5步：调用矩阵模型的layout方法，计算所有单元格的实际位置 ==========
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤5] 调用 MatrixGraphModel.layout()");
        // home is copied before the model moves anything. Example: if the topic centre is (100,
        // 50) here and (108, 56) after the model layout, every cell is translated by (-8, -6).
        PointF home = mShape.getCenterPointRef().toPointF();
        // The grid is placed from the top-left corner of mOutline.
        mMatrixModel.layout(new PointF(mOutline.left, mOutline.top));
        // the title cell's inset moved the topic: the grid goes back so that the topic stays where it was
        mMatrixModel.translateItems(home.x - mShape.getCenterPointRef().getX(), home.y - mShape.getCenterPointRef().getY());
        LogUtils.logError("MATRIXGRAPH", "layout: [步骤5] MatrixGraphModel.layout() 调用完成");

        // ========== 设置布局的最终尺寸和位置 ==========
        this.mWidth = this.mMatrixModel.mWidth;      // 布局最终宽度
        // Size and base point are read from the model after translateItems; mBaseX and mBaseY come
        // from getOriginPosition rather than from mOutline.
        this.mHeight = this.mMatrixModel.mHeight;    // 布局最终高度
        PointF pt = this.mMatrixModel.getOriginPosition();
        this.mBaseX = pt.x;                          // 布局原点X坐标
        this.mBaseY = pt.y;                          // 布局原点Y坐标

        LogUtils.logError("MATRIXGRAPH", "layout: ========== 矩阵图布局完成 ==========");
        LogUtils.logError("MATRIXGRAPH", "layout: 最终尺寸: 宽度=" + this.mWidth +
                ", 高度=" + this.mHeight + ", baseX=" + this.mBaseX + ", baseY=" + this.mBaseY);
    }

    /**
     * 重写父类方法：矩阵图的水平间距
     * @param direction 布局方向
     * @return 水平间距始终为0
     */
    @Override
    public float getHorizontalSpaceFor(LayoutDirection direction)
    {
        // Direction is ignored; mHorizontalSpace set in setShape still drives content-cell spacing
        // in layout().
        return 0;  // 矩阵图水平间距为0
    }

    /**
     * 移动矩阵图到新位置
     * @param x 新X坐标
     * @param y 新Y坐标
     */
    @Override
    public void moveTo(float x, float y)
    {
        // Offsets are measured against mAimPos before super.moveTo runs. Example: moving to (120,
        // 40) with mAimPos at (100, 40) translates every cell by (20, 0).
        float offsetX = x - mAimPos.getFloatX();  // X方向偏移量
        float offsetY = y - mAimPos.getFloatY();  // Y方向偏移量

        super.moveTo(x, y);  // 调用父类的moveTo方法

        mMatrixModel.translateItems(offsetX, offsetY);  // 平移矩阵中的所有项
    }

    /**
     * 当图形边界发生变化时调用此方法
     * @param shape 发生变化的图形
     * @param rct 新的边界矩形
     */
    @Override
    public void onShapeBounds(EDMMShape shape, RectF rct)
    {
        // Null or empty rectangles (RectF.isEmpty: zero or negative width or height) are ignored;
        // otherwise the same rct object goes to the model and into the manager's mTableitemRects.
        if (shape != null && rct != null && !rct.isEmpty()) {
            mMatrixModel.setShapeOutline(shape, rct);  // 设置图形在矩阵中的轮廓

            // 维护 layoutManager 中的 m_tableitemRects
            mManager.mTableitemRects.put(shape, rct);
        }
    }

    /**
     * 应用矩阵类型的布局到指定图形及其子图形
     * @param shape 要应用布局的图形
     */
    @Override
    public void applyLayoutType(EDMMShape shape)
    {
        // Reapplies the area mask to shape, then prepares each collected subshape as a content
        // cell: it may choose any mode in s_supportLayouts, one whose layout setting is OLyt_Auto
        // is fixed to OLyt_RightMap, and it is flagged as matrix content.
        relayoutShape(shape);  // 重新布局图形

        Vector<EDOpeObject> items = new Vector<>();
        shape.collectSubShapes3(items, false);  // 收集所有子图形

        for (int i = 0; i < items.size(); ++i) {
            EDMMShape subShape = (EDMMShape) items.get(i);
            subShape.setExtLayout(s_supportLayouts);  // 设置支持的布局类型

            // 如果子图形的布局是自动布局，设置为右映射布局
            if (subShape.getLayoutSet() == LayoutMode.OLyt_Auto)
                subShape.setLayoutMode(LayoutMode.OLyt_RightMap, false);

            subShape.setMatrixContent(true);  // 标记为矩阵内容
        }
    }

    /**
     * 重写父类方法：获取指定图形在矩阵中的轮廓
     * @param shape 图形对象
     * @return 图形的轮廓矩形
     */
    @Override
    public RectF getOutlineFor(EDMMShape shape)
    {
        return mMatrixModel.getShapeOutline(shape);  // 从矩阵模型获取轮廓
    }

    /**
     * 重写父类方法：返回矩阵图的完整边界
     * @param bounds 初始边界矩形
     * @return 矩阵图的完整边界
     */
    @Override
    public RectF unionBounds(RectF bounds)
    {
        // The incoming bounds are ignored; the result is this layout's own getBounds.
        return this.getBounds();  // 直接返回矩阵图的完整边界
    }

    /**
     * 同步布局的参考位置
     */
    @Override
    public void syncAimPos()
    {
        // The delta is the topic centre minus mAimPos, e.g. centre (210, 80) and mAimPos (200, 80)
        // give (10, 0); cell outlines move by it, child layouts sync, and mAimPos is reset so a
        // second call with an unmoved topic offsets by (0, 0).
        PointF pt = mShape.getCenterPointRef().minus(mAimPos).toPointF();  // 计算新旧位置的偏移

        mMatrixModel.offsetOutlines(pt.x, pt.y);  // 偏移所有轮廓

        // 同步所有子布局
        for (int i = 0; i < mItems.size(); ++i) {
            EDLayout layout = mItems.get(i);
            layout.syncAimPos();
        }

        mAimPos = mShape.getCenterPointRef().clone();  // 更新参考位置
    }

    /**
     * 更新连接线或连接对象
     */
    @Override
    public void updateConnectors()
    {
        EDPage page = mShape.getHostPage();
        if (page == null) return;  // 页面为空，返回

        // 遍历所有项，给关联的连接线添加标志
        for (Map.Entry<MatrixItemIndex, MatrixGraphItem> item : mMatrixModel.mItemMap.entrySet()) {
            // For each cell shape, every related object is treated as an EDMMShape, and the
            // connector the page finds for its getToSuperID, if any, gets ope flag 256; child
            // layouts then update their own connectors.
            EDMMShape shape = item.getValue().mShape;
            if (shape != null) {
                Vector<EDOpeObject> objs = new Vector<>();
                shape.collectRelated(objs, false, 0, false);  // 收集相关图形

                for (int n = 0; n < objs.size(); ++n) {
                    EDOpeObject obj = page.getConnectorById(((EDMMShape) objs.get(n)).getToSuperID());
                    if (obj != null)
                        obj.addOpeFlags(256, false);  // 标记连接线
                }
            }
        }

        // 更新所有子布局的连接线
        for (int i = 0; i < mItems.size(); ++i)
            mItems.get(i).updateConnectors();
    }

    /**
     * 应用位置变化
     */
    @Override
    public void applyPosition()
    {
        PointF pt;

        // 根据主题类型计算位置偏移
        if (mShape.isMainIdea() || mShape.isMainIdea2()) {
            // 使用页面中心作为参考
            EDOpeObject page = mShape.getHostPage();
            // For a main idea the delta is measured from the page centre; with no host page the
            // cells are not translated, but child layouts still apply and mTableitemRects is still
            // refreshed.
            if (page != null) {
                pt = page.getCenterPointRef().minus(mAimPos).toPointF();
                mMatrixModel.translateItems(pt.x, pt.y);  // 平移矩阵中的所有项
            }
        } else {
            // 使用主题中心作为参考
            pt = mShape.getCenterPointRef().minus(mAimPos).toPointF();
            mMatrixModel.translateItems(pt.x, pt.y);
        }

        // 应用所有子布局的位置
        for (int i = 0; i < mItems.size(); ++i) {
            EDLayout layout = mItems.get(i);
            layout.applyPosition();
        }

        // 更新tableitemRects中的轮廓
        for (Map.Entry<MatrixItemIndex, MatrixGraphItem> item : mMatrixModel.mItemMap.entrySet()) {
            // Every cell with a shape, title included, republishes its model outline to the
            // manager after child layouts have applied their positions.
            MatrixGraphItem gItem = item.getValue();
            EDMMShape shape = gItem.mShape;
            if (shape != null) {
                mManager.mTableitemRects.put(shape, gItem.mOutline);
            }
        }

        // Resetting mAimPos makes the next applyPosition or syncAimPos start from a zero offset
        // until the topic moves.
        mAimPos = mShape.getCenterPointRef().clone();  // 更新参考位置
    }

    /**
     * 平移指定图形在矩阵中的轮廓
     * 如果是中心主题，同时同步所有非标题单元格的轮廓并更新参考位置
     *
     * @param shape 要平移的图形对象
     * @param offsetX X方向的偏移量
     * @param offsetY Y方向的偏移量
     */
    @Override
    public void shiftShape(EDMMShape shape, float offsetX, float offsetY)
    {
        if (shape == null) return;  // 形状为空，直接返回

        // 平移矩阵中该shape的轮廓
        mMatrixModel.offsetShapeOutline(shape, offsetX, offsetY);

        // 查找该shape所在的矩阵内容项
        MatrixGraphItem item = mMatrixModel.findContentItem(shape);
        // When findContentItem returns a cell, its shifted outline is republished to the manager.
        if (item != null) {
            // 更新tableitemRects中的轮廓
            mManager.mTableitemRects.put(shape, item.mOutline);
        }

        // Only the central topic goes on: header and content outlines are republished, the title
        // cell skipped, and mAimPos advances by the same offset, so the delta later taken against
        // it by syncAimPos or applyPosition leaves out this shift.
        if (shape != mShape) return;  // 不是主题，直接返回
        // 如果是主题，同步所有表头和内容的轮廓
        for(Map.Entry<MatrixItemIndex,MatrixGraphItem> item2:mMatrixModel.mItemMap.entrySet()){
            MatrixGraphItem gItem = item2.getValue();
            if(gItem.mItemType == MatrixGraphItem.ItemType.eMGTitle) continue;
            EDMMShape shape2 = gItem.mShape;
            if (shape2 != null)
                mManager.mTableitemRects.put(shape2, gItem.mOutline);
        }
        mAimPos.setX(mAimPos.getFloatX() + offsetX);  // 更新参考X坐标
        mAimPos.setY(mAimPos.getFloatY() + offsetY);  // 更新参考Y坐标
    }
}
