/*
 * Holds one line style: weight, corner rounding, cap style, dash pattern, begin and end ids and
 * sizes, and a fill id. parseAttributes fills the fields from the attributes of the parser's
 * current Line start tag and returns its IX. writeAttributes writes the fields back, leaving out
 * each one still at its zero or empty default. sameAs and matchesFormat compare all nine fields,
 * so an equal line already in FormatManager's map is found by addFormatIfAbsent.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class LineFormat implements BaseFormat {
    long beginID;
    long beginSize;
    long endID;
    long endSize;
    long fillID;
    long pattern;
    int rounding;
    String strokeCap;
    float weight;

    /**
     * Every field starts at the value that writeAttributes omits, so a default line writes only
     * its IX attribute.
     */
    public LineFormat() {
        this.weight = 0;
        this.rounding = 0;
        this.strokeCap = "";
        this.pattern = 0L;
        this.beginID = 0L;
        this.beginSize = 0L;
        this.endID = 0L;
        this.endSize = 0L;
        this.fillID = 0L;
    }

    public long getBeginID() {
        return this.beginID;
    }

    public long getBeginSize() {
        return this.beginSize;
    }

    public long getEndID() {
        return this.endID;
    }

    public long getEndSize() {
        return this.endSize;
    }

    public long getFillID() {
        return this.fillID;
    }

    public long getPattern() {
        return this.pattern;
    }

    public int getRounding() {
        return this.rounding;
    }

    public String getStrokeCap() {
        return this.strokeCap;
    }

    public float getWeight() {
        return this.weight;
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public boolean matchesFormat(BaseFormat baseFormat) {
        // Only another LineFormat can match; null or a format of another kind gives false.
        return (baseFormat instanceof LineFormat) && sameAs((LineFormat) baseFormat);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public int parseAttributes(XmlPullParser xmlPullParser) {
        String str = "";
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            String attributeName = xmlPullParser.getAttributeName(i);
            String attributeValue = xmlPullParser.getAttributeValue(i);
            if ("IX".equals(attributeName)) {
                str = attributeValue;
            } else if ("Weight".equals(attributeName)) {
                this.weight = StringUtils.parseFloatSafe(attributeValue);
            } else if ("Rounding".equals(attributeName)) {
                this.rounding = StringUtils.parseIntSafe(attributeValue);
            } else if ("LineCap".equals(attributeName)) {
                // The cap style is kept as the raw attribute text, so writeAttributes emits
                // exactly what was read.
                this.strokeCap = attributeValue;
            } else if ("Pattern".equals(attributeName)) {
                this.pattern = StringUtils.parseLongSafe(attributeValue);
            } else if ("BeginID".equals(attributeName)) {
                this.beginID = StringUtils.parseLongSafe(attributeValue);
            } else if ("BeginSize".equals(attributeName)) {
                this.beginSize = StringUtils.parseLongSafe(attributeValue);
            } else if ("EndID".equals(attributeName)) {
                this.endID = StringUtils.parseLongSafe(attributeValue);
            } else if ("EndSize".equals(attributeName)) {
                this.endSize = StringUtils.parseLongSafe(attributeValue);
            } else if ("FillID".equals(attributeName)) {
                this.fillID = StringUtils.parseLongSafe(attributeValue);
            }
        }
        return TextUtils.isEmpty(str) ? -1 : StringUtils.parseIntSafe(str);
    }

    public boolean sameAs(LineFormat lineFormat) {
        if (lineFormat == null) {
            return false;
        }
        // Weight is compared with StringUtils.floatEquals rather than ==. strokeCap is compared by
        // string equality, so it must be non-null on this side.
        return StringUtils.floatEquals(this.weight, lineFormat.weight) && this.rounding == lineFormat.rounding && this.strokeCap.equals(lineFormat.strokeCap) && this.pattern == lineFormat.pattern && this.beginID == lineFormat.beginID && this.beginSize == lineFormat.beginSize && this.endID == lineFormat.endID && this.endSize == lineFormat.endSize && this.fillID == lineFormat.fillID;
    }

    public void setBeginID(long beginID) {
        this.beginID = beginID;
    }

    public void setBeginSize(long beginSize) {
        this.beginSize = beginSize;
    }

    public void setEndID(long endID) {
        this.endID = endID;
    }

    public void setEndSize(long endSize) {
        this.endSize = endSize;
    }

    public void setFillID(long fillID) {
        this.fillID = fillID;
    }

    public void setPattern(long pattern) {
        this.pattern = pattern;
    }

    public void setRounding(int rounding) {
        this.rounding = rounding;
    }

    public void setStrokeCap(String strokeCap) {
        this.strokeCap = strokeCap;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode xmlNode, int ix) {
        xmlNode.setAttribute("IX", ix);
        if (!StringUtils.floatEquals(this.weight, 0.0F)) {
            xmlNode.setStringAttribute("Weight", String.valueOf(this.weight));
        }
        int rounding = this.rounding;
        if (rounding != 0) {
            xmlNode.setStringAttribute("Rounding", String.valueOf(rounding));
        }
        if (!TextUtils.isEmpty(this.strokeCap)) {
            xmlNode.setStringAttribute("LineCap", this.strokeCap);
        }
        long pattern = this.pattern;
        if (pattern != 0) {
            xmlNode.setStringAttribute("Pattern", String.valueOf(pattern));
        }
        long beginID = this.beginID;
        if (beginID != 0) {
            xmlNode.setStringAttribute("BeginID", String.valueOf(beginID));
        }
        long beginSize = this.beginSize;
        if (beginSize != 0) {
            xmlNode.setStringAttribute("BeginSize", String.valueOf(beginSize));
        }
        long endID = this.endID;
        if (endID != 0) {
            xmlNode.setStringAttribute("EndID", String.valueOf(endID));
        }
        long endSize = this.endSize;
        if (endSize != 0) {
            xmlNode.setStringAttribute("EndSize", String.valueOf(endSize));
        }
        long fillID = this.fillID;
        if (fillID != 0) {
            xmlNode.setStringAttribute("FillID", String.valueOf(fillID));
        }
    }

    /**
     * weight is taken as an int and widened to float, so fractional weights need setWeight.
     * strokeCap is stored exactly as given.
     */
    public LineFormat(int weight, int rounding, String strokeCap, long pattern, long beginID, long beginSize, long endID, long endSize, long fillID) {
        this.weight = weight;
        this.rounding = rounding;
        this.strokeCap = strokeCap;
        this.pattern = pattern;
        this.beginID = beginID;
        this.beginSize = beginSize;
        this.endID = endID;
        this.endSize = endSize;
        this.fillID = fillID;
    }
}
