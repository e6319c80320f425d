package com.melnoro.edbean.edobject.text;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.text.NumberFormat;
import java.util.Vector;

public class EDText {

    /**
     * 文本块
     */
    TextBlock textBlock;


    /**
     * SVG 文本区域 id
     */
    String textAllAreaId;

    EDItem parent;

    /**
     * 模式标志
     */
    int modeFlag;

    /**
     * 文本大小矩形
     */
    android.graphics.RectF textSizeRect;

    /**
     * 文本框绕排扇形角
     */
    public float mWrapSector;

    /**
     * 文本框绕排宽
     */
    public float mWrapWidth;

    /**
     * 宽高缓存
     */
    float[] editSize;

    /**
     * 轮廓矩形
     */
    android.graphics.RectF outline;

    /**
     * 宽高
     */
    EDReal width, height;

    /**
     * 中心点
     */
    EDPoint pin;

    /**
     * 文本框不绕排宽
     */
    private float unWrapWidth;

    /**
     * 文本框绕排最小宽
     */
    private float minWrapWidth;

    /**
     * 是否使用自适应宽度
     */
    private boolean isWidthAdjusted;

    public TextLink getTextLink() {
        return textBlock.getTextLink();
    }

    /**
     * hasBackground tells an unset background from an explicit color 0.
     */
    public static class CharStyleInfo {
        public int backgroundColor = 0;
        public boolean hasBackground = false;

        public void setBackgroundColor(int color) {
            this.backgroundColor = color;
            this.hasBackground = true;
        }
    }

    /**
     * 应用span样式到文本绘制
     */
    public final CharStyleInfo applySpanStyles(EDPaint.EPaint paint, Object[] spans, EDPaint.EPaint originalPaint) {
        CharStyleInfo styleInfo = new CharStyleInfo();

        if (spans == null || spans.length == 0) {
            return styleInfo;
        }

        for (Object span : spans) {
            // A failing span is logged and skipped; the remaining spans are still applied.
            try {
                if (span instanceof android.text.style.ForegroundColorSpan) {
                    // 字体颜色
                    int color = ((android.text.style.ForegroundColorSpan) span).getForegroundColor();
                    paint.setColor(color);
                }
                else if (span instanceof android.text.style.BackgroundColorSpan) {
                    // 背景颜色
                    int color = ((android.text.style.BackgroundColorSpan) span).getBackgroundColor();
                    // The background is only recorded here; the caller has to draw it.
                    styleInfo.setBackgroundColor(color);
                }
                else if (span instanceof android.text.style.StyleSpan) {
                    // 字体样式（加粗、斜体等）
                    android.text.style.StyleSpan styleSpan = (android.text.style.StyleSpan) span;
                    Typeface currentTypeface = paint.getTypeface();
                    if (currentTypeface == null) {
                        currentTypeface = Typeface.DEFAULT;
                    }

                    // 创建新的字体样式
                    Typeface newTypeface = Typeface.create(currentTypeface, styleSpan.getStyle());
                    paint.setTypeface(newTypeface);
                }
                else if (span instanceof android.text.style.AbsoluteSizeSpan) {
                    // 字体大小（绝对值）
                    android.text.style.AbsoluteSizeSpan sizeSpan = (android.text.style.AbsoluteSizeSpan) span;
                    float textSize = sizeSpan.getSize();
                    paint.setTextSize(textSize);
                }
                else if (span instanceof android.text.style.RelativeSizeSpan) {
                    // 字体大小（相对值）
                    android.text.style.RelativeSizeSpan relativeSizeSpan = (android.text.style.RelativeSizeSpan) span;
                    float relativeSize = relativeSizeSpan.getSizeChange();
                    float currentSize = paint.getTextSize();
                    paint.setTextSize(currentSize * relativeSize);
                }
                else if (span instanceof android.text.style.UnderlineSpan) {
                    // 下划线
                    paint.setUnderlineText(true);
                }
                else if (span instanceof android.text.style.StrikethroughSpan) {
                    // 删除线
                    paint.setStrikeThruText(true);
                }
                else if (span instanceof android.text.style.TypefaceSpan) {
                    // 字体族
                    android.text.style.TypefaceSpan typefaceSpan = (android.text.style.TypefaceSpan) span;
                    String family = typefaceSpan.getFamily();
                    if (family != null) {
                        // Keep the current style, so bold or italic set by an earlier StyleSpan
                        // survives a family change.
                        Typeface newTypeface = Typeface.create(family, paint.getTypeface() != null ?
                                paint.getTypeface().getStyle() : Typeface.NORMAL);
                        paint.setTypeface(newTypeface);
                    }
                }

            } catch (Exception e) {
                LogUtils.logDebug("EDText", "应用Span样式异常: " + e.getMessage());
            }
        }

        return styleInfo;
    }

