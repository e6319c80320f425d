package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 文档页面/画布读写数据模型
 */
public class EDPage extends EDOpeObject {
    public static int PageOriginID = 300000000;
    /**
     * Maps source object ids to the ids of their copies. It is filled by putIdMapping.
     */
    public final SparseIntArray mapIDS = new SparseIntArray();
    private final RectF rectF = new RectF();
    private boolean isFreeFloating = false;
    private EDDocument document;
    private SparseArray<EDObject> idObjectMap;
    private HashMap<EDImage, EDImage> idImageMap;
    float viewZoom;
    //缩放比例
    float zs;
    //缩放
    float zoom;
    //单位转换比率
    float dzRate;
    //用于画布绘制的缩放
    float drawingScaleX;
    float drawingScaleY;
    //文档页面主题
    private EDTheme mTheme;
    final Matrix dzsMat;
    //缩放矩阵
    final Matrix zsMat;
    //形状之间的间隔
    public int mHSpacing;
    public int mVSpacing;
    private boolean mIsSectorAlign;
    //自动布局类型
    LayoutMode layout;

    //页面画笔
    private final EDPaint.EPaint paint;

    final SparseIntArray removeIds;
    //是否等宽对齐
    private boolean m_isAlignWidth;
    //操作管理
    private final ActionManager mActionManager;
    //页面选择工具
    private EDSelectTool selectTool;


    public void drawBackground(IEDView view, Canvas cs, int rotation) {
        int csWidth = cs.getWidth();
        int csHeight = cs.getHeight();
        cs.translate(0, 0);
        final int width = csWidth;
        final int height = csHeight;
        if (format.getFill().getType() == PaintType.PT_SolidColor) {
            cs.drawColor(format.getFill().getFirstColor().getColorValue());
        } else if (format.getFill().getType() == PaintType.PT_Texture) {
            // A texture fill with no resource path is replaced in the format by opaque white. This
            // changes the stored fill, not only what is drawn.
            if (TextUtils.isEmpty(format.getFill().getResPath())) {
                format.getFill().setSolidColor(new EDColor(0xffffffff));
                cs.drawColor(format.getFill().getFirstColor().getColorValue());
            } else {
                // The first fill color gets alpha 255 minus the fill alpha. For example, a fill
                // alpha of 64 sets the color alpha to 191. This writes into the model color each
                // time the background is drawn.
                if (format.getFill().isBackgroundWithTexture()) {
                    EDColor edColor = (EDColor) ((EDPair) format.getFill().getColors().get(0)).getSecond();
                    edColor.setAlpha(255 - format.getFill().getAlpha());
                }
                EDPath edPath = new EDPath();
                RectF rectF = new RectF(0, 0, width, height);
                format.getFill().draw(format, edPath, cs, rectF, UnitUtil.getUnitRatio() * zs, null, true);
            }
        } else {
            // Any fill type other than solid color or texture is overwritten with opaque white.
            format.getFill().setSolidColor(new EDColor(0xffffffff));
            cs.drawColor(format.getFill().getFirstColor().getColorValue());
        }
    }

    public Bitmap loadBackgroundBitmap() {
        String path = format.getFill().getResPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Context context = getContext();
        Bitmap bitmap = null;
        // A path that does not exist on the file system is treated as an asset path. Returns null
        // when no path is set.
        if (!new File(path).exists()) {
            bitmap = BitmapUtil.loadAssetBitmap(context, format.getFill().getResPath());
        } else {
            bitmap = BitmapUtil.loadBitmap(path);
        }

        return bitmap;
    }

