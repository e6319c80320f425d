/*
 * Holds the formatting of a run of characters: font family and size, a style bit mask, foreground
 * and background colors, a vertical position and an index. Style bits are 1 italic, 2 bold, 4
 * underline and 8 strike-out, and pos is 1 for superscript and 2 for subscript. Values come in
 * from the current XML element's attributes through parseAttributes and go out as a Character node
 * through toXmlNode. Parcel and clone carry all seven fields. The no-argument constructor and
 * resetToDefaults take a fresh index from the shared CharOriginID counter.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDCharacter implements Cloneable, Parcelable {
    private String bkColor;
    private String fontFamilyStr;
    private float fontSize;
    private String foreColor;
    private int index;
    private int pos;
    private int style;

    public static final String DefaultForeColor = "#303030";
    public static final String DefaultLightForeColor = "#313131";
    public static final String DefaultNightForeColor = "#eef0f2";

    public static final String DefaultNoteForeColor = "#CCCCCC";
    public static final String DefaultBGColor = "#00000000";
    public static final float DefaultFontSize = 12f;
    /**
     * Shared counter: each resetToDefaults call takes its current value as the index and then
     * increments it, so the first index handed out is 100000000.
     */
    public static int CharOriginID = 100000000;
    public static int ParaOriginID = 100000000;

    /**
     * The empty strings are overwritten at once by resetToDefaults, which also consumes one
     * CharOriginID value.
     */
    public EDCharacter() {
        fontFamilyStr = "";
        foreColor = "";
        bkColor = "";
        resetToDefaults();
    }

    public boolean isItalic() {
        return (this.style & 1) > 0;
    }

    public boolean isBold() {
        return (style & 2) > 0;
    }

    /**
     * Unlike isSameStyle, font family is not compared and sizes within 0.1 count as equal. Colors
     * are compared by the value ColorUtil.parseColorString returns after lowercasing, not as text,
     * and the check is skipped when either side's color is null.
     */
    public boolean isSameAppearance(EDCharacter ch) {
        if (ch == null) {
            return false;
        }
        if (Math.abs(this.fontSize - ch.fontSize) > 0.1) {
            return false;
        }
        if (this.style != ch.style){
            return false;
        }
        if (this.foreColor != null && ch.foreColor != null &&
                ColorUtil.parseColorString(this.foreColor.toLowerCase()) != ColorUtil.parseColorString(ch.foreColor.toLowerCase())) {
            return false;
        }

        if (this.bkColor != null && ch.bkColor != null &&
                ColorUtil.parseColorString(this.bkColor.toLowerCase()) != ColorUtil.parseColorString(ch.bkColor.toLowerCase())) {
            return false;
        }
        if (this.pos != ch.pos) {
            return false;
        }
        return true;
    }

    public boolean hasPos() {
        // Any positive pos counts, so both 1 (superscript) and 2 (subscript) give true.
        return this.pos > 0;
    }

    public boolean isStrikeOut() {
        return (this.style & 8) > 0;
    }

    public boolean isSubscript() {
        return this.pos == 2;
    }

    public boolean isSuperscript() {
        return this.pos == 1;
    }

    public boolean isUnderline() {
        return (this.style & 4) > 0;
    }

    public void parseAttributes(XmlPullParser xmlPullParser) {
        int i = 0;
        while (i < xmlPullParser.getAttributeCount()) {
            String attributeName = xmlPullParser.getAttributeName(i);
            // Unknown attribute names are ignored; Integer.parseInt throws NumberFormatException
            // for a non-numeric IX, Pos or Style value.
            switch (attributeName) {
                case "IX":
                    this.index = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    break;
                case "Pos":
                    this.pos = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    break;
                case "Family":
                    this.fontFamilyStr = xmlPullParser.getAttributeValue(i);
                    break;
                case "Size":
                    // The parsed size is truncated to a whole number before it is stored, so a
                    // size of 10.5 becomes 10.0.
                    this.fontSize = (int) StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "StrikeOut":
                    // Only "1" or "TRUE", compared case-sensitively, set the bit; any other value
                    // leaves the bit as it was rather than clearing it.
                    if (xmlPullParser.getAttributeValue(i).equals("1") || xmlPullParser.getAttributeValue(i).equals("TRUE")) {
                        setStrikeOut(true);
                    }
                    break;
                case "BkColor":
                    this.bkColor = xmlPullParser.getAttributeValue(i);
                    break;
                case "Color":
                    this.foreColor = xmlPullParser.getAttributeValue(i);
                    break;
                case "Style":
                    // ORed into the existing bits, so a strike-out bit set by an earlier StrikeOut
                    // attribute is kept.
                    this.style |= Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    break;
            }
            i++;
        }
    }

    public void toXmlNode(XmlNode parent, int index) {
        XmlNode mNode = XmlNode.createNode("Character");
        parent.addChild(mNode);
        // IX comes from the index argument, not from this object's index field.
        mNode.attrMap.put("IX", String.valueOf(index));
        if (!TextUtils.isEmpty(getFontFamily())) {
            mNode.attrMap.put("Family", getFontFamily());
        }
        mNode.attrMap.put("Size", String.valueOf(this.fontSize));

        // Rebuilt from bits 1, 2 and 4 only; strike-out (8) is written separately as the StrikeOut
        // attribute.
        int style = 0;
        if (isBold()) {
            style |= 2;
        }
        if (isItalic()) {
            style |= 1;
        }
        if (isUnderline()) {
            style |= 4;
        }
        if (getStyle() != 0) {
            mNode.attrMap.put("Style", String.valueOf(style));
        }
        if (isStrikeOut()) {
            mNode.attrMap.put("StrikeOut", "1");
        }
        if (this.pos != 0) {
            mNode.attrMap.put("Pos", String.valueOf(this.pos));
        }
        // Color is always written, while BkColor is written only when its parsed alpha is
        // non-zero.
        mNode.attrMap.put("Color", ColorUtil.normalizeHexColor(this.foreColor));
        if (Color.alpha(ColorUtil.parseColorString(this.bkColor)) != 0) {
            mNode.attrMap.put("BkColor", ColorUtil.normalizeHexColor(this.bkColor));
        }
    }

    public void setBkColor(String bkColor) {
        this.bkColor = bkColor;
    }

    public void setItalic(boolean italic) {
        if (italic) {
            this.style |= 1;
        } else {
            // -2 is the mask ~1 and clears only the italic bit, so style 7 becomes 6.
            this.style &= -2;
        }
    }

    public void setFontFamily(String fontFace) {
        this.fontFamilyStr = fontFace;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void copyFrom(EDCharacter ch) {
        if (ch == null) {
            return;
        }
        this.index = ch.index;
        // The index is copied as well, so both objects end up with the same identifier.
        this.fontFamilyStr = ch.getFontFamily();
        this.fontSize = ch.fontSize;
        this.style = ch.style;
        this.foreColor = ch.foreColor;
        this.bkColor = ch.bkColor;
        this.pos = ch.pos;
    }

    public void setBold(boolean bold) {
        if (bold) {
            this.style |= 2;
        } else {
            // -3 is the mask ~2 and clears only the bold bit, so style 7 becomes 5.
            this.style &= -3;
        }
    }

    public void setPos(int i) {
        this.pos = i;
    }

    public void setStrikeOut(boolean strikeOut) {
        if (strikeOut) {
            this.style |= 8;
        } else {
            // -9 is the mask ~8 and clears only the strike-out bit, so style 9 becomes 1.
            this.style &= -9;
        }
    }

    public void setStyle(int i) {
        this.style = i;
    }

    public void setUnderline(boolean underline) {
        if (underline) {
            this.style |= 4;
        } else {
            // -5 is the mask ~4 and clears only the underline bit, so style 7 becomes 3.
            this.style &= -5;
        }
    }

    public void resetToDefaults() {
        // Takes the next counter value and advances the counter, so each reset gives this object a
        // new index.
        this.index = CharOriginID++;
        this.fontFamilyStr = Typefaces.SANS_SERIF;
        this.fontSize = 12f;
        this.style = 0;
        this.foreColor = DefaultForeColor;
        this.bkColor = DefaultBGColor;
        this.pos = 0;
    }

    public void resetBkColor() {
        this.bkColor = DefaultBGColor;
    }

    @Override // java.lang.Object
    public EDCharacter clone() {
        // The constructor advances CharOriginID even though the index is then overwritten with
        // this object's index.
        EDCharacter t = new EDCharacter();
        t.index = this.index;
        t.fontFamilyStr = this.getFontFamily();
        t.fontSize = this.fontSize;
        t.style = this.style;
        t.foreColor = this.foreColor;
        t.bkColor = this.bkColor;
        t.pos = this.pos;
        return t;
    }

    public boolean isSameStyle(EDCharacter ch2) {
        // Stricter than isSameAppearance: family is also compared, the size must match exactly,
        // and colors are compared as text ignoring case.
        return this.style == ch2.style && this.fontSize == ch2.fontSize && this.fontFamilyStr.equalsIgnoreCase(ch2.fontFamilyStr) && this.foreColor.equalsIgnoreCase(ch2.foreColor) && this.bkColor.equalsIgnoreCase(ch2.bkColor) && this.pos == ch2.pos;
    }

    public String getBkColor() {
        return this.bkColor;
    }

    public String getBkColorRgba() {
        int bk = ColorUtil.parseColorString(this.bkColor);
        // Alpha is scaled to the range 0..1, so 255 gives 1.0 and 0 gives 0.0.
        return "rgba(" + Color.red(bk) + "," + Color.green(bk) + "," + Color.blue(bk) + "," + ((Color.alpha(bk) * 1.0f) / 255.0f) + ")";
    }

    public String getFontFamily() {
        return this.fontFamilyStr;
    }

    public String getFontFamilyStr() {
        return this.fontFamilyStr;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public String getFontSizeText() {
        // Drops everything from the decimal point onward, so 12.0 and 12.5 both give "12".
        String s = String.valueOf(this.fontSize);
        int i = s.indexOf(".");
        if (i >= 0) {
            return s.substring(0, i);
        }
        return s;
    }

    public String getForeColor() {
        return this.foreColor;
    }

    public String getForeColorRgba() {
        int argb = ColorUtil.parseColorString(this.foreColor);
        return "rgba(" + Color.red(argb) + "," + Color.green(argb) + "," + Color.blue(argb) + "," + ((Color.alpha(argb) * 1.0f) / 255.0f) + ")";
    }

    public int getIndex() {
        return this.index;
    }

    public int getPos() {
        return this.pos;
    }

    public int getStyle() {
        return this.style;
    }

    public boolean hasBkColor() {
        // Returns false for null or empty text, and for a color whose parsed alpha is 0.
        return !TextUtils.isEmpty(getBkColor()) && Color.alpha(ColorUtil.parseColorString(getBkColor())) != 0;
    }

    public EDCharacter(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so the two must change
        // together. This constructor does not touch CharOriginID.
        this.index = in.readInt();
        this.fontFamilyStr = in.readString();
        this.fontSize = in.readFloat();
        this.style = in.readInt();
        this.foreColor = in.readString();
        this.bkColor = in.readString();
        this.pos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.fontFamilyStr);
        dest.writeFloat(this.fontSize);
        dest.writeInt(this.style);
        dest.writeString(this.foreColor);
        dest.writeString(this.bkColor);
        dest.writeInt(this.pos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EDCharacter> CREATOR = new Parcelable.Creator<EDCharacter>() {
        @Override
        public EDCharacter createFromParcel(Parcel source) {
            return new EDCharacter(source);
        }

        @Override
        public EDCharacter[] newArray(int size) {
            return new EDCharacter[size];
        }
    };
}