    /**
     * cpy must have all fields set; outline, pin and the size array are copied into the existing
     * objects, textSizeRect gets a new copy, and parent and textAllAreaId are not copied.
     */
    public void copyFrom(EDText cpy) {

        setModeFlag(cpy.modeFlag);

        outline.set(cpy.outline);

        setWidth(cpy.width);
        setHeight(cpy.height);

        pin.set(cpy.pin);

        textBlock.copyFrom(cpy.textBlock);

        textSizeRect = new RectF(cpy.textSizeRect);

        editSize[0] = cpy.editSize[0];
        editSize[1] = cpy.editSize[1];

        mWrapWidth = cpy.mWrapWidth;
        mWrapSector = cpy.mWrapSector;

        unWrapWidth = cpy.unWrapWidth;
        minWrapWidth = cpy.minWrapWidth;

        isWidthAdjusted = cpy.isWidthAdjusted;
    }

    /**
     * 计算文本宽高
     */
    public float[] computeTextSize() {
        float[] widthHeight = new float[2];

        minWrapWidth = 0;   //重置最小的补行距离

        float fScale = 1;
        float LineSpace = textBlock.getLineHeight();//文本间距
        // Clamp the multiplier to at least 1 so lines are never laid out tighter than single
        // spacing.
        LineSpace = Math.max(LineSpace, 1);

        if (getTextBlock().isEmpty()) {

            float scaleFactor = UnitUtil.getDpiScale();

            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setHasText(false);
            }
            // 空文本时按默认字符样式测量占位文字
            boolean isItalic = getTextFormat().getDefaultChar().isItalic();
            boolean isBold = getTextFormat().getDefaultChar().isBold();
            EDPaint.EPaint tp = EDPaint.EPaint.obtain();
            SpannableStringBuilder defaultText = new SpannableStringBuilder("哈哈");
            EDTextUtil.applyFontSize(defaultText, getTextFormat().getDefaultChar().getFontSize(), scaleFactor, false);
            if (isItalic) {
                EDTextUtil.applyItalic(defaultText);
            }
            if (isBold) {
                EDTextUtil.applyBold(defaultText);
            }
            StaticLayout tmp = new StaticLayout(defaultText, tp, Integer.MAX_VALUE, Layout.Alignment.ALIGN_CENTER, LineSpace, 0, false);
            tp.recycle();
            // With adjusted width, the wrap width is kept and only the height of the placeholder
            // text is measured.
            if (isWidthAdjusted) {
                editSize[0] = mWrapWidth;
                editSize[1] = tmp.getHeight() / scaleFactor;
            } else {
                editSize[0] = tmp.getLineWidth(0) / scaleFactor;
                editSize[1] = tmp.getHeight() / scaleFactor;
            }

        } else {

            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setHasText(true);
            }

            // An unlimited width means lines break only at explicit newlines, so the widths
            // measured are the natural line widths.
            int linewidth = Integer.MAX_VALUE;

            EDPaint.EPaint tp = EDPaint.EPaint.obtain();
            tp.setAntiAlias(true);
            tp.setTextSize(textBlock.getFontSize() * fScale);
            CharSequence styledText = textBlock.buildScaledStyledText(fScale);

