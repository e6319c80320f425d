package com.melnoro.edbean.edobject.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import com.melnoro.edbean.edobject.EDDocument;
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
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.StringUtils;
import java.text.NumberFormat;
import java.util.Vector;

public class EDText {
    private boolean m_bakWidthAdjusted = false;
    private float m_bakWrapWidth = 0.0F;
    private boolean m_isWrapBakFlag = false;
    private float minWrapWidth;
    private float unWrapWidth;

    public float mWrapSector;

    public float mWrapWidth;
    String mHtmlText;

    float[] editSize;

    String textAllAreaId;

    EDItem parent;

    RectF outline;

    EDPoint pin;

    TextBlock textBlock;

    int modeFlag;

    private boolean isWidthAdjusted;

    /**
     * Writes the text as SVG text along EDPath and adds one group to node. Sector layouts center
     * each line on the arc and use the sector's middle angle to decide which side of the circle
     * the text is on.
     */
    public void appendPathTextSvg(SvgNode node, EDPath EDPath, boolean svgBase64) {
        float ta;
        int sector;
        if (getTextBlock().isEmpty())
            return;

        // Outside sector layouts ta stays 0, so y offsets are never mirrored; the path is only
        // turned back when it is inverted.
        if (parent.getTopic() == null || parent.getTopic().getLayoutMode() != LayoutMode.OLyt_Sector) {
            if (EDPath.isInverted()) {
                EDPath.invert();
            }
            ta = 0.0f;
            sector = 0;
        } else {
            // middle angle of the sector
            ta = Math.abs(parent.getTopic().getStartAngle()) + parent.getTopic().getSweepAngle() * 0.5f;
            sector = 1;
        }

        float cw = 0.0f;
        // A visible frame moves all text 3 units along the path so it does not touch the border.
        if (parent.getTopic() != null && parent.getTopic().getFrameStyle().isVisible()) {
            cw = 3.0f;
        }

        XPath mPath = XPath.obtain();
        EDPath.copyToXPath(mPath);
        egPath egPath = mPath.getEgPath();
        // Without an egPath there is no length to lay text on, so nothing is added to node.
        if (egPath == null) {
            mPath.recycle();
            return;
        }

        Vector<EDPair> sz = new Vector<>();
        Vector<Float> ascent = new Vector<>();
        Vector<String> texts = new Vector<>();

        NumberFormat format = StringUtils.getNumberFormat("0.#");
        EDPaint.EPaint p = EDPaint.EPaint.obtain();
        float maxTextHeight = parent.hasTextHeightLimit() ? parent.getTopic().getTextAreaHeight() : -1.0f;

        // After the loop, cur is -1 when every paragraph fit. Otherwise it is the index of the
        // first paragraph that did not fit, and later code uses it as the count of lines drawn.
        int cur = 0;
        float mTextH = 0.0f;
        float alignLength = -1.0f;
        int align = 0;

        // measure the paragraphs that fit; cur ends at the first one that does not, or -1 if all fit
        while (true) {
            if (cur >= getTextBlock().getParagraphList().size()) {
                cur = -1;
                break;
            }
            EDPP para = (EDPP) getTextBlock().getParagraphList().get(cur);

            // Alignment is read only once, from the first paragraph, and applies to every line.
            // Bit 4 centers, bit 2 pushes the line to the end of the arc, and bit 8 justifies.
            if (alignLength == -1.0f) {
                int pa = getTextBlock().getParagraph(para.getParaSpacing()).getAlignment();
                if ((pa & 4) > 0) {
                    align = 1;
                } else if ((pa & 2) > 0) {
                    align = 2;
                } else if ((pa & 8) > 0) {
                    align = 3;
                }
                alignLength = align == 0 && sector == 0 ? 0.0f : egPath.getLength();
            }

            float w = 0.0f;
            float h = 0.0f;
            float a = 0.0f;
            StringBuilder text = new StringBuilder();

            for (EDPP.EDTP ch : (Vector<EDPP.EDTP>) para.getTextRuns()) {
                configurePaint(p, getTextBlock().getCharacter(ch.getIndent()));
                Paint.FontMetrics fm = p.getFontMetrics();
                w += p.measureText(ch.getTextValue());
                // Line height is the tallest run's bottom minus top. a keeps the deepest descent
                // so the baseline can be lifted above the line bottom.
                h = Math.max(fm.bottom - fm.top, h);
                a = Math.max(fm.descent, a);
                text.append(ch.getTextValue());
            }

            // Paragraphs are added while the running height stays within maxTextHeight. sz, ascent
            // and texts stay index-aligned, one entry per kept line.
            float newHeight = mTextH + h;
            if (newHeight > maxTextHeight)
                break;

            EDPair wh = new EDPair<>();
            wh.setFirst(w);
            wh.setSecond(h);
            sz.add(wh);
            ascent.add(Float.valueOf(a));
            texts.add(text.toString());
            cur++;
            mTextH = newHeight;
        }

        textAllAreaId = parent.getId() + ShowWithSvg.START_TEXT_ALL;
        SvgNode gnode = SvgNode.obtainElement("g");
        gnode.markGroup();
        gnode.setRawAttribute("id", textAllAreaId);

        String textId = parent.getId() + ShowWithSvg.START_WITH_TEXT;
        SvgNode tnode = SvgNode.obtainElement("text");
        tnode.setRawAttribute("id", textId);
        gnode.addChild(tnode);

        if (getTextFormat().getBaseStyle().hasBackground()) {
            ShowWithSvg.appendTextBackground(gnode, EDPath, 0, true, Math.min(mTextH, mWrapSector), getTextFormat().getBaseStyle());
        }

        SvgNode pathNode = SvgNode.createElement("path");
        pathNode.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        pathNode.setAttribute("d", ShowWithSvg.toPathData(EDPath, 0));
        pathNode.setAttribute("fill", "none");
        pathNode.setAttribute("stroke", "none");
        gnode.addChild(pathNode);

        if (parent.isDimmed()) {
            gnode.setAttribute("opacity", "0.3");
        }

        SvgNode ptNode = SvgNode.createElement("textPath");
        ptNode.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
        ptNode.setAttribute("xlink:href", "#" + pathNode.getId());
        tnode.addChild(ptNode);

        String fontStyle = ShowWithSvg.buildStyle(getTextFormat().getBaseStyle());
        if (!TextUtils.isEmpty(fontStyle)) {
            tnode.setAttribute("style", fontStyle);
        }

        int paraIndex = 0;
        int lineIndex = 0;
        float lastY = 0.0f;

        // Lines are emitted up to cur, or all of them when cur is -1. paraIndex and lineIndex
        // advance together, so sz.get(lineIndex) belongs to this paragraph.
        while (paraIndex < getTextBlock().getParagraphList().size() && (cur <= -1 || cur != paraIndex)) {
            EDPP paragraphRes = (EDPP) getTextBlock().getParagraphList().get(paraIndex);

            float y;
            // Flag 4 centers the block on the path, flag 8 hangs it below, and otherwise it sits
            // above. Example: two 20-high lines, flag 4, descent 5: line 0 y = -20 + 20 - 5 = -5.
            if (testFlag(4)) {
                y = -mTextH * 0.5f;
                for (int ii = 0; ii <= lineIndex; ii++)
                    y += (Float) sz.get(ii).getSecond();
            } else if (testFlag(8)) {
                y = 0.0f;
                for (int ii = 0; ii <= lineIndex; ii++)
                    y += (Float) sz.get(ii).getSecond();
            } else {
                y = -mTextH;
                for (int ii = 0; ii <= lineIndex; ii++)
                    y += (Float) sz.get(ii).getSecond();
            }

            if (ascent.size() > lineIndex) {
                y -= ascent.get(lineIndex);
            }

            // On the far half of the circle (ta > 180) the text is mirrored, so the offset toward
            // the center flips sign.
            float yOffset = ta > 180.0f ? -y : y;
            float radius = parent.getTopic().getRadius();
            // length of the arc available at this line's radius
            float arcLength = (float) ((parent.getTopic().getRadius() - yOffset) * 3.141592653589793) * egPath.getLength()
                    / (float) (radius * 3.141592653589793);

            float offset;
            // Sector text is always centered. A line wider than the arc would get a negative
            // start, so it starts at cw + 5 instead.
            if (align == 1 || sector != 0) {
                offset = (arcLength - (Float) sz.get(lineIndex).getFirst()) * 0.5f + cw;
                if (offset < 0.0f) {
                    offset = cw + 5.0f;
                }
            } else if (align == 2) {
                offset = arcLength - (Float) sz.get(lineIndex).getFirst() + cw;
                if (offset < 0.0f) {
                    offset = cw + 5.0f;
                }
            } else {
                offset = cw;
            }

            // justified lines: mark the characters after which the extra space is spread
            Vector<Boolean> hasChin = new Vector<>();
            float pieceBlood;

            if (align == 3) {
                String lineText = texts.get(lineIndex);
                int gaps = 0;
                boolean afterSpace = false;
                for (int ci = 0; ci < lineText.length(); ci++) {
                    char ch = lineText.charAt(ci);
                    if (ch != ' ' && ch != '\n' && ch != '\t') {
                        if (ch > '\u4dff' && ch <= '\ua000'
                                || ch > '\u303f' && ch < '\u3100'
                                || ch > '\u31ef' && ch < '\u3200'
                                || ch > '\uabff' && ch < '\ud7b0') {
                            if (hasChin.size() > 0 && !hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.TRUE, hasChin.size() - 1);
                                gaps++;
                            }
                            hasChin.add(Boolean.TRUE);
                            gaps++;
                        } else {
                            if (afterSpace && !hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.TRUE, hasChin.size() - 1);
                                gaps++;
                            }
                            hasChin.add(Boolean.FALSE);
                        }
                        afterSpace = false;
                    } else {
                        hasChin.add(Boolean.FALSE);
                        afterSpace = true;
                    }
                }

                // No extra space goes after the last character, or the line would overrun the arc.
                if (hasChin.size() > 0 && hasChin.lastElement()) {
                    hasChin.setElementAt(Boolean.FALSE, hasChin.size() - 1);
                    gaps--;
                }

                // When the line has no gap points, every non-blank character gets one, except the
                // character before a blank run.
                if (gaps == 0) {
                    hasChin.clear();
                    boolean inSpace = false;
                    for (int ci = 0; ci < lineText.length(); ci++) {
                        char ch = lineText.charAt(ci);
                        if (ch != ' ' && ch != '\n' && ch != '\t') {
                            if (inSpace && !hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.TRUE, hasChin.size() - 1);
                                gaps++;
                            }
                            hasChin.add(Boolean.TRUE);
                            gaps++;
                            inSpace = false;
                        } else {
                            if (!inSpace && hasChin.size() > 0 && hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.FALSE, hasChin.size() - 1);
                                gaps--;
                            }
                            hasChin.add(Boolean.FALSE);
                            inSpace = true;
                        }
                    }

