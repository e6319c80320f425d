/*
 * Paragraph-level format record holding alignment, line height, first-line indent and a background
 * color. It moves values between an EDParagraph and an element's attributes. parseAttributes and
 * writeAttributes handle SpLine, Align and IndFirst plus the IX index. bgColor and the deprecated
 * color are never read or written and take part only in isSameBlock, which matchesFormat uses.
 * fromParagraph and toParagraph copy between EDParagraph and this record, each skipping values it
 * treats as unset.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDBlockFormat implements BaseFormat {
    int align;
    String bgColor;
    int lineHeight;
    int textIndent;
    /**
     * Only compared in isSameBlock; no attribute reads or writes it.
     */
    @Deprecated
    String color = "";
    public EDBlockFormat() {
        this.lineHeight = 0;
        this.align = 0;
        this.textIndent = 0;
        this.color = "";
        this.bgColor = "";
    }

    public EDBlockFormat(int lineHeight, int align, int indent, String bgColor) {
        this.color = "";
        this.lineHeight = lineHeight;
        this.align = align;
        this.textIndent = indent;
        this.bgColor = bgColor;
    }

    /**
     * Fields start at zero or empty, so any field that fromParagraph skips keeps its default.
     */
    public EDBlockFormat(EDParagraph paragraph) {
        this.lineHeight = 0;
        this.align = 0;
        this.textIndent = 0;
        this.color = "";
        this.bgColor = "";
        fromParagraph(paragraph);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public int parseAttributes(XmlPullParser parser) {
        String ix = "";
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("IX".equals(key)) {
                ix = value;
            } else if ("SpLine".equals(key)) {
                this.lineHeight = StringUtils.parseIntSafe(value);
            } else if ("Align".equals(key)) {
                this.align = StringUtils.parseIntSafe(value);
            } else if ("IndFirst".equals(key)) {
                this.textIndent = StringUtils.parseIntSafe(value);
            }
        }
        if (TextUtils.isEmpty(ix)) {
            return -1;
        }
        return StringUtils.parseIntSafe(ix);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public boolean matchesFormat(BaseFormat other) {
        return (other instanceof EDBlockFormat) && isSameBlock((EDBlockFormat) other);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode itemNode, int itemIndex) {
        itemNode.setAttribute("IX", itemIndex);
        int lineHeight = this.lineHeight;
        if (lineHeight != 0) {
            itemNode.setStringAttribute("SpLine", String.valueOf(lineHeight));
        }
        if (this.align != 0) {
            itemNode.setStringAttribute("Align", String.valueOf(this.align));
        }
        int textIndent = this.textIndent;
        if (textIndent != 0) {
            itemNode.setStringAttribute("IndFirst", String.valueOf(textIndent));
        }
    }

    /**
     * Alignment is always copied, line height only when above 1, and indent only when positive.
     * For example, a paragraph with line height 1 and indent -5 leaves lineHeight and textIndent
     * unchanged, which is 0 after the paragraph constructor.
     */
    public void fromParagraph(EDParagraph paragraph) {
        this.align = paragraph.getAlignment();
        if (paragraph.getLineHeight() > 1) {
            this.lineHeight = paragraph.getLineHeight();
        }
        if (paragraph.getIndFirst() > 0) {
            this.textIndent = paragraph.getIndFirst();
        }
    }

    public boolean isSameBlock(EDBlockFormat other) {
        if (other == null) {
            return false;
        }
        return this.lineHeight == other.lineHeight && this.align == other.align && this.textIndent == other.textIndent && this.color.equals(other.color) && this.bgColor.equals(other.bgColor);
    }

    /**
     * Line height is set only when above 1, while align and indent are set whenever non-zero. A
     * negative indent is therefore passed on here, though fromParagraph would not read it back.
     */
    public EDParagraph toParagraph() {
        EDParagraph paragraph = new EDParagraph();
        if (this.align != 0) {
            paragraph.setTextAlign(this.align);
        }
        if (this.lineHeight > 1) {
            paragraph.setLineHeight(this.lineHeight);
        }
        if (this.textIndent != 0) {
            paragraph.setIndFirst(this.textIndent);
        }
        return paragraph;
    }
}