    public void setAlignWidth2(boolean alignas) {
        // Returns early when the value is unchanged, so no page format entry is created for a
        // no-op call.
        if (m_isAlignWidth == alignas)
            return;
        m_isAlignWidth = alignas;
        // The field is already updated before this block. If writing the page format throws, the
        // field stays changed and the error is only printed.
        try {
            EDPageFormat e = (EDPageFormat) getDocument().getFormatManager().getPageFormats().get(getId());
            if (e == null) {
                e = new EDPageFormat();
                e.setPageId(getId());
                getDocument().getFormatManager().getPageFormats().put(getId(), e);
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
                // With objectBoundingBox, an image of size 1 by 1 fills the whole rect. Otherwise
                // the texture tiles at its own pixel size read above.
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
                if (format.getFill().isAlphaWithTexture()) {
                    float alpha = 1.0f;
                    if (format.getFill().getColors().size() > 0) {
                        EDColor edColor = (EDColor) ((EDPair) format.getFill().getColors().get(0)).getSecond();
                        double[] values = new double[3];
                        ColorUtil.toYiq(edColor.getColorValue(), values);
                        // The opacity depends on the first YIQ component of the first fill color.
                        // Above 180, alpha/255 is used; otherwise 1 minus alpha/255. For example,
                        // alpha 51 gives 0.2 in the first case and 0.8 in the second.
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
                // rect2 is appended after rect, so its color is painted over the texture. Its
                // alpha is adjusted the same way as in drawBackground.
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

    /**
     * Returns the document's current max id and then advances the counter. Every id that already
     * belongs to an object on this page is skipped, and each skipped id also uses up one counter
     * step.
     */
    public int nextFreeId() {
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
        updateZoomMatrices(rotation);
        Vector children = getChildren();
        Vector tmpChild = null;
        // Sector and circle layouts reorder children in place only for drawing. tmpChild keeps the
        // original order so it can be put back at the end.
        if (EDConst.isSectorLayout(getLayout3())) {
            tmpChild = new Vector(children);
            sortShapes();
        }

        if (EDConst.isCircleLayout(getLayout3())) {
            tmpChild = new Vector(children);
            reorderCircleChildren();
        }
        //按顺序绘制
        List<EDMMShape> allShape = EDLayoutManager.getInstance(this).getDrawOrderShapes();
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

        // Restores the child order saved before sortShapes, so the model order is unchanged after
        // drawing.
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
            // Only direct children are checked. Children that are not mind map shapes give null
            // from asMMShape and are skipped.
            if (shape != null && shape.hasMatrixParts()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every call posts the same value 1 on "bus_key_image_delete", whatever redoOrUndo is.
     */
    public final synchronized void notifyImageDeleted(boolean redoOrUndo) {
        LiveDataBus.get().with("bus_key_image_delete", Integer.class)
                .postValue(1);
    }

    public void drawShapesFiltered(Map ids, Canvas cs, int rotation) {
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

        List<EDMMShape> list = EDLayoutManager.getInstance(this).getDrawOrderShapes();
        Set<EDMMShape> set = new HashSet<>();
        //按顺序绘制
        for (int i = 0; i < list.size(); i++) {
            EDMMShape edmmShape = list.get(i);
            if (edmmShape == null) continue;
            // Only the presence of a key in ids matters: a shape is drawn when ids.get(objectId)
            // is not null, whatever the value is.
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
                    // A connector whose own id is not in ids is still drawn when checkAttributes
                    // reports it as attached to the given ids.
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
        // A null pt skips the mapping, and pt itself is not stored. A later mapping for the same
        // srcID overwrites the earlier one.
        if (pt == null) return;

        mapIDS.put(srcID, destID);
    }

    public void setLayoutAny(boolean isLayoutAny) {
        setLayoutAny(isLayoutAny, false);
    }

    public EDPage(@NonNull EDDocument doc, boolean auxiliary) {
        super(doc.getContext());
        this.type = ID_Schema4.ID4_Page;
        this.document = doc;
        this.idObjectMap = new SparseArray<>();
        idImageMap = new HashMap<>();
        this.page = this;
        int newId = doc.nextId();
        this.id = newId;
        // Page ids are moved into the range starting at PageOriginID so they stay apart from shape
        // ids drawn from the same counter. For example, nextId() returning 5 gives the page id
        // 300000005. Ids already at or above 300000000 are kept as they are.
        if (newId < 300000000) this.id = newId + PageOriginID;
        refreshPageRegistration(false);
        this.zoom = 1.0f;
        this.dzRate = UnitUtil.getUnitRatio();
        this.drawingScaleX = 1.0f;
        this.drawingScaleY = 1.0f;
        int[] pageSize = UnitUtil.getGridCellCounts(getContext());
        this.setWidth(pageSize[0]);
        this.setHeight(pageSize[1]);
        // The center is half the width and height, so the page spans from 0,0 in its own
        // coordinates.
        this.setCenter(mWidth.getValue() * 0.5f, mHeight.getValue() * 0.5f);
        format.fill.clearToNone();
        format.line.stroke.clearToNone();
        format.shadow.setType(0);

        //设置默认主题
        int themeID = (Integer) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "doc_default_theme_id", 88);
        EDTheme theme = doc.getThemeManager().getTheme(themeID);
        mTheme = new EDTheme(getContext());
        if (theme != null) {
            mTheme.copyFrom(theme);
        }
        dzRate = UnitUtil.getUnitRatio();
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
        // Auxiliary pages get no ActionManager and no EDSelectTool, so callers must handle both
        // being null.
        if (!auxiliary) {
            mActionManager = new ActionManager(doc, 2);
            selectTool = new EDSelectTool(this);
        } else {
            mActionManager = null;
            selectTool = null;
        }
    }

    public EDPage(EDDocument doc, int width, int height) {
        this(doc);
        this.setWidth(width);
        this.setHeight(height);
        // The center is recomputed after resizing so it stays at half the new width and height.
        this.setCenter(mWidth.getValue() * 0.5f, mHeight.getValue() * 0.5f);
    }

    public class SpanData {
        int start;
        int end;
        int color;
    }

}
