package com.melnoro.edbean.edobject.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPaint.EPaint;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.EDElement;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.StringUtils;
import java.text.NumberFormat;
import java.util.Vector;

public class EDText {

    float[] editSize;
    RectF outline;
    EDItem parent;
    EDPoint pin;

    /**
     * hasBackground separates "no background" from an explicitly set colour, which may itself be
     * transparent.
     */
    public static class CharStyleInfo {
        public int backgroundColor = Color.TRANSPARENT;
        public boolean hasBackground = false;

        public void setBackgroundColor(int color) {
            this.backgroundColor = color;
            this.hasBackground = true;
        }
    }

    /**
     * Writes the shape's label as text along the given path into the SVG node.
     */
    public void appendPathText(SvgNode cache, EDPath ePath) {
        // Nothing is written without an MMShape parent or with empty label text.
        if (parent == null || parent.asMMShape() == null) return;

        String bars = parent.asMMShape().getLabel().getBars();
        String labelText = parent.asMMShape().getLabel().getText(); // 标注的文字
        if (TextUtils.isEmpty(labelText)) return;

        // For every layout except sector, closed paths have their subpaths reversed before
        // conversion.
        if (parent == null || parent.asMMShape() == null || parent.asMMShape().getLayoutMode() != LayoutMode.OLyt_Sector)  {
            if (ePath.hasArea()) ePath.reverseSubpaths();
        }

        // The pooled XPath must be recycled on every exit, both at the early return and at the
        // end.
        XPath xPath = XPath.obtain();
        ePath.toXPath(xPath);
        egPath xegPath = xPath.getFirstChild();
        if (xegPath == null) {
            xPath.recycle();
            return;
        }

        boolean showBars = bars.contains("|");
        Vector<EDPair<Float,Float>> labelSizes = new Vector<>();
        NumberFormat number = StringUtils.newEnglishDecimalFormat("0.#");
        float start = 0;

        //**************************** 路径 ***********************************************
        SvgNode svgPath = null;
        svgPath = SvgNode.createNode2("path");
        // Ids come from global counters. The path node is created first because the textPath's
        // href refers to its id.
        svgPath.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        svgPath.putAttr("d", ShowWithSvg.toPathData(ePath, 0));
        svgPath.putAttr("fill", "none");
        svgPath.putAttr("stroke", "none");
        cache.appendChild(svgPath);

        SvgNode svgText = null;
        svgText = SvgNode.createNode2("text");
        // Temporarily transparent parents render at 0.3 opacity.
        if (parent.isTempTransparent())
            svgText.putAttr("opacity", "0.3");
        svgText.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextId++));
        cache.appendChild(svgText);

        SvgNode svgTextPath = null;
        svgTextPath = SvgNode.createNode2("textPath");
        svgTextPath.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
        svgTextPath.putAttr("xlink:href", "#" + svgPath.getId());
        svgText.appendChild(svgTextPath);

        EDCharacter attr = getTextFormat().getDefaultChar();
        String styleStr = ShowWithSvg.toStyle(attr);
        if (!TextUtils.isEmpty(styleStr))
            svgText.putAttr("style", styleStr);

        EPaint paint = EPaint.obtain();

        boolean alignCenter = false;
        float alignWidth = -1;
        float align = 0;
        final EDParagraph defaultParagraph = getTextFormat().getDefaultParagraph();
        if(defaultParagraph != null) {
            // Bit 4 is checked before 2, and 2 before 8, so 4 wins when several are set. Example:
            // path length 200 and label width 80 give labelX 60 for align 1, 120 for align 2, and
            // 0 otherwise.
            align = ((defaultParagraph.getTextAlign() & 4) > 0 ? 1 : (defaultParagraph.getTextAlign() & 2) > 0 ? 2:
                    (defaultParagraph.getTextAlign() & 8) > 0 ? 3: 0);

            if(align != 0) {
                alignCenter = true;
                alignWidth = xegPath.getLength();
            }
        }

        // attr is replaced here, so the text element keeps the format's style while the tspan and
        // circle use the text block's.
        attr = getTextBlock().getTextFormat().getDefaultChar();

        configurePaint(paint, attr);

        Paint.FontMetrics fm = paint.getFontMetrics();

        float labelWidth = paint.measureText(labelText);
        float labelHeight = fm.descent - fm.ascent;
        {
            EDPair<Float, Float> labelSize = new EDPair<>();
            labelSize.setFirst(labelWidth);
            labelSize.setSecond(labelHeight);
            labelSizes.add(labelSize);
            // Only one size is added, so start equals labelHeight.
            start += labelHeight;
        }

        float labelX = (alignCenter ? (align == 1 ? (alignWidth - labelSizes.get(0).getFirst()) * .5f : (align == 2 ? (alignWidth - labelSizes.get(0).getFirst()) : 0)) : 0);
        // Vertical offset, less the descent, with h = labelHeight. Flag 4 gives h/2, flag 8 gives
        // h, and otherwise 0. Example: ascent -12 and descent 3 (h = 15) give 4.5, 12 or -3.
        float labelY = (testFlag(4) ? -start * .5f + labelSizes.get(0).getSecond() : testFlag(8) ? 0 + labelSizes.get(0).getSecond() : -start + labelSizes.get(0).getSecond()) - fm.descent;

        Vector<Boolean> arabicStartOfWords = new Vector<Boolean>();
        boolean yes = (align == 3);
        if (yes) {
            // 检查是否有繁体或者韩文
            int arabicCount = 0;
            boolean haveSpace = false;
            for (int l = 0; l < labelText.length(); l++) {
                if ((labelText.charAt(l) == ' ' || labelText.charAt(l) == '\n' || labelText.charAt(l) == '\t')) {
                    arabicStartOfWords.add(false);
                    haveSpace = true;
                } else {
                    if ((labelText.charAt(l) > 0x4DFF && labelText.charAt(l) <= 0xA000)  //汉字
                            || (labelText.charAt(l) > 0x303F && labelText.charAt(l) < 0x3100)//汉字标点
                            || (labelText.charAt(l) > 0x31EF && labelText.charAt(l) < 0x3200) //带圈或括号的汉字
                            || (labelText.charAt(l) > 0xABFF && labelText.charAt(l) < 0xD7B0)) {  //韩文
                        if (arabicStartOfWords.size() > 0 && !arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(true, arabicStartOfWords.size() - 1);
                            ++arabicCount;
                        }
                        haveSpace = false;
                        arabicStartOfWords.add(true);
                        ++arabicCount;
                    } else {
                        if (haveSpace && !arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(true, arabicStartOfWords.size() - 1);
                            ++arabicCount;
                        }
                        haveSpace = false;
                        arabicStartOfWords.add(false);
                    }
                }
            }
            if (arabicStartOfWords.size() > 0 && arabicStartOfWords.lastElement()) {
                arabicStartOfWords.setElementAt(false, arabicStartOfWords.size() - 1);
                --arabicCount;
            }
            // 如果其它语种，按照空格进行分词
            if (arabicCount == 0) {
                arabicStartOfWords.clear();
                haveSpace = false;
                for (int l = 0; l < labelText.length(); l++) {
                    if ((labelText.charAt(l) == ' ' || labelText.charAt(l) == '\n' || labelText.charAt(l) == '\t')) {
                        if (!haveSpace && arabicStartOfWords.size() > 0 && arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(false, arabicStartOfWords.size() - 1);
                        }
                        arabicStartOfWords.add(false);
                        haveSpace = true;
                    } else {
                        if (haveSpace && !arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(true, arabicStartOfWords.size() - 1);
                        }
                        arabicStartOfWords.add(true);
                        haveSpace = false;
                    }
                }
                if (arabicStartOfWords.size() > 0 && arabicStartOfWords.lastElement()) {
                    arabicStartOfWords.setElementAt(false, arabicStartOfWords.size() - 1);
                }
            }
        }

        // x positions, one per character of the bars string
        StringBuilder pos = new StringBuilder();
        // One x entry is written per character of bars, each advanced by that character's measured
        // width and followed by a space.
        for (int i = 0; i < bars.length(); ++i) {
            String str = bars.substring(i, i + 1);
            float width = paint.measureText(str);
            pos.append(number.format(labelX))
                    .append(" ");
            labelX += width;
        }

        SvgNode svgTspan = null;
        svgTspan = SvgNode.createNode2("tspan");
        svgTspan.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
        svgTextPath.appendChild(svgTspan);
        svgTspan.setText(labelText);
        String style = ShowWithSvg.toStyle(attr);
        if (!TextUtils.isEmpty(style))
            svgTspan.putAttr("style", style);
        svgTspan.putAttr("x", pos.toString());
        svgTspan.putAttr("dy", String.valueOf(labelY - 0));

        // 绘制圆圈
        if (showBars) {
            paint.setTextSize(attr.getFontSize());

            float w = paint.measureText(bars);
            float width = 0;

            Typeface typeFace = paint.getTypeface();
            if (typeFace != null && (typeFace.getStyle() & Typeface.BOLD) != 0) {
                // The stroke is 2 for a bold typeface and 1 otherwise.
                width = 2;
            } else {
                width = 1;
            }

            // Half the larger of the ascent height and the bars width, plus the stroke width.
            // Example: ascent -10 and width 30 give 16.
            float r = Math.max(-fm.ascent, w) * .5f + width;
            // Segments must be non-empty, and their first and last elements must be EDElement.
            PointF startPos = ((EDElement) ePath.getSegments().firstElement()).getPos();
            PointF endPos = ((EDElement) ePath.getSegments().lastElement()).getPos();

            SvgNode svgCircle = null;
            svgCircle = SvgNode.createNode2("circle");
            svgCircle.putAttr("stroke-width", number.format(width));
            svgCircle.putAttr("stroke", attr.getForeColorRgba());
            svgCircle.putAttr("fill", "none");
            svgCircle.putAttr("r", number.format(r));

            if (startPos.x != endPos.x) {
                // For a non-vertical path, the circle centre moves from the start point toward the
                // end point by w/2 along the chord. moveSq = (w/2)² / (k² + 1) makes moveX² +
                // moveY² = (w/2)². Example: w = 10, k = 1 gives moveSq = 12.5 and moveX = moveY ≈
                // 3.54, a distance of 5.
                float k = (endPos.y - startPos.y) / (endPos.x - startPos.x);
                float moveSq = w * w / 4.0f / (k * k + 1.0f);
                float moveX = (float) (startPos.x > endPos.x ? -Math.sqrt(moveSq) : Math.sqrt(moveSq));
                float moveY = k * moveX;
                svgCircle.putAttr("cx", number.format(startPos.x + moveX));
                svgCircle.putAttr("cy", number.format(startPos.y + moveY));

            } else {
                // Here startPos.x equals endPos.x, so moveX is always -1: cx is shifted left by
                // w/2, and cy moves by labelY/2 toward the end point.
                int moveY = (startPos.y < endPos.y) ? 1 : -1;
                int moveX = (startPos.x < endPos.x) ? 1 : -1;
                svgCircle.putAttr("cx", number.format(startPos.x + w * 0.5f * moveX));
                svgCircle.putAttr("cy", number.format(startPos.y + labelY * .5f * moveY));
            }
            cache.appendChild(svgCircle);
        }

        paint.recycle();
        xPath.recycle();
    }

    /**
     * Adds a thin bar below the given rectangle when the cover has a line style.
     */
    public final void addCoverRect(final EDCover cover, final RectF rf, Path ph, float width, float height) {
        // Nothing is added without a cover or with line style 0. The bar lies 1.5 to 3 below the
        // bottom, shifted by width and height.
        if (cover == null || cover.getLineStyle() == 0) return;
        float space = 1.5f;
        float space1 = 3.0f;
        ph.addRect(rf.left + width, rf.bottom + space + height, rf.right + width, rf.bottom + space1 + height, Path.Direction.CW);
    }

    /**
     * Writes the pin label as a tspan, and the circle around the bars text when present.
     */
    public void appendPinLabelSvg(SvgNode groupNode, SvgNode textNode, SvgNode lineNode) {
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getLabel().getText())) return;

        NumberFormat number = StringUtils.newEnglishDecimalFormat("0.#");

        EPaint paint = EPaint.obtain();
        createPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();

        String labelText = parent.asMMShape().getLabel().getText();
        String bars = parent.asMMShape().getLabel().getBars();
        boolean showBars = bars.contains("|");
        float labelWidth = paint.measureText(bars);

        SvgNode tspanNode = SvgNode.createNode2("tspan");
        textNode.appendChild(tspanNode);
        // The label sits left of the pin by half the width, the bars width and a 2 gap. Example:
        // pin x 100, width 40 and bars 12 give 66.
        float labelX = pin.getFloatX() - getWidth() / 2f - labelWidth - 2f;
        // fm comes from the paint before setTextSize below, so labelY uses that size.
        float labelY = pin.getFloatY() + fm.bottom;
        tspanNode.putIdAttr("x", number.format(labelX));
        tspanNode.putIdAttr("y", number.format(labelY));

        EDCharacter attr = getTextFormat().getDefaultChar();
        String format = SaveToSvg.toStyle(getTextFormat().getDefaultChar(), false);
        if (!TextUtils.isEmpty(format))
            tspanNode.putIdAttr("style", format);
        tspanNode.setText(labelText);


        if (showBars) {
            paint.setTextSize(attr.getFontSize());

            float w = paint.measureText(bars);
            float width = 0;

            Typeface typeFace = paint.getTypeface();
            if (typeFace != null && (typeFace.getStyle() & Typeface.BOLD) != 0) {
                width = 2;
            } else {
                width = 1;
            }
            // This uses a fixed margin of 1 in place of the stroke width.
            float r = 1 + Math.max(-fm.ascent, w) * .5f;

            // lineNode becomes the circle and is only appended when bars contain "|".
            lineNode.putAttr("stroke-width", number.format(width));
            lineNode.putAttr("stroke", attr.getForeColorRgba());
            lineNode.putAttr("fill", "none");
            lineNode.putAttr("r", number.format(r));
            lineNode.putAttr("cx", number.format(labelX + w * .5f));
            lineNode.putAttr("cy", number.format(1.5f + labelY * .5f));
            groupNode.appendChild(lineNode);
        }

        paint.recycle();
    }

    /**
     * Fills the background color of styled character runs, advancing by measured character widths.
     */
    public final void drawSpanBackgrounds(Canvas canvas, Spannable span, float startX, float baseline, EPaint basePaint, float totalFontWidth) {
        if (span.length() == 0) return;

        int currentBgColor = Color.TRANSPARENT;
        float rectLeft = 0;
        float rectTop = 0;
        float rectBottom = 0;
        boolean rectActive = false;

        // 遍历文本中的每个字符，确定背景区域
        for (int i = 0; i < span.length(); i++) {
            // charEnd is i + 1 in both branches. Newlines are skipped before measuring, so they
            // add no width.
            int charEnd = span.charAt(i) == '\n' ? i + 1: i + 1;
            String charStr = String.valueOf(span.charAt(i));
            if(span.charAt(i) == '\n') continue;

            // 应用字符样式并获取样式信息
            Object[] spans1 = span.getSpans(i, charEnd, Object.class);

            // This works on a per-character copy so span styles never change basePaint. The copy
            // is recycled after use.
            EPaint corPaint = EPaint.obtain();
            corPaint.set(basePaint);
            corPaint.setFontFeatureSettings("liga=0, dlig=0");
            CharStyleInfo mStyleInfo = applySpanStyles(corPaint, spans1, basePaint);

            float charWidth = corPaint.measureText(charStr);
            Paint.FontMetrics fontMetricsInt = corPaint.getFontMetrics();

            float charTop = baseline + fontMetricsInt.ascent;
            float charBottom = baseline + fontMetricsInt.descent;
            if(isCjkCharacter(span.charAt(i))) {
                // 中文字符的背景上下各扩展一点
                float textScale = 0.05f;
                // CJK backgrounds grow by 2.5% of the text size at top and bottom. Example: size
                // 20 gives 0.5 each.
                float offset = (corPaint.getTextSize() * textScale) * 0.5f;
                charTop = charTop - offset;
                charBottom = charBottom + offset;
            }

            // 检查是否需要开始、继续或结束一个矩形区域
            if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor != currentBgColor) {
                // 结束当前矩形（如果有）
                if (rectActive) {
                    // A colour change closes the open run at startX, the left edge of the current
                    // character.
                    EPaint p = EPaint.obtain();
                    p.setColor(currentBgColor);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectLeft, rectTop, startX, rectBottom, p);
                    p.recycle();
                }
                // 开始新的矩形
                currentBgColor = mStyleInfo.backgroundColor;
                // A run starts at the current character's left edge. Its top stays fixed from that
                // character, and only its bottom grows.
                rectLeft = startX;
                rectTop = charTop;
                rectBottom = charBottom;
                rectActive = true;
            } else if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor == currentBgColor) {
                // 继续当前矩形
                if (rectActive) {
                    rectBottom = Math.max(rectBottom, charBottom);
                } else {
                    // 开始新的矩形
                    rectLeft = startX;
                    rectTop = charTop;
                    rectBottom = charBottom;
                    rectActive = true;
                }
            } else if (!mStyleInfo.hasBackground && rectActive) {
                // 结束当前矩形
                EPaint p = EPaint.obtain();
                p.setColor(currentBgColor);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectLeft, rectTop, startX, rectBottom, p);
                p.recycle();
                rectActive = false;
                currentBgColor = Color.TRANSPARENT;
            }
            // The advance also happens for characters without a background, so later runs keep
            // their x.
            startX += charWidth;
            corPaint.recycle();
        }

        // 确保最后一个矩形被绘制
        if (rectActive) {
            // A run that reaches the end of the text is only drawn here.
            EPaint p = EPaint.obtain();
            p.setColor(currentBgColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectLeft, rectTop, startX, rectBottom, p);
            p.recycle();
        }
    }

    public float getLabelWidth() {
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getLabel().getText()))
            return 0;
        return parent.asMMShape().getLabelWidth();
    }

    /**
     * Fills the background color of styled character runs, taking character widths from the layout.
     */
    public final void drawLayoutBackgrounds(Canvas canvas, Spannable span, StaticLayout layout, float baseline, EPaint basePaint, float totalFontWidth, float baseLineOffset, float curWordAddForce) {
        if(span.length() == 0) return;
        int currentBgColor = Color.TRANSPARENT;
        float rectLeft = 0;
        float rectTop = 0;
        float rectRight = 0;
        float rectBottom = 0;
        boolean rectActive = false;

        for(int i = 0; i < span.length(); i++){
            int charEnd = span.charAt(i) == '\n' ? i + 1: i + 1;
            String charStr = String.valueOf(span.charAt(i));
            if(span.charAt(i) == '\n') continue;

            Object[] styleSpan = span.getSpans(i, charEnd, Object.class);
            EPaint corPaint = EPaint.obtain();
            corPaint.set(basePaint);
            corPaint.setFontFeatureSettings("liga=0, dlig=0");
            // 应用字符样式并获取样式信息
            CharStyleInfo mStyleInfo = applySpanStyles(corPaint, styleSpan, basePaint);

            // Widths come from the layout's horizontal offsets rather than from measuring each
            // character alone.
            float charX = layout.getPrimaryHorizontal(i);
            float charX2 = layout.getPrimaryHorizontal(charEnd);
            float charWidth = charX2 - charX;

            Paint.FontMetrics fontMetricsInt = corPaint.getFontMetrics();
            float charTop = baseline + fontMetricsInt.ascent ;
            float charBottom = baseline + fontMetricsInt.descent;
            if(isCjkCharacter(span.charAt(i))) {
                float textScale = 0.05f;
                float offset = (corPaint.getTextSize() * textScale) * 0.5f;
                charTop = charTop - offset;
                charBottom = charBottom + offset;
            }

            // 检查是否需要开始、继续或结束一个矩形区域
            if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor != currentBgColor) {
                // 结束当前矩形（如果有）
                if (rectActive) {
                    EPaint p = EPaint.obtain();
                    p.setColor(currentBgColor);
                    p.setStyle(Paint.Style.FILL);
                    // The closed run ends at rectRight before the current character's width is
                    // added, which is the left edge of the character that changed colour.
                    canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
                    p.recycle();
                }
                // 开始新的矩形
                currentBgColor = mStyleInfo.backgroundColor;
                // Runs start at the accumulated rectRight, which begins at 0, not at the layout's
                // x for the character.
                rectLeft =  rectRight;
                rectTop = charTop;
                rectBottom = charBottom;
                rectActive = true;
            } else if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor == currentBgColor) {
                // 继续当前矩形
                if (rectActive) {
                    rectBottom = Math.max(rectBottom, charBottom);
                } else {
                    // 开始新的矩形
                    rectLeft =  rectRight;
                    rectTop = charTop;
                    rectBottom = charBottom;
                    rectActive = true;
                }
            } else if (!mStyleInfo.hasBackground && rectActive) {
                // 结束当前矩形
                EPaint p = EPaint.obtain();
                p.setColor(currentBgColor);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
                p.recycle();
                rectActive = false;
                currentBgColor = Color.TRANSPARENT;
            }
            // Spacing of baseLineOffset + curWordAddForce is added between characters but not
            // after the last index. Example: three characters 10 wide, with offset 1 and force
            // 0.5, reach 10 + 1.5 + 10 + 1.5 + 10 = 33.
            rectRight += charWidth; //更新事实宽度
            corPaint.recycle();
            //更新事实宽度
            if(i < span.length() - 1) {
                rectRight += baseLineOffset + curWordAddForce;
            }
        }

        // 确保最后一个矩形被绘制
        if (rectActive) {
            EPaint p = EPaint.obtain();
            p.setColor(currentBgColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
            p.recycle();
        }
    }

    public void offsetOutline(float x, float y) {
        outline.offset(x, y);
    }

    /**
     * Draws the shape's label; with bars, the text between the bars is drawn inside a circle.
     */
    public void drawLabel(Canvas canvas, int flag) {
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getLabel().getText()))
            return;

        // Flag bit 4 suppresses the label entirely.
        if((flag & 4) != 0) return;

        float scaleX = 1;
        // Flag 0x40 keeps scale 1; otherwise the DPI scale is used.
        if((flag & 0x40) != 0)
            scaleX = 1f;
        else
            scaleX = UnitUtil.getDpiScale();
        float scaleY = scaleX;

        String labelText = parent.asMMShape().getLabel().getText();
        String bars = parent.asMMShape().getLabel().getBars();
        int position = parent.asMMShape().getLabel().getPosition();

        // Paired with restore at the end; the pooled paint is recycled before restoring.
        canvas.save();

        EPaint paint = EPaint.obtain();
        createPaint(paint);
        if (parent.tempTrans) {
            // Temporary transparency keeps the RGB and sets alpha to 80 of 255.
            int paintColor = Color.argb(80, Color.red(paint.getColor()), Color.green(paint.getColor()), Color.blue(paint.getColor()));
            paint.setColor(paintColor);
        }

        // Size is scaled before the metrics and widths are read, so everything below is in scaled
        // units.
        paint.setTextSize( paint.getTextSize() * scaleY);
        boolean showBars = bars.contains("|");
        Paint.FontMetrics fm = paint.getFontMetrics();

        float lineWidth = 1;
        Typeface typeFace = paint.getTypeface();
        if (typeFace != null && (typeFace.getStyle() & Typeface.BOLD) == Typeface.BOLD) {
            lineWidth = 2 * scaleY;
        } else {
            lineWidth = 1 * scaleY;
        }

        // Negative, so the plain label starts one bars-width left of the origin.
        float labelWidth = -paint.measureText(bars);
        PointF center = getCenterOffset();

        // editSize must hold at least two entries, with index 1 being the height.
        float labelHeight = editSize[1] * 0.5f;
        float labelY = center.y;
        if(hasMultipleRows()) {
            if(position == 2) {
                // Position 2 sets the baseline near the bottom of the edit height, position 1 at
                // the top, and any other value near the middle. Example: center.y 0, scale 1,
                // editSize[1] 40, top -12 and bottom 3 give 37, 12 or 24.5.
                labelY = center.y * scaleY + labelHeight * 2 * scaleY - fm.bottom;
            } else if (position == 1) {
                labelY = center.y * scaleY + -fm.top;
            } else {
                labelY = labelHeight * scaleY + center.y * scaleY - (fm.top + fm.bottom) * .5f;
            }
        } else {
            labelY = center.y * scaleY -fm.top;
        }

        if (showBars) {
            // 两个“|”之间的文字画在圆圈里，其后的文字紧跟其后
            String labelBars = bars.substring(1, bars.lastIndexOf("|"));
            String tempS = "|" + labelBars + "|";
            String backBars;
            if (bars.length() > tempS.length()) {
                backBars = bars.substring(tempS.length());
            } else {
                backBars = "";
            }
            float backBarsWidth = paint.measureText(backBars);
            float labelBarsWidth = paint.measureText(labelBars);
            float bodyWidthStop;
            // Bodies of up to two characters use the width of "88", so short numbers get equal
            // circles.
            if (labelBars.length() <= 2) {
                bodyWidthStop = paint.measureText("88");
            } else {
                bodyWidthStop = labelBarsWidth;
            }

            float innerRadius = Math.abs(fm.bottom - fm.top);
            // Hypotenuse of the body width and the line height. Example: 16 and 12 give 20.
            float innerRadius1 = (float) Math.sqrt(bodyWidthStop * bodyWidthStop + innerRadius * innerRadius);

            // labelText is non-empty past the early return, so the 2·scaleX gap always applies
            // here.
            float offset1 = -(backBarsWidth + innerRadius1) - (!TextUtils.isEmpty(labelText) ? 2f * scaleX : 0);
            // This value is passed as the circle radius: 0.4 × innerRadius1, for example 8 when
            // innerRadius1 is 20.
            float strokeWidth1 = innerRadius1 * .4f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawCircle(offset1 + innerRadius1 * 0.5f - lineWidth, fm.ascent * 0.4f + labelY, strokeWidth1, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(lineWidth * .6f);
            canvas.drawText(labelBars, offset1 + innerRadius1 * 0.5f + lineWidth * .6f - labelBarsWidth * .6f, labelY, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(lineWidth * .6f);
            // offset1 + innerRadius1 equals -backBarsWidth - 2·scaleX, so the trailing text starts
            // at -backBarsWidth and ends at x = 0.
            canvas.drawText(backBars, offset1 + innerRadius1 + 2f * scaleX, labelY, paint);

        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(lineWidth * .6f);
            canvas.drawText(labelText, labelWidth, labelY, paint);
        }
        paint.recycle();

        canvas.restore();
    }

    public EDItem getParent() {
        return parent;
    }
}
