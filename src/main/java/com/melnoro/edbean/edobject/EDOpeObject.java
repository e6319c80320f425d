/*
 * Holds the geometry that drawable objects share (a center point, a width, a height and a rotation
 * angle) together with a shape format. From these it builds the transform matrix in updateMatrix
 * and the axis-aligned outline in updateOutline, and updateLayout runs both and recurses into
 * child items. Points are mapped between local and page space by composing the matrices of this
 * object and its ancestors up to the page. The export methods size a bitmap around an outline or a
 * region, give a page a temporary drawing scale, draw into the bitmap and then reset the scale.
 * Numbered change types are routed to shadow, line or fill editors, which copy one property from a
 * source and set a bit in the format mask, and transform values round-trip through a Transform XML
 * element.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDOpeObject extends EDObject {

    /**
     * Creates two separate EDShapeFormat instances. format is the one the apply methods edit and
     * that duplicate, clone and copyFrom copy, while tmpFormat is only returned by getTmpFormat
     * and released in dispose.
     */
    public EDOpeObject(Context context) {
        super(context);
        format = new EDShapeFormat(context);
        tmpFormat = new EDShapeFormat(context);
    }

    String name = "";
    String nameU = "";
    /**
     * Rotation in degrees, as Matrix.postRotate takes it in updateMatrix. Values within 0.001 of
     * zero are treated as no rotation there and are not written to XML.
     */
    float angle;
    /**
     * Read through getValue by the outline, matrix and bounds code. duplicate, clone and copyFrom
     * give the copy its own EDReal objects through copy().
     */
    EDReal mWidth = new EDReal();
    EDReal mHeight = new EDReal();
    /**
     * Center in the parent's coordinate space. updateOutline and getBounds(true) extend half the
     * width and half the height to each side of it.
     */
    EDPoint centerPoint = new EDPoint();

    EDShapeFormat format;
    EDShapeFormat tmpFormat;

    /**
     * Bits are set by addOpeFlags, cleared by clearOpeFlags and tested by hasFlag. When this
     * object is a group, bit 0x20 alone is also pushed down to its children.
     */
    int mOpeFlags; //operation flags

    /**
     * Renders this object, its page or the current selection into a new ARGB_4444 bitmap of about
     * w0 by h0 pixels plus a scaled border, with the content box centered. With mask bit 0x1000
     * the selectable items collected from this item are drawn. Otherwise the page's shapes are
     * drawn when this object is a page, or else this object itself. If the page has no float, a
     * blank bitmap of the requested size is returned at once.
     */
    public Bitmap exportBitmap(int backColor, int w0, int h0, int mask, int border,boolean draw_Boder,boolean drawPage) {
        int width = w0, height = h0;
        Canvas canvas = new Canvas();
        EDFloat edfloat = page.getFloat();
        if (edfloat==null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        RectF bbox = new RectF();
        // Filled only in the 0x1000 case and read again further down, so the same items that are
        // measured here are also drawn.
        Vector items = new Vector();
        // 0x1000: export only the selected shapes
        if ((mask & 0x1000) > 0) {
            if (asItem() !=null) {
                asItem().collectSelectableItems(items, true, false);
            }

            // Hidden shapes are skipped. bbox starts as an empty RectF, and Android's RectF.union
            // replaces an empty rectangle with its argument and ignores an empty argument. So the
            // first visible outline sets the box, and empty note tip rects add nothing. With no
            // items, bbox stays empty, its width is 0 and scale stays 1.
            for (int i = 0; i < items.size(); i++) {
                if (((EDShape) items.get(i)).isHiddenFlag(false)) continue;
                RectF b = ((EDShape) items.get(i)).getOutlineCopy(15);
                if (!b.isEmpty()) {
                    bbox.union(b);
                    b = edfloat.getNoteTipRect(((EDShape) items.get(i)).asMMShape());
                    bbox.union(b);
                }
            }
        } else if (asPage()!=null) {
            // A page uses only its own outline. Note tip rects are added just for single objects
            // and for selected items.
            bbox.set(getOutlineCopy(15));
        } else {
            // bbox now refers to the fresh copy from getOutlineCopy, so the union below grows only
            // that copy and not this object's outline.
            bbox = getOutlineCopy(15);
            RectF b = edfloat.getNoteTipRect(asMMShape());
            bbox.union(b);
        }
        // A target smaller than the border is grown by the border, which keeps width - border
        // positive. For example, width 5 with border 10 becomes 15, leaving 5 pixels for content.
        if (width<border)
            width += border;
        if (height<border)
            height += border;

        float scale = 1;

        // The larger of the two ratios is used, so the box fills the target on at least one axis.
        // Example: w0 = 400, h0 = 300, border = 20 and a 190 x 140 box give scaleW = 380 / 190 = 2
        // and scaleH = 280 / 140 = 2, so scale = 2.
        if (bbox.width()>0) {
            float scaleW = (float) (width-border) / bbox.width();
            float scaleH = (float) (height-border) / bbox.height();
            scale = Math.max(scaleW, scaleH);
            // The longer side is capped at GeometryConst.EmMaxImageSize, and the shorter side is
            // shrunk by the same ratio in integer arithmetic. For a cap M, a 2M x M request
            // becomes M x M/2. In the wide case, scale is set so the box width maps onto the
            // capped width.
            if (width>height) {
                if (width>GeometryConst.EmMaxImageSize) {
                    scale = (float)GeometryConst.EmMaxImageSize/bbox.width();
                    height = GeometryConst.EmMaxImageSize*height/width;
                    width = GeometryConst.EmMaxImageSize;
                }
            } else {
                // In the tall case the width is shrunk first, and scale is then taken from that
                // new width.
                if (height>GeometryConst.EmMaxImageSize) {
                    width = GeometryConst.EmMaxImageSize*width/height;
                    scale = (float)width/bbox.width();
                    height = GeometryConst.EmMaxImageSize;
                }
            }
        }

        RectF bound = bbox;
        // The border is scaled with the content before it is added. In the example above, a border
        // of 20 at scale 2 adds 40, which makes the bitmap 440 x 340.
        int border_scaled = Math.round(border*scale);
        width += border_scaled;
        height += border_scaled;
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(image);
        canvas.drawColor(backColor);
        if (draw_Boder){
            EDPaint.EPaint bgr = EDPaint.EPaint.obtain();
            bgr.setAntiAlias(true);
            bgr.setColor(Color.rgb(230,230,230));
            bgr.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,image.getWidth()-1,image.getHeight()-1,bgr);
            bgr.recycle();
        }
        // expx and expy are the scaled box corner moved back by half of the free space, which
        // centers the content. In the example, the scaled box is 380 x 280 inside a 440 x 340
        // bitmap, so expx = 2 * left - 30 and expy = 2 * top - 30, leaving a 30-pixel margin on
        // every side.
        int expx = Math.round(scale * bound.left - ((float) width - scale * bbox.width()) * 0.5f);
        int expy = Math.round(scale * bound.top - ((float) height - scale * bbox.height()) * 0.5f);

        // After this translate, canvas point (expx, expy) lands on the bitmap origin, apart from
        // the half-pixel shift. The background box and the drawPage block below both rely on this.
        canvas.translate(-expx + 0.5f, -expy + 0.5f);

        // The drawing calls receive mask1, which always has bit 0x10 and gets bit 0x20 only when
        // scale is not nearly 1. The document watermark below receives the caller's original mask.
        int mask1 = mask|0x10;

        if (!EDConst.isNearlyEqual(scale, 1)) {
            mask1 |= 0x20;
        }

        // The page's drawing scale and zoom matrices are set before anything in this branch is
        // drawn. They are reset to scale 1 and mask 0 at the end, so the export scale does not
        // stay on the page for later drawing.
        if (asPage()!=null) {
            asPage().setDrawingScale(scale, scale);
            asPage().updateZoomMatrices(mask1);
            if ((mask&8)==0&&!asPage().format.fill.isNone())//导出图片 背景色
            {
                // Because of the translate above, this box spans the whole bitmap. The fill is
                // drawn unless the caller set bit 8 in mask or the page fill is none.
                RectF box = new RectF(expx, expy, width+expx, height+expy);
                asPage().format.fill.drawOnRectWithFlag(format,box,UnitUtil.getDpiScale()*page.zs,canvas,null,true);

            }
            if (drawPage)
            {
                // Undoes the export translate so the watermark is laid out in bitmap pixels. The
                // canvas is scaled by 2 (zoom below 5) or by 4, and the rectangle is divided by
                // the same factor. For example, a 440 x 340 bitmap at zoom 3 gets a 220 x 170
                // rectangle drawn at 2x, which covers it exactly.
                canvas.save();
                canvas.translate(expx - 0.5f, expy - 0.5f);
                if (page.getZoom() < 5) {
                    canvas.scale(2.0f, 2.0f);
                    EDPage.drawWatermark(canvas, new RectF(0, 0, width / 2.0f, height / 2.0f));
                } else {
                    canvas.scale(4.0f, 4.0f);
                    EDPage.drawWatermark(canvas, new RectF(0, 0, width / 4.0f, height / 4.0f));
                }
                canvas.restore();
            }else if (page.getDocument().getWatermark()!=null){
                LogUtils.logInfo("EXPORT_SET","exportPicture, MindMap drawWatermark");
                canvas.save();
                RectF pageBound = page.getBoundsWithMargin(true, -50);
                page.getDocument().getWatermark().drawWatermark(pageBound,canvas,mask,scale,-50);
                canvas.restore();
            }
            // Drawn after the background and the watermark, so the shapes appear above them.
            asPage().drawShapes(canvas, mask1);
            // 0x2000: mark the selection buttons
            if ((mask1 & 0x2000) > 0)
                page.getFloat().markSelectedButtons(canvas, new Vector());
            asPage().setDrawingScale(1,1);
            asPage().updateZoomMatrices(0);
        } else if (page != null) {
            if ((mask & 0x1000) > 0) {
                for (int i = 0; i < items.size(); i++)
                    ((EDShape) items.get(i)).draw(canvas, mask1);
                if ((mask1 & 0x2000) > 0)
                    page.getFloat().markSelectedButtons(canvas, items);
            } else {
                draw(canvas, mask1);
                if ((mask1 & 0x2000) > 0) {
                    // Marking the buttons needs the individual shapes: a multi-selection
                    // contributes every item it collects, and any other object contributes only
                    // its own shape.
                    Vector childs = new Vector();
                    if (asMultiSel()!=null) {
                        asMultiSel().collectItems(childs);
                    } else {
                        childs.add(asShape());
                    }
                    edfloat.markSelectedButtons(canvas, childs);
                }
            }
        }

        return image;
    }

    /**
     * ORs Flags into mOpeFlags, and a zero Flags changes nothing. When Flags has bit 0x20 and this
     * object is a group, only that bit (32) is added to each child that is an ope object. This
     * recurses, so nested groups below are marked as well.
     */
    public void addOpeFlags(int Flags, boolean bAutoDirtyChildren) {
        if (Flags != 0)
            mOpeFlags |= Flags;

        if ((Flags & 0x20) != 0 && asGroup() != null) {
            Vector childs = getChildren();
            for (int i = 0; i < childs.size(); i++) {
                if (childs.get(i) != null && ((EDObject) childs.get(i)).asOpeObject() != null)
                    ((EDObject) childs.get(i)).asOpeObject().addOpeFlags(32, bAutoDirtyChildren);
            }
        }
    }

    /**
     * Uses the same sizing, centering and background steps as exportBitmap, but the content box is
     * the caller's region instead of an outline. Only a page draws content, namely the shapes
     * selected through shapeMap. region must not be null. For any other object the result is the
     * background-filled, optionally bordered, bitmap.
     */
    public Bitmap exportBitmapWithMap(Map shapeMap, RectF region, int backColor, int w0, int h0, int mask, int border,boolean draw_Boder,boolean drawPage) {
        int width = w0, height = h0;
        Canvas canvas = new Canvas();
        EDFloat edfloat = page.getFloat();

        if (edfloat==null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        float scale = 1;
        // bbox is the caller's RectF itself, not a copy, and the code below only reads it.
        RectF bbox = region;

        if (width<border)
            width += border;
        if (height<border)
            height += border;

        // Example: a 200 x 100 region with w0 = 420, h0 = 220 and border 20 gives scaleW = 400 /
        // 200 = 2 and scaleH = 200 / 100 = 2. So scale = 2, and after the border is added the
        // bitmap is 460 x 260.
        if (bbox.width()>0) {
            float scaleW = (float) (width-border) / bbox.width();
            float scaleH = (float) (height-border) / bbox.height();
            scale = Math.max(scaleW, scaleH);
            if (width>height) {
                if (width>GeometryConst.EmMaxImageSize) {
                    scale = (float)GeometryConst.EmMaxImageSize/bbox.width();
                    height = GeometryConst.EmMaxImageSize*height/width;
                    width = GeometryConst.EmMaxImageSize;
                }
            } else {
                if (height>GeometryConst.EmMaxImageSize) {
                    width = GeometryConst.EmMaxImageSize*width/height;
                    scale = (float)width/bbox.width();
                    height = GeometryConst.EmMaxImageSize;
                }
            }
        }

        RectF bound = bbox;
        int border_scaled = Math.round(border*scale);
        width += border_scaled;
        height += border_scaled;
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(image);
        canvas.drawColor(backColor);
        if (draw_Boder){
            EDPaint.EPaint bgr = EDPaint.EPaint.obtain();
            bgr.setAntiAlias(true);
            bgr.setColor(Color.rgb(230,230,230));
            bgr.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,image.getWidth()-1,image.getHeight()-1,bgr);
            bgr.recycle();
        }
        int expx = Math.round(scale * bound.left - ((float) width - scale * bbox.width()) * 0.5f);
        int expy = Math.round(scale * bound.top - ((float) height - scale * bbox.height()) * 0.5f);

        canvas.translate(-expx + 0.5f, -expy + 0.5f);

        int mask1 = mask|0x10;

        if (!EDConst.isNearlyEqual(scale, 1)) {
            mask1 |= 0x20;
        }

        if (asPage() != null) {
            asPage().setDrawingScale(scale, scale);
            asPage().updateZoomMatrices(mask1);

            if ((mask&8)==0&&!asPage().format.fill.isNone())//导出图片 背景色
            {
                RectF box = new RectF(expx, expy, width + expx, height + expy);
                asPage().format.fill.drawOnRectWithFlag(format, box, UnitUtil.getDpiScale() * page.zs, canvas, null, true);
            }
            if (drawPage){
                canvas.save();
                canvas.translate(expx - 0.5f, expy - 0.5f);
                if (page.getZoom() < 5) {
                    canvas.scale(2.0f, 2.0f);
                    EDPage.drawWatermark(canvas, new RectF(0, 0, width / 2.0f, height / 2.0f));
                } else {
                    canvas.scale(4.0f, 4.0f);
                    EDPage.drawWatermark(canvas, new RectF(0, 0, width / 4.0f, height / 4.0f));
                }
                canvas.restore();
            }else if (page.getDocument().getWatermark()!=null){
                LogUtils.logInfo("EXPORT_SET","exportPicture, MindMap drawWatermark");
                canvas.save();
                RectF pageBound = page.getBoundsWithMargin(true, -50);
                page.getDocument().getWatermark().drawWatermark(pageBound,canvas,mask,scale,-50);
                canvas.restore();
            }

            // Only the shapes chosen through shapeMap are drawn. The button marking that follows
            // passes an empty list, as the page branch of exportBitmap does.
            asPage().drawShapesFiltered(shapeMap, canvas, mask1);
            if ((mask1 & 0x2000) > 0)
                page.getFloat().markSelectedButtons(canvas, new Vector());
            asPage().setDrawingScale(1,1);
            asPage().updateZoomMatrices(0);
        }

        return image;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Maps pt in place from page space into this object's local space by inverting the matrix that
     * computeLocalMatrix builds.
     */
    public void mapPointToLocal(PointF pt) {
        Matrix mat0 = new Matrix();
        computeLocalMatrix(mat0);
        Matrix mat1 = new Matrix();
        // If the matrix cannot be inverted, invert returns false and leaves mat1 as the identity,
        // so pt comes back unchanged.
        mat0.invert(mat1);
        float[] p = {pt.x, pt.y};
        mat1.mapPoints(p);
        pt.x = p[0];
        pt.y = p[1];
    }

    /**
     * Returns null when the base duplicate fails or is not an ope object. Flag 4 composes this
     * object's matrix after the copy's own matrix. Size and center get their own objects through
     * copy(), and the format comes from format.duplicate(). Names are not copied here, whereas
     * clone() copies them.
     */
    @Override
    public EDOpeObject duplicate(int flags) {
        EDObject o = super.duplicate(flags);
        if (o == null) return null;
        EDOpeObject oo = o.asOpeObject();
        if (oo == null) return null;

        if ((flags & 4) != 0) {
            oo.mMatrix.postConcat(mMatrix);
        }

        oo.angle = angle;
        oo.centerPoint = centerPoint.copy();
        oo.mWidth = mWidth.copy();
        oo.mHeight = mHeight.copy();
        oo.outline.set(outline);
        oo.format = format.duplicate();
        oo.mOpeFlags = mOpeFlags;
        return oo;
    }

    /**
     * Maps pt in place through computeLocalMatrix, which composes this object's matrix with those
     * of every ancestor below the page. The result is therefore in page space, not in the
     * immediate parent's space, and mapPointToLocal is its inverse.
     */
    public void mapPointToParent(PointF pt) {
        Matrix m = new Matrix();
        computeLocalMatrix(m);
        float[] p = new float[]{pt.x, pt.y};
        m.mapPoints(p);
        pt.set(p[0], p[1]);
    }

    /**
     * Top is taken as the larger y. A center of (100, 50) with size 40 x 20 gives (80, 60).
     */
    public PointF getTopLeft() {
        PointF ret = centerPoint.toPointF();
        ret.x -= 0.5f * mWidth.getValue();
        ret.y += 0.5f * mHeight.getValue();
        return ret;
    }

    /**
     * Example: a center of (100, 50) with size 40 x 20 gives (80, 40), which equals outline.left
     * and outline.top as updateOutline computes them.
     */
    public PointF getBottomLeft() {
        PointF ret = centerPoint.toPointF();
        ret.x -= 0.5f * mWidth.getValue();
        ret.y -= 0.5f * mHeight.getValue();
        return ret;
    }

    /**
     * Rebuilds this object's matrix first, then calls updateLayout on every child item, and
     * finally recomputes only this object's outline. Children are not passed to updateOutline
     * because each child item has just had its own updateLayout call. Children that are not items
     * are skipped.
     */
    public void updateLayout() {
        updateMatrix();
        Vector childs = getChildren();
        for (int i = 0; i < childs.size(); i++) {
            if (((EDObject) childs.get(i)).asItem() != null)
                ((EDObject) childs.get(i)).asItem().updateLayout();
        }
        updateOutline(false);
    }

    /**
     * Known mind-map topic, connector and callout types map to fixed entries of
     * EDTool.localString. Every other type falls back to the schema name lookup in QuarkManager.
     */
    public String getTypeName() {
        switch (type) {
            case ID4_MainIdea:
                return EDTool.localString.get(1);
            case ID4_MainTopic:
                return EDTool.localString.get(2);
            case ID4_SubTopic:
                return EDTool.localString.get(3);
            case ID4_Floating:
                return EDTool.localString.get(4);
            case ID4_SummaryTopic:
                return EDTool.localString.get(5);
            case ID4_RelatConnector:
                return EDTool.localString.get(7);
            case ID4_Callout:
                return EDTool.localString.get(8);
        }
        return QuarkManager.getNameBySchema(type);
    }

    /**
     * Composes matrices upward from this object, but only while both the current node and its
     * parent are clip-art or shape items. The walk therefore stops below the topmost such item,
     * and that item's matrix is left out. Example: child C inside shape S on a page yields only
     * C's matrix, which maps C's local points into S's space. If this object is not such an item,
     * mat stays the identity.
     */
    public void computeMatrixToRoot(Matrix mat) {
        mat.reset();
        EDObject node = this;
        while (EDItem.isClipArtOrShapeItem(node)
                && EDItem.isClipArtOrShapeItem(node.getParent()))
        {
            EDOpeObject item = node.asOpeObject();
            if (item != null) mat.postConcat(item.mMatrix);
            node = node.getParent();
        }
    }

    /**
     * Adds a copy of the stored outline to the page's dirty rectangles, and does nothing when the
     * object has no page. Because the stored outline is used, it reflects the geometry only as of
     * the last updateOutline call.
     */
    public void notifyBoundsChanged(boolean updateTextField) {
        if (page != null) page.addDirtyRect(getOutlineCopy(15));
    }

    @Override
    public EDOpeObject clone() {
        EDOpeObject nobj = super.clone().asOpeObject();
        nobj.name = name;
        nobj.nameU = nameU;
        nobj.angle = angle;
        // The clone gets its own copies of mWidth and mHeight, as in
        // duplicate(). The center and format are copied by value.
        nobj.mWidth = mWidth.copy();
        nobj.mHeight = mHeight.copy();
        nobj.centerPoint.set(centerPoint);
        nobj.format.copyFrom(format);
        nobj.mOpeFlags = mOpeFlags;
        return nobj;
    }

    /**
     * Sets outline to the axis-aligned box around the center and size. angle is not applied, so a
     * rotated object's outline is its unrotated box. Example: center (100, 50) and size 40 x 20
     * give (80, 40, 120, 60).
     */
    public void updateOutline(boolean bChildren){
        PointF pt = centerPoint.toPointF();
        outline.set(pt.x - 0.5f * mWidth.getValue(), pt.y - 0.5f
                * mHeight.getValue(), pt.x + 0.5f * mWidth.getValue(), pt.y
                + 0.5f * mHeight.getValue());
        // Width and height are kept at 1 or more, so RectF.isEmpty and RectF.union never treat the
        // outline as empty. A zero width at left 10 gives right 11.
        if (outline.width() < 1)
            outline.right = outline.left + 1;
        if (outline.height() < 1)
            outline.bottom = outline.top + 1;

        // With bChildren, every child item recomputes its outline as well, recursively.
        if (bChildren){
            Vector childs = getChildren();
            for(int i=0; i<childs.size(); i++) {
                if (((EDObject) childs.get(i)).asItem()!=null)
                    ((EDObject) childs.get(i)).asItem().updateOutline(bChildren);
            }
        }
    }

    /**
     * First lets every child item prune results. Then, on a page and unless bit 0x10 of
     * searchflags is set, it removes every result whose shape is hidden in the view. The return
     * value is true only when this page pass removed something, because the children's return
     * values are not combined into it.
     */
    public boolean removeMatchedText(String findTex, List results, int searchflags){
        boolean found = false;
        Vector childs = getChildren();
        for(int i=0; i<childs.size(); i++) {
            EDItem item = ((EDObject) childs.get(i)).asItem();
            if (item!=null ) item.removeMatchedText(findTex, results, searchflags);
        }
        if (asPage()!=null && (searchflags & 0x10)==0) {
            // Walking from the end keeps the indices of entries not yet visited valid while
            // entries are removed.
            for (int i=results.size()-1; i >= 0; --i) {
                EDItem item = asPage().getItem(((TextFindResult) results.get(i)).getShapeID());
                if (item != null && item.isHiddenInView()) {
                    results.remove(i);
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Builds mMatrix so that local coordinates from (0, 0) to (width, height) land centered on
     * centerPoint, rotated about the local center. Example: center (100, 50), size 40 x 20 and
     * angle 0 give a translate of (80, 40). Local (0, 0) then goes to (80, 40), and local (20, 10)
     * goes to (100, 50).
     */
    public void updateMatrix() {
        PointF pt = centerPoint.toPointF();
        PointF sz0 = new PointF(0.5f*getWidth2(), 0.5f*getRawHeight());

        mMatrix.reset();
        // Rotation comes before the translate and is about the local center, so the center still
        // ends up on centerPoint. Angles within 0.001 degrees of zero are skipped.
        if (Math.abs(angle) > 0.001f)
            mMatrix.postRotate(angle, sz0.x, sz0.y);
        mMatrix.postTranslate(pt.x-sz0.x, pt.y-sz0.y);
    }

    public float getRotationAngle() {
        return angle;
    }

    public float getWidth2() {
        return mWidth.getValue();
    }

    public EDPoint getCenterPoint() {
        return centerPoint;
    }

    public EDPaint getFill() {
        return format.fill;
    }

    public EDShapeFormat getFormat() {
        return format;
    }

    public float getHeight2() {
        return mHeight.getValue();
    }

    public EDLineFormat getLineFormat() {
        return format.line;
    }

    public String getName() {
        return name;
    }

    public RectF getBounds(boolean replaceOutline) {
        // With replaceOutline, a new rectangle is computed from the center and the raw size.
        // Otherwise the live outline field is returned, so a caller that changes that RectF
        // changes this object's outline. getOutlineCopy returns a separate copy instead.
        if (replaceOutline)
            return new RectF(getCenterPoint().getFloatX() - 0.5f * getWidth2()
                    , getCenterPoint().getFloatY() - 0.5f * getRawHeight()
                    , getCenterPoint().getFloatX() + 0.5f * getWidth2()
                    , getCenterPoint().getFloatY() + 0.5f * getRawHeight());
        else
            return outline;
    }

    /**
     * Always returns a new RectF copied from outline, which callers such as exportBitmap may grow
     * with union without touching this object.
     */
    public RectF getOutlineCopy(int lineMask) {
        return new RectF(outline);
    }

    public EDShadow getShadow() {
        return format.shadow;
    }

    public EDShapeFormat getTmpFormat() {
        return tmpFormat;
    }

    public float getRawWidth() {
        return mWidth.getValue();
    }

    /**
     * Composes this object's matrix with each ancestor's, child first. It stops at the first page,
     * whose matrix is left out, or at a null parent, and passes over nodes that are not ope
     * objects or have no matrix. The result maps local points into page space.
     */
    public void computeLocalMatrix(Matrix mat) {
        mat.reset();
        EDObject node = this;
        EDOpeObject op;
        while (node!=null && node.asPage() == null) {
            op = node.asOpeObject();
            if (op != null && op.mMatrix != null) mat.postConcat(op.mMatrix);
            node = node.getParent();
        }
    }

    /**
     * Only the low 12 bits of the format mask count. Bits from addMask(1), 2, 16 or 4080 count,
     * while 4096, 8192, 16384, 65536 and 131072, set by the line and fill editors, do not.
     */
    public boolean hasFormatChanges() {
        return (format.getFmtMask() & 0x00000fff) != 0;
    }

    public float getRawHeight() {
        return mHeight.getValue();
    }

    @Override
    public EDOpeObject asOpeObject() {
        return this;
    }

    /**
     * True if any bit of flag is set, not necessarily all of them. With only 0x20 set,
     * hasFlag(0x21) is true and hasFlag(0x01) is false.
     */
    public boolean hasFlag(int flag) {
        return (flag & mOpeFlags) != 0;
    }

    /**
     * Returns a new PointF, so callers may change it. For a mind-map shape in the sector layout
     * that is not special-selectable, the center of its outline rect replaces the center point.
     */
    public PointF getLayoutCenter() {
        PointF ret = getCenterPointRef().toPointF();

        if(asMMShape()!=null&&asMMShape().getLayout2() == LayoutMode.OLyt_Sector&&!asMMShape().isSpecialSelectable()){
            RectF viewBox = asMMShape().getOutlineRect(false);
            ret.set(viewBox.centerX(),viewBox.centerY());
        }

        return ret;
    }

    /**
     * Reads the Width, Height, Angle, CX and CY child elements from the current parser position up
     * to the END_TAG named endTag, skipping any other tags. Only the fields change here; mMatrix
     * and outline are not recomputed. After a parser or I/O error the stack trace is printed and
     * the values read so far are kept. A mind-map shape's ideal position is set from the center in
     * every case.
     */
    public void readTransformXml(XmlPullParser xp, String endTag) {
        int etype;
        try {
            etype = xp.getEventType();
            // endTag must not be null, because equals is called on it. The loop starts from the
            // current event, so the parser is expected to be at or inside the Transform element.
            while (etype != XmlPullParser.END_TAG || !endTag.equals(xp.getName())) {
                if (etype == XmlPullParser.START_TAG && xp.getName() != null) {
                    String tagName = xp.getName();

                    switch (tagName) {
                        case "Width":
                            mWidth.parseXml(xp);
                            break;
                        case "Height":
                            mHeight.parseXml(xp);
                            break;
                        case "Angle":
                            // Angle is read from an attribute through readVAttribute, while the
                            // other tags are parsed by their EDReal values. A missing attribute
                            // keeps the existing angle.
                            String vstr = readVAttribute(xp);
                            if (vstr != null) {
                                angle = StringUtils.parseFloatSafe(vstr);
                            }
                            break;
                        case "CX":
                            centerPoint.getRealX().parseXml(xp);
                            break;
                        case "CY":
                            centerPoint.getRealY().parseXml(xp);
                            break;
                    }
                }
                etype = xp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (asMMShape() != null) {
            asMMShape().setIdealPos(centerPoint.toPointF());
        }
    }

    @Override
    public void draw(Canvas canvas, int drawMask) {

    }
    @Override
    public void onUpdate(int mask)
    {

    }

    public EDPoint getCenterPointRef() {
        return centerPoint;
    }

    /**
     * Clears the bits of Flags from mOpeFlags, and a zero Flags changes nothing. As in
     * addOpeFlags, bit 0x20 on a group clears only that bit (32) from each ope-object child,
     * recursively.
     */
    public void clearOpeFlags(int Flags) {
        if (Flags != 0)
            mOpeFlags &= (~Flags);

        if ((Flags & 0x20) != 0 && asGroup() != null) {
            Vector childs = getChildren();
            for (int i = 0; i < childs.size(); i++) {
                if (childs.get(i) != null && ((EDObject) childs.get(i)).asOpeObject() != null)
                    ((EDObject) childs.get(i)).asOpeObject().clearOpeFlags(32);
            }
        }
    }

    /**
     * Appends a Transform child to item holding Width, Height, an optional Angle, CX and CY, which
     * are the tag names readTransformXml looks for.
     */
    public void writeTransformXml(XmlNode item) {
        XmlNode node = XmlNode.createNode("Transform");
        item.addChild(node);

        mWidth.writeXml(node, "Width");
        mHeight.writeXml(node, "Height");

        // Angles within 0.001 of zero are left out. readTransformXml then keeps whatever angle the
        // object already has, which is 0 for a new object because the field defaults to 0.
        if (Math.abs(angle) > 0.001)
            XmlSerializerUtil.addFloatChild(node, "Angle", angle);
        centerPoint.getRealX().writeXml(node, "CX");
        centerPoint.getRealY().writeXml(node, "CY");
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setCenter(float cx, float cy) {
        centerPoint.setXY(cx, cy);
    }

    public void setFill(EDPaint fill) {
        format.fill = fill;
    }

    @Override
    public void copyFrom(EDObject srcNode, int mask) {
        super.copyFrom(srcNode, mask);
        EDOpeObject src = srcNode.asOpeObject();
        if (src != null) {
            if ((mask & 4) != 0) {
                mMatrix.postConcat(src.mMatrix);
            }
            angle = src.angle;
            // The center is set from src's coordinate values, so the two objects do not share a
            // point.
            setCenter(src.centerPoint.getFloatX(), src.centerPoint.getFloatY());
            // As in clone(), width and height are copied from src rather than shared. Mask 4
            // composes src's matrix onto this one, and mask 0x20 also copies the names.
            mWidth = src.mWidth.copy();
            mHeight = src.mHeight.copy();
            outline.set(src.outline);
            // format is replaced by a duplicate of src's format, so an EDShapeFormat obtained
            // earlier through getFormat() no longer belongs to this object.
            format = src.format.duplicate();
            mOpeFlags = src.mOpeFlags;
            if ((mask & 0x20) == 32) {
                name = src.name;
                nameU = src.nameU;
            }
        }
    }

    /**
     * Edits this object's own format, whichever format the fill came from; fill only supplies the
     * values.
     */
    public void applyFillChange(EDPaint fill, int changeType) {
        applyFillFormat(format, fill, changeType);
    }

    /**
     * Copies one fill property, chosen by changeType, from fill into fmt.fill and sets a bit in
     * fmt's mask: 16384 for 495 and 1 for every other handled type. Types 521 to 620, 621 to 720
     * and 721 to 820 address a gradient stop by offset, so 523 sets the color of stop 2, 623 its
     * position and 723 its alpha. Unhandled types change nothing and set no bit.
     */
    public void applyFillFormat(EDShapeFormat fmt, EDPaint fill, int changeType) {

        switch (changeType) {

            case 495:
                // The identity check skips the copy when fmt already holds this very fill object;
                // the mask bit is still set.
                if (fmt.fill != fill)
                    fmt.fill.copyFrom(fill);
                fmt.addMask(16384);
                break;
            case 821:
                fmt.fill.setToSolid();
                fmt.addMask(1);
                break;
            case 500:
                if (fmt.fill != fill)
                    fmt.fill.copyFrom(fill);
                fmt.addMask(1);
                break;
            case 501:
                // When the target's gradient stops share one color, only the source's first stop
                // color is spread over all of them. Otherwise the whole fill is copied.
                if (fmt.fill.isUniformGradientColor()) {
                    fmt.fill.applyColorToAll((EDColor) ((EDPair) fill.getColors().get(0)).getSecond());
                } else {
                    fmt.fill.copyFrom(fill);
                }
                fmt.addMask(1);
                break;
            case 505:
                fmt.fill.setHatchIndex(fill.getIndex());
                fmt.addMask(1);
                break;
            case 506:
                // 506 and 507 append a stop to the target. 506 adds one at offset 0 with the
                // source's first stop color, and 507 adds one at offset 1 with its second stop
                // color, so 507 needs at least two stops in the source.
                fmt.fill.getColors().add(new EDPair<Float, EDColor>(0f, (EDColor) ((EDPair) fill.getColors().get(0)).getSecond()));
                fmt.addMask(1);
                break;
            case 507:
                fmt.fill.getColors().add(new EDPair<Float, EDColor>(1f, (EDColor) ((EDPair) fill.getColors().get(1)).getSecond()));
                fmt.addMask(1);
                break;
            case 508:
                fmt.fill.setColorAlpha(0, fill.getColorAlpha(0));
                fmt.addMask(1);
                break;
            case 509:
                fmt.fill.setColorAlpha(1, fill.getColorAlpha(1));
                fmt.addMask(1);
                break;
            case 510:
                // 510 copies only what the source's paint type uses: the angle for a linear fill,
                // the focus for a radial or rectangle fill, and nothing for other types. The
                // target's paint type is left unchanged.
                if(fill.getPaintType() == PaintType.PT_Linear)
                    fmt.fill.setAngle(fill.getAngle());
                else if(fill.getPaintType() == PaintType.PT_Radial || fill.getPaintType() == PaintType.PT_Rectangle) {
                    fmt.fill.setFocusX(fill.getFocusX());
                    fmt.fill.setFocusY(fill.getFocusY());
                }
                fmt.addMask(1);
                break;
            case 511:
                // 511 copies the paint type first, then the angle or focus that the new type uses.
                fmt.fill.setPaintType(fill.getPaintType());
                if(fmt.fill.getPaintType() == PaintType.PT_Linear)
                    fmt.fill.setAngle(fill.getAngle());
                if(fmt.fill.getPaintType() == PaintType.PT_Radial || fmt.fill.getPaintType() == PaintType.PT_Rectangle) {
                    fmt.fill.setFocusX(fill.getFocusX());
                    fmt.fill.setFocusY(fill.getFocusY());
                }
                fmt.addMask(1);
                break;
            case 512:
                // 512 replaces the target fill with a clone of the source instead of copying into
                // it, so fmt.fill becomes a new object.
                fmt.fill = fill.clone();
                fmt.addMask(1);
                break;
            default:
                // The stop index is changeType minus the start of its range, so each range covers
                // indexes 0 to 99. For colors, the stop must exist in both lists, or Vector.get
                // throws.
                if(changeType >= 521 && changeType <= 620){
                    Vector<EDPair<Float, EDColor>> colors = fill.getColors();
                    EDColor newColor = colors.get(changeType - 521).getSecond();
                    ((EDPair) fmt.fill.getColors().get(changeType - 521)).setSecond(newColor);
                    fmt.addMask(1);
                }
                else if(changeType >= 621 && changeType <= 720){
                    int idx = changeType - 621;
                    float pos = fill.getStopOffset(idx);
                    fmt.fill.setColorPosition(idx, pos);
                    fmt.addMask(1);
                }else if(changeType >= 721 && changeType <= 820){
                    int idx = changeType - 721;
                    int alpha = fill.getColorAlpha(idx);
                    fmt.fill.setColorAlpha(idx, alpha);
                    fmt.addMask(1);
                }
                break;
        }
    }

    /**
     * Sets on this object's format the same mask bit that applyFillFormat sets for changeType
     * (16384 for 495, 1 for the other handled types), without touching the fill.
     */
    public void markFillChanged(int changeType) {
        switch (changeType) {
            case 495:
                format.addMask(16384);
                break;
            case 821:
            case 500:
            case 501:
            case 505:
            case 506:
            case 507:
            case 508:
            case 509:
            case 510:
            case 511:
            case 512:
                format.addMask(1);
                break;
            default:
                if (changeType >= 521 && changeType <= 620) {
                    format.addMask(1);
                } else if (changeType >= 621 && changeType <= 720) {
                    format.addMask(1);
                } else if (changeType >= 721 && changeType <= 820) {
                    format.addMask(1);
                }
                break;
        }
    }

    /**
     * Routes by range: 20 to 99 go to the shadow editor, 100 to 499 to the line editor and 500 to
     * 899 to the fill editor, and any other value does nothing. fmt supplies only the source
     * values, because each editor writes into this object's own format. Within the fill range,
     * only types up to 821 have an effect.
     */
    public void applyFormatChange(EDShapeFormat fmt, int changeType) {
        if (changeType >= 20 && changeType <= 99) {
            applyShadowChange(fmt.getShadow(), changeType);
        } else if (changeType >= 100 && changeType <= 499) {
            applyLineFormat(fmt.getLine(), changeType);
        } else if (changeType >= 500 && changeType <= 899) {
            applyFillChange(fmt.getFill(), changeType);
        }
    }

    public void setHeight(float fVal) {
        mHeight.set(new EDReal(fVal));
    }

    public void setHeight(EDReal h) {
        mHeight.set(h);
    }

    /**
     * Applies the change to this object's format, with line as the source of the values.
     */
    public void applyLineFormat(EDLineFormat line, int changeType) {
        applyLineChange(format, line, changeType);
    }

    /**
     * Releases both formats and nulls every field before the base dispose, so the object cannot be
     * used afterwards. Getters such as getRawWidth would fail on the nulled fields.
     */
    @Override
    public void dispose() {
        name = null;
        nameU = null;
        mWidth = null;
        mHeight = null;
        if (centerPoint != null) {
            centerPoint.clearValues();
            centerPoint = null;
        }
        if (format != null) {
            format.release();
            format = null;
        }

        if (tmpFormat != null) {
            tmpFormat.release();
            tmpFormat = null;
        }

        super.dispose();
    }

    /**
     * Copies one line property, chosen by changeType, from line into fmt.line and sets a mask bit.
     * Stroke paint changes set 16, and width, dash, heads, strokeCap and strokeRound set 32 to
     * 512, with separate bits for 490, 491, 493 and 494. Types 131 to 230, 231 to 330 and 331 to
     * 430 address a stroke gradient stop by offset, so 133 sets the color of stop 2. Unhandled
     * types change nothing.
     */
    public void applyLineChange(EDShapeFormat fmt, EDLineFormat line, int changeType) {
        switch (changeType) {
            case 120:
                if (fmt.line.stroke != line.stroke) fmt.line.stroke.copyFrom(line.stroke);
                fmt.addMask(16);
                break;
            case 121: {
                // When the target stroke's stops share one color, only the source's first stop
                // color is spread over them. Otherwise the whole stroke is copied. Nothing is
                // copied when both lines refer to the same stroke object.
                if (fmt.line.stroke != line.stroke) {
                    if(fmt.line.stroke.isUniformGradientColor()) {
                        fmt.line.stroke.applyColorToAll((EDColor) ((EDPair) line.stroke.getColors().get(0)).getSecond());
                    } else {
                        fmt.line.stroke.copyFrom(line.stroke);
                    }
                }
                fmt.addMask(16);
            }
            break;
            case 490:
                if (fmt.line.stroke != line.stroke) fmt.line.stroke.copyFrom(line.stroke);
                fmt.addMask(8192);
                break;
            case 100:
                // 100 replaces the whole line with a clone and sets 4080, which is bits 16 through
                // 2048 together.
                if (fmt.line != line) fmt.line = line.clone();
                fmt.addMask(4080);
                break;
            case 102:
            case 494: {
                // A line with no stroke is first given a solid black stroke and bit 16, so it
                // gains a stroke along with the dash. The same step precedes 101, 103, 104, 106 to
                // 110 and 491.
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeDash = line.strokeDash;
                if(changeType == 102){        //更换线型
                    fmt.addMask(64);
                } else {
                    fmt.addMask(131072);
                }
            }
            break;
            // 493 copies the end head's arrow and size as 109 does, but it sets bit 65536 and
            // leaves a stroke-less line as it is.
            case 493:
                fmt.line.strokeEndHead.setArrowID(line.strokeEndHead.getArrowID());
                fmt.line.strokeEndHead.setSize(line.strokeEndHead.getSize());
                fmt.addMask(65536);
                break;
            case 106:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                // 106 and 108 copy only a head's size, reading the size field directly. 107, 109
                // and 110 copy both arrow and size.
                fmt.line.strokeStartHead.setSize(line.strokeStartHead.size);
                fmt.addMask(128);
                break;
            case 107:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeStartHead.setArrowID(line.strokeStartHead.getArrowID());
                fmt.line.strokeStartHead.setSize(line.strokeStartHead.getSize());
                fmt.addMask(128);
                break;
            case 108:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeEndHead.setSize(line.strokeEndHead.size);
                fmt.addMask(128);
                break;
            case 109:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeEndHead.setArrowID(line.strokeEndHead.getArrowID());
                fmt.line.strokeEndHead.setSize(line.strokeEndHead.getSize());
                fmt.addMask(128);
                break;
            case 110:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeStartHead.setArrowID(line.strokeStartHead.getArrowID());
                fmt.line.strokeStartHead.setSize(line.strokeStartHead.getSize());
                fmt.line.strokeEndHead.setArrowID(line.strokeEndHead.getArrowID());
                fmt.line.strokeEndHead.setSize(line.strokeEndHead.getSize());
                fmt.addMask(128);
                break;
            // 101 and 491 both copy strokeWidth and differ only in the mask bit, 32 or 4096.
            case 101:
            case 491:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeWidth = line.strokeWidth;
                if(changeType == 101){
                    fmt.addMask(32);
                } else {
                    fmt.addMask(4096);
                }
                break;
            case 104:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeRound = line.strokeRound;
                fmt.addMask(512);
                break;
            case 103:
                if (fmt.line.isNoStroke()) {
                    fmt.line.stroke.setSolidColor(new EDColor(Color.BLACK));
                    fmt.addMask(16);
                }
                fmt.line.strokeCap = line.strokeCap;
                fmt.addMask(256);
                break;
            // 126 copies the stroke paint type, then the angle or focus that the new type uses.
            // 125 copies only the angle or focus for the source's type and leaves the paint type
            // alone.
            case 126:
                fmt.line.stroke.setPaintType(line.stroke.getPaintType());
                if(fmt.line.stroke.getPaintType() == PaintType.PT_Linear)
                    fmt.line.stroke.setAngle(line.stroke.getAngle());
                if(fmt.line.stroke.getPaintType() == PaintType.PT_Radial  || fmt.line.stroke.getPaintType() == PaintType.PT_Rectangle) {
                    fmt.line.stroke.setFocusX(line.stroke.getFocusX());
                    fmt.line.stroke.setFocusY(line.stroke.getFocusY());
                }
                fmt.addMask(16);
                break;
            case 125:
                if(line.stroke.getPaintType() == PaintType.PT_Linear)
                    fmt.line.stroke.setAngle(line.stroke.getAngle());
                else if(line.stroke.getPaintType() == PaintType.PT_Radial || line.stroke.getPaintType() == PaintType.PT_Rectangle) {
                    fmt.line.stroke.setFocusX(line.stroke.getFocusX());
                    fmt.line.stroke.setFocusY(line.stroke.getFocusY());
                }
                fmt.addMask(16);
                break;
            case 127:
                // 127 replaces the stroke with a clone rather than copying into it, so
                // fmt.line.stroke becomes a new object.
                if (fmt.line.stroke != line.stroke) fmt.line.stroke = line.stroke.clone();
                fmt.addMask(16);
                break;
            default:
                // The stop index is changeType minus 131, 231 or 331. For the color case, the
                // index must exist in both color lists.
                if(changeType >= 131 && changeType <= 230){
                    Vector<EDPair<Float,EDColor>> colors = line.stroke.getColors();
                    EDColor newColor = colors.get(changeType - 131).getSecond();
                    ((EDPair) fmt.line.stroke.getColors().get(changeType - 131)).setSecond(newColor);
                    fmt.addMask(16);
                } else if(changeType >= 231 && changeType <= 330){
                    float pos = line.stroke.getStopOffset(changeType - 231);
                    fmt.line.stroke.setColorPosition(changeType - 231, pos);
                    fmt.addMask(16);
                }else if(changeType >= 331 && changeType <= 430){
                    int alpha = line.stroke.getColorAlpha(changeType - 331);
                    fmt.line.stroke.setColorAlpha(changeType - 331, alpha);
                    fmt.addMask(16);
                }
                break;
        }
    }

    /**
     * Sets the center coordinates directly, without the zero check or the child-of-shape handling
     * that setCenterPoint has.
     */
    public void setPosition(PointF pos) {
        centerPoint.setX(pos.x);
        centerPoint.setY(pos.y);
    }

    public void setName(String n) {
        name = n;
    }

    /**
     * An exact 0 in x or y on a document with a mind-map theme raises sDataError, but the point is
     * still applied. For a child of a shape, pos is already in the parent's local space (as
     * layoutContent places marks and images). If the parent is not an item, the center is left
     * unchanged.
     */
    public void setCenterPoint(PointF pos) {
        if(pos.x == 0 || pos.y == 0){
            if(page.getDocument() != null && page.getDocument().getThemeManager()!=null){
                page.sDataError = true;
            }
        }
        if (isChildOfShape()) {
            PointF pt = new PointF(pos.x, pos.y);
            EDOpeObject parentItem = parent.asItem();
            if (parentItem != null) {
                setCenter(pt.x, pt.y);
            }
        } else
            setCenter(pos.x, pos.y);
    }

    /**
     * Copies one shadow property, chosen by changeType 20 to 28, from src into this object's own
     * format.shadow and sets mask bit 2. Type 20 copies the whole shadow, and other types change
     * nothing.
     */
    public void applyShadowChange(EDShadow src, int changeType) {
        switch (changeType) {
            case 20:
                format.shadow.copyFrom(src);
                format.addMask(2);
                break;
            case 21:
                format.shadow.setMode(src.getMode());
                format.addMask(2);
                break;
            case 22:
                format.shadow.setColorFrom(src.getColor());
                format.addMask(2);
                break;
            case 23:
                format.shadow.setColorIndex(src.getColorValue());
                format.addMask(2);
                break;
            case 24:
                format.shadow.setScale(src.getScale());
                format.addMask(2);
                break;
            case 25: {
                format.shadow.setAngle(src.getAngle());
                format.addMask(2);
            }
            break;
            case 26:
                format.shadow.setBlur(src.getBlur());
                format.addMask(2);
                break;
            case 27: {
                PointF srcOffset = src.getOffset();
                PointF dstOffset = format.shadow.getOffset();
                format.shadow.setOffset(srcOffset);
                format.addMask(2);
            }
            break;
            case 28: {
                PointF srcOffset = src.getOffset();
                PointF dstOffset = format.shadow.getOffset();
                format.shadow.setOffset(srcOffset);
                format.addMask(2);
            }
            break;
            default:
                break;
        }
    }

    /**
     * size holds the width at index 0 and the height at index 1, with no ratio or limit applied.
     */
    public void setSize(float[] size) {
        mWidth.setValue(size[0]);
        mHeight.setValue(size[1]);
    }
    /**
     * Caps the width at 300 and scales the height by the same factor, so 600 x 400 becomes 300 x
     * 200 while 200 x 100 stays as it is. A zero width gives 0 * h / 0 for the height, which is
     * NaN in float arithmetic.
     */
    public void setSizeKeepRatio(float[] size) {
        mWidth.setValue(size[0]>300?300:size[0]);
        mHeight.setValue(mWidth.getValue()*size[1]/size[0]);
    }

    /**
     * Empty here. recordUndoDefault calls it with all three offsets set to 0.
     */
    public void recordUndo(UndoItemData undo, int[] iOffset, int[] fOffset, int[] sOffset) {

    }

    /**
     * Each offset sits in a one-element array so that recordUndo can change it in place. The
     * values are dropped when this method returns.
     */
    public void recordUndoDefault(UndoItemData undo){
        int[] iOffset = {0};
        int[] fOffset = {0};
        int[] sOffset = {0};
        recordUndo(undo, iOffset, fOffset, sOffset);
    }

    public void setWidth(float fVal) {
        mWidth.set(new EDReal(fVal));
    }

    public void setWidth(EDReal w) {
        mWidth.set(w);
    }

    /**
     * Calls exportBitmap with drawPage false, so for a page only the document watermark is drawn,
     * if one exists.
     */
    public Bitmap exportBitmapSimple(int backColor, int w0, int h0,int mask, int border , boolean draw_Boder) {
        return exportBitmap(backColor, w0, h0, mask, border , draw_Boder,false);
    }


    // Ope flag 0x20 marks the object dirty, changed since it was last laid out or saved.
    public void setDirty(boolean dirty) {
        // On a group, setting or clearing the bit also reaches every nested ope-object child
        // through addOpeFlags or clearOpeFlags.
        if (dirty) {
            addOpeFlags(0x20, false);
        } else {
            clearOpeFlags(0x20);
        }
    }
}
