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
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.edview2.IEDView;
import java.util.ArrayList;
import android.content.Context;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeShape;
import com.melnoro.edbean.edobject.theme.EDThemeText;
import java.io.File;
import android.graphics.PathMeasure;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import com.melnoro.edbean.edobject.action.EDItemChangeAction;
import com.melnoro.edbean.edobject.text.CharInfo;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.NumberUtil;
import com.melnoro.edbean.edobject.theme.EDThemeRainbow;
import java.io.IOException;
import java.util.Objects;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.kiwi.KWObject;
import java.util.Iterator;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.example.livedata_bus.LiveDataBus;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import android.util.Base64;
import com.melnoro.edbean.kiwi.KWPageExInfo;
import com.melnoro.edbean.kiwi.KWSlideSheet;

public class EDPage extends EDOpeObject {
    /**
     * Id that writeSvg puts on the page's SVG node; the background node built by
     * writeSvgBackground carries its own separate id.
     */
    public static String SVG_PAGE_ID = "Page-100";
    /**
     * Page-size and margin constants; updatePageBounds works with the same 50000 as a literal
     * minimum width and height rather than through these fields.
     */
    public static final int PageMaxWidth = 50 * 1000;
    public static final int PageMaxHeight = 50 * 1000;
    public static final int PageMinMarginX = 800;
    public static final int PageMinMarginY = 800;
    public static final int PageExtendSize = 10 * 2000;
    /**
     * Object id map used while copying: putIdMapping stores source id to copy id, and clonePage
     * fills it with each cloned child's id mapped to itself only while it marks the children
     * dirty.
     */
    public final SparseIntArray mapIDS = new SparseIntArray();
    /**
     * Float layer of the page: drawVisible draws its floats last over the visible rects, the SVG
     * writers append its toggle and float icons, and updatePageBounds shifts its note tips by the
     * same offset as the items.
     */
    private final EDFloat mFloat = new EDFloat(this);
    /**
     * Union of the areas that need repainting, grown by addDirtyRect from theme and line-effect
     * changes; an empty rect is never added, and the first non-empty one replaces the empty start
     * value instead of being unioned with it.
     */
    private final RectF mDirtyRect = new RectF();
    public final HashMap<Integer, EDMMShape> m_treeitems  = new HashMap<>();
    /** 存储矩阵的标题item */
    public final HashMap<Integer, EDMMShape> m_matrixTitles  = new HashMap<>();
    /**
     * Print settings; copyFrom copies them, they are read from the XML "PrintSetup" element or a
     * KW object, and writeXml and writeChildrenToObject write them back.
     */
    private final EDPrintConfig printConfig =new EDPrintConfig();
    /**
     * Slide list of the page; hasSlideSheet asks it, and writeChildrenToObject stores it only when
     * it has entries.
     */
    private final EDSlideSheet slideSheet=new EDSlideSheet();
    /**
     * Owning document; set in the constructor and cleared by dispose, after which both drawPage
     * methods return at once.
     */
    private EDDocument document;
    /**
     * Registry from object id to object for this page; putObject keeps it in step with shapeCount,
     * and getObjectById and every typed lookup built on it (getShapeById, getItem, getBoundaryAt
     * and the like) read it. copyFrom with flag 16 replaces it with the source page's own map
     * instance, so both pages then share one registry.
     */
    private SparseArray<EDObject> idObjectMap;
    /**
     * Set when loading found bad data; recalcTextAndExtend posts a parse-error event on the
     * live-data bus while it is set and then clears it.
     */
    public boolean sDataError;
    /**
     * Relayout request raised by requestRelayout, invalidateLayout and onItemsAdded; isLayoutDirty
     * and needsRelayout report it.
     */
    public boolean sNeedRelayout;
    /**
     * Scroll position as a fraction of the page width and height, so (0.5, 0.5) is the page
     * centre. setScrollToCenter and updateScrollOffset turn it into pixels as fraction × size ×
     * zoom, and scrollToPoint writes it back after clamping.
     */
    private PointF scrollPoint = new PointF(0.5f,0.5f);
    /**
     * Offset that the constructor adds to any document id below it, so a page created when the
     * document's next id is 42 gets the id 300000042.
     */
    public static int PageOriginID = 300000000;
    /**
     * Cover count shared by all pages; addCoverNums keeps it at zero or above, and both setters
     * are synchronized on the class.
     */
    private static int coverNums;
    /**
     * Overlap flag; setOverlap mirrors it into the page format, and cloning copies it.
     */
    private boolean isOverlap;
    private boolean isLayoutAny;
    /**
     * Whether relations are shown on top; copied on clone, read by loadIdFromObject and written to
     * the KW object only when true.
     */
    boolean m_bRelatShowTop = false;
    /**
     * Every image created by newObject, keyed by itself. removeChild drops images from it,
     * getImages returns a copy of its values, and copyFrom with flag 16 shares the source's map.
     */
    private HashMap<EDImage,EDImage> idImageMap;
    /**
     * Canvas zoom last given by updateScrollOffset or setViewZoom; getViewScale reads it for the
     * edge margin of updateIntersectFlags, using 1 while it is not positive.
     */
    float viewZoom;
    /**
     * Set once a scroll offset has been assigned through setScrollOffsetX, setScrollOffsetY or
     * setLoaded.
     */
    boolean isLoaded = false;
    /**
     * How many times 50000 the content width has reached. updatePageBounds only ever raises it, to
     * content width / 50000, so content 75000 wide gives 1.5; heightRate follows the same rule for
     * the height.
     */
    float widthRate = 1;
    float heightRate = 1;
    /**
     * Scroll offset in zoomed pixels. setScrollToCenter stores the top-left of a view centred on
     * its target, updateScrollOffset stores the target × zoom plus the caller's offsets, and
     * drawPageCached shifts its highlight by it.
     */
    float scrollOffsetX = 0;
    float scrollOffsetY = 0;
    /**
     * Align-width flag; setAlignWidth also measures and applies the level widths, setAlignWidth2
     * stores only the flag and the page format value, and updateLayerWidth does nothing while it
     * is off.
     */
    private boolean m_isAlignWidth;
    public static final int SLIDE_MINI_WIDTH =500;
    public static final int SLIDE_MINI_HEIGHT =340;
    public static final int IMG_LIMIT = 50;
    public static final int ITEM_LIMIT = 5000;
    /**
     * Last page that ran copyFrom; it is set before the base copy starts.
     */
    public static EDPage s_clonePage;
    /**
     * Scale held in zsMat: the zoom unless flag 0x10 leaves it out, times the unit scale when flag
     * 0x20 is set. updateZoomMatrices resets it to 1 first, getPaintZoom and getPaintScale return
     * it, and the background fills multiply it by the DPI scale.
     */
    float zs;
    /**
     * False until the first setScrollPoint call, which therefore sets the loaded point without
     * marking the document modified; isScrollInitialized also reports it.
     */
    private boolean isInitScrollPoint = false;
    /**
     * Count of non-image objects newly registered by putObject; removeChild decrements it for
     * every non-image object it is given, and dispose sets it to null.
     */
    private AtomicInteger shapeCount = new AtomicInteger(0);
    private boolean isFreeFloating = false;
    /**
     * Width per topic level, filled by fillShapeMap when align-width is switched on and copied
     * when the page is cloned.
     */
    private Map<Integer, Float> m_layerWidth = new HashMap<>();
    /**
     * Heights per topic level; isLevelHeightEnabled is true once any level has an entry.
     */
    private final Map<Integer, Float> m_levelHeights = new HashMap<>();
    /**
     * Page tab colour as a hex string; empty means none, and then neither writeXml nor
     * writeChildrenToObject writes it.
     */
    private String mTabColor = "";
    /**
     * True only while applyTheme runs; its finally block resets it even when applying throws.
     */
    private boolean isApplyTheme = false;
    /**
     * Page zoom; setZoom, the header reader, loadIdFromObject and updateZoomMatrices keep dzRate
     * at zoom × the DPI scale.
     */
    float zoom;
    float dzRate;
    /**
     * Drawing scale set by setDrawingScale; renderThumbnail sets it to its thumbnail scale and
     * back to 1, and getUnitScaleX and getUnitScaleY use 1 while it is 0.
     */
    float drawingScaleX;
    float drawingScaleY;
    private EDTheme mTheme;
    /**
     * Matrices rebuilt by updateZoomMatrices before each draw: dzsMat includes the DPI scale
     * unless flag 0x40 is set, zsMat never includes it.
     */
    final Matrix dzsMat;
    final Matrix zsMat;
    /**
     * Horizontal and vertical gaps between topics, read by getSpacingOffset; the constructor sets
     * both to 30, and setSpacing and updateSpacing change them and lay the page out again.
     */
    public int mHSpacing;
    public int mVSpacing;
    private boolean mIsSectorAlign;
    /**
     * Page layout mode, OLyt_Map by default; the canvas draw methods check it to decide whether
     * sector or circle reordering applies.
     */
    LayoutMode layout;
    /**
     * Paint that both drawPage methods fill the background with; applyPaintShader sets its shader
     * only when flag 8 is clear. dispose recycles it.
     */
    private final EDPaint.EPaint paint;
    /**
     * Boundaries whose SVG nodes were taken out of the page's SVG child list while being
     * reordered, keyed by boundary id with the page id as value. A key that is already present
     * means the node was removed before, so reorderObjects and arrangeBoundaries remove each node
     * only once.
     */
    final SparseIntArray removeIds;
    /**
     * Undo manager of the page; it is null for an auxiliary page such as a clone, and so is
     * selectTool.
     */
    private final ActionManager mActionManager;
    private EDSelectTool selectTool;

    public EDPage(@NonNull EDDocument document) {
        // Builds a full page by delegating with auxiliary false, so the page gets its own
        // ActionManager and EDSelectTool.
        this(document, false);
    }

