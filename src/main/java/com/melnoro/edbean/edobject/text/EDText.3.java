package com.melnoro.edbean.edobject.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.kiwi.KWText;
import com.melnoro.edbean.kiwi.Rect;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.BitmapUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Text Object.
 */
public class EDText {
    int modeFlag;
    EDPoint pin;
    EDItem parent;
    RectF outline;
    private float unWrapWidth;
    private float minWrapWidth;
    private boolean isWidthAdjusted;
    TextBlock textBlock;
    EDReal width;
    EDReal height;
    String mHtmlText;
    SparseArray<CharInfo> charInfoArray;
    private boolean mHasKiwiWrapWidth = false;
    private float mKiwiWrapWidth = 0;
    private float m_bakWrapWidth = 0;
    private boolean m_bakWidthAdjusted = false;
    private boolean m_isWrapBakFlag = false;
    float[] editSize;
    private List<Float> calcRowHeight = new ArrayList<>(1);
    public float mWrapWidth;
    public float mWrapSector;
    float[] lastCharXY = new float[2];

    /**
     * The theme's text format is filled in only when the parent has a page, a theme and an owner
     * topic; otherwise the replacement uses an empty format.
     */
    public boolean setTextWithParentFormat(EDDocument document, String newString, String oldString, boolean isReplaceAll,
                                           boolean matchCase, boolean wholeWords) {
        EDTextFormat format = new EDTextFormat();
        if (parent != null && parent.getPage() != null && parent.getPage().getTheme() != null && parent.getOwnerTopic() != null) {
            EDPage page = parent.getPage();
            page.getFormatProvider().fillTextFormat(page.getTheme().getStyle(), format, parent.getType(), parent.getOwnerTopic().getDepth(),
                    parent.getOwnerTopic().getBranchIndex(page.getFormatProvider().getCurrentIndex()),
                    true);
        }
        return setTextContent(document, newString,oldString,isReplaceAll, matchCase,wholeWords,format);
    }

    /**
     * The text width is floored at 12 so empty or very narrow text is not pushed off-centre. For
     * example, width 100 with editSize[0] of 5 shifts x by (100 - 12) / 2 = 44. Expects editSize
     * to hold at least two entries.
     */
    public PointF getCenteredPosition() {
        PointF pt;
        if (parent != null) {
            pt = getTopLeft();
        } else {
            pt = getPinPoint();
        }
        float textWidth = Math.max(editSize[0], 12);
        pt.x += (getWidth() - textWidth) * 0.5;
        pt.y += (getHeight() - editSize[1]) * 0.5;
        return pt;
    }

    public boolean setTextContent(EDDocument document, String newString, String oldString, boolean isReplaceAll, boolean matchCase, boolean wholeWords, EDTextFormat format) {
        return textBlock.findAndReplaceFormatted(document, newString, oldString, isReplaceAll, matchCase, wholeWords, format);
    }

    /**
     * With a parent, the position is the centre, so half the size is subtracted to reach the
     * top-left corner. A null or short editSize counts as zero.
     */
    public PointF getPinCenteredPosition() {

        PointF pt;

        if (parent != null) {
            pt = getPosition();
            pt.x -= getWidth() * 0.5f;
            pt.y -= getHeight() * 0.5f;
        } else {
            pt = getPinPoint();
        }

        float textWidth = editSize != null && editSize.length >= 2 ? editSize[0] : 0;
        textWidth = Math.max(textWidth, 12);
        float textHeight = editSize != null && editSize.length >= 2 ? editSize[1] : 0;

        pt.x += (getWidth() - textWidth) * 0.5f;
        pt.y += (getHeight() - textHeight) * 0.5f;
        return pt;

    }

    /**
     * Replaces all paragraphs with a single run holding text. The character at index 1, or index 0
     * when there is only one, is taken before the characters are cleared; a clone of it becomes
     * the default format.
     */
    public boolean replaceText(String text) {

        textBlock.getParagraphList().clear();
        EDPP first = new EDPP();
        EDPP.EDTP piece = first.addTextRun();
        textBlock.getParagraphList().add(first);
        EDCharacter txtChar = null;
        // delete all the character
        if (textBlock.getCharacters().size() > 1) {
            txtChar = textBlock.getCharacters().valueAt(1);
        } else if (textBlock.getCharacters().size() == 1) {
            txtChar = textBlock.getCharacters().valueAt(0);
        }
        textBlock.getCharacters().clear();
        // keep default format
        if (txtChar != null) {
            EDCharacter defaultClone = txtChar.clone();
            txtChar.setPos(0);
            textBlock.getTextFormat().setDefaultChar(defaultClone);
            textBlock.getCharacters().append(defaultClone.getPos(), defaultClone);
        }
        textBlock.getParagraphs().clear();
        piece.setText(text);
        relayout();
        return true;
    }