                    if (hasChin.size() > 0 && hasChin.lastElement()) {
                        hasChin.setElementAt(Boolean.FALSE, hasChin.size() - 1);
                        gaps--;
                    }
                }

                // Example: arc 200, line width 170, 6 gaps gives 5 per gap. The clamp stops
                // overlong lines from being squeezed.
                if (gaps > 0) {
                    pieceBlood = (arcLength - (Float) sz.get(lineIndex).getFirst()) / gaps;
                } else {
                    pieceBlood = 0.0f;
                }
                if (pieceBlood < 0.0f)
                    pieceBlood = 0.0f;
            } else {
                pieceBlood = 0.0f;
            }

            int charIndex = 0;
            for (int runIndex = 0; runIndex < paragraphRes.getTextRuns().size(); runIndex++) {
                EDPP.EDTP textRichManage = (EDPP.EDTP) paragraphRes.getTextRuns().get(runIndex);

                if (textRichManage.isMx()) {
                    EDImageData imageData;

                    if (textBlock.getImages().indexOfKey(textRichManage.getMxValue()) >= 0) {
                        imageData = (EDImageData) textBlock.getImages().get(textRichManage.getMxValue());
                    } else {
                        imageData = null;
                    }

                    // An image needs more than 20 units of arc left. It is drawn 10x10 and then
                    // advances the offset by 18.
                    if (imageData != null && arcLength - offset > 20.0f) {
                        PainterPath painterPath = PainterPath.obtain();
                        EDPath.copyToPainterPath(painterPath);
                        PathMeasure pm = new PathMeasure();
                        pm.setPath(painterPath, false);
                        Matrix pMatri = new Matrix();
                        float[] p1 = new float[2];
                        float[] p2 = new float[2];
                        // The image is rotated to the path tangent at the current offset and moved
                        // to that point.
                        pm.getPosTan(offset, p1, p2);
                        float a = (float) ((Math.atan2(p2[1], p2[0]) * 180.0) / Math.PI);
                        pMatri.postRotate(a);
                        pMatri.postTranslate(p1[0], p1[1]);
                        painterPath.recycle();
                        float matrix[] = new float[9];
                        pMatri.getValues(matrix);
                        SvgNode imageNode = SvgNode.createElement("image");

                        if (parent.isDimmed()) {
                            imageNode.setAttribute("opacity", "0.3");
                        }

                        imageNode.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                        imageNode.setAttribute("x", String.valueOf(4));
                        imageNode.setAttribute("y", String.valueOf(y - 5.0f - 4.0f));
                        imageNode.setAttribute("width", String.valueOf(10));
                        imageNode.setAttribute("height", String.valueOf(10));

                        if (svgBase64) {
                            Bitmap bm = BitmapUtil.loadBitmap(imageData.resolvePath(parent.getDocument().getResourceDir()));
                            if (bm != null) {
                                imageNode.setRawAttribute("xlink:href", "data:image/png;base64," + Base64.encodeToString(BitmapUtil.bitmapToPngBytes(bm), Base64.DEFAULT));
                                BitmapUtil.recycleBitmap(bm);
                            }
                        } else {
                            imageNode.setAttribute("xlink:href", imageData.resolvePath(parent.getDocument().getResourceDir()));
                        }

                        // Android Matrix values are stored row-wise. SVG matrix(a b c d e f) wants
                        // scaleX, skewY, skewX, scaleY, transX, transY, hence the order 0, 3, 1,
                        // 4, 2, 5.
                        imageNode.setAttribute("transform", "matrix(" + matrix[0] + " " + matrix[3] + " " + matrix[1] + " " + matrix[4] + " " + matrix[2] + " " + matrix[5] + ")");
                        gnode.addChild(imageNode);
                        offset += 18.0f;
                    }
                } else {
                    EDCharacter character = getTextBlock().getCharacter(textRichManage.getIndent());
                    configurePaint(p, character);
                    String s = textRichManage.getTextValue();

                    StringBuilder sInfo = new StringBuilder();

                    // width kept free at the line end
                    float w;
                    // Only when at least four lines fit and some paragraph was cut. Space kept
                    // free at the line end grows for lines far from the middle; cur / 4 and cur /
                    // 2 are integer divisions. Example: cur 8, ta <= 180, paraIndex 7: w = 10 * (7
                    // - 6 + 4) = 50.
                    if (cur >= 4) {
                        if (ta > 180.0f) {
                            if (paraIndex <= cur / 4) {
                                w = 10.0f * (cur / 4.0f - paraIndex + 4.0f);
                            } else
                                w = 0.0f;
                        } else {
                            if (paraIndex >= cur / 4 * 3) {
                                w = 10.0f * ((float) paraIndex - cur / 4.0f * 3.0f + 4.0f);
                            } else if (paraIndex < cur / 2) {
                                w = 0.0f;
                            } else {
                                w = 10.0f * ((float) paraIndex - cur / 2.0f + 4.0f);
                            }

                            if (w < 0.0f) {
                                w = 0.0f;
                            }
                        }
                    } else if (arcLength > character.getFontSize() * 2.0f && arcLength - character.getFontSize() * 2.0f > 50.0f && getTextBlock().getParagraphList().size() > 1) {
                        w = character.getFontSize() * 2.0f;
                    } else {
                        w = 0.0f;
                    }

                    // Each run is ellipsized on its own against the whole line length, so several
                    // runs on one line can together still exceed the arc.
                    String ellipsizeText = (String) TextUtils.ellipsize(s, p, arcLength - w, TextUtils.TruncateAt.END);

                    // Returning here adds nothing to node, including lines already built.
                    if (!ellipsizeText.equals(s) && ellipsizeText.length() < 2) {
                        return;
                    }

                    int textLength = 0;
                    for (int ci = 0; ci < ellipsizeText.length(); ci++) {
                        float measureText = p.measureText(ellipsizeText.substring(ci, ci + 1));
                        // x holds one absolute position per character, written with at most one
                        // decimal.
                        sInfo.append(format.format(offset));
                        sInfo.append(" ");

                        // charIndex runs across all runs of the paragraph, matching hasChin, which
                        // was built from the whole line text.
                        if (charIndex < hasChin.size() && hasChin.get(charIndex)) {
                            offset += pieceBlood;
                        }

                        // Small per-character nudges that depend on the line's position in the
                        // block and on which side of the circle it is on.
                        if (cur >= 4) {
                            if (ta > 180.0f) {
                                if (paraIndex == 0) {
                                    offset += 8.0f;
                                } else if (paraIndex < cur / 4) {
                                    offset += 4.0f;
                                } else if (paraIndex >= (cur / 4) * 3) {
                                    offset = (float) (offset - 2.8);
                                } else if (paraIndex < cur / 2) {
                                    offset += 0.0f;
                                } else if (paraIndex >= cur / 2) {
                                    offset -= 2.0f;
                                }
                            } else if (paraIndex < cur / 4) {
                                offset -= 4.0f;
                            } else if (paraIndex > (cur / 4) * 3) {
                                offset += 6.0f;
                            } else if (paraIndex <= cur / 2) {
                                offset = (float) (offset - 1.6);
                            } else if (paraIndex > cur / 2) {
                                offset += 1.0f;
                            }
                        } else if (getTextBlock().getParagraphList().size() > 1) {
                            if (ta > 180.0f) {
                                if (paraIndex < getTextBlock().getParagraphList().size() / 2) {
                                    offset += 1.0f;
                                } else if (paraIndex >= getTextBlock().getParagraphList().size() / 2) {
                                    offset -= 1.0f;
                                }
                            } else if (paraIndex <= getTextBlock().getParagraphList().size() / 2) {
                                offset -= 2.0f;
                            } else if (paraIndex > getTextBlock().getParagraphList().size() / 2) {
                                offset += 1.0f;
                            }
                        }

                        offset += measureText;
                        // Truncated to int after every character, so textLength can fall short of
                        // the summed widths by up to one unit per character.
                        textLength = (int) (textLength + measureText);
                        charIndex++;
                    }

                    SvgNode tspanNode = SvgNode.createElement("tspan");
                    tspanNode.setAttribute("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                    ptNode.addChild(tspanNode);
                    tspanNode.setText(ellipsizeText);

                    String pint = ShowWithSvg.buildStyle(character);

                    if (!TextUtils.isEmpty(pint)) {
                        tspanNode.setAttribute("style", pint);
                    }

                    tspanNode.setAttribute("textLength", format.format(textLength));
                    tspanNode.setAttribute("lengthAdjust", "spacingAndGlyphs");
                    tspanNode.setAttribute("x", sInfo.toString());

                    // Only the first run of a paragraph moves down, by the distance from the
                    // previous line's baseline. Script runs are shifted by their size ratio.
                    if (runIndex == 0) {
                        tspanNode.setAttribute("dy", String.valueOf(y - lastY - (character.isScript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0f)));
                    }
                }
            }
            paraIndex++;
            lastY = y;
            lineIndex++;
        }

        p.recycle();
        mPath.recycle();
        node.addChild(gnode);
    }

    /**
     * Only the first call stores values. Later calls keep them until m_isWrapBakFlag is cleared.
     */
    public void backupWrapState() {
        if (!m_isWrapBakFlag) {
            m_bakWrapWidth = mWrapWidth;
            m_bakWidthAdjusted = isWidthAdjusted;
            m_isWrapBakFlag = true;
        }
    }

    /**
     * Values are appended in a fixed order, so the code that reads undoData must consume them in
     * the same order and under the same mask tests.
     */
    public void saveUndoState(UndoItemData undoData, EDDocument doc) {
        if (undoData == null) {
            return;
        }

        // 0x2012 covers bits 0x2000, 0x10 and 0x2. Outline bounds are stored only when flag 14 is
        // set.
        if ((undoData.mMask & 0x2012) != 0) {
            undoData.mIntData.add(Integer.valueOf(modeFlag));

            if (testFlag(14)) {
                undoData.mFloatData.add(Float.valueOf(outline.left));
                undoData.mFloatData.add(Float.valueOf(outline.top));
                undoData.mFloatData.add(Float.valueOf(outline.right));
                undoData.mFloatData.add(Float.valueOf(outline.bottom));
            }
        }

        // 0x2010 is a subset of 0x2012, so these always follow the mode flag entry.
        if ((undoData.mMask & 0x2010) != 0) {
            undoData.mFloatData.add(Float.valueOf(editSize[0]));
            undoData.mFloatData.add(Float.valueOf(editSize[1]));
            undoData.mFloatData.add(Float.valueOf(getWidth()));
            undoData.mFloatData.add(Float.valueOf(getHeight()));
            undoData.mFloatData.add(Float.valueOf(pin.getX()));
            undoData.mFloatData.add(Float.valueOf(pin.getY()));
            undoData.mFloatData.add(Float.valueOf(mWrapWidth));
            undoData.mFloatData.add(Float.valueOf(unWrapWidth));
            undoData.mFloatData.add(Float.valueOf(minWrapWidth));
            undoData.mIntData.add(Integer.valueOf(isWidthAdjusted ? 1 : 0));
            undoData.mFloatData.add(Float.valueOf(textBlock.getLineHeight()));
        }

        // The wrap backup is written whatever the mask is.
        undoData.mFloatData.add(Float.valueOf(m_bakWrapWidth));
        undoData.mIntData.add(Integer.valueOf(m_bakWidthAdjusted ? 1 : 0));
        undoData.mIntData.add(Integer.valueOf(m_isWrapBakFlag ? 1 : 0));

        if ((undoData.mMask & 0x20) > 0) {
            getTextFormat().getOldFormat().writeTo(undoData.mIntData);
        }

        if ((undoData.mMask & 0x800) > 0) {
            undoData.mIntData.add(Integer.valueOf(getTextFormat().getRichFlags()));
            getTextFormat().saveRichFormat(undoData);
        }

        // 48 is 0x30, so either format bit 0x20 or 0x10 stores the styled text. A null mHtmlText
        // is stored as an empty string.
        if ((undoData.mMask & 48) > 0) {
            undoData.mStringData.add(new SpannableString(textBlock.buildStyledTextWithColor(doc, 0, true, 1.0f, null)));
            undoData.mStringData.add(new SpannableString(TextUtils.isEmpty(mHtmlText) ? "" : mHtmlText));
        }
    }
}