    /**
     * Draws the export watermark over rectF: a dashed grid rotated by −45° around the rect centre,
     * a logo on every other crossing of every other row, and then a fixed logo at the top-right.
     * The grid lives in a saved layer bounded by rectF, and the corner logo is drawn after that
     * layer is restored. Both paints come from the EPaint pool and are recycled at the end.
     */
    public static void drawWatermark(Canvas canvas, RectF rectF) {
        final EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        final EDPaint.EPaint paint2 = EDPaint.EPaint.obtain();
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        paint2.setAntiAlias(true);
        // Grid lines are thin dashed strokes (8 on, 8 off) in a resource colour.
        paint2.setColor(ContextCompat.getColor(ApplicationHolder.getContext(), R.color.water_logo_alpha1));
        paint2.setStrokeWidth(0.6f);
        paint2.setStyle(Paint.Style.STROKE);
        // The layer bounds the drawing to rectF, and restoreToCount later undoes the layer and the
        // rotation together.
        int layerId = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        // A square whose side is the rect's diagonal, centred on the rect, still covers the whole
        // rect after the 45° turn. Example: a 300 × 400 rect has a diagonal of 500, so the square
        // is shifted by (−100, −50) and spans (−100, −50) to (400, 450).
        float diag = (float) Math.sqrt(rectF.width() * rectF.width() + rectF.height() * rectF.height());
        RectF newRect = new RectF(0, 0, diag, diag);
        newRect.offset(-(newRect.width() - rectF.width()) / 2, -(newRect.height() - rectF.height()) / 2);
        canvas.rotate(-45, newRect.centerX(), newRect.centerY());
        paint2.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        int index1 = 0;
        float stepSize = 150f;
        // Horizontal lines every 150 units; index1 counts them so the logo loop knows how many
        // rows there are. The loop runs while i ≤ height + 150.
        for (float i = newRect.top; i <= newRect.height() + stepSize; i += stepSize) {
            canvas.drawLine(newRect.left, i, newRect.right, i, paint2);
            index1++;
        }
        int index2 = 0;
        // Vertical lines at the same step; index2 becomes the column count.
        for (float i = newRect.left; i <= newRect.width() + stepSize; i += stepSize) {
            canvas.drawLine(i, newRect.top, i, newRect.bottom, paint2);
            index2++;
        }

        // The global-package variant of the logo is used when Device reports a global package.
        Bitmap bitmap = BitmapUtil.drawableResToBitmap(ApplicationHolder.getContext(), Device.getInstance().isGlobalPackage() ? R.drawable.watermark_export_logo_global : R.drawable.watermark_export_logo);

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int itemW = (int) stepSize;
        // Logos are 150 wide with the bitmap's aspect ratio kept, so a 300 × 100 bitmap is drawn
        // 150 × 50.
        int itemH = itemW * bitmap.getHeight() / bitmap.getWidth();
        Rect destRect = new Rect(0, 0, itemW, itemH);

        int i1 = 0;

        // Logos go on every second row (i steps by 2). i1 counts the rows drawn and j starts at i1
        // % 2, so successive logo rows shift by one column and form a checkerboard. Each logo is
        // centred on its crossing by subtracting half its size.
        for (int i = 0; i < index1; i += 2) {
            for (int j = i1 % 2; j < index2; j += 2) {
                float baseX = newRect.left;
                float baseY = newRect.top;
                RectF watermarkRect = new RectF();
                float drawX = baseX + j * 150f - itemW / 2f;
                float drawY = baseY + i * 150f - itemH / 2f;
                canvas.translate(drawX, drawY);
                watermarkRect.bottom += 16;
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
                canvas.translate(-drawX, -drawY);
            }
            i1++;
        }
        canvas.restoreToCount(layerId);
        Bitmap bitmap1 = BitmapUtil.drawableResToBitmap(ApplicationHolder.getContext(), Device.getInstance().isGlobalPackage() ? R.drawable.watermark_export_rtlogo_global : R.drawable.watermark_export_rtlogo);
        Rect srcRect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        // The corner logo is 187.5 wide with its aspect ratio kept; the translation below puts it
        // flush with the right edge of rectF at the top, so a 1000-wide rect places it at x =
        // 812.5.
        float ratioView = 375f / 2;
        float height1 = srcRect1.height() * ratioView / srcRect1.width();
        Rect destRect1 = new Rect(0, 0, (int) ratioView, (int) height1);
        // 右上角的标志
        float left = rectF.width() - 20 - ratioView;
        canvas.save();
        canvas.translate(left + 20, 0);
        canvas.drawBitmap(bitmap1, srcRect1, destRect1, paint);
        canvas.restore();
        paint2.recycle();
        paint.recycle();
    }
    /**
     * Adds offset to the shared cover count under the class lock; the total is clamped at zero, so
     * 2 with offset −5 gives 0.
     */
    public static synchronized void addCoverNums(int offset) {
        EDPage.coverNums += offset;
        if(EDPage.coverNums < 0){
            EDPage.coverNums = 0;
        }
    }
    /**
     * Distance from a point to the nearest point of rect, 0 when the point is inside (contains
     * treats the right and bottom edges as outside). dx and dy are the gaps beyond the nearer
     * vertical and horizontal edges. When both are non-zero the result is their hypotenuse: point
     * (0, 0) and rect (3, 4, 10, 10) give √(9 + 16) = 5.
     */
    public static float distanceToRect(PointF start,RectF rect){
        float length = 0;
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
        // Draws the background and then only the children whose object id has a non-null value in
        // map; connectors outside the map are drawn when EDConnector.checkAttributes accepts them
        // for the style and map. isExport draws the built-in watermark over marginRect, shifted by
        // (sx, sy). Otherwise the document's own watermark, if there is one, is drawn over the
        // content bounds grown by 50.
        if (document == null) {
            return;
        }

        // The matrices must match the style flags before any child draws with them.
        updateZoomMatrices(style);

        float zoom = getZoom();

        // The background covers the whole page at the current zoom: a 50000 × 50000 page at zoom
        // 0.5 fills 25000 × 25000.
        rectF.set(0, 0, getWidth2() * zoom, getRawHeight() * zoom);
        PainterPath path = PainterPath.obtain();

        // With flag 8 clear, the fill shader is first applied to paint for this rect; with it set,
        // paint is used with whatever shader it already holds. A page without fill is cleared to
        // white either way.
        if ((style & 8) == 0) {
            if(format.getFill().getPaintType() == PaintType.PT_None){
                c.drawColor(Color.WHITE);
            }else{
                getFormat().getFill().applyPaintShader(paint, rectF, getContext());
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
        if(isExport){
            c.save();
            c.translate(sx, sy);
            drawWatermark(c, marginRect);
            c.restore();
        }else{
            if(document.getWatermark() != null){
                LogUtils.logInfo("EXPORT_SET","exportPdf, MindMap drawWatermark");
                document.getWatermark().drawWatermark(getBoundsWithMargin(true, -50), c,style, 1f, -50);
            }
        }

        // Sector and circle layouts reorder the live children vector for drawing; the copy
        // restores the stored order afterwards, so the reorder lasts only for this pass.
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

        final Set<EDMMShape> drawedShapes = new HashSet<>();
        // The layout manager's tree shapes are drawn first, in its order, and drawedShapes keeps
        // the child loop from drawing them a second time. Null shapes, id 0 and flag 256 are
        // skipped.
        final List<EDMMShape> shapes = EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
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
        // Sets the scroll offset once, before the scroll position has been initialised; after that
        // it does nothing. The target is the active object, or the main idea when the stored
        // document setting "doc_remind_doc_location" is 0. With no target the saved scroll
        // fraction is used. The offset is the top-left of a w × h view centred on the target, in
        // zoomed pixels.
        if (!isScrollInitialized()) {
            int docLocaiotn = (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(),"doc_remind_doc_location", 0);

            EDOpeObject selectedObj = getSelectTool().getActiveObj();
            if ((selectedObj == null) && (docLocaiotn == 0)) {
                selectedObj = getMainIdea();
            }

            if (selectedObj != null) {
                PointF c = selectedObj.getCenterPointRef().toPointF();

                // Example: centre (1000, 800), zoom 0.5 and a 600 × 400 view give (500 − 300, 400
                // − 200) = (200, 200).
                PointF point = c;
                point.x *= zoom;
                point.y *= zoom;
                point.x -= w / 2f;
                point.y -= h / 2f;

                scrollOffsetX = point.x;
                scrollOffsetY = point.y;
            }else{
                // The saved fraction in zoomed pixels: a 50000-wide page, fraction 0.5, zoom 1 and
                // a 1000-wide view give 25000 − 500 = 24500.
                float scrollX = scrollPoint.x*getWidth2() * zoom;
                float scrollY = scrollPoint.y*getRawHeight() * zoom;

                scrollOffsetX = scrollX - w / 2f;
                scrollOffsetY = scrollY - h / 2f;
            }
        }
    }

    public void setLayoutAny(boolean isLayoutAny, boolean force) {
        // Turning free layout off with force also clears the dragged mark on every mind-map child,
        // which setLayoutAnyFlag does not do.
        this.isLayoutAny = isLayoutAny;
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
        // Synchronized like drawVisible, so an area draw and a visible draw never run on the same
        // page from two threads at once.
        drawVisible(c, style, Arrays.asList(new RectF[]{visible}), zoom);
    }

    public void updateScroll(float zoom, float offsetX, float offsetY) {
        // fileId and targetId of 0 never select a target, so the scroll goes to the main idea
        // (when the location setting is 0) or to the saved fraction.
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
        // Draws only what meets one of the visible rects, which are in zoomed pixels; outlines are
        // scaled by zoom before they are tested. The document watermark goes beneath the content,
        // or after the floats when EDConfig puts it on top. Sector and circle reordering is
        // applied and undone as in drawPage, and the draw time and the number of children drawn
        // are logged.
        long tempTime = System.nanoTime();
        updateZoomMatrices(style);
        if(document.getWatermark() != null && document.getWatermark().isEnabled(style)){
            if(!EDConfig.getInstance().isWaterMarkTop()){
                document.getWatermark().drawWatermark(getBoundsWithMargin(true, -50), canvas,style, getZoom(), -50);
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

        final List<EDMMShape> shapes = EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
        final Set<EDMMShape> drawedShapes = new HashSet<>();
        for (int i = 0; i < shapes.size(); i++) {
            EDMMShape shape = shapes.get(i);
            if (shape == null || shape.getObjectId() == 0 || shape.hasFlag(256)) {
                continue;
            }
            // Matrix titles and shapes in a matrix layout are always drawn; other tree shapes only
            // when their outline (flags 15) meets a visible rect. Culled shapes still go into
            // drawedShapes, so the child loop skips them too.
            if (!m_matrixTitles.containsKey(shape.getObjectId()) && !EDConst.isMatrixLayout(shape.getLayout2())) {
                RectF shapeRect = shape.getOutlineCopy(15);
                RectF shapRect = new RectF(shapeRect.left * zoom ,shapeRect.top * zoom, shapeRect.right * zoom, shapeRect.bottom * zoom);
                for (Object o : visible) {
                    RectF rectF = (RectF) o;
                    if(RectF.intersects(shapRect, rectF)){
                        shape.draw(canvas, style);
                        break;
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
            // Skipped here: id 0, shapes already handled by the tree pass, and boundaries for
            // which isLastNotIn(shapes) is false.
            if (child.getObjectId() == 0 || drawedShapes.contains(child) || (child instanceof EDBoundary && !((EDBoundary) child).isLastNotIn(shapes))) {
                continue;
            }
            // Outline with flags 79 scaled by zoom: (100, 100, 300, 200) at zoom 2 becomes (200,
            // 200, 600, 400).
            RectF drawRect = child.getOutlineCopy(79);
            RectF realRect = new RectF(drawRect.left * zoom ,drawRect.top * zoom, drawRect.right * zoom, drawRect.bottom * zoom);
            for (Object o : visible) {
                RectF rectF = (RectF) o;
                // intersect clips realRect to the visible rect when it returns true. The loop
                // breaks after a successful draw; a draw that throws is logged, and the next rect
                // is tried against the clipped rect.
                if(realRect.intersect(rectF)){
                    try {
                        if (child instanceof EDMMConnector) {
                            ((EDMMConnector) child).drawConnector(canvas, style, rectF);
                        } else {
                            child.draw(canvas, style);
                        }
                        drawNodCount++;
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
        // Floats are drawn after all children, limited to the visible rects.
        getFloat().drawFloats(canvas, visible);
        if(document.getWatermark() != null && document.getWatermark().isEnabled(style)){
            if(EDConfig.getInstance().isWaterMarkTop()){
                document.getWatermark().drawWatermark(getBoundsWithMargin(true, -50), canvas,style, getZoom(), -50);
            }
        }
        tempTime = System.nanoTime() - tempTime;
        LogUtils.logInfo("DOKIT", "render2.0 onDrawTest drawEdgeFast 总节点数：" + childList.size() + " 绘制的节点数=" + drawNodCount + ";绘制时间=" + (tempTime) / 1E06 + "ms");
    }

    /**
     * 更新缩放和滚动位置
     */
    public void updateScrollOffset(float zoom, float offsetX, float offsetY, int fileId, int targetId) {
        // Stores zoom as the view zoom and scrolls to a target. When fileId is this page's id and
        // targetId is positive, that shape is selected; if undrilling its ancestors changes
        // anything, the page is laid out again and its bounds refreshed first. Otherwise it falls
        // back to the main idea (location setting 0) or the saved fraction. Unlike
        // setScrollToCenter it always runs and adds the caller's offsets: centre (1000, 800), zoom
        // 0.5 and offsets (−300, −200) give (200, 200).
        this.viewZoom = zoom;

        EDMMShape targetShape = null;
        if ((fileId == getObjectId()) && (targetId > 0)) {
            targetShape = getShapeById(targetId);
        }
        if (targetShape != null) {
            selectTool.setActiveObj(targetShape);
            if (EDToggleDrill.undrillAncestorsOnly(this, targetShape)) {
                EDLayoutMindmap.relayoutPage(page);
                page.refreshPageBounds();
                selectTool.hideFloatingWindows();
            }
        }
        int docLocaiotn = (Integer) SharedPreferenceUtil.getDocumentConfig(getContext(),"doc_remind_doc_location", 0);

        if ((targetShape == null) && (docLocaiotn == 0)) {
            targetShape = getMainIdea();
        }
        if (targetShape != null) {
            PointF c = targetShape.getCenterPointRef().toPointF();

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
        // Fills pageSVGNode for the SVG view: size and view box from the page size, the page id,
        // and the document watermark when it is enabled for the style. Then comes each shape's own
        // svgNode rebuilt by onUpdate, tree shapes first and the rest in child order, followed by
        // the toggle and float icons. An exception is only printed, which leaves the node partly
        // filled.
        pageSVGNode.putAttr("xmlns", "http://www.w3.org/2000/svg");
        pageSVGNode.putAttr("xmlns:xlink", "http://www.w3.org/1999/xlink");
        pageSVGNode.putAttr("width", String.valueOf(getWidth2()));
        pageSVGNode.putAttr("height", String.valueOf(getRawHeight()));
        pageSVGNode.putAttr("viewBox", StringUtils.formatEnglish("%s %s %s %s", "0", "0", String.valueOf(getWidth2()), String.valueOf(getRawHeight())));
        pageSVGNode.putAttr("name", "Page");
        pageSVGNode.putIdAttr("id", SVG_PAGE_ID);
        if(document.getWatermark() != null){
            if(document.getWatermark().isEnabled(style)){
                document.getWatermark().addWatermark(pageSVGNode, getBoundsWithMargin(true, -50));
            }
        }
        try {
            final Vector childList = getChildren();
            final Vector shapes = new Vector<>();
            collectShapes(shapes);

            boolean findSector = false;
            boolean findCircle = false;

            // Here the sector and circle reorders are chosen from the layouts of the individual
            // topics, not the page layout: any one topic in such a layout turns the reorder on for
            // the whole pass.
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
            final List<EDMMShape> shapeList = EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
            for (int i = 0; i < shapeList.size(); i++) {
                EDMMShape shape = shapeList.get(i);
                if (shape == null || shape.getObjectId() == 0 || shape.hasFlag(256)) {
                    continue;
                }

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


    /**
     * Sets the overlap flag and mirrors it as 1 or 0 into the document's page format entry for
     * this page id, creating the entry when it is missing. Any exception there is swallowed, so
     * the in-memory flag still changes.
     */
    public void setOverlap(boolean isOverlap) {
        this.isOverlap = isOverlap;
        try {

            EDPageFormat edPageFormat= (EDPageFormat) getDocument().getFormatManager().getPageFormatMap().get(getId());
            if(edPageFormat==null){
                edPageFormat=new EDPageFormat();
                edPageFormat.setPageId(getId());
                getDocument().getFormatManager().getPageFormatMap().put(getId(),edPageFormat);
            }
            edPageFormat.setOverLap(isOverlap?1:0);
        }catch (Exception e){

        }

    }
    /**
     * With clearConnectors set, empties the cached paint paths of every mind-map connector child;
     * the shared EDDrawCacheManager caches are cleared in every case.
     */
    public void clearPaintCache(boolean clearConnectors){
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
    /**
     * Sets the page layout. With isRelayout the main idea as stored (not followed through its
     * driller) takes the same mode, and then the page is laid out and its bounds refreshed.
     */
    public void applyLayout(LayoutMode layoutMode,boolean isRelayout){
        this.layout = layoutMode;
        if(isRelayout){
            EDMMShape mainIdea = findMainIdea(false);
            if(mainIdea != null){
                mainIdea.setLayoutMode(layoutMode,false);
            }
            EDLayoutMindmap.relayoutPage(this);
            refreshPageBounds();
        }
    }
    /**
     * Background rect reused by both drawPage methods; the constructor sets it to the page size.
     */
    private final RectF rectF = new RectF();
    final Map<EDMMShape, String> mCalloutLayoutMap = new HashMap<>();
    public final Map<Integer, RectF> mOldIDRectsMap = new HashMap<Integer, RectF>();

    /*** 使用缓存的绘制流程  */
    public void drawPageCached(Canvas canvas, int style) {
        // Cached draw path: the base draw runs, then the cache manager draws the page, and only
        // when that succeeds is the overlay added and the temporary cache cleared. Style bit
        // 0x40000 dims everything except the current traversal rect. Otherwise the selection
        // overlay is drawn unless memory mode is on; in memory mode it is still drawn when the
        // cover status is 3 and selection drawing is on.
        super.draw(canvas, style);

        if(EDDrawCacheManager.getInstance().drawPage(this,canvas)){
            // 绘制蒙版区域的背景
            if((style & 0x40000) == 0x40000 ){
                canvas.save();
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                PainterPath bgPath = PainterPath.obtain();
                RectF rect00 = new RectF(0,0,width,height);
                bgPath.addRect(rect00, Path.Direction.CW);
                float zoom = getZoom();
                // The highlight is scaled by zoom and shifted by the scroll offset into canvas
                // pixels, then grown by 6 × zoom on each side with the same corner radius: at zoom
                // 2 the hole is 12 pixels larger on every side.
                RectF highlight = TraversalManager.getInstance().getCurrentRect();
                TransplantUtils.scaleRect(highlight,zoom);
                highlight.offset(-page.scrollOffsetX,-page.scrollOffsetY);
                PainterPath highlightPath = PainterPath.obtain();
                highlight.inset(-6*zoom,-6*zoom);
                highlightPath.addRoundRect(highlight,6 * zoom,6 * zoom, Path.Direction.CW);
                // The hole is cut out of the full-canvas path, and the rest is filled with black
                // at alpha 0x7f, about half opacity.
                bgPath.op(highlightPath,Path.Op.DIFFERENCE);
                EDPaint.EPaint p = EDPaint.EPaint.obtain();
                p.setColor(0x7f000000);
                canvas.drawPath(bgPath,p);
                p.recycle();
                highlightPath.recycle();
                bgPath.recycle();
                canvas.restore();
            } else if (!EditModeConst.isMemoryMode() || CoverManager.getInstance().getCoverStatus() == 3 && CoverManager.getInstance().isDrawSelected()) {
                drawContent(canvas);
            }
            EDDrawCacheManager.getInstance().clearTmpCache();
        }
    }
	/**
	 * True when the shape's layout mode is one of the listed map, bracket, tree, up/down, timeline
	 * or fishbone modes; false for a null shape and for every other mode.
	 */
	public boolean isTreeLayoutShape (EDMMShape objectId) {
		if (objectId == null) {
			return false;
		}
		LayoutMode layoutMode = objectId.getLayoutMode();
		switch (layoutMode) {
			case OLyt_RightMap:
			case OLyt_LeftMap:
			case OLyt_Map:
			case OLyt_MapDown:
			case OLyt_MapACW:
			case OLyt_BracketLeft:
			case OLyt_BracketRight:
			case OLyt_LeftTree:
			case OLyt_RightTree:
			case OLyt_TimeTreeDown:
			case OLyt_LeftTreeUp:
			case OLyt_TimeTreeUp:
			case OLyt_RightTreeUp:
			case OLyt_TreeUp:
			case OLyt_Tree:
			case OLyt_Top:
			case OLyt_Bottom:
			case OLyt_TopBottom:
			case OLyt_TimeRight:
			case OLyt_TimeLeft:
			case OLyt_TimeTop:
			case OLyt_TimeBottom:
			case OLyt_TimeRightTurn:
			case OLyt_FishLeftUp:
			case OLyt_FishLeftDown:
			case OLyt_FishRightUp:
			case OLyt_FishRightDown:
			case OLyt_FishLeft:
			case OLyt_FishRight:
				return true;
			default:
				break;
		}
		return false;
	}
	/**
	 * Assigning a scroll offset also marks the page as loaded; setScrollOffsetY does the same.
	 */
	public void setScrollOffsetX(float scrollOffset) {
		scrollOffsetX = scrollOffset;
		isLoaded = true;
	}
	public float getDrawingScaleX() {
		return drawingScaleX;
	}
	public boolean isAlignWidth() {
		return m_isAlignWidth;
	}
	public void setScrollOffsetY(float scrollOffset) {
		scrollOffsetY = scrollOffset;
		isLoaded = true;
	}
	public float getDrawingScaleY() {
		return drawingScaleY;
	}
	public boolean isApplyTheme() {
		return isApplyTheme;
	}
	/**
	 * Stores a copy of point as the scroll fraction. The document is marked modified only when the
	 * point actually changes and this is not the first call, so the position set while loading
	 * does not count as an edit. forceUpdate posts document event 14 through DocAider when one
	 * exists.
	 */
	public void setScrollPoint(PointF point, boolean forceUpdate) {
		if ((!StringUtils.floatEquals(point.x, this.scrollPoint.x) || !StringUtils.floatEquals(point.y, this.scrollPoint.y)) && isInitScrollPoint) {
			document.markModified(true);
		}
		isInitScrollPoint = true;
		this.scrollPoint.set(point);
		if (forceUpdate && document.getDocAider() != null) {
			document.getDocAider().postDocEvent(14);
		}
	}
	public float getDzRate() {
		return dzRate;
	}
	/**
	 * True when some main idea or floating topic, scanned from the last child back, has a driller
	 * whose id resolves to a shape on this page.
	 */
	public boolean hasActiveDriller() {
		Vector vector = getChildren();
		for (int i = vector.size() - 1; i >= 0; i--) {
			EDObject childObj = (EDObject) vector.get(i);
			EDMMShape tmpShape = childObj.asMMShape();
			if (tmpShape != null) {
				if (tmpShape.getType() == ID_Schema4.ID4_MainIdea || tmpShape.getType() == ID_Schema4.ID4_Floating) {
					if (tmpShape.hasDriller()) {
						EDMMShape rootShape = getShapeById(tmpShape.getDrillerID());
						if (rootShape != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	public void setTheme(EDTheme theme) {
		mTheme = theme;
	}
	public Matrix getDeviceZoomMatrix() {
		return dzsMat;
	}
	/**
	 * Uses the main idea's own layout when there is a main idea, else the page layout; map,
	 * bracket, tree, vertical and matrix layouts count.
	 */
	public boolean isMapOrTreeLayoutPage() {
		EDMMShape mainShape = page.getMainIdea();
		LayoutMode layout;
		if (mainShape != null) {
			layout = mainShape.getLayoutMode();
		} else {
			layout = getLayout3();
		}
		return EDConst.isMapLayout(layout) || EDConst.isBracketLayout(layout) || EDConst.isTreeLayout(layout) || EDConst.isVerticalLayout(layout) || EDConst.isMatrixLayout(layout);
	}
	/**
	 * Switches free placement for map layouts. Turning it on records each main topic's current
	 * centre as its ideal position, so nothing moves. Turning it off on a page not in a map layout
	 * only clears the flag (canUndo doubles as force) and returns without marking the document.
	 * Otherwise, with requestRelayout, the undo state is captured before the flag changes; with
	 * needWrap the page is laid out again and that undo step pushed. The select tool is then
	 * refreshed and disabled and the views notified.
	 */
	public void applyMapLayout(boolean enabled, boolean requestRelayout, boolean needWrap, boolean canUndo) {
		if (!enabled && !EDConst.isMapLayout(getLayout3())) {
			setLayoutAny(false, canUndo);
			return;
		}
		if (enabled) {
			// setLayoutAnyFlag only sets the flag and leaves the dragged marks alone.
			setLayoutAnyFlag(true);
			EDShape mainShape = getMainIdea();
			if (mainShape != null) {
				Vector subShapeIdVector = mainShape.getSubShapeIdVector();
				for (Object objId : subShapeIdVector) {
					EDObject edObject = getObjectById((Integer) objId);
					if (edObject != null && edObject.getType() == ID_Schema4.ID4_MainTopic) {
						EDMMShape shape = edObject.asMMShape();
						if (shape != null) {
							shape.setIdealPos(shape.getCenterPointRef().getFloatX(), shape.getCenterPointRef().getFloatY());
						}
					}
				}
			}
		} else {
			if (!requestRelayout) {
				setLayoutAny(false, canUndo);
			} else {
				LayoutAction action = new LayoutAction(this, "Map Layout");
				action.collectUndoItems(0);
				setLayoutAny(false, canUndo);
				if (needWrap) {
					EDLayoutMindmap.relayoutPage(this);
					refreshPageBounds();
					getActionManager().pushUndo(action);
				}
				DocAider aider = document.getDocAider();
				aider.updateSelectTool();
				aider.setSelectToolEnabled(false);
				aider.postDocEvent(1);
				aider.notifyRedraw();
				aider.notifyListenerState(false);
			}
		}
		getDocument().markModified(true);
	}
	/**
	 * X scale of the device-zoom matrix, that is DPI scale × zoom (× unit scale) as last built by
	 * updateZoomMatrices.
	 */
	public float getDeviceZoomScaleX() {
		float[] mMatrixValues = new float[9];
		dzsMat.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}
	public boolean isFreeFloating() {
		return isFreeFloating;
	}
	public void setViewZoom(float scale) {
		viewZoom = scale;
	}
	/**
	 * Inserts item into the children where its kind belongs, which fixes the drawing order:
	 * boundaries lead, connectors and image-like items follow them, then topics, then callouts.
	 * Returns false only for a null item.
	 */
	public boolean placeItemInPage(EDItem item) {
		if (item == null) {
			return false;
		}
		Vector children = null;
		children = getChildren();
		ID_Schema4 itemType = item.getType();
		EDObject lastItem = null;
		EDConnector connectorItem = item.asConnector();
		// Relation connectors go after the leading run of boundaries, relation connectors and
		// image-like items. Example: with children [B1, B2, C1, T1] and C1 a plain connector, the
		// scan stops at C1, so the new relation connector lands after B2 and ahead of C1.
		if (connectorItem != null) {
			EDRelatConnector helperConnect = item.asRelatConnector();
			if (helperConnect != null) {
				for (Object objItem : children) {
					EDObject itemObj = (EDObject) objItem;
					EDItem srcItem = itemObj.asItem();
					if ((srcItem.asBoundary() == null && srcItem.asRelatConnector() == null) && !srcItem.isImageLike()) {
						break;
					}
					lastItem = itemObj;
				}
				addChildAfter(item, lastItem, true);
			} else {
				// Other connectors go after the leading run of boundaries, connectors of any kind
				// and image-like items.
				for (Object objItem : children) {
					EDObject itemObj = (EDObject) objItem;
					EDItem srcItem = itemObj.asItem();
					if ((srcItem.asBoundary() == null && srcItem.asConnector() == null) && !srcItem.isImageLike()) {
						break;
					}
					lastItem = itemObj;
				}
				addChildAfter(item, lastItem, true);
			}
		} else if (item.isImageLike()) {
			// Image-like items go after the leading run of image-like items and boundaries.
			for (Object objItem : children) {
				EDObject itemObj = (EDObject) objItem;
				EDItem srcItem = itemObj.asItem();
				if (!srcItem.isImageLike() && srcItem.asBoundary() == null) {
					break;
				}
				lastItem = itemObj;
			}
			addChildAfter(item, lastItem, true);
		} else if (itemType == ID_Schema4.ID4_Callout) {
			// Callouts go after the last child, counted from the end, that is either not a
			// mind-map shape or a callout itself.
			for (int i = children.size() - 1; i >= 0; i--) {
				EDObject itemObj = (EDObject) children.get(i);
				EDItem srcItem = itemObj.asItem();
				if (srcItem.asMMShape() == null || srcItem.getType() == ID_Schema4.ID4_Callout) {
					lastItem = (EDObject) children.get(i);
					break;
				}
			}
			addChildAfter(item, lastItem, true);
		} else if (itemType == ID_Schema4.ID4_Boundary || itemType == ID_Schema4.ID4_Summary) {
			// Boundaries and summaries go after the last boundary of the leading run, so that run
			// grows in insertion order.
			for (Object objItem : children) {
				EDObject itemObj = (EDObject) objItem;
				EDItem srcItem = itemObj.asItem();
				if (srcItem.asBoundary() == null) {
					break;
				}
				lastItem = itemObj;
			}
			addChildAfter(item, lastItem, true);
		} else {
			// Anything else goes after the last mind-map shape that is not a callout; when there
			// is none, it is added with addChild.
			for (int i = children.size() - 1; i >= 0; i--) {
				EDObject itemObj = (EDObject) children.get(i);
				EDMMShape mainDrill = itemObj.asMMShape();
				if (mainDrill != null) {
					if (itemObj.getType() != ID_Schema4.ID4_Callout) {
						lastItem = (EDObject) children.get(i);
						break;
					}
				}
			}
			if (lastItem == null) {
				addChild(item, true);
			} else {
				addChildAfter(item, lastItem, true);
			}
		}
		return true;
	}
	/**
	 * Returns true at the first sign of formatting beyond the theme. With fill: any item with a
	 * non-zero format mask. With rainboIfSame: a shape whose text format mask differs from the
	 * theme text style for its type, depth and level, or a non-shape item whose text mask is
	 * non-zero once bit 0x2000 is ignored. With checkImage: a shape with branch style flag 255.
	 * Last comes a non-empty page fill under format flag 1. Otherwise false.
	 */
	public boolean checkFormatConflict(boolean fill, boolean rainboIfSame, boolean checkImage) {
		EDTextFormat format = null;
		boolean needTextRainbow = false;
		ID_Schema4 firstType = null;
		int firstDepth = 0;
		int firstRainbowColor = 0;
		for (Object childObj : getChildren()) {
			EDItem item = ((EDObject) childObj).asItem();
			if (item == null) {
				continue;
			}
			if (fill) {

                if (item.getFormat().getFmtMask() > 0) {

                    return true;

                }

			}
			if (rainboIfSame) {

                if (item.getOrCreateText() != null) {

                    EDShape shape = item.asShape();

                    if (shape != null) {

                        boolean needReset = false;

                        // The theme text style is computed for the first shape with text and
                        // reused for later shapes with the same type, depth and rainbow. Any other
                        // shape resets format and computes it afresh, while firstType and
                        // firstDepth stay those of the first shape.
                        if (format == null) {

                            format = new EDTextFormat();

                            firstType = shape.getType();

                            firstDepth = shape.getLevelDepth();

                            firstRainbowColor = getTheme().getRainbow();

                            needReset = true;

                        } else if (shape.getType() == firstType && shape.getLevelDepth() == firstDepth && getTheme().getRainbow() == firstRainbowColor) {

                            needReset = false;

                        } else {

                            format.reset();

                            needReset = true;

                        }

                        if (needReset) {

                            getTheme().applyTextStyle(page.document.getThemeManager(), format, shape.getType(), shape.getLevelDepth(), shape.getLevelIndex(getTheme().getRainbow()), true);

                        }

                        if (format.getMask() != item.getOrCreateText().getTextFormat().getMask()) {

                            return true;

                        }

                    } else {

                        int style = item.getOrCreateText().getTextFormat().getMask();

                        // Bit 0x2000 of a non-shape text mask is ignored, so a mask of exactly
                        // 0x2000 counts as no formatting.
                        style = style & (~0x2000);

                        if (style > 0) {

                            return true;

                        }

                    }

                }

			}
			if (checkImage) {

                if (item.asShape() != null && item.asShape().getBranchFormat().hasStyleFlag(255)) {

                    return true;

                }

			}
		}
		if (this.format.hasFormatFlag(1)) {
			if (!this.format.fill.isNone()) {
				return true;
			}
		}
		return needTextRainbow;
	}
	/**
	 * The free-layout flag counts only while the page layout is a map or matrix layout; a tree
	 * page with the flag still set reports false.
	 */
	public boolean isLayoutAnyMode() {
		if (EDConst.isMapLayout(layout) || EDConst.isMatrixLayout(layout)) {
			return isLayoutAny;
		}
		return false;
	}
	/**
	 * Keeps dzRate in step: zoom 1.5 with a DPI scale of 2 gives 3.
	 */
	public void setZoom(float scaleval) {
		zoom = scaleval;
		dzRate = zoom * UnitUtil.getDpiScale();
	}
	/**
	 * Places each item with placeItemInPage. Returns false only for an empty vector, and true
	 * otherwise whatever happened to the items.
	 */
	public boolean placeItems(Vector items) {
		if (items.size() == 0) {
			return false;
		}
		boolean isPlaced = true;
		for (Object obj : items) {
			EDItem item = (EDItem) obj;
			placeItemInPage(item);
		}
		return isPlaced;
	}
	public boolean hasFormatFill() {
		boolean hasFill = false;
		if (format.hasFormatFlag(1)) {
			if (!format.fill.isNone()) {
				hasFill = true;
			}
		}
		return hasFill;
	}
	public boolean isMainTopicLayoutAny(EDItem item) {
		if (item != null && item.getType() == ID_Schema4.ID4_MainTopic) {
			return isLayoutAnyMode();
		}
		return false;
	}
	/**
	 * keepVisibility removes a display:none attribute from the node in the view; otherwise one is
	 * set, which hides the node.
	 */
	public void setNodeVisibility(IEDView view, SvgNode node, boolean keepVisibility) {
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("display", "none");
		if (keepVisibility) {
			node.removeNodeAttr2(view, attrMap);
		} else {
			node.resetNodeAttr2(view, attrMap);
		}
	}
	public void applyNodeAttrs (EDMMShape shape, Map attrs) {
		applyNodeAttrsRecursive(shape, attrs, -1);
	}
	/**
	 * Content bounds (outline flags 79) inset by margin, so a negative margin grows them: −50 adds
	 * 50 on every side. With expandLargeImage, 300 × 200 bounds gain 100 and 70 on each side to
	 * reach 500 × 340, while larger bounds stay as they are.
	 */
	public RectF getBoundsWithMargin(boolean expandLargeImage, int margin) {
		RectF pageBounds = getOutlineCopy(79);
		pageBounds.inset(margin, margin);
		if (expandLargeImage) {
			// grow small content to at least 500 x 340
			int borderWidth = 500 > Math.round(pageBounds.width()) ? (int) ((500 - Math.round(pageBounds.width())) * 0.5) : 0;
			int borderHeight = 340 > Math.round(pageBounds.height()) ? (int) ((340 - Math.round(pageBounds.height())) * 0.5) : 0;
			pageBounds.inset(-borderWidth, -borderHeight);
		}
		return pageBounds;
	}
	public boolean isLayoutAnyFor(LayoutMode layout) {
		if (EDConst.isMapLayout(layout) || EDConst.isMatrixLayout(layout)) {
			return isLayoutAny;
		}
		return false;
	}
	public EDSlideSheet getSlideSheet() {
		return slideSheet;
	}
	/**
	 * Calls scaleWidthRecursively in mode 1 on each shape that collectSubShapes returns for shape,
	 * passing attrs and level; applyNodeAttrs passes −1.
	 */
	public void applyNodeAttrsRecursive(EDMMShape shape, Map attrs, int level) {
		if (shape == null) {
			return;
		}
		Vector subShapes = new Vector();
		shape.collectSubShapes(subShapes, false);
		int size = subShapes.size();
		for (int index = 0; index < size; index++) {
			EDMMShape mmShape = (EDMMShape) subShapes.get(index);
			mmShape.scaleWidthRecursively(1, attrs, level);
		}
	}
	/**
	 * Refreshes the page size and recentres the content, and also tells the views about any shift.
	 */
	public boolean refreshPageBounds() {
		return updatePageBounds(true);
	}
	public boolean isLoaded() {
		return isLoaded;
	}
	public EDTheme getTheme() {
		return mTheme;
	}
	/**
	 * Collects only the leading run of boundary children and stops at the first other child;
	 * placeItemInPage and arrangeBoundaries keep the boundaries at the front.
	 */
	public void collectBoundaries(List boundaries) {
		Vector pageChildren = getChildren();
		for (int i = 0; i < pageChildren.size(); i++) {
			EDObject obj = (EDObject) pageChildren.get(i);
			EDBoundary child = obj.asBoundary();
			if (child != null) {
				boundaries.add(child);
			} else {
				break;
			}
		}
	}
	/**
	 * Resizes the page to at least 50000 × 50000 units around its content and, when needed, shifts
	 * all content to the centre. Returns true when a shift was computed, even when no DocAider
	 * exists to apply it. With a DocAider, the new size is set, the items and float tips are
	 * moved, the document is marked modified, the area masks are rebuilt and the selection is
	 * cleared.
	 */
	public boolean updatePageBounds(boolean syncViewToPage) {
		RectF bounds = getOutlineCopy(79);
		// With no content the bounds become a zero-size rect at the page centre; a zero width or
		// height is then set to 4.
		bounds = bounds.isEmpty() ? new RectF(centerPoint.getFloatX(), centerPoint.getFloatY(), centerPoint.getFloatX(), centerPoint.getFloatY()) : bounds;
		if (bounds.width() == 0) {
			bounds.right = bounds.left + 4;
		}
		if (bounds.height() == 0) {
			bounds.bottom = bounds.top + 4;
		}
		boolean changed = false;
		// Example: content 1200 wide leaves the page 50000 wide; content 75000 wide raises
		// widthRate to 1.5 and the page to 75000. Content between 50000 and widthRate × 50000
		// gives its own width.
		float preftWidth = bounds.width();
		// the page is at least 50000 units wide; content is recentred when it no longer fits
		if (preftWidth > widthRate * 50000) {
			widthRate = preftWidth / 50000;
		} else if (preftWidth < 50000) {
			preftWidth = 50000;
		}
		int offsetX = 0;
		// Recentre along x when the width changes by more than one unit or the content sticks out
		// of 0..width: offsetX = width / 2 − content centre, so a width of 50000 and a content
		// centre of 700 give 24300. The height follows the same rule.
		if (Math.abs(getRawWidth() - preftWidth) > 1 || bounds.right > preftWidth || bounds.left < 0) {
			offsetX = (int) (preftWidth * 0.5f - bounds.centerX());
		}
		float preftHeight = bounds.height();
		if (preftHeight > heightRate * 50000) {
			heightRate = preftHeight / 50000;
		} else if (preftHeight < 50000) {
			preftHeight = 50000;
		}
		int offsetY = 0;
		if (Math.abs(getRawHeight() - preftHeight) > 1 || bounds.bottom > preftHeight || bounds.top < 0) {
			offsetY = (int) (preftHeight * 0.5f - bounds.centerY());
		}
		if (offsetX != 0 || offsetY != 0) {
			changed = true;
		}
		DocAider aider = document.getDocAider();
		if (aider != null) {
			float oldWidth = getRawWidth();
			float oldHeight = getRawHeight();
			setWidth(preftWidth);
			setHeight(preftHeight);
			// The document-changed notice goes out only when the size really changed.
			boolean dimensionChanged = oldWidth != preftWidth || oldHeight != preftHeight;
			if (dimensionChanged) {
				aider.notifyDocumentChanged();
			}
			if (offsetX != 0 || offsetY != 0) {
				centerPoint.offset(offsetX, offsetY);
				for (int i = 0; i < children.size(); i++) {
					EDObject object = children.get(i);
					EDItem item = object.asItem();
					if (item != null) {
						item.moveItem(offsetX, offsetY);
					}
				}
				mFloat.offsetNoteTips(offsetX, offsetY);
				document.markModified(true);
			}
			// Area masks depend on the page size and on item positions, so they are rebuilt after
			// both may have changed.
			refreshItems();
			if (aider.getActivePage() != null) {
				aider.clearSelectTool();
				if (aider.getActiveItem() != null && aider.getActiveItem().asMultiSel() != null) {
					aider.getActiveItem().asMultiSel().refresh();
				}
				if (aider.getSelectTool() != null) {
					aider.getSelectTool().setShowHandles(false);
					aider.getSelectTool().setSelectedItems(new Vector());
				}
			}
			// The views hear of the shift only when syncViewToPage is set.
			if (syncViewToPage && (offsetX != 0 || offsetY != 0)) {
				aider.notifyScroll(offsetX, offsetY);
			}
		}
		return changed;
	}
	public boolean isOverlap() {
		return isOverlap;
	}
	/**
	 * Adds main ideas and floating topics, walking the children from last to first.
	 */
	public void collectMainShapes(Vector majorShape) {
		Vector pageChildren = getChildren();
		for (int i = pageChildren.size() - 1; i >= 0; i--) {
			EDObject child = (EDObject) pageChildren.get(i);
			EDMMShape mmShape = child.asMMShape();
			if (mmShape != null) {
				if (mmShape.getType() == ID_Schema4.ID4_MainIdea || mmShape.getType() == ID_Schema4.ID4_Floating) {
					majorShape.add(mmShape);
				}
			}
		}
	}
	public void applyThemeToShape (EDMMShape shape, boolean isFloatTheme) {
		applyShapeTheme(shape, isFloatTheme, false);
	}
	public int generateThemeSimple(int index, boolean isShowFeedBack) {
		return generateTheme(index, isShowFeedBack, false);
	}
	public boolean isSectorAlign() {
		return mIsSectorAlign;
	}
	/**
	 * Adds each main idea or floating topic after following its driller chain to the top shape. A
	 * chain that ends at an unknown id adds nothing, and a top shape reached twice is added once.
	 */
	public void collectRootShapes(Vector rootIds) {
		Vector pageChildren = getChildren();
		for (int i = pageChildren.size() - 1; i >= 0; i--) {
			EDObject obj = (EDObject) pageChildren.get(i);
			EDMMShape rootShape = obj.asMMShape();
			if (rootShape == null) {
				continue;
			}
			if (rootShape.getType() != ID_Schema4.ID4_MainIdea && rootShape.getType() != ID_Schema4.ID4_Floating) {
				continue;
			}
			while (rootShape != null && rootShape.hasDriller()) {
				rootShape = getShapeById(rootShape.getDrillerID());
			}
			if (rootShape != null && !rootIds.contains(rootShape)) {
				rootIds.add(rootShape);
			}
		}
	}
	/**
	 * Union of the outlines of the visible children and the layout manager's top layout rect. Flag
	 * 0x10 leaves out image-like items; flag 0x80 leaves out floating items and items whose parent
	 * shape or top shape floats. Some empty items are also removed from the page, which is why the
	 * loop works on a copy of the children.
	 */
	@Override
	public RectF getOutlineCopy(int flags) {
		RectF child = null;
		RectF pageBound = new RectF();
		List<EDItem> addedSummaryList = new ArrayList<>();
		Vector pageChildren = new Vector(getChildren());
		for (int i = 0; i < pageChildren.size(); i++) {
			EDObject object = (EDObject) pageChildren.get(i);
			EDItem item = object.asItem();
			if (item == null || item.isHiddenFlag(false)) {
				continue;
			}
			if ((flags & 0x10) != 0 && item.isImageLike()) {
				continue;
			}
			if ((flags & 0x80) != 0) {
				if (item.isFloating()) {
					continue;
				}
				if (item.asShape() != null) {
					EDShape shape = item.asShape();
					if (shape.getParent() != null && shape.getParent() != page) {
						shape = shape.getParent().asShape();
						if (shape != null && shape.isFloating()) {
							continue;
						}
					}
					if (shape != null) {
						EDItem floatObj = shape.findTopShape(false);
						if (floatObj != null && floatObj.isFloating()) {
							continue;
						}
					}
				}
			}
			// empty unattached items are dropped from the page instead of being measured
			if (item.isInGroup()) {
				EDRelatConnector connector = item.asRelatConnector();
				if (connector.getFromShapeID() == 0 && connector.getToShapeID() == 0) {
					addedSummaryList.add(item);
					continue;
				}
			} else if (item.getType() == ID_Schema4.ID4_Shape && item.parent == page) {
				if (item.getRawWidth() - 0 <= 0.0001 && item.getRawHeight() - 0 <= 0.0001 && item.asShape() != null && item.asShape().getGeometries().size() == 0) {
					addedSummaryList.add(item);
					continue;
				}
			}
			child = item.getOutlineCopy(flags);
			// RectF.union ignores an empty rect and replaces an empty receiver, so starting from
			// an empty pageBound yields exactly the union of the measured outlines. Flags 79 keep
			// image-like and floating items; flag 128 drops the floating ones.
			pageBound.union(child);
		}
		child = EDLayoutManager.getLayoutManager(this).getTopLayoutsRect(0);
		pageBound.union(child);
		// Removal waits until the loop is done, because the loop runs over a copy of the children.
		for (int i = 0; i < addedSummaryList.size(); i++) {
			removeChild(addedSummaryList.get(i));
		}
		return pageBound;
	}
	/**
	 * Re-applies the page theme to every branch shape that collectSubShapes gathers for shape,
	 * after adjusting each one's style mask. clearFirstFlag drops bit 1, a float theme drops bit
	 * 0x02 from main ideas and floating topics, and only the low 8 bits are kept. Example: mask
	 * 0x107 becomes 0x05 for a floating topic under a float theme and 0x07 otherwise. Each area
	 * joins the dirty rect.
	 */
	public void applyShapeTheme(EDMMShape shape, boolean isFloatTheme, boolean clearFirstFlag) {
		if (shape == null) {
			return;
		}
		Vector branchShapes = new Vector();
		shape.collectSubShapes(branchShapes, true, false);
		for (int i = 0; i < branchShapes.size(); i++) {
			EDShape branchShape = (EDShape) branchShapes.get(i);
			int spreadFlags = branchShape.getBranchFormat().getStyleMask();
			if (clearFirstFlag) {
				spreadFlags &= ~1;
			}
			if (isFloatTheme && (branchShape.getType() == ID_Schema4.ID4_Floating
					|| branchShape.getType() == ID_Schema4.ID4_MainIdea)) {
				branchShape.getBranchFormat().setStyleMask(spreadFlags & 0xfd);
			} else {
				branchShape.getBranchFormat().setStyleMask(spreadFlags & 0xff);
			}
			branchShape.applyTheme(mTheme, false);
			addDirtyRect(branchShape.getOutlineCopy(15));
		}
	}

    /**
     * Builds a custom theme from the page's current look. One sample of each kind of item supplies
     * the effect formats, shape styles and text formats, and the page's theme supplies whatever is
     * missing. With covered, the parts stored under curThId are overwritten in place and 0 is
     * returned. Otherwise the parts are registered; a theme not found under curThId is added as a
     * new custom theme and its id returned, or the id of an identical existing custom theme. When
     * curThId names an existing theme the result is 0, and without a main idea it is 0 as well.
     */
    public int generateTheme(int curThId, boolean isSaveThemeDataToDatabase, boolean covered) {
        Context context = ApplicationHolder.getAppContext();
        EDMMShape mainIdea = null, mainTopic = null, subTopic = null, subTopic2 = null, floating = null, summary = null, callout = null;
        EDBoundary boundary = null, summaryBoundary = null;
        EDRelatConnector relation = null;
        int themeId = 0;
        Vector children = this.getChildren();
        // Samples: the last main idea, floating topic, boundary, summary boundary, relation,
        // callout and summary topic found; the first main topic; and the last subtopic seen until
        // one with sub shapes is met, whose first sub shape becomes the next-level sample.
        for (int i = 0; i < children.size(); i++) {
            EDObject obj = (EDObject) children.get(i);
            ID_Schema4 type = obj.getType();
            if (type == ID_Schema4.ID4_MainIdea) {
                mainIdea = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_MainTopic) {
                if (mainTopic == null) {
                    mainTopic = obj.asMMShape();
                }
            } else if (type == ID_Schema4.ID4_Floating) {
                floating = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_Summary) {
                summaryBoundary = obj.asBoundary();
            } else if (type == ID_Schema4.ID4_Boundary) {
                boundary = obj.asBoundary();
            } else if (type == ID_Schema4.ID4_RelatConnector) {
                relation = obj.asRelatConnector();
            } else if (type == ID_Schema4.ID4_Callout) {
                callout = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                summary = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_SubTopic && subTopic2 == null) {
                subTopic = obj.asMMShape();
                if (subTopic.getSubShapeCount() > 0) {
                    Vector shapes = new Vector();
                    subTopic.collectSubShapes(shapes, false, false);
                    subTopic2 = ((EDShape) shapes.get(0)).asMMShape();
                }
            }
        }

        if (mainIdea == null) {
            return 0;
        }

        if (mainTopic == null) {
            LogUtils.logVerbose("There is no mainTopic");
        }

        if (subTopic == null) {
            LogUtils.logVerbose("There is no subTopic");
        }

        if (subTopic2 == null) {
            LogUtils.logVerbose("There is no subTopic2");
        }

        if (floating == null) {
            LogUtils.logVerbose("There is no floating topic");
        }

        if (summary == null) {
            LogUtils.logVerbose("There is no summary topic");
        }

        EDMMConnector mainTopicLine = null, subTopicLine = null, subTopic2Line = null;
        if (mainTopic != null) {
            mainTopicLine = mainTopic.getToSuperConnector();
        }
        if (subTopic != null) {
            subTopicLine = subTopic.getToSuperConnector();
        }
        if (subTopic2 != null) {
            subTopic2Line = subTopic2.getToSuperConnector();
        }

        EDTheme theme = document.getThemeManager().findTheme(curThId);
        boolean isNewItem = false;
        if (theme == null) {
            theme = new EDTheme(context);
            isNewItem = true;
        }
        LogUtils.logVerbose("test code m_theme_ID " + getTheme().getThemeId());
        theme.setRainbow(getTheme().getRainbow());
        theme.setEffect(getTheme().getEffect());
        theme.setId(0);
        theme.setClrThemeID(getTheme().getClrThemeID());
        EDThemeEffect theme_effect = covered ? document.getThemeManager().findEffectTheme(curThId) : new EDThemeEffect(context);
        EDThemeEffect theme_effect_default = document.getThemeManager().findEffectTheme(getTheme().getEffThemeID());
        if (theme_effect != null && theme_effect_default != null) {
            theme_effect.mNormalFmts[0] = mainIdea.getFormat().clone();
            if (mainTopic != null) {
                theme_effect.mNormalFmts[1] = mainTopic.getFormat().clone();

                EDColor color = theme_effect.mNormalFmts[1].getLine().getStroke().getFirstColor();
                // For a rainbow main-topic line with a single stroke colour, a colour-theme index
                // above 2 is stored one higher, so index 3 becomes 4.
                if (theme_effect.mNormalFmts[1].getLine().getStroke().mColors.size() == 1
                        && this.getTheme().getClrTheme() != null
                        && this.getTheme().getRainbow() > 0) {
                    int index = this.getTheme().getClrTheme().indexOfColor(color);
                    if (index > 2) {
                        color.setClrIndex(index + 1);
                    }
                    theme_effect.mNormalFmts[1].getLine().getStroke().setSolidColor(color);
                }
            } else {
                theme_effect.mNormalFmts[1] = theme_effect_default.mNormalFmts[1].clone();
            }
            if (subTopic != null) {
                theme_effect.mNormalFmts[2] = subTopic.getFormat().clone();
            } else {
                theme_effect.mNormalFmts[2] = theme_effect_default.mNormalFmts[2].clone();
            }
            if (subTopic2 != null) {
                theme_effect.mNormalFmts[3] = subTopic2.getFormat().clone();
            } else {
                if (subTopic != null) {
                    theme_effect.mNormalFmts[3] = subTopic.getFormat().clone();
                } else {
                    theme_effect.mNormalFmts[3] = theme_effect_default.mNormalFmts[3].clone();
                }
            }

            // A fresh effect theme detaches its four level formats from any theme index and copies
            // them as the circle, bubble and sector variants.
            if (!covered) {
                for (int i = 0; i < 4; i++) {
                    theme_effect.mNormalFmts[i].setThemeIndex(-1);

                    theme_effect.mCircleFmts[i] = theme_effect.mNormalFmts[i].clone();
                    theme_effect.mBubbleFmts[i] = theme_effect.mNormalFmts[i].clone();
                    theme_effect.mSectorFmts[i] = theme_effect.mNormalFmts[i].clone();
                }
            }

            if (floating != null) {
                theme_effect.mOtherFmts[0] = floating.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[0] = theme_effect_default.mOtherFmts[0].clone();
            }
            if (callout != null) {
                theme_effect.mOtherFmts[1] = callout.getFormat().clone();
                // A callout whose shape style is not 301 has its stroke width set to 0 in the
                // stored format.
                if (callout.getShapeStyle() != 301) {
                    theme_effect.mOtherFmts[1].getLine().setStrokeWidth(0.0F);
                }
            } else {
                theme_effect.mOtherFmts[1] = theme_effect_default.mOtherFmts[1].clone();
            }
            if (summary != null) {
                theme_effect.mOtherFmts[2] = summary.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[2] = theme_effect_default.mOtherFmts[2].clone();
            }
            if (boundary != null) {
                theme_effect.mOtherFmts[3] = boundary.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[3] = theme_effect_default.mOtherFmts[3].clone();
            }
            if (summaryBoundary != null) {
                theme_effect.mOtherFmts[4] = summaryBoundary.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[4] = theme_effect_default.mOtherFmts[4].clone();
            }
            theme_effect.mOtherFmts[4].getFill().setAlpha(255);

            for (int i = 0; i < 5; i++) {
                theme_effect.mOtherFmts[i].setThemeIndex(-1);
            }

            if (mainTopicLine != null) {
                theme_effect.mLineFmts[0] = mainTopicLine.getFormat().clone();
            } else {
                theme_effect.mLineFmts[0] = theme_effect_default.mLineFmts[0].clone();
            }
            if (subTopicLine != null) {
                theme_effect.mLineFmts[1] = subTopicLine.getFormat().clone();
            } else {
                theme_effect.mLineFmts[1] = theme_effect_default.mLineFmts[1].clone();
            }
            if (subTopic2Line != null) {
                theme_effect.mLineFmts[2] = subTopic2Line.getFormat().clone();
            } else {
                theme_effect.mLineFmts[2] = theme_effect_default.mLineFmts[2].clone();
            }
            if (relation != null) {
                theme_effect.mLineFmts[3] = relation.getFormat().clone();
            } else {
                theme_effect.mLineFmts[3] = theme_effect_default.mLineFmts[3].clone();
            }

            // reset the transparency of all the lines
            for (int i = 0; i < 4; i++) {
                theme_effect.mLineFmts[i].getFill().setAlpha(255);
                theme_effect.mLineFmts[i].setThemeIndex(-1);
            }

            // Background mode: 0 for no fill, 1 with the colour for a solid fill, and texture id +
            // 100 for textures 0..100, so texture 7 gives 107; texture −1 or above 100 gives 0.
            if (this.format.getFill().isNone()) {
                theme_effect.bgMode = 0;
            } else if (this.format.getFill().getPaintType() == PaintType.PT_SolidColor) {
                theme_effect.bgMode = 1;
                theme_effect.bgColor = this.format.getFill().getColor(0);
            } else if (this.format.getFill().getPaintType() == PaintType.PT_Texture) {
                if (this.format.getFill().getTextureId() == -1 || this.format.getFill().getTextureId() > 100) {
                    theme_effect.bgMode = 0;
                } else {
                    theme_effect.bgMode = this.format.getFill().getTextureId() + 100;
                }
            }
        }

        EDThemeShape theme_shape = covered ? document.getThemeManager().findShapeTheme(curThId) : new EDThemeShape();
        EDThemeShape theme_shape_default = document.getThemeManager().findShapeTheme(getTheme().getShpThemeID());
        if (theme_shape != null) {
            theme_shape.mCnntStyles[0] = mainIdea.syncSectorLevel();
            theme_shape.mShapeStyles[0] = mainIdea.getShapeStyle();
            // A main idea in shape style 401 stores the default theme's level-0 style instead, or
            // 11 when there is no default theme or it also holds 401.
            if (theme_shape.mShapeStyles[0] == 401) {
                theme_shape.mShapeStyles[0] = theme_shape_default != null ? theme_shape_default.mShapeStyles[0] : 11;
                if (theme_shape.mShapeStyles[0] == 401) {
                    theme_shape.mShapeStyles[0] = 11;
                }
            }
            theme_shape.mFishShapeStyles[0] = theme_shape_default != null ? theme_shape_default.mFishShapeStyles[0] : 401;
            theme_shape.mFishFloating = theme_shape_default != null ? theme_shape_default.mFishFloating : 401;
            if (mainTopic != null) {
                theme_shape.mCnntStyles[1] = mainTopic.syncSectorLevel();
                theme_shape.mShapeStyles[1] = mainTopic.getShapeStyle();
            } else {
                // A missing sample level takes the default theme's value, or the previous level's
                // value when there is no default theme.
                theme_shape.mCnntStyles[1] = theme_shape_default != null ? theme_shape_default.mCnntStyles[1] : theme_shape.mCnntStyles[0];
                theme_shape.mShapeStyles[1] = theme_shape_default != null ? theme_shape_default.mShapeStyles[1] : theme_shape.mShapeStyles[0];
            }
            if (subTopic != null) {
                theme_shape.mCnntStyles[2] = subTopic.syncSectorLevel();
                theme_shape.mShapeStyles[2] = subTopic.getShapeStyle();
            } else {
                theme_shape.mCnntStyles[2] = theme_shape_default != null ? theme_shape_default.mCnntStyles[2] : theme_shape.mCnntStyles[1];
                theme_shape.mShapeStyles[2] = theme_shape_default != null ? theme_shape_default.mShapeStyles[2] : theme_shape.mShapeStyles[1];
            }

            if (subTopic2 != null) {
                theme_shape.mShapeStyles[3] = subTopic2.getShapeStyle();
            } else if (subTopic != null) {
                theme_shape.mShapeStyles[3] = subTopic.getShapeStyle();
            } else {
                theme_shape.mShapeStyles[3] = theme_shape_default != null ? theme_shape_default.mShapeStyles[3] : theme_shape.mShapeStyles[2];
            }

            if (mainTopicLine != null) {
                theme_shape.mThickness[0] = mainTopicLine.getThickness();
            } else if (theme_shape_default != null) {
                theme_shape.mThickness[0] = theme_shape_default.mThickness[0];
            }
            if (subTopicLine != null) {
                theme_shape.mThickness[1] = subTopicLine.getThickness();
            } else {
                theme_shape.mThickness[1] = theme_shape_default != null ? theme_shape_default.mThickness[1] : theme_shape.mThickness[0];
            }
            if (subTopic2Line != null) {
                theme_shape.mThickness[2] = subTopic2Line.getThickness();
            } else {
                theme_shape.mThickness[2] = theme_shape_default != null ? theme_shape_default.mThickness[2] : theme_shape.mThickness[1];
            }

            if (relation != null) {
                theme_shape.mRelation = relation.getShapeStyle();
                theme_shape.mTextMode = relation.getTextAlongPathMode();
            } else if (theme_shape_default != null) {
                theme_shape.mRelation = theme_shape_default.mRelation;
                theme_shape.mTextMode = theme_shape_default.mTextMode;
            }
            if (boundary != null) {
                theme_shape.mBoundary = boundary.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mBoundary = theme_shape_default.mBoundary;
            }
            if (summaryBoundary != null) {
                theme_shape.mSummary = summaryBoundary.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mSummary = theme_shape_default.mSummary;
            }
            if (callout != null) {
                theme_shape.mCallout = callout.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mCallout = theme_shape_default.mCallout;
            }
            if (floating != null) {
                theme_shape.mFloating = floating.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mFloating = theme_shape_default.mFloating;
            }
            if (summary != null) {
                theme_shape.mSummaryTopic = summary.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mSummaryTopic = theme_shape_default.mSummaryTopic;
            }
        }

        EDThemeText theme_text = covered ? document.getThemeManager().findTextTheme(curThId) : new EDThemeText(true);
        EDThemeText theme_text_default = document.getThemeManager().findTextTheme(getTheme().getTextThemeID());
        if (theme_text != null && theme_effect != null) {
            if (mainIdea.getOrCreateText() != null) {
                theme_text.textFmts[0].loadFrom(mainIdea.getOrCreateText().getTextFormat());
                theme_effect.textColors[0] = mainIdea.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[0] = theme_text_default.textFmts[0];
                theme_effect.textColors[0] = theme_effect_default.textColors[0];
            }
            if (mainTopic != null && mainTopic.getOrCreateText() != null) {
                theme_text.textFmts[1].loadFrom(mainTopic.getOrCreateText().getTextFormat());
                theme_effect.textColors[1] = mainTopic.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[1] = theme_text_default.textFmts[1];
                theme_effect.textColors[1] = theme_effect_default.textColors[1];
            }
            if (subTopic != null && subTopic.getOrCreateText() != null) {
                theme_text.textFmts[2].loadFrom(subTopic.getOrCreateText().getTextFormat());
                theme_effect.textColors[2] = subTopic.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[2] = theme_text_default.textFmts[2];
                theme_effect.textColors[2] = theme_effect_default.textColors[2];
            }
            if (subTopic2 != null && subTopic2.getOrCreateText() != null) {
                theme_text.textFmts[3].loadFrom(subTopic2.getOrCreateText().getTextFormat());
                theme_effect.textColors[3] = subTopic2.getOrCreateText().getTextFormat().getColor();
            } else if (subTopic != null) {
                theme_text.textFmts[3].loadFrom(subTopic.getOrCreateText().getTextFormat());
                theme_effect.textColors[3] = subTopic.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[3] = theme_text_default.textFmts[3];
                theme_effect.textColors[3] = theme_effect_default.textColors[3];
            }
            if (floating != null && floating.getOrCreateText() != null) {
                theme_text.textFmts[4].loadFrom(floating.getOrCreateText().getTextFormat());
                theme_effect.textColors[4] = floating.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[4] = theme_text_default.textFmts[4];
                theme_effect.textColors[4] = theme_effect_default.textColors[4];
            }
            if (callout != null && callout.getOrCreateText() != null) {
                theme_text.textFmts[5].loadFrom(callout.getOrCreateText().getTextFormat());
                theme_effect.textColors[5] = callout.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[5] = theme_text_default.textFmts[5];
                theme_effect.textColors[5] = theme_effect_default.textColors[5];
            }
            if (summary != null && summary.getOrCreateText() != null) {
                theme_text.textFmts[6].loadFrom(summary.getOrCreateText().getTextFormat());
                theme_effect.textColors[6] = summary.getOrCreateText().getTextFormat().getColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[6] = theme_text_default.textFmts[6];
                theme_effect.textColors[6] = theme_effect_default.textColors[6];
            }
            if (relation != null && relation.getOrCreateText() != null) {
                theme_text.textFmts[7].loadFrom(relation.getOrCreateText().getTextFormat());
                theme_effect.textColors[7] = relation.getOrCreateText().getTextFormat().getColor();
                theme_effect.textBackColors[7] = new EDColor(relation.getOrCreateText().getTextFormat().getDefaultChar().getBkColor());
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[7] = theme_text_default.textFmts[7];
                theme_effect.textColors[7] = theme_effect_default.textColors[7];
                theme_effect.textBackColors[7] = theme_effect_default.textBackColors[7];
            }
        }
        // A covered update changes only the stored parts and registers nothing.
        if (covered) {
            return 0;
        }

        // Registration. For a new theme (curThId below 1), a non-zero result other than −1 becomes
        // the effect id. Otherwise, when saving, an effect with an id below 10000 gets the next
        // custom effect id and joins the custom list, and its id is used. Shape and text parts
        // follow their own rule: a result other than 0 and −1 becomes the id, and 0 keeps the
        // part's own id, which is the theme's id when not saving.
        int result = document.getThemeManager().getEffectThemes().addEffect(theme_effect, isSaveThemeDataToDatabase);
        if (result != 0 && curThId < 1) {
            if (result != -1) {
                themeId = result;
                theme.setEffThemeID(themeId);
            }
        } else {
            if (isSaveThemeDataToDatabase && theme_effect.getId() < 10000) {
                themeId = document.getThemeManager().getCustomEffectThemes().nextEffectId(isSaveThemeDataToDatabase);
                theme_effect.setId(themeId);
                document.getThemeManager().getCustomEffectThemes().mThemeEffects.add(theme_effect);
            }
            themeId = theme_effect.getId();
            theme.setEffThemeID(themeId);
        }
        result = document.getThemeManager().getShapeThemes().addShape(theme_shape, isSaveThemeDataToDatabase);
        if (result != 0) {
            if (result != -1) {
                themeId = result;
                theme.setShpThemeID(themeId);
            }
        } else {
            if(!isSaveThemeDataToDatabase){
                theme_shape.setId(theme.getThemeId());
            }
            themeId = theme_shape.getId();
            theme.setShpThemeID(themeId);
        }
        result = document.getThemeManager().getTextThemes().addText(theme_text, isSaveThemeDataToDatabase);
        if (result != 0) {
            if (result != -1) {
                themeId = result;
                theme.setTextThemeID(themeId);
            }
        } else {
            if(!isSaveThemeDataToDatabase){
                theme_text.setId(theme.getThemeId());
            }
            themeId = theme_text.getId();
            theme.setTextThemeID(themeId);
        }

        themeId = 0;
        if (isNewItem) {
            if (isSaveThemeDataToDatabase) {
                themeId = document.getThemeManager().getCustomThemes().addTheme(theme, true);
            } else {
                themeId = document.getThemeManager().getCustomThemes().addTheme(theme);
            }

            // addTheme returns non-zero when an identical custom theme already exists; that id is
            // returned and the new theme dropped.
            if (themeId != 0) {
                LogUtils.logVerbose("当前自定义主题已存在，不重复生成");
                theme = null;
            } else {
                themeId = theme.getThemeId();
            }
        }
        LogUtils.logInfo("ThemeViewModel", "generateTheme=" + theme);
        return themeId;
    }

    public boolean hasSlideSheet() {
        return this.slideSheet.hasSlides();
    }

    public void applyThemeColor(int rainbowIndex, boolean keepBorder) {
        // Switches the theme's rainbow and re-applies the effect and colour themes to every
        // non-image item; the static onlyColor flag is set for the loop and cleared afterwards.
        // Nothing is applied when either theme is missing.
        this.mTheme.setRainbow(rainbowIndex);
        EDThemeEffect.onlyColor = true;
        EDThemeEffect effectTheme = this.mTheme.getEffectTheme(document.getThemeManager());
        EDThemeColor colorTheme = this.mTheme.getColorTheme(document.getThemeManager());
        if (effectTheme != null && colorTheme != null) {
            for (int i = 0; i < this.getChildCount(); ++i) {
                EDItem item = this.getChild(i).asItem();
                if (item != null && !item.isImageLike()) {
                    item.applyEffectAndColorTheme(effectTheme, colorTheme, keepBorder);
                    item.notifyBoundsChanged(false);
                }
            }
        }
        EDThemeEffect.onlyColor = false;
    }

    public ActionManager getActionManager() {
        return this.mActionManager;
    }

    public void fillShapeMap(EDMMShape shape, Map shapeMap) {
        // Clears shapeMap, then lets shape fill it with widths per level, starting at level 0.
        if (shape == null) {
            return;
        }
        shapeMap.clear();
        shape.fillLevelWidths(0, shapeMap);
    }

    public void applyTheme(EDTheme theme,boolean onlyColor) {
        // Applies theme to every non-image child and to the page format, then lays the page out
        // again. When the page is in free layout and the main idea's layout or connector style
        // does not allow it (isSupportedShape), free layout is switched off and the dragged marks
        // are cleared. Exceptions are printed, and isApplyTheme is true only while this runs.
        try {
            this.isApplyTheme = true;
            this.mTheme = theme;
            EDMMShape mainIdea = null;
            for (int i = 0; i < this.getChildCount(); ++i) {
                EDItem item = this.getChild(i).asItem();
                if (item != null && !item.isImageLike()) {
                    item.applyTheme(this.mTheme, onlyColor);
                    if (item.asMMShape() != null && item.isMainIdea()) {
                        mainIdea = item.asMMShape();
                    }
                    this.addDirtyRect(item.getOutlineCopy(0xF));
                }
            }
            if (mainIdea != null && this.isLayoutAny && !this.isSupportedShape(mainIdea)) {
                this.setLayoutAny(false, true);
            }
            mTheme.applyColorAndEffect(document, this.format, onlyColor, document.getMediaPath());
            EDLayoutMindmap.relayoutPage(this);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            this.isApplyTheme = false;
        }
    }

    public List getImages() {
        return new ArrayList(this.idImageMap.values());
    }

    public LayoutMode getLayout3() {
        return this.layout;
    }

    public boolean applyBackgroundSvg(IEDView edView,SvgNode rootNode) {
        // Updates an existing background SVG node in place: page size, view box and the fill of
        // the "bg-rect" node. Returns false when the node structure is missing, and rebuilds it
        // with writeSvgBackground when the texture nodes are absent; updateBackground treats false
        // as a reason to redraw. A texture path that is not an existing file is read as an app
        // asset, and an empty path turns the page fill itself into solid white.
        Map<String, String> pageInfo = new HashMap<>();
        pageInfo.put("width", String.valueOf(this.getWidth2()));
        pageInfo.put("height", String.valueOf(this.getRawHeight()));
        pageInfo.put("viewBox", StringUtils.formatEnglish("%s %s %s %s", "0", "0", String.valueOf(this.getWidth2()), String.valueOf(this.getRawHeight())));
        // 设置画页面
        rootNode.resetNodeAttr2(edView,pageInfo);
        // 设置背景
        SvgNode childById = rootNode.findById("bg-rect");
        if (childById == null) {
            return false;
        }
        Map<String, String> bgInfo = new HashMap();
        bgInfo.put("width", String.valueOf(this.getWidth2()));
        bgInfo.put("height", String.valueOf(this.getRawHeight()));
        if (this.format.getFill().getPaintType() == PaintType.PT_SolidColor) {
            String toRgbaString = this.format.getFill().getFirstColor().toRgbaString();
            bgInfo.put("fill", toRgbaString);
        } else if (this.format.getFill().getPaintType() == PaintType.PT_Texture) {
            String path = this.format.getFill().getResPath();
            if (TextUtils.isEmpty(path)){
                this.format.getFill().setSolidColor(new EDColor(Color.WHITE));
                childById.putAttr("fill", "rgba(255,255,255,1)");
                return true;
            }
            File file = new File(path);
            int[] wh = new int[2];
            if (!file.exists()) {
                path = "file:///android_asset/" + this.format.getFill().getResPath();
                BitmapUtil.readAssetImageSize(this.getContext(), this.format.getFill().getResPath(), wh);
            } else {
                BitmapUtil.readImageSize(path, wh);
            }
            if (rootNode.findById("bg-defs") == null) {
                writeSvgBackground(rootNode);
                return false;
            }
            SvgNode bgPatternNode = rootNode.findById("bg-pattern");
            if (bgPatternNode == null) {
                writeSvgBackground(rootNode);
                return false;
            }
            SvgNode bgPatternImageNode = rootNode.findById("bg-pattern-image");
            if (bgPatternImageNode == null) {
                writeSvgBackground(rootNode);
                return false;
            }
            Map<String, String> bgPatternInfo = new HashMap();
            Map<String, String> bgPatternImageInfo = new HashMap();
            bgPatternImageInfo.put("xlink:href", path);
            // Fit-to-shape textures stretch one image over the whole rect (bounding-box units, a 1
            // × 1 image); other textures tile at the image's own pixel size.
            if (this.format.getFill().isFitToShape()) {
                bgPatternInfo.put("patternContentUnits", "objectBoundingBox");
                bgPatternInfo.put("patternUnits", "undefined");
                bgPatternInfo.put("width", "100%");
                bgPatternInfo.put("height", "100%");
                bgPatternImageInfo.put("width", "1");
                bgPatternImageInfo.put("height", "1");
            } else {
                bgPatternInfo.put("patternUnits", "userSpaceOnUse");
                bgPatternInfo.put("patternContentUnits", "undefined");
                bgPatternInfo.put("width", String.valueOf(wh[0]));
                bgPatternInfo.put("height", String.valueOf(wh[1]));
                bgPatternImageInfo.put("width", String.valueOf(wh[0]));
                bgPatternImageInfo.put("height", String.valueOf(wh[1]));
            }
            bgPatternNode.addAttributes(bgPatternInfo);
            bgPatternImageNode.addAttributes(bgPatternImageInfo);
            bgInfo.put("fill", "url(#" + bgPatternNode.getAttr("id") + ")");
        } else {
            bgInfo.put("fill", "rgba(255,255,255,1)");
        }
        childById.addAttributes(bgInfo);
        return true;
    }

    public void updatePageLayout(int rainbowIndex, boolean keepBorder) {
        applyPageLayout(rainbowIndex, keepBorder, true);
    }

    public EDBoundary getBoundaryAt(int id) {
        EDObject alt = this.getObjectById(id);
        return alt == null? null : alt.asBoundary();
    }

    /**
     * Writes branch numbers below shape, recursing down the tree; returns true when renumber is
     * set and any label changed. level is how many more depths get labels. From level 1 up, each
     * child gets a label from its 1-based position and the prefix numberStr; below the first
     * layer, styles other than 0 and 1 become plain digits. A child with its own numbering style
     * restarts with its own level and position and an empty prefix; any other child passes its
     * label on as the prefix, one level lower.
     */
    public boolean getBranchStartType(EDMMShape shape, String numberStr, int startType, int level, int position, boolean renumber, boolean firstLayer) {
        Vector<EDMMShape> children = new Vector<>();
        shape.collectSubShapesRecursive(children, false, false, false);
        boolean needRelayout = false;
        for (int i = 0; i < children.size(); i++) {
            EDMMShape child = children.get(i);
            if (child == null) {
                continue;
            }
            String childNumberStr = "";
            int numberType;
            String str;
            int numberPosition;
            if (level < 1) {
                numberType = startType;
                str = "";
                numberPosition = 0;
            } else {
                if (!firstLayer && !(startType == 0 || startType == 1)) {
                    numberType = 1;
                } else {
                    numberType = startType;
                }
                numberPosition = position;
                // Labels after clampStyle, for the third child with prefix "2.": 1 gives "2.3.", 2
                // and 3 give Roman numerals from NumberUtil followed by ".", 4 and 5 give
                // NumberUtil letter labels from the 0-based index, 6 gives "2.(3)", 7 gives
                // "2.|3|", and 8 gives a Chinese numeral followed by the ideographic comma.
                switch (EDBranchNumber.clampStyle(numberType)) {
                    case 0:
                        str = "";
                        break;
                    case 1:
                        str = numberStr + (i + 1) + ".";
                        break;
                    case 2:
                        str = numberStr + NumberUtil.toRomanNumeral(i + 1, true) + ".";
                        break;
                    case 3:
                        str = numberStr + NumberUtil.toRomanNumeral(i + 1, false) + ".";
                        break;
                    case 4:
                        str = numberStr + NumberUtil.toLetterLabel(i, true);
                        break;
                    case 5:
                        str = numberStr + NumberUtil.toLetterLabel(i, false);
                        break;
                    case 6:
                        str = numberStr + "(" + (i + 1) + ")";
                        break;
                    case 7:
                        str = numberStr + "|" + (i + 1) + "|";
                        break;
                    case 8:
                        str = numberStr + NumberUtil.toChineseNumeral(i + 1) + "、";
                        break;
                    default:
                        str = numberStr;
                        break;
                }
            }
            EDBranchFormat format = child.getBranchFormat();
            if (format == null) {
                continue;
            }
            String oldNumberStr = format.getPlainNumberStr();
            format.setNumberStr(str);
            format.setDisplayNumberPosition(numberPosition);
            // Only a label that changed, with renumber set, lays out the child's content again and
            // asks for a relayout, so unchanged labels do not trigger one.
            if (renumber && !Objects.equals(oldNumberStr, str)) {
                child.refreshContentLayout();
                needRelayout = true;
            }

            // Example: a main idea with number level 2 labels its main topics at level 2 and their
            // subtopics at level 1; the next depth gets level 0 and an empty label.
            int newLevel = level - 1;
            int branchNumberStyle = format.getNumberStyle();
            boolean childFirstLayer;
            if (branchNumberStyle != 0) {
                // the branch starts its own numbering
                newLevel = format.getNumberLevel();
                numberPosition = format.getNumberPosition();
                childFirstLayer = true;
                str = "";
            } else {
                branchNumberStyle = numberType;
                childNumberStr = str;
                childFirstLayer = false;
            }
            getBranchStartType(child, firstLayer ? str : childNumberStr, branchNumberStyle, newLevel, numberPosition, renumber, childFirstLayer);
        }
        return needRelayout;
    }

    public void relayout() {
        // Boundary upkeep: empty and duplicate boundaries are recorded for an undo reset, the
        // boundaries are put in nesting order at the front of the children, and the topics get the
        // boundary they belong to.
        groupBoundaries();
        arrangeBoundaries();
        assignBoundaries();
    }

    public void applyThemeColor(int themeId, boolean updateAll, boolean customPink) {
        // Switches the colour theme and recolours every item that is not a child of a shape,
        // marking each one clean. A solid page fill is recoloured too, through the effect theme's
        // rainbow when there is one.
        mTheme.setClrThemeID(themeId);
        EDThemeColor color = mTheme.getColorTheme(document.getThemeManager());
        if (color != null) {
            for (int i = 0; i < getChildCount(); i++) {
                EDItem item = getChild(i).asItem();
                if (item != null && !item.isChildOfShape()) {
                    item.applyColorTheme(color, updateAll, customPink);
                    item.setDirty(false);
                }
            }

            if (format.fill.getPaintType() == PaintType.PT_SolidColor) {
                EDThemeRainbow rainbow = null;
                EDThemeEffect effect = mTheme.getEffectTheme(document.getThemeManager());
                if (effect != null) {
                    rainbow = effect.mThemeRainbow;
                }
                if (rainbow != null) {
                    color.applyRainbowColors(format, rainbow, -1, updateAll);
                } else {
                    color.applyShapeColors(format, -1, updateAll);
                }
            }
        }
    }

    public EDCallout getCallout(int index) {
        EDObject object = getObjectById(index);
        return object == null ? null : object.asCallout();
    }

    public boolean renumberBranches(boolean removeCutNumbers) {
        // Renumbers each main idea and floating topic whose number level is 1 or more, starting
        // with an empty prefix. removeCutNumbers turns off the relayout requests, so the labels
        // are written without refreshing content. The result is true when any tree needs a
        // relayout.
        Vector<EDMMShape> children = new Vector<>();
        boolean relayout = false;
        collectMainShapes(children);
        for (int i = 0; i < children.size(); i++) {
            int numberLevel = children.get(i).getBranchFormat().getNumberLevel();
            if (numberLevel >= 1) {
                int style = children.get(i).getBranchFormat().getNumberStyle();
                int varPostion = children.get(i).getBranchFormat().getNumberPosition();
                relayout |= getBranchStartType(children.get(i), "", style, numberLevel, varPostion, !removeCutNumbers, true);
            }
        }
        return relayout;
    }

    public void resetBoundaries(EDShape shape) {
        // Refreshes boundary layouts from last to first: the boundaries collected from shape when
        // it is a mind-map shape, else every boundary child of the page. Hidden boundaries are
        // skipped.
        EDBoundary objB = null;
        EDMMShape objS = null;

        if (shape != null) {
            objS = shape.asMMShape();
        }

        if (objS != null) {
            Vector<EDBoundary> vecLayer = new Vector<>();
            objS.collectBoundaries(vecLayer, true, true, true, true);
            EDBoundary boundary;
            for (int i = vecLayer.size() - 1; i >= 0; --i) {
                boundary = vecLayer.get(i);
                if (!boundary.isHiddenFlag(false)) {
                    boundary.refreshLayout();
                }
            }
        } else {
            EDObject object;
            for (int i = getChildCount() - 1; i >= 0; --i) {
                object = (EDObject) page.getChildren().get(i);
                objB = object.asBoundary();
                if (objB != null && !objB.isHiddenFlag(false)) {
                    objB.refreshLayout();
                }
            }
        }
    }

    public void putObject(EDObject object, int id) {
        // Registers object under id, or unregisters the id for a null object. The shape count
        // grows only for a non-image object whose id was free, so registering an id again does not
        // count twice.
        if (object != null) {
            if (object.getType() != ID_Schema4.ID4_Image && idObjectMap.get(id) == null) {
                shapeCount.incrementAndGet();
            }
            idObjectMap.put(id, object);
        } else {
            idObjectMap.delete(id);
        }
    }

    public PointF getScrollOffset() {
        // Returns a new point, so callers cannot change the stored offsets through it.
        return new PointF(scrollOffsetX, scrollOffsetY);
    }

    public void updateZoomMatrices(int flags) {
        // Rebuilds the zoom matrices for a draw. Flag 0x40 leaves out the DPI scale, 0x10 leaves
        // out the zoom, and 0x20 multiplies in the unit (drawing) scale; dzsMat gets DPI × zoom
        // and zsMat the zoom only. Example: DPI scale 2, zoom 1.5 and flags 0 give dzsMat scale 3
        // and zsMat and zs 1.5; flags 0x50 leave both identity and zs 1. dzRate is zoom × DPI
        // whatever the flags.
        dzsMat.reset();
        zsMat.reset();
        zs = 1;

        float xZoom = (flags & 0x40) == 0 ? UnitUtil.getDpiScale() : 1;
        if ((flags & 0x10) == 0) {
            xZoom *= zoom;
            zsMat.postScale(zoom, zoom);
            zs *= zoom;
        }
        // A scale within 0.00001 of 1 is not posted, so dzsMat stays identity and transformPath
        // can skip it.
        if (Math.abs(xZoom - 1) > 0.00001f) dzsMat.postScale(xZoom, xZoom);
        if ((flags & 0x20) > 0) {
            dzsMat.postScale(getUnitScaleX(), getUnitScaleY());
            zsMat.postScale(getUnitScaleX(), getUnitScaleY());
            zs *= getUnitScaleX();
        }
        dzRate = zoom * UnitUtil.getDpiScale();
    }

    public boolean isSupportedShape(EDMMShape shape) {
        // Free placement is allowed for a shape in a map or matrix layout whose connector style is
        // none of 3, 4 and 8.
        if (shape == null) {
            return false;
        }
        int connectorStyle = shape.getBranchFormat().getConnStyle();
        connectorStyle = connectorStyle != 3 && connectorStyle != 4 && connectorStyle != 8 ? 0 : 1;
        return (EDConst.isMapLayout(shape.getLayoutMode()) || EDConst.isMatrixLayout(shape.getLayoutMode())) && connectorStyle == 0;
    }

    public EDDocument getDocument() {
        return document;
    }

    public void refreshCallouts() {
        // Updates the layout of every item. Callouts take the layout of the shape they hang from
        // and are detached when they have no geometry left. Plain shapes without geometry are
        // collected and removed after the loop, which iterates the children directly. Finally the
        // page itself is laid out.
        List<EDShape> listRemove = new ArrayList<>();
        Vector<EDObject> vecChildren = getChildren();
        for (EDObject object : vecChildren) {
            EDItem item = object.asItem();
            if (item == null) continue;

            item.updateLayout();
            if (item.asCallout() != null) {
                EDCallout callout = item.asCallout();

                EDMMShape shapeRef = getShapeById(item.asCallout().getFromID());
                if (shapeRef != null) {
                    callout.setLayout(shapeRef.getLayoutMode());
                    if (callout.getGeometryCount() == 0) {
                        callout.detach();
                    }
                }
            } else {
                EDShape shape = item.asShape();
                // A plain shape with no cells (geometries) left is removed from the page; topics and
                // connectors stay.
                if (shape != null && shape.asMMShape() == null && shape.asConnector() == null && shape.getGeometryCount() == 0) listRemove.add(shape);
            }
        }

        for (int i = 0; i < listRemove.size(); i++) {
            removeChild(listRemove.get(i));
        }
        listRemove.clear();
        updateLayout();
    }

    public void addDirtyRect(RectF rectF) {
        // Grows the dirty area; an empty rect is ignored.
        if (rectF.isEmpty()) return;
        if (mDirtyRect.isEmpty()) mDirtyRect.set(rectF);
        else mDirtyRect.union(rectF);
    }

    public float getZoom() {
        return zoom;
    }

    public void refreshMainTopics(EDItemChangeAction changeAction, EDMMShape shapeDetached) {
        // Turns free layout off and records the items' flags for undo; each main topic of
        // shapeDetached loses its dragged mark and is moved to where its centre already is.
        isLayoutAny = false;
        changeAction.recordItemsFlags(2, false);
        if (shapeDetached != null) {
            Vector<Integer> vecChildIds = shapeDetached.getSubShapeIdVector();
            for (Integer childId : vecChildIds) {
                EDObject object = getObjectById(childId);
                if (object != null && object.getType() == ID_Schema4.ID4_MainTopic && object.asMMShape() != null) {
                    object.asMMShape().setDragged(false);
                    PointF pt = object.asMMShape().getCenterPoint().toPointF();
                    object.asMMShape().moveTo(pt);
                }
            }
        }
    }

    public final EDMMShape findFirstShape(EDMMShape shape) {
        if (shape == null) return null;
        // Depth-first, pre-order: the shape itself is checked before its children, and the first
        // one not dragged free is returned.
        if (!shape.isDragged()) {
            return shape;
        }
        EDMMShape child;
        for (int i = 0; i < shape.getChildCount(); i++) {
            child = findFirstShape(shape.getChild(i).asMMShape());
            if (child != null && !child.isDragged()) return child;
        }
        return null;
    }

    public void reorderObjects(Vector<Integer> arraySerialized) {
        // Puts the boundaries in the order saved in arraySerialized. All boundaries are first
        // taken out of the children, along with their SVG nodes once (see removeIds). When the
        // counts differ, they go back at the front in their current order and arrangeBoundaries
        // sorts them. Otherwise the saved ids are walked from last to first, inserting each match
        // at index 0, so [7, 3, 9] inserts 9, 3, then 7 and ends 7, 3, 9. Ids that match no
        // boundary are skipped.
        List<EDBoundary> listBoundaries = new ArrayList<>();
        Vector<EDObject> objects = getChildren();
        EDBoundary boundary;
        for (int i = 0; i < objects.size(); ) {
            //获取所有布局
            boundary = objects.get(i).asBoundary();
            if (boundary != null) {
                listBoundaries.add(boundary);
                int index = removeIds.indexOfKey(boundary.getId());
                if (index < 0) {
                    removeIds.append(boundary.getId(), getId());
                    svgNode.getChildList().remove(boundary.svgNode);
                }
                objects.remove(i);

            } else {
                i++;
            }
        }

        if (listBoundaries.size() != arraySerialized.size()) {
            //序列化顺序和实际顺序不符
            for (int i = listBoundaries.size() - 1; i >= 0; i--) {
                objects.add(0, listBoundaries.get(i));
            }
            arrangeBoundaries();
            return;
        }

        for (int i = arraySerialized.size() - 1; i >= 0; i--) {
            //布局找不到的 认为已删除
            boundary = null;
            for (int j = 0; j < listBoundaries.size(); j++) {
                if (listBoundaries.get(j).getId() == arraySerialized.get(i)) {
                    boundary = listBoundaries.get(j);
                    break;
                }
            }
            if (boundary == null) continue;
            for (int j = 0; j < listBoundaries.size(); j++) {
                if (listBoundaries.get(j) == boundary) {
                    listBoundaries.remove(j);
                    break;
                }
            }
            objects.add(0, boundary);
        }

    }

    public void applySectorLayout() {
        Vector<EDObject> vecObjects = getChildren();
        EDMMShape ed;
        boolean isSector = false;
        // Once a sector layout is met in this reverse walk, every callout visited afterwards is
        // switched to the sector layout. Each shape hides or shows its content for its layout
        // (a circle with visible subtopics hides its own).
        for (int i = vecObjects.size() - 1; i >= 0; --i) {
            ed = vecObjects.get(i).asMMShape();
            if (ed != null) {
                ed.updateHideContent();
                ed.updateOutline(false);
                if (!isSector) isSector = EDConst.isSectorLayout(ed.getLayoutMode());
                if (isSector && ed.asCallout() != null)
                    ed.asCallout().setLayout(LayoutMode.OLyt_Sector);
            }
        }
    }

    @Override
    public EDPage asPage() {
        return this;
    }

    public EDMMShape getMainIdea() {
        return findMainIdea(false);
    }

    public EDFloat getFloat() {
        return mFloat;
    }

    public void reorderCircleChildren() {
        // Moves each circle-layout topic's descendants to just after it in the children, in
        // collectDescendants order, so they draw after it. Example: [A, X, a1, a2], where A is a
        // circle over a1 and a2, becomes [A, a1, a2, X]. Callers undo this with their copy of the
        // children.
        Vector<EDObject> pages = getChildren();
        int iSize = pages.size();
        Vector<EDMMShape> circles = new Vector<>();
        Vector<EDMMShape> shapes = new Vector<>();
        Vector<EDMMShape> vecChidren;
        collectShapes(shapes);
        EDMMShape shape;
        for (int i = 0; i < shapes.size(); i++) {
            shape = shapes.get(i);
            if (shape.getLayoutMode() == LayoutMode.OLyt_Circle) {
                vecChidren = new Vector<EDMMShape>();
                shape.collectDescendants(vecChidren, true);

                //页面 先删除
                for (int j = 0; j < vecChidren.size(); j++) {
                    circles.add(vecChidren.get(j));
                    pages.remove(vecChidren.get(j));
                }

                // Insertion starts just after the circle's current index; circles holds
                // descendants not yet reinserted, and any left over are appended after the last
                // insertion.
                iSize = pages.indexOf(shapes.get(i));
                for (int j = 0; j < vecChidren.size(); j++) {
                    iSize++;
                    pages.add(iSize, vecChidren.get(j));
                    circles.remove(vecChidren.get(j));
                }
            }
        }

        for (int j = 0; j < circles.size(); j++) {
            iSize++;
            pages.add(iSize, circles.get(j));
        }
    }

    public void assignBoundaries() {
        // Gives each topic the boundary it belongs to, looking only at the leading run of
        // boundaries and the trailing run of mind-map shapes. Boundaries are tried from last to
        // first, and the first one that contains the topic's current boundary id decides. A topic
        // already in another boundary keeps it unless that boundary is gone, does not contain the
        // topic, or contains this one. A change is recorded for undo before it is set.
        List<EDBoundary> boundaries = new ArrayList<>();
        Vector<EDObject> childrens = getChildren();
        EDMMShape shape;
        EDObject object;
        for (int i = 0; i < childrens.size(); i++) {
            //获取所有布局
            object = childrens.get(i);
            EDBoundary boundary = object.asBoundary();
            if (boundary == null) break;
            boundaries.add(boundary);
        }
        if (boundaries.size() == 0) return;

        for (int i = childrens.size() - 1; i >= 0; i--) {
            object = childrens.get(i);
            shape = object.asMMShape();
            if (shape == null) break;
            for (int j = boundaries.size() - 1; j >= 0; j--) {
                //找到子shape 对应父布局
                int bldID = shape.getBoundaryID();
                if (boundaries.get(j).containsShapeId(shape.getBoundaryID())) {
                    //找到了布局
                    if (boundaries.get(j).getId() != shape.getBoundaryID() && shape.getBoundaryID() != 0) {
                        EDBoundary boundary = null;
                        for (int k = 0; k < boundaries.size(); k++) {
                            if (boundaries.get(k).getId() == shape.getBoundaryID()) {
                                boundary = boundaries.get(k);
                                break;
                            }
                        }

                        if (boundary == null || !boundary.containsShape(shape)) {
                            //原布局不包含或者不相交
                            bldID = boundaries.get(j).getId();
                        } else if (boundary.containsBoundary(boundaries.get(j)))
                            //使用新布局
                            bldID = boundaries.get(j).getId();
                    } else bldID = boundaries.get(j).getId();
                    if (bldID != shape.getBoundaryID()) {
                        ActionManager.recordItemChange(shape, 1);
                        shape.setBoundaryID(bldID);
                    }
                    break;
                }
            }
        }
    }

    public EDMMShape findMainIdea(boolean trueForQuery) {
        // Finds the main idea by scanning a copy of the children from the end. With trueForQuery,
        // a hidden main idea yields its driller instead, which is null when that id is unknown.
        Vector<EDObject> vecChildren = getChildren();
        if (vecChildren == null || vecChildren.isEmpty()) return null;
        vecChildren = new Vector<>(vecChildren);
        EDMMShape shape;
        EDObject object;
        for (int i = vecChildren.size() - 1; i >= 0; --i) {
            object = vecChildren.get(i);
            shape = object.asMMShape();
            if (shape != null && shape.getType() == ID_Schema4.ID4_MainIdea) {
                if (trueForQuery && shape.isHiddenFlag(false)) {
                    return getShapeById(shape.getDrillerID());
                } else {
                    return shape;
                }
            }
        }
        return null;
    }

    public EDItem getItem(int iObjectID) {
        EDObject object = getObjectById(iObjectID);
        return object == null ? null : object.asItem();
    }

    public void sortShapes() {
        // For each root shape at depth 1, it and its following siblings swap places in the
        // children vector whenever an earlier one sits before a later one, which reverses their
        // order. Example: siblings s1, s2, s3 at child indexes 1, 2, 3 end as s3, s2, s1, so s1 is
        // drawn last.
        Vector<EDObject> objects = getChildren();
        Vector<EDMMShape> mainShapes = new Vector<>();
        collectRootShapes(mainShapes);
        for (EDMMShape shape : mainShapes) {
            if (shape.asMMShape() == null || shape.getDepth() != 1) continue;
            for (; shape.getNextSibling(false) != null; shape = shape.getNextSibling(false)) {
                for (EDMMShape shapeRight = shape.getNextSibling(false); shapeRight != null; shapeRight = shapeRight.getNextSibling(false)) {
                    int index_left = indexOfChild(shape);
                    int index_right = indexOfChild(shapeRight);
                    if (index_left < index_right) {
                        objects.set(index_left, shapeRight);
                        objects.set(index_right, shape);
                    }
                }
            }
        }
    }

    public Map getLayerWidths() {
        return m_layerWidth;
    }

    // Highlights the characters of the items in the rect that the path crosses
    public boolean highlightTextInPath(Path pathRaw, RectF cursorBoundsRaw, int color) {
        // Free-layout pages are left alone. Items are the visible mind-map shapes whose bounds
        // meet the cursor rect. Each character box, placed at the text's top-left, is intersected
        // with the stroke path; characters that are hit get a background colour span, and the text
        // block is rebuilt with the theme's default text format for the item. The whole change is
        // one undo step (page action 44).
        if (EDConst.isFreeLayout(getLayout3())) {
            return false;
        }

        List<EDItem> listItems = new ArrayList<>();
        collectItemsInRect(cursorBoundsRaw, listItems);

        if (listItems.isEmpty()) {
            return false;
        }

        Vector<EDObject> temp = new Vector<>();
        ActionManager.recordPageAction(page, 44);
        ActionManager.recordIndexListChange(2, temp, 1048560);

        PathMeasure pm = new PathMeasure();
        pm.setPath(pathRaw, false);
        Path pathItem = new Path();
        Path pathItemClone = new Path();
        RectF rectChar = new RectF();
        boolean marked = false;

        for (EDItem item : listItems) {
            EDText text = item.getText();
            if (text == null) continue;
            for (EDObject childObject : (Vector<EDObject>) item.getChildren()) {
                if (childObject.asItem() != null && childObject.asItem().isChildOfShape())
                    ActionManager.recordItemChange(childObject.asItem(), 8206);
            }

            SpannableStringBuilder ssb = text.getSpannableText(document);
            PointF ptText = text.getTopLeft();
            List<CharInfo> listChars = new ArrayList<>();
            text.layoutCharInfos();
            int count = text.getCharInfoArray().size();
            for (int i = 0; i < count; i++) {
                pathItem.reset();

                CharInfo infoCur = (CharInfo) text.getCharInfoArray().valueAt(i);
                rectChar.set(ptText.x + infoCur.getLeft(), ptText.y + infoCur.getTop(), ptText.x + infoCur.getRight(), ptText.y + infoCur.getBottom());

                pathItem.addRect(rectChar, Path.Direction.CW);

                // Path.op turns the clone into its intersection with the character box; a failed
                // op or an empty result means the character was not crossed.
                pathItemClone.reset();
                pathItemClone.addPath(pathRaw);
                RectF r = new RectF();
                pathItemClone.computeBounds(r, true);
                //算法intersect
                if (!pathItemClone.op(pathItem, Path.Op.INTERSECT) || pathItemClone.isEmpty()) {
                    continue;
                }

                listChars.add(infoCur);
                LogUtils.logDebug("mark", "->" + ssb.charAt(infoCur.getIndex()));
                LogUtils.logDebug("mark", r.toString());
                LogUtils.logDebug("mark", rectChar.toString());
                LogUtils.logDebug("mark", infoCur.toString());
            }

            if (listChars.size() < 1) continue;
            marked = true;

            // An existing background span over a hit character is split so its colour stays on
            // both sides. An old span over 2..6 with a hit at 4 becomes 2..4 and 5..6 in the old
            // colour, with 4..5 in the new colour. Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
            for (int j = 0; j < listChars.size(); j++) {
                int start = listChars.get(j).getIndex();
                int end = start + 1;
                BackgroundColorSpan[] spans = ssb.getSpans(start, end, BackgroundColorSpan.class);
                if (spans.length > 0) {
                    //以前的color保留
                    for (int k = 0; k < spans.length; k++) {
                        BackgroundColorSpan aSpan = spans[k];
                        int aStart = ssb.getSpanStart(aSpan);
                        int aEnd = ssb.getSpanEnd(aSpan);
                        int aColor = aSpan.getBackgroundColor();
                        ssb.removeSpan(aSpan);
                        if (aStart < start)
                            ssb.setSpan(new BackgroundColorSpan(aColor), aStart, start, 34);

                        if (aEnd > end)
                            ssb.setSpan(new BackgroundColorSpan(aColor), end, aEnd, 34);

                        ssb.setSpan(new BackgroundColorSpan(color), start, end, 34);
                    }
                } else {
                    ssb.setSpan(new BackgroundColorSpan(color), start, end, 34);
                }
            }

            EDTextFormat defTextFormat = new EDTextFormat();
            if (item.getLayoutOwner() != null) {
                getTheme().applyTextStyle(document.getThemeManager(), defTextFormat, item.getType(), item.getLayoutOwner().getLevelDepth(), item.getLayoutOwner().getLevelIndex(getTheme().getRainbow()), true);
            }

            text.getTextBlock().setSpannableTextWithFormat(new SpannableString(ssb), document.getMediaPath(), defTextFormat, 0, document, null);

        }
        // A stroke that crosses no character marks nothing: it adds no undo step and returns false.
        if (!marked) {
            ActionManager.clearUndoAction();
            return false;
        }
        ActionManager.commitUndoAction();
        document.getDocAider().notifyDocumentChanged();
        return true;
    }

    public boolean setSpacing(int spacing, boolean isH) {
        // Changes one spacing and lays the page out again. Returns false, with nothing changed,
        // when the value is the same or outside EDConst's range for that direction.
        if (isH) {
            if (mHSpacing == spacing) {
                return false;
            }
            if (spacing < EDConst.Min_ViewHSpacing) {
                return false;
            }
            if (spacing > EDConst.Max_Spacing) {
                return false;
            }
            mHSpacing = spacing;
        } else {
            if (mVSpacing == spacing) {
                return false;
            }
            if (spacing < EDConst.Min_ViewVSpacing) {
                return false;
            }
            if (spacing > EDConst.Max_Spacing) {
                return false;
            }
            mVSpacing = spacing;
        }
        EDLayoutMindmap.relayoutPage(this);
        return true;
    }

    public final void parseXml(XmlPullParser downXml) {
        // Reads the page's Layout element as writeXml writes it: HSpacing, VSpacing, a nested
        // Layout with V (the layout mode) and an optional LayoutAny="1", and SectorAlign, which
        // counts as on when its value contains "1". Parse errors are printed and reading stops.
        try {
            String toName = downXml.getName();
            int eventType = downXml.getEventType();
            // Example: the outer Layout start tag sets depth to 1 and the nested one to 2. The
            // nested end tag brings it back to 1 and reading goes on; the outer end tag brings it
            // to 0 and reading stops.
            int depth = 0;
            // Reads until the end tag that closes the element the parser is on when called; nested
            // elements of the same name are counted so their end tags do not end the loop.
            while (!(eventType == XmlPullParser.END_TAG && downXml.getName().equals(toName) && --depth <= 0)) {
                String tName = downXml.getName();
                if (eventType == XmlPullParser.START_TAG && toName.equals(tName)) {
                    depth++;
                }
                if (tName != null) {
                    switch (tName) {
                        case "HSpacing":
                            String hValue = readVAttribute(downXml);
                            if (hValue != null) {
                                mHSpacing = StringUtils.parseIntSafe(hValue);
                            }
                            break;
                        case "VSpacing":
                            String vValue = readVAttribute(downXml);
                            if (vValue != null) {
                                mVSpacing = StringUtils.parseIntSafe(vValue);
                            }
                            break;
                        case "Layout":
                            // The attribute count is −1 for any event other than a start tag, so
                            // the Layout end tags read no attributes.
                            for (int index = 0; index < downXml.getAttributeCount(); ++index) {
                                if ("V".equals(downXml.getAttributeName(index))) {
                                    String layoutValue = downXml.getAttributeValue(index);
                                    if (layoutValue != null) {
                                        layout = LayoutMode.getLayout(StringUtils.parseIntSafe(layoutValue));
                                    }
                                }
                                if ("LayoutAny".equals(downXml.getAttributeName(index)) && "1".equals(downXml.getAttributeValue(index))) {
                                    isLayoutAny = true;
                                }
                            }
                            break;
                        case "SectorAlign":
                            String sectorAlign = readVAttribute(downXml);
                            if (sectorAlign != null) {
                                mIsSectorAlign = sectorAlign.contains("1");
                            }
                            break;
                        default:
                    }
                }
                eventType = downXml.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public void afterLoad() {
        // Finishes a load: callouts take their layouts, empty shapes are removed, and then the
        // area masks are rebuilt.
        this.refreshCallouts();
        this.refreshItems();
    }

    public EDPage clonePage(EDDocument document, int flag) {
        // Deep copy of the page into document as an auxiliary page, without an undo manager or
        // select tool. The copy gets its own id, the source's flags and layer widths, and then
        // copyFrom with flag. Children that came out with id 0 get fresh ids, and every child is
        // marked dirty. Free layout carries over when the source is in free-layout mode.
        EDPage newPage = new EDPage(document, true);
        newPage.assignPageRecursive(newPage);
        newPage.assignId(newPage.nextFreeId());
        newPage.refreshPageRegistration(false);
        newPage.isFreeFloating = this.isFreeFloating;
        newPage.isOverlap = this.isOverlap;
        newPage.m_isAlignWidth = this.m_isAlignWidth;
        newPage.m_layerWidth.putAll(this.m_layerWidth);
        // mapIDS is empty while copyFrom runs. It maps each cloned child's id to itself only for
        // the layout-dirty pass below and is cleared again before returning.
        this.mapIDS.clear();
        newPage.copyFrom(this, flag);
        int count = newPage.children.size();
        for (int i = 0; i < count; i++) {
            int id = newPage.children.get(i).getObjectId();
            this.mapIDS.put(id, id);
            if (id == 0) {
                newPage.children.get(i).assignId(newPage.nextFreeId());
                newPage.refreshPageRegistration(false);
            }
        }
        for (int i = 0; i < count; i++) {
            if (newPage.children.get(i).asOpeObject() != null) {
                newPage.children.get(i).asOpeObject().setDirty(true);
            }
        }
        this.mapIDS.clear();
        if (this.isLayoutAnyMode()) {
            newPage.setLayoutAny(true, false);
        }

        newPage.m_bRelatShowTop = this.m_bRelatShowTop;
        newPage.mTabColor = this.mTabColor;
        return newPage;
    }

    public EDMMConnector getConnectorById(int targetId) {
        EDObject obj = this.getObjectById(targetId);
        return obj == null ? null : obj.asMMConnector();
    }

    public final void parseSize(XmlPullParser parser) {
        // Reads PageProps up to its end tag: Width and Height as plain reals, and CX and CY
        // through the centre point's own parsers. Other tags are passed over, and errors are
        // printed.
        try {
            String endTag = parser.getName();
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_TAG || !parser.getName().equals(endTag); eventType = parser.next()) {
                String tagName = parser.getName();
                if (tagName == null) {
                    continue;
                }
                switch (tagName) {
                    case "Width": {
                        String sVal = readVAttribute(parser);
                        if (sVal != null) {
                            mWidth = new EDReal(StringUtils.parseFloatSafe(sVal));
                        }
                        break;
                    }
                    case "Height": {
                        String sVal = readVAttribute(parser);
                        if (sVal != null) {
                            mHeight = new EDReal(StringUtils.parseFloatSafe(sVal));
                        }
                        break;
                    }
                    case "CX": {
                        centerPoint.getRealX().parseXml(parser);
                        break;
                    }
                    case "CY": {
                        centerPoint.getRealY().parseXml(parser);
                        break;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a KW load, restores align-width (the flag only), overlap and free floating from the
     * page format entry, then refreshes the callouts and area masks.
     */
    @Override
    public void attachLoadedId(EDDocument doc, KWObject obj, int nFlags) {
        EDPageFormat pageFormat = (EDPageFormat) doc.getFormatManager().getPageFormatMap().get(this.getId());
        if (pageFormat != null) {
            this.setAlignWidth2(pageFormat.getAlignWidth() == 1);
            this.setOverlap(pageFormat.getOverLap() == 1);
            this.setFreeFloating(pageFormat.getFreeFloating() == 1);
        }
        this.refreshCallouts();
        this.refreshItems();
    }

    public final EDCover markCovers(EDItem item, Path path, RectF rectF, boolean isDelete) {
        // Adds (isDelete false) or removes (true) the cover of an image item that the path's
        // bounds meet, recursing through non-image items into their children. An image gets a new
        // cover only when it has none, and loses one only when it has one. Its rect is relative to
        // its parent topic, so it is offset by that topic's bounds before the test, and images not
        // directly under a mind-map shape are skipped. Returns the cover changed (for a subtree
        // the last one found) or null.
        if (item.isImage() || item.isImageOrChildImage()) {
            if (!isDelete && item.getMainCover() != null || isDelete && item.getMainCover() == null) {
                return null;
            }
            EDObject parent = item.parent;
            if (parent instanceof EDMMShape) {
                EDMMShape mmShape = (EDMMShape) parent;
                RectF mmShapeRect = mmShape.getBounds(true);//相对于页面的框
                RectF itemRect = item.getBounds(true);
                itemRect.offset(mmShapeRect.left, mmShapeRect.top);
                Path itemPath = new Path();
                itemPath.reset();
                itemPath.addPath(path);
                RectF bounds = new RectF();
                itemPath.computeBounds(bounds, true);
                if (bounds.intersect(itemRect)) {
                    //有相交
                    if (isDelete) {
                        EDCover cover = item.getMainCover();
                        if (cover != null) {
                            item.removeCover(cover);
                            this.document.markModified(true);
                            return cover;
                        }
                    } else {
                        // New image covers get type 1, status 0, a document id and the item as
                        // parent; the document is marked modified and its memory-action flag set.
                        EDCover newCover = new EDCover();
                        newCover.setId(this.document.nextId());
                        newCover.setStatus(0);
                        newCover.setType(1);
                        newCover.setParentId(item.getObjectId());
                        item.addCover(newCover);
                        this.document.markModified(true);
                        this.document.setMemoryActionFlag(true);
                        return newCover;
                    }
                }
            }
        } else {
            Vector<EDObject> children = (Vector<EDObject>) item.getChildren();
            EDCover mark = null;
            for (EDObject child : children) {
                if (child.asItem() != null) {
                    EDCover mark2 = markCovers(child.asItem(), path, rectF, isDelete);
                    if (mark2 != null) {
                        mark = mark2;
                    }
                }
            }
            return mark;
        }
        return null;
    }

    public void collectShapes(Vector vec) {
        Vector children = this.getChildren();
        for (int i = 0; i < children.size(); ++i) {
            EDMMShape shape = ((EDObject) children.get(i)).asMMShape();
            if (shape != null) {
                vec.add(shape);
            }
        }
    }

    public float getAlignScale(final int field) {
        // Hit-test tolerances. Field 0 is the configured mouse sensitivity as it is; fields 1 to 3
        // divide configured distances by the zoom so they stay the same on screen, so a pick
        // distance of 10 at zoom 2 is 5 page units. Other fields give 1.
        final float zoom = this.getZoom2();
        switch (field) {
            case 0:
                return EDDocument.getConfig().getMouseSensitive();
            case 1:
                return EDDocument.getConfig().getPickCptDist() / zoom;
            case 2:
                return EDDocument.getConfig().getPickLineDist() / zoom;
            case 3:
                return EDDocument.getConfig().getHideCptsMinSize() / zoom;
            default:
                return 1.0f;
        }
    }

    //delete 为true ,删除图形对应的cover数据；为false增加cover数据
    public EDCover markCoversOnPath(Path curPath, RectF rectF, int sectorSize, boolean isDelete) {
        // Covers are not marked in circle layouts. The items are the visible mind-map shapes
        // meeting rectF, and each may get image covers and text covers. All changes form one undo
        // step (page action 74), committed when some cover changed and dropped otherwise. Returns
        // the last cover changed.
        if (EDConst.isCircleLayout(getLayout3())) return null;

        //记录
        List<EDItem> itemList = new ArrayList<>();
        this.collectItemsInRect(rectF, itemList);
        if (itemList.isEmpty() || curPath.isEmpty()) return null;

        EDCover cover = null;
        Vector<Object> updateObjList = new Vector<>();
        ActionManager.recordPageAction(page, 74);
        ActionManager.recordIndexListChange(2, updateObjList, 67108864);
        for (EDItem item : itemList) {
            if (item.hasChildImage() || item.hasImageInTree()) {//记录
                EDCover it = markCovers(item, curPath, rectF, isDelete);
                if (it != null) cover = it;
            }
            if (item.getOrCreateText() != null) {
                EDCover it = markTextCovers(item, curPath, rectF, sectorSize, isDelete);
                if (it != null) cover = it;
            }
        }
        if (cover != null) {
            ActionManager.commitUndoAction();
            this.document.getDocAider().notifyDocumentChanged();
        } else {
            ActionManager.clearUndoAction();
        }

        return cover;
    }

    public EDMMShape getShapeById(int targetId) {
        EDObject obj = this.getObjectById(targetId);
        return obj == null ? null : obj.asMMShape();
    }

    public void refreshItems() {
        // Rebuilds the area mask of every item child.
        Vector<EDItem> itemVec = new Vector<>();
        Vector children = this.getChildren();
        for (int i = 0; i < children.size(); ++i) {
            EDItem item = ((EDObject) children.get(i)).asItem();
            if (item != null) {
                itemVec.add(item);
            }
        }
        this.updateIntersectFlags(itemVec);
    }

    public final EDCover markTextCovers(EDItem item, Path curPath, RectF recF, int sectorSize, boolean isDelete) {
        // Covers the characters of item's text that curPath crosses with one text cover running
        // from the lowest to the highest hit index, or removes the covers at those indexes. A hit
        // within one index of the previous hit is always taken; after a gap it is taken only when
        // the bottom of recF reaches the character's vertical middle. Returns the new cover, the
        // first removed cover, or null when nothing was hit or addCover refused.
        PathMeasure measure = new PathMeasure();
        measure.setPath(curPath, false);
        Path charPath = new Path();
        Path tempPath = new Path();
        RectF r = new RectF();

        EDText text = item.getOrCreateText();
        SpannableStringBuilder textStr = text.getSpannableText(document);
        PointF textOrigin = text.getTopLeft();
        List<CharInfo> itemList = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();
        text.layoutCharInfos();
        int startIndex = text.getCharInfoArray().size() - 1, endIndex = 0;
        int lastIndex = -1;

        for (int i = 0, count = text.getCharInfoArray().size(); i < count; i++) {
            charPath.reset();
            CharInfo info = (CharInfo) text.getCharInfoArray().valueAt(i);
            r.set(textOrigin.x + info.getLeft(), textOrigin.y + info.getTop(), textOrigin.x + info.getRight(), textOrigin.y + info.getBottom());
            charPath.addRect(r, Path.Direction.CW);
            tempPath.reset();
            tempPath.addPath(curPath);
            RectF temp = new RectF();
            tempPath.computeBounds(temp, true);
            if (tempPath.op(charPath, Path.Op.INTERSECT)) {
                if (!tempPath.isEmpty()) {
                    int retIndex = info.getIndex();
                    if (lastIndex < 0 || retIndex - lastIndex <= 1) {
                        itemList.add(info);
                        indexList.add(retIndex);
                        //打印文字
                        LogUtils.logDebug("mark", "->" + textStr.charAt(retIndex));
                        LogUtils.logDebug("mark", info.toString());
                        startIndex = Math.min(startIndex, retIndex);
                        endIndex = Math.max(endIndex, retIndex);
                        lastIndex = retIndex;
                    } else {
                        // Here top holds the character's bottom and bottom holds its top;
                        // criticalValue is their midpoint either way, so a character from y 100 to
                        // 120 gives 110, and a recF.bottom of 108 skips it.
                        float top = info.getBottom() + textOrigin.y;
                        float bottom = info.getTop() + textOrigin.y;
                        float criticalValue = bottom + (top - bottom) * 0.5f;
                        LogUtils.logDebug("mark", "criticalValue->" + criticalValue + "; rectF.bottom = " + recF.bottom);
                        if (recF.bottom >= criticalValue) {
                            itemList.add(info);
                            indexList.add(retIndex);
                            //打印文字
                            LogUtils.logDebug("mark", "->" + textStr.charAt(retIndex));
                            LogUtils.logDebug("mark", info.toString());
                            startIndex = Math.min(startIndex, retIndex);
                            endIndex = Math.max(endIndex, retIndex);
                            lastIndex = retIndex;
                        } else {
                            LogUtils.logDebug("mark", "未达到临界值" + criticalValue);
                        }
                    }
                }
            }
        }

        if (itemList.isEmpty()) return null;
        EDCover cover = null;
        if (isDelete) {
            List<EDCover> resList = item.removeCoversByIndex(indexList);
            if (!resList.isEmpty()) {
                this.document.markModified(true);
                cover = resList.get(0);
            }
        } else {
            // New text covers get type 2, status 0, the item as parent, and the span
            // startIndex..endIndex.
            EDCover newCover = new EDCover();
            newCover.setId(this.document.nextId());
            newCover.setStatus(0);
            newCover.setType(2);
            newCover.setParentId(item.getObjectId());
            newCover.setStartIndex(startIndex);
            newCover.setEndIndex(endIndex);
            if (item.addCover(newCover)) {
                this.document.markModified(true);
                this.document.setMemoryActionFlag(true);
                return newCover;
            } else {
                return null;
            }
        }
        return cover;
    }

    public EDObject getObjectById(int targetId) {
        return this.idObjectMap.get(targetId);
    }

    public void refreshItem(EDItem item) {
        // Rebuilds the area mask of a single item.
        if (item == null) return;
        Vector<EDItem> itemVec = new Vector<>();
        itemVec.add(item);
        this.updateIntersectFlags(itemVec);
    }

    public void addBoundary(Vector shapes, Vector boundaries, boolean resetPos) {
        // Wraps shapes in a new boundary, or in a summary when resetPos is set, unless the first
        // shape already has one of that kind covering exactly the same top shapes. The new one is
        // created by name with an id, placed among the boundaries, filled with the shapes and
        // added to boundaries; then stale summaries are dropped and its top shapes rebuilt.
        if (shapes.size() == 0) {
            return;
        }

        Vector existingBoundaries = new Vector();
        ((EDMMShape) shapes.firstElement()).collectBoundaries(existingBoundaries);

        for (int i = 0; i < existingBoundaries.size(); ++i) {
            EDBoundary b = (EDBoundary) existingBoundaries.get(i);
            if (b.getTopShapeCount() == shapes.size() && b.containsAllTopShapes(shapes) && resetPos == b.isSummary()) {
                return;
            }
        }

        EDObject obj = this.getObjectByName(resetPos ? "Summary" : "Boundary", true);
        if (obj != null && obj.asBoundary() != null) {
            EDBoundary boundary = obj.asBoundary();
            this.placeItemInPage(boundary);
            boundaries.add(boundary);
            for (int i = 0; i < shapes.size(); ++i) {
                boundary.addShape((EDMMShape) shapes.get(i), true);
            }

            boundary.removeStaleSummaries();
            boundary.rebuildTopShapes();
        }
    }

    public boolean collectItemsAt(PointF point, List list) {
        // Collects the items under point, topmost first, and reports whether there are any. Hidden
        // items are skipped, and so are owner-linked items under app flag 128. Later children go
        // to the front, except topics in a sector layout, which go to the back. With more than one
        // hit the smallest is moved to the front, measured by layout rect for topics and by width
        // × height otherwise, but only when some topic had a non-empty layout rect.
        Vector originalChildren = this.getChildren();
        Vector savedChildren = null;
        boolean isCircle = EDConst.isCircleLayout(getLayout3());
        if (isCircle) {
            savedChildren = new Vector(originalChildren);
            this.reorderCircleChildren();
        }
        //记录项
        Iterator itr = originalChildren.iterator();

        while (itr.hasNext()) {
            EDObject obj = (EDObject) itr.next();
            EDItem item = obj.asItem();
            if ((!item.hasOwnerLink() || !EDConfig.getInstance().isAppFlag(128))
                    && !item.isHiddenFlag(false) &&
                    item.containsLocalPoint(point)) {
                // 扇形布局下的位点上面 优先级 0 级以下
                if (item.asMMShape() != null && EDConst.isSectorLayout(item.asMMShape().getLayout2())) {
                    list.add(item);
                } else {
                    list.add(0, item);
                }
            }
        }

        if (savedChildren != null && EDConst.isCircleLayout(getLayout3())) {
            originalChildren.clear();
            originalChildren.addAll(savedChildren);
            savedChildren.clear();
        }

        float maxLeft = 0;
        EDItem maxRight = null;
        boolean b = false;
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                // Example: a 400 × 300 boundary and a 100 × 40 topic under the point give areas
                // 120000 and 4000, so the topic moves to the front.
                float left = ((EDItem) list.get(i)).getWidth2() * ((EDItem) list.get(i)).getRawHeight();
                EDMMShape shape = ((EDItem) list.get(i)).asMMShape();
                if (shape != null) {
                    RectF shapeRect = new RectF();
                    shape.getLayoutRect(shapeRect);
                    if (!shapeRect.isEmpty()) {
                        left = shapeRect.width() * shapeRect.height();
                        b = true;
                    }
                }
                if (i == 0) {
                    maxLeft = left;
                    maxRight = (EDItem) list.get(i);
                } else if (left < maxLeft) {
                    maxLeft = left;
                    maxRight = (EDItem) list.get(i);
                }
            }
            if (maxRight != null && b) {
                list.remove(maxRight);
                list.add(0, maxRight);
            }
        }
        return list.size() > 0;
    }

    public void updateIntersectFlags(Vector items) {
        // Sets each item's area mask: one bit for each cell of a 4 × 4 grid of quarter-page cells
        // that the item's outline, grown by 20 units, meets. Cells on the page edge reach outward
        // by offset = 1000 / view scale + 100 units (600 at view scale 2). Bits 1–8 cover the
        // top-left quadrant, 16–128 the bottom-left, 256–2048 the top-right, and 4096 up the
        // bottom-right; a quadrant miss skips its four cells. Example: on a 50000-unit page, an
        // item at (100, 100, 200, 200) sets only bit 1.
        float right = this.getWidth2();
        float bottom = this.getRawHeight();
        float right25 = right * 0.25f;
        float right50 = right * 0.5f;
        float right75 = right * 0.75f;
        float bottom25 = bottom * 0.25f;
        float bottom50 = bottom * 0.5f;
        float bottom75 = bottom * 0.75f;
        float offset = 1000f / getViewScale() + 100f;
        RectF intersectRect = new RectF();

        for (int i = 0; i < items.size(); ++i) {
            EDItem item = (EDItem) items.get(i);
            if (item != null && !item.isRemoved()) {
                RectF bounds = item.getOutlineCopy(15);
                intersectRect.set(bounds);
                intersectRect.inset(-20.0F, -20.0F);
                int mask = 0;

                if (RectF.intersects(intersectRect, new RectF(-offset, -offset, right50, bottom50))) {
                    if (RectF.intersects(intersectRect, new RectF(-offset, -offset, right25, bottom25))) {
                        mask |= 1;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, -offset, right25 + right25, bottom25))) {
                        mask |= 2;
                    }

                    if (RectF.intersects(intersectRect, new RectF(-offset, bottom25, right25, bottom25 + bottom25))) {
                        mask |= 4;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, bottom25, right25 + right25, bottom25 + bottom25))) {
                        mask |= 8;
                    }
                }

                if (RectF.intersects(intersectRect, new RectF(-offset, bottom50, right50, bottom50 + bottom50 + offset))) {
                    if (RectF.intersects(intersectRect, new RectF(-offset, bottom50, -offset + right25 + offset, bottom50 + bottom25))) {
                        mask |= 16;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, bottom50, right25 + right25, bottom50 + bottom25))) {
                        mask |= 32;
                    }

                    if (RectF.intersects(intersectRect, new RectF(-offset, bottom75, right25, bottom75 + bottom25 + offset))) {
                        mask |= 64;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right25, bottom75, right25 + right25, bottom75 + bottom25 + offset))) {
                        mask |= 128;
                    }
                }

                if (RectF.intersects(intersectRect, new RectF(right50, -offset, right50 + right50 + offset, bottom50))) {
                    if (RectF.intersects(intersectRect, new RectF(right50, -offset, right50 + right25, bottom25))) {
                        mask |= 256;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, -offset, right75 + right25 + offset, bottom25))) {
                        mask |= 512;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right50, bottom25, right50 + right25, bottom25 + bottom25))) {
                        mask |= 1024;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, bottom25, right75 + right25 + offset, bottom25 + bottom25))) {
                        mask |= 2048;
                    }
                }

                if (RectF.intersects(intersectRect, new RectF(right50, bottom50, right50 + right50 + offset, bottom50 + bottom50 + offset))) {
                    if (RectF.intersects(intersectRect, new RectF(right50, bottom50, right50 + right25, bottom50 + bottom25))) {
                        mask |= 4096;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, bottom50, right75 + right25 + offset, bottom50 + bottom25))) {
                        mask |= 8192;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right50, bottom75, right50 + right25, bottom75 + bottom25 + offset))) {
                        mask |= 16384;
                    }

                    if (RectF.intersects(intersectRect, new RectF(right75, bottom75, right75 + right25 + offset, bottom75 + bottom25 + offset))) {
                        mask |= '耀';
                    }
                }

                item.setAreaMask(mask);
            }
        }
    }

    /**
     * Copies page state from obj. page and s_clonePage point at this page before the base copy
     * runs. Flag 16 makes this page share the source's id and image maps instead of keeping its
     * own. Zoom state and matrices are copied, a built-in theme (id below 10000) is shared, and a
     * custom theme is cloned and registered as a new custom theme with a fresh id.
     */
    @Override
    public void copyFrom(EDObject obj, int flags) {

        this.page = this;
        s_clonePage = this;
        super.copyFrom(obj, flags);

        EDPage page = obj.asPage();
        if (page == null) return;

        if ((flags & 16) > 0) {
            this.idObjectMap.clear();
            this.idObjectMap = page.idObjectMap;
            this.idImageMap.clear();
            this.idImageMap = page.idImageMap;
        }
        this.zoom = page.zoom;
        this.dzRate = page.dzRate;
        this.drawingScaleX = page.drawingScaleX;
        this.drawingScaleY = page.drawingScaleY;
        this.scrollPoint.set(page.scrollPoint);
        this.zs = page.zs;
        this.dzsMat.postConcat(page.dzsMat);
        this.zsMat.postConcat(page.zsMat);
        this.printConfig.copyFrom(page.printConfig);
        if (page.mTheme.getId() < 10000) {
            this.mTheme = page.mTheme;
        } else {
            this.mTheme = page.mTheme.clone();
            this.mTheme.setId(this.document.getThemeManager().getCustomThemes().nextId(true));
            this.document.getThemeManager().getCustomThemes().getThemes().add(this.mTheme);
        }

        this.mHSpacing = page.mHSpacing;
        this.mVSpacing = page.mVSpacing;
        this.mIsSectorAlign = page.mIsSectorAlign;
        this.layout = page.layout;
        this.refreshPageRegistration(true);
        this.isOverlap = page.isOverlap;
        this.isFreeFloating = page.isFreeFloating;
        this.m_isAlignWidth = page.m_isAlignWidth;
        this.m_layerWidth.clear();
        this.m_layerWidth.putAll(page.m_layerWidth);
        this.m_bRelatShowTop = page.m_bRelatShowTop;
        this.mTabColor = page.mTabColor;
        if (page.isLayoutAnyMode()) {
            this.setLayoutAny(true);
        }
    }


    public void addBoundaryFromItems(boolean isSummary, EDBoundary oldBoundary, List itemList, Vector newObjectVector, int index, int count, int flags) {
        // Creates a boundary for itemList and inserts it right after oldBoundary; the name looked
        // up is "Boundary" when isSummary is true and "Summary" otherwise. The new boundary gets
        // the items and the theme, and when isSummary is false it also gets a child shape from
        // createChildShape. New objects go into newObjectVector for the undo record.
        EDObject newObj = this.getObjectByName(isSummary ? "Boundary" : "Summary", true);
        if (newObj != null && newObj.asBoundary() != null) {
            EDBoundary newBoundary = newObj.asBoundary();
            this.addChildAfter(newBoundary, oldBoundary, true);

            for (int i = 0; i < itemList.size(); ++i) {
                newBoundary.addShape((EDMMShape) itemList.get(i), true);
            }

            newBoundary.applyTheme(this.getTheme(), true);
            if (!isSummary) {
                EDMMShape shape = newBoundary.createChildShape(false);
                if (shape != null) {
                    newObjectVector.add(shape);
                }
            }

            newObjectVector.add(newBoundary);
        }
    }

    /**
     * Adds the items meeting rect in child order: only visible mind-map shapes, skipping
     * owner-linked ones under app flag 128. Circle-layout pages yield nothing.
     */
    public void collectItemsInRect(RectF rect, List list) {
        boolean isCircle = EDConst.isCircleLayout(getLayout3());
        if (!isCircle) {
            //记录项
            for (EDObject obj : children) {
                EDItem item = obj.asItem();
                if (item != null) {
                    if (item.hasOwnerLink() && EDConfig.getInstance().isAppFlag(128) || item.isHiddenFlag(false) || item.asMMShape() == null)
                        continue;
                    if (item.intersects(rect)) {
                        list.add(item);
                    }
                }
            }
        }

    }


    /**
     * Renders a thumbnail 300 pixels wide: the content scaled to 280 with a 10-pixel margin on
     * each side, and a height from the content's aspect ratio, at least 100, plus 20. Example:
     * bounds 1400 × 700 give scale 0.2 and a 300 × 160 bitmap; bounds 1400 × 140 give 48 content
     * rows raised to 120, with the content moved down 36. The drawing scale and matrices are reset
     * to 1 and flags 0 afterwards.
     */
    public Bitmap renderThumbnail(int flags) {
        RectF pageBounding = this.getOutlineCopy(79);
        int contentHeight = (int) ((float) 280 * pageBounding.height() / pageBounding.width());
        int h = Math.max(100, contentHeight);
        float scale = 280 / pageBounding.width();
        float inchScale = (flags & 64) == 0 ? UnitUtil.getDpiScale() : 1f;
        scale *= 1.0f;
        contentHeight += 20;
        h = h + 20;
        Bitmap bmp = Bitmap.createBitmap(280 + 20, h, Bitmap.Config.ARGB_4444);
        bmp.setPixel(0, 0, -1);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);

        canvas.drawColor(Color.WHITE);

        int xoff = Math.round(pageBounding.left * scale * inchScale - ((float) 280 - pageBounding.width() * scale * inchScale) * 0.5F);
        int yoff = Math.round(pageBounding.top * scale * inchScale - ((float) (contentHeight - 20) - pageBounding.height() * scale * inchScale) * 0.5F);

        // centre vertically when the height was raised to the minimum
        canvas.translate(-xoff + 0.5f, -yoff + 0.5f + (h - contentHeight) / 2.0f);
        // Flag 16 keeps the page zoom out of the matrices, and flag 32 brings in the thumbnail
        // scale as the unit scale unless that scale is about 1.
        int drawFlags = flags | 16;
        if (!EDConst.isNearlyEqual(scale, 1.0f)) {
            drawFlags |= 32;
        }

        setDrawingScale(scale, scale);
        this.updateZoomMatrices(drawFlags);

        // The page fill covers the whole page scaled by the unit scale, drawn through zsMat at DPI
        // scale × zs.
        if ((drawFlags & 8) == 0 && !this.format.fill.isNone()) {
            EDShapeFormat sf = this.format;
            sf.fill.drawOnRect(sf, new RectF(0, 0, getWidth2() * getUnitScale(), getRawHeight() * getUnitScale()), canvas, UnitUtil.getDpiScale() * this.zs, this.zsMat);
        }

        if (page.document.getWatermark() != null) {
            canvas.save();
            canvas.translate(xoff, yoff);
            RectF pageRect = new RectF(0, 0, pageBounding.width(), pageBounding.height());
            float offx = (float) 10 / scale;
            float offy = (float) 10 / scale;
            pageRect.offset(offx, offy);
            canvas.concat(this.dzsMat);
            page.document.getWatermark().drawWatermark(pageRect, canvas, flags, 1.0f, 0);
            canvas.restore();
        }

        canvas.translate(10.0f, 10.0f);
        Vector<EDObject> originalChildren = this.getChildren();
        Vector<EDObject> savedChildren = null;
        int i;

        if (EDConst.isSectorLayout(getLayout3())) {
            savedChildren = new Vector<>(originalChildren);
            sortShapes();
        }
        boolean isCircle = EDConst.isCircleLayout(getLayout3());//记录已经切换的顺序
        if (isCircle) {
            savedChildren = new Vector<>(originalChildren);
            reorderCircleChildren();
        }
        {
            // Children are drawn in stored child order, without the tree-shape pass of the other
            // draw methods; id 0 is skipped.
            for (i = 0; i < originalChildren.size(); ++i) {
                EDItem item = originalChildren.get(i).asItem();
                if (item.getObjectId() != 0) {
                    item.draw(canvas, drawFlags);
                }
            }
        }
        if (EDConst.isSectorLayout(getLayout3()) && savedChildren != null) {
            originalChildren.clear();
            originalChildren.addAll(savedChildren);
        }
        if (EDConst.isCircleLayout(getLayout3()) && savedChildren != null) {
            originalChildren.clear();
            originalChildren.addAll(savedChildren);
        }

        setDrawingScale(1.0f, 1.0f);
        updateZoomMatrices(0);
        return bmp;
    }

    // -------------------------------------------------------------------------
    // Lifecycle / serialization
    // -------------------------------------------------------------------------
    @Override
    public void loadIdFromObject(KWObject obj, int nFlags) {
        // Reads only the page fields the KW object actually carries (each _get accessor is
        // non-null) and leaves the rest as they are. Zoom also resets dzRate, and the tab colour
        // is converted to a hex string.
        super.loadIdFromObject(obj, nFlags);
        if (!TextUtils.isEmpty(obj.getName())) {
            setName(obj.getName());
        }
        if (obj._getZoom() != null) {
            setZoom(obj.getZoom());
            dzRate = zoom * UnitUtil.getDpiScale();
        }
        if (obj._getFmtMask() != null) {
            format.setFmtMask((int) obj.getFmtMask());
        }
        if (obj._getWidth() != null) {
            setWidth(obj.getWidth());
        }
        if (obj._getHeight() != null) {
            setHeight(obj.getHeight());
        }
        if (obj._getPinX() != null) {
            getCenterPointRef().setX(obj.getPinX());
        }
        if (obj._getPinY() != null) {
            getCenterPointRef().setY(obj.getPinY());
        }
        if (obj._getHSpacing() != null) {
            mHSpacing = obj.getHSpacing();
        }
        if (obj._getVSpacing() != null) {
            mVSpacing = obj.getVSpacing();
        }
        if (obj._getLayout() != null) {
            layout = LayoutMode.getLayout((int) obj.getLayout());
        }
        if (obj._getIsSectorAlign() != null) {
            mIsSectorAlign = obj.getIsSectorAlign();
        }
        if (obj._getIsLayoutAny() != null) {
            setLayoutAny(obj.getIsLayoutAny());
        }

        if (obj._getIsRelatShowTop() != null) {
            m_bRelatShowTop = obj.getIsRelatShowTop();
        }

        if (obj.getPageExInfo() != null && obj.getPageExInfo().getPageTabColor() != null) {
            this.mTabColor = ColorUtil.kiwiColorToHex(obj.getPageExInfo().getPageTabColor());
        }
    }

    public void requestRelayout() {
        sNeedRelayout = true;
    }

    /**
     * For the page schema, loads the fill from its format id, the print setup and the theme, plus
     * the slide sheet when present; other schemas go to the base class.
     */
    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject obj, int nFlags, ID_Schema4 schema) {
        if (schema == ID_Schema4.ID4_Page) {
            if (obj.getFormat() != null) {
                KWShapeFormat fmt = obj.getFormat();
                if (fmt._getFillID() != null) {
                    format.fill.loadFromFormatId(doc, (int) fmt.getFillID());
                }
            }
            printConfig.readFromObject(obj);
            mTheme.readFromObject(obj);
            if (obj.getSlideSheet() != null) {
                slideSheet.readFromSheet(obj.getSlideSheet());
            }
        } else {
            super.onSchemaLoaded(doc, obj, nFlags, schema);
        }
    }

    /**
     * Reads the page header attributes; each attribute not handled here triggers one call to the
     * base reader, which gets the whole parser.
     */
    @Override
    public void readHeaderAttributes(final XmlPullParser p, int version) {
        final int attrCount = p.getAttributeCount();
        for (int i = 0; i < attrCount; ++i) {
            String attName = p.getAttributeName(i);
            switch (attName) {
                case "Name":
                    name = p.getAttributeValue(i);
                    break;
                case "NameU":
                    nameU = p.getAttributeValue(i);
                    break;
                case "Zoom":
                    zoom = StringUtils.parseFloatSafe(p.getAttributeValue(i));
                    dzRate = zoom * UnitUtil.getDpiScale();
                    break;
                case "QuickMask": {
                    final int mask = StringUtils.parseIntSafe(p.getAttributeValue(i));
                    format.addMask(mask);
                }
                break;
                default:
                    super.readHeaderAttributes(p, version);
                    break;
            }
        }
    }

    /**
     * Reads the page's elements until the end of the document, sending each known start tag to its
     * reader. After a known tag, or after any other event, the parser is advanced here; when the
     * base class handles an unknown tag, it is not advanced again. Returns false after a parse or
     * I/O error.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser p, String tag, int version) {
        try {
            while (XmlPullParser.END_DOCUMENT != p.getEventType()) {
                boolean handled = true;
                if (XmlPullParser.START_TAG == p.getEventType()
                        && p.getName() != null) {
                    switch (p.getName()) {
                        case "Page":
                            readHeaderAttributes(p, version);
                            break;
                        case "PageProps":
                            parseSize(p);
                            break;
                        case "FillFormat":
                            getFormat().fill.parseFromXml(p, p.getName());
                            break;
                        case "PrintSetup":
                            printConfig.parseXmlAttributes(p);
                            break;
                        case "Layout":
                            parseXml(p);
                            break;
                        case "SlideSheet":
                            slideSheet.parseXml(p);
                            break;
                        case "Theme":
                            mTheme.readFromXml(p);
                            break;
                        default:
                            handled = !super.parseShapeElement(p, p.getName(), version);
                            break;
                    }
                }
                if (handled) {
                    p.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Object factory / lookup
    // -------------------------------------------------------------------------

    public EDObject createObject(ID_Schema4 schema) {
        // Always gives the new object an id and registers it.
        return createObjectInPage(schema, true);
    }

    public EDObject createObjectInPage(ID_Schema4 schema, boolean assignId) {
        return newObject(schema, assignId, false);
    }

    /**
     * Creates an object for schema with this page assigned to it and its children; schemas not
     * listed give null. Images are also added to the image map and announced on the image-delete
     * bus. With assignId the object gets the next free id and is registered.
     */
    public EDObject newObject(ID_Schema4 schema, boolean assignId,
                              boolean ignored) {
        EDObject object = null;
        switch (schema) {
            case ID4_MainIdea:
                object = new EDMMShape(ID_Schema4.ID4_MainIdea, getContext());
                break;
            case ID4_MainTopic:
                object = new EDMMShape(ID_Schema4.ID4_MainTopic, getContext());
                break;
            case ID4_SubTopic:
                object = new EDMMShape(ID_Schema4.ID4_SubTopic, getContext());
                break;
            case ID4_Floating:
                object = new EDMMShape(ID_Schema4.ID4_Floating, getContext());
                break;
            case ID4_SummaryTopic:
                object = new EDMMShape(ID_Schema4.ID4_SummaryTopic, getContext());
                break;
            case ID4_Shape:
                object = new EDShape(getContext());
                break;
            case ID4_Connector:
                object = new EDConnector(getContext());
                break;
            case ID4_Mark:
                object = new EDMark(getContext());
                break;
            case ID4_Callout:
                object = new EDCallout(getContext());
                break;
            case ID4_MMConnector:
                object = new EDMMConnector(getContext());
                break;
            case ID4_Boundary:
                object = new EDBoundary(ID_Schema4.ID4_Boundary, getContext());
                break;
            case ID4_Summary:
                object = new EDBoundary(ID_Schema4.ID4_Summary, getContext());
                break;
            case ID4_TextBox:
                object = new EDTextBox(getContext());
                break;
            case ID4_ClipArt:
                object = new EDGroup(getContext());
                break;
            case ID4_Image:
                object = new EDImage(getContext());
                notifyImageDeleted(true);
                idImageMap.put(((EDImage) object), (EDImage) object);
                break;
            case ID4_RelatConnector:
                object = new EDRelatConnector(getContext());
                break;
            case ID4_NewGroup:
                object = new EDNewGroup(getContext());
                break;
            default:
                break;
        }
        if (object != null) {
            object.assignPageRecursive(this);
            if (assignId) {
                object.assignId(nextFreeId());
                object.refreshPageRegistration(false);
            }
        }
        return object;
    }

    /**
     * Like {@link #newObject}, but returns null if creation fails.
     */
    public EDObject tryCreateObject(ID_Schema4 schema, final boolean assignId) {
        try {
            return newObject(schema, assignId, false);
        } catch (Exception ignored) {
            return null;
        }
    }

    public EDObject getObjectByName(String name, boolean assignId) {
        // Looks the schema up by name in QuarkManager and creates an object of it.
        final ID_Schema4 schema = QuarkManager.getSchemaByName(name);
        return createObjectInPage(schema, assignId);
    }

    public EDRelatConnector getRelatConnector(Integer id) {
        EDObject obj = getObjectById(id);
        return obj == null ? null : obj.asRelatConnector();
    }

    /**
     * Returns the first mind-map shape among the children that is in state 0.
     */
    public EDMMShape findFirstFlaggedShape() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is first resolved through its drillers to the shape that stands for it.
            EDMMShape shape = resolveShape(getChildAt(i).asMMShape());
            if (shape != null && shape.hasFlag(0)) {
                return shape;
            }
        }
        return null;
    }

    public void placeShapesInBoundary(SparseArray<List<EDMMShape>> elementMap, EDBoundary curBoundary, int orgTopId, int orgBottomId, int style, boolean ai) {
        // Builds boundaries for grouped shapes as one undo step (page action 19). Each shape under
        // key 0 gets a boundary of its own, and every other key gets one boundary for its whole
        // list; all are inserted after curBoundary with ai as the isSummary argument. Unless ai is
        // set, a theme rainbow is re-applied. Then the new items are recorded, the boundaries
        // tidied, the step committed, and the page laid out again and redrawn.
        document.getDocAider().setSelectedItem(null);
        ActionManager.recordPageAction(page, 19);
        ActionManager.recordStateChangeWithFlag(3, false);

        Vector<EDItem> items = new Vector<>();
        for (int i = 0; i < elementMap.size(); i++) {
            if (elementMap.keyAt(i) == 0) {
                List<EDMMShape> markList = elementMap.valueAt(i);
                for (int j = 0; j < markList.size(); j++) {
                    List<EDMMShape> arr = new ArrayList<>();
                    arr.add(markList.get(j));
                    addBoundaryFromItems(ai, curBoundary, arr, items, orgTopId, orgBottomId, style);
                }
            } else {
                addBoundaryFromItems(ai, curBoundary, elementMap.valueAt(i), items, orgTopId, orgBottomId, style);
            }
        }
        if (!ai && getTheme().hasRainbow()) {
            updatePageLayout(getTheme().getRainbow(), false);
        }
        ActionManager.recordItemList(items);
        relayout();
        ActionManager.commitUndoAction();
        EDLayoutMindmap.relayoutPage(this);
        isLayoutDirty();
        document.getDocAider().updateSelectTool();
        document.getDocAider().notifyDocumentChanged();
    }

    // 整理边界范围
    public void arrangeBoundaries() {
        // Sorts all boundary children by nesting and puts them back at the front. Each boundary is
        // keyed by its top shape's ancestor count and placed after a same-key boundary that
        // contains it, else before one it contains, else before the first with that key, else at
        // the end. They are then removed and reinserted at index 0 from the back, summaries first
        // and the others second, so the others lead. Example: sorted [S1, B1, B2] with S1 a
        // summary ends as B1, B2, S1. Fewer than two boundaries are left alone.
        List<EDBoundary> boundaryArr = new ArrayList<>();
        Vector<EDObject> childHolder = getChildren();
        for (int i = 0; i < childHolder.size(); i++) {
            EDBoundary boundary = childHolder.get(i).asBoundary();
            if (boundary != null) {
                boundaryArr.add(boundary);
            }
        }

        if (boundaryArr.size() < 2) {
            return;
        }

        List<Map<Integer, EDBoundary>> sortArr = new ArrayList<>();
        int order = 0;
        EDShape shape0 = boundaryArr.get(0).findTopShape2(false);
        if (shape0 != null) {
            order = shape0.countAncestorLevels(true);
        }
        Map<Integer, EDBoundary> boundaryMap0 = new HashMap<>();
        boundaryMap0.put(order, boundaryArr.get(0));
        sortArr.add(boundaryMap0);

        for (int i = 1; i < boundaryArr.size(); i++) {
            int order1 = 0;
            EDShape shape = boundaryArr.get(i).findTopShape2(false);
            if (shape != null) {
                order1 = shape.countAncestorLevels(true);
            }
            boolean hasAdded = false;
            for (int j = sortArr.size() - 1; j >= 0; j--) {
                if (sortArr.get(j).containsKey(order1)) {
                    EDBoundary boundary2 = sortArr.get(j).get(order1);
                    if (boundary2.containsBoundary(boundaryArr.get(i))) {
                        Map<Integer, EDBoundary> boundaryMap = new HashMap<>();
                        boundaryMap.put(order1, boundaryArr.get(i));
                        sortArr.add(j + 1, boundaryMap);
                        hasAdded = true;
                        break;
                    }
                }
            }

            if (!hasAdded) {
                for (int k = 0; k < sortArr.size(); k++) {
                    if (sortArr.get(k).containsKey(order1)) {
                        EDBoundary bd = sortArr.get(k).get(order1);
                        EDBoundary boundary1 = boundaryArr.get(i);
                        if (boundary1.containsBoundary(bd)) {
                            Map<Integer, EDBoundary> bdMap = new HashMap<>();
                            bdMap.put(order1, boundary1);
                            sortArr.add(k, bdMap);
                            hasAdded = true;
                            break;
                        }
                    }
                }
            }

            if (!hasAdded) {
                for (int q = 0; q < sortArr.size(); q++) {
                    if (sortArr.get(q).containsKey(order1)) {
                        Map<Integer, EDBoundary> bdMap = new HashMap<>();
                        bdMap.put(order1, boundaryArr.get(i));
                        sortArr.add(q, bdMap);
                        hasAdded = true;
                        break;
                    }
                }
            }

            if (!hasAdded) {
                Map<Integer, EDBoundary> bdMap = new HashMap<>();
                bdMap.put(order1, boundaryArr.get(i));
                sortArr.add(bdMap);
            }
        }
        for (int i = 0; i < boundaryArr.size(); i++) {
            int j = 0;
            while (j < childHolder.size()) {
                if (childHolder.get(j) != boundaryArr.get(i)) {
                    j++;
                    continue;
                }
                if (removeIds.indexOfKey(childHolder.get(j).getObjectId()) < 0) {
                    removeIds.append(childHolder.get(j).getObjectId(), getObjectId());
                    svgNode.getChildList().remove(childHolder.get(j).svgNode);
                }
                childHolder.remove(j);
                break;
            }
        }

        for (int i = sortArr.size() - 1; i >= 0; i--) {
            Iterator<Integer> iterator = sortArr.get(i).keySet().iterator();
            if (iterator.hasNext()) {
                Integer key = iterator.next();
                EDBoundary boundary = sortArr.get(i).get(key);
                if (boundary.isSummary()) {
                    childHolder.add(0, boundary);
                }
            }
        }
        for (int i = sortArr.size() - 1; i >= 0; i--) {
            Iterator<Integer> iterator = sortArr.get(i).keySet().iterator();
            if (iterator.hasNext()) {
                Integer key = iterator.next();
                EDBoundary boundary = sortArr.get(i).get(key);
                if (!boundary.isSummary()) {
                    childHolder.add(0, boundary);
                }
            }
        }
    }

    /**
     * Recalculates text and extension of the shapes on the page.
     */
    public void recalcTextAndExtend(final float vscale, final int x1, final int x2,
                                    final int start) {
        // Post-load pass over the page. Numbers are rewritten, drill flags are reset when no
        // driller is active, and each topic's text, content, note and comments are laid out again.
        // Relation connectors with a missing end are removed. Floating topics more than 3000 units
        // from the non-floating content are moved to the main idea (or the page centre) and placed
        // again by the layout manager. The page is then laid out, and the main idea's sub shapes
        // keep their new centres as ideal positions; a positive start becomes each topic's
        // community id.
        List<EDObject> delShapes = new ArrayList<>();
        final float nDpiScale = UnitUtil.getDpiScale();
        renumberBranches(false);

        if (!hasDrillState()) {
            EDToggleDrill.resetDrillFlags(this, false, false);
        }

        EDMMShape mainTopic = null;
        RectF rect = null;
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            LogUtils.logInfo("loadPage", "reCalcTextAndExtendPage children index = " + i);
            EDObject hEnt = children.get(i);
            if (hEnt == null) {
                continue;
            }
            final EDShape dntShape = hEnt.asShape();
            if (dntShape != null) {
                final EDMMShape mmShape = getShapeById(dntShape.getSuperID());
                // When a shape's branch width differs from its parent topic's by more than 0.001,
                // the parent takes that width, flagged as system when it also differs from the
                // theme thickness for the parent.
                if (mmShape != null && Math.abs(dntShape.getBranchFormat().getWidth() - mmShape.getBranchFormat().getWidth()) > 0.001) {
                    ShapeStyle shapeStyle = new ShapeStyle();
                    page.getTheme().applyShapeStyle(page.getDocument().getThemeManager(), shapeStyle, mmShape.getType(), (mmShape.getLayout2()),
                            mmShape.getLevelDepth());
                    boolean bSystem = Math.abs(shapeStyle.thickness - dntShape.getBranchFormat().getWidth()) > 0.001;
                    mmShape.getBranchFormat().setThicknessFlagged(dntShape.getBranchFormat().getWidth(), bSystem);
                }
            }
            if (hEnt.asRelatConnector() != null) {
                final EDRelatConnector relatConnector = hEnt.asRelatConnector();
                if (getItem(relatConnector.getFromShapeID()) == null) {
                    delShapes.add(hEnt);
                    continue;
                }
                if (getItem(relatConnector.getToShapeID()) == null) {
                    delShapes.add(hEnt);
                    continue;
                }
            }
            final EDMMShape shape = hEnt.asMMShape();
            if (shape != null) {
                shape.getOrCreateText().relayout();

                shape.layoutContent(true);
                shape.getNote().updateLayoutSize(document);
                shape.getCommentSheets().resizeComments(nDpiScale);

                if (shape.isMainIdea()) {
                    // When the page layout is not one that EDLayoutNormal.sUseLayout lists, the
                    // page takes the main idea's layout without a relayout.
                    if (!EDLayoutNormal.sUseLayout.contains(page.getLayout3())) {
                        page.applyLayout(shape.getLayout2(), false);
                    }
                    mainTopic = shape;
                } else {
                    if (shape.isFloating()) {
                        if (rect == null) {
                            // The content bounds leave out floating items (flag 128) and are
                            // measured once, at the first floating topic met.
                            rect = getOutlineCopy(128);
                        }
                        float mDistance = distanceToRect(shape.getCenterPointRef().toPointF(), rect);
                        if (mDistance > 3000) {
                            delShapes.add(shape);
                            if (mainTopic == null) {
                                mainTopic = getMainIdea();
                            }
                            if (mainTopic != null) {
                                shape.getIdealPos().set(mainTopic.getCenterPointRef().getX(), mainTopic.getCenterPointRef().getY());
                                shape.setCenter(mainTopic.getCenterPointRef().getX(), mainTopic.getCenterPointRef().getY());
                            } else {
                                //没有主题就把浮动主题拍扯到页面中间
                                shape.getIdealPos().set(this.getCenterPointRef().getX(), this.getCenterPointRef().getY());
                                shape.setCenter(this.getCenterPointRef().getX(), this.getCenterPointRef().getY());
                            }
                            document.markModified(true);
                        }
                    }
                }

                if (start > 0) {
                    shape.setCommunityID(start);
                }
            }
        }

        if (0 < delShapes.size()) {
            for (int i = 0; i < delShapes.size(); i++) {
                if (delShapes.get(i).asRelatConnector() != null) {
                    //删除残缺关联线
                    children.remove(delShapes.get(i));
                }
                if (delShapes.get(i).asMMShape() != null && delShapes.get(i).asMMShape().isFloating()) {
                    EDLayoutManager.getLayoutManager(page).placeFloatingShape(delShapes.get(i).asMMShape());
                }
            }
            document.markModified(true);
        }
        if (sDataError) {
            LiveDataBus.getInstance().with("bus_key_parse_doc_error").setValue(Boolean.TRUE);
        }
        LogUtils.logInfo("Kiwi", "reCalcTextAndExtendPage 开始布局");
        EDLayoutMindmap.relayoutPage(this);
        LogUtils.logInfo("Kiwi", "reCalcTextAndExtendPage 结束布局");
        if (mainTopic != null) {
            final Vector<Integer> allIds = mainTopic.getSubShapeIdVector();
            for (Integer shapeOrder : allIds) {
                final EDMMShape subShape = getShapeById(shapeOrder);
                if (subShape != null && !subShape.isDriller()) {
                    subShape.setIdealPos(subShape.getCenterPoint().toPointF());
                }
            }
        }
        isLayoutDirty();
        sDataError = false;
    }

    public RectF scaleRect(RectF rect) {
        // Rect scaled by dzRate (zoom × DPI): with a rate of 3, (10, 10, 20, 20) becomes (30, 30,
        // 60, 60).
        return new RectF(rect.left * dzRate, rect.top * dzRate, rect.right * dzRate, rect.bottom * dzRate);
    }

    // -------------------------------------------------------------------------
    // Boundary helpers
    // -------------------------------------------------------------------------
    public EDBoundary findNestedBoundary(EDBoundary boundary) {
        // Returns another boundary child with the same top shapes as boundary, or null; boundary
        // must belong to this page and be registered here.
        if (boundary == null || boundary.getHostPage() != this ||
                idObjectMap.indexOfKey(boundary.getObjectId()) == -1) {
            return null;
        }

        final int count = children.size();
        for (int i = 0; i < count; i++) {
            EDObject object = children.get(i);
            if (object == null || object.asBoundary() == null) {
                continue;
            }

            EDBoundary otherBoundary = object.asBoundary();
            if (otherBoundary == boundary) {
                continue;
            }

            if (boundary.hasSameTopShapes(otherBoundary)) {
                return otherBoundary;
            }
        }

        return null;
    }

    public void groupBoundaries() {
        // Finds, among the leading boundaries, those with no shapes and those with the same shapes
        // as a later one, and records their items for an undo reset.
        List<EDBoundary> arrBoundary = new ArrayList<>();
        Vector<EDObject> holder = getChildren();

        for (int i = 0; i < holder.size(); i++) {
            EDBoundary boundary = holder.get(i).asBoundary();
            if (boundary != null) {
                arrBoundary.add(boundary);
            } else {
                break;
            }
        }

        Vector<EDItem> filteredHolder = new Vector<>();
        for (int i = 0; i < arrBoundary.size(); i++) {
            if (arrBoundary.get(i).getShapeIdCount() == 0) {
                filteredHolder.add(arrBoundary.get(i));
                continue;
            }

            for (int j = i + 1; j < arrBoundary.size(); j++) {
                if (arrBoundary.get(i).sameShapesAs(arrBoundary.get(j))) {
                    filteredHolder.add(arrBoundary.get(i));
                    break;
                }
            }
        }

        if (filteredHolder.size() > 0) {
            Vector<EDItem> allItems = new Vector<>();
            for (int i = 0; i < filteredHolder.size(); i++) {
                filteredHolder.get(i).collectSelf(allItems);
            }
            ActionManager.recordItemListReset(allItems);
        }
    }

    // -------------------------------------------------------------------------
    // Transform / path helpers
    // -------------------------------------------------------------------------

    public EDPath transformPath(EDPath path) {
        // Returns a copy of path in device pixels: first the local matrix, then the DPI × zoom
        // matrix rebuilt with flags 0, skipped when it is identity. The copy comes from
        // EDPath.obtain.
        updateZoomMatrices(0);

        EDPath transformedPath = EDPath.obtain();
        transformedPath.replaceWith(path);

        Matrix tempMatrix = new Matrix();
        computeLocalMatrix(tempMatrix);
        if (!page.dzsMat.isIdentity()) {
            tempMatrix.postConcat(page.dzsMat);
        }

        transformedPath.transform(tempMatrix);
        return transformedPath;
    }

    // -------------------------------------------------------------------------
    // Misc helpers
    // -------------------------------------------------------------------------

    public float getScrollOffsetX() {
        return this.scrollOffsetX;
    }

    public boolean applyTextFormatToItem(String formatName, String effectName, EDItem item, int flags) {
        // Replaces text in one item using the theme's default text format for shapes; hidden items
        // are included only with flag 16. Returns false in every case.
        if (item != null) {
            if ((flags & 16) != 0 || !item.isHiddenInView()) {
                List<EDItem> items = new ArrayList<>();
                items.add(item);

                EDTextFormat textFormat = new EDTextFormat();
                EDShape shapeRef = item.asShape();
                if (shapeRef != null) {
                    getTheme().applyTextStyle(page.document.getThemeManager(), textFormat, shapeRef.getType(), shapeRef.getLevelDepth(), shapeRef.getLevelIndex(this.getTheme().getRainbow()), true);
                }

                item.replaceText(formatName, effectName, items, flags, textFormat);
                return false;
            }
        }
        return false;
    }

    public void applyTextFormat(String formatName, String effectName, List<EDItem> items, int applyFlags, EDTextFormat refFormat) {
        // Same replacement across all children. The shared format is refilled for each shape, so a
        // non-shape item gets whatever it last held.
        Vector<EDObject> holder = getChildren();
        EDTextFormat textFormat = new EDTextFormat();

        for (int i = 0; i < holder.size(); i++) {
            EDItem item = holder.get(i).asItem();
            if (item != null && ((applyFlags & 16) != 0 || !item.isHiddenInView())) {
                EDShape temp = item.asShape();

                if (temp != null) {
                    getTheme().applyTextStyle(page.document.getThemeManager(), textFormat,
                            temp.getType(), temp.getLevelDepth(), temp.getLevelIndex(this.getTheme().getRainbow()),
                            true);
                }
                item.replaceText(formatName, effectName, items, applyFlags, textFormat);
            }
        }
    }

    @Override
    public void dispose() {
        // Releases the page: the document reference, the maps, the paint, the theme, the float
        // layer, the layer widths and the undo manager; the base class is disposed last.
        // shapeCount becomes null.
        LogUtils.logInfo("CopyFile", "EDPage clear");

        document = null;
        idObjectMap.clear();
        idImageMap.clear();
        mapIDS.clear();
        paint.recycle();
        mCalloutLayoutMap.clear();
        mOldIDRectsMap.clear();
        shapeCount = null;
        mTheme = null;
        removeIds.clear();
        mFloat.reset();
        m_layerWidth.clear();
        if (mActionManager != null) {
            mActionManager.release();
        }
        super.dispose();
    }

    public boolean connectShapes(List<PointF> pointArr, int type, int fromId, int toId, int style) {
        // Turns a stroke drawn between two topics into a curved relation connector and reports
        // whether one was made. The stroke's ends must hit two different topics with no relation
        // between them yet. The connector is placed, linked both ways, recorded as one undo step
        // (page action 25) and themed. Its curve is then shaped from the stroke, with points
        // inside either topic dropped and longer strokes reduced to four points.
        if (document == null || document.getDocAider() == null || document.getDocAider().getSelectTool() == null || pointArr.size() < 2) {
            return false;
        }
        PointF fromPt = pointArr.get(0);
        PointF toPt = pointArr.get(pointArr.size() - 1);
        EDObject fromObj = document.getDocAider().getSelectTool().getObjectAt(fromPt, true, false);
        EDObject toObj = document.getDocAider().getSelectTool().getObjectAt(toPt, true, false);
        if (fromObj != toObj && fromObj != null && fromObj.asMMShape() != null &&
                toObj != null && toObj.asMMShape() != null) {
            EDMMShape fromShape = fromObj.asMMShape();
            EDMMShape toShape = toObj.asMMShape();
            if (fromShape.hasRelationToShape(toShape))
                return false;
            EDObject newConnectorObj = createObjectInPage(ID_Schema4.ID4_RelatConnector, true);
            if (newConnectorObj != null && newConnectorObj.asRelatConnector() != null){
                EDRelatConnector newConnector = newConnectorObj.asRelatConnector();
                EDPathSegList tmpPL = newConnector.getGeometry(0);
                if (tmpPL == null)
                    return false;
                EDPathSeg beginSeg = tmpPL.getSeg(0);
                EDPathSeg endSeg = tmpPL.getSeg(1);
                // The new connector's first geometry must begin with a segment followed by a
                // curve; otherwise nothing is placed.
                if (beginSeg == null || endSeg == null || endSeg.asCurveTo() == null)
                    return false;
                placeItemInPage(newConnector);
                newConnector.setFromToShapeIds(fromShape.id, toShape.id);
                Vector<EDObject> commonFromObjs = new Vector<EDObject>();
                Vector<EDItem> commonAllObjs = new Vector<EDItem>();
                commonFromObjs.add(fromShape);
                commonFromObjs.add(toShape);
                commonAllObjs.add(newConnector);
                ActionManager.recordPageAction(page, 25);
                ActionManager.recordItemList(commonAllObjs);
                ActionManager.recordIndexListChange(2, commonFromObjs, 1);
                fromShape.addRelationToId(newConnector.getObjectId());
                toShape.addRelationFromId(newConnector.getObjectId());
                ActionManager.commitUndoAction();
                newConnector.applyTheme(page.getTheme(), true);
                PointF arrCurve1Pt = new PointF();
                PointF arrCurve2Pt = new PointF();
                EDPathSegCurveTo endCurve = endSeg.asCurveTo();
                for (int i = pointArr.size() - 2; i >= 1; --i) {
                    if (fromShape.containsPoint(pointArr.get(i)) || toShape.containsPoint(pointArr.get(i)))
                        pointArr.remove(i);
                }
                // Strokes of more than four points keep only the ends, the second point and the
                // second-to-last point.
                if (pointArr.size() > 4){
                    PointF pt1 = pointArr.get(1), pt2 = pointArr.get(pointArr.size() - 2);
                    pointArr.clear();
                    pointArr.add(fromPt);
                    pointArr.add(pt1);
                    pointArr.add(pt2);
                    pointArr.add(toPt);
                }

                // Straight stroke: the ends sit on each topic's edge along the stroke line, and
                // each control offset follows the line from that topic's centre to its end. Length
                // = end distance / √(centre distance), at least 15, so ends 400 apart with centres
                // 400 apart give 400 / 20 = 20. x points away from the centre; y follows the
                // slope, held to ±15 with x recomputed.
                if (pointArr.size() == 2){
                    float k = EDMath.slope(fromPt.x, fromPt.y, toPt.x, toPt.y);
                    float b = fromPt.y - k * fromPt.x;
                    newConnector.setBeginPt(fromShape.computeEdgeIntersection(k, b, toPt));
                    newConnector.setEndPt(toShape.computeEdgeIntersection(k, b, fromPt));
                    newConnector.setCenter(
                            (newConnector.getBeginPoint().x + newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y + newConnector.getEndPoint().y) * 0.5f
                    );
                    float fromK = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(),
                            newConnector.getBeginPoint().x, newConnector.getBeginPoint().y);
                    float toK = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(),
                            newConnector.getEndPoint().x, newConnector.getEndPoint().y);
                    float arrDis = EDMath.distance(newConnector.getBeginPoint(), newConnector.getEndPoint());
                    arrDis = arrDis / (float)Math.sqrt(EDMath.distance(fromShape.centerPoint.toPointF(), toShape.centerPoint.toPointF()));
                    final float minArrLen = 15;
                    if (arrDis < minArrLen)
                        arrDis = minArrLen;
                    if (newConnector.getBeginPoint().x >= fromShape.centerPoint.getFloatX()) {
                        arrCurve1Pt.x = arrDis;
                    } else {
                        arrCurve1Pt.x = -arrDis;
                    }
                    if (newConnector.getEndPoint().x >= toShape.centerPoint.getFloatX()) {
                        arrCurve2Pt.x = arrDis;
                    } else {
                        arrCurve2Pt.x = -arrDis;
                    }
                    // Curve points are stored relative to the connector centre: the start is half
                    // the start-minus-end vector and the end is its negative, so ends (0, 0) and
                    // (200, 100) give (−100, −50) and (100, 50).
                    PointF beginPt = new PointF(
                            (newConnector.getBeginPoint().x - newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y - newConnector.getEndPoint().y) * 0.5f
                    );
                    PointF endPt = new PointF(
                            (newConnector.getEndPoint().x - newConnector.getBeginPoint().x) * 0.5f,
                            (newConnector.getEndPoint().y - newConnector.getBeginPoint().y) * 0.5f
                    );
                    arrCurve1Pt.y = fromK * arrCurve1Pt.x;
                    arrCurve2Pt.y = toK * arrCurve2Pt.x;
                    if (Math.abs(arrCurve1Pt.y) > minArrLen) {
                        if (arrCurve1Pt.y > 0)
                            arrCurve1Pt.y = minArrLen;
                        else
                            arrCurve1Pt.y = -minArrLen;
                        arrCurve1Pt.x = arrCurve1Pt.y / fromK;
                    }
                    if (Math.abs(arrCurve2Pt.y) > minArrLen) {
                        if (arrCurve2Pt.y > 0)
                            arrCurve2Pt.y = minArrLen;
                        else
                            arrCurve2Pt.y = -minArrLen;
                        arrCurve2Pt.x = arrCurve2Pt.y / toK;
                    }
                    arrCurve1Pt.x += beginPt.x;
                    arrCurve2Pt.x += endPt.x;
                    arrCurve1Pt.y += beginPt.y;
                    arrCurve2Pt.y += endPt.y;

                    beginSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
                    endCurve.setEndPt(new EDPoint(endPt.x, endPt.y));
                }else if (pointArr.size() == 3){
                    PointF tmpPt = pointArr.get(1);
                    float k = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(), toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY());
                    float b = fromShape.centerPoint.getFloatY() - k * fromShape.centerPoint.getFloatX();
                    PointF tmpFromPt = fromShape.computeEdgeIntersection(k, b, toShape.centerPoint.toPointF());
                    PointF tmpToPt = toShape.computeEdgeIntersection(k, b, fromShape.centerPoint.toPointF());
                    float x1 = tmpFromPt.x;
                    float x2 = tmpToPt.x;
                    float x0 = tmpPt.x;
                    // Solve a cubic in x for the point the curve should pass through
                    float p = -(x0 * 4 + x1 + x2) / 3;
                    float q = -(x1 * x1 + x2 * x2 - x0 * 2 * x1 - x0 * 2 * x2 - x1 * 2 * x2) / 6;
                    float a = (float)(-Math.pow(p, 3) + 3 * p * q - ((x1 - x0) * x1 * x1 - x0 * 2 * x1 * x2 + (x2 - x0) * x2 * x2) / 2);
                    float b1 = (float)(Math.pow(p, 2) - 2 * q);
                    float d = (float)(Math.pow(a, 2) - Math.pow(b1, 3));
                    float x = 0;
                    if(d >= 0)
                        x = (float)(-p + Math.cbrt(a + Math.sqrt(d)) + Math.cbrt(a - Math.sqrt(d)));
                    else
                        x = (float)(-p + 2 * Math.sqrt(b1) * Math.cos((float) Math.acos(a / Math.pow(b1, 1.5)) / 3));
                    if (Float.isInfinite(x) || Float.isNaN(x))
                        x = fromShape.centerPoint.getFloatX() + toShape.centerPoint.getFloatX();
                    float t0 = (x - x1) / (2 * x - x1 - x2);
                    float y0 = (float)(tmpPt.y - Math.pow(1 - t0, 2) * tmpFromPt.y - t0 * t0 * tmpToPt.y) / (2 * t0 * (1 - t0));
                    PointF xPt = new PointF(x / 2, y0);
                    float tmpK1 = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(), x / 2, y0);
                    float tmpB1 = fromShape.centerPoint.getFloatY() - fromShape.centerPoint.getFloatX() * tmpK1;
                    float tmpK2 = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(), x / 2, y0);
                    float tmpB2 = toShape.centerPoint.getFloatY() - toShape.centerPoint.getFloatX() * tmpK2;
                    PointF tmpPt1 = fromShape.computeEdgeIntersection(tmpK1, tmpB1, xPt);
                    PointF tmpPt2 = toShape.computeEdgeIntersection(tmpK2, tmpB2, xPt);
                    float fromK = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(),
                            tmpPt1.x, tmpPt1.y);
                    float toK = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(),
                            tmpPt2.x, tmpPt2.y);
                    // When the centre-to-edge slope has the opposite sign to the aim line's slope,
                    // the slope is flipped and the edge point mirrored through the centre: across
                    // x on a top or bottom edge, across y on a left or right edge. With centre x
                    // 100, edge x 130 becomes 70.
                    if (tmpK1 * fromK < 0){
                        fromK = -fromK;
                        if (tmpPt1.y == fromShape.getBounds().bottom || tmpPt1.y == fromShape.getBounds().top)
                            tmpPt1.x -= 2 * (tmpPt1.x - fromShape.centerPoint.getFloatX());
                        else if (tmpPt1.x == fromShape.getBounds().left || tmpPt1.x == fromShape.getBounds().right)
                            tmpPt1.y -= 2 * (tmpPt1.y - fromShape.centerPoint.getFloatY());
                    }
                    if (tmpK2 * toK < 0){
                        toK = -toK;
                        if (tmpPt2.y == toShape.getBounds().bottom || tmpPt2.y == toShape.getBounds().top)
                            tmpPt2.x -= 2 * (tmpPt2.x - toShape.centerPoint.getFloatX());
                        else if (tmpPt2.x == toShape.getBounds().left || tmpPt2.x == toShape.getBounds().right)
                            tmpPt2.y -= 2 * (tmpPt2.y - toShape.centerPoint.getFloatY());
                    }
                    newConnector.setBeginPt(tmpPt1);
                    newConnector.setEndPt(tmpPt2);
                    newConnector.setCenter(
                            (newConnector.getBeginPoint().x + newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y + newConnector.getEndPoint().y) * 0.5f
                    );
                    float arrDis = Math.abs(newConnector.centerPoint.getFloatX() - xPt.x);
                    final float minArrLen = 300;
                    if (arrDis > minArrLen || Float.isInfinite(arrDis) || Float.isNaN(arrDis)){
                        arrDis = minArrLen;
                    }
                    LogUtils.logVerbose("-------3 " + k + " " + b + " " + x1 + " " + x2 + " " + a + " " + b1 + " " + d + " " + arrDis);
                    if (newConnector.getBeginPoint().x >= fromShape.centerPoint.getFloatX()) {
                        arrCurve1Pt.x = arrDis;
                    } else {
                        arrCurve1Pt.x = -arrDis;
                    }
                    if (newConnector.getEndPoint().x >= toShape.centerPoint.getFloatX()) {
                        arrCurve2Pt.x = arrDis;
                    } else {
                        arrCurve2Pt.x = -arrDis;
                    }
                    PointF beginPt = new PointF(
                            (newConnector.getBeginPoint().x - newConnector.getEndPoint().x) * 0.5f,
                            (newConnector.getBeginPoint().y - newConnector.getEndPoint().y) * 0.5f
                    );
                    PointF endPt = new PointF(
                            (newConnector.getEndPoint().x - newConnector.getBeginPoint().x) * 0.5f,
                            (newConnector.getEndPoint().y - newConnector.getBeginPoint().y) * 0.5f
                    );
                    arrCurve1Pt.y = fromK * arrCurve1Pt.x;
                    arrCurve2Pt.y = toK * arrCurve2Pt.x;
                    if (Math.abs(arrCurve1Pt.y) > minArrLen || Float.isInfinite(arrCurve1Pt.y) || Float.isNaN(arrCurve1Pt.y)){
                        if (arrCurve1Pt.y > 0)
                            arrCurve1Pt.y = minArrLen;
                        else
                            arrCurve1Pt.y = -minArrLen;
                        arrCurve1Pt.x = arrCurve1Pt.y / fromK;
                    }
                    if (Math.abs(arrCurve2Pt.y) > minArrLen || Float.isInfinite(arrCurve2Pt.y) || Float.isNaN(arrCurve2Pt.y)){
                        if (arrCurve2Pt.y > 0)
                            arrCurve2Pt.y = minArrLen;
                        else
                            arrCurve2Pt.y = -minArrLen;
                        arrCurve2Pt.x = arrCurve2Pt.y / toK;
                    }
                    LogUtils.logVerbose("-------3 " + arrCurve1Pt.x + " " + arrCurve1Pt.y + " " + arrCurve2Pt.x + " " + arrCurve2Pt.y);
                    arrCurve1Pt.x += beginPt.x;
                    arrCurve2Pt.x += endPt.x;
                    arrCurve1Pt.y += beginPt.y;
                    arrCurve2Pt.y += endPt.y;
                    beginSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
                    endCurve.setEndPt(new EDPoint(endPt.x, endPt.y));
                }else if (pointArr.size() == 4){
                    PointF tmpPt1 = pointArr.get(1), tmpPt2 = pointArr.get(pointArr.size() - 2);
                    float k1 = EDMath.slope(fromPt.x, fromPt.y, tmpPt1.x, tmpPt1.y);
                    float b1 = fromPt.y - fromPt.x * k1;
                    float k2 = EDMath.slope(toPt.x, toPt.y, tmpPt2.x, tmpPt2.y);
                    float b2 = toPt.y - toPt.x * k2;
                    PointF fromNewPt = fromShape.computeEdgeIntersection(k1, b1, tmpPt1);
                    PointF toNewPt = toShape.computeEdgeIntersection(k2, b2, tmpPt2);
                    float fromK = EDMath.slope(fromShape.centerPoint.getFloatX(), fromShape.centerPoint.getFloatY(),
                            fromNewPt.x, fromNewPt.y);
                    float toK = EDMath.slope(toShape.centerPoint.getFloatX(), toShape.centerPoint.getFloatY(),
                            toNewPt.x, toNewPt.y);
                    if (k1 * fromK < 0){
                        fromK = -fromK;
                        if (fromNewPt.y == fromShape.getBounds().bottom || fromNewPt.y == fromShape.getBounds().top)
                            fromNewPt.x -= 2 * (fromNewPt.x - fromShape.centerPoint.getFloatX());
                        else if (fromNewPt.x == fromShape.getBounds().left || fromNewPt.x == fromShape.getBounds().right)
                            fromNewPt.y -= 2 * (fromNewPt.y - fromShape.centerPoint.getFloatY());
                    }
                    if (k2 * toK < 0){
                        toK = -toK;
                        if (toNewPt.y == toShape.getBounds().bottom || toNewPt.y == toShape.getBounds().top)
                            toNewPt.x -= 2 * (toNewPt.x - toShape.centerPoint.getFloatX());
                        else if (toNewPt.x == toShape.getBounds().left || toNewPt.x == toShape.getBounds().right)
                            toNewPt.y -= 2 * (toNewPt.y - toShape.centerPoint.getFloatY());
                    }
                    newConnector.setBeginPt(fromNewPt);
                    newConnector.setEndPt(toNewPt);
                    newConnector.setCenter(
                            (fromNewPt.x + toNewPt.x) * 0.5f,
                            (fromNewPt.y + toNewPt.y) * 0.5f
                    );
                    float lineK = EDMath.slope(fromNewPt.x, fromNewPt.y, toNewPt.x, toNewPt.y);
                    float lineL = (float) Math.sqrt(Math.pow(fromNewPt.x - toNewPt.x, 2) + Math.pow(fromNewPt.y - toNewPt.y, 2));
                    // A horizontal chord uses the slope of 1° instead of 0, which keeps the
                    // perpendicular slope finite.
                    float perpendicK = -1 / (lineK == 0 ? (float) Math.tan(1 * Math.PI / 180) : lineK);
                    float b3 = tmpPt1.y - tmpPt1.x * perpendicK;
                    float b4 = tmpPt2.y - tmpPt2.x * perpendicK;
                    float x1 = Math.abs((fromNewPt.x * perpendicK - fromNewPt.y + b3) / (float) Math.sqrt(perpendicK * perpendicK + 1));
                    float y1 = Math.abs((perpendicK * toNewPt.x - toNewPt.y + b4) / (float) Math.sqrt(perpendicK * perpendicK + 1));
                    float k3 = EDMath.slope(fromNewPt.x, fromNewPt.y, tmpPt1.x, tmpPt1.y);
                    if (k3 == 0){
                        k3 = (float)Math.tan((1 * Math.PI / 180)) * ((tmpPt1.x > fromNewPt.x) ? 1 : -1);
                    }
                    float k4 = EDMath.slope(toNewPt.x, toNewPt.y, tmpPt2.x, tmpPt2.y);
                    if (k4 == 0){
                        k4 = (float)Math.tan((1 * Math.PI / 180)) * ((tmpPt2.x > toNewPt.x) ? 1 : -1);
                    }
                    if ((k3 * lineK) < 0){
                        lineL += x1;
                    }else{
                        if (x1 > lineL)
                            x1 = 2 * lineL - x1;
                    }
                    if ((k4 * lineK) > 0){
                        lineL += y1;
                    }else{
                        if (y1 > lineL)
                            y1 = 2 * lineL - y1;
                    }
                    float t1 = x1 / lineL;
                    float t2 = 1 - y1 / lineL;
                    // Fit the two Bezier control points so the curve passes near the two dragged points
                    float s1 = 1 - t1;
                    float a1 = tmpPt1.x - (float) (Math.pow(s1, 3) * fromNewPt.x + Math.pow(t1, 3) * toNewPt.x);
                    float s2 = 1 - t2;
                    float a2 = tmpPt2.x - (float) (Math.pow(s2, 3) * fromNewPt.x + Math.pow(t2, 3) * toNewPt.x);
                    float c1 = (float) (t1 * 3 * Math.pow(s1, 2));
                    float c2 = (float) (s1 * 3 * Math.pow(t1, 2));
                    float c3 = (float) (t2 * 3 * Math.pow(s2, 2));
                    float c4 = (float) (s2 * 3 * Math.pow(t2, 2));
                    float ctrlX1 = (a2 - c4 * a1 / c2) / (c3 - c4 * c1 / c2);
                    float ctrlX2 = (a1 - c1 * ctrlX1) / c2;
                    float fromB = fromNewPt.y - fromNewPt.x * fromK;
                    float toB = toNewPt.y - toNewPt.x * toK;
                    float ctrlY1 = Math.abs(fromK * ctrlX1 + fromB);
                    float ctrlY2 = Math.abs(toK * ctrlX2 + toB);
                    LogUtils.logVerbose("-------1 " + ctrlX1 + " " + ctrlX2 + " " + ctrlY1 + " " + ctrlY2);
                    float abs_x = Math.abs(ctrlX1 - fromNewPt.x);
                    float abs_y = Math.abs(ctrlY1 - fromNewPt.y);
                    float abs_u = Math.abs(ctrlX2 - toNewPt.x);
                    float abs_v = Math.abs(ctrlY2 - toNewPt.y);
                    LogUtils.logVerbose("-------1 " + abs_x + " " + abs_u + " " + abs_y + " " + abs_v);
                    int arrDis = (int)Math.max(Math.abs(fromNewPt.x - toNewPt.x), Math.abs(fromNewPt.y - toNewPt.y));
                    if (abs_x > arrDis || abs_y > arrDis){
                        float newX, newY;
                        if (Math.abs(fromK) >= 1){
                            newY = fromNewPt.y + abs_y % arrDis;
                            newX = (newY - fromB) / fromK;
                        }else{
                            newX = fromNewPt.x + abs_x % arrDis;
                            newY = fromK * newX + fromB;
                        }
                        abs_x = Math.abs(newX - fromNewPt.x);
                        abs_y = Math.abs(newY - fromNewPt.y);
                    }
                    if (abs_u > arrDis || abs_v > arrDis){
                        float newX, newY;
                        if (Math.abs(toK) >= 1){
                            newY = toNewPt.y + abs_v % arrDis;
                            newX = (newY - toB) / toK;
                        }else{
                            newX = toNewPt.x + abs_u % arrDis;
                            newY = toK * newX + toB;
                        }
                        abs_u = Math.abs(newX - toNewPt.x);
                        abs_v = Math.abs(newY - toNewPt.y);
                    }
                    LogUtils.logVerbose("-------3 " + arrDis + " " + abs_x + " " + abs_u + " " + abs_y + " " + abs_v);
                    if (fromNewPt.x >= fromShape.centerPoint.getFloatX())
                        arrCurve1Pt.x = abs_x;
                    else
                        arrCurve1Pt.x = -abs_x;
                    if (toNewPt.x >= toShape.centerPoint.getFloatX())
                        arrCurve2Pt.x = abs_u;
                    else
                        arrCurve2Pt.x = -abs_u;
                    arrCurve1Pt.y = (fromK * arrCurve1Pt.x > 0) ? abs_y : -abs_y;
                    arrCurve2Pt.y = (toK * arrCurve2Pt.x > 0) ? abs_v : -abs_v;
                    PointF beginPt = new PointF(
                            (fromNewPt.x - toNewPt.x) * 0.5f,
                            (fromNewPt.y - toNewPt.y) * 0.5f
                    );
                    PointF endPt = new PointF(
                            (toNewPt.x - fromNewPt.x) * 0.5f,
                            (toNewPt.y - fromNewPt.y) * 0.5f
                    );
                    arrCurve1Pt.x += beginPt.x;
                    arrCurve2Pt.x += endPt.x;
                    arrCurve1Pt.y += beginPt.y;
                    arrCurve2Pt.y += endPt.y;
                    LogUtils.logVerbose("-------3 " + arrCurve1Pt.x + " " + arrCurve1Pt.y + " " + arrCurve2Pt.x + " " + arrCurve2Pt.y);
                    beginSeg.setEndPt(new EDPoint(beginPt.x, beginPt.y));
                    endCurve.setEndPt(new EDPoint(endPt.x, endPt.y));
                }
                endCurve.setCtrlPt1(arrCurve1Pt);
                endCurve.setCtrlPt2(arrCurve2Pt);
                newConnector.initTextSimple();

