package com.melnoro.edbean.edobject.text;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Text of one item: lays out per-character boxes in charInfoArray and writes the text, inline
 * images and background rects into an SVG tree.
 */
public class EDText {
    SparseArray<CharInfo> charInfoArray;
    EDItem parent;
    EDPoint pin;
    TextBlock textBlock;

    private boolean isWidthAdjusted;
    private float unWrapWidth;
    public float mWrapWidth;
    public float mWrapSector;

    float[] editSize;

    int modeFlag;

    // 文本区域分组节点的id
    String textAllAreaId;

    /*底层-SVG写入*/
    public void writeTextToSvg(SvgNode root, boolean isMultiNodeSelected) {

        if (getTextBlock().isEmpty()) {
            return;
        }
        // 切割区域的包围盒：宽、高
        float[] desCutSize = new float[] {0, 0};

        if (parent != null && !(getHeight() > parent.getTextAreaHeight() - 10)) {
            float[] child = new float[1];
            EDMMShape p = parent.getShape();
            int level = 0;
            if (p != null) {
                if (p.getLayoutMode() == LayoutMode.OLyt_Sector) {
                    level = p.getLevel(false);
                    p.getSectorAngle(child, false, new PointF());
                }
            }
            // At sector levels from Sector_HorLevel up, the cut box comes from the sector, and its
            // height is trimmed by a step that grows with size. For example, 250 becomes 90, 100
            // becomes 40 and 50 becomes 20. Heights of 40 or less are kept.
            if (level >= EDConst.Sector_HorLevel) {
                desCutSize = parent.getShape().getSectorTextSize();
                if (desCutSize[1] > 200) {
                    desCutSize[1] = desCutSize[1] - 160;
                } else if (desCutSize[1] > 80) {
                    desCutSize[1] = desCutSize[1] - 60;
                } else if (desCutSize[1] > 40) {
                    desCutSize[1] = desCutSize[1] - 30;
                }
            } else {
                // In this branch desCutSize[0] stays 0, so the wrap width below is not narrowed.
                desCutSize[1] = parent.getShape().getTextMaxHeight();
            }

            textAllAreaId = parent.getId() + ShowWithSvg.START_TEXT_ALL;
            SvgNode textAllArea = SvgNode.createElement("g");
            textAllArea.prepare();
            textAllArea.putAttribute("id", textAllAreaId);
            String textElementId = parent.getId() + ShowWithSvg.START_WITH_TEXT;
            SvgNode textElement = SvgNode.createElement("text");
            textElement.putAttribute("id", textElementId);
            textAllArea.appendChild(textElement);
            SvgNode circleElement = SvgNode.createSimpleElement("circle");
            textAllArea.appendChild(circleElement);
            if(parent != null && parent.isDimmed()) {
                textAllArea.setAttribute("opacity","0.3");
            }
            textElement.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_TextId++));

            // The returned width is used only to push sector text outward along its angle.
            float width = appendSvgTspan(textElement, circleElement);

            float wrapWidth = getWrapWidth();
            if (desCutSize[0] > 0) {
                wrapWidth = Math.min(wrapWidth, desCutSize[0]);
            }
            float[] arr = new float[9];
            Matrix mat = new Matrix();
            if (parent != null) {
                PointF pint;
                if (isMultiNodeSelected) {
                    pint = new PointF(pin.getFloatX() - getWidth() / 2, pin.getFloatY() - getHeight() / 2);
                } else {
                    pint = getCenteredPosition();
                }
                if (level >= EDConst.Sector_HorLevel) {
                    // Only angles in the right half (0–90 or 270–360) are shifted, by half the
                    // width along the angle. For angle 0 and width 100, x moves by 50.
                    if (child[0] <= 90 || child[0] >= 270) {
                        pint.x += Math.cos(Math.toRadians(child[0])) * width * 0.5;
                        pint.y += Math.sin(Math.toRadians(child[0])) * width * 0.5;
                    }
                }
                // The vertical offset applies only to fixed-height parents, and only when the text
                // is taller than the cut height. A height of 60 with a cut of 40 gives a shift of
                // 10.
                if (parent.isVerticalCenter() && !parent.isAutoHeight()) {
                    float vInd = (getHeight() - desCutSize[1])/ 2;
                    if (vInd > 0) {
                        mat.postTranslate(0,vInd);
                    }
                }
                EDOpeObject opeObject = parent.getOpeObject();
                // postX calls apply in call order: the vertical shift, then the rotation about the
                // text's own centre, then the move to the anchor point.
                if (level >= EDConst.Sector_HorLevel) {
                    mat.postRotate(child[0], Math.min(getWidth(), mWrapSector) / 2, getHeight() / 2);
                } else if (opeObject != null && Math.abs(opeObject.getRotation()) > 0.001) {
                    mat.postRotate(opeObject.getRotation(), getWidth() / 2, getHeight() / 2);
                }
                if (parent.getSchemaId() == ID_Schema4.ID4_Callout || parent.getSchemaId() == ID_Schema4.ID4_SummaryTopic) {
                    mat.postTranslate(pint.x, pint.y + 1);
                } else {
                    mat.postTranslate(pint.x, pint.y);
                }
                // Android keeps the matrix row-major as [scaleX, skewX, transX, skewY, scaleY,
                // transY, ...]. SVG matrix(a b c d e f) needs a=[0], b=[3], c=[1], d=[4], e=[2],
                // f=[5].
                mat.getValues(arr);
                textElement.setAttribute("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] +")");
            }
            // The circle reuses the text transform, so both stay aligned.
            if (circleElement.getChildCount() > 0) {
                circleElement.setAttribute("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] +")");
            }

