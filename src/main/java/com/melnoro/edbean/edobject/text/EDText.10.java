package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPaint.EPaint;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.IntWrapper;
import com.melnoro.util.DebugConst;
import com.melnoro.util.LogUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lays out the text block with StaticLayout and stores sizes in logical units, meaning pixels
 * divided by the dpi scale. charInfoArray keeps one rectangle per character index for hit-testing
 * and caret placement.
 */
public class EDText {

    EDReal width;//文字逻辑宽度
    EDReal height;//文字逻辑长度
    float[] editSize; //编辑尺寸
    TextBlock textBlock;//文本内容
    int modeFlag;//模式标志
    public float mWrapWidth; //当前节点允许自动换行的宽度
    public static class TSpanInformation {
        int startCharIndex;
        float startX;
        float spanWidth;
        String text;
        float fontSize;
        float descent;
        int picNum;
        int ppIndex;

        public TSpanInformation(int startCharIndex, float startX, float spanWidth, String text, float fontSize,
                float descent, int picNum, int ppIndex) {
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

    private List<Float> rowHeight; //计算得到的每行字符高度
    SparseArray<CharInfo> charInfoArray; //最新的特征点文本区域范围坐标
    private SparseArray<List<TSpanInformation>> tSpanInfoList; //最新的tspan文本区域范围坐标
    private float unWrapWidth; //自动换行之前的文字宽度
    EDPoint pin;//逻辑的文字锚点
    EDItem parent;//所属节点或者连接符
    WeakReference<Context> context;
    String mHtmlText;
    private SparseIntArray rowCount = new SparseIntArray(); //每段落换行的行数
    private List<Float> calcRowHeight = new ArrayList<>(1); //每段落换行的高度
    RectF outline;
    RectF textSizeRect;
    String textAllAreaId;
    private boolean isWidthAdjusted;

    float[] lastCharXY = new float[]{0, 0};

    /* 记录每个字符的区域，返回最后一个字符的右侧坐标 */
    public final float layoutCharacters(Spannable spannable, float left, float top, float lineHeight, int charIndex,
            EPaint ePaint, float scale, StaticLayout staticLayout, int offset) {

        // Newlines get no CharInfo and do not advance charIndex or left. offset maps i into the
        // text of staticLayout. The return value is the right edge of the last recorded character,
        // or the unchanged left if none.
        for (int i = 0; i < spannable.length(); i++) {
            char charAt = spannable.charAt(i);
            if (charAt != '\n') {
                int position = i + offset;
                int nextPosition = position + 1;
                int line = staticLayout.getLineForOffset(position);
                int nextLine = line;
                // For the last character of the layout text, the next line stays equal to the
                // current one. Its width is then measured against the text-end offset.
                if (nextPosition < staticLayout.getText().length()) {
                    nextLine = staticLayout.getLineForOffset(nextPosition);
                }
                // A character whose successor falls on the next visual line cannot be measured
                // from primary horizontals, so it gets the fixed 8-unit width instead.
                float charWidth = 8.0F;
                if (line == nextLine) {
                    float primaryHorizontal = staticLayout.getPrimaryHorizontal(position) / scale;
                    charWidth = staticLayout.getPrimaryHorizontal(nextPosition) / scale - primaryHorizontal;
                } else {
                    LogUtils.logTrace("EDText",
                            "普通行字符换行检测：位置 " + i + " 字符行: " + line + " 下一字符行: " + nextLine + " 使用默认字符宽度: " + charWidth);
                }
                float right = left + charWidth;
                CharInfo charInfo = new CharInfo(left, top, right, top + lineHeight, charIndex);
                charInfoArray.put(charIndex, charInfo);
                charIndex++;
                left = right;
            }
        }

        return left;
    }

    public boolean isTextBlockEmpty() {
        return TextUtils.isEmpty(textBlock.getPlainText());
    }

    /**
     * This treats the transformed pin as the centre of the text box.
     */
    public PointF getTopLeft() {
        PointF position = getPosition();
        position.x -= getWidth() * 0.5f;
        position.y -= getHeight() * 0.5f;
        return position;
    }

    /**
     * All cached per-measure state is cleared first, so results never mix with a previous layout.
     */
    public void measure() {
        lastCharXY[0] = 0;
        lastCharXY[1] = 0;
        charInfoArray.clear();
        rowCount.clear();
        calcRowHeight.clear();
        int wrapWidth = (int) Math.ceil(getWrapWidth());
        // The line-height multiplier is clamped to at least 1, so the spacing formulas below never
        // shrink lines.
        float max = Math.max(textBlock.getLineHeight(), 1.0f);
        if (getTextBlock().isEmpty()) {
            float dpiScale = UnitUtil.getDpiScale();
            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setHasText(false);
            }
            boolean italic = getTextFormat().getDefaultChar().isItalic();
            boolean bold = getTextFormat().getDefaultChar().isBold();
            EPaint obtain = EPaint.obtain();
            // Empty text is sized from a fixed two-character sample in the default font, style and
            // size. An empty node therefore keeps a usable edit area.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("哈哈");
            EDTextUtil.applyAbsoluteSize(spannableStringBuilder, getTextFormat().getDefaultChar().getFontSize(), dpiScale, false);
            if (italic) {
                EDTextUtil.applyItalic(spannableStringBuilder);
            }
            if (bold) {
                EDTextUtil.applyBold(spannableStringBuilder);
            }
            // An unbounded width stops wrapping, so line 0's width is the natural width of the
            // sample at the default font.
            Layout staticLayout = new StaticLayout(spannableStringBuilder, obtain, Integer.MAX_VALUE, Layout.Alignment.ALIGN_CENTER, max, 0.0f, false);
            obtain.recycle();
            if (isWidthAdjusted) {
                editSize[0] = this.mWrapWidth;
                editSize[1] = ((float) staticLayout.getHeight()) / dpiScale;
            } else {
                editSize[0] = ((float) staticLayout.getLineWidth(0)) / dpiScale;
                editSize[1] = ((float) staticLayout.getHeight()) / dpiScale;
            }
        } else {
            if (parent.asRelatConnector() != null) {
                parent.asRelatConnector().setHasText(true);
            }
            editSize[0] = 0.0f;
            editSize[1] = 0.0f;
            float dpiScale = UnitUtil.getDpiScale();
            // countDepth stays 0 outside sector layout, which disables the sector clamp below.
            int countDepth = isSectorLayout() ? parent.asMMShape().countDepth(false) : 0;
            int charIndex = 0;
            float[] sectorSize = {0.0f, 0.0f};
            if (countDepth >= EDConst.Sector_HorLevel) {
                sectorSize = parent.asMMShape().getSectorGeometry();
            }
            float top = 0.0f;
            EPaint obtain = EPaint.obtain();
            obtain.setAntiAlias(true);
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                //每段换行高度
                EDPP edpp = (EDPP) textBlock.getParagraphList().get(i);
                EDParagraph paragraph = getTextBlock().getParagraph(edpp.getParaSpacing());
                CharSequence sequence = buildBlankParagraphSpannable(edpp, dpiScale, null);
                //将宽度转换为像素为单位向上取整
                int layoutWidth = (int) Math.ceil(wrapWidth * dpiScale);
                Layout.Alignment layoutAlignment = paragraph.getLayoutAlignment();
                StaticLayout staticLayout;
                // StaticLayout.Builder needs API 23, so older versions use the constructor with
                // the same alignment, spacing and padding.
                if (Build.VERSION.SDK_INT < 23) {
                    staticLayout = new StaticLayout(sequence, obtain, layoutWidth, layoutAlignment, max, 0.0f, false);
                } else {
                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(sequence, 0, sequence.length(), obtain, layoutWidth);
                    builder.setAlignment(layoutAlignment);
                    builder.setLineSpacing(0.0f, max);
                    builder.setIncludePad(false);
                    staticLayout = builder.build();
                }
                int lineCount = staticLayout.getLineCount();
                rowCount.put(i, lineCount);
                float paragraphHeight;
                float spacing;
                if (TextUtils.isEmpty(edpp.getText())) {
                    paragraphHeight = ((float) staticLayout.getHeight()) / dpiScale;
                    int length = sequence.length();
                    if (length != lineCount) {
                        // A blank paragraph's height is rescaled to one line per spannable
                        // character. For example, 60 over 2 lines with 3 characters gives 90, and
                        // rowCount is set to 3 to match.
                        paragraphHeight = (paragraphHeight / ((float) lineCount)) * ((float) length);
                        rowCount.put(i, length);
                    }
                    CharInfo charInfo = new CharInfo(0.0f, top, 0.0f, top + paragraphHeight, charIndex);
                    charInfoArray.put(charIndex, charInfo);
                    charIndex++;
                    // A blank paragraph advances by (max + 1) times its height, unlike the
                    // gap-only spacing used for paragraphs with text.
                    spacing = max * paragraphHeight + 0.0f;
                } else {
                    paragraphHeight = ((float) staticLayout.getHeight()) / dpiScale;
                    // Every paragraph with text except the last gets one zero-width CharInfo
                    // covering its full height. This keeps charIndex counting the paragraph break.
                    if (i != textBlock.getParagraphList().size() - 1 && !TextUtils.isEmpty(edpp.getText())) {
                        float layoutHeight = ((float) staticLayout.getHeight()) / dpiScale;
                        CharInfo charInfo = new CharInfo(0.0f, top, 0.0f, top + layoutHeight, charIndex);
                        charInfoArray.put(charIndex, charInfo);
                        charIndex++;
                    }
                    if (max > 1.0f && lineCount > 0) {
                        // StaticLayout with multiplier max and no padding makes height h = base *
                        // ((lineCount - 1) * max + 1), so this recovers the base line height and
                        // adds one extra gap after the paragraph. For example, max 1.5, 3 lines
                        // and h 120 give base 30, spacing 15 and step 135.
                        spacing = (max - 1.0f) * (paragraphHeight / ((lineCount - 1) * max + 1.0f)) + 0.0f;
                    } else {
                        spacing = 0.0f;
                    }
                }
                float step = spacing + paragraphHeight;
                top += step;
                editSize[1] = editSize[1] + step;
                calcRowHeight.add(Float.valueOf(paragraphHeight));
            }
            obtain.recycle();
            // The measured size never drops below 18 x 14 logical units.
            editSize[0] = Math.max(18.0f, (float) wrapWidth);
            editSize[1] = Math.max(14.0f, editSize[1]);
            if (countDepth >= EDConst.Sector_HorLevel && editSize[1] > sectorSize[1]) {
                // In sector layout, a height taller than the sector is replaced so that width
                // times height equals the sector's area. For example, a 40 x 30 sector with width
                // 60 gives 20, then the 14 minimum still applies.
                editSize[1] = sectorSize[0] * sectorSize[1] / editSize[0];
                editSize[1] = Math.max(14.0f, editSize[1]);
            }
        }
        setWidth(this.editSize[0]);
        setHeight(this.editSize[1]);
        if (!isSectorLayout() && isWidthAdjusted) {
            // The width is only narrowed to the wrap width when the unwrapped text was wider.
            if (this.unWrapWidth > ((float) wrapWidth)) {
                setWidth((float) wrapWidth);
            }
        }
        // SparseArray is ordered by key, so the last value belongs to the highest character index.
        if (charInfoArray.size() > 0) {
            lastCharXY[0] = charInfoArray.valueAt(charInfoArray.size() - 1).getX();
            lastCharXY[1] = charInfoArray.valueAt(charInfoArray.size() - 1).getY();
        }
    }

