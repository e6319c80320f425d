package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.StringUtils;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class EDText {

    WeakReference<Context> context;
    EDItem parent;
    //文本添加模式 一般添加模式 和 固定区域 模式
    int modeFlag = 0x00;
    EDReal width;
    EDReal height;
    EDPoint pin;
    TextBlock textBlock;
    RectF outline;
    RectF textSizeRect; // 保存文本的字符区域大小（以最小文字大小得到的文本区域，即左上区域，实际文本的绘制区域要大于此文本区域）
    private float unWrapWidth;
    float[] editSize; // 编辑框大小
    // 全局固定方向宽度
    public float mWrapWidth;
    // 是否调整过宽度
    private boolean isWidthAdjusted;
    // 最小编辑大小
    private float minWrapWidth;
    // 文本CharInfo
    SparseArray<CharInfo> charInfoArray;

    public static class CharPositionResult {
        public int nextCharIndex;
        public float nextLeft;
        public float nextTop;

        public CharPositionResult(int nextCharIndex, float nextTop, float nextLeft) {
            this.nextCharIndex = nextCharIndex;
            this.nextTop = nextTop;
            this.nextLeft = nextLeft;
        }
    }

    /**
     * Sets editSize to the text box size and then applies it through setWidth and setHeight. An
     * empty block measures a two-character sample at the default character style, so an empty box
     * still has a usable size. A non-empty block lays out each paragraph and stacks them.
     */
    public void measureEditSize() {
        if (getTextBlock().isEmpty()) {
            getWrapWidth();
            float dpiScale = UnitUtil.getDpiScale();
            if (parent != null && parent.asRelatConnector() != null) {

                parent.asRelatConnector().setHasText(false);
            }
            boolean isBold = getTextFormat().getDefaultChar().isBold();
            boolean isItalic = getTextFormat().getDefaultChar().isItalic();

            EDPaint.EPaint tempPaint = EDPaint.EPaint.obtain();
            SpannableStringBuilder csBuilder = new SpannableStringBuilder("哈哈"); //创建一个带有文本样式的
            EDTextUtil.applyAbsoluteSize(csBuilder, getTextFormat().getDefaultChar().getFontSize(), dpiScale, false);// 字形大小
            if (isBold) {
                EDTextUtil.applyBold(csBuilder);//加粗
            }
            if (isItalic) {
                EDTextUtil.applyItalic(csBuilder);//斜体
            }
            // Integer.MAX_VALUE keeps the sample on one line, so line 0's width is its natural
            // width.
            int layoutWidth = Integer.MAX_VALUE; // 默认宽度、区域
            // 计算宽高
            StaticLayout layout =
                    new StaticLayout(csBuilder, tempPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);//创建一个静态的layout
            tempPaint.recycle();

            // After a width adjustment the chosen wrap width is kept, and only the height comes
            // from the sample.
            if (isWidthAdjusted) {
                editSize[0] = mWrapWidth;
                editSize[1] = (layout.getHeight() / dpiScale);
            } else {
                editSize[0] = (layout.getLineWidth(0) / dpiScale);
                editSize[1] = (layout.getHeight() / dpiScale);
            }
        } else {
            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setHasText(true);
            }
            // The per-paragraph loop takes maxima and running sums, so these values start again
            // from zero.
            editSize[0] = 0;
            editSize[1] = 0;
            unWrapWidth = 0;
            minWrapWidth = 0;
            float wrapWidth = getWrapWidth();

            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            createPaint(paint);
            float blockFontSize = getTextBlock().getFontSize();//根据条目内容的字体来确定区域
            for (EDPP ppt : textBlock.getParagraphList()) {
                // This raises the paint size for any run larger than the block font. The paint is
                // not reset, so the last such size carries over into later paragraphs.
                if (getTextBlock().getCharacters().size() > 0) {
                    for (EDPP.EDTP tp : ppt.getTextRuns()) {
                        EDCharacter sc = getTextBlock().getCharacters().get(tp.getIndent());
                        if (sc != null && sc.getFontSize() > blockFontSize) {
                            paint.setTextSize(sc.getFontSize());
                        }
                    }
                }
                EDParagraph para = getTextBlock().getParagraph(ppt.getParaSpacing());
                CharSequence cs = buildParagraphSpannable(ppt, 1, null);
                float len4 = Layout.getDesiredWidth(cs, paint);
                StaticLayout layout = null;

                // The fallback of 12 is used for blank paragraphs. Otherwise this is the natural
                // width per character, e.g. a desired width of 60 over 5 characters gives 12.
                float averWidth = 12f;
                if (!StringUtils.isBlank(ppt.getText()) && ppt.getText().length() > 0) {
                    averWidth = len4 / (ppt.getText().length());
                }
                if (isWidthAdjusted) {
                    // An adjusted wrap width never goes below one average character, so a very
                    // narrow box still fits a character per line.
                    mWrapWidth = Math.max(mWrapWidth, averWidth);
                    wrapWidth = mWrapWidth;
                }
                int maxByLen = 0;
                if (isSectorLayout()) {
                    // Sector layout never exceeds the wrap width and gets no slack.
                    maxByLen = (int) Math.ceil(Math.min(wrapWidth, len4));
                } else {
                    // Text narrower than the wrap width uses its natural width. Text that
                    // overflows by less than 5 gets 5 of slack so it is not pushed onto a second
                    // line. With a wrap of 100: a desired width of 103 gives 105, and 120 gives
                    // 100.
                    maxByLen = (int) Math.ceil(wrapWidth > len4 ? len4 : wrapWidth + (len4 - wrapWidth < 5 ? 5 : 0));
                }

                // Line height is a percentage, so 150 gives a 1.5 multiplier. It is clamped to at
                // least 1.0.
                float tal = ((float) para.getLineHeight()) * 1 / 100;
                layout = new StaticLayout(cs, paint, maxByLen, para.getLayoutAlignment(), Math.max(tal, 1), 0, false);

                editSize[0] = Math.max(layout.getWidth(), editSize[0]);
                // At 18 or narrower, every space, newline or tab adds one descent of height.
                if (isWidthAdjusted && wrapWidth <= 18) {
                    // 限制字宽后，每个词组或字符，都带有间隔
                    editSize[1] += layout.getHeight();
                    float spaceHeight = paint.getFontMetrics().descent;
                    if (spaceHeight > 0) {
                        for (int i = 0; i < cs.length(); i++) {
                            char c = cs.charAt(i);
                            if (c == ' ' || c == '\n' || c == '\t') {
                                editSize[1] += spaceHeight;
                            }
                        }
                    }
                } else {
                    editSize[1] += layout.getHeight();
                }
                // unWrapWidth keeps the widest unwrapped paragraph. writeSvg compares it with the
                // box width to decide when to wrap.
                unWrapWidth = Math.max(len4, unWrapWidth);
            }
            paint.recycle();
            // These are the minimum box sizes: 18 wide, 14 high, and an unwrapped width of 14.
            editSize[0] = Math.max(18f, editSize[0]);
            editSize[1] = Math.max(14f, editSize[1]);
            unWrapWidth = Math.max(14f, unWrapWidth);
        }
        setWidth(editSize[0]);
        setHeight(editSize[1]);
    }

    public float getHeight() {
        return height.getValue();
    }

    public int getModeType() {
        // Only the low 8 bits of modeFlag count as the mode.
        return modeFlag & 0xff;
    }

    /**
     * This places each line of the layout. Lines that are not last and not blank are justified,
     * and the rest are placed character by character. It returns the next character index, the top
     * below the last line and the width of the last line.
     */
    public final CharPositionResult computeCharPosition(StaticLayout layout, Spannable cs, int lineIndex, float lineTop,
                                                        int charOffset, EDPaint.EPaint paint, float dpiScale) {
        int lineCount = layout.getLineCount();
        float lastLineWidth = 0f;
        int currentCharIndex = charOffset;

        for (int i = 0; i < lineCount; i++) {
            int lineStartOffset = layout.getLineStart(i);
            int lineEndOffset = layout.getLineEnd(i);
            boolean isLastLine = (i == lineCount - 1);

            // Ascent is negative, so its absolute value plus descent is the line height in units.
            float lineAscent = layout.getLineAscent(i) / dpiScale;
            float lineDescent = layout.getLineDescent(i) / dpiScale;
            float lineHeight = Math.abs(lineAscent) + lineDescent;

            // 检查是否超出文本长度
            if (lineStartOffset >= cs.length()) {
                break;
            }

            // 获取当前行文本
            int endIndex = Math.min(lineEndOffset, cs.length());
            // The cast needs cs.subSequence to return a Spannable.
            Spannable lineCs = (Spannable) cs.subSequence(lineStartOffset, endIndex);
            String tempLineText = lineCs.toString();

            // 处理换行符
            if (tempLineText.endsWith("\n")) {
                lineCs = (Spannable) lineCs.subSequence(0, lineCs.length() - 1);
                tempLineText = lineCs.toString();
            }

            float alphabeticPadding = 0;
            // 选择布局方式（两端对齐 or 逐字排列）
            if (!isLastLine && !tempLineText.trim().isEmpty()) {
                lastLineWidth = layoutJustifiedLine(lineCs, lineIndex, lineTop, lineHeight,
                        currentCharIndex, paint, dpiScale, layout, lineStartOffset);
            } else {
                lastLineWidth = layoutCharacters(lineCs, alphabeticPadding, lineTop, lineHeight,
                        currentCharIndex, paint, dpiScale, layout, lineStartOffset);
            }

            // 更新字符索引和Y轴位置
            currentCharIndex += lineCs.length();
            // Example: a line "ab\n" spans offsets 0 to 3, so lineCs has length 2 and the index
            // advances by 2 and then by 1.
            if (lineEndOffset > lineStartOffset + lineCs.length()) {
                currentCharIndex += 1; // 跳过换行符
            }
            lineTop += lineHeight;
        }

        // The constructor takes top before left, so lastLineWidth becomes nextLeft.
        return new CharPositionResult(currentCharIndex, lineTop, lastLineWidth);
    }

    /**
     * This must run before any other method, because it allocates every field these methods use.
     * The Context is held only weakly.
     */
    public final void init(Context context, EDItem parent) {
        this.context = new WeakReference<>(context);
        this.parent = parent;
        width = new EDReal();
        height = new EDReal();
        pin = new EDPoint();
        textBlock = new TextBlock(context);
        outline = new RectF();
        textSizeRect = new RectF();
        editSize = new float[2];
        isWidthAdjusted = false;
        charInfoArray = new SparseArray<>();
    }

    /**
     * Each run is split into tspan segments wherever the wrap test breaks a line. Background rects
     * go directly into node. Nothing is written when the text is hidden.
     */
    public void writeSvg(SvgNode node) {
        if (isHidden()) {
            return;
        }
        SvgNode textNode = SvgNode.createContainer("text");
        setupSvgTextNode(node, textNode, SvgNode.createElement("circle"));
        if (parent.isDimmed()) {
            textNode.addAttribute("opacity", "0.3");
        }
        // Coordinates are written with at most one decimal.
        NumberFormat format = StringUtils.getNumberFormat("0.#");
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        createPaint(paint);
        RectF rect = new RectF();
        // An empty paragraph still takes one default line of height.
        float defaultLineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        float wrapWidth = getWrapWidth();
        float top = 0.0F;
        for (EDPP ppt : textBlock.getParagraphList()) {
            if (ppt.isEmpty()) {
                top += defaultLineHeight;
                continue;
            }
            float desiredWidth = Layout.getDesiredWidth(buildParagraphSpannable(ppt, 1.0F, null), paint);
            int alignFlags = textBlock.getParagraph(ppt.getParaSpacing()).getAlignFlags();
            // 按段落对齐方式计算起始横坐标
            float left;
            // Flag 4 centers the text in the spare width and flag 2 pushes it to the right edge.
            // Text wider than the box falls back to 0.
            if ((alignFlags & 4) > 0) {
                if (!(getWidth() < desiredWidth)) {
                    left = (getWidth() - desiredWidth) * 0.5F;
                } else {
                    left = 0.0F;
                }
            } else if ((alignFlags & 2) > 0 && !(getWidth() < desiredWidth)) {
                left = getWidth() - desiredWidth;
            } else {
                left = 0.0F;
            }
            float lineHeight = 0.0F;
            for (EDPP.EDTP tp : ppt.getTextRuns()) {
                paint.reset();
                paint.setAntiAlias(true);
                EDCharacter character = textBlock.getCharacter(tp.getIndent());
                paint.setStrikeThruText(character.isStrikeThrough());
                paint.setUnderlineText(character.isUnderline());
                boolean isBold = character.isBold();
                boolean isItalic = character.isItalic();
                // 0 to 3 match the Typeface styles normal, bold, italic and bold-italic.
                int style = isBold && isItalic ? 3 : isBold ? 1 : isItalic ? 2 : 0;
                paint.setTypeface(Typefaces.get(getContext(), character.getFontName(), style));
                paint.setTextSize(character.getFontSize() * (character.isScript() ? ScriptSpanValue.TextSizeRatio : 1.0F));
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float charHeight = fontMetrics.bottom - fontMetrics.top;
                // A paragraph line is as tall as its tallest run, from bottom to top.
                lineHeight = Math.max(lineHeight, charHeight);
                boolean hasBackground = character.hasBackground();
                List<Integer> wordStarts = new ArrayList<>();
                List<Integer> wordEnds = new ArrayList<>();
                tp.collectWordBounds(wordStarts, wordEnds);
                int length = tp.getText().length();
                float segmentLeft = left;
                String segment = "";
                boolean hasWideChar = false;
                float wordWidth = 0.0F;
                float segmentWidth = 0.0F;
                for (int index = 0; index < length; index++) {
                    String text = tp.getText();
                    String ch = text.substring(index, index + 1);
                    float measureText = paint.measureText(ch);
                    // Once any single character is wider than the wrap width, every later break in
                    // the run also cuts inside the segment.
                    if (!hasWideChar) {
                        hasWideChar = measureText > wrapWidth;
                    }
                    // 查找以当前字符开头的单词，并测量其宽度
                    int wordIndex;
                    findWord:
                    {
                        if (wordStarts.contains(index)) {
                            // Searching from the end finds the last entry starting at this index.
                            // Entries are removed once used, so each word is measured once.
                            for (wordIndex = wordStarts.size() - 1; wordIndex >= 0; wordIndex--) {
                                if (wordStarts.get(wordIndex).intValue() == index) {
                                    int wordEnd = wordEnds.get(wordIndex);
                                    if (index != wordEnd && wordEnd != 0) {
                                        wordWidth = paint.measureText(tp.getText().substring(index, wordEnd));
                                    }
                                    break findWord;
                                }
                            }
                        }
                        wordIndex = -1;
                    }
                    // 需要换行时输出当前片段
                    if (left + measureText > wrapWidth && unWrapWidth > getWidth()
                            && (isWidthAdjusted || wrapWidth >= EDConfig.getInstance().getDefaultWrapWidth())
                            || left + wordWidth > (isWidthAdjusted ? wrapWidth : EDConfig.getInstance().getDefaultWrapWidth())
                            && wordWidth <= wrapWidth && top + lineHeight <= getHeight()) {
                        boolean breakInside;
                        // A break inside a segment adds the current character to the segment being
                        // written, so the next segment starts empty.
                        if (!hasWideChar && !(measureText > wrapWidth)) {
                            breakInside = false;
                        } else {
                            segment = segment + ch;
                            breakInside = true;
                            segmentLeft = 0.0F;
                        }
                        // With nothing buffered, this only moves down a line, and the character
                        // starts the new segment.
                        if (TextUtils.isEmpty(segment) && !breakInside) {
                            top += lineHeight;
                            segmentWidth = measureText;
                        } else {
                            if (hasBackground) {
                                // pin is the box center, so subtracting half the width and height
                                // turns box coordinates into drawing coordinates. With pin x 100
                                // and width 40, a segmentLeft of 0 gives x 80.
                                rect.set(segmentLeft + pin.getX() - getWidth() / 2.0F, top + pin.getY() - getHeight() / 2.0F,
                                        segmentLeft + pin.getX() - getWidth() / 2.0F + segmentWidth,
                                        top + charHeight + pin.getY() - getHeight() / 2.0F);
                                SvgNode rectNode = SvgNode.createElement("rect");
                                rectNode.setAttribute("x", format.format(rect.left));
                                // Superscript is raised by its scaled font size.
                                rectNode.setAttribute("y",
                                        format.format(rect.top
                                        - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                                rectNode.setAttribute("width", format.format(rect.width()));
                                rectNode.setAttribute("height", format.format(rect.height()));
                                rectNode.setAttribute("fill", character.getBackgroundColor());
                                node.addChild(rectNode);
                            }
                            SvgNode spanNode = SvgNode.createElement("tspan");
                            textNode.addChild(spanNode);
                            spanNode.setAttribute("x", format.format(segmentLeft + pin.getX() - getWidth() / 2.0F));
                            spanNode.setAttribute("y",
                                    format.format(top + pin.getY() - getHeight() / 2.0F - fontMetrics.top
                                    - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                            // posTransY records the same superscript shift as a negative offset.
                            spanNode.addAttribute("posTransY",
                                    String.valueOf(character.isSuperscript() ? -character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F));
                            String style1 = SaveToSvg.getTextStyle(character, false);
                            if (!TextUtils.isEmpty(style1)) {
                                spanNode.setAttribute("style", style1);
                            }
                            spanNode.setText(segment);
                            if (breakInside) {
                                ch = "";
                                segmentWidth = 0.0F;
                            } else {
                                segmentWidth = measureText;
                            }
                            top += lineHeight;
                        }
                        segment = ch;
                        left = 0.0F;
                        segmentLeft = 0.0F;
                    } else {
                        // This moves back to where the segment began. With left at 30 and 20
                        // already buffered, segmentLeft is 10.
                        if (index == length - 1) {
                            segmentLeft = left - segmentWidth;
                        }
                        segmentWidth += measureText;
                        segment = segment + ch;
                        if (wordIndex >= 0) {
                            wordStarts.remove(wordIndex);
                            wordEnds.remove(wordIndex);
                            wordWidth = 0.0F;
                        }
                    }
                    // The rect is added before textNode, which is added last, so backgrounds come
                    // before the text.
                    if (hasBackground && index == length - 1) {
                        rect.set(segmentLeft + pin.getX() - getWidth() / 2.0F, top + pin.getY() - getHeight() / 2.0F,
                                segmentLeft + pin.getX() - getWidth() / 2.0F + segmentWidth,
                                top + charHeight + pin.getY() - getHeight() / 2.0F);
                        SvgNode rectNode = SvgNode.createElement("rect");
                        rectNode.setAttribute("x", format.format(rect.left));
                        rectNode.setAttribute("y",
                                format.format(rect.top
                                - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                        rectNode.setAttribute("width", format.format(rect.width()));
                        rectNode.setAttribute("height", format.format(rect.height()));
                        rectNode.setAttribute("fill", character.getBackgroundColor());
                        node.addChild(rectNode);
                    }
                    // 最后一个字符时输出剩余片段
                    if (index == length - 1) {
                        SvgNode spanNode = SvgNode.createElement("tspan");
                        textNode.addChild(spanNode);
                        spanNode.setAttribute("x", format.format(segmentLeft + pin.getX() - getWidth() / 2.0F));
                        spanNode.setAttribute("y",
                                format.format(top + pin.getY() - getHeight() / 2.0F - fontMetrics.ascent
                                - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                        spanNode.addAttribute("posTransY",
                                String.valueOf(character.isSuperscript() ? -character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F));
                        String style1 = SaveToSvg.getTextStyle(character, false);
                        if (!TextUtils.isEmpty(style1)) {
                            spanNode.setAttribute("style", style1);
                        }
                        spanNode.setTextContent(segment, true);
                    }
                    // left advances for every character, whether or not a break happened.
                    left += measureText;
                }
            }
            top += lineHeight;
        }
        paint.recycle();
        node.addChild(textNode);
    }

}