            NumberFormat temp = StringUtils.getNumberFormat("0.#");
            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            createPaint(paint);
            RectF body = new RectF();
            // The baseline pen starts 0.8 below the top. Each finished line or paragraph adds its
            // tallest part height.
            float height = 0.8f;
            float morePara = Math.max(textBlock.getLineSpacing(), 1.0f); //最大的行距
            boolean needContinue = true;
            for (int i = 0, cnt = textBlock.getParagraphs().size(); i < cnt && needContinue; i++) {
                EDPP para = (EDPP) textBlock.getParagraphs().get(i);

                // This layout serves only to test the paragraph height against the cut height. The
                // tspans below are placed by hand.
                Spannable sp = buildParagraphSpannable(para, 1.0F, new int[]{10, 10});
                StaticLayout layout = new StaticLayout(sp, paint, (int) wrapWidth, Layout.Alignment.ALIGN_NORMAL, morePara, 0, false);

                List ls = para.getTextParts();
                float x = 0;
                float lineMax = 0;
                for (int ib = 0, m = ls.size(); ib < m; ib++) {
                    EDPP.EDTP block = (EDPP.EDTP) ls.get(ib);

                    // An inline image always advances the pen by 20 and is drawn 10×10, 4 units in
                    // from the pen. It wraps only when it overflows and the unwrapped width
                    // exceeds the current width.
                    if (block.isImage()) {
                        EDImageData data = null;
                        // A key missing from the image map leaves data null, and the image is
                        // skipped.
                        if (textBlock.getImageDataMap().indexOfKey(block.getImageKey()) >= 0) {
                            data = (EDImageData) textBlock.getImageDataMap().get(block.getImageKey());
                        }
                        if (data != null) {
                            float w = 20;

                            lineMax = Math.max(lineMax, 20);
                            if (x + w > wrapWidth && unWrapWidth > getWidth()) {
                                height += lineMax;
                                x = 0;
                            }

                            float[] arrImage = new float[9];
                            mat.getValues(arrImage);
                            SvgNode imageElement = SvgNode.createSimpleElement("image");
                            if(parent != null && parent.isDimmed()) {
                                imageElement.setAttribute("opacity","0.3");
                            }
                            imageElement.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                            imageElement.setAttribute("x", String.valueOf(x + 4));
                            imageElement.setAttribute("y", String.valueOf(height ));
                            imageElement.setAttribute("width", String.valueOf(10));
                            imageElement.setAttribute("height", String.valueOf(10));
                            // With several nodes selected the PNG is embedded as base64. Otherwise
                            // only the resource path is referenced. The decoded bitmap is recycled
                            // once encoded.
                            if (isMultiNodeSelected) {
                                Bitmap bitmap = BitmapUtil.decodeFile(data.getPath(parent.getDocument().getResourcePath()));
                                if (bitmap != null) {
                                    imageElement.putAttribute("xlink:href", "data:image/png;base64," + Base64.encodeToString(BitmapUtil.toByteArray(bitmap), Base64.DEFAULT));
                                    BitmapUtil.recycle(bitmap);
                                }
                            } else {
                                imageElement.setAttribute("xlink:href", data.getPath(parent.getDocument().getResourcePath()));
                            }


                            imageElement.setAttribute("transform", "matrix(" + arrImage[0] + " " + arrImage[3] + " " + arrImage[1] + " " + arrImage[4] + " " + arrImage[2] + " " + arrImage[5] +")");

                            root.appendChild(imageElement);
                            x = x + w;
                        }

                    } else {
                        // The paint is reset for every text part, so styles from the previous part
                        // do not carry over.
                        paint.reset();
                        paint.setAntiAlias(true);
                        EDCharacter c = textBlock.getCharacter(block.getCharacterIndex());
                        paint.setStrikeThruText(c.isStrikeThrough());
                        paint.setUnderlineText(c.isUnderline());
                        boolean bld = c.isBold();
                        boolean ite = c.isItalic();
                        int style1 = ite ? bld ? Typeface.BOLD_ITALIC : Typeface.ITALIC : bld ? Typeface.BOLD : Typeface.NORMAL;
                        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, style1));
                        paint.setTextSize(c.getFontSize() *
                                (c.isScript() ? ScriptSpanValue.TextSizeRatio : 1));
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        float descent = fm.descent;
                        float ascent = fm.ascent;
                        float lineHeight = fm.bottom - fm.top;
                        /*当前行高或布局高度超过了切割高度*/
                        float maxLineHeight = Math.max(lineMax, lineHeight);
                        // Once a line or the paragraph layout reaches the cut height, output
                        // stops. In the first paragraph, or after a stop, it ends at once. In
                        // later paragraphs the current part is still written and the paragraph
                        // loop ends afterwards.
                        if (desCutSize[1] > 0 && ((maxLineHeight >= desCutSize[1]) || layout.getHeight() > desCutSize[1])) {
                            if (i == 0 || !needContinue) {
                                needContinue = false;
                                break;
                            }
                            needContinue = false;
                        }
                        lineMax = Math.max(lineMax, lineHeight);
                        boolean backgroundColorExist = c.hasBackground();


                        int len = block.getText().length();
                        float start = x;
                        String buf = "";
                        float lengthOfX = 0;

                        // Characters are measured one at a time. A pending run is flushed as a
                        // tspan when the next character would pass the wrap width.
                        for (int ie = 0; ie < len; ie++) {
                            String s = block.getText().substring(ie, ie + 1);
                            float w = paint.measureText(s);
                            if (x + w > wrapWidth) { //当前字符超出了限制
                                if (!TextUtils.isEmpty(buf)) {

                                    if (backgroundColorExist) {
                                        body.set(start, height, start + lengthOfX, height + lineHeight);
                                        SvgNode rectElement = SvgNode.createSimpleElement("rect");
                                        rectElement.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                        rectElement.setAttribute("x", temp.format(body.left));
                                        rectElement.setAttribute("y", temp.format(body.top - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                        rectElement.setAttribute("width", temp.format(body.width()));
                                        rectElement.setAttribute("height", temp.format(body.height()));
                                        rectElement.setAttribute("fill", c.getBackgroundColor());
                                        rectElement.setAttribute("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
                                        rectElement.setAttribute("posTransY", temp.format(-(c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                        root.appendChild(rectElement);
                                    }

                                    SvgNode tspanElement = SvgNode.createSimpleElement("tspan");
                                    tspanElement.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                                    textElement.appendChild(tspanElement);
                                    // textLength with spacingAndGlyphs stretches the SVG run to
                                    // the width measured here, so it matches the Android
                                    // measurement.
                                    tspanElement.setAttribute("textLength", temp.format(lengthOfX));
                                    tspanElement.setAttribute("lengthAdjust", "spacingAndGlyphs");
                                    tspanElement.setAttribute("x", temp.format(start));
                                    // Superscript is raised by fontSize × TextSizeRatio. posTransY
                                    // records that same offset separately.
                                    tspanElement.setAttribute("y", temp.format(height - ascent - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                    tspanElement.setAttribute("posTransY", String.valueOf(c.isSuperscript() ? - c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f));
                                    String fontStyleString = ShowWithSvg.buildFontStyle(c);
                                    if (!TextUtils.isEmpty(fontStyleString)) {
                                        tspanElement.setAttribute("style", fontStyleString);
                                    }
                                    tspanElement.setText(buf, isMultiNodeSelected);
                                }
                                // A wrap moves down by the tallest height seen so far in the
                                // paragraph. Reaching the cut height stops everything. With a cut
                                // height of 0, the first wrap ends the output.
                                height = height + lineMax;
                                if (height >= desCutSize[1]) {
                                    x = 0;
                                    needContinue = false;
                                    break;
                                }
                                // The new line starts at 0, with the overflowing character already
                                // counted. That character also becomes buf below.
                                x = start = 0;
                                lengthOfX = w;
                            } else {
                                // On the last character, the run start is recomputed from the pen
                                // position minus the run length gathered so far.
                                if (ie == len - 1) {
                                    start = x - lengthOfX;
                                }
                                lengthOfX += w;
                                String tmp = buf + s;
                                // Runs wider than mWrapSector are cut with an ellipsis. If the
                                // ellipsis changed the text, the start moves back by mWrapSector
                                // on the last character.
                                s = (String)TextUtils.ellipsize(tmp, paint, mWrapSector, TextUtils.TruncateAt.END);
                                if (!s.contains(tmp)) {
                                    if (ie == len - 1) {
                                        start = x - mWrapSector;
                                    }
                                } else {
                                    s = tmp;
                                }

                            }

                            // The background of the final run is drawn here. Wrapped runs got
                            // theirs at the flush above.
                            if (backgroundColorExist && ie == len - 1) { //有背景色时为最后一段文字补背景
                                body.set(start, height, start + lengthOfX, height + lineHeight);
                                SvgNode rectElement = SvgNode.createSimpleElement("rect");
                                rectElement.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                rectElement.setAttribute("x", temp.format(body.left));
                                rectElement.setAttribute("y", temp.format(body.top - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                rectElement.setAttribute("width", temp.format(body.width()));
                                rectElement.setAttribute("height", temp.format(body.height()));
                                rectElement.setAttribute("fill", c.getBackgroundColor());
                                rectElement.setAttribute("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");

                                root.appendChild(rectElement);
                            }


                            if (ie == len - 1) {

                                SvgNode tspanElement = SvgNode.createSimpleElement("tspan");
                                tspanElement.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                                textElement.appendChild(tspanElement);
                                tspanElement.setAttribute("textLength", temp.format(lengthOfX));
                                tspanElement.setAttribute("lengthAdjust", "spacingAndGlyphs");
                                tspanElement.setAttribute("x", temp.format(start));
                                tspanElement.setAttribute("y", temp.format(height - ascent - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                tspanElement.setAttribute("posTransY", String.valueOf(c.isSuperscript() ? - c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f));
                                String fontStyleString =  ShowWithSvg.buildFontStyle(c);
                                if (!TextUtils.isEmpty(fontStyleString)) {
                                    tspanElement.setAttribute("style", fontStyleString);
                                }

                                tspanElement.setText(s, isMultiNodeSelected);
                            }
                            x = x + w;
                            buf = s;

                        }
                    }
                }
                // Each paragraph ends one line lower, by its tallest part.
                height = height + lineMax;
            }
            // Returns the pooled paint taken at the start of the text output.
            paint.recycle();




            root.appendChild(textAllArea);
        }
    }

    /**
     * Sector layouts always use mWrapSector. Otherwise the wrap width is at least minWrapWidth and
     * at most unWrapWidth. Once the width has been adjusted without m_isWrapBakFlag, mWrapWidth is
     * used as is. For example, unWrap 300, mWrap 120 and min 150 give 150.
     */
    public final float getWrapWidth() {
        if (isSectorLayout()) {
            return mWrapSector;
        }
        return isWidthAdjusted
                ? m_isWrapBakFlag ? Math.min(unWrapWidth, Math.max(mWrapWidth, minWrapWidth)) : mWrapWidth
                : Math.min(unWrapWidth, Math.max(mWrapWidth, minWrapWidth));
    }

    /**
     * The two lists are parallel: spaceCounts.get(i) counts the whitespace right after
     * words.get(i).
     */
    public static class WordSplitResult {
        public List<WordWithStyle> words;
        public List<Integer> spaceCounts;

        public WordSplitResult(List<WordWithStyle> words, List<Integer> spaceCounts) {
            this.words = words;
            this.spaceCounts = spaceCounts;
        }
    }

    public static class WordWithStyle {
        public Spannable spannable; // 包含样式的单词


        public WordWithStyle(Spannable spannable) {
            this.spannable = spannable;
        }
    }

    private float minWrapWidth;
    private boolean m_isWrapBakFlag = false;

    /**
     * Where layout resumes after a justified paragraph: the next text index, top and left.
     */
    public static class CharPositionResult {
        public int nextCharIndex;
        public float nextTop;
        public float nextLeft;

        public CharPositionResult(int nextCharIndex, float nextTop, float nextLeft) {
            this.nextCharIndex = nextCharIndex;
            this.nextTop = nextTop;
            this.nextLeft = nextLeft;
        }
    }

    /**
     * Rebuilds charInfoArray, keyed by text position index. An empty block leaves it empty. Layout
     * runs in pixels (editSize × scale), and stored boxes are divided back by the scale.
     */
    public void layoutCharInfos() {
        charInfoArray.clear();
        if (getTextBlock().isEmpty()) {
            return;
        }
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        float scale_d = UnitUtil.getScale();
        float lineHeight = Math.max(textBlock.getLineSpacing(), 1.0f); //最大的行距
        float height = 0;
        int textPositionIndex = 0;
        float left = 0;
        for (int i = 0; i < textBlock.getParagraphs().size(); i++) {
            EDPP edpp = (EDPP) textBlock.getParagraphs().get(i);
            EDParagraph paragraph = getTextBlock().getParagraph(edpp.getParagraphIndex());
            Spannable sp = buildBlankParagraphSpannable(edpp, scale_d, null);

            // 根据布局宽度和对齐策略等创建Layout
            int width = (int) Math.ceil(editSize[0] * scale_d);
            paragraph.getSpacing();
            Layout.Alignment al = paragraph.getAlignment();

            boolean isJustify = isJustified(paragraph);
            // Justified text turns off standard and discretionary ligatures, so each character
            // keeps its own glyph and width.
            paint.setFontFeatureSettings(isJustify ? "liga=0, dlig=0" : "");
            StaticLayout layout;
            // StaticLayout.Builder exists only from API 23. Both paths use the same alignment, a
            // spacing multiplier with 0 extra, and no padding.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout = new StaticLayout(sp, paint, width, al, lineHeight, 0.0F, false);
            } else {
                layout = StaticLayout.Builder.obtain(sp, 0, sp.length(), paint, width)
                        .setAlignment(al)
                        .setLineSpacing(0.0f, lineHeight)
                        .setIncludePad(false)
                        .build();
            }

            // An empty paragraph still takes one index slot. Its height comes from the previous
            // box if there is one, otherwise from the first line's metrics.
            if (edpp.isEmpty()) {
                // 获取当前行的属性
                float ascentPx = layout.getLineAscent(0);
                float descentPx = layout.getLineDescent(0);
                float ascent = ascentPx / scale_d;
                float descent = descentPx / scale_d;
                float lineHeight1 = Math.abs(ascent) + descent;
                if (charInfoArray.size() > 0) {
                    CharInfo el = charInfoArray.get(charInfoArray.size() - 1);
                    lineHeight1 = el.getBottom() - el.getTop();
                }
                charInfoArray.put(textPositionIndex, new CharInfo(left, height, left, height + lineHeight1, textPositionIndex));
                textPositionIndex++;
                height = height + lineHeight1;
                continue;
            }

            if (isJustifyEnabled() && isJustify) {
                CharPositionResult charPositionResult = computeCharPosition(layout, sp, width,
                        height, textPositionIndex, paint, scale_d);
                textPositionIndex = charPositionResult.nextCharIndex;
                height = charPositionResult.nextTop;
                left = charPositionResult.nextLeft;
            } else {
                int cnt = layout.getLineCount();
                for (int l = 0; l < cnt; l++) {
                    int lineStart = layout.getLineStart(l);
                    int lineEnd = layout.getLineEnd(l);

                    float ascentPx = layout.getLineAscent(l);
                    float descentPx = layout.getLineDescent(l);
                    float ascent = ascentPx / scale_d;
                    float descent = descentPx / scale_d;
                    float lineHeight1 = Math.abs(ascent) + descent;

                    // Stops at a trailing empty line that starts past the text.
                    if (lineStart >= sp.length()) {
                        break;
                    }
                    Spannable line = (Spannable) sp.subSequence(lineStart, Math.min(lineEnd, sp.length()));
                    // 排除行尾的换行符
                    if (line.toString().endsWith("\n")) {
                        line = (Spannable) line.subSequence(0, line.length() - 1);
                    }
                    // 整行为单位填充字符的位置；居中或两端对齐时按居中偏移
                    float leftBase;
                    // Left-aligned lines start at 0, and opposite-aligned lines end at the right
                    // edge. Centered lines, and justified text taking this path, are centered. For
                    // example, a 200 px width and a 60 px line at scale 2 give 70 opposite and 35
                    // centered.
                    if (al != Layout.Alignment.ALIGN_CENTER && !isJustify) {
                        leftBase = al == Layout.Alignment.ALIGN_OPPOSITE
                                ? width / scale_d - layout.getLineWidth(l) / scale_d : 0f;
                    } else {
                        leftBase = (width / scale_d - layout.getLineWidth(l) / scale_d) / 2;
                    }
                    left = layoutCharacters(line, leftBase, height, lineHeight1, textPositionIndex, paint, scale_d, layout, lineStart);
                    textPositionIndex += line.length();
                    if (lineEnd > lineStart + line.length()) {
                        textPositionIndex++;
                    }
                    height = height + lineHeight1;
                }
            }

            // 最后一段不加换行符
            if (i != textBlock.getParagraphs().size() - 1 && !TextUtils.isEmpty(edpp.getEndText())) {
                // 获取当前行的属性
                float ascentPx = layout.getLineAscent(0);
                float descentPx = layout.getLineDescent(0);
                float ascent = ascentPx / scale_d;
                float descent = descentPx / scale_d;
                float lineHeight1 = Math.abs(ascent) + descent;
                if (charInfoArray.size() > 0) {
                    CharInfo el = charInfoArray.get(charInfoArray.size() - 1);
                    lineHeight1 = el.getBottom() - el.getTop();
                }
                charInfoArray.put(textPositionIndex, new CharInfo(left, height, left, height + lineHeight1, textPositionIndex));
                textPositionIndex++;
            }
        }

        paint.recycle();
    }

    /**
     * Splits on Character.isWhitespace, so newlines count as separators. For example, "ab  c"
     * gives words ab and c with counts 2 and 0. Leading whitespace is counted nowhere.
     */
    public final WordSplitResult splitWords(Spannable spannable) {
        List<WordWithStyle> words = new ArrayList<>();
        List<Integer> spaceCounts = new ArrayList<>();
        String text = spannable.toString();
        int start = 0;
        boolean inWord = false;

        // 遍历字符来分割单词
        for (int i = 0; i <= text.length(); i++) {
            // 判断当前字符是否是单词的分隔符（空格、换行等）
            boolean isWhitespace = (i == text.length() || Character.isWhitespace(text.charAt(i)));

            if (!inWord && !isWhitespace) {
                // 当前不在单词内，遇到非空格字符，开始一个新的单词
                start = i;
                inWord = true;
            } else if (inWord && isWhitespace) {
                // 当前在单词内，遇到空格或文本结束，单词结束
                if (i > start) {
                    Spannable word = (Spannable) spannable.subSequence(start, i);
                    words.add(new WordWithStyle(word));
                    // 计算该单词后面的空格数量
                    int spaceCount = 0;
                    for (int j = i; j < text.length(); j++) {
                        if (Character.isWhitespace(text.charAt(j))) {
                            spaceCount++;
                        } else {
                            break;
                        }
                    }
                    spaceCounts.add(spaceCount);
                    LogUtils.debug("EDText","单词 '" + word.toString() + "' 后面有 " + spaceCount + " 个空格");
                }
                inWord = false;
            }
        }

        LogUtils.debug("EDText","分割富文本得到 " + words.size() + " 个单词，空格数组: " + spaceCounts);
        return new WordSplitResult(words, spaceCounts);
    }

    public void relayout() {
        computeTextSize();
        measure();
    }

    /**
     * Any non-zero modeFlag counts as set.
     */
    public final boolean hasModeFlag() {
        return modeFlag != 0;
    }

    public EDTextFormat getTextFormat() {
        return textBlock.getTextFormat();
    }

}