    /*是否为扇形布局*/
    public boolean isSectorLayout() {
        EDMMShape shape;
        if (this.parent != null) {
            shape = this.parent.asMMShape();
        } else {
            shape = null;
        }
        return shape != null && shape.getLayout2() == LayoutMode.OLyt_Sector;
    }


    /* 测量文本尺寸*/
    public float[] measureTextSize() {
        float[] fArr = new float[2];
        // A null parent or empty plain text yields {0, 0}.
        if (this.parent == null || isTextBlockEmpty()) {
            return fArr;
        }
        EPaint obtain = EPaint.obtain();
        createPaint(obtain);
        float fontSize = getTextBlock().getFontSize();
        for (EDPP edpp : (Vector<EDPP>) this.textBlock.getParagraphList()) {
            // The paint size is set from each run whose font exceeds the block default. A later
            // such run overrides an earlier one.
            if (getTextBlock().getCharacters().size() > 0) {
                for (EDPP.EDTP textRun : (Vector<EDPP.EDTP>) edpp.getTextRuns()) {
                    EDCharacter eDCharacter = (EDCharacter) getTextBlock().getCharacters().get(textRun.getIndent());
                    if (eDCharacter != null && eDCharacter.getFontSize() > fontSize) {
                        obtain.setTextSize(eDCharacter.getFontSize());
                    }
                }
            }
            EDParagraph eDParagraph = getTextBlock().getParagraph(edpp.getParaSpacing());
            Spannable paragraphSpannable = buildParagraphSpannable(edpp, 1.0f, null);
            float desiredWidth = Layout.getDesiredWidth(paragraphSpannable, obtain);
            // Line height is stored as a percentage: 150 becomes 1.5, and values below 1 are
            // clamped to 1.
            float lineHeight = (eDParagraph.getLineHeight() * 1.0f) / 100.0f;
            Layout staticLayout = new StaticLayout(paragraphSpannable, obtain, (int) Math.ceil(desiredWidth),
                    eDParagraph.getLayoutAlignment(), Math.max(lineHeight, 1.0f), 0.0f, false);
            // The layout width is measured at scale 1.0, so the result is in unscaled units.
            // Widths take the maximum over paragraphs, and heights add up.
            fArr[0] = Math.max(Math.max(staticLayout.getWidth(), fArr[0]), desiredWidth);
            fArr[1] = fArr[1] + ((float) staticLayout.getHeight());
        }
        obtain.recycle();
        return fArr;
    }

