package com.melnoro.edbean.edobject.text;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egCurveLocation;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPaint.EPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDText {
    EDItem parent;
    EDPoint pin;
    EDReal height;
    EDReal width;
    float[] editSize;
    private float unWrapWidth;
    private boolean isWidthAdjusted;
    TextBlock textBlock;
    RectF outline;
    float lastCharXY[] = new float[2];
    int modeFlag;
    public float mWrapSector;
    private float m_bakWrapWidth = 0.0F;
    private boolean m_bakWidthAdjusted = false;
    private boolean m_isWrapBakFlag = false;

    /**
     * Holds one text run of a laid-out row, with its start character, x position, width and font
     * metrics.
     */
    public static class TSpanInformation {
        public TSpanInformation(int index, float startX, float spanWidth, String text, float fontSize, float descent, int picNum, int ppIndex) {
            this.startCharIndex = index;
            this.startX = startX;
            this.spanWidth = spanWidth;
            this.text = text;
            this.fontSize = fontSize;
            this.descent = descent;
            this.picNum = picNum;
            this.ppIndex = ppIndex;
        }

        int ppIndex; // 所以p的下标
        int startCharIndex;
        float startX;
        float spanWidth;
        String text;
        float fontSize;
        float descent;
        int picNum;
    }

    //文字绘制始终取文字排版方式的中心点
    public void drawTextBlock(Canvas canvas, int flag) {
        if (parent == null) {
            return;
        }
        // 0x40 时不做 dpi 缩放
        float scale = ((flag & 0x40) != 0) ? 1.0f : UnitUtil.getDpiScale();
        if (getTextBlock().getParagraphList().size() <= 0) {
            return;
        }
        //当前的文本排版都是居中
        canvas.save();

        EDMMShape mm = parent.asMMShape();
        int sectorDepth = 0;
        if (mm != null && mm.getLayout2() == LayoutMode.OLyt_Sector) {
            sectorDepth = mm.countDepth(false);
        }

        PointF pt = getCenteredPosition();
        float ww = getLabelWidth();
        float sectorAngle[] = new float[1];

        if (mm != null) {
            // sectorAngle[0] stays 0 when there is no mind map shape.
            mm.computeSectorTextAngle(sectorAngle, false, new PointF());
        }
        // 旋转总区域
        Matrix matrix = new Matrix();
        if (sectorDepth >= EDConst.Sector_HorLevel) {
            float ang = sectorAngle[0];
            // The centre moves half the label width along the sector angle, but only for angles in
            // the right half (up to 90 or from 270). At angle 0 with ww = 40, pt.x grows by 20.
            if (ang <= 90 || ang >= 270) {
                pt.x += (ww * 0.5f) * Math.cos(Math.toRadians(ang));
                pt.y += (ww * 0.5f) * Math.sin(Math.toRadians(sectorAngle[0]));
            }
        }

        if (sectorDepth >= EDConst.Sector_HorLevel) {//先旋转矩阵，再移动
            // In sector mode the pivot x uses the smaller of the box width and mWrapSector, so
            // wide text turns around the centre of the wrap sector instead of the whole box.
            // Rotation is added before the translate so it turns about the local box and not the
            // canvas origin.
            matrix.postRotate(sectorAngle[0], Math.min(getWidth(), mWrapSector) * scale / 2, getHeight() * scale / 2);
        } else if (mm != null && Math.abs(mm.getRotationAngle()) > 0.001) {
            matrix.postRotate(mm.getRotationAngle(), getWidth() / 2 * scale, getHeight() / 2 * scale);
        }
        if (parent.getType() == ID_Schema4.ID4_Callout || parent.getType() == ID_Schema4.ID4_SummaryTopic) {
            // Callouts and summary topics sit 1 unit lower before scaling.
            matrix.postTranslate(pt.x * scale, (pt.y + 1) * scale);
        } else {
            matrix.postTranslate(pt.x * scale, pt.y * scale);
        }
        canvas.concat(matrix);

        EPaint tePaint = EPaint.obtain();
        tePaint.setAntiAlias(true);
        if (parent != null) {
            boolean hide = parent.isTempTransparent();
            if (hide) {
                tePaint.setAlpha(80);
            }
        }
        float width = getWrapWidth();

        float totalHeight = 0;
        float[] sectorGeometry = new float[]{0, 0};
        if (sectorDepth >= EDConst.Sector_HorLevel) {
            sectorGeometry = parent.asMMShape().getSectorGeometry();
            // A nonzero sector width acts as the lower limit for the wrap width.
            if (sectorGeometry[0] != 0 && width < sectorGeometry[0]) {
                width = sectorGeometry[0];
            }
            //如果可编辑尺寸大于扇区的几何尺寸，文字下移两者之差
            if (editSize[1] > sectorGeometry[1]) {
                float offset = (editSize[1] - sectorGeometry[1]) * scale;
                totalHeight += offset;
                canvas.translate(0, offset);
            }
        }
        //每段单独排版绘制，绘制后下移该段高度
        for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
            EDPP pp = (EDPP) textBlock.getParagraphList().get(i);
            EDParagraph pph = getTextBlock().getParagraph(pp.getParaSpacing());
            int pointAdd = 0;
            if (sectorDepth >= EDConst.Sector_HorLevel) {
                pointAdd = 10; //每个点号增宽10
            }
            Spannable content = buildParagraphSpannable(pp, scale, pointAdd > 0 ? new int[]{pointAdd, pointAdd} : null);
            int w2 = 0;
            if (isWidthAdjusted) {
                // With an adjusted width, a wrap width wider than the unwrapped text falls back to
                // the edit width. The result is scaled to pixels and truncated to int.
                w2 = (int) ((width > unWrapWidth ? editSize[0] : width) * scale);
            } else {
                int pointNum = pp.countMxTextRuns();
                // Each text run was widened by pointAdd in the spannable, so the same amount is
                // taken off the wrap width. For example, 3 runs in a sector take 30 units off.
                int pointWidth = (sectorDepth >= EDConst.Sector_HorLevel) ? pointNum * pointAdd : 0;
                w2 = (int) ((editSize[0] - pointWidth) * scale);
            }

            int lineSpace = pph.getLineHeight();
            // The line height percentage is cut by 0.148 and then held at 1 or more. A height of
            // 120 gives 1.052, and 100 gives 0.852, which is raised to 1. drawAlongPath does not
            // make this cut.
            float alignScale = (lineSpace * 1.0f / 100f) - 0.148f;
            StaticLayout staticLayout = new StaticLayout(content, tePaint,
                    w2, pph.getLayoutAlignment(), Math.max(alignScale, 1), 0.0f, false);
            // Only sector layouts stop at a paragraph that would run past the sector height less 4
            // px. Elsewhere sectorGeometry stays zero and the test has no effect.
            if (totalHeight + staticLayout.getHeight() > sectorGeometry[1] * scale - 4) {
                if (sectorDepth >= EDConst.Sector_HorLevel) {
                    break;
                }
            }
            staticLayout.draw(canvas);
            canvas.translate(0, staticLayout.getHeight());
            totalHeight += staticLayout.getHeight();
        }
        // Sector mode undoes the per-paragraph shifts so drawLabel starts at the top of the
        // rotated frame. Otherwise the label is drawn below the last paragraph.
        if (sectorDepth >= EDConst.Sector_HorLevel) {//恢复矩阵
            canvas.translate(0, -totalHeight);
        }
        drawLabel(canvas, flag);
        tePaint.recycle();
        canvas.restore();
    }

    /**
     * The parser must be on the start tag of the text element. The loop reads until the matching
     * end tag and leaves the parser on it. width, height, pin and outline must already exist.
     */
    public void parseXmlAttributes(XmlPullParser mPullParser) {
        try {
            String xmlAttr = mPullParser.getName();
            while (true) {
                if (mPullParser.getEventType() != XmlPullParser.END_TAG || !mPullParser.getName().equals(xmlAttr)) {
                    if (mPullParser.getEventType() == XmlPullParser.START_TAG) {
                        switch (mPullParser.getName()) {
                            case "Width":
                                for (int i = 0; i < mPullParser.getAttributeCount(); i++) {
                                    if (mPullParser.getAttributeName(i).equals("V")) {
                                        width.setValue(StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i)));
                                    }
                                }
                                break;
                            case "Height":
                                for (int i = 0; i < mPullParser.getAttributeCount(); i++) {
                                    if (mPullParser.getAttributeName(i).equals("V")) {
                                        height.setValue(StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i)));
                                    }
                                }
                                break;
                            case "CX":
                                pin.getX().parseXml(mPullParser);
                                break;
                            case "CY":
                                pin.getY().parseXml(mPullParser);
                                break;
                            case "Outline": {
                                float outLineWidth = 0;
                                float outLineHeight = 0;
                                for (int i = 0; i < mPullParser.getAttributeCount(); i++) {
                                    if (mPullParser.getAttributeName(i).equals("Width")) {
                                        outLineWidth = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    } else if (mPullParser.getAttributeName(i).equals("Height")) {
                                        outLineHeight = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    } else if (mPullParser.getAttributeName(i).equals("X")) {
                                        outline.left = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    } else if (mPullParser.getAttributeName(i).equals("Y")) {
                                        outline.top = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    }
                                }
                                // Right and bottom are set only after all attributes are read, so
                                // attribute order does not matter. A missing Width or Height gives
                                // an empty outline, and a missing X or Y keeps the old edge.
                                outline.right = outline.left + outLineWidth;
                                outline.bottom = outline.top + outLineHeight;
                                break;
                            }
                        }
                    }
                    mPullParser.next();
                } else {
                    break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public final void drawPathLabel(Canvas canvas, EDPath edPath) {
        if (parent == null || parent.asMMShape() == null) {
            return;
        }
        String label = parent.asMMShape().getBranchFormat().getLabelText();
        if (TextUtils.isEmpty(label)) {
            return;
        }
        XPath temPath = XPath.obtain();
        edPath.toXPath(temPath);
        egPath egDest = temPath.getFirstChild();
        if (egDest == null) {
            return;
        }

        // If the start of the curve gives no location, the point just after it is tried.
        egCurveLocation cLocation = egDest.getLocationAt(0f);
        if (cLocation == null) {
            cLocation = egDest.getLocationAt(0.01f);
            if (cLocation == null) {
                return;
            }
        }
        PointF ptFrom = cLocation.getPoint().toPointF();
        float ang = cLocation.getTangent().getAngle();
        EPaint paint = EPaint.obtain();
        createPaint(paint);

        if (this.parent.tempTrans) {
            int argb = paint.getColor();
            argb = Color.argb(80, Color.red(argb), Color.green(argb), Color.blue(argb));
            paint.setColor(argb);
        }

        float scale = UnitUtil.getDpiScale();
        float w = paint.getTextSize() * scale;
        paint.setTextSize(w);
        Paint.FontMetrics metrics = paint.getFontMetrics();

        canvas.save();
        // The label is drawn in a frame turned to the curve tangent at its start point.
        canvas.rotate(ang, ptFrom.x, ptFrom.y);
        //绘制文本
        String text = this.parent.asMMShape().getBranchFormat().getLabelFormat();
        boolean isCircle = text.contains("|");
        int brachStringSize = this.parent.asMMShape().getBranchFormat().getLabelPosition();
        float strokeMoreWidth = scale;
        if (paint.getTypeface() != null) {
            // Bold typefaces get a stroke of 1 px times the scale, and others get 0.6.
            strokeMoreWidth = ((paint.getTypeface().getStyle() & Typeface.BOLD) == 1) ? 1 * scale : 0.6f * scale;
        }
        float startY = ptFrom.y;
        float startX = ptFrom.x;
        float editHeight = editSize[1] * 0.5f;
        // 设置线弯曲后的偏移距离
        if (hasMultipleRows()) {
            float yOffset = 0;
            // Label position 2 puts the text below the line and 1 puts it above. Any other value
            // centres it on the line using the font metrics.
            if (brachStringSize == 2) {
                startY += editHeight * scale;
                yOffset = metrics.bottom;
            } else if (brachStringSize == 1) {
                startY -= editHeight * scale;
                yOffset = metrics.top;
            } else { // 居中
                yOffset = (metrics.top + metrics.bottom) / 2f;
            }
            startY = startY - yOffset;
        } else {
            //距下的距离
            startY = startY + metrics.bottom;
        }
        if (isCircle) { //画个圈
            // The format is treated as opening with a bar. The text up to the last bar goes inside
            // the circle, and anything after it is drawn to the right.
            String tx = text.substring(1, text.lastIndexOf("|"));
            String wrapped = "|" + tx + "|";
            String behind = "";
            if (text.length() > wrapped.length()) {
                behind = text.substring(wrapped.length());
            }
            //圆圈右边的文字
            paint.measureText(behind);
            //圆圈里面的
            float bW = paint.measureText(tx);
            // Texts of one or two characters are sized as "88", so one-digit and two-digit numbers
            // get the same circle.
            float circleW = tx.length() <= 2 ? paint.measureText("88") : bW;
            //圆圈长度
            float heightT = Math.abs(metrics.bottom - metrics.top);
            // The circle's radius is 0.4 of the diagonal of the text box.
            float length = (float) Math.sqrt(circleW * circleW + heightT * heightT);
            // 画圈圈
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeMoreWidth);
            float circleX = startX + length * 0.5f;
            canvas.drawCircle(circleX - strokeMoreWidth, startY + metrics.ascent * 0.4f, length * 0.4f, paint);

            // 再来画文字
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeMoreWidth * 0.6f);
            canvas.drawText(tx, circleX + strokeMoreWidth * 0.6f - bW * 0.6f, startY, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeMoreWidth * 0.6f);
            canvas.drawText(behind, startX + length + scale * 2, startY, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeMoreWidth * 0.6f);
            canvas.drawText(label, startX, startY, paint);
        }
        paint.recycle();
        canvas.restore();
    }

    public PointF getPinPoint() {
        return new PointF(pin.getFloatX(), pin.getFloatY());
    }

    public final void drawOutlinedSpannable(Canvas canvas, Spannable spannable, float startX, float startY, EPaint paint, float scale) {
        // 先批量绘制背景色
        drawSpanBackgrounds(canvas, spannable, startX, startY, paint, scale);

        // 然后逐字绘制
        for (int i = 0; i < spannable.length(); i++) {
            char c = spannable.charAt(i);
            // Newlines are skipped without moving the baseline, so all characters land on one
            // line.
            if (c == '\n') continue;

            String text = String.valueOf(c);
            Object[] spans = spannable.getSpans(i, i + 1, Object.class);

            EPaint charPaint = EPaint.obtain();
            charPaint.set(paint);
            // Ligatures are turned off so each character's measured width matches what is drawn.
            charPaint.setFontFeatureSettings("liga=0, dlig=0");

            applySpanStyles(charPaint, spans, paint);

            float textWidth = charPaint.measureText(text);

            canvas.drawText(text, startX, startY, charPaint);

            startX += textWidth;

            charPaint.recycle();
        }
    }

    private List<Float> rowHeight;
    private SparseArray<List<TSpanInformation>> tSpanInfoList; //行号，文字信息，虽有字符都在


    /**
     * This lays out one finished row. A centred alignment (bit 4) moves x by half the spare width,
     * and right alignment (bit 2) moves it by all of it. With width 100 and row 60 that is +20 or
     * +40. rowHeight and tSpanInfoList must be set before the call.
     */
    public final void layoutRowSvgNodes(List<TSpanInformation> infos, List<SvgNode> tspanNode, List<SvgNode> rowNode
            , List<SvgNode> points, float startHeight, EDParagraph paragraph, float rowWidth, float rowHeight, float rowSpacingHeight, DecimalFormat f) {
        float maxHeight = 0;
        float maxDescent = 0;
        for (int j = 0; j < infos.size(); j++) {
            if (infos.get(j).descent > maxDescent) {
                maxDescent = infos.get(j).descent;
            }
        }

        //每一行的左右微调
        for (int j = 0; j < rowNode.size(); j++) {
            SvgNode line = rowNode.get(j);
            if ((paragraph.getTextAlign() & 4) > 0)//表示居中，行宽小于编辑区宽度，要历史居中
            {
                line.putAttr("x", f.format(StringUtils.parseFloatSafe(line.getAttr("x")) + (getWidth() - rowWidth) * 0.5f));
            } else if ((paragraph.getTextAlign() & 2) > 0) {
                line.putAttr("x", f.format(StringUtils.parseFloatSafe(line.getAttr("x")) + getWidth() - rowWidth));
            }
            float height = StringUtils.parseFloatSafe((line.getAttr("height")));
            if (maxHeight < height) {
                maxHeight = height;
            }
        }

        //至于下面
        for (int j = 0; j < rowNode.size(); j++) {
            SvgNode line = rowNode.get(j);
            float height = StringUtils.parseFloatSafe((line.getAttr("height")));
            // When the row spacing is taller than the tallest line, spacing and descent push the
            // row down. Otherwise lines are bottom-aligned to the tallest one.
            if (rowSpacingHeight > maxHeight) {
                line.putAttr("y", f.format(startHeight + rowSpacingHeight + maxDescent - height + maxHeight - height));
            } else {
                line.putAttr("y", f.format(startHeight + maxHeight - height));
            }
        }

        // k indexes infos in step with tspanNode, and the bound check covers rows with fewer infos
        // than tspans.
        for (int j = 0, k = 0; j < tspanNode.size(); j++, k++) {
            SvgNode node = tspanNode.get(j);
            //行居中时，调整tspan位置
            if ((paragraph.getTextAlign() & 4) > 0)//表示居中，行宽小于编辑区宽度，要历史居中
            {
                float xPos = StringUtils.parseFloatSafe((node.getAttr("x"))) + (getWidth() - rowWidth) * 0.5f;
                node.putAttr("x", f.format(xPos));
                if (k < infos.size()) {
                    infos.get(k).startX = xPos;
                }
            } else if ((paragraph.getTextAlign() & 2) > 0) {
                float xPos = StringUtils.parseFloatSafe((node.getAttr("x"))) + getWidth() - rowWidth;
                node.putAttr("x", f.format(xPos));
                if (k < infos.size()) {
                    infos.get(k).startX = xPos;
                }
            }
            float tspanHeight = StringUtils.parseFloatSafe((node.getAttr("posTransY")));
            if (rowSpacingHeight > maxHeight) {
                node.putAttr("y", f.format(startHeight + rowSpacingHeight + tspanHeight));
            } else {//需要减去自身的descent
                node.putAttr("y", f.format(startHeight + maxHeight - maxDescent + tspanHeight));
            }
        }

        // This records the bottom of the row. The infos are stored under the new row's index as a
        // copy, because the list is cleared below.
        this.rowHeight.add(startHeight + rowHeight);
        tSpanInfoList.put(this.rowHeight.size() - 1, new ArrayList<>(infos));

        for (int i = 0; i < points.size(); i++) {
            SvgNode pp = points.get(i);
            float pH = StringUtils.parseFloatSafe((pp.getAttr("height")));
            // Point markers are made at least as tall as the row's spacing plus descent, or its
            // tallest line.
            if (pH < Math.max(rowSpacingHeight + maxDescent, maxHeight)) {
                pp.putAttr("height", f.format(Math.max(rowSpacingHeight + maxDescent, maxHeight)));
            }
            pp.putAttr("y", f.format(startHeight + StringUtils.parseFloatSafe((pp.getAttr("posTransY")))));
            if ((paragraph.getTextAlign() & 4) > 0)//表示居中，行宽小于编辑区宽度，要历史居中
            {
                pp.putAttr("x", f.format(StringUtils.parseFloatSafe((pp.getAttr("x"))) + (getWidth() - rowWidth) * 0.5f));
            } else if ((paragraph.getTextAlign() & 2) > 0) {
                pp.putAttr("x", f.format(StringUtils.parseFloatSafe((pp.getAttr("x"))) + getWidth() - rowWidth));
            }
        }

        // All input lists are emptied so the caller can reuse them for the next row.
        rowNode.clear();
        infos.clear();
        tspanNode.clear();
        points.clear();
    }

    public final void drawSpannableCharByChar(Canvas canvas, Spannable spannable, float startX, float startY, EPaint basePaint, float scale) {
        for (int i = 0; i < spannable.length(); i++) {
            char c = spannable.charAt(i);
            // 如果当前字符是换行符，则跳过不绘制
            if (c == '\n') {
                continue;
            }
            String text = String.valueOf(c);
            Object[] spans = spannable.getSpans(i, i + 1, Object.class);

            EPaint charPaint = EPaint.obtain();
            charPaint.set(basePaint);
            charPaint.setFontFeatureSettings("liga=0, dlig=0");

            applySpanStyles(charPaint, spans, basePaint);

            float textWidth = charPaint.measureText(text);

            canvas.drawText(text, startX, startY, charPaint);

            startX += textWidth;

            charPaint.recycle();
        }
    }

    public void saveWrapWidth(float wrapWidth) {
        if (this.m_isWrapBakFlag) {
            this.m_bakWrapWidth = wrapWidth;
            this.m_bakWidthAdjusted = isWidthAdjusted;
            this.m_isWrapBakFlag = true;
        }
    }

    // 将整个文本块移动到路径中点绘制
    public void drawAlongPath(Canvas canvas, EDPath edPath) {
        if (this.parent == null) {
            return;
        }
        {
            lastCharXY[0] = 0;
            lastCharXY[1] = 0;
            PainterPath path = PainterPath.obtain();
            edPath.toPainterPath(path);

            float scale = UnitUtil.getDpiScale();
            // Layout is refreshed before getWidth and getHeight are used to centre the box on the
            // path midpoint.
            relayout();

            PathMeasure pathMeasure = new PathMeasure(path, false);
            path.recycle(); // 回收

            // 获取路径的中点位置
            float hDist = pathMeasure.getLength() / 2f;
            float[] pos = new float[2];
            float[] tan = new float[2];
            pathMeasure.getPosTan(hDist, pos, tan);

            canvas.translate((pos[0] - (getWidth() / 2)) * scale, (pos[1] - getHeight() / 2) * scale);
            //文本为空或者文本复原，都直接返回
            if (getTextBlock().getParagraphList().size() <= 0 || getTextBlock().getPlainText().equals(this.parent.getTypeName())) {
                return;
            }
            EPaint tePaint = EPaint.obtain();
            tePaint.setAntiAlias(true);
            if (parent != null) {
                boolean hide = parent.isTempTransparent();
                if (hide) {
                    tePaint.setAlpha(80);
                }
            }
            //每段单独排版绘制，绘制后下移该段高度
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                EDPP pp = (EDPP) textBlock.getParagraphList().get(i);
                EDParagraph pph = getTextBlock().getParagraph(pp.getParaSpacing());
                Spannable content = buildParagraphSpannable(pp, scale, null);
                // Here the width is rounded up, while drawTextBlock truncates it.
                int w0 = (int) Math.ceil(editSize[0] * scale);
                int lineSpace = pph.getLineHeight();
                float lineSpacing = (lineSpace * 1.0f / 100f);
                Layout.Alignment alignment = pph.getLayoutAlignment();

                Layout staticLayout;
                // Before API 23 the StaticLayout constructor is used, and from then on the
                // Builder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    staticLayout = new StaticLayout(content, tePaint,
                            w0, alignment, Math.max(lineSpacing, 1),
                            0L, false);
                } else {
                    staticLayout = StaticLayout.Builder.obtain(content, 0, content.length(), tePaint, w0).
                            setAlignment(alignment).
                            setLineSpacing(0, Math.max(lineSpacing, 1)).
                            setIncludePad(false).
                            build();
                }

                int layHeight = staticLayout.getHeight();
                // A paragraph that holds all the text and is shorter than 14 px is centred in a 14
                // px band.
                if (layHeight < 14 && content.toString().equals(textBlock.getPlainText())) {
                    canvas.translate(0, (14 - layHeight) * 0.5f);
                }
                staticLayout.draw(canvas);
                canvas.translate(0, layHeight);
            }

            tePaint.recycle();
        }
    }

    /**
     * This clears the bits given in i and then passes the result through normalizeFlag.
     */
    public void clearModeBits(int i) {
        modeFlag = normalizeFlag(~i & modeFlag);
    }

    public RectF getBounds() {
        PointF centerPos = getPinCenteredPosition();
        float width = 0;
        if (editSize != null) {
            if (editSize.length >= 2) {
                width = editSize[0];
            }
        }
        // The width is at least 12, and the bounds add a margin of 10 on every side. An empty edit
        // size gives a 32 by 20 rectangle starting 10 before the centred position.
        width = Math.max(width, 12);

        float height = 0;
        if (editSize != null) {
            if (editSize.length >= 2) {
                height = editSize[1];
            }
        }
        return new RectF(centerPos.x - 10, centerPos.y - 10, centerPos.x + width + 10, centerPos.y + height + 10);
    }

    public void clearModeBitsAlt(int i) {
        modeFlag = normalizeFlag(~i & modeFlag);
    }

    /**
     * This is half the gap between the box and the edit size on each axis. A width of 100 and an
     * edit width of 80 give x = 10.
     */
    public PointF getCenterOffset() {
        PointF oPos = new PointF(0, 0);
        float wd = width.getValue() - editSize[0];
        oPos.x += wd * 0.5f;
        float hei = height.getValue() - editSize[1];
        oPos.y += hei * 0.5f;
        return oPos;
    }

}
