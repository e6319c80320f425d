/*
 * Holds a hand-drawn look as four ints: a style number, a gap, a width and an angle. The style
 * picks a row of the handStyleIndex preset table, from which roughness, bowing and fill style are
 * looked up. Style 0 means no hand-drawn look, and then applyToFormat and writeXml write nothing.
 * The four values move between XML attributes, kiwi format records and undo data, and saveToUndo
 * and restoreFromUndo must keep the same order: style, gap, width, angle.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.kiwi.KWHandDrawn;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDHandDrawnStyle implements Cloneable {

    /**
     * The table has eight rows, so the getters below need a style from 0 to 7, and any other value
     * throws ArrayIndexOutOfBoundsException. Row 0 is all zeros, which matches isNone.
     */
    public static int[][] handStyleIndex = new int[][]{
            {0, 0, 0, 0},
            {1, 1, 135, 1},
            {2, 2, 170, 2},
            {2, 2, 148, 1},
            {11, 9, 150, 2},
            {6, 3, 0, 3},
            {4, 4, 0, 1},
            {4, 3, 160, 1}
    };


    int style;
    int gap;
    int width;
    int angle;

    public void copyFrom(EDHandDrawnStyle other) {
        this.style = other.style;
        this.gap = other.gap;
        this.width = other.width;
        this.angle = other.angle;
    }

    @Override
    public EDHandDrawnStyle clone() {
        // A new instance is built field by field instead of calling super.clone(), so no
        // CloneNotSupportedException can arise.
        EDHandDrawnStyle theCopyObject = new EDHandDrawnStyle();
        theCopyObject.style = this.style;
        theCopyObject.gap = this.gap;
        theCopyObject.width = this.width;
        theCopyObject.angle = this.angle;
        return theCopyObject;
    }

    /**
     * Reads four ints starting at iDataIndex[0] and advances that shared cursor by four, so
     * several objects can read one data block in turn. sDataIndex is not used.
     */
    public void restoreFromUndo(UndoItemData data, int[] iDataIndex, int[] sDataIndex) {
        this.style = data.mIntData.get(iDataIndex[0]++);
        this.gap = data.mIntData.get(iDataIndex[0]++);
        this.width = data.mIntData.get(iDataIndex[0]++);
        this.angle = data.mIntData.get(iDataIndex[0]++);
    }

    public int getAngle() {
        return angle;
    }

    public int getGap() {
        return gap;
    }

    public int getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public boolean isNone() {
        return style == 0;
    }

    // The preset row of handStyleIndex holds roughness, bowing, hachure angle and fill style.
    public int getRoughness() {
        // Example: style 4 selects row {11, 9, 150, 2}, which gives roughness 11, bowing 9 and
        // fill style 2.
        return handStyleIndex[style][0];
    }

    public int getBowing() {
        return handStyleIndex[style][1];
    }

    public int getFillStyle() {
        return handStyleIndex[style][3];
    }

    public void parseXml(XmlPullParser parser) {

        try {
            // Loops until the HandDrawn end tag and leaves the parser on it. Attributes are taken
            // from every start tag on the way, including HandDrawn itself, and unknown names are
            // ignored. If parsing fails, the error is printed and the fields keep what was read so
            // far.
            while (parser.getEventType() != XmlPullParser.END_TAG || !"HandDrawn".equals(parser.getName())) {

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if ("HandDrawnStyle".equals(parser.getAttributeName(i))) {
                            this.style = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                        } else if ("HandDrawnGap".equals(parser.getAttributeName(i))) {
                            this.gap = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                        } else if ("HandDrawnWidth".equals(parser.getAttributeName(i))) {
                            this.width = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                        } else if ("HandDrawnAngle".equals(parser.getAttributeName(i))) {
                            this.angle = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                        }
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public void readFromKw(KWHandDrawn src) {
        if (src == null)
            return;

        // Only the fields present in the record are overwritten, and the type value is narrowed to
        // int by the cast.
        if (src._getType() != null)
            this.style = (int) src.getType();

        if (src._getGap() != null)
            this.gap = src.getGap();

        if (src._getWidth() != null)
            this.width = src.getWidth();

        if (src._getAngle() != null)
            this.angle = src.getAngle();
    }

    public void applyToFormat(KWShapeFormat format) {
        // For style 0 no record is built and the format is not touched.
        if (isNone()) return;

        KWHandDrawn dst = new KWHandDrawn();
        dst.setType(style);
        // A zero gap, width or angle stays unset in the record instead of being written as 0.
        if (gap != 0)
            dst.setGap(gap);
        if (width != 0)
            dst.setWidth(width);
        if (angle != 0)
            dst.setAngle(angle);
        format.setHdStyle(dst);
    }

    public void writeXml(XmlNode pNode) {
        // Unlike applyToFormat, all four attributes are written once the style is set, zeros
        // included.
        if (this.isNone())
            return;

        XmlNode node = XmlNode.createNode("HandDrawn");
        pNode.addChild(node);

        node.setAttribute("HandDrawnStyle", this.style);
        node.setAttribute("HandDrawnGap", this.gap);
        node.setAttribute("HandDrawnWidth", this.width);
        node.setAttribute("HandDrawnAngle", this.angle);
    }

    public void saveToUndo(UndoItemData data) {
        // The order here must match the reads in restoreFromUndo.
        data.mIntData.add(style);
        data.mIntData.add(gap);
        data.mIntData.add(width);
        data.mIntData.add(angle);
    }
}