    /*获取文字锚点经父节点变换后的位置*/
    public final PointF getPosition() {
        PointF pinPoint = getPinPoint();
        if (this.parent != null) {
            Matrix matrix = new Matrix();
            this.parent.getTransform(matrix);
            float[] fArr = {pinPoint.x, pinPoint.y};
            matrix.mapPoints(fArr);
            pinPoint.set(fArr[0], fArr[1]);
        }
        return pinPoint;
    }


    public final boolean isJustified(EDParagraph eDParagraph) {
        // Justification is bit 0x8 of the text-align value.
        return (eDParagraph.getTextAlign() & 8) > 0;
    }

    public void updateOutline() {

        this.outline.left = getPosition().x - (getWidth() / 2.0f);
        this.outline.top = getPosition().y - (getHeight() / 2.0f);
        this.outline.right = this.outline.left + getWidth();
        this.outline.bottom = this.outline.top + getHeight();
    }

    /**
     * After release, fields such as width, textBlock and context are null. getWidth, getContext
     * and measure must not be called afterwards.
     */
    public void release() {
        outline = null;
        parent = null;
        width = null;
        height = null;

        if (pin != null) {
            pin.clearValues();
            pin = null;
        }
        if (textBlock != null) {
            textBlock.release();
            textBlock = null;
        }
        mHtmlText = null;
        if (context != null) {
            context.clear();
            context = null;
        }

        textSizeRect = null;
        editSize = null;
        textAllAreaId = null;

        if (charInfoArray != null) {
            charInfoArray.clear();
            charInfoArray = null;
        }
        if (rowHeight != null) {
            rowHeight.clear();
            rowHeight = null;
        }
        if (rowCount != null) {
            rowCount.clear();
            rowCount = null;
        }
        if (calcRowHeight != null) {
            calcRowHeight.clear();
            calcRowHeight = null;
        }

        if (tSpanInfoList != null) {
            tSpanInfoList.clear();
            tSpanInfoList = null;
        }
        lastCharXY = null;
    }