                onPageChanged();
                document.getDocAider().refreshView();
                return true;
            }
        }
        return false;
    }

    public float getScrollOffsetY() {
        return scrollOffsetY;
    }

    public boolean updateSpacing()
    {
        if (mHSpacing != EDDocument.getConfig().getHSpacing() ||
                mVSpacing != EDDocument.getConfig().getVSpacing()) {
            mHSpacing = EDDocument.getConfig().getHSpacing();
            mVSpacing = EDDocument.getConfig().getVSpacing();
            EDLayoutMindmap.relayoutPage(this);
            return true;
        }
        return false;
    }

    public EDRelatConnector createConnector(EDShape fromShape, boolean bAddToPage) {
        // Relation connector from fromShape's centre to a point 100 units to its right, with its
        // from id set. Only with bAddToPage does it get an id and a place among the children;
        // errors give null.
        if (fromShape == null)
            return null;
        try {
            EDObject newConnectorObj = createObjectInPage(ID_Schema4.ID4_RelatConnector, bAddToPage);
            if (newConnectorObj != null && newConnectorObj.asRelatConnector() != null) {
                EDRelatConnector newConnector = newConnectorObj.asRelatConnector();
                newConnector.setFromShapeID(fromShape.getObjectId());
                newConnector.setBeginPt(fromShape.getCenterPoint().toPointF());
                newConnector.setEndPt(new PointF(fromShape.getCenterPoint().getFloatX() + 100, fromShape.getCenterPoint().getFloatY()));
                if (bAddToPage)
                    placeItemInPage(newConnector);
                return newConnector;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EDSelectTool getSelectTool() {
        return selectTool;
    }

    public void refreshShapes(){
        // Clears the traversal mark of each shape child.
        for (EDObject tmpOne : children){
            if (tmpOne instanceof EDShape){
                ((EDShape)tmpOne).resetTraversed();
            }
        }
    }

    /**
     * Writes the page as XML: Name, Type and a Zoom of 1 (not the page zoom), and PageProps with
     * size, centre and tab colour. A Layout element holds the spacings, a nested Layout with the
     * mode and LayoutAny, and SectorAlign. Then come QuickMask, fill, print setup, theme ids and
     * slides, with the base content last. parseShapeElement and parseXml read the layout back.
     */
    @Override
    public void writeXml(XmlNode node, int flag) {
        node.setStringAttribute("Name", name);
        node.setStringAttribute("Type", "Page");
        node.setStringAttribute("Zoom", String.valueOf(1));

        XmlNode xPageProps = XmlNode.createNode("PageProps");
        node.addChild(xPageProps);

        mWidth.writeXml(xPageProps, "Width");
        mHeight.writeXml(xPageProps, "Height");

        centerPoint.getRealX().writeXml(xPageProps, "CX");
        centerPoint.getRealY().writeXml(xPageProps, "CY");

        XmlNode xLayout = XmlNode.createNode("Layout");
        node.addChild(xLayout);
        XmlSerializerUtil.addIntChild(xLayout, "HSpacing", mHSpacing);
        XmlSerializerUtil.addIntChild(xLayout, "VSpacing", mVSpacing);

        XmlNode xLayoutType = XmlNode.createNode("Layout");
        xLayoutType.attrMap.put("V", String.valueOf(layout.getLayout()));
        if (isLayoutAnyMode()) {
            xLayoutType.attrMap.put("LayoutAny", String.valueOf(1));
        }
        xLayout.addChild(xLayoutType);

        XmlSerializerUtil.addIntChild(xLayout, "SectorAlign", mIsSectorAlign ? 1 : 0);

        node.setStringAttribute("QuickMask", String.valueOf(format.getQuickMask()));
        format.fill.writeToXml(node, "FillFormat");

        printConfig.writeXml(node);
        mTheme.writeIdsToXml(node);

        slideSheet.writeToNode(node);

        if (!TextUtils.isEmpty(mTabColor)) {
            XmlNode xTab = XmlNode.createNode("TabColor");
            xTab.attrMap.put("color", mTabColor);
            xPageProps.addChild(xTab);
        }

        super.writeXml(node, flag);
    }

    @Override
    public void writeChildrenToObject(EDDocument document, KWObject kwObject, int flag) {
        kwObject.setId(id);
        kwObject.setType(ID_Schema4.ID4_Page.ordinal());
        kwObject.setName(name);

        // Optional fields are set only when they differ from their default: zoom only when not
        // about 1, the mask only when non-zero, flags other than sector alignment only when true,
        // and the slide sheet only when it has entries.
        if (!EDConst.isNearlyEqual(zoom, 1)) {
            kwObject.setZoom(zoom);
        }

        if (format.getFmtMask() != 0) {
            kwObject.setFmtMask(format.getFmtMask());
        }

        kwObject.setWidth(getWidth2());
        kwObject.setHeight(getRawHeight());
        kwObject.setPinX(getCenterPoint().getX());
        kwObject.setPinY(getCenterPoint().getY());

        kwObject.setHSpacing(mHSpacing);
        kwObject.setVSpacing(mVSpacing);

        kwObject.setLayout(getLayout3().getLayout());
        kwObject.setIsSectorAlign(mIsSectorAlign);
        if (isLayoutAnyMode()) {
            kwObject.setIsLayoutAny(true);
        }

        if (!format.fill.isNone()) {
            KWShapeFormat kwShapeFmt = new KWShapeFormat();
            format.fill.saveToFormat(document, kwShapeFmt);
            kwObject.setFormat(kwShapeFmt);
        }

        printConfig.writeToObject(kwObject);
        mTheme.writeToObject(kwObject);

        if (slideSheet.getTotalCount() > 0) {
            KWSlideSheet kwslideSheet = new KWSlideSheet();
            slideSheet.writeToSheet(kwslideSheet);
            kwObject.setSlideSheet(kwslideSheet);
        }

        if (m_bRelatShowTop) {
            kwObject.setIsRelatShowTop(true);
        }

        if (!TextUtils.isEmpty(mTabColor)) {
            KWPageExInfo exInfo = new KWPageExInfo();
            // The tab colour goes back from hex to the KW colour form, the reverse of
            // loadIdFromObject.
            exInfo.setPageTabColor(ColorUtil.parseKiwiColor(mTabColor));

            kwObject.setPageExInfo(exInfo);
        }

        // The base class is called last, as in writeXml.
        super.writeChildrenToObject(document, kwObject, flag);
    }

    /**
     * Updates the image map or the shape count for a removed child.
     */
    public void removeChild(EDObject object, int mask) {
        if (object != null) {
            if (object.getType() == ID_Schema4.ID4_Image) {
                notifyImageDeleted(false);
                idImageMap.remove(object);
            } else {
                shapeCount.decrementAndGet();
            }
        }

        notifyObjectChanged(null, mask);
    }

    public EDShape getShapeAt(int i) {
        // Looks the shape up by object id, not by position.
        EDObject object = getObjectById(i);
        if (object == null) {
            return null;
        } else {
            return object.asShape();
        }
    }

    public void toSvg(SvgNode parentNode, int flag) {
        // Exports the page as a standalone SVG sized to the content bounds plus Page_Margin on
        // each side. A solid fill becomes a short hex colour, with fill-opacity when alpha is
        // below 255 (alpha 128 gives "0.5"). A texture is embedded as base64 PNG in a pattern,
        // stretched over the page for fixed fit and tiled otherwise. A texture that cannot be
        // loaded leaves a white fill and ends the export there. Shapes follow, tree shapes first,
        // then the float icons.
        RectF bbox = getOutlineCopy(79);
        float[] imgWHs = new float[2];

        imgWHs[0] = bbox.width() + SaveToSvg.Page_Margin * 2;
        imgWHs[1] = bbox.height() + SaveToSvg.Page_Margin * 2;

        int pageWidth = Math.round(imgWHs[0]);
        int pageHeight = Math.round(imgWHs[1]);

        parentNode.putIdAttr("xmlns", "http://www.w3.org/2000/svg");
        parentNode.putIdAttr("xmlns:xlink", "http://www.w3.org/1999/xlink");
        parentNode.putIdAttr("xmlns:ev", "http://www.w3.org/2001/xml-events");
        parentNode.putIdAttr("width", String.valueOf(pageWidth));
        parentNode.putIdAttr("height", String.valueOf(pageHeight));
        parentNode.putIdAttr("viewBox", StringUtils.formatEnglish("%s %s %s %s", "0", "0", String.valueOf(imgWHs[0]), String.valueOf(imgWHs[1])));
        parentNode.putIdAttr("xmlns:ed", "https://www.vendor.example/xml/2017/SVGExtensions/");
        parentNode.putIdAttr("ed:name", "Page-1");

        parentNode.putIdAttr("ed:hSpacing", String.valueOf(mHSpacing));
        parentNode.putIdAttr("ed:vSpacing", String.valueOf(mVSpacing));

        parentNode.putIdAttr("id",
                StringUtils.formatEnglish("page%d", id));

        SaveToSvg.SVG_Defs.clear();
        SvgNode defsXmlNode = SvgNode.createNode2("defs");
        parentNode.appendChild(defsXmlNode);

        SvgNode pathNode = SvgNode.createNode2("rect");
        parentNode.appendChild(pathNode);

        pathNode.putIdAttr("x", "0");
        pathNode.putIdAttr("y", "0");
        pathNode.putIdAttr("width", String.valueOf(pageWidth));
        pathNode.putIdAttr("height", String.valueOf(pageHeight));

        if (!format.fill.isNone()) {
            if (format.fill.getPaintType() == PaintType.PT_SolidColor) {
                EDColor edColor = format.fill.getFirstColor();
                pathNode.putIdAttr("fill", edColor.toShortHex());
                if (edColor.getAlpha() != 255) {
                    pathNode.putIdAttr("fill-opacity", StringUtils.newEnglishDecimalFormat("0.##").format(edColor.getAlpha() * 1.0f / 255));
                }
            } else if (format.fill.getPaintType() == PaintType.PT_Texture) {
                Bitmap bmpTile = BitmapUtil.loadBitmap(format.fill.getResPath());
                if (bmpTile == null) {
                    pathNode.putIdAttr("fill", "#ffffff");
                    return;
                }
                RectF imageRect = new RectF(0, 0, bmpTile.getWidth(), bmpTile.getHeight());

                String imageId = "image" + SaveToSvg.SVG_ImageId++;

                byte[] bmpBytes = BitmapUtil.bitmapToPngBytes(bmpTile);
                BitmapUtil.recycleBitmap(bmpTile);

                SvgNode xImage = SvgNode.createNode2("image");
                xImage.putIdAttr("id", imageId);
                xImage.putIdAttr("width", String.valueOf(Math.round(imageRect.width())));
                xImage.putIdAttr("height", String.valueOf(Math.round(imageRect.height())));
                // Fixed fit scales the image to the page, so a 500-wide tile on a 1000-wide page
                // gets a scale of 2.
                if (format.fill.hasFixedFit()) {
                    xImage.putIdAttr("style", "transform:scale(" + pageWidth / imageRect.width() + "," + pageHeight / imageRect.height() + ")");
                }
                xImage.putIdAttr("xlink:href",
                        "data:image/png;base64," + Base64.encodeToString(bmpBytes, Base64.DEFAULT));
                defsXmlNode.appendChild(xImage);

                String patternId = "pat" + SaveToSvg.SVG_PatternId++;

                SvgNode xPattern = SvgNode.createNode2("pattern");
                xPattern.putIdAttr("patternUnits", "userSpaceOnUse");
                if (format.fill.hasFixedFit()) {
                    xPattern.putIdAttr("width", String.valueOf(pageWidth));
                    xPattern.putIdAttr("height", String.valueOf(pageHeight));

                } else {
                    xPattern.putIdAttr("width", String.valueOf(Math.round(imageRect.width())));
                    xPattern.putIdAttr("height", String.valueOf(Math.round(imageRect.height())));

                }
                xPattern.putIdAttr("id", patternId);
                defsXmlNode.appendChild(xPattern);

                SvgNode xUse = SvgNode.createNode2("use");
                xUse.putIdAttr("xlink:href", "#" + imageId);
                xPattern.appendChild(xUse);

                pathNode.putIdAttr("fill", "url(#" + patternId + ")");

            }
        } else
            pathNode.putIdAttr("fill", "#ffffff");

        if (document.getWatermark() != null) {
            // center the watermark area on the page
            RectF rectF = getBoundsWithMargin(true, -50);
            // Example: an export 1200 wide with a watermark area 800 wide puts the area's left
            // edge at 200.
            float innerW = rectF.width();
            float innerH = rectF.height();
            rectF.left = imgWHs[0] * 0.5f - innerW * 0.5f;
            rectF.top = imgWHs[1] * 0.5f - innerH * 0.5f;
            rectF.right = rectF.left + innerW;
            rectF.bottom = rectF.top + innerH;

            document.getWatermark().addSvgWatermark(parentNode, defsXmlNode, rectF);
        }

        try {
            // sector and circle layouts reorder the children; keep a copy to restore the order
            Vector vTemp = null;

            Vector shapes = getChildren();

            if (EDConst.isSectorLayout(getLayout3())) {
                vTemp = new Vector(shapes);
                sortShapes();
            }

            if (EDConst.isCircleLayout(getLayout3())) {
                vTemp = new Vector(shapes);
                reorderCircleChildren();
            }

            final List<EDMMShape> shapeList = EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
            final Set<EDShape> set = new HashSet<EDShape>();

            for (int i = 0; i < shapeList.size(); i++) {
                final EDMMShape sp = shapeList.get(i);
                if (sp != null && sp.getObjectId() != 0
                        && !sp.hasFlag(256)) {
                    sp.buildSvg(parentNode, defsXmlNode, flag);
                    set.add(sp);
                }
            }

            for (int i = 0; i < shapes.size(); i++) {
                if (set.contains(shapes.get(i))) {
                    continue;
                }

                ((EDObject) shapes.get(i)).buildSvg(parentNode, defsXmlNode, flag);
            }

            Vector iconItems = new Vector<>();
            mFloat.writeToggleIconsWithOffset(parentNode, flag, iconItems);
            mFloat.writeFloatIcons(parentNode);

            SaveToSvg.SVG_Defs.clear();

            if (EDConst.isSectorLayout(getLayout3())) {
                if (vTemp != null) {
                    shapes.clear();
                    shapes.addAll(vTemp);
                }
            }

            // restore circle order
            if (EDConst.isCircleLayout(getLayout3())) {
                if (vTemp != null) {
                    shapes.clear();
                    shapes.addAll(vTemp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAlignWidth(boolean alignWidth) {
        // Switches align-width and mirrors it into the page format. Turning it on measures the
        // width of each level below the main idea (or its driller when hidden) and widens every
        // level to it; turning it off resets the texts recursively. Nothing happens when the value
        // is unchanged, and with no main idea only the flag and the format change.
        if (m_isAlignWidth == alignWidth)
            return;

        m_isAlignWidth = alignWidth;

        try {
            EDPageFormat edPageFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormatMap().get(getId());

            if (edPageFormat == null) {
                edPageFormat = new EDPageFormat();
                edPageFormat.setPageId(getId());
                getDocument().getFormatManager().getPageFormatMap().put(getId(), edPageFormat);
            }
            edPageFormat.setAlignWidth(m_isAlignWidth ? 1 : 0);

            EDMMShape root = findMainIdea(true);
            if (root == null) {
                return;
            }

            if (alignWidth) {
                fillShapeMap(root, m_layerWidth);
                applyLayerWidth(root, this.m_layerWidth);
            } else {
                root.resetTextRecursive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getShapeCount() {
        return shapeCount.get();
    }

    public PointF getScrollPoint() {
        return scrollPoint;
    }

    /**
     * Draws the page centred on the canvas: first the document watermark at scale 1 around the
     * content bounds centred in the canvas, then the shapes at dzRate with the same centring.
     * Example: bounds starting at 1000 and 800 wide on a 1000-wide canvas give pageLeft 900, so
     * the content spans 100..900.
     */
    @Override
    public void draw(Canvas g, int flag) {
        super.draw(g, flag);

        // draw watermark
        g.save();

        RectF watermarkPageRect = new RectF();
        watermarkPageRect.set(getOutlineCopy(79));
        int cvsWidth = g.getWidth();
        int cvsHeight = g.getHeight();

        int pageLeft = Math.round(watermarkPageRect.left * 1.0f - (cvsWidth * 1.0f - watermarkPageRect.width() * 1.0f) * 0.5f);
        int pageTop = Math.round(watermarkPageRect.top * 1.0f - (cvsHeight * 1.0f - watermarkPageRect.height() * 1.0f) * 0.5f);

        g.translate(-pageLeft, -pageTop);

        if (document.getWatermark() != null) {
            if (document.getWatermark().isEnabled(flag)) {
                document.getWatermark().drawWatermark(getBoundsWithMargin(true, -50), g, flag, 1.0f, -50);
            }
        }
        g.translate(+pageLeft, +pageTop);
        g.restore();

        g.save();

        updateZoomMatrices(flag);
        float zoomRate = dzRate;
        pageLeft = Math.round(watermarkPageRect.left * zoomRate -
                (cvsWidth * 1.0f - watermarkPageRect.width() * 1.0f * zoomRate) * 0.5f);
        pageTop = Math.round(watermarkPageRect.top * zoomRate -
                (cvsHeight * 1.0f - watermarkPageRect.height() * 1.0f * zoomRate) * 0.5f);
        g.translate(-pageLeft, -pageTop);
        drawShapes(g, flag);
        g.translate(+pageLeft, +pageTop);
        g.restore();
    }


    public EDDocument getDocument2() {
        return this.document;
    }

    /** The spacing bars apply to a selected topic; getSpacingOffset gives nothing without one. */
    public boolean isSpacingAdjustable(EDMMShape mmShape) {
        return mmShape != null;
    }

    public int[] getSpacingOffset(EDMMShape mmShape) {
        // Gaps {horizontal, vertical} for a topic's layout, rounded, for the spacing bars.
        // Example: a main idea in a Top layout with both spacings at 30 gives {30, 60}, and a
        // subtopic there under a timeline parent gets a vertical gap of max(12, 0.9 × 30) = 27.
        // Map main ideas with sector level 10 get 20 more horizontally. Layouts not listed give
        // {0, 0}.
        float hspacing = 0, vspacing = 0;

        if (mmShape == null) {
            return new int[]{0, 0};
        }

        LayoutMode layout2 = mmShape.getLayout2();
        switch (layout2) {
            case OLyt_Top:
            case OLyt_Bottom:
            case OLyt_TopBottom: {
                if (mmShape.isMainIdea()) {
                    hspacing = mHSpacing;
                    vspacing = mVSpacing * 2;
                } else {
                    hspacing = EDConst.adjustHorizontalSpacing(mHSpacing) * 0.5f;
                    EDMMShape superMMShape = mmShape.getSuperMMShape();
                    if (superMMShape != null && EDConst.isTimeLayout(superMMShape.getLayout2())) {
                        vspacing = Math.max(12.0f, mVSpacing * 0.9f);
                    } else {
                        vspacing = mVSpacing * EDConst.Sub_Bottom_Rate;
                    }
                }
            }
            break;

            case OLyt_Map:
            case OLyt_LeftMap:
            case OLyt_RightMap:
            case OLyt_MapACW:
            case OLyt_MapDown: {
                if (mmShape.isMainIdea()) {
                    hspacing = mHSpacing * EDConst.MainIdea_HRate;
                    vspacing = mVSpacing * EDConst.MainIdea_VRate;
                } else {
                    hspacing = EDConst.adjustHorizontalSpacing(mHSpacing);
                    vspacing = EDConst.adjustVerticalSpacing(mVSpacing) * EDConst.Sub_Rate;
                }

                if ((layout2 == LayoutMode.OLyt_Map || layout2 == LayoutMode.OLyt_MapDown || layout2 == LayoutMode.OLyt_MapACW) && mmShape.isMainIdea()) {
                    if (mmShape.syncSectorLevel() == 10) {
                        hspacing += 20;
                    }
                }

            }
            break;

            case OLyt_TimeLeft:
            case OLyt_TimeRight:
            case OLyt_TimeTop:
            case OLyt_TimeRightTurn:
            case OLyt_TimeBottom: {
                hspacing = mHSpacing * EDConst.TimeLine_Rate;
                vspacing = mVSpacing * EDConst.TimeLine_Rate;
            }
            break;

            case OLyt_RightTree:
            case OLyt_LeftTree:
            case OLyt_LeftTreeUp:
            case OLyt_RightTreeUp:
            case OLyt_Tree:
            case OLyt_TreeUp:
            case OLyt_TimeTreeDown:
            case OLyt_TimeTreeUp: {
                if (layout2 == LayoutMode.OLyt_TimeTreeUp || layout2 == LayoutMode.OLyt_TimeTreeDown) {
                    EDMMShape superBTItem = mmShape.getSuperMMShape();
                    if (superBTItem != null) {
                        if (superBTItem.isMainIdea()) {
                            hspacing = mHSpacing * EDConst.TimeLine_Rate;
                            vspacing = mVSpacing * EDConst.TimeLine_Rate;
                        } else {
                            hspacing = superBTItem.getType() == ID_Schema4.ID4_MainTopic ?
                                    EDConst.TimeLine_Offset : 0.6f * EDConst.TimeLine_Offset;
                            vspacing = EDConst.adjustVerticalSpacing(mVSpacing) * 1.5f;
                        }
                    }
                } else if (mmShape.isMainIdea()) {
                    hspacing = EDConst.MainIdea_HRate * mHSpacing * 0.8f;
                    vspacing = EDConst.MainIdea_VRate * mVSpacing;
                } else {
                    hspacing = 0.7f * EDConst.adjustHorizontalSpacing(mHSpacing);
                    vspacing = EDConst.adjustVerticalSpacing(mVSpacing)
                            * EDConst.Sub_Rate * 1.5f;
                }
            }
            break;

            case OLyt_BracketLeft:
            case OLyt_BracketRight: {
                if (mmShape.isMainIdea()) {
                    hspacing = mHSpacing * EDConst.MainIdea_HRate + 2;
                    vspacing = mVSpacing * EDConst.MainIdea_VRate;
                } else {
                    hspacing = mHSpacing * EDConst.MainIdea_HRate * 0.62f;
                    vspacing = EDConst.adjustVerticalSpacing(mVSpacing) * (EDConst.Sub_Rate + 0.1F);
                }
            }
            break;

            case OLyt_FishLeft:
            case OLyt_FishRight: {
                if (mmShape.isMainIdea()) {
                    hspacing = mHSpacing * EDConst.MainIdea_HRate * 0.8f;
                    vspacing = mVSpacing * EDConst.MainIdea_VRate + 10;
                } else {
                    hspacing = mHSpacing * EDConst.MainIdea_HRate * 0.48f;
                    vspacing = mVSpacing * EDConst.MainIdea_VRate * 0.6f + 6;
                }
            }
            break;
            case OLyt_FishLeftUp:
            case OLyt_FishRightUp:
                hspacing = mHSpacing * 0.8f;
                vspacing = EDConst.adjustVerticalSpacing(mVSpacing) * EDConst.Sub_Rate;
                break;
            case OLyt_FishLeftDown:
            case OLyt_FishRightDown:
                hspacing = mHSpacing * 0.8f;
                vspacing = EDConst.adjustVerticalSpacing(mVSpacing) * EDConst.Sub_Rate;
                break;
        }

        return new int[]{Math.round(hspacing), Math.round(vspacing)};
    }

    public void scrollToPoint(PointF point, boolean mask) {
        // Scrolls so that point is centred, clamped so the view stays inside the page, and stores
        // the result as a page fraction. Example: with a 1000 × 600 view at zoom 1, point x 200
        // lies within half a view of the left edge, so x becomes 500, a fraction of 0.01 of a
        // 50000 page. The right and bottom checks run last, so they win on a page smaller than the
        // view.
        if (document.getDocAider() != null) {
            PointF pointF = new PointF(point.x, point.y);
            float pageViewWidth = document.getDocAider().getViewWidth();
            float pageViewHeight = document.getDocAider().getViewHeight();

            float pageWidth = getWidth2() * getZoom();
            float pageHeight = getRawHeight() * getZoom();
            int viewPointX = Math.round(pointF.x * getZoom());
            int viewPointY = Math.round(pointF.y * getZoom());

            // keep the view inside the page
            if (viewPointX < pageViewWidth / 2) {
                pointF.x = pageViewWidth * 0.5f;
                pointF.x /= getZoom();
            }

            if (viewPointY < pageViewHeight / 2) {
                pointF.y = pageViewHeight * 0.5f;
                pointF.y /= getZoom();
            }

            if (viewPointX + pageViewWidth / 2 > pageWidth) {
                pointF.x = pageWidth - pageViewWidth * 0.5f;
                pointF.x /= getZoom();
            }

            if (viewPointY + pageViewHeight / 2 > pageHeight) {
                pointF.y = pageHeight - pageViewHeight * 0.5f;
                pointF.y /= getZoom();
            }

            pointF.x /= getWidth2();
            pointF.y /= getRawHeight();

            updateScrollPoint(pointF, mask);
        }
    }

    public void drawPage(Canvas g, int flag, boolean mask,
                         float posX, float posY, RectF rectF) {
        // Like the map overload but draws every child: the background, then the built-in watermark
        // at (posX, posY) over rectF when mask is set, else the document watermark, then the tree
        // shapes and the remaining children. Children that are not operable objects, or that carry
        // flag 256, are skipped.
        if (this.document == null) {
            return;
        }

        updateZoomMatrices(flag);

        float zoom = getZoom();

        this.rectF.set(0, 0, getWidth2() * zoom, getRawHeight() * zoom);
        PainterPath path = PainterPath.obtain();
        if ((flag & 8) == 0) {
            if (this.format.getFill().getPaintType() == PaintType.PT_None) {
                g.drawColor(Color.WHITE);
            } else {
                getFormat().getFill().applyPaintShader(paint, this.rectF, getContext());
                path.addRect(this.rectF, Path.Direction.CW);
                g.drawPath(path, paint);
            }
        } else {
            if (this.format.getFill().getPaintType() == PaintType.PT_None) {
                g.drawColor(Color.WHITE);
            } else {
                path.addRect(this.rectF, Path.Direction.CW);
                g.drawPath(path, paint);
            }
        }
        path.recycle();

        if (mask) {
            g.save();
            g.translate(posX, posY);
            drawWatermark(g, rectF);
            g.restore();
        } else {
            if (document.getWatermark() != null) {
                LogUtils.logInfo("EXPORT_SET", "exportPdf, MindMap drawWatermark");
                document.getWatermark().drawWatermark(getBoundsWithMargin(true, -50), g, flag, 1.0f, -50);
            }
        }

        // sector and circle layouts reorder the children; keep a copy to restore the order
        Vector vTemp = null;
        Vector shapes = getChildren();

        if (EDConst.isSectorLayout(getLayout3())) {
            vTemp = new Vector(shapes);
            sortShapes();
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            vTemp = new Vector(shapes);
            reorderCircleChildren();
        }

        final List<EDMMShape> shapeList =
                EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
        final Set<EDShape> set = new HashSet<EDShape>();

        for (int i = 0; i < shapeList.size(); i++) {
            final EDMMShape sp = shapeList.get(i);
            if (sp != null && sp.getObjectId() != 0
                    && !sp.hasFlag(256)) {
                sp.draw(g, flag);
                set.add(sp);
            }
        }

        for (int i = 0; i < shapes.size(); i++) {
            final EDObject edObject = (EDObject) getChildren().get(i);
            EDOpeObject edOpeObject = edObject.asOpeObject();
            if (edOpeObject == null || edOpeObject.hasFlag(256) ||
                    set.contains(edOpeObject))
                continue;

            ((EDObject) shapes.get(i)).draw(g, flag);
        }

        if (EDConst.isSectorLayout(getLayout3())) {
            if (vTemp != null) {
                shapes.clear();
                shapes.addAll(vTemp);
            }
        }

        // restore circle order
        if (EDConst.isCircleLayout(getLayout3())) {
            if (vTemp != null) {
                shapes.clear();
                shapes.addAll(vTemp);
            }
        }
    }

    public void collectByType(Vector vShapes, ID_Schema4 schema4) {
        // Adds the children of the given schema type, as operable objects.
        final Vector vTemp = getChildren();
        for (int i = 0; i < vTemp.size(); i++) {
            if (((EDObject) vTemp.get(i)).getType() == schema4) {
                vShapes.add(((EDObject) vTemp.get(i)).asOpeObject());
            }
        }
    }


    public void drawBackground(IEDView view, Canvas cs, int rotation) {
        // Fills the whole canvas with the page background. An empty texture path, or any type
        // other than solid or texture, turns the page fill itself into solid white.
        // Background-with-texture sets its first colour's alpha to 255 minus the fill alpha (fill
        // alpha 64 gives 191) before drawing.
        int csWidth = cs.getWidth();
        int csHeight = cs.getHeight();
        cs.translate(0, 0);
        final int width = csWidth;
        final int height = csHeight;
        if (format.getFill().getType() == PaintType.PT_SolidColor) {
            cs.drawColor(format.getFill().getFirstColor().getColorValue());
        } else if (format.getFill().getType() == PaintType.PT_Texture) {
            if (TextUtils.isEmpty(format.getFill().getResPath())) {
                format.getFill().setSolidColor(new EDColor(0xffffffff));
                cs.drawColor(format.getFill().getFirstColor().getColorValue());
            } else {
                if (format.getFill().isBackgroundWithTexture()) {
                    EDColor edColor = (EDColor) ((EDPair) format.getFill().getColors().get(0)).getSecond();
                    edColor.setAlpha(255 - format.getFill().getAlpha());
                }
                EDPath edPath = new EDPath();
                RectF rectF = new RectF(0, 0, width, height);
                format.getFill().draw(format, edPath, cs, rectF, UnitUtil.getDpiScale() * zs, null, true);
            }
        } else {
            format.getFill().setSolidColor(new EDColor(0xffffffff));
            cs.drawColor(format.getFill().getFirstColor().getColorValue());
        }
    }

    public Bitmap loadBackgroundBitmap() {
        // Background texture bitmap, loaded from the file when it exists and from the app assets
        // otherwise; null for an empty path.
        String path = format.getFill().getResPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Context context = getContext();
        Bitmap bitmap = null;
        if (!new File(path).exists()) {
            bitmap = BitmapUtil.loadAssetBitmap(context, format.getFill().getResPath());
        } else {
            bitmap = BitmapUtil.loadBitmap(path);
        }

        return bitmap;
    }

    public void setAlignWidth2(boolean alignas) {
        // Stores align-width and the page format value only, without measuring or applying any
        // widths.
        if (m_isAlignWidth == alignas)
            return;
        m_isAlignWidth = alignas;
        try {
            EDPageFormat e = (EDPageFormat) getDocument().getFormatManager().getPageFormatMap().get(getId());
            if (e == null) {
                e = new EDPageFormat();
                e.setPageId(getId());
                getDocument().getFormatManager().getPageFormatMap().put(getId(), e);
            }
            e.setAlignWidth(m_isAlignWidth ? 1 : 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 绘制背景到SVGNODE上
     */
    public void writeSvgBackground(SvgNode svgNode) {
        // Rebuilds the background SVG node from scratch: its child list is cleared, and the defs,
        // rect, pattern and image nodes get the fixed ids that applyBackgroundSvg later looks up.
        // Textures tile at image size, or stretch for fit-to-shape, as they do there.
        svgNode.putAttr("xmlns", "http://www.w3.org/2000/svg");
        svgNode.putAttr("xmlns:xlink", "http://www.w3.org/1999/xlink");
        svgNode.putAttr("width", String.valueOf(getWidth2()));
        svgNode.putAttr("height", String.valueOf(getRawHeight()));
        svgNode.putAttr("viewBox", StringUtils.formatEnglish("%s %s %s %s", "0", "0", String.valueOf(getWidth2()), String.valueOf(getRawHeight())));
        svgNode.putAttr("name", "Page-bg");
        svgNode.putIdAttr("id", "Page-bg-100");
        //清空list
        svgNode.getChildList().clear();
        SvgNode defs = SvgNode.createNode2("defs");
        defs.putIdAttr("id", "bg-defs");
        svgNode.appendChild(defs);
        SvgNode rect = SvgNode.createNode2("rect");
        svgNode.appendChild(rect);
        rect.putIdAttr("id", "bg-rect");
        rect.putAttr("x", "0");
        rect.putAttr("y", "0");
        rect.putAttr("width", String.valueOf(getWidth2()));
        rect.putAttr("height", String.valueOf(getRawHeight()));
        if (format.getFill().getType() == PaintType.PT_SolidColor) {
            rect.putAttr("fill", format.getFill().getFirstColor().toRgbaString());
        } else if (format.getFill().getType() == PaintType.PT_Texture) {
            String path = format.getFill().getResPath();
            if (TextUtils.isEmpty(path)) {
                format.getFill().setSolidColor(new EDColor(0xffffffff));
                rect.putAttr("fill", "rgba(255,255,255,1)");
            } else {
                int size[] = new int[2];
                if (!new File(path).exists()) {
                    path = "file:///android_asset/" + format.getFill().getResPath();
                    BitmapUtil.readAssetImageSize(getContext(), format.getFill().getResPath(), size);
                } else {
                    BitmapUtil.readImageSize(path, size);
                }
                SvgNode pattern = SvgNode.createNode2("pattern");
                pattern.putIdAttr("id", "bg-pattern");
                defs.appendChild(pattern);
                SvgNode image = SvgNode.createNode2("image");
                pattern.appendChild(image);
                image.putIdAttr("id", "bg-pattern-image");
                image.putAttr("xlink:href", path);
                if (format.getFill().isFitToShape()) {
                    pattern.putAttr("patternContentUnits", "objectBoundingBox");
                    pattern.putAttr("width", "100%");
                    pattern.putAttr("height", "100%");
                    image.putAttr("width", "1");
                    image.putAttr("height", "1");
                } else {
                    pattern.putAttr("patternUnits", "userSpaceOnUse");
                    pattern.putAttr("width", String.valueOf(size[0]));
                    pattern.putAttr("height", String.valueOf(size[1]));
                    image.putAttr("width", String.valueOf(size[0]));
                    image.putAttr("height", String.valueOf(size[1]));
                }
                // With alpha over a texture, the opacity depends on the first colour's YIQ
                // brightness: above 180 it is fill alpha / 255, otherwise 1 − fill alpha / 255, so
                // fill alpha 51 gives 0.2 or 0.8. With no colours it is alpha / 255.
                if (format.getFill().isAlphaWithTexture()) {
                    float alpha = 1.0f;
                    if (format.getFill().getColors().size() > 0) {
                        EDColor edColor = (EDColor) ((EDPair) format.getFill().getColors().get(0)).getSecond();
                        double[] values = new double[3];
                        ColorUtil.toYiq(edColor.getColorValue(), values);
                        if (values[0] > 180) {
                            alpha = format.getFill().getAlpha();
                            rect.putAttr("fill-opacity", String.valueOf(alpha / 255.f));
                        } else {
                            alpha = 1.0f - format.getFill().getAlpha() / 255.f;
                            rect.putAttr("fill-opacity", String.valueOf(alpha));
                        }
                    } else {
                        alpha = format.getFill().getAlpha();
                        rect.putAttr("fill-opacity", String.valueOf(alpha / 255.f));
                    }
                }
                rect.putAttr("fill", "url(#" + pattern.getAttr("id") + ")");
                // Background-with-texture adds a second full-page rect in the first colour, with
                // alpha 255 − fill alpha, over the pattern rect.
                if (format.getFill().isBackgroundWithTexture()) {
                    EDColor edColor = (EDColor) ((EDPair) format.getFill().getColors().get(0)).getSecond();
                    edColor.setAlpha(255 - format.getFill().getAlpha());
                    SvgNode rect2 = SvgNode.createNode2("rect");
                    svgNode.appendChild(rect2);
                    rect2.putIdAttr("id", "bg-rect2");
                    rect2.putAttr("x", "0");
                    rect2.putAttr("y", "0");
                    rect2.putAttr("width", String.valueOf(getWidth2()));
                    rect2.putAttr("height", String.valueOf(getRawHeight()));
                    rect2.putAttr("fill", edColor.toRgbaString());
                }
            }

        } else {
            rect.putAttr("fill", "rgba(255,255,255,1)");
        }
    }

    public int nextFreeId() {
        // Takes the document's current max id and advances the counter each time, until an id free
        // on this page comes up. With max 120 and 120 already taken, 121 is tried next. The
        // document counter moves on even when the first id is free.
        int id = document.getCurrentMaxID();
        document.incrementMaxId();
        while (this.getObjectById(id) != null) {
            id = document.getCurrentMaxID();
            document.incrementMaxId();
        }
        return id;
    }


    public void drawExtras(Canvas cs) {

    }

    /**
     * 获取画布缩放比例
     */
    public float getViewZoom() {
        return viewZoom;
    }

    /**
     * 在绘制器内部应用的真实绘制缩放比例
     */
    public void setDrawingScale(float sx, float sy) {
        drawingScaleX = sx;
        drawingScaleY = sy;
    }

    public final void drawContent(Canvas cs) {
        //绘制选择工具的覆盖层
        document.getDocAider().getSelectTool().drawOverlay(cs);
    }

    /**
     * 获取画布缩放比例
     */
    public float getZoom2() {
        return zoom;
    }

    public void setFreeFloating(boolean isFreeFloating) {
        this.isFreeFloating = isFreeFloating;
    }

    /**
     * 绘制页面上所有图形（不是画布背景）
     */
    public void drawShapes(Canvas cs, int rotation) {
        // Draws all shapes without a background: matrices set for the flags, any sector or circle
        // reorder undone afterwards, tree shapes first, then the other children with a non-zero
        // id.
        updateZoomMatrices(rotation);
        Vector children = getChildren();
        Vector tmpChild = null;
        if (EDConst.isSectorLayout(getLayout3())) {
            tmpChild = new Vector(children);
            sortShapes();
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            tmpChild = new Vector(children);
            reorderCircleChildren();
        }
        //按顺序绘制
        List<EDMMShape> allShape = EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
        Set<EDMMShape> list = new HashSet<>();
        for (int i = 0; i < allShape.size(); i++) {
            EDMMShape edmmShape = allShape.get(i);
            if (edmmShape == null) continue;
            if (edmmShape.getObjectId() != 0 && !edmmShape.hasFlag(256)) {
                edmmShape.draw(cs, rotation);
                list.add(edmmShape);
            }
        }

        for (int k = 0; k < children.size(); ++k) {
            EDObject node = (EDObject) children.get(k);
            EDItem shape = node.asItem();
            if (shape.getObjectId() != 0 && !list.contains(shape)) {
                shape.draw(cs, rotation);
            }
        }

        if (EDConst.isSectorLayout(getLayout3())) {
            if (tmpChild != null) {
                children.clear();
                children.addAll(tmpChild);
            }
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            if (tmpChild != null) {
                children.clear();
                children.addAll(tmpChild);
            }
        }
    }

    /**
     * 检查页面中是否有 hasMatrixParts 为真的形状
     */
    public boolean containsTaggedShape() {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); ++i) {
            EDObject node = (EDObject) children.get(i);
            EDMMShape shape = node.asMMShape();
            if (shape != null && shape.hasMatrixParts()) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void notifyImageDeleted(boolean redoOrUndo) {
        // Posts 1 on the image-delete bus whatever redoOrUndo says; newObject calls it with true
        // when it creates an image, and removeChild with false when it removes one.
        LiveDataBus.get().with("bus_key_image_delete", Integer.class)
                .postValue(1);
    }

    public void drawShapesFiltered(Map ids, Canvas cs, int rotation) {
        // Like drawShapes, but only for children whose id maps to a non-null value in ids, plus
        // the connectors that checkAttributes accepts.
        updateZoomMatrices(rotation);
        Vector children = getChildren();
        Vector tmpChild = null;
        if (EDConst.isSectorLayout(getLayout3())) {
            tmpChild = new Vector(children);
            sortShapes();
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            tmpChild = new Vector(children);
            reorderCircleChildren();
        }

        List<EDMMShape> list = EDLayoutManager.getLayoutManager(this).getTreeItemShapes();
        Set<EDMMShape> set = new HashSet<>();
        //按顺序绘制
        for (int i = 0; i < list.size(); i++) {
            EDMMShape edmmShape = list.get(i);
            if (edmmShape == null) continue;
            if (edmmShape.getObjectId() == 0
                    || edmmShape.hasFlag(256)
                    || ids.get(edmmShape.getObjectId()) == null) {
                continue;
            }
            edmmShape.draw(cs, rotation);
            set.add(edmmShape);
        }

        for (int k = 0; k < children.size(); ++k) {
            EDObject node = (EDObject) children.get(k);
            EDItem shape = node.asItem();
            if (shape.getObjectId() != 0) {
                if (set.contains(shape)) continue;
                if (ids.get(shape.getObjectId()) != null) {
                    shape.draw(cs, rotation);
                } else {
                    if (shape instanceof EDConnector) {
                        boolean attached = ((EDConnector) shape).checkAttributes(rotation, ids);
                        if (attached) {
                            shape.draw(cs, rotation);
                        }
                    }
                }
            }
        }

        if (EDConst.isSectorLayout(getLayout3())) {
            if (tmpChild != null) {
                children.clear();
                children.addAll(tmpChild);
            }
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            if (tmpChild != null) {
                children.clear();
                children.addAll(tmpChild);
            }
        }
    }

    /**
     * 原始id与复制后id的映射
     *
     * @param srcID
     * @param destID
     */
    public void putIdMapping(int srcID, int destID, EDObject pt) {
        // Records srcID → destID in mapIDS; a null object records nothing.
        if (pt == null) return;

        mapIDS.put(srcID, destID);
    }

    public void setLayoutAny(boolean isLayoutAny) {
        setLayoutAny(isLayoutAny, false);
    }

    public EDPage(@NonNull EDDocument doc, boolean auxiliary) {
        // Sets up a page: an id from the document, raised by PageOriginID when below it; a size
        // from the grid cell counts with the centre in the middle; no fill, line or shadow. It
        // also takes a copy of the configured default theme, spacings of 30, sector alignment on
        // and a map layout. Auxiliary pages get no undo manager or select tool.
        super(doc.getContext());
        this.type = ID_Schema4.ID4_Page;
        this.document = doc;
        this.idObjectMap = new SparseArray<>();
        idImageMap = new HashMap<>();
        this.page = this;
        int newId = doc.nextId();
        this.id = newId;
        if (newId < 300000000) this.id = newId + PageOriginID;
        refreshPageRegistration(false);
        this.zoom = 1.0f;
        this.dzRate = UnitUtil.getDpiScale();
        this.drawingScaleX = 1.0f;
        this.drawingScaleY = 1.0f;
        int[] pageSize = UnitUtil.getGridCellCounts(getContext());
        this.setWidth(pageSize[0]);
        this.setHeight(pageSize[1]);
        this.setCenter(mWidth.getValue() * 0.5f, mHeight.getValue() * 0.5f);
        format.fill.clearToNone();
        format.line.stroke.clearToNone();
        format.shadow.setMode(0);

        //设置默认主题
        int themeID = (Integer) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "doc_default_theme_id", 88);
        EDTheme theme = doc.getThemeManager().findTheme(themeID);
        mTheme = new EDTheme(getContext());
        if (theme != null) {
            mTheme.copyFrom(theme);
        }
        dzRate = UnitUtil.getDpiScale();
        dzsMat = new Matrix();
        zsMat = new Matrix();
        mHSpacing = 30;
        mVSpacing = 30;
        mIsSectorAlign = true;
        layout = LayoutMode.OLyt_Map;
        paint = new EDPaint.EPaint();
        rectF.set(0, 0, getWidth2(), getRawHeight());
        removeIds = new SparseIntArray();
        m_isAlignWidth = false;
        if (!auxiliary) {
            mActionManager = new ActionManager(doc, 2);
            selectTool = new EDSelectTool(this);
        } else {
            mActionManager = null;
            selectTool = null;
        }
    }

    public EDPage(EDDocument doc, int width, int height) {
        // A default page resized to width × height and re-centred.
        this(doc);
        this.setWidth(width);
        this.setHeight(height);
        this.setCenter(mWidth.getValue() * 0.5f, mHeight.getValue() * 0.5f);
    }

    public class SpanData {
        int start;
        int end;
        int color;
    }

    // ---- members its callers use (engine helper B) ----
    private boolean scrollInitialized;
    private boolean compactLayout;
    private boolean needRedraw;
    private int exportMode;
    private String title;

    /** Redraws the views showing this page, with a fresh page picture (the canvas caches one). */
    public void refreshView() {
        if (document != null && document.getDocAider() != null) document.getDocAider().notifyDocumentChanged();
    }

    public void refreshView(boolean relayout) {
        if (relayout) EDLayoutMindmap.relayoutPage(this);
        refreshView();
    }

    /**
     * Re-arranges the boundaries and the page bounds after a layout, then redraws. The selection
     * stays, which the bounds' refresh clears: callers go on with it (updateSelectTool after it).
     */
    public void refreshLayout() {
        relayout();
        EDItem selected = document.getDocAider().getActiveItem();
        refreshPageBounds();
        document.getDocAider().selectItem(selected);
        refreshView();
    }

    /** Refreshes callouts, then redraws; the selection stays (callers go on with it). */
    public void refreshPage() {
        refreshCallouts();
        refreshView();
    }

    public void onPageChanged() {
        if (document != null && document.getDocAider() != null) document.getDocAider().notifyDocumentChanged();
    }

    public void notifyObjectChanged(EDObject object, int mask) {
        onPageChanged();
    }

    public boolean isLayoutDirty() {
        return sNeedRelayout;
    }

    public void invalidateLayout() {
        requestRelayout();
    }

    public boolean isScrollInitialized() {
        // True once setScrollPoint has run or scrollInitialized is set.
        return scrollInitialized || isInitScrollPoint;
    }

    public void setLayoutAnyFlag(boolean isLayoutAny) {
        this.isLayoutAny = isLayoutAny;
    }

    /** Recolours the page with the given rainbow and, when asked, lays it out again. */
    public void applyPageLayout(int rainbowIndex, boolean keepBorder, boolean relayout) {
        applyThemeColor(rainbowIndex, keepBorder);
        if (relayout) {
            EDLayoutMindmap.relayoutPage(this);
            refreshPageBounds();
        }
    }

    public float getViewScale() {
        // View zoom, or 1 while it is not positive, as before any scroll update sets it.
        return viewZoom > 0 ? viewZoom : 1f;
    }

    public float getUnitScaleX() {
        // Drawing scale X, or 1 while it is 0; getUnitScaleY does the same for Y.
        return drawingScaleX != 0 ? drawingScaleX : 1f;
    }

    public float getUnitScaleY() {
        return drawingScaleY != 0 ? drawingScaleY : 1f;
    }

    public float getUnitScale() {
        return getUnitScaleX();
    }

    public float getPaintZoom() {
        return zs;
    }

    public float getPaintScale() {
        return zs;
    }

    public EDObject getChildAt(int index) {
        return getChild(index);
    }

    public int indexOfChild(EDObject child) {
        return children.indexOf(child);
    }

    public boolean hasDrillState() {
        return hasActiveDriller();
    }

    public void updateScrollPoint(PointF point, boolean mask) {
        setScrollPoint(point, mask);
    }

    /** Sets each shape's text width from the width recorded for its level. */
    public void applyLayerWidth(EDMMShape root, Map<Integer, Float> layerWidths) {
        applyLayerWidths(root, layerWidths);
    }

    public void applyLayerWidths(EDMMShape root, Map layerWidths) {
        updateLayerWidth(root, layerWidths, -1);
    }

    /** With the page's align-width on, widens the topics of level depth (-1: every level) to that level's width. */
    public void updateLayerWidth(EDMMShape shape, Map layerWidths, int depth) {
        // updateLayerWidth uses mode 0 of scaleWidthRecursively, where applyNodeAttrsRecursive
        // uses mode 1.
        if (shape != null && isAlignWidth()) shape.scaleWidthRecursively(0, layerWidths, depth);
    }

    public boolean containsItem(EDItem item) {
        return item != null && children.contains(item);
    }

    public boolean hasItem(EDItem item) {
        return containsItem(item);
    }

    public boolean containsShape(EDShape shape) {
        return containsItem(shape);
    }

    /** Gives the item (and its children) this page and an id on it. */
    public void registerItem(EDItem item) {
        if (item == null) return;
        item.assignPageRecursive(this);
        item.assignIdAndRegister();
    }

    public void registerShape(EDMMShape shape) {
        placeItemInPage(shape);
    }

    public void registerObject(EDItem item) {
        placeItemInPage(item);
    }

    public void addObjects(Vector items) {
        for (Object item : items) {
            if (item instanceof EDItem) placeItemInPage((EDItem) item);
        }
    }

    public void removeObject(EDObject object) {
        removeChild(object);
    }

    public Vector getAllObjects() {
        return new Vector(getChildren());
    }

    public void removeAllObjects() {
        removeAllChildren();
    }

    public int getObjectCount() {
        return getChildCount();
    }

    public EDObject getObjectAt(int index) {
        return getChild(index);
    }

    public boolean isMindLayout() {
        return EDConst.isMapLayout(getLayout3());
    }

    public boolean isMindMap() {
        return getMainIdea() != null;
    }

    public boolean hasMainIdea() {
        return getMainIdea() != null;
    }

    public boolean isMainIdeaPage() {
        return hasMainIdea();
    }

    public boolean isFreeLayout() {
        return isLayoutAny;
    }

    public void setFreeLayout(boolean isFree) {
        setLayoutAny(isFree, true);
    }

    public boolean isFullfreeLayoutPage() {
        return document != null && document.isFullfreeLayout();
    }

    public void applyLayoutAny(boolean isLayoutAny, boolean force) {
        setLayoutAny(isLayoutAny, force);
    }

    public boolean isCompactLayout() {
        return compactLayout;
    }

    public void setCompactLayout(boolean compact) {
        compactLayout = compact;
    }

    public boolean isParentShape(EDMMShape shape) {
        // A shape counts as a parent when it lists at least one sub shape id.
        return shape != null && shape.getSubShapeIdVector().size() > 0;
    }

    public boolean isRootItem(EDItem item) {
        return item != null && item.asMMShape() != null && item == getMainIdea();
    }

    public EDMMShape getRootTopic(boolean mainOnly) {
        EDMMShape main = getMainIdea();
        if (main != null || mainOnly) return main;
        return findFirstShape(null);
    }

    /** First visible topic among the page's shapes, in page order; null when there is none. */
    public EDMMShape getFirstTopic() {
        for (EDObject child : children) {
            EDMMShape shape = child.asMMShape();
            if (shape != null && shape.isVisibleWithFlags(0)) return shape;
        }
        return null;
    }

    public void collectFloatingTopics(Vector<EDMMShape> topics) {
        for (EDObject child : children) {
            EDMMShape shape = child.asMMShape();
            if (shape != null && shape.getType() == ID_Schema4.ID4_Floating) topics.add(shape);
        }
    }

    public void collectAllBoundaries(List boundaries) {
        for (EDObject child : children) {
            if (child.asBoundary() != null) boundaries.add(child.asBoundary());
        }
    }

    public void collectPageBoundaries(List boundaries) {
        collectAllBoundaries(boundaries);
    }

    public void getBoundaries(List boundaries) {
        collectAllBoundaries(boundaries);
    }

    public void updateBoundaries() {
        relayout();
    }

    public void refreshConnectors() {
        for (EDObject child : children) {
            if (child.asConnector() != null) child.asConnector().updateLayout();
        }
    }

    public void onItemsAdded(Vector<EDItem> items) {
        for (EDItem item : items) registerItem(item);
        requestRelayout();
    }

    public void restoreBoundaryIds(Vector<Integer> boundaryIds) {
        // Keeps the given ids that are still registered on this page, in order, and appends the
        // remaining boundary ids, so the list matches the boundaries and reorderObjects follows
        // it.
        Vector<Integer> order = new Vector<>();
        for (Integer id : boundaryIds) if (getObjectById(id) != null) order.add(id);
        for (EDObject child : children) if (child.asBoundary() != null && !order.contains(child.getObjectId())) order.add(child.getObjectId());
        reorderObjects(order);
    }

    public void setNeedRedraw(boolean needRedraw) {
        this.needRedraw = needRedraw;
    }

    public void invalidateCache() {
        clearCache();
    }

    public void setZoomRatio(float ratio) {
        setZoom(ratio);
    }

    /** Scrolls so that the given point, as a fraction of the page size, is centred. */
    public void setCenterRatio(PointF ratio, boolean forceUpdate) {
        setScrollPoint(ratio, forceUpdate);
    }

    public void setScale(float sx, float sy) {
        setDrawingScale(sx, sy);
    }

    public void setExportMode(int mode) {
        exportMode = mode;
    }

    public void exportSvg(SvgNode rootNode, int style) {
        // The export mode set by setExportMode is ORed into the style.
        toSvg(rootNode, style | exportMode);
    }

    public void drawTo(SvgNode node, int style) {
        writeSvg(node, style);
    }

    public void drawBackgroundTo(SvgNode node) {
        writeSvgBackground(node);
    }

    public void drawForeground(Canvas canvas) {
        drawExtras(canvas);
    }

    public void setPinPoint(PointF pin) {
        setCenterPoint(pin);
    }

    public void setPageSize(float[] size) {
        setSize(size);
    }

    public String getTitle() {
        // The title when one is set, else the page name; setTitle also renames the page.
        return title != null ? title : getName();
    }

    public void setTitle(String title) {
        this.title = title;
        setName(title);
    }

    public void setModified(boolean modified) {
        // Only true notifies; false does nothing.
        if (modified) onPageChanged();
    }

    public void finishLayout() {
        EDLayoutMindmap.relayoutPage(this);
        refreshPageBounds();
    }

    public void updateAfterLayout() {
        relayout();
        refreshPageBounds();
    }

    public void relayoutTopShape(EDMMShape shape, boolean updateBounds) {
        EDLayoutManager.getLayoutManager(this).relayoutShape(shape);
        if (updateBounds) refreshPageBounds();
    }

    public boolean needsRelayout(EDMMShape shape) {
        return sNeedRelayout;
    }

    public boolean needsLayout(EDMMShape shape) {
        // Any shape needs layout while free layout is off.
        return shape != null && !isLayoutAny;
    }

    public EDObject getFirstObject(boolean shapesOnly) {
        // First child, or with shapesOnly the first mind-map shape; null when there is none.
        for (EDObject child : children) {
            if (!shapesOnly || child.asMMShape() != null) return child;
        }
        return null;
    }

    public EDObject findCenterObject(boolean shapesOnly) {
        EDMMShape main = getMainIdea();
        return main != null ? main : getFirstObject(shapesOnly);
    }

    public int getPageId() {
        return getId();
    }

    public float getTextScale() {
        return getZoom();
    }

    public float getLineScale() {
        return getDeviceZoomScaleX();
    }

    public float getDisplayScale() {
        return UnitUtil.getDpiScale();
    }

    public float getUiScale() {
        return UnitUtil.getDpiScale();
    }

    public float getHitTolerance(int unit) {
        // Tolerance of unit × 4 / zoom in page units, so unit 2 at zoom 0.5 gives 16; without a
        // positive zoom it is unit × 4.
        float zoom = getZoom();
        return zoom > 0 ? unit * 4f / zoom : unit * 4f;
    }

    public float getScaleX() {
        return getDrawingScaleX();
    }

    public float getScaleY() {
        return getDrawingScaleY();
    }

    public Matrix getZoomMatrix() {
        return dzsMat;
    }

    public Matrix getViewTransform() {
        return dzsMat;
    }

    public Matrix getNestedTransform() {
        return getMatrix();
    }

    public EDPoint getPageCenter() {
        return getCenterPoint();
    }

    public boolean isTaskLayout(LayoutMode layout) {
        return EDConst.isTimeLayout(layout);
    }

    public boolean isTaskMap(EDMMShape shape) {
        return shape != null && isTaskLayout(shape.getLayoutMode());
    }

    public boolean isOverlapAllowed() {
        return isOverlap;
    }

    public boolean isAlignEnabled() {
        return mIsSectorAlign;
    }

    /** Follows drillers up to the shape that stands for the given one on the page. */
    public EDMMShape resolveShape(EDMMShape shape) {
        while (shape != null && shape.hasDriller()) {
            shape = getShapeById(shape.getDrillerID());
        }
        return shape;
    }

    public boolean isLocked() {
        return document != null && document.isCloudFileLocked();
    }

    /** True when the page layout now differs from the given (former) layout. */
    public boolean hasLayoutChanged(LayoutMode former) {
        return getLayout3() != former;
    }

    public boolean isUndoEnabled() {
        return !ActionManager.sIsIgnUndo;
    }

    /** True while a pointer drags something on this page. */
    public boolean isDragMode() {
        return selectTool != null && selectTool.isPointerActive();
    }

    public boolean isDragSupported() {
        return isLayoutAny;
    }

    /** True while a layout pass is running. */
    public boolean isLayoutSuspended() {
        return EDLayoutMindmap.isLayouting;
    }

    public boolean hasLevelNumbering() {
        EDMMShape main = getMainIdea();
        return main != null && main.getBranchFormat().getNumberLevel() > 0;
    }

    public EDCover getSelectedCover() {
        return selectTool != null ? selectTool.getCurrentCover() : null;
    }

    /** Replaces the text in every item of the page; changed items are added to result. */
    public void replaceText(String oldString, String newString, List result, int mode, EDTextFormat tf) {
        for (EDObject child : children) {
            EDItem item = child.asItem();
            if (item != null) item.replaceText(oldString, newString, result, mode, tf);
        }
    }

    private boolean backgroundChanged;

    /**
     * Writes the page background into the view's background node. When the node had to be rebuilt
     * (or force is set) the background is marked for a redraw.
     */
    public void updateBackground(IEDView view, SvgNode node, boolean force) {
        backgroundChanged = !applyBackgroundSvg(view, node) || force;
    }

    public boolean needsBackgroundRedraw(IEDView view, SvgNode node) {
        return backgroundChanged;
    }

    /** A summary topic is linked when it hangs from a summary boundary on this page. */
    public boolean isSummaryLinked(EDMMShape shape) {
        EDShape superShape = shape.getSuperShape();
        return superShape != null && superShape.getType() == ID_Schema4.ID4_Summary;
    }

    /**
     * Restores the main-idea state an undo record saved (see isMainIdeaPage). The state follows
     * from the page's own children, so there is nothing to store.
     */
    public void setMainIdeaFlag(boolean hasMainIdea) {
    }

    /** Heights set per topic level (depth 1 and below); empty when no level has one. */
    public Map<Integer, Float> getLevelHeights() {
        return m_levelHeights;
    }

    public boolean isLevelHeightEnabled() {
        return !m_levelHeights.isEmpty();
    }

    /** Sets the page's line effect (0 = none) and repaints the page; notify tells the views. */
    public void applyLineEffect(int effect, boolean notify) {
        getTheme().setEffect(effect);
        addDirtyRect(getOutlineCopy(15));
        if (notify) {
            LiveDataBus.get().with("bus_key_doc_line_effect_change").post(effect);
        }
    }

    /**
     * Moves a group of sibling topics one level: toChild appends them, in order, to the previous
     * sibling of the first one; otherwise they follow their parent under its own parent. The
     * boundaries the moved topics belong to are added to boundaries.
     */
    public void moveShapes(Vector<EDMMShape> shapes, Vector<EDItem> boundaries, boolean toChild) {
        if (shapes.isEmpty()) return;
        EDMMShape first = shapes.firstElement();
        EDMMShape parent = first.getSuperMMShape();
        if (parent == null) return;
        EDMMShape target = toChild ? parent.findPrevSubMMShape(first.getId(), true) : parent.getSuperMMShape();
        if (target == null || shapes.contains(target)) return;
        // A ref of −1 appends under the previous sibling. Moving out starts right after the
        // parent, and each topic that attaches becomes the reference for the next, which keeps
        // their order. Nothing moves when the target is missing or is one of the shapes.
        int ref = toChild ? -1 : parent.getId();
        for (EDMMShape shape : shapes) {
            EDBoundary boundary = shape.getBoundaryID() > 0 ? getBoundaryAt(shape.getBoundaryID()) : null;
            if (boundary != null && !boundaries.contains(boundary)) {
                boundaries.add(boundary);
            }
            if (shape.attachShape(target, ref) && !toChild) {
                ref = shape.getId();
            }
        }
    }

    /**
     * Sets the side of a root topic's branches from the root's layout after a layout switch:
     * left layouts put them left, right layouts right; resetSides sends the others right too.
     * With restyle (into or out of a bracket layout) the root takes its default style again.
     */
    public void updateShapeSide(EDMMShape root, boolean resetSides, boolean restyle) {
        if (root == null) return;
        LayoutMode mode = root.getLayout2();
        Vector subs = new Vector();
        root.collectSubShapesFiltered(subs, false, false);
        for (Object o : subs) {
            EDMMShape sub = (EDMMShape) o;
            if (EDConst.isLeftLayout(mode)) {
                sub.setLayoutDir(0);
            } else if (EDConst.isRightLayout(mode) || resetSides) {
                sub.setLayoutDir(1);
            }
        }
        if (restyle) {
            root.applyDefaultStyle();
        }
    }

    /**
     * After a page-wide layout switch, goes over the main idea's branches (all root topics unless
     * mainOnly): balance spreads them over both sides as a two-sided map does (first half right,
     * the rest left) and lays the root out again; otherwise, unless keepSides, they take the side
     * of the root's layout. connectors rebuilds the branch connectors.
     */
    public void relayoutBranches(boolean balance, boolean keepSides, boolean connectors, boolean mainOnly) {
        Vector roots = new Vector();
        if (mainOnly) {
            if (getMainIdea() != null) roots.add(getMainIdea());
        } else {
            collectMainShapes(roots);
        }
        for (Object o : roots) {
            EDMMShape root = (EDMMShape) o;
            if (balance) {
                Vector subs = new Vector();
                root.collectSubShapesFiltered(subs, false, false);
                // The first half, rounded up, goes right (direction 1) and the rest left: five
                // branches give (5 + 1) / 2 = 3 on the right and 2 on the left.
                for (int i = 0; i < subs.size(); i++) {
                    ((EDMMShape) subs.get(i)).setLayoutDir(i < (subs.size() + 1) / 2 ? 1 : 0);
                }
                relayoutTopShape(root, false);
            } else if (!keepSides) {
                updateShapeSide(root, false, false);
            }
            if (connectors) {
                root.layoutBranches(false);
            }
        }
    }
}