    public float[] getEditSize() {
        return editSize;

    }

    /**
     * Applies the backup only once; the flag is cleared so a second call does nothing.
     */
    public void restoreWrapWidth() {
        if (m_isWrapBakFlag) {
            this.mWrapWidth = m_bakWrapWidth;
            this.isWidthAdjusted = m_bakWidthAdjusted;
            m_isWrapBakFlag = false;
        }
    }

    /**
     * When wholeWords is set, the whole plain text must equal search; it does not match on word
     * boundaries.
     */
    public boolean matchesText(String search, boolean matchCase, boolean wholeWords) {
        String plainText = textBlock.getPlainText();
        if (wholeWords) {
            return matchCase ? plainText.equals(search) : plainText.equalsIgnoreCase(search);
        }
        return matchCase ? plainText.contains(search) : plainText.toLowerCase().contains(search.toLowerCase());
    }

    /**
     * Writes the "Text" node. AlongPath is 1, 2 or 3 for flags 2, 4 and 8, checked in that order,
     * so only the first set bit is recorded.
     */
    public void saveToXml(EDDocument doc, XmlNode node, int zoom) {
        XmlNode textXy = XmlNode.createNode("Text");
        node.addChild(textXy);
        if (hasModeFlag()) {
            if (testFlag(2)) {
                textXy.attrMap.put("AlongPath", "1");
            } else if (testFlag(4)) {
                textXy.attrMap.put("AlongPath", "2");
            } else if (testFlag(8)) {
                textXy.attrMap.put("AlongPath", "3");
            }
        }
        // WarpWidth is written only when the text was width-adjusted and its wrap width differs
        // from EDConfig.TextWrapWidth.
        if (mWrapWidth != EDConfig.TextWrapWidth) {
            if (isWidthAdjusted) {
                textXy.setStringAttribute("WarpWidth", String.valueOf(mWrapWidth));
            }
        }
        if (isWidthAdjusted) {
            textXy.setAttribute("WidthAdjusted", 1);
        }
        XmlNode transNode = XmlNode.createNode("Transform");
        textXy.addChild(transNode);
        XmlNode tmpNode = XmlNode.createNode("Width");
        tmpNode.attrMap.put("V", String.valueOf(width.getValue()));
        transNode.addChild(tmpNode);
        XmlNode node2 = XmlNode.createNode("Height");
        node2.attrMap.put("V", String.valueOf(height.getValue()));
        transNode.addChild(node2);
        pin.getX().writeXml(transNode, "CX");
        pin.getY().writeXml(transNode, "CY");
        if (testFlag(14)) {
            XmlNode outlineNode = XmlNode.createNode("Outline");
            transNode.addChild(outlineNode);
            outlineNode.attrMap.put("X", String.valueOf(outline.left));
            outlineNode.attrMap.put("Y", String.valueOf(outline.top));
            outlineNode.attrMap.put("Width", String.valueOf(outline.width()));
            outlineNode.attrMap.put("Height", String.valueOf(outline.height()));
        }

        // An HtmlText copy is stored only when the plain text holds "<table" or "<pre"; the text
        // block is written in every case.
        if (!isTextBlockEmpty() && (getTextBlock().getPlainText().contains("<table") || getTextBlock().getPlainText().contains("<pre"))) {
            XmlNode htnodeNode = XmlNode.createNode("HtmlText");
            textXy.addChild(htnodeNode);
            htnodeNode.text = Html.toHtml(getPlainSpannableText(doc));
        }
        textBlock.writeToXml(doc, textXy, zoom);
    }

    public SparseArray getCharInfoArray() {
        return charInfoArray;
    }

