package com.melnoro.edbean.edobject.text;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EDText {

    EDItem parent;

    SparseArray<CharInfo> charInfoArray;

    public static class WordWithStyle {
        public Spannable spannable;

        public WordWithStyle(Spannable spannable) {
            this.spannable = spannable;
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

    /**
     * Lays out one line of justified text and stores a CharInfo per placed character in
     * charInfoArray, starting at charIndex. It returns the x where the line ends. StaticLayout
     * positions are divided by textScale, so every x here is in unscaled units. lineStart is the
     * layout offset of the spannable's first character.
     */
    public final float layoutJustifiedLine(Spannable spannable, int width, float y, float height,
                                           int charIndex, EDPaint.EPaint paint, float textScale,
                                           StaticLayout staticLayout, int lineStart) {
        String text = spannable.toString();
        WordSplitResult splitResult = splitWords(spannable);
        List<WordWithStyle> words = splitResult.words;
        List<Integer> spaceCounts = splitResult.spaceCounts;

        // 只有一个单词且不含空白时：含中日韩字符则按字符两端对齐，否则直接按字符排布
        boolean justifyByChar = false;
        // A single word with no whitespace has no gaps to stretch. Non-CJK text then falls back to
        // plain character layout, while CJK text is justified by spreading the width between its
        // characters.
        if (words.size() <= 1) {
            boolean hasWhitespace = false;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isWhitespace(text.charAt(i))) {
                    hasWhitespace = true;
                    break;
                }
            }
            if (!hasWhitespace) {
                boolean hasCjk = false;
                for (int i = 0; i < text.length(); i++) {
                    if (isCjkCharacter(text.charAt(i))) {
                        hasCjk = true;
                        break;
                    }
                }
                if (!hasCjk) {
                    return layoutCharacters(spannable, 0, y, height, charIndex, paint, textScale,
                            staticLayout, lineStart);
                }
                justifyByChar = true;
            }
        }

        // 计算总单词宽度
        float totalWordWidth = 0;
        List<Float> wordWidths = new ArrayList<>();
        int currentPos = 0;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i).spannable.toString();
            // 计算相对于段落起始位置的偏移量
            int globalStartOffset = lineStart + currentPos;
            int globalEndOffset = globalStartOffset + word.length();

            // 检查单词起始位置和结束位置是否在同一行
            int startLine = staticLayout.getLineForOffset(globalStartOffset);
            // An end offset at or past the end of the layout text is not looked up and counts as
            // the start line, so the last word on the layout's last line is still measured
            // directly.
            int endLine = globalEndOffset < staticLayout.getText().length() ?
                    staticLayout.getLineForOffset(globalEndOffset) : startLine;

            float wordWidth;
            // When a word wraps in the layout, only the part up to the right edge of its start
            // line is counted.
            if (startLine == endLine) {
                // 单词在同一行，直接计算宽度
                float startX = staticLayout.getPrimaryHorizontal(globalStartOffset) / textScale;
                float endX = staticLayout.getPrimaryHorizontal(globalEndOffset) / textScale;
                wordWidth = endX - startX;
            } else {
                // 单词跨行，使用行尾宽度
                float startX = staticLayout.getPrimaryHorizontal(globalStartOffset) / textScale;
                float endX = staticLayout.getLineRight(startLine) / textScale;
                wordWidth = endX - startX;

                LogUtils.warn("EDText", "单词跨行检测：单词 '" + word + "' 起始行: " + startLine +
                        " 结束行: " + endLine + " 使用行尾宽度: " + wordWidth);
            }

            totalWordWidth += wordWidth;
            wordWidths.add(wordWidth);

            // spaceCounts[i] is the whitespace run after words[i], and a missing entry counts as
            // zero. currentPos steps over the word and its spaces, so the next layout offset stays
            // aligned.
            int spaceCount = (i < spaceCounts.size()) ? spaceCounts.get(i) : 0;
            currentPos += word.length() + spaceCount;

            LogUtils.debug("EDText", "单词宽度计算：'" + word + "' 位置: " + globalStartOffset + "-" + globalEndOffset +
                    " 宽度: " + wordWidth + " (累计: " + totalWordWidth + ")");
        }

        // 统计需要分配额外宽度的位置数
        int spaceCount;
        if (justifyByChar) {
            // Character justification has one gap fewer than characters: 4 characters give 3 gaps.
            spaceCount = text.length() - 1;
        } else {
            // Whitespace is counted over the whole layout line that contains lineStart.
            int line = staticLayout.getLineForOffset(lineStart);
            int lineStartOffset = staticLayout.getLineStart(line);
            int lineEndOffset = staticLayout.getLineEnd(line);
            spaceCount = 0;
            for (int i = lineStartOffset; i < lineEndOffset; i++) {
                if (Character.isWhitespace(text.charAt(i - lineStartOffset))) {
                    spaceCount++;
                }
            }
        }

        // 空格本身占用的宽度
        float extraWidth = 0;
        // Every whitespace character is assumed to be as wide as the first one on the line. With a
        // first space 4 wide and 3 spaces, extraWidth is 12.
        if (spaceCount > 0 && !justifyByChar) {
            // 找到第一个空格的位置
            int spacePos = -1;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isWhitespace(text.charAt(i))) {
                    spacePos = i;
                    break;
                }
            }
            if (spacePos >= 0) {
                float spaceStartX = staticLayout.getPrimaryHorizontal(spacePos) / textScale;
                float spaceEndX = staticLayout.getPrimaryHorizontal(spacePos + 1) / textScale;
                extraWidth = (spaceEndX - spaceStartX) * spaceCount;
            }
        }

        // 剩余需要扩散的宽度
        float totalTextWidth = width / textScale - totalWordWidth - extraWidth;
        if (!(totalTextWidth <= 0) && spaceCount > 0) {
            float avgExtraWidth = totalTextWidth / spaceCount;
            float currentX;
            if (justifyByChar) {
                // 逐个字符处理，每个字符后追加扩散宽度（最后一个字符除外）
                currentX = 0.0f;
                for (int i = 0; i < text.length(); i++) {
                    // Newlines get no CharInfo and do not use up a charIndex, but i still
                    // advances, so layout offsets stay in step with the text.
                    if (text.charAt(i) == '\n') {
                        continue;
                    }

                    int globalCharOffset = lineStart + i;
                    int globalNextCharOffset = globalCharOffset + 1;

                    // 检查字符是否在同一行
                    int startLine = staticLayout.getLineForOffset(globalCharOffset);
                    int endLine = globalNextCharOffset < staticLayout.getText().length() ?
                            staticLayout.getLineForOffset(globalNextCharOffset) : startLine;

                    float charStartX, charEndX;
                    if (startLine == endLine) {
                        charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                        charEndX = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale;
                    } else if (startLine < endLine) {
                        // 跨行，使用行尾
                        charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                        charEndX = staticLayout.getLineRight(startLine) / textScale;
                    } else {
                        // The next offset maps to an earlier line, so the width is measured from
                        // the left edge of the start line.
                        charStartX = staticLayout.getLineLeft(startLine) / textScale;
                        charEndX = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale;
                    }
                    float charWidth = charEndX - charStartX;
                    float x2 = currentX + charWidth;

                    charInfoArray.put(charIndex, new CharInfo(currentX, y, x2, y + height, charIndex));
                    charIndex++;

                    // The last character gets no extra width, so the line ends on its right edge.
                    if (i < text.length() - 1) {
                        currentX = x2 + avgExtraWidth;
                    } else {
                        currentX = x2;
                    }
                }
            } else {
                currentX = 0.0f;
                // 累积字符宽度，用于调试
                float totalCharWidth = 0;
                // 累积空格宽度，用于调试
                float totalExtraSpace = 0;
                int charCount = 0;

                // 逐个处理每个单词，统一放置（包括单词和空格）
                for (int i = 0; i < words.size(); i++) {
                    Spannable wordSpannable = words.get(i).spannable;

                    // 逐个字符处理单词内容
                    for (int j = 0; j < wordSpannable.length(); j++) {
                        char c = wordSpannable.charAt(j);

                        if (c == '\n') {
                            continue;
                        }

                        // 计算单个字符的相对位置（相对于段落起始位置）
                        int globalCharOffset = lineStart + charCount;
                        int globalNextCharOffset = globalCharOffset + 1;

                        // 检查字符是否在同一行
                        int startLine = staticLayout.getLineForOffset(globalCharOffset);
                        int endLine = globalNextCharOffset < staticLayout.getText().length() ?
                                staticLayout.getLineForOffset(globalNextCharOffset) : startLine;

                        float charWidth;
                        if (startLine == endLine) {
                            // 在同一行，直接计算宽度
                            float charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                            charWidth = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale - charStartX;
                        } else if (startLine < endLine) {
                            // 跨行，使用行尾宽度
                            float charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                            charWidth = staticLayout.getLineRight(startLine) / textScale - charStartX;
                        } else {
                            float charStartX = staticLayout.getLineLeft(endLine) / textScale;
                            charWidth = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale - charStartX;
                        }

                        float x2 = currentX + charWidth;

                        // 保存当前字符的位置信息
                        charInfoArray.put(charIndex, new CharInfo(currentX, y, x2, y + height, charIndex));

                        // 累积总字符宽度用于调试
                        totalCharWidth += charWidth;
                        LogUtils.debug("EDText", "字符宽度计算：单词'" + wordSpannable.toString() + "' 字符'" + c + "' 位置: " + charCount + " 宽度: " + charWidth + " (累计: " + totalCharWidth + ")");

                        charIndex++;
                        charCount++;
                        currentX = x2;
                    }

                    // 处理当前单词后的所有空格
                    int spaceCountForWord = spaceCounts.get(i);
                    for (int k = 0; k < spaceCountForWord; k++) {
                        int globalSpaceOffset = lineStart + charCount;
                        int globalNextSpaceOffset = globalSpaceOffset + 1;

                        // 检查边界，避免超出静态布局文本范围
                        if (globalNextSpaceOffset >= staticLayout.getText().length()) {
                            LogUtils.warn("EDText", "空格索引超出范围，跳过位置: " + charCount);
                            break;
                        }

                        // 检查空格起始位置和结束位置是否在同一行
                        int startLine = staticLayout.getLineForOffset(globalSpaceOffset);
                        int endLine = globalNextSpaceOffset < staticLayout.getText().length() ?
                                staticLayout.getLineForOffset(globalNextSpaceOffset) : startLine;

                        float spaceWidth;
                        if (startLine == endLine) {
                            // 空格在同一行，直接计算宽度
                            float startX = staticLayout.getPrimaryHorizontal(globalSpaceOffset) / textScale;
                            float endX = staticLayout.getPrimaryHorizontal(globalNextSpaceOffset) / textScale;
                            spaceWidth = endX - startX;
                        } else {
                            // 空格换行，使用默认空格宽度
                            LogUtils.warn("EDText", "空格换行检测：位置 " + charCount + " 空格行: " + startLine + " 下一字符行: " + endLine + " 使用默认空格宽度: " + 3.6f);
                            spaceWidth = 3.6f;
                        }

                        // 检查空格宽度是否为负数
                        if (spaceWidth < 0) {
                            LogUtils.warn("EDText", "检测到负数空格宽度: " + spaceWidth + " 位置: " + charCount + " 行起始偏移: " + lineStart + " 静态布局文本长度: " + staticLayout.getText().length());
                        }

                        // 判断空格是否是连接单词的空格
                        boolean isConnectingSpace = i < words.size() - 1 && (charCount < text.length() - 1 || !text.endsWith(" "));

                        // 只对连接单词的空格添加扩散宽度
                        float adjustedSpaceWidth;
                        if (isConnectingSpace) {
                            adjustedSpaceWidth = spaceWidth + avgExtraWidth;
                            totalExtraSpace += spaceWidth;
                        } else {
                            totalExtraSpace += spaceWidth;
                            adjustedSpaceWidth = spaceWidth;
                        }

                        float spaceEndXPos = currentX + adjustedSpaceWidth;

                        charInfoArray.put(charIndex, new CharInfo(currentX, y, spaceEndXPos, y + height, charIndex));

                        LogUtils.debug("EDText", "空格宽度计算：位置: " + charCount + " 原始宽度: " + spaceWidth + " 扩展宽度: " + adjustedSpaceWidth + " 是否单词间: " + isConnectingSpace + " (累计空格: " + totalExtraSpace + ")");

                        charIndex++;
                        charCount++;
                        currentX = spaceEndXPos;
                    }
                }
            }

            // 返回总的 x 坐标
            return currentX;
        }

        // 没有可扩散的宽度时按字符排布
        return layoutCharacters(spannable, 0, y, height, charIndex, paint, textScale,
                staticLayout, lineStart);
    }

    /**
     * Each range test looks at a single UTF-16 unit, so characters stored as surrogate pairs never
     * match. CJK punctuation and full-width forms count too, so a line made only of them is also
     * justified by character.
     */
    public final boolean isCjkCharacter(char c) {
        // 检查是否是中日韩字符（CJK）
        if (c >= 0x4E00 && c <= 0x9FFF) return true; // CJK统一汉字
        if (c >= 0x3400 && c <= 0x4DBF) return true; // CJK扩展A
        if (c >= 0xF900 && c <= 0xFAFF) return true; // CJK兼容汉字
        if (c >= 0x3040 && c <= 0x309F) return true; // 平假名
        if (c >= 0x30A0 && c <= 0x30FF) return true; // 片假名
        if (c >= 0xAC00 && c <= 0xD7AF) return true; // 韩文
        if (c >= 0x3000 && c <= 0x303F) return true; // 中文标点
        if (c >= 0xFF00 && c <= 0xFFEF) return true; // 全角字符
        return false;
    }

    /**
     * Writes the text as an SVG textPath along the given path. The path goes into myDefs under a
     * new id, and the text node goes under root. Empty text, or a path without an egPath, returns
     * before any node is added. For sector layouts the path is reversed when |start| + sweep/2
     * exceeds 180, for example start 150 and sweep 80 give 190. Otherwise it is reversed only when
     * isTop.
     */
    public void writeTextOnSvgPath(SvgNode root, SvgNode myDefs, EDPath path, boolean isTop) {
        if (TextUtils.isEmpty(getTextBlock().getPlainText()))
            return;

        if (parent.getLayoutOwner() != null && parent.getLayoutOwner().getLayoutMode() == LayoutMode.OLyt_Sector) {
            if (Math.abs(parent.getLayoutOwner().getStartAngle()) + parent.getLayoutOwner().getSweepAngle() * 0.5f > 180) {
                path.reverse();
            }
        } else {
            if (isTop)
                path.reverse();
        }

        XPath xPath = XPath.obtain();
        path.toXPath(xPath);

        egPath egPath = xPath.getEgPath();
        if (egPath == null) {
            xPath.recycle();
            return;
        }
        Vector<EDPair<Float, Float>> paragraphWidths = new Vector<>();
        Vector<Float> paragraphDescents = new Vector<>();
        Vector<String> paragraphTexts = new Vector<>();
        NumberFormat number = StringUtils.getNumberFormat("0.#");

        SvgNode pathNode = SvgNode.create("path");
        myDefs.addChild(pathNode);
        // The static counter is incremented on every call, so each textPath references its own
        // path id.
        String pathId = StringUtils.format("path%s", SaveToSvg.SVG_PathId++);
        pathNode.setAttribute("id", pathId);
        String d = SaveToSvg.pathToData(path, 0);
        pathNode.setAttribute("d", d);

        SvgNode textNode = SvgNode.create("text");
        root.addChild(textNode);

        SvgNode textPathNode = SvgNode.create("textPath");
        textPathNode.setAttribute("xlink:href", "#" + pathId);
        textNode.addChild(textPathNode);
        String textStyle = SaveToSvg.characterStyle(getTextFormat().getDefaultChar(), false);
        if (!TextUtils.isEmpty(textStyle)) {
            textNode.setAttribute("style", textStyle);
        }

        if (parent.isTranslucent()) {
            textNode.addAttribute("opacity", "0.3");
        }
        float textPathLength = -1;
        float y = 0;
        int textAnchor = 0;
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();

        for (EDPP p : getTextBlock().getParagraphs()) {
            // Alignment and path length are read only once, from the first paragraph. Flag 4 gives
            // 1, flag 2 gives 2 and flag 8 gives 3, and 3 turns on the justification spacing
            // below.
            if (textPathLength == -1) {
                int alignFlags = getTextBlock().getParagraphFormat(p.getFormatIndex()).getFlags();
                if ((alignFlags & 4) > 0) {
                    textAnchor = 1;
                } else if ((alignFlags & 2) > 0) {
                    textAnchor = 2;
                } else if ((alignFlags & 8) > 0) {
                    textAnchor = 3;
                }

                textPathLength = egPath.getLength();
            }
            String lineText = "";
            float sumX = 0;
            float sumY = 0;
            float sumD = 0;
            // A paragraph's width is the sum of its pieces. Its height and descent are the largest
            // among its pieces, and y collects the height of the whole block.
            for (EDPP.EDTP piece : p.getTextPieces()) {
                EDCharacter element = getTextBlock().getCharacter(piece.getCharacterIndex());
                configurePaint(paint, element);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                sumX += paint.measureText(piece.getText());
                sumY = Math.max(fontMetrics.bottom - fontMetrics.top, sumY);
                sumD = Math.max(fontMetrics.descent, sumD);
                lineText += piece.getText();
            }

            EDPair<Float, Float> e1 = new EDPair<>();
            e1.setFirst(sumX);
            e1.setSecond(sumY);
            paragraphWidths.add(e1);
            paragraphDescents.add(sumD);
            paragraphTexts.add(lineText);

            y += sumY;
        }

        float lastY = 0;
        for (int rowIndex = 0; rowIndex < getTextBlock().getParagraphs().size(); rowIndex++) {
            EDPP ep = getTextBlock().getParagraphs().get(rowIndex);
            // Centres the paragraph on the path: a path of 200 and a paragraph of 120 start at 40.
            // A paragraph wider than the path gives a negative start.
            float offsetX = (textPathLength - paragraphWidths.get(rowIndex).getFirst()) * 0.5f;
            float posY;
            // posY is the baseline of this row: the heights of rows 0 through rowIndex, then
            // shifted. Flag 4 centres the block on the path, flag 8 puts it below, and otherwise
            // it sits above. Example, centred with two rows of 20: row 0 is -20 + 20 = 0, minus
            // its descent.
            if (testFlag(4)) {
                posY = -y * 0.5f;
                for (int i = 0; i <= rowIndex; i++) {
                    posY += paragraphWidths.get(i).getSecond();
                }
            } else if (testFlag(8)) {
                posY = 0;
                for (int i = 0; i <= rowIndex; i++) {
                    posY += paragraphWidths.get(i).getSecond();
                }
            } else {
                posY = -y;
                for (int i = 0; i <= rowIndex; i++) {
                    posY += paragraphWidths.get(i).getSecond();
                }
            }
            if (paragraphDescents.size() > rowIndex) {
                posY -= paragraphDescents.get(rowIndex);
            }
            // One flag per character of the paragraph text; true adds the extra spacing after that
            // character.
            List<Boolean> charSpaceFlags = new Vector<>();
            float extraSpacePerChar = 0.0f;
            if (textAnchor == 3) {
                // 两端对齐时分配额外空格
                int extraSpaceCount = 0;
                String text = paragraphTexts.get(rowIndex);

                // 首先按单词和中日韩字符拆分
                boolean lastCharWasSpace = false;
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                        // 空白字符后不追加间距
                        charSpaceFlags.add(false);
                        lastCharWasSpace = true;
                    } else {
                        // 检查是否是中日韩字符
                        boolean isCjkChar = (text.charAt(i) > 0x4DFF && text.charAt(i) <= 0xA000) || // CJK统一汉字
                                (text.charAt(i) > 0x303F && text.charAt(i) < 0x3100) || // 假名
                                (text.charAt(i) > 0x31EF && text.charAt(i) < 0x3200) || // 片假名扩展
                                (text.charAt(i) > 0xABFF && text.charAt(i) < 0xD7B0);   // 韩文

                        if (isCjkChar) {
                            // 对于中日韩字符，每个字符都作为一个独立单元
                            if (charSpaceFlags.size() > 0 && !charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, true);
                                extraSpaceCount++;
                            }
                            charSpaceFlags.add(true);
                            extraSpaceCount++;
                        } else {
                            // 单词前的空白处追加间距
                            if (lastCharWasSpace && !charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, true);
                                extraSpaceCount++;
                            }
                            charSpaceFlags.add(false);
                        }
                        lastCharWasSpace = false;
                    }
                }

                // 移除末尾的间距标记
                if (charSpaceFlags.size() > 0 && charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                    charSpaceFlags.set(charSpaceFlags.size() - 1, false);
                    extraSpaceCount--;
                }

                // 没有可追加间距的位置时，改用单字级别拆分
                if (extraSpaceCount == 0) {
                    charSpaceFlags.clear();
                    lastCharWasSpace = false;

                    for (int i = 0; i < text.length(); i++) {
                        if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                            // 空白前的字符不追加间距
                            if (!lastCharWasSpace && charSpaceFlags.size() > 0 && charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, false);
                                extraSpaceCount--;
                            }
                            charSpaceFlags.add(false);
                            lastCharWasSpace = true;
                        } else {
                            // 每个非空格字符都作为一个独立单元
                            if (lastCharWasSpace && !charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, true);
                                extraSpaceCount++;
                            }
                            charSpaceFlags.add(true);
                            extraSpaceCount++;
                            lastCharWasSpace = false;
                        }
                    }

                    // 移除末尾的间距标记
                    if (charSpaceFlags.size() > 0 && charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                        charSpaceFlags.set(charSpaceFlags.size() - 1, false);
                        extraSpaceCount--;
                    }
                }

                if (extraSpaceCount > 0) {
                    // Example: path 200, text 170 and 6 slots give 5 per slot. Text longer than
                    // the path would give a negative value, which is clamped to 0 below.
                    extraSpacePerChar = (textPathLength - paragraphWidths.get(rowIndex).getFirst()) / extraSpaceCount;
                } else {
                    extraSpacePerChar = 0.0f;
                }

                // 避免负数宽度
                if (extraSpacePerChar < 0) {
                    extraSpacePerChar = 0.0f;
                }
            }

            // 从0开始，与charSpaceFlags对应
            int charIndex = 0;
            float currentX = offsetX;
            for (int j = 0; j < ep.getTextPieces().size(); j++) {
                EDPP.EDTP piece = ep.getTextPieces().get(j);
                EDCharacter element = getTextBlock().getCharacter(piece.getCharacterIndex());
                configurePaint(paint, element);

                String text = piece.getText();
                StringBuilder dxBuilder = new StringBuilder();

                // 逐字符处理，确保与charSpaceFlags同步
                for (int charPos = 0; charPos < text.length(); charPos++) {
                    // Each character is measured on its own, so the positions can differ from the
                    // piece width measured as a whole string.
                    float charWidth = paint.measureText(text.substring(charPos, charPos + 1));

                    // 添加X坐标到dxBuilder
                    dxBuilder.append(number.format(currentX)).append(" ");

                    // 如果当前字符需要额外空格，添加到currentX
                    if (charIndex < charSpaceFlags.size() && charSpaceFlags.get(charIndex)) {
                        currentX += extraSpacePerChar;
                    }

                    currentX += charWidth;
                    charIndex++;
                }

                // 每个文本片段生成一个 tspan
                SvgNode charNode = SvgNode.create("tspan");
                textPathNode.addChild(charNode);
                charNode.setText(text);
                String tspanStyle = SaveToSvg.characterStyle(element, true);
                if (!TextUtils.isEmpty(tspanStyle)) {
                    charNode.setAttribute("style", tspanStyle);
                }

                // 设置X坐标列表
                charNode.setAttribute("x", dxBuilder.toString());

                // 段落的第一个片段设置纵向偏移
                if (j == 0) {
                    // SVG dy is a relative shift, so each paragraph moves by the distance from the
                    // previous paragraph's baseline. Only the first tspan of a paragraph carries
                    // it.
                    charNode.setAttribute("dy", String.valueOf(posY - lastY));
                }
            }
            lastY = posY;
        }
        paint.recycle();
        xPath.recycle();
    }
}
