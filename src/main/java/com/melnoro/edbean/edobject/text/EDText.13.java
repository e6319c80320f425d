package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egCurveLocation;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDGraph.egPoint;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDText {
    int modeFlag;
    EDItem parent;
    TextBlock textBlock;
    public float mWrapWidth;
    public float mWrapSector;
    String mHtmlText;
    RectF outline;
    float[] lastCharXY = {0, 0};

    private boolean isWidthAdjusted;
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeAndFlag {
    }

    /**
     * This reads the attributes and children of the element the parser is on, which should be its
     * start tag. relayout always runs afterwards, even after a parse exception, which is only
     * printed.
     */
    public void readFromXml(XmlPullParser parser, int textModel) {
        try {
            String scaleV = null;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if ("AlongPath".equals(parser.getAttributeName(i))) {
                    // AlongPath values 1, 2 and 3 set mode bits 2, 4 and 8; any other value leaves
                    // the flag unchanged.
                    switch (Integer.parseInt(parser.getAttributeValue(i))) {
                        case 1:
                            updateModeFlag(2);
                            break;
                        case 2:
                            updateModeFlag(4);
                            break;
                        case 3:
                            updateModeFlag(8);
                            break;
                        default:
                            break;
                    }
                } else if ("AutoExtend".equals(parser.getAttributeName(i))) {
                    scaleV = parser.getAttributeValue(i);
                    // Any non-empty AutoExtend value clears bit 1, whatever that value is.
                    if (!TextUtils.isEmpty(scaleV)) {
                        clearModeBits(1);
                    }
                } else if ("WarpWidth".equals(parser.getAttributeName(i))) {
                    scaleV = parser.getAttributeValue(i);
                    if (!TextUtils.isEmpty(scaleV)) {
                        mWrapWidth = StringUtils.parseFloatSafe(scaleV);
                    }
                }
                else if ("WidthAdjusted".equals(parser.getAttributeName(i))) {
                    scaleV = parser.getAttributeValue(i);
                    if (!TextUtils.isEmpty(scaleV)) {
                        // Any non-zero integer sets isWidthAdjusted.
                        isWidthAdjusted = 0 != StringUtils.parseIntSafe(scaleV);
                    }
                }
            }
            final String textXml = parser.getName();
            boolean bNext = false;
            // The loop runs until the end tag whose name matches the element entered. Handled
            // children are left to move the parser on themselves, so next() is called only when
            // bNext is set.
            while (parser.getEventType() != XmlPullParser.END_TAG || !parser.getName().equals(textXml)) {
                bNext = false;
                if (parser.getEventType() == XmlPullParser.START_TAG && (null != parser.getName())) {
                    String parentName = parser.getName();
                    switch (parentName) {
                        case "TextBlock":
                            // This needs parent and its host page to be non-null. The block's
                            // indices are compacted straight after parsing.
                            textBlock.parseFromXml(parser, 1.0f, textModel, parent.getHostPage().getMainCover());
                            textBlock.compactIndices(textModel);
                            break;
                        case "Transform":
                            parseXmlAttributes(parser);
                            break;
                        case "HtmlText":
                            // nextText leaves the parser on HtmlText's end tag, and the next pass
                            // steps over it.
                            mHtmlText = parser.nextText();
                            break;
                        default:
                            bNext = true;
                            break;
                    }
                }
                else {
                    bNext = true;
                }
                if(bNext){
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        relayout();
    }

    public EDText(Context context, EDItem parent) {
        init(context, parent);
        mWrapWidth = EDConfig.getInstance().getWrapWidth();
        // 257 sets bits 1 and 256 before normalizeFlag, so the first drawOnPath relayouts.
        modeFlag = normalizeFlag(257);
        mWrapSector = EDConfig.getInstance().getWrapWidth();
    }

    public static class WordWithStyle {
        public Spannable spannable;

        public WordWithStyle(Spannable spannable) {
            this.spannable = spannable;
        }
    }

    public static class CharStyleInfo {
        public int backgroundColor = Color.TRANSPARENT;
        public boolean hasBackground = false;
        public void setBackgroundColor(int color) {
            this.backgroundColor = color;
            this.hasBackground = true;
        }
    }

    public static class WordSplitResult {
        public List<WordWithStyle> words;
        public List<Integer> spaceCounts;

        public WordSplitResult(List<WordWithStyle> words, List<Integer> spaceCounts) {
            this.words = words;
            this.spaceCounts = spaceCounts;
        }
    }
    public static class TSpanInformation {
        int startCharIndex; // start index
        float startX;
        float spanWidth;
        String text; // tspan text
        float fontSize;
        float descent;
        int picNum;
        int ppIndex;
        public TSpanInformation(int startCharIndex, float startX, float spanWidth, String text, float fontSize, float descent, int picNum, int ppIndex) {
            this.startCharIndex = startCharIndex;
            this.startX = startX;
            this.spanWidth = spanWidth;
            this.text = text;
            this.fontSize = fontSize;
            this.descent = descent;
            this.picNum = picNum;
            this.ppIndex = ppIndex;
        }
    }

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

    public void drawOnPath(Canvas canvas, EDPath path) {
        if (parent == null) {
            return;
        }
        EDRelatConnector pCon;
        if (parent.asRelatConnector() != null) {
            pCon = parent.asRelatConnector();
            // A relation connector whose text has not changed draws nothing.
            if (!pCon.isTextChanged()) {
                return;
            }
        }
        if (parent.getHostPage() == null) {
            return;
        }
        // Empty content clears pending-relayout bit 256 without laying out.
        if (isContentEmpty()) {
            if (testModeFlag(256)) {
                clearModeBits(256);
            }
            return;
        }
        // lastCharXY ends up holding the draw origin of the last glyph placed, or 0,0 if none was
        // placed.
        lastCharXY[0] = 0f;
        lastCharXY[1] = 0f;
        if (parent.asMMShape() != null) {
            // For sector layout, the path is reversed when the magnitude of the start angle plus
            // half the sector angle exceeds 180.
            if (parent.asMMShape().getLayout2() == LayoutMode.OLyt_Sector) {
                if (Math.abs(parent.asMMShape().getStartAngle()) + parent.asMMShape().getSectorAngle() * 0.5f > 180f) {
                    path.reverseSubpaths();
                }
            }
        }
        else {
            if (parent.asRelatConnector() != null) {
                pCon = parent.asRelatConnector();
                if (!pCon.isTextChanged()) {
                    return;
                }
            }

            // The factor 57.2957... is 180/π, which turns atan2's radians into degrees.
            if(path.m_segments.size() > 1) {
                // direction of the path in degrees
                float angle = (float) ((float) Math.atan2(path.m_segments.lastElement().m_pos.y - path.m_segments.firstElement().m_pos.y,
                        path.m_segments.lastElement().m_pos.x - path.m_segments.firstElement().m_pos.x) * 57.29577951308232);
                if(angle > 90 && angle < 270) {
                    path.reverseSubpaths();
                }
            }
        }
        // Bit 256 asks for a relayout before drawing and is cleared once that is done.
        if (testModeFlag(256)) {
            relayout();
            clearModeBits(256);
        }
        float dpiScale = UnitUtil.getDpiScale();
        // The outline is divided by dpiScale at the end to undo this scale.
        if (dpiScale != 1.0f) path.scale(dpiScale, dpiScale);
        // Bounds start at inverted extremes so the first glyph sets them.
        double outlineMinX = GeometryConst.EDDL_MAX, outlineMinY = GeometryConst.EDDL_MAX;
        double outlineMaxX = GeometryConst.EDDL_MIN, outlineMaxY = GeometryConst.EDDL_MIN;
        XPath xPath = XPath.obtain();
        path.toXPath(xPath);
        egPath egTheFirstChild = xPath.getFirstChild();
        if (egTheFirstChild != null) {
            Vector<float[]> lineInfo = new Vector<>();
            Vector<Integer> lineMaxDescent = new Vector<>();
            Vector<String> lineText = new Vector<>();

            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            float totalHeight = 0;
            float maxwidth = -1;
            int justifyMode = 0;
            for (EDPP pp : textBlock.getParagraphList()) {
                // A maxwidth of -1 marks the first paragraph. Only that paragraph's alignment sets
                // justifyMode, and maxwidth becomes the first subpath's length. Alignment bit 2
                // wins over bit 8, and both win over bit 4.
                if (maxwidth == -1) {
                    int t = textBlock.getParagraph(pp.getParaSpacing()).getAlignment();
                    if ((t & 4) > 0) {
                        justifyMode = 1;
                    }
                    if ((t & 2) > 0) {
                        justifyMode = 2;
                    } else if ((t & 8) > 0) {
                        justifyMode = 3;
                    }
                    maxwidth = egTheFirstChild.getLength();
                }
                float bm = 0;
                int totalDescent = 0;
                int totalAscent = 0;
                StringBuilder sb = new StringBuilder();
                for (EDPP.EDTP tp : pp.getTextRuns()) {
                    // This measuring pass must set up paint exactly as the drawing pass below
                    // does, or line widths and glyph widths would disagree.
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    EDCharacter character = textBlock.getCharacter(tp.getIndent());
                    paint.setTextSize(character.getFontSize() * UnitUtil.getDpiScale() * (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1));
                    boolean isItalic = character.isItalic();
                    boolean isBold = character.isBold();
                    paint.setStrikeThruText(character.isStrikeOut());
                    int fontFaceStyle;
                    if (isItalic && isBold) {
                        fontFaceStyle = 3;
                    } else if (isItalic) {
                        fontFaceStyle = 1;
                    } else if (isBold) {
                        fontFaceStyle = 2;
                    } else {
                        fontFaceStyle = 0;
                    }
                    if (character.isUnderline()) {
                        paint.setUnderlineText(true);
                    }

                    if (!TextUtils.isEmpty(character.getFontFamily())) {
                        Typeface typeface = Typefaces.createStyled(getContext(), character.getFontFamily(), fontFaceStyle);
                        paint.setTypeface(typeface);
                    }
                    paint.setColor(ColorUtil.parseColorString(character.getForeColor()));
                    String t = tp.getTextValue();
                    bm += paint.measureText(t);

                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Line height is the largest run bottom-minus-top, and line descent is the
                    // largest run descent; both are rounded to whole pixels.
                    totalAscent = Math.round(Math.max(fm.bottom - fm.top, totalAscent));
                    totalDescent = Math.round(Math.max(fm.descent, totalDescent));
                    sb.append(t);
                }
                float[] e1 = {bm, totalAscent};
                lineInfo.add(e1);
                lineMaxDescent.add(totalDescent);
                lineText.add(sb.toString());
                totalHeight += e1[1];
            }
            // One dpi-scaled unit is added to the block height.
            totalHeight += dpiScale * 1;
            boolean isInline = false;
            // This is measured with the paint state left by the last run of the last paragraph,
            // because paint is not reset here.
            float WIDTH = paint.measureText("...");
            int count = 0;
            for (EDPP pp : textBlock.getParagraphList()) {
                float xOffset = (maxwidth - lineInfo.get(count)[0]) * 0.5f;
                // A line wider than the path starts at the path start. isInline then stays true
                // for every later paragraph in this call.
                if (xOffset < 0) {
                    isInline = true;
                    xOffset = 0;
                }
                float lineStartYOffset;
                // The running sum through this line gives its bottom edge. Take two lines 20 and
                // 30 high at dpiScale 1, so totalHeight is 51. Flag 4 centres the block (bottoms
                // at -5.5 and 24.5), flag 8 starts it at the path (20 and 50), and otherwise it
                // sits wholly on the other side (-31 and -1).
                if (testFlag(4)) {
                    lineStartYOffset = totalHeight * -0.5f;
                    for (int i = 0; i <= count; ++i) {
                        lineStartYOffset += lineInfo.get(i)[1];
                    }
                }else if (testFlag(8)) {
                    lineStartYOffset = 0;
                    for (int i = 0; i <= count; ++i) {
                        lineStartYOffset += lineInfo.get(i)[1];
                    }
                } else {
                    lineStartYOffset = totalHeight * -1f;
                    for (int i = 0; i <= count; ++i) {
                        lineStartYOffset += lineInfo.get(i)[1];
                    }
                }
                // baseline is the line bottom lifted by the line's largest descent. b2 is the
                // line's top edge and is used only to widen the outline.
                float baseline = (lineStartYOffset - lineMaxDescent.get(count));
                float b2= baseline - lineInfo.get(count)[1];
                int blankCount = 0;
                Vector<Boolean> wd = new Vector<>();

                float blankWidth = 0;
                // Justify mode 3 spreads the spare path length over gaps. wd[i] true means extra
                // space follows character i, and blankCount counts the marks. In this first pass,
                // each CJK ideograph, kana or Hangul character gets a gap on both sides, and the
                // last blank before any other character gets one. The mark on the final character
                // is always dropped.
                if (justifyMode == 3) {
                    // mark the characters after which the spare width is spread
                    String text = lineText.get(count);
                    int lastCharType = 0;
                    for (int i = 0; i < text.length(); ++i) {
                        if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                            wd.add(false);
                            lastCharType = 1;
                        } else if ((text.charAt(i) > 0x4dff && text.charAt(i) <= 0xa000)
                                || (text.charAt(i) > 0x303f && text.charAt(i) < 0x3100)
                                || (text.charAt(i) > 0x31ef && text.charAt(i) < 0x3200)
                                || (text.charAt(i) > 0xabff && text.charAt(i) < 0xd7b0)) {       //CJK ideographs, kana and Hangul
                            if (wd.size() > 0 && !wd.lastElement()) {
                                ++blankCount;
                                wd.setElementAt(true, wd.size() - 1);
                            }
                            wd.add(true);
                            ++blankCount;
                            lastCharType = 0;
                        } else {
                            if (lastCharType == 1) {
                                if (wd.size() > 0 && !wd.lastElement()) {
                                    ++blankCount;
                                    wd.setElementAt(true, wd.size() - 1);
                                }
                            }
                            wd.add(false);
                            lastCharType = 0;
                        }
                    }
                    if (wd.size() > 0 && wd.lastElement()) {
                        --blankCount;
                        wd.setElementAt(false, wd.size() - 1);
                    }
                    // This fallback runs when the first pass found no gap. Every non-blank
                    // character is marked, which gives letter spacing. The character before a
                    // blank run loses its mark, and the last blank in that run gains one.
                    if (blankCount == 0) {
                        wd.clear();
                        lastCharType = 0;
                        for (int i = 0; i < text.length(); ++i) {
                            if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                                if (lastCharType == 0 && wd.size() > 0 && wd.lastElement()) {
                                    --blankCount;
                                    wd.setElementAt(false, wd.size() - 1);
                                }
                                wd.add(false);
                                lastCharType = 1;
                            } else {
                                if (lastCharType == 1) {
                                    if (wd.size() > 0 && !wd.lastElement()) {
                                        ++blankCount;
                                        wd.setElementAt(true, wd.size() - 1);
                                    }
                                }
                                ++blankCount;
                                wd.add(true);
                                lastCharType = 0;
                            }
                        }
                        if (wd.size() > 0 && wd.lastElement()) {
                            --blankCount;
                            wd.setElementAt(false, wd.size() - 1);
                        }

                    }
                    // For example, a path 200 long and a line 170 wide with 3 gaps give 10 extra
                    // per gap. A line wider than the path would give a negative value, so that is
                    // clamped to 0.
                    if (blankCount > 0) {
                        blankWidth = (maxwidth - lineInfo.get(count)[0]) / (float) blankCount;
                    }
                    if (blankWidth < 0) {
                        blankWidth = 0;
                    }
                }

                float cursorX = xOffset;
                int i = 0;
                int displayEllipsis = 0;
                for (EDPP.EDTP tp : pp.getTextRuns()) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    EDCharacter character = textBlock.getCharacter(tp.getIndent());
                    paint.setTextSize(character.getFontSize() * UnitUtil.getDpiScale() * (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1));
                    boolean isItalic = character.isItalic();
                    boolean isBold = character.isBold();
                    paint.setStrikeThruText(character.isStrikeOut());
                    int fontFaceStyle;
                    if (isItalic && isBold) {
                        fontFaceStyle = 3;
                    } else if (isItalic) {
                        fontFaceStyle = 1;
                    } else if (isBold) {
                        fontFaceStyle = 2;
                    } else {
                        fontFaceStyle = 0;
                    }
                    if (character.isUnderline()) {
                        paint.setUnderlineText(true);
                    }
                    if (!TextUtils.isEmpty(character.getFontFamily())) {
                        Typeface typeface = Typefaces.createStyled(getContext(), character.getFontFamily(), fontFaceStyle);
                        paint.setTypeface(typeface);
                    }
                    paint.setColor(ColorUtil.parseColorString(character.getForeColor()));

                    String t = tp.getTextValue();
                    for (int j = 0; j < t.length(); ++j, ++i) {
                        float width = paint.measureText(String.valueOf(t.charAt(j)));
                        // On an over-long line, the ellipsis replaces the first glyph that would
                        // leave less than its width before the path end. The rest of that
                        // paragraph is skipped, but later paragraphs still draw.
                        if (isInline && (cursorX + width + WIDTH) > maxwidth) {
                            width = WIDTH;
                            displayEllipsis = 1;
                        }
                        // The path is sampled at the glyph's centre, so the glyph follows the
                        // curve's tangent where it sits.
                        egCurveLocation cl = egTheFirstChild.getLocationAt(cursorX + width * 0.5f);
                        // With no location the glyph is neither drawn nor added to the outline,
                        // but the cursor still advances.
                        if (cl != null) {
                            PointF point = cl.getPoint().toPointF();
                            PointF outP = new PointF(point.x, point.y);
                            egPoint dir = cl.getTangent();
                            float degree = dir.getAngle();
                            // This moves along the path normal (-tangent.y, tangent.x) by the
                            // baseline offset, and is skipped when the offset is zero.
                            if (baseline != 0) {
                                point.x += dir.m_y * -baseline;
                                point.y += dir.m_x * baseline;
                            }
                            if(b2 != 0)
                            {
                                outP.x += dir.m_y * -b2;
                                outP.y += dir.m_x * b2;
                            }
                            // The outline grows to take in both the baseline point and the top
                            // point of each glyph, measured before the half-width shift.
                            outlineMinX = Math.min(outP.x, Math.min(outlineMinX, point.x));
                            outlineMaxX = Math.max(outP.x, Math.max(outlineMaxX, point.x));
                            outlineMinY = Math.min(outP.y, Math.min(outlineMinY, point.y));
                            outlineMaxY = Math.max(outP.y, Math.max(outlineMaxY, point.y));
                            // Stepping back half a glyph along the tangent makes drawText's left
                            // origin centre the glyph on the sampled point. The canvas is then
                            // rotated about that origin.
                            point.x -= dir.m_x * width * 0.5;
                            point.y -= dir.m_y * width * 0.5;
                            canvas.save();
                            canvas.rotate(degree, point.x, point.y);
                            if (displayEllipsis != 0) {
                                canvas.drawText("...", point.x, point.y, paint);
                            } else {
                                canvas.drawText(String.valueOf(t.charAt(j)), point.x, point.y, paint);
                            }
                            canvas.restore();
                            lastCharXY[0] = point.x;
                            lastCharXY[1] = point.y;
                        }
                        // wd is indexed by character position across all runs of the paragraph, in
                        // the same order as lineText. It stays empty unless justifyMode is 3, so
                        // no extra space is added in other modes.
                        if (i < wd.size() && wd.get(i)) {
                            cursorX += blankWidth;
                        }
                        cursorX += width;
                        if (displayEllipsis != 0) {
                            break;
                        }
                    }
                    if (displayEllipsis != 0) {
                        break;
                    }
                }
                ++count;
            }
            paint.recycle();
        }
        xPath.recycle();
        outline.set((float) (outlineMinX / dpiScale), (float) (outlineMinY / dpiScale), (float) (outlineMaxX / dpiScale), (float) (outlineMaxY / dpiScale));
        // This grows the outline by 10 on every side.
        outline.inset(-10.0F, -10.0F);
    }

}