    /**
     * True when any bit of i is set in modeFlag.
     */
    public boolean testModeFlag(int i) {
        return (i & this.modeFlag) != 0;
    }

    public boolean isJustifyEnabled() {
        return false;
    }

    public Context getContext() {
        return this.context.get();
    }

    public boolean testFlag(int i) {
        return (i & this.modeFlag) != 0;
    }

    public float getWidth() {
        return this.width.getValue();
    }

    public void setText2(String str) {
        this.textBlock.setText(str);
        relayout();
    }

    /**
     * 判断内容是否为空
     * @return true表示文本真实为空
     */
    public boolean isContentEmpty() {
        return TextUtils.isEmpty(getTextBlock().getPlainText());
    }

    public void draw(Canvas canvas, int flags, List covers) {

        if (this.parent == null) {
            return;
        }

        //获取当前的dpi
        float scale;
        // With flag bit 0x40 set, drawing uses scale 1 instead of the dpi scale.
        if ((flags & 0x40) != 0) {
            scale = 1.0f;
        } else {
            scale = UnitUtil.getDpiScale();
        }
        //当文字块为空时，不绘制任何内容。
        if (getTextBlock().getParagraphList().isEmpty()) {
            return;
        }

        // Layout data is computed lazily on the first draw after it was cleared.
        if (calcRowHeight.isEmpty()) {
            measure();
        }
        canvas.save();
        EPaint obtain = EPaint.obtain();
        try {
            if (covers != null) {
                for (EDCover cover : (List<EDCover>) covers) {
                    cover.clearDrawPaths();
                }
            }
            PointF centeredPosition = getCenteredPosition();
            applyTransformToCanvas(canvas, centeredPosition, flags, 0.0f);

            Typeface currentTypeface = FontManager.getInstance().getCurrentTypeface();
            if (currentTypeface != null) {
                obtain.setTypeface(currentTypeface);
            }
            obtain.setAntiAlias(true);

            boolean isShowTopicId = DebugConst.isShowTopicId;
            if (parent != null && parent.isTempTransparent()) {
                obtain.setAlpha(80);
            }

            float max = Math.max(textBlock.getLineHeight(), 1.0f);
            IntWrapper intWrapper = new IntWrapper(0);
            PainterPath painterPath = PainterPath.obtain();
            // This inner save is restored before painterPath is drawn. The path is therefore drawn
            // in the transform set by applyTransformToCanvas, not shifted by the per-paragraph
            // translations below.
            canvas.save();

            int charOffset = 0;
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                EDPP eDpp = (EDPP) textBlock.getParagraphList().get(i);
                Layout.Alignment layoutAlignment = getTextBlock().getParagraph(eDpp.getParaSpacing()).getLayoutAlignment();
                Spannable paragraphSpannable = buildParagraphSpannable(eDpp, scale, null);
                if (currentTypeface != null) {
                    paragraphSpannable.setSpan(
                            new EDTypefaceSpan(currentTypeface, FontManager.getInstance().getCurrentFontName()),
                            0,
                            paragraphSpannable.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }

                int ceil = (int) Math.ceil(editSize[0] * scale);
                //单行字符，位置微调
                if (!isWidthAdjusted && rowCount.get(i) <= 1) {
                    ceil = (int) ((editSize[0] * scale) + 30.0f);
                    if (layoutAlignment == Layout.Alignment.ALIGN_CENTER) {
                        canvas.translate(-15.0f, 0.0f);
                        centeredPosition.x -= 15.0f;
                        offsetX += -15.0f;
                    }
                }
                // 使用不同版本创建
                StaticLayout staticLayout;
                if (Build.VERSION.SDK_INT < 23) {
                    staticLayout = new StaticLayout(paragraphSpannable, obtain, ceil, layoutAlignment, max, 0.0f,
                            false);
                } else {
                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(paragraphSpannable, 0, paragraphSpannable.length(), obtain, ceil);
                    builder.setAlignment(layoutAlignment);
                    builder.setLineSpacing(0.0f, max);
                    builder.setIncludePad(false);

                    staticLayout = builder.build();
                }

                float layoutHeight = ((float) staticLayout.getHeight());
                int lineCount = staticLayout.getLineCount();
                // Only a lone single-line paragraph is centred vertically within a minimum of 14
                // scaled units. For example, with scale 2 and layout height 20, the padding is (28
                // - 20) / 2 = 4.
                if (lineCount == 1 && textBlock.getParagraphList().size() == 1) {
                    float minHeight = 14.0f * scale;
                    if (layoutHeight < minHeight) {
                        float padding = (minHeight - layoutHeight) * 0.5f;
                        canvas.translate(0.0f, padding);
                        centeredPosition.y += padding;
                        offsetY += padding;
                    }
                }

                // Whitespace-only paragraphs use the same per-character height rescale as
                // measure(). This copy is only used for the step, not for drawing.
                if (TextUtils.isEmpty(eDpp.getText().trim())) {
                    int length = paragraphSpannable.length();
                    if (length != lineCount) {
                        layoutHeight = (layoutHeight / ((float) lineCount)) * ((float) length);
                    }
                }

                boolean isTextJustified = isJustified(getTextBlock().getParagraph(eDpp.getParaSpacing()));
                if (isJustifyEnabled() && isTextJustified) {
                    new StringBuilder()
                            .append("开始绘制两端对齐文本，段落索引: ")
                            .append(i);
                    drawJustifiedLayout(canvas, staticLayout, ceil, obtain, scale);
                } else {
                    staticLayout.draw(canvas);
                }

                if (EditModeConst.isMemoryMode()) {
                    drawCoverHighlights(canvas, centeredPosition, flags, staticLayout, charOffset, covers, intWrapper,
                            painterPath, offsetX, offsetY);
                }
                // The +1 counts the paragraph separator, which is not part of the spannable. This
                // keeps charOffset aligned with character indices across paragraphs.
                charOffset += paragraphSpannable.length() + 1;

                // Same spacing rule as measure(), so drawn paragraphs line up with the measured
                // heights and CharInfo tops. With lineCount 0 the whole layout height is used as
                // the base.
                float spacing = max > 1.0f
                        ? (max - 1.0f) * (lineCount > 0 ? layoutHeight / ((lineCount - 1) * max + 1.0f) : layoutHeight)
                        + 0.0f
                        : 0.0f;
                float step = layoutHeight + spacing;
                canvas.translate(0.0f, step);
                centeredPosition.y += step;
                offsetY += step;
                // Reverses the 15 px left shift applied before this paragraph. The condition must
                // match the one above exactly, or the offsets accumulate across paragraphs.
                if (!isWidthAdjusted && rowCount.get(i) <= 1 && layoutAlignment == Layout.Alignment.ALIGN_CENTER) {
                    canvas.translate(15.0f, 0.0f);
                    centeredPosition.x += 15.0f;
                    offsetX += 15.0f;
                }
            }
            canvas.restore();
            try {
                obtain.setColor(ColorUtil.parseColorString(textBlock.getTextFormat().getDefaultChar().getForeColor()));
            } catch (Exception e) {
                // Falls back to a fixed ARGB colour when the stored foreground colour cannot be
                // parsed.
                obtain.setColor(-1496451615);
            }
            canvas.drawPath(painterPath, obtain);
            painterPath.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("EDText", "draw error");
        } finally {
            obtain.recycle();
            canvas.restore();
        }
    }

    public boolean isWidthAdjusted() {
        return isWidthAdjusted;
    }


}
