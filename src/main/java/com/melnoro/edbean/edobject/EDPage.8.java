package com.melnoro.edbean.edobject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlideSheet;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.KWPageExInfo;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.edbean.kiwi.KWSlideSheet;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page of the document. It holds its own spacing, layout, fill, print, theme and slide settings,
 * and knows how to write itself to XML, Kiwi and SVG and how to draw its shapes onto a canvas.
 */
public class EDPage extends EDOpeObject {
    private EDDocument document;
    public int mHSpacing;
    public int mVSpacing;
    LayoutMode layout;

    private HashMap<EDImage, EDImage> idImageMap;

    private final EDFloat mFloat = new EDFloat(this);
    private PointF scrollPoint = new PointF(0.5f, 0.5f);
    private final EDPrintConfig printConfig = new EDPrintConfig();
    private final EDSlideSheet slideSheet = new EDSlideSheet();

    final private RectF rectF = new RectF();

    boolean m_bRelatShowTop = false;
    private Map<Integer, Float> m_layerWidth = new HashMap<>();
    private String mTabColor = "";
    float zoom;
    float dzRate;
    private EDTheme mTheme;
    private boolean mIsSectorAlign;
    private final EDPaint.EPaint paint;
    private boolean m_isAlignWidth;

    @Override
    public void saveToXml(XmlNode node, int flag) {
        // Zoom is always written as 1 here, whatever the zoom field holds; only the Kiwi form
        // keeps the real zoom.
        node.setStringAttribute("Name", name);
        node.setStringAttribute("Type", "Page");
        node.setStringAttribute("Zoom", String.valueOf(1));

        XmlNode xPageProps = XmlNode.createNode("PageProps");
        node.addChild(xPageProps);

        mWidth.writeXmlValue(xPageProps, "Width");
        mHeight.writeXmlValue(xPageProps, "Height");

        centerPoint.getXValue().writeXmlValue(xPageProps, "CX");
        centerPoint.getYValue().writeXmlValue(xPageProps, "CY");

        XmlNode xLayout = XmlNode.createNode("Layout");
        node.addChild(xLayout);
        XmlSerializerUtil.addIntChild(xLayout, "HSpacing", mHSpacing);
        XmlSerializerUtil.addIntChild(xLayout, "VSpacing", mVSpacing);

        // This inner node has the same "Layout" name as its parent and is nested inside it. It
        // carries the layout mode in V, plus LayoutAny only when it applies.
        XmlNode xLayoutType = XmlNode.createNode("Layout");
        xLayoutType.attrMap.put("V", String.valueOf(layout));
        if (isLayoutAny()) {
            xLayoutType.attrMap.put("LayoutAny", String.valueOf(1));
        }
        xLayout.addChild(xLayoutType);

        XmlSerializerUtil.addIntChild(xLayout, "SectorAlign", mIsSectorAlign ? 1 : 0);

        node.setStringAttribute("QuickMask", String.valueOf(format.getQuickMask()));
        format.fill.writeToXml(node, "FillFormat");

        printConfig.writeXml(node);
        mTheme.writeIdsToXml(node);

        slideSheet.writeToNode(node);

        // The tab color goes under PageProps rather than the page node, and only when one is set.
        if (!TextUtils.isEmpty(mTabColor)) {
            XmlNode xTab = XmlNode.createNode("TabColor");
            xTab.attrMap.put("color", mTabColor);
            xPageProps.addChild(xTab);
        }

        // The page's own attributes and children are written before the base class adds the shared
        // ones.
        super.saveToXml(node, flag);
    }

