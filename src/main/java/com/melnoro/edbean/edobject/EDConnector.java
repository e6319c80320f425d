/*
 * Models a connector line through its begin and end points and a segment path, and keeps these in
 * step across moves, copies, undo, XML load and save, and SVG export. Moves shift both points, and
 * translate2 also shifts the center, before the matrix and outline are rebuilt. writeXml emits
 * BeginPt and EndPt child nodes, which parseShapeElement routes back into readBeginPt and
 * readEndPt. fillUndoData and recordUndo write and read the same four floats under mask bit 2.
 * buildSvg turns the geometry into an SVG group with an optional thickened fill band, a stroke
 * pass, a transform into page or selection coordinates, and id, relation and text attributes.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;

public class EDConnector extends EDShape {
    /**
     * Endpoints share a space with the center point. translate2 and translateOutline shift both by
     * the same delta, so the segment keeps its length and direction.
     */
    PointF beginPt = new PointF();
    PointF endPt = new PointF();
    /**
     * Segment path that duplicate, clone and copyFrom copy one segment at a time; dispose recycles
     * it and sets it to null.
     */
    EDPath path = new EDPath();

    public EDConnector(Context context) {
        super(context);
    }

    @Override
    public void fillUndoData(UndoItemData undoData) {
        if (null == undoData) return;
        // Super's values are added first, so the four point floats follow them in mFloatData, in
        // the order recordUndo consumes them.
        super.fillUndoData(undoData);
        // mask bit 2: begin and end points
        if ((undoData.mMask & 2) > 0) {
            undoData.mFloatData.add(beginPt.x);
            undoData.mFloatData.add(beginPt.y);
            undoData.mFloatData.add(endPt.x);
            undoData.mFloatData.add(endPt.y);
        }
    }

    @Override
    public void updateOutline(boolean absOutline) {
        // The outline path is taken with EDPath.obtain and given back with recycle once its bounds
        // are read. The absOutline argument is not consulted, and the expanded outline (true) is
        // always built.
        EDPath ppOutline = EDPath.obtain();
        buildOutline(ppOutline, true);
        outline.set(computePathBounds(ppOutline, centerPoint.toPointF()));
        ppOutline.recycle();
    }

    @Override
    public void translate2(float dx, float dy){
        // A zero move returns before anything changes, so no matrix or outline rebuild happens.
        if (dx == 0 && dy == 0) return;
        beginPt.x += dx;
        beginPt.y += dy;
        endPt.x += dx;
        endPt.y += dy;
        // The center moves by the same delta as the endpoints. For example, begin (10,10), end
        // (50,30) and center (30,20) moved by (5,-5) become (15,5), (55,25) and (35,15). The
        // matrix is rebuilt next, then the outline, which is measured around the updated center.
        PointF center = centerPoint.toPointF();
        center.x += dx;
        center.y += dy;
        this.setCenterPoint(center);

        updateMatrix();
        updateOutline(true);
    }

    @Override
    public void translateOutline(float dx, float dy, boolean isG, boolean inSet){
        // Unlike translate2, only the endpoints move and the matrix is rebuilt. The center point
        // and outline stay as they are, and a zero delta is not short-circuited.
        beginPt.x += dx;
        beginPt.y += dy;
        endPt.x += dx;
        endPt.y += dy;
        updateMatrix();
    }


    @Override
    public EDConnector asConnector(){
        return this;
    }

    // The format painter gives a topic connector the branch style of the shape; other connectors
    // keep theirs.
    public void applyStyleFrom(EDMMShape shape) {
        if (asMMConnector() != null) {
            asMMConnector().applyShapeStyle(shape);
        }
    }

    @Override
    public boolean hasParentShape(){
        return false;
    }

    @Override
    public EDConnector duplicate(int flag){
        // Returns null when the base copy fails or is not a connector. Otherwise the points are
        // copied by value and each segment through copy().
        EDObject edObject = super.duplicate(flag);
        if (null == edObject) {
            return null;
        }

        EDConnector edConnector = edObject.asConnector();
        if (null == edConnector) {
            return null;
        }

        edConnector.beginPt.set(this.beginPt);
        edConnector.endPt.set(this.endPt);
        for (int i = 0; i < this.path.m_segments.size(); i++) {
            edConnector.path.m_segments.add(this.path.m_segments.get(i).copy());
        }

        return edConnector;
    }

    public PointF getBeginPt() {
        return beginPt;
    }

    /**
     * Always false, whatever key or map is passed.
     */
    public boolean checkAttributes(int keyId, Map valueA)
    {
        return false;
    }

    @Override
    public EDConnector clone() {
        EDConnector p = super.clone().asConnector();
        // Points are copied by value and segments one by one, as in duplicate.
        p.beginPt.set(this.beginPt);
        p.endPt.set(this.endPt);
        for (int i = 0; i < this.path.m_segments.size(); i++) {
            p.path.m_segments.add(this.path.m_segments.get(i).copy());
        }
        return p;
    }

    public PointF getEndPt() {
        return endPt;
    }

    public PointF getBeginPoint() {
        return beginPt;
    }

    @Override
    public void copyFrom(EDObject src,int flag){
        // Base fields are copied first. The point and segment copy runs only when src is itself a
        // connector, and the copied segments are appended to whatever this path already holds.
        super.copyFrom(src,flag);
        EDConnector b = src.asConnector();
        if (b != null) {
            this.beginPt.set(b.beginPt);
            this.endPt.set(b.endPt);
            for (int i = 0; i < b.path.m_segments.size(); i++) {
                this.path.m_segments.add(b.path.m_segments.get(i).copy());
            }
        }
    }

    public PointF getEndPoint(){
        return endPt;
    }
    /**
     * Expects the parser on the BeginPt start tag. It reads X and Y from that tag and from any
     * nested start tag, ignores other attributes, and stops on the end tag named strEndName
     * without stepping past it. A parse or I/O error is printed, and any values read so far stay
     * in place.
     */
    public void  readBeginPt(XmlPullParser xmlParser, String strEndName){
        try {
            while (!((xmlParser.getEventType() == XmlPullParser.END_TAG) && strEndName.equals(xmlParser.getName()))) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    int count = xmlParser.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String name = xmlParser.getAttributeName(i);
                        switch (name) {
                            case "X":
                                String attributeValue = xmlParser.getAttributeValue(i);
                                beginPt.x = StringUtils.parseFloatSafe(attributeValue);
                                break;
                            case "Y":
                                beginPt.y = StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i));
                                break;
                        }
                    }
                }
                xmlParser.next();
            }
        } catch (org.xmlpull.v1.XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors readBeginPt but fills endPt; the X and Y names are the ones writeXml writes.
     */
    public void  readEndPt(XmlPullParser xmlParser, String strEndName){
        try {
            while (!((xmlParser.getEventType() == XmlPullParser.END_TAG) && strEndName.equals(xmlParser.getName()))) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    int count = xmlParser.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String name = xmlParser.getAttributeName(i);
                        switch (name) {
                            case "X":
                                String attributeValue = xmlParser.getAttributeValue(i);
                                endPt.x = StringUtils.parseFloatSafe(attributeValue);
                                break;
                            case "Y":
                                endPt.y = StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i));
                                break;
                        }
                    }
                }
                xmlParser.next();
            }
        } catch (org.xmlpull.v1.XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSchemaLoaded(EDDocument doc,KWObject obj,int nFlags, ID_Schema4 type){
        super.onSchemaLoaded(doc,obj,nFlags,type);
    }

    public void setBeginPt(PointF beginPt) {
        // Stores the given object itself, so later changes the caller makes to it also move this
        // endpoint.
        this.beginPt = beginPt;
    }

    public void setEndPt(PointF endPt) {
        this.endPt = endPt;
    }

    @Override
    public boolean parseShapeElement(XmlPullParser xmlParser, String strEndName, int nFlags) {
        try {
            int eventType = xmlParser.getEventType();
            // Loops until the end tag of strEndName. When doSuperParse is true, the loop calls
            // next(). When a point reader ran, or super consumed the element, the parser has
            // already moved, so the loop only re-reads the current event type instead of skipping
            // one.
            while (!((eventType == XmlPullParser.END_TAG) && strEndName.equals(xmlParser.getName()))) {
                boolean doSuperParse = true;
                if (XmlPullParser.START_TAG == eventType && xmlParser.getName() != null) {
                    switch (xmlParser.getName()) {
                        case "BeginPt":
                            readBeginPt(xmlParser, xmlParser.getName());
                            doSuperParse = false;
                            break;
                        case "EndPt":
                            readEndPt(xmlParser, xmlParser.getName());
                            doSuperParse = false;
                            break;
                        default:
                            // A false return from super means the element was not consumed, so the
                            // loop advances past it.
                            doSuperParse = !super.parseShapeElement(xmlParser, xmlParser.getName(), nFlags);
                            break;
                    }
                }
                if (doSuperParse) {
                    eventType = xmlParser.next();
                } else {
                    eventType = xmlParser.getEventType();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Errors are printed and reported as false; points already read stay set.
            return false;
        }

        return true;
    }

    @Override
    public void dispose() {
        // After this, path and both points are null, so no other method here may be called on this
        // connector.
        if (this.path != null) {
            this.path.recycle();
            this.path = null;
        }
        this.beginPt = null;
        this.endPt = null;
        super.dispose();
    }

    @Override
    public void writeXml(XmlNode xmlNode,int flags) {
        // The connector's own BeginPt and EndPt children come before the base content. Their tag
        // and attribute names are the ones parseShapeElement and the point readers look for.
        XmlNode xmlBeginPt = XmlNode.createNode("BeginPt");
        xmlNode.addChild(xmlBeginPt);
        xmlBeginPt.setStringAttribute("X", String.valueOf(beginPt.x));
        xmlBeginPt.setStringAttribute("Y", String.valueOf(beginPt.y));

        XmlNode xmlEndPt = XmlNode.createNode("EndPt");
        xmlNode.addChild(xmlEndPt);
        xmlEndPt.setStringAttribute("X", String.valueOf(endPt.x));
        xmlEndPt.setStringAttribute("Y", String.valueOf(endPt.y));

        super.writeXml(xmlNode,flags);
    }

    @Override
    public void writeChildrenToObject(EDDocument doc,KWObject kwObject,int flag) {
        super.writeChildrenToObject(doc,kwObject,flag);
    }

    @Override
    public void buildSvg(SvgNode parentSvgNode,SvgNode rootNode, int flag) {
        // Nothing is exported without a page, for a hidden shape, or when hasDriller() is true.
        if (page == null) return;

        if (isHiddenFlag(false) || hasDriller()) {
            return;
        }

        SvgNode parentNode = SvgNode.createNode2("g");
        parentSvgNode.appendChild(parentNode);

        // Pooled path that holds the geometry; each return after this point recycles it.
        EDPath ppElectronicA = EDPath.obtain();

        pathMatchesGeometries(ppElectronicA);
        // format is edited below for the thick-branch case and restored from this clone once the
        // paint nodes are built.
        EDShapeFormat objectFormatBk = format.clone();

        EDMMConnector mm = asMMConnector();
        EDRelatConnector relatConnector = asRelatConnector();
        boolean bOutlineThickness = false;

        // Topic connectors with a thickness are drawn as a filled band. Dashes are cleared, and
        // fill and stroke are made to share one paint, taken from the stroke unless the line has
        // none.
        if ((mm != null) && (mm.getThickness() > 0.00001f)) {
            format.line.strokeDash.setDashID(0);

            if (!format.line.isNoStroke()) {
                format.fill.copyFrom(format.line.stroke);
            } else {
                format.line.stroke.copyFrom(format.fill);
            }

            // Band width example: thickness 3 with stroke width 2 gives w = 3 + 1 = 4 and w2 = (2
            // - 1) * 0.5 = 0.5, so w = 4.5. Under a sub-topic parent, w becomes 3.15. A stroke
            // width below 1 makes w2 = 0.
            float w = mm.getThickness();
            float w2 = format.line.strokeWidth;
            w += w2 * 0.5f;

            w2 = (w2 - 1.0f) * 0.5f;
            if (w2 < 0.0f) {
                w2 = 0.0f;
            }
            w += w2;

            EDObject oParent = page.getObjectById(mm.getSuperID());
            if (oParent != null && oParent.getType() == ID_Schema4.ID4_SubTopic) {
                w *= 0.7f;
            }

            ppElectronicA.strokeOutline(ppElectronicA, w, w2, SaveToSvg.Detection_Precision, 0);
            bOutlineThickness = true;

            // The band's border is then capped at width 1 for the stroke pass.
            if (format.line.strokeWidth > 1.0f) {
                format.line.strokeWidth = 1.0f;
            }

        }

        boolean bDrawShadow = !format.shadow.isNone();
        boolean bDrawStroke = !format.line.isNoStroke();
        boolean bDrawFill = !format.fill.isNone();

        // When the theme effect equals 1, the path gets an offset outline with arguments 1.2 and
        // 6. The stroke pass repeats this after rebuilding its path.
        boolean bEuropeRoundLinePath = page.getTheme().getEffect() == 1;
        if (bEuropeRoundLinePath) {
            ppElectronicA.addOffsetOutline(ppElectronicA, 1.2f, 6);
        }

        ArrayList<SvgNode> styleChildren = new ArrayList<>();
        SvgNode fillNode = null;
        RectF rcBound = new RectF();
        // Fill nodes are built only for the thickened band. The shape must be non-text-only or a
        // callout, must have a fill, and the path must not be empty. The stroke pass reuses the
        // rcBound computed here.
        if ((!isTextOnly() || asCallout() != null) && bDrawFill && bOutlineThickness && !ppElectronicA.isEmpty()) {

            PainterPath p = PainterPath.obtain();
            ppElectronicA.toPainterPath(p);
            p.computeBounds(rcBound, true);
            p.recycle();

            if (rcBound.width() > 0.f && rcBound.height() > 0.f) {
                // A set 4 bit in flag suppresses shadows. This fill shadow node is held back and
                // appended after any stroke shadow.
                if (bDrawShadow && (flag & 4) == 0) {
                    fillNode = SaveToSvg.buildShadowFilter(format,rootNode,ppElectronicA,false,null);
                }

                boolean useFillBreath = !format.getHdStyle().isNone() && isRoughDrawable();
                List<SvgNode> list = SaveToSvg.buildShapePaintNodes(format,rootNode,rcBound,ppElectronicA,false,false,getContext(),useFillBreath,format.getHdStyle().getStyle());
                styleChildren.addAll(list);
            }
        }


        if (bDrawStroke) {
            // The stroke pass rebuilds the path from scratch: relation connectors use their
            // unexpanded outline, and all other connectors use their geometries.
            ppElectronicA.reset();

            if (getType() == ID_Schema4.ID4_RelatConnector) {
                //复杂连接线,自动生成导出轮廓,一些样式不需要在绘制边线时绘制
                buildOutline(ppElectronicA, false);
            } else {
                addGeometriesToPath(ppElectronicA);
            }

            // Corner rounding is skipped for boundary, summary-topic and topic-connector types.
            float corner = getLineFormat().strokeRound;
            if (corner != 0.0f) {
                ID_Schema4 type = this.type;
                if (type != ID_Schema4.ID4_Boundary && type != ID_Schema4.ID4_SummaryTopic &&
                        type != ID_Schema4.ID4_MMConnector) {
                    ppElectronicA.roundCorners(getLineFormat().strokeRound);
                }
            }

            bEuropeRoundLinePath = page.getTheme().getEffect() == 1;
            if (bEuropeRoundLinePath && this.type != ID_Schema4.ID4_Shape) {
                ppElectronicA.addOffsetOutline(ppElectronicA, 1.2f, 6);
            }

            if (!ppElectronicA.isEmpty()) {
                // Bounds are recomputed only for paint types ordered after PT_SolidColor. For
                // other types, rcBound keeps the fill-pass value, or stays empty if no fill was
                // built.
                if (getLineFormat().stroke.getPaintType().ordinal() > PaintType.PT_SolidColor.ordinal()) {
                    PainterPath p = PainterPath.obtain();
                    ppElectronicA.toPainterPath(p);
                    p.computeBounds(rcBound, true);
                    p.recycle();
                }

                // The stroke shadow is appended straight to the group. It therefore comes before
                // the fill shadow and the paint nodes, and renders beneath them.
                if (bDrawShadow && (flag & 4) == 0) {
                    SvgNode shadowNode = SaveToSvg.buildShadowFilter(format,rootNode,ppElectronicA,true,null);
                    if (shadowNode != null) {
                        parentNode.appendChild(shadowNode);
                    }
                }

                // Only relation connectors pass their branch connection style; all others pass 0.
                int connectorType = 0;
                if (asRelatConnector() != null) {
                    connectorType = asRelatConnector().getBranchFormat().getConnStyle();
                }
                List<SvgNode> list = SaveToSvg.buildStrokeNodes(format.line,rootNode,rcBound,ppElectronicA,null,connectorType,getContext(),hasOwnerLink());
                styleChildren.addAll(list);
            }
        }

        if (fillNode != null) {
            parentNode.appendChild(fillNode);
        }

        parentNode.appendChildren(styleChildren);

        // Restores the format saved before the thick-branch edits. This runs before the page-rect
        // step, so the early returns below still leave the format restored.
        if (bOutlineThickness) {
            this.format = objectFormatBk;
        }

        // 获取变换的矩阵的值用于给svg赋值
        NumberFormat formatter1 = StringUtils.newEnglishDecimalFormat("0.##");
        NumberFormat formatter2 = StringUtils.newEnglishDecimalFormat("0.#");
        Matrix tMatrix = new Matrix();
        computeLocalMatrix(tMatrix);
        RectF pageRect = new RectF();
        // If the 0x800 flag bit is clear or the export config flag is off, the transform is
        // relative to the page outline. Otherwise it is relative to the union of the visible
        // selectable items of the active item.
        if (((flag & 0x800) <= 0) || !EDDocument.getConfig().isExportFlag(131072)) {
            pageRect.set(page.getOutlineCopy(79));
        } else {
            //获取文档实例，当文档为空时结束
            DocAider docAider = page.getDocument().getDocAider();
            // A missing doc aider or active item ends the export with the group and its paint
            // nodes already appended, but with no transform or id.
            if (docAider == null) {
                ppElectronicA.recycle();
                return;
            }
            //获取当前活动对象（图形，线段等类型）
            EDItem activeItem =  docAider.getActiveItem();
            if (activeItem == null) {
                ppElectronicA.recycle();
                return;
            }
            //获取当前活动对象中所有可见的图形
            Vector<EDShape> vShapes = new Vector<EDShape>();
            activeItem.collectSelectableItems(vShapes, true, false);

            //计算所有可见图形合并后的边界
            for (int i = 0; i < vShapes.size(); i++) {
                //判断图形是否为不可见
                if(!vShapes.get(i).isHiddenFlag(false)) {
                    //获取图形的边界
                    RectF rectF = vShapes.get(i).getOutlineCopy(15);
                    // Mind-map shapes also add their layout-manager rect when the page has a
                    // layout manager.
                    if(vShapes.get(i).asMMShape() != null) {
                        if (EDLayoutManager.getLayoutManager(page) != null) {
                            rectF.union(EDLayoutManager.getLayoutManager(page).getShapeRect(vShapes.get(i).asMMShape()));
                        }
                    }
                    // pageRect starts empty, and RectF.union replaces an empty rect with the first
                    // non-empty one. The result is the tight union of the visible shapes; with no
                    // visible shapes it stays at zero.
                    if(!rectF.isEmpty()) {
                        pageRect.union(rectF);
                    }
                }
            }
        }

        Matrix translate = new Matrix();
        // Shifts page coordinates so the page rect's top-left lands at Page_Margin. For example, a
        // left edge of 100 and a margin of 20 turn local x = 150 into 70.
        translate.postTranslate(-pageRect.left + SaveToSvg.Page_Margin, -pageRect.top + SaveToSvg.Page_Margin);
        tMatrix.postConcat(translate);
        float[] values = new float[9];
        tMatrix.getValues(values);
        // Android stores scaleX, skewX, transX, skewY, scaleY and transY at indexes 0 to 5.
        // Indexes 0, 3, 1, 4, 2, 5 therefore give SVG's a, b, c, d, e, f order. Scale and skew
        // keep two decimals, translation one.
        String matrixStr = StringUtils.formatEnglish("matrix(%s,%s,%s,%s,%s,%s)", formatter1.format(values[0]), formatter1.format(values[3]), formatter1.format(values[1]), formatter1.format(values[4]), formatter2.format(values[2]), formatter2.format(values[5]));

        parentNode.putIdAttr("id", String.valueOf(getObjectId()));
        parentNode.putIdAttr("transform", matrixStr);


        if (isHiddenFlag(false)) {
            boolean bMissing = true;
            if (mm != null) {
                EDShape pMain = mm.findPartnerShape(null);
                if (pMain != null && pMain.isHiddenFlag(false)) {
                    bMissing = false;
                } else {
                    bMissing = true;
                }
            }
            if (bMissing) {
                parentNode.putIdAttr("style", "display:none");
            }
        }

        // Only a positive super id is written as ed:parentid.
        if (getSuperID() > 0) {
            parentNode.putIdAttr("ed:parentid", String.valueOf(getSuperID()));
        }

        // Relation connectors are tagged with the ids of their from and to shapes.
        if (relatConnector != null) {
            int fromId = relatConnector.getFromShapeID();
            int toId = relatConnector.getToShapeID();
            parentNode.putIdAttr("ed:type","relation");
            parentNode.putIdAttr("ed:fromid", String.valueOf(fromId));
            parentNode.putIdAttr("ed:toid", String.valueOf(toId));
        }

        if (!text.isContentEmpty()) {
            // Text is exported only for relation connectors whose text was changed and no longer
            // equals the type name.
            if (relatConnector != null && relatConnector.isTextChanged() && !text.getTextBlock().getPlainText().equals(getTypeName())) {
                // Text is written as plain SVG text when mode flag 14 is off and the along-path
                // mode is 0. Otherwise it follows the unexpanded outline path.
                if (!text.testModeFlag(14) && relatConnector.getTextAlongPathMode() == 0) {
                    text.writeSvg(parentNode);
                } else {
                    // 这里轮廓去掉增加的样式,轮廓加粗
                    EDPath pathOutLine = EDPath.obtain();
                    EDPath pathExpOutLine = EDPath.obtain();
                    buildOutline(pathOutLine, false);
                    buildOutline(pathExpOutLine, true);

                    text.appendTextPathSvg(parentNode, pathOutLine);
                    pathOutLine.recycle();
                    pathExpOutLine.recycle();
                }
            }
        }
        ppElectronicA.recycle();
    }

    @Override
    public void recordUndo(UndoItemData undoData,int[] iOffset,int[] fOffset,int[] sOffset) {
        if (null == undoData) return;
        // Base values are read first, so the shared offset arrays are already past super's data
        // when this class reads its four floats.
        super.recordUndo(undoData,iOffset,fOffset,sOffset);
        // mask bit 2: begin and end points
        if ((undoData.mMask & 2) > 0) {
            // Reads back the four floats in the same order fillUndoData wrote them (begin x, begin
            // y, end x, end y), advancing the shared cursor fOffset[0] by 4; changing either order
            // corrupts every later value in mFloatData.
            beginPt.x = undoData.mFloatData.get(fOffset[0]++);
            beginPt.y = undoData.mFloatData.get(fOffset[0]++);
            endPt.x = undoData.mFloatData.get(fOffset[0]++);
            endPt.y = undoData.mFloatData.get(fOffset[0]++);
        }
    }

}
