/*
 * Holds one paragraph's layout settings (index, four margins, first-line indent, line height and
 * alignment bits) and moves them between XML and Android text layout. readAttributes fills the
 * fields from a pull parser's current element, appendToXml writes them back as a Paragraph node,
 * and getLayoutAlignment maps the alignment bits to a Layout.Alignment. copyFrom, clone and reset
 * each handle the same eight fields, so a new field must be added to all three as well as to both
 * XML methods.
 */
package com.melnoro.edbean.edobject.text;

import android.os.Build;
import android.text.Layout;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xmlpull.v1.XmlPullParser;

public class EDParagraph implements Cloneable {
    public static final int AlignLeft = 0x00000001;
    public static final int AlignRight = 0x00000002;
    public static final int AlignHCenter = 0x00000004;
    public static final int AlignJustify = 0x00000008;
    public static final int AlignVCenter = 0x00000080;
    /**
     * Combines the vertical and horizontal center bits, so a mask test against it matches when
     * either bit is set; getLayoutAlignment relies on this.
     */
    public static final int AlignCenter = (AlignVCenter | AlignHCenter);

    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignmentFlag {

    }

    // region def data

    /**
     * 便于索引之类
     */
    private int index = 0;

    /**
     * Margins default to 0; appendToXml writes each one only when it is above 0, so zero or
     * negative margins are absent from the output.
     */
    private float leftMargin = 0;
    private float topMargin = 0;
    private float rightMargin = 0;
    private float bottomMargin = 0;

    private int indFirst = 0;
    /**
     * Line height defaults to 100, the value reset restores; getLineHeight and getLineSpacing both
     * return this field.
     */
    private int lineHeight = 100;
    /**
     * Holds the Align* bit flags, possibly several OR-ed together; the default is AlignLeft.
     */
    private int textAlign = AlignLeft;
    // endregion

    public int getTextAlign() {
        return textAlign;
    }

    /**
     * Copies every field including index; a null argument leaves this object unchanged.
     */
    public void copyFrom(EDParagraph other) {
        if (other == null) {
            return;
        }

        this.index = other.index;
        this.leftMargin = other.leftMargin;
        this.topMargin = other.topMargin;
        this.rightMargin = other.rightMargin;
        this.bottomMargin = other.bottomMargin;
        this.indFirst = other.indFirst;
        this.lineHeight = other.lineHeight;
        this.textAlign = other.textAlign;
    }


    public float getBottomMargin() {
        return bottomMargin;
    }


    /**
     * Restores the same values the field initializers give, so a reset object matches a newly
     * built one field by field.
     */
    public void reset() {
        index = 0;
        leftMargin = 0;
        topMargin = 0;
        rightMargin = 0;
        bottomMargin = 0;
        indFirst = 0;
        lineHeight = 100;
        textAlign = AlignLeft;
    }

    @Override
    public EDParagraph clone() {
        // Builds a fresh instance and copies the fields directly instead of calling super.clone,
        // so no CloneNotSupportedException path exists.
        EDParagraph result = new EDParagraph();
        result.index = index;
        result.leftMargin = leftMargin;
        result.topMargin = topMargin;
        result.rightMargin = rightMargin;
        result.bottomMargin = bottomMargin;
        result.indFirst = indFirst;
        result.lineHeight = lineHeight;
        result.textAlign = textAlign;
        return result;
    }

    public Layout.Alignment getLayoutAlignment() {
        // Center is tested before Right, so Align 0x6 (Right plus HCenter) gives ALIGN_CENTER;
        // AlignVCenter alone (0x80) also gives ALIGN_CENTER because AlignCenter includes that bit.
        if ((textAlign & AlignCenter) != 0) {
            return Layout.Alignment.ALIGN_CENTER;
        } else if ((textAlign & AlignRight) != 0) {
            // ALIGN_OPPOSITE is right-aligned in left-to-right text.
            return Layout.Alignment.ALIGN_OPPOSITE;
        }
        if ((textAlign & AlignJustify) != 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Layout.Alignment.ALIGN_NORMAL;
            } else {
                return Layout.Alignment.ALIGN_NORMAL;
            }
        }
        return Layout.Alignment.ALIGN_NORMAL;
    }

    public int getIndex() {
        return index;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getAlignment() {
        return textAlign;
    }

    /**
     * Compares only index, first-line indent and alignment, so two paragraphs that differ only in
     * margins or line height count as equal; null gives false.
     */
    public boolean equalsFormat(EDParagraph format) {
        if (format == null) {
            return false;
        }

        if (index != format.index) {
            return false;
        }

        if (indFirst != format.indFirst) {
            return false;
        }

        if (textAlign != format.textAlign) {
            return false;
        }

        return true;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public int getLineSpacing() {
        return lineHeight;
    }

    /**
     * Reads every attribute of the parser's current element; unlisted names are ignored and absent
     * attributes leave their field as it was, so call reset first for a clean read.
     */
    public void readAttributes(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            switch (parser.getAttributeName(i)) {
                // Integer fields go through a float parse and then an (int) cast, which drops any
                // fraction, e.g. 1.9 becomes 1.
                case "IX":
                    //format idx.
                    this.index = (int) StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                case "Align":
                    this.textAlign = (int) StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                case "SpLine":
                    this.lineHeight = (int) StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                case "IndFirst":
                    this.indFirst = (int) StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                case "SpaceAfter":
                    // Margins keep the parsed float as is; SpaceAfter maps to bottomMargin and
                    // SpaceBefore to topMargin.
                    this.bottomMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                case "SpaceBefore":
                    this.topMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                // IndRight and IndLeft fill the horizontal margins.
                case "IndRight":
                    this.rightMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                case "IndLeft":
                    this.leftMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                    break;
                default:
            }
        }
    }

    public float getRightMargin() {
        return rightMargin;
    }


    /**
     * Adds a Paragraph child to parent with IX taken from idx rather than from the index field;
     * alignment, first indent and line height are always written, margins only when positive.
     */
    public void appendToXml(XmlNode parent, int idx) {
        XmlNode paraNode = XmlNode.createNode("Paragraph");
        parent.addChild(paraNode);

        paraNode.attrMap.put("IX", String.valueOf(idx));
        paraNode.attrMap.put("Align", String.valueOf(textAlign));
        paraNode.attrMap.put("IndFirst", String.valueOf(indFirst));
        paraNode.attrMap.put("SpLine", String.valueOf(lineHeight));

        if (leftMargin > 0) {
            paraNode.attrMap.put("IndLeft", String.valueOf(leftMargin));
        }
        if (topMargin > 0) {
            paraNode.attrMap.put("SpaceBefore", String.valueOf(topMargin));
        }
        if (rightMargin > 0) {
            paraNode.attrMap.put("IndRight", String.valueOf(rightMargin));
        }
        if (bottomMargin > 0) {
            paraNode.attrMap.put("SpaceAfter", String.valueOf(bottomMargin));
        }

    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }


    /**
     * flag is stored as given, with no check against the Align* constants.
     */
    public void setTextAlign(int flag) {
        this.textAlign = flag;
    }

    public void setIndFirst(int indFirst) {
        this.indFirst = indFirst;
    }

    public int getIndFirst() {
        return indFirst;
    }

    public float getTopMargin() {
        return topMargin;
    }
}