            StaticLayout layout;
            // StaticLayout.Builder exists only from API 23; both paths use the same line
            // multiplier and no extra spacing or padding.
            if (Build.VERSION.SDK_INT < 23) {
                layout = new StaticLayout(styledText, tp, linewidth, Layout.Alignment.ALIGN_NORMAL, LineSpace, 0, false);
            } else {
                layout = StaticLayout.Builder.obtain(styledText, 0, styledText.length(), tp, linewidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(0, LineSpace).setIncludePad(false)
                        .build();
            }

            float Maxline_width = 0;
            float totalHeight = 0;
            for (int i = 0; i < layout.getLineCount(); i++)
            {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                int lineAscent = layout.getLineAscent(i);

                // Ascent is negative, so its absolute value plus descent gives each line's height.
                totalHeight += (float) (layout.getLineDescent(i) + Math.abs(lineAscent));
                Maxline_width = Math.max(layout.getLineWidth(i), Maxline_width);

                // Lines ending past character offset 300 skip per-character measuring and take the
                // 18 floor directly, which bounds the cost on long text.
                if(lineEnd > 300)
                {
                    minWrapWidth = 18;
                    continue;
                }

                float lastXPos = 0;
                for(int charIndex = lineStart; charIndex < lineEnd; charIndex++)
                {
                    // 获取当前字符的X位置
                    float xPos = layout.getPrimaryHorizontal(charIndex + 1);
                    float charWidth = xPos - lastXPos;


                    // Starting from 0, min keeps 0 for any non-negative width and max then lifts
                    // it to 18, so minWrapWidth ends at 18 once any character is measured.
                    minWrapWidth = Math.min(minWrapWidth, charWidth);
                    minWrapWidth = Math.max(minWrapWidth, 18);

                    // 更新上一个字符的X位置
                    lastXPos = xPos;
                }
            }

            // fScale is 1 here; 4 adds a small margin to the width and the height never drops
            // below 14.
            widthHeight[0] = Maxline_width / fScale + 4;

            widthHeight[1] = Math.max(14, totalHeight) / fScale;

            tp.recycle();
        }

        // mWrapWidth is only raised to the minimum here, never lowered.
        if(minWrapWidth > mWrapWidth)
        {
            mWrapWidth = minWrapWidth;
        }

        // In the empty-text branch widthHeight stays {0, 0}, so unWrapWidth becomes 0 and the
        // sizes are returned only through editSize.
        unWrapWidth = widthHeight[0];