    @Override
    public void saveToKiwi(EDDocument document, KWObject kwObject, int param) {
        kwObject.setId(id);
        kwObject.setType(ID_Schema4.ID4_Page.ordinal());
        kwObject.setName(name);

        // Optional fields are set only when they differ from their default: zoom only when not
        // about 1, the mask only when non-zero, flags only when true, and the slide sheet only
        // when it has entries.
        if (!EDConst.isNearlyEqual(zoom, 1)) {
            kwObject.setZoom(zoom);
        }

        if (format.getFormatMask() != 0) {
            kwObject.setFmtMask(format.getFormatMask());
        }

        kwObject.setWidth(getWidth2());
        kwObject.setHeight(getRawHeight());
        kwObject.setPinX(getCenterPoint().getX());
        kwObject.setPinY(getCenterPoint().getY());

        kwObject.setHSpacing(mHSpacing);
        kwObject.setVSpacing(mVSpacing);

        kwObject.setLayout(getLayout3().getLayout());
        if (mIsSectorAlign) {
            kwObject.setIsSectorAlign(true);
        }
        if (isLayoutAny()) {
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
            exInfo.setPageTabColor(ColorUtil.parseKiwiColor(mTabColor));

            kwObject.setPageExInfo(exInfo);
        }

        // The base class is called last, as in saveToXml.
        super.saveToKiwi(document, kwObject, param);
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

    /**
     * The argument is an object id passed to getObjectById, not an index into the children.
     */
    public EDShape getShapeAt(int i) {
        EDObject object = getObjectById(i);
        if (object == null) {
            return null;
        } else {
            return object.asShape();
        }
    }

    public void toSvg(SvgNode parentNode, int flag) {
        // Width and height are rounded to whole pixels, but the viewBox keeps the unrounded sizes.
        // For example, a 400.4 wide box with a margin of 10 gives width 420 and a viewBox width of
        // 420.4.
        RectF bbox = getBoundingRect(79);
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

        // SVG_Defs is static and shared between pages, so it is cleared before and after this page
        // is written.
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
                    // With alpha 128, 128/255 is about 0.502, which formats as "0.5".
                    pathNode.putIdAttr("fill-opacity", StringUtils.newEnglishDecimalFormat("0.##").format(edColor.getAlpha() * 1.0f / 255));
                }
            } else if (format.fill.getPaintType() == PaintType.PT_Texture) {
                Bitmap bmpTile = BitmapUtil.loadBitmap(format.fill.getResPath());
                // If the texture cannot be loaded, the rect gets a white fill and the method
                // returns here, so no watermark, shapes or icons are written for this page.
                if (bmpTile == null) {
                    pathNode.putIdAttr("fill", "#ffffff");
                    return;
                }
                RectF imageRect = new RectF(0, 0, bmpTile.getWidth(), bmpTile.getHeight());

                // Image and pattern ids come from static counters, so ids stay unique across every
                // page written in the same run.
                String imageId = "image" + SaveToSvg.SVG_ImageId++;

                byte[] bmpBytes = BitmapUtil.bitmapToPngBytes(bmpTile);
                BitmapUtil.recycleBitmap(bmpTile);

                SvgNode xImage = SvgNode.createNode2("image");
                xImage.putIdAttr("id", imageId);
                xImage.putIdAttr("width", String.valueOf(Math.round(imageRect.width())));
                xImage.putIdAttr("height", String.valueOf(Math.round(imageRect.height())));
                if (format.fill.hasFixedFit()) {
                    // With a fixed fit the image is stretched to the page. An 800 wide page and a
                    // 400 wide image give scale(2.0, ...), and the pattern tile becomes the whole
                    // page rather than one image.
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
            RectF rectF = getContentRect(true, -50);
            float innerW = rectF.width();
            float innerH = rectF.height();
            // The content rect keeps its size but is moved so it sits at the middle of the SVG.
            // With an SVG width of 1000 and an inner width of 600, left becomes 200 and right
            // becomes 800.
            rectF.left = imgWHs[0] * 0.5f - innerW * 0.5f;
            rectF.top = imgWHs[1] * 0.5f - innerH * 0.5f;
            rectF.right = rectF.left + innerW;
            rectF.bottom = rectF.top + innerH;

            document.getWatermark().writeSvg(parentNode, defsXmlNode, rectF);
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

            // Layout shapes are written first and recorded in the set. The children loop then
            // skips them, so no shape is emitted twice.
            final List<EDMMShape> shapeList = EDLayoutManager.getInstance(this).getLayoutShapes();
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

            // The saved copy puts the children back in their stored order, so the sorting done for
            // output does not change the page's real order.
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

    private AtomicInteger shapeCount = new AtomicInteger(0);

    public void setAlignWidth(boolean alignWidth) {
        // When the value is unchanged the method returns, so no format record is created and no
        // relayout runs.
        if (m_isAlignWidth == alignWidth)
            return;

        m_isAlignWidth = alignWidth;

        try {
            // The page format record is keyed by page id and created on demand. It is stored
            // before the main-idea check, so the setting persists even on a page without a root.
            EDPageFormat edPageFormat = getDocument().getFormatData().getPageFormats().get(getId());

            if (edPageFormat == null) {
                edPageFormat = new EDPageFormat();
                edPageFormat.setPageId(getId());
                getDocument().getFormatData().getPageFormats().put(getId(), edPageFormat);
            }
            edPageFormat.setAlignWidth(m_isAlignWidth ? 1 : 0);

            EDMMShape root = findMainIdea(true);
            if (root == null) {
                return;
            }

            // Turning alignment on fills m_layerWidth from the tree and applies it. Turning it off
            // resets the text sizing recursively instead.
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

    @Override
    public void draw(Canvas g, int flag) {
        super.draw(g, flag);

        // draw watermark
        g.save();

        // The watermark pass is unzoomed. It shifts the canvas so the page's bounding box is
        // centred in it. With left 100, width 400 and a canvas width of 600, pageLeft is 100 -
        // (600 - 400) * 0.5 = 0.
        RectF watermarkPageRect = new RectF();
        watermarkPageRect.set(getBoundingRect(79));
        int cvsWidth = g.getWidth();
        int cvsHeight = g.getHeight();

        int pageLeft = Math.round(watermarkPageRect.left * 1.0f - (cvsWidth * 1.0f - watermarkPageRect.width() * 1.0f) * 0.5f);
        int pageTop = Math.round(watermarkPageRect.top * 1.0f - (cvsHeight * 1.0f - watermarkPageRect.height() * 1.0f) * 0.5f);

        g.translate(-pageLeft, -pageTop);

        if (document.getWatermark() != null) {
            if (document.getWatermark().shouldDraw(flag)) {
                document.getWatermark().draw(getContentRect(true, -50), g, flag, 1.0f, -50);
            }
        }
        g.translate(+pageLeft, +pageTop);
        g.restore();

        g.save();

        // This must run before dzRate is read, because the shape pass uses the updated zoom. With
        // zoom 2, left 100, width 400 and a canvas of 600, pageLeft is 200 - (600 - 800) * 0.5 =
        // 300.
        updateZoomMatrices(flag);
        float zoomRate = dzRate;
        pageLeft = Math.round(watermarkPageRect.left * zoomRate -
                (float) ((cvsWidth * 1.0f - watermarkPageRect.width() * 1.0f * zoomRate) * 0.5f));
        pageTop = Math.round(watermarkPageRect.top * zoomRate -
                (float) ((cvsHeight * 1.0f - watermarkPageRect.height() * 1.0f * zoomRate) * 0.5f));
        g.translate(-pageLeft, -pageTop);
        drawShapes(g, flag);
        g.translate(+pageLeft, +pageTop);
        g.restore();
    }


    public EDDocument getDocument2() {
        return this.document;
    }

    /**
     * Returns {horizontal, vertical} spacing, each rounded, for a shape in its own layout. A null
     * shape, an unlisted layout, or a time tree shape with no parent gives {0, 0}. For a top
     * layout main idea with spacings 30 and 20, the result is {30, 40}.
     */
    public int[] getSpacingOffset(EDMMShape mmShape) {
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
                        // The vertical spacing never drops below 12. For example, a spacing of 10
                        // gives max(12, 9) = 12.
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
                    // Map-style roots with a sector level of 10 get 20 extra horizontal spacing.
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

    /**
     * The point is in unzoomed page units. It is clamped so the view stays inside the page, then
     * stored as a fraction of the page size.
     */
    public void scrollToPoint(PointF point, boolean mask) {
        if (document.getDocAider() != null) {
            PointF pointF = new PointF(point.x, point.y);
            float pageViewWidth = document.getDocAider().getViewWidth();
            float pageViewHeight = document.getDocAider().getViewHeight();

            float pageWidth = getWidth2() * getZoomRate();
            float pageHeight = getRawHeight() * getZoomRate();
            int viewPointX = Math.round(pointF.x * getZoomRate());
            int viewPointY = Math.round(pointF.y * getZoomRate());

            // keep the view inside the page
            if (viewPointX < pageViewWidth / 2) {
                pointF.x = pageViewWidth * 0.5f;
                pointF.x /= getZoomRate();
            }

            if (viewPointY < pageViewHeight / 2) {
                pointF.y = pageViewHeight * 0.5f;
                pointF.y /= getZoomRate();
            }

            // The right and bottom checks run after the left and top ones. When the page is
            // smaller than the view, these later clamps decide the result.
            if (viewPointX + pageViewWidth / 2 > pageWidth) {
                pointF.x = pageWidth - pageViewWidth * 0.5f;
                pointF.x /= getZoomRate();
            }

            if (viewPointY + pageViewHeight / 2 > pageHeight) {
                pointF.y = pageHeight - pageViewHeight * 0.5f;
                pointF.y /= getZoomRate();
            }

            pointF.x /= getWidth2();
            pointF.y /= getRawHeight();

            updateScrollPoint(pointF, mask);
        }
    }

    public void drawPage(Canvas g, int flag, boolean mask,
                         float posX, float posY, RectF rectF) {
        if (this.document == null) {
            return;
        }

        updateZoomMatrices(flag);

        float zoom = getZoomRate();

        this.rectF.set(0, 0, getWidth2() * zoom, getRawHeight() * zoom);
        PainterPath path = PainterPath.obtain();
        // When bit 8 of the flag is set, the paint is not set up again from the fill, so it draws
        // with whatever state it already holds. An empty fill always clears the whole canvas to
        // white.
        if ((flag & 8) == 0) {
            if (this.format.getFillFormat().getFillType() == PaintType.PT_None) {
                g.drawColor(Color.WHITE);
            } else {
                getFormat().getFillFormat().applyToPaint(paint, this.rectF, page.getPaintScale(), getContext());
                path.addRect(this.rectF, Path.Direction.CW);
                g.drawPath(path, paint);
            }
        } else {
            if (this.format.getFillFormat().getFillType() == PaintType.PT_None) {
                g.drawColor(Color.WHITE);
            } else {
                path.addRect(this.rectF, Path.Direction.CW);
                g.drawPath(path, paint);
            }
        }
        path.recycle();

        // The rectF parameter, not the field, is used as the watermark area here, drawn at the
        // posX/posY offset.
        if (mask) {
            g.save();
            g.translate(posX, posY);
            drawWatermark(g, rectF);
            g.restore();
        } else {
            if (document.getWatermark() != null) {
                LogUtils.logInfo("EXPORT_SET", "exportPdf, MindMap drawWatermark");
                document.getWatermark().draw(getContentRect(true, -50), g, flag, 1.0f, -50);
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
                EDLayoutManager.getInstance(this).getLayoutShapes();
        final Set<EDShape> set = new HashSet<EDShape>();

        for (int i = 0; i < shapeList.size(); i++) {
            final EDMMShape sp = shapeList.get(i);
            if (sp != null && sp.getObjectId() != 0
                    && !sp.hasFlag(256)) {
                sp.draw(g, flag);
                set.add(sp);
            }
        }

        // Children are skipped if they are not operable objects, if they carry flag 256, or if
        // they were already drawn as layout shapes.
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

    /**
     * Only direct children whose type matches are added. vShapes is appended to and never cleared.
     */
    public void collectByType(Vector vShapes, ID_Schema4 schema4) {
        final Vector vTemp = getChildren();
        for (int i = 0; i < vTemp.size(); i++) {
            if (((EDObject) vTemp.get(i)).getType() == schema4) {
                vShapes.add(((EDObject) vTemp.get(i)).asOpeObject());
            }
        }
    }
}
