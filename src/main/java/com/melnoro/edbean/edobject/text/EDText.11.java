package com.melnoro.edbean.edobject.text;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.IntWrapper;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import java.text.NumberFormat;
import java.util.List;

public class EDText {

    EDItem parent;

    private SparseIntArray rowCount = new SparseIntArray();

    TextBlock textBlock;


    /**
     * Recursively paints cover highlighting ranges on the text when {@code EDCover} elements exist.
     * The method processes cover ranges sequentially, handling different overlap scenarios between
     * cover ranges and text lines.
     *
     * <p>The algorithm handles the following overlap scenarios:
     * <ul>
     *   <li>No overlap - skips the cover entirely</li>
     *   <li>Cover starts inside this text - from the start offset to its end or to the last line</li>
     *   <li>Cover starts before and ends inside this text - from the first line to the end offset</li>
     *   <li>Cover spans the whole text - every line is covered</li>
     * </ul>
     *
     * <p>When a cover ends inside this text, the next cover is processed recursively; the recursion
     * stops once the cover index reaches the end of the list.
     *
     * @param canvas the canvas to draw cover highlights onto
     * @param origin offset applied to the rectangles recorded on the cover
     * @param flags render flags; bit 0x40 disables DPI scaling
     * @param textLayout the layout containing text to be painted with covers
     * @param index the start offset of this text block within the overall text document
     * @param covers list of EDCover elements defining highlight ranges
     * @param coverIndexHolder holder for current cover index being processed
     * @param textPathInCanvas path holder for text bounds on canvas
     */
    public final void paintCoverRange(Canvas canvas, PointF origin, int flags, StaticLayout textLayout, int index, List covers, IntWrapper coverIndexHolder, PainterPath textPathInCanvas, float offsetX, float offsetY) {
        EDCover cover;
        PainterPath path;
        int coverStartIndex;
        int coverEndIndex;
        // A null list or an index past the end leaves cover null, so nothing is drawn; this is
        // also what ends the recursion.
        if (covers != null && coverIndexHolder.getValue() < covers.size()) {
            cover = (EDCover) covers.get(coverIndexHolder.getValue());
            path = new PainterPath();
            coverStartIndex = cover.getStartIndex();

            coverEndIndex = cover.getEndIndex();

        } else {
            cover = null;
            path = null;
            coverStartIndex = -1;
            coverEndIndex = -1;
        }

        if (cover != null) {
            float drawScale;
            // Flag 0x40 keeps the rectangles stored on the cover unscaled. The path drawn on this
            // canvas is never scaled.
            if ((flags & 0x40) != 0) {
                drawScale = 1.0F;
            } else {
                drawScale = UnitUtil.getDpiScale();
            }

            int textLength = textLayout.getText().length();
            int startIndex = index;
            int endIndex = index + textLength;
            // Cover offsets are converted to offsets local to this layout. For example, index 10,
            // text length 5 and a cover from 12 to 20 give localStart 2, localEnd 10 and endIndex
            // 15.
            int localStart = coverStartIndex - startIndex;
            // The cover starts at or after the end of this text. Return without advancing the
            // cover index, so the same cover is tried again on the next call.
            if (localStart >= textLength) {
                return;
            }

            int localEnd = coverEndIndex - startIndex;
            // The cover ended before this text begins. Return, again without advancing the cover
            // index.
            if (localEnd < 0) {
                return;
            }

            int lineCount = textLayout.getLineCount();
            textLayout.getPaint();
            RectF rectF;
            if (coverStartIndex >= startIndex && coverStartIndex < endIndex) {
                int startLine = textLayout.getLineForOffset(localStart);
                Rect lineBounds1Start = new Rect();
                textLayout.getLineBounds(startLine, lineBounds1Start);
                Rect lineBounds2 = TransplantUtils.raiseRectTop(lineBounds1Start, 0);
                float left2 = textLayout.getPrimaryHorizontal(localStart);
                if (coverEndIndex <= endIndex) {
                    int lineEnd = textLayout.getLineEnd(startLine);
                    if (lineEnd == localEnd) {
                        float right = textLayout.getLineRight(startLine);
                        rectF = new RectF(left2, lineBounds2.top, right, lineBounds2.bottom);
                        // Each rectangle is recorded three ways: added to the path filled below,
                        // passed to addCoverRect with the given offsets, and stored on the cover,
                        // shifted by origin and scaled by drawScale.
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                    } else if (lineEnd > localEnd) {
                        // the cover ends inside the start line
                        float right = textLayout.getPrimaryHorizontal(localEnd + 1);
                        // The cover end is treated as inclusive: the right edge is the x position
                        // of offset localEnd + 1. A result of zero or less falls back to the right
                        // end of the start line.
                        rectF = new RectF(
                                left2,
                                lineBounds2.top,
                                right <= 0.0F ? textLayout.getLineRight(startLine) : right,
                                lineBounds2.bottom
                        );
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                    } else {
                        // The cover spans several lines. The first line runs from the start offset
                        // to the right edge of the full line box.
                        rectF = new RectF(left2, lineBounds2.top, lineBounds2.right, lineBounds2.bottom);
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);

                        int endLine = textLayout.getLineForOffset(localEnd);
                        // full middle lines
                        while (++startLine < endLine) {
                            Rect lineBounds = new Rect();
                            textLayout.getLineBounds(startLine, lineBounds);
                            Rect raisedBounds = TransplantUtils.raiseRectTop(lineBounds, 0);
                            rectF = new RectF(raisedBounds.left, raisedBounds.top, raisedBounds.right, raisedBounds.bottom);
                            path.addRect(rectF, Path.Direction.CW);
                            addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                            cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                        }

                        Rect lineBounds1 = new Rect();
                        textLayout.getLineBounds(endLine, lineBounds1);
                        Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);
                        float rightx = textLayout.getPrimaryHorizontal(localEnd + 1);
                        rectF = new RectF(
                                lineBounds.left,
                                lineBounds.top,
                                rightx <= 0.0F ? textLayout.getLineRight(endLine) : rightx,
                                lineBounds.bottom
                        );
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                    }

                    // The cover ended inside this text, so advance to the next cover and recurse:
                    // several covers can fall within one text block, and each recursive call fills
                    // its own path.
                    coverIndexHolder.increment();
                    paintCoverRange(canvas, origin, flags, textLayout, index, covers, coverIndexHolder, textPathInCanvas, offsetX, offsetY);
                } else {
                    // the cover continues past this text: cover the rest of every line
                    float right = textLayout.getLineRight(startLine);
                    rectF = new RectF(left2, lineBounds2.top, right, lineBounds2.bottom);
                    path.addRect(rectF, Path.Direction.CW);
                    addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                    cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);

                    // The cover runs past this text and the index is not advanced, so it carries
                    // on into the next block. Middle lines use the full line box, but the final
                    // line stops at the right edge of its text.
                    while (++startLine < lineCount) {
                        Rect lineBounds1 = new Rect();
                        textLayout.getLineBounds(startLine, lineBounds1);
                        Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);

                        RectF rectF1;
                        if (startLine == lineCount - 1) {
                            float right1 = textLayout.getLineRight(startLine);
                            rectF1 = new RectF(lineBounds.left, lineBounds.top, right1, lineBounds.bottom);
                        } else {
                            rectF1 = new RectF(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom);
                        }

                        path.addRect(rectF1, Path.Direction.CW);
                        addCoverRect(cover, rectF1, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF1, origin, drawScale), false);
                    }
                }
            } else if (coverStartIndex <= startIndex && coverEndIndex >= startIndex && coverEndIndex <= endIndex) {
                int endLine = textLayout.getLineForOffset(localEnd);

                for (int line = 0; line < endLine; line++) {
                    Rect lineBounds1 = new Rect();
                    textLayout.getLineBounds(line, lineBounds1);
                    Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);
                    rectF = new RectF(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom);
                    path.addRect(rectF, Path.Direction.CW);
                    addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                    cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                }

                float lineRight;
                // If the cover reaches the end of this text, stop at the line's text end.
                // Otherwise stop at the position after the inclusive end offset.
                if (coverEndIndex >= endIndex) {
                    lineRight = textLayout.getLineRight(endLine);
                } else {
                    lineRight = textLayout.getPrimaryHorizontal(localEnd + 1);
                }
                float left1 = lineRight <= 0.0F ? textLayout.getLineRight(endLine) : lineRight;

                Rect lineBounds2x = new Rect();
                textLayout.getLineBounds(endLine, lineBounds2x);
                Rect rect = TransplantUtils.raiseRectTop(lineBounds2x, 0);
                RectF rectF2 = new RectF(rect.left, rect.top, left1, rect.bottom);
                path.addRect(rectF2, Path.Direction.CW);
                addCoverRect(cover, rectF2, textPathInCanvas, offsetX, offsetY);
                cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF2, origin, drawScale), false);
                // The cover is finished here, so advance and recurse for any further covers in
                // this same text.
                coverIndexHolder.increment();
                paintCoverRange(canvas, origin, flags, textLayout, index, covers, coverIndexHolder, textPathInCanvas, offsetX, offsetY);
            } else if (coverEndIndex > endIndex && coverStartIndex <= startIndex) {
                for (int line = 0; line < lineCount; line++) {
                    Rect lineBounds1 = new Rect();
                    textLayout.getLineBounds(line, lineBounds1);
                    Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);
                    RectF rectF7;
                    if (line == lineCount - 1) {
                        float right = textLayout.getLineRight(line);
                        rectF7 = new RectF(lineBounds.left, lineBounds.top, right, lineBounds.bottom);
                    } else {
                        rectF7 = new RectF(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom);
                    }

                    path.addRect(rectF7, Path.Direction.CW);
                    addCoverRect(cover, rectF7, textPathInCanvas, offsetX, offsetY);
                    cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF7, origin, drawScale), false);
                }
            }


            // This runs even when no branch above added a rectangle, in which case an empty path
            // is drawn. The path and paint are pooled objects and are recycled right after use.
            EDPaint.EPaint coverPaint = EDPaint.EPaint.obtain();
            coverPaint.setColor(cover.getDisplayColor());
            coverPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, coverPaint);
            path.recycle();
            coverPaint.recycle();
        }
    }


    public boolean hasMultipleRows() {
        // SparseIntArray.get returns 0 for a missing key, so an empty rowCount yields false.
        return rowCount.size() > 1 || rowCount.get(0) > 1;
    }




    /**
     * Draws a justified single line of text with word splitting and space distribution.
     * For text with spaces, expands spaces to fill available width. For a single word of CJK text,
     * adjusts character spacing.
     *
     * <p>The algorithm performs the following steps:
     * <ol>
     *   <li>Splits spannable text into words using {@link #splitWords(Spannable)}</li>
     *   <li>Decides between word spacing and character spacing</li>
     *   <li>Measures total word width and calculates available space</li>
     *   <li>For word spacing: distributes extra space between words evenly</li>
     *   <li>For character spacing: distributes extra space between characters</li>
     *   <li>Falls back to normal left-alignment if justification isn't applicable</li>
     * </ol>
     *
     * @param canvas the canvas to draw justified text onto
     * @param spannable the spannable text to be drawn
     * @param availableWidth the maximum width available for justification
     * @param baseline the baseline Y position for text drawing
     * @param textPaint the text paint with styling information
     * @param outlineWidth value passed through to the drawing helpers
     */
    public final void drawJustifiedLine(Canvas canvas, Spannable spannable, int availableWidth, float baseline, EDPaint.EPaint textPaint, float outlineWidth) {
        String lineText = spannable.toString();
        EDText.WordSplitResult wordSplitResult = this.splitWords(spannable);
        List<EDText.WordWithStyle> words = wordSplitResult.words;
        List<Integer> spaceCounts = wordSplitResult.spaceCounts;

        // a single word without whitespace is justified per character, but only if it holds CJK text
        boolean justifyByChar = false;
        if (words.size() <= 1) {
            boolean hasWhitespace = false;
            for (int i = 0; i < lineText.length(); i++) {
                if (Character.isWhitespace(lineText.charAt(i))) {
                    hasWhitespace = true;
                    break;
                }
            }

            // When the single word still contains whitespace, it falls through to word spacing.
            if (!hasWhitespace) {
                boolean hasCjk = false;
                for (int i = 0; i < lineText.length(); i++) {
                    if (isCjkCharacter(lineText.charAt(i))) {
                        hasCjk = true;
                        break;
                    }
                }

                // A single word without CJK text is drawn unjustified at x 0.
                if (!hasCjk) {
                    this.drawOutlinedSpannable(canvas, spannable, 0.0F, baseline, textPaint, outlineWidth);
                    return;
                }
                justifyByChar = true;
            }
        }

        // Ligatures are turned off so that offsets measured on the layout match the widths of the
        // words and characters drawn separately. This setting stays on the passed paint after the
        // method returns.
        textPaint.setFontFeatureSettings("liga=0, dlig=0");
        // The line spacing multiplier is kept at 1 or more.
        float lineHeight = Math.max(textBlock.getLineHeight(), 1.0F);
        float drawX = 0.0F;
        // This layout is only measured, never drawn.
        StaticLayout layout = new StaticLayout(spannable, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineHeight, 0.0F, false);

        int currentPos = 0;
        float wordsWidth = 0.0F;
        // Sums the widths of the words alone and skips the spaces counted after each one. For "ab
        // cd" with spaceCounts [2], the words span offsets 0–2 and 4–6.
        for (int i = 0; i < words.size(); ++i) {
            int nextPos = words.get(i).spannable.length() + currentPos;
            float startOffset = layout.getPrimaryHorizontal(currentPos);
            wordsWidth += layout.getPrimaryHorizontal(nextPos) - startOffset;
            currentPos = (i < spaceCounts.size() ? spaceCounts.get(i) : 0) + nextPos;
        }

        int gapCount;
        if (justifyByChar) {
            // In character mode the gaps fall between characters: 4 characters give 3 gaps.
            gapCount = lineText.length() - 1;
        } else {
            gapCount = 0;
            for (Integer count : spaceCounts) {
                gapCount += count;
            }
        }

        float spaceWidth = 0.0F;
        float spacesWidth = 0.0F;
        if (gapCount > 0 && !justifyByChar) {
            // A single space width is taken from the first whitespace in the line, and every gap
            // is assumed to have that width.
            int spacePosition = -1;
            for (int i = 0; i < lineText.length(); i++) {
                if (Character.isWhitespace(lineText.charAt(i))) {
                    spacePosition = i;
                    break;
                }
            }

            if (spacePosition >= 0) {
                float spaceStart = layout.getPrimaryHorizontal(spacePosition);
                spaceWidth = layout.getPrimaryHorizontal(spacePosition + 1) - spaceStart;
                spacesWidth = gapCount * spaceWidth;
            }
        }

        // Worked example: width 200, words 150 and 5 spaces of 4 leave 30. That is 6 extra per
        // gap, so each space is drawn 10 wide.
        float extraWidth = availableWidth - wordsWidth - spacesWidth;
        // With no spare width or no gaps, the line is drawn unjustified at the bottom.
        if (!(extraWidth <= 0.0F) && gapCount > 0) {
            // A trailing space is left out of the divisor, so the extra width goes only to inner
            // gaps.
            float extraSpaceWidth = extraWidth / (gapCount > 0 && spannable.toString().endsWith(" ") ? gapCount - 1 : gapCount);
            if (justifyByChar) {
                this.drawLayoutBackgrounds(canvas, spannable, layout, baseline, textPaint, outlineWidth, extraSpaceWidth, spaceWidth);

                for (int charPos = 0; charPos < lineText.length(); ++charPos) {
                    char ch = lineText.charAt(charPos);
                    if (ch != '\n') {
                        Spannable charStr = new SpannableString(String.valueOf(ch));
                        int nextCharPos = charPos + 1;
                        Object[] spans = spannable.getSpans(charPos, nextCharPos, Object.class);
                        for (Object span : spans) {
                            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; each character keeps the
                            // spans that cover it.
                            charStr.setSpan(span, 0, 1, 33);
                        }

                        this.drawSpannableCharByChar(canvas, charStr, drawX, baseline, textPaint, outlineWidth);
                        float charStart = layout.getPrimaryHorizontal(charPos);
                        drawX += layout.getPrimaryHorizontal(nextCharPos) - charStart;
                        // No gap is added after the last character.
                        if (charPos < lineText.length() - 1) {
                            drawX += extraSpaceWidth + spaceWidth;
                        }
                    }
                }
            } else {
                int wordStart = 0;
                for (int i = 0; i < words.size(); ++i) {
                    EDText.WordWithStyle word = words.get(i);
                    int wordEnd = wordStart + word.spannable.length();
                    this.drawOutlinedSpannable(canvas, word.spannable, drawX, baseline, textPaint, outlineWidth);
                    float startOffset = layout.getPrimaryHorizontal(wordStart);
                    drawX += layout.getPrimaryHorizontal(wordEnd) - startOffset;
                    int spaceCount;
                    if (i < spaceCounts.size()) {
                        spaceCount = spaceCounts.get(i);
                    } else {
                        spaceCount = 0;
                    }

                    // No gap is added after the last word, so trailing spaces never shift drawing.
                    if (i < words.size() - 1 && spaceCount > 0) {
                        drawX += (extraSpaceWidth + spaceWidth) * spaceCount;
                    }

                    // Skips this word's spaces to reach the next word's offset in the layout.
                    wordStart = wordEnd + spaceCount;
                }
            }

            return;
        }

        this.drawOutlinedSpannable(canvas, spannable, 0.0F, baseline, textPaint, outlineWidth);
    }



    /**
     * Draws full-justified text layout where every line (except the last and blank ones) is
     * stretched to the full width.
     *
     * <p>The method processes each line individually:
     * <ol>
     *   <li>Extracts line text from the layout</li>
     *   <li>Determines if justification should be applied (not last line, not blank)</li>
     *   <li>Calls {@link #drawJustifiedLine} to
     *   perform actual justification</li>
     *   <li>Falls back to drawing the whole layout normally if an exception occurs</li>
     * </ol>
     *
     * @param canvas the canvas to draw justified text onto
     * @param textLayout the original static layout containing text to be justified
     * @param availableWidth the maximum width available for justification
     * @param textPaint the text paint with styling information
     * @param outlineWidth value passed through to the drawing helpers
     */
    public final void drawJustifiedLayout(Canvas canvas, StaticLayout textLayout, int availableWidth, EDPaint.EPaint textPaint, float outlineWidth) {
        try {
            // Requires the layout text to be a Spannable. A failed cast or any other exception is
            // caught below, and the layout is then drawn whole.
            Spannable spannable = (Spannable) textLayout.getText();
            int lineCount = textLayout.getLineCount();

            for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                int lineStart = textLayout.getLineStart(lineIndex);
                int lineEnd = textLayout.getLineEnd(lineIndex);
                boolean isLastLine = lineIndex == lineCount - 1;
                float lineTop = textLayout.getLineTop(lineIndex);
                float lineBaseline = textLayout.getLineBaseline(lineIndex);
                // Each line is drawn in its own translated frame, so baselines are passed relative
                // to the line top.
                canvas.save();
                canvas.translate(0.0F, lineTop);
                // Clamps lineEnd to the text length.
                Spannable lineSpannable = (Spannable) spannable.subSequence(lineStart, Math.min(lineEnd, spannable.length()));
                String lineText = lineSpannable.toString();
                // The trailing newline is removed so it is not counted as a character or a gap.
                if (lineText.endsWith("\n")) {
                    lineSpannable = (Spannable) lineSpannable.subSequence(0, lineSpannable.length() - 1);
                    lineText = lineSpannable.toString();
                }

                // Only the final layout line and blank lines are left unstretched; a line ending
                // in a newline mid-text is still justified.
                boolean justify = !isLastLine && !lineText.trim().isEmpty();
                if (justify) {
                    this.drawJustifiedLine(canvas, lineSpannable, availableWidth, lineBaseline - lineTop, textPaint, outlineWidth);
                } else {
                    this.drawOutlinedSpannable(canvas, lineSpannable, 0.0F, lineBaseline - lineTop, textPaint, outlineWidth);
                }

                canvas.restore();
            }
        } catch (Exception e) {
            LogUtils.d("EDText", "富文本两端对齐绘制异常: " + e.getMessage());
            textLayout.draw(canvas);
        }

    }


    public float appendSvgTspan(SvgNode emuShape, SvgNode parentGroup) {
        // Returns 0 without adding any node when the parent is not an MM shape or has no tip text.
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getTipInfo().getTipText())) {
            return 0.0F;
        }

        // The English format keeps '.' as the decimal point and at most one fraction digit: 12.34
        // gives "12.3" and 5.0 gives "5".
        NumberFormat format = StringUtils.newEnglishDecimalFormat("0.#");

        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        this.createPaint(paint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        String text = parent.asMMShape().getTipInfo().getTipText();
        String title = parent.asMMShape().getTipInfo().getTipTitle();
        // A "|" in the title turns the parent group into a stroked, unfilled circle around the
        // tspan.
        boolean needStroke = title.contains("|");
        // Width is measured from the title while the tspan shows the tip text; textLength with
        // spacingAndGlyphs stretches or squeezes the text to that width.
        float textWidth = paint.measureText(title);
        SvgNode emuTSpan = SvgNode.createNode("tspan");
        // A static counter gives each tspan a distinct id.
        emuTSpan.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
        emuShape.appendChild(emuTSpan);


        // The tspan sits left of the origin with a gap of 2: a width of 20 gives x -22.
        float x_offset = -textWidth - 2.0F;
        float ascent = fontMetrics.ascent;
        emuTSpan.putAttr("textLength", format.format(textWidth));
        emuTSpan.putAttr("lengthAdjust", "spacingAndGlyphs");
        emuTSpan.putAttr("x", format.format(x_offset)); // 加2
        // y equals the absolute ascent, so the glyph tops sit at y 0.
        emuTSpan.putAttr("y", format.format(Math.abs(ascent)));

        EDCharacter character = getTextFormat().getDefaultChar();
        String style = ShowWithSvg.getCharacterStyle(character);
        if (!TextUtils.isEmpty(style)) {
            emuTSpan.putAttr("style", style);
        }
        emuTSpan.setText(text);


        if (needStroke) {
            paint.setTextSize(character.getFontSize());
            // The radius is half the larger of ascent height and width: ascent -12 and width 20
            // give 10.
            float radius = Math.max(-fontMetrics.ascent, textWidth) * 0.5F;

            float popTipsStrokeWidth = 1.0F;
            // Style bit 1 is Typeface.BOLD; bold text gets a stroke of 2.
            if (paint.getTypeface() != null && (paint.getTypeface().getStyle() & 1) != 0) {
                popTipsStrokeWidth = 2.0F;
            }

            parentGroup.putAttr("stroke-width", format.format(popTipsStrokeWidth));
            parentGroup.putAttr("stroke", character.getForeColorRgba());
            parentGroup.putAttr("fill", "none");
            parentGroup.putAttr("r", format.format(radius));

            // The circle is centred on the tspan: x -22 + 10 = -12, and y is half the ascent plus
            // 1.5.
            parentGroup.putAttr("cx", format.format(x_offset + textWidth * 0.5F));
            parentGroup.putAttr("cy", format.format(-ascent * 0.5F + 1.5F));
        }
        paint.recycle();


        return textWidth;
    }


    /**
     * Static nested class representing a word with text styling information.
     * Wraps a Spannable to preserve formatting spans (color, bold, italic, etc.)
     * for individual words during justification processing.
     */
    public static class WordWithStyle {
        public Spannable spannable;

        public WordWithStyle(Spannable spannable) {
            this.spannable = spannable;
        }
    }



    /**
     * Container for word splitting results containing both word list and space counts.
     * Used by {@link #splitWords(Spannable)} to return two parallel structures:
     * <ul>
     *   <li>List of words with their associated styles</li>
     *   <li>List of space counts between words</li>
     * </ul>
     */
    public static class WordSplitResult {
        /**
         * spaceCounts[i] is the number of spaces after words[i]. The list may be shorter than
         * words, and callers treat missing entries as 0.
         */
        public List<EDText.WordWithStyle> words;
        public List<Integer> spaceCounts;

        public WordSplitResult(List<EDText.WordWithStyle> words, List<Integer> spaceCounts) {
            this.words = words;
            this.spaceCounts = spaceCounts;
        }
    }

}