        return widthHeight;
    }

    public void appendTextPathSvg(SvgNode parentSvgNode, EDPath Textpath){

        // Without a parent there is no shape id to build the SVG ids from.
        if(parent==null){
            return;
        }

        textAllAreaId = parent.getShapeId() + ShowWithSvg.START_TEXT_ALL;

        SvgNode textAllAreaNode = SvgNode.createContainerNode("g");
        textAllAreaNode.updateIndex();
        textAllAreaNode.putIdAttr("id",textAllAreaId);
        parentSvgNode.appendChild(textAllAreaNode);

        String textID = parent.getShapeId() + ShowWithSvg.START_WITH_TEXT;
        SvgNode textNode = SvgNode.createContainerNode("text");
        textNode.putIdAttr("id",textID);
        textAllAreaNode.appendChild(textNode);

        // With no text, the group and an empty text node are still emitted, so the ids set above
        // exist in the SVG.
        if(TextUtils.isEmpty(getTextBlock().getPlainText())){

            return;
        }

        // 文字方向朝左时反转路径，避免文字倒置
        if (parent != null && parent.asMMShape() !=null && parent.asMMShape().getLayoutMode() == LayoutMode.OLyt_Sector){

            // Reverse when the middle of the sector lies past 180 degrees, e.g. start 150 and
            // sweep 80 give 150 + 40 = 190, so the text would otherwise run upside down.
            if (Math.abs(parent.asMMShape().getSectorStartAngle()) + 0.5f*parent.asMMShape().getSectorSweepAngle() > 180f){
                Textpath.reverseSubpaths();
            }

        }else {
            PainterPath path = PainterPath.obtain();
            Textpath.toPainterPath(path);
            PathMeasure pathMeasure=new PathMeasure();
            pathMeasure.setPath(path,false);
            float[] pos = new float[2];
            float[] tan = new float[2];

            pathMeasure.getPosTan(pathMeasure.getLength()*0.5f,pos,tan);


            path.recycle();
            // The tangent at half the path length gives its direction there; a vector like (-1, 0)
            // gives 180 degrees, meaning the path runs right to left at its middle and must be
            // reversed.
            float degrees = (float) (180.0*Math.atan2(tan[1],tan[0])/Math.PI);

            if (degrees >= 90 && degrees <= 180 || degrees >= -180 && degrees < -90){

                Textpath.reverseSubpaths();

            }
        }

        XPath xpath = XPath.obtain();
        Textpath.toXPath(xpath);

        egPath epath = xpath.getFirstChild();
        if (epath != null) {
            Vector<EDPair<Float, Float>> paraSizes = new Vector<>();
            Vector<Float> fontDescentVal = new Vector<Float>();
            Vector<String> text = new Vector<String>();
            // The "0.#" pattern keeps at most one decimal digit; the English format keeps '.' as
            // the decimal point in every locale, as SVG needs.
            NumberFormat nf = StringUtils.newEnglishDecimalFormat("0.#");

            SvgNode pathNode = SvgNode.createNode2("path");
            // These counters are static and increase on every export, so ids stay unique across
            // calls; the textPath href below points at this path's id.
            pathNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode.putAttr("d", ShowWithSvg.toSvgPathData(Textpath,0));
            pathNode.putAttr("fill","none");
            pathNode.putAttr("stroke","none");
            textNode.appendChild(pathNode);



            SvgNode textPathNode = SvgNode.createNode2("textPath");
            textPathNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
            textPathNode.putAttr("xlink:href","#"+pathNode.getId());
            textNode.appendChild(textPathNode);

            //设置textpath文本路径公共样式
            String style1 = ShowWithSvg.toSvgStyle(getTextFormat().getDefaultChar());
            if (!TextUtils.isEmpty(style1)){
                textNode.putAttr("style",style1);
            }

            EDPaint.EPaint tempPaint = EDPaint.EPaint.obtain();

            // 0 左对齐, 1 居中, 2 居右, 3 分散对齐
            int alignMode = 0;
            float totalHeight = 0;
            float pathLength = -1;
            for (EDPP curParagraph : (Vector<EDPP>) getTextBlock().getParagraphList()) {
                // -1 marks that alignment and path length are not read yet; they come from the
                // first paragraph only and apply to all. Bit 4 is tested before 2 and 8, so it
                // wins when several are set.
                if (pathLength == -1) {
                    int paragraphFlag = getTextBlock().getParagraph(curParagraph.getParaSpacing()).getAlignFlags();
                    if ((paragraphFlag & 4) > 0) {
                        alignMode = 1;
                    } else if ((paragraphFlag & 2) > 0) {
                        alignMode = 2;
                    } else if ((paragraphFlag & 8) > 0) {
                        alignMode = 3;
                    }
                    pathLength = epath.getPathLength();
                }
                // 段落测量
                StringBuilder str = new StringBuilder();
                float fontheight = 0;
                float fontdescent = 0;
                float paraWidth = 0;
                for (EDPP.EDTP edtp : (Vector<EDPP.EDTP>) curParagraph.getTextRuns()) {
                    configurePaint(tempPaint, getTextBlock().getCharacter(edtp.getIndent()));
                    Paint.FontMetrics fm = tempPaint.getFontMetrics();
                    paraWidth += tempPaint.measureText(edtp.getTextValue());
                    fontheight = Math.max(fm.bottom - fm.top, fontheight);
                    fontdescent = Math.max(fm.descent, fontdescent);
                    str.append(edtp.getTextValue());
                }
                EDPair<Float, Float> tmpFloat = new EDPair<>();
                tmpFloat.setFirst(paraWidth);
                tmpFloat.setSecond(fontheight);
                paraSizes.add(tmpFloat);
                fontDescentVal.add(fontdescent);
                text.add(str.toString());
                totalHeight += fontheight;
            }

            int paraIdx = 0;
            float charWidth = 0;
            float lastDy = 0;
            for (int i = 0; i < getTextBlock().getParagraphList().size(); i++)
            {
                EDPP curParagraph = (EDPP) getTextBlock().getParagraphList().get(i);
                // Start so the paragraph is centred on the path, e.g. path 200 and width 120 give
                // startX 40.
                float startX = (pathLength - paraSizes.get(paraIdx).getFirst()) * 0.5f;

                // 按垂直对齐方式计算本段基线偏移
                float lineDy;
                // Each branch adds the heights of this and all earlier paragraphs. With heights 20
                // and 30 (total 50), the second paragraph gets 25 with flag 4, 50 with flag 8 and
                // 0 otherwise.
                if (testFlag(4)) {
                    lineDy = -totalHeight * 0.5f;
                    for (int d = 0; d <= paraIdx; d++) {
                        lineDy += paraSizes.get(d).getSecond();
                    }
                } else if (testFlag(8)) {
                    lineDy = 0;
                    for (int d = 0; d <= paraIdx; d++) {
                        lineDy += paraSizes.get(d).getSecond();
                    }
                } else {
                    lineDy = -totalHeight;
                    for (int d = 0; d <= paraIdx; d++) {
                        lineDy += paraSizes.get(d).getSecond();
                    }
                }
                if (fontDescentVal.size() > paraIdx) {
                    // Lift the baseline by the descent so glyph descenders stay inside the
                    // paragraph box.
                    lineDy -= fontDescentVal.get(paraIdx);
                }

                // 分散对齐时标记每个字符后是否需要追加间距
                Vector<Boolean> spaceSlots = new Vector<>();
                float extraSpacing;
                if (alignMode == 3) {
                    String paraText = text.get(paraIdx);
                    int slotCount = 0;
                    boolean afterSpace = false;
                    for (int k = 0; k < paraText.length(); k++) {
                        char ch = paraText.charAt(k);
                        if (ch != ' ' && ch != '\n' && ch != '\t') {
                            // 中日韩文字：每个字符之间都可追加间距
                            if (ch > '\u4dff' && ch <= '\ua000'
                                    || ch > '\u303f' && ch < '\u3100'
                                    || ch > '\u31ef' && ch < '\u3200'
                                    || ch > '\uabff' && ch < '\ud7b0') {
                                // A CJK character marks the slot after the previous character and
                                // one after itself, so there is a gap on both sides.
                                if (spaceSlots.size() > 0 && !spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.TRUE, spaceSlots.size() - 1);
                                    slotCount++;
                                }
                                spaceSlots.add(Boolean.TRUE);
                                slotCount++;
                            } else {
                                // A non-CJK character after whitespace marks the last whitespace
                                // slot, so a word gets its gap before it, not inside it.
                                if (afterSpace && !spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.TRUE, spaceSlots.size() - 1);
                                    slotCount++;
                                }
                                spaceSlots.add(Boolean.FALSE);
                            }
                            afterSpace = false;
                        } else {
                            spaceSlots.add(Boolean.FALSE);
                            afterSpace = true;
                        }
                    }
                    // Never add spacing after the last character; clear its slot and take it out
                    // of the count.
                    if (spaceSlots.size() > 0 && spaceSlots.lastElement()) {
                        spaceSlots.setElementAt(Boolean.FALSE, spaceSlots.size() - 1);
                        slotCount--;
                    }
                    if (slotCount == 0) {
                        // 没有可追加间距的位置时，改为每个非空白字符之间追加
                        spaceSlots.clear();
                        boolean inSpace = false;
                        for (int k = 0; k < paraText.length(); k++) {
                            char ch = paraText.charAt(k);
                            if (ch != ' ' && ch != '\n' && ch != '\t') {
                                if (inSpace && !spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.TRUE, spaceSlots.size() - 1);
                                    slotCount++;
                                }
                                spaceSlots.add(Boolean.TRUE);
                                slotCount++;
                                inSpace = false;
                            } else {
                                // Entering whitespace clears the slot of the letter before it, so
                                // the gap between words sits only on the last whitespace.
                                if (!inSpace && spaceSlots.size() > 0 && spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.FALSE, spaceSlots.size() - 1);
                                    slotCount--;
                                }
                                spaceSlots.add(Boolean.FALSE);
                                inSpace = true;
                            }
                        }
                        if (spaceSlots.size() > 0 && spaceSlots.lastElement()) {
                            spaceSlots.setElementAt(Boolean.FALSE, spaceSlots.size() - 1);
                            slotCount--;
                        }
                    }
                    if (slotCount > 0) {
                        // Spread the leftover path length evenly, e.g. path 200, paragraph 120 and
                        // 4 slots give 20 extra after each marked character.
                        extraSpacing = (pathLength - paraSizes.get(paraIdx).getFirst()) / slotCount;
                    } else {
                        extraSpacing = 0;
                    }
                    // Text wider than the path gives a negative value; clamp to 0 so characters
                    // are never pushed closer together.
                    if (extraSpacing < 0) {
                        extraSpacing = 0;
                    }
                } else {
                    extraSpacing = 0;
                }

                int slotIdx = 0;
                for (int j = 0; j < curParagraph.getTextRuns().size(); j++)
                {
                    EDPP.EDTP run = (EDPP.EDTP) curParagraph.getTextRuns().get(j);

                    EDCharacter edc = getTextBlock().getCharacter(run.getIndent());

                    configurePaint(tempPaint, edc);

                    String runText = run.getTextValue();
                    StringBuilder xPositions = new StringBuilder();
                    for (int k = 0; k < runText.length(); k++)
                    {
                        charWidth = tempPaint.measureText(runText.substring(k, k + 1));
                        xPositions.append(nf.format(startX));
                        xPositions.append(" ");
                        // slotIdx runs across all runs of the paragraph, so spaceSlots must hold
                        // one entry per character in the same order as the runs; the text used to
                        // build it was appended from these same runs.
                        if (slotIdx < spaceSlots.size() && spaceSlots.get(slotIdx)) {
                            startX += extraSpacing;
                        }
                        startX += charWidth;
                        slotIdx++;
                    }

                    SvgNode tspanNode = SvgNode.createNode2("tspan");
                    tspanNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                    textPathNode.appendChild(tspanNode);
                    tspanNode.setText(runText);

                    //样式
                    String style = ShowWithSvg.toSvgStyle(edc);
                    if (!TextUtils.isEmpty(style)){
                        tspanNode.putAttr("style",style);
                    }

                    // charWidth holds the width of the run's last character after the loop above,
                    // not the whole run.
                    tspanNode.putAttr("textLength", nf.format(charWidth));
                    tspanNode.putAttr("lengthAdjust","spacingAndGlyphs");
                    tspanNode.putAttr("x", xPositions.toString());
                    if (j == 0) {
                        // dy is relative to the previous paragraph, so subtract lastDy; it is set
                        // only on the first run so later runs continue on the same baseline.
                        // Superscript runs are raised by fontSize times the ratio.
                        tspanNode.putAttr("dy", String.valueOf(lineDy - lastDy
                                - (edc.isSuperscript() ? edc.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                    }
                    tspanNode.putAttr("posTransY",String.valueOf(edc.isSuperscript() ? -edc.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F));
                }

                ++paraIdx;
                lastDy = lineDy;
            }
            tempPaint.recycle();
        }

        xpath.recycle();
    }
}