    /**
     * Auto-extend is set only to false, and only when flag 1 is clear. An adjusted wrap width
     * takes precedence over the stored kiwi wrap width.
     */
    public void applyToKiwiText(EDDocument document, KWText text) {
        if (testFlag(14)) {
            if (testFlag(2)) {
                text.setMode(1);
            } else if (testFlag(4)) {
                text.setMode(2);
            } else if (testFlag(8)) {
                text.setMode(3);
            }
        }
        if (!testFlag(1)) {
            text.setIsAutoExtend(false);
        }
        if (isWidthAdjusted) {
            text.setIsWidthAdjusted(true);
            text.setWrapWidth(mWrapWidth);
        } else if (mHasKiwiWrapWidth) {
            text.setWrapWidth(mKiwiWrapWidth);
        }
        if (testFlag(14)) {
            Rect rect = new Rect();
            rect.setX(outline.left);
            rect.setY(outline.top);
            rect.setWidth(outline.width());
            rect.setHeight(outline.height());
            text.setOutline(rect);

        }
        getTextBlock().saveToKiwi(document, text);
    }

    public Paint createPaint(EDPaint.EPaint ePaint) {
        return textBlock.applyToPaint(ePaint);
    }

    /**
     * Apply matrix transform to canvas to draw text.
     */
    public void applyTransformToCanvas(Canvas canvas, PointF pos, int viewType, float ratioOfView) {
        float scaleRatio;
        // Bit 0x40 of viewType draws at scale 1 instead of the view scale.
        if ((viewType & 0x40) != 0) {
            scaleRatio = 1;
        } else {
            scaleRatio = UnitUtil.getViewScale();
        }

        // Requires a non-null parent.
        EDOpeObject opeObject = parent.getOpeObject();
        Matrix localMatrix = new Matrix();
        if (opeObject != null && Math.abs(opeObject.getRotationAngle()) > 0.001) {

            localMatrix.postRotate(opeObject.getRotationAngle(), getWidth() / 2 * scaleRatio, getHeight() / 2 * scaleRatio);
        }

        // Callouts and summary topics are drawn one unit lower. pos is overwritten with the scaled
        // position, and callers see the change.
        if (parent.getType() == ID_Schema4.ID4_Callout || parent.getType() == ID_Schema4.ID4_SummaryTopic) {
            localMatrix.postTranslate(pos.x * scaleRatio, (pos.y + 1) * scaleRatio);
            pos.set(pos.x * scaleRatio, (pos.y + 1) * scaleRatio);
        } else {
            localMatrix.postTranslate(pos.x * scaleRatio, pos.y * scaleRatio);
            pos.set(pos.x * scaleRatio, pos.y * scaleRatio);
        }

        canvas.concat(localMatrix);

    }

    public RectF getBoundingRect() {
        RectF rect = new RectF();
        // In sector layout, a non-floating parent places the text by the translation of its matrix
        // (entries 2 and 5) plus the pin, with the pin as the centre.
        if (parent != null && parent.getOpeObject() != null && LayoutMode.OLyt_Sector == parent.getOpeObject().getLayoutMode()) {
            if (!parent.isFloating(false)) {
                float[] objMatrixValues = new float[9];
                parent.getOpeObject().getMatrix().getValues(objMatrixValues);
                rect.set(objMatrixValues[2] + pin.getFloatX() - 0.5f * getWidth(),
                        objMatrixValues[5] + pin.getFloatY() - 0.5f * getHeight(),
                        objMatrixValues[2] + pin.getFloatX() + 0.5f * getWidth(),
                        objMatrixValues[5] + pin.getFloatY() + 0.5f * getHeight());
            }

        }

        // Also taken when the sector rectangle has zero width or height.
        if (rect.isEmpty()) {
            PointF topLeft = getCenteredPosition();
            rect = new RectF(topLeft.x, topLeft.y, topLeft.x + getWidth(), topLeft.y + getHeight());
            rect.offset(rect.width() * 0.5f - getWidth() * 0.5f, rect.height() * 0.5f - getHeight() * 0.5f);
        }

        return rect;
    }

    public void setHeight(float rawPx) {
        height.setValue(rawPx);
    }

    /**
     * Returns 0 when no row heights have been measured.
     */
    public float getFirstRowHeight() {
        if (calcRowHeight.size() > 0) {
            return calcRowHeight.get(0);
        } else {
            return 0f;
        }
    }

    public void setHeight(EDReal v) {
        height.setValue(v.getValue());
    }

