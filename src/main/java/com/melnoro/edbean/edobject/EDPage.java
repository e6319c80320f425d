package com.melnoro.edbean.edobject;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.TraversalManager;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.draw.EDDrawCacheManager;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlideSheet;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class EDPage extends EDOpeObject {
    public static String SVG_PAGE_ID = "Page-100";
    public static final int PageMaxWidth = 50 * 1000;
    public static final int PageMaxHeight = 50 * 1000;
    public static final int PageMinMarginX = 800;
    public static final int PageMinMarginY = 800;
    public static final int PageExtendSize = 10 * 2000;
    public final SparseIntArray mapIDS = new SparseIntArray();
    private final EDFloat mFloat = new EDFloat(this);
    private final RectF mDirtyRect = new RectF();
    public final HashMap<Integer, EDMMShape> m_treeitems  = new HashMap<>();
    /** 存储矩阵的标题item */
    public final HashMap<Integer, EDMMShape> m_matrixTitles  = new HashMap<>();
    private final EDPrintConfig printConfig =new EDPrintConfig();
    private final EDSlideSheet slideSheet=new EDSlideSheet();
    private EDDocument document;
    private SparseArray<EDObject> idObjectMap;
    public boolean sDataError;
    public boolean sNeedRelayout;
    private PointF scrollPoint = new PointF(0.5f,0.5f);
    public static int PageOriginID = 300000000;
    private static int coverNums;
    private boolean isOverlap;
    private boolean isLayoutAny;
    boolean m_bRelatShowTop = false;
    private HashMap<EDImage,EDImage> idImageMap;
    float viewZoom;
    boolean isLoaded = false;
    float widthRate = 1;
    float heightRate = 1;
    float scrollOffsetX = 0;
    float scrollOffsetY = 0;
    private boolean m_isAlignWidth;
    public static final int SLIDE_MINI_WIDTH =500;
    public static final int SLIDE_MINI_HEIGHT =340;
    public static final int IMG_LIMIT = 50;
    public static final int ITEM_LIMIT = 5000;
    public static EDPage s_clonePage;
    float zs;
    private boolean isInitScrollPoint = false;
    private AtomicInteger shapeCount = new AtomicInteger(0);
    private boolean isFreeFloating = false;
    private Map<Integer, Float> m_layerWidth = new HashMap<>();
    private String mTabColor = "";
    private boolean isApplyTheme = false;
    float zoom;
    float dzRate;
    float drawingScaleX;
    float drawingScaleY;
    private EDTheme mTheme;
    final Matrix dzsMat;
    final Matrix zsMat;
    public int mHSpacing;
    public int mVSpacing;
    private boolean mIsSectorAlign;
    LayoutMode layout;
    private final EDPaint.EPaint paint;
    final SparseIntArray removeIds;
    private final ActionManager mActionManager;
    private EDSelectTool selectTool;

    public EDPage(@NonNull EDDocument document) {
        this(document, false);
    }

    public static void drawWatermark(Canvas canvas, RectF rectF) {
        final EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        final EDPaint.EPaint paint2 = EDPaint.EPaint.obtain();
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        paint2.setAntiAlias(true);
        paint2.setColor(ContextCompat.getColor(ApplicationHolder.getContext(), R.color.water_logo_alpha1));
        paint2.setStrokeWidth(0.6f);
        paint2.setStyle(Paint.Style.STROKE);
        int layerId = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        // A square whose side is the rect's diagonal, centred on the rect, still covers the whole
        // rect after the -45° rotation below, so the pattern leaves no bare corners.
        float diag = (float) Math.sqrt(rectF.width() * rectF.width() + rectF.height() * rectF.height());
        RectF newRect = new RectF(0, 0, diag, diag);
        // Centres the square on rectF. For a 300x400 rect the diagonal is 500 and the square is
        // shifted by (-100, -50).
        newRect.offset(-(newRect.width() - rectF.width()) / 2, -(newRect.height() - rectF.height()) / 2);
        canvas.rotate(-45, newRect.centerX(), newRect.centerY());
        paint2.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        int index1 = 0;
        float stepSize = 150f;
        // index1 and index2 count the horizontal and vertical grid lines drawn, and the logo pass
        // below reuses them as its row and column counts.
        for (float i = newRect.top; i <= newRect.height() + stepSize; i += stepSize) {
            canvas.drawLine(newRect.left, i, newRect.right, i, paint2);
            index1++;
        }
        int index2 = 0;
        for (float i = newRect.left; i <= newRect.width() + stepSize; i += stepSize) {
            canvas.drawLine(i, newRect.top, i, newRect.bottom, paint2);
            index2++;
        }

        Bitmap bitmap = BitmapUtil.drawableResToBitmap(ApplicationHolder.getContext(), Device.getInstance().isGlobalPackage() ? R.drawable.watermark_export_logo_global : R.drawable.watermark_export_logo);

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int itemW = (int) stepSize;
        // Keeps the logo's aspect ratio at the 150-unit grid width, e.g. a 300x100 bitmap is drawn
        // at 150x50. Integer division truncates the height.
        int itemH = itemW * bitmap.getHeight() / bitmap.getWidth();
        Rect destRect = new Rect(0, 0, itemW, itemH);

        int i1 = 0;

        // Logos go on every second row. The starting column alternates between 0 and 1 from row to
        // row, giving a staggered pattern: row 0 uses columns 0, 2, 4 and row 2 uses columns 1, 3,
        // 5.
        for (int i = 0; i < index1; i += 2) {
            for (int j = i1 % 2; j < index2; j += 2) {
                float baseX = newRect.left;
                float baseY = newRect.top;
                RectF watermarkRect = new RectF();
                // Subtracting half the item size centres each logo on a grid intersection. The
                // literal 150f must stay equal to stepSize or logos drift off the lines.
                float drawX = baseX + j * 150f - itemW / 2f;
                float drawY = baseY + i * 150f - itemH / 2f;
                canvas.translate(drawX, drawY);
                watermarkRect.bottom += 16;
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
                canvas.translate(-drawX, -drawY);
            }
            i1++;
        }
        // Restoring here composites the layer and drops the rotation, so the corner logo below is
        // drawn unrotated.
        canvas.restoreToCount(layerId);
        Bitmap bitmap1 = BitmapUtil.drawableResToBitmap(ApplicationHolder.getContext(), Device.getInstance().isGlobalPackage() ? R.drawable.watermark_export_rtlogo_global : R.drawable.watermark_export_rtlogo);
        Rect srcRect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        // The corner logo is 187.5 units wide (187 after the int cast), with its height scaled to
        // keep the bitmap's aspect ratio.
        float ratioView = 375f / 2;
        float height1 = srcRect1.height() * ratioView / srcRect1.width();
        Rect destRect1 = new Rect(0, 0, (int) ratioView, (int) height1);
        // 右上角的标志
        float left = rectF.width() - 20 - ratioView;
        canvas.save();
        // left + 20 equals rectF.width() - ratioView, so the logo's right edge lands at
        // rectF.width(), measured from the canvas origin rather than from rectF.left.
        canvas.translate(left + 20, 0);
        canvas.drawBitmap(bitmap1, srcRect1, destRect1, paint);
        canvas.restore();
        paint2.recycle();
        paint.recycle();
    }
    public static synchronized void addCoverNums(int offset) {
        // The count is clamped so it never goes below zero, however large a negative offset is.
        EDPage.coverNums += offset;
        if(EDPage.coverNums < 0){
            EDPage.coverNums = 0;
        }
    }
    public static float distanceToRect(PointF start,RectF rect){
        float length = 0;
        // Points inside return 0. Points on the right or bottom edge fall through, but there both
        // dx and dy stay 0, so they also return 0.
        if(rect.contains(start.x,start.y)){
            return length;
        }
        float dx = 0,dy = 0;
        if(start.x < rect.left){
            dx = rect.left - start.x;
        }else if(start.x > rect.right){
            dx = start.x - rect.right;
        }
        if(start.y < rect.top){
            dy = rect.top - start.y;
        }else if(start.y > rect.bottom){
            dy = start.y - rect.bottom;
        }
        // When the point lies beside the rect along one axis, the distance is the gap on the other
        // axis and sqrt is skipped. Otherwise it goes to the nearest corner, e.g. (0,0) to a rect
        // at left 3, top 4 gives 5.
        if(dx == 0){
            length = dy;
        }else if(dy == 0){
            length = dx;
        }else{
            length = (float) Math.sqrt(dx * dx + dy * dy);
        }
        return length;
    }
    public static int  getCoverNums() {
        return EDPage.coverNums;
    }
    public static synchronized void setCoverNums(int coverNums) {
        EDPage.coverNums = coverNums;
    }

    /**
     * 绘制瓦片
     *
     */
    public void drawPage(Map map,Canvas c,int style,boolean isExport,float sx,float sy,RectF marginRect) {
        if (document == null) {
            return;
        }

        updateZoomMatrices(style);

        float zoom = getDrawZoom();

        rectF.set(0, 0, getWidth2() * zoom, getRawHeight() * zoom);
        PainterPath path = PainterPath.obtain();

        if ((style & 8) == 0) {
            if(format.getFill().getPaintType() == PaintType.PT_None){
                c.drawColor(Color.WHITE);
            }else{
                getFormat().getFill().setupPaint(paint, rectF, page.getPaintZoom(), getContext());
                path.addRect(rectF, Path.Direction.CW);
                c.drawPath(path, paint);
            }
        } else {
            if(format.getFill().getPaintType() == PaintType.PT_None){
                c.drawColor(Color.WHITE);
            }else{
                path.addRect(rectF, Path.Direction.CW);
                c.drawPath(path, paint);
            }
        }
        path.recycle();
        // An export always gets the built-in tiled watermark, shifted by (sx, sy) into marginRect.
        // Otherwise only the document's own watermark is drawn, if it has one.
        if(isExport){
            c.save();
            c.translate(sx, sy);
            drawWatermark(c, marginRect);
            c.restore();
        }else{
            if(document.getWatermark() != null){
                LogUtils.logInfo("EXPORT_SET","exportPdf, MindMap drawWatermark");
                document.getWatermark().draw(getContentBounds(true, -50), c,style, 1f, -50);
            }
        }

        final Vector childList = getChildren();
        Vector backupList = null;

        // sortShapes and reorderCircleChildren reorder the children vector in place for painting.
        // The snapshot taken first is copied back at the end, so the page's child order stays
        // unchanged after drawing.
        if (EDConst.isSectorLayout(getLayout3())) {
            backupList = new Vector(childList);
            sortShapes();
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            backupList = new Vector(childList);
            reorderCircleChildren();
        }

        // Layout-manager shapes are painted first, in that list's order. The set stops the
        // children pass from painting them a second time. Only objects whose id is a key of map
        // are painted.
        final Set<EDMMShape> drawedShapes = new HashSet<>();
        final List<EDMMShape> shapes = EDLayoutManager.getManager(this).getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            EDMMShape shape = shapes.get(i);
            if (shape == null || shape.getObjectId() == 0 || shape.hasFlag(256)) {
                continue;
            }

            if (map.get(shape.getObjectId()) != null) {
                shape.draw(c, style);
                drawedShapes.add(shape);
            }
        }
        for (int i = 0; i < childList.size(); i++) {
            EDItem child = ((EDObject) getChildren().get(i)).asItem();
            if (child == null || child.hasFlag(256) || drawedShapes.contains(child)) {
                continue;
            }

            if (map.get(child.getObjectId())  != null) {
                child.draw(c, style);
            } else {
                // A connector whose id is not in map is still painted when checkAttributes accepts
                // it for this style and map.
                if (child instanceof EDConnector && ((EDConnector) child).checkAttributes(style,map)) {
                        child.draw(c, style);
                }
            }
        }

        if (EDConst.isSectorLayout(getLayout3())) {
            if (backupList != null) {
                childList.clear();
                childList.addAll(backupList);
            }
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            if (backupList != null) {
                childList.clear();
                childList.addAll(backupList);
            }
        }
    }

    /**
     * 将滚动位置定位到选中对象、中心主题或默认滚动点
     */
    public void setScrollToCenter(float zoom,int w,int h) {
        // Runs only until scrolling is initialised. Target priority is the selected object, then
        // the main idea (only when the doc_remind_doc_location setting is 0), then scrollPoint.
        if (!isScrollInitialized()) {
            int docLocaiotn = (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(),"doc_remind_doc_location", 0);

            EDOpeObject selectedObj = getSelectTool().getSelectedObject();
            if ((selectedObj == null) && (docLocaiotn == 0)) {
                selectedObj = getMainIdea();
            }

            if (selectedObj != null) {
                PointF c = selectedObj.getCenterPointRef().getPoint();

                PointF point = c;
                point.x *= zoom;
                point.y *= zoom;
                // Subtracting half the viewport puts the target at the viewport's middle. A centre
                // of (1000, 600) at zoom 0.5 in an 800x400 view gives offsets (100, 100).
                point.x -= w / 2f;
                point.y -= h / 2f;

                scrollOffsetX = point.x;
                scrollOffsetY = point.y;
            }else{
                float scrollX = scrollPoint.x*getWidth2() * zoom;
                float scrollY = scrollPoint.y*getRawHeight() * zoom;

                scrollOffsetX = scrollX - w / 2f;
                scrollOffsetY = scrollY - h / 2f;
            }
        }
    }

    public void setLayoutAny(boolean isLayoutAny, boolean force) {
        this.isLayoutAny = isLayoutAny;
        // Drag flags are cleared only when free layout is turned off with force. Turning it on
        // leaves them untouched.
        if(!isLayoutAny  && force){
            for(EDObject edObject:children){
                if(edObject != null && edObject.asMMShape() != null){
                    edObject.asMMShape().setDragged(false);
                }
            }
        }
    }

    /**
     * 绘制可见范围的区域
     */
    public synchronized void drawArea(Canvas c, int style, RectF visible, float zoom) {
        drawVisible(c, style, Arrays.asList(new RectF[]{visible}), zoom);
    }

    public void updateScroll(float zoom, float offsetX, float offsetY) {
        updateScrollOffset(zoom, offsetX, offsetY, 0, 0);
    }

    public void setLayout(LayoutMode layout) {
        this.layout=layout;
    }

    /**
     * 绘制可见范围的区域
     *
     * @param canvas
     * @param style
     * @param visible
     * @param zoom
     */
    public synchronized void drawVisible(Canvas canvas, int style, List visible, float zoom) {
        long tempTime = System.nanoTime();
        updateZoomMatrices(style);
        // The watermark is drawn either here, under the content, or at the end, over content and
        // floats. isWaterMarkTop decides which, so it is drawn once.
        if(document.getWatermark() != null && document.getWatermark().isVisible(style)){
            if(!EDConfig.getInstance().isWaterMarkTop()){
                document.getWatermark().draw(getContentBounds(true, -50), canvas,style, getDrawZoom(), -50);
            }
        }

        final Vector childList = getChildren();
        Vector backupList = null;

        if (EDConst.isSectorLayout(getLayout3())) {
            backupList = new Vector(childList);
            sortShapes();
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            backupList = new Vector(childList);
            reorderCircleChildren();
        }

        final List<EDMMShape> shapes = EDLayoutManager.getManager(this).getShapes();
        final Set<EDMMShape> drawedShapes = new HashSet<>();
        for (int i = 0; i < shapes.size(); i++) {
            EDMMShape shape = shapes.get(i);
            if (shape == null || shape.getObjectId() == 0 || shape.hasFlag(256)) {
                continue;
            }
            // Shapes outside matrix layouts are culled against the visible rects using their
            // zoomed outline. Matrix shapes and matrix titles are always drawn.
            if (!m_matrixTitles.containsKey(shape.getObjectId()) && !EDConst.isMatrixLayout(shape.getLayout2())) {
                RectF shapeRect = shape.getOutlineCopy(15);
                RectF shapRect = new RectF(shapeRect.left * zoom ,shapeRect.top * zoom, shapeRect.right * zoom, shapeRect.bottom * zoom);
                for (Object o : visible) {
                    RectF rectF = (RectF) o;
                    if(shapRect.intersect(rectF)){
                        shape.draw(canvas, style);
                    }
                }
                drawedShapes.add(shape);
            } else {
                shape.draw(canvas, style);
                drawedShapes.add(shape);
            }
        }
        int drawNodCount = 0;
        for (int i = 0; i < childList.size(); i++) {
            EDItem child = ((EDObject) childList.get(i)).asItem();
            if (child.getObjectId() == 0 || drawedShapes.contains(child) || (child instanceof EDBoundary && !((EDBoundary) child).isLastNotIn(shapes))) {
                continue;
            }
            RectF drawRect = child.getOutlineCopy(79);
            RectF realRect = new RectF(drawRect.left * zoom ,drawRect.top * zoom, drawRect.right * zoom, drawRect.bottom * zoom);
            for (Object o : visible) {
                RectF rectF = (RectF) o;
                if(realRect.intersect(rectF)){
                    try {
                        if (child instanceof EDMMConnector) {
                            ((EDMMConnector) child).drawConnector(canvas, style, rectF);
                        } else {
                            child.draw(canvas, style);
                        }
                        drawNodCount++;
                        // Stops after the first matching rect, so a child is drawn at most once
                        // even when visible rects overlap. If drawing throws, the break is skipped
                        // and the next rect may retry.
                        break;
                    } catch (Exception e) {
                        LogUtils.logDebug("", "缓存失败 e=" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

        }

        if (EDConst.isSectorLayout(getLayout3())) {
            if (backupList != null) {
                childList.clear();
                childList.addAll(backupList);
            }
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            if (backupList != null) {
                childList.clear();
                childList.addAll(backupList);
            }
        }
        // Floats are drawn after all children so they sit above them.
        getFloat().drawVisible(canvas, visible);
        if(document.getWatermark() != null && document.getWatermark().isVisible(style)){
            if(EDConfig.getInstance().isWaterMarkTop()){
                document.getWatermark().draw(getContentBounds(true, -50), canvas,style, getDrawZoom(), -50);
            }
        }
        tempTime = System.nanoTime() - tempTime;
        LogUtils.logInfo("DOKIT", "render2.0 onDrawTest drawEdgeFast 总节点数：" + childList.size() + " 绘制的节点数=" + drawNodCount + ";绘制时间=" + (tempTime) / 1E06 + "ms");
    }

    /**
     * 更新缩放和滚动位置
     */
    public void updateScrollOffset(float zoom, float offsetX, float offsetY, int fileId, int targetId) {
        this.viewZoom = zoom;

        EDMMShape targetShape = null;
        if ((fileId == getObjectId()) && (targetId > 0)) {
            targetShape = getShapeById(targetId);
        }
        if (targetShape != null) {
            selectTool.selectShape(targetShape);
            // Relayout and page resizing happen before the target's centre is read below, so the
            // scroll uses its post-layout position.
            if (EDToggleDrill.undrillAncestorsOnly(this, targetShape)) {
                EDLayoutMindmap.relayoutPage(page);
                page.adjustPageSize();
                selectTool.hideFloatingWindows();
            }
        }
        int docLocaiotn = (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(),"doc_remind_doc_location", 0);

        if ((targetShape == null) && (docLocaiotn == 0)) {
            targetShape = getMainIdea();
        }
        if (targetShape != null) {
            PointF c = targetShape.getCenterPointRef().getPoint();

            // Unlike setScrollToCenter, the caller's offset is added here instead of half the
            // viewport being subtracted.
            scrollOffsetX = c.x * zoom + offsetX;
            scrollOffsetY = c.y * zoom + offsetY;
        }else{
            scrollOffsetX = getWidth2() * scrollPoint.x * this.viewZoom + offsetX;
            scrollOffsetY = getRawHeight() * scrollPoint.y * this.viewZoom + offsetY;
        }
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * 保存Page信息
     */
    public void writeSvg(SvgNode pageSVGNode, int style) {
        pageSVGNode.putAttr("xmlns", "http://www.w3.org/2000/svg");
        pageSVGNode.putAttr("xmlns:xlink", "http://www.w3.org/1999/xlink");
        pageSVGNode.putAttr("width", String.valueOf(getWidth2()));
        pageSVGNode.putAttr("height", String.valueOf(getRawHeight()));
        // The viewBox matches width and height, so one SVG unit equals one page unit.
        pageSVGNode.putAttr("viewBox", StringUtils.formatEnglish("%s %s %s %s", "0", "0", String.valueOf(getWidth2()), String.valueOf(getRawHeight())));
        pageSVGNode.putAttr("name", "Page");
        pageSVGNode.putIdAttr("id", SVG_PAGE_ID);
        if(document.getWatermark() != null){
            if(document.getWatermark().isVisible(style)){
                // The watermark is appended before any shape, so it is the bottom-most SVG child.
                document.getWatermark().writeSvg(pageSVGNode, getContentBounds(true, -50));
            }
        }
        try {
            final Vector childList = getChildren();
            final Vector shapes = new Vector<>();
            collectShapes(shapes);

            boolean findSector = false;
            boolean findCircle = false;

            // Here the reordering is triggered if any shape uses a sector or circle layout, not by
            // the page layout as in drawing.
            for (int i = 0; i < shapes.size(); i++) {
                if (EDConst.isSectorLayout(((EDMMShape) shapes.get(i)).getLayout2())) {
                    findSector = true;
                }
                if (EDConst.isCircleLayout(((EDMMShape) shapes.get(i)).getLayout2())) {
                    findCircle = true;
                }
            }

            Vector backupList = null;

            if (findSector) {
                backupList = new Vector(childList);
                sortShapes();
            }

            if (findCircle) {
                backupList = new Vector(childList);
                reorderCircleChildren();
            }

            LogUtils.logInfo("DOKIT", "------ page drawSvg start: children.size()=" + childList.size());
            long tempTime = System.nanoTime();

            final Set<EDMMShape> drawedShapes = new HashSet<>();
            final List<EDMMShape> shapeList = EDLayoutManager.getManager(this).getShapes();
            for (int i = 0; i < shapeList.size(); i++) {
                EDMMShape shape = shapeList.get(i);
                if (shape == null || shape.getObjectId() == 0 || shape.hasFlag(256)) {
                    continue;
                }

                // Each node is reset before onUpdate so repeated exports rebuild it instead of
                // appending to old content.
                shape.svgNode.reset();
                shape.onUpdate(style);
                pageSVGNode.appendChild(shape.svgNode);

                drawedShapes.add(shape);
            }

            for (int i = 0; i < childList.size(); i++) {
                if(!drawedShapes.contains(((EDObject) childList.get(i)))){
                    ((EDObject) childList.get(i)).svgNode.reset();
                    ((EDObject) childList.get(i)).onUpdate(style);
                    pageSVGNode.appendChild(((EDObject) childList.get(i)).svgNode);
                }
            }

            tempTime = System.nanoTime() - tempTime;
            LogUtils.logInfo("DOKIT", String.format("------ page drawSvg end, 耗时： %.1fms", (tempTime / 1e6)));
            final Vector fNodes = new Vector<>();
            mFloat.writeToggleIcons(pageSVGNode, style, fNodes);
            mFloat.writeFloatIcons(pageSVGNode);
            // The to-do symbols are written once per page, after all shapes and float icons.
            EDFloat.writeToggleSymbol(pageSVGNode, "todo", false);
            EDFloat.writeToggleSymbol(pageSVGNode, "todo_finish", true);

            if (findSector) {
                if (backupList != null) {
                    childList.clear();
                    childList.addAll(backupList);
                }
            }

            if (findCircle) {
                if (backupList != null) {
                    childList.clear();
                    childList.addAll(backupList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clearCache() {
        clearPaintCache(true);
    }


    public void setOverlap(boolean isOverlap) {
        // The field is set before the format update, so it holds even if that update throws. A
        // missing page format is created and registered under this page's id and stores the flag
        // as 1 or 0.
        this.isOverlap = isOverlap;
        try {

            EDPageFormat edPageFormat= (EDPageFormat) getDocument().getFormatManager().getPageFormats().get(getId());
            if(edPageFormat==null){
                edPageFormat=new EDPageFormat();
                edPageFormat.setPageId(getId());
                getDocument().getFormatManager().getPageFormats().put(getId(),edPageFormat);
            }
            edPageFormat.setOverLap(isOverlap?1:0);
        }catch (Exception e){

        }

    }
    public void clearPaintCache(boolean clearConnectors){
        // Connector path caches are cleared only on request. The shared draw cache is always
        // cleared.
        if(clearConnectors){
            Vector childs = getChildren();
            for (int i = 0; i < childs.size(); i++) {
                EDMMConnector connector = ((EDObject)getChildren().get(i)).asItem().asMMConnector();
                if(connector != null){
                    List<EDPath> cache = connector.cachePaintPath;
                    if(cache != null){
                        cache.clear();
                    }
                }
            }
        }
        EDDrawCacheManager.getInstance().clearCaches();
    }
    public void applyLayout(LayoutMode layoutMode,boolean isRelayout){
        this.layout = layoutMode;
        // The layout mode is always stored. Relayout and page resizing run only when isRelayout is
        // set, with the main idea updated first.
        if(isRelayout){
            EDMMShape mainIdea = findMainIdea(false);
            if(mainIdea != null){
                mainIdea.setLayoutMode(layoutMode,false);
            }
            EDLayoutMindmap.relayoutPage(this);
            adjustPageSize();
        }
    }
    private final RectF rectF = new RectF();
    final Map<EDMMShape, String> mCalloutLayoutMap = new HashMap<>();
    public final Map<Integer, RectF> mOldIDRectsMap = new HashMap<Integer, RectF>();

    /*** 使用缓存的绘制流程  */
    public void drawPageCached(Canvas canvas, int style) {
        super.draw(canvas, style);

        // The mask, content and temp-cache cleanup run only when the cache manager drew the page.
        if(EDDrawCacheManager.getInstance().drawPage(this,canvas)){
            // 绘制蒙版区域的背景
            if((style & 0x40000) == 0x40000 ){
                canvas.save();
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                Path bgPath = PainterPath.obtain();
                RectF rect00 = new RectF(0,0,width,height);
                bgPath.addRect(rect00, Path.Direction.CW);
                float zoom = getDrawZoom();
                RectF highlight = TraversalManager.getInstance().getCurrentRect();
                // The highlight is scaled by zoom and shifted by the scroll offset into canvas
                // space, then grown by 6*zoom on each side with the same corner radius. At zoom 2
                // that is a 12-pixel margin.
                TransplantUtils.scaleRect(highlight,zoom);
                highlight.offset(-page.scrollOffsetX,-page.scrollOffsetY);
                Path highlightPath = PainterPath.obtain();
                highlight.inset(-6*zoom,-6*zoom);
                highlightPath.addRoundRect(highlight,6 * zoom,6 * zoom, Path.Direction.CW);
                bgPath.op(highlightPath,Path.Op.DIFFERENCE);
                Paint p = EDPaint.EPaint.obtain();
                // Everything outside the highlight is dimmed with roughly 50% black (alpha 0x7f).
                p.setColor(0x7f000000);
                canvas.drawPath(bgPath,p);
                canvas.restore();
            } else if (!EditModeConst.isMemoryMode() || CoverManager.getInstance().getCoverStatus() == 3 && CoverManager.getInstance().isDrawSelected()) {
                drawContent(canvas);
            }
            EDDrawCacheManager.getInstance().clearTmpCache();
        }
    }
}