    /**
     * A colour with zero alpha counts as unresolved. The parent's text theme is applied and the
     * colour is read once more.
     */
    public int getCharacterColor(EDCharacter edCh) {
        int color = textBlock.getCharacterColor(edCh);

        if (Color.alpha(color) == 0 && parent != null) {
            parent.applyTextTheme();
            return textBlock.getCharacterColor(edCh);
        }
        return color;
    }

    public void setIsWidthAdjusted(boolean value) {
        isWidthAdjusted = value;
    }

    public float[] getLastCharXY() {
        return lastCharXY;
    }

    public void setModeFlag(int value) {
        modeFlag = value;
    }

    /**
     * Apply current character's format to paint.
     */
    public Paint configurePaint(Paint paint, EDCharacter edCh) {
        paint.reset();
        paint.setAntiAlias(true);
        float scaleRatio = edCh.hasPos() ? ScriptSpanValue.TextSizeRatio : 1f;
        paint.setTextSize(edCh.getFontSize() * scaleRatio);
        boolean isBold = edCh.isBold();
        boolean isItalic = edCh.isItalic();
        int typefaceStyle;
        if (isBold && isItalic) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (isBold) {
            typefaceStyle = Typeface.BOLD;
        } else if (isItalic) {
            typefaceStyle = Typeface.ITALIC;
        } else {
            typefaceStyle = Typeface.NORMAL;
        }
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, typefaceStyle));

        return paint;
    }

    /**
     * Falls back to getBounds when the outline is null or empty.
     */
    public RectF getOutlineOrBounds() {
        if (testFlag(14) &&
                outline != null && !outline.isEmpty()) {
            return outline;
        }
        return getBounds();
    }

    public void setPin(EDPoint pin) {
        this.pin = pin;
    }

    public EDPoint getPin() {
        return pin;
    }

    public void setTextBlock(TextBlock textBlock) {
        this.textBlock = textBlock;
    }

    /**
     * Sector layout uses mWrapSector. An adjusted width is used as it stands, even below the
     * minimum. Otherwise the minimum wins, so mWrapWidth 80 with minWrapWidth 120 gives 120.
     */
    public float getEffectiveWrapWidth() {
        if (isSectorLayout()) {
            return mWrapSector;
        }
        if (isWidthAdjusted) {
            return mWrapWidth;
        }
        return Math.max(mWrapWidth,minWrapWidth);
    }

    /**
     * Copies each property whose bit is set in mask from format into this text's format. When bit
     * 2 of mask is clear, each copied bit is also added to the format's own mask. Nothing happens
     * when format or its char format is null.
     */
    public void applyFormatMask(EDDocument document, EDTextFormat format, int mask) {
        boolean isExtendMask = (mask & 2) == 0;
        boolean isPref = format != null && format.getCharFormat() != null;
        if (isPref) {
            if ((mask & 0x40) == 0x40) {
                getTextFormat().getCharFormat().setBold(format.getCharFormat().isBold());
                if (isExtendMask) {
                    getTextFormat().addMask(0x40);
                }
            }
            if ((mask & 0x80) == 0x80) {
                getTextFormat().getCharFormat().setItalic(format.getCharFormat().isItalic());
                if (isExtendMask) {
                    getTextFormat().addMask(0x80);
                }
            }
            if ((mask & 0x100) == 0x100) {
                getTextFormat().getCharFormat().setUnderline(format.getCharFormat().isUnderline());
                if (isExtendMask) {
                    getTextFormat().addMask(0x100);
                }
            }
            if ((mask & 0x200) == 0x200) {
                getTextFormat().getCharFormat().setStrikeOut(format.getCharFormat().isStrikeOut());
                if (isExtendMask) {
                    getTextFormat().addMask(0x200);
                }
            }
            if ((mask & 0x20) == 0x20) {
                getTextFormat().getCharFormat().setFontFamily(format.getCharFormat().getFontFamily());
                if (isExtendMask) {
                    getTextFormat().addMask(0x20);
                }
            }
            if ((mask & 0x10) == 0x10) {
                getTextFormat().getCharFormat().setFontSize(format.getCharFormat().getFontSize());
                if (isExtendMask) {
                    getTextFormat().addMask(0x10);
                }
            }
            // Foreground colour copies the colour data as well as the colour string.
            if ((mask & 0x400) == 0x400) {
                getTextFormat().getCharFormat().setForeColor(format.getCharFormat().getForeColor());
                getTextFormat().getColorData().copyFrom(format.getColorData());
                if (isExtendMask) {
                    getTextFormat().addMask(0x400);
                }
            }

            if ((mask & 0x800) == 0x800) {
                getTextFormat().getCharFormat().setBkColor(format.getCharFormat().getBkColor());
                if (isExtendMask) {
                    getTextFormat().addMask(0x800);
                }
            }
            if ((mask & 0x2000) == 0x2000) {
                getTextFormat().getParaFormat().setAlign(format.getParaFormat().getAlign());
                if (isExtendMask) {
                    getTextFormat().addMask(0x2000);
                }
            }
            if ((mask & 0x10000) == 0x10000) {
                getTextFormat().getCharFormat().setPos(format.getCharFormat().getPos());
                if (isExtendMask) {
                    getTextFormat().addMask(0x10000);
                }
            }
        }

    }

    public SpannableStringBuilder getSpannableText(EDDocument document) {
        return textBlock.buildDisplayText(document);
    }

    /**
     * Keeps the high byte of the current flag and replaces the low byte. For example, modeFlag
     * 0x0302 with mode 0x04 gives 0x0304 before normalizing.
     */
    public void updateModeFlag(int mode) {
        modeFlag = normalizeModeFlag(mode | (modeFlag & 0xff00));
    }

    public Spannable buildCharacterSpannable(EDCharacter edCh, CharSequence source, float reductionValue) {

        SpannableStringBuilder operateStr = new SpannableStringBuilder(source);
        EDTextUtil.applyForegroundColor(operateStr, edCh.getForeColor());

        EDTextUtil.applyBackgroundColor(operateStr, edCh.getBkColor());

        EDTextUtil.applyAbsoluteSize(operateStr, edCh.getFontSize(), reductionValue, edCh.hasPos());
        EDTextUtil.applyTypefaceRange(edCh.getFontFamily(), operateStr, 0, operateStr.length());

        // Bold with italic is tested first because the single-style branches would keep only one
        // of the two.
        if (edCh.isBold() && edCh.isItalic()) {
            EDTextUtil.applyBoldItalic(operateStr);
        } else if (edCh.isBold()) {
            EDTextUtil.applyBold(operateStr);

        } else if (edCh.isItalic()) {
            EDTextUtil.applyItalic(operateStr);

        }
        //apply under line
        if (edCh.isUnderline()) {
            EDTextUtil.applyUnderline(operateStr);
        }

        //apply strike line
        if (edCh.isStrikeOut()) {
            EDTextUtil.applyStrikethrough(operateStr);
        }
        if (edCh.hasPos()) {
            EDTextUtil.applyScript(operateStr, edCh.isSuperscript(), edCh, reductionValue);
        }

        return operateStr;
    }

    /**
     * Reads values back in a fixed order. intIndexW, floatIndexW and stringIndexW are one-element
     * cursors that advance with each read, so the order must match the order the undo data was
     * written in. Any reordering shifts every later value.
     */
    public void restoreFromUndoData(UndoItemData undoData, int[] intIndexW, int[] floatIndexW,
                                    int[] stringIndexW, EDTextFormat textFormat, EDDocument document) {
        if (undoData == null) {
            return;
        }

        // Mode flag and, when flag 14 is set, four outline floats (left, top, right, bottom).
        if ((undoData.mMask & 0x2012) != 0) {
            modeFlag = normalizeModeFlag(undoData.mIntData.get(intIndexW[0]++));
            if (testFlag(14)) {
                outline.left = undoData.mFloatData.get(floatIndexW[0]++);
                outline.top = undoData.mFloatData.get(floatIndexW[0]++);
                outline.right = undoData.mFloatData.get(floatIndexW[0]++);
                outline.bottom = undoData.mFloatData.get(floatIndexW[0]++);
            }
        }
        // Eleven geometry values: nine floats and one int for isWidthAdjusted, plus line height as
        // the last float.
        if (((undoData.mMask & 0x2000) != 0) || (((undoData.mMask & 0x10)) != 0)) {
            editSize[0] = undoData.mFloatData.get(floatIndexW[0]++);
            editSize[1] = undoData.mFloatData.get(floatIndexW[0]++);
            width.setValue(undoData.mFloatData.get(floatIndexW[0]++));
            height.setValue(undoData.mFloatData.get(floatIndexW[0]++));
            pin.setX(undoData.mFloatData.get(floatIndexW[0]++));
            pin.setY(undoData.mFloatData.get(floatIndexW[0]++));
            mWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
            unWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
            this.minWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
            isWidthAdjusted = (undoData.mIntData.get(intIndexW[0]++) == 1);
            textBlock.setLineHeight(undoData.mFloatData.get(floatIndexW[0]++));
        }

        // The wrap-width backup is read whatever the mask, so the writer must always store these
        // three values.
        m_bakWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
        m_bakWidthAdjusted = (undoData.mIntData.get(intIndexW[0]++) == 1);
        m_isWrapBakFlag = (undoData.mIntData.get(intIndexW[0]++) == 1);
        if ((undoData.mMask & 0x20) != 0) {
            getTextFormat().getColorData().readUndoData(undoData.mIntData, intIndexW);
            getTextFormat().getCharFormat().setForeColor(getTextFormat().getColorData().toString());
        }

        if ((undoData.mMask & 0x800) != 0) {
            getTextFormat().getCharFormat().resetBkColor();
            getTextFormat().setMask(undoData.mIntData.elementAt(intIndexW[0]++));
            getTextFormat().restoreUndoData(undoData, intIndexW, floatIndexW, stringIndexW);
        }
        // Consumes two string entries: the styled text, then the HTML text.
        if ((undoData.mMask & 0x30) != 0) {
            SpannableString str = undoData.mStringData.elementAt(stringIndexW[0]++);
            String mediaPath = "";
            // With a parent, the media path comes from its owner document's file path; without
            // one, from the document passed in.
            if (parent != null) {
                if (parent.getOwnerDocument() != null) {
                    mediaPath = MapFileUtil.toMediaPath(parent.getOwnerDocument().getFileInfo().getFilePath());
                }
            } else {
                mediaPath = document.getMediaPath();
            }
            getTextBlock().setSpannableTextWithFormat(str, mediaPath, textFormat, 0, document, null);

            mHtmlText = undoData.mStringData.elementAt(stringIndexW[0]++).toString();
        }
    }

    /**
     * Each image run adds one space, and the image span covers that character. imgWH, when given,
     * sets the decode and span size, but the bitmap is rescaled to display size times
     * reductionValue.
     */
    public Spannable buildParagraphSpannable(EDPP paragraph, float reductionValue, int[] imgWH) {
        SpannableStringBuilder paraStr = new SpannableStringBuilder();
        for (EDPP.EDTP textRun : paragraph.getTextRuns()) {

            if (textRun.isMx()) {
                int end = paraStr.length();
                paraStr.append(" ");
                EDImageData imaData = textBlock.getImages().get(textRun.getMxValue());

                if (imaData != null && this.parent != null) {
                    int imgWidth = imgWH != null ? imgWH[0] : (int) (imaData.getDisplayWidth() * reductionValue);
                    int imgHeight = imgWH != null ? imgWH[1] : (int) (imaData.getDisplayHeight() * reductionValue);

                    String imgPath = imaData.resolvePath(parent.getOwnerDocument().getFileInfo());
                    Bitmap imgBitmap = BitmapUtil.decodeFileScaled(imgPath, imgWidth,
                            imgHeight);
                    imgBitmap = BitmapUtil.scaleBitmap(imgBitmap, (int) (imaData.getDisplayWidth() * reductionValue),
                            (int) (imaData.getDisplayHeight() * reductionValue));
                    ResizableImageSpan span = new ResizableImageSpan(getContext(), imgBitmap, imgPath, imgWidth, imgHeight);
                    paraStr.setSpan(span, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                EDCharacter textChar = textBlock.getCharacter(textRun.getIndent());
                String textStr = textRun.getTextValue();
                boolean isBlank = false;
                // A run is blank only when both the run and its paragraph are empty. It becomes
                // "\n" so the empty line keeps a height, and it gets no background colour.
                if (TextUtils.isEmpty(textStr) && TextUtils.isEmpty(paragraph.getText())) {
                    isBlank = true;
                }

                textStr = isBlank ? "\n" : textStr;

                int start = paraStr.length();
                int end = start + textStr.length();
                paraStr.append(textStr);

                EDTextUtil.applyForegroundColorRange(paraStr, getCharacterColor(textChar), start, end);
                if (!isBlank) {
                    EDTextUtil.applyBackgroundColorRange(paraStr, ColorUtil.parseColorString(textChar.getBkColor()), start, end);
                }

                EDTextUtil.applyAbsoluteSizeRange(paraStr, textChar.getFontSize(), start, end, reductionValue, textChar.hasPos());
                EDTextUtil.applyTypefaceRange(textChar.getFontFamily(), paraStr, start, end);

                if (textChar.isBold() && textChar.isItalic()) {
                    EDTextUtil.applyBoldItalicRange(paraStr, start, end);
                } else if (textChar.isBold()) {
                    EDTextUtil.applyBoldRange(paraStr, start, end);
                } else if (textChar.isItalic()) {
                    EDTextUtil.applyItalicRange(paraStr, start, end);
                }

                if (textChar.isUnderline()) {
                    EDTextUtil.applyUnderlineRange(paraStr, start, end);
                }
                if (textChar.isStrikeOut()) {
                    EDTextUtil.applyStrikethroughRange(paraStr, start, end);
                }

                if (textChar.hasPos()) {
                    EDTextUtil.applyScriptRange(paraStr, start, end, textChar.isSuperscript(), textChar, reductionValue);
                }

            }

        }

        return paraStr;
    }

    public void setWidth(float value) {
        width.setValue(value);
    }

    public SpannableStringBuilder getPlainSpannableText(EDDocument document) {
        return textBlock.buildStyledTextWithColor(document, 0, true, 1.0f, null);
    }

    public void setWidth(EDReal v) {
        width.setValue(v.getValue());
    }

    public void addModeFlag(int value) {
        modeFlag = normalizeModeFlag(value | modeFlag);
    }

    /**
     * Builds the same spans without loading pictures. Colours come straight from the character,
     * with no theme fallback. A missing image still leaves its space but gets no span.
     */
    public Spannable buildBlankParagraphSpannable(EDPP paragraph, float reductionValue, int[] imgWH) {
        SpannableStringBuilder paraStr = new SpannableStringBuilder();
        EDCharacter textChar = null;
        for (EDPP.EDTP textRun : paragraph.getTextRuns()) {

            if (textRun.isMx()) {
                int end = paraStr.length();
                paraStr.append(" ");
                EDImageData imaData = textBlock.getImages().get(textRun.getMxValue());

                if (imaData == null) {
                    continue;
                }
                int imgWidth = imgWH != null ? imgWH[0] : (int) (imaData.getDisplayWidth() * reductionValue);
                int imgHeight = imgWH != null ? imgWH[1] : (int) (imaData.getDisplayHeight() * reductionValue);

                // placeholder bitmap of the image's size, the picture itself is not loaded
                Bitmap imgBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ALPHA_8);
                ResizableImageSpan span = new ResizableImageSpan(getContext(), imgBitmap, "", imgWidth, imgHeight);
                paraStr.setSpan(span, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String text = textRun.getTextValue();
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(paragraph.getText())) {
                    text = "\n";
                }
                textChar = textBlock.getCharacter(textRun.getIndent());

                int start = paraStr.length();
                int end = start + text.length();
                paraStr.append(text);
                EDTextUtil.applyForegroundColorRange(paraStr, ColorUtil.parseColorString(textChar.getForeColor()), start, end);
                EDTextUtil.applyBackgroundColorRange(paraStr, ColorUtil.parseColorString(textChar.getBkColor()), start, end);

                EDTextUtil.applyAbsoluteSizeRange(paraStr, textChar.getFontSize(), start, end, reductionValue, textChar.hasPos());
                EDTextUtil.applyTypefaceRange(textChar.getFontFamily(), paraStr, start, end);

                if (textChar.isBold() && textChar.isItalic()) {
                    EDTextUtil.applyBoldItalicRange(paraStr, start, end);
                } else if (textChar.isBold()) {
                    EDTextUtil.applyBoldRange(paraStr, start, end);
                } else if (textChar.isItalic()) {
                    EDTextUtil.applyItalicRange(paraStr, start, end);
                }
                if (textChar.isUnderline()) {
                    EDTextUtil.applyUnderlineRange(paraStr, start, end);
                }

                if (textChar.isStrikeOut()) {
                    EDTextUtil.applyStrikethroughRange(paraStr, start, end);
                }

                if (textChar.hasPos()) {
                    EDTextUtil.applyScriptRange(paraStr, start, end, textChar.isSuperscript(),
                            textChar, reductionValue);
                }
            }

        }

        return paraStr;
    }
}
